/*
 * Drives one screen that either places a new rental order for a car type or shows an existing
 * order, chosen by the "details" intent extra. In new-order mode it loads the car type, sets
 * pickup to now and the return time a fixed number of hours later, and asks the server for a price
 * whenever the dates or the count change. The pay button opens a payment chooser whose pick comes
 * back through sureBack, which creates the order (or, in detail mode, fetches the bill) and then
 * opens a WeChat H5 or Alipay web page. Coming back from that page switches the screen to detail
 * mode and reloads the order, which locks the inputs and labels the button by order state.
 */
package com.norravia.takeataxi.rent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.norravia.takeataxi.bean.CalculateBean;
import com.norravia.takeataxi.bean.OrderDetailBean;
import com.norravia.takeataxi.bean.RentCarDetailBean;
import com.norravia.takeataxicustomer.R;
import com.norravia.takeataxicustomer.callback.DialogCallback;
import com.norravia.takeataxicustomer.exception.ApiException;
import com.norravia.takeataxicustomer.model.LzyResponse;
import com.norravia.takeataxicustomer.model.WXPayBean;
import com.norravia.takeataxicustomer.ui.AppraiseActivity;
import com.norravia.takeataxicustomer.ui.BaseActivity;
import com.norravia.takeataxicustomer.ui.WebViewActivity;
import com.norravia.takeataxicustomer.ui.dialogfragment.BottomRecycleDialog;
import com.norravia.takeataxicustomer.ui.dialogfragment.DialogSelectBack;
import com.norravia.takeataxicustomer.utils.CommontUtil;
import com.norravia.takeataxicustomer.utils.StringUtils;
import com.norravia.takeataxicustomer.utils.UIHelper;
import com.norravia.takeataxicustomer.utils.Urls;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.Calendar;
import java.util.Date;

/**
 * 确认订单
 */

public class ConfirmOrderActivity extends BaseActivity implements DialogSelectBack, View.OnClickListener {

  /**
   * Values stored in beginEnd so the single shared time picker knows which pair of fields its
   * selection fills; onTimeSelect treats any value other than PICK_BEGIN as the return time.
   */
  private final int PICK_BEGIN = 1;//获取时间选择器的开始时间
  private final int PICK_END = 2;//还车时间选择器的开始时间
  ImageView vImg;
  TextView vName;
  TextView vMoney;
  TextView vHint;
  TextView vAutomatic;
  TextView vModel;
  TextView vSite;
  TextView vAppraise;
  TextView vBeginDay;
  TextView vBeginTime;
  TextView vEndDay;
  TextView vEndTime;
  TextView vTime;

  EditText vNum;
  ImageView vMinus;
  ImageView vAdd;
  TextView vSurplus;
  TextView vTotalMoney;
  TextView vRemark;
  TextView vAddr;
  TextView vPay;
  TextView titleName;
  Toolbar titleBar;
  ImageView vState;
  /**
   * Request codes told apart in onActivityResult: the appraisal result acts only on RESULT_OK,
   * while a return from the payment web view acts on any result code.
   */
  private static final int APPRAISE_RC = 2;//评价
  private static final int PAY_RC = 3;//支付
  /**
   * Comes from the intent; in detail mode orderDetail replaces it with the order's car type, so
   * the appraisal list opens for that car.
   */
  private String carTypeId;
  /**
   * True shows an existing order and false creates one; it becomes true after returning from a
   * payment page.
   */
  private boolean details;
  /**
   * Taken from the intent in detail mode, or from the addOrder response after creation;
   * orderDetail, getBill and the appraisal screen all send it.
   */
  private String orderId;
  /**
   * Stays null until orderDetail succeeds; the pay button reads its orderState and isEst.
   */
  private OrderDetailBean detailBean;
  private int beginEnd;//开始时间，结束时间
  private TimePickerView timePickerView;
  /**
   * Both must be non-null before calculatePrice sends a request and before addOrder proceeds;
   * getRentCarDetail seeds them, and the picker overwrites one per selection.
   */
  private Date beginDate;
  private Date endDate;
  /**
   * Loaded only in new-order mode; the add button checks the count against its remain field.
   */
  private RentCarDetailBean rentCarDetailBean;
  /**
   * Filled by addOrder or getBill before wxPlay or aliPay runs, and both send it as the order_no
   * parameter.
   */
  private String orderNo;
  TextView vTip;
  /**
   * Set by whichever load path runs, then shown in the call dialog.
   */
  private String servicePhone;//客服电话

