/*
 * Shows one post passed in as a ResultBean extra: a list header carrying the author, the
 * emoticon-converted body, an optional video player, an image preview, the first admin reply and
 * the post's own embedded replies, followed by a pull-to-refresh list of replies fetched page by
 * page over HTTP. initData builds the header before the paged adapter exists, because
 * getHeaderView fills userContent (used by every paged row) and sets the bottom comment bar's
 * visibility. The inflated player layout is moved between a portrait frame in the header and a
 * full-screen landscape frame as orientation changes. Lifecycle callbacks forward pause, resume
 * and destroy to the player, and back presses unwind landscape mode and open popups before
 * closing.
 */
package org.dorretro.ym.module.rebellion.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.hzgames.ui.BindView;
import cn.hzgames.utils.StringUtils;
import cn.hzgames.utils.SystemTool;
import cn.hzgames.widget.AdapterHolder;
import cn.hzgames.widget.KJAdapter;

import com.bumptech.glide.Glide;
import com.dou361.ijkplayer.listener.OnPlayerBackListener;
import com.dou361.ijkplayer.listener.OnShowThumbnailListener;
import com.dou361.ijkplayer.widget.PlayerView;
import com.umeng.socialize.UMShareAPI;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.common.ui.listview.XListView;
import org.dorretro.ym.common.util.GlideCircleTransform;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.TimeUtil;
import org.dorretro.ym.common.util.Utils;
import org.dorretro.ym.module.emojicon.FaceConversionUtil;
import org.dorretro.ym.module.interact.entity.InteractReply;
import org.dorretro.ym.module.interact.entity.InteractReplyResponse;
import org.dorretro.ym.module.interact.entity.InteractTopic;
import org.dorretro.ym.module.interact.widget.ReplyPopupWindow;
import org.dorretro.ym.module.news.widget.NewsBannerPopupWindow;
import org.dorretro.ym.module.news.widget.SharePopupWindow;
import org.dorretro.ym.module.rebellion.entity.AdminReplysBean;
import org.dorretro.ym.module.rebellion.entity.ReplysBean;
import org.dorretro.ym.module.rebellion.entity.ResultBean;
import org.dorretro.ym.module.shopmarket.common.constant.SourceConstant;
import org.dorretro.ym.module.shopmarket.common.view.MyScrollListView;

public class RebellionContentActivity extends BaseActivity {

    /**
     * Root layout; rotation switches its system UI flags between fullscreen and visible, and the
     * popups are shown anchored on the view with this same id.
     */
    @BindView(id = R.id.activity_rebellion_content)
    RelativeLayout viewRoot;
    /**
     * Landscape container for the player; it is made visible only while the device is in
     * landscape.
     */
    @BindView(id = R.id.video_fl_horizontal)
    private FrameLayout videoFlHorizontal;
    /**
     * Portrait container for the player, found inside the header rather than bound, so it is set
     * only after getHeaderView has run.
     */
    private FrameLayout videoFlVertical;
    private SharePopupWindow sharePopupWindow;
    private NewsBannerPopupWindow newsBannerPopupWindow;
    /**
     * The post read from the "data" extra; the header, the share popup, the reply popup and the
     * reply requests all read from it.
     */
    private ResultBean data;
    private Bundle bundle;
    /**
     * Backing list of the paged adapter: a refresh clears it before adding, a load-more appends to
     * it.
     */
    private ArrayList<InteractReply> replyList;
    /**
     * Request parameters, reused for every request and cleared first so no key from an earlier
     * call is sent again.
     */
    private Map<String, String> mParams;
    @BindView(id = R.id.comment)
    private View comment;
    @BindView(id = R.id.listView)
    private XListView listView;
    private ReplyPopupWindow popupWindow;
    private KJAdapter<InteractReply> adapter;
    /**
     * Index of the last page requested; getReplyListRequest moves it before each request and rolls
     * it back when a load-more fails.
     */
    private int page = 1;
    private InputMethodManager inputManager;
    private Handler handler;

