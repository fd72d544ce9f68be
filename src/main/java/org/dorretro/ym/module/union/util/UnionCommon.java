/*
 * Static helpers and constants for the union module: upload tags and their display names for each
 * relief type, option lists for pickers, and routines that turn server dictionary data and profile
 * fields into display strings. The DetailListBean dictionary is the shared lookup. Its entries are
 * grouped by getPDetailId (the XL, MZ, HY and XQ ids) and matched by getDetailValue. getZdData and
 * setZd filter it, and setZOTj, setZOTj2 and setGR build label lists and then hand off to setZd
 * for the coded fields. The hobby flow calls getTquXq to fill the full and selected lists, then
 * getHobbyBeans to merge them.
 */
package org.dorretro.ym.module.union.util;

import android.app.Activity;
import android.widget.EditText;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.dorretro.ym.common.util.TimeUtils;
import org.dorretro.ym.module.union.bean.DetailListBean;
import org.dorretro.ym.module.union.bean.HobbyBean;
import org.dorretro.ym.module.union.bean.IntentionWorkerBean;
import org.dorretro.ym.module.union.bean.MineMateSelectionConditionBean;
import org.dorretro.ym.module.union.bean.MineWorkerPersonInfoBean;

/**
 * Only static members are used; the class holds no per-instance state.
 */
public class UnionCommon {

    public static final String reg_tab = "reg_tab";//注册表
    public static final String id_card_img = "id_card_img";//困难职工本人身份证照片
    public static final String account_img = "account_img";//家庭成员户口原件
    public static final String contract_img = "contract_img";//劳动合同原件

    public static final String invoice_img = "invoice_img";//发票图片
    public static final String unit_redhead_file = "unit_redhead_file";//红头文件
    public static final String salary_img = "salary_img";//工资图片
    public static final String unit_opinions = "unit_opinions";//公示意见



    public static final String university_offer_img = "university_offer_img";//大学录取通知书图片
    public static final String diagnosis_img = "diagnosis_img";//诊断证明图片


    public static final String article_live_claim = "article_live_claim";//生活类诉求
    public static final String article_medical_claim = "article_medical_claim";//医疗类诉求
    public static final String article_school_claim = "article_school_claim";//就学类诉求
    public static final String article_temp_claim = "article_temp_claim";//临时类诉求
    public static final String article_news_app = "article_news_app";
    public static final String article_news= "article_news";


    public static final String CLASSGROUP10 = "10";//在职求职
    public static final String CLASSGROUP11 = "11";//实习求职
    public static final String CLASSGROUP12 = "12";//困难救助
    public static final String CLASSGROUP13 = "13";//医疗救助
    public static final String CLASSGROUP14 = "14";//大学救助
    public static final String CLASSGROUP15 = "15";//临时救助

    public static final int REQUEST_MULTI_SETTLEMENT = 102;// 困难救助
    public static final int REQUEST_UNIONMYGRADES = 103;// 考试成绩

    public static String detailType = "3";// 详情类型 3:困难救助 2：实习
    public static String TAG = "HYY";
    public static String PUSH = "PUSH";
    public static String responseCode = "0";// 旧的接口 0成功
    public static String responseCode201 = "201"; //新的接口 201成功
    public static String isUnionMember = "y"; // 是否是会员 y 是 n 否
    public static int STATUS  = 200;//上传图片接口 成功码

    /**
     * These are parent ids in the dictionary: the code compares them with DataBean.getPDetailId()
     * to pick which category an entry belongs to, so they must match the server's grouping.
     */
    public static final int XL = 2;//学历
    public static final int MZ = 1;//民族
    public static final int XZ = 3;//手写签名
    public static final int HY = 4;//婚姻状态
    public static final int ZY = 5;//职业
    public static final int XQ = 6;//兴趣

