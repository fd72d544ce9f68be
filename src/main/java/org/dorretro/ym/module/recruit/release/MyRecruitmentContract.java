/*
 * Ties the user's own recruitment-post list screen to its presenter. The presenter loads, pages,
 * deletes and refreshes posts, while the view shows the list and messages and stops its loading
 * indicators.
 */
package org.dorretro.ym.module.recruit.release;

import java.util.List;

import org.dorretro.ym.base.BasePresenter;
import org.dorretro.ym.base.BaseView;
import org.dorretro.ym.module.recruit.bean.RecruitmentBean;

public interface MyRecruitmentContract {
    interface View extends BaseView<Presenter> {

        void showData(List<RecruitmentBean> data);

        void showMsg(String s,Exception e);

        void stopState();
    }

    interface Presenter extends BasePresenter {

        void refresh();

        void loadMore();

        void del(int id, int position);

        void top(int id);
    }
}
