/*
 * Collects either a work-experience entry or a family-contact entry, chosen by the boolean
 * "isWork" extra, and returns it to the caller as JSON. onCreate reads the extras before initView,
 * which uses isWork to show one of the two sections. initToolBar adds a confirm button that routes
 * to submitWork or submitFamily. Each of these checks its fields in order, toasts the first empty
 * one, and otherwise serializes a WorkExperience with JsonUtil, sets RESULT_OK under "workJson" or
 * "familyJson", and finishes. One date picker serves both the start and end time, and
 * isChooseStart tells its callback which field to fill.
 */
package org.dorretro.ym.module.union.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;

import java.util.Calendar;
import java.util.Date;

import org.dorretro.ym.R;
import org.dorretro.ym.common.util.TimeUtil;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.JsonUtil;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.StringUtils;
import org.dorretro.ym.module.union.BaseUnionActivity;
import org.dorretro.ym.module.union.bean.WorkExperience;

public class JoinMembershipInfoActivity extends BaseUnionActivity implements View.OnClickListener {

    private LinearLayout llWork;
    private EditText etCompanyName;
    private EditText etPosition;
    private TextView startTime;
    private TextView endTime;
    private EditText etContactPerson;
    private EditText etContactTel;
    private EditText etContactRelationship;
    private EditText etContactName;
    private LinearLayout llFamilyInfo;

    private TimePickerView pvTime;
    private InputMethodManager inputManager;
    /**
     * Set by onClick just before the picker is shown and read in the picker callback, so each
     * selection goes to the field that opened it.
     */
    private boolean isChooseStart = true;
    private User user;
    private String title;
    private boolean isWork;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This defaults to true, so a caller that sends no extra gets the work form.
        isWork = getIntent().getBooleanExtra("isWork", true);
        title = getIntent().getStringExtra("title");

        setContentView(R.layout.activity_join_membership_info);
        initView();
        initWidget();

    }

    private void initView() {

        user = UserKeeper.readUser(this);
        llWork = (LinearLayout) findViewById(R.id.ll_work_info);
        etCompanyName = (EditText) findViewById(R.id.et_join_union_company_name);
        etPosition = (EditText) findViewById(R.id.et_join_union_position);
        startTime = (TextView) findViewById(R.id.tv_work_start_time);
        endTime = (TextView) findViewById(R.id.tv_work_end_time);
        etContactPerson = (EditText) findViewById(R.id.et_join_union_contact_person);
        llFamilyInfo = (LinearLayout) findViewById(R.id.ll_family_info);
        etContactRelationship = (EditText) findViewById(R.id.et_join_union_relationship);
        etContactName = (EditText) findViewById(R.id.et_join_union_contact_name);
        // The one telephone field is read by both submitWork and submitFamily.
        etContactTel = (EditText) findViewById(R.id.et_join_union_contact_tel);

        startTime.setOnClickListener(this);
        endTime.setOnClickListener(this);

        // Only one section is made visible here; the other keeps whatever visibility the layout
        // gives it.
        if (isWork) {//工作經歷
            llWork.setVisibility(View.VISIBLE);
        } else {
            llFamilyInfo.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected String initToolBar(Toolbar toolbar) {

        TextView title_menu = (TextView) toolbar.findViewById(R.id.title_menu);
        title_menu.setText("确认");
        title_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isWork) {//工作经历与家庭信息
                    submitWork();
                } else {
                    submitFamily();
                }
            }
        });

        // Falls back to "添加" when StringUtils reports the title extra as empty.
        return StringUtils.isEmpty(title) ? "添加" : title;
    }

    /**
     * 初始化时间的使用
     */
    private void initWidget() {
        inputManager = (InputMethodManager) etCompanyName.getContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        Calendar calendar = Calendar.getInstance();
        // The picker shows year, month and day, with years from 20 before to 20 after the current
        // year. The callback writes the formatted date to the start or end field according to
        // isChooseStart.
        pvTime = new TimePickerView.Builder(this,new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date,View v) {
                String time = TimeUtil.getDate(date);
                if (isChooseStart) {
                    startTime.setText(time);
                } else {
                    endTime.setText(time);
                }

            }
        })
                .setType(new boolean[]{true,true,true,false,false,false})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(16)
                .setTitleSize(18)
                .setOutSideCancelable(true)
                .isCyclic(true)
                .setSubmitColor(0xFFFFFFFF)//确定按钮文字颜色
                .setCancelColor(0xFFFFFFFF)//取消按钮文字颜色
                .setTitleBgColor(getResources().getColor(R.color.union_red))
                .setRange(calendar.get(Calendar.YEAR) - 20,
                        calendar.get(Calendar.YEAR) + 20)
                .isDialog(false)//是否显示为对话框样式
                .build();
    }

    @Override
    public void onClick(View v) {
        // Any open keyboard is closed before the picker appears; the window token of etCompanyName
        // serves any view in this window.
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(etCompanyName.getWindowToken(),0);
        }
        switch (v.getId()) {
            case R.id.tv_work_start_time:
                isChooseStart = true;
                pvTime.show();
                break;
            case R.id.tv_work_end_time:
                isChooseStart = false;
                pvTime.show();
                break;
            default:
                break;
        }
    }

    private void submitWork() {

        String company = etCompanyName.getText().toString();
        String position = etPosition.getText().toString();
        String start = startTime.getText().toString();
        String end = endTime.getText().toString();
        String personName = etContactPerson.getText().toString();
        String tel = etContactTel.getText().toString();
        // Fields are checked from top to bottom and only the first empty one is reported. Nothing
        // is returned until all six fields are filled.
        if (StringUtils.isEmpty(company)) {
            toast("请输入单位名称");
        } else if (StringUtils.isEmpty(position)) {
            toast("请输入职务");
        } else if (StringUtils.isEmpty(start)) {
            toast("请输入开始时间");
        } else if (StringUtils.isEmpty(end)) {
            toast("请输入结束时间");
        } else if (StringUtils.isEmpty(personName)) {
            toast("请输入姓名");
        } else if (StringUtils.isEmpty(tel)) {
            toast("请输入电话");
        } else {

            // Built with a leading 0, where submitFamily passes 1 and uses the four-argument
            // constructor; the caller reads this entry under the "workJson" key.
            WorkExperience workExperience = new WorkExperience(0,company,start,end,
                    personName,tel,position);
            String json = JsonUtil.entityToJson(workExperience);
            //返回结果
            setResult(RESULT_OK, new Intent().putExtra("workJson", json));
            finish();
        }
    }


    private void submitFamily() {
        String relationship = etContactRelationship.getText().toString();
        String name = etContactName.getText().toString();
        String tel = etContactTel.getText().toString();
        if (StringUtils.isEmpty(relationship)) {
            toast("请输入关系");
        } else if (StringUtils.isEmpty(name)) {
            toast("请输入姓名");
        } else if (StringUtils.isEmpty(tel)) {
            toast("请输入电话");
        } else {
            // The leading 1 marks a family entry; the caller reads it under the "familyJson" key
            // rather than "workJson".
            WorkExperience experience = new WorkExperience(1,relationship,name,tel);
            String json = JsonUtil.entityToJson(experience);
            //返回结果
            setResult(RESULT_OK, new Intent().putExtra("familyJson", json));
            finish();
        }
    }
}
