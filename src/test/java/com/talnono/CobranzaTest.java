/*
 * Robolectric tests of the collection screens: each test seeds clients, invoices, currency,
 * payment method, bank and withholding rows in setUp, clicks through the activities by building
 * each one from the Intent the previous one started, and checks the rows written to the receipt,
 * invoice, payment, withholding and photo tables. Helpers build on each other:
 * facturasVencidasCliente101 reaches the overdue list for client 101, reciboConPagoYRetencion
 * turns it into an unsaved receipt, and guardar saves it and returns its number. The temporary
 * tables reg_pago_tmp, reg_retenciones_tmp and tmp_imgupload hold the receipt in progress and must
 * be empty once it is saved or left. tearDown stops the server when a test started one and resets
 * the database singleton through BaseDatos.reiniciar.
 */
package com.talnono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SyncResult;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnono.adaptadores.ListaFacturasAdapter;
import com.talnono.entidades.Facturas;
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
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.ArrayList;

import server.StandInServer;

// Cobranza: menú, filtro de documentos vencidos, recibo con pago y retención.
@RunWith(RobolectricTestRunner.class)
public class CobranzaTest {

    /**
     * Writable handle to the test database, opened in setUp and used by fila and contar.
     */
    private SQLiteDatabase db;
    /**
     * Only the upload test starts a server; in every other test it stays null and tearDown skips
     * stop.
     */
    private StandInServer servidor;

    @Before
    public void setUp() {
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        // Opens fuerzam.db at version 27 through the singleton; this only reaches a fresh database
        // because the previous test's tearDown dropped the old helper.
        db = DatabaseHelper.getInstance(ctx, "fuerzam.db", null, 27).getWritableDatabase();
        // The fourth value, V07, is also the cod_profit_user given to both seeded clients.
        ObtenerDatos.saveValuedataLoginPreference(ctx, "Ana", "7", "7", "V07", "vendedor1", "clave1");
        fila("cliente", "idRemota", "101", "descripcion", "Abasto Uno", "rif", "J-1", "cod_profit_user", "V07");
        fila("cliente", "idRemota", "102", "descripcion", "Cliente Dos", "rif", "J-2", "cod_profit_user", "V07");
        // F-1 and F-2 of client 101 are past due, F-3 of the same client is due in 2099, and F-4
        // belongs to client 102; only F-1 has pend_reten 0.
        factura("1", "101", "F-1", "2020-01-10", "1160", "160", "0");
        factura("2", "101", "F-2", "2020-02-10", "580", "80", "1");
        factura("3", "101", "F-3", "2099-01-01", "300", "0", "1");
        factura("4", "102", "F-4", "2020-01-15", "250", "0", "1");
        fila("moneda", "idRemota", "1", "nom_moneda", "Bolívares", "s_moneda", "Bs", "est_moneda", "1");
        // sin_banco 0 and sin_ref 0 on the transfer method, unlike the cash method added in the
        // cash test, which sets both to 1.
        fila("registro_metodo_pago", "idRemota", "2", "des_regtipopago", "Transferencia", "estatus", "1", "sin_banco", "0", "sin_ref", "0", "cod_moneda", "1");
        fila("banco", "idRemota", "1", "des_banco", "Banco de Venezuela", "estatus", "1", "cod_moneda", "1");
        fila("retenciones", "idRemota", "1", "desc_retencion", "Retención de IVA 75%");
        // Company withholding at 75 percent with iva 1, linked to withholding type 1 above;
        // applied to F-1's IVA of 160 it gives 120.
        fila("retencion_empresa", "idRemota", "1", "cod_retencion", "1", "porcentaje", "75", "est_retencion", "1", "iva", "1");
    }

    @After
    public void tearDown() throws Exception {
        if (servidor != null) servidor.stop();
        // Runs after every test, including failed ones, so the next test never reuses this
        // database or the FileProvider roots.
        BaseDatos.reiniciar();
    }

