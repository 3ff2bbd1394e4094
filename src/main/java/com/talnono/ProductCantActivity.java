/*
 * Shows one product received through the launching Intent, lets the user choose a sales unit,
 * enter a quantity and an observation, and stores the choice as a new row in the product_select
 * table. onCreate runs a fixed sequence: discount, configuration flags from the parametro table,
 * currency symbol and quantity-field limits, then the product extras. Only when the extras load
 * does it read the units and fill the spinner. The spinner sets num_unidad, which divides the
 * displayed prices and multiplies the displayed stock. The add button runs validaCantidad,
 * agregarproducto, procesarCantProducto and registrarProducto in turn; cancel and back leave for
 * other screens.
 */
package com.talnono;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeWarningDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.talnono.adaptadores.ListaRegHistoricosVentasProductAdapter;
import com.talnono.entidades.HistoricoVentaArticulo;
import com.talnono.entidades.Producto;
import com.talnono.entidades.UnidadVenta;
import com.talnono.provider.DatabaseHelper;
import com.talnono.utilidades.Formatos;
import com.talnono.utilidades.GuardaError;
import com.talnono.utilidades.ObtenerDatos;
import com.mikhaellopez.circularimageview.CircularImageView;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Activity that handles clicks for the add, cancel, image and history views, and watches the
 * quantity field so it can warn when the typed text reaches the digit limit.
 */
public class ProductCantActivity extends AppCompatActivity implements View.OnClickListener, TextWatcher{

    //campos Vistas Activity
    EditText campoCantidad;
    TextView campoCod, campoNombre, campoPrecio, btn_agregarP, btn_cancelarP, campoPrecioConIva, campoUnidadProducto;
    Spinner SpinnerUnidades;
    LinearLayout linearLayoutImgProduct, linearLayoutUnidades, linearLayoutUnidadProducto, linearLayoutPrecioConIVA, linearLayoutHistoryVent, linearLayoutStockProducto;
    private ImageView imgProduct, imgHistoryVent;
    EditText campoObservacion;
    TextView txt_cant_minima, txt_cant_unidad_secundaria, txt_stock_product;

    //variables
    private Integer cantDigitosProduct; //Cantidad maxima de Digitos del Producto a insertar (CantMaxDigitosProducto)
    /**
     * UnidadInicial is the description of the product's preset unit and the first spinner entry;
     * cod_unidad is the unit code written to the inserted row. LineaP and SublineaP are inserted
     * as the empty strings they start with.
     */
    private String LineaP="", SublineaP="", UnidadInicial="", UnidadSelect="", cod_unidad = "0", CodUnidadInicial="", codProducto="", url_img_principal = "";
    /**
     * Descuento keeps 1 until cargardescuento copies the stored value; CantProduct is filled only
     * on the decimal path of procesarCantProducto.
     */
    private double CantProduct, Descuento=1;
    /**
     * Boxed values copied from the Producto; unboxing a null one inside arithmetic throws
     * NullPointerException. precio_unidad and preciofull_unidad are per-unit prices from
     * calcularprecio.
     */
    private Double SubTotal, TotalFull, PrecioP, PrecioFullP, PrecioPconIVA, precio_unidad, preciofull_unidad;
    /**
     * Factor of the selected unit, taken from articulos_unidad.num_unidad; position 0 of the
     * spinner resets it to 1.
     */
    private int num_unidad=1;

    /**
     * Flags set by cargarparametros; a parameter row that is absent leaves the default written
     * here.
     */
    private boolean unidades=false, DecimalesCant=false, imgProductos=false;
    private boolean cfgMostrarNumStockArticulos = false, cfg_permitir_cant_excede_stock = false, cfgMostrarUnidadReal = false,
            cfgMostrarProductoSinExistencia = false, cfgUnidadVentaUnica = false, cfgActivoLPrecio = false, cfgManejoPDolares = false, cfg_mostrar_msg_cant_excede_stock = true,
            cfg_permitir_solicitar_producto_precio0 = false;
    private boolean cfgMostrarIVA = true, cfgCantidadMinimaVenta = false, cfgCantidadMultiplo = false, cfgMostrarHistoricoVentaArt = false, cfgNumUnidadesSecundaria= false;
    Producto prod2 = null;
    ArrayList<Producto> addProducto;
    ArrayList<String> listaUnidadV;
    ArrayList<HistoricoVentaArticulo> listaHistoryVentProduct;
    ArrayList<UnidadVenta> unidadventalist;

    /**
     * stock_a times num_unidad gives the stock shown and checked for the selected unit. stock_p is
     * passed to validarParametrosCantidad and shown beside the minimum/multiple label;
     * stock_unidad_p feeds the secondary-unit label.
     */
    private double stock_a=1, stock_consultar=0, stock_p=0, stock_unidad_p=0;

    /**
     * CodigoP and observaciones are read from the views only when a quantity is processed, so they
     * reflect the screen at that moment.
     */
    String simbMoneda="",NombreP,observaciones="", CodigoP;
    String cod_unidad_producto="", cod_empresa = "";

    // codigo de solicitud para abrir la pantalla de imagenes del producto y esperar resultado
    private static final int LAUNCH_SECOND_ACTIVITY = 0;

    //DATABASE
    DatabaseHelper conn;
    ContentResolver resolver;
    private static final String TAG = "ProductCantActivity";

    RecyclerView recyclerView;
    ListaRegHistoricosVentasProductAdapter adapter;
    private RequestOptions option;

