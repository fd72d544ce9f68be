/*
 * Contract between the resume list screen and its presenter: the view shows lists and messages and
 * ends loading indicators, while the presenter pages, refreshes and deletes.
 */
package org.dorretro.ym.module.recruit.resume;

import java.util.List;

import org.dorretro.ym.base.BasePresenter;
import org.dorretro.ym.base.BaseView;
import org.dorretro.ym.module.recruit.bean.ResumeBean;

public interface ResumeContract {
    interface View extends BaseView<Presenter> {
        void showMsg(String msg, Exception e);

        void showData(List<ResumeBean> resumeBeanList);

        void stopState();
    }

    interface Presenter extends BasePresenter {
        void refresh();

        void loadMore();

        void del(int id, int position);
    }
}
