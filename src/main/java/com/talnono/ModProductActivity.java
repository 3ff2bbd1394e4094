/*
 * Lets the user change the quantity, sale unit and note of one line already stored in the
 * product_select table, then writes the change back and reopens ProductActivity. onCreate reads
 * configuration flags from the parametro table, shapes the quantity field, takes the product from
 * the intent extras, loads its saved row, stock and unit data from SQLite, and fills the unit
 * spinner. Selecting a unit recalculates the discounted, full and tax-inclusive prices per piece.
 * The add button validates the quantity, checks it against stock (warning, refusing or accepting),
 * computes the totals and updates the row. Methods pass results through shared fields rather than
 * return values, so onCreate's call order matters.
 */
package com.talnono;

import android.app.Activity;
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

import androidx.annotation.Nullable;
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
import com.talnono.datostemp.datos;
import com.talnono.entidades.AddProducto;
import com.talnono.entidades.HistoricoVentaArticulo;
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
 * Receives clicks from the add, cancel, image and history views, and watches the quantity field as
 * a TextWatcher.
 */
public class ModProductActivity extends AppCompatActivity implements View.OnClickListener, TextWatcher {
    /** Acceso a la Class Sqllite */
    DatabaseHelper conn;
    /**
     * Set by cargardatossync to the row count of configuracion; it starts at 1.
     */
    int dataExite = 1;
    /**
     * Set by cargardatossync from active_sync_a. If the table has several rows, the last row's
     * value is kept.
     */
    int activeSync;
    /**
     * Adapter is built from listaUnidadV. Position 0 is the base unit; later positions follow
     * unidadventalist.
     */
    Spinner SpinnerUnidades;
    /** Manejo de Imagenes con Librerias ... **/

    private ImageView imgProduct;
    private ImageView imgHistoryVent;
    private String url_img_principal = "";
    /**
     * Rebuilt each time mostrarHistoricoVenta opens, and applied to the Glide request for the
     * product image.
     */
    private RequestOptions option;
    LinearLayout linearLayoutUnidades, linearLayoutUnidadProducto, linearLayoutImgProduct, linearLayoutHistoryVent, linearLayoutStockProducto;
    /**
     * Spinner labels. Index 0 holds UnidadInicial as is; each later entry is a unit description
     * with a trailing space.
     */
    ArrayList<String> listaUnidadV;
    /**
     * Same literal 0 that abrirActivityImg passes to startActivityForResult, so onActivityResult
     * recognises that request.
     */
    private static final int LAUNCH_SECOND_ACTIVITY = 0;
    /** Campos Producto */
    private String CodProductS;
    private String NombreP;
    private String CodigoP;
    private String LineaP= "";
    private String SublineaP= "";
    /**
     * Discounted price set by calcularprecio. It stays null until that runs. procesarCantProducto
     * replaces it with the per-piece price when num_unidad is above 1.
     */
    private Double PrecioP;
    private Double PrecioFullP;
    /**
     * Line totals computed in procesarCantProducto from the price and the entered quantity, then
     * written by guardarModifProducto.
     */
    private Double SubTotal;
    private Double TotalFull;
    /**
     * Description of Cod_UnidadBase, loaded by cargarUnidadPreestablecida; it becomes the spinner
     * label at position 0.
     */
    private String UnidadInicial = "";
    private String UnidadSelect = "";
    /**
     * The article's own unit code, read as articulo.cod_unidad_venta in cargarproductos.
     */
    private String Cod_UnidadBase = "";
    /**
     * Unit code used in the update's WHERE clause. It is "0" until the spinner listener or
     * guardarModifProducto assigns it.
     */
    private String cod_unidad = "0";
    /**
     * Unit the line was stored under, from the intent product. It drives the ORDER BY in
     * cargarUnidades and the stock formula.
     */
    private String CodUnidadInicial = "";
    /**
     * Maximum characters for the quantity field. It stays null until parameter 15 is read or
     * confCampoCantidades defaults it to 8.
     */
    private Integer cantDigitosProduct;
    /**
     * Tax-inclusive price of precio_base, computed once in cargarproductos. Both display sites
     * divide it by num_unidad.
     */
    private Double PrecioPconIVA;

    /**
     * Units defined for the article in articulos_unidad; element n-1 backs spinner position n.
     */
    ArrayList<UnidadVenta> unidadventalist;

    TextView txt_stock_product, txt_cant_minima, txt_cant_unidad_secundaria;
    TextView campoCod;
    TextView campoNombre;
    TextView campoPrecio;
    TextView campoPrecioConIva;
    EditText campoCantidad;
    EditText campoObservacion;
    TextView btn_agregarP;
    TextView btn_cancelarP;
    TextView campoUnidadProducto;
    /**
     * precio_base is the undiscounted price read from product_select. precio_unidad and
     * preciofull_unidad are the discounted and full prices divided by num_unidad.
     */
    private Double precio_base, precio_unidad, preciofull_unidad;
    /**
     * Discount percentage applied by calcularprecio. It is 1 until cargardescuento replaces it.
     */
    private double Descuento = 1;
    /**
     * Decimal quantity, filled only when decimals are enabled and the entry contains a dot.
     */
    private double CantProduct;
    /**
     * Pieces in the selected unit; it is the divisor for all per-unit prices and 1 for the base
     * unit.
     */
    private int num_unidad = 1;
    /**
     * stock_a is the article stock. stock_p is shown as the minimum/multiple reference and passed
     * to validation. stock_unidad_p is the pack size of the stored unit. stock_consultar is the
     * limit computed in agregarproducto.
     */
    private double stock_a=1, stock_consultar=0, stock_p=0, stock_unidad_p=0;
    /**
     * Collects the row read by cargarproductos; at most one row due to LIMIT 1.
     */
    ArrayList<AddProducto> addProductos;
    /**
     * The flags below are overwritten by cargarparametros when their parametro row exists; missing
     * rows keep these defaults.
     */
    private boolean unidades = false;
    private boolean DecimalesCant = false;
    private boolean imgProductos = false;
    private boolean cfgMostrarNumStockArticulos = false;
    private boolean cfg_permitir_cant_excede_stock = false;
    private boolean cfgMostrarUnidadReal = false;
    private boolean cfgUnidadVentaUnica = false;
    private boolean cfgManejoPDolares = false;
    private boolean cfg_mostrar_msg_cant_excede_stock = true;
    private boolean cfg_permitir_solicitar_producto_precio0 = false;
    private boolean cfgCantidadMinimaVenta = false;
    private boolean cfgCantidadMultiplo = false;
    private boolean cfgMostrarHistoricoVentaArt = false;
    private boolean cfgNumUnidadesSecundaria = false;
    private boolean cfgActivoLPrecio = false;
    private boolean cfgMostrarDescuentoProduct = false;
    private boolean cfgAplicarDescuentoPrecioProduct = false;

    ContentResolver resolver;
    /**
     * Intent product, forwarded unchanged to ImgViewProductActivity under the key "product".
     */
    AddProducto prod2 = null;
    String observaciones="";
    /**
     * cod_lista_precio starts at the library default and is replaced from a preference in
     * cargarproductS.
     */
    String cod_unidad_producto="", cod_empresa ="", cod_almacen_ped ="",cod_lista_precio = ObtenerDatos.cod_lista_precio_default, cod_unidadventa= "";
    private static final String TAG = ModProductActivity.class.getSimpleName();
    RecyclerView recyclerView;
    ListaRegHistoricosVentasProductAdapter adapter;
    /**
     * Sale history entries shown by mostrarHistoricoVenta, filled only when parameter 60 is
     * active.
     */
    ArrayList<HistoricoVentaArticulo>  listaHistoryVentProduct;

