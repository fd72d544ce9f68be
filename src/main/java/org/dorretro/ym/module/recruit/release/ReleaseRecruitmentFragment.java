/*
 * Form for creating or editing a job posting, bound through data binding to a RecruitmentBean that
 * the presenter hands over in showData. onCreateView inflates the binding and calls the
 * presenter's start, so setPresenter must already have run; start leads back to showData, which
 * attaches the click listeners and the text watchers that write into the bean. Choice fields open
 * a bottom SelectDialogFragment, long text fields open EditActivity and come back through
 * onActivityResult, and the post button validates the bean before handing it to the presenter. A
 * runnable driven by a Handler counts down the resend button after an SMS code is requested.
 */
package org.dorretro.ym.module.recruit.release;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.hzgames.utils.StringUtils;

import java.util.ArrayList;

import org.dorretro.ym.R;
import org.dorretro.ym.base.SupperFragment;
import org.dorretro.ym.databinding.FragmentReleaseRecruitmentBinding;
import org.dorretro.ym.module.recruit.EditActivity;
import org.dorretro.ym.module.recruit.bean.RecruitmentBean;
import org.dorretro.ym.module.recruit.dialog.SelectDialogFragment;

/**
 * 我的招聘:发布或修改招聘
 */

public class ReleaseRecruitmentFragment extends SupperFragment implements ReleaseRecruitmentContract.View, View.OnClickListener {
	/**
	 * Request codes for EditActivity; onActivityResult switches on them to pick which TextView
	 * gets the edited text.
	 */
	public static final int COMPANY_SUMMARY_CODE = 1002;
	public static final int JOB_DESCRIPTION_CODE = 1003;
	private ReleaseRecruitmentContract.Presenter mReleasetRecruitmentPresenter;
	private FragmentReleaseRecruitmentBinding inflate;
	private RecruitmentBean data;
	/**
	 * A single list, cleared and refilled before each choice dialog; the same list object is
	 * passed to the dialog every time.
	 */
	private ArrayList<String> strList = new ArrayList<>();
	private Handler mHandler = new Handler();
	/**
	 * Countdown remaining in milliseconds: set to 60000 when a code is requested and lowered by
	 * 1000 on each tick of mAction.
	 */
	private long countTime;

	public static ReleaseRecruitmentFragment newInstance(RecruitmentBean data) {
		Bundle args = new Bundle();
		args.putSerializable("data", data);
		ReleaseRecruitmentFragment fragment = new ReleaseRecruitmentFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		inflate = DataBindingUtil.inflate(inflater, R.layout.fragment_release_recruitment, container, false);
		initView();
		// start calls initData, which calls showData, so the binding must be assigned before this
		// line.
		mReleasetRecruitmentPresenter.start();
		return inflate.getRoot();
	}

	@Override
	public void onDestroyView() {
		// Removes pending countdown ticks so that mAction does not update the binding after the
		// view is gone.
		mHandler.removeCallbacks(mAction);
		super.onDestroyView();
	}

