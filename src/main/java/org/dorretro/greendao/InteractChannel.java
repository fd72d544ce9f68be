/*
 * Holds one interactive channel row: a nullable database id, a name and an impact value, with
 * plain getters and setters.
 */
package org.dorretro.greendao;

public class InteractChannel {

    private Long id;
    private String name;
    private Integer impact;

    public InteractChannel() {
    }

    public InteractChannel(Long id) {
        this.id = id;
    }

    public InteractChannel(Long id, String name, Integer impact) {
        this.id = id;
        this.name = name;
        this.impact = impact;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getImpact() {
        return impact;
    }

    public void setImpact(Integer impact) {
        this.impact = impact;
    }

    /**
     * Equality is by name alone.
     */
    @Override
    public boolean equals(Object obj) {
        // Equality goes by name only and ignores id and impact. With a null name, only the same
        // instance is equal.
        return obj == this || (obj instanceof InteractChannel && name != null && name.equals(((InteractChannel) obj).getName()));
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal names give equal hashes, and a null name hashes to 0.
        return name != null ? name.hashCode() : 0;
    }
}
