/*
 * Receives a result of type T with a flag saying whether it succeeded.
 */
package org.dorretro.ym.module.shopmarket.common.utils.httputil;

public interface DataCallback<T> {
    public void processData(T data, boolean success);
}
