/*
 * Schedule payload: a weekday string, the current programme id, the full programme list and three
 * more per-day lists labelled in their field comments.
 */
package org.dorretro.ym.module.main.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class LiveProgrammeData implements Serializable {
    public String weekDays;//返回星期
    public Long currentProgramId;//当前节目ID
    public ArrayList<LiveProgramme> liveProgramList;//全部节目列表
    public ArrayList<LiveProgramme> liveProgramList1;//星期天
    public ArrayList<LiveProgramme> liveProgramList2;//今天+offset
    public ArrayList<LiveProgramme> liveProgramList3;//今天+offset+1
}
