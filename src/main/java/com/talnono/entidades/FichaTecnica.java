/*
 * Mutable holder for an article's descriptive attributes, created empty and filled field by field
 * through setters. Every attribute, weight included, is text, so nothing is parsed, validated or
 * unit-converted here; each getter returns the string as set, or null before its setter runs. The
 * article code and brand are stored through setters, and the other ten attributes can also be read
 * back.
 */
package com.talnono.entidades;

// Technical sheet of an article (f_tecnica row).
public class FichaTecnica {

    private String codArticulo;
    private String marca;
    private String referencia;
    private String color;
    private String presentacion;
    private String modelo;
    private String material;
    private String empaque;
    /**
     * peso is a String, so a value such as "2,5 kg" is kept verbatim and any numeric use needs
     * parsing by the caller.
     */
    private String peso;
    private String accesorios;
    /**
     * The long free-text attributes, specifications and applications, have no length limit in this
     * class.
     */
    private String especificaciones;
    private String aplicaciones;

    public FichaTecnica() {
    }

    public void setCodArticulo(String codArticulo) {
        this.codArticulo = codArticulo;
    }

    public void setMarca(String marca) {
        this.marca = marca;
    }

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getPresentacion() {
        return presentacion;
    }

    public void setPresentacion(String presentacion) {
        this.presentacion = presentacion;
    }

    public String getModelo() {
        return modelo;
    }

    public void setModelo(String modelo) {
        this.modelo = modelo;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getEmpaque() {
        return empaque;
    }

    public void setEmpaque(String empaque) {
        this.empaque = empaque;
    }

    public String getPeso() {
        return peso;
    }

    public void setPeso(String peso) {
        this.peso = peso;
    }

    public String getAccesorios() {
        return accesorios;
    }

    public void setAccesorios(String accesorios) {
        this.accesorios = accesorios;
    }

    public String getEspecificaciones() {
        return especificaciones;
    }

    public void setEspecificaciones(String especificaciones) {
        this.especificaciones = especificaciones;
    }

    public String getAplicaciones() {
        return aplicaciones;
    }

    public void setAplicaciones(String aplicaciones) {
        this.aplicaciones = aplicaciones;
    }
}
