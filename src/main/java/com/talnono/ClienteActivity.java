/*
 * Collects the customer and sale conditions for an order or quote and hands them on to the cart
 * through preferences. onCreate reads the configuration flags first, because they decide which
 * selectors are shown and how price lists are filtered, and then fills the spinners with generic
 * data. When a customer comes back from the search or new-customer screen, onActivityResult
 * reloads payment types and warehouses for that customer and may offer a saved draft. Next checks
 * the choices, writes each one to preferences, restores any chosen draft into the cart table and
 * only then opens ProductActivity. Spinner positions index straight into the parallel lists, so
 * each list must be rebuilt together with its adapter.
 */
package com.talnono;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.talnono.datostemp.datos;
import com.talnono.entidades.Almacen;
import com.talnono.entidades.Borrador;
import com.talnono.entidades.ListaPrecios;
import com.talnono.entidades.Moneda;
import com.talnono.entidades.TipoPago;
import com.talnono.entidades.Usuario;
import com.talnono.provider.ContractoFM;
import com.talnono.provider.DatabaseHelper;
import com.talnono.sync.SyncAdapter;
import com.talnono.utilidades.GenerarEvento;
import com.talnono.utilidades.GuardaError;
import com.talnono.utilidades.ObtenerDatos;

import java.util.ArrayList;

/**
 * Paso del cliente de un pedido o presupuesto: se elige el cliente (ConsultClientActivity, o
 * NClienteActivity para un cliente nuevo en presupuestos), el tipo de pago, la lista de precios,
 * la moneda y el almacen; se guardan en preferencias para ProductActivity, PreviaPActivity y
 * PedidoGeneradoActivity, y se sigue al carrito (ProductActivity).
 */
