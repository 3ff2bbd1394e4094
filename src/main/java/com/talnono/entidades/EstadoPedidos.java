/*
 * Mutable holder filled through setters after the no-argument constructor; the remote status code
 * and its description can be read back, while codIdPedido is stored through its setter. All three
 * values are text and read null until set.
 */
package com.talnono.entidades;

// An order status (estatus_pedido row): local id, remote code and name.
public class EstadoPedidos {

    private String codIdPedido;
    private String codEstadoPedido;
    private String descripcion;

    public EstadoPedidos() {
    }

    public void setCodIdPedido(String codIdPedido) {
        this.codIdPedido = codIdPedido;
    }

    public String getCodEstadoPedido() {
        return codEstadoPedido;
    }

    public void setCodEstadoPedido(String codEstadoPedido) {
        this.codEstadoPedido = codEstadoPedido;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }
}