    /**
     *困难救助材料
     */
    public final static String []SHJZ_NAME = {
            "困难职工登记表（须盖工会章）",
            "困难职工本人身份证正反面",
            "家庭成员户口本原件",
            "劳动合同原件（下岗职工提供解除劳动合同原件）",
            "工资证明（单位出具）",
            "所在单位公示意见",
    };



    /**
     * Index-aligned with SHJZ_NAME: entry i here is the upload tag for the material named at
     * SHJZ_NAME[i], so both arrays must keep the same length and order when edited.
     */
    public final static String []SHJZ_TAG = {
            reg_tab,
            id_card_img,
            account_img,
            contract_img,
            salary_img,
            unit_opinions
    };
    /**
     *医疗救助材料
     */
    public final static String []YLJZ_NAME = {
            "困难职工登记表（须盖工会章）",
            "困难职工本人身份证正反面",
            "家庭成员户口本原件",
            "劳动合同原件（下岗职工提供解除劳动合同原件）",
            "工资证明（单位出具）",
            "所在单位公示意见",
            "医院诊断证明",
            "医疗发票（发票必须有医保统筹支付金额、个人支付金额）"
    };
    /**
     * Paired by index with YLJZ_NAME; it extends the SHJZ_TAG sequence with diagnosis_img and
     * invoice_img for the last two medical items.
     */
    public final static String []YLJZ_TAG = {
            reg_tab,
            id_card_img,
            account_img,
            contract_img,
            salary_img,
            unit_opinions,
            diagnosis_img,
            invoice_img

    };


    /**
     *子女就学材料
     */
    public final static String []ZXJZ_NAME = {
            "困难职工登记表（须盖工会章）",
            "困难职工本人身份证正反面",
            "家庭成员户口本原件",
            "劳动合同原件（下岗职工提供解除劳动合同原件）",
            "工资证明（单位出具）",
            "所在单位公示意见",
            "大学录取通知书原件",
    };
    /**
     * Paired by index with ZXJZ_NAME; its final entry, university_offer_img, lines up with the
     * admission-letter item.
     */
    public final static String []ZXJZ_TAG = {
            reg_tab,
            id_card_img,
            account_img,
            contract_img,
            salary_img,
            unit_opinions,
            university_offer_img,
    };
    /**
     *临时困难救助材料
     */
    public final static String []LSJZ_NAME = {
            "本人身份证正反面",
            "家庭成员户口本原件",
            "劳动合同原件（下岗职工提供解除劳动合同原件）",
            "所在单位出具申请报告（红头文件格式）",
            "所在单位公示意见",
            "医院诊断证明",
            "医疗发票（发票必须有医保统筹支付金额、个人支付金额）",
    };
    /**
     * Paired by index with LSJZ_NAME; unlike the other sets it starts at id_card_img with no
     * reg_tab, and it uses unit_redhead_file in place of salary_img.
     */
    public final static String []LSJZ_TAG = {
            id_card_img,
            account_img,
            contract_img,
            unit_redhead_file,
            unit_opinions,
            diagnosis_img,
            invoice_img,
    };

    /**
     * 婚姻状态
     * @return
     */
    public static ArrayList<String> getHyZt() {
        // A new list is built on every call, so callers may modify the result without affecting
        // later calls.
        ArrayList<String> shtrList = new ArrayList<>();
        shtrList.add("未婚");
        shtrList.add("离异");
        shtrList.add("丧偶");
        return shtrList;
    }


    /**
     * 学历
     * @return
     */
    public static ArrayList<String> getXl() {
        ArrayList<String> sxtrList = new ArrayList<>();
        sxtrList.add("高中");
        sxtrList.add("大专");
        sxtrList.add("本科");
        sxtrList.add("硕士");
        sxtrList.add("博士");
        sxtrList.add("其它");
        return sxtrList;
    }


