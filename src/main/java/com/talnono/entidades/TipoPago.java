/*
 * Holder for one payment type: id, name and discount, all kept as text, with no conversion.
 */
package com.talnono.entidades;

// A payment type (tipo_pago row): id, name and discount.
public class TipoPago {

    private String idTipoPago;
    private String nombre_TipoPago;
    /**
     * The discount is a String, so callers must parse it before any arithmetic; a value that is
     * not numeric would fail at that point.
     */
    private String descuento_TipoPago;

    public TipoPago() {
    }

    public void setIdTipoPago(String idTipoPago) {
        this.idTipoPago = idTipoPago;
    }

    public String getNombre_TipoPago() {
        return nombre_TipoPago;
    }

    public void setNombre_TipoPago(String nombre_TipoPago) {
        this.nombre_TipoPago = nombre_TipoPago;
    }

    public String getDescuento_TipoPago() {
        return descuento_TipoPago;
    }

    public void setDescuento_TipoPago(String descuento_TipoPago) {
        this.descuento_TipoPago = descuento_TipoPago;
    }
}
