/*
 * Shows the products already picked for the current client's order, read from the product_select
 * table, with their subtotal and tax totals, and lets the user add, modify or delete entries, go
 * on to the order preview, save the list as a draft, or start a sync. onCreate loads the parametro
 * flags first, because the currency symbol, the tax display, the unit code and image loading all
 * read them. It then fills the list through cargarproductos, which builds the adapter and the
 * totals. Selecting a row, through the adapter's click listener or the static btnChangeColor,
 * stores the chosen item and its keys in static fields that modproduct and delproduct read later.
 * Most actions leave the screen with finish(), and a changed list is shown by starting this
 * activity again so that onCreate reloads everything from the database.
 */
package com.talnono;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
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
import com.talnono.adaptadores.AddProductosAdapter;
import com.talnono.datostemp.datos;
import com.talnono.entidades.AddProducto;
import com.talnono.entidades.Borrador;
import com.talnono.provider.ContractoFM;
import com.talnono.provider.DatabaseHelper;
import com.talnono.sync.BackgroundIntentService;
import com.talnono.sync.SyncAdapter;
import com.talnono.utilidades.Formatos;
import com.talnono.utilidades.GenerarEvento;
import com.talnono.utilidades.GuardaError;
import com.talnono.utilidades.ObtenerDatos;

import es.dmoral.toasty.Toasty;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

/**
 * Clase que sirve para cargar productos a la lista
 */
