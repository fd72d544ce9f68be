/*
 * Supplies the release form with its bean and sends it to the server. initData, run from start,
 * loads the stored user, creates an empty bean if none was given, and hides the SMS row for edits
 * (type 2). getCode posts the phone with a device id and a value derived from the request JSON,
 * and keeps the response's data as smsCodeBindingKey. post then requires that key, together with
 * the entered code, for every submission that is not an edit. Both requests report back through
 * the view.
 */
package org.dorretro.ym.module.recruit.release;

import android.content.Context;

import cn.hzgames.utils.StringUtils;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.ym.common.netwrok.BaseResponse;
import org.dorretro.ym.common.netwrok.JsonCallback;
import org.dorretro.ym.common.util.SystemUtil;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.personal.entry.RegistBean;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.recruit.bean.RecruitmentBean;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.JsonUtil;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.Md5Utils;

public class ReleaseRecruitmentPresenter implements ReleaseRecruitmentContract.Presenter {
	private ReleaseRecruitmentContract.View mReleaseRecruitmentView;
	private RecruitmentBean data;
	private final int type;
	private Context mContext;
	private User user;
	/**
	 * Null until a getCode response arrives; post refuses a new posting while it is empty.
	 */
	private String smsCodeBindingKey;

	public ReleaseRecruitmentPresenter( Context mContext,ReleaseRecruitmentContract.View releaseRecruitmentView,RecruitmentBean data, int type) {
		this.mContext=mContext;
		mReleaseRecruitmentView = releaseRecruitmentView;
		this.data = data;
		this.type = type;
		// Registering with the view here is what lets the fragment call start from onCreateView.
		releaseRecruitmentView.setPresenter(this);
	}

	@Override
	public void start() {
		initData();
	}

	private void initData() {
		// Casts the view to the fragment to get a context; the user read here supplies the member
		// id that post sends.
		user = UserKeeper.readUser(((ReleaseRecruitmentFragment) mReleaseRecruitmentView).getContext());
		// A null bean means a new posting, and the empty bean becomes the one the form binds to
		// and edits.
		if (data == null)
			data = new RecruitmentBean();
		mReleaseRecruitmentView.showData(data);
		if (type == 2)
			mReleaseRecruitmentView.hideSmsCode();
	}

	/*发布或修改招聘*/
	@Override
	public void post(RecruitmentBean data) {
		Map<String, String> params = new HashMap<>();
		params.put("company_name", data.getCompanyName());
		params.put("company_address", data.getCompanyAddress());
		params.put("company_summary", data.getCompanySummary());
		params.put("position", data.getPosition());
		params.put("monthly_salary", data.getMonthlySalary());
		params.put("education", data.getEducation());
		params.put("work_time", data.getWorkTime());
		// Numbers are turned into strings by concatenation; for example, 3 people is sent as "3".
		params.put("people_number", data.getPeopleNumber() + "");  //招聘人数
		params.put("detail_address", data.getDetailAddress());
		// Only welfare is mapped from null to an empty string; the other fields are sent as the
		// bean holds them.
		params.put("welfare", nullToEmpty(data.getWelfare()));
		params.put("work_address", data.getWorkAddress());
		params.put("position_summary", data.getPositionSummary());
		params.put("linkman_name", data.getLinkmanName());
		params.put("phone", data.getPhone());
		params.put("user_id", user.memberId+"");   //用户ID
		params.put("type", type+"");   //2:修改,其他:发布

		// type 2 sends the posting's id so the server updates it; any other type must carry the
		// SMS verification fields.
		if(type==2){
			params.put("id",data.getId()+"");   //招聘模块,修改招聘时需要传入ID
		}else{//发布时,需要传入短信验证相关
			if(StringUtils.isEmpty(smsCodeBindingKey)){
				mReleaseRecruitmentView.showMsg("请先获取验证码",null);
				return;
			}
			if(StringUtils.isEmpty(data.getSmsCode())){
				mReleaseRecruitmentView.showMsg("验证码不能为空",null);
				return;
			}
			params.put("smsCode",data.getSmsCode());
			params.put("smsCodeBindingKey",smsCodeBindingKey);  //绑定数据key
		}

		OkHttpUtils.post().url("https://recruit.example:8089/service-app/RtResumeList/editRecruit")
				.params(params)
				.build()
				.execute(new JsonCallback<BaseResponse<String>>() {
					@Override
					public void onFinish() {

					}

					@Override
					public void onResponse(BaseResponse<String> response, int id) {
						// The success message depends only on type, and the view then closes the
						// screen.
						if (type == 2)
							mReleaseRecruitmentView.postResponse("修改成功，等待审核");
						else
							mReleaseRecruitmentView.postResponse("发布成功，等待审核");
					}

					@Override
					public void onError(Call call, Exception e, int id) {
						mReleaseRecruitmentView.postError();
					}
				});

	}

	@Override
	public void getCode() {
		//设备号
		String imei = SystemUtil.getIMEI(mContext);
		// Builds the request from the bean's current phone, which the fragment has already checked
		// with isPhone before calling.
		RegistBean registBean = new RegistBean(data.getPhone(),"1",imei);
		String originalJson= JsonUtil.entityToJson(registBean);

		// The JSON and the value that Md5Utils.getMac derives from it are sent together as
		// originalJsonData and encryptData.
		String encryptData = Md5Utils.getMac(originalJson);
		OkHttpUtils.post().url("https://recruit.example:8089/service-app/RecruitResume/getSmsCode").addParams("originalJsonData", originalJson).
				addParams("encryptData", encryptData).build().execute(new JsonCallback<BaseResponse<String>>(){
			@Override
			public void onFinish() {

			}

			@Override
			public void onResponse(BaseResponse<String> response, int id) {
				// Keeps the server's binding key for a later post; a second code request replaces
				// it.
				smsCodeBindingKey=response.data;
				mReleaseRecruitmentView.showMsg("验证码已发送注意查收!",null);
			}

			@Override
			public void onError(Call call, Exception e, int id) {
				mReleaseRecruitmentView.showMsg("验证码发送失败!",null);
			}
		});
	}

	/**
	 * Lets an unset welfare be sent as empty text instead of null.
	 */
	private String nullToEmpty(String s) {
		return s == null ? "" : s;
	}
}
