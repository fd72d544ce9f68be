/*
 * Helpers that turn volunteer data into display text and icons, plus a call path. callPhone goes
 * through applicationAuthority, which asks PermissionUtil for the call permission; once it is
 * granted, PermissionPassed starts the dial intent built by DialUtil. The status helpers map the
 * project status strings "0" to "5" onto labels and flags, and the time helpers reformat
 * timestamps through TimeUtils into ranges, hour counts, dates and weekdays. The only shared state
 * is the static beanList passed to the permission check.
 */
package org.dorretro.ym.module.volunteer.view;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.dorretro.ym.R;
import org.dorretro.ym.common.util.RegexUtils;
import org.dorretro.ym.common.util.TextColorBean;
import org.dorretro.ym.common.util.TimeUtils;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.DialUtil;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.LogUtil;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.StringUtils;
import org.dorretro.ym.module.union.util.MyCommonUtil;
import org.dorretro.ym.module.union.util.PermissionUtil;
import org.dorretro.ym.module.volunteer.util.VolunteerCommon;

public class ViewUpdateUtil {
    /**
     * Filled once with a single TextColorBean(7, 13) on the first permission request and then
     * reused for every later request, because the size check stops repeat calls from adding it
     * again.
     */
    private static List<TextColorBean> beanList = new ArrayList<>();

    /**
     * 获取分值 总共5分
     *
     * @param serviceRatio
     * @return
     */
    public static float getServiceRatio(String serviceRatio) {
        // An empty score is read as 0 and gives 0.0. Any other non-numeric text makes parseFloat
        // throw.
        if (MyCommonUtil.isEmpty(serviceRatio)) {
            serviceRatio = "0";
        }
        // The ratio is scaled to a five-point score and rounded to two decimals by formatting and
        // parsing back, so "0.87" gives 4.35.
        float score = Float.parseFloat(serviceRatio) * 5;
        DecimalFormat df = new DecimalFormat(".00");
        return Float.parseFloat(df.format(score));
    }

    /**
     * 拨打电话
     *
     * @param mActivity
     * @param phone
     */
    public static void callPhone(Activity mActivity, String phone) {
        applicationAuthority(mActivity, phone);

    }

    /**
     * 申请权限
     *
     * @param mActivity
     * @param phone
     */
    private static void applicationAuthority(final Activity mActivity, final String phone) {
        if (beanList != null && beanList.size() == 0) {
            beanList.add(new TextColorBean(7, 13));
        }
        PermissionUtil.DetectionPermission(mActivity, PermissionUtil.CALL_PERMISSION, beanList, "isCallFirst", 102,
                6, new PermissionUtil.PermissionRequestSuccessCallBack() {
                    @Override
                    public void onHasPermission() {
                        PermissionPassed(mActivity, phone);
                    }
                });
    }

    /**
     * 权限通过判断是否可以拨打电话
     *
     * @param mActivity
     * @param phone
     */
    private static void PermissionPassed(Activity mActivity, String phone) {
        LogUtil.e("VOL", "检测授权成功");
        //打电话
        DialUtil diallUtil = new DialUtil(mActivity);
        // An empty number starts no activity, even after the permission was granted.
        if (!StringUtils.isEmpty(phone)) {
            mActivity.startActivity(diallUtil.getTel(phone));
        }
    }


    /**
     * 替换电话号码 显示*号
     *
     * @param name
     * @param tvVolunteerNikeName
     */
    public static void setShowPhone(String name, TextView tvVolunteerNikeName) {

        // Only an exact mobile number is masked, keeping its first three and last four characters,
        // so "13812345678" becomes "138****5678". Any other text is shown as given.
        if (RegexUtils.isMobileExact(name)) {
            String s = name.substring(0, 3) + "****" + name.substring(name.length() - 4);
            tvVolunteerNikeName.setText(s);
        } else {
            tvVolunteerNikeName.setText(name);
        }
    }

    /**
     * 设置性别图标显示
     *
     * @param iv_volunteer_sex
     * @param sex
     */
    public static void setVolunteerSex(ImageView iv_volunteer_sex, String sex) {
        // Only the exact string "1" picks the male icon. Null, "0" or any other value shows the
        // female icon.
        if (sex != null && VolunteerCommon.SEX_MALE.equals(sex)) {
            iv_volunteer_sex.setImageResource(R.mipmap.icon_volunteer_boy);
        } else {
            iv_volunteer_sex.setImageResource(R.mipmap.icon_volunteer_girl);
        }
    }

    /**
     * 获取服务小时
     *
     * @param serviceStartTimes
     * @param serviceEndTimes
     * @return
     */
    public static String getHHTime(String serviceStartTimes, String serviceEndTimes) {
        // Both ends are reformatted with DEFAULT_HH_MM_FORMAT and parsed back with the same
        // pattern, so only the fields that pattern keeps enter the span.
        String serviceStartTime = TimeUtils.string2Stringmm(serviceStartTimes, TimeUtils.DEFAULT_HH_MM_FORMAT);
        String serviceEndTime = TimeUtils.string2Stringmm(serviceEndTimes, TimeUtils.DEFAULT_HH_MM_FORMAT);
        long serviceStartTimeLong = TimeUtils.string2Millis(serviceStartTime, TimeUtils.DEFAULT_HH_MM_FORMAT);
        long serviceEndTimeLong = TimeUtils.string2Millis(serviceEndTime, TimeUtils.DEFAULT_HH_MM_FORMAT);
        // 时间差以分钟为单位
        final long timeSpan = TimeUtils.getTimeSpan(serviceStartTimeLong, serviceEndTimeLong, 60000);
        //获取服务小时 float
        float h = timeSpan / 60.0F;
        // Rounded half up to one decimal: for clock times 09:00 and 11:45 the span is 165 minutes,
        // or 2.75 hours, and the method returns "2.8小时".
        BigDecimal b = new BigDecimal(h);
        double f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        return f1 + "小时";
    }

