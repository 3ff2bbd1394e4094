/*
 * Downloads server tables into the local provider and uploads rows written on the device, each as
 * a job of the Android sync framework. Callers use sincronizarAhora, which makes sure the single
 * local account exists and queues a request with the direction and group as extras. The framework
 * then calls onPerformSync on a worker thread. That method reads the connection settings, builds
 * the base URL, and either walks TABLAS_SUBIDA posting pending rows or walks the group's tables
 * merging their downloads. Each table is applied as its own batch. The first failure stops the run
 * and is recorded in the shared datos counters and through GuardaError.
 */
package com.talnono.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SyncResult;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.talnono.datostemp.datos;
import com.talnono.model.DatosConexion;
import com.talnono.provider.ContractoFM;
import com.talnono.provider.DatabaseHelper;
import com.talnono.utilidades.Formatos;
import com.talnono.utilidades.GuardaError;
import com.talnono.utilidades.ObtenerDatos;
import com.talnono.utils.Utilidades;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Sincroniza la base local con el servidor de la empresa.
 * Bajada: GET {protocolo}://{ip}:{puerto}/{dir_app}/sync/{tabla}?cod_usuario=... devuelve un arreglo JSON de filas
 * que se mezclan por idRemota (las filas locales pendientes no se tocan).
 * Subida: cada fila con pendiente_insercion=1 se envía con POST a .../sync/{tabla} como el JSON que arma
 * Utilidades; la respuesta {"idRemota": "..."} se guarda en la fila y se quita la marca de pendiente.
 */
public class SyncAdapter extends AbstractThreadedSyncAdapter {

    private static final String TAG = SyncAdapter.class.getSimpleName();
    /**
     * inicializarSyncAdapter always builds the account from this type and NOMBRE_CUENTA, so
     * changing either value creates a second account rather than renaming the existing one.
     */
    public static final String TIPO_CUENTA = "com.talnono";
    public static final String NOMBRE_CUENTA = "Talnono";
    /**
     * Keys of the request extras; onPerformSync reads subir and grupo back with the defaults false
     * and 0.
     */
    public static final String EXTRA_SUBIR = "subir";
    public static final String EXTRA_GRUPO = "grupo";
    public static final String EXTRA_AUTOMATICO = "automatico";

    // Tablas que se bajan por grupo: 1 clientes, 2 productos, 3 pedidos, 5 inicio; 0 todas.
    private static final String[] TABLAS_INICIO = {"usuario", "tipo_user", "estado_user", "parametro",
            "imagenempresa", "menuapp", "menuapp_user"};
    /**
     * Each group is downloaded in array order, one GET and one batch per table. For group 0 the
     * order is INICIO, CLIENTES, PRODUCTOS, then PEDIDOS.
     */
    private static final String[] TABLAS_CLIENTES = {"cliente", "tipo_frecuenciav", "plan_visita", "tpclient",
            "limite_credito", "almacen_cliente", "tipo_documento", "facturas_clientes", "item_factura", "moneda",
            "tasa_hd", "banco", "registro_metodo_pago", "retenciones", "retencion_empresa", "tipo_visita",
            "tipo_motivo", "tipo_rfoto", "tipo_cfoto", "img_rfoto", "img_cfoto", "notif_tipo", "notif_msj", "notif_user"};
    private static final String[] TABLAS_PRODUCTOS = {"articulo", "unidad_venta", "articulos_unidad",
            "tipo_lista_precio", "precio_articulo", "img_product", "f_tecnica", "almacen", "almacen_stock",
            "art_descuento", "categoria", "articulo_categ", "history_vent_art"};
    /**
     * pedido, articulo_pedido and cambio_estatus are in this list and also in TABLAS_SUBIDA, as
     * notif_user is in TABLAS_CLIENTES, so they are both downloaded and uploaded. The
     * pendiente_insercion check in bajarTabla keeps a download from overwriting a local row still
     * waiting to go up.
     */
    private static final String[] TABLAS_PEDIDOS = {"tipo_pago", "estatus_pedido", "pedido", "articulo_pedido",
            "cambio_estatus", "estados_g", "estado_comision", "tipo_comision", "comisiones", "indicadores",
            "datos_indicador", "valor_dato_indicador_vend"};

