/*
 * Shows the signed-in user's collected news as a paged pull-to-refresh list, and a long press
 * removes an entry after a confirm popup. initData reads the stored user and registers a
 * "refresh_newslist" receiver, and initWidget builds the adapter, list listeners and popup, then
 * loads page 1. getMyCollectRequest posts sid, pageIndex and a pageSize of 10; a refresh clears
 * the list and a load-more appends to it. canceCollectRequest uses the same mParams map, so each
 * request clears it first. A broadcast or any activity result reloads page 1.
 */
package org.dorretro.ym.module.personal.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.hzgames.ui.BindView;
import cn.hzgames.ui.KJFragment;
import cn.hzgames.utils.SystemTool;
import cn.hzgames.widget.AdapterHolder;
import cn.hzgames.widget.KJAdapter;

import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.greendao.News;
import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseApplication;
import org.dorretro.ym.common.ui.listview.XListView;
import org.dorretro.ym.common.util.IntentUtils;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.TimeUtil;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.common.widget.EmptyLayout;
import org.dorretro.ym.common.widget.MyPopurWindow;
import org.dorretro.ym.module.personal.entry.CollectResponse;
import org.dorretro.ym.module.personal.entry.User;

/**
 * 描述:收藏
 */
public class MyCollectFragment extends KJFragment {

    private Activity activity;
    /**
     * Root of the inflated layout; itemDialog looks up R.id.root in it to anchor the popup.
     */
    private View view;
    private User user;
    private MyPopurWindow popurWindow;
    /**
     * Created with the fragment and used only to delay list reloads by one second after a pull
     * gesture.
     */
    private Handler handler = new Handler();
    /**
     * 1-based index of the last page requested; a refresh sets it back to 1.
     */
    private int page = 1;
    private static final int REFRESHLENGTH = 10;
    /**
     * Shared by both requests, each of which clears it before filling it, so keys from one call
     * never reach the other.
     */
    private Map<String, String> mParams;
    /**
     * Backing list of the adapter, changed in place so notifyDataSetChanged shows the edits.
     */
    private List<News> collectList;
    private KJAdapter<News> adapter;
    private IntentFilter myIntentFilter;

    @BindView(click = true, id = R.id.empty)
    private EmptyLayout emptyLayout;

