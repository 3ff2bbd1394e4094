// datos: valores compartidos en memoria entre las pantallas y la sincronizacion (servidor a usar y estado de la sincronizacion en curso).
package com.talnono.datostemp;

public class datos {

    /* Servidor, tomado de la tabla configuracion antes de sincronizar. */
    private static volatile String protocolo = "";
    private static volatile String ip = "";
    private static volatile String puerto = "";
    private static volatile String bd = "";
    private static volatile String codUsuario = "";

    /* Sincronizacion pedida y su estado. */
    private static volatile String iniciarSync = "";
    private static volatile int errorSync = 0;
    private static volatile String mensajesync = "Sincronizando, espere por favor...";

    public static String getProtocolo() {
        return protocolo;
    }

    public static void setProtocolo(String protocolo) {
        datos.protocolo = protocolo;
    }

    public static String getIP() {
        return ip;
    }

    public static void setIP(String ip) {
        datos.ip = ip;
    }

    public static String getPuerto() {
        return puerto;
    }

    public static void setPuerto(String puerto) {
        datos.puerto = puerto;
    }

    public static String getBD() {
        return bd;
    }

    public static void setBD(String bd) {
        datos.bd = bd;
    }

    public static String getCodUsuario() {
        return codUsuario;
    }

    public static void setCodUsuario(String codUsuario) {
        datos.codUsuario = codUsuario;
    }

    /** Que sincronizar: "all", "clientes", "productos", o el grupo que indique la pantalla. */
    public static String getIniciarSync() {
        return iniciarSync;
    }

    public static void setIniciarSync(String iniciarSync) {
        datos.iniciarSync = iniciarSync;
    }

    /** Contador de errores de la sincronizacion en curso; las pantallas lo ponen en 0 al empezar. */
    public static int getErrorSync() {
        return errorSync;
    }

    public static void setErrorSync(Integer errorSync) {
        datos.errorSync = errorSync == null ? 0 : errorSync;
    }

    /** Texto que muestran los dialogos de progreso mientras se sincroniza. */
    public static String getMensajesync() {
        return mensajesync;
    }

    public static void setMensajesync(String mensajesync) {
        datos.mensajesync = mensajesync;
    }
}
