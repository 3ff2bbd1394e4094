/*
 * Captures one payment for the receipt being built and inserts it into the temporary payments
 * table through the content resolver, then returns to CobranzaActivity. The active payment methods
 * are loaded first. Choosing a method sets the current-selection fields, shows or hides the bank
 * and reference rows, and reloads the bank spinner with the banks of that method's currency. The
 * next action validates with comprobarCampos and shows a confirmation popup, and only the popup's
 * button calls RegistrarPago; a successful insert leads to accionSalir. The client code and
 * remaining amount received from the caller are sent back unchanged when leaving.
 */
package com.talnono;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.talnono.currency.edittext.CurrencyEditText;
import com.talnono.datostemp.datos;
import com.talnono.provider.ContractoFM;
import com.talnono.provider.DatabaseHelper;
import com.talnono.sync.SyncAdapter;
import com.talnono.utilidades.Formatos;
import com.talnono.utilidades.GenerarEvento;
import com.talnono.utilidades.GuardaError;
import com.talnono.utilidades.ObtenerDatos;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import es.dmoral.toasty.Toasty;

/**
 * Registro de un pago del recibo en construcción (tabla reg_pago_tmp, la única que la escribe):
 * método de pago, banco, referencia, fecha, monto, moneda (la del método) y tasa. Al registrar,
 * o al volver, regresa a CobranzaActivity, que lista los pagos temporales.
 */
