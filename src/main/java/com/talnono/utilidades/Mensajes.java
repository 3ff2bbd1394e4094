// Mensajes: dialogos de aviso comunes (error, cantidad que excede el stock), con un Toast cuando no hay actividad donde mostrarlos.
package com.talnono.utilidades;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.talnono.R;

public class Mensajes {

    /** Dialogo de error con el mensaje dado y un boton para cerrarlo. */
    public static void MensajeError(final Context context, final String mensaje) {
        enHiloPrincipal(new Runnable() {
            @Override
            public void run() {
                if (!puedeMostrarDialogo(context)) {
                    Toast.makeText(context, mensaje, Toast.LENGTH_LONG).show();
                    return;
                }
                new AlertDialog.Builder(context)
                        .setMessage(mensaje)
                        .setCancelable(true)
                        .setPositiveButton(R.string.txt_lbl_text_error_btn, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Advierte que la cantidad pedida supera la existencia disponible. Es solo informativo: quien
     * llama ya acepto la cantidad.
     */
    public static void showMsgWarningCantExcedeStock(final Context context) {
        enHiloPrincipal(new Runnable() {
            @Override
            public void run() {
                if (!puedeMostrarDialogo(context)) {
                    Toast.makeText(context, R.string.txt_lbl_text_cant_exc_stock, Toast.LENGTH_LONG).show();
                    return;
                }
                new AlertDialog.Builder(context)
                        .setTitle(R.string.txt_lbl_title_cant_exc_stock)
                        .setMessage(R.string.txt_lbl_text_cant_exc_stock)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setCancelable(true)
                        .setPositiveButton(R.string.txt_lbl_btn_si_cant_exc_stock, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
    }

    /** Un dialogo necesita una actividad viva; con otro contexto se usa un Toast. */
    private static boolean puedeMostrarDialogo(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) context;
        return !activity.isFinishing();
    }

    private static void enHiloPrincipal(Runnable accion) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            accion.run();
        } else {
            new Handler(Looper.getMainLooper()).post(accion);
        }
    }
}
