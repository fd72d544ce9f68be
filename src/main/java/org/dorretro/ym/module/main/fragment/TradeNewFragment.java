/*
 * Shows one trade topic as a pull-to-refresh list. The header is built from the topic passed in
 * the arguments: title, price, time, contact number, body with emoji, a swipeable image banner and
 * the replies embedded in the topic. Below it is a paged list of further replies fetched from the
 * server. initData reads the arguments, and initWidget builds the views and posts one visit
 * record; reply pages load only when the user pulls to refresh or to load more, each after a
 * one-second delay. Tapping the contact number goes through a CALL_PHONE permission request whose
 * result comes back through onRequestPermissionsResult to the listener field.
 */
package org.dorretro.ym.module.main.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.hzgames.ui.BindView;
import cn.hzgames.ui.KJFragment;
import cn.hzgames.utils.StringUtils;
import cn.hzgames.utils.SystemTool;
import cn.hzgames.widget.AdapterHolder;
import cn.hzgames.widget.KJAdapter;

import com.bumptech.glide.Glide;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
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
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.TextUtil;
import org.dorretro.ym.common.util.TimeUtil;
import org.dorretro.ym.module.emojicon.FaceConversionUtil;
import org.dorretro.ym.module.interact.activity.ReplyActivity;
import org.dorretro.ym.module.interact.entity.InteractReply;
import org.dorretro.ym.module.interact.entity.InteractReplyResponse;
import org.dorretro.ym.module.interact.entity.InteractTopic;
import org.dorretro.ym.module.news.widget.NewsBannerPopupWindow;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.DialUtil;
import org.dorretro.ym.module.shopmarket.common.view.MyScrollListView;

/**
 * The host activity must implement BackHandlerInterface, because onCreate checks it and onStart
 * registers this fragment with it. This lets back presses close the image popup first.
 */
public class TradeNewFragment extends KJFragment {
    @BindView(id = R.id.listview)
    private XListView listView;
    @BindView(id = R.id.interact_reply,touch = true)
    private TextView tv_reply;

    private View header;
    private TextView title;
    private TextView priceTxt;
    private TextView timeTxt;
    private TextView callNum;
    private TextView detailsTxt;
    private ViewPager bannerViewPager;
    private View lineView;
    private MyScrollListView headerLv;
    /**
     * Shared by getReplyListRequest and addVisit. Each one clears it and fills it again right
     * before posting.
     */
    private Map<String, String> mParams;
    private Handler handler;
    private InteractTopic topic;
    /**
     * Backing list of the paged reply adapter. It starts empty and stays empty until the first
     * refresh or load-more response arrives, because initWidget does not request replies.
     */
    private List<InteractReply> replyList;
    private KJAdapter<InteractReply> adapter;
    /**
     * Last page index requested for replyList. getReplyListRequest sets it and steps it back when
     * a load-more fails.
     */
    private int page = 1;
    /**
     * Replies embedded in the topic, shown by the header list. This may be null.
     */
    private List<InteractReply> replys;
    /**
     * Banner pages: one ImageView per image URL, or a single placeholder. It is reused and cleared
     * if setHeader runs again.
     */
    private List<View> views;
    private TextView pageIndexTxt;
    private ImageView iv_first_head;
    private TextView tv_first_name;
    private TextView tv_first_time;
    private TextView tv_first_price;
    private TextView tv_first_title;
    private TextView tv_first_phone;
    private LinearLayout lyt_first_iconline;
    private TextView tv_first_content;
    private Activity activity;
    /**
     * Holds the number between checkIsOpenCall and the asynchronous permission result, which
     * callPhone and onFailed read.
     */
    private String phoneNumber;
    /**
     * Read from the arguments. A value of 1 turns on floor numbers in reply rows, and the value is
     * also sent with the visit record and passed to ReplyActivity.
     */
    private int classId;
    /**
     * Created on the first image tap and reused for later taps.
     */
    private NewsBannerPopupWindow newsBannerPopupWindow;

