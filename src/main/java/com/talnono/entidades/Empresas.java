/*
 * Mutable code-and-description pair, created empty and filled through its two setters; each getter
 * returns the stored text as given, or null before its setter runs.
 */
package com.talnono.entidades;

// A company / division of the order (code and description).
public class Empresas {

    private String codEmpresa;
    private String descEmpresa;

    public Empresas() {
    }

    public String getCodEmpresa() {
        return codEmpresa;
    }

    public void setCodEmpresa(String codEmpresa) {
        this.codEmpresa = codEmpresa;
    }

    public String getDescEmpresa() {
        return descEmpresa;
    }

    public void setDescEmpresa(String descEmpresa) {
        this.descEmpresa = descEmpresa;
    }
}
