/*
 * Shows a placeholder screen whose toolbar title is the class group of the ActivityData passed in
 * the "open_activity" intent extra.
 */
package org.dorretro.ym.module.union.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;

import org.dorretro.ym.R;
import org.dorretro.ym.bean.ActivityData;
import org.dorretro.ym.module.union.BaseUnionActivity;

public class UnionUndevelopedActivity extends BaseUnionActivity {

    private ActivityData mActivityData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_undeveloped);
    }

    @Override
    protected String initToolBar(Toolbar toolbar) {
        // The title comes only from the launching intent, so this screen must be started with an
        // "open_activity" parcelable extra.
        mActivityData = (ActivityData) getIntent().getParcelableExtra("open_activity");
        return mActivityData.getClassGroup();
    }
}
