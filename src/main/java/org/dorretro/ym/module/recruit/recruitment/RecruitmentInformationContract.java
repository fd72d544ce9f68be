/*
 * Pairs the posting detail view with its presenter: the view renders a posting, shows messages and
 * reports a successful application with its list position.
 */
package org.dorretro.ym.module.recruit.recruitment;

import org.dorretro.ym.base.BasePresenter;
import org.dorretro.ym.base.BaseView;
import org.dorretro.ym.module.recruit.bean.RecruitmentBean;

public interface RecruitmentInformationContract {
    interface View extends BaseView<Presenter> {
        void showData(RecruitmentBean data);

        void showMsg(String msg, Exception e);

        void successfulApplication(int position);
    }

    interface Presenter extends BasePresenter {
        void apply(int resumeId);
    }
}