public class ClienteActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = ClienteActivity.class.getSimpleName();
    /**
     * Request codes for startActivityForResult. onActivityResult checks LAUNCH_CONSULT_CLIENT so
     * that drafts are offered only for a customer picked from the existing list.
     */
    private static final int LAUNCH_CONSULT_CLIENT = 0;
    private static final int LAUNCH_NUEVO_CLIENTE = 1;

    DatabaseHelper conn;
    TextView campoCliente, campoRif;
    Button btnBuscarCliente, btnNuevoCliente, btnFacturasCliente;
    Spinner spinnerTPago, spinnerLPrecio, spinnerMoneda, spinnerAlmacen;
    LinearLayout linearLayoutListaPrecio, linearLayoutMoneda, linearLayoutAlmacen;

    /**
     * Flags filled by cargarparametros from the parametro table. They default to false, so a
     * missing row leaves the matching section hidden or the feature off.
     */
    boolean modo_presupuesto = false, cfgActivoLPrecio = false, cfgManejaAlmacenClient = false,
            cfgMonedaFacturacion = false, cfgActivoBorradoresPedidos = false, cfgPermitirCantExcedeStock = false;
    /**
     * Text of parameter 91 when that parameter is active. cargarListasdePrecios inserts it
     * unchanged inside IN ( ... ), so it must already be a list of codes that SQL accepts. Empty
     * means no restriction.
     */
    String cfgValueCondicionalLPrecioVend = "";

    /**
     * Customer from the last successful pick. It is null until then, and Next and
     * abrirFacturasCliente both check for that before using it.
     */
    Usuario cliente = null;
    /**
     * Draft code chosen in the drafts dialog. It is kept until Next restores it and is cleared
     * whenever another customer is picked, so a draft never carries over to a different customer.
     */
    String codBorradorRestaurar = null;
    /**
     * listaTPago and listaCodTPago are filled in step with the payment spinner's adapter, so one
     * spinner position indexes both lists.
     */
    ArrayList<TipoPago> listaTPago = new ArrayList<>();
    ArrayList<String> listaCodTPago = new ArrayList<>();
    /**
     * Filled in the same order as the price-list spinner's names. seleccionarListaPrecioCliente
     * and Next turn spinner positions into list codes through it.
     */
    ArrayList<ListaPrecios> listaLPrecio = new ArrayList<>();
    ArrayList<Moneda> listaMoneda = new ArrayList<>();
    /**
     * Backs the currency spinner's adapter directly, and Next saves the name from it at the
     * selected position.
     */
    ArrayList<String> listaDescMoneda = new ArrayList<>();
    ArrayList<Almacen> listaAlmacen = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cliente);
        conn = DatabaseHelper.getInstance(this, "fuerzam.db", null, 27);

        campoCliente = findViewById(R.id.textView_client_select);
        campoRif = findViewById(R.id.textView_rifclient_select);
        btnBuscarCliente = findViewById(R.id.btn_buscar_cliente);
        btnNuevoCliente = findViewById(R.id.btn_nuevo_cliente);
        btnFacturasCliente = findViewById(R.id.btn_facturas_cliente);
        spinnerTPago = findViewById(R.id.spinner_tpago);
        spinnerLPrecio = findViewById(R.id.spinner_lprecio);
        spinnerMoneda = findViewById(R.id.spinner_moneda);
        spinnerAlmacen = findViewById(R.id.spinner_almacen);
        linearLayoutListaPrecio = findViewById(R.id.linearLayoutListaPrecio);
        linearLayoutMoneda = findViewById(R.id.linearLayoutMoneda);
        linearLayoutAlmacen = findViewById(R.id.linearLayoutAlmacen);
        btnBuscarCliente.setOnClickListener(this);
        btnNuevoCliente.setOnClickListener(this);
        btnFacturasCliente.setOnClickListener(this);

        // Decides between quote and order. It drives the title and which button is visible, and
        // drafts are never offered in quote mode.
        modo_presupuesto = ObtenerDatos.getValuePresupuestoSelectPreference(this);
        ((TextView) findViewById(R.id.textView_titulo)).setText(modo_presupuesto ? "Cliente del presupuesto" : "Cliente del pedido");
        // Un presupuesto es para un cliente nuevo (presupuesto.rif ↔ ncliente, sin cod_cliente);
        // un pedido, para un cliente del vendedor.
        btnBuscarCliente.setVisibility(modo_presupuesto ? View.GONE : View.VISIBLE);
        btnNuevoCliente.setVisibility(modo_presupuesto ? View.VISIBLE : View.GONE);
        // The invoice button stays hidden until onActivityResult receives an existing customer.
        btnFacturasCliente.setVisibility(View.GONE);

        // The order matters. cargarListasdePrecios reads the parameter 91 filter, and the
        // visibility lines and cargarAlmacenes read the other flags, so the parameters must be
        // loaded before any of them.
        cargarparametros();
        cargarListasdePrecios();
        cargarMonedas();
        linearLayoutListaPrecio.setVisibility(cfgActivoLPrecio ? View.VISIBLE : View.GONE);
        linearLayoutMoneda.setVisibility(cfgMonedaFacturacion ? View.VISIBLE : View.GONE);
        linearLayoutAlmacen.setVisibility(cfgManejaAlmacenClient ? View.VISIBLE : View.GONE);
        // With no customer yet, these calls list every payment type and normally leave the
        // warehouse list empty (see the null handling in both methods).
        cargarTiposPago(null);
        cargarAlmacenes(null);
        iniActionBar();

        // The back gesture and the toolbar home button both go through accionSalir, which returns
        // to MainActivity rather than to the previous screen.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                accionSalir();
            }
        });
    }

    private void iniActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.color.colorPrimary));
        }
    }

    private void cargarparametros() {
        SQLiteDatabase db = conn.getReadableDatabase();
        // Reads only the six parameters this screen uses. Column 0 is the parameter number, column
        // 1 the active flag (1 means on) and column 2 its text value.
        try (Cursor cursor = db.rawQuery("SELECT idRemota, activosino, valor FROM parametro WHERE idRemota IN ('26','31','48','79','84','91')", null)) {
            while (cursor.moveToNext()) {
                boolean activo = cursor.getInt(1) == 1;
                switch (cursor.getInt(0)) {
                    case 26: cfgPermitirCantExcedeStock = activo; break;
                    // Como en FiltroDProductosActivity, el parametro 31 activo oculta el selector de listas.
                    case 31: cfgActivoLPrecio = !activo; break;
                    case 48: cfgManejaAlmacenClient = activo; break;
                    case 79: cfgMonedaFacturacion = activo; break;
                    case 84: cfgActivoBorradoresPedidos = activo; break;
                    case 91:
                        // Parameter 91 is used only when it is active and its value is non-null.
                        // Otherwise the filter stays empty and every price list except code '0' is
                        // listed.
                        if (activo && cursor.getString(2) != null) cfgValueCondicionalLPrecioVend = cursor.getString(2);
                        break;
                }
            }
        } catch (SQLException e) {
            // If the query fails, the error is recorded and every flag keeps its earlier value,
            // which is false at start.
            GuardaError.SaveErrores(this, "Error al cargar parámetros (" + TAG + "). " + e.toString(), e);
        }
    }

    /** Tipos de pago del cliente (tpclient); sin asignaciones, todos los tipos de pago. */
    private void cargarTiposPago(String codCliente) {
        // This runs again for each chosen customer, so both lists are cleared here and the adapter
        // is replaced at the end. That keeps spinner positions aligned with the lists.
        listaTPago.clear();
        listaCodTPago.clear();
        ArrayList<String> nombres = new ArrayList<>();
        SQLiteDatabase db = conn.getReadableDatabase();
        String sql = "SELECT tipo_pago.idRemota, tipo_pago.descripcion, tipo_pago.descuento FROM tipo_pago";
        // String.valueOf turns a null code into the text "null". Before a customer is chosen, the
        // count therefore normally finds no row and the query below lists every payment type.
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM tpclient WHERE cod_cliente = ?", new String[]{String.valueOf(codCliente)})) {
            String[] args = null;
            // The join is added only when the customer has at least one assignment. For example, a
            // customer with tpclient rows for types 1 and 3 gets just those two, while a customer
            // with none gets the whole tipo_pago table.
            if (c.moveToFirst() && c.getInt(0) > 0) {
                sql += " INNER JOIN tpclient ON tpclient.cod_tipo_pago = tipo_pago.idRemota WHERE tpclient.cod_cliente = ?";
                args = new String[]{codCliente};
            }
            // args stays null when no join was added, which matches a query with no placeholder.
            try (Cursor cursor = db.rawQuery(sql + " ORDER BY tipo_pago.idRemota", args)) {
                while (cursor.moveToNext()) {
                    TipoPago tp = new TipoPago();
                    tp.setIdTipoPago(cursor.getString(0));
                    tp.setNombre_TipoPago(cursor.getString(1));
                    tp.setDescuento_TipoPago(cursor.getString(2));
                    listaTPago.add(tp);
                    listaCodTPago.add(cursor.getString(0));
                    nombres.add(cursor.getString(1));
                }
            }
        } catch (SQLException e) {
            GuardaError.SaveErrores(this, "Error al cargar tipos de pago (" + TAG + "). " + e.toString(), e);
        }
        // The adapter is set even after an error, so the spinner shows whatever rows were read,
        // possibly none. With none, Next refuses to continue.
        spinnerTPago.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, nombres));
    }

    private void cargarListasdePrecios() {
        ArrayList<String> nombres = new ArrayList<>();
        SQLiteDatabase db = conn.getReadableDatabase();
        // Code '0' is never offered. When the selector is hidden or empty, Next saves
        // ObtenerDatos.cod_lista_precio_default instead.
        try (Cursor cursor = db.rawQuery("SELECT idRemota, cod_lprecio, desc_lprecio FROM tipo_lista_precio WHERE cod_lprecio != '0'" +
                (!cfgValueCondicionalLPrecioVend.isEmpty() ? " AND cod_lprecio IN (" + cfgValueCondicionalLPrecioVend + ")" : "") +
                " ORDER BY cod_lprecio", null)) {
            while (cursor.moveToNext()) {
                ListaPrecios lp = new ListaPrecios();
                lp.setIdTipoPrecio(cursor.getInt(0));
                lp.setCodTipoPrecio(cursor.getString(1));
                lp.setDescTipoPrecio(cursor.getString(2));
                listaLPrecio.add(lp);
                nombres.add(cursor.getString(2));
            }
        } catch (SQLException e) {
            GuardaError.SaveErrores(this, "Error al cargar lista de precios (" + TAG + "). " + e.toString(), e);
        }
        // The adapter's names match listaLPrecio position by position, which
        // seleccionarListaPrecioCliente and Next rely on.
        spinnerLPrecio.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, nombres));
    }

    private void cargarMonedas() {
        SQLiteDatabase db = conn.getReadableDatabase();
        // Only currencies with est_moneda '1' are offered, ordered by their remote id.
        try (Cursor cursor = db.rawQuery("SELECT idRemota, nom_moneda, s_moneda FROM moneda WHERE est_moneda = '1' ORDER BY idRemota", null)) {
            while (cursor.moveToNext()) {
                Moneda m = new Moneda();
                m.setCod_moneda(cursor.getString(0));
                m.setNom_moneda(cursor.getString(1));
                m.setSimbol_moneda(cursor.getString(2));
                listaMoneda.add(m);
                listaDescMoneda.add(cursor.getString(1));
            }
        } catch (SQLException e) {
            GuardaError.SaveErrores(this, "Error al cargar monedas (" + TAG + "). " + e.toString(), e);
        }
        spinnerMoneda.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, listaDescMoneda));
    }

    /** Almacenes activos del cliente (almacen_cliente, el predeterminado primero). */
    private void cargarAlmacenes(String codCliente) {
        listaAlmacen.clear();
        ArrayList<String> nombres = new ArrayList<>();
        // With the warehouse parameter off, no query runs and the spinner stays empty. Next then
        // saves ObtenerDatos.COD_ALMACEN_PREDET.
        if (cfgManejaAlmacenClient) {
            SQLiteDatabase db = conn.getReadableDatabase();
            // Sorting by predet DESC puts the customer's default warehouse in the first position,
            // which is the one a freshly set adapter shows.
            try (Cursor cursor = db.rawQuery("SELECT almacen.idRemota, almacen.desc_almacen FROM almacen" +
                    " INNER JOIN almacen_cliente ON almacen_cliente.cod_almacen = almacen.idRemota" +
                    " WHERE almacen.est_almacen = '1' AND almacen_cliente.cod_cliente = ?" +
                    " ORDER BY almacen_cliente.predet DESC, almacen.desc_almacen", new String[]{String.valueOf(codCliente)})) {
                while (cursor.moveToNext()) {
                    Almacen a = new Almacen();
                    a.setCodAlmacen(cursor.getString(0));
                    a.setDescAlmacen(cursor.getString(1));
                    listaAlmacen.add(a);
                    nombres.add(cursor.getString(1));
                }
            } catch (SQLException e) {
                GuardaError.SaveErrores(this, "Error al cargar almacenes (" + TAG + "). " + e.toString(), e);
            }
        }
        spinnerAlmacen.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, nombres));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_buscar_cliente) {
            // Both pickers are started for a result, and the chosen Usuario comes back in
            // onActivityResult.
            startActivityForResult(new Intent(this, ConsultClientActivity.class), LAUNCH_CONSULT_CLIENT);
        } else if (id == R.id.btn_nuevo_cliente) {
            startActivityForResult(new Intent(this, NClienteActivity.class), LAUNCH_NUEVO_CLIENTE);
        } else if (id == R.id.btn_facturas_cliente) {
            abrirFacturasCliente();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled pick, or a result without extras or without a Usuario, leaves the current
        // customer and selectors untouched.
        if (resultCode != RESULT_OK || intent == null || intent.getExtras() == null) return;
        Usuario usuario = (Usuario) intent.getExtras().getSerializable("usuario");
        if (usuario == null) return;
        cliente = usuario;
        // A new customer drops any draft choice and clears the stored draft code.
        // ConsultProductActivity.guardarSeleccion then files cart lines under
        // ObtenerDatos.CodProductosSelect instead of an old draft.
        codBorradorRestaurar = null;
        ObtenerDatos.saveValueCodBorradorSelectPreference(this, "");
        campoCliente.setText(usuario.getNombre());
        campoRif.setText(usuario.getRif());
        // A customer created in NClienteActivity carries ObtenerDatos.CodNuevoCliente as its id,
        // so the invoice button stays hidden for it.
        boolean nuevo = ObtenerDatos.CodNuevoCliente.equals(usuario.getId());
        btnFacturasCliente.setVisibility(nuevo ? View.GONE : View.VISIBLE);
        cargarTiposPago(usuario.getId());
        cargarAlmacenes(usuario.getId());
        // The selector is moved to the customer's own price list only when it is shown.
        if (cfgActivoLPrecio) seleccionarListaPrecioCliente(usuario.getId());
        // Drafts are offered only when all four conditions hold: the customer came from the
        // existing list, parameter 84 is on, the screen is in order mode, and the customer has at
        // least one stored draft.
        if (requestCode == LAUNCH_CONSULT_CLIENT && cfgActivoBorradoresPedidos && !modo_presupuesto
                && DatabaseHelper.comprobarNumBorradoresClientes(this, usuario.getId()) > 0) {
            dialogoBorradores(usuario.getId()).show();
        }
    }

    private void seleccionarListaPrecioCliente(String codCliente) {
        // Looks up the customer's cod_lprecio and selects every matching position in turn, so the
        // last match wins. If no list matches, the spinner keeps its current position.
        try (Cursor c = conn.getReadableDatabase().rawQuery("SELECT cod_lprecio FROM cliente WHERE idRemota = ?", new String[]{codCliente})) {
            if (c.moveToFirst()) {
                for (int i = 0; i < listaLPrecio.size(); i++) {
                    if (listaLPrecio.get(i).getCodTipoPrecio().equals(c.getString(0))) spinnerLPrecio.setSelection(i);
                }
            }
        } catch (SQLException e) {
            GuardaError.SaveErrores(this, "Error al consultar lista de precios del cliente (" + TAG + "). " + e.toString(), e);
        }
    }

    /** Ofrece restaurar uno de los borradores guardados del cliente (se restaura al continuar). */
    private Dialog dialogoBorradores(String codCliente) {
        // The dialog items follow the order of borradores, so the clicked index picks the same
        // draft.
        final ArrayList<Borrador> borradores = DatabaseHelper.obtenerArrayCodBorradoresClientes(this, codCliente);
        String[] codigos = new String[borradores.size()];
        for (int i = 0; i < borradores.size(); i++) codigos[i] = borradores.get(i).getCodBorrador();
        return new AlertDialog.Builder(this)
                .setTitle("Borradores de pedido del cliente")
                .setItems(codigos, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Picking a draft only records its code and preselects its payment type.
                        // Its lines are loaded later by restaurarBorrador when Next runs. If the
                        // draft's payment type is not among the customer's types, indexOf gives -1
                        // and the spinner is left as it is.
                        codBorradorRestaurar = borradores.get(which).getCodBorrador();
                        Borrador b = DatabaseHelper.obtenerBorradorPedido(ClienteActivity.this, codBorradorRestaurar);
                        int pos = listaCodTPago.indexOf(b.getCodTipoPago());
                        if (pos >= 0) spinnerTPago.setSelection(pos);
                    }
                })
                .setNegativeButton("Nuevo pedido", null)
                .create();
    }

    private void abrirFacturasCliente() {
        // Does nothing until a customer is chosen, since the invoice screen needs the customer's
        // code, name and RIF.
        if (cliente == null) return;
        Intent intent = new Intent(this, ConsultaFacturas.class);
        Bundle bundle = new Bundle();
        bundle.putString("fechaDesde", "");
        bundle.putString("fechahasta", "");
        bundle.putString("cod_cliente", cliente.getId());
        bundle.putString("cliente", cliente.getNombre());
        bundle.putString("rif_cliente", cliente.getRif());
        bundle.putString("pantalla", TAG);
        bundle.putInt("parametro", ObtenerDatos.param_cta_client_cobranza);
        bundle.putSerializable("usuario", cliente);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /** Guarda el cliente y los datos del pedido en preferencias y abre el carrito. */
    private void Next() {
        // Both checks run before anything is saved, so a refused Next leaves the preferences as
        // they were.
        if (cliente == null) {
            Toast.makeText(this, "Seleccione un cliente", Toast.LENGTH_SHORT).show();
            return;
        }
        int posTPago = spinnerTPago.getSelectedItemPosition();
        // An empty payment spinner reports position -1, so this also stops a customer who has no
        // usable payment types.
        if (posTPago < 0 || posTPago >= listaTPago.size()) {
            Toast.makeText(this, "Seleccione el tipo de pago", Toast.LENGTH_SHORT).show();
            return;
        }
        ObtenerDatos.saveValueIDClientPreference(this, cliente.getId());
        ObtenerDatos.saveValuedataSecClientPreference(this, cliente.getNombre(), cliente.getRif(), cliente.getDireccion(), cliente.getLatitud(), cliente.getLongitud());
        TipoPago tp = listaTPago.get(posTPago);
        // The code is taken from listaCodTPago at the same position, which equals tp's id because
        // both were read from the same row.
        ObtenerDatos.saveValuedataDTipoPagoPreference(this, listaCodTPago.get(posTPago), tp.getNombre_TipoPago(), tp.getDescuento_TipoPago());

        int posLPrecio = spinnerLPrecio.getSelectedItemPosition();
        // A hidden selector or an invalid position saves the default list code. With that code,
        // ConsultProductActivity prices items from articulo.precio_v instead of precio_articulo.
        ObtenerDatos.saveValueCodTListaPrecioTMP(this, (cfgActivoLPrecio && posLPrecio >= 0 && posLPrecio < listaLPrecio.size())
                ? listaLPrecio.get(posLPrecio).getCodTipoPrecio() : ObtenerDatos.cod_lista_precio_default);

        int posMoneda = spinnerMoneda.getSelectedItemPosition();
        if (cfgMonedaFacturacion && posMoneda >= 0 && posMoneda < listaMoneda.size()) {
            Moneda m = listaMoneda.get(posMoneda);
            ObtenerDatos.saveValuedataMonedaFacturacionPreference(this, m.getCod_moneda(), listaDescMoneda.get(posMoneda), m.getSimbol_moneda());
        } else {
            // Empty values overwrite a currency left over from an earlier order when the currency
            // parameter is off or nothing is selected.
            ObtenerDatos.saveValuedataMonedaFacturacionPreference(this, "", "", "");
        }

        int posAlmacen = spinnerAlmacen.getSelectedItemPosition();
        if (cfgManejaAlmacenClient && posAlmacen >= 0 && posAlmacen < listaAlmacen.size()) {
            ObtenerDatos.saveValuedataAlmacenPedidoPreference(this, listaAlmacen.get(posAlmacen).getCodAlmacen(), listaAlmacen.get(posAlmacen).getDescAlmacen());
        } else {
            // Without a warehouse choice, the default code is saved as both the code and the name.
            // ConsultProductActivity then takes stock from articulo.stock_a.
            ObtenerDatos.saveValuedataAlmacenPedidoPreference(this, ObtenerDatos.COD_ALMACEN_PREDET, ObtenerDatos.COD_ALMACEN_PREDET);
        }

        // The restore runs after the price list is saved because restaurarBorrador reprices the
        // draft with getValueCodTListaPrecioTMPPreference. Run earlier, it would use the list from
        // the previous order.
        if (codBorradorRestaurar != null) {
            restaurarBorrador(codBorradorRestaurar);
            // Cleared so that coming back and pressing Next again does not restore the draft a
            // second time over an edited cart.
            codBorradorRestaurar = null;
        }
        startActivity(new Intent(this, ProductActivity.class));
    }

    /** Recalcula las lineas del borrador con el catalogo actual y las pone en el carrito, en lugar de las que tenia. */
    private void restaurarBorrador(String codBorrador) {
        // The draft is read before the cart is emptied so that its observation and order number
        // are still available afterwards.
        Borrador b = DatabaseHelper.obtenerBorradorPedido(this, codBorrador);
        // Empties the cart through its content provider URI, so that after the restore only the
        // draft's lines remain.
        getContentResolver().delete(ContractoFM.CONTENT_URI_PRODUCT_S, null, null);
        // Reprices the draft's art_borrador_pedido lines with the price list saved in Next and
        // applies the stock rule of parameter 26 before they are copied into the cart.
        DatabaseHelper.actualizarProductosRestaurados(this, "art_borrador_pedido", codBorrador, true,
                ObtenerDatos.getValueCodTListaPrecioTMPPreference(this), true, cfgPermitirCantExcedeStock, true, true);
        // The draft code, observation and order number are stored only when the copy reports
        // success. Null draft fields are saved as empty text.
        if (DatabaseHelper.restaurarProductosBorradorPedido(this, codBorrador)) {
            ObtenerDatos.saveValueCodBorradorSelectPreference(this, codBorrador);
            ObtenerDatos.saveValueObservacionPedidoPreference(this, b.getObservacion() == null ? "" : b.getObservacion());
            ObtenerDatos.saveValueNumOrdenPedidoPreference(this, b.getNumOrden() == null ? "" : b.getNumOrden());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_cliente, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_next) {
            Next();
        } else if (id == R.id.action_sync_a) {
            Syncronizar();
        } else if (id == R.id.action_inicio) {
            confirmIrMenu().show();
        } else if (id == R.id.action_exit) {
            confirmExit().show();
        } else if (id == android.R.id.home) {
            accionSalir();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Resets the sync error state and asks for a full ("all") sync, then calls sincronizarAhora
     * again three seconds later with the first flag set to false.
     */
    public void Syncronizar() {
        datos.setErrorSync(0);
        datos.setIniciarSync("all");
        SyncAdapter.sincronizarAhora(ClienteActivity.this, true, 0, false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SyncAdapter.sincronizarAhora(ClienteActivity.this, false, 0, false);
            }
        }, 3000);
    }

    private Dialog confirmIrMenu() {
        return new AlertDialog.Builder(this)
                .setMessage(getString(R.string.confirm_menu))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Going to the main menu follows the same path as the back button.
                        accionSalir();
                    }
                })
                .setNegativeButton(R.string.no, null)
                .create();
    }

    private Dialog confirmExit() {
        return new AlertDialog.Builder(this)
                .setMessage(getString(R.string.confirm_exit))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Records a logout event before opening LoginActivity. CLEAR_TOP removes
                        // the screens above an existing LoginActivity in the task.
                        GenerarEvento.Evento(ClienteActivity.this, "00000", ObtenerDatos.COD_MUDULO_USUARIOS[0], ObtenerDatos.COD_ESTATUS_SALIRSESION, "El usuario ha cerrado sesión en el APP", ObtenerDatos.COD_ESTADO_NO_MODIFICADO);
                        startActivity(new Intent(getBaseContext(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                        finish();
                    }
                })
                .setNegativeButton(R.string.no, null)
                .create();
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and closes the screens above it,
     * and finish closes this one. A failure is only recorded, and the screen stays open.
     */
    private void accionSalir() {
        try {
            startActivity(new Intent(getBaseContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            finish();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(this, "Error al volver al menú principal (" + TAG + "). " + e.toString(), e);
        }
    }
}
