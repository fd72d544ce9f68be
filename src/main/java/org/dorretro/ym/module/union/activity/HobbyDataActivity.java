/*
 * Shows a profile form prefilled from the "data" extra (name, sex, csrq, hkd and the zpUrl photo
 * list), plus a multi-select tag grid of HobbyBean items, a birth-date picker and a photo grid,
 * and saves the edits to the server. initData reads data, dataXq and dataYxXq, which initToolBar
 * fills from the intent. On commit, commitData sorts the medias list into remote URLs and local
 * paths. Local files are uploaded first and the returned URLs are appended to the kept ones, then
 * saveWorkerPersonInfo posts the JSON and finishes with RESULT_OK. Province and city come back
 * from CityDataActivity through onActivityResult under request code 0.
 */
package org.dorretro.ym.module.union.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.TimePickerView;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dorretro.ym.R;
import org.dorretro.ym.bean.ActivityData;
import org.dorretro.ym.common.http.OkGoUtil;
import org.dorretro.ym.common.localalbum.LocalImageHelper;
import org.dorretro.ym.common.ui.gridview.MyGridView;
import org.dorretro.ym.common.util.RegexUtils;
import org.dorretro.ym.common.util.TimeUtil;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.common.widget.longimage.LocalMedia;
import org.dorretro.ym.module.union.adapter.GridUnionAdapter;
import org.dorretro.ym.module.union.base.PermissionBaseUnionActivity;
import org.dorretro.ym.module.union.bean.DetailListBean;
import org.dorretro.ym.module.union.bean.HobbyBean;
import org.dorretro.ym.module.union.bean.MineWorkerPersonInfoBean;
import org.dorretro.ym.module.union.util.MyCommonUtil;
import org.dorretro.ym.module.union.util.ToastMyUtil;
import org.dorretro.ym.module.union.util.UnionCommon;
import org.dorretro.ym.module.union.view.LoadingAlertDialog;

public class HobbyDataActivity extends PermissionBaseUnionActivity implements View.OnClickListener {