    /**
     * Suffix appended to displayed prices; it includes its leading space.
     */
    String simbMoneda="";
    int positionCodUnidInicial = 0; // Contiene la posicion de la unidad predeterminada del SPinner

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout inflation must precede the findViewById calls; cargarparametros later toggles
        // linearLayoutImgProduct, so these views must exist before it runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_cant);
        conn = DatabaseHelper.getInstance(this, "fuerzam.db", null, 27);
        resolver = this.getContentResolver();
        addProductos = new ArrayList<>();
        SpinnerUnidades = (Spinner) findViewById(R.id.spinner_unidades);
        linearLayoutUnidades = (LinearLayout) findViewById(R.id.linearLayoutUnidades);
        linearLayoutUnidades.setVisibility(View.GONE);
        linearLayoutUnidadProducto = (LinearLayout) findViewById(R.id.linearLayoutUnidadProducto);
        linearLayoutUnidadProducto.setVisibility(View.GONE);
        campoUnidadProducto = (TextView)findViewById(R.id.textView_txt_unidad_producto);
        campoCod = (TextView)findViewById(R.id.txt_cod_product);
        campoNombre =(TextView)findViewById(R.id.txt_lbl_nombre_product);
        campoPrecio =(TextView)findViewById(R.id.txt_precio_product);
        campoPrecioConIva = (TextView)findViewById(R.id.txt_precioconiva_product);
        campoCantidad =(EditText)findViewById(R.id.editText_cant_product);
        campoObservacion = (EditText)findViewById(R.id.editText_observaciones);
        btn_agregarP = (TextView) findViewById(R.id.btn_agregar);
        btn_cancelarP = (TextView) findViewById(R.id.btn_cancel);
        btn_agregarP.setOnClickListener(this);
        btn_cancelarP.setOnClickListener(this);
        // Every setText on the quantity field, including the one in cargarproductS, now triggers
        // afterTextChanged, which compares against cantDigitosProduct; confCampoCantidades
        // therefore has to run before cargarproductS.
        campoCantidad.addTextChangedListener(this);

        /** Cargar imagen Producto */
        linearLayoutImgProduct = (LinearLayout) findViewById(R.id.linearLayoutImgProduct);
        linearLayoutImgProduct.setVisibility(View.GONE);
        imgProduct = (ImageView) findViewById(R.id.imgbutton_img_product);
        imgProduct.setOnClickListener(this);
        /** FIn Campo Imagen Producto */
        txt_cant_minima = (TextView)findViewById(R.id.txt_cant_minima);
        txt_cant_unidad_secundaria = (TextView)findViewById(R.id.txt_cant_unidad_secund);

        /** Registros relacionados con el HistoryVent del Producto */
        linearLayoutHistoryVent = (LinearLayout) findViewById(R.id.linearLayoutHistoryVent);
        imgHistoryVent =  (ImageView) findViewById(R.id.imgbutton_history_vent);
        imgHistoryVent.setOnClickListener(this);
        txt_stock_product = (TextView)findViewById(R.id.txt_stock_product);
        listaHistoryVentProduct = new ArrayList<>();
        linearLayoutStockProducto = (LinearLayout) findViewById(R.id.linearLayoutStockProducto);

        // Order matters: flags first, then the currency suffix (needs cfgManejoPDolares), then the
        // input rules (need cantDigitosProduct and DecimalesCant), then the discount used later by
        // calcularprecio.
        cargarparametros();
        comprobarSimbMoneda();
        confCampoCantidades();
        cargardescuento();
        // False only when reading the extras threw; with no extras at all it is still true.
        boolean s = cargarproductS();
        if(s){
            // cargarproductos fills Cod_UnidadBase, precio_base and the stock fields.
            // cargarUnidadPreestablecida needs Cod_UnidadBase to find UnidadInicial, and
            // cargarUnidades builds listaUnidadV for the spinner.
            cargarproductos();
            cargarUnidadPreestablecida();
            cargarUnidades(CodUnidadInicial);
            cargarSpinner();
            // Always yields 0, because obtenerListaUnidadVenta puts UnidadInicial first and
            // indexOf returns the first match.
            determinarPosicionSelectUnidadInicial();
            linearLayoutUnidades.setVisibility(View.VISIBLE);
            // The spinner listener receives this selection and, for position 0, runs
            // calcularprecio and calcularStockAProducto. This is what first sets PrecioP.
            SpinnerUnidades.setSelection(positionCodUnidInicial);
            cfgUnidadVentaUnica = true;
            validaUnidadVentaUnica();
            // Runs after validaUnidadVentaUnica, so when cfgMostrarUnidadReal is set, the raw
            // cod_unidad_producto replaces the unit description in the same TextView.
            validaUnidadProductoReal();
            cargarDatosReferencialesCantidad();
            calcularStockAProducto();

        }
        /** Se limpia y coloca vacia la preferencia de la observacion del articulo */
        ObtenerDatos.saveValueObservacionArticuloPreference(ModProductActivity.this, "" );

        /** Inclusion de los historicos de ventas del producto. */
        if(cfgMostrarHistoricoVentaArt){
            // History is queried once here; mostrarHistoricoVenta only displays the list built
            // now.
            cargarRegistrosHistoricoVentasProductos(CodProductS, NombreP);
            linearLayoutHistoryVent.setVisibility(View.VISIBLE);
        }else{
            linearLayoutHistoryVent.setVisibility(View.GONE);
        }
        /** FIn de la inclusion de los historicos de ventas del producto. */

