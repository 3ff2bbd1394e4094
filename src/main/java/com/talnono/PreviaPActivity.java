/*
 * Shows a read-only preview of the order or budget being built, computes its totals, and lets the
 * user confirm it, save it as a draft or go back to editing. onCreate first reads the parametro
 * table into the cfg flags. It then loads client data from preferences and the active
 * product_select rows from SQLite. From these it derives discount, IVA, weight, exchange-rate and
 * credit figures, kept in shared fields that later steps read. Confirming hands those totals to
 * PedidoGeneradoActivity, while leaving stores the typed observation and order number in
 * preferences and returns to ProductActivity. When the GPS parameter is active, a Play services
 * client checks location settings and permissions and writes each new fix into a GPS preference
 * record.
 */
package com.talnono;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeErrorDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.talnono.adaptadores.AddProductosAdapter;
import com.talnono.datostemp.datos;
import com.talnono.entidades.AddProducto;
import com.talnono.entidades.Borrador;
import com.talnono.entidades.TipoPago;
import com.talnono.provider.DatabaseHelper;
import com.talnono.sync.BackgroundIntentService;
import com.talnono.sync.SyncAdapter;
import com.talnono.utilidades.Formatos;
import com.talnono.utilidades.GenerarEvento;
import com.talnono.utilidades.GuardaError;
import com.talnono.utilidades.ObtenerDatos;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

/**
 * The activity implements the Play services connection, connection-failure, location and Status
 * result callbacks itself. The same instance is therefore registered with the API client, receives
 * the location fixes in onLocationChanged, and logs Status results in onResult.
 */
public class PreviaPActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, ResultCallback<Status> {
    private static final String TAG = "PreviaPActivity";

    /**
     * Shared helper obtained in onCreate. Every query method opens its database through it, so it
     * must be assigned before cargarparametros runs.
     */
    DatabaseHelper conn;

    TextView campoItemsP, campoDescuento, campoSubTotal, textViewClienteMoroso, campoDeuda, campoIVA, campoTotal, campoValorTasa, campoSaldoCliente, campoClient, campoRif, campoTipoPago, campoFechaActTasa, campoPrecioTasa;
    TextView lblMonedaTasa, campoItemsTotalP, textViewFacturaren, textViewAlmacen, textViewTotPesoPedido;
    LinearLayout linearLayoutIVA, linearLayoutTotal, linearLayoutTasa, linearLayoutMontos, linearLayoutConsolidado, linearLayoutLimiteCredito;
    LinearLayout linearLayoutDescuento, linearLayoutMDescuento, linearLayoutFacturaren, linearLayoutAlmacen, linearLayoutPeso;
    LinearLayout linearLayoutConteoUnidadArticulo;
    TextView textViewPrecioSugerido, textViewPrecioSugerido2;
    LinearLayout linearLayoutPrecioSugerido, linearLayoutPrecioSugerido2;
    TextView textViewlblTitulo;
    private EditText campoObservacion, campoNumOrden;

    ArrayList<String> listaTPago;
    Spinner comboTpago;

    /**
     * Discount percentage applied to the whole order. It starts at 1.0, but calculosprecio
     * replaces it with the stored value before any total is computed.
     */
    private double Descuento = 1.0;
    private String descuentoproduct;
    /**
     * preciod and totalPedido both hold the order total after discount, and tprecio holds the sum
     * of line totals before it. numItemsTotalPedido is the sum of quantities, not the number of
     * lines.
     */
    private double preciod;
    private double tprecio = 0;
    private double totalPedido = 0;
    private double numItemsTotalPedido = 0;
    private String currentDateandTime;
    /**
     * dataExite receives the row count of configuracion and activeSync the active_sync_a value of
     * its last row, both set in cargardatossync.
     */
    int dataExite = 1;
    int activeSync;
    Activity activity;

    ArrayList<TipoPago> pagolist;

    Dialog myDialog;
    /**
     * Feature flags filled by cargarparametros. Most start false, but cfgTasa and
     * cfgManejaAlmacenClient start true, so the rate panel and the warehouse row stay shown when
     * their parametro row is absent.
     */
    Boolean cfgAvisoMaxCredito = false, cfgMostrarConsolidado = false, cfgMostrarLimiteCredito = false, cfgMostrarSaldoCliente = false, cfgGeneraPedidoLimiteCreditoExc = false;
    Boolean cfgMostrarIVA = false, cfgTasa = true, cfgMostrarUnidadReal = false, cfgTPCliente = false, cfgManejoPDolares = false, cfgMostrarDescuento = false;
    Boolean cfgMostrarConteoUnidadArt = false, cfgManejaAlmacenClient = true, cfgMostrarPrecioPromedio = false, cfgMostrarTotalPesoPedido = false;
    Boolean cfgGPS = false, cfgActivoBorradoresPedidos = false;
    /**
     * Credit and invoice accumulators. Each Suma* field holds the value of the row just read, and
     * the matching unprefixed field is the running total. limpiarMontos zeroes all eight before
     * they are rebuilt.
     */
    Double SumaConsolidado = 0.0, Consolidado = 0.0, SumaPagada = 0.0, Pagada = 0.0, SumaLimiteCredito = 0.0, LimiteCredito = 0.0, SumaSaldoCliente = 0.0, SaldoCliente = 0.0;
    /**
     * SumaIVAProductos grows as each product's IVA is added during cargarproductos. The two
     * subtotals and TotalPesoPedido are then set from the loaded list.
     */
    private double SumaIVAProductos = 0.0, Subtotal_sin_IVA = 0.0, Subtotal_con_IVA = 0.0, valor_tasa = 0.0, TotalPesoPedido = 0;
    String cod_cliente;
    private String Observacion = "", fecha_actualizacion_tasa = "", hora_actualizacion_tasa = "", NumOrden = "";

    /**
     * Preference file read and written by saveValuePreference and getValuePreference under the key
     * "observacion".
     */
    private String PREFS_KEY = "datos";
    String IDLogin_user = "";
    String IDProfit_login_user = "";

    String cod_empresa = "", cod_sucursal = "", simbMoneda = "";
    boolean modo_presupuesto = false;

    RecyclerView recyclerViewProductos;
    ArrayList<AddProducto> addProductos;
    AddProductosAdapter adapter;
    ContentResolver resolver;
    ArrayList<Borrador> listaBorradores;

    /**
     * Set to 1 by registraUbicacion when a stored GPS record exists or GPS is disabled; it starts
     * at 0.
     */
    Integer registroGPS = 0;

    Boolean guardadaUbicacion = false;

    private int countSolicitudesPermiso = 0;
    private int mImageResource = R.drawable.ic_question;
    private static final String ACTIVITY_KEY = "activity-key";

    /**
     * Constant used in the location settings dialog.
     */
    public static final int REQUEST_CHECK_SETTINGS = 2;

    /**
     * Request code used for the location permission request.
     */
    public static final int REQUEST_LOCATION = 1;

    /**
     * Fastest rate, in milliseconds, at which fixes are accepted. createLocationRequest pairs it
     * with the 1000 ms UPDATE_INTERVAL.
     */
    public static final long UPDATE_FASTEST_INTERVAL = 500;

    /**
     * The desired interval for location updates. Inexact. Updates may be more or less frequent.
     */
    public static final long UPDATE_INTERVAL = 1000;

    /**
     * Provides access to all location and activity recognition related APIs.
     */
    private GoogleApiClient mGoogleApiClient;

    FusedLocationProviderClient fusedLocationProviderClient;
    private LocationCallback locationCallback;
    LocationRequest locationRequest;


    /**
     * Keys for storing activity state in the Bundle.
     */
    private static final String LOCATION_KEY = "location-key";
    private static final int NUM_UPDATES = 8;

    /**
     * Represents a geographical location.
     */
    private Location mLastLocation;

    /**
     * Stores parameters for requests to the FusedLocationProviderApi.
     */
    private LocationRequest mLocationRequest;

    /**
     * Stores the types of location services the client is interested in using. Used for checking
     * settings to determine if the device has optimal location settings.
     */
    private LocationSettingsRequest mLocationSettingsRequest;

