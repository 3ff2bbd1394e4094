/*
 * Shows a filter screen where the user picks a date range and a client, then opens one of four
 * query screens with those filters. The "Pantalla" extra received at start decides the header
 * text, which extra panels show, which query screen `Consultar` opens and where back navigation
 * returns. Dates are shown in `Formatos.FormatFechaUser` and converted to
 * `Formatos.FormatFechaSQL` before being passed on. A client is picked either through the spinner
 * filled from the local `cliente` table or through `ConsultClientActivity`, whose result lands in
 * `onActivityResult`. The sync menu action reads the `configuracion` table into `datos` before
 * starting `SyncAdapter`.
 */
package com.talnono;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentResolver;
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

import com.talnono.datostemp.datos;
import com.talnono.entidades.EstadoFacturasVenc;
import com.talnono.entidades.Usuario;
import com.talnono.provider.ContractoFM;
import com.talnono.provider.DatabaseHelper;
import com.talnono.sync.SyncAdapter;
import com.talnono.utilidades.Formatos;
import com.talnono.utilidades.GenerarEvento;
import com.talnono.utilidades.GuardaError;
import com.talnono.utilidades.ObtenerDatos;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class FiltroDRegPagoActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Used as the log tag and as the "Pantalla" value sent to the client picker, so it must stay
     * equal to the class name that screen expects.
     */
    private static final String TAG = "FiltroDRegPagoActivity";
    DatabaseHelper conn;
    private EditText txtFechaDesde, txtFechaHasta;
    ContentResolver resolver;
    FloatingActionButton fab, fab2;
    private DatePickerDialog desdeDatePickerDialog, hastaDatePickerDialog;
    private SimpleDateFormat FormatFecha;
    private Button BtnConsultar;
    /**
     * Holds the row count of `configuracion` after `cargardatossync`. Sync only starts when it is
     * above zero. If the query fails, the previous value is kept, starting at 1.
     */
    int dataExite = 1;
    int activeSync;
    /**
     * Key of the calling screen, read in `cargarData2`. It is set to `pantallaDefault` when
     * absent, and it selects titles, query targets and the exit route.
     */
    String Pantalla = "";
    String pantallaDefault = "Default";
    String PantallaPagos2 = "ConsultaRegPagoOtrosActivity";
    String fechaDesde, fechaHasta;

    //Datos del usuario ProfitPlus que se logueo
    String IDProfit_login_user = "";

    ArrayList<EstadoFacturasVenc> estadolist;
    ArrayList<String> listaEstado;
    Spinner SpinnerEstado;
    String CodCliente, DescripcionCliente;

    //Nueva operatividad de seleccion de Cliente
    boolean cfg_seleccion_cliente_new = true;

    //Boton de Nueva Seleccion de Cliente
    TextView btnSClient, DescripcionCabecera;
    TextView campoNombre;

    //Botones para borrar campo
    ImageView clearFecha1, clearFecha2;

    /**
     * Request code sent with the client picker and matched again in `onActivityResult`.
     */
    int LAUNCH_SECOND_ACTIVITY = 0;
    LinearLayout linearLayoutRegistrar, linearLayoutSpinnerCliente;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filtro_dreg_pago);
        conn = DatabaseHelper.getInstance(this, "fuerzam.db",
                null, 27);

        // Views must be bound before `cargarData2`, which writes into the date fields and may hide
        // the client panel.
        findViewsById();

        resolver = getContentResolver();

        //Actualizamos la preferencia de ejecutar o no el proceso de generacion de invetario suspend sync
        ObtenerDatos.saveValueStatusModoGeneracionSuspendSyncPreference(this, false);
        // Runs before the header branch below, so that `Pantalla` is already resolved. For
        // `PantallaPagos2`, the branch shows the client panel again, even if `cargarData2` hid it.
        cargarData2();

        DescripcionCabecera = findViewById(R.id.txt_lbl_descripcion);
        if (Pantalla.equals(pantallaDefault)) {
            DescripcionCabecera.setText("Registros de Pagos");
        } else if (Pantalla.equals(PantallaPagos2)) {
            DescripcionCabecera.setText("Registro de Recibos");
            setTitle("Registro de Recibos");
            linearLayoutSpinnerCliente.setVisibility(View.VISIBLE);
        } else if (Pantalla.equals("RegistrarResenaFotoActivity")) {
            DescripcionCabecera.setText("Registro Reseña Fotográfica");
            setTitle("Registro Reseña Fotográfica");
            linearLayoutRegistrar.setVisibility(View.VISIBLE);
        } else {
            DescripcionCabecera.setText("Registro de Visitas");
            setTitle("Registro de Visitas");
            linearLayoutRegistrar.setVisibility(View.VISIBLE);
        }

        // Must be set before any date picker callback can fire, because both listeners format with
        // it.
        FormatFecha = new SimpleDateFormat(Formatos.FormatFechaUser, Locale.US);

        iniActionBar();
        setDateTimeField();
        // `cargarMPago` builds `listaEstado` in its finally block, so it must run before
        // `cargarSpinner` hands that list to the adapter.
        cargarMPago();
        cargarSpinner();

        // Clears leftover temporary image rows and the last saved photo-review code each time the
        // screen opens.
        vaciardata();

        //En lugar de onBackPressed() utilizar
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                accionSalir();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflar el menú; esto agrega elementos a la barra de acción si está presente.
        getMenuInflater().inflate(R.menu.main_consulta, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Controlar los clics de elementos de la barra de acciones aquí.
        int id = item.getItemId();

        // Checked before the switch so the go-home action first closes any progress dialog and
        // then asks for confirmation before leaving.
        if (id == R.id.action_inicio) {
            DialogUtils.cerrarProgressDialog(this);
            confirmIrMenu().show();
            return true;
        }

        switch (item.getItemId()){
            case R.id.action_exit:
                Logout();
                return true;
            case R.id.action_sync_a:
                // Refreshes `dataExite` and the connection settings in `datos` just before
                // deciding whether sync can run.
                cargardatossync();
                if (dataExite <= 0) {
                    Toast.makeText(this, "Configure para sincronizar", Toast.LENGTH_SHORT).show();
                } else {
                    Syncronizar();
                }
                return true;
            case android.R.id.home:
                DialogUtils.cerrarProgressDialog(this);
                accionSalir();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Reads `configuracion` three times. The first query gives the row count (0 on an empty table,
     * since COUNT always returns one row). The second gives `active_sync_a`. The third copies
     * connection fields into `datos`. With several rows, the last row read wins in each loop.
     * Every cursor is closed in finally, even when a query throws.
     */
    public void cargardatossync() {
        Cursor c = null;
        Cursor c1 = null;
        Cursor c2 = null;
        SQLiteDatabase db = conn.getReadableDatabase();
        try {
            c = db.rawQuery("SELECT COUNT(*) FROM configuracion", null);
            while (c.moveToNext()) {
                dataExite = c.getInt(0);
            }
            c1 = db.rawQuery("SELECT active_sync_a FROM configuracion", null);
            while (c1.moveToNext()) {
                activeSync = c1.getInt(0);
            }
            c2 = db.rawQuery("SELECT * FROM configuracion", null);
            while (c2.moveToNext()) {
                datos.setProtocolo(c2.getString(1));
                // Column 7 picks which address pair is used: 0 takes columns 2 and 3, and any
                // other value takes columns 4 and 5. The port is stored as text via
                // `String.valueOf`.
                if (c2.getInt(7) == 0){
                    datos.setIP(c2.getString(2));
                    datos.setPuerto(String.valueOf(c2.getInt(3)));
                }else {
                    datos.setIP(c2.getString(4));
                    datos.setPuerto(String.valueOf(c2.getInt(5)));
                }
                datos.setBD(c2.getString(6));
                datos.setCodUsuario(c2.getString(9));
                Log.i(TAG, "Protocolo: " + datos.getProtocolo() + " IP: " + datos.getIP() + " Puerto: " + datos.getPuerto() + " BD: " + datos.getBD());
            }
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } catch (SQLException ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(this, "Error al cargardatossync (" + TAG + "). " + ex.toString(), ex);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(this, "Error al cargardatossync (" + TAG + "). " + ex.toString(), ex);
        } finally {
            if (c != null) {
                c.close();
            }
            if (c1 != null) {
                c1.close();
            }
            if (c2 != null) {
                c2.close();
            }
        }
    }

    /**
     * Marks every table for sync in `datos`, then calls `sincronizarAhora` twice: first with true,
     * then with false 3000 ms later on the main thread's handler.
     */
    public void Syncronizar() {
        datos.setIniciarSync("all");
        SyncAdapter.sincronizarAhora(this, true, 0, false);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SyncAdapter.sincronizarAhora(FiltroDRegPagoActivity.this, false, 0, false );
            }
        }, 3000);
    }

    /**
     * With CLEAR_TOP and SINGLE_TOP, an existing `MainActivity` in the task is brought forward and
     * the activities above it are removed. This screen also finishes.
     */
    public void Menu() {
        Intent intent = new Intent(getBaseContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    public void Logout() {
        confirmExit().show();
    }

    /**
     * On "yes", closes the progress dialog, records a session-exit event, returns to
     * `LoginActivity` with the stack cleared above it, and finishes. On "no", the dialog just
     * closes.
     */
    private Dialog confirmExit() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(getString(R.string.confirm_exit))
                .setPositiveButton(R.string.yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                DialogUtils.cerrarProgressDialog(FiltroDRegPagoActivity.this);
                                //Registramos el evento de cerrar sesion del usuario
                                GenerarEvento.Evento(FiltroDRegPagoActivity.this, "00000", ObtenerDatos.COD_MUDULO_USUARIOS[0], ObtenerDatos.COD_ESTATUS_SALIRSESION, "El usuario ha cerrado sesión en el APP", ObtenerDatos.COD_ESTADO_NO_MODIFICADO);
                                startActivity(new Intent(getBaseContext(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                                finish();
                            }
                        }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //no action
                    }
                });
        return alertDialogBuilder.create();
    }

    private void iniActionBar() {
        //cambiar titulo del actionbar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.color.colorPrimary));
        }
    }

    /**
     * Both date fields use `TYPE_NULL`, so no keyboard opens. Their text changes only through the
     * date pickers or the clear icons.
     */
    private void findViewsById() {
        txtFechaDesde = findViewById(R.id.txtFechaDesde);
        txtFechaDesde.setInputType(InputType.TYPE_NULL);
        txtFechaDesde.requestFocus();

        txtFechaHasta = findViewById(R.id.txtFechaHasta);
        txtFechaHasta.setInputType(InputType.TYPE_NULL);

        fab = findViewById(R.id.fab);
        fab2 = findViewById(R.id.fab2);

        SpinnerEstado = (Spinner) findViewById(R.id.spinner_estado);

        linearLayoutRegistrar = findViewById(R.id.linearLayoutFab2);
        // The register button panel starts hidden. `onCreate` shows it only for the photo-review
        // and visit screens.
        linearLayoutRegistrar.setVisibility(View.GONE);

        DescripcionCabecera = findViewById(R.id.txt_lbl_descripcion);

        linearLayoutSpinnerCliente = findViewById(R.id.linearLayoutSpinnerCliente);

        // The flag is true as initialised, so the spinner is hidden and clients are picked through
        // `btnSClient` and `ConsultClientActivity`.
        if (cfg_seleccion_cliente_new) {
            SpinnerEstado.setVisibility(View.GONE);
        }

        btnSClient = (TextView) findViewById(R.id.btn_client);
        btnSClient.setOnClickListener(this);
        campoNombre = (TextView) findViewById(R.id.text_client);

        clearFecha1 = (ImageView) findViewById(R.id.clearFecha1);
        clearFecha2 = (ImageView) findViewById(R.id.clearFecha2);

        // The clear icons empty a field. `Consultar` then treats that side of the range as
        // unbounded and sends "".
        clearFecha1.setOnClickListener(view -> txtFechaDesde.setText(""));
        clearFecha2.setOnClickListener(view -> txtFechaHasta.setText(""));
    }

    /**
     * Routes clicks on both date fields and both floating buttons to `onClick`. Each picker is
     * built once and opens on today's date.
     */
    private void setDateTimeField() {
        txtFechaDesde.setOnClickListener(this);
        txtFechaHasta.setOnClickListener(this);
        fab.setOnClickListener(this);
        fab2.setOnClickListener(this);

        Calendar newCalendar = Calendar.getInstance();

        //configuramos desdeDatePickerDialog
        desdeDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            // `monthOfYear` is zero-based, as is `Calendar`'s month. For example, picking 5 March
            // gives (2024, 2, 5), which is formatted with `FormatFecha` into the user pattern.
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                txtFechaDesde.setText(FormatFecha.format(newDate.getTime()));
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        //configuramos hastaDatePickerDialog
        hastaDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                txtFechaHasta.setText(FormatFecha.format(newDate.getTime()));
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    private void cargarMPago() {
        Cursor cursorMPago = null;

        //Obtenemos los datos del usuario Profit logueado
        IDProfit_login_user = ObtenerDatos.getValueIDProfitLoginUserPreference(this);

        SQLiteDatabase db = conn.getReadableDatabase();
        try {
            EstadoFacturasVenc miMPago;
            estadolist = new ArrayList<>();
            cursorMPago = db.rawQuery("SELECT idRemota,descripcion,rif FROM cliente WHERE cod_profit_user = ? ORDER BY descripcion", new String[]{String.valueOf(IDProfit_login_user)});
            while (cursorMPago.moveToNext()) {
                miMPago = new EstadoFacturasVenc();
                miMPago.setcodCliente(cursorMPago.getString(0));
                miMPago.setDescripcion(cursorMPago.getString(1));
                miMPago.setrif(cursorMPago.getString(2));
                estadolist.add(miMPago);
            }
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } catch (SQLException ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar consultar Cliente (" + TAG + "). " + ex.toString(), ex);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar consultar Cliente (" + TAG + "). " + ex.toString(), ex);
        } finally {
            // Placed in finally so `listaEstado` exists for `cargarSpinner` whether or not the
            // query succeeded.
            obtenerLista();
            if (cursorMPago != null) {
                cursorMPago.close();
            }
        }
    }

    private void obtenerLista() {
        listaEstado = new ArrayList<String>();
        listaEstado.add("Todos");

        for (int i = 0; i < estadolist.size(); i++) {
            listaEstado.add(estadolist.get(i).getDescripcion() + " ");
        }
    }

    @Override
    public void onClick(View view) {
        // Views are compared by reference. `fab2` opens the photo-review register only when
        // `Pantalla` is "RegistrarResenaFotoActivity", and the visit register otherwise.
        if (view == txtFechaDesde) {
            desdeDatePickerDialog.show();
        } else if (view == txtFechaHasta) {
            hastaDatePickerDialog.show();
        } else if (view == fab) {
            Consultar();
        } else if (view == fab2) {
            if (Pantalla.equals("RegistrarResenaFotoActivity")) {
                cargarPantallaRegistroRFotografica();
            } else cargarPantallaRegistroVisita();
        } else  if (view == btnSClient) {
            SeleccionarCliente();
        }
    }

    /**
     * Converts any non-empty date from the user format to the SQL format. It then picks the target
     * screen from `Pantalla` and passes fechaDesde, fechahasta, cod_cliente and cliente in a
     * bundle before finishing. A conversion failure is caught below, and the screen stays open.
     */
    private void Consultar() {
        Intent i;
        Bundle bundle;
        String fechaDesde, fechaHasta;

        try{
            fechaDesde = "";
            fechaHasta = "";

            String FechaDesde = txtFechaDesde.getText().toString();
            String FechaHasta = txtFechaHasta.getText().toString();

            //Convertimos las fechas ingresadas al formato SQL
            if (!FechaDesde.equals("")){
                FechaDesde = Formatos.formatoFecha(this, FechaDesde, Formatos.FormatFechaUser, Formatos.FormatFechaSQL);
                fechaDesde = FechaDesde;
            }

            if (!FechaHasta.equals("")){
                FechaHasta = Formatos.formatoFecha(this, FechaHasta, Formatos.FormatFechaUser, Formatos.FormatFechaSQL);
                fechaHasta = FechaHasta;
            }
            // The view fields are bound in `onCreate`, so this branch depends on `CodCliente`.
            // With a chosen client, its code and name are passed as they stand.
            if (txtFechaDesde != null && txtFechaHasta != null && CodCliente != null) {
                // The target mapping is: `pantallaDefault` opens `ConsultaRegPagoActivity`,
                // `PantallaPagos2` opens `ConsultaRecibosCobranzaActivity`, the photo-review key
                // opens `ConsultaRegRFotoActivity`, and anything else opens
                // `ConsultaRegVisitaActivity`.
                if (Pantalla.equals(pantallaDefault)) {
                    i = new Intent(this, ConsultaRegPagoActivity.class);
                } else if (Pantalla.equals(PantallaPagos2)) {
                    i = new Intent(this, ConsultaRecibosCobranzaActivity.class);
                }else if (Pantalla.equals("RegistrarResenaFotoActivity")) {
                    i = new Intent(this, ConsultaRegRFotoActivity.class);
                } else i = new Intent(this, ConsultaRegVisitaActivity.class);

                bundle = new Bundle();
                bundle.putString("fechaDesde", fechaDesde);
                bundle.putString("fechahasta", fechaHasta);
                bundle.putString("cod_cliente", CodCliente);
                bundle.putString("cliente", DescripcionCliente);

                i.putExtras(bundle);
                startActivity(i);
                finish();
            }else{
                if (CodCliente == null) {
                    DescripcionCliente = "Todos";
                    if (Pantalla.equals(pantallaDefault)) {
                        i = new Intent(this, ConsultaRegPagoActivity.class);
                    } else if (Pantalla.equals(PantallaPagos2)) {
                        i = new Intent(this, ConsultaRecibosCobranzaActivity.class);
                    }else if (Pantalla.equals("RegistrarResenaFotoActivity")) {
                        i = new Intent(this, ConsultaRegRFotoActivity.class);
                    } else i = new Intent(this, ConsultaRegVisitaActivity.class);

                    bundle = new Bundle();
                    bundle.putString("fechaDesde", fechaDesde);
                    bundle.putString("fechahasta", fechaHasta);
                    bundle.putString("cod_cliente", "0");
                    bundle.putString("cliente", DescripcionCliente);

                    i.putExtras(bundle);
                    startActivity(i);
                    finish();
                } else {
                    if(txtFechaDesde == null) {
                        Toast.makeText(this, "Seleccione un fecha desde válida", Toast.LENGTH_SHORT).show();
                    }else if(txtFechaHasta == null) {
                        Toast.makeText(this, "Seleccione un fecha hasta válida", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            ex.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar Consultar (" + TAG + "). " + ex.toString(), ex);
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses go to `accionSalir`, the same as the dispatcher callback registered in
        // `onCreate`.
        accionSalir();
    }

    /**
     * Reads the launch extras. A missing, null or empty "Pantalla" falls back to
     * `pantallaDefault`. When both client code and name arrive, the client panel is hidden.
     * Incoming dates are in SQL format and are shown in user format. Errors are logged and saved,
     * and the fields keep whatever was set before the failure.
     */
    private void cargarData2() {
        try {
            //Rescatamos los datos enviados
            Bundle datos = this.getIntent().getExtras();

            //Si enviaron datos
            if (datos != null) {
                //Rescatamos los datos se seleccion
                Pantalla = datos.getString("Pantalla");
                //Si no enviaron la pantalla usamos la de defecto
                if (Pantalla == null || Pantalla.isEmpty() || Pantalla.equals("")) {
                    Pantalla = pantallaDefault;
                }

                CodCliente = datos.getString("cod_cliente");
                DescripcionCliente = datos.getString("cliente");

                if (CodCliente != null && DescripcionCliente != null) {
                    linearLayoutSpinnerCliente.setVisibility(View.GONE);
                }

                fechaDesde = datos.getString("fechaDesde");
                // Read under the key "fechaHasta", while `Consultar` writes "fechahasta". Either
                // one is used only when present and non-empty.
                fechaHasta = datos.getString("fechaHasta");

                if (fechaDesde != null && !fechaDesde.isEmpty()) {
                    //formateamos la fecha para mostrar al usuario
                    txtFechaDesde.setText(Formatos.formatoFecha(this, fechaDesde, Formatos.FormatFechaSQL, Formatos.FormatFechaUser));
                }

                if (fechaHasta != null && !fechaHasta.isEmpty()) {
                    //formateamos la fecha para mostrar al usuario
                    txtFechaHasta.setText(Formatos.formatoFecha(this, fechaHasta, Formatos.FormatFechaSQL, Formatos.FormatFechaUser));
                }

            } else {
                Pantalla = pantallaDefault;
            }
        } catch (NullPointerException ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar cargar datos Iniciales enviados (" + TAG + "). " + ex.toString(), ex);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar cargar datos Iniciales enviados (" + TAG + "). " + ex.toString(), ex);
        }
    }

    private void cargarPantallaRegistroVisita() {
        Intent registrarpago = new Intent(getApplicationContext(), RegistrarVisitaActivity.class);
        startActivity(registrarpago);
        finish();
    }

    private void cargarSpinner() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, listaEstado);
        SpinnerEstado.setAdapter(adapter);

        SpinnerEstado.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (position != 0) {
                    //Obtenemos el cliente;
                    CodCliente = estadolist.get(position - 1).getcodCliente();
                    DescripcionCliente = estadolist.get(position - 1).getDescripcion();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Tells the picker which screen called it, through "Pantalla", and waits for the chosen client
     * in `onActivityResult`.
     */
    private void SeleccionarCliente() {
        // Create an Intent to start the second activity
        Intent clientes = new Intent(this, ConsultClientActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("Pantalla", TAG);
        clientes.putExtras(bundle);
        startActivityForResult(clientes, LAUNCH_SECOND_ACTIVITY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        try {
            //Resultado desde la pantalla de seleccion de cliente
            if (requestCode == LAUNCH_SECOND_ACTIVITY) {
                if (resultCode == RESULT_OK) {
                    if (intent != null) {
                        cargarcliente(intent);
                    } else vaciaDataClienteSelect();
                }

                if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(this, "Error ", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a serialized `Usuario` under "usuario" and copies its id and name into the filter and
     * the label. If the extra is absent, the resulting NullPointerException is caught, logged and
     * saved, and the previous selection stays. Without any extras, the selection is reset.
     */
    private void cargarcliente(Intent intent) {
        try {
            Bundle datos;
            if (intent != null) {
                datos = intent.getExtras();
            } else datos = this.getIntent().getExtras();

            if (datos != null) {
                //Rescatamos los datos se seleccion
                Usuario usuario = (Usuario) datos.getSerializable("usuario");
                CodCliente = usuario.getId().toString();
                DescripcionCliente = usuario.getNombre().toString();

                campoNombre.setText(usuario.getNombre().toString());
            } else vaciaDataClienteSelect();
        } catch (NullPointerException ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(getApplicationContext(), "Error al cargar datos INICIALES (" + TAG + "). " + ex.getMessage(), ex);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(getApplicationContext(), "Error al cargar datos INICIALES (" + TAG + "). " + ex.getMessage(), ex);
        }
    }

    /**
     * Returns the filter to all clients. `Consultar` then sends cod_cliente "0".
     */
    private void vaciaDataClienteSelect() {
        CodCliente = null;
        DescripcionCliente = "Todos";

        campoNombre.setText("Todos");
    }

    /**
     * Fills both date fields with today's date. `ObtenerDatos` supplies it in SQL format, and it
     * is shown in user format. A parse failure leaves both fields as they were.
     */
    private void InicializarFechaActualCampos() {
        try {
            String fechaActual = ObtenerDatos.obtenerFechaActual();
            fechaActual = Formatos.formatoFecha(this, fechaActual, Formatos.FormatFechaSQL, Formatos.FormatFechaUser);
            txtFechaDesde.setText(fechaActual);
            txtFechaHasta.setText(fechaActual);
        } catch (ParseException ex) {
            ex.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar InicializarFechaActualCampos (" + TAG + "). " + ex.toString(), ex);
        }
    }

    /**
     * Deletes every row behind `CONTENT_URI_TMP_IMGUPLOAD`, since the where clause is null, and
     * notifies observers of that URI. The finally block clears the saved photo-review code even if
     * the delete fails.
     */
    public void vaciardata() {
        try {
            resolver.delete(ContractoFM.CONTENT_URI_TMP_IMGUPLOAD, null, null);
            resolver.notifyChange(ContractoFM.CONTENT_URI_TMP_IMGUPLOAD, null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar vaciar data de la tablas TMP (" + TAG + "). " + e.toString(), e);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar vaciar data de la tablas TMP (" + TAG + "). " + e.toString(), e);
        } finally {
            //Limpiamos el ultimo Codigo creado de Resena Fotografica
            ObtenerDatos.saveValueCodCFotoPreference(this, "");
        }
    }

    private void cargarPantallaRegistroRFotografica() {
        Intent registrarpago = new Intent(getApplicationContext(), RegistrarResenaFotoActivity.class);
        startActivity(registrarpago);
        finish();
    }

    /**
     * The payments screen and the receipts screen both return to `MenuCobranzaActivity`. Every
     * other `Pantalla` value returns to `MainActivity`. Each route clears the activities above the
     * target and finishes this one.
     */
    private void accionSalir() {
        if (Pantalla.equals(pantallaDefault)) {
            startActivity(new Intent(getBaseContext(), MenuCobranzaActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            finish();
        }else if (Pantalla.equals(PantallaPagos2)) {
            startActivity(new Intent(getBaseContext(), MenuCobranzaActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            finish();
        }else {
            startActivity(new Intent(getBaseContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            finish();
        }
    }

    /**
     * On "yes", goes to the main menu through `Menu()`. On "no", the user stays on this filter
     * screen.
     */
    private Dialog confirmIrMenu() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(getString(R.string.confirm_menu))
                .setPositiveButton(R.string.yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Menu();
                            }
                        }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //no action
                    }
                });
        return alertDialogBuilder.create();
    }
}
