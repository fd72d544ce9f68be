/*
 * Pairs the resume list view with its presenter: the view asks for a refresh, the next page or a
 * search, and the presenter returns the whole list, ends loading or reports errors.
 */
package org.dorretro.ym.module.recruit.job;

import java.util.List;

import org.dorretro.ym.base.BasePresenter;
import org.dorretro.ym.base.BaseView;
import org.dorretro.ym.module.recruit.bean.ResumeBean;

public interface JobContract {
    interface Presenter extends BasePresenter {
        void refresh();

        void loadMore();

        void search(String query);
    }

    interface View extends BaseView<Presenter> {
        void showData(List<ResumeBean> resumeBeanList);

        void stopState();

        void showMsg(Exception e);
    }
}
