/*
 * Reply list response: a status code, a message and one page of replies.
 */
package org.dorretro.ym.module.interact.entity;

import java.io.Serializable;

/**
 * 互动回复
 */
public class InteractReplyResponse implements Serializable{
    public String responseCode;
    public String msg;
    public InteractReplyData data;
}
