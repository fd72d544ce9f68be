/*
 * Wraps one answer: a responseCode plus a DataBean with two int fields, evenDay and isComplete,
 * that are set and read through plain accessors.
 */
package org.dorretro.ym.module.union.bean;

import java.util.List;

/** The answer the union screens read as TaskInfoBean: only the fields they read. */
public class TaskInfoBean {
    private String responseCode;
    private DataBean data;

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

    public static class DataBean {
        /**
         * Both ints read 0 when never set, so an absent value and a value sent as 0 look the same
         * to readers.
         */
        private int evenDay;
        private int isComplete;

        public int getEvenDay() {
            return evenDay;
        }

        public void setEvenDay(int evenDay) {
            this.evenDay = evenDay;
        }

        public int getIsComplete() {
            return isComplete;
        }

        public void setIsComplete(int isComplete) {
            this.isComplete = isComplete;
        }
    }
}
