/*
 * Shows the volunteers recruited for one post of a project. Project, post and status details come
 * from the launching Intent and fill a header. The volunteer rows are fetched page by page with a
 * GET request that carries the stored "sid" header. Pull-to-refresh and load-more change the
 * shared pageIndex before each fetch, and the callbacks use it to append pages or step back after
 * a failure. Each row can withdraw its volunteer (a POST, then a reload from page 1), open the
 * detail or sign-in record screens, or start a phone-related request that permission code 102
 * repeats once granted.
 */
package org.dorretro.ym.module.volunteer.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.common.util.GlideRoundTransform;
import org.dorretro.ym.common.util.TimeUtils;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.LogUtil;
import org.dorretro.ym.module.union.util.MyCommonUtil;
import org.dorretro.ym.module.union.util.PermissionUtil;
import org.dorretro.ym.module.union.util.ToastMyUtil;
import org.dorretro.ym.module.union.util.UnionCommon;
import org.dorretro.ym.module.volunteer.base.BaseVolunteerActivity;
import org.dorretro.ym.module.volunteer.bean.PostListBean;
import org.dorretro.ym.module.volunteer.bean.PostUserVolunteerListBean;
import org.dorretro.ym.module.volunteer.bean.VolunteerProjectObjBean;
import org.dorretro.ym.module.volunteer.net.VolunteerNetUtil;
import org.dorretro.ym.module.volunteer.util.VolunteerCommon;
import org.dorretro.ym.module.volunteer.view.EmptyLayoutTwo;
import org.dorretro.ym.module.volunteer.view.ViewUpdateUtil;

/*
* 已招募页面
* */
public class BeenRecruitedActivity extends BaseVolunteerActivity {

    /**
     * Both fields alias the activity so the anonymous listeners and the inner adapter can reach it
     * as a Context or an Activity.
     */
    private Context mContext = this;
    private Activity mActivity = this;
    private String sid;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvList;
    private EmptyLayoutTwo empty;
    private ImageView ivBeenRecruitedProjectPhoto;
    private TextView tvBeenRecruitedProjectTitle, tvBeenRecruitedGroupTitle, tvBeenRecruitedNumber;
    private TextView tvBeenRecruitedProjectStatus;
    private BeenRecruitedAdapter mBeenRecruitedAdapter;

    /**
     * This is the 1-based page to request next. Refresh and a successful withdrawal reset it to 1,
     * and load-more increments it. The fetch callbacks step it back after a failed later page.
     */
    private int pageIndex = 1;
    /**
     * This map is reused for every list request. It is cleared first so that no key from an
     * earlier call is sent again.
     */
    private Map<String, String> mParams = new HashMap<>();
    /**
     * This list backs the adapter directly. Only a successful page-1 response clears it; later
     * pages append to it.
     */
    private List<PostUserVolunteerListBean.DataBean.ItemsBean> mItemsBeans = new ArrayList<PostUserVolunteerListBean.DataBean.ItemsBean>();
    /**
     * This is the project object from the "data" extra. It supplies the projectId for both
     * requests, fills the header, and is passed on to the detail screen.
     */
    private VolunteerProjectObjBean.DataBean data;

    private ProgressDialog proDialog;
    /**
     * This value defaults to 0 when the extra is missing. It is sent as a string in both the list
     * and withdraw requests.
     */
    private int postId;
    /**
     * The status decides, for every row, whether the withdraw button and the service-hours views
     * are shown.
     */
    private String projectStatus;
    private int volunteerNumber;
    /**
     * This post object is only forwarded: to the detail screen as a whole, and to the sign-in
     * record screen as its address.
     */
    private PostListBean.DataBean.ItemsBean postItemsBean;

    @Override
    protected void initBaseView() {
        titlebar_txt_title.setVisibility(View.VISIBLE);
        titlebar_txt_title.setText("已招募");
    }

    @Override
    protected void initView() {
        // The layout must be set before the lookups below. initData then uses these views, so it
        // depends on them being found here.
        setContentView(R.layout.been_recruited_activity);
        empty = findViewById(R.id.empty);
        refreshLayout = findViewById(R.id.refreshLayout);
        ivBeenRecruitedProjectPhoto = findViewById(R.id.iv_been_recruited_project_photo);
        tvBeenRecruitedProjectTitle = findViewById(R.id.tv_been_recruited_project_title);
        tvBeenRecruitedGroupTitle = findViewById(R.id.tv_been_recruited_group_title);
        tvBeenRecruitedNumber = findViewById(R.id.tv_been_recruited_number);
        tvBeenRecruitedProjectStatus = findViewById(R.id.tv_been_recruited_project_status);
        rvList = findViewById(R.id.rv_list);
    }

