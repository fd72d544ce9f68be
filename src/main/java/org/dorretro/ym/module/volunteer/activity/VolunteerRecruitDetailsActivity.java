/*
 * Shows a volunteer's profile together with the project and post they joined, built entirely from
 * three Serializable intent extras with no network request. The "userItemsBean" extra fills the
 * photo, sex icon, age, service hours, rating and nickname. "data" supplies the group and project
 * titles, contacts, project dates and daily service window. "postItemsBean" supplies the post
 * description, conditions and address. A nickname that is an exact mobile number is shown with
 * part of it masked.
 */
package org.dorretro.ym.module.volunteer.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.dorretro.ym.R;
import org.dorretro.ym.common.util.RegexUtils;
import org.dorretro.ym.module.volunteer.base.BaseVolunteerActivity;
import org.dorretro.ym.module.volunteer.bean.PostListBean;
import org.dorretro.ym.module.volunteer.bean.PostUserVolunteerListBean;
import org.dorretro.ym.module.volunteer.bean.VolunteerProjectObjBean;
import org.dorretro.ym.module.volunteer.view.ViewUpdateUtil;

/**
 * 志愿者 招募详情
 */
public class VolunteerRecruitDetailsActivity extends BaseVolunteerActivity {

    private Context mContext = this;
    private ImageView iv_volunteer_photo;
    private ImageView iv_volunteer_sex;
    private TextView tv_nike_name;
    private TextView tv_age;
    private RatingBar rb_star;
    private TextView tv_time;
    private TextView tv_volunteer_sy;
    private PostUserVolunteerListBean.DataBean.ItemsBean itemsBean;

    private TextView tvVolunteerRecruitDetailsTitle;
    private TextView tvProjectTitle;
    private TextView tvVolunteerRecruitDetailsDesc;
    private TextView tvVolunteerRecruitDetailsTj;
    private TextView tvVolunteerRecruitDetailsTime;
    private TextView tvVolunteerRecruitDetailsAddress;
    private TextView tvVolunteerRecruitDetailsName;
    private TextView tvVolunteerRecruitDetailsPhone;
    private TextView tvVolunteerRecruitDetailsDdTime;
    private VolunteerProjectObjBean.DataBean data;
    private PostListBean.DataBean.ItemsBean postItemsBean;
    @Override
    protected void initBaseView() {
        titlebar_txt_title.setVisibility(View.VISIBLE);
        titlebar_txt_title.setText("详情");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_volunteer_recruit_details);
        iv_volunteer_photo = findViewById(R.id.iv_volunteer_photo);
        iv_volunteer_sex = findViewById(R.id.iv_volunteer_sex);
        tv_nike_name = findViewById(R.id.tv_volunteer_nike_name);
        tv_age = findViewById(R.id.tv_volunteer_age);
        tv_volunteer_sy = findViewById(R.id.tv_volunteer_sy);
        rb_star = findViewById(R.id.rb_volunteer_star);
        tv_time = findViewById(R.id.tv_volunteer_time);
        tvVolunteerRecruitDetailsTitle = findViewById(R.id.tv_volunteer_recruit_details_title);
        tvProjectTitle = findViewById(R.id.tv_project_title);
        tvVolunteerRecruitDetailsDesc = findViewById(R.id.tv_volunteer_recruit_details_desc);
        tvVolunteerRecruitDetailsTj = findViewById(R.id.tv_volunteer_recruit_details_tj);
        tvVolunteerRecruitDetailsAddress = findViewById(R.id.tv_volunteer_recruit_details_address);
        tvVolunteerRecruitDetailsName = findViewById(R.id.tv_volunteer_recruit_details_name);
        tvVolunteerRecruitDetailsPhone = findViewById(R.id.tv_volunteer_recruit_details_phone);
        tvVolunteerRecruitDetailsDdTime = findViewById(R.id.tv_volunteer_recruit_details_dd_time);
        tvVolunteerRecruitDetailsTime = findViewById(R.id.tv_volunteer_recruit_details_time);
    }

    @Override
    protected void initData() {
        // All three extras are cast and used without null checks, so the caller must put each of
        // them under these keys with these types.
        data = (VolunteerProjectObjBean.DataBean) getIntent().getSerializableExtra("data");
        postItemsBean = (PostListBean.DataBean.ItemsBean) getIntent().getSerializableExtra("postItemsBean");

        itemsBean = (PostUserVolunteerListBean.DataBean.ItemsBean) getIntent().getSerializableExtra("userItemsBean");

        String name = itemsBean.getName();
        String age = itemsBean.getAge();
        String sex = itemsBean.getSex();
        String serviceTime = itemsBean.getServiceTime();
        String serviceRatio = itemsBean.getServiceRatio();
        // One score derived from serviceRatio drives both the star rating and the kept-promise
        // label, so the two always show the same value.
        float serviceScore = ViewUpdateUtil.getServiceRatio(serviceRatio);
        rb_star.setRating(serviceScore);
        tv_volunteer_sy.setText("守约:" + serviceScore);
        // The default volunteer icon is shown until the photo has loaded.
        Glide.with(mContext).load(itemsBean.getPhoto()).placeholder(R.mipmap.icon_volunteer_default).into(iv_volunteer_photo);
        tv_time.setText(ViewUpdateUtil.getMtoH(serviceTime) + "小时");
        tv_age.setText(age);
        // ViewUpdateUtil picks the sex icon from the raw sex string.
        ViewUpdateUtil.setVolunteerSex(iv_volunteer_sex, sex);

        tvVolunteerRecruitDetailsTitle.setText(data.getGroupTitle());
        tvProjectTitle.setText(data.getProjectTitle());
        tvVolunteerRecruitDetailsDesc.setText(postItemsBean.getPostDesc());//岗位简介
        tvVolunteerRecruitDetailsTj.setText(postItemsBean.getPostCondition());
        tvVolunteerRecruitDetailsAddress.setText(postItemsBean.getAddress());
        tvVolunteerRecruitDetailsName.setText(data.getContacts());
        tvVolunteerRecruitDetailsPhone.setText(data.getContactWay());
        // Project dates are joined with 至, giving "start至end" exactly as received.
        tvVolunteerRecruitDetailsDdTime.setText(data.getProjectStartDate()+"至"+data.getProjectEndDate());
        tvVolunteerRecruitDetailsTime.setText(ViewUpdateUtil.getHHMMTime(data.getServiceStartTime(), data.getServiceEndTime()));
        // For an exact mobile number such as 13800001111, substring(0, 3) keeps 138 and the last
        // four digits keep 1111, giving 138****1111; any other name is shown unchanged.
        if (RegexUtils.isMobileExact(name)) {
            // 手机号正则, 隐藏中间四位
            tv_nike_name.setText(name.substring(0, 3) + "****" + name.substring(name.length() - 4));
        } else {
            tv_nike_name.setText(name);
        }



    }
}
