/*
 * Loads the seller's indicator values into two parallel lists, then shows them as a text legend
 * and as a pie drawn by the inner Torta view. Both lists are filled in onCreate before the legend
 * and the view are built, and Torta reads them on every draw. Legend entry i and slice i take the
 * same colour, COLORES[i % 6]. The continue button returns to MainActivity.
 */
package com.talnono;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talnono.provider.DatabaseHelper;
import com.talnono.utilidades.Formatos;
import com.talnono.utilidades.ObtenerDatos;

import java.util.ArrayList;

// Indicadores del vendedor (valor_dato_indicador_vend) dibujados como una torta con su leyenda.
public class PieChartActivity extends AppCompatActivity {

    private static final int[] COLORES = {0xFF1565C0, 0xFFEF6C00, 0xFF2E7D32, 0xFFC62828, 0xFF6A1B9A, 0xFF00838F};
    /**
     * etiquetas and valores are parallel: index i in one list matches index i in the other.
     */
    final ArrayList<String> etiquetas = new ArrayList<>();
    final ArrayList<Double> valores = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pie_chart);
        cargarIndicadores();
        LinearLayout leyenda = findViewById(R.id.layout_leyenda);
        for (int i = 0; i < etiquetas.size(); i++) {
            TextView item = new TextView(this);
            // The palette has six colours, so a seventh indicator reuses the first colour.
            item.setTextColor(COLORES[i % COLORES.length]);
            item.setText("\u25A0 " + etiquetas.get(i) + ": " + Formatos.FormatoVE(valores.get(i)));
            leyenda.addView(item);
        }
        ((LinearLayout) findViewById(R.id.layout_grafico)).addView(new Torta(this),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 600));
        findViewById(R.id.btn_continuar).setOnClickListener(v -> {
            startActivity(new Intent(this, MainActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            finish();
        });
    }

    private void cargarIndicadores() {
        String sql = "SELECT indicadores.des_indicador, datos_indicador.des_dato, valor_dato_indicador_vend.valor "
                + "FROM valor_dato_indicador_vend "
                + "LEFT JOIN indicadores ON indicadores.idRemota = valor_dato_indicador_vend.cod_indicador "
                + "LEFT JOIN datos_indicador ON datos_indicador.idRemota = valor_dato_indicador_vend.cod_dato "
                + "WHERE valor_dato_indicador_vend.cod_vendedor = ?";
        try (Cursor c = DatabaseHelper.getInstance(this, "fuerzam.db", null, 27).getReadableDatabase()
                .rawQuery(sql, new String[]{ObtenerDatos.getValueIDLoginUserPreference(this)})) {
            while (c.moveToNext()) {
                // A null indicator name drops both the name and its " - ". A null data name leaves
                // "name - ", and a row with both null gets an empty label.
                etiquetas.add((c.isNull(0) ? "" : c.getString(0) + " - ") + (c.isNull(1) ? "" : c.getString(1)));
                // NULL counts as 0.0. Any other text goes through Double.parseDouble, which throws
                // on non-numeric text.
                valores.add(c.isNull(2) ? 0.0 : Double.parseDouble(c.getString(2)));
            }
        }
    }

    private class Torta extends View {
        private final Paint pincel = new Paint(Paint.ANTI_ALIAS_FLAG);

        Torta(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            double total = 0;
            // Slices use absolute values, so a negative value still takes a positive share of the
            // circle.
            for (double v : valores) total += Math.abs(v);
            // The side of the square leaves a 10 px margin on each side. The square is centred
            // horizontally and starts 10 px from the top.
            float lado = Math.min(getWidth(), getHeight()) - 20;
            RectF area = new RectF((getWidth() - lado) / 2, 10, (getWidth() + lado) / 2, 10 + lado);
            // With no rows, or only zeros, the total is 0, so a grey disc is drawn instead of
            // dividing by zero.
            if (total == 0) {
                pincel.setColor(Color.LTGRAY);
                canvas.drawOval(area, pincel);
                return;
            }
            // Angles start at -90, the top of the circle, and grow clockwise. For values 30, -10
            // and 60 the total is 100, so the sweeps are 108, 36 and 216 degrees.
            float inicio = -90;
            for (int i = 0; i < valores.size(); i++) {
                float barrido = (float) (360 * Math.abs(valores.get(i)) / total);
                pincel.setColor(COLORES[i % COLORES.length]);
                canvas.drawArc(area, inicio, barrido, true, pincel);
                inicio += barrido;
            }
        }
    }
}
