/*
 * Lets the user enter a deduction, either as an amount or as a percentage, and a payment for one
 * document in a collection. The chosen values are stored in the document list kept by
 * ObtenerDatos, and the screen then returns to CobranzaActivity. onCreate binds the views and text
 * watchers first. cargarData2 then loads the document, either from the stored list at
 * posicionArray or, when no list is returned, from the facturas_clientes table, and
 * cargarMontoTotalTextView writes the amounts into the fields. The three watchers share
 * SaldoDocumento: a percentage yields the deduction, a deduction yields the payment, and amounts
 * above the saldo are rejected. A saldo that is not positive is flipped to positive for editing,
 * and its signs are restored in comprobarCampos before the confirmation popup calls
 * RegistrarDatos.
 */
package com.talnono;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeErrorDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeSuccessDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.talnono.entidades.Facturas;
import com.talnono.provider.DatabaseHelper;
import com.talnono.utilidades.Formatos;
import com.talnono.utilidades.GenerarEvento;
import com.talnono.utilidades.GuardaError;
import com.talnono.utilidades.MinMaxFilter;
import com.talnono.utilidades.ObtenerDatos;
import com.talnono.utilidades.Utilitarios;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

public class DatosFacturasActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Label added to every logged error message so the entries in GuardaError can be traced back
     * to this screen.
     */
    private static final String TAG = DatosFacturasActivity.class.getSimpleName();
    /**
     * Created once in onCreate and reused by mostrarDialogoRegistrarDatos, which replaces its
     * content each time it is shown.
     */
    Dialog myDialog;

    TextView txtNumDocumento, textViewTipoDoc, textViewFechaDoc, textViewMontoSinIVA, textViewIVA, textViewSaldo;
    TextView textViewTotalDoc,textViewTasaDoc,textViewMonedaMRetencion,textViewMonedaMTotalRetencion,textViewMonedaPorcentajeDeduccion;
    EditText txtMontoPago = null, txtPorcentaje,txtDeducciones;
    LinearLayout linearLayoutDataDoc,linearLayoutTotal;

    DatabaseHelper conn;
    String NumDocumento = "", cod_tipo_retencion = "";
    String FechaDocumento = "";
    double SubTotalDocumento = 0.00;
    /**
     * Set by cargarDatosFactura. It is the ceiling both input watchers check against and the base
     * the percentage is applied to. determinarTipoValorDeduccion makes it non-negative.
     */
    double SaldoDocumento = 0.00;
    double TotalDocumento = 0.00;
    double IVADocumento = 0.00;
    double TasaDocumento = 0.00;

    /**
     * monto_deducciones and monto_pago are the working values the watchers update and
     * RegistrarDatos saves. montoDeducciones and montoPagos only carry the values loaded from the
     * stored list into the fields. porcentaje_pago is both loaded and saved.
     */
    double monto_deducciones = 0.00,monto_pago = 0.00,montoDeducciones=0.00,montoPagos=0.00,porcentaje_pago=0.00;
    /**
     * The counter is summed by the two retention count queries and reset to 0 by the next action.
     * posicionArray picks the entry of employees that is shown and updated.
     */
    private int countTipoRetencionesRegistradas = 0, posicionArray = 0;

    String CodCliente = null;

    /**
     * Default text colors of the currency label, captured before any red tint so they can be
     * restored when the saldo is positive.
     */
    ColorStateList oldColors;
    /**
     * Arrives through the intent extras and is only passed on when leaving, and then only if
     * positive.
     */
    double montoRestantePago = 0.00;
    String cod_empresa = "", cod_sucursal = "",cod_moneda="",nomb_moneda="",simb_moneda ="";
    String IDProfit_login_user = "";
    /**
     * Document list read from and written back to ObtenerDatos storage. Only the entry at
     * posicionArray is changed here.
     */
    private ArrayList<Facturas> employees = new ArrayList<>();

    /**
     * True only while the percentage watcher is writing the deduction field, so the deduction
     * watcher, which runs inside that write, does not reset the percentage to 0.
     */
    boolean activaEdicionCampoPorcentaje = false;
    double valor_porcentaje = 0.0, valor_deduccion = 0.0;

    /**
     * Order matters: findViewsById must run before cargarData2 because loading writes into the
     * views. The watchers are already attached at that point, so the initial load runs the same
     * calculations as typing would.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_datos_facturas);
        conn = DatabaseHelper.getInstance(DatosFacturasActivity.this, "fuerzam.db", null, 27);
        iniActionBar();

        myDialog = new Dialog(DatosFacturasActivity.this);

        findViewsById();
        cargardatosmultiempresa(this);
        cargarData2();

        // Back navigation through the dispatcher goes to accionSalir, which opens CobranzaActivity
        // with the client code instead of simply popping this screen.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                accionSalir();
            }
        });
    }

    private void findViewsById(){
        txtNumDocumento = findViewById(R.id.textIdFactura);
        textViewTipoDoc = findViewById(R.id.textViewTipoDoc);
        linearLayoutDataDoc = findViewById(R.id.linearLayoutDataDoc);
        linearLayoutDataDoc.setFocusableInTouchMode(true);

        txtDeducciones = findViewById(R.id.edt_currency2);
        txtMontoPago = findViewById(R.id.edt_currency3);
        // Both fields send clicks to onClick, but only the deduction field is acted on there.
        txtDeducciones.setOnClickListener(DatosFacturasActivity.this);
        txtMontoPago.setOnClickListener(DatosFacturasActivity.this);

        textViewMonedaMRetencion = findViewById(R.id.textViewMonedaMRetencion);
        textViewMonedaMTotalRetencion = findViewById(R.id.textViewMonedaMTotalRetencion);
        // Read here, before any watcher has changed a color, so it holds the layout's own colors.
        oldColors = textViewMonedaMRetencion.getTextColors();

        textViewMontoSinIVA = (TextView) findViewById(R.id.textMontoSinIVA);
        textViewIVA = findViewById(R.id.textIVA);
        textViewSaldo = findViewById(R.id.textTotal);

        textViewTotalDoc = findViewById(R.id.textTotalDoc);
        textViewTasaDoc = findViewById(R.id.textTasaDoc);

        txtPorcentaje = findViewById(R.id.edt_currency1);
        // Written before the watcher is attached, so this initial text triggers no calculation.
        txtPorcentaje.setText(Formatos.FormatoMonedaVE(0.00));
        // The percentage field is given a MinMaxFilter with the bounds 1 and 100.
        txtPorcentaje.setFilters(new InputFilter[]{ new MinMaxFilter( "1" , "100" )});
        // Turns a percentage into a deduction amount. For example, with a SaldoDocumento of 200
        // and 15 typed, 30 is written into the deduction field, and that field's watcher then sets
        // the payment to 170.
        txtPorcentaje.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try
                {
                    valor_porcentaje = Utilitarios.procesarValorCampoEditext(getApplicationContext(), txtPorcentaje);
                    if(txtPorcentaje.getText().length() >= 0 && valor_porcentaje > 0.00) {
                        // The flag is raised before setText because setText runs the deduction
                        // watcher synchronously; without the flag that watcher would write "0"
                        // back into this field. The finally block lowers the flag even when
                        // parsing throws.
                        activaEdicionCampoPorcentaje = true;
                        double montoPorcentaje = (SaldoDocumento * valor_porcentaje)/100.00;
                        txtDeducciones.setText(Formatos.FormatoSimpleMonedaVE(montoPorcentaje));
                    }
                }
                catch (Exception ex){
                    ex.printStackTrace();
                }
                finally {
                    activaEdicionCampoPorcentaje = false;
                }
            }
        });
        textViewMonedaPorcentajeDeduccion = findViewById(R.id.textViewMonedaPorcentajeDeduccion);
        textViewMonedaPorcentajeDeduccion.setText("%");

        // Accepts a deduction only when it is not above the saldo, and derives the payment through
        // calcularMontos. With a saldo of 100, a deduction of 25 gives a payment of 75. A
        // deduction of 120 tints the field red, counts the deduction as 0 and puts the full 100
        // back into the payment.
        txtDeducciones.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try
                {
                    valor_deduccion = Utilitarios.procesarValorCampoEditext(getApplicationContext(), txtDeducciones);

                    if(valor_deduccion <= SaldoDocumento){
                        txtDeducciones.getBackground().mutate()
                                .setColorFilter(getResources().getColor(android.R.color.holo_blue_bright), PorterDuff.Mode.SRC_ATOP);

                        if(txtDeducciones.getText().length() >= 0) {
                            calcularMontos(SaldoDocumento,valor_deduccion);
                            // A deduction typed directly resets the percentage to "0". That write
                            // reenters the percentage watcher, which does nothing for a value of
                            // 0, so the two watchers do not loop.
                            if(!activaEdicionCampoPorcentaje) {
                                txtPorcentaje.setText("0");
                            }
                        }else {
                            valor_deduccion = 0.00;
                            calcularMontos(SaldoDocumento,valor_deduccion);
                            if(!activaEdicionCampoPorcentaje) {
                                txtPorcentaje.setText("0");
                            }
                        }
                    }
                    else {
                        // Over the saldo: the red tint marks the field, and the calculation
                        // continues with no deduction.
                        txtDeducciones.getBackground().mutate()
                                .setColorFilter(getResources().getColor(android.R.color.holo_red_light), PorterDuff.Mode.SRC_ATOP);
                        valor_deduccion = 0.00;
                        calcularMontos(SaldoDocumento,0.00);
                    }
                }
                catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });

        // Also runs whenever calcularMontos writes the payment field, so monto_pago ends as the
        // value parsed back from the formatted text. A payment above the saldo is tinted red and
        // counted as 0.
        txtMontoPago.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try
                {
                    double montoIngresadoValido = Utilitarios.procesarValorCampoEditext(getApplicationContext(), txtMontoPago);

                    if(montoIngresadoValido <= SaldoDocumento){
                        txtMontoPago.getBackground().mutate()
                                .setColorFilter(getResources().getColor(android.R.color.holo_blue_bright), PorterDuff.Mode.SRC_ATOP);

                        if(txtMontoPago.getText().length() >= 0)
                            monto_pago = montoIngresadoValido;
                        else
                            monto_pago = 0.00;
                    }
                    else {
                        txtMontoPago.getBackground().mutate()
                                .setColorFilter(getResources().getColor(android.R.color.holo_red_light), PorterDuff.Mode.SRC_ATOP);
                        monto_pago = 0.00;
                    }
                }
                catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main_pagos, menu);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Each handled item returns true to consume the event; any other item is passed to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch(item.getItemId())
        {
            case android.R.id.home:
                // Any open progress dialog is closed before leaving the screen.
                DialogUtils.cerrarProgressDialog(DatosFacturasActivity.this);
                accionSalir();
                return true;

            // The sync item is consumed without any action on this screen.
            case R.id.action_sync_a:
                return true;

            case R.id.action_next:
                DialogUtils.cerrarProgressDialog(DatosFacturasActivity.this);
                // Reset before validation because both retention count queries add to this counter
                // rather than replacing it.
                countTipoRetencionesRegistradas = 0;
                comprobarCampos();
                return true;

            case R.id.action_inicio:
                DialogUtils.cerrarProgressDialog(DatosFacturasActivity.this);
                confirmIrMenu().show();
                return true;

            case R.id.action_exit:
                Logout();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP with SINGLE_TOP brings back an existing MainActivity and drops the
     * screens above it; finish also removes this one.
     */
    public void Menu(){
        Intent intent = new Intent(getBaseContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    public void Logout() {
        Dialog dialog = confirmExit();
        dialog.show();
    }

    /**
     * Yes closes any progress dialog, records a logout event through GenerarEvento, and opens
     * LoginActivity with the screens above it cleared. No only closes the dialog.
     */
    private Dialog confirmExit()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.confirm_exit))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        DialogUtils.cerrarProgressDialog(DatosFacturasActivity.this);

                        GenerarEvento.Evento(DatosFacturasActivity.this, "00000", ObtenerDatos.COD_MUDULO_USUARIOS[0], ObtenerDatos.COD_ESTATUS_SALIRSESION,
                                "El usuario ha cerrado sesión en el APP", ObtenerDatos.COD_ESTADO_NO_MODIFICADO);

                        Intent intent = new Intent(getBaseContext(), LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        finish();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        return builder.create();
    }

    private void iniActionBar()
    {
        // getSupportActionBar returns null when the theme has no action bar, hence the guard.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.color.colorPrimary));
        }
    }

    /**
     * Reads the document number and list position from the extras, loads the document, then reads
     * the client code and remaining amount needed on exit. Any exception is logged through
     * GuardaError, leaving the fields at whatever was loaded so far.
     */
    private void cargarData2(){
        try {
            Bundle extras = getIntent().getExtras();

            if (extras != null)
            {
                NumDocumento = extras.getString("num_factura");
                posicionArray = extras.getInt("posicionArray", 0);

                employees = new ArrayList<>();
                employees = ObtenerDatos.getDocumentosCobranzaGen(this);

                // On the first visit the stored list is empty, so the list passed in
                // "multi_num_factura" is saved. Later visits keep the stored list, including
                // values already registered for other positions.
                if(employees.size() <= 0)
                {
                    // Grabar el arreglo original. Si es la primera vez.
                    ObtenerDatos.saveDocumentosCobranzaGen(this, employees = (ArrayList<Facturas>) extras.getSerializable("multi_num_factura"));
                }

                // Read again so that employees holds what storage returns after the possible save.
                employees = ObtenerDatos.getDocumentosCobranzaGen(this);

                // With no stored list the single document is loaded from the database by its
                // number. An empty number only shows a toast.
                if (employees == null)
                {
                    if (!NumDocumento.isEmpty() && NumDocumento != "" && NumDocumento != null)
                    {
                        txtNumDocumento.setText(NumDocumento);
                        cargarDatosDocumento(NumDocumento);
                    }
                    else {
                        Toast.makeText(DatosFacturasActivity.this, "Ha ocurrido un error al cargar datos de factura.", Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    txtNumDocumento.setText(NumDocumento);
                    // posicionArray defaults to 0 when the extra is absent, and must index an
                    // existing entry.
                    Facturas obj = employees.get(posicionArray);

                    // cargarDatosFactura always returns true, so the fields are always filled from
                    // the entry.
                    if(cargarDatosFactura(obj.getmonto_siniva(), obj.getiva(), obj.gettotal(), obj.getCodMoneda(), obj.getNombMoneda(), obj.getSimbMoneda(),obj.getFechaDocumento(), obj.getTotalDocumento(), obj.getTasaDocumento(), obj.getDeduccionesDocumento(), obj.getPagosDocumento(), obj.getPorcentajeDed()))
                        cargarMontoTotalTextView();
                }

                CodCliente = extras.getString("cod_cliente");
                montoRestantePago = extras.getDouble("monto_restante", 0.00);
            }
        }
        catch (NumberFormatException exception)
        {
            exception.printStackTrace();
            GuardaError.SaveErrores(this, "Error al cargar data Inicial (" + TAG + "). " + exception.toString(), exception);
        } catch (Exception exception) {
            exception.printStackTrace();
            GuardaError.SaveErrores(this, "Error al cargar data Inicial (" + TAG + "). " + exception.toString(), exception);
        }
    }

    @Override
    public void onBackPressed() {
        accionSalir();
    }

    /**
     * Loads one document for the current seller, read from preferences, joining the currency table
     * for name and symbol. Each row found overwrites the fields, so if the recibos_facturas join
     * yields several rows, the last one remains. Deductions, payments and percentage are passed as
     * 0, so the screen opens with no deduction and the full saldo as payment. With no rows, the
     * fields keep their previous values.
     */
    private void cargarDatosDocumento(String numFactura)
    {
        String fechaDocumento = "", nombMoneda = "", codMoneda = "", simbMoneda = "", pendienteRetencion = "";
        double total = 0.0, monto_siniva = 0.0, iva = 0.0, totalDocumento = 0.0,tasaDocumento = 0.0;

        IDProfit_login_user = ObtenerDatos.getValueIDProfitLoginUserPreference(DatosFacturasActivity.this);

        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor = null;

        String[] parameters = {String.valueOf(numFactura), String.valueOf(IDProfit_login_user)};

        try
        {
            String sql = "SELECT facturas_clientes.cod_cliente, facturas_clientes.num_factura, facturas_clientes.fecha_vencimiento, facturas_clientes.monto_siniva, facturas_clientes.iva, facturas_clientes.total, facturas_clientes.cod_tipodoc," +
                    " facturas_clientes.cod_moneda, moneda.nom_moneda, moneda.s_moneda, facturas_clientes.pend_reten, facturas_clientes.fecha_doc, facturas_clientes.total_doc, facturas_clientes.tasa_doc FROM facturas_clientes" +
                    " LEFT JOIN recibos_facturas ON facturas_clientes.num_factura = recibos_facturas.num_factura" +
                    " LEFT JOIN moneda ON facturas_clientes.cod_moneda = moneda.cod_moneda WHERE facturas_clientes.num_factura = ? AND facturas_clientes.cod_vendedor = ?";
            cursor = db.rawQuery(sql, parameters);

            while (cursor.moveToNext())
            {
                Facturas obj = new Facturas();

                obj.setcod_cliente(cursor.getString(0));
                numFactura = cursor.getString(1);
                String fechaVencimiento = cursor.getString(2);
                monto_siniva = cursor.getDouble(3);
                iva = cursor.getDouble(4);
                total = cursor.getDouble(5);
                String TipoDoc = cursor.getString(6);
                codMoneda  = cursor.getString(7);
                nombMoneda  = cursor.getString(8);
                simbMoneda  = cursor.getString(9);
                pendienteRetencion  = cursor.getString(10);
                fechaDocumento  = cursor.getString(11);
                totalDocumento  = cursor.getDouble(12);
                tasaDocumento  = cursor.getDouble(13);

                obj.setnum_factura(numFactura);
                obj.setfecha_vencimiento(fechaVencimiento);
                obj.setmonto_siniva(monto_siniva);
                obj.setiva(iva);
                obj.settotal(total);
                obj.setCodTipo_doc(TipoDoc);
                obj.setCodMoneda(codMoneda);
                obj.setNombMoneda(nombMoneda);
                obj.setSimbMoneda(simbMoneda);
                obj.setPendienteRetencion(pendienteRetencion);
                obj.setFechaDocumento(fechaDocumento);
                obj.setTotalDocumento(totalDocumento);
                obj.setTasaDocumento(tasaDocumento);

                // The total column becomes SaldoDocumento, the figure edits are checked against,
                // while total_doc becomes TotalDocumento, which is only displayed.
                cargarDatosFactura(monto_siniva, iva, total, codMoneda, nombMoneda, simbMoneda,fechaDocumento, totalDocumento, tasaDocumento, 00.00, 00.00,00.00);
            }
        }
        catch (SQLiteException e)
        {
            e.printStackTrace();
            GuardaError.SaveErrores(DatosFacturasActivity.this, "Error al cargar data Datos de Facturas (" + TAG + "). " + e.toString(), e);
        }
        catch (SQLException e)
        {
            e.printStackTrace();
            GuardaError.SaveErrores(DatosFacturasActivity.this, "Error al cargar data Datos de Facturas (" + TAG + "). " + e.toString(), e);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            GuardaError.SaveErrores(DatosFacturasActivity.this, "Error al cargar data Datos de Facturas (" + TAG + "). " + e.toString(), e);
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Runs after the finally block, so the views are filled even when the query failed.
        cargarMontoTotalTextView();
    }

    /**
     * The saldo label is formatted before determinarTipoValorDeduccion runs, so it shows the
     * original sign. The writes that follow trigger the watchers in order: the deduction sets a
     * derived payment, the payment write overrides it, and a percentage above 0 recomputes both.
     * For example, a saldo of 200 with a stored percentage parsed as 10 ends with a deduction of
     * 20 and a payment of 180.
     */
    private void cargarMontoTotalTextView()
    {
        String txtMontoSinIVA = Formatos.FormatoMonedaVE(SubTotalDocumento) + " " + simb_moneda;
        String txtMontoIVA = Formatos.FormatoMonedaVE(IVADocumento) + " " + simb_moneda;
        String txtMontoSaldo = Formatos.FormatoMonedaVE(SaldoDocumento) + " " + simb_moneda;
        String txtMontoTotalDoc = Formatos.FormatoMonedaVE(TotalDocumento) + " " + simb_moneda;

        textViewMontoSinIVA.setText(txtMontoSinIVA);
        textViewIVA.setText(txtMontoIVA);
        textViewSaldo.setText(txtMontoSaldo);
        textViewTotalDoc.setText(txtMontoTotalDoc);
        textViewTasaDoc.setText(Formatos.FormatoMonedaVE(TasaDocumento));

        // Must run before the fields are written so that the watchers compare against a positive
        // saldo.
        determinarTipoValorDeduccion();
        txtDeducciones.setText(Formatos.FormatoSimpleMonedaVE(montoDeducciones));

        // A stored payment shown as "0" means none was registered, so the full saldo is proposed
        // instead.
        if(!Formatos.mostrarNumero(montoPagos).equals("0"))
            txtMontoPago.setText(Formatos.FormatoSimpleMonedaVE(montoPagos));
        else
            txtMontoPago.setText(Formatos.FormatoSimpleMonedaVE(SaldoDocumento));

        txtPorcentaje.setText(Formatos.FormatoMonedaVE(porcentaje_pago));
    }

    /**
     * Opens the soft keyboard only for the deduction field; other registered clicks do nothing.
     */
    @Override
    public void onClick(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view == txtDeducciones) {
            imm.showSoftInput(txtDeducciones, 0);
        }
    }

    /**
     * Set by determinarTipoValorDeduccion: true when the loaded saldo was zero or negative.
     */
    boolean isNegativeMontoReten = false;

    /**
     * For a negative document the signs are restored: the deduction is made positive and the
     * payment negative. A saldo of -50 edited as 50 with a deduction of 10 is stored as a
     * deduction of 10 and a payment of -40. The sign checks make repeated calls leave the values
     * unchanged. It returns true whenever validation ran, even when only the error toast was
     * shown, and false only on an exception.
     */
    private boolean comprobarCampos() {
        try {

            if(isNegativeMontoReten){
                if(monto_deducciones<0)
                    monto_deducciones *= -1;
                if(monto_pago>0)
                    monto_pago *= -1;
            }

            // The percentage is read again from the field at confirmation time rather than taken
            // from the last watcher run.
            porcentaje_pago = Utilitarios.procesarValorCampoEditext(DatosFacturasActivity.this, txtPorcentaje);

            if (ObtenerDatos.validarValorDoubleMayorCero(DatosFacturasActivity.this, monto_deducciones)) {
                mostrarDialogoRegistrarDatos();
            }
            else {
                Toasty.error(DatosFacturasActivity.this, "Monto de Deduccion es invalido").show();
            }
            return true;
        } catch (NullPointerException e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar comprobarCampos (" + TAG + "). " + e.toString(), e);
            return false;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar comprobarCampos (" + TAG + "). " + e.toString(), e);
            return false;
        }
    }

    /**
     * Writes the three values into the selected entry and saves the whole list back through
     * ObtenerDatos. On failure it shows a toast, logs the error and returns false, so the caller
     * stays on this screen.
     */
    private boolean RegistrarDatos()
    {
        try
        {
            employees.get(posicionArray).setDeduccionesDocumento(monto_deducciones);
            employees.get(posicionArray).setPagosDocumento(monto_pago);
            employees.get(posicionArray).setPorcentajeDed(porcentaje_pago);


            ObtenerDatos.saveDocumentosCobranzaGen(this, employees);
            return true;
        }
        catch (SQLiteException e) {
            e.printStackTrace();
            Toast.makeText(this, "Error al registrar datos ", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(this, "Error al registrar datos en " + TAG + ". " + e.toString(), e);
            return false;
        } catch (SQLException e) {
            e.printStackTrace();
            Toast.makeText(this, "Error al registrar datos", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(this, "Error al registrar datos en " + TAG + ". " + e.toString(), e);
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error al registrar datos", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(this, "Error al registrar datos en " + TAG + ". " + e.toString(), e);
            return false;
        }
    }

    /**
     * Shows a summary of the document number, percentage, deduction and payment. The register
     * button dismisses the popup first, then saves, and leaves only if the save succeeded.
     */
    private void mostrarDialogoRegistrarDatos() {
        myDialog.setContentView(R.layout.custompopup2);

        ImageView imagenPopUp = (ImageView) myDialog.findViewById(R.id.imageCustomPopUp);
        TextView txtClose = (TextView) myDialog.findViewById(R.id.txtclose);
        TextView txtTitulo = (TextView) myDialog.findViewById(R.id.txttitulo);
        TextView txtDescripcion = (TextView) myDialog.findViewById(R.id.txtdescripcion);
        Button btn = (Button) myDialog.findViewById(R.id.btnfuncion);

        imagenPopUp.setImageResource(R.drawable.icon_regpago);
        txtTitulo.setText("Confirmar Registro");

        txtDescripcion.setText("N° Documento: " + NumDocumento + " " + "\n%" + " Deduccion: " + Formatos.FormatoSimpleMonedaVE(porcentaje_pago) +" % " + "\nMonto Deducciones: " + Formatos.FormatoSimpleMonedaVE(monto_deducciones) +" " +simb_moneda + "\nMonto Pagos: " + Formatos.FormatoMonedaVE(monto_pago) +" " +simb_moneda +  "\n");

        txtDescripcion.setTextSize(16); // set the size
        btn.setText("Registrar Datos");
        btn.setBackgroundResource(R.drawable.buttonstyle_blue);

        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();

                if (RegistrarDatos())
                {
                    // Salir
                    accionSalir();
                }
            }
        });

        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.show();
    }

    /**
     * The OK button goes through onBackPressed, which this class overrides to call accionSalir.
     */
    public void showDialogNewRetencionAwesome() {

        AwesomeSuccessDialog awesomeSuccessDialog = new AwesomeSuccessDialog(this);
        awesomeSuccessDialog.setTitle(R.string.txt_lbl_title_nueva_retencion)
                .setMessage(R.string.txt_lbl_text_nueva_retencion)
                .setColoredCircle(R.color.dialogSuccessBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_success, R.color.white)
                .setCancelable(true)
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
     * Reopens this screen for the same document and client. posicionArray is not passed, so the
     * new instance reads it as 0.
     */
    public void AbrirPantallaNew(){

        Intent PasarPantalla = new Intent(this, DatosFacturasActivity.class);

        Bundle b = new Bundle();
        b.putString("num_factura", NumDocumento);
        b.putString("cod_cliente", CodCliente);
        if(montoRestantePago > 0.00)
            b.putDouble("monto_restante", montoRestantePago);

        PasarPantalla.putExtras(b);
        startActivity(PasarPantalla);
        finish();

    }

    /**
     * Counts the rows in the temporary retention table for this document and cod_tipo_retencion
     * and adds the count to countTipoRetencionesRegistradas. Together with
     * cargarRetencionesRegistradas it yields a combined total. It returns false on a query error;
     * a SQLiteException is only printed, with no toast.
     */
    private boolean cargarRegistroRetenciones(String numDocumento){
        SQLiteDatabase db = conn.getReadableDatabase();
        String[] parameters = {String.valueOf(numDocumento), String.valueOf(cod_tipo_retencion)};
        Cursor cursor = null;

        try {
            String sql = "SELECT COUNT(*) FROM reg_retenciones_tmp WHERE reg_retenciones_tmp.num_factura = ? AND reg_retenciones_tmp.cod_retencion = ?";
            cursor = db.rawQuery(sql, parameters);

            while (cursor.moveToNext())
            {
                countTipoRetencionesRegistradas += cursor.getInt(0);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
            return false;
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            Toast.makeText(this, "Ha ocurrido un error al consultar los items.", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(this, "Ha ocurrido un error al consultar los items (" + TAG + "). " + e.toString(), e);
            return false;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            Toast.makeText(this, "Ha ocurrido un error al consultar los items.", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(this, "Ha ocurrido un error al consultar los items (" + TAG + "). " + e.toString(), e);
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return true;
    }

    /**
     * Same count against the permanent retention table, also filtered by the receipt number stored
     * in preferences, and added to the same counter.
     */
    private boolean cargarRetencionesRegistradas(String numDocumento){
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor = null;

        try {
            String[] parameters = {String.valueOf(numDocumento), String.valueOf(ObtenerDatos.getValueNumReciboTMPPreference(DatosFacturasActivity.this)), String.valueOf(cod_tipo_retencion)};
            String sql = "SELECT COUNT(*) FROM reg_retenciones WHERE reg_retenciones.num_factura = ? AND reg_retenciones.num_recibo = ? AND reg_retenciones.cod_retencion = ?";
            cursor = db.rawQuery(sql, parameters);

            while (cursor.moveToNext())
            {
                countTipoRetencionesRegistradas += cursor.getInt(0);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
            return false;
        } catch (SQLException e) {
            e.printStackTrace();
            Toast.makeText(this, "Ha ocurrido un error al consultar los items.", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(DatosFacturasActivity.this, "Ha ocurrido un error al consultar los items (" + TAG + "). " + e.toString(), e);
            return false;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            Toast.makeText(this, "Ha ocurrido un error al consultar los items.", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(DatosFacturasActivity.this, "Ha ocurrido un error al consultar los items (" + TAG + "). " + e.toString(), e);
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return true;
    }

    /**
     * Error popup whose close button hides it.
     */
    private void showDialogRetencionYaPagadaAwesome() {

        AwesomeErrorDialog awesomeErrorDialog = new AwesomeErrorDialog(this);
        awesomeErrorDialog.setTitle(R.string.txt_lbl_title_error_retencion_registrada)
                .setMessage(R.string.txt_lbl_text_error_retencion_registrada)
                .setColoredCircle(R.color.dialogErrorBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.white)
                .setCancelable(true)
                .setButtonBackgroundColor(R.color.dialogErrorBackgroundColor)
                .setButtonText(getString(R.string.txt_lbl_btn_close))
                .setErrorButtonClick(new Closure() {
                    @Override
                    public void exec() {
                        awesomeErrorDialog.hide();
                    }
                })
                .show();
    }

    /**
     * Index 0 of the preference array holds the company code and index 1 the branch code.
     */
    private void cargardatosmultiempresa(Context context){
        String[] datosempresa =  ObtenerDatos.getValueDatosMultiEmpresaPreference(context);
        cod_empresa = datosempresa[0];
        cod_sucursal = datosempresa[1];
    }

    /**
     * Returns to CobranzaActivity with the client code. monto_restante is put in the extras only
     * when positive, so otherwise the receiver finds no such key.
     */
    private void accionSalir(){
        Intent PasarPantalla = new Intent(DatosFacturasActivity.this, CobranzaActivity.class);

        Bundle b = new Bundle();
        b.putString("cod_cliente", CodCliente);
        if(montoRestantePago > 0.00)
            b.putDouble("monto_restante", montoRestantePago);

        PasarPantalla.putExtras(b);
        startActivity(PasarPantalla);
        finish();
    }

    /**
     * Yes goes to the main menu through Menu(); No only closes the dialog.
     */
    private Dialog confirmIrMenu()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.confirm_menu))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Menu();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        return builder.create();
    }

    /**
     * Hides the shared item of the inflated menu; returning true keeps the menu shown.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        MenuItem item = menu.findItem(R.id.shared);
        item.setVisible(false);

        return true;
    }

    /**
     * Copies the document figures into the fields that cargarMontoTotalTextView and the watchers
     * read. total becomes SaldoDocumento, and the deduction argument goes to montoDeducciones, not
     * to monto_deducciones. It always returns true.
     */
    private boolean cargarDatosFactura(double monto_siniva,double iva, double total, String codMoneda, String nombMoneda, String simbMoneda, String fechaDocumento, double totalDocumento, double tasaDocumento, double deduccionesDocumento, double pagosDocumento, double porcentaje_ded)
    {
        SubTotalDocumento = monto_siniva;
        IVADocumento = iva;
        SaldoDocumento = total;
        cod_moneda = codMoneda;
        nomb_moneda = nombMoneda;
        simb_moneda = simbMoneda;
        FechaDocumento = fechaDocumento;
        TotalDocumento = totalDocumento;
        TasaDocumento = tasaDocumento;
        montoDeducciones = deduccionesDocumento;
        montoPagos = pagosDocumento;
        porcentaje_pago = porcentaje_ded;

        return true;
    }

    /**
     * Payment is total minus deduction; a total of 100 with a deduction of 25 gives 75. Writing
     * the payment field runs its watcher, which parses the formatted text back into monto_pago.
     */
    private void calcularMontos(double total, double deduccion){
        double montoPagar = total - deduccion;
        monto_deducciones = deduccion;
        monto_pago = montoPagar;
        txtMontoPago.setText(Formatos.FormatoMonedaVE(montoPagar));
    }

    /**
     * A saldo of zero or below is treated as negative. For example, a saldo of -80 with a
     * montoPagos of -30 becomes 80 and 30, and the currency labels show a red "-". Only
     * SaldoDocumento and montoPagos are flipped; montoDeducciones keeps its sign.
     */
    private void determinarTipoValorDeduccion()
    {
        if(SaldoDocumento > 0)
            isNegativeMontoReten = false;
        else {
            isNegativeMontoReten = true;
            SaldoDocumento *= -1;
            montoPagos *= -1;
        }

        if(isNegativeMontoReten)
        {
            textViewMonedaMRetencion.setText("-");
            textViewMonedaMTotalRetencion.setText("-");
            textViewMonedaMRetencion.setTextColor(Color.RED);
            textViewMonedaMTotalRetencion.setTextColor(Color.RED);
            textViewMonedaPorcentajeDeduccion.setTextColor(Color.RED);
        }
        else
        {
            textViewMonedaMRetencion.setText("");
            textViewMonedaMTotalRetencion.setText("");
            textViewMonedaMRetencion.setTextColor(oldColors);
            textViewMonedaMTotalRetencion.setTextColor(oldColors);
            textViewMonedaPorcentajeDeduccion.setTextColor(oldColors);
        }
    }
}
