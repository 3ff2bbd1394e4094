/*
 * Builds and migrates the app's local SQLite schema and offers static helpers that read and write
 * it for orders, drafts, parameters, images and connection settings. One lazily created helper is
 * shared: every static method that touches the database reaches it through getInstance with the
 * same file name and version 27, so only the first call's arguments count. onCreate lays down the
 * full current schema, while onUpgrade walks a fall-through chain of version steps that drops and
 * recreates tables, so rows in those tables are lost unless a step copies them. Order and draft
 * writes take header values from stored preferences and copy the lines in product_select inside
 * one transaction. Drafts can later be copied back into product_select and repriced against
 * current catalogue data.
 */
package com.talnono.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.opengl.GLException;
import android.util.Log;
import android.widget.Toast;

import com.talnono.entidades.Borrador;
import com.talnono.entidades.Coordenadas;
import com.talnono.entidades.Parametros;
import com.talnono.entidades.Producto;
import com.talnono.model.DatosConexion;
import com.talnono.sync.SyncAdapter;
import com.talnono.utilidades.Formatos;
import com.talnono.utilidades.GenerarEvento;
import com.talnono.utilidades.GuardaError;
import com.talnono.utilidades.ObtenerDatos;

import es.dmoral.toasty.Toasty;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

/**
 * Extends SQLiteOpenHelper, so the framework calls onCreate, onUpgrade, onDowngrade and onOpen
 * when a database is first requested through getReadableDatabase or getWritableDatabase; the
 * schema callbacks run only on that first open.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Used both as the log tag and as the prefix inside the error texts saved through GuardaError.
     */
    private static final String TAG = DatabaseHelper.class.getSimpleName();
    /**
     * Process-wide helper handed out by getInstance. It keeps the Context of the first call for
     * the life of the process, and every static helper below shares its connection.
     */
    private static DatabaseHelper helper=null;
    /**
     * Kept for onUpgrade, which stores the schema version in preferences through ObtenerDatos
     * during cases 19 to 21.
     */
    private Context context;

    /**
     * Creates the shared helper on the first call and returns that same object afterwards; the
     * name, factory and version given on later calls are ignored. synchronized keeps two threads
     * from each building a helper during that first call.
     */
    public synchronized static DatabaseHelper getInstance(Context context, String nombrebd, SQLiteDatabase.CursorFactory factory, int version){
        if (helper == null)
            helper = new DatabaseHelper(context,nombrebd,factory,version);
        return helper;
    }

    /**
     * Public, so callers can still build helpers apart from the shared one; each SQLiteOpenHelper
     * instance opens its own SQLiteDatabase on the named file.
     */
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
    }

    /**
     * Runs on every open, after onCreate or onUpgrade have finished, for read-only as well as
     * writable connections.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);

        // Any failure in these settings is only logged, so the database still opens in its
        // previous journal mode rather than failing.
        try {
            //Habilitar WAL Mode
            db.enableWriteAheadLogging();

            //Habilitar Foraring Keys
            if (!db.isReadOnly()) {
                // SQLite keeps foreign key enforcement per connection, which is why it is switched
                // on here on each open rather than once in onCreate.
                db.setForeignKeyConstraintsEnabled(true);
            } else {
                //Habilitar WAL Mode en readyOnly Mode
                db.execSQL("PRAGMA journal_mode = wal2");
            }
        } catch (Exception e) {
            Log.e("onOpen", e.getMessage());
        }
    }

    /**
     * Builds the whole current schema on a fresh install. The framework runs it inside a
     * transaction, so a failing statement leaves no tables behind and the version is not stored,
     * and the next open tries again.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each creator issues plain CREATE TABLE except borrador_pedido and imagenempresa, which
        // use IF NOT EXISTS; a table added here also has to be added to the onUpgrade chain for
        // databases that already exist.
        createTable(db);
        createTableEstadoUser(db);
        createTableTipoUsuario(db);
        createTableUsuario(db);
        createTableArticulo(db);
        createTableTipoPago(db);
        createTableStatus(db);
        createTableSync(db);
        createTableProductoSeleccionado(db);
        createTablePedidos(db);
        createTableArtPedidos(db);
        createTableSolicitudAnulacion(db);
        createTableCambStatus(db);
        createTableConfig(db);
        createTableCorrelativo(db);
        createTableUbicacionTMP(db);
        createTableUbicacion(db);
        createTableEstadoComision(db);
        createTableComisiones(db);
        createTableMoneda(db);
        createTableEstadoGeneral(db);
        createTableTipoComision(db);
        createTableErrores(db);
        createTableParametros(db);
        createTableBanco(db);
        createTableFormaPago(db);
        createTableFacturaCliente(db);
        createTableRegitroPago(db);
        createTableLimiteCreditoCliente(db);
        createTableAsignacionTipoPagoClient(db);
        createTableIndicadores(db);
        createTableDatosIndicadores(db);
        createTableValorIndicadores(db);
        createTablePlanVisita(db);
        createTableUnidadVenta(db);
        createTableArticuloUnidad(db);
        // Index creators must run after the table they index or CREATE INDEX fails; every index in
        // this list follows its table's creator.
        createIndiceArticulo(db);
        createIndiceCliente(db);
        createTableTipoVisita(db);
        createTableTipoMotivoVisita(db);
        createTableRegistroVisita(db);
        createTableImgProduct(db);
        createTableTasaHD(db);
        createTableFichaTecnica(db);
        createTableTipoListaPrecio(db);
        createTablePrecioArticulo(db);
        createTableTipoNotificacion(db);
        createTableMensajeNotificacion(db);
        createTableUsuarioNotificacion(db);
        createTableTipoDocumento(db);
        createTableRecibos(db);
        createTableRecibosFacturas(db);
        createTableRetencionesRegPago(db);
        createTableRetencionesEmpresas(db);
        createTableRegRetenciones(db);
        createTableRegistroPagoTMP(db);
        createTableRegRetencionesTMP(db);
        createTableTipoRFotografica(db);
        createTableRegistroRFotografica(db);
        createTableIMGRFotografica(db);
        createTableTipoCFotografica(db);
        createTableRegistroCFotografica(db);
        createTableIMGCFotografica(db);
        createTableTMPIMGUpload(db);
        createTableIMGUpload(db);
        createTableClienteNuevo(db);
        createTablePresupuesto(db);
        createTableArtPresupuesto(db);
        createTablePedidoProductoSeleccionado(db);
        createTableAlmacen(db);
        createTableClienteAlmacen(db);
        createTableStockAlmacen(db);
        createTableItemFactura(db);
        createTableRegEvento(db);
        createTableMenuAPP(db);
        createTableMenuAPPUser(db);
        createTableHistoryVentaArticulo(db);
        createIndiceCodProductoArticulosUnidad(db);
        createIndiceCodProductoPrecioArticulo(db);
        createIndiceCodListaPrecioPrecioArticulo(db);
        createIndiceCodProductoImgProducto(db);
        createIndiceImgDefaultImgProducto(db);
        createIndiceCodPedidoPedidoGenerados(db);
        createIndiceCodPresupuestoPPTOGenerados(db);
        createTableArticuloDescuento(db);
        createTableTipoFrecuenciaVisita(db);
        createTableCategoria(db);
        createTableArticuloCategoria(db);
        createTableBorradorPedidos(db);
        createTableArtBorradorPedidos(db);
        createTableImgEmpresa(db);
        createIndiceCodProductoAlmacenStock(db);
        createIndiceCodAlmacenAlmacenStock(db);
        createIndiceCodProductoArticuloDescuento(db);
        createIndiceCodClienteBorradorPedido(db);
        createIndiceCodProductoArticuloPedido(db);
        createIndiceCodPedidoArticuloPedido(db);
    }

    /**
     * Like most tables here, cliente carries idRemota TEXT UNIQUE, which SQLite lets several rows
     * leave NULL, and two INTEGER flags, estado_sync and pendiente_insercion, that default to 0.
     */
    private void createTable(SQLiteDatabase db) {
        String queryCreateCliente = "CREATE TABLE cliente (_id INTEGER PRIMARY KEY AUTOINCREMENT, descripcion TEXT, rif TEXT, direccion TEXT," +
                "tel TEXT, email TEXT, cod_profit_user TEXT, cod_lprecio TEXT, est_client TEXT, latitud TEXT, longitud TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateCliente);
    }

    private void createTableEstadoUser(SQLiteDatabase db) {
        String queryCreateEstadoUser = "CREATE TABLE estado_user (_id INTEGER PRIMARY KEY AUTOINCREMENT, descripcion TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateEstadoUser);
    }

    private void createTableTipoUsuario(SQLiteDatabase db) {
        String queryCreateTipoUser = "CREATE TABLE tipo_user (_id INTEGER PRIMARY KEY AUTOINCREMENT, nombre TEXT, descripcion TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateTipoUser);
    }

    private void createTableUsuario(SQLiteDatabase db) {
        // Unlike the other catalogue tables, usuario requires both cod_profit and idRemota, so an
        // insert missing either value fails with a constraint error.
        String queryCreateVendedor = "CREATE TABLE usuario (_id INTEGER PRIMARY KEY AUTOINCREMENT, cod_t_user TEXT, cedula TEXT, nombre TEXT, apellido TEXT, email TEXT, pass TEXT, cod_profit TEXT NOT NULL, tel TEXT, estado TEXT, login TEXT, idRemota TEXT UNIQUE NOT NULL," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateVendedor);
    }

    private void createTableArticulo(SQLiteDatabase db) {
        // Stock, price, alicuota and peso are TEXT; cargarIVAProducto and
        // actualizarProductosRestaurados read them with getDouble, which converts numeric text and
        // gives 0 for NULL.
        String queryCreateArticulo = "CREATE TABLE articulo (_id INTEGER PRIMARY KEY AUTOINCREMENT, descripcion TEXT, cod_unidad TEXT, stock_a TEXT, precio_v TEXT, stock_p TEXT, cod_unidad_venta TEXT, alicuota TEXT, peso TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateArticulo);
    }

    private void createTableTipoPago(SQLiteDatabase db) {
        String queryCreateTipoPago = "CREATE TABLE tipo_pago (_id INTEGER PRIMARY KEY AUTOINCREMENT, descripcion TEXT, descuento TEXT, estado TEXT, cod_profit TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateTipoPago);
    }

    private void createTableStatus(SQLiteDatabase db) {
        String queryCreateStatus = "CREATE TABLE estatus_pedido (_id INTEGER PRIMARY KEY AUTOINCREMENT, nombre TEXT, estatus TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateStatus);
    }

    private void createTableSync(SQLiteDatabase db) {
        // cargarFechaSync treats the row with the highest _id as the latest sync and reads this
        // table with SELECT *, so fecha must stay third and hora fourth in the column order.
        String queryCreateSync = "CREATE TABLE sincronizacion (_id INTEGER PRIMARY KEY AUTOINCREMENT, cod_dato_sync TEXT, fecha TEXT, hora TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateSync);
    }

    private void createTableProductoSeleccionado(SQLiteDatabase db) {
        // product_select holds the lines of the order being built. The composite UNIQUE allows one
        // row per article, sale unit and cod_pedido, so the same article in two units is two rows,
        // while a second row repeating all three values fails; modificable and activo start at 1.
        String queryCreateProductoS = "CREATE TABLE product_select (_id INTEGER PRIMARY KEY AUTOINCREMENT, nombre_product_s TEXT, cod_articulo TEXT, linea_product_s TEXT, sublinea_product_s TEXT, precio_p TEXT, preciofull_p TEXT, cantidad TEXT, subtotal_product_s TEXT, totalfull_product_s TEXT, cod_unidad TEXT, cod_unidad_venta TEXT, des_unidad_venta TEXT, cod_pedido TEXT, descuento TEXT, observacion TEXT, conflictos TEXT, modificable INTEGER DEFAULT 1, activo INTEGER DEFAULT 1, idRemota TEXT UNIQUE, " +
                "estado_sync INTEGER NOT NULL DEFAULT 0, " +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0, " +
                "CONSTRAINT productselect_unique UNIQUE (cod_articulo, cod_unidad_venta, cod_pedido))";
        db.execSQL(queryCreateProductoS);
    }

    private void createTablePedidos(SQLiteDatabase db) {
        // codigo is UNIQUE NOT NULL, so inserting a second order with the same code raises a
        // constraint error. This definition has no tipo_pedido column, which borrador_pedido below
        // does have.
        String queryCreatePedidos = "CREATE TABLE pedido (_id INTEGER PRIMARY KEY AUTOINCREMENT, codigo TEXT UNIQUE NOT NULL, cod_cliente TEXT, cod_usuario TEXT, cod_estatus TEXT, cod_tipo_pago TEXT, fecha TEXT, hora TEXT, num_factura TEXT, comentario TEXT, total_pedido TEXT, totalfull_pedido TEXT, num_items TEXT, num_pedido TEXT, tasa_cambio TEXT, cod_lprecio TEXT, num_orden TEXT, rif TEXT, cod_moneda TEXT, cod_almacen TEXT, preciosug TEXT, preciosug2 TEXT, latitud TEXT, longitud TEXT, dist_aprox TEXT, fuera_rango TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreatePedidos);
    }

    private void createTableArtPedidos(SQLiteDatabase db) {
        String queryCreateArtPedido = "CREATE TABLE articulo_pedido (_id INTEGER PRIMARY KEY AUTOINCREMENT, cod_articulo TEXT, cod_pedido TEXT, cantidad TEXT, precio_p TEXT, descuento TEXT, preciofull_p TEXT, cod_unidad_venta TEXT, observacion TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateArtPedido);
    }

    private void createTableBorradorPedidos(SQLiteDatabase db) {
        // Same header layout as pedido without the location columns, plus tipo_pedido. IF NOT
        // EXISTS lets onUpgrade case 19 run this creator without failing when the table is already
        // present.
        String queryCreateBorradorPedido = "CREATE TABLE IF NOT EXISTS borrador_pedido (_id INTEGER PRIMARY KEY AUTOINCREMENT, codigo TEXT UNIQUE NOT NULL, cod_cliente TEXT, cod_usuario TEXT, cod_estatus TEXT, cod_tipo_pago TEXT, fecha TEXT, hora TEXT, num_factura TEXT, comentario TEXT, total_pedido TEXT, totalfull_pedido TEXT, num_items TEXT, num_pedido TEXT, tasa_cambio TEXT, cod_lprecio TEXT, num_orden TEXT, rif TEXT, cod_moneda TEXT, cod_almacen TEXT, preciosug TEXT, preciosug2 TEXT, tipo_pedido INTEGER DEFAULT 0, idRemota TEXT UNIQUE, " +
                "estado_sync INTEGER NOT NULL DEFAULT 0, " +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0 )";
        db.execSQL(queryCreateBorradorPedido);
    }

    private void createTableArtBorradorPedidos(SQLiteDatabase db) {
        // Mirrors product_select column for column, with its own composite UNIQUE over article,
        // sale unit and cod_pedido, where cod_pedido holds the draft code.
        String queryCreateArtBorradorPedido = "CREATE TABLE art_borrador_pedido (_id INTEGER PRIMARY KEY AUTOINCREMENT, nombre_product_s TEXT, cod_articulo TEXT, linea_product_s TEXT, sublinea_product_s TEXT, precio_p TEXT, preciofull_p TEXT, cantidad TEXT, subtotal_product_s TEXT, totalfull_product_s TEXT, cod_unidad TEXT, cod_unidad_venta TEXT, des_unidad_venta TEXT, cod_pedido TEXT, descuento TEXT, observacion TEXT, conflictos TEXT, modificable INTEGER DEFAULT 1, activo INTEGER DEFAULT 1, idRemota TEXT UNIQUE, " +
                "estado_sync INTEGER NOT NULL DEFAULT 0, " +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0, " +
                "CONSTRAINT artborrador_productselect_unique UNIQUE (cod_articulo, cod_unidad_venta, cod_pedido))";
        db.execSQL(queryCreateArtBorradorPedido);
    }

    private void createTableSolicitudAnulacion(SQLiteDatabase db) {
        String queryCreateSolicAnula = "CREATE TABLE s_anulacion (_id INTEGER PRIMARY KEY AUTOINCREMENT, cod_pedido TEXT, tipo TEXT, cod_usuario TEXT, fecha TEXT, hora TEXT, observacion TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateSolicAnula);
    }

    private void createTableCambStatus(SQLiteDatabase db) {
        String queryCreateCambstatus = "CREATE TABLE cambio_estatus (_id INTEGER PRIMARY KEY AUTOINCREMENT, cod_pedido TEXT, cod_estatus INTEGER, cod_usuario INTEGER, fecha TEXT, hora TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateCambstatus);
    }

    private void createTableConfig(SQLiteDatabase db) {
        // configuracion has no _id column. cargardataConexionConfig reads it with SELECT * by
        // position, so inserting or reordering columns before dir_app shifts every index it uses.
        String queryCreateConfig = "CREATE TABLE configuracion (id_config TEXT, protocolo TEXT, direccionip_ext TEXT, port_ext TEXT, direccionip_loc TEXT, port_loc TEXT, nombre_bd TEXT, select_sync INTEGER NOT NULL DEFAULT 0, active_sync_a INTEGER NOT NULL DEFAULT 1, cod_usuario INTEGER, select_gps INTEGER NOT NULL DEFAULT 0, select_comisiones INTEGER NOT NULL DEFAULT 0, valor_tasa TEXT, fecha_act_tasa TEXT, hora_act_tasa TEXT, dir_app TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateConfig);
    }

    private void createTableCorrelativo(SQLiteDatabase db) {
        String queryCreateConfig = "CREATE TABLE correlativo (_id INTEGER PRIMARY KEY AUTOINCREMENT, cod_usuario TEXT, valor TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateConfig);
    }

    private void createTableUbicacionTMP(SQLiteDatabase db) {
        // Scratch table with no primary key, no idRemota and no sync flags.
        String queryCreateUbicaTMP = "CREATE TABLE ubicacion_tmp (codigo TEXT, latitud TEXT, longitud TEXT, fecha TEXT, hora TEXT)";
        db.execSQL(queryCreateUbicaTMP);
    }

    private void createTableUbicacion(SQLiteDatabase db) {
        // cod_pedido is UNIQUE, allowing one location per order; registrarDataPedido inserts here
        // with insertOrThrow, so a second location for the same order aborts that order's whole
        // transaction.
        String queryCreateUbica = "CREATE TABLE ubicacion (_id INTEGER PRIMARY KEY AUTOINCREMENT, cod_pedido TEXT UNIQUE, latitud TEXT, longitud TEXT, fecha TEXT, hora TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateUbica);
    }

    private void createTableEstadoComision(SQLiteDatabase db) {
        String queryCreateEstado = "CREATE TABLE estado_comision (_id INTEGER PRIMARY KEY AUTOINCREMENT, descripcion TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateEstado);
    }

    private void createTableComisiones(SQLiteDatabase db) {
        String queryCreateComisiones = "CREATE TABLE comisiones (_id INTEGER PRIMARY KEY AUTOINCREMENT, cod_pedido TEXT, cod_usuario TEXT, cod_tipo_comision TEXT," +
                "valor_comision TEXT, total_comision TEXT, cod_moneda TEXT, cod_estado_com TEXT, fecha TEXT, hora TEXT, fecha_pagada TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateComisiones);
    }

    private void createTableMoneda(SQLiteDatabase db) {
        String queryCreateMoneda = "CREATE TABLE moneda (_id INTEGER PRIMARY KEY AUTOINCREMENT, nom_moneda TEXT, s_moneda TEXT, est_moneda TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateMoneda);
    }

    private void createTableEstadoGeneral(SQLiteDatabase db) {
        String queryCreateEstadoGeneral = "CREATE TABLE estados_g (_id INTEGER PRIMARY KEY AUTOINCREMENT, descripcion TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateEstadoGeneral);
    }

    private void createTableTipoComision(SQLiteDatabase db) {
        String queryCreateTipoComOvCom = "CREATE TABLE tipo_comision (_id INTEGER PRIMARY KEY AUTOINCREMENT, descripcion TEXT, simbolo TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateTipoComOvCom);
    }

    private void createTableErrores(SQLiteDatabase db) {
        String queryCreateErrores = "CREATE TABLE errores (_id INTEGER PRIMARY KEY AUTOINCREMENT, cod_usuario TEXT, vers_app TEXT, nombre_telefono TEXT, vers_android TEXT, nivelapi_android TEXT, descripcion TEXT, info_extra TEXT, fecha TEXT, hora TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateErrores);
    }

    private void createTableParametros(SQLiteDatabase db) {
        String queryCreateParametro = "CREATE TABLE parametro (_id INTEGER PRIMARY KEY AUTOINCREMENT, des_parametro TEXT, activosino INTEGER NOT NULL DEFAULT 0, valor TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateParametro);
    }

    private void createTableBanco(SQLiteDatabase db) {
        String queryCreateBancos = "CREATE TABLE banco (_id INTEGER PRIMARY KEY AUTOINCREMENT, des_banco TEXT, estatus INTEGER NOT NULL DEFAULT 0, cod_moneda TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateBancos);
    }

    private void createTableFormaPago(SQLiteDatabase db) {
        String queryCreateFormaPago = "CREATE TABLE registro_metodo_pago (_id INTEGER PRIMARY KEY AUTOINCREMENT, des_regtipopago TEXT, estatus INTEGER NOT NULL DEFAULT 0, sin_banco INTEGER NOT NULL DEFAULT 0, sin_ref INTEGER NOT NULL DEFAULT 0, cod_moneda TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateFormaPago);
    }

    private void createTableFacturaCliente(SQLiteDatabase db) {
        // pago_tmp is the only NOT NULL integer flag beside the usual sync columns; all amounts
        // and dates here are stored as TEXT.
        String queryCreateFacturaCliente = "CREATE TABLE facturas_clientes (_id INTEGER PRIMARY KEY AUTOINCREMENT, cod_cliente TEXT, num_factura TEXT, fecha_vencimiento TEXT, monto_siniva TEXT, iva TEXT, total TEXT, cod_tipodoc TEXT, cod_vendedor TEXT, cod_moneda TEXT, pend_reten TEXT, fecha_doc TEXT, total_doc TEXT, tasa_doc TEXT, pago_tmp INTEGER NOT NULL DEFAULT 0, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateFacturaCliente);
    }

    private void createTableRegitroPago(SQLiteDatabase db) {
        String queryCreateRegistroPago = "CREATE TABLE registro_pago (_id INTEGER PRIMARY KEY AUTOINCREMENT, num_recibo TEXT, monto_pago TEXT, fecha_pago TEXT, cod_regtipopago TEXT, cod_banco TEXT, num_referencia TEXT, observacion TEXT, fecha_registro TEXT, cod_moneda TEXT, est_regpago TEXT, tasa TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateRegistroPago);
    }

    private void createTableLimiteCreditoCliente(SQLiteDatabase db) {
        String queryCreateCreditoCliente = "CREATE TABLE limite_credito (_id INTEGER PRIMARY KEY AUTOINCREMENT, cod_cliente TEXT, limite_credito TEXT, saldo_cliente TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateCreditoCliente);
    }

    private void createTableAsignacionTipoPagoClient(SQLiteDatabase db) {
        String queryCreateTPCliente = "CREATE TABLE tpclient (_id INTEGER PRIMARY KEY AUTOINCREMENT, cod_cliente TEXT, cod_tipo_pago TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateTPCliente);
    }

    private void createTableIndicadores(SQLiteDatabase db) {
        String queryCreateIndicador = "CREATE TABLE indicadores (_id INTEGER PRIMARY KEY AUTOINCREMENT, des_indicador TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateIndicador);
    }

    private void createTableDatosIndicadores(SQLiteDatabase db) {
        String queryCreateDatoIndicador = "CREATE TABLE datos_indicador (_id INTEGER PRIMARY KEY AUTOINCREMENT, des_dato TEXT, tipo_dato TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateDatoIndicador);
    }

    private void createTableValorIndicadores(SQLiteDatabase db) {
        String queryCreateValorIndicador = "CREATE TABLE valor_dato_indicador_vend (_id INTEGER PRIMARY KEY AUTOINCREMENT, cod_vendedor TEXT, cod_indicador TEXT, cod_dato TEXT, valor TEXT, fecha TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateValorIndicador);
    }

    private void createTablePlanVisita(SQLiteDatabase db) {
        String queryCreatePlanVisita = "CREATE TABLE plan_visita (_id INTEGER PRIMARY KEY AUTOINCREMENT, cod_cliente TEXT, cod_vendedor TEXT, dia_semana TEXT, n_semana TEXT, t_frecuencia TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreatePlanVisita);
    }

    private void createTableUnidadVenta(SQLiteDatabase db) {
        String queryCreateUnidadVenta = "CREATE TABLE unidad_venta (_id INTEGER PRIMARY KEY AUTOINCREMENT, des_unidad_venta TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateUnidadVenta);
    }

    private void createTableArticuloUnidad(SQLiteDatabase db) {
        // Links an article to a secondary sale unit through num_unidad, the divisor that
        // actualizarProductosRestaurados applies to prices when a draft line uses that unit.
        String queryCreateArticuloUnidad = "CREATE TABLE articulos_unidad (_id INTEGER PRIMARY KEY AUTOINCREMENT, cod_articulo TEXT, cod_unidad_venta TEXT, num_unidad TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateArticuloUnidad);
    }

    private void createTableTipoVisita(SQLiteDatabase db) {
        String queryCreateTipoVisita = "CREATE TABLE tipo_visita (_id INTEGER PRIMARY KEY AUTOINCREMENT, des_tipo_visita TEXT, estatus_tipo_vis TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateTipoVisita);
    }

    private void createTableTipoMotivoVisita(SQLiteDatabase db) {
        String queryCreateTipoMotivoVisita = "CREATE TABLE tipo_motivo (_id INTEGER PRIMARY KEY AUTOINCREMENT, des_tipo_motivo TEXT, cod_tipo_visita_mot TEXT, estatus_tipo_mo TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateTipoMotivoVisita);
    }

    private void createTableRegistroVisita(SQLiteDatabase db) {
        String queryCreateTRegistroVisita = "CREATE TABLE registro_visita (_id INTEGER PRIMARY KEY AUTOINCREMENT, cod_cliente TEXT, cod_tipo_motivo TEXT, cod_tipo_visita_mot TEXT, fecha_reg_visita TEXT, hora TEXT, latitud TEXT, longitud TEXT, observacion_visitas TEXT, rif_cliente TEXT, cod_usuario TEXT, est_regvisita TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateTRegistroVisita);
    }

    private void createTableImgProduct(SQLiteDatabase db) {
        String queryCreateImgProduct = "CREATE TABLE img_product (_id INTEGER PRIMARY KEY AUTOINCREMENT, cod_producto TEXT, img TEXT, fecha_actualizacion TEXT, predet TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateImgProduct);
    }

    private void createTableTasaHD(SQLiteDatabase db) {
        String queryCreateTasaHDiaria = "CREATE TABLE tasa_hd (_id INTEGER PRIMARY KEY AUTOINCREMENT, valor_tasa TEXT, fecha_act TEXT, hora_act TEXT, fecha_exp TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateTasaHDiaria);
    }

    private void createTableFichaTecnica(SQLiteDatabase db) {
        String queryCreateFTecnica = "CREATE TABLE f_tecnica (_id INTEGER PRIMARY KEY AUTOINCREMENT, cod_articulo TEXT, marca TEXT, referencia TEXT, color TEXT, presentacion TEXT, modelo TEXT, material TEXT, empaque TEXT, peso TEXT, accesorios TEXT, especificaciones TEXT, aplicaciones TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateFTecnica);
    }

    private void createTableTipoListaPrecio(SQLiteDatabase db) {
        String queryCreateTipoListaPrecio = "CREATE TABLE tipo_lista_precio (_id INTEGER PRIMARY KEY AUTOINCREMENT, cod_lprecio TEXT, desc_lprecio TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateTipoListaPrecio);
    }

    private void createTablePrecioArticulo(SQLiteDatabase db) {
        // One row per article and price list. actualizarProductosRestaurados matches cod_producto
        // to articulo.idRemota and filters by cod_lprecio, and onCreate adds an index on each of
        // those two columns.
        String queryCreatePrecioArticulo = "CREATE TABLE precio_articulo (_id INTEGER PRIMARY KEY AUTOINCREMENT, id_particulo TEXT, cod_lprecio TEXT, cod_producto TEXT, precio TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreatePrecioArticulo);
    }

    private void createTableTipoNotificacion(SQLiteDatabase db) {
        String queryCreateTipoNotificacion = "CREATE TABLE notif_tipo (_id INTEGER PRIMARY KEY AUTOINCREMENT, desc_notiftipo TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateTipoNotificacion);
    }

    private void createTableMensajeNotificacion(SQLiteDatabase db) {
        String queryCreateMensajeNotificacion = "CREATE TABLE notif_msj (_id INTEGER PRIMARY KEY AUTOINCREMENT, tit_notifmsj TEXT, desc_notifmsj TEXT, cod_notiftipo TEXT, cod_usuario_emisor TEXT, fecha TEXT, hora TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateMensajeNotificacion);
    }

    private void createTableUsuarioNotificacion(SQLiteDatabase db) {
        // est_notif and borrar_app are integer flags defaulting to 0, while fecha_entrega and
        // fecha_visto are text dates.
        String queryCreateUsuarioNotificacion = "CREATE TABLE notif_user (_id INTEGER PRIMARY KEY AUTOINCREMENT, cod_notifmsj TEXT, cod_usuario TEXT, est_notif INTEGER DEFAULT 0, fecha_entrega TEXT, fecha_visto TEXT, borrar_app INTEGER DEFAULT 0, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateUsuarioNotificacion);
    }

    private void createTableTipoDocumento(SQLiteDatabase db) {
        String queryCreateTipoDocumento = "CREATE TABLE tipo_documento (_id INTEGER PRIMARY KEY AUTOINCREMENT, desc_tipodoc TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateTipoDocumento);
    }

    private void createTableRecibos(SQLiteDatabase db) {
        String queryCreateRecibos = "CREATE TABLE reg_recibos (_id INTEGER PRIMARY KEY AUTOINCREMENT, num_recibo TEXT, cod_tipodoc TEXT, cod_cliente TEXT, cod_usuario TEXT, fecha TEXT, observ_regrecibo TEXT, monto_recibo TEXT, est_recibo TEXT, numitem_fact TEXT, numitem_pagos TEXT, numitem_reten TEXT, hora TEXT, num_documentos_aux TEXT, num_recibos_aux TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateRecibos);
    }

    private void createTableRecibosFacturas(SQLiteDatabase db) {
        String queryCreateRecibosFacturas = "CREATE TABLE recibos_facturas (_id INTEGER PRIMARY KEY AUTOINCREMENT, num_recibo TEXT, num_factura TEXT, fecha_vencimiento TEXT, monto_siniva TEXT, iva TEXT, total TEXT, cod_tipodoc TEXT, cod_vendedor TEXT, vendedor TEXT, cod_moneda TEXT, pend_reten TEXT, fecha_doc TEXT, total_doc TEXT, tasa_doc TEXT, deduccion TEXT, pago TEXT, porcentaje_ded TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateRecibosFacturas);
    }

    private void createTableRetencionesRegPago(SQLiteDatabase db) {
        String queryCreateRetenciones = "CREATE TABLE retenciones (_id INTEGER PRIMARY KEY AUTOINCREMENT, desc_retencion TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateRetenciones);
    }

    private void createTableRetencionesEmpresas(SQLiteDatabase db) {
        String queryCreateRetencionesE = "CREATE TABLE retencion_empresa (_id INTEGER PRIMARY KEY AUTOINCREMENT, cod_retencion TEXT, porcentaje TEXT, modificable TEXT, est_retencion TEXT, iva TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateRetencionesE);
    }

    private void createTableRegRetenciones(SQLiteDatabase db) {
        String queryCreateRegRetenciones = "CREATE TABLE reg_retenciones (_id INTEGER PRIMARY KEY AUTOINCREMENT, cod_retencion TEXT, num_factura TEXT, num_recibo TEXT, valor_regretencion TEXT, total_regretencion TEXT, num_comprobante TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateRegRetenciones);
    }

    private void createTableRegistroPagoTMP(SQLiteDatabase db) {
        // Working copy of the registro_pago columns plus document type, user and client, with no
        // idRemota or sync flags.
        String queryCreateRegistroPagoTMP = "CREATE TABLE reg_pago_tmp (_id INTEGER PRIMARY KEY AUTOINCREMENT, num_recibo TEXT, monto_pago TEXT, fecha_pago TEXT, cod_regtipopago TEXT, cod_banco TEXT, num_referencia TEXT, observacion TEXT, fecha_registro TEXT, cod_tipodoc TEXT, cod_usuario TEXT, cod_cliente TEXT, cod_moneda TEXT, tasa TEXT)";
        db.execSQL(queryCreateRegistroPagoTMP);
    }

    private void createTableRegRetencionesTMP(SQLiteDatabase db) {
        String queryCreateRegRetencionesTMP = "CREATE TABLE reg_retenciones_tmp (_id INTEGER PRIMARY KEY AUTOINCREMENT, cod_retencion TEXT, num_factura TEXT, valor_regretencion TEXT, total_regretencion TEXT, num_comprobante TEXT )";
        db.execSQL(queryCreateRegRetencionesTMP);
    }

    private void createTableTipoRFotografica(SQLiteDatabase db) {
        String queryCreateTipoRFotografica = "CREATE TABLE tipo_rfoto (_id INTEGER PRIMARY KEY AUTOINCREMENT, desc_tprfoto TEXT, est_tprfoto TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateTipoRFotografica);
    }

    private void createTableRegistroRFotografica(SQLiteDatabase db) {
        String queryCreateRegistroRFotografica = "CREATE TABLE reg_rfoto (_id INTEGER PRIMARY KEY AUTOINCREMENT, cod_regrfoto TEXT, cod_cliente TEXT, cod_vendedor TEXT, cod_tprfoto TEXT, fecha_regrfoto TEXT, hora_regrfoto TEXT, latitud TEXT, longitud TEXT, obs_regrfoto TEXT, est_regrfoto TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateRegistroRFotografica);
    }

    private void createTableIMGRFotografica(SQLiteDatabase db) {
        String queryCreateIMGRFotografica = "CREATE TABLE img_rfoto (_id INTEGER PRIMARY KEY AUTOINCREMENT, cod_regimg TEXT, cod_tpcfoto TEXT, nomb_img TEXT, ruta_img TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateIMGRFotografica);
    }

    private void createTableTipoCFotografica(SQLiteDatabase db) {
        String queryCreateTipoCFotografica = "CREATE TABLE tipo_cfoto (_id INTEGER PRIMARY KEY AUTOINCREMENT, desc_tpcfoto TEXT, est_tpcfoto TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateTipoCFotografica);
    }

    private void createTableRegistroCFotografica(SQLiteDatabase db) {
        String queryCreateRegistroCFotografica = "CREATE TABLE reg_cfoto (_id INTEGER PRIMARY KEY AUTOINCREMENT, cod_regcfoto TEXT, cod_cliente TEXT, cod_vendedor TEXT, cod_tpcfoto TEXT, fecha_regcfoto TEXT, hora_regcfoto TEXT, latitud TEXT, longitud TEXT, obs_regcfoto TEXT, est_regcfoto TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateRegistroCFotografica);
    }

    private void createTableIMGCFotografica(SQLiteDatabase db) {
        String queryCreateIMGCFotografica = "CREATE TABLE img_cfoto (_id INTEGER PRIMARY KEY AUTOINCREMENT, cod_regimg TEXT, cod_tpcfoto TEXT, nomb_img TEXT, ruta_img TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateIMGCFotografica);
    }

    private void createTableTMPIMGUpload(SQLiteDatabase db) {
        String queryCreateTMPIMGUpload = "CREATE TABLE tmp_imgupload (_id INTEGER PRIMARY KEY AUTOINCREMENT, nomb_img TEXT, cod_tpcfoto TEXT, data_img TEXT)";
        db.execSQL(queryCreateTMPIMGUpload);
    }

    private void createTableIMGUpload(SQLiteDatabase db) {
        // tablaname is NOT NULL, so every row must carry a value for it, unlike the scratch table
        // tmp_imgupload just above.
        String queryCreateIMGUpload = "CREATE TABLE imgupload (_id INTEGER PRIMARY KEY AUTOINCREMENT, tablaname TEXT NOT NULL,cod_regimg TEXT, cod_tpcfoto TEXT, nomb_img TEXT, data_img TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateIMGUpload);
    }

    private void createTableClienteNuevo(SQLiteDatabase db) {
        String queryCreateClieNuevo = "CREATE TABLE ncliente (_id INTEGER PRIMARY KEY AUTOINCREMENT, rifcliente TEXT, nomcliente TEXT, dircliente TEXT," +
                "telcliente TEXT, cod_usuario TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateClieNuevo);
    }

    private void createTablePresupuesto(SQLiteDatabase db) {
        // cod_ppto is UNIQUE NOT NULL, so a second budget with the same code raises a constraint
        // error, as with pedido.codigo.
        String queryCreatePresupuesto = "CREATE TABLE presupuesto (_id INTEGER PRIMARY KEY AUTOINCREMENT, cod_ppto TEXT UNIQUE NOT NULL, cod_usuario TEXT, cod_estppto TEXT, cod_tipo_pago TEXT, fecha TEXT, hora TEXT, observ_ppto TEXT, total_pedido TEXT, totalfull_pedido TEXT, num_items TEXT, motivo_anul TEXT, tasa_cambio TEXT, cod_lprecio TEXT, cod_moneda TEXT, rif TEXT, preciosug TEXT, preciosug2 TEXT, cod_almacen TEXT, latitud TEXT, longitud TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreatePresupuesto);
    }

    private void createTableArtPresupuesto(SQLiteDatabase db) {
        String queryCreateArtPresupuesto = "CREATE TABLE art_presupuesto (_id INTEGER PRIMARY KEY AUTOINCREMENT, cod_articulo TEXT, cod_ppto TEXT, cantidad TEXT, precio_p TEXT, descuento TEXT, preciofull_p TEXT, cant_aprob TEXT, cod_unidad_venta TEXT, observ_artppto TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateArtPresupuesto);
    }

    private void createTablePedidoProductoSeleccionado(SQLiteDatabase db) {
        // Same layout and composite UNIQUE as product_select, under its own constraint name.
        String queryCreatePedidoProductoS = "CREATE TABLE pedido_product_select (_id INTEGER PRIMARY KEY AUTOINCREMENT, nombre_product_s TEXT, cod_articulo TEXT, linea_product_s TEXT, sublinea_product_s TEXT, precio_p TEXT, preciofull_p TEXT, cantidad TEXT, subtotal_product_s TEXT, totalfull_product_s TEXT, cod_unidad TEXT, cod_unidad_venta TEXT, des_unidad_venta TEXT, cod_pedido TEXT, descuento TEXT, observacion TEXT, conflictos TEXT, modificable INTEGER DEFAULT 1, activo INTEGER DEFAULT 1, idRemota TEXT UNIQUE, " +
                "estado_sync INTEGER NOT NULL DEFAULT 0, " +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0, " +
                "CONSTRAINT pedido_productselect_unique UNIQUE (cod_articulo, cod_unidad_venta, cod_pedido))";
        db.execSQL(queryCreatePedidoProductoS);
    }

    private void createTableAlmacen(SQLiteDatabase db) {
        String queryCreateAlmacen = "CREATE TABLE almacen (_id INTEGER PRIMARY KEY AUTOINCREMENT, desc_almacen TEXT, est_almacen TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateAlmacen);
    }

    private void createTableClienteAlmacen(SQLiteDatabase db) {
        String queryCreateAlmacenCliente = "CREATE TABLE almacen_cliente (_id INTEGER PRIMARY KEY AUTOINCREMENT, cod_cliente TEXT, cod_almacen TEXT, predet TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateAlmacenCliente);
    }

    private void createTableStockAlmacen(SQLiteDatabase db) {
        // Per-warehouse stock. actualizarProductosRestaurados joins it by article idRemota and
        // warehouse code whenever the order warehouse is not the default one.
        String queryCreateAlmacenStock = "CREATE TABLE almacen_stock (_id INTEGER PRIMARY KEY AUTOINCREMENT, cod_almacen TEXT, cod_articulo TEXT, stock TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateAlmacenStock);
    }

    private void createTableItemFactura(SQLiteDatabase db) {
        String queryCreateItemFactura = "CREATE TABLE item_factura (_id INTEGER PRIMARY KEY AUTOINCREMENT, cod_articulo TEXT, num_factura TEXT, cantidad TEXT, precio_p TEXT, cod_unidad_venta TEXT, observacion TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateItemFactura);
    }

    private void createTableRegEvento(SQLiteDatabase db) {
        String queryCreateRegEvento = "CREATE TABLE reg_evento (_id INTEGER PRIMARY KEY AUTOINCREMENT, cod_registro TEXT, cod_modulo TEXT, cod_estatus TEXT, cod_usuario TEXT, fecha TEXT, hora TEXT, observ TEXT, dispositivo TEXT, modif TEXT, vers_app TEXT, fecha_sync_app TEXT, hora_sync_app TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateRegEvento);
    }

    private void createTableMenuAPP(SQLiteDatabase db) {
        String queryCreateMenuAPP = "CREATE TABLE menuapp (_id INTEGER PRIMARY KEY AUTOINCREMENT, desc_menuapp TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateMenuAPP);
    }

    private void createTableMenuAPPUser(SQLiteDatabase db) {
        String queryCreateMenuAPPUser = "CREATE TABLE menuapp_user (_id INTEGER PRIMARY KEY AUTOINCREMENT, id_menuapp TEXT, cod_t_user TEXT, estatus TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateMenuAPPUser);
    }

    private void createTableHistoryVentaArticulo(SQLiteDatabase db) {
        // Holds five date and quantity pairs per client and article in fixed columns rather than
        // one row per sale.
        String queryCreateHistoryVentaArticulo = "CREATE TABLE history_vent_art (_id INTEGER PRIMARY KEY AUTOINCREMENT, cod_cliente TEXT, cod_articulo TEXT, fecha1 TEXT, cant1 TEXT, fecha2 TEXT, cant2 TEXT, fecha3 TEXT, cant3 TEXT, fecha4 TEXT, cant4 TEXT, fecha5 TEXT, cant5 TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateHistoryVentaArticulo);
    }

    private void createIndiceArticulo(SQLiteDatabase db) {
        // Declared ASC explicitly; the cliente index below relies on SQLite's default order, which
        // is also ascending.
        String queryCreateIndiceArticulo = "CREATE INDEX index_articulo_descripcion ON articulo ( descripcion ASC )";
        db.execSQL(queryCreateIndiceArticulo);
    }

    private void createIndiceCliente(SQLiteDatabase db) {
        String queryCreateIndiceCliente = "CREATE INDEX index_cliente_descripcion ON cliente ( descripcion )";
        db.execSQL(queryCreateIndiceCliente);
    }

    /**
     * These index creators are also called from onUpgrade cases 11 and 24. They use plain CREATE
     * INDEX, so running one again while the index exists throws.
     */
    private void createIndiceCodProductoArticulosUnidad(SQLiteDatabase db) {
        String queryCreateIndiceCodProductoArticulosUnidad = "CREATE INDEX indice_articulos_unidad_cod_producto ON articulos_unidad ( cod_articulo )";
        db.execSQL(queryCreateIndiceCodProductoArticulosUnidad);
    }

    private void createIndiceCodProductoPrecioArticulo(SQLiteDatabase db) {
        String queryCreateIndiceCodProductoPrecioArticulo = "CREATE INDEX indice_precio_articulo_cod_producto ON precio_articulo ( cod_producto )";
        db.execSQL(queryCreateIndiceCodProductoPrecioArticulo);
    }

    private void createIndiceCodListaPrecioPrecioArticulo(SQLiteDatabase db) {
        String queryCreateIndiceCodListaPrecioPrecioArticulo = "CREATE INDEX indice_precio_art_cod_lprecio ON precio_articulo ( cod_lprecio )";
        db.execSQL(queryCreateIndiceCodListaPrecioPrecioArticulo);
    }

    private void createIndiceCodProductoImgProducto(SQLiteDatabase db) {
        String queryCreateIndiceCodProductoImgProducto = "CREATE INDEX indice_img_prod_cod_product ON img_product ( cod_producto )";
        db.execSQL(queryCreateIndiceCodProductoImgProducto);
    }

    private void createIndiceImgDefaultImgProducto(SQLiteDatabase db) {
        String queryCreateIndiceImgDefaultImgProducto = "CREATE INDEX indice_img_prod_img_default ON img_product ( predet )";
        db.execSQL(queryCreateIndiceImgDefaultImgProducto);
    }

    private void createIndiceCodPedidoPedidoGenerados(SQLiteDatabase db) {
        String queryCreateIndiceCodPedido = "CREATE INDEX indice_pedidos_cod_pedido ON pedido ( codigo )";
        db.execSQL(queryCreateIndiceCodPedido);
    }

    private void createIndiceCodPresupuestoPPTOGenerados(SQLiteDatabase db) {
        String queryCreateIndiceCodPresupuesto = "CREATE INDEX indice_ppto_cod_ppto ON presupuesto ( cod_ppto )";
        db.execSQL(queryCreateIndiceCodPresupuesto);
    }

    private void createTableArticuloDescuento(SQLiteDatabase db) {
        // Promotions per article, with a percentage in valor and a date range in fecha and
        // fecha_exp that actualizarProductosRestaurados parses as yyyy-MM-dd.
        String queryCreateArtDescuento = "CREATE TABLE art_descuento (_id INTEGER PRIMARY KEY AUTOINCREMENT, cod_articulo TEXT, valor TEXT, fecha TEXT, fecha_exp TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateArtDescuento);
    }

    private void createTableTipoFrecuenciaVisita(SQLiteDatabase db) {
        String queryCreateTfrecuenciavisita = "CREATE TABLE tipo_frecuenciav (_id INTEGER PRIMARY KEY AUTOINCREMENT, desc_tfrecuenciav TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateTfrecuenciavisita);
    }

    private void createTableCategoria(SQLiteDatabase db) {
        String queryCreateCategoria = "CREATE TABLE categoria (_id INTEGER PRIMARY KEY AUTOINCREMENT, desc_categoria TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateCategoria);
    }

    private void createTableArticuloCategoria(SQLiteDatabase db) {
        String queryCreateArtCategoria = "CREATE TABLE articulo_categ (_id INTEGER PRIMARY KEY AUTOINCREMENT, cod_articulo TEXT, cod_categoria TEXT, idRemota TEXT UNIQUE," +
                "estado_sync INTEGER NOT NULL DEFAULT 0," +
                "pendiente_insercion INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(queryCreateArtCategoria);
    }

    private void createTableImgEmpresa(SQLiteDatabase db) {
        // Descripcion is capitalised unlike the other columns; SQLite column names are
        // case-insensitive, so queries may spell it either way. consultarUrlImgEmpresa looks rows
        // up by idRemota.
        String queryCreateImagenEmpresa = "CREATE TABLE IF NOT EXISTS imagenempresa (_id INTEGER PRIMARY KEY AUTOINCREMENT, Descripcion TEXT, imagen TEXT, idRemota TEXT UNIQUE, estado_sync INTEGER NOT NULL DEFAULT 0, pendiente_insercion INTEGER NOT NULL DEFAULT 0 )";
        db.execSQL(queryCreateImagenEmpresa);
    }

    private void createIndiceCodProductoAlmacenStock(SQLiteDatabase db) {
        String queryCreateIndiceCodProductoAlmacenStock = "CREATE INDEX indice_almacen_stock_cod_producto ON almacen_stock ( cod_articulo )";
        db.execSQL(queryCreateIndiceCodProductoAlmacenStock);
    }

    private void createIndiceCodAlmacenAlmacenStock(SQLiteDatabase db) {
        String queryCreateIndiceCodProductoAlmacenStock = "CREATE INDEX indice_almacen_stock_cod_almacen ON almacen_stock ( cod_almacen )";
        db.execSQL(queryCreateIndiceCodProductoAlmacenStock);
    }

    private void createIndiceCodProductoArticuloDescuento(SQLiteDatabase db) {
        String queryCreateIndiceCodProductoArticuloDescuento = "CREATE INDEX indice_artdescuento_cod_producto ON art_descuento ( cod_articulo )";
        db.execSQL(queryCreateIndiceCodProductoArticuloDescuento);
    }

    private void createIndiceCodClienteBorradorPedido(SQLiteDatabase db) {
        String queryCreateIndiceCodProductoArticuloDescuento = "CREATE INDEX indice_borrador_pedido_cod_cliente ON borrador_pedido ( cod_cliente )";
        db.execSQL(queryCreateIndiceCodProductoArticuloDescuento);
    }

    private void createIndiceCodProductoArticuloPedido(SQLiteDatabase db) {
        String queryCreateIndiceCodProductoArticuloDescuento = "CREATE INDEX indice_articulo_pedido_cod_articulo ON articulo_pedido ( cod_articulo )";
        db.execSQL(queryCreateIndiceCodProductoArticuloDescuento);
    }

    private void createIndiceCodPedidoArticuloPedido(SQLiteDatabase db) {
        String queryCreateIndiceCodProductoArticuloDescuento = "CREATE INDEX indice_articulo_pedido_cod_pedido ON articulo_pedido ( cod_pedido )";
        db.execSQL(queryCreateIndiceCodProductoArticuloDescuento);
    }

    /**
     * Brings an older schema up through one fall-through chain. Execution starts at case
     * oldVersion and runs through every later case until a break or return, so each step assumes
     * the tables left by the steps before it. newVersion does not choose the path; every accepted
     * start ends after case 26.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Failures are logged and rethrown. The framework runs onUpgrade inside a transaction, so
        // the rethrow rolls back every step and leaves the stored version unchanged, and the next
        // open retries the whole upgrade.
        try {
            switch (oldVersion) {
                // Worked path for oldVersion 1: the case 1, 2 and 3 steps run, break leaves the
                // switch, the block after it rebuilds pedido and adds the visit tables, and the
                // recursive call at its end replays cases 5 through 26.
                case 1:
                    createTableParametros(db);
                    createTableBanco(db);
                    createTableFormaPago(db);
                    createTableFacturaCliente(db);
                    createTableRegitroPago(db);
                    //no break

                case 2:
                    createTableLimiteCreditoCliente(db);
                    createTableAsignacionTipoPagoClient(db);
                    createTableIndicadores(db);
                    createTableDatosIndicadores(db);
                    createTableValorIndicadores(db);
                    createTablePlanVisita(db);
                    // registro_pago and articulo were created moments earlier on the path from
                    // case 1 and are dropped and rebuilt again here. A plain DROP TABLE throws
                    // when the table is missing, which aborts the whole upgrade.
                    db.execSQL("drop table registro_pago");
                    createTableRegitroPago(db);
                    createTableUnidadVenta(db);
                    createTableArticuloUnidad(db);
                    db.execSQL("drop table articulo");
                    createTableArticulo(db);
                    //no break

                case 3:
                    // Reached by starts 1, 2 and 3; articulo is rebuilt once more, so any article
                    // rows are gone afterwards.
                    db.execSQL("drop table articulo");
                    createTableArticulo(db);
                    // Versions 1 to 4 leave the switch here and continue with the statements after
                    // it. Those statements then run the steps from case 5 onward.
                    break;

                // Version 4 has no steps of its own and goes straight to the block after the
                // switch.
                case 4:
                    break;

                case 5:
                    // Dropping pedido discards every stored order. For starts 1 to 4 this drops
                    // the copy rebuilt just before the recursive call.
                    db.execSQL("drop table pedido");
                    createTablePedidos(db);
                    //no break

                case 6:
                    // All five line tables and articulo are dropped before any is recreated. The
                    // drops must come first because each creator uses plain CREATE TABLE and would
                    // fail while the old table still exists.
                    db.execSQL("drop table product_select");
                    db.execSQL("drop table articulo_pedido");
                    db.execSQL("drop table art_presupuesto");
                    db.execSQL("drop table pedido_product_select");
                    db.execSQL("drop table item_factura");
                    db.execSQL("drop table articulo");
                    createTableProductoSeleccionado(db);
                    createTableArtPedidos(db);
                    createTableArtPresupuesto(db);
                    createTablePedidoProductoSeleccionado(db);
                    createTableItemFactura(db);
                    createTableArticulo(db);
                    // Versions 5 and 6 continue, as do 7, 8 and 9 below, through the steps from
                    // case 10 on.
                    //no break

                case 7:
                    // reg_evento first appears here and is dropped and rebuilt at case 9 and again
                    // at case 22, so a start at 7 creates it three times in a row.
                    createTableRegEvento(db);
                    //no break

                case 8:
                    db.execSQL("drop table presupuesto");
                    createTablePresupuesto(db);
                    //no break

                case 9:
                    db.execSQL("drop table reg_evento");
                    createTableRegEvento(db);
                    //no break

                case 10:
                    createTableHistoryVentaArticulo(db);
                    //no break

                case 11:
                    // These indexes reference articulos_unidad, precio_articulo, img_product,
                    // pedido and presupuesto, which must all exist by this step or CREATE INDEX
                    // fails and the upgrade rolls back.
                    createIndiceCodProductoArticulosUnidad(db);
                    createIndiceCodProductoPrecioArticulo(db);
                    createIndiceCodListaPrecioPrecioArticulo(db);
                    createIndiceCodProductoImgProducto(db);
                    createIndiceImgDefaultImgProducto(db);
                    createIndiceCodPedidoPedidoGenerados(db);
                    createIndiceCodPresupuestoPPTOGenerados(db);
                    //no break

                case 12:
                    // art_descuento first appears here; the promotion join in
                    // actualizarProductosRestaurados depends on it.
                    createTableArticuloDescuento(db);
                    //no break

                case 13:
                    // Both payment tables are emptied by the drop, including the working rows held
                    // in reg_pago_tmp.
                    db.execSQL("drop table registro_pago");
                    db.execSQL("drop table reg_pago_tmp");
                    createTableRegitroPago(db);
                    createTableRegistroPagoTMP(db);
                    //no break

                case 14:
                    db.execSQL("drop table facturas_clientes");
                    createTableFacturaCliente(db);
                    //no break

                case 15:
                    db.execSQL("drop table recibos_facturas");
                    createTableRecibosFacturas(db);
                    //no break

                case 16:
                    db.execSQL("drop table plan_visita");
                    createTablePlanVisita(db);
                    createTableTipoFrecuenciaVisita(db);
                    //no break

                /**
                 * Modulo Recibos
                 */
                case 17:
                    // Rebuilding reg_recibos drops every stored receipt header.
                    db.execSQL("drop table reg_recibos");
                    createTableRecibos(db);
                    //no break

                /**
                 * Modulo Categorías
                 */
                case 18:
                    createTableCategoria(db);
                    createTableArticuloCategoria(db);
                    //no break

                case 19:
                    // Both line tables are dropped and recreated so they take the current
                    // definition from their creators. The draft pair follows: borrador_pedido uses
                    // IF NOT EXISTS, but art_borrador_pedido does not and fails if it already
                    // exists.
                    db.execSQL("drop table product_select");
                    createTableProductoSeleccionado(db);
                    db.execSQL("drop table pedido_product_select");
                    createTablePedidoProductoSeleccionado(db);

                    createTableBorradorPedidos(db);
                    createTableArtBorradorPedidos(db);

                    // Stores newVersion in preferences through ObtenerDatos. Because of
                    // fall-through, cases 20 and 21 overwrite it and case 21 writes 27, so any
                    // start at 21 or below ends with 27 stored; starts 22 to 26 store nothing
                    // here.
                    ObtenerDatos.saveValueCodVersionBDPreference(context, newVersion);
                    //no break

                case 20:
                    // Cases 20 and 21 repeat the same three drop-and-create pairs, so a start at
                    // 20 or below rebuilds these line tables several times and any lines in them
                    // are lost.
                    db.execSQL("drop table product_select");
                    createTableProductoSeleccionado(db);
                    db.execSQL("drop table pedido_product_select");
                    createTablePedidoProductoSeleccionado(db);
                    db.execSQL("drop table art_borrador_pedido");
                    createTableArtBorradorPedidos(db);

                    ObtenerDatos.saveValueCodVersionBDPreference(context, newVersion);
                    //no break

                case 21:
                    db.execSQL("drop table product_select");
                    createTableProductoSeleccionado(db);
                    db.execSQL("drop table pedido_product_select");
                    createTablePedidoProductoSeleccionado(db);
                    db.execSQL("drop table art_borrador_pedido");
                    createTableArtBorradorPedidos(db);

                    ObtenerDatos.saveValueCodVersionBDPreference(context, 27);
                    //no break

                case 22:
                    db.execSQL("drop table reg_evento");
                    createTableRegEvento(db);
                    //no break

                case 23:
                    // Both order headers are rebuilt, so stored budgets and orders are lost at
                    // this step.
                    db.execSQL("drop table presupuesto");
                    createTablePresupuesto(db);
                    db.execSQL("drop table pedido");
                    createTablePedidos(db);
                    //no break

                case 24:
                    // Every index here assumes its table already exists: almacen_stock,
                    // art_descuento, borrador_pedido and articulo_pedido.
                    createTableImgEmpresa(db);
                    createIndiceCodProductoAlmacenStock(db);
                    createIndiceCodAlmacenAlmacenStock(db);
                    createIndiceCodProductoArticuloDescuento(db);
                    createIndiceCodClienteBorradorPedido(db);
                    createIndiceCodProductoArticuloPedido(db);
                    createIndiceCodPedidoArticuloPedido(db);
                    //no break

                case 25:
                    // cliente is dropped outright with no copy, unlike pedido just below, so
                    // client rows are not kept across this step.
                    db.execSQL("DROP TABLE cliente");
                    createTable(db);

                    // pedido keeps its rows: rename it to pedido_tmp, create the current pedido,
                    // copy the listed columns across, then drop pedido_tmp. The rename must come
                    // first because the new table needs the name, and the copy must precede the
                    // drop.
                    renameTabla(db, "pedido");
                    createTablePedidos(db);
                    // _id, dist_aprox and fuera_rango are not in the list, so copied rows get
                    // fresh _id values and NULL in those two columns. Every listed name must exist
                    // in both tables or the INSERT fails.
                    backupTabla(db, "pedido", "codigo, cod_cliente, cod_usuario, cod_estatus, cod_tipo_pago, fecha, hora, num_factura, comentario, total_pedido, totalfull_pedido, num_items, num_pedido, tasa_cambio, cod_lprecio, num_orden, rif, cod_moneda, cod_almacen, preciosug, preciosug2, latitud, longitud, idRemota, estado_sync, pendiente_insercion");
                    deleteTabla(db, "pedido");
                    //no break

                case 26:
                    // recibos_facturas was already rebuilt at case 15, so starts up to 15 lose its
                    // rows twice on the way here.
                    db.execSQL("drop table recibos_facturas");
                    createTableRecibosFacturas(db);
                    // Versions 5 to 26 all fall through to here and end the upgrade. The block
                    // after the switch is skipped for them.
                    return;

                // Any oldVersion outside 1 to 26 ends here. IllegalStateException is not a
                // SQLiteException, so it passes the catch below without being logged, but it still
                // aborts the upgrade.
                default:
                    throw new IllegalStateException(
                            "onUpgrade() with unknown oldVersion " + oldVersion);
            }

            // Runs only for starts 1 to 4 after the break. pedido is rebuilt and the three visit
            // tables created; without the recursive call those starts would stop before the case 5
            // steps.
            db.execSQL("drop table pedido");
            createTablePedidos(db);
            createTableTipoVisita(db);
            createTableTipoMotivoVisita(db);
            createTableRegistroVisita(db);
            // The recursion always passes 5, so its case 5 drops the pedido table created just
            // above and builds it again.
            onUpgrade(db, 5, newVersion);
        } catch (SQLiteException e) {
            Log.e(TAG, "Error al actualizar BD: " + e.getMessage());
            throw e;
        }
    }

    /**
     * Overriding replaces SQLiteOpenHelper's default, which throws on a downgrade. No table is
     * touched, so an older build opens the newer schema as it stands.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.setVersion(oldVersion);
    }

    /**
     * Compruebe si existe una tabla en la base de datos.
     *
     * @param tableName El nombre de la tabla.
     * @return True si existe, falso en caso contrario.
     */
    boolean tableExists(SQLiteDatabase db, String tableName) {
        // A null name or a null or closed database answers false without running a query.
        if (tableName == null || db == null || !db.isOpen()) {
            return false;
        }
        // Type and name are both bound, so the name needs no quoting; the comparison uses SQLite's
        // default binary collation, so letter case must match the stored table name.
        Cursor cursor = db.rawQuery(
                "SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?",
                new String[]{"table", tableName}
        );
        if (!cursor.moveToFirst()) {
            cursor.close();
            return false;
        }
        int count = cursor.getInt(0);
        cursor.close();
        return count > 0;
    }

    /**
     * Loads parametro rows into Parametros objects. A null or empty idRemota returns every row;
     * otherwise idRemota is a comma list that becomes bound IN placeholders.
     */
    public static ArrayList<Parametros> cargarparametros(Context context, String idRemota) {
        // The arguments matter only on the first access in the process; after that the shared
        // helper comes back unchanged.
        SQLiteDatabase db = DatabaseHelper.getInstance(context, "fuerzam.db", null, 27).getReadableDatabase();
        Cursor cursor = null;
        ArrayList<Parametros> listaParametros = new ArrayList<>();
        String whereIdRemota = "";
        String[] argsIdRemota = null;

        if (Objects.nonNull(idRemota) && !idRemota.isEmpty()) {
            // Example: "4, 9" splits into two parts, giving IN (?,?) with arguments "4" and "9"
            // after trim. String.split drops trailing empty parts, so "4,9," also gives two, while
            // "4,,9" binds an empty string as the middle value.
            String[] ids = idRemota.split(",");
            StringBuilder marcadores = new StringBuilder();
            argsIdRemota = new String[ids.length];
            for (int i = 0; i < ids.length; i++) {
                if (i > 0) {
                    marcadores.append(",");
                }
                marcadores.append("?");
                argsIdRemota[i] = ids[i].trim();
            }
            whereIdRemota = " WHERE parametro.idRemota IN (" + marcadores + ")";
        }

        try {
            // Without a filter argsIdRemota stays null, which rawQuery accepts because the SQL
            // then has no placeholders.
            cursor = db.rawQuery("SELECT des_parametro,activosino,valor,idRemota FROM parametro" + whereIdRemota, argsIdRemota);

            while (cursor.moveToNext()) {
                Parametros parametro = new Parametros();
                // idRemota is a TEXT column read with getInt, so SQLite converts it; text that is
                // not a number reads as 0.
                parametro.setCodParametro(cursor.getInt(3));
                parametro.setDescParametro(cursor.getString(0));
                parametro.setActivosino(cursor.getInt(1));
                parametro.setValor(cursor.getString(2));

                listaParametros.add(parametro);
            }
        } catch (SQLiteException e) {
            // SQLiteException extends android.database.SQLException, so this first catch takes
            // every SQLite error and only prints it; the later catches also save the error through
            // GuardaError. On any error the rows read so far are returned.
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
            GuardaError.SaveErrores(context, "Error al cargar parámetros (" + TAG + "). " + e.toString(), e);
        } catch (Exception e) {
            e.printStackTrace();
            GuardaError.SaveErrores(context, "Error al cargar parámetros (" + TAG + "). " + e.toString(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return listaParametros;
    }

    /**
     * Answers true only when no row in tabla has the code in columna or in idRemota, meaning the
     * code is still free. tabla and columna are spliced into the SQL text, so they must be plain
     * names and tabla needs an idRemota column; only the code is bound. Example: a code already
     * held by one order counts 1 and returns false.
     */
    public static boolean comprobarConsecutivoValido(Context context, String tabla, String columna, String codConsecutivo) {
        SQLiteDatabase db = DatabaseHelper.getInstance(context, "fuerzam.db", null, 27).getReadableDatabase();
        Cursor cursor = null;
        boolean resultado = false;
        try {
            String query = "SELECT COUNT(*) FROM " + tabla + " WHERE " + columna + " = ? OR idRemota = ?";

            cursor = db.rawQuery(query, new String[]{String.valueOf(codConsecutivo), String.valueOf(codConsecutivo)});
            int cantidadRegistros = 0;
            while (cursor.moveToNext()) {
                cantidadRegistros = cursor.getInt(0);
            }
            // An error leaves resultado false, so a failed check reads the same as a code that is
            // already taken.
            if (cantidadRegistros == 0) {
                resultado = true;
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            GuardaError.SaveErrores(context, "Error al intentar validar el codigo del consecutivo generado (" + TAG + "). " + e.toString(), e);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            GuardaError.SaveErrores(context, "Error al intentar validar el codigo del consecutivo generado (" + TAG + "). " + e.toString(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return resultado;
    }

    /**
     * Builds the next record code for usuario and stores it in preferences, returning true on
     * success; callers read it back from the draft or order preference that tipoConsecutivo
     * selects. nombre_tabla and columna are spliced into the SQL, and the table needs a
     * cod_usuario column.
     */
    public static boolean generarcodregistro(Context context, int tipoConsecutivo, String nombre_tabla, String columna, String usuario) {
        SQLiteDatabase db = DatabaseHelper.getInstance(context, "fuerzam.db", null, 27).getReadableDatabase();
        Cursor cursor = null;

        try {
            // The DESC sort compares the text of columna, which matches numeric order only while
            // every code has the same width, as with zero-padded suffixes.
            String query = "SELECT " + columna + " FROM " + nombre_tabla + " WHERE cod_usuario = ? ORDER BY " + columna +" DESC LIMIT 1";

            cursor = db.rawQuery(query, new String[]{String.valueOf(usuario)});

            // Stays empty when the user has no rows, and becomes null when the newest row holds
            // NULL in columna.
            String ultimo_codigo = "";
            while (cursor.moveToNext()) {
                ultimo_codigo = cursor.getString(0);
            }

            int tamanio_usuario = usuario.length();

            // A null last code or an empty user code shows a message and requests an immediate
            // sync, but generation still carries on below with the code treated as empty.
            if (Objects.isNull(ultimo_codigo)) {
                Toast.makeText(context, "Error al obtener algunos datos. Actualizando espere un momento por favor", Toast.LENGTH_SHORT).show();
                SyncAdapter.sincronizarAhora(context, false, 0, false);
            }

            if (tamanio_usuario == 0) {
                Toast.makeText(context, "Error al obtener algunos datos. Actualizando espere un momento por favor", Toast.LENGTH_SHORT).show();
                SyncAdapter.sincronizarAhora(context, false, 0, false);
            }

            if (Objects.isNull(ultimo_codigo)) {
                ultimo_codigo = "";
            }

            int consecutivoPedido;
            if (ultimo_codigo.equals("")) {
                consecutivoPedido = 0;
            } else {
                // The user prefix is cut off by its length and the rest parsed. Example: usuario
                // "12" and last code "120045" give "0045", so 45. A suffix that is not a number
                // throws and the method returns false.
                consecutivoPedido = Integer.parseInt(ultimo_codigo.substring(tamanio_usuario));
            }

            //OBTENEMOS EL ULTIMO CONSECUTIVO
            int ultima_sharedpref;
            if (tipoConsecutivo == ObtenerDatos.tipoConsecutivoBorrador) {
                ultima_sharedpref = ObtenerDatos.getValueConsecutivoBorradorPreference(context);
            } else {
                ultima_sharedpref = ObtenerDatos.getValueConsecutivoPedidoPreference(context);
            }

            // The larger of the table's last number and the preference counter wins, so a number
            // recorded in preferences but not yet in the table is not handed out again. Example:
            // table 45 and preference 47, so the next code uses 48.
            if (ultima_sharedpref > consecutivoPedido)
                consecutivoPedido = ultima_sharedpref;

            //INCREMENTAMOS EL CODIGO
            consecutivoPedido++;
            // The user code is the prefix and the number goes through
            // Formatos.stringFormatNumConsecutivo with Locale.US, so the digits stay ASCII
            // whatever the device locale.
            String codigo = usuario.concat(String.format(Locale.US, Formatos.stringFormatNumConsecutivo, consecutivoPedido));

            //GUARDAMOS COD GENERADO
            if (tipoConsecutivo == ObtenerDatos.tipoConsecutivoBorrador) {
                ObtenerDatos.saveValueCodBorradorPreference(context, codigo);
            } else {
                ObtenerDatos.saveValueCodPedidoPreference(context, codigo);
            }
        } catch (SQLiteException e) {
            // Every failure path logs through GuardaError and returns false without saving, so the
            // preference keeps the code from the previous call.
            e.printStackTrace();
            GuardaError.SaveErrores(context, "Error al intentar generarcodregistro (" + TAG + "). " + e.toString(), e);
            return false;
        } catch (SQLException e) {
            e.printStackTrace();
            GuardaError.SaveErrores(context, "Error al intentar generarcodregistro (" + TAG + "). " + e.toString(), e);
            return false;
        } catch (GLException e) {
            e.printStackTrace();
            GuardaError.SaveErrores(context, "Error al intentar generarcodregistro (" + TAG + "). " + e.toString(), e);
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            GuardaError.SaveErrores(context, "Error al intentar generarcodregistro (" + TAG + "). " + e.toString(), e);
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return true;
    }

    /**
     * Saves the order being built as one transaction: a pedido header, its lines copied from
     * product_select, a cambio_estatus entry and, when coordinates are available, ubicacion and
     * registro_visita rows. Header values come mostly from preferences read before the
     * transaction. A sync is requested at the end on success and on failure alike.
     */
    public static void registrarDataPedido(Context context, boolean posicion, int consecutivo, String numpedido, String codusuario, double total_pedido, double total_pedido_full, int numitems, int tipoPedido) {
        SQLiteDatabase db = DatabaseHelper.getInstance(context, "fuerzam.db", null, 27).getWritableDatabase();

        // GETTERS PARA VARIABLES COMPARTIDAS EN INSERTS
        String codcliente = ObtenerDatos.getValueIDClientPreference(context);
        String rifcliente = ObtenerDatos.getValuedataRIFClientPreference(context);
        // Every new order starts with ObtenerDatos.codStatusRecibido, both in the header and in
        // the status history row.
        int codestatus = ObtenerDatos.codStatusRecibido;
        String codtpago = ObtenerDatos.getValuedataIDTPagoPreference(context);
        String comentario = ObtenerDatos.getValueObservacionPedidoPreference(context);
        String nordenpedido = ObtenerDatos.getValueNumOrdenPedidoPreference(context);
        String codlistaprecio = ObtenerDatos.getValueCodTListaPrecioTMPPreference(context);
        String[] monedafacturacion = ObtenerDatos.getValuedataMonedaFacturacionPreference(context);
        String[] almacenpedido = ObtenerDatos.getValuedataAlmacenPedidoPreference(context);
        String codmoneda = monedafacturacion[0];
        String codalmacen = almacenpedido[0];
        String current_fecha = ObtenerDatos.obtenerFechaActual();
        String current_hora    = ObtenerDatos.obtenerHoraActual();
        double tasadia = ObtenerDatos.obtenerTasaSimple(context);
        Exception excepcion = new Exception("");
        boolean fallo = false;
        String observaciongpsvisitas = "Pedido " + numpedido;

        try {
            // The non-exclusive start lets readers keep working under WAL while this transaction
            // writes; the yield right after gives way to any thread already waiting on the
            // database before the inserts begin.
            db.beginTransactionNonExclusive();
            db.yieldIfContendedSafely();
            /* INSERCION EN TABLA PEDIDO */
            ContentValues values = new ContentValues();
            values.put("codigo", numpedido);
            values.put("cod_cliente", codcliente);
            values.put("cod_usuario", codusuario);
            values.put("cod_estatus", codestatus);
            values.put("cod_tipo_pago", codtpago);
            values.put("fecha", current_fecha);
            values.put("comentario", comentario);
            values.put("num_orden", nordenpedido);
            values.put("total_pedido", total_pedido);
            values.put("totalfull_pedido", total_pedido_full);
            values.put("hora", current_hora);
            values.put("num_items", numitems);
            values.put("tasa_cambio", tasadia);
            values.put("cod_lprecio", codlistaprecio);
            values.put("num_orden", nordenpedido);

            // When the first element of the billing currency preference is null or empty, the same
            // preference is read again and its first element stored.
            if (Objects.nonNull(codmoneda) && !codmoneda.equals(""))
                values.put("cod_moneda", codmoneda);
            else
                values.put("cod_moneda", ObtenerDatos.getValuedataMonedaFacturacionPreference(context)[0]);

            values.put("cod_almacen", codalmacen);

            String[] dataskupromedio = ObtenerDatos.getValuedataPrecioPromedioTMPPreference(context);
            // Both average prices go through Double.valueOf, so a null or non-numeric entry throws
            // and the catch below rolls back the whole order.
            values.put("preciosug", Formatos.FormatoMonedaUS(Double.valueOf(dataskupromedio[0])));
            values.put("preciosug2", Formatos.FormatoMonedaUS(Double.valueOf(dataskupromedio[1])));

            // tipoPedido is written only when pedido has that column; tables made by this class's
            // pedido creator lack it, so there the value is not stored.
            if (existeColumna(context, "pedido", "tipo_pedido"))
                values.put("tipo_pedido", tipoPedido);
            // pendiente_insercion is set to 1 on the header, where the column default is 0; the
            // copied lines take whatever value their product_select rows hold.
            values.put("pendiente_insercion", 1);
            // insertOrThrow turns a duplicate codigo into an exception, which aborts the
            // transaction instead of returning -1 and carrying on.
            db.insertOrThrow("pedido", "_id", values);

            /* INSERCION EN TABLA ARTICULO_PEDIDO */
            String query = "INSERT INTO articulo_pedido (cod_articulo, cantidad, precio_p, pendiente_insercion, cod_pedido, descuento, preciofull_p, cod_unidad_venta, observacion) SELECT cod_articulo, cantidad, precio_p, pendiente_insercion, ?, descuento, preciofull_p, cod_unidad_venta, observacion FROM product_select WHERE cod_articulo != '' AND activo = 1";
            // Copies every active product_select row with a non-empty article code, binding
            // numpedido as its cod_pedido; rows with a NULL code drop out too, because NULL != ''
            // is not true. No product_select.cod_pedido filter applies, so every such line in that
            // table joins this order.
            db.execSQL(query, new Object[]{numpedido});

            /* INSERCION EN TABLA CAMBIO_ESTATUS */
            ContentValues valuescambestatus = new ContentValues();
            valuescambestatus.put("cod_pedido", numpedido);
            valuescambestatus.put("cod_estatus", codestatus);
            valuescambestatus.put("cod_usuario", codusuario);
            valuescambestatus.put("fecha", current_fecha);
            valuescambestatus.put("hora", current_hora);
            valuescambestatus.put("pendiente_insercion", 1);
            // insert, unlike insertOrThrow, returns -1 on failure instead of throwing, so a failed
            // status row does not stop the order from committing.
            db.insert("cambio_estatus", "_id", valuescambestatus);

            Coordenadas coordenadas = ObtenerDatos.cargarCoordenadas(context);
            boolean resultCoordenadas = coordenadas.isResult();

            // The visit row depends only on cargarCoordenadas reporting a result; posicion
            // additionally gates the ubicacion row.
            if (resultCoordenadas){
                if (posicion){
                    String [] datagpstmp = ObtenerDatos.getValuedataGPSTMPPreference(context);
                    /* INSERCION EN TABLA UBICACION */
                    ContentValues valuesUbicacion = new ContentValues();
                    // datagpstmp is read by position as latitude, longitude, date and time.
                    // ubicacion.cod_pedido is UNIQUE, so a second location for the same order
                    // throws and rolls everything back.
                    valuesUbicacion.put("cod_pedido", numpedido);
                    valuesUbicacion.put("latitud", datagpstmp[0]);
                    valuesUbicacion.put("longitud", datagpstmp[1]);
                    valuesUbicacion.put("fecha", datagpstmp[2]);
                    valuesUbicacion.put("hora", datagpstmp[3]);
                    valuesUbicacion.put("pendiente_insercion", 1);
                    db.insertOrThrow("ubicacion", "_id", valuesUbicacion);
                }

                /* INSERCION EN TABLA REGISTRO_VISITA */
                ContentValues valuesRegVisita = new ContentValues();
                valuesRegVisita.put("cod_cliente", codcliente);
                valuesRegVisita.put("cod_tipo_motivo", 0);
                valuesRegVisita.put("cod_tipo_visita_mot", 0);
                // Date and time are read again instead of reusing current_fecha and current_hora,
                // so near midnight the visit and the order can carry different dates.
                valuesRegVisita.put("fecha_reg_visita", ObtenerDatos.obtenerFechaActual());
                valuesRegVisita.put("hora", ObtenerDatos.obtenerHoraActual());
                valuesRegVisita.put("latitud", coordenadas.getLatitud());
                valuesRegVisita.put("longitud", coordenadas.getLongitud());
                valuesRegVisita.put("observacion_visitas", observaciongpsvisitas);

                // The client RIF is stored only for the new-client code; a null codcliente throws
                // here and rolls back the order.
                if(codcliente.equals(ObtenerDatos.CodNuevoCliente))
                    valuesRegVisita.put("rif_cliente", rifcliente);

                valuesRegVisita.put("cod_usuario", codusuario);
                valuesRegVisita.put("pendiente_insercion", 1);
                db.insertOrThrow("registro_visita", "_id", valuesRegVisita);
            }

            // The consecutive number is saved only after the transaction is marked successful, so
            // a failed insert leaves the stored counter unchanged.
            db.setTransactionSuccessful();
            ObtenerDatos.guardarUltimoConsecutivoSharedPref(context, 0, consecutivo);
            GenerarEvento.Evento(context, numpedido, ObtenerDatos.COD_MUDULO_PEDIDO[0], ObtenerDatos.COD_ESTATUS_PEDIDOGEN, "Se ha generado pedido desde APP", ObtenerDatos.COD_ESTADO_NO_MODIFICADO);
            Toast.makeText(context, "Se ha guardado el pedido exitosamente", Toast.LENGTH_SHORT).show();
        } catch (SQLiteConstraintException e) {
            e.printStackTrace();
            excepcion = e;
            fallo = true;
        } catch (SQLiteException e) {
            e.printStackTrace();
            excepcion = e;
            fallo = true;
        } catch (SQLException e) {
            e.printStackTrace();
            excepcion = e;
            fallo = true;
        } catch (Exception e) {
            e.printStackTrace();
            excepcion = e;
            fallo = true;
        } finally {
            // La transaccion se cierra antes de registrar el error
            db.endTransaction();
            // Error reporting follows endTransaction, and the sync request after it runs whether
            // the order was saved or not.
            if (fallo) {
                GuardaError.SaveErrores(context, "Error al intentar registrar los datos para el pedido " + numpedido + " (" + TAG + "). " + excepcion.toString(), excepcion);
                Toasty.error(context, "Error al intentar generar el pedido intente nuevamente por favor.").show();
            }
            SyncAdapter.sincronizarAhora(context, true, 0, true);
        }
    }

    /**
     * Saves the current product_select lines as a draft: a borrador_pedido header plus
     * art_borrador_pedido lines under the code numpedido, in one transaction. Unlike
     * registrarDataPedido it writes no status, location or visit rows, saves no consecutive number
     * and requests no sync.
     */
    public static void registrarDataBorradorPedido(Context context, String numpedido, String codusuario, double total_pedido, double total_pedido_full, int numitems, int tipoPedido) {
        SQLiteDatabase db = DatabaseHelper.getInstance(context, "fuerzam.db", null, 27).getWritableDatabase();

        // GETTERS PARA VARIABLES COMPARTIDAS EN INSERTS
        String codcliente = ObtenerDatos.getValueIDClientPreference(context);
        ObtenerDatos.getValuedataRIFClientPreference(context);
        int codestatus = ObtenerDatos.codStatusRecibido;
        String codtpago = ObtenerDatos.getValuedataIDTPagoPreference(context);
        String comentario = ObtenerDatos.getValueObservacionPedidoPreference(context);
        String nordenpedido = ObtenerDatos.getValueNumOrdenPedidoPreference(context);
        String codlistaprecio = ObtenerDatos.getValueCodTListaPrecioTMPPreference(context);
        String[] monedafacturacion = ObtenerDatos.getValuedataMonedaFacturacionPreference(context);
        String[] almacenpedido = ObtenerDatos.getValuedataAlmacenPedidoPreference(context);
        String codmoneda = monedafacturacion[0];
        String codalmacen = almacenpedido[0];
        String current_fecha = ObtenerDatos.obtenerFechaActual();
        String current_hora    = ObtenerDatos.obtenerHoraActual();
        double tasadia = ObtenerDatos.obtenerTasaSimple(context);
        Exception excepcion = new Exception("");
        boolean fallo = false;

        try {
            db.beginTransactionNonExclusive();
            db.yieldIfContendedSafely();
            /* INSERCION EN TABLA BORRADOR_PEDIDO */
            ContentValues values = new ContentValues();
            values.put("codigo", numpedido);
            values.put("cod_cliente", codcliente);
            values.put("cod_usuario", codusuario);
            values.put("cod_estatus", codestatus);
            values.put("cod_tipo_pago", codtpago);
            values.put("fecha", current_fecha);
            values.put("comentario", comentario);
            values.put("num_orden", nordenpedido);
            values.put("total_pedido", total_pedido);
            values.put("totalfull_pedido", total_pedido_full);
            values.put("hora", current_hora);
            values.put("num_items", numitems);
            values.put("tasa_cambio", tasadia);
            values.put("cod_lprecio", codlistaprecio);
            values.put("num_orden", nordenpedido);

            if (Objects.nonNull(codmoneda) && !codmoneda.equals(""))
                values.put("cod_moneda", codmoneda);
            else
                values.put("cod_moneda", ObtenerDatos.getValuedataMonedaFacturacionPreference(context)[0]);

            values.put("cod_almacen", codalmacen);

            String[] dataskupromedio = ObtenerDatos.getValuedataPrecioPromedioTMPPreference(context);
            values.put("preciosug", Formatos.FormatoMonedaUS(Double.valueOf(dataskupromedio[0])));
            values.put("preciosug2", Formatos.FormatoMonedaUS(Double.valueOf(dataskupromedio[1])));

            // borrador_pedido always has tipo_pedido, so no column check is needed;
            // pendiente_insercion is left at its default of 0 here.
            values.put("tipo_pedido", tipoPedido);
            db.insertOrThrow("borrador_pedido", "_id", values);

            /* INSERCION EN TABLA ART_BORRADOR_PEDIDO */
            String query = "INSERT INTO art_borrador_pedido (cod_articulo, nombre_product_s, linea_product_s, sublinea_product_s, precio_p, preciofull_p, cantidad, cod_unidad, subtotal_product_s, totalfull_product_s, cod_unidad_venta, des_unidad_venta, cod_pedido, descuento, observacion, pendiente_insercion) SELECT cod_articulo, nombre_product_s, linea_product_s, sublinea_product_s, precio_p, preciofull_p, cantidad, cod_unidad, subtotal_product_s, totalfull_product_s, cod_unidad_venta, des_unidad_venta, ?, descuento, observacion, pendiente_insercion FROM product_select WHERE cod_articulo != ''";
            // There is no activo filter, so inactive lines are kept in the draft; conflictos,
            // modificable and activo are not copied and take their defaults, NULL, 1 and 1. Two
            // product_select rows with the same article and unit collide under the composite
            // UNIQUE once both get numpedido, rolling the draft back.
            db.execSQL(query, new Object[]{numpedido});

            db.setTransactionSuccessful();
            Toast.makeText(context, "Se ha guardado el borrador del pedido exitosamente", Toast.LENGTH_SHORT).show();
        } catch (SQLiteConstraintException e) {
            e.printStackTrace();
            excepcion = e;
            fallo = true;
        } catch (SQLiteException e) {
            e.printStackTrace();
            excepcion = e;
            fallo = true;
        } catch (SQLException e) {
            e.printStackTrace();
            excepcion = e;
            fallo = true;
        } catch (Exception e) {
            e.printStackTrace();
            excepcion = e;
            fallo = true;
        } finally {
            db.endTransaction();
        }

        // Errors are reported after the finally block, so the transaction has already been rolled
        // back when GuardaError runs.
        if (fallo) {
            GuardaError.SaveErrores(context, "Error al intentar registrar los datos para el borrador de pedido " + numpedido + " (" + TAG + "). " + excepcion.toString(), excepcion);
            Toasty.error(context, "Error al intentar guardar el pedido intente nuevamente por favor.").show();
        }
    }

    /**
     * Counts the drafts of one client, or of all clients when codcliente is null. Errors leave the
     * count at 0.
     */
    public static int comprobarNumBorradoresClientes(Context context, String codcliente) {
        SQLiteDatabase soporteBD = DatabaseHelper.getInstance(context, "fuerzam.db", null, 27).getReadableDatabase();
        Cursor c = null;
        int cantidadRegistros = 0;
        try {
            String query = "SELECT COUNT(*) FROM borrador_pedido";
            String[] args = null;

            if (Objects.nonNull(codcliente)) {
                query += " WHERE cod_cliente = ?";
                args = new String[]{codcliente};
            }

            c = soporteBD.rawQuery(query, args);

            while (c.moveToNext()) {
                cantidadRegistros = c.getInt(0);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            GuardaError.SaveErrores(context, "Error al intentar validar el numero de borradores a un cliente (" + TAG + "). " + e.toString(), e);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            GuardaError.SaveErrores(context, "Error al intentar validar el numero de borradores a un cliente (" + TAG + "). " + e.toString(), e);
        } finally {
            if (Objects.nonNull(c))
                c.close();
        }
        return cantidadRegistros;
    }

    /**
     * Returns the draft codes of one client in no set order, as the query has no ORDER BY.
     * String.valueOf turns a null client into the text "null", which is bound as a literal value.
     * On error the codes read so far are returned.
     */
    public static ArrayList<Borrador> obtenerArrayCodBorradoresClientes(Context context, String codcliente) {
        ArrayList<Borrador> listaCodBorradores = new ArrayList<Borrador>();
        SQLiteDatabase soporteBD = DatabaseHelper.getInstance(context, "fuerzam.db", null, 27).getReadableDatabase();
        Cursor c = null;
        try {
            String query = "SELECT codigo FROM borrador_pedido WHERE cod_cliente = ?";
            c = soporteBD.rawQuery(query, new String[]{String.valueOf(codcliente)});

            while (c.moveToNext()) {
                Borrador borrador = new Borrador();
                borrador.setCodBorrador(c.getString(0));
                listaCodBorradores.add(borrador);
            }
            return listaCodBorradores;
        } catch (Exception e) {
            Log.e(TAG, "Error al armar ArrayList Codigos Borradores Clientes. " + e.toString());
            return listaCodBorradores;
        } finally {
            if (c != null)
                c.close();
        }
    }

    /**
     * Fills a Borrador from the header whose codigo matches; codigo is UNIQUE, so at most one row
     * does. With no match, or on error, the Borrador comes back holding only its default field
     * values.
     */
    public static Borrador obtenerBorradorPedido(Context context, String codigo) {
        Borrador borrador = new Borrador();
        SQLiteDatabase soporteBD = DatabaseHelper.getInstance(context, "fuerzam.db", null, 27).getReadableDatabase();

        Cursor c = null;
        try {
            String query = "SELECT cod_cliente, cod_usuario, cod_estatus, cod_tipo_pago, fecha, hora, num_factura, comentario, total_pedido, totalfull_pedido, num_items, num_pedido, tasa_cambio, cod_lprecio, num_orden, rif, cod_moneda, cod_almacen, preciosug, preciosug2, tipo_pedido FROM borrador_pedido WHERE codigo = ?";
            c = soporteBD.rawQuery(query, new String[]{String.valueOf(codigo)});

            while (c.moveToNext()) {
                String codCliente = c.getString(0);
                // cod_usuario and cod_estatus are TEXT columns read with getInt, so text that is
                // not a number becomes 0.
                int codUsuario = c.getInt(1);
                int codEstatus = c.getInt(2);
                String codTipoPago = c.getString(3);
                String fecha = c.getString(4);
                String hora = c.getString(5);
                String observacion = c.getString(7);
                String codListaPrecio = c.getString(13);
                String numOrden = c.getString(14);
                String codMoneda = c.getString(16);
                String codAlmacen = c.getString(17);
                int codTipo = c.getInt(20);

                borrador.setCodBorrador(codigo);
                borrador.setCodCliente(codCliente);
                borrador.setCodUsuario(codUsuario);
                borrador.setCodEstatus(codEstatus);
                borrador.setCodTipoPago(codTipoPago);
                borrador.setFecha(fecha);
                borrador.setHora(hora);
                borrador.setObservacion(observacion);
                borrador.setCodListaPrecio(codListaPrecio);
                borrador.setNumOrden(numOrden);
                borrador.setCodMoneda(codMoneda);
                borrador.setCodAlmacen(codAlmacen);
                borrador.setCodTipo(codTipo);
            }
            return borrador;
        } catch (Exception e) {
            Log.e(TAG, "Error al armar ArrayList Codigos Borradores Clientes. " + e.toString());
            return borrador;
        } finally {
            if (c != null)
                c.close();
        }
    }

    /**
     * Copies a draft's lines back into product_select in one transaction. product_select is not
     * cleared first, so a line whose article, unit and cod_pedido already exist there raises a
     * constraint error, the whole copy rolls back and false is returned.
     */
    public static boolean restaurarProductosBorradorPedido(Context context, String codigoBorrador) {
        SQLiteDatabase db = DatabaseHelper.getInstance(context, "fuerzam.db", null, 27).getWritableDatabase();
        Exception excepcion = new Exception("");
        boolean fallo = false;

        try {
            db.beginTransactionNonExclusive();
            db.yieldIfContendedSafely();
            /* INSERCION EN TABLA PRODUCT_SELECT */
            String query = "INSERT INTO product_select (cod_articulo, nombre_product_s, linea_product_s, sublinea_product_s, precio_p, preciofull_p, cantidad, cod_unidad, subtotal_product_s, totalfull_product_s, cod_unidad_venta, des_unidad_venta, cod_pedido, descuento, observacion, pendiente_insercion, conflictos, modificable, activo) SELECT cod_articulo, nombre_product_s, linea_product_s, sublinea_product_s, precio_p, preciofull_p, cantidad, cod_unidad, subtotal_product_s, totalfull_product_s, cod_unidad_venta, des_unidad_venta, '" + ObtenerDatos.CodProductosSelect + "', descuento, observacion, pendiente_insercion, conflictos, modificable, activo FROM art_borrador_pedido WHERE cod_pedido = ?";
            // ObtenerDatos.CodProductosSelect is placed inside quotes in the SQL text rather than
            // bound, so it must not contain a single quote; only the draft code is bound. Restored
            // lines keep their conflictos, modificable and activo values.
            db.execSQL(query, new Object[]{codigoBorrador});

            db.setTransactionSuccessful();
            Toast.makeText(context, "Se ha restaurado el borrador del pedido exitosamente", Toast.LENGTH_SHORT).show();
        } catch (SQLiteConstraintException e) {
            e.printStackTrace();
            excepcion = e;
            fallo = true;
        } catch (SQLiteException e) {
            e.printStackTrace();
            excepcion = e;
            fallo = true;
        } catch (SQLException e) {
            e.printStackTrace();
            excepcion = e;
            fallo = true;
        } catch (Exception e) {
            e.printStackTrace();
            excepcion = e;
            fallo = true;
        } finally {
            db.endTransaction();
        }

        if (fallo) {
            GuardaError.SaveErrores(context, "Error al intentar restaurar los datos de productos para el borrador de pedido " + codigoBorrador + " (" + TAG + "). " + excepcion.toString(), excepcion);
            Toasty.error(context, "Error al intentar restaurar el pedido intente nuevamente por favor.").show();
            return false;
        }
        return true;
    }

    /**
     * Deletes the draft header, then its lines. The two deletes share no transaction, so each
     * commits on its own; true comes back even when nothing matched, false only when a delete
     * throws.
     */
    public static boolean eliminarBorradorPedido(Context context, String codigoBorrador) {
        SQLiteDatabase database = DatabaseHelper.getInstance(context, "fuerzam.db", null, 27).getWritableDatabase();
        try {
            database.delete("borrador_pedido", "codigo= ?", new String[]{codigoBorrador});
            database.delete("art_borrador_pedido", "cod_pedido= ?", new String[]{codigoBorrador});
        } catch (Exception e) {
            Log.e(TAG, "Error al intentar eliminar borrador de pedido. " + e.toString());
            return false;
        }
        return true;
    }

    /**
     * Reprices the lines of a draft against current catalogue data and writes prices, totals,
     * conflict notes and flags back to art_borrador_pedido. Lines are read from nombretabla by
     * cod_pedido, and warehouse stock, list prices and promotions are joined only when the
     * arguments ask for them. Returns true only when the update for the last line read touched a
     * row.
     */
    public static boolean actualizarProductosRestaurados(Context context, String nombretabla, String codigoBorrador, boolean consultarprecio, String codlprecio, boolean consultaskusactivos, boolean configuracionpedido, boolean consultarDescuento, boolean existenciaactiva) {
        SQLiteDatabase db = DatabaseHelper.getInstance(context, "fuerzam.db", null, 27).getWritableDatabase();
        Cursor cursor = null;

        String databasef  = "yyyy-MM-dd";
        // Both today's date from obtenerFechaActual and the art_descuento dates must follow this
        // yyyy-MM-dd pattern; a parse failure throws and the method returns false.
        SimpleDateFormat formato = new SimpleDateFormat(databasef, Locale.US);

        try {
            Date fechaActual = formato.parse(ObtenerDatos.obtenerFechaActual());
            Date d1,d2;
            String descripcion = "";
            String query;
            ArrayList<String> argumentos = new ArrayList<>();

            // The stored discount is a percentage applied to each line's price before the unit
            // split and before any promotion.
            double descuento_almacenado = ObtenerDatos.obtenerValorDescuentoAlmacenado(context);

            if (Objects.isNull(descuento_almacenado))
                descuento_almacenado = 0.0;

            String[] almacenpedido = ObtenerDatos.getValuedataAlmacenPedidoPreference(context);
            String codalmacen = almacenpedido[0];

            descripcion = nombretabla  + ".nombre_product_s";
            // When the article is missing from articulo the CASE yields 0, so the line's name
            // reads as "0"; otherwise the name saved on the line is kept.
            descripcion = "CASE WHEN articulo.descripcion IS NULL THEN 0 ELSE " + descripcion + " END AS descripcion";
            String stockpedindvidual = "";
            String joinqueri = "";
            String condicionalmacen = "";

            // For any warehouse other than the default, stock comes from almacen_stock for that
            // warehouse and a missing stock row counts as 0; the default warehouse uses
            // articulo.stock_a.
            if (!codalmacen.equals(ObtenerDatos.COD_ALMACEN_PREDET)){
                joinqueri = " LEFT JOIN almacen_stock ON articulo.idRemota = almacen_stock.cod_articulo";
                // The warehouse test is appended right after its LEFT JOIN, so it sits in the ON
                // clause: lines without stock in that warehouse keep their row, with NULL stock,
                // instead of being filtered out.
                condicionalmacen = " AND almacen_stock.cod_almacen = ?";
                // Arguments are added in the order their placeholders appear in the SQL:
                // warehouse, then price list, then the draft code added last, after the query is
                // built.
                argumentos.add(codalmacen);
                stockpedindvidual = "CASE WHEN almacen_stock.stock IS NULL THEN 0 ELSE almacen_stock.stock END AS stock";
            } else{
                stockpedindvidual = "articulo.stock_a";
            }

            String joinprecio = "";
            String condicionprecio = "";
            String preciopedindvidual = "";

            // Only a non-default price list with consultarprecio set joins precio_articulo; every
            // other case prices from articulo.precio_v. The trailing comma in each choice belongs
            // to the column list built below.
            if (consultarprecio){
                if(!codlprecio.equals(ObtenerDatos.cod_lista_precio_default)){
                    joinprecio = " LEFT JOIN precio_articulo ON articulo.idRemota = precio_articulo.cod_producto";
                    condicionprecio = " AND precio_articulo.cod_lprecio = ?";
                    argumentos.add(codlprecio);
                    preciopedindvidual = "precio_articulo.precio, ";
                } else{
                    preciopedindvidual = "articulo.precio_v, ";
                }
            } else{
                preciopedindvidual = "articulo.precio_v, ";
            }

            //CONSULTAR SI SE ACTIVA LOS DESCUENTOS
            String condicionesadescuento1 = "";
            String condicionesadescuento2 = "";


            // The promotion join and its three extra columns are added only when both flags are
            // set, and the same condition guards the reads at positions 9 to 11, which do not
            // exist otherwise. An article with several art_descuento rows yields one result row
            // per discount row, each updating the line in turn.
            if (consultarDescuento && existenciaactiva){
                condicionesadescuento1 = " LEFT JOIN art_descuento ON articulo.idRemota = art_descuento.cod_articulo";
                condicionesadescuento2 = ", art_descuento.valor, art_descuento.fecha, art_descuento.fecha_exp";
            }

            // Result positions read below are 0 code, 1 description, 2 price, 3 quantity, 4 stock,
            // 5 line sale unit, 6 article base unit, 7 alicuota, 8 num_unidad, then 9 to 11 for
            // the promotion. Reads go by position, not alias, so the alias unidadbase_producto on
            // both 6 and 7 changes nothing. articulos_unidad is joined only on the line's own unit,
            // and only when it differs from the article's base unit.
            query = "SELECT " + nombretabla + ".cod_articulo, " + descripcion + ", "+ preciopedindvidual + ""  + nombretabla + ".cantidad, " + stockpedindvidual + ", " + nombretabla + ".cod_unidad_venta, articulo.cod_unidad_venta AS unidadbase_producto, articulo.alicuota AS unidadbase_producto, articulos_unidad.num_unidad" + condicionesadescuento2 + "" +
                    " FROM " + nombretabla + "" +
                    " LEFT JOIN articulo ON " + nombretabla + ".cod_articulo = articulo.idRemota" +
                    " LEFT JOIN unidad_venta ON " + nombretabla + ".cod_unidad_venta = unidad_venta.idRemota" +
                    " LEFT JOIN articulos_unidad ON " + nombretabla + ".cod_articulo = articulos_unidad.cod_articulo AND articulos_unidad.cod_unidad_venta != articulo.cod_unidad_venta AND articulos_unidad.cod_unidad_venta = " + nombretabla + ".cod_unidad_venta" +
                    joinqueri + condicionalmacen + joinprecio + condicionprecio + condicionesadescuento1 +
                    " WHERE " + nombretabla + ".cod_pedido = ?";
            argumentos.add(String.valueOf(codigoBorrador));

            cursor = db.rawQuery(query, argumentos.toArray(new String[0]));

            // Holds the row count of the latest update only, so the return value reflects the last
            // line processed; an empty result gives false.
            int resultado = 0;
            while (cursor.moveToNext()){
                String codigo = cursor.getString(0);
                String nombre = cursor.getString(1);
                // A NULL price, such as an article missing from the chosen list, reads as 0 and
                // marks the line as having no price.
                double precio = cursor.getDouble(2);
                double cantidad = cursor.getDouble(3);
                double stock = cursor.getDouble(4);
                String cod_unidad_venta = cursor.getString(5);
                String unidad_base_producto = cursor.getString(6);
                double iva = cursor.getDouble(7);
                double numproductosunidad = cursor.getDouble(8);

                //DESCUENTO
                double descuentoalmacenadoC = descuento_almacenado;
                double descuentoalmacenado = 0;

                //PRECIOS
                double precioCeroIIVA = 0;
                double subTotal = 0;
                double subTotalFull = 0;

                //PORCENTAJE
                double porcentaje = 0;
                String fecha_i_t = "";
                String fecha_f_t = "";

                //ESTATUS VISUAL
                int modificable = 1;
                int tstock = 0;

                String conflictos = "";
                // A zero price disables the line, with modificable 0, activo 0 and a conflict
                // note; otherwise activo starts at 1 unless a later check clears it.
                if (Objects.isNull(precio) || precio == 0) {
                    conflictos += "No se encontro precio de producto";
                    precio = 0.0;
                    modificable = 0;
                    tstock = 0;
                } else{
                    tstock = 1;
                }

                // Worked numbers: price 120 with a stored discount of 10 gives a discount amount
                // of 12 and a net price of 108.
                descuentoalmacenado = precio * descuentoalmacenadoC / 100;
                precioCeroIIVA = precio - descuentoalmacenado;

                // When the line's sale unit differs from the article's base unit, both prices are
                // divided by the unit count from articulos_unidad; continuing the example with 12
                // units, 120 becomes 10 and 108 becomes 9. A count of 0 or a missing row adds a
                // conflict note instead and disables the line.
                if (!Objects.equals(cod_unidad_venta, unidad_base_producto)){
                    if (precio != 0 && numproductosunidad > 0){
                        precio = precio / numproductosunidad;
                        precioCeroIIVA = precioCeroIIVA / numproductosunidad;
                    }else{
                        // Conflict notes are joined with ", ", so several reasons end up in one
                        // text.
                        if (!conflictos.isEmpty()) {
                            conflictos += ", ";
                        }
                        conflictos += "No se encontro el numero de unidades de venta secundaria";
                        modificable = 0;
                        tstock = 0;
                    }
                }
                if(Objects.isNull(stock)){
                    stock = 0.0;
                }
                // configuracionpedido lets a line pass whatever its stock; otherwise stock must
                // cover the quantity. Example: stock 5 against quantity 8 adds "Stock de producto
                // no valido" and disables the line.
                if (configuracionpedido||stock >= cantidad){
                    //vendedor puede cargar sku que no tengan existencia
                }else{
                    if (!conflictos.isEmpty()) {
                        conflictos += ", ";
                    }
                    conflictos += "Stock de producto no valido";
                    modificable = 0;
                    tstock = 0;
                }
                //PROMOCION

                if (consultarDescuento && existenciaactiva){
                    // The promotion applies only to a positive net price and only when value and
                    // both dates are present, with the date range inclusive at both ends. Example:
                    // a net price of 9 with 20 percent inside the range becomes 7.2.
                    if (precioCeroIIVA > 0){
                        String valordescuento = cursor.getString(9);
                        fecha_i_t = cursor.getString(10);
                        fecha_f_t = cursor.getString(11);

                        if (fecha_i_t != null && fecha_f_t != null && valordescuento != null){
                            d1 = formato.parse(fecha_i_t);
                            d2 = formato.parse(fecha_f_t);
                            porcentaje = Double.valueOf(valordescuento);

                            if (((fechaActual.after(d1) || (fechaActual.equals(d1))) && (fechaActual.before(d2) || (fechaActual.equals(d2))))){
                                if(porcentaje > 0){
                                    precioCeroIIVA = precioCeroIIVA - (precioCeroIIVA * porcentaje / 100);
                                }
                            }
                        }
                    }
                }

                // Totals use the final prices. Example: quantity 3 gives a subtotal of 3 times
                // 7.2, which is 21.6, and a full total of 3 times 10, which is 30.
                subTotal = cantidad * precioCeroIIVA;
                subTotalFull = cantidad * precio;

                Log.d(TAG, nombre + " " + precioCeroIIVA + " " + Formatos.FormatoSimpleMonedaUS(cantidad) + " " + Formatos.FormatoSimpleMonedaUS(stock) + " " + cod_unidad_venta + " " + unidad_base_producto + " " + Formatos.FormatoSimpleMonedaUS(numproductosunidad) + " " + subTotal + " " + subTotalFull + " " + Formatos.FormatoSimpleMonedaUS(porcentaje) + " " + Formatos.FormatoSimpleMonedaUS(descuentoalmacenado) + " " + conflictos);

                // The update matches on draft code and article only, not sale unit, so every line
                // of that article in the draft takes these values, including this row's
                // cod_unidad_venta. The target is always art_borrador_pedido, whatever table
                // nombretabla names.
                String where = "cod_pedido=? AND cod_articulo=?";
                String[] whereArgs = { codigoBorrador, codigo };

                final ContentValues contentValues = new ContentValues();
                contentValues.put("precio_p", precioCeroIIVA);
                contentValues.put("preciofull_p", precio);
                contentValues.put("subtotal_product_s", subTotal);
                contentValues.put("totalfull_product_s", subTotalFull);
                contentValues.put("cod_unidad_venta", cod_unidad_venta);
                contentValues.put("descuento", descuentoalmacenado);
                contentValues.put("conflictos", conflictos);
                contentValues.put("modificable", modificable);
                contentValues.put("activo", tstock);

                // CONFLICT_IGNORE skips an update that would make two lines share article, unit
                // and draft code, returning 0 instead of throwing.
                resultado = db.updateWithOnConflict("art_borrador_pedido", contentValues, where, whereArgs, SQLiteDatabase.CONFLICT_IGNORE);
            }

            if (resultado > 0) {
                return true;
            } else{
                return false;
            }
        } catch (SQLiteException e) {
            // Updates made before the error stay in place, since no transaction surrounds them.
            e.printStackTrace();
            GuardaError.SaveErrores(context, "Error al consultar producto en lista de producto seleccionado. " + e.toString(), e);
            return false;
        } catch (SQLException e) {
            Log.e(TAG, "Error al consultar producto en lista de producto seleccionado. " + e.getMessage());
            GuardaError.SaveErrores(context, "Error al consultar producto en lista de producto seleccionado. " + e.toString(), e);
            return false;
        } catch (Exception e) {
            Log.e(TAG, "Error al consultar producto en lista de producto seleccionado. " + e.getMessage());
            GuardaError.SaveErrores(context, "Error al consultar producto en lista de producto seleccionado. " + e.toString(), e);
            return false;
        } finally {
            if (Objects.nonNull(cursor))
                cursor.close();
        }
    }

    /**
     * Returns the alicuota of the article with this idRemota. A missing article or a NULL value
     * gives 0.0, and with several matches the last one read wins.
     */
    public static double cargarIVAProducto(Context context, String idRemotaP) {
        SQLiteDatabase db = DatabaseHelper.getInstance(context, "fuerzam.db", null, 27).getReadableDatabase();
        Cursor cursor = null;
        double iva = 0.0;

        try {
            cursor = db.rawQuery("SELECT alicuota FROM articulo WHERE idRemota = ? ", new String[]{String.valueOf(idRemotaP)});

            while (cursor.moveToNext()) {
                iva = cursor.getDouble(0);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(context, "Error al intentar cargar iva del producto (" + TAG + "). " + e.toString(), e);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(context, "Error al intentar cargar iva del producto (" + TAG + "). " + e.toString(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return iva;
    }

    /**
     * Copies the newest sincronizacion row's date and time into preferences, reformatting the date
     * from the SQL pattern to the user pattern when formato is true. Returns true even when the
     * table is empty, in which case nothing is saved.
     */
    public static boolean cargarFechaSync(Context context, boolean formato) {
        SQLiteDatabase db = DatabaseHelper.getInstance(context, "fuerzam.db", null, 27).getReadableDatabase();
        Cursor cursor = null;
        String fecha = "";

        try {
            // SELECT * is read by position, with fecha at 2 and hora at 3 in the table's column
            // order.
            cursor = db.rawQuery("SELECT * FROM sincronizacion ORDER BY _id DESC LIMIT 1", null);

            while (cursor.moveToNext()) {
                fecha = cursor.getString(2);
                String hora_sync = cursor.getString(3);

                if (formato) {
                    fecha = Formatos.formatoFecha(context, fecha, Formatos.FormatFechaSQL, Formatos.FormatFechaUser);
                }

                ObtenerDatos.saveValueFechaSync(context, fecha, hora_sync);
            }
        } catch (SQLiteException e) {
            Log.e(TAG, "Error al intentar cargar datos de hora Sync. " + e.getMessage());
            GuardaError.SaveErrores(context, "Error al intentar cargar datos de hora Sync (" + TAG + "). " + e.toString(), e);
            return false;
        } catch (SQLException e) {
            Log.e(TAG, "Error al intentar cargar datos de hora Sync. " + e.getMessage());
            GuardaError.SaveErrores(context, "Error al intentar cargar datos de hora Sync (" + TAG + "). " + e.toString(), e);
            return false;
        } catch (Exception e) {
            Log.e(TAG, "Error al intentar cargar datos de hora Sync. " + e.getMessage());
            GuardaError.SaveErrores(context, "Error al intentar cargar datos de hora Sync (" + TAG + "). " + e.toString(), e);
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return true;
    }

    public static boolean existeColumna(Context context, String tabla, String columna){
        SQLiteDatabase db = DatabaseHelper.getInstance(context, "fuerzam.db", null, 27).getReadableDatabase();
        Cursor cursor = null;

        try{
            cursor = db.rawQuery("SELECT name FROM PRAGMA_TABLE_INFO(?) WHERE name = ? ", new String[]{String.valueOf(tabla), String.valueOf(columna)});
            // getCount runs the query; a matching column gives one row, anything else none.
            int i = cursor.getCount();

            if (i > 0){
                return true;
            }
        } catch (SQLiteException e){
            Log.e(TAG, "Error al intentar consultar columna en tabla. " + e.getMessage());
            GuardaError.SaveErrores(context, "Error al intentar consultar columna en tabla (" + TAG + "). " + e.toString(), e);
        } catch (SQLException e) {
            Log.e(TAG, "Error al intentar consultar columna en tabla. " + e.getMessage());
            GuardaError.SaveErrores(context, "Error al intentar consultar columna en tabla (" + TAG + "). " + e.toString(), e);
        } catch (Exception e) {
            Log.e(TAG, "Error al intentar consultar columna en tabla. " + e.getMessage());
            GuardaError.SaveErrores(context, "Error al intentar consultar columna en tabla (" + TAG + "). " + e.toString(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Builds connection data from configuracion, or returns null when the table is empty or the
     * read fails. With several rows the last one read wins.
     */
    public static DatosConexion cargardataConexionConfig(Context context){
        SQLiteDatabase db = DatabaseHelper.getInstance(context, "fuerzam.db", null, 27).getReadableDatabase();
        Cursor dataHostBD = null;
        DatosConexion datosConexion = null;

        try {
            dataHostBD = db.rawQuery("SELECT * FROM configuracion", null);

            while (dataHostBD.moveToNext()) {
                datosConexion = new DatosConexion();
                datosConexion.Protocolo = dataHostBD.getString(1);

                // select_sync at position 7 picks the address pair: 0 uses the external address
                // and port at 2 and 3, anything else the local pair at 4 and 5. Ports are TEXT
                // read with getInt, so text that is not a number becomes 0.
                int flagconfig = dataHostBD.getInt(7);
                if (flagconfig == 0){
                    //Recuperar datos de configuración del servidor
                    datosConexion.IP = dataHostBD.getString(2);
                    datosConexion.Puerto = dataHostBD.getInt(3);
                } else {
                    //Recuperar datos de configuración del servidor
                    datosConexion.IP = dataHostBD.getString(4);
                    datosConexion.Puerto = dataHostBD.getInt(5);
                }

                // cod_usuario sits at position 9 and dir_app at 15, both tied to the column order
                // of configuracion.
                datosConexion.CodUsuario = dataHostBD.getString(9);
                datosConexion.DirApp = dataHostBD.getString(15);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            String TAGMssg = TAG;
            Log.e(TAGMssg, e.getMessage());
            GuardaError.SaveErrores(context, "Error al cargardataConexionConfig (" + TAGMssg + "). " + e.toString(), e);
        } catch (Exception e) {
            String TAGMssg = TAG;
            Log.e(TAGMssg, e.getMessage());
            GuardaError.SaveErrores(context, "Error al cargardataConexionConfig (" + TAGMssg + "). " + e.toString(), e);
        } finally{
            if (dataHostBD != null){
                dataHostBD.close();
            }
        }

        return datosConexion;
    }

    public static String[] consultarUrlImgPredProducto(Context context, String cod_producto) {
        DatosConexion dataconection = cargardataConexionConfig(context);
        String[] dataImgPredet = new String[]{"",""};

        if (Objects.nonNull(dataconection)){
            SQLiteDatabase db = DatabaseHelper.getInstance(context, "fuerzam.db", null, 27).getReadableDatabase();
            Cursor cursor = null;
            try {
                // predet is TEXT, so the DESC sort compares text and the highest value becomes the
                // pick; when no row has predet set, the order among the product's images is not
                // defined.
                cursor = db.rawQuery("SELECT img_product.img, img_product.fecha_actualizacion FROM img_product WHERE cod_producto = ?  ORDER BY img_product.predet DESC LIMIT 1", new String[]{String.valueOf(cod_producto)});

                while (cursor.moveToNext()) {
                    String img = cursor.getString(0);
                    String urlCompleta = dataconection.Protocolo + "://" + dataconection.IP + ":" + dataconection.Puerto + "/" + dataconection.DirApp + "/public/img/";
                    dataImgPredet = new String[] {urlCompleta + img, cursor.getString(1)};
                }
            } catch (SQLiteException e) {
                e.printStackTrace();
            } catch (SQLException e) {
                String TAGMssg = TAG;
                Log.e(TAGMssg, e.getMessage());
                Toast.makeText(context, "Ha ocurrido un error. Por favor intente de nuevo", Toast.LENGTH_SHORT).show();
                GuardaError.SaveErrores(context, "Error al intentar consultar URL de imagen de producto. (" + TAGMssg + "). " + e.toString(), e);
            } catch (Exception e) {
                String TAGMssg = TAG;
                Log.e(TAGMssg, e.getMessage());
                GuardaError.SaveErrores(context, "Error al intentar consultar URL de imagen de producto. (" + TAGMssg + "). " + e.toString(), e);
            } finally{
                if (cursor != null)
                    cursor.close();
            }
        }
        return dataImgPredet;
    }

    /**
     * Lists every product_select line as a checked Producto, whatever its cod_pedido. The INNER
     * JOIN drops lines whose article is missing from articulo, while the LEFT JOIN keeps lines
     * with an unknown sale unit and leaves its description null.
     */
    public static ArrayList<Producto> cargarproductos(Context context, boolean conCodUnidad){
        SQLiteDatabase db = DatabaseHelper.getInstance(context, "fuerzam.db", null, 27).getReadableDatabase();
        Cursor cursor = null;
        Producto datasel;
        ArrayList<Producto> listadoproductos = new ArrayList<Producto>();

        try{
            // The static flag ObtenerDatos.cargarDatosComplementarios picks the catalogue
            // description over the name saved on the line.
            String descripcion = ObtenerDatos.cargarDatosComplementarios ? "articulo.descripcion" : "product_select.nombre_product_s";
            cursor = db.rawQuery("SELECT product_select._id, " + descripcion +", product_select.cod_articulo, product_select.linea_product_s, product_select.sublinea_product_s, product_select.precio_p, product_select.preciofull_p, product_select.cantidad, product_select.subtotal_product_s, product_select.totalfull_product_s, product_select.cod_unidad_venta, unidad_venta.des_unidad_venta, product_select.observacion, articulo.cod_unidad, product_select.conflictos, product_select.modificable, product_select.activo FROM product_select INNER JOIN articulo ON product_select.cod_articulo = articulo.idRemota LEFT JOIN unidad_venta ON product_select.cod_unidad_venta = unidad_venta.idRemota", null);

            datasel = null;

            while (cursor.moveToNext()){
                datasel = new Producto();
                datasel.setNombreProducto(cursor.getString(1));
                datasel.setCodProducto(cursor.getString(2));
                datasel.setLineaProducto(cursor.getString(3));
                datasel.setSublineaProducto(cursor.getString(4));
                Double preciop = cursor.getDouble(5);
                Double preciopfull = cursor.getDouble(6);
                datasel.setPrecioProducto(preciop);
                datasel.setPrecioFullProducto(preciopfull);
                datasel.setCantidadProducto(cursor.getDouble(7));
                datasel.setSubTotal(cursor.getDouble(8));
                String cod_unidad_venta = cursor.getString(10);
                datasel.setCod_unidad_venta(cod_unidad_venta);
                datasel.setDes_unidad_venta(cursor.getString(11));
                datasel.setObservacion(cursor.getString(12));
                // The article's base unit at position 13 is copied only on request; otherwise it
                // stays at the Producto default.
                if(conCodUnidad){
                    String cod_unidad = cursor.getString(13);
                    datasel.setCodUnidadProducto(cod_unidad);
                }

                datasel.setConflictos(cursor.getString(14));
                datasel.setModificable(cursor.getInt(15));

                datasel.setActivo(cursor.getInt(16));
                // The line's own sale unit is also stored as the requested unit, which
                // buscarProductoSelect matches on.
                datasel.setCodUnidVentSolic(cod_unidad_venta);
                datasel.setChecked(true);
                listadoproductos.add(datasel);
            }
        } catch (SQLiteException e){
            e.printStackTrace();
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(context, "Error al cargar lista de productos (" + TAG + "). " + e.toString(), e);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(context, "Error al cargar lista de productos (" + TAG + "). " + e.toString(), e);
        } finally{
            if (cursor != null)
                cursor.close();
        }

        return listadoproductos;
    }

    /**
     * Linear search returning the first line with this product code, or null. An exception, such
     * as a null list or a line with a null code, also yields null and ends the search at that
     * point.
     */
    public static Producto buscarProductoCarrito(ArrayList<Producto> listadoproductos, String codProducto) {
        try {
            for (int i = 0; i < listadoproductos.size(); i++) {
                Producto datoSelect = listadoproductos.get(i);

                if (datoSelect.getCodProducto().equals(codProducto)) {
                    return datoSelect;
                }
            }
            return null;
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Same search as buscarProductoCarrito but also requires the requested sale unit, so the same
     * product in two units is told apart.
     */
    public static Producto buscarProductoSelect(ArrayList<Producto> listadoproductos, String codProducto, String codUnidVentSolic) {
        try {
            for (int i = 0; i < listadoproductos.size(); i++) {
                Producto datoSelect = listadoproductos.get(i);

                if (datoSelect.getCodProducto().equals(codProducto) && datoSelect.getCodUnidVentSolic().equals(codUnidVentSolic)) {
                    return datoSelect;
                }
            }
            return null;
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }

    }

    /**
     * renameTabla, backupTabla and deleteTabla share the "_tmp" suffix and run in that order, with
     * the new table created between the rename and the copy, as onUpgrade case 25 does. Table
     * names are spliced into the SQL unquoted.
     */
    private void renameTabla(SQLiteDatabase db, String tabla) {
        Log.d(TAG, "Renombrando tabla " + tabla);
        db.execSQL("ALTER TABLE " + tabla + " RENAME TO " + tabla + "_tmp");
    }

    /**
     * Drops the _tmp copy, not the table named by tabla.
     */
    private void deleteTabla(SQLiteDatabase db, String tabla) {
        Log.d(TAG, "Eliminando tabla " + tabla);
        db.execSQL("DROP TABLE " + tabla + "_tmp");
    }

    private void backupTabla(SQLiteDatabase db, String tabla, String campos) {
        Log.d(TAG, "Restaurando tabla " + tabla);
        // campos serves as both the target and the source column list, so every name in it must
        // exist in both tables.
        db.execSQL("INSERT INTO " + tabla + " (" + campos + ")  SELECT " + campos + " FROM " + tabla + "_tmp");
    }

    public static String consultarUrlImgEmpresa(Context context, String codrif) {
        DatosConexion dataconection = cargardataConexionConfig(context);
        SQLiteDatabase db = DatabaseHelper.getInstance(context, "fuerzam.db", null, 27).getReadableDatabase();
        Cursor cursor = null;
        String cod_img = "";

        try{
            cursor = db.rawQuery("SELECT imagen FROM imagenempresa WHERE idRemota = ? ", new String[]{String.valueOf(codrif)});

            while(cursor.moveToNext()){
                String img = cursor.getString(0);
                String urlCompleta = dataconection.Protocolo + "://" + dataconection.IP + ":" + dataconection.Puerto + "/" + dataconection.DirApp + "/public/dist/img/";
                cod_img = urlCompleta+img;
            }
        } catch (SQLiteException e){
            e.printStackTrace();
        } catch (SQLException e) {
            String TAGMssg = TAG;
            Log.e(TAGMssg, e.getMessage());
            Toast.makeText(context, "Ha ocurrido un error. Por favor intente de nuevo", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(context, "Error al intentar consultar URL de imagen de producto. (" + TAGMssg + "). " + e.toString(), e);
        } catch (Exception e) {
            String TAGMssg = TAG;
            Log.e(TAGMssg, e.getMessage());
            GuardaError.SaveErrores(context, "Error al intentar consultar URL de imagen de producto. (" + TAGMssg + "). " + e.toString(), e);
        } finally{
            if (cursor != null) {
                cursor.close();
            }
        }

        return cod_img;
    }

}
