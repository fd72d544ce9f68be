/*
 * Response envelope that pairs a code and a message with a RebellionTopicData payload.
 */
package org.dorretro.ym.module.rebellion.entity;

import java.io.Serializable;

public class RebellionTopicResponse implements Serializable {

    public String responseCode;
    public String msg;
    public RebellionTopicData data;
}
