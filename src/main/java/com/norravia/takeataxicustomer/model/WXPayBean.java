package com.norravia.takeataxicustomer.model;

/**
 * The H5 pay page that the pay server opens for an order.
 */
public class WXPayBean {
    private String mweb_url;

    public String getMweb_url() {
        return mweb_url;
    }
}
