package com.talnono.provider;

import android.content.UriMatcher;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Holds only static members. Most String and int fields here are compile-time constants, which
 * javac copies as literals into every class that reads them, so changing a value here has no
 * effect on a reader until that reader is recompiled; the Uri fields are real objects created at
 * class initialization and are not copied.
 */
public class ContractoFM {

    /**
     * Authority shared by every Uri, MIME string and matcher registration in this class. For these
     * Uris to reach the provider, the provider has to be registered on the platform with this same
     * authority string; a mismatch makes the content resolver find no provider for them.
     */
    public static final String AUTORIDAD = "com.talnono";

    /**
     * The table name is appended directly after the authority with no separator, so every
     * collection MIME type has the form "vnd.android.cursor.dir/vnd.com.talnono" +
     * table name. vnd.android.cursor.dir is the Android subtype for a result that can hold any
     * number of rows.
     */
    public static final String TIPO_CONTENIDO = "vnd.android.cursor.dir/vnd."+AUTORIDAD;
    /**
     * Single-row counterpart of TIPO_CONTENIDO: vnd.android.cursor.item is the Android subtype for
     * a result of at most one row. For the table cliente the concatenation gives
     * vnd.android.cursor.item/vnd.com.talnonocliente, which is exactly the value of
     * SINGLE_MIME_CLIENTE.
     */
    public static final String TIPO_CONTENIDO_ITEM = "vnd.android.cursor.item/vnd."+AUTORIDAD;

    public static final Uri URI_BASE = Uri.parse("content://"+AUTORIDAD);

    // Campos generales de las tablas
    public static class Columnas implements BaseColumns {

        /**
         * Table-name literals follow. A table name can appear in up to three places in this class:
         * as the suffix of a SINGLE_MIME and MULTIPLE_MIME string, as the path of a CONTENT_URI
         * constant, and as a hand-typed path literal in the static block. The static block does
         * not reference these constants, so renaming a table means editing its literal there as
         * well, or the matcher keeps answering to the old name.
         */
        public static final String TABLA_PEDIDO_PRODUCT_S = "pedido_product_select";
        public static final String ID_REMOTA = "idRemota";
        /**
         * Column name estado_sync. The int values ESTADO_OK (0) and ESTADO_SYNC (1) near the end
         * of ContractoFM are the two sync codes this class defines; this constant only names the
         * column.
         */
        public static final String ESTADO = "estado_sync";

        public static final String PENDIENTE_INSERCION = "pendiente_insercion";

        /**
         * Two table constants use the English prefix TABLE_ instead of TABLA_, so a search for all
         * table constants needs both prefixes.
         */
        public static final String TABLE_ESTADO_USER = "estado_user";
        public static final String TABLE_TIPO_USER = "tipo_user";
        public static final String TABLA_SYNC = "sincronizacion";
        public static final String TABLA_CONFIG = "configuracion";
        public static final String TABLA_USUARIO = "usuario";
        public static final String TABLA_CLIENTE = "cliente";
        /**
         * The product table literal is articulo, not producto. It is the one table whose id path
         * is registered with a * wildcard, so a single-item Uri for it may end in any text
         * segment, such as articulo/A-100, while the other tables only match a digit segment.
         */
        public static final String TABLA_PRODUCTO = "articulo";
        public static final String TABLA_TIPO_PAGO = "tipo_pago";
        public static final String TABLA_STATUS = "estatus_pedido";
        public static final String TABLA_PEDIDOS = "pedido";
        public static final String TABLA_ART_PEDIDO = "articulo_pedido";
        public static final String TABLA_SOLICITUD_ANULACION = "s_anulacion";
        public static final String TABLA_CAMBIO_STATUS = "cambio_estatus";
        public static final String TABLA_UBICACION = "ubicacion";
        public static final String TABLA_ESTADO_COMISION = "estado_comision";
        public static final String TABLA_COMISIONES = "comisiones";
        public static final String TABLA_ESTADO_GRAL = "estados_g";
        public static final String TABLA_MONEDAS = "moneda";
        public static final String TABLA_TIPO_COMISIONES = "tipo_comision";
        public static final String TABLA_ERRORES = "errores";
        public static final String TABLA_PARAMETRO = "parametro";
        public static final String TABLA_BANCO = "banco";
        public static final String TABLA_REGISTRO_FORMAPAGO = "registro_metodo_pago";
        public static final String TABLA_FACTURA_CLIENTE = "facturas_clientes";
        public static final String TABLA_REGISTRO_PAGO = "registro_pago";
        public static final String TABLA_LIMITE_CREDITO = "limite_credito";
        /**
         * product_select and pedido_product_select (TABLA_PEDIDO_PRODUCT_S) are separate literals;
         * only product_select gets a MIME pair, a CONTENT_URI constant and the matcher codes 105
         * and 106 in this class.
         */
        public static final String TABLA_PRODUCT_S = "product_select";
        public static final String TABLA_TIPOPAGO_CLIENT = "tpclient";
        public static final String TABLA_CORRELATIVO = "correlativo";
        public static final String TABLA_INDICADORES_VEND = "indicadores";
        public static final String TABLA_DATOS_INDICADOR = "datos_indicador";
        public static final String TABLA_VALOR_DATOS_INDICADOR_VEND = "valor_dato_indicador_vend";
        public static final String TABLA_PLAN_VISITA = "plan_visita";
        public static final String TABLA_UNIDAD_VENTA = "unidad_venta";
        public static final String TABLA_ARTICULO_UNIDAD = "articulos_unidad";
        public static final String TABLA_TIPO_VISITA = "tipo_visita";
        public static final String TABLA_TIPO_MOTIVO_VISITA = "tipo_motivo";
        public static final String TABLA_REGISTRO_VISITA = "registro_visita";
        public static final String TABLA_IMG_PRODUCT = "img_product";
        public static final String TABLA_FICHA_TECNICA = "f_tecnica";
        public static final String TABLA_RETENCIONES_REG_PAGO = "retenciones";
        public static final String TABLA_RETENCIONES_EMPRESA = "retencion_empresa";
        public static final String TABLA_REGISTRO_PAGO_TMP = "reg_pago_tmp";
        public static final String TABLA_REGISTRO_RETENCIONES = "reg_retenciones";
        public static final String TABLA_REGISTRO_RETENCIONES_TMP = "reg_retenciones_tmp";
        public static final String TABLA_CLIENTALMACEN = "almacen_cliente";
        public static final String TABLA_STOCKALMACEN = "almacen_stock";
        public static final String TABLA_UBICACIONTMP = "ubicacion_tmp";
        public static final String TABLA_TASA_HD = "tasa_hd";
        public static final String TABLA_TIPO_LISTA_PRECIO = "tipo_lista_precio";
        public static final String TABLA_PRECIO_ARTICULO = "precio_articulo";
        public static final String TABLA_COD_REG_VISITA = "cod_reg_visita";
        public static final String TABLA_TIPO_NOTIFICACION = "notif_tipo";
        public static final String TABLA_MSJ_NOTIFICACION = "notif_msj";
        public static final String TABLA_USER_NOTIFICACION = "notif_user";
        public static final String TABLA_TIPO_DOCUMENTO = "tipo_documento";
        public static final String TABLA_RECIBO_COBRANZA = "reg_recibos";
        public static final String TABLA_RECIBOS_FACTURAS = "recibos_facturas";
        public static final String TABLA_TIPO_CFOTO = "tipo_cfoto";
        public static final String TABLA_TIPO_RFOTO = "tipo_rfoto";
        public static final String TABLA_REGISTRO_CFOTO = "reg_cfoto";
        public static final String TABLA_REGISTRO_RFOTO = "reg_rfoto";
        public static final String TABLA_IMG_REG_CFOTO = "img_cfoto";
        public static final String TABLA_IMG_REG_RFOTO = "img_rfoto";
        public static final String TABLA_TMP_IMGUPLOAD = "tmp_imgupload";
        public static final String TABLA_IMGUPLOAD = "imgupload";
        public static final String TABLA_NUEVO_CLIENTE = "ncliente";
        public static final String TABLA_PRESUPUESTO = "presupuesto";
        public static final String TABLA_ART_PRESUPUESTO = "art_presupuesto";
        public static final String TABLA_MENUAPP = "menuapp";
        public static final String TABLA_MENUAPP_USER = "menuapp_user";
        public static final String TABLA_ALMACENES = "almacen";
        public static final String TABLA_HISTORY_VENT_ART = "history_vent_art";
        public static final String TABLA_ID_REG_CFOTO = "id_regcfoto";
        public static final String TABLA_ID_REG_RFOTO = "id_regrfoto";
        public static final String TABLA_ITEM_FACTURA = "item_factura";
        public static final String TABLA_REGISTRO_EVENTO = "reg_evento";
        public static final String TABLA_ART_DESCUENTO = "art_descuento";
        public static final String TABLA_TIPO_FRECUENCIA_VISITA = "tipo_frecuenciav";
        public static final String TABLA_CATEGORIA = "categoria";
        public static final String TABLA_ARTICULO_CATEGORIA = "articulo_categ";
        public static final String TABLA_BORRADOR_PEDIDO = "borrador_pedido";
        public static final String TABLA_ART_BORRADOR_PEDIDO = "art_borrador_pedido";
        /**
         * Last table literal. imagenempresa is registered in the static block with codes 159 and
         * 160 but has no MIME or CONTENT_URI constant; generarMimeItem, generarMimeMultiple and
         * generarContentURI build the same values for it from this name.
         */
        public static final String TABLA_IMG_EMPRESA = "imagenempresa";

        /**
         * Stops code outside ContractoFM from creating Columnas objects; members are reached
         * statically, as in Columnas.TABLA_PEDIDOS. Because Columnas implements BaseColumns it
         * also exposes the inherited _ID ("_id") and _COUNT ("_count") names.
         */
        private Columnas() {
        }

        //SYNC
        public static final String CAMPO_ID_CONFIG = "id_config";
        /**
         * Column-name constants start here. Many literals repeat across sections, such as codigo,
         * fecha, hora, estado, descripcion and cod_usuario, because several tables share a column
         * name. Each constant is a separate name for its literal, so changing one constant's text
         * leaves the other constants with the old text.
         */
        public static final String CAMPO_NIVELAPI_ANDROID = "nivelapi_android";
        public static final String CAMPO_VERS_ANDROID = "vers_android";
        public static final String CAMPO_VERS_APP = "vers_app";
        public static final String CAMPO_NOMBRE_TELEFONO = "nombre_telefono";
        public static final String CAMPO_DIR_APP = "dir_app";
        public static final String CAMPO_FECHA_SYNC_APP = "fecha_sync_app";
        public static final String CAMPO_HORA_SYNC_APP = "hora_sync_app";
        public static final String CAMPO_NOMBRE_BD = "nombre_bd";
        /**
         * Despite the ID_USUARIO name the literal is codigo, the same text as CAMPO_COD_EST_USER,
         * CAMPO_COD_TIP_USER, CAMPO_ID_TIPOPAGO, CAMPO_COD_STATUS, CAMPO_COD_PEDIDO,
         * CAMPO_COD_ART_PEDIDO, CAMPO_ID_CAMBIO_STATUS, CAMPO_ID_UBICACION and
         * CAMPO_ID_CORRELATIVO. Choose a constant by its literal and the table in hand, not by the
         * words in its name.
         */
        public static final String CAMPO_ID_USUARIO = "codigo";
        public static final String CAMPO_TELEFONO = "tel";
        public static final String CAMPO_DIRECCION = "direccion";
        public static final String CAMPO_SELECT_SYNC = "select_sync";
        public static final String CAMPO_SELECT_GPS = "select_gps";
        public static final String CAMPO_SELECT_COMISIONES = "select_comisiones";
        public static final String CAMPO_ACTIVO_PARAMETRO = "activosino";
        public static final String CAMPO_SYNC_AUTOM = "active_sync_a";
        public static final String CAMPO_FILE_IMGEMPRESA = "imagen";
        /**
         * The literal starts with a capital D, unlike the lower-case descripcion held by
         * CAMPO_DESCRIPCION and others. Java string comparison is case-sensitive, so the two
         * constants are not interchangeable when column names are compared as strings.
         */
        public static final String CAMPO_DESC_IMGEMPRESA = "Descripcion";
        public static final String CAMPO_PROTOCOLO = "protocolo";
        /**
         * Generic date and time names. The same literals fecha and hora are repeated by
         * table-specific constants below, including CAMPO_FECHA_PEDIDO, CAMPO_FECHA_S_ANULACION,
         * CAMPO_FECHA_GPS, CAMPO_FECHA_SYNC, CAMPO_FECHA_ERROR, CAMPO_FECHA_RECIBO_COB and
         * CAMPO_HORA_REGEVENTO, so any of them yields the same column text.
         */
        public static final String CAMPO_FECHA = "fecha";
        public static final String CAMPO_HORA = "hora";

