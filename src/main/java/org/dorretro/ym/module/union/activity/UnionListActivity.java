/*
 * Shows a paged, searchable list of unions and lets the user pick one, returning its company name
 * and id to the calling activity. Pull-to-refresh, load-more and keyboard search all go through
 * unionListResponse, which reads the shared pageIndex field and refills mParams before posting the
 * query. Page 1 results replace the list while later pages append to it. The inner adapter renders
 * companyUnionList directly.
 */
package org.dorretro.ym.module.union.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.common.util.TimeUtil;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.StringUtils;
import org.dorretro.ym.module.union.BaseUnionActivity;
import org.dorretro.ym.module.union.bean.UnionMemberShip;

/**
 * 工会组织选择列表
 */
public class UnionListActivity extends BaseUnionActivity {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private List<UnionMemberShip.UnionMemberShipData.WorkerCompanyUnionList> companyUnionList;
    private UnionListAdapter adapter;
    private EditText etSearchUnion;
    private Map<String, String> mParams;
    private User user;
    /**
     * 1-based page number shared by refresh, load more and search; each request reads it when it
     * is built.
     */
    private int pageIndex = 1;
    /**
     * Last search keyword; refresh and load more reuse it so paging stays within the current
     * search.
     */
    private String wordKey = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_list);
        initView();
    }

    @Override
    protected String initToolBar(Toolbar toolbar) {
        return "工会列表";
    }

    private void initView() {
        user = UserKeeper.readUser(this);
        mParams = new HashMap<>();
        companyUnionList = new ArrayList<>();
        etSearchUnion = (EditText) findViewById(R.id.et_search_union);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.rv_union_list);
        // 软键盘监听
        etSearchUnion.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

                onSearchClick();
            }
            return false;
        });

        adapter = new UnionListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pageIndex = 1;
            unionListResponse(wordKey);
            // Refresh and load-more indicators close after a fixed 1000 ms delay, not when the
            // request finishes.
            refreshLayout.finishRefresh(1000, true);
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Increments before the request, e.g. from page 2 to 3, so the response is appended
            // rather than replacing the list.
            pageIndex += 1;
            unionListResponse(wordKey);
            refreshLayout.finishLoadMore(1000);
        });

        unionListResponse(wordKey);
    }

    private void unionListResponse(String wordKey) {
        mParams.clear();
        String url = "https://union-app.example:8089/fushionbaby-appnewGH/union/findCompanyUnion";
        mParams.put("pageIndex", pageIndex + "");
        final int requestPage = pageIndex;
        // Pages hold 10 entries, so page 3 covers items 21 to 30.
        mParams.put("pageSize", "10");
        mParams.put("keyWord", wordKey);
        mParams.put("sid", user.sid);
        OkHttpUtils//
                .post()//
                .url(url)//
                .params(mParams)//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (requestPage > 1 && requestPage == pageIndex) pageIndex -= 1;
                        toast("网络原因加载失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        UnionMemberShip memberShip = JSON.parseObject(response, UnionMemberShip.class);
                        // Only response code "0" updates the list; any other code leaves the
                        // current entries unchanged, while pageIndex keeps any increment already
                        // made.
                        if ("0".equals(memberShip.getResponseCode())) {
                            // Page 1 means a refresh or new search, so older rows are dropped
                            // before the new ones are added.
                            if (requestPage == 1) {
                                companyUnionList.clear();
                            }
                            companyUnionList.addAll(memberShip.getData().getWorkerCompanyUnionList());
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private void onSearchClick() {
        // The field is updated before the empty check, so an empty search sets wordKey to "" and
        // later refreshes and loads use no keyword.
        wordKey = etSearchUnion.getText().toString();
        if (StringUtils.isEmpty(wordKey)) {
            toast("请输入要搜索的关键字");
            return;
        }
        // A new search restarts at page 1 so its results replace the previous list.
        pageIndex = 1;
        unionListResponse(wordKey);
    }

    class UnionListAdapter extends RecyclerView.Adapter<UnionListAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(UnionListActivity.this).inflate(R.layout.item_union_info, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            UnionMemberShip.UnionMemberShipData.WorkerCompanyUnionList unionList = companyUnionList.get(position);
            holder.name.setText(unionList.getUnionName());
            holder.time.setText("创建时间：" + TimeUtil.getYMDWord(unionList.getCreateTime()));
            // Tapping a row hands the union's company name and id back through setResult and
            // closes the list.
            holder.itemView.setOnClickListener(v -> {
                setResult(RESULT_OK, new Intent().putExtra("companyName", unionList.getCompanyName()).putExtra("unionId", unionList.getId()));
                finish();
            });
        }

        @Override
        public int getItemCount() {
            // Count follows companyUnionList, which the response handler updates before calling
            // notifyDataSetChanged.
            return companyUnionList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private final TextView name;
            private final TextView time;

            public ViewHolder(View itemView) {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.tv_union_company_name);
                time = (TextView) itemView.findViewById(R.id.tv_union_company_time);
            }
        }
    }


}
