/*
 * Searches food stores by name, keeps a list of past search terms, and pages through the results.
 * The terms are stored as one comma-separated string in SharedPreferences. initData loads them
 * into mOriginalValues for the history list, saveSearchHistory appends to them, and cleanHistory
 * wipes them. Every search (keyboard action, OK button, history tap, pull-to-refresh or load-more)
 * goes through getSearchResult, which posts searchKey with a page index and fills searchList for
 * SearchStoreListAdapter. page holds the last page that loaded successfully, and searchKey holds
 * the term that refresh and load-more reuse.
 */
package org.dorretro.ym.module.food.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hzgames.ui.BindView;
import cn.hzgames.utils.StringUtils;
import cn.hzgames.utils.SystemTool;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.common.ui.listview.XListView;
import org.dorretro.ym.common.widget.EmptyLayout;
import org.dorretro.ym.module.food.entity.FoodStore;
import org.dorretro.ym.module.food.entity.FoodStoreResponse;
import org.dorretro.ym.module.shopmarket.common.view.MyScrollListView;

public class FoodSearchActivity extends BaseActivity {
    @BindView(id = R.id.titlebar_search_img_back, touch = true)
    private ImageView iv_back;
    @BindView(id = R.id.lv_food_search_history)
    private MyScrollListView lv_history;
    @BindView(id = R.id.search_edit_data)
    private EditText edit_data;
    /**
     * Views bound with click = true route their taps to widgetClick.
     */
    @BindView(click = true, id = R.id.search_txt_ok)
    private TextView tv_ok;
    @BindView(id = R.id.rl_food_search_result)
    private RelativeLayout food_search_result;
    @BindView(id = R.id.ll_search_history)
    private LinearLayout ll_search_history;
    @BindView(click = true, id = R.id.iv_food_search_delete)
    private ImageView iv_delete_history;
    @BindView(id = R.id.tv_search_result)
    private TextView tv_search_result;
    @BindView(id = R.id.lv_food_search_result)
    private XListView xListView;
    @BindView(click = true, id = R.id.search_clear)
    private RelativeLayout ryt_clear;
    @BindView(id = R.id.empty)
    private EmptyLayout emptyLayout;
    private InputMethodManager inputManager;
    private SharedPreferences sp;
    private SharedPreferences.Editor historyEditor;
    /**
     * Raw stored history, for example "a,b,"; Java's split drops the trailing empty piece, so that
     * example yields ["a", "b"].
     */
    private String longHistory;
    private String[] hisArrays;
    /**
     * Backs the history adapter; a list position maps straight to the term a history tap searches
     * for.
     */
    private ArrayList<String> mOriginalValues;
    private ArrayList<FoodStore> searchList;
    private HashMap<String, String> mParams;
    private SearchFoodHistoryAdapter searchAdapter;
    private SearchStoreListAdapter searchStoreListAdapter;
    /**
     * Starts at 1 and is updated only after a successful response, to the page that was requested.
     */
    private int page = 1;
    /**
     * Set by onSearchClick or a history tap, then reused unchanged by the delayed refresh and
     * load-more requests.
     */
    private String searchKey;

