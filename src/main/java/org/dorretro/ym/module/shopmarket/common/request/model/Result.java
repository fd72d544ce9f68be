/*
 * The outer envelope of each reply. data stays a JSON string for a second parse.
 */
package org.dorretro.ym.module.shopmarket.common.request.model;

/**
 * 服务器返回的外层：responseCode为"0"表示成功，data为业务数据的JSON原文。
 */
public class Result {
    public String responseCode;
    public String msg;
    public String data;
}
