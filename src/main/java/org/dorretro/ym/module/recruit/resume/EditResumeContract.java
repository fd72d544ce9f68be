/*
 * Defines the two sides of the resume edit screen: the view displays a resume and the result of a
 * submit, and the presenter submits the resume and keeps the Base64 head image sent with it.
 */
package org.dorretro.ym.module.recruit.resume;

import org.dorretro.ym.base.BasePresenter;
import org.dorretro.ym.base.BaseView;
import org.dorretro.ym.module.recruit.bean.ResumeBean;

public interface EditResumeContract {
    interface View extends BaseView<Presenter> {

        void showData(ResumeBean data);

        void showMsg(String msg, Exception e);

        void postResponse(String msg);

        void postError();
    }

    interface Presenter extends BasePresenter {

        void post(ResumeBean data);

        void setBase64Icon(String encode);
    }
}
