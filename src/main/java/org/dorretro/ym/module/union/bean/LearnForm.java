/*
 * Wraps a responseCode and one DataBean, which holds a list of per-day entries, two summary
 * objects and a type string. Each per-day entry pairs a date with an epoint value, both kept as
 * text. The seven-day and total summaries carry the same four text fields: answer, comment, other
 * and read. None of these classes implement Serializable, and every getter returns the stored
 * reference, so a caller that edits a returned list changes this bean.
 */
package org.dorretro.ym.module.union.bean;

import java.util.List;

/** The answer the union screens read as LearnForm: only the fields they read. */
public class LearnForm {
    private DataBean data;
    /**
     * Kept as a String, so checking it against an expected code needs equals rather than ==.
     */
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
         * Null until set. Entries stay in the order they were stored, since nothing here sorts
         * them by date.
         */
        private List<EveryDayDatamapListBean> everyDayDatamapList;
        private SevenDayEpointDateMapBean sevenDayEpointDateMap;
        private TotalEpointDateMapBean totalEpointDateMap;
        private String type;

        public List<EveryDayDatamapListBean> getEveryDayDatamapList() {
            return everyDayDatamapList;
        }

        public void setEveryDayDatamapList(List<EveryDayDatamapListBean> everyDayDatamapList) {
            this.everyDayDatamapList = everyDayDatamapList;
        }

        public SevenDayEpointDateMapBean getSevenDayEpointDateMap() {
            return sevenDayEpointDateMap;
        }

        public void setSevenDayEpointDateMap(SevenDayEpointDateMapBean sevenDayEpointDateMap) {
            this.sevenDayEpointDateMap = sevenDayEpointDateMap;
        }

        public TotalEpointDateMapBean getTotalEpointDateMap() {
            return totalEpointDateMap;
        }

        public void setTotalEpointDateMap(TotalEpointDateMapBean totalEpointDateMap) {
            this.totalEpointDateMap = totalEpointDateMap;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Both date and epoint are Strings, so summing or charting epoint means parsing it first.
         * Integer.parseInt or Double.parseDouble throw NumberFormatException on an empty or
         * non-numeric value.
         */
        public static class EveryDayDatamapListBean {
            private String date;
            private String epoint;

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public String getEpoint() {
                return epoint;
            }

            public void setEpoint(String epoint) {
                this.epoint = epoint;
            }
        }

        /**
         * Has the same four fields as TotalEpointDateMapBean but is a separate type. One cannot be
         * passed where the other is expected, so code that handles both must be written for each
         * or copy field by field.
         */
        public static class SevenDayEpointDateMapBean {
            private String answer;
            private String comment;
            private String other;
            private String read;

            public String getAnswer() {
                return answer;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }

            public String getComment() {
                return comment;
            }

            public void setComment(String comment) {
                this.comment = comment;
            }

            public String getOther() {
                return other;
            }

            public void setOther(String other) {
                this.other = other;
            }

            public String getRead() {
                return read;
            }

            public void setRead(String read) {
                this.read = read;
            }
        }

        public static class TotalEpointDateMapBean {
            private String answer;
            private String comment;
            private String other;
            /**
             * Like the other three fields, an unset value reads null, and string concatenation
             * would print it as the word null.
             */
            private String read;

            public String getAnswer() {
                return answer;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }

            public String getComment() {
                return comment;
            }

            public void setComment(String comment) {
                this.comment = comment;
            }

            public String getOther() {
                return other;
            }

            public void setOther(String other) {
                this.other = other;
            }

            public String getRead() {
                return read;
            }

            public void setRead(String read) {
                this.read = read;
            }
        }
    }
}