    // Tablas que la app escribe, con la proyección que espera el convertidor de Utilidades (0 _id, 1 idRemota).
    private static final String[][] TABLAS_SUBIDA = {
            {"ncliente", "rifcliente", "nomcliente", "dircliente", "telcliente", "cod_usuario"},
            {"pedido", "codigo", "cod_cliente", "cod_usuario", "cod_estatus", "cod_tipo_pago", "fecha", "num_factura",
                    "comentario", "total_pedido", "totalfull_pedido", "hora", "num_items", "num_pedido", "tasa_cambio",
                    "cod_lprecio", "num_orden", "rif", "cod_moneda", "cod_almacen", "preciosug", "preciosug2",
                    "latitud", "longitud", "dist_aprox", "fuera_rango"},
            {"articulo_pedido", "cod_articulo", "cod_pedido", "cantidad", "precio_p", "descuento", "preciofull_p",
                    "cod_unidad_venta", "observacion"},
            {"cambio_estatus", "cod_pedido", "cod_estatus", "cod_usuario", "fecha", "hora", "idRemota"},
            {"ubicacion", "cod_pedido", "latitud", "longitud", "fecha", "hora"},
            {"s_anulacion", "cod_pedido", "tipo", "cod_usuario", "fecha", "hora"},
            {"presupuesto", "cod_ppto", "cod_usuario", "cod_estppto", "cod_tipo_pago", "fecha", "hora", "observ_ppto",
                    "total_pedido", "totalfull_pedido", "num_items", "motivo_anul", "tasa_cambio", "cod_lprecio",
                    "cod_moneda", "rif", "cod_almacen", "preciosug", "preciosug2", "latitud", "longitud"},
            {"art_presupuesto", "cod_articulo", "cod_ppto", "cantidad", "precio_p", "descuento", "preciofull_p",
                    "cant_aprob", "cod_unidad_venta", "observ_artppto"},
            {"registro_visita", "cod_cliente", "cod_tipo_motivo", "cod_tipo_visita_mot", "fecha_reg_visita", "hora",
                    "latitud", "longitud", "observacion_visitas", "rif_cliente", "cod_usuario"},
            {"reg_recibos", "num_recibo", "cod_tipodoc", "cod_cliente", "cod_usuario", "fecha", "observ_regrecibo",
                    "est_recibo", "numitem_fact", "numitem_pagos", "numitem_reten", "hora", "num_documentos_aux",
                    "num_recibos_aux"},
            {"recibos_facturas", "num_recibo", "num_factura", "fecha_vencimiento", "monto_siniva", "iva", "total",
                    "cod_tipodoc", "cod_vendedor", "vendedor", "cod_moneda", "pend_reten", "fecha_doc", "total_doc",
                    "tasa_doc", "deduccion", "pago", "porcentaje_ded"},
            {"registro_pago", "num_recibo", "monto_pago", "fecha_pago", "cod_regtipopago", "cod_banco",
                    "num_referencia", "observacion", "fecha_registro", "cod_moneda", "tasa"},
            {"reg_retenciones", "cod_retencion", "num_factura", "num_recibo", "valor_regretencion",
                    "total_regretencion", "num_comprobante"},
            {"reg_cfoto", "cod_regcfoto", "cod_cliente", "cod_vendedor", "cod_tpcfoto", "fecha_regcfoto",
                    "hora_regcfoto", "latitud", "longitud", "obs_regcfoto", "est_regcfoto"},
            {"reg_rfoto", "cod_regrfoto", "cod_cliente", "cod_vendedor", "cod_tprfoto", "fecha_regrfoto",
                    "hora_regrfoto", "latitud", "longitud", "obs_regrfoto", "est_regrfoto"},
            {"imgupload", "tablaname", "cod_regimg", "cod_tpcfoto", "nomb_img", "data_img"},
            {"notif_user", "cod_notifmsj", "cod_usuario", "est_notif", "fecha_entrega", "fecha_visto", "borrar_app"},
            {"errores", "cod_usuario", "vers_app", "nombre_telefono", "vers_android", "nivelapi_android",
                    "descripcion", "info_extra", "fecha", "hora"},
            {"reg_evento", "cod_registro", "cod_modulo", "cod_estatus", "cod_usuario", "fecha", "hora", "observ",
                    "dispositivo", "modif", "vers_app", "fecha_sync_app", "hora_sync_app"}};

