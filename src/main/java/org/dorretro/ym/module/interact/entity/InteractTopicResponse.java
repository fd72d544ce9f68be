/*
 * Topic response: a status code, a message and a page of topics; the detail screen reads its first
 * topic.
 */
package org.dorretro.ym.module.interact.entity;

import java.io.Serializable;

public class InteractTopicResponse implements Serializable{
    public String responseCode;
    public String msg;
    public InteractTopicData data;
}
