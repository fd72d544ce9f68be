/*
 * Hosts the recruitment screen: it places a RecruitFragment in the content frame, binds a
 * RecruitPresenter to it, and offers a search action in the toolbar. A fragment that the fragment
 * manager already holds is reused. A new presenter is still created on each onCreate, so the
 * fragment gets its presenter from this activity.
 */
package org.dorretro.ym.module.recruit;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import org.dorretro.ym.R;
import org.dorretro.ym.base.SupperActivity;
import org.dorretro.ym.common.util.ActivityUtils;
import org.dorretro.ym.module.news.activity.NewsSearchActivity;

public class RecruitActivity extends SupperActivity {

    private RecruitPresenter recruitPresenter;
    private RecruitFragment recruitFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruit);

        // After recreation the fragment manager may already hold the fragment, so a new one is
        // added only when none is found.
        recruitFragment = (RecruitFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (recruitFragment == null) {
            recruitFragment = new RecruitFragment().newInstance();
            if (!recruitFragment.isAdded()) {
                ActivityUtils.addFragmentToActivity(
                        getSupportFragmentManager(), recruitFragment, R.id.contentFrame);
            }
        }
        // The presenter's constructor calls setPresenter on the fragment, and the fragment needs
        // that before its view is created, where it starts the presenter.
        recruitPresenter = new RecruitPresenter(recruitFragment);
    }

    @Override
    public void backClick(View v) {
        finish();
    }

    @Override
    public String initToolbar(Toolbar toolbar) {
        toolbar.setBackgroundColor(getResources().getColor(R.color.titlebar_txt_title_color));
        ((TextView) toolbar.findViewById(R.id.title_txt)).setTextColor(Color.WHITE);
        setStatusbar(false, R.color.titlebar_txt_title_color);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.icon_back3));
        hideToolbarDivider();
        return "招聘";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.determine, menu);
        MenuItem menuItem = menu.getItem(0);
        menuItem.setTitle("搜索");
        menuItem.setIcon(getResources().getDrawable(R.mipmap.icon_search_white));
        menuItem.setOnMenuItemClickListener(item -> {
            Intent intent = new Intent(this, NewsSearchActivity.class);
            // Passes the presenter's class id as a string; until the class list has loaded this is
            // "-1".
            intent.putExtra("classId", recruitPresenter.getClassId() + "");
            startActivity(intent);
            return true;
        });
        return true;
    }
}