        //USUARIO
        public static final String CAMPO_COD_PROFIT_USER = "cod_profit";
        /**
         * CAMPO_COD_EST_USER and CAMPO_COD_TIP_USER both hold codigo and differ only in name.
         */
        public static final String CAMPO_COD_EST_USER = "codigo";
        public static final String CAMPO_COD_TIP_USER = "codigo";
        /**
         * CAMPO_COD_TIPO_USER and CAMPO_TIPO_USER_REF share the literal cod_t_user.
         */
        public static final String CAMPO_COD_TIPO_USER = "cod_t_user";
        public static final String CAMPO_TIPO_USER_REF = "cod_t_user";
        public static final String CAMPO_DESCRIPCION_EST_USER = "descripcion";
        /**
         * CAMPO_ESTADO_TIPOPAGO and CAMPO_ESTADO_USER are both estado, which is not the
         * estado_sync text of the ESTADO constant declared earlier.
         */
        public static final String CAMPO_ESTADO_TIPOPAGO = "estado";
        public static final String CAMPO_ESTADO_USER = "estado";
        public static final String CAMPO_DESCRIPCION_TIP_USER = "descripcion";
        public static final String CAMPO_NOMBRE_TIP_USER = "nombre";
        public static final String CAMPO_NOMBRE_USER = "nombre";
        public static final String CAMPO_APELLIDO_USER = "apellido";
        public static final String CAMPO_CEDULA_USER = "cedula";
        public static final String CAMPO_TELEFONO_USER = "tel";
        public static final String CAMPO_EMAIL_USER = "email";
        public static final String CAMPO_DIRECCION_IP_LOC = "direccionip_loc";
        public static final String CAMPO_PORT_LOC = "port_loc";
        public static final String CAMPO_DIRECCION_IP_EXT = "direccionip_ext";
        public static final String CAMPO_PORT_EXT = "port_ext";
        public static final String CAMPO_LOGIN = "login";
        public static final String CAMPO_PASS_USER = "pass";
        /**
         * cod_usuario is also the literal of CAMPO_COD_USUARIO_PEDIDO, CAMPO_COD_USUARIO_C_REF,
         * CAMPO_COD_USUARIO_SYNC, CAMPO_COD_USUARIO_REGEVENTO, CAMPO_COD_USER_NCLIENTE and
         * CAMPO_COD_USER_CORRELATIVO; CAMPO_COD_USUARIO_REG_NOTIFICACION is a different column,
         * cod_usuario_emisor.
         */
        public static final String CAMPO_COD_USUARIO = "cod_usuario";

        //CLIENTE
        public static final String CAMPO_COD_PROFIT_TP = "cod_profit";
        public static final String CAMPO_ID_CLIENTALMACEN = "id_calmacen";
        /**
         * predet is also the literal of CAMPO_DEFAULT_IMG_PRODUCT, so the same column name appears
         * under two constant names in different sections.
         */
        public static final String CAMPO_DEFAULT_CLIENTALMACEN = "predet";
        /**
         * cod_cliente is shared with CAMPO_COD_CLIENTE_TIPOPAGO, CAMPO_COD_CLIENTE_PEDIDO,
         * CAMPO_COD_CLIENTE_LIMITECRED, CAMPO_COD_CLIENTE_PLAN_VISITA and
         * CAMPO_COD_CLIENTE_REG_VISITA.
         */
        public static final String CAMPO_COD_CLIENTE = "cod_cliente";
        public static final String CAMPO_NUM_ORDEN = "num_orden";
        /**
         * Three spellings of the tax-id column exist: rif here and in CAMPO_RIF_CLIENTE_NEW,
         * rifcliente in CAMPO_RIF_NCLIENTE, and rif_cliente in CAMPO_RIF_CLIENT_REG_VISITA. They
         * are different strings, so picking the wrong constant names a different column.
         */
        public static final String CAMPO_RIF = "rif";
        public static final String CAMPO_DESCRIPCION = "descripcion";
        public static final String CAMPO_NOM_NCLIENTE = "nomcliente";
        public static final String CAMPO_TEL_NCLIENTE = "telcliente";
        public static final String CAMPO_RIF_NCLIENTE = "rifcliente";
        public static final String CAMPO_ID_NCLIENTE = "id_ncliente";
        public static final String CAMPO_EMAIL = "email";
        public static final String CAMPO_COD_VENDEDOR = "cod_vendedor";
        public static final String CAMPO_COD_SECTOR_CLIENTE = "cod_sector";
        public static final String CAMPO_SALDO_CLIENTE = "saldo_cliente";
        /**
         * The column literal limite_credito is the same text as the table literal
         * TABLA_LIMITE_CREDITO; the two constants live side by side in Columnas and only their use
         * tells a table name from a column name.
         */
        public static final String CAMPO_LIMITE_CREDITO = "limite_credito";
        public static final String CAMPO_VENDEDOR = "vendedor";
        public static final String CAMPO_DEFAULT_IMG_PRODUCT = "predet";
        public static final String CAMPO_COD_IMG_PRODUCT = "cod_imgproduct";
        public static final String CAMPO_ESTATUS_CLIENTE = "est_client";
        /**
         * cod_tipo_pago is also the literal of CAMPO_COD_TIPO_PAGO_PEDIDO, while
         * CAMPO_ID_TIPOPAGO_CLIENT is the separate column cod_tipopago_cliente.
         */
        public static final String CAMPO_COD_TIPOPAGO_CLIENT = "cod_tipo_pago";
        public static final String CAMPO_COD_CLIENTE_TIPOPAGO = "cod_cliente";
        public static final String CAMPO_DESCUENTO_TIPOPAGO = "descuento";
        public static final String CAMPO_ID_TIPOPAGO_CLIENT = "cod_tipopago_cliente";

        //ARTICULO
        public static final String CAMPO_COD_PRODUCTO_IMG = "cod_producto";
        public static final String CAMPO_COD_UNIDAD_PRODUCTO = "cod_unidad";
        public static final String CAMPO_COD_ARTICULO_UNIDAD = "cod_art_unidad";
        /**
         * CAMPO_COD_ARTICULO and CAMPO_ID_PRODUCTO both hold cod_articulo, as do
         * CAMPO_COD_PRODUCT_REF, CAMPO_COD_PRODUCT_S and CAMPO_COD_ARTICULO_FICHA_TECNICA.
         */
        public static final String CAMPO_COD_ARTICULO = "cod_articulo";
        /**
         * The article reference among the price constants is cod_producto, the same literal as
         * CAMPO_COD_PRODUCTO_IMG, not cod_articulo.
         */
        public static final String CAMPO_COD_ART_PRECIO_ARTICULO = "cod_producto";
        public static final String CAMPO_COD_COMISION = "cod_comision";
        /**
         * cod_moneda is also the literal of CAMPO_COD_MONEDA_REF; CAMPO_ID_MONEDA is a different
         * column, id_moneda.
         */
        public static final String CAMPO_COD_MONEDA = "cod_moneda";
        /**
         * cod_lprecio and id_lprecio (CAMPO_ID_TIPO_LISTA_PRECIO) are two distinct column names
         * for the price-list type constants.
         */
        public static final String CAMPO_COD_TIPO_LISTA_PRECIO = "cod_lprecio";
        public static final String CAMPO_ID_PRODUCTO = "cod_articulo";
        public static final String CAMPO_COD_CATEGORIA = "cod_categoria";
        public static final String CAMPO_DESC_CATEGORIA = "desc_categoria";
        public static final String CAMPO_LINEA_PRODUCTO = "cod_linea";
        public static final String CAMPO_SUBLINEA_PRODUCTO = "cod_sublinea";

        //TABLA TIPO PAGO
        public static final String CAMPO_ID_TIPOPAGO = "codigo";
        /**
         * CAMPO_NOMBRE_TIPOPAGO is descripcion, not nombre; the word in a constant's name does not
         * always match its literal.
         */
        public static final String CAMPO_NOMBRE_TIPOPAGO = "descripcion";
        /**
         * estatus is also the literal of CAMPO_STATUS_BANCO, CAMPO_STATUS_FORMAPAGO and
         * CAMPO_ESTATUS_MENUAPP_USER; several other status columns use prefixed forms such as
         * est_client, est_regpago or est_recibo.
         */
        public static final String CAMPO_ESTADO_STATUS = "estatus";

        //TABLA STATUS
        public static final String CAMPO_COD_STATUS = "codigo";
        /**
         * nombre is also the literal of CAMPO_NOMBRE_TIP_USER and CAMPO_NOMBRE_USER.
         */
        public static final String CAMPO_NOMBRE_STATUS = "nombre";

        //TABLA PEDIDOS
        public static final String CAMPO_NUM_PEDIDO = "num_pedido";
        public static final String CAMPO_COD_PEDIDO = "codigo";
        /**
         * Among the order constants the row code is codigo, while CAMPO_COD_PEDIDO_GEN is
         * cod_pedido, the same text as the references CAMPO_COD_PEDIDO_C_REF,
         * CAMPO_COD_PEDIDO_S_REF and CAMPO_COD_PEDIDO_REF.
         */
        public static final String CAMPO_COD_PEDIDO_GEN = "cod_pedido";
        public static final String CAMPO_COD_USUARIO_PEDIDO = "cod_usuario";
        public static final String CAMPO_COD_CLIENTE_PEDIDO = "cod_cliente";
        /**
         * cod_estatus is shared with CAMPO_COD_STATUS_C_REF and CAMPO_COD_ESTATUS_REGEVENTO.
         */
        public static final String CAMPO_COD_STATUS_PEDIDO = "cod_estatus";
        public static final String CAMPO_COD_TIPO_PAGO_PEDIDO = "cod_tipo_pago";
        public static final String CAMPO_FECHA_PEDIDO = "fecha";
        public static final String CAMPO_HORA_PEDIDO = "hora";
        /**
         * totalfull_pedido and total_pedido are two separate columns; the line constants repeat
         * the same pair pattern with preciofull_p and precio_p.
         */
        public static final String CAMPO_TOTALFULL_PEDIDO = "totalfull_pedido";
        public static final String CAMPO_TOTAL_PEDIDO = "total_pedido";
        public static final String CAMPO_COMENTARIO_PEDIDO = "comentario";
        public static final String CAMPO_NUMITEMS_PEDIDO = "num_items";
        /**
         * latitud and longitud are reused by the visit constants and by both photo-record
         * sections, so these names do not identify a single table.
         */
        public static final String CAMPO_LATITUD = "latitud";
        public static final String CAMPO_LONGITUD = "longitud";
        /**
         * num_factura is also the literal of CAMPO_NUM_FACTURA and CAMPO_NUM_FACTURA_REGPAGO.
         */
        public static final String CAMPO_NUM_FACTURA_PEDIDO = "num_factura";
        public static final String CAMPO_TIPO_PEDIDO = "tipo_pedido";
        public static final String CAMPO_MOTIVOANULACION_PEDIDO = "motivo_anul";

        //TABLA ART_PEDIDO
        public static final String CAMPO_COD_ART_PEDIDO = "codigo";
        public static final String CAMPO_COD_PEDIDO_C_REF = "cod_pedido";
        public static final String CAMPO_COD_USUARIO_C_REF = "cod_usuario";
        public static final String CAMPO_COD_PRODUCT_REF = "cod_articulo";
        /**
         * cantidad, precio_p, preciofull_p, descuento and observacion in this section are the same
         * literals as CAMPO_CANTIDAD_PRODUCT_S, CAMPO_PRECIO_PRODUCT_S,
         * CAMPO_PRECIOFULL_PRODUCT_S, CAMPO_DESCUENTO_ART_S and CAMPO_OBSERVACION_ART_S, so either
         * set of constants produces the same column text.
         */
        public static final String CAMPO_ART_PEDIDO_CANTIDAD = "cantidad";
        public static final String CAMPO_ART_PEDIDO_PRECIO_P = "precio_p";
        public static final String CAMPO_ART_PEDIDO_PRECIOFULL_P = "preciofull_p";
        public static final String CAMPO_ART_PEDIDO_DESCUENTO = "descuento";
        public static final String CAMPO_ART_PEDIDO_CANTIDAD_APROB = "cant_aprob";
        public static final String CAMPO_ART_PEDIDO_OBSERVACION = "observacion";

        //TABLA SOLICITUD_ANULACION
        public static final String CAMPO_COD_S_ANULACION = "codigo";
        public static final String CAMPO_COD_PEDIDO_S_REF = "cod_pedido";
        public static final String CAMPO_FECHA_S_ANULACION = "fecha";
        public static final String CAMPO_HORA_S_ANULACION = "hora";
        public static final String CAMPO_OBS_S_ANULACION = "observacion";
        /**
         * tipo is the only bare literal of that word among the column constants.
         */
        public static final String CAMPO_TIPO_S_ANULACION = "tipo";

        //TABLA CAMBIO_STATUS
        public static final String CAMPO_ID_CAMBIO_STATUS = "codigo";
        public static final String CAMPO_COD_PEDIDO_REF = "cod_pedido";
        public static final String CAMPO_COD_STATUS_C_REF = "cod_estatus";
        public static final String CAMPO_FECHA_CAMBIO_STATUS = "fecha";
        public static final String CAMPO_HORA_CAMBIO_STATUS = "hora";

        // TABLA ubicacion
        public static final String CAMPO_ID_UBICACION = "codigo";
        public static final String CAMPO_FECHA_GPS = "fecha";
        public static final String CAMPO_HORA_GPS = "hora";
        public static final String CAMPO_DISTAPROX_GPS = "dist_aprox";
        public static final String CAMPO_FUERARANGO_GPS = "fuera_rango";
        // TABLA SYNC
        public static final String CAMPO_COD_DATO_SYNC = "cod_dato_sync";
        public static final String CAMPO_COD_USUARIO_SYNC = "cod_usuario";
        public static final String CAMPO_FECHA_SYNC = "fecha";
        public static final String CAMPO_HORA_SYNC = "hora";

