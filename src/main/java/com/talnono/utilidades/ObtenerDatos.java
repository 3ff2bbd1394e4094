// ObtenerDatos: utilidades estaticas de la app. Guarda y lee los datos de sesion y de los procesos
// en curso (SharedPreferences), define los codigos fijos (modulos, estatus, tipos, valores por
// defecto) y agrupa calculos pequenos: fecha y hora, tasa del dia, coordenadas y validaciones.
package com.talnono.utilidades;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.talnono.entidades.Coordenadas;
import com.talnono.entidades.Facturas;
import com.talnono.provider.DatabaseHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ObtenerDatos {

    private static final String TAG = ObtenerDatos.class.getSimpleName();

    /*==============================================================================================
     *  Archivos de preferencias
     * =============================================================================================
     */

    /**
     * Archivo de preferencias de la app. Cada dato va en su propia clave, nombrada como el metodo
     * sin "getValue"/"saveValue"/"Preference" (por ejemplo IDClient, dataNombreClient). La
     * observacion del pedido usa la clave "observacion", la misma que PreviaPActivity usa en este
     * archivo.
     */
    private static final String PREFS_KEY = "datos";

    /**
     * Archivo con la tasa del dia: claves "valor_tasa", "fecha_act_tasa" y "hora_act_tasa" (texto).
     * Lo escribe obtenerTasaSimple cada vez que calcula la tasa y lo leen PreviaPActivity y
     * PedidoGeneradoActivity.
     */
    public static final String PREFS_KEY2 = "datos2";

    /*==============================================================================================
     *  Codigos para GenerarEvento (se guardan en las columnas TEXT de reg_evento)
     * =============================================================================================
     */

    // Modulos: [0] codigo que se guarda en reg_evento.cod_modulo, [1] nombre del modulo.
    public static final String[] COD_MUDULO_USUARIOS = {"1", "USUARIOS"};
    public static final String[] COD_MUDULO_PEDIDO = {"2", "PEDIDOS"};
    public static final String[] COD_MUDULO_PRESUPUESTO = {"3", "PRESUPUESTOS"};
    public static final String[] COD_MUDULO_COBRANZA = {"4", "COBRANZA"};

    // Estatus del evento (reg_evento.cod_estatus).
    public static final String COD_ESTATUS_INICIOSESION = "1";
    public static final String COD_ESTATUS_SALIRSESION = "2";
    public static final String COD_ESTATUS_PEDIDOGEN = "3";
    public static final String COD_ESTATUS_COBRANZAGEN = "4";
    public static final String COD_ESTATUS_PEDIDOANULADOAPP = "5";

    // Si el evento modifico un registro ya generado (reg_evento.modif).
    public static final String COD_ESTADO_NO_MODIFICADO = "0";
    public static final String COD_ESTADO_MODIFICADO = "1";

    /*==============================================================================================
     *  Codigos y valores por defecto
     * =============================================================================================
     */

    /** Codigo de cliente generico con el que se registran pedidos, presupuestos y cobros de clientes nuevos (tabla ncliente). */
    public static final String CodNuevoCliente = "NUEVO";

    /** Valor de los campos que no aplican (por ejemplo en el recibo del excedente de una cobranza). */
    public static final String NoAplica = "N/A";

    /** Almacen por defecto: el stock sale de articulo.stock_a en lugar de almacen_stock. */
    public static final String COD_ALMACEN_PREDET = "PREDETERMINADO";

    /** Lista de precios por defecto: el precio sale de articulo.precio_v en lugar de precio_articulo. */
    public static final String cod_lista_precio_default = "0";

    /** cod_pedido de las lineas del carrito (product_select) que no pertenecen a un borrador. */
    public static final String CodProductosSelect = "0";

    /** Estatus con el que se guarda un pedido nuevo (1 = recibido/enviado, ver ListaPedidosAdapter). */
    public static final int codStatusRecibido = 1;

    // Tipos de cod_tpcfoto de las imagenes adjuntas (img_cfoto, tmp_imgupload, imgupload).
    public static final String COD_TIPO_CFOTO = "1";    // cobranza
    public static final String COD_TIPO_PFOTO = "2";    // pedido
    public static final String COD_TIPO_PPFOTO = "3";   // presupuesto

    // Tipos para compartir una pantalla (Utilitarios.takeScreenShot: 1 imagen, 2 PDF).
    public static final int tipoSharedImg = 1;
    public static final int tipoSharedPDF = 2;

    // Tipos de consecutivo/registro: 0 pedido y 1 presupuesto (guardarUltimoConsecutivoSharedPref), 2 borrador.
    public static final int tipoConsecutivoBorrador = 2;
    /** Valor de borrador_pedido.tipo_pedido para los borradores guardados desde el carrito. */
    public static final int tipoBorrador = 2;

    /** Maximo de borradores de pedido que se guardan por cliente; al llegar se borra el mas viejo. */
    public static final int numMaxBorradoresxCliente = 3;

    /** true: la descripcion de las lineas del carrito se toma de articulo.descripcion (catalogo actual). */
    public static final boolean cargarDatosComplementarios = true;

    /** Texto del filtro de categorias que significa "sin filtro". */
    public static final String DefaultStringTodasCategorias = "TODAS";

    // Modo de ConsultClientActivity / ConsultaFacturas (extra int "parametro").
    public static final int parametro_default = 0;
    public static final int param_cobranza = 1;
    public static final int param_plan_visita_activo = 2;
    public static final int param_cta_client_cobranza = 3;
    public static final int param_abrir_detalle_documento_cobranza = 4;

    /** Valor del extra "orderBySql" de ConsultaFacturas para ordenar por descripcion del cliente (0 = sin orden extra). */
    public static final int paramOrderBySqlClienteDescripcion = 1;

    private static final String FORMATO_FECHA = "yyyy-MM-dd";
    private static final String FORMATO_HORA = "HH:mm:ss";

    /*==============================================================================================
     *  Ayudantes de preferencias
     * =============================================================================================
     */

    private static SharedPreferences preferencias(Context context) {
        return context.getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);
    }

    private static void guardarString(Context context, String clave, String valor) {
        preferencias(context).edit().putString(clave, valor == null ? "" : valor).apply();
    }

    private static String leerString(Context context, String clave, String defecto) {
        try {
            String valor = preferencias(context).getString(clave, defecto);
            return valor == null ? defecto : valor;
        } catch (ClassCastException e) {
            Log.e(TAG, "Preferencia " + clave + " con tipo distinto. " + e.getMessage());
            return defecto;
        }
    }

    private static void guardarBoolean(Context context, String clave, boolean valor) {
        preferencias(context).edit().putBoolean(clave, valor).apply();
    }

    private static boolean leerBoolean(Context context, String clave, boolean defecto) {
        try {
            return preferencias(context).getBoolean(clave, defecto);
        } catch (ClassCastException e) {
            Log.e(TAG, "Preferencia " + clave + " con tipo distinto. " + e.getMessage());
            return defecto;
        }
    }

    private static void guardarInt(Context context, String clave, int valor) {
        preferencias(context).edit().putInt(clave, valor).apply();
    }

    private static int leerInt(Context context, String clave, int defecto) {
        try {
            return preferencias(context).getInt(clave, defecto);
        } catch (ClassCastException e) {
            Log.e(TAG, "Preferencia " + clave + " con tipo distinto. " + e.getMessage());
            return defecto;
        }
    }

    /*==============================================================================================
     *  Sesion del usuario
     * =============================================================================================
     */

    /** Guarda los datos del usuario que inicio sesion; pass es la contraseña tal como esta en usuario.pass. */
    public static void saveValuedataLoginPreference(Context context, String nombre, String idLogin, String codUsuario,
                                                    String codProfit, String login, String pass) {
        preferencias(context).edit()
                .putString("LoginUserNomb", nombre == null ? "" : nombre)
                .putString("IDLoginUser", idLogin == null ? "" : idLogin)
                .putString("CodUsuario", codUsuario == null ? "" : codUsuario)
                .putString("IDProfitLoginUser", codProfit == null ? "" : codProfit)
                .putString("UsuarioLogin", login == null ? "" : login)
                .putString("PassUser", pass == null ? "" : pass)
                .apply();
    }

    public static String getValueLoginUserNombPreference(Context context) {
        return leerString(context, "LoginUserNomb", "");
    }

    public static String getValueIDLoginUserPreference(Context context) {
        return leerString(context, "IDLoginUser", "");
    }

    public static String getValueCodUsuarioPreference(Context context) {
        return leerString(context, "CodUsuario", "");
    }

    public static String getValueIDProfitLoginUserPreference(Context context) {
        return leerString(context, "IDProfitLoginUser", "");
    }

    public static String getValueUsuarioLoginPreference(Context context) {
        return leerString(context, "UsuarioLogin", "");
    }

    public static String getValuePassUserPreference(Context context) {
        return leerString(context, "PassUser", "");
    }

    /*==============================================================================================
     *  Aplicacion y sincronizacion
     * =============================================================================================
     */

    public static void saveValueCodVersionBDPreference(Context context, int version) {
        guardarInt(context, "CodVersionBD", version);
    }

    public static int getValueCodVersionBDPreference(Context context) {
        return leerInt(context, "CodVersionBD", 0);
    }

    /** fecha (ya formateada para mostrar) y hora de la ultima sincronizacion. */
    public static void saveValueFechaSync(Context context, String fecha, String hora) {
        preferencias(context).edit()
                .putString("FechaSync", fecha == null ? "" : fecha)
                .putString("HoraSync", hora == null ? "" : hora)
                .apply();
    }

    /** [0] fecha, [1] hora de la ultima sincronizacion ("" si no hay). */
    public static String[] getValueFechaSyncPreference(Context context) {
        return new String[]{leerString(context, "FechaSync", ""), leerString(context, "HoraSync", "")};
    }

    /** true mientras una pantalla de generacion (pedido, cobranza) pide no lanzar envios automaticos. */
    public static void saveValueStatusModoGeneracionSuspendSyncPreference(Context context, boolean suspendido) {
        guardarBoolean(context, "StatusModoGeneracionSuspendSync", suspendido);
    }

    public static void saveValueActivoCargaMasivaP(Context context, boolean activo) {
        guardarBoolean(context, "ActivoCargaMasivaP", activo);
    }

    public static boolean getValueActivoCargaMasivaPPreference(Context context) {
        return leerBoolean(context, "ActivoCargaMasivaP", false);
    }

    /** Modo catalogo (consulta desde FiltroDProductosActivity): los toques en la lista no seleccionan. */
    public static void saveValueModoCatalogo(Context context, boolean activo) {
        guardarBoolean(context, "ModoCatalogo", activo);
    }

    public static boolean getValueModoCatalogoPreference(Context context) {
        return leerBoolean(context, "ModoCatalogo", false);
    }

    /** Ultimo producto cuya imagen se descargo en la precarga de imagenes. */
    public static void saveValueCodImagenDownloadPreference(Context context, String codProducto) {
        guardarString(context, "CodImagenDownload", codProducto);
    }

    /** versionName del paquete instalado, "" si no se puede leer. */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            Log.e(TAG, "No se pudo obtener la version de la app. " + e.getMessage());
            return "";
        }
    }

    /** Protocolos del spinner de conexion de ConfigActivity. */
    public static String[] StringProtocolosConexion() {
        return new String[]{"http", "https"};
    }

    /*==============================================================================================
     *  Multiempresa
     * =============================================================================================
     */

    /** Empresa y sucursal elegidas; los nombres quedan en las mismas claves que saveValueNombMultiEmpresaPreference. */
    public static void saveValueDatosMultiEmpresaPreference(Context context, String codEmpresa, String codSucursal,
                                                            String nombEmpresa, String nombSucursal) {
        preferencias(context).edit()
                .putString("CodEmpresa", codEmpresa == null ? "" : codEmpresa)
                .putString("CodSucursal", codSucursal == null ? "" : codSucursal)
                .putString("NombEmpresa", nombEmpresa == null ? "" : nombEmpresa)
                .putString("NombSucursal", nombSucursal == null ? "" : nombSucursal)
                .apply();
    }

    /** [0] cod empresa, [1] cod sucursal, [2] nombre empresa, [3] nombre sucursal. */
    public static String[] getValueDatosMultiEmpresaPreference(Context context) {
        return new String[]{leerString(context, "CodEmpresa", ""), leerString(context, "CodSucursal", ""),
                leerString(context, "NombEmpresa", ""), leerString(context, "NombSucursal", "")};
    }

    public static void saveValueNombMultiEmpresaPreference(Context context, String nombEmpresa, String nombSucursal) {
        preferencias(context).edit()
                .putString("NombEmpresa", nombEmpresa == null ? "" : nombEmpresa)
                .putString("NombSucursal", nombSucursal == null ? "" : nombSucursal)
                .apply();
    }

    /** [0] nombre empresa, [1] nombre sucursal. */
    public static String[] getValueNombMultiEmpresaPreference(Context context) {
        return new String[]{leerString(context, "NombEmpresa", ""), leerString(context, "NombSucursal", "")};
    }

    /*==============================================================================================
     *  Pedido / presupuesto en curso
     * =============================================================================================
     */

    public static void saveValuePresupuestoSelectPreference(Context context, boolean presupuesto) {
        guardarBoolean(context, "PresupuestoSelect", presupuesto);
    }

    /** true cuando el flujo de pedido en curso genera un presupuesto. */
    public static boolean getValuePresupuestoSelectPreference(Context context) {
        return leerBoolean(context, "PresupuestoSelect", false);
    }

    public static void saveValueRegistrarDataPedidoBDPreference(Context context, boolean registrar) {
        guardarBoolean(context, "RegistrarDataPedidoBD", registrar);
    }

    public static boolean getValueRegistrarDataPedidoBDPreference(Context context) {
        return leerBoolean(context, "RegistrarDataPedidoBD", false);
    }

    public static void saveValueIDClientPreference(Context context, String idCliente) {
        guardarString(context, "IDClient", idCliente);
    }

    /** Codigo del cliente del pedido en curso (CodNuevoCliente para un cliente nuevo). */
    public static String getValueIDClientPreference(Context context) {
        return leerString(context, "IDClient", "");
    }

    /**
     * Datos del cliente del pedido en curso: nombre, rif, direccion, latitud y longitud. Nombre y
     * rif quedan en las claves que leen getValuedataNombreClientPreference y
     * getValuedataRIFClientPreference.
     */
    public static void saveValuedataSecClientPreference(Context context, String nombre, String rif, String direccion,
                                                        String latitud, String longitud) {
        preferencias(context).edit()
                .putString("dataNombreClient", nombre == null ? "" : nombre)
                .putString("dataRIFClient", rif == null ? "" : rif)
                .putString("dataDireccionClient", direccion == null ? "" : direccion)
                .putString("dataLatitudClient", latitud == null ? "" : latitud)
                .putString("dataLongitudClient", longitud == null ? "" : longitud)
                .apply();
    }

    /** [0] nombre, [1] rif, [2] direccion, [3] latitud, [4] longitud. */
    public static String[] getValuedataSecClientPreference(Context context) {
        return new String[]{leerString(context, "dataNombreClient", ""), leerString(context, "dataRIFClient", ""),
                leerString(context, "dataDireccionClient", ""), leerString(context, "dataLatitudClient", ""),
                leerString(context, "dataLongitudClient", "")};
    }

    public static String getValuedataNombreClientPreference(Context context) {
        return leerString(context, "dataNombreClient", "");
    }

    public static String getValuedataRIFClientPreference(Context context) {
        return leerString(context, "dataRIFClient", "");
    }

    /** Tipo de pago del pedido en curso: codigo, nombre y porcentaje de descuento. */
    public static void saveValuedataDTipoPagoPreference(Context context, String idTipoPago, String nombreTipoPago,
                                                        String descuentoTipoPago) {
        preferencias(context).edit()
                .putString("dataIDTPago", idTipoPago == null ? "" : idTipoPago)
                .putString("dataNombreTPago", nombreTipoPago == null ? "" : nombreTipoPago)
                .putString("dataDescuentoTPago", descuentoTipoPago == null ? "0" : descuentoTipoPago)
                .apply();
    }

    public static String getValuedataIDTPagoPreference(Context context) {
        return leerString(context, "dataIDTPago", "");
    }

    public static String getValuedataNombreTPagoPreference(Context context) {
        return leerString(context, "dataNombreTPago", "");
    }

    public static String getValuedataDescuentoTPagoPreference(Context context) {
        return leerString(context, "dataDescuentoTPago", "0");
    }

    /** Porcentaje de descuento del tipo de pago guardado, 0 si no hay o no es numero. */
    public static double obtenerValorDescuentoAlmacenado(Context context) {
        String descuento = getValuedataDescuentoTPagoPreference(context).trim().replace(",", ".");
        if (descuento.isEmpty()) {
            return 0.0;
        }
        try {
            return Double.parseDouble(descuento);
        } catch (NumberFormatException e) {
            Log.e(TAG, "Descuento almacenado no numerico: " + descuento);
            return 0.0;
        }
    }

    public static void saveValueObservacionPedidoPreference(Context context, String observacion) {
        guardarString(context, "observacion", observacion);
    }

    public static String getValueObservacionPedidoPreference(Context context) {
        return leerString(context, "observacion", "");
    }

    public static void saveValueNumOrdenPedidoPreference(Context context, String numOrden) {
        guardarString(context, "NumOrdenPedido", numOrden);
    }

    public static String getValueNumOrdenPedidoPreference(Context context) {
        return leerString(context, "NumOrdenPedido", "");
    }

    /** Observacion escrita para el articulo que se esta agregando o modificando. */
    public static void saveValueObservacionArticuloPreference(Context context, String observacion) {
        guardarString(context, "ObservacionArticulo", observacion);
    }

    public static String getValueObservacionArticuloPreference(Context context) {
        return leerString(context, "ObservacionArticulo", "");
    }

    public static void saveValueCodTListaPrecioTMP(Context context, String codListaPrecio) {
        guardarString(context, "CodTListaPrecioTMP", codListaPrecio);
    }

    /** Lista de precios elegida; cod_lista_precio_default si no se ha elegido ninguna. */
    public static String getValueCodTListaPrecioTMPPreference(Context context) {
        String valor = leerString(context, "CodTListaPrecioTMP", "");
        return valor.isEmpty() ? cod_lista_precio_default : valor;
    }

    public static void saveValuedataAlmacenPedidoPreference(Context context, String codAlmacen, String descAlmacen) {
        preferencias(context).edit()
                .putString("dataCodAlmacenPedido", codAlmacen == null ? "" : codAlmacen)
                .putString("dataDescAlmacenPedido", descAlmacen == null ? "" : descAlmacen)
                .apply();
    }

    /** [0] codigo, [1] descripcion del almacen; COD_ALMACEN_PREDET en ambos si no se ha elegido. */
    public static String[] getValuedataAlmacenPedidoPreference(Context context) {
        String cod = leerString(context, "dataCodAlmacenPedido", "");
        String desc = leerString(context, "dataDescAlmacenPedido", "");
        if (cod.isEmpty()) {
            cod = COD_ALMACEN_PREDET;
            if (desc.isEmpty()) {
                desc = COD_ALMACEN_PREDET;
            }
        }
        return new String[]{cod, desc};
    }

    /** Moneda de facturacion: codigo, descripcion y simbolo. */
    public static void saveValuedataMonedaFacturacionPreference(Context context, String codMoneda, String descMoneda,
                                                                String simboloMoneda) {
        preferencias(context).edit()
                .putString("dataCodMonedaFacturacion", codMoneda == null ? "" : codMoneda)
                .putString("dataDescMonedaFacturacion", descMoneda == null ? "" : descMoneda)
                .putString("dataSimboloMonedaFacturacion", simboloMoneda == null ? "" : simboloMoneda)
                .apply();
    }

    /** [0] codigo, [1] descripcion, [2] simbolo de la moneda de facturacion. */
    public static String[] getValuedataMonedaFacturacionPreference(Context context) {
        return new String[]{leerString(context, "dataCodMonedaFacturacion", ""),
                leerString(context, "dataDescMonedaFacturacion", ""),
                leerString(context, "dataSimboloMonedaFacturacion", "")};
    }

    /** Precios promedio (sugeridos) del pedido, como texto numerico. */
    public static void saveValuedataPrecioPromedioTMPPreference(Context context, String precioPromedio1, String precioPromedio2) {
        preferencias(context).edit()
                .putString("dataPrecioPromedio1TMP", precioPromedio1 == null ? "0" : precioPromedio1)
                .putString("dataPrecioPromedio2TMP", precioPromedio2 == null ? "0" : precioPromedio2)
                .apply();
    }

    /** [0] y [1] precios promedio; "0" si no se han calculado, porque los lectores los pasan por Double.valueOf. */
    public static String[] getValuedataPrecioPromedioTMPPreference(Context context) {
        String p1 = leerString(context, "dataPrecioPromedio1TMP", "");
        String p2 = leerString(context, "dataPrecioPromedio2TMP", "");
        return new String[]{p1.isEmpty() ? "0" : p1, p2.isEmpty() ? "0" : p2};
    }

    /** Ultima posicion del vendedor tomada para el pedido: latitud, longitud, fecha y hora. */
    public static void saveValuedataGPSTMPPreference(Context context, String latitud, String longitud, String fecha, String hora) {
        preferencias(context).edit()
                .putString("dataLatitudGPSTMP", latitud == null ? "" : latitud)
                .putString("dataLongitudGPSTMP", longitud == null ? "" : longitud)
                .putString("dataFechaGPSTMP", fecha == null ? "" : fecha)
                .putString("dataHoraGPSTMP", hora == null ? "" : hora)
                .apply();
    }

    /** [0] latitud, [1] longitud, [2] fecha, [3] hora ("" si no hay). */
    public static String[] getValuedataGPSTMPPreference(Context context) {
        return new String[]{leerString(context, "dataLatitudGPSTMP", ""), leerString(context, "dataLongitudGPSTMP", ""),
                leerString(context, "dataFechaGPSTMP", ""), leerString(context, "dataHoraGPSTMP", "")};
    }

    /** Resultado de determinarDistaciayRangoClienteVendedor: calculada ("1"/"0"), distancia en metros y fuera de rango ("1"/"0"). */
    public static void saveValuedataUbicacionClienteGenPedidoPreference(Context context, String calculada, String distancia,
                                                                        String fueraRango) {
        preferencias(context).edit()
                .putString("dataUbicacionCalculada", calculada == null ? "0" : calculada)
                .putString("dataUbicacionDistancia", distancia == null ? "" : distancia)
                .putString("dataUbicacionFueraRango", fueraRango == null ? "" : fueraRango)
                .apply();
    }

    /** [0] "1" si se calculo la distancia, [1] distancia aproximada en metros, [2] "1" si esta fuera de rango. */
    public static String[] getValuedataUbicacionClienteGenPedidoPreference(Context context) {
        return new String[]{leerString(context, "dataUbicacionCalculada", "0"),
                leerString(context, "dataUbicacionDistancia", ""),
                leerString(context, "dataUbicacionFueraRango", "")};
    }

    /** Datos del cliente nuevo capturado en NClienteActivity (rif con el prefijo del tipo, p. ej. J-12345678-9). */
    public static void saveValuedataNewClientPreference(Context context, String nombre, String rif, String telefono,
                                                        String direccion, int codCiudad) {
        preferencias(context).edit()
                .putString("dataNombreNewClient", nombre == null ? "" : nombre)
                .putString("dataRIFNewClient", rif == null ? "" : rif)
                .putString("dataTelefonoNewClient", telefono == null ? "" : telefono)
                .putString("dataDireccionNewClient", direccion == null ? "" : direccion)
                .putString("dataCodCiudadNewClient", String.valueOf(codCiudad))
                .apply();
    }

    /** [0] nombre, [1] rif, [2] telefono, [3] direccion, [4] codigo de ciudad. */
    public static String[] getValuedataNewClientPreference(Context context) {
        return new String[]{leerString(context, "dataNombreNewClient", ""), leerString(context, "dataRIFNewClient", ""),
                leerString(context, "dataTelefonoNewClient", ""), leerString(context, "dataDireccionNewClient", ""),
                leerString(context, "dataCodCiudadNewClient", "")};
    }

    /*==============================================================================================
     *  Codigos y consecutivos generados
     * =============================================================================================
     */

    public static void saveValueCodPedidoPreference(Context context, String codPedido) {
        guardarString(context, "CodPedido", codPedido);
    }

    public static String getValueCodPedidoPreference(Context context) {
        return leerString(context, "CodPedido", "");
    }

    public static void saveValueCodPresupuestoPreference(Context context, String codPresupuesto) {
        guardarString(context, "CodPresupuesto", codPresupuesto);
    }

    public static String getValueCodPresupuestoPreference(Context context) {
        return leerString(context, "CodPresupuesto", "");
    }

    /** Codigo generado para un borrador nuevo (DatabaseHelper.generarcodregistro). */
    public static void saveValueCodBorradorPreference(Context context, String codBorrador) {
        guardarString(context, "CodBorrador", codBorrador);
    }

    public static String getValueCodBorradorPreference(Context context) {
        return leerString(context, "CodBorrador", "");
    }

    /** Borrador con el que se esta trabajando en el carrito ("" si ninguno). */
    public static void saveValueCodBorradorSelectPreference(Context context, String codBorrador) {
        guardarString(context, "CodBorradorSelect", codBorrador);
    }

    public static String getValueCodBorradorSelectPreference(Context context) {
        return leerString(context, "CodBorradorSelect", "");
    }

    public static int getValueConsecutivoPedidoPreference(Context context) {
        return leerInt(context, "ConsecutivoPedido", 0);
    }

    public static int getValueConsecutivoPresupuestoPreference(Context context) {
        return leerInt(context, "ConsecutivoPresupuesto", 0);
    }

    public static int getValueConsecutivoBorradorPreference(Context context) {
        return leerInt(context, "ConsecutivoBorrador", 0);
    }

    /**
     * Guarda el ultimo numero consecutivo usado, para que el siguiente codigo empiece por encima
     * aunque la fila aun no este en la tabla. tipo: 0 pedido, 1 presupuesto,
     * tipoConsecutivoBorrador borrador.
     */
    public static void guardarUltimoConsecutivoSharedPref(Context context, int tipo, int consecutivo) {
        if (tipo == 1) {
            guardarInt(context, "ConsecutivoPresupuesto", consecutivo);
        } else if (tipo == tipoConsecutivoBorrador) {
            guardarInt(context, "ConsecutivoBorrador", consecutivo);
        } else {
            guardarInt(context, "ConsecutivoPedido", consecutivo);
        }
    }

    /**
     * Genera el siguiente codigo (usuario + consecutivo) con DatabaseHelper.generarcodregistro y
     * comprueba que no exista en tabla.columna ni en idRemota. Si ya existe, guarda ese numero como
     * ultimo consecutivo y genera otro, hasta tres veces. El codigo valido queda en
     * CodBorrador (tipo borrador) o CodPedido (otros tipos). true si quedo un codigo libre.
     */
    public static boolean cargarcodregistro(Context context, int tipo, String tabla, String columna, String usuario) {
        try {
            boolean generado = DatabaseHelper.generarcodregistro(context, tipo, tabla, columna, usuario);
            int intentos = 1;
            while (generado && intentos <= 3) {
                String codigo = (tipo == tipoConsecutivoBorrador) ? getValueCodBorradorPreference(context)
                        : getValueCodPedidoPreference(context);
                if (DatabaseHelper.comprobarConsecutivoValido(context, tabla, columna, codigo)) {
                    return true;
                }
                // Codigo ya usado: se recuerda su numero y se genera el siguiente.
                int numero = Integer.parseInt(codigo.substring(usuario.length()));
                guardarUltimoConsecutivoSharedPref(context, (tipo == tipoConsecutivoBorrador) ? tipoConsecutivoBorrador : 0, numero);
                generado = DatabaseHelper.generarcodregistro(context, tipo, tabla, columna, usuario);
                intentos++;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            GuardaError.SaveErrores(context, "Error al intentar cargarcodregistro (" + TAG + "). " + e.toString(), e);
            return false;
        }
    }

    /*==============================================================================================
     *  Cobranza en curso
     * =============================================================================================
     */

    public static void saveValueNumReciboTMP(Context context, String numRecibo) {
        guardarString(context, "NumReciboTMP", numRecibo);
    }

    public static String getValueNumReciboTMPPreference(Context context) {
        return leerString(context, "NumReciboTMP", "");
    }

    public static void saveValueObservacionCobranzaTMP(Context context, String observacion) {
        guardarString(context, "ObservacionCobranzaTMP", observacion);
    }

    public static String getValueObservacionCobranzaTMPPreference(Context context) {
        return leerString(context, "ObservacionCobranzaTMP", "");
    }

    /** Numero de documento y numeros de recibo auxiliares de la cobranza en curso. */
    public static void saveValueNumDocNumRecibosAuxCobranzaTMP(Context context, String numDocumento, String numRecibos) {
        preferencias(context).edit()
                .putString("NumDocAuxCobranzaTMP", numDocumento == null ? "" : numDocumento)
                .putString("NumRecibosAuxCobranzaTMP", numRecibos == null ? "" : numRecibos)
                .apply();
    }

    public static void saveValueTipoDocCobranzaGen(Context context, String tipoDoc) {
        guardarString(context, "TipoDocCobranzaGen", tipoDoc);
    }

    /** Tipo de documento de la cobranza en curso; "RCO" (recibo de cobro) si no se ha guardado. */
    public static String getValueTipoDocCobranzaGenPreference(Context context) {
        String valor = leerString(context, "TipoDocCobranzaGen", "");
        return valor.isEmpty() ? "RCO" : valor;
    }

    /** [0] codigo, [1] descripcion y [2] rif del cliente elegido para la cobranza. */
    public static String[] getValueClienteSelectCobranzaTMPPreference(Context context) {
        return new String[]{leerString(context, "CodClienteCobranzaTMP", ""),
                leerString(context, "DescClienteCobranzaTMP", ""),
                leerString(context, "RifClienteCobranzaTMP", "")};
    }

    public static boolean getValueactivarSelectorMultipleCxCPreference(Context context) {
        return leerBoolean(context, "activarSelectorMultipleCxC", true);
    }

    public static void saveValueCodReciboPreference(Context context, String codRecibo) {
        guardarString(context, "CodRecibo", codRecibo);
    }

    public static String getValueCodReciboPreference(Context context) {
        return leerString(context, "CodRecibo", "");
    }

    public static void saveValueConsecutivoCobranzaPreference(Context context, int consecutivo) {
        guardarInt(context, "ConsecutivoCobranza", consecutivo);
    }

    public static int getValueConsecutivoCobranzaPreference(Context context) {
        return leerInt(context, "ConsecutivoCobranza", 0);
    }

    /** Codigo del registro de fotos (reg_cfoto) en curso. */
    public static void saveValueCodCFotoPreference(Context context, String codCFoto) {
        guardarString(context, "CodCFoto", codCFoto);
    }

    public static String getValueCodCFotoPreference(Context context) {
        return leerString(context, "CodCFoto", "");
    }

    public static void saveValueCodRFotoPreference(Context context, String codRFoto) {
        guardarString(context, "CodRFoto", codRFoto);
    }

    /** true si la cobranza en curso no se puede compartir como captura. */
    public static void saveValueRestringeCaptureCobranzaPreference(Context context, boolean restringe) {
        guardarBoolean(context, "RestringeCaptureCobranza", restringe);
    }

    public static boolean getValueRestringeCaptureCobranzaPreference(Context context) {
        return leerBoolean(context, "RestringeCaptureCobranza", false);
    }

    /** Guarda la lista de documentos de la cobranza en curso (serializada en Base64). null guarda una lista vacia. */
    public static void saveDocumentosCobranzaGen(Context context, ArrayList<Facturas> documentos) {
        try {
            ArrayList<Facturas> lista = (documentos == null) ? new ArrayList<Facturas>() : documentos;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream salida = new ObjectOutputStream(bytes);
            salida.writeObject(lista);
            salida.close();
            guardarString(context, "DocumentosCobranzaGen", Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
            GuardaError.SaveErrores(context, "Error al intentar guardar documentos de cobranza (" + TAG + "). " + e.toString(), e);
        }
    }

    /** Lista guardada por saveDocumentosCobranzaGen; vacia (nunca null) si no hay o no se puede leer. */
    @SuppressWarnings("unchecked")
    public static ArrayList<Facturas> getDocumentosCobranzaGen(Context context) {
        String texto = leerString(context, "DocumentosCobranzaGen", "");
        if (texto.isEmpty()) {
            return new ArrayList<>();
        }
        try {
            byte[] bytes = Base64.decode(texto, Base64.NO_WRAP);
            ObjectInputStream entrada = new ObjectInputStream(new ByteArrayInputStream(bytes));
            Object objeto = entrada.readObject();
            entrada.close();
            if (objeto instanceof ArrayList) {
                return (ArrayList<Facturas>) objeto;
            }
        } catch (Exception e) {
            e.printStackTrace();
            GuardaError.SaveErrores(context, "Error al intentar leer documentos de cobranza (" + TAG + "). " + e.toString(), e);
        }
        return new ArrayList<>();
    }

    /*==============================================================================================
     *  Fecha y hora
     * =============================================================================================
     */

    /** Fecha actual en formato de base de datos, yyyy-MM-dd. */
    public static String obtenerFechaActual() {
        return new SimpleDateFormat(FORMATO_FECHA, Locale.US).format(new Date());
    }

    /** Hora actual, HH:mm:ss (24 h). */
    public static String obtenerHoraActual() {
        return new SimpleDateFormat(FORMATO_HORA, Locale.US).format(new Date());
    }

    /** Fecha y hora actuales del sistema, yyyy-MM-dd HH:mm:ss. */
    public static String obtenerFechayHoraActualSystem() {
        return new SimpleDateFormat(FORMATO_FECHA + " " + FORMATO_HORA, Locale.US).format(new Date());
    }

    /** Convierte una fecha yyyy-MM-dd en Calendar (a las 00:00). */
    public static Calendar convertirFechaStringACalendar(String fecha) throws ParseException {
        Date date = new SimpleDateFormat(FORMATO_FECHA, Locale.US).parse(fecha);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /** Dia de la semana de hoy como en plan_visita.dia_semana: LUNES ... DOMINGO. */
    public static String ConsultarDia(Context context) {
        switch (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                return "LUNES";
            case Calendar.TUESDAY:
                return "MARTES";
            case Calendar.WEDNESDAY:
                return "MIERCOLES";
            case Calendar.THURSDAY:
                return "JUEVES";
            case Calendar.FRIDAY:
                return "VIERNES";
            case Calendar.SATURDAY:
                return "SABADO";
            default:
                return "DOMINGO";
        }
    }

    /**
     * Semana del mes de hoy para plan_visita.n_semana: 1 para los dias 1-7, 2 para 8-14, hasta 5
     * (asi el dia de hoy es el "n-esimo" de su dia de semana en el mes).
     */
    public static int obtenerNumerodeSemana() {
        int dia = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        return ((dia - 1) / 7) + 1;
    }

    /*==============================================================================================
     *  Tasa, moneda y ubicacion
     * =============================================================================================
     */

    /**
     * Tasa de cambio vigente, con las mismas reglas de ConfigActivity: la tasa local de
     * configuracion vale si su fecha es hoy o posterior; la de tasa_hd la reemplaza mientras hoy no
     * pase su fecha de expiracion (o sea su fecha de actualizacion). Deja la tasa, su fecha y hora
     * en PREFS_KEY2. Devuelve 0 si no hay tasa vigente.
     */
    public static double obtenerTasaSimple(Context context) {
        double tasa = 0.0;
        String fechaTasa = "", horaTasa = "";
        SimpleDateFormat sdf = new SimpleDateFormat(FORMATO_FECHA, Locale.US);
        SQLiteDatabase db;
        Date hoy;
        try {
            db = DatabaseHelper.getInstance(context, "fuerzam.db", null, 27).getReadableDatabase();
            hoy = sdf.parse(obtenerFechaActual());
        } catch (Exception e) {
            e.printStackTrace();
            GuardaError.SaveErrores(context, "Error al intentar obtenerTasaSimple (" + TAG + "). " + e.toString(), e);
            return 0.0;
        }

        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT valor_tasa, fecha_act_tasa, hora_act_tasa FROM configuracion ORDER BY id_config LIMIT 1", null);
            if (cursor.moveToFirst()) {
                double valor = cursor.getDouble(0);
                String fecha = cursor.getString(1);
                if (valor > 0.0 && fecha != null && !fecha.isEmpty() && !hoy.after(sdf.parse(fecha))) {
                    tasa = valor;
                    fechaTasa = fecha;
                    horaTasa = cursor.getString(2) == null ? "" : cursor.getString(2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            GuardaError.SaveErrores(context, "Error al intentar leer tasa de configuracion (" + TAG + "). " + e.toString(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        cursor = null;
        try {
            cursor = db.rawQuery("SELECT valor_tasa, fecha_act, hora_act, fecha_exp FROM tasa_hd ORDER BY idRemota LIMIT 1", null);
            if (cursor.moveToFirst()) {
                double valor = cursor.getDouble(0);
                if (valor > 0.0) {
                    String fechaAct = cursor.getString(1);
                    Date fechaActHD = sdf.parse(fechaAct);
                    Date fechaExpHD = sdf.parse(cursor.getString(3));
                    if (!hoy.after(fechaExpHD) || hoy.equals(fechaActHD)) {
                        tasa = valor;
                        fechaTasa = fechaAct;
                        horaTasa = cursor.getString(2) == null ? "" : cursor.getString(2);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            GuardaError.SaveErrores(context, "Error al intentar leer tasa_hd (" + TAG + "). " + e.toString(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_KEY2, Context.MODE_PRIVATE).edit();
        if (tasa > 0.0) {
            editor.putString("valor_tasa", String.valueOf(tasa))
                    .putString("fecha_act_tasa", fechaTasa)
                    .putString("hora_act_tasa", horaTasa);
        } else {
            editor.remove("valor_tasa").remove("fecha_act_tasa").remove("hora_act_tasa");
        }
        editor.apply();
        return tasa;
    }

    /** Simbolos de moneda: [0] el del precio y [1] el de su equivalente segun la tasa. */
    public static String[] obtenerMascaraSimboloMonedasAPP(Context context, boolean manejoPrecioDolares) {
        if (manejoPrecioDolares) {
            return new String[]{"$", "Bs"};
        }
        return new String[]{"Bs", "$"};
    }

    /**
     * Posicion del vendedor para registrar la visita: la guardada en dataGPSTMP o, si no hay, la
     * que de GPSTracker2. result es false si no se obtuvo ninguna.
     */
    public static Coordenadas cargarCoordenadas(Context context) {
        String[] gps = getValuedataGPSTMPPreference(context);
        if (coordenadaValida(gps[0]) && coordenadaValida(gps[1])) {
            return new Coordenadas(true, gps[0], gps[1]);
        }
        try {
            GPSTracker2 tracker = new GPSTracker2(context);
            if (tracker.canGetLocation()) {
                double latitud = tracker.getLatitude();
                double longitud = tracker.getLongitude();
                if (latitud != 0.0 || longitud != 0.0) {
                    return new Coordenadas(true, String.valueOf(latitud), String.valueOf(longitud));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            GuardaError.SaveErrores(context, "Error al intentar cargarCoordenadas (" + TAG + "). " + e.toString(), e);
        }
        return new Coordenadas(false, "", "");
    }

    private static boolean coordenadaValida(String valor) {
        if (valor == null || valor.trim().isEmpty()) {
            return false;
        }
        try {
            return Double.parseDouble(valor.trim()) != 0.0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Calcula la distancia entre el vendedor (latitud, longitud) y el cliente y la guarda con
     * saveValuedataUbicacionClienteGenPedidoPreference: "1", metros, "1"/"0" si pasa de
     * limiteMetros (limite 0 = sin limite). Sin GPS o sin coordenadas guarda "0", "", "".
     * Devuelve false solo si el vendedor esta fuera de rango.
     */
    public static boolean determinarDistaciayRangoClienteVendedor(Context context, Boolean gpsActivo, double limiteMetros,
                                                                 String latitudCliente, String longitudCliente,
                                                                 double latitud, double longitud) {
        try {
            if (Boolean.TRUE.equals(gpsActivo) && coordenadaValida(latitudCliente) && coordenadaValida(longitudCliente)
                    && (latitud != 0.0 || longitud != 0.0)) {
                float[] resultado = new float[1];
                Location.distanceBetween(latitud, longitud, Double.parseDouble(latitudCliente.trim()),
                        Double.parseDouble(longitudCliente.trim()), resultado);
                double distancia = resultado[0];
                boolean fueraRango = limiteMetros > 0 && distancia > limiteMetros;
                saveValuedataUbicacionClienteGenPedidoPreference(context, "1",
                        String.format(Locale.US, "%.2f", distancia), fueraRango ? "1" : "0");
                return !fueraRango;
            }
        } catch (Exception e) {
            e.printStackTrace();
            GuardaError.SaveErrores(context, "Error al intentar determinar distancia cliente-vendedor (" + TAG + "). " + e.toString(), e);
        }
        saveValuedataUbicacionClienteGenPedidoPreference(context, "0", "", "");
        return true;
    }

    /*==============================================================================================
     *  Validaciones
     * =============================================================================================
     */

    /** true si el valor (precio, subtotal o porcentaje de descuento) es un numero mayor que cero. */
    public static boolean validarPrecioProducto(Context context, double valor) {
        return !Double.isNaN(valor) && !Double.isInfinite(valor) && valor > 0;
    }

    /** true si el valor es un numero mayor que cero. */
    public static boolean validarValorDoubleMayorCero(Context context, double valor) {
        return !Double.isNaN(valor) && valor > 0;
    }

    /** true si se puede seleccionar otro articulo: maximo 0 = sin limite; si no, avisa al llegar al maximo. */
    public static boolean comprobarNumItemsPermitido(Context context, int numItems, int maximo) {
        if (maximo <= 0 || numItems < maximo) {
            return true;
        }
        Toast.makeText(context, "Ha alcanzado el número máximo de artículos por pedido (" + maximo + ").", Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * Valida la cantidad pedida: mayor que cero; precio mayor que cero salvo que se permita
     * precio 0; con cantidad minima, no menor que cantidadReferencia; con multiplo, multiplo de
     * cantidadReferencia. Muestra el motivo si no es valida.
     */
    public static boolean validarParametrosCantidad(Context context, boolean cantidadMinima, boolean cantidadMultiplo,
                                                    boolean permitirPrecio0, double cantidad, double cantidadReferencia,
                                                    Double precio) {
        String mensaje = null;
        if (Double.isNaN(cantidad) || cantidad <= 0) {
            mensaje = "La cantidad debe ser mayor a cero.";
        } else if (!permitirPrecio0 && (precio == null || precio <= 0)) {
            mensaje = "No se puede solicitar un producto con precio 0.";
        } else if (cantidadReferencia > 0) {
            if (cantidadMinima && cantidad < cantidadReferencia) {
                mensaje = "La cantidad mínima de venta es " + Formatos.FormatoSimpleMonedaVE(cantidadReferencia) + ".";
            } else if (cantidadMultiplo) {
                double cociente = cantidad / cantidadReferencia;
                if (Math.abs(cociente - Math.rint(cociente)) > 0.0001) {
                    mensaje = "La cantidad debe ser múltiplo de " + Formatos.FormatoSimpleMonedaVE(cantidadReferencia) + ".";
                }
            }
        }
        if (mensaje != null) {
            Toast.makeText(context, mensaje, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /** Etiqueta de la cantidad de referencia segun esten activas la cantidad minima y/o el multiplo. */
    public static String imprimeTextCantidadMinMultip(Context context, boolean cantidadMinima, boolean cantidadMultiplo) {
        if (cantidadMinima && cantidadMultiplo) {
            return "Cant. mínima / múltiplo";
        } else if (cantidadMinima) {
            return "Cant. mínima";
        } else if (cantidadMultiplo) {
            return "Múltiplo de venta";
        }
        return "";
    }

    /** El texto, o "" si es null. */
    public static String getCheckValueString(String valor) {
        return valor == null ? "" : valor;
    }

    /** Opciones del filtro de disponibilidad de productos. */
    public static String[] StringDispProductos() {
        return new String[]{"Con existencia", "Sin existencia"};
    }

    /** Opciones del filtro de descuento de productos. */
    public static String[] StringDispDTOProductos() {
        return new String[]{"Con descuento", "Sin descuento"};
    }

    /*==============================================================================================
     *  Archivos
     * =============================================================================================
     */

    /**
     * Carpeta donde se guardan las capturas y PDF a compartir (archivos propios de la app), con el
     * separador final: Utilitarios.takeScreenShot le concatena "Screenshot".
     */
    public static String rutaDirSavedPDF(Context context) {
        File directorio = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        if (directorio == null) {
            directorio = new File(context.getFilesDir(), "documentos");
        }
        if (!directorio.exists()) {
            directorio.mkdirs();
        }
        return directorio.getAbsolutePath() + File.separator;
    }

    /** Uri content:// del archivo para compartirlo, con el FileProvider "<paquete>.fileprovider". */
    public static Uri generarContentURIFile(Context context, File archivo) {
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", archivo);
        } catch (Exception e) {
            e.printStackTrace();
            GuardaError.SaveErrores(context, "Error al intentar generar Uri del archivo " + archivo + " (" + TAG + "). " + e.toString(), e);
            return Uri.fromFile(archivo);
        }
    }
}
