// GuardaError: registra un error de la app en la tabla errores (pendiente de subir al servidor) y en el log.
package com.talnono.utilidades;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Log;

import com.talnono.provider.DatabaseHelper;

public class GuardaError {

    private static final String TAG = GuardaError.class.getSimpleName();

    /**
     * Marca el hilo que esta guardando un error. Si algo de lo que se usa aqui (preferencias,
     * base de datos) vuelve a llamar a SaveErrores al fallar, esa llamada solo se registra en el
     * log y no se repite sin fin.
     */
    private static final ThreadLocal<Boolean> guardando = new ThreadLocal<>();

    /**
     * Guarda en errores: usuario, version de la app, telefono, version y nivel de API de Android,
     * la descripcion recibida, la traza de la excepcion como info_extra, fecha y hora, con
     * pendiente_insercion = 1 para que la sincronizacion la envie. Nunca lanza excepcion.
     *
     * @return true si la fila quedo insertada.
     */
    public static boolean SaveErrores(Context context, String descripcion, Exception excepcion) {
        Log.e(TAG, String.valueOf(descripcion), excepcion);
        if (context == null || Boolean.TRUE.equals(guardando.get())) {
            return false;
        }
        guardando.set(Boolean.TRUE);
        try {
            String codUsuario = ObtenerDatos.getValueCodUsuarioPreference(context);

            ContentValues values = new ContentValues();
            values.put("cod_usuario", codUsuario == null ? "" : codUsuario);
            values.put("vers_app", obtenerVersionApp(context));
            values.put("nombre_telefono", Build.MANUFACTURER + " " + Build.MODEL);
            values.put("vers_android", Build.VERSION.RELEASE);
            values.put("nivelapi_android", String.valueOf(Build.VERSION.SDK_INT));
            values.put("descripcion", descripcion);
            values.put("info_extra", excepcion == null ? "" : Log.getStackTraceString(excepcion));
            values.put("fecha", ObtenerDatos.obtenerFechaActual());
            values.put("hora", ObtenerDatos.obtenerHoraActual());
            values.put("pendiente_insercion", 1);

            SQLiteDatabase db = DatabaseHelper.getInstance(context, "fuerzam.db", null, 27).getWritableDatabase();
            long id = db.insert("errores", null, values);
            return id != -1;
        } catch (Exception e) {
            // Por ejemplo durante onCreate/onUpgrade de la base, cuando getWritableDatabase no se
            // puede volver a pedir: el error queda solo en el log.
            Log.e(TAG, "No se pudo guardar el error en la tabla errores. " + e.toString());
            return false;
        } finally {
            guardando.remove();
        }
    }

    private static String obtenerVersionApp(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
