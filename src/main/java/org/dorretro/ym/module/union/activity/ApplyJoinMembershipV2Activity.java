/*
 * Collects a personal union-membership application in a form, checks it, and posts it to the
 * server once the user agrees in a confirmation dialog. Launch extras set the mode. An optional
 * serialized membership record drives the review-status display through its checkUp value,
 * isPersonalEdit pre-fills the form from that record, and isPersonalCheck locks the form for
 * viewing only. Work-resume and family entries come back from child activities through
 * onActivityResult into lists that back RecyclerView adapters, and they are serialized to JSON on
 * submit. A submit needs the key returned by getSmsCode, whose callback also starts a 60-second
 * countdown on the get-code button.
 */
package org.dorretro.ym.module.union.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dorretro.ym.R;
import org.dorretro.ym.common.http.OkGoUtil;
import org.dorretro.ym.common.util.RegexUtils;
import org.dorretro.ym.common.util.TimeUtil;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.personal.entry.Result;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.recruit.dialog.SelectDialogFragment;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.JsonUtil;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.StringUtils;
import org.dorretro.ym.module.union.BaseUnionActivity;
import org.dorretro.ym.module.union.bean.UnionMemberShip;
import org.dorretro.ym.module.union.bean.WorkExperience;
import org.dorretro.ym.module.union.util.ToastMyUtil;
import org.dorretro.ym.module.union.view.LoadingAlertDialog;

public class ApplyJoinMembershipV2Activity extends BaseUnionActivity implements View.OnClickListener {
    /**
     * Holds this activity so anonymous callbacks and the inner adapters can pass it as a Context
     * without writing the qualified outer this.
     */
    private Activity mActivity = this;

    private EditText name, etCompanyName, etPosition, etNation, etPolitics, etIdCard, etResidentCity,
            etCurAddress, etPersonalSpeciality, etContactTel, etSmsCode;
    private TextView tvEdu, tvDegree, sex, tvPersonWork, tvUnionUnitAdd, tvGetCode, tvUnionUnit, tvApplySubmit;
    private RecyclerView rvPersonWork;

    /**
     * Scratch list shared by every picker. Each onClick branch clears and refills it before
     * calling showDialog, so options from an earlier picker never carry over.
     */
    private ArrayList<String> strList = new ArrayList<>();
    /**
     * Own the entries shown by the adapters. They are filled from the record in setData, appended
     * to in onActivityResult, shrunk by the delete buttons, and serialized as workResume and
     * familyTies on submit.
     */
    private List<WorkExperience> workList, familyList;
    private WorkAdapter workAdapter;
    private FamilyAdapter familyAdapter;

    /**
     * Request body for the submit, filled by applySubmit and handed to the agreement dialog.
     */
    private HashMap<String, String> mParams;
    private User user;

    /**
     * Binding key returned by the SMS-code request. applySubmit refuses to submit while it is
     * empty and sends it as smsCodeBindingKey next to the typed code.
     */
    private String codeKey;
    /**
     * Set in applySubmit from the sex label: 1 for the male label, 2 for anything else.
     */
    private int sexId;
    /**
     * Comes from the record in setData or from the union picker result (request code 3). It stays
     * 0 if neither has run, and that 0 is what gets sent.
     */
    private int unionId;
    /**
     * countTime is the milliseconds left on the resend countdown. currentTime and clickTime only
     * serve to derive it: clickTime = now + 60000, so countTime = 60000.
     */
    private long countTime, currentTime, clickTime;
    private Handler handler;
    private LoadingAlertDialog mLoadingAlertDialog;

