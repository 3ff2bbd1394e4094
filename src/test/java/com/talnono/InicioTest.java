/*
 * Runs the start-up flow with Robolectric against the SQLite database from
 * DatabaseHelper.getInstance: splash, login, SyncBackActivity and the main menu, plus the upgrade
 * from schema version 9 and the server registration and configuration screens. setUp seeds one
 * usuario row whose login and pass the valid-login test types. Each test opens activities, drives
 * their views directly and then checks both the next started Intent and rows in configuracion,
 * reg_evento or sqlite_master. tearDown calls BaseDatos.reiniciar after every test.
 */
package com.talnono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.Switch;

import org.robolectric.RuntimeEnvironment;

import com.talnono.provider.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// El arranque: Splash → Login → SyncBack → menú principal.
@RunWith(RobolectricTestRunner.class)
public class InicioTest {

    /**
     * Writable handle opened in setUp on the same database the activities use, so the tests'
     * queries see what the screens wrote.
     */
    private SQLiteDatabase db;

    @Before
    public void setUp() {
        // Version 27 here is also the target that the upgrade test expects after reopening.
        db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication(), "fuerzam.db", null, 27).getWritableDatabase();
        // idRemota 7 is the value that a successful login later copies into
        // configuracion.cod_usuario, and cod_t_user 2 is the user type.
        ContentValues usuario = new ContentValues();
        usuario.put("login", "vendedor1");
        usuario.put("pass", "clave1");
        usuario.put("nombre", "Ana");
        usuario.put("apellido", "Rojas");
        usuario.put("idRemota", "7");
        usuario.put("cod_profit", "V07");
        usuario.put("estado", "1");
        usuario.put("cod_t_user", "2");
        db.insert("usuario", null, usuario);
    }

    @After
    public void tearDown() throws Exception {
        BaseDatos.reiniciar();
    }

    /**
     * Types the two credentials and clicks the button, then returns the activity so the caller can
     * inspect the Intent it started, or the lack of one.
     */
    private LoginActivity ingresar(String login, String pass) {
        LoginActivity login1 = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login1.findViewById(R.id.editText_vendedor)).setText(login);
        ((EditText) login1.findViewById(R.id.editText_password)).setText(pass);
        // performClick runs the handler synchronously, so any started Intent is already recorded
        // when this returns.
        login1.findViewById(R.id.button_ingresar).performClick();
        return login1;
    }

    @Test
    public void splashAbreElLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.button_splash).performClick();
        // getNextStartedActivity removes and returns the oldest recorded Intent, or null if none
        // was started.
        Intent siguiente = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), siguiente.getComponent().getClassName());
    }

    @Test
    public void claveErradaNoInicia() {
        LoginActivity login = ingresar("vendedor1", "otra");
        // A wrong password starts no activity and leaves configuracion empty, so the configuration
        // row is written only on a successful login.
        assertNull(shadowOf(login).getNextStartedActivity());
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM configuracion", null)) {
            c.moveToFirst();
            assertEquals(0, c.getInt(0));
        }
    }

    @Test
    public void usuarioValidoLlegaAlMenu() throws Exception {
        LoginActivity login = ingresar("vendedor1", "clave1");
        Intent siguiente = shadowOf(login).getNextStartedActivity();
        assertEquals(SyncBackActivity.class.getName(), siguiente.getComponent().getClassName());
        // The row with id_config '1' must carry the user's idRemota, 7, not the login name.
        try (Cursor c = db.rawQuery("SELECT cod_usuario FROM configuracion WHERE id_config='1'", null)) {
            c.moveToFirst();
            assertEquals("7", c.getString(0));
        }
        // Exactly one reg_evento row is written for the single successful login.
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM reg_evento", null)) {
            c.moveToFirst();
            assertEquals(1, c.getInt(0));
        }
        // Sincronización local con https: SyncBackActivity fuerza http y conserva la dirección local y el modo.
        db.execSQL("UPDATE configuracion SET protocolo='https', direccionip_loc='127.0.0.1', port_loc='8095', select_sync=1, dir_app='APPSERVIDOR'");
        // Building SyncBackActivity with the login's Intent gives it the same extras it would
        // receive in the app.
        SyncBackActivity back = Robolectric.buildActivity(SyncBackActivity.class, siguiente).setup().get();
        // Checked right after setup: protocolo is rewritten from https to http, while the local
        // address, port and select_sync 1 survive.
        assertEquals(1, BaseDatos.contar(db, "SELECT COUNT(*) FROM configuracion WHERE protocolo='http' AND direccionip_loc='127.0.0.1' AND port_loc='8095' AND select_sync=1"));
        Intent menu = null;
        // Polls up to 100 times with 20 ms sleeps, about 2 s, because the move to the menu happens
        // after background work; idleMainLooper runs whatever that work posted back to the main
        // thread.
        for (int i = 0; i < 100 && menu == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            menu = shadowOf(back).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), menu.getComponent().getClassName());
        // Setting up MainActivity with the received Intent checks that the menu starts without
        // throwing.
        Robolectric.buildActivity(MainActivity.class, menu).setup();
    }

    @Test
    public void baseDeLaVersion9SeActualizaConLasTablasDeLosPasosSiguientes() {
        // A separate helper on v9.db, not the shared instance, so downgrading it does not touch
        // the database the other tests use.
        DatabaseHelper v9 = new DatabaseHelper(RuntimeEnvironment.getApplication(), "v9.db", null, 27);
        SQLiteDatabase bd = v9.getWritableDatabase();
        // Dropping these tables makes the file look like a version 9 schema.
        for (String tabla : new String[]{"history_vent_art", "art_descuento", "tipo_frecuenciav", "categoria", "articulo_categ", "borrador_pedido", "art_borrador_pedido", "imagenempresa"})
            bd.execSQL("DROP TABLE " + tabla);   // las crean los pasos 10 a 26
        // Only indexes with a CREATE statement are dropped; SQLite's automatic indexes have NULL
        // sql and cannot be dropped by name.
        try (Cursor c = bd.rawQuery("SELECT name FROM sqlite_master WHERE type = 'index' AND sql IS NOT NULL", null)) {
            while (c.moveToNext()) bd.execSQL("DROP INDEX " + c.getString(0));
        }
        // Marks the file as version 9 and closes it, so reopening with version 27 runs the upgrade
        // steps from 9 to 27.
        bd.setVersion(9);
        v9.close();
        bd = new DatabaseHelper(RuntimeEnvironment.getApplication(), "v9.db", null, 27).getWritableDatabase();
        assertEquals(27, bd.getVersion());
        // Three of the dropped tables must exist again after the upgrade.
        assertEquals(3, BaseDatos.contar(bd, "SELECT COUNT(*) FROM sqlite_master WHERE name IN ('borrador_pedido', 'art_borrador_pedido', 'art_descuento')"));
    }

    @Test
    public void registroGuardaAmbosServidoresYConfigLosMuestraYGuarda() {
        RegistroActivity registro = Robolectric.buildActivity(RegistroActivity.class).setup().get();
        int[] campos = {R.id.editText_dir_serv_ext, R.id.editText_port_serv, R.id.editText_dir_serv_loc, R.id.editText_dir_server_app};
        String[] valores = {"srv.example.com", "8443", "127.0.0.1", "APPSERVIDOR"};
        for (int i = 0; i < campos.length; i++) ((EditText) registro.findViewById(campos[i])).setText(valores[i]);
        ((Switch) registro.findViewById(R.id.switch1)).setChecked(true);
        // The first click runs without the local port, and configuracion stays empty, so
        // registration is rejected while that field is blank.
        registro.findViewById(R.id.button_registrar).performClick();
        assertEquals(0, BaseDatos.contar(db, "SELECT COUNT(*) FROM configuracion"));
        ((EditText) registro.findViewById(R.id.editText_port_serv_loc)).setText("8095");
        registro.findViewById(R.id.button_registrar).performClick();

        // parametro 22 is made active before ConfigActivity opens, so the screen reads it when it
        // sets up its switches.
        BaseDatos.fila(db, "parametro", "idRemota", "22", "activosino", "1");
        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        assertEquals("127.0.0.1", ((EditText) config.findViewById(R.id.editText_dir_serv_loc)).getText().toString());
        assertEquals("8443", ((EditText) config.findViewById(R.id.editText_port_serv)).getText().toString());
        assertTrue(((Switch) config.findViewById(R.id.switch1)).isChecked());
        assertTrue(((Switch) config.findViewById(R.id.switch2)).isChecked());
        // Saving from the menu must leave one configuracion row with both servers' values,
        // select_sync 0 and active_sync_a 1.
        shadowOf(config).clickMenuItem(R.id.action_save);
        assertEquals(1, BaseDatos.contar(db, "SELECT COUNT(*) FROM configuracion WHERE direccionip_ext = 'srv.example.com' AND port_ext = '8443'"
                + " AND direccionip_loc = '127.0.0.1' AND port_loc = '8095' AND select_sync = 0 AND active_sync_a = 1"));
    }
}
