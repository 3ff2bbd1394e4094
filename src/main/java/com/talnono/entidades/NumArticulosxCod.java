package com.talnono.entidades;

// Number of order items counted for one article code.
public class NumArticulosxCod {

    private String codProduct;
    private int totalItems;

    public NumArticulosxCod() {
    }

    public void setCodProduct(String codProduct) {
        this.codProduct = codProduct;
    }

    public int getTotalItems() {
        return totalItems;
    }

    public void setTotalItems(int totalItems) {
        this.totalItems = totalItems;
    }
}
