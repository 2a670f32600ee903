/*
 * Stand-in for Aliyun's Sophix hot-fix SDK, which no registry serves: the hot-fix service can't
 * be had, so a query never finds a patch and nothing is loaded.
 */
package com.taobao.sophix;

import android.util.Log;

public final class SophixManager {

    private static final SophixManager INSTANCE = new SophixManager();

    private SophixManager() {
    }

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    public void queryAndLoadNewPatch() {
        Log.i("Sophix", "no patch service: no new patch");
    }
}
