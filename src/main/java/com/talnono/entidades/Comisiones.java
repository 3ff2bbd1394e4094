package com.talnono.entidades;

// A commission request line shown in the commissions list (all values as text).
public class Comisiones {

    private String codSolicitud;
    private String fecha;
    private String moneda;
    private String monto;
    private String estado;

    public Comisiones() {
    }

    public String getCodSolicitud() {
        return codSolicitud;
    }

    public String getFecha() {
        return fecha;
    }

    public String getMoneda() {
        return moneda;
    }

    public String getMonto() {
        return monto;
    }

    public String getEstado() {
        return estado;
    }
}
