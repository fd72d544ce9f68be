/*
 * Hosts the recruitment listing. It reuses or adds a RecruitmentFragment, wires a
 * RecruitmentPresenter to it, and routes toolbar search and activity results to that fragment.
 * Submitting a query searches for it, and closing the search view searches with an empty string.
 * Results from activities started through this activity are forwarded, so the fragment can apply
 * with a chosen resume or update a list row.
 */
package org.dorretro.ym.module.recruit.recruitment;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import org.dorretro.ym.R;
import org.dorretro.ym.base.SupperActivity;
import org.dorretro.ym.common.util.ActivityUtils;

public class RecruitmentActivity extends SupperActivity  {
    /**
     * Kept as a field because the search listeners and onActivityResult reach the fragment through
     * it after onCreate.
     */
    private RecruitmentFragment recruitmentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruitment);
        recruitmentFragment = (RecruitmentFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (recruitmentFragment==null){
            recruitmentFragment = RecruitmentFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),recruitmentFragment,R.id.contentFrame);
        }
        new  RecruitmentPresenter(recruitmentFragment);
    }

    @Override
    public void backClick(View v) {
        finish();
    }

    @Override
    public String initToolbar(Toolbar toolbar) {
        return "招聘信息";
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes straight to the fragment, which checks the request and result codes
        // itself.
        recruitmentFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.ab_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        // Replaces the search view's collapsed icon with the app's own image.
        AppCompatImageView searchButton = (AppCompatImageView) searchView.findViewById(R.id.search_button);
        searchButton.setImageResource(R.mipmap.icon_search);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                recruitmentFragment.search(query);

                // Returning true marks the submit as handled, so the search view skips its default
                // action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing resets the list by searching with an empty key; returning false lets the
                // view still clear and collapse itself.
                recruitmentFragment.search("");
                return false;
            }
        });

        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        return true;
    }
}
