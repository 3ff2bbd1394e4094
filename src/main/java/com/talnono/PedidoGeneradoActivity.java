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

public class PedidoGeneradoActivity extends AppCompatActivity implements View.OnClickListener{

    private static final String TAG = PedidoGeneradoActivity.class.getSimpleName();
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Static, so it is shared by every instance. Each onCreate replaces it with an observer bound
     * to the newest activity and adds it to that activity's lifecycle.
     */
    private static PdfGenerator.XmlToPDFLifecycleObserver xmlToPDFLifecycleObserver;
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
    TextView campoTotalTasa;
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
    LinearLayout linearLayoutTasa;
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
    String CodPedido;
    String HoraStatus;
    String FechaStatus;
    String CodCambioStatus;
    String fechaActual;
    Boolean Envio=true;
    Integer StatusP=1;
    ArrayList<AddProducto> addProductos;
    ArrayList<AddProducto> RegProductos;
    AddProductosAdapter adapter;
    RecyclerView recyclerViewProductos;
    DatabaseHelper conn;
    ContentResolver resolver;
    int NumItems =0;
    ArrayList<NumArticulosxCod> numProductxCod;
    ArrayList<Empresas> tipodivisionlist;
    Boolean cfgGPS = false;
    Boolean cfgMostrarIVA = false;
    Boolean cfgTasa = true;
    Boolean cfgManejoPDolares = false;
    Boolean cfgMostrarDescuento = false;
    Boolean cfgMostrarConteoUnidadArt = false;
    Boolean cfgManejaAlmacenClient = true;
    Boolean cfgMostrarTotalPesoPedido = false;
    Boolean cfgHabilitarOpcionCompartir = true;
    Boolean cfgOcultarPrecioProduct = false;
    Boolean cfgMostrarNotaAdicPDFPedidos = false;
    Boolean cfgRegistrarVisitaPedido = true;
    static final int LAUNCH_TERCERA_ACTIVITY = 3;
    String descuentoproduct="";
    double total;
    double totalfull;
    private double SumaIVAProductos = 0;
    private double Subtotal_con_IVA = 0;
    String Observacion="";
    String fecha_actualizacion_tasa ="";
    String hora_actualizacion_tasa = "";
    String NumOrden="";
    double  valor_tasa = 0 ;
    String IDLoginuser ="";
    String ID_Client = "";
    String IDLogin_user = "";
    String ID_TPago = "";
    String CodRecibo= "";
    String cod_idreggenerado = "";
    String CodRFoto = "";
    String timeStamp = "";
    String IDProfit_login_user = "";
    String cfgTextNotaAdicPDFPedidos = "";
    boolean cfgMostrarUnidadReal = false;
    /**
     * Only a starting value; onCreate overwrites it from preferences.
     */
    String cod_lista_precio = ObtenerDatos.cod_lista_precio_default;
    boolean division_tipo_articulo = false;
    boolean modo_presupuesto = false;
    boolean cliente_nuevo_registrado = false;
    boolean mostrarEmpresa=false;
    String rif_cliente = "";
    String codDivision = "";
    String descDivision = "";
    String CodPresupuesto = "";
    String simbMoneda= "";
    boolean division_pedido = false;
    ArrayList<PedidosGenerados> listaCodPedidoGenerados;
    boolean processGenerarDivPedidoSinPausa = true;
    boolean transaccionUnica = true;
    ArrayList<String> listaItemsSelect;
    int num_items_pedido=0;
    int num_items_pedido_def=10000;
    int num_pedidos_a_generar=0;
    int num_items_observ=0;
    int consecutivo=0;
    int posListPedidoGenerado=0;
    double Descuento = 1.0;
    double tprecio = 0.0;
    double preciod=0.0;
    double totalPedido=0.0;
    double TotalPesoPedido=0.0;
    String cod_moneda_fact = "";
    String cod_almacen_ped = "";
    String latitud;
    String longitud;
    ArrayList<ContentProviderOperation> ops=null;
    int cfgNumImgUpload = 10;
    int numMaxUploadImgDefault = 10;
    int num_imgcargadas = 0;
    String ObservacionesRegCFoto = "Evidencia fotografica de Pedido";
    private Timer mTimer = new Timer();
    private TimerTask mTimerTask;
    /**
     * Time in seconds before the screen closes itself. It applies while the timer is running.
     */
    private final int TIEMPO_CERRARPANTALLA_SEG = 60; //En segundos
    private int temporizIniciado = 0;
    private boolean abrirPantallaSecundaria = false;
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

        PedidoGeneradoActivity.checkpermissions(this);

        // Each time this screen is created, the suspend-sync generation mode is stored as off.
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
        // Replaces the default price list set at the field with the temporary one chosen earlier.
        cod_lista_precio = ObtenerDatos.getValueCodTListaPrecioTMPPreference(this);
        //Obtiene bandera indicadora del modo presupuesto
        modo_presupuesto = ObtenerDatos.getValuePresupuestoSelectPreference(this);
        listaCodPedidoGenerados = new ArrayList<>();

        // The cfg flags tested below start with their field defaults. Loading the configuration
        // here is what can change them, so the visibility checks must come after these calls.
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
        // The observation comes from the stored preference, so text typed on the earlier screen
        // shows up here.
        cargarObservaciones(Observacion);
        //Carga tipo de pago del cliente
        cargartipopago();
        //Carga Num Orden
        cargarNumOrden();

