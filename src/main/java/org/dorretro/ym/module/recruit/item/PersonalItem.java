/*
 * Shows one applicant's resume in a list row and opens it in the job-information screen when
 * tapped. It reuses the item_recruit layout but puts the applicant's name, education and work time
 * into the fields the other items use for position, salary and address. The apply button is
 * hidden. The tap handler reads the bean stored by the latest handleData call.
 */
package org.dorretro.ym.module.recruit.item;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import kale.adapter.item.AdapterItem;

import org.dorretro.ym.R;
import org.dorretro.ym.common.util.TimeUtil;
import org.dorretro.ym.module.recruit.bean.ResumeBean;
import org.dorretro.ym.module.recruit.job.JobInformationActivity;

public class PersonalItem implements AdapterItem<ResumeBean> {
    private View root;
    private TextView mJobTxt;
    private TextView mSalaryTxt;
    private TextView mPlaceTxt;
    private TextView mTimeTxt;
    private ResumeBean resumeBean;

    @Override
    public int getLayoutResId() {
        return R.layout.item_recruit;
    }

    @Override
    public void bindViews(View root) {
        this.root = root;
        // The apply button in the shared layout is not used for applicants.
        root.findViewById(R.id.apply).setVisibility(View.GONE);
        mJobTxt = (TextView) root.findViewById(R.id.job);
        mSalaryTxt = (TextView) root.findViewById(R.id.salary);
        mPlaceTxt = (TextView) root.findViewById(R.id.place);
        mTimeTxt = (TextView) root.findViewById(R.id.time);
    }

    @Override
    public void setViews() {
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(root.getContext(), JobInformationActivity.class);
                intent.putExtra("id",resumeBean.getId());
                // JobItem sends type 2 to the same activity; this sends type 1 with its own title.
                intent.putExtra("type",1);
                intent.putExtra("title","申请人简历");
                root.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public void handleData(ResumeBean resumeBean, int position) {
        this.resumeBean = resumeBean;
        // The job, salary and place views hold name, education and work time here, not position,
        // salary and address.
        mJobTxt.setText(resumeBean.getName());
        mSalaryTxt.setText(resumeBean.getEducation());
        mPlaceTxt.setText(resumeBean.getWorkTime());
        mTimeTxt.setText(TimeUtil.getMD(resumeBean.getUpdateTime()));
    }
}
