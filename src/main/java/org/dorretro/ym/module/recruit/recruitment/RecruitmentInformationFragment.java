/*
 * Renders one posting through data binding and lets the user apply for it with a resume or dial
 * its phone number. Applying starts ResumeActivity for a result under CODE. The chosen resume id
 * comes back through the host activity and is passed to the presenter's apply. After a successful
 * application, the host activity's result is set to CODE with the list position, which
 * RecruitmentFragment reads to update its row. The presenter must be set before onCreateView,
 * which starts it.
 */
package org.dorretro.ym.module.recruit.recruitment;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.dorretro.ym.R;
import org.dorretro.ym.base.SupperFragment;
import org.dorretro.ym.common.util.TimeUtil;
import org.dorretro.ym.databinding.FragmentRecruitmentInformationBinding;
import org.dorretro.ym.module.recruit.bean.RecruitmentBean;
import org.dorretro.ym.module.recruit.resume.ResumeActivity;

public class RecruitmentInformationFragment extends SupperFragment implements RecruitmentInformationContract.View ,View.OnClickListener{
    private FragmentRecruitmentInformationBinding inflate;
    private RecruitmentInformationContract.Presenter mRecruitmentInformantionPresenter;
    /**
     * Serves both as the request code for the resume picker and as the result code that reports a
     * successful application.
     */
    public static final int CODE = 1010;
    /**
     * The last posting shown; it stays null until the first detail response, and while it is null
     * both buttons do nothing.
     */
    private RecruitmentBean data;

    public static RecruitmentInformationFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type",type );
        RecruitmentInformationFragment fragment = new RecruitmentInformationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflate = DataBindingUtil.inflate(inflater, R.layout.fragment_recruitment_information, container, false);
        initView();
        mRecruitmentInformantionPresenter.start();
        return inflate.getRoot();
    }

    private void initView() {
        // Type 1 hides the bottom view; any other type, including the default 0, keeps it.
        if (getArguments().getInt("type") == 1) {
            inflate.bottom.setVisibility(View.GONE);
        }
        inflate.phone.setOnClickListener(this);
        inflate.applyPosition.setOnClickListener(this);
    }

    @Override
    public void setPresenter(RecruitmentInformationContract.Presenter presenter) {
        mRecruitmentInformantionPresenter=presenter;
    }
    @Override
    public void showData(RecruitmentBean data) {
        // A detail or apply answer that comes after the screen was closed has nothing to show on.
        if (!isAdded()) { return; }
        // Status 0 offers applying, and 1 shows the application as done on a gray background; any
        // other value leaves the button as it was.
        switch (data.getApplyStatus()) {
            case 0:
                inflate.applyPositionTxt.setText("申请职位");
                inflate.applyPosition.setBackgroundColor(getResources().getColor(R.color.titlebar_txt_title_color));
                break;
            case 1:
                inflate.applyPositionTxt.setText("已申请");
                inflate.applyPosition.setBackgroundColor(getResources().getColor(R.color.gray));
                break;
        }
        inflate.timeTxt.setText("更新："+ TimeUtil.getMD(data.getCreateTime()));
        inflate.setData(data);
        this.data=data;
    }

    @Override
    public void showMsg(String msg, Exception e) {
        toast(msg);
    }

    @Override
    public void successfulApplication(int position) {
        if (!isAdded()) { return; }
        Intent intent=new Intent();
        intent.putExtra("position",position);
        // Only sets the result; the screen stays open until the user leaves it.
        getSupperActivity().setResult(CODE,intent);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.apply_position:
                // Ignores taps before the posting has loaded or once it has already been applied
                // for.
                if (data == null || data.getApplyStatus() == 1) { return; }
                Intent intent=new Intent(getSupperActivity(), ResumeActivity.class);
                intent.putExtra("isHideSelectBox",false);
                // Started through the activity, so the result is delivered there and the activity
                // forwards it to this fragment.
                getSupperActivity().startActivityForResult(intent,CODE);
                break;
            case R.id.phone:
                if (data != null) {
                    Intent intent2 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data.getPhone()));
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent2);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1005: a resume was chosen
        if (requestCode == CODE&&resultCode==ResumeActivity.CODE) {
            int id=data.getIntExtra("id",0);
            mRecruitmentInformantionPresenter.apply(id);
        }
    }
}
