// ViewAnimation: animaciones sencillas de vistas (desvanecer un indicador de carga).
package com.talnono.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class ViewAnimation {

    private static final long DURACION_FADE = 300;

    /** Desvanece la vista hasta ocultarla (GONE) y le devuelve la opacidad para la proxima vez. */
    public static void fadeOut(final View view) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.animate()
                .alpha(0f)
                .setDuration(DURACION_FADE)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(View.GONE);
                        view.setAlpha(1f);
                        view.animate().setListener(null);
                    }
                });
    }
}
