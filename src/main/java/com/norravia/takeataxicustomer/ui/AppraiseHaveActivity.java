/*
 * Read-only view of a rating already given for an order. On creation it reads the orderId extra
 * and fetches the saved rating with a GET to the getEstimate endpoint. It then fills the star bar
 * and a text view with the returned star and content. The only interaction left is the back
 * control.
 */
package com.norravia.takeataxicustomer.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norravia.takeataxicustomer.R;
import com.norravia.takeataxicustomer.callback.DialogCallback;
import com.norravia.takeataxicustomer.model.AppraiseBean;
import com.norravia.takeataxicustomer.model.LzyResponse;
import com.norravia.takeataxicustomer.utils.StarBar;
import com.norravia.takeataxicustomer.utils.Urls;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class AppraiseHaveActivity extends BaseActivity implements View.OnClickListener {

    /**
     * vEditText is declared as a TextView here, so the saved comment is only shown, and this
     * screen offers no way to edit it.
     */
    private TextView titleName, vEditText;
    private StarBar vStarBar;
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.takeataxi_activity_appraise_have);
        orderId = getIntent().getStringExtra("orderId");

        vStarBar = findView(R.id.appraise_starBar);
        vEditText = findView(R.id.appraise_editText);
        titleName = findView(R.id.title_name);

        titleName.setText("评价司机");
        findView(R.id.title_back).setOnClickListener(this);

        // Called last in onCreate, after the views are found, because the callback writes into
        // vStarBar and vEditText.
        getEstimate();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_back) {
            finish();
        }
    }

    private void getEstimate() {
        OkGo.<LzyResponse<AppraiseBean>>get(Urls.URL_getEstimate)
                .tag(this)
                .params("orderId", orderId)
                .execute(new DialogCallback<LzyResponse<AppraiseBean>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<AppraiseBean>> response) {
                        AppraiseBean obj = response.body().obj;
                        vStarBar.setStarMark(obj.star);
                        vEditText.setText(obj.content);
                    }
                });
    }
}
