/*
 * Empty subclass of WBShareCallBackActivity with no behavior of its own.
 */
package org.dorretro.ym;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
