/*
 * Holds a list answer as a success flag and a data part whose items are group summaries. Each
 * summary has an int id, photo, title, volunteer count and service duration, and the last two stay
 * as text.
 */
package org.dorretro.ym.module.volunteer.bean;

import java.util.List;

/**
 * A page of volunteer groups (group/list).
 */
public class GroupListBean {
    /**
     * False by default, so a list read without the flag looks like a failure.
     */
    private boolean state;
    private DataBean data;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Can be null as well as empty, so a caller iterating it checks for null first.
         */
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public static class ItemsBean {
            /**
             * A primitive int, so an item without an id reads as 0.
             */
            private int groupId;
            private String groupPhoto;
            private String groupTitle;
            private String groupVolunteerNumber;
            /**
             * Duration kept as text, with no unit fixed by this class.
             */
            private String serviceDuration;

            public int getGroupId() {
                return groupId;
            }

            public void setGroupId(int groupId) {
                this.groupId = groupId;
            }

            public String getGroupPhoto() {
                return groupPhoto;
            }

            public void setGroupPhoto(String groupPhoto) {
                this.groupPhoto = groupPhoto;
            }

            public String getGroupTitle() {
                return groupTitle;
            }

            public void setGroupTitle(String groupTitle) {
                this.groupTitle = groupTitle;
            }

            public String getGroupVolunteerNumber() {
                return groupVolunteerNumber;
            }

            public void setGroupVolunteerNumber(String groupVolunteerNumber) {
                this.groupVolunteerNumber = groupVolunteerNumber;
            }

            public String getServiceDuration() {
                return serviceDuration;
            }

            public void setServiceDuration(String serviceDuration) {
                this.serviceDuration = serviceDuration;
            }
        }
    }
}
