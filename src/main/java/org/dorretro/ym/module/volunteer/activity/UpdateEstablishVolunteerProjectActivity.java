/*
 * Lets the user edit the basic information of an existing volunteer project and hand it to the
 * next editing step. The project arrives as a serialized bean in the launching Intent, and
 * initData copies it into text fields and picker-driven labels. Tapping a label records which
 * label in selectDate and opens one of two shared pickers, whose callbacks write the chosen value
 * back into that label. On next step, setComputeDateTime checks the inputs in a fixed order and
 * stops at the first failure with a toast. If all checks pass, it packs the form into a JSON
 * string and opens UpdateEstablishVolunteerDutyProjectActivity with request code 102; an OK result
 * from that screen closes this one with OK as well.
 */
package org.dorretro.ym.module.volunteer.activity;

import android.app.Activity;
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
import org.dorretro.ym.module.volunteer.bean.VolunteerProjectBean;

/**
 * 志愿服务模块:修改 基本信息界面
 */
public class UpdateEstablishVolunteerProjectActivity  extends BaseVolunteerActivity implements View.OnClickListener {
    private TextView tv_view_next_step;
    /**
     * Captured at construction; used as the context for toasts, SharedPreferences and the outgoing
     * Intent.
     */
    private Context mContext = this;
    /**
     * pvDate picks calendar dates for the four date labels and pvTime picks a time of day for the
     * two service-time labels. Both are built in initData, so they stay null until it has run.
     */
    private TimePickerView pvDate,pvTime ;
    private TextView  tv_recruit_start_date,tv_recruit_end_date,tv_project_start_date,tv_project_end_date,tv_service_start_time,tv_service_end_time;
    private EditText et_estalish_title,et_estalish_serviceClass,et_estalish_serviceObject,et_estalish_contacts,et_estalish_contactWay;

    /**
     * The launching Intent must carry this bean under the key itemsBean, because initData reads
     * its getters with no null check. It supplies the initial field values and the groupId and
     * projectId that the user cannot edit.
     */
    private VolunteerProjectBean.DataBean.ItemsBean itemsBean;

    @Override
    protected void initBaseView() {
        // titlebar_txt_title comes from the base activity; it is shown here and given the screen
        // title.
        titlebar_txt_title.setVisibility(View.VISIBLE);
        titlebar_txt_title.setText("基本信息");
    }

    @Override
    protected void initView() {
        // The layout must be set before the findViewById calls below; until then they have no view
        // tree to search.
        setContentView(R.layout.activity_estalish_volunteer_project);
        tv_view_next_step = findViewById(R.id.tv_view_next_step);

        tv_recruit_start_date = findViewById(R.id.tv_recruit_start_date);
        tv_recruit_end_date = findViewById(R.id.tv_recruit_end_date);

        tv_project_start_date = findViewById(R.id.tv_project_start_date);
        tv_project_end_date = findViewById(R.id.tv_project_end_date);

        tv_service_start_time = findViewById(R.id.tv_service_start_time);
        tv_service_end_time = findViewById(R.id.tv_service_end_time);

        et_estalish_title = findViewById(R.id.et_estalish_title);
        et_estalish_serviceClass = findViewById(R.id.et_estalish_serviceClass);
        et_estalish_serviceObject = findViewById(R.id.et_estalish_serviceObject);
        et_estalish_contacts = findViewById(R.id.et_estalish_contacts);
        et_estalish_contactWay = findViewById(R.id.et_estalish_contactWay);
    }