    /**
     * 切换碎片
     */
    public static TradeNewFragment newInstance(InteractTopic topic,int classId) {
        // The topic and classId go in as Serializable under "topic" and "classid". initData reads
        // these same keys, and widgetClick reuses them for ReplyActivity.
        TradeNewFragment fragment = new TradeNewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("topic", topic);
        bundle.putSerializable("classid", classId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * onCreate casts the host activity to this type, and onStart hands this fragment to it.
     */
    public interface BackHandlerInterface {
        public void setSelectedFragment(TradeNewFragment backHandledFragment);
    }

    /**
     * 创建视图
     *
     * @param inflater  LayoutInflater
     * @param container ViewGroup
     * @param bundle    Bundle
     * @return View
     */
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle bundle) {
        // The activity is cached here for the inflation, Glide and adapter code that runs later.
        activity = getActivity();
        return LayoutInflater.from(activity).inflate(R.layout.fragment_trade_detail, null);
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            topic = (InteractTopic) bundle.get("topic");
            // Unboxes the Integer stored by newInstance. Without arguments, topic stays null and
            // classId stays 0.
            classId = (int) bundle.get("classid");
        }
        replyList = new ArrayList<>();
        handler = new Handler();
        mParams = new HashMap<>();
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // The header is inflated with no parent, so it has no ListView layout params until they
        // are set before addHeaderView.
        header = LayoutInflater.from(activity).inflate(
                R.layout.item_trade_head, null);
        bannerViewPager = (ViewPager) header.findViewById(R.id.banner_trade_head);
        title = (TextView) header.findViewById(R.id.title);
        priceTxt = (TextView) header.findViewById(R.id.price);
        timeTxt = (TextView) header.findViewById(R.id.time);
        callNum = (TextView) header.findViewById(R.id.call_num);
        detailsTxt = (TextView) header.findViewById(R.id.details);
        lineView = header.findViewById(R.id.line);
        headerLv = (MyScrollListView) header.findViewById(R.id.lv_trade_list);
        callNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = ((TextView) v).getText().toString();
                // An empty number opens nothing. Otherwise the call starts once CALL_PHONE is
                // granted, and the dial screen opens instead when it is refused.
                if (!StringUtils.isEmpty(number)) {
                    checkIsOpenCall(number);
                }
            }
        });
        // setHeader needs topic to be non-null; its reply list may be null. It also has to
        // run after the header views are found above and before the header is added to the list.
        setHeader(topic);
        // Full width, height wrapping the content. The header needs params that AbsListView
        // accepts before it is added.
        header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listView.addHeaderView(header);
        // Each reply row shows the body with emoji spans and the member name, or a fixed label
        // when the name is empty. It also shows a circular avatar over a placeholder, the update
        // time, and a floor number only when classId is 1.
        adapter = new KJAdapter<InteractReply>(listView, replyList, R.layout.item_interact) {
            @Override
            public void convert(AdapterHolder helper, InteractReply item, boolean isScrolling) {
                SpannableString spannableString = FaceConversionUtil.getInstace()
                        .getExpressionString(activity, item.body,
                                detailsTxt);
                helper.setText(R.id.interact_content, spannableString);
                helper.setText(R.id.interact_name, StringUtils.isEmpty(item.memberName) ? "\u4f5a\u540d" : item.memberName);
                Glide.with(activity).
                        load(item.memberIcon).
                        placeholder(R.mipmap.interact_head).
                        transform(new GlideCircleTransform(activity)).
                        into((ImageView) helper.getView(R.id.interact_head));
                helper.setText(R.id.interact_time, TimeUtil.getDateToString(item.updateTime));
                if (classId == 1) {
                    helper.setText(R.id.interact_floor, item.floor + "\u697c");
                } else {
                    // classId is fixed for the fragment, so recycled rows never need the floor
                    // view made visible again.
                    helper.getView(R.id.interact_floor).setVisibility(View.GONE);
                }
            }
        };
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Runs on the main-thread handler after 1000 ms. For the paging rules, see
                // getReplyListRequest.
                handler.postDelayed(() -> getReplyListRequest(true)
                        , 1000);
            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(() -> getReplyListRequest(false)
                        , 1000);
            }

        });
        // Posts one visit record each time the widgets are set up. The response is ignored.
        addVisit();
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // Opens ReplyActivity with the same topic and classId under the keys that newInstance
            // uses.
            case R.id.interact_reply:
                Bundle bundle = new Bundle();
                bundle.putSerializable("topic", topic);
                bundle.putSerializable("classid", classId);
                Intent replyIntent = new Intent(activity, ReplyActivity.class);
                replyIntent.putExtras(bundle);
                showActivity(activity, replyIntent);
                break;
        }
    }

    /**
     * 拨打电话
     *
     * @param number
     */
    private void checkIsOpenCall(String number) {
        // The number is stored first because the result arrives later, in the listener. Request
        // code 101 links this request to the checks there.
        phoneNumber = number;
        AndPermission
                .with(this)
                .requestCode(101)
                .permission(Manifest.permission.CALL_PHONE)
                .send();
    }

    /**
     * Receives the results that onRequestPermissionsResult passes to AndPermission. Both callbacks
     * act only on request code 101.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode) {
            if (requestCode == 101) {
                // A grant for any other request code is ignored.
                callPhone();
            }
        }

        @Override
        public void onFailed(int requestCode) {
            if (requestCode == 101) {
                // This needs no permission, because ACTION_DIAL only pre-fills the dialer.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                startActivity(dialIntent);
            }
        }
    };

    private void callPhone() {
        // DialUtil builds the call intent from the stored number. An empty number starts nothing.
        DialUtil dialUtil = new DialUtil(getActivity());
        if (!StringUtils.isEmpty(phoneNumber)) {
            startActivity(dialUtil.getTel(phoneNumber));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 此处一定要调用AndPermission的回调方法。
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults, listener);
    }

    /**
     * Fills the header from the topic. A price below zero shows a fixed label instead of an
     * amount: -1 gives the label, while 12.5 is formatted by TextUtil.
     */
    private void setHeader(InteractTopic topic) {
        title.setText(topic.title);
        double price = topic.price;
        if (price < 0) {
            priceTxt.setText("\u9762\u8bae");
        } else {
            priceTxt.setText(TextUtil.getFormat(price));
        }
        timeTxt.setText(TimeUtil.getDateToString(topic.updateTime));
        callNum.setText(topic.contact);
        SpannableString spannableString = FaceConversionUtil.getInstace()
                .getExpressionString(activity, topic.body,
                        detailsTxt);
        detailsTxt.setText(spannableString);
        // Looked up here instead of in initWidget. It must be set before the counter text and the
        // page listener below use it.
        pageIndexTxt = (TextView) header.findViewById(R.id.page_index);
        if (views == null) {
            views = new ArrayList<>();
        } else {
            views.clear();
        }
        if (!StringUtils.isEmpty(topic.bodyImageUrls)) {
//            不为空
            String[] icons = topic.bodyImageUrls.split(",");
            for (int i = 0; i < icons.length; i++) {
                ImageView imageView = new ImageView(activity);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(activity).load(icons[i]).fitCenter().placeholder(R.drawable.error_sku_info).into(imageView);
                // A copy of the loop index, because the click lambda can only capture an
                // effectively final value.
                int finalI = i;
                imageView.setOnClickListener(view1 -> {
                    // The first tap creates the popup with every URL and the tapped index. Later
                    // taps reuse it and move its pager to the tapped image.
                    if (newsBannerPopupWindow == null) {
                        newsBannerPopupWindow = new NewsBannerPopupWindow(getActivity(), icons, finalI);
                    } else {
                        newsBannerPopupWindow.setViewPager(icons, finalI);
                    }
                    // Restores the window background alpha to 1 when the popup closes. It is set
                    // again on each tap.
                    newsBannerPopupWindow.setOnDismissListener(() -> {
                        newsBannerPopupWindow.backgroundAlpha(1f);
                    });
                    // Anchored to R.id.trade_root, which must exist in the host activity's view
                    // tree.
                    newsBannerPopupWindow.show(getActivity().findViewById(R.id.trade_root));
                    // Clears the flag so the next back press can dismiss this popup. See
                    // onBackPress.
                    mHandlePress = false;
                });
                views.add(imageView);
            }
        } else {
//            为空
            ImageView imageView = new ImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(R.drawable.error_sku_info);
            views.add(imageView);
        }
        // The counter starts at "1/n", for example "1/3" for three images. The placeholder alone
        // gives "1/1".
        pageIndexTxt.setText("1/" + views.size());
        bannerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so position 2 of 3 shows "3/3".
                pageIndexTxt.setText(position + 1 + "/" + views.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Each page view is created once in setHeader. instantiateItem adds that same object and
        // returns it, isViewFromObject compares identity, and destroyItem removes it from the
        // container.
        bannerViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                container.removeView(views.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                container.addView(views.get(position), params);
                return views.get(position);
            }
        });
        replys = topic.replyDtos;
        // A topic from the home page comes without replyDtos. The adapter below guards null in
        // getCount.
        if (replys != null && replys.size() > 0) {
            // The divider is shown only when the topic carries at least one embedded reply.
            lineView.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.GONE);
        }
        headerLv.setAdapter(new HeaderReplyAdapter());
    }

    /**
     * Adapts replys for the header list and reuses row views through ViewHolder tags. Times here
     * are formatted with getyMdHm rather than getDateToString.
     */
    class HeaderReplyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return null == replys ? 0 : replys.size();
        }

        @Override
        public Object getItem(int position) {
            return replys.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A new row is inflated once and its child views are cached in the tag. Recycled rows
            // read them back instead of calling findViewById again.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(activity,R.layout.item_rebellion_replys, null);
                viewHolder.replyName = (TextView) convertView.findViewById(R.id.reply_name);
                viewHolder.replyTime = (TextView) convertView.findViewById(R.id.reply_time);
                viewHolder.replyContent = (TextView) convertView.findViewById(R.id.reply_content);
                viewHolder.replyIcon = (ImageView) convertView.findViewById(R.id.reply_icon);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            InteractReply replysBean = replys.get(position);
            viewHolder.replyName.setText(replysBean.memberName);
            viewHolder.replyTime.setText(TimeUtil.getyMdHm(replysBean.updateTime));
            SpannableString spannableString = FaceConversionUtil.getInstace()
                    .getExpressionString(activity, replysBean.body,
                            viewHolder.replyContent);
            viewHolder.replyContent.setText(spannableString);
            Glide.with(activity).
                    load(replysBean.memberIcon).
                    placeholder(R.mipmap.interact_head).
                    transform(new GlideCircleTransform(activity)).
                    into(viewHolder.replyIcon);

            return convertView;
        }

        class ViewHolder {
            public TextView replyName;
            public TextView replyTime;
            public TextView replyContent;
            public ImageView replyIcon;
        }
    }


    /**
     * 请求回复列表数据
     */
    private void getReplyListRequest(boolean refresh) {
        // Example: a refresh requests page 2, then two load-mores request 3 and 4. If page 4
        // fails, page returns to 3, so the next load-more asks for 4 again.
        mParams.clear();
        if(refresh) {
            // A refresh asks for page 2 because replyList shows pages from 2 onward. Load-more
            // moves forward from the last page requested; a failed load-more steps back again.
            page = 2;
        }else{
            page = page + 1;
        }
        String url = "https://app.example:8089/fushionbaby-app/bbsReply/findReply";
        mParams.put("pageIndex", "" + page);
        mParams.put("pageSize", "" + 10);
        mParams.put("topicId", "" + topic.topicId);
        OkHttpUtils.post()
                .url(url)
                .params(mParams)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String response, int id) {
                        // The list is cleared as soon as a refresh gets a response, before the
                        // response code is checked.
                        if(refresh){
                            replyList.clear();
                            adapter.notifyDataSetChanged();
                        }
                        // responseCode "0" means success. Only then are the rows appended and the
                        // list made visible.
                        InteractReplyResponse replyResponse = Parser.getInteractReplyResponse(response);
                        if (replyResponse.responseCode.equals("0")) {
                            replyList.addAll(replyResponse.data.result);
                            adapter.notifyDataSetChanged();
                            listView.setVisibility(View.VISIBLE);
                        } else if (!refresh) {
                            page = page - 1;
                        }


                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!refresh) {
                            page = page - 1;
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        // Called after either onResponse or onError, so both loading indicators
                        // stop and the refresh time is stamped whatever the outcome.
                        super.onAfter(id);
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        listView.setRefreshTime(SystemTool.getDateforHHmm());
                    }
                });


    }

    /**
     * 添加访问记录
     */
    private void addVisit() {
        // Clears the shared map first so no paging keys from an earlier reply request are sent.
        // The source is always "1".
        mParams.clear();
        String url = "https://app.example:8089/fushionbaby-app/bbsTopic/addHints";
        mParams.put("classId", "" + classId);
        mParams.put("topicId", "" + topic.topicId);
        mParams.put("source", "" + 1);
        OkHttpUtils.post()
                .url(url)
                .params(mParams)
                .build()
                .execute(new StringCallback() {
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
        // A host without BackHandlerInterface fails here at creation time. That guarantees
        // backHandlerInterface is set by the time onStart uses it.
        if (!(getActivity() instanceof BackHandlerInterface)) {
            throw new ClassCastException("Hosting activity must implement BackHandlerInterface");
        } else {
            backHandlerInterface = (BackHandlerInterface) getActivity();
        }
    }

    protected BackHandlerInterface backHandlerInterface;
    /**
     * Set when onBackPress dismisses the popup, and cleared when an image tap shows it.
     */
    private boolean mHandlePress = false;

    @Override
    public void onStart() {
        super.onStart();

        // Mark this fragment as the selected Fragment.
        backHandlerInterface.setSelectedFragment(this);
    }

    /**
     * Returns true only when it closes the visible image popup. After such a close, mHandlePress
     * stays set until the popup is shown again, so later presses return false meanwhile.
     */
    public boolean onBackPress() {
        // Every path either returns early or assigns handled again, so its starting value never
        // reaches the return.
        boolean handled = true;
        if (mHandlePress) {
            return false;
        } else {
            if (newsBannerPopupWindow != null && newsBannerPopupWindow.isShowing() ) {
                handled = true;
                newsBannerPopupWindow.dismiss();
                mHandlePress = true;
            } else {
                handled = false;
            }
        }
        return handled;
    }


}
