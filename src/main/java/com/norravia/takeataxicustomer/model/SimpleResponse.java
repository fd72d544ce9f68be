/*
 * Holds an answer that has only a code, a message and a success flag, and can turn itself into an
 * LzyResponse for code that expects one.
 */
package com.norravia.takeataxicustomer.model;

import java.io.Serializable;

/**
 * An answer without a payload; read for LzyResponse<Void>.
 */
public class SimpleResponse implements Serializable {
    public int code;
    public String msg;
    public boolean success;

    /**
     * Copies code, msg and success into a fresh LzyResponse. Nothing else on it is set.
     */
    public LzyResponse toLzyResponse() {
        LzyResponse lzyResponse = new LzyResponse();
        lzyResponse.code = code;
        lzyResponse.msg = msg;
        lzyResponse.setSuccess(success);
        return lzyResponse;
    }
}
