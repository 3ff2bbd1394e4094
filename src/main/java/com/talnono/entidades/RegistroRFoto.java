/*
 * Mutable holder for one photo report, with a no-argument constructor and accessors. Identifiers,
 * date, time and coordinates are all kept as text. Two int counters describe how many images
 * belong to the report and how many of them are not yet synced. Callers set every value; nothing
 * here computes or checks them.
 */
package com.talnono.entidades;

// A photo report (reg_rfoto row) with client, type, date, position and image counts.
public class RegistroRFoto {

    /**
     * idRemoto and cod_regrfoto are two distinct identifiers, and neither setter derives the
     * other.
     */
    private String idRemoto;
    private String cod_regrfoto;
    private String codcliente;
    private String cliente;
    private String tipo_rfoto;
    /**
     * Date and time are separate strings, so sorting by moment needs both of them.
     */
    private String fecha_registro;
    private String hora_registro;
    /**
     * Coordinates are stored as text, not numbers; callers must parse them before any distance
     * math.
     */
    private String latitud;
    private String longitud;
    private String observacion;
    /**
     * Image total; 0 by default.
     */
    private int num_img;
    /**
     * Count of images not yet synced. It is set independently of num_img, and this class does not
     * enforce that it stays at or below num_img.
     */
    private int num_imgnotsync;

    public RegistroRFoto() {
    }

    public String getIdRemoto() {
        return idRemoto;
    }

    public void setIdRemoto(String idRemoto) {
        this.idRemoto = idRemoto;
    }

    public String getCod_regrfoto() {
        return cod_regrfoto;
    }

    public void setCod_regrfoto(String cod_regrfoto) {
        this.cod_regrfoto = cod_regrfoto;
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

    public String getTipo_rfoto() {
        return tipo_rfoto;
    }

    public void setTipo_rfoto(String tipo_rfoto) {
        this.tipo_rfoto = tipo_rfoto;
    }

    public String getFecha_registro() {
        return fecha_registro;
    }

    public void setFecha_registro(String fecha_registro) {
        this.fecha_registro = fecha_registro;
    }

    public String getHora_registro() {
        return hora_registro;
    }

    public void setHora_registro(String hora_registro) {
        this.hora_registro = hora_registro;
    }

    public void setLatitud(String latitud) {
        this.latitud = latitud;
    }

    public void setLongitud(String longitud) {
        this.longitud = longitud;
    }

    public String getObservacion() {
        return observacion;
    }

    public void setObservacion(String observacion) {
        this.observacion = observacion;
    }

    public int getNum_img() {
        return num_img;
    }

    public void setNum_img(int num_img) {
        this.num_img = num_img;
    }

    public int getNum_imgnotsync() {
        return num_imgnotsync;
    }

    public void setNum_imgnotsync(int num_imgnotsync) {
        this.num_imgnotsync = num_imgnotsync;
    }
}
