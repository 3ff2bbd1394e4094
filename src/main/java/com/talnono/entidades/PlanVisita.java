/*
 * Mutable holder filled through setters after the no-argument constructor, with a getter and a
 * setter for each of its eight fields. Every field, including the id and the week number, is a
 * String, so values are stored exactly as given and any numeric use needs parsing by the caller;
 * unset fields read null.
 */
package com.talnono.entidades;

// A client in the visit plan (plan_visita with client data, weekday, week number and frequency).
public class PlanVisita {

    private String id;
    private String codcliente;
    private String nombre;
    private String rif;
    private String telefono;
    /**
     * The field keeps this spelling in its accessors too, getPlanvista and setPlanvista.
     */
    private String planvista;
    private String numSemana;
    private String descTipoFrecuencia;

    public PlanVisita() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCodcliente() {
        return codcliente;
    }

    public void setCodcliente(String codcliente) {
        this.codcliente = codcliente;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getRif() {
        return rif;
    }

    public void setRif(String rif) {
        this.rif = rif;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public String getPlanvista() {
        return planvista;
    }

    public void setPlanvista(String planvista) {
        this.planvista = planvista;
    }

    public String getNumSemana() {
        return numSemana;
    }

    public void setNumSemana(String numSemana) {
        this.numSemana = numSemana;
    }

    public String getDescTipoFrecuencia() {
        return descTipoFrecuencia;
    }

    public void setDescTipoFrecuencia(String descTipoFrecuencia) {
        this.descTipoFrecuencia = descTipoFrecuencia;
    }
}
