/*
 * Drives a screen where a seller enters a client's RIF (tax ID) as a type prefix plus a masked
 * number. When the RIF field loses focus, the screen looks the client up first in the cliente
 * table and then in the ncliente table. A found client fills and locks the form; otherwise the
 * form is opened for manual entry. The action-bar "next" item checks the fields, builds a Usuario
 * if needed and returns it to the caller as the "usuario" extra, saving the entered data to
 * preferences. Parameters 14 and 98 from the parametro table, read in onCreate, control the
 * visit-plan check and whether existing clients are blocked.
 */
package com.talnono;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeErrorDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeWarningDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.talnono.datostemp.datos;
import com.talnono.entidades.Usuario;
import com.talnono.provider.DatabaseHelper;
import com.talnono.sync.SyncAdapter;
import com.talnono.utilidades.GenerarEvento;
import com.talnono.utilidades.GuardaError;
import com.talnono.utilidades.ObtenerDatos;
import com.vicmikhailau.maskededittext.MaskedEditText;
import com.vicmikhailau.maskededittext.MaskedFormatter;
import com.vicmikhailau.maskededittext.MaskedWatcher;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

/**
 * Activity returned through setResult, so it is meant to be started for a result. The onClick
 * override is empty, so registering it as a click listener has no effect.
 */
public class NClienteActivity extends AppCompatActivity implements View.OnClickListener{
    private final static String TAG = NClienteActivity.class.getSimpleName();

    /**
     * Shared database helper. Every query in this class runs on its readable database.
     */
    DatabaseHelper conn;

    ArrayList<String> listaCiudadesSpinner;

    private ProgressDialog progress;

    Spinner spinner_ciudad;
    TextView txt_ciudad;
    /**
     * City code saved with a new client's data. Both lookup queries select a literal 0 into it, so
     * a lookup always resets it to 0.
     */
    int cod_ciudad_select = 0;

    MaskedEditText txt_rif; //Campo para el rif
    EditText txt_desc; //Campo para la descripcion
    EditText txt_tlf; //Campo para el telefono
    EditText txt_direccion; //Campo para la direccion

    Usuario user;
    /**
     * True once a lookup has matched the typed RIF. Any edit of the RIF field clears it, and
     * clienteNoExiste clears it too. AccionRegistrar and cargaVariables read it.
     */
    boolean cliente_registrado  = false;
    /**
     * Set from parameter 98. When it is true, AccionRegistrar refuses to return a client that the
     * lookup found.
     */
    boolean block_generar_ppto_clientexiste = false;

    //variables para texto
    String rif = "";
    /**
     * Buffers filled by cargaVariables from the form. validaCampos checks them, and guardarcliente
     * saves them.
     */
    String descripcion = "";
    String tel = "";
    String direccion = "";

    /**
     * Seller code of the logged-in user, reloaded on each cliente lookup and compared with the
     * client's cod_profit_user column.
     */
    String IDProfit_login_user;
    /**
     * Set from parameter 14. When it is true, the cliente lookup joins plan_visita and compares
     * the visit day with today.
     */
    private boolean cfgPlanVisita = false;

    /**
     * Holds the row count of the configuracion table after a sync request. Zero means sync is
     * refused.
     */
    int dataExite = 1;

    String cod_empresa = "";
    String cod_sucursal = "";

