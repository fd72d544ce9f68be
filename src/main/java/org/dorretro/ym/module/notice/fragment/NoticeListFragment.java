/*
 * Lists notices of one type, first from the local database and then replaced by a server fetch.
 * newInstance stores the type in the arguments; initData reads it, loads cached rows and the saved
 * user; initWidget binds the adapter to that same list object and starts the fetch. Fetched rows
 * keep the read flag of matching cached rows, are written to the database when the lists differ,
 * and replace the shown contents. Tapping a row marks it read locally and opens its detail page in
 * a web view.
 */
package org.dorretro.ym.module.notice.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.hzgames.ui.BindView;
import cn.hzgames.ui.KJFragment;
import cn.hzgames.utils.StringUtils;
import cn.hzgames.widget.AdapterHolder;
import cn.hzgames.widget.KJAdapter;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.greendao.Notice;
import org.dorretro.ym.R;
import org.dorretro.ym.common.db.DBHelper;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.TimeUtil;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.main.activity.GoBackWebviewActivity;
import org.dorretro.ym.module.notice.entity.NoticeResponse;
import org.dorretro.ym.module.personal.entry.User;

public class NoticeListFragment extends KJFragment {

	private Activity mActivity;

	@BindView(id = R.id.listview)
	private ListView listView;

	private KJAdapter<Notice> adapter;

	/**
	 * Shared by the adapter and both request callbacks; it is refilled in place with clear and
	 * addAll so the adapter keeps seeing the same object.
	 */
	private List<Notice> noticeList;

	private int type;

	private DBHelper dbHelper;

	private User user;

	private Map<String, String> mParam;// 请求参数集合

	/**
	 * Set to 1 on a refresh call and incremented on any other call.
	 */
	private int page = 1;// 请求页码

	public static NoticeListFragment newInstance(int type) {
		NoticeListFragment n = new NoticeListFragment();
		Bundle b = new Bundle();
		b.putSerializable("type", type);
		n.setArguments(b);
		return n;
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		mActivity = getActivity();
		View rootView = LayoutInflater.from(mActivity).inflate(R.layout.fragment_notice, null);
		return rootView;
	}

	@Override
	protected void initData() {
		super.initData();
		Bundle args = getArguments();
		if (args != null) {
			// Stored as a Serializable Integer by newInstance and unboxed here; without arguments
			// type stays 0.
			type = (Integer) args.get("type");
		}
		dbHelper = DBHelper.getInstance(mActivity);
		noticeList = dbHelper.getNoticeListByType(type);
		mParam = new HashMap<>();
		user = UserKeeper.readUser(mActivity);
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		adapter = new KJAdapter<Notice>(listView, noticeList, R.layout.item_notice) {

			@Override
			public void convert(AdapterHolder helper, Notice item, boolean isScrolling) {
				// Read flag 0 means unread and shows the marker; any other value hides it with
				// INVISIBLE, which still keeps its space in the row.
				helper.getView(R.id.notice_read).setVisibility(item.getRead() == 0 ? View.VISIBLE : View.INVISIBLE);
				helper.setText(R.id.notice_title, item.getTitle());
				helper.setText(R.id.notice_time, TimeUtil.getYMD(item.getTime()));
			}

		};

		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only an unread row is written back, so opening an already read row makes no
				// database update.
				if (noticeList.get(position).getRead() == 0) {
					noticeList.get(position).setRead(1);
					dbHelper.updataNotice(noticeList.get(position));
					adapter.notifyDataSetChanged();
				}
				Intent intent = new Intent(mActivity, GoBackWebviewActivity.class);

				// The detail page is addressed by appending the notice id as the messageId query
				// value.
				intent.putExtra("url", "https://api.example:8089/aladingshop-wap/message/messageDetail?messageId="+ noticeList.get(position).getId());
				intent.putExtra("title", "我的消息");
				showActivity(mActivity, intent);
			}
		});
		getNoticeRequest(true);
	}

	/**
	 * 获取消息请求
	 */
	private void getNoticeRequest(boolean refresh) {
		// 加载数据
		if (refresh) {
			page = 1;
		} else {
			page++;
		}
		mParam.clear();
		String url = "https://api.example:8089/fushionbaby-app/message/findMessage";
		// sid is sent only when the saved user has a non-empty one; type is sent on every call.
		if (!StringUtils.isEmpty(user.sid)) {
			mParam.put("sid", user.sid);
		}
		mParam.put("type", type + "");
		OkHttpUtils.post().url(url).params(mParam).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				// On a failed request the shown list is replaced with the cached rows.
				List<Notice> cached = dbHelper.getNoticeListByType(type);
				noticeList.clear();
				noticeList.addAll(cached);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onResponse(String response, int id) {
				NoticeResponse result = Parser.getNoticeResponse(response);
				// Any code other than "0" leaves the shown list and the database as they are.
				if (result.responseCode.equals("0")) {
					List<Notice> notices = result.data;
					for(Notice n:notices){
						n.setType(type);
						// Copies the read flag from each cached row equal to n, so notices already
						// opened stay read after a refresh; matching relies on Notice.equals.
						for(int i=0;i<noticeList.size();i++){
							if(noticeList.get(i).equals(n))
								n.setRead(noticeList.get(i).getRead());
						}
					}
					// List.equals compares size and each element in order, so the database is
					// written only when the fetched rows differ from the shown ones in content or
					// order.
					if(!noticeList.equals(notices))
					dbHelper.updataNoticeList(notices);
					noticeList.clear();
					noticeList.addAll(notices);
					adapter.notifyDataSetChanged();

				}

			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads the field from the database for this fragment's type.
		noticeList = dbHelper.getNoticeListByType(type);
	}

}