    @Override
    protected void initData() {
        // The session id is read once and sent as the "sid" header on every list and withdraw
        // request.
        sid = UserKeeper.readUser(mContext).sid;
        projectStatus = getIntent().getStringExtra("projectStatus");
        volunteerNumber = getIntent().getIntExtra("volunteerNumber", 0);//人数
        postId = getIntent().getIntExtra("postId", 0);
        data = (VolunteerProjectObjBean.DataBean) getIntent().getSerializableExtra("data");
        postItemsBean = (PostListBean.DataBean.ItemsBean) getIntent().getSerializableExtra("postItemsBean");

        // The adapter reads mItemsBeans directly, so after each fetch a notifyDataSetChanged call
        // is enough to refresh it.
        mBeenRecruitedAdapter = new BeenRecruitedAdapter();
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        rvList.setAdapter(mBeenRecruitedAdapter);

        // Listeners are attached before the first fetch, so refresh and load-more work as soon as
        // data arrives.
        setOnClick();

        tvBeenRecruitedProjectTitle.setText(data.getProjectTitle());
        tvBeenRecruitedGroupTitle.setText(data.getGroupTitle());
        // The count comes from the Intent, not from the loaded list. For example, an extra of 12
        // shows "12人", and a missing extra shows "0人".
        tvBeenRecruitedNumber.setText(volunteerNumber + "人");
        Glide.with(mContext)
                .load(data.getPhoto())
                .placeholder(R.drawable.error_home_pre_category)
                .transform(new GlideRoundTransform(mContext, 3))
                .into(ivBeenRecruitedProjectPhoto);
        tvBeenRecruitedProjectStatus.setText(ViewUpdateUtil.getStringProjectStatus(projectStatus));

        // The dialog is built once and reused by every withdrawal. Because it cannot be cancelled,
        // it blocks the screen until a callback dismisses it.
        proDialog = new ProgressDialog(this);
        proDialog.setMessage("撤回中...");
        proDialog.setCancelable(false);
        // The first fetch uses the initial pageIndex of 1, so it fills the list from scratch.
        getPostList();
    }

