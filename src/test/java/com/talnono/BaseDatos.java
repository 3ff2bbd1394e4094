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
    }
}