    /**
     * 民族
     * @return
     */
    public static ArrayList<String> getMz() {
        ArrayList<String> smtrList = new ArrayList<>();
        smtrList.add("汉族");
        smtrList.add("壮族");
        smtrList.add("回族");
        smtrList.add("藏族");
        smtrList.add("苗族");
        smtrList.add("满族");
        smtrList.add("蒙古族");
        smtrList.add("维吾尔族");
        smtrList.add("其它民族");
        return smtrList;
    }
    /**
     * 月薪
     * @return
     */

    public static ArrayList<ArrayList<String>> getYux() {
        // Builds the second column of a linked two-column range picker. Row i holds the values
        // from index i to the end, so the chosen maximum can never fall below the chosen minimum.
        // For example, row 2 starts at "3000" and holds the 11 values from "3000" to "30000".
        ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
        ArrayList<String> Yux1 = getYux1();
        for (int i = 0; i < Yux1.size(); i++) {
            ArrayList<String> mList = new ArrayList<>();
            for (int j = i; j < Yux1.size(); j++) {
                String s = Yux1.get(j);
               mList.add(s);
            }
            options2Items.add(mList);
        }
        return options2Items;
    }

    /**
     * Thirteen fixed salary steps in ascending order; getYux relies on this order for its min/max
     * rows.
     */
    public static ArrayList<String> getYux1() {
        ArrayList<String> mList = new ArrayList<>();
        mList.add("1000");
        mList.add("2000");
        mList.add("3000");
        mList.add("4000");
        mList.add("5000");
        mList.add("6000");
        mList.add("7000");
        mList.add("8000");
        mList.add("9000");
        mList.add("10000");
        mList.add("15000");
        mList.add("20000");
        mList.add("30000");

        return mList;
    }



    /**
     * * 身高
     * @return
     */
    public static ArrayList<ArrayList<String>> getSg2() {
        // Same triangular layout as getYux, applied to heights: row i starts at getSg1().get(i).
        ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
        ArrayList<String> Sg1 = getSg1();
        for (int i = 0; i < Sg1.size(); i++) {
            ArrayList<String> mList = new ArrayList<>();
            for (int j = i; j < Sg1.size(); j++) {
                String s = Sg1.get(j);
                mList.add(s);
            }
            options2Items.add(mList);
        }
        return options2Items;
    }

    public static ArrayList<String> getSg1() {
        ArrayList<String> mList = new ArrayList<>();
        // Produces 70 values, 130 to 199 inclusive (i + 130 for i = 0..69).
        for (int i = 0; i < 70; i++) {
            mList.add(""+(i+130));
        }
        return mList;
    }

    /**
     * * 体重
     * @return
     */
    public static ArrayList<ArrayList<String>> getTz2() {
        // Same triangular layout as getYux, applied to weights: row i starts at getTz1().get(i).
        ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
        ArrayList<String> Tz1 = getTz1();
        for (int i = 0; i < Tz1.size(); i++) {
            ArrayList<String> mList = new ArrayList<>();
            for (int j = i; j < Tz1.size(); j++) {
                String s = Tz1.get(j);
                mList.add(s);
            }
            options2Items.add(mList);
        }
        return options2Items;
    }

    public static ArrayList<String> getTz1() {
        ArrayList<String> mList = new ArrayList<>();
        // Produces 80 values, 40 to 119 inclusive.
        for (int i = 0; i < 80; i++) {
            mList.add(""+(i+40));
        }
        return mList;
    }

    /**
     * * 年龄
     * @return
     */
    public static ArrayList<ArrayList<String>> getNl2() {
        // Same triangular layout, here over birth years, so row i lists the years from
        // getNl1().get(i) up to the newest one.
        ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
        ArrayList<String> Nl1 = getNl1();
        for (int i = 0; i < Nl1.size(); i++) {
            ArrayList<String> mList = new ArrayList<>();
            for (int j = i; j < Nl1.size(); j++) {
                String s = Nl1.get(j);
                mList.add(s);
            }
            options2Items.add(mList);
        }
        return options2Items;
    }

