/*
 * Follows an order from customer choice through catalog, cart, preview and generated order to
 * order lookup by status, with Robolectric. setUp seeds one seller, customer 101, a 10 % Contado
 * payment type, three products and a credit limit. The private helpers chain activities: each
 * builds an activity with the Intent the previous one started, taps rows or menu items, and
 * delivers results back by hand. Tests then compare rows in product_select, pedido, presupuesto
 * and the upload tables with values worked out from the seeded prices. Upload and image tests also
 * start a local HTTP server with StandInServer and point configuracion at its port.
 */
package com.talnono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SyncResult;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Paths;

import server.StandInServer;

// Pedido: cliente → catálogo → carrito → vista previa → pedido generado → consulta → estatus.
@RunWith(RobolectricTestRunner.class)
public class PedidosTest {

    /**
     * Application context, shared by preferences, the database helper and Intents built by the
     * tests.
     */
    private Context ctx;
    private SQLiteDatabase db;
    /**
     * Set only by conServidor; tearDown stops it when it is not null.
     */
    private StandInServer servidor;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        db = DatabaseHelper.getInstance(ctx, "fuerzam.db", null, 27).getWritableDatabase();
        // Seller 7 of user type 1, with login data matching the preferences saved below.
        fila("usuario", "idRemota", "7", "cod_t_user", "1", "nombre", "Ana", "cod_profit", "V07", "login", "vendedor1", "estado", "1");
        // est_client 0 and cod_profit_user V07 tie this customer to the seller's profit code.
        fila("cliente", "idRemota", "101", "descripcion", "Abasto La Esquina", "rif", "J-40123456-7", "direccion", "Chacao", "cod_profit_user", "V07", "est_client", "0");
        // With a 10 % discount each unit price becomes 90 % of precio_v: Aceite at 40 becomes 36,
        // and Harina at 30 becomes 27.
        fila("tipo_pago", "idRemota", "1", "descripcion", "Contado", "descuento", "10");   // 10 % en precio_p
        fila("unidad_venta", "idRemota", "1", "des_unidad_venta", "UND");
        articulo("1001", "Harina de maíz", "30", "240");
        articulo("1003", "Aceite vegetal", "40", "96");
        // Sal has stock 0, so it is absent from the default catalog and is the only row under the
        // out-of-stock filter.
        articulo("1005", "Sal", "5", "0");
        fila("estatus_pedido", "idRemota", "1", "nombre", "Recibido", "estatus", "1");
        // Credit data for customer 101; the order whose 4050 total exceeds the 3260 balance is
        // rejected.
        fila("limite_credito", "idRemota", "1", "cod_cliente", "101", "limite_credito", "5000", "saldo_cliente", "3260");
        parametro("15", "1", "6");   // dígitos de la cantidad
        ObtenerDatos.saveValuedataLoginPreference(ctx, "Ana", "7", "7", "V07", "vendedor1", "clave1");
    }

    @After
    public void tearDown() throws Exception {
        if (servidor != null) servidor.stop();
        BaseDatos.reiniciar();
    }

    /**
     * Forwards the table and its column/value pairs to BaseDatos.fila on the shared database.
     */
    private void fila(String tabla, String... kv) {
        BaseDatos.fila(db, tabla, kv);
    }

    /**
     * Inserts a parametro row with the given idRemota, active flag and value.
     */
    private void parametro(String id, String activo, String valor) {
        fila("parametro", "idRemota", id, "activosino", activo, "valor", valor);
    }

    /**
     * Every product shares unit 1, tax rate 0 and weight 1, so totals depend only on price and
     * quantity.
     */
    private void articulo(String cod, String nombre, String precio, String stock) {
        fila("articulo", "idRemota", cod, "descripcion", nombre, "precio_v", precio, "stock_a", stock, "stock_p", "1",
                "cod_unidad_venta", "1", "cod_unidad", "UND", "alicuota", "0", "peso", "1");
    }

    /** El servidor sustituto de stubs/server como servidor de la empresa (configuracion). */
    private void conServidor() throws Exception {
        // Port 0 lets the server pick a free port, which is then written into configuracion so the
        // app's requests reach it.
        servidor = StandInServer.start(0, Paths.get("stubs/data"));
        fila("configuracion", "id_config", "1", "protocolo", "http", "direccionip_loc", "127.0.0.1",
                "port_loc", String.valueOf(servidor.getPort()), "select_sync", "1", "dir_app", "APPSERVIDOR");
    }

    /**
     * Returns the first column of the first row, or null when the query returns no rows.
     */
    private String valor(String sql) {
        try (Cursor c = db.rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /**
     * Builds and sets up the activity with the given Intent, then idles the main looper so work it
     * posted during setup has run.
     */
    private <T extends Activity> T abrir(Class<T> clase, Intent intent) {
        T a = Robolectric.buildActivity(clase, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    /**
     * Idles first so Intents started from posted callbacks are recorded, then removes the oldest
     * one and checks its target class.
     */
    private Intent siguiente(Activity a, Class<?> esperada) {
        ShadowLooper.idleMainLooper();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(esperada.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * vista 0 clicks the row itself; any other id clicks that child view within the row.
     */
    private void tocarFila(Activity a, int recycler, int fila, int vista) {
        RecyclerView rv = a.findViewById(recycler);
        rv.measure(0, 0);
        // The 1000 x 4000 layout gives room for every row the tests touch, so getChildAt does not
        // return null.
        rv.layout(0, 0, 1000, 4000);
        (vista == 0 ? rv.getChildAt(fila) : rv.getChildAt(fila).findViewById(vista)).performClick();
    }

    /** Cantidad de un producto del catálogo abierto desde el carrito (catálogo por nombre: 0 Aceite 40, 1 Harina 30). */
    private ProductCantActivity abrirCantidad(ProductActivity carrito, int filaCatalogo) {
        // The cart's product button starts the catalog, the tap picks a row, and the quantity
        // screen opens with that product.
        carrito.findViewById(R.id.btn_product).performClick();
        ConsultProductActivity catalogo = abrir(ConsultProductActivity.class, siguiente(carrito, ConsultProductActivity.class));
        tocarFila(catalogo, R.id.recyclerProductos, filaCatalogo, R.id.linearLayout);
        return abrir(ProductCantActivity.class, siguiente(catalogo, ProductCantActivity.class));
    }

    private ProductActivity agregarProducto(ProductActivity carrito, int filaCatalogo, String cantidad) {
        ProductCantActivity cant = abrirCantidad(carrito, filaCatalogo);
        ((EditText) cant.findViewById(R.id.editText_cant_product)).setText(cantidad);
        cant.findViewById(R.id.btn_agregar).performClick();
        return abrir(ProductActivity.class, siguiente(cant, ProductActivity.class));
    }

    /** ClienteActivity con el cliente 101 tocado en ConsultClientActivity. */
    private ClienteActivity elegirCliente() {
        // ClienteActivity is built with a plain Intent, as from the menu.
        ClienteActivity cliente = abrir(ClienteActivity.class, new Intent(ctx, ClienteActivity.class));
        cliente.findViewById(R.id.btn_buscar_cliente).performClick();
        Intent pedirCliente = siguiente(cliente, ConsultClientActivity.class);
        ConsultClientActivity consulta = abrir(ConsultClientActivity.class, pedirCliente);
        tocarFila(consulta, R.id.recyclerClient, 0, 0);
        // Robolectric does not route results between separately built activities, so the customer
        // screen gets the result code and Intent of the lookup screen by hand.
        shadowOf(cliente).receiveResult(pedirCliente, shadowOf(consulta).getResultCode(), shadowOf(consulta).getResultIntent());
        return cliente;
    }

    private ProductActivity carritoDelCliente() {
        ClienteActivity cliente = elegirCliente();
        // Next on the customer screen starts the cart, ProductActivity.
        shadowOf(cliente).clickMenuItem(R.id.action_next);
        return abrir(ProductActivity.class, siguiente(cliente, ProductActivity.class));
    }

    /** Carrito de dos productos (3 x 40 + 2 x 30 = 180, menos 10 % = 162) → vista previa → confirmar → pedido generado. */
    private PedidoGeneradoActivity generarDesdeCarritoDeDos(ProductActivity carritoVacio) {
        // The inner call adds catalog row 0, Aceite, times 3, then the outer call adds row 1,
        // Harina, times 2: 3 x 36 + 2 x 27 = 108 + 54 = 162.
        ProductActivity carrito = agregarProducto(agregarProducto(carritoVacio, 0, "3"), 1, "2");
        shadowOf(carrito).clickMenuItem(R.id.action_next);
        PreviaPActivity previa = abrir(PreviaPActivity.class, siguiente(carrito, PreviaPActivity.class));
        shadowOf(previa).clickMenuItem(R.id.action_next);
        // Idling shows the confirmation dialog; its positive button generates the order and starts
        // PedidoGeneradoActivity.
        ShadowLooper.idleMainLooper();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return abrir(PedidoGeneradoActivity.class, siguiente(previa, PedidoGeneradoActivity.class));
    }

    @Test
    public void clienteYProductoLlenanElCarritoQueSeModificaYBorra() {
        ClienteActivity cliente = elegirCliente();
        assertEquals("Abasto La Esquina", ((TextView) cliente.findViewById(R.id.textView_client_select)).getText().toString());
        shadowOf(cliente).clickMenuItem(R.id.action_next);
        ProductActivity carrito = abrir(ProductActivity.class, siguiente(cliente, ProductActivity.class));
        // Choosing the customer stores its idRemota and the payment type id 1 in preferences
        // before the cart opens.
        assertEquals("101", ObtenerDatos.getValueIDClientPreference(ctx));
        assertEquals("1", ObtenerDatos.getValuedataIDTPagoPreference(ctx));

        // Catálogo ordenado por nombre: 0 Aceite 40, 1 Harina 30 (Sal sin existencia no aparece)
        carrito = agregarProducto(carrito, 0, "3");
        // printf with %g drops trailing zeros: 3 units at 36 give 108.
        assertEquals("1003|3|36|108", valor("SELECT printf('%s|%g|%g|%g', cod_articulo, cantidad, precio_p, subtotal_product_s) FROM product_select"));
        // The cart shows the subtotal with a comma decimal separator and the Bs suffix.
        assertEquals("108,00 Bs", ((TextView) carrito.findViewById(R.id.textView_subtotal_select)).getText().toString());

        // Tapping the cart row selects it, so the modify and delete buttons act on that product.
        tocarFila(carrito, R.id.id_list_product_select, 0, 0);
        carrito.findViewById(R.id.imgButton_mod_product).performClick();
        ModProductActivity mod = abrir(ModProductActivity.class, siguiente(carrito, ModProductActivity.class));
        ((EditText) mod.findViewById(R.id.editText_cant_product)).setText("5");
        mod.findViewById(R.id.btn_agregar).performClick();
        // Changing the quantity to 5 recomputes the subtotal at the discounted price: 5 x 36 =
        // 180.
        assertEquals("5|180", valor("SELECT printf('%g|%g', cantidad, subtotal_product_s) FROM product_select"));

        carrito = abrir(ProductActivity.class, siguiente(mod, ProductActivity.class));
        tocarFila(carrito, R.id.id_list_product_select, 0, 0);
        carrito.findViewById(R.id.imgButton_del_product).performClick();
        // Deleting the selected product empties product_select.
        assertEquals("0", valor("SELECT COUNT(*) FROM product_select"));
    }

    @Test
    public void borradorGuardadoSeRestauraAlElegirElCliente() {
        // parametro 84 is active with value 0; the draft then records no item maximum, and
        // num_items is 1.
        parametro("84", "1", "0");
        ProductActivity carrito = agregarProducto(carritoDelCliente(), 1, "2");
        // Save on the cart writes a borrador_pedido for customer 101 and its lines to
        // art_borrador_pedido.
        shadowOf(carrito).clickMenuItem(R.id.action_save);
        String borrador = valor("SELECT codigo FROM borrador_pedido WHERE cod_cliente = '101'");
        // 2 units of Harina at 27 give 54.
        assertEquals("1001|2|54", valor("SELECT printf('%s|%g|%g', cod_articulo, cantidad, subtotal_product_s) FROM art_borrador_pedido"));
        assertEquals("1", valor("SELECT num_items FROM borrador_pedido WHERE codigo = '" + borrador + "'"));   // sin máximo de ítems
        // Adding Aceite after saving changes only the cart; the restore below must bring back the
        // draft alone.
        agregarProducto(carrito, 0, "1");   // el carrito ya no es el borrador

        ClienteActivity cliente = elegirCliente();
        // Choosing the customer again shows a list dialog, and item 0 restores the saved draft.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(cliente).clickMenuItem(R.id.action_next);
        // group_concat yields a single line, so the restored cart holds only Harina, with the
        // Aceite added after saving gone.
        assertEquals("1001|2|27|54", valor("SELECT group_concat(printf('%s|%g|%g|%g', cod_articulo, cantidad, precio_p, subtotal_product_s)) FROM product_select"));
        assertEquals(borrador, ObtenerDatos.getValueCodBorradorSelectPreference(ctx));
    }

    @Test
    public void pedidoQuePasaElSaldoDelClienteNoSeGenera() {
        // 150 units at 27 total 4050, which is above the customer's 3260 balance.
        ProductActivity carrito = agregarProducto(carritoDelCliente(), 1, "150");   // 150 x 27 = 4050 > 3260
        shadowOf(carrito).clickMenuItem(R.id.action_next);
        PreviaPActivity previa = abrir(PreviaPActivity.class, siguiente(carrito, PreviaPActivity.class));
        shadowOf(previa).clickMenuItem(R.id.action_next);
        ShadowLooper.idleMainLooper();
        // The preview shows a dialog titled with the credit-limit message and starts no order
        // screen.
        assertEquals("Limite de Credito Excedido", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txttitulo)).getText().toString());
        assertNull(shadowOf(previa).getNextStartedActivity());
    }

    @Test
    public void catalogoFiltraPorDisponibilidadSinSeleccionar() {
        FiltroDProductosActivity filtro = abrir(FiltroDProductosActivity.class, new Intent(ctx, FiltroDProductosActivity.class));
        ((Spinner) filtro.findViewById(R.id.spinner_diasemana)).setSelection(2);   // "Sin existencia"
        ShadowLooper.idleMainLooper();
        filtro.findViewById(R.id.fab).performClick();
        ConsultProductActivity catalogo = abrir(ConsultProductActivity.class, siguiente(filtro, ConsultProductActivity.class));
        RecyclerView rv = catalogo.findViewById(R.id.recyclerProductos);
        assertEquals(1, rv.getAdapter().getItemCount());
        tocarFila(catalogo, R.id.recyclerProductos, 0, R.id.linearLayout);
        // Opened from the filter screen the catalog only displays, so tapping a row starts no
        // quantity screen.
        assertNull(shadowOf(catalogo).getNextStartedActivity());   // modo catálogo: solo consulta
    }

    @Test
    public void cantidadCeroMuestraSuMensajeYNoAgrega() {
        // Row 0 is Aceite.
        ProductCantActivity cant = abrirCantidad(carritoDelCliente(), 0);
        ((EditText) cant.findViewById(R.id.editText_cant_product)).setText("0");
        cant.findViewById(R.id.btn_agregar).performClick();
        // A zero quantity shows a toast, adds no row and leaves the screen open.
        assertEquals("La cantidad debe ser mayor a cero.", ShadowToast.getTextOfLatestToast());
        assertEquals("0", valor("SELECT COUNT(*) FROM product_select"));
        assertNull(shadowOf(cant).getNextStartedActivity());

        ((EditText) cant.findViewById(R.id.editText_cant_product)).setText("1.5");   // sin decimales
        cant.findViewById(R.id.btn_agregar).performClick();
        // A decimal quantity is also rejected without opening another screen.
        assertEquals("0", valor("SELECT COUNT(*) FROM product_select"));
        assertNull(shadowOf(cant).getNextStartedActivity());

        cant.onBackPressed();   // vuelve a un solo catálogo, con el texto buscado
        // Back starts one ConsultProductActivity and nothing more, so the quantity screen returns
        // to a single catalog.
        siguiente(cant, ConsultProductActivity.class);
        assertNull(shadowOf(cant).getNextStartedActivity());
    }

    @Test
    public void cargaMasivaGuardaLaCantidadDelProductoVueltoAMarcar() {
        // With bulk loading on, catalog rows are marked by tapping and carry their own quantity
        // field.
        ObtenerDatos.saveValueActivoCargaMasivaP(ctx, true);
        ProductActivity carrito = carritoDelCliente();
        carrito.findViewById(R.id.btn_product).performClick();
        ConsultProductActivity catalogo = abrir(ConsultProductActivity.class, siguiente(carrito, ConsultProductActivity.class));
        RecyclerView rv = catalogo.findViewById(R.id.recyclerProductos);
        // Typing "1,5", unmarking and marking again leaves "2.5" as the saved quantity, not the
        // earlier text.
        tocarFila(catalogo, R.id.recyclerProductos, 0, R.id.linearLayout);   // marca Aceite
        ((EditText) rv.getChildAt(0).findViewById(R.id.editTextSolCantProd)).setText("1,5");
        tocarFila(catalogo, R.id.recyclerProductos, 0, R.id.linearLayout);   // desmarca
        tocarFila(catalogo, R.id.recyclerProductos, 0, R.id.linearLayout);   // vuelve a marcar
        ((EditText) rv.getChildAt(0).findViewById(R.id.editTextSolCantProd)).setText("2.5");
        shadowOf(catalogo).clickMenuItem(R.id.action_next);
        // 2.5 units at 36 give 90.
        assertEquals("1003|2.5|90", valor("SELECT printf('%s|%g|%g', cod_articulo, cantidad, subtotal_product_s) FROM product_select"));
    }

    @Test
    public void pedidoDeDosProductosQuedaPendienteYSeConsultaPorEstatus() {
        generarDesdeCarritoDeDos(carritoDelCliente());
        // Customer 101, total 162, estatus 1 and pendiente_insercion 1, so the order waits for
        // upload.
        assertEquals("101|162|1|1", valor("SELECT printf('%s|%g|%s|%s', cod_cliente, total_pedido, cod_estatus, pendiente_insercion) FROM pedido"));
        String codigo = valor("SELECT codigo FROM pedido");
        // Two lines whose quantity times price adds up to 108 + 54 = 162, both pending upload.
        assertEquals("2|162|2", valor("SELECT printf('%d|%g|%d', COUNT(*), SUM(cantidad * precio_p), SUM(pendiente_insercion)) FROM articulo_pedido WHERE cod_pedido = '" + codigo + "'"));
        // Generating the order also records one pending status change for it.
        assertEquals("1", valor("SELECT COUNT(*) FROM cambio_estatus WHERE cod_pedido = '" + codigo + "' AND pendiente_insercion = 1"));

        FiltroDPedidosActivity filtro = abrir(FiltroDPedidosActivity.class, new Intent(ctx, FiltroDPedidosActivity.class));
        ((Spinner) filtro.findViewById(R.id.spinner_estado)).setSelection(1);
        ShadowLooper.idleMainLooper();
        filtro.findViewById(R.id.fab).performClick();
        ConsultaActivity consulta = abrir(ConsultaActivity.class, siguiente(filtro, ConsultaActivity.class));
        RecyclerView rv = consulta.findViewById(R.id.recyclerPedidos);
        assertEquals(1, rv.getAdapter().getItemCount());
        tocarFila(consulta, R.id.recyclerPedidos, 0, 0);
        StatusActivity status = abrir(StatusActivity.class, siguiente(consulta, StatusActivity.class));
        assertEquals("Recibido", ((TextView) status.findViewById(R.id.txt_status)).getText().toString());
        assertTrue(((TextView) status.findViewById(R.id.txt_cod_pedido)).getText().toString().endsWith(codigo));
        status.getOnBackPressedDispatcher().onBackPressed();
        // Back from StatusActivity starts ConsultaActivity again with cod_estado 1, keeping the
        // filter that found the order.
        assertEquals("1", siguiente(status, ConsultaActivity.class).getStringExtra("cod_estado"));
        // Sin fechas ni estatus (como la abre DetalleFacturaActivity) se listan todos los pedidos.
        assertEquals(1, ((RecyclerView) abrir(ConsultaActivity.class, new Intent(ctx, ConsultaActivity.class)).findViewById(R.id.recyclerPedidos)).getAdapter().getItemCount());
    }

    @Test
    public void codigoDePedidoYaUsadoSeSaltaYElPedidoSeGuarda() {
        // Code 700001 is already taken, by a row of user 8.
        fila("pedido", "codigo", "700001", "cod_usuario", "8");   // el primer código del vendedor 7 ya está en la tabla
        generarDesdeCarritoDeDos(carritoDelCliente());
        // The taken code is skipped, and the order is stored as 700002 with the full 162.
        assertEquals("700002|162", valor("SELECT printf('%s|%g', codigo, total_pedido) FROM pedido WHERE cod_cliente = '101'"));
    }

    @Test
    public void presupuestoDeClienteNuevoSeGeneraPendienteYSeConsulta() {
        // The presupuesto preference sends the flow to a budget for a new customer instead of an
        // order.
        ObtenerDatos.saveValuePresupuestoSelectPreference(ctx, true);
        // With coordinates stored, generating the budget also writes a registro_visita row.
        ObtenerDatos.saveValuedataGPSTMPPreference(ctx, "10.49", "-66.83", "2026-12-17", "10:00");   // con coordenadas se registra la visita
        ClienteActivity cliente = abrir(ClienteActivity.class, new Intent(ctx, ClienteActivity.class));
        cliente.findViewById(R.id.btn_nuevo_cliente).performClick();
        Intent pedirCliente = siguiente(cliente, NClienteActivity.class);
        NClienteActivity nuevo = abrir(NClienteActivity.class, pedirCliente);
        ((EditText) nuevo.findViewById(R.id.editText_rif)).setText("40999888-1");
        ((EditText) nuevo.findViewById(R.id.editText_descripcion)).setText("Bodega Nueva");
        ((EditText) nuevo.findViewById(R.id.editText_tlf)).setText("0212-5550000");
        ((EditText) nuevo.findViewById(R.id.editText_direccion)).setText("Petare");
        shadowOf(nuevo).clickMenuItem(R.id.action_next);
        // The new customer's result is passed back to ClienteActivity by hand before Next.
        shadowOf(cliente).receiveResult(pedirCliente, shadowOf(nuevo).getResultCode(), shadowOf(nuevo).getResultIntent());
        shadowOf(cliente).clickMenuItem(R.id.action_next);
        PedidoGeneradoActivity generado = generarDesdeCarritoDeDos(abrir(ProductActivity.class, siguiente(cliente, ProductActivity.class)));

        String codigo = valor("SELECT cod_ppto FROM presupuesto");
        assertEquals("J-40999888-1|162|1", valor("SELECT printf('%s|%g|%s', rif, total_pedido, pendiente_insercion) FROM presupuesto"));
        assertEquals("2|162", valor("SELECT printf('%d|%g', COUNT(*), SUM(cantidad * precio_p)) FROM art_presupuesto WHERE cod_ppto = '" + codigo + "' AND pendiente_insercion = 1"));
        assertEquals("Bodega Nueva|1", valor("SELECT nomcliente||'|'||pendiente_insercion FROM ncliente WHERE rifcliente = 'J-40999888-1'"));
        // The visit's observation is built from the new customer's RIF, address and phone,
        // followed by a 0.
        assertEquals("J-40999888-1|Nuevo Cliente: J-40999888-1, Petare, 0212-5550000, 0, ",
                valor("SELECT rif_cliente||'|'||observacion_visitas FROM registro_visita WHERE pendiente_insercion = 1"));
        // A budget writes to presupuesto and art_presupuesto only, never to pedido.
        assertEquals("0", valor("SELECT COUNT(*) FROM pedido"));

        generado.onBackPressed();   // vuelve al menú registrando una sola evidencia fotográfica
        siguiente(generado, MainActivity.class);
        // Back to the menu writes exactly one reg_cfoto row, keyed by the budget code.
        assertEquals("1", valor("SELECT COUNT(*) FROM reg_cfoto WHERE cod_regcfoto = '" + codigo + "'"));

        FiltroDPedidosActivity filtro = abrir(FiltroDPedidosActivity.class, new Intent(ctx, FiltroDPedidosActivity.class));
        // The floating button is pressed without a status filter, and the budget appears in the
        // lookup.
        filtro.findViewById(R.id.fab).performClick();
        ConsultaActivity consulta = abrir(ConsultaActivity.class, siguiente(filtro, ConsultaActivity.class));
        assertEquals(1, ((RecyclerView) consulta.findViewById(R.id.recyclerPedidos)).getAdapter().getItemCount());
    }

    @Test
    public void compartirComoImagenEnviaLaCapturaDelPedido() throws Exception {
        PedidoGeneradoActivity generado = generarDesdeCarritoDeDos(carritoDelCliente());
        shadowOf(generado).clickMenuItem(R.id.shared_img);
        Intent envio = null;
        // Drains every recorded Intent, since permission requests may come first, and keeps the
        // ACTION_SEND wrapped by the chooser.
        for (Intent i; (i = shadowOf(generado).getNextStartedActivity()) != null; )   // tras la petición de permisos
            if (Intent.ACTION_CHOOSER.equals(i.getAction())) envio = i.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, envio.getAction());
        Uri captura = envio.getParcelableExtra(Intent.EXTRA_STREAM);
        // Querying the Uri for OpenableColumns.SIZE through the ContentResolver shows that a
        // non-empty file backs it.
        try (Cursor c = ctx.getContentResolver().query(captura, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            assertTrue(c.moveToFirst() && c.getLong(0) > 0);   // la Uri del FileProvider lleva a la captura escrita
        }
    }

    @Test
    public void pedidoConEvidenciaFotograficaSeSubeYGuardaIdRemota() throws Exception {
        conServidor();
        PedidoGeneradoActivity generado = generarDesdeCarritoDeDos(carritoDelCliente());
        String codigo = valor("SELECT codigo FROM pedido");
        generado.findViewById(R.id.img_selectimg2).performClick();
        ShadowActivity.IntentForResult pedirFotos = shadowOf(generado).getNextStartedActivityForResult();
        // The photo picker is started for a result with request code 3.
        assertEquals(3, pedirFotos.requestCode);
        ImgViewSelectedUploadActivity fotos = abrir(ImgViewSelectedUploadActivity.class, pedirFotos.intent);
        fotos.findViewById(R.id.btn_camara).performClick();
        // The camera result carries a 4 x 4 bitmap in the "data" extra, as a thumbnail capture
        // would.
        shadowOf(fotos).receiveResult(shadowOf(fotos).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        fotos.findViewById(R.id.fab).performClick();
        // The picker's result is delivered to the order screen by hand, with the picker's own
        // result code and Intent.
        shadowOf(generado).receiveResult(pedirFotos.intent, shadowOf(fotos).getResultCode(), shadowOf(fotos).getResultIntent());
        // onResume is called directly so the screen counts the images now in tmp_imgupload.
        generado.onResume();   // vuelve de la selección: cuenta las imágenes de tmp_imgupload
        generado.onBackPressed();   // al menú: evidencia del pedido con su imagen
        // Leaving the order screen queues one imgupload row for img_cfoto, keyed by the order code
        // and pending upload.
        assertEquals("img_cfoto|" + codigo + "|1", valor("SELECT tablaname||'|'||cod_regimg||'|'||pendiente_insercion FROM imgupload"));

        Bundle subir = new Bundle();
        // EXTRA_SUBIR true makes the sync upload pending rows; onPerformSync runs synchronously on
        // the test thread.
        subir.putBoolean(SyncAdapter.EXTRA_SUBIR, true);
        new SyncAdapter(ctx, true).onPerformSync(new Account(SyncAdapter.NOMBRE_CUENTA, SyncAdapter.TIPO_CUENTA), subir,
                ContractoFM.AUTORIDAD, null, new SyncResult());
        // After upload the order, both lines and the photo record have an idRemota and are no
        // longer pending, and imgupload is empty.
        assertEquals("1|2|1|0", valor("SELECT printf('%d|%d|%d|%d', (SELECT COUNT(idRemota) FROM pedido WHERE pendiente_insercion = 0),"
                + " (SELECT COUNT(idRemota) FROM articulo_pedido WHERE pendiente_insercion = 0),"
                + " (SELECT COUNT(idRemota) FROM reg_cfoto WHERE pendiente_insercion = 0),"
                + " (SELECT COUNT(*) FROM imgupload))"));
    }

    @Test
    public void imagenesYFichaTecnicaDelProductoVienenDelServidor() throws Exception {
        conServidor();
        // parametro 20 is active, which enables the product image button on the quantity screen.
        parametro("20", "1", "0");   // imágenes de productos
        // One image row and one technical-sheet row for Harina, product 1001, row 1 of the
        // catalog.
        fila("img_product", "idRemota", "1", "cod_producto", "1001", "img", "producto1001.png", "fecha_actualizacion", "2026-12-01");
        fila("f_tecnica", "idRemota", "1", "cod_articulo", "1001", "marca", "Maizal");
        ProductCantActivity cant = abrirCantidad(carritoDelCliente(), 1);
        cant.findViewById(R.id.imgbutton_img_product).performClick();
        ImgViewProductActivity imagenes = abrir(ImgViewProductActivity.class, siguiente(cant, ImgViewProductActivity.class));
        assertEquals(1, ((RecyclerView) imagenes.findViewById(R.id.recyclerPedidos)).getAdapter().getItemCount());
        assertEquals("Marca: Maizal", ((TextView) imagenes.findViewById(R.id.txt_ficha_tec1)).getText().toString());
        // The image URL the screen built is fetched from the running server and must answer 200.
        HttpURLConnection imagen = (HttpURLConnection) new URL(imagenes.listaImgProductos.get(0).getImg()).openConnection();
        assertEquals(200, imagen.getResponseCode());   // public/img del servidor
        imagen.disconnect();
    }
}
