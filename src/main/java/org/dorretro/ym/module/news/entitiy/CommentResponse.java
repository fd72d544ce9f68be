/*
 * Response envelope carrying one CommentData page in data, plus responseCode and msg.
 */
package org.dorretro.ym.module.news.entitiy;

import java.io.Serializable;

public class CommentResponse implements Serializable {
    public String responseCode;
    public String msg;

    public CommentData data;
}