  /**
   * Must run after setContentView, since it looks views up in that layout; it also makes this
   * activity the click listener for ten views that onClick tells apart by id.
   */
  private void findAndClickView() {
    vImg = (ImageView) findView(R.id.rentCar_img);
    vName = (TextView) findView(R.id.rentCar_name);
    vMoney = (TextView) findView(R.id.rentCar_money);
    vHint = (TextView) findView(R.id.rentCar_hint);
    vAutomatic = (TextView) findView(R.id.rentCar_automatic);
    vModel = (TextView) findView(R.id.rentCar_model);
    vSite = (TextView) findView(R.id.rentCar_site);
    vAppraise = (TextView) findView(R.id.rentCar_appraise);
    vState = (ImageView) findView(R.id.rentCar_state);
    vBeginDay = (TextView) findView(R.id.confirm_order_getDay);
    vBeginTime = (TextView) findView(R.id.confirm_order_getTime);
    vEndDay = (TextView) findView(R.id.confirm_order_repayDay);
    vEndTime = (TextView) findView(R.id.confirm_order_repayTime);
    vTime = (TextView) findView(R.id.confirm_order_time);

    vNum = (EditText) findView(R.id.confirm_order_num);
    vMinus = (ImageView) findView(R.id.confirm_order_minus);
    vAdd = (ImageView) findView(R.id.confirm_order_add);
    vSurplus = (TextView) findView(R.id.confirm_order_surplus);
    vTotalMoney = (TextView) findView(R.id.confirm_order_totalMoney);
    vRemark = (TextView) findView(R.id.confirm_order_remark);
    vAddr = (TextView) findView(R.id.confirm_order_addr);
    vPay = (TextView) findView(R.id.confirm_order_pay);
    titleName = (TextView) findView(R.id.title_name);
    titleBar = (Toolbar) findView(R.id.rentcar_title);
    vTip = (TextView) findView(R.id.confirm_order_tip);

    findView(R.id.title_back).setOnClickListener(this);
    findView(R.id.rentCar_appraise).setOnClickListener(this);
    findView(R.id.confirm_order_getDay).setOnClickListener(this);
    findView(R.id.confirm_order_getTime).setOnClickListener(this);
    findView(R.id.confirm_order_repayDay).setOnClickListener(this);
    findView(R.id.confirm_order_repayTime).setOnClickListener(this);
    findView(R.id.confirm_order_minus).setOnClickListener(this);
    findView(R.id.confirm_order_add).setOnClickListener(this);
    findView(R.id.confirm_order_pay).setOnClickListener(this);
    findView(R.id.confirm_order_callCenter).setOnClickListener(this);
  }

