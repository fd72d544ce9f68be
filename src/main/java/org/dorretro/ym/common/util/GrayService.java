/*
 * Started service that does no work: START_STICKY asks the system to recreate it after killing it,
 * and onBind returning null refuses any binding.
 */
package org.dorretro.ym.common.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 常驻后台的空服务: 启动后保持运行, 不绑定
 */
public class GrayService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
