/*
 * Lets a union member file or edit a grade claim: a certificate type chosen from a server list,
 * the member's stored profile details, a bank card and material images, all posted as one
 * multipart form. initToolBar reads the grade type from the intent and starts the certificate-type
 * download. onCreate then binds views, builds the image grid and fills the form, and in edit mode
 * it restores the existing record from the intent. The download fills strList for the picker and,
 * when editing, preselects the matching type. submitData validates the form and posts it to the
 * add or the update endpoint; both requests share mParams, so each one clears it before filling
 * it.
 */
package org.dorretro.ym.module.union.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.dorretro.ym.R;
import org.dorretro.ym.common.localalbum.LocalImageHelper;
import org.dorretro.ym.common.ui.gridview.MyGridView;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.personal.entry.Result;
import org.dorretro.ym.module.recruit.dialog.SelectDialogFragment;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.LogUtil;
import org.dorretro.ym.module.union.adapter.GridUnionAdapter;
import org.dorretro.ym.module.union.base.PermissionBaseUnionActivity;
import org.dorretro.ym.module.union.bean.CertificateTypeBean;
import org.dorretro.ym.module.union.bean.GradeTypeBean;
import org.dorretro.ym.module.union.bean.MyGradeListBean;
import org.dorretro.ym.module.union.bean.PersonalUnionInfo;
import org.dorretro.ym.module.union.util.MyCommonUtil;
import org.dorretro.ym.module.union.util.ToastMyUtil;
import org.dorretro.ym.module.union.util.UnionCommon;
import org.dorretro.ym.module.union.util.UnionPersonInfo;
import org.dorretro.ym.module.union.util.ViewDataUtil;
import org.dorretro.ym.module.volunteer.view.EmptyLayoutTwo;

public class UnionMyGradesAddActivity extends PermissionBaseUnionActivity {
    private EditText et_type_content;
    private EditText et_grades_bank_name;
    private EditText et_grades_number;
    private MyGridView gv_union_add_pic;

    private EmptyLayoutTwo empty_status_view;
    private TextView tv_my_grades_txt;
    private TextView tv_grades_name;
    private TextView tv_grades_phone_number;
    private TextView tv_grades_idcard_number;
    private TextView et_grades_company_name;
    private TextView tv_remark;
    private TextView tv_subbmit;
    private LinearLayout union_my_grades_ll;

    private ProgressDialog proDialog;

    /**
     * Files to upload, filled by ViewDataUtil.fileUrlArrange and sent under the form field
     * materialsImgFiles.
     */
    private Map<String, File> mFile = new HashMap<>();
    private Map<String, String> mParams = new HashMap<>();
    /**
     * Certificate names from the last successful type download, in server order. While it is
     * empty, a tap on the type field retries the download instead of opening the picker.
     */
    private ArrayList<String> strList = new ArrayList<>();
    /**
     * Full certificate-type records in the same order as strList; showDialog looks up the chosen
     * name here.
     */
    private List<CertificateTypeBean.DataBean> dataBeans;
    /**
     * Selected certificate type. submitData will not send while it is null, and the type's code,
     * name and points go into the form.
     */
    private CertificateTypeBean.DataBean mCertificateType;
    /**
     * Record being edited; it is read from the intent only when the isUpdata flag is true, and
     * stays null otherwise.
     */
    private MyGradeListBean.DataBean dataBean;
    /**
     * Grade type from the intent, set in initToolBar; its id and name drive the type download, the
     * label text and the request.
     */
    private GradeTypeBean.DataBean dataBeanType;