    private RelativeLayout rl_activity_join_membership_yzm;
    private View v_activity_join_membership_v;
    private boolean isPersonalEdit, isPersonalCheck;
    private RelativeLayout rl_sh_tg_view;
    private LinearLayout ll_ge_xx_data;
    /**
     * Stays -1 when no record was passed. In the onCreate switch, -1 and 2 both leave the default
     * form layout untouched.
     */
    private int checkUp = -1;
    private TextView tv_sh_tg, tv_jr_sh, tv_tx_xx, tv_name_view, tv_dw_view, tv_time_view;
    /**
     * Record passed by the caller; it may be null. setData and the edit-mode submit read it
     * directly, so isPersonalEdit is only valid when this record is supplied.
     */
    private UnionMemberShip.UnionMemberShipData.WorkerPersonUnionList workerPersonUnionList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_membership_v2);
        // The flags are read before initView because initView runs initData, which uses them to
        // decide whether to pre-fill and whether to lock the form.
        isPersonalEdit = getIntent().getBooleanExtra("isPersonalEdit", false);
        isPersonalCheck = getIntent().getBooleanExtra("isPersonalCheck", false);
        workerPersonUnionList = (UnionMemberShip.UnionMemberShipData.WorkerPersonUnionList) getIntent().getExtras().getSerializable("PersonUnionList");
        initView();
        // Default state is the editable form with the approved-summary panel hidden. Only checkUp
        // 1 flips this.
        rl_sh_tg_view.setVisibility(View.GONE);
        ll_ge_xx_data.setVisibility(View.VISIBLE);
        if (workerPersonUnionList != null) {
            checkUp = workerPersonUnionList.getCheckUp();
        }
        // checkUp 0 means under review: the step labels are recoloured and the submit button is
        // disabled and greyed. checkUp 1 means approved: the form is swapped for a summary of
        // name, union and creation date. Other values keep the form.
        switch (checkUp) {
            case 0:
                tv_tx_xx.setTextColor(Color.parseColor("#888888"));
                tv_tx_xx.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.rh_jt2),null);
                tv_jr_sh.setTextColor(Color.parseColor("#E22417"));
                tv_jr_sh.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.rh_jt1),null);
                // Turning off clickability stops tapping the button from reaching applySubmit
                // while the application is pending.
                tvApplySubmit.setClickable(false);
                tvApplySubmit.setBackgroundResource(R.drawable.background_view_rounded_middle_hui);
                tvApplySubmit.setText("审核中");
                break;
            case 1:
                tv_tx_xx.setTextColor(Color.parseColor("#888888"));
                tv_tx_xx.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.rh_jt2),null);
                tv_sh_tg.setTextColor(Color.parseColor("#E22417"));
                rl_sh_tg_view.setVisibility(View.VISIBLE);
                ll_ge_xx_data.setVisibility(View.GONE);

                String name = workerPersonUnionList.getName();
                String unionName = workerPersonUnionList.getUnionName();
                // TimeUtil.getYMDWord turns the record's creation time into the date text shown in
                // the summary.
                String ymdWord = TimeUtil.getYMDWord(workerPersonUnionList.getCreateTime());
                tv_name_view.setText("姓名："+name);
                tv_dw_view.setText("入会单位："+unionName);
                tv_time_view.setText("创建时间："+ymdWord);

                break;
            case 2:
                break;
        }
    }

    /**
     * Returns a fixed title string; the toolbar argument is not touched here.
     */
    @Override
    protected String initToolBar(Toolbar toolbar) {
        return "个人入会";
    }

    /**
     * Binds every view field, then wires listeners and runs initData. It must finish before
     * anything writes to these fields, because setData and viewProhibit fill and lock the views
     * bound here.
     */
    private void initView() {
        rl_sh_tg_view = findViewById(R.id.rl_sh_tg_view);
        ll_ge_xx_data = findViewById(R.id.ll_ge_xx_data);
        tv_sh_tg = findViewById(R.id.tv_sh_tg);
        tv_jr_sh = findViewById(R.id.tv_jr_sh);
        tv_tx_xx = findViewById(R.id.tv_tx_xx);
        tv_name_view = findViewById(R.id.tv_name_view);
        tv_dw_view = findViewById(R.id.tv_dw_view);
        tv_time_view = findViewById(R.id.tv_time_view);

        rl_activity_join_membership_yzm = findViewById(R.id.rl_activity_join_membership_yzm);
        v_activity_join_membership_v = findViewById(R.id.v_activity_join_membership_v);
        name = findViewById(R.id.et_join_union_name);
        sex = findViewById(R.id.tv_join_union_sex);
        etNation = findViewById(R.id.et_join_union_nation);
        tvEdu = findViewById(R.id.tv_join_union_edu);
        tvDegree = findViewById(R.id.tv_join_union_degree);
        etPolitics = findViewById(R.id.et_join_union_politics);
        etIdCard = findViewById(R.id.et_join_union_id_card);
        etResidentCity = findViewById(R.id.et_join_union_resident_city);
        etCurAddress = findViewById(R.id.et_join_union_cur_address);

        etCompanyName = findViewById(R.id.et_join_union_company_name);
        etPosition = findViewById(R.id.et_join_union_position);
        tvPersonWork = findViewById(R.id.tv_join_union_person_work);
        rvPersonWork = findViewById(R.id.rv_person_work);

        tvUnionUnit = findViewById(R.id.tv_join_union_unit);
        tvUnionUnitAdd = findViewById(R.id.tv_join_union_unit_add);
        etPersonalSpeciality = findViewById(R.id.et_personal_speciality);
        etContactTel = findViewById(R.id.et_join_union_contact_tel);
        etSmsCode = findViewById(R.id.et_union_sms_code);
        tvGetCode = findViewById(R.id.tv_get_sms_code);
        tvApplySubmit = findViewById(R.id.tv_unit_apply_submit);

        initListener();
        initData();
    }

    /**
     * Creates the handler, loading dialog, lists and adapters before setData, which appends to the
     * lists and notifies the adapters. viewProhibit runs after setData, so the pre-filled values
     * stay visible but cannot be edited.
     */
    private void initData() {
        handler = new Handler();
        mLoadingAlertDialog = new LoadingAlertDialog(this);
        // The stored user's sid goes with the SMS-code request, the submit and the post-submit
        // refresh.
        user = UserKeeper.readUser(this);
        mParams = new HashMap<>();
        workList = new ArrayList<>();
        familyList = new ArrayList<>();
        workAdapter = new WorkAdapter();
        rvPersonWork.setLayoutManager(new LinearLayoutManager(this));
        // With nested scrolling off, the list moves with the enclosing scrolling page instead of
        // scrolling on its own.
        rvPersonWork.setNestedScrollingEnabled(false);
        rvPersonWork.setAdapter(workAdapter);
        familyAdapter = new FamilyAdapter();

        if (isPersonalEdit) {
            setData();
        }
        if(isPersonalCheck){
            viewProhibit();
        }
    }

    /**
     * Copies the record into the form. A sex value of 1 shows the male label and any other value
     * the female one. Work resume and family ties are JSON arrays parsed by fastjson into
     * WorkExperience lists; an empty string skips parsing and leaves that list empty.
     */
    private void setData() {
        unionId = workerPersonUnionList.getUnionId();
        name.setText(workerPersonUnionList.getName());
        if (workerPersonUnionList.getSex() == 1) {
            sex.setText("男");
        } else {
            sex.setText("女");
        }
        etNation.setText(workerPersonUnionList.getNation());
        tvEdu.setText(workerPersonUnionList.getEdu());
        tvDegree.setText(workerPersonUnionList.getDegree());
        etPolitics.setText(workerPersonUnionList.getPolitics());
        etIdCard.setText(workerPersonUnionList.getIdCard());
        etResidentCity.setText(workerPersonUnionList.getResidentCity());
        etCurAddress.setText(workerPersonUnionList.getCurAddress());
        etCompanyName.setText(workerPersonUnionList.getWorkUnit());
        tvUnionUnit.setText(workerPersonUnionList.getUnionName());
        etPersonalSpeciality.setText(workerPersonUnionList.getSpecialities());
        etContactTel.setText(workerPersonUnionList.getTel());
        if (!StringUtils.isEmpty(workerPersonUnionList.getWorkResume())) {
            List<WorkExperience> workExperiences = JSON.parseArray(workerPersonUnionList.getWorkResume(), WorkExperience.class);
            workList.addAll(workExperiences);
            workAdapter.notifyDataSetChanged();
        }

        if (!StringUtils.isEmpty(workerPersonUnionList.getFamilyTies())) {
            List<WorkExperience> workExperiences = JSON.parseArray(workerPersonUnionList.getFamilyTies(), WorkExperience.class);
            familyList.addAll(workExperiences);
            familyAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Only pickers and buttons get the click listener; the edit texts are typed into directly.
     */
    private void initListener() {
        sex.setOnClickListener(this);
        tvEdu.setOnClickListener(this);
        tvDegree.setOnClickListener(this);
        tvPersonWork.setOnClickListener(this);
        tvUnionUnitAdd.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        tvApplySubmit.setOnClickListener(this);

    }

    /**
     * Dispatches by view id. Picker branches refill strList with fixed options, and the choice is
     * written into the tapped TextView, where applySubmit reads it back. The work-resume and
     * union-unit branches start child activities with request codes 1 and 3, whose results are
     * handled in onActivityResult.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_sms_code:
                // The code is requested only when the phone field has text after trimming.
                // getSmsCode then sends the field's trimmed text.
                if (!StringUtils.isEmpty(etContactTel.getText().toString().trim())) {
                    getSmsCode();
                } else {
                    toast("请输入联系人电话");
                }
                break;
            case R.id.tv_join_union_degree:
                strList.clear();
                strList.add("博士后");
                strList.add("博士");
                strList.add("硕士");
                strList.add("学士");
                strList.add("无");
                showDialog(tvDegree, strList);
                break;
            case R.id.tv_join_union_edu:
                strList.clear();
                strList.add("博士后");
                strList.add("博士研究生");
                strList.add("硕士研究生");
                strList.add("本科");
                strList.add("大专");
                strList.add("中专");
                strList.add("高中");
                strList.add("初中");
                strList.add("小学");
                showDialog(tvEdu, strList);
                break;

            case R.id.tv_join_union_person_work:
                Intent intent = new Intent(this, JoinMembershipInfoActivity.class);
                intent.putExtra("isWork", true);
                intent.putExtra("title", "工作简历");
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_join_union_sex:
                strList.clear();
                strList.add("男");
                strList.add("女");
                showDialog(sex, strList);
                break;
            case R.id.tv_join_union_unit_add:
                startActivityForResult(new Intent(this, UnionListActivity.class), 3);
                break;
            case R.id.tv_unit_apply_submit:
                applySubmit();
                break;
        }
    }

    /**
     * Makes the form read-only. Edit texts lose cursor and focus, pickers and buttons stop
     * responding to taps, and the SMS-code row and its divider are hidden.
     */
    private void viewProhibit() {
        editTextProhibit(name);
        editTextProhibit(etNation);
        editTextProhibit(etPolitics);
        editTextProhibit(etIdCard);
        editTextProhibit(etResidentCity);
        editTextProhibit(etCurAddress);
        editTextProhibit(etCompanyName);
        editTextProhibit(etPersonalSpeciality);
        editTextProhibit(etContactTel);
        editTextProhibit(etSmsCode);
        editTextProhibit(etPosition);
        editTextProhibit(etCompanyName);
        sex.setClickable(false);
        tvEdu.setClickable(false);
        tvDegree.setClickable(false);
        tvUnionUnitAdd.setClickable(false);
        tvPersonWork.setClickable(false);
        tvGetCode.setClickable(false);
        // INVISIBLE rather than GONE keeps the space these views occupy, so the rest of the layout
        // does not shift.
        rl_activity_join_membership_yzm.setVisibility(View.INVISIBLE);
        v_activity_join_membership_v.setVisibility(View.INVISIBLE);
    }

    /**
     * Reads every field and checks them in a fixed order: name, sex, ID card, union, phone, code,
     * key. The first failure shows a toast and stops, so an empty name is reported even if
     * everything else is also empty. Nothing is sent here; passing all checks only opens the
     * agreement dialog.
     */
    private void applySubmit() {
        String myName = name.getText().toString(), nation = etNation.getText().toString(),
                edu = tvEdu.getText().toString(),
                degree = tvDegree.getText().toString(),
                politics = etPolitics.getText().toString(),
                idCard = etIdCard.getText().toString(),
                residentCity = etResidentCity.getText().toString(),
                curAddress = etCurAddress.getText().toString(),
                companyName = etCompanyName.getText().toString(),
                unionUnit = tvUnionUnit.getText().toString(),
                personalSpeciality = etPersonalSpeciality.getText().toString(),
                contactTel = etContactTel.getText().toString().trim(),
                smsCode = etSmsCode.getText().toString();

        if (StringUtils.isEmpty(myName)) {
            toast("请输入姓名");
        } else if (StringUtils.isEmpty(sex.getText().toString())) {
            toast("请选择性别");
        } else {
            // Sex has already been checked as non-empty. The male label maps to 1, and any other
            // label, normally the female one from the picker, maps to 2.
            if ("男".equals(sex.getText().toString())) {
                sexId = 1;
            } else {
                sexId = 2;
            }

            if (StringUtils.isEmpty(idCard)) {
                toast("请输入身份证号码");
            } else if (idCard.length() != 18) {
                toast("身份证号码有误");
            } else if (StringUtils.isEmpty(unionUnit)) {
                toast("选择入会单位");
            } else if (StringUtils.isEmpty(contactTel)) {
                toast("请输入联系人电话");
            } else if (!RegexUtils.isMobileExact(contactTel)) {
                toast("请输入正确手机号");
            } else if (StringUtils.isEmpty(smsCode)) {
                toast("请输入验证码");
            } else if (StringUtils.isEmpty(codeKey)) {
                toast("请获取短信验证码");
            } else {
                mParams.put("sid", user.sid);
                // When editing, the existing record's id identifies the application to update; a
                // new application sends -1 instead.
                if (isPersonalEdit) {
                    mParams.put("personUnionId", workerPersonUnionList.getId() + "");
                } else {
                    mParams.put("personUnionId", "-1");
                }
                mParams.put("unionId", unionId + "");
                mParams.put("sex", sexId + "");
                mParams.put("name", myName);
                mParams.put("nation", nation);
                mParams.put("edu", edu);
                mParams.put("degree", degree);
                mParams.put("politics", politics);
                mParams.put("idCard", idCard);
                mParams.put("tel", contactTel);
                mParams.put("residentCity", residentCity);
                mParams.put("curAddress", curAddress);
                mParams.put("workUnit", companyName);
                mParams.put("position", etPosition.getText().toString());
                mParams.put("specialities", personalSpeciality);
                mParams.put("sourceCode", "2");
                mParams.put("smsCode", smsCode);
                mParams.put("smsCodeBindingKey", codeKey);
                // Entries are serialized through JsonUtil, the same list shape that setData later
                // parses back with fastjson.
                mParams.put("workResume", JsonUtil.entityToJson(workList));
                mParams.put("familyTies", JsonUtil.entityToJson(familyList));
                showIsAgreeDialog(mParams);
            }
        }
    }

    /**
     * Builds an AlertDialog with a transparent window background (Color.TRANSPARENT) and a custom
     * agreement layout. It cannot be dismissed by tapping outside. The buttons are looked up after
     * show(), once the dialog's content view exists. Only the agree button leads to submitApply.
     */
    private void showIsAgreeDialog(HashMap<String, String> mParams) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = View.inflate(this, R.layout.dialog_show_is_agree, null);
        dialog.setView(view);
        //点击外部消失的设置,默认可取消
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        //取消按钮
        dialog.findViewById(R.id.tv_protocol_abandon).setOnClickListener(v -> {
            dialog.dismiss();
        });
        //同意申请
        dialog.findViewById(R.id.tv_protocol_agree).setOnClickListener(v -> {
            dialog.dismiss();
            submitApply(mParams);
        });
    }

    /**
     * Posts the collected fields. Response code "0" counts as success: a personal-union-info
     * refresh is fired with the sid, RESULT_OK is returned to the caller, and the activity closes.
     * Any other code shows the server's msg. A failed request shows a generic failure toast and
     * keeps the form open.
     */
    private void submitApply(HashMap<String, String> mParams) {
        OkGoUtil.okGoPost(mActivity, "https://app.example:8089/app/union/addPersonUnion", mParams, new OkGoUtil.OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Result result = JSON.parseObject(response.body(), Result.class);
                if ("0".equals(result.responseCode)) {
                    // Reuses the separate small params map, cleared first, so the refresh request
                    // carries only the sid and none of the submit fields.
                    params.clear();
                    params.put("sid", user.sid);
                    OkGoUtil.personalUnionInfo(mActivity, params, null);
                    ToastMyUtil.showToast(mActivity, "提交成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastMyUtil.showToast(mActivity, result.msg);
                }
            }

            @Override
            public void onError(Response<String> response) {
                ToastMyUtil.showToast(mActivity, "请求失败");
            }
        });
    }

    /**
     * Shows a bottom selection fragment listing the given strings. The tapped string is written
     * into the target TextView and the fragment is dismissed.
     */
    private void showDialog(TextView textView, ArrayList<String> strings) {
        SelectDialogFragment selectDialogFragment = SelectDialogFragment.newInstance(strings);
        selectDialogFragment.setOnClickListener((str, dialog) -> {
            textView.setText(str);
            dialog.dismiss();
        });
        selectDialogFragment.show(getSupportFragmentManager(), "bottom_dialog");
    }

    /**
     * Sends the sid and phone to the SMS-code endpoint, with the loading dialog shown through
     * OkGoUtil. The callback only runs with a returned key, so the countdown starts only after a
     * successful request.
     */
    private void getSmsCode() {
        OkGoUtil.getSmsCode(mActivity, "https://app.example:8089/app/union/getUnionSmsCode", user.sid, etContactTel.getText().toString().trim(), mLoadingAlertDialog, (code) -> {
            codeKey = code;
            ToastMyUtil.showToast(mActivity, "验证码将会稍后发送到该手机号码上");
            currentTime = System.currentTimeMillis();
            clickTime = currentTime + 60000;
            // Always 60000 ms, because clickTime is currentTime + 60000. The countdown therefore
            // starts from 60 seconds.
            countTime = clickTime - currentTime;
            handler.removeCallbacks(runnable);
            handler.post(runnable);
        });
    }

    /**
     * Small map for the post-submit refresh request, kept apart from mParams.
     */
    private Map<String, String> params = new HashMap<>(2);

    /**
     * Each tick shows the remaining whole seconds, subtracts 1000 and reposts itself one second
     * later. Starting from 60000, the label reads 60s, 59s, …, 1s. When countTime reaches 0, the
     * original label is restored and any pending copy of this runnable is removed.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (countTime > 0) {
                tvGetCode.setText((countTime / 1000) + "s重发");
                countTime = countTime - 1000;
                handler.postDelayed(this, 1000);
            } else {
                tvGetCode.setText("发送验证码");
                handler.removeCallbacks(runnable);
            }
        }
    };

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * Only RESULT_OK results are used. Code 1 appends a work entry parsed from workJson, code 2
     * appends a family entry from familyJson, and code 3 sets the union name and unionId,
     * defaulting to 0 if the extra is absent. A cancelled child activity leaves everything as it
     * was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    String workJson = data.getStringExtra("workJson");
                    // Logs the raw work JSON returned by the child activity under the WJC tag.
                    Log.e("WJC", "获取返回的json" + workJson);
                    WorkExperience workExperience = JsonUtil.jsonToEntity(workJson, WorkExperience.class);
                    workList.add(workExperience);
                    workAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    String familyJson = data.getStringExtra("familyJson");
                    WorkExperience familyExperience = JsonUtil.jsonToEntity(familyJson, WorkExperience.class);
                    familyList.add(familyExperience);
                    familyAdapter.notifyDataSetChanged();
                    break;
                case 3:
                    String companyUnit = data.getStringExtra("companyName");
                    tvUnionUnit.setText(companyUnit);
                    unionId = data.getIntExtra("unionId", 0);
                    break;
            }
        }
    }

    /**
     * The text stays visible and unchanged, but the field can no longer take focus or show a
     * cursor, so it cannot be edited.
     */
    private void editTextProhibit(EditText view) {
        view.setCursorVisible(false);//设置输入框中的光标不可见
        view.setFocusable(false);//无焦点
        view.setFocusableInTouchMode(false);//触摸时也得不到焦点
    }

    /**
     * Renders workList using the shared item layout: company name, "start - end" period and
     * position. Each row's delete icon edits the same list the submit serializes.
     */
    class WorkAdapter extends RecyclerView.Adapter<WorkAdapter.ViewHolder> {
        @Override
        public WorkAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new WorkAdapter.ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_work_experience, parent, false));
        }

        @Override
        public void onBindViewHolder(WorkAdapter.ViewHolder holder, int position) {
            WorkExperience workExperience = workList.get(position);
            holder.name.setText(workExperience.getCompanyName());
            holder.time.setText(workExperience.getStart() + " - " + workExperience.getEnd());
            holder.position.setText(workExperience.getPosition());
            // Deletion is ignored in read-only mode. Otherwise the entry at the bound position is
            // removed and the whole list is refreshed, which rebinds every row.
            holder.workDel.setOnClickListener((v) -> {
                if (!isPersonalCheck) {
                    workList.remove(position);
                    workAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return workList.size();
        }

        /**
         * Caches the row's three text views and delete icon so binding does not repeat the view
         * lookups.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView name;
            private final TextView time;
            private final TextView position;
            private final ImageView workDel;

            public ViewHolder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.tv_work_company);
                time = itemView.findViewById(R.id.tv_work_time);
                position = itemView.findViewById(R.id.tv_work_position);
                workDel = itemView.findViewById(R.id.iv_work_del);
            }
        }
    }

    /**
     * Renders familyList with the work-item layout, putting the contact name, relation and contact
     * phone in the company, time and position slots with their own label prefixes.
     */
    class FamilyAdapter extends RecyclerView.Adapter<FamilyAdapter.ViewHolder> {
        @Override
        public FamilyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FamilyAdapter.ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_work_experience, parent, false));
        }

        @Override
        public void onBindViewHolder(FamilyAdapter.ViewHolder holder, int position) {
            WorkExperience workExperience = familyList.get(position);
            holder.name.setText("姓名：" + workExperience.getContactName());
            holder.time.setText("关系：" + workExperience.getRelation());
            holder.position.setText(workExperience.getContactTel());
            // Same read-only guard as the work list. A removal here changes what is serialized as
            // familyTies on submit.
            holder.workDel.setOnClickListener((v) -> {
                if (!isPersonalCheck) {
                    familyList.remove(position);
                    familyAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return familyList.size();
        }

        /**
         * Looks up the same view ids as the work holder because both adapters inflate the same
         * item layout.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView name;
            private final TextView time;
            private final TextView position;
            private final ImageView workDel;

            public ViewHolder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.tv_work_company);
                time = itemView.findViewById(R.id.tv_work_time);
                position = itemView.findViewById(R.id.tv_work_position);
                workDel = itemView.findViewById(R.id.iv_work_del);
            }
        }
    }
}