    public static ArrayList<String> getNl1() {
        //获取当前系统时间的年份
        Calendar c = Calendar.getInstance();
        int currentYear = c.get(Calendar.YEAR);
        //起始年份为当前年份往前80年，共65个年份
        int startYear = currentYear-80;
        ArrayList<String> mList = new ArrayList<>();
        // With current year Y, the loop yields Y-80 through Y-16, 65 years in ascending order,
        // which moves with the device clock.
        for (int i = 0; i < 65; i++) {
            mList.add(""+(startYear+i));
        }
        return mList;
    }

    /**
     * Returns a new list of the dictionary entries whose parent id equals type, kept in dictionary
     * order. An unknown type gives an empty list; detailListBean.getData() must not be null.
     */
    public static List<DetailListBean.DataBean> getZdData(DetailListBean detailListBean,int type) {
        List<DetailListBean.DataBean> data1 = detailListBean.getData();
        List<DetailListBean.DataBean> dataBeans = new ArrayList<>();
        for (int i = 0; i < data1.size(); i++) {
            DetailListBean.DataBean dataBean = data1.get(i);
            int pDetailId = dataBean.getPDetailId();
            if (pDetailId == type) {
                dataBeans.add(dataBean);
            }
        }
        return dataBeans;
    }

    /**
     *字典匹配
     * @param xl
     * @param mz
     * @param hy
     * @param mList
     * @param detailListBean
     */
    public static void setZd(int xl, int mz, int hy, List<String> mList, DetailListBean detailListBean) {
        // Appends one labelled line for each dictionary entry whose category is education,
        // ethnicity or marriage and whose value matches the given code. Lines follow dictionary
        // order, a code with no match adds nothing, and duplicate dictionary entries add duplicate
        // lines. The list is appended to, not cleared.
        List<DetailListBean.DataBean> data1 = detailListBean.getData();
        for (int i = 0; i < data1.size(); i++) {
            DetailListBean.DataBean dataBean = data1.get(i);
            int pDetailId = dataBean.getPDetailId();
            int detailValue = dataBean.getDetailValue();
            switch (pDetailId) {
                case XL:// 学历
                    if (detailValue == xl) {
                        mList.add("学历: "+dataBean.getDetailName());
                    }

                    break;
                case MZ:// 民族
                    if (detailValue == mz) {
                        mList.add("民族: "+dataBean.getDetailName());
                    }
                    break;
                case HY:// 婚姻状态
                    if (detailValue == hy) {
                        mList.add("婚姻: "+dataBean.getDetailName());
                    }
                    break;
            }
        }
    }
    /**
     * 择偶条件
     * @param data
     * @param mListZo
     */
    public static void setZOTj(MineMateSelectionConditionBean.DataBean data, DetailListBean detailListBean, List<String> mListZo) {
        // Appends criteria lines to mListZo in a fixed order (age, salary, height, weight,
        // children, housing), then the dictionary-coded fields through setZd; empty string fields
        // are skipped.
        String csrq = data.getCsrq();
        int mz = data.getMz();
        int xl = data.getXl();
        String ysr = data.getYsr();
        String sg = data.getSg();
        String tz = data.getTz();
        String zn = data.getZn();
        String fw = data.getFw();
        int hy = data.getHy();
        if (!MyCommonUtil.isEmpty(csrq)) {
            // csrq must contain a '-' with text on both sides: split[1] is read without a length
            // check, so a value with no '-' throws ArrayIndexOutOfBoundsException.
            String[] split = csrq.split("-");
            String s = split[0];
            String s1 = split[1];
            // Each side is parsed with TimeUtils.DEFAULT_YY_FORMAT and converted to an age, so the
            // line shows the two ages in the same order as the two dates in csrq.
            Date date1 = TimeUtils.string2Date(s, TimeUtils.DEFAULT_YY_FORMAT);
            Date date2 = TimeUtils.string2Date(s1, TimeUtils.DEFAULT_YY_FORMAT);
            int byBirth1 = TimeUtils.getAgeByBirth(date1);
            int byBirth2 = TimeUtils.getAgeByBirth(date2);
            mListZo.add("年龄: "+byBirth1+"-"+byBirth2);
        }
        if (!MyCommonUtil.isEmpty(ysr)) {
            mListZo.add("月薪："+ysr+"元");
        }
        if (!MyCommonUtil.isEmpty(sg)) {
            mListZo.add("身高: "+sg+"cm");
        }
        if (!MyCommonUtil.isEmpty(tz)) {
            mListZo.add("体重: "+tz+"kg");
        }
        if (!MyCommonUtil.isEmpty(zn)) {
            // Only "1" counts as having children; any other non-empty value is shown as none.
            if (zn.equals("1")) {
                mListZo.add("是否有子女:有");
            } else {
                mListZo.add("是否有子女:无");
            }
        }
        if (!MyCommonUtil.isEmpty(fw)) {
            // Only "1" shows as owning a home; any other non-empty value is shown as no
            // preference, unlike setGR, which shows it as not owning one.
            if (fw.equals("1")) {
                mListZo.add("已购房");
            } else {
                mListZo.add("是否购房:不限");
            }
        }
        setZd(xl, mz, hy, mListZo, detailListBean);
    }
    /**
     * 对象条件 个人信息
     * @param data
     * @param detailListBean
     * @param mListZo
     */
    public static void setZOTj2(IntentionWorkerBean.DataBean.ListBean.SelectionConditionBean data, DetailListBean detailListBean, List<String> mListZo) {
        // Same output as setZOTj for the nested selection-condition bean; a null data leaves
        // mListZo unchanged.
        if (data != null) {
            String csrq = data.getCsrq();
            int mz = data.getMz();
            int xl = data.getXl();
            String ysr = data.getYsr();
            String sg = data.getSg();
            String tz = data.getTz();
            String zn = data.getZn();
            String fw = data.getFw();
            int hy = data.getHy();
            if (!MyCommonUtil.isEmpty(csrq)) {
                // Same precondition as in setZOTj: csrq needs a '-' separator or split[1] throws.
                String[] split = csrq.split("-");
                String s = split[0];
                String s1 = split[1];
                Date date1 = TimeUtils.string2Date(s, TimeUtils.DEFAULT_YY_FORMAT);
                Date date2 = TimeUtils.string2Date(s1, TimeUtils.DEFAULT_YY_FORMAT);
                int byBirth1 = TimeUtils.getAgeByBirth(date1);
                int byBirth2 = TimeUtils.getAgeByBirth(date2);
                mListZo.add("年龄: "+byBirth1+"-"+byBirth2);
            }
            if (!MyCommonUtil.isEmpty(ysr)) {
                mListZo.add("月薪："+ysr+"元");
            }
            if (!MyCommonUtil.isEmpty(sg)) {
                mListZo.add("身高: "+sg+"cm");
            }
            if (!MyCommonUtil.isEmpty(tz)) {
                mListZo.add("体重: "+tz+"kg");
            }
            if (!MyCommonUtil.isEmpty(zn)) {
                if (zn.equals("1")) {
                    mListZo.add("是否有子女:有");
                } else {
                    mListZo.add("是否有子女:无");
                }
            }
            if (!MyCommonUtil.isEmpty(fw)) {
                if (fw.equals("1")) {
                    mListZo.add("已购房");
                } else {
                    mListZo.add("是否购房:不限");
                }
            }
            setZd(xl, mz, hy, mListZo, detailListBean);
        }
    }
    /**
     * Writes the name of the matching entry into field. The loop does not stop at the first match,
     * so if several entries share the value the last one wins; with no match the field keeps its
     * text.
     */
    public static void setData(List<DetailListBean.DataBean> entries,int value,EditText field) {
        for (int i = 0; i < entries.size(); i++) {
            DetailListBean.DataBean dataBean = entries.get(i);
            int detailValue = dataBean.getDetailValue();
            if (detailValue == value) {
                field.setText(dataBean.getDetailName());
            }
        }
    }