    @Override
    protected void initData() {
        // Read before any setText call below, since every initial value comes from this bean.
        itemsBean = (VolunteerProjectBean.DataBean.ItemsBean) getIntent().getSerializableExtra("itemsBean");
        tv_view_next_step.setOnClickListener(this);
        tv_recruit_start_date.setOnClickListener(this);
        tv_recruit_end_date.setOnClickListener(this);
        tv_project_start_date.setOnClickListener(this);
        tv_project_end_date.setOnClickListener(this);

        tv_service_start_time.setOnClickListener(this);
        tv_service_end_time.setOnClickListener(this);

        // The pickers are built before the labels are filled, so each label can open its picker
        // once the screen is showing.
        initWidget();
        initTimeWidget();

        et_estalish_title.setText(itemsBean.getProjectTitle());
        et_estalish_serviceClass.setText(itemsBean.getServiceClass());
        et_estalish_serviceObject.setText(itemsBean.getServiceObject());


        tv_recruit_start_date.setText(itemsBean.getRecruitStartDate());
        tv_recruit_end_date.setText(itemsBean.getRecruitEndDate());
        tv_project_start_date.setText(itemsBean.getProjectStartDate());
        tv_project_end_date.setText(itemsBean.getProjectEndDate());

        // The stored service times go through TimeUtils.string2Stringmm before display.
        // setComputeDateTime later parses these labels with the HH:mm pattern, so the displayed
        // text has to fit that pattern.
        tv_service_start_time.setText(TimeUtils.string2Stringmm(itemsBean.getServiceStartTime(),TimeUtils.DEFAULT_HH_MM_FORMAT));
        tv_service_end_time.setText(TimeUtils.string2Stringmm(itemsBean.getServiceEndTime(),TimeUtils.DEFAULT_HH_MM_FORMAT));

        et_estalish_contacts.setText(itemsBean.getContacts());
        et_estalish_contactWay.setText(itemsBean.getContactWay());
    }

    /**
     * A field initializer runs at construction, before any lifecycle callback, even though it is
     * declared after initData. The date labels must use this pattern for string2Millis to parse
     * them.
     */
    private DateFormat DEFAULT_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Used both to format what pvTime writes and to parse the service-time labels, so the written
     * text and the parsed text share one pattern.
     */
    private DateFormat DEFAULT_FORMAT_TIME = new SimpleDateFormat("HH:mm", Locale.getDefault());

