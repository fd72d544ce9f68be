/*
 * Holds the logged-in member's identity, session ids, point and money balances and profile flags.
 */
package org.dorretro.ym.module.personal.entry;

import java.math.BigDecimal;

public class User {

    public int account;
    public String gradeName;
    public String macAddr;
    public Long memberId;
    public String nickName;
    /**
     * FindFragment treats an empty sid as logged out and posts it as the session parameter.
     */
    public String sid;
    public String telephone;
    public String trueName;

    public String pushSignAddr;
    public String alabaoSid;
    public int epoints;//积分
    /**
     * BigDecimal keeps money values exact; these fields can be null.
     */
    public BigDecimal availableMoney;
    public BigDecimal walletMoney;//钱包
    /**
     * Kept as Strings rather than booleans, so compare them against the values as they arrive.
     */
    public String isBind;
    public String isValidate;
    public String imgPath;

    /**
     * Boxed Long, so it may be null.
     */
    public Long loginStatus;
    public String loginName;
    public String errorMsg;

}
