/*
 * Shows one topic with its replies. newInstance packs the topic and a class id into the arguments,
 * initData unpacks them, and initWidget builds a list header from the topic: author, time, title,
 * emoticon-converted body, an optional video player and a row of images. initWidget then loads the
 * first reply page and records a visit. Pull-to-refresh fetches the topic again along with page 1,
 * and load-more fetches the next page, each after a one-second delay. All requests share mParams,
 * and each clears and refills it before posting. The host activity must implement
 * BackHandlerInterface; the fragment registers with it on start so that back presses can close the
 * image viewer first.
 */
package org.dorretro.ym.module.interact.fragment;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.hzgames.ui.BindView;
import cn.hzgames.ui.KJFragment;
import cn.hzgames.utils.StringUtils;
import cn.hzgames.utils.SystemTool;
import cn.hzgames.widget.AdapterHolder;
import cn.hzgames.widget.KJAdapter;

import com.bumptech.glide.Glide;
import com.dou361.ijkplayer.listener.OnShowThumbnailListener;
import com.dou361.ijkplayer.widget.PlayerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.common.ui.listview.XListView;
import org.dorretro.ym.common.util.GlideCircleTransform;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.TimeUtil;
import org.dorretro.ym.common.widget.EmptyLayout;
import org.dorretro.ym.module.emojicon.FaceConversionUtil;
import org.dorretro.ym.module.interact.entity.InteractReply;
import org.dorretro.ym.module.interact.entity.InteractReplyResponse;
import org.dorretro.ym.module.interact.entity.InteractTopic;
import org.dorretro.ym.module.interact.entity.InteractTopicResponse;
import org.dorretro.ym.module.news.widget.NewsBannerPopupWindow;

public class InteractDetailFragment extends KJFragment {

    @BindView(id = R.id.listview)
    private XListView listView;

    /**
     * Hidden again whenever a reply page loads successfully.
     */
    @BindView(click = true,id = R.id.empty)
    private EmptyLayout emptyLayout;

    /**
     * Stays the topic passed in even when a refresh redraws the header from server data; its
     * topicId drives every request.
     */
    private InteractTopic topic;

    private View header;
    private KJAdapter<InteractReply> adapter;
    /**
     * Sent with the visit request. For values 2 and 3 the floor label is hidden on every reply
     * row.
     */
    private int classId;

    //头像
    private ImageView iv_first_head;
    //用户名
    private TextView tv_first_name;
    //评论时间
    private TextView tv_first_time;
    //标题
    private TextView tv_first_title;
    //内容
    private TextView tv_first_content;
    //图片
    private LinearLayout lyt_first_iconline;

    /**
     * Backing list of the adapter: cleared when a refresh response arrives, and each successful
     * page is appended to it.
     */
    private List<InteractReply> replyList;
    private Activity activity;
    /**
     * 1-based index of the last page requested; getReplyListRequest resets it, advances it or
     * rolls it back.
     */
    private int page=1;
    private Handler handler;
    private Map<String,String> mParams;
    /**
     * Non-null once the video player is built; setHeader checks it so that a redraw after a
     * refresh never adds a second player.
     */
    private View playerInflate;
    private FrameLayout videoFlVertical;
    private PlayerView playerView;
    /**
     * Created on the first image tap and reused after that, with its pages reloaded on each tap.
     */
    private NewsBannerPopupWindow newsBannerPopupWindow;
    protected BackHandlerInterface backHandlerInterface;

    //页面返回键状态记录
    private boolean mHandlePress = false;

