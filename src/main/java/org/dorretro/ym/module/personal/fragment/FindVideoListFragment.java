/*
 * Lazily loads one video category's paged list into a vertical list. Pull-to-refresh restarts at
 * page 1, and load-more appends the next page. getOnDemandList posts sid, category, page and a
 * fixed type. Every page-1 request starts a new generation, and replies from an older generation
 * are dropped. rollBackPage undoes the page step of a failed load-more. Tapping a row hands that
 * row and all later rows as JSON to the player screen, and the like button toggles a like on the
 * server and updates the count in place. A login result and the "updatePraiseVideo" broadcast both
 * reload from page 1.
 */
package org.dorretro.ym.module.personal.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hzgames.ui.BindView;
import cn.hzgames.ui.LazyFragment;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dorretro.ym.R;
import org.dorretro.ym.common.http.OkGoUtil;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.StaticNumber;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.news.entitiy.CommentResult;
import org.dorretro.ym.module.news.entitiy.OnDemandVideo;
import org.dorretro.ym.module.news.entitiy.OnDemandVideoItemEntity;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.personal.adapter.VideoTextListAdapter;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.personal.video.VideoPlayListActivity;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.StringUtils;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.ToastUtil;
import org.dorretro.ym.module.volunteer.view.EmptyLayoutTwo;

/**
 * @describe一种类型下的点播节目页面
 */

public class FindVideoListFragment extends LazyFragment {
    private Activity mActivity;
    /**
     * Category id from the arguments. It is sent as videoType and passed to the player screen.
     */
    private int classId;
    private String className;
    private VideoTextListAdapter adapter;//适配器
    /**
     * Set once the list and listeners are wired, and cleared after the first lazy load, so
     * lazyLoad fetches only once per preparation.
     */
    private boolean isPrepared;
    /**
     * One map reused for every list request and cleared before each fill.
     */
    private Map<String, String> params = new HashMap<>(4);
    /**
     * list accumulates rows across all loaded pages. clickList is scratch space for the rows
     * handed to the player.
     */
    private List<OnDemandVideo> list, clickList;
    private OnDemandVideoItemEntity demandEntity;
    /**
     * Page numbers start at 1. Load-more raises the page before its request goes out.
     */
    private int pageIndex = 1;//页码
    /**
     * Raised on every page-1 request. A reply whose captured generation differs is ignored. For
     * example, a page-3 load started in generation 1 is dropped if a refresh has since moved the
     * count to 2, so old rows are not appended to the fresh list.
     */
    private int loadGeneration;

    @BindView(id = R.id.video_list)
    private RecyclerView recyclerView;

    @BindView(id = R.id.empty, click = true)
    private EmptyLayoutTwo emptyLayout;

