/*
 * Holds three contact strings as plain public fields.
 */
package org.dorretro.ym.module.personal.entry;

public class FindCustomerService {

    public String qq;
    public String telephone;
    public String weixin;
}