        // TABLA PRODUCT_S
        public static final String CAMPO_ID_PRODUCT_S = "id_product_s";
        /**
         * Columns in this section mix shared literals (cod_articulo, precio_p, cantidad,
         * preciofull_p, descuento, observacion) with names unique to this section that end in
         * _product_s.
         */
        public static final String CAMPO_COD_PRODUCT_S = "cod_articulo";
        public static final String CAMPO_NOMBRE_PRODUCT_S = "nombre_product_s";
        public static final String CAMPO_PRECIO_PRODUCT_S = "precio_p";
        public static final String CAMPO_CANTIDAD_PRODUCT_S = "cantidad";
        public static final String CAMPO_SUBTOTAL_PRODUCT_S = "subtotal_product_s";
        public static final String CAMPO_PRECIOFULL_PRODUCT_S = "preciofull_p";
        public static final String CAMPO_TOTALFULL_PRODUCT_S = "totalfull_product_s";
        /**
         * linea_product_s and sublinea_product_s differ from cod_linea and cod_sublinea, the
         * literals of CAMPO_LINEA_PRODUCTO and CAMPO_SUBLINEA_PRODUCTO.
         */
        public static final String CAMPO_LINEA_PRODUCT_S = "linea_product_s";
        public static final String CAMPO_SUBLINEA_PRODUCT_S = "sublinea_product_s";
        public static final String CAMPO_CONFLICTOS_ART_S = "conflictos";
        public static final String CAMPO_DESCUENTO_ART_S = "descuento";
        /**
         * modificable is also the literal of CAMPO_MODIFICABLE_RETENCIONES_REG_PAGO.
         */
        public static final String CAMPO_MODIFICABLE_ART_S = "modificable";
        public static final String CAMPO_OBSERVACION_ART_S = "observacion";

        //Tabla INDICADORES_VEND
        public static final String CAMPO_COD_INDICADOR = "cod_indicador";
        public static final String CAMPO_FECHA_INDICADORES = "fecha";
        public static final String CAMPO_DESCRIPCION_INDICADOR = "des_indicador";

        //Tabla DATOS_INDICADOR
        public static final String CAMPO_COD_DATO_INDICADOR = "cod_dato";
        public static final String CAMPO_TIPO_DATO_INDICADOR = "tipo_dato";
        public static final String CAMPO_DESCRIPCION_DATOS_INDICADOR = "des_dato";

        //Tabla VALOR_DATOS_INDICADOR
        public static final String CAMPO_COD_VALOR_INDICADOR = "cod_valor";
        /**
         * valor is shared with CAMPO_VALOR_PARAMETRO, CAMPO_VALOR_CORRELATIVO and
         * CAMPO_VALOR_ARTDESCUENTO; CAMPO_VALOR_COMISION and CAMPO_VALOR_TASA use longer, distinct
         * literals.
         */
        public static final String CAMPO_VALOR_INDICADOR = "valor";

        //Tabla LIMITE_CREDITO
        public static final String CAMPO_COD_LIMITE_CREDITO = "cod_limite_credito";
        /**
         * The limit-credit reference to a client uses the same cod_cliente literal as
         * CAMPO_COD_CLIENTE.
         */
        public static final String CAMPO_COD_CLIENTE_LIMITECRED = "cod_cliente";

        //Tabla FACTURA_CLIENTE
        public static final String CAMPO_ID_APP = "id_app";
        public static final String CAMPO_NUM_FACTURA = "num_factura";
        public static final String CAMPO_TOTAL_FACTURA = "total";
        public static final String CAMPO_FECHA_VENCIMIENTO = "fecha_vencimiento";
        /**
         * iva is shared with CAMPO_IVA_RETENCIONES_REG_PAGO, while the product's tax column
         * constant CAMPO_IVA_PRODUCTO is alicuota.
         */
        public static final String CAMPO_IVA_FACT = "iva";
        public static final String CAMPO_SIMB_MONEDA = "s_moneda";

        //Tabla REGISTRO_PAGO
        public static final String CAMPO_NUM_FACTURA_REGPAGO = "num_factura";
        public static final String CAMPO_COD_REGISTRO_PAGO = "cod_regpago";
        public static final String CAMPO_FECHA_REGISTROPAGO = "fecha_registro";
        public static final String CAMPO_COD_FORMAPAGO = "cod_regtipopago";
        public static final String CAMPO_DESCRIPCION_FORMAPAGO = "des_regtipopago";
        public static final String CAMPO_NUM_REFERENCIA = "num_referencia";
        public static final String CAMPO_MONTO_REGPAGO = "monto_pago";
        /**
         * Three rate columns exist under different literals: tasa_cambio here, tasa_doc in
         * CAMPO_TASA_DOCUMENTO and tasa in CAMPO_MONTO_TASA.
         */
        public static final String CAMPO_TASA_CAMBIO = "tasa_cambio";
        public static final String CAMPO_COD_MONEDA_REF = "cod_moneda";
        /**
         * The literals run opposite to the names: CAMPO_FECHA_PAGO is fecha_pagada and
         * CAMPO_FECHA_PAGO_REGPAGO is fecha_pago. CAMPO_FECHA_REGISTROPAGO is a third column,
         * fecha_registro.
         */
        public static final String CAMPO_FECHA_PAGO = "fecha_pagada";
        public static final String CAMPO_FECHA_PAGO_REGPAGO = "fecha_pago";
        public static final String CAMPO_OBS_REGISTROPAGO = "observacion";
        public static final String CAMPO_ESTATUS_REGISTROPAGO = "est_regpago";
        public static final String CAMPO_ESTADO_MONEDA = "est_moneda";
        public static final String CAMPO_NOMBRE_MONEDA = "nom_moneda";

        //Tabla TMP_REGISTRO_PAGO
        public static final String CAMPO_TASA_DOCUMENTO = "tasa_doc";
        public static final String CAMPO_TOTAL_DOCUMENTO = "total_doc";
        public static final String CAMPO_FECHA_DOCUMENTO = "fecha_doc";

        //Tabla ESTADO_GRAL
        public static final String CAMPO_COD_ESTADO_GRAL = "cod_estado_g";


        //Tabla ESTADO_COMISIONES
        public static final String CAMPO_COD_ESTADO_COMISION = "cod_estado_com";
        /**
         * CAMPO_COD_ESTADO_COMISION and CAMPO_COD_ESTADO_COMISION_REF both hold cod_estado_com.
         */
        public static final String CAMPO_COD_ESTADO_COMISION_REF = "cod_estado_com";

        //Tabla TIPO_COMISIONES
        public static final String CAMPO_COD_TIPO_COMISION_REF = "cod_tipo_comision";
        public static final String CAMPO_SIMBOLO_TIPO_COMISION = "simbolo";

        //Tabla COMISIONES
        public static final String CAMPO_VALOR_COMISION = "valor_comision";
        /**
         * cod_tipo_comision is also the literal of CAMPO_COD_TIPO_COMISION_REF.
         */
        public static final String CAMPO_COD_TIPO_COMISION = "cod_tipo_comision";
        public static final String CAMPO_TOTAL_COMISION = "total_comision";

        //Tabla MONEDAS
        public static final String CAMPO_ID_MONEDA = "id_moneda";

        //Tabla ERRORES
        public static final String CAMPO_COD_ERROR = "cod_error";
        public static final String CAMPO_DESCRIPCION_ERROR = "descripcion";
        public static final String CAMPO_EXTRA_ERROR = "info_extra";
        public static final String CAMPO_FECHA_ERROR = "fecha";
        public static final String CAMPO_HORA_ERROR = "hora";

        //Tabla PARAMETRO
        public static final String CAMPO_COD_PARAMETRO = "cod_parmetro";
        public static final String CAMPO_DESCRIPCION_PARAMETRO = "des_parametro";
        public static final String CAMPO_VALOR_PARAMETRO = "valor";
        /**
         * CAMPO_ACTIVO_ART_S is activo, not the activosino text of CAMPO_ACTIVO_PARAMETRO, even
         * though it sits in the parameter section.
         */
        public static final String CAMPO_ACTIVO_ART_S = "activo";
        public static final String CAMPO_VALOR_CORRELATIVO = "valor";

        //Tabla BANCO
        public static final String CAMPO_COD_BANCO = "cod_banco";
        public static final String CAMPO_DESCRIPCION_BANCO = "des_banco";
        public static final String CAMPO_STATUS_BANCO = "estatus";

        //Tabla REGISTRO_METODO_PAGO
        public static final String CAMPO_STATUS_FORMAPAGO = "estatus";
        public static final String CAMPO_SIN_BANCO_FORMAPAGO = "sin_banco";
        public static final String CAMPO_SIN_REF_FORMAPAGO = "sin_ref";

        //Tabla PLAN_VISITA
        public static final String CAMPO_ID_PLAN_VISITA = "id_planvisita";
        public static final String CAMPO_COD_CLIENTE_PLAN_VISITA = "cod_cliente";
        public static final String CAMPO_DIA_SEMANA = "dia_semana";
        public static final String CAMPO_COD_TIPO_FRECUENCIA = "t_frecuencia";
        public static final String CAMPO_NUMERO_SEMANA = "n_semana";

        //Tabla UNIDAD_VENTA
        public static final String CAMPO_COD_UNIDAD_VENTA = "cod_unidad_venta";
        public static final String CAMPO_NUMERO_UNIDAD_VENTA = "num_unidad";
        public static final String CAMPO_DESCRIPCION_UNIDAD_VENTA = "des_unidad_venta";

        //Tabla ARTICULO_UNIDAD
        public static final String CAMPO_CANT_VENTA1 = "cant1";
        /**
         * Five quantity columns cant1 to cant5 and five date columns fecha1 to fecha5; building
         * "cant" + i and "fecha" + i for i from 1 to 5 yields the same ten strings, so loop-built
         * names stay in step with these constants only while the numbering is kept.
         */
        public static final String CAMPO_CANT_VENTA2 = "cant2";
        public static final String CAMPO_CANT_VENTA3 = "cant3";
        public static final String CAMPO_CANT_VENTA4 = "cant4";
        public static final String CAMPO_CANT_VENTA5 = "cant5";
        public static final String CAMPO_FECHA_VENTA1 = "fecha1";
        public static final String CAMPO_FECHA_VENTA2 = "fecha2";
        public static final String CAMPO_FECHA_VENTA3 = "fecha3";
        public static final String CAMPO_FECHA_VENTA4 = "fecha4";
        public static final String CAMPO_FECHA_VENTA5 = "fecha5";
        public static final String CAMPO_PRECIOPROMEDIO = "preciosug";
        public static final String CAMPO_PRECIOPROMEDIO2 = "preciosug2";
        public static final String CAMPO_IVA_PRODUCTO = "alicuota";
        /**
         * peso is also the literal of CAMPO_PESO_FICHA_TECNICA.
         */
        public static final String CAMPO_PESO_PRODUCTO = "peso";
        public static final String CAMPO_PRECIO_PRODUCTO = "precio_v";
        public static final String CAMPO_STOCK_P_PRODUCTO = "stock_p";
        public static final String CAMPO_STOCK_A_PRODUCTO = "stock_a";

        //Tabla Visitas
        public static final String CAMPO_ID_APP_REG_VISITA = "id_app_reg_visita";
        public static final String CAMPO_COD_CLIENTE_REG_VISITA = "cod_cliente";
        public static final String CAMPO_COD_TIPO_VISITA = "cod_tipo_visita_mot";
        public static final String CAMPO_DES_TIPO_VISITA = "des_tipo_visita";
        public static final String CAMPO_ESTATUS_TIPO_VISITA = "estatus_tipo_vis";
        public static final String CAMPO_COD_TIPO_MOTIVO_VISITA = "cod_tipo_motivo";
        public static final String CAMPO_DES_TIPO_MOTIVO_VISITA = "des_tipo_motivo";
        public static final String CAMPO_ESTATUS_TIPO_MOTIVO_VISITA = "estatus_tipo_mo";
        /**
         * CAMPO_COD_TIPO_MOTIVO_VISITA and CAMPO_COD_TIPO_MOTIVO_REG_VISITA both hold
         * cod_tipo_motivo.
         */
        public static final String CAMPO_COD_TIPO_MOTIVO_REG_VISITA = "cod_tipo_motivo";

        public static final String CAMPO_FECHA_REG_VISITA = "fecha_reg_visita";
        /**
         * The visit date column has a table-specific literal, fecha_reg_visita, while its time
         * column is the generic hora.
         */
        public static final String CAMPO_HORA_REG_VISITA = "hora";
        public static final String CAMPO_LATITUD_REG_VISITA = "latitud";
        public static final String CAMPO_LONGITUD_REG_VISITA = "longitud";
        public static final String CAMPO_OBSERVACION_REG_VISITA = "observacion_visitas";
        public static final String CAMPO_ESTATUS_REG_VISITA = "est_regvisita";
        /**
         * cod_dato is also the literal of CAMPO_COD_DATO_INDICADOR.
         */
        public static final String CAMPO_COD_DATOS_INDICADOR = "cod_dato";
        public static final String CAMPO_RIF_CLIENT_REG_VISITA = "rif_cliente";

        //Tabla Imagen Producto
        public static final String CAMPO_NOMBRE_PRODUCTO = "descripcion";
        public static final String CAMPO_FECHA_ACT_IMG = "fecha_actualizacion";
        public static final String CAMPO_IMG = "img";

