/*
 * Holds a response reached through two nested levels, data and then union, before its note and
 * status strings; unlike the other union answers here, it has no response code field.
 */
package org.dorretro.ym.module.union.bean;

import java.util.List;

/** The answer the union screens read as UnionStatusBean: only the fields they read. */
public class UnionStatusBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private UnionBean union;

        public UnionBean getUnion() {
            return union;
        }

        public void setUnion(UnionBean union) {
            this.union = union;
        }

        public static class UnionBean {
            private String note;
            /**
             * Reaching the status means calling getData().getUnion().getStatus(); any level left
             * unset is null and throws a NullPointerException on the next call, so each step needs
             * a check.
             */
            private String status;

            public String getNote() {
                return note;
            }

            public void setNote(String note) {
                this.note = note;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }
    }
}
