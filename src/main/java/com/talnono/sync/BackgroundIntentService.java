package com.talnono.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.talnono.datostemp.datos;

// Servicio que inicia la alarma periódica: en cada arranque pide subir lo pendiente y luego bajar todos los grupos,
// como la sincronización completa del menú.
public class BackgroundIntentService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        datos.setErrorSync(0);
        datos.setIniciarSync("all");
        SyncAdapter.sincronizarAhora(this, true, 0, true);
        SyncAdapter.sincronizarAhora(this, false, 0, true);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