    @BindView(id = R.id.listview)
    private XListView listView;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        activity = getActivity();
        view = View.inflate(activity, R.layout.fragment_default, null);
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        user = UserKeeper.readUser(activity);
        mParams = new HashMap<>();
        myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("refresh_newslist");
        // Paired with the unregister in onDestroy; Android throws if a receiver that was never
        // registered is unregistered.
        activity.registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        collectList = new ArrayList<News>();
        adapter = new KJAdapter<News>(listView, collectList, R.layout.item_mycollect) {
            @Override
            public void convert(AdapterHolder helper, News item, boolean isScrolling) {
                helper.setText(R.id.collect_title, item.getTitle());
                helper.setText(R.id.collect_time, TimeUtil.getYMD(item.getCreateTime()));
                // Only the first comma-separated URL is shown, e.g. "a.jpg,b.jpg" loads a.jpg,
                // with news_default shown until it arrives.
                String[] urls = item.getIconUrls().split(",");
                Glide.with(activity)
                        .load(urls[0])
                        .placeholder(R.mipmap.news_default)
                        .centerCrop()
                        .into((ImageView) helper.getView(R.id.collect_icon));
            }
        };
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // The delay only postpones the call; getMyCollectRequest(true) resets page to 1
                // and clears the list when the reply comes.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getMyCollectRequest(true);
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getMyCollectRequest(false);
                    }
                }, 1000);
            }
        });
        listView.setOnItemClickListener((parent, view1, position, id) -> {
            // List positions run one ahead of collectList, so position 1 opens collectList[0].
            News news = collectList.get(position - 1);
            IntentUtils.showActivity(activity, news, 1, "");
        });
        // Returning true consumes the long press, so the click listener does not also open the
        // news.
        listView.setOnItemLongClickListener((parent, view1, position, id) -> {
            itemDialog(position);
            return true;
        });
        popurWindow = new MyPopurWindow(activity, MyPopurWindow.Number.TWO);
        popurWindow.setMessage("是否取消收藏");
        popurWindow.setButtonText("取消", "确定");
        popurWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity however the popup is closed, by either button or from
                // outside.
                popurWindow.backgroundAlpha(1f);
            }
        });
        // Loads page 1 as soon as the widgets exist; user and mParams must already have been set
        // by initData.
        getMyCollectRequest(true);
    }

    /**
     * isRefresh picks between reloading page 1 and fetching the next page, and the callbacks use
     * the same flag to decide whether the list is replaced or extended.
     */
    private void getMyCollectRequest(boolean isRefresh) {
        mParams.clear();
        // A refresh resets to page 1; load-more pre-increments the field. A failed load-more steps
        // page back in onError, so the next one asks for that page again.
        page = isRefresh ? 1 : ++page;
        String url = "https://api.backend.example:8089/fushionbaby-app/newsMemberCollect/findNewsCollect";
        mParams.put("sid", user.sid);
        mParams.put("pageIndex", page + "");
        mParams.put("pageSize", REFRESHLENGTH + "");
        OkHttpUtils
                .post()
                .url(url)
                .params(mParams)
                .build()
                .execute(new StringCallback() {
                    // Called after success and after error alike, so whichever pull indicator
                    // started the request is stopped and the refresh time is stamped as HH:mm.
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        listView.setRefreshTime(SystemTool.getDateforHHmm());
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!isRefresh) {
                            page--;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Clearing happens before the code is checked, so a refresh whose reply
                        // carries a non-zero code leaves the list empty instead of showing old
                        // items.
                        if (isRefresh) {
                            collectList.clear();
                            adapter.notifyDataSetChanged();
                        }
                        CollectResponse collectResponse = Parser.getCollectResponse(response);
                        // "0" marks success; new items go after those already loaded, e.g. with
                        // full pages page 2 adds items 11 to 20 after the first 10.
                        if (collectResponse.responseCode.equals("0")) {
                            collectList.addAll(collectResponse.data.newsList);
                            adapter.notifyDataSetChanged();
                            emptyLayout.setVisibility(View.GONE);
                        } else {
                            toastShow(activity, collectResponse.msg, Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * Posts the row's newsId with isAttention "0" to drop it from the collection; position is the
     * list-view position, so the item is collectList[position - 1].
     */
    private void canceCollectRequest(final int position) {
        mParams.clear();
        String url = "https://api.backend.example:8089/fushionbaby-app/newsMemberCollect/oprCollect";
        mParams.put("sid", user.sid);
        mParams.put("newsId", collectList.get(position - 1).getId() + "");
        mParams.put("isAttention", "0");
        OkHttpUtils
                .post()
                .url(url)
                .params(mParams)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Puts the empty layout into error type 3 and leaves the list as it was.
                        emptyLayout.setErrorType(3);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CollectResponse collectResponse = Parser.getCollectResponse(response);
                        if (collectResponse.responseCode.equals("0")) {
                            BaseApplication.getInstance().showToast(activity, "取消收藏", Toast.LENGTH_SHORT);
                            // Removes the item by equality, taking the first match, and refreshes
                            // rows only once the server has answered with "0".
                            collectList.remove(collectList.get(position - 1));
                            adapter.notifyDataSetChanged();
                        } else {
                            BaseApplication.getInstance().showToast(activity, collectResponse.msg, Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * Rebinds both buttons on every long press so the confirm button acts on this row's position;
     * the other button only closes the popup.
     */
    private void itemDialog(final int position) {
        popurWindow.setButtonClickListener(new MyPopurWindow.ButtonClickListener() {
            @Override
            public void firstClick(View v) {
                popurWindow.dismiss();
            }

            @Override
            public void secondClick(View v) {
                canceCollectRequest(position);
                popurWindow.dismiss();
            }
        });
        popurWindow.show(view.findViewById(R.id.root));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned result, whatever its request or result code, reloads page 1.
        getMyCollectRequest(true);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("refresh_newslist")) {
                // The user is read again first so the reload sends the current sid.
                user = UserKeeper.readUser(activity);
                getMyCollectRequest(true);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initData.
        activity.unregisterReceiver(mBroadcastReceiver);
    }
}
