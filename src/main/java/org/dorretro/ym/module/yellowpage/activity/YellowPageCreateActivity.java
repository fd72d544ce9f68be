/*
 * Shows the signed-in user's own contact cards as a paged list and lets them add, edit or delete
 * cards. Pages come from a POST request that getYellowList builds from the shared parameter map
 * and the stored user's session id. The adapter reads the same list field that the request
 * callback fills, so each change is followed by notifyDataSetChanged. Pull-to-refresh, a
 * successful delete and any RESULT_OK return from the add or edit screen all reset pageIndex to 1
 * and reload. Load-more asks for the next page and appends it.
 */
package org.dorretro.ym.module.yellowpage.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hzgames.ui.BindView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.personal.entry.Result;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.ToastUtil;
import org.dorretro.ym.module.yellowpage.bean.LinkmanBean;

public class YellowPageCreateActivity extends BaseActivity {

    @BindView(id = R.id.title_bar_img_back)
    private ImageView iv_back;
    @BindView(id = R.id.title_bar_txt_title)
    private TextView txt_title;
    @BindView(id = R.id.tv_add_card)
    private TextView tvAddCard;
    @BindView(id = R.id.card_list)
    private RecyclerView recycleView;
    @BindView(id = R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;
    private YellowPageCreateAdapter adapter;
    /**
     * One-based number of the page most recently requested. It starts at 1, refresh resets it to
     * 1, and load-more advances it.
     */
    private int pageIndex = 1;

    /**
     * A single map reused for every list request. It is filled in initData, and getYellowList
     * clears and refills it on each call.
     */
    private HashMap<String, String> mParams;
    /**
     * Backing data for the adapter. The first page replaces it and later pages are appended to it.
     */
    private List<LinkmanBean.DataBean> list;
    private User user;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_yellow_page_create);
    }

    /**
     * The getYellowList call at the end needs the user and mParams from initData. If initData has
     * not run first, that call fails on null fields.
     */
    @Override
    public void initWidget() {
        txt_title.setText("创建名片");
        list = new ArrayList<>();
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvAddCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add screen gets isEdit false and request code 1. The edit button uses true
                // and code 2, and onActivityResult reloads for either code.
                Intent intent = new Intent(YellowPageCreateActivity.this, YellowPageAddInfoActivity.class);
                intent.putExtra("isEdit", false);
                startActivityForResult(intent, 1);
            }
        });

        recycleView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new YellowPageCreateAdapter();
        recycleView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                getYellowList();
                // The indicator closes after a fixed 1000 ms delay and is marked successful,
                // whether or not the request has answered yet. The load-more indicator likewise
                // closes after 1000 ms.
                refreshLayout.finishRefresh(1000, true);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number goes up before the request is sent, and it is rolled back if
                // the request fails or returns an empty page.
                pageIndex++;
                getYellowList();
                refreshLayout.finishLoadMore(1000);
            }
        });
        getYellowList();
    }

    @Override
    public void initData() {
        super.initData();
        user = UserKeeper.readUser(this);
        mParams = new HashMap<>();
    }

    /**
     * Requests the page named by pageIndex with a fixed class code, an empty keyword and a page
     * size of 10. The response either replaces or extends list, depending on the page that was
     * captured.
     */
    private void getYellowList() {
        // The page is captured so the callbacks act on the page that was sent, even if pageIndex
        // has changed since. Example: page 2 is in flight when a refresh sets pageIndex to 1. The
        // late page-2 response then sees 1 != 2 and does not lower pageIndex to 0.
        final int requestedPage = pageIndex;
        // Clearing first keeps entries from an earlier request out of this one.
        mParams.clear();
        mParams.put("classCode", "TEL");
        mParams.put("keyWord", "");
        mParams.put("sid", user.sid);
        mParams.put("pageIndex", "" + pageIndex);
        mParams.put("pageSize", "10");
        OkHttpUtils.post().url("https://api.yellowpage.example:8089/fushionbaby-app/telbook/getlistUsertelbook").params(mParams).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed page-1 request leaves pageIndex at 1. A failed later page steps back
                // only while pageIndex still equals the page sent, so the next load-more asks for
                // that page again.
                if (requestedPage > 1 && pageIndex == requestedPage) {
                    pageIndex--;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                LinkmanBean linkmanBean = JSON.parseObject(response, LinkmanBean.class);
                // A response code of "0" means success. Any other code leaves list as it was.
                if ("0".equals(linkmanBean.getResponseCode())) {
                    List<LinkmanBean.DataBean> beanList = linkmanBean.getData();
                    // The first page replaces the current contents and any later page is appended.
                    // The page number is the one captured when the request was sent.
                    if (requestedPage == 1) {
                        list.clear();
                    }
                    list.addAll(beanList);
                    adapter.notifyDataSetChanged();
                    // Example: pages 1 and 2 are loaded and load-more asks for page 3. If page 3
                    // comes back empty, pageIndex drops back to 2, so the next load-more asks for
                    // 3 again rather than 4.
                    if (beanList.isEmpty() && requestedPage > 1 && pageIndex == requestedPage) {
                        pageIndex--;
                    }
                } else if (requestedPage > 1 && pageIndex == requestedPage) {
                    pageIndex--;
                }
            }
        });
    }

    /**
     * Renders each entry of the outer list as a card. The positions it reads are indexes into that
     * list, so the list must not change without a notify call.
     */
    class YellowPageCreateAdapter extends RecyclerView.Adapter<YellowPageCreateAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(YellowPageCreateActivity.this).inflate(R.layout.item_yellow_page_create, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            final LinkmanBean.DataBean dataBean = list.get(position);
            holder.name.setText(dataBean.getTelName());
            // Class id 1 and 2 have their own icons. Every other id, including 0, falls back to
            // the person icon.
            switch (dataBean.getClassId()) {
                case 1:
                    holder.typePhoto.setImageResource(R.mipmap.icon_yellow_page_government);
                    break;
                case 2:
                    holder.typePhoto.setImageResource(R.mipmap.icon_yellow_page_company);
                    break;
                default:
                    holder.typePhoto.setImageResource(R.mipmap.icon_yellow_page_person);
                    break;
            }
            holder.cardType.setText(dataBean.getClassName());
            holder.phone.setText(dataBean.getPhoneNumber());
            // The placeholder shows while the head image loads.
            Glide.with(YellowPageCreateActivity.this).load(dataBean.getHeadImg()).placeholder(R.mipmap.news_default).into(holder.cardPhoto);
            holder.telephone.setText(dataBean.getTelPhone());
            holder.address.setText(dataBean.getAddress());

            switch (dataBean.getCheckup()) {
                case 0:
                    holder.status.setText("审核中");
                    break;
                case 1:
                    holder.status.setText("审核通过");
                    break;
                case 2:
                    holder.status.setText("拒绝");
                    break;
            }
            // The listener captures this row's bean, so the id passed on is the one bound at this
            // position.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteItem(dataBean.getId());
                }
            });

            holder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole bean travels to the edit screen as a Serializable under
                    // "linkmanData".
                    Intent intent = new Intent(YellowPageCreateActivity.this, YellowPageAddInfoActivity.class);
                    intent.putExtra("isEdit", true);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("linkmanData", dataBean);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView name;
            private final ImageView typePhoto;
            private final TextView cardType;
            private final TextView phone;
            private final ImageView cardPhoto;
            private final TextView telephone;
            private final TextView address;
            private final TextView status;
            private final TextView edit;
            private final TextView delete;

            public ViewHolder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.tv_card_name);
                typePhoto = itemView.findViewById(R.id.iv_card_photo);
                cardType = itemView.findViewById(R.id.tv_card_type);
                phone = itemView.findViewById(R.id.tv_card_phone);
                cardPhoto = itemView.findViewById(R.id.iv_card_pic);
                telephone = itemView.findViewById(R.id.tv_card_telephone);
                address = itemView.findViewById(R.id.tv_card_address);
                status = itemView.findViewById(R.id.tv_card_status);
                delete = itemView.findViewById(R.id.tv_card_delete);
                edit = itemView.findViewById(R.id.tv_card_edit);
            }
        }
    }

    /**
     * Asks for confirmation before deleting. Only the negative-side button calls deleteCard. The
     * other button just closes the dialog.
     */
    private void deleteItem(final int id) {
        new AlertDialog.Builder(this).setTitle("删除").setMessage("确认删除名片？").setNegativeButton("是", new
                DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteCard(id);
                        dialog.dismiss();
                    }
                }).setPositiveButton("否", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Sends the card id as telId. On response code "0" it reloads from page 1, so the deleted card
     * drops out of list. Otherwise it shows the server's msg. A network error shows a fixed
     * failure toast.
     */
    private void deleteCard(int id) {
        OkHttpUtils
                .post()
                .url("https://api.yellowpage.example:8089/fushionbaby-app/telbook/del_telbook?"
                )
                .addParams("telId", "" + id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.MyToast(YellowPageCreateActivity.this, "删除失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Result result = JSON.parseObject(response, Result.class);
                        if ("0".equals(result.responseCode)) {
                            pageIndex = 1;
                            getYellowList();
                        } else {
                            ToastUtil.MyToast(YellowPageCreateActivity.this, result.msg);
                        }
                    }
                });
    }

    /**
     * Any request code with RESULT_OK triggers a reload from page 1, so both a new card and an
     * edited card show up. A cancelled return changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            pageIndex = 1;
            getYellowList();
        }
    }
}
