/*
 * Holder for one sale unit of an article: text code and description plus an int count of units.
 */
package com.talnono.entidades;

// A sale unit of an article (unidad_venta / articulos_unidad): code, description and units per pack.
public class UnidadVenta {

    private String codUnidadVenta;
    private String descripcion;
    /**
     * Units per pack default to 0 and nothing prevents 0, so any caller that divides by this value
     * must guard against it.
     */
    private int numUnidad;

    public UnidadVenta() {
    }

    public String getCodUnidadVenta() {
        return codUnidadVenta;
    }

    public void setCodUnidadVenta(String codUnidadVenta) {
        this.codUnidadVenta = codUnidadVenta;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public int getNumUnidad() {
        return numUnidad;
    }

    public void setNumUnidad(int numUnidad) {
        this.numUnidad = numUnidad;
    }
}
