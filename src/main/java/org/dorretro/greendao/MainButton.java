/*
 * Data holder for one MAIN_BUTTON row, filled and read by MainButtonDao, with identity rules of
 * its own. equalsId matches two buttons by nativeId alone, while equals also requires the same
 * name, icon, linkUrl and code. hashCode mixes the same five values, so equal buttons hash alike.
 * impact, show and id take no part in either comparison.
 */
package org.dorretro.greendao;

public class MainButton {

    private Long id;
    private Long nativeId;
    private String name;
    private String icon;
    private String linkUrl;
    private String code;
    private Integer impact;
    private Integer show;

    public MainButton() {
    }

    public MainButton(Long id) {
        this.id = id;
    }

    public MainButton(Long id, Long nativeId, String name, String icon, String linkUrl, String code, Integer impact, Integer show) {
        this.id = id;
        this.nativeId = nativeId;
        this.name = name;
        this.icon = icon;
        this.linkUrl = linkUrl;
        this.code = code;
        this.impact = impact;
        this.show = show;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getNativeId() {
        return nativeId;
    }

    public void setNativeId(Long nativeId) {
        this.nativeId = nativeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Integer getImpact() {
        return impact;
    }

    public void setImpact(Integer impact) {
        this.impact = impact;
    }

    public Integer getShow() {
        return show;
    }

    public void setShow(Integer show) {
        this.show = show;
    }

    /**
     * Same server button: the server id is kept as nativeId, while id is the local position.
     */
    public boolean equalsId(MainButton other) {
        // Identical references always match. Otherwise a null nativeId on this side never matches,
        // so two distinct buttons that both lack a nativeId are never equal.
        return other == this || (other != null && nativeId != null && nativeId.equals(other.getNativeId()));
    }

    /**
     * Same server button showing the same name, icon, link and code; a button the server changed
     * is not equal to its stored copy.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof MainButton)) {
            return false;
        }
        MainButton other = (MainButton) obj;
        // Example: two buttons that both have nativeId 7 and name "Home" but different icons give
        // equalsId true and equals false.
        return equalsId(other) && same(name, other.getName()) && same(icon, other.getIcon())
                && same(linkUrl, other.getLinkUrl()) && same(code, other.getCode());
    }

    @Override
    public int hashCode() {
        // Combines the fields with the usual multiplier of 31 in the order nativeId, name, icon,
        // linkUrl, code, using 0 for nulls. A button with all five fields null hashes to 0.
        int h = nativeId == null ? 0 : nativeId.hashCode();
        h = 31 * h + (name == null ? 0 : name.hashCode());
        h = 31 * h + (icon == null ? 0 : icon.hashCode());
        h = 31 * h + (linkUrl == null ? 0 : linkUrl.hashCode());
        return 31 * h + (code == null ? 0 : code.hashCode());
    }

    /**
     * Equality that tolerates null: two nulls are equal, and null never equals a non-null value.
     */
    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
