/*
 * Pairs the resume list view with its presenter: the view renders pages and ends the pull
 * indicators, and the presenter answers pull-to-refresh and load-more.
 */
package org.dorretro.ym.module.recruit.recruitment;

import java.util.List;

import org.dorretro.ym.base.BasePresenter;
import org.dorretro.ym.base.BaseView;
import org.dorretro.ym.module.recruit.bean.ResumeBean;

public interface PersonalContract {
    interface View extends BaseView<Persenter>{
        void showData(List<ResumeBean> resumeBeanList);
        void stopState();
        void showMsg(java.lang.Exception e);
    }
    interface Persenter extends BasePresenter{
        void refresh();
        void loadMore();
    }
}
