/*
 * Holds one response made of a code string and a data block carrying two lists: banners typed as
 * the imported MainBanner, and news entries typed as the nested UnionNews. Getters hand back the
 * stored list references themselves, so a caller that changes a returned list changes the list
 * held here.
 */
package org.dorretro.ym.module.union.bean;

import java.util.List;

import org.dorretro.greendao.MainBanner;

/** The answer the union screens read as UnionHome: only the fields they read. */
public class UnionHome {
    private HomeData data;
    private String responseCode;

    public HomeData getData() {
        return data;
    }

    public void setData(HomeData data) {
        this.data = data;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public static class HomeData {
        private List<MainBanner> banner;
        /**
         * Written as HomeData.UnionNews though the class is nested in HomeData itself; both
         * spellings name the same type.
         */
        private List<HomeData.UnionNews> newsMapList;

        public List<MainBanner> getBanner() {
            return banner;
        }

        public void setBanner(List<MainBanner> banner) {
            this.banner = banner;
        }

        public List<HomeData.UnionNews> getNewsMapList() {
            return newsMapList;
        }

        public void setNewsMapList(List<HomeData.UnionNews> newsMapList) {
            this.newsMapList = newsMapList;
        }

        public static class UnionNews {
            /**
             * Reads 0 when never set, being a primitive int.
             */
            private int classId;
            private String className;

            public int getClassId() {
                return classId;
            }

            public void setClassId(int classId) {
                this.classId = classId;
            }

            public String getClassName() {
                return className;
            }

            public void setClassName(String className) {
                this.className = className;
            }
        }
    }
}
