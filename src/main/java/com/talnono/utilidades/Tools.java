// Tools: ajustes de ventana de una actividad (color de la barra de estado, bloqueo de capturas de pantalla).
package com.talnono.utilidades;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

public class Tools {

    /** Pinta la barra de estado con el color de recurso dado (R.color.x). */
    public static void setSystemBarColor(Activity activity, int colorRes) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    /**
     * Con restringir = true la ventana queda segura: no se permiten capturas ni grabacion de
     * pantalla y no se muestra en recientes; con false se quita la restriccion.
     */
    public static void setSystemFlagSecure(Activity activity, boolean restringir) {
        if (activity == null) {
            return;
        }
        if (restringir) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }
}
