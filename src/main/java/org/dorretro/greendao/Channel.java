/*
 * Plain data holder for a channel row. Equality and hashing use only the class name, so id,
 * impact, newsNums and isshow never affect them.
 */
package org.dorretro.greendao;

public class Channel {

    private Long id;
    private String className;
    private Integer impact;
    private Integer newsNums;
    private String isshow;

    public Channel() {
    }

    /**
     * Only the id is set here; the other fields stay null until their setters run.
     */
    public Channel(Long id) {
        this.id = id;
    }

    public Channel(Long id, String className, Integer impact, Integer newsNums, String isshow) {
        this.id = id;
        this.className = className;
        this.impact = impact;
        this.newsNums = newsNums;
        this.isshow = isshow;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public Integer getImpact() {
        return impact;
    }

    public void setImpact(Integer impact) {
        this.impact = impact;
    }

    public Integer getNewsNums() {
        return newsNums;
    }

    public void setNewsNums(Integer newsNums) {
        this.newsNums = newsNums;
    }

    public String getIsshow() {
        return isshow;
    }

    public void setIsshow(String isshow) {
        this.isshow = isshow;
    }

    @Override
    public boolean equals(Object obj) {
        // Equal when obj is a Channel with the same class name; hashCode matches,
        // so hashed sets dedupe by name.
        if (this == obj) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false; a subclass instance with
        // the same name still counts as equal.
        if (!(obj instanceof Channel)) {
            return false;
        }
        String otherName = ((Channel) obj).getClassName();
        // Two channels with null names are equal, and so are channels with ids 1 and 2 that are
        // both named "Sports".
        return getClassName() == null ? otherName == null : getClassName().equals(otherName);
    }

    @Override
    public int hashCode() {
        // A null name hashes to 0, which matches equals treating all null names as one.
        return getClassName() == null ? 0 : getClassName().hashCode();
    }

}