	private ActivityData mActivityData;
	private DetailListBean detailListBean;
	private MineWorkerPersonInfoBean.DataBean data;
	private TagFlowLayout idBqZotjFlowLayout;
	private InputMethodManager inputManager;
	private List<HobbyBean> mList;
	private TagAdapter mTagAdapter;
	private MyGridView gvUnionHelp;
	private TextView tvCommit;
	private LoadingAlertDialog mLoadingAlertDialog;
	private EditText etNameView1;
	private EditText etSexView2;
	private EditText etcsrqView3;
	private EditText etsView5;
	private EditText etxView6;
	private LinearLayout llHuView4;
	private String sid;
	/**
	 * Sent along with the files in the upload request in commitData.
	 */
	private Map<String,String> params = new HashMap<>(2);
	private TimePickerView pvTime;
	/**
	 * Passed to GridUnionAdapter and checked in the grid click handler, where the values 1 and 3
	 * block adding photos; this class's code leaves it at 0.
	 */
	private int status = 0;
	/**
	 * Both lists start empty, are filled by UnionCommon.getTquXq in initToolBar, and are turned
	 * into mList by getHobbyBeans in initData.
	 */
	private List<DetailListBean.DataBean> dataXq = new ArrayList<>();
	private List<DetailListBean.DataBean> dataYxXq = new ArrayList<>();
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_hobby_data);
		initView();
		initData();
		initPopWindow();
	}

	@Override
	protected String initToolBar(Toolbar toolbar) {
		// The "open_activity" extra is required, because its classGroup becomes the toolbar title
		// on the return line.
		mActivityData = getIntent().getParcelableExtra("open_activity");
		data = (MineWorkerPersonInfoBean.DataBean) getIntent().getSerializableExtra("data");
		detailListBean = (DetailListBean) getIntent().getSerializableExtra("detailListBean");
		UnionCommon.getTquXq(detailListBean, dataXq, data, null, dataYxXq);

		return mActivityData.getClassGroup();
	}

	private void initView() {

		// The sid is read once and appended as a query parameter to both the upload request and
		// the save request.
		sid = UserKeeper.readUser(this).sid;
		// These are set here because the grid adapter, the tag views and the network callbacks use
		// mContext and mActivity.
		mContext = this;
		mActivity = this;
		mLoadingAlertDialog = new LoadingAlertDialog(this);

		llHuView4 = (LinearLayout) findViewById(R.id.ll_hu_view4);
		idBqZotjFlowLayout = (TagFlowLayout) findViewById(R.id.id_bq_zotj_flow_layout);
		gvUnionHelp = (MyGridView) findViewById(R.id.gv_union_help);
		tvCommit = (TextView) findViewById(R.id.tv_commit);
		etNameView1 = (EditText) findViewById(R.id.et_name_view1);
		etSexView2 = (EditText) findViewById(R.id.et_sex_view2);
		etcsrqView3 = (EditText) findViewById(R.id.et_csrq_view3);
		etsView5 = (EditText) findViewById(R.id.et_s_view5);
		etxView6 = (EditText) findViewById(R.id.et_x_view6);
	}

	private void initData() {
		initWidget();

		etcsrqView3.setOnClickListener(this);
		tvCommit.setOnClickListener(this);
		llHuView4.setOnClickListener(this);
		etsView5.setOnClickListener(this);

		if(data != null){
			etNameView1.setText(data.getName());
			int sex = data.getSex();
			// Sex code 1 shows "男"; any other value, including 0, shows "女".
			if(sex == 1){
				etSexView2.setText("男");
			}else {
				etSexView2.setText("女");
			}
			String csrq = data.getCsrq();
			if(!MyCommonUtil.isEmpty(csrq)){
				etcsrqView3.setText(data.getCsrq());
			}
			String hkd = data.getHkd();
			// hkd is stored as "province|city", the same form saveWorkerPersonInfo writes. A lone
			// "|" means both parts are empty, so it is skipped. For "A|B" the two fields get "A"
			// and "B". For "A|" the split returns only ["A"] because trailing empty strings are
			// dropped, which is why the length check is needed.
			if(!MyCommonUtil.isEmpty(hkd) && !hkd.equals("|")){
				String[] split = hkd.split("\\|");
				etsView5.setText(split[0]);
				if (split.length > 1) {
					etxView6.setText(split[1]);
				}
			}
		}

		//设置可多选的兴趣
		mList = UnionCommon.getHobbyBeans(dataXq, dataYxXq);
		// -1 removes the limit on how many tags can be selected at once.
		idBqZotjFlowLayout.setMaxSelectCount(-1);
		mTagAdapter = new TagAdapter<HobbyBean>(mList) {
			@Override
			public View getView(FlowLayout parent, int position, HobbyBean hobbyBean) {
				TextView tv = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.tag_zy1,
						idBqZotjFlowLayout, false);
				tv.setText(hobbyBean.getName());
				tv.setBackgroundResource(R.drawable.selector_btn_ck);
				return tv;
			}

			// Returning the bean's own flag makes tags that are already marked show as selected
			// when the adapter is attached.
			@Override
			public boolean setSelected(int position, HobbyBean hobbyBean) {
				return hobbyBean.isSelected();
			}
		};

		idBqZotjFlowLayout.setAdapter(mTagAdapter);

		// The click only toggles the bean's flag; mList stays the source of truth that
		// saveWorkerPersonInfo reads, and the layout updates the tag's look by itself.
		idBqZotjFlowLayout.setOnTagClickListener((view,position,parent) -> {
				HobbyBean hobbyBean = mList.get(position);
				boolean selected = hobbyBean.isSelected();
				if (selected) {
					hobbyBean.setSelected(false);
				} else {
					hobbyBean.setSelected(true);
				}

				return true;
		});

		//图片九宫格设置
		LocalImageHelper.init(this);//初始化
		// The helper is a shared instance, so its checked list is cleared here to stop picks from
		// another screen carrying over.
		LocalImageHelper.getInstance().getCheckedItems().clear();//清空选择的图片
		// This must run before the adapter is built so that the grid opens with the photos the
		// profile already has.
		setMedias();
		// 获取适配器
		adapter = new GridUnionAdapter(medias, mContext,status);
		gvUnionHelp.setAdapter(adapter);
		// 点击添加图片按钮
		gvUnionHelp.setOnItemClickListener((parent,view,position,id) -> {

				// Only a click on the cell just past the last photo opens the picker menu, and
				// only while status is neither 1 nor 3.
				if (position == medias.size() && status != 3 && status != 1) {
					showPopMenu(R.id.upload_life_help_root);
				}
		});
	}

	private void setMedias() {
		if(data != null){
			String zpUrl = data.getZpUrl();
			if(!MyCommonUtil.isEmpty(zpUrl)){
				// zpUrl is a comma-separated list, so "u1,u2" adds two LocalMedia entries. These
				// entries are remote URLs, which commitData later keeps rather than uploading.
				String[] split = zpUrl.split(",");
				for(int i=0; i < split.length ; i++){
					String paths = split[i];
					medias.add(new LocalMedia(paths));
				}
			}
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.et_csrq_view3:
				pvTime.show();
				break;
			case R.id.ll_hu_view4:
			case R.id.et_s_view5:
				// mActivityData is changed in place before it is passed on, so this text becomes
				// the city screen's title.
				mActivityData.setClassGroup("城市选择");
				Intent intent1 = new Intent(mActivity, CityDataActivity.class);
				intent1.putExtra("open_activity", mActivityData);
				intent1.putExtra("provinceCode", "");
				intent1.putExtra("cityCode", "");
				// Request code 0 is the one onActivityResult matches to take the province and city
				// names.
				startActivityForResult(intent1, 0);
				break;
			case R.id.tv_commit:

				commitData();
				break;

		}
	}

	private void commitData() {

		List<File> files = new ArrayList<>();// 文件的集合

		StringBuffer stringBuffer = new StringBuffer();

		// A path that RegexUtils.isURL rejects is treated as a local file to upload; URL paths are
		// collected separately by getUrl.
		for (int i = 0; i < medias.size(); i++) {

			LocalMedia localMedia = medias.get(i);
			String path = localMedia.getPath();
			boolean isUrl = RegexUtils.isURL(path);
			if (!isUrl) {
				stringBuffer.append(path + ",");
				File file = new File(path);
				files.add(file);
			}
		}
		// With no local files there is nothing to upload, so the kept URLs are saved straight
		// away.
		if (files.size() == 0) {


			saveWorkerPersonInfo(getUrl());
		} else {
			// 提交图片
			OkGoUtil.okGoPostFile(mActivity, "https://union-app.example:8089/ymgh_service/" +
							"resource/simpleUpload?sid=" + sid,
					params, files, new com.lzy.okgo.callback.Callback<String>() {

						@Override
						public String convertResponse(okhttp3.Response response) {
							return null;
						}

						@Override
						public void onStart(Request<String, ? extends Request> request) {

							// The loading dialog opened here is dismissed by the save callbacks or
							// by onError below.
							mLoadingAlertDialog.show("提交中...");
						}

						@Override
						public void onSuccess(Response<String> response) {

							String body = response.body();
							// The upload reply is expected to be a JSON object with a "urls" array
							// of the stored file URLs.
							JSONObject jsonObject1 = JSON.parseObject(body);
							JSONArray urls = jsonObject1.getJSONArray("urls");
							String keptUrls = getUrl();
							String uploadedUrls = "";
							String zpUrl = "";
							if (urls != null && urls.size() > 0) {

								StringBuffer stringBuffer1 = new StringBuffer();
								for (int i = 0; i < urls.size(); i++) {

									String uploadedUrl = (String) urls.get(i);
									stringBuffer1.append(uploadedUrl + ",");
								}
								uploadedUrls = stringBuffer1.toString();
								// This drops the trailing comma left by the join loop.
								if (!MyCommonUtil.isEmpty(uploadedUrls)) uploadedUrls = uploadedUrls.substring(0, uploadedUrls.length() - 1);
							}
							// Kept URLs come first and uploaded ones follow. Kept "a,b" with
							// uploaded "c" gives "a,b,c". An empty kept list with "c" gives "c",
							// and when both are empty zpUrl stays "".
							if (!MyCommonUtil.isEmpty(keptUrls)) {
								if (!MyCommonUtil.isEmpty(uploadedUrls)) {
									zpUrl = keptUrls + "," + uploadedUrls;
								} else zpUrl = keptUrls;
							} else {
								if (!MyCommonUtil.isEmpty(uploadedUrls)) zpUrl = uploadedUrls;
							}

							saveWorkerPersonInfo(zpUrl);
						}

						@Override
						public void onCacheSuccess(Response<String> response) {

						}

						@Override
						public void onError(Response<String> response) {

							mLoadingAlertDialog.dismiss();
							ToastMyUtil.showToast(mContext, "网络原因请稍后重试");
						}

						@Override
						public void onFinish() {

						}

						@Override
						public void uploadProgress(Progress progress) {

						}

						@Override
						public void downloadProgress(Progress progress) {

						}
					});
		}
	}

	/**
	 * Joins only the paths that pass RegexUtils.isURL and drops the trailing comma. For medias
	 * [url1, /local/x, url2] it returns "url1,url2"; with no URLs it returns "".
	 */
	private String getUrl() {

		StringBuffer stringBuffer1 = new StringBuffer();
		for (int m = 0; m < medias.size(); m++) {

			LocalMedia localMedia1 = medias.get(m);
			String path1 = localMedia1.getPath();
			boolean isUrl = RegexUtils.isURL(path1);

			if (isUrl)stringBuffer1.append(path1 + ",");
		}
		String s = stringBuffer1.toString();
		if (!MyCommonUtil.isEmpty(s)) {
			s = s.substring(0, s.length() - 1);
		}
		return s;
	}

	private void saveWorkerPersonInfo(String zpUrl) {

		String csrq = etcsrqView3.getText().toString();
		String hkdProvince = etsView5.getText().toString();
		String hkdCity = etxView6.getText().toString();

		StringBuffer stringBuffer = new StringBuffer();
		// Collects the ids of the selected hobbies in mList order, so ids 3 and 7 give "3,7" once
		// the trailing comma is removed.
		for (int i=0; i<mList.size(); i++) {

			HobbyBean hobbyBean = mList.get(i);
			boolean selected = hobbyBean.isSelected();
			if (selected) {
				int id = hobbyBean.getId();
				stringBuffer.append(id+",");
			}
		}
		String s = stringBuffer.toString();
		if (!MyCommonUtil.isEmpty(s)) s = s.substring(0, s.length() - 1);

		JSONObject jsonObject = new JSONObject();
		jsonObject.put("zpUrl",zpUrl);
		jsonObject.put("csrq",csrq);
		// Written as "province|city" so that initData can split it back; two empty fields give
		// "|", which initData skips when prefilling.
		jsonObject.put("hkd",hkdProvince+"|"+hkdCity);
		jsonObject.put("xq",s);

		int id = data.getId();

		// pp is sent as 0 only when the loaded profile's id is 0; otherwise the key is left out.
		if (id == 0) {
			jsonObject.put("pp", 0);
		}
		OkGoUtil.okGoPostJson(mActivity, "https://union-app.example:8089/ymgh_service/" +
						"worker/saveWorkerPersonInfo?sid=" + sid, jsonObject.toJSONString(),
				new OkGoUtil.OkGoUtilCallback() {
					@Override
					public void onSuccess(Response<String> response) {

						mLoadingAlertDialog.dismiss();
						// The form closes only when the save succeeds; on error it stays open with
						// its inputs so the user can retry.
						setResult(RESULT_OK);
						finish();
						ToastMyUtil.showToast(mActivity, "提交成功!!");
					}

					@Override
					public void onError(Response<String> response) {

						mLoadingAlertDialog.dismiss();
						ToastMyUtil.showToast(mActivity, "网络原因提交失败!!");
					}
				});
	}

	/*
     * 初始化选择时间的控件
     */
	private void initWidget() {

		inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		//时间
		Calendar calendar = Calendar.getInstance();
		// The picker shows year, month and day only, and its year range runs from 80 years before
		// the current year to 15 years before it. The chosen date is formatted by TimeUtil.getDate
		// into the csrq field.
		pvTime = new TimePickerView.Builder(this, (Date date, View v)-> {

				String time = TimeUtil.getDate(date);
				etcsrqView3.setText(time);
		})
				.setType(new boolean[]{true,true,true,false,false,false})
				.setCancelText("取消")
				.setSubmitText("确定")
				.setContentSize(16)
				.setTitleSize(18)
				.setOutSideCancelable(true)
				.isCyclic(true)
				.setSubmitColor(0xFFFFFFFF)//确定按钮文字颜色
				.setCancelColor(0xFFFFFFFF)//取消按钮文字颜色
				.setTitleBgColor(getResources().getColor(R.color.union_red))
				.setRange(calendar.get(Calendar.YEAR)-80,
						calendar.get(Calendar.YEAR)-15)
				.isDialog(false)//是否显示为对话框样式
				.build();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The result code is not checked. A null intent, as when the city screen returns nothing,
		// leaves both fields unchanged.
		if (requestCode == 0 && data != null) {

			String provinceName = data.getStringExtra("provinceName");
			String cityName = data.getStringExtra("cityName");
			etsView5.setText(provinceName);
			etxView6.setText(cityName);
		}
	}
}
