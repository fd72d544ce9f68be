/*
 * Holds one hobby entry. There are no setters for id and name, so they are fixed when the object
 * is built. Only the selected flag can change afterwards.
 */
package org.dorretro.ym.module.union.bean;

/**
 * 一项兴趣爱好标签：字典值、名称、是否选中。
 */
public class HobbyBean {

    private int id;
    private String name;
    private boolean selected;

    public HobbyBean(int id, String name, boolean selected) {
        this.id = id;
        this.name = name;
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
