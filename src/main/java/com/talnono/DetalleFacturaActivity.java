/*
 * Shows one invoice received from the previous screen: its header amounts and due status come from
 * the serialized invoice extra, and its line items are read from the local SQLite database into a
 * RecyclerView. onCreate loads two display flags from the parametro table, then the invoice
 * extras, then the items for that invoice number, and finally hides the item section when no rows
 * came back. The pay button and the payment dialogs store the collection document type and hand
 * the invoice to the collection screen inside a list. Leaving the screen goes through the Pantalla
 * value from the extras to decide which list screen to reopen and with which filters. The options
 * menu also offers logout, return to the main menu and a manual sync that first copies connection
 * settings from the configuracion table into the static datos holder.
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
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeErrorDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.talnono.adaptadores.ListaItemFacturaAdapter;
import com.talnono.datostemp.datos;
import com.talnono.entidades.AddProducto;
import com.talnono.entidades.Facturas;
import com.talnono.provider.DatabaseHelper;
import com.talnono.sync.SyncAdapter;
import com.talnono.utilidades.Formatos;
import com.talnono.utilidades.GenerarEvento;
import com.talnono.utilidades.GuardaError;
import com.talnono.utilidades.ObtenerDatos;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Implements View.OnClickListener so the close and register-payment text views share one onClick
 * that dispatches on view id.
 */
