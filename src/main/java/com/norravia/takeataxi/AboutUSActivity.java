/*
 * Shows the about screen: onCreate inflates the layout, fetches the title, menu and back views
 * through CommontUtil.findId with string keys, hides the menu view, sets the title text and makes
 * back close the activity.
 */
package com.norravia.takeataxi;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norravia.takeataxicustomer.R;
import com.norravia.takeataxicustomer.ui.BaseActivity;
import com.norravia.takeataxicustomer.utils.CommontUtil;

/**
 *  关于我们
 */
public class AboutUSActivity extends BaseActivity {

    TextView titleName;
    TextView titleMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.takeataxi_activity_about_us);
        titleName= (TextView) findView(CommontUtil.findId(this,"title_name"));
        titleMenu= (TextView) findView(CommontUtil.findId(this,"title_menu"));
        // GONE rather than INVISIBLE, so the hidden menu view takes no space in the title bar.
        titleMenu.setVisibility(View.GONE);
        titleName.setText("关于我们");
        findView(CommontUtil.findId(this,"title_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