        //Tabla Ficha_Tecnica
        public static final String CAMPO_COD_FICHA_TECNICA = "cod_ficha_tecnica";
        public static final String CAMPO_COD_ARTICULO_FICHA_TECNICA = "cod_articulo";
        public static final String CAMPO_MATERIAL_FICHA_TECNICA = "material";
        public static final String CAMPO_PESO_FICHA_TECNICA = "peso";
        public static final String CAMPO_COLOR_FICHA_TECNICA = "color";
        public static final String CAMPO_PRESENTACION_FICHA_TECNICA = "presentacion";
        public static final String CAMPO_MODELO_FICHA_TECNICA = "modelo";
        public static final String CAMPO_ESPECIFICACIONES_FICHA_TECNICA = "especificaciones";
        public static final String CAMPO_EMPAQUE_FICHA_TECNICA = "empaque";
        public static final String CAMPO_APLICACIONES_FICHA_TECNICA = "aplicaciones";
        public static final String CAMPO_MARCA_FICHA_TECNICA = "marca";
        public static final String CAMPO_ACCESORIOS_FICHA_TECNICA = "accesorios";
        public static final String CAMPO_REF_FICHA_TECNICA = "referencia";

        //Tabla Retenciones
        public static final String CAMPO_NUMFACTURAS_RECIBO_COB = "numitem_fact";
        /**
         * id_retencion and cod_retencion are two separate columns of the retention constants.
         */
        public static final String CAMPO_ID_RETENCIONES_REG_PAGO = "id_retencion";
        public static final String CAMPO_COD_RETENCIONES_REG_PAGO = "cod_retencion";
        public static final String CAMPO_DESC_RETENCIONES_REG_PAGO = "desc_retencion";
        public static final String CAMPO_PORCENTAJE_RETENCIONES_REG_PAGO = "porcentaje";
        public static final String CAMPO_IVA_RETENCIONES_REG_PAGO = "iva";
        public static final String CAMPO_ESTATUS_RETENCIONES_REG_PAGO = "est_retencion";
        public static final String CAMPO_MODIFICABLE_RETENCIONES_REG_PAGO = "modificable";

        //Tabla Retenciones Empresa
        public static final String CAMPO_ID_RETENCION_EMPRESA = "id_retempre";
        /**
         * porcentaje_ded is a different column from porcentaje, the literal of
         * CAMPO_PORCENTAJE_RETENCIONES_REG_PAGO.
         */
        public static final String CAMPO_PORCENTAJE_REC_FAC = "porcentaje_ded";
        public static final String CAMPO_DEDUCCION_REC_FAC = "deduccion";

        //Tabla TMP_Retenciones
        public static final String CAMPO_COD_REG_RETENCIONES = "id_regretencion";
        public static final String CAMPO_VALOR_REG_RETENCIONES = "valor_regretencion";
        public static final String CAMPO_TOTAL_REG_RETENCIONES = "total_regretencion";

        //Tabla Retenciones_REG
        public static final String CAMPO_NUMCOMPROBANTE_REG_RETENCIONES = "num_comprobante";

        //Tabla TMP_REG_PAGO
        public static final String CAMPO_PAGO_REC_FAC = "pago";
        public static final String CAMPO_ID_REC_FAC = "id_recfac";
        /**
         * pago_tmp and pago (CAMPO_PAGO_REC_FAC) are distinct columns.
         */
        public static final String CAMPO_PAGO_TMP_FACTURA = "pago_tmp";
        public static final String CAMPO_MONTO_SINIVA_FACT = "monto_siniva";
        public static final String CAMPO_PENDIENTE_RETENCION = "pend_reten";

        //Tabla clientalmacen
        public static final String CAMPO_COD_ALMACEN = "cod_almacen";
        public static final String CAMPO_DESC_ALMACEN = "desc_almacen";
        //Tabla stocklmacen
        public static final String CAMPO_ID_PRODUCTALMACEN = "id_salmacen";
        /**
         * stock here differs from stock_p and stock_a, the literals of CAMPO_STOCK_P_PRODUCTO and
         * CAMPO_STOCK_A_PRODUCTO.
         */
        public static final String CAMPO_STOCK_PRODUCTALMACEN = "stock";

        //Tabla ubicación_TMP
        public static final String CAMPO_ID_UBICACIONTMP = "codigo";

        //Tabla tasa HD
        public static final String CAMPO_COD_TASA_HD = "cod_tasa";
        public static final String CAMPO_FECHA_ACT_TASA_HD = "fecha_act";
        public static final String CAMPO_HORA_ACT_TASA_HD = "hora_act";
        /**
         * CAMPO_VALOR_TASA_HD and CAMPO_VALOR_TASA both hold valor_tasa, while their date and time
         * pairs differ: fecha_act and hora_act against fecha_act_tasa and hora_act_tasa.
         */
        public static final String CAMPO_VALOR_TASA_HD = "valor_tasa";
        /**
         * fecha_exp is also the literal of CAMPO_FECHAEXP_ARTDESCUENTO.
         */
        public static final String CAMPO_FECHA_EXP_TASA_HD = "fecha_exp";
        public static final String CAMPO_FECHA_ACT_TASA = "fecha_act_tasa";
        public static final String CAMPO_HORA_ACT_TASA = "hora_act_tasa";
        public static final String CAMPO_VALOR_TASA = "valor_tasa";
        public static final String CAMPO_MONTO_TASA = "tasa";

        //Tabla TIPO_LISTA_PRECIO
        public static final String CAMPO_ID_TIPO_LISTA_PRECIO = "id_lprecio";
        public static final String CAMPO_DESC_TIPO_LISTA_PRECIO = "desc_lprecio";

        //Tabla PRECIO_ARTICULO
        public static final String CAMPO_ID_PRECIO_ARTICULO = "id_particulo";
        public static final String CAMPO_MONTO_PRECIO_ARTICULO = "precio";

        //Tabla TIPO NOTIFICACION
        public static final String CAMPO_COD_TIPO_NOTIFICACION = "cod_notiftipo";
        public static final String CAMPO_DESC_TIPO_NOTIFICACION = "desc_notiftipo";

        //Tabla MSJ NOTIFICACION
        public static final String CAMPO_COD_MSJ_NOTIFICACION = "cod_notifmsj";
        public static final String CAMPO_FECHA_MSJ_NOTIFICACION = "fecha";
        public static final String CAMPO_HORA_MSJ_NOTIFICACION = "hora";
        public static final String CAMPO_TITULO_MSJ_NOTIFICACION = "tit_notifmsj";
        public static final String CAMPO_DESC_MSJ_NOTIFICACION = "desc_notifmsj";

        //Tabla USER_NOTIFICACION
        public static final String CAMPO_COD_USER_NOTIFICACION = "cod_notifuser";
        public static final String CAMPO_COD_USUARIO_REG_NOTIFICACION = "cod_usuario_emisor";
        public static final String CAMPO_FECHAVISTO_NOTIFICACION = "fecha_visto";
        public static final String CAMPO_FECHAENTREGA_NOTIFICACION = "fecha_entrega";
        public static final String CAMPO_ESTATUS_USER_NOTIFICACION = "est_notif";
        public static final String CAMPO_BORRARAPP_NOTIFICACION = "borrar_app";

        //Tabla TIPO DOCUMENTO
        public static final String CAMPO_COD_TIPO_DOCUMENTO = "cod_tipodoc";
        public static final String CAMPO_DESCRIPCION_TIPO_DOCUMENTO = "desc_tipodoc";
        public static final String CAMPO_ID_TIPO_DOCUMENTO = "id_tipodoc";

        //Tabla RECIBO COBRANZA
        public static final String CAMPO_ID_APP_RECIBO_COB = "id_app";
        /**
         * id_app is also the literal of CAMPO_ID_APP.
         */
        public static final String CAMPO_COD_REG_RECIBO_COB = "id_regrecibo";
        public static final String CAMPO_NUM_RECIBO_COB = "num_recibo";
        public static final String CAMPO_FECHA_RECIBO_COB = "fecha";
        public static final String CAMPO_HORA_RECIBO_COB = "hora";
        public static final String CAMPO_OBSERVACION_RECIBO_COB = "observ_regrecibo";
        public static final String CAMPO_MONTO_RECIBO_COB = "monto_recibo";
        public static final String CAMPO_NUMREGDOCUMENTOSAUX_RECIBO_COB = "num_documentos_aux";
        /**
         * The count-style receipt columns are num_documentos_aux, numitem_pagos, numitem_reten,
         * num_recibos_aux and numitem_fact; the last one is CAMPO_NUMFACTURAS_RECIBO_COB, declared
         * under the retention heading rather than here.
         */
        public static final String CAMPO_NUMREGPAGOS_RECIBO_COB = "numitem_pagos";
        public static final String CAMPO_NUMREGRETENCIONES_RECIBO_COB = "numitem_reten";
        public static final String CAMPO_NUMREGRECIBOSAUX_RECIBO_COB = "num_recibos_aux";
        public static final String CAMPO_ESTATUS_RECIBO_COB = "est_recibo";

        //Tabla TIPO CFOTO
        public static final String CAMPO_COD_TIPO_CFOTO = "cod_tpcfoto";
        public static final String CAMPO_DES_TIPO_CFOTO = "desc_tpcfoto";
        public static final String CAMPO_ID_TIPO_CFOTO = "id_tpcfoto";
        public static final String CAMPO_ESTATUS_TIPO_CFOTO = "est_tpcfoto";

        //Tabla REGISTRO_EVENTO
        public static final String CAMPO_COD_REGISTRO_REGEVENTO = "cod_registro";
        public static final String CAMPO_COD_MODULO_REGEVENTO = "cod_modulo";
        public static final String CAMPO_COD_USUARIO_REGEVENTO = "cod_usuario";
        public static final String CAMPO_FECHA_REGEVENTO = "fecha";
        public static final String CAMPO_HORA_REGEVENTO = "hora";
        public static final String CAMPO_COD_ESTATUS_REGEVENTO = "cod_estatus";
        public static final String CAMPO_OBSERV_REGEVENTO = "observ";
        public static final String CAMPO_MODIFICACION_REGEVENTO = "modif";
        public static final String CAMPO_DISPOSITIVO_REGEVENTO = "dispositivo";

        //Tabla TIPO RFOTO
        public static final String CAMPO_COD_TIPO_RFOTO = "cod_tprfoto";
        /**
         * Each rfoto constant has a cfoto twin whose literal differs by one letter, such as
         * cod_tprfoto and cod_tpcfoto; both are plain Strings, so swapping them still compiles and
         * silently names the other column.
         */
        public static final String CAMPO_DES_TIPO_RFOTO = "desc_tprfoto";
        public static final String CAMPO_ID_TIPO_RFOTO = "id_tprfoto";
        public static final String CAMPO_ESTATUS_TIPO_RFOTO = "est_tprfoto";

        // Tabla Registro CFOTO
        public static final String CAMPO_ESTATUS_REG_CFOTO = "est_regcfoto";
        public static final String CAMPO_COD_REG_CFOTO = "cod_regcfoto";
        public static final String CAMPO_FECHA_REG_CFOTO = "fecha_regcfoto";
        public static final String CAMPO_HORA_REG_CFOTO = "hora_regcfoto";
        public static final String CAMPO_LATITUD_REG_CFOTO = "latitud";
        public static final String CAMPO_LONGITUD_REG_CFOTO = "longitud";
        public static final String CAMPO_OBSERVACION_REG_CFOTO = "obs_regcfoto";

        // Tabla Registro RFOTO
        public static final String CAMPO_ESTATUS_REG_RFOTO = "est_regrfoto";
        public static final String CAMPO_COD_REG_RFOTO = "cod_regrfoto";
        public static final String CAMPO_FECHA_REG_RFOTO = "fecha_regrfoto";
        public static final String CAMPO_HORA_REG_RFOTO = "hora_regrfoto";
        public static final String CAMPO_LATITUD_REG_RFOTO = "latitud";
        public static final String CAMPO_LONGITUD_REG_RFOTO = "longitud";
        public static final String CAMPO_OBSERVACION_REG_RFOTO = "obs_regrfoto";

        // Tabla IMG Registro CFOTO
        public static final String CAMPO_COD_IDREG_IMG = "cod_regimg";
        public static final String CAMPO_ID_IMG_REG_FOTO = "id_img";
        /**
         * CAMPO_COD_IDREG_IMG and CAMPO_COD_IMG_REG_FOTO both hold cod_regimg.
         */
        public static final String CAMPO_COD_IMG_REG_FOTO = "cod_regimg";
        public static final String CAMPO_NOMB_IMG_REG_FOTO = "nomb_img";
        public static final String CAMPO_RUTA_IMG_REG_FOTO = "ruta_img";

        //Table TMC IMG UPLOAD
        public static final String CAMPO_ID_RESPUESTA_UPLOADIMG = "id_img";
        /**
         * id_img and nomb_img are shared with CAMPO_ID_IMG_REG_FOTO and CAMPO_NOMB_IMG_REG_FOTO;
         * tablaname and data_img occur only in this section.
         */
        public static final String CAMPO_TABLANAME_UPLOADIMG = "tablaname";
        public static final String CAMPO_DATA_IMGUPLOAD = "data_img";
        public static final String CAMPO_NOMB_IMGUPLOAD = "nomb_img";

        //Table NUEVO_CLIENTE
        public static final String CAMPO_RIF_CLIENTE_NEW = "rif";
        public static final String CAMPO_DIR_NCLIENTE = "dircliente";
        public static final String CAMPO_COD_USER_NCLIENTE = "cod_usuario";

