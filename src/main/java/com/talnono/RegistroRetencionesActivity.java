/*
 * Records one tax retention against a single customer invoice in the local SQLite database.
 * onCreate reads the invoice number, client code and remaining amount from the launching intent,
 * loads the invoice totals and currency, and fills a spinner with the active retention types.
 * Picking a type fills the base and percentage fields; text watchers then recompute the retention
 * amount as base × percentage / 100. The "next" menu item counts earlier retentions of the same
 * type for the invoice in both the temporary and the final table. If none exist, it validates the
 * fields, asks for confirmation, inserts a row into reg_retenciones_tmp and returns to
 * CobranzaActivity. The selected type and the values captured during validation live in fields
 * shared by these steps, so the validation must run before the insert.
 */
package com.talnono;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeErrorDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeSuccessDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.talnono.currency.edittext.CurrencyEditText;
import com.talnono.datostemp.datos;
import com.talnono.entidades.Retenciones;
import com.talnono.provider.DatabaseHelper;
import com.talnono.sync.SyncAdapter;
import com.talnono.utilidades.Formatos;
import com.talnono.utilidades.GenerarEvento;
import com.talnono.utilidades.GuardaError;
import com.talnono.utilidades.ObtenerDatos;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Screen for one retention; it also handles taps on the three amount fields so the soft keyboard
 * opens for the editable ones.
 */
