/*
 * Settings screen with a back control, an entry to the password-change screen and a logout button.
 * The password change is started for a result. When it returns RESULT_OK, after ModifyPswActivity
 * has already called loginOut, this screen closes too. The logout button clears the login through
 * CommontUtil.loginOut and finishes.
 */
package com.norravia.takeataxicustomer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norravia.takeataxicustomer.R;
import com.norravia.takeataxicustomer.utils.CommontUtil;

public class SetActivity extends BaseActivity implements View.OnClickListener {
    TextView titleMenu, titleName;
    /**
     * Request code checked in onActivityResult to pick out the password screen's result.
     */
    private static final int MODIFYPSW_REQUESTCODE = 3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.takeataxi_activity_set);
        titleName = findView(CommontUtil.findId(this, "title_name"));
        titleMenu = findView(CommontUtil.findId(this, "title_menu"));
        findView(CommontUtil.findId(this, "title_back")).setOnClickListener(this);
        findView(CommontUtil.findId(this, "set_modify_psw")).setOnClickListener(this);
        findView(CommontUtil.findId(this, "set_btn")).setOnClickListener(this);
        titleName.setText("设置");
        titleMenu.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == CommontUtil.findId(this, "title_back")) {
            finish();
        } else if (i == CommontUtil.findId(this, "set_modify_psw")) {
            Intent intent = new Intent(this, ModifyPswActivity.class);
            // If a ModifyPswActivity already exists in the task, the activities above it are
            // cleared.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, MODIFYPSW_REQUESTCODE);
        } else if (i == R.id.set_btn) {
            CommontUtil.loginOut(this);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(MODIFYPSW_REQUESTCODE==requestCode&&resultCode==RESULT_OK){
            finish();
        }
    }
}
