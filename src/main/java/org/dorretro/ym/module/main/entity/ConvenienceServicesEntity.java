/*
 * A parsed answer of the services request: a response code plus a list of services, each a plain
 * bean of four strings with getters and setters.
 */
package org.dorretro.ym.module.main.entity;

import java.util.List;

/**
 * The services grid (sysmgrAppStaticHtmlConfig/findAll): each service's code, title, icon and, for a web service,
 * its page's address.
 */
public class ConvenienceServicesEntity {
    private String responseCode;
    /**
     * Stays null unless setData or the parser fills it.
     */
    private List<ServicesBean> data;

    public String getResponseCode() { return responseCode; }
    public void setResponseCode(String responseCode) { this.responseCode = responseCode; }
    public List<ServicesBean> getData() { return data; }
    public void setData(List<ServicesBean> data) { this.data = data; }

    public static class ServicesBean {
        private String code;
        private String title;
        private String icon;
        /**
         * A page address for web services; other services are told apart by code.
         */
        private String url;

        public String getCode() { return code; }
        public void setCode(String code) { this.code = code; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getIcon() { return icon; }
        public void setIcon(String icon) { this.icon = icon; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
    }
}