    /**
     * Controls whether the "shared" menu item is visible, through onPrepareOptionsMenu.
     */
    boolean cfgHabilitarOpcionCompartir = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ncliente);

        // Opens the local database through DatabaseHelper.getInstance. The first view lookups
        // follow immediately, so the views are bound before any listener below uses them.
        conn = DatabaseHelper.getInstance(this, "fuerzam.db", null, 27);

        findViewsById();
        iniActionBar();
        cargardatosmultiempresa(this);

        // Must run before a RIF lookup, because consultarListaPersonas and AccionRegistrar read
        // the flags it sets.
        cargarparametros();

        // The list must exist before cargarSpinner builds its adapter from it.
        obtenerListaTipoRIF();
        cargarSpinner();
        txt_rif.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            // Runs after every change to the RIF text, including the mask's own edits and the
            // setText("") calls made on spinner selection and dialog close. Each change wipes the
            // form and forgets any found client, so a stale lookup result can never be paired with
            // a new RIF.
            @Override
            public void afterTextChanged(Editable editable) {
                txt_desc.setText("");
                txt_desc.setEnabled(true);
                txt_tlf.setText("");
                txt_direccion.setText("");
                txt_ciudad.setText("");
                cliente_registrado = false;
                user = null;
            }
        });
        txt_rif.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Lookups start only when the field loses focus and holds some text. The RIF used
                // is the spinner prefix joined to the masked number, for example "J-" plus
                // "12345678-9".
                if (!hasFocus) {

                    if (txt_rif.length() > 0){
                        String numeroRif = txt_rif.getText().toString();
                        String inicialrif = spinner_rif.getSelectedItem().toString();
                        String rif = inicialrif + numeroRif;

                        // The progress dialog is closed on every branch below: directly when a
                        // client is found, or inside clienteNoExiste otherwise.
                        progressdialog();
                        // This lookup also shows the seller and visit-day dialogs. So a client can
                        // be found, and its data filled in, while a warning is already on screen.
                        boolean existeRif = consultarListaPersonas(rif);
                        if(existeRif){
                            cerrarProgressBar();
                            txt_desc.setText(user.getNombre());
                            txt_desc.setEnabled(false);
                            txt_tlf.setText(user.getTelefono());
                            txt_tlf.setEnabled(false);
                            txt_direccion.setEnabled(false);
                            txt_ciudad.setVisibility(View.VISIBLE);
                            spinner_ciudad.setVisibility(View.GONE);
                            // The found client's fields are locked and the city is shown as text
                            // instead of the city spinner.
                            cliente_registrado = true;
                        }else{
                            //verifica si es un nuevo cliente
                            boolean existeRifNClientes = consultarListaNuevosClientes(rif);
                            if(existeRifNClientes){
                                cerrarProgressBar();
                                txt_desc.setText(user.getNombre());
                                txt_desc.setEnabled(false);
                                txt_tlf.setText(user.getTelefono());
                                txt_tlf.setEnabled(false);
                                txt_direccion.setEnabled(false);
                                txt_ciudad.setVisibility(View.VISIBLE);
                                spinner_ciudad.setVisibility(View.GONE);
                                cliente_registrado = true;
                            }else{
                                // No match in either table: the form is unlocked for a new client.
                                clienteNoExiste();
                            }
                        }
                    }
                }
            }
        });

        //Validar que no deje en blanco Spinner por defecto
        if(listaTipoRIF.size() > 0)
            spinner_rif.setSelection(1,true);
    }

    /**
     * Binds the views and sets the starting state: phone and address disabled, city spinner
     * hidden. The description field is left editable.
     */
    private void findViewsById() {
        txt_rif = (MaskedEditText) findViewById(R.id.editText_rif);
        txt_desc = (EditText) findViewById(R.id.editText_descripcion);
        txt_tlf = (EditText) findViewById(R.id.editText_tlf);
        txt_ciudad = (TextView) findViewById(R.id.textView_text_ciudad);
        txt_direccion = (EditText) findViewById(R.id.editText_direccion);
        spinner_ciudad = (Spinner) findViewById(R.id.spinner_ciudad);
        spinner_ciudad.setVisibility(View.GONE);
        txt_tlf.setEnabled(false);
        txt_ciudad.setEnabled(false);
        txt_direccion.setEnabled(false);
        spinner_rif = (Spinner) findViewById(R.id.spinner_rif);

        // Hides the soft keyboard when the RIF field loses focus.
        MyFocusChangeListener myFocusChangeListener = new MyFocusChangeListener();
        txt_rif.setOnFocusChangeListener(myFocusChangeListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_pagos, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Called when the menu is shown, so the "shared" item follows the current flag value.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItemCompartir = menu.findItem(R.id.shared);
        menuItemCompartir.setVisible(cfgHabilitarOpcionCompartir);
        return true;
    }

    /**
     * Each branch that leaves or acts closes the validation progress dialog first, so it cannot
     * stay open over another screen or dialog.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            case android.R.id.home:
                cerrarProgressBar();
                this.onBackPressed();
                return true;
            case R.id.action_next:
                cerrarProgressBar();
                AccionRegistrar();
                return true;
            case R.id.action_sync_a:
                // Counts the configuracion rows on each tap. An empty table means sync is not set
                // up yet.
                dataExite = (int) DatabaseUtils.queryNumEntries(conn.getReadableDatabase(), "configuracion");
                cerrarProgressBar();

                if(dataExite <= 0){
                    Toast.makeText(this,"Configure para sincronizar",Toast.LENGTH_SHORT).show();
                }else{
                    Syncronizar();
                }
                return true;
            case R.id.action_exit:
                cerrarProgressBar();
                Logout();
                return true;
            case R.id.action_inicio:
                cerrarProgressBar();
                confirmIrMenu().show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Marks the sync scope as "all" and asks SyncAdapter to sync now with true as the second
     * argument. Three seconds later it asks again with false.
     */
    public void Syncronizar(){
        datos.setIniciarSync("all");
        SyncAdapter.sincronizarAhora(NClienteActivity.this,true,0,false);

        // A Handler created on the main thread, so the delayed call runs on the main thread.
        Handler handlerSync = new Handler();
        handlerSync.postDelayed(new Runnable() {
            @Override
            public void run() {
                SyncAdapter.sincronizarAhora(NClienteActivity.this,false,0,false);
            }
        }, 3000);

    }

    /**
     * Returns to MainActivity. CLEAR_TOP with SINGLE_TOP reuses an existing instance and drops the
     * activities above it, then this one finishes.
     */
    public void Menu(){
        startActivity(new Intent(getBaseContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        this.finish();
    }

    public void Logout (){
        confirmExit().show();
    }

    /**
     * Builds the logout confirmation. "Yes" closes the progress dialogs registered with
     * DialogUtils and records a sign-out event through GenerarEvento. It then opens LoginActivity
     * with CLEAR_TOP and SINGLE_TOP and finishes. "No" only dismisses the dialog.
     */
    private Dialog confirmExit() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(getString(R.string.confirm_exit))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        DialogUtils.cerrarProgressDialog(NClienteActivity.this);
                        GenerarEvento.Evento(NClienteActivity.this, "00000",
                                ObtenerDatos.COD_MUDULO_USUARIOS[0],
                                ObtenerDatos.COD_ESTATUS_SALIRSESION,
                                "El usuario ha cerrado sesión en el APP",
                                ObtenerDatos.COD_ESTADO_NO_MODIFICADO);

            /*Cierra sesion*/
                        startActivity(new Intent(getBaseContext(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                        NClienteActivity.this.finish();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        return alertDialogBuilder.create();
    }

    private void iniActionBar() {
        //inicializar ActionBar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);

            actionBar.setBackgroundDrawable(getResources().getDrawable(R.color.colorPrimary));
        }
    }

    /**
     * Creates a new indeterminate progress dialog that the user can cancel. It registers the
     * dialog with DialogUtils so the logout path can close it.
     */
    private void progressdialog(){
        progress = new ProgressDialog(this);
        progress.setMessage("Validando datos");
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setIndeterminate(true);
        progress.setCancelable(true);
        progress.show();
        DialogUtils.registrarProgressDialog(this, progress);
    }

    /**
     * Safe to call when no dialog was ever created or it is already hidden. It is used before
     * every menu action.
     */
    private void cerrarProgressBar(){
        if(progress != null && progress.isShowing()){
            progress.dismiss();
            progress.cancel();
        }
    }

    /**
     * Looks up the RIF in the cliente table, storing the match in user and its address and city in
     * the form. It returns true if at least one row matched, and false on no match or on any
     * exception. Row checks: a different seller shows a warning. For the same seller, with plan
     * visita on, an error appears only when a stored visit day differs from today. With plan
     * visita off, the error dialog is always shown. The error dialog's close button clears the RIF
     * and reopens the form.
     */
    private boolean consultarListaPersonas(String rif){

        IDProfit_login_user = ObtenerDatos.getValueIDProfitLoginUserPreference(NClienteActivity.this);
        String dia = ObtenerDatos.ConsultarDia(this);

        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor = null;
        try {

            // Stored rif values are upper-cased before comparing, but the argument is passed as
            // given. City is the literal 'CIUDAD' and cod_ciudad is the literal 0.
            String sql = "SELECT cliente.descripcion, cliente.rif, cliente.tel, cliente.idRemota, cliente.direccion,  'CIUDAD' as ciudad, cliente.cod_profit_user, 0 as cod_ciudad " +
                    "FROM cliente WHERE  UPPER(rif) = ?";

            // The left join keeps clients with no plan_visita row, giving a null dia_semana at
            // column 8 that the day check skips. A client with several plan rows yields one row
            // per plan. Each row runs the checks, and the last row decides user.
            if (cfgPlanVisita){
                sql = "SELECT cliente.descripcion, cliente.rif, cliente.tel, cliente.idRemota, cliente.direccion,  'CIUDAD' as ciudad, cliente.cod_profit_user, 0 as cod_ciudad, plan_visita.dia_semana " +
                        "FROM cliente " +
                        "LEFT JOIN plan_visita ON plan_visita.cod_cliente = cliente.idRemota " +
                        "WHERE  UPPER(rif) = ?";
            }

            cursor = db.rawQuery(sql, new String[]{rif});
            boolean result = false;

            while (cursor.moveToNext()) {
                Usuario u = new Usuario();
                u.setNombre(cursor.getString(0));
                u.setRif(cursor.getString(1));
                u.setTelefono(cursor.getString(2));
                u.setId(cursor.getString(3));
                // Writes address and city straight into the form while reading the cursor.
                llenarDatosExtras(cursor.getString(4),cursor.getString(5));
                String cod_profit = cursor.getString(6);
                // Compared as strings. If no logged-in seller code is stored, equals throws, and
                // the outer catch returns false.
                if (!IDProfit_login_user.equals(cod_profit)){
                    showMsgClienteVendedor();
                }else {
                    if (cfgPlanVisita){
                        String diaCliente = cursor.getString(8);
                        if (diaCliente != null) {
                            if (!diaCliente.equals(dia)) {
                                showDialogAlertClienteNoAutorizadoAwesome(getResources().getString(R.string.txt_lbl_title_prohibe_cliente),getResources().getString(R.string.txt_lbl_text_prohibe_cliente));
                            }
                        }
                    }else{
                        showDialogAlertClienteNoAutorizadoAwesome(getResources().getString(R.string.txt_lbl_title_prohibe_cliente),getResources().getString(R.string.txt_lbl_text_prohibe_cliente2));
                    }
                }
                // The final assignments happen for every matched row, whichever dialog was shown.
                cod_ciudad_select = cursor.getInt(7);
                user = u;
                result = true;
            }
            if(result)
                return true;
            else
                return false;

        } catch (SQLiteException e) {
            e.printStackTrace();
            return false;
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());

            GuardaError.SaveErrores(this, "Error al intentar consultarListaPersonas (" + TAG + "). " + e.toString(), e);
            return false;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());

            GuardaError.SaveErrores(this, "Error al intentar consultarListaPersonas (" + TAG + "). " + e.toString(), e);
            return false;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Looks up the RIF in the ncliente table with an exact match on rifcliente. A match fills user
     * with the constant CodNuevoCliente as its id and fills address and city. No seller or
     * visit-day checks are made. It returns false on no match or any exception.
     */
    private boolean consultarListaNuevosClientes(String rif){

        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor = null;
        try {

            // The constant is concatenated into the SQL as a quoted literal, so it comes back as
            // column 3 of every row.
            String sql = "SELECT ncliente.nomcliente, ncliente.rifcliente, ncliente.telcliente, '" + ObtenerDatos.CodNuevoCliente + "', ncliente.dircliente,  'CIUDAD' as ciudad, 0 as cod_ciudad " +
                    "FROM ncliente " +
                    "WHERE rifcliente = ?";

            cursor = db.rawQuery(sql, new String[]{rif});
            boolean result = false;

            while (cursor.moveToNext()) {
                Usuario u = new Usuario();
                u.setNombre(cursor.getString(0));
                u.setRif(cursor.getString(1));
                u.setTelefono(cursor.getString(2));
                u.setId(cursor.getString(3));
                llenarDatosExtras(cursor.getString(4),cursor.getString(5));
                cod_ciudad_select = cursor.getInt(6);
                user = u;
                result = true;
            }
            if(result)
                return true;
            else
                return false;

        } catch (SQLiteException e) {
            e.printStackTrace();
            return false;
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());

            GuardaError.SaveErrores(this, "Error al intentar consultarListaNuevosClientes (" + TAG + "). " + e.toString(), e);
            return false;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());

            GuardaError.SaveErrores(this, "Error al intentar consultarListaNuevosClientes (" + TAG + "). " + e.toString(), e);
            return false;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Non-blocking warning that the client belongs to another seller. Its button only hides the
     * dialog, so the client data stays filled in.
     */
    private void showMsgClienteVendedor(){
        AwesomeWarningDialog awesomeWarningDialog = new AwesomeWarningDialog(this);
        awesomeWarningDialog.setTitle(R.string.txt_lbl_title_client_vendedor)
                .setMessage(R.string.txt_lbl_text_client_vendedor)
                .setColoredCircle(R.color.dialogWarningBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_dialog_warning, R.color.white)
                .setCancelable(true)
                .setButtonBackgroundColor(R.color.dialogWarningBackgroundColor)
                .setButtonText(getString(R.string.txt_lbl_btn_close))
                .setWarningButtonClick(new Closure() {
                    @Override
                    public void exec() {
                        awesomeWarningDialog.hide();
                    }
                })
                .show();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Clears user before returning, so going back always gives RESULT_CANCELED and never saves
     * client data.
     */
    @Override
    public void onBackPressed() {
        user = null;
        retornarDatosResult();
    }

    private class MyFocusChangeListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if(v.getId() == R.id.editText_rif && !hasFocus) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }

    /**
     * Asks the input method to show the keyboard for the given field, with no flags.
     */
    private void forzarmostrarTeclado(final EditText editText){
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * The stored RIF carries its type prefix, for example "J-12345678-9", as the returned Usuario
     * and the ncliente lookup do.
     */
    public void guardarcliente(){
        // Saves the buffers filled by cargaVariables, not the fields of user, along with
        // cod_ciudad_select.
        ObtenerDatos.saveValuedataNewClientPreference(this, descripcion, inicialrif + rif, tel, direccion, cod_ciudad_select);
    }

    //inicio listas para spinners
    ArrayList<String> listaTipoRIF;
    /**
     * Prefix spinner. Position 0 holds the placeholder, and each other position holds a RIF type
     * prefix.
     */
    Spinner spinner_rif;
    /**
     * Prefix read from the spinner by cargaVariables. validaCampos rejects it when it equals the
     * placeholder.
     */
    String inicialrif = "";
    /**
     * Placeholder shown at position 0 of the prefix list. validaCampos treats it as "no type
     * chosen".
     */
    String datoIniciallistaRIF = "-";
    //fin listas para spinners

    private void cargarSpinner(){
        // Fills the prefix spinner from listaTipoRIF. On each selection it clears the RIF field,
        // which triggers the form reset in onCreate. It then either applies the number mask or
        // warns for the placeholder.
        ArrayAdapter<CharSequence> adaptadorTipoRIF = new ArrayAdapter(this,R.layout.spinner_item,listaTipoRIF);
        spinner_rif.setAdapter(adaptadorTipoRIF);
        spinner_rif.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // All four prefixes get the same mask "########-#", which is eight digits, a dash
                // and one check digit. That makes 10 characters, matching the length limit. A
                // MaskedWatcher is added on each selection.
                if(position != 0){
                    String tipoRif = listaTipoRIF.get(position);// get selected item in Spinner
                    txt_rif.setText("");
                    switch (tipoRif){
                        case "V-":
                            final MaskedFormatter formatterRif = new MaskedFormatter("########-#");
                            txt_rif.addTextChangedListener(new MaskedWatcher(formatterRif, txt_rif));
                            txt_rif.setHint("123456789-0");
                            setEditTextMaxLength(txt_rif,10);
                            //Validar solo números
                            txt_rif.setInputType(InputType.TYPE_CLASS_NUMBER);//Solo numeros
                            break;
                        case "E-":
                            final MaskedFormatter formatterRif2 = new MaskedFormatter("########-#");
                            txt_rif.addTextChangedListener(new MaskedWatcher(formatterRif2, txt_rif));
                            txt_rif.setHint("123456789-0");
                            setEditTextMaxLength(txt_rif,10);
                            //Validar solo números
                            txt_rif.setInputType(InputType.TYPE_CLASS_NUMBER);//Solo numeros
                            break;
                        case "G-":
                            final MaskedFormatter formatterRif3 = new MaskedFormatter("########-#");
                            txt_rif.addTextChangedListener(new MaskedWatcher(formatterRif3, txt_rif));
                            txt_rif.setHint("123456789-0");
                            setEditTextMaxLength(txt_rif,10);
                            //Validar solo números
                            txt_rif.setInputType(InputType.TYPE_CLASS_NUMBER);//Solo numeros
                            break;
                        case "J-":
                            final MaskedFormatter formatterRif4 = new MaskedFormatter("########-#");
                            txt_rif.addTextChangedListener(new MaskedWatcher(formatterRif4, txt_rif));
                            txt_rif.setHint("123456789-0");
                            setEditTextMaxLength(txt_rif,10);
                            //Validar solo números
                            txt_rif.setInputType(InputType.TYPE_CLASS_NUMBER);//Solo numeros
                            break;
                    }
                }else{
                    // The placeholder was chosen: warn, clear the number and keep numeric input.
                    Toasty.warning(getApplicationContext(),"Seleccione el tipo de RIF").show();
                    txt_rif.setText("");
                    txt_rif.setInputType(InputType.TYPE_CLASS_NUMBER);//Solo numeros
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
    }

    /**
     * Copies the form into the text buffers only when no client is held (a new entry) or the held
     * client came from a lookup. Otherwise the buffers keep their last values. It returns false
     * only if reading a view throws.
     */
    private  boolean cargaVariables(){

        try {
            if(user == null || cliente_registrado) {
                inicialrif = spinner_rif.getSelectedItem().toString();
                rif = txt_rif.getText().toString();
                descripcion = txt_desc.getText().toString();
                tel = txt_tlf.getText().toString();
                direccion = txt_direccion.getText().toString();
            }
            return true;
        }catch (Exception ex){
            Log.e(TAG, "Error al cargar Variables desde EdiText (" + TAG + "). " + ex.toString());
            GuardaError.SaveErrores(this, "Error al cargar Variables desde EdiText (" + TAG + "). " + ex.toString(), ex);
            return false;
        }

    }

    /**
     * Requires the RIF number, description, phone and address to be non-empty, and a real prefix
     * rather than the placeholder. For example, an empty phone with prefix "J-" fails.
     */
    private boolean validaCampos(){
        boolean correcto = true;

        if (rif.equals("") || descripcion.equals("") || tel.equals("") || direccion.equals("")
                || inicialrif.equals(datoIniciallistaRIF)) {
            correcto = false;
        }

        return correcto;
    }

    /**
     * Handler for the "next" menu item. When parameter 98 is on and the client was found, it stops
     * with an error. Otherwise it loads and validates the form. For a new client it builds a
     * Usuario from the buffers with the CodNuevoCliente id, then returns the result.
     */
    private void AccionRegistrar(){
        try{
            if (block_generar_ppto_clientexiste == true && cliente_registrado == true){
                Toasty.error(this, "Cliente ya existente.", Toast.LENGTH_SHORT).show();
            }else {

                // Its result is not checked. If reading fails, validation runs on the buffers'
                // previous values.
                cargaVariables();

                if (!validaCampos()) {
                    Toasty.error(this, "Por favor complete todos los campos.", Toast.LENGTH_SHORT).show();
                } else {
                    // A user already set by a lookup is returned unchanged. Only a new entry gets
                    // a Usuario built from the typed values.
                    if(user == null){
                        Usuario u = new Usuario();
                        u.setNombre(descripcion);
                        u.setRif(inicialrif+rif);
                        u.setTelefono(tel);
                        u.setId(ObtenerDatos.CodNuevoCliente);
                        user = u;
                    }
                    retornarDatosResult();
                }
            }
        }
        catch (Exception e){
            Toast.makeText(this,"Ha ocurrido un error. Por favor intente de nuevo.",Toast.LENGTH_SHORT).show();
            Log.e(TAG, "Error al validar montos. " + e.toString());
            GuardaError.SaveErrores(this, "Error al validar montos. " + e.toString(), e);
        }

    }

    /**
     * Shows the looked-up address and city. A failure here is reported with a toast and logged,
     * without stopping the lookup.
     */
    private void llenarDatosExtras(String direccion,String ciudad){
        try{
            txt_direccion.setText(direccion);
            txt_ciudad.setText(ciudad);
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(this,"Ha ocurrido un error al intentar obtnener algunos datos.",Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(this, "Ha ocurrido un error al intentar obtnener algunos datos llenarDatosExtras (" + TAG + "). " + e.toString(), e);
        }
    }

    /**
     * Ends the screen. A held user is saved to preferences and returned as the serializable
     * "usuario" extra with RESULT_OK. No user gives RESULT_CANCELED. Any exception is logged and
     * also ends in RESULT_CANCELED, so the activity always finishes.
     */
    private void retornarDatosResult(){
        try {
            if (user != null) {
                Intent i = new Intent();
                guardarcliente();
                Bundle b = new Bundle();
                b.putSerializable("usuario", user);
                i.putExtras(b);
                setResult(Activity.RESULT_OK, i);
                finish();
            } else {
                setResult(Activity.RESULT_CANCELED, new Intent());
                finish();
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
            GuardaError.SaveErrores(this.getApplicationContext(), "Error al intentar retornar de pantalla Consulta de Clientes (" + TAG + "). " + ex.toString(), ex);
            setResult(Activity.RESULT_CANCELED, new Intent());
            finish();
        }
    }

    /**
     * Closes the progress dialog and reopens the form for a new client: fields enabled, city
     * spinner shown instead of the city text, not registered.
     */
    private void clienteNoExiste(){

        cerrarProgressBar();

        txt_desc.setEnabled(true);
        txt_tlf.setEnabled(true);
        txt_direccion.setEnabled(true);
        txt_ciudad.setVisibility(View.GONE);
        spinner_ciudad.setVisibility(View.VISIBLE);
        cliente_registrado = false;
    }

    /**
     * Loads the flags for parameters 14 and 98. An activosino of 1 turns a flag on, and any other
     * value turns it off. A parameter with no row leaves its flag at the default false. Returns
     * false on any exception.
     */
    public boolean cargarparametros() {
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor = null;
        try {

            cursor = db.rawQuery("SELECT des_parametro,activosino,valor,idRemota " +
                    "FROM parametro WHERE idRemota = '14' " +
                    " OR idRemota = '98' "
                    ,null);
            while (cursor.moveToNext()){
                // The text column idRemota is read as an integer, so '14' compares equal to 14.
                if(cursor.getInt(3) == 14){
                    if(cursor.getInt(1) == 1){
                        cfgPlanVisita = true;
                    }else{
                        cfgPlanVisita = false;
                    }
                }

                if(cursor.getInt(3) == 98){
                    if(cursor.getInt(1) == 1){
                        block_generar_ppto_clientexiste = true;
                    }else{
                        block_generar_ppto_clientexiste = false;
                    }
                }
            }

        } catch (SQLiteException e) {
            e.printStackTrace();

            GuardaError.SaveErrores(this, "Error al cargar parámetros (" + TAG + "). " + e.toString(), e);
            return false;
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());

            GuardaError.SaveErrores(this, "Error al cargar parámetros (" + TAG + "). " + e.toString(), e);
            return false;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());

            GuardaError.SaveErrores(this, "Error al cargar parámetros (" + TAG + "). " + e.toString(), e);
            return false;
        } finally {
            if(cursor != null)
                cursor.close();
        }
        return true;
    }

    /**
     * Blocking error dialog for a client that may not be served. Closing it clears the RIF and
     * reopens the form, so the rejected client is not kept.
     */
    private void showDialogAlertClienteNoAutorizadoAwesome(String _title, String _message) {

        final AwesomeErrorDialog awesomeErrorDialog = new AwesomeErrorDialog(this);
        awesomeErrorDialog.setTitle(_title)
                .setMessage(_message)
                .setColoredCircle(R.color.dialogErrorBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.white)
                .setCancelable(true)
                .setButtonBackgroundColor(R.color.dialogErrorBackgroundColor)
                .setButtonText(getString(R.string.txt_lbl_btn_close))
                .setErrorButtonClick(new Closure() {
                    @Override
                    public void exec() {
                        awesomeErrorDialog.hide();
                        // This setText triggers the RIF watcher, which also clears user and the
                        // filled fields.
                        txt_rif.setText("");
                        clienteNoExiste();
                    }
                })
                .show();
    }

    /**
     * Builds the prefix list with the placeholder first, followed by J-, V-, G- and E-. onCreate
     * then selects index 1 ("J-") by default.
     */
    private void obtenerListaTipoRIF(){
        listaTipoRIF = new ArrayList<>();
        listaTipoRIF.add(datoIniciallistaRIF);
        listaTipoRIF.add("J-");
        listaTipoRIF.add("V-");
        listaTipoRIF.add("G-");
        listaTipoRIF.add("E-");
    }

    /**
     * Replaces all of the field's input filters with one length limit. For example, 10 keeps a
     * masked RIF such as "12345678-9" within its 10 characters.
     */
    public void setEditTextMaxLength(EditText editText,int length) {
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(length);
        editText.setFilters(FilterArray);
    }

    /**
     * Reads the company and branch codes from the first two entries of the stored multi-company
     * preference.
     */
    private void cargardatosmultiempresa (Context context){

        String datosMultiEmpresa[] = ObtenerDatos.getValueDatosMultiEmpresaPreference(context);
        cod_empresa = datosMultiEmpresa[0];
        cod_sucursal = datosMultiEmpresa[1];

    }

    /**
     * Confirmation before going to the main menu. "Yes" calls Menu, and "No" only closes the
     * dialog.
     */
    private Dialog confirmIrMenu (){

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(getString(R.string.confirm_menu))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Menu();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        return alertDialogBuilder.create();
    }
}
