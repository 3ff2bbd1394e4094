// ActivitiesKiller: cierra una actividad que otra pantalla tiene guardada (por ejemplo SyncBackActivity.self).
package com.talnono.utilidades;

import android.app.Activity;

public class ActivitiesKiller {

    /** Termina la actividad si existe; con null no hace nada. */
    public static void activityKiller(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
    }
}