        //Table PRESUPUESTO
        public static final String CAMPO_ID_PRESUPUESTO = "id_ppto";
        public static final String CAMPO_COD_PRESUPUESTO = "cod_ppto";
        public static final String CAMPO_COD_STATUS_PRESUPUESTO = "cod_estppto";
        public static final String CAMPO_OBSERVACION_PRESUPUESTO = "observ_ppto";

        //Tabla ART_PRESUPUESTO
        public static final String CAMPO_ID_ART_PRESUPUESTO = "id_artppto";
        public static final String CAMPO_ART_PRESUPUESTO_OBSERVACION = "observ_artppto";

        //Tabla CORRELATIVO
        public static final String CAMPO_ID_CORRELATIVO = "codigo";
        public static final String CAMPO_COD_USER_CORRELATIVO = "cod_usuario";
        /**
         * cod_profit_user is a different literal from cod_profit, which CAMPO_COD_PROFIT_USER and
         * CAMPO_COD_PROFIT_TP share.
         */
        public static final String CAMPO_COD_USER_PROFIT = "cod_profit_user";

        //Tabla MENUAPP
        public static final String CAMPO_ID_MENUAPP = "id_menuapp";
        public static final String CAMPO_DESC_MENUAPP = "desc_menuapp";

        //Tabla MENUAPP_USER
        public static final String CAMPO_ESTATUS_MENUAPP_USER = "estatus";

        //Tabla ALMACENES
        public static final String CAMPO_ID_ALMACEN = "id_almacen";
        public static final String CAMPO_EST_ALMACEN = "est_almacen";

        //Tabla ART_DESCUENTO
        public static final String CAMPO_VALOR_ARTDESCUENTO = "valor";
        public static final String CAMPO_FECHA_ARTDESCUENTO = "fecha";
        public static final String CAMPO_FECHAEXP_ARTDESCUENTO = "fecha_exp";

        //Tabla TIPO_FRECUENCIA_VISITA
        public static final String CAMPO_DESC_TIPO_FRECUENCIA_VISITA = "desc_tfrecuenciav";

        public static String obtenerIdPedido(Uri uri) {
            return uri.getLastPathSegment();
        }

        // Separa el ultimo segmento de la uri por '#'
        public static String[] obtenerIdPedido2(Uri uri) {
            return uri.getLastPathSegment().split("#");
        }
    }

    /**
     * Builds the single-row MIME string for a table name at run time; null input gives null
     * instead of throwing. generarMimeItem(Columnas.TABLA_PEDIDOS) gives
     * vnd.android.cursor.item/vnd.com.talnonopedido, the same text as SINGLE_MIME_PEDIDOS. Calling
     * it initializes ContractoFM and so fills the matcher.
     */
    public static String generarMimeItem(String tipo){
        String mimetype = null;
        if(tipo != null){
            // Runtime concatenation creates a new String object, so compare the result with
            // equals; == against the interned SINGLE_MIME constants is false even when the text
            // matches.
            mimetype = TIPO_CONTENIDO_ITEM+tipo;
        }
        return mimetype;
    }

    /**
     * Collection counterpart of generarMimeItem with the same null rule and the TIPO_CONTENIDO
     * prefix: generarMimeMultiple("pedido") yields vnd.android.cursor.dir/vnd.com.talnonopedido,
     * the text of MULTIPLE_MIME_PEDIDOS.
     */
    public static String generarMimeMultiple(String tipo){
        String mimetype = null;
        if(tipo != null){
            mimetype = TIPO_CONTENIDO+tipo;
        }
        return mimetype;
    }

    public static Uri generarContentURI(String tipo){
        Uri uri = null;
        if(tipo != null){
            uri = Uri.parse(URI_BASE+"/"+ tipo);
        }
        return uri;
    }

    public static String obtenerId(Uri uri) {
        return uri.getLastPathSegment();
    }

    // TIPO ITEM
    public static final String SINGLE_MIME_TABLA_SYNC = TIPO_CONTENIDO_ITEM + Columnas.TABLA_SYNC;
    /**
     * Every SINGLE_MIME value is a constant expression that javac folds into one literal and
     * inlines wherever it is read, so reading these strings never triggers the static block that
     * fills the matcher.
     */
    public static final String SINGLE_MIME_TABLA_CONFIG = TIPO_CONTENIDO_ITEM + Columnas.TABLA_CONFIG;
    public static final String SINGLE_MIME_CLIENTE = TIPO_CONTENIDO_ITEM + Columnas.TABLA_CLIENTE;
    public static final String SINGLE_MIME_ESTADOUSER= TIPO_CONTENIDO_ITEM + Columnas.TABLE_ESTADO_USER;
    public static final String SINGLE_MIME_TIPOUSER = TIPO_CONTENIDO_ITEM + Columnas.TABLE_TIPO_USER;
    public static final String SINGLE_MIME_USUARIO = TIPO_CONTENIDO_ITEM + Columnas.TABLA_USUARIO;
    public static final String SINGLE_MIME_ARTICULO = TIPO_CONTENIDO_ITEM + Columnas.TABLA_PRODUCTO;
    public static final String SINGLE_MIME_TIPOPAGO = TIPO_CONTENIDO_ITEM + Columnas.TABLA_TIPO_PAGO;
    public static final String SINGLE_MIME_STATUS = TIPO_CONTENIDO_ITEM + Columnas.TABLA_STATUS;
    public static final String SINGLE_MIME_PEDIDOS = TIPO_CONTENIDO_ITEM + Columnas.TABLA_PEDIDOS;
    public static final String SINGLE_MIME_ARTPEDIDO = TIPO_CONTENIDO_ITEM + Columnas.TABLA_ART_PEDIDO;
    public static final String SINGLE_MIME_SOLICITUDANUL = TIPO_CONTENIDO_ITEM + Columnas.TABLA_SOLICITUD_ANULACION;
    public static final String SINGLE_MIME_CAMBIOSTATUS = TIPO_CONTENIDO_ITEM + Columnas.TABLA_CAMBIO_STATUS;
    public static final String SINGLE_MIME_UBICACION = TIPO_CONTENIDO_ITEM + Columnas.TABLA_UBICACION;
    public static final String SINGLE_MIME_ESTADO_COMISION = TIPO_CONTENIDO_ITEM + Columnas.TABLA_ESTADO_COMISION;
    public static final String SINGLE_MIME_COMISIONES = TIPO_CONTENIDO_ITEM + Columnas.TABLA_COMISIONES;
    public static final String SINGLE_MIME_ESTADO_GRAL = TIPO_CONTENIDO_ITEM + Columnas.TABLA_ESTADO_GRAL;
    public static final String SINGLE_MIME_MONEDAS = TIPO_CONTENIDO_ITEM + Columnas.TABLA_MONEDAS;
    public static final String SINGLE_MIME_TIPO_COMISIONES = TIPO_CONTENIDO_ITEM + Columnas.TABLA_TIPO_COMISIONES;
    public static final String SINGLE_MIME_ERRORES = TIPO_CONTENIDO_ITEM + Columnas.TABLA_ERRORES;
    public static final String SINGLE_MIME_PARAMETRO = TIPO_CONTENIDO_ITEM + Columnas.TABLA_PARAMETRO;
    public static final String SINGLE_MIME_BANCO= TIPO_CONTENIDO_ITEM + Columnas.TABLA_BANCO;
    public static final String SINGLE_MIME_FORMAPAGO= TIPO_CONTENIDO_ITEM + Columnas.TABLA_REGISTRO_FORMAPAGO;
    public static final String SINGLE_MIME_FACTURACLIENTE= TIPO_CONTENIDO_ITEM + Columnas.TABLA_FACTURA_CLIENTE;
    public static final String SINGLE_MIME_REGISTROPAGO= TIPO_CONTENIDO_ITEM + Columnas.TABLA_REGISTRO_PAGO;
    public static final String SINGLE_MIME_LIMITECREDITO = TIPO_CONTENIDO_ITEM + Columnas.TABLA_LIMITE_CREDITO;
    public static final String SINGLE_MIME_PRODUCT_S= TIPO_CONTENIDO_ITEM + Columnas.TABLA_PRODUCT_S;
    public static final String SINGLE_MIME_TIPOPAGO_CLIENT = TIPO_CONTENIDO_ITEM + Columnas.TABLA_TIPOPAGO_CLIENT;
    public static final String SINGLE_MIME_INDICADORES_VEND = TIPO_CONTENIDO_ITEM + Columnas.TABLA_INDICADORES_VEND;
    public static final String SINGLE_MIME_DATOS_INDICADOR = TIPO_CONTENIDO_ITEM + Columnas.TABLA_DATOS_INDICADOR;
    public static final String SINGLE_MIME_VALOR_INDICADOR = TIPO_CONTENIDO_ITEM + Columnas.TABLA_VALOR_DATOS_INDICADOR_VEND;
    public static final String SINGLE_MIME_PLAN_VISITA = TIPO_CONTENIDO_ITEM + Columnas.TABLA_PLAN_VISITA;
    public static final String SINGLE_MIME_UNIDAD_VENTA= TIPO_CONTENIDO_ITEM + Columnas.TABLA_UNIDAD_VENTA;
    public static final String SINGLE_MIME_ARTICULO_UNIDAD= TIPO_CONTENIDO_ITEM + Columnas.TABLA_ARTICULO_UNIDAD;
    public static final String SINGLE_MIME_TIPO_VISITA= TIPO_CONTENIDO_ITEM + Columnas.TABLA_TIPO_VISITA;
    public static final String SINGLE_MIME_TIPO_MOTIVO_VISITA= TIPO_CONTENIDO_ITEM + Columnas.TABLA_TIPO_MOTIVO_VISITA;
    public static final String SINGLE_MIME_REGISTRO_VISITA= TIPO_CONTENIDO_ITEM + Columnas.TABLA_REGISTRO_VISITA;
    public static final String SINGLE_MIME_IMG_PRODUCT = TIPO_CONTENIDO_ITEM + Columnas.TABLA_IMG_PRODUCT;
    public static final String SINGLE_MIME_FICHA_TECNICA = TIPO_CONTENIDO_ITEM + Columnas.TABLA_FICHA_TECNICA;
    public static final String SINGLE_MIME_TASA_HD = TIPO_CONTENIDO_ITEM + Columnas.TABLA_TASA_HD;
    public static final String SINGLE_MIME_RETENCIONES = TIPO_CONTENIDO_ITEM + Columnas.TABLA_RETENCIONES_REG_PAGO;
    public static final String SINGLE_MIME_RETENCIONES_EMPRESAS = TIPO_CONTENIDO_ITEM + Columnas.TABLA_RETENCIONES_EMPRESA;
    public static final String SINGLE_MIME_REGISTRO_RETENCION= TIPO_CONTENIDO_ITEM + Columnas.TABLA_REGISTRO_RETENCIONES;
    public static final String SINGLE_MIME_REGISTRO_RETENCIONES_TMP= TIPO_CONTENIDO_ITEM + Columnas.TABLA_REGISTRO_RETENCIONES_TMP;
    public static final String SINGLE_MIME_REGISTRO_PAGO_TMP= TIPO_CONTENIDO_ITEM + Columnas.TABLA_REGISTRO_PAGO_TMP;
    public static final String SINGLE_MIME_ALMACEN_CLIENTE= TIPO_CONTENIDO_ITEM + Columnas.TABLA_CLIENTALMACEN;
    public static final String SINGLE_MIME_ALMACEN_STOCK= TIPO_CONTENIDO_ITEM + Columnas.TABLA_STOCKALMACEN;
    public static final String SINGLE_MIME_PRECIOS_ARTICULO= TIPO_CONTENIDO_ITEM + Columnas.TABLA_PRECIO_ARTICULO;
    public static final String SINGLE_MIME_TIPO_LISTA_PRECIO = TIPO_CONTENIDO_ITEM + Columnas.TABLA_TIPO_LISTA_PRECIO;
    public static final String SINGLE_MIME_MSJ_NOTIFICACION = TIPO_CONTENIDO_ITEM + Columnas.TABLA_MSJ_NOTIFICACION;
    public static final String SINGLE_MIME_TIPO_NOTIFICACION = TIPO_CONTENIDO_ITEM + Columnas.TABLA_TIPO_NOTIFICACION;
    public static final String SINGLE_MIME_USER_NOTIFICACION = TIPO_CONTENIDO_ITEM + Columnas.TABLA_USER_NOTIFICACION;
    public static final String SINGLE_MIME_TIPO_DOCUMENTO = TIPO_CONTENIDO_ITEM + Columnas.TABLA_TIPO_DOCUMENTO;
    public static final String SINGLE_MIME_RECIBO_COBRANZA = TIPO_CONTENIDO_ITEM + Columnas.TABLA_RECIBO_COBRANZA;
    public static final String SINGLE_MIME_RECIBOS_FACTURAS = TIPO_CONTENIDO_ITEM + Columnas.TABLA_RECIBOS_FACTURAS;
    public static final String SINGLE_MIME_TIPO_CFOTO = TIPO_CONTENIDO_ITEM + Columnas.TABLA_TIPO_CFOTO;
    public static final String SINGLE_MIME_REGISTRO_CFOTO = TIPO_CONTENIDO_ITEM + Columnas.TABLA_REGISTRO_CFOTO;
    public static final String SINGLE_MIME_IMG_REG_CFOTO = TIPO_CONTENIDO_ITEM + Columnas.TABLA_IMG_REG_CFOTO;
    public static final String SINGLE_MIME_TMP_IMGUPLOAD = TIPO_CONTENIDO_ITEM + Columnas.TABLA_TMP_IMGUPLOAD;
    public static final String SINGLE_MIME_IMGUPLOAD = TIPO_CONTENIDO_ITEM + Columnas.TABLA_IMGUPLOAD;
    public static final String SINGLE_MIME_NUEVO_CLIENTE = TIPO_CONTENIDO_ITEM + Columnas.TABLA_NUEVO_CLIENTE;
    public static final String SINGLE_MIME_PRESUPUESTO = TIPO_CONTENIDO_ITEM + Columnas.TABLA_PRESUPUESTO;
    public static final String SINGLE_MIME_ART_PRESUPUESTO = TIPO_CONTENIDO_ITEM + Columnas.TABLA_ART_PRESUPUESTO;
    public static final String SINGLE_MIME_ALMACENES = TIPO_CONTENIDO_ITEM + Columnas.TABLA_ALMACENES;
    public static final String SINGLE_MIME_ITEM_FACTURA= TIPO_CONTENIDO_ITEM + Columnas.TABLA_ITEM_FACTURA;
    public static final String SINGLE_MIME_REGISTRO_EVENTOS= TIPO_CONTENIDO_ITEM + Columnas.TABLA_REGISTRO_EVENTO;
    public static final String SINGLE_MIME_ARTICULO_DESCUENTO= TIPO_CONTENIDO_ITEM + Columnas.TABLA_ART_DESCUENTO;
    /**
     * Tables without a pair in this list, such as categoria, articulo_categ or imagenempresa, get
     * identical strings from generarMimeItem and generarMimeMultiple.
     */
    public static final String SINGLE_MIME_TIPO_FRECUENCIA_VISITA= TIPO_CONTENIDO_ITEM + Columnas.TABLA_TIPO_FRECUENCIA_VISITA;

