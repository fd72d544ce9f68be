/*
 * Holds one response whose data is a list of records rather than a single object, each record
 * mixing int fields (id, status) with text fields. Nothing is parsed or validated: income,
 * population and createTime are kept as the strings that were set, so sorting or arithmetic on
 * them needs a conversion first.
 */
package org.dorretro.ym.module.union.bean;

import java.util.List;

/** The answer the union screens read as UnionMyHelp: only the fields they read. */
public class UnionMyHelp {
    /**
     * A list placed directly under data, so getData() returns the rows themselves; null when
     * unset.
     */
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
        private String companyName;
        /**
         * Text, unlike the long createTime in UnionMemberShip rows, so the two cannot be compared
         * without parsing.
         */
        private String createTime;
        private String failReason;
        private int id;
        /**
         * Held as a String, so string order differs from numeric order: for example "100" sorts
         * before "20".
         */
        private String income;
        private String name;
        private String population;
        private String relation;
        /**
         * An int code whose values are not named in this class; it reads 0 when unset.
         */
        private int status;
        private String studentName;

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getFailReason() {
            return failReason;
        }

        public void setFailReason(String failReason) {
            this.failReason = failReason;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getIncome() {
            return income;
        }

        public void setIncome(String income) {
            this.income = income;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPopulation() {
            return population;
        }

        public void setPopulation(String population) {
            this.population = population;
        }

        public String getRelation() {
            return relation;
        }

        public void setRelation(String relation) {
            this.relation = relation;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStudentName() {
            return studentName;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }
    }
}
