/*
 * Lets the user edit the posts of an existing volunteer project and submit them together with the
 * project's base data. initData reads the session id, the project id and a JSON string of base
 * data from the launching Intent, then getPostList fetches the saved posts and creates one
 * EstablishVolunteerBean per item. This keeps mEstablishVolunteerBeans and mItemsBeans aligned by
 * index. The adapter draws each pair as an editable row and keeps typed text in EditTexts held by
 * the row's bean, and an address picker result is routed back to its row by the bean's defaultTime
 * key. submitProject checks every row, adds postList and a combined address to the base JSON, and
 * posts it to the update endpoint.
 */
package org.dorretro.ym.module.volunteer.activity;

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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.LatLonPoint;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.LogUtil;
import org.dorretro.ym.module.union.util.MyCommonUtil;
import org.dorretro.ym.module.union.util.ToastMyUtil;
import org.dorretro.ym.module.union.util.UnionCommon;
import org.dorretro.ym.module.union.view.MyViewHolder;
import org.dorretro.ym.module.volunteer.base.BaseVolunteerActivity;
import org.dorretro.ym.module.volunteer.bean.EstablishVolunteerBean;
import org.dorretro.ym.module.volunteer.bean.PostListBean;

/**
 * 修改岗位信息
 */

public class UpdateEstablishVolunteerDutyProjectActivity extends BaseVolunteerActivity implements View.OnClickListener {
    private Context mContext = this;
    private ListView rv_duty_list;
    private TextView tv_view_add;
    private EstablishVolunteerDutyProjectAdapter mEstablishVolunteerDutyProjectAdapter;
    /**
     * Row state, one bean per row: it holds the row's first-bound EditTexts, its areaId, its
     * picker key and any picked coordinates.
     */
    private List<EstablishVolunteerBean> mEstablishVolunteerBeans = new ArrayList<>();
    /**
     * Server values for the same rows at the same indices. The adapter pre-fills rows from them
     * and submitProject falls back to them. Every add and remove touches both lists, so the
     * indices keep matching.
     */
    private List<PostListBean.DataBean.ItemsBean> mItemsBeans = new ArrayList<>();
    private String sid;
    /**
     * Copied into every new bean. submitProject sends each bean's own areaId, which therefore
     * comes from this value.
     */
    private int areaId = 3260;
    /**
     * Stays 0 when the Intent carries no projectId extra.
     */
    private int projectId = 0;
    private ProgressDialog proDialog;
    /**
     * Query map reused by getPostList, which clears it before each request so no earlier keys are
     * sent.
     */
    private Map<String, String> mParams = new HashMap<>();
    /**
     * Key of the row whose address picker was opened last. onActivityResult compares it with each
     * bean's key to find that row.
     */
    private long defaultTime = 0;
    /**
     * Last key handed out by nextDefaultTime, so the next key can be made strictly larger.
     */
    private long lastDefaultTime = 0;
    /**
     * Base project data parsed from the Intent. submitProject adds postList and address to it and
     * sends the whole object.
     */
    private JSONObject mJSONObject;

