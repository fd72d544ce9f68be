/*
 * Lists the forum topics of one channel, identified by the class id and name passed to
 * newInstance, in a pull-to-refresh list that loads ten topics per page. Loading is lazy:
 * initWidget marks the view prepared, and lazyLoad sends the first request only when the fragment
 * is also visible, then clears the flag so it happens once. getInteractListRequest posts the page,
 * size and class id. Its callback replaces or extends topicList, which the row adapter renders
 * with emoji text, an avatar, a video thumbnail or up to three body images. Tapping a row opens a
 * detail screen chosen by class id; tapping a row's reply control opens the reply screen.
 */
package org.dorretro.ym.module.interact.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hzgames.ui.BindView;
import cn.hzgames.ui.LazyFragment;
import cn.hzgames.utils.StringUtils;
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

import org.dorretro.ym.R;
import org.dorretro.ym.common.ui.listview.XListView;
import org.dorretro.ym.common.util.GlideCircleTransform;
import org.dorretro.ym.common.util.GlideRoundTransform;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.TimeUtil;
import org.dorretro.ym.common.widget.EmptyLayout;
import org.dorretro.ym.module.emojicon.FaceConversionUtil;
import org.dorretro.ym.module.interact.activity.InteractActivity;
import org.dorretro.ym.module.interact.activity.ReplyActivity;
import org.dorretro.ym.module.interact.entity.InteractTopic;
import org.dorretro.ym.module.interact.entity.InteractTopicResponse;
import org.dorretro.ym.module.main.activity.RevelaActivity;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.MyImageLoader;

public class InteractListFragment extends LazyFragment {

    @BindView(id = R.id.tv_size)
    private TextView tv_size;


    @BindView(id = R.id.listview)
    private XListView listView;

    @BindView(id = R.id.empty, click = true)
    private EmptyLayout emptyLayout;

    /**
     * The same list instance is handed to the row adapter, so it is only cleared and refilled,
     * never replaced.
     */
    private List<InteractTopic> topicList;
    private KJAdapter<InteractTopic> adapter;
    private Map<String, String> mParams;
    /**
     * The page number sent in the last request; it starts at 1.
     */
    private int page = 1;

    /**
     * Set at the end of initWidget and cleared after the first lazy load, so the initial request
     * runs only once.
     */
    private boolean isPrepared;
    /**
     * Used to delay refresh and load-more requests by 1000 ms after the gesture.
     */
    private Handler handler;
    private int classId;
    private String className;
    private Activity activity;