public class RegistrarPagoActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "RegistrarPagoActivity";
    /**
     * Reads of methods, banks and the configuracion count go straight through this helper, while
     * the payment write goes through resolver.
     */
    DatabaseHelper conn;
    ContentResolver resolver;
    /**
     * One dialog instance is reused for the confirmation popup, and its content view is set again
     * each time it is shown.
     */
    Dialog myDialog;

    Spinner SpinnerMetodoPago, SpinnerBanco;
    LinearLayout linearLayoutBanco, linearLayoutReferencia;
    EditText txtReferencia, txtFechaPago, txtObservacion;
    CurrencyEditText txtMonto, txtTasa;
    TextView textViewMoneda;
    private DatePickerDialog fechaDatePickerDialog;
    /**
     * The date is shown to the user in Formatos.FormatFechaUser, and RegistrarPago converts it to
     * the SQL format before saving.
     */
    private SimpleDateFormat FormatFecha;

    // Métodos de pago: idRemota, descripción, sin_banco, sin_ref, cod_moneda, símbolo
    ArrayList<String[]> metodoslist = new ArrayList<>();
    // Bancos de la moneda del método elegido: idRemota, descripción
    ArrayList<String[]> bancoslist = new ArrayList<>();

    /**
     * Both values come from the launching intent and are handed back to CobranzaActivity by
     * accionSalir. montoRestantePago also pre-fills the amount.
     */
    String CodCliente;
    double montoRestantePago = 0.00;
    /**
     * Row count of the configuracion table, refreshed each time a sync is requested.
     */
    int dataExite = 1;

    // Selección actual
    String cod_metodo_pago = "", desc_metodo_pago = "", cod_banco = "", desc_banco = "", cod_moneda = "", simb_moneda = "";
    /**
     * These flags are set only by seleccionarMetodo. When true, the bank or reference row is
     * hidden and that field is dropped from the check, the popup and the saved row.
     */
    boolean sin_banco = false, sin_ref = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registrar_pago);
        conn = DatabaseHelper.getInstance(this, "fuerzam.db", null, 27);
        resolver = getContentResolver();
        myDialog = new Dialog(this);
        // Locale.US keeps the date formatting independent of the device locale.
        FormatFecha = new SimpleDateFormat(Formatos.FormatFechaUser, Locale.US);
        iniActionBar();
        // The order matters: the views must exist before cargarData2 fills the amount. metodoslist
        // must also be loaded before cargarSpinnerMetodos builds the spinner and calls
        // seleccionarMetodo, which uses textViewMoneda and the layouts.
        findViewsById();
        cargarData2();
        cargarMetodosPago();
        cargarSpinnerMetodos();
        cargarTasa();

        // Back returns to CobranzaActivity with the caller's data, the same as the up arrow.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                accionSalir();
            }
        });
    }

    private void findViewsById() {
        SpinnerMetodoPago = findViewById(R.id.spinner_metodo_pago);
        SpinnerBanco = findViewById(R.id.spinner_banco);
        linearLayoutBanco = findViewById(R.id.linearLayoutBanco);
        linearLayoutReferencia = findViewById(R.id.linearLayoutReferencia);
        txtReferencia = findViewById(R.id.editText_referencia);
        txtObservacion = findViewById(R.id.editText_observacion);
        txtMonto = findViewById(R.id.edt_currency);
        // Both currency fields use the es-VE locale, and getCurrencyDouble reads them back as
        // doubles for validation and saving.
        txtMonto.setLocale(new Locale("es", "VE"));
        // El menú contextual del monto se abre vacío (sin copiar/pegar)
        txtMonto.setOnCreateContextMenuListener(new RegistrarPagoActivityContextMenuListener(this));
        txtTasa = findViewById(R.id.edt_currency_tasa);
        txtTasa.setLocale(new Locale("es", "VE"));
        textViewMoneda = findViewById(R.id.textViewMoneda);
        txtFechaPago = findViewById(R.id.txtFechaPago);
        // TYPE_NULL keeps the keyboard from opening, so the date changes only through the picker
        // opened on tap. The field starts as today.
        txtFechaPago.setInputType(InputType.TYPE_NULL);
        txtFechaPago.setText(FormatFecha.format(new Date()));
        txtFechaPago.setOnClickListener(this);

        Calendar c = Calendar.getInstance();
        // The picker opens on today's date. Its month is zero-based like Calendar's, so it is
        // passed to set unchanged.
        fechaDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                txtFechaPago.setText(FormatFecha.format(newDate.getTime()));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onClick(View v) {
        if (v == txtFechaPago) {
            fechaDatePickerDialog.show();
        }
    }

    private void cargarData2() {
        Bundle extras = getIntent().getExtras();
        // Without extras, CodCliente stays null and montoRestantePago stays 0.
        if (extras != null) {
            CodCliente = extras.getString("cod_cliente");
            montoRestantePago = extras.getDouble("monto_restante", 0.00);
        }
        // The amount is pre-filled only for a positive remainder. A remainder of 0 leaves the
        // field as the layout defines it.
        if (montoRestantePago > 0) {
            txtMonto.setText(Formatos.FormatoMonedaVE(montoRestantePago));
        }
    }

    private void cargarMetodosPago() {
        Cursor cursor = null;
        SQLiteDatabase db = conn.getReadableDatabase();
        try {
            // Only methods with estatus '1' are read, in idRemota order, which is also the spinner
            // order. The LEFT JOIN keeps a method whose currency row is missing, with a null
            // symbol.
            cursor = db.rawQuery("SELECT registro_metodo_pago.idRemota, registro_metodo_pago.des_regtipopago, registro_metodo_pago.sin_banco, " +
                    "registro_metodo_pago.sin_ref, registro_metodo_pago.cod_moneda, moneda.s_moneda FROM registro_metodo_pago " +
                    "LEFT JOIN moneda ON registro_metodo_pago.cod_moneda = moneda.idRemota " +
                    "WHERE registro_metodo_pago.estatus = ? ORDER BY registro_metodo_pago.idRemota", new String[]{"1"});
            while (cursor.moveToNext()) {
                metodoslist.add(new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), cursor.getString(5)});
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
            GuardaError.SaveErrores(this, "Error al cargar Metodos de Pago (" + TAG + "). " + e.toString(), e);
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    private void cargarSpinnerMetodos() {
        // Position 0 is the placeholder, so spinner position p maps to metodoslist index p - 1.
        ArrayList<String> lista = new ArrayList<>();
        lista.add("Seleccione");
        for (String[] m : metodoslist) lista.add(m[1]);
        SpinnerMetodoPago.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, lista));
        SpinnerMetodoPago.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                seleccionarMetodo(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        SpinnerBanco.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Uses the same offset as the methods: position 0 clears the bank, and position p
                // picks bancoslist.get(p - 1).
                cod_banco = position > 0 ? bancoslist.get(position - 1)[0] : "";
                desc_banco = position > 0 ? bancoslist.get(position - 1)[1] : "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Sets the empty selection state and an initial bank list before the user picks anything.
        seleccionarMetodo(0);
    }

    /** La posición 0 es "Seleccione"; los métodos empiezan en 1. */
    private void seleccionarMetodo(int position) {
        if (position > 0) {
            // Example: position 2 reads metodoslist.get(1), the second active method.
            String[] m = metodoslist.get(position - 1);
            cod_metodo_pago = m[0];
            desc_metodo_pago = m[1];
            // Only the exact text "1" turns a flag on. Null or any other value leaves it off.
            sin_banco = "1".equals(m[2]);
            sin_ref = "1".equals(m[3]);
            cod_moneda = m[4];
            simb_moneda = m[5] == null ? "" : m[5];
        } else {
            cod_metodo_pago = "";
            desc_metodo_pago = "";
            sin_banco = false;
            sin_ref = false;
            cod_moneda = "";
            simb_moneda = "";
        }
        textViewMoneda.setText(simb_moneda);
        linearLayoutBanco.setVisibility(sin_banco ? View.GONE : View.VISIBLE);
        linearLayoutReferencia.setVisibility(sin_ref ? View.GONE : View.VISIBLE);
        // Each method change reloads the banks, so a previously chosen bank never outlives a
        // currency change.
        cargarBancos();
    }

    /** Bancos activos de la moneda del método elegido. */
    private void cargarBancos() {
        // The list is replaced and the bank selection cleared, because old spinner positions would
        // index into the new list.
        bancoslist = new ArrayList<>();
        cod_banco = "";
        desc_banco = "";
        Cursor cursor = null;
        SQLiteDatabase db = conn.getReadableDatabase();
        try {
            cursor = db.rawQuery("SELECT idRemota, des_banco FROM banco WHERE estatus = ? AND cod_moneda = ? ORDER BY des_banco",
                    new String[]{"1", String.valueOf(cod_moneda)});
            while (cursor.moveToNext()) {
                bancoslist.add(new String[]{cursor.getString(0), cursor.getString(1)});
            }
        } catch (Exception e) {
            // A failed query leaves the bank spinner with the placeholder plus any rows read
            // before the error.
            Log.e(TAG, String.valueOf(e.getMessage()));
            GuardaError.SaveErrores(this, "Error al cargar Bancos (" + TAG + "). " + e.toString(), e);
        } finally {
            if (cursor != null) cursor.close();
        }
        ArrayList<String> lista = new ArrayList<>();
        lista.add("Seleccione");
        for (String[] b : bancoslist) lista.add(b[1]);
        SpinnerBanco.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, lista));
    }

    /** Tasa vigente (ObtenerDatos.obtenerTasaSimple) como valor inicial. */
    private void cargarTasa() {
        // A rate of 0 or less leaves the field as it is.
        double tasa = ObtenerDatos.obtenerTasaSimple(this);
        if (tasa > 0.0) {
            txtTasa.setText(Formatos.FormatoMonedaVE(tasa));
        }
    }

    /**
     * The checks run in order, and only the first failing one shows a message. Bank and reference
     * are required only when the method's sin_banco or sin_ref flag is off.
     */
    private boolean comprobarCampos() {
        double monto = txtMonto.getCurrencyDouble();
        if (cod_metodo_pago.equals("")) {
            Toasty.error(this, "Seleccione el método de pago", Toast.LENGTH_SHORT).show();
        } else if (!sin_banco && cod_banco.equals("")) {
            Toasty.error(this, "Seleccione el banco", Toast.LENGTH_SHORT).show();
        } else if (!sin_ref && txtReferencia.getText().toString().trim().equals("")) {
            Toasty.error(this, "Indique el número de referencia", Toast.LENGTH_SHORT).show();
        } else if (!ObtenerDatos.validarValorDoubleMayorCero(this, monto)) {
            Toasty.error(this, "Monto de pago no valido").show();
        } else {
            return true;
        }
        return false;
    }

    private void mostrarDialogoRegistrarPago() {
        myDialog.setContentView(R.layout.custompopup2);
        ImageView image = myDialog.findViewById(R.id.imageCustomPopUp);
        TextView txtclose = myDialog.findViewById(R.id.txtclose);
        TextView txttitulo = myDialog.findViewById(R.id.txttitulo);
        TextView txtmensaje = myDialog.findViewById(R.id.txtdescripcion);
        Button btnfun = myDialog.findViewById(R.id.btnfuncion);

        image.setImageResource(R.drawable.icon_regpago);
        txttitulo.setText("Confirmar Pago");
        // The summary mirrors the saved fields, so the bank and reference lines are left out when
        // the method does not use them.
        txtmensaje.setText("Método de Pago: " + desc_metodo_pago +
                (sin_banco ? "" : "\nBanco: " + desc_banco) +
                (sin_ref ? "" : "\nReferencia: " + txtReferencia.getText().toString()) +
                "\nFecha: " + txtFechaPago.getText().toString() +
                "\nMonto: " + Formatos.FormatoMonedaVE(txtMonto.getCurrencyDouble()) + " " + simb_moneda + "\n");
        txtmensaje.setTextSize(16);
        btnfun.setText("Registrar Pago");
        btnfun.setBackgroundResource(R.drawable.buttonstyle_blue);
        txtclose.setOnClickListener(v -> myDialog.dismiss());
        // The popup closes before saving. On failure the user stays on this screen with the
        // entered data intact and can try again.
        btnfun.setOnClickListener(v -> {
            myDialog.dismiss();
            if (RegistrarPago()) {
                accionSalir();
            }
        });
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.show();
    }

    private boolean RegistrarPago() {
        try {
            String fechaPago = txtFechaPago.getText().toString();
            // An empty date is saved empty; otherwise it is converted from the user format to the
            // SQL format.
            if (!fechaPago.equals(""))
                fechaPago = Formatos.formatoFecha(this, fechaPago, Formatos.FormatFechaUser, Formatos.FormatFechaSQL);
            ContentValues values = new ContentValues();
            // The receipt number from the preference links this payment to the receipt being
            // built.
            values.put("num_recibo", ObtenerDatos.getValueNumReciboTMPPreference(this));
            values.put("monto_pago", txtMonto.getCurrencyDouble());
            values.put("fecha_pago", fechaPago);
            values.put("cod_regtipopago", cod_metodo_pago);
            // Bank and reference are saved blank when the method does not use them, even if a
            // value was chosen or typed earlier.
            values.put("cod_banco", sin_banco ? "" : cod_banco);
            values.put("num_referencia", sin_ref ? "" : txtReferencia.getText().toString().trim());
            values.put("observacion", txtObservacion.getText().toString());
            // The registration time is the current date and the current time joined by one space.
            values.put("fecha_registro", ObtenerDatos.obtenerFechaActual() + " " + ObtenerDatos.obtenerHoraActual());
            String tipo_doc = ObtenerDatos.getValueTipoDocCobranzaGenPreference(this);
            // The document type falls back to "RCO" when the preference is null or empty.
            values.put("cod_tipodoc", tipo_doc == null || tipo_doc.equals("") ? "RCO" : tipo_doc);
            values.put("cod_usuario", ObtenerDatos.getValueCodUsuarioPreference(this));
            values.put("cod_cliente", CodCliente);
            values.put("cod_moneda", cod_moneda);
            values.put("tasa", txtTasa.getCurrencyDouble());
            // Success means the insert returned a non-null URI. notifyChange then tells observers
            // of the temporary payments URI to refresh.
            Uri uri = resolver.insert(ContractoFM.CONTENT_URI_REGISTRO_PAGO_TMP, values);
            resolver.notifyChange(ContractoFM.CONTENT_URI_REGISTRO_PAGO_TMP, null);
            return uri != null;
        } catch (SQLException e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
            Toast.makeText(this, "Error al registrar pago", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(this, "Error al registrar pago en " + TAG + ". " + e.toString(), e);
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
            Toast.makeText(this, "Error al registrar pago", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(this, "Error al registrar pago en " + TAG + ". " + e.toString(), e);
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_pagos, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The shared item of main_pagos is hidden on this screen.
        menu.findItem(R.id.shared).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_next:
                // The next action only shows the confirmation popup; nothing is saved until the
                // popup's button is pressed.
                if (comprobarCampos()) mostrarDialogoRegistrarPago();
                return true;
            case R.id.action_inicio:
                confirmIrMenu().show();
                return true;
            case R.id.action_exit:
                confirmExit().show();
                return true;
            case R.id.action_sync_a:
                // Sync is refused while configuracion has no rows.
                dataExite = (int) DatabaseUtils.queryNumEntries(conn.getReadableDatabase(), "configuracion");
                if (dataExite <= 0) {
                    Toast.makeText(this, "Configure para sincronizar", Toast.LENGTH_SHORT).show();
                } else {
                    datos.setIniciarSync("all");
                    SyncAdapter.sincronizarAhora(this, true, 0, false);
                    // This is the same double request as the other screens: the second call, with
                    // false, follows 3000 ms later.
                    new Handler().postDelayed(() -> SyncAdapter.sincronizarAhora(RegistrarPagoActivity.this, false, 0, false), 3000);
                }
                return true;
            case android.R.id.home:
                accionSalir();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /** Vuelve a CobranzaActivity, que se había cerrado al abrir esta pantalla. */
    private void accionSalir() {
        // A new CobranzaActivity is started with the client code, plus the remaining amount only
        // when it is positive. finish() then removes this screen from the stack.
        Intent intent = new Intent(this, CobranzaActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("cod_cliente", CodCliente);
        if (montoRestantePago > 0) {
            bundle.putDouble("monto_restante", montoRestantePago);
        }
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    private Dialog confirmIrMenu() {
        return new AlertDialog.Builder(this).setMessage(getString(R.string.confirm_menu))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Goes to MainActivity, clearing the activities stacked above an existing
                        // one.
                        startActivity(new Intent(getBaseContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                        finish();
                    }
                }).setNegativeButton(R.string.no, null).create();
    }

    private Dialog confirmExit() {
        return new AlertDialog.Builder(this).setMessage(getString(R.string.confirm_exit))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Logs the session close, then opens LoginActivity, clearing the
                        // activities above an existing one.
                        GenerarEvento.Evento(RegistrarPagoActivity.this, "00000", ObtenerDatos.COD_MUDULO_USUARIOS[0], ObtenerDatos.COD_ESTATUS_SALIRSESION, "El usuario ha cerrado sesión en el APP", ObtenerDatos.COD_ESTADO_NO_MODIFICADO);
                        startActivity(new Intent(getBaseContext(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                        finish();
                    }
                }).setNegativeButton(R.string.no, null).create();
    }

    private void iniActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            // getDrawable on a color resource yields a ColorDrawable for the bar background.
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.color.colorPrimary));
        }
    }
}
