/*
 * Pairs a report category's numeric id with its display name through plain getters and setters,
 * and is serializable.
 */
package org.dorretro.ym.module.rebellion.entity;

import java.io.Serializable;

/**
 * 爆料分类：一页爆料的id和标题
 */
public class RebellionTypeEntity implements Serializable {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