    /**
     * Device coordinates from the latest fix. Both stay 0.0 until one arrives, and those are the
     * values that Next and registraUbicacion pass on.
     */
    double latitude, longitude;
    private String ser_Accuracy, ser_Altitude, ser_Location;
    private double ser_Latitude, ser_Longitude;
    String FechaStatus, HoraStatus;
    int i = 1;
    /**
     * Count of active product_select rows, filled by cargaritemsp and stored with a saved draft.
     */
    int numItemsSolicitados = 0;
    /**
     * Client coordinates taken from indexes 3 and 4 of the client preference array, passed with
     * the device coordinates to the distance check in Next.
     */
    String latitudCliente = "", longitudCliente = "";
    /**
     * Limit taken from parametro row 93 when that row is active and its valor is not empty; it
     * stays 0 otherwise.
     */
    double cfgValueLimitRangoMetrosGeneraPedidos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_previa_p);
        // The database name and version are passed to the shared helper, and every later query in
        // this class goes through conn.
        conn = DatabaseHelper.getInstance(this, "fuerzam.db", null, 27);
        resolver = getContentResolver();

        IDLogin_user = ObtenerDatos.getValueIDLoginUserPreference(this);
        IDProfit_login_user = ObtenerDatos.getValueIDProfitLoginUserPreference(this);
        activity = this;
        // Views, myDialog and the empty product list are created here. This must precede
        // cargarproductos, which fills addProductos and writes into these views.
        findViewsById();

        // Budget mode only relabels the screen and hides the order number field here. The same
        // preference also skips the credit block in Next and hides the save item in
        // onPrepareOptionsMenu.
        modo_presupuesto = ObtenerDatos.getValuePresupuestoSelectPreference(this);
        if (modo_presupuesto) {
            this.setTitle("Vista Previa Presupuesto");
            textViewlblTitulo.setText("Vista previa del presupuesto");
            campoNumOrden.setVisibility(View.GONE);
        }

        // Flags must be loaded before anything below, because each later step reads them to choose
        // visibility, currency and formulas.
        cargarparametros();

        // The location chain is built only when parameter row 1 is active. Otherwise
        // mGoogleApiClient stays null, and onResume, onPause and onStop skip their location work
        // through their null and flag checks.
        if (cfgGPS) {
            buildGoogleApiClient();
            createLocationRequest();
            buildLocationSettingsRequest();
            checkLocationSettings();
            updateValuesFromBundle(savedInstanceState);
        } else{ Log.i(TAG, "Config: GPS Deshabilitado"); }

        // The currency suffix is chosen before any amount is written, because every formatted
        // total below appends simbMoneda.
        comprobarSimbMoneda();
        cargarDatosExtra();
        visualizacionMontoDescuento();
        visualizacionConteoUnidadArticulo();

        cargarcliente();

        cargartipopago();

        cargarObservacion();

        cargarNumOrden();

        // Products load before the amount steps because cargarMontosClient compares SaldoCliente
        // with totalPedido, which cargarproductos sets through calculosprecio.
        cargarproductos();
        cargardatossync();
        // Accumulators are zeroed before cargarMontosClient adds into them.
        limpiarMontos();
        cargarMontosClient();
        cargarMontosSubtotal();

        // The rate conversion uses the total with IVA when IVA is shown, otherwise the discounted
        // total. For example, a base of 100 at a rate of 35 shows 3500 with " Bs" in dollar mode.
        if (cfgMostrarIVA){
            compruebaTasa(Subtotal_con_IVA);
        } else {
            compruebaTasa(preciod);
        }

        // Created only after cargarproductos, so the adapter renders the rows already loaded into
        // addProductos.
        adapter = new AddProductosAdapter(this, addProductos, cfgManejoPDolares, false);

        iniActionBar();

        recyclerViewProductos.setAdapter(adapter);

        if (!cfgManejaAlmacenClient){
            linearLayoutAlmacen.setVisibility(View.GONE);
        }

        // The weight is the sum of peso times quantity computed in calculosprecio. For example, 2
        // units of 1.5 plus 4 of 0.25 gives 4.0, which Formatos.FormatoPesoVE formats before the
        // Kg suffix is added.
        if (cfgMostrarTotalPesoPedido) {
            linearLayoutPeso.setVisibility(View.VISIBLE);
            textViewTotPesoPedido.setText(String.format("%s Kg", Formatos.FormatoPesoVE(TotalPesoPedido)));
        } else {
            linearLayoutPeso.setVisibility(View.GONE);
        }

        // Back presses go to accionSalir, which saves the typed observation and order number
        // before returning to ProductActivity.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override public void handleOnBackPressed() {
                accionSalir();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_vistap, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        switch (id) {
            // Each handled item returns true, and ids not listed fall through to the superclass.
            case R.id.action_sync_a:
                Syncronizar();
                return true;

            case R.id.action_next:
                Next();
                return true;

            // Saving a draft first closes any open progress dialog, then checks how many drafts
            // the client already has.
            case R.id.action_save:
                DialogUtils.cerrarProgressDialog(this);
                validacionBorradorPedido();
                return true;

            case R.id.action_exit:
                Logout();
                return true;

            // Going to the main menu asks for confirmation first. Menu then clears the stored
            // observation and order number, unlike the back path.
            case R.id.action_inicio:
                DialogUtils.cerrarProgressDialog(this);
                confirmIrMenu().show();
                return true;

            case android.R.id.home:
                DialogUtils.cerrarProgressDialog(this);
                accionSalir();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * setDisplayOptions replaces every display option with home-as-up alone, so the title is
     * switched back on right after. The home button is routed to accionSalir in
     * onOptionsItemSelected.
     */
    private void iniActionBar() {
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP);
            actionbar.setDisplayShowTitleEnabled(true);

            Drawable colorDrawable = getResources().getDrawable(R.color.colorPrimary);
            actionbar.setBackgroundDrawable(colorDrawable);
        }
    }

    /**
     * Besides binding views, hides the IVA, total, rate and both suggested-price rows by default;
     * later steps reveal them from the flags.
     */
    private void findViewsById() {
        campoClient = (TextView) findViewById(R.id.txt_client_rif);
        campoRif = (TextView) findViewById(R.id.txt_rif);
        campoTipoPago = (TextView) findViewById(R.id.txt_metodo_pagop);
        campoDescuento = (TextView) findViewById(R.id.txt_descuento);
        campoItemsP= (TextView) findViewById(R.id.txt_num_items);
        campoItemsTotalP= (TextView) findViewById(R.id.txt_tot_cant_prod);
        campoSubTotal= (TextView) findViewById(R.id.txt_subtotal);
        campoIVA = (TextView) findViewById(R.id.txt_iva);
        campoTotal = (TextView) findViewById(R.id.txt_tot_pagar);
        campoObservacion = (EditText) findViewById(R.id.editText_observaciones);
        campoNumOrden = (EditText) findViewById(R.id.editText_numorden);

        linearLayoutIVA = (LinearLayout) findViewById(R.id.linearLayoutIVA);
        linearLayoutTotal = (LinearLayout) findViewById(R.id.linearLayoutTotal);
        linearLayoutIVA.setVisibility(View.GONE);
        linearLayoutTotal.setVisibility(View.GONE);

        linearLayoutTasa = (LinearLayout) findViewById(R.id.linearLayoutTasa);
        linearLayoutTasa.setVisibility(View.GONE);
        campoFechaActTasa = (TextView) findViewById(R.id.txt_fecha_tasa);
        campoValorTasa = (TextView) findViewById(R.id.txt_valor_tasa);
        campoPrecioTasa = (TextView) findViewById(R.id.txt_precio_tasa);

        linearLayoutMontos = (LinearLayout) findViewById(R.id.linearLayoutMontos);
        linearLayoutConsolidado = (LinearLayout) findViewById(R.id.linearLayoutConsolidado);
        linearLayoutLimiteCredito = (LinearLayout) findViewById(R.id.linearLayoutLimiteCredito);
        campoDeuda = (TextView) findViewById(R.id.txt_client_deuda);
        textViewClienteMoroso = (TextView) findViewById(R.id.text_cliente_moroso);
        campoSaldoCliente = (TextView) findViewById(R.id.txt_saldo_cliente);
        lblMonedaTasa = (TextView) findViewById(R.id.txt_lbl_precio_tasa);
        textViewlblTitulo = (TextView) findViewById(R.id.textView_vistap);

        myDialog = new Dialog(this);
        addProductos = new ArrayList<>();
        recyclerViewProductos = findViewById(R.id.id_list_product);
        recyclerViewProductos.setLayoutManager(new LinearLayoutManager(this));

        linearLayoutMDescuento = (LinearLayout) findViewById(R.id.linearLayoutMontoDescuento);
        linearLayoutFacturaren = (LinearLayout) findViewById(R.id.linearLayoutFacturaren);
        linearLayoutAlmacen = (LinearLayout) findViewById(R.id.linearLayoutAlmacen);
        linearLayoutPeso = (LinearLayout) findViewById(R.id.linearLayoutPeso);
        linearLayoutConteoUnidadArticulo = findViewById(R.id.linearLayoutConteoUnidadArticulo);
        textViewFacturaren = (TextView) findViewById(R.id.txt_facturaren);
        textViewAlmacen = (TextView) findViewById(R.id.txt_almacen);
        textViewTotPesoPedido = (TextView) findViewById(R.id.txt_tot_peso_pedido);

        linearLayoutPrecioSugerido = (LinearLayout) findViewById(R.id.linearLayoutPrecioSugerido);
        linearLayoutPrecioSugerido2 = (LinearLayout) findViewById(R.id.linearLayoutPrecioSugerido2);
        linearLayoutPrecioSugerido.setVisibility(View.GONE);
        linearLayoutPrecioSugerido2.setVisibility(View.GONE);
        textViewPrecioSugerido = (TextView) findViewById(R.id.textViewPrecioSugerido);
        textViewPrecioSugerido2 = (TextView) findViewById(R.id.textViewPrecioSugerido2);
    }

    /**
     * Only toggles the IVA and total rows according to cfgMostrarIVA. The amounts inside them were
     * already written by calculosCantTotalProd.
     */
    private void cargarMontosSubtotal() {
        if (cfgMostrarIVA) {
            linearLayoutIVA.setVisibility(View.VISIBLE);
            linearLayoutTotal.setVisibility(View.VISIBLE);
            try {
                getIntent().getExtras();
            } catch (NullPointerException e) {
                Log.e(TAG, e.getMessage());
                GuardaError.SaveErrores(this,"Error al intentar cargar datos Iniciales enviados ("+TAG+"). "+e.toString(), e);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
                GuardaError.SaveErrores(this,"Error al intentar cargar datos Iniciales enviados ("+TAG+"). "+e.toString(), e);
            }
        }else{
            linearLayoutIVA.setVisibility(View.GONE);
            linearLayoutTotal.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the listed parametro rows and maps each idRemota to a flag. Column 3 is the id and
     * column 1 (activosino) equal to 1 means active. Every row is tested against every id, so row
     * order does not matter.
     */
    public void cargarparametros() {
        Cursor curl = null;
        SQLiteDatabase db = conn.getReadableDatabase();

        try {
            curl = db.rawQuery("SELECT des_parametro,activosino,valor,idRemota FROM parametro WHERE idRemota = '1' " +
                    " OR idRemota = '5' " +
                    " OR idRemota = '10' " +
                    " OR idRemota = '9' " +
                    " OR idRemota = '11' " +
                    " OR idRemota = '12'" +
                    " OR idRemota = '18'" +
                    " OR idRemota = '22'" +
                    " OR idRemota = '30'" +
                    " OR idRemota = '6'" +
                    " OR idRemota = '36'" +
                    " OR idRemota = '44'" +
                    " OR idRemota = '46'" +
                    " OR idRemota = '48'" +
                    " OR idRemota = '53'" +
                    " OR idRemota = '59'" +
                    " OR idRemota = '84'" +
                    " OR idRemota = '93' " ,null);
            while (curl.moveToNext()) {
                // Ids 1, 5, 10, 9, 11, 12 and 18 can only switch their flag on. Because onResume
                // calls this method again, a parameter turned off since onCreate leaves these
                // flags true until the activity is created anew.
                if (curl.getInt(3) == 1 && curl.getInt(1) == 1){
                    cfgGPS = true;
                }

                if (curl.getInt(3) == 5 && curl.getInt(1) == 1){
                    cfgAvisoMaxCredito = true;
                }

                if (curl.getInt(3) == 10 && curl.getInt(1) == 1){
                    cfgMostrarConsolidado = true;
                }

                if (curl.getInt(3) == 9 && curl.getInt(1) == 1){
                    cfgGeneraPedidoLimiteCreditoExc = true;
                }

                if (curl.getInt(3) == 11 && curl.getInt(1) == 1){
                    cfgMostrarLimiteCredito = true;
                }

                if (curl.getInt(3) == 12 && curl.getInt(1) == 1){
                    cfgMostrarSaldoCliente = true;
                }

                if (curl.getInt(3) == 18 && curl.getInt(1) == 1){
                    cfgMostrarIVA = true;
                }

                // From id 22 on, each flag takes either value, so it follows the current row on
                // every reload.
                if (curl.getInt(3) == 22){
                    if (curl.getInt(1) == 1){
                        cfgTasa = true;
                    } else {
                        cfgTasa = false;
                    }
                }

                if (curl.getInt(3) == 30){
                    if (curl.getInt(1) == 1){
                        cfgMostrarUnidadReal = true;
                    } else {
                        cfgMostrarUnidadReal = false;
                    }
                }

                if (curl.getInt(3) == 6){
                    if (curl.getInt(1) == 1){
                        cfgTPCliente = true;
                    } else {
                        cfgTPCliente = false;
                    }
                }

                if (curl.getInt(3) == 36){
                    if (curl.getInt(1) == 1){
                        cfgManejoPDolares = true;
                    } else {
                        cfgManejoPDolares = false;
                    }
                }

                if (curl.getInt(3) == 44){
                    if (curl.getInt(1) == 1){
                        cfgMostrarDescuento = true;
                    } else {
                        cfgMostrarDescuento = false;
                    }
                }

                if (curl.getInt(3) == 46){
                    if (curl.getInt(1) == 1){
                        cfgMostrarConteoUnidadArt= true;
                    } else {
                        cfgMostrarConteoUnidadArt = false;
                    }
                }

                if (curl.getInt(3) == 48){
                    if (curl.getInt(1) == 1){
                        cfgManejaAlmacenClient = true;
                    } else {
                        cfgManejaAlmacenClient = false;
                    }
                }

                if (curl.getInt(3) == 53){
                    if (curl.getInt(1) == 1){
                        cfgMostrarPrecioPromedio = true;
                    } else {
                        cfgMostrarPrecioPromedio = false;
                    }
                }

                if (curl.getInt(3) == 59){
                    if (curl.getInt(1) == 1){
                        cfgMostrarTotalPesoPedido = true;
                    } else {
                        cfgMostrarTotalPesoPedido = false;
                    }
                }

                if (curl.getInt(3) == 84){
                    if (curl.getInt(1) == 1){
                        cfgActivoBorradoresPedidos = true;
                    } else {
                        cfgActivoBorradoresPedidos = false;
                    }
                }

                // Row 93 supplies a number rather than a switch. valor is read as a double only
                // when the row is active and valor is not empty; for example, a valor of 150 sets
                // the limit to 150.
                if (curl.getInt(3) == 93 && (curl.getInt(1) == 1 && !curl.getString(2).equals(""))){
                    cfgValueLimitRangoMetrosGeneraPedidos = curl.getDouble(2);
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(this,"Error al cargar parámetros ("+TAG+"). "+e.toString(), e);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(this,"Error al cargar parámetros ("+TAG+"). "+e.toString(), e);
        } finally {
            // The cursor is closed even when the query or a column read throws.
            if (curl != null)
                curl.close();
        }

    }

    /**
     * Schedules BackgroundIntentService on an inexact repeating wall-clock alarm every fifteen
     * minutes, first due now. Request code 1 with FLAG_CANCEL_CURRENT cancels any earlier pending
     * intent built with the same code before a new one is created. RTC alarms do not wake a
     * sleeping device.
     */
    public void syncperiodicamente(Context context) {

        Intent alamrintent = new Intent(context, BackgroundIntentService.class);
        PendingIntent pendingIntent = PendingIntent.getService(context, 1, alamrintent, PendingIntent.FLAG_CANCEL_CURRENT);

        AlarmManager alramniguel = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        alramniguel.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis(), AlarmManager.INTERVAL_FIFTEEN_MINUTES, pendingIntent);
    }

    /**
     * Runs three queries over configuracion: a row count into dataExite, active_sync_a into
     * activeSync, and the full rows into the datos connection settings. Each loop keeps the value
     * of the last row read.
     */
    public void cargardatossync() {

        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cur = null;
        Cursor curl = null;
        Cursor cui = null;
        String SQL = "SELECT COUNT(*) FROM configuracion";
        String SQL2 = "SELECT active_sync_a FROM configuracion";

        try {
            cur = db.rawQuery(SQL, null);
            while (cur.moveToNext()) {
                dataExite = cur.getInt(0);
            }
            cui = db.rawQuery(SQL2, null);
            while (cui.moveToNext()) {
                activeSync = cui.getInt(0);
            }
            curl = db.rawQuery("SELECT * FROM configuracion", null);
            while (curl.moveToNext()) {
                datos.setProtocolo(curl.getString(1));
                // Column 7 chooses the address pair. A value of 0 uses columns 2 and 3, and any
                // other value uses columns 4 and 5; the port is read as an integer and stored as a
                // string.
                if (curl.getInt(7) == 0) {
                    datos.setIP(curl.getString(2));
                    datos.setPuerto(String.valueOf(curl.getInt(3)));
                } else {
                    datos.setIP(curl.getString(4));
                    datos.setPuerto(String.valueOf(curl.getInt(5)));
                }
                datos.setBD(curl.getString(6));
                datos.setCodUsuario(curl.getString(9));
                Log.i(TAG, "Protocolo: " + datos.getProtocolo() + " IP: " + datos.getIP() + " Puerto: " + datos.getPuerto() + " BD: " + datos.getBD());
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(this,"Error al cargardatossync ("+TAG+"). "+e.toString(), e);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(this,"Error al cargardatossync ("+TAG+"). "+e.toString(), e);
        } finally {
            // The three cursors are closed independently, since a failure on an early query leaves
            // the later ones null.
            if (curl != null)
                curl.close();
            if (cui != null)
                cui.close();
            if (cur != null)
                cur.close();
        }
    }

    /**
     * Reads the selected client array from preferences. Index 0 goes to the client field and index
     * 1 to the RIF field, while 3 and 4 are kept as the client's coordinates. The array must hold
     * at least five entries.
     */
    private void cargarcliente() {

        String[] dataclient = ObtenerDatos.getValuedataSecClientPreference(this);

        campoClient.setText(dataclient[0]);
        campoRif.setText(dataclient[1]);
        latitudCliente = dataclient[3];
        longitudCliente = dataclient[4];
    }

    private void cargartipopago(){

        // Shows the payment method name chosen earlier and stored in preferences; it is display
        // only here.
        String nombreMPago = ObtenerDatos.getValuedataNombreTPagoPreference(this);
        campoTipoPago.setText(nombreMPago);
    }

    /**
     * Derives the order totals from the loaded list. tprecio sums each line's full total, the
     * discount is that sum times Descuento over 100, and preciod and totalPedido get the
     * remainder. For example, lines of 150 and 100 with a 10% discount give tprecio 250, a
     * discount of 25 and preciod 225. The method also sums peso times quantity into
     * TotalPesoPedido.
     */
    private void calculosprecio() {
        double montoDescuento = 0.0;

        double ValorDescuentoTemp = ObtenerDatos.obtenerValorDescuentoAlmacenado(this);

        // The condition holds for every value except NaN, so the stored percentage replaces
        // Descuento unless it is NaN.
        if (ValorDescuentoTemp > 0 || ValorDescuentoTemp <= 0) {
            Descuento = ValorDescuentoTemp;
        }

        try {

            double totala = 0.0;
            double totalPeso = 0.0;

            for (AddProducto prod : addProductos) {
                totala = totala + prod.getTotalFull();
                totalPeso = totalPeso + (prod.getPeso() * prod.getCantidadProducto());
            }

            tprecio = totala;
            montoDescuento = (Descuento * tprecio)/100;
            Double montoDescuentoTemp = montoDescuento;
            // descuentoproduct keeps the formatted discount amount, which dialogconfirm passes on
            // as the "descuento" string extra.
            descuentoproduct = Formatos.FormatoMonedaVE(montoDescuentoTemp);
            double precioTemporal = (tprecio - montoDescuentoTemp);
            Double precioTemporal2 = precioTemporal;
            totalPedido = precioTemporal2;
            preciod = precioTemporal2;

            // The row shows the percentage as Java prints a double, then the amount formatted by
            // Formatos.FormatoMonedaVE with the currency suffix.
            campoDescuento.setText(ValorDescuentoTemp + " % - " + Formatos.FormatoMonedaVE(montoDescuentoTemp) + simbMoneda);
            campoSubTotal.setText(Formatos.FormatoMonedaVE(preciod) + simbMoneda);

            TotalPesoPedido = totalPeso;

        } catch (ArithmeticException e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(this,"Error al intentar calcular el precio de la lista de productos calculosprecio ("+TAG+"). "+e.toString(), e);
        }catch (NumberFormatException e){
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(this,"Error al intentar calcular el precio de la lista de productos calculosprecio ("+TAG+"). "+e.toString(), e);
        }catch (Exception e){
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(this,"Error al intentar calcular el precio de la lista de productos calculosprecio ("+TAG+"). "+e.toString(), e);
        }
    }

    /**
     * Loads every product_select row with activo = 1, joined with articulo for the unit code and
     * weight and left-joined with unidad_venta for the unit description. The inner join drops rows
     * whose cod_articulo has no articulo match. The left join keeps rows without a sales unit,
     * whose description then reads as null.
     */
    private void cargarproductos() {

        Cursor cur = null;
        SQLiteDatabase conmysql = conn.getReadableDatabase();

        try {

            cur = conmysql.rawQuery(
                            "SELECT product_select._id, " +
                            "product_select.nombre_product_s, " +
                            "product_select.cod_articulo, " +
                            "product_select.linea_product_s, " +
                            "product_select.sublinea_product_s, " +
                            "product_select.precio_p," +
                            "product_select.preciofull_p," +
                            "product_select.cantidad, " +
                            "product_select.subtotal_product_s, " +
                            "product_select.totalfull_product_s, " +
                            "product_select.cod_unidad_venta, " +
                            "unidad_venta.des_unidad_venta, " +
                            "product_select.observacion, " +
                            "articulo.cod_unidad, " +
                            "articulo.peso, " +
                            "product_select.conflictos, " +
                            "product_select.modificable, " +
                            "product_select.activo " +
                            "FROM product_select " +
                            "INNER JOIN articulo ON product_select.cod_articulo = articulo.idRemota " +
                            "LEFT JOIN unidad_venta ON product_select.cod_unidad_venta = unidad_venta.idRemota " +
                            "WHERE product_select.activo = 1", null);

            while (cur.moveToNext()) {
                AddProducto add = new AddProducto();
                String idArticulo = cur.getString(2);
                add.setNombreProducto(cur.getString(1));
                add.setIdProducto(idArticulo);
                add.setLineaProducto(cur.getString(3));
                add.setSublineaProducto(cur.getString(4));
                // Column 5 is the unit price. Column 8 is the line subtotal and column 9 the full
                // line total; calculosCantTotalProd and calculosprecio sum them separately.
                double preciot = cur.getDouble(5);
                Double precioprod = preciot;
                add.setPrecioProducto(precioprod);
                add.setCantidadProducto(cur.getDouble(7));
                double precio_p = cur.getDouble(8);

                Double resultado = precio_p;
                double precio_f = cur.getDouble(9);
                Double resultadof = precio_f;
                add.setSubTotal(resultado);
                add.setTotalFull(resultadof);

                add.setCod_unidad_venta(cur.getString(10));
                add.setDes_unidad_venta(cur.getString(11));
                add.setObservacion(cur.getString(12));

                // The real unit code is set only when parameter row 30 is active; otherwise this
                // setter is not called for the product.
                if (cfgMostrarUnidadReal){
                    add.setCodUnidadProducto(cur.getString(13));
                }

                add.setPeso(cur.getDouble(14));

                add.setConflictos(cur.getString(15));
                add.setModificable(cur.getInt(16));
                add.setActivo(cur.getInt(17));

                // IVA is computed from the line subtotal of each article as rows are read. It
                // accumulates in SumaIVAProductos before calculosCantTotalProd uses it.
                if (cfgMostrarIVA){
                    calcularSubtotalIVA(this, idArticulo, precio_p);
                }

                addProductos.add(add);
            }

        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(this,"Error al cargar lista de productos ("+TAG+"). "+e.toString(), e);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(this,"Error al cargar lista de productos ("+TAG+"). "+e.toString(), e);
        } finally {
            if (cur != null)
                cur.close();

            // The totals run in finally, so the screen fields are filled even when the query
            // fails. Order matters: calculosprecio sets totalPedido and calculosCantTotalProd sets
            // numItemsTotalPedido, and calcularPrecioPromedio divides one by the other, so it must
            // run last.
            calculosprecio();
            cargaritemsp();
            calculosCantTotalProd();

            if (cfgMostrarPrecioPromedio) {
                linearLayoutPrecioSugerido.setVisibility(View.VISIBLE);
                calcularPrecioPromedio();
            }
        }
    }

    /**
     * Counts active product_select rows. The count is also written into campoItemsP by
     * cargarNumItemsBD.
     */
    private void cargaritemsp(){
        numItemsSolicitados = cargarNumItemsBD("product_select");

    }

    /**
     * Adds the credit limit and balance of every limite_credito row for cod_cliente into
     * LimiteCredito and SaldoCliente. These fields are only added to, so limpiarMontos must run
     * first. For example, a single balance row of 300 read twice without it would leave
     * SaldoCliente at 600.
     */
    private void consultarLimiteCredito() {


        Cursor curl = null;
        SQLiteDatabase db = conn.getReadableDatabase();

        try {

            curl = db.rawQuery("SELECT " +
                    "limite_credito.idRemota," +
                    "limite_credito.cod_cliente, " +
                    "limite_credito.limite_credito, " +
                    "limite_credito.saldo_cliente " +
                    "FROM limite_credito " +
                    "WHERE cod_cliente=?", new String[]{cod_cliente});

            while (curl.moveToNext()) {
                String cod_limite_credito = curl.getString(0);
                String codigoClientelc = curl.getString(1);
                Double limiteCredito = curl.getDouble(2);
                Double saldoCliente = curl.getDouble(3);

                // The row's client code is compared again in Java, so only exact string matches
                // are added.
                if (codigoClientelc.equals(cod_cliente)) {
                    SumaLimiteCredito = limiteCredito;
                    LimiteCredito = LimiteCredito + SumaLimiteCredito;

                    SumaSaldoCliente = saldoCliente;
                    SaldoCliente = SaldoCliente + SumaSaldoCliente;
                }

                Log.i(TAG, "LimiteCredito: " + LimiteCredito.toString() + " SaldoCliente: " + SaldoCliente.toString());
            }

        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            Toast.makeText(this, "Ha ocurrido un error. Por favor intente de nuevo", Toast.LENGTH_SHORT).show();
            if (!GuardaError.SaveErrores(getApplicationContext(),"Error al intentar consultarLimiteCredito ("+TAG+"). "+e.getMessage(), e)){
                Log.e(TAG, "Error al intentar guardar datos del error");
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            Toast.makeText(this, "Ha ocurrido un error. Por favor intente de nuevo", Toast.LENGTH_SHORT).show();
            if (!GuardaError.SaveErrores(getApplicationContext(),"Error al intentar consultarLimiteCredito ("+TAG+"). "+e.getMessage(), e)){
                Log.e(TAG, "Error al intentar guardar datos del error");
            }
        } finally {
            if (curl != null)
                curl.close();
        }
    }

    /**
     * Sums invoice totals for the clients of the logged-in user, restricted to cod_cliente when it
     * is set. The argument array is built to match the placeholders: with a client it binds the
     * client and then the user, and without one only the user.
     */
    private void consultarMontosFacturas() {


        Cursor curl = null;
        SQLiteDatabase db = conn.getReadableDatabase();

        String filtro = cod_cliente != null ? " facturas_clientes.cod_cliente = ? AND " : "";
        String[] args = cod_cliente != null
                ? new String[]{cod_cliente, String.valueOf(IDProfit_login_user)}
                : new String[]{String.valueOf(IDProfit_login_user)};

        try {

            // The first CASE marks an invoice as paid when a receipt links to it or its pago_tmp
            // column is '1'; otherwise it is marked '0'.
            curl = db.rawQuery("SELECT " +
                    "facturas_clientes.monto_siniva, " +
                    "facturas_clientes.iva, " +
                    "facturas_clientes.total, " +
                    " CASE " +
                        "WHEN recibos_facturas.num_factura = facturas_clientes.num_factura " +
                        "THEN '1' WHEN " +
                        "facturas_clientes.pago_tmp = '1' " +
                        "THEN '1' ELSE '0' " +
                    "END AS pagada, " +
                    " CASE " +
                            "WHEN reg_recibos.monto_recibo > '0' " +
                            "THEN reg_recibos.monto_recibo " +
                            "ELSE '0' " +
                    "END AS monto_pagado " +
                    "FROM facturas_clientes " +
                    "INNER JOIN cliente ON facturas_clientes.cod_cliente = cliente.idRemota " +
                    "LEFT JOIN recibos_facturas ON facturas_clientes.num_factura = recibos_facturas.num_factura " +
                    "LEFT JOIN reg_recibos ON recibos_facturas.num_recibo = reg_recibos.num_recibo " +
                    "WHERE " + filtro + "cliente.cod_profit_user = ?", args);

            while (curl.moveToNext()) {
                double montoSinIVA = curl.getDouble(0);
                double montoIVA = curl.getDouble(1);
                double montoTotal = curl.getDouble(2);

                int pagada = curl.getInt(3);

                // Unpaid rows add their total to Consolidado and paid rows add theirs to Pagada.
                // For example, unpaid invoices of 120 and 80 and a paid one of 50 leave
                // Consolidado at 200 and Pagada at 50.
                if (pagada == 0) {
                    SumaConsolidado = montoTotal;
                    Consolidado = Consolidado + SumaConsolidado;
                } else {
                    SumaPagada = montoTotal;
                    Pagada = Pagada + SumaPagada;
                }
                Log.i(TAG, "Consolidado: " + Consolidado.toString());
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            Toast.makeText(this, "Ha ocurrido un error. Por favor intente de nuevo", Toast.LENGTH_SHORT).show();
            if (!GuardaError.SaveErrores(getApplicationContext(), e.getMessage(), e)){
                Log.e(TAG, "Error al intentar guardar datos del error");
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            Toast.makeText(this, "Ha ocurrido un error. Por favor intente de nuevo", Toast.LENGTH_SHORT).show();
            if (!GuardaError.SaveErrores(getApplicationContext(), e.getMessage(), e)){
                Log.e(TAG, "Error al intentar guardar datos del error");
            }
        } finally {
            if (curl != null)
                curl.close();
        }
    }

    /**
     * Reads the client id, then fills the debt and credit rows according to the flags. The whole
     * block is skipped when there is no client id, or when all three display flags are off and
     * over-limit orders are allowed.
     */
    private void cargarMontosClient() {

        try {
            cod_cliente = ObtenerDatos.getValueIDClientPreference(this);

            if ((!cfgMostrarConsolidado && !cfgMostrarLimiteCredito && !cfgMostrarSaldoCliente && cfgGeneraPedidoLimiteCreditoExc) || cod_cliente == null){
                Log.i(TAG, "Alerta de Limite de Credito y Mostrar Monto de Limite de Clientes Deshabilitada");
            } else {
                consultarLimiteCredito();

                // With consolidation shown, a positive unpaid sum is painted red and marks the
                // client "Si", while zero or a negative sum marks "No" in blue.
                // linearLayoutConsolidado is set to GONE in each branch.
                if (cfgMostrarConsolidado){
                    consultarMontosFacturas();

                    if (Consolidado > 0) {
                        campoDeuda.setText(Formatos.FormatoMonedaVE(Consolidado));
                        campoDeuda.setTextColor(Color.RED);
                        textViewClienteMoroso.setText("Si");
                        textViewClienteMoroso.setTextColor(Color.RED);
                        linearLayoutConsolidado.setVisibility(View.GONE);
                    } else if (Consolidado == 0) {
                        campoDeuda.setText(Formatos.FormatoMonedaVE(Consolidado));
                        textViewClienteMoroso.setText("No");
                        textViewClienteMoroso.setTextColor(Color.BLUE);
                        linearLayoutConsolidado.setVisibility(View.GONE);
                    } else if (Consolidado < 0) {
                        campoDeuda.setText(Formatos.FormatoMonedaVE(Consolidado));
                        textViewClienteMoroso.setText("No");
                        textViewClienteMoroso.setTextColor(Color.BLUE);
                        linearLayoutConsolidado.setVisibility(View.GONE);
                    }
                } else {
                    linearLayoutConsolidado.setVisibility(View.GONE);
                }

                // The balance step is skipped only when over-limit orders are allowed and the
                // credit warning is off.
                if (cfgGeneraPedidoLimiteCreditoExc && !cfgAvisoMaxCredito){
                    Log.i(TAG, "Alerta de Limite de Credito Deshabilitada");
                } else {
                    if (cfgMostrarLimiteCredito){

                        // The balance is shown plainly while the order total is below it, and an
                        // equal or larger total adds " - Excedido" in red. For example, a balance
                        // of 300 with a total of 225 shows plainly, and a total of 300 shows as
                        // exceeded.
                        if (totalPedido < SaldoCliente) {
                            campoSaldoCliente.setText(Formatos.FormatoMonedaVE(SaldoCliente) + " " + simbMoneda);
                        } else if (SaldoCliente == totalPedido) {
                            campoSaldoCliente.setText(Formatos.FormatoMonedaVE(SaldoCliente) + " " + simbMoneda + " - Excedido");
                            campoSaldoCliente.setTextColor(Color.RED);
                        } else if (totalPedido > SaldoCliente) {
                            campoSaldoCliente.setText(Formatos.FormatoMonedaVE(SaldoCliente) + " " + simbMoneda + " - Excedido");
                            campoSaldoCliente.setTextColor(Color.RED);
                        }
                    } else {
                        linearLayoutLimiteCredito.setVisibility(View.GONE);
                    }
                }
            }
        } catch (NumberFormatException e) {
            Log.e(TAG, "Error al intentar cargarMontosClient ("+TAG+"). "+e.toString());
            GuardaError.SaveErrores(this, "Error al intentar cargarMontosClient ("+TAG+"). "+e.toString(), e);
        } catch (Exception e) {
            Log.e(TAG, "Error al intentar cargarMontosClient ("+TAG+"). "+e.toString());
            GuardaError.SaveErrores(this, "Error al intentar cargarMontosClient ("+TAG+"). "+e.toString(), e);
        }

    }

    /**
     * Reuses the single myDialog with the custom popup layout. Both the close text and the button
     * only dismiss it, so the user stays on the preview without reaching the confirmation dialog.
     */
    private void mostrarDialogoFacturaVencida() {

        myDialog.setContentView(R.layout.custompopup);

        TextView txtClose = (TextView) myDialog.findViewById(R.id.txtclose);
        TextView lbl_titulo = (TextView) myDialog.findViewById(R.id.txttitulo);
        TextView lbl_txt = (TextView) myDialog.findViewById(R.id.txtdescripcion);
        Button btn_funcion = (Button) myDialog.findViewById(R.id.btnfuncion);

        String titulo = "Limite de Credito Excedido";
        String texto = "Este cliente excede el Límite de Credito establecido. Y por tanto no se le permitirá generar el pedido.";
        String btntxt= "Cerrar";

        lbl_titulo.setText(titulo);
        lbl_txt.setText(texto);
        btn_funcion.setText(btntxt);

        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });

        btn_funcion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });

        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        myDialog.show();

    }

    /**
     * Runs the client distance check first, then blocks confirmation when all three hold: not in
     * budget mode, over-limit orders disallowed, and a discounted total that reaches SaldoCliente.
     * For example, with a balance of 500, a 499.99 order gets the confirmation dialog and a 500
     * order gets the limit dialog. When no credit row was read, SaldoCliente is 0.0, so any order
     * of zero or more gets the limit dialog.
     */
    public void Next() {
        ObtenerDatos.determinarDistaciayRangoClienteVendedor(this, cfgGPS, cfgValueLimitRangoMetrosGeneraPedidos, latitudCliente,
                longitudCliente, latitude, longitude);

        if (!modo_presupuesto && !cfgGeneraPedidoLimiteCreditoExc && totalPedido >= SaldoCliente) { //Limite de credito tope Maximo
            mostrarDialogoFacturaVencida();
        } else {
            dialogconfirm();
        }
    }

    /**
     * Only the positive button moves on; No and Cancelar just show a toast and leave the preview
     * open. The dialog is not cancelable, so one of the three buttons must be chosen.
     */
    public void dialogconfirm() {
        // Diálogo de Tipo Builder
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Asignamos valores
        builder.setTitle("Esta seguro!.");
        builder.setMessage("¿Desea generar el pedido seleccionado?");
        builder.setCancelable(false);
        // Diálogo de confirmación
        builder.setPositiveButton("SI", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogUtils.cerrarProgressDialog(PreviaPActivity.this);
                limpiarMontos();

                // Obtenemos valor de EditText
                Observacion = campoObservacion.getText().toString();
                // Observation and order text are saved as entered, so a cleared field replaces
                // the value stored earlier in preferences.
                if (Observacion != null) {
                    ObtenerDatos.saveValueObservacionPedidoPreference(PreviaPActivity.this, Observacion);
                }
                NumOrden = campoNumOrden.getText().toString();
                if (NumOrden != null) {
                    ObtenerDatos.saveValueNumOrdenPedidoPreference(PreviaPActivity.this, NumOrden);
                }

                    // CLEAR_TOP with SINGLE_TOP reuses a PedidoGeneradoActivity already in the
                    // task instead of stacking another. finish then removes the preview, so back
                    // does not return to it.
                    Intent intent=new Intent(PreviaPActivity.this,PedidoGeneradoActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // totalpagar is the discounted total, totalfull the pre-discount sum and
                    // descuento the formatted discount string.
                    intent.putExtra("totalpagar", preciod);
                    intent.putExtra("totalfull", tprecio);
                    intent.putExtra("descuento", descuentoproduct);

                    // The IVA amount and both subtotals go into a separate bundle that is merged
                    // into the same extras. The registrarDataPedidoBD flag is also saved to
                    // preferences before the next screen starts.
                    Bundle bundle = new Bundle();
                    bundle.putDouble("monto_iva", SumaIVAProductos);
                    bundle.putDouble("subtotal", Subtotal_sin_IVA);
                    bundle.putDouble("subtotal_iva", Subtotal_con_IVA);
                    bundle.putBoolean("registrarDataPedidoBD", true);
                    ObtenerDatos.saveValueRegistrarDataPedidoBDPreference(PreviaPActivity.this, true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(PreviaPActivity.this,"Puede continuar editando su pedido",Toast.LENGTH_SHORT).show();
            }
        });
        builder.setNeutralButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(PreviaPActivity.this,"Puede continuar editando su pedido",Toast.LENGTH_SHORT).show();
            }
        });
        builder.create().show();
    }

    /**
     * Resets the sync error counter, selects a full sync and starts one at once, then calls
     * sincronizarAhora again 3000 ms later with the first flag false. The Handler uses the main
     * looper because it is created on the UI thread inside the menu callback.
     */
    public void Syncronizar() {

        Integer sincronizar = 0;
        datos.setErrorSync(sincronizar);
        datos.setIniciarSync("all");
        SyncAdapter.sincronizarAhora(this,true, sincronizar, false);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SyncAdapter.sincronizarAhora(PreviaPActivity.this,false, 0, false);
            }
        }, 3000);
    }

    /**
     * Copies each product_select row with a non-empty cod_articulo into articulo_pedido with a
     * single INSERT ... SELECT inside a non-exclusive transaction. endTransaction in finally
     * commits only if setTransactionSuccessful was reached, so a failed insert leaves
     * articulo_pedido unchanged.
     */
    private void creandoArtPedidos() {

        SQLiteDatabase conpro = conn.getWritableDatabase();
        String Qery = "INSERT INTO articulo_pedido " +
                "(cod_articulo, cantidad, precio_p, pendiente_insercion, cod_pedido, descuento, preciofull_p) " +
                "SELECT cod_articulo, cantidad, precio_p, pendiente_insercion, cod_pedido, descuento, preciofull_p " +
                "FROM product_select WHERE cod_articulo != ''";
        try {
            conpro.beginTransactionNonExclusive();
            // The yield happens before any write, so if contention makes it end and restart the
            // transaction, no work from this transaction is lost.
            conpro.yieldIfContendedSafely();
            conpro.execSQL(Qery);
            conpro.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
        } finally {
            conpro.endTransaction();
        }
    }

    /**
     * Unlike accionSalir, clears the stored observation and order number, so the next order starts
     * with empty fields.
     */
    public void Menu() {
        limpiarMontos();

        startActivity(new Intent(getBaseContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        ObtenerDatos.saveValueObservacionPedidoPreference(PreviaPActivity.this, "");
        ObtenerDatos.saveValueNumOrdenPedidoPreference(PreviaPActivity.this, "");
        finish();

    }

    public void Logout() {
        confirmExit().show();
    }

    /**
     * The positive button records a logout event through GenerarEvento before opening
     * LoginActivity and finishing. The negative button only closes the dialog.
     */
    private Dialog confirmExit() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.confirm_exit))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        DialogUtils.cerrarProgressDialog(PreviaPActivity.this);

                        GenerarEvento.Evento(PreviaPActivity.this, "00000", ObtenerDatos.COD_MUDULO_USUARIOS[0], ObtenerDatos.COD_ESTATUS_SALIRSESION,
                                "El usuario ha cerrado sesión en el APP", ObtenerDatos.COD_ESTADO_NO_MODIFICADO);

                        Intent intentl = new Intent(getBaseContext(), LoginActivity.class);
                        intentl.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intentl);
                        finish();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // User cancelled the dialog
                    }
                });
