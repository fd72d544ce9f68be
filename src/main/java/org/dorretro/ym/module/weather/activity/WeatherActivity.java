/*
 * Fetches current weather and a forecast list from a fixed endpoint and shows them on one screen.
 * initWidget styles the title bar and sends the request. The success callback parses the body with
 * fastjson into WeatherDto, fills the bound views, picks a background from the condition text,
 * appends one inflated row per forecast entry to lyt_week, and saves temperature and icon to the
 * "weather" preferences file, the same file initData reads the city from. Bad responses and
 * network errors are handed to emptyLayout, and a click on it sends the request again.
 */
package org.dorretro.ym.module.weather.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.hzgames.ui.BindView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.common.util.NetUtil;
import org.dorretro.ym.common.util.WeatherUtil;
import org.dorretro.ym.common.widget.EmptyLayout;
import org.dorretro.ym.module.weather.entity.WeatherDto;

/**
 * 天气详情页
 */
public class WeatherActivity extends BaseActivity {

    @BindView(id = R.id.weather_root)
    private RelativeLayout lyt_weather;
    @BindView(id = R.id.weather_realtemp)
    private TextView tv_realTemp;
    /**
     * Receives one inflated item_weekweather row per forecast entry, appended in list order by the
     * success callback.
     */
    @BindView(id = R.id.weather_weekline)
    private LinearLayout lyt_week;//一周天气
    @BindView(id = R.id.weather_humidity)
    private TextView tv_humidity;//湿度
    @BindView(id = R.id.weather_direct)
    private TextView tv_direct;//风向
    @BindView(id = R.id.weather_power)
    private TextView tv_power;//风力
    @BindView(id = R.id.weather_realsky)
    private TextView tv_realsky;//天气

    @BindView(id = R.id.weather_date)
    private TextView tv_date;//日期
    @BindView(id = R.id.weather_weekday)
    private TextView tv_weekday;//星期
    @BindView(id = R.id.weather_moon)
    private TextView tv_moon;//阴历


    @BindView(id = R.id.weather_pushtime)
    private TextView tv_pushtime;//服务器发布时间
    @BindView(id = R.id.weather_tips)
    private TextView tv_weather_tips;//天气提示

    private String key;//key
    private String city;//城市

    /**
     * Bound with click = true; widgetClick treats a click on it as a retry, and both callbacks set
     * its error type when a request fails.
     */
    @BindView(id = R.id.empty, click = true)
    private EmptyLayout emptyLayout;

