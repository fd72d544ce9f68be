/*
 * Wraps one answer: a responseCode plus a DataBean holding a List of MainBanner and a List of
 * News, both entity types from org.dorretro.greendao.
 */
package org.dorretro.ym.module.union.bean;

import java.util.List;

import org.dorretro.greendao.MainBanner;
import org.dorretro.greendao.News;

/**
 * 维权首页 (legal/v1/legalHomeList): the banners and one page of the rights-protection news.
 */
public class ProtectRight {
    private DataBean data;
    private String responseCode;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public static class DataBean {
        /**
         * Both lists stay null until their setters run. The getters return the stored references,
         * so a reader that modifies a returned list modifies this bean's data.
         */
        private List<MainBanner> bannerList;
        private List<News> newsList;

        public List<MainBanner> getBannerList() {
            return bannerList;
        }

        public void setBannerList(List<MainBanner> bannerList) {
            this.bannerList = bannerList;
        }

        public List<News> getNewsList() {
            return newsList;
        }

        public void setNewsList(List<News> newsList) {
            this.newsList = newsList;
        }
    }
}
