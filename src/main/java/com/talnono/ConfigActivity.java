/*
 * Shows and edits the connection settings and exchange rate kept in the SQLite tables
 * configuracion, parametro and tasa_hd. onCreate loads in a fixed order: today's date, the
 * parameter flags that show, hide, lock or unlock controls, the protocol spinner, the saved
 * configuration, then the rate. Rate loading chains cargarTasa, cargarTasaHD and
 * setearValorTasaConfig through finally blocks. Fields such as protocolo, cfgTasa, vendModiftasa,
 * dataExite and valor_tasa carry state from these loaders to the save path. Save validates the
 * form, writes the row with id_config 1 in a transaction, stores the bulk-load preference, and
 * returns to MainActivity after a delay.
 */
package com.talnono;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.talnono.currency.edittext.CurrencyEditText;
import com.talnono.datostemp.datos;
import com.talnono.provider.DatabaseHelper;
import com.talnono.utilidades.Formatos;
import com.talnono.utilidades.GenerarEvento;
import com.talnono.utilidades.GuardaError;
import com.talnono.utilidades.ObtenerDatos;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class ConfigActivity extends AppCompatActivity {
    private static final String TAG = ConfigActivity.class.getSimpleName();
    Button cleardb;
    EditText campoDirApp;
    EditText campoDirecIPExt;
    EditText campoDirecIPLoc;
    EditText campoNombreBD;
    EditText campoPortExt;
    EditText campoPortLoc;
    EditText campoProtocolo;
    /**
     * Database helper behind every query and write in this activity; it is assigned first in
     * onCreate because every loader after it reads through it.
     */
    DatabaseHelper conn;
    /**
     * Row count of configuracion from the last load. registrarDatos updates when it is nonzero and
     * inserts when it is zero; it stays null if the count query never completed.
     */
    Integer dataExite;
    /**
     * Today's date, parsed with sdf at day resolution so before/after comparisons work on whole
     * days; null if setearFechaActual failed.
     */
    Date fechaActual;
    /**
     * Expiry date from the first tasa_hd row, set only when that row has a positive rate;
     * setearValorTasaConfig uses null to mean "no expiry known".
     */
    Date fechaExpTasaHD;
    LinearLayout linearLayoutTasa;
    ArrayList<String> listaProtocolos;
    SimpleDateFormat sdf;
    Switch switch_SyncA;
    Switch switch_carga_masiva_p;
    Switch switch_comisiones;
    Switch switch_dir;
    Switch switch_gps;
    CurrencyEditText txtTasa = null;
    /**
     * Mirrors parameter 22. Save only validates and writes when it is true; otherwise it shows a
     * refusal and leaves.
     */
    boolean cfgTasa = false;
    boolean cargafecha = false;
    /**
     * Mirrors parameter 23 and starts true, so a missing parameter row still allows rate editing
     * subject to the expiry check in setearValorTasaConfig.
     */
    boolean vendModiftasa = true;
    /**
     * Rate read from txtTasa at save time and written to valor_tasa; separate from valor_tasa,
     * which holds the loaded rate.
     */
    double valorTasa = 0.0d;
    /**
     * Protocol text written by registrarDatos. It is set from the stored row, the spinner
     * listener, and finally from the spinner's selected item in compruebaDatosRegConfig.
     */
    String protocolo = "";
    /**
     * Kept alongside listaProtocolos so the spinner listener can map a position straight back to
     * its protocol string.
     */
    String[] obtenerProtocolos;
    Spinner SpinnerProtocolo;
    /**
     * Rate chosen for display by cargarTasa and cargarTasaHD; 0 means neither source supplied a
     * current value.
     */
    double valor_tasa = 0.0d;
    /**
     * Positive rate of the first tasa_hd row, or 0 when there is none; setearValorTasaConfig shows
     * it when valor_tasa is not positive.
     */
    double valor_tasa_hd = 0.0d;
    String fecha_actualizacion_tasa = null;
    String hora_actualizacion_tasa = null;
    /**
     * Bulk product load flag, seeded from the stored preference; the switch only changes this
     * field, and Save persists it, so leaving without saving drops the change.
     */
    boolean activaCargaMasivaProductos = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config);
        // All reads and writes below go through this helper for fuerzam.db.
        this.conn = DatabaseHelper.getInstance(this, "fuerzam.db", null, 27);
        // Stored rate dates and ObtenerDatos.obtenerFechaActual must match yyyy-MM-dd; any other
        // text makes parse throw ParseException in the rate loaders.
        this.sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        this.linearLayoutTasa = (LinearLayout) findViewById(R.id.linearLayoutTasa);
        // The rate section stays hidden unless parameter 22 is active.
        this.linearLayoutTasa.setVisibility(View.GONE);
        this.txtTasa = (CurrencyEditText) findViewById(R.id.edt_currency);
        // Digits are entered in the es-VE locale; the number of decimals comes from
        // Formatos.cantDigitsTasa.
        this.txtTasa.setLocale(new Locale("es", "VE"));
        this.txtTasa.setDecimals(Formatos.cantDigitsTasa);
        // Starts disabled; cargarparametros and then setearValorTasaConfig decide whether it
        // becomes editable.
        this.txtTasa.setEnabled(false);
        this.SpinnerProtocolo = (Spinner) findViewById(R.id.spinner_protocolo);
        this.campoDirecIPExt = (EditText) findViewById(R.id.editText_dir_serv_ext);
        this.campoPortExt = (EditText) findViewById(R.id.editText_port_serv);
        this.campoDirecIPLoc = (EditText) findViewById(R.id.editText_dir_serv_loc);
        this.campoPortLoc = (EditText) findViewById(R.id.editText_port_serv_loc);
        this.campoDirApp = (EditText) findViewById(R.id.editText_dir_server_app);
        // Forces the application path to upper case
        this.campoDirApp.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            public void afterTextChanged(Editable s) {
                String dataIn = s.toString();
                if (!dataIn.equals(dataIn.toUpperCase())) {
                    String processed = dataIn.toUpperCase();
                    ConfigActivity.this.campoDirApp.setText(processed);
                }
                // Runs on every change so the caret stays at the end after setText, which would
                // otherwise reset it.
                ConfigActivity.this.campoDirApp.setSelection(ConfigActivity.this.campoDirApp.getText().length());
            }
        });
        // Server addresses are kept in lower case
        this.campoDirecIPExt.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            public void afterTextChanged(Editable s) {
                String dataIn = s.toString();
                if (!dataIn.equals(dataIn.toLowerCase())) {
                    String processed = dataIn.toLowerCase();
                    ConfigActivity.this.campoDirecIPExt.setText(processed);
                }
                ConfigActivity.this.campoDirecIPExt.setSelection(ConfigActivity.this.campoDirecIPExt.getText().length());
            }
        });
        // Same lower-casing and caret handling for the local server address.
        this.campoDirecIPLoc.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            public void afterTextChanged(Editable s) {
                String dataIn = s.toString();
                if (!dataIn.equals(dataIn.toLowerCase())) {
                    String processed = dataIn.toLowerCase();
                    ConfigActivity.this.campoDirecIPLoc.setText(processed);
                }
                ConfigActivity.this.campoDirecIPLoc.setSelection(ConfigActivity.this.campoDirecIPLoc.getText().length());
            }
        });
        this.switch_dir = (Switch) findViewById(R.id.switch1);
        this.switch_SyncA = (Switch) findViewById(R.id.switch2);
        this.switch_gps = (Switch) findViewById(R.id.switchGPS);
        this.switch_comisiones = (Switch) findViewById(R.id.switchComisiones);
        this.switch_carga_masiva_p = (Switch) findViewById(R.id.switchCargaMasivaP);
        // The switch state comes from stored preferences, not from the configuracion table.
        this.activaCargaMasivaProductos = ObtenerDatos.getValueActivoCargaMasivaPPreference(getApplicationContext());
        this.switch_carga_masiva_p.setChecked(this.activaCargaMasivaProductos);
        this.switch_carga_masiva_p.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isSelected) {
                if (isSelected) {
                    ConfigActivity.this.activaCargaMasivaProductos = true;
                } else {
                    ConfigActivity.this.activaCargaMasivaProductos = false;
                }
            }
        });
        // Hidden in every case, yet cargarparametros still sets its checked state and
        // registrarDatos still stores it as select_comisiones.
        this.switch_comisiones.setVisibility(View.GONE);
        // fechaActual must exist before cargarTasa runs, or its date comparison throws
        // NullPointerException and that rate is discarded.
        setearFechaActual();
        // Parameters run before cargarTasa so vendModiftasa is known when setearValorTasaConfig
        // decides whether txtTasa is editable.
        cargarparametros();
        obtenerListaProtocolos();
        // The adapter must be set before cargardataConfig, whose setSelection calls depend on
        // getCount being greater than zero.
        cargarSpinner();
        // The rate text set here is overwritten by cargarTasa's chain, which always ends in
        // setearValorTasaConfig.
        cargardataConfig();
        iniActionBar();
        cargarTasa();
        // Both this callback and the onBackPressed override lead to accionSalir, so Back returns
        // to MainActivity on either path.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                ConfigActivity.this.accionSalir();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_config, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Exit and Home open confirmation dialogs, Save writes at once, and the toolbar home arrow
        // leaves like Back.
        switch (item.getItemId()) {
            case R.id.action_exit:
                Logout();
                return true;
            case R.id.action_inicio:
                confirmIrMenu().show();
                return true;
            case R.id.action_save:
                Save();
                return true;
            case android.R.id.home:
                accionSalir();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void iniActionBar() {
        ActionBar ab = getSupportActionBar();
        // No action bar means no styling; the method returns quietly.
        if (ab == null) {
            return;
        }
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME);
        ab.setIcon(R.mipmap.ic_launcher);
        ab.setDisplayShowTitleEnabled(true);
        // The color resource is loaded as a drawable so it can serve as the bar background.
        Drawable getColorPrimari = getResources().getDrawable(R.color.colorPrimary);
        ab.setBackgroundDrawable(getColorPrimari);
    }

    public void cargardataConfig() {
        Cursor rowCount = null;
        Cursor row = null;
        SQLiteDatabase db = this.conn.getReadableDatabase();
        try {
            // Only the last value read is kept; it later picks update over insert in
            // registrarDatos.
            rowCount = db.rawQuery("SELECT COUNT(*) FROM configuracion", null);
            while (rowCount.moveToNext()) {
                this.dataExite = rowCount.getInt(0);
            }
            row = db.rawQuery("SELECT * FROM configuracion", null);
            while (row.moveToNext()) {
                String protocoloGuardado = row.getString(1);
                // Reads the current spinner item first; for a stored value other than "http" or
                // "https" this is the protocolo that remains.
                if (this.SpinnerProtocolo.getSelectedView() != null) {
                    this.protocolo = this.SpinnerProtocolo.getSelectedItem().toString();
                }
                // "http" maps to position 0 and "https" to position 1, so these positions must
                // hold those protocols in the list from ObtenerDatos.StringProtocolosConexion.
                if (protocoloGuardado.equals("http") && this.SpinnerProtocolo.getCount() > 0) {
                    this.SpinnerProtocolo.setSelection(0);
                    this.protocolo = protocoloGuardado;
                } else if (protocoloGuardado.equals("https") && this.SpinnerProtocolo.getCount() > 0) {
                    this.SpinnerProtocolo.setSelection(1);
                    this.protocolo = protocoloGuardado;
                } else {
                    this.SpinnerProtocolo.setSelection(0);
                }
                // Column positions are fixed: 2 and 3 are the external host and port, 4 and 5 the
                // local ones, 12 the rate, 15 the application path.
                this.campoDirecIPExt.setText(row.getString(2));
                this.campoPortExt.setText(String.valueOf(row.getInt(3)));
                this.campoDirecIPLoc.setText(row.getString(4));
                this.campoPortLoc.setText(String.valueOf(row.getInt(5)));
                // Commas from the formatted rate become dots before the text goes into txtTasa.
                String tasa = Formatos.FormatoMonedaTasaVE(row.getDouble(12), Formatos.cantDigitsTasa, Formatos.cantDigitsTasa).replace(",", ".");
                this.txtTasa.setText(tasa);
                this.campoDirApp.setText(row.getString(15));
                // Switches are only ever unchecked here; a stored 0 in column 7 or 1 in column 8
                // leaves the layout's default state.
                if (row.getInt(7) != 0) {
                    this.switch_dir.setChecked(false);
                }
                if (row.getInt(8) != 1) {
                    this.switch_SyncA.setChecked(false);
                }
                // Once a configuration exists the connection fields are read-only
                this.switch_dir.setEnabled(false);
                this.switch_SyncA.setEnabled(false);
                this.SpinnerProtocolo.setEnabled(false);
                this.SpinnerProtocolo.setFocusable(false);
                this.campoDirecIPExt.setEnabled(false);
                this.campoPortExt.setEnabled(false);
                this.campoDirecIPLoc.setEnabled(false);
                this.campoPortLoc.setEnabled(false);
                this.campoDirApp.setEnabled(false);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (SQLException e2) {
            Log.e(TAG, e2.getMessage());
            GuardaError.SaveErrores(this, "Error al cargar datos Config. " + e2.toString(), e2);
        } catch (Exception e3) {
            Log.e(TAG, e3.getMessage());
            GuardaError.SaveErrores(this, "Error al cargar datos Config. " + e3.toString(), e3);
        } finally {
            // Either cursor may be null if its query threw, hence the separate checks.
            if (rowCount != null) {
                rowCount.close();
            }
            if (row != null) {
                row.close();
            }
        }
    }

    public void cargarparametros() {
        Cursor row = null;
        SQLiteDatabase db = this.conn.getReadableDatabase();
        try {
            try {
                // Column 3 is idRemota and column 1 is activosino; each id sets its own controls,
                // and ids missing from the table leave the defaults.
                row = db.rawQuery("SELECT des_parametro,activosino,valor,idRemota FROM parametro WHERE idRemota = '1'  OR idRemota = '2'  OR idRemota = '22'  OR idRemota = '23' ", null);
                while (row.moveToNext()) {
                    if (row.getInt(3) == 1) {
                        if (row.getInt(1) == 1) {
                            // The GPS switch is locked whatever the value, so its state always
                            // reflects parameter 1.
                            this.switch_gps.setEnabled(false);
                            this.switch_gps.setChecked(true);
                        } else {
                            this.switch_gps.setEnabled(false);
                            this.switch_gps.setChecked(false);
                        }
                    }
                    if (row.getInt(3) == 2) {
                        if (row.getInt(1) == 1) {
                            this.switch_comisiones.setChecked(true);
                            this.switch_comisiones.setEnabled(false);
                        } else {
                            this.switch_comisiones.setChecked(false);
                            this.switch_comisiones.setEnabled(false);
                        }
                    }
                    // Parameter 22 gates the whole rate section and whether Save may write
                    // anything.
                    if (row.getInt(3) == 22) {
                        if (row.getInt(1) == 1) {
                            this.cfgTasa = true;
                            this.linearLayoutTasa.setVisibility(View.VISIBLE);
                        } else {
                            this.cfgTasa = false;
                            this.linearLayoutTasa.setVisibility(View.GONE);
                        }
                    }
                    // Enabling here can still be undone by setearValorTasaConfig, which runs later
                    // and also checks the HD expiry date.
                    if (row.getInt(3) == 23) {
                        if (row.getInt(1) == 1) {
                            this.vendModiftasa = true;
                            this.txtTasa.setEnabled(true);
                        } else {
                            this.txtTasa.setEnabled(false);
                            this.vendModiftasa = false;
                        }
                    }
                }
                // On success the cursor is closed here; each catch closes it too, and the outer
                // Throwable handler covers anything that escapes while still rethrowing it.
                if (row != null) {
                    row.close();
                }
            } catch (SQLiteException e3) {
                e3.printStackTrace();
                GuardaError.SaveErrores(this, "Error al cargar parámetros (" + TAG + "). " + e3.toString(), e3);
                if (row != null) {
                    row.close();
                }
            } catch (SQLException e) {
                Log.e(TAG, e.getMessage());
                GuardaError.SaveErrores(this, "Error al cargar parámetros (" + TAG + "). " + e.toString(), e);
                if (row != null) {
                    row.close();
                }
            } catch (Exception e2) {
                Log.e(TAG, e2.getMessage());
                GuardaError.SaveErrores(this, "Error al cargar parámetros (" + TAG + "). " + e2.toString(), e2);
                if (row != null) {
                    row.close();
                }
            }
        } catch (Throwable th) {
            if (row != null) {
                row.close();
            }
            throw th;
        }
    }

    public void Save() {
        // The rate is read before validation so registrarDatos writes the value shown at save
        // time.
        if (this.cfgTasa) {
            this.valorTasa = this.txtTasa.getCurrencyDouble();
            boolean datosCompletos = compruebaDatosRegConfig();
            // Example: an empty local port makes compruebaDatosRegConfig return false, so only the
            // toast appears and nothing is written.
            if (datosCompletos) {
                registrarDatos();
            } else {
                Toast.makeText(this, "Complete todos los campos", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Without parameter 22 nothing is written; MostarDemo shows a refusal and returns to
            // MainActivity after two seconds.
            MostarDemo();
        }
        // Runs on every branch, so the bulk-load preference is stored even when the configuration
        // itself is not.
        ObtenerDatos.saveValueActivoCargaMasivaP(getApplicationContext(), this.activaCargaMasivaProductos);
    }

    private void registrarDatos() {
        SQLiteDatabase db = this.conn.getWritableDatabase();
        boolean guardadoFallido = false;
        try {
            try {
                // setTransactionSuccessful is reached only if no exception is thrown.
                // endTransaction in the finally block then commits or rolls back. The toasts are
                // shown before that happens, and navigation in the finally block runs unless a
                // SQLiteException was caught.
                db.beginTransactionNonExclusive();
                // Called right after the transaction begins, so it may let another thread holding
                // a database lock run before any values are written.
                db.yieldIfContendedSafely();
                // The table keeps one configuration row, always keyed as 1.
                Integer idConfig = 1;
                ContentValues valores = new ContentValues();
                valores.put("id_config", idConfig);
                valores.put("protocolo", this.protocolo);
                valores.put("direccionip_ext", this.campoDirecIPExt.getText().toString());
                valores.put("port_ext", this.campoPortExt.getText().toString());
                valores.put("direccionip_loc", this.campoDirecIPLoc.getText().toString());
                valores.put("port_loc", this.campoPortLoc.getText().toString());
                valores.put("valor_tasa", this.valorTasa);
                // Each save also stamps the rate with the current date and time, which cargarTasa
                // later compares against today.
                valores.put("fecha_act_tasa", ObtenerDatos.obtenerFechaActual());
                valores.put("hora_act_tasa", ObtenerDatos.obtenerHoraActual());
                // A checked switch_dir selects the external address (stored as "0")
                if (this.switch_dir.isChecked()) {
                    valores.put("select_sync", "0");
                } else {
                    valores.put("select_sync", "1");
                }
                if (this.switch_SyncA.isChecked()) {
                    valores.put("active_sync_a", "1");
                } else {
                    valores.put("active_sync_a", "0");
                }
                if (this.switch_gps.isChecked()) {
                    valores.put("select_gps", "1");
                } else {
                    valores.put("select_gps", "0");
                }
                if (this.switch_comisiones.isChecked()) {
                    valores.put("select_comisiones", "1");
                } else {
                    valores.put("select_comisiones", "0");
                }
                // If dataExite was never set, intValue throws NullPointerException, which lands in
                // the generic catch; guardadoFallido stays false and navigation still happens.
                if (this.dataExite.intValue() != 0) {
                    // The update count is not checked, so the success toast appears even if no row
                    // matched id_config 1.
                    db.update("configuracion", valores, "id_config='" + idConfig + "'", null);
                    Toast.makeText(getApplicationContext(), "Se ha actualizado datos de sincronización", Toast.LENGTH_SHORT).show();
                } else {
                    // insert returns the new row id or -1 on failure; the success toast needs
                    // exactly 1, the id assigned here.
                    long idResult = db.insert("configuracion", "id_config", valores);
                    if (idResult == 1) {
                        Toast.makeText(getApplicationContext(), "Se ha guardado exitosamente la configuración", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Ha ocurrido un error al intentar guardar datos.", Toast.LENGTH_SHORT).show();
                    }
                }
                db.setTransactionSuccessful();
            } catch (SQLiteException e) {
                e.printStackTrace();
                guardadoFallido = true;
                GuardaError.SaveErrores(this, "Error al intentar guardar Config. " + e.toString(), e);
                Toast.makeText(getApplicationContext(), "Ha ocurrido un error al intentar guardar datos.", Toast.LENGTH_SHORT).show();
            } catch (SQLException e2) {
                Log.e(TAG, e2.getMessage());
                GuardaError.SaveErrores(this, "Error al intentar guardar Config. " + e2.toString(), e2);
            } catch (Exception e3) {
                Log.e(TAG, e3.getMessage());
                GuardaError.SaveErrores(this, "Error al intentar guardar Config. " + e3.toString(), e3);
            }
        } finally {
            db.endTransaction();
            // With cfgTasa true the screen leaves through actualizarMenu; otherwise, if nothing
            // failed, it goes to Menu after five seconds.
            if (this.cfgTasa && !guardadoFallido) {
                actualizarMenu();
            } else if (!guardadoFallido) {
                actualizaract();
            }
        }
    }

    /**
     * Copies the stored connection into datos for later use: the protocol, the host and port
     * picked by select_sync, and the database name from column 6.
     */
    public void cargardatossync() {
        Cursor rowCount = null;
        Cursor row = null;
        SQLiteDatabase db = this.conn.getReadableDatabase();
        try {
            rowCount = db.rawQuery("SELECT COUNT(*) FROM configuracion", null);
            while (rowCount.moveToNext()) {
                this.dataExite = rowCount.getInt(0);
            }
            row = db.rawQuery("SELECT * FROM configuracion", null);
            while (row.moveToNext()) {
                datos.setProtocolo(row.getString(1));
                // select_sync 0 uses the external address, otherwise the local one
                if (row.getInt(7) == 0) {
                    datos.setIP(row.getString(2));
                    datos.setPuerto(String.valueOf(row.getInt(3)));
                } else {
                    datos.setIP(row.getString(4));
                    datos.setPuerto(String.valueOf(row.getInt(5)));
                }
                datos.setBD(row.getString(6));
                Log.i(TAG, "Protocolo: " + datos.getProtocolo() + " IP: " + datos.getIP() + " Puerto: " + datos.getPuerto() + " BD: " + datos.getBD());
            }
        } catch (SQLiteException e) {
            // SQLiteException is caught before its superclass SQLException; this branch only
            // prints the trace.
            e.printStackTrace();
        } catch (SQLException e2) {
            Log.e(TAG, e2.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar cargardatossync (" + TAG + "). " + e2.toString(), e2);
        } catch (Exception e3) {
            Log.e(TAG, e3.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar cargardatossync (" + TAG + "). " + e3.toString(), e3);
        } finally {
            if (rowCount != null) {
                rowCount.close();
            }
            if (row != null) {
                row.close();
            }
        }
    }

    private void actualizaract() {
        // The Handler binds to the calling thread's looper, here the UI thread, so Menu runs on it
        // five seconds later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ConfigActivity.this.Menu();
            }
        }, 5000L);
    }

    private void actualizarMenu() {
        Handler handler = new Handler();
        // The toast is shown first, then two seconds later MainActivity is started without flags
        // and this activity finishes.
        Toast.makeText(this, "Se estan guardando los cambios.", Toast.LENGTH_SHORT).show();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(ConfigActivity.this, MainActivity.class);
                ConfigActivity.this.startActivity(i);
                ConfigActivity.this.finish();
            }
        }, 2000L);
    }

    private void MostarDemo() {
        Handler handler = new Handler();
        // Same delayed return as actualizarMenu, with a refusal message instead of a saving
        // message.
        Toast.makeText(this, "No esta permitido modificar estos parámetros.", Toast.LENGTH_SHORT).show();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(ConfigActivity.this, MainActivity.class);
                ConfigActivity.this.startActivity(i);
                ConfigActivity.this.finish();
            }
        }, 2000L);
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP with FLAG_ACTIVITY_SINGLE_TOP brings an existing MainActivity forward
     * and clears the activities above it.
     */
    public void Menu() {
        Intent i = new Intent(getBaseContext(), MainActivity.class);
        startActivity(i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }

    /**
     * Opens GPSActivity with the same clear-top and single-top flags as Menu, then finishes this
     * activity.
     */
    public void GPS() {
        Intent i = new Intent(getBaseContext(), GPSActivity.class);
        startActivity(i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }

    public void Logout() {
        // Logout is never immediate; the user must confirm in the dialog.
        confirmExit().show();
    }

    @Override
    public void onBackPressed() {
        accionSalir();
    }

    private Dialog confirmExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.confirm_exit)).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The logout event is recorded before leaving, using the user module and sign-out
                // status codes from ObtenerDatos.
                GenerarEvento.Evento(ConfigActivity.this, "00000", ObtenerDatos.COD_MUDULO_USUARIOS[0], ObtenerDatos.COD_ESTATUS_SALIRSESION, "El usuario ha cerrado sesión en el APP", ObtenerDatos.COD_ESTADO_NO_MODIFICADO);
                // Clear-top brings an existing LoginActivity forward and drops the activities
                // above it.
                ConfigActivity.this.startActivity(new Intent(ConfigActivity.this.getBaseContext(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                ConfigActivity.this.finish();
            }
        }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        return builder.create();
    }

    private void obtenerListaProtocolos() {
        this.listaProtocolos = new ArrayList<>();
        // Spinner positions follow this array's order, and both the adapter list and the index
        // lookup in the listener depend on it.
        this.obtenerProtocolos = ObtenerDatos.StringProtocolosConexion();
        this.listaProtocolos.addAll(Arrays.asList(this.obtenerProtocolos));
    }

    private void cargarSpinner() {
        // The adapter wraps listaProtocolos, so the spinner items appear in the same order as
        // obtenerProtocolos.
        ArrayAdapter<String> spinnerProtocoloAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, this.listaProtocolos);
        this.SpinnerProtocolo.setAdapter(spinnerProtocoloAdapter);
        this.SpinnerProtocolo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int posicion, long id) {
                // Position 0 leaves protocolo unchanged. Any other position p takes
                // obtenerProtocolos[p]. compruebaDatosRegConfig later replaces protocolo with
                // the text of the selected item whenever a selected view exists.
                if (posicion != 0) {
                    ConfigActivity.this.protocolo = ConfigActivity.this.obtenerProtocolos[posicion];
                    // The toast appears only for positions above 0, matching the assignment above.
                    Toast.makeText(ConfigActivity.this, "Has seleccionado " + ConfigActivity.this.obtenerProtocolos[posicion], Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    public boolean compruebaDatosRegConfig() {
        try {
            // The spinner's current text replaces whatever protocolo held, so the saved value is
            // always the visible one when a view is selected.
            if (this.SpinnerProtocolo.getSelectedView() != null) {
                this.protocolo = this.SpinnerProtocolo.getSelectedItem().toString();
            }
            // All six fields must be non-empty, including the application path; an empty protocolo
            // also fails.
            if (this.protocolo.equals("") || this.campoDirecIPExt.getText().toString().equals("") || this.campoPortExt.getText().toString().equals("") || this.campoDirApp.getText().toString().equals("") || this.campoDirecIPLoc.getText().toString().equals("") || this.campoPortLoc.getText().toString().equals("")) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean cargarTasa() {
        Cursor row = null;
        SQLiteDatabase db = this.conn.getReadableDatabase();
        try {
            try {
                // Only the row with the lowest id_config is read; an empty table leaves valor_tasa
                // at 0.
                row = db.rawQuery("SELECT valor_tasa, fecha_act_tasa, hora_act_tasa FROM configuracion ORDER BY id_config LIMIT 1", null);
                while (row.moveToNext()) {
                    double valor_tasa = row.getDouble(0);
                    String fecha_act = row.getString(1);
                    String hora_act = row.getString(2);
                    // A rate of 0 or less is ignored, so the fields keep their defaults.
                    if (valor_tasa > 0.0d) {
                        Date fechaTasaLocal = this.sdf.parse(fecha_act);
                        // Example: a rate saved yesterday is dropped (valor_tasa 0, empty date and
                        // time); one saved today or with a future date is kept.
                        if (this.fechaActual.after(fechaTasaLocal)) {
                            Log.d(TAG, "Fecha actual mayor");
                            this.valor_tasa = 0.0d;
                            this.fecha_actualizacion_tasa = "";
                            this.hora_actualizacion_tasa = "";
                        } else if (this.fechaActual.before(fechaTasaLocal)) {
                            Log.d(TAG, "Fecha tasa mayor");
                            this.valor_tasa = valor_tasa;
                            this.fecha_actualizacion_tasa = fecha_act;
                            this.hora_actualizacion_tasa = hora_act;
                        } else {
                            Log.d(TAG, "Fecha tasa igual");
                            this.valor_tasa = valor_tasa;
                            this.fecha_actualizacion_tasa = fecha_act;
                            this.hora_actualizacion_tasa = hora_act;
                        }
                    }
                }
                return true;
            } catch (ParseException p) {
                p.printStackTrace();
                GuardaError.SaveErrores(this, "Error al intentar cargarTasa (" + TAG + "). " + p.toString(), p);
                return false;
            } catch (NullPointerException n) {
                n.printStackTrace();
                GuardaError.SaveErrores(this, "Error al intentar cargarTasa (" + TAG + "). " + n.toString(), n);
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                GuardaError.SaveErrores(this, "Error al intentar cargarTasa (" + TAG + "). " + e.toString(), e);
                return false;
            }
        } finally {
            if (row != null) {
                row.close();
            }
            // Runs even after an exception, so the HD rate is always checked and
            // setearValorTasaConfig always runs at the end of the chain.
            cargarTasaHD();
        }
    }

    private boolean cargarTasaHD() {
        Cursor row = null;
        SQLiteDatabase db = this.conn.getReadableDatabase();
        try {
            try {
                // Reads only the first tasa_hd row by idRemota; when valor_tasa_hd is positive,
                // valor_tasa_hd and fechaExpTasaHD are set before any comparison.
                row = db.rawQuery("SELECT valor_tasa, fecha_act, hora_act, fecha_exp FROM tasa_hd ORDER BY idRemota LIMIT 1", null);
                while (row.moveToNext()) {
                    double valor_tasa_hd = row.getDouble(0);
                    String fecha_act_hd = row.getString(1);
                    String hora_act_hd = row.getString(2);
                    String fecha_exp_hd = row.getString(3);
                    if (valor_tasa_hd > 0.0d) {
                        this.valor_tasa_hd = valor_tasa_hd;
                        Date fechaTasaHD = this.sdf.parse(fecha_act_hd);
                        this.fechaExpTasaHD = this.sdf.parse(fecha_exp_hd);
                        // Today is parsed again here instead of using fechaActual, so this method
                        // does not depend on setearFechaActual having succeeded.
                        Date fechaActualHD = this.sdf.parse(ObtenerDatos.obtenerFechaActual());
                        // If the HD update date is past, the HD rate replaces valor_tasa only
                        // while today is on or before the expiry date; otherwise valor_tasa keeps
                        // what cargarTasa left.
                        if (fechaActualHD.after(fechaTasaHD)) {
                            Log.d(TAG, "Fecha actualizacion de tasa VENCIDA");
                            if (fechaActualHD.before(this.fechaExpTasaHD) || fechaActualHD.equals(this.fechaExpTasaHD)) {
                                Log.d(TAG, "Fecha expiración de tasa HD VIGENTE");
                                this.valor_tasa = valor_tasa_hd;
                                this.fecha_actualizacion_tasa = fecha_act_hd;
                                this.hora_actualizacion_tasa = hora_act_hd;
                            } else {
                                Log.d(TAG, "Fecha expiración de tasa HD VENCIDA");
                            }
                        } else if (fechaActualHD.before(fechaTasaHD) || fechaActualHD.equals(fechaTasaHD)) {
                            Log.d(TAG, "Fecha actualizacion de tasa VIGENTE o IGUAL a la fecha actual");
                            if (fechaActualHD.before(this.fechaExpTasaHD) || fechaActualHD.equals(fechaTasaHD)) {
                                this.valor_tasa = valor_tasa_hd;
                                this.fecha_actualizacion_tasa = fecha_act_hd;
                                this.hora_actualizacion_tasa = hora_act_hd;
                                // The following comparisons of update date and expiry only write
                                // log lines; they do not change any value.
                                Date fechaTasaLocal = this.sdf.parse(fecha_act_hd);
                                if (fechaTasaLocal.before(this.fechaExpTasaHD)) {
                                    Log.d(TAG, "Fecha tasa local mayor a la fecha de tasa HD");
                                } else if (fechaTasaLocal.after(this.fechaExpTasaHD)) {
                                    Log.d(TAG, "Fecha tasa local menor a la fecha de tasa HD");
                                } else if (fechaTasaLocal.equals(this.fechaExpTasaHD)) {
                                    Log.d(TAG, "Fecha tasa HD igual a la fecha de tasa local");
                                } else {
                                    Log.d(TAG, "Error al calcular fecha");
                                }
                            } else {
                                Log.d(TAG, "Fecha expiración de tasa HD VENCIDA");
                            }
                        } else {
                            Log.d(TAG, "Error al intentar validar fechas");
                        }
                    }
                }
                return true;
            } catch (ParseException p) {
                p.printStackTrace();
                GuardaError.SaveErrores(this, "Error al intentar cargarTasa HD (" + TAG + "). " + p.toString(), p);
                return false;
            } catch (NullPointerException n) {
                n.printStackTrace();
                GuardaError.SaveErrores(this, "Error al intentar cargarTasa HD (" + TAG + "). " + n.toString(), n);
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                GuardaError.SaveErrores(this, "Error al intentar cargarTasa HD (" + TAG + "). " + e.toString(), e);
                return false;
            }
        } finally {
            if (row != null) {
                row.close();
            }
            // Runs after every outcome of this method, so txtTasa always gets a final text and
            // enabled state.
            setearValorTasaConfig();
        }
    }

    private void setearValorTasaConfig() {
        boolean mostrar;
        // A non-positive valor_tasa falls back to valor_tasa_hd, which is 0.0 when tasa_hd had no
        // positive rate.
        if (this.valor_tasa <= 0.0d) {
            String tasa_formateada = Formatos.FormatoMonedaTasaVE(this.valor_tasa_hd, Formatos.cantDigitsTasa, Formatos.cantDigitsTasa);
            this.txtTasa.setText(tasa_formateada);
        } else {
            String tasa_formateada2 = Formatos.FormatoMonedaTasaVE(this.valor_tasa, Formatos.cantDigitsTasa, Formatos.cantDigitsTasa);
            this.txtTasa.setText(tasa_formateada2);
        }
        // Editing is allowed only once the HD expiry has passed, or when no expiry was loaded;
        // example: an expiry of today gives after()==false, so the field stays locked.
        if (Objects.nonNull(this.fechaExpTasaHD)) {
            mostrar = this.fechaActual.after(this.fechaExpTasaHD);
        } else {
            mostrar = true;
        }
        // Both conditions must hold: parameter 23 (vendModiftasa) and the expiry check, so this
        // overrides what cargarparametros set.
        if (this.vendModiftasa && mostrar) {
            this.txtTasa.setEnabled(true);
        } else {
            this.txtTasa.setEnabled(false);
        }
    }

    private void accionSalir() {
        // Back and the home arrow use the same clear-top, single-top return to MainActivity as
        // Menu.
        Intent i = new Intent(getBaseContext(), MainActivity.class);
        startActivity(i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }

    private void setearFechaActual() {
        try {
            // On failure fechaActual stays null; cargarTasa then drops its rate through the
            // NullPointerException catch.
            this.fechaActual = this.sdf.parse(ObtenerDatos.obtenerFechaActual());
        } catch (Exception e) {
            e.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar setear fecha actual. (setearFechaActual). " + e.getMessage(), e);
        }
    }

    private Dialog confirmIrMenu() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.confirm_menu)).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming returns to MainActivity without saving; "No" keeps the user on this
                // screen.
                ConfigActivity.this.Menu();
            }
        }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        return builder.create();
    }
}
