package org.dorretro.ym.module.shopmarket.logic.sku.model;

/**
 * An item linked to another; ScoreSkuInfo keeps a list of them, which no screen reads.
 */
public class Sku {
}
