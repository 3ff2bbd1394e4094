// Java_AES_Cipher: cifrado AES/CBC/PKCS5Padding de la clave del usuario, salida en Base64.
package com.talnono.utilidades;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Java_AES_Cipher {

    /**
     * Cifra texto con la clave y el vector de inicializacion dados, usados tal cual en UTF-8
     * (la clave debe medir 16, 24 o 32 bytes y el IV 16). Devuelve el resultado en Base64 sin
     * saltos de linea. Una clave o IV de otro tamano hace fallar Cipher.init con una excepcion.
     */
    public static String encrypt(String key, String iv, String texto) throws Exception {
        SecretKeySpec llave = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
        IvParameterSpec vector = new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, llave, vector);
        byte[] cifrado = cipher.doFinal(texto.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(cifrado, Base64.NO_WRAP);
    }
}