    @Override
    protected void initBaseView() {
        // Shows the title and a menu item labelled 提交, which setOnClick wires to submitProject.
        titlebar_txt_title.setVisibility(View.VISIBLE);
        titlebar_txt_menu.setVisibility(View.VISIBLE);
        titlebar_txt_menu.setText("提交");
        titlebar_txt_title.setText("岗位信息");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_estalish_volunteer_duty_project);
        rv_duty_list = (ListView) findViewById(R.id.rv_duty_list);
        tv_view_add = (TextView) findViewById(R.id.tv_view_add);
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
        // The session id is sent as the "sid" header on both the fetch and the update request.
        sid = UserKeeper.readUser(mContext).sid;
        projectId = getIntent().getIntExtra("projectId", 0);
        proDialog = new ProgressDialog(this);
        proDialog.setMessage("提交中...");
        // The dialog cannot be cancelled by the user, so both result paths of
        // setVolunteerProjectUpdate must dismiss it.
        proDialog.setCancelable(false);
        String essentialInformation = getIntent().getStringExtra("EssentialInformation");
        mJSONObject = JSONObject.parseObject(essentialInformation);
        mEstablishVolunteerDutyProjectAdapter = new EstablishVolunteerDutyProjectAdapter();
        // The adapter is attached before getPostList runs, so the notifyDataSetChanged call in its
        // callback redraws the list.
        rv_duty_list.setAdapter(mEstablishVolunteerDutyProjectAdapter);
        tv_view_add.setOnClickListener(this);
        getPostList();
    }

    /**
     * Fetches the saved posts of projectId. On a true state it replaces mItemsBeans with the
     * returned items and appends one bean per item through addUpdateView. For example, three items
     * give three beans keyed t, t+1 and t+2. The adapter is notified either way. A network error
     * only logs and shows a toast, which leaves the list empty.
     */
    private void getPostList() {
        mParams.clear();
        mParams.put("projectId", projectId + "");
        MyCommonUtil.printLog("https://volunteer-service.example:8089/volunteer_service/service/project/getPostList?", mParams);
        OkHttpUtils
                .get()
                .url("https://volunteer-service.example:8089/volunteer_service/service/project/getPostList")
                .params(mParams)
                .addHeader("sid", sid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.d(UnionCommon.TAG, response);
                        PostListBean mPostListBean = JSON.parseObject(response, PostListBean.class);
                        boolean state = mPostListBean.isState();
                        if (state) {
                            List<PostListBean.DataBean.ItemsBean> items = mPostListBean.getData().getItems();
                            mItemsBeans.clear();
                            mItemsBeans.addAll(items);
                            // The loop only counts: each call adds one blank bean, matching the
                            // item at the same index.
                            for (int i = 0; i < mItemsBeans.size(); i++) {
                                addUpdateView();
                            }
                        }
                        mEstablishVolunteerDutyProjectAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.d(UnionCommon.TAG, e.toString());
                        ToastMyUtil.showToast(mContext, "获取岗位信息失败");
                    }
                });
    }

    /**
     * Posts the full project JSON with the sid header and a JSON content type, showing the
     * progress dialog until a result arrives.
     */
    private void setVolunteerProjectUpdate(JSONObject mJSONData) {
        LogUtil.d(UnionCommon.TAG, mJSONData.toJSONString());
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.put("sid", sid);
        httpHeaders.put("Content-Type", "application/json");
        proDialog.show();
        OkGo.<String>post("https://volunteer-service.example:8089/volunteer_service/service/project/update")
                .upJson(mJSONData.toJSONString())
                .headers(httpHeaders)
                .execute(new com.lzy.okgo.callback.StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        proDialog.dismiss();
                        String body = response.body();
                        // A body that is not valid JSON is treated as an expired session rather
                        // than a failed update.
                        boolean isJSONValid = MyCommonUtil.isJSONValid(body);
                        if (isJSONValid) {
                            LogUtil.d(UnionCommon.TAG, body);
                            JSONObject jsonObject = JSONObject.parseObject(body);
                            Boolean state = jsonObject.getBoolean("state");
                            // Boolean.TRUE.equals also covers a missing "state" key: a null value
                            // counts as failure.
                            if (Boolean.TRUE.equals(state)) {
                                ToastMyUtil.showToast(mContext, "提交成功");
                                // RESULT_OK lets the launching screen know the update went through
                                // before this screen closes.
                                setResult(RESULT_OK);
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
                        // Dismissed here as well, since the dialog cannot be cancelled and would
                        // otherwise stay on screen.
                        proDialog.dismiss();
                        LogUtil.d(UnionCommon.TAG, response.toString());
                        ToastMyUtil.showToast(mContext, "网络原因请稍后重试");
                    }
                });
    }

    /**
     * Returns a strictly increasing key. With lastDefaultTime 0 and a clock at 1000, two calls in
     * the same millisecond return 1000 and then max(1000, 1001) = 1001.
     */
    private long nextDefaultTime() {
        lastDefaultTime = Math.max(System.currentTimeMillis(), lastDefaultTime + 1);
        return lastDefaultTime;
    }

    /**
     * Adds only a bean, because getPostList has already put the matching item into mItemsBeans. It
     * does not notify the adapter; the caller does that once after its loop.
     */
    void addUpdateView() {
        List<EstablishVolunteerBean> mEstablish = new ArrayList<>();
        EstablishVolunteerBean mEstablishVolunteer = new EstablishVolunteerBean();
        mEstablishVolunteer.setAreaId(areaId);
        // nextDefaultTime serves as the bean's key for the address picker. It is unique per bean,
        // even for beans made in the same millisecond by the loop in getPostList.
        mEstablishVolunteer.setDefaultTime(nextDefaultTime());
        mEstablish.add(mEstablishVolunteer);
        mEstablishVolunteerBeans.addAll(mEstablish);
    }

    /**
     * Adds a new empty post row. It appends a bean and a blank item together so both lists keep
     * the same length, then redraws the list and moves the selection toward the end.
     */
    void addView() {
        List<EstablishVolunteerBean> mEstablish = new ArrayList<>();
        EstablishVolunteerBean mEstablishVolunteer = new EstablishVolunteerBean();
        mEstablishVolunteer.setAreaId(areaId);
        mEstablishVolunteer.setDefaultTime(nextDefaultTime());
        mEstablish.add(mEstablishVolunteer);
        mEstablishVolunteerBeans.addAll(mEstablish);

        // The blank item uses empty strings and a recruit number of 0, which getView shows as
        // empty fields.
        List<PostListBean.DataBean.ItemsBean> items = new ArrayList<>();
        PostListBean.DataBean.ItemsBean itemsBean = new PostListBean.DataBean.ItemsBean();
        itemsBean.setAddress("");
        itemsBean.setPostCondition("");
        itemsBean.setPostDesc("");
        itemsBean.setRecruitNumber(0);
        items.add(itemsBean);
        mItemsBeans.addAll(items);

        mEstablishVolunteerDutyProjectAdapter.notifyDataSetChanged();
        rv_duty_list.setSelection(mEstablishVolunteerDutyProjectAdapter.getCount());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_view_add:
                // The limit allows six rows: with 5 rows a sixth is added, and with 6 rows the
                // toast is shown instead.
                int size = mEstablishVolunteerBeans.size();
                if (size <= 5) {
                    addView();
                } else {
                    ToastMyUtil.showToast(mContext, "最多添加六个岗位");
                }
                break;
        }
    }

    /**
     * Returns the EditText's current text, or the fallback when the row was never bound and so has
     * no stored EditText.
     */
    private String textOf(EditText et, String fallback) {
        return et != null ? et.getText().toString() : fallback;
    }

    /**
     * Builds one JSON object per row and stops at the first row with an empty recruit number,
     * description, condition or address, so nothing is sent in that case. The valid objects become
     * postList in the base data, and the joined address summary replaces its address before the
     * update request.
     */
    private void submitProject() {
        JSONArray mJsonArray = new JSONArray();
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < mEstablishVolunteerBeans.size(); i++) {
            EstablishVolunteerBean establishVolunteer = mEstablishVolunteerBeans.get(i);
            int areaId = establishVolunteer.getAreaId();
            // The beans' EditTexts are set only in getView, so this reads the text copied over by
            // the watchers, not the on-screen row directly. Rows never bound use the server item.
            PostListBean.DataBean.ItemsBean itemsBean = mItemsBeans.get(i);
            // A limit of 2 keeps any later underscores in the detail part, so "A_B_C" gives the
            // address "A" and the detail "B_C".
            String[] savedAddress = itemsBean.getAddress().split("_", 2);
            // A saved count of 0 falls back to an empty string, so an unbound row with no count
            // fails the check below.
            String recruitNumber = textOf(establishVolunteer.getEtRecruitNumber(), itemsBean.getRecruitNumber() == 0 ? "" : itemsBean.getRecruitNumber() + "");
            String postDesc = textOf(establishVolunteer.getEtStationDescribe(), itemsBean.getPostDesc());
            String postCondition = textOf(establishVolunteer.getEtStationCondition(), itemsBean.getPostCondition());
            String address = textOf(establishVolunteer.getEtAddress(), savedAddress[0]);
            EditText etStationAddressRet = establishVolunteer.getEtStationAddressRet();
            String addressRet = textOf(etStationAddressRet, savedAddress.length > 1 ? savedAddress[1] : "");
            // Only set by an address picker result. Without one, the object has no latitude or
            // longitude keys.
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
            // Uses the bean's areaId read at the top of the loop, not the field of the same name.
            mJsons.put("areaId", areaId);
            mJsons.put("recruitNumber", recruitNumber);
            mJsons.put("postDesc", postDesc);
            mJsons.put("postCondition", postCondition);
            // The detail part is joined with "_", as on creation, which getView splits again.
            mJsons.put("address", MyCommonUtil.isEmpty(addressRet) ? address : address + "_" + addressRet);
            if (searchLatlonPoint != null) {
                mJsons.put("latitude", searchLatlonPoint.getLatitude());
                mJsons.put("longitude", searchLatlonPoint.getLongitude());
            }
            mJsonArray.add(mJsons);
            // This builds a comma-joined summary such as "玉门市A,玉门市B". The last comma is removed
            // below. A submit with no posts stops first, so the buffer is never empty there.
            stringBuffer.append("玉门市" + address + ",");
        }
        if (mJsonArray.isEmpty()) {
            ToastMyUtil.showToast(mContext, "请添加岗位");
            return;
        }

        // Both puts overwrite any postList and address already present in the base data from the
        // Intent.
        mJSONObject.put("postList", mJsonArray);
        mJSONObject.put("address", stringBuffer.substring(0, stringBuffer.toString().length() - 1));
        setVolunteerProjectUpdate(mJSONObject);
    }

    /**
     * Draws one row per bean and reads the item at the same index for the saved values. getItemId
     * returns the position itself.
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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // convertView is ignored, so each call inflates a new row with fresh EditTexts and
            // adds fresh watchers to them.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_volunteer_duty_project, parent, false);
            final EditText et_address = MyViewHolder.get(view, R.id.et_address);
            EditText et_recruit_number = MyViewHolder.get(view, R.id.et_recruit_number);
            EditText et_station_condition = MyViewHolder.get(view, R.id.et_station_condition);
            EditText et_station_describe = MyViewHolder.get(view, R.id.et_station_describe);
            EditText et_station_address_ret = MyViewHolder.get(view, R.id.et_station_address_ret);
            RelativeLayout rl_close_view = MyViewHolder.get(view, R.id.rl_close_view);
            // The stored EditTexts are read before this row may be stored on the bean. On a row's
            // first bind they are null, so the watchers below capture null and do nothing.
            final EstablishVolunteerBean establishVolunteerBean = mEstablishVolunteerBeans.get(position);
            final EditText etRecruitNumber = establishVolunteerBean.getEtRecruitNumber();
            final EditText etAddress = establishVolunteerBean.getEtAddress();
            final EditText etStationCondition = establishVolunteerBean.getEtStationCondition();
            final EditText etStationDescribe = establishVolunteerBean.getEtStationDescribe();
            final EditText etStationAddressRet = establishVolunteerBean.getEtStationAddressRet();

            PostListBean.DataBean.ItemsBean itemsBean = mItemsBeans.get(position);
            // Row 0 has no close button, so the first post can never be removed.
            if (position == 0) {
                rl_close_view.setVisibility(View.GONE);
            } else {
                rl_close_view.setVisibility(View.VISIBLE);
            }
            int recruitNumber = itemsBean.getRecruitNumber();
            String address = itemsBean.getAddress();
            String postCondition = itemsBean.getPostCondition();
            String postDesc = itemsBean.getPostDesc();
            // A count of 0 is shown as an empty field rather than "0".
            if (recruitNumber == 0) {
                et_recruit_number.setText("");
            } else {
                et_recruit_number.setText(recruitNumber + "");
            }
            String[] split = null;
            // A saved value such as "A_B" is shown as "A" in the address field and "B" in the
            // detail field.
            if (address.contains("_")) {
                split = address.split("_");
            }

            String addressRet = "";
            if (split != null) {
                address = split[0];
                addressRet = split[1];
            }
            et_station_address_ret.setText(addressRet);

            et_address.setText(address);
            et_station_condition.setText(postCondition);
            et_station_describe.setText(postDesc);

            // On later binds each watcher copies the row's text into the bean's first-bound
            // EditText, which is what submitProject reads. On a first bind this row's own EditText
            // becomes the stored one, so no copy is needed.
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

            et_station_address_ret.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    LogUtil.d(UnionCommon.TAG, s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (etStationAddressRet != null) {
                        etStationAddressRet.setText(s.toString());
                    }
                }
            });

            // On a rebind, the text kept in the stored EditText wins over the server value, so
            // edits survive the list being redrawn. On the first bind, the server value is shown
            // and this row's EditText is stored on the bean.
            if (etStationAddressRet != null) {
                String s = etStationAddressRet.getText().toString();
                et_station_address_ret.setText(s);
            } else {
                et_station_address_ret.setText(addressRet);
                establishVolunteerBean.setEtStationAddressRet(et_station_address_ret);
            }

            if (etRecruitNumber != null) {
                String s = etRecruitNumber.getText().toString();
                et_recruit_number.setText(s);
            } else {
                if (recruitNumber == 0) {
                    et_recruit_number.setText("");
                } else {
                    et_recruit_number.setText(recruitNumber + "");
                }
                establishVolunteerBean.setEtRecruitNumber(et_recruit_number);
            }
            if (etAddress != null) {
                String s = etAddress.getText().toString();
                et_address.setText(s);
            } else {
                et_address.setText(address);
                establishVolunteerBean.setEtAddress(et_address);
            }
            if (etStationCondition != null) {
                String s = etStationCondition.getText().toString();
                et_station_condition.setText(s);
            } else {
                et_station_condition.setText(postCondition);
                establishVolunteerBean.setEtStationCondition(et_station_condition);
            }
            if (etStationDescribe != null) {
                String s = etStationDescribe.getText().toString();
                et_station_describe.setText(s);
            } else {
                et_station_describe.setText(postDesc);
                establishVolunteerBean.setEtStationDescribe(et_station_describe);
            }
            if (position == 0) {
                rl_close_view.setVisibility(View.GONE);
            } else {
                rl_close_view.setVisibility(View.VISIBLE);
            }
            rl_close_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the same index from both lists so they stay aligned. position was
                    // captured when this row was bound.
                    mEstablishVolunteerBeans.remove(position);
                    mItemsBeans.remove(position);
                    mEstablishVolunteerDutyProjectAdapter.notifyDataSetChanged();
                }
            });
            et_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the row's key before opening the picker. Request code 102 is the
                    // case onActivityResult handles.
                    defaultTime = establishVolunteerBean.getDefaultTime();
                    Intent intent = new Intent(mContext, EstablishVolunteerSelectAddressAmapActivity.class);
                    startActivityForResult(intent, 102);
                }
            });

            return view;
        }
    }

    /**
     * Ignores results other than RESULT_OK. For code 102 it reads the picked address and
     * coordinates, with 0 when an extra is missing. It then finds the bean whose key equals
     * defaultTime; keys are unique, so at most one matches. That bean gets the point submitProject
     * sends, and its stored address field gets the address text.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 102:
                    String address = data.getStringExtra("address");
                    double latitude = data.getDoubleExtra("latitude", 0);
                    double longitude = data.getDoubleExtra("longitude", 0);
                    for (int i = 0; i < mEstablishVolunteerBeans.size(); i++) {
                        EstablishVolunteerBean establishVolunteerBean = mEstablishVolunteerBeans.get(i);
                        long defaultTime1 = establishVolunteerBean.getDefaultTime();
                        if (defaultTime == defaultTime1) {
                            LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
                            EditText etAddress = establishVolunteerBean.getEtAddress();
                            establishVolunteerBean.setSearchLatlonPoint(latLonPoint);
                            // etAddress is set on the bean's first bind, which happens before its
                            // address field can be tapped to open the picker.
                            etAddress.setText(address);
                        }
                    }
                    break;
            }
        }
    }
}
