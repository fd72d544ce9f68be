/*
 * Shows the signed-in user's trade-union application status as two cards: one for founding a
 * workplace union and one for personal membership. onCreate binds the views and attaches the click
 * listeners, then posts the user's sid to load both lists; the first entry of each list fills its
 * card. Starting a new application requires a stored agreement flag; if it is missing, a dialog
 * asks for consent, saves the answer and then opens the form. Forms that return RESULT_OK trigger
 * a reload, so the cards refresh after a submission. Only the fetch callback sets companyUnionList
 * and personUnionList, and the click handlers read them.
 */
package org.dorretro.ym.module.union.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dorretro.ym.R;
import org.dorretro.ym.common.http.OkGoUtil;
import org.dorretro.ym.common.util.TimeUtil;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.LogUtil;
import org.dorretro.ym.module.union.BaseUnionActivity;
import org.dorretro.ym.module.union.bean.UnionMemberShip;
import org.dorretro.ym.module.union.util.UnionCommon;
import org.dorretro.ym.module.union.view.FindPersonUnionInfo;
import org.dorretro.ym.module.volunteer.view.EmptyLayoutTwo;

/**
 * 描述：我要入会
 */
public class MembershipActivity extends BaseUnionActivity implements View.OnClickListener{

    /**
     * Holds this instance so the anonymous HTTP callback in initData can pass the activity to
     * OkGoUtil.
     */
    private Activity mActivity = this;
    /**
     * Mirrors the "union_join_agree" preference. initView reads it, and onClick reads it again
     * because the consent dialog can change the stored value at any time.
     */
    private boolean isUnionAgree;
    private User user;
    /**
     * One map is reused by every request. initData clears it first, so a reload sends exactly one
     * key, sid.
     */
    private Map<String, String> params = new HashMap<>(2);
    private EmptyLayoutTwo emptyLayout;
    private TextView tvCompanyName, tvUnionName, tvCreditCode, tvContactName, tvContactTel, tvCreateTime, tvCompanyStatus, tvCompanyFailReason,
            tvCompanyEdit;
    private TextView tvPersonalMembershipName, tvPersonalMembershipSex, tvPersonalMembershipNation, tvPersonalMembershipPolitics,
            tvPersonalMembershipCompanyName, tvPersonalMembershipAddress, tvPersonalMembershipCurAddress, tvPersonalMembershipTime,
            tvPersonalMembershipStatus, tvPersonalMembershipFailReason, tvPersonalMembershipEdit;
    private LinearLayout llCompanyUnionTrue, llCompanyUnionFalse, llPersonalMembershipTrue, llPersonalMembershipFalse;

    private ImageView unitBuildMeeting, personalMembership;

