/*
 * Shows the notices of one broadcast type, starting from the database and then updating from the
 * server. initData loads the cached notices for the type into noticeList, and the adapter built in
 * initWidget displays that list. initWidget then posts the request. A successful response is
 * tagged with the type, keeps the read flag of any equal cached notice, is saved when it differs
 * from the list, and replaces the list contents. A network error reloads the list from the
 * database. Clicking a row marks an unread notice read in memory and in the database, then opens a
 * web page for that notice id.
 */
package org.dorretro.ym.module.main.fragment;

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

public class BroadcastListFragment extends KJFragment {
    @BindView(id = R.id.listview)
    private ListView listView;

    private Activity mActivity;

    private int type;// 广播类型
    private DBHelper dbHelper;

    private KJAdapter<Notice> adapter;

    private List<Notice> noticeList;

    private Map<String, String> mParam;

    private User user;

    private int page = 1;
    private int lastItem = -1;

    /**
     * The type is stored under the key "type", which initData reads back, so the two strings must
     * match; without arguments the type stays 0.
     */
    public static BroadcastListFragment newInstance(int type) {
        BroadcastListFragment fragment = new BroadcastListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle bundle) {
        // mActivity stays null until this runs; initData, the adapter and the click handler all
        // use it.
        mActivity = getActivity();
        return LayoutInflater.from(mActivity).inflate(R.layout.fragment_notice,
                null);
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle args = getArguments();
        if (args != null) {
            // get returns Object, so the cast unboxes the Integer that putSerializable stored.
            type = (int) args.get("type");
        }

        dbHelper = DBHelper.getInstance(mActivity);
        // This list instance is handed to the adapter in initWidget; later updates clear and
        // refill it in place, so the adapter keeps showing the same object.
        noticeList = dbHelper.getNoticeListByType(type);

        mParam = new HashMap<>();

        user = UserKeeper.readUser(mActivity);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);

        adapter = new KJAdapter<Notice>(listView, noticeList,
                R.layout.item_notice) {
            @Override
            public void convert(AdapterHolder helper, Notice item,
                                boolean isScrolling) {

                // A read value of 0 means unread and shows the marker; INVISIBLE hides it but
                // keeps its space, so titles stay aligned across rows.
                helper.getView(R.id.notice_read).setVisibility(
                        item.getRead() == 0 ? View.VISIBLE : View.INVISIBLE);
                helper.setText(R.id.notice_title, item.getTitle());
                helper.setText(R.id.notice_time,
                        TimeUtil.getYMD(item.getTime()));
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Only unread rows are written to the database and redrawn; rows already read go
                // straight to opening the detail page.
                if (noticeList.get(position).getRead() == 0) {
                    noticeList.get(position).setRead(1);
                    dbHelper.updataNotice(noticeList.get(position));
                    adapter.notifyDataSetChanged();
                }

                Intent intent = new Intent(mActivity,
                        GoBackWebviewActivity.class);
                // The detail page address ends with the notice id, so each row opens its own
                // message.
                intent.putExtra("url",
                        "https://appserver.example:8089/aladingshop-wap/message/messageDetail?messageId="
                                + noticeList.get(position).getId());
                intent.putExtra("title", "应急广播");
                showActivity(mActivity, intent);

            }
        });

        getNoticeRequest(true);
    }

    private void getNoticeRequest(final boolean refresh) {
        page = refresh ? 1 : ++page;
        mParam.clear();
        String url = "https://appserver.example:8089/fushionbaby-app/message/findMessage";
        // sid is added only when the user has a non-empty one; type is always sent as a decimal
        // string.
        if (!StringUtils.isEmpty(user.sid)) {
            mParam.put("sid", user.sid);
        }
        mParam.put("type", type + "");

        OkHttpUtils.post().url(url).params(mParam).build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        NoticeResponse noticeResponse = Parser
                                .getNoticeResponse(response);
                        List<Notice> result = noticeResponse.data;
                        if (noticeResponse.responseCode.equals("0")) {
                            // 保留本地已读状态
                            for (Notice notice : result) {
                                // Setting the type lets getNoticeListByType find these rows after
                                // they are saved.
                                notice.setType(type);
                                // Read flags are matched with Notice.equals; if several cached
                                // notices are equal, the last one wins. For example, a cached
                                // notice with read 1 makes the fetched copy read 1, so its unread
                                // marker stays hidden after the refresh.
                                for (int i = 0; i < noticeList.size(); i++) {
                                    if (noticeList.get(i).equals(notice)) {
                                        notice.setRead(noticeList.get(i)
                                                .getRead());
                                    }
                                }
                            }

                            // List.equals compares the elements pairwise in order, so the database
                            // is written only when the merged server list differs from what is
                            // shown.
                            if (!noticeList.equals(result)) {
                                dbHelper.updataNoticeList(result);
                            }
                        }

                        // A null data list leaves the current rows unchanged.
                        if (result == null) {
                            return;
                        }
                        // clear and addAll keep the list instance the adapter holds, so
                        // notifyDataSetChanged redraws the new rows.
                        noticeList.clear();
                        noticeList.addAll(result);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network error the rows are rebuilt from the cached notices of this
                        // type.
                        noticeList.clear();
                        noticeList.addAll(dbHelper.getNoticeListByType(type));
                        adapter.notifyDataSetChanged();
                    }

                });
    }

}
