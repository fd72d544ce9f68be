// Stand-in for the Umeng Share SDK (stubs/: a service, not rebuilt).
package com.umeng.socialize.bean;

/** Stand-in for Umeng Share's platform list: the platforms the app shares to and signs in with. */
public enum SHARE_MEDIA {
    QQ, QZONE, SINA, WEIXIN, WEIXIN_CIRCLE
}