	private void initView() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(inflate.getRoot().getWindowToken(), 0);          //隐藏软键盘
		inflate.post.setOnClickListener(this);
		inflate.peopleNum.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Empty text stores 0, which isDataComplete rejects because it requires at least
				// 1.
				if (s.length() > 0) {
					Integer integer = Integer.valueOf(s.toString());
					data.setPeopleNumber(integer);
				} else {
					data.setPeopleNumber(0);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	@Override
	public void setPresenter(ReleaseRecruitmentContract.Presenter presenter) {
		mReleasetRecruitmentPresenter = presenter;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Each choice case rebuilds strList and opens a dialog; the picked string is written
			// into the tapped TextView.
			case R.id.work_year://工作年限
				strList.clear();
				strList.add("1年以下");
				strList.add("1-3年");
				strList.add("3-5年");
				strList.add("5年以上");
				showDialog(inflate.workYear, strList);
				break;
			case R.id.salary://月薪
				strList.clear();
				strList.add("1000元/月以下");
				strList.add("1000-2000元/月");
				strList.add("2001-4000元/月");
				strList.add("4001-6000元/月");
				strList.add("6001-8000元/月");
				strList.add("8001-10000元/月");
				strList.add("10000元/月以上");
				strList.add("面议");
				showDialog(inflate.salary, strList);
				break;
			case R.id.company_summary://公司简介
				// Opens the editor with the current text; the edited text returns in
				// onActivityResult under COMPANY_SUMMARY_CODE.
				Intent intent = new Intent(getSupperActivity(), EditActivity.class);
				intent.putExtra("title", "公司简介");
				intent.putExtra("content", inflate.companySummary.getText().toString());
				startActivityForResult(intent, COMPANY_SUMMARY_CODE);
				break;
			case R.id.job_description://职位描述
				Intent intent1 = new Intent(getSupperActivity(), EditActivity.class);
				intent1.putExtra("title", "职位描述");
				intent1.putExtra("content", inflate.jobDescription.getText().toString());
				startActivityForResult(intent1, JOB_DESCRIPTION_CODE);
				break;
			case R.id.education://学历
				strList.clear();
				strList.add("初中");
				strList.add("中技");
				strList.add("高中");
				strList.add("中专");
				strList.add("大专");
				strList.add("本科");
				strList.add("硕士");
				strList.add("博士");
				strList.add("其他");
				showDialog(inflate.education, strList);
				break;
			case R.id.post: //发布/修改
				// isDataComplete shows a toast for the first missing field, so nothing is posted
				// until every checked field passes.
				if (isDataComplete(data)) //必填项已填写时,发布
					mReleasetRecruitmentPresenter.post(data);
				break;
			case R.id.txt_getCode:
				// The phone is checked before asking for a code, because the presenter sends the
				// bean's phone in that request.
				if(!StringUtils.isPhone(data.getPhone())){
					Toast.makeText(getContext(), "请填写正确手机号码", Toast.LENGTH_SHORT).show();
					return;
				}
				mReleasetRecruitmentPresenter.getCode();

				// Starts the countdown: the first tick runs at once and shows 60 seconds, each
				// later tick shows one second less, and after 60 ticks countTime reaches 0 and the
				// button is restored.
				countTime = 60000;
				mHandler.post(mAction);
				break;
		}
	}

	@Override
	public void showData(RecruitmentBean data) {
		this.data = data;
		inflate.peopleNum.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0)
					data.setPeopleNumber(Integer.valueOf(String.valueOf(s)));
				else
					data.setPeopleNumber(0);
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// A count of 0 leaves the field empty instead of showing 0.
		if (data.getPeopleNumber() > 0)
			inflate.peopleNum.setText(data.getPeopleNumber() + "");
		// A bean that already has a position is treated as an existing posting, so the button is
		// relabelled as a confirm-edit action.
		if (!StringUtils.isEmpty(data.getPosition()))
			inflate.post.setText("确认修改");
		// These click listeners are attached only once showData runs, after the bean exists.
		inflate.salary.setOnClickListener(this);
		inflate.education.setOnClickListener(this);
		inflate.workYear.setOnClickListener(this);
		inflate.companySummary.setOnClickListener(this);
		inflate.jobDescription.setOnClickListener(this);
		inflate.txtGetCode.setOnClickListener(this);

