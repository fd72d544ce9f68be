/*
 * Shows the signed-in user's points-exchange orders in a list and opens a detail screen when a row
 * is tapped. inflaterView stores the host activity, initData reads the stored user and creates the
 * parameter map, and initWidget builds the adapter, wires the click handler and sends the first
 * POST. The request reads user and mParams, so initData has to have run before initWidget. The
 * response callback appends parsed records to the scoreRecord list, which both the adapter and the
 * click handler read, then refreshes the view.
 */
package org.dorretro.ym.module.personal.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.hzgames.ui.BindView;
import cn.hzgames.ui.KJFragment;
import cn.hzgames.widget.AdapterHolder;
import cn.hzgames.widget.KJAdapter;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.common.widget.EmptyLayout;
import org.dorretro.ym.module.personal.activity.ScoreRecordDetailActivity;
import org.dorretro.ym.module.personal.entry.Result;
import org.dorretro.ym.module.personal.entry.ScoreRecord;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.shopmarket.common.constant.SourceConstant;

public class ScoreRecordFragment extends KJFragment {
	@BindView(id = R.id.lv_score_record_list)
	private ListView listView;
	private User user;

	private KJAdapter<ScoreRecord> adapter;
	/**
	 * Backing list shared by the adapter and the click handler. A list-view position indexes
	 * straight into it, so every change must be followed by notifyDataSetChanged to keep rows and
	 * taps in step.
	 */
	private List<ScoreRecord> scoreRecord;
	private Activity activity;
	@BindView(id = R.id.empty, click = true)
	private EmptyLayout emptyLayout;
	private Handler handler = new Handler();

	private Map<String, String> mParams;
	/**
	 * Set to 1 before each request and sent as the pageIndex parameter.
	 */
	private int page = 1;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		// Kept in a field because image loading in the adapter, the click listener and the toast
		// all need this Context.
		activity = getActivity();
		return LayoutInflater.from(activity).inflate(
				R.layout.activity_scorerecord, null);
	}

	@Override
	protected void initData() {
		super.initData();

		// Read once here. getScoreRecordRequest later sends user.sid, so this read must happen
		// before initWidget fires the request.
		user = UserKeeper.readUser(activity);
		mParams = new HashMap<String, String>();
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);

		scoreRecord = new ArrayList<ScoreRecord>();
		adapter = new KJAdapter<ScoreRecord>(listView, scoreRecord,
				R.layout.item_score_record) {

			@Override
			public void convert(final AdapterHolder helper,
					final ScoreRecord item, boolean isScrolling) {
				// The Chinese prefixes label the order code, exchange time, size, points and
				// quantity. For example, quantity 2 is shown as 共2件.
				helper.setText(R.id.tv_score_record_order,
						"订单号：" + item.orderCode);
				helper.setText(R.id.tv_score_record_time,
						"兑换时间：" + item.exChangeTime);
				helper.setText(R.id.tv_score_record_name, item.skuName);
				helper.setText(R.id.tv_score_record_size, "规格：" + item.size);
				helper.setText(R.id.tv_score_record_score, item.usePoint + "积分");
				helper.setText(R.id.tv_score_record_num, "共" + item.quantity
						+ "件");
				helper.setImageByUrl(activity, R.id.iv_score_record_img,
						item.imgPath);
			}
		};

		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(activity, ScoreRecordDetailActivity.class);
				// The tapped position indexes scoreRecord, whose order matches the rows the
				// adapter draws. The order code is the only value passed to the detail screen.
				intent.putExtra(SourceConstant.ORDER_CODE,
						scoreRecord.get(position).orderCode);
				startActivity(intent);
			}
		});
		getScoreRecordRequest();
	}

	private void getScoreRecordRequest() {
		// Clearing first keeps keys from an earlier call out of this request.
		mParams.clear();
		page = 1;
		String url = "https://shop-api.example:8089/fushionbaby-app/epoints/orderList";
		mParams.put("sid", user.sid);
		mParams.put("pageIndex", "" + page);
		OkHttpUtils.post().url(url).params(mParams).build()
				.execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {

					}

					@Override
					public void onResponse(String resp, int id) {
						Result result = Parser.getResult(resp);

						// Only responseCode "0" counts as success. Any other code shows the
						// server's msg as a short toast and leaves the list and the empty view as
						// they are.
						if (result.responseCode.equals("0")) {
							// New records are appended after any already in the list rather than
							// replacing them.
							scoreRecord.addAll(Parser.getScoreRecordList(result.data));
							adapter.notifyDataSetChanged();
							// Hides the empty placeholder once a successful reply has filled the
							// list.
							emptyLayout.setVisibility(View.GONE);
						} else {
							toastShow(activity, result.msg, Toast.LENGTH_SHORT);
						}
					}

					@Override
					public void onAfter(int id) {
						super.onAfter(id);
					}

				});
	}
}
