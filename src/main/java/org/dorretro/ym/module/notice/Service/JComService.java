/*
 * Extends the JPush JCommonService without adding or overriding any behavior.
 */
package org.dorretro.ym.module.notice.Service;

import cn.jpush.android.service.JCommonService;

public class JComService extends JCommonService {

}
