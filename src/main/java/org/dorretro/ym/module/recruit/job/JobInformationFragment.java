/*
 * Shows one resume through data binding and lets the user dial its phone number. The presenter
 * must be set before onCreateView, which inflates the binding, hooks the phone view's click and
 * calls start to fetch the resume. showData fills the binding and the fields that need formatting.
 * It also keeps the ResumeBean so that a later click on the phone view can build the dial intent.
 */
package org.dorretro.ym.module.recruit.job;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import org.dorretro.ym.R;
import org.dorretro.ym.base.SupperFragment;
import org.dorretro.ym.common.util.GlideCircleTransform;
import org.dorretro.ym.common.util.TimeUtil;
import org.dorretro.ym.databinding.FragmentJobInformationBinding;
import org.dorretro.ym.module.recruit.bean.ResumeBean;

public class JobInformationFragment extends SupperFragment implements JobInformationContract.View, View.OnClickListener {
    private JobInformationContract.Presenter mJobInformationPresenter;

    public static JobInformationFragment newInstance() {
        Bundle args = new Bundle();
        JobInformationFragment fragment = new JobInformationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private FragmentJobInformationBinding inflate;
    private ResumeBean data;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflate = DataBindingUtil.inflate(inflater, R.layout.fragment_job_information, container, false);
        initView();
        mJobInformationPresenter.start();
        return inflate.getRoot();
    }

    private void initView() {
        inflate.phone.setOnClickListener(this);

    }

    @Override
    public void setPresenter(JobInformationContract.Presenter presenter) {
        mJobInformationPresenter = presenter;
    }

    @Override
    public void showData(ResumeBean data) {
        inflate.setData(data);
        // Kept for onClick; until it is set, tapping the phone view does nothing.
        this.data = data;
        // A sex value of 1 selects the first label; any other value, including 0, selects the
        // second.
        inflate.sex.setText(data.getSex() == 1 ? "男" : "女");
        // Education and work time share one view, joined by a bar; for example "A" and "3" give
        // "A|3".
        inflate.education.setText(data.getEducation() + "|" + data.getWorkTime());
        Glide.with(getSupperActivity()).load(data.getHeadImgurl()).placeholder(R.mipmap.icon_default).centerCrop().transform(new GlideCircleTransform(getSupperActivity())).into(inflate.icon);
        inflate.updateTime.setText("更新时间：" + TimeUtil.getMD(data.getUpdateTime()));
    }

    @Override
    public void showMsg(Exception e) {
        toast("网络异常");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone:
                if (data != null) {
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data.getPhone()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
        }
    }
}
