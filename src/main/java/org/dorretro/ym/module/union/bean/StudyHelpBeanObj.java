/*
 * Wraps a single-record answer: a responseCode plus one DataBean describing an application. The
 * DataBean holds mostly String fields, one int isReaded flag and a List of ResMapListBean entries,
 * each carrying resId, tag and url. No logic runs here: values go in through setters and come out
 * through getters. None of the three classes is Serializable, unlike the DataBean of
 * MyGradeListBean.
 */
package org.dorretro.ym.module.union.bean;

import java.util.List;

/** The answer the union screens read as StudyHelpBeanObj: only the fields they read. */
public class StudyHelpBeanObj {
    /**
     * Stays null until setData runs. Readers should check it first and then check resMapList
     * separately, since either may be null.
     */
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
        private String bankName;
        private String cardNumber;
        private String companyName;
        private String enrollInfo;
        private String enrollSchool;
        /**
         * examScore, income and monthIncome are Strings, so any arithmetic or comparison on them
         * needs parsing, which can fail on empty or non-numeric text.
         */
        private String examScore;
        /**
         * id is a String here while MyGradeListBean.DataBean.id is an int, so the two cannot be
         * compared or passed around interchangeably.
         */
        private String id;
        private String income;
        /**
         * isReaded is the only int in DataBean, so it reads 0 when never set, while every other
         * field reads null.
         */
        private int isReaded;
        private String monthIncome;
        private String name;
        private String population;
        private String relation;
        /**
         * resMapList is stored and returned as the same reference and may be null or empty. Each
         * ResMapListBean in it pairs an int resId with a tag and a url.
         */
        private List<ResMapListBean> resMapList;
        private String selfPayingCase;
        private String studentName;
        private String telephone;
        /**
         * workerNumber is a String, so any leading zeros are kept as given.
         */
        private String workerNumber;

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getCardNumber() {
            return cardNumber;
        }

        public void setCardNumber(String cardNumber) {
            this.cardNumber = cardNumber;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getEnrollInfo() {
            return enrollInfo;
        }

        public void setEnrollInfo(String enrollInfo) {
            this.enrollInfo = enrollInfo;
        }

        public String getEnrollSchool() {
            return enrollSchool;
        }

        public void setEnrollSchool(String enrollSchool) {
            this.enrollSchool = enrollSchool;
        }

        public String getExamScore() {
            return examScore;
        }

        public void setExamScore(String examScore) {
            this.examScore = examScore;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIncome() {
            return income;
        }

        public void setIncome(String income) {
            this.income = income;
        }

        public int getIsReaded() {
            return isReaded;
        }

        public void setIsReaded(int isReaded) {
            this.isReaded = isReaded;
        }

        public String getMonthIncome() {
            return monthIncome;
        }

        public void setMonthIncome(String monthIncome) {
            this.monthIncome = monthIncome;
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

        public List<ResMapListBean> getResMapList() {
            return resMapList;
        }

        public void setResMapList(List<ResMapListBean> resMapList) {
            this.resMapList = resMapList;
        }

        public String getSelfPayingCase() {
            return selfPayingCase;
        }

        public void setSelfPayingCase(String selfPayingCase) {
            this.selfPayingCase = selfPayingCase;
        }

        public String getStudentName() {
            return studentName;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getWorkerNumber() {
            return workerNumber;
        }

        public void setWorkerNumber(String workerNumber) {
            this.workerNumber = workerNumber;
        }

        /**
         * One entry of resMapList. tag is a free String, so any grouping of entries by tag is done
         * by the readers.
         */
        public static class ResMapListBean {
            /**
             * resId reads 0 when never set, so a missing id and an id of 0 look alike.
             */
            private int resId;
            private String tag;
            private String url;

            public int getResId() {
                return resId;
            }

            public void setResId(int resId) {
                this.resId = resId;
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
