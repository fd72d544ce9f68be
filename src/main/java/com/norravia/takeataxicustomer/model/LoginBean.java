/*
 * Carries the guest fields read from the server's login answer. It has getters only, so the values
 * are set solely when the JSON is read.
 */
package com.norravia.takeataxicustomer.model;

/**
 * The signed-in guest as the server returns it.
 */
public class LoginBean {
    private String id;
    private String guestPhone;
    private String guestPhoneStar;
    private String lastLoginTime;

    public String getId() {
        return id;
    }

    public String getGuestPhone() {
        return guestPhone;
    }

    public String getGuestPhoneStar() {
        return guestPhoneStar;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }
}