// Create the AlertDialog object and return it
        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restarts the location updates that onPause removed, but only when GPS is enabled and the
        // client is already connected.
        if (cfgGPS && mGoogleApiClient != null && mGoogleApiClient.isConnected() && cfgGPS) {
            startLocationUpdates();
        }
        // Reloads the client, payment method and parameters, then rebuilds the credit amounts,
        // zeroing the accumulators first so the sums are not doubled. Products and order totals
        // are not reloaded here.
        cargarcliente();
        cargartipopago();
        cargarparametros();
        limpiarMontos();
        cargarMontosClient();
    }

    /**
     * Must run before each cargarMontosClient, because consultarLimiteCredito and
     * consultarMontosFacturas only add to these fields.
     */
    private void limpiarMontos() {

        try {
            SumaConsolidado = 0.0;
            Consolidado = 0.0;
            SumaPagada = 0.0;
            Pagada = 0.0;

            SumaLimiteCredito = 0.0;
            LimiteCredito = 0.0;
            SumaSaldoCliente = 0.0;
            SaldoCliente = 0.0;

        } catch (NumberFormatException e) {
            Log.e(TAG, "Error al intentar limpiar variables Montos Clientes ("+TAG+"). "+e.toString());
            GuardaError.SaveErrores(this, "Error al intentar limpiar variables Montos Clientes ("+TAG+"). "+e.toString(), e);
        } catch (Exception e) {
            Log.e(TAG, "Error al intentar limpiar variables Montos Clientes ("+TAG+"). "+e.toString());
            GuardaError.SaveErrores(this, "Error al intentar limpiar variables Montos Clientes ("+TAG+"). "+e.toString(), e);
        }
    }

    @Override
    public void onBackPressed() {
        // Sends this back path to the same exit as the dispatcher callback registered in onCreate.
        accionSalir();
    }


    /**
     * Writes the observation under "observacion" in the PREFS_KEY file. apply stores it
     * asynchronously, so a read right after may still see the old value only if it goes through
     * another path.
     */
    public void saveValuePreference(Context context, String observacion){
        try {
            SharedPreferences settings = context.getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("observacion", observacion);
            editor.apply();
        }catch (NullPointerException e){
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar setear datos SharedPreferences ("+TAG+"). "+e.toString(), e);
        }catch (Exception e){
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar setear datos SharedPreferences ("+TAG+"). "+e.toString(), e);
        }
    }

    /**
     * Returns "" when the key is absent or reading throws, since data keeps its initial value.
     */
    public String getValuePreference(Context context){
        String data = "";

        try {
            SharedPreferences settings = context.getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);
            data = settings.getString("observacion", "");
        }catch (NullPointerException e){
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar consultar datos SharedPreferences ("+TAG+"). "+e.toString(), e);
        }catch (Exception e){
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar consultar datos SharedPreferences ("+TAG+"). "+e.toString(), e);
        }

        return data;
    }

    private void cargarObservacion(){
        try {
            // Restores the observation that accionSalir or dialogconfirm saved, so text typed
            // before leaving the preview reappears.
            Observacion = ObtenerDatos.getValueObservacionPedidoPreference(this);
            if (!campoObservacion.getText().equals(Observacion)) {
                campoObservacion.setText(Observacion);
            }
        }catch (NullPointerException e){
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar cargar observacion en Editext SharedPreferences ("+TAG+"). "+e.toString(), e);
        }catch (Exception e){
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar cargar observacion en Editext SharedPreferences ("+TAG+"). "+e.toString(), e);
        }
    }

    private void cargarNumOrden(){
        try {
            // Restores the order number saved on exit or confirmation, the same way as the
            // observation.
            NumOrden = ObtenerDatos.getValueNumOrdenPedidoPreference(this);
            if (!campoNumOrden.getText().equals(NumOrden)) {
                campoNumOrden.setText(NumOrden);
            }
        }catch (NullPointerException e){
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar cargar numero de orden en Editext SharedPreferences ("+TAG+"). "+e.toString(), e);
        }catch (Exception e){
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar cargar numero de orden en Editext SharedPreferences ("+TAG+"). "+e.toString(), e);
        }
    }

    /**
     * Shows the exchange-rate panel when parameter row 22 is active and converts prec with the
     * stored rate. In dollar mode the amount is multiplied and shown with " Bs"; otherwise it is
     * divided and shown with " $". For example, prec 350 at rate 35 shows 12250 Bs or 10 $. If
     * obtenerTasa fails, the panel stays visible with its fields unchanged.
     */
    private void compruebaTasa(double prec) {
        double total_temp_tasa = 0.0;
        String simbMonedaTemp = " Bs";

        try{
            if (cfgTasa) {
                linearLayoutTasa.setVisibility(View.VISIBLE);

                if(obtenerTasa()) {

                    if (cfgManejoPDolares) {
                        total_temp_tasa = prec * valor_tasa;
                        lblMonedaTasa.setText(getResources().getText(R.string.lbl_totaltasaBs));
                        simbMonedaTemp = " Bs";
                    } else {
                        total_temp_tasa = prec / valor_tasa;
                        simbMonedaTemp = " $";
                    }

                    campoFechaActTasa.setText(fecha_actualizacion_tasa);
                    campoValorTasa.setText(Formatos.FormatoMonedaTasaVE(valor_tasa, Formatos.cantDigitsTasa, Formatos.cantDigitsTasa) + simbMonedaTemp);
                    campoPrecioTasa.setText(Formatos.FormatoMonedaVE(total_temp_tasa) + simbMonedaTemp);
                }
            } else {
                linearLayoutTasa.setVisibility(View.GONE);
            }
        }catch (NullPointerException e){
            e.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar comprobarTasa ("+TAG+"). "+e.toString(), e);
        }catch (Exception e){
            e.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar comprobarTasa ("+TAG+"). "+e.toString(), e);
        }
    }

    /**
     * Reads the rate, date and time saved under PREFS_KEY2. A missing rate reads as "", which
     * Double.valueOf rejects with NumberFormatException. The method then returns false, and
     * valor_tasa keeps its previous value.
     */
    private boolean obtenerTasa() {
        boolean resultado = false;
        try{
            SharedPreferences datospref = getSharedPreferences(ObtenerDatos.PREFS_KEY2, Context.MODE_PRIVATE);


            valor_tasa = Double.valueOf(datospref.getString("valor_tasa", ""));
            fecha_actualizacion_tasa = datospref.getString("fecha_act_tasa", "");
            hora_actualizacion_tasa = datospref.getString("hora_act_tasa", "");
            resultado = true;
        }catch (NullPointerException e){
            e.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar obtenerTasa ("+TAG+"). "+e.toString(), e);
        }catch (Exception e){
            e.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar obtenerTasa ("+TAG+"). "+e.toString(), e);
        }

        return resultado;
    }

    /**
     * Builds pagolist from active payment types. When parameter row 6 is on and a client id
     * exists, the list is limited to types linked to the client through tpclient. args stays null
     * for the unfiltered query, which has no placeholder.
     */
    private void cargarMPago(){


        Cursor cur = null;
        SQLiteDatabase db = conn.getReadableDatabase();

        try {
            pagolist = new ArrayList<TipoPago>();

            cod_cliente = ObtenerDatos.getValueIDClientPreference(this);

            String SQLcondicion = "";
            String[] args = null;
            if (cfgTPCliente && cod_cliente != null) {
                SQLcondicion = "SELECT tipo_pago.idRemota, tipo_pago.descripcion, tipo_pago.descuento FROM tipo_pago " +
                        "INNER JOIN tpclient ON tipo_pago.idRemota = tpclient.cod_tipo_pago " +
                        "INNER JOIN cliente ON tpclient.cod_cliente = cliente.idRemota " +
                        "WHERE tipo_pago.estado = 'activo'  " +
                        "AND cliente.idRemota = ?";
                args = new String[]{cod_cliente};
            } else {
                SQLcondicion = "SELECT tipo_pago.idRemota,tipo_pago.descripcion, tipo_pago.descuento FROM tipo_pago WHERE estado='activo'";
            }

            cur = db.rawQuery(SQLcondicion, args);
            while (cur.moveToNext()) {
                TipoPago pago = new TipoPago();
                pago.setIdTipoPago(cur.getString(0));
                pago.setNombre_TipoPago(cur.getString(1));
                pago.setDescuento_TipoPago(cur.getString(2));
                pagolist.add(pago);
            }

        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(getApplicationContext(),"Error al cargar tipos de pagos ("+TAG+"). "+e.getMessage(), e);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(getApplicationContext(),"Error al cargar tipos de pagos ("+TAG+"). "+e.getMessage(), e);
        } finally {

            if (cur != null)
                cur.close();

            // obtenerLista runs in finally, so listaTPago is rebuilt even after a failed query,
            // from whatever pagolist holds.
            obtenerLista();
        }
    }

    /**
     * Index 0 is the "Seleccione" prompt, so payment type i appears at position i + 1. For
     * example, a type with discount 5 reads as its name followed by " - 5 % ".
     */
    private void obtenerLista(){

        listaTPago = new ArrayList<String>();

        listaTPago.add("Seleccione");

        for (int i = 0; i < pagolist.size(); i++) {
            listaTPago.add(pagolist.get(i).getNombre_TipoPago() + " - "+ pagolist.get(i).getDescuento_TipoPago()+" % ");
        }
    }

    /**
     * Binds the payment spinner and hides the discount row; no adapter is set on the spinner here.
     */
    private void cargarSpinner(){

        comboTpago = (Spinner) findViewById(R.id.spinner_met_pago);
        linearLayoutDescuento = (LinearLayout) findViewById(R.id.linearLayoutDescuento);
        linearLayoutDescuento.setVisibility(View.GONE);
    }

    /**
     * Uses the same discount arithmetic as calculosprecio without the weight total, and also
     * overwrites totalPedido and preciod. For example, 250 at 10% gives 225.
     */
    private void calcularDescuento() {
        double montoDescuento = 0.0;

        double ValorDescuentoTemp = ObtenerDatos.obtenerValorDescuentoAlmacenado(this);

        if (ValorDescuentoTemp > 0 || ValorDescuentoTemp <= 0) {
            Descuento = ValorDescuentoTemp;
        }

        try {

            double totala = 0.0;

            for (AddProducto prod : addProductos) {
                totala = totala + prod.getTotalFull();
            }

            tprecio = totala;
            montoDescuento = (Descuento * tprecio)/100;
            double precioTemporal = (tprecio - montoDescuento);
            Double precioTemporal2 = precioTemporal;
            totalPedido = precioTemporal2;
            preciod = precioTemporal2;

            campoDescuento.setText(ValorDescuentoTemp + " % - " + Formatos.FormatoMonedaVE(montoDescuento) + simbMoneda);
            campoSubTotal.setText(Formatos.FormatoMonedaVE(preciod) + simbMoneda);

        } catch (ArithmeticException e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(this,"Error al intentar calcular el precio del descuento seleccionado ("+TAG+"). "+e.toString(), e);
        }catch (NumberFormatException e){
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(this,"Error al intentar calcular el precio del descuento seleccionado ("+TAG+"). "+e.toString(), e);
        }catch (Exception e){
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(this,"Error al intentar calcular el precio del descuento seleccionado ("+TAG+"). "+e.toString(), e);
        }
    }

    /**
     * Sums quantities and line subtotals. The subtotal with IVA adds SumaIVAProductos, so the IVA
     * step in cargarproductos must run first. For example, subtotals of 200 and 50 with IVA of 32
     * give 250 without IVA and 282 with it.
     */
    private void calculosCantTotalProd() {

        try {
            double numItems = 0.0;
            double subtotalProductos = 0.0;

            for (AddProducto prod : addProductos) {
                numItems += prod.getCantidadProducto();
                subtotalProductos = subtotalProductos + prod.getSubTotal();
            }

            campoItemsTotalP.setText(Formatos.FormatoSimpleMonedaVE(numItems));
            numItemsTotalPedido = numItems;
            Subtotal_sin_IVA = subtotalProductos;
            Subtotal_con_IVA = subtotalProductos + SumaIVAProductos;
            campoIVA.setText(Formatos.FormatoMonedaVE(SumaIVAProductos) + simbMoneda);
            campoTotal.setText(Formatos.FormatoMonedaVE(Subtotal_con_IVA) + simbMoneda);

        } catch (ArithmeticException e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            GuardaError.SaveErrores(this,"Error al intentar calcular el total de productos en la lista calculosCantTotalProd ("+TAG+"). "+e.toString(), e);
        }catch (NumberFormatException e){
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            GuardaError.SaveErrores(this,"Error al intentar calcular el total de productos en la lista calculosCantTotalProd ("+TAG+"). "+e.toString(), e);
        }catch (Exception e){
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            GuardaError.SaveErrores(this,"Error al intentar calcular el total de productos en la lista calculosCantTotalProd ("+TAG+"). "+e.toString(), e);
        }
    }

    private void comprobarSimbMoneda(){
        if (cfgManejoPDolares){
            // The leading space belongs to the symbol because it is appended directly after
            // formatted amounts.
            simbMoneda = " $";
        } else {
            simbMoneda = " Bs";
        }
    }

    private void visualizacionMontoDescuento(){
        if (cfgMostrarDescuento){
            linearLayoutMDescuento.setVisibility(View.VISIBLE);
        }else{
            linearLayoutMDescuento.setVisibility(View.GONE);
        }
    }

    private void visualizacionConteoUnidadArticulo(){
        if (cfgMostrarConteoUnidadArt){
            linearLayoutConteoUnidadArticulo.setVisibility(View.VISIBLE);
        }else{
            linearLayoutConteoUnidadArticulo.setVisibility(View.GONE);
        }
    }

    /**
     * Shows index 1 of the billing-currency and warehouse preference arrays. A shorter array
     * throws, which is logged and leaves both fields as they were.
     */
    private void cargarDatosExtra(){
        try {
            String[] dataMonExtra = ObtenerDatos.getValuedataMonedaFacturacionPreference(this);
            String[] dataAlmacenPedido = ObtenerDatos.getValuedataAlmacenPedidoPreference(this);
            textViewFacturaren.setText(dataMonExtra[1]);
            textViewAlmacen.setText(dataAlmacenPedido[1]);

        } catch (Exception e) {
            e.printStackTrace();
            GuardaError.SaveErrores(this,"Error al intentar cargar descripcion de facturacion de pedido ("+TAG+"). "+e.getMessage(), e);
        }
    }

    /**
     * Counts rows, not quantities: three active lines with quantities 2, 5 and 1 give 3 here and 8
     * in calculosCantTotalProd. The table name is concatenated into the SQL, so it must name a
     * table with an activo column. The count is written to campoItemsP in finally, which shows 0
     * if the query fails.
     */
    private int cargarNumItemsBD(String tabla){
        int nItems = 0;
        Cursor cur = null;
        SQLiteDatabase db = conn.getReadableDatabase();

        try {

            String SQL = "SELECT COUNT (*) FROM " + tabla + " WHERE " + tabla + ".activo = 1";

            cur = db.rawQuery(SQL, null);

            while (cur.moveToNext()) {
                nItems = cur.getInt(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            GuardaError.SaveErrores(this,"Error al intentar cargar el Num de Items de la lista ("+TAG+"). "+e.toString(), e);
        }catch (NumberFormatException e) {
            Log.e(TAG, "Error al intentar cargar el Num de Items de la lista ("+TAG+"). "+e.toString());
            GuardaError.SaveErrores(this,"Error al intentar cargar el Num de Items de la lista ("+TAG+"). "+e.toString(), e);
        }catch (Exception e) {
            Log.e(TAG, "Error al intentar cargar el Num de Items de la lista ("+TAG+"). "+e.toString());
            GuardaError.SaveErrores(this,"Error al intentar cargar el Num de Items de la lista ("+TAG+"). "+e.toString(), e);
        } finally {

            if (cur != null)
                cur.close();
            campoItemsP.setText(nItems+"");
        }

        return nItems;
    }

    /**
     * Only the positive button calls Menu; the negative one closes the dialog and leaves the
     * preview as it was.
     */
    private Dialog confirmIrMenu() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.confirm_menu))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        Menu();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // User cancelled the dialog
                    }
                });
