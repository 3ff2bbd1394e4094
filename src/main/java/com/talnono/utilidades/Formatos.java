// Formatos: formato de montos, cantidades, fechas y textos con estilo (spannables) usados en toda la app.
package com.talnono.utilidades;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.util.Log;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Formatos {

    private static final String TAG = Formatos.class.getSimpleName();

    /** Formato en que se guardan las fechas en la base de datos (SQLite y servidor). */
    public static final String FormatFechaSQL = "yyyy-MM-dd";
    /** Formato en que se muestran y se capturan las fechas en pantalla. */
    public static final String FormatFechaUser = "dd-MM-yyyy";

    /**
     * Parte numerica de los codigos consecutivos (pedidos, recibos, fotos): 5 digitos con ceros a
     * la izquierda, por ejemplo 7 -> "00007". Se usa con String.format(Locale.US, ...).
     */
    public static final String stringFormatNumConsecutivo = "%05d";

    /** Cantidad de decimales con que se muestra y se captura la tasa de cambio. */
    public static final int cantDigitsTasa = 4;

    private static final Locale LOCALE_VE = new Locale("es", "VE");

    /**
     * Separadores venezolanos fijos (coma decimal, punto de miles), sin depender de lo que traiga
     * el dispositivo para es-VE.
     */
    private static DecimalFormat formatoVE(String patron) {
        DecimalFormatSymbols simbolos = new DecimalFormatSymbols(LOCALE_VE);
        simbolos.setDecimalSeparator(',');
        simbolos.setGroupingSeparator('.');
        simbolos.setMinusSign('-');
        DecimalFormat formato = new DecimalFormat(patron, simbolos);
        formato.setRoundingMode(RoundingMode.HALF_UP);
        return formato;
    }

    /** Punto decimal y sin separador de miles, para valores que se guardan o se vuelven a leer. */
    private static DecimalFormat formatoUS(String patron) {
        DecimalFormatSymbols simbolos = new DecimalFormatSymbols(Locale.US);
        simbolos.setDecimalSeparator('.');
        simbolos.setMinusSign('-');
        DecimalFormat formato = new DecimalFormat(patron, simbolos);
        formato.setGroupingUsed(false);
        formato.setRoundingMode(RoundingMode.HALF_UP);
        return formato;
    }

    /**
     * Formatea el valor decimal que se ve (BigDecimal.valueOf) y no el binario exacto del double,
     * para que el redondeo sea el esperado: 2.675 -> "2,68" y no "2,67".
     */
    private static String formatear(DecimalFormat formato, double valor) {
        if (Double.isNaN(valor) || Double.isInfinite(valor)) {
            return formato.format(valor);
        }
        return formato.format(BigDecimal.valueOf(valor));
    }

    /** Monto con dos decimales fijos: 1234.5 -> "1.234,50". */
    public static String FormatoMonedaVE(double valor) {
        return formatear(formatoVE("#,##0.00"), valor);
    }

    /** Monto sin decimales sobrantes: 75.0 -> "75", 1234.5 -> "1.234,5". */
    public static String FormatoSimpleMonedaVE(double valor) {
        return formatear(formatoVE("#,##0.##"), valor);
    }

    /** Total por moneda en las consultas de documentos: 1234.5 -> "1.234,50". */
    public static String FormatoVE(double valor) {
        return formatear(formatoVE("#,##0.00"), valor);
    }

    /** Cantidades y porcentajes, hasta tres decimales: 12.5 -> "12,5", 1000 -> "1.000". */
    public static String FormatoCantidadSimpleVE(double valor) {
        return formatear(formatoVE("#,##0.###"), valor);
    }

    /** Peso total del pedido (Kg) con dos decimales: 12.5 -> "12,50". */
    public static String FormatoPesoVE(double valor) {
        return formatear(formatoVE("#,##0.00"), valor);
    }

    /**
     * Tasa de cambio con el numero de decimales indicado: (36.5, 4, 4) -> "36,5000".
     */
    public static String FormatoMonedaTasaVE(double valor, int minDecimales, int maxDecimales) {
        DecimalFormat formato = formatoVE("#,##0");
        formato.setMinimumFractionDigits(minDecimales);
        formato.setMaximumFractionDigits(Math.max(minDecimales, maxDecimales));
        return formatear(formato, valor);
    }

    /** Monto para guardar/enviar: punto decimal, dos decimales, sin miles: 1234.5 -> "1234.50". */
    public static String FormatoMonedaUS(double valor) {
        return formatear(formatoUS("0.00"), valor);
    }

    /**
     * Numero simple con punto decimal y sin miles, legible por Double.valueOf: 3.0 -> "3",
     * 2.5 -> "2.5".
     */
    public static String FormatoSimpleMonedaUS(double valor) {
        return formatear(formatoUS("0.##"), valor);
    }

    /** Cantidad historica: 1234.5 -> "1.234,5". */
    public static String FormatoSimpleNumeric(double valor) {
        return formatear(formatoVE("#,##0.##"), valor);
    }

    /**
     * Unidades enteras disponibles: se descarta la fraccion (2.7 cajas -> "2"), porque una unidad
     * incompleta no se puede vender.
     */
    public static String FormatoSimpleNumericRedondeado(double valor) {
        DecimalFormat formato = formatoVE("#,##0");
        formato.setRoundingMode(RoundingMode.DOWN);
        return formatear(formato, valor);
    }

    /**
     * Numero para un campo editable que luego se lee con Double.parseDouble: sin decimales si es
     * entero (5.0 -> "5", 0 -> "0"), si no con punto decimal (2.5 -> "2.5").
     */
    public static String mostrarNumero(double valor) {
        if (Double.isNaN(valor) || Double.isInfinite(valor)) {
            return String.valueOf(valor);
        }
        if (valor == Math.rint(valor) && Math.abs(valor) < Long.MAX_VALUE) {
            return String.valueOf((long) valor);
        }
        return BigDecimal.valueOf(valor).stripTrailingZeros().toPlainString();
    }

    /**
     * Redondea a dos decimales (mitad hacia arriba) para comparar montos sin arrastrar el error
     * de la suma de doubles: 0.1 + 0.2 -> 0.3, 10.005 -> 10.01.
     */
    public static double FormatoUSRedondeoUP(Context context, double valor) {
        try {
            return BigDecimal.valueOf(valor).setScale(2, RoundingMode.HALF_UP).doubleValue();
        } catch (NumberFormatException e) {
            // NaN o infinito: no se puede redondear, se devuelve tal cual.
            GuardaError.SaveErrores(context, "Error al intentar redondear monto (" + TAG + "). " + e.toString(), e);
            return valor;
        }
    }

    /**
     * Lee un monto escrito en un campo. Acepta el formato venezolano que ponen los metodos de esta
     * clase ("1.234,56", "1.234") y tambien un punto decimal escrito por el usuario ("12.5").
     * Con coma, los puntos son de miles. Sin coma, un punto es de miles solo si hay varios o si
     * lo siguen exactamente tres digitos. Lanza NumberFormatException si no es un numero.
     */
    public static double procesarMontoCampo(String texto) {
        String limpio = texto.trim().replace(" ", "");
        if (limpio.indexOf(',') >= 0) {
            limpio = limpio.replace(".", "").replace(',', '.');
        } else {
            int primerPunto = limpio.indexOf('.');
            int ultimoPunto = limpio.lastIndexOf('.');
            if (primerPunto >= 0) {
                boolean variosPuntos = primerPunto != ultimoPunto;
                boolean grupoDeMiles = limpio.length() - ultimoPunto - 1 == 3;
                if (variosPuntos || grupoDeMiles) {
                    limpio = limpio.replace(".", "");
                }
            }
        }
        return Double.parseDouble(limpio);
    }

    /**
     * Equivalencia de un monto en la otra moneda segun la tasa guardada, para agregar al final
     * del monto: en dolares 10 a tasa 40 -> " ( 400,00 Bs )"; en bolivares 400 -> " ( 10,00 $ )".
     * Sin tasa valida devuelve "".
     */
    public static String ObtenerTasaFormateada(Context context, double monto, boolean manejoPrecioDolares) {
        try {
            double tasa = ObtenerDatos.obtenerTasaSimple(context);
            if (tasa <= 0) {
                return "";
            }
            if (manejoPrecioDolares) {
                return " ( " + FormatoMonedaVE(monto * tasa) + " Bs )";
            } else {
                return " ( " + FormatoMonedaVE(monto / tasa) + " $ )";
            }
        } catch (Exception e) {
            GuardaError.SaveErrores(context, "Error al intentar obtener tasa formateada (" + TAG + "). " + e.toString(), e);
            return "";
        }
    }

    /**
     * Cambia una fecha de un patron a otro, por ejemplo de FormatFechaSQL a FormatFechaUser:
     * "2024-03-05" -> "05-03-2024". Lanza ParseException si la fecha no sigue formatoEntrada.
     */
    public static String formatoFecha(Context context, String fecha, String formatoEntrada, String formatoSalida) throws ParseException {
        SimpleDateFormat entrada = new SimpleDateFormat(formatoEntrada, Locale.US);
        SimpleDateFormat salida = new SimpleDateFormat(formatoSalida, Locale.US);
        Date date = entrada.parse(fecha);
        return salida.format(date);
    }

    /** Texto completo en un color, y en negrita si se pide. */
    public static SpannableString obtenerSpannableStringColor(Context context, String texto, int color, boolean negrita) {
        SpannableString spannable = new SpannableString(texto);
        spannable.setSpan(new ForegroundColorSpan(color), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (negrita) {
            spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * Copia el texto (con sus estilos) y tacha en el color dado el tramo [desde, hasta). Si el
     * tramo no es valido se devuelve la copia sin tachar.
     */
    public static SpannableString obtenerSpannableStrikeString(Context context, SpannableStringBuilder builder, int color, int desde, int hasta) {
        SpannableString spannable = new SpannableString(builder);
        try {
            spannable.setSpan(new StrikethroughSpan(), desde, hasta, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(color), desde, hasta, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (IndexOutOfBoundsException e) {
            GuardaError.SaveErrores(context, "Error al intentar tachar texto (" + TAG + "). " + e.toString(), e);
        }
        return spannable;
    }

    /**
     * Precio con descuento: el precio original tachado en rojo ("12,50 $"), y a continuacion el
     * precio con descuento; si mostrarTasa y hay tasa, seguido de su equivalencia en negrita
     * ("10,00 $ ( 400,00 Bs )"). Con saltoLinea el precio con descuento va en la linea siguiente.
     */
    public static CharSequence obtenerSpannableStringPrecioDescuento(Context context, double precio, String simbolo, double tasa,
                                                                     double precioDescuento, boolean mostrarTasa,
                                                                     boolean manejoPrecioDolares, boolean saltoLinea) {
        String simboloMoneda = simbolo == null ? "" : simbolo;
        String tachado = FormatoMonedaVE(precio) + " " + simboloMoneda;
        String precioNuevo = FormatoMonedaVE(precioDescuento) + " " + simboloMoneda;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        try {
            builder.append(tachado);
            builder.setSpan(new StrikethroughSpan(), 0, tachado.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.RED), 0, tachado.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(saltoLinea ? "\n" : " ");
            builder.append(precioNuevo);
            if (tasa > 0 && mostrarTasa) {
                String equivalencia;
                if (manejoPrecioDolares) {
                    equivalencia = " ( " + FormatoMonedaVE(precioDescuento * tasa) + " Bs )";
                } else {
                    equivalencia = " ( " + FormatoMonedaVE(precioDescuento / tasa) + " $ )";
                }
                int inicio = builder.length();
                builder.append(equivalencia);
                builder.setSpan(new StyleSpan(Typeface.BOLD), inicio, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            GuardaError.SaveErrores(context, "Error al intentar armar precio con descuento (" + TAG + "). " + e.toString(), e);
        }
        return builder;
    }

    /**
     * Etiqueta en negrita seguida del texto, ambos en el color dado: ("Producto:", "Harina") ->
     * "Producto: Harina". Se agrega un espacio si la etiqueta no termina en uno.
     */
    public static SpannableStringBuilder mytextEtiquetayTexto(Context context, String etiqueta, String texto, int color) {
        String label = etiqueta == null ? "" : etiqueta;
        if (!label.isEmpty() && !Character.isWhitespace(label.charAt(label.length() - 1))) {
            label = label + " ";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(label);
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(texto == null ? "" : texto);
        builder.setSpan(new ForegroundColorSpan(color), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Texto con el tramo [inicio, fin) en negrita. Si el tramo no es valido (por ejemplo inicio
     * despues del final) se devuelve el texto sin estilo.
     */
    public static SpannableString mytextBold(String texto, int inicio, int fin) {
        SpannableString spannable = new SpannableString(texto);
        try {
            spannable.setSpan(new StyleSpan(Typeface.BOLD), inicio, fin, 0);
        } catch (IndexOutOfBoundsException e) {
            Log.w(TAG, "Tramo en negrita no valido: " + inicio + "-" + fin + " en \"" + texto + "\"");
            return new SpannableString(texto);
        }
        return spannable;
    }
}
