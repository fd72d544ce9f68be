/*
 * Wraps one DataBean holding a member's telephone; with no status or state field, callers can
 * judge the reply only by whether data and telephone are null.
 */
package org.dorretro.ym.module.volunteer.bean;

/**
 * A member's public details (member/memberInfoByMemberId).
 */
public class VolunteerMemberBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String telephone;

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }
    }
}
