/*
 * Shows one bus line as a horizontal strip of stops, with the vehicles now on the line placed at
 * those stops. onCreate reads the line identifiers from the Intent. getLineBase then fetches the
 * line for the current direction, initShow fills the list and picks a selected stop, and lineCar
 * fetches vehicle positions relative to that stop. Tapping a stop moves the selection and
 * refetches vehicles, the switch and refresh buttons rerun getLineBase, and the map button hands
 * the same extras to RouteMapActivity.
 */
package com.norravia.takeataxi.bus.route;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norravia.takeataxi.bean.LineBase;
import com.norravia.takeataxi.bean.LineCarBean;
import com.norravia.takeataxi.utils.CenterLayoutManager;
import com.norravia.takeataxicustomer.R;
import com.norravia.takeataxicustomer.callback.DialogCallback;
import com.norravia.takeataxicustomer.model.LzyResponse;
import com.norravia.takeataxicustomer.recyclerview.MultiItemTypeAdapter;
import com.norravia.takeataxicustomer.recyclerview.base.ViewHolder;
import com.norravia.takeataxicustomer.ui.BaseActivity;
import com.norravia.takeataxicustomer.utils.CommontUtil;
import com.norravia.takeataxicustomer.utils.Urls;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;
import java.util.List;

public class RouteActivity extends BaseActivity implements View.OnClickListener {

    TextView vTitle;
    //收藏
    ImageView vCollect;
    //开班时间
    TextView vTime;
    //起点站
    TextView vStart;
    //终点站
    TextView vEnd;
    //站点列表
    RecyclerView vList;

