/*
 * Turns the order or budget built on earlier screens into stored rows, then shows it as a
 * read-only summary. onCreate reads per-order preferences and the parametro flags and builds a
 * unique code. It then goes through cargarproductos, which loads the selected rows, fills the
 * totals and, when registrarDataPedidoBD allows, writes header, items, status, location and visit
 * in one SQLite transaction before starting sync and delayed resend checks. Back, up and a
 * one-minute timer all lead to Menu(), which stores the photo record, clears the temporary order
 * and returns to MainActivity. A batching path splits items into several codes, and the share
 * items export the scroll view as an image or PDF.
 */
package com.talnono;

import android.Manifest;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.talnono.adaptadores.AddProductosAdapter;
import com.talnono.entidades.AddProducto;
import com.talnono.entidades.Empresas;
import com.talnono.entidades.NumArticulosxCod;
import com.talnono.entidades.PedidosGenerados;
import com.talnono.provider.DatabaseHelper;
import com.talnono.utilidades.Formatos;
import com.talnono.utilidades.ObtenerDatos;
import com.gkemon.XMLtoPDF.PdfGenerator;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import android.util.Log;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.talnono.utilidades.GuardaError;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.widget.Toast;
import com.talnono.sync.SyncAdapter;
import com.talnono.utilidades.GenerarEvento;
import java.text.NumberFormat;
import java.util.Locale;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.opengl.GLException;
import com.talnono.provider.ContractoFM;
import java.io.File;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.database.sqlite.SQLiteConstraintException;
import java.util.Objects;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import com.talnono.entidades.Pedidos;
import es.dmoral.toasty.Toasty;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.text.SpannableStringBuilder;
import androidx.activity.ComponentActivity;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.talnono.utilidades.Utilitarios;
import com.talnono.utils.ViewAnimation;
import com.gkemon.XMLtoPDF.PdfGeneratorListener;
import com.gkemon.XMLtoPDF.model.FailureResponse;
import com.gkemon.XMLtoPDF.model.SuccessResponse;

/**
 * Screen for a generated order. It is its own click listener for the image select, image consult
 * and add-image views.
 *
 * Screen shown after an order or budget is generated. It loads the selected products, shows the
 * totals and, when the stored flag says so, writes the header and related records to the local
 * database.
 *
 * Screen shown after an order is saved. It builds order codes, records the order's coordinates,
 * retries syncing unsent rows and clears the per-order preferences on exit.
 *
 * Final screen of an order, once it has been generated. Loads the parameter flags, shows the
 * order's totals, notes and exchange-rate total, copies the selected articles into the order and
 * records the visit.
 *
 * Activity that turns the selected products into a stored order, with its totals, IVA, first
 * status and optional location, and registers new clients.
 *
 * Shows the items of generated pedidos and manages the photos attached to them, which are first
 * held in tmp_imgupload and then registered in reg_cfoto and imgupload.
 *
 * Screen that shows a generated order. It can close itself after a one-minute timer and export its
 * contents as an image or a shared PDF.
 */
