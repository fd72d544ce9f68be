/*
 * Binds each stop row of the route strip: number and name, the line segment with start and end
 * caps, up to two car icons with counts, and one plate-and-time popup per car slot. A single
 * float, showIngPosition, records which popup is open across all rows: a whole value n is row n's
 * first slot, n + 0.5 is its second, and -1 is none. RouteActivity sets this value after loading
 * cars and resets it through clearPopup. Tapping a car icon moves it and asks the adapter to
 * redraw the row that held it before.
 */
package com.norravia.takeataxi.bus.route;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norravia.takeataxi.bean.LineBase;
import com.norravia.takeataxi.bean.LineCarBean;
import com.norravia.takeataxicustomer.R;
import com.norravia.takeataxicustomer.recyclerview.MultiItemTypeAdapter;
import com.norravia.takeataxicustomer.recyclerview.base.ItemViewDelegate;
import com.norravia.takeataxicustomer.recyclerview.base.ViewHolder;
import com.norravia.takeataxicustomer.utils.CommontUtil;

public class RouteItemDelegate implements ItemViewDelegate<LineBase.SitesBean> {
    private float showIngPosition = -1;//行号+0.5代表第二个车
    /**
     * The popup view now shown, kept so a tap on another car or clearPopup can hide it.
     */
    private LinearLayout showIngPopup;
    /**
     * Used for the item count in startEnd and to redraw the row whose popup gets closed.
     */
    private MultiItemTypeAdapter adapter;

    public RouteItemDelegate(MultiItemTypeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.takeataxi_item_route;
    }

    @Override
    public boolean isForViewType(LineBase.SitesBean item, int position) {
        // Every stop uses this one row layout.
        return true;
    }

