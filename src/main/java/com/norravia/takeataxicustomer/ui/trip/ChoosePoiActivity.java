/*
 * Searches places in the chosen city on every edit of the input and lists each result as title and
 * snippet. A tapped row returns the matching PoiItem. Each search gets its own listener that
 * forwards to onPoiSearched only if its query is still lastQuery, so only the newest search can
 * fill the list. pois and the adapter rows are cleared and refilled together, which keeps
 * positions aligned.
 */
package com.norravia.takeataxicustomer.ui.trip;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.poisearch.util.CityModel;
import com.norravia.takeataxicustomer.R;
import com.norravia.takeataxicustomer.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a start ("poi_type_key" 0) or destination (1) place in the city "city_key" by searching
 * its places as the user types; the chosen PoiItem goes back under "poiitem_object".
 */
public class ChoosePoiActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {
    /**
     * Kept in step with the adapter's rows, so a clicked position indexes this list.
     */
    private final List<PoiItem> pois = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private CityModel city;
    /**
     * Marks the newest search; answers to any other query are ignored.
     */
    private PoiSearch.Query lastQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.takeataxi_activity_choose_poi);
        // Without a "city_key" extra the city is null, and the search then uses an empty city
        // string.
        city = getIntent().getParcelableExtra("city_key");
        int type = getIntent().getIntExtra("poi_type_key", 0);
        ((TextView) findView(R.id.title_name)).setText(type == 0 ? "选择起点" : "选择目的地");
        findView(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        EditText input = findView(R.id.choose_poi_input);
        input.setHint(type == 0 ? "从哪儿出发" : "你要去哪儿");
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit starts a new search, with surrounding spaces trimmed.
                search(s.toString().trim());
            }
        });
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = findView(R.id.choose_poi_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra("poiitem_object", pois.get(position)));
                finish();
            }
        });
    }

    private void search(String keyword) {
        // Clearing lastQuery drops any pending answer. The list keeps whatever it last showed.
        if (keyword.length() == 0) {
            lastQuery = null;
            return;
        }
        // The keyword is searched with an empty category, and setCityLimit(true) keeps results
        // inside the given city.
        final PoiSearch.Query query = new PoiSearch.Query(keyword, "", city == null ? "" : city.getCity());
        query.setCityLimit(true);
        lastQuery = query;
        PoiSearch search = new PoiSearch(this, query);
        search.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rCode) {
                // Identity comparison with lastQuery. For example, typing "A" then "AB" starts two
                // searches. An answer for "A" that arrives after "AB" started is dropped.
                if (query == lastQuery) {
                    ChoosePoiActivity.this.onPoiSearched(result, rCode);
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem item, int rCode) {
            }
        });
        search.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Both lists are emptied first, so a failed search leaves the list empty rather than
        // stale.
        pois.clear();
        adapter.clear();
        if (rCode == AMapException.CODE_AMAP_SUCCESS && result != null) {
            for (PoiItem item : result.getPois()) {
                pois.add(item);
                adapter.add(item.getTitle() + "  " + item.getSnippet());
            }
        }
        // The toast also shows when the search failed or returned null, not only when it found
        // nothing.
        if (pois.isEmpty()) {
            showToast("没有找到相关地点");
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int rCode) {
    }
}
