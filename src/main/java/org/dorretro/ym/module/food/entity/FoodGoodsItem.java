/*
 * Holds one goods entry with price, type, image, sku and stock fields. It also keeps a static
 * sample catalogue that is built lazily. Both accessors call initData when their list is null, and
 * initData fills both lists at once, so whichever accessor runs first builds the catalogue for the
 * other.
 */
package org.dorretro.ym.module.food.entity;

import java.util.ArrayList;

public class FoodGoodsItem {
    public int id;
    public double price;
    public String name;
    public int typeId;
    public String typeName;
    public String skuCode;
    public String skuImg;
    public String typeCode;
    public String availableQty;
    /**
     * Not set by the constructor, so it starts at 0.
     */
    public int count;
    /**
     * Static lists shared by every caller; they stay null until the first accessor call.
     */
    private static ArrayList<FoodGoodsItem> goodsList;
    private static ArrayList<FoodGoodsItem> typeList;

    public FoodGoodsItem(int id, double price, String name, int typeId, String typeName,String typeCode,String skuImg , String skuCode, String availableQty) {
        this.id = id;
        this.price = price;
        this.name = name;
        this.typeId = typeId;
        this.typeName = typeName;
        this.typeCode = typeCode;
        this.skuImg = skuImg;
        this.skuCode = skuCode;
        this.availableQty = availableQty;
    }

    /**
     * Builds 14 types (i from 1 to 14) with 9 goods each (j from 1 to 9), 126 goods in all. The id
     * is i*100+j, so i=3, j=5 gives 305, and the price is random in [0, 100).
     */
    private static void initData() {
        goodsList = new ArrayList<>();
        typeList = new ArrayList<>();
        FoodGoodsItem item = null;
        for (int i = 1; i < 15; i++) {
            for (int j = 1; j < 10; j++) {
                item = new FoodGoodsItem(i * 100 + j, Math.random() * 100,
                        "商品" + (i * 100 + j), i, "种类" + i,"","","","");
                goodsList.add(item);
            }
            // Adds the last item built for each type (j=9), so typeList gets ids 109, 209, through
            // 1409, one item per type.
            typeList.add(item);
        }
    }

    public static ArrayList<FoodGoodsItem> getGoodsList() {
        if (goodsList == null) {
            initData();
        }
        return goodsList;
    }

    public static ArrayList<FoodGoodsItem> getTypeList() {
        if (typeList == null) {
            initData();
        }
        return typeList;
    }

}