    /**
     *   处理兴趣爱好显示
     * @param detailListBean
     * @param dataXq 兴趣爱好全部
     * @param data 对象信息
     * @param dataZo 条件信息
     * @param dataYxXq 已选中的兴趣
     */
    public static void getTquXq(DetailListBean detailListBean, List<DetailListBean.DataBean> dataXq, MineWorkerPersonInfoBean.DataBean data, MineMateSelectionConditionBean.DataBean dataZo, List<DetailListBean.DataBean> dataYxXq) {
        // Appends every hobby-category entry to dataXq; neither output list is cleared first, so
        // repeated calls add duplicates.
        List<DetailListBean.DataBean> dataXQah = detailListBean.getData();
        for (int i = 0; i < dataXQah.size(); i++) {
            DetailListBean.DataBean dataBean = dataXQah.get(i);
            if (dataBean.getPDetailId() ==XQ) {
                dataXq.add(dataBean);
            }
        }

        // The profile bean takes precedence: when data is non-null its xq is used even if empty,
        // and dataZo is consulted only when data is null.
        if (data != null) {
            String xq = data.getXq();
            if (!MyCommonUtil.isEmpty(xq)) {// 用户对象兴趣爱好
                // xq is a comma-separated list of integer codes. Each piece goes through
                // Integer.parseInt, so a blank, spaced or non-numeric piece throws
                // NumberFormatException. Each selected item is a bare bean that carries only its
                // value.
                String[] split = xq.split(",");
                for (int i = 0; i < split.length; i++) {
                    String detail = split[i];
                    DetailListBean.DataBean mxq = new DetailListBean.DataBean();
                    mxq.setDetailValue(Integer.parseInt(detail));
                    dataYxXq.add(mxq);
                }
            }

        } else if (dataZo != null){
            String xq = dataZo.getXq();
            if (!MyCommonUtil.isEmpty(xq)) {// 用户对象兴趣爱好
                String[] split = xq.split(",");
                for (int i = 0; i < split.length; i++) {
                    String detail = split[i];
                    DetailListBean.DataBean mxq = new DetailListBean.DataBean();
                    mxq.setDetailValue(Integer.parseInt(detail));
                    dataYxXq.add(mxq);
                }
            }
        }
    }

