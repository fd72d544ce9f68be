/*
 * Shows one job-seeking entry in a list row and opens its detail screen when the row is tapped.
 * bindViews hides the apply button and caches the text views. setViews installs the tap handler.
 * handleData fills the texts from a ResumeBean and keeps the bean for that handler.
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

public class JobItem implements AdapterItem<ResumeBean> {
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
        // The item_recruit layout has an apply button that this list leaves hidden.
        root.findViewById(R.id.apply).setVisibility(View.GONE);
        this.root = root;
        mJobTxt = (TextView) root.findViewById(R.id.job);
        mSalaryTxt = (TextView) root.findViewById(R.id.salary);
        mPlaceTxt = (TextView) root.findViewById(R.id.place);
        mTimeTxt = (TextView) root.findViewById(R.id.time);
    }

    @Override
    public void setViews() {
        // The handler reads resumeBean at tap time, so it opens the bean that handleData stored
        // last.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(root.getContext(), JobInformationActivity.class);
                intent.putExtra("id",resumeBean.getId());
                // This sends type 2, while PersonalItem sends type 1 with a different title to the
                // same activity.
                intent.putExtra("type",2);
                intent.putExtra("title","求职详情");
                root.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public void handleData(ResumeBean resumeBean, int position) {
        this.resumeBean = resumeBean;
        // Position, salary and work address go into the job, salary and place fields.
        mJobTxt.setText(resumeBean.getPosition());
        mSalaryTxt.setText(resumeBean.getMonthlySalary());
        mPlaceTxt.setText(resumeBean.getWorkAddress());
        mTimeTxt.setText(TimeUtil.getMD(resumeBean.getUpdateTime()));
    }


}