    // TIPO DIR
    public static final String MULTIPLE_MIME_TABLA_SYNC = TIPO_CONTENIDO + Columnas.TABLA_SYNC;
    /**
     * The MULTIPLE_MIME list has the same names in the same order as the SINGLE_MIME list and
     * differs only in the vnd.android.cursor.dir prefix; an added table needs an entry in both
     * lists to keep them paired.
     */
    public static final String MULTIPLE_MIME_TABLA_CONFIG = TIPO_CONTENIDO + Columnas.TABLA_CONFIG;
    public static final String MULTIPLE_MIME_CLIENTE = TIPO_CONTENIDO + Columnas.TABLA_CLIENTE;
    public static final String MULTIPLE_MIME_ESTADOUSER= TIPO_CONTENIDO + Columnas.TABLE_ESTADO_USER;
    public static final String MULTIPLE_MIME_TIPOUSER = TIPO_CONTENIDO + Columnas.TABLE_TIPO_USER;
    public static final String MULTIPLE_MIME_USUARIO = TIPO_CONTENIDO + Columnas.TABLA_USUARIO;
    public static final String MULTIPLE_MIME_ARTICULO = TIPO_CONTENIDO + Columnas.TABLA_PRODUCTO;
    public static final String MULTIPLE_MIME_TIPOPAGO = TIPO_CONTENIDO + Columnas.TABLA_TIPO_PAGO;
    public static final String MULTIPLE_MIME_STATUS = TIPO_CONTENIDO + Columnas.TABLA_STATUS;
    public static final String MULTIPLE_MIME_PEDIDOS= TIPO_CONTENIDO + Columnas.TABLA_PEDIDOS;
    public static final String MULTIPLE_MIME_ARTPEDIDO= TIPO_CONTENIDO + Columnas.TABLA_ART_PEDIDO;
    public static final String MULTIPLE_MIME_SOLICITUDANUL= TIPO_CONTENIDO + Columnas.TABLA_SOLICITUD_ANULACION;
    public static final String MULTIPLE_MIME_CAMBIOSTATUS = TIPO_CONTENIDO + Columnas.TABLA_CAMBIO_STATUS;
    public static final String MULTIPLE_MIME_UBICACION= TIPO_CONTENIDO + Columnas.TABLA_UBICACION;
    public static final String MULTIPLE_MIME_ESTADO_COMISION = TIPO_CONTENIDO + Columnas.TABLA_ESTADO_COMISION;
    public static final String MULTIPLE_MIME_COMISIONES = TIPO_CONTENIDO + Columnas.TABLA_COMISIONES;
    public static final String MULTIPLE_MIME_ESTADO_GRAL = TIPO_CONTENIDO + Columnas.TABLA_ESTADO_GRAL;
    public static final String MULTIPLE_MIME_MONEDAS = TIPO_CONTENIDO + Columnas.TABLA_MONEDAS;
    public static final String MULTIPLE_MIME_TIPO_COMISIONES = TIPO_CONTENIDO + Columnas.TABLA_TIPO_COMISIONES;
    public static final String MULTIPLE_MIME_ERRORES = TIPO_CONTENIDO + Columnas.TABLA_ERRORES;
    public static final String MULTIPLE_MIME_PARAMETRO = TIPO_CONTENIDO + Columnas.TABLA_PARAMETRO;
    public static final String MULTIPLE_MIME_BANCO= TIPO_CONTENIDO + Columnas.TABLA_BANCO;
    public static final String MULTIPLE_MIME_FORMAPAGO= TIPO_CONTENIDO + Columnas.TABLA_REGISTRO_FORMAPAGO;
    public static final String MULTIPLE_MIME_FACTURACLIENTE= TIPO_CONTENIDO + Columnas.TABLA_FACTURA_CLIENTE;
    public static final String MULTIPLE_MIME_REGISTROPAGO= TIPO_CONTENIDO + Columnas.TABLA_REGISTRO_PAGO;
    public static final String MULTIPLE_MIME_LIMITECREDITO = TIPO_CONTENIDO + Columnas.TABLA_LIMITE_CREDITO;
    public static final String MULTIPLE_MIME_PRODUCT_S= TIPO_CONTENIDO + Columnas.TABLA_PRODUCT_S;
    public static final String MULTIPLE_MIME_TIPOPAGO_CLIENT = TIPO_CONTENIDO + Columnas.TABLA_TIPOPAGO_CLIENT;
    public static final String MULTIPLE_MIME_INDICADORES_VEND = TIPO_CONTENIDO + Columnas.TABLA_INDICADORES_VEND;
    public static final String MULTIPLE_MIME_DATOS_INDICADOR = TIPO_CONTENIDO + Columnas.TABLA_DATOS_INDICADOR;
    public static final String MULTIPLE_MIME_VALOR_INDICADOR = TIPO_CONTENIDO + Columnas.TABLA_VALOR_DATOS_INDICADOR_VEND;
    public static final String MULTIPLE_MIME_PLAN_VISITA = TIPO_CONTENIDO + Columnas.TABLA_PLAN_VISITA;
    public static final String MULTIPLE_MIME_UNIDAD_VENTA= TIPO_CONTENIDO + Columnas.TABLA_UNIDAD_VENTA;
    public static final String MULTIPLE_MIME_ARTICULO_UNIDAD= TIPO_CONTENIDO + Columnas.TABLA_ARTICULO_UNIDAD;
    public static final String MULTIPLE_MIME_TIPO_VISITA= TIPO_CONTENIDO + Columnas.TABLA_TIPO_VISITA;
    public static final String MULTIPLE_MIME_TIPO_MOTIVO_VISITA= TIPO_CONTENIDO + Columnas.TABLA_TIPO_MOTIVO_VISITA;
    public static final String MULTIPLE_MIME_REGISTRO_VISITA= TIPO_CONTENIDO + Columnas.TABLA_REGISTRO_VISITA;
    public static final String MULTIPLE_MIME_IMG_PRODUCT = TIPO_CONTENIDO + Columnas.TABLA_IMG_PRODUCT;
    public static final String MULTIPLE_MIME_FICHA_TECNICA = TIPO_CONTENIDO + Columnas.TABLA_FICHA_TECNICA;
    public static final String MULTIPLE_MIME_TASA_HD = TIPO_CONTENIDO + Columnas.TABLA_TASA_HD;
    public static final String MULTIPLE_MIME_RETENCIONES = TIPO_CONTENIDO + Columnas.TABLA_RETENCIONES_REG_PAGO;
    public static final String MULTIPLE_MIME_RETENCIONES_EMPRESAS = TIPO_CONTENIDO + Columnas.TABLA_RETENCIONES_EMPRESA;
    public static final String MULTIPLE_MIME_REGISTRO_RETENCION= TIPO_CONTENIDO + Columnas.TABLA_REGISTRO_RETENCIONES;
    public static final String MULTIPLE_MIME_REGISTRO_RETENCIONES_TMP= TIPO_CONTENIDO + Columnas.TABLA_REGISTRO_RETENCIONES_TMP;
    public static final String MULTIPLE_MIME_REGISTRO_PAGO_TMP= TIPO_CONTENIDO + Columnas.TABLA_REGISTRO_PAGO_TMP;
    public static final String MULTIPLE_MIME_ALMACEN_CLIENTE= TIPO_CONTENIDO + Columnas.TABLA_CLIENTALMACEN;
    public static final String MULTIPLE_MIME_ALMACEN_STOCK= TIPO_CONTENIDO + Columnas.TABLA_STOCKALMACEN;
    public static final String MULTIPLE_MIME_PRECIOS_ARTICULO= TIPO_CONTENIDO + Columnas.TABLA_PRECIO_ARTICULO;
    public static final String MULTIPLE_MIME_TIPO_LISTA_PRECIO = TIPO_CONTENIDO + Columnas.TABLA_TIPO_LISTA_PRECIO;
    public static final String MULTIPLE_MIME_MSJ_NOTIFICACION = TIPO_CONTENIDO + Columnas.TABLA_MSJ_NOTIFICACION;
    public static final String MULTIPLE_MIME_TIPO_NOTIFICACION = TIPO_CONTENIDO + Columnas.TABLA_TIPO_NOTIFICACION;
    public static final String MULTIPLE_MIME_USER_NOTIFICACION = TIPO_CONTENIDO + Columnas.TABLA_USER_NOTIFICACION;
    public static final String MULTIPLE_MIME_TIPO_DOCUMENTO = TIPO_CONTENIDO + Columnas.TABLA_TIPO_DOCUMENTO;
    public static final String MULTIPLE_MIME_RECIBO_COBRANZA = TIPO_CONTENIDO + Columnas.TABLA_RECIBO_COBRANZA;
    public static final String MULTIPLE_MIME_RECIBOS_FACTURAS = TIPO_CONTENIDO + Columnas.TABLA_RECIBOS_FACTURAS;
    public static final String MULTIPLE_MIME_TIPO_CFOTO = TIPO_CONTENIDO + Columnas.TABLA_TIPO_CFOTO;
    public static final String MULTIPLE_MIME_REGISTRO_CFOTO = TIPO_CONTENIDO + Columnas.TABLA_REGISTRO_CFOTO;
    public static final String MULTIPLE_MIME_IMG_REG_CFOTO = TIPO_CONTENIDO + Columnas.TABLA_IMG_REG_CFOTO;
    public static final String MULTIPLE_MIME_TMP_IMGUPLOAD = TIPO_CONTENIDO + Columnas.TABLA_TMP_IMGUPLOAD;
    public static final String MULTIPLE_MIME_IMGUPLOAD = TIPO_CONTENIDO + Columnas.TABLA_IMGUPLOAD;
    public static final String MULTIPLE_MIME_NUEVO_CLIENTE = TIPO_CONTENIDO + Columnas.TABLA_NUEVO_CLIENTE;
    public static final String MULTIPLE_MIME_PRESUPUESTO = TIPO_CONTENIDO + Columnas.TABLA_PRESUPUESTO;
    public static final String MULTIPLE_MIME_ART_PRESUPUESTO = TIPO_CONTENIDO + Columnas.TABLA_ART_PRESUPUESTO;
    public static final String MULTIPLE_MIME_ALMACENES = TIPO_CONTENIDO + Columnas.TABLA_ALMACENES;
    public static final String MULTIPLE_MIME_ITEM_FACTURA= TIPO_CONTENIDO + Columnas.TABLA_ITEM_FACTURA;
    public static final String MULTIPLE_MIME_REGISTRO_EVENTOS= TIPO_CONTENIDO + Columnas.TABLA_REGISTRO_EVENTO;
    public static final String MULTIPLE_MIME_ARTICULO_DESCUENTO= TIPO_CONTENIDO + Columnas.TABLA_ART_DESCUENTO;
    public static final String MULTIPLE_MIME_TIPO_FRECUENCIA_VISITA= TIPO_CONTENIDO + Columnas.TABLA_TIPO_FRECUENCIA_VISITA;

