/*
 * Collects the basic details of a volunteer project on one form: five typed fields, plus six
 * labels that are filled only through two shared pickers. Tapping a label stores a slot number in
 * selectDate and opens the date or time picker, and the picker's callback uses that number to
 * decide which label receives the chosen value. "Next step" runs the checks in a fixed order and
 * stops at the first one that fails. When all pass, it packs the values, a stored image name and
 * groupId into JSON for the next screen. If that screen comes back with RESULT_OK, this one
 * finishes with RESULT_OK as well.
 */
package org.dorretro.ym.module.volunteer.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.TimePickerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.dorretro.ym.R;
import org.dorretro.ym.common.util.RegexUtils;
import org.dorretro.ym.common.util.TimeUtil;
import org.dorretro.ym.common.util.TimeUtils;
import org.dorretro.ym.module.union.util.MyCommonUtil;
import org.dorretro.ym.module.union.util.ToastMyUtil;
import org.dorretro.ym.module.volunteer.base.BaseVolunteerActivity;

/**
 * @类名：EstablishVolunteerProjectActivity
 * @类的用途：填写志愿公益基本信息
 */

public class EstablishVolunteerProjectActivity extends BaseVolunteerActivity
		implements View.OnClickListener {

	/**
	 * Used as the context for toasts, SharedPreferences and the Intent.
	 */
	private Context mContext=this;
	
	private TextView tv_view_next_step;
	private TextView tv_recruit_start_date;
	private TextView tv_recruit_end_date;
	private TextView tv_project_start_date;
	private TextView tv_project_end_date;
	private TextView tv_service_start_time;
	private TextView tv_service_end_time;

	
	private EditText et_estalish_title;
	private EditText et_estalish_serviceClass;
	private EditText et_estalish_serviceObject;
	private EditText et_estalish_contacts;
	private EditText et_estalish_contactWay;
	
	
	private TimePickerView pvDate;
	private TimePickerView pvTime;
    /**
     * Parses the date labels back into milliseconds for comparison. Those labels are written by
     * TimeUtil.getDate, so both must use the same text form for parsing to match.
     */
    private DateFormat  DEFAULT_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Both writes the time labels in the time picker and parses them in setComputeDateTime, so the
     * service times always round-trip through HH:mm.
     */
    private DateFormat  DEFAULT_FORMAT_TIME = new SimpleDateFormat("HH:mm", Locale.getDefault());

    /**
     * Slot for the next picker result: 1 to 4 are the date labels (pvDate), 5 and 6 are the time
     * labels (pvTime), and 0 means nothing has been tapped yet.
     */
    private int selectDate=0;
    /**
     * Taken from the launching Intent, or 0 when the extra is missing, and forwarded unchanged in
     * the JSON.
     */
    private int groupId=0;
	@Override
	protected void initBaseView() {
		titlebar_txt_title.setVisibility(View.VISIBLE);
		titlebar_txt_title.setText("基本信息");
		
		
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_estalish_volunteer_project);

		tv_view_next_step = (TextView) findViewById(R.id.tv_view_next_step);
		
		tv_recruit_start_date = (TextView) findViewById(R.id.tv_recruit_start_date);
		tv_recruit_end_date = (TextView) findViewById(R.id.tv_recruit_end_date);

		tv_project_start_date = (TextView) findViewById(R.id.tv_project_start_date);
		tv_project_end_date = (TextView) findViewById(R.id.tv_project_end_date);

		tv_service_start_time = (TextView) findViewById(R.id.tv_service_start_time);
		tv_service_end_time = (TextView) findViewById(R.id.tv_service_end_time);
		
		et_estalish_title=(EditText)findViewById(R.id.et_estalish_title);
		et_estalish_serviceClass=(EditText)findViewById(R.id.et_estalish_serviceClass);
		et_estalish_serviceObject=(EditText)findViewById(R.id.et_estalish_serviceObject);
		et_estalish_contacts=(EditText)findViewById(R.id.et_estalish_contacts);
		et_estalish_contactWay=(EditText)findViewById(R.id.et_estalish_contactWay);

	}

	@Override
	protected void initData() {
		
		groupId=getIntent().getIntExtra("groupId", 0);
		// These listeners use views looked up in initView, so initView has to have run first or
		// the fields are still null.
		tv_view_next_step.setOnClickListener(this);
		
		tv_recruit_start_date.setOnClickListener(this);
		tv_recruit_end_date.setOnClickListener(this);

		tv_project_start_date.setOnClickListener(this);
		tv_project_end_date.setOnClickListener(this);

		tv_service_start_time.setOnClickListener(this);
		tv_service_end_time.setOnClickListener(this);
		
		// Both pickers are built once here and reused for every label tap.
		initWidget();
		initTimeWidget();

	}
	/**
	 * 校验输入和日期是否正确，通过后进入下一步
	 */
	void setComputeDateTime() {
		String projectTitle=et_estalish_title.getText().toString();//项目标题
		String serviceClass=et_estalish_serviceClass.getText().toString();//所属类型
		String serviceObject=et_estalish_serviceObject.getText().toString();//服务对象
		String contacts=et_estalish_contacts.getText().toString();//联系人名
		String contactWay=et_estalish_contactWay.getText().toString();//联系人电话
		
		String recruitStartDate=tv_recruit_start_date.getText().toString();//招募开始时间
		String recruitEndDate=tv_recruit_end_date.getText().toString();//招募结束时间
		String projectStartDate=tv_project_start_date.getText().toString();//项目开始时间
		String projectEndDate=tv_project_end_date.getText().toString();//项目结束时间
		String serviceStartTime=tv_service_start_time.getText().toString();//服务开始时间
		String serviceEndTime=tv_service_end_time.getText().toString();//服务结束时间
	
		// Each branch shows a single toast and returns, so the user sees only the first problem,
		// in this order: text fields first, then dates and times.
		if(MyCommonUtil.isEmpty(projectTitle)){
			ToastMyUtil.showToast(mContext, "项目标题,不能为空");	
			return;
		}else if(MyCommonUtil.isEmpty(serviceClass)){
			ToastMyUtil.showToast(mContext, "服务类别,不能为空");	
			return;
		}else if(MyCommonUtil.isEmpty(serviceObject)){
			ToastMyUtil.showToast(mContext, "服务对象,不能为空");	
			return;
		}else if(MyCommonUtil.isEmpty(contacts)){
			ToastMyUtil.showToast(mContext, "联系人姓名,不能为空");	
			return;
		}else if(MyCommonUtil.isEmpty(contactWay)){
			ToastMyUtil.showToast(mContext, "手机号,不能为空");	
			return;
		}else if(!RegexUtils.isMobileExact(contactWay)){
			ToastMyUtil.showToast(mContext, "请输入正确手机号");	
			return;
		}else if(MyCommonUtil.isEmpty(recruitStartDate)){
			ToastMyUtil.showToast(mContext, "招募日期:开始日期,不能为空");	
			return;
		}else if(MyCommonUtil.isEmpty(recruitEndDate)){
			ToastMyUtil.showToast(mContext, "招募日期:结束日期,不能为空");	
			return;
		}else if(MyCommonUtil.isEmpty(projectStartDate)){
			ToastMyUtil.showToast(mContext, "项目日期:开始日期,不能为空");	
			return;
		}else if(MyCommonUtil.isEmpty(projectEndDate)){
			ToastMyUtil.showToast(mContext, "项目日期:结束日期,不能为空");	
			return;
		}else if(MyCommonUtil.isEmpty(serviceStartTime)){
			ToastMyUtil.showToast(mContext, "服务时间:开始时间,不能为空");	
			return;
		}else if(MyCommonUtil.isEmpty(serviceEndTime)){
			ToastMyUtil.showToast(mContext, "服务时间:结束时间,不能为空");	
			return;
		}
		long recruitStartDateLong=TimeUtils.string2Millis(recruitStartDate, DEFAULT_FORMAT);
		long recruitEndDateLong=TimeUtils.string2Millis(recruitEndDate, DEFAULT_FORMAT);
		// Equal dates pass; only a start that is later than the end is rejected.
		if(!(recruitStartDateLong==recruitEndDateLong)){
			if(recruitStartDateLong>recruitEndDateLong){
				ToastMyUtil.showLongToast(mContext, "招募日期:开始日期必须小于等于结束日期");
				return;
			}
		}
		
		long projectStartDateLong=TimeUtils.string2Millis(projectStartDate, DEFAULT_FORMAT);
		long projectEndDateLong=TimeUtils.string2Millis(projectEndDate, DEFAULT_FORMAT);
		if(!(projectStartDateLong==projectEndDateLong)){
			if(projectStartDateLong>projectEndDateLong){
				ToastMyUtil.showLongToast(mContext, "项目日期:开始日期必须小于等于结束日期");
				return;
			}
		}
		
		// Recruitment must end strictly before the project starts, so a recruitment end on the
		// same day as the project start is rejected.
		if(recruitEndDateLong>=projectStartDateLong){
			ToastMyUtil.showLongToast(mContext, "项目日期开始日期必须大于招募日期结束");
			return;
		}
		
		// The span is measured in units of 86400000 ms, which is one day. A project whose end is
		// 30 days after its start passes, and 31 days fails.
		long ProjectDate=TimeUtils.getTimeSpan(projectStartDateLong,projectEndDateLong,86400000);
		if(ProjectDate>30){
			ToastMyUtil.showLongToast(mContext, "项目时间不能大于30天");
			return;
		}
		
		// Only hours and minutes are parsed, so both times fall on the same reference day and
		// compare by time of day. A span that crosses midnight, such as 22:00 to 01:00, is
		// rejected.
		long serviceStartTimeLong=TimeUtils.string2Millis(serviceStartTime, DEFAULT_FORMAT_TIME);
		long serviceEndTimeLong=TimeUtils.string2Millis(serviceEndTime, DEFAULT_FORMAT_TIME);
		if(serviceStartTimeLong>serviceEndTimeLong){
			ToastMyUtil.showLongToast(mContext, "开始时间必须小于结束时间");
			return;
		}
		
		// The span is measured in minutes (60000 ms). For example, 09:00 to 09:20 gives 20 and is
		// rejected, while 09:00 to 09:30 gives 30 and passes. Equal times pass the previous check
		// but fail here.
		long ServiceTime=TimeUtils.getTimeSpan(serviceStartTimeLong,serviceEndTimeLong,60000);
		if(ServiceTime<30){
			ToastMyUtil.showLongToast(mContext, "服务时长必须大于等于30分钟");
			return;
		}
		
		JSONObject mJson=new JSONObject();


		// Falls back to an empty photo name when nothing was stored under "imageName".
		SharedPreferences preferences = mContext.getSharedPreferences("image", Context.MODE_PRIVATE);
		String imageName = preferences.getString("imageName","");
		mJson.put("photo",imageName);
		mJson.put("groupId", groupId);
		mJson.put("projectTitle", projectTitle);//项目标题
		mJson.put("serviceClass", serviceClass);//所属类型
		mJson.put("serviceObject", serviceObject);//服务对象
		mJson.put("contacts", contacts);//项目联系人
		mJson.put("contactWay", contactWay);//联系人方法
		mJson.put("recruitStartDate", recruitStartDate);//招募开始时间
		mJson.put("recruitEndDate", recruitEndDate);//招募结束时间
		mJson.put("projectStartDate", projectStartDate);//项目开始日期
		mJson.put("projectEndDate", projectEndDate);//项目结束日期
		mJson.put("serviceStartTime", serviceStartTime);//服务开始时间
		mJson.put("serviceEndTime", serviceEndTime);////服务结束时间
		
		// The form travels as a single JSON string extra. Request code 0x66 is the one
		// onActivityResult waits for.
		Intent intent=new Intent(mContext,EstablishVolunteerDutyProjectActivity.class);
		intent.putExtra("EssentialInformation",mJson.toJSONString());
		startActivityForResult(intent, 0x66);
	}

	@Override
	public void onClick(View v) {
		// Each label records its slot before showing a picker, because both pickers are shared and
		// their callbacks only know the slot from selectDate.
		switch (v.getId()) {
		case R.id.tv_view_next_step:// 下一步
			
			setComputeDateTime();

			break;

		case R.id.tv_recruit_start_date:// 招募开始日期
			selectDate=1;
			pvDate.show();
			break;
		case R.id.tv_recruit_end_date:// 招募结束日期
			selectDate=2;
			pvDate.show();
			break;

		case R.id.tv_project_start_date:// 项目开始日期
			selectDate=3;
			pvDate.show();
			break;
		case R.id.tv_project_end_date:// 项目结束日期
			selectDate=4;
			pvDate.show();
			break;

		case R.id.tv_service_start_time:// 服务开始时间
			selectDate=5;
			pvTime.show();
			break;
		case R.id.tv_service_end_time:// 服务结束时间
			selectDate=6;
			pvTime.show();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any other result, such as a cancel, leaves this form open with its input intact.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0x66:
				// Passes the next screen's success back to this screen's caller, so the whole flow
				// closes together.
				setResult(RESULT_OK);
				finish();
				break;

			default:
				break;
			}
		}
	}
	
	private void initWidget() {

		// The current year anchors the picker's range of five years before and after. The picker
		// shows only year, month and day, wraps around, and closes on an outside tap.
		Calendar calendar = Calendar.getInstance();

		//日期选择器 
		pvDate = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date,View v) {
				// The text written here is what DEFAULT_FORMAT later parses for validation.
				String  time=TimeUtil.getDate(date);
				switch (selectDate) {
				case 1:
					tv_recruit_start_date.setText(time);
					break;
				case 2:
					tv_recruit_end_date.setText(time);
					break;
				case 3:
					tv_project_start_date.setText(time);
					break;
				case 4:
					tv_project_end_date.setText(time);
					break;
				// A slot of 0, 5 or 6 writes nothing, so a stray date selection cannot reach a
				// time label.
				default:
					break;
				}
			}
		}).setType(new boolean[]{true,true,true,false,false,false}).setCancelText("取消") .setSubmitText("确定") .setContentSize(16) .setTitleSize(18) .setOutSideCancelable(true) .isCyclic(true) .setSubmitColor(Color.WHITE) .setCancelColor(Color.WHITE) .setTitleBgColor(getResources().getColor(R.color.titlebar_txt_title_color)).setRange(calendar.get(Calendar.YEAR)- 5, calendar.get(Calendar.YEAR)+5).isDialog(false).build();
		}
	
	/**
	 * 时间选择器
	 */
	private void initTimeWidget() {
	    // Shows only hours and minutes, with no range limit, and also closes on an outside tap.
	    pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener(){
	            @Override
				public void onTimeSelect(Date date, View v) {
	                String  time=TimeUtils.date2String(date, DEFAULT_FORMAT_TIME);
	                switch (selectDate) {
					case 5:
						tv_service_start_time.setText(time);
						break;
					case 6:
						tv_service_end_time.setText(time);
						break;
					// Date slots 1 to 4 and the initial 0 are ignored by the time picker.
					default:
						break;
					}
	            }
	        }).setType(new boolean[]{false, false, false, true, true, false}).setCancelText("取消") .setSubmitText("确定") .setContentSize(16) .setTitleSize(18) .setOutSideCancelable(true) .isCyclic(true) .setSubmitColor(Color.WHITE) .setCancelColor(Color.WHITE) .setTitleBgColor(getResources().getColor(R.color.titlebar_txt_title_color)) .isDialog(false).build();
	}
}
