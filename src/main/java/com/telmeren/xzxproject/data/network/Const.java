package com.telmeren.xzxproject.data.network;

import android.content.Context;

import com.telmeren.xzxproject.XzxApplication;

import java.io.File;

/**
 * Network constants shared by HttpClient, the update service and the web screen.
 */
public class Const {

    /**
     * Backend address without a trailing slash; HttpClient appends paths such as
     * "/gc-user/loginPwd". XzxApplication sets it at start-up.
     */
    public static String BASE_URL = "http://127.0.0.1:8088";

    /**
     * Client key sent in plain as the authKey header and mixed into the request sign.
     */
    private static final String RSA_AES_KEY = "XZX_STAFF_ANDROID_AUTH_KEY";

    /**
     * Name of the download folder inside the app's own files directory.
     */
    private static final String EXTRA_DATA_DIR_NAME = "xzx";

    public static String getRsaAesKey() {
        return RSA_AES_KEY;
    }

    /**
     * Folder for downloads (the update APK, saved images): "xzx" in the app's external files
     * directory, or in its internal files directory when no external storage is mounted. Created
     * if missing. No path separator at the end.
     */
    public static String getExtraDataDir() {
        Context context = XzxApplication.context;
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, EXTRA_DATA_DIR_NAME);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