  /**
   * Views are bound first because the picker callback, the network callbacks and the text watcher
   * below all write to them.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.takeataxi_activity_confirm_order);
    findAndClickView();
    carTypeId = getIntent().getStringExtra("carTypeId");
    orderId = getIntent().getStringExtra("orderId");
    details = getIntent().getBooleanExtra("details", false);
    titleBar.setBackgroundResource(R.color.takeataxi_title_bg);
    // Built before either load so the picker already exists when a date field is tapped.
    timePicker();
    if (details) {
      titleName.setText("订单详情");
      orderDetail();
    } else {
      getRentCarDetail();
      titleName.setText("确认下单");
    }
    // Every change to the count runs calculatePrice, including setText from the buttons and both
    // load paths. That method sends a request only when both dates are set, so the count that
    // orderDetail writes on a fresh detail view requests nothing.
    vNum.addTextChangedListener(new TextWatcher() {//计算价格
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override public void afterTextChanged(Editable editable) {
        calculatePrice();
      }
    });
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.title_back:
        finish();
        break;
      case R.id.rentCar_appraise:
        Intent intent = new Intent(this, AppraiseListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("carTypeId", carTypeId);
        startActivity(intent);
        break;

      // The day view and time view of each pair open the same picker; beginEnd records which pair
      // the selection should fill.
      case R.id.confirm_order_getDay:
      case R.id.confirm_order_getTime://获取时间选择
        beginEnd = PICK_BEGIN;
        timePickerView.show();
        break;
      case R.id.confirm_order_repayDay:
      case R.id.confirm_order_repayTime://还车时间选择
        beginEnd = PICK_END;
        timePickerView.show();
        break;
      // Empty or non-numeric text counts as 0, and the count never drops below 1: for example 3
      // becomes 2, while 1 or 0 only shows a toast.
      case R.id.confirm_order_minus:
        int minus = 0;
        try {
          minus = Integer.valueOf(vNum.getText().toString());
        } catch (Exception e) {
        }
        if (minus > 1) {
          vNum.setText(String.valueOf(minus - 1));
        } else {
          showToast("必须大于等于1");
        }
        break;
      // Empty or non-numeric text counts as 0, so it becomes 1. The upper bound is remain: with
      // remain 2, a count of 2 would become 3, so a toast is shown instead.
      case R.id.confirm_order_add:
        int add = 0;
        try {
          add = Integer.valueOf(vNum.getText().toString());
        } catch (Exception e) {
        }
        add += 1;
        if (add <= rentCarDetailBean.remain) {
          vNum.setText(String.valueOf(add));
        } else {
          showToast("必须小于等于已有车数量");
        }
        break;
      case R.id.confirm_order_pay://确认下单
        // In detail mode the button acts by order state. State 0 opens the payment chooser. State
        // 3 or 4 with isEst 0 opens the appraisal screen. Every other state does nothing on click.
        if (details) {
          if (detailBean.orderState == 0) {
            BottomRecycleDialog.newInstance().setSelectBack(this).show(getSupportFragmentManager(), "choosepay");
          } else if ((detailBean.orderState == 3 || detailBean.orderState == 4) && detailBean.isEst == 0) {
            Intent appraiseIntent = new Intent(this, AppraiseActivity.class);
            appraiseIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            appraiseIntent.putExtra("orderId", orderId);
            startActivityForResult(appraiseIntent, APPRAISE_RC);
          }
        } else {
          BottomRecycleDialog.newInstance().setSelectBack(this).show(getSupportFragmentManager(), "choosepay");
        }
        break;
      // The dialog shows servicePhone, and the confirm callback dials the input string the dialog
      // passes back.
      case R.id.confirm_order_callCenter://拨打客服电话
        UIHelper uiHelper = new UIHelper(this);
        uiHelper.showTipDialog(servicePhone, "取消", "呼叫").setCallback(new UIHelper.DialogBack() {
          @Override public void sure(View view, String input) {
            CommontUtil.diallPhone(ConfirmOrderActivity.this, input);
          }

          @Override public void cancel(View view) {

          }
        });
        break;
    }
  }

  /**
   * Acts only on the "choosepay" tag and casts the picked object to the pay-way string. Detail
   * mode fetches the bill for the existing order, and new-order mode creates the order; both then
   * route "wx" or "alipay" to the matching payment page.
   */
  @Override public void sureBack(Object object, String tag) {
    if ("choosepay".equals(tag)) {
      String payWay = (String) object;
      if (details) {
        getBill(payWay);
      } else {//创建订单
        addOrder(payWay);
      }
    }
  }

  @Override public void canleBack(Object object, String tag) {

  }

