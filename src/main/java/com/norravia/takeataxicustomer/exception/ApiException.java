/*
 * Unchecked exception that carries a numeric result code with its message, built either from a
 * code and text or by wrapping another throwable.
 */
package com.norravia.takeataxicustomer.exception;

/**
 * 错误捕获
 */
public class ApiException extends RuntimeException {
    public int code;
    public String message;

    public ApiException(int resultCode, String detailMessage) {
        super(detailMessage);
        this.message = detailMessage;
        this.code = resultCode;
    }

    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
        // Copies the wrapped throwable's message and prints its stack trace as soon as it is
        // built.
        this.message = throwable.getMessage();
        throwable.printStackTrace();
    }

}
