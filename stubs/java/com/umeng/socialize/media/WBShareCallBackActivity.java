// Stand-in for the Umeng Share SDK (stubs/: a service, not rebuilt).
package com.umeng.socialize.media;

import android.app.Activity;

/** Stand-in for Umeng Share's Weibo callback screen: an empty activity (no Weibo client calls back here). */
public class WBShareCallBackActivity extends Activity {
}
