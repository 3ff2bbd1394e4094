/*
 * Shows the current user's payment records in a searchable list, limited by an optional date range
 * and client read from the launching Intent. onCreate loads the extras into the filter fields,
 * runs one SQLite query that fills listaRegPagos, and then wraps that list in the adapter. The
 * SearchView narrows the shown rows through the adapter's filter. Back, home and the confirmed
 * menu or exit dialogs each start another activity and finish this one, and back goes to
 * FiltroDRegPagoActivity with the same dates. A menu action requests a sync twice.
 */
package com.talnono;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talnono.adaptadores.ListaRegPagosAdapter;
import com.talnono.datostemp.datos;
import com.talnono.entidades.RegistroPago;
import com.talnono.provider.DatabaseHelper;
import com.talnono.sync.SyncAdapter;
import com.talnono.utilidades.Formatos;
import com.talnono.utilidades.GenerarEvento;
import com.talnono.utilidades.GuardaError;
import com.talnono.utilidades.ObtenerDatos;

import java.util.ArrayList;

/**
 * Lista los pagos (registro_pago) de los recibos del usuario, filtrados por fecha de pago y
 * cliente segun lo enviado por FiltroDRegPagoActivity (Pantalla "Default").
 */
public class ConsultaRegPagoActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    private static final String TAG = "ConsultaRegPagoActivity";
    DatabaseHelper conn;
    TextView lblfechaDesde, lblfechaHasta, lblCliente;
    RecyclerView recyclerView;
    SearchView editsearch;
    ArrayList<RegistroPago> listaRegPagos;
    ListaRegPagosAdapter adapter;
    /**
     * These are the filter defaults: an empty date means no bound and CodCliente "0" means every
     * client. cargarData2 overwrites them from the extras, and both the query and accionSalir read
     * them.
     */
    String fechaDesde = "", fechaHasta = "", CodCliente = "0", DescripcionCliente = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consulta_reg_pago);
        conn = DatabaseHelper.getInstance(this, "fuerzam.db", null, 27);

        lblfechaDesde = findViewById(R.id.txt_fechaDesde);
        lblfechaHasta = findViewById(R.id.txt_fechaHasta);
        lblCliente = findViewById(R.id.txt_estado);
        recyclerView = findViewById(R.id.recyclerPagos);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        editsearch = findViewById(R.id.search);
        editsearch.setOnQueryTextListener(this);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.color.colorPrimary));
        }
        setTitle("Registros de Pagos");

        // This must run before the query because it sets the filter fields the query reads.
        cargarData2();
        // The list is created before the query because consultarListaRegistroPago appends to it
        // instead of returning a new list.
        listaRegPagos = new ArrayList<>();
        consultarListaRegistroPago();
        // The adapter is built after the query, so the item count checked below reflects the
        // loaded rows.
        adapter = new ListaRegPagosAdapter(listaRegPagos);
        recyclerView.setAdapter(adapter);
        if (adapter.getItemCount() == 0) {
            Toast.makeText(this, "No hay datos disponibles", Toast.LENGTH_SHORT).show();
        }

        // System back goes through accionSalir, so it reopens the filter screen instead of only
        // closing this one.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                accionSalir();
            }
        });
    }

    /**
     * Copies the filter extras into the fields and keeps the defaults for any missing key or when
     * there are no extras; the end date is read under the key "fechahasta". It then fills the
     * three header labels. Any failure, such as a date Formatos cannot convert, is logged and
     * saved through GuardaError, and the labels after the failing one stay unset.
     */
    private void cargarData2() {
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                fechaDesde = extras.getString("fechaDesde", "");
                fechaHasta = extras.getString("fechahasta", "");
                CodCliente = extras.getString("cod_cliente", "0");
                DescripcionCliente = extras.getString("cliente", "");
            }
            lblfechaDesde.setText(fechaDesde.isEmpty() ? "TODAS" : Formatos.formatoFecha(this, fechaDesde, Formatos.FormatFechaSQL, Formatos.FormatFechaUser));
            lblfechaHasta.setText(fechaHasta.isEmpty() ? "TODAS" : Formatos.formatoFecha(this, fechaHasta, Formatos.FormatFechaSQL, Formatos.FormatFechaUser));
            lblCliente.setText(CodCliente.isEmpty() || CodCliente.equals("0") ? "TODOS" : DescripcionCliente);
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
            GuardaError.SaveErrores(this, "Error al intentar cargar datos Iniciales enviados (" + TAG + "). " + e.toString(), e);
        }
    }

    /**
     * Pagos de los recibos del usuario (reg_recibos.cod_usuario), por fecha de pago y cliente del
     * recibo. Un recibo con excedente tiene dos filas en reg_recibos con el mismo numero, por eso
     * se agrupa por pago.
     */
    private void consultarListaRegistroPago() {
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor = null;
        // Each optional filter appends a condition ending in " AND " together with its argument,
        // so the mandatory user clause closes the WHERE and the placeholders keep the order of
        // argumentos. Example: with only CodCliente "15" set, the clause is "WHERE
        // reg_recibos.cod_cliente = ? AND reg_recibos.cod_usuario = ?" with arguments ["15", user
        // code].
        StringBuilder condiciones = new StringBuilder();
        ArrayList<String> argumentos = new ArrayList<>();
        // Both date bounds are inclusive and are bound as strings compared directly against
        // fecha_pago.
        if (!fechaDesde.isEmpty()) {
            condiciones.append("registro_pago.fecha_pago >= ? AND ");
            argumentos.add(fechaDesde);
        }
        if (!fechaHasta.isEmpty()) {
            condiciones.append("registro_pago.fecha_pago <= ? AND ");
            argumentos.add(fechaHasta);
        }
        if (!CodCliente.isEmpty() && !CodCliente.equals("0")) {
            condiciones.append("reg_recibos.cod_cliente = ? AND ");
            argumentos.add(CodCliente);
        }
        // The user code is added last because its placeholder comes after all the optional
        // conditions.
        argumentos.add(ObtenerDatos.getValueCodUsuarioPreference(this));
        try {
            // The INNER JOIN keeps only payments whose num_recibo exists in reg_recibos. The LEFT
            // JOINs keep a payment even when its client, method, bank or currency is missing;
            // those columns then come back null, except the COALESCEd ones, which become "". Rows
            // are sorted newest fecha_pago first, and ties go to the highest _id.
            cursor = db.rawQuery("SELECT " +
                    "registro_pago.idRemota, " +
                    "COALESCE(reg_recibos.cod_cliente, ''), " +
                    "COALESCE(cliente.descripcion, ''), " +
                    "COALESCE(registro_pago.num_recibo, ''), " +
                    "registro_pago.monto_pago, " +
                    "COALESCE(registro_pago.fecha_pago, ''), " +
                    "registro_metodo_pago.des_regtipopago, " +
                    "banco.des_banco, " +
                    "registro_pago.num_referencia, " +
                    "moneda.s_moneda, " +
                    "registro_pago.observacion, " +
                    "registro_pago.tasa " +
                    "FROM registro_pago " +
                    "INNER JOIN reg_recibos ON registro_pago.num_recibo = reg_recibos.num_recibo " +
                    "LEFT JOIN cliente ON reg_recibos.cod_cliente = cliente.idRemota " +
                    "LEFT JOIN registro_metodo_pago ON registro_pago.cod_regtipopago = registro_metodo_pago.idRemota " +
                    "LEFT JOIN banco ON registro_pago.cod_banco = banco.idRemota " +
                    "LEFT JOIN moneda ON registro_pago.cod_moneda = moneda.idRemota " +
                    "WHERE " + condiciones + "reg_recibos.cod_usuario = ? " +
                    "GROUP BY registro_pago._id " +
                    "ORDER BY registro_pago.fecha_pago DESC, registro_pago._id DESC", argumentos.toArray(new String[0]));
            // Column indexes follow the SELECT order, so 9 is the currency symbol and 11 the
            // exchange rate.
            while (cursor.moveToNext()) {
                RegistroPago pago = new RegistroPago();
                pago.setId_Regpago(cursor.getString(0));
                pago.setCodcliente(cursor.getString(1));
                pago.setCliente(cursor.getString(2));
                pago.setNum_Factura(cursor.getString(3));
                pago.setMonto_Pagado(cursor.getDouble(4));
                pago.setFecha_Pago(cursor.getString(5));
                pago.setMetodo_Pago(cursor.getString(6));
                pago.setBanco(cursor.getString(7));
                pago.setNum_Referencia(cursor.getString(8));
                // Column 0 (idRemota) is read again here: estatus is "0" when it is null and "1"
                // otherwise.
                pago.setEstatus(cursor.getString(0) == null ? "0" : "1");
                pago.setSimbMoneda(cursor.getString(9));
                pago.setObservacion(cursor.getString(10));
                pago.setTasaCambio(cursor.getDouble(11));
                listaRegPagos.add(pago);
            }
        } catch (SQLiteException e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
            Toast.makeText(this, "Ha ocurrido un error. Por favor intente de nuevo", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(this, "Error al intentar consultarListaRegistroPago (" + TAG + "). " + e.toString(), e);
        } catch (SQLException e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
            Toast.makeText(this, "Ha ocurrido un error. Por favor intente de nuevo", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(this, "Error al intentar consultarListaRegistroPago (" + TAG + "). " + e.toString(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filtering is skipped while the adapter is still null or the text is null. Returning
        // false leaves SearchView's default handling in place.
        if (adapter != null && newText != null) {
            adapter.filter(newText);
        }
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting adds nothing, because filtering already runs on every text change.
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_consulta, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_inicio:
                DialogUtils.cerrarProgressDialog(this);
                // The dialog navigates only if the user confirms; "no" just dismisses it.
                confirmIrMenu().show();
                return true;
            case R.id.action_exit:
                confirmExit().show();
                return true;
            case R.id.action_sync_a:
                Syncronizar();
                return true;
            case android.R.id.home:
                accionSalir();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Sets the sync mode to "all" and requests a sync at once. Then, through a Handler on the
     * calling UI thread's looper, it requests a second sync 3000 ms later with the second argument
     * false.
     */
    public void Syncronizar() {
        datos.setIniciarSync("all");
        SyncAdapter.sincronizarAhora(this, true, 0, false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SyncAdapter.sincronizarAhora(ConsultaRegPagoActivity.this, false, 0, false);
            }
        }, 3000);
    }

    private Dialog confirmIrMenu() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.confirm_menu))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // With CLEAR_TOP plus SINGLE_TOP, if MainActivity is already in the task,
                        // the activities above it are removed and that instance receives the
                        // intent instead of a new one being created. finish then also ends this
                        // screen.
                        startActivity(new Intent(getBaseContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                        finish();
                    }
                }).setNegativeButton(R.string.no, null);
        return builder.create();
    }

    private Dialog confirmExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.confirm_exit))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Records a session-exit event before opening the login screen with the
                        // same clear-top flags.
                        GenerarEvento.Evento(ConsultaRegPagoActivity.this, "00000", ObtenerDatos.COD_MUDULO_USUARIOS[0], ObtenerDatos.COD_ESTATUS_SALIRSESION, "El usuario ha cerrado sesión en el APP", ObtenerDatos.COD_ESTADO_NO_MODIFICADO);
                        startActivity(new Intent(getBaseContext(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                        finish();
                    }
                }).setNegativeButton(R.string.no, null);
        return builder.create();
    }

    /** Vuelve al filtro con las mismas fechas, como ConsultaRecibosCobranzaActivity. */
    private void accionSalir() {
        // Empty dates are sent as null rather than "", and the extras are tagged with Pantalla
        // "Default"; the client filter is not sent back.
        Intent intent = new Intent(this, FiltroDRegPagoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("Pantalla", "Default");
        bundle.putString("fechaDesde", fechaDesde.isEmpty() ? null : fechaDesde);
        bundle.putString("fechaHasta", fechaHasta.isEmpty() ? null : fechaHasta);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }
}
