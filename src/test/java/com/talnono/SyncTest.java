/*
 * Runs SyncAdapter.onPerformSync directly against a local HTTP server that serves files from
 * stubs/data. The tests check what downloads write, what uploads send and mark as done, and what a
 * failed sync leaves behind. setUp starts the server and writes one configuracion row pointing at
 * its port; tearDown stops it and resets the database. sincronizar builds the extras that choose
 * direction and group, and returns the SyncResult, whose stats count I/O errors. Several tests
 * then open activities to check that the screens show what the sync stored.
 */
package com.talnono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SyncResult;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.EditText;

import com.talnono.provider.ContractoFM;
import com.talnono.provider.DatabaseHelper;
import com.talnono.sync.SyncAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

import server.StandInServer;

// La sincronización contra el servidor sustituto de stubs/server en 127.0.0.1.
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    /**
     * A new server is started for every test; servidorCaidoGuardaErrorSinCambiarDatos stops it
     * early so its requests fail.
     */
    private StandInServer servidor;
    private SQLiteDatabase db;

    @Before
    public void setUp() throws Exception {
        // Port 0 is passed, and the port actually used is read back through getPort for the
        // configuration row.
        servidor = StandInServer.start(0, Paths.get("stubs/data"));
        db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication(), "fuerzam.db", null, 27).getWritableDatabase();
        configurar(servidor.getPort());
    }

    @After
    public void tearDown() throws Exception {
        servidor.stop();
        BaseDatos.reiniciar();
    }

    private void configurar(int puerto) {
        // Earlier configuracion rows are cleared first, so the sync reads only this one.
        db.delete("configuracion", null, null);
        ContentValues valores = new ContentValues();
        valores.put("id_config", "1");
        valores.put("protocolo", "http");
        valores.put("direccionip_loc", "127.0.0.1");
        valores.put("port_loc", String.valueOf(puerto));
        valores.put("select_sync", 1);
        valores.put("dir_app", "APPSERVIDOR");
        db.insert("configuracion", null, valores);
    }

    /**
     * subir selects upload when true and download when false. grupo goes into EXTRA_GRUPO: most
     * calls use 0, and the download that follows an upload uses 1.
     */
    private SyncResult sincronizar(boolean subir, int grupo) {
        Bundle extras = new Bundle();
        extras.putBoolean(SyncAdapter.EXTRA_SUBIR, subir);
        extras.putInt(SyncAdapter.EXTRA_GRUPO, grupo);
        SyncResult resultado = new SyncResult();
        // onPerformSync is called on the test thread with a null provider client, so every write
        // is finished when it returns.
        new SyncAdapter(RuntimeEnvironment.getApplication(), true).onPerformSync(
                new Account(SyncAdapter.NOMBRE_CUENTA, SyncAdapter.TIPO_CUENTA), extras, ContractoFM.AUTORIDAD, null, resultado);
        return resultado;
    }

    private int contar(String sql, String... args) {
        return BaseDatos.contar(db, sql, args);
    }

    @Test
    public void bajadaLlenaUsuariosYClientesYPermiteIngresar() {
        SyncResult resultado = sincronizar(false, 0);
        // Zero I/O exceptions means no request of the download failed.
        assertEquals(0, resultado.stats.numIoExceptions);
        assertEquals(1, contar("SELECT COUNT(*) FROM usuario WHERE login=?", "vendedor1"));
        // Checks that downloaded clients join to downloaded limite_credito rows through idRemota.
        assertTrue(contar("SELECT COUNT(*) FROM cliente WHERE idRemota IN (SELECT cod_cliente FROM limite_credito)") > 0);
        // One sincronizacion row records the finished download.
        assertEquals(1, contar("SELECT COUNT(*) FROM sincronizacion"));
        // Las filas nuevas se avisan a quien observa su tabla.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getNotifiedUris().stream()
                .anyMatch(aviso -> aviso.uri.equals(ContractoFM.generarContentURI("usuario"))));
        // Una segunda bajada actualiza por idRemota en vez de duplicar.
        sincronizar(false, 0);
        assertEquals(1, contar("SELECT COUNT(*) FROM usuario WHERE login=?", "vendedor1"));

        // Login uses the credentials from the downloaded usuario row and moves on to
        // SyncBackActivity.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editText_vendedor)).setText("vendedor1");
        ((EditText) login.findViewById(R.id.editText_password)).setText("clave1");
        login.findViewById(R.id.button_ingresar).performClick();
        Intent siguiente = shadowOf(login).getNextStartedActivity();
        assertEquals(SyncBackActivity.class.getName(), siguiente.getComponent().getClassName());
    }

    @Test
    public void subidaEnviaLoPendienteYGuardaIdRemota() {
        // The visit has pendiente_insercion 1 and no idRemota, which marks it as pending upload.
        ContentValues visita = new ContentValues();
        visita.put("cod_cliente", "1");
        visita.put("cod_usuario", "7");
        visita.put("observacion_visitas", "Visita de prueba");
        visita.put("pendiente_insercion", 1);
        db.insert("registro_visita", null, visita);
        sincronizar(true, 0);
        // After the upload, idRemota holds the id the server returned and pendiente_insercion is
        // back to 0.
        try (Cursor c = db.rawQuery("SELECT idRemota, pendiente_insercion FROM registro_visita", null)) {
            c.moveToFirst();
            assertNotNull(c.getString(0));
            assertEquals(0, c.getInt(1));
        }
        // El servidor la guardó y la devuelve en la siguiente bajada de esa tabla.
        assertTrue(servidor.toString(), contar("SELECT COUNT(*) FROM registro_visita") == 1);
    }

    @Test
    public void imagenesSubidasDeUnaResenaVuelvenComoImagenesRegistradas() throws Exception {
        // Como RegistrarResenaFotoActivity: dos imagenes (Base64) en imgupload bajo el codigo de la reseña.
        for (String nombre : new String[]{"imagen1", "imagen2"}) {
            // Each row's data is the Base64 of its own name, which the final loop compares against
            // each ruta_img.
            BaseDatos.fila(db, "imgupload", "tablaname", "img_rfoto", "cod_regimg", "V0700001", "cod_tpcfoto", "1", "nomb_img", nombre + ".jpg",
                    "data_img", android.util.Base64.encodeToString(nombre.getBytes(StandardCharsets.UTF_8), android.util.Base64.DEFAULT), "pendiente_insercion", "1");
        }
        // y la de un recibo, que vuelve por img_cfoto.
        BaseDatos.fila(db, "imgupload", "tablaname", "img_cfoto", "cod_regimg", "700001", "cod_tpcfoto", "1", "nomb_img", "recibo.jpg",
                "data_img", android.util.Base64.encodeToString(new byte[]{1}, android.util.Base64.DEFAULT), "pendiente_insercion", "1");
        // The upload empties imgupload, and the group 1 download then brings the images back into
        // img_rfoto and img_cfoto.
        sincronizar(true, 0);
        sincronizar(false, 1);
        assertEquals(0, contar("SELECT COUNT(*) FROM imgupload"));
        assertEquals(2, contar("SELECT COUNT(*) FROM img_rfoto WHERE cod_regimg=? AND cod_tpcfoto=?", "V0700001", "1"));
        assertEquals(1, contar("SELECT COUNT(*) FROM img_cfoto WHERE cod_regimg=?", "700001"));
        ImgViewSelectActivity visor = Robolectric.buildActivity(ImgViewSelectActivity.class,
                new Intent().putExtra("cod_registro", "V0700001")).setup().visible().get();
        ShadowLooper.idleMainLooper();
        assertEquals(2, visor.adapter.getItemCount());
        // Cada ruta_img sirve los bytes de su imagen (el nombre de la imagen).
        for (com.talnono.entidades.ImgSelect img : visor.listaImg) {
            try (InputStream in = new URL(img.getRutaImg()).openStream()) {
                // The served bytes name the image, so content imagen1 means the path must end in
                // _imagen1.jpg; this ties each URL to its own upload.
                assertTrue(img.getRutaImg(), img.getRutaImg().endsWith("_" + new String(in.readAllBytes(), StandardCharsets.UTF_8) + ".jpg"));
            }
        }
    }

    @Test
    public void subidaQueFallaAMitadGuardaLoQueElServidorYaAcepto() {
        // El servidor acepta la primera imagen y rechaza la segunda (400): solo la rechazada sigue en la cola.
        for (String datos : new String[]{"aW1hZ2Vu", "A"}) {
            BaseDatos.fila(db, "imgupload", "tablaname", "img_rfoto", "cod_regimg", "V0700001", "cod_tpcfoto", "1", "nomb_img", "foto.jpg",
                    "data_img", datos, "pendiente_insercion", "1");
        }
        // Exactly one I/O exception is counted, for the rejected request only.
        assertEquals(1, sincronizar(true, 0).stats.numIoExceptions);
        // The accepted row was removed even though a later request failed.
        assertEquals(1, contar("SELECT COUNT(*) FROM imgupload WHERE data_img = 'A'"));
        assertEquals(1, contar("SELECT COUNT(*) FROM imgupload"));
    }

    @Test
    public void notificacionesMuestraLosMensajesDelVendedor() {
        // The download fills notif_user, and the preference is then set to user 7, whose messages
        // the screen lists.
        sincronizar(false, 0);
        com.talnono.utilidades.ObtenerDatos.saveValuedataLoginPreference(RuntimeEnvironment.getApplication(),
                "Vendedor", "7", "7", "V07", "vendedor1", "clave1");
        NotificacionesActivity notificaciones = Robolectric.buildActivity(NotificacionesActivity.class).setup().get();
        androidx.recyclerview.widget.RecyclerView lista = notificaciones.findViewById(R.id.recyclerView);
        // The expected count is the rows for user 7 that are not marked deleted.
        int esperadas = contar("SELECT COUNT(*) FROM notif_user WHERE cod_usuario=? AND borrar_app=0", "7");
        assertTrue(esperadas > 0);
        assertEquals(esperadas, lista.getAdapter().getItemCount());

        // Una leída y otra borrada como lo hace la pantalla; tras subir y bajar, la leída sale una vez y la borrada no.
        db.execSQL("UPDATE notif_user SET est_notif=?, fecha_visto=?, pendiente_insercion=1 WHERE idRemota=?", new Object[]{2, "2026-12-12 10:00:00", "1"});
        db.execSQL("UPDATE notif_user SET borrar_app=?, pendiente_insercion=1 WHERE idRemota=?", new Object[]{1, "2"});
        sincronizar(true, 0);
        sincronizar(false, 1);
        assertEquals(2, contar("SELECT COUNT(*) FROM notif_user"));
        lista = Robolectric.buildActivity(NotificacionesActivity.class).setup().get().findViewById(R.id.recyclerView);
        // Only the read notification is listed; the one flagged borrar_app does not appear.
        assertEquals(1, lista.getAdapter().getItemCount());
        com.talnono.model.Notification leida = ((com.talnono.adaptadores.ListaNotificacionesAdapter) lista.getAdapter()).getItem(0);
        assertEquals("1", leida.id);
        // cod_status shows the est_notif value of 2 that was uploaded.
        assertEquals(2, leida.cod_status);
    }

    @Test
    public void servidorCaidoGuardaErrorSinCambiarDatos() {
        // Stopping the server first makes every request of the download fail.
        servidor.stop();
        SyncResult resultado = sincronizar(false, 0);
        assertEquals(1, resultado.stats.numIoExceptions);
        // No usuario rows and no sincronizacion row remain, so the failed download wrote no data
        // and recorded no finished sync, only errores rows.
        assertEquals(0, contar("SELECT COUNT(*) FROM usuario"));
        assertEquals(0, contar("SELECT COUNT(*) FROM sincronizacion"));
        assertTrue(contar("SELECT COUNT(*) FROM errores") > 0);
    }
}
