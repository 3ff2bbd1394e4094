// LineItemDecoration: linea divisoria fina entre las filas de un RecyclerView.
package com.talnono.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reserves a strip of grosor pixels after each child in getItemOffsets and paints a rectangle of
 * the same size in that strip in onDraw, so both methods must agree on thickness and orientation.
 * Any orientation other than LinearLayoutManager.VERTICAL is handled as horizontal.
 */
public class LineItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int orientation;
    /**
     * Line thickness in pixels, one dp rounded: density 2.0 gives 2, 0.75 rounds to 1, and 0.4
     * rounds to 0 but Math.max raises it to 1 so the line never vanishes.
     */
    private final int grosor;

    /** orientation: LinearLayoutManager.VERTICAL (linea bajo cada fila) u HORIZONTAL (a la derecha). */
    public LineItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        // 1 dp, al menos 1 pixel
        this.grosor = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
        // Fixed divider color, used for every line.
        paint.setColor(Color.parseColor("#E0E0E0"));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every child, the last one included, gets the inset, so a line is also drawn after the
        // final row.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, grosor);
        } else {
            outRect.set(0, 0, grosor, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only children currently attached to the RecyclerView are walked, so lines exist just for
        // visible rows.
        int hijos = parent.getChildCount();
        if (orientation == LinearLayoutManager.VERTICAL) {
            int izquierda = parent.getPaddingLeft();
            // The line spans the inner width, from the left padding to the width minus the right
            // padding.
            int derecha = parent.getWidth() - parent.getPaddingRight();
            for (int i = 0; i < hijos; i++) {
                View hijo = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) hijo.getLayoutParams();
                // Adding the rounded translationY keeps the line under a row while it slides, as
                // with ItemAnimation's rise from below: bottom 200, margin 0, translationY 100.4
                // and grosor 2 give a rectangle from 300 to 302.
                int arriba = hijo.getBottom() + params.bottomMargin + Math.round(hijo.getTranslationY());
                c.drawRect(izquierda, arriba, derecha, arriba + grosor, paint);
            }
        } else {
            int arriba = parent.getPaddingTop();
            int abajo = parent.getHeight() - parent.getPaddingBottom();
            for (int i = 0; i < hijos; i++) {
                View hijo = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) hijo.getLayoutParams();
                // Horizontal counterpart: the line starts after the child's right edge and right
                // margin, shifted by its rounded translationX.
                int izquierda = hijo.getRight() + params.rightMargin + Math.round(hijo.getTranslationX());
                c.drawRect(izquierda, arriba, izquierda + grosor, abajo, paint);
            }
        }
    }
}
