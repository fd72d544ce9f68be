/*
 * Holds one row of the NOTICE table for NoticeDao. Equality and hashing come from the row id
 * alone, so two objects loaded from the same row compare equal.
 */
package org.dorretro.greendao;

public class Notice {

    private Long id;
    private String title;
    private String body;
    private Long time;
    private Integer type;
    private Integer read;

    public Notice() {
    }

    public Notice(Long id) {
        this.id = id;
    }

    public Notice(Long id, String title, String body, Long time, Integer type, Integer read) {
        this.id = id;
        this.title = title;
        this.body = body;
        this.time = time;
        this.type = type;
        this.read = read;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getRead() {
        return read;
    }

    public void setRead(Integer read) {
        this.read = read;
    }

    /**
     * Same notice id.
     */
    @Override
    public boolean equals(Object obj) {
        // A notice whose id is null equals no notice; when both ids are 5, title, body and the
        // other fields are not compared at all.
        return obj instanceof Notice && id != null && id.equals(((Notice) obj).getId());
    }

    @Override
    public int hashCode() {
        // Hashes only the id, so it agrees with equals. Because NoticeDao sets the id on insert, a
        // notice's hash changes from 0 at that moment.
        return id != null ? id.hashCode() : 0;
    }
}
