package com.talnono;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talnono.provider.DatabaseHelper;

import java.lang.reflect.Field;

// DatabaseHelper is a process-wide singleton; each Robolectric test gets a fresh app, so the old helper is dropped.
final class BaseDatos {
    static void reiniciar() throws Exception {
        Field helper = DatabaseHelper.class.getDeclaredField("helper");
        helper.setAccessible(true);
        DatabaseHelper actual = (DatabaseHelper) helper.get(null);
        if (actual != null) actual.close();
        helper.set(null, null);
        // FileProvider caches each authority's roots (the previous test's files folder) in a static map.
        Field rutas = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        rutas.setAccessible(true);
        ((java.util.Map<?, ?>) rutas.get(null)).clear();
    }

    // Inserta una fila dada como pares columna, valor.
    static void fila(SQLiteDatabase db, String tabla, String... pares) {
        ContentValues valores = new ContentValues();
        for (int i = 0; i < pares.length; i += 2) valores.put(pares[i], pares[i + 1]);
        db.insertOrThrow(tabla, null, valores);
    }

    // Primer valor de la primera fila de una consulta de conteo.
    static int contar(SQLiteDatabase db, String sql, String... args) {
        try (Cursor c = db.rawQuery(sql, args)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    // Deja correr el hilo principal, hasta unos 4 s, mientras la carga en segundo plano no termina.
    static void esperar(java.util.function.BooleanSupplier listo) throws InterruptedException {
        for (int i = 0; i < 200 && !listo.getAsBoolean(); i++) {
            Thread.sleep(20);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
    }
}