    public static final String FOOD_SEARCH_HISTORY = "food_search_history";
    /**
     * Created in initWidget and used to delay refresh and load-more requests by 1000 ms.
     */
    private Handler handler;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_food_search);
    }

    @Override
    public void initData() {
        initEdit();
        sp = getSharedPreferences(FOOD_SEARCH_HISTORY, Context.MODE_PRIVATE);
        longHistory = sp.getString(FOOD_SEARCH_HISTORY, "");
        mParams = new HashMap<>();
        searchList = new ArrayList<>();
        mOriginalValues = new ArrayList<>();
        // The history list is built only when something is stored; otherwise searchAdapter stays
        // null, which cleanHistory checks for.
        if (!("".equals(longHistory))) {
            initHistory();
        }
    }

    private void initHistory() {
        hisArrays = longHistory.split(",");
        // A stored string made only of commas, such as ",", splits to length 0, so no list is
        // built for it.
        if (hisArrays.length >= 1) {
            mOriginalValues.clear();
            for (int i = 0; i < hisArrays.length; i++) {
                mOriginalValues.add(hisArrays[i]);
            }
            ll_search_history.setVisibility(View.VISIBLE);
            food_search_result.setVisibility(View.GONE);
            searchAdapter = new SearchFoodHistoryAdapter();
            lv_history.setAdapter(searchAdapter);
        }
    }

    private void initEdit() {
        edit_data.setFocusable(true);//设置输入框可聚焦
        edit_data.setFocusableInTouchMode(true);//设置触摸聚焦
        edit_data.requestFocus();//请求焦点
        delayDisplay();
    }

    /**
     * The keyboard is shown about one second later, presumably so the window is ready to accept
     * focus. The view calls are posted, delayed, to the main thread.
     */
    private void delayDisplay() {
        // inputManager is assigned before the delay, so onSearchClick and the history click can
        // use it at once.
        inputManager = (InputMethodManager) edit_data.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        edit_data.postDelayed(new Runnable() {

            @Override
            public void run() {
                edit_data.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                inputManager.showSoftInput(edit_data, 0);
            }
        }, 998);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        handler = new Handler();
        edit_data.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows only while the box holds text; clearing it through
                // search_clear hides the button again through this callback.
                if (StringUtils.isEmpty(edit_data.getText().toString())) {
                    ryt_clear.setVisibility(android.view.View.GONE);
                } else {
                    ryt_clear.setVisibility(android.view.View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        edit_data.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action triggers a search. Returning false leaves the event to
                // the default handling afterwards.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    onSearchClick();
                }
                return false;
            }
        });
        lv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                inputManager.hideSoftInputFromWindow(edit_data.getWindowToken(), 0);
                // A history tap searches the stored term as a fresh first page; it leaves the edit
                // box alone and adds nothing to the history.
                searchKey = mOriginalValues.get(position);
                getSearchResult(true);
            }
        });

        searchStoreListAdapter = new SearchStoreListAdapter();
        xListView.setAdapter(searchStoreListAdapter);
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Each pull waits 1000 ms before requesting; getSearchResult(true) asks for page 1
                // again and replaces the list.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getSearchResult(true);
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getSearchResult(false);
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.titlebar_search_img_back:
                onSearchCancel();
                break;
            case R.id.search_txt_ok:
                onSearchClick();
                break;
            case R.id.search_txt_cancel:
                onSearchCancel();
                break;
            case R.id.search_clear:
                edit_data.getText().clear();
                break;
            case R.id.iv_food_search_delete:
                // Guarded by longHistory, the string last read from preferences in initData or
                // saveSearchHistory.
                if (!("".equals(longHistory))) {
                    cleanHistory();
                }
                break;
        }
    }

    private void onSearchCancel() {
        finish();
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(edit_data.getWindowToken(), 0);
        }
    }

    private void onSearchClick() {
        searchKey = edit_data.getText().toString();
        // getText().toString() does not return null here, so in practice this check catches the
        // empty box; the search itself uses the untrimmed text.
        if (searchKey == null || "".equals(searchKey)) {
            toastShow(this, "请输入要搜索的关键字", Toast.LENGTH_SHORT);
        } else {
            // The history is saved before the box is cleared, because saveSearchHistory reads the
            // term from edit_data rather than from searchKey.
            getSearchResult(true);
            saveSearchHistory();
            edit_data.setText("");
            inputManager.hideSoftInputFromWindow(edit_data.getWindowToken(), 0);
        }
    }

    private void getSearchResult(final boolean refresh) {
        mParams.clear();
        String url = "https://api.example:8089/fushionbaby-app/storeFoodList/storeFoodList";
        // page is advanced only when the response succeeds, so a failed load-more retries that
        // page next time.
        final int requestPage = refresh ? 1 : page + 1;
        mParams.put("pageIndex", String.valueOf(requestPage));
        // Sort type and category are sent empty, so the search filters by store name alone.
        mParams.put("sortType", "");
        mParams.put("foodCategoryCode", "");
        mParams.put("searchStoreName", searchKey);
        OkHttpUtils.post().url(url).params(mParams).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                FoodStoreResponse foodStoreResponse = JSON.parseObject(response, FoodStoreResponse.class);
                // Only response code "0" is applied; any other code leaves the views and page
                // untouched.
                if ("0".equals(foodStoreResponse.responseCode)) {
                    page = requestPage;
                    // An empty page on refresh shows the empty layout, and a later empty page
                    // keeps the rows already loaded.
                    if (foodStoreResponse.data.size() > 0) {
                        if (refresh) {
                            searchList.clear();
                        }
                        searchList.addAll(foodStoreResponse.data);
                        searchStoreListAdapter.notifyDataSetChanged();
                        ll_search_history.setVisibility(View.GONE);
                        food_search_result.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        xListView.setVisibility(View.VISIBLE);
                    } else {
                        if (refresh) {
                            searchList.clear();
                            searchStoreListAdapter.notifyDataSetChanged();
                        }
                        ll_search_history.setVisibility(View.GONE);
                        food_search_result.setVisibility(View.VISIBLE);
                        // Type 3 follows an empty refresh, which also hides the list; type 4
                        // follows an empty load-more, where the list stays visible so earlier rows
                        // remain.
                        emptyLayout.setErrorType(refresh ? 3 : 4);
                        xListView.setVisibility(refresh ? View.GONE : View.VISIBLE);
                    }
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // Both indicators are stopped because the same callback serves refresh and
                // load-more requests.
                xListView.stopRefresh();
                xListView.stopLoadMore();
                xListView.setRefreshTime(SystemTool.getDateforHHmm());
            }
        });
    }

    /**
     * The history write is repeated for every stored term that differs from text, each time
     * writing the old string plus text. With stored "a,b," and text "c", both writes store
     * "a,b,c,". If text is already stored, nothing is written.
     */
    private void saveSearchHistory() {
        // The term is trimmed before saving, so " a " is stored as "a" even though the search sent
        // " a ".
        String text = edit_data.getText().toString().trim();
        if (text.length() < 1) {
            return;
        } else {
            longHistory = sp.getString(FOOD_SEARCH_HISTORY, "");
            hisArrays = longHistory.split(",");
            // Exact, case-sensitive match against the split terms; a term already present leaves
            // storage unchanged.
            if (Arrays.asList(hisArrays).contains(text)) {
                return;
            }
            for (int i = 0; i < hisArrays.length; i++) {
                if (!(text.equals(hisArrays[i]))) {
                    clearSp();
                    historyEditor = sp.edit();
                    historyEditor.putString(FOOD_SEARCH_HISTORY, longHistory + text + ",");
                    historyEditor.commit();
                }
            }
        }
    }

    /**
     * Writes an empty history string; in saveSearchHistory it is immediately followed by a write
     * of the full new string.
     */
    private void clearSp() {
        historyEditor = sp.edit();
        historyEditor.putString(FOOD_SEARCH_HISTORY, "");
        historyEditor.commit();
    }

    public void cleanHistory() {
        SharedPreferences.Editor editor = sp.edit();
        // Removes every key in this preferences file; the only key written here is
        // FOOD_SEARCH_HISTORY.
        editor.clear();
        editor.commit();
        // The in-memory list is emptied too, so the history list renders no rows after the notify
        // below.
        mOriginalValues.clear();
        // the history list is only set up when history existed at start
        if (searchAdapter != null) {
            searchAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Lists the stored terms from mOriginalValues, reusing rows through a tagged holder.
     */
    class SearchFoodHistoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mOriginalValues.size();
        }

        @Override
        public Object getItem(int position) {
            return mOriginalValues.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AutoHolder holder;
            // A row is inflated only when there is no recycled view; recycled rows keep their
            // holder in the tag, which avoids repeated findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(FoodSearchActivity.this).inflate(R.layout.item_food_search_history, parent, false);
                holder = new AutoHolder();
                holder.content = (TextView) convertView.findViewById(R.id.tv_food_search_item);
                convertView.setTag(holder);
            } else {
                holder = (AutoHolder) convertView.getTag();
            }
            final String str = mOriginalValues.get(position);
            holder.content.setText(str);
            return convertView;
        }

        private class AutoHolder {
            TextView content;
        }
    }

    /**
     * Renders searchList rows: store image, name, rating, monthly order count, minimum order price
     * and freight text; a tap opens the store detail.
     */
    class SearchStoreListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return searchList.size();
        }

        @Override
        public Object getItem(int position) {
            return searchList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = View.inflate(FoodSearchActivity.this, R.layout.item_food_main_store, null);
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
            final FoodStore foodStore = searchList.get(position);
            // Glide shows error_img as the placeholder while storeImage loads into a recycled row,
            // replacing whatever image the row showed before.
            Glide.with(FoodSearchActivity.this).load(foodStore.storeImage).placeholder(R.drawable.error_img).fitCenter().into(holder.storeImg);
            holder.storeName.setText(foodStore.storeName);
            holder.ratingBar.setRating(foodStore.storeScore);
            holder.storeOrderNum.setText("月售" + foodStore.actualOrderNumber + "单");
            holder.storeSendPrice.setText("起送价￥" + foodStore.sendPrice);
            holder.storeFreight.setText(foodStore.freightAmountInfo);
            // The listener is set again on each bind, so a recycled row opens the store it
            // currently shows, not one it showed earlier.
            holder.root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(FoodSearchActivity.this, FoodStoreDetailActivity.class);
                    // The detail screen is handed only the store code, under the "store_code" key.
                    intent.putExtra("store_code", foodStore.storeCode);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder {

            ImageView storeImg;
            TextView storeName, storeOrderNum, storeSendPrice, storeFreight;
            RatingBar ratingBar;

            View root_view;
        }
    }
}
