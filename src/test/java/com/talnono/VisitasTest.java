package com.talnono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnono.entidades.Usuario;
import com.talnono.provider.ContractoFM;
import com.talnono.provider.DatabaseHelper;
import com.talnono.sync.SyncAdapter;
import com.talnono.utilidades.ObtenerDatos;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Paths;

import server.StandInServer;

// Visitas y reseñas fotograficas: plan, registro, consulta e imagenes.
@RunWith(RobolectricTestRunner.class)
public class VisitasTest {

    private SQLiteDatabase db;

    @Before
    public void setUp() {
        db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication(), "fuerzam.db", null, 27).getWritableDatabase();
        ObtenerDatos.saveValuedataLoginPreference(RuntimeEnvironment.getApplication(), "Ana", "7", "7", "V07", "vendedor1", "clave1");
        cliente("C1", "Bodega Uno", "LUNES");
        cliente("C2", "Abasto Dos", "MARTES");
        fila("tipo_frecuenciav", "desc_tfrecuenciav", "Semanal", "1");
        fila("tipo_visita", "des_tipo_visita", "Cobro", "3");
        ContentValues motivo = new ContentValues();
        motivo.put("des_tipo_motivo", "Pago pendiente");
        motivo.put("cod_tipo_visita_mot", "3");
        motivo.put("idRemota", "8");
        db.insert("tipo_motivo", null, motivo);
        fila("tipo_rfoto", "desc_tprfoto", "Exhibidor", "4");
    }

    @After
    public void tearDown() throws Exception {
        BaseDatos.reiniciar();
    }

    private void cliente(String cod, String nombre, String dia) {
        ContentValues c = new ContentValues();
        c.put("descripcion", nombre);
        c.put("rif", "J-" + cod);
        c.put("tel", "0212");
        c.put("cod_profit_user", "V07");
        c.put("idRemota", cod);
        db.insert("cliente", null, c);
        ContentValues p = new ContentValues();
        p.put("cod_cliente", cod);
        p.put("cod_vendedor", "V07");
        p.put("dia_semana", dia);
        p.put("n_semana", "0");
        p.put("t_frecuencia", "1");
        db.insert("plan_visita", null, p);
    }

    private void fila(String tabla, String columna, String valor, String id) {
        BaseDatos.fila(db, tabla, columna, valor, "idRemota", id);
    }

    private long contar(String sql, String... args) {
        return BaseDatos.contar(db, sql, args);
    }

    private <T extends Activity> T abrir(Class<T> clase, Intent intent) {
        return Robolectric.buildActivity(clase, intent).setup().get();
    }

    private Intent siguiente(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** Toca "Seleccionar cliente" y responde como ConsultClientActivity. */
    private void elegirCliente(Activity a, String cod, String nombre) {
        a.findViewById(R.id.btn_client).performClick();
        Intent pedido = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(ConsultClientActivity.class.getName(), pedido.getComponent().getClassName());
        Usuario u = new Usuario();
        u.setId(cod);
        u.setNombre(nombre);
        u.setRif("J-" + cod);
        shadowOf(a).receiveResult(pedido, Activity.RESULT_OK, new Intent().putExtra("usuario", u));
    }

    /** Toca "Galeria" en la seleccion de imagenes y devuelve n imagenes elegidas. */
    private void elegirImagenes(ImgViewSelectedUploadActivity sel, int n) {
        sel.findViewById(R.id.btn_galeria).performClick();
        Intent pedido = shadowOf(sel).getNextStartedActivityForResult().intent;
        ClipData clip = null;
        for (int i = 0; i < n; i++) {
            Uri uri = Uri.parse("content://media/external/images/" + i);
            shadowOf(sel.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[]{1, 2, 3, (byte) i}));
            if (clip == null) clip = ClipData.newRawUri("img", uri);
            else clip.addItem(new ClipData.Item(uri));
        }
        Intent datos = new Intent();
        datos.setClipData(clip);
        shadowOf(sel).receiveResult(pedido, Activity.RESULT_OK, datos);
    }

    @Test
    public void visitaRegistradaApareceEnLaConsulta() {
        FiltroDRegPagoActivity filtro = abrir(FiltroDRegPagoActivity.class,
                new Intent().putExtra("Pantalla", "RegistrarVisitaActivity"));
        filtro.findViewById(R.id.fab2).performClick();
        Intent registrar = siguiente(filtro);
        assertEquals(RegistrarVisitaActivity.class.getName(), registrar.getComponent().getClassName());

        RegistrarVisitaActivity reg = abrir(RegistrarVisitaActivity.class, registrar);
        elegirCliente(reg, "C1", "Bodega Uno");
        ((Spinner) reg.findViewById(R.id.spinner_tipo_visita)).setSelection(1);
        ShadowLooper.idleMainLooper();
        ((Spinner) reg.findViewById(R.id.spinner_motivo)).setSelection(1);
        reg.findViewById(R.id.fab).performClick();
        assertEquals(1, contar("SELECT COUNT(*) FROM registro_visita WHERE cod_cliente = 'C1' AND cod_tipo_visita_mot = '3' AND cod_tipo_motivo = '8' AND pendiente_insercion = 1 AND idRemota IS NULL"));

        // De vuelta al filtro de visitas, consultar ese cliente
        Intent vuelta = siguiente(reg);
        assertEquals("RegistrarVisitaActivity", vuelta.getStringExtra("Pantalla"));
        FiltroDRegPagoActivity filtro2 = abrir(FiltroDRegPagoActivity.class,
                vuelta.putExtra("cod_cliente", "C1").putExtra("cliente", "Bodega Uno"));
        filtro2.findViewById(R.id.fab).performClick();
        ConsultaRegVisitaActivity consulta = abrir(ConsultaRegVisitaActivity.class, siguiente(filtro2));
        RecyclerView lista = consulta.findViewById(R.id.recyclerVisitas);
        assertEquals(1, lista.getAdapter().getItemCount());
        lista.measure(0, 0);
        lista.layout(0, 0, 1000, 2000);
        assertEquals("Bodega Uno", ((TextView) lista.getChildAt(0).findViewById(R.id.textCliente)).getText().toString());
        assertEquals("Pago pendiente", ((TextView) lista.getChildAt(0).findViewById(R.id.textMotivo)).getText().toString());
    }

    @Test
    public void resenaConDosImagenesGuardaRegistroEImagenesPendientes() {
        RegistrarResenaFotoActivity reg = abrir(RegistrarResenaFotoActivity.class, new Intent());
        elegirCliente(reg, "C2", "Abasto Dos");
        reg.findViewById(R.id.img_selectimg2).performClick();
        Intent pedido = shadowOf(reg).getNextStartedActivityForResult().intent;
        ImgViewSelectedUploadActivity sel = abrir(ImgViewSelectedUploadActivity.class, pedido);
        elegirImagenes(sel, 2);
        sel.findViewById(R.id.fab).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(sel).getResultCode());
        assertEquals(2, contar("SELECT COUNT(*) FROM tmp_imgupload"));

        ((Spinner) reg.findViewById(R.id.spinner_tipo_rfoto)).setSelection(1);
        reg.findViewById(R.id.fab).performClick();

        assertEquals(1, contar("SELECT COUNT(*) FROM reg_rfoto WHERE cod_regrfoto = 'V0700001' AND cod_cliente = 'C2' AND cod_tprfoto = '4' AND pendiente_insercion = 1"));
        assertEquals(2, contar("SELECT COUNT(*) FROM imgupload WHERE tablaname = 'img_rfoto' AND cod_regimg = 'V0700001' AND pendiente_insercion = 1 AND data_img IS NOT NULL"));
        assertEquals(0, contar("SELECT COUNT(*) FROM tmp_imgupload"));
    }

    @Test
    public void limiteDeImagenesDelParametro39() {
        ContentValues p = new ContentValues();
        p.put("des_parametro", "Numero maximo de imagenes");
        p.put("activosino", 1);
        p.put("valor", "2");
        p.put("idRemota", "39");
        db.insert("parametro", null, p);

        ImgViewSelectedUploadActivity sel = abrir(ImgViewSelectedUploadActivity.class, new Intent());
        elegirImagenes(sel, 3);
        assertEquals(2, contar("SELECT COUNT(*) FROM tmp_imgupload"));

        // Ya en el limite, la galeria no se abre
        sel.findViewById(R.id.btn_galeria).performClick();
        assertNull(shadowOf(sel).getNextStartedActivityForResult());
        assertEquals("Ha alcanzado el número máximo de imágenes (2)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void filtroDelPlanPorDiaListaSoloLosClientesDeEseDia() {
        FiltroPlanVisitaActivity filtro = abrir(FiltroPlanVisitaActivity.class, new Intent());
        ((Spinner) filtro.findViewById(R.id.spinner_dia)).setSelection(1); // LUNES
        filtro.findViewById(R.id.fab).performClick();
        ConsultaPlanVisitaActivity consulta = abrir(ConsultaPlanVisitaActivity.class, siguiente(filtro));
        RecyclerView lista = consulta.findViewById(R.id.recyclerClient);
        assertEquals(1, lista.getAdapter().getItemCount());
        assertEquals("LUNES", ((TextView) consulta.findViewById(R.id.txt_diasemana)).getText().toString());
        lista.measure(0, 0);
        lista.layout(0, 0, 1000, 2000);
        assertEquals("Bodega Uno", ((TextView) lista.getChildAt(0).findViewById(R.id.textNombre)).getText().toString());

        // Buscar por el codigo (que es tambien el id) muestra el cliente una sola vez
        ((SearchView) consulta.findViewById(R.id.search)).setQuery("c1", false);
        assertEquals(1, lista.getAdapter().getItemCount());
    }

    @Test
    public void visorMuestraLasImagenesRegistradasYLasPorRegistrar() {
        ContentValues img = new ContentValues();
        img.put("cod_regimg", "V0700001");
        img.put("cod_tpcfoto", "1");
        img.put("ruta_img", "a.jpg");
        img.put("idRemota", "99");
        db.insert("img_rfoto", null, img);
        ContentValues tmp = new ContentValues();
        tmp.put("nomb_img", "b.jpg");
        tmp.put("data_img", "AQID");
        db.insert("tmp_imgupload", null, tmp);

        ImgViewSelectActivity visor = Robolectric.buildActivity(ImgViewSelectActivity.class, new Intent()
                .putExtra("Pantalla", "ConsultaRegRFotoActivity").putExtra("cod_registro", "V0700001")).setup().visible().get();
        ShadowLooper.idleMainLooper();
        assertEquals(1, visor.adapter.getItemCount());
        assertEquals(1, visor.adapter2.getItemCount());
        visor.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(visor).getResultCode());

        // Reseña aún sin guardar: sin registradas, la imagen por registrar se puede ver
        ImgViewSelectActivity nueva = Robolectric.buildActivity(ImgViewSelectActivity.class, new Intent()
                .putExtra("Pantalla", "RegistrarResenaFotoActivity").putExtra("cod_registro", "V0700002")).setup().visible().get();
        ShadowLooper.idleMainLooper();
        assertEquals(1, nueva.adapter2.getItemCount());
        assertNull(ShadowDialog.getLatestDialog());   // sin el aviso "no tiene imágenes", que cierra el visor

        // Las imágenes registradas de un recibo están en img_cfoto
        ContentValues cimg = new ContentValues(img);
        cimg.put("cod_regimg", "700001");
        db.insert("img_cfoto", null, cimg);
        ImgViewSelectActivity recibo = Robolectric.buildActivity(ImgViewSelectActivity.class, new Intent()
                .putExtra("Pantalla", "DetalleReciboActivity").putExtra("cod_registro", "700001")).setup().visible().get();
        ShadowLooper.idleMainLooper();
        assertEquals(1, recibo.adapter.getItemCount());
    }

    @Test
    public void visitaConGpsRequeridoPidePermisoYGuardaLaPosicion() {
        ContentValues gps = new ContentValues();
        gps.put("des_parametro", "GPS");
        gps.put("activosino", 1);
        gps.put("idRemota", "1");
        db.insert("parametro", null, gps);
        RegistrarVisitaActivity reg = abrir(RegistrarVisitaActivity.class, new Intent());
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(reg).getLastRequestedPermission().requestedPermissions[0]);
        elegirCliente(reg, "C1", "Bodega Uno");
        ((Spinner) reg.findViewById(R.id.spinner_tipo_visita)).setSelection(1);
        ShadowLooper.idleMainLooper();
        ((Spinner) reg.findViewById(R.id.spinner_motivo)).setSelection(1);
        reg.findViewById(R.id.fab).performClick();   // sin posicion no se registra
        assertEquals(0, contar("SELECT COUNT(*) FROM registro_visita"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager ubicacion = (LocationManager) reg.getSystemService(Context.LOCATION_SERVICE);
        Location posicion = new Location(LocationManager.GPS_PROVIDER);
        posicion.setLatitude(10.5);
        posicion.setLongitude(-66.9);
        shadowOf(ubicacion).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(ubicacion).setLastKnownLocation(LocationManager.GPS_PROVIDER, posicion);
        reg.findViewById(R.id.fab).performClick();
        assertEquals(1, contar("SELECT COUNT(*) FROM registro_visita WHERE cod_cliente = 'C1' AND latitud = '10.5' AND longitud = '-66.9'"));
    }

    private void sincronizar(boolean subir, int grupo) {
        Bundle extras = new Bundle();
        extras.putBoolean(SyncAdapter.EXTRA_SUBIR, subir);
        extras.putInt(SyncAdapter.EXTRA_GRUPO, grupo);
        SyncResult resultado = new SyncResult();
        new SyncAdapter(RuntimeEnvironment.getApplication(), true).onPerformSync(
                new Account(SyncAdapter.NOMBRE_CUENTA, SyncAdapter.TIPO_CUENTA), extras, ContractoFM.AUTORIDAD, null, resultado);
        assertEquals(0, resultado.stats.numIoExceptions);
    }

    @Test
    public void resenaSubidaSeConsultaPorFechaYClienteYMuestraSusImagenesRegistradas() throws Exception {
        StandInServer servidor = StandInServer.start(0, Paths.get("stubs/data"));
        try {
            ContentValues cfg = new ContentValues();
            cfg.put("protocolo", "http");
            cfg.put("direccionip_loc", "127.0.0.1");
            cfg.put("port_loc", String.valueOf(servidor.getPort()));
            cfg.put("select_sync", 1);
            cfg.put("dir_app", "APPSERVIDOR");
            db.insert("configuracion", null, cfg);
            String hoy = ObtenerDatos.obtenerFechaActual();
            String[][] otras = {{"X1", "C1", hoy}, {"X2", "C2", "2020-01-01"}};   // otro cliente, otra fecha
            for (String[] o : otras) {
                ContentValues r = new ContentValues();
                r.put("cod_regrfoto", o[0]);
                r.put("cod_cliente", o[1]);
                r.put("fecha_regrfoto", o[2]);
                r.put("cod_tprfoto", "4");
                db.insert("reg_rfoto", null, r);
            }

            // Reseña con una foto de la camara (la miniatura vuelve en "data")
            RegistrarResenaFotoActivity reg = abrir(RegistrarResenaFotoActivity.class, new Intent());
            elegirCliente(reg, "C2", "Abasto Dos");
            reg.findViewById(R.id.img_selectimg2).performClick();
            ImgViewSelectedUploadActivity sel = abrir(ImgViewSelectedUploadActivity.class, shadowOf(reg).getNextStartedActivityForResult().intent);
            sel.findViewById(R.id.btn_camara).performClick();
            shadowOf(sel).receiveResult(shadowOf(sel).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
            sel.findViewById(R.id.fab).performClick();
            ((Spinner) reg.findViewById(R.id.spinner_tipo_rfoto)).setSelection(1);
            reg.findViewById(R.id.fab).performClick();

            sincronizar(true, 0);
            assertEquals(1, contar("SELECT COUNT(*) FROM reg_rfoto WHERE cod_regrfoto = 'V0700001' AND idRemota IS NOT NULL AND pendiente_insercion = 0"));
            assertEquals(0, contar("SELECT COUNT(*) FROM imgupload"));
            // El servidor registra la imagen subida en img_rfoto; la bajada de clientes la trae
            sincronizar(false, 1);

            FiltroDRegPagoActivity filtro = abrir(FiltroDRegPagoActivity.class, siguiente(reg).putExtra("cod_cliente", "C2")
                    .putExtra("cliente", "Abasto Dos").putExtra("fechaDesde", hoy).putExtra("fechaHasta", hoy));
            filtro.findViewById(R.id.fab).performClick();
            ConsultaRegRFotoActivity consulta = abrir(ConsultaRegRFotoActivity.class, siguiente(filtro));
            RecyclerView lista = consulta.findViewById(R.id.recyclerFacturas);
            assertEquals(1, lista.getAdapter().getItemCount());
            lista.measure(0, 0);
            lista.layout(0, 0, 1000, 2000);
            assertEquals("V0700001", ((TextView) lista.getChildAt(0).findViewById(R.id.textCodRFoto)).getText().toString());
            lista.getChildAt(0).performClick();
            ImgViewSelectActivity visor = Robolectric.buildActivity(ImgViewSelectActivity.class,
                    shadowOf(consulta).getNextStartedActivityForResult().intent).setup().visible().get();
            ShadowLooper.idleMainLooper();
            assertEquals(1, visor.adapter.getItemCount());
            HttpURLConnection imagen = (HttpURLConnection) new URL(visor.listaImg.get(0).getRutaImg()).openConnection();
            assertEquals(200, imagen.getResponseCode());   // public/img del servidor
            imagen.disconnect();
            // Al tocarla se abre a pantalla completa: la imagen del servidor (4 x 4) sustituye a la de no encontrada
            visor.recyclerViewImg.measure(0, 0);
            visor.recyclerViewImg.layout(0, 0, 1000, 2000);
            visor.recyclerViewImg.getChildAt(0).performClick();
            ImageView completa = ShadowDialog.getLatestDialog().findViewById(R.id.imageView);
            BaseDatos.esperar(() -> completa.getDrawable().getIntrinsicWidth() == 4);
            assertEquals(4, completa.getDrawable().getIntrinsicWidth());
        } finally {
            servidor.stop();
        }
    }
}
