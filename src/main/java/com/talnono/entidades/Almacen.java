/*
 * Plain mutable holder built with the no-argument constructor and filled through one setter per
 * field; both text values start as null and are read back unchanged by their getters.
 */
package com.talnono.entidades;

// A warehouse (almacen table): remote code and description.
public class Almacen {

    private String codAlmacen;
    private String descAlmacen;

    public Almacen() {
    }

    public String getCodAlmacen() {
        return codAlmacen;
    }

    public void setCodAlmacen(String codAlmacen) {
        this.codAlmacen = codAlmacen;
    }

    public String getDescAlmacen() {
        return descAlmacen;
    }

    public void setDescAlmacen(String descAlmacen) {
        this.descAlmacen = descAlmacen;
    }
}