    @BindView(id = R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;
    private User user;

    /**
     * Stores the id and type name in the arguments, where initData reads them back.
     */
    public static FindVideoListFragment newInstance(int classId, String typeName) {
        Bundle args = new Bundle();
        args.putInt("id", classId);
        args.putString("typeName", typeName);
        FindVideoListFragment fragment = new FindVideoListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        return View.inflate(mActivity, R.layout.fragment_on_demand_video_list2, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user is read again on resume, so requests use whatever session is stored by then.
        user = UserKeeper.readUser(mActivity);
    }

    @Override
    protected void lazyLoad() {
        // Fetches only when the views are wired and the fragment is visible. It starts from page
        // 1.
        if (isPrepared && isVisible) {
            pageIndex = 1;
            getOnDemandList();
            isPrepared = false;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        user = UserKeeper.readUser(mActivity);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The category id and name come from the keys written by newInstance.
            classId = (int) bundle.get("id");
            className = (String) bundle.get("typeName");
        }

        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("updatePraiseVideo");
        // Registered on the host activity and unregistered in onDestroyView.
        mActivity.registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);

        list = new ArrayList<>();
        clickList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new VideoTextListAdapter(mActivity);
        recyclerView.setAdapter(adapter);
        // Marked prepared before the lazyLoad call below, so a fragment that is already visible
        // loads at once.
        isPrepared = true;
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pageIndex = 1;
            getOnDemandList();
            // The indicator closes after a fixed 1000 ms, independent of the request.
            refreshLayout.finishRefresh(1000, true);//传入false表示刷新失败
        });
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            // The page is raised before the request; a failed load lowers pageIndex again.
            pageIndex++;
            getOnDemandList();
            refreshlayout.finishLoadMore(1000);
        });
        lazyLoad();

        initActions();
    }


    private void initActions() {
        // The tail is copied from the tapped row to the end. With 10 rows and a tap on position 3,
        // rows 3 to 9 (7 items) are sent.
        adapter.setClick(position -> {
            clickList.clear();
            for (int i = position; i < list.size(); i++) {
                clickList.add(list.get(i));
            }
            Gson gson = new Gson();
            String videoJson = gson.toJson(clickList);

            Log.e("videoJson = ", videoJson);

            Intent intent = new Intent(mActivity, VideoPlayListActivity.class);
            intent.putExtra("clickJson", videoJson);
            intent.putExtra("videoType", classId);
            // The current page number goes along with the rows.
            intent.putExtra("pageIndex", pageIndex);
            startActivity(intent);

        });
        adapter.setOnPraiseClick((position, line_txt_praise, line_img_praise) -> {
            // Liking needs a session; the login return is handled in onActivityResult with request
            // code LOGINREQUEST.
            if (StringUtils.isEmpty(user.sid)) {
                startActivityForResult(new Intent(mActivity, LoginActivity.class), StaticNumber.LOGINREQUEST);
            } else {
                praiseClick(position, line_txt_praise, line_img_praise);
            }
        });
        adapter.setOnShareClick(position -> {
        });
    }

    /**
     * 得到点播列表
     */
    private void getOnDemandList() {
        // Page and generation are captured when the request is sent, so the callbacks compare
        // against the state at that moment.
        final int requestPage = pageIndex;
        if (requestPage == 1) {
            loadGeneration++;
        }
        final int requestGen = loadGeneration;
        params.clear();
        params.put("sid", user.sid);
        params.put("videoType", String.valueOf(classId));
        // pageIndex here equals requestPage, because both are read in the same call.
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("type", "5");
        OkGoUtil.okGoPost(mActivity, "https://api.example:8089/fushionbaby-app/video/channelList", params,
                new OkGoUtil.OkGoUtilCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A newer page-1 request has started, so this reply belongs to a replaced
                        // list.
                        if (requestGen != loadGeneration) {
                            return;
                        }
                        demandEntity = JSON.parseObject(response.body(),
                                OnDemandVideoItemEntity.class);
                        if ("0".equals(demandEntity.getResponseCode())) {
                            List<OnDemandVideo> videoList = demandEntity.getData();
                            // Page 1 replaces the list, and later pages append to it.
                            if (requestPage == 1) {
                                list.clear();
                            }
                            list.addAll(videoList);
                            adapter.refresh(list);
                            // The empty layout's state depends on whether any rows are held after
                            // the merge.
                            if (list != null && list.size() > 0) {
                                emptyLayout.setErrorType(4);
                            } else {
                                emptyLayout.setErrorType(3);
                            }
                        } else {
                            // A reply with any code other than "0" counts as a failed load, so its
                            // page step is undone.
                            rollBackPage(requestPage, requestGen);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Network failure also undoes the page step, then shows an error picture
                        // and message in the empty layout.
                        rollBackPage(requestPage, requestGen);
                        emptyLayout.setErrorType(5);
                        emptyLayout.setErrorImag(R.mipmap.icon_union_in_rejected);
                        emptyLayout.setErrorMessage("网络原因加载失败");
                    }
                });
    }

    private void rollBackPage(int requestPage, int requestGen) {
        // Undoes the step only for the newest generation, while the failed page is still the
        // current one and is above 1. For example, a failed page-3 load sets pageIndex back to 2,
        // so the next load-more asks for page 3 again. A failed page 1 stays at 1.
        if (requestGen == loadGeneration && requestPage == pageIndex && requestPage > 1) {
            pageIndex--;
        }
    }

    /**
     * The icon's selected state stands for the current like. A selected icon sends isLike "n" and
     * an unselected one sends "y". On code "0" the shown count and the row's likeNum move by one,
     * so 5 becomes 4 when unliking, and then the icon's state flips.
     */
    private void praiseClick(int position, final TextView line_txt_praise, final ImageView line_img_praise) {
        String url = "https://api.example:8089/fushionbaby-app/video/giveLike";
        OkGo.<String>post(url)
                .params("sid", user.sid)
                .params("videoId", list.get(position).getVideoId() + "")
                .params("isLike", (line_img_praise.isSelected() ? "n" : "y"))
                .execute(new StringCallback() {

                    // Scratch value for the new like count.
                    private int praise;

                    @Override
                    public void onSuccess(Response<String> response) {
                        CommentResult result = Parser.getCommentResult(response.body());
                        if (result.responseCode.equals("0")) {
                            // The toast text is picked before the icon flips, so it describes the
                            // action just taken.
                            ToastUtil.MyToast(mActivity, line_img_praise.isSelected() ? "取消点赞" : "点赞成功");
                            if (line_img_praise.isSelected()) {
                                praise = list.get(position).getLikeNum();
                                praise = praise - 1;
                                line_txt_praise.setText("" + praise);
                                list.get(position).setLikeNum(praise);
                            } else {
                                praise = list.get(position).getLikeNum();
                                praise = praise + 1;
                                line_txt_praise.setText("" + praise);
                                list.get(position).setLikeNum(praise);
                            }
                            line_img_praise.setSelected(!line_img_praise.isSelected());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes every result to the share SDK first.
        UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only a finished login reloads the list from page 1 with the new session.
            if (requestCode == StaticNumber.LOGINREQUEST) {
                user = UserKeeper.readUser(mActivity);
                pageIndex = 1;
                getOnDemandList();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initData.
        mActivity.unregisterReceiver(mBroadcastReceiver);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Another screen's like change reloads this list from page 1.
            if (intent.getAction().equals("updatePraiseVideo")) {
                pageIndex = 1;
                getOnDemandList();
            }
        }
    };
}
