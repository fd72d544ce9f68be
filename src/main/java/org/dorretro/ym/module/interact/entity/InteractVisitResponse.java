/*
 * Response envelope for visit counts: a status code, a message and the totals.
 */
package org.dorretro.ym.module.interact.entity;

import java.io.Serializable;

/**
 * 互动浏览量返回
 */
public class InteractVisitResponse implements Serializable {
    public String responseCode;
    public String msg;
    public InteractTotal data;
}
