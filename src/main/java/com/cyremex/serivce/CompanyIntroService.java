/*
 * A started service that reads the COMPANY_PDF entry from Hawk and then stops itself. A short
 * worker thread sends one message to a handler built on the thread running onStartCommand, and
 * that handler calls stopSelf when the message arrives. onBind returns null, so clients start the
 * service with an Intent rather than binding to it.
 */
package com.cyremex.serivce;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import com.orhanobut.hawk.Hawk;

public class CompanyIntroService extends Service {
    private static final int MSG_WHAT = 1;

    public CompanyIntroService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String uri = Hawk.get("COMPANY_PDF");
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_WHAT) {
                    stopSelf();
                }
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(MSG_WHAT);
            }
        }).start();
        // START_STICKY asks the system to recreate the service if it is killed while started; a
        // restart calls onStartCommand again, possibly with a null Intent, which this method never
        // reads.
        return Service.START_STICKY;
    }


}