  /**
   * After any return from a payment page the screen turns into an order detail view for the
   * orderId saved by addOrder or getBill and reloads it. An appraisal reloads the detail only when
   * it reports RESULT_OK.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (Activity.RESULT_OK == resultCode && requestCode == APPRAISE_RC) {//刷新订单详情
      if (details) {
        orderDetail();
      }
    }
    if (requestCode == PAY_RC) {
      details = true;
      titleName.setText("订单详情");
      orderDetail();
    }
  }

  /**
   * Months in Calendar.set are zero-based, so the range runs from January 1 of this year to
   * December 31 twenty years later. The type array shows year through minute and hides seconds,
   * and the picker opens at the current time.
   */
  private void timePicker() {
    Calendar calendar = Calendar.getInstance();
    Calendar startDate = Calendar.getInstance();
    startDate.set(calendar.get(Calendar.YEAR), 0, 1);
    Calendar endCalendar = Calendar.getInstance();
    endCalendar.set(calendar.get(Calendar.YEAR) + 20, 11, 31);
    timePickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
      @Override public void onTimeSelect(Date date, View v) {
        String day = StringUtils.getTime(date.getTime(), "yyyy-MM-dd");
        String time = StringUtils.getTime(date.getTime(), "HH:mm");
        if (beginEnd == PICK_BEGIN) {
          beginDate = date;
          vBeginDay.setText(day);
          vBeginTime.setText(time);
        } else {
          endDate = date;
          vEndDay.setText(day);
          vEndTime.setText(time);
        }
        // A price request waits until both ends are chosen; in new-order mode both are seeded, so
        // every pick recalculates.
        if (beginDate != null && endDate != null) {
          calculatePrice();
        }
      }
    }).setType(new boolean[] { true, true, true, true, true, false }).setLabel(null, null, null, null, null, null).setDate(calendar).setRangDate(startDate, endCalendar).build();
  }

  /**
   * Posts orderNo to get an H5 pay URL, then opens it in the web view under PAY_RC so that
   * returning reloads the order.
   */
  private void wxPlay() {
    OkGo.<WXPayBean>post(Urls.URL_wxpay).tag(this).params("method", "WXH5").params("order_no", orderNo).params("pay_type", "WXH5").execute(new DialogCallback<WXPayBean>(this) {
      @Override public void onSuccess(Response<WXPayBean> response) {
        WXPayBean wxPayBean = response.body();
        Log.e(getClass().getSimpleName(), wxPayBean.getMweb_url());
        Intent intent = new Intent(ConfirmOrderActivity.this, WebViewActivity.class);
        intent.putExtra("url", wxPayBean.getMweb_url());
        startActivityForResult(intent, PAY_RC);
      }
    });
  }

  /**
   * Makes no request; it builds the pay URL's query string directly from orderNo and opens it
   * under PAY_RC.
   */
  private void aliPay() {
    Intent intent = new Intent(this, WebViewActivity.class);
    intent.putExtra("url", Urls.URL_alipay + "?method=pay_wap" + "&pay_type=Alipay" + "&order_no=" + orderNo);
    startActivityForResult(intent, PAY_RC);
  }

  //请求数据
  public void getRentCarDetail() {
    OkGo.<LzyResponse<RentCarDetailBean>>get(Urls.URL_getRentCarDetail).params("carTypeId", carTypeId).execute(new DialogCallback<LzyResponse<RentCarDetailBean>>(this) {
      @Override public void onSuccess(Response<LzyResponse<RentCarDetailBean>> response) {
        rentCarDetailBean = response.body().obj;
        servicePhone = rentCarDetailBean.servicePhone;
        Glide.with(ConfirmOrderActivity.this).load(rentCarDetailBean.url).into(vImg);
        vName.setText(rentCarDetailBean.carType);
        vMoney.setText("¥" + rentCarDetailBean.price);
        // Rent type 2 shows the hint in parentheses, and the tip view below follows the same rule.
        if (rentCarDetailBean.rentType == 2) {
          vHint.setText("(" + rentCarDetailBean.hint + ")");
        } else {
          vHint.setText("");
        }
        vAutomatic.setText(rentCarDetailBean.shirfWayStr + rentCarDetailBean.cc + rentCarDetailBean.ccUnit);
        vModel.setText(rentCarDetailBean.carSortStr);
        vSite.setText(rentCarDetailBean.seatNumber + "座");
        vAppraise.setText("评价(" + rentCarDetailBean.estimateCount + ")");
        vTip.setVisibility(rentCarDetailBean.rentType == 2 ? View.VISIBLE : View.GONE);

        // The count is seeded as 1 if any car remains, otherwise 0. The dates are not yet seeded
        // here, so the watcher's calculatePrice call sends nothing, and the explicit call at the
        // end makes the request.
        vNum.setText(rentCarDetailBean.remain > 0 ? "1" : "0");
        vSurplus.setText("(还有" + rentCarDetailBean.remain + "台可租)");

        vRemark.setHint("请输入备注信息");
        vAddr.setText(rentCarDetailBean.getCarAddress);
        Calendar start = Calendar.getInstance();
        String beginDay = StringUtils.getTime(start.getTimeInMillis(), "yyyy-MM-dd");
        String beginTime = StringUtils.getTime(start.getTimeInMillis(), "HH:mm");
        beginDate = start.getTime();
        // Rent type 1 adds 24 hours and any other type adds 8: pickup at 09:30 gives a return at
        // 09:30 the next day, or at 17:30 the same day.
        start.add(Calendar.HOUR_OF_DAY, rentCarDetailBean.rentType == 1 ? 24 : 8);
        String endDay = StringUtils.getTime(start.getTimeInMillis(), "yyyy-MM-dd");
        String endTime = StringUtils.getTime(start.getTimeInMillis(), "HH:mm");
        endDate = start.getTime();
        vBeginDay.setText(beginDay);
        vBeginTime.setText(beginTime);
        vEndDay.setText(endDay);
        vEndTime.setText(endTime);
        // A fixed label until the price response replaces it with the server's duration.
        vTime.setText("1天0小时0分钟");
        calculatePrice();
      }

      @Override public void onError(Response<LzyResponse<RentCarDetailBean>> response, ApiException ae) {
        super.onError(response, ae);
        finish();
      }
    });
  }

  //计算价格
  public void calculatePrice() {
    String rentCount = vNum.getText().toString();
    if (beginDate != null && endDate != null && !StringUtils.isEmpty(rentCount) && Integer.valueOf(rentCount) > 0) {
      String beginTime = StringUtils.getTime(beginDate.getTime(), "yyyy-MM-dd HH:mm");
      String endTime = StringUtils.getTime(endDate.getTime(), "yyyy-MM-dd HH:mm");
      OkGo.<LzyResponse<CalculateBean>>get(Urls.URL_calculatePrice).params("carTypeId", carTypeId).params("beginTimeStr", beginTime).params("endTimeStr", endTime).params("rentCount", rentCount).execute(new DialogCallback<LzyResponse<CalculateBean>>(this) {
            @Override public void onSuccess(Response<LzyResponse<CalculateBean>> response) {
              CalculateBean calculateBean = response.body().obj;
              vTime.setText((calculateBean.day == 0 ? "" : calculateBean.day + "天") + calculateBean.time);
              vTotalMoney.setText(String.format("%.2f元", calculateBean.price));
            }
          });
    }
  }

  //创建订单
  public void addOrder(String payWay) {
    String rentCount = vNum.getText().toString();
    if (beginDate == null) {
      showToast("请选择取车时间");
      return;
    }
    if (endDate == null) {
      showToast("请选择还车时间");
      return;
    }
    if (StringUtils.isEmpty(rentCount) || Integer.valueOf(rentCount) <= 0) {
      showToast("请输入数量");
      return;
    }

    String beginTime = StringUtils.getTime(beginDate.getTime(), "yyyy-MM-dd HH:mm");
    String endTime = StringUtils.getTime(endDate.getTime(), "yyyy-MM-dd HH:mm");
    OkGo.<LzyResponse<CalculateBean>>post(Urls.URL_addRentOrder).params("carTypeId", carTypeId).params("beginTimeStr", beginTime).params("endTimeStr", endTime).params("rentCount", rentCount).params("remark", vRemark.getText().toString()).execute(new DialogCallback<LzyResponse<CalculateBean>>(this) {
          @Override public void onSuccess(Response<LzyResponse<CalculateBean>> response) {
            CalculateBean calculateBean = response.body().obj;
            orderNo = calculateBean.orderNo;
            orderId = calculateBean.orderId;
            if ("wx".equals(payWay)) {
              wxPlay();
            } else if ("alipay".equals(payWay)) {
              aliPay();
            }
          }
        });
  }

  //订单详情
  public void orderDetail() {
    OkGo.<LzyResponse<OrderDetailBean>>get(Urls.URL_orderDetail).params("orderId", orderId).execute(new DialogCallback<LzyResponse<OrderDetailBean>>(this) {
      @Override public void onSuccess(Response<LzyResponse<OrderDetailBean>> response) {
        detailBean = response.body().obj;
        servicePhone = detailBean.servicePhone;
        carTypeId = detailBean.carTypeId;
        vBeginDay.setText(detailBean.getBeginDay());
        vBeginTime.setText(detailBean.getBeginTime());
        vEndDay.setText(detailBean.getEndDay());
        vEndTime.setText(detailBean.getEndTime());
        vNum.setText(String.valueOf(detailBean.rentCount));
        // Disabled so the dates, count and remark of an existing order can't be edited or sent to
        // the picker.
        vBeginDay.setEnabled(false);
        vBeginTime.setEnabled(false);
        vEndDay.setEnabled(false);
        vEndTime.setEnabled(false);
        vNum.setEnabled(false);
        vMinus.setEnabled(false);
        vAdd.setEnabled(false);

        Glide.with(ConfirmOrderActivity.this).load(detailBean.url).into(vImg);
        vName.setText(detailBean.carType);
        vMoney.setText("¥" + detailBean.carPrice);
        if (detailBean.rentType == 2) {
          vHint.setText("(" + detailBean.hint + ")");
        } else {
          vHint.setText("");
        }
        vAutomatic.setText(detailBean.shirfWayStr + detailBean.cc + detailBean.ccUnit);
        vModel.setText(detailBean.carSortStr);
        vSite.setText(detailBean.seatNumber + "座");
        vAppraise.setText("评价(" + detailBean.estimateCount + ")");
        vTime.setText(detailBean.day + detailBean.time);
        vTip.setVisibility(detailBean.rentType == 2 ? View.VISIBLE : View.GONE);

        vSurplus.setText("");
        // Shows the server's sumPrice as it arrives, without the two-decimal formatting used in
        // new-order mode.
        vTotalMoney.setText(detailBean.sumPrice + "元");
        vRemark.setText(detailBean.orderRemark);
        vRemark.setEnabled(false);

        vAddr.setText(detailBean.getCarAddress);

        vPay.setVisibility(View.VISIBLE);

        if (detailBean.orderState == 0) {
          vPay.setText("去支付");
          vPay.setBackgroundResource(R.drawable.takeataxi_shape_solid_yellow_corners5);
        } else if (detailBean.orderState == 1) {
          vPay.setText("待取车");
          vPay.setBackgroundResource(R.drawable.takeataxi_shape_solid_blue_corners5);
        } else if (detailBean.orderState == 2) {
          vPay.setText("待归还");
          vPay.setBackgroundResource(R.drawable.takeataxi_shape_solid_nor_corners5);
        } else if (detailBean.orderState == 3 || detailBean.orderState == 4) {
          if (detailBean.isEst == 0) {
            vPay.setText("去评价");
          } else {
            vPay.setText("已完成");
          }
          vPay.setBackgroundResource(R.drawable.takeataxi_shape_solid_sub_corners5);
        } else if (detailBean.orderState == 9) {
          vPay.setText("已取消");
          vPay.setBackgroundResource(R.drawable.takeataxi_shape_solid_sub_corners5);
        } else {
          vPay.setVisibility(View.GONE);
        }
      }
    });
  }


  /**
   * Gets orderNo for the existing orderId, then routes the pay way the same way as addOrder.
   */
  private void getBill(String payWay) {
    OkGo.<LzyResponse<CalculateBean>>get(Urls.URL_rentOrderGetBill).tag(this).params("orderId", orderId).execute(new DialogCallback<LzyResponse<CalculateBean>>(this) {
      @Override public void onSuccess(Response<LzyResponse<CalculateBean>> response) {
        LzyResponse<CalculateBean> body = response.body();
        CalculateBean calculateBean = body.obj;
        orderNo = calculateBean.orderNo;
        if ("wx".equals(payWay)) {
          wxPlay();
        } else if ("alipay".equals(payWay)) {
          aliPay();
        }
      }
    });
  }
}
