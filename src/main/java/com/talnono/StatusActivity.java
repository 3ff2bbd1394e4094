/*
 * Shows one order or budget, received as a serialized Pedidos in the launch intent: its header
 * fields, a status icon, the history of status changes and the article lines, all read from the
 * local SQLite database. onCreate reads the budget-mode preference and parameter 36 (dollar
 * pricing) before loading anything, because the title, the history, the line query and the
 * currency suffix all depend on them. The four filter extras are only kept in fields. Leaving
 * through back or the up arrow uses them to relaunch ConsultaActivity and then finishes this
 * screen.
 */
package com.talnono;

import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talnono.adaptadores.ConsultProductosAdapter;
import com.talnono.entidades.AddProducto;
import com.talnono.entidades.Pedidos;
import com.talnono.provider.DatabaseHelper;
import com.talnono.utilidades.Formatos;
import com.talnono.utilidades.GuardaError;
import com.talnono.utilidades.ObtenerDatos;

import java.util.ArrayList;

/**
 * Detalle y estatus de un pedido (o presupuesto) abierto desde ConsultaActivity: encabezado,
 * estatus con su icono, historial de cambio_estatus y lineas (articulo_pedido / art_presupuesto).
 * Al volver reabre ConsultaActivity con los mismos cuatro filtros con los que se entro.
 */
public class StatusActivity extends AppCompatActivity {

    /**
     * Used both in Log output and inside the error texts saved through GuardaError.
     */
    private static final String TAG = StatusActivity.class.getSimpleName();

