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
        return Objects.equals(id, ((LiveProgramme)o).id) &&
                programDate.equals(((LiveProgramme) o).programDate) &&
                programTime.equals(((LiveProgramme) o).programTime);
    }
}
