/*
 * Wraps one DataBean with a signStatus String; with no status field, callers judge the reply by
 * whether data is null and compare signStatus with equals.
 */
package org.dorretro.ym.module.volunteer.bean;

/**
 * The member's sign-in state at a post (volunteerSign/volunteerSignStatus, volunteerSign/volunteerSign).
 */
public class VolunteerSign {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String signStatus;

        public String getSignStatus() {
            return signStatus;
        }

        public void setSignStatus(String signStatus) {
            this.signStatus = signStatus;
        }
    }
}
