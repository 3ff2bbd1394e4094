// ItemAnimation: animacion de entrada de las filas de una lista (RecyclerView).
package com.talnono.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class ItemAnimation {

    /* Tipos de animacion que reciben los adaptadores. */
    private static final int NINGUNA = 0;
    private static final int APARECER = 1;
    private static final int DESDE_ABAJO = 2;

    private static final long DURACION = 300;

    /**
     * Anima la fila segun el tipo: 0 ninguna, 1 aparece (fade in), 2 sube desde abajo. Cada fila
     * empieza un poco despues que la anterior segun su posicion; con posicion -1 no hay retraso.
     */
    public static void animate(View view, int position, int type) {
        if (view == null || type == NINGUNA) {
            return;
        }
        long retraso = position < 0 ? 0 : Math.min(position, 10) * (DURACION / 3);
        AnimatorSet set = new AnimatorSet();
        if (type == DESDE_ABAJO) {
            view.setTranslationY(view.getResources().getDisplayMetrics().heightPixels / 4f);
            view.setAlpha(0f);
            set.playTogether(ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), 0f),
                    ObjectAnimator.ofFloat(view, "alpha", 0f, 1f));
        } else if (type == APARECER) {
            view.setAlpha(0f);
            set.play(ObjectAnimator.ofFloat(view, "alpha", 0f, 1f));
        } else {
            return;
        }
        set.setStartDelay(retraso);
        set.setDuration(DURACION);
        set.start();
    }
}