    /**
     * For each hobby in dataXq, scans all of dataYxXq and marks it selected if any value matches.
     * This costs len(dataXq) × len(dataYxXq), and output order follows dataXq. For example,
     * hobbies with values 1, 2 and 3 and a selection of 2 give flags false, true, false.
     */
    public static List<HobbyBean> getHobbyBeans(List<DetailListBean.DataBean> dataXq, List<DetailListBean.DataBean> dataYxXq) {
        List<HobbyBean> mList = new ArrayList<>();
        for (int i = 0; i < dataXq.size(); i++) {
            DetailListBean.DataBean dataBean = dataXq.get(i);
            int detailValue = dataBean.getDetailValue();
            boolean isSelect = false;
            for (int j = 0; j < dataYxXq.size(); j++) {
                DetailListBean.DataBean selectedBean = dataYxXq.get(j);
                int selectedValue = selectedBean.getDetailValue();
                if (detailValue == selectedValue) {
                    isSelect = true;
                }
            }
            mList.add(new HobbyBean(dataBean.getDetailValue(), dataBean.getDetailName(), isSelect));
        }
        return mList;
    }

    /**
     * 显示照片
     * @param zpUrl
     * @param nineGrid
     * @param mActivity
     */
    public static void setPic(String zpUrl, NineGridView nineGrid, Activity mActivity) {
        // An empty or null URL string still sets an adapter, with an empty list, so the grid is
        // cleared rather than keeping old images.
        ArrayList<ImageInfo> imageInfo = new ArrayList<>();
        if (!MyCommonUtil.isEmpty(zpUrl)) {
            // Each comma-separated URL is used for both the thumbnail and the full-size image.
            // String.split drops trailing empty pieces, but an empty piece between two commas
            // still becomes an entry.
            String[] split = zpUrl.split(",");
            List<String> imgUrl = new ArrayList<String>();
            for (int i = 0; i <split.length ; i++) {
                imgUrl.add(split[i]);
            }
            for (int i = 0; i < imgUrl.size(); i++) {
                String s = imgUrl.get(i);
                ImageInfo imInfo = new ImageInfo();
                imInfo.setThumbnailUrl(s);
                imInfo.setBigImageUrl(s);
                imageInfo.add(imInfo);
            }
        }
        nineGrid.setAdapter(new NineGridViewClickAdapter(mActivity, imageInfo));
    }

