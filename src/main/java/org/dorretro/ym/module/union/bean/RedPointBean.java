/*
 * Wraps one answer: a responseCode plus a DataBean with two int fields, claimMessageRead and
 * sysMessageRead, that are set and read through plain accessors.
 */
package org.dorretro.ym.module.union.bean;

import java.util.List;

/** The answer the union screens read as RedPointBean: only the fields they read. */
public class RedPointBean {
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
         * Both ints read 0 when never set, so a missing field looks the same as a value sent as 0.
         */
        private int claimMessageRead;
        private int sysMessageRead;

        public int getClaimMessageRead() {
            return claimMessageRead;
        }

        public void setClaimMessageRead(int claimMessageRead) {
            this.claimMessageRead = claimMessageRead;
        }

        public int getSysMessageRead() {
            return sysMessageRead;
        }

        public void setSysMessageRead(int sysMessageRead) {
            this.sysMessageRead = sysMessageRead;
        }
    }
}
