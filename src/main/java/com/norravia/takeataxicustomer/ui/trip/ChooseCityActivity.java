/*
 * Lists the served cities from the takeataxi_cities string array and shows the current city's name
 * from the intent. It returns the tapped city as a CityModel. The cities list and the displayed
 * names are filled in the same order, so a list position indexes cities directly.
 */
package com.norravia.takeataxicustomer.ui.trip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.poisearch.util.CityModel;
import com.norravia.takeataxicustomer.R;
import com.norravia.takeataxicustomer.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the city to call a taxi in: the current one ("curr_city_key", its name) on top, the
 * served cities below; the chosen city goes back as a CityModel under "curr_city_key".
 */
public class ChooseCityActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.takeataxi_activity_choose_city);
        ((TextView) findView(R.id.title_name)).setText("选择城市");
        ((TextView) findView(R.id.choose_city_curr)).setText("当前城市：" + getIntent().getStringExtra("curr_city_key"));
        findView(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final List<CityModel> cities = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // Each entry is split at commas. parts[0] is shown and also passed first to CityModel, and
        // parts[1] is passed second. An entry without a comma throws
        // ArrayIndexOutOfBoundsException here.
        for (String line : getResources().getStringArray(R.array.takeataxi_cities)) {
            String[] parts = line.split(",");
            cities.add(new CityModel(parts[0], parts[1]));
            names.add(parts[0]);
        }
        ListView list = findView(R.id.choose_city_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The result reuses the input key "curr_city_key", but carries a CityModel instead
                // of the name string the screen received.
                setResult(RESULT_OK, new Intent().putExtra("curr_city_key", cities.get(position)));
                finish();
            }
        });
    }
}