		inflate.setData(data);
		inflate.companyNameVal.setText(data.getCompanyName());
		// Puts the cursor at the end of the name; a null name gives position 0.
		inflate.companyNameVal.setSelection(data.getCompanyName() == null ? 0 : data.getCompanyName().length());
		inflate.companyNameVal.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Copies each edit of the name into the bean, so post sends the latest text.
				data.setCompanyName(editable.toString());
			}
		});
	}

	@Override
	public void showMsg(String msg, Exception e) {
		toast(msg);
	}

	@Override
	public void postResponse(String msg) {
		toast(msg);
		// On success the toast is shown and then the hosting activity is closed.
		getSupperActivity().finish();
	}

	@Override
	public void postError() {
		toast("上传失败 .....");
	}

	@Override
	public void hideSmsCode() {
		// Hides both the button and the code row; the presenter calls this for type 2, where post
		// sends no SMS fields.
		inflate.txtGetCode.setVisibility(View.GONE);
		inflate.llSmsCode.setVisibility(View.GONE);
	}

	/*底部弹窗*/
	private void showDialog(final TextView textView, ArrayList<String> strs) {
		SelectDialogFragment selectDialogFragment = SelectDialogFragment.newInstance(strs);
		selectDialogFragment.setOnClickListener(new SelectDialogFragment.OnClickListener() {
			@Override
			public void onClick(String str, Dialog dialog) {
				// Only the TextView is updated here; the bean is not written directly by this
				// listener.
				textView.setText(str);
				dialog.dismiss();
			}
		});
		selectDialogFragment.show(getFragmentManager(), "fragment_bottom_dialog");
	}

	//获取其他页面的返回值,隐藏输入法
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_EDITED results are applied; any other result code leaves the fields as they
		// were.
		if (resultCode == EditActivity.RESULT_EDITED) {//编辑成功
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(inflate.getRoot().getWindowToken(), 0);          //隐藏软键盘
			switch (requestCode) {
				case COMPANY_SUMMARY_CODE://公司简介
					// The editor returns its text in the "edit" extra.
					CharSequence edit = data.getCharSequenceExtra("edit");
					inflate.companySummary.setText(edit);
					break;
				case JOB_DESCRIPTION_CODE://职位描述
					CharSequence edit1 = data.getCharSequenceExtra("edit");
					inflate.jobDescription.setText(edit1);
					break;
			}

		}
	}

	/*校验必填项,全部填写时返回true,否则提示并返回false*/
	private boolean isDataComplete(RecruitmentBean data) {
		// Checks run in a fixed order and stop at the first failure, so only one toast appears;
		// for example, a filled name and address with an empty summary gives the summary toast and
		// returns false.
		if (StringUtils.isEmpty(data.getCompanyName())) {
			toast("请填写公司名称");
		} else if (StringUtils.isEmpty(data.getCompanyAddress())) {
			toast("请填写公司地址");
		} else if (StringUtils.isEmpty(data.getCompanySummary())) {
			toast("请填写公司简介");
		} else if (StringUtils.isEmpty(data.getMonthlySalary())) {
			toast("请选择月薪");
		} else if (StringUtils.isEmpty(data.getWorkTime())) {
			toast("请选择工作年限");
		} else if (data.getPeopleNumber() < 1) {
			toast("请填写招聘人数");
		} else if (StringUtils.isEmpty(data.getWorkAddress())) {
			toast("请填写工作区域");
		} else if (StringUtils.isEmpty(data.getDetailAddress())) {
			toast("请填写详细地址");
		} else if (StringUtils.isEmpty(data.getPositionSummary())) {
			toast("请填写职位描述");
		} else if (StringUtils.isEmpty(data.getLinkmanName())) {
			toast("请填写联系人");
		} else if (!StringUtils.isPhone(data.getPhone())) {
			toast("请填写正确手机号码");
		} else
			return true;
		return false;
	}

	/**
	 * Each run either shows the remaining whole seconds, removes the button's click listener and
	 * schedules itself again one second later, or, once countTime is 0, restores the label and
	 * makes the fragment the listener again.
	 */
	private Runnable mAction = new Runnable() {

		@Override
		public void run() {
			if (countTime > 0) {
				inflate.txtGetCode.setText(countTime / 1000 + "秒后重新发送");
				countTime -= 1000;
				mHandler.postDelayed(this, 1000);
				// Removing the listener on every tick stops repeated taps from sending another
				// request and starting a second countdown chain.
				inflate.txtGetCode.setOnClickListener(null);
			} else {
				inflate.txtGetCode.setText("获取验证码");
				inflate.txtGetCode.setOnClickListener(ReleaseRecruitmentFragment.this);
			}
		}
	};

}