    /**
     * Shared helper set in onCreate; cargarHistorial and cargarProductos each open a readable
     * database from it.
     */
    DatabaseHelper conn;
    /**
     * Stays null when there are no extras or no "pedido" key; then none of the three loaders runs
     * and the list stays empty.
     */
    Pedidos pedido;
    /**
     * Not used for any query here; they are only carried back to ConsultaActivity by accionSalir.
     */
    String fechaDesde, fechaHasta, codEstado, descripcionEstado;
    /**
     * Both flags are settled in onCreate before any loader reads them.
     */
    boolean modo_presupuesto = false, cfgManejoPDolares = false;
    /**
     * Filled by cargarProductos before the adapter is built, and the adapter receives this same
     * list, so no notify call is needed afterwards.
     */
    ArrayList<AddProducto> listaProductos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status);
        // Every screen that calls getInstance must pass the same file name and schema version 27.
        conn = DatabaseHelper.getInstance(this, "fuerzam.db", null, 27);
        modo_presupuesto = ObtenerDatos.getValuePresupuestoSelectPreference(this);
        setTitle(modo_presupuesto ? "Estatus del presupuesto" : "Estatus del pedido");
        // If several rows come back for parameter 36, the last one decides; with no rows the flag
        // stays false and amounts show " Bs".
        for (com.talnono.entidades.Parametros p : DatabaseHelper.cargarparametros(this, "36"))
            cfgManejoPDolares = p.getActivosino() == 1;

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The key strings must match what the caller puts; note that "fechahasta" is lowercase
            // and accionSalir writes it back under the same key.
            pedido = (Pedidos) bundle.getSerializable("pedido");
            fechaDesde = bundle.getString("fechaDesde");
            fechaHasta = bundle.getString("fechahasta");
            codEstado = bundle.getString("cod_estado");
            descripcionEstado = bundle.getString("estado");
        }
        // Without an order nothing is read, but the list and toolbar are still set up below, so
        // the screen opens empty instead of failing.
        if (pedido != null) {
            mostrarEncabezado();
            cargarHistorial();
            cargarProductos();
        }
        RecyclerView recyclerView = findViewById(R.id.id_list_product);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Set after cargarProductos has already filled listaProductos, so the first layout shows
        // every line.
        recyclerView.setAdapter(new ConsultProductosAdapter(listaProductos, cfgManejoPDolares, false));

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.color.colorPrimary));
        }
        // The callback is enabled from the start, so system back goes through accionSalir instead
        // of just finishing this screen.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                accionSalir();
            }
        });
    }

    private void mostrarEncabezado() {
        String simbolo = cfgManejoPDolares ? " $" : " Bs";
        ((TextView) findViewById(R.id.txt_cod_pedido)).setText((modo_presupuesto ? "Presupuesto: " : "Pedido: ") + pedido.getCodPedido());
        ((TextView) findViewById(R.id.txt_cliente)).setText(pedido.getClientePedido());
        ((TextView) findViewById(R.id.txt_rif)).setText(pedido.getRifclientePedido());
        // Starts as the raw SQL date, so if the conversion throws, the unconverted text is still
        // shown.
        String fecha = pedido.getFechaPedido();
        try {
            fecha = Formatos.formatoFecha(this, fecha, Formatos.FormatFechaSQL, Formatos.FormatFechaUser);
        } catch (Exception e) {
            Log.e(TAG, "Fecha no convertida: " + fecha);
        }
        ((TextView) findViewById(R.id.txt_fecha)).setText(fecha + " " + (pedido.getHoraPedido() == null ? "" : pedido.getHoraPedido()));
        ((TextView) findViewById(R.id.txt_tipo_pago)).setText(pedido.getNameDescuento());
        ((TextView) findViewById(R.id.txt_total)).setText("Total: " + Formatos.FormatoMonedaVE(pedido.getTotalPedido()) + simbolo);
        String observacion = pedido.getObservacion();
        ((TextView) findViewById(R.id.txt_observacion)).setText(getString(R.string.lbl_observacion) + " " + (observacion == null ? "" : observacion));
        ((TextView) findViewById(R.id.txt_sync)).setText(pedido.getIdremota() != null ? "Sincronizado" : "Pendiente por sincronizar");
        ((TextView) findViewById(R.id.txt_status)).setText(pedido.getNamestatusPedido());
        ((ImageView) findViewById(R.id.imageView_status)).setImageResource(iconoEstatus(pedido.getStatusPedido(), pedido.getEstado_sync()));
    }

    /** Iconos de estatus como en ListaPedidosAdapter. */
    private int iconoEstatus(int status, int estadoSync) {
        // Only status 1 looks at estadoSync: greater than 0 gives the sent icon, otherwise
        // pending. For example, status 1 with estado_sync 0 gives ic_pendient, and an unknown code
        // such as 9 also falls back to ic_pendient.
        switch (status) {
            case 1: return estadoSync > 0 ? R.drawable.ic_enviado : R.drawable.ic_pendient;
            case 2: return R.drawable.ic_aprobado;
            case 3: return R.drawable.ic_preparado;
            case 4: return R.drawable.ic_facturado;
            case 5: return R.drawable.ic_despachado;
            case 6: return R.drawable.ic_entregado;
            case 7: return R.drawable.ic_anulado;
            case 8: return R.drawable.ic_exportado;
            default: return R.drawable.ic_pendient;
        }
    }

    /** Cambios de estatus del pedido (los presupuestos no llevan cambio_estatus). */
    private void cargarHistorial() {
        TextView txtHistorial = findViewById(R.id.txt_historial);
        // Budgets hide both the label and the text and return before querying.
        if (modo_presupuesto) {
            txtHistorial.setVisibility(View.GONE);
            findViewById(R.id.txt_lbl_historial).setVisibility(View.GONE);
            return;
        }
        StringBuilder historial = new StringBuilder();
        SQLiteDatabase db = conn.getReadableDatabase();
        // The LEFT JOIN keeps a change whose status code has no estatus_pedido row; its name
        // arrives as null, and StringBuilder appends that as "null". Rows come ordered by date and
        // then by time, as stored.
        try (Cursor c = db.rawQuery("SELECT cambio_estatus.fecha, cambio_estatus.hora, estatus_pedido.nombre FROM cambio_estatus" +
                " LEFT JOIN estatus_pedido ON estatus_pedido.idRemota = cambio_estatus.cod_estatus" +
                " WHERE cambio_estatus.cod_pedido = ? ORDER BY cambio_estatus.fecha, cambio_estatus.hora", new String[]{pedido.getCodPedido()})) {
            while (c.moveToNext()) {
                // The newline goes only between entries, so there is no trailing blank line. For
                // example, two rows give "fecha hora  nombre\nfecha hora  nombre".
                if (historial.length() > 0) historial.append("\n");
                historial.append(c.getString(0)).append(" ").append(c.getString(1)).append("  ").append(c.getString(2));
            }
        } catch (SQLException e) {
            // If the query fails, the entries read so far are still shown.
            GuardaError.SaveErrores(this, "Error al consultar historial de estatus (" + TAG + "). " + e.toString(), e);
        }
        // Left as an empty string when there are no changes.
        txtHistorial.setText(historial.toString());
    }

    private void cargarProductos() {
        // Both queries return the same six columns in the same order, so one reading loop serves
        // both. Budget lines are matched on cod_ppto and order lines on cod_pedido, both with the
        // order's code.
        String sql = modo_presupuesto
                ? "SELECT art_presupuesto.cod_articulo, articulo.descripcion, art_presupuesto.precio_p, art_presupuesto.cantidad, unidad_venta.des_unidad_venta, art_presupuesto.observ_artppto" +
                  " FROM art_presupuesto LEFT JOIN articulo ON articulo.idRemota = art_presupuesto.cod_articulo" +
                  " LEFT JOIN unidad_venta ON unidad_venta.idRemota = art_presupuesto.cod_unidad_venta WHERE art_presupuesto.cod_ppto = ?"
                : "SELECT articulo_pedido.cod_articulo, articulo.descripcion, articulo_pedido.precio_p, articulo_pedido.cantidad, unidad_venta.des_unidad_venta, articulo_pedido.observacion" +
                  " FROM articulo_pedido LEFT JOIN articulo ON articulo.idRemota = articulo_pedido.cod_articulo" +
                  " LEFT JOIN unidad_venta ON unidad_venta.idRemota = articulo_pedido.cod_unidad_venta WHERE articulo_pedido.cod_pedido = ?";
        SQLiteDatabase db = conn.getReadableDatabase();
        try (Cursor c = db.rawQuery(sql, new String[]{pedido.getCodPedido()})) {
            while (c.moveToNext()) {
                AddProducto p = new AddProducto();
                p.setIdProducto(c.getString(0));
                p.setNombreProducto(c.getString(1));
                // The line is set to an empty string for every row here.
                p.setLineaProducto("");
                p.setPrecioProducto(c.getDouble(2));
                p.setCantidadProducto(c.getDouble(3));
                // The subtotal is computed here from price times quantity and is not read from the
                // table; price 2.5 and quantity 4 give 10.0.
                p.setSubTotal(c.getDouble(2) * c.getDouble(3));
                p.setDes_unidad_venta(c.getString(4));
                p.setObservacion(c.getString(5));
                listaProductos.add(p);
            }
        } catch (SQLException e) {
            // Lines added before the failure stay in the list and are shown.
            GuardaError.SaveErrores(this, "Error al consultar productos del pedido (" + TAG + "). " + e.toString(), e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow leaves the same way as system back.
        if (item.getItemId() == android.R.id.home) {
            accionSalir();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** ConsultaActivity se cerro al abrir esta pantalla; se reabre con los mismos filtros. */
    private void accionSalir() {
        // Relaunches ConsultaActivity with the same four extras under the same keys onCreate read,
        // then finishes so this screen does not stay on the back stack.
        Intent intent = new Intent(this, ConsultaActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("fechaDesde", fechaDesde);
        bundle.putString("fechahasta", fechaHasta);
        bundle.putString("cod_estado", codEstado);
        bundle.putString("estado", descripcionEstado);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }
}