    private String gradesTxt = "";
    private String sid = "";
    /**
     * Review status of the edited record. It is still 0 when initMust hands it to the adapter,
     * because initData only reads it afterwards.
     */
    private int status = 0;
    private PersonalUnionInfo.DataBean unionInfo;
    /**
     * True selects the update endpoint and sends the record id together with the kept image URLs.
     */
    private boolean isUpdata = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_grades_create);
        empty_status_view = (EmptyLayoutTwo) findViewById(R.id.empty_status_view);
        mContext = this;
        et_type_content = (EditText) findViewById(R.id.et_type_content);
        et_grades_bank_name = (EditText) findViewById(R.id.et_grades_bank_name);
        et_grades_number = (EditText) findViewById(R.id.et_grades_number);
        gv_union_add_pic = (MyGridView) findViewById(R.id.gv_union_add_pic);
        tv_my_grades_txt = (TextView) findViewById(R.id.tv_my_grades_txt);
        tv_grades_name = (TextView) findViewById(R.id.tv_grades_name);
        tv_grades_phone_number = (TextView) findViewById(R.id.tv_grades_phone_number);
        tv_grades_idcard_number = (TextView) findViewById(R.id.tv_grades_idcard_number);
        et_grades_company_name = (TextView) findViewById(R.id.et_grades_company_name);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        tv_subbmit = (TextView) findViewById(R.id.tv_subbmit);
        union_my_grades_ll = (LinearLayout) findViewById(R.id.union_my_grades_ll);
        initClick();
        initMust();
        initData();
    }

    /**
     * Reloads the stored union profile on every resume, so a bank card saved while another screen
     * was in front shows up here, including one saved on the screen tv_remark opens. The remark
     * label reads "rebind" when a card exists and "bind now" otherwise.
     */
    @Override
    protected void onResume() {
        super.onResume();
        unionInfo = UnionPersonInfo.readUser(this);
        String bankCardNumber = unionInfo.getBankCardNumber();
        if (!MyCommonUtil.isEmpty(bankCardNumber)) {
            et_grades_bank_name.setText(bankCardNumber);
            tv_remark.setText("换绑");
        } else {
            tv_remark.setText("立即绑定");
        }
    }

    /**
     * Must run before initData, which passes adapter to ViewDataUtil.gridUnionArrange. Clearing
     * LocalImageHelper's checked items keeps earlier selections out of this form.
     */
    void initMust() {
        adapter = new GridUnionAdapter(medias, mContext, status);
        gv_union_add_pic.setAdapter(adapter);
        initPopWindow();
        LocalImageHelper.init(this);
        LocalImageHelper.getInstance().getCheckedItems().clear();
        proDialog = new ProgressDialog(this);
        sid = UserKeeper.readUser(mContext).sid;
        unionInfo = UnionPersonInfo.readUser(this);
        // Members and non-members get different empty-view types; non-members also see the
        // rejected icon and a message that they have not joined the union.
        if (unionInfo.getIsUnionMember().equals(UnionCommon.isUnionMember)) {
            empty_status_view.setErrorType(4);
        } else {
            empty_status_view.setErrorType(5);
            empty_status_view.setErrorImag(R.mipmap.icon_union_in_rejected);
            empty_status_view.setErrorMessage("您还未加入工会");
        }
    }

    /**
     * Reads dataBeanType, which only initToolBar assigns, so initToolBar must already have run;
     * otherwise the getName call fails.
     */
    void initData() {
        isUpdata = getIntent().getBooleanExtra("isUpdata", false);
        if (isUpdata) {
            dataBean = (MyGradeListBean.DataBean) getIntent().getSerializableExtra("dataBean");
            LogUtil.d(UnionCommon.TAG, JSON.toJSONString(dataBean));
            // In edit mode the saved record restores status, images, certificate name and points.
            // mCertificateType is matched later, when the type download returns.
            status = dataBean.getStatus();
            ViewDataUtil.gridUnionArrange(dataBean, medias, adapter, status, union_my_grades_ll);
            String certificateName = dataBean.getCertificateName();
            int epoint = dataBean.getEpoint();
            if (!MyCommonUtil.isEmpty(certificateName)) {
                et_type_content.setText(certificateName);
            }
            // Zero points shows a note that points come after approval. This text is for display
            // only, because the request takes its points from mCertificateType.
            if (epoint == 0) {
                et_grades_number.setText("审核通过后会给您相应的积分");
            } else {
                et_grades_number.setText(epoint + "");
            }
        }
        String name = dataBeanType.getName();
        // The grade label is derived from the type name by ViewDataUtil and shown with a trailing
        // colon.
        gradesTxt = ViewDataUtil.gradeTypeArrange(name);
        tv_my_grades_txt.setText(gradesTxt + "：");
        tv_grades_name.setText(unionInfo.name);
        tv_grades_phone_number.setText(unionInfo.tel);
        tv_grades_idcard_number.setText(unionInfo.idCard);
        et_grades_company_name.setText(unionInfo.workUnit);
    }


    /**
     * Must run before initData reads dataBeanType. It also starts the certificate-type download
     * early, so the list may be ready by the time the user taps the type field.
     */
    @Override
    protected String initToolBar(Toolbar toolbar) {
        dataBeanType = (GradeTypeBean.DataBean) getIntent().getSerializableExtra("dataBeanType");
        getCertificateType();
        return dataBeanType.getName();
    }

    /**
     * Checks fields in this order and stops at the first empty one with a toast: name, phone, ID
     * card, company, bank card, then certificate type. The first four come from the stored
     * profile, so their toasts report a loading problem rather than asking for input.
     */
    private void submitData() {
        String name = tv_grades_name.getText().toString();
        String telephone = tv_grades_phone_number.getText().toString();
        String idCard = tv_grades_idcard_number.getText().toString();
        String companyName = et_grades_company_name.getText().toString();
        String bankCard = et_grades_bank_name.getText().toString();

        if (MyCommonUtil.isEmpty(name)) {
            ToastMyUtil.showToast(mContext, "姓名获取异常请稍候重试");
        } else if (MyCommonUtil.isEmpty(telephone)) {
            ToastMyUtil.showToast(mContext, "手机号获取异常请稍候重试");
        } else if (MyCommonUtil.isEmpty(idCard)) {
            ToastMyUtil.showToast(mContext, "身份证号获取异常请稍候重试");
        } else if (MyCommonUtil.isEmpty(companyName)) {
            ToastMyUtil.showToast(mContext, "单位名称获取异常请稍候重试");
        } else if (MyCommonUtil.isEmpty(bankCard)) {
            ToastMyUtil.showToast(mContext, "请绑定银行卡");
        } else if (mCertificateType == null) {
            ToastMyUtil.showToast(mContext, "请选择" + gradesTxt);
        } else {
            StringBuffer mStringBuf = new StringBuffer();
            // Fills mFile and mStringBuf from medias. The files are always uploaded, and the
            // buffer's text is sent as materialsImgUrls only on update.
            ViewDataUtil.fileUrlArrange(medias, mFile, mStringBuf);
            mParams.clear();
            mParams.put("name", name);
            mParams.put("companyName", companyName);
            mParams.put("telephone", telephone);
            mParams.put("idCard", idCard);
            mParams.put("bankCard", bankCard);
            mParams.put("certificateCode", mCertificateType.getCertificateCode());
            mParams.put("certificateName", mCertificateType.getCertificateName());
            mParams.put("gradeTypeId", dataBeanType.getId() + "");
            // obtainScore is the chosen type's points, not the text shown in et_grades_number.
            mParams.put("obtainScore", mCertificateType.getEpoint() + "");
            mParams.put("sid", sid);
            String url;
            if (isUpdata) {
                String materialsImgUrls = mStringBuf.toString();
                // drop the trailing separator
                if (!MyCommonUtil.isEmpty(materialsImgUrls)) {
                    materialsImgUrls = materialsImgUrls.substring(0, materialsImgUrls.length() - 1);
                }
                mParams.put("id", dataBean.getId() + "");
                mParams.put("materialsImgUrls", materialsImgUrls);
                // An update may keep only earlier URLs or only new files, but it needs at least
                // one of them.
                if (MyCommonUtil.isEmpty(materialsImgUrls) && mFile.size() == 0) {
                    ToastMyUtil.showToast(mContext, "请上传资料");
                    return;
                }
                url = "https://api.example:8089/epoint_service/epoint/updateMyGrade";
            } else {
                // A new claim has no earlier URLs, so it needs at least one new file.
                if (mFile.size() == 0) {
                    ToastMyUtil.showToast(mContext, "请上传资料");
                    return;
                }
                url = "https://api.example:8089/epoint_service/epoint/addMyGrade";
            }

            MyCommonUtil.printLog(url, mParams);
            PostFormBuilder builder = OkHttpUtils.post().url(url);
            // Parameters and files go in one POST. The progress dialog is not cancelable and stays
            // up from onBefore until onAfter.
            builder.params(mParams).files("materialsImgFiles", mFile).build().execute(new StringCallback() {
                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    proDialog.setMessage("发送中...");
                    proDialog.setCancelable(false);
                    proDialog.show();
                }

                @Override
                public void onAfter(int id) {
                    super.onAfter(id);
                    proDialog.dismiss();
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    LogUtil.d(UnionCommon.TAG, e.toString());
                    ToastMyUtil.showToast(mContext, "网络异常请稍后重试");
                    proDialog.dismiss();
                }

                @Override
                public void onResponse(String response, int id) {
                    proDialog.dismiss();
                    LogUtil.d(UnionCommon.TAG, response);
                    Result result = JSON.parseObject(response, Result.class);
                    // On success it broadcasts a refresh carrying the grade type id, both through
                    // LocalBroadcastManager and system-wide, so receivers registered either way
                    // get it, and then closes the screen. Any other code shows the server message
                    // and keeps the form so the user can try again.
                    if ("0".equals(result.responseCode)) {
                        ToastMyUtil.showToast(mContext, "提交成功");
                        Intent intent = new Intent("android.intent.action.CART_BROADCAST");
                        intent.putExtra("data", "refresh");
                        intent.putExtra("typeId", dataBeanType.getId());
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                        sendBroadcast(intent);
                        finish();
                    } else {
                        ToastMyUtil.showToast(mContext, result.msg);
                    }
                }
            });
        }
    }


    /**
     * Fetches the certificate types for dataBeanType's id. A failed request or a non-success code
     * leaves strList empty, so the next tap on the type field retries the download.
     */
    private void getCertificateType() {
        mParams.clear();
        mParams.put("id", dataBeanType.getId() + "");
        String url = "https://api.example:8089/epoint_service/epoint/certificateType";
        MyCommonUtil.printLog(url, mParams);
        OkHttpUtils.get().url(url).params(mParams).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.d(UnionCommon.TAG, e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.d(UnionCommon.TAG, response);
                // Cleared at the start of each response so that a retry does not add the names
                // twice.
                strList.clear();
                CertificateTypeBean mCertificateTypeBean = JSON.parseObject(response, CertificateTypeBean.class);
                if (UnionCommon.responseCode.equals(mCertificateTypeBean.getResponseCode())) {
                    dataBeans = mCertificateTypeBean.getData();
                    if (dataBeans != null) {
                        for (int i = 0; i < dataBeans.size(); i++) {
                            CertificateTypeBean.DataBean dataCertificateType = dataBeans.get(i);
                            strList.add(new String(dataCertificateType.getCertificateName()));
                            // When editing, the type whose name equals the saved record's name
                            // becomes the selection, so an unchanged record can be resubmitted
                            // without opening the picker. If names repeat, the last match wins.
                            if (dataBean != null && dataBean.getCertificateName().equals(dataCertificateType.getCertificateName())) {
                                mCertificateType = dataCertificateType;
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * Shows the bottom list of names. On a pick it writes the name into etView, finds the matching
     * record by name in dataBeans, and sets mCertificateType and the points text from it. The
     * loop's local dataBean hides the field of the same name, so the edited record is left alone.
     */
    private void showDialog(final EditText etView, ArrayList<String> strings) {
        SelectDialogFragment selectDialogFragment = SelectDialogFragment.newInstance(strings);
        selectDialogFragment.setOnClickListener(new SelectDialogFragment.OnClickListener() {
            @Override
            public void onClick(String selected, Dialog dialog) {
                etView.setText(selected);
                for (int i = 0; i < dataBeans.size(); i++) {
                    CertificateTypeBean.DataBean dataBean = dataBeans.get(i);
                    if (selected.equals(dataBean.getCertificateName())) {
                        mCertificateType = dataBeans.get(i);
                        int epoint = dataBean.getEpoint();
                        if (epoint == 0) {
                            et_grades_number.setText("审核通过后会给您相应的积分");
                        } else {
                            et_grades_number.setText(epoint + "");
                        }
                    }
                }
                dialog.dismiss();
            }
        });
        selectDialogFragment.show(getSupportFragmentManager(), "bottom_dialog");
    }

    void initClick() {
        et_type_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no names yet it restarts the download and asks the user to wait; the picker
                // opens on a later tap once strList is filled.
                if (strList.size() == 0) {
                    getCertificateType();
                    ToastMyUtil.showToast(mContext, "网络原因请稍候");
                } else {
                    showDialog(et_type_content, strList);
                }
            }
        });

        gv_union_add_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Index medias.size() is the cell after the last image and calls showPopMenu with
                // the layout id. A lower index opens ImagesPreviewActivity at that image with the
                // whole list.
                if (position == medias.size()) {
                    showPopMenu(R.id.union_my_grades_ll);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("images", (Serializable) medias);
                    bundle.putInt("position", position);
                    Intent intent = new Intent(mContext, ImagesPreviewActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        // Opens UnionSettingActivity; onResume reloads the bank card when the user comes back.
        tv_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UnionMyGradesAddActivity.this, UnionSettingActivity.class);
                startActivity(intent);
            }
        });

        tv_subbmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitData();
            }
        });
    }


}
