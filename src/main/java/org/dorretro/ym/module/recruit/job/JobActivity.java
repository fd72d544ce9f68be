/*
 * Hosts the JobFragment that lists resumes and connects a toolbar search box to it. onCreate
 * reuses a fragment already in the content frame, adds a new one otherwise, and then binds a
 * JobPresenter to it. Submitting a query calls JobFragment.search, which passes the keyword to the
 * presenter. Closing the search box sends an empty query so the unfiltered list is reloaded.
 */
package org.dorretro.ym.module.recruit.job;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import org.dorretro.ym.R;
import org.dorretro.ym.base.SupperActivity;
import org.dorretro.ym.common.util.ActivityUtils;

public class JobActivity extends SupperActivity {
    private JobFragment jobFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job);

        // After a configuration change the fragment manager restores the fragment, so this lookup
        // avoids adding a second copy to the same container.
        jobFragment = (JobFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (jobFragment == null) {
            jobFragment = JobFragment.newInstance();
            ActivityUtils.
                    addFragmentToActivity(
                            getSupportFragmentManager(), jobFragment, R.id.contentFrame
                    );
        }
        // A restored fragment needs its presenter too
        new JobPresenter(jobFragment);
    }

    @Override
    public void backClick(View v) {
        finish();
    }

    @Override
    public String initToolbar(Toolbar toolbar) {
        return "求职信息";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        SearchView searchView =
                (SearchView) menu.findItem(R.id.ab_search).getActionView();

        AppCompatImageView searchButton = (AppCompatImageView) searchView.findViewById(
                R.id.search_button
        );
        searchButton.setImageResource(R.mipmap.icon_search);
        // Only a submitted query triggers a search; onQueryTextChange returns false, so typing
        // alone sends no request.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                jobFragment.search(query);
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
                // An empty keyword clears the presenter's filter and reloads from the first page.
                jobFragment.search("");
                return false;
            }
        });
        // Binds the view to the searchable configuration registered for this activity's component.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        return true;
    }
}