    /**
     * Taken once from the context. Every query and batch in this class goes through it, not
     * through the ContentProviderClient handed to onPerformSync.
     */
    private final ContentResolver resolver;

    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        resolver = context.getContentResolver();
    }

    /** Crea la cuenta local si no existe y deja la sincronización habilitada para la autoridad del proveedor. */
    public static Account inicializarSyncAdapter(Context context) {
        AccountManager accountManager = AccountManager.get(context);
        Account cuenta = new Account(NOMBRE_CUENTA, TIPO_CUENTA);
        // addAccountExplicitly returns false when the account already exists, so the syncable and
        // auto-sync settings are applied only on the first call. Later calls just return an
        // Account equal to the stored one.
        if (accountManager.addAccountExplicitly(cuenta, null, null)) {
            ContentResolver.setIsSyncable(cuenta, ContractoFM.AUTORIDAD, 1);
            ContentResolver.setSyncAutomatically(cuenta, ContractoFM.AUTORIDAD, true);
        }
        return cuenta;
    }

    /**
     * Pide una sincronización inmediata.
     * @param subir true sube lo pendiente; false baja datos del servidor
     * @param grupo 0 todo, 1 clientes, 2 productos, 3 pedidos, 5 inicio
     * @param automatico true cuando la pide la app y no el usuario
     */
    public static void sincronizarAhora(Context context, boolean subir, int grupo, boolean automatico) {
        Bundle extras = new Bundle();
        // SYNC_EXTRAS_MANUAL makes the framework ignore backoff and the user's sync settings.
        // EXPEDITED asks for the job to run ahead of others.
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        extras.putBoolean(EXTRA_SUBIR, subir);
        extras.putInt(EXTRA_GRUPO, grupo);
        extras.putBoolean(EXTRA_AUTOMATICO, automatico);
        // requestSync only queues the job and returns at once, so the results are not available
        // when this method ends.
        ContentResolver.requestSync(inicializarSyncAdapter(context), ContractoFM.AUTORIDAD, extras);
    }

    /**
     * Runs on the framework's worker thread, which is why blocking HTTP and provider calls are
     * made directly here.
     */
    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider,
                              SyncResult syncResult) {
        Context context = getContext();
        // Missing extras fall back to a download (subir false) of group 0, which means all tables.
        boolean subir = extras.getBoolean(EXTRA_SUBIR, false);
        int grupo = extras.getInt(EXTRA_GRUPO, 0);
        DatosConexion conexion = DatabaseHelper.cargardataConexionConfig(context);
        // Without a host, fallo records an I/O error and the method returns before any network
        // call or any sync-log row.
        if (conexion == null || conexion.IP == null || conexion.IP.isEmpty()) {
            fallo(context, syncResult, "No hay configuración del servidor para sincronizar.", new Exception("configuracion"));
            return;
        }
        String base = conexion.Protocolo + "://" + conexion.IP + ":" + conexion.Puerto + "/" + conexion.DirApp + "/sync/";
        // A missing user code becomes "", so URLEncoder.encode gets no null and the query is sent
        // as "?cod_usuario=".
        String codUsuario = conexion.CodUsuario == null ? "" : conexion.CodUsuario;
        // Tables are processed one after another, and an exception from any of them skips the
        // rest. Batches already applied for earlier tables stay in place, and no sync-log row is
        // written.
        try {
            if (subir) {
                for (String[] tabla : TABLAS_SUBIDA) {
                    subirTabla(context, base, tabla, syncResult);
                }
            } else {
                for (String tabla : tablasGrupo(grupo)) {
                    bajarTabla(context, base, tabla, codUsuario, syncResult);
                }
            }
            // The conditional binds before nothing else, so the text is "subida" or "bajada " plus
            // the group, for example "bajada 2" for products.
            registrarSincronizacion(context, subir ? "subida" : "bajada " + grupo);
            datos.setMensajesync("Sincronización terminada.");
        } catch (Exception e) {
            fallo(context, syncResult, "Error al sincronizar con " + base + ": " + e, e);
        }
    }

    /**
     * Values 1, 2, 3 and 5 pick one group. Every other value, including 0 and 4, falls to default,
     * which builds a new array of all 56 names in the order inicio, clientes, productos, pedidos.
     */
    private static String[] tablasGrupo(int grupo) {
        switch (grupo) {
            case 1: return TABLAS_CLIENTES;
            case 2: return TABLAS_PRODUCTOS;
            case 3: return TABLAS_PEDIDOS;
            case 5: return TABLAS_INICIO;
            default:
                ArrayList<String> todas = new ArrayList<>();
                for (String[] grupoTablas : new String[][]{TABLAS_INICIO, TABLAS_CLIENTES, TABLAS_PRODUCTOS, TABLAS_PEDIDOS}) {
                    for (String t : grupoTablas) todas.add(t);
                }
                return todas.toArray(new String[0]);
        }
    }

    private void bajarTabla(Context context, String base, String tabla, String codUsuario, SyncResult syncResult)
            throws Exception {
        JSONArray filas = new JSONArray(http("GET", base + tabla + "?cod_usuario="
                + URLEncoder.encode(codUsuario, "UTF-8"), null));
        Set<String> columnas = columnasTabla(context, tabla);
        Uri uri = ContractoFM.generarContentURI(tabla);
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        for (int i = 0; i < filas.length(); i++) {
            JSONObject fila = filas.getJSONObject(i);
            String idRemota = fila.optString("idRemota", "");
            // idRemota is the merge key, so a row without it cannot be matched and is dropped.
            if (idRemota.isEmpty()) continue;
            ContentValues valores = new ContentValues();
            for (java.util.Iterator<String> it = fila.keys(); it.hasNext(); ) {
                String clave = it.next();
                if (columnas.contains(clave) && !clave.equals("_id")) {
                    // JSON null becomes SQL NULL; numbers and booleans are stored as their text,
                    // for example 12.5 becomes "12.5".
                    valores.put(clave, fila.isNull(clave) ? null : fila.get(clave).toString());
                }
            }
            // Downloaded rows are marked as not pending so that subirTabla never posts them back.
            valores.put("pendiente_insercion", 0);
            // One query per row, made before the batch is applied. Because of that, an idRemota
            // that appears twice in one response, with no local row yet, yields two inserts.
            Integer pendiente = pendienteLocal(uri, idRemota);
            if (pendiente == null) {
                ops.add(ContentProviderOperation.newInsert(uri).withValues(valores).build());
                syncResult.stats.numInserts++;
            } else if (pendiente == 0) {
                // The update matches by idRemota, so every local row that shares that value
                // receives the server values.
                ops.add(ContentProviderOperation.newUpdate(uri).withSelection("idRemota=?", new String[]{idRemota})
                        .withValues(valores).build());
                syncResult.stats.numUpdates++;
            }
        }
        if (!ops.isEmpty()) {
            resolver.applyBatch(ContractoFM.AUTORIDAD, ops);
        }
    }

    // null si la fila no existe; si existe, su marca pendiente_insercion.
    private Integer pendienteLocal(Uri uri, String idRemota) {
        // Reads only the first matching row. A null cursor is treated like a missing row, so the
        // caller inserts.
        try (Cursor c = resolver.query(uri, new String[]{"pendiente_insercion"}, "idRemota=?", new String[]{idRemota}, null)) {
            if (c != null && c.moveToFirst()) {
                return c.getInt(0);
            }
        }
        return null;
    }

    /**
     * Sends every row marked pendiente_insercion=1, one POST per row, then marks or deletes the
     * rows the server accepted. The finally block applies those operations even when a later POST
     * fails, so accepted rows are not sent again. The row whose request or response failed stays
     * pending for the next run. Tables go up in TABLAS_SUBIDA order, so all pending pedido rows
     * are posted before any articulo_pedido row.
     */
    private void subirTabla(Context context, String base, String[] tabla, SyncResult syncResult) throws Exception {
        String[] proyeccion = new String[tabla.length + 1];
        proyeccion[0] = "_id";
        proyeccion[1] = "idRemota";
        // The table name in slot 0 is replaced by _id and idRemota. Example:
        // {"ubicacion","cod_pedido","latitud","longitud","fecha","hora"} becomes
        // {"_id","idRemota","cod_pedido","latitud","longitud","fecha","hora"}, 7 columns.
        System.arraycopy(tabla, 1, proyeccion, 2, tabla.length - 1);
        Uri uri = ContractoFM.generarContentURI(tabla[0]);
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        try (Cursor c = resolver.query(uri, proyeccion, "pendiente_insercion=1", null, null)) {
            while (c != null && c.moveToNext()) {
                JSONObject json = convertir(context, tabla[0], c);
                // The server must answer with a JSON object; a body that is not JSON throws here
                // and stops the loop.
                JSONObject respuesta = new JSONObject(http("POST", base + tabla[0], json.toString()));
                syncResult.stats.numEntries++;
                if (tabla[0].equals("imgupload")) {
                    // imgupload es la cola de imágenes sin sincronizar (las pantallas la cuentan así):
                    // ya en el servidor, vuelven por img_rfoto / img_cfoto.
                    ops.add(ContentProviderOperation.newDelete(uri).withSelection("_id=?", new String[]{c.getString(0)}).build());
                    continue;
                }
                ContentValues valores = new ContentValues();
                // getString throws if the reply has no idRemota, so that row keeps its pending
                // mark.
                valores.put("idRemota", respuesta.getString("idRemota"));
                valores.put("pendiente_insercion", 0);
                ops.add(ContentProviderOperation.newUpdate(uri).withSelection("_id=?", new String[]{c.getString(0)})
                        .withValues(valores).build());
            }
        } finally {
            if (!ops.isEmpty()) {
                resolver.applyBatch(ContractoFM.AUTORIDAD, ops);
            }
        }
    }

    /**
     * Each converter reads the cursor by the projection positions built in subirTabla, so a column
     * added to a TABLAS_SUBIDA row must also be handled by the matching Utilidades method.
     */
    private static JSONObject convertir(Context context, String tabla, Cursor c) {
        switch (tabla) {
            case "ncliente": return Utilidades.deCursorRegnclientesJSONObject(context, c);
            case "pedido": return Utilidades.deCursorPedidoJSONObject(context, c);
            case "articulo_pedido": return Utilidades.deCursorArtPedidoJSONObject(context, c);
            case "cambio_estatus": return Utilidades.deCursorCambSJSONObject(context, c);
            case "ubicacion": return Utilidades.deCursorUbicacionJSONObject(context, c);
            case "s_anulacion": return Utilidades.deCursorSolAnulJSONObject(context, c);
            case "presupuesto": return Utilidades.deCursorPresupuestoJSONObject(context, c);
            case "art_presupuesto": return Utilidades.deCursorArtPresupuestoJSONObject(context, c);
            case "registro_visita": return Utilidades.deCursorRegVisitaJSONObject(context, c);
            case "reg_recibos": return Utilidades.deCursorRegRecibosJSONObject(context, c);
            case "recibos_facturas": return Utilidades.deCursorRegReciboFacturaJSONObject(context, c);
            case "registro_pago": return Utilidades.deCursorRegPagoJSONObject(context, c);
            case "reg_retenciones": return Utilidades.deCursorRegRetencionJSONObject(context, c);
            case "reg_cfoto": return Utilidades.deCursorRegCFotoJSONObject(context, c);
            case "reg_rfoto": return Utilidades.deCursorRegRFotoJSONObject(context, c);
            case "imgupload": return Utilidades.deCursorDataUploadImgJSONObject(context, c);
            case "notif_user": return Utilidades.deCursorRegNotificacionJSONObject(context, c);
            case "errores": return Utilidades.deCursorErroresJSONObject(context, c);
            // Of the TABLAS_SUBIDA names, only reg_evento reaches this branch; a new table left
            // out of the switch would also be sent in the event format.
            default: return Utilidades.deCursorRegEventoJSONObject(context, c);
        }
    }

    private static Set<String> columnasTabla(Context context, String tabla) {
        Set<String> columnas = new HashSet<>();
        SQLiteDatabase db = DatabaseHelper.getInstance(context, "fuerzam.db", null, 27).getReadableDatabase();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + tabla + ")", null)) {
            while (c.moveToNext()) {
                columnas.add(c.getString(1));
            }
        }
        return columnas;
    }

    private static String http(String metodo, String url, String cuerpo) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        // Connecting may take up to 15 s and each read may wait up to 30 s; a timeout throws and
        // ends the sync.
        con.setConnectTimeout(15000);
        con.setReadTimeout(30000);
        con.setRequestMethod(metodo);
        // Only POST passes a body; GET calls pass null and send no Content-Type.
        if (cuerpo != null) {
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = con.getOutputStream()) {
                out.write(cuerpo.getBytes(StandardCharsets.UTF_8));
            }
        }
        int codigo = con.getResponseCode();
        // Integer division keeps only the first digit: 404 gives 4 and throws, and -1 (no valid
        // response) gives 0 and throws. A 204 passes here, but its empty body then fails JSON
        // parsing in the caller.
        if (codigo / 100 != 2) {
            con.disconnect();
            throw new Exception("HTTP " + codigo + " en " + url);
        }
        try (InputStream in = con.getInputStream()) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            // read returns -1 at end of stream, and with a non-empty buffer it never returns 0, so
            // the test > 0 ends the loop only at the end.
            for (int n; (n = in.read(b)) > 0; ) buffer.write(b, 0, n);
            // The body is always decoded as UTF-8, whatever charset the server declares.
            return buffer.toString("UTF-8");
        } finally {
            con.disconnect();
        }
    }

    /**
     * Both texts come from the same Date, so fecha and hora describe one moment. Locale.US keeps
     * the digits ASCII, and HH is the 24-hour clock.
     */
    private void registrarSincronizacion(Context context, String dato) {
        Date ahora = new Date();
        ContentValues valores = new ContentValues();
        valores.put("cod_dato_sync", dato);
        valores.put("fecha", new SimpleDateFormat(Formatos.FormatFechaSQL, Locale.US).format(ahora));
        valores.put("hora", new SimpleDateFormat("HH:mm:ss", Locale.US).format(ahora));
        resolver.insert(ContractoFM.generarContentURI(ContractoFM.Columnas.TABLA_SYNC), valores);
    }

    /**
     * numIoExceptions makes SyncResult report a soft error. The shared error counter in datos only
     * grows here, and BackgroundIntentService resets it to 0 before it starts a sync.
     */
    private static void fallo(Context context, SyncResult syncResult, String mensaje, Exception e) {
        Log.e(TAG, mensaje);
        syncResult.stats.numIoExceptions++;
        datos.setErrorSync(datos.getErrorSync() + 1);
        datos.setMensajesync(mensaje);
        GuardaError.SaveErrores(context, mensaje, e);
    }
}
