/*
 * Holds a task's name, its points and a count, all as Strings.
 */
package org.dorretro.ym.module.personal.entry;

import java.io.Serializable;

public class TaskEntity implements Serializable{
    public String name;
    public String score;
    public String number;

    /**
     * Empty constructor, so the object can be created first and filled in field by field.
     */
    public TaskEntity(){}

    public TaskEntity(String name,String score,String number){
        this.name = name;
        this.score = score;
        this.number = number;
    }


}