        /** Configurar activacion o visualizacion del campo del Stock del Producto */
        if(cfgMostrarNumStockArticulos){
            linearLayoutStockProducto.setVisibility(View.VISIBLE);
        }else{
            linearLayoutStockProducto.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the stored discount percentage used by calcularprecio.
     */
    private void cargardescuento(){
        double descu = ObtenerDatos.obtenerValorDescuentoAlmacenado(ModProductActivity.this);
        // This test is false only for NaN, so any numeric stored value, including 0 or a negative,
        // replaces the default of 1.
        if(descu <= 0 || descu > 0){
            Descuento = descu;
        }
    }

    /**
     * Copies connection settings from the configuracion table into the static datos holder and
     * records the row count and sync flag.
     */
    public void cargardatossync() {

        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor = null, cursor2 = null, cursor3 = null;
        try {
            // COUNT(*) returns a single row, so dataExite receives the number of configuration
            // rows.
            cursor3 = db.rawQuery("SELECT COUNT(*) FROM configuracion", null);
            while (cursor3.moveToNext()) {
                dataExite = cursor3.getInt(0);
            }

            cursor2 = db.rawQuery("SELECT active_sync_a FROM configuracion", null);
            while (cursor2.moveToNext()) {
                activeSync = cursor2.getInt(0);
            }

            // Each row overwrites datos, so with several rows the last one wins. Column 7 equal to
            // 0 selects the address in columns 2 and 3; any other value selects columns 4 and 5.
            cursor = db.rawQuery("SELECT * FROM configuracion", null);
            while (cursor.moveToNext()) {
                datos.setProtocolo(cursor.getString(1));
                if (cursor.getInt(7) == 0) {
                    datos.setIP(cursor.getString(2));
                    datos.setPuerto(String.valueOf(cursor.getInt(3)));
                } else {
                    datos.setIP(cursor.getString(4));
                    datos.setPuerto(String.valueOf(cursor.getInt(5)));
                }
                datos.setBD(cursor.getString(6));
                datos.setCodUsuario(cursor.getString(9));
                Log.i(TAG, "Protocolo: " + datos.getProtocolo() + " IP: " + datos.getIP() + " Puerto: " + datos.getPuerto() + " BD: " + datos.getBD());
            }
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } catch (SQLException ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(ModProductActivity.this, "Error al cargardatossync (" + TAG + "). " + ex.toString(), ex);
        } catch ( Exception ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(ModProductActivity.this, "Error al cargardatossync (" + TAG + "). " + ex.toString(), ex);
        } finally {
            if (cursor3 != null) {
                cursor3.close();
            }
            if (cursor2 != null) {
                cursor2.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Reads the listed parametro rows in one query. Each row is tested against every known
     * idRemota. Column 3 is the id, column 1 (activosino) the on/off value, and column 2 (valor)
     * is used only for id 15.
     */
    public void cargarparametros(){
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor =null;
        try{
            cursor = db.rawQuery("SELECT des_parametro,activosino,valor,idRemota FROM parametro WHERE idRemota = '15' " +
                    " OR idRemota = '16' "+
                    " OR idRemota = '20' " +
                    " OR idRemota = '47' " +
                    " OR idRemota = '26' " +
                    " OR idRemota = '30' " +
                    " OR idRemota = '25' " +
                    " OR idRemota = '36' " +
                    " OR idRemota = '49' " +
                    " OR idRemota = '54' " +
                    " OR idRemota = '56' " +
                    " OR idRemota = '57' " +
                    " OR idRemota = '60' " +
                    " OR idRemota = '62' " +
                    " OR idRemota = '31' " +
                    " OR idRemota = '64' " +
                    " OR idRemota = '65' "
                    , null);
            while (cursor.moveToNext()) {
                // A valor of 0 or less is stored as 0, which confCampoCantidades treats like a
                // missing value and replaces with 8.
                if (cursor.getInt(3)==15){
                    if(cursor.getInt(2) > 0){
                        cantDigitosProduct = cursor.getInt(2);
                    }else{
                        cantDigitosProduct = 0;
                    }
                }
                if (cursor.getInt(3)==16){
                    if(cursor.getInt(1) == 1){
                        DecimalesCant = true;
                    }else{
                        DecimalesCant = false;
                    }
                }

                if (cursor.getInt(3)==20){
                    if(cursor.getInt(1) == 1){
                        imgProductos = true;
                        // The image layout's visibility is set here directly, which is why
                        // linearLayoutImgProduct is found before this method runs.
                        linearLayoutImgProduct.setVisibility(View.VISIBLE);
                    }else{
                        imgProductos = false;
                        linearLayoutImgProduct.setVisibility(View.GONE);
                    }
                }

                if (cursor.getInt(3)==47){
                    if(cursor.getInt(1) == 1){
                        cfgMostrarNumStockArticulos = true;
                    }else{
                        cfgMostrarNumStockArticulos = false;
                    }
                }

                if (cursor.getInt(3)==26){
                    if(cursor.getInt(1) == 1){
                        cfg_permitir_cant_excede_stock = true;
                    }else{
                        cfg_permitir_cant_excede_stock =false;
                    }
                }

                if (cursor.getInt(3)==30){
                    if(cursor.getInt(1) == 1){
                        cfgMostrarUnidadReal = true;
                    }else{
                        cfgMostrarUnidadReal =false;
                    }
                }

                if (cursor.getInt(3)==25){
                    if(cursor.getInt(1) == 1){
                        cfgUnidadVentaUnica = true;
                    }else{
                        cfgUnidadVentaUnica =false;
                    }
                }

                if (cursor.getInt(3)==36){
                    if (cursor.getInt(1) == 1) {
                        cfgManejoPDolares = true;
                    } else {
                        cfgManejoPDolares = false;
                    }
                }

                if (cursor.getInt(3)==49){
                    if(cursor.getInt(1) == 1){
                        cfg_mostrar_msg_cant_excede_stock = true;
                    }else{
                        cfg_mostrar_msg_cant_excede_stock =false;
                    }
                }

                if (cursor.getInt(3)==54){
                    if(cursor.getInt(1) == 1){
                        cfg_permitir_solicitar_producto_precio0 = true;
                    }else{
                        cfg_permitir_solicitar_producto_precio0 =false;
                    }
                }

                if (cursor.getInt(3)==56){
                    if(cursor.getInt(1) == 1){
                        cfgCantidadMinimaVenta = true;
                    }else{
                        cfgCantidadMinimaVenta =false;
                    }
                }

                if (cursor.getInt(3)==57){
                    if(cursor.getInt(1) == 1){
                        cfgCantidadMultiplo = true;
                    }else{
                        cfgCantidadMultiplo =false;
                    }
                }

                if (cursor.getInt(3)==60){
                    if(cursor.getInt(1) == 1){
                        cfgMostrarHistoricoVentaArt = true;
                    }else{
                        cfgMostrarHistoricoVentaArt =false;
                    }
                }

                if (cursor.getInt(3)==62){
                    if(cursor.getInt(1) == 1){
                        cfgNumUnidadesSecundaria = true;
                    }else{
                        cfgNumUnidadesSecundaria =false;
                    }
                }
                // Inverted mapping: activosino 1 turns cfgActivoLPrecio off, and any other value
                // turns it on.
                if (cursor.getInt(3)==31){
                    if(cursor.getInt(1) == 1){
                        cfgActivoLPrecio = false;
                    }else{
                        cfgActivoLPrecio =true;
                    }
                }
                if (cursor.getInt(3)==64){
                    if(cursor.getInt(1) == 1){
                        cfgMostrarDescuentoProduct = true;
                    }else{
                        cfgMostrarDescuentoProduct =false;
                    }
                }
                if (cursor.getInt(3)==65){
                    if(cursor.getInt(1) == 1){
                        cfgAplicarDescuentoPrecioProduct = true;
                    }else{
                        cfgAplicarDescuentoPrecioProduct =false;
                    }
                }

            }
        }catch (SQLiteException ex) {
            ex.printStackTrace();
        } catch (SQLException ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(ModProductActivity.this, "Error al intentar cargar Parametros desde HD. " + ex.toString(), ex);
        } catch (Exception ex)  {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(ModProductActivity.this, "Error al intentar cargar Parametros desde HD. " + ex.toString(), ex);
        } finally {
            if(cursor!=null){
                cursor.close();
            }
        }
    }

    /**
     * Applies the length limit and keyboard type to the quantity field. Example: parameter 15
     * absent or 0 gives a limit of 8; a valor of 5 gives a limit of 5.
     */
    private void confCampoCantidades(){
        try{
            if (cantDigitosProduct != null && cantDigitosProduct > 0){
                setEditTextMaxLength(campoCantidad, cantDigitosProduct);
            }else{
                cantDigitosProduct = 8;
                setEditTextMaxLength(campoCantidad, cantDigitosProduct);
            }
            // Decimal input is allowed only with parameter 16; otherwise the keyboard is
            // whole-number only.
            if (DecimalesCant){
                campoCantidad.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }else{
                campoCantidad.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        }catch (NullPointerException ex) {
            Log.e(TAG, "Error al intentar configurar CampoCantidades. (" + TAG + "). " + ex.toString());
            GuardaError.SaveErrores(ModProductActivity.this, "Error al intentar configurar CampoCantidades. (" + TAG + "). " + ex.toString(), ex);
        }catch (Exception ex){
            Log.e(TAG, "Error al intentar configurar CampoCantidades. (" + TAG + "). " + ex.toString());
            GuardaError.SaveErrores(ModProductActivity.this, "Error al intentar configurar CampoCantidades. (" + TAG + "). " + ex.toString(), ex);
        }
    }

    /**
     * Replaces every existing filter on the field with this single length filter.
     */
    public void setEditTextMaxLength(EditText editText, int length) {
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(length);
        editText.setFilters(filterArray);
    }

    /**
     * Copies the serialized product from the intent extras into the screen and into fields used by
     * later queries. Any exception, such as a missing id or name, logs the error and returns
     * false.
     */
    private boolean cargarproductS(){
        try {
            Intent mIntent = getIntent();
            Bundle mBundle = mIntent.getExtras();
            if (mBundle != null) {
                AddProducto prod1 = (AddProducto) mBundle.getSerializable("product");
                prod2 = prod1;
                // getIdProducto and getNombreProducto must be non-null; otherwise the
                // NullPointerException catch returns false and onCreate skips loading.
                CodProductS = prod1.getIdProducto().toString();
                campoCod.setText(prod1.getIdProducto().toString());
                NombreP = prod1.getNombreProducto().toString();

                int mycolor = this.getResources().getColor(R.color.black);
                String textEtiqueta = (this.getResources().getText(R.string.txt_lbl_nombre_product)).toString();
                campoNombre.setText(Formatos.mytextEtiquetayTexto(ModProductActivity.this, textEtiqueta, NombreP, mycolor));

                String l = prod1.getLineaProducto();
                if(Objects.nonNull(l)){
                    LineaP = l;
                }
                // Provisional display; calcularprecio later overwrites it with the discounted
                // per-unit price.
                campoPrecio.setText(Formatos.FormatoMonedaVE(prod1.getPrecioProducto()));
                campoCantidad.setText(Formatos.FormatoSimpleMonedaUS(prod1.getCantidadProducto()));
                // CodUnidadInicial and cod_unidadventa receive the same value. The first drives
                // unit ordering and saving; the second is the lookup key in cargarproductos and
                // validaUnidadVentaUnica.
                CodUnidadInicial = prod1.getCod_unidad_venta();
                campoObservacion.setText(prod1.getObservacion());
                cod_unidad_producto = prod1.getCodUnidadProducto();
                /** Se recupera la observacion especial al producto que se haya encontrado en la preferencia */
                String ObservacionArticulo = ObtenerDatos.getValueObservacionArticuloPreference(ModProductActivity.this);
                // A non-empty saved note, written by abrirActivityImg, takes precedence over the
                // note carried in the product.
                if (!ObservacionArticulo.equals("") || ObservacionArticulo.length()>0) {
                    campoObservacion.setText(ObservacionArticulo);
                }
                /** FIn de la recuperacion especial al producto colocada en la preferencia */
                cod_empresa = prod1.getCodEmpresa();
                /** Se recupera la lista de precio seleccionada */
                cod_lista_precio= ObtenerDatos.getValueCodTListaPrecioTMPPreference(ModProductActivity.this);
                cod_unidadventa = prod1.getCod_unidad_venta();
                url_img_principal= prod1.getUrl_img();

                }



        }catch (NullPointerException ex){
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(ModProductActivity.this, "Error al intentar cargar datos Iniciales enviados (" + TAG + "). " + ex.toString(), ex);
            return false;
        }catch (Exception ex){
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(ModProductActivity.this, "Error al intentar cargar datos Iniciales enviados (" + TAG + "). " + ex.toString(), ex);
            return false;
        }
        return true;
    }

    /**
     * Reads the stored product_select row for this article and unit, joined with the article's
     * stock, base unit and the pack size of the stored unit, and then shows the tax-inclusive
     * price.
     */
    private void cargarproductos() {
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor = null;
        try {
            // Only the first element of the warehouse preference array is used.
            cod_almacen_ped = ObtenerDatos.getValuedataAlmacenPedidoPreference(ModProductActivity.this)[0];
            if(cod_almacen_ped.equals(ObtenerDatos.COD_ALMACEN_PREDET)){
            }
            if(cfgActivoLPrecio){
                if(cod_lista_precio.equals(ObtenerDatos.cod_lista_precio_default)){

                }
            }
            // The LEFT JOIN on articulos_unidad matches the row for the product's own sale unit,
            // so stock_unidad_p is the pack size of that unit.
            cursor = db.rawQuery("SELECT product_select._id, product_select.nombre_product_s, product_select.cod_articulo, product_select.precio_p, product_select.preciofull_p, " +
                    "product_select.cantidad, product_select.subtotal_product_s, product_select.totalfull_product_s, product_select.cod_unidad_venta, unidad_venta.des_unidad_venta, " +
                    "articulo.stock_a, articulo.stock_p, articulo.precio_v, articulo.cod_unidad_venta AS unidadbase_producto, articulos_unidad.num_unidad " +
                    "FROM product_select " +
                    "INNER JOIN articulo ON product_select.cod_articulo = articulo.idRemota " +
                    "LEFT JOIN unidad_venta ON product_select.cod_unidad_venta = unidad_venta.idRemota " +
                    "LEFT JOIN articulos_unidad ON product_select.cod_articulo = articulos_unidad.cod_articulo " +
                    "AND product_select.cod_unidad_venta = articulos_unidad.cod_unidad_venta " +
                    "WHERE product_select.cod_articulo = ? AND product_select.cod_unidad_venta = ? LIMIT 1",
                    new String[]{String.valueOf(CodProductS), String.valueOf(cod_unidadventa)});
            /** Carga del producto seleccionado con la unidad de venta indicada */
            while (cursor.moveToNext()) {
                // The loop runs at most once because of LIMIT 1. With no matching row, precio_base
                // stays null and the stock fields keep their defaults.
                AddProducto prod = new AddProducto();
                prod.setIdProductoS(cursor.getInt(0));
                prod.setNombreProducto(cursor.getString(1));
                prod.setIdProducto(cursor.getString(2));
                Double pre = cursor.getDouble(3);
                prod.setPrecioProducto(pre);
                prod.setCantidadProducto(cursor.getDouble(5));
                Double subt = cursor.getDouble(6);
                prod.setSubTotal(subt);
                prod.setCod_unidad_venta(cursor.getString(8));
                prod.setDes_unidad_venta(cursor.getString(9));
                stock_a = cursor.getDouble(10);
                stock_p = cursor.getDouble(11);
                // calcularprecio takes the payment-type discount off precio_base, so the base is
                // the undiscounted preciofull_p.
                precio_base = cursor.getDouble(4);
                // Column 13 is the aliased article base unit, later compared with CodUnidadInicial
                // to choose the stock formula.
                Cod_UnidadBase = cursor.getString(13);
                stock_unidad_p = cursor.getDouble(14);
                addProductos.add(prod);
            }

        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } catch (SQLException ex) {
            Log.e(TAG, "Error al consultar producto en lista de producto seleccionado. " +ex.getMessage());
            GuardaError.SaveErrores(ModProductActivity.this, "Error al consultar producto en lista de producto seleccionado. " + ex.toString(), ex);
        } catch (Exception ex) {
            Log.e(TAG, "Error al consultar producto en lista de producto seleccionado. "+ ex.getMessage());
            GuardaError.SaveErrores(ModProductActivity.this, "Error al consultar producto en lista de producto seleccionado. " + ex.toString(), ex);
        }  finally {
            if (cursor != null) {
                cursor.close();
            }
            // This runs even if the query failed; a null precio_base is taken as 0. Example: base
            // 100 with tax 16 gives 116, divided by num_unidad, which is still 1 at this point.
            PrecioPconIVA = obtenerPrecioProductoConIVA(CodProductS, precio_base == null ? 0.0 : precio_base);
            double precConIvaUnid = PrecioPconIVA/num_unidad;
            campoPrecioConIva.setText(Formatos.FormatoMonedaVE(precConIvaUnid) + simbMoneda);
        }
    }

    @Override
    public void onClick(View view) {

        // Dispatches on the clicked view's id. Only the four views registered in onCreate reach
        // here.
        switch (view.getId()){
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
                break;
        }
    }

    /**
     * An empty field becomes "1" before parsing. Text that Double.valueOf cannot parse lands in
     * the generic catch and nothing is saved. PrecioP may still be null if no spinner selection
     * has run yet.
     */
    public void validaCantidad() {
        try{
            Double CantidadProducto;
            if (campoCantidad.getText().toString().isEmpty()) {
                campoCantidad.setText(String.valueOf(1));
            }
            CantidadProducto = Double.valueOf(campoCantidad.getText().toString());
            // stock_p is the same value shown by cargarDatosReferencialesCantidad as the
            // minimum/multiple reference. Saving proceeds only when this check returns true.
            boolean validado = ObtenerDatos.validarParametrosCantidad(ModProductActivity.this, cfgCantidadMinimaVenta, cfgCantidadMultiplo, cfg_permitir_solicitar_producto_precio0, CantidadProducto, stock_p, PrecioP);
            if(validado){
                agregarproducto();
            }
        }catch (java.lang.NullPointerException ex){
            Log.e(TAG, ex.getMessage());
            ex.printStackTrace();
            GuardaError.SaveErrores(ModProductActivity.this, "Error al intentar validar cantidad introducida (" + TAG + "). " + ex.toString(), ex);
        }catch (ArithmeticException ex){
            Log.e(TAG, ex.getMessage());
            ex.printStackTrace();
            GuardaError.SaveErrores(ModProductActivity.this, "Error al intentar validar cantidad introducida (" + TAG + "). " + ex.toString(), ex);
        }catch (Exception ex){
            Log.e(TAG, ex.getMessage());
            ex.printStackTrace();
            GuardaError.SaveErrores(ModProductActivity.this, "Error al intentar validar cantidad introducida (" + TAG + "). " + ex.toString(), ex);
        }

    }

    /**
     * Computes the stock limit for the stored unit, then accepts, warns about, or refuses the
     * quantity.
     */
    public void agregarproducto(){
        if(Objects.equals(CodUnidadInicial, Cod_UnidadBase)){
            // Example: stock_a 5 with the base unit and num_unidad 12 gives a limit of 60. With a
            // different stored unit, the pack size is used instead: 5 × 24 = 120.
            stock_consultar = num_unidad * stock_a;
        }else{
            stock_consultar = stock_a * stock_unidad_p;
        }

        Double CantidadProducto;
        if (campoCantidad.getText().toString().isEmpty()) {
            campoCantidad.setText("1");
            CantidadProducto = 1.0;
        } else {
            CantidadProducto = Double.valueOf(campoCantidad.getText().toString());
        }

        if (campoCantidad.getText().toString().isEmpty()) {
            campoCantidad.setText("1");
        } else {
            // Over the limit: if allowed, the quantity is saved either after the warning dialog or
            // directly, depending on parameter 49. If not allowed, a toast shows the limit and
            // nothing is saved.
            if (CantidadProducto > stock_consultar){
                if(cfg_permitir_cant_excede_stock){
                    if(cfg_mostrar_msg_cant_excede_stock){
                        showMsgWarningCantExcedeStock(0);
                    }else{
                        procesarCantProducto(0);
                    }
                }else{
                    Toasty.error(ModProductActivity.this, "Introduzca una cantidad válida. Excede la cantidad disponible " + Formatos.FormatoSimpleMonedaVE(stock_consultar), Toast.LENGTH_SHORT).show();
                }
            } else {
                procesarCantProducto(0);
            }
        }
    }

    /**
     * Starts a fresh ProductActivity and then finishes this one; back navigation follows the same
     * path.
     */
    public void cerrarPantalla(){
        Intent intent = new Intent (ModProductActivity.this, ProductActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Binds listaUnidadV to the spinner, so cargarUnidades must have built that list first.
     */
    private void cargarSpinner(){
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter(ModProductActivity.this,R.layout.spinner_item, listaUnidadV);
        SpinnerUnidades.setAdapter(adapter);
        SpinnerUnidades.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Spinner position 0 is always the base unit (UnidadInicial), which
                // obtenerListaUnidadVenta prepends. Position n maps to unidadventalist[n-1]. Price
                // and stock are recalculated for any unit with num_unidad 1 or more.
                if (position != 0 ) {
                    cod_unidad = unidadventalist.get(position-1).getCodUnidadVenta();
                    UnidadSelect = unidadventalist.get(position-1).getDescripcion();
                    num_unidad = unidadventalist.get(position-1).getNumUnidad();
                    // A unit whose num_unidad is below 1 is still stored in num_unidad, cod_unidad
                    // and UnidadSelect, but the price and stock displays keep the previous unit's
                    // values.
                    if(num_unidad >= 1){
                        calcularprecio();
                        calcularStockAProducto();
                    }
                    Toast.makeText(getApplicationContext(), "Seleccionado: " + unidadventalist.get(position-1).getDescripcion(), Toast.LENGTH_SHORT).show();
                } if (position == 0 ) {
                    cod_unidad = Cod_UnidadBase;
                    UnidadSelect = UnidadInicial;
                    // The base unit always counts as one piece, whatever pack size the previous
                    // selection had.
                    num_unidad =1;
                    calcularprecio();
                    calcularStockAProducto();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
    }

    /**
     * Applies the Descuento percentage to precio_base and divides by num_unidad. Example: base
     * 200, discount 10, num_unidad 12 gives PrecioP 180, shows 15 per piece, and sets
     * preciofull_unidad to about 16.67.
     */
    private void calcularprecio() {
        try {
            Double a;
            // Double arithmetic does not throw ArithmeticException here; a null precio_base makes
            // the unboxing fail, which is caught by the generic catch.
            a= precio_base * Descuento / 100;
            Double b;
            b = precio_base;
            Double c;
            c = b-a;
            PrecioP = c;
            PrecioFullP = precio_base;
            Double u;
            u = PrecioP / num_unidad;
            precio_unidad = u;
            campoPrecio.setText(Formatos.FormatoMonedaVE(u) + simbMoneda);
            Double full_u;
            full_u = PrecioFullP / num_unidad;
            preciofull_unidad = full_u;
            // PrecioPconIVA is assigned in cargarproductos' finally block, which runs before any
            // spinner selection.
            double precioconIvaxUnid = PrecioPconIVA/num_unidad;
            campoPrecioConIva.setText(Formatos.FormatoMonedaVE(precioconIvaxUnid) + simbMoneda);
        }catch (ArithmeticException ex){
            Log.e(TAG, "Error al calcular por Unidades de Venta");
            GuardaError.SaveErrores(ModProductActivity.this, "Error al calcular por Unidades de Venta. " + ex.toString(), ex);
        }catch (Exception ex){
            Log.e(TAG, "Error al calcular por Unidades de Venta");
            GuardaError.SaveErrores(ModProductActivity.this, "Error al calcular por Unidades de Venta. " + ex.toString(), ex);
        }
    }

    /**
     * Loads the article's units and their piece counts into unidadventalist. When currentUnidad is
     * non-empty, the extra ORDER BY term sorts that unit first: the comparison is 0 for it and 1
     * for the others.
     */
    private void cargarUnidades(String currentUnidad){
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor = null;
        String sqlFilter ="";
        if(!currentUnidad.equals("")){
            // The trailing comma joins this term to the idRemota ordering appended in the query
            // text.
            sqlFilter = "unidad_venta.idRemota <> ?  , ";
        }
        try {
            unidadventalist = new ArrayList<UnidadVenta>();
            String[] sqlArgs;
            if(sqlFilter.equals("")){
                // The first placeholder is the article code in WHERE. The second, when present, is
                // the unit in ORDER BY.
                sqlArgs = new String[]{campoCod.getText().toString()};
            }else{
                sqlArgs = new String[]{campoCod.getText().toString(), currentUnidad};
            }
            cursor = db.rawQuery("SELECT unidad_venta.idRemota,unidad_venta.des_unidad_venta,articulos_unidad.num_unidad" +
                    " FROM articulos_unidad INNER JOIN unidad_venta ON articulos_unidad.cod_unidad_venta = unidad_venta.idRemota" +
                    " WHERE articulos_unidad.cod_articulo = ? ORDER BY "+sqlFilter+"unidad_venta.idRemota", sqlArgs);
            while (cursor.moveToNext()) {
                UnidadVenta uni =new UnidadVenta();
                uni.setCodUnidadVenta(cursor.getString(0));
                uni.setDescripcion(cursor.getString(1));
                uni.setNumUnidad(cursor.getInt(2));
                unidadventalist.add(uni);
            }
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } catch (SQLException ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(ModProductActivity.this, "Error al intentar cargar lista de Unidades (" + TAG + "). " + ex.toString(), ex);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(ModProductActivity.this, "Error al intentar cargar lista de Unidades (" + TAG + "). " + ex.toString(), ex);
        } finally {
            // Runs in finally, so listaUnidadV is rebuilt even when the query failed, possibly
            // holding only UnidadInicial.
            obtenerListaUnidadVenta();
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Looks up the description of Cod_UnidadBase. It needs cargarproductos to have run first. With
     * no match, UnidadInicial stays "".
     */
    private void cargarUnidadPreestablecida() {
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT unidad_venta.des_unidad_venta FROM unidad_venta WHERE unidad_venta.idRemota = ?",
                    new String[]{String.valueOf(Cod_UnidadBase)});
            while (cursor.moveToNext()) {
                UnidadInicial= cursor.getString(0);
            }

        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } catch (SQLException ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(ModProductActivity.this, "Error al intentar cargar Unidad Preestablecida (" + TAG + "). " + ex.toString(), ex);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(ModProductActivity.this, "Error al intentar cargar Unidad Preestablecida (" + TAG + "). " + ex.toString(), ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Builds the spinner labels: the base description first, then one entry per loaded unit with a
     * space appended. Spinner position n then maps to unidadventalist[n-1].
     */
    private void obtenerListaUnidadVenta() {
        listaUnidadV = new ArrayList<>();
        listaUnidadV.add(UnidadInicial);
        for (int i =0 ; i < unidadventalist.size(); i++){
            String Total =  unidadventalist.get(i).getDescripcion() + " ";
            listaUnidadV.add(Total);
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

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after each change to the quantity text, including programmatic setText calls.
        compruebaLimiteEditext();
    }

    private void compruebaLimiteEditext() {
        // Only afterTextChanged calls this, so at the limit the toast is raised once per edit.
        if (campoCantidad.length() >= cantDigitosProduct) {
            Toast.makeText(this, "Ya ha alcanzado el límite de cantidades a solicitar.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves the current note to a preference, then opens ImgViewProductActivity with the product
     * code, name, product object and this screen's tag.
     */
    private void abrirActivityImg(){
        /** Se almacena el valor contenido en la observacion especial del producto */
        ObtenerDatos.saveValueObservacionArticuloPreference(ModProductActivity.this, campoObservacion.getText().toString() );

        String cod_p = campoCod.getText().toString();
        String des_p= NombreP;
        try{
            new Intent(getApplicationContext(), ImgViewProductActivity.class);
            Intent intent= new Intent(getApplicationContext(), ImgViewProductActivity.class);
            Bundle bundle= new Bundle();
            bundle.putString("cod_producto", cod_p);
            bundle.putString("desc_producto", des_p);
            bundle.putSerializable("product", prod2);
            bundle.putString("pantalla",TAG);
            intent.putExtras(bundle);
            // Request code 0 matches LAUNCH_SECOND_ACTIVITY in onActivityResult.
            startActivityForResult(intent, 0);
        }catch (Exception ex){
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(getApplicationContext(), "Error al intentar abrir la pantalla de Imagenes de Producto (" + cod_p + ") ("+ TAG +"). " + ex.toString(), ex);
        }
    }


    @Override
    public void onBackPressed() {
        // Back follows the same path as cancel: a new ProductActivity starts and this screen
        // finishes without saving.
        cerrarPantalla();
    }

    /**
     * Turns the entered text into a quantity, picks per-piece prices when the unit holds several
     * pieces, computes the totals and hands off to guardarModifProducto. The argument is 0 at
     * every call shown, so cantProduct starts at 0.
     */
    private void procesarCantProducto(int usr_confir_cant_stock){
        int cantProduct = usr_confir_cant_stock;
        try {
            if (DecimalesCant){
                String num_product_entero = campoCantidad.getText().toString();
                // With decimals on, "2.5" goes to CantProduct and leaves cantProduct at 0, which
                // later selects the decimal branch; "3" parses into cantProduct. In whole-number
                // mode, "2.5" throws and reaches the generic catch.
                if(num_product_entero.contains(".")){
                    CantProduct = Double.parseDouble(campoCantidad.getText().toString());
                }else{
                    cantProduct = Integer.parseInt(campoCantidad.getText().toString());
                }
            }else{
                cantProduct = Integer.parseInt(campoCantidad.getText().toString());
            }
            CodigoP= campoCod.getText().toString();
            observaciones = campoObservacion.getText().toString();
            // For multi-piece units, the prices saved are per piece. Example: PrecioP 180 with 12
            // pieces saves 15, and a quantity of 4 gives a SubTotal of 60.
            if(num_unidad > 1){
                PrecioFullP = preciofull_unidad;
                PrecioP = precio_unidad;
            }
            // Example: PrecioP 10 and "2.5" give a SubTotal of 25; with "3" it is 30. Both
            // whole-number branches compute the same way.
            if (DecimalesCant && cantProduct == 0){
                SubTotal = PrecioP * CantProduct;
                TotalFull = PrecioFullP * CantProduct;
            }else{
                if (cantProduct > 0){
                    SubTotal = PrecioP * cantProduct;
                    TotalFull = PrecioFullP * cantProduct;
                }
                else{
                    SubTotal = PrecioP * cantProduct;
                    TotalFull = PrecioFullP * cantProduct;
                }
            }
        }catch (ArithmeticException ex){
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(ModProductActivity.this, "Error al intentar calcular el monto de la cantidad del producto ingresado (" + TAG + "). " + ex.toString(), ex);
        }catch (Exception ex){
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(ModProductActivity.this, "Error al intentar calcular el monto de la cantidad del producto ingresado (" + TAG + "). " + ex.toString(), ex);
            Toast.makeText(ModProductActivity.this, "Introduzca una cantidad válida.", Toast.LENGTH_SHORT).show();
            // After this return, nothing is saved and the screen stays open.
            return;
        }
        // A quantity that cannot be parsed returns above without saving.
        guardarModifProducto(cantProduct);
    }

    /**
     * Writes the prices, quantity, totals, unit and note into the product_select row that matches
     * the article and cod_unidad, then closes the screen on every path.
     */
    private void guardarModifProducto(int cantProduct){
        new Exception("");
        try {
            SQLiteDatabase db = conn.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("precio_p", PrecioP);
            values.put("preciofull_p", PrecioFullP);


            // cantidad is stored as a double only in the decimal case signalled by cantProduct 0;
            // otherwise the int is stored.
            if (DecimalesCant && cantProduct == 0){
                values.put("cantidad", CantProduct);
            }else{
                if (cantProduct > 0){
                    values.put("cantidad", cantProduct);
                }
                else{
                    values.put("cantidad", cantProduct);
                }
            }

            values.put("subtotal_product_s", SubTotal);
            values.put("totalfull_product_s", TotalFull);
            // cfgUnidadVentaUnica is forced true in onCreate, so the row is updated under the
            // stored unit CodUnidadInicial, not under the spinner choice.
            if (cfgUnidadVentaUnica){
                cod_unidad = CodUnidadInicial;
            }
            values.put("cod_unidad_venta", cod_unidad);
            values.put("observacion", observaciones);

            String borrador_edit = ObtenerDatos.getValueCodBorradorSelectPreference(ModProductActivity.this);
            if(!Objects.isNull(borrador_edit)){
                if(Objects.equals(borrador_edit, "")){

                }
            }
            // update returns the number of rows changed, which is 0 when no row has this article
            // and unit.
            int registros = db.update("product_select",values, "cod_articulo=? AND cod_unidad_venta=?", new String[]{CodProductS, cod_unidad});
            // registros is an int, so its string form is never empty. This branch runs whatever
            // the count, and the other toast is never reached.
            if (!String.valueOf(registros).equals("")){
                Toast.makeText(ModProductActivity.this, "Producto Actualizado", Toast.LENGTH_SHORT).show();
                cerrarPantalla();
            } else {
                Toast.makeText(ModProductActivity.this, "Producto existente en lista.", Toast.LENGTH_SHORT).show();
                cerrarPantalla();
            }
        } catch (SQLiteException e){
            e.printStackTrace();
            accionesErrorGeneracionRegistro(e);
            cerrarPantalla();
        } catch (SQLException e) {
            e.printStackTrace();
            accionesErrorGeneracionRegistro(e);
            cerrarPantalla();
        } catch (Exception e) {
            e.printStackTrace();
            accionesErrorGeneracionRegistro(e);
            cerrarPantalla();
        }
    }

    /**
     * Asks for confirmation before saving a quantity above stock. Saving happens only from the
     * dialog button; cancelling the dialog saves nothing.
     */
    private void showMsgWarningCantExcedeStock(int cantP){
        final int cantProduct = cantP;
        final AwesomeWarningDialog awesomeWarningDialog = new AwesomeWarningDialog(ModProductActivity.this);
        awesomeWarningDialog
                .setTitle(R.string.txt_lbl_title_cant_exc_stock)
                .setMessage(R.string.txt_lbl_text_cant_exc_stock)
                .setColoredCircle(R.color.dialogWarningBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_dialog_warning, R.color.white)
                .setCancelable(true)
                .setButtonBackgroundColor(R.color.dialogWarningBackgroundColor)
                .setButtonText(getString(R.string.txt_lbl_btn_si_cant_exc_stock))
                .setWarningButtonClick(new Closure() {
                    @Override
                    public void exec() {
                        // The dialog is hidden before saving because procesarCantProducto ends by
                        // starting ProductActivity and finishing this screen.
                        awesomeWarningDialog.hide();
                        procesarCantProducto(cantProduct);
                    }
                })
                .show();
    }

    /**
     * When parameter 30 is on, hides the spinner and shows the raw cod_unidad_producto instead of
     * a unit description.
     */
    private void validaUnidadProductoReal(){
        if(cfgMostrarUnidadReal){
            linearLayoutUnidades.setVisibility(View.INVISIBLE);
            campoUnidadProducto.setText(cod_unidad_producto);
            linearLayoutUnidadProducto.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When the single-unit flag is on, hides the spinner and shows the description of the stored
     * unit looked up from unidad_venta.
     */
    private void validaUnidadVentaUnica(){
        if(cfgUnidadVentaUnica){
            linearLayoutUnidades.setVisibility(View.INVISIBLE);
            String desUnid = cargarDescUnidadVenta(cod_unidadventa);
            campoUnidadProducto.setText(desUnid);
            linearLayoutUnidadProducto.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The suffix depends on parameter 36, so this runs after cargarparametros and before any price
     * is displayed.
     */
    private void comprobarSimbMoneda(){
        if(cfgManejoPDolares){
            simbMoneda = " $";
        }else{
            simbMoneda = " Bs";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == LAUNCH_SECOND_ACTIVITY) {
            // An activity that finishes without setting a result returns RESULT_CANCELED, so this
            // toast appears whenever the image screen closes that way.
            if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(this,"Error al intentar obtener datos de Pantalla Consulta Clientes. " , Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * indexOf returns -1 only if UnidadInicial were absent. Since obtenerListaUnidadVenta inserts
     * it at index 0, the result here is 0.
     */
    private void determinarPosicionSelectUnidadInicial(){
        try {
            positionCodUnidInicial = listaUnidadV.indexOf(UnidadInicial);
        }catch (Exception ex){
            ex.printStackTrace();
            GuardaError.SaveErrores(ModProductActivity.this, "Error al intentar determinar la posicion de la unidad de venta inicial del producto. " + ex.getMessage(), ex);
        }
    }

    /**
     * Returns the description for the given unit code; with several matches the last wins, and
     * with none or on error it returns "".
     */
    private String cargarDescUnidadVenta(String cod_unidadventa) {
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor = null;
        String desc = "";
        try {
            cursor = db.rawQuery("SELECT unidad_venta.des_unidad_venta FROM unidad_venta WHERE unidad_venta.idRemota = ?",
                    new String[]{String.valueOf(cod_unidadventa)});
            while (cursor.moveToNext()) {
                desc = cursor.getString(0);
            }

        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } catch (SQLException ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(ModProductActivity.this, "Error al intentar cargar Unidad Preestablecida (" + TAG + "). " + ex.toString(), ex);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(ModProductActivity.this, "Error al intentar cargar Unidad Preestablecida (" + TAG + "). " + ex.toString(), ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return desc;
    }

    /**
     * Reads the article's tax rate as a percentage; it returns 0 when the article is not found or
     * the query fails.
     */
    public double cargarIVAProducto(String cod_articulo) {
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor = null;
        double alicuota = 0;
        try {
            cursor = db.rawQuery("SELECT alicuota FROM articulo WHERE idRemota = ? ", new String[]{String.valueOf(cod_articulo)});
            while (cursor.moveToNext()) {
                alicuota= cursor.getDouble(0);
            }
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } catch (SQLException ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(ModProductActivity.this, "Error al intentar cargar iva del producto (" + TAG + "). " + ex.toString(), ex);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(ModProductActivity.this, "Error al intentar cargar iva del producto (" + TAG + "). " + ex.toString(), ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return alicuota;
    }

    /**
     *
     * @param idArticulo El codigo o id del articulo
     */
    private double obtenerPrecioProductoConIVA(String idArticulo, double precio){
        try{
            double alicuota_art = cargarIVAProducto(idArticulo);
            double precioIVA = 0;
            if(alicuota_art > 0){
                precioIVA =  precio + (  (   precio*alicuota_art   ) / 100 ) ;
            }else{
                precioIVA = precio;
            }
            return precioIVA;
        }catch (NullPointerException ex){
            ex.printStackTrace();
            GuardaError.SaveErrores(ModProductActivity.this, "Error al intentar obtenerPrecioProductoConIva ("+ TAG +"). "+ ex.toString(), ex);
        }catch (Exception ex){
            ex.printStackTrace();
            GuardaError.SaveErrores(ModProductActivity.this, "Error al intentar obtenerPrecioProductoConIva ("+TAG+"). "+ ex.toString(), ex);
        }
        return 0;
    }

    /**
     * Shows the minimum/multiple reference (stock_p) when parameter 56 or 57 is on, and the
     * secondary-unit pack size (stock_unidad_p) when parameter 62 is on. The label text comes from
     * imprimeTextCantidadMinMultip with both flags.
     */
    private void cargarDatosReferencialesCantidad(){
        int mycolor = this.getResources().getColor(R.color.black);
        if(!cfgCantidadMinimaVenta && !cfgCantidadMultiplo){
            txt_cant_minima.setVisibility(View.GONE);
        }else{
            txt_cant_minima.setVisibility(View.VISIBLE);
            SpannableStringBuilder spannableString = new SpannableStringBuilder();
            String mytext="";
            // All three branches build the same label and value; only the flags passed to
            // imprimeTextCantidadMinMultip change the text it returns.
            if (cfgCantidadMinimaVenta && cfgCantidadMultiplo){
                mytext = ObtenerDatos.imprimeTextCantidadMinMultip(ModProductActivity.this, cfgCantidadMinimaVenta, cfgCantidadMultiplo)+": ";
                CharSequence acuDescripcion = Formatos.mytextEtiquetayTexto(ModProductActivity.this, mytext, Formatos.FormatoSimpleMonedaVE(stock_p), mycolor);
                spannableString.append(acuDescripcion);

            }else if (cfgCantidadMinimaVenta){
                mytext = ObtenerDatos.imprimeTextCantidadMinMultip(ModProductActivity.this, cfgCantidadMinimaVenta, cfgCantidadMultiplo)+": ";
                CharSequence acuDescripcion = Formatos.mytextEtiquetayTexto(ModProductActivity.this, mytext, Formatos.FormatoSimpleMonedaVE(stock_p), mycolor);
                spannableString.append(acuDescripcion);

            }else if (cfgCantidadMultiplo){
                mytext = ObtenerDatos.imprimeTextCantidadMinMultip(ModProductActivity.this, cfgCantidadMinimaVenta, cfgCantidadMultiplo)+": ";
                CharSequence acuDescripcion = Formatos.mytextEtiquetayTexto(ModProductActivity.this, mytext, Formatos.FormatoSimpleMonedaVE(stock_p), mycolor);
                spannableString.append(acuDescripcion);
            }
            txt_cant_minima.setText(spannableString, TextView.BufferType.SPANNABLE);
        }
        if(cfgNumUnidadesSecundaria){
            txt_cant_unidad_secundaria.setVisibility(View.VISIBLE);
            SpannableStringBuilder spannableString = new SpannableStringBuilder();
            String mytext="";
            mytext = getResources().getString(R.string.txt_lbl_cantidad_unidad2_abrev)+": ";
            CharSequence acuDescripcion = Formatos.mytextEtiquetayTexto(ModProductActivity.this, mytext, Formatos.FormatoSimpleMonedaVE(stock_unidad_p), mycolor);
            spannableString.append(acuDescripcion);
            txt_cant_unidad_secundaria.setText(spannableString, TextView.BufferType.SPANNABLE);
        }else{
            txt_cant_unidad_secundaria.setVisibility(View.GONE);
        }
    }

    /**
     * Opens a dialog listing the history built in onCreate, with the product name, code and image.
     * An empty list shows an error toast instead.
     */
    private void mostrarHistoricoVenta(){
        if (listaHistoryVentProduct.size()>0){
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_history_vent);
            dialog.setCancelable(true);
            recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter = new ListaRegHistoricosVentasProductAdapter(this, listaHistoryVentProduct);
            adapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            recyclerView.setAdapter(adapter);

            /** Creacion y configuracion de la ventana de este tipo */
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            // Copies the window's current attributes so only width and height change. They are
            // applied after show, once the dialog window is in use.
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            /** FIn de la configuracion de la ventana de este tipo */

            /** Asignacion los datos al Dialog */

            TextView title = (TextView) dialog.findViewById(R.id.title);
            title.setText(getResources().getString(R.string.txt_lbl_history_vent));

            TextView subtitle = (TextView) dialog.findViewById(R.id.subtitle);
            subtitle.setText(getResources().getString(R.string.txt_lbl_history_vent));

            TextView TituloSecundario = (TextView) dialog.findViewById(R.id.TituloSecundario);
            TituloSecundario.setText(this.NombreP);

            TextView SubtituloSecundario = (TextView) dialog.findViewById(R.id.SubtituloSecundario);
            SubtituloSecundario.setText( getResources().getString(R.string.txt_lbl_codigo_product) +" "+ this.CodProductS);

            CircularImageView image = (CircularImageView) dialog.findViewById(R.id.image);
            ImageView ImageViewSubtitulo= (ImageView) dialog.findViewById(R.id.imageViewSubtitulo) ;
            ImageViewSubtitulo.setImageResource(R.drawable.ic_product_black);

            /** Seccion Obtencion e inclusion de la imagen del articulo */
            String url_img_principal = this.url_img_principal;
            option = new RequestOptions()
                    .fitCenter()
                    .error(R.drawable.img_not_found)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .timeout(60000)
                    .priority(Priority.HIGH);
            try{
                // A null or empty image URL skips loading, leaving the CircularImageView with
                // whatever the layout defines.
                if(url_img_principal !=null && !url_img_principal.equals("")){
                    Glide.with(this)
                            .asBitmap()
                            .load(url_img_principal)
                            .apply( option.signature(new ObjectKey(url_img_principal)))
                            .apply(option)
                            .listener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    Log.v("Adapter Glide: ", "Fallo al carga de Imagenes.");
                                    // Returning false lets Glide continue as usual: on failure it
                                    // shows the error drawable set in option.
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

            }catch (Exception ex){
                ex.printStackTrace();
                GuardaError.SaveErrores(ModProductActivity.this, "Error al intentar cargar imagen minituara en lista de productos. " + ex.getMessage(), ex);
            }
            /** FIn de la Seccion Obtencion e inclusion de la imagen del articulo */

            /** FIn de la Asignacion los datos al Dialog */

            /** Botón cerrar */
            ImageButton bt_cerrar = (ImageButton) dialog.findViewById(R.id.bt_close);
            bt_cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            /** FIn del Boton cerrar */
            dialog.show();
            dialog.getWindow().setAttributes(lp);
        }else{
            Toasty.error(ModProductActivity.this, "No hay historico de ventas del producto.").show();
        }
    }

    /**
     * Loads this article's sale history for the client stored in preferences. Each matching row
     * carries five date/quantity pairs, and each usable pair becomes one list entry.
     */
    private void cargarRegistrosHistoricoVentasProductos(String cod_art, String nombre_art) {
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor =null;
        String cod_cliente_select = ObtenerDatos.getValueIDClientPreference(ModProductActivity.this);
        try{

            // The list is replaced, not appended, so a repeated call does not duplicate entries.
            listaHistoryVentProduct = new ArrayList<>();
            cursor = db.rawQuery("SELECT history_vent_art.fecha1,history_vent_art.cant1," +
                    "history_vent_art.fecha2,history_vent_art.cant2," +
                    "history_vent_art.fecha3,history_vent_art.cant3," +
                    "history_vent_art.fecha4,history_vent_art.cant4," +
                    "history_vent_art.fecha5,history_vent_art.cant5 " +
                    "FROM history_vent_art WHERE history_vent_art.cod_articulo = ?" +
                    " AND history_vent_art.cod_cliente = ?",
                    new String[]{String.valueOf(cod_art), String.valueOf(cod_cliente_select)});
            while (cursor.moveToNext()){

                guardarDatoHistoricoVenta(cod_art, nombre_art, cursor.getString(0), cursor.getDouble(1));
                guardarDatoHistoricoVenta(cod_art, nombre_art, cursor.getString(2), cursor.getDouble(3));
                guardarDatoHistoricoVenta(cod_art, nombre_art, cursor.getString(4), cursor.getDouble(5));
                guardarDatoHistoricoVenta(cod_art, nombre_art, cursor.getString(6), cursor.getDouble(7));
                guardarDatoHistoricoVenta(cod_art, nombre_art, cursor.getString(8), cursor.getDouble(9));
            }

        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } catch (SQLException ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(ModProductActivity.this, "Error al intentar cargar lista de Unidades (" + TAG + "). " + ex.toString(), ex);
        } catch ( Exception ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(ModProductActivity.this, "Error al intentar cargar lista de Unidades (" + TAG + "). " + ex.toString(), ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Skips a pair whose date is null or empty or whose quantity is 0 or less. Example: a row with
     * pair three empty adds four entries.
     */
    private void guardarDatoHistoricoVenta(String cod_art, String nombre_art, String fecha_vent, double cant_vent){
        if(fecha_vent!=null) {
            if (!fecha_vent.equals("")) {
                if (cant_vent > 0) {
                    listaHistoryVentProduct.add(new HistoricoVentaArticulo(cod_art, nombre_art, cant_vent, fecha_vent));
                }
            }
        }
    }

    /**
     * Shared handler for failures in guardarModifProducto: it shows a toast and records the error;
     * closing the screen is left to the caller.
     */
    private void accionesErrorGeneracionRegistro(Exception exception){
        Toast.makeText(ModProductActivity.this, "Error al actualizar producto " , Toast.LENGTH_SHORT).show();
        GuardaError.SaveErrores(ModProductActivity.this, "Error al actualizar producto (" + TAG + "). " + exception.toString(), exception);
    }

    /**
     * Shows the available stock for the current unit. When the stored unit is the base unit, it is
     * stock_a × num_unidad (10 × 6 = 60). Otherwise it is stock_a × the stored unit's pack size,
     * so spinner changes do not affect it.
     */
    private void calcularStockAProducto(){
        try{
            double stockActualProducto = 0;

            if(Objects.equals(CodUnidadInicial, Cod_UnidadBase)){
                stockActualProducto = stock_a * num_unidad;
            }else{
                stockActualProducto = stock_a * stock_unidad_p;
            }
            txt_stock_product.setText(Formatos.FormatoSimpleMonedaVE(stockActualProducto));

        }catch (ArithmeticException ex){
            Log.e(TAG, "Error al calcular por stock por Unidades de Venta");
            GuardaError.SaveErrores(ModProductActivity.this, "Error al calcular stock por Unidades de Venta. " + ex.toString(), ex);
        }catch (Exception ex){
            Log.e(TAG, "Error al calcular por stock por Unidades de Venta");
            GuardaError.SaveErrores(ModProductActivity.this, "Error al calcular stock por Unidades de Venta. " + ex.toString(), ex);
        }
    }
}
