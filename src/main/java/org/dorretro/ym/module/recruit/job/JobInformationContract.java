/*
 * Links the resume detail view with a presenter that adds no calls of its own; the view receives
 * one ResumeBean or an error.
 */
package org.dorretro.ym.module.recruit.job;

import org.dorretro.ym.base.BasePresenter;
import org.dorretro.ym.base.BaseView;
import org.dorretro.ym.module.recruit.bean.ResumeBean;

public interface JobInformationContract {
    interface Presenter extends BasePresenter {
    }

    interface View extends BaseView<Presenter> {
        void showData(ResumeBean data);

        void showMsg(Exception e);
    }
}
