/*
 * Mutable holder for one visit row. Its getters come first and its setters follow, one pair per
 * field. Every field is a String, stored and returned unchanged with no parsing, and the
 * no-argument constructor leaves them all null.
 */
package com.talnono.entidades;

// A registered client visit (registro_visita row) as shown in the visits list.
public class RegistroVisita {

    /**
     * Identifier of the visit row, as text.
     */
    private String id_regvisita;
    private String codcliente;
    private String cliente;
    /**
     * tipo_visita and tipo_motivo_visita are separate strings; neither setter looks up or
     * validates the other.
     */
    private String tipo_visita;
    private String tipo_motivo_visita;
    private String observacion;
    /**
     * Date of the visit kept as text, paired with the time string in hora_reg_pago.
     */
    private String fecha_reg_visita;
    /**
     * Time text that goes with fecha_reg_visita; like the date, it is never parsed here.
     */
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

    public void setId_regvisita(String id_regvisita) {
        this.id_regvisita = id_regvisita;
    }

    public void setCodcliente(String codcliente) {
        this.codcliente = codcliente;
    }

    public void setCliente(String cliente) {
        this.cliente = cliente;
    }

    public void setTipo_visita(String tipo_visita) {
        this.tipo_visita = tipo_visita;
    }

    public void setTipo_motivo_visita(String tipo_motivo_visita) {
        this.tipo_motivo_visita = tipo_motivo_visita;
    }

    public void setObservacion(String observacion) {
        this.observacion = observacion;
    }

    public void setFecha_reg_visita(String fecha_reg_visita) {
        this.fecha_reg_visita = fecha_reg_visita;
    }

    public void setHora_reg_pago(String hora_reg_pago) {
        this.hora_reg_pago = hora_reg_pago;
    }
}
