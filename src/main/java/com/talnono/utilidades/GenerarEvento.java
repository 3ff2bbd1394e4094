// GenerarEvento: registra un evento de usuario (inicio/cierre de sesion, pedido, cobranza...) en la tabla reg_evento, pendiente de subir al servidor.
package com.talnono.utilidades;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Log;

import com.talnono.provider.DatabaseHelper;

public class GenerarEvento {

    private static final String TAG = GenerarEvento.class.getSimpleName();

    /**
     * Inserta en reg_evento el registro afectado, modulo, estatus, observacion y si hubo
     * modificacion, junto con el usuario en sesion, fecha y hora actuales, el dispositivo, la
     * version de la app y la fecha/hora de la ultima sincronizacion. Queda con
     * pendiente_insercion = 1 para que la sincronizacion lo envie. Usa la misma conexion que el
     * resto de la app, asi que dentro de una transaccion abierta el evento forma parte de ella.
     *
     * @param codRegistro codigo del registro (pedido, recibo...) o "00000" si no aplica.
     * @param modulo      elemento [0] de ObtenerDatos.COD_MUDULO_*.
     * @param estatus     ObtenerDatos.COD_ESTATUS_*.
     * @param observ      descripcion del evento.
     * @param modif       ObtenerDatos.COD_ESTADO_MODIFICADO / COD_ESTADO_NO_MODIFICADO.
     */
    public static void Evento(Context context, String codRegistro, String modulo, String estatus, String observ, String modif) {
        try {
            String codUsuario = ObtenerDatos.getValueIDLoginUserPreference(context);
            if (codUsuario == null || codUsuario.isEmpty()) {
                codUsuario = ObtenerDatos.getValueCodUsuarioPreference(context);
            }
            String[] fechaSync = ObtenerDatos.getValueFechaSyncPreference(context);

            ContentValues values = new ContentValues();
            values.put("cod_registro", codRegistro);
            values.put("cod_modulo", modulo);
            values.put("cod_estatus", estatus);
            values.put("cod_usuario", codUsuario == null ? "" : codUsuario);
            values.put("fecha", ObtenerDatos.obtenerFechaActual());
            values.put("hora", ObtenerDatos.obtenerHoraActual());
            values.put("observ", observ);
            values.put("dispositivo", Build.MANUFACTURER + " " + Build.MODEL);
            values.put("modif", modif);
            values.put("vers_app", ObtenerDatos.getVersionName(context));
            values.put("fecha_sync_app", fechaSync != null && fechaSync.length > 0 ? fechaSync[0] : "");
            values.put("hora_sync_app", fechaSync != null && fechaSync.length > 1 ? fechaSync[1] : "");
            values.put("pendiente_insercion", 1);

            SQLiteDatabase db = DatabaseHelper.getInstance(context, "fuerzam.db", null, 27).getWritableDatabase();
            long id = db.insert("reg_evento", null, values);
            if (id == -1) {
                Log.e(TAG, "No se pudo registrar el evento " + modulo + "/" + estatus + " de " + codRegistro);
            }
        } catch (Exception e) {
            e.printStackTrace();
            GuardaError.SaveErrores(context, "Error al intentar registrar evento (" + TAG + "). " + e.toString(), e);
        }
    }
}
