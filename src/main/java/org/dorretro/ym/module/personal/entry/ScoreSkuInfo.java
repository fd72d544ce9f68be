/*
 * Holds the full detail of one point-priced item: stock, prices, images, sizes, graphic details
 * and linked items.
 */
package org.dorretro.ym.module.personal.entry;

import java.util.ArrayList;
import java.util.List;

import org.dorretro.ym.module.shopmarket.logic.sku.model.GraphicDetail;
import org.dorretro.ym.module.shopmarket.logic.sku.model.Sku;

public class ScoreSkuInfo {

    /**
     * Stock count kept as text.
     */
    public String inventoryQuantity;
    public String productCode;
    public String storeCode;
    public String skuCode;
    public String storeName;
    public String skuNo;
    public String size;
    public String skuSmallImgPath;
    public String currentPrice;
    public String isTimelimitSku;
    public String timelimitPrice;
    public String isTogetherSku;
    public String togetherPrice;
    public String memberComment;
    public String categoryCode;
    /**
     * Point price and per-order limit are ints, unlike the String price fields above.
     */
    public int skuEpoint;
    public int quotaNum;
    public String name;
    public String storeImgPath;
    /**
     * These two lists start as null until filled.
     */
    public List<String> skuImages;
    public List<String> sizeList;
    /**
     * Starts as an empty list, so code reading it needs no null check unless something assigns
     * null later.
     */
    public ArrayList<GraphicDetail> graphicDetails = new ArrayList<>();
    /**
     * Also starts empty for the same reason.
     */
    public ArrayList<Sku> linkSkus = new ArrayList<>();
}
