/*
 * Mutable record of a draft's header values, created empty and filled through setters; the draft
 * code, payment type, observation and order number can be read back, and every other field is
 * stored exactly as passed.
 */
package com.talnono.entidades;

// A saved order draft (borrador_pedido row).
public class Borrador {

    private String codBorrador;
    private String codCliente;
    /**
     * User, status and type codes are ints and read 0 until set, while the client, payment, price
     * list, currency and warehouse codes are text and read null until set.
     */
    private int codUsuario;
    private int codEstatus;
    private String codTipoPago;
    /**
     * Date and time are kept as two separate strings exactly as given; no format is checked here.
     */
    private String fecha;
    private String hora;
    private String observacion;
    private String codListaPrecio;
    /**
     * The order number is text, so leading zeros or letters survive a round trip through
     * setNumOrden and getNumOrden.
     */
    private String numOrden;
    private String codMoneda;
    private String codAlmacen;
    private int codTipo;

    public Borrador() {
    }

    public String getCodBorrador() {
        return codBorrador;
    }

    public void setCodBorrador(String codBorrador) {
        this.codBorrador = codBorrador;
    }

    public void setCodCliente(String codCliente) {
        this.codCliente = codCliente;
    }

    public void setCodUsuario(int codUsuario) {
        this.codUsuario = codUsuario;
    }

    public void setCodEstatus(int codEstatus) {
        this.codEstatus = codEstatus;
    }

    public void setCodTipoPago(String codTipoPago) {
        this.codTipoPago = codTipoPago;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public void setObservacion(String observacion) {
        this.observacion = observacion;
    }

    public void setCodListaPrecio(String codListaPrecio) {
        this.codListaPrecio = codListaPrecio;
    }

    public void setNumOrden(String numOrden) {
        this.numOrden = numOrden;
    }

    public void setCodMoneda(String codMoneda) {
        this.codMoneda = codMoneda;
    }

    public void setCodAlmacen(String codAlmacen) {
        this.codAlmacen = codAlmacen;
    }

    public void setCodTipo(int codTipo) {
        this.codTipo = codTipo;
    }

    public String getCodTipoPago() {
        return codTipoPago;
    }

    public String getObservacion() {
        return observacion;
    }

    public String getNumOrden() {
        return numOrden;
    }
}
