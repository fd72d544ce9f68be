/*
 * Holds a list of joined projects: an int status code, then a DataBean whose items list has one
 * ItemsBean per project. Both sources named above fill the same shape, so code reading the bean
 * alone can't tell them apart. Unlike the other list beans, ItemsBean is not Serializable, so
 * items can't be passed on through Java serialization as they are.
 */
package org.dorretro.ym.module.volunteer.bean;

import java.util.List;

/**
 * The projects a volunteer has joined (volunteer/joined, volunteer/history); status 200 is success.
 */
public class VolunteerJoinBean {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public static class ItemsBean {
            private String address;
            private String groupTitle;
            private int projectId;
            /**
             * projectStatus is an int here but a String in VolunteerProjectBean items, so
             * comparing the two needs conversion, e.g. 1 against "1".
             */
            private int projectStatus;
            private String projectTitle;
            /**
             * serviceTime is an int, 0 until set; this bean states no unit for it.
             */
            private int serviceTime;

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getGroupTitle() {
                return groupTitle;
            }

            public void setGroupTitle(String groupTitle) {
                this.groupTitle = groupTitle;
            }

            public int getProjectId() {
                return projectId;
            }

            public void setProjectId(int projectId) {
                this.projectId = projectId;
            }

            public int getProjectStatus() {
                return projectStatus;
            }

            public void setProjectStatus(int projectStatus) {
                this.projectStatus = projectStatus;
            }

            public String getProjectTitle() {
                return projectTitle;
            }

            public void setProjectTitle(String projectTitle) {
                this.projectTitle = projectTitle;
            }

            public int getServiceTime() {
                return serviceTime;
            }

            public void setServiceTime(int serviceTime) {
                this.serviceTime = serviceTime;
            }
        }
    }
}
