package org.dorretro.ym.module.shopmarket.logic.address.activity;

/**
 * 收货地址: the member's delivery addresses, as the personal centre and the food user page open them (no extras).
 * The shop's own address screen is not part of this project; the order screens' address list serves it.
 */
public class ListAddressActivity extends OrderListAddressActivity {
}
