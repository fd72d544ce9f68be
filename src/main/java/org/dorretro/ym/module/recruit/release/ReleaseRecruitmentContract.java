/*
 * Pairs the release screen's presenter and view. The view sends post and getCode requests, and the
 * presenter answers by showing the bean, messages or the post outcome, or by hiding the SMS code
 * row.
 */
package org.dorretro.ym.module.recruit.release;

import org.dorretro.ym.base.BasePresenter;
import org.dorretro.ym.base.BaseView;
import org.dorretro.ym.module.recruit.bean.RecruitmentBean;

public interface ReleaseRecruitmentContract {
	interface Presenter extends BasePresenter {

		void post(RecruitmentBean data);

		void getCode();
	}

	interface View extends BaseView<Presenter> {

		void showData(RecruitmentBean data);

		void showMsg(String msg, Exception e);

		void postResponse(String msg);

		void postError();

		void hideSmsCode();
	}
}
