package com.talnono.entidades;

// An order generated when splitting by division: order code and division code and description.
public class PedidosGenerados {

    private String codPedido;
    private String codDivision;
    private String descDivision;

    public PedidosGenerados() {
    }

    public PedidosGenerados(String codPedido, String codDivision, String descDivision) {
        this.codPedido = codPedido;
        this.codDivision = codDivision;
        this.descDivision = descDivision;
    }

    public String getCodPedido() {
        return codPedido;
    }

    @Override
    public String toString() {
        return codPedido + " (" + codDivision + " " + descDivision + ")";
    }
}