    /**
     * 创建实例
     */
    public static InteractListFragment newInstance(int classId, String className) {
        InteractListFragment i = new InteractListFragment();
        Bundle b = new Bundle();
        // The values travel in the fragment's arguments Bundle, so they are available again when
        // the system recreates the fragment; the int is boxed to a serializable Integer.
        b.putSerializable("classid", classId);
        b.putSerializable("classname", className);
        i.setArguments(b);

        return i;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {

        activity = getActivity();
        return LayoutInflater.from(activity).inflate(R.layout.fragment_newslist, null);
    }

    @Override
    protected void lazyLoad() {
        // Loads only when the view is built and the fragment is visible; once isPrepared is false,
        // later visibility changes do not reload.
        if (!isPrepared || !isVisible) {
            return;
        } else {
            getInteractListRequest(true);
            isPrepared = false;
        }
    }

    protected void initData() {
        super.initData();
        Bundle args = getArguments();
        if (args != null) {
            // The Object from the Bundle is cast and unboxed to int; with no arguments, classId
            // stays 0 and className stays null.
            classId = (int) args.get("classid");
            className = (String) args.get("classname");
        }
        handler = new Handler();
        mParams = new HashMap<String, String>();
        // initWidget builds the row adapter on this list instance.
        topicList = new ArrayList<InteractTopic>();

    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);

        adapter = new KJAdapter<InteractTopic>(listView, topicList,
                R.layout.item_interactlist) {
            @Override
            public void convert(AdapterHolder helper,
                                final InteractTopic item, boolean isScrolling) {

                // Emoji codes in the title become image spans; tv_size is passed to the converter
                // as its reference view.
                SpannableString spannableStringTitle = FaceConversionUtil.getInstace()
                        .getExpressionString(activity, item.title, tv_size);
                helper.setText(R.id.interact_title, spannableStringTitle);
                SpannableString spannableString = FaceConversionUtil.getInstace()
                        .getExpressionString(activity, item.body, tv_size);
                helper.setText(R.id.interact_brief, spannableString);

                // The interact_type view shows only when the topic has a non-empty topTime.
                if (!StringUtils.isEmpty(item.topTime)) {
                    helper.getView(R.id.interact_type).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.interact_type).setVisibility(View.GONE);
                }

                helper.setText(R.id.interact_name, item.memberName);

                // The avatar is cropped to a circle, with a placeholder shown until it loads.
                Glide.with(activity).load(item.memberIcon).placeholder(R.mipmap.interact_head)
                        .transform(new GlideCircleTransform(activity))
                        .into(((ImageView) helper.getView(R.id.interact_head)));

                // A missing createTime writes an empty string, so a recycled row cannot keep the
                // time of the topic it showed before.
                if (null != item.createTime) {
                    helper.setText(R.id.interact_time, TimeUtil.getYMD(item.createTime));
                } else {
                    helper.setText(R.id.interact_time, "");
                }

                helper.getView(R.id.interact_reply).setVisibility(View.VISIBLE);
                helper.setText(R.id.interact_replynum, item.replyCount + "");

                // The listener is set on every bind so it captures this row's topic; the reply
                // screen receives the topic and the channel id.
                helper.getView(R.id.interact_reply).setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("topic", item);
                    bundle.putSerializable("classid", classId);
                    Intent intent = new Intent(activity, ReplyActivity.class);
                    intent.putExtras(bundle);
                    showActivity(activity, intent);
                });

                // The video block is shown only for bbstype 2 with a non-empty imageUrl, and is
                // hidden otherwise so recycled rows don't keep it.
                if (!StringUtils.isEmpty(item.imageUrl) && item.bbstype == 2) {
                    helper.getView(R.id.ll_video).setVisibility(View.VISIBLE);
                    Glide.with(activity).load(item.imageUrl).placeholder(R.drawable.error_img)
                            .transform(new GlideRoundTransform(activity, 3))
                            .into(((ImageView) helper.getView(R.id.interact_video)));
                } else {
                    helper.getView(R.id.ll_video).setVisibility(View.GONE);
                }


