/*
 * Registers a payment that has no invoice behind it and then shows it back. In entry mode the
 * screen loads payment methods and banks into spinners whose index 0 is a placeholder, so each
 * spinner position maps to its backing array at position minus one. validarDatos checks the form,
 * and registrarPago writes a reg_recibos header and one registro_pago row in one transaction,
 * under a number from generarNumRecibo. After saving, the screen switches itself to consultation
 * mode. Consultation mode, reached from the launching intent or after a save, reads the receipt by
 * num_recibo and lists its payments through ListaRegPagoCobranzaAdapter, whose row taps land in
 * the static selection fields.
 */
package com.talnono;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talnono.adaptadores.ListaRegPagoCobranzaAdapter;
import com.talnono.currency.edittext.CurrencyEditText;
import com.talnono.datostemp.datos;
import com.talnono.entidades.RegistroPago;
import com.talnono.entidades.Usuario;
import com.talnono.provider.DatabaseHelper;
import com.talnono.sync.SyncAdapter;
import com.talnono.utilidades.Formatos;
import com.talnono.utilidades.GenerarEvento;
import com.talnono.utilidades.GuardaError;
import com.talnono.utilidades.ObtenerDatos;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import es.dmoral.toasty.Toasty;

/**
 * Pago sin documento: se registra como un recibo RAD (reg_recibos + registro_pago, pendientes de
 * envio). Con 'modo_consulta' muestra un recibo RAD ya registrado y sus pagos.
 */
public class RegistrarPagoSimpleActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "RegistrarPagoSimpleActivity";
    /**
     * Request code for the client picker; onActivityResult only accepts results that carry this
     * code.
     */
    static final int LAUNCH_SECOND_ACTIVITY = 0;
    DatabaseHelper conn;
    TextView txt_lbl_descripcion, campoCliente, btnSClient, textView_fecharecib, textViewTotal;
    LinearLayout linearLayoutDatosPago;
    Spinner spinnerMetodo, spinnerBanco;
    EditText campoReferencia, campoFechaPago, campoObservacion;
    CurrencyEditText txtMonto;
    DatePickerDialog fechaPagoDatePickerDialog;
    SimpleDateFormat FormatFecha;

    RecyclerView recyclerViewRegPagos;
    ListaRegPagoCobranzaAdapter adapterPagos;
    /**
     * Payments of the shown receipt, cleared and refilled by cargarPagos and handed to the
     * adapter.
     */
    ArrayList<RegistroPago> listaRegPagos = new ArrayList<>();
    // Seleccion de la lista, como en CobranzaActivity (la usa el adaptador por btnChangeColorPagos)
    static ArrayList<RegistroPago> listaProduct = new ArrayList<>();
    /**
     * Static selection state written by btnChangeColorPagos; being static, it is shared by every
     * instance of this screen and outlives the activity.
     */
    static RegistroPago prod;
    static Integer CodPagoActivity;
    private static String CodPagoS;

    // {idRemota, descripcion, sin_banco, sin_ref, cod_moneda}
    ArrayList<String[]> listaMetodos = new ArrayList<>();
    // {idRemota, descripcion, cod_moneda}
    ArrayList<String[]> listaBancos = new ArrayList<>();

    /**
     * CodCliente stays null until a client is picked or passed in. num_recibo stays empty until a
     * receipt is saved or passed in, and it drives every consultation query.
     */
    String CodCliente = null, DescripcionCliente = "", num_recibo = "";
    /**
     * Document type stamped on new receipts and required when looking a receipt up, so
     * consultation only finds receipts saved with this type.
     */
    String tipo_doc_excedente = "RAD";
    /**
     * Seeded from the intent and set to true by activarModoConsulta, after which
     * onPrepareOptionsMenu hides the save action.
     */
    boolean modo_consulta = false;
    /**
     * Last consecutive number picked by generarNumRecibo; it is written to preferences only after
     * both inserts succeed.
     */
    int consecutivo = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registrar_pago_simple);
        // Shared helper for the local database file at schema version 27; the photo review screen
        // opens it with the same arguments.
        conn = DatabaseHelper.getInstance(this, "fuerzam.db", null, 27);
        // Views must be bound before either mode runs, since both modes write to them.
        findViewsById();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.color.colorPrimary));
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            CodCliente = extras.getString("cod_cliente");
            num_recibo = extras.getString("num_recibo", "");
            modo_consulta = extras.getBoolean("modo_consulta", false);
        }

        // Consultation skips loading methods and banks, so the spinners get no adapters;
        // validarDatos is not reached there because the save action is hidden.
        if (modo_consulta) {
            activarModoConsulta();
        } else {
            setTitle("Registro de Pago");
            cargarMetodosPago();
            cargarBancos();
            // A client code passed in the extras is preselected and its name looked up; otherwise
            // the user must pick one.
            if (CodCliente != null && !CodCliente.isEmpty()) {
                consultarDescCliente(CodCliente);
            }
            // Defaults the payment date to today, in FormatFecha's pattern.
            campoFechaPago.setText(FormatFecha.format(Calendar.getInstance().getTime()));
        }

        // Back, like the home arrow, goes through accionSalir, so both exits choose the same
        // destination.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                accionSalir();
            }
        });
    }

    private void findViewsById() {
        txt_lbl_descripcion = findViewById(R.id.txt_lbl_descripcion);
        campoCliente = findViewById(R.id.text_client);
        btnSClient = findViewById(R.id.btn_client);
        btnSClient.setOnClickListener(this);
        textView_fecharecib = findViewById(R.id.textView_fecharecib);
        textViewTotal = findViewById(R.id.textViewSaldoTotalDoc);
        linearLayoutDatosPago = findViewById(R.id.linearLayoutDatosPago);
        spinnerMetodo = findViewById(R.id.spinner_metodo_pago);
        spinnerBanco = findViewById(R.id.spinner_banco);
        campoReferencia = findViewById(R.id.txt_num_referencia);
        campoObservacion = findViewById(R.id.txt_observacion);
        txtMonto = findViewById(R.id.edt_currency);
        txtMonto.setLocale(new Locale("es", "VE"));

        // Fecha de pago solo por el selector, en el formato del usuario
        FormatFecha = new SimpleDateFormat(Formatos.FormatFechaUser, Locale.US);
        campoFechaPago = findViewById(R.id.txtFechaPago);
        // TYPE_NULL keeps the keyboard from opening, so the date can only change through the
        // picker opened from onClick.
        campoFechaPago.setInputType(InputType.TYPE_NULL);
        campoFechaPago.setOnClickListener(this);
        Calendar hoy = Calendar.getInstance();
        // The picker starts at today. The month it returns is zero-based like Calendar's, so it is
        // passed straight to Calendar.set: choosing 5 March gives monthOfYear 2, which
        // Calendar.set treats as March.
        fechaPagoDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                campoFechaPago.setText(FormatFecha.format(newDate.getTime()));
            }
        }, hoy.get(Calendar.YEAR), hoy.get(Calendar.MONTH), hoy.get(Calendar.DAY_OF_MONTH));

        // The layout manager is set once here; cargarPagos replaces only the adapter.
        recyclerViewRegPagos = findViewById(R.id.RecyclerPagos);
        recyclerViewRegPagos.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onClick(View view) {
        // Clicks are matched by view identity, because this activity is the listener for both the
        // client button and the date field.
        if (view == btnSClient) {
            Intent clientes = new Intent(this, ConsultClientActivity.class);
            clientes.putExtra("Pantalla", TAG);
            // The Pantalla extra tells the picker which screen called it; its answer comes back in
            // onActivityResult.
            startActivityForResult(clientes, LAUNCH_SECOND_ACTIVITY);
        } else if (view == campoFechaPago) {
            fechaPagoDatePickerDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a confirmed pick that carries a Usuario changes the client; a cancelled pick keeps
        // the previous one.
        if (requestCode == LAUNCH_SECOND_ACTIVITY && resultCode == RESULT_OK && intent != null
                && intent.getSerializableExtra("usuario") != null) {
            Usuario usuario = (Usuario) intent.getSerializableExtra("usuario");
            CodCliente = usuario.getId();
            DescripcionCliente = usuario.getNombre();
            campoCliente.setText(DescripcionCliente);
        }
    }

    /** El adaptador de pagos llama aqui al tocar una fila. */
    public static void btnChangeColorPagos(int posicion) {
        // The adapter calls this with a row index into listaProduct, which cargarPagos points at
        // the current payment list. An index outside that list is caught and logged.
        // CodPagoActivity is assigned first, so after such an index it holds the new position
        // while prod and CodPagoS keep the previous row.
        try {
            CodPagoActivity = posicion;
            prod = listaProduct.get(posicion);
            CodPagoS = prod.getId_Regpago();
        } catch (Exception ex) {
            Log.e(TAG, "Error al obtener datos de seleccion de Registro de Pago. " + ex.toString());
        }
    }

    private void consultarDescCliente(String codCliente) {
        Cursor c = null;
        try {
            // Looks the client up by remote id; when no row matches, the name field keeps its
            // current text.
            c = conn.getReadableDatabase().rawQuery("SELECT descripcion FROM cliente WHERE idRemota = ?", new String[]{codCliente});
            if (c.moveToFirst()) {
                DescripcionCliente = c.getString(0);
                campoCliente.setText(DescripcionCliente);
            }
        } catch (SQLException e) {
            GuardaError.SaveErrores(this, "Error al consultar cliente (" + TAG + "). " + e.toString(), e);
        } finally {
            if (c != null) c.close();
        }
    }

    private void cargarMetodosPago() {
        ArrayList<String> nombres = new ArrayList<>();
        nombres.add("Seleccione método de pago");
        Cursor c = null;
        try {
            // Each method row is kept as a string array in the same order as the spinner labels
            // after the placeholder, so spinner position p maps to listaMetodos index p - 1. The
            // column order must match the indexes that validarDatos and registrarPago read: 2
            // sin_banco, 3 sin_ref, 4 cod_moneda.
            c = conn.getReadableDatabase().rawQuery("SELECT idRemota, des_regtipopago, sin_banco, sin_ref, cod_moneda FROM registro_metodo_pago ORDER BY des_regtipopago", null);
            while (c.moveToNext()) {
                listaMetodos.add(new String[]{c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4)});
                nombres.add(c.getString(1));
            }
        } catch (SQLException e) {
            GuardaError.SaveErrores(this, "Error al consultar metodos de pago (" + TAG + "). " + e.toString(), e);
        } finally {
            if (c != null) c.close();
        }
        // The adapter is set even when the query failed, which leaves only the placeholder.
        spinnerMetodo.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, nombres));
    }

    private void cargarBancos() {
        ArrayList<String> nombres = new ArrayList<>();
        nombres.add("Seleccione banco");
        Cursor c = null;
        try {
            // Banks follow the same layout as methods: spinner position p is listaBancos index p -
            // 1, and index 2 holds the bank currency used by registrarPago.
            c = conn.getReadableDatabase().rawQuery("SELECT idRemota, des_banco, cod_moneda FROM banco ORDER BY des_banco", null);
            while (c.moveToNext()) {
                listaBancos.add(new String[]{c.getString(0), c.getString(1), c.getString(2)});
                nombres.add(c.getString(1));
            }
        } catch (SQLException e) {
            GuardaError.SaveErrores(this, "Error al consultar bancos (" + TAG + "). " + e.toString(), e);
        } finally {
            if (c != null) c.close();
        }
        spinnerBanco.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, nombres));
    }

    /** Devuelve el mensaje del primer dato que falta, o null si el pago puede guardarse. */
    private String validarDatos() {
        int posMetodo = spinnerMetodo.getSelectedItemPosition();
        // Checks run in form order, and the message for the first failure is returned.
        if (CodCliente == null || CodCliente.isEmpty()) return "Seleccione un cliente";
        if (posMetodo <= 0) return "Seleccione el método de pago";
        // Position 0 was rejected above, so index posMetodo - 1 exists.
        String[] metodo = listaMetodos.get(posMetodo - 1);
        // A sin_banco of "1" means the method needs no bank; any other value, null included,
        // requires one. A method with sin_banco "1" and sin_ref "0" skips the bank check but still
        // demands a reference.
        if (!"1".equals(metodo[2]) && spinnerBanco.getSelectedItemPosition() <= 0) return "Seleccione el banco";
        // The reference is trimmed, so a reference made only of spaces counts as missing.
        if (!"1".equals(metodo[3]) && campoReferencia.getText().toString().trim().isEmpty()) return "Ingrese el número de referencia";
        if (campoFechaPago.getText().toString().isEmpty()) return "Seleccione la fecha de pago";
        // Zero or negative amounts are rejected, so registrarPago only writes a positive monto.
        if (txtMonto.getCurrencyDouble() <= 0) return "Ingrese un monto válido";
        return null;
    }

    private void accionRegistrar() {
        // Validation runs before the confirmation, so the dialog only appears for a complete form.
        String error = validarDatos();
        if (error != null) {
            Toasty.error(this, error).show();
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.txt_lbl_title_reg_cobranza)
                .setMessage(R.string.txt_lbl_text_reg_cobranza)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // On success num_recibo holds the new number, and activarModoConsulta
                        // reloads the screen from the database.
                        if (registrarPago()) {
                            Toasty.success(RegistrarPagoSimpleActivity.this, "Pago registrado. Recibo " + num_recibo).show();
                            activarModoConsulta();
                        } else {
                            Toasty.error(RegistrarPagoSimpleActivity.this, "Error al registrar el pago").show();
                        }
                    }
                })
                .setNegativeButton(R.string.no, null)
                .show();
    }

    /** Siguiente numero de recibo del usuario, con el mismo formato que CobranzaActivity. */
    private String generarNumRecibo() {
        // Receipt numbers are the login user id followed by a consecutive formatted with
        // stringFormatNumConsecutivo.
        String IDLogin_user = ObtenerDatos.getValueIDLoginUserPreference(this);
        SQLiteDatabase db = conn.getReadableDatabase();
        int ultimo = 0;
        Cursor c = null;
        try {
            // Takes the user's highest stored number in text order and parses the part after the
            // id prefix. A number without that prefix, or with a non-numeric tail, leaves ultimo
            // at 0.
            c = db.rawQuery("SELECT num_recibo FROM reg_recibos WHERE cod_usuario = ? ORDER BY num_recibo DESC LIMIT 1",
                    new String[]{ObtenerDatos.getValueCodUsuarioPreference(this)});
            if (c.moveToFirst() && c.getString(0) != null && c.getString(0).startsWith(IDLogin_user)) {
                ultimo = Integer.parseInt(c.getString(0).substring(IDLogin_user.length()));
            }
        } catch (NumberFormatException e) {
            Log.e(TAG, e.toString());
        } finally {
            if (c != null) c.close();
        }
        // Starts from the larger of the stored number and the saved preference. For example, user
        // id "U7", a stored tail that parses to 12 and a preference of 15 give consecutivo 15, so
        // the first candidate uses 16.
        consecutivo = Math.max(ultimo, ObtenerDatos.getValueConsecutivoCobranzaPreference(this));
        String codigo;
        boolean ocupado;
        // Steps forward until no receipt uses the candidate as num_recibo or as idRemota, so a
        // code already taken locally or returned from the server is skipped.
        do {
            consecutivo++;
            codigo = IDLogin_user + String.format(Locale.US, Formatos.stringFormatNumConsecutivo, consecutivo);
            c = db.rawQuery("SELECT COUNT(*) FROM reg_recibos WHERE num_recibo = ? OR idRemota = ?", new String[]{codigo, codigo});
            c.moveToFirst();
            ocupado = c.getInt(0) > 0;
            // Each probe's cursor is closed before the next query.
            c.close();
        } while (ocupado);
        return codigo;
    }

    private boolean registrarPago() {
        SQLiteDatabase db = conn.getWritableDatabase();
        // Relies on validarDatos having passed: the method position is above 0, and the bank may
        // be unset when the method needs none.
        String[] metodo = listaMetodos.get(spinnerMetodo.getSelectedItemPosition() - 1);
        int posBanco = spinnerBanco.getSelectedItemPosition();
        String[] banco = posBanco > 0 ? listaBancos.get(posBanco - 1) : null;
        double monto = txtMonto.getCurrencyDouble();
        boolean registrado = false;
        try {
            // Number generation and date conversion run before the transaction starts, which is
            // why finally checks inTransaction before ending it.
            String numero = generarNumRecibo();
            String fechaPago = Formatos.formatoFecha(this, campoFechaPago.getText().toString(), Formatos.FormatFechaUser, Formatos.FormatFechaSQL);
            // The currency comes from the method when it has one, else from the chosen bank, else
            // it stays null.
            String codMoneda = metodo[4] != null ? metodo[4] : (banco != null ? banco[2] : null);
            // Header and payment rows are committed together or not at all.
            db.beginTransactionNonExclusive();

            ContentValues recibo = new ContentValues();
            recibo.put("num_recibo", numero);
            recibo.put("cod_tipodoc", tipo_doc_excedente);
            recibo.put("cod_cliente", CodCliente);
            recibo.put("cod_usuario", ObtenerDatos.getValueCodUsuarioPreference(this));
            recibo.put("fecha", ObtenerDatos.obtenerFechaActual());
            recibo.put("hora", ObtenerDatos.obtenerHoraActual());
            recibo.put("observ_regrecibo", campoObservacion.getText().toString());
            recibo.put("monto_recibo", monto);
            recibo.put("est_recibo", 0);
            recibo.put("numitem_fact", 0);
            // The header records one payment item and no invoice or withholding items, matching
            // the single registro_pago row below.
            recibo.put("numitem_pagos", 1);
            recibo.put("numitem_reten", 0);
            // pendiente_insercion 1 marks the row for the sync upload.
            recibo.put("pendiente_insercion", 1);
            // insertOrThrow sends a failed insert to the catch, which skips
            // setTransactionSuccessful, so nothing is kept.
            db.insertOrThrow("reg_recibos", "_id", recibo);

            ContentValues pago = new ContentValues();
            pago.put("num_recibo", numero);
            pago.put("monto_pago", monto);
            pago.put("fecha_pago", fechaPago);
            pago.put("cod_regtipopago", metodo[0]);
            pago.put("cod_banco", banco != null ? banco[0] : null);
            pago.put("num_referencia", campoReferencia.getText().toString().trim());
            pago.put("observacion", campoObservacion.getText().toString());
            pago.put("fecha_registro", ObtenerDatos.obtenerFechaActual());
            pago.put("cod_moneda", codMoneda);
            pago.put("est_regpago", 0);
            // Stores the exchange rate current at the moment of registration.
            pago.put("tasa", ObtenerDatos.obtenerTasaSimple(this));
            pago.put("pendiente_insercion", 1);
            db.insertOrThrow("registro_pago", "_id", pago);

            db.setTransactionSuccessful();
            // The preference and num_recibo change only after both inserts have succeeded.
            ObtenerDatos.saveValueConsecutivoCobranzaPreference(this, consecutivo);
            num_recibo = numero;
            registrado = true;
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
            GuardaError.SaveErrores(this, "Error al intentar registrarPago (" + TAG + "). " + e.toString(), e);
        } finally {
            // Ending here commits when setTransactionSuccessful ran and rolls back otherwise.
            if (db.inTransaction()) db.endTransaction();
        }
        // The event and the immediate upload sync run only after the commit, outside the
        // transaction.
        if (registrado) {
            GenerarEvento.Evento(this, num_recibo, ObtenerDatos.COD_MUDULO_COBRANZA[0], ObtenerDatos.COD_ESTATUS_COBRANZAGEN, "Se ha generado registro de recibo desde APP", ObtenerDatos.COD_ESTADO_NO_MODIFICADO);
            SyncAdapter.sincronizarAhora(this, true, 0, true);
        }
        return registrado;
    }

    /** Muestra el recibo num_recibo y sus pagos, sin campos editables. */
    private void activarModoConsulta() {
        // Makes the screen read-only: it hides the client button and payment inputs, disables the
        // observation, and rebuilds the menu so onPrepareOptionsMenu drops the save action.
        modo_consulta = true;
        setTitle("Recibo " + num_recibo);
        txt_lbl_descripcion.setText(num_recibo);
        btnSClient.setVisibility(View.GONE);
        linearLayoutDatosPago.setVisibility(View.GONE);
        campoObservacion.setEnabled(false);
        invalidateOptionsMenu();

        Cursor c = null;
        try {
            // The left join keeps the receipt when its client is missing locally, leaving the name
            // null; the type filter limits the lookup to receipts of tipo_doc_excedente.
            c = conn.getReadableDatabase().rawQuery("SELECT reg_recibos.cod_cliente, cliente.descripcion, reg_recibos.fecha, " +
                    "reg_recibos.observ_regrecibo, reg_recibos.monto_recibo FROM reg_recibos " +
                    "LEFT JOIN cliente ON reg_recibos.cod_cliente = cliente.idRemota " +
                    "WHERE reg_recibos.num_recibo = ? AND reg_recibos.cod_tipodoc = ?", new String[]{num_recibo, tipo_doc_excedente});
            if (c.moveToFirst()) {
                CodCliente = c.getString(0);
                DescripcionCliente = c.getString(1);
                campoCliente.setText(DescripcionCliente);
                // Stored dates are in FormatFechaSQL and shown in FormatFechaUser; a null date
                // shows as empty.
                textView_fecharecib.setText(c.getString(2) == null ? "" : Formatos.formatoFecha(this, c.getString(2), Formatos.FormatFechaSQL, Formatos.FormatFechaUser));
                campoObservacion.setText(c.getString(3));
                textViewTotal.setText("Total: " + Formatos.FormatoMonedaVE(c.getDouble(4)));
            }
        } catch (Exception e) {
            GuardaError.SaveErrores(this, "Error al consultar recibo (" + TAG + "). " + e.toString(), e);
        } finally {
            if (c != null) c.close();
        }
        // Payments are loaded even when the header lookup found nothing.
        cargarPagos();
    }

    /** Pagos de num_recibo; estatus "1" cuando ya fueron enviados (idRemota). */
    private void cargarPagos() {
        // The list is cleared first so that repeated calls do not pile up rows.
        listaRegPagos.clear();
        Cursor c = null;
        try {
            // Left joins keep a payment whose method, bank or currency is missing locally, with
            // null labels; the newest local rows come first.
            c = conn.getReadableDatabase().rawQuery("SELECT registro_pago._id, registro_pago.idRemota, registro_pago.num_recibo, " +
                    "registro_pago.monto_pago, registro_pago.fecha_pago, registro_metodo_pago.des_regtipopago, banco.des_banco, " +
                    "registro_pago.num_referencia, moneda.s_moneda, registro_pago.observacion, registro_pago.tasa " +
                    "FROM registro_pago " +
                    "LEFT JOIN registro_metodo_pago ON registro_pago.cod_regtipopago = registro_metodo_pago.idRemota " +
                    "LEFT JOIN banco ON registro_pago.cod_banco = banco.idRemota " +
                    "LEFT JOIN moneda ON registro_pago.cod_moneda = moneda.idRemota " +
                    "WHERE registro_pago.num_recibo = ? ORDER BY registro_pago._id DESC", new String[]{num_recibo});
            while (c.moveToNext()) {
                RegistroPago pago = new RegistroPago();
                pago.setId_Regpago(c.getString(0));
                // A payment counts as sent ("1") once its server id is stored; otherwise it is
                // "0".
                pago.setEstatus(c.getString(1) == null ? "0" : "1");
                // The receipt number is stored in the invoice field of RegistroPago.
                pago.setNum_Factura(c.getString(2));
                pago.setMonto_Pagado(c.getDouble(3));
                pago.setFecha_Pago(c.getString(4));
                pago.setMetodo_Pago(c.getString(5));
                pago.setBanco(c.getString(6));
                pago.setNum_Referencia(c.getString(7));
                pago.setSimbMoneda(c.getString(8));
                pago.setObservacion(c.getString(9));
                pago.setTasaCambio(c.getDouble(10));
                pago.setCliente(DescripcionCliente);
                listaRegPagos.add(pago);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            GuardaError.SaveErrores(this, "Error al consultar pagos (" + TAG + "). " + e.toString(), e);
        } finally {
            if (c != null) c.close();
        }
        // A new adapter, tagged with this screen's TAG, is built on every load.
        adapterPagos = new ListaRegPagoCobranzaAdapter(this, listaRegPagos, TAG);
        recyclerViewRegPagos.setAdapter(adapterPagos);
        // Points the static selection list at this same list object, so btnChangeColorPagos
        // indexes exactly what the adapter shows.
        listaProduct = listaRegPagos;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_pagos, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The shared action is always hidden on this screen.
        menu.findItem(R.id.shared).setVisible(false);
        // The save action is shown only while the screen is still in entry mode.
        menu.findItem(R.id.action_next).setVisible(!modo_consulta);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_next:
                accionRegistrar();
                return true;
            case R.id.action_sync_a:
                // Sets the shared sync flag, runs a sync, and then runs another 3000 ms later with
                // different arguments.
                datos.setIniciarSync("all");
                SyncAdapter.sincronizarAhora(this, true, 0, false);
                new Handler().postDelayed(() -> SyncAdapter.sincronizarAhora(RegistrarPagoSimpleActivity.this, false, 0, false), 3000);
                return true;
            case R.id.action_inicio:
                // Going home and logging out both ask for confirmation first through confirmar.
                confirmar(R.string.confirm_menu, () -> {
                    startActivity(new Intent(getBaseContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    finish();
                });
                return true;
            case R.id.action_exit:
                confirmar(R.string.confirm_exit, () -> {
                    // Records a session-exit event under the code "00000" before returning to the
                    // login screen.
                    GenerarEvento.Evento(this, "00000", ObtenerDatos.COD_MUDULO_USUARIOS[0], ObtenerDatos.COD_ESTATUS_SALIRSESION, "El usuario ha cerrado sesión en el APP", ObtenerDatos.COD_ESTADO_NO_MODIFICADO);
                    startActivity(new Intent(getBaseContext(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    finish();
                });
                return true;
            case android.R.id.home:
                accionSalir();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Shows a yes/no dialog; only yes runs the action.
     */
    private void confirmar(int mensaje, Runnable accion) {
        Dialog dialog = new AlertDialog.Builder(this)
                .setMessage(getString(mensaje))
                .setPositiveButton(R.string.yes, (d, id) -> accion.run())
                .setNegativeButton(R.string.no, null)
                .create();
        dialog.show();
    }

    /** La consulta vuelve a la lista de recibos que la abrio; el registro, al menu de cobranza. */
    private void accionSalir() {
        // Reads the launching extra rather than the field. A screen that switched to consultation
        // after saving still returns to MenuCobranzaActivity, while one opened for consultation
        // simply finishes back to its caller.
        if (!getIntent().getBooleanExtra("modo_consulta", false)) {
            startActivity(new Intent(getBaseContext(), MenuCobranzaActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
        finish();
    }
}