// Create the AlertDialog object and return it
        return builder.create();
    }


    /**
     * Computes two averages. The first divides the discounted total by the summed quantity; for
     * example, 225 over 9 units gives 25. The second uses only products whose subtotal passes
     * ObtenerDatos.validarPrecioProducto, and its row is shown only when at least one product
     * failed that check.
     */
    private void calcularPrecioPromedio() {
        double precioPromedio1 = 0.0, precioPromedio2 = 0.0, sumaCantidadArticulos = 0.0, sumaSubtotal = 0.0;
        int numArticulos2 = 0;

        try {
            boolean validar = false;

            for (AddProducto prod : addProductos) {

                double precioProd = prod.getSubTotal();
                validar = ObtenerDatos.validarPrecioProducto(this, precioProd);

                if (validar){
                    sumaSubtotal = sumaSubtotal + precioProd;
                    sumaCantidadArticulos = sumaCantidadArticulos + prod.getCantidadProducto();
                } else { numArticulos2++; }

            }

            // Both operands are doubles, so a zero quantity yields Infinity or NaN rather than an
            // exception.
            precioPromedio1 = totalPedido / numItemsTotalPedido;

            textViewPrecioSugerido.setText(Formatos.FormatoMonedaVE(precioPromedio1) + simbMoneda);

            if (numArticulos2 > 0){
                linearLayoutPrecioSugerido2.setVisibility(View.VISIBLE);
                precioPromedio2 = 0;
                // With no valid quantity the second average stays 0. For example, valid subtotals
                // of 100 and 60 over 4 and 2 units give 160 / 6 = 26.67.
                if (sumaCantidadArticulos > 0){
                    precioPromedio2 = sumaSubtotal / sumaCantidadArticulos;
                }

                textViewPrecioSugerido2.setText(Formatos.FormatoMonedaVE(precioPromedio2) + simbMoneda);
            } else { precioPromedio2 = precioPromedio1;}

            // Both averages are stored as decimal strings; when no product failed, the second
            // equals the first.
            ObtenerDatos.saveValuedataPrecioPromedioTMPPreference(this, precioPromedio1+"", precioPromedio2+"");

        } catch (ArithmeticException e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            GuardaError.SaveErrores(this,"Error al intentar calcular el precio promedio de productos en la lista calcularPrecioPromedio ("+TAG+"). "+e.toString(), e);
        }catch (NumberFormatException e){
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            GuardaError.SaveErrores(this,"Error al intentar calcular el precio promedio de productos en la lista calcularPrecioPromedio ("+TAG+"). "+e.toString(), e);
        }catch (Exception e){
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            GuardaError.SaveErrores(this,"Error al intentar calcular el precio promedio de productos en la lista calcularPrecioPromedio ("+TAG+"). "+e.toString(), e);
        }
    }

    /**
     * Saves the typed observation and order number so cargarObservacion and cargarNumOrden can
     * restore them. It then returns to ProductActivity, reusing it if it is already in the task,
     * and finishes.
     */
    private void accionSalir(){
        limpiarMontos();
        ObtenerDatos.saveValueObservacionPedidoPreference(PreviaPActivity.this, campoObservacion.getText().toString());
        ObtenerDatos.saveValueNumOrdenPedidoPreference(PreviaPActivity.this, campoNumOrden.getText().toString());
        startActivity(new Intent(getBaseContext(), ProductActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }

    private  void cargarfecha() {
        try {
            // Fills the date and time stamped onto the saved GPS record.
            FechaStatus = ObtenerDatos.obtenerFechaActual();
            HoraStatus = ObtenerDatos.obtenerHoraActual();
        } catch (Exception e) {
            Log.e(TAG, "Error al obtener datos de fecha y hora");
            GuardaError.SaveErrores(this,"Error al obtener datos de fecha y hora ("+TAG+"). "+e.toString(), e);
        }
    }

    /* -------------------------------------------------------------------------
       PERMISOS
       ------------------------------------------------------------------------- */

    /**
     * Return the current state of the permissions needed.
     */
    private boolean checkPermissions() {
        // Returns true only when fine location is already granted. Otherwise it starts a
        // permission request as a side effect and returns false.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        requestPermissions();
        return false;
    }

    private void requestPermissions() {
        ActivityCompat.requestPermissions(this,
                new String[]{
                        android.Manifest.permission.ACCESS_FINE_LOCATION,
                },
                REQUEST_CHECK_SETTINGS);
    }
    /*------ Fin Permisos */

    /* COORDENADAS */
    private boolean registraUbicacion() {
        // Sets registroGPS, then overwrites the stored GPS record with the current coordinates and
        // time. registroGPS becomes 1 when any of the four stored fields is non-empty, or when
        // none is set and GPS is disabled. The method returns false only if something throws, such
        // as a stored array shorter than four entries.
        boolean resultado = false;
        try {
            cargarfecha();

            String[] gps = ObtenerDatos.getValuedataGPSTMPPreference(this);
            if (!gps[0].equals("") || !gps[1].equals("") || !gps[2].equals("") || !gps[3].equals("")){
                registroGPS = 1;
            }
            if ((registroGPS==0) && !cfgGPS){
                registroGPS = 1;
            }

            // Written on every call, so each new fix replaces the previous record. Before the
            // first fix, the stored coordinates are 0.0.
            ObtenerDatos.saveValuedataGPSTMPPreference(this, String.valueOf(latitude), String.valueOf(longitude), FechaStatus, HoraStatus);

            Log.i(TAG, "Se ha guardado la ubicacion obtenida");
            resultado = true;
        } catch (Exception e) {
            Log.e(TAG, "Error al guardar la ubicacion" + e.getMessage());
            GuardaError.SaveErrores(this,"Error al guardar la ubicacion ("+TAG+"). "+e.toString(), e);
        }
        return resultado;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Removes updates while paused; onResume adds them back if the client is still connected.
        if (cfgGPS && mGoogleApiClient != null) {
            // stop location updates
            if (mGoogleApiClient.isConnected()) {
                stopLocationUpdates();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Same removal as onPause, run when the activity stops being visible.
        if (cfgGPS && mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                stopLocationUpdates();
            }
        }
    }

    private void actualizarDatosUbicacion() {
        // Performs the same save as the end of updateLocationUI, without reading a new location
        // first.
        if (registraUbicacion()) {
            guardadaUbicacion = true;
            Log.i(TAG, "Latitud: " + latitude + " , Longitud: " + longitude + " guardada.");
        }
    }

    /**
     * Stores activity data in the Bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // mLastLocation may be null; updateValuesFromBundle checks for that before using it.
        savedInstanceState.putParcelable(LOCATION_KEY, mLastLocation);
        savedInstanceState.putInt(ACTIVITY_KEY, mImageResource);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Handles the result of the location settings dialog.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent intent) {
        // Choose what to do based on the request code.
        super.onActivityResult(requestCode, resultCode, intent);
        // Only REQUEST_CHECK_SETTINGS is handled. Accepting uses the last known location and
        // starts updates; refusing runs the settings check again, which can show the same dialog
        // once more.
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // The user accepted the location settings change.
                        Log.d(TAG, "El usuario permitió el cambio de ajustes de ubicación.");
                        processLastLocation();
                        if (mGoogleApiClient.isConnected() && cfgGPS) {
                            startLocationUpdates();
                        }
                        break;
                    case Activity.RESULT_CANCELED:
                        // The user refused the change; check the settings again.
                        Log.d(TAG, "El usuario no permitió el cambio de ajustes de ubicación");
                        checkLocationSettings();
                        break;
                }
                break;
        }
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles only REQUEST_LOCATION, the code used by manageDeniedPermission. Each returned
        // permission is sorted into denied with a rationale (toast), granted (start updates) or
        // denied permanently (stop updates, disconnect and explain in a dialog).
        for (String permission : permissions) {
            switch (requestCode) {
                case REQUEST_LOCATION:
                    boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
                    if (showRationale) {
                        Log.e(TAG, "Permiso Denegado");
                        Toast.makeText(this, "Por favor intente de nuevo. Es necesario aprobar el permiso.", Toast.LENGTH_LONG).show();

                    } else if (ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                        // user allowed the permission
                        // we have the permission
                        startLocationUpdates();
                    } else {
                        Log.e("set to never ask again", permission);
                        Log.e(TAG, "Permisos configurados para no preguntar mas.");
                        if (mGoogleApiClient.isConnected()) {
                            stopLocationUpdates();
                            mGoogleApiClient.disconnect();
                        }
                        mostrarDialogoGPSDenegado();
                    }
                    break;
            }
        }
    }

    /**
     * Opens MainActivity and then this app's system settings page in a new task, with no history
     * or recents entry, and finishes the preview.
     */
    private void configPermisoDenied(){
        startActivity(new Intent(getBaseContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        Intent configAppPermitst = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        configAppPermitst.setData(Uri.fromParts("package", getPackageName(), null));
        configAppPermitst.addCategory(Intent.CATEGORY_DEFAULT);
        configAppPermitst.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        configAppPermitst.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        configAppPermitst.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivityForResult(configAppPermitst, 7);
        finish();
    }

    /**
     * The close text only dismisses the dialog. The button also leaves for MainActivity and
     * finishes, which abandons the order preview.
     */
    private void mostrarDialogoGPSDenegado() {

        myDialog.setContentView(R.layout.custompopup);

        TextView txtClose = (TextView) myDialog.findViewById(R.id.txtclose);
        TextView lbl_titulo = (TextView) myDialog.findViewById(R.id.txttitulo);
        TextView lbl_txt = (TextView) myDialog.findViewById(R.id.txtdescripcion);
        Button btn_funcion = (Button) myDialog.findViewById(R.id.btnfuncion);

        String titulo = getString(R.string.titulo_gps_denegado);
        String texto = getString(R.string.txt_gps_denegado);
        String btntxt= "Cerrar";

        lbl_titulo.setText(titulo);
        lbl_txt.setText(texto);
        btn_funcion.setText(btntxt);

        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                myDialog.dismiss();
            }
        });

        btn_funcion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                Intent intentl = new Intent(getBaseContext(), MainActivity.class);
                intentl.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intentl);
                finish();
            }
        });

        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        myDialog.show();

    }

    /**
     * Builds a GoogleApiClient. Uses the {@code #addApi} method to request the
     * LocationServices API.
     */
    private synchronized void buildGoogleApiClient() {
        // enableAutoManage ties the client to this activity's lifecycle, so it connects and
        // disconnects on its own and reports unresolved failures to onConnectionFailed. Once
        // connected, onConnected starts the location flow.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .addApi(ActivityRecognition.API)
                .enableAutoManage(this,  this)
                .build();
    }

    private void createLocationRequest() {
        // Requests high accuracy with a 1000 ms interval and a 500 ms fastest rate.
        // buildLocationSettingsRequest reads mLocationRequest, so this must run first.
        mLocationRequest = new LocationRequest().setInterval(UPDATE_INTERVAL)
                .setFastestInterval(UPDATE_FASTEST_INTERVAL)
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Uses a {@link LocationSettingsRequest.Builder} to build
     * a {@link LocationSettingsRequest} that is used for checking
     * if a device has the needed location settings.
     */
    private void buildLocationSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        // setAlwaysShow(true) asks Play services to show the resolution dialog without a "never"
        // choice.
        builder.addLocationRequest(mLocationRequest)
                .setAlwaysShow(true);
        mLocationSettingsRequest = builder.build();
    }

    /**
     * Check if the device's location settings are adequate for the app's needs using the
     * {@link com.google.android.gms.location.SettingsApi#checkLocationSettings(GoogleApiClient,
     * LocationSettingsRequest)} method, with the results provided through a {@code PendingResult}.
     */
    private void checkLocationSettings() {
        // Needs both mGoogleApiClient and mLocationSettingsRequest, so onCreate calls it after
        // both builders. SUCCESS starts updates; RESOLUTION_REQUIRED shows the system dialog,
        // whose answer returns in onActivityResult; SETTINGS_CHANGE_UNAVAILABLE only logs.
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(
                        mGoogleApiClient,
                        mLocationSettingsRequest
                );
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        Log.d(TAG, "Los ajustes de ubicación satisfacen la configuración.");
                        startLocationUpdates();
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            Log.d(TAG, "Los ajustes de ubicación no satisfacen la configuración. Se mostrará un diálogo de ayuda.");
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                            status.startResolutionForResult(PreviaPActivity.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            Log.d(TAG,"El Intent del diálogo no funcionó.");
                            GuardaError.SaveErrores(getApplicationContext(),"El Intent del diálogo no funcionó. ("+TAG+"). "+e.toString(), e);
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        Log.d(TAG, "Los ajustes de ubicación no son apropiados.");
                        break;
                }
            }
        });
    }

    /**
     * Updates fields based on data stored in the bundle.
     *
     * @param savedInstanceState The activity state saved in the Bundle.
     */
    private void updateValuesFromBundle(Bundle savedInstanceState) {
        // After the activity is recreated, a saved location is applied at once, so the GPS record
        // is refreshed before a new fix arrives.
        if (savedInstanceState != null) {
            if (savedInstanceState.keySet().contains(LOCATION_KEY)) {
                mLastLocation = savedInstanceState.getParcelable(LOCATION_KEY);
                if (mLastLocation != null) {
                    updateLocationUI();
                }
            }
        }
    }

    /**
     * Takes latitude and longitude from the last location and saves them.
     */
    private void updateLocationUI() {
        // Needs a non-null mLastLocation. Most callers check it first, and onLocationChanged
        // passes the fix it received.
        latitude = mLastLocation.getLatitude();
        longitude = mLastLocation.getLongitude();

        if (registraUbicacion()) {
            guardadaUbicacion = true;
            Log.i(TAG, "Latitud: " + latitude + " , Longitud: " + longitude + " guardada.");
        }
    }

    /**
     * Removes location updates from the FusedLocationApi.
     */
    private void stopLocationUpdates() {
        // It is a good practice to remove location requests when the activity is in a paused or
        // stopped state. Doing so helps battery performance and is especially
        // recommended in applications that request frequent location updates.
        LocationServices.FusedLocationApi.removeLocationUpdates(
                mGoogleApiClient, this
        );
    }

    private void getLastLocation() {
        // Without permission, mLastLocation keeps its previous value and manageDeniedPermission
        // may start a request.
        if (isLocationPermissionGranted()) {
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        } else {
            manageDeniedPermission();
        }
    }

    private void processLastLocation() {
        getLastLocation();
        if (mLastLocation != null) {
            updateLocationUI();
        }
    }

    private void startLocationUpdates() {
        // Registers this activity as the listener, so fixes arrive in onLocationChanged until
        // stopLocationUpdates removes them. Without permission, it asks for permission instead.
        if (isLocationPermissionGranted()) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        } else {
            manageDeniedPermission();
        }
    }

    private void manageDeniedPermission() {
        // Requests only when no rationale should be shown. After a denial that calls for a
        // rationale, nothing is requested here and updates stay off.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_LOCATION);
        }
    }

    private boolean isLocationPermissionGranted() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Uses any cached location at once, then subscribes for fresh fixes.
        processLastLocation();
        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.d(TAG, "Conexión suspendida");
        // Reconnects immediately after a suspension; once connected again, onConnected restarts
        // updates.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Toast.makeText(this, "Error de conexión con el código:" + connectionResult.getErrorCode(), Toast.LENGTH_LONG).show();
    }

    /**
     * Callback that fires when the location changes.
     */
    @Override
    public void onLocationChanged(Location location) {
        Log.d(TAG,String.format("Nueva ubicación: (%s, %s)",location.getLatitude(),location.getLongitude()));
        // Each fix overwrites mLastLocation and, through updateLocationUI, the stored GPS record.
        // At the fastest rate this can happen twice a second.
        mLastLocation = location;
        updateLocationUI();
    }

    @Override
    public void onResult(@NonNull Status status) {
        // Only logs whether the Status result succeeded; no state changes here.
        if (status.isSuccess()){
            Log.d(TAG, "Detección de actividad iniciada");
        }else{
            Log.e(TAG, "Error al iniciar/remover la detección de actividad: " + status.getStatusMessage());
        }
    }

    /**
     * The positive button saves the draft and stays on the preview. The negative button only shows
     * a toast, and the neutral one shows a toast and leaves through accionSalir.
     */
    public void showAlertGuardarBorrador() {
        new AwesomeInfoDialog(this)
                .setTitle(getString(R.string.txt_guardar_borrador))
                .setMessage(R.string.confirm_guardar_menu)
                .setColoredCircle(R.color.dialogInfoBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                .setCancelable(true)
                .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                .setPositiveButtonText(getString(R.string.txt_lbl_btn_positiva_mayus))
                .setPositiveButtonClick(new Closure() {
                    @Override public void exec() {
                        accionGuardarBorradorPedido();
                    }
                })
                .setNegativeButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                .setNegativeButtonTextColor(R.color.white)
                .setNegativeButtonText(getString(R.string.txt_lbl_btn_negativa_mayus))
                .setNegativeButtonClick(new Closure() {
                    @Override
                    public void exec() {
                        Toast.makeText(PreviaPActivity.this, "Borrar Borrador", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNeutralButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                .setNeutralButtonText(getString(R.string.txt_lbl_btn_cancelar_mayus))
                .setNeutralButtonClick(new Closure() {
                    @Override
                    public void exec() {
                        Toast.makeText(PreviaPActivity.this, "Cancelada", Toast.LENGTH_SHORT).show();
                        accionSalir();
                    }
                })
                .show();
    }

    public void showErrorNumBorradoreMax(int nBorradores, String nomCliente) {
        String sBorrador = " borrador";
        // Pluralizes the noun: 1 gives " borrador" and 2 gives " borradores".
        if (nBorradores > 1) {
            sBorrador = sBorrador.concat("es");
        }
        AwesomeErrorDialog awesomeErrorDialog = new AwesomeErrorDialog(this);
        awesomeErrorDialog.setTitle(R.string.txt_lbl_title_error_num_max_borradorped)
                .setMessage("No se puede guardar. El cliente ya posee " + nBorradores + sBorrador + " de pedidos.")
                .setColoredCircle(R.color.dialogErrorBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.white)
                .setCancelable(true)
                .setButtonBackgroundColor(R.color.dialogErrorBackgroundColor)
                .setButtonText(getString(R.string.txt_lbl_text_error_btn))
                .setErrorButtonClick(new Closure() {
                    @Override
                    public void exec() {
                        // Closing the error goes on to replace the client's oldest draft through
                        // validarNumBorradoresClientes.
                        awesomeErrorDialog.hide();
                        validarNumBorradoresClientes();
                    }
                })
                .show();
    }

    private void validacionBorradorPedido(){
        // With products loaded, saves directly while the client has fewer drafts than
        // numMaxBorradoresxCliente; at the limit, one existing draft is deleted first. For
        // example, with a limit of 3, two drafts means a direct save, and three means a delete and
        // then a save.
        if (!addProductos.isEmpty()) {
            String idClienteActual = ObtenerDatos.getValueIDClientPreference(PreviaPActivity.this);
            int numBorradoresCliente = DatabaseHelper.comprobarNumBorradoresClientes(PreviaPActivity.this, idClienteActual);
            if (numBorradoresCliente < ObtenerDatos.numMaxBorradoresxCliente) {
                accionGuardarBorradorPedido();
            } else {
                validarNumBorradoresClientes();
            }
        }else {
            Toasty.info(PreviaPActivity.this, "No hay existen productos seleccionados").show();
        }
    }

    private void validarNumBorradoresClientes(){
        String idClienteActual = ObtenerDatos.getValueIDClientPreference(PreviaPActivity.this);
        listaBorradores = DatabaseHelper.obtenerArrayCodBorradoresClientes(PreviaPActivity.this, idClienteActual);
        if(!listaBorradores.isEmpty()) {
            // Se elimina el borrador más antiguo del cliente antes de guardar el nuevo
            String codBorradorBorrar = listaBorradores.get(0).getCodBorrador();
            // The new draft is saved only if the delete succeeds; otherwise nothing is saved and
            // no message is shown.
            if (DatabaseHelper.eliminarBorradorPedido(PreviaPActivity.this,codBorradorBorrar)) {
                accionGuardarBorradorPedido();
            }
        } else{
            Toasty.error(PreviaPActivity.this, "Error al intentar ubicar el borrador para borrar").show();
        }
    }

    private void accionGuardarBorradorPedido(){
        // cargarcodregistro must succeed first, because the new draft code is read back from
        // preferences right after. The observation and order number are stored, the draft row is
        // registered with both subtotals and the line count, and the code is then saved as the
        // selected draft.
        if(ObtenerDatos.cargarcodregistro(PreviaPActivity.this, ObtenerDatos.tipoConsecutivoBorrador, "borrador_pedido", "codigo", IDLogin_user)){
            String codBorrador = ObtenerDatos.getValueCodBorradorPreference(PreviaPActivity.this);
            ObtenerDatos.saveValueObservacionPedidoPreference(PreviaPActivity.this, campoObservacion.getText().toString());
            ObtenerDatos.saveValueNumOrdenPedidoPreference(PreviaPActivity.this, campoNumOrden.getText().toString());
            DatabaseHelper.registrarDataBorradorPedido(PreviaPActivity.this, codBorrador, IDLogin_user, Subtotal_sin_IVA, Subtotal_con_IVA, numItemsSolicitados, ObtenerDatos.tipoBorrador);
            ObtenerDatos.saveValueCodBorradorSelectPreference(PreviaPActivity.this, codBorrador);
        }
    }

    /**
     * Adds the subtotal times the article's IVA percentage over 100 to SumaIVAProductos; for
     * example, 200 at 16 adds 32. The sum is only ever added to in this class, so each call during
     * cargarproductos accumulates.
     */
    private void calcularSubtotalIVA(Context context, String idArticulo, double subtotal){
        try {
            double montoIVA = 0.0;
            double p_iva = DatabaseHelper.cargarIVAProducto(context, idArticulo);
            montoIVA = (subtotal * p_iva)/100;
            SumaIVAProductos += montoIVA;
        } catch (NullPointerException e) {
            e.printStackTrace();
            GuardaError.SaveErrores(this,"Error al intentar calcularSubtotalIVA ("+TAG+"). "+e.toString(), e);
        }catch (Exception e){
            e.printStackTrace();
            GuardaError.SaveErrores(this,"Error al intentar calcularSubtotalIVA ("+TAG+"). "+e.toString(), e);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The save item is visible only when drafts are enabled (parameter row 84) and the screen
        // is not in budget mode. Returning true lets the menu be shown.
        MenuItem item = menu.findItem(R.id.action_save);
        boolean presupuesto = ObtenerDatos.getValuePresupuestoSelectPreference(this);
        item.setVisible(cfgActivoBorradoresPedidos && !presupuesto);
        return true;
    }
}