    String sky;//天气

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_weather);
    }

    @Override
    public void initData() {
        super.initData();
        // Reads the app key from manifest meta-data and the stored city, URL-encoded as UTF-8 with
        // 玉门 as the default; any exception, such as missing meta-data, is only printed and leaves
        // the remaining fields null.
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            key = appInfo.metaData.getString("WEATHER_APPKEY");//从meta-data读取天气key
            city = URLEncoder.encode(getSharedPreferences("weather", Activity.MODE_PRIVATE).getString("city", "玉门"), "UTF-8");//URLEncoder.encode()用来转换中文
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        showBack(R.mipmap.img_back_white);
        setTitlebarBgColor(R.color.transparent);
        // The title text is fixed here rather than taken from the stored city.
        setTitlebar(0, "玉门", R.color.white);
        hideLine();
        //发送请求
        getWeatherRequest();
    }

    @Override
    protected void onBackClick() {
        finish();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // The empty layout is the only view handled here; its click repeats the whole request.
        switch (v.getId()) {
            case R.id.empty://重试
                getWeatherRequest();
                break;
        }
    }

    /**
     * 获取天气
     */
    private void getWeatherRequest() {
        //城市：玉门
        String url = "https://weather.example:8089/app/weather/getWeatherNow";
        Map<String, String> querys = new HashMap<>();
        querys.put("cityId", "2379");
        // onSuccess either fills the screen or falls back to error type 3, and onError sets error
        // type 1.
        NetUtil.okGoGet(aty, url, querys, new NetUtil.OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String body = response.body();
                    WeatherDto weatherDto = JSON.parseObject(body, WeatherDto.class);
                    // Only a non-null DTO whose responseCode is "0" is shown. getData() and its
                    // beans are used without null checks, so a missing part throws and ends in the
                    // catch below, which also sets error type 3.
                    if (weatherDto != null && "0".equals(weatherDto.getResponseCode())) {
                        WeatherDto.DataBean.WeatherDtoBean weatherDtoBean = weatherDto.getData().getWeatherDto();
                        List<WeatherDto.DataBean.WeatherDtoListBean> weatherDtoListBean = weatherDto.getData().getWeatherDtoList();

                        // The empty layout is hidden only once the response has passed the code
                        // check.
                        emptyLayout.setVisibility(View.GONE);
                        tv_realTemp.setText(weatherDtoBean.getTemp());//温度
                        tv_realsky.setText(weatherDtoBean.getCondition());//天气情况
                        tv_humidity.setText("湿度" + weatherDtoBean.getHumidity() + "%");//湿度
                        tv_direct.setText(weatherDtoBean.getWindDir());//风向
                        tv_power.setText(weatherDtoBean.getWindLevel());//风力
                        // Date and weekday both come from updatetime: getDate reads just the
                        // leading yyyy-MM-dd part, while dateToWeek needs the full yyyy-MM-dd
                        // HH:mm:ss form.
                        tv_date.setText(getDate(weatherDtoBean.getUpdatetime()));//日期
                        tv_weekday.setText(dateToWeek(weatherDtoBean.getUpdatetime()));//星期
                        tv_pushtime.setText(weatherDtoBean.getUpdatetime() + "发布");//发布时间
                        tv_weather_tips.setText(weatherDtoBean.getTips());//天气提示

                        // Checks run in order and the first match wins: 晴转多云 gets the sunny
                        // background because 晴 is tested first, and 雷阵雨 gets the thunder
                        // background because 雷 is tested before 雨. 小雨 must stay ahead of 雨, or
                        // light rain would get the heavy-rain image. Any unmatched text falls back
                        // to the same image as 阴.
                        if (weatherDtoBean.getCondition().contains("晴")) {
                            lyt_weather.setBackgroundResource(R.mipmap.weatherbg_sun);
                        } else if (weatherDtoBean.getCondition().contains("多云")) {
                            lyt_weather.setBackgroundResource(R.mipmap.weatherbg_cloudy);
                        } else if (weatherDtoBean.getCondition().contains("阴")) {
                            lyt_weather.setBackgroundResource(R.mipmap.weatherbg_most_clody);
                        } else if (weatherDtoBean.getCondition().contains("电") || weatherDtoBean.getCondition().contains("雷")) {
                            lyt_weather.setBackgroundResource(R.mipmap.weatherbg_elect);
                        } else if (weatherDtoBean.getCondition().contains("小雨")) {
                            lyt_weather.setBackgroundResource(R.mipmap.weatherbg_small_rain);
                        } else if (weatherDtoBean.getCondition().contains("雨")) {
                            lyt_weather.setBackgroundResource(R.mipmap.weatherbg_big_rain);
                        } else if (weatherDtoBean.getCondition().contains("雪")) {
                            lyt_weather.setBackgroundResource(R.mipmap.weatherbg_snow);
                        } else {
                            lyt_weather.setBackgroundResource(R.mipmap.weatherbg_most_clody);
                        }

                        // Each entry gets its own row: the entry at index 1 is labelled 今天 and the
                        // others show their predicted date; temperatures get a degree sign, and
                        // WeatherUtil.getSkyPic maps the day condition id to an icon.
                        for (int i = 0; i < weatherDtoListBean.size(); i++) {
                            View view = LayoutInflater.from(WeatherActivity.this).inflate(R.layout.item_weekweather, null);

                            ((TextView) view.findViewById(R.id.week_day)).setText(i == 1 ? "今天" : weatherDtoListBean.get(i).getPredictDate());
                            ((TextView) view.findViewById(R.id.week_maxtemp)).setText(weatherDtoListBean.get(i).getTempDay() + "°");
                            ((TextView) view.findViewById(R.id.week_mintemp)).setText(weatherDtoListBean.get(i).getTempNight() + "°");
                            ((ImageView) view.findViewById(R.id.week_icon)).setImageResource(WeatherUtil.getSkyPic(weatherDtoListBean.get(i).getConditionIdDay()));
                            ((TextView) view.findViewById(R.id.week_sky)).setText(weatherDtoListBean.get(i).getConditionDay());
                            lyt_week.addView(view);
                        }
                        //存储数据
                        SharedPreferences.Editor editor = getSharedPreferences("weather", Activity.MODE_PRIVATE).edit();
                        // These values are written only after every view above was updated without
                        // an exception, so a failed parse leaves the previously stored temperature
                        // and icon in place; commit writes synchronously.
                        editor.putString("temperature", weatherDtoBean.getTemp());
                        editor.putString("img", weatherDtoBean.getIcon());
                        editor.commit();
                    } else {
                        emptyLayout.setErrorType(3);
                    }
                } catch (Exception e) {
                    emptyLayout.setErrorType(3);
                }
            }

            @Override
            public void onError(Response<String> response) {
                emptyLayout.setErrorType(1);
            }
        });

    }


    /**
     * Formats the month and day of a date string as MM/dd with zero padding; a month of 5 and day
     * of 3 give "05/03". SimpleDateFormat.parse(String) stops after the pattern, so a trailing
     * time part is ignored. On a parse failure the method returns null.
     */
    private String getDate(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String s = null;
        try {
            Date d = format.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(d);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            s = (month < 10 ? "0" + month : month) + "/" + (day < 10 ? "0" + day : day);
        } catch (ParseException e) {
        }
        return s;
    }

    /**
     * 根据日期 计算当前天是周几
     *
     * @param datetime
     * @return
     */
    public static String dateToWeek(String datetime) {
        // If parsing fails the exception is only printed and the calendar keeps the current time,
        // so the current weekday is returned.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar cal = Calendar.getInstance(); // 获得一个日历
        Date datet = null;
        try {
            datet = f.parse(datetime);
            cal.setTime(datet);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes
        // weekDays directly; Wednesday is 4, which gives index 3 and 星期三.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1; // 指示一个星期中的某天。
        if (w < 0) {
            w = 0;
        }
        return weekDays[w];
    }
}
