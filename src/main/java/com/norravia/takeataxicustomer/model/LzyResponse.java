/*
 * Generic response envelope: a numeric code, a message and a typed payload in obj, plus an untyped
 * other value and a success flag. The activities read the payload directly through
 * response.body().obj, and toString prints every field, which helps when logging.
 */
package com.norravia.takeataxicustomer.model;

import java.io.Serializable;

@SuppressWarnings("FieldCanBeLocal")
public class LzyResponse<T> implements Serializable {
    /**
     * Fixed value, so instances serialized earlier still deserialize after the class changes.
     */
    private static final long serialVersionUID = 5213230387175987834L;
    public int code;
    public String msg;
    public T obj;
    private Object other;
    private boolean success;

    @Override
    public String toString() {
        return "LzyResponse{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", obj=" + obj +
                ", other=" + other +
                ", success=" + success +
                '}';
    }

    public Object getOther() {
        return other;
    }

    public void setOther(Object other) {
        this.other = other;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
