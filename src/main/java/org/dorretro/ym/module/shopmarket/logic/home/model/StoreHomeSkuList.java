/*
 * Holds one page of store SKUs, with amount, current page and total page values beside the results
 * list.
 */
package org.dorretro.ym.module.shopmarket.logic.home.model;

import java.util.ArrayList;

public class StoreHomeSkuList {
    public int amount;
    public int curPage;
    public int totalPage;

    public ArrayList<StoreSku> results = new ArrayList<StoreSku>();
}
