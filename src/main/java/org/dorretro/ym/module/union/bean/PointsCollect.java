/*
 * Models a points summary reply: a response code and a message wrap a nested DataBean. The
 * DataBean holds one worker's values, such as epoint, epointLevel, totalRank, weekRank and
 * imgPath. Field names match the keys in the sample shape in the class comment, and every value,
 * ranks and points included, is held as a String. Callers read the code or message, then use
 * getData() for the detail, which is null until setData is called.
 */
package org.dorretro.ym.module.union.bean;

/**
 * 积分 汇总
 */
public class PointsCollect {

    /**
     * responseCode :
     * data : {"workerMemberName":"","totalRank":"","imgPath":"","epointLevel":"","epoint":"","workerName":"","weekRank":"","comeInWorkertime":""}
     * msg :
     */

    private String responseCode;
    /**
     * Nothing links data to responseCode, so either may be set without the other. Callers of
     * getData() should check it for null before reading DataBean fields.
     */
    private DataBean data;
    private String msg;

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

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

    /**
     * Declared static, so a DataBean can be created on its own with new PointsCollect.DataBean().
     * It holds no reference to an outer PointsCollect.
     */
    public static class DataBean {
        /**
         * workerMemberName :
         * totalRank :
         * imgPath :
         * epointLevel :
         * epoint :
         * workerName :
         * weekRank :
         * comeInWorkertime :
         */

        private String workerMemberName;
        private String totalRank;
        private String imgPath;
        private String epointLevel;
        /**
         * epoint and the ranks are strings, so sorting or arithmetic on them needs parsing first.
         * Compared as text, "10" sorts before "9".
         */
        private String epoint;
        private String workerName;
        private String weekRank;
        private String comeInWorkertime;

        public String getWeekRank() {
            return weekRank;
        }

        public void setWeekRank(String weekRank) {
            this.weekRank = weekRank;
        }

        public String getComeInWorkertime() {
            return comeInWorkertime;
        }

        public void setComeInWorkertime(String comeInWorkertime) {
            this.comeInWorkertime = comeInWorkertime;
        }

        public String getWorkerMemberName() {
            return workerMemberName;
        }

        public void setWorkerMemberName(String workerMemberName) {
            this.workerMemberName = workerMemberName;
        }

        public String getTotalRank() {
            return totalRank;
        }

        public void setTotalRank(String totalRank) {
            this.totalRank = totalRank;
        }

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public String getEpointLevel() {
            return epointLevel;
        }

        public void setEpointLevel(String epointLevel) {
            this.epointLevel = epointLevel;
        }

        public String getWorkerName() {
            return workerName;
        }

        public void setWorkerName(String workerName) {
            this.workerName = workerName;
        }

        public String getEpoint() {
            return epoint;
        }

        public void setEpoint(String epoint) {
            this.epoint = epoint;
        }
    }
}
