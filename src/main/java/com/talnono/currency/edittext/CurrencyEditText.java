// CurrencyEditText: campo de monto que se formatea solo con los separadores de un Locale y una cantidad fija de decimales.
package com.talnono.currency.edittext;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

/**
 * Los digitos se leen como un monto con "decimals" decimales fijos, estilo cajero: con 2
 * decimales, escribir 1, 2, 3, 4 muestra "0,01", "0,12", "1,23", "12,34". Por eso un texto puesto
 * con setText se reinterpreta de la misma manera: "1.234,56" y "1234.56" quedan "1.234,56"
 * (es-VE), y "0" queda "0,00". Un signo menos al inicio se conserva.
 */
public class CurrencyEditText extends AppCompatEditText {

    private Locale locale = Locale.getDefault();
    private int decimals = 2;
    private boolean formateando = false;

    public CurrencyEditText(Context context) {
        super(context);
        init();
    }

    public CurrencyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CurrencyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Acepta los separadores del monto formateado; un inputType numberDecimal los quitaría.
        setKeyListener(DigitsKeyListener.getInstance("0123456789.,-"));
        // Se agrega en el constructor, antes que los TextWatcher de las pantallas, para que ellos
        // ya reciban el texto formateado.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formateando) {
                    return;
                }
                reformatear(s);
            }
        });
    }

    /** Locale cuyos separadores se usan para mostrar y leer el monto (por ejemplo es-VE). */
    public void setLocale(Locale locale) {
        double valor = getCurrencyDouble();
        boolean vacio = getText() == null || getText().length() == 0;
        this.locale = locale == null ? Locale.getDefault() : locale;
        if (!vacio) {
            mostrarValor(valor);
        }
    }

    /** Cantidad fija de decimales; el valor que ya tenia el campo se conserva. */
    public void setDecimals(int decimals) {
        double valor = getCurrencyDouble();
        boolean vacio = getText() == null || getText().length() == 0;
        this.decimals = Math.max(0, decimals);
        if (!vacio) {
            mostrarValor(valor);
        }
    }

    /**
     * Valor numerico del texto, leido con los separadores del Locale: "1.234,56" en es-VE es
     * 1234.56. Campo vacio o ilegible: 0.
     */
    public double getCurrencyDouble() {
        Editable texto = getText();
        if (texto == null) {
            return 0.0;
        }
        String limpio = texto.toString().trim();
        if (limpio.isEmpty()) {
            return 0.0;
        }
        ParsePosition posicion = new ParsePosition(0);
        Number numero = crearFormato().parse(limpio, posicion);
        if (numero == null) {
            return 0.0;
        }
        return numero.doubleValue();
    }

    private void reformatear(Editable s) {
        String actual = s.toString();
        if (actual.isEmpty()) {
            return;
        }
        boolean negativo = actual.trim().startsWith("-");
        String digitos = actual.replaceAll("[^0-9]", "");
        if (negativo && digitos.isEmpty()) {
            // Un signo menos solo se deja tal cual para que se escriban los digitos despues.
            return;
        }
        if (digitos.isEmpty()) {
            digitos = "0";
        }
        BigDecimal valor = new BigDecimal(digitos).movePointLeft(decimals);
        if (negativo) {
            valor = valor.negate();
        }
        String formateado = crearFormato().format(valor);
        if (!formateado.equals(actual)) {
            formateando = true;
            try {
                s.replace(0, s.length(), formateado);
            } finally {
                formateando = false;
            }
        }
        Editable texto = getText();
        if (texto != null) {
            setSelection(texto.length());
        }
    }

    private void mostrarValor(double valor) {
        BigDecimal monto = BigDecimal.valueOf(valor).setScale(decimals, RoundingMode.HALF_UP);
        String formateado = crearFormato().format(monto);
        formateando = true;
        try {
            setText(formateado);
        } finally {
            formateando = false;
        }
        Editable texto = getText();
        if (texto != null) {
            setSelection(texto.length());
        }
    }

    private DecimalFormat crearFormato() {
        DecimalFormat formato;
        NumberFormat base = NumberFormat.getNumberInstance(locale);
        if (base instanceof DecimalFormat) {
            formato = (DecimalFormat) base;
        } else {
            formato = new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(locale));
        }
        formato.setGroupingUsed(true);
        formato.setMinimumFractionDigits(decimals);
        formato.setMaximumFractionDigits(decimals);
        formato.setRoundingMode(RoundingMode.HALF_UP);
        formato.setParseBigDecimal(false);
        return formato;
    }
}
