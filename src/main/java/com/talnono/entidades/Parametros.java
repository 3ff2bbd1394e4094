/*
 * Mutable holder filled through setters after the no-argument constructor. The code and activosino
 * are ints that read 0 until set, and valor is kept as text, so a numeric or boolean parameter
 * value needs parsing by whoever reads it.
 */
package com.talnono.entidades;

// An app parameter (parametro row): code, description, active flag and value.
public class Parametros {

    private int codParametro;
    private String descParametro;
    private int activosino;
    private String valor;

    public Parametros() {
    }

    public int getCodParametro() {
        return codParametro;
    }

    public void setCodParametro(int codParametro) {
        this.codParametro = codParametro;
    }

    public void setDescParametro(String descParametro) {
        this.descParametro = descParametro;
    }

    public int getActivosino() {
        return activosino;
    }

    public void setActivosino(int activosino) {
        this.activosino = activosino;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }
}