    /**
     * Inflated player layout; it stays null when the post has no video URL, and the null check in
     * getHeaderView keeps it from being inflated twice.
     */
    private View playerInflate;
    private PlayerView playerView;
    /**
     * Replies embedded in the post itself, shown by MyAdapter inside the header; a null list also
     * hides the comment bar.
     */
    private List<ReplysBean> replys;
    /**
     * Header body view; the paged adapter also passes it to the emoticon conversion for every row,
     * so it has to be set before any row is bound.
     */
    private TextView userContent;
    private String shareImgUrl;
    private String title;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_rebellion_content);
    }

    @Override
    public void initData() {
        super.initData();
        handler = new Handler();
        // Assumes the launching intent carries extras with a ResultBean under "data" and a title
        // string.
        bundle = getIntent().getExtras();
        data = (ResultBean) bundle.get("data");
        replys = data.getReplys();
        title = bundle.getString("title");
        replyList = new ArrayList<>();
        mParams = new HashMap<String, String>();
        // The header is added before setAdapter because ListView on older Android versions rejects
        // headers added after an adapter is set; building it here also fills userContent for the
        // adapter below.
        listView.addHeaderView(getHeaderView());
        listView.setPullLoadEnable(true);
        adapter = new KJAdapter<InteractReply>(listView, replyList, R.layout.item_interact) {
            @Override
            public void convert(AdapterHolder helper, InteractReply item, boolean isScrolling) {
                // Passes the header's userContent view rather than the row's own content view to
                // the emoticon conversion.
                SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(RebellionContentActivity.this, item.body, userContent);
                helper.setText(R.id.interact_content, spannableString);
                // Falls back to a fixed placeholder name when the reply has no member name.
                helper.setText(R.id.interact_name, StringUtils.isEmpty(item.memberName) ? "佚名" : item.memberName);
                Glide.with(RebellionContentActivity.this)
                        .load(item.memberIcon)
                        .placeholder(R.mipmap.interact_head)
                        .transform(new GlideCircleTransform(RebellionContentActivity.this))
                        .into((ImageView) helper.getView(R.id.interact_head));
                helper.setText(R.id.interact_time, TimeUtil.getDateToString(item.updateTime));
            }

        };

        listView.setAdapter(adapter);
        if (data != null) {
            // The reply popup gets the post converted to an InteractTopic; it is created only when
            // data is not null, yet the comment click below uses it unconditionally.
            popupWindow = new ReplyPopupWindow(this, Utils.modelA2B(data, InteractTopic.class));
            //分享
            if (SourceConstant.GO_TO_SHARE == 3) {
                SourceConstant.GO_TO_SHARE = 0;
                shareImgUrl = data.getImageUrl();
            } else if (!StringUtils.isEmpty(data.getBodyImageUrls())) {
                String[] icons = data.getBodyImageUrls().split(",");
                shareImgUrl = icons[0];
            } else {
                shareImgUrl = "";
            }
            // The post body is passed as both text arguments of the share popup.
            sharePopupWindow = new SharePopupWindow(this,
                    data.getShareUrl(),
                    data.getBody(),
                    data.getBody(),
                    shareImgUrl);

            // Restores full background alpha once the share popup is dismissed.
            sharePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    sharePopupWindow.backgroundAlpha(1f);
                }
            });
        }
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the reply popup through the fragment manager under a fixed tag.
                popupWindow.show(getSupportFragmentManager(), "EditNameDialog");
            }
        });

        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Both pull-to-refresh and load-more wait 1000 ms on the main-thread handler
                // before requesting, so the indicator stays visible at least that long.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getReplyListRequest(true);
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getReplyListRequest(false);
                    }
                }, 1000);
            }
        });
    }

    /**
     * Requests one page of 10 replies for the post's topic. A refresh sets the index to 2 and
     * replaces the list; a load-more first advances it, e.g. 2 to 3, and steps back to 2 on a
     * non-"0" response code or on an error, so the next attempt asks for the same page again.
     */
    private void getReplyListRequest(final boolean refresh) {
        mParams.clear();
        if (refresh) {
            page = 2;
        } else {
            ++page;
        }
        String url = "https://api.example:8089/fushionbaby-app/bbsReply/findReply";
        mParams.put("pageIndex", page + "");
        mParams.put("pageSize", 10 + "");
        mParams.put("topicId", data.getTopicId() + "");
        OkHttpUtils.post().url(url).params(mParams).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                InteractReplyResponse replyResponse = Parser.getInteractReplyResponse(response);
                // Only response code "0" counts as success; a failed refresh leaves the current
                // list untouched.
                if (replyResponse.responseCode.equals("0")) {
                    if (refresh) {
                        replyList.clear();
                    }
                    replyList.addAll(replyResponse.data.result);
                    adapter.notifyDataSetChanged();
                } else if (!refresh) {
                    --page;
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (!refresh) {
                    --page;
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setRefreshTime(SystemTool.getDateforHHmm());
            }
        });
    }

    /**
     * Builds the list header from data; it also reads replys and changes the comment bar's
     * visibility, so both must be set up before it runs.
     */
    private View getHeaderView() {
        View header = View.inflate(this, R.layout.header_rebellion_content, null);
        ((TextView) header.findViewById(R.id.user_name)).setText(data.getMemberName());
        ((TextView) header.findViewById(R.id.update_time)).setText(TimeUtil.getyMdHm(data.getCreateTime()));
        userContent = ((TextView) header.findViewById(R.id.user_content));
        SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(this, data.getBody(), userContent);
        userContent.setText(spannableString);
        Glide.with(this)
                .load(data.getMemberIcon())
                .placeholder(R.mipmap.interact_head)
                .transform(new GlideCircleTransform(this))
                .into((ImageView) header.findViewById(R.id.user_icon));

        //Video
        RelativeLayout videoView = (RelativeLayout) header.findViewById(R.id.rl_rebellion_video);
        videoFlVertical = (FrameLayout) header.findViewById(R.id.video_fl_vertical);
        final ImageView ivStartPlayer = (ImageView) header.findViewById(R.id.video_play);

        //加载播放
        if (!org.dorretro.ym.module.shopmarket.common.utils.systemutil.StringUtils.isEmpty(data.getVideoUrl()) && playerInflate == null) {
            playerInflate = View.inflate(this, R.layout.simple_player_view_player, null);

            // Overrides the orientation toggle to flip between portrait and landscape: in portrait
            // it requests landscape, in any other orientation portrait, and it first passes the
            // current portrait state to hideSteam.
            playerView = new PlayerView(this, playerInflate) {
                @Override
                public PlayerView toggleProcessDurationOrientation() {
                    hideSteam(getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    return setProcessDurationOrientation(getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ?
                            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }.setScaleType(4)
                    .forbidTouch(false)
                    .hideCenterPlayer(true)
                    .hideMenu(true)
                    .hideTitle(true)
                    .hideHideTopBar(true)
                    .setTitle(data.getTitle());

            // Only the source is set here; playback waits for the play button.
            playerView.setPlaySource(data.getVideoUrl());

            //显示视频截图
            playerView.showThumbnail(new OnShowThumbnailListener() {
                @Override
                public void onShowThumbnail(ImageView ivThumbnail) {
                    // The thumbnail is loaded only when the post has a cover image URL; otherwise
                    // the thumbnail view is left as the player set it.
                    if (!org.dorretro.ym.module.shopmarket.common.utils.systemutil.StringUtils.isEmpty(data.getImageUrl()))
                        Glide.with(RebellionContentActivity.this)
                                .load(data.getImageUrl())
                                .into(ivThumbnail);
                }
            });

            ivStartPlayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starting playback also hides the overlay play button, which is not shown
                    // again.
                    playerView.startPlay();
                    ivStartPlayer.setVisibility(View.GONE);
                }
            });

            // Added here with wrap-content width and match-parent height; onConfigurationChanged
            // later re-adds it with match-parent in both directions.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            videoFlVertical.addView(playerInflate, layoutParams);
            videoView.setVisibility(View.VISIBLE);
        }

        //预览图
        View preview = header.findViewById(R.id.preview);
        // The preview shows only the first body image, and its label shows the image count, e.g.
        // "a,b,c" splits into 3 and shows 3 followed by a fixed suffix.
        if (!org.dorretro.ym.module.shopmarket.common.utils.systemutil.StringUtils.isEmpty(data.getBodyImageUrls())) {
            preview.setVisibility(View.VISIBLE);
            final String[] split = data.getBodyImageUrls().split(",");
            Glide.with(this)
                    .load(split[0])
                    .placeholder(R.drawable.error_sku_info)
                    .fitCenter()
                    .into((ImageView) header.findViewById(R.id.preview_img));
            preview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The banner popup is created once, on the first click, with all split URLs
                    // and starting index 0; the dismiss listener is attached again on every click.
                    if (newsBannerPopupWindow == null) {
                        newsBannerPopupWindow = new NewsBannerPopupWindow(RebellionContentActivity.this, split, 0);
                    }
                    newsBannerPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            newsBannerPopupWindow.backgroundAlpha(1f);
                        }
                    });
                    newsBannerPopupWindow.show(RebellionContentActivity.this.findViewById(R.id.activity_rebellion_content));
                }
            });

            ((TextView) header.findViewById(R.id.preview_txt)).setText(split.length + "图");
        } else {
            preview.setVisibility(View.GONE);
        }

        //管理员回复
        View admin = header.findViewById(R.id.admin);
        List<AdminReplysBean> adminReplys = data.getAdminReplys();
        // Only the first admin reply is shown even when there are several.
        if (adminReplys.size() > 0) {
            admin.setVisibility(View.VISIBLE);
            AdminReplysBean adminReplysBean = adminReplys.get(0);
            ((TextView) header.findViewById(R.id.admin_name)).setText(adminReplysBean.getMemberName());
            TextView adminContent = ((TextView) header.findViewById(R.id.admin_content));
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("回复：" + adminReplysBean.getBody());
            ForegroundColorSpan foreGroudColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.user_name_txt));
            // Colors just the first three characters, the fixed prefix placed before the body, and
            // leaves the body in the default color; EXCLUSIVE_EXCLUSIVE keeps text inserted at
            // either edge of the span uncolored.
            spannableStringBuilder.setSpan(foreGroudColorSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            adminContent.setText(spannableStringBuilder);
            Glide.with(this)
                    .load(adminReplysBean.getMemberIcon())
                    .placeholder(R.mipmap.interact_head)
                    .transform(new GlideCircleTransform(this))
                    .into((ImageView) header.findViewById(R.id.admin_icon));

            //管理员回复预览图
            ImageView ivAdminPic = (ImageView) header.findViewById(R.id.iv_rebellion_admin_pic);
            // The admin reply image is shown only when its URL is not empty.
            if (!org.dorretro.ym.module.shopmarket.common.utils.systemutil.StringUtils.isEmpty(adminReplysBean.getBodyImg())) {
                ivAdminPic.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(adminReplysBean.getBodyImg())
                        .placeholder(R.drawable.error_sku_info)
                        .fitCenter()
                        .into(ivAdminPic);
            } else {
                ivAdminPic.setVisibility(View.GONE);
            }
        } else {
            admin.setVisibility(View.GONE);
        }

        View bottom = header.findViewById(R.id.bottom);
        // A null reply list hides both the bottom section and the comment bar; an empty list hides
        // only the bottom section and keeps the comment bar visible.
        if (replys != null) {
            if (replys.size() > 0) {
                bottom.setVisibility(View.VISIBLE);
            } else {
                bottom.setVisibility(View.GONE);
            }
            comment.setVisibility(View.VISIBLE);
        } else {
            bottom.setVisibility(View.GONE);
            comment.setVisibility(View.GONE);
        }

        //底部回复列表
        MyScrollListView headRebellionLv = (MyScrollListView) header.findViewById(R.id.lv_rebellion_list);
        // This nested list inside the header shows the embedded replys, separate from the paged
        // replyList below it.
        headRebellionLv.setAdapter(new MyAdapter());

        return header;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitlebarText(title);
        showBack();
        // The share menu icon is shown unless the title equals one fixed title; onMenuClick shows
        // the share popup.
        if (!"市长信箱".equals(title)) {
            showMenu(R.mipmap.img_share_to);
        }
    }

    @Override
    protected void onBackClick() {
        finish();
    }

    @Override
    protected void onMenuClick() {
        super.onMenuClick();
        // Turns off the popup's divider line before showing it anchored on the root view.
        sharePopupWindow.setDisLine(false);
        sharePopupWindow.show(findViewById(R.id.activity_rebellion_content));
    }

    private void popupInputMethodWindow() {
        // Posting with a delay of 0 runs the toggle after the current main-thread message, and the
        // input service is taken from the context of the reply popup's message view.
        handler.postDelayed(new Runnable() {
            public void run() {
                inputManager = (InputMethodManager) popupWindow.getMessage().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing dismisses the share popup and pauses the player if one was created.
        if (sharePopupWindow != null)
            sharePopupWindow.dismiss();
        if (playerView != null) {
            playerView.onPause();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first returns landscape to portrait, then closes the banner popup, then the share
        // popup, and only then leaves the screen.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (newsBannerPopupWindow != null && newsBannerPopupWindow.isShowing()) {
            newsBannerPopupWindow.dismiss();
        } else if (sharePopupWindow != null && sharePopupWindow.isShowing()) {
            sharePopupWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int mCurrentOrientation = getResources().getConfiguration().orientation;
        if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            // The layout is removed from its current frame before being added to the other, since
            // addView throws when a view already has a parent.
            videoFlHorizontal.removeView(playerInflate);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            videoFlVertical.addView(playerInflate, layoutParams);
            videoFlHorizontal.setVisibility(View.GONE);
            showTitlebar();
            // Portrait shows the title bar and system UI again and hides the player's top bar.
            playerView.setScaleType(2).hideHideTopBar(true);
            viewRoot.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape moves the player into the full-screen frame, hides the title bar and
            // system UI, and shows the player's top bar.
            videoFlVertical.removeView(playerInflate);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            videoFlHorizontal.addView(playerInflate, layoutParams);
            videoFlHorizontal.setVisibility(View.VISIBLE);
            hideTitlebar();
            viewRoot.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            playerView.setScaleType(2).hideHideTopBar(false);
            // The player's back control in landscape asks for portrait, which triggers the
            // portrait branch above.
            playerView.setPlayerBackListener(new OnPlayerBackListener() {
                @Override
                public void onPlayerBack() {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (playerView != null) {
            playerView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playerView != null) {
            playerView.onDestroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands activity results to the Umeng share SDK so it can finish shares that went through
        // other apps.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Adapter for the header's nested list of embedded replies; the count is 0 while replys is
     * null.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return RebellionContentActivity.this.replys == null ? 0 : replys.size();
        }

        @Override
        public Object getItem(int position) {
            return replys.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so ids are not stable across data changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;

            // View-holder recycling: a row is inflated and its views looked up only when no
            // convertView is given; otherwise the holder stored in its tag is reused.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(RebellionContentActivity.this, R.layout.item_rebellion_replys, null);
                viewHolder.replyName = ((TextView) convertView.findViewById(R.id.reply_name));
                viewHolder.replyTime = ((TextView) convertView.findViewById(R.id.reply_time));
                viewHolder.replyContent = ((TextView) convertView.findViewById(R.id.reply_content));
                viewHolder.replyIcon = ((ImageView) convertView.findViewById(R.id.reply_icon));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            ReplysBean replysBean = replys.get(position);
            viewHolder.replyName.setText(replysBean.getMemberName());
            viewHolder.replyTime.setText(TimeUtil.getyMdHm(replysBean.getUpdateTime()));
            // Unlike the paged adapter, this passes the row's own content view to the emoticon
            // conversion.
            SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(RebellionContentActivity.this, replysBean.getBody(), viewHolder.replyContent);
            viewHolder.replyContent.setText(spannableString);
            Glide.with(RebellionContentActivity.this)
                    .load(replysBean.getMemberIcon())
                    .placeholder(R.mipmap.interact_head)
                    .transform(new GlideCircleTransform(RebellionContentActivity.this))
                    .into(viewHolder.replyIcon);

            return convertView;
        }

        class ViewHolder {
            public TextView replyName, replyTime, replyContent;
            public ImageView replyIcon;
        }
    }
}
