/*
 * Drives the receipt screens under Robolectric against the app's SQLite database. Each test seeds
 * rows through BaseDatos, builds each activity from the intent the previous screen started, and
 * checks both what the views show and which rows end up in the tables. setUp stores a logged-in
 * seller in the login preferences and inserts two clients, one payment method, one bank and one
 * currency. tearDown resets the database, so every test starts from that same seed. Navigation is
 * followed by reading the next started intent from the shadow activity and passing it to the next
 * buildActivity.
 */
package com.talnono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnono.entidades.Usuario;
import com.talnono.provider.DatabaseHelper;
import com.talnono.utilidades.ObtenerDatos;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

// Cobranza II: consulta de recibos y de pagos, detalle, anulación y pago sin documento (RAD).
@RunWith(RobolectricTestRunner.class)
public class RecibosTest {

    /**
     * Writable handle from DatabaseHelper; fila and contar both run against it.
     */
    private SQLiteDatabase db;

    @Before
    public void setUp() {
        // Opens the database with the same name and version that SyncTest uses.
        db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication(), "fuerzam.db", null, 27).getWritableDatabase();
        // User id 7 and seller code V07 stored here are the same values the seeded rows below
        // carry in cod_usuario and cod_profit_user.
        ObtenerDatos.saveValuedataLoginPreference(RuntimeEnvironment.getApplication(), "Ana", "7", "7", "V07", "vendedor1", "clave1");
        fila("cliente", "idRemota", "C1", "descripcion", "Bodega Ana", "cod_profit_user", "V07");
        fila("cliente", "idRemota", "C2", "descripcion", "Kiosco Luis", "cod_profit_user", "V07");
        // Payment method 2 is the one recibo() and the RAD test refer to through cod_regtipopago.
        // Its sin_ref flag is 0, and the RAD test shows that a reference is then required.
        fila("registro_metodo_pago", "idRemota", "2", "des_regtipopago", "Transferencia", "sin_banco", "0", "sin_ref", "0", "cod_moneda", "1");
        fila("banco", "idRemota", "1", "des_banco", "Banesco", "cod_moneda", "1");
        fila("moneda", "idRemota", "1", "nom_moneda", "Bolívares", "s_moneda", "Bs", "est_moneda", "1");
    }

    @After
    public void tearDown() throws Exception {
        // Resets the shared database after every test so seeded rows do not leak into the next
        // one.
        BaseDatos.reiniciar();
    }

    /**
     * Inserts one row from alternating column and value arguments. For example, fila("cliente",
     * "idRemota", "C1", ...) puts C1 in the idRemota column of cliente.
     */
    private void fila(String tabla, String... cv) {
        BaseDatos.fila(db, tabla, cv);
    }

    // Las filas que escribe CobranzaActivity.registrarDataCobranza para un recibo RCO con un pago.
    private void recibo(String num, String cliente, String fechaPago, String referencia) {
        // The est_recibo of 0 here matches the 0 that detalle() passes in its extras.
        // reciboAnuladoNoPideOtraAnulacion passes 2 instead to reach the already-annulled branch.
        fila("reg_recibos", "num_recibo", num, "cod_tipodoc", "RCO", "cod_cliente", cliente, "cod_usuario", "7",
                "fecha", fechaPago, "hora", "10:00", "observ_regrecibo", "", "est_recibo", "0", "pendiente_insercion", "1");
        // Each receipt gets its own invoice numbered F- plus the receipt number, for example
        // F-700001.
        fila("recibos_facturas", "num_recibo", num, "num_factura", "F-" + num, "total", "100", "cod_tipodoc", "FACT",
                "cod_vendedor", "V07", "vendedor", "vendedor1", "cod_moneda", "1", "pend_reten", "1", "pendiente_insercion", "1");
        // fechaPago goes into both fecha_pago and fecha_registro, so the date filter test holds
        // whichever of the two the query compares.
        fila("registro_pago", "num_recibo", num, "monto_pago", "100", "fecha_pago", fechaPago, "cod_regtipopago", "2",
                "cod_banco", "1", "num_referencia", referencia, "fecha_registro", fechaPago, "cod_moneda", "1",
                "est_regpago", "0", "tasa", "1", "pendiente_insercion", "1");
    }

    /**
     * Runs a COUNT(*) query through BaseDatos with args as its bound values; the tests compare the
     * result with exact row counts.
     */
    private int contar(String sql, String... args) {
        return BaseDatos.contar(db, sql, args);
    }

    /**
     * Takes the next queued started intent from the shadow activity, so successive calls walk
     * through the screens in order.
     */
    private Intent siguiente(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Presses the positive button of the latest AlertDialog, then drains the main looper so work
     * posted by the click finishes before the database is checked.
     */
    private void aceptarDialogo() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Imitates the client chooser: it clicks btn_client, takes the intent that click started and
     * answers it with RESULT_OK and a Usuario under the key usuario.
     */
    private void elegirCliente(Activity a, String id, String nombre) {
        Usuario u = new Usuario();
        u.setId(id);
        u.setNombre(nombre);
        a.findViewById(R.id.btn_client).performClick();
        shadowOf(a).receiveResult(siguiente(a), Activity.RESULT_OK, new Intent().putExtra("usuario", u));
    }

    @Test
    public void reciboGuardadoSeListaYAbreSuDetalleConSusPagos() throws Exception {
        // The receipt is dated today, so it appears in the list without any dates being set in the
        // filter.
        recibo("700001", "C1", ObtenerDatos.obtenerFechaActual(), "REF-1");
        // The Pantalla extra makes the filter's fab open the receipt list. With no extra, as in
        // consultaDePagosFiltraPorClienteYFechas, the fab opens the payment list instead.
        FiltroDRegPagoActivity filtro = Robolectric.buildActivity(FiltroDRegPagoActivity.class,
                new Intent().putExtra("Pantalla", "ConsultaRegPagoOtrosActivity")).setup().get();
        filtro.findViewById(R.id.fab).performClick();
        Intent aLista = siguiente(filtro);
        assertEquals(ConsultaRecibosCobranzaActivity.class.getName(), aLista.getComponent().getClassName());

        ConsultaRecibosCobranzaActivity lista = Robolectric.buildActivity(ConsultaRecibosCobranzaActivity.class, aLista).setup().get();
        RecyclerView recibos = lista.findViewById(R.id.recyclerFacturas);
        // Polls up to 100 times, 20 ms apart (about 2 s), draining the main looper until the list
        // has laid out a row view.
        for (int i = 0; i < 100 && recibos.getChildCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, recibos.getAdapter().getItemCount());
        assertEquals("700001", ((TextView) recibos.getChildAt(0).findViewById(R.id.textNumRecibo)).getText().toString());

        // The detail is built from the intent the list itself started, so the extras the list puts
        // in are what get tested.
        recibos.getChildAt(0).performClick();
        Intent aDetalle = siguiente(lista);
        assertEquals(DetalleReciboActivity.class.getName(), aDetalle.getComponent().getClassName());
        DetalleReciboActivity detalle = Robolectric.buildActivity(DetalleReciboActivity.class, aDetalle).setup().get();
        RecyclerView pagos = detalle.findViewById(R.id.RecyclerPagos);
        assertEquals(1, pagos.getAdapter().getItemCount());
        // Idling lets the payments RecyclerView lay out its row before its child view is read.
        ShadowLooper.idleMainLooper();
        assertEquals("REF-1", ((TextView) pagos.getChildAt(0).findViewById(R.id.textReferencia)).getText().toString());

        // Solicitud de anulación: una fila pendiente de envío en s_anulacion.
        detalle.findViewById(R.id.fab).performClick();
        aceptarDialogo();
        // tipo 2 and cod_pedido holding the receipt number tie the request to this receipt;
        // idRemota is still NULL because nothing has been uploaded.
        assertEquals(1, contar("SELECT COUNT(*) FROM s_anulacion WHERE cod_pedido='700001' AND tipo='2' AND pendiente_insercion=1 AND idRemota IS NULL"));
        // Accepting the dialog also finishes the detail activity.
        assertTrue(detalle.isFinishing());
    }

    @Test
    public void reciboAnuladoNoPideOtraAnulacion() {
        recibo("700001", "C1", ObtenerDatos.obtenerFechaActual(), "REF-1");
        // est_recibo 2 in the extras is what sends the fab to the already-annulled toast instead
        // of the confirmation dialog.
        Intent i = new Intent().putExtra("cod_cliente", "C1").putExtra("num_recibo", "700001").putExtra("est_recibo", 2)
                .putExtra("multi_num_factura", new java.util.ArrayList<>());
        DetalleReciboActivity detalle = Robolectric.buildActivity(DetalleReciboActivity.class, i).setup().get();
        detalle.findViewById(R.id.fab).performClick();
        assertEquals("Este recibo ya ha sido anulado", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, contar("SELECT COUNT(*) FROM s_anulacion"));
    }

    /**
     * Opens the detail directly from extras, bypassing the list: client C1, est_recibo 0 and an
     * empty invoice list.
     */
    private DetalleReciboActivity detalle(String num) {
        Intent i = new Intent().putExtra("cod_cliente", "C1").putExtra("num_recibo", num).putExtra("est_recibo", 0)
                .putExtra("multi_num_factura", new java.util.ArrayList<>());
        return Robolectric.buildActivity(DetalleReciboActivity.class, i).setup().get();
    }

    @Test
    public void detalleAdjuntaImagenAlReciboYLoComparteComoImagen() {
        // Parameter 82 is stored as active here; the share item is then checked as visible below.
        fila("parametro", "idRemota", "82", "activosino", "1", "des_parametro", "Compartir");
        recibo("700001", "C1", ObtenerDatos.obtenerFechaActual(), "REF-1");
        recibo("700002", "C1", ObtenerDatos.obtenerFechaActual(), "REF-2");
        DetalleReciboActivity detalle = detalle("700001");
        detalle.findViewById(R.id.img_selectimg2).performClick();
        // The picker is started for a result, and its request intent is kept so the picker's
        // result can be handed back to the detail.
        ShadowActivity.IntentForResult pedirFotos = shadowOf(detalle).getNextStartedActivityForResult();
        ImgViewSelectedUploadActivity fotos = Robolectric.buildActivity(ImgViewSelectedUploadActivity.class, pedirFotos.intent).setup().get();
        fotos.findViewById(R.id.btn_camara).performClick();
        // The camera intent is answered with a 4x4 bitmap in the data extra.
        shadowOf(fotos).receiveResult(siguiente(fotos), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        fotos.findViewById(R.id.fab).performClick();
        // The picker's recorded result code and intent are delivered to the detail by hand.
        shadowOf(detalle).receiveResult(pedirFotos.intent, shadowOf(fotos).getResultCode(), shadowOf(fotos).getResultIntent());
        // onResume is called by hand so the detail recounts its pending images and updates the
        // label.
        detalle.onResume();
        assertEquals("1 imagen por sincronizar", ((TextView) detalle.findViewById(R.id.textViewlbl_selectedimg)).getText().toString());

        // Compartir como imagen: la Uri del FileProvider lleva a la captura guardada.
        assertTrue(shadowOf(detalle).getOptionsMenu().findItem(R.id.shared).isVisible());
        detalle.onOptionsItemSelected(new RoboMenuItem(R.id.shared_img));
        // shared_img starts a chooser, and its EXTRA_INTENT is the actual send intent; the
        // EXTRA_STREAM Uri of that intent is queried for its size.
        Intent envio = siguiente(detalle).getParcelableExtra(Intent.EXTRA_INTENT);
        try (Cursor c = detalle.getContentResolver().query((Uri) envio.getParcelableExtra(Intent.EXTRA_STREAM),
                new String[]{OpenableColumns.SIZE}, null, null, null)) {
            c.moveToFirst();
            // A size above 0 shows the capture was written to a file before it was shared.
            assertTrue(c.getLong(0) > 0);
        }

        // Al salir la imagen queda en imgupload para este recibo, y otro recibo abierto después no la toma.
        detalle.onBackPressed();
        detalle("700002").onBackPressed();
        // One imgupload row in total shows that opening 700002 created no copy of the image.
        assertEquals(1, contar("SELECT COUNT(*) FROM imgupload"));
        assertEquals(1, contar("SELECT COUNT(*) FROM imgupload WHERE tablaname='img_cfoto' AND cod_regimg='700001' AND pendiente_insercion=1"));
    }

    @Test
    public void consultaDePagosFiltraPorClienteYFechas() {
        // Three receipts are seeded: one for C1 inside the range set below, one for C1 before that
        // range, and one inside it for C2. Only the first passes both the client and the date
        // filters.
        recibo("700001", "C1", "2026-03-10", "EN-RANGO");
        recibo("700002", "C1", "2026-02-01", "ANTES");
        recibo("700003", "C2", "2026-03-10", "OTRO-CLIENTE");
        // No Pantalla extra is passed, so the fab leads to the payment list.
        FiltroDRegPagoActivity filtro = Robolectric.buildActivity(FiltroDRegPagoActivity.class).setup().get();
        // Sin configuración del servidor no se sincroniza.
        filtro.onOptionsItemSelected(new RoboMenuItem(R.id.action_sync_a));
        assertEquals("Configure para sincronizar", ShadowToast.getTextOfLatestToast());
        ((EditText) filtro.findViewById(R.id.txtFechaDesde)).setText("01-03-2026");
        ((EditText) filtro.findViewById(R.id.txtFechaHasta)).setText("31-03-2026");
        elegirCliente(filtro, "C1", "Bodega Ana");
        filtro.findViewById(R.id.fab).performClick();
        Intent aPagos = siguiente(filtro);
        assertEquals(ConsultaRegPagoActivity.class.getName(), aPagos.getComponent().getClassName());

        ConsultaRegPagoActivity pagos = Robolectric.buildActivity(ConsultaRegPagoActivity.class, aPagos).setup().get();
        RecyclerView lista = pagos.findViewById(R.id.recyclerPagos);
        assertEquals(1, lista.getAdapter().getItemCount());
        ShadowLooper.idleMainLooper();
        assertEquals("EN-RANGO", ((TextView) lista.getChildAt(0).findViewById(R.id.textReferencia)).getText().toString());
        // La búsqueda también mira el código del cliente.
        SearchView buscar = pagos.findViewById(R.id.search);
        // Lowercase c1 still matches C1, so the search ignores case.
        buscar.setQuery("c1", false);
        assertEquals(1, lista.getAdapter().getItemCount());
        // A query that matches nothing empties the adapter.
        buscar.setQuery("zzz", false);
        assertEquals(0, lista.getAdapter().getItemCount());
    }

    @Test
    public void pagoSinDocumentoQuedaComoReciboRADPendiente() {
        // Registers a payment with no document: client C1, and position 1 in both spinners, which
        // the saved row shows as method 2 and bank 1.
        RegistrarPagoSimpleActivity pago = Robolectric.buildActivity(RegistrarPagoSimpleActivity.class).setup().get();
        elegirCliente(pago, "C1", "Bodega Ana");
        ((Spinner) pago.findViewById(R.id.spinner_metodo_pago)).setSelection(1);
        ((Spinner) pago.findViewById(R.id.spinner_banco)).setSelection(1);
        ((EditText) pago.findViewById(R.id.edt_currency)).setText("15000");

        // Sin referencia (la transferencia la pide) no se guarda nada.
        shadowOf(pago).clickMenuItem(R.id.action_next);
        assertEquals("Ingrese el número de referencia", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // No reg_recibos row exists yet, so the reference is checked before anything is inserted.
        assertEquals(0, contar("SELECT COUNT(*) FROM reg_recibos"));

        ((EditText) pago.findViewById(R.id.txt_num_referencia)).setText("T-9");
        shadowOf(pago).clickMenuItem(R.id.action_next);
        // The second press shows a confirmation dialog, and the receipt is checked only after it
        // is accepted.
        aceptarDialogo();
        // The 15000 typed into edt_currency is stored as 150, so the field holds the amount in
        // hundredths; the new receipt is numbered 700001.
        assertEquals(1, contar("SELECT COUNT(*) FROM reg_recibos WHERE num_recibo='700001' AND cod_tipodoc='RAD' AND cod_cliente='C1'"
                + " AND cod_usuario='7' AND CAST(monto_recibo AS REAL)=150 AND pendiente_insercion=1 AND idRemota IS NULL"));
        assertEquals(1, contar("SELECT COUNT(*) FROM registro_pago WHERE num_recibo='700001' AND CAST(monto_pago AS REAL)=150 AND num_referencia='T-9'"
                + " AND cod_regtipopago='2' AND cod_banco='1' AND pendiente_insercion=1 AND idRemota IS NULL"));
        // Queda en consulta del recibo, con su pago.
        assertEquals(1, ((RecyclerView) pago.findViewById(R.id.RecyclerPagos)).getAdapter().getItemCount());
    }
}