    /**
     * classId is stored as a boxed Integer and cast back to int in initData; the topic travels as
     * a Serializable.
     */
    public static InteractDetailFragment newInstance(InteractTopic topic,int classId){
        InteractDetailFragment i = new InteractDetailFragment();
        Bundle b = new Bundle();
        b.putSerializable("topic", topic);
        b.putSerializable("classid", classId);
        i.setArguments(b);
        return i;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        activity = getActivity();
        return  LayoutInflater.from(activity).inflate(R.layout.fragment_interactdetail, null);
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle b = getArguments();
        // The arguments from newInstance are needed: without them topic stays null and classId
        // stays 0, and setHeader reads topic fields.
        if (b != null) {
            topic = (InteractTopic) b.get("topic");
            classId = (int) b.get("classid");
        }
        replyList = new ArrayList<InteractReply>();
        // Bound to the looper of the thread running initData; the delayed refresh and load-more
        // tasks run there.
        handler = new Handler();
        mParams = new HashMap<String, String>();
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // The header views must be found before setHeader runs, because it writes into all of
        // them.
        header = LayoutInflater.from(activity).inflate(R.layout.item_interactfirst,
                null);
        iv_first_head = (ImageView) header.findViewById(R.id.interact_head);
        tv_first_name = (TextView) header.findViewById(R.id.interact_name);
        tv_first_time = (TextView) header.findViewById(R.id.interact_time);
        tv_first_title = (TextView) header.findViewById(R.id.interact_title);
        tv_first_content = (TextView) header.findViewById(R.id.interact_content);
        lyt_first_iconline = (LinearLayout) header.findViewById(R.id.interact_iconline);
        setHeader(topic);

        // Inflated without a parent, so the header gets list-style layout params here so that it
        // fills the width.
        header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Added before setAdapter, which older ListView versions require for header views.
        listView.addHeaderView(header);
        adapter = new KJAdapter<InteractReply>(listView, replyList, R.layout.item_interact) {
            @Override
            public void convert(AdapterHolder helper, InteractReply item, boolean isScrolling) {
                // Reply bodies go through FaceConversionUtil into a SpannableString, the same as
                // the header body.
                SpannableString spannableString = FaceConversionUtil.getInstace()
                        .getExpressionString(activity,item.body, tv_first_name);
                helper.setText(R.id.interact_content, spannableString);
                helper.setText(R.id.interact_name, item.memberName);
                Glide.with(activity)
                        .load(item.memberIcon)
                        .placeholder(R.mipmap.interact_head)
                        .transform(new GlideCircleTransform(activity))
                        .into((ImageView) helper.getView(R.id.interact_head));
                helper.setText(R.id.interact_time, TimeUtil.getDateToString(item.updateTime));
                if(classId == 2||classId == 3){
                    helper.getView(R.id.interact_floor).setVisibility(View.GONE);
                }else{
                    // The floor number is followed by the suffix, so floor 3 shows "3" and then
                    // the suffix.
                    helper.setText(R.id.interact_floor, item.floor + "楼");
                }
            }
        };
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh fetches the topic for the header and page 1 of replies, one second after
                // the pull.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getInteractRequest();
                        getReplyListRequest(true);
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                // Load-more requests the next page one second after the gesture.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getReplyListRequest(false);
                    }
                }, 1000);
            }
        });
        // First load: page 1 of replies and one visit record each time the view is built.
        getReplyListRequest(true);
        addVisit();
    }

    /**
     * Called from initWidget with the argument topic, and after a refresh with the topic the
     * server returned.
     */
    private void setHeader(InteractTopic topic){
        // An empty icon skips loading, and the image view keeps whatever the layout gives it.
        if(!StringUtils.isEmpty(topic.memberIcon)){
            Glide.with(activity)
                    .load(topic.memberIcon)
                    .placeholder(R.mipmap.interact_head)
                    .transform(new GlideCircleTransform(activity))
                    .into(iv_first_head);
        }
        tv_first_name.setText(topic.memberName);
        tv_first_time.setText(TimeUtil.getyMdHm(topic.createTime));
        tv_first_title.setText(topic.title);
        SpannableString spannableString = FaceConversionUtil.getInstace()
                .getExpressionString(activity,topic.body, tv_first_content);
        tv_first_content.setText(spannableString);

        RelativeLayout videoView = (RelativeLayout) header.findViewById(R.id.rl_rebellion_video);
        videoFlVertical = (FrameLayout) header.findViewById(R.id.video_fl_vertical);
        final ImageView ivStartPlayer = (ImageView) header.findViewById(R.id.video_play);
        // Built only when the topic has a video and no player exists yet. This check uses a
        // different StringUtils class from the one imported at the top.
        if (!org.dorretro.ym.module.shopmarket.common.utils.systemutil.StringUtils.isEmpty(topic.videoUrl)&&playerInflate==null){
            playerInflate = View.inflate(activity, R.layout.simple_player_view_player,null);
            // The overridden toggle hides the stream controls in portrait and passes 0 for
            // portrait or 1 for any other orientation; in landscape, for example, it passes 1.
            playerView =  new PlayerView(activity, playerInflate) {
                @Override public PlayerView toggleProcessDurationOrientation() {
                    hideSteam(getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    return setProcessDurationOrientation(
                            getScreenOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                                    ? 1 : 0);
                }
            }.setScaleType(4)
                    .forbidTouch(false)
                    .hideCenterPlayer(true)
                    .hideMenu(true)
                    .hideTitle(true)
                    .hideHideTopBar(true)
                    .setTitle(topic.title);
            playerView.setPlaySource(topic.videoUrl);
            // The thumbnail is loaded from imageUrl only when that is non-empty.
            playerView.showThumbnail(new OnShowThumbnailListener() {
                @Override
                public void onShowThumbnail(ImageView ivThumbnail) {
                    if (!org.dorretro.ym.module.shopmarket.common.utils.systemutil.StringUtils.isEmpty(topic.imageUrl)){
                        Glide.with(activity)
                                .load(topic.imageUrl)
                                .into(ivThumbnail);
                    }
                }
            });
            // The play button starts playback and hides itself; nothing in this class shows it
            // again.
            ivStartPlayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playerView.startPlay();
                    ivStartPlayer.setVisibility(View.GONE);
                }
            });
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
            videoFlVertical.addView(playerInflate,layoutParams);
            videoView.setVisibility(View.VISIBLE);
        }
        // Without images the row is hidden; any earlier images stay in it but are not shown.
        if (StringUtils.isEmpty(topic.bodyImageUrls)) {
            lyt_first_iconline.setVisibility(View.GONE);
        } else {
            // Splitting "a.jpg,b.jpg" gives two entries, so two image views are added with indices
            // 0 and 1; String.split drops empty trailing parts.
            final String[] icons = topic.bodyImageUrls.split(",");
            lyt_first_iconline.setVisibility(View.VISIBLE);
            // 刷新时重新设置头部，先清掉旧图片
            lyt_first_iconline.removeAllViews();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins in pixels: 5 above and 5 below each image.
            params.setMargins(0, 5, 0, 5);
            for (int i = 0; i < icons.length; i++) {
                ImageView imageView = new ImageView(activity);
                Glide.with(activity)
                        .load(icons[i])
                        .fitCenter()
                        .into(imageView);
                // A final copy of the index for the listener, so a tap opens the viewer at this
                // image.
                final int finalI = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The viewer is built once; later taps reload it with this header's icon
                        // list and the tapped index.
                        if(newsBannerPopupWindow == null) {
                            newsBannerPopupWindow = new NewsBannerPopupWindow(getActivity(), icons, finalI);
                        }else {
                            newsBannerPopupWindow.setViewPager(icons, finalI);
                        }
                        // Set again on each tap; closing the viewer puts the background alpha back
                        // to fully opaque.
                        newsBannerPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                newsBannerPopupWindow.backgroundAlpha(1.0f);
                            }
                        });
                        mHandlePress = false;
                        // The viewer is anchored to interact_root, which must exist in the host
                        // activity's layout.
                        newsBannerPopupWindow.show(getActivity().findViewById(R.id.interact_root));
                    }
                });
                lyt_first_iconline.addView(imageView, params);
            }
        }
    }

    /**
     * Fetches the topic by id and, on code "0", redraws the header from the first topic in the
     * result. Errors are ignored, and the header stays as it was.
     */
    private void getInteractRequest() {
        mParams.clear();
        String url = "https://api.example:8089/fushionbaby-app/bbsTopic/findTopic";
        mParams.put("topicId",topic.topicId+"");
        OkHttpUtils.post().url(url).params(mParams).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                InteractTopicResponse topicResponse = Parser.getInteractTopicResponse(response);
                if (topicResponse.responseCode.equals("0")) {
                    setHeader(topicResponse.data.result.get(0));
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * Loads one page of 10 replies. A refresh replaces the list, and a load-more appends to it.
     */
    private void getReplyListRequest(final boolean refresh){
        mParams.clear();
        // Refresh resets paging to page 1; load-more advances it. A failed load-more rolls page
        // back, so that page is requested again.
        if(refresh){
            page=1;
        }else{
            page++;
        }
        String url = "https://api.example:8089/fushionbaby-app/bbsReply/findReply";
        mParams.put("pageIndex", page + "");
        mParams.put("pageSize", 10 + "");
        mParams.put("topicId", topic.topicId + "");
        OkHttpUtils.post().url(url).params(mParams).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                // On a refresh the old list is cleared as soon as any response arrives, before its
                // code is checked, so a non-zero code leaves the list empty.
                if(refresh) {
                    replyList.clear();
                    adapter.notifyDataSetChanged();
                }
                InteractReplyResponse replyResponse = Parser.getInteractReplyResponse(response);
                // On success the page is appended: a load-more of page 2 adds replies 11 to 20
                // after the first 10. A non-zero code keeps the advanced page number, because only
                // onError rolls it back.
                if(replyResponse.responseCode.equals("0")){
                    List<InteractReply> data = replyResponse.data.result;
                    replyList.addAll(data);
                    adapter.notifyDataSetChanged();
                    listView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setRefreshTime(SystemTool.getDateforHHmm());
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if(!refresh){
                    page--;
                }
            }
        });
    }

    /**
     * Records a view of the topic with its class id, topic id and source "1"; the response and any
     * error are ignored.
     */
    private void addVisit(){
        mParams.clear();
        String url = "https://api.example:8089/fushionbaby-app/bbsTopic/addHints";
        mParams.put("classId",classId+"");
        mParams.put("topicId",topic.topicId+"");
        mParams.put("source","1");
        OkHttpUtils.post().url(url).params(mParams).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {

            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A host that does not implement BackHandlerInterface makes the fragment throw here, so
        // only such activities can hold it.
        if(!(getActivity() instanceof BackHandlerInterface)){
            throw new ClassCastException("Hosting activity must implement BackHandlerInterface");
        }else{
            backHandlerInterface = (BackHandlerInterface) getActivity();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        //告诉FragmentActivity，当前Fragment在栈顶
        backHandlerInterface.setSelectedFragment(this);
    }

    @Override
    public void onDestroy() {
        // The player exists only for topics with a video, so it is released only when it was
        // built.
        if (playerView != null) {
            playerView.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * 按键处理
     */
    public boolean onBackPress(){
        // Returns true only when this press closed the viewer. Traced: with the viewer open, back
        // closes it and returns true; the next back returns false, so the host handles it.
        boolean ret = false;
        // The flag is cleared each time the viewer is shown, so every opening can be closed by
        // back.
        if(!mHandlePress){
            if(newsBannerPopupWindow!=null && newsBannerPopupWindow.isShowing()){
                newsBannerPopupWindow.dismiss();
                mHandlePress = true;
                ret =  true;
            }
        }

        return ret;
    }

    /**
     * Implemented by the host activity so that it learns which detail fragment should receive back
     * presses.
     */
    public interface BackHandlerInterface{
        public void setSelectedFragment(InteractDetailFragment backHandlerFragment);
    }
}
