/*
 * Ties the job-seeking list screen to its presenter. The presenter loads, pages, deletes,
 * publishes and refreshes resume entries, while the view shows the list and messages and stops its
 * loading indicators.
 */
package org.dorretro.ym.module.recruit.release;

import java.util.List;

import org.dorretro.ym.base.BasePresenter;
import org.dorretro.ym.base.BaseView;
import org.dorretro.ym.module.recruit.bean.ResumeBean;

public interface MyJobContract {
    interface View extends BaseView<Presenter> {

        void showData(List<ResumeBean> data);

        void stopState();

        void showMsg(String msg, Exception exception);
    }

    interface Presenter extends BasePresenter {

        void del(int id, int position);

        void refresh();

        void loadMore();

        void post(int id);

        void top(int id);
    }
}
