/*
 * Declares one shared string constant, mi, set to "300".
 */
package com.norravia.takeataxi.utils;

public interface Constant {
    public static final String mi = "300";
}
