// MinMaxFilter: filtro de un campo de texto que solo deja valores numericos dentro de un rango.
package com.talnono.utilidades;

import android.text.InputFilter;
import android.text.Spanned;

public class MinMaxFilter implements InputFilter {

    private final double min;
    private final double max;

    /** Limites como texto, por ejemplo ("1", "100") para un porcentaje. */
    public MinMaxFilter(String min, String max) {
        this.min = Formatos.procesarMontoCampo(min);
        this.max = Formatos.procesarMontoCampo(max);
    }

    /**
     * Arma el texto que quedaria tras el cambio y lo acepta solo si es un numero (en el formato
     * de Formatos.procesarMontoCampo, "15,5" o "15.5") entre min y max. El campo vacio se
     * permite, para poder borrar. Con min 1 y max 100: "15" pasa, "150" y "0" se rechazan.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String resultado = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (resultado.trim().isEmpty()) {
            return null;
        }
        try {
            double valor = Formatos.procesarMontoCampo(resultado);
            if (valor >= min && valor <= max) {
                return null;
            }
        } catch (NumberFormatException e) {
            // no es un numero: se rechaza
        }
        return "";
    }
}
