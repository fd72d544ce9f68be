/*
 * Static about screen: it inflates its layout, hides the title bar's menu item, sets the title
 * text and closes itself when the back control is tapped. Every view id is looked up by name at
 * runtime through CommontUtil.findId rather than through R.id constants, so the layout must
 * contain views with those exact names.
 */
package com.norravia.takeataxicustomer.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norravia.takeataxicustomer.R;
import com.norravia.takeataxicustomer.utils.CommontUtil;

public class AboutUSActivity extends BaseActivity {

    TextView titleName, titleMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.takeataxi_activity_about_us);
        titleName = findView(CommontUtil.findId(this, "title_name"));
        titleMenu = findView(CommontUtil.findId(this, "title_menu"));

        titleMenu.setVisibility(View.GONE);
        titleName.setText("关于我们");

        findView(CommontUtil.findId(this, "title_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
