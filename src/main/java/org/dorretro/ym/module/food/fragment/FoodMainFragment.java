/*
 * Shows the restaurant home screen: a banner carousel with indicator dots, a paged store list, and
 * two drop-down menus for sort order and category. onCreateView inflates the layout, finds the
 * views and builds the sort popup, and then initData creates the shared lists and adapters and
 * fires the store-list and banner requests. The store-list request builds its form params from the
 * shared page and sortType fields, then replaces or appends to storeList and notifies
 * StoreListAdapter. Pull-to-refresh and load-more reach it after a one-second Handler delay. The
 * banner request fills foodCategoryList, which the category popup reads, and the pagers and
 * ballList lists, which BannerPagerAdapter and the page listener index by position modulo the page
 * count.
 */
package org.dorretro.ym.module.food.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.hzgames.utils.SystemTool;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.dorretro.greendao.MainBanner;
import org.dorretro.ym.R;
import org.dorretro.ym.common.ui.listview.XListView;
import org.dorretro.ym.common.ui.viewpager.AutoScrollViewPager;
import org.dorretro.ym.common.util.GlideRoundTransform;
import org.dorretro.ym.common.widget.EmptyLayout;
import org.dorretro.ym.module.food.activity.FoodSearchActivity;
import org.dorretro.ym.module.food.activity.FoodStoreCategoryListActivity;
import org.dorretro.ym.module.food.activity.FoodStoreDetailActivity;
import org.dorretro.ym.module.food.entity.FoodMainBannerResponse;
import org.dorretro.ym.module.food.entity.FoodStore;
import org.dorretro.ym.module.food.entity.FoodStoreCategory;
import org.dorretro.ym.module.food.entity.FoodStoreResponse;
import org.dorretro.ym.module.shopmarket.common.constant.SourceConstant;

/**
 * 饭店 - 餐饮首页
 */
