/*
 * Lets the user fill in one to six post rows for a volunteer project, then posts them with the
 * project data received from the previous screen. The list adapter builds a fresh row view on
 * every bind. The first set of EditTexts bound for a bean is stored on that bean. Later binds copy
 * text into and out of those stored views through TextWatchers, and submitProject reads every
 * field from the stored views. Address picking runs through another activity with request code
 * 102, and the defaultTime field records which row asked for it. initData uses the views found in
 * initView, so initView must run first.
 */
package org.dorretro.ym.module.volunteer.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.LatLonPoint;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dorretro.ym.R;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.LogUtil;
import org.dorretro.ym.module.union.util.MyCommonUtil;
import org.dorretro.ym.module.union.util.ToastMyUtil;
import org.dorretro.ym.module.union.util.UnionCommon;
import org.dorretro.ym.module.union.view.MyViewHolder;
import org.dorretro.ym.module.volunteer.base.BaseVolunteerActivity;
import org.dorretro.ym.module.volunteer.bean.EstablishVolunteerBean;

/**
 * 招募志工:岗位项目
 */
public class EstablishVolunteerDutyProjectActivity extends BaseVolunteerActivity implements View.OnClickListener {

    /**
     * The activity itself, used for inflation, toasts and intents, including inside the network
     * and click callbacks.
     */
    private Context mContext = this;
    private ListView rv_duty_list;
    private EstablishVolunteerDutyProjectAdapter mEstablishVolunteerDutyProjectAdapter;
    private TextView tv_view_add;
    private ProgressDialog proDialog;
    private String sid;
    /**
     * Project data parsed from the incoming intent extra; submitProject adds "postList" and
     * "address" to it and sends the whole object as the request body.
     */
    private JSONObject mJSONObject;
    /**
     * One bean per post row; this list is the adapter's data, so every add or remove must be
     * followed by notifyDataSetChanged.
     */
    private List<EstablishVolunteerBean> mEstablishVolunteerBeans = new ArrayList<>();
    /**
     * Every new bean gets this value in addView, and submitProject sends each bean's value back as
     * "areaId".
     */
    private int areaId = 3260; //区域ID
    private Map<String, String> mParams = new HashMap<>();
    /**
     * Creation timestamp of the bean whose address field was last tapped; onActivityResult uses it
     * to find the row that receives the picked location. It stays 0 until the first tap.
     */
    private long defaultTime = 0;

    @Override
    protected void initBaseView() {
        // The title bar menu text serves as the submit button, wired in setOnClick.
        titlebar_txt_title.setVisibility(View.VISIBLE);
        titlebar_txt_menu.setVisibility(View.VISIBLE);
        titlebar_txt_menu.setText("提交");
        titlebar_txt_title.setText("岗位信息");
    }

