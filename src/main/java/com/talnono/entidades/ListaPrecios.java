/*
 * Mutable holder filled through setters; the numeric id is stored through setIdTipoPrecio, while
 * the text code and description can also be read back. The id reads 0 and the texts null until
 * set.
 */
package com.talnono.entidades;

// A price list type (tipo_lista_precio row).
public class ListaPrecios {

    private int idTipoPrecio;
    private String codTipoPrecio;
    private String descTipoPrecio;

    public ListaPrecios() {
    }

    public void setIdTipoPrecio(int idTipoPrecio) {
        this.idTipoPrecio = idTipoPrecio;
    }

    public String getCodTipoPrecio() {
        return codTipoPrecio;
    }

    public void setCodTipoPrecio(String codTipoPrecio) {
        this.codTipoPrecio = codTipoPrecio;
    }

    public String getDescTipoPrecio() {
        return descTipoPrecio;
    }

    public void setDescTipoPrecio(String descTipoPrecio) {
        this.descTipoPrecio = descTipoPrecio;
    }
}
