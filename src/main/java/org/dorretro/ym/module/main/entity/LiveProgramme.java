/*
 * Schedule entry whose identity is only id, programDate and programTime. Entries that match on
 * these three are equal in sets and maps even if names differ, and Objects.equals treats two null
 * fields as equal.
 */
package org.dorretro.ym.module.main.entity;

import java.io.Serializable;
import java.util.Objects;

public class LiveProgramme implements Serializable {
    public Long id;
    public Long channelId;//频道ID
    public String programName;//节目名称
    public String programTime;
    public String programIntroduce;//节目简介
    public String programDate;
    public int type;
    //重写equals
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LiveProgramme)) return false;
        return Objects.equals(id, ((LiveProgramme)o).id) &&
                Objects.equals(programDate, ((LiveProgramme) o).programDate) &&
                Objects.equals(programTime, ((LiveProgramme) o).programTime);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, keeping the two consistent.
        return Objects.hash(id, programDate, programTime);
    }
}
