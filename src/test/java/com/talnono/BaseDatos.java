package com.talnono;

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
}