        //VALIDADCION PARA EL CAMPO ALMACEN
        if (!cfgManejaAlmacenClient){
            linearLayoutAlmacen.setVisibility(View.GONE);
        }
        //Validacion si el pedido pertenece a una DIVISION o no, para generarlo
        if (division_pedido== true){
            // In division mode a budget only swaps the labels. Unlike the non-division branch, the
            // "Facturar en" row stays visible here.
            if (modo_presupuesto == true)
            {
                setTitle("Pedidos Nuevos Clientes Generado");
                textViewlblTitulo.setText("Pedidos Nuevos Clientes Generado");
                textViewlblCodRegistro.setText("Código de presupuesto:");
                textViewlblFechaRegistro.setText("Fecha del presupuesto:");

            }
            // The operation list is only allocated on the division path. On every other path ops
            // keeps its null field value, so code using it must be on this path.
            ops = new ArrayList<ContentProviderOperation>();
            cargarEmpresas();
        } else {
            // Exactly one code is loaded on this path: a pedido code or a presupuesto code, never
            // both.
            if (modo_presupuesto == false) {
                //genera el código del pedido para realizar luego las consultas
                cargarcodpedido();
            } else {
                setTitle("Pedidos Nuevos Clientes Generado");
                textViewlblTitulo.setText("Pedidos Nuevos Clientes Generado");
                textViewlblCodRegistro.setText("Código de presupuesto:");
                textViewlblFechaRegistro.setText("Fecha del presupuesto:");
                cargarcodpresupuesto();
                linearLayoutFacturaren.setVisibility(View.GONE);
            }
            // The company row is hidden only on the non-division path. On the division path its
            // visibility is left to the layout.
            if (!mostrarEmpresa){
                linearLayoutEmpresa.setVisibility(View.GONE);
            }
            //Ocultar el Linear Layout de Lista de pedidos generados para que se vean todos los datos del Pedido (Fecha, Nombre Cliente, cod_pedido, etc)
            linearLayoutListaPedidosGenerados.setVisibility(View.GONE);
        }


        //INIT EL ACTIONBAR
        iniActionBar();
        // The adapter is attached after every loader has run.
        recyclerViewProductos.setAdapter(adapter);
        //SETEA EL CAMPO TOTAL PESO PEDIDO SI ESTA HABILITADA LA OPCIÓN EN LA CFG
        if (cfgMostrarTotalPesoPedido == true){
            linearLayoutTotalPesoPedido.setVisibility(View.VISIBLE);
            // The weight is formatted once, at creation. Changes to TotalPesoPedido after this do
            // not refresh the text.
            textViewTotPesoPedido.setText(String.format("%s Kg",Formatos.FormatoPesoVE(TotalPesoPedido)));
        } else{
            linearLayoutTotalPesoPedido.setVisibility(View.GONE);
        }
        // Forces the options menu to be rebuilt now that the mode and configuration are known.
        invalidateOptionsMenu();
        // Back is routed to the same Menu() as the home arrow and the "inicio" item, so this
        // screen never just finishes back to the previous one.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Menu();
            }
        });
        //Muestra encabezado y pie de página para la opción de compartir
        if (cfgHabilitarOpcionCompartir==true){
            linearLayoutContenedorEncabezado.setVisibility(View.VISIBLE);
            linearLayoutContenedorPiePagina.setVisibility(View.VISIBLE);
            textViewDescEmpresa.setText(getResources().getText(R.string.nomb_sucursal));
        }

        // Created and registered during onCreate, before the activity starts. The share actions
        // rely on this observer.
        xmlToPDFLifecycleObserver = new PdfGenerator.XmlToPDFLifecycleObserver(this);
        getLifecycle().addObserver(xmlToPDFLifecycleObserver);
        cargarImgLogotipoEmpresa();
    }

    @Override
    public void onStart() {
        // Any exception from a lifecycle callback sends the user to the main menu instead of
        // ending the app. The same pattern repeats in onPause, onRestart, onStop and onDestroy.
        try {
            super.onStart();
        } catch (Exception e) {
            iramenu();
        }
    }

    @Override
    public void onPause() {
        try {
            super.onPause();
            // Reset to false and persisted in onPause, onStop and onDestroy, so the stored flag
            // reads false whenever this screen is not in the foreground. If super throws first,
            // the catch skips this reset.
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
            // Runs when the user returns from another screen, such as the share chooser, so the
            // generation mode is checked again before this screen carries on.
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
            // A color resource is passed as the drawable, which gives a plain color background.
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.color.colorPrimary));
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_pedgen, menu);
        // Returns the super result so the inflated menu is displayed.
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
                // Stops the close timer before capturing, so the share screen can stay open
                // without this screen closing under it. The PDF option does the same.
                abrirPantallaSecundaria = true;
                detenerTemporizadorCierrePantalla(false);
                configureScreenShotImage(ObtenerDatos.tipoSharedImg);
                return true;
            case R.id.shared_pdf:
                abrirPantallaSecundaria = true;
                detenerTemporizadorCierrePantalla(false);
                configureScreenShotImage(ObtenerDatos.tipoSharedPDF);
                return true;
            case android.R.id.home:
                Menu();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