    /**
     * Reads every field at once, then runs one else-if chain so that each tap shows at most one
     * message. The text fields are checked first, then the phone format, then that the date and
     * time labels are not empty. Only after that are the values parsed and compared.
     */
    void setComputeDateTime(){
        String projectTitle = et_estalish_title.getText().toString();
        String serviceClass = et_estalish_serviceClass.getText().toString();
        String serviceObject = et_estalish_serviceObject.getText().toString();
        String contacts = et_estalish_contacts.getText().toString();
        String contactWay = et_estalish_contactWay.getText().toString();

        String recruitStartDate = tv_recruit_start_date.getText().toString();
        String recruitEndDate = tv_recruit_end_date.getText().toString();

        String projectStartDate = tv_project_start_date.getText().toString();
        String projectEndDate = tv_project_end_date.getText().toString();

        String serviceStartTime = tv_service_start_time.getText().toString();
        String serviceEndTime = tv_service_end_time.getText().toString();

        if (MyCommonUtil.isEmpty(projectTitle)){
            ToastMyUtil.showToast(mContext, "项目标题,不能为空");
        }else if (MyCommonUtil.isEmpty(serviceClass)){
            ToastMyUtil.showToast(mContext, "服务类别,不能为空");
        }else if (MyCommonUtil.isEmpty(serviceObject)){
            ToastMyUtil.showToast(mContext, "服务对象,不能为空");
        }else if (MyCommonUtil.isEmpty(contacts)){
            ToastMyUtil.showToast(mContext, "联系人姓名,不能为空");
        }else if (MyCommonUtil.isEmpty(contactWay)){
            ToastMyUtil.showToast(mContext, "手机号,不能为空");
        }else if (!RegexUtils.isMobileExact(contactWay)){
            ToastMyUtil.showToast(mContext, "请输入正确手机号");
        }else if (MyCommonUtil.isEmpty(recruitStartDate)){
            ToastMyUtil.showToast(mContext, "招募日期:开始日期,不能为空");
        }else if (MyCommonUtil.isEmpty(recruitEndDate)){
            ToastMyUtil.showToast(mContext, "招募日期:结束日期,不能为空");
        }else if (MyCommonUtil.isEmpty(projectStartDate)){
            ToastMyUtil.showToast(mContext, "项目日期:开始日期,不能为空");
        }else if (MyCommonUtil.isEmpty(projectEndDate)){
            ToastMyUtil.showToast(mContext, "项目日期:结束日期,不能为空");
        }else if (MyCommonUtil.isEmpty(serviceStartTime)){
            ToastMyUtil.showToast(mContext, "服务时间:开始时间,不能为空");
        }else if (MyCommonUtil.isEmpty(serviceEndTime)){
            ToastMyUtil.showToast(mContext, "服务时间:结束时间,不能为空");
        }else {

            // Both strings are parsed with the same yyyy-MM-dd pattern, so equal dates give equal
            // millisecond values.
            long recruitStartDateLong = TimeUtils.string2Millis(recruitStartDate,DEFAULT_FORMAT);
            long recruitEndDateLong = TimeUtils.string2Millis(recruitEndDate,DEFAULT_FORMAT);

            // The outer inequality only skips equal dates; the effective rule is start greater
            // than end, so a start one day after the end (difference 86400000) is rejected and a
            // same-day range passes.
            if (recruitStartDateLong != recruitEndDateLong){
                if ((recruitStartDateLong > recruitEndDateLong)){
                    ToastMyUtil.showLongToast(mContext, "招募日期:开始日期必须小于等于结束日期");
                    return;
                }
            }

            long projectStartDateLong = TimeUtils.string2Millis(projectStartDate,DEFAULT_FORMAT);
            long projectEndDateLong = TimeUtils.string2Millis(projectEndDate,DEFAULT_FORMAT);

            if (projectStartDateLong != projectEndDateLong){
                if ((projectStartDateLong > projectEndDateLong)){
                    ToastMyUtil.showLongToast(mContext, "项目日期:开始日期必须小于等于结束日期");
                    return;
                }
            }

            // Uses >=, so recruitment must end strictly before the project starts: a recruitment
            // end on the same day as the project start is rejected.
            if (recruitEndDateLong >= projectStartDateLong){
                ToastMyUtil.showLongToast(mContext, "项目日期开始日期必须大于招募日期结束");
                return;
            }

            // 时间跨度以天为单位
            if ((TimeUtils.getTimeSpan(projectStartDateLong,projectEndDateLong,86400000)) > 30){
                // Reached when TimeUtils.getTimeSpan, measured in units of 86400000 ms (one day),
                // exceeds 30 between project start and end.
                ToastMyUtil.showLongToast(mContext, "项目时间不能大于30天");
                return;
            }

            // Only hour and minute are parsed, so both values share the same reference day and the
            // comparison is by time of day alone. A service from 22:00 to 01:00 therefore counts
            // as start after end and is rejected below.
            long serviceStartTimeLong = TimeUtils.string2Millis(serviceStartTime,DEFAULT_FORMAT_TIME);
            long serviceEndTimeLong = TimeUtils.string2Millis(serviceEndTime,DEFAULT_FORMAT_TIME);

            // Equal times get past this check but are then stopped by the 30-minute minimum.
            if (serviceStartTimeLong > serviceEndTimeLong){
                ToastMyUtil.showLongToast(mContext, "开始时间必须小于结束时间");
                return;
            }

            // 时间跨度以分钟为单位
            if ((TimeUtils.getTimeSpan(serviceStartTimeLong,serviceEndTimeLong,60000)) < 30){
                // The span is measured in 60000 ms units (one minute). For example, 09:00 to 09:20
                // spans 20 units, which is under 30 and lands here.
                ToastMyUtil.showLongToast(mContext, "服务时长必须大于等于30分钟");
                return;
            }


            JSONObject mJson = new JSONObject();

            // Falls back to an empty string when the "image" preferences hold no imageName, so the
            // photo key is always written.
            SharedPreferences spf = mContext.getSharedPreferences("image", Context.MODE_PRIVATE);
            String imageName = spf.getString("imageName","");
            mJson.put("photo", imageName);
            // These ids come from the incoming bean rather than from any input, which ties the
            // edit to the existing project and team.
            mJson.put("groupId", itemsBean.getGroupId());//  队伍id
            mJson.put("projectId", itemsBean.getProjectId());//  项目id



            mJson.put("projectTitle", projectTitle);//项目标题
            mJson.put("serviceClass", serviceClass);//服务类别
            mJson.put("serviceObject", serviceObject);//服务对象

            mJson.put("contacts", contacts);//联系人姓名
            mJson.put("contactWay", contactWay);//联系人手机号
            // Dates and times are sent as the label strings the user saw, not as the parsed
            // milliseconds.
            mJson.put("recruitStartDate", recruitStartDate);//招募日期	开始
            mJson.put("recruitEndDate", recruitEndDate);//招募日期	结束
            mJson.put("projectStartDate", projectStartDate);//项目日期	开始
            mJson.put("projectEndDate", projectEndDate);//项目日期	结束
            mJson.put("serviceStartTime", serviceStartTime);//服务时间	开始
            mJson.put("serviceEndTime", serviceEndTime);//服务时间	结束
            Intent intent = new Intent(mContext, UpdateEstablishVolunteerDutyProjectActivity.class);//修改项目
            // The whole form travels as one JSON string; projectId is also passed as its own
            // extra.
            intent.putExtra("EssentialInformation",mJson.toJSONString());
            intent.putExtra("projectId",itemsBean.getProjectId());
            // The request code must match the case in onActivityResult for the success path to
            // close this screen.
            startActivityForResult(intent, 102);
        }

    }


