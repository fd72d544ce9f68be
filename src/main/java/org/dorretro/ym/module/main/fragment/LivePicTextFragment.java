/*
 * Shows the picture-text feed for one live id taken from the arguments. It loads the feed once,
 * then polls every ten seconds for newer entries while the server does not report the feed as
 * offline. The first load clears and fills the list, and each later poll sends the time point from
 * the last response and inserts the returned entries at the top. A Timer thread posts message 1 to
 * a main-thread handler, which sends the request, and onDestroy cancels the timer. Each entry's
 * content is split on '#' into parts, shown as images or text views stacked inside its row.
 */
package org.dorretro.ym.module.main.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.hzgames.ui.BindView;
import cn.hzgames.ui.KJFragment;
import cn.hzgames.utils.SystemTool;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.common.ui.listview.XListView;
import org.dorretro.ym.common.util.TimeUtil;
import org.dorretro.ym.common.widget.EmptyLayout;
import org.dorretro.ym.module.main.entity.LiveImageText;
import org.dorretro.ym.module.main.entity.LivePicTextDetail;
import org.dorretro.ym.module.personal.entry.Result;

/**
 * 图文直播
 */
public class LivePicTextFragment extends KJFragment {
    private Activity activity;
    /**
     * Stays 0 when the fragment has no arguments.
     */
    private int id;
    private Handler handler;
    private Map<String, String> mParam;
    /**
     * Null until the first successful response. Polling and the request time point both check it
     * before use.
     */
    private LivePicTextDetail livePicTextDetail;
    private List<LiveImageText> picTextList;
    private PicTextLiveAdapter adapter;
    private Timer timer;
    @BindView(id = R.id.listview)
    private XListView lv_live;
    @BindView(id = R.id.empty, click = true)
    private EmptyLayout emptyLayout;

    /**
     * The id goes into the arguments under "liveId" so it survives fragment re-creation, and
     * initData reads it back under the same key.
     */
    public static LivePicTextFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("liveId", id);
        LivePicTextFragment livePicTextFragment = new LivePicTextFragment();
        livePicTextFragment.setArguments(bundle);
        return livePicTextFragment;
    }

    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        activity = getActivity();
        return LayoutInflater.from(activity).inflate(R.layout.fragment_default, null);
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getInt("liveId");
        }
        handler = new Handler();
        mParam = new HashMap<String, String>();
        picTextList = new ArrayList<LiveImageText>();
        // This relies on lv_live already being bound when initData runs, since the adapter is
        // attached here rather than in initWidget.
        adapter = new PicTextLiveAdapter();
        lv_live.setAdapter(adapter);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        lv_live.setPullLoadEnable(false);
        lv_live.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getPicTextRequest(true);
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
            }
        });
        // The first load uses refresh=false, so it sends an empty time point and fills the list
        // after clearing it.
        getPicTextRequest(false);
        startRefreshTimer();
    }

    private void startRefreshTimer() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                refreshHandler.sendMessage(message);
            }
        };

        timer = new Timer();
        // The first tick comes after 10000 ms, then one every 10000 ms on the timer's own thread.
        // The task only posts a message, so the request and the adapter update happen on the
        // handler's thread.
        timer.schedule(task, 10000, 10000);
    }

    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Polling is skipped until the first detail arrives and once the status is
                    // "offline", though the timer keeps ticking.
                    if (livePicTextDetail != null && !"offline".equals(livePicTextDetail.imagetextStatus)) getPicTextRequest(true);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks, so the timer no longer posts refresh messages after the
        // fragment is destroyed.
        timer.cancel();
    }

    // 请求图文直播详情
    private void getPicTextRequest(final boolean refresh) {
        mParam.clear();
        String url = "https://api.example:8089/fushionbaby-app/liveImagetext/imageTextDetail";
        mParam.put("imageTextId", id + "");
        // A refresh sends the time point from the previous response. With no detail yet, even a
        // pull refresh sends an empty time point.
        if (refresh && livePicTextDetail != null) mParam.put("requestTimePoint", livePicTextDetail.requestTimePoint);
        else mParam.put("requestTimePoint", "");
        OkHttpUtils.post().url(url).params(mParam).build().execute(new StringCallback() {

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                lv_live.stopRefresh();
                lv_live.stopLoadMore();
                lv_live.setRefreshTime(SystemTool.getDateforHHmm());
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String s, int id) {
                Result result = JSON.parseObject(s, Result.class);
                if ("0".equals(result.responseCode)) {
                    livePicTextDetail = JSON.parseObject(result.data, LivePicTextDetail.class);
                    // Only a full load clears the list before appending, so refreshes keep the
                    // entries already shown.
                    if (!refresh) {
                        picTextList.clear();
                        setData();
                    }
                    if ("offline".equals(livePicTextDetail.imagetextStatus)) setData();

                    if (refresh) {
                        // Refresh entries are inserted at index 0 in response order: if the list
                        // holds [A,B] and a refresh returns [C,D], it becomes [C,D,A,B].
                        picTextList.addAll(0, livePicTextDetail.liveImagetextExplainList);
                    } else {
                        picTextList.addAll(livePicTextDetail.liveImagetextExplainList);
                    }
                    adapter.notifyDataSetChanged();
                    // The empty layout is hidden only on success. A non-zero code leaves the list
                    // and layout unchanged.
                    emptyLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setData() {
        if ("".equals(livePicTextDetail.imagetextStatus) || null == livePicTextDetail.imagetextStatus)
            return;
        if ("offline".equals(livePicTextDetail.imagetextStatus)) {

        }
    }

    class PicTextLiveAdapter extends BaseAdapter {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(activity, R.layout.item_pic_text_detail, null);
                holder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_pic_text_content);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_live_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            LiveImageText liveImageText = picTextList.get(position);
            // Content is split on '#': for example, "intro#pic.jpg#end" gives a text view, an
            // image and another text view, in that order.
            String[] strArray = liveImageText.imagetextContent.split("#");
            List<String> list = Arrays.asList(strArray);
            // A recycled row still holds the previous item's children, so they are removed before
            // the new parts are added.
            holder.ll_content.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                // Any part containing ".jpg" anywhere is loaded as an image. Every other part,
                // even an empty one, becomes a text view.
                if (list.get(i).contains(".jpg")) {
                    ImageView imageView = new ImageView(activity);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    // Images fill the width at a fixed height of 600 pixels with a 10-pixel bottom
                    // margin, matching the text views' margin.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 600);
                    params.setMargins(0, 0, 0, 10);
                    Glide.with(activity).load(list.get(i)).fitCenter().placeholder(R.mipmap.banner_default).into(imageView);

                    holder.ll_content.addView(imageView, params);
                } else {
                    TextView textView = new TextView(activity);
                    textView.setTextSize(14);
                    textView.setTextColor(getResources().getColor(R.color.live_text));
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    param.setMargins(0, 0, 0, 10);
                    textView.setText(list.get(i));
                    holder.ll_content.addView(textView, param);
                }
            }
            // createTime is parsed and reformatted through TimeUtil for the row's time label.
            holder.tv_time.setText(TimeUtil.getHm(TimeUtil.getTimeFromString(liveImageText.createTime)));
            return convertView;
        }

        @Override
        public int getCount() {
            return picTextList.size();
        }

        @Override
        public Object getItem(int position) {
            return picTextList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            LinearLayout ll_content;
            TextView tv_time;
        }
    }
}
