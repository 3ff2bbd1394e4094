/*
 * Client record that is moved between screens as a Serializable, for example inside an Intent
 * extra. Plain String and int fields travel with it. The display-only SpannableString is excluded
 * from serialization, so a receiving screen gets that field back as null and must rebuild it.
 */
package com.talnono.entidades;

import android.text.SpannableString;
import java.io.Serializable;

// A client (cliente row) as listed and passed between screens: id, name, RIF, phone, address, position and draft count.
public class Usuario implements Serializable {

    /**
     * Fixed serialization version; changing it makes copies serialized with the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Client identifier as text.
     */
    private String id;
    private String nombre;
    private String rif;
    private String telefono;
    private String direccion;
    /**
     * Coordinates are text; callers parse them before using them as numbers.
     */
    private String latitud;
    private String longitud;
    /**
     * Number of draft orders for this client; 0 until it is set.
     */
    private int numBorradoresPedido;
    /**
     * SpannableString is not Serializable, so transient keeps serialization of the whole object
     * from failing; the cost is that infoExtra is null after a round trip.
     */
    private transient SpannableString infoExtra;

    /**
     * Leaves all strings and infoExtra null and numBorradoresPedido at 0.
     */
    public Usuario() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getRif() {
        return rif;
    }

    public void setRif(String rif) {
        this.rif = rif;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public void setLatitud(String latitud) {
        this.latitud = latitud;
    }

    public void setLongitud(String longitud) {
        this.longitud = longitud;
    }

    public int getNumBorradoresPedido() {
        return numBorradoresPedido;
    }

    public void setNumBorradoresPedido(int numBorradoresPedido) {
        this.numBorradoresPedido = numBorradoresPedido;
    }

    public SpannableString getInfoExtra() {
        return infoExtra;
    }

    public void setInfoExtra(SpannableString infoExtra) {
        this.infoExtra = infoExtra;
    }

    public String getLatitud() {
        return latitud;
    }

    public String getLongitud() {
        return longitud;
    }
}
