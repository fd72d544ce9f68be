/*
 * Holds one response whose data is a list of records made only of five text fields. The epoint
 * amount and the obtain time are both strings, so totalling or ordering records means parsing each
 * value first.
 */
package org.dorretro.ym.module.union.bean;

import java.util.List;

/** The answer the union screens read as UnionPoints: only the fields they read. */
public class UnionPoints {
    private List<DataBean> data;
    private String responseCode;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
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
         * Kept as text, so summing rows holding "5" and "10" needs parsing to get 15; joining the
         * strings would give "510".
         */
        private String epoint;
        private String imgPath;
        /**
         * Text rather than a number, so ordering by it follows string order unless every value has
         * the same fixed-width format.
         */
        private String obtainTime;
        private String title;
        private String workerMemberName;

        public String getEpoint() {
            return epoint;
        }

        public void setEpoint(String epoint) {
            this.epoint = epoint;
        }

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public String getObtainTime() {
            return obtainTime;
        }

        public void setObtainTime(String obtainTime) {
            this.obtainTime = obtainTime;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getWorkerMemberName() {
            return workerMemberName;
        }

        public void setWorkerMemberName(String workerMemberName) {
            this.workerMemberName = workerMemberName;
        }
    }
}
