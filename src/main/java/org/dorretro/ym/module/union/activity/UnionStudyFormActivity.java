/*
 * Fetches the signed-in user's learning-points report and draws it as two proportional bars plus a
 * daily column chart. initView binds every view and reads the stored user, then getData sends the
 * user's sid in a GET request. Only when the parsed response code is "0" is the result kept in
 * dataBean and handed to setData, which fills all the views in one pass. The seven-day and
 * all-time blocks are built the same way: four category counts are summed, shown as a total, and
 * used as layout weights. The per-day list then becomes one column per day.
 */
package org.dorretro.ym.module.union.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.view.ColumnChartView;

import org.dorretro.ym.R;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.union.BaseUnionActivity;
import org.dorretro.ym.module.union.bean.LearnForm;

public class UnionStudyFormActivity extends BaseUnionActivity {

    private TextView tvPointSeven;
    private TextView tvPointSevenOrange;
    private TextView tvPointSevenOrangeNum;
    private TextView tvPointSevenBlue;
    private TextView tvPointSevenBlueNum;
    private TextView tvPointSevenGreen;
    private TextView tvPointSevenGreenNum;
    private TextView tvPointSevenOther;
    private TextView tvPointSevenOtherNum;
    private TextView tvPointTotal;
    private TextView tvPointTotalOrange;
    private TextView tvPointTotalOrangeNum;
    private TextView tvPointTotalBlue;
    private TextView tvPointTotalBlueNum;
    private TextView tvPointTotalGreen;
    private TextView tvPointTotalGreenNum;
    private TextView tvPointTotalOther;
    private TextView tvPointTotalOtherNum;
    /**
     * Holds the parsed report; assigned only on a "0" response, just before setData reads it, so
     * setData never runs while it is null.
     */
    private LearnForm.DataBean dataBean;
    /**
     * Read in initView before getData runs, because the request needs user.sid.
     */
    private User user;
    private ColumnChartView mColumnChartView;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_study_form);
        initView();
    }

    private void initView() {
        user = UserKeeper.readUser(this);
        tvPointSeven = findViewById(R.id.tv_form_point_seven);
        tvPointSevenOrange = findViewById(R.id.tv_seven_orange);
        tvPointSevenBlue = findViewById(R.id.tv_seven_blue);
        tvPointSevenGreen = findViewById(R.id.tv_seven_green);
        tvPointSevenOther = findViewById(R.id.tv_seven_other);
        tvPointSevenOrangeNum = findViewById(R.id.tv_seven_orange_num);
        tvPointSevenBlueNum = findViewById(R.id.tv_seven_blue_num);
        tvPointSevenGreenNum = findViewById(R.id.tv_seven_green_num);
        tvPointSevenOtherNum = findViewById(R.id.tv_seven_other_num);
        tvPointTotal = findViewById(R.id.tv_form_point_total);
        tvPointTotalOrange = findViewById(R.id.tv_total_orange);
        tvPointTotalOrangeNum = findViewById(R.id.tv_total_orange_num);
        tvPointTotalBlue = findViewById(R.id.tv_total_blue);
        tvPointTotalBlueNum = findViewById(R.id.tv_total_blue_num);
        tvPointTotalGreen = findViewById(R.id.tv_total_green);
        tvPointTotalGreenNum = findViewById(R.id.tv_total_green_num);
        tvPointTotalOther = findViewById(R.id.tv_total_other);
        tvPointTotalOtherNum = findViewById(R.id.tv_total_other_num);
        // The id says line chart, but the view is a ColumnChartView and setData fills it with
        // ColumnChartData.
        mColumnChartView = findViewById(R.id.line_chart);
        RelativeLayout rlUnionPosition = findViewById(R.id.rl_union_position);
        // Opens UnionPointsPositionActivity with no extras; the rest of this screen stays as it
        // is.
        rlUnionPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UnionStudyFormActivity.this,UnionPointsPositionActivity.class));
            }
        });
        // Called last, so every field the response handler writes to is already bound.
        getData();
    }

    private void getData() {
        OkGo.<String>get("https://points.example:8089/epoint_service/epoint/learnReport")
                .params("sid", user.sid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LearnForm learnForm = JSON.parseObject(response.body(), LearnForm.class);
                        // Putting the literal first means a missing response code is treated as
                        // failure instead of throwing; any other code leaves the screen unfilled.
                        if ("0".equals(learnForm.getResponseCode())) {
                            dataBean = learnForm.getData();
                            setData();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }


    @Override
    protected String initToolBar(Toolbar toolbar) {
        // Returns a fixed heading string to BaseUnionActivity's toolbar hook; nothing else is set
        // on the toolbar here.
        return "学习报表";
    }

    private void setData() {
        LearnForm.DataBean.SevenDayEpointDateMapBean seven = dataBean.getSevenDayEpointDateMap();
        // Each category count arrives as a string and must hold an integer, because
        // Integer.parseInt throws on anything else. Example: read "30", comment "10", answer "5",
        // other "5" give sevenTotal 50.
        int sevenTotal = Integer.parseInt(seven.getRead()) + Integer.parseInt(seven.getComment()) + Integer.parseInt(seven.getAnswer()) + Integer.parseInt(seven.getOther());
        // Formatting the int with %s prints its plain decimal value, such as "50".
        tvPointSeven.setText(String.format("%s", sevenTotal));
        // Bar segment weights are each category's share of the total
        tvPointSevenOrange.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,
                Float.valueOf(String.valueOf(Double.valueOf(seven.getRead()) / Double.valueOf(String.valueOf(Math.max(sevenTotal, 1))))))
        );
        tvPointSevenBlue.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,
                Float.valueOf(String.valueOf(Double.valueOf(seven.getComment()) / Double.valueOf(String.valueOf(Math.max(sevenTotal, 1))))))
        );
        tvPointSevenGreen.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,
                Float.valueOf(String.valueOf(Double.valueOf(seven.getAnswer()) / Double.valueOf(String.valueOf(Math.max(sevenTotal, 1))))))
        );
        tvPointSevenOther.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,
                Float.valueOf(String.valueOf(Double.valueOf(seven.getOther()) / Double.valueOf(String.valueOf(Math.max(sevenTotal, 1))))))
        );
        // Each caption puts a category word before the raw count string, so the example shows
        // 阅读30, 评论10, 答题5 and 其他5.
        tvPointSevenOrangeNum.setText(String.format("阅读%s", seven.getRead()));
        tvPointSevenBlueNum.setText(String.format("评论%s", seven.getComment()));
        tvPointSevenGreenNum.setText(String.format("答题%s", seven.getAnswer()));
        tvPointSevenOtherNum.setText(String.format("其他%s", seven.getOther()));

        // Repeats the seven-day steps for the all-time counts, writing to the second set of bar
        // and caption views.
        LearnForm.DataBean.TotalEpointDateMapBean totalPoint = dataBean.getTotalEpointDateMap();
        int pointTotal = Integer.parseInt(totalPoint.getRead()) + Integer.parseInt(totalPoint.getComment()) + Integer.parseInt(totalPoint.getAnswer()) + Integer.parseInt(totalPoint.getOther());
        tvPointTotal.setText(String.format("%s", pointTotal));
        tvPointTotalOrange.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,
                Float.valueOf(String.valueOf(Double.valueOf(totalPoint.getRead()) / Double.valueOf(String.valueOf(Math.max(pointTotal, 1))))))
        );
        tvPointTotalBlue.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,
                Float.valueOf(String.valueOf(Double.valueOf(totalPoint.getComment()) / Double.valueOf(String.valueOf(Math.max(pointTotal, 1))))))
        );
        tvPointTotalGreen.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,
                Float.valueOf(String.valueOf(Double.valueOf(totalPoint.getAnswer()) / Double.valueOf(String.valueOf(Math.max(pointTotal, 1))))))
        );
        tvPointTotalOther.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,
                Float.valueOf(String.valueOf(Double.valueOf(totalPoint.getOther()) / Double.valueOf(String.valueOf(Math.max(pointTotal, 1))))))
        );
        tvPointTotalOrangeNum.setText(String.format("阅读%s", totalPoint.getRead()));
        tvPointTotalBlueNum.setText(String.format("评论%s", totalPoint.getComment()));
        tvPointTotalGreenNum.setText(String.format("答题%s", totalPoint.getAnswer()));
        tvPointTotalOtherNum.setText(String.format("其他%s", totalPoint.getOther()));


        // One entry per day; the order of this list becomes the left-to-right order of the
        // columns.
        List<LearnForm.DataBean.EveryDayDatamapListBean> list = dataBean.getEveryDayDatamapList();

        List<String> xValues = new ArrayList<>();
        List<String> yValues = new ArrayList<>();
        // Copies each day's date and points into two parallel lists, so index k in both refers to
        // the same day.
        for(int k=0;k<list.size();k++) {
            xValues.add(list.get(k).getDate());
            yValues.add(list.get(k).getEpoint());
        }
        List<Column> columnList = new ArrayList<>();
        List<AxisValue> axisValues = new ArrayList<>();

        // Each day becomes one Column holding a single blue subcolumn. Its height is the day's
        // points parsed with Float.valueOf, so each value must be numeric text.
        for (int i = 0; i < xValues.size(); i++) {
            List<SubcolumnValue> subColumnValueList = new ArrayList<>();
            subColumnValueList.add(new SubcolumnValue(Float.valueOf(yValues.get(i)), getResources().getColor(R.color.union_blue)));
            Column column = new Column(subColumnValueList);
            columnList.add(column);
            // Puts the date label at x position i, which is where column i is drawn.
            axisValues.add(new AxisValue(i).setLabel(xValues.get(i)));
        }

        ColumnChartData mColumnChartData = new ColumnChartData(columnList);
        List<AxisValue> axisValuesY = new ArrayList<>();
        for (int j = 0; j < 31; j += 5) {
            axisValuesY.add(new AxisValue(j));
        }
        Axis axisX = new Axis(axisValues);
        Axis axisY = new Axis();

        // The X axis is attached at the bottom, so the date labels appear under the columns.
        mColumnChartData.setAxisXBottom(axisX);
        axisY.setMaxLabelChars(6);
        axisY.setValues(axisValuesY);
        mColumnChartData.setAxisYLeft(axisY);
        // A fill ratio of 0.3 makes each column take 30% of its slot width.
        mColumnChartData.setFillRatio(0.3f);
        // Hands the finished data to the view, which replaces whatever chart was shown before.
        mColumnChartView.setColumnChartData(mColumnChartData);
    }
}