public class RegistroRetencionesActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText txtNumDocumento,txtNumComprobante;
    /**
     * txtPorcentaje holds the retention percentage and txtMontoRetencion the calculated amount;
     * both parse and format with the es-VE locale set in findViewsById.
     */
    CurrencyEditText txtMontoBase, txtMontoRetencion, txtPorcentaje = null;
    TextView textViewMonedaMBase,textViewMonedaMRetencion,textViewMonedaMTotalRetencion;
    private static final String TAG = "RegistroRetencionesActivity";
    Dialog myDialog;
    /**
     * Invoice number from the "num_factura" extra; it keys every query, the inserted row and the
     * relaunch in AbrirPantallaNew.
     */
    String NumDocumento = "";
    /**
     * An empty string means no retention type is selected; comprobarCampos rejects that state, and
     * the duplicate-count queries bind this value as the type code.
     */
    String cod_tipo_retencion = "";
    String tipo_retencion = "";
    String num_comprobante = "";
    /**
     * SubTotalDocumento, TotalDocumento and IVADocumento come from the invoice row;
     * porcentaje_select is the chosen type's default percentage; porcentaje_reg and base_reg are
     * captured by comprobarCampos, where base_reg receives the calculated retention amount, not
     * the base; TotalFlete is reset to 0 whenever the invoice loads.
     */
    double  SubTotalDocumento = 0.00,
            TotalDocumento = 0.00,
            IVADocumento = 0.00,
            porcentaje_select = 0.00,
            montobase_select = 0.00,
            porcentaje_reg = 0.00,
            base_reg = 0.00,
            total_reg = 0.00,
            TotalFlete = 0.00;
    /**
     * Sum of the matches from both duplicate-check queries; the menu handler resets it to 0 before
     * each check because both queries add to it.
     */
    private int countTipoRetencionesRegistradas = 0;
    String CodCliente = null;
    /**
     * Passed back to CobranzaActivity or to a relaunched screen only when greater than 0, matching
     * the 0.00 default read in cargarData2.
     */
    double montoRestantePago = 0.00;

    Spinner SpinnerRetenciones;
    DatabaseHelper conn;
    /**
     * Spinner labels; index 0 is the "Seleccione" placeholder, so label i corresponds to
     * retencioneslist entry i - 1.
     */
    ArrayList<String> listaRetenciones;
    ArrayList<Retenciones> retencioneslist;
    LinearLayout linearLayoutTotal,linearLayoutDataDoc;
    /**
     * Row count of the configuracion table, refreshed when sync is requested; sync runs only when
     * it is above 0.
     */
    int dataExite = 1;

    String cod_empresa = "";
    String cod_sucursal = "";
    String cod_moneda = "";
    String nomb_moneda = "";
    String simb_moneda = "";

    /**
     * The call order matters: views must exist before cargarData2 writes into them, and
     * cargarTipoRetenciones builds listaRetenciones before cargarSpinner hands it to the adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registro_retenciones);
        // Shared helper for the local database file; the name and version given here must match
        // what the rest of the app opens.
        conn = DatabaseHelper.getInstance(this, "fuerzam.db", null, 27);
        iniActionBar();
        myDialog = new Dialog(this);
        findViewsById();
        cargardatosmultiempresa(RegistroRetencionesActivity.this);
        cargarData2();
        cargarTipoRetenciones();
        cargarSpinner();
        cargarCamposDataDefault();
        // The retention value field is labelled as a percentage, not in the invoice currency.
        textViewMonedaMRetencion.setText("%");

        // Back presses from the dispatcher go to accionSalir, so leaving by back always goes to
        // CobranzaActivity instead of the previous screen.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                RegistroRetencionesActivity.this.accionSalir();
            }
        });
    }


    private void findViewsById() {
        txtNumDocumento = findViewById(R.id.editText_numdocumento);
        txtMontoBase = findViewById(R.id.editText_monto_doc);
        // Currency fields parse and display their numbers with Venezuelan Spanish formatting, so
        // getCurrencyDouble reads the separators of that locale.
        txtMontoBase.setLocale(new Locale("es", "VE"));
        SpinnerRetenciones = findViewById(R.id.spinner_retenciones);
        linearLayoutTotal = findViewById(R.id.linearLayoutTotal);
        linearLayoutDataDoc = findViewById(R.id.linearLayoutDataDoc);
        linearLayoutDataDoc.setFocusableInTouchMode(true);
        txtPorcentaje = findViewById(R.id.edt_currency2);
        txtPorcentaje.setLocale(new Locale("es", "VE"));
        txtMontoRetencion = findViewById(R.id.edt_currency3);
        txtMontoRetencion.setLocale(new Locale("es", "VE"));
        // Editing the percentage recomputes the retention amount; since a text length is never
        // negative, the guard passes only when the parsed percentage is positive, so clearing the
        // field or entering 0 leaves the previous amount shown.
        txtPorcentaje.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                try{
                    double montoR = txtPorcentaje.getCurrencyDouble();
                    if(txtPorcentaje.getText().length() >= 0 && montoR > 0){
                        calcularMontos(false);
                    }
                } catch (Exception e) {
                    // Parse failures while the user is typing are printed and ignored, so a
                    // half-typed value does not crash the screen.
                    e.printStackTrace();
                }
            }
        });

        // Runs after every change to the calculated amount, including the changes made by
        // calcularMontos and the spinner reset.
        txtMontoRetencion.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                calcularMontoTotal();
            }
        });

        txtPorcentaje.setOnClickListener(this);
        txtMontoRetencion.setOnClickListener(this);
        txtMontoBase.setOnClickListener(this);
        textViewMonedaMBase =  findViewById(R.id.textViewMonedaMBase);
        textViewMonedaMRetencion =  findViewById(R.id.textViewMonedaMRetencion);
        textViewMonedaMTotalRetencion =  findViewById(R.id.textViewMonedaMTotalRetencion);
        txtNumComprobante = findViewById(R.id.editText_numcomprobante);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_pagos, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Routes the action bar items: home asks for confirmation before going to the main menu, exit
     * asks before logging out, sync requires configuration, next runs the duplicate check and then
     * validation.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_inicio:
                DialogUtils.cerrarProgressDialog(RegistroRetencionesActivity.this);
                confirmIrMenu().show();
                return true;
            case R.id.action_exit:
                Logout();
                return true;
            case R.id.action_sync_a:
                // A configuracion table with no rows means sync cannot run, so the user is only
                // told to configure first.
                dataExite = (int) DatabaseUtils.queryNumEntries(conn.getReadableDatabase(), "configuracion");
                if(dataExite <= 0){
                    Toast.makeText(RegistroRetencionesActivity.this, "Configure para sincronizar", Toast.LENGTH_SHORT).show();
                }else{
                    Syncronizar();
                }
                return true;
            case R.id.action_next:

                DialogUtils.cerrarProgressDialog(RegistroRetencionesActivity.this);

                // Both count methods add to this counter, so it is cleared first; otherwise a
                // count from an earlier press would block a valid registration.
                countTipoRetencionesRegistradas = 0;
                // Validation runs only when both queries succeed and find no retention of the
                // selected type for this invoice in either the temporary or the final table; a
                // failed query silently ends the action.
                if(cargarRegistroRetenciones(NumDocumento)){

                    if(cargarRetencionesRegistradas(NumDocumento)){

                        if(countTipoRetencionesRegistradas > 0){
                            showDialogRetencionYaPagadaAwesome();
                        }else{
                            comprobarCampos();
                        }
                    }

                }
                return true;
            case android.R.id.home:
                DialogUtils.cerrarProgressDialog(RegistroRetencionesActivity.this);
                accionSalir();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Sets the shared sync mode to "all", asks SyncAdapter to sync at once, then posts a second
     * request with the first flag false to the main thread 3000 ms later.
     */
    public void Syncronizar(){
        datos.setIniciarSync("all");
        SyncAdapter.sincronizarAhora(RegistroRetencionesActivity.this,true,0,false);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SyncAdapter.sincronizarAhora(RegistroRetencionesActivity.this,false,0,false);
            }
        }, 3000);
    }

    /**
     * CLEAR_TOP with SINGLE_TOP brings back an existing MainActivity instead of stacking a new
     * one; this screen then finishes.
     */
    public void Menu(){
        startActivity(new Intent(getBaseContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }

    public void Logout() {
        confirmExit().show();
    }

    /**
     * Builds the logout confirmation; "yes" closes any progress dialog, records a session-exit
     * event, clears the task back to LoginActivity and finishes this screen, while "no" only
     * dismisses.
     */
    private Dialog confirmExit() {
        AlertDialog.Builder dialogExit = new AlertDialog.Builder(this);
        dialogExit.setMessage(getString(R.string.confirm_exit))
                .setPositiveButton(R.string.yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                DialogUtils.cerrarProgressDialog(RegistroRetencionesActivity.this);
                                GenerarEvento.Evento(RegistroRetencionesActivity.this, "00000", ObtenerDatos.COD_MUDULO_USUARIOS[0], ObtenerDatos.COD_ESTATUS_SALIRSESION, "El usuario ha cerrado sesión en el APP", ObtenerDatos.COD_ESTADO_NO_MODIFICADO);
                                startActivity(new Intent(getBaseContext(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                                finish();
                            }
                        })
                .setNegativeButton(R.string.no,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
        return dialogExit.create();
    }

    /**
     * Confirmation before leaving for the main menu; only "yes" calls Menu().
     */
    private Dialog confirmIrMenu() {
        AlertDialog.Builder dialogExit = new AlertDialog.Builder(this);
        dialogExit.setMessage(getString(R.string.confirm_menu))
                .setPositiveButton(R.string.yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Menu();
                            }
                        })
                .setNegativeButton(R.string.no,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
        return dialogExit.create();
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.shared).setVisible(false);
        return true;
    }

    private void iniActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, so styling is skipped
        // in that case.
        if (null != actionBar) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.color.colorPrimary));
        }
    }

    /**
     * Reads the launch extras. An empty or missing invoice number only shows a toast, so the
     * totals stay 0 and the base field never gets its watcher. The client code and remaining
     * amount are read either way; monto_restante defaults to 0.00 when absent.
     */
    private void cargarData2() {
        try {
            Bundle _extras = getIntent().getExtras();
            if (_extras != null) {
                NumDocumento = _extras.getString("num_factura");
                if (NumDocumento == null || NumDocumento.isEmpty() || NumDocumento == "") {
                    Toast.makeText(this, "Ha ocurrido un error al cargar datos de factura.", Toast.LENGTH_SHORT).show();
                } else {
                    txtNumDocumento.setText(NumDocumento);
                    cargarDatosDocumento(NumDocumento);
                }
                CodCliente = _extras.getString("cod_cliente");
                montoRestantePago = _extras.getDouble("monto_restante", 0.00);
            }
        } catch (NumberFormatException e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(RegistroRetencionesActivity.this,"Error al cargar data Inicial ("+TAG+"). " + e.toString(), e);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(RegistroRetencionesActivity.this,"Error al cargar data Inicial ("+TAG+"). " + e.toString(), e);
        }
    }

    /**
     * Binds the labels to the spinner. Position 0 clears the selected type and shows zero for both
     * percentage and amount. Any other position p selects retencioneslist entry p - 1; with two
     * loaded types, position 2 picks index 1.
     */
    private void cargarSpinner() {
        ArrayAdapter<CharSequence> adaptadorRetenciones = new ArrayAdapter(RegistroRetencionesActivity.this, R.layout.spinner_item, listaRetenciones);
        SpinnerRetenciones.setAdapter(adaptadorRetenciones);
        SpinnerRetenciones.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
                if(position != 0){
                    calculosRetenciones(position -1);
                }else{
                    cod_tipo_retencion = "";
                    tipo_retencion = "";
                    porcentaje_select = 0;
                    txtPorcentaje.setText(Formatos.FormatoMonedaVE(0.00));
                    txtMontoRetencion.setText(Formatos.FormatoMonedaVE(0.00));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });
    }

    /**
     * Loads the retention types enabled for the company: retenciones joined to retencion_empresa
     * by code, kept only where est_retencion is '1', ordered by code. Column 2 is read as an
     * integer flag that later decides whether the base is the invoice IVA.
     */
    private void cargarTipoRetenciones() {
        Retenciones retenciones = null;
        Cursor cursor = null;
        SQLiteDatabase db = conn.getReadableDatabase();
        try {
            retencioneslist = new ArrayList<Retenciones>();
            cursor = db.rawQuery("SELECT retenciones.idRemota,retenciones.desc_retencion,retencion_empresa.iva,retencion_empresa.porcentaje " +
                    "FROM retenciones " +
                    "INNER JOIN retencion_empresa ON retenciones.idRemota = retencion_empresa.cod_retencion " +
                    "WHERE retencion_empresa.est_retencion = '1' ORDER BY retenciones.idRemota", null);
            while (cursor.moveToNext()) {
                retenciones = new Retenciones();
                retenciones.setCodRetencion(cursor.getString(0));
                retenciones.setDescripcion(cursor.getString(1));
                retenciones.setIva(cursor.getInt(2));
                retenciones.setPorcentaje(cursor.getDouble(3));
                retencioneslist.add(retenciones);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(RegistroRetencionesActivity.this,"Error al cargar data Metodo Pago ("+TAG+"). " + e.toString(), e);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(RegistroRetencionesActivity.this,"Error al cargar data Metodo Pago ("+TAG+"). " + e.toString(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Runs in finally so the spinner always gets at least the "Seleccione" entry plus
            // whatever rows were read before an error.
            obtenerListaTipoRetenciones();
        }
    }

    /**
     * Builds labels as description, formatted percentage and a percent sign, in the same order as
     * retencioneslist so the index offset of one holds.
     */
    private void obtenerListaTipoRetenciones() {
        listaRetenciones = new ArrayList<String>();
        listaRetenciones.add("Seleccione");
        for (int i = 0; i < retencioneslist.size(); i++) {
            listaRetenciones.add(retencioneslist.get(i).getDescripcion()+" - "+Formatos.FormatoSimpleMonedaVE(retencioneslist.get(i).getPorcentaje())+" %");
        }
    }

    /**
     * Legacy back path, kept consistent with the dispatcher callback; the success dialog's button
     * also goes through here.
     */
    @Override
    public void onBackPressed() {
        accionSalir();
    }

    /**
     * Loads total, IVA, pre-tax subtotal and currency for the invoice. The LEFT JOIN keeps the
     * invoice even without a matching moneda row, leaving the name and symbol null. If several
     * rows match, the last one wins; if none match, the totals stay 0.
     */
    private void cargarDatosDocumento(String num_documento) {
        Cursor cursor = null;
        SQLiteDatabase db = conn.getReadableDatabase();
        try {
            cursor = db.rawQuery("SELECT facturas_clientes.total,facturas_clientes.iva,facturas_clientes.monto_siniva,facturas_clientes.cod_moneda,moneda.nom_moneda,moneda.s_moneda " +
                            "FROM facturas_clientes " +
                            "LEFT JOIN moneda ON facturas_clientes.cod_moneda = moneda.idRemota " +
                            "WHERE facturas_clientes.num_factura = ?",
                    new String[]{String.valueOf(num_documento)});

            while (cursor.moveToNext()) {
                TotalDocumento = cursor.getDouble(0);
                IVADocumento = cursor.getDouble(1);
                SubTotalDocumento = cursor.getDouble(2);
                TotalFlete = 0.00;
                cod_moneda = cursor.getString(3);
                nomb_moneda = cursor.getString(4);
                simb_moneda = cursor.getString(5);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(RegistroRetencionesActivity.this,"Error al cargar data Metodo Pago ("+TAG+"). " + e.toString(), e);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(RegistroRetencionesActivity.this,"Error al cargar data Metodo Pago ("+TAG+"). " + e.toString(), e);
        }finally {
            if (cursor != null) {
                cursor.close();
            }
            // Runs in finally, so the base field shows the subtotal and gets its watcher even when
            // the query fails.
            cargarMontoTotalTextView();
        }
    }
    /**
     * The subtotal is written before the watcher is attached, so this first setText does not
     * trigger a recalculation; later edits and the base set by calculosRetenciones do.
     */
    private void cargarMontoTotalTextView() {
        txtMontoBase.setText(Formatos.FormatoMonedaVE(SubTotalDocumento));
        txtMontoBase.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                try{
                    double montoR = txtPorcentaje.getCurrencyDouble();

                    if(txtPorcentaje.getText().length() >= 0 && montoR > 0){
                        calcularMontos(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // When parsing fails the base is replaced with "0", which fires this watcher
                    // again with a parseable value.
                    txtMontoBase.setText("0");
                }
            }
        });
    }

    private void cargarMontoPorcentaje() {
        txtPorcentaje.setText(Formatos.FormatoMonedaVE(porcentaje_select));
    }

    /**
     * Retention amount = base × percentage / 100, read from the fields as displayed; for example
     * base 1000,00 at 75 % gives 750,00. The boolean argument does not change the result.
     */
    private void calcularMontos(boolean iva) {
        double porcentaje = txtPorcentaje.getCurrencyDouble();
        double montoRetencion = (txtMontoBase.getCurrencyDouble() * porcentaje) / 100;
        txtMontoRetencion.setText(Formatos.FormatoMonedaVE(montoRetencion));
    }

    /**
     * Applies the type at list index i (spinner position minus one). The percentage field is
     * overwritten only when the type has a positive default; otherwise the earlier text stays. IVA
     * types take the invoice IVA as base and lock both fields (IVA 160,00 at 75 % gives 120,00).
     * Flete types use TotalFlete with only the percentage locked. All other types restore the
     * subtotal and unlock both fields.
     */
    private void calculosRetenciones(int i) {
        cod_tipo_retencion = retencioneslist.get(i).getCodRetencion();
        porcentaje_select = retencioneslist.get(i).getPorcentaje();
        tipo_retencion = retencioneslist.get(i).getDescripcion();
        if(porcentaje_select > 0){
            cargarMontoPorcentaje();
        }
        if (retencioneslist.get(i).getIva() == 1) {
            // Setting the base also fires its watcher, which recalculates when the percentage is
            // positive; the explicit calcularMontos below also covers a zero percentage.
            txtMontoBase.setText(Formatos.FormatoMonedaVE(IVADocumento));
            txtMontoBase.setInputType(InputType.TYPE_NULL);
            txtMontoBase.setTextIsSelectable(false);
            txtMontoBase.setEnabled(false);
            txtPorcentaje.setInputType(InputType.TYPE_NULL);
            txtPorcentaje.setTextIsSelectable(false);
            txtPorcentaje.setEnabled(false);
            calcularMontos(true);
        } else if ((retencioneslist.get(i).getFlete() == 1)) {
            txtMontoBase.setText(Formatos.FormatoMonedaVE(TotalFlete));
            txtMontoBase.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
            txtMontoBase.setTextIsSelectable(true);
            txtMontoBase.setEnabled(true);
            txtPorcentaje.setInputType(InputType.TYPE_NULL);
            txtPorcentaje.setTextIsSelectable(false);
            txtPorcentaje.setEnabled(false);
            calcularMontos(false);
        } else {
            txtMontoBase.setText(Formatos.FormatoMonedaVE(SubTotalDocumento));
            txtMontoBase.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
            txtMontoBase.setTextIsSelectable(true);
            txtMontoBase.setEnabled(true);
            txtPorcentaje.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
            txtPorcentaje.setTextIsSelectable(true);
            txtPorcentaje.setEnabled(true);
            calcularMontos(false);
        }
    }

    /**
     * Reads the calculated amount without storing it; it is called from the watcher after each
     * change to that field.
     */
    private void calcularMontoTotal() {
        txtMontoRetencion.getCurrencyDouble();
    }

    /**
     * Opens the soft keyboard only for the base and percentage fields; the calculated amount gets
     * none.
     */
    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (v == txtPorcentaje) {
            imm.showSoftInput(txtPorcentaje, 0);
        } else if (v == txtMontoRetencion) {
            // the retention amount is calculated, no keyboard is shown for it
        }else if (v == txtMontoBase) {
            imm.showSoftInput(txtMontoBase, 0);
        }
    }

    /**
     * Captures the percentage, the calculated amount and the voucher number into fields, then
     * requires a selected type, a positive percentage and a positive amount. A zero amount reports
     * an invalid base; any other gap reports incomplete fields. The voucher number is not checked.
     * It returns true whenever no exception occurs, whether or not validation passed.
     */
    private boolean comprobarCampos(){

        try {
            porcentaje_reg = txtPorcentaje.getCurrencyDouble();
            base_reg = txtMontoRetencion.getCurrencyDouble();
            num_comprobante = txtNumComprobante.getText().toString();
            if(cod_tipo_retencion.equals("") || cod_tipo_retencion == "" || tipo_retencion.equals("") || tipo_retencion == ""
                    || !(porcentaje_reg > 0 && porcentaje_reg > 0) || !(base_reg > 0 && base_reg > 0)){
                if(base_reg > 0 && base_reg > 0){
                    Toasty.error(RegistroRetencionesActivity.this, "Complete todos los campos por favor", Toast.LENGTH_SHORT).show();
                }else{
                    Toasty.error(RegistroRetencionesActivity.this, "Monto Base no valido").show();
                }
            }else{
                mostrarDialogoRegistrarRetencion();
            }
            return true;
        } catch (NullPointerException e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(RegistroRetencionesActivity.this,"Error al intentar comprobarCampos ("+TAG+"). " + e.toString(), e);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(RegistroRetencionesActivity.this,"Error al intentar comprobarCampos ("+TAG+"). " + e.toString(), e);
        }
        return false;
    }

    /**
     * Writes the values captured by comprobarCampos to reg_retenciones_tmp inside a non-exclusive
     * transaction. Only a thrown exception makes it return false, after a toast and an error log
     * entry; the row id returned by insert is not read.
     */
    private boolean RegistrarRetencion(){
        SQLiteDatabase db = conn.getWritableDatabase();
        try {
            db.beginTransactionNonExclusive();
            db.yieldIfContendedSafely();
            ContentValues values = new ContentValues();
            values.put("num_factura", NumDocumento);
            values.put("cod_retencion", cod_tipo_retencion);
            values.put("valor_regretencion", porcentaje_reg);
            values.put("total_regretencion", base_reg);
            values.put("num_comprobante", num_comprobante);
            db.insert("reg_retenciones_tmp", "_id", values);
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
            Toast.makeText(this, "Error al registrar retencion", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(RegistroRetencionesActivity.this,"Error al registrar retencion en "+TAG+". " + e.toString(), e);
            return false;
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            Toast.makeText(this, "Error al registrar retencion", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(RegistroRetencionesActivity.this,"Error al registrar retencion en "+TAG+". " + e.toString(), e);
            return false;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            Toast.makeText(this, "Error al registrar retencion", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(RegistroRetencionesActivity.this,"Error al registrar retencion en "+TAG+". " + e.toString(), e);
            return false;
        }finally {
            // endTransaction commits only if setTransactionSuccessful was reached; any other path
            // rolls the insert back.
            db.endTransaction();
        }
        return true;
    }

    /**
     * Fills the shared popup with the invoice, voucher, type, base as currently displayed,
     * percentage and amount for confirmation. The register button closes the popup and, on
     * success, leaves through accionSalir; on failure the user stays on this screen with the
     * values intact.
     */
    private void mostrarDialogoRegistrarRetencion() {
        myDialog.setContentView(R.layout.custompopup2);

        ImageView image = (ImageView) myDialog.findViewById(R.id.imageCustomPopUp);
        TextView txtclose = (TextView) myDialog.findViewById(R.id.txtclose);
        TextView txttitulo = (TextView) myDialog.findViewById(R.id.txttitulo);
        TextView txtmensaje = (TextView) myDialog.findViewById(R.id.txtdescripcion);
        Button btnfun = (Button) myDialog.findViewById(R.id.btnfuncion);

        image.setImageResource(R.drawable.icon_regpago);
        txttitulo.setText("Confirmar Retención");
        txtmensaje.setText("N° Documento: " +
                NumDocumento + " " +
                "\nNum Comprobante: "+
                num_comprobante+" " +
                "\nTipo Retencion: "+
                tipo_retencion + " " +
                "\nBase: "+txtMontoBase.getText().toString()+" "+simb_moneda +
                "\nValor: "+Formatos.FormatoSimpleMonedaVE(porcentaje_reg)+" %" +
                " " +
                "\nMonto Retención: "+
                Formatos.FormatoMonedaVE(base_reg)+ " "+simb_moneda + "\n");

        txtmensaje.setTextSize(16);
        btnfun.setText("Registrar Retencion");
        btnfun.setBackgroundResource(R.drawable.buttonstyle_blue);

        txtclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        btnfun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                if(RegistrarRetencion()){
                    accionSalir();
                }
            }
        });

        // The transparent window background lets the custom layout's own shape show instead of the
        // default dialog frame.
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.show();
    }

    /**
     * Success dialog whose OK button goes through onBackPressed, and so through accionSalir, back
     * to CobranzaActivity.
     */
    public void showDialogNewRetencionAwesome() {
        ((AwesomeSuccessDialog) new AwesomeSuccessDialog(this)
                .setTitle(R.string.txt_lbl_title_nueva_retencion)
                .setMessage(R.string.txt_lbl_text_nueva_retencion)
                .setColoredCircle(R.color.dialogSuccessBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_success, R.color.white)
                .setCancelable(true))
                .setPositiveButtonbackgroundColor(R.color.dialogSuccessBackgroundColor)
                .setPositiveButtonText(getString(R.string.txt_lbl_btn_ok))
                .setPositiveButtonClick(new Closure() {
                    @Override
                    public void exec() {
                        onBackPressed();
                    }
                })
                .show();
    }

    /**
     * Restarts this screen for the same invoice and client, passing monto_restante only when
     * positive, and finishes the current one so the stack holds a single copy.
     */
    public void AbrirPantallaNew(){
        Intent intent = new Intent(this, RegistroRetencionesActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("num_factura", NumDocumento);
        bundle.putString("cod_cliente", CodCliente);
        if(montoRestantePago > 0){
            bundle.putDouble("monto_restante",montoRestantePago);
        }
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * Until a type is chosen the percentage cannot be typed into; calculosRetenciones later sets
     * its input type. The calculated amount field stays disabled, so it changes only through
     * calcularMontos.
     */
    private void cargarCamposDataDefault(){
        txtPorcentaje.setInputType(InputType.TYPE_NULL);
        txtMontoRetencion.setInputType(InputType.TYPE_NULL);
        txtPorcentaje.setTextIsSelectable(false);
        txtMontoRetencion.setTextIsSelectable(false);
        txtMontoRetencion.setEnabled(false);
    }

    /**
     * Adds the number of temporary retention rows for this invoice and the selected type to the
     * shared counter. COUNT(*) yields exactly one row, so the loop adds once. Returns false on any
     * error so the menu handler stops.
     */
    private boolean cargarRegistroRetenciones(String numfactura) {
        Cursor cursor = null;
        SQLiteDatabase db = conn.getReadableDatabase();
        try {
            cursor = db.rawQuery("SELECT COUNT(*) FROM reg_retenciones_tmp WHERE reg_retenciones_tmp.num_factura = ? AND reg_retenciones_tmp.cod_retencion = ?",
                    new String[]{String.valueOf(numfactura), String.valueOf(cod_tipo_retencion)});
            while (cursor.moveToNext()) {
                countTipoRetencionesRegistradas = countTipoRetencionesRegistradas + cursor.getInt(0);
            }

        } catch (SQLiteException e) {
            e.printStackTrace();
            return false;
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            Toast.makeText(this, "Ha ocurrido un error al consultar los items.", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(RegistroRetencionesActivity.this,"Ha ocurrido un error al consultar los items ("+TAG+"). " + e.toString(), e);
            return false;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            Toast.makeText(this, "Ha ocurrido un error al consultar los items.", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(RegistroRetencionesActivity.this,"Ha ocurrido un error al consultar los items ("+TAG+"). " + e.toString(), e);
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return true;
    }

    /**
     * Same count as cargarRegistroRetenciones but against the final reg_retenciones table, adding
     * to the same counter; together they catch both pending and already-stored retentions of the
     * type.
     */
    private boolean cargarRetencionesRegistradas(String numfactura) {
        Cursor cursor = null;
        SQLiteDatabase db = conn.getReadableDatabase();
        try {
            ObtenerDatos.getValueNumReciboTMPPreference(this);
            cursor = db.rawQuery("SELECT COUNT(*) FROM reg_retenciones WHERE reg_retenciones.num_factura = ? AND reg_retenciones.cod_retencion = ?",
                    new String[]{String.valueOf(numfactura), String.valueOf(cod_tipo_retencion)});
            while (cursor.moveToNext()) {
                countTipoRetencionesRegistradas = countTipoRetencionesRegistradas + cursor.getInt(0);
            }

        } catch (SQLiteException e) {
            e.printStackTrace();
            return false;
        } catch (SQLException e) {
            e.printStackTrace();
            Toast.makeText(this, "Ha ocurrido un error al consultar los items.", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(RegistroRetencionesActivity.this,"Ha ocurrido un error al consultar los items ("+TAG+"). " + e.toString(), e);
            return false;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            Toast.makeText(this, "Ha ocurrido un error al consultar los items.", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(RegistroRetencionesActivity.this,"Ha ocurrido un error al consultar los items ("+TAG+"). " + e.toString(), e);
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return true;
    }

    /**
     * Tells the user this type is already registered for the invoice; closing only hides the
     * dialog, so the user can pick another type.
     */
    private void showDialogRetencionYaPagadaAwesome() {

        AwesomeErrorDialog asdialog = new AwesomeErrorDialog(this);
        ((AwesomeErrorDialog) asdialog.setTitle(R.string.txt_lbl_title_error_retencion_registrada)
                .setMessage(R.string.txt_lbl_text_error_retencion_registrada)
                .setColoredCircle(R.color.dialogErrorBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.white)
                .setCancelable(true))
                .setButtonBackgroundColor(R.color.dialogErrorBackgroundColor)
                .setButtonText(getString(R.string.txt_lbl_btn_close))
                .setErrorButtonClick(new Closure() {
                    @Override
                    public void exec() {
                        asdialog.hide();
                    }
                })
                .show();


    }

    /**
     * Returns to CobranzaActivity with the client code, adding monto_restante only when it is
     * positive, and finishes this screen; the invoice number is not passed back.
     */
    private void accionSalir() {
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

    private void cargardatosmultiempresa(Context context){
    }
}
