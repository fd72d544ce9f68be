/*
 * Holds one business channel row: a nullable database id, a class name and an impact value, read
 * and written through plain getters and setters.
 */
package org.dorretro.greendao;

public class BusinessChannel {

    private Long id;
    private String className;
    private Integer impact;

    public BusinessChannel() {
    }

    public BusinessChannel(Long id) {
        this.id = id;
    }

    public BusinessChannel(Long id, String className, Integer impact) {
        this.id = id;
        this.className = className;
        this.impact = impact;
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

    /**
     * Equality is by class name alone.
     */
    @Override
    public boolean equals(Object obj) {
        // Two objects with the same class name are equal even when their ids differ. A null class
        // name equals only the same instance.
        return obj == this || (obj instanceof BusinessChannel && className != null
                && className.equals(((BusinessChannel) obj).getClassName()));
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal class names give equal hashes, and a null name hashes to 0.
        return className != null ? className.hashCode() : 0;
    }
}
