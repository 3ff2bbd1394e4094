/*
 * Mutable holder filled through setters after the no-argument constructor; client code and name
 * can be read back, and the RIF is stored through setrif. Unset text reads null, and callers must
 * use the accessor spellings as written, such as getcodCliente.
 */
package com.talnono.entidades;

// A client entry of the overdue-invoices filter: client code, name and RIF.
public class EstadoFacturasVenc {

    private String codCliente;
    private String descripcion;
    private String rif;

    public EstadoFacturasVenc() {
    }

    public String getcodCliente() {
        return codCliente;
    }

    public void setcodCliente(String codCliente) {
        this.codCliente = codCliente;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public void setrif(String rif) {
        this.rif = rif;
    }
}
