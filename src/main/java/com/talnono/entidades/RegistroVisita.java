package com.talnono.entidades;

// A registered client visit (registro_visita row) as shown in the visits list.
public class RegistroVisita {

    private String id_regvisita;
    private String codcliente;
    private String cliente;
    private String tipo_visita;
    private String tipo_motivo_visita;
    private String observacion;
    private String fecha_reg_visita;
    private String hora_reg_pago;

    public RegistroVisita() {
    }

    public String getId_regvisita() {
        return id_regvisita;
    }

    public String getCodcliente() {
        return codcliente;
    }

    public String getCliente() {
        return cliente;
    }

    public String getTipo_visita() {
        return tipo_visita;
    }

    public String getTipo_motivo_visita() {
        return tipo_motivo_visita;
    }

    public String getObservacion() {
        return observacion;
    }

    public String getFecha_reg_visita() {
        return fecha_reg_visita;
    }

    public String getHora_reg_pago() {
        return hora_reg_pago;
    }
}
