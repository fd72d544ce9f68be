package org.dorretro.ym.module.shopmarket.logic.sku.model;

/**
 * One part of an item's picture-and-text description; ScoreSkuInfo keeps a list of them, which no screen reads.
 */
public class GraphicDetail {
}
