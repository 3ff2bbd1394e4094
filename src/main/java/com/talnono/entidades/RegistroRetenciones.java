/*
 * Mutable holder for one withholding line, tied to a document through numFactura. It has a
 * no-argument constructor and a getter and setter for each field, with no validation or
 * calculation.
 */
package com.talnono.entidades;

// A withholding applied to a document (reg_retenciones row): type, value, total and status.
public class RegistroRetenciones {

    private String codRetenciones;
    private String tipoRetencion;
    /**
     * valor and total are independent doubles; total is not computed from valor here, so callers
     * must set both.
     */
    private double valor;
    private double total;
    /**
     * Status as text; no allowed values are defined in this class.
     */
    private String estatus;
    /**
     * Number of the document the withholding applies to, used as a plain text link.
     */
    private String numFactura;
    /**
     * Currency symbol for valor and total.
     */
    private String simbMoneda;

    public RegistroRetenciones() {
    }

    public String getCodRetenciones() {
        return codRetenciones;
    }

    public void setCodRetenciones(String codRetenciones) {
        this.codRetenciones = codRetenciones;
    }

    public String getTipoRetencion() {
        return tipoRetencion;
    }

    public void setTipoRetencion(String tipoRetencion) {
        this.tipoRetencion = tipoRetencion;
    }

    public double getValor() {
        return valor;
    }

    public void setValor(double valor) {
        this.valor = valor;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public String getEstatus() {
        return estatus;
    }

    public void setEstatus(String estatus) {
        this.estatus = estatus;
    }

    public String getNumFactura() {
        return numFactura;
    }

    public void setNumFactura(String numFactura) {
        this.numFactura = numFactura;
    }

    public String getSimbMoneda() {
        return simbMoneda;
    }

    public void setSimbMoneda(String simbMoneda) {
        this.simbMoneda = simbMoneda;
    }
}
