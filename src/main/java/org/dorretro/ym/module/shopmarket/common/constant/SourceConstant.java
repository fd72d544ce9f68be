/*
 * Collects request codes and Intent keys as final constants. It also holds mutable static flags
 * that screens set and read to signal one another. The flags start at 0 or false and keep any
 * value assigned until changed again or the process ends.
 */
package org.dorretro.ym.module.shopmarket.common.constant;

/**
 * 页面之间传递的请求码、Intent键，以及几个页面共用的跳转/支付状态标记。
 */
public class SourceConstant {
    /** startActivityForResult的请求码 */
    public static final int GO_TO_FOOD_DETAIL = 201;
    /**
     * Distinct from 201 and 203, so onActivityResult can tell which screen returned.
     */
    public static final int FOOD_GOTO_PAY_ORDER = 202;
    public static final int FOOD_GOTO_EVALUATE = 203;

    /** Intent里订单号的键 */
    public static final String ORDER_CODE = "orderCode";

    /** 外卖：1 首次从下单进入支付页 */
    public static int FOOD_FIRST_GOTO_ORDER = 0;
    /** 外卖：2 未支付离开时还要提示一次 */
    public static int FOOD_GOTO_UN_PAY_IS_TOAST_MSG = 0;
    /** 外卖：1 未支付就离开了支付页 */
    public static int GO_TO_FOOD_UN_PAY = 0;
    /** 2 已发起支付 */
    public static int IS_PAY_SUCCESS = 0;
    public static int IS_PAY_OK = 0;
    /** 要求支付页关闭并回到外卖首页 */
    public static boolean PAY_SELECT_IS_CLOSE = false;
    /** 3 从首页进入外卖店铺 */
    public static int MAIN_GO_TO_FOOD_STORE = 0;
    /** 分享来源 */
    public static int GO_TO_SHARE = 0;
    /** 8 评论页从传入的位置开始 */
    public static int COMMENT_START_FROM_POSITION = 0;
    /** 互动详情从哪里进入(4 隐藏回复栏) */
    public static int MY_INTERACT_DETAIL_TURN = 0;
    /** 投诉类型 */
    public static int TURN_TO_COMPLAINT_BY_TYPE = 0;
    /** 从本应用进入商城的入口 */
    public static int YU_MEN_TO_SHOP_TUAN_MIAO = 0;
    /**
     * Entry flags, each 0 by default. As plain static ints, a value set by one screen stays
     * visible to every later reader until something changes it.
     */
    public static int YU_MEN_TO_SHOP_SKU_INFO = 0;
    public static int YU_MEN_TO_SHOP_STORE = 0;
    public static int YU_MEN_TO_SHOP_STORE_TUAN_MIAO = 0;
    public static int YU_MEN_TO_SHOP_STORE_CXZQ = 0;
}
