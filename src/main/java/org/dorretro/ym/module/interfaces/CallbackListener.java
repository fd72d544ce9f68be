/*
 * Three-step callback: a code event, success with a typed data bean, or an error.
 */
package org.dorretro.ym.module.interfaces;

import org.dorretro.ym.module.union.bean.PersonalUnionInfo;

public interface CallbackListener<T extends PersonalUnionInfo.DataBean> {
    void onCode();
    void onSuccess(T dataBean);
    void onError();
}
