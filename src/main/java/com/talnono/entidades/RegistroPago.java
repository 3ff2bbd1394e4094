/*
 * Mutable holder for one payment line, filled field by field through setters. It implements
 * Serializable, so a whole instance can be placed in a Bundle or Intent extra and read back on
 * another screen; every field is a String or a double, and all of them take part in serialization.
 * Nothing here validates, converts or derives values.
 */
package com.talnono.entidades;

import java.io.Serializable;

// A registered payment (reg_pago_tmp / registro_pago row): client, receipt number, amount, method, bank, reference and status.
public class RegistroPago implements Serializable {

    /**
     * Fixed version id. If the fields change in an incompatible way while it stays 1L,
     * deserializing an old stored instance can fail. If it is changed, every previously serialized
     * copy is rejected with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Text identifier of the payment row, stored as set.
     */
    private String id_Regpago;
    private String codcliente;
    private String cliente;
    private String num_Factura;
    /**
     * Paid amount as a double, in the currency named by simbMoneda; no conversion with tasaCambio
     * happens here.
     */
    private double monto_Pagado;
    /**
     * Payment date kept as plain text.
     */
    private String fecha_Pago;
    private String metodo_Pago;
    private String banco;
    private String num_Referencia;
    /**
     * Status is a String here, unlike the int estatus of RecibosCobranza, so comparing statuses
     * across the two classes needs a conversion.
     */
    private String estatus;
    /**
     * Currency symbol text, shown as set.
     */
    private String simbMoneda;
    private String observacion;
    /**
     * Exchange rate; it stays 0.0 until setTasaCambio is called.
     */
    private double tasaCambio;

    public RegistroPago() {
    }

    public String getId_Regpago() {
        return id_Regpago;
    }

    public void setId_Regpago(String id_Regpago) {
        this.id_Regpago = id_Regpago;
    }

    public String getCodcliente() {
        return codcliente;
    }

    public void setCodcliente(String codcliente) {
        this.codcliente = codcliente;
    }

    public String getCliente() {
        return cliente;
    }

    public void setCliente(String cliente) {
        this.cliente = cliente;
    }

    public String getNum_Factura() {
        return num_Factura;
    }

    public void setNum_Factura(String num_Factura) {
        this.num_Factura = num_Factura;
    }

    public double getMonto_Pagado() {
        return monto_Pagado;
    }

    public void setMonto_Pagado(double monto_Pagado) {
        this.monto_Pagado = monto_Pagado;
    }

    public String getFecha_Pago() {
        return fecha_Pago;
    }

    public void setFecha_Pago(String fecha_Pago) {
        this.fecha_Pago = fecha_Pago;
    }

    public String getMetodo_Pago() {
        return metodo_Pago;
    }

    public void setMetodo_Pago(String metodo_Pago) {
        this.metodo_Pago = metodo_Pago;
    }

    public String getBanco() {
        return banco;
    }

    public void setBanco(String banco) {
        this.banco = banco;
    }

    public String getNum_Referencia() {
        return num_Referencia;
    }

    public void setNum_Referencia(String num_Referencia) {
        this.num_Referencia = num_Referencia;
    }

    public String getEstatus() {
        return estatus;
    }

    public void setEstatus(String estatus) {
        this.estatus = estatus;
    }

    public String getSimbMoneda() {
        return simbMoneda;
    }

    public void setSimbMoneda(String simbMoneda) {
        this.simbMoneda = simbMoneda;
    }

    public String getObservacion() {
        return observacion;
    }

    public void setObservacion(String observacion) {
        this.observacion = observacion;
    }

    public void setTasaCambio(double tasaCambio) {
        this.tasaCambio = tasaCambio;
    }
}
