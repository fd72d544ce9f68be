package org.dorretro.ym.module.shopmarket.logic.address.activity;

/**
 * 收货地址: the member's delivery addresses, as the personal centre and the food user page open them (no extras).
 * The shop's own address screen is missing from the first commit; the order screens' address list serves it.
 */
public class ListAddressActivity extends OrderListAddressActivity {
}
