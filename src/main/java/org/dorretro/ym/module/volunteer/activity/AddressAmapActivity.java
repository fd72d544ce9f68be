/*
 * Shows the coordinates of a point chosen on a map and asks for a detailed address to go with it.
 * initBaseView sets the title bar text to "add address" and "confirm", and initView sets the
 * layout and reads latitude and longitude from the launching intent. Pressing confirm returns the
 * typed address together with the same coordinates as RESULT_OK and closes the activity. Blank
 * input only shows a toast and leaves the activity open.
 */
package org.dorretro.ym.module.volunteer.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.dorretro.ym.R;
import org.dorretro.ym.common.util.TUtils;
import org.dorretro.ym.module.union.util.MyCommonUtil;
import org.dorretro.ym.module.union.util.ToastMyUtil;
import org.dorretro.ym.module.volunteer.base.BaseVolunteerActivity;

public class AddressAmapActivity extends BaseVolunteerActivity {
    private TextView tv_activity_add_volunteer_selcet_map_text;
    private EditText et_selcet_map_address;
    /**
     * Context used for the validation toast inside the click listener.
     */
    private Activity mActivity = AddressAmapActivity.this;

    @Override
    protected void initData() {
    }

    @Override
    protected void initBaseView() {
        titlebar_txt_title.setVisibility(View.VISIBLE);
        titlebar_txt_menu.setVisibility(View.VISIBLE);

        titlebar_txt_title.setText("添加地址");
        titlebar_txt_menu.setText("确认");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_add_volunteer_selcet_map);

        tv_activity_add_volunteer_selcet_map_text = (TextView) findViewById(R.id.tv_activity_add_volunteer_selcet_map_text);
        et_selcet_map_address = (EditText) findViewById(R.id.et_selcet_map_address);

        // Missing extras default to 0, so the label then reads 0.0,0.0 and those zeros are
        // returned.
        double latitude = getIntent().getDoubleExtra("latitude", 0);
        double longitude = getIntent().getDoubleExtra("longitude", 0);

        tv_activity_add_volunteer_selcet_map_text.setText("当前选点经纬度：" + latitude + "," + longitude);
        // The coordinates are captured as finals in the listener, so the result echoes the values
        // from the intent unchanged.
        setOnClick(latitude, longitude);

    }

    private void setOnClick(final double latitude, final double longitude) {
        titlebar_txt_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String string_address = et_selcet_map_address.getText().toString();
                if (MyCommonUtil.isEmpty(string_address)) {
                    ToastMyUtil.showToast(mActivity, "请输入详细地址");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("address", string_address);
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longitude", longitude);
                    // The result is set before closing so the caller's onActivityResult receives
                    // address, latitude and longitude.
                    setResult(RESULT_OK, intent);
                    TUtils.closeActivity(AddressAmapActivity.this);
                }

            }
        });
    }
}