    // TIPO URI
    public static final Uri CONTENT_URI_PRODUCT_S= Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_PRODUCT_S);
    /**
     * Unlike the MIME strings, these Uri objects are built while ContractoFM initializes, so the
     * first read of any of them runs the static block. They are written with the literal scheme
     * and AUTORIDAD rather than URI_BASE, which produces the same text as generarContentURI for
     * the same table.
     */
    public static final Uri CONTENT_URI_REGISTRO_PAGO_TMP= Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_REGISTRO_PAGO_TMP);
    public static final Uri CONTENT_URI_REGISTRO_RETENCIONES_TMP= Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_REGISTRO_RETENCIONES_TMP);
    public static final Uri CONTENT_URI_TABLA_SYNC = Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_SYNC);
    public static final Uri CONTENT_URI_TABLA_CONFIG = Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_CONFIG);
    public static final Uri CONTENT_URI_CLIENTE = Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_CLIENTE);
    public static final Uri CONTENT_URI_ESTADOUSER= Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLE_ESTADO_USER);
    public static final Uri CONTENT_URI_TIPOUSER= Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLE_TIPO_USER);
    public static final Uri CONTENT_URI_USUARIO= Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_USUARIO);
    public static final Uri CONTENT_URI_ARTICULO= Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_PRODUCTO);
    public static final Uri CONTENT_URI_TIPOPAGO= Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_TIPO_PAGO);
    public static final Uri CONTENT_URI_STATUS= Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_STATUS);
    public static final Uri CONTENT_URI_PEDIDOS = Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_PEDIDOS);
    public static final Uri CONTENT_URI_ARTPEDIDO = Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_ART_PEDIDO);
    public static final Uri CONTENT_URI_SOLICITUDANUL = Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_SOLICITUD_ANULACION);
    public static final Uri CONTENT_URI_CAMBIOSTATUS = Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_CAMBIO_STATUS);
    public static final Uri CONTENT_URI_UBICACION = Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_UBICACION);
    public static final Uri CONTENT_URI_ESTADO_COMISION = Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_ESTADO_COMISION);
    public static final Uri CONTENT_URI_COMISIONES = Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_COMISIONES);
    public static final Uri CONTENT_URI_ESTADO_GRAL = Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_ESTADO_GRAL);
    public static final Uri CONTENT_URI_MONEDAS = Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_MONEDAS);
    public static final Uri CONTENT_URI_TIPO_COMISIONES = Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_TIPO_COMISIONES);
    public static final Uri CONTENT_URI_ERRORES = Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_ERRORES);
    public static final Uri CONTENT_URI_PARAMETRO = Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_PARAMETRO);
    public static final Uri CONTENT_URI_BANCO = Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_BANCO);
    public static final Uri CONTENT_URI_FORMAPAGO = Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_REGISTRO_FORMAPAGO);
    public static final Uri CONTENT_URI_FACTURACLIENTE = Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_FACTURA_CLIENTE);
    public static final Uri CONTENT_URI_REGISTROPAGO = Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_REGISTRO_PAGO);
    public static final Uri CONTENT_URI_LIMITECREDITO = Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_LIMITE_CREDITO);
    public static final Uri CONTENT_URI_TIPOPAGO_CLIENT= Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_TIPOPAGO_CLIENT);
    public static final Uri CONTENT_URI_INDICADORES= Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_INDICADORES_VEND);
    public static final Uri CONTENT_URI_DATOS_INDICADORES= Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_DATOS_INDICADOR);
    public static final Uri CONTENT_URI_VALOR_INDICADORES= Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_VALOR_DATOS_INDICADOR_VEND);
    public static final Uri CONTENT_URI_PLAN_VISITA= Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_PLAN_VISITA);
    public static final Uri CONTENT_URI_UNIDAD_VENTA= Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_UNIDAD_VENTA);
    public static final Uri CONTENT_URI_ARTICULO_UNIDAD= Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_ARTICULO_UNIDAD);
    public static final Uri CONTENT_URI_TIPO_VISITA= Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_TIPO_VISITA);
    public static final Uri CONTENT_URI_TIPO_MOTIVO_VISITA= Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_TIPO_MOTIVO_VISITA);
    public static final Uri CONTENT_URI_REGISTRO_VISITA= Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_REGISTRO_VISITA);
    public static final Uri CONTENT_URI_IMG_PRODUCT= Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_IMG_PRODUCT);
    public static final Uri CONTENT_URI_TASA_HD= Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_TASA_HD);
    public static final Uri CONTENT_URI_FICHA_TECNICA= Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_FICHA_TECNICA);
    public static final Uri CONTENT_URI_TIPO_LISTA_PRECIO= Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_TIPO_LISTA_PRECIO);
    public static final Uri CONTENT_URI_PRECIOS_ARTICULO= Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_PRECIO_ARTICULO);
    public static final Uri CONTENT_URI_TIPO_NOTIFICACION= Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_TIPO_NOTIFICACION);
    public static final Uri CONTENT_URI_MSJ_NOTIFICACION= Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_MSJ_NOTIFICACION);
    public static final Uri CONTENT_URI_USER_NOTIFICACION= Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_USER_NOTIFICACION);
    public static final Uri CONTENT_URI_TIPO_DOCUMENTO= Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_TIPO_DOCUMENTO);
    public static final Uri CONTENT_URI_RECIBO_COBRANZA= Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_RECIBO_COBRANZA);
    public static final Uri CONTENT_URI_RECIBOS_FACTURAS= Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_RECIBOS_FACTURAS);
    public static final Uri CONTENT_URI_RETENCIONES= Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_RETENCIONES_REG_PAGO);
    public static final Uri CONTENT_URI_RETENCIONES_EMPRESA= Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_RETENCIONES_EMPRESA);
    public static final Uri CONTENT_URI_REGISTRO_RETENCIONES= Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_REGISTRO_RETENCIONES);
    public static final Uri CONTENT_URI_TIPO_CFOTO= Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_TIPO_CFOTO);
    public static final Uri CONTENT_URI_REGISTRO_CFOTO= Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_REGISTRO_CFOTO);
    public static final Uri CONTENT_URI_IMG_REG_CFOTO= Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_IMG_REG_CFOTO);
    public static final Uri CONTENT_URI_TMP_IMGUPLOAD= Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_TMP_IMGUPLOAD);
    public static final Uri CONTENT_URI_IMGUPLOAD= Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_IMGUPLOAD);
    public static final Uri CONTENT_URI_NUEVO_CLIENTE= Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_NUEVO_CLIENTE);
    public static final Uri CONTENT_URI_PRESUPUESTO= Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_PRESUPUESTO);
    public static final Uri CONTENT_URI_ART_PRESUPUESTO= Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_ART_PRESUPUESTO);
    public static final Uri CONTENT_URI_ALMACENES= Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_ALMACENES);
    public static final Uri CONTENT_URI_ALMACEN_CLIENTE= Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_CLIENTALMACEN);
    public static final Uri CONTENT_URI_ALMACEN_STOCK= Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_STOCKALMACEN);
    public static final Uri CONTENT_URI_ITEM_FACTURA= Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_ITEM_FACTURA);
    public static final Uri CONTENT_URI_REGISTRO_EVENTOS= Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_REGISTRO_EVENTO);
    public static final Uri CONTENT_URI_ARTICULO_DESCUENTO= Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_ART_DESCUENTO);
    /**
     * categoria, articulo_categ, menuapp, menuapp_user, history_vent_art, tipo_rfoto, reg_rfoto,
     * img_rfoto and imagenempresa have matcher paths in the static block but no constant in this
     * list; generarContentURI produces an equal Uri for each of them from its table literal.
     */
    public static final Uri CONTENT_URI_TIPO_FRECUENCIA_VISITA= Uri.parse("content://" + AUTORIDAD + "/" + Columnas.TABLA_TIPO_FRECUENCIA_VISITA);

    //Asignación de codigos para el uriMatcher
    public static final int ALLROWS = 1;
    /**
     * Codes come in pairs: an odd value for a collection path and the next even value for its id
     * path. ALLROWS (1) and SINGLE_ROW (2) are the values registered for cliente and cliente/#.
     * The number in a constant's name is not its code, and UriMatcher.NO_MATCH is -1, so no code
     * here can be confused with a failed match.
     */
    public static final int SINGLE_ROW = 2;
    public static final int ALLROWS2 = 3;
    public static final int SINGLE_ROW2 = 4;
    public static final int ALLROWS3 = 5;
    public static final int SINGLE_ROW3 = 6;
    public static final int ALLROWS4 = 7;
    public static final int SINGLE_ROW4 = 8;
    public static final int ALLROWS5 = 9;
    public static final int SINGLE_ROW5 = 10;
    public static final int ALLROWS6 = 11;
    public static final int SINGLE_ROW6 = 12;
    public static final int ALLROWS7 = 13;
    public static final int SINGLE_ROW7 = 14;
    public static final int ALLROWS8 = 15;
    public static final int SINGLE_ROW8 = 16;
    public static final int ALLROWS9 = 17;
    public static final int SINGLE_ROW9 = 18;
    /**
     * Code-to-path example: ALLROWS10 (19) and SINGLE_ROW10 (20) are the values the static block
     * registers for pedido and pedido/#. The static block passes numeric literals, not these
     * names, so changing a value here does not change the registration.
     */
    public static final int ALLROWS10 = 19;
    public static final int SINGLE_ROW10 = 20;
    public static final int ALLROWS11 = 21;
    public static final int SINGLE_ROW11 = 22;
    public static final int ALLROWS12 = 23;
    public static final int SINGLE_ROW12 = 24;
    public static final int ALLROWS13 = 25;
    public static final int SINGLE_ROW13 = 26;
    public static final int ALLROWS14 = 27;
    public static final int SINGLE_ROW14 = 28;
    public static final int ALLROWS15 = 29;
    public static final int SINGLE_ROW15 = 30;
    public static final int ALLROWS16 = 31;
    public static final int SINGLE_ROW16 = 32;
    public static final int ALLROWS17 = 33;
    public static final int SINGLE_ROW17 = 34;
    public static final int ALLROWS18 = 35;
    public static final int SINGLE_ROW18 = 36;
    public static final int ALLROWS19 = 37;
    public static final int SINGLE_ROW19 = 38;
    public static final int ALLROWS20 = 39;
    public static final int SINGLE_ROW20 = 40;
    public static final int ALLROWS21 = 41;
    public static final int SINGLE_ROW21 = 42;
    public static final int ALLROWS22 = 43;
    public static final int SINGLE_ROW22 = 44;
    public static final int ALLROWS23 = 45;
    public static final int SINGLE_ROW23 = 46;
    public static final int ALLROWS24 = 47;
    public static final int SINGLE_ROW24 = 48;
    public static final int ALLROWS25 = 49;
    public static final int SINGLE_ROW25 = 50;
    public static final int ALLROWS26 = 51;
    public static final int SINGLE_ROW26 = 52;
    public static final int ALLROWS27 = 53;
    public static final int SINGLE_ROW27 = 54;
    public static final int ALLROWS28 = 55;
    public static final int SINGLE_ROW28 = 56;
    public static final int ALLROWS29 = 57;
    public static final int SINGLE_ROW29 = 58;
    public static final int ALLROWS30 = 59;
    public static final int SINGLE_ROW30 = 60;
    public static final int ALLROWS31 = 61;
    public static final int SINGLE_ROW31 = 62;
    public static final int ALLROWS32 = 63;
    public static final int SINGLE_ROW32 = 64;
    public static final int ALLROWS33 = 65;
    public static final int SINGLE_ROW33 = 66;
    public static final int ALLROWS34 = 67;
    public static final int SINGLE_ROW34 = 68;
    public static final int ALLROWS35 = 69;
    public static final int SINGLE_ROW35 = 70;
    public static final int ALLROWS36 = 71;
    public static final int SINGLE_ROW36 = 72;
    public static final int ALLROWS37 = 73;
    public static final int SINGLE_ROW37 = 74;
    public static final int ALLROWS38 = 75;
    public static final int SINGLE_ROW38 = 76;
    public static final int ALLROWS39 = 77;
    public static final int SINGLE_ROW39 = 78;
    public static final int ALLROWS40 = 79;
    public static final int SINGLE_ROW40 = 80;
    public static final int ALLROWS41 = 81;
    public static final int SINGLE_ROW41 = 82;
    public static final int ALLROWS42 = 83;
    public static final int SINGLE_ROW42 = 84;
    public static final int ALLROWS43 = 85;
    public static final int SINGLE_ROW43 = 86;
    public static final int ALLROWS44 = 87;
    public static final int SINGLE_ROW44 = 88;
    public static final int ALLROWS45 = 89;
    public static final int SINGLE_ROW45 = 90;
    public static final int ALLROWS46 = 91;
    public static final int SINGLE_ROW46 = 92;
    public static final int ALLROWS47 = 93;
    public static final int SINGLE_ROW47 = 94;
    public static final int ALLROWS48 = 95;
    public static final int SINGLE_ROW48 = 96;
    public static final int ALLROWS49 = 97;
    public static final int SINGLE_ROW49 = 98;
    public static final int ALLROWS50 = 99;
    public static final int SINGLE_ROW50 = 100;
    public static final int ALLROWS51 = 101;
    public static final int SINGLE_ROW51 = 102;
    public static final int ALLROWS52 = 103;
    public static final int SINGLE_ROW52 = 104;

    /**
     * The code sequence continues at 105, registered for product_select, even though the name
     * suffix goes from 52 to 55; pair a constant with a path by its value, not its suffix.
     */
    public static final int ALLROWS55 = 105;
    public static final int SINGLE_ROW55 = 106;
    public static final int ALLROWS56 = 107;
    public static final int SINGLE_ROW56 = 108;
    public static final int ALLROWS57 = 109;
    public static final int SINGLE_ROW57 = 110;
    public static final int ALLROWS58 = 111;
    public static final int SINGLE_ROW58 = 112;
    public static final int ALLROWS59 = 113;
    public static final int SINGLE_ROW59 = 114;
    public static final int ALLROWS60 = 115;
    public static final int SINGLE_ROW60 = 116;
    public static final int ALLROWS61 = 117;
    public static final int SINGLE_ROW61 = 118;
    public static final int ALLROWS62 = 119;
    public static final int SINGLE_ROW62 = 120;
    public static final int ALLROWS63 = 121;
    public static final int SINGLE_ROW63 = 122;
    /**
     * The suffix moves from 63 to 74 while the values stay consecutive: 123 and 124 are the codes
     * of ncliente and ncliente/#.
     */
    public static final int ALLROWS74 = 123;
    public static final int SINGLE_ROW74 = 124;
    public static final int ALLROWS75 = 125;
    public static final int SINGLE_ROW75 = 126;
    public static final int ALLROWS76 = 127;
    public static final int SINGLE_ROW76 = 128;
    public static final int ALLROWS77 = 129;
    public static final int SINGLE_ROW77 = 130;
    public static final int ALLROWS78 = 131;
    public static final int SINGLE_ROW78 = 132;
    public static final int ALLROWS79 = 133;
    public static final int SINGLE_ROW79 = 134;
    public static final int ALLROWS80 = 135;
    public static final int SINGLE_ROW80 = 136;
    public static final int ALLROWS81 = 137;
    public static final int SINGLE_ROW81 = 138;
    public static final int ALLROWS82 = 139;
    public static final int SINGLE_ROW82 = 140;
    public static final int ALLROWS83 = 141;
    public static final int SINGLE_ROW83 = 142;
    public static final int ALLROWS84 = 143;
    public static final int SINGLE_ROW84 = 144;
    public static final int ALLROWS85 = 145;
    public static final int SINGLE_ROW85 = 146;
    public static final int ALLROWS86 = 147;
    public static final int SINGLE_ROW86 = 148;
    public static final int ALLROWS87 = 149;
    public static final int SINGLE_ROW87 = 150;
    public static final int ALLROWS88 = 151;
    public static final int SINGLE_ROW88 = 152;
    public static final int ALLROWS89 = 153;
    public static final int SINGLE_ROW89 = 154;
    public static final int ALLROWS90 = 155;
    public static final int SINGLE_ROW90 = 156;
    public static final int ALLROWS91 = 157;
    public static final int SINGLE_ROW91 = 158;
    public static final int ALLROWS92 = 159;
    /**
     * Highest code, 160, is registered for imagenempresa/#; a further table would take 161 and 162
     * both here and in the static block.
     */
    public static final int SINGLE_ROW92 = 160;

    // Registro de las rutas del provider en el UriMatcher compartido
    static {
        // Replaces ProviderDeGastos.uriMatcher with a new matcher whose root Uri returns NO_MATCH
        // (-1); any paths on a previous matcher object are dropped. The block runs once, when
        // ContractoFM initializes, which happens on the first read of a Uri field or call of one
        // of its static methods. Reading only the int or String constants is inlined by javac and
        // does not run it, so code that calls match must first cause ContractoFM to initialize or
        // it finds the field unset.
        ProviderDeGastos.uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "cliente", 1);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "cliente/#", 2);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "estado_user", 7);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "estado_user/#", 8);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "tipo_user", 9);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "tipo_user/#", 10);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "usuario", 11);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "usuario/#", 12);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "articulo", 13);
        // The only * pattern: articulo/ABC and articulo/25 both match code 14, whereas for the
        // other tables a non-numeric last segment gives NO_MATCH.
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "articulo/*", 14);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "tipo_pago", 15);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "tipo_pago/#", 16);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "estatus_pedido", 17);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "estatus_pedido/#", 18);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "pedido", 19);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "pedido/#", 20);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "articulo_pedido", 21);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "articulo_pedido/#", 22);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "s_anulacion", 23);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "s_anulacion/#", 24);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "cambio_estatus", 25);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "cambio_estatus/#", 26);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "ubicacion", 27);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "ubicacion/#", 28);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "estado_comision", 29);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "estado_comision/#", 30);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "comisiones", 31);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "comisiones/#", 32);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "estados_g", 33);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "estados_g/#", 34);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "moneda", 35);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "moneda/#", 36);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "tipo_comision", 37);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "tipo_comision/#", 38);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "errores", 39);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "errores/#", 40);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "parametro", 41);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "parametro/#", 42);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "banco", 43);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "banco/#", 44);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "registro_metodo_pago", 45);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "registro_metodo_pago/#", 46);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "facturas_clientes", 47);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "facturas_clientes/#", 48);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "registro_pago", 49);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "registro_pago/#", 50);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "limite_credito", 51);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "limite_credito/#", 52);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "tpclient", 53);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "tpclient/#", 54);
        // From here the literal codes no longer line up with the name suffixes: indicadores is
        // registered with 55, which is the value of ALLROWS28.
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "indicadores", 55);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "indicadores/#", 56);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "datos_indicador", 57);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "datos_indicador/#", 58);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "valor_dato_indicador_vend", 59);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "valor_dato_indicador_vend/#", 60);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "plan_visita", 61);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "plan_visita/#", 62);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "unidad_venta", 63);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "unidad_venta/#", 64);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "articulos_unidad", 65);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "articulos_unidad/#", 66);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "tipo_visita", 67);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "tipo_visita/#", 68);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "tipo_motivo", 69);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "tipo_motivo/#", 70);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "registro_visita", 71);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "registro_visita/#", 72);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "img_product", 73);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "img_product/#", 74);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "tasa_hd", 75);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "tasa_hd/#", 76);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "f_tecnica", 77);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "f_tecnica/#", 78);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "retenciones", 79);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "retenciones/#", 80);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "retencion_empresa", 81);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "retencion_empresa/#", 82);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "reg_retenciones", 83);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "reg_retenciones/#", 84);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "reg_pago_tmp", 85);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "reg_pago_tmp/#", 86);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "reg_retenciones_tmp", 87);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "reg_retenciones_tmp/#", 88);
        // Sync and configuration take 89 to 92 here although their MIME and Uri constants come
        // first in the lists above, so the order of those lists says nothing about the codes.
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "sincronizacion", 89);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "sincronizacion/#", 90);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "configuracion", 91);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "configuracion/#", 92);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "tipo_documento", 93);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "tipo_documento/#", 94);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "reg_recibos", 97);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "reg_recibos/#", 98);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "recibos_facturas", 99);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "recibos_facturas/#", 100);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "tipo_lista_precio", 101);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "tipo_lista_precio/#", 102);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "precio_articulo", 103);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "precio_articulo/#", 104);
        // product_select gets 105 and 106, the values of ALLROWS55 and SINGLE_ROW55.
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "product_select", 105);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "product_select/#", 106);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "notif_tipo", 107);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "notif_tipo/#", 108);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "notif_msj", 109);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "notif_msj/#", 110);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "notif_user", 111);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "notif_user/#", 112);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "tipo_rfoto", 113);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "tipo_rfoto/#", 114);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "reg_rfoto", 115);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "reg_rfoto/#", 116);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "img_rfoto", 117);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "img_rfoto/#", 118);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "tmp_imgupload", 119);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "tmp_imgupload/#", 120);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "imgupload", 121);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "imgupload/#", 122);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "ncliente", 123);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "ncliente/#", 124);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "presupuesto", 125);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "presupuesto/#", 126);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "art_presupuesto", 127);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "art_presupuesto/#", 128);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "tipo_cfoto", 129);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "tipo_cfoto/#", 130);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "reg_cfoto", 131);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "reg_cfoto/#", 132);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "img_cfoto", 133);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "img_cfoto/#", 134);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "almacen", 135);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "almacen/#", 136);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "almacen_cliente", 137);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "almacen_cliente/#", 138);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "almacen_stock", 139);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "almacen_stock/#", 140);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "item_factura", 141);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "item_factura/#", 142);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "reg_evento", 143);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "reg_evento/#", 144);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "menuapp", 145);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "menuapp/#", 146);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "menuapp_user", 147);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "menuapp_user/#", 148);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "history_vent_art", 149);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "history_vent_art/#", 150);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "art_descuento", 151);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "art_descuento/#", 152);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "tipo_frecuenciav", 153);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "tipo_frecuenciav/#", 154);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "categoria", 155);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "categoria/#", 156);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "articulo_categ", 157);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "articulo_categ/#", 158);
        // imagenempresa takes the highest pair, 159 and 160, equal to ALLROWS92 and SINGLE_ROW92.
        // A path string here must equal the table literal exactly; a misspelling produces NO_MATCH
        // at run time rather than a compile error.
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "imagenempresa", 159);
        ProviderDeGastos.uriMatcher.addURI(AUTORIDAD, "imagenempresa/#", 160);
    }

    //PENDIENTES DE SINCRONIZAR
    public static final int ESTADO_OK = 0;
    /**
     * Plain ints, so the compiler accepts any other int wherever these are expected; only 0 and 1
     * are named here, and 0 is also the value of estatusClienteActivo.
     */
    public static final int ESTADO_SYNC = 1;

    //Kontenido Parametro
    public static final int param_ubicaciones = 1;
    /**
     * Parameter codes are explicit and gapped, from 1 up to 98, and each is an independent
     * constant inlined into readers. They share the int type and small values with the matcher
     * codes and module codes, so passing one kind where another is expected compiles without
     * complaint; param_ubicaciones and ALLROWS, for instance, are both 1.
     */
    public static final int param_plan_visitas_app = 14;
    public static final int param_cantcampo_digproduct = 15;
    public static final int param_decimales_cantproduct = 16;
    public static final int param_mostrar_iva = 18;
    public static final int param_mostrar_unidadesdisp_product = 19;
    public static final int param_img_product = 20;
    public static final int param_tasa = 22;
    public static final int param_pagoCompletoReciboCobro = 24;
    public static final int param_unidaddeventa_unica = 25;
    public static final int param_cant_excede_stock_product = 26;
    public static final int param_num_items_pedido = 27;
    public static final int param_mostrar_productos_sin_existencia = 29;
    public static final int param_mostrar_unidadproducto_real = 30;
    public static final int param_activo_lprecios = 31;
    public static final int param_registrarVisitaCobranza = 33;
    public static final int param_manejo_preciodolares = 36;
    public static final int param_numMaxImgSub = 39;
    public static final int param_mostrarDescuento = 44;
    public static final int param_mostrar_img_miniatura_producto = 45;
    public static final int param_mostrarConteoUnidArt = 46;
    public static final int param_mostrarNumStockArt = 47;
    public static final int param_manejar_almacencliente = 48;
    public static final int param_mostrar_alerta_cantidad_solicitada_excede_stock = 49;
    public static final int param_permitir_solicitar_producto_con_precio0 = 54;
    /**
     * This name uses camel case without the param_ prefix, so a search for param_ misses it; its
     * value 55 differs from param_num_items_pedido (27).
     */
    public static final int paramMaxItemsxPedido = 55;
    public static final int param_ventaCantidadMinima = 56;
    public static final int param_ventaCantidadMultiplo = 57;
    public static final int param_activoMostrarTotalPesoPedido = 59;
    public static final int param_historicoVentaArticulo = 60;
    public static final int param_activoMostrarOpcionCompartirPedidos = 61;
    public static final int param_mostrarNumUnidSecundaria = 62;
    public static final int param_mostrarDescuentoProduct = 64;
    public static final int param_aplicarDescuentoPrecioProduct = 65;
    public static final int param_activoOcultarPreciosPedidoOpcionCompartir = 70;
    public static final int param_notaAdicPDFCxC = 71;
    public static final int param_notaAdicPDFPedidos = 74;
    public static final int param_activoFiltroCategoriasProduct = 78;
    public static final int param_activoManejoMonedaFacturacion = 79;
    public static final int param_visibleValorPorcentajePromocionesProduct = 80;
    public static final int param_activoMostrarOpcionCompartirCobranzas = 82;
    public static final int param_activoRestringirCaptureCobranzas = 83;
    public static final int param_activoBorradoresPedidos = 84;
    public static final int param_activoFiltrarDocumentosCxCVencidas = 85;
    public static final int param_numMaxDocumentosCxCGenerarPedidos = 86;
    public static final int param_activoIgnorarRecibosGenADocumentosCxC = 87;
    public static final int param_numDecimalesCampoTasaCxC = 90;
    public static final int param_condicionalListPrecioVend = 91;
    public static final int param_condicionalListPrecioNCliente = 92;
    public static final int param_limitRangoMetrosPedidoGenerado = 93;
    public static final int param_registrarVisitaPedidos = 94;
    public static final int param_bloqueoRegRetencionesPendiente = 96;
    public static final int param_mensajeRegRetencionesPendiente = 97;
    public static final int param_block_generar_ppto_clientexiste = 98;

    // Columnas de la tabla parametro
    public static final int param_colum_activo = 1;
    /**
     * param_colum_activo and param_colum_status both equal 1, and param_colum_tipo and
     * param_colum_valor both equal 2, so each pair is indistinguishable at run time and javac
     * rejects two of them as case labels in one switch as duplicate labels.
     */
    public static final int param_colum_status = 1;
    public static final int param_colum_tipo = 2;
    public static final int param_colum_valor = 2;

    // Modulos de acceso
    public static final int accesoModuloPedido = 1;
    /**
     * Module codes run 1 to 8 without gaps; like the other int codes they overlap in value with
     * the matcher and parameter constants, so only the name tells them apart.
     */
    public static final int accesoModuloCobranzas = 2;
    public static final int accesoModuloPedidoClienteNuevo = 3;
    public static final int accesoModuloRegistroVisitas = 4;
    /**
     * The identifier contains the letter ñ, which Java allows in names; the file has to be
     * compiled with the encoding it is saved in, such as UTF-8, or javac fails on this line.
     */
    public static final int accesoModuloReseñaFotograficas = 5;
    public static final int accesoModuloNotificaciones = 6;
    public static final int accesoModuloIndicadores = 7;
    public static final int accesoModuloCatalogoProductos = 8;

    /**
     * Client-status code 0, the same int value as ESTADO_OK, so the two can be mixed up without
     * any compiler error.
     */
    public static final int estatusClienteActivo = 0;
}
