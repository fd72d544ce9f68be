/*
 * Screen where the user rates a finished order with stars and optional text. The order id arrives
 * in the intent extra orderId. Tapping the submit button checks that a star value was chosen, then
 * posts orderId, star and content to the estimate endpoint. When the server's payload is true, the
 * screen shows a toast, sets RESULT_OK and finishes.
 */
package com.norravia.takeataxicustomer.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norravia.takeataxicustomer.R;
import com.norravia.takeataxicustomer.callback.DialogCallback;
import com.norravia.takeataxicustomer.model.LzyResponse;
import com.norravia.takeataxicustomer.utils.StarBar;
import com.norravia.takeataxicustomer.utils.Urls;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class AppraiseActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleName;
    private StarBar vStarBar;
    private EditText vEditText;
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.takeataxi_activity_appraise);
        orderId = getIntent().getStringExtra("orderId");

        vStarBar = findView(R.id.appraise_starBar);
        vEditText = findView(R.id.appraise_editText);
        titleName = findView(R.id.title_name);
        titleName.setText("评价");
        findView(R.id.appraise_button).setOnClickListener(this);
        findView(R.id.title_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.appraise_button) {
            estimate();
        } else if (id == R.id.title_back) {
            finish();
        }
    }

    private void estimate() {
        float starMark = vStarBar.getStarMark();
        String content = vEditText.getText().toString();
        // A zero or negative star mark means no star was picked. Content may be empty, so only the
        // rating is required.
        if (starMark <= 0) {
            showToast("星级必选");
        } else {
            // tag(this) ties the request to this activity so it can be cancelled by tag;
            // DialogCallback receives the typed body.
            OkGo.<LzyResponse<Boolean>>post(Urls.URL_estimate)
                    .tag(this)
                    .params("orderId", orderId)
                    .params("star", starMark)
                    .params("content", content)
                    .execute(new DialogCallback<LzyResponse<Boolean>>(this) {
                        @Override
                        public void onSuccess(Response<LzyResponse<Boolean>> response) {
                            Boolean obj = response.body().obj;
                            // Only a true payload closes the screen; a false one leaves it open
                            // without any toast.
                            if (obj) {
                                AppraiseActivity.this.showToast("评价成功");
                                // RESULT_OK tells the launching screen that the rating was
                                // accepted.
                                AppraiseActivity.this.setResult(RESULT_OK);
                                AppraiseActivity.this.finish();
                            }
                        }
                    });
        }
    }
}
