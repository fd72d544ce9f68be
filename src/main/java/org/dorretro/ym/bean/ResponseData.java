package org.dorretro.ym.bean;

import java.io.Serializable;

/**
 * Server envelope whose data is a plain string (e.g. the address of an uploaded image).
 */
public class ResponseData implements Serializable {

    private String responseCode;
    private String msg;
    private String data;

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
