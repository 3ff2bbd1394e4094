/*
 * Has no setters, so its values come only from the four-argument constructor; the no-argument
 * constructor leaves the texts null and the quantity at 0.0.
 */
package com.talnono.entidades;

// One past sale of an article (history_vent_art): article, quantity sold and date.
public class HistoricoVentaArticulo {

    private String codArticulo;
    private String descArticulo;
    /**
     * cant is a double, so fractional quantities such as 1.5 are kept.
     */
    private double cant;
    private String fecha;

    public HistoricoVentaArticulo() {
    }

    public HistoricoVentaArticulo(String codArticulo, String descArticulo, double cant, String fecha) {
        this.codArticulo = codArticulo;
        this.descArticulo = descArticulo;
        this.cant = cant;
        this.fecha = fecha;
    }

    public double getCant() {
        return cant;
    }

    public String getFecha() {
        return fecha;
    }
}