public class ProductActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Variable para depuración de datos en el Logcat
     */
    private static final String TAG = "ProductActivity";
    String Observacion = "";
    TextView txt_subtotal, txt_subtotal_iva, campoClient, campoRif, btnSProduct, txt_sync;
    RecyclerView recyclerViewProductos;
    /**
     * Static so that btnChangeColor can reach it; after cargarproductos it is the same list object
     * as addProductos.
     */
    static ArrayList<AddProducto> listaProduct;
    ArrayList<AddProducto> addProductos;
    LinearLayout linearlayoutSubtotal, linearlayoutSubtotalconIVA;
    /**
     * Created in cargarproductos, so onCreate can attach the click listener only after that call.
     */
    static AddProductosAdapter adapter;
    /**
     * The row chosen by the user; null means nothing is selected, and modproduct and delproduct
     * check for that.
     */
    static AddProducto prod;
    static AddProducto prodEdit;
    static ImageButton btnModProduct;
    static ImageButton btnDelProduct;
    /**
     * Holds the list index last passed to btnChangeColor and is reset to null in onResume.
     */
    static Integer CodProductActivity;
    /**
     * Together with CodProductS and CodUnidadVenta, these are the keys eliminarProductoS uses to
     * find the row to delete; both selection paths fill them from the same item.
     */
    private static int idRegistro;
    private static String CodProductS, CodUnidadVenta;
    private ProgressDialog progress;
    String fechaActual;
    DatabaseHelper conn;
    ContentResolver resolver;
    /**
     * Starts at 1, so if the count query in cargardatossync fails before assigning it, syncing is
     * still allowed.
     */
    int dataExite = 1;
    int activeSync;
    private Boolean DecimalesCant = false;

    /**
     * SumaIVAProductos is accumulated row by row in calcularSubtotalIVA, and the two subtotals are
     * set in calculosprecio; Next passes all three to the preview screen.
     */
    private double SumaIVAProductos = 0, Subtotal_sin_IVA = 0, Subtotal_con_IVA = 0;

    ArrayList<Borrador> listaBorradores;

    /**
     * DecimalesCant is already false when these initializers run, so every flag starts false until
     * cargarparametros finds its row.
     */
    public Boolean
            cfgGPS = DecimalesCant,
            cfgMostrarIVA = DecimalesCant,
            cfgMostrarProductoSinExistencia = DecimalesCant,
            cfgMostrarUnidadReal = DecimalesCant,
            cfgManejoPDolares = DecimalesCant,
            cfgActivoBorradoresPedidos = DecimalesCant,
            cfgActivoImgProductos = DecimalesCant;

    String simbMoneda = "";
    /**
     * A maximum of 0 means no item limit; the count is loaded only when a maximum exists.
     */
    int numItemsMaxXPedido = 0, numItemsSolicitados = 0;
    String IDLogin_user = "";

    private static ArrayList<String> ProductSelect;

    private static ArrayList<Integer> ProductSelectRecibido;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        // Every query and write in this activity goes through this helper.
        conn = DatabaseHelper.getInstance(this, "fuerzam.db", null, 27);
        resolver = getContentResolver();

        IDLogin_user = ObtenerDatos.getValueIDLoginUserPreference(this);

        txt_sync =  findViewById(R.id.textView_fecha_act);
        campoClient =  findViewById(R.id.textView_client_select);
        campoRif =  findViewById(R.id.textView_rifclient_select);
        btnSProduct =  findViewById(R.id.btn_product);
        btnModProduct =  findViewById(R.id.imgButton_mod_product);
        btnDelProduct =  findViewById(R.id.imgButton_del_product);
        linearlayoutSubtotal =  findViewById(R.id.linearLayoutSubtotal);
        // Both subtotal rows start hidden, and cargarproductos shows one of them for each row it
        // loads, so an empty list keeps both hidden.
        linearlayoutSubtotal.setVisibility(View.GONE);
        txt_subtotal =  findViewById(R.id.textView_subtotal_select);
        txt_subtotal.setText(Formatos.FormatoSimpleMonedaVE(0.0));

        linearlayoutSubtotalconIVA =  findViewById(R.id.linearLayoutSubtotalIVA);
        linearlayoutSubtotalconIVA.setVisibility(View.GONE);
        txt_subtotal_iva =  findViewById(R.id.textView_subtotal_iva_select);
        txt_subtotal_iva.setText(Formatos.FormatoSimpleMonedaVE(0.0));

        btnSProduct.setOnClickListener(this);
        btnModProduct.setOnClickListener(this);
        btnDelProduct.setOnClickListener(this);
        addProductos = new ArrayList<>();
        listaProduct = new ArrayList<>();
        ProductSelect = new ArrayList<>();
        recyclerViewProductos =  findViewById(R.id.id_list_product_select);
        recyclerViewProductos.setLayoutManager(new LinearLayoutManager(this));

        // Order matters here: comprobarSimbMoneda reads cfgManejoPDolares, and cargarproductos
        // reads cfgMostrarIVA, cfgMostrarUnidadReal, cfgActivoImgProductos and cfgManejoPDolares,
        // so the parameters must be loaded first.
        cargarparametros();
        comprobarSimbMoneda();
        if (numItemsMaxXPedido > 0) {
            // Rows are counted only when a limit exists. Otherwise numItemsSolicitados stays 0,
            // and a saved draft counts the rows itself.
            numItemsSolicitados = cargarNumItemsBD("product_select");
        }

        cargarFechaSync();
        cargarcliente();
        cargarproductos();
        iniActionBar();

        // adapter is non-null only because cargarproductos assigns it in its finally block, even
        // when the query fails.
        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) for a view
                    // that is not bound to an item, which is the case the else branch reports.
                    int position = recyclerViewProductos.getChildAdapterPosition(view);
                    if (position >= 0) {
                        prod = listaProduct.get(position);

                        // These static keys are what eliminarProductoS matches on, so they must
                        // come from the same item as prod.
                        idRegistro = prod.getIdProductoS();
                        CodProductS = prod.getIdProducto();
                        CodUnidadVenta = prod.getCod_unidad_venta();

                        Toast.makeText(ProductActivity.this, "Has seleccionado " + prod.getIdProducto(), Toast.LENGTH_SHORT).show();

                        // Only an explicit 0 hides the modify button; a null or any other value
                        // keeps it visible.
                        if (Objects.nonNull(prod.getModificable()) && prod.getModificable() == 0) {
                            btnModProduct.setVisibility(View.INVISIBLE); // -- ocultar
                        } else {
                            btnModProduct.setVisibility(View.VISIBLE); // -- mostrar
                        }

                    } else {
                        Toast.makeText(ProductActivity.this, "Error, seleccione nuevamente el producto.", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    GuardaError.SaveErrores(ProductActivity.this, "Error al intentar obtener posicion e informacion del producto seleccionado en la lista ("+TAG+"). " + e.getMessage(), e);
                }
            }
        });
        recyclerViewProductos.setAdapter(adapter);

        // The callback is created enabled, so a system back press goes to accionSalir and returns
        // to ClienteActivity.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                accionSalir();
            }
        });
    }

    /**
     * Reads the newest sincronizacion row (highest _id), converts column 2 from the SQL date
     * format to the user format, and stores it with the hour in column 3 as a preference. The
     * label is then filled from that preference in the finally block, so it shows the last stored
     * sync time even when the table is empty or the query fails.
     */
    private void cargarFechaSync() {
        SQLiteDatabase db = conn.getReadableDatabase();
        Integer idFecha = 0;
        Cursor cursor = null;

        try {
            cursor = db.rawQuery("SELECT * FROM sincronizacion ORDER BY _id DESC LIMIT 1", null);
            while (cursor.moveToNext()) {
                String dateSync = Formatos.formatoFecha(ProductActivity.this, cursor.getString(2), Formatos.FormatFechaSQL, Formatos.FormatFechaUser);
                String hourSync = cursor.getString(3);
                ObtenerDatos.saveValueFechaSync(ProductActivity.this, dateSync, hourSync);
            }
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } catch (SQLException ex) {
            Log.e(TAG, "Error al intentar cargar datos de hora Sync. " + ex.getMessage());
            GuardaError.SaveErrores(ProductActivity.this, "Error al intentar cargar datos de hora Sync (" + TAG + "). " + ex.toString(), ex);
        } catch (Exception ex) {
            Log.e(TAG, "Error al intentar cargar datos de hora Sync. " + ex.getMessage());
            GuardaError.SaveErrores(ProductActivity.this, "Error al intentar cargar datos de hora Sync (" + TAG + "). " + ex.toString(), ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            String[] LastDatesSync = ObtenerDatos.getValueFechaSyncPreference(ProductActivity.this);
            // The label is built from the first two entries, the date and the hour saved by
            // saveValueFechaSync.
            if (LastDatesSync.length > 0) {
                txt_sync.setText(LastDatesSync[0] + " " + LastDatesSync[1]);
            }
        }
    }

    /**
     * Método para cargar datos del cliente seleccionado
     */
    private void cargarcliente() {
        campoClient.setText(ObtenerDatos.getValuedataNombreClientPreference(this));
        campoRif.setText(ObtenerDatos.getValuedataRIFClientPreference(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_product, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Each handled item returns true; unknown ids go to the superclass.
        switch (id) {
            case R.id.action_inicio:
                DialogUtils.cerrarProgressDialog(ProductActivity.this);
                confirmIrMenu().show();
                break;
            case R.id.action_exit:
                Logout();
                break;
            case R.id.action_sync_a:
                // Syncing is allowed only when cargardatossync finds configuracion rows.
                cargardatossync();
                if (dataExite <= 0) {
                    Toast.makeText(ProductActivity.this, "Configure para sincronizar", Toast.LENGTH_SHORT).show();
                } else {
                    Syncronizar();
                }
                break;
            case R.id.action_next:
                DialogUtils.cerrarProgressDialog(ProductActivity.this);
                Next();
                break;
            case R.id.action_save:
                DialogUtils.cerrarProgressDialog(ProductActivity.this);
                validacionBorradorPedido();
                break;
            case android.R.id.home:
                DialogUtils.cerrarProgressDialog(ProductActivity.this);
                accionSalir();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Shows the up arrow, which arrives as android.R.id.home in onOptionsItemSelected and leads to
     * accionSalir.
     */
    private void iniActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP);
            actionBar.setDisplayShowTitleEnabled(true);

            actionBar.setBackgroundDrawable(getResources().getDrawable(R.color.colorPrimary));
        }

    }

    //SINCRONIZAR PERIODICAMENTE
    public void syncperiodicamente(Context context) {
        Intent alarmIntent = new Intent(context, BackgroundIntentService.class);
        // Request code 1 with FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for the same
        // service and request code, so repeated calls keep a single alarm instead of stacking
        // them.
        PendingIntent pendingIntent = PendingIntent.getService(context, 1, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        AlarmManager manager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        // 900000 ms is 15 minutes; RTC does not wake the device, and the first trigger is the
        // current time.
        manager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis(), 900000L, pendingIntent);
    }

    //CARGA LA LISTA DE PRODUCTOS
    private void cargarproductos() {
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor = null;
        String NombreArticulo = "product_select.nombre_product_s";
        Double subTotal = 0.0;
        String CodArticulo;


        try {
            // The inner join drops product_select rows that have no matching articulo, while the
            // left join keeps rows without a sale unit and leaves des_unidad_venta null. Column 1
            // is the catalogue description when cargarDatosComplementarios is set, otherwise the
            // name stored with the selection.
            cursor = db.rawQuery("SELECT product_select._id, " + (ObtenerDatos.cargarDatosComplementarios ? "articulo.descripcion" : NombreArticulo) + ", product_select.cod_articulo, product_select.linea_product_s, product_select.sublinea_product_s, product_select.precio_p, product_select.preciofull_p, product_select.cantidad, product_select.subtotal_product_s, product_select.totalfull_product_s, product_select.cod_unidad_venta, unidad_venta.des_unidad_venta, product_select.observacion, articulo.cod_unidad, product_select.conflictos, product_select.modificable, product_select.activo FROM product_select INNER JOIN articulo ON product_select.cod_articulo = articulo.idRemota LEFT JOIN unidad_venta ON product_select.cod_unidad_venta = unidad_venta.idRemota", null);
            while (cursor.moveToNext()) {
                String URL_IMG_PRODUCTO = "";
                String FECHA_IMG_PRODUCTO = "";

                AddProducto addProd = new AddProducto();
                addProd.setIdProductoS(cursor.getInt(0));
                addProd.setNombreProducto(cursor.getString(1));
                CodArticulo = cursor.getString(2);
                addProd.setIdProducto(CodArticulo);
                addProd.setLineaProducto(cursor.getString(3));
                addProd.setSublineaProducto(cursor.getString(4));
                // subTotal briefly holds the unit price (column 5) and is then reassigned to the
                // row subtotal (column 8), which is the value passed to calcularSubtotalIVA.
                subTotal = cursor.getDouble(5);
                addProd.setPrecioProducto(subTotal.doubleValue());
                addProd.setCantidadProducto(cursor.getDouble(7));

                subTotal = cursor.getDouble(8);
                addProd.setSubTotal(subTotal);

                addProd.setCod_unidad_venta(cursor.getString(10));
                addProd.setDes_unidad_venta(cursor.getString(11));

                // Only one of the two subtotal rows is shown, chosen by the tax display flag.
                if (cfgMostrarIVA) {
                    linearlayoutSubtotalconIVA.setVisibility(View.VISIBLE);
                    //LA APP CALCULA EL PRECIO CON LA ALICUOTA (IVA)
                    calcularSubtotalIVA(CodArticulo, subTotal);
                } else {
                    linearlayoutSubtotal.setVisibility(View.VISIBLE);
                }

                addProd.setObservacion(cursor.getString(12));

                if (cfgMostrarUnidadReal) {
                    addProd.setCodUnidadProducto(cursor.getString(13));
                }

                addProd.setConflictos(cursor.getString(14));
                addProd.setModificable(cursor.getInt(15));
                addProd.setActivo(cursor.getInt(16));

                if (cfgActivoImgProductos) {
                    // The image URL and date are kept only when the URL is non-empty, so products
                    // without an image leave these fields unset.
                    String[] dataImgProducto = DatabaseHelper.consultarUrlImgPredProducto(ProductActivity.this, CodArticulo);
                    URL_IMG_PRODUCTO = dataImgProducto[0];
                    FECHA_IMG_PRODUCTO = dataImgProducto[1];
                    if (Objects.nonNull(URL_IMG_PRODUCTO) && !URL_IMG_PRODUCTO.isEmpty()) {
                        addProd.setUrl_img(URL_IMG_PRODUCTO);
                        addProd.setFecha_img(FECHA_IMG_PRODUCTO);
                    }
                }

                addProductos.add(addProd);
            }
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } catch (SQLException ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(ProductActivity.this, "Error al cargar lista de productos (" + TAG + "). " + ex.toString(), ex);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(ProductActivity.this, "Error al cargar lista de productos (" + TAG + "). " + ex.toString(), ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Runs in finally so the list and totals still appear with whatever rows were read
            // before an error.
            adapter = new AddProductosAdapter(this, addProductos, cfgManejoPDolares, false);
            // The list is shared, not copied, so btnChangeColor, Next and validacionBorradorPedido
            // see the same rows as the adapter.
            listaProduct = addProductos;
            calculosprecio();
        }
    }

    //CARGA LOS DATOS NECESARIOS PARA PODER SINCRONIZAR
    public void cargardatossync() {
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor = null;
        Cursor cursor2 = null;
        Cursor cursorSync = null;

        try {
            cursor2 = db.rawQuery("SELECT COUNT(*) FROM configuracion", null);
            while (cursor2.moveToNext()) {
                dataExite = cursor2.getInt(0);
            }
            cursorSync = db.rawQuery("SELECT active_sync_a FROM configuracion", null);
            while (cursorSync.moveToNext()) {
                activeSync = cursorSync.getInt(0);
            }
            cursor = db.rawQuery("SELECT * FROM configuracion", null);
            while (cursor.moveToNext()) {
                datos.setProtocolo(cursor.getString(1));
                // Column 7 chooses the address pair: 0 takes the address and port from columns 2
                // and 3, any other value takes columns 4 and 5.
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
            GuardaError.SaveErrores(ProductActivity.this, "Error al cargardatossync (" + TAG + "). " + ex.toString(), ex);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(ProductActivity.this, "Error al cargardatossync (" + TAG + "). " + ex.toString(), ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (cursorSync != null) {
                cursorSync.close();
            }
            if (cursor2 != null) {
                cursor2.close();
            }
        }
    }

    //MÉTODO SINCRONIZAR
    public void Syncronizar() {

        // The error flag is cleared and the scope set to "all" before the sync starts; the same
        // call is made again after 3000 ms with its second argument set to false.
        datos.setErrorSync(0);
        datos.setIniciarSync("all");

        SyncAdapter.sincronizarAhora(ProductActivity.this, true, 0, false);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SyncAdapter.sincronizarAhora(ProductActivity.this, false, 0, false);
            }
        }, 3000);
    }

    /**
     * The worker thread runs 200 steps of 200 ms each, about 40 seconds in total. The dialog is
     * registered with DialogUtils so that the cerrarProgressDialog calls elsewhere in this
     * activity can close it.
     */
    private void progressdialog() {
        progress = new ProgressDialog(this);
        progress.setMessage(datos.getMensajesync());
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setIndeterminate(true);
        progress.setProgress(0);
        progress.show();
        DialogUtils.registrarProgressDialog(this, progress);

        final int totalProgressTime = 200;
        final Thread t = new Thread() {
            @Override
            public void run() {
                int jumpTime = 0;
                while (jumpTime < totalProgressTime) {
                    try {
                        sleep(200);
                        progress.setProgress(jumpTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    jumpTime++;
                }
            }
        };
        t.start();
    }


    //GUARDAMOS LA FEHCHA DEL DIA EN LA BASE DE DATOS
    public void guardarfecha() {
        Date fech = new Date();
        // The pattern gives day-month-year with a 12-hour clock and an AM/PM marker, and the
        // string is stored as-is in the fecha column.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
        String fecActual = String.valueOf(sdf.format(fech));
        fechaActual = fecActual;
        SQLiteDatabase db = conn.getWritableDatabase();
        try {
            // endTransaction in finally commits only if setTransactionSuccessful was reached;
            // otherwise the insert is rolled back.
            db.beginTransactionNonExclusive();
            db.yieldIfContendedSafely();
            db.execSQL("INSERT INTO sincronizacion ( cod_dato_sync,fecha) VALUES (1, '" + fechaActual + "')");
            db.setTransactionSuccessful();

        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } catch (SQLException ex) {
            Toast.makeText(ProductActivity.this, "Error al insertar registro", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(ProductActivity.this, "Error al intentar guardar fecha (" + TAG + "). " + ex.toString(), ex);
        } catch (Exception ex) {
            Toast.makeText(ProductActivity.this, "Error al insertar registro", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(ProductActivity.this, "Error al intentar guardar fecha (" + TAG + "). " + ex.toString(), ex);
        } finally {
            db.endTransaction();
            Toast.makeText(ProductActivity.this, "Se ha sincronizado correctamente", Toast.LENGTH_SHORT).show();
        }
    }

    //ACTUALIZAR LA PANTALLA PRODUCT ACTIVITY
    private void actualizaract() {
        // Starting a fresh instance and finishing this one makes onCreate reload the list and
        // totals from the database.
        startActivity(new Intent(ProductActivity.this, ProductActivity.class));
        finish();
    }


    //BOTON SIGUIENTE
    public void Next() {
        // The preview needs at least one row; with an empty list the screen stays open and only a
        // toast is shown.
        if (listaProduct.isEmpty()) {
            Toast.makeText(ProductActivity.this, "Seleccione al menos un producto", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(getApplicationContext(), PreviaPActivity.class);
            Bundle bundle = new Bundle();
            // The preview reads the totals under these keys, and their values come from the last
            // run of cargarproductos and calculosprecio.
            bundle.putDouble("monto_iva", SumaIVAProductos);
            bundle.putDouble("subtotal", Subtotal_sin_IVA);
            bundle.putDouble("subtotal_iva", Subtotal_con_IVA);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }
    }

    //BOTON MENU
    public void Menu() {
        // CLEAR_TOP with SINGLE_TOP returns to an existing MainActivity instead of stacking a new
        // one, and the order's observation and order-number preferences are cleared so the next
        // order starts empty.
        startActivity(new Intent(getBaseContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        ObtenerDatos.saveValueObservacionPedidoPreference(ProductActivity.this, "");
        ObtenerDatos.saveValueNumOrdenPedidoPreference(ProductActivity.this, "");
        finish();
    }

    //BOTON CERRAR SESION
    public void Logout() {
        confirmExit().show();
    }

    //CUADRO DE DIALOGO CERRAR SESION
    private Dialog confirmExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage(getString(R.string.confirm_exit))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DialogUtils.cerrarProgressDialog(ProductActivity.this);
                        // A logout event is recorded before LoginActivity is brought to the top
                        // with the same clear-top flags used for the main menu.
                        GenerarEvento.Evento(ProductActivity.this, "00000", ObtenerDatos.COD_MUDULO_USUARIOS[0], ObtenerDatos.COD_ESTATUS_SALIRSESION, "El usuario ha cerrado sesión en el APP",ObtenerDatos.COD_ESTADO_NO_MODIFICADO);

                        startActivity(new Intent(getBaseContext(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                        finish();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        return builder.create();
    }

    @Override
    public void onClick(View view) {

        // Any progress dialog still registered is closed before a button action opens another
        // screen.
        DialogUtils.cerrarProgressDialog(ProductActivity.this);

        switch (view.getId()) {
            case R.id.btn_product:
                comprobarNumItemsPermitido();
                break;
            case R.id.imgButton_mod_product:
                modproduct();
                break;
            case R.id.imgButton_del_product:
                delproduct();
                break;
            default:
                break;
        }
    }

    //SELECCIONA EL PRODUCTO
    private void selectproduct() {
        // The search screen receives 0 when out-of-stock products may be shown and 1 otherwise,
        // and the "Pantalla" extra names this screen as the caller.
        int cod_parametro = cfgMostrarProductoSinExistencia ? 0 : 1;
        String TAG_ACTION = "ProductActivity";

        try {
            Intent intent = new Intent(ProductActivity.this, ConsultProductActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("Pantalla", TAG_ACTION);
            bundle.putInt("cod_parametro", cod_parametro);
            intent.putExtras(bundle);
            startActivity(intent);
            // This screen is finished, so the list is rebuilt by onCreate the next time it is
            // started.
            finish();

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(ProductActivity.this, "Error al intentar abrir pantalla de Consulta de Productos (" + TAG + "). " + e.toString(), e);
        }
    }

    //MODIFICA EL PRODUCTO
    private void modproduct() {
        if (prod == null) {
            Toast.makeText(this, "Seleccione el producto a modificar", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, ModProductActivity.class);
            Bundle bundle = new Bundle();
            // The selected item is sent as a Serializable extra, so AddProducto must stay
            // Serializable.
            bundle.putSerializable("product", prod);
            intent.putExtras(bundle);
            startActivity(intent);

            try {
                // The static selection is cleared so that a later instance of this activity does
                // not open with a stale product.
                prod = null;
            } catch (Exception exception) {

                Log.e(TAG, "" + exception.toString());
                GuardaError.SaveErrores(ProductActivity.this, "Error al intentar seleccionar un producto a modificar (" + TAG + "). " + exception.toString(), exception);
            }
            finish();
        }
    }

    //ELIMINAR PRODUCTO
    private void delproduct() {
        if (prod == null) {
            Toast.makeText(this, "Seleccione el producto a eliminar", Toast.LENGTH_SHORT).show();
        } else {
            // Only a successful delete clears the selection and restarts the screen, which reloads
            // the list and recomputes the totals.
            Boolean isDelete = eliminarProductoS();
            if (isDelete) {
                try {
                    prod = null;
                } catch (Exception ex) {
                    Log.e(TAG,""+ex.toString());
                }

                startActivity(new Intent(ProductActivity.this, ProductActivity.class));
                finish();
            } else {
                Toast.makeText(this, "Error al eliminar articulo.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Método para eliminar el producto seleccionado
     */
    private boolean eliminarProductoS() {

        try {
            int resultado = 0;

            String whereClause;

            String[] ID_ROW = {String.valueOf(idRegistro)};

            // The row is matched on article code, sale unit and _id together. A null unit is
            // matched with IS NULL, because comparing a column to NULL with = matches no row in
            // SQL.
            whereClause = "cod_articulo = '" + CodProductS + "' AND " + (CodUnidadVenta == null ? "cod_unidad_venta IS NULL" : "cod_unidad_venta = '" + CodUnidadVenta + "'") + " AND _id = " + idRegistro;

            resultado = resolver.delete(ContractoFM.CONTENT_URI_PRODUCT_S, whereClause, null);
            // A count of 0 means nothing was removed, and this method returns false.
            if (resultado > 0) {
                Toast.makeText(this, "Se ha eliminado el producto de la lista", Toast.LENGTH_LONG).show();
            } else {
                return false;
            }
        } catch (SQLiteException ex) {
            ex.printStackTrace();
            return false;
        } catch (SQLException ex) {
            Log.e(TAG, ex.getMessage());
            Toast.makeText(this, "Error al eliminar producto", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(this, "Error al intentar eliminar producto eliminarProductS. (" + TAG + "). " + ex.toString(), ex);
            return false;
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            Toast.makeText(this, "Error al eliminar producto", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(this, "Error al intentar eliminar producto eliminarProductS. (" + TAG + "). " + ex.toString(), ex);
            return false;
        } finally {
            // Runs on every path, including the early false returns, so observers of the
            // product_select URI are notified even when nothing was removed.
            resolver.notifyChange(ContractoFM.CONTENT_URI_PRODUCT_S, null);
        }
        return true;
    }

    /**
     * Static entry point that selects the row at index margenColor in the shared list, fills the
     * same keys as the click listener, and highlights the modify and delete buttons. It depends on
     * onCreate having set the static list and buttons; an out-of-range index is caught and only
     * logged, and in that case prod is left unchanged.
     */
    public static void btnChangeColor(int margenColor) {
        try {
            CodProductActivity = margenColor;
            prod = listaProduct.get(margenColor);

            idRegistro = prod.getIdProductoS();
            CodProductS = prod.getIdProducto();
            CodUnidadVenta = prod.getCod_unidad_venta();

            btnModProduct.setBackgroundColor(Color.parseColor("#9FD9F3"));
            btnDelProduct.setBackgroundColor(Color.parseColor("#9FD9F3"));

        } catch (Exception ex) {
            Log.e(TAG, "Error al obtener datos de seleccion de articulo. " + ex.toString());
        }
    }

    @Override
    public void onResume() {
        // Clears the index recorded by btnChangeColor each time the screen comes back to the
        // foreground.
        CodProductActivity = null;
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // The callback registered in onCreate runs accionSalir.
        super.onBackPressed();
    }


    /**
     * Método para cargar los parametros desde la tabla "parametro"
     */
    public void cargarparametros() {
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor = null;

        try {
            cursor = db.rawQuery("SELECT des_parametro,activosino,valor,idRemota FROM parametro WHERE " +
                            "idRemota = '18' " +
                            " OR idRemota = '29' " +
                            " OR idRemota = '30' " +
                            " OR idRemota = '36' " +
                            " OR idRemota = '55' " +
                            " OR idRemota = '1' " +
                            " OR idRemota = '84' " +
                            " OR idRemota = '45' "
                    , null);

            while (cursor.moveToNext()) {
                //GPS
                if (cursor.getInt(3) == 1) {
                    cfgGPS = cursor.getInt(1) == 1 ? true : false;
                }

                //MOSTRAR IVA (S/N)
                if (cursor.getInt(3) == 18) {
                    cfgMostrarIVA = cursor.getInt(1) == 1 ? true : false;
                }

                //MOSTRAR PRODUCTOS SIN EXISTENCIA
                if (cursor.getInt(3) == 29) {
                    cfgMostrarProductoSinExistencia = cursor.getInt(1) == 1 ? true : false;
                }

                //MOSTRAR UNIDAD REAL
                if (cursor.getInt(3) == 30) {
                    cfgMostrarUnidadReal = cursor.getInt(1) == 1 ? true : false;
                }

                //MANEJO PRECIOS DOLAR
                if (cursor.getInt(3) == 36) {
                    cfgManejoPDolares = cursor.getInt(1) == 1 ? true : false;
                }

                //NUMERO MAXIMO DE ITEMS PERMITIDOS POR PEDIDO
                if (cursor.getInt(3) == 55) {
                    // The limit is taken from valor only when the parameter is active and valor is
                    // positive; for example activosino 1 with valor 20 gives a limit of 20, while
                    // an inactive row or a valor of 0 gives 0, meaning no limit.
                    numItemsMaxXPedido = cursor.getInt(1) == 1 && cursor.getInt(2) > 0 ? cursor.getInt(2) : 0;
                }

                //ACTIVAR BORRADORES DE PEDIDOS
                if (cursor.getInt(3) == 84) {
                    cfgActivoBorradoresPedidos = cursor.getInt(1) == 1 ? true : false;
                }

                //ACTIVAR IMAGENES PRODUCTOS
                if (cursor.getInt(3) == 45) {
                    cfgActivoImgProductos = cursor.getInt(1) == 1 ? true : false;
                }
            }
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } catch (SQLException ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(this, "Error al cargar parámetros (" + TAG + "). " + ex.toString(), ex);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(this, "Error al cargar parámetros (" + TAG + "). " + ex.toString(), ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the article's tax rate (alicuota) as a percentage, or 0 when the article is not
     * found or the query fails, which adds no tax for that product.
     */
    public double cargarIVAProducto(String CodArticulo) {

        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor = null;
        double IVA = 0;

        try {
            cursor = db.rawQuery("SELECT alicuota FROM articulo WHERE idRemota = ? ", new String[]{String.valueOf(CodArticulo)});

            while (cursor.moveToNext()) {
                IVA = cursor.getDouble(0);
            }
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } catch (SQLException ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(ProductActivity.this, "Error al intentar cargar iva del producto (" + TAG + "). " + ex.toString(), ex);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(ProductActivity.this, "Error al intentar cargar iva del producto (" + TAG + "). " + ex.toString(), ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return IVA;
    }

    /**
     * Adds this row's tax to the running total; for example a subtotal of 200 with an alicuota of
     * 16 adds 200 × 16 / 100 = 32 to SumaIVAProductos.
     */
    private void calcularSubtotalIVA(String CodArticulo, double subTotal) {
        try {
            double ivaProduct = cargarIVAProducto(CodArticulo);
            double subtotalproductoiva = subTotal * ivaProduct / 100;

            SumaIVAProductos = SumaIVAProductos + subtotalproductoiva;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar calcularSubtotalIVA (" + TAG + "). " + ex.toString(), ex);
        } catch (Exception ex) {
            ex.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar calcularSubtotalIVA (" + TAG + "). " + ex.toString(), ex);
        }
    }

    /**
     * Sums the row subtotals and adds the accumulated tax; for example rows of 100 and 200 at 16%
     * give 300 without tax, 48 of tax and 348 with tax. Both labels are filled even though only
     * one of them is visible.
     */
    private void calculosprecio() {

        try {
            Double subtotal = 0.0;

            for (AddProducto addProducto: addProductos) {
                subtotal += addProducto.getSubTotal();
            }

            Subtotal_sin_IVA = subtotal;
            Subtotal_con_IVA = subtotal + SumaIVAProductos;

            txt_subtotal.setText(Formatos.FormatoMonedaVE(Subtotal_sin_IVA) + simbMoneda);
            txt_subtotal_iva.setText(Formatos.FormatoMonedaVE(Subtotal_con_IVA) + simbMoneda);

        } catch (ArithmeticException ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(ProductActivity.this, "Error al intentar calcular el precio de la lista de productos calculosprecio (" + TAG + "). " + ex.toString(), ex);
        } catch (NumberFormatException ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(ProductActivity.this, "Error al intentar calcular el precio de la lista de productos calculosprecio (" + TAG + "). " + ex.toString(), ex);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(ProductActivity.this, "Error al intentar calcular el precio de la lista de productos calculosprecio (" + TAG + "). " + ex.toString(), ex);
        }

    }

    /**
     * The symbol carries a leading space because it is appended directly after the formatted
     * amount.
     */
    private void comprobarSimbMoneda() {
        if (cfgManejoPDolares) {
            simbMoneda = " $";
        } else {
            simbMoneda = " Bs";
        }
    }

    /**
     * Returns the row count of the named table, or 0 if the query fails; the name is placed
     * straight into the SQL, so callers must pass a real table name.
     */
    private int cargarNumItemsBD(String nombreTabla) {

        int result = 0;
        SQLiteDatabase database = conn.getReadableDatabase();
        Cursor cursor = null;

        try {
            cursor = database.rawQuery("SELECT COUNT (*) FROM " + nombreTabla, null);
            while (cursor.moveToNext()) {
                result = cursor.getInt(0);
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar cargar el Num de Items de la lista (" + TAG + "). " + ex.toString(), ex);
        } catch (NumberFormatException ex) {
            Log.e(TAG, "Error al intentar cargar el Num de Items de la lista (" + TAG + "). " + ex.toString());
            GuardaError.SaveErrores(this, "Error al intentar cargar el Num de Items de la lista (" + TAG + "). " + ex.toString(), ex);
        } catch (Exception ex) {
            Log.e(TAG, "Error al intentar cargar el Num de Items de la lista (" + TAG + "). " + ex.toString());
            GuardaError.SaveErrores(this, "Error al intentar cargar el Num de Items de la lista (" + TAG + "). " + ex.toString(), ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * numItemsSolicitados is counted once in onCreate, so the check uses the number of rows
     * present when this screen was created. For example, with a maximum of 10 and 10 rows already
     * selected, the search screen is not opened.
     */
    private void comprobarNumItemsPermitido() {
        try {
            if (numItemsMaxXPedido > 0) { //Si el parametro es diferente de 0, se valida el numero de items solicitados
                if (numItemsSolicitados >= numItemsMaxXPedido) {
                    Toasty.error(this, "No esta permitido agregar mas items al pedido").show();
                } else {
                    selectproduct();
                }
            } else { // Si el parametro es 0 continua sin restriccion
                selectproduct();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toasty.error(this, "Ha ocurrido un error al intentar comprobar numero maximo de pedidos").show();
            GuardaError.SaveErrores(this, "Error al intentar comprobar numero de items maximo solicitados (ProductActivity). " + ex.getMessage(), ex);
        }
    }

    private void accionSalir() {
        // Clear-top returns to the existing client screen, and finishing this one removes it from
        // the back stack.
        Intent intent = new Intent(getBaseContext(), ClienteActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    //CUADRO DE DIALOGO IR MENU
    private Dialog confirmIrMenu() {
        // Confirming calls Menu(), which clears the order's observation and number; declining only
        // closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(ProductActivity.this)
                .setMessage(getString(R.string.confirm_menu))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Menu();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        return builder.create();
    }

    /**
     * The positive button saves the current list as a draft, the negative button only shows a
     * toast, and the neutral button shows a toast and leaves for the client screen.
     */
    public void showAlertGuardarBorrador() {
        AwesomeInfoDialog awesomeInfoDialog = new AwesomeInfoDialog(this);
        awesomeInfoDialog
                .setTitle(getString(R.string.txt_guardar_borrador))
                .setMessage(R.string.confirm_guardar_menu)
                .setColoredCircle(R.color.dialogInfoBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                .setCancelable(true)
                .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                .setPositiveButtonText(getString(R.string.txt_lbl_btn_positiva_mayus))
                .setPositiveButtonClick(new Closure() {
                    @Override
                    public void exec() {
                        accionGuardarBorradorPedido();
                    }
                })
                .setNegativeButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                .setNegativeButtonTextColor(R.color.white)
                .setNegativeButtonText(getString(R.string.txt_lbl_btn_negativa_mayus))
                .setNegativeButtonClick(new Closure() {
                    @Override
                    public void exec() {
                        Toast.makeText(ProductActivity.this, "Borrar Borrador", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNeutralButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                .setNeutralButtonText(getString(R.string.txt_lbl_btn_cancelar_mayus))
                .setNeutralButtonClick(new Closure() {
                    @Override
                    public void exec() {
                        Toast.makeText(ProductActivity.this, "Cancelada", Toast.LENGTH_SHORT).show();
                        accionSalir();
                    }
                })
                .show();
    }

    /**
     * The message uses the singular wording for a count of 1 and the plural wording for larger
     * counts.
     */
    public void showErrorNumBorradoreMax(int numBorradoresMax, String TAG_ACTION) {
        String mensaje_a = "No se puede guardar. El cliente ya posee " + numBorradoresMax + " borrador de pedidos.";

        if (numBorradoresMax > 1) {
            mensaje_a = "No se puede guardar. El cliente ya posee " + numBorradoresMax + " borradores de pedidos.";
        }

        final AwesomeErrorDialog awesomeErrorDialog = new AwesomeErrorDialog(this);
        awesomeErrorDialog.setTitle(R.string.txt_lbl_title_error_num_max_borradorped)
                .setMessage(mensaje_a )
                .setColoredCircle(R.color.dialogErrorBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.white)
                .setCancelable(true)
                .setButtonBackgroundColor(R.color.dialogErrorBackgroundColor)
                .setButtonText(getString(R.string.txt_lbl_text_error_btn))
                .setErrorButtonClick(new Closure() {
                    @Override
                    public void exec() {
                        // After the dialog is hidden, the same deletion-then-save path used by
                        // validacionBorradorPedido runs.
                        awesomeErrorDialog.hide();
                        validarNumBorradoresClientes();
                    }
                })
                .show();

    }

    /**
     * A draft is saved only when the list has rows; the client's current number of drafts is
     * compared with the configured maximum to decide whether one has to be removed first.
     */
    private void validacionBorradorPedido() {
        if (!listaProduct.isEmpty()) {


            int numBorradoresMax = DatabaseHelper.comprobarNumBorradoresClientes(ProductActivity.this, ObtenerDatos.getValueIDClientPreference(this));

            if (numBorradoresMax < ObtenerDatos.numMaxBorradoresxCliente) {
                accionGuardarBorradorPedido();
            } else {
                //Si el cliente ya posee el maximo de borradores permitidos, se elimina el primero antes de guardar.
                validarNumBorradoresClientes();
            }
        } else {
            Toasty.info(ProductActivity.this, "No hay existen productos seleccionados").show();
        }
    }

    /**
     * Deletes the first draft code that DatabaseHelper returns for the client, and saves the new
     * draft only if that delete reports success; a failed delete leaves both unchanged and shows
     * no message.
     */
    private void validarNumBorradoresClientes() {

        listaBorradores = DatabaseHelper.obtenerArrayCodBorradoresClientes(ProductActivity.this, ObtenerDatos.getValueIDClientPreference(this));


        if (!listaBorradores.isEmpty()) {
            //Obtener el primer registro, de los borradores del cliente.
            boolean result = DatabaseHelper.eliminarBorradorPedido(ProductActivity.this, listaBorradores.get(0).getCodBorrador());
            if (result) {
                accionGuardarBorradorPedido();
            }
        } else {
            Toasty.error(ProductActivity.this, "Error al intentar ubicar el borrador para borrar").show();
        }

    }

    private void accionGuardarBorradorPedido() {
        //Consecutivo Borrador
        boolean consecutivoCreado = ObtenerDatos.cargarcodregistro(ProductActivity.this, ObtenerDatos.tipoConsecutivoBorrador, "borrador_pedido", "codigo", IDLogin_user);
        // cargarcodregistro produces the next draft code and stores it as a preference, which is
        // why the code is read back from preferences right after a successful call.
        if(consecutivoCreado){
            String CodBorrador = ObtenerDatos.getValueCodBorradorPreference(ProductActivity.this);
            // The item count is queried again here instead of using numItemsSolicitados, and the
            // totals are the ones computed when the screen loaded.
            DatabaseHelper.registrarDataBorradorPedido(ProductActivity.this, CodBorrador, IDLogin_user, Subtotal_sin_IVA, Subtotal_con_IVA, cargarNumItemsBD("product_select"), ObtenerDatos.tipoBorrador);
            // The new code is also stored as the selected draft.
            ObtenerDatos.saveValueCodBorradorSelectPreference(ProductActivity.this, CodBorrador);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        MenuItem item = menu.findItem(R.id.action_save);
        boolean isVisibleOpcSave = false;
        boolean isOrdenPresupuesto = ObtenerDatos.getValuePresupuestoSelectPreference(this);

        // The save option appears only when drafts are enabled by parameter 84 and the current
        // order is not a budget (presupuesto).
        isVisibleOpcSave = cfgActivoBorradoresPedidos && !isOrdenPresupuesto ? true : false;

        item.setVisible(isVisibleOpcSave);
        return true;
    }

}
