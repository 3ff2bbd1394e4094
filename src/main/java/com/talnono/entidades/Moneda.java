/*
 * Mutable holder filled through setters; code and symbol can be read back, and the name is stored
 * through setNom_moneda. All three are text and read null until their setters run.
 */
package com.talnono.entidades;

// A currency (moneda row): code, name and symbol.
public class Moneda {

    private String cod_moneda;
    private String nom_moneda;
    private String simbol_moneda;

    public Moneda() {
    }

    public String getCod_moneda() {
        return cod_moneda;
    }

    public void setCod_moneda(String cod_moneda) {
        this.cod_moneda = cod_moneda;
    }

    public void setNom_moneda(String nom_moneda) {
        this.nom_moneda = nom_moneda;
    }

    public String getSimbol_moneda() {
        return simbol_moneda;
    }

    public void setSimbol_moneda(String simbol_moneda) {
        this.simbol_moneda = simbol_moneda;
    }
}
