/*
 * Pairs an integer versionCode with the updateUrl text for it.
 */
package com.norravia.takeataxi.bean;

public class VersionInfo {
    public int versionCode;
    public String updateUrl;


}
