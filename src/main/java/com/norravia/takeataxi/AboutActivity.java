/*
 * Shows a screen whose title bar reads a fixed heading; onCreate inflates the layout, sets the
 * title text and makes the back view close the activity.
 */
package com.norravia.takeataxi;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norravia.takeataxicustomer.R;
import com.norravia.takeataxicustomer.ui.BaseActivity;

public class AboutActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.takeataxi_activity_about);
        TextView titleName = (TextView) findView(R.id.title_name);
        titleName.setText("关于我们");
        findView(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() pops this activity and returns to whichever screen started it.
                finish();
            }
        });
    }
}