    @Override
    public void convert(ViewHolder holder, LineBase.SitesBean sitesBean, int position) {
        ImageView vCar = (ImageView) holder.getView(R.id.route_car);
        ImageView vCar2 = (ImageView) holder.getView(R.id.route_car2);
        View vLine = holder.getView(R.id.textView6);
        View vLineStart = holder.getView(R.id.textView7);
        View vLineEnd = holder.getView(R.id.textView8);
        ImageView vDirection = (ImageView) holder.getView(R.id.route_direction);
        TextView vPosition = (TextView) holder.getView(R.id.route_postion);
        TextView vSite = (TextView) holder.getView(R.id.route_site);
        TextView vCarNumber = (TextView) holder.getView(R.id.route_car_number);
        TextView vCar2Number = (TextView) holder.getView(R.id.route_car2_number);
        TextView vPlateNumber = (TextView) holder.getView(R.id.route_plate_number);
        TextView vTime = (TextView) holder.getView(R.id.route_time);
        LinearLayout vPopup = (LinearLayout) holder.getView(R.id.route_popup);

        TextView vPlateNumber2 = (TextView) holder.getView(R.id.route_plate_number2);
        TextView vTime2 = (TextView) holder.getView(R.id.route_time2);
        LinearLayout vPopup2 = (LinearLayout) holder.getView(R.id.route_popup2);
        // The shown number comes from the stop data, not from the row position.
        vPosition.setText("" + sitesBean.number);
        vSite.setText(sitesBean.name);
        vSite.setSelected(sitesBean.select);
        vPosition.setSelected(sitesBean.select);

        startEnd(holder.getConvertView(), vLineStart, vLineEnd, position, vLine);
        // A popup opens only on an exact float match; for example, 3.0 opens row 3's first popup
        // and 3.5 its second. Each bind hides whichever popup doesn't match, so recycled rows
        // don't keep a stale one.
        if (showIngPosition == position + 0f) {
            vPopup.setVisibility(View.VISIBLE);
            showIngPopup = vPopup;
        } else vPopup.setVisibility(View.GONE);
        if (showIngPosition == position + 0.5f) {
            vPopup2.setVisibility(View.VISIBLE);
            showIngPopup = vPopup2;
        } else vPopup2.setVisibility(View.GONE);

        // With no cars, a selected stop shows the current-point marker in the car slot, aligned to
        // the start. Otherwise the slot turns INVISIBLE, so it still holds its space in the row.
        if (sitesBean.lineCar == null || sitesBean.lineCar.isEmpty()) {
            if (sitesBean.select) {
                vCar.setVisibility(View.VISIBLE);
                vCar.setScaleType(ImageView.ScaleType.FIT_START);
                vCar.setImageResource(R.mipmap.takeataxi_ic_bus_cur_point);
                vCarNumber.setText("");
            } else {
                vCar.setVisibility(View.INVISIBLE);
                vCarNumber.setText("");
            }
        } else {
            vCar.setScaleType(ImageView.ScaleType.FIT_END);
            vCar.setVisibility(View.VISIBLE);
            vCar.setImageResource(R.mipmap.takeataxi_ic_bus_side48);
            // A count label appears only for two or more cars, and the popup shows just the first
            // car's plate and time.
            if (sitesBean.lineCar.size() > 1) vCarNumber.setText("" + sitesBean.lineCar.size() + "辆");
            else vCarNumber.setText("");
            LineCarBean carBean = sitesBean.lineCar.get(0);
            vPlateNumber.setText(carBean.carNumber);
            vTime.setText(carBean.aboutTime);
        }

        // The second slot mirrors the first but never shows the selected-stop marker.
        if (sitesBean.lineCar2 == null || sitesBean.lineCar2.isEmpty()) {
            vCar2.setVisibility(View.INVISIBLE);
            vCar2Number.setText("");
        } else {
            vCar2.setVisibility(View.VISIBLE);
            vCar2.setImageResource(R.mipmap.takeataxi_ic_bus_side48);
            if (sitesBean.lineCar2.size() > 1)
                vCar2Number.setText("" + sitesBean.lineCar2.size() + "辆");
            else vCar2Number.setText("");
            LineCarBean carBean = sitesBean.lineCar2.get(0);
            vPlateNumber2.setText(carBean.carNumber);
            vTime2.setText(carBean.aboutTime);
        }

        vCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the open popup and rebinds its row so that row's views match the new
                // state. The int cast drops the .5, so 3.5 still redraws row 3.
                if (showIngPopup != null) {
                    showIngPopup.setVisibility(View.INVISIBLE);
                    adapter.notifyItemChanged((int) showIngPosition);
                }
                // Records this row's first slot as open and shows its popup directly, without a
                // rebind.
                showIngPosition = position;
                showIngPopup = vPopup;
                vPopup.setVisibility(View.VISIBLE);
            }
        });
        vCar2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showIngPopup != null) {
                    showIngPopup.setVisibility(View.INVISIBLE);
                    adapter.notifyItemChanged((int) showIngPosition);
                }
                // The + 0.5 marks this row's second slot, matching the check made at bind time.
                showIngPosition = position + 0.5f;
                showIngPopup = vPopup2;
                vPopup2.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The first and last rows are 112 dp wide with capped line backgrounds, while middle rows are
     * 64 dp with a plain green line. With a single item, position 0 takes the first branch, so
     * only the start cap shows.
     */
    private void startEnd(View convertView, View vLineStart, View vLineEnd, int position, View vLine) {
        if (position == 0) {
            vLine.setBackgroundResource(R.drawable.takeataxi_shape_route_line_start);
            vLineStart.setVisibility(View.VISIBLE);
            vLineEnd.setVisibility(View.GONE);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) convertView.getLayoutParams();
            layoutParams.width = CommontUtil.dip2px(vLine.getContext(), 112);
        } else if (position == adapter.getItemCount() - 1) {
            vLine.setBackgroundResource(R.drawable.takeataxi_shape_route_line_end);
            vLineStart.setVisibility(View.GONE);
            vLineEnd.setVisibility(View.VISIBLE);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) convertView.getLayoutParams();
            layoutParams.width = CommontUtil.dip2px(vLine.getContext(), 112);
        } else {
            vLine.setBackgroundResource(R.color.takeataxi_green);
            vLineStart.setVisibility(View.GONE);
            vLineEnd.setVisibility(View.GONE);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) convertView.getLayoutParams();
            layoutParams.width = CommontUtil.dip2px(vLine.getContext(), 64);
        }
    }

    public void clearPopup() {
        // -1 never equals a position or position + 0.5, so no popup opens on the next bind.
        showIngPosition = -1;
        if (showIngPopup != null) showIngPopup.setVisibility(View.INVISIBLE);
        showIngPopup = null;
    }

    public void setShowIngPosition(float showIngPosition) {
        // Only stores the value; the caller must notify the adapter before any row reflects it.
        this.showIngPosition = showIngPosition;
    }
}