    /**
     * The adapter is built over this list instance, which is cleared and refilled in place, so it
     * always sees the current stops.
     */
    private List<LineBase.SitesBean> datas = new ArrayList<>();
    private MultiItemTypeAdapter adapter;
    private String uniqueCode;
    //上/下行
    private boolean go;
    private LineBase lineBase;
    /**
     * Holds the selected stop. initShow carries the selection across reloads by matching on name,
     * and a tap replaces it.
     */
    private LineBase.SitesBean curSitesBean;
    private CenterLayoutManager centerLayoutManager;
    /**
     * Kept so lineCar can clear and set the open car popup after each vehicle fetch.
     */
    private RouteItemDelegate routeItemDelegate;
    //目的地
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.takeataxi_activity_route);
        findAndClickView();
        name = getIntent().getStringExtra("name");
        uniqueCode = getIntent().getStringExtra("uniqueCode");
        String toAndFro = getIntent().getStringExtra("toAndFro");
        // Only "A" counts as the go direction; a missing or different value means B.
        go = "A".equals(toAndFro);
        String lineCode = getIntent().getStringExtra("lineCode");
        vTitle.setText(lineCode + "路");
        initList();
        // initList runs first so the adapter exists before the response arrives and notifies it.
        getLineBase(go);
    }

    private void findAndClickView() {
        vTitle = (TextView) findView(R.id.route_title);
        vCollect = (ImageView) findView(R.id.route_collect);
        vTime = (TextView) findView(R.id.route_time);
        vStart = (TextView) findView(R.id.route_start);
        vEnd = (TextView) findView(R.id.route_end);
        vList = (RecyclerView) findView(R.id.route_list);
        findView(R.id.route_back).setOnClickListener(this);
        findView(R.id.route_map).setOnClickListener(this);
        findView(R.id.route_collect).setOnClickListener(this);
        findView(R.id.route_switch).setOnClickListener(this);
        findView(R.id.route_refresh).setOnClickListener(this);
    }

    private void initList() {
        centerLayoutManager = new CenterLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        vList.setLayoutManager(centerLayoutManager);
        adapter = new MultiItemTypeAdapter(this, datas);
        routeItemDelegate = new RouteItemDelegate(adapter);
        adapter.addItemViewDelegate(routeItemDelegate);
        vList.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ViewHolder holder, int position) {
                // Unmarks the previous stop and redraws only its row before marking the new one.
                if (curSitesBean != null) {
                    curSitesBean.select = false;
                    adapter.notifyItemChanged(datas.indexOf(curSitesBean));
                }
                curSitesBean = datas.get(position);
                curSitesBean.select = true;
                adapter.notifyItemChanged(position);
                // Uses the stop's own number from the server, whereas initShow derives the number
                // as index + 1.
                lineCar(curSitesBean.number);
                scrollToMiddle(position);
            }

            @Override
            public boolean onItemLongClick(View view, ViewHolder holder, int position) {
                return false;
            }
        });
        vList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.route_back) {
            finish();
        } else if (i == R.id.route_map) {
            Intent intent = new Intent(this, RouteMapActivity.class);
            // Forwards all original extras, then overrides toAndFro so the map opens in the
            // direction now shown, which may differ after a switch.
            intent.putExtras(getIntent().getExtras());
            intent.putExtra("toAndFro", go ? "A" : "B");
            startActivity(intent);
        } else if (i == R.id.route_collect) {
            // The collect icon's selected state stands for "already collected" and decides whether
            // collect cancels or adds.
            if (!CommontUtil.isLogin(this)) showToast("请先登录");
            else collect(vCollect.isSelected());
        } else if (i == R.id.route_switch) {
            // getLineBase writes the new direction into go when the request is sent, so the next
            // tap flips back.
            getLineBase(!go);
        } else if (i == R.id.route_refresh) {
            getLineBase(go);
        }
    }

    // 居中
    public void scrollToMiddle(int position) {
        // Child views exist only for laid-out rows, so position - first turns an adapter position
        // into a child index; for example, first = 3 and position = 5 gives child 2.
        int first = centerLayoutManager.findFirstVisibleItemPosition();
        View view = vList.getChildAt(position - first);
        int left = view.getLeft();
        int center = vList.getWidth() / 2;
        // Moves the row's left edge to the list's horizontal center. For example, left = 500 in a
        // 720 px list gives center 360 and dx = 140, so the content scrolls 140 px left.
        int dx = left - center;
        vList.smoothScrollBy(dx, 0);
    }

    public boolean isVisible() {
        // True when the selected index lies between the first and last visible positions,
        // inclusive at both ends.
        int selectPos = datas.indexOf(curSitesBean);
        int first = centerLayoutManager.findFirstVisibleItemPosition();
        int last = centerLayoutManager.findLastVisibleItemPosition();
        return selectPos <= last && selectPos >= first;
    }

    private void getLineBase(boolean go) {
        // The field is set first because lineCar, called later from initShow, reads go for its
        // direction parameter.
        this.go = go;
        OkGo.<LzyResponse<LineBase>>get(Urls.URL_getLineBase)
                .params("uniqueLineCode", uniqueCode)
                .params("toAndFro", go ? "A" : "B")
                .execute(new DialogCallback<LzyResponse<LineBase>>(RouteActivity.this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<LineBase>> response) {
                        lineBase = response.body().obj;
                        initShow(lineBase);
                    }
                });
    }

    private void initShow(LineBase lineBase) {
        // Only isCollect == 1 marks the line as collected; any other value shows it as not
        // collected.
        vCollect.setSelected(lineBase.isCollect == 1);
        vTime.setText(lineBase.getTime());
        vStart.setText(lineBase.beginSite);
        vEnd.setText(lineBase.endSite);

        // The refilled stops are new objects, so the selection has to be found again below.
        datas.clear();
        datas.addAll(lineBase.sites);
        int position = -1;
        // First tries to keep the previously selected stop by matching its name, which carries the
        // selection across a refresh or direction switch.
        if (curSitesBean != null) {
            for (int i = 0; i < datas.size(); i++) {
                LineBase.SitesBean data = datas.get(i);
                if (curSitesBean.name.equals(data.name)) {
                    data.select = true;
                    curSitesBean = data;
                    position = i;
                    break;
                }
            }
        }
        // Falls back to the stop named in the Intent. If neither search matches, nothing in the
        // list is marked, and curSitesBean still points at the earlier object.
        if (position == -1) {
            for (int i = 0; i < datas.size(); i++) {
                LineBase.SitesBean data = datas.get(i);
                if (data.name.equals(name)) {
                    data.select = true;
                    curSitesBean = data;
                    position = i;
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
        // Converts the 0-based position to a 1-based stop number; when nothing matched, -1 is
        // passed so the cars are requested by siteName.
        lineCar(position == -1 ? -1 : position + 1);
        // Scrolls through CenterLayoutManager only when a stop was matched.
        if (position != -1) centerLayoutManager.smoothScrollToPosition(vList, null, position);
    }

    private void collect(boolean collect) {
        // The current selected state picks the call: selected cancels, unselected adds.
        String url = collect ? Urls.URL_cancelCollect : Urls.URL_collect;
        OkGo.<LzyResponse<Boolean>>get(url).params("lineUniqueCode", uniqueCode)
                .execute(new DialogCallback<LzyResponse<Boolean>>(RouteActivity.this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<Boolean>> response) {
                        Boolean obj = response.body().obj;
                        // Only a true result flips the icon, so its state follows what the server
                        // confirmed.
                        if (obj) {
                            showToast("操作成功");
                            vCollect.setSelected(!vCollect.isSelected());
                        }
                    }
                });
    }

    private void lineCar(int siteNumber) {
        GetRequest<LzyResponse<List<LineCarBean>>> request = OkGo.<LzyResponse<List<LineCarBean>>>get(Urls.URL_lineCar)
                .params("lineUniqueCode", uniqueCode)
                .params("toAndFro", go ? "A" : "B");
        // -1 means no stop is selected, so the destination name is sent in place of a stop number.
        if (siteNumber == -1) request.params("siteName", name);
        else request.params("siteNumber", siteNumber);

        request.execute(new DialogCallback<LzyResponse<List<LineCarBean>>>(RouteActivity.this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<LineCarBean>>> response) {
                        List<LineCarBean> lineCar = response.body().obj;
                        // Clears cars from every stop before adding the new ones, so cars that
                        // moved or left do not linger; clearPopup also sets the open popup to
                        // none.
                        for (LineBase.SitesBean data : datas) {
                            data.clearLineCar();
                            routeItemDelegate.clearPopup();
                        }

                        if (lineCar != null && !lineCar.isEmpty()) {
                            float closePos = 0;
                            for (LineCarBean carBean : lineCar) {
                                // A whole position such as 3.0 fills stop 3's first slot (index
                                // 2), while a fractional one such as 3.4 fills the second slot of
                                // that same stop.
                                int current = (int) carBean.current;
                                // Positions from 0 up to but not including 1 truncate to 0 and are
                                // skipped, since they would give index -1.
                                if (current == 0) continue;
                                LineBase.SitesBean sitesBean = datas.get(current - 1);
                                if (carBean.current > current) sitesBean.addLineCar2(carBean);
                                else sitesBean.addLineCar(carBean);

                                // Tracks the nearest car before the chosen stop. With siteNumber -1
                                // no car passes, so closePos stays 0.
                                if (carBean.current < siteNumber && carBean.current > closePos)
                                    closePos = carBean.current;
                            }
                            // Turns the 1-based position into the delegate's row key, where .5
                            // means the second slot. For example, closePos 4.5 gives 3.5, which
                            // opens row 3's second popup; with no car found, 0 gives -1 and no
                            // popup opens.
                            routeItemDelegate.setShowIngPosition(closePos - 1);

                            adapter.notifyDataSetChanged();
                        } else adapter.notifyDataSetChanged();
                    }
                });
    }
}
