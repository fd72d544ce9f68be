package org.dorretro.ym.module.shopmarket.common.base.service;

/**
 * 业务Service(如支付)的基类。
 */
public abstract class BaseServices {
}