    /**
     * 设置兴趣信息
     * @param mListXq
     * @param xq
     * @param detailListBean
     */
    public static void setXQai(List<String> mListXq, String xq, DetailListBean detailListBean) {
        //兴趣爱好 显示
        mListXq.clear();
        if (!MyCommonUtil.isEmpty(xq)) {// 用户对象兴趣爱好
            // Each piece is parsed with Integer.parseInt inside the inner loop, once per
            // dictionary entry, so any non-numeric piece throws NumberFormatException. The list is
            // cleared above even when xq is empty.
            String[] split = xq.split(",");
            // Names come out in dictionary order, not in the user's order, and an id repeated in
            // xq adds its name twice.
            List<DetailListBean.DataBean> zdData = UnionCommon.getZdData(detailListBean, UnionCommon.XQ);
            for (int i = 0; i < zdData.size(); i++) {
                DetailListBean.DataBean dataBean = zdData.get(i);
                int detailValue = dataBean.getDetailValue();
                for (int j = 0; j < split.length; j++) {
                    String s = split[j];
                    if (detailValue == Integer.parseInt(s)) {
                        mListXq.add(dataBean.getDetailName());
                    }
                }
            }
        }
    }

    /**
     *  个人信息显示
     * @param mListGr
     * @param data
     * @param detailListBean

     */
    public static void setGR(List<String> mListGr, IntentionWorkerBean.DataBean.ListBean data, DetailListBean detailListBean) {
        // The list is cleared first, so unlike setZOTj the output holds only this profile's lines.
        mListGr.clear();
        int xl = data.getXl();
        int mz = data.getMz();
        String gzd = data.getGzd();
        // Salary, height and weight are ints here, and a value of zero or less is taken as not set
        // and produces no line.
        int ysr = data.getYsr();
        int sg = data.getSg();
        int tz = data.getTz();
        int hy = data.getHy();
        String zn = data.getZn();
        String fw = data.getFw();

        if (!MyCommonUtil.isEmpty(gzd)) {
            mListGr.add("工作地: "+gzd);
        }
        if (ysr>0) {
            mListGr.add("月薪："+ysr );
        }
        if (sg> 0) {
            mListGr.add("身高: "+sg+"cm");
        }
        if (tz> 0) {
            mListGr.add("体重: "+tz+"kg");
        }
        if (!MyCommonUtil.isEmpty(zn)) {
            if (zn.equals("1")) {
                mListGr.add("是否有子女:有");
            } else {
                mListGr.add("是否有子女:无");
            }
        }
        if (!MyCommonUtil.isEmpty(fw)) {
            if (fw.equals("1")) {
                mListGr.add("已购房");
            } else {
                // Any non-empty value other than "1" is shown as not owning a home.
                mListGr.add("未购房");
            }
        }
        // Appends the education, ethnicity and marriage labels last, after the plain fields, in
        // dictionary order.
        setZd(xl, mz, hy, mListGr, detailListBean);
    }



}
