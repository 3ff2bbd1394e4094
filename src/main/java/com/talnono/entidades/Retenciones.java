/*
 * Holder for one withholding type: a text code and description, a percentage, and two int flags,
 * with accessors and no validation.
 */
package com.talnono.entidades;

// A withholding type of the company (retenciones / retencion_empresa): code, description, percentage and IVA / freight flags.
public class Retenciones {

    private String codRetencion;
    private String descripcion;
    /**
     * The flag is stored as int, not boolean, and its range is not checked.
     */
    private int iva;
    /**
     * Percentage stored as set; nothing limits it to a range such as 0 to 100.
     */
    private double porcentaje;
    private int flete;

    public Retenciones() {
    }

    public String getCodRetencion() {
        return codRetencion;
    }

    public void setCodRetencion(String codRetencion) {
        this.codRetencion = codRetencion;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public int getIva() {
        return iva;
    }

    public void setIva(int iva) {
        this.iva = iva;
    }

    public double getPorcentaje() {
        return porcentaje;
    }

    public void setPorcentaje(double porcentaje) {
        this.porcentaje = porcentaje;
    }

    public int getFlete() {
        return flete;
    }
}
