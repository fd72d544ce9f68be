/*
 * Activity that only sets the item_volunteer_sign layout; its base hooks and click handler are
 * empty, and the four TextView fields are never bound in this class.
 */
package org.dorretro.ym.module.volunteer.activity;

import android.view.View;
import android.widget.TextView;

import org.dorretro.ym.R;
import org.dorretro.ym.module.volunteer.base.BaseVolunteerActivity;

public class MyTest extends BaseVolunteerActivity implements View.OnClickListener {
    TextView tvvolunteertimexs;
    TextView tvvolunteerqdtime;
    TextView tvvolunteertime;
    TextView tvvolunteerqdzt;

    @Override
    protected void initBaseView() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.item_volunteer_sign);

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

    }
}
