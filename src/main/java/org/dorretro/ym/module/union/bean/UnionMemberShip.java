/*
 * Holds one response made of a code string and a data block with two lists, one of
 * WorkerCompanyUnionList rows and one of WorkerPersonUnionList rows. Only the two row classes
 * implement Serializable; the outer response and data classes do not, so a single row can go
 * through Java serialization on its own but the whole answer cannot. Every field is an unchecked
 * slot: numeric fields are primitives that read 0 when unset, and text fields read null.
 */
package org.dorretro.ym.module.union.bean;

import java.io.Serializable;
import java.util.List;

/** The answer the union screens read as UnionMemberShip: only the fields they read. */
public class UnionMemberShip {
    /**
     * Null until set; callers reach both lists through getData(), so a missing data block has to
     * be checked before either list.
     */
    private UnionMemberShipData data;
    private String responseCode;

    public UnionMemberShipData getData() {
        return data;
    }

    public void setData(UnionMemberShipData data) {
        this.data = data;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    /**
     * Not Serializable itself, unlike its two row classes, so writing this wrapper to an
     * ObjectOutputStream throws NotSerializableException while each row on its own can be written.
     */
    public static class UnionMemberShipData {
        /**
         * The two lists are set and read separately; nothing in this class links a company row to
         * a person row or keeps their sizes in step.
         */
        private List<WorkerCompanyUnionList> workerCompanyUnionList;
        private List<WorkerPersonUnionList> workerPersonUnionList;

        public List<WorkerCompanyUnionList> getWorkerCompanyUnionList() {
            return workerCompanyUnionList;
        }

        public void setWorkerCompanyUnionList(List<WorkerCompanyUnionList> workerCompanyUnionList) {
            this.workerCompanyUnionList = workerCompanyUnionList;
        }

        public List<WorkerPersonUnionList> getWorkerPersonUnionList() {
            return workerPersonUnionList;
        }

        public void setWorkerPersonUnionList(List<WorkerPersonUnionList> workerPersonUnionList) {
            this.workerPersonUnionList = workerPersonUnionList;
        }

        /**
         * Every field of this row is a primitive or a String, so Java serialization of a row needs
         * no extra work.
         */
        public static class WorkerCompanyUnionList implements Serializable {
            private String businessLicense;
            /**
             * Kept as an int code with no named constants here, so the meaning of each value lives
             * wherever it is compared; an unset row reads 0.
             */
            private int checkUp;
            private String companyName;
            private String contactName;
            private String contactTel;
            /**
             * Held as a long, unlike the text times in UnionMyHelp and UnionPoints records; it
             * reads 0 when never set.
             */
            private long createTime;
            private String creditCode;
            /**
             * Returned exactly as set and null when never set, so a screen showing it should guard
             * against null.
             */
            private String failReason;
            private int id;
            private String unionName;
            /**
             * Free text, as in the other records of this package, so matching it means string
             * comparison rather than an enum switch.
             */
            private String type;

            public String getBusinessLicense() {
                return businessLicense;
            }

            public void setBusinessLicense(String businessLicense) {
                this.businessLicense = businessLicense;
            }

            public int getCheckUp() {
                return checkUp;
            }

            public void setCheckUp(int checkUp) {
                this.checkUp = checkUp;
            }

            public String getCompanyName() {
                return companyName;
            }

            public void setCompanyName(String companyName) {
                this.companyName = companyName;
            }

            public String getContactName() {
                return contactName;
            }

            public void setContactName(String contactName) {
                this.contactName = contactName;
            }

            public String getContactTel() {
                return contactTel;
            }

            public void setContactTel(String contactTel) {
                this.contactTel = contactTel;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public String getCreditCode() {
                return creditCode;
            }

            public void setCreditCode(String creditCode) {
                this.creditCode = creditCode;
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

            public String getUnionName() {
                return unionName;
            }

            public void setUnionName(String unionName) {
                this.unionName = unionName;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }

        /**
         * Like the company row it is Serializable and holds only primitives and Strings, but it
         * declares its own checkUp, createTime, failReason, id and type fields rather than sharing
         * a base class with the company row.
         */
        public static class WorkerPersonUnionList implements Serializable {
            private int checkUp;
            private long createTime;
            private String curAddress;
            private String degree;
            private String edu;
            private String failReason;
            private String familyTies;
            private int id;
            /**
             * Kept as a String, not a number, so the text is kept exactly as set with no parsing.
             */
            private String idCard;
            private String name;
            private String nation;
            private String politics;
            private String residentCity;
            /**
             * An int code with no mapping defined in this class; an unset row reads 0, the same as
             * whatever 0 stands for, so the two cannot be told apart.
             */
            private int sex;
            private String specialities;
            /**
             * Kept as text with no format check; whatever was set is returned unchanged.
             */
            private String tel;
            /**
             * A second int alongside id; the two are stored independently and nothing here keeps
             * them consistent. Both read 0 when unset.
             */
            private int unionId;
            private String unionName;
            private String workResume;
            private String workUnit;
            /**
             * Shares its name with the company row's type field, but the two are separate fields
             * in separate classes, so a caller holding both kinds of rows reads each through its
             * own getter.
             */
            private String type;

            public int getCheckUp() {
                return checkUp;
            }

            public void setCheckUp(int checkUp) {
                this.checkUp = checkUp;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public String getCurAddress() {
                return curAddress;
            }

            public void setCurAddress(String curAddress) {
                this.curAddress = curAddress;
            }

            public String getDegree() {
                return degree;
            }

            public void setDegree(String degree) {
                this.degree = degree;
            }

            public String getEdu() {
                return edu;
            }

            public void setEdu(String edu) {
                this.edu = edu;
            }

            public String getFailReason() {
                return failReason;
            }

            public void setFailReason(String failReason) {
                this.failReason = failReason;
            }

            public String getFamilyTies() {
                return familyTies;
            }

            public void setFamilyTies(String familyTies) {
                this.familyTies = familyTies;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getIdCard() {
                return idCard;
            }

            public void setIdCard(String idCard) {
                this.idCard = idCard;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getNation() {
                return nation;
            }

            public void setNation(String nation) {
                this.nation = nation;
            }

            public String getPolitics() {
                return politics;
            }

            public void setPolitics(String politics) {
                this.politics = politics;
            }

            public String getResidentCity() {
                return residentCity;
            }

            public void setResidentCity(String residentCity) {
                this.residentCity = residentCity;
            }

            public int getSex() {
                return sex;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public String getSpecialities() {
                return specialities;
            }

            public void setSpecialities(String specialities) {
                this.specialities = specialities;
            }

            public String getTel() {
                return tel;
            }

            public void setTel(String tel) {
                this.tel = tel;
            }

            public int getUnionId() {
                return unionId;
            }

            public void setUnionId(int unionId) {
                this.unionId = unionId;
            }

            public String getUnionName() {
                return unionName;
            }

            public void setUnionName(String unionName) {
                this.unionName = unionName;
            }

            public String getWorkResume() {
                return workResume;
            }

            public void setWorkResume(String workResume) {
                this.workResume = workResume;
            }

            public String getWorkUnit() {
                return workUnit;
            }

            public void setWorkUnit(String workUnit) {
                this.workUnit = workUnit;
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
