package org.dorretro.ym.module.shopmarket.logic.cart.model;

/**
 * Cart row with public fields; prices are kept as strings and converted by callers.
 */
public class CartItem {
	 /** 購物車明細id */
    public String cartRowsId;
    /** 商品編號 */
    public String skuCode;
    /**
     * Image path of the sku, stored as given.
     */
    public String skuImgPath;
    /** 商品名称 */
    public String skuName;
    /** 商品类型
     *  普通商品('0'),加入商城('1'),爱心子品物('2'),换购商品('3'),有優惠個人限購('4'),折扣子商品('5'),组合商品('6'),积分子商品('7'), 搭配套装('8');*/
    public String type;
    /** 商品sku标准入购价格（app商品-》基本信息-》标准入购价） */
    public String price;
    /** 当前实际价格*/
    public String currentPrice;
    /** 商品sku VIP原价格（app商品-》基本信息-》VIP原价） */
    public String priceVip;
    /** 商品数量 */
    public int quantity;
    /** 商品庫存 */
    public int pnum;
    /** 规格 */
    public String size;
    /** 顏色 */
    public String color;
    /** 是否能選中
     * 0.添加折扣商品复制或其他原因导致选中状态为1，购物车所有选中状态变成0
     * 1.如果是组合商品\积分商品不可操作；
     * 2.如果是其他商品，商品数量为0，不可操作；
     * 3.如果是加价购，没有customerIns，不可操作；
     * 4.标准商品，如果有一个商品库存少于购物车购买数量，不可操作；
     */
    public String isSelected;
    /** 是否參與满赠券 */
    public boolean childbox;
    /** 所屬店铺code */
    public String storeCode;
    /** 所屬店鋪名称 */
    public String storeName;
    /** 此行商品总价格 */
    public String rowPriceTotal;
    /**
     * quantity is limited both by this and by quotaNum.
     */
    public int availableQty;//可用库存
    /**
     * Upper bound on quantity for limited-buy items.
     */
    public int quotaNum;//限制购买数量
    /**此商品活动是否失效 失效是1 不失效是0*/
    public String isLoseEffc;
    /** 是否是已经是vip产品，0否1是 */
    public String isMemberSku;// 1是会员强制执行的那个
    /**阿拉订价**/
    public String aladingPrice;
}
