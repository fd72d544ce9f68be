/*
 * Pairs the recruitment list view with its presenter. Besides paging and search, the presenter
 * tracks a position, applies with a resume id, and updates one row by position after a successful
 * application on the detail screen.
 */
package org.dorretro.ym.module.recruit.recruitment;

import java.util.List;

import org.dorretro.ym.base.BasePresenter;
import org.dorretro.ym.base.BaseView;
import org.dorretro.ym.module.recruit.bean.RecruitmentBean;

public interface RecruitmentContract {
    interface View extends BaseView<RecruitmentContract.Presenter> {
        void showData(List<RecruitmentBean> recruitmentBeanList);
        void showMsg(String msg ,Exception e);
        void stopState();

    }

    interface Presenter extends BasePresenter {
        void search(String key);
        void refresh();
        void loadMore();
        void setPosition(int position);
        void apply(int resumeId);
        void changeItem(int position);
    }
}
