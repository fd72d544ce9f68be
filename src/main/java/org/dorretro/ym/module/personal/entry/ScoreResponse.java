/*
 * Wraps a list of Score entries in a response envelope.
 */
package org.dorretro.ym.module.personal.entry;

import java.io.Serializable;
import java.util.List;

public class ScoreResponse implements Serializable{
    public String responseCode;
    public String msg;
    /**
     * May be null or empty when the request returns no entries.
     */
    public List<Score> data;
}
