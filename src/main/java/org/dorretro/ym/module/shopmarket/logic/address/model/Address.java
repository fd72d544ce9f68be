/*
 * Plain holder for one address: name, address text, phone and id, all strings.
 */
package org.dorretro.ym.module.shopmarket.logic.address.model;

public class Address {

	public String name;
	public String address;
	public String phone;
	public String id;
}