    private void fila(String tabla, String... cv) {
        BaseDatos.fila(db, tabla, cv);
    }

    /**
     * monto_siniva is derived as total minus iva, for example 1160 − 160 = 1000.0, stored as the
     * text "1000.0"; total_doc repeats total and tasa_doc is 1.
     */
    private void factura(String id, String cliente, String num, String vence, String total, String iva, String pendReten) {
        fila("facturas_clientes", "idRemota", id, "cod_cliente", cliente, "num_factura", num, "fecha_vencimiento", vence,
                "total", total, "iva", iva, "monto_siniva", String.valueOf(Double.parseDouble(total) - Double.parseDouble(iva)),
                "cod_moneda", "1", "pend_reten", pendReten, "fecha_doc", "2019-12-01", "total_doc", total, "tasa_doc", "1");
    }

    private int contar(String sql) {
        return BaseDatos.contar(db, sql);
    }

    /**
     * Reads the text from the toast's custom view when it is a TextView; otherwise, or when there
     * is no view, falls back to the shadow's stored toast text.
     */
    private static String textoToast() {
        android.view.View v = ShadowToast.getLatestToast().getView();
        return v instanceof android.widget.TextView ? ((android.widget.TextView) v).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /**
     * Each call consumes the next started Intent, so calls must follow the order in which the
     * activities were started; the class name is asserted before building.
     */
    private static <T extends Activity> T abrir(Class<T> clase, Activity desde) {
        Intent siguiente = shadowOf(desde).getNextStartedActivity();
        assertEquals(clase.getName(), siguiente.getComponent().getClassName());
        return Robolectric.buildActivity(clase, siguiente).setup().get();
    }

    /** Filtro de vencidos con el cliente 101 elegido en ConsultClientActivity → lista de ConsultaFacturas. */
    private ConsultaFacturas facturasVencidasCliente101() throws InterruptedException {
        FiltroDFacturasVenc filtro = Robolectric.buildActivity(FiltroDFacturasVenc.class).setup().get();
        filtro.findViewById(R.id.btn_client).performClick();
        Intent pedido = shadowOf(filtro).getNextStartedActivity();
        ConsultClientActivity clientes = Robolectric.buildActivity(ConsultClientActivity.class, pedido).setup().get();
        RecyclerView rvClientes = clientes.findViewById(R.id.recyclerClient);
        ShadowLooper.idleMainLooper();
        rvClientes.getChildAt(0).performClick();
        shadowOf(filtro).receiveResult(pedido, Activity.RESULT_OK, shadowOf(clientes).getResultIntent());
        filtro.findViewById(R.id.fab).performClick();
        ConsultaFacturas cf = abrir(ConsultaFacturas.class, filtro);
        RecyclerView rv = cf.findViewById(R.id.recyclerFacturas);
        // The invoice list loads in the background, so the test waits until the adapter is set and
        // at least one row is attached.
        BaseDatos.esperar(() -> rv.getAdapter() != null && rv.getChildCount() > 0);
        return cf;
    }

    @Test
    public void menuCobranzaAbreSusPantallas() {
        MenuCobranzaActivity menu = Robolectric.buildActivity(MenuCobranzaActivity.class).setup().get();
        menu.findViewById(R.id.btn_facturas_vencidas).performClick();
        // getNextStartedActivity removes the Intent it returns, so each button's launch is checked
        // right after its own click.
        assertEquals(FiltroDFacturasVenc.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.btn_cta_cliente).performClick();
        Intent cta = shadowOf(menu).getNextStartedActivity();
        assertEquals(ConsultClientActivity.class.getName(), cta.getComponent().getClassName());
        // Account-statement launches pass the parametro extra, and the two receipt queries differ
        // only by the Pantalla extra.
        assertEquals(ObtenerDatos.param_cta_client_cobranza, cta.getIntExtra("parametro", -1));
        menu.findViewById(R.id.btn_pago_sin_documento).performClick();
        assertEquals(RegistrarPagoSimpleActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.btn_consulta_recibos).performClick();
        Intent recibos = shadowOf(menu).getNextStartedActivity();
        assertEquals(FiltroDRegPagoActivity.class.getName(), recibos.getComponent().getClassName());
        assertEquals("ConsultaRegPagoOtrosActivity", recibos.getStringExtra("Pantalla"));
        menu.findViewById(R.id.btn_consulta_pagos).performClick();
        assertEquals("Default", shadowOf(menu).getNextStartedActivity().getStringExtra("Pantalla"));
    }

    @Test
    public void filtroListaSoloLosVencidosDelCliente() throws Exception {
        ConsultaFacturas cf = facturasVencidasCliente101();
        ArrayList<String> nums = new ArrayList<>();
        for (Facturas f : ((ListaFacturasAdapter) ((RecyclerView) cf.findViewById(R.id.recyclerFacturas)).getAdapter()).getAll())
            nums.add(f.getnum_factura());
        // F-3 is not yet due and F-4 belongs to client 102, so only F-1 and F-2 remain, in that
        // order.
        assertEquals("[F-1, F-2]", nums.toString());
    }

    /** Recibo de F-1 y F-2 con un pago (transferencia por 1.620) y una retención de IVA sobre la F-1, sin guardar aún. */
    private CobranzaActivity reciboConPagoYRetencion() throws InterruptedException {
        ConsultaFacturas cf = facturasVencidasCliente101();
        RecyclerView rv = cf.findViewById(R.id.recyclerFacturas);
        // A long click selects a row for the receipt; the second row may not be attached yet, so
        // the list is scrolled and idled before its view holder is fetched.
        rv.getChildAt(0).performLongClick();
        rv.scrollToPosition(1);
        ShadowLooper.idleMainLooper();
        rv.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        cf.findViewById(R.id.fab).performClick();
        CobranzaActivity cobranza = abrir(CobranzaActivity.class, cf);

        // Pago: transferencia por el neto (1740 - retención 120)
        cobranza.findViewById(R.id.imageViewBtnAdd).performClick();
        RegistrarPagoActivity pago = abrir(RegistrarPagoActivity.class, cobranza);
        ((Spinner) pago.findViewById(R.id.spinner_metodo_pago)).setSelection(1);
        // Idling after each selection lets its callbacks run before the next field is set.
        ShadowLooper.idleMainLooper();
        ((Spinner) pago.findViewById(R.id.spinner_banco)).setSelection(1);
        ShadowLooper.idleMainLooper();
        ((EditText) pago.findViewById(R.id.editText_referencia)).setText("REF-9");
        ((EditText) pago.findViewById(R.id.edt_currency)).setText("1.620,00");
        // Next opens a confirmation dialog; its btnfuncion button confirms, and the payment screen
        // then starts CobranzaActivity again, which abrir builds anew.
        pago.onOptionsItemSelected(new RoboMenuItem(R.id.action_next));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnfuncion).performClick();
        cobranza = abrir(CobranzaActivity.class, pago);

        // Retención de IVA 75% sobre la F-1 (IVA 160 → 120)
        cobranza.findViewById(R.id.imageViewBtnAdd2).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // The first item of the dialog's list is picked before the withholding screen opens.
        RegistroRetencionesActivity ret = abrir(RegistroRetencionesActivity.class, cobranza);
        ((Spinner) ret.findViewById(R.id.spinner_retenciones)).setSelection(1);
        ShadowLooper.idleMainLooper();
        ret.onOptionsItemSelected(new RoboMenuItem(R.id.action_next));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnfuncion).performClick();
        // The receipt screen started after the withholding is confirmed, carrying both the payment
        // and the withholding.
        return abrir(CobranzaActivity.class, ret);
    }

    /** Guarda el recibo (menú siguiente y confirmación) y devuelve su número. */
    private static String guardar(CobranzaActivity cobranza) {
        // The number is read before saving so the assertions can find the stored rows by it.
        String recibo = ((EditText) cobranza.findViewById(R.id.txt_num_doc)).getText().toString();
        cobranza.onOptionsItemSelected(new RoboMenuItem(R.id.action_next));
        // The save is confirmed on the positive button, then the looper is idled so work posted by
        // the save finishes before returning.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return recibo;
    }

    @Test
    public void reciboDeDosFacturasConPagoYRetencion() throws Exception {
        // Tipo que deja guardado el haber mirado antes un recibo de anticipo en la consulta de recibos
        ObtenerDatos.saveValueTipoDocCobranzaGen(RuntimeEnvironment.getApplication(), "RAD");
        CobranzaActivity cobranza = reciboConPagoYRetencion();
        String recibo = guardar(cobranza);

        // Adding 0 makes SQLite compare the amount as a number whatever type the column stores;
        // numitem_fact 2, numitem_pagos 1 and numitem_reten 1 match the two invoices, one payment
        // and one withholding.
        assertEquals(1, contar("SELECT COUNT(*) FROM reg_recibos WHERE num_recibo='" + recibo + "' AND cod_cliente='101' AND cod_tipodoc='RCO'"
                + " AND numitem_fact=2 AND numitem_pagos=1 AND numitem_reten=1 AND monto_recibo+0=1620 AND pendiente_insercion=1"));
        assertEquals(2, contar("SELECT COUNT(*) FROM recibos_facturas WHERE num_recibo='" + recibo + "' AND total+0 IN (1160,580) AND pendiente_insercion=1"));
        // idRemota is still NULL and pendiente_insercion is 1 until the upload runs; the upload
        // test shows both change.
        assertEquals(1, contar("SELECT COUNT(*) FROM registro_pago WHERE num_recibo='" + recibo + "' AND monto_pago+0=1620"
                + " AND cod_banco='1' AND num_referencia='REF-9' AND pendiente_insercion=1 AND idRemota IS NULL"));
        assertEquals(1, contar("SELECT COUNT(*) FROM reg_retenciones WHERE num_recibo='" + recibo + "' AND num_factura='F-1'"
                + " AND total_regretencion+0=120 AND pendiente_insercion=1"));
        // Lo guardado ya no queda pendiente para otro recibo
        assertEquals(0, contar("SELECT (SELECT COUNT(*) FROM reg_pago_tmp) + (SELECT COUNT(*) FROM reg_retenciones_tmp)"));

        // Leaving the saved receipt keeps the temporary tables empty and returns to the
        // collections menu.
        cobranza.onBackPressed();
        assertEquals(0, contar("SELECT (SELECT COUNT(*) FROM reg_pago_tmp) + (SELECT COUNT(*) FROM reg_retenciones_tmp)"));
        assertEquals(MenuCobranzaActivity.class.getName(), shadowOf(cobranza).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cobroEnEfectivoDesdeTodosLosClientesQuedaDelClienteDeLaFactura() throws Exception {
        // Cash sets sin_banco and sin_ref to 1, so no bank or reference is entered; it is the
        // third spinner entry, selected at position 2.
        fila("registro_metodo_pago", "idRemota", "3", "des_regtipopago", "Efectivo", "estatus", "1", "sin_banco", "1", "sin_ref", "1", "cod_moneda", "1");
        FiltroDFacturasVenc filtro = Robolectric.buildActivity(FiltroDFacturasVenc.class).setup().get();
        // No client is chosen, so the list holds every client's overdue invoices and F-4 is found
        // by scanning the adapter.
        filtro.findViewById(R.id.fab).performClick();   // cliente: Todos
        ConsultaFacturas cf = abrir(ConsultaFacturas.class, filtro);
        RecyclerView rv = cf.findViewById(R.id.recyclerFacturas);
        BaseDatos.esperar(() -> rv.getAdapter() != null && rv.getChildCount() > 0);
        int f4 = 0;
        while (!((ListaFacturasAdapter) rv.getAdapter()).getAll().get(f4).getnum_factura().equals("F-4")) f4++;
        rv.scrollToPosition(f4);
        ShadowLooper.idleMainLooper();
        rv.findViewHolderForAdapterPosition(f4).itemView.performLongClick();   // F-4, de Cliente Dos
        cf.findViewById(R.id.fab).performClick();
        CobranzaActivity cobranza = abrir(CobranzaActivity.class, cf);

        cobranza.findViewById(R.id.imageViewBtnAdd).performClick();
        RegistrarPagoActivity pago = abrir(RegistrarPagoActivity.class, cobranza);
        ((Spinner) pago.findViewById(R.id.spinner_metodo_pago)).setSelection(2);
        ShadowLooper.idleMainLooper();
        ((EditText) pago.findViewById(R.id.edt_currency)).setText("250,00");
        pago.onOptionsItemSelected(new RoboMenuItem(R.id.action_next));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnfuncion).performClick();
        cobranza = abrir(CobranzaActivity.class, pago);
        assertEquals(1, ((RecyclerView) cobranza.findViewById(R.id.RecyclerPagos)).getAdapter().getItemCount());

        String recibo = guardar(cobranza);
        // The receipt is saved under 102, the client of F-4, and for its total of 250.
        assertEquals(1, contar("SELECT COUNT(*) FROM reg_recibos WHERE num_recibo='" + recibo + "' AND cod_cliente='102' AND monto_recibo+0=250"));
    }

    @Test
    public void reciboConFotoSeGuardaYSeSubeAlServidor() throws Exception {
        CobranzaActivity cobranza = reciboConPagoYRetencion();
        // The photo picker is started for a result with request code 3; the camera's reply is
        // simulated with a 4×4 bitmap in the data extra.
        cobranza.findViewById(R.id.img_selectimg2).performClick();
        ShadowActivity.IntentForResult pedirFotos = shadowOf(cobranza).getNextStartedActivityForResult();
        assertEquals(3, pedirFotos.requestCode);
        ImgViewSelectedUploadActivity fotos = Robolectric.buildActivity(ImgViewSelectedUploadActivity.class, pedirFotos.intent).setup().get();
        fotos.findViewById(R.id.btn_camara).performClick();
        shadowOf(fotos).receiveResult(shadowOf(fotos).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        fotos.findViewById(R.id.fab).performClick();
        // The picker's result is handed to the receipt screen, and onResume is called so it picks
        // up the returned photo before saving.
        shadowOf(cobranza).receiveResult(pedirFotos.intent, shadowOf(fotos).getResultCode(), shadowOf(fotos).getResultIntent());
        cobranza.onResume();
        String recibo = guardar(cobranza);
        // The photo row and its image are linked by the receipt number (cod_regimg = cod_regcfoto)
        // and both stay pending upload.
        assertEquals(1, contar("SELECT COUNT(*) FROM reg_cfoto JOIN imgupload ON cod_regimg = cod_regcfoto WHERE cod_regcfoto='" + recibo
                + "' AND tablaname='img_cfoto' AND reg_cfoto.pendiente_insercion=1 AND imgupload.pendiente_insercion=1"));
        // Al menú principal: nada de este recibo queda en las tablas temporales para el siguiente.
        cobranza.onOptionsItemSelected(new RoboMenuItem(R.id.action_inicio));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Confirming the return to the main menu must leave the three temporary tables empty for
        // the next receipt.
        assertEquals(0, contar("SELECT (SELECT COUNT(*) FROM reg_pago_tmp) + (SELECT COUNT(*) FROM reg_retenciones_tmp) + (SELECT COUNT(*) FROM tmp_imgupload)"));

        // Subida contra el servidor sustituto: todas las filas del recibo quedan con su idRemota.
        servidor = StandInServer.start(0, Paths.get("stubs/data"));
        fila("configuracion", "id_config", "1", "protocolo", "http", "direccionip_loc", "127.0.0.1",
                "port_loc", String.valueOf(servidor.getPort()), "select_sync", "1", "dir_app", "APPSERVIDOR");
        Bundle subir = new Bundle();
        subir.putBoolean(SyncAdapter.EXTRA_SUBIR, true);
        // The adapter is called directly with EXTRA_SUBIR true and a null provider client, so the
        // upload runs on this thread before the counts are read.
        new SyncAdapter(RuntimeEnvironment.getApplication(), true).onPerformSync(new Account(SyncAdapter.NOMBRE_CUENTA, SyncAdapter.TIPO_CUENTA),
                subir, ContractoFM.AUTORIDAD, null, new SyncResult());
        StringBuilder subidas = new StringBuilder();
        for (String t : new String[]{"reg_recibos", "recibos_facturas", "registro_pago", "reg_retenciones", "reg_cfoto"})
            subidas.append(contar("SELECT COUNT(idRemota) FROM " + t + " WHERE pendiente_insercion=0")).append(' ');
        assertEquals("1 2 1 1 1 ", subidas.toString());
        // Uploaded images are removed from imgupload.
        assertEquals(0, contar("SELECT COUNT(*) FROM imgupload"));
    }

    @Test
    public void cuentaDelClienteAbreElDetalleDeLaFacturaYLaCobra() throws Exception {
        // One article and one line item for F-1 give the detail screen a single product row.
        fila("articulo", "idRemota", "A1", "descripcion", "Harina PAN", "cod_unidad", "UND");
        fila("item_factura", "num_factura", "F-1", "cod_articulo", "A1", "cantidad", "2", "precio_p", "500");
        MenuCobranzaActivity menu = Robolectric.buildActivity(MenuCobranzaActivity.class).setup().get();
        menu.findViewById(R.id.btn_cta_cliente).performClick();
        ConsultClientActivity clientes = abrir(ConsultClientActivity.class, menu);
        ShadowLooper.idleMainLooper();
        ((RecyclerView) clientes.findViewById(R.id.recyclerClient)).getChildAt(0).performClick();
        ConsultaFacturas cf = abrir(ConsultaFacturas.class, clientes);
        RecyclerView rv = cf.findViewById(R.id.recyclerFacturas);
        BaseDatos.esperar(() -> rv.getAdapter() != null && rv.getChildCount() > 0);
        // The debt total covers all of client 101's invoices, not only overdue ones: 1160 + 580 +
        // 300 = 2040, shown as "2.040,00 Bs".
        assertEquals("2.040,00 Bs", ((TextView) cf.findViewById(R.id.textView_totaldeuda)).getText().toString());
        rv.getChildAt(0).performClick();
        DetalleFacturaActivity detalle = abrir(DetalleFacturaActivity.class, cf);
        assertEquals("F-1", ((TextView) detalle.findViewById(R.id.txt_num_factura)).getText().toString());
        assertEquals(1, ((RecyclerView) detalle.findViewById(R.id.id_list_product)).getAdapter().getItemCount());
        detalle.findViewById(R.id.btn_registrar_pago).performClick();
        CobranzaActivity cobranza = abrir(CobranzaActivity.class, detalle);
        // Paying from the detail carries only F-1, so the balance shown is its total of 1160.
        assertEquals("1.160,00 Bs", ((TextView) cobranza.findViewById(R.id.textViewSaldoTotalDoc)).getText().toString());
    }

    @Test
    public void documentoNegativoGuardaElPagoNegativoAunqueSeConfirmeDosVeces() {
        // A document with total −200 and a typed 50 should give a payment of −200 + 50 = −150.
        Facturas nota = new Facturas();
        nota.setnum_factura("NC-1");
        nota.settotal(-200);
        ArrayList<Facturas> docs = new ArrayList<>();
        docs.add(nota);
        DatosFacturasActivity datos = Robolectric.buildActivity(DatosFacturasActivity.class, new Intent(RuntimeEnvironment.getApplication(), DatosFacturasActivity.class)
                .putExtra("num_factura", "NC-1").putExtra("cod_cliente", "101").putExtra("multi_num_factura", docs)).setup().get();
        ((EditText) datos.findViewById(R.id.edt_currency2)).setText("50");
        // Siguiente, se cierra la confirmación, y otra vez siguiente: el pago sigue siendo -150.
        datos.onOptionsItemSelected(new RoboMenuItem(R.id.action_next));
        // Closing the first confirmation with txtclose and pressing next again must not apply the
        // amount twice; the stored payment stays −150.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtclose).performClick();
        datos.onOptionsItemSelected(new RoboMenuItem(R.id.action_next));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnfuncion).performClick();
        assertEquals(-150.0, ObtenerDatos.getDocumentosCobranzaGen(datos).get(0).getPagosDocumento(), 0.001);
    }

    @Test
    public void pagoORetencionInvalidosNoSeGuardan() throws Exception {
        // Retención ya cargada para la misma factura y tipo
        fila("reg_retenciones_tmp", "num_factura", "F-1", "cod_retencion", "1", "valor_regretencion", "75", "total_regretencion", "120");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RegistroRetencionesActivity.class)
                .putExtra("num_factura", "F-1").putExtra("cod_cliente", "101");
        RegistroRetencionesActivity ret = Robolectric.buildActivity(RegistroRetencionesActivity.class, i).setup().get();
        ((Spinner) ret.findViewById(R.id.spinner_retenciones)).setSelection(1);
        ShadowLooper.idleMainLooper();
        ret.onOptionsItemSelected(new RoboMenuItem(R.id.action_next));
        assertEquals(ret.getString(R.string.txt_lbl_title_error_retencion_registrada),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(1, contar("SELECT COUNT(*) FROM reg_retenciones_tmp"));
        // After the error no withholding row is added and no other screen is started.
        assertNull(shadowOf(ret).getNextStartedActivity());

        // Pago sin monto
        RegistrarPagoActivity pago = Robolectric.buildActivity(RegistrarPagoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegistrarPagoActivity.class).putExtra("cod_cliente", "101")).setup().get();
        ((Spinner) pago.findViewById(R.id.spinner_metodo_pago)).setSelection(1);
        ShadowLooper.idleMainLooper();
        ((Spinner) pago.findViewById(R.id.spinner_banco)).setSelection(1);
        ((EditText) pago.findViewById(R.id.editText_referencia)).setText("REF-1");
        ShadowLooper.idleMainLooper();
        pago.onOptionsItemSelected(new RoboMenuItem(R.id.action_next));
        // Bank and reference are filled but the amount is left empty, so the payment is refused
        // and reg_pago_tmp stays empty.
        assertEquals("Monto de pago no valido", textoToast());
        assertEquals(0, contar("SELECT COUNT(*) FROM reg_pago_tmp"));

        // Pago total exigido (parámetro 24) y el recibo solo tiene la retención
        fila("parametro", "idRemota", "24", "activosino", "1", "des_parametro", "Pago completo");
        ConsultaFacturas cf = facturasVencidasCliente101();
        ((RecyclerView) cf.findViewById(R.id.recyclerFacturas)).getChildAt(0).performLongClick();
        cf.findViewById(R.id.fab).performClick();
        CobranzaActivity cobranza = abrir(CobranzaActivity.class, cf);
        assertFalse(cobranza.findViewById(R.id.edt_currency).isEnabled());   // el monto no se puede cambiar
        cobranza.onOptionsItemSelected(new RoboMenuItem(R.id.action_next));
        assertEquals("Por favor complete toda la información requerida.", textoToast());
        assertEquals(0, contar("SELECT COUNT(*) FROM reg_recibos"));
        assertEquals(0, contar("SELECT COUNT(*) FROM registro_pago"));
    }
}
