/*
 * Pairs a point-priced item's details with the delivery address object nested in PayShopSku, for
 * one exchange.
 */
package org.dorretro.ym.module.personal.entry;

import org.dorretro.ym.module.shopmarket.logic.pay.model.PayShopSku;

public class ScoreSkuExchange {
    public ScoreSkuInfo skuDetail;
    public PayShopSku.GotoOrderAddress gotoOrderAddressDto;
}
