/*
 * Stand-in for the JPush Android SDK, which no registry serves: the service the SDK keeps alive.
 * No push service runs; it binds to nothing.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