public class PedidoGeneradoActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Used as the log tag, inside every saved error message and as the "Pantalla" extra sent to
     * both image screens, so renaming the class changes what those screens receive.
     */
    private static final String TAG = PedidoGeneradoActivity.class.getSimpleName();
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Static, so one observer is shared by all instances of this screen; each onCreate replaces it
     * with one bound to the new activity, and convertXmlToPdf hands the current value to the PDF
     * builder for saving to shared storage.
     */
    private static PdfGenerator.XmlToPDFLifecycleObserver xmlToPDFLifecycleObserver;
    /**
     * Both storage permissions are requested together by checkpermissions whenever write access
     * has not been granted yet.
     */
    private static String[] permissionstorage = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    TextView campoCodPed;
    TextView campoFechaPed;
    TextView campoClientePed;
    TextView campoRifPed;
    TextView campoTipoPago;
    TextView campoIVA;
    TextView campoDescuento;
    TextView campoSubTotal;
    TextView campoTotal;
    TextView campoTotalTasa; // Tasa de la moneda local
    TextView campoObservacion;
    TextView campoNumOrden;
    TextView textViewNumPedidoGen;
    TextView campoItemsP;
    TextView campoDescEmpresa;
    TextView campoItemsTotalP;
    TextView textViewlblTitulo;
    TextView textViewlblCodRegistro;
    TextView textViewlblFechaRegistro;
    TextView lblMonedaTasa;
    TextView textViewFacturaren;
    TextView textViewAlmacen;
    TextView textViewTotPesoPedido;
    TextView textViewDescEmpresa;
    ImageView imgLogo1;

    TextView textViewNotaCabeceraPagina;
    TextView textViewNotaPiePagina;

    LinearLayout linearLayoutFacturaren;
    LinearLayout linearLayoutIVA;
    LinearLayout linearLayoutMDescuento;
    LinearLayout linearLayoutTasa; // Tasa de la moneda local
    LinearLayout linearLayoutTotalTasa;
    LinearLayout linearLayoutTotal;
    LinearLayout linearLayoutObservacion;
    LinearLayout linearLayoutAlmacen;
    LinearLayout linearLayoutNumOrden;
    LinearLayout linearLayoutPedido;
    LinearLayout lyt_progress;
    LinearLayout linearLayoutImgAdjunt;
    LinearLayout linearLayoutListaPedidosGenerados;
    LinearLayout linearLayoutTotalPesoPedido;
    LinearLayout linearLayoutEmpresa;

    LinearLayout linearLayoutNotaCabeceraPagina;
    LinearLayout linearLayoutNotaPiePagina;

    LinearLayout linearLayoutContenedorEncabezado;
    LinearLayout linearLayoutContenedorPiePagina;
    LinearLayout linearLayoutConteoUnidadArticulo;

    TextView textViewlblAgregar;
    TextView textViewlbl_selectedimg;
    TextView btn_imgselect;
    TextView btn_consult_imgselect;


    ProgressBar mProgressBar;
    /**
     * Holds the last candidate built by generarcodpedido; the inserts do not read this field but
     * take the code from campoCodPed, which cargarcodpedido fills from the code preference.
     */
    String CodPedido;
    String HoraStatus;
    String FechaStatus;
    String CodCambioStatus;
    String fechaActual;
    /**
     * Menu() leaves directly while this is true and otherwise asks for confirmation through
     * dialogoFailSalir before clearing the order.
     */
    Boolean Envio=true;
    /**
     * Status value written as cod_estatus or cod_estppto into the new pedido, presupuesto and
     * cambio_estatus rows created by this screen.
     */
    Integer StatusP=1;
    /**
     * addProductos is the list the adapter shows and, in the batching path, the queue of items
     * still to be placed; RegProductos holds the items of the batch currently being registered.
     */
    ArrayList<AddProducto> addProductos;
    ArrayList<AddProducto> RegProductos;
    AddProductosAdapter adapter;
    RecyclerView recyclerViewProductos;
    DatabaseHelper conn;
    // Para tener acceso a los datos
    ContentResolver resolver;
    /**
     * Item count stored as num_items; cargaritemsp fills it from a count of active rows,
     * cargarNumItemsp from the size of a list loaded for a consulted order.
     */
    int NumItems =0;
    /**
     * One entry per company code with its item count, appended by cargarnumproductosxtipo and read
     * by totalizarNumItemsxCodigo.
     */
    ArrayList<NumArticulosxCod> numProductxCod;
    ArrayList<Empresas> tipodivisionlist;	// Lista de empresas a las que pertenece el vendedor
    Boolean cfgGPS = false;    // Cfg = Configuraciones parametrizables
    Boolean cfgMostrarIVA = false;
    Boolean cfgTasa = true;
    Boolean cfgManejoPDolares = false;
    Boolean cfgMostrarDescuento = false;
    Boolean cfgMostrarConteoUnidadArt = false;
    Boolean cfgManejaAlmacenClient = true;
    Boolean cfgMostrarTotalPesoPedido = false;
    Boolean cfgHabilitarOpcionCompartir = true;
    Boolean cfgOcultarPrecioProduct = false;
    Boolean cfgMostrarNotaAdicPDFPedidos = false;   // Mostrar una Nota Adicional en el PDF del Pedido
    Boolean cfgRegistrarVisitaPedido = true;    // CFG: 94 - Generar Registro de Visitas al emitir el pedido.
    static final int LAUNCH_TERCERA_ACTIVITY = 3;
    String descuentoproduct="";
    double total;
    double totalfull;
    private double SumaIVAProductos = 0;	// Total de IVA obtenido por los productos
    private double Subtotal_con_IVA = 0; 		// TOTAL + IVA
    String Observacion="";
    String fecha_actualizacion_tasa ="";
    String hora_actualizacion_tasa = "";
    String NumOrden="";
    double  valor_tasa = 0 ;
    /**
     * IVA login id is read twice from the same preference in onCreate: IDLoginuser is the prefix
     * of every order and budget code, IDLogin_user is written as cod_usuario and reread by
     * consultarPedido.
     */
    String IDLoginuser ="";
    String ID_Client = "";
    String IDLogin_user = "";
    String ID_TPago = "";
    String CodRecibo= "";
    String cod_idreggenerado = "";
    String CodRFoto = "";
    String timeStamp = "";
    String IDProfit_login_user = "";
    String cfgTextNotaAdicPDFPedidos = "";   // Contenido la Nota Adicional en el PDF del Pedido
    boolean cfgMostrarUnidadReal = false;
    /**
     * The library default is only a starting value; onCreate replaces it with the temporary
     * price-list preference, which the inserts store as cod_lprecio.
     */
    String cod_lista_precio = ObtenerDatos.cod_lista_precio_default;
    boolean division_tipo_articulo = false;
    /**
     * Budget mode switches the tables, the code generator, the consecutive type passed to
     * guardarUltimoConsecutivoSharedPref (1 instead of 0), the photo type and the event module.
     */
    boolean modo_presupuesto = false;
    boolean cliente_nuevo_registrado = false;
    boolean mostrarEmpresa=false;
    String rif_cliente = "";
    String codDivision = "";
    String descDivision = "";
    String CodPresupuesto = "";
    String simbMoneda= "";
    /**
     * When true, items are registered in batches with a code each instead of as a single order,
     * and the product list is loaded by the batching path rather than by cargarcodpedido.
     */
    boolean division_pedido = false;
    /**
     * Codes added by registrarDataPresupuesto after a successful save; the counter title and the
     * selection dialog read from it.
     */
    ArrayList<PedidosGenerados> listaCodPedidoGenerados;
    /**
     * When true, the batching loop clears the registered batch and builds the next code without
     * stopping; when false it leaves the loop after the first registered batch.
     */
    boolean processGenerarDivPedidoSinPausa = true;
    boolean transaccionUnica = true;
    /**
     * Rebuilt on each validaColeccionItems call with the article codes tried for the current
     * batch, including ones whose copy failed.
     */
    ArrayList<String> listaItemsSelect;
    int num_items_pedido=0;
    /**
     * Batch size used when parameter row 27 is inactive or carries a value that is not positive,
     * which in practice means no split.
     */
    int num_items_pedido_def=10000;
    int num_pedidos_a_generar=0;
    int num_items_observ=0;
    int consecutivo=0;
    /**
     * One-based position of the code currently shown, used in the counter label; 0 until a code
     * has been displayed.
     */
    int posListPedidoGenerado=0;
    /**
     * Discount percentage; calculospreciopedido replaces this with the stored discount value
     * before applying it to the subtotals.
     */
    double Descuento = 1.0;
    double tprecio = 0.0;
    double preciod=0.0;
    double totalPedido=0.0;
    double TotalPesoPedido=0.0;
    String cod_moneda_fact = "";
    String cod_almacen_ped = "";
    // Cordenadas del pedido
    String latitud;
    String longitud;
    /**
     * Created in the batching branch of onCreate; aplicarTrasaccionesOperaciones applies its
     * operations as one batch and then clears it.
     */
    ArrayList<ContentProviderOperation> ops=null;
    /**
     * Maximum of the image progress bar; parameter row 39 overrides it with any positive value,
     * otherwise numMaxUploadImgDefault is used.
     */
    int cfgNumImgUpload = 10;
    int numMaxUploadImgDefault = 10;
    /**
     * Number of rows in tmp_imgupload at the last onResume; RegistrarRFoto uses this count, not a
     * fresh query, to decide whether to copy images and to word its event.
     */
    int num_imgcargadas = 0;
    String ObservacionesRegCFoto = "Evidencia fotografica de Pedido";
    /**
     * A cancelled java.util.Timer rejects further tasks, so detenerTemporizadorCierrePantalla
     * replaces this object every time it stops the countdown.
     */
    private Timer mTimer = new Timer();
    private TimerTask mTimerTask;
    private final int TIEMPO_CERRARPANTALLA_SEG = 60; //En segundos
    /**
     * Guards against scheduling a second close task: iniciar schedules only while this is 0 and
     * increments it, detener cancels and resets it to 0.
     */
    private int temporizIniciado = 0;
    /**
     * Set before any action that opens another screen or a share flow, so that
     * detenerTemporizadorCierrePantalla(false) does not fall through to Menu() and close this
     * screen.
     */
    private boolean abrirPantallaSecundaria = false;
    /**
     * Whether this instance may write the order; loaded from the intent and the stored preference,
     * and cleared in memory and in the preference after the write and on every pause, stop and
     * destroy, so a returning or recreated screen does not insert the same order twice.
     */
    private boolean registrarDataPedidoBD = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pedido_generado);
        //Fija la interfaz en MODO RETRATO dentro de esta ventana
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //Mantiene la pantalla encendida
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //Obtiene la conexión a la BD
        conn = DatabaseHelper.getInstance(this, "fuerzam.db", null, 27);
        resolver = this.getContentResolver();

        // Storage access is requested at start, before the share menu can trigger the image or PDF
        // export that writes files.
        PedidoGeneradoActivity.checkpermissions(this);

        ObtenerDatos.saveValueStatusModoGeneracionSuspendSyncPreference(this,false);
        findViewsById();
        //ID Usuario LoginID
        IDLoginuser = ObtenerDatos.getValueIDLoginUserPreference(this);
        //ID Cliente ID
        ID_Client = ObtenerDatos.getValueIDClientPreference(this);
        //ID Login Usuario 2
        IDLogin_user = ObtenerDatos.getValueIDLoginUserPreference(this);
        //COD_TPAGO
        ID_TPago = ObtenerDatos.getValuedataIDTPagoPreference(this);
        //COD_USUARIO PROFIT
        IDProfit_login_user = ObtenerDatos.getValueIDProfitLoginUserPreference(this);
        // Price-list code written as cod_lprecio by the order, batch and budget inserts.
        cod_lista_precio = ObtenerDatos.getValueCodTListaPrecioTMPPreference(this);
        //Obtiene bandera indicadora del modo presupuesto
        modo_presupuesto = ObtenerDatos.getValuePresupuestoSelectPreference(this);
        listaCodPedidoGenerados = new ArrayList<>();

        // Has to run before the code is built: cargarproductos, reached through cargarcodpedido or
        // cargarcodpresupuesto, decides whether to insert by reading registrarDataPedidoBD, which
        // this call sets.
        cargarData2();
        //Carga parametros de configuración
        cargarparametros();
        //Validar si existe Campo Monto Descuentos
        visualizacionMontoDescuento();
        //Validar si existe Campo CONTEO UNIDADES
        visualizacionConteoUnidadArticulo();
        //Simbolo Moneda
        comprobarSimbMoneda();
        //Carga Datos del Cliente
        cargarcliente();
        //Carga Fecha del Pedido
        cargarfecha();
        //Carga Observaciones
        Observacion = ObtenerDatos.getValueObservacionPedidoPreference(this);
        // The notes text is kept in Observacion for the comentario or observ_ppto column as well
        // as shown here.
        cargarObservaciones(Observacion);
        //Carga tipo de pago del cliente
        cargartipopago();
        //Carga Num Orden
        cargarNumOrden();

        //VALIDADCION PARA EL CAMPO ALMACEN
        if (!cfgManejaAlmacenClient){
            // Parameter row 48 being inactive hides the warehouse row; cod_almacen_ped is still
            // read and stored by cargarDatosExtra.
            linearLayoutAlmacen.setVisibility(View.GONE);
        }
        //Validacion si el pedido pertenece a una DIVISION o no, para generarlo
        if (division_pedido== true){
            if (modo_presupuesto == true)
            {
                setTitle("Pedidos Nuevos Clientes Generado");
                textViewlblTitulo.setText("Pedidos Nuevos Clientes Generado");
                textViewlblCodRegistro.setText("Código de presupuesto:");
                textViewlblFechaRegistro.setText("Fecha del presupuesto:");

            }
            // Batching branch: prepares the operation list and starts the company load and split;
            // titles change first for budgets because the split shows results as it goes.
            ops = new ArrayList<ContentProviderOperation>();
            cargarEmpresas();
        } else {
            // Single-code branch: each generator fills campoCodPed and then calls cargarproductos,
            // which loads, totals and registers the order in one go.
            if (modo_presupuesto == false) {
                //genera el código del pedido para realizar luego las consultas
                cargarcodpedido();
            } else {
                setTitle("Pedidos Nuevos Clientes Generado");
                textViewlblTitulo.setText("Pedidos Nuevos Clientes Generado");
                textViewlblCodRegistro.setText("Código de presupuesto:");
                textViewlblFechaRegistro.setText("Fecha del presupuesto:");
                // Titles are changed before the code is built because cargarcodpresupuesto goes
                // straight on to load the products and register the budget.
                cargarcodpresupuesto();
                linearLayoutFacturaren.setVisibility(View.GONE);
            }
            // The company row is hidden here because mostrarEmpresa starts false and is not read
            // from parameters.
            if (!mostrarEmpresa){
                linearLayoutEmpresa.setVisibility(View.GONE);
            }
            //Ocultar el Linear Layout de Lista de pedidos generados para que se vean todos los datos del Pedido (Fecha, Nombre Cliente, cod_pedido, etc)
            linearLayoutListaPedidosGenerados.setVisibility(View.GONE);
        }


        //INIT EL ACTIONBAR
        iniActionBar();
        // In the single-code branch adapter was created at the end of cargarproductos, which has
        // already run through the code generator by this point.
        recyclerViewProductos.setAdapter(adapter);
        //SETEA EL CAMPO TOTAL PESO PEDIDO SI ESTA HABILITADA LA OPCIÓN EN LA CFG
        if (cfgMostrarTotalPesoPedido == true){
            linearLayoutTotalPesoPedido.setVisibility(View.VISIBLE);
            // TotalPesoPedido was summed in calculosCantTotalProd as weight times quantity; for
            // example 5 units of 0.8 plus 2 units of 3.0 give 10.0 before formatting.
            textViewTotPesoPedido.setText(String.format("%s Kg",Formatos.FormatoPesoVE(TotalPesoPedido)));
        } else{
            linearLayoutTotalPesoPedido.setVisibility(View.GONE);
        }
        // Rebuilds the menu now that cfgHabilitarOpcionCompartir is known, so onPrepareOptionsMenu
        // shows or hides the share item with the loaded value.
        invalidateOptionsMenu();
        // An enabled callback takes every back press, including the one passed on by
        // onBackPressed, and routes it to Menu() instead of a plain finish.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Menu();
            }
        });
        //Muestra encabezado y pie de página para la opción de compartir
        if (cfgHabilitarOpcionCompartir==true){
            // Header and footer containers start hidden in findViewsById; they become part of the
            // exported scroll view only when parameter row 61 enables sharing.
            linearLayoutContenedorEncabezado.setVisibility(View.VISIBLE);
            linearLayoutContenedorPiePagina.setVisibility(View.VISIBLE);
            textViewDescEmpresa.setText(getResources().getText(R.string.nomb_sucursal));
        }

        // Registered during onCreate so it is attached before the activity starts; convertXmlToPdf
        // later passes this observer to the PDF builder.
        xmlToPDFLifecycleObserver = new PdfGenerator.XmlToPDFLifecycleObserver(this);
        getLifecycle().addObserver(xmlToPDFLifecycleObserver);
        // Only starts a load when a logo URL is stored; otherwise imgLogo1 keeps whatever the
        // layout gives it.
        cargarImgLogotipoEmpresa();
    }

    @Override
    public void onStart() {
        // Any failure while starting sends the user back to MainActivity instead of leaving this
        // screen in an unknown state; the other lifecycle overrides follow the same rule.
        try {
            super.onStart();
        } catch (Exception e) {
            iramenu();
        }
    }

    @Override
    public void onPause() {
        // Clearing the flag and writing false to the preference means a later read, for example on
        // restart or recreation, cannot turn registration back on for an order already handled.
        try {
            super.onPause();
            registrarDataPedidoBD = false;
            ObtenerDatos.saveValueRegistrarDataPedidoBDPreference(this,registrarDataPedidoBD);

        } catch (Exception e) {
            iramenu();
        }
    }

    @Override
    public void onRestart() {
        try {
            super.onRestart();
            // Picks up the stored registration flag in case another screen changed it while this
            // one was stopped.
            validacionStatusModoRegistroGenPedido();
        } catch (Exception e) {
            iramenu();
        }
    }

    @Override
    public void onStop() {
        try {
            super.onStop();
            registrarDataPedidoBD = false;
            ObtenerDatos.saveValueRegistrarDataPedidoBDPreference(this,registrarDataPedidoBD);

        } catch (Exception e) {
            iramenu();
        }
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            // Cancels any pending close task so Menu() is not run against a destroyed activity.
            mTimer.cancel();
            registrarDataPedidoBD = false;
            ObtenerDatos.saveValueRegistrarDataPedidoBDPreference(this,registrarDataPedidoBD);
        } catch (Exception e) {
            iramenu();
        }
    }

    private void iniActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.color.colorPrimary));
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_pedgen, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_exit:
                Logout();
                return true;
            case R.id.action_inicio:
                Menu();
                return true;
            case R.id.shared_img:
                // The flag must be set before stopping the timer:
                // detenerTemporizadorCierrePantalla(false) calls Menu() unless
                // abrirPantallaSecundaria is true, which would leave the screen instead of
                // sharing.
                abrirPantallaSecundaria = true;
                detenerTemporizadorCierrePantalla(false);
                configureScreenShotImage(ObtenerDatos.tipoSharedImg);
                return true;
            case R.id.shared_pdf:
                abrirPantallaSecundaria = true;
                detenerTemporizadorCierrePantalla(false);
                configureScreenShotImage(ObtenerDatos.tipoSharedPDF);
                return true;
            // The up arrow behaves like back and goes through Menu(), so it also stores the photo
            // record and clears the temporary order.
            case android.R.id.home:
                Menu();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void findViewsById() {
        campoCodPed = (TextView) findViewById(R.id.txt_cod_pedido);
        campoFechaPed = (TextView) findViewById(R.id.txt_date_fecha);
        campoClientePed = (TextView) findViewById(R.id.txt_client_rif);
        campoRifPed = (TextView) findViewById(R.id.txt_rif);
        campoTipoPago = (TextView) findViewById(R.id.txt_met_pago);
        campoDescuento = (TextView) findViewById(R.id.txt_descuento);
        campoItemsP = (TextView) findViewById(R.id.txt_num_items);
        campoItemsTotalP = (TextView) findViewById(R.id.txt_tot_cant_prod);
        campoSubTotal = (TextView) findViewById(R.id.txt_subtotal);
        campoIVA = (TextView) findViewById(R.id.txt_iva);
        campoTotal = (TextView) findViewById(R.id.txt_tot_pagar);

        linearLayoutObservacion = (LinearLayout) findViewById(R.id.linearLayoutObservacion);
        linearLayoutNumOrden = (LinearLayout) findViewById(R.id.linearLayoutNumOrden);
        campoObservacion = (TextView) findViewById(R.id.txt_observaciones);
        campoNumOrden = (TextView) findViewById(R.id.txt_numorden);
        linearLayoutIVA = (LinearLayout) findViewById(R.id.linearLayoutIVA);
        linearLayoutTotal = (LinearLayout) findViewById(R.id.linearLayoutTotal);
        // IVA, total and rate rows start hidden; cargarMontosSubtotal, compruebaTasa and the
        // batching path show them according to the parameter flags.
        linearLayoutIVA.setVisibility(View.GONE);
        linearLayoutTotal.setVisibility(View.GONE);

        linearLayoutTasa = (LinearLayout) findViewById(R.id.linearLayoutTasa);
        linearLayoutTasa.setVisibility(View.GONE);
        campoTotalTasa = (TextView) findViewById(R.id.txt_total_tasa);
        lblMonedaTasa = (TextView) findViewById(R.id.txt_lbl_total_tasa);

        campoDescEmpresa = (TextView) findViewById(R.id.txt_desc_empresa);

        textViewlblTitulo = (TextView) findViewById(R.id.txt_lbl_pedidogen);
        textViewlblCodRegistro = (TextView) findViewById(R.id.txt_lbl_cod_ped);
        textViewlblFechaRegistro = (TextView) findViewById(R.id.txt_lbl_date_fecha);

        // The lists are created here because later steps only append to or clear them, so
        // findViewsById must run before any product load.
        numProductxCod = new ArrayList<NumArticulosxCod>();
        RegProductos = new ArrayList<AddProducto>();
        addProductos = new ArrayList<AddProducto>();
        recyclerViewProductos = (RecyclerView) findViewById(R.id.id_list_product_gen);
        recyclerViewProductos.setLayoutManager(new LinearLayoutManager(this));
        linearLayoutMDescuento = (LinearLayout) findViewById(R.id.linearLayoutMontoDescuento);
        linearLayoutFacturaren = (LinearLayout) findViewById(R.id.linearLayoutFacturaren);
        linearLayoutAlmacen = (LinearLayout) findViewById(R.id.linearLayoutAlmacen);
        linearLayoutTotalPesoPedido = (LinearLayout) findViewById(R.id.linearLayoutTotalPesoPedido);
        linearLayoutConteoUnidadArticulo = (LinearLayout) findViewById(R.id.linearLayoutConteoUnidadArticulo);
        textViewFacturaren = (TextView) findViewById(R.id.txt_facturaren);
        textViewAlmacen = (TextView) findViewById(R.id.txt_almacen);
        textViewTotPesoPedido = (TextView) findViewById(R.id.txt_tot_peso_pedido);

        linearLayoutEmpresa = (LinearLayout) findViewById(R.id.linearLayoutEmpresa);
        linearLayoutImgAdjunt = (LinearLayout) findViewById(R.id.linearLayoutImgAdjunt);
        textViewlbl_selectedimg = (TextView) findViewById(R.id.textViewlbl_selectedimg);
        btn_imgselect = (TextView) findViewById(R.id.img_selectimg2);
        // This activity is the listener for the two image buttons and the add label; onClick tells
        // them apart by comparing the view references.
        btn_imgselect.setOnClickListener(this);
        btn_consult_imgselect = (TextView) findViewById(R.id.img_consult_selectimg2);
        btn_consult_imgselect.setOnClickListener(this);
        textViewlblAgregar = (TextView) findViewById(R.id.textViewlbl_addimg);
        textViewlblAgregar.setOnClickListener(this);

        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Doubles the bar's height; it shows the count of loaded images against cfgNumImgUpload,
        // set in onResume.
        mProgressBar.setScaleY(2f);
        btn_consult_imgselect.setVisibility(View.INVISIBLE);

        linearLayoutTotalTasa = (LinearLayout) findViewById(R.id.linearLayoutTotalTasa);

        //Titulo con el numero de pedido
        textViewNumPedidoGen = (TextView) findViewById(R.id.txt_lbl_numpedidogen);
        // Tapping the counter title opens the list of codes generated by this screen so any one of
        // them can be shown.
        textViewNumPedidoGen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                crearDialogSelect();
            }
        });
        linearLayoutListaPedidosGenerados = (LinearLayout) findViewById(R.id.linearLayoutListaPedidosGenerados);
        lyt_progress = (LinearLayout) findViewById(R.id.lyt_progress);
        linearLayoutPedido = (LinearLayout) findViewById(R.id.linearlayout_pedido);

        linearLayoutContenedorEncabezado = (LinearLayout) findViewById(R.id.linearLayoutContenedorEncabezado);
        // Shared header and footer start hidden; onCreate shows them only when sharing is enabled.
        linearLayoutContenedorEncabezado.setVisibility(View.GONE);
        linearLayoutContenedorPiePagina = (LinearLayout) findViewById(R.id.linearLayoutContenedorPiePagina);
        linearLayoutContenedorPiePagina.setVisibility(View.GONE);
        textViewDescEmpresa = (TextView) findViewById(R.id.textViewDescEmpresa);
        linearLayoutNotaCabeceraPagina = (LinearLayout) findViewById(R.id.linearLayoutNotaCabeceraPagina);
        linearLayoutNotaPiePagina = (LinearLayout) findViewById(R.id.linearLayoutNotaPiePagina);
        textViewNotaPiePagina = (TextView) findViewById(R.id.textViewNotaPiePagina);
        textViewNotaCabeceraPagina = (TextView) findViewById(R.id.textViewNotaCabeceraPagina);
        imgLogo1 = (ImageView) findViewById(R.id.imgLogo1);
    }

    private void cargarcliente() {

        String sp_razonsoc = ObtenerDatos.getValuedataNombreClientPreference(this);
        String sp_rifCli = ObtenerDatos.getValuedataRIFClientPreference(this);

        // rif_cliente is kept for later steps: new-client orders, budgets and visits store it, and
        // the new-client check looks it up in ncliente.
        rif_cliente = sp_rifCli;
        campoClientePed.setText(sp_razonsoc);
        campoRifPed.setText(sp_rifCli);
    }

    /**
     * Builds a unique order code, shows it and then loads and registers the products. Each
     * candidate from generarcodpedido is checked with comprobarConsecutivoValido; on a clash the
     * current consecutivo is passed to guardarUltimoConsecutivoSharedPref with type 0 and a new
     * candidate is built. The code shown is the one read back from the code preference. The
     * finally block runs even when generation throws, so the product load and any insert still
     * happen, except in the batching path, where the caller handles items per batch.
     */
    private boolean cargarcodpedido() {
        String pedido = "";
        try {
            generarcodpedido();
            // The first candidate is followed by at most three regenerations; after that the last
            // candidate is kept even if it still clashes.
            int intentos = 1;
            while (!comprobarConsecutivoValido("pedido", "codigo", CodPedido) && intentos <= 3) {
                ObtenerDatos.guardarUltimoConsecutivoSharedPref(this, 0, consecutivo);
                generarcodpedido();
                intentos++;
            }
            pedido = ObtenerDatos.getValueCodPedidoPreference(this);
            // An empty preference happens when generarcodpedido did not reach the point where it
            // saves the code, so the same generate-and-check sequence runs once more.
            if (pedido == null || pedido.equals("")) {
                generarcodpedido();
                intentos = 1;
                //volver a tratar si se cuela un valor no adminitido
                while (!comprobarConsecutivoValido("pedido", "codigo", CodPedido) && intentos <= 3) {
                    ObtenerDatos.guardarUltimoConsecutivoSharedPref(this, 0, consecutivo);
                    generarcodpedido();
                    intentos++;
                }

                pedido = ObtenerDatos.getValueCodPedidoPreference(this);
                return true;
            }
            return true;
        } catch (NullPointerException e) {
            Log.e(TAG, "Error al intertar cargarcodpedido (" + TAG + "). " + e.toString(), e);
            GuardaError.SaveErrores(this, "Error al intertar cargarcodpedido (" + TAG + "). " + e.toString(), e);
        } catch (Exception e) {
            Log.e(TAG, "Error al intertar cargarcodpedido (" + TAG + "). " + e.toString(), e);
            GuardaError.SaveErrores(this, "Error al intertar cargarcodpedido (" + TAG + "). " + e.toString(), e);
        } finally {
            // In the batching path each batch is shown and registered by its own steps, so the
            // single-order load is skipped here.
            if (!division_pedido) {
                campoCodPed.setText(pedido);
                cargarproductos();
            }
        }

        return false;
    }


    private void cargarfecha() {
        try {
            // FechaStatus and HoraStatus are captured once and reused for the order header and its
            // status row, so both carry the same moment; visits and photo records read the clock
            // again.
            FechaStatus = ObtenerDatos.obtenerFechaActual();
            HoraStatus = ObtenerDatos.obtenerHoraActual();
        } catch (Exception e) {
            Log.e(TAG, "Error al obtener datos de fecha y hora");
            GuardaError.SaveErrores(this, "Error al obtener datos de fecha y hora (" + TAG + "). " + e.toString(), e);
        }
        campoFechaPed.setText(FechaStatus + " " + HoraStatus);
    }

    private void cargartipopago() {
        try {
            String sp_mostrarTP = ObtenerDatos.getValuedataNombreTPagoPreference(this);
            String sp_mostrarDsTotalTP = ObtenerDatos.getValuedataDescuentoTPagoPreference(this);
            // Example: a payment-type discount of "10", descuentoproduct "15,00" and symbol " $"
            // give "10 % - 15,00 $"; descuentoproduct comes from the intent through cargartotal.
            String mostrarDsTotal = sp_mostrarDsTotalTP + " % - " + descuentoproduct + simbMoneda;
            campoTipoPago.setText(sp_mostrarTP);
            campoDescuento.setText(mostrarDsTotal);
        } catch (NumberFormatException e) {
            Log.e(TAG, "Error al intentar cargar el tipo de pago del pedido (" + TAG + "). " + e.toString());
            GuardaError.SaveErrores(this, "Error al intentar cargar el tipo de pago del pedido (" + TAG + "). " + e.toString(), e);
        } catch (Exception e) {
            Log.e(TAG, "Error al intentar cargar el tipo de pago del pedido (" + TAG + "). " + e.toString());
            GuardaError.SaveErrores(this, "Error al intentar cargar el tipo de pago del pedido (" + TAG + "). " + e.toString(), e);
        }
    }

    // --------------------------------------------------------------------
    //	Obtener lista de productos de la BD
    // --------------------------------------------------------------------
    private void cargarproductos() {

        // Reads the active product_select rows joined with articulo (inner, so rows without a
        // matching article are left out) and unidad_venta (left, so the unit description may be
        // null). The finally block then runs the screen setup in a fixed order: item count, intent
        // totals, payment text, subtotal, units and weight, IVA rows, exchange rate, currency and
        // warehouse, and only then the insert, because the insert methods read total, NumItems,
        // valor_tasa, cod_moneda_fact and cod_almacen_ped set by those steps.
        Cursor cursor = null;
        AddProducto producto_cargado;

        SQLiteDatabase db = conn.getReadableDatabase();

        try {

            // Column positions used below are fixed by this select list: 5 price, 7 quantity, 8
            // subtotal, 10 to 12 unit code, unit name and note, 13 article unit, 14 weight;
            // inserting a column earlier shifts every index.
            cursor = db.rawQuery("SELECT product_select._id, product_select.nombre_product_s, product_select.cod_articulo, " +
                                        "product_select.linea_product_s, product_select.sublinea_product_s, " +
                                        "product_select.precio_p, product_select.preciofull_p, " +
                                        "product_select.cantidad, " +
                                        "product_select.subtotal_product_s, product_select.totalfull_product_s, " +
                                        "product_select.cod_unidad_venta, " +
                                        "unidad_venta.des_unidad_venta, product_select.observacion, " +
                                        "articulo.cod_unidad, " +
                                        "articulo.peso " +
                                            "FROM product_select INNER JOIN articulo ON product_select.cod_articulo = articulo.idRemota " +
                                            "LEFT JOIN unidad_venta ON product_select.cod_unidad_venta = unidad_venta.idRemota " +
                                            "WHERE product_select.activo = 1", null);

            // Recorremos el cursor hasta que no haya más registros
            while (cursor.moveToNext()) {

                producto_cargado = new AddProducto();
                producto_cargado.setNombreProducto(cursor.getString(1));
                producto_cargado.setIdProducto(cursor.getString(2));
                producto_cargado.setLineaProducto(cursor.getString(3));
                producto_cargado.setSublineaProducto(cursor.getString(4));
                Double PU_progucto = cursor.getDouble(5);
                PU_progucto.getClass();
                producto_cargado.setPrecioProducto(PU_progucto);
                producto_cargado.setCantidadProducto(cursor.getDouble(7));
                Double SubT = cursor.getDouble(8);
                SubT.getClass();
                producto_cargado.setSubTotal(SubT);
                producto_cargado.setCod_unidad_venta(cursor.getString(10));
                producto_cargado.setDes_unidad_venta(cursor.getString(11));
                producto_cargado.setObservacion(cursor.getString(12));

                // The article's own unit code is copied only when parameter row 30 is active.
                if (cfgMostrarUnidadReal) {
                    producto_cargado.setCodUnidadProducto(cursor.getString(13));
                }

                producto_cargado.setPeso(cursor.getDouble(14));

                addProductos.add(producto_cargado);
            }


        } catch (SQLiteException sqle) {
            sqle.printStackTrace();
        } catch (SQLException sqle) {
            Log.e(TAG, sqle.getMessage());
            GuardaError.SaveErrores(this, "Error al cargar lista de productos (" + TAG + "). " + sqle.toString(), sqle);
        } catch (Exception exception) {
            Log.e(TAG, exception.getMessage());
            GuardaError.SaveErrores(this, "Error al cargar lista de productos (" + TAG + "). " + exception.toString(), exception);
        } finally {

            if (cursor != null) {
                cursor.close();
            }

            // The loading panel fades out before the calculations, so the content becomes visible
            // first and each later step reports its own errors.
            disabledDialogoCargaLDisplayContent();
            cargaritemsp();
            cargartotal();
            cargartipopago();
            calculosprecio();
            calculosCantTotalProd();
            DialogUtils.cerrarProgressDialog(this);
            cargarMontosSubtotal();
            compruebaTasa();
            cargarDatosExtra();

            // Orders and budgets are written only when registrarDataPedidoBD is true; a screen
            // reached with the flag off only displays the data.
            if (!modo_presupuesto)
            {
                /*registra pedido en bd*/
                if (registrarDataPedidoBD) {
                    registrarDataPedido();
                }
            } else { /*modo_presupuesto*/

                if (registrarDataPedidoBD) {
                    if (!registrarDataPresupuesto()) {
                        Toast.makeText(this, "Error al intentar generar el pedido, intente nuevamente por favor.", Toast.LENGTH_SHORT).show();
                    }

                    /*registra un nuevo cliente si aun no esta registrado*/
                    if (ID_Client.equals(ObtenerDatos.CodNuevoCliente)) {
                        // For a budget with the placeholder new-client code, the client is added
                        // to ncliente only if this instance has not added it yet and no row
                        // already has the same RIF.
                        if (!cliente_nuevo_registrado) {
                            if (!consultarListaNuevosClientes(rif_cliente)) {
                                RegistrarNuevoCliente();
                            }
                        }
                    }
                }

            }

            // Created after all rows are loaded; onCreate attaches it to the RecyclerView once
            // this method has returned.
            adapter = new AddProductosAdapter(this, addProductos, cfgManejoPDolares, false);

            // The flag is cleared right after the write attempt so the same order cannot be
            // inserted again; the batching path keeps it because each batch is registered later by
            // RegistrarDataDivisionPedidoGenerado.
            if (!division_pedido) {
                registrarDataPedidoBD = false;

                ObtenerDatos.saveValueRegistrarDataPedidoBDPreference(this, false);
            }

        }


    }


    // --------------------------------------------------------------------
    //	Obtener totales de los precios de productos (usado para el resumen de pedido)
    // --------------------------------------------------------------------
    private void cargartotal(){

        // total, totalfull and the discount text come from the previous screen's extras, with 0
        // when a total is missing; these are the amounts stored in the header, so this must run
        // before any register call.
        try {
            Intent intent = getIntent();
            double totpago=intent.getDoubleExtra("totalpagar", 0);
            double totful =intent.getDoubleExtra("totalfull", 0);
            descuentoproduct=intent.getStringExtra("descuento");

            total = totpago;
            totalfull = totful;

        } catch (ArithmeticException ae) {
            Log.e(TAG, ae.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar cargar monto total (" + TAG + "). " + ae.toString(), ae);
        } catch (NumberFormatException nfe) {
            Log.e(TAG, nfe.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar cargar monto total (" + TAG + "). " + nfe.toString(), nfe);
        } catch (Exception exception) {
            Log.e(TAG, exception.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar cargar monto total (" + TAG + "). " + exception.toString(), exception);
        }

    }



    // --------------------------------------------------------------------
    //	Calcular y visualizar totales de los precios de productos (usado para el resumen de pedido)
    // --------------------------------------------------------------------
    private void calculosprecio() {
        // The only field written here is the subtotal, formatted from total with simbMoneda
        // appended.
        try {

            Double IVA= 0.0;
            Double total_final= 0.0;

            Double b = 0.0;

            Double bful = 0.0;

            b=total;
            bful=totalfull;

            double tasa=16.0;
            Double tasavalor = 0.0;
            double c=0.0;
            tasavalor=tasa;
            c=tasavalor*b/100;
            IVA = c;

            NumberFormat formatoNumero;
            formatoNumero = NumberFormat.getInstance(new Locale("es", "VE"));
            formatoNumero.setMaximumFractionDigits(2);
            formatoNumero.setMinimumFractionDigits(2);

            formatoNumero.format(IVA);

            b.getClass();
            IVA.getClass();
            double sum_total = b + c;
            total_final = sum_total;

            b.getClass();
            total_final.getClass();


            Formatos.FormatoMonedaVE(b);
            Formatos.FormatoMonedaVE(total_final);

            campoSubTotal.setText(Formatos.FormatoMonedaVE(b) + simbMoneda);

            // _____***** FIN **** IVA *******____________


        } catch (ArithmeticException ae) {
            Log.e(TAG, ae.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar calcular precios (IVA, SUBTOTAL, TOTAL) (" + TAG + "). " + ae.toString(), ae);
        } catch (NumberFormatException nfe) {
            Log.e(TAG, nfe.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar calcular precios (IVA, SUBTOTAL, TOTAL) (" + TAG + "). " + nfe.toString(), nfe);
        } catch (Exception exception) {
            Log.e(TAG, exception.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar calcular precios (IVA, SUBTOTAL, TOTAL) (" + TAG + "). " + exception.toString(), exception);
        }


    }

    // --------------------------------------------------------------------
    //	Cargar valor del número total de items del pedido
    // --------------------------------------------------------------------
    private void cargaritemsp() {
        try {

            /*Se determina el numero de item con la que se hara el registro del pedido*/

            if (division_pedido) {
                // The batching path counts the batch table; the single order counts
                // product_select. Both go through cargarNumItemsBD, which counts rows with activo
                // = 1 and also writes the number to the items field.
                NumItems = cargarNumItemsBD("pedido_product_select");
            } else {
                NumItems = cargarNumItemsBD("product_select");
            }


            Log.d(TAG, "Se ha determinado el numero de items con la que se generara el pedido");

        } catch (NumberFormatException nfe) {
            Log.e(TAG, "Error al intentar cargar el Num de Items de la lista (" + TAG + "). " + nfe.toString());
            GuardaError.SaveErrores(this, "Error al intentar cargar el Num de Items de la lista (" + TAG + "). " + nfe.toString(), nfe);
        } catch (Exception exception) {
            Log.e(TAG, "Error al intentar cargar el Num de Items de la lista (" + TAG + "). " + exception.toString());
            GuardaError.SaveErrores(this, "Error al intentar cargar el Num de Items de la lista (" + TAG + "). " + exception.toString(), exception);
        }
    }

    /**
     * Common exit for back, up, the close timer and the start item. It first stores a reg_cfoto
     * row under the code on screen, copying any pending images, then clears the temporary order,
     * cancels the timer and goes to MainActivity. Passing true to
     * detenerTemporizadorCierrePantalla matters: with false and no secondary screen flagged, its
     * finally block would call Menu() again.
     */
    public void Menu(){

        RegistrarRFoto(campoCodPed.getText().toString());

        if(Envio){
            vaciardata();
            /*cancelar contador*/
            detenerTemporizadorCierrePantalla(true);

            iramenu();
        }else{

            dialogoFailSalir();
        }

    }

    // --------------------------------------------------------------------
    //	Cuenta regresiva para el cierre de la pantalla, se induce su cierre y regreso al menu principal
    // --------------------------------------------------------------------
    private void cerrarPantalla() {

        // Posts the clear-and-return steps 30000 ms later on the calling thread's looper,
        // independently of the one-minute timer.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                vaciardata();
                iramenu();
            }
        }, 30000);
    }

    // --------------------------------------------------------------------
    //	Registrar datos del pedido en la tabla "pedido" de la BD
    // --------------------------------------------------------------------
    private void registrarpedido(){

        // Writes only the order header in its own transaction, taking the code and the date from
        // the on-screen fields, so fecha holds date and time together. The finally block runs
        // after commit or rollback, so the event, sync, both resend checks, preference clears and
        // success toast happen whether or not the insert worked.
        SQLiteDatabase db = conn.getWritableDatabase();


        try {
            // A non-exclusive transaction lets readers continue during the write; when
            // setTransactionSuccessful is not reached, endTransaction in finally rolls the insert
            // back.
            db.beginTransactionNonExclusive();
            db.yieldIfContendedSafely();

            ContentValues values = new ContentValues();
            values.put("codigo", campoCodPed.getText().toString());
            values.put("cod_cliente", ID_Client);
            values.put("cod_usuario", IDLogin_user);
            values.put("cod_estatus", StatusP);
            values.put("cod_tipo_pago",ID_TPago);
            values.put("fecha",campoFechaPed.getText().toString());

            values.put("comentario", Observacion);

            values.put("total_pedido",total);
            values.put("totalfull_pedido",totalfull);

            values.put("hora",HoraStatus.toString());
            values.put("num_items",NumItems);

            values.put("tasa_cambio",valor_tasa);

            values.put("pendiente_insercion", 1);

            db.insert("pedido","_id",values);

            db.setTransactionSuccessful();
        } catch (SQLiteException sqle) {
            sqle.printStackTrace();
        } catch (SQLException sqle) {
            Log.e(TAG, sqle.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar registrar datos de la cabecera del pedido " + campoCodPed.toString() + " (" + TAG + "). " + sqle.toString(), sqle);
        } catch (Exception exception) {
            Log.e(TAG, exception.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar registrar datos de la cabecera del pedido " + campoCodPed.toString() + " (" + TAG + "). " + exception.toString(), exception);
        } finally {
            db.endTransaction();

            GenerarEvento.Evento(this, campoCodPed.getText().toString(), ObtenerDatos.COD_MUDULO_PEDIDO[0], ObtenerDatos.COD_ESTATUS_PEDIDOGEN, "Se ha generado pedido desde APP", ObtenerDatos.COD_ESTADO_NO_MODIFICADO);

            SyncAdapter.sincronizarAhora(this, true, 0,true);

            Reenviar();

            Reenviar2();

            ObtenerDatos.saveValueObservacionPedidoPreference(this, "");
            ObtenerDatos.saveValueNumOrdenPedidoPreference(this, "");

            Toast.makeText(this, "Se ha guardado el pedido exitosamente", Toast.LENGTH_SHORT).show();

        }



    }


    // --------------------------------------------------------------------
    //	Registrar Cambio de estatus a pendiente
    // --------------------------------------------------------------------

    private void registrar_camb_status(){

        // Adds one status-history row for the code on screen with StatusP and the captured date
        // and time; the toast in finally appears whether or not the insert succeeded.
        SQLiteDatabase db = conn.getWritableDatabase();

        try {
            db.beginTransactionNonExclusive();
            db.yieldIfContendedSafely();

            ContentValues values = new ContentValues();
            values.put("cod_pedido", campoCodPed.getText().toString());
            values.put("cod_estatus", StatusP);
            values.put("cod_usuario", IDLogin_user);
            values.put("fecha", FechaStatus);
            values.put("hora", HoraStatus);
            values.put("pendiente_insercion", 1);

            db.insert("cambio_estatus","_id",values);

            db.setTransactionSuccessful();
        } catch (SQLiteException sqle) {
            sqle.printStackTrace();
        } catch (SQLException sqle) {
            Log.e(TAG, sqle.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar registrar el cambio de estatus para el pedido " + campoCodPed.toString() + " (" + TAG + "). " + sqle.toString(), sqle);
        } catch (Exception exception) {
            Log.e(TAG, exception.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar registrar el cambio de estatus para el pedido " + campoCodPed.toString() + " (" + TAG + "). " + exception.toString(), exception);
        } finally {
            db.endTransaction();

            Toast.makeText(this, "Se ha guardado el pedido en pendiente", Toast.LENGTH_SHORT).show();

        }

    }

    public void Logout(){
        confirmExit().show();
    }

    /**
     * A yes answer clears the temporary order, logs the sign-out event under the code "00000" and
     * opens LoginActivity with CLEAR_TOP and SINGLE_TOP, which removes the screens above an
     * existing login instance; no just closes the dialog.
     */
    private Dialog confirmExit()
    {
        AlertDialog.Builder builder;

        builder = new AlertDialog.Builder(this);
        builder.setMessage(
                getString(R.string.confirm_exit))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        vaciardata();
                        com.talnono.utilidades.GenerarEvento.Evento(PedidoGeneradoActivity.this, "00000", com.talnono.utilidades.ObtenerDatos.COD_MUDULO_USUARIOS[0], com.talnono.utilidades.ObtenerDatos.COD_ESTATUS_SALIRSESION, "El usuario ha cerrado sesión en el APP", com.talnono.utilidades.ObtenerDatos.COD_ESTADO_NO_MODIFICADO);
                        startActivity(new Intent(PedidoGeneradoActivity.this.getBaseContext(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                        finish();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        // User cancelled the dialog
                    }
                });
        return builder.create();
    }

    /**
     * Called before leaving through Menu, the delayed close, the confirm-exit dialog and the
     * logout dialog. The finally block resets the order preferences (code, client, payment type,
     * notes, order number, billing currency, client location) even when the product delete fails,
     * so the next order starts from empty values.
     */
    public void vaciardata()
    {
        try
        {
            com.talnono.utilidades.ObtenerDatos.saveValuedataGPSTMPPreference(this, "", "", "", "");

            // Deletes every product_select row, active or not, through the content resolver, then
            // notifies observers of that URI so lists bound to it refresh.
            resolver.delete(ContractoFM.CONTENT_URI_PRODUCT_S, null, null);

            // notify a change
            resolver.notifyChange(ContractoFM.CONTENT_URI_PRODUCT_S, null);

        } catch (SQLiteException e)
        {
            e.printStackTrace();
        } catch (SQLException e)
        {
            Log.e(TAG, e.getMessage());

            com.talnono.utilidades.GuardaError.SaveErrores(this, "Error al intentar vaciar data de la tabla product_select (" + TAG + ". " + e.toString(), e);
        } catch (Exception e)
        {
            Log.e(TAG, e.getMessage());

            com.talnono.utilidades.GuardaError.SaveErrores(this, "Error al intentar vaciar data de la tabla product_select (" + TAG + ". " + e.toString(), e);
        } finally
        {
            //Reiniciamos las variables
            com.talnono.utilidades.ObtenerDatos.saveValueCodPedidoPreference(this, "");
            com.talnono.utilidades.ObtenerDatos.saveValueIDClientPreference(this, "");
            com.talnono.utilidades.ObtenerDatos.saveValuedataSecClientPreference(this, "", "", "", "", "");
            com.talnono.utilidades.ObtenerDatos.saveValuedataDTipoPagoPreference(this, "", "", "0");
            com.talnono.utilidades.ObtenerDatos.saveValueObservacionPedidoPreference(this, "");
            com.talnono.utilidades.ObtenerDatos.saveValueNumOrdenPedidoPreference(this, "");
            com.talnono.utilidades.ObtenerDatos.saveValuedataMonedaFacturacionPreference(this,"","","");
            com.talnono.utilidades.ObtenerDatos.saveValuedataUbicacionClienteGenPedidoPreference(this,"0","","");
        }
    }
    @Override
    public void onBackPressed()
    {

        // The callback registered in onCreate runs Menu().
        super.onBackPressed();

    }

    private void dialogoSalir()
    {
        Toast.makeText(this, "Pedido generado exitosamente", Toast.LENGTH_SHORT).show();
    }

    private void iramenu()
    {
        // CLEAR_TOP with SINGLE_TOP returns to an existing MainActivity and removes the screens
        // above it; finish() closes this one in any case.
        startActivity(new Intent(this.getBaseContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }

    /**
     * The code is the login id followed by a formatted consecutive, one more than the larger of
     * the stored order consecutive and the number after the user id in this user's highest code.
     * Example: user id "V12" and highest code "V120007" give 7; a stored value of 9 gives
     * consecutivo 10, a stored value of 5 gives 8. The candidate is saved to the code preference;
     * any failure logs the error and returns to MainActivity with result false.
     */
    private boolean generarcodpedido()
    {
        boolean result = false;
        Cursor c = null;
        SQLiteDatabase db = conn.getReadableDatabase();

        try
        {
            // Ordering on the text column picks the greatest code as text, which follows numeric
            // order while every code of the user has the same length.
            c = db.rawQuery("SELECT codigo FROM pedido WHERE cod_usuario = ? ORDER BY codigo DESC LIMIT 1", new String[]{IDLoginuser});

            String ultimoregistro = "";
            while (c.moveToNext())
            {
                ultimoregistro = c.getString(0);
            }

            int cantregAnterior = 0;
            int longusustring = IDLoginuser.length();

            // A null codigo on the found row triggers a sync request; generation still continues
            // with 0 as the previous number.
            if (ultimoregistro == null)
            {
                Toast.makeText(this, "Error al obtener algunos datos. Actualizando espere un momento por favor", Toast.LENGTH_SHORT).show();
                SyncAdapter.sincronizarAhora(this, false, 0, false);
            }

            // An empty login id also triggers a sync; the substring below then starts at position
            // 0 and the whole stored code is parsed.
            if (longusustring == 0)
            {
                Toast.makeText(this, "Error al obtener algunos datos. Actualizando espere un momento por favor", Toast.LENGTH_SHORT).show();
                SyncAdapter.sincronizarAhora(this, false, 0, false);
            }

            if (ultimoregistro == null)
            {
                ultimoregistro = "";
            }

            // The order code is the user id followed by the consecutive number
            if (ultimoregistro.equals(""))
            {
                cantregAnterior = 0;
            }
            else
            {
                // parseInt throws when the part after the user id is not numeric, and the catch
                // then sends the user to MainActivity.
                cantregAnterior = Integer.parseInt(ultimoregistro.substring(longusustring));
            }


            int ultimoConsecutivoGenerado = com.talnono.utilidades.ObtenerDatos.getValueConsecutivoPedidoPreference(this);

            if (ultimoConsecutivoGenerado > cantregAnterior)
            {
                consecutivo = ultimoConsecutivoGenerado + 1;
            } else
            {
                consecutivo = cantregAnterior + 1;
            }

            String numeroordenstring = String.format(Locale.US,Formatos.stringFormatNumConsecutivo, consecutivo);
            String dtotal = IDLoginuser.concat(numeroordenstring);

            CodPedido = dtotal;

            com.talnono.utilidades.ObtenerDatos.saveValueCodPedidoPreference(this, CodPedido);

            result = true;
        } catch (SQLiteException e)
        {
            e.printStackTrace();
            com.talnono.utilidades.GuardaError.SaveErrores(this, "Error al intentar generarcodpedido (" + TAG + "). " + e.toString(), e);
            iramenu();
        } catch (SQLException e)
        {
            e.printStackTrace();
            com.talnono.utilidades.GuardaError.SaveErrores(this, "Error al intentar generarcodpedido (" + TAG + "). " + e.toString(), e);
            iramenu();
        } catch (GLException e)
        {
            e.printStackTrace();
            com.talnono.utilidades.GuardaError.SaveErrores(this, "Error al intentar generarcodpedido (" + TAG + "). " + e.toString(), e);
            iramenu();
        } catch (Exception e)
        {
            e.printStackTrace();
            com.talnono.utilidades.GuardaError.SaveErrores(this, "Error al intentar generarcodpedido (" + TAG + "). " + e.toString(), e);
            iramenu();
        } finally
        {
            if (c != null)
            {
                c.close();
            }
        }

        return result;
    }

    /**
     * Non-cancelable, so the user must choose: SI clears and leaves, No only reminds them to use
     * the share icon and keeps the screen open.
     */
    private void dialogoFailSalir(){
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("No ha enviado copia al cliente");
        builder.setMessage("¿Desea salir sin enviar esta copia?");


        builder.setCancelable(false);
        builder.setPositiveButton("SI", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                vaciardata();
                iramenu();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(PedidoGeneradoActivity.this, "Pulse el icono de compartir para continuar", Toast.LENGTH_SHORT).show();
            }
        });

        androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.show();

    }

    private void openScreenshot(File imageFile)
    {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(imageFile);
        intent.setDataAndType(uri, "image/*");

        startActivity(intent);
    }


    /**
     * Fifteen seconds after the call, on the calling thread's looper, counts rows in
     * articulo_pedido, cambio_estatus and pedido that still have no idRemota and requests another
     * sync when the sum is above zero. Example: 3 items, 1 status and 1 header pending give 5 and
     * a sync; all zero only logs.
     */
    public void Reenviar()
    {
        Handler handler = new Handler();

        handler.postDelayed(new Runnable()
        {
            public void run()
            {
                SQLiteDatabase db = conn.getReadableDatabase();
                Integer val1 = 0;
                Integer val2 = 0;
                Integer val3 = 0;
                try
                {

                    Cursor c1 = db.rawQuery("SELECT COUNT(*) FROM articulo_pedido WHERE idRemota is NULL", null);
                    while(c1.moveToNext())
                    {
                        // COUNT(*) returns a single row, so each loop adds exactly one count to
                        // val3.
                        val1 = Integer.valueOf(c1.getString(0));
                        val3 = val3 + val1;
                    }

                    if (c1 != null)
                    {
                        c1.close();
                    }

                    Cursor c2  = db.rawQuery("SELECT COUNT(*) FROM cambio_estatus WHERE idRemota is NULL", null);
                    while(c2.moveToNext())
                    {
                        val2 = Integer.valueOf(c2.getString(0));
                        val3 = val3 + val2;
                    }

                    if (c2 != null)
                    {
                        c2.close();
                    }

                    Cursor c3 = db.rawQuery("SELECT COUNT(*) FROM pedido WHERE idRemota is NULL", null);
                    while(c3.moveToNext())
                    {
                        val1 = Integer.valueOf(c3.getString(0));
                        val3 = val3 + val1;
                    }

                    if (c3 != null)
                    {
                        c3.close();
                    }

                    // Any unsent row in the three tables is enough to request a sync; the log line
                    // is the only other effect.
                    if(val3 > 0 )
                    {
                        Log.i(TAG,"Reenviando registros de base de datos local");
                        SyncAdapter.sincronizarAhora(PedidoGeneradoActivity.this, true, 0, true);
                    }
                    else
                    {
                        Log.i(TAG,"Registros enviados correctamente");
                    }

                }
                catch (SQLiteException e)
                {
                    e.printStackTrace();
                }
                catch (SQLException e)
                {
                    Log.e(TAG, e.getMessage());

                    com.talnono.utilidades.GuardaError.SaveErrores(PedidoGeneradoActivity.this, "Error an intentar Reenviar1 (" + TAG + "). " + e.toString(), e);
                }
                catch (Exception e)
                {
                    Log.e(TAG, e.getMessage());

                    com.talnono.utilidades.GuardaError.SaveErrores(PedidoGeneradoActivity.this, "Error an intentar Reenviar1 (" + TAG + "). " + e.toString(), e);
                }
            }
        }, 15000);//Tiempo en milisegundos
    }

    /**
     * Runs 40 seconds after the call and counts header-item pairs where either side lacks
     * idRemota; when any remain it syncs again and, 10 seconds later, recounts and shows two
     * toasts asking the user to check the connection. With Reenviar this gives checks at 15, 40
     * and 50 seconds after the order is stored.
     */
    public void Reenviar2()
    {
        Handler handler = new Handler();

        handler.postDelayed(new Runnable()
        {
            public void run()
            {
                SQLiteDatabase db = conn.getReadableDatabase();
                Integer val1 = 0;
                Integer val2 = 0;
                Integer val3 = 0;
                try
                {
                    // The inner join counts only orders that have items; a pending header without
                    // items is not counted by this check.
                    Cursor c3  = db.rawQuery("SELECT COUNT(*) FROM pedido INNER JOIN articulo_pedido ON articulo_pedido.cod_pedido = pedido.codigo WHERE pedido.idRemota is NULL OR articulo_pedido.idRemota is NULL ", null);
                    while (c3.moveToNext())
                    {
                        val1 = Integer.valueOf(c3.getString(0));
                        val3 = val3 + val1;
                    }

                    if (c3 != null)
                    {
                        c3.close();
                    }

                    // The nested recount after 10 seconds reads the same query again and only
                    // informs the user; it does not request a further sync.
                    if (val3 > 0)
                    {
                        Log.i(TAG, "Reenviando registros de base de datos local");
                        SyncAdapter.sincronizarAhora(PedidoGeneradoActivity.this, true, 0, true);
                        // Check again later whether the records were sent
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SQLiteDatabase db = conn.getReadableDatabase();
                                Integer val1 = 0;
                                Integer val2 = 0;
                                Integer val3 = 0;
                                Cursor c3  = db.rawQuery("SELECT COUNT(*) FROM pedido INNER JOIN articulo_pedido ON articulo_pedido.cod_pedido = pedido.codigo WHERE pedido.idRemota is NULL OR articulo_pedido.idRemota is NULL ", null);
                                while (c3.moveToNext())
                                {
                                    val1 = Integer.valueOf(c3.getString(0));
                                    val3 = val3 + val1;
                                }
                                if (c3 != null)
                                {
                                    c3.close();
                                }
                                if (val3 > 0)
                                {
                                    Toast.makeText(PedidoGeneradoActivity.this, "Se han encontrado algunos erorres al intentar actualizar", Toast.LENGTH_SHORT).show();
                                    Toast.makeText(PedidoGeneradoActivity.this,"Por favor revise su conexión a internet", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, 10000);
                    } else
                    {
                        Log.i(TAG, "Registros enviados correctamente");
                    }

                }
                catch (SQLiteException e)
                {
                    e.printStackTrace();
                }
                catch (SQLException e)
                {
                    Log.e(TAG, e.getMessage());

                    com.talnono.utilidades.GuardaError.SaveErrores(PedidoGeneradoActivity.this, "Error an intentar Reenviar2 (" + TAG + "). " + e.toString(), e);
                }
                catch (Exception e)
                {
                    Log.e(TAG, e.getMessage());

                    com.talnono.utilidades.GuardaError.SaveErrores(PedidoGeneradoActivity.this, "Error an intentar Reenviar2 (" + TAG + "). " + e.toString(), e);
                }
            }
        }, 40000);//Tiempo en milisegundos
    }

    /**
     * Stores the four temporary GPS values, in the preference's order latitude, longitude, date,
     * time, as one ubicacion row for the code on screen.
     */
    private void registrarCoordenadas()
    {
        SQLiteDatabase db = conn.getWritableDatabase();
        try
        {
            String[] DataGPSTMP = com.talnono.utilidades.ObtenerDatos.getValuedataGPSTMPPreference(this);

            db.beginTransactionNonExclusive();
            db.yieldIfContendedSafely();
            ContentValues values = new ContentValues();
            values.put("cod_pedido", campoCodPed.getText().toString());
            values.put("latitud", DataGPSTMP[0]);
            values.put("longitud", DataGPSTMP[1]);
            values.put("fecha", DataGPSTMP[2]);
            values.put("hora", DataGPSTMP[3]);
            values.put("pendiente_insercion", 1);

            db.insert("ubicacion", "_id", values);

            db.setTransactionSuccessful();

        } catch (SQLiteException e)
        {
            e.printStackTrace();
        } catch (SQLException e)
        {
            Log.e(TAG, e.getMessage());

            com.talnono.utilidades.GuardaError.SaveErrores(this, "Error al intentar registrar las coordenadas para el pedido " + this.campoCodPed.getText().toString() + " (" + TAG + "). " + e.toString(), e);
        } catch (Exception e)
        {
            Log.e(TAG, e.getMessage());

            com.talnono.utilidades.GuardaError.SaveErrores(this, "Error al intentar registrar las coordenadas para el pedido " + this.campoCodPed.getText().toString() + " (" + TAG + "). " + e.toString(), e);
        } finally
        {
            db.endTransaction();
        }
    }

    // Leer los parámetros configurados
    public boolean cargarparametros()
    {
        // Reads the fifteen parameter rows this screen uses in one query and maps each by
        // idRemota. Most flags follow activosino; valor supplies the batch size, the image cap and
        // the PDF note text. A query error returns false, leaving flags set before the error and
        // the defaults of the rest.
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor = null;

        try
        {
            cursor = db.rawQuery("SELECT des_parametro,activosino,valor,idRemota FROM parametro " +
                    "WHERE idRemota = '1' " +
                    " OR idRemota = '18' " +
                    " OR idRemota = '22' " +
                    " OR idRemota = '30' " +
                    " OR idRemota = '36' " +
                    " OR idRemota = '27' " +
                    " OR idRemota = '44' " +
                    " OR idRemota = '39' " +
                    " OR idRemota = '46' " +
                    " OR idRemota = '48' " +
                    " OR idRemota = '59' " +
                    " OR idRemota = '61' " +
                    " OR idRemota = '70' " +
                    " OR idRemota = '74' " +
                    " OR idRemota = '94' ",
                    null);

            while (cursor.moveToNext())
            {
                // Rows are matched with separate ifs, so order in the result does not matter; a
                // parameter absent from the table leaves its default, for example cfgTasa stays
                // true and cfgGPS false.
                if(cursor.getInt(3) == 1)
                {
                    if(cursor.getInt(1) == 1)
                        cfgGPS = true;
                    else
                        cfgGPS = false;
                }

                if(cursor.getInt(3) == 18)
                {
                    if(cursor.getInt(1) == 1)
                        cfgMostrarIVA = true;
                    else
                        cfgMostrarIVA = false;
                }
                if(cursor.getInt(3) == 22)
                {
                    if(cursor.getInt(1) == 1)
                        cfgTasa = true;
                    else
                        cfgTasa = false;
                }

                if(cursor.getInt(3) == 30)
                {
                    if(cursor.getInt(1) == 1)
                        cfgMostrarUnidadReal = true;
                    else
                        cfgMostrarUnidadReal = false;
                }

                if(cursor.getInt(3) == 36)
                {
                    if(cursor.getInt(1) == 1)
                        cfgManejoPDolares = true;
                    else
                        cfgManejoPDolares = false;
                }

                if(cursor.getInt(3) == 27)
                {

                    // Active with a positive valor sets the batch size; inactive or a value of 0
                    // or less falls back to num_items_pedido_def.
                    if(cursor.getInt(1) == 1)
                    {
                        int cant_max_productxpedido = cursor.getInt(2);
                        if(cant_max_productxpedido > 0)
                            num_items_pedido = cant_max_productxpedido;
                        else
                            num_items_pedido = num_items_pedido_def;
                    }
                    else
                        num_items_pedido = num_items_pedido_def;


                }
                if(cursor.getInt(3) == 44)
                {
                    if(cursor.getInt(1) == 1)
                        cfgMostrarDescuento = true;
                    else
                        cfgMostrarDescuento = false;
                }

                if(cursor.getInt(3) == 39)
                {
                    // Row 39 does not check activosino: any positive valor sets the image cap.
                    if(cursor.getInt(2) > 0)
                        cfgNumImgUpload = cursor.getInt(2);
                    else
                        cfgNumImgUpload = numMaxUploadImgDefault;
                }

                if(cursor.getInt(3) == 46)
                {
                    if(cursor.getInt(1) == 1)
                        cfgMostrarConteoUnidadArt = true;
                    else
                        cfgMostrarConteoUnidadArt = false;
                }
                 if(cursor.getInt(3) == 48)
                 {
                     if(cursor.getInt(1) == 1)
                         cfgManejaAlmacenClient = true;
                     else
                         cfgManejaAlmacenClient = false;
                 }

                if(cursor.getInt(3) == 59)
                {
                    if(cursor.getInt(1) == 1)
                        cfgMostrarTotalPesoPedido = true;
                    else
                        cfgMostrarTotalPesoPedido = false;
                }

                if(cursor.getInt(3) == 61)
                {
                    if(cursor.getInt(1) == 1)
                        cfgHabilitarOpcionCompartir = true;
                    else
                        cfgHabilitarOpcionCompartir = false;
                }

                if(cursor.getInt(3) == 70)
                {
                    if(cursor.getInt(1) == 1)
                        cfgOcultarPrecioProduct = true;
                    else
                        cfgOcultarPrecioProduct = false;
                }

                if(cursor.getInt(3) == 74)
                {
                    // The PDF note is enabled only when the row is active and its text is not
                    // empty; otherwise both the flag and the text are reset.
                    if((cursor.getInt(1) == 1) && (!cursor.getString(2).equals("")))
                    {
                        cfgMostrarNotaAdicPDFPedidos = true;
                        cfgTextNotaAdicPDFPedidos = cursor.getString(2);
                    }
                    else
                    {
                        cfgMostrarNotaAdicPDFPedidos = false;
                        cfgTextNotaAdicPDFPedidos = "";
                    }
                }

                if(cursor.getInt(3) == 94)
                {
                    if(cursor.getInt(1) == 1)
                        cfgRegistrarVisitaPedido = true;
                    else
                        cfgRegistrarVisitaPedido = false;
                }

            }

        } catch (SQLiteException ex) {
            ex.printStackTrace();
            return false;
        }catch(SQLException e) {
            Log.e(TAG , e.getMessage());
            GuardaError.SaveErrores(PedidoGeneradoActivity.this, "Error al cargar parámetros (" + TAG + "). " + e.toString(), e);
            return false;
        }
        catch (Exception e) {
            Log.e(TAG , e.getMessage());
            GuardaError.SaveErrores(PedidoGeneradoActivity.this, "Error al cargar parámetros (" + TAG + "). " + e.toString(), e);
            return false;
        }
        finally {
            if (cursor != null)
                cursor.close();
        }
        return true;
    }

    // Crea el registro de articulos la seleccionados por el usuario para el pedido
    private void creandoArtPedidos()
    {
        // Copies every product_select row with a non-empty article code into articulo_pedido under
        // the code on screen. Unlike registrarDataPedido, this copy does not filter on activo and
        // leaves out the item note.
        SQLiteDatabase db = conn.getWritableDatabase();
        try {
            db.beginTransactionNonExclusive();
            db.yieldIfContendedSafely(); // Cede temporalmente la base de datos si otro hilo la requiere

            // Registrando los articulos para el pedido
            db.execSQL(" INSERT INTO articulo_pedido (cod_articulo, cantidad, precio_p, pendiente_insercion, cod_pedido, descuento, preciofull_p, cod_unidad_venta) " +
                            " SELECT cod_articulo, cantidad, precio_p, pendiente_insercion, "+
                            campoCodPed.getText().toString() + ", descuento, preciofull_p, cod_unidad_venta " +
                            "FROM product_select WHERE cod_articulo != ''");

            db.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } catch (SQLException e) {
            Log.e(TAG , e.getMessage());
            GuardaError.SaveErrores(PedidoGeneradoActivity.this, "Error al intentar registrar los articulos para el pedido " + campoCodPed.toString() + " (" + TAG + "). " +  e.toString(), e);
        } catch (Exception e) {
            Log.e(TAG , e.getMessage());
            GuardaError.SaveErrores(PedidoGeneradoActivity.this, "Error al intentar registrar los articulos para el pedido " + campoCodPed.toString() + " (" + TAG + "). " +  e.toString(), e);
        }
        finally {
            db.endTransaction();
        }

    }

    private void cargarMontosSubtotal()
    {
        // The IVA amount and the IVA-inclusive total are not computed here; they arrive as the
        // extras monto_iva and subtotal_iva, and SumaIVAProductos keeps the IVA for compruebaTasa,
        // which runs next.
        if(cfgMostrarIVA)
        {
            linearLayoutIVA.setVisibility(LinearLayout.VISIBLE);
            linearLayoutTotal.setVisibility(LinearLayout.VISIBLE);
            Bundle extras = null;
            try {
                extras = getIntent().getExtras();
                if (extras != null)
                {
                    SumaIVAProductos    = extras.getDouble("monto_iva");
                    Subtotal_con_IVA    = extras.getDouble("subtotal_iva");
                    campoIVA.setText(Formatos.FormatoMonedaVE(SumaIVAProductos) + simbMoneda);
                    campoTotal.setText(Formatos.FormatoMonedaVE(Subtotal_con_IVA) + simbMoneda);
                }
            }catch (NullPointerException e) {
                Log.e(TAG, e.getMessage());
                GuardaError.SaveErrores(PedidoGeneradoActivity.this, "Error al intentar cargar datos Iniciales enviados (" + TAG + "). " + e.toString(), e);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
                GuardaError.SaveErrores(PedidoGeneradoActivity.this, "Error al intentar cargar datos Iniciales enviados (" + TAG + "). " + e.toString(), e);
            }
        }
        else
        {
            linearLayoutIVA.setVisibility(LinearLayout.GONE);
            linearLayoutTotal.setVisibility(LinearLayout.GONE);
        }
    }

    // Cargar el texto de las Observaciones para el pedido
    private void cargarObservaciones(String pedObservacion)
    {

        try{
            // Only the label part is drawn black, by spanning from 0 to the label's length; an
            // empty or null note hides the row.
            if(pedObservacion != null && !pedObservacion.isEmpty()) {
                String observacion = getApplicationContext().getString(R.string.lbl_observaciones2);
                SpannableString ObservacionText = new SpannableString(observacion +" "+ pedObservacion);
                int color = getResources().getColor(R.color.black);
                ObservacionText.setSpan(new ForegroundColorSpan(color), 0, observacion.length(), 0);
                campoObservacion.setText(ObservacionText);
                linearLayoutObservacion.setVisibility(LinearLayout.VISIBLE);
            }else
            {
                linearLayoutObservacion.setVisibility(LinearLayout.GONE);
            }
        }catch (NullPointerException e) {
            Log.e(TAG , e.getMessage());
            GuardaError.SaveErrores(PedidoGeneradoActivity.this, "Error al intentar cargar las observaciones en campo de texto (" + TAG + "). " + e.toString(), e);
        } catch (Exception e) {
            Log.e(TAG , e.getMessage());
            GuardaError.SaveErrores(PedidoGeneradoActivity.this, "Error al intentar cargar las observaciones en campo de texto (" + TAG + "). " + e.toString(), e);
        }

    }

    // Cargar el texto del Numero de Orden del Pedido
    private void cargarNumOrden()
    {

        try{
            // NumOrden is kept for the num_orden column as well as shown; an empty value hides the
            // row.
            NumOrden = ObtenerDatos.getValueNumOrdenPedidoPreference(this);
            if(NumOrden != null && !NumOrden.isEmpty()) {
                String observacion = getApplicationContext().getString(R.string.lbl_numorden2);
                SpannableString NumOrdenText = new SpannableString(observacion +" "+ NumOrden);
                int color = getResources().getColor(R.color.black);
                NumOrdenText.setSpan(new ForegroundColorSpan(color), 0, observacion.length(), 0);
                campoNumOrden.setText(NumOrdenText);
                linearLayoutNumOrden.setVisibility(LinearLayout.VISIBLE);
            }else
            {
                linearLayoutNumOrden.setVisibility(LinearLayout.GONE);
            }
        }catch (NullPointerException e) {
            Log.e(TAG , e.getMessage());
            GuardaError.SaveErrores(PedidoGeneradoActivity.this, "Error al intentar cargar el numero de orden en campo de texto (" + TAG + "). " + e.toString(), e);
        } catch (Exception e) {
            Log.e(TAG , e.getMessage());
            GuardaError.SaveErrores(PedidoGeneradoActivity.this, "Error al intentar cargar el numero de orden en campo de texto (" + TAG + "). " + e.toString(), e);
        }

    }

    /**
     * Computes the total in the other currency from total plus SumaIVAProductos. In dollar mode
     * the amount is multiplied by the rate and labelled Bs; otherwise it is divided and labelled
     * $. Example: total 100 and IVA 16 at rate 40 give 4640 Bs, or 116 / 40 = 2.9 $. When the rate
     * cannot be read the rows stay visible but the converted total is not updated.
     */
    private void compruebaTasa()
    {
        try
        {
            if(cfgTasa)
            {
                linearLayoutTasa.setVisibility(LinearLayout.VISIBLE);
                linearLayoutTotalTasa.setVisibility(LinearLayout.VISIBLE);
                if (obtenerTasa()) {

                    double val_total;
                    String simbMoneda_tasa;
                    if(cfgManejoPDolares)
                    {
                        val_total = ((total + SumaIVAProductos) * valor_tasa);
                        simbMoneda_tasa = " Bs";
                        lblMonedaTasa.setText(getResources().getText(R.string.lbl_totaltasaBs));
                    }
                    else {
                        val_total = ((total + SumaIVAProductos) / valor_tasa);
                        simbMoneda_tasa = " $";
                    }

                    campoTotalTasa.setText( Formatos.FormatoMonedaVE(val_total) + simbMoneda_tasa);

                }
            }
            else {
                linearLayoutTasa.setVisibility(LinearLayout.GONE);
                // With the rate disabled valor_tasa becomes 0, and that 0 is what the inserts
                // store as tasa_cambio.
                valor_tasa = 0;
                linearLayoutTotalTasa.setVisibility(LinearLayout.GONE);
            }
        }catch (NullPointerException npex){
            npex.printStackTrace();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this, "Error al intentar comprobarTasa (" + TAG + "). " + npex.toString(), npex);
        }catch (Exception ex){
            ex.printStackTrace();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this, "Error al intentar comprobarTasa (" + TAG + "). " + ex.toString(), ex);
        }
    }
    /* Obtener el valor de la Tasa */
    private boolean obtenerTasa()
    {
        // Reads the rate from the PREFS_KEY2 preference file; an empty or missing value makes
        // Double.valueOf throw, which is caught, leaves valor_tasa unchanged and returns false.
        boolean pudoCargarDatos = false;
        try
        {
            SharedPreferences prefs = getSharedPreferences(ObtenerDatos.PREFS_KEY2, Context.MODE_PRIVATE);
            valor_tasa = Double.valueOf(prefs.getString("valor_tasa",""));
            fecha_actualizacion_tasa = prefs.getString("fecha_act_tasa","");
            hora_actualizacion_tasa =  prefs.getString("hora_act_tasa","");
            pudoCargarDatos = true;
        }catch (NullPointerException npex){
            npex.printStackTrace();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this, "Error al intentar comprobarTasa (" + TAG + "). " + npex.toString(), npex);
            pudoCargarDatos = false;
        }catch (Exception ex){
            ex.printStackTrace();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this, "Error al intentar comprobarTasa (" + TAG + "). " + ex.toString(), ex);
            pudoCargarDatos = false;
        }
        return pudoCargarDatos;
    }

    /*==============================================================================================
     *  Registrar Visitas
     * =============================================================================================
     */
    private boolean RegistrarVisita() {
        // Stores one visit row with motive and type 0, the current clock and the latitud and
        // longitud fields, which cargarCoordenadas must have filled first. The RIF is added only
        // for the new-client code. Exceptions make it return false.
        boolean pudoRegistrar = true;
        SQLiteDatabase db = conn.getWritableDatabase();
        try {

            db.beginTransactionNonExclusive();
            db.yieldIfContendedSafely();

            ContentValues regVisita = new ContentValues();
            regVisita.put("cod_cliente", ID_Client);
            regVisita.put("cod_tipo_motivo", 0);    // Venta
            regVisita.put("cod_tipo_visita_mot", 0);   // Venta Efectiva
            regVisita.put("fecha_reg_visita", ObtenerDatos.obtenerFechaActual());
            regVisita.put("hora", ObtenerDatos.obtenerHoraActual());
            regVisita.put("latitud", latitud);
            regVisita.put("longitud", longitud);
            regVisita.put("observacion_visitas", "Visita Realizada y Venta Efectiva");
            if(ID_Client.equals(ObtenerDatos.CodNuevoCliente)) { regVisita.put("rif_cliente", rif_cliente); }
            regVisita.put("cod_usuario", IDLogin_user);
            regVisita.put("pendiente_insercion", 1);    // 1 = TRUE
            db.insert("registro_visita", "_id", regVisita);

            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
            pudoRegistrar = false;
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            pudoRegistrar = false;
            GuardaError.SaveErrores(PedidoGeneradoActivity.this, "Error al registrar datos en " + TAG + ". " + e.toString(), e);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            pudoRegistrar = false;
            GuardaError.SaveErrores(PedidoGeneradoActivity.this, "Error al registrar datos en " + TAG + ". " + e.toString(), e);
        } finally {
            db.endTransaction();
        }

        return pudoRegistrar;
    }

    // Cargar las coordenadas del cliente (Latitud y Longitud)
    private boolean cargarCoordenadas()
    {
        // Copies latitude and longitude from the temporary GPS preference when any of its four
        // values is set; otherwise the fields keep what they held. It returns false when either
        // ends up empty, and also when they were never set, since calling equals on a null field
        // throws and the catch returns false.
        try
        {

            String[] datosDBTMP = ObtenerDatos.getValuedataGPSTMPPreference(this);
            if(!datosDBTMP[0].equals("") || !datosDBTMP[1].equals("") || !datosDBTMP[2].equals("") || !datosDBTMP[3].equals("")) {
                latitud = datosDBTMP[0];
                longitud = datosDBTMP[1];
            }

            if (latitud.equals("") || longitud.equals("")) {
                GuardaError.SaveErrores(PedidoGeneradoActivity.this, "Error al intentar cargarCoordenadas por estar vacias Latitud="+latitud+" Longitud="+longitud+" (" + TAG + "). ", new Exception(""));
                return false;
            }

        } catch (SQLiteException ex) {
            ex.printStackTrace();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this, "Error al intentar cargarCoordenadas (" + TAG + "). " + ex.toString(), ex);
            return false;
        } catch(SQLException e) {
            Log.e(TAG , e.getMessage());
            GuardaError.SaveErrores(PedidoGeneradoActivity.this, "Error al intentar cargarCoordenadas (" + TAG + "). " +  e.toString(), e);
            return false;
        } catch (Exception e) {
            Log.e(TAG , e.getMessage());
            GuardaError.SaveErrores(PedidoGeneradoActivity.this, "Error al interner cargarCoordenadas (" + TAG + "). " +  e.toString(), e);
            return false;
        }
        return true;
    }

    /**
     * Cargar las Empresas del Vendedor
     */
    private void cargarEmpresas() {
        // Fills tipodivisionlist from a cursor; whatever the query returns, the finally block goes
        // on to count items per code and start the batch split.
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor = null;
        try {

            tipodivisionlist = new ArrayList<Empresas>();

            String consultaDatos = "";

            cursor = db.rawQuery(consultaDatos, null);
            while (cursor.moveToNext()) {
                Empresas l_empresas = new Empresas();
                l_empresas.setCodEmpresa(cursor.getString(0));
                l_empresas.setDescEmpresa(cursor.getString(1));

                tipodivisionlist.add(l_empresas);
            }

        } catch(SQLException ex) {
            Log.e(TAG , ex.getMessage());
            GuardaError.SaveErrores(getApplicationContext(), "Error al cargar lista de empresas del vendedor (" + TAG + "). " + ex.getMessage(), ex);
        } catch(Exception e) {
            Log.e(TAG , e.getMessage());
            GuardaError.SaveErrores(getApplicationContext(), "Error al cargar lista de empresas del vendedor (" + TAG + "). " + e.getMessage(), e);
        }
        finally {
            // The split starts from finally, so it also runs when the company query fails and the
            // list is empty.
            if (cursor != null)
                cursor.close();
            Log.d(TAG, "Finalizo consulta de lista de tipos de divisiones");
            totalizarNumItemsxCodigo();
            procesarlistaTipArticulo();
        }
    }

    /**
     * Drives the batching. It clears the batch state and builds a code, then loops: a pass with
     * pending items and an empty batch fills the batch through validaColeccionItems, and a pass
     * with a filled batch registers it through RegistrarDataDivisionPedidoGenerado and, when
     * processGenerarDivPedidoSinPausa is true, clears it and builds the next code. An empty
     * company list on entry goes straight to finalizaProcessDivisionPedido.
     */
    private boolean procesarlistaTipArticulo() {
        Log.d(TAG, "Inicia proceso de division de articulos para la generacion de pedidos");
        try {
            vaciaData();
            if (tipodivisionlist.size() > 0) {
                cargarCodConsecutivo();
                while (true) {
                    if (tipodivisionlist.size() < 0) {
                        break;
                    } else if (tipodivisionlist.size() != 0) {
                        if (addProductos.size() > 0 && RegProductos.size() == 0) {
                            if (validaColeccionItems()) {
                                Log.d(TAG, "Validando colección de Items a insertar");
                            }
                        } else if (RegProductos.size() > 0) {
                            RegistrarDataDivisionPedidoGenerado();
                            if (processGenerarDivPedidoSinPausa) {
                                vaciaData();
                                if (tipodivisionlist.size() > 0) {
                                    cargarCodConsecutivo();
                                }
                            } else {
                                Log.d(TAG, "Finalizo la diviion y generacion de un pedido");
                                break;
                            }
                        }
                    } else {
                        if (addProductos.size() > 0 && RegProductos.size() == 0) {
                            if (validaColeccionItems()) {
                                Log.d(TAG, "Validando colección de Items a insertar");
                            }
                            if (RegProductos.size() > 0) {
                                RegistrarDataDivisionPedidoGenerado();
                                if (processGenerarDivPedidoSinPausa) {
                                    vaciaData();
                                    if (tipodivisionlist.size() > 0) {
                                        cargarCodConsecutivo();
                                    }
                                } else {
                                    break;
                                }
                            }
                        } else if (tipodivisionlist.size() == 0) {
                            finalizaProcessDivisionPedido();
                            break;
                        }
                    }
                }
                return true;
            } else {
                finalizaProcessDivisionPedido();
                return true;
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
            return false;
        } catch (SQLException e) {
            e.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar cargarTiposArticulos (" + TAG + "). " + e.toString(), e);
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            GuardaError.SaveErrores(this, "Error al interner cargarTiposArticulos (" + TAG + "). " + e.toString(), e);
            return false;
        }
    }

    // REGISTRAR DATA PEDIDO ------------------------------------------------------------------------------------------------------
    private void registrarDataPedido() {
        // Writes the whole order in one transaction: header, items from active product_select
        // rows, initial status and, when coordinates load, a ubicacion row if GPS is on and a
        // visit row if parameter 94 is on. insertOrThrow makes a failed header, location or visit
        // insert abort everything. Any exception is kept in e1 and handled only after
        // endTransaction has rolled back, so the error screen opens with no transaction open. Sync
        // and both resend checks start in either case.
        SQLiteDatabase db = conn.getWritableDatabase();
        String codigo = campoCodPed.getText().toString();
        String contenido;
        codDivision = "0";
        // Error capturado durante el registro; se procesa despues de cerrar la transaccion
        Exception e1 = null;
        String mjs_debeguardar = "Se ha generado pedido desde APP";
        contenido = "Pedido " + codigo;
        try {
            db.beginTransactionNonExclusive();
            db.yieldIfContendedSafely();
            ContentValues values = new ContentValues();
            values.put("codigo", codigo);
            values.put("cod_cliente", ID_Client);
            values.put("cod_usuario", IDLogin_user);
            values.put("cod_estatus", StatusP);
            values.put("cod_tipo_pago", ID_TPago);
            values.put("fecha", FechaStatus);
            values.put("comentario", Observacion);
            values.put("num_orden", NumOrden);
            values.put("total_pedido", total);
            values.put("totalfull_pedido", totalfull);

            values.put("hora", HoraStatus.toString());
            values.put("num_items", NumItems);
            values.put("tasa_cambio", valor_tasa);
            values.put("cod_lprecio", cod_lista_precio);
            values.put("num_orden", NumOrden);
            // cod_moneda_fact comes from cargarDatosExtra; when it is empty the billing-currency
            // preference is read again directly.
            if (cod_moneda_fact == null || cod_moneda_fact.equals("")) {
                values.put("cod_moneda", ObtenerDatos.getValuedataMonedaFacturacionPreference(this)[0]);
            } else {
                values.put("cod_moneda", cod_moneda_fact);
            }
            values.put("cod_almacen", cod_almacen_ped);

            // Both average-price values must parse as numbers; an empty value makes Double.valueOf
            // throw, which rolls back the whole order through the catch below.
            String[] valores = ObtenerDatos.getValuedataPrecioPromedioTMPPreference(this);
            values.put("preciosug", Formatos.FormatoMonedaUS(Double.valueOf(valores[0])));
            values.put("preciosug2", Formatos.FormatoMonedaUS(Double.valueOf(valores[1])));

            //registrar latitud, longitud distancia y si esta fuera de rango
            if (DatabaseHelper.existeColumna(this, "pedido", "latitud") && (DatabaseHelper.existeColumna(this, "pedido", "longitud"))) {
                // Location columns are written only when the pedido table has them, so a table
                // without those columns still accepts the insert.
                if (cargarCoordenadas()) {
                    if (cfgGPS) {
                        String[] gps = ObtenerDatos.getValuedataGPSTMPPreference(this);
                        values.put("latitud", gps[0]);
                        values.put("longitud", gps[1]);
                        String[] datos = ObtenerDatos.getValuedataUbicacionClienteGenPedidoPreference(this);
                        // Distance and out-of-range values are stored only when the first element
                        // of the client-location preference is "1".
                        if (datos[0].equals("1")) {
                            values.put("dist_aprox", datos[1]);
                            values.put("fuera_rango", datos[2]);
                        }
                    }
                }
            }
            values.put("pendiente_insercion", 1);
            // insertOrThrow raises on failure, unlike insert, so a rejected header reaches the
            // catch and nothing of this order is kept.
            db.insertOrThrow("pedido", "_id", values);
            // Copies only rows with activo = 1, with their notes; the order code is placed
            // directly in the SELECT text as the cod_pedido value.
            String query = "INSERT INTO articulo_pedido (cod_articulo, cantidad, precio_p, pendiente_insercion, cod_pedido, descuento, preciofull_p, cod_unidad_venta, observacion)" +
                    " SELECT cod_articulo, cantidad, precio_p, pendiente_insercion, " + campoCodPed.getText().toString() + ", descuento, preciofull_p, cod_unidad_venta, observacion FROM product_select WHERE product_select.activo = 1";

            db.execSQL(query);

            ContentValues values2 = new ContentValues();
            values2.put("cod_pedido", codigo);
            values2.put("cod_estatus", StatusP);
            values2.put("cod_usuario", IDLogin_user);
            values2.put("fecha", FechaStatus);
            values2.put("hora", HoraStatus);

            values2.put("pendiente_insercion", 1);
            // Plain insert reports failure by its return value, so a failed status row does not
            // abort the order.
            db.insert("cambio_estatus", "_id", values2);


            // Coordinates are loaded again here; if they cannot be loaded, neither the location
            // nor the visit row is written.
            if (cargarCoordenadas()) {
                if (cfgGPS) {
                    String[] gps = ObtenerDatos.getValuedataGPSTMPPreference(this);
                    ContentValues valuesUbicacion = new ContentValues();
                    valuesUbicacion.put("cod_pedido", codigo);
                    valuesUbicacion.put("latitud", gps[0]);
                    valuesUbicacion.put("longitud", gps[1]);
                    valuesUbicacion.put("fecha", gps[2]);
                    valuesUbicacion.put("hora", gps[3]);
                    valuesUbicacion.put("pendiente_insercion", 1);
                    db.insertOrThrow("ubicacion", "_id", valuesUbicacion);
                }

                // The visit observation is "Pedido" plus the order code, built before the
                // transaction.
                if (cfgRegistrarVisitaPedido) {
                    //AGREGA INFO PARA REGISTROS DE VISITA
                    ContentValues valuesVisita = new ContentValues();
                    valuesVisita.put("cod_cliente", ID_Client);
                    valuesVisita.put("cod_tipo_motivo", 0);
                    valuesVisita.put("cod_tipo_visita_mot", 0);
                    valuesVisita.put("fecha_reg_visita", ObtenerDatos.obtenerFechaActual());
                    valuesVisita.put("hora", ObtenerDatos.obtenerHoraActual());
                    valuesVisita.put("latitud", latitud);
                    valuesVisita.put("longitud", longitud);
                    valuesVisita.put("observacion_visitas", contenido);
                    if (ID_Client.equals(ObtenerDatos.CodNuevoCliente)) {
                        valuesVisita.put("rif_cliente", rif_cliente);
                    }
                    valuesVisita.put("cod_usuario", IDLogin_user);
                    valuesVisita.put("pendiente_insercion", 1);
                    db.insertOrThrow("registro_visita", "_id", valuesVisita);
                }
            }
            db.setTransactionSuccessful();
            // The consecutive is recorded only on the success path, before the commit in finally,
            // so a rolled-back order does not move it forward.
            ObtenerDatos.guardarUltimoConsecutivoSharedPref(this, 0, consecutivo);
            GenerarEvento.Evento(this, codigo, ObtenerDatos.COD_MUDULO_PEDIDO[0], ObtenerDatos.COD_ESTATUS_PEDIDOGEN, mjs_debeguardar, ObtenerDatos.COD_ESTADO_NO_MODIFICADO);

            Toast.makeText(this, "Se ha guardado el pedido exitosamente", Toast.LENGTH_SHORT).show();

            // A draft the order was started from is deleted after a successful save and its
            // preference cleared.
            String codBorrador = ObtenerDatos.getValueCodBorradorSelectPreference(this);
            if (!Objects.equals(codBorrador, "")) {
                DatabaseHelper.eliminarBorradorPedido(this, codBorrador);
                ObtenerDatos.saveValueCodBorradorSelectPreference(this, "");
            }
        } catch (SQLiteConstraintException es) {
            es.printStackTrace();
            e1 = es;
        } catch (SQLiteException e) {
            e.printStackTrace();
            e1 = e;
        } catch (SQLException es) {
            es.printStackTrace();
            e1 = es;
        } catch (Exception es) {
            es.printStackTrace();
            e1 = es;
        } finally {
            // Ending the transaction first means the error handler runs after the rollback; the
            // sync and resend checks then run for both outcomes.
            db.endTransaction();
            if (e1 != null) {
                accionesErrorGeneracionPedido(e1);
            }
            SyncAdapter.sincronizarAhora(this, true, 0, true);
            Reenviar();
            Reenviar2();
        }
    }

    // SUMATOTAL PRODUCT_SELECT ----------------------------------------------------------------------------------------------------
    private void calculosCantTotalProd() {
        // Sums quantities for the total-units field and weight times quantity for TotalPesoPedido;
        // for example 4 units of 2.5 and 3 units of 1.0 give 7 units and 13.0.
        try {
            double cantidadItems = 0.0;
            double sumatotalpeso = 0.0;
            for (AddProducto addProducto : addProductos) {
                Double c;
                c = addProducto.getCantidadProducto();
                cantidadItems += c;
                sumatotalpeso += (addProducto.getPeso() * (double) c);
            }
            campoItemsTotalP.setText(Formatos.FormatoSimpleMonedaVE(cantidadItems));
            TotalPesoPedido = sumatotalpeso;
        } catch (ArithmeticException ae) {
            Log.e(TAG, ae.getMessage());
            ae.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar calcular el total de productos en la lista calculosCantTotalProd (" + TAG + "). " + ae.toString(), ae);
        } catch (NumberFormatException ae) {
            Log.e(TAG, ae.getMessage());
            ae.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar calcular el total de productos en la lista calculosCantTotalProd (" + TAG + "). " + ae.toString(), ae);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar calcular el total de productos en la lista calculosCantTotalProd (" + TAG + "). " + e.toString(), e);
        }
    }

    // DIVISION DE PRODUCTOS ---------------------------------------------------------------------------------------------------

    private boolean totalizarNumItemsxCodigo() {
        // For each company it divides the item count by the batch size and adds the number of
        // orders needed; with 25 items and a batch of 10, 25 / 10 = 2.5 has a fraction, so 2 + 1 =
        // 3 orders are added, while 8 items add 1.
        try {
            numProductxCod.clear();
            for (int i = 0; i < tipodivisionlist.size(); i++) {
                int NumID = numProductxCod.get(i).getTotalItems();
                if (NumID > 0) {
                    if (NumID <= num_items_pedido) {
                        num_pedidos_a_generar++;
                    } else {
                        double resto = (double) NumID / (double) num_items_pedido;
                        double resto2 = resto % 1;
                        String tmp = String.valueOf(resto);
                        if (tmp.contains(".")) {
                            resto = resto - resto2;
                            resto++;
                            num_pedidos_a_generar += resto;
                        } else {
                            resto = Integer.parseInt(tmp);
                            num_pedidos_a_generar += resto;
                        }
                    }
                }
            }
            Log.d(TAG, "Numero de Pedidos a Generar = " + num_pedidos_a_generar);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * In batching mode counts product_select rows whose given column equals the code and appends
     * one NumArticulosxCod entry; otherwise it counts all rows. The column name is placed into the
     * SQL text, so it must come from a fixed name in this class.
     */
    private void cargarnumproductosxtipo(String campoTipArticulo, String codigoTipProd) {
        SQLiteDatabase db = conn.getReadableDatabase();
        String where = "";
        String[] args = null;
        if (division_pedido) {
            where = " WHERE " + campoTipArticulo + " = ?";
            args = new String[]{String.valueOf(codigoTipProd)};
        }
        Cursor cursor = null;
        try {
            String query = "SELECT COUNT(*) FROM product_select" + where;
            cursor = db.rawQuery(query, args);
            while (cursor.moveToNext()) {
                NumArticulosxCod listnumproductosxtipo = new NumArticulosxCod();
                listnumproductosxtipo.setCodProduct(codigoTipProd);
                listnumproductosxtipo.setTotalItems(cursor.getInt(0));
                numProductxCod.add(listnumproductosxtipo);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (SQLException es) {
            Log.e(TAG, es.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar determinar numero de items por codigo cargarnumproductosxtipo (" + TAG + "). " + es.toString(), es);
        } catch (Exception es) {
            Log.e(TAG, es.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar determinar numero de items por codigo cargarnumproductosxtipo (" + TAG + "). " + es.toString(), es);
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Loads the rows of one company into addProductos and, after a clean read, removes that
     * company from tipodivisionlist by position, so the caller's index must match the current
     * list. SumaIVAProductos is reset first so IVA for this set starts at zero.
     */
    private void cargarproductosxtipo(String campoTipArticulo, String codigoTipProd, int posisicionTipArticulo) {
        SQLiteDatabase db = conn.getReadableDatabase();
        String where = "";
        String[] args = null;
        if (division_pedido) {
            where = " WHERE product_select." + campoTipArticulo + " = ?";
            args = new String[]{String.valueOf(codigoTipProd)};
        }
        SumaIVAProductos = 0.0;
        Cursor cursor = null;
        try {
            String query = "SELECT product_select._id, product_select.nombre_product_s, product_select.cod_articulo" +
                    ", product_select.linea_product_s, product_select.sublinea_product_s, product_select.precio_p, " +
                    "product_select.preciofull_p, product_select.cantidad, " +
                    "product_select.subtotal_product_s, product_select.totalfull_product_s, " +
                    "product_select.cod_unidad_venta, unidad_venta.des_unidad_venta, " +
                    "product_select.observacion, articulo.cod_unidad" +
                    " FROM product_select INNER JOIN articulo ON product_select." +
                    "cod_articulo = articulo.idRemota" +
                    " LEFT JOIN unidad_venta" +
                    " ON product_select.cod_unidad_venta = unidad_venta.idRemota" +
                    where;

            cursor = db.rawQuery(query, args);
            while (cursor.moveToNext()) {
                AddProducto listProducto = new AddProducto();
                listProducto.setNombreProducto(cursor.getString(1));
                listProducto.setIdProducto(cursor.getString(2));
                listProducto.setLineaProducto(cursor.getString(3));
                listProducto.setSublineaProducto(cursor.getString(4));
                Double PrecioTotal = cursor.getDouble(5);
                listProducto.setPrecioProducto(PrecioTotal);
                listProducto.setCantidadProducto(cursor.getDouble(7));
                double subtotal = cursor.getDouble(8);
                double totalfull = cursor.getDouble(9);
                listProducto.setSubTotal(subtotal);
                listProducto.setTotalFull(totalfull);
                listProducto.setCod_unidad_venta(cursor.getString(10));
                listProducto.setDes_unidad_venta(cursor.getString(11));
                listProducto.setObservacion(cursor.getString(12));
                if (cfgMostrarUnidadReal)
                    listProducto.setCodUnidadProducto(cursor.getString(13));
                addProductos.add(listProducto);
            }
            // Removing by position shifts later companies down one place, which the caller must
            // account for when iterating.
            tipodivisionlist.remove(posisicionTipArticulo);
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (SQLException es) {
            Log.e(TAG, es.getMessage());
            GuardaError.SaveErrores(this, "Error al cargar lista de productos (" + TAG + "). " + es.toString(), es);
        } catch (Exception es) {
            Log.e(TAG, es.getMessage());
            GuardaError.SaveErrores(this, "Error al cargar lista de productos (" + TAG + "). " + es.toString(), es);
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }
    // DIVISION DE PRODUCTOS ---------------------------------------------------------------------------------------------------

    /**
     * Método que permite validar los datos de los items parta el pedido con la intención de garantizar de que se registran todos los items del pedido en base de datos
     *
     * @return true si el proceso termina sin errores, false en caso contrario
     */
    private boolean validaColeccionItems() {
        // Moves items from the head of addProductos into the batch, at most num_items_pedido per
        // call. Each item is copied to pedido_product_select first and only then moved to
        // RegProductos and removed from addProductos. A failed copy leaves the item at the head
        // but still counts toward the limit, so it is tried again in the same call. Example: 25
        // items, batch 10, no failures leave 15 pending and 10 in the batch.
        String item, mensaje;
        boolean retorno = false;
        try {
            listaItemsSelect = new ArrayList<String>();
            int i=0;

            // Stops when the queue is empty or the batch limit is reached, whichever comes first.
            while ((addProductos.size() > 0) && (i < num_items_pedido)) {
                item = addProductos.get(0).getIdProducto();
                listaItemsSelect.add(item);
                if(registrarItemPedido(item)) {
                    mensaje = "Registrado Item " + item + " correctamente";
                    Log.d(TAG, mensaje);
                    RegProductos.add(addProductos.get(0));
                    addProductos.remove(0);
                } else {
                    mensaje = "Fallo intento de registro Item "+ item;
                    Log.d(TAG, mensaje);
                }
                i++;
            }
            retorno = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return retorno;
    }

    /**
     * Método que permite registrar en base de datos individualmente los items del pedido
     *
     * @return true si el item se registro correctamente, false en caso contrario
     */
    private boolean registrarItemPedido(String item) {
        // Copies the product_select rows for one article into pedido_product_select under the code
        // on screen, each call in its own transaction; an article code repeated in product_select
        // copies all its rows.
        boolean retorno = true;
        String str_test;
        SQLiteDatabase db = conn.getWritableDatabase();
        try {
            db.beginTransactionNonExclusive();
            db.yieldIfContendedSafely();
            //INSERCION DEL ITEM SELECCIONADO EN TABLA pedido_product_select
            str_test = "INSERT INTO pedido_product_select (cod_articulo, cantidad, precio_p, pendiente_insercion, " +
                    "cod_pedido, descuento, preciofull_p, cod_unidad_venta, observacion) SELECT cod_articulo, cantidad, precio_p, pendiente_insercion, " +
                    campoCodPed.getText().toString() + ", descuento, preciofull_p, cod_unidad_venta, observacion FROM product_select" +
                    " WHERE cod_articulo = ?";
            db.execSQL(str_test, new Object[]{String.valueOf(item)});
            db.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
            retorno = false;
        } catch (SQLException ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(this,"Error al intentar registrarItemPedido "+ item+" (" + TAG + "). " + ex.toString(), ex);
            retorno = false;
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(this,"Error al intentar registrarItemPedido "+ item+" (" + TAG + "). " + ex.toString(), ex);
            retorno = false;
        } finally {
            db.endTransaction();
        }
        return retorno;
    }

    /**
     * Método que permite almacenar en base de datos la informacion del pedido en proceso
     *
     * @return true si el pedido se registro correctamente, false en caso contrario
     */
    private boolean registrarPedidoSelect() {
        // Writes one batch as an order in one transaction: items from pedido_product_select into
        // articulo_pedido, then the header, initial status and, with GPS on, a location row. Plain
        // insert reports failure by its return value, so only errors that throw make this return
        // false. The event, sync and resend checks in finally run whatever the result.
        String str_test;
        boolean resultado = true;
        ContentValues cv;
        String []cfgArray;
        Log.d(TAG, "Se inicia operacion de registros de datos del pedido");
        SQLiteDatabase db = conn.getWritableDatabase();
        String codigo_pedido = campoCodPed.getText().toString();
        try {
            db.beginTransactionNonExclusive();
            db.yieldIfContendedSafely();
            //INSERCION DE LOS ITEMS DEL PEDIDOS SELECCIONADO EN TABLA DE PEDIDOS YA REALIZADOS : articulo_pedido
            str_test = "INSERT INTO articulo_pedido (cod_articulo, cantidad, precio_p, pendiente_insercion, " +
                    "cod_pedido, descuento, preciofull_p, cod_unidad_venta, observacion) SELECT cod_articulo, cantidad, precio_p, pendiente_insercion, " +
                    campoCodPed.getText().toString() + ", descuento, preciofull_p, cod_unidad_venta, observacion FROM pedido_product_select" +
                    " WHERE cod_articulo != ''";
            // The batch table is copied whole, so vaciaData must have emptied it before this batch
            // was filled.
            db.execSQL(str_test);

            //INSERCION DE LOS DATOS DEL PEDIDO SELECCIONADO EN TABLA DE PEDIDOS YA REALIZADOS: pedido
            cv = new ContentValues();
            cv.put("codigo", codigo_pedido);
            cv.put("cod_cliente", ID_Client);
            cv.put("cod_usuario", IDLogin_user);
            cv.put("cod_estatus", StatusP);
            cv.put("cod_tipo_pago", ID_TPago);
            cv.put("fecha", FechaStatus);
            cv.put("comentario", Observacion);
            cv.put("total_pedido", total);
            cv.put("totalfull_pedido", totalfull);
            cv.put("hora", HoraStatus.toString());
            cv.put("num_items", NumItems);
            cv.put("tasa_cambio", valor_tasa);
            cv.put("cod_lprecio", cod_lista_precio);

            //VERICACION PARA LOS NUEVOS CLIENTES PONGA SU RIF OTRO PARAMETRO IMPORTANTE
            if (ID_Client.equals(ObtenerDatos.CodNuevoCliente)) {
                cv.put("rif", rif_cliente);
            }
            cv.put("num_orden", NumOrden);
            cv.put("pendiente_insercion", 1);
            // For the new-client code the header also carries the RIF, since no client row exists
            // yet.
            db.insert("pedido", "_id", cv);

            //REGISTRO INICIAL DE ESTATUS DEL PEDIDO
            cv = new ContentValues();
            cv.put("cod_pedido", codigo_pedido);
            cv.put("cod_estatus", StatusP);
            cv.put("cod_usuario", IDLogin_user);
            cv.put("fecha", FechaStatus);
            cv.put("hora", HoraStatus);
            cv.put("pendiente_insercion", 1);
            db.insert("cambio_estatus", "_id", cv);

            //REGISTRO DE LA LATITUD Y LONGITUD DEL PEDIDO
            if (cfgGPS) {
                cfgArray = ObtenerDatos.getValuedataGPSTMPPreference(PedidoGeneradoActivity.this);

                cv = new ContentValues();
                cv.put("cod_pedido", campoCodPed.getText().toString());
                cv.put("latitud", cfgArray[0]);
                cv.put("longitud", cfgArray[1]);
                cv.put("fecha", FechaStatus);
                cv.put("hora", HoraStatus);
                cv.put("pendiente_insercion", 1);
                db.insert("ubicacion", "_id", cv);
            }
            db.setTransactionSuccessful();
            resultado = true;
            // Records the consecutive with type 0 after the commit is marked, so the next
            // generated code starts after it.
            ObtenerDatos.guardarUltimoConsecutivoSharedPref(PedidoGeneradoActivity.this, 0, consecutivo);
        } catch (SQLiteException ex) {
            ex.printStackTrace();
            GuardaError.SaveErrores(this,"Error al intentar registrarPedidoSelect "+ codigo_pedido+" (" + TAG + "). " + ex.toString(), ex);
            resultado = false;
        } catch (SQLException ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(this,"Error al intentar registrarPedidoSelect "+ codigo_pedido+" (" + TAG + "). " + ex.toString(), ex);
            resultado = false;
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(this,"Error al intentar registrarPedidoSelect "+ codigo_pedido+" (" + TAG + "). " + ex.toString(), ex);
            resultado = false;
        } finally {
            db.endTransaction();
            //GENERANDO EVENTO - REGISTRO DE PEDIDO
            GenerarEvento.Evento(PedidoGeneradoActivity.this, codigo_pedido, ObtenerDatos.COD_MUDULO_PEDIDO[0], ObtenerDatos.COD_ESTATUS_PEDIDOGEN, "Se ha generado pedido desde APP", ObtenerDatos.COD_ESTADO_NO_MODIFICADO);
            SyncAdapter.sincronizarAhora(PedidoGeneradoActivity.this, true, 0, true);
            Reenviar();
            Reenviar2();
        }
        return resultado;
    }

    /**
     * Método que permite eliminar la informacion temporal de los items seleccionardos para el pedido
     * un vez movidos y asociados los datos al pedido se procede a la eliminacion pues este proceso es temporal
     *
     * @return void
     */
    public void vaciardataItemsPedidoGen() {
        // Empties the whole batch table; vaciaData calls this between batches so each batch starts
        // from nothing.
        String instruccion_sql;
        SQLiteDatabase db = conn.getWritableDatabase();
        try {
            db.beginTransactionNonExclusive();
            db.yieldIfContendedSafely();
            instruccion_sql = "DELETE FROM pedido_product_select";
            db.execSQL(instruccion_sql);
            db.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } catch (SQLException ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(this,"Error al intentar vaciar data de la tabla pedido_product_select (" + TAG + ". " + ex.toString(), ex);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(this,"Error al intentar vaciar data de la tabla pedido_product_select (" + TAG + ". " + ex.toString(), ex);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Método que permite realizar la suma de todos los items incluidos en el pedido para obtener el total
     *
     * @param addProductos Arreglo con los datos de los articulos añadidos para pedido.
     */
    private void calculospreciopedido(ArrayList<AddProducto> addProductos) {
        // Recomputes the totals for the list passed in. Subtotals and full totals are summed, each
        // reduced by the stored discount percentage, and shown with the IVA. Example: subtotals
        // 100 and 50 with 10 % give 150, a discount of 15 and a total of 135. With IVA on, each
        // item adds its share to SumaIVAProductos, which is not reset here; both callers clear it
        // before calling.
        double tota = 0, totafull = 0;
        total = 0;
        totalfull = 0;
        Descuento = 0;
        tprecio = 0;
        totalPedido = 0;
        preciod = 0;
        Subtotal_con_IVA = 0;
        descuentoproduct = "";

        double val_descuento;
        double descuentoxp, descuentofrp;
        //OBTENIENDO VALOR DEL DESCUENTO
        val_descuento = ObtenerDatos.obtenerValorDescuentoAlmacenado(PedidoGeneradoActivity.this);
        // True for every value except NaN, so Descuento takes the stored percentage in practice.
        if(val_descuento <= 0 || val_descuento > 0) {
            Descuento = val_descuento;
        }
        try {
            if (cfgMostrarIVA) {
                linearLayoutIVA.setVisibility(View.VISIBLE);
                for (AddProducto ap : addProductos) {
                    tota += ap.getSubTotal();
                    calcularSubtotalIVA(ap.getIdProducto(), ap.getSubTotal());
                    totafull += ap.getTotalFull();
                }

            } else {
                // The IVA row is made visible in both branches and set to its final visibility
                // after the totals below.
                linearLayoutIVA.setVisibility(View.VISIBLE);
                for (AddProducto ap : addProductos) {
                    tota += ap.getSubTotal();
                    totafull += ap.getTotalFull();
                }
            }
            tprecio = tota;
            descuentoxp = tota * Descuento / 100; //CALCULO DE DESCUENTO AL SUBTOTAL
            descuentoproduct = Formatos.FormatoMonedaVE(descuentoxp);
            tota = tprecio - descuentoxp;
            descuentofrp = totafull * Descuento / 100; //CALCULO DE DESCUENTO AL TOTAL PRODUCTO
            totafull = totafull - descuentofrp;
            totalPedido = tota;
            preciod = tota;

            campoDescuento.setText(val_descuento + " % - " + descuentoproduct + simbMoneda);
            campoSubTotal.setText(Formatos.FormatoMonedaVE(preciod) + simbMoneda);
            // The IVA-inclusive subtotal is the discounted subtotal plus the IVA sum, for example
            // 135 + 21.6 = 156.6.
            Subtotal_con_IVA = totalPedido + SumaIVAProductos;
            total = totalPedido;
            totalfull = totafull;
            campoIVA.setText(Formatos.FormatoMonedaVE(SumaIVAProductos) + simbMoneda);
            //MOSTRAR U OCULTAR DEPENDIENDO DE LA CONFIGURACION DEL IVA
            if (cfgMostrarIVA) {
                linearLayoutIVA.setVisibility(View.VISIBLE);
                linearLayoutTotal.setVisibility(View.VISIBLE);
            } else {
                linearLayoutIVA.setVisibility(View.GONE);
                linearLayoutTotal.setVisibility(View.GONE);
            }
            Log.d(TAG, "Se realizo proceso de calculos de precios para pedido");
        } catch (ArithmeticException ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,"Error al intentar calcular el precio de la lista de productos calculosprecio ("+TAG+"). "+ex.toString(),ex);
        } catch (NumberFormatException ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,"Error al intentar calcular el precio de la lista de productos calculosprecio ("+TAG+"). "+ex.toString(),ex);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,"Error al intentar calcular el precio de la lista de productos calculosprecio ("+TAG+"). "+ex.toString(),ex);
        }
    }

    /**
     * Método que permite cargar el iva de cada producto para calcular y con esto obtener el iva total del pedido
     *
     * @param idProducto Id del producto a cargar el iva.
     */
    public double cargarIVAProducto(String idProducto) {
        // Returns the article's alicuota: 0 when the article is missing or the query fails, the
        // last row read when several match.
        Cursor cursor;
        double IvaItem = 0;
        SQLiteDatabase db = conn.getReadableDatabase();
        cursor = null;
        try {
            String sql = "SELECT alicuota FROM articulo WHERE idRemota = ? ";
            cursor = db.rawQuery(sql, new String[]{String.valueOf(idProducto)});
            while (cursor.moveToNext()) {
                IvaItem = cursor.getDouble(0);
            }
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } catch (SQLException ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(this,"Error al intentar cargar iva del producto ("+TAG+"). "+ex.toString(),ex);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(this,"Error al intentar cargar iva del producto ("+TAG+"). "+ex.toString(),ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return IvaItem;
    }

    /**
     * Método que permite calcular el valor del iva del subtotal del pedido
     *
     * @param idProducto Id del producto o articulo del pedido.
     * @param subtotal Subtotal del producto o articulo del pedido.
     */
    private void calcularSubtotalIVA(String idProducto, double subtotal) {
        // Adds subtotal times alicuota / 100 to SumaIVAProductos; for example a subtotal of 200 at
        // 16 adds 32.
        double montosIVA, ivaproducto;
        try {
            ivaproducto = cargarIVAProducto(idProducto);
            montosIVA = subtotal * ivaproducto / 100; //MONTO DE TOTAL REAL DE IVA
            SumaIVAProductos += montosIVA;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
            GuardaError.SaveErrores(this,"Error al intentar calcularSubtotalIVA ("+TAG+"). "+ex.toString(),ex);
        } catch (Exception ex) {
            ex.printStackTrace();
            GuardaError.SaveErrores(this,"Error al intentar calcularSubtotalIVA ("+TAG+"). "+ex.toString(),ex);
        }
    }

    /**
     * Método que vacia la data asociada a los items para el pedido única y exclusivamente para la division del pedido
     *
     * @return void
     */
    private void vaciaData() {
        // Clears the batch list and table and resets the IVA sum, so the next batch is totalled
        // from zero.
        RegProductos.clear();
        vaciardataItemsPedidoGen();
        SumaIVAProductos = 0;
        Log.d(TAG, "Se realizo limpieza de datos iniciales para division de items");
    }

    /**
     * Método que permite consultar si un rif ya esta registrado en la lista de nuevos clientes
     *
     * @return true si el rif existe en la tabla ncliente, false en caso contrario.
     */
    private boolean consultarListaNuevosClientes(String rif) {
        // Returns true when ncliente already holds the RIF; a query error also returns false, so
        // the caller may go on to register the client.
        boolean resultado = false;
        int tot;
        Cursor cursor = null;
        SQLiteDatabase db = conn.getReadableDatabase();
        try {
            String sql = "SELECT  COUNT (*) FROM ncliente WHERE rifcliente = ?";
            cursor = db.rawQuery(sql, new String[]{String.valueOf(rif)});
            tot = 0;
            while (cursor.moveToNext()) {
                tot = cursor.getInt(0);
            }
            if (tot > 0) {
                resultado = true;
            } else {
                resultado = false;
            }
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } catch (SQLException ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(this,"Error al intentar consultarListaNuevosClientes ("+TAG+"). "+ex.toString(),ex);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(this,"Error al intentar consultarListaNuevosClientes ("+TAG+"). "+ex.toString(),ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return resultado;
    }

    /**
     * Método que permite registrar un nuevo cliente obteniendo los datos del SharedPreferences
     *
     * @return true si el cliente se registro correctamente, false en caso contrario
     */
    private boolean RegistrarNuevoCliente() {
        // Inserts one ncliente row from the new-client preference array, read in the order name,
        // RIF, phone, address, email, under the current user. Success sets
        // cliente_nuevo_registrado so callers in this instance skip the lookup afterwards.
        String nombre, rif, telefono, direccion, email;
        String[] cfgArray;
        boolean resultado = false;
        ContentValues cv;
        cfgArray = ObtenerDatos.getValuedataNewClientPreference(PedidoGeneradoActivity.this);
        //REGISTRO DE NUEVO CLIENTE
        SQLiteDatabase db = conn.getWritableDatabase();
        try {
            if (cfgArray.length > 0) {
                nombre = cfgArray[0];
                rif = cfgArray[1];
                telefono = cfgArray[2];
                direccion = cfgArray[3];
                email = cfgArray[4];

                db.beginTransactionNonExclusive();
                db.yieldIfContendedSafely();
                cv = new ContentValues();
                cv.put("rifcliente", rif);
                cv.put("nomcliente", nombre);
                cv.put("dircliente", direccion);
                cv.put("telcliente", telefono);
                cv.put("cod_usuario", IDLogin_user);
                cv.put("pendiente_insercion", 1);
                db.insert("ncliente", "_id", cv);
                db.setTransactionSuccessful();
                // Set only after the insert has been marked successful, so a failed attempt can be
                // repeated by a later batch.
                cliente_nuevo_registrado = true;
                resultado = true;
            }
        } catch (SQLiteException ex) {
            ex.printStackTrace();
            resultado = false;
        } catch (SQLException ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,"Error al registrar datos de nuevos cliente en la tabla ncliente " + TAG + ". " + ex.toString(), ex);
            resultado = false;
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,"Error al registrar datos de nuevos cliente en la tabla ncliente " + TAG + ". " + ex.toString(), ex);
            resultado = false;
        } finally {
            db.endTransaction();
        }
        return resultado;
    }

    private void cargarDescripcionEmpresa(int position) {
        String valorEmpresaNombre = null;
        try {
            // Stores the company code and description of the given position, used for the
            // generated-code list and shown in the company field.
            codDivision = tipodivisionlist.get(position).getCodEmpresa();
            descDivision = tipodivisionlist.get(position).getDescEmpresa();
            valorEmpresaNombre = descDivision;
            campoDescEmpresa.setText(valorEmpresaNombre);
        } catch (Exception ex) {
            ex.printStackTrace();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this
                    , "Error al intentar cargar la descripcion de la Empresa. " + ex.getMessage(), ex);
        }
    }

    private void calculosCantTotalProdDivision() {
        try {
            double itemsTotalProductos = 0;
            // Sums quantities of the current batch only, so the units field shows the batch rather
            // than the whole selection.
            for (AddProducto prod : RegProductos) {
                itemsTotalProductos += prod.getCantidadProducto();
            }
            campoItemsTotalP.setText(Formatos.FormatoSimpleMonedaVE(itemsTotalProductos));
        }catch (ArithmeticException ex){
            Log.e(TAG, ex.getMessage()); ex.printStackTrace();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this
                    , "Error al intentar calcular el total de productos en la lista calculosCantTotalProd (" + TAG + "). " + ex.toString(), ex);
        }catch (NumberFormatException ex){
            Log.e(TAG, ex.getMessage()); ex.printStackTrace();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this
                    , "Error al intentar calcular el total de productos en la lista calculosCantTotalProd (" + TAG + "). " + ex.toString(), ex);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage()); ex.printStackTrace();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this
                    , "Error al intentar calcular el total de productos en la lista calculosCantTotalProd (" + TAG + "). " + ex.toString(), ex);
        }
    }

    private void mostrarSoloMontosSubtotal_IVA() {
        // Shows values already computed by calculospreciopedido and does no arithmetic of its own.
        if (cfgMostrarIVA) {
            linearLayoutIVA.setVisibility(View.VISIBLE);
            linearLayoutTotal.setVisibility(View.VISIBLE);

            try {
                campoIVA.setText(Formatos.FormatoMonedaVE(SumaIVAProductos) + simbMoneda);
                campoTotal.setText(Formatos.FormatoMonedaVE(Subtotal_con_IVA) + simbMoneda);
            } catch (NullPointerException ex) {
                Log.e(TAG, ex.getMessage());
                GuardaError.SaveErrores(PedidoGeneradoActivity.this
                        , "Error al intentar mostrar los montos de Subtotal e IVA en Division (" + TAG + "). " + ex.toString(), ex);
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage());
                GuardaError.SaveErrores(PedidoGeneradoActivity.this
                        , "Error al intentar mostrar los montos de Subtotal e IVA en Division (" + TAG + "). " + ex.toString(), ex);
            }
        } else {
            linearLayoutIVA.setVisibility(View.GONE);
            linearLayoutTotal.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when no row in the table has the candidate as its code or as its idRemota.
     * A query error also returns false, which callers treat as a clash and regenerate. Table and
     * column names are placed into the SQL text, so they must be the fixed names passed from this
     * class.
     */
    private boolean comprobarConsecutivoValido(String tablaName, String campoCodPedido, String nuevoCodigo) {
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor = null;

        String query = "SELECT COUNT(*) FROM " + tablaName
                + " WHERE " + campoCodPedido + " = ? OR idRemota = ?";
        String codigoParam = String.valueOf(nuevoCodigo);
        int count = 0;
        try {
            cursor = db.rawQuery(query, new String[]{codigoParam, codigoParam});
            while (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
            // Si count es 0, entonces el código no está duplicado.
            return count == 0;
        } catch (SQLiteException e) {
            e.printStackTrace();
            return false;
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this
                    , "Error al intentar validar el codigo del consecutivo generado (" + TAG + "). " + e.toString(), e);
            return false;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this
                    , "Error al intentar validar el codigo del consecutivo generado (" + TAG + "). " + e.toString(), e);
            return false;
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Budget counterpart of cargarcodpedido on presupuesto.cod_ppto with consecutive type 1. The
     * limit is checked before each retry, so at most three regenerations follow the first
     * candidate. The product load in finally runs even after an error, and that load is what
     * registers the budget.
     */
    private boolean cargarcodpresupuesto() {
        try {
            generarcodpresupuesto();

            int intentCont = 1;
            while (!comprobarConsecutivoValido("presupuesto", "cod_ppto", CodPresupuesto)) {
                if (intentCont > 3) break;
                ObtenerDatos.guardarUltimoConsecutivoSharedPref(this, 1, consecutivo);
                generarcodpresupuesto();
                intentCont++;
            }

            String ValorcodPedido2 = ObtenerDatos.getValueCodPresupuestoPreference(this);

            // The field is filled from the preference written by generarcodpresupuesto; an empty
            // preference triggers one more generate-and-check round.
            if (ValorcodPedido2 != null && !ValorcodPedido2.equals("")) {
                campoCodPed.setText(ValorcodPedido2);
            } else {
                generarcodpresupuesto();

                int intentCont2 = 1;
                while (!comprobarConsecutivoValido("presupuesto", "cod_ppto", CodPresupuesto)) {
                    if (intentCont2 > 3) break;
                    ObtenerDatos.guardarUltimoConsecutivoSharedPref(this, 1, consecutivo);
                    generarcodpresupuesto();
                    intentCont2++;
                }

                String ValorcodPedido3 = ObtenerDatos.getValueCodPresupuestoPreference(this);
                campoCodPed.setText(ValorcodPedido3);


            }
        } catch (NullPointerException ex) {
            Log.e(TAG, "Error al intertar cargarcodpresupuesto (" + TAG + "). " + ex.toString(), ex);
            GuardaError.SaveErrores(PedidoGeneradoActivity.this, "Error al intertar cargarcodpresupuesto (" + TAG + "). " + ex.toString(), ex);
            return false;
        } catch (Exception ex) {
            Log.e(TAG, "Error al intertar cargarcodpresupuesto (" + TAG + "). " + ex.toString(), ex);
            GuardaError.SaveErrores(PedidoGeneradoActivity.this, "Error al intertar cargarcodpresupuesto (" + TAG + "). " + ex.toString(), ex);
            return false;
        } finally {
            cargarproductos();
        }
        return true;
    }

    /**
     * Same scheme as generarcodpedido on presupuesto.cod_ppto: consecutivo is one more than the
     * larger of the stored budget consecutive and the number after the user id in the highest
     * code. Example: a highest number of 12 with a stored value of 12 gives 13, since the stored
     * value is not greater. Errors send the user to MainActivity and return false.
     */
    private boolean generarcodpresupuesto() {
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor c = null;
        String cPedido = "";

        try {
            c = db.rawQuery("SELECT cod_ppto FROM presupuesto WHERE cod_usuario = ? ORDER BY cod_ppto DESC LIMIT 1"
                    , new String[]{String.valueOf(IDLoginuser)});

            //Recorremos el cursor hasta que no haya más registros
            while (c.moveToNext()) {
                cPedido = c.getString(0);
            }
            var tamanoCodUser = IDLoginuser.length();

            if (cPedido == null) {
                Toast.makeText(PedidoGeneradoActivity.this, "Error al obtener algunos datos. Actualizando espere un momento por favor", Toast.LENGTH_SHORT).show();
                SyncAdapter.sincronizarAhora(PedidoGeneradoActivity.this, false, 0, false);
            }
            if (tamanoCodUser == 0) {
                Toast.makeText(PedidoGeneradoActivity.this, "Error al obtener algunos datos. Actualizando espere un momento por favor", Toast.LENGTH_SHORT).show();
                SyncAdapter.sincronizarAhora(PedidoGeneradoActivity.this, false, 0, false);
            }
            if (cPedido == null) {
                cPedido = "";
            }
            // A missing previous code counts as 0, so the first budget of a user gets consecutive
            // 1 unless the stored value is higher.
            int conseAnterior = cPedido.equals("") ? 0 : Integer.parseInt(cPedido.substring(tamanoCodUser));
            int consecutivoTMP = ObtenerDatos.getValueConsecutivoPresupuestoPreference(this);

            consecutivo = consecutivoTMP > conseAnterior ? consecutivoTMP + 1 : conseAnterior + 1;

            var consecutivoPedido = String.format(Locale.US, Formatos.stringFormatNumConsecutivo, consecutivo);
            CodPresupuesto = IDLoginuser.concat(consecutivoPedido);

            ObtenerDatos.saveValueCodPresupuestoPreference(this, CodPresupuesto);

        } catch (SQLiteException ex) {
            ex.printStackTrace();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this
                    , "Error al intentar generarcodpedido (" + TAG + "). " + ex.toString(), ex);
            iramenu();
            return false;
        } catch (SQLException ex) {
            ex.printStackTrace();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this
                    , "Error al intentar generarcodpedido (" + TAG + "). " + ex.toString(), ex);
            iramenu();
            return false;
        } catch (GLException ex) {
            ex.printStackTrace();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this
                    , "Error al intentar generarcodpedido (" + TAG + "). " + ex.toString(), ex);
            iramenu();
            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this
                    , "Error al intentar generarcodpedido (" + TAG + "). " + ex.toString(), ex);
            iramenu();
            return false;

        }  finally {
            if (c != null) c.close();
        }
        return true;
    }
    /**
     * Writes a budget in one transaction: items from active product_select rows or, in the
     * batching path, from pedido_product_select, then the header and, when coordinates load and
     * parameter 94 is on, a visit describing the new client. On success the consecutive is
     * recorded with type 1 and the code is added to listaCodPedidoGenerados for the code selector.
     */
    private boolean registrarDataPresupuesto() {
        SQLiteDatabase db = conn.getWritableDatabase();

        String cod = campoCodPed.getText().toString();

        // The code is placed in the SELECT text as the cod_ppto value, and pendiente_insercion is
        // written as 1 instead of being copied from the source table.
        String sql = "INSERT INTO art_presupuesto (cod_articulo, cantidad, precio_p, pendiente_insercion, cod_ppto, descuento, preciofull_p, cod_unidad_venta, observ_artppto) "
                + " SELECT cod_articulo, cantidad, precio_p, 1, " + cod + ", descuento, preciofull_p, cod_unidad_venta, observacion"
                + (division_pedido ? " FROM pedido_product_select" : " FROM product_select")
                + " WHERE cod_articulo != ''"
                + (division_pedido ? "" : " AND activo = 1");

        try {
            db.beginTransactionNonExclusive();
            db.yieldIfContendedSafely();
            db.execSQL(sql);

            ContentValues registronuevo_pedido = new ContentValues();
            registronuevo_pedido.put("cod_ppto", cod);
            registronuevo_pedido.put("cod_usuario", IDLogin_user);
            registronuevo_pedido.put("cod_estppto", StatusP);
            registronuevo_pedido.put("cod_tipo_pago", ID_TPago);
            registronuevo_pedido.put("fecha", FechaStatus);
            registronuevo_pedido.put("observ_ppto", Observacion);
            registronuevo_pedido.put("total_pedido", total);
            registronuevo_pedido.put("totalfull_pedido", totalfull);
            registronuevo_pedido.put("hora", HoraStatus.toString());
            registronuevo_pedido.put("num_items", NumItems);
            registronuevo_pedido.put("tasa_cambio", valor_tasa);
            registronuevo_pedido.put("cod_lprecio", cod_lista_precio);

            if (cod_moneda_fact != null && !cod_moneda_fact.equals("")) {
                registronuevo_pedido.put("cod_moneda", cod_moneda_fact);
            } else {
                registronuevo_pedido.put("cod_moneda", ObtenerDatos.getValuedataMonedaFacturacionPreference(this)[0]);
            }
            registronuevo_pedido.put("cod_almacen", cod_almacen_ped);
            if (ID_Client.equals(ObtenerDatos.CodNuevoCliente)) {
                registronuevo_pedido.put("rif", rif_cliente);
            }

            String[] datoprecioping = ObtenerDatos.getValuedataPrecioPromedioTMPPreference(PedidoGeneradoActivity.this);
            registronuevo_pedido.put("preciosug", Formatos.FormatoMonedaUS(Double.valueOf(datoprecioping[0])));
            registronuevo_pedido.put("preciosug2", Formatos.FormatoMonedaUS(Double.valueOf(datoprecioping[1])));

            // Location columns are used only when the presupuesto table has them and coordinates
            // load with GPS on.
            if (DatabaseHelper.existeColumna(this, "presupuesto", "latitud")
                    && DatabaseHelper.existeColumna(this, "presupuesto", "longitud")) {
                if (cargarCoordenadas() && cfgGPS) {
                    String[] getgpsTMP = ObtenerDatos.getValuedataGPSTMPPreference(this);
                    registronuevo_pedido.put("latitud", getgpsTMP[0]);
                    registronuevo_pedido.put("longitud", getgpsTMP[1]);
                }
            }
            registronuevo_pedido.put("pendiente_insercion", 1);
            db.insert("presupuesto", "_id", registronuevo_pedido);
            // Coordinates are loaded again for the visit; if they cannot be loaded, no visit row
            // is written.
            if (cargarCoordenadas() && cfgRegistrarVisitaPedido) {
                // Registrar visita al cliente
                ContentValues data = new ContentValues();
                data.put("cod_cliente", ID_Client);
                data.put("cod_tipo_motivo", 0);
                data.put("cod_tipo_visita_mot", 0);
                data.put("fecha_reg_visita", ObtenerDatos.obtenerFechaActual());
                data.put("hora", ObtenerDatos.obtenerHoraActual());

                if (cfgGPS) {
                    String[] getgpsTMP = ObtenerDatos.getValuedataGPSTMPPreference(this);
                    data.put("latitud", getgpsTMP[0]);
                    data.put("longitud", getgpsTMP[1]);
                }
                // All five array elements are read before any text is appended, so a shorter array
                // throws first and leaves only the "Nuevo Cliente: " prefix; with values J1, A, P,
                // E the text becomes "Nuevo Cliente: J1, A, P, E, ".
                var infoObservNewClient = "Nuevo Cliente: ";
                String[] infoNewClient = ObtenerDatos.getValuedataNewClientPreference(PedidoGeneradoActivity.this);
                try {

                    if (infoNewClient.length > 0) {
                        String nClient = infoNewClient[0];
                        String rif = infoNewClient[1];
                        String phone = infoNewClient[2];
                        String address = infoNewClient[3];
                        String email = infoNewClient[4];
                        infoObservNewClient += rif + ", ";
                        infoObservNewClient += address + ", ";
                        infoObservNewClient += phone + ", ";
                        infoObservNewClient += email + ", ";
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    GuardaError.SaveErrores(PedidoGeneradoActivity.this, "No se pudo obtener informacion de nuevo cliente", ex);
                }
                data.put("observacion_visitas", infoObservNewClient);
                if (ID_Client.equals(ObtenerDatos.CodNuevoCliente)) {
                    data.put("rif_cliente", rif_cliente);
                }
                data.put("cod_usuario", IDLogin_user);

                data.put("pendiente_insercion", 1);
                db.insertOrThrow("registro_visita", "_id", data);


            }
            db.setTransactionSuccessful();
            // The consecutive and the code list change only after the transaction is marked
            // successful.
            ObtenerDatos.guardarUltimoConsecutivoSharedPref(PedidoGeneradoActivity.this, 1, consecutivo);
            // Each saved budget becomes one entry for the code selector, carrying the company code
            // and description current at the time.
            listaCodPedidoGenerados.add(new PedidosGenerados(cod, codDivision, descDivision));
            Toast.makeText(this, "Se ha guardado el pedido exitosamente", Toast.LENGTH_SHORT).show();
            return true;
        } catch (SQLiteException ex) {

            ex.printStackTrace();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this
                    , "Error al intentar registrar los articulos para el pedido " + cod + " " +
                            "(" + TAG + "). " + ex.toString(), ex);
        } catch (SQLException ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(PedidoGeneradoActivity.this
                    , "Error al intentar registrar los articulos para el pedido " + cod + " " +
                            "(" + TAG + "). " + ex.toString(), ex);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(PedidoGeneradoActivity.this
                    , "Error al intentar registrar los articulos para el pedido " + cod + " " +
                            "(" + TAG + "). " + ex.toString(), ex);
        } finally {
            // The steps below run on every exit, after the commit or rollback: event, sync,
            // resend and clearing the observation preference.
            db.endTransaction();

            GenerarEvento.Evento(PedidoGeneradoActivity.this
                    , cod, ObtenerDatos.COD_MUDULO_PRESUPUESTO[0]
                    , ObtenerDatos.COD_ESTATUS_PEDIDOGEN, "Se ha generado pedido desde APP", ObtenerDatos.COD_ESTADO_NO_MODIFICADO);

            SyncAdapter.sincronizarAhora(PedidoGeneradoActivity.this, true, 0, true);
            ReenviarPPTO();
            ReenviarPPTO2();
            ObtenerDatos.saveValueObservacionPedidoPreference(PedidoGeneradoActivity.this, "");
        }
        return false;
    }

    // Tras 15 s, si quedan presupuestos o articulos sin idRemota, se fuerza una sincronizacion
    public void ReenviarPPTO(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = conn.getReadableDatabase();
                try {
                    Integer numeroResultado=0;
                    Integer numRegistrosPendientes2=0;
                    // numeroResultado stays 0, so any pending art_presupuesto or presupuesto row
                    // triggers the sync.
                    Cursor cursor2 = db.rawQuery("SELECT COUNT(*) FROM art_presupuesto WHERE idRemota is NULL", null);
                    while (cursor2.moveToNext()) {
                        Integer regde_reg = Integer.valueOf(cursor2.getString(0));
                        numRegistrosPendientes2 += regde_reg;
                    }
                    if (cursor2 != null) {
                        cursor2.close();
                    }
                    Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM presupuesto WHERE idRemota is NULL", null);
                    while (cursor.moveToNext()) {
                        Integer regde_reg = Integer.valueOf(cursor.getString(0));
                        numRegistrosPendientes2 += regde_reg;
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (numRegistrosPendientes2>numeroResultado){
                        Log.i(TAG, "Reenviando registros de base de datos local");
                        SyncAdapter.sincronizarAhora(PedidoGeneradoActivity.this, true, 0, true);
                    } else {
                        Log.i(TAG, "Registros enviados correctamente");
                    }
                } catch (SQLiteException e) {
                    e.printStackTrace();
                } catch(SQLException sql){
                    Log.e(TAG, sql.getMessage());
                    GuardaError.SaveErrores(PedidoGeneradoActivity.this,"Error an intentar ReenviarPPTO1 (" + TAG + "). " + sql.toString(),sql);
                } catch (Exception e) {
                    Log.e(TAG,e.getMessage());
                    GuardaError.SaveErrores(PedidoGeneradoActivity.this,"Error an intentar ReenviarPPTO1 (" + TAG + "). " + e.toString(),e);
                }
            }
        }, 15000);

    }

    // Tras 40 s se reintenta el envio; 10 s despues se avisa al usuario si aun quedan pendientes
    public void ReenviarPPTO2(){

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                SQLiteDatabase db = conn.getReadableDatabase();
                try {
                    Integer numeroResultado=0;
                    Integer numRegistrosPendientes2=0;
                    // The inner join counts budget-item pairs where either side is unsent; a
                    // budget without items is not counted by this check.
                    Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM presupuesto INNER JOIN art_presupuesto ON art_presupuesto.cod_ppto = presupuesto.cod_ppto WHERE presupuesto.idRemota is NULL OR art_presupuesto.idRemota is NULL ", null);
                    while (cursor.moveToNext()) {
                        Integer regde_reg = Integer.valueOf(cursor.getString(0));
                        numRegistrosPendientes2 += regde_reg;
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (numRegistrosPendientes2>numeroResultado){
                        Log.i(TAG, "Reenviando registros de base de datos local");
                        SyncAdapter.sincronizarAhora(PedidoGeneradoActivity.this, true, 0, true);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SQLiteDatabase db = conn.getReadableDatabase();
                                Integer numeroResultado=0;
                                Integer numRegistrosPendientes2=0;
                                Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM presupuesto INNER JOIN art_presupuesto ON art_presupuesto.cod_ppto = presupuesto.cod_ppto WHERE presupuesto.idRemota is NULL OR art_presupuesto.idRemota is NULL ", null);
                                while (cursor.moveToNext()) {
                                    Integer regde_reg = Integer.valueOf(cursor.getString(0));
                                    numRegistrosPendientes2 += regde_reg;
                                }
                                if (cursor != null) {
                                    cursor.close();
                                }
                                if (numRegistrosPendientes2>numeroResultado){
                                    Toast.makeText(PedidoGeneradoActivity.this, "Se han encontrado algunos erorres al intentar actualizar", Toast.LENGTH_SHORT).show();
                                    Toast.makeText(PedidoGeneradoActivity.this, "Por favor revise su conexi\u00f3n a internet", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, 10000);
                    } else {
                        Log.i(TAG, "Registros enviados correctamente");
                    }
                } catch (SQLiteException e) {
                    e.printStackTrace();
                } catch(SQLException sql){
                    Log.e(TAG, sql.getMessage());
                    GuardaError.SaveErrores(PedidoGeneradoActivity.this,"Error an intentar ReenviarPPTO2 (" + TAG + "). " + sql.toString(),sql);
                } catch (Exception e) {
                    Log.e(TAG,e.getMessage());
                    GuardaError.SaveErrores(PedidoGeneradoActivity.this,"Error an intentar ReenviarPPTO2 (" + TAG + "). " + e.toString(),e);
                }
            }
        }, 40000);

    }

    /**
     * Dollar mode appends " $" to every amount, otherwise " Bs"; compruebaTasa uses the other
     * symbol for the converted total.
     */
    private void comprobarSimbMoneda(){
        if (cfgManejoPDolares){
            simbMoneda = " $";
        } else {
            simbMoneda = " Bs";
        }
    }

    private void visualizacionMontoDescuento(){
        if (cfgMostrarDescuento){
            linearLayoutMDescuento.setVisibility(View.VISIBLE);
        } else {
            linearLayoutMDescuento.setVisibility(View.GONE);
        }
    }

    private void visualizacionConteoUnidadArticulo(){
        if (cfgMostrarConteoUnidadArt){
            linearLayoutConteoUnidadArticulo.setVisibility(View.VISIBLE);
        } else {
            linearLayoutConteoUnidadArticulo.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the billing currency and warehouse codes for the inserts and shows their descriptions;
     * element 0 is the code and element 1 the description, and this runs inside cargarproductos
     * before any insert reads them.
     */
    private void cargarDatosExtra(){
        try {
            String [] datosMonedaFact, datosAlmacenPed;
            datosMonedaFact = ObtenerDatos.getValuedataMonedaFacturacionPreference(PedidoGeneradoActivity.this);
            datosAlmacenPed = ObtenerDatos.getValuedataAlmacenPedidoPreference(PedidoGeneradoActivity.this);
            cod_moneda_fact = datosMonedaFact[0];
            textViewFacturaren.setText(datosMonedaFact[1]);
            cod_almacen_ped = datosAlmacenPed[0];
            textViewAlmacen.setText(datosAlmacenPed[1]);
        } catch (Exception e){
            e.printStackTrace();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,"Error al intentar obtener datos extra de pedidos (" + TAG + "). " + e.getMessage(),e);
        }
    }

    /**
     * Shows and stores one batch. The calls run in dependency order: item count, totals and IVA
     * for RegProductos, converted total, units and IVA rows, then the write. The batch list is
     * shown only after a successful write, and a new client is added at most once per instance.
     */
    private void RegistrarDataDivisionPedidoGenerado(){
        Log.d(TAG, "Se inicia proceso de generacion de pedidos");
        cargaritemsp();
        calculospreciopedido(RegProductos);
        compruebaTasa();
        calculosCantTotalProdDivision();
        mostrarSoloMontosSubtotal_IVA();
        if (!modo_presupuesto){
            if (registrarDataPedidoBD){
                // In order mode the batch goes through registrarPedidoSelect; in budget mode
                // registrarDataPresupuesto reads pedido_product_select because the batching path
                // is active.
                if (registrarPedidoSelect()){
                    if (ID_Client.equals(ObtenerDatos.CodNuevoCliente)) {
                        if (!cliente_nuevo_registrado) {
                            boolean cliente_nuevo_existe = consultarListaNuevosClientes(rif_cliente);
                            if (!cliente_nuevo_existe) {
                                RegistrarNuevoCliente();
                            }
                        }
                    }
                    cargarAdaptadorProduct(RegProductos);
                }
            }
        } else {
            if (registrarDataPedidoBD){
                if (registrarDataPresupuesto()){
                    if (ID_Client.equals(ObtenerDatos.CodNuevoCliente)) {
                        if (!cliente_nuevo_registrado) {
                            boolean cliente_nuevo_existe = consultarListaNuevosClientes(rif_cliente);
                            if (!cliente_nuevo_existe) {
                                RegistrarNuevoCliente();
                            }
                        }
                    }
                    cargarAdaptadorProduct(RegProductos);
                }
            }
        }
    }

    /**
     * Builds the next code with the generator that matches the mode, which also checks it against
     * existing rows.
     */
    private void cargarCodConsecutivo(){
        if (!modo_presupuesto){
            cargarcodpedido();
        } else {
            cargarcodpresupuesto();
        }
        Log.d(TAG, "Se realiza operacion de generacion de consecutivo nuevo para pedido a generar");
    }

    /**
     * Returns an open cursor from the content provider for the given table key; the caller owns it
     * and must close it.
     */
    private Cursor obtenerProductosSeleccionadosTMP(String llaveTabla,String[] columnasATraer){
        Cursor cursor_tmp;
        Uri uri;
        String where;
        String[] args = new String[] {"''"};
        uri = ContractoFM.generarContentURI(llaveTabla);
        where = llaveTabla + ".cod_articulo!=?";
        cursor_tmp = resolver.query(uri,columnasATraer,where,args,null);
        return cursor_tmp;
    }

    /**
     * Applies the queued operations as one batch through the app's provider authority, then
     * notifies observers of the four order tables with syncToNetwork false. ops is cleared in
     * finally whether the batch worked or not, so a failed batch is not retried later.
     */
    private boolean aplicarTrasaccionesOperaciones(){
        boolean operacion_exitosa = true;
        try {
            Log.d(TAG,"Aplicando las operaciones seleccionadas a la BD de limpieza y refrescamiento de BD");
            resolver.applyBatch("com.talnono", ops);
            resolver.notifyChange(ContractoFM.generarContentURI("articulo_pedido"), null, false);
            resolver.notifyChange(ContractoFM.generarContentURI("pedido"), null, false);
            resolver.notifyChange(ContractoFM.generarContentURI("cambio_estatus"), null, false);
            resolver.notifyChange(ContractoFM.generarContentURI("ubicacion"), null, false);
            Log.d(TAG,"Se han aplicado las operaciones enviadas a la BD");
        } catch (RemoteException | OperationApplicationException e) {
            e.printStackTrace();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,"Error al intentar aplicar operaciones de sincronizacion. " + e.toString(),e);
            Log.d(TAG,"Ha fallado aplicar las operaciones enviadas a la BD");
            operacion_exitosa = false;
        } catch (Exception e) {
            e.printStackTrace();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,"Error al intentar aplicar operaciones de sincronizacion. " + e.toString(),e);
            Log.d(TAG,"Ha fallado aplicar las operaciones enviadas a la BD");
            operacion_exitosa = false;
        } finally {
            ops.clear();
            Log.d(TAG,"Se ha limpiado la variable de operaciones seleccionadas");
        }
        return operacion_exitosa;
    }

    /**
     * Shows the generated code at the given index and sets the counter to its one-based position
     * over the list size, for example index 1 of 3 shows "2/3". With an empty list only the label
     * is written; an index past the end throws and the error is only printed.
     */
    private void cargarDetallesPedidos(int nropedido) {
        try {
            String codPedido = "";
            if (listaCodPedidoGenerados.size()>0) {
                codPedido = listaCodPedidoGenerados.get(nropedido).getCodPedido();
                if ((codPedido == null) || (codPedido.equals(""))) {
                    Toasty.info(PedidoGeneradoActivity.this, "Sin codigo de pedido que consultar").show();
                } else {
                    consultarPedido(codPedido);
                    posListPedidoGenerado = nropedido + 1;
                }
            }
            textViewNumPedidoGen.setText(posListPedidoGenerado + "/" +listaCodPedidoGenerados.size());
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Loads one stored order header for the current user and fills the fields from it. The inner
     * joins require matching cliente, estatus, usuario and tipo_pago rows, so an order missing any
     * of them shows no header. The items are loaded in finally even when the header query fails.
     */
    private void consultarPedido(String codPedido) {
        Cursor cursor = null;
        IDLogin_user = ObtenerDatos.getValueIDLoginUserPreference(PedidoGeneradoActivity.this);
        Pedidos pedidos = null;
        SQLiteDatabase db = conn.getReadableDatabase();
        try {
            String where;
            where = " pedido.codigo = ?";
            // The discount amount is derived below as totalfull minus total, both read from the
            // stored header.
            cursor = db.rawQuery("SELECT pedido.codigo, cliente.idRemota, cliente.descripcion, cliente.rif," +
                    " pedido.fecha, pedido.total_pedido, pedido.totalfull_pedido, estatus_pedido.idRemota, estatus_pedido.nombre, usuario.idRemota AS usuario, pedido.idRemota, pedido.hora," +
                    " pedido.comentario, tipo_pago.descripcion, tipo_pago.descuento FROM pedido INNER JOIN cliente ON pedido.cod_cliente = cliente.idRemota" +
                    " INNER JOIN estatus_pedido ON pedido.cod_estatus = estatus_pedido.idRemota" +
                    " INNER JOIN usuario ON pedido.cod_usuario = usuario.idRemota" +
                    " INNER JOIN tipo_pago ON pedido.cod_tipo_pago = tipo_pago.idRemota" +
                    " WHERE " + where+" AND usuario.idRemota = ?" +
                    " ORDER BY pedido.codigo DESC, pedido.fecha DESC, pedido.hora DESC",
                    new String[] {String.valueOf(codPedido), String.valueOf(IDLogin_user)});
            while (cursor.moveToNext()) {
                pedidos = new Pedidos();
                String codigopedido;

                codigopedido = cursor.getString(0);
                pedidos.setCodPedido(codigopedido);
                pedidos.setCodClientePedido(cursor.getString(1));
                pedidos.setClientePedido(cursor.getString(2));
                pedidos.setRifclientePedido(cursor.getString(3));
                pedidos.setFechaPedido(cursor.getString(4));
                pedidos.setHoraPedido(cursor.getString(11));
                double a = cursor.getDouble(5);
                double b = cursor.getDouble(6);
                pedidos.setTotalPedido(a);
                pedidos.setTotalfullPedido(b);
                pedidos.setStatusPedido(cursor.getInt(7));
                pedidos.setNamestatusPedido(cursor.getString(8));
                pedidos.setIdremota(cursor.getString(10));
                pedidos.setNameDescuento(cursor.getString(13));
                pedidos.setDescuento(cursor.getString(14));
                pedidos.setPrecioDescuento(b-a);
                pedidos.setObservacion(cursor.getString(12));

                campoCodPed.setText(codigopedido);
                campoFechaPed.setText(pedidos.getFechaPedido() + " " + pedidos.getHoraPedido());
                campoClientePed.setText(pedidos.getClientePedido());
                campoRifPed.setText(pedidos.getRifclientePedido());
                campoSubTotal.setText(Formatos.FormatoMonedaVE(pedidos.getTotalPedido()));
                campoTipoPago.setText(pedidos.getNameDescuento());

                cargarObservaciones(pedidos.getObservacion());
                campoDescEmpresa.setText(pedidos.getDescEmpresa());
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch(SQLException sql){
            Log.e(TAG, sql.getMessage());
            Toast.makeText(PedidoGeneradoActivity.this,"Ha ocurrido un error. Por favor intente de nuevo",Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,"Error al intentar consultar Lista de Pedidos. (" + TAG + "). " + sql.toString(),sql);
        } catch (Exception e) {
            Log.e(TAG,e.getMessage());
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,"Error al intentar consultar Lista de Pedidos. (" + TAG + "). " + e.toString(),e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Always reloads the item list for the code, so the list and totals switch together
            // with the header.
            cargarproductosBD(codPedido);
        }
    }

    /**
     * Lists every generated code; choosing one shows that code's header and items through
     * cargarDetallesPedidos.
     */
    private void crearDialogSelect(){
        try {
            String[] listItems = new String[listaCodPedidoGenerados.size()];
            for (int i = 0; i < listItems.length; i++) {
                listItems[i] = listaCodPedidoGenerados.get(i).getCodPedido();
            }

            androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(this);
            alert.setTitle("Pedidos Generados");//titulo
            alert.setItems(listItems, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int posicion) {
                    String opciones = listItems[posicion];

                    cargarDetallesPedidos(posicion);

                }
            });
            alert.create().show();
        }
        catch (Exception e){
            e.printStackTrace();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,
                    "Error al intentar cargar Dialogo de Selección de Recibos de Cobros. crearDialogSelect ("+TAG+"). "+e.toString(),e);
        }
    }

    /**
     * Rebuilds addProductos from articulo_pedido for one code. Each subtotal is price times
     * quantity, for example 12.5 x 4 = 50, and the full total is set to 0. GROUP BY keeps one row
     * per article code. The finally block recomputes item count, units, totals, IVA display and
     * rate, then shows the list.
     */
    private void cargarproductosBD(String CodPedido){
        SQLiteDatabase db = conn.getReadableDatabase();

        Cursor cursor=null;

        try {
            limpiarVariablesAcumulativas();

            // The comma join with articulo filtered in WHERE acts as an inner join, so items whose
            // article is missing are left out.
            cursor =db.rawQuery(
                    "SELECT articulo.descripcion," +
                            "articulo_pedido.cod_articulo," +
                            "articulo_pedido.preciofull_p," +
                            "articulo_pedido.cantidad," +
                            "articulo_pedido.precio_p, " +
                            "articulo_pedido.cod_unidad_venta, " +
                            "unidad_venta.des_unidad_venta, " +
                            "articulo_pedido.observacion, " +
                            "articulo.cod_unidad " +
                            "FROM " +
                            "articulo_pedido,articulo " +
                            "LEFT JOIN unidad_venta ON articulo_pedido.cod_unidad_venta = unidad_venta.idRemota " +
                            "WHERE " +
                            "articulo_pedido.cod_articulo=articulo.idRemota " +
                            "AND articulo_pedido.cod_pedido=? " +
                            "GROUP BY articulo_pedido.cod_articulo" ,new String[]{String.valueOf(CodPedido)});

            AddProducto addProducto;

            while (cursor.moveToNext()){
                addProducto = new AddProducto();

                addProducto.setNombreProducto(cursor.getString(0));
                addProducto.setIdProducto(cursor.getString(1));
                addProducto.setLineaProducto("");
                addProducto.setSublineaProducto("");
                addProducto.setPrecioProducto(Double.valueOf(cursor.getString(4)));
                addProducto.setCantidadProducto(cursor.getDouble(3));
                addProducto.setSubTotal(cursor.getDouble(4)*cursor.getDouble(3));
                addProducto.setTotalFull(0.0);
                addProducto.setCod_unidad_venta(cursor.getString(5));
                addProducto.setDes_unidad_venta(cursor.getString(6));

                String observ_item=cursor.getString(7);
                if(observ_item==null){
                    observ_item="";
                }
                addProducto.setObservacion(observ_item);

                if(cfgMostrarUnidadReal){
                    addProducto.setCodUnidadProducto(cursor.getString(8));
                }

                addProductos.add(addProducto);
            }

        }catch (SQLiteException e){
            e.printStackTrace();

        }catch (SQLException ex) {
            Log.e(TAG, ex.getMessage());
            Toast.makeText(this, "Ha ocurrido un error al consultar los items.", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,
                    "Ha ocurrido un error al consultar los items ("+TAG+"). "+ex.toString(),ex);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            Toast.makeText(this, "Ha ocurrido un error al consultar los items.", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,
                    "Ha ocurrido un error al consultar los items ("+TAG+"). "+ex.toString(),ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            // The count comes from the list size here rather than from a table query, since the
            // items are already stored.
            cargarNumItemsp(addProductos);
            calculosCantTotalProd();

            calculospreciopedido(addProductos);

            mostrarSoloMontosSubtotal_IVA();

            //Compruebo para saber si cargo la tasa o no
            compruebaTasa();
            cargarAdaptadorProduct(addProductos);
        }
    }


//funcion que monstrara el recyclerview en el pedido si es necesario
    private void cargarAdaptadorProduct(ArrayList<AddProducto> al_Lista) {
        // A new adapter is built for each list and attached, so the RecyclerView always shows the
        // list passed in; validarConfigOcultarPreciosCompartir later uses this adapter.
        try {
            adapter = new AddProductosAdapter(this, al_Lista, cfgManejoPDolares, false);
            adapter.notifyDataSetChanged();

            recyclerViewProductos.setAdapter(adapter);
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    private void cargarNumItemsp(ArrayList<AddProducto> al_Lista){
        try {
            NumItems = al_Lista.size();
            campoItemsP.setText(String.valueOf(NumItems));
        } catch (NumberFormatException nfe) {
            Log.e(TAG,"Error al intentar cargar el Num de Items de la lista ("+TAG+"). "+nfe.toString());
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,
                    "Error al intentar cargar el Num de Items de la lista ("+TAG+"). "+nfe.toString(),nfe);
        }
        catch (Exception e){
            Log.e(TAG,"Error al intentar cargar el Num de Items de la lista ("+TAG+"). "+e.toString());
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,
                    "Error al intentar cargar el Num de Items de la lista ("+TAG+"). "+e.toString(),e);
        }
    }




    private void limpiarVariablesAcumulativas(){
        // Clears the shown list and the IVA sum so a newly loaded order does not add to the
        // previous one.
        addProductos.clear();

        SumaIVAProductos=0.0;
    }

    private void finalizaProcessDivisionPedido(){
        // Applies the queued operations, then shows the code at posListPedidoGenerado, which is 0
        // unless a code was already displayed.
        aplicarTrasaccionesOperaciones();
        Log.d(TAG,"Codigos generados: "+listaCodPedidoGenerados.toString());

        cargarDetallesPedidos(posListPedidoGenerado);
    }


    @Override
    public void onResume(){
        // Each resume starts the close timer if none is pending and refreshes the pending-image
        // count, label and progress bar, so images added on the selection screen show up on
        // return. Example: cap 10 with 3 images fills the bar to 3 of 10 and reads "3 imagenes por
        // sincronizar".
        try{
            super.onResume();
            iniciarTemporizadorCierrePantalla();

            consultarListaImgSelect();
            if(num_imgcargadas>0){
                if(num_imgcargadas>1) {
                    textViewlbl_selectedimg.setText(num_imgcargadas +" imagenes por sincronizar");
                }else {
                    textViewlbl_selectedimg.setText(num_imgcargadas + " imagen por sincronizar");
                }
            }else{
                textViewlbl_selectedimg.setText("Aun no se han cargado imagenes");
            }
            mProgressBar.setMax(cfgNumImgUpload);
            mProgressBar.setProgress(num_imgcargadas);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both image screens are started with request code 3; a cancel shows a short toast and
        // nothing else changes here.
        if (requestCode == 3) {

            if(resultCode ==RESULT_OK){
                Log.d(TAG, "RESULT_OK al retornar de pantalla");
            }
            if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, "Error ", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The flag is set before stopping the timer, as in the share items, so the stop does not
        // run Menu() and close the screen.
        abrirPantallaSecundaria=true;
        detenerTemporizadorCierrePantalla(false);
        if(v== btn_imgselect){
            abrirPantallaSelectionImagenes();
        }
        else if(v== textViewlblAgregar){
            abrirPantallaSelectionImagenes();
        }else if(v==btn_consult_imgselect){
            // The viewer gets the code on screen and the photo type that matches the mode, the
            // same type RegistrarRFoto stores.
            String cod_pedido=campoCodPed.getText().toString();
            if(!modo_presupuesto) {
                abrirPantallaVisualizarImagenesReg(cod_pedido, ObtenerDatos.COD_TIPO_PFOTO);
            }else{
                abrirPantallaVisualizarImagenesReg(cod_pedido, ObtenerDatos.COD_TIPO_PPFOTO);
            }
        }
    }
    private void abrirPantallaSelectionImagenes(){
        try {
            // The selection screen receives this screen's tag as "Pantalla" and lista_send true,
            // and is started for a result with request code 3.
            Intent intent = new Intent(PedidoGeneradoActivity.this,ImgViewSelectedUploadActivity.class);
            //Este objeto envia datos a la otra clase
            Bundle bundle = new Bundle();
            //el primer parametro es la "calve" clave y el segundo el valor a enviar
            bundle.putString("Pantalla",TAG);
            bundle.putBoolean("lista_send",true);
            intent.putExtras(bundle);
            //abre la pantalla de seleccion de imagenes y espera su resultado
            startActivityForResult(intent, 3);

        }
        catch (NullPointerException e){
            e.printStackTrace();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,"Error al intentar desplegar lista multiselect ("+TAG+"). "+e.toString(),e);
        }
        catch (Exception e) {
            e.printStackTrace();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,"Error al intentar desplegar lista multiselect ("+TAG+"). "+e.toString(),e);
        }
    }
    private void consultarListaImgSelect(){
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor=null;
        try {
            // On an error num_imgcargadas keeps its previous value, which RegistrarRFoto will then
            // use.
            cursor=db.rawQuery("SELECT COUNT(*) FROM tmp_imgupload",null);
            while (cursor.moveToNext()){
                num_imgcargadas=cursor.getInt(0);
            }
        }catch (SQLiteException e){
            e.printStackTrace();
        }catch (SQLException ex) {
            Log.e(TAG, ex.getMessage());
            Toast.makeText(this, "Ha ocurrido un error. Por favor intente de nuevo", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,
                    "Error al intentar consultar Lista de Imagenes de Productos. ("+TAG+"). "+ex.toString(),ex);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,
                    "Error al intentar consultar Lista de Imagenes de Productos. ("+TAG+"). "+ex.toString(),ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    //generamos el codcfoto
    private boolean cargarcodcfoto(){
        // When the stored order code passes the check below it is reused as cod_idreggenerado;
        // otherwise generarcodcfoto builds a new code.
        try {
            String mCodregcofoto = ObtenerDatos.getValueCodPedidoPreference(PedidoGeneradoActivity.this);
            if(mCodregcofoto!=""&&mCodregcofoto!=null){
                cod_idreggenerado=mCodregcofoto;
            }else{
                generarcodcfoto();
            }

            return true;
        }
        catch (NullPointerException e){
            Log.e(TAG,"Error al intertar cargarcodcfoto ("+TAG+"). "+e.toString(),e);
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,
                    "Error al intertar cargarcodcfoto ("+TAG+"). "+e.toString(),e);
            return  false;
        }
        catch (Exception e) {
            Log.e(TAG, "Error al intertar cargarcodcfoto (" + TAG + "). " + e.toString(), e);
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,
                    "Error al intertar cargarcodcfoto (" + TAG + "). " + e.toString(), e );
            return false;
        }
    }
    /**
     * Builds a photo-record code as the vendor id followed by the next consecutive after this
     * vendor's highest reg_cfoto code. With no previous code the number is "00001"; otherwise the
     * digits after the vendor id are parsed and incremented, for example 41 becomes 42 before
     * formatting. The result is stored in the CodCFoto preference; errors send the user to
     * MainActivity.
     */
    private boolean generarcodcfoto() {
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor registro=null;
        try{
            registro=db.rawQuery("SELECT cod_regcfoto FROM reg_cfoto WHERE cod_vendedor = ? ORDER BY cod_regcfoto DESC LIMIT 1",new String[]{IDProfit_login_user});
            String cod_fotoresult="";
            while(registro.moveToNext()){
                cod_fotoresult=registro.getString(0);
            }
            int longitud=IDProfit_login_user.length();
            if(cod_fotoresult==null){
                //Actualizar
                Toast.makeText(PedidoGeneradoActivity.this,"Error al obtener algunos datos. Actualizando espere un momento por favor",Toast.LENGTH_SHORT).show();
                SyncAdapter.sincronizarAhora(PedidoGeneradoActivity.this,false, 0,false);
            }
            if(longitud==0) {
                //error
                //Actualizar
                Toast.makeText(PedidoGeneradoActivity.this,"Error al obtener algunos datos. Actualizando espere un momento por favor",Toast.LENGTH_SHORT).show();
                SyncAdapter.sincronizarAhora(PedidoGeneradoActivity.this,false, 0,false);
            }
            // With no row found the variable still refers to its initial "" literal, so this
            // comparison matches and numbering starts at "00001".
            if(cod_fotoresult==""){ // si no hay registro para ese vendedor retorna vacio, se inicia en 00001
                CodRFoto= "00001";
            }else{

                // Parsing starts after the vendor id's length, so the stored code must begin with
                // that id followed only by digits.
                int cod_ultimoregistro= Integer.parseInt(cod_fotoresult.substring(longitud)); // se extrae desde la longitud del vendedor el numero faltante solo
                cod_ultimoregistro++;
                CodRFoto= String.valueOf(String.valueOf(String.format(Formatos.stringFormatNumConsecutivo, cod_ultimoregistro)));
            }

            cod_idreggenerado=IDProfit_login_user.concat(CodRFoto);
            ObtenerDatos.saveValueCodCFotoPreference(PedidoGeneradoActivity.this,cod_idreggenerado);
        }
        catch (SQLiteException e){
            e.printStackTrace();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,
                    "Error al intentar generarcodpedido ("+TAG+"). "+e.toString(),e);
            iramenu();
            return false;
        }
        catch (SQLException e){
            e.printStackTrace();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,
                    "Error al intentar generarcodpedido ("+TAG+"). "+e.toString(),e);
            iramenu();
            return false;
        }
        catch (GLException e){
            e.printStackTrace();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,
                    "Error al intentar generarcodpedido ("+TAG+"). "+e.toString(),e);
            iramenu();
            return false;
        }
        catch (Exception e){
            e.printStackTrace();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,
                    "Error al intentar generarcodpedido ("+TAG+"). "+e.toString(),e);
            iramenu();
            return false;
        }
        finally {
            if (registro != null) {
                registro.close();
            }
        }
        return true;
    }
    public void vaciardataImgTMP(){
        try {
            // Deletes all pending images and clears the photo-code preference so the next record
            // starts without attachments.
            resolver.delete(ContractoFM.CONTENT_URI_TMP_IMGUPLOAD, null, null);
            resolver.notifyChange(ContractoFM.CONTENT_URI_TMP_IMGUPLOAD, null);
        }
        catch (SQLiteException e) {
            e.printStackTrace();
        }
        catch (SQLException ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,
                    "Error al intentar vaciar data de la tablas TMP ("+TAG+"). "+ex.toString(),ex);
        }
        catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,
                    "Error al intentar vaciar data de la tablas TMP ("+TAG+"). "+ex.toString(),ex);
        }
        finally {
            ObtenerDatos.saveValueCodRFotoPreference(PedidoGeneradoActivity.this,"");
        }

    }
    //Funcion para registrar los datos el la tabla reg_cfoto
    private boolean RegistrarRFoto(String cod_registro) {
        // Stores one reg_cfoto row for the given code with the current clock, loaded coordinates
        // and status "0", then copies every tmp_imgupload row into imgupload under the same code
        // and type when images were counted. There is no transaction, so the header stays even if
        // the image copy fails. One sync is requested on each path: in finally after a failure, or
        // at the end after success.
        cargarCoordenadas();

        SQLiteDatabase db = conn.getWritableDatabase();
        ContentValues values;
        String COD_TIPOCFOTO;
        // Orders and budgets use different photo types, and the same choice selects the event
        // module below.
        if(!modo_presupuesto){
            COD_TIPOCFOTO=ObtenerDatos.COD_TIPO_PFOTO;
        }else{
            COD_TIPOCFOTO=ObtenerDatos.COD_TIPO_PPFOTO;
        }

        // solo se sincroniza aqui si el registro no se completo
        boolean registrado = false;
        try {
            timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());

            values = new ContentValues();
            values.put("cod_regcfoto", cod_registro);
            values.put("cod_cliente", ObtenerDatos.getValueIDClientPreference(PedidoGeneradoActivity.this));
            values.put("cod_vendedor", IDProfit_login_user);
            values.put("cod_tpcfoto", COD_TIPOCFOTO);
            values.put("fecha_regcfoto", ObtenerDatos.obtenerFechaActual());
            values.put("hora_regcfoto", ObtenerDatos.obtenerHoraActual());
            values.put("latitud", latitud);
            values.put("longitud", longitud);
            values.put("obs_regcfoto", ObservacionesRegCFoto);
            values.put("est_regcfoto", "0");
            values.put("pendiente_insercion",1);

            // Plain insert does not throw on a rejected row, so the image copy and the success
            // path still follow.
            db.insert("reg_cfoto", "_id", values);

            // Images are copied with a fixed table name 'img_cfoto' and pendiente_insercion 1; the
            // temporary rows are not removed here.
            if (num_imgcargadas > 0) {
                //INSERCION DE IMAGEN
                db.execSQL("INSERT INTO imgupload (tablaname, cod_regimg, nomb_img, data_img, cod_tpcfoto, pendiente_insercion) " +
                        " SELECT 'img_cfoto', ?, nomb_img, data_img, ?, 1 FROM tmp_imgupload", new Object[]{cod_registro, COD_TIPOCFOTO});
            }
            registrado = true;
        }
        catch (SQLiteException e) {
            e.printStackTrace();
            Toast.makeText(PedidoGeneradoActivity.this, "Error al registrar datos de reseña fotografica", Toast.LENGTH_SHORT).show();
            return false;
        }
        catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            Toast.makeText(PedidoGeneradoActivity.this, "Error al registrar datos de reseña fotografica", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,"Error al registrar datos de reseña fotografica en " + TAG + ". "+e.toString(),e);
            return false;
        }
        catch (Exception e) {
            Log.e(TAG, e.getMessage());
            Toast.makeText(PedidoGeneradoActivity.this, "Error al registrar datos de reseña fotografica", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,"Error al registrar datos de reseña fotografica en " + TAG + ". "+e.toString(),e);
            return false;
        }
        finally {
            // The failure path requests its sync here because the returns in the catches skip the
            // request at the end.
            if (!registrado) {
                SyncAdapter.sincronizarAhora(this,true,0,true);
            }
        }

        if(num_imgcargadas>0) {
            //evento pedido con imagen
            if(!modo_presupuesto) {
                GenerarEvento.Evento(this, cod_registro, ObtenerDatos.COD_MUDULO_PEDIDO[0], ObtenerDatos.COD_ESTATUS_PEDIDOGEN, "Se ha adjuntado " + num_imgcargadas + " imagen(es) al registro desde APP", ObtenerDatos.COD_ESTADO_MODIFICADO);
            }else{
                GenerarEvento.Evento(this, cod_registro, ObtenerDatos.COD_MUDULO_PRESUPUESTO[0], ObtenerDatos.COD_ESTATUS_PEDIDOGEN, "Se ha adjuntado " + num_imgcargadas + " imagen(es) al registro desde APP", ObtenerDatos.COD_ESTADO_MODIFICADO);
            }
        }

        SyncAdapter.sincronizarAhora(this,true,0,true);
        return true;
    }

    /**
     * The viewer gets the record code and photo type so it can list the images stored for this
     * order or budget; it uses request code 3.
     */
    private void abrirPantallaVisualizarImagenesReg(String codRegistro, String tipoImg) {
        try {
            Intent intent = new Intent(this,ImgViewSelectActivity.class);
            Bundle parametros = new Bundle();
            parametros.putString("Pantalla",TAG);
            parametros.putString("cod_registro",codRegistro);
            parametros.putString("tipo_img",tipoImg);
            parametros.putBoolean("lista_send",true);
            intent.putExtras(parametros);
            startActivityForResult(intent,3);
        } catch (NullPointerException e){
            e.printStackTrace();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,"Error al intentar"
                    + " desplegar lista multiselect" + " (" + TAG + "). " + e.toString(), e);
        } catch (Exception e){
            e.printStackTrace();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,"Error al intentar"
                    + " desplegar lista multiselect" + " (" + TAG + "). " + e.toString(), e);
        }
    }

    /**
     * Counts rows with activo = 1 in the named table and writes the number to the items field in
     * finally, so the field shows 0 after an error. The table name is placed in the SQL text and
     * must be one of the fixed names passed here.
     */
    private int cargarNumItemsBD(String nombreTabla) {
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor = null;
        int numeroItems = 0;
        try {
            //colocando en where la columna activo = 1 . . . debido a que se agrego una manera eliminar productos,clientes o motivos
            cursor = db.rawQuery("SELECT COUNT (*) FROM " + nombreTabla + " WHERE " + nombreTabla + ".activo = 1", null);
            while (cursor.moveToNext()){
                numeroItems = cursor.getInt(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,"Error al intentar"
                    + " cargar el Num de Items de la lista" + " (" + TAG + "). " + e.toString(), e);
        } catch (NumberFormatException e){
            Log.e(TAG, "Error al intentar cargar el Num de Items de la lista" + " (" + TAG + "). " + e.toString());
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,"Error al intentar"
                    + " cargar el Num de Items de la lista" + " (" + TAG + "). " + e.toString(), e);
        } catch (Exception e){
            Log.e(TAG, "Error al intentar cargar el Num de Items de la lista" + " (" + TAG + "). " + e.toString());
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,"Error al intentar"
                    + " cargar el Num de Items de la lista" + " (" + TAG + "). " + e.toString(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            campoItemsP.setText(numeroItems+"");
        }
        return numeroItems;
    }

    /**
     * Schedules Menu() once, one minute after the call, and posts it to the UI thread because
     * Timer tasks run on a background thread; the counter keeps a second task from being added
     * while one is pending.
     */
    public void iniciarTemporizadorCierrePantalla() {
        try {
            if (temporizIniciado == 0) {
                mTimerTask = new TimerTask(){
                    public void run() {
                        runOnUiThread(new Runnable(){
                            public void run(){
                                Menu();
                            }
                        });
                    }

                };

                mTimer.schedule(mTimerTask, (1*60*1000)); // Aqui se coloca el tiempo en milisegundos para cerrar la pantalla (1 * 60 * 1000 milisegundos = 1 minuto)
                temporizIniciado++;
            } else {
                Log.d(TAG,"Se obvia iniciarTemporizadorCierrePantalla ya que esta en ejecucion");
            }
        } catch (Exception e){
            e.printStackTrace();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,"Error al intentar"
                    + " iniciar Temporizador de cierre" + " (" + TAG + "). " + e.getMessage(), e);
        }
    }

    /**
     * Cancels the pending close task and replaces the Timer, since a cancelled one rejects new
     * tasks. With false and no secondary screen flagged it goes on to Menu(), so callers that only
     * want to pause the countdown must set abrirPantallaSecundaria first.
     */
    public void detenerTemporizadorCierrePantalla(boolean mostrarDialogoResultado) {
        try {
            if (temporizIniciado >= 1) {
                mTimer.cancel();
                mTimer.purge();
                mTimer = new Timer();
                temporizIniciado = 0;
            }
        } catch (Exception e){
            e.printStackTrace();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,"Error al intentar"
                    + " detener Temporizador de cierre" + " (" + TAG + "). " + e.getMessage(), e);
        } finally {
            if (!mostrarDialogoResultado) {
                if (!abrirPantallaSecundaria) {
                    Menu();
                }
            }
        }
    }

    /**
     * Returns to the preview screen with the IVA and IVA-inclusive subtotal as the extras
     * cargarMontosSubtotal reads, then closes this screen.
     */
    private void abrirPantallaPreviaPedido() {
        Intent i = new Intent(getApplicationContext(), PreviaPActivity.class);
        Bundle bundle = new Bundle();
        bundle.putDouble("monto_iva", SumaIVAProductos);
        bundle.putDouble("subtotal_iva", Subtotal_con_IVA);
        i.putExtras(bundle);
        startActivity(i);
        finish();
    }

    /**
     * Metodo privado que realiza los mensajes de error ante una falla al generar el pedido
     * @param error excepcion producida al generar el pedido
     */
    private void accionesErrorGeneracionPedido(Exception error) {
        /**Se emiten mensajes de error y se almacena el error**/
        GuardaError.SaveErrores(PedidoGeneradoActivity.this,"Error al intentar registrar"
                + " los datos para el pedido " + campoCodPed.getText().toString()+ " (" + TAG +"). " + error.toString(), error);
        // Runs after the rollback in registrarDataPedido, so the user goes back to the preview
        // with nothing stored for this code.
        Toasty.error(PedidoGeneradoActivity.this, "Error al intentar generar el pedido" +
                " intente nuevamente por favor."
                ).show();
        /*** Se vuelve a la pantalla previa del pedido **/
        abrirPantallaPreviaPedido();
    }

    private void cargarData2() {
        try {
            // The extra is only a starting value: validacionStatusModoRegistroGenPedido then
            // copies the stored preference over it, so the preference decides whether this
            // instance writes.
            Bundle myBundle = getIntent().getExtras();
            if (myBundle != null) {
                registrarDataPedidoBD = myBundle.getBoolean("registrarDataPedidoBD");
                validacionStatusModoRegistroGenPedido();
            }
        } catch (NullPointerException e){
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,"Error al intentar"
                    + " cargar datos Iniciales enviados" + " (" + TAG +"). " + e.toString(), e);
        } catch (Exception e){
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,"Error al intentar"
                    + " cargar datos Iniciales enviados" + " (" + TAG +"). " + e.toString(), e);
        }
    }

    private void loadingAndDisplayContent()
    {
        // Shows the loading panel and hides the order content; disabledDialogoCargaLDisplayContent
        // reverses both.
        lyt_progress.setVisibility(View.VISIBLE);
        lyt_progress.setAlpha(1.f);

        //se oculta el contenedor principal, si no se vera el LoadingDialog encima de un LayOut Blanco
        linearLayoutPedido.setVisibility(View.GONE);
    }

    private void disabledDialogoCargaLDisplayContent() {
        linearLayoutPedido.setVisibility(View.VISIBLE);
        ViewAnimation.fadeOut(lyt_progress);
    }

    /**
     * Only write access is checked, but both permissions are requested together with request code
     * 1.
     */
    public static void checkpermissions(Activity activity) {
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, permissionstorage,1);
        }
    }

    /**
     * finally makes the export run with whatever view was prepared; when preparation fails the
     * view stays null and exportarDatosPantalla does nothing.
     */
    private void configureScreenShotImage(int tipoExport) {
        View view = null;
        try {
            view = prepararDatosPantallaExport();
        } finally {
            exportarDatosPantalla(view, tipoExport);
        }
    }

    /**
     * Changes the live screen before capture: hides the price rows when parameter row 70 is on,
     * lets the adapter hide item data and adds the PDF note footer from parameter row 74. These
     * visibility changes stay in effect after the export, since nothing here sets them back.
     */
    private View prepararDatosPantallaExport() {
        View v1 = findViewById(R.id.scrollViewPedidoGenerado);
        LinearLayout linearLayoutPedido = (LinearLayout) findViewById(R.id.linearlayout_pedido);
        validarConfigOcultarPreciosCompartir(v1);
        if (cfgMostrarNotaAdicPDFPedidos) {
            linearLayoutNotaPiePagina.setVisibility(View.VISIBLE);
            SpannableString ss1 = Formatos.obtenerSpannableStringColor(PedidoGeneradoActivity.this, getResources().getString(R.string.lbl_notareciboPDF), Color.BLACK,
                    true);
            SpannableStringBuilder spaNota = new SpannableStringBuilder("");
            spaNota.append(ss1);
            spaNota.append(" ");
            spaNota.append(cfgTextNotaAdicPDFPedidos);
            textViewNotaPiePagina.setText(spaNota);
        }
        return v1;
    }

    /**
     * Image types go to the screenshot helper with the shared output folder; the PDF type goes to
     * convertXmlToPdf.
     */
    private void exportarDatosPantalla(View v, int tipoExport) {
        if (v != null) {
            if (tipoExport != ObtenerDatos.tipoSharedPDF) {
                Utilitarios.takeScreenShot(PedidoGeneradoActivity.this, v,
                        ObtenerDatos.rutaDirSavedPDF(PedidoGeneradoActivity.this), tipoExport);
            } else {
                convertXmlToPdf(PedidoGeneradoActivity.this, v);
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The share item follows parameter row 61; invalidateOptionsMenu in onCreate makes this
        // run after the flags are loaded.
        menu.findItem(R.id.shared).setVisible(cfgHabilitarOpcionCompartir);
        return true;
    }

    /**
     * Renders the scroll view to a PDF named with the current date and time, saves it to shared
     * storage through the lifecycle observer and then opens the share sheet; the listener
     * callbacks pass through to the library defaults.
     */
    public void convertXmlToPdf(ComponentActivity myActivity, View v) {
        File dirPubDownload = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        final File file = new File(dirPubDownload, "FuerzaMovil.pdf");
        PdfGenerator.getBuilder()
                .setContext(myActivity)
                .fromViewIDSource()
                .fromViewID(
                        this,
                        R.id.scrollViewPedidoGenerado)
                .setFileName("FuerzaMovil-" + ObtenerDatos.obtenerFechaActual() + ObtenerDatos.obtenerHoraActual())
                .actionAfterPDFGeneration(PdfGenerator.ActionAfterPDFGeneration.SHARE)
                .savePDFSharedStorage(xmlToPDFLifecycleObserver)
                .build(new PdfGeneratorListener() {
                    @Override
                    public void onFailure(FailureResponse failureResponse) {
                        super.onFailure(failureResponse);
                    }

                    @Override
                    public void showLog(String log) {
                        super.showLog(log);
                    }

                    @Override
                    public void onSuccess(SuccessResponse response) {
                        super.onSuccess(response);

                    }

                    public void onStartPDFGeneration() {
                        /**
                         * When PDF generation begins to start
                         * */
                    }

                    @Override
                    public void onFinishPDFGeneration() {
                        /**
                         * When PDF generation finished
                         * */
                    }

                });
    }

    //Validacion Ultimo Status
    private void validacionStatusModoRegistroGenPedido() {
        //OBTENIENDO STATUS ACTUAL DE REGISTRAR DATA DEL PEDIDO EN BD
        boolean registroDatTablasActivo = ObtenerDatos.getValueRegistrarDataPedidoBDPreference(PedidoGeneradoActivity.this);
        //VALIDANDO SI SE CAMBIO
        if (registroDatTablasActivo != registrarDataPedidoBD) {
            // The preference wins whenever it differs, so after this call the field always equals
            // the stored value.
            registrarDataPedidoBD = registroDatTablasActivo;
        }
    }

    private void validarConfigOcultarPreciosCompartir(View view) {
        // Looks the rows up inside the given view and then calls the adapter, so a product list
        // must have been loaded before sharing.
        LinearLayout linearLayoutSubtotal = (LinearLayout) view.findViewById(R.id.linearLayoutSubtotal);
        LinearLayout linearLayoutIVA = (LinearLayout) view.findViewById(R.id.linearLayoutIVA);
        LinearLayout linearLayoutTotal = (LinearLayout) view.findViewById(R.id.linearLayoutTotal);
        LinearLayout linearLayoutTasa = (LinearLayout) view.findViewById(R.id.linearLayoutTasa);
        if (cfgOcultarPrecioProduct) {
            linearLayoutSubtotal.setVisibility(View.GONE);
            linearLayoutIVA.setVisibility(View.GONE);
            linearLayoutTotal.setVisibility(View.GONE);
            linearLayoutTasa.setVisibility(View.GONE);
        }
        adapter.validacionOcultarDatos(cfgOcultarPrecioProduct);
    }

    /**
     * Metodo privado que protege la funcinaliadad dependiendo de la existencia de una url de logo de empresa
     */
    private void cargarImgLogotipoEmpresa() {
        // Glide loads the URL as a bitmap fitted to the view, caching the transformed result on
        // disk, with a 60-second timeout; both listener methods return false, so Glide still
        // updates imgLogo1 after logging.
        String urlLogo = DatabaseHelper.consultarUrlImgEmpresa(PedidoGeneradoActivity.this, "1");
        if (!urlLogo.isEmpty()) {
            RequestOptions opciones = new RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.RESOURCE).
                    timeout(60000);

            Glide.with(this).asBitmap().load(urlLogo)
                    .apply(opciones).listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            Log.v("Adapter Glide: ", "Fallo al carga de Imagenes.");
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            Log.v("Adapter Glide: ", "Exito al carga de Imagenes.");
                            return false;
                        }
                    }).into(imgLogo1);
        }
    }

    public void generatePDF() {

    }
}
