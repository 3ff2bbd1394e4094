// Constantes: valores fijos de conexion de la app.
package com.talnono.utils;

public class Constantes {

    /** Host al que VerificarServer le hace ping para saber si hay conexion con el servidor. */
    public static final String SERVER = "localhost";
}
