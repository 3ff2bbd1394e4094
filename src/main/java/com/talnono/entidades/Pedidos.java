/*
 * Mutable, serializable header built empty and filled through setters, then read back through
 * getters. Totals, status and discount are stored as independent values: nothing in the class
 * derives totalPedido from totalfullPedido or precioDescuento, or the status name from its numeric
 * code, so whoever fills the object keeps them consistent. Client code, name and RIF are held as
 * text in each header.
 */
package com.talnono.entidades;

import java.io.Serializable;

// An order or budget header (pedido / presupuesto row) with client, totals, status and payment type.
public class Pedidos implements Serializable {

    /**
     * Java serialization checks this value on read; keeping it fixed lets stored instances load
     * after a compatible field change, with new fields at their defaults.
     */
    private static final long serialVersionUID = 1L;

    private String codPedido;
    /**
     * estado_sync is a plain int that reads 0 until set; no values are checked here.
     */
    private int estado_sync;
    private String codClientePedido;
    private String clientePedido;
    private String rifclientePedido;
    /**
     * Date and time are separate strings stored exactly as given.
     */
    private String fechaPedido;
    private String horaPedido;
    /**
     * totalPedido and totalfullPedido are separate doubles, both 0.0 until set.
     */
    private double totalPedido;
    private double totalfullPedido;
    /**
     * The status is held twice, as an int code and as a text name, through separate setters.
     */
    private int statusPedido;
    private String namestatusPedido;
    private String idremota;
    private String nameDescuento;
    /**
     * The discount is kept as text in descuento and as a double in precioDescuento; the two are
     * set independently and neither is parsed from the other.
     */
    private String descuento;
    private double precioDescuento;
    private String observacion;
    private String descEmpresa;

    public Pedidos() {
    }

    public String getCodPedido() {
        return codPedido;
    }

    public void setCodPedido(String codPedido) {
        this.codPedido = codPedido;
    }

    public int getEstado_sync() {
        return estado_sync;
    }

    public void setEstado_sync(int estado_sync) {
        this.estado_sync = estado_sync;
    }

    public String getCodClientePedido() {
        return codClientePedido;
    }

    public void setCodClientePedido(String codClientePedido) {
        this.codClientePedido = codClientePedido;
    }

    public String getClientePedido() {
        return clientePedido;
    }

    public void setClientePedido(String clientePedido) {
        this.clientePedido = clientePedido;
    }

    public String getRifclientePedido() {
        return rifclientePedido;
    }

    public void setRifclientePedido(String rifclientePedido) {
        this.rifclientePedido = rifclientePedido;
    }

    public String getFechaPedido() {
        return fechaPedido;
    }

    public void setFechaPedido(String fechaPedido) {
        this.fechaPedido = fechaPedido;
    }

    public String getHoraPedido() {
        return horaPedido;
    }

    public void setHoraPedido(String horaPedido) {
        this.horaPedido = horaPedido;
    }

    public double getTotalPedido() {
        return totalPedido;
    }

    public void setTotalPedido(double totalPedido) {
        this.totalPedido = totalPedido;
    }

    public void setTotalfullPedido(double totalfullPedido) {
        this.totalfullPedido = totalfullPedido;
    }

    public int getStatusPedido() {
        return statusPedido;
    }

    public void setStatusPedido(int statusPedido) {
        this.statusPedido = statusPedido;
    }

    public void setNamestatusPedido(String namestatusPedido) {
        this.namestatusPedido = namestatusPedido;
    }

    public String getIdremota() {
        return idremota;
    }

    public void setIdremota(String idremota) {
        this.idremota = idremota;
    }

    public String getNameDescuento() {
        return nameDescuento;
    }

    public void setNameDescuento(String nameDescuento) {
        this.nameDescuento = nameDescuento;
    }

    public void setDescuento(String descuento) {
        this.descuento = descuento;
    }

    public void setPrecioDescuento(double precioDescuento) {
        this.precioDescuento = precioDescuento;
    }

    public String getObservacion() {
        return observacion;
    }

    public void setObservacion(String observacion) {
        this.observacion = observacion;
    }

    public String getDescEmpresa() {
        return descEmpresa;
    }

    public String getNamestatusPedido() {
        return namestatusPedido;
    }

    public double getTotalfullPedido() {
        return totalfullPedido;
    }
}
