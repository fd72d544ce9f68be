/*
 * Collects a personal trade-union membership application: text fields, pickers for sex, education
 * and degree, two lists of work-history and family entries each added from a child screen, a
 * chosen union unit, and an SMS verification code. onCreate reads the intent flags, then initView
 * binds views, wires listeners and calls initData, which builds the lists and adapters. In edit
 * mode initData fills the form from a passed record, and in check mode it then locks the form
 * read-only. Submitting runs applySubmit validation, then an agreement dialog, then an HTTP POST.
 * On success it refreshes the personal union info and finishes with RESULT_OK.
 */
package org.dorretro.ym.module.union.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.common.http.OkGoUtil;
import org.dorretro.ym.common.util.RegexUtils;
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

/**
 * @desc:个人入会申请页面
 */

public class ApplyJoinMembershipActivity extends BaseUnionActivity implements View.OnClickListener {
    private EditText etPolitics;
    private EditText name;
    private TextView sex;
    private EditText etNation;
    private TextView tvEdu;
    private TextView tvDegree;
    private EditText etIdCard;
    private EditText etResidentCity;
    private EditText etCurAddress;
    private EditText etCompanyName;
    private EditText etPosition;
    private TextView tvPersonWork;
    private RecyclerView rvPersonWork;
    private WorkAdapter workAdapter;
    private List<WorkExperience> workList;
    private TextView tvFamily;
    private RecyclerView rvFamily;
    private List<WorkExperience> familyList;
    private FamilyAdapter familyAdapter;
    private TextView tvUnionUnit;
    private TextView tvUnionUnitAdd;
    private EditText etPersonalSpeciality;
    private EditText etContactTel;
    private EditText etSmsCode;
    private TextView tvGetCode;
    private TextView tvApplySubmit;
    private Activity mActivity = this;
    private User user;
    private LoadingAlertDialog mLoadingAlertDialog;
    /**
     * Binding key returned by the SMS request. applySubmit refuses to submit until it is set, and
     * it is sent as smsCodeBindingKey next to the typed code.
     */
    private String codeKey;
    /**
     * Form parameters, reused on every submit attempt; each attempt overwrites the same keys
     * before the agreement dialog is shown.
     */
    private HashMap<String, String> mParams;
    /**
     * Milliseconds left on the resend countdown. getSmsCode sets it and the countdown runnable
     * lowers it by 1000 per tick.
     */
    private long countTime;
    private long currentTime;
    private long clickTime;
    private Handler handler;
    /**
     * Target union id, taken from the edit record or from the union picker result. It stays at the
     * int default 0 if neither has supplied one.
     */
    private int unionId;
    /**
     * 1 when the sex picker shows 男, 2 for anything else. It is derived in applySubmit, matching
     * the 1 = 男 reading in setData.
     */
    private int sexId;
    /**
     * Single option list shared by all three pickers; each picker case clears it before refilling
     * it.
     */
    private ArrayList<String> strList = new ArrayList<>();
    /**
     * Edit mode: the form is prefilled from workerPersonUnionList and the submit sends that
     * record's id.
     */
    private boolean isPersonalEdit;
    /**
     * Check mode: the form is shown read-only, and the delete icons in both lists are ignored.
     */
    private boolean isPersonalCheck;
    private UnionMemberShip.UnionMemberShipData.WorkerPersonUnionList workerPersonUnionList;
    private RelativeLayout rl_activity_join_membership_yzm;
    private View v_activity_join_membership_v;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_membership);
        // The flags are read before initView because initData, reached from initView, branches on
        // both of them.
        isPersonalEdit = getIntent().getBooleanExtra("isPersonalEdit", false);
        isPersonalCheck = getIntent().getBooleanExtra("isPersonalCheck", false);
        if (isPersonalEdit) {
            // Read only in edit mode; setData later takes every prefilled value from this record,
            // so edit mode expects the PersonUnionList extra.
            workerPersonUnionList = (UnionMemberShip.UnionMemberShipData.WorkerPersonUnionList)
                    getIntent().getExtras().getSerializable("PersonUnionList");
        }
        initView();
    }

    private void initData() {
        handler = new Handler();
        mLoadingAlertDialog = new LoadingAlertDialog(this);
        // The stored user's sid is sent with both the SMS request and the application.
        user = UserKeeper.readUser(this);
        mParams = new HashMap<>();
        workList = new ArrayList<>();
        familyList = new ArrayList<>();
        workAdapter = new WorkAdapter();
        rvPersonWork.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is turned off so the short lists do not run their own scrolling inside
        // the page.
        rvPersonWork.setNestedScrollingEnabled(false);
        rvPersonWork.setAdapter(workAdapter);

        familyAdapter = new FamilyAdapter();
        rvFamily.setLayoutManager(new LinearLayoutManager(this));
        rvFamily.setNestedScrollingEnabled(false);
        rvFamily.setAdapter(familyAdapter);

        // setData has to run after the lists and adapters above exist, because it appends parsed
        // entries to them and notifies the adapters.
        if (isPersonalEdit) {
            setData();
        }

        // Locking comes after setData, so an existing record is filled in first and then frozen
        // for viewing.
        if (isPersonalCheck) {
            viewProhibit();
        }
    }

    @Override
    protected String initToolBar(Toolbar toolbar) {

        return "个人入会";
    }

    private void initView() {
        rl_activity_join_membership_yzm = (RelativeLayout) findViewById(R.id.rl_activity_join_membership_yzm);
        v_activity_join_membership_v = findViewById(R.id.v_activity_join_membership_v);
        name = (EditText) findViewById(R.id.et_join_union_name);
        sex = (TextView) findViewById(R.id.tv_join_union_sex);

        etNation = (EditText) findViewById(R.id.et_join_union_nation);
        tvEdu = (TextView) findViewById(R.id.tv_join_union_edu);
        tvDegree = (TextView) findViewById(R.id.tv_join_union_degree);
        etPolitics = (EditText) findViewById(R.id.et_join_union_politics);
        etIdCard = (EditText) findViewById(R.id.et_join_union_id_card);
        etResidentCity = (EditText) findViewById(R.id.et_join_union_resident_city);
        etCurAddress = (EditText) findViewById(R.id.et_join_union_cur_address);
        etCompanyName = (EditText) findViewById(R.id.et_join_union_company_name);
        etPosition = (EditText) findViewById(R.id.et_join_union_position);

        tvPersonWork = (TextView) findViewById(R.id.tv_join_union_person_work);
        rvPersonWork = (RecyclerView) findViewById(R.id.rv_person_work);
        tvFamily = (TextView) findViewById(R.id.tv_join_union_family);
        rvFamily = (RecyclerView) findViewById(R.id.rv_family);

        tvUnionUnit = (TextView) findViewById(R.id.tv_join_union_unit);
        tvUnionUnitAdd = (TextView) findViewById(R.id.tv_join_union_unit_add);
        etPersonalSpeciality = (EditText) findViewById(R.id.et_personal_speciality);

        etContactTel = (EditText) findViewById(R.id.et_join_union_contact_tel);
        etSmsCode = (EditText) findViewById(R.id.et_union_sms_code);
        tvGetCode = (TextView) findViewById(R.id.tv_get_sms_code);
        tvApplySubmit = (TextView) findViewById(R.id.tv_unit_apply_submit);

        // Listeners are attached before initData, and initData relies on the RecyclerViews found
        // above.
        initListener();
        initData();
    }

    private void setData() {
        unionId = workerPersonUnionList.getUnionId();
        name.setText(workerPersonUnionList.getName());
        // A stored sex of 1 shows 男 and any other value shows 女, the reverse of the sexId mapping
        // used at submit.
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

        // Work history is stored as a JSON array string. It is parsed into WorkExperience entries
        // and appended to workList, the same shape that applySubmit serialises back.
        if (!StringUtils.isEmpty(workerPersonUnionList.getWorkResume())) {
            List<WorkExperience> workExperiences = JSON.parseArray(workerPersonUnionList.getWorkResume(), WorkExperience.class);
            workList.addAll(workExperiences);
            workAdapter.notifyDataSetChanged();
        }
        if (!StringUtils.isEmpty(workerPersonUnionList.getFamilyTies())) {
            // Family ties reuse the WorkExperience class, which uses the contact name, relation
            // and phone fields.
            List<WorkExperience> experiences = JSON.parseArray(workerPersonUnionList.getFamilyTies(), WorkExperience.class);
            familyList.addAll(experiences);
            familyAdapter.notifyDataSetChanged();
        }
    }

    private void initListener() {
        sex.setOnClickListener(this);
        tvEdu.setOnClickListener(this);
        tvDegree.setOnClickListener(this);
        tvPersonWork.setOnClickListener(this);
        tvFamily.setOnClickListener(this);
        tvUnionUnitAdd.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        tvApplySubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_join_union_sex:
                // The list is cleared first so each picker shows only its own options, not
                // leftovers from the previous picker.
                strList.clear();
                strList.add("男");
                strList.add("女");
                showDialog(sex, strList);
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
            case R.id.tv_join_union_degree:
                strList.clear();
                strList.add("博士后");
                strList.add("博士");
                strList.add("硕士");
                strList.add("学士");
                strList.add("无");
                showDialog(tvDegree, strList);
                break;
            case R.id.tv_join_union_person_work:
                // Request code 1 means work history, 2 means a family member and 3 means the union
                // unit; onActivityResult dispatches on these same codes.
                Intent intent = new Intent(this, JoinMembershipInfoActivity.class);
                intent.putExtra("isWork", true);
                intent.putExtra("title", "工作简历");
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_join_union_family:
                Intent intent1 = new Intent(this, JoinMembershipInfoActivity.class);
                intent1.putExtra("isWork", false);
                intent1.putExtra("title", "添加家庭成员");
                startActivityForResult(intent1, 2);
                break;
            case R.id.tv_join_union_unit_add:
                startActivityForResult(new Intent(this, UnionListActivity.class), 3);
                break;
            case R.id.tv_get_sms_code:
                // The phone is trimmed only for this emptiness check, so a blank-only entry is
                // rejected, but getSmsCode sends the untrimmed text.
                if (StringUtils.isEmpty(etContactTel.getText().toString().trim())) {
                    toast("请输入联系人电话");
                } else {
                    getSmsCode();
                }
                break;
            case R.id.tv_unit_apply_submit:
                applySubmit();
                break;
        }
    }

    /**
     * Freezes the form for viewing. EditTexts lose focus and cursor, pickers and buttons stop
     * responding, and the submit button and SMS row are hidden with INVISIBLE, so they keep their
     * space in the layout.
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
        tvFamily.setClickable(false);
        tvGetCode.setClickable(false);
        tvApplySubmit.setClickable(false);
        tvApplySubmit.setVisibility(View.INVISIBLE);
        rl_activity_join_membership_yzm.setVisibility(View.INVISIBLE);
        v_activity_join_membership_v.setVisibility(View.INVISIBLE);
    }

    /**
     * Checks the fields in a fixed order and toasts only the first failure, so the user fixes one
     * field at a time; nothing is sent until every check passes.
     */
    private void applySubmit() {
        String myName = name.getText().toString();
        String nation = etNation.getText().toString();
        String edu = tvEdu.getText().toString();
        String degree = tvDegree.getText().toString();
        String politics = etPolitics.getText().toString();
        String idCard = etIdCard.getText().toString();
        String residentCity = etResidentCity.getText().toString();
        String curAddress = etCurAddress.getText().toString();
        String companyName = etCompanyName.getText().toString();
        String unionUnit = tvUnionUnit.getText().toString();
        String personalSpeciality = etPersonalSpeciality.getText().toString();
        String contactTel = etContactTel.getText().toString();
        String smsCode = etSmsCode.getText().toString();
        if (StringUtils.isEmpty(myName)) {
            toast("请输入姓名");
        } else if (StringUtils.isEmpty(nation)) {
            toast("请输入名族");
        } else if (StringUtils.isEmpty(sex.getText().toString())) {
            toast("请选择性别");
        } else {
            // Sex is known to be non-empty at this point, so anything other than 男 maps to 2.
            if ("男".equals(sex.getText().toString())) sexId = 1;
            else sexId = 2;
            if (StringUtils.isEmpty(edu)) {
                toast("请选择学历");
            } else if (StringUtils.isEmpty(degree)) {
                toast("请选择学位");
            } else if (StringUtils.isEmpty(politics)) {
                toast("请输入政治面貌");
            } else if (StringUtils.isEmpty(idCard)) {
                toast("请输入身份证号码");
            } else if (idCard.length() != 18) {
                toast("身份证号码有误");
            } else if (StringUtils.isEmpty(residentCity)) {
                toast("请输入户口所在地");
            } else if (StringUtils.isEmpty(curAddress)) {
                toast("请输入现居住地");
            } else if (StringUtils.isEmpty(companyName)) {
                toast("请输入单位名称");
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
                // An existing record sends its own id, so the server treats the request as an
                // update; a new application sends -1.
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

                // Both lists are serialised to JSON strings, the same format setData parses when
                // it prefills a record.
                mParams.put("workResume", JsonUtil.entityToJson(workList));
                mParams.put("familyTies", JsonUtil.entityToJson(familyList));
                showIsAgreeDialog(mParams);
            }
        }
    }

    /**
     * Asks the user to accept an agreement before sending. Only the agree button goes on to
     * submitApply; abandon just closes the dialog and leaves the form and mParams as they are.
     */
    private void showIsAgreeDialog(HashMap<String, String> mParams) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(ApplyJoinMembershipActivity.this);
        final AlertDialog dialog = builder.create();
        // The window background is made transparent, so only the custom layout's own background
        // shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        View dialogView = View.inflate(ApplyJoinMembershipActivity.this, R.layout.dialog_show_is_agree, null);
        dialog.setView(dialogView);
        // Touching outside does not dismiss the dialog, which forces an explicit agree or abandon.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The buttons are looked up after show(), once the dialog's content view has been
        // installed.
        dialog.findViewById(R.id.tv_protocol_abandon).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.tv_protocol_agree).setOnClickListener(v -> {
            dialog.dismiss();
            submitApply(mParams);
        });
    }

    /**
     * Posts the parameters as form fields. The callback toasts on a transport failure and
     * otherwise decides by the parsed Result.
     */
    private void submitApply(HashMap<String, String> mParams) {
        OkHttpUtils
                .post()
                .url("https://api.union-app.example:8089/fushionbaby-appnewGH/union/addPersonUnion")
                .params(mParams)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toast("请求失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Result result = JSON.parseObject(response, Result.class);
                        // A responseCode of "0" counts as success; any other code shows the
                        // server's msg and keeps the screen open for another try.
                        if ("0".equals(result.responseCode)) {
                            // This uses the separate params map, not mParams: it is cleared and
                            // refilled with only the sid to refresh the user's personal union
                            // info.
                            params.clear();
                            params.put("sid", user.sid);
                            OkGoUtil.personalUnionInfo(mActivity, params, null);
                            toast("提交成功");
                            // RESULT_OK tells the calling screen that an application was saved
                            // before this screen closes.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            toast(result.msg);
                        }
                    }
                });
    }

    /**
     * The picked string is written straight into the target TextView, and applySubmit later reads
     * it back from that view's text.
     */
    private void showDialog(final TextView textView, ArrayList<String> strings) {
        SelectDialogFragment selectDialogFragment = SelectDialogFragment.newInstance(strings);
        selectDialogFragment.setOnClickListener((str, dialog) -> {
            textView.setText(str);
            dialog.dismiss();
        });
        selectDialogFragment.show(getSupportFragmentManager(), "bottom_dialog");
    }

    private void getSmsCode() {
        // The callback receives the binding key only after the request succeeds; the loading
        // dialog is handed to OkGoUtil.
        OkGoUtil.getSmsCode(mActivity,
                "https://api.union-app.example:8089/fushionbaby-appnewGH/union/getUnionSmsCode",
                user.sid,
                etContactTel.getText().toString(),
                mLoadingAlertDialog,
                code -> {
                    codeKey = code;
                    ToastMyUtil.showToast(mActivity, "验证码将会稍后发送到该手机号码上");
                    currentTime = System.currentTimeMillis();
                    // clickTime is now plus 60000 ms, so countTime becomes 60000.
                    clickTime = currentTime + 60 * 1000;
                    countTime = clickTime - currentTime;
                    // The first tick runs at once through the main-thread handler. The label then
                    // shows 60s重发, 59s重发 … 1s重发 once per second, and on the tick after that it
                    // resets.
                    tvGetCode.setEnabled(false);
                    handler.removeCallbacks(runnable);
                    handler.post(runnable);
                });
    }

    /**
     * 倒计时
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Shows the remaining whole seconds and then subtracts a second. For example, 3000
            // shows 3s重发 and becomes 2000; at 0 the label resets and no further tick is queued.
            if (countTime > 0) {
                tvGetCode.setText(countTime / 1000 + "s重发");
                countTime -= 1000;
                handler.postDelayed(this, 1000);
            } else {
                tvGetCode.setText("发送验证码");
                tvGetCode.setEnabled(true);
                // Removes any copy of this runnable still queued, which ends the countdown.
                handler.removeCallbacks(runnable);
            }
        }
    };

    /**
     * Used only for the personal-info refresh after a successful submit; it holds just the sid.
     */
    private Map<String, String> params = new HashMap<>(2);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so backing out of a child screen leaves the lists and union
        // unit unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    String workJson = data.getStringExtra("workJson");
                    Log.e("WJC", "获取返回的json" + workJson);
                    // Each successful return adds exactly one entry parsed from the returned JSON,
                    // so adding twice gives two entries.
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
                    // unionId falls back to 0 if the picker returns no unionId extra, while the
                    // unit name is still shown.
                    unionId = data.getIntExtra("unionId", 0);
                    break;
            }
        }
    }

    /**
     * All three calls are used together: focusability is turned off for both key and touch focus
     * so the keyboard cannot open, and the cursor is hidden so the field looks static.
     */
    private void editTextProhibit(EditText view) {
        view.setCursorVisible(false);
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);
    }

    /**
     * Shows workList rows as company, start–end dates and position. The delete icon removes that
     * row unless check mode is on.
     */
    class WorkAdapter extends RecyclerView.Adapter<WorkAdapter.ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(mActivity)
                    .inflate(R.layout.item_work_experience, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            WorkExperience workExperience = workList.get(position);
            holder.name.setText(workExperience.getCompanyName());
            // The time line joins start and end with " - "; no date formatting is applied.
            holder.time.setText(workExperience.getStart() + " - " + workExperience.getEnd());
            holder.position.setText(workExperience.getPosition());
            holder.workDel.setOnClickListener(v -> {
                // In check mode the click is swallowed, so the read-only view keeps the list
                // intact.
                if (!isPersonalCheck){
                    workList.remove(position);
                    workAdapter.notifyDataSetChanged();
                }
            });

        }

        @Override
        public int getItemCount() {
            return workList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView name;
            private final TextView time;
            private final TextView position;
            private final ImageView workDel;

            public ViewHolder(View itemView) {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.tv_work_company);
                time = (TextView) itemView.findViewById(R.id.tv_work_time);
                position = (TextView) itemView.findViewById(R.id.tv_work_position);

                workDel = (ImageView) itemView.findViewById(R.id.iv_work_del);
            }
        }
    }

    /**
     * Shows familyList with the same row layout as the work list. The company, time and position
     * slots hold the labelled name, the labelled relation and the phone number.
     */
    class FamilyAdapter extends RecyclerView.Adapter<FamilyAdapter.ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(mActivity)
                    .inflate(R.layout.item_work_experience, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            WorkExperience workExperience = familyList.get(position);
            holder.name.setText("姓名：" + workExperience.getContactName());
            holder.time.setText("关系：" + workExperience.getRelation());
            holder.position.setText(workExperience.getContactTel());
            holder.workDel.setOnClickListener(v -> {
                // Deletion follows the same check-mode rule as the work list.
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

        public class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView name;
            private final TextView time;
            private final TextView position;
            private final ImageView workDel;

            /**
             * The view ids are the ones from the shared work-experience layout, which is why
             * family rows use the company, time and position slots.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.tv_work_company);
                time = (TextView) itemView.findViewById(R.id.tv_work_time);
                position = (TextView) itemView.findViewById(R.id.tv_work_position);

                workDel = (ImageView) itemView.findViewById(R.id.iv_work_del);
            }
        }
    }
}
