/*
 * Groups the phone, source code and MAC address sent for registration.
 */
package org.dorretro.ym.module.personal.entry;

public class RegistBean {

    public String phone;
    public String sourceCode;
    public String macAddr;

    /**
     * Sets all three fields directly, so any of them may be null.
     */
    public RegistBean(String phone, String sourceCode, String macAddr) {
        this.phone = phone;
        this.sourceCode = sourceCode;
        this.macAddr = macAddr;
    }
}