    /**
     * Set only by a successful fetch and null before the first response arrives; only element 0 is
     * ever displayed or passed on.
     */
    private List<UnionMemberShip.UnionMemberShipData.WorkerCompanyUnionList> companyUnionList;
    private List<UnionMemberShip.UnionMemberShipData.WorkerPersonUnionList> personUnionList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_membership);
        // initView must run before initData, because initData reads user.sid and the success
        // callback writes to views that initView finds.
        initView();

        initData();
    }

    /**
     * 加载控件
     */
    private void initView() {
        emptyLayout = findViewById(R.id.empty);
        // The stored user supplies the sid for the membership request and for the points task
        // reported on load.
        user = UserKeeper.readUser(this);
        SharedPreferences sp = getSharedPreferences("union", MODE_PRIVATE);
        isUnionAgree = sp.getBoolean("union_join_agree", false);


        llCompanyUnionTrue  = findViewById(R.id.ll_company_union_true);
        llCompanyUnionFalse  = findViewById(R.id.ll_company_union_false);

        unitBuildMeeting = findViewById(R.id.iv_unit_build_meeting);
        personalMembership = findViewById(R.id.iv_personal_membership);

        tvCompanyName = findViewById(R.id.tv_union_company_name);
        tvUnionName = findViewById(R.id.tv_union_name);
        tvCreditCode = findViewById(R.id.tv_union_credit_code);
        tvContactName = findViewById(R.id.tv_union_contact_name);
        tvContactTel = findViewById(R.id.tv_union_contact_tel);
        tvCreateTime = findViewById(R.id.tv_union_create_time);
        tvCompanyStatus = findViewById(R.id.tv_union_company_status);
        tvCompanyFailReason = findViewById(R.id.tv_union_company_fail_reason);
        tvCompanyEdit = findViewById(R.id.tv_union_company_edit);
        llPersonalMembershipTrue = findViewById(R.id.ll_personal_membership_true);
        llPersonalMembershipFalse = findViewById(R.id.ll_personal_membership_false);

        tvPersonalMembershipName = findViewById(R.id.tv_personal_membership_name);
        tvPersonalMembershipSex = findViewById(R.id.tv_personal_membership_sex);
        tvPersonalMembershipNation = findViewById(R.id.tv_personal_membership_nation);
        tvPersonalMembershipPolitics = findViewById(R.id.tv_personal_membership_politics);
        tvPersonalMembershipCompanyName = findViewById(R.id.tv_personal_membership_company_name);
        tvPersonalMembershipAddress = findViewById(R.id.tv_personal_membership_address);
        tvPersonalMembershipCurAddress = findViewById(R.id.tv_personal_membership_cur_address);
        tvPersonalMembershipTime = findViewById(R.id.tv_personal_membership_time);
        tvPersonalMembershipStatus = findViewById(R.id.tv_personal_membership_status);
        tvPersonalMembershipFailReason = findViewById(R.id.tv_personal_membership_fail_reason);
        tvPersonalMembershipEdit = findViewById(R.id.tv_personal_membership_edit);

        // Listeners are attached only after every view is found, because initListener dereferences
        // each one.
        initListener();

    }

    private void initListener() {
        unitBuildMeeting.setOnClickListener(this);
        personalMembership.setOnClickListener(this);
        tvCompanyEdit.setOnClickListener(this);
        tvPersonalMembershipEdit.setOnClickListener(this);
        // The filled-in cards are themselves click targets for a read-only view; setCompanyUnion
        // and setPersonalMembership turn their clickability on or off by review status.
        llCompanyUnionTrue.setOnClickListener(this);
        llPersonalMembershipTrue.setOnClickListener(this);
    }

    @Override
    protected String initToolBar(Toolbar toolbar) {
        return "我要入会";
    }

    @Override
    public void onClick(View v) {

        // The preference is read again on every click, so consent given in the dialog takes effect
        // without recreating the activity.
        SharedPreferences sp = getSharedPreferences("union", MODE_PRIVATE);
        isUnionAgree = sp.getBoolean("union_join_agree", false);

        switch (v.getId()) {
            case R.id.iv_unit_build_meeting://申请成立单位工会
                // Without consent, the dialog opens with type 1; after agreeing, that type becomes
                // the request code, matching the 1 used for the direct launch below.
                if (!isUnionAgree) {
                    showIsAgreeDialog(1);
                    return;
                }
                // A fresh founding application: the edit and check flags are both false and no
                // record is attached.
                Intent intent = new Intent(this, ApplyUnitBuildMeetingActivity.class);
                intent.putExtra("isBuildEdit", false);
                intent.putExtra("isBuildCheck", false);
                startActivityForResult(intent, 1);
                break;
            case R.id.iv_personal_membership://申请加入工会
                if (!isUnionAgree) {
                    showIsAgreeDialog(2);
                    return;
                }
                // The existing personal record, if any, is passed so the form can be prefilled;
                // with an empty or null list it stays null and no bundle is added.
                UnionMemberShip.UnionMemberShipData.WorkerPersonUnionList workerPersonUnionList = null;
                if (personUnionList != null && personUnionList.size() > 0) {
                    workerPersonUnionList = personUnionList.get(0);
                }

                startActivityForResult(false, false, workerPersonUnionList, 2);
                break;
            case R.id.tv_union_company_edit:
                // Editing the founding application sets isBuildEdit true and passes the first
                // record as a Serializable under "WorkerCompanyUnion".
                Intent intent1 = new Intent(this, ApplyUnitBuildMeetingActivity.class);
                intent1.putExtra("isBuildEdit", true);
                intent1.putExtra("isBuildCheck", false);
                Bundle bundle = new Bundle();
                bundle.putSerializable("WorkerCompanyUnion", companyUnionList.get(0));
                intent1.putExtras(bundle);
                startActivityForResult(intent1, 1);
                break;
            case R.id.tv_personal_membership_edit:
                startActivityForResult(true, false, personUnionList.get(0), 2);
                break;
            case R.id.ll_company_union_true:
                // Read-only view: both flags are true, and startActivity is used, so closing the
                // screen never triggers a reload.
                Intent intent3 = new Intent(this, ApplyUnitBuildMeetingActivity.class);
                intent3.putExtra("isBuildEdit", true);
                intent3.putExtra("isBuildCheck", true);
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("WorkerCompanyUnion", companyUnionList.get(0));
                intent3.putExtras(bundle2);
                startActivity(intent3);
                break;
            case R.id.ll_personal_membership_true:
                // Read-only personal view uses request code 3; onActivityResult checks only
                // resultCode, so any code reloads on RESULT_OK.
                startActivityForResult(true, true, personUnionList.get(0), 3);
                break;
            default:
        }

    }

    // 启动到申请加入工会的新页面
    public void startActivityForResult(boolean isPersonalEdit, boolean isPersonalCheck,
                                       UnionMemberShip.UnionMemberShipData.WorkerPersonUnionList workerPersonUnionList, int requestCode) {
        // Overloads Activity.startActivityForResult to build the personal-membership form intent
        // from two flags and an optional record. For example, applying with an empty list arrives
        // as (false, false, null, 2), and the intent carries only the two false flags.
        Intent intent2 = new Intent(this, ApplyJoinMembershipV2Activity.class);
        intent2.putExtra("isPersonalEdit", isPersonalEdit);
        intent2.putExtra("isPersonalCheck", isPersonalCheck);
        if (workerPersonUnionList != null) {
            Bundle bundle1 = new Bundle();
            bundle1.putSerializable("PersonUnionList", workerPersonUnionList);
            intent2.putExtras(bundle1);
        }
        startActivityForResult(intent2, requestCode);
    }

    /**
     * 数据加载
     */
    private void initData() {
        // Clearing first keeps repeated calls from onActivityResult from carrying over earlier
        // entries.
        params.clear();
        params.put("sid", user.sid);
        OkGoUtil.okGoPost(mActivity, "https://api.example:8089/fushionbaby-appnewGH/union/findUnion?", params, new OkGoUtil.OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // The body is parsed into UnionMemberShip; a responseCode of "0" selects the
                // branch that fills the cards, and any other code shows the error state.
                UnionMemberShip unionMemberShip = JSON.parseObject(response.body(), UnionMemberShip.class);
                if ("0".equals(unionMemberShip.getResponseCode())) {
                    emptyLayout.setErrorType(4);
                    companyUnionList = unionMemberShip.getData().getWorkerCompanyUnionList();
                    personUnionList = unionMemberShip.getData().getWorkerPersonUnionList();
                    // A non-empty list shows the record card, hides the placeholder and fills it.
                    // In the else branch only the placeholder's visibility is set.
                    if (companyUnionList != null && companyUnionList.size() > 0) {
                        llCompanyUnionTrue.setVisibility(View.VISIBLE);
                        llCompanyUnionFalse.setVisibility(View.GONE);
                        setCompanyUnion();
                    } else {
                        llCompanyUnionFalse.setVisibility(View.VISIBLE);
                    }

                    if (personUnionList != null && personUnionList.size() > 0) {
                        llPersonalMembershipTrue.setVisibility(View.VISIBLE);
                        llPersonalMembershipFalse.setVisibility(View.GONE);

                        //提交入会积分任务
                        FindPersonUnionInfo.uploadTaskEpoint(user.sid,"TASK_1");

                        setPersonalMembership();
                    } else {
                        llPersonalMembershipFalse.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A parsed but non-"0" response shows the rejected icon with the message
                    // "数据异常".
                    emptyLayout.setErrorType(5);
                    emptyLayout.setErrorImag(R.mipmap.icon_union_in_rejected);
                    emptyLayout.setErrorMessage("数据异常");
                }

            }

            @Override
            public void onError(Response<String> response) {
                // On network or HTTP failure, the body is logged under UnionCommon.TAG and the
                // empty layout shows a load-failure message instead of the cards.
                LogUtil.d(UnionCommon.TAG, response.body());
                emptyLayout.setErrorType(5);
                emptyLayout.setErrorImag(R.mipmap.icon_union_in_rejected);
                emptyLayout.setErrorMessage("网络原因加载失败");
            }
        });
    }

    private void setCompanyUnion() {
        // Called only after initData has checked that the list is non-empty, so get(0) has an
        // element; only the first company record is shown.
        UnionMemberShip.UnionMemberShipData.WorkerCompanyUnionList workerCompanyUnionList = companyUnionList.get(0);
        tvCompanyName.setText(workerCompanyUnionList.getCompanyName());
        tvUnionName.setText(workerCompanyUnionList.getUnionName());
        tvCreditCode.setText(workerCompanyUnionList.getCreditCode());
        tvContactName.setText(workerCompanyUnionList.getContactName());
        tvContactTel.setText(workerCompanyUnionList.getContactTel());
        // createTime is converted to a year-month-day string by TimeUtil.getYMDWord.
        tvCreateTime.setText(TimeUtil.getYMDWord(workerCompanyUnionList.getCreateTime()));

        // checkUp 0 means under review and 1 means handled; in both, the card stays clickable and
        // the edit link is hidden. For 2 (rejected), the card is not clickable and the reason is
        // shown; a failReason of "X" renders as "提示驳回原因：X". Any other value leaves the views as
        // they are.
        switch (workerCompanyUnionList.getCheckUp()) {
            case 0:
                llCompanyUnionTrue.setClickable(true);
                tvCompanyStatus.setText("状态：审核中");
                tvCompanyStatus.setTextColor(getResources().getColor(R.color.line_gary));
                tvCompanyEdit.setVisibility(View.GONE);
                tvCompanyFailReason.setVisibility(View.GONE);
                break;
            case 1:
                llCompanyUnionTrue.setClickable(true);
                tvCompanyStatus.setText("状态：已办理");
                tvCompanyStatus.setTextColor(getResources().getColor(R.color.union_red));
                tvCompanyEdit.setVisibility(View.GONE);
                break;
            case 2:
                llCompanyUnionTrue.setClickable(false);
                tvCompanyStatus.setText("状态：已驳回");
                tvCompanyStatus.setTextColor(getResources().getColor(R.color.line_gary));
                tvCompanyFailReason.setVisibility(View.VISIBLE);
                tvCompanyFailReason.setText(String.format("提示驳回原因：%s", workerCompanyUnionList.getFailReason()));

                break;
        }
    }

    private void setPersonalMembership() {
        // Same contract as setCompanyUnion: the caller guarantees a non-empty list and only the
        // first record fills the card.
        UnionMemberShip.UnionMemberShipData.WorkerPersonUnionList workerPersonUnionList = personUnionList.get(0);
        tvPersonalMembershipName.setText(workerPersonUnionList.getName());
        // Only 1 maps to "男"; every other value, including 0, displays "女".
        if (workerPersonUnionList.getSex() == 1) {
            tvPersonalMembershipSex.setText("男");
        } else {
            tvPersonalMembershipSex.setText("女");
        }
        tvPersonalMembershipNation.setText(workerPersonUnionList.getNation());
        tvPersonalMembershipPolitics.setText(workerPersonUnionList.getPolitics());
        tvPersonalMembershipCompanyName.setText(workerPersonUnionList.getWorkUnit());
        tvPersonalMembershipAddress.setText(workerPersonUnionList.getResidentCity());
        tvPersonalMembershipCurAddress.setText(workerPersonUnionList.getCurAddress());
        tvPersonalMembershipTime.setText(TimeUtil.getYMDWord(workerPersonUnionList.getCreateTime()));

        // The same three-state mapping as the company card, except that 1 reads "已入会" (joined) and
        // both non-rejected states also hide the failure reason.
        switch (workerPersonUnionList.getCheckUp()) {
            case 0:
                llPersonalMembershipTrue.setClickable(true);
                tvPersonalMembershipStatus.setText("状态：审核中");
                tvPersonalMembershipStatus.setTextColor(getResources().getColor(R.color.line_gary));
                tvPersonalMembershipEdit.setVisibility(View.GONE);
                tvPersonalMembershipFailReason.setVisibility(View.GONE);
                break;
            case 1:
                llPersonalMembershipTrue.setClickable(true);
                tvPersonalMembershipStatus.setText("状态：已入会");
                tvPersonalMembershipStatus.setTextColor(getResources().getColor(R.color.union_red));
                tvPersonalMembershipEdit.setVisibility(View.GONE);
                tvPersonalMembershipFailReason.setVisibility(View.GONE);
                break;
            case 2:
                llPersonalMembershipTrue.setClickable(false);
                tvPersonalMembershipStatus.setText("状态：已驳回");
                tvPersonalMembershipStatus.setTextColor(getResources().getColor(R.color.line_gary));
                tvPersonalMembershipFailReason.setVisibility(View.VISIBLE);
                tvPersonalMembershipFailReason.setText(String.format("提示驳回原因：%s", workerPersonUnionList.getFailReason()));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the launched form reports RESULT_OK; a cancelled form leaves the cards
        // unchanged.
        if (resultCode == RESULT_OK) {
            initData();
        }
    }

    /**
     * type picks the form opened after consent and is also its request code: 1 is the founding
     * application and 2 is personal membership.
     */
    private void showIsAgreeDialog(int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog dialog = builder.create();
        // The window background is fully transparent, so only the inflated layout's own background
        // is visible around the content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = View.inflate(this, R.layout.dialog_show_is_agree, null);
        TextView tvTitle;
        TextView tvBody;
        TextView tvProtocolAbandon;
        TextView tvProtocolAgree;
        tvTitle = view.findViewById(R.id.tv_dialog_title);
        tvTitle.setText("入会申请");
        tvBody = view.findViewById(R.id.tv_dialog_body);
        tvBody.setText(R.string.union_join_agree);
        dialog.setView(view);
        // Taps outside do not dismiss the dialog; the user must pick one of the two buttons, and
        // each one writes the preference.
        dialog.setCanceledOnTouchOutside(false);

        tvProtocolAbandon = view.findViewById(R.id.tv_protocol_abandon);
        tvProtocolAgree = view.findViewById(R.id.tv_protocol_agree);
        // Declining stores false, so the next apply click shows this dialog again.
        tvProtocolAbandon.setOnClickListener(v -> {
            dialog.dismiss();
            getSharedPreferences("union", MODE_PRIVATE).edit().putBoolean("union_join_agree", false).apply();
        });
        // Agreeing stores true before opening the form. apply() updates the in-memory value at
        // once, so the next onClick read already sees the consent.
        tvProtocolAgree.setOnClickListener(v -> {
            dialog.dismiss();
            getSharedPreferences("union", MODE_PRIVATE).edit().putBoolean("union_join_agree", true).apply();
            switch (type) {
                case 1:
                    Intent intent = new Intent(this, ApplyUnitBuildMeetingActivity.class);
                    intent.putExtra("isBuildEdit", false);
                    intent.putExtra("isBuildCheck", false);
                    startActivityForResult(intent, type);
                    break;
                case 2:
                    // This path opens the personal form with no record attached, unlike the direct
                    // click path, which passes the first entry of personUnionList.
                    Intent mIntent = new Intent(this, ApplyJoinMembershipV2Activity.class);
                    mIntent.putExtra("isPersonalEdit", false);
                    mIntent.putExtra("isPersonalCheck", false);
                    startActivityForResult(mIntent, type);
                    break;
            }
        });
        // The dialog is shown only after both button listeners are set, so neither button can be
        // pressed without its handler.
        dialog.show();
    }
}
