/*
 * Plain mutable holder for one collection receipt: a public no-argument constructor plus one
 * getter and one setter per field, with no validation, conversion or derived values, so its
 * contents are exactly what the caller last set.
 */
package com.talnono.entidades;

// A collection receipt (reg_recibos row) with document type, client, amount and status.
public class RecibosCobranza {

    /**
     * codRecibo and numRecibo are two separate text identifiers; no setter fills or checks one
     * from the other.
     */
    private String codRecibo;
    private String numRecibo;
    /**
     * tipoDoc holds the code and descTipoDoc its text; the two setters are independent, so nothing
     * keeps them in step.
     */
    private String tipoDoc;
    private String descTipoDoc;
    private String cliente;
    private String desCliente;
    /**
     * Date kept as text exactly as set; this class never parses or formats it.
     */
    private String fecha;
    private String observacion;
    /**
     * Amount as a binary double, so sums of many receipts can pick up rounding error and should be
     * rounded before display or comparison.
     */
    private double monto;
    /**
     * Numeric status code; this class defines no meaning for its values.
     */
    private int estatus;

    /**
     * Leaves every String null, monto at 0.0 and estatus at 0 until the setters run.
     */
    public RecibosCobranza() {
    }

    public String getCodRecibo() {
        return codRecibo;
    }

    public void setCodRecibo(String codRecibo) {
        this.codRecibo = codRecibo;
    }

    public String getNumRecibo() {
        return numRecibo;
    }

    public void setNumRecibo(String numRecibo) {
        this.numRecibo = numRecibo;
    }

    public String getTipoDoc() {
        return tipoDoc;
    }

    public void setTipoDoc(String tipoDoc) {
        this.tipoDoc = tipoDoc;
    }

    public String getDescTipoDoc() {
        return descTipoDoc;
    }

    public void setDescTipoDoc(String descTipoDoc) {
        this.descTipoDoc = descTipoDoc;
    }

    public String getCliente() {
        return cliente;
    }

    public void setCliente(String cliente) {
        this.cliente = cliente;
    }

    public String getDesCliente() {
        return desCliente;
    }

    public void setDesCliente(String desCliente) {
        this.desCliente = desCliente;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getObservacion() {
        return observacion;
    }

    public void setObservacion(String observacion) {
        this.observacion = observacion;
    }

    public double getMonto() {
        return monto;
    }

    public void setMonto(double monto) {
        this.monto = monto;
    }

    public int getEstatus() {
        return estatus;
    }

    public void setEstatus(int estatus) {
        this.estatus = estatus;
    }
}
