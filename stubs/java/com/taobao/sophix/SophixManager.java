// Stand-in for Sophix hot patching (stubs/: a service, not rebuilt).
package com.taobao.sophix;

/** Stand-in for Sophix hot patching: there is no patch server here, so there is never a patch to load. */
public class SophixManager {
    private static final SophixManager INSTANCE = new SophixManager();

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    public void queryAndLoadNewPatch() {
    }
}
