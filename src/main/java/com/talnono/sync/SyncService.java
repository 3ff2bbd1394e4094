/*
 * Creates one SyncAdapter the first time the service is created, and hands its binder to whatever
 * binds to the service.
 */
package com.talnono.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

// Servicio que Android enlaza para ejecutar el SyncAdapter.
public class SyncService extends Service {

    private static final Object bloqueo = new Object();
    private static SyncAdapter syncAdapter = null;

    @Override
    public void onCreate() {
        // The static lock lets only one caller create the adapter; later onCreate calls reuse the
        // existing one.
        synchronized (bloqueo) {
            if (syncAdapter == null) {
                syncAdapter = new SyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Android runs onCreate before onBind, so syncAdapter is already set here.
        return syncAdapter.getSyncAdapterBinder();
    }
}
