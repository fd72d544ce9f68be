package org.dorretro.ym.module.news.entitiy;

import java.io.Serializable;

/**
 * One video-on-demand channel (a tab); the list is also kept as JSON in the "on_demand_model"
 * preferences, so it has setters for the parser.
 */
public class OnDemandItemEntity implements Serializable {
    private int id;
    private String typeName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
