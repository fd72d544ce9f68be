// Stand-in for the JPush SDK (stubs/: a service, not rebuilt).
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Stand-in for JPush's common service: a service that does nothing and cannot be bound. */
public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