    /**
     * Shared by onClick and both picker callbacks to route a selection to the label that opened
     * the picker. Values 1 to 4 are date labels (pvDate) and 5 and 6 are service times (pvTime).
     * The starting value 0 matches no case, so a callback before any tap changes nothing.
     */
    private int selectDate = 0;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_view_next_step://下一步
                // Next step only validates and, on success, leaves this screen; nothing is saved
                // here.
                setComputeDateTime();
                break;
            case R.id.tv_recruit_start_date:
                selectDate = 1;
                pvDate.show();
                break;
            case R.id.tv_recruit_end_date:
                selectDate = 2;
                pvDate.show();
                break;
            case R.id.tv_project_start_date:
                selectDate = 3;
                pvDate.show();
                break;
            case R.id.tv_project_end_date:
                selectDate = 4;
                pvDate.show();
                break;

            case R.id.tv_service_start_time:
                selectDate = 5;
                pvTime.show();
                break;
            case R.id.tv_service_end_time:
                selectDate = 6;
                pvTime.show();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for request 102 passes OK upward and finishes. A cancel or other
        // result leaves the form open with its current values for further edits.
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode) {
                case 102://修改项目
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    private void initWidget() {
        //时间选择器
        Calendar calendar = Calendar.getInstance();
        // Shows only year, month and day wheels, within five years either side of the year current
        // when the picker is built. Outside taps dismiss it without calling this listener.
        pvDate = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The text comes from TimeUtil.getDate; setComputeDateTime parses it with
                // DEFAULT_FORMAT, so it must follow yyyy-MM-dd. Values 5 and 6 are ignored here
                // because the time picker owns them.
                String time = TimeUtil.getDate(date);
                switch (selectDate) {
                    case 1://开始
                        tv_recruit_start_date.setText(time);
                        break;
                    case 2://结束
                        tv_recruit_end_date.setText(time);
                        break;
                    case 3://开始
                        tv_project_start_date.setText(time);
                        break;
                    case 4://结束
                        tv_project_end_date.setText(time);
                        break;
                }
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentSize(16)//滚轮文字大小
                .setTitleSize(18)//标题文字大小
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setSubmitColor(Color.WHITE)//确定按钮文字颜色
                .setCancelColor(Color.WHITE)//取消按钮文字颜色
                .setTitleBgColor(getResources().getColor(R.color.titlebar_txt_title_color))
                .setRange(calendar.get(Calendar.YEAR) - 5, calendar.get(Calendar.YEAR) + 5)
                .isDialog(false)//是否显示为对话框样式
                .build();

    }

    private void initTimeWidget() {
        // Shows only hour and minute wheels with no range limit. Its listener writes only for
        // selectDate 5 or 6.
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Formatting with the same HH:mm instance used for parsing keeps the label
                // readable by setComputeDateTime.
                String time = TimeUtils.date2String(date, DEFAULT_FORMAT_TIME);
                switch (selectDate) {
                    case 5://开始
                        tv_service_start_time.setText(time);
                        break;
                    case 6://结束
                        tv_service_end_time.setText(time);
                        break;
                }
            }
        })

                .setType(new boolean[]{false, false, false, true, true, false})
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentSize(16)//滚轮文字大小
                .setTitleSize(18)//标题文字大小
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setSubmitColor(Color.WHITE)//确定按钮文字颜色
                .setCancelColor(Color.WHITE)//取消按钮文字颜色
                .setTitleBgColor(getResources().getColor(R.color.titlebar_txt_title_color))
                .isDialog(false)//是否显示为对话框样式
                .build();

    }
}
