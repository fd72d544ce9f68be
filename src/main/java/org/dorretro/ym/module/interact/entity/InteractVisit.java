/*
 * Topic and hint counts kept as strings with getters and setters, whereas InteractStatus holds
 * fields of the same names as ints.
 */
package org.dorretro.ym.module.interact.entity;

import java.io.Serializable;

public class InteractVisit implements Serializable {
    private String topicNum;
    private String topicHints;

    public String getTopicHints() {
        return topicHints;
    }

    public void setTopicHints(String topicHints) {
        this.topicHints = topicHints;
    }

    public String getTopicNum() {
        return topicNum;
    }

    public void setTopicNum(String topicNum) {
        this.topicNum = topicNum;
    }
}
