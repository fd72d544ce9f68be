/*
 * Holds one response made of a message, a code string and a data block that groups tasks into four
 * lists. All four lists share one row type, DailyTypeTaskDatamapListBean, so a screen can render
 * any group with the same code and tell the groups apart only by which getter it called. Every
 * field is a plain mutable slot with no checks, and an unset list reads as null rather than empty.
 */
package org.dorretro.ym.module.union.bean;

import java.util.List;

/** The answer the union screens read as UnionAwardRule: only the fields they read. */
public class UnionAwardRule {
    private DataBean data;
    /**
     * Returned by getMsg alongside the code; it is kept as plain text and not interpreted here.
     */
    private String msg;
    private String responseCode;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    /**
     * Any of the four lists may be null when unset, so a caller looping over one must check it
     * first; a null list and an empty list reach the reader as different cases.
     */
    public static class DataBean {
        /**
         * Typed with the daily row class even though it is not the daily group; the same element
         * class is reused for every list below.
         */
        private List<DailyTypeTaskDatamapListBean> certificateTypeTaskDatamapList;
        private List<DailyTypeTaskDatamapListBean> dailyTypeTaskDatamapList;
        private List<DailyTypeTaskDatamapListBean> onceTypeTaskDatamapList;
        private List<DailyTypeTaskDatamapListBean> otherSystemDecideTaskDatamapList;

        public List<DailyTypeTaskDatamapListBean> getCertificateTypeTaskDatamapList() {
            return certificateTypeTaskDatamapList;
        }

        public void setCertificateTypeTaskDatamapList(List<DailyTypeTaskDatamapListBean> certificateTypeTaskDatamapList) {
            this.certificateTypeTaskDatamapList = certificateTypeTaskDatamapList;
        }

        public List<DailyTypeTaskDatamapListBean> getDailyTypeTaskDatamapList() {
            return dailyTypeTaskDatamapList;
        }

        public void setDailyTypeTaskDatamapList(List<DailyTypeTaskDatamapListBean> dailyTypeTaskDatamapList) {
            this.dailyTypeTaskDatamapList = dailyTypeTaskDatamapList;
        }

        public List<DailyTypeTaskDatamapListBean> getOnceTypeTaskDatamapList() {
            return onceTypeTaskDatamapList;
        }

        public void setOnceTypeTaskDatamapList(List<DailyTypeTaskDatamapListBean> onceTypeTaskDatamapList) {
            this.onceTypeTaskDatamapList = onceTypeTaskDatamapList;
        }

        public List<DailyTypeTaskDatamapListBean> getOtherSystemDecideTaskDatamapList() {
            return otherSystemDecideTaskDatamapList;
        }

        public void setOtherSystemDecideTaskDatamapList(List<DailyTypeTaskDatamapListBean> otherSystemDecideTaskDatamapList) {
            this.otherSystemDecideTaskDatamapList = otherSystemDecideTaskDatamapList;
        }

        /**
         * The one row type for all four task lists, reached from outside as
         * UnionAwardRule.DataBean.DailyTypeTaskDatamapListBean.
         */
        public static class DailyTypeTaskDatamapListBean {
            private String code;
            private String detailExplain;
            private String epointDescribe;
            /**
             * A primitive int, so a row whose id was never set reads as 0 rather than null; code
             * that treats 0 as a real id cannot tell the two apart.
             */
            private int id;
            /**
             * Completion is kept as text, not a boolean, so callers compare it against string
             * values instead of testing it directly.
             */
            private String isComplete;
            private String title;
            private String typeName;

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getDetailExplain() {
                return detailExplain;
            }

            public void setDetailExplain(String detailExplain) {
                this.detailExplain = detailExplain;
            }

            public String getEpointDescribe() {
                return epointDescribe;
            }

            public void setEpointDescribe(String epointDescribe) {
                this.epointDescribe = epointDescribe;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getIsComplete() {
                return isComplete;
            }

            public void setIsComplete(String isComplete) {
                this.isComplete = isComplete;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTypeName() {
                return typeName;
            }

            public void setTypeName(String typeName) {
                this.typeName = typeName;
            }
        }
    }
}
