// DatosConexion: datos de conexion al servidor leidos de la tabla configuracion (DatabaseHelper.cargardataConexionConfig).
package com.talnono.model;

public class DatosConexion {

    /** "http" o "https". */
    public String Protocolo;
    /** Host del servidor (externo o local segun configuracion.select_sync). */
    public String IP;
    public int Puerto;
    public String CodUsuario;
    /** Carpeta de la aplicacion en el servidor, parte de las URL de imagenes. */
    public String DirApp;

    public DatosConexion() {
    }
}
