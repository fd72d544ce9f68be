/*
 * Data holder for one MAIN_SKU row, filled and read by MainSkuDao. Every field is a boxed type or
 * a String, so any field may be null and is then stored as SQL NULL.
 */
package org.dorretro.greendao;

public class MainSku {

    private Long id;
    private String skuCode;
    private String name;
    /**
     * Held as a String and stored in a TEXT column, so the value is kept exactly as given and
     * nothing checks it as a number.
     */
    private String currentPrice;
    private String imgPath;

    public MainSku() {
    }

    public MainSku(Long id) {
        this.id = id;
    }

    /**
     * Parameter order matches columns 0 to 4, which MainSkuDao.readEntity reads by position.
     */
    public MainSku(Long id, String skuCode, String name, String currentPrice, String imgPath) {
        this.id = id;
        this.skuCode = skuCode;
        this.name = name;
        this.currentPrice = currentPrice;
        this.imgPath = imgPath;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSkuCode() {
        return skuCode;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(String currentPrice) {
        this.currentPrice = currentPrice;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
}
