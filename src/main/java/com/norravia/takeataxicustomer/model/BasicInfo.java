/*
 * Getter and setter holder for three URL strings and a telephone string. Nothing here checks or
 * derives values, so each getter returns exactly what its setter last received, or null if it was
 * never set.
 */
package com.norravia.takeataxicustomer.model;

public class BasicInfo {
    private String serverUrl;
    private String aboutUrl;
    private String protocolUrl;
    private String telePhone;

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getAboutUrl() {
        return aboutUrl;
    }

    public void setAboutUrl(String aboutUrl) {
        this.aboutUrl = aboutUrl;
    }

    public String getProtocolUrl() {
        return protocolUrl;
    }

    public void setProtocolUrl(String protocolUrl) {
        this.protocolUrl = protocolUrl;
    }

    public String getTelePhone() {
        return telePhone;
    }

    public void setTelePhone(String telePhone) {
        this.telePhone = telePhone;
    }
}
