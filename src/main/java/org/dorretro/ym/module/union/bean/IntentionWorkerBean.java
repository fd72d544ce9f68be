/*
 * Nests a reply in three levels. The outer object wraps one DataBean, which carries a success flag
 * and a list of ListBean entries. Each entry carries its own fields plus one
 * SelectionConditionBean. Every level implements Serializable, so a whole tree can go through Java
 * serialization as long as the List implementation stored in it is serializable too. All getters
 * hand back the stored references, so changing a returned list or condition object changes this
 * bean.
 */
package org.dorretro.ym.module.union.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 交友匹配列表：每个对象的资料和他的择偶条件。
 */
public class IntentionWorkerBean implements Serializable {

    /**
     * Stays null until setData is called, so a chain such as getData().getList() throws
     * NullPointerException on a bean that was never filled.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * Primitive, so a bean whose flag was never set reads false rather than null.
         */
        private boolean success;
        /**
         * Null when never set, which is a different state from an empty list, so code walking the
         * entries has to check for null before iterating.
         */
        private List<ListBean> list;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One listed person with their own conditions attached. Every int field defaults to 0 when
         * not set, so a real 0 cannot be told apart from an absent value.
         */
        public static class ListBean implements Serializable {
            private int workerId;
            private String name;
            /**
             * Held as an int code; the values it may take are not defined in this class.
             */
            private int sex;
            private String csrq;
            private String hkd;
            private String gzd;
            private int mz;
            private int xl;
            /**
             * ysr, sg and tz are int here but String in SelectionConditionBean, so copying between
             * the two needs a conversion. Parsing a String that is empty or not numeric with
             * Integer.parseInt throws NumberFormatException.
             */
            private int ysr;
            private int sg;
            private int tz;
            private int hy;
            private String zn;
            private String fw;
            private String xq;
            /**
             * Kept as a plain String; nothing here checks that it is non-null or well formed
             * before use.
             */
            private String zpUrl;
            /**
             * Null when never set, so readers must check it before calling its getters.
             */
            private SelectionConditionBean selectionCondition;

            public int getWorkerId() {
                return workerId;
            }

            public void setWorkerId(int workerId) {
                this.workerId = workerId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getSex() {
                return sex;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public String getCsrq() {
                return csrq;
            }

            public void setCsrq(String csrq) {
                this.csrq = csrq;
            }

            public String getHkd() {
                return hkd;
            }

            public void setHkd(String hkd) {
                this.hkd = hkd;
            }

            public String getGzd() {
                return gzd;
            }

            public void setGzd(String gzd) {
                this.gzd = gzd;
            }

            public int getMz() {
                return mz;
            }

            public void setMz(int mz) {
                this.mz = mz;
            }

            public int getXl() {
                return xl;
            }

            public void setXl(int xl) {
                this.xl = xl;
            }

            public int getYsr() {
                return ysr;
            }

            public void setYsr(int ysr) {
                this.ysr = ysr;
            }

            public int getSg() {
                return sg;
            }

            public void setSg(int sg) {
                this.sg = sg;
            }

            public int getTz() {
                return tz;
            }

            public void setTz(int tz) {
                this.tz = tz;
            }

            public int getHy() {
                return hy;
            }

            public void setHy(int hy) {
                this.hy = hy;
            }

            public String getZn() {
                return zn;
            }

            public void setZn(String zn) {
                this.zn = zn;
            }

            public String getFw() {
                return fw;
            }

            public void setFw(String fw) {
                this.fw = fw;
            }

            public String getXq() {
                return xq;
            }

            public void setXq(String xq) {
                this.xq = xq;
            }

            public String getZpUrl() {
                return zpUrl;
            }

            public void setZpUrl(String zpUrl) {
                this.zpUrl = zpUrl;
            }

            public SelectionConditionBean getSelectionCondition() {
                return selectionCondition;
            }

            public void setSelectionCondition(SelectionConditionBean selectionCondition) {
                this.selectionCondition = selectionCondition;
            }

            /**
             * Shares some field names with ListBean, but the types differ: mz, xl and hy stay int
             * while ysr, sg and tz become String. It also has no workerId, name, sex, hkd, gzd, xq
             * or zpUrl fields.
             */
            public static class SelectionConditionBean implements Serializable {
                private String csrq;
                private int mz;
                private int xl;
                /**
                 * As a String this can hold values an int cannot, such as an empty value, and when
                 * unset it reads null rather than 0.
                 */
                private String ysr;
                private String sg;
                private String tz;
                private String zn;
                private String fw;
                /**
                 * Unlike the String fields beside it, an unset hy reads 0 rather than null.
                 */
                private int hy;

                public String getCsrq() {
                    return csrq;
                }

                public void setCsrq(String csrq) {
                    this.csrq = csrq;
                }

                public int getMz() {
                    return mz;
                }

                public void setMz(int mz) {
                    this.mz = mz;
                }

                public int getXl() {
                    return xl;
                }

                public void setXl(int xl) {
                    this.xl = xl;
                }

                public String getYsr() {
                    return ysr;
                }

                public void setYsr(String ysr) {
                    this.ysr = ysr;
                }

                public String getSg() {
                    return sg;
                }

                public void setSg(String sg) {
                    this.sg = sg;
                }

                public String getTz() {
                    return tz;
                }

                public void setTz(String tz) {
                    this.tz = tz;
                }

                public String getZn() {
                    return zn;
                }

                public void setZn(String zn) {
                    this.zn = zn;
                }

                public String getFw() {
                    return fw;
                }

                public void setFw(String fw) {
                    this.fw = fw;
                }

                public int getHy() {
                    return hy;
                }

                public void setHy(int hy) {
                    this.hy = hy;
                }
            }
        }
    }
}
