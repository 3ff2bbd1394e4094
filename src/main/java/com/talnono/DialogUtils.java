// DialogUtils: cierre del dialogo de progreso (sincronizacion/carga) que esta clase tiene registrado.
package com.talnono;

import android.app.Activity;
import android.app.ProgressDialog;

import java.lang.ref.WeakReference;

public class DialogUtils {

    /*
     * Dialogo de progreso abierto y la actividad que lo muestra. Se guardan con referencias
     * debiles para no retener una actividad ya destruida.
     */
    private static WeakReference<ProgressDialog> progressDialog = new WeakReference<>(null);
    private static WeakReference<Activity> actividadDialogo = new WeakReference<>(null);

    /** Registra el dialogo de progreso que la actividad acaba de mostrar. */
    public static synchronized void registrarProgressDialog(Activity activity, ProgressDialog dialog) {
        progressDialog = new WeakReference<>(dialog);
        actividadDialogo = new WeakReference<>(activity);
    }

    /**
     * Cierra el dialogo de progreso registrado si pertenece a esta actividad (o si su actividad
     * ya no existe) y sigue visible. Sin dialogo registrado no hace nada. Se puede llamar desde
     * cualquier hilo: el cierre se hace en el hilo de la actividad.
     */
    public static synchronized void cerrarProgressDialog(Activity activity) {
        final ProgressDialog dialog = progressDialog.get();
        if (dialog == null) {
            return;
        }
        Activity duenio = actividadDialogo.get();
        if (duenio != null && duenio != activity) {
            return;
        }
        progressDialog = new WeakReference<>(null);
        actividadDialogo = new WeakReference<>(null);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (IllegalArgumentException e) {
                    // la ventana del dialogo ya no esta unida a la actividad
                }
            }
        });
    }
}