    /**
     * scrollPosition, parametro_filtro and textBusqueda arrive in the extras; accionSalir sends
     * the filter and search text back to the product query screen.
     */
    int scrollPosition = 0;
    int parametro_filtro = 0;
    String textBusqueda = "";
    /**
     * Index of the preset unit in listaUnidadV, passed to the spinner's setSelection.
     */
    int positionCodUnidInicial = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_cant);

        //DATABASE
        conn = DatabaseHelper.getInstance(this, "fuerzam.db", null, 27);
        resolver = this.getContentResolver();
        addProducto = new ArrayList<>();

        //Initializing Views for Load Dates
        SpinnerUnidades = (Spinner) findViewById(R.id.spinner_unidades);
        linearLayoutUnidades = (LinearLayout) findViewById(R.id.linearLayoutUnidades);
        // Both unit areas start hidden; onCreate makes the spinner area visible only after a
        // product loads, and the validaUnidad methods may hide it again.
        linearLayoutUnidades.setVisibility(View.GONE);
        linearLayoutUnidadProducto = (LinearLayout) findViewById(R.id.linearLayoutUnidadProducto);
        linearLayoutUnidadProducto.setVisibility(View.GONE);

        campoUnidadProducto = (TextView) findViewById(R.id.textView_txt_unidad_producto);
        campoCod = (TextView) findViewById(R.id.txt_cod_product);
        campoNombre = (TextView) findViewById(R.id.txt_lbl_nombre_product);
        campoPrecio = (TextView) findViewById(R.id.txt_precio_product);
        campoPrecioConIva = (TextView) findViewById(R.id.txt_precioconiva_product);
        campoCantidad = (EditText) findViewById(R.id.editText_cant_product);
        campoObservacion = (EditText) findViewById(R.id.editText_observaciones);

        btn_agregarP = (TextView) findViewById(R.id.btn_agregar);
        btn_agregarP.setOnClickListener(this);
        btn_cancelarP = (TextView) findViewById(R.id.btn_cancel);
        btn_cancelarP.setOnClickListener(this);
        // The watcher reads cantDigitosProduct, which confCampoCantidades fills later in onCreate,
        // before the user can type.
        campoCantidad.addTextChangedListener(this);

        linearLayoutImgProduct = (LinearLayout) findViewById(R.id.linearLayoutImgProduct);
        // Hidden by default; cargarparametros shows it when the image parameter is active, which
        // is why views are bound before the parameters load.
        linearLayoutImgProduct.setVisibility(View.GONE);
        imgProduct = (ImageView) findViewById(R.id.imgbutton_img_product);
        imgProduct.setOnClickListener(this);
        txt_cant_minima = (TextView) findViewById(R.id.txt_cant_minima);
        txt_cant_unidad_secundaria = (TextView) findViewById(R.id.txt_cant_unidad_secund);

        //Historico de Venta
        linearLayoutHistoryVent = (LinearLayout) findViewById(R.id.linearLayoutHistoryVent);
        imgHistoryVent = (ImageView) findViewById(R.id.imgbutton_history_vent);
        imgHistoryVent.setOnClickListener(this);

        //stock de Producto
        linearLayoutStockProducto = (LinearLayout) findViewById(R.id.linearLayoutStockProducto);
        txt_stock_product = (TextView) findViewById(R.id.txt_stock_product);

        // Starts empty so mostrarHistoricoVenta finds an empty list when the history parameter is
        // off.
        listaHistoryVentProduct = new ArrayList<>();

        cargardescuento();

        // Must run after the views are bound, since it toggles the image area, and before
        // comprobarSimbMoneda, confCampoCantidades and cargarproductS, which read the flags it
        // sets.
        cargarparametros();

        comprobarSimbMoneda();

        confCampoCantidades();

        //obtener valores enviados desde el Activity Anterios
        if (cargarproductS()) {

            // The preset description must be known before cargarUnidades, whose finally block
            // builds the spinner list starting with UnidadInicial.
            cargarUnidadPreestablecida();
            cargarUnidades();
            cargarSpinner();
            determinarPosicionSelectUnidadInicial();

            // se muestra el spinner de unidades; validaUnidadVentaUnica lo oculta si se maneja una unica unidad de venta
            linearLayoutUnidades.setVisibility(View.VISIBLE);
            // Position 0 makes the listener set cod_unidad to CodUnidadInicial and num_unidad to
            // 1, then fill the price and stock texts.
            SpinnerUnidades.setSelection(positionCodUnidInicial);

            // Both visibility checks run after the spinner area is made visible, so a hide from
            // either one wins.
            validaUnidadVentaUnica();

            validaUnidadProductoReal();

            cargarDatosReferencialesCantidad();
        }

        // cargarproductS has already copied any saved observation into campoObservacion;
        // abrirActivityImg saves it again before opening the image screen.
        ObtenerDatos.saveValueObservacionArticuloPreference(this, ""); // reiniciamo, ya que una vez cargada la pantalla la variable cumple su función.

        if (cfgMostrarHistoricoVentaArt) {
            // Uses codProducto and NombreP set by cargarproductS; when the product failed to load
            // these are still the empty code and null name.
            cargarRegistrosHistoricoVentasProductos(codProducto, NombreP);
            linearLayoutHistoryVent.setVisibility(View.VISIBLE);
        }else {
            linearLayoutHistoryVent.setVisibility(View.GONE);
        }

        if (cfgMostrarNumStockArticulos){
            linearLayoutStockProducto.setVisibility(View.VISIBLE);
        }else {
            linearLayoutStockProducto.setVisibility(View.GONE);
        }

        // gesto del boton atras del celular
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                accionSalir();
            }
        });

    }

    // funcion para cargo el valor del descuento almacenado en sharepreference.
    private void cargardescuento(){
        double valor_descuento = ObtenerDatos.obtenerValorDescuentoAlmacenado(this);

        // This test is true for every stored value except NaN, so any number, including 0 or a
        // negative, replaces the default of 1.
        if( (valor_descuento > 0) || ( valor_descuento <= 0) ){
            Descuento= valor_descuento ;
        }
    }

    // funcion para cargar Parametros de Configuración
    public void cargarparametros(){
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor=null;
        try{
            // Each string is compared with idRemota in the query below; the loop then matches
            // column 3 of each returned row against the same ids.
            String[] parametros= {"15", "16", "20", "47", "26", "30", "31", "29", "25", "36", "49", "54", "56", "57", "60", "62", "18"};

            cursor=db.rawQuery("SELECT des_parametro,activosino,valor,idRemota FROM parametro WHERE idRemota = '"+parametros[0]+"' " +
                    " OR idRemota = '"+parametros[1]+"' " +
                    " OR idRemota = '"+parametros[2]+"' " +
                    " OR idRemota = '"+parametros[3]+"' " +
                    " OR idRemota = '"+parametros[4]+"' " +
                    " OR idRemota = '"+parametros[5]+"' " +
                    " OR idRemota = '"+parametros[6]+"' " +
                    " OR idRemota = '"+parametros[7]+"' " +
                    " OR idRemota = '"+parametros[8]+"' " +
                    " OR idRemota = '"+parametros[9]+"' " +
                    " OR idRemota = '"+parametros[10]+"' "+
                    " OR idRemota = '"+parametros[11]+"' "+
                    " OR idRemota = '"+parametros[12]+"' "+
                    " OR idRemota = '"+parametros[13]+"' "+
                    " OR idRemota = '"+parametros[14]+"' "+
                    " OR idRemota = '"+parametros[15]+"' "+
                    " OR idRemota = '"+parametros[16]+"' ", null);

            // Column 1 (activosino) equal to 1 turns a flag on; column 2 (valor) is read only for
            // parameter 15.
            while (cursor.moveToNext()) {

                if(cursor.getInt(3) == 15){
                    // A value of 0 or less stores 0 here; confCampoCantidades later turns that
                    // into the 8-character fallback.
                    if( cursor.getInt(2) > 0){
                        cantDigitosProduct= cursor.getInt(2);
                    }
                    else {
                        cantDigitosProduct = 0;
                    }
                }

                if(cursor.getInt(3) == 16){
                    if( cursor.getInt(1) == 1){
                        DecimalesCant = true;
                    }
                    else{
                        DecimalesCant = false;
                    }
                }

                if(cursor.getInt(3) == 20){
                    if( cursor.getInt(1) == 1){
                        imgProductos = true;
                        // The image parameter also toggles the image button's area directly, which
                        // needs the view bound beforehand.
                        linearLayoutImgProduct.setVisibility(View.VISIBLE);
                    }
                    else{
                        imgProductos = false;
                        linearLayoutImgProduct.setVisibility(View.GONE);
                    }
                }

                if(cursor.getInt(3) == 47){
                    if( cursor.getInt(1) == 1){
                        cfgMostrarNumStockArticulos = true;
                    }
                    else{
                        cfgMostrarNumStockArticulos = false;
                    }
                }

                if(cursor.getInt(3) == 26){
                    if( cursor.getInt(1) == 1){
                        cfg_permitir_cant_excede_stock = true;
                    }
                    else{
                        cfg_permitir_cant_excede_stock = false;
                    }
                }

                if(cursor.getInt(3) == 30){
                    if( cursor.getInt(1) == 1){
                        cfgMostrarUnidadReal = true;
                    }
                    else{
                        cfgMostrarUnidadReal = false;
                    }
                }

                if(cursor.getInt(3) == 31){
                    if( cursor.getInt(1) == 1){
                        cfgActivoLPrecio = true;
                    }
                    else{
                        cfgActivoLPrecio = false;
                    }
                }

                if(cursor.getInt(3) == 29){
                    if( cursor.getInt(1) == 1){
                        cfgMostrarProductoSinExistencia = true;
                    }
                    else{
                        cfgMostrarProductoSinExistencia = false;
                    }
                }

                if(cursor.getInt(3) == 25){
                    if( cursor.getInt(1) == 1){
                        cfgUnidadVentaUnica = true;
                    }
                    else{
                        cfgUnidadVentaUnica = false;
                    }
                }

                if(cursor.getInt(3) == 36){
                    if( cursor.getInt(1) == 1){
                        cfgManejoPDolares = true;
                    }
                    else{
                        cfgManejoPDolares = false;
                    }
                }

                if(cursor.getInt(3) == 49){
                    if( cursor.getInt(1) == 1){
                        cfg_mostrar_msg_cant_excede_stock = true;
                    }
                    else{
                        cfg_mostrar_msg_cant_excede_stock = false;
                    }
                }

                if(cursor.getInt(3) == 54){
                    if( cursor.getInt(1) == 1){
                        cfg_permitir_solicitar_producto_precio0 = true;
                    }
                    else{
                        cfg_permitir_solicitar_producto_precio0 = false;
                    }
                }

                //Configuraciones para el Mostrar el IVA en los diferente pantallas
                if(cursor.getInt(3) == 18){
                    if( cursor.getInt(1) == 1){
                        cfgMostrarIVA = true;
                    }
                    else{
                        cfgMostrarIVA = false;
                    }
                }

                if(cursor.getInt(3) == 56){
                    if( cursor.getInt(1) == 1){
                        cfgCantidadMinimaVenta = true;
                    }
                    else{
                        cfgCantidadMinimaVenta = false;
                    }
                }

                if(cursor.getInt(3) == 57){
                    if( cursor.getInt(1) == 1){
                        cfgCantidadMultiplo = true;
                    }
                    else{
                        cfgCantidadMultiplo = false;
                    }
                }

                if(cursor.getInt(3) == 60){
                    if( cursor.getInt(1) == 1){
                        cfgMostrarHistoricoVentaArt = true;
                    }
                    else{
                        cfgMostrarHistoricoVentaArt = false;
                    }
                }

                if(cursor.getInt(3) == 62){
                    if( cursor.getInt(1) == 1){
                        cfgNumUnidadesSecundaria = true;
                    }
                    else{
                        cfgNumUnidadesSecundaria = false;
                    }
                }

            }

        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            Log.e(TAG,e.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar cargar Parametros desde HD. " + e.toString(), e);
        } catch (Exception e) {
            Log.e(TAG,e.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar cargar Parametros desde HD. " + e.toString(), e);
        } finally {
            if(cursor!=null)
                cursor.close();
        }
    }

    // funcion para cofigurar los campos de cantidad de DigitosProduct y DecimalesCant
    private void confCampoCantidades(){

        try {
            // A missing digit limit, or one of 0 or less, from the parameters falls back to 8 characters.
            if(cantDigitosProduct != null && cantDigitosProduct > 0) {
                setEditTextMaxLength(campoCantidad, cantDigitosProduct);
            }else{
                cantDigitosProduct = 8;
                setEditTextMaxLength(campoCantidad, cantDigitosProduct);
            }

            /* ***no es impotrante bloquear campo, porque aun asi el usuartio puede poner en el campo de texto decimal, sin embargo aun no se pueda ingrese un numero decimal
             * Solo el teclado mostrará solo valores numericos y SIN punto decimal    *** */
            if (DecimalesCant) {
                // The decimal flag lets the numeric keyboard offer a decimal point;
                // procesarCantProducto parses a dotted value as a double only when this flag is
                // on.
                campoCantidad.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

            } else {
                campoCantidad.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        }catch (NullPointerException e) {
            Log.e(TAG,"Error al intentar configurar CampoCantidades. (" + TAG + "). " + e.toString());
            GuardaError.SaveErrores(this, "Error al intentar configurar CampoCantidades. (" + TAG + "). " + e.toString(), e);
        }catch (Exception e) {
            Log.e(TAG,"Error al intentar configurar CampoCantidades. (" + TAG + "). " + e.toString());
            GuardaError.SaveErrores(this, "Error al intentar configurar CampoCantidades. (" + TAG + "). " + e.toString(), e);
        }
    }

    /**
     * Replaces any filters on the field with a single LengthFilter; with length 8, pasting
     * "123456789" keeps only "12345678".
     */
    public void  setEditTextMaxLength(EditText editText, int length) {
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(length);
        editText.setFilters(filterArray);
    }

    // funcion para cargar y obtener datos del producto enviado desde el otro Activity
    private boolean cargarproductS() {
        try {
            //obtenemos las variables enviadas desde el Activity Anterios
            Bundle datos = this.getIntent ().getExtras ();
            if (datos != null) {
                scrollPosition = datos.getInt("positionRecycler", 0);
                textBusqueda = datos.getString("textBusqueda", "");
                parametro_filtro = datos.getInt("parametro_filtro", 0);
                Producto producto = (Producto) datos.getSerializable("product");
                prod2 = producto;
                codProducto = prod2.getCodProducto().toString();
                campoCod.setText(codProducto);
                NombreP = prod2.getNombreProducto().toString();
                String txt_label_nombre = getResources().getText(R.string.txt_lbl_nombre_product).toString();
                int colorLetra = getResources().getColor(R.color.black);
                campoNombre.setText(Formatos.mytextEtiquetayTexto(this, txt_label_nombre, NombreP, colorLetra));
                // Prices, stock and the preset unit code come from the serialized Producto;
                // calcularprecio and agregarproducto use these copies.
                PrecioP = prod2.getPrecioProducto();
                PrecioFullP = prod2.getPrecioFullProducto();
                CodUnidadInicial = prod2.getCod_unidad_venta();
                stock_a = prod2.getStock_a();
                cod_unidad_producto = prod2.getCodUnidadProducto();

                // The observation is kept in preferences while the image screen is open, so
                // returning here restores what the user had typed.
                String observacion = ObtenerDatos.getValueObservacionArticuloPreference(this);
                if (!observacion.equals("") || observacion.length() > 0){
                    campoObservacion.setText(observacion);
                }

                cod_empresa = prod2.getCodEmpresa();
                PrecioPconIVA = prod2.getPrecioProductoIVA();
                stock_p = prod2.getStock_p();
                url_img_principal = prod2.getUrl_img();

                // comprobamos si la img_url del producto está vacio y además el parametro de img de producto se encuentra activo, buscamos si tiene al img predeterminado el producto
                if (imgProductos && Objects.isNull(url_img_principal)){
                    //comprobamos si tiene img_url predeterminado
                    String []datosImgUrlPred = DatabaseHelper.consultarUrlImgPredProducto(this, codProducto);
                    String urlImgAddP = datosImgUrlPred[0];
                    String fechaModificacionImg = datosImgUrlPred[1];

                    // Si existe al img_url predeterminado se actualiza el objeto Producto
                    if (Objects.nonNull(urlImgAddP) && !urlImgAddP.isEmpty()){
                        prod2.setUrl_img(urlImgAddP);
                        prod2.setFecha_img(fechaModificacionImg);
                        url_img_principal = prod2.getUrl_img();
                    }
                }

                stock_unidad_p = prod2.getStock_unidad();

                return true;
            }
            else {
                return false;
            }
        }catch (NullPointerException e) {
            e.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar cargar datos Iniciales enviados (" + TAG + "). " + e.toString(), e);
            return false;
        }catch (Exception e) {
            e.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar cargar datos Iniciales enviados (" + TAG + "). " + e.toString(), e);
            return false;
        }
    }

    @Override
    public void onClick(View v) {

        // Dispatches on view id to one of the four click actions; the last case ends the switch
        // without a break.
        switch (v.getId()){
            case R.id.btn_agregar:
                validaCantidad();
                break;

            case R.id.btn_cancel:
                cerrarPantalla();
                break;

            case R.id.imgbutton_img_product:
                abrirActivityImg();
                break;

            case R.id.imgbutton_history_vent:
                mostrarHistoricoVenta();
        }

    }

    // funcion para validar que la cantidad esta entre el rango permitido
    public void validaCantidad(){

        try {
            if (campoCantidad.getText().toString().isEmpty()) {
                // Setting the text also fires afterTextChanged, and the field then holds "1" for
                // the rest of the add flow.
                campoCantidad.setText(String.valueOf(1));
            }

            double valor_cantidad = 0;
            // A text such as "." makes Double.valueOf throw NumberFormatException, which ends in
            // the generic catch with nothing added.
            valor_cantidad = Double.valueOf(campoCantidad.getText().toString());
            boolean validado = ObtenerDatos.validarParametrosCantidad(this, cfgCantidadMinimaVenta, cfgCantidadMultiplo, cfg_permitir_solicitar_producto_precio0, valor_cantidad, stock_p, PrecioP);
            if (validado) {
                agregarproducto();
            }
        }catch (NullPointerException e) {
            Log.e(TAG,e.getMessage());
            e.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar validar cantidad introducida (" + TAG + "). " + e.toString(), e);
        }catch (ArithmeticException e) {
            Log.e(TAG,e.getMessage());
            e.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar validar cantidad introducida (" + TAG + "). " + e.toString(), e);
        }catch (Exception e) {
            Log.e(TAG,e.getMessage());
            e.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar validar cantidad introducida (" + TAG + "). " + e.toString(), e);
        }

    }

    //funcion que valida la cantidad ingresada por el usuario con el numero de la Unidad seleccionada por el usuario multiplicado por el STOCK del articulo.
    public void agregarproducto(){

        // Example: stock_a 10 and a unit with num_unidad 12 give 120, so a quantity of 150 counts
        // as exceeding stock.
        stock_consultar = (num_unidad * stock_a);
        double cantidad = 0;

        if(campoCantidad.getText().toString().isEmpty()){
            campoCantidad.setText("1");
            cantidad = 1;

        }else{
            cantidad= Double.valueOf(campoCantidad.getText().toString());
        }

        if(campoCantidad.getText().toString().isEmpty()){
            campoCantidad.setText("1");

        }else {
            // En caso de cantidad mayor al stock
            if (cantidad > stock_consultar) {
                // En caso de Permitirse cantidad mayor al stock
                if (cfg_permitir_cant_excede_stock) {
                    // Permitimos cantidad mayor al stock, pero se muestra mensaje de advertencia antes
                    if (cfg_mostrar_msg_cant_excede_stock) {
                        // The dialog only calls procesarCantProducto when the user confirms;
                        // closing it adds nothing.
                        showMsgWarningCantExcedeStock(0);
                    }
                    else {
                        procesarCantProducto(0);
                    }
                }
                //No Permitimos cantidad mayor al stock.
                else {
                    // The limit shown is the unit-adjusted stock, formatted by
                    // FormatoSimpleMonedaVE.
                    Toasty.error(this, "Introduzca una cantidad válida. Excede la cantidad disponible "+ Formatos.FormatoSimpleMonedaVE(stock_consultar), Toast.LENGTH_SHORT).show();
                }
            } else {
                procesarCantProducto(0);
            }
        }
    }

    /**
     * Used after a cancel and after every insert attempt; opens the product list screen and closes
     * this one.
     */
    public void cerrarPantalla(){

        Intent intent = new Intent(this, ProductActivity.class);
        startActivity(intent);

        this.finish();

    }

    /**
     * Fills the spinner from listaUnidadV and maps each selection to a unit code, description and
     * factor.
     */
    private void cargarSpinner(){

        ArrayAdapter<String> adaptador = new ArrayAdapter<>(this, R.layout.spinner_item, listaUnidadV);

        //Se asigna el adaptador al spinner
        SpinnerUnidades.setAdapter(adaptador);

        //escuchar el evento onItemSelected
        SpinnerUnidades.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        // Entry 0 is the preset unit, so entry p maps to unidadventalist.get(p -
                        // 1); with entries [preset, A, B], choosing B reads index 1.
                        if(position!=0){

                            cod_unidad= unidadventalist.get(position-1).getCodUnidadVenta();
                            UnidadSelect= unidadventalist.get(position-1).getDescripcion();
                            num_unidad= unidadventalist.get(position-1).getNumUnidad();
                            // Price and stock are recalculated for any listed unit with a factor
                            // of 1 or more, so the texts never keep the previous selection's values.
                            if (num_unidad >= 1){
                                calcularprecio();
                                calcularStockAProducto();
                            }

                            Toast.makeText(getApplicationContext(), "Seleccionado: " + unidadventalist.get(position-1).getDescripcion(), Toast.LENGTH_SHORT).show();

                        }

                        if(position==0){
                            // Choosing the preset entry restores its code and description and a
                            // factor of 1, then redraws price and stock.
                            cod_unidad= CodUnidadInicial;
                            UnidadSelect= UnidadInicial;
                            num_unidad=1;
                            calcularprecio();
                            calcularStockAProducto();
                        }


                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }

                });


    }
    // Funcion usada para la busqueda de registro de la unidad inicial del producto en la lista
    private void determinarPosicionSelectUnidadInicial(){

        try{
            // obtenerListaUnidadVenta puts UnidadInicial at index 0, so indexOf returns 0 for it.
            positionCodUnidInicial = listaUnidadV.indexOf(UnidadInicial);
        }catch (Exception e){
            e.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar determinar la posicion de la unidad de venta inicial del producto. "+e.getMessage(), e);
        }
    }

    //Funcion que calcula el precio de acuerdo al número de unidad seleccionada
    private void calcularprecio(){

        try {
            // An unset PrecioP throws NullPointerException on unboxing, which the generic catch
            // logs and saves.
            precio_unidad = (PrecioP / num_unidad);
            String precio = Formatos.FormatoMonedaVE(precio_unidad) + simbMoneda;
            campoPrecio.setText(precio);
            preciofull_unidad = PrecioFullP / num_unidad;
            // The price with IVA is only displayed; it is not kept for the insert.
            double precio_unidad_iva = (PrecioPconIVA / num_unidad);
            String precio_iva = Formatos.FormatoMonedaVE(precio_unidad_iva) + simbMoneda;
            campoPrecioConIva.setText(precio_iva);

        } catch (ArithmeticException e) {
            Log.e(TAG, "Error al calcular por Unidades de Venta");
            GuardaError.SaveErrores(this, "Error al calcular por Unidades de Venta. " + e.toString(), e);
        } catch (Exception e) {
            Log.e(TAG, "Error al calcular por Unidades de Venta");
            GuardaError.SaveErrores(this, "Error al calcular por Unidades de Venta. " + e.toString(), e);
        }

    }

    //funcion que carga las unidades del producto
    private void cargarUnidades() {

        SQLiteDatabase db = conn.getReadableDatabase();
        UnidadVenta unidad = null;
        Cursor cursor=null;
        try{
            // A new list each call, so a failed query leaves it empty rather than null.
            unidadventalist = new ArrayList<>();
            String[] parametros= {campoCod.getText().toString()};
            //tengo que consultar la tabla articulos_unidad, ahi están los que enganchan directamente con el articulo, pero la descripcion está en la tabla unidad_venta
            cursor = db.rawQuery("SELECT unidad_venta.idRemota,unidad_venta.des_unidad_venta,articulos_unidad.num_unidad"+
                    " FROM articulos_unidad INNER JOIN unidad_venta ON articulos_unidad.cod_unidad_venta = unidad_venta.idRemota"+
                    " WHERE articulos_unidad.cod_articulo = ? ORDER BY unidad_venta.idRemota", parametros);

            while (cursor.moveToNext()) {
                unidad = new UnidadVenta();
                unidad.setCodUnidadVenta(cursor.getString(0));
                unidad.setDescripcion(cursor.getString(1));
                unidad.setNumUnidad(cursor.getInt(2));

                unidadventalist.add(unidad);


            }

        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            Log.e(TAG,e.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar cargar lista de Unidades (" + TAG + "). " + e.toString(), e);
        } catch (Exception e) {
            Log.e(TAG,e.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar cargar lista de Unidades (" + TAG + "). " + e.toString(), e);
        } finally {
            if(cursor!=null)
                cursor.close();

            // Runs even after a query error, so listaUnidadV always exists and holds at least the
            // preset entry.
            obtenerListaUnidadVenta();
        }
    }

    // funcion para cargar la unidad de venta inicial del producto
    private void cargarUnidadPreestablecida() {

        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor=null;
        try{
            //tengo que consultar la tabla unidad_venta, ya que aqui tengo el codigo y descripcion de la unidad preestablecida
            String[] parametros= {String.valueOf(CodUnidadInicial)};

            cursor=db.rawQuery("SELECT unidad_venta.des_unidad_venta"+
                    " FROM unidad_venta" +
                    " WHERE unidad_venta.idRemota = ?", parametros);

            while (cursor.moveToNext()) {

                UnidadInicial=cursor.getString(0);
            }

        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            Log.e(TAG,e.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar cargar Unidad Preestablecida (" + TAG + "). " + e.toString(), e);
        } catch (Exception e) {
            Log.e(TAG,e.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar cargar Unidad Preestablecida (" + TAG + "). " + e.toString(), e);
        } finally {
            if(cursor!=null)
                cursor.close();
        }
    }

    //funcion para generar la lista de las unidades de ventas
    private void obtenerListaUnidadVenta() {
        listaUnidadV = new ArrayList<String>();
        listaUnidadV.add(UnidadInicial);

        for (int i=0; i<unidadventalist.size(); i++){
            listaUnidadV.add(unidadventalist.get(i).getDescripcion()+" ");

        }

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Runs after every change to the quantity field, including the programmatic "1" from the add
     * flow.
     */
    @Override
    public void afterTextChanged(Editable s) {
        compruebaLimiteEditext();
    }

    //Mensaje toast si se ha alcanzado el limite
    private void compruebaLimiteEditext() {
        if (campoCantidad.length() >= cantDigitosProduct) {
            Toast.makeText(this, "Ya ha alcanzado el límite de cantidades a solicitar.", Toast.LENGTH_SHORT).show();
        }
    }

    //metodo para abrir la pantalla de imagenes del producto con el codigo y descripcion del producto
    private void abrirActivityImg() {
        ObtenerDatos.saveValueObservacionArticuloPreference(this, campoObservacion.getText().toString());  // guardar observacion.

        String cod_producto = campoCod.getText().toString(), desc_producto = NombreP;
        try {
            Intent intent = new Intent(getApplicationContext(), ImgViewProductActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("cod_producto", cod_producto);
            bundle.putString("desc_producto", desc_producto);
            bundle.putSerializable("product", prod2);
            bundle.putString("pantalla", TAG);  // se le envia esta variable para que cuando se cierre la pantalla Img_producto sepa que pantalla debe abrir
            intent.putExtras(bundle);
            // Request code 0 is matched in onActivityResult, which reacts only to a cancelled
            // result.
            startActivityForResult(intent, LAUNCH_SECOND_ACTIVITY);

        } catch (Exception e) {
            Log.e(TAG,e.getMessage());
            GuardaError.SaveErrores(this.getApplicationContext(), "Error al intentar abrir la pantalla de Imagenes de Producto (" + cod_producto + ") (" + TAG + "). " + e.toString(), e);
        }
    }

    @Override
    public void onBackPressed() {

        // The callback registered in onCreate runs accionSalir.
        super.onBackPressed();
    }

    /**
     * Parses the quantity, switches to per-unit prices when a unit factor above 1 is selected,
     * computes SubTotal and TotalFull, then inserts the row.
     */
    private void procesarCantProducto(int cantProductInt) {

        try {
            String cant = campoCantidad.getText().toString();

            // Example: with decimals on, "2.5" goes to CantProduct and cantProductInt stays 0; "3"
            // is parsed as the integer 3. A dotted value with decimals off makes parseInt throw,
            // which shows the invalid-quantity toast.
            if (DecimalesCant && cant.contains(".")) {
                CantProduct = Double.parseDouble(campoCantidad.getText().toString());

            } else {
                cantProductInt = Integer.parseInt(campoCantidad.getText().toString());
            }

            CodigoP = campoCod.getText().toString();

            observaciones = campoObservacion.getText().toString();


            //comprobamos si el producto maneja unidades de venta diferente a 1 para colocar el precio por unidad
            if(num_unidad>1){
                PrecioFullP=preciofull_unidad;
                PrecioP=precio_unidad;
            }


            //comprobar que valor para calcular SUB_TOTAL
            if(DecimalesCant && cantProductInt == 0){
                SubTotal= PrecioP * CantProduct;
                TotalFull= PrecioFullP * CantProduct;
            }
            else if(cantProductInt > 0){
                SubTotal= PrecioP * cantProductInt;
                TotalFull= PrecioFullP * cantProductInt;

            }else {
                SubTotal= PrecioP * cantProductInt;
                TotalFull= PrecioFullP * cantProductInt;
            }

        }catch (ArithmeticException e) {
            Log.e(TAG,e.getMessage());

            GuardaError.SaveErrores(this, "Error al intentar calcular el monto de la cantidad del producto ingresado (" + TAG + "). " + e.toString(), e);
            Toasty.error(this, "Introduzca una cantidad válida.", Toast.LENGTH_SHORT).show();
            return;
        }catch (Exception e) {
            Log.e(TAG,e.getMessage());

            GuardaError.SaveErrores(this, "Error al intentar calcular el monto de la cantidad del producto ingresado (" + TAG + "). " + e.toString(), e);
            Toasty.error(this, "Introduzca una cantidad válida.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Called outside the try. It is reached only when the calculation above did not
        // throw.
        registrarProducto(cantProductInt );

    }

    /**
     * Warning dialog shown when the quantity exceeds stock and both the allow and warn parameters
     * are on; its button hides the dialog and continues with procesarCantProducto.
     */
    private void showMsgWarningCantExcedeStock(int cantProductInt) {

        // se muestra un mensaje awesome_dialog de advertencia donde se le pide confirmación al usuario para agregar una cantidad que excede el stock.
        AwesomeWarningDialog awesomeWarningDialog = new AwesomeWarningDialog(this);
        awesomeWarningDialog.setTitle(R.string.txt_lbl_title_cant_exc_stock)
                .setMessage(R.string.txt_lbl_text_cant_exc_stock)
                .setColoredCircle(R.color.dialogWarningBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_dialog_warning, R.color.white)
                .setCancelable(true)
                .setButtonBackgroundColor(R.color.dialogWarningBackgroundColor)
                .setButtonText(getString(R.string.txt_lbl_btn_si_cant_exc_stock))
                .setWarningButtonClick(new Closure() {
                    @Override
                    public void exec() {
                        awesomeWarningDialog.hide();
                        procesarCantProducto(cantProductInt);
                    }
                })

                .show();
    }

    /**
     * With parameter 30 on, the spinner area is made invisible, keeping its space, and the
     * product's own unit code is shown in its place.
     */
    private void validaUnidadProductoReal() {

        if (cfgMostrarUnidadReal){
            linearLayoutUnidades.setVisibility(View.INVISIBLE);
            campoUnidadProducto.setText(cod_unidad_producto);
            linearLayoutUnidadProducto.setVisibility(View.VISIBLE);
        }

    }

    /**
     * With parameter 25 on, the unit spinner is hidden, so the preset unit selected in onCreate is
     * the one used.
     */
    private void validaUnidadVentaUnica(){

        if (cfgUnidadVentaUnica){
            linearLayoutUnidades.setVisibility(View.INVISIBLE);
        }

    }

    // Comprueba si se maneja precio de acuerdo al parametro y la moneda seleccioanda SimbMoneda
    private void comprobarSimbMoneda() {

        if (cfgManejoPDolares){
            simbMoneda =" $";
        }
        else{
            // manejo Bolivares
            simbMoneda = " Bs";

        }

    }

    // resultado devuelto por la pantalla de imagenes del producto
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 0 is handled, and only a cancelled result shows a toast; other results
        // leave the screen unchanged.
        if (requestCode == LAUNCH_SECOND_ACTIVITY) {
            if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, "Error al intentar obtener datos de Pantalla Consulta Clientes. ", Toast.LENGTH_SHORT).show();
            }
        }
    }


    //region :::::: Area de mensajes y advertencia en caso de no haber informacion referencial de edición de cantidad

    private void cargarDatosReferencialesCantidad() {

        int colorLetra = getResources().getColor(R.color.black);
        //Area Manejado de Cantidad mínima y Múltiplo

        if ( (cfgCantidadMinimaVenta) || (cfgCantidadMultiplo) ){

            txt_cant_minima.setVisibility(View.VISIBLE);
            SpannableStringBuilder htmlTextCantidad = new SpannableStringBuilder();
            // All three branches build the same label; ObtenerDatos chooses the wording from the
            // two flags.
            if ((cfgCantidadMinimaVenta) && (cfgCantidadMultiplo)){
                htmlTextCantidad.append(Formatos.mytextEtiquetayTexto(this, ObtenerDatos.imprimeTextCantidadMinMultip(this, cfgCantidadMinimaVenta, cfgCantidadMultiplo)+ ": ", Formatos.FormatoSimpleMonedaVE(stock_p), colorLetra));
            }
            else if(cfgCantidadMinimaVenta) {
                htmlTextCantidad.append(Formatos.mytextEtiquetayTexto(this, ObtenerDatos.imprimeTextCantidadMinMultip(this, cfgCantidadMinimaVenta, cfgCantidadMultiplo)+ ": ", Formatos.FormatoSimpleMonedaVE(stock_p), colorLetra));
            }
            else if(cfgCantidadMultiplo) {
                htmlTextCantidad.append(Formatos.mytextEtiquetayTexto(this, ObtenerDatos.imprimeTextCantidadMinMultip(this, cfgCantidadMinimaVenta, cfgCantidadMultiplo)+ ": ", Formatos.FormatoSimpleMonedaVE(stock_p), colorLetra));
            }
            txt_cant_minima.setText(htmlTextCantidad, TextView.BufferType.SPANNABLE);
        }
        else {
            txt_cant_minima.setVisibility(View.GONE);
        }

        //Area para manejo de datos referencial de Unidad Secundaria
        if ( (cfgNumUnidadesSecundaria)  ){

            txt_cant_unidad_secundaria.setVisibility(View.VISIBLE);
            SpannableStringBuilder htmlTextCantidad = new SpannableStringBuilder();
            String cantidadReferencial = getResources().getString(R.string.txt_lbl_cantidad_unidad2_abrev)+": ";
            htmlTextCantidad.append(Formatos.mytextEtiquetayTexto(this, cantidadReferencial, Formatos.FormatoSimpleMonedaVE(stock_unidad_p), colorLetra));
            txt_cant_unidad_secundaria.setText(htmlTextCantidad, TextView.BufferType.SPANNABLE);
        }
        else {
            txt_cant_unidad_secundaria.setVisibility(View.GONE);
        }

    }

    //endregion

    //region :::::: Area para obtener y mostrar el historico de Ventas del Articulo en Curso por el cliente
    private void mostrarHistoricoVenta() {


        //se instancia un Objeto tipo Dialog que funcionara como Activity
        if (listaHistoryVentProduct.size() > 0) {
            Dialog builder = new Dialog(this);
            builder.requestWindowFeature(Window.FEATURE_NO_TITLE); //Elimina el titulo del Dialog
            builder.setContentView(R.layout.dialog_history_vent);
            builder.setCancelable(true); //Permite cerrar el Dialog

            //Se instancia el RecyclerView para mostrar el Listado
            recyclerView = (RecyclerView) builder.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter = new ListaRegHistoricosVentasProductAdapter(this, listaHistoryVentProduct);

            adapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            recyclerView.setAdapter(adapter);

            //region .......... Area visualizar el Dialog con el tamaño entre wrap_content
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            // The dialog window's attributes are copied, set to wrap content, and applied after
            // show() at the end of this block.
            layoutParams.copyFrom(builder.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            //endregion

            /************************************
             * Area de asignacioin de valores de textos a elementos visuales del Dialog
             * ************************************/

            //region//.., asignar textos de titulos
            String dialogTitleText = getResources().getString(R.string.txt_lbl_history_vent);
            TextView DialogTitle = (TextView) builder.findViewById(R.id.title);
            DialogTitle.setText(dialogTitleText);

            String dialogSubtitleText = getResources().getString(R.string.txt_lbl_history_vent);
            TextView DialogSubtitle = (TextView) builder.findViewById(R.id.subtitle);
            DialogSubtitle.setText(dialogSubtitleText);
            //endregion

            //region//.., asignar Titulo Secundario y Subtitulo Secundario del Producto
            TextView TituloSecundarioProduct = (TextView) builder.findViewById(R.id.TituloSecundario);
            TituloSecundarioProduct.setText(NombreP);

            String codigoProduct = getResources().getString(R.string.txt_lbl_codigo_product);
            TextView SubTituloSecundarioProduct = (TextView) builder.findViewById(R.id.SubtituloSecundario);
            SubTituloSecundarioProduct.setText(codigoProduct + " " + codProducto);
            //endregion

            //region..., Areas de Imagenes de Producto para el Dialogo
            CircularImageView image = (CircularImageView) builder.findViewById(R.id.image);
            ImageView SubtituloImagen = (ImageView) builder.findViewById(R.id.imageViewSubtitulo);
            //asignar imagen del subtitulo
            SubtituloImagen.setImageResource(R.drawable.ic_product_black);

            //region """ Analisis de Codigo de Imagenes de producto."""
            String temp_img = url_img_principal;
            // Glide options: fit the image, show img_not_found on failure, cache the processed
            // image on disk, wait up to 60 seconds, and load at high priority.
            option = new RequestOptions();

            option.fitCenter()
                    .error(R.drawable.img_not_found)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)//RESOURCE: cachea en disco la imagen ya procesada
                    .timeout(60000)
                    .priority(Priority.HIGH);

            //endregion
            try {

                // Only a non-empty URL is loaded; otherwise the circular image keeps its layout
                // content.
                if ((temp_img != null) && !temp_img.equals("")) {
                    //Configurar Glide para cargar la imagen..
                    Glide.with(this)
                            .asBitmap() // Usar para que no genere Error al quere ciar una imagen gif
                            .load(temp_img)
                            .apply(option.signature(new ObjectKey(temp_img)))// etiquetar la imagen con la URL
                            .apply(option)
                            .listener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    Log.v("Adapter Glide: ", "Fallo al carga de Imagenes.");
                                    // Both listener methods return false, so Glide still applies
                                    // its normal handling, including the error drawable on
                                    // failure.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    Log.v("Adapter Glide: ", "Exito al carga de Imagenes.");

                                    return false;
                                }
                            })

                            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .into(image);

                }
            }catch (Exception e) {
                e.printStackTrace();
                GuardaError.SaveErrores(this, "Error al intentar cargar imagen minituara en lista de productos. "+e.getMessage(), e);
            }
            //endregion

            //region """ asignacion de listener a los botones"""
            ImageButton close = (ImageButton) builder.findViewById(R.id.bt_close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.dismiss(); // cerramos el Dialog Builder
                }
            });

            // abrir el Dialogo
            builder.show();
            builder.getWindow().setAttributes(layoutParams); // le configure el tamaño


            //endregion

        } else {
            String mensaje = "No hay historico de ventas del producto.";
            Toasty.error(this, mensaje).show();
        }
    }


    /**
     * Reads this client's history row for the product; the client code comes from preferences and
     * each row holds five date/quantity pairs.
     */
    private void cargarRegistrosHistoricoVentasProductos(String cod_articulo, String desc_articulo) {

        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor = null;

        String cod_cliente = ObtenerDatos.getValueIDClientPreference(this);

        try {

            listaHistoryVentProduct = new ArrayList<>();
            String[] parametros = {cod_articulo, String.valueOf(cod_cliente)};
            //se consulta la tabla history_vent_art, con las ultimas cinco fechas y cantidades vendidas del articulo al cliente
            cursor = db.rawQuery("SELECT history_vent_art.fecha1,history_vent_art.cant1," +
                    "history_vent_art.fecha2,history_vent_art.cant2," +
                    "history_vent_art.fecha3,history_vent_art.cant3," +
                    "history_vent_art.fecha4,history_vent_art.cant4," +
                    "history_vent_art.fecha5,history_vent_art.cant5" +
                    " FROM history_vent_art" +
                    " WHERE history_vent_art.cod_articulo = ? AND history_vent_art.cod_cliente = ?", parametros);

            while (cursor.moveToNext()) {
                // Each pair is filtered on its own; example: a row whose third date is null adds
                // four entries.
                guardarDatoHistoricoVenta(cod_articulo, desc_articulo, cursor.getString(0), cursor.getDouble(1));
                guardarDatoHistoricoVenta(cod_articulo, desc_articulo, cursor.getString(2), cursor.getDouble(3));
                guardarDatoHistoricoVenta(cod_articulo, desc_articulo, cursor.getString(4), cursor.getDouble(5));
                guardarDatoHistoricoVenta(cod_articulo, desc_articulo, cursor.getString(6), cursor.getDouble(7));
                guardarDatoHistoricoVenta(cod_articulo, desc_articulo, cursor.getString(8), cursor.getDouble(9));

            }

        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            Log.e(TAG,e.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar cargar lista de Unidades (" + TAG + "). " + e.toString(), e);
        } catch (Exception e) {
            Log.e(TAG,e.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar cargar lista de Unidades (" + TAG + "). " + e.toString(), e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    // solo se agregan a la lista los registros con fecha y cantidad validas
    private void guardarDatoHistoricoVenta(String cod_articulo, String desc_articulo, String fecha, double cant) {
        // Skips pairs with a null or empty date or a quantity of 0 or less.
        if ((fecha != null) && (!fecha.equals("")) && (cant > 0) ) {
            listaHistoryVentProduct.add(new HistoricoVentaArticulo(cod_articulo, desc_articulo, cant, fecha));
        }
    }

    //endregion

    // funcion para acciones antes de cerrar la pantalla
    private void accionSalir() {

        // 1 when showing products without stock is off, 0 when it is on.
        int codParametro = !cfgMostrarProductoSinExistencia ? 1 : 0;

        String valor_Pantalla = TAG;
        try {
            Intent intent = new Intent(this, ConsultProductActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("textBusqueda", textBusqueda);
            bundle.putInt("parametro_filtro", parametro_filtro);
            bundle.putString("Pantalla", valor_Pantalla);  // se le envia el nombre de la pantalla.
            bundle.putInt("cod_parametro", codParametro);  // se le envia el valor del parametro.
            intent.putExtras(bundle);
            startActivity(intent);
            this.finish();

        } catch (Exception e) {
            Log.e(TAG,e.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar abrir pantalla de Consulta de Productos (" + TAG + "). " + e.toString(), e);
        }
    }

    /*** Funcion para registrar una tupla en la tabla "product_select" ***/
    private void registrarProducto(int cantProductInt ) {
        String idpositionrecycler="";
        Exception error = null;
        try {
            SQLiteDatabase db = conn.getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put("nombre_product_s", NombreP);
            values.put("cod_articulo", CodigoP);
            values.put("linea_product_s", LineaP);
            values.put("sublinea_product_s", SublineaP);
            values.put("precio_p", PrecioP);
            values.put("preciofull_p", PrecioFullP);

            //si DecimalesCant (parametro configuracion) esta activo y cantProductInt es 0,
            //el valor a agregar en la tupla sera el de la variable CantProduct la cual es del tipo real(double)
            if(DecimalesCant && cantProductInt==0) {
                values.put("cantidad", CantProduct);
            }
            else if(cantProductInt > 0){
                values.put("cantidad", cantProductInt);
            }
            else {
                values.put("cantidad", cantProductInt);
            }
            values.put("subtotal_product_s", SubTotal);
            values.put("totalfull_product_s", TotalFull);
            values.put("cod_unidad_venta", cod_unidad);
            values.put("observacion", observaciones);
            // Each new row is marked with pendiente_insercion set to 1.
            values.put("pendiente_insercion", 1);
            values.put("descuento", Descuento);

            // se obtiene el cod_pedido de la selección de Borrador existente pre-seleccion
            String cod_pedido = ObtenerDatos.getValueCodBorradorSelectPreference(this);
            // "0" is stored when no draft order is selected.
            values.put("cod_pedido", ( Objects.isNull(cod_pedido) || Objects.equals(cod_pedido, "")  ) ? "0" : cod_pedido);

            // insertOrThrow throws instead of returning -1, so a unique-constraint clash ends in
            // the SQLiteException catch and reaches accionesErrorGeneracionRegistro.
            Long idResultante = db.insertOrThrow("product_select", "_id", values);
            idpositionrecycler = "" + idResultante;

        } catch (SQLiteException e) {
            error = e;
            e.printStackTrace();

        } catch (SQLException e) {
            error = e;
            e.printStackTrace();

        } catch (Exception e) {
            error = e;
            e.printStackTrace();

        } finally {
            // The toast depends on whether an exception was recorded; cerrarPantalla runs in every
            // case, so the screen closes even after a failed insert.
            if (error != null) {
                accionesErrorGeneracionRegistro(error);
            } else if (!idpositionrecycler.equals("")) {
                Toast.makeText(this, "Agregando producto", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Producto existente en lista.", Toast.LENGTH_SHORT).show();
            }
            cerrarPantalla();

        }

    }

    // funcion para generar las acciones del error generado en el proceso de insercion de registros en el detalle del Pedido
    private void accionesErrorGeneracionRegistro(Exception error) {

        if (error.toString().contains("SQLITE_CONSTRAINT_UNIQUE")) {
            Toast.makeText(this, "Producto existente en lista.", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "Error al agregar producto ", Toast.LENGTH_SHORT).show();
        }

        // guardar registro del Error generado
        GuardaError.SaveErrores(this, "Error al agregar producto ("+ TAG + "). " + error.toString(), error);

    }

    //Funcion que calcula el stock del producto de acuerdo a la Unidad Selecconada
    private void calcularStockAProducto(){


        try {
            double stock_unidad = (stock_a * num_unidad);
            String stock = Formatos.FormatoSimpleMonedaVE(stock_unidad);
            txt_stock_product.setText(stock);

        } catch (ArithmeticException e) {
            Log.e(TAG, "Error al calcular por stock por Unidades de Venta");
            GuardaError.SaveErrores(this, "Error al calcular stock por Unidades de Venta. " + e.toString(), e);
        } catch (Exception e) {
            Log.e(TAG, "Error al calcular por stock por Unidades de Venta");
            GuardaError.SaveErrores(this, "Error al calcular stock por Unidades de Venta. " + e.toString(), e);
        }

    }

}
