/*
 * Shows the product catalogue for the current order conditions and either hands one product to
 * ProductCantActivity or saves several picks into product_select. onCreate reads the intent extras
 * first, because they set the catalogue mode and the stock and discount filters used by the query.
 * It then reads the configuration flags, loads all matching products once with
 * consultarListaProductos and hands that list to ListaProductosAdapter4, whose filter method gets
 * the search text, search field and category. The warehouse, price list and payment discount come
 * from preferences that ClienteActivity writes. In bulk-pick mode, refreshCarrito sums the marked
 * rows and guardarSeleccion writes them in one transaction before opening ProductActivity.
 */
package com.talnono;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talnono.adaptadores.ListaProductosAdapter4;
import com.talnono.datostemp.datos;
import com.talnono.entidades.Producto;
import com.talnono.provider.DatabaseHelper;
import com.talnono.sync.SyncAdapter;
import com.talnono.utilidades.Formatos;
import com.talnono.utilidades.GenerarEvento;
import com.talnono.utilidades.GuardaError;
import com.talnono.utilidades.ObtenerDatos;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Catalogo de productos (articulo) con precio segun la lista de precios, stock segun el almacen,
 * promocion e imagen. Entra con 'Pantalla' "ProductActivity"/"ProductCantActivity" (pedido: un
 * toque abre ProductCantActivity, o con carga masiva se marcan varios y se guardan en
 * product_select) o "FiltroDProductosActivity" (modo catalogo, solo consulta).
 */
public class ConsultProductActivity extends AppCompatActivity implements ListaProductosAdapter4.OnClickListener, SearchView.OnQueryTextListener {

    private static final String TAG = ConsultProductActivity.class.getSimpleName();
    /**
     * The position in this array is the parametroFiltro value passed to the adapter: 0 is code and
     * name, 1 is code, 2 is name.
     */
    private static final String[] TIPOS_BUSQUEDA = {"Código y nombre", "Código", "Nombre"};

    DatabaseHelper conn;
    RecyclerView recyclerViewProductos;
    ListaProductosAdapter4 adapter;
    ArrayList<Producto> listaProductos = new ArrayList<>();
    SearchView editsearch;
    Spinner spinnerTipoBusqueda, spinnerCategoria;
    TextView txtCarrito;

    /**
     * categoria starts at the all-categories text, which is also the category spinner's first
     * entry, so no category narrows the list until one is picked.
     */
    String pantalla = "", dispProduct = "", textBusqueda = "", categoria = ObtenerDatos.DefaultStringTodasCategorias;
    /**
     * codParametro and codParamFiltroDTO are the stock and discount filters taken from the extras
     * and applied in SQL. parametroFiltro is the search-field position.
     */
    int codParametro = 0, codParamFiltroDTO = 0, parametroFiltro = 0;
    /**
     * seleccionMultiple is true only in order mode with bulk loading active. It shows the Next
     * menu item and the cart summary.
     */
    boolean modoCatalogo = false, seleccionMultiple = false;