public class DetalleFacturaActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "DetalleFacturaActivity";
    /**
     * Pantalla holds the origin screen name from the extras and drives the exit switch; it is
     * forced to empty instead of null because a switch on a null String throws
     * NullPointerException. fechaActual and horaActual are filled only when an annulment request
     * is built.
     */
    String Pantalla = "", fechaActual, horaActual;
    String fechaDesde  = null;
    String fechaHasta  = null;
    String CodCliente = null;
    String DescripcionCliente = "";
    String rifCliente = "";
    LinearLayout linearLayoutItemFacturas;
    ArrayList<Facturas> listaFacturas;
    RecyclerView recyclerViewProductos;
    ArrayList<AddProducto> addProductos;
    ListaItemFacturaAdapter adapter;
    TextView
            campoCodClientF,
            campoClientF,
            campoFechaP,
            campoNumFactura,
            campoMontoSINIVA,
            campoIVA,
            btn_cerrar,
            btn_registraP,
            campoTotalP,
            campoStatusP;
    ImageView imgStatus;
    /**
     * dataExite: Cantidad de configuraciones en la base de datos local; si no hay ninguna no se sincroniza.
     */
    int dataExite = 1;
    /**
     * Receives active_sync_a from the last configuracion row returned by the query.
     */
    int activeSync;
    /**
     * FactPagada: Estado de pago de la factura.
     */
    int FactPagada =0;
    /**
     * Null until cargarFacturas compares the due date: 0 once the due day has passed, 1 otherwise.
     * cargarImgStatus switches on it, so it must be assigned first, because unboxing null throws.
     */
    private Integer StatusFechaFact;
    /**
     * Invoice number from the extra; when no extras arrive it stays empty and the item query then
     * filters on an empty number, returning no rows.
     */
    String NumFactura = "";
    String tipo_documento = "";
    String cod_tipo_documento;
    DatabaseHelper conn;
    /**
     * Invoice deserialized from the pedido extra; the exit, payment and collection paths read its
     * client code, client name and number.
     */
    Facturas ped = null;
    boolean pagar_tipo_doc_select = true;
    /**
     * Overwritten from cod_pago_doc_ant; Bundle.getInt returns 0 when that key is absent, so the
     * initial 1 remains only when there are no extras or reading stops before that key.
     */
    int pagada_doc_anterior=1;
    String CodSAnulacion;
    /**
     * ArrayList con las facturas que se envían a la pantalla de Cobranza.
     */
    private ArrayList<Facturas> employees;
    /**
     * Variable que almacena el valor del Parámetro 30 desde BD Local: mostrar la Unidad Real de los artículos.
     * True => Si se habilita
     * False => No se habilita(Default)
     */
    public boolean cfgMostrarUnidadReal = false;
    /**
     * Variable que almacena el valor del Parámetro 36 desde BD Local: manejo de productos en dólares.
     * True => Si se habilita
     * False => No se habilita(Default)
     */
    public boolean cfgManejoPDolares = false;
    /**
     * parametro: Variable que almacena el parametro extras para ser pasado la activities siguiente.
     */
    int parametro = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_factura);

        // Every query and insert in this activity goes through conn; each method takes its own
        // readable or writable handle from it when called.
        conn=DatabaseHelper.getInstance(this, "fuerzam.db", null, 27);

        /*Iniciando el ActionBar*/
        iniActionBar();

        employees = new ArrayList<>();
        listaFacturas = new ArrayList<>();

        linearLayoutItemFacturas = findViewById(R.id.linearLayoutItemFacturas);
        campoNumFactura = findViewById(R.id.txt_num_factura);
        campoCodClientF = findViewById(R.id.txt_cod_client);
        campoClientF = findViewById(R.id.txt_client);
        campoFechaP = findViewById(R.id.txt_fecha_factura);
        campoMontoSINIVA = findViewById(R.id.txt_monto_sin_iva);
        campoIVA = findViewById(R.id.txt_iva);
        campoTotalP = findViewById(R.id.txt_total_fact);
        campoStatusP = findViewById(R.id.txt_status);
        imgStatus = findViewById(R.id.imageView_status);
        btn_registraP = findViewById(R.id.btn_registrar_pago);
        btn_cerrar = findViewById(R.id.btn_cerrar);

        btn_registraP.setOnClickListener(this);
        btn_cerrar.setOnClickListener(this);

        // The list must exist before the item query fills it. The calls below run in a fixed
        // order: parameters first because the item query reads both flags, then the invoice extras
        // because they set NumFactura, then the items, then the visibility check that reads the
        // filled list.
        addProductos = new ArrayList<>();
        recyclerViewProductos = findViewById(R.id.id_list_product);
        // Only the layout manager is set here; the adapter is attached later, in the finally block
        // of consultarDetalleFacturas, so the list gets one even when the item query throws.
        recyclerViewProductos.setLayoutManager(new LinearLayoutManager(this));

        /*Cargar paramettros BD Local*/
        cargarparametros();
        /*Cargar datos de Factura*/
        cargarFacturas();
        /*Cargar datos del detalle de las de Factura*/
        consultarDetalleFacturas(NumFactura);
        /*Validar si se habilita la vista de los ItemsFacturas*/
        validarVistaItemFacturas();

        // An enabled callback tied to this activity's lifecycle sends the system back action
        // through accionSalir, the same routing used by the close button and the home arrow.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                accionSalir();
            }
        });
    }

    //Menu Principal
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_consulta, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home, logout, sync and main-menu entries are handled here; any other id falls through to
        // the superclass.
        switch (item.getItemId()) {

            case android.R.id.home:
                DialogUtils.cerrarProgressDialog(DetalleFacturaActivity.this);
                accionSalir();
                return true;

            case R.id.action_exit:
                Logout();
                return true;
            case R.id.action_sync_a:
                // cargardatossync refreshes dataExite with the row count of configuracion.
                // Example: an empty table gives a count of 0 and only the hint toast appears; one
                // row gives 1 and the sync starts.
                cargardatossync();
                if (dataExite<=0){
                    Toast.makeText(DetalleFacturaActivity.this, "Configure para sincronizar", Toast.LENGTH_SHORT).show();
                }else{
                    Syncronizar();
                }
                return true;
            case R.id.action_inicio:
                DialogUtils.cerrarProgressDialog(DetalleFacturaActivity.this);
                confirmIrMenu().show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Método para verificar si hay una configuración de datos hecha y cargar los datos resultantes para proceder a la sincronización
     */
    public void cargardatossync(){
        // All three cursors start as null so the finally block closes only those actually opened,
        // whichever query throws.
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor c = null, h=null, j=null;
        try{
            // COUNT(*) always yields exactly one row, so dataExite ends up holding the number of
            // configuration rows.
            c = db.rawQuery("SELECT COUNT(*) FROM configuracion", null);

            while (c.moveToNext()){
                dataExite = c.getInt(0);
            }
            // With no WHERE clause this loops over every row and keeps the value from the last
            // one.
            h = db.rawQuery("SELECT active_sync_a FROM configuracion", null);

            while (h.moveToNext()){
                activeSync = h.getInt(0);
            }

            // Columns are read by position, so these indexes depend on the column order of
            // configuracion. With several rows, each one overwrites the static datos values and
            // the last row wins.
            j = db.rawQuery("SELECT * FROM configuracion", null);

            while (j.moveToNext() ){

                datos.setProtocolo(j.getString(1));
                // Column 7 selects the address pair: 0 takes host and port from columns 2 and 3,
                // any other value takes them from columns 4 and 5. The port is stored as a String
                // built from the integer column.
                if(j.getInt(7)==0) {
                    datos.setIP(j.getString(2));
                    datos.setPuerto(String.valueOf(j.getInt(3)));
                }else{
                    datos.setIP(j.getString(4));
                    datos.setPuerto(String.valueOf(j.getInt(5)));
                }
                datos.setBD(j.getString(6));
                datos.setCodUsuario(j.getString(9));

                Log.i(TAG, "Protocolo: "+datos.getProtocolo()+" IP: "+datos.getIP()+" Puerto: "+datos.getPuerto()+" BD: "+datos.getBD());
            }
        }catch (SQLiteException e){
            e.printStackTrace();
        }catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(DetalleFacturaActivity.this, "Error al cargardatossync ("+TAG+"). "+e.toString(), e);
        }catch (Exception e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(DetalleFacturaActivity.this, "Error al cargardatossync ("+TAG+"). "+e.toString(), e);
        } finally {
            if (c != null) {
                c.close();
            }
            if (h != null) {
                h.close();
            }
            if (j != null) {
                j.close();
            }
        }

    }

    /**
     * Método para sincronización de la App.
     */
    public void Syncronizar() {
        // Sets the requested sync scope to all in the shared datos holder before the sync adapter
        // is asked to run.
        datos.setIniciarSync("all");
        // Two requests are made: one now with the second argument true, and one 3000 ms later with
        // it false. The Handler is created on the main thread, so the delayed request also runs
        // there.
        SyncAdapter.sincronizarAhora(DetalleFacturaActivity.this, true, 0, false);

        new Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        SyncAdapter.sincronizarAhora(DetalleFacturaActivity.this, false, 0, false);
                    }
                },
                3000);

    }

    /**
     * Método para regresar a la Activity de Menu.
     */
    public void Menu() {
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward and removes the
        // activities above it instead of stacking a new copy; this activity then finishes.
        Intent intent = new Intent(getBaseContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        this.finish();
    }

    /**
     * Método que se ejecuta cuando se presiona la opción Logout de la barra superior, donde se cierra la sesion.
     */
    public void Logout() {
        confirmExit().show();

    }

    /**
     * Método para confirmar cierre de sesión.
     * @return Nueva Instancia de Dialog
     */
    private Dialog confirmExit() {
        // A new dialog is built on each call and shown by Logout; only the positive button acts,
        // while the negative one lets the dialog close.
        AlertDialog.Builder builder = new AlertDialog.Builder(DetalleFacturaActivity.this);
        builder.setMessage(getString(R.string.confirm_exit))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        DialogUtils.cerrarProgressDialog(DetalleFacturaActivity.this);

                        String Mensaje = "El usuario ha cerrado sesi\u00f3n en el APP";
                        // Records the logout event through GenerarEvento, then opens LoginActivity
                        // with the same clear-top flags used for the main menu and finishes this
                        // screen.
                        GenerarEvento.Evento(DetalleFacturaActivity.this, "00000", ObtenerDatos.COD_MUDULO_USUARIOS[0], ObtenerDatos.COD_ESTATUS_SALIRSESION, Mensaje, ObtenerDatos.COD_ESTADO_NO_MODIFICADO);
                        Intent intent = new Intent(getBaseContext(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);

                        // close activity
                        DetalleFacturaActivity.this.finish();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                    }
                });
        // Create the AlertDialog object and return it
        return builder.create();
    }

    /**
     * Método para confirmar si desea ir hasta el Menu principal.
     * @return Nueva Instancia de Dialog
     */
    private Dialog confirmIrMenu() {
        // Same shape as confirmExit; yes calls Menu(), which opens MainActivity and finishes this
        // screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(DetalleFacturaActivity.this);
        builder.setMessage(getString(R.string.confirm_menu))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Menu();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                    }
                });
        // Create the AlertDialog object and return it
        return builder.create();
    }

    /**
     * Método para iniciar la configuración del ActionBar.
     */
    private void iniActionBar() {

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, and in that case the
        // title and background setup is skipped.
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            // Habilitamos el banner de titulo de toolbar
            actionBar.setBackgroundDrawable(this.getResources().getDrawable(R.color.colorPrimary));
        }

    }

    /**
     * Metodos para cargar los datos de las facturas
     */
    private void cargarFacturas() {
        // Every read from the extras sits in one try; any exception is logged through GuardaError
        // and the screen keeps whatever fields were already filled.
        try {
            Bundle bundle = this.getIntent().getExtras();
            // With no extras at all nothing is read: NumFactura stays empty, ped stays null and
            // Pantalla stays empty, so leaving uses the default branch of accionSalir.
            if (bundle!= null) {
                // The pedido extra must hold a serialized Facturas; if it is absent, ped is null
                // and the next line throws NullPointerException, which the first catch logs.
                ped = (Facturas) bundle.getSerializable("pedido");
                NumFactura =ped.getnum_factura().toString();
                campoNumFactura.setText(NumFactura);
                campoCodClientF.setText(ped.getcod_cliente());
                campoClientF.setText(ped.getDesc_cliente().toString());
                // The due date arrives in SQL date form and is reformatted only for display; the
                // same raw string is parsed again below with the yyyy-MM-dd pattern.
                String fechaVenci = Formatos.formatoFecha(this, ped.getfecha_vencimiento().toString(), Formatos.FormatFechaSQL, Formatos.FormatFechaUser);
                campoFechaP.setText(fechaVenci);
                // Each amount is formatted by FormatoMonedaVE and followed by a space and the
                // invoice's currency symbol.
                campoMontoSINIVA.setText(Formatos.FormatoMonedaVE(ped.getmonto_siniva())+" "+ped.getSimbMoneda());
                campoIVA.setText(Formatos.FormatoMonedaVE(ped.getiva())+" "+ped.getSimbMoneda());
                campoTotalP.setText(Formatos.FormatoMonedaVE(ped.gettotal())+" "+ped.getSimbMoneda());

                FactPagada = ped.getPagada();

                /*Validar fecha de vencimiento de la factura para mostrar "Vencida" o "Por vencer".*/
                Date currentDate = new Date();
                // One pattern both parses the stored due date and strips the time from today's
                // date, so the stored value must be in yyyy-MM-dd form for the parse to succeed.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                // Any exception from here on skips the remaining bundle reads. Pantalla then stays
                // "", the dates and client stay null, and parametro stays 0, so leaving this
                // screen goes through the default branch with those values. The parsed value is
                // midnight at the start of the due day, and today is compared at its own midnight,
                // so the due day itself does not count as after it.
                Date dateT = dateFormat.parse(ped.getfecha_vencimiento());

                // Formatting and then parsing the current date drops its time of day. Example:
                // with a due day of the 10th, running on the 10th gives after false and shows Por
                // vencer; on the 11th it is after and the overdue branch runs.
                if (dateFormat.parse(dateFormat.format(currentDate)).after(dateT)) {
                    // For an overdue invoice with FactPagada 1 a three-part colored text is built
                    // instead of plain Vencida; any other value, including 2, shows Vencida in
                    // red.
                    if (FactPagada == 1) {
                        int naranja = getResources().getColor(R.color.md_light_blue_A200);
                        int rojo = getResources().getColor(R.color.colorRed); //ROJO
                        int negro = getResources().getColor(R.color.black); //NEGRO

                        SpannableString textNaranja = Formatos.obtenerSpannableStringColor(this, "Con Recibo(s)", naranja, false);
                        SpannableString textNegro = Formatos.obtenerSpannableStringColor(this, " - ", negro, false);
                        SpannableString textRojo = Formatos.obtenerSpannableStringColor(this, "Por conciliar", rojo, false);

                        SpannableStringBuilder cs = new SpannableStringBuilder();
                        cs.append(textNaranja);
                        cs.append(textNegro);
                        cs.append(textRojo);
                        // SPANNABLE buffer type keeps the color spans of the three concatenated
                        // pieces.
                        campoStatusP.setText(cs, TextView.BufferType.SPANNABLE);

                        StatusFechaFact = 0;
                    }else {
                        campoStatusP.setText("Vencida");
                        campoStatusP.setTextColor(Color.RED);
                        StatusFechaFact = 0;
                    }
                }else {
                    // Not yet overdue: green text and StatusFechaFact 1, which cargarImgStatus
                    // maps to the por vencer icon whatever FactPagada holds.
                    campoStatusP.setText("Por vencer");
                    campoStatusP.setTextColor(getResources().getColor(R.color.md_green_500));
                    StatusFechaFact = 1;
                }

                /*Cargar Ícono Status de Factura.*/
                cargarImgStatus();

                // These filter values are stored only so the default exit branch can send them
                // back to ConsultaFacturas under the same keys, including the lowercase
                // fechahasta. Missing keys give null, except rif_cliente, which defaults to empty.
                fechaDesde = bundle.getString("fechaDesde");
                fechaHasta = bundle.getString("fechahasta");
                CodCliente = bundle.getString("cod_cliente");
                DescripcionCliente = bundle.getString("cliente");
                rifCliente = bundle.getString("rif_cliente", "");

                pagada_doc_anterior = bundle.getInt("cod_pago_doc_ant");

                Pantalla = bundle.getString("Pantalla");
                if (Pantalla == null){
                    Pantalla = "";
                }

                /*Obteniendo código de Tipo de Documento.*/
                cod_tipo_documento = ped.getCodTipo_doc();

                /*Obteniendo el valor de "parametro" pasado de la activity anterior.*/
                parametro = bundle.getInt("parametro", 0);
            }
        } catch (NullPointerException e) {
            // Both catches log the same message; the NullPointerException case covers a missing
            // invoice extra or a null invoice field such as the due date.
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(DetalleFacturaActivity.this, "Error al intentar cargar datos Iniciales enviados ("+TAG+"). "+e.toString(), e);
        }  catch (Exception e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(DetalleFacturaActivity.this, "Error al intentar cargar datos Iniciales enviados ("+TAG+"). "+e.toString(), e);
        }

    }

    /**
     * Método para cargar el Ícono del Status de Factura.
     */
    private void cargarImgStatus(){
        // Switching on the Integer unboxes it; this is called only after the due-date branch
        // assigned 0 or 1, and with 1 the icon ignores the payment state.
        switch (StatusFechaFact) {
            case 0:
                if(FactPagada == 1) {
                    imgStatus.setImageResource(R.drawable.ic_icon_factpagada);
                }else if(FactPagada == 2) {
                    imgStatus.setImageResource(R.drawable.ic_aprobado);
                }else {
                    imgStatus.setImageResource(R.drawable.ic_fact_vencida);
                }
                break;

            case 1:
                imgStatus.setImageResource(R.drawable.ic_fact_por_vencer);
                break;
        }

    }

    @Override
    public void onClick(View view){
        switch(view.getId()){
            case R.id.btn_cerrar:
                accionSalir();
                break;
            case R.id.btn_registrar_pago:
                // Both branches store RCO as the collection document type and open the collection
                // screen with this invoice, so the paid state does not change what the button
                // does.
                if(FactPagada==1){
                    ObtenerDatos.saveValueTipoDocCobranzaGen(DetalleFacturaActivity.this, "RCO");
                    iniciarPantallaCobranza(ped.getnum_factura(), ped.getcod_cliente());
                }else{
                    ObtenerDatos.saveValueTipoDocCobranzaGen(DetalleFacturaActivity.this, "RCO");
                    iniciarPantallaCobranza(ped.getnum_factura(), ped.getcod_cliente());
                }
                break;
        }
    }

    public void solicitudAnulacion(){
        // Date and time are captured once, as day-month-year and as a 12-hour clock with an AM/PM
        // marker, and stored as text in the request row.
        Date ahora = new Date();
        SimpleDateFormat fechas = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat horas = new SimpleDateFormat("hh:mm a");
        fechaActual = String.valueOf(fechas.format(ahora));
        horaActual = String.valueOf(horas.format(ahora));


        // Id of the logged-in user read from preferences and stored with the request.
        String codUser = ObtenerDatos.getValueIDLoginUserPreference(DetalleFacturaActivity.this);
        SQLiteDatabase db = conn.getWritableDatabase();
        boolean solicitudGuardada = false;

        try{
            // A non-exclusive transaction lets other readers continue; yieldIfContendedSafely may
            // briefly hand the lock to another waiting thread before the insert.
            db.beginTransactionNonExclusive();
            db.yieldIfContendedSafely();
            String codPedido, fecha, hora, observaciones="Solicitud de anulacion desde App";
            // The invoice number is taken from the displayed text, which cargarFacturas set to
            // NumFactura.
            codPedido = campoNumFactura.getText().toString();
            fecha = fechaActual;
            hora = horaActual;

            // Instantiate	an new empty ContentValues
            ContentValues cvAnulacion = new ContentValues();
            // Add the request data, keys are column names
            cvAnulacion.put("cod_pedido", codPedido);
            cvAnulacion.put("cod_usuario", codUser);
            cvAnulacion.put("fecha", fecha);
            cvAnulacion.put("hora", hora);
            cvAnulacion.put("observacion", observaciones);
            cvAnulacion.put("pendiente_insercion", 1);

            // Insert new row into the table.
            db.insertOrThrow("s_anulacion", "_id", cvAnulacion);

            // If insertOrThrow above raises SQLException, this toast, the commit flag and
            // solicitudGuardada are all skipped; a catch then shows an error toast and
            // endTransaction rolls back.
            Toast.makeText(DetalleFacturaActivity.this, "Procesando solicitud de anulación", Toast.LENGTH_SHORT).show();

            db.setTransactionSuccessful();
            solicitudGuardada = true;
        } catch (SQLiteException e) {
            Log.e(TAG, e.getMessage());
            Toast.makeText(DetalleFacturaActivity.this, "Error al generar la solicitud de anulacion", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(DetalleFacturaActivity.this, "Error al generar la solicitud de anulacion ("+TAG+"). "+e.toString(), e);
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            Toast.makeText(DetalleFacturaActivity.this, "Error al generar la solicitud de anulacion", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(DetalleFacturaActivity.this, "Error al generar la solicitud de anulacion ("+TAG+"). "+e.toString(), e);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            Toast.makeText(DetalleFacturaActivity.this, "Error al generar la solicitud de anulacion", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(DetalleFacturaActivity.this, "Error al generar la solicitud de anulacion ("+TAG+"). "+e.toString(), e);
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached. A sync request
            // and a success toast follow only when the request was saved.
            db.endTransaction();
            if (solicitudGuardada) {
                SyncAdapter.sincronizarAhora(DetalleFacturaActivity.this, true, 0, true);
                Toast.makeText(DetalleFacturaActivity.this, "Se ha generado la solicitud de anulacion correctamente", Toast.LENGTH_SHORT).show();
            }
        }

    }

    public void cancelanulacion(){

        // Returns to ConsultaActivity with no extras and finishes this screen.
        Intent intent = new Intent(DetalleFacturaActivity.this, ConsultaActivity.class);

        startActivity(intent);
        finish();
    }

    /**
     * Método para registrar pago de factura.
     */
    public void AlertRegistroP(){

        // Uses the AndroidX AlertDialog builder; it is not cancelable, so one of the three buttons
        // has to be pressed to close it.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(DetalleFacturaActivity.this);
        builder.setTitle("Registrar pago de Factura N° "+campoNumFactura.getText().toString());
        builder.setMessage("¿Desea REGISTRAR el pago de la factura seleccionada?");

        builder.setCancelable(false);

        builder.setPositiveButton("SI", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // Yes opens RegistrarPagoActivity with only the invoice number in its extras and
                // finishes this screen.
                Intent intent = new Intent(DetalleFacturaActivity.this, RegistrarPagoActivity.class);
                Bundle bdlinvpdv = new Bundle();
                bdlinvpdv.putString("num_factura", campoNumFactura.getText().toString());
                intent.putExtras(bdlinvpdv);
                startActivity(intent);
                finish();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Toast.makeText(DetalleFacturaActivity.this, "Se ha cancelado el pago de esta factura", Toast.LENGTH_SHORT).show();
            }
        });

        // Cancelar shows a toast and then leaves through accionSalir, while No only shows a toast
        // and keeps the screen open.
        builder.setNeutralButton("Cancelar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Toast.makeText(DetalleFacturaActivity.this, "Registro de Pago cancelada", Toast.LENGTH_SHORT).show();
                accionSalir();
            }
        });

        androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Método para compilar vista de notificación cuando se desea realizar un Registro de Pago de Factura.
     */
    public void showAlertRegistroPAwesome() {
        ((AwesomeInfoDialog) new AwesomeInfoDialog(this)
            .setTitle(getString(R.string.txt_lbl_title_pagar_factura)+ " " +campoNumFactura.getText().toString())
            .setMessage(R.string.txt_lbl_text_pagar_factura)
            .setColoredCircle(R.color.dialogInfoBackgroundColor)
            .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
            .setCancelable(true))
            .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
            .setPositiveButtonText(getString(R.string.txt_lbl_btn_positiva_mayus))
            .setPositiveButtonClick(new Closure() {
                @Override
                public void exec() {
                    // The positive button follows the same steps as the pay button: store RCO,
                    // then open the collection screen with this invoice.
                    ObtenerDatos.saveValueTipoDocCobranzaGen(DetalleFacturaActivity.this, "RCO");

                    iniciarPantallaCobranza(ped.getnum_factura(), ped.getcod_cliente());
                }
            })
            .setNegativeButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
            .setNegativeButtonText(getString(R.string.txt_lbl_btn_negativa_mayus))
            .setNegativeButtonClick(new Closure() {
                @Override
                public void exec() {
                    Toast.makeText(DetalleFacturaActivity.this, "Se ha cancelado el pago de esta factura", Toast.LENGTH_SHORT).show();
                }
            })
            .setNeutralButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
            .setNeutralButtonText(getString(R.string.txt_lbl_btn_cancelar_mayus))
            .setNeutralButtonClick(new Closure() {
                @Override
                public void exec() {
                    // The neutral button shows a toast and exits through accionSalir; the negative
                    // one only shows a toast.
                    Toast.makeText(DetalleFacturaActivity.this, "Registro de Pago cancelada", Toast.LENGTH_SHORT).show();
                    accionSalir();
                }
            })
            .show();
    }

    /**
     * Método para mostrar que la factura seleccionada ya posee un pago asociado.
     * */
    public void AlertFacturaPagada(){

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(DetalleFacturaActivity.this);
        builder.setTitle("Registro de Pago no disponible");
        builder.setMessage("La factura seleccionada ya posse un pago asociado.");

        // Not cancelable; the single Cerrar button has an empty listener, and the dialog still
        // closes because AlertDialog buttons dismiss it on click.
        builder.setCancelable(false);

        builder.setNeutralButton("Cerrar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Método para mostrar diálogo de "Factura Pagada".
     */
    private void showDialogFacturaPagadaAwesome() {
        // Kept in a final local so the button closure can hide this same instance.
        final AwesomeErrorDialog awesomeErrorDialog = new AwesomeErrorDialog(this);
        ((AwesomeErrorDialog) awesomeErrorDialog.setTitle(R.string.txt_lbl_title_factura_pagada)
                .setMessage(R.string.txt_lbl_text_factura_pagada)
                .setColoredCircle(R.color.dialogErrorBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.white)
                .setCancelable(true))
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
     * Consultamos los Items de la Factura Seleccionada en la base de Datos Local.
     * @param codFactura;
     */
    private boolean consultarDetalleFacturas(String codFactura){
        // Returns true once all rows are read and false when an exception was caught; either way,
        // the finally block attaches a new adapter holding whatever items were added before any
        // exception. onCreate ignores the return value.
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor f = null;
        try {
            // INNER JOIN drops items whose article code has no row in articulo, and the LEFT JOIN
            // keeps items without a matching sales unit, leaving their unit description null. The
            // WHERE clause repeats the join condition and filters by invoice number.
            String queyConsulta = "SELECT articulo.descripcion,item_factura.cod_articulo,item_factura.cantidad,item_factura.precio_p,item_factura.cod_unidad_venta, unidad_venta.des_unidad_venta, item_factura.observacion, articulo.cod_unidad FROM item_factura INNER JOIN articulo ON item_factura.cod_articulo = articulo.idRemota LEFT JOIN unidad_venta ON item_factura.cod_unidad_venta = unidad_venta.idRemota WHERE item_factura.cod_articulo=articulo.idRemota AND item_factura.num_factura=?";
            f = db.rawQuery(queyConsulta, new String[]{String.valueOf(codFactura)});
            while (f.moveToNext()) {
                AddProducto p = new AddProducto();
                p.setNombreProducto(f.getString(0));
                p.setIdProducto(f.getString(1));
                p.setLineaProducto("");
                p.setSublineaProducto("");
                // The price column is read once as text parsed to Double and once as a double for
                // the subtotal; a null price makes Double.valueOf throw, which ends the loop in
                // the generic catch.
                p.setPrecioProducto(Double.valueOf(f.getString(3)));
                p.setCantidadProducto(f.getDouble(2));

                // Subtotal is price times quantity with no tax. Example: price 2.5 and quantity 4
                // give 10.0, and TotalFull is set to 0.0.
                double sub = f.getDouble(3) * f.getDouble(2);
                p.setSubTotal(sub);
                p.setTotalFull(0.0);
                p.setCod_unidad_venta(f.getString(4));
                p.setDes_unidad_venta(f.getString(5));
                p.setObservacion(f.getString(6));

                //Validar si se habilita el campo de Unidad Real en los Items de Facturas.
                if (cfgMostrarUnidadReal) {
                    // The article's own unit code is copied only when parameter 30 is active,
                    // which is why cargarparametros runs before this query.
                    p.setCodUnidadProducto(f.getString(7));
                }

                addProductos.add(p);
            }

            return true;

        }catch (SQLiteException e){
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
            Toast.makeText(DetalleFacturaActivity.this, "Ha ocurrido un error al consultar los items.", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(DetalleFacturaActivity.this, "Error al intentar consultar los items ("+TAG+"). "+e.toString(), e);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
            Toast.makeText(DetalleFacturaActivity.this, "Ha ocurrido un error al consultar los items.", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(DetalleFacturaActivity.this, "Error al intentar consultar los items ("+TAG+"). "+e.toString(), e);
        } finally {
            if (f != null) {
                f.close();
            }
            /*Creando el adaptador de ItemFacturas*/
            adapter = new ListaItemFacturaAdapter(addProductos, cfgManejoPDolares);

            // Attaching in finally gives the list an adapter even after a query error, possibly
            // with no rows.
            recyclerViewProductos.setAdapter(adapter);
        }

       // Reached only when a catch ran, since the try returns true right after the loop.
       return false;

    }

    /**
     * Método que por medio del parámetro idRemota muestra su valor respectivo.
     * True => Si activosino es igual a 1
     * False => En otro caso
     * <div><b>Nota:</b> En el query se puede incorporar más idRemota con "OR idRemota = 'id\'"</div>
     */
    public void cargarparametros(){
        SQLiteDatabase db = conn.getReadableDatabase();
        String myQuery = "";
        Cursor f = null;

        try{
            // Only parameters 30 and 36 are fetched; a missing row leaves its flag at the false
            // default.
            myQuery = "SELECT des_parametro,activosino,valor,idRemota FROM parametro WHERE idRemota = '30'  OR idRemota = '36' ";

            f = db.rawQuery(myQuery, null);

            while (f.moveToNext()) {

                // idRemota is compared as an integer although the query matched it as text;
                // activosino 1 enables the flag and any other value disables it. Example: row 36
                // with activosino 0 sets cfgManejoPDolares to false.
                if (f.getInt(3) == 30) {
                    if (f.getInt(1) == 1) {
                        cfgMostrarUnidadReal = true;
                    } else {
                        cfgMostrarUnidadReal = false;
                    }
                }

                if (f.getInt(3) == 36){
                    if (f.getInt(1) == 1){
                        cfgManejoPDolares = true;
                    } else {
                        cfgManejoPDolares = false;
                    }
                }
            }

        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(DetalleFacturaActivity.this, "Error al cargar parámetros ("+TAG+"). "+e.toString(), e);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(DetalleFacturaActivity.this, "Error al cargar parámetros ("+TAG+"). "+e.toString(), e);
        } finally {
            if (f != null) {
                f.close();
            }
        }

    }

    /**
     * Método que permite salir de esta Activity y volver a la Activity de ConsultaFacturas.
     */
    @Override
    public void onBackPressed(){
        // Same routing as accionSalir: ConsultaFacturas reopens the list filtered by this
        // invoice's client, notificaciones leaves the activity open, and any other value rebuilds
        // ConsultaFacturas from the stored filters.
        DialogUtils.cerrarProgressDialog(DetalleFacturaActivity.this);
        switch (Pantalla) {
            case "ConsultaFacturas":
                abrirCxCClienteMoroso(ped.getcod_cliente(), ped.getDesc_cliente(), "");
                //Si viene desde "ConsultaFacturas", que volver a cargar en dicha lista los datos filtrados por cliente.
                break;
            case "notificaciones":

                break;
            default:
                /*Cambiar Intent a ConsultaFacturas*/
                try{
                    Intent intent = new Intent(getApplicationContext(), ConsultaFacturas.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("fechaDesde", fechaDesde);
                    mBundle.putString("fechahasta", fechaHasta);
                    mBundle.putString("cod_cliente", CodCliente);
                    mBundle.putString("cliente", DescripcionCliente);
                    mBundle.putString("rif_cliente", rifCliente);
                    mBundle.putInt("parametro", parametro);
                    mBundle.putString("pantalla", TAG);
                    intent.putExtras(mBundle);
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    GuardaError.SaveErrores(DetalleFacturaActivity.this, "Error al intentar volver a la Pantalla ConsultaFacturas ("+TAG+"). "+e.toString(), e);
                }

                break;
        }
    }

    /**
     * Método para regresar a la activity de "ConsultaFacturas" con los datos cargados del cliente Moroso.
     */
    private void abrirCxCClienteMoroso(String codCliente, String nombreCliente, String rifCliente){
        // Clears the four multi-company values and the two name values with empty strings, then
        // sends an empty date range with the client code and name so ConsultaFacturas filters only
        // by client.
        try{
            //Antes de ir, devolvemos a su estado normal los valores para multiempresa.
            ObtenerDatos.saveValueDatosMultiEmpresaPreference(DetalleFacturaActivity.this, "", "", "", "");
            ObtenerDatos.saveValueNombMultiEmpresaPreference(DetalleFacturaActivity.this, "", "");

            Intent intent = new Intent(getApplicationContext(), ConsultaFacturas.class);
            Bundle mBundle = new Bundle();
            mBundle.putString("fechaDesde", "");
            mBundle.putString("fechahasta", "");
            mBundle.putString("cod_cliente", codCliente);
            mBundle.putString("cliente", nombreCliente);
            mBundle.putString("pantalla", TAG);
            mBundle.putInt("parametro", parametro);
            intent.putExtras(mBundle);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(DetalleFacturaActivity.this, "Error al intentar volver a la Pantalla ConsultaFacturas ("+TAG+"). "+e.toString(), e);
        }
    }

    /**
     * Método para validar si se muestra la vista de items de la factura.
     */
    private void validarVistaItemFacturas() {
        try {
            // Visible only when the item query added at least one row; an empty list, including
            // after a query error, hides the section.
            if (addProductos.size() > 0 ) {
                linearLayoutItemFacturas.setVisibility(View.VISIBLE);
            }else {
                linearLayoutItemFacturas.setVisibility(View.GONE);
            }
        }catch (Exception e) {
            e.printStackTrace();
            GuardaError.SaveErrores(DetalleFacturaActivity.this, "Error al intentar validar si se habilita la vista de Items de la factura " + e.getMessage(), e);
        }
    }

    /**
     * Método para mostrar diálogo de factura anterior sin pagar.
     */
    private void showDialogFacturaAnteriorSinPagarAwesome(){
        // Same shape as the paid-invoice dialog: one close button that hides this instance.
        final AwesomeErrorDialog awesomeErrorDialog = new AwesomeErrorDialog(this);
        ((AwesomeErrorDialog) awesomeErrorDialog.setTitle(R.string.txt_lbl_title_factura_anterior_sin_pagar)
                .setMessage(R.string.txt_lbl_text_factura_anterior_sin_pagar)
                .setColoredCircle(R.color.dialogErrorBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.white)
                .setCancelable(true))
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
     * Método para llevar a Activity de Cobranza.
     * @param codFactura;
     * @param codCliente;
     */
    private void iniciarPantallaCobranza(String codFactura, String codCliente){
        // Sends the client code and rif as strings and the invoice itself inside the employees
        // list under multi_num_factura; the ArrayList goes through the Serializable overload of
        // putExtra.
        try{
            Intent intent = new Intent(this, CobranzaActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putString("cod_cliente", codCliente);
            mBundle.putString("rif_cliente", rifCliente);
            intent.putExtras(mBundle);

            // Each call appends ped again, so the list holds one entry per call on this instance;
            // finishing right after a successful start keeps that at one.
            employees.add(ped);
            intent.putExtra("multi_num_factura", employees);
            startActivity(intent);
            finish();

        } catch (Exception e) {
            e.printStackTrace();
            GuardaError.SaveErrores(DetalleFacturaActivity.this, "Error al intentar abrir pantalla de Cobranza ("+TAG+"). "+e.getMessage(), e);
        }

    }

    /**
     * Método para manejar el botón de "<--" de la Actionbar.
     */
    private void accionSalir(){
        // Closes any progress dialog first, then routes on Pantalla.
        DialogUtils.cerrarProgressDialog(DetalleFacturaActivity.this);
        switch (Pantalla) {
            case "ConsultaFacturas":
                // The empty third argument is the rif; this branch needs ped to be non-null
                // because it reads the client code and name from it.
                abrirCxCClienteMoroso(ped.getcod_cliente(), ped.getDesc_cliente(), "");
                //Si viene desde "ConsultaFacturas", que volver a cargar en dicha lista los datos filtrados por cliente.
                break;
            // For notificaciones nothing happens and this activity stays on screen.
            case "notificaciones":

                break;
            default:
                /*Cambiar Intent a ConsultaFacturas*/
                try{
                    // The default branch, also taken when Pantalla is empty, sends back the
                    // filters received in the extras plus this class's tag under the key pantalla.
                    Intent intent = new Intent(getApplicationContext(), ConsultaFacturas.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("fechaDesde", fechaDesde);
                    mBundle.putString("fechahasta", fechaHasta);
                    mBundle.putString("cod_cliente", CodCliente);
                    mBundle.putString("cliente", DescripcionCliente);
                    mBundle.putString("rif_cliente", rifCliente);
                    mBundle.putInt("parametro", parametro);
                    mBundle.putString("pantalla", TAG);
                    intent.putExtras(mBundle);
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    GuardaError.SaveErrores(DetalleFacturaActivity.this, "Error al intentar volver a la Pantalla ConsultaFacturas ("+TAG+"). "+e.toString(), e);
                }

                break;
        }
    }

}