    @Override
    protected void initView() {
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_estalish_volunteer_duty_project);
        rv_duty_list = (ListView) findViewById(R.id.rv_duty_list);
        tv_view_add = (TextView) findViewById(R.id.tv_view_add);
        // Only the submit listener is set here; the add button is wired in initData once the
        // adapter exists, because addView needs the adapter.
        setOnClick();
    }

    private void setOnClick() {
        titlebar_txt_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitProject();
            }
        });
    }

    @Override
    protected void initData() {
        // The session id is sent as the "sid" header on submit.
        sid = UserKeeper.readUser(mContext).sid;
        proDialog = new ProgressDialog(this);
        proDialog.setMessage("提交中...");
        // The dialog cannot be dismissed by the user; both onSuccess and onError dismiss it, so
        // one of them must run.
        proDialog.setCancelable(false);
        String essentialInformation = getIntent().getStringExtra("EssentialInformation");
        mJSONObject = JSONObject.parseObject(essentialInformation);
        mEstablishVolunteerDutyProjectAdapter = new EstablishVolunteerDutyProjectAdapter();
        rv_duty_list.setAdapter(mEstablishVolunteerDutyProjectAdapter);
        tv_view_add.setOnClickListener(this);
        // Starts the list with one row, and the hidden close button on row 0 keeps at least one
        // row for the rest of the screen's life.
        addView();
    }

    /**
     * 提交
     */
    private void setVolunteerProjectAdd(JSONObject mJSONData) {
        // Logs the body, shows the dialog, and posts the JSON asynchronously with the sid header;
        // the callbacks below report the outcome and close the screen only on success.
        LogUtil.d(UnionCommon.TAG, mJSONData.toJSONString());
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.put("sid", sid);
        httpHeaders.put("Content-Type", "application/json");
        proDialog.show();
        MyCommonUtil.printLog("https://api.example:8089/volunteer_service/service/project/add?", mParams);
        OkGo.<String>post("https://api.example:8089/volunteer_service/service/project/add")
                .upJson(mJSONData.toJSONString())
                .headers(httpHeaders)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        proDialog.dismiss();
                        String body = response.body();
                        // A body that is not valid JSON is reported to the user as an expired
                        // login, not as a server failure.
                        if (MyCommonUtil.isJSONValid(body)) {
                            LogUtil.d(UnionCommon.TAG, body);
                            Boolean state = JSONObject.parseObject(body).getBoolean("state");
                            // Boolean.TRUE.equals treats a missing or null "state" as failure
                            // without throwing.
                            if (Boolean.TRUE.equals(state)) {
                                ToastMyUtil.showToast(mContext, "提交成功");
                                // RESULT_OK tells the launching screen that the project was
                                // created before this one finishes.
                                setResult(Activity.RESULT_OK);
                                finish();
                            } else {
                                ToastMyUtil.showToast(mContext, "提交失败请稍后再试");
                            }
                        } else {
                            ToastMyUtil.showToast(mContext, "TOKEN失效请重新登录");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        proDialog.dismiss();
                        LogUtil.d(UnionCommon.TAG, response.toString());
                        ToastMyUtil.showToast(mContext, "网络原因请稍后重试");
                    }
                });
    }

    /**
     * 添加一条
     */
     void addView() {
        // Appends one fresh bean whose EditTexts stay null until getView binds it for the first
        // time.
        List<EstablishVolunteerBean> mEstablish = new ArrayList<>();
        EstablishVolunteerBean mEstablishVolunteer = new EstablishVolunteerBean();
        mEstablishVolunteer.setAreaId(areaId);
        // The creation time in milliseconds serves as the bean's key when matching address-picker
        // results in onActivityResult.
        mEstablishVolunteer.setDefaultTime(System.currentTimeMillis());
        mEstablish.add(mEstablishVolunteer);
        mEstablishVolunteerBeans.addAll(mEstablish);
        mEstablishVolunteerDutyProjectAdapter.notifyDataSetChanged();
        // Selecting a position at the end of the list scrolls toward the newly added row.
        rv_duty_list.setSelection(mEstablishVolunteerDutyProjectAdapter.getCount());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_view_add://添加岗位
                // The add runs while there are 0 to 5 rows, so the sixth add is the last one
                // allowed; at 6 rows the toast is shown instead.
                if (mEstablishVolunteerBeans.size() <= 5) {
                    addView();
                } else {
                    ToastMyUtil.showToast(mContext, "最多添加六个岗位");
                }
                break;
        }
    }

    private void submitProject() {
        JSONArray mJsonArray = new JSONArray();
        StringBuffer stringBuffer = new StringBuffer();
        // Rows are checked in order, and the first empty required field aborts the whole submit
        // with a toast, so nothing is sent.
        for (int i = 0; i < mEstablishVolunteerBeans.size(); i++) {
            EstablishVolunteerBean establishVolunteer = mEstablishVolunteerBeans.get(i);
            int areaId = establishVolunteer.getAreaId();
            // These getters return the EditTexts stored by getView, so each bean must have been
            // bound at least once before submit.
            String recruitNumber = establishVolunteer.getEtRecruitNumber().getText().toString();
            String postDesc = establishVolunteer.getEtStationDescribe().getText().toString();
            String postCondition = establishVolunteer.getEtStationCondition().getText().toString();
            String address = establishVolunteer.getEtAddress().getText().toString();
            EditText etStationAddressRet = establishVolunteer.getEtStationAddressRet();
            String addressRet = etStationAddressRet.getText().toString();
            // Set only in onActivityResult; its latitude and longitude are sent for the row.
            LatLonPoint searchLatlonPoint = establishVolunteer.getSearchLatlonPoint();
            if (MyCommonUtil.isEmpty(recruitNumber)) {
                ToastMyUtil.showToast(mContext, "计划招募人数,不能为空");
                return;
            }
            if (MyCommonUtil.isEmpty(postDesc)) {
                ToastMyUtil.showToast(mContext, "岗位描述,不能为空");
                return;
            }
            if (MyCommonUtil.isEmpty(postCondition)) {
                ToastMyUtil.showToast(mContext, "岗位条件,不能为空");
                return;
            }
            if (MyCommonUtil.isEmpty(address)) {
                ToastMyUtil.showToast(mContext, "详细地址,不能为空");
                return;
            }
            JSONObject mJsons = new JSONObject();
            mJsons.put("areaId", areaId);
            mJsons.put("recruitNumber", recruitNumber);
            mJsons.put("postDesc", postDesc);
            mJsons.put("postCondition", postCondition);
            // Extra address text is joined to the picked address with an underscore, for example
            // "A" and "B" become "A_B"; an empty extra sends the address alone.
            if (!MyCommonUtil.isEmpty(addressRet)) {
                mJsons.put("address", address + "_" + addressRet);
            } else {
                mJsons.put("address", address);
            }
            mJsons.put("latitude", searchLatlonPoint.getLatitude());
            mJsons.put("longitude", searchLatlonPoint.getLongitude());
            mJsonArray.add(mJsons);
            // Collects every row's address with a fixed prefix and a trailing comma, for the
            // project-level "address" field.
            stringBuffer.append("玉门市" + address + ",");
        }
        mJSONObject.put("postList", mJsonArray);
        // Drops the final comma. With rows "A" and "B" the buffer ends with a comma after "B", and
        // only that comma is cut. The list always keeps at least one row, so the buffer is never
        // empty here.
        mJSONObject.put("address", stringBuffer.substring(0, stringBuffer.toString().length() - 1));
        setVolunteerProjectAdd(mJSONObject);
    }

    /**
     * 接收高德地址返回的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 102:
                    // Missing coordinate extras default to 0.
                    String address = data.getStringExtra("address");
                    double latitude = data.getDoubleExtra("latitude", 0);
                    double longitude = data.getDoubleExtra("longitude", 0);
                    for (int i = 0; i < mEstablishVolunteerBeans.size(); i++) {
                        EstablishVolunteerBean establishVolunteerBean = mEstablishVolunteerBeans.get(i);
                        long defaultTime1 = establishVolunteerBean.getDefaultTime();
                        // Only the row whose timestamp was saved when its address field was tapped
                        // gets the result.
                        if (defaultTime == defaultTime1) {
                            LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
                            EditText etAddress = establishVolunteerBean.getEtAddress();
                            establishVolunteerBean.setSearchLatlonPoint(latLonPoint);
                            // Writes into the bean's stored EditText; the notifyDataSetChanged
                            // below rebinds the rows so the visible field copies this text.
                            etAddress.setText(address);
                        }
                    }
                    mEstablishVolunteerDutyProjectAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Binds each bean to a row view and keeps the bean's stored EditTexts in step with the visible
     * ones.
     */
    class EstablishVolunteerDutyProjectAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mEstablishVolunteerBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return mEstablishVolunteerBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are plain positions, so they shift when a row above is removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored, so every bind inflates new EditTexts and attaches new
            // watchers to them.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_volunteer_duty_project, parent, false);
            EditText et_address = MyViewHolder.get(view, R.id.et_address);
            EditText et_recruit_number = MyViewHolder.get(view, R.id.et_recruit_number);
            EditText et_station_condition = MyViewHolder.get(view, R.id.et_station_condition);
            EditText et_station_describe = MyViewHolder.get(view, R.id.et_station_describe);
            EditText et_station_address_ret = MyViewHolder.get(view, R.id.et_station_address_ret);
            RelativeLayout rl_close_view = MyViewHolder.get(view, R.id.rl_close_view);
            EstablishVolunteerBean establishVolunteerBean = mEstablishVolunteerBeans.get(position);
            // These are null on a bean's first bind, because addView does not set them.
            EditText etRecruitNumber = establishVolunteerBean.getEtRecruitNumber();
            EditText etAddress = establishVolunteerBean.getEtAddress();
            EditText etStationCondition = establishVolunteerBean.getEtStationCondition();
            EditText etStationDescribe = establishVolunteerBean.getEtStationDescribe();
            EditText etStationAddressRet = establishVolunteerBean.getEtStationAddressRet();
            // Mirrors typed text into the bean's stored EditText, which submitProject reads. On a
            // first bind the captured reference is null and the watcher does nothing, because the
            // visible field itself becomes the stored one below.
            et_address.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (etAddress != null) {
                        etAddress.setText(s.toString());
                    }
                }
            });
            et_recruit_number.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (etRecruitNumber != null) {
                        etRecruitNumber.setText(s.toString());
                    }
                }
            });
            et_station_condition.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (etStationCondition != null) {
                        etStationCondition.setText(s.toString());
                    }
                }
            });
            et_station_describe.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (etStationDescribe != null) {
                        etStationDescribe.setText(s.toString());
                    }
                }
            });
            // The watchers are attached before the initial setText calls below, so copying stored
            // text into a fresh field also writes that same text back to the stored field.
            et_station_address_ret.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    LogUtil.d(UnionCommon.TAG,s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (etStationAddressRet != null) {
                        etStationAddressRet.setText(s.toString());
                    }
                }
            });
            // On the first bind the new visible field is stored on the bean. On later binds the
            // stored field's text is copied into the fresh view, and the stored field keeps
            // collecting edits through the watcher.
            if (etStationAddressRet != null) {
                String s = etStationAddressRet.getText().toString();
                et_station_address_ret.setText(s);
            } else {
                et_station_address_ret.setText("");
                establishVolunteerBean.setEtStationAddressRet(et_station_address_ret);
            }
            if (etRecruitNumber != null) {
                String s = etRecruitNumber.getText().toString();
                et_recruit_number.setText(s);
            } else {
                et_recruit_number.setText("");
                establishVolunteerBean.setEtRecruitNumber(et_recruit_number);
            }
            if (etAddress != null) {
                String s = etAddress.getText().toString();
                et_address.setText(s);
            } else {
                et_address.setText("");
                establishVolunteerBean.setEtAddress(et_address);
            }
            if (etStationCondition != null) {
                String s = etStationCondition.getText().toString();
                et_station_condition.setText(s);
            } else {
                et_station_condition.setText("");
                establishVolunteerBean.setEtStationCondition(et_station_condition);
            }
            if (etStationDescribe != null) {
                String s = etStationDescribe.getText().toString();
                et_station_describe.setText(s);
            } else {
                et_station_describe.setText("");
                establishVolunteerBean.setEtStationDescribe(et_station_describe);
            }

            // Row 0 has no close button, which keeps at least one row in the list.
            if (position == 0) {
                rl_close_view.setVisibility(View.GONE);
            } else {
                rl_close_view.setVisibility(View.VISIBLE);
            }
            rl_close_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by the position captured at bind time; notifyDataSetChanged rebinds
                    // every row, so later clicks use the updated positions.
                    mEstablishVolunteerBeans.remove(position);
                    mEstablishVolunteerDutyProjectAdapter.notifyDataSetChanged();
                }
            });

            et_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's timestamp is saved before the picker starts, so onActivityResult
                    // can find this row when the result arrives with request code 102.
                    defaultTime = establishVolunteerBean.getDefaultTime();
                    Intent intent = new Intent(mContext, EstablishVolunteerSelectAddressAmapActivity.class);
                    startActivityForResult(intent, 102);
                }
            });
            return view;
        }
    }
}