    boolean cfgImgProductos = false, cfgTasa = false, cfgUnidadVentaUnica = false, cfgManejoPDolares = false,
            cfgMostrarNumStock = false, cfgCantidadMinima = false, cfgCantidadMultiplo = false,
            cfgNumUnidadesBulto = false, cfgMostrarDescuentoProduct = false, cfgAplicarDescuentoPrecio = false,
            cfgFiltroCategorias = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_product);
        conn = DatabaseHelper.getInstance(this, "fuerzam.db", null, 27);

        // Must run first: pantalla decides modoCatalogo, and consultarListaProductos reads the
        // filter extras.
        cargarData2();
        modoCatalogo = pantalla.equals("FiltroDProductosActivity");
        ObtenerDatos.saveValueModoCatalogo(this, modoCatalogo);
        seleccionMultiple = !modoCatalogo && ObtenerDatos.getValueActivoCargaMasivaPPreference(this);
        setTitle(modoCatalogo ? "Catálogo de productos" : "Productos");

        // The parameters are read before the query because cfgAplicarDescuentoPrecio and
        // cfgImgProductos change how each row is built.
        cargarparametros();
        consultarListaProductos();

        txtCarrito = findViewById(R.id.textView_carrito);
        recyclerViewProductos = findViewById(R.id.recyclerProductos);
        recyclerViewProductos.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the full list and the flags once. Later narrowing goes through
        // adapter.filter rather than through a new query.
        adapter = new ListaProductosAdapter4(this, listaProductos, cfgUnidadVentaUnica, cfgManejoPDolares, cfgImgProductos,
                cfgMostrarNumStock, cfgTasa, cfgCantidadMinima, cfgCantidadMultiplo, cfgNumUnidadesBulto,
                cfgMostrarDescuentoProduct, cfgAplicarDescuentoPrecio);
        adapter.setOnClickListener(this);
        recyclerViewProductos.setAdapter(adapter);

        spinnerTipoBusqueda = findViewById(R.id.spinner_tipo_busqueda);
        spinnerTipoBusqueda.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, TIPOS_BUSQUEDA));
        // Restores the search field received in the extras. The listener set below also fires for
        // the initial selection and applies the filter.
        spinnerTipoBusqueda.setSelection(parametroFiltro);
        spinnerTipoBusqueda.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                parametroFiltro = position;
                filtrar();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinnerCategoria = findViewById(R.id.spinner_categoria);
        // Runs after the adapter exists, because a category selection calls filtrar.
        cargarCategorias();

        editsearch = findViewById(R.id.search);
        editsearch.setOnQueryTextListener(this);
        // A search text received in the extras is put back into the box and applied at once.
        // onItemClick passes this text on to ProductCantActivity.
        if (!textBusqueda.isEmpty()) {
            editsearch.setQuery(textBusqueda, false);
            filtrar();
        }
        // Does nothing unless bulk mode is on.
        refreshCarrito();
        iniActionBar();

        // Checked against the full list, so the message reports an empty catalogue, not an empty
        // search.
        if (listaProductos.isEmpty())
            Toast.makeText(this, "No hay productos disponibles", Toast.LENGTH_SHORT).show();

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                accionSalir();
            }
        });
    }

    private void iniActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.color.colorPrimary));
        }
    }

    private void cargarData2() {
        Bundle extras = getIntent().getExtras();
        // Without extras every field keeps its default, which means order mode with no filters.
        if (extras == null) return;
        pantalla = extras.getString("Pantalla", "");
        dispProduct = extras.getString("disp_product", "");
        codParametro = extras.getInt("cod_parametro", 0);
        codParamFiltroDTO = extras.getInt("cod_paramfiltro_dto", 0);
        textBusqueda = extras.getString("textBusqueda", "");
        parametroFiltro = extras.getInt("parametro_filtro", 0);
        // An out-of-range position falls back to 0 so that setSelection on the three-item spinner
        // stays valid. For example, 5 becomes 0.
        if (parametroFiltro < 0 || parametroFiltro >= TIPOS_BUSQUEDA.length) parametroFiltro = 0;
    }

    private void cargarparametros() {
        // Each parameter code sets one flag. Codes not listed are ignored, and a flag whose code
        // is absent from the result stays false.
        for (com.talnono.entidades.Parametros p : DatabaseHelper.cargarparametros(this, null)) {
            boolean activo = p.getActivosino() == 1;
            switch (p.getCodParametro()) {
                case 20: cfgImgProductos = activo; break;
                case 22: cfgTasa = activo; break;
                case 25: cfgUnidadVentaUnica = activo; break;
                case 36: cfgManejoPDolares = activo; break;
                case 47: cfgMostrarNumStock = activo; break;
                case 56: cfgCantidadMinima = activo; break;
                case 57: cfgCantidadMultiplo = activo; break;
                case 62: cfgNumUnidadesBulto = activo; break;
                case 64: cfgMostrarDescuentoProduct = activo; break;
                case 65: cfgAplicarDescuentoPrecio = activo; break;
                case 78: cfgFiltroCategorias = activo; break;
            }
        }
    }

    /**
     * Lee el catalogo. Precio: lista CodTListaPrecioTMP (precio_articulo) o articulo.precio_v con la
     * lista por defecto; stock: almacen_stock del almacen del pedido o articulo.stock_a con el
     * predeterminado. Filtros: existencia (cod_parametro) y descuento (cod_paramfiltro_dto).
     */
    private void consultarListaProductos() {
        // Placeholders must be added in the order they appear in the SQL: the warehouse when
        // joined, then the price list when joined, then today's date twice for the discount join.
        ArrayList<String> args = new ArrayList<>();
        String[] almacen = ObtenerDatos.getValuedataAlmacenPedidoPreference(this);
        String codAlmacen = almacen[0];
        String codLPrecio = ObtenerDatos.getValueCodTListaPrecioTMPPreference(this);
        String fechaActual = ObtenerDatos.obtenerFechaActual();
        double descuentoTPago = ObtenerDatos.obtenerValorDescuentoAlmacenado(this);

        String stock = "articulo.stock_a";
        String joinStock = "";
        // The warehouse join is used only for a real warehouse. A null, empty or
        // ObtenerDatos.COD_ALMACEN_PREDET code reads articulo.stock_a, and a product with no
        // almacen_stock row counts as zero stock.
        if (codAlmacen != null && !codAlmacen.isEmpty() && !codAlmacen.equals(ObtenerDatos.COD_ALMACEN_PREDET)) {
            stock = "IFNULL(almacen_stock.stock, 0)";
            joinStock = " LEFT JOIN almacen_stock ON almacen_stock.cod_articulo = articulo.idRemota AND almacen_stock.cod_almacen = ?";
            args.add(codAlmacen);
        }
        String precio = "articulo.precio_v";
        String joinPrecio = "";
        // Likewise, the default, null or empty list code keeps articulo.precio_v. With another
        // list, a product that has no precio_articulo row is priced at 0.
        if (codLPrecio != null && !codLPrecio.isEmpty() && !codLPrecio.equals(ObtenerDatos.cod_lista_precio_default)) {
            precio = "IFNULL(precio_articulo.precio, 0)";
            joinPrecio = " LEFT JOIN precio_articulo ON precio_articulo.cod_producto = articulo.idRemota AND precio_articulo.cod_lprecio = ?";
            args.add(codLPrecio);
        }
        args.add(fechaActual);
        args.add(fechaActual);

        // WHERE 1 = 1 lets every filter be appended with AND, whether or not an earlier one was
        // added.
        String where = " WHERE 1 = 1";
        // Pedido: cod_parametro 1 = solo con existencia. Catalogo: posicion del filtro
        // (0 todos, 1 con existencia, 2 sin existencia).
        if (codParametro == 1)
            where += " AND CAST(" + stock + " AS REAL) > 0";
        else if (modoCatalogo && codParametro == 2)
            where += " AND CAST(" + stock + " AS REAL) <= 0";
        // The discount filters apply only in catalogue mode. 1 keeps products with a current
        // promotion and 2 keeps those without one.
        if (modoCatalogo && codParamFiltroDTO == 1)
            where += " AND art_descuento.valor IS NOT NULL";
        else if (modoCatalogo && codParamFiltroDTO == 2)
            where += " AND art_descuento.valor IS NULL";

        // The discount join keeps only promotions whose fecha to fecha_exp range contains today.
        // GROUP BY collapses the extra rows created by several categories or units: GROUP_CONCAT
        // DISTINCT joins the category names into one text, and the secondary-unit columns come
        // from one of the matching rows.
        String sql = "SELECT articulo.idRemota, articulo.descripcion, " + precio + ", articulo.cod_unidad_venta, unidad_venta.des_unidad_venta, " +
                stock + ", articulo.stock_p, articulo.cod_unidad, articulo.alicuota, art_descuento.valor, art_descuento.fecha, art_descuento.fecha_exp, " +
                "GROUP_CONCAT(DISTINCT categoria.desc_categoria), articulos_unidad.cod_unidad_venta, uv2.des_unidad_venta, articulos_unidad.num_unidad" +
                " FROM articulo" +
                " LEFT JOIN unidad_venta ON unidad_venta.idRemota = articulo.cod_unidad_venta" +
                joinStock + joinPrecio +
                " LEFT JOIN art_descuento ON art_descuento.cod_articulo = articulo.idRemota AND art_descuento.fecha <= ? AND art_descuento.fecha_exp >= ?" +
                " LEFT JOIN articulo_categ ON articulo_categ.cod_articulo = articulo.idRemota" +
                " LEFT JOIN categoria ON categoria.idRemota = articulo_categ.cod_categoria" +
                " LEFT JOIN articulos_unidad ON articulos_unidad.cod_articulo = articulo.idRemota AND articulos_unidad.cod_unidad_venta != articulo.cod_unidad_venta" +
                " LEFT JOIN unidad_venta uv2 ON uv2.idRemota = articulos_unidad.cod_unidad_venta" +
                where + " GROUP BY articulo.idRemota ORDER BY articulo.descripcion";

        SQLiteDatabase db = conn.getReadableDatabase();
        try (Cursor cursor = db.rawQuery(sql, args.toArray(new String[0]))) {
            while (cursor.moveToNext()) {
                Producto p = new Producto();
                String cod = cursor.getString(0);
                p.setCodProducto(cod);
                p.setNombreProducto(cursor.getString(1));
                p.setLineaProducto("");
                p.setSublineaProducto("");
                // Como DatabaseHelper.actualizarProductosRestaurados: precio_p lleva el descuento
                // del tipo de pago y preciofull_p el precio de lista.
                double precioLista = cursor.getDouble(2);
                p.setPrecioFullProducto(precioLista);
                // Example: a list price of 200 with a 10 percent payment discount stores 200 as
                // the full price and 200 − 20 = 180 as the price.
                p.setPrecioProducto(precioLista - precioLista * descuentoTPago / 100);
                p.setCod_unidad_venta(cursor.getString(3));
                p.setCodUnidVentSolic(cursor.getString(3));
                p.setDes_unidad_venta(cursor.getString(4));
                p.setUnidadDefaultDesc(cursor.getString(4));
                double existencia = cursor.getDouble(5);
                p.setStock_a(existencia);
                p.setUnidadDefaultDisp(existencia);
                p.setStock_p(cursor.getDouble(6));
                p.setCodUnidadProducto(cursor.getString(7));
                p.setAlicuota(cursor.getDouble(8));
                // A null valor means there is no current promotion, and the row keeps the price
                // reduced by the payment discount.
                if (!cursor.isNull(9)) {
                    p.setValorDescuent(cursor.getDouble(9));
                    p.setFechaDescuent(cursor.getString(10));
                    p.setFechaExpDescuent(cursor.getString(11));
                    // Con el parametro 65 el pedido lleva el precio de la promocion.
                    if (cfgAplicarDescuentoPrecio) p.setPrecioProducto(p.getPrecioDto());
                }
                p.setDescCategoriaProducto(cursor.getString(12));
                double numUnidad = cursor.getDouble(15);
                // A secondary unit counts only when it exists and has a positive num_unidad. For
                // example, a stock of 5 with 12 per unit gives 60 available in that unit.
                // Otherwise stock_unidad is 1.
                if (!cursor.isNull(13) && numUnidad > 0) {
                    p.setCodUnidadSecundaria(cursor.getString(13));
                    p.setUnidadSecundariaDesc(cursor.getString(14));
                    p.setUnidadSecundariaDisp(existencia * numUnidad);
                    p.setStock_unidad(numUnidad);
                } else {
                    p.setStock_unidad(1);
                }
                // Runs one more query per product, and only when parameter 20 is on.
                if (cfgImgProductos) {
                    String[] img = DatabaseHelper.consultarUrlImgPredProducto(this, cod);
                    // The image fields stay unset when no default image URL is found.
                    if (Objects.nonNull(img[0]) && !img[0].isEmpty()) {
                        p.setUrl_img(img[0]);
                        p.setFecha_img(img[1]);
                    }
                }
                listaProductos.add(p);
            }
        } catch (SQLException e) {
            // Products read before the error stay in the list, and the screen still opens with
            // them.
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(this, "Error al consultar lista de productos (" + TAG + "). " + e.toString(), e);
        }
    }

    private void cargarCategorias() {
        // Parameter 78 off hides the spinner and leaves categoria at the all-categories value for
        // good.
        if (!cfgFiltroCategorias) {
            spinnerCategoria.setVisibility(View.GONE);
            return;
        }
        final ArrayList<String> categorias = new ArrayList<>();
        // The first entry equals the initial categoria value, so the selection event fired at
        // start does not change the filter.
        categorias.add(ObtenerDatos.DefaultStringTodasCategorias);
        try (Cursor c = conn.getReadableDatabase().rawQuery("SELECT desc_categoria FROM categoria ORDER BY desc_categoria", null)) {
            while (c.moveToNext()) categorias.add(c.getString(0));
        } catch (SQLException e) {
            GuardaError.SaveErrores(this, "Error al consultar categorias (" + TAG + "). " + e.toString(), e);
        }
        spinnerCategoria.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, categorias));
        spinnerCategoria.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the local categorias list that backs this adapter.
                categoria = categorias.get(position);
                filtrar();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void filtrar() {
        if (adapter == null) return;
        // Each change to the text, search field or category reapplies all three criteria together,
        // so changing one never drops the others.
        adapter.filter(textBusqueda, parametroFiltro, categoria);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Filtering already happens on every text change, and returning false leaves submit
        // handling to the SearchView.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String text) {
        // Stored so that later spinner changes reuse it and onItemClick can pass it on.
        textBusqueda = text;
        filtrar();
        return false;
    }

    /** Un toque (sin carga masiva): cantidad y unidad del producto en ProductCantActivity. */
    @Override
    public void onItemClick(View view, Producto obj, int position) {
        // Passes the product, its list position and the search state to the quantity screen.
        // Because this screen finishes, it is rebuilt and the catalogue is read again when it is
        // reopened.
        Intent intent = new Intent(this, ProductCantActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("product", obj);
        bundle.putInt("positionRecycler", position);
        bundle.putString("textBusqueda", textBusqueda);
        bundle.putInt("parametro_filtro", parametroFiltro);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /** Con carga masiva el adaptador marca el producto; la cantidad se escribe en la fila. */
    @Override
    public void onItemLongClick(View view, Producto obj, int position) {
    }

    /** Lineas marcadas con cantidad y su subtotal. */
    @Override
    public void refreshCarrito() {
        // Works only in bulk mode. Otherwise the cart label is left as the layout defines it.
        if (txtCarrito == null || adapter == null || !seleccionMultiple) return;
        int items = 0;
        double total = 0;
        for (Producto p : adapter.getSelected2()) {
            // Marked rows with zero quantity are not counted. For example, two marked rows at 180
            // × 3 and 50 × 2 give "Productos: 2" and a subtotal of 640.
            if (p.isChecked() && p.getCantidadProducto() > 0) {
                items++;
                total += p.getPrecioProducto() * p.getCantidadProducto();
            }
        }
        txtCarrito.setVisibility(View.VISIBLE);
        txtCarrito.setText("Productos: " + items + "   Subtotal: " + Formatos.FormatoSimpleMonedaVE(total));
    }

    /**
     * Guarda la seleccion de carga masiva en product_select: las lineas marcadas con cantidad se
     * actualizan o se agregan (por articulo y unidad de venta) y las desmarcadas se quitan.
     */
    private void guardarSeleccion() {
        SQLiteDatabase db = conn.getWritableDatabase();
        // Lines go under the draft code while a draft is being edited and under
        // ObtenerDatos.CodProductosSelect otherwise. ClienteActivity clears the draft code on each
        // new customer.
        String codBorrador = ObtenerDatos.getValueCodBorradorSelectPreference(this);
        String codPedido = (codBorrador == null || codBorrador.isEmpty()) ? ObtenerDatos.CodProductosSelect : codBorrador;
        // The stored payment discount is written into every saved line.
        double descuento = ObtenerDatos.obtenerValorDescuentoAlmacenado(this);
        try {
            // All updates, inserts and deletes share one transaction. On an SQLException nothing
            // is committed, a toast is shown and the screen stays open.
            db.beginTransaction();
            for (Producto p : adapter.getSelected2()) {
                if (!p.isChecked() || p.getCantidadProducto() <= 0) continue;
                ContentValues values = new ContentValues();
                values.put("nombre_product_s", p.getNombreProducto());
                values.put("cod_articulo", p.getCodProducto());
                values.put("linea_product_s", "");
                values.put("sublinea_product_s", "");
                values.put("precio_p", p.getPrecioProducto());
                values.put("preciofull_p", p.getPrecioFullProducto());
                values.put("cantidad", p.getCantidadProducto());
                values.put("subtotal_product_s", p.getPrecioProducto() * p.getCantidadProducto());
                values.put("totalfull_product_s", p.getPrecioFullProducto() * p.getCantidadProducto());
                values.put("cod_unidad_venta", p.getCodUnidVentSolic());
                values.put("pendiente_insercion", 1);
                values.put("descuento", descuento);
                String[] clave = {p.getCodProducto(), p.getCodUnidVentSolic()};
                // Rows are matched by article and unit of sale. An update count of 0 means no row
                // exists, so one is inserted with cod_pedido set. An existing line keeps its
                // cod_pedido and its quantity is replaced, not added: 2 followed by 5 gives 5.
                if (db.update("product_select", values, "cod_articulo = ? AND cod_unidad_venta = ?", clave) == 0) {
                    values.put("cod_pedido", codPedido);
                    db.insertOrThrow("product_select", "_id", values);
                }
            }
            // Rows the adapter reports as unmarked are deleted by the same key, whatever their
            // cod_pedido.
            for (Producto p : adapter.getDesSelected()) {
                db.delete("product_select", "cod_articulo = ? AND cod_unidad_venta = ?", new String[]{p.getCodProducto(), p.getCodUnidVentSolic()});
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(this, "Error al guardar productos seleccionados (" + TAG + "). " + e.toString(), e);
            Toast.makeText(this, "Error al agregar productos", Toast.LENGTH_SHORT).show();
            return;
        } finally {
            db.endTransaction();
        }
        // Sent after the commit, because direct database writes do not notify observers of the
        // cart URI.
        getContentResolver().notifyChange(com.talnono.provider.ContractoFM.CONTENT_URI_PRODUCT_S, null);
        startActivity(new Intent(this, ProductActivity.class));
        finish();
    }

    /** Imagenes y ficha tecnica del producto (llamado desde los adaptadores de productos). */
    public static void abrirActivityImg(Context context, String codProducto, String nombreProducto) {
        Intent intent = new Intent(context, ImgViewProductActivity.class);
        intent.putExtra("cod_producto", codProducto);
        intent.putExtra("desc_producto", nombreProducto);
        intent.putExtra("pantalla", TAG);
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_consult_product, menu);
        // Next appears only in bulk mode, because a single tap leaves for ProductCantActivity
        // instead.
        menu.findItem(R.id.action_next).setVisible(seleccionMultiple);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_next) {
            guardarSeleccion();
        } else if (id == R.id.action_sync_a) {
            Syncronizar();
        } else if (id == R.id.action_inicio) {
            confirmIrMenu().show();
        } else if (id == R.id.action_exit) {
            confirmExit().show();
        } else if (id == android.R.id.home) {
            accionSalir();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    public void Syncronizar() {
        datos.setErrorSync(0);
        datos.setIniciarSync("all");
        // Asks for a full ("all") sync at once, then calls sincronizarAhora again three seconds
        // later with the first flag set to false.
        SyncAdapter.sincronizarAhora(ConsultProductActivity.this, true, 0, false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SyncAdapter.sincronizarAhora(ConsultProductActivity.this, false, 0, false);
            }
        }, 3000);
    }

    private Dialog confirmIrMenu() {
        return new AlertDialog.Builder(this)
                .setMessage(getString(R.string.confirm_menu))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and closes the
                        // screens above it.
                        startActivity(new Intent(getBaseContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                        finish();
                    }
                })
                .setNegativeButton(R.string.no, null)
                .create();
    }

    private Dialog confirmExit() {
        return new AlertDialog.Builder(this)
                .setMessage(getString(R.string.confirm_exit))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Records a logout event before going back to LoginActivity and closing
                        // this screen.
                        GenerarEvento.Evento(ConsultProductActivity.this, "00000", ObtenerDatos.COD_MUDULO_USUARIOS[0], ObtenerDatos.COD_ESTATUS_SALIRSESION, "El usuario ha cerrado sesión en el APP", ObtenerDatos.COD_ESTADO_NO_MODIFICADO);
                        startActivity(new Intent(getBaseContext(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                        finish();
                    }
                })
                .setNegativeButton(R.string.no, null)
                .create();
    }

    /** Vuelve al filtro del catalogo o al carrito, segun de donde se entro. */
    private void accionSalir() {
        // Leads to the screen that matches the mode rather than to the previous screen in the
        // stack. Bulk marks not yet saved by guardarSeleccion are dropped.
        Class<?> destino = modoCatalogo ? FiltroDProductosActivity.class : ProductActivity.class;
        startActivity(new Intent(this, destino));
        finish();
    }
}