    /**
     * 获取服务时间  开始时间-结束时间
     *
     * @param serviceStartTimes
     * @param serviceEndTimes
     * @return
     */
    public static String getHHMMTime(String serviceStartTimes, String serviceEndTimes) {
        String serviceStartTime = TimeUtils.string2Stringmm(serviceStartTimes, TimeUtils.DEFAULT_HH_MM_FORMAT);
        String serviceEndTime = TimeUtils.string2Stringmm(serviceEndTimes, TimeUtils.DEFAULT_HH_MM_FORMAT);
        // Joins the two reformatted times with a hyphen, in start-then-end order.
        return serviceStartTime + "-" + serviceEndTime;
    }

    /**
     * 将分钟转为小时计算
     *
     * @param totalDuration
     * @return
     */
    public static String getMtoH(String totalDuration) {
        String str = "";
        // Empty input returns "0" with no decimals, unlike the two-decimal form of every other
        // result.
        if (MyCommonUtil.isEmpty(totalDuration)) {
            str = "0";
        } else {
            // The minutes must be an integer string, otherwise parseInt throws. For example, "90"
            // yields "1.50".
            int time = Integer.parseInt(totalDuration);
            //换算为小时
            DecimalFormat df = new DecimalFormat("0.00");
            double v = (double) time / 60;
            str = str + df.format(v);
        }
        return str;
    }

    /**
     * 截取url中最后一个/ 之后的内容
     *
     * @param imagesUrl
     * @return
     */
    public static String getImageName(String imagesUrl) {
        // Splits on every slash and takes the last piece, so "a/b/c.png" gives "c.png" and a
        // string without a slash comes back whole.
        String[] split = imagesUrl.split("/");
        return split[split.length - 1];
    }

    /**
     * 获取当前项目状态
     *
     * @param projectStatus
     */
    public static String getStringProjectStatus(String projectStatus) {
        String s = "";
        // A switch on a String throws NullPointerException for null, and codes outside "0" to "5"
        // return an empty string.
        switch (projectStatus) {
            case "0":
                s = "审核通过";
                break;
            case "1":
                s = "招募中";
                break;
            case "2":
                s = "已招满";
                break;
            case "3":
                s = "招募结束";
                break;
            case VolunteerCommon.PROJECT_STATUS4:
                s = "服务中";
                break;
            case VolunteerCommon.PROJECT_STATUS5:
                s = "已结项";
                break;
        }
        return s;
    }



    /**
     * 是否显示签到
     *
     * @param projectStatus
     * @return
     */
    public static boolean getProjectIsShow(String projectStatus) {
        boolean b = true;
        // Only statuses "4" and "5" return true. Every other code returns false, and null throws.
        switch (projectStatus) {
            case VolunteerCommon.PROJECT_STATUS4:
            case VolunteerCommon.PROJECT_STATUS5:
                b = true;
                break;
            default:
                b = false;
                break;
        }
        return b;
    }

    /**
     * 获取星期几
     *
     * @param startTime
     * @return
     */
    public static String getTimeWeek(String startTime, DateFormat dateFormat) {
        // The time is first reformatted with dateFormat, and that text is then parsed with
        // DEFAULT_MM_DD_FORMAT, so dateFormat must produce text that pattern can read.
        String s = TimeUtils.string2ForMatString(startTime, dateFormat);
        int weekIndex = TimeUtils.getWeekIndex(s, TimeUtils.DEFAULT_MM_DD_FORMAT);
        String Week = "";
        // Index 1 is Sunday and 7 is Saturday. Any other index leaves the day empty, and the
        // result then ends in a space.
        switch (weekIndex) {
            case 1:
                Week = "周日";
                break;
            case 2:
                Week = "周一";
                break;
            case 3:
                Week = "周二";
                break;
            case 4:
                Week = "周三";
                break;
            case 5:
                Week = "周四";
                break;
            case 6:
                Week = "周五";
                break;
            case 7:
                Week = "周六";
                break;
        }
        return s + " " + Week;
    }

    /**
     * 获取项目状态： 签到 签到记录
     *
     * @param projectStatus
     * @return
     */
    public static String getProjectStatus(String projectStatus) {
        String s = "";
        // Status "4" gives the sign-in action label and "5" the sign-in record label. Other codes
        // give an empty label.
        switch (projectStatus) {
            case VolunteerCommon.PROJECT_STATUS4:
                s = "签到";
                break;
            case VolunteerCommon.PROJECT_STATUS5:
                s = "签到记录";
                break;
        }
        return s;
    }

    /**
     * 截取年月日
     *
     * @param startTime
     * @param endTime
     * @return
     */
    public static String getDate(String startTime, String endTime) {
        // Both ends go through DEFAULT_MM_DD_FORMAT and are joined with "至", meaning "to".
        String startDate = TimeUtils.string2String(startTime, TimeUtils.DEFAULT_MM_DD_FORMAT);
        String endDate = TimeUtils.string2String(endTime, TimeUtils.DEFAULT_MM_DD_FORMAT);
        return startDate + "至" + endDate;
    }
}