    private void setOnClick() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                getPostList();
                // The header is closed after a fixed 1000 ms delay, whether or not the response
                // has arrived by then.
                refreshLayout.finishRefresh(1000, true);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number is raised before the fetch, which reads it into its own local
                // copy. For example, going from page 2 to 3 requests page 3.
                pageIndex++;
                getPostList();
                refreshLayout.finishLoadMore(1000);
            }
        });
    }

    /*
    * projectId	Int	项目id
       postId	String	岗位id
       volunteerId	Int	志愿者id
       撤回岗位
     * */
    private void removePost(int volunteerId) {
        // The JSON body sends projectId, postId as a string, and the tapped row's volunteerId,
        // together with the sid header.
        proDialog.show();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("projectId", data.getProjectId());
        jsonObject.put("postId", postId + "");
        jsonObject.put("volunteerId", volunteerId);
        OkGo.<String>post("https://api.volunteer.example:8089/volunteer_service/service/project/volunteer/remove")
                .upJson(jsonObject.toJSONString())
                .headers("sid", sid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        proDialog.dismiss();
                        String body = response.body();
                        LogUtil.d(UnionCommon.TAG, body);
                        // The state stays null when the body is not valid JSON.
                        // Boolean.TRUE.equals then treats null or false as a failure without
                        // unboxing null.
                        Boolean state = MyCommonUtil.isJSONValid(body) ? JSONObject.parseObject(body).getBoolean("state") : null;
                        if (Boolean.TRUE.equals(state)) {
                            ToastMyUtil.showToast(mContext, "撤回成功");
                            // reload from the first page so the list matches the server
                            pageIndex = 1;
                            getPostList();
                        } else {
                            ToastMyUtil.showToast(mContext, "提交失败请稍后再试");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // The dialog is dismissed on network errors too; otherwise the
                        // non-cancelable dialog would block the screen indefinitely.
                        proDialog.dismiss();
                        ToastMyUtil.showToast(mContext, "网络原因请稍后重试");
                    }
                });
    }

    // 获取已发布岗位报名情况
    private void getPostList() {
        // The page is captured so the callbacks can check whether pageIndex has moved since the
        // request. For example, if load-more sets both to 3 and that request fails, pageIndex
        // drops back to 2 and the next load-more asks for 3 again. If a refresh has already reset
        // pageIndex to 1, no step-back happens.
        final int page = pageIndex;
        mParams.clear();
        mParams.put("projectId", data.getProjectId() + "");
        mParams.put("postId", postId + "");
        mParams.put("page", page + "");
        // Each request asks for at most 10 rows per page.
        mParams.put("limit", "10");

        MyCommonUtil.printLog("https://api.volunteer.example:8089/volunteer_service/service/project/post/volunteer/list?", mParams);
        OkHttpUtils.get()
                .url("https://api.volunteer.example:8089/volunteer_service/service/project/post/volunteer/list")
                .params(mParams)
                .addHeader("sid", sid)
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        // Type 4 is set on every response first. It is replaced by type 5 below
                        // only when the whole list turns out empty.
                        empty.setErrorType(4);
                        LogUtil.d(UnionCommon.TAG, response);
                        PostUserVolunteerListBean mPostUserVolunteerListBean = JSON.parseObject(response, PostUserVolunteerListBean.class);
                        if (mPostUserVolunteerListBean.isState()) {
                            // Only a page-1 result replaces the rows, so a refresh or a reload
                            // after withdrawal starts clean while later pages append.
                            if (page == 1) {
                                mItemsBeans.clear();
                            }
                            List<PostUserVolunteerListBean.DataBean.ItemsBean> items = mPostUserVolunteerListBean.getData().getItems();
                            mItemsBeans.addAll(items);

                            // The empty check looks at the whole accumulated list. A later page
                            // that returns no rows therefore leaves the loaded rows visible.
                            if (mItemsBeans.size() == 0) {
                                empty.setErrorType(5);
                                empty.setErrorImag(R.mipmap.icon_union_in_rejected);
                                empty.setErrorMessage("暂无数据");
                            }
                            mBeenRecruitedAdapter.notifyDataSetChanged();
                        } else if (page > 1 && pageIndex == page) {
                            pageIndex--;
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.d(UnionCommon.TAG, e.toString());
                        // A network failure keeps whatever rows are already loaded, steps a
                        // load-more page back so it can be requested again, and updates the empty view.
                        if (page > 1 && pageIndex == page) {
                            pageIndex--;
                        }
                        empty.setErrorType(5);
                        empty.setErrorImag(R.mipmap.icon_union_in_rejected);
                        empty.setErrorMessage("网络原因加载失败");
                    }
                });
    }

    /**
     * The adapter is an inner class and binds rows from the outer activity's mItemsBeans,
     * projectStatus, data and postItemsBean.
     */
    class BeenRecruitedAdapter extends RecyclerView.Adapter<BeenRecruitedAdapter.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView ivVolunteerPhoto, iv_volunteer_phone, ivVolunteerSex;
            private TextView tvVolunteerNikeName, tvVolunteerAge, tvItemVolunteerBeenWithdraw, tv_item_volunteer_been_mm, tv_item_volunteer_been_t2, tv_item_volunteer_been_time;
            private LinearLayout ll_volunteer_been_click;

            public ViewHolder(View view) {
                super(view);
                ivVolunteerPhoto = view.findViewById(R.id.iv_volunteer_photo);
                iv_volunteer_phone = view.findViewById(R.id.iv_volunteer_phone);
                tvVolunteerNikeName = view.findViewById(R.id.tv_volunteer_nike_name);
                ivVolunteerSex = view.findViewById(R.id.iv_volunteer_sex);
                tvVolunteerAge = view.findViewById(R.id.tv_volunteer_age);
                tvItemVolunteerBeenWithdraw = view.findViewById(R.id.tv_item_volunteer_been_withdraw);
                tv_item_volunteer_been_mm = view.findViewById(R.id.tv_item_volunteer_been_mm);
                tv_item_volunteer_been_time = view.findViewById(R.id.tv_item_volunteer_been_time);
                tv_item_volunteer_been_t2 = view.findViewById(R.id.tv_item_volunteer_been_t2);
                ll_volunteer_been_click = view.findViewById(R.id.ll_volunteer_been_click);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_volunteer_been_recruited, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // The bean is final so that this row's click listeners act on the item that was bound
            // at this position.
            final PostUserVolunteerListBean.DataBean.ItemsBean itemsBean = mItemsBeans.get(position);

            String name = itemsBean.getName();
            ViewUpdateUtil.setShowPhone(name, holder.tvVolunteerNikeName);
            holder.tvVolunteerAge.setText(itemsBean.getAge());
            String sex = itemsBean.getSex();
            ViewUpdateUtil.setVolunteerSex(holder.ivVolunteerSex, sex);
            Glide.with(mContext)
                    .load(itemsBean.getPhoto())
                    .placeholder(R.mipmap.icon_volunteer_default)
                    .transform(new GlideRoundTransform(mContext, 3))
                    .into(holder.ivVolunteerPhoto);
            // The server creation time is reformatted with TimeUtils.DEFAULT_FORMAT_V2 before it
            // is shown.
            holder.tv_item_volunteer_been_time.setText(TimeUtils.string2String(itemsBean.getCreateTime(), TimeUtils.DEFAULT_FORMAT_V2));

            // The withdraw button is hidden for PROJECT_STATUS5 and PROJECT_STATUS4. Both branches
            // set visibility because recycled holders keep their previous state.
            if (VolunteerCommon.PROJECT_STATUS5.equals(projectStatus) || VolunteerCommon.PROJECT_STATUS4.equals(projectStatus)) {
                holder.tvItemVolunteerBeenWithdraw.setVisibility(View.GONE);
            } else {
                holder.tvItemVolunteerBeenWithdraw.setVisibility(View.VISIBLE);
            }
            boolean projectIsShow = ViewUpdateUtil.getProjectIsShow(projectStatus);
            String serviceTime = itemsBean.getServiceTime();
            // mtoH is computed for every row, but it appears as "+" followed by the value and "小时"
            // only when projectIsShow is true.
            String mtoH = ViewUpdateUtil.getMtoH(serviceTime);
            if (projectIsShow) {
                holder.tv_item_volunteer_been_t2.setVisibility(View.VISIBLE);
                holder.tv_item_volunteer_been_mm.setVisibility(View.VISIBLE);
                holder.tv_item_volunteer_been_mm.setText("+" + mtoH + "小时");
            } else {
                holder.tv_item_volunteer_been_t2.setVisibility(View.GONE);
                holder.tv_item_volunteer_been_mm.setVisibility(View.GONE);
            }
            holder.tvItemVolunteerBeenWithdraw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Withdrawing uses this row's volunteer id. On success, removePost reloads the
                    // list from page 1.
                    removePost(itemsBean.getVolunteerId());
                }
            });

            holder.ll_volunteer_been_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen receives the row's volunteer bean, the project object and
                    // the post bean as extras.
                    Intent intent = new Intent(mContext, VolunteerRecruitDetailsActivity.class);
                    intent.putExtra("userItemsBean", itemsBean);
                    intent.putExtra("data", data);
                    intent.putExtra("postItemsBean", postItemsBean);
                    startActivity(intent);
                }
            });
            holder.tv_item_volunteer_been_t2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sign-in record screen gets the row's projectId and postId plus the
                    // post's address. It therefore reads postItemsBean from the launching Intent.
                    Intent intent = new Intent(mContext, VolunteerProjectSignInRecordActivity.class);
                    intent.putExtra("projectId", itemsBean.getProjectId());
                    intent.putExtra("postId", itemsBean.getPostId());
                    intent.putExtra("itemsBeanAddress", postItemsBean.getAddress());
                    startActivity(intent);
                }
            });
            holder.iv_volunteer_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is stored in the activity so that onRequestPermissionsResult can
                    // repeat the same call once permission is granted.
                    VolunteerId = itemsBean.getVolunteerId();
                    VolunteerNetUtil.jumpGetRequest(mActivity, String.valueOf(VolunteerId));
                }
            });
        }

        @Override
        public int getItemCount() {
            return mItemsBeans.size();
        }

    }

    /**
     * The id stays 0 until a phone icon is tapped. It then holds the most recently tapped
     * volunteer's id.
     */
    private int VolunteerId = 0;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 102 is handled here; every other code goes to the superclass.
        switch (requestCode) {
            case 102:
                PermissionUtil.onPermissionsResult(permissions, grantResults, new PermissionUtil.PermissionRequestCallBack() {
                    @Override
                    public void onHasPermission() {
                        // After the grant, the request is repeated with the last stored
                        // VolunteerId, so it targets the most recently tapped row.
                        VolunteerNetUtil.jumpGetRequest(mActivity, String.valueOf(VolunteerId));
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDown(String... permission) {
                        // The denied permissions are logged as JSON, and a toast tells the user
                        // that phone calling is not authorized.
                        LogUtil.e("HYY", "检测未授权的:" + JSON.toJSONString(permission));
                        ToastMyUtil.showToast(mContext, "拨打电话未授权");
                    }
                });
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
