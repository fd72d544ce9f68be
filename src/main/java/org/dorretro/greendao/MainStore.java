/*
 * Plain holder for one row of the MAIN_STORE table. MainStoreDao fills it column by column from a
 * cursor and reads the getters back when it binds an insert or update.
 */
package org.dorretro.greendao;

public class MainStore {

    private Long id;
    private String code;
    private String name;
    private String storeImage;

    public MainStore() {
    }

    public MainStore(Long id) {
        this.id = id;
    }

    /**
     * The argument order is the column order id, code, name, storeImage, which
     * MainStoreDao.readEntity passes by position; any argument may be null.
     */
    public MainStore(Long id, String code, String name, String storeImage) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.storeImage = storeImage;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStoreImage() {
        return storeImage;
    }

    public void setStoreImage(String storeImage) {
        this.storeImage = storeImage;
    }
}