public class FoodMainFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onCreateView and used as the Context for intents, inflation, Glide and toasts; it is
     * null until onCreateView runs.
     */
    private Activity mActivity;

    /**
     * Sent as pageIndex, starting at 1 and reset to 1 by every refresh.
     */
    private int page = 1;                                               // 页码
    /**
     * Only a refresh increments this; a callback whose captured seq no longer matches returns
     * before touching page, storeList or views.
     */
    private int requestSeq = 0;                                         // 最新列表请求序号
    /**
     * Set by the two rows of the sort popup and sent unchanged with every list request.
     */
    private String sortType = "1";                                      // 1-综合排序；2-销量优先
    /**
     * Reused for each list request and cleared first, so no key carries over from an earlier call.
     */
    private HashMap<String, String> mParams;                            //请求网络参数

    private ImageView btnBack, btnSearch;
    private XListView xListView;                                        //商铺列表
    private EmptyLayout emptyLayout;                                    //加载中的提示页面
    private View view_food_night;                                       //食品列表阴影部分

    /**
     * Created on the main thread in initData, so the delayed list requests are posted back to that
     * thread.
     */
    private Handler handler;                                            //延迟网络请求
    private StoreListAdapter adapter;                                   //商铺列表适配器
    /**
     * The fragment owns this list and StoreListAdapter reads it by position; it is cleared only
     * when a refresh response succeeds.
     */
    private List<FoodStore> storeList;                                  //商铺信息列表
    /**
     * Null until the banner request succeeds; FoodCategoryAdapter reports zero items while it is
     * null.
     */
    private List<FoodStoreCategory> foodCategoryList;                   // 餐饮分类名称+编号

    private AutoScrollViewPager viewPager;
    private LinearLayout ballLine, foodSort, foodTypeChoose;            // 餐饮管理分类的pop窗口+轮播图上的小圆点和线性布局
    /**
     * Holds one inflated view per banner page, or a single default image when no banners arrive;
     * its size is the pager's page count.
     */
    private ArrayList<View> pagers;                                     //用于图片轮播
    /**
     * Holds one dot per page, but only when there are at least two pages; onPageSelected indexes
     * it by page position.
     */
    private ArrayList<ImageView> ballList;                              //点的集合
    private BannerPagerAdapter bannerAdapter;                           //viewpager的适配器
    /**
     * Built once in initSortPopWindow and reused on every show, so the highlighted row persists
     * between openings.
     */
    private PopupWindow sortPopWindow;                                   // 综合排序+销量优先pop窗口

    /**
     * @return a new instance of {@link FoodMainFragment}
     */
    public static FoodMainFragment newInstance() {
        FoodMainFragment fragment = new FoodMainFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Captured before initData runs, because setViewPager, the adapters and the request
        // callbacks all use mActivity as their Context.
        mActivity = getActivity();
        View inflate = inflater.inflate(R.layout.fragment_food_main, container, false);

        // When the shared SourceConstant flag equals 3, the store detail screen is launched at
        // once, and this fragment still builds its own view beneath it.
        if (SourceConstant.MAIN_GO_TO_FOOD_STORE == 3) {        // 从主页点击过来
            startActivity(new Intent(mActivity, FoodStoreDetailActivity.class));
        }

        // initView must run before initData, because setUi attaches listeners to the views found
        // here, and the sort popup has to exist before a tap can show it.
        initView(inflate);
        initData();

        return inflate;
    }

    /**
     * Finds every view and builds the reusable sort popup; the category popup is instead built
     * fresh each time it opens.
     */
    private void initView(View inflate) {
        btnBack = (ImageView) inflate.findViewById(R.id.iv_food_main_back);
        btnSearch = (ImageView) inflate.findViewById(R.id.iv_food_main_search);
        xListView = (XListView) inflate.findViewById(R.id.lv_food_store_list);
        emptyLayout = (EmptyLayout) inflate.findViewById(R.id.empty);
        view_food_night = inflate.findViewById(R.id.view_food_night);
        viewPager = (AutoScrollViewPager) inflate.findViewById(R.id.food_viewpager_pic);
        ballLine = (LinearLayout) inflate.findViewById(R.id.food_ball_line);
        foodSort = (LinearLayout) inflate.findViewById(R.id.ll_food_sort);
        foodTypeChoose = (LinearLayout) inflate.findViewById(R.id.ll_food_type_choose);

        initSortPopWindow();
    }

    protected void initData() {
        // Every collection and adapter is created here, before any request is sent, because the
        // callbacks and adapters dereference them.
        mParams = new HashMap<>();
        ballList = new ArrayList<>();
        pagers = new ArrayList<>();                                                     // 图片轮播
        bannerAdapter = new BannerPagerAdapter();
        storeList = new ArrayList<>();
        handler = new Handler();
        adapter = new StoreListAdapter();

        // The adapter is bound before the first request, so that request's notifyDataSetChanged
        // reaches the list.
        setUi();
        // This first call is a refresh, so it raises requestSeq to 1 and asks for page 1 while the
        // banner request runs alongside it.
        getFoodStoreListRequest(true);                 // 餐饮店铺列表
        getBannerRequest();                                 // 餐饮分类+轮播图
    }

    private void setUi() {
        btnBack.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        foodSort.setOnClickListener(this);
        foodTypeChoose.setOnClickListener(this);



        // The adapter reads storeList directly, so updating the list and calling
        // notifyDataSetChanged is enough to redraw the rows.
        xListView.setAdapter(adapter);

        // Enables the footer whose pull triggers onLoadMore.
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // The request starts one second after the pull; the list callback's onAfter then
                // stops both the header spinner and the footer spinner.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getFoodStoreListRequest(true);
                    }
                }, 1000L);
            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is advanced inside getFoodStoreListRequest, not here.
                        getFoodStoreListRequest(false);
                    }
                }, 1000L);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the four views registered in setUi send clicks here, and any other id falls through
        // without effect.
        switch (v.getId()) {
            case R.id.iv_food_main_back:
                // Finishes the host activity, which closes the whole screen and not just this
                // fragment.
                getActivity().finish();
                break;
            case R.id.iv_food_main_search:
                startActivity(new Intent(getActivity(), FoodSearchActivity.class));
                break;
            case R.id.ll_food_sort:
                showFoodSortPopWindow();
                break;
            case R.id.ll_food_type_choose:
                showFoodTypePopWindow();
                break;
        }
    }

    /**
     * 显示综合排序+销量优先 pop窗口
     */
    private void showFoodSortPopWindow() {
        // The dim overlay appears together with the popup, and every dismissal path hides it
        // again.
        view_food_night.setVisibility(View.VISIBLE);
        // The popup is anchored under the category bar, so both popups drop down from the same
        // place.
        sortPopWindow.showAsDropDown(foodTypeChoose);
    }

    /**
     * 综合排序 + 销量优先 pop窗口
     */
    private void initSortPopWindow() {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.popwin_food_sort, null);

        LinearLayout ll_synthesize = (LinearLayout) inflate.findViewById(R.id.ll_food_sort_synthesize);         // 综合排序
        LinearLayout ll_sales = (LinearLayout) inflate.findViewById(R.id.ll_food_sort_sales);                   // 销量排序
        final TextView tv_synthesize = (TextView) inflate.findViewById(R.id.tv_food_sort_synthesize);           // 综合排序
        final TextView tv_sales = (TextView) inflate.findViewById(R.id.tv_food_sort_choose_sales);              // 销量排序
        final ImageView iv_synthesize = (ImageView) inflate.findViewById(R.id.iv_food_sort_choose_synthesize);  // 综合是否选中
        final ImageView iv_sales = (ImageView) inflate.findViewById(R.id.iv_food_sort_choose_sales);            // 销量是否选中

        ll_synthesize.setOnClickListener(new View.OnClickListener() {              // 综合排序
            @Override
            public void onClick(View v) {
                // Choosing a sort triggers a refresh, which restarts at page 1 and makes any
                // pending list reply stale through requestSeq.
                sortType = "1";
                getFoodStoreListRequest(true);
                // The chosen row turns orange and shows its check mark, while the other row turns
                // black and hides its mark.
                tv_synthesize.setTextColor(getResources().getColor(R.color.orange));
                tv_sales.setTextColor(getResources().getColor(R.color.black));
                iv_synthesize.setVisibility(View.VISIBLE);
                iv_sales.setVisibility(View.GONE);
                sortPopWindow.dismiss();
                view_food_night.setVisibility(View.GONE);
            }
        });

        ll_sales.setOnClickListener(new View.OnClickListener() {                    // 销量优先排序
            @Override
            public void onClick(View v) {
                sortType = "2";
                getFoodStoreListRequest(true);
                tv_synthesize.setTextColor(getResources().getColor(R.color.black));
                tv_sales.setTextColor(getResources().getColor(R.color.orange));
                iv_synthesize.setVisibility(View.GONE);
                iv_sales.setVisibility(View.VISIBLE);
                sortPopWindow.dismiss();
                view_food_night.setVisibility(View.GONE);
            }
        });

        // The popup is focusable, touches outside it are allowed and it has a non-null transparent
        // background, so it can be closed by tapping outside it.
        sortPopWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        sortPopWindow.setFocusable(true);
        sortPopWindow.setOutsideTouchable(true);
        sortPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sortPopWindow.update();

        // Runs on every dismissal, including outside taps and the row clicks above, so the overlay
        // never stays visible once the popup has closed.
        sortPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                sortPopWindow.dismiss();
                view_food_night.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 显示餐饮类型 pop 窗口
     */
    private void showFoodTypePopWindow() {
        // Built anew on each tap, so the grid shows foodCategoryList as it stands at that moment,
        // and shows nothing if the banner request has not succeeded.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popwin_food_category, null);
        GridView gvFoodCategory = (GridView) view.findViewById(R.id.gv_food_category);
        gvFoodCategory.setAdapter(new FoodCategoryAdapter());

        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.update();

        view_food_night.setVisibility(View.VISIBLE);
        popupWindow.showAsDropDown(foodTypeChoose);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();
                view_food_night.setVisibility(View.GONE);
            }
        });

        // 餐饮类型点击事件
        gvFoodCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissing also fires the dismiss listener set above, which hides the overlay
                // again.
                popupWindow.dismiss();
                view_food_night.setVisibility(View.GONE);
                Intent intent = new Intent(mActivity, FoodStoreCategoryListActivity.class);
                // The position indexes foodCategoryList directly, which matches the order in which
                // FoodCategoryAdapter lays out the grid.
                intent.putExtra("storeFoodCategoryName", foodCategoryList.get(position).storeFoodCategoryName);
                intent.putExtra("storeFoodCategoryCode", foodCategoryList.get(position).storeFoodCategoryCode);
                startActivity(intent);
            }
        });
    }

    /**
     * 首页-餐饮Banner+餐饮分类名称、编号
     */
    private void getBannerRequest() {
        // No form params are sent; a single response carries both the category list and the
        // banners.
        String url = "https://app-server.example:8089/fushionbaby-app/storeFoodList/storeFoodHead";

        OkHttpUtils.post()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the carousel falls back to one default image,
                        // foodCategoryList keeps its old value and no dots are added.
                        setViewPager(new ArrayList<MainBanner>());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        FoodMainBannerResponse foodMainBannerResponse = JSON.parseObject(response, FoodMainBannerResponse.class);
                        foodCategoryList = foodMainBannerResponse.data.storeFoodCategoryList;
                        List<MainBanner> bannerList = foodMainBannerResponse.data.bannerList;

                        // Old pages and dots are cleared first, so a repeated response replaces
                        // the carousel rather than adding to it; setViewPager must run before
                        // initDots because the dot count comes from pagers.
                        pagers.clear();
                        ballList.clear();
                        ballLine.removeAllViews();
                        setViewPager(bannerList);
                        initDots();
                    }
                });
    }

    /**
     * 餐饮店铺列表
     */
    private void getFoodStoreListRequest(final boolean refresh) {
        mParams.clear();
        String url = "https://app-server.example:8089/fushionbaby-app/storeFoodList/storeFoodList";

        // A refresh always restarts at page 1. Load-more advances the page before the request is
        // sent, and steps it back if that page does not arrive.
        if (refresh)
            page = 1;
        else
            page++;
        // Only a refresh makes earlier answers stale; a load-more never drops the refresh before it.
        final int seq = refresh ? ++requestSeq : requestSeq;

        // Example: after a refresh, page is 1, and two load-mores send pageIndex 2 and then 3; if
        // page 3 fails, page steps back to 2, so the next load-more asks for 3 again.
        mParams.put("pageIndex", String.valueOf(page));
        mParams.put("sortType", sortType);
        // The category and store-name filters are always sent empty here, so this list covers
        // every category.
        mParams.put("foodCategoryCode", "");
        mParams.put("searchStoreName", "");

        PostFormBuilder builder = OkHttpUtils.post().url(url);
        builder.params(mParams).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Example: a load-more is sent with seq 1, then a refresh raises requestSeq to 2;
                // returning here skips the page-- step, which would otherwise drop the refresh's
                // page 1 to 0.
                if (seq != requestSeq) return;
                if (!refresh) page--;
                // The loading placeholder is hidden even after an error, so the list and its pull
                // header stay available for a retry.
                emptyLayout.setVisibility(View.GONE);
                xListView.setVisibility(View.VISIBLE);
                Toast.makeText(mActivity, "网络错误，请下拉重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                if (seq != requestSeq) return;
                FoodStoreResponse foodStoreResponse = JSON.parseObject(response, FoodStoreResponse.class);
                // A responseCode of "0" means success; any other code leaves the rows unchanged
                // and, for a load-more, steps the page back so the same page is requested next
                // time.
                if ("0".equals(foodStoreResponse.responseCode)) {
                    if (refresh) {
                        // The list is cleared only once the new data has arrived, so the old rows
                        // stay on screen while a refresh is in flight.
                        storeList.clear();
                    }
                    storeList.addAll(foodStoreResponse.data);
                    adapter.notifyDataSetChanged();
                    emptyLayout.setVisibility(View.GONE);
                    xListView.setVisibility(View.VISIBLE);
                } else if (!refresh) {
                    page--;
                }
            }

            @Override
            public void onAfter(int id) {
                // This method has no requestSeq check, so even a stale reply stops the refresh and
                // load-more spinners and updates the header time via SystemTool.
                super.onAfter(id);
                xListView.stopRefresh();
                xListView.stopLoadMore();
                xListView.setRefreshTime(SystemTool.getDateforHHmm());
            }
        });
    }

    /**
     * 设置viewpager
     */
    private void setViewPager(List<MainBanner> bannerList) {

        // An empty list takes the else branch, which adds one default image page and does not
        // start auto-scroll.
        if (bannerList.size() > 0) {
            for (int i = 0; i < bannerList.size(); i++) {

                final MainBanner banner = bannerList.get(i);
                View view = LayoutInflater.from(mActivity).inflate(R.layout.header_food_main_banner, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.main_banner);
                // Glide loads each picture asynchronously, fitted inside the page's image view.
                Glide.with(mActivity).load(bannerList.get(i).getPicturePath()).fitCenter().into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });

                // Pages are added in bannerList order, so dot i belongs to page i.
                pagers.add(view);
            }

            // The adapter is set again after each rebuild so the pager reads the new size of
            // pagers.
            viewPager.setAdapter(bannerAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Every dot is cleared and then the current page's dot is lit; for example,
                    // position 2 of 3 pages gives 2 % 3, which lights dot 2.
                    for (int i = 0; i < pagers.size(); i++) {
                        ballList.get(i).setSelected(false);
                    }
                    ballList.get(position % pagers.size()).setSelected(true);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            // The auto-scroll settings are taken from the first banner only, and an isAuto value
            // of "y" turns scrolling on.
            if (bannerList.get(0).getIsAuto().equals("y")) {
                viewPager.startAutoScroll();
            }
            if (bannerList.get(0).getAutoTime() != 0) {
                // The auto time is multiplied by 1000, so a value of 5 gives an interval of 5000;
                // a value of 0 falls back to 3000.
                viewPager.setInterval(bannerList.get(0).getAutoTime() * 1000);
            } else {
                viewPager.setInterval(3000);
            }
        } else {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.header_food_main_banner, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.main_banner);
            imageView.setImageResource(R.mipmap.banner_default);

            pagers.add(view);
            viewPager.setAdapter(bannerAdapter);
        }
    }

    /**
     * 初始化点
     */
    private void initDots() {
        // LinearLayout.LayoutParams takes raw pixels, so each dot is 20 by 20 px and, with its 5
        // px margins, takes 30 px of the row.
        LinearLayout.LayoutParams ball_params = new LinearLayout.LayoutParams(
                20, 20);                               // 宽,高

        ball_params.setMargins(5, 5, 5, 5);                        // 设置距离上下左右的距离

        // The dot count follows the size of pagers; for example, 3 banners give 3 dots.
        if (pagers.size() > 1) {                                   // 只有一张图片时不显示小圆点
            for (int i = 0; i < pagers.size(); i++) {
                ImageView ball = new ImageView(mActivity);
                ball.setImageResource(R.drawable.ball_selector);
                ball.setLayoutParams(ball_params);
                ball.setSelected(false);
                ballList.add(ball);
                ballLine.addView(ball);
            }

            try {
                // The dot matching the pager's current item is selected at the start, which is dot
                // 0 when the pager sits on its first page.
                ballList.get(viewPager.getCurrentItem() % pagers.size()).setSelected(true);
            } catch (ArithmeticException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 餐饮店铺列表适配器
     */
    class StoreListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count follows storeList as it changes, so clearing the list and notifying the
            // adapter empties the rows.
            return storeList.size();
        }

        @Override
        public Object getItem(int position) {
            return storeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // The ViewHolder is stored in the view's tag, so a recycled row skips the findViewById
            // lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.item_food_main_store, null);

                holder.storeImg = (ImageView) convertView.findViewById(R.id.iv_food_store_list_img);
                holder.storeName = (TextView) convertView.findViewById(R.id.tv_food_store_name);
                holder.storeOrderNum = (TextView) convertView.findViewById(R.id.tv_food_store_order_num);
                holder.storeSendPrice = (TextView) convertView.findViewById(R.id.tv_food_store_send_price);
                holder.storeFreight = (TextView) convertView.findViewById(R.id.tv_food_store_score);
                holder.ratingBar = (RatingBar) convertView.findViewById(R.id.rb_food_store);
                holder.root_view = convertView.findViewById(R.id.root_view);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final FoodStore foodStore = storeList.get(position);

            // 店铺列表头像
            Glide.with(getActivity())
                    .load(foodStore.storeImage)
                    .placeholder(R.drawable.error_img)
                    .transform(new GlideRoundTransform(mActivity, 2))
                    .into(holder.storeImg);
            holder.storeName.setText(foodStore.storeName);                               // 店铺名称
            holder.ratingBar.setRating(foodStore.storeScore);                            // 店铺等级
            holder.storeOrderNum.setText("月售" + foodStore.actualOrderNumber + "单");    // 月售
            holder.storeSendPrice.setText("起送价￥" + foodStore.sendPrice);               // 起送价
            holder.storeFreight.setText(foodStore.freightAmountInfo);                    // 配送费

            // The click listener is replaced on every bind, so a recycled row opens the store it
            // currently shows.
            holder.root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, FoodStoreDetailActivity.class);
                    // The detail screen receives the store's code under the key store_code.
                    intent.putExtra("store_code", foodStore.storeCode);
                    startActivity(intent);
                }
            });

            return convertView;
        }

        class ViewHolder {
            ImageView storeImg;                 // 商铺头像
            TextView storeName;                 // 店铺名称
            TextView storeOrderNum;             // 月售多少件
            TextView storeSendPrice;            // 起送价
            TextView storeFreight;              // 配送费
            RatingBar ratingBar;                // 店铺评分
            View root_view;
        }
    }

    /**
     * 餐饮分类
     */
    class FoodCategoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // 分类尚未加载时为空
            return foodCategoryList == null ? 0 : foodCategoryList.size();
        }

        @Override
        public Object getItem(int position) {
            return foodCategoryList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mActivity, R.layout.item_food_category, null);

                holder.tvName = (TextView) convertView.findViewById(R.id.tv_food_category_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The name is read by position from the same list that getCount sizes.
            holder.tvName.setText(foodCategoryList.get(position).storeFoodCategoryName);

            return convertView;
        }

        class ViewHolder {
            TextView tvName;
        }

    }

    /**
     * 轮播适配器
     */
    class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The page count equals the size of pagers, so every position is below that size and
            // the modulo in the other methods leaves it unchanged.
            return pagers.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is removed only from the container and stays in pagers, so it can be added
            // again later.
            container.removeView(pagers.get(position % pagers.size()));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = pagers.get(position % pagers.size());
            // A view that already has a parent is detached first, because addView rejects a child
            // that already has a parent.
            if (v.getParent() != null) {
                container.removeView(v);
            }
            container.addView(v);

            pagers.get(position % pagers.size()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            // The view itself is returned as the page key, which isViewFromObject compares by
            // identity.
            return pagers.get(position % pagers.size());
        }
    }
}
