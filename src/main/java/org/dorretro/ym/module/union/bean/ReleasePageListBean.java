/*
 * Models a list answer of activities in three levels: the outer class holds a DataBean, DataBean
 * holds a List of ListBean, and each ListBean describes one activity. Unlike the other wrappers in
 * this package that declare their own fields, it has no responseCode, so success has to be judged
 * from data alone. Only ListBean is Serializable, so a single activity can be serialized but the
 * page and the wrapper cannot.
 */
package org.dorretro.ym.module.union.bean;

import java.io.Serializable;
import java.util.List;

/** The answer the union screens read as ReleasePageListBean: only the fields they read. */
public class ReleasePageListBean {
    /**
     * Stays null until setData runs, and the list inside DataBean can be null too, so a reader
     * reaching ListBean items must check both levels.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements Serializable {
            /**
             * activityCost, activityNumber and joinCount are ints, so they read 0 when never set
             * and cannot hold fractional values.
             */
            private int activityCost;
            /**
             * activityEnd, activityIssued and activityStart are Strings, and no date parsing
             * happens here, so ordering or comparing them depends on the format the readers
             * assume.
             */
            private String activityEnd;
            private String activityIssued;
            private int activityNumber;
            private String activityPlace;
            /**
             * activityReleaseId is a String, while the id fields of MyGradeListBean and
             * SettlementBean are ints, so it must be compared with equals rather than ==.
             */
            private String activityReleaseId;
            private String activityStart;
            private String activityTelephone;
            private String activityTitle;
            private String activityUrl;
            private int joinCount;
            private String label;
            private String type;

            public int getActivityCost() {
                return activityCost;
            }

            public void setActivityCost(int activityCost) {
                this.activityCost = activityCost;
            }

            public String getActivityEnd() {
                return activityEnd;
            }

            public void setActivityEnd(String activityEnd) {
                this.activityEnd = activityEnd;
            }

            public String getActivityIssued() {
                return activityIssued;
            }

            public void setActivityIssued(String activityIssued) {
                this.activityIssued = activityIssued;
            }

            public int getActivityNumber() {
                return activityNumber;
            }

            public void setActivityNumber(int activityNumber) {
                this.activityNumber = activityNumber;
            }

            public String getActivityPlace() {
                return activityPlace;
            }

            public void setActivityPlace(String activityPlace) {
                this.activityPlace = activityPlace;
            }

            public String getActivityReleaseId() {
                return activityReleaseId;
            }

            public void setActivityReleaseId(String activityReleaseId) {
                this.activityReleaseId = activityReleaseId;
            }

            public String getActivityStart() {
                return activityStart;
            }

            public void setActivityStart(String activityStart) {
                this.activityStart = activityStart;
            }

            public String getActivityTelephone() {
                return activityTelephone;
            }

            public void setActivityTelephone(String activityTelephone) {
                this.activityTelephone = activityTelephone;
            }

            public String getActivityTitle() {
                return activityTitle;
            }

            public void setActivityTitle(String activityTitle) {
                this.activityTitle = activityTitle;
            }

            public String getActivityUrl() {
                return activityUrl;
            }

            public void setActivityUrl(String activityUrl) {
                this.activityUrl = activityUrl;
            }

            public int getJoinCount() {
                return joinCount;
            }

            public void setJoinCount(int joinCount) {
                this.joinCount = joinCount;
            }

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
