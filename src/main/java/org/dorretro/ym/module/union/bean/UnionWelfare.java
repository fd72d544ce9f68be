/*
 * Holds a union welfare response: a response code and one data part describing a card (name, short
 * text, banner image address, status and type) plus a list of recommended worker companies. Each
 * company entry carries its own id, name, address, banner and a begin and end time. All values are
 * kept as given, with strings for status, type and times, so any comparison or parsing is left to
 * whoever reads these objects.
 */
package org.dorretro.ym.module.union.bean;

import java.util.List;

/** The answer the union screens read as UnionWelfare: only the fields they read. */
public class UnionWelfare {
    /**
     * Stays null until setData is called; a missing data part is not replaced by an empty object.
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
        private String bannerUrl;
        private String cardName;
        private String simpleContent;
        /**
         * status and type are free strings here; no set of allowed values is checked in this
         * class.
         */
        private String status;
        /**
         * The list reference is stored as passed, so later changes to that list show through
         * getWorkerCompanyRecommendDtoList.
         */
        private List<WorkerCompanyRecommendDtoListBean> workerCompanyRecommendDtoList;
        private String type;

        public String getBannerUrl() {
            return bannerUrl;
        }

        public void setBannerUrl(String bannerUrl) {
            this.bannerUrl = bannerUrl;
        }

        public String getCardName() {
            return cardName;
        }

        public void setCardName(String cardName) {
            this.cardName = cardName;
        }

        public String getSimpleContent() {
            return simpleContent;
        }

        public void setSimpleContent(String simpleContent) {
            this.simpleContent = simpleContent;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public List<WorkerCompanyRecommendDtoListBean> getWorkerCompanyRecommendDtoList() {
            return workerCompanyRecommendDtoList;
        }

        public void setWorkerCompanyRecommendDtoList(List<WorkerCompanyRecommendDtoListBean> workerCompanyRecommendDtoList) {
            this.workerCompanyRecommendDtoList = workerCompanyRecommendDtoList;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * One recommended company; its bannerUrl is separate from the card-level bannerUrl in
         * DataBean.
         */
        public static class WorkerCompanyRecommendDtoListBean {
            private String address;
            private String bannerUrl;
            /**
             * beginTime and endTime stay text, so ordering them or checking that begin comes
             * before end needs parsing by the caller.
             */
            private String beginTime;
            private String companyName;
            private String endTime;
            /**
             * A primitive int, so an entry whose id was never set reads as 0 rather than null.
             */
            private int id;

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getBannerUrl() {
                return bannerUrl;
            }

            public void setBannerUrl(String bannerUrl) {
                this.bannerUrl = bannerUrl;
            }

            public String getBeginTime() {
                return beginTime;
            }

            public void setBeginTime(String beginTime) {
                this.beginTime = beginTime;
            }

            public String getCompanyName() {
                return companyName;
            }

            public void setCompanyName(String companyName) {
                this.companyName = companyName;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }
        }
    }
}
