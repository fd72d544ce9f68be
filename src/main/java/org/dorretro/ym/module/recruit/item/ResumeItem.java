/*
 * Shows one of the user's resumes, either to manage it or to pick it. The final hideSelectBox flag
 * decides in bindViews whether the rb_check box is made visible; setViews hides the refresh and
 * applicant controls. A row tap opens the resume's detail screen. Edit, delete and rb_check are
 * sorted by view id in onClick. Delete asks for confirmation, edit opens the resume editor with
 * the bean, and rb_check returns the resume id as supperActivity's result and finishes that
 * activity.
 */
package org.dorretro.ym.module.recruit.item;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import kale.adapter.item.AdapterItem;

import org.dorretro.ym.R;
import org.dorretro.ym.base.SupperActivity;
import org.dorretro.ym.common.util.TimeUtil;
import org.dorretro.ym.module.recruit.bean.ResumeBean;
import org.dorretro.ym.module.recruit.job.JobInformationActivity;
import org.dorretro.ym.module.recruit.resume.EditResumeActivity;
import org.dorretro.ym.module.recruit.resume.ResumeContract;
import org.dorretro.ym.module.recruit.resume.ResumeActivity;

public class ResumeItem implements AdapterItem<ResumeBean>, View.OnClickListener {

    /**
     * Used only in the rb_check case, which sets this activity's result and finishes it.
     */
    private final SupperActivity supperActivity;
    private View mRefreshLayout;
    private View mApplicant;
    private TextView mJobTxt;
    private TextView mSalaryTxt;
    private TextView mTimeTxt;
    private ResumeBean resumeBean;
    private View root;

    private int position;

    private final ResumeContract.Presenter mResumePresenter;
    /**
     * When false, rb_check is made visible; when true, rb_check keeps whatever visibility the
     * layout gives it.
     */
    private final boolean hideSelectBox;

    public ResumeItem(ResumeContract.Presenter resumePresenter, boolean hideSelectBox, SupperActivity supperActivity) {
        this.supperActivity = supperActivity;
        mResumePresenter = resumePresenter;
        this.hideSelectBox = hideSelectBox;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_recruit_release;
    }

    @Override
    public void bindViews(View root) {
        this.root = root;
        mApplicant = root.findViewById(R.id.applicant);
        if (!hideSelectBox) {
            root.findViewById(R.id.rb_check).setVisibility(View.VISIBLE);
        }
        mRefreshLayout = root.findViewById(R.id.refresh_layout);
        mJobTxt = (TextView) root.findViewById(R.id.job);
        mSalaryTxt = (TextView) root.findViewById(R.id.salary);
        mTimeTxt = (TextView) root.findViewById(R.id.time);
    }

    @Override
    public void setViews() {
        // These controls in the shared item_recruit_release layout are not used for resumes.
        mRefreshLayout.setVisibility(View.GONE);
        mApplicant.setVisibility(View.GONE);

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(root.getContext(), JobInformationActivity.class);
                // The handler reads resumeBean at tap time, so it opens the bean from the latest
                // handleData call.
                intent.putExtra("id", resumeBean.getId());
                intent.putExtra("type", 1);
                intent.putExtra("title", "我的简历");
                root.getContext().startActivity(intent);
            }
        });

        root.findViewById(R.id.edit).setOnClickListener(this);
        root.findViewById(R.id.del).setOnClickListener(this);
        root.findViewById(R.id.rb_check).setOnClickListener(this);
    }

    @Override
    public void handleData(ResumeBean resumeBean, int position) {
        this.position = position;
        this.resumeBean = resumeBean;
        mJobTxt.setText(resumeBean.getPosition());
        mSalaryTxt.setText(resumeBean.getMonthlySalary());
        mTimeTxt.setText(TimeUtil.getYMD(resumeBean.getUpdateTime()));
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.del:
                new AlertDialog.Builder(v.getContext())
                        .setTitle("是否删除？")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Runs only after confirmation, with the id and position read from
                                // the fields at that moment.
                                mResumePresenter.del(resumeBean.getId(), position);
                            }
                        }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();

                break;
            case R.id.edit:
                Intent intent = new Intent(v.getContext(), EditResumeActivity.class);
                intent.putExtra("data", resumeBean);
                intent.putExtra("type", 2);
                // This sends resumeType 1, while MyJobItem sends 2 to the same editor.
                intent.putExtra("resumeType", 1);
                intent.putExtra("title", "修改简历");
                v.getContext().startActivity(intent);
                break;
            case R.id.rb_check:
                // The result Intent carries only the resume id, and ResumeActivity.CODE is used as
                // the result code.
                intent = new Intent();
                intent.putExtra("id",resumeBean.getId());
                // setResult comes before finish so the result is delivered when the activity
                // finishes.
                supperActivity.setResult(ResumeActivity.CODE,intent);
                supperActivity.finish();
                break;
        }
    }
}
