/*
 * Wraps a MyCommentData page in a response envelope of a status code and a message.
 */
package org.dorretro.ym.module.personal.entry;

import java.io.Serializable;

public class MyCommentResponse implements Serializable {

    public String responseCode;
    public String msg;
    public MyCommentData data;
}