                // The image row is shown only for bbstype 0 with a comma-separated bodyImageUrls
                // value, and only three image views are available.
                if (!StringUtils.isEmpty(item.bodyImageUrls) && item.bbstype == 0) {
                    helper.getView(R.id.interact_iconline).setVisibility(View.VISIBLE);
                    String[] icons = item.bodyImageUrls.split(",");
                    List<ImageView> imageViews = new ArrayList<ImageView>();
                    imageViews.add((ImageView) helper.getView(R.id.interact_icon1));
                    imageViews.add((ImageView) helper.getView(R.id.interact_icon2));
                    imageViews.add((ImageView) helper.getView(R.id.interact_icon3));

                    // More than three URLs are cut to the first three: "a,b,c,d,e" builds
                    // "a,b,c,", and split drops the trailing empty string, giving ["a","b","c"].
                    if (icons.length > 3) {
                        StringBuffer stringBuffer = new StringBuffer();

                        for (int i = 0; i < icons.length; i++) {
                            if (i <= 2) {
                                stringBuffer.append(icons[i] + ",");
                            }
                        }
                        String[] newIcons = stringBuffer.toString().split(",");
                        helper.setImagesByUrls(activity, imageViews, newIcons, R.drawable.error_img);
                    } else {
                        // Three or fewer URLs are passed through as split.
                        helper.setImagesByUrls(activity, imageViews, icons, R.drawable.error_img);
                    }
                } else {
                    helper.getView(R.id.interact_iconline).setVisibility(View.GONE);
                }
            }

        };

        listView.setAdapter(adapter);
        // Enables the pull-up gesture that triggers onLoadMore.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {

                // Refresh waits 1000 ms, then requests page 1 again.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getInteractListRequest(true);
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Load-more waits 1000 ms, then requests the next page.
                        getInteractListRequest(false);

                    }
                }, 1000);

            }
        });

        /**
         * ListView 点击事件
         */
        listView.setOnItemClickListener((parent, view, position, id) -> {

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // List positions are offset by one from topicList indices, so position 1 opens
            // topicList.get(0).
            bundle.putSerializable("topic", topicList.get(position - 1));

            // Channel id 2 opens RevelaActivity; every other channel opens InteractActivity.
            if (classId == 2) {
                intent.setClass(activity, RevelaActivity.class);
            } else {
                intent.setClass(activity, InteractActivity.class);
            }

            intent.putExtra("classid", classId);
            intent.putExtra("title", className);
            intent.putExtras(bundle);
            showActivity(activity, intent);

        });

        // Marking the view prepared before calling lazyLoad lets the first request go out now if
        // the fragment is already visible.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.empty:
                // Tapping the empty layout retries as a refresh from page 1.
                getInteractListRequest(true);
                break;
        }
    }

    private void getInteractListRequest(final boolean refresh) {

        // A refresh resets to page 1. Load-more increments page before the request, and onError
        // steps it back if the request fails, so the next load-more asks for the same page again.
        page = refresh ? 1 : page + 1;
        mParams.clear();
        String url = "https://service.example:8089/fushionbaby-app/bbsTopic/findTopic";
        mParams.put("pageIndex", "" + page);
        // Ten topics per page; pageIndex and classId are sent as strings.
        mParams.put("pageSize", "10");
        mParams.put("classId", "" + classId);

        OkHttpUtils
                .post()
                .url(url)
                .params(mParams)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Example: a load-more for page 3 that fails sets page back to 2, so the
                        // next load-more asks for page 3 again.
                        if (!refresh) {
                            page--;
                        }
                        emptyLayout.setErrorType(3);
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        // The list is cleared only once a successful response arrives, so a failed
                        // refresh leaves the old topics on screen.
                        InteractTopicResponse topicResponse = Parser.getInteractTopicResponse(response);
                        // Only a responseCode of "0" changes the list; any other code leaves the
                        // shown topics unchanged.
                        if (topicResponse.responseCode.equals("0")) {
                            if (refresh) {
                                topicList.clear();
                            }
                            // A refresh replaces the list with page 1's topics; a load-more
                            // appends the new page after the existing ones.
                            topicList.addAll(topicResponse.data.result);
                            adapter.notifyDataSetChanged();
                            emptyLayout.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onAfter(int id) {
                        // Runs after either callback, so the refresh and load-more indicators stop
                        // whether the request succeeded or failed.
                        super.onAfter(id);
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        // The header's last-refresh label is set to the current hour and minute.
                        listView.setRefreshTime(SystemTool.getDateforHHmm());
                    }
                });
    }

    /**
     * 条目图片
     */
    class GridAdapter extends BaseAdapter {

        private Context context;
        private List<String> pics;

        public GridAdapter(Context context, List<String> pics) {
            super();
            this.context = context;
            // The adapter keeps the given list reference and reads positions from it on every
            // getView call.
            this.pics = pics;
        }

        @Override
        public int getCount() {

            return (pics.size() > 4) ? 3 : pics.size();
        }

        @Override
        public Object getItem(int position) {
            return pics.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when there is no view to recycle; its ImageView is cached
            // in a tag holder so reused rows skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_interact_pic,
                        null);
                holder.iv_pic = ((ImageView) convertView
                        .findViewById(R.id.iv_item_pic));
                convertView.setTag(holder);
            } else {
                holder = ((ViewHolder) convertView.getTag());
            }
            String url = pics.get(position);
            // A null or empty URL shows the error_type drawable instead, which also replaces any
            // image a recycled row was showing.
            if (!"".equals(url) && url != null) {
                MyImageLoader.displayImage(url, holder.iv_pic);
            } else {
                holder.iv_pic.setImageResource(R.drawable.error_type);
            }

            return convertView;
        }

        class ViewHolder {
            ImageView iv_pic;
        }
    }

}
