/*
 * Plain data holder for one article line: code, name, price, quantity, subtotals, sale unit,
 * observation and image data. It has no logic, so derived values such as the subtotal must be set
 * by whoever fills it; StatusActivity, for one, sets it to price times quantity. Being
 * Serializable lets it travel inside Bundles and Intent extras.
 */
package com.talnono.entidades;

import java.io.Serializable;

// One article line of an order: product_select / item_factura row with article, price, quantity, subtotals and sale unit.
public class AddProducto implements Serializable {

    /**
     * Fixed explicitly, so serialized instances do not rely on a generated id that changes
     * whenever fields change.
     */
    private static final long serialVersionUID = 1L;

    /**
     * An int kept apart from the String code in idProducto; it stays 0 if never set.
     */
    private int idProductoS;
    private String idProducto;
    private String nombreProducto;
    private String lineaProducto;
    private String sublineaProducto;
    private double precioProducto;
    private double cantidadProducto;
    /**
     * Nothing here ties it to price times quantity; it holds whatever the caller sets.
     */
    private double subTotal;
    private double totalFull;
    /**
     * Sale-unit code, stored next to its description in des_unidad_venta; ListaItemFacturaAdapter
     * shows only the description.
     */
    private String cod_unidad_venta;
    private String des_unidad_venta;
    private String observacion;
    /**
     * Shown after the article code by ListaItemFacturaAdapter only when it is non-null and
     * non-empty.
     */
    private String codUnidadProducto;
    private double peso;
    private String conflictos;
    /**
     * Boxed, so getModificable returns null until setModificable has been called once.
     */
    private Integer modificable;
    private int activo;
    private String url_img;
    private String fecha_img;
    private String codEmpresa;

    /**
     * All fields start as null or 0; callers set only what their screen uses.
     */
    public AddProducto() {
    }

    public int getIdProductoS() {
        return idProductoS;
    }

    public void setIdProductoS(int idProductoS) {
        this.idProductoS = idProductoS;
    }

    public String getIdProducto() {
        return idProducto;
    }

    public void setIdProducto(String idProducto) {
        this.idProducto = idProducto;
    }

    public String getNombreProducto() {
        return nombreProducto;
    }

    public void setNombreProducto(String nombreProducto) {
        this.nombreProducto = nombreProducto;
    }

    public String getLineaProducto() {
        return lineaProducto;
    }

    public void setLineaProducto(String lineaProducto) {
        this.lineaProducto = lineaProducto;
    }

    public void setSublineaProducto(String sublineaProducto) {
        this.sublineaProducto = sublineaProducto;
    }

    public double getPrecioProducto() {
        return precioProducto;
    }

    public void setPrecioProducto(double precioProducto) {
        this.precioProducto = precioProducto;
    }

    public double getCantidadProducto() {
        return cantidadProducto;
    }

    public void setCantidadProducto(double cantidadProducto) {
        this.cantidadProducto = cantidadProducto;
    }

    public double getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(double subTotal) {
        this.subTotal = subTotal;
    }

    public double getTotalFull() {
        return totalFull;
    }

    public void setTotalFull(double totalFull) {
        this.totalFull = totalFull;
    }

    public String getCod_unidad_venta() {
        return cod_unidad_venta;
    }

    public void setCod_unidad_venta(String cod_unidad_venta) {
        this.cod_unidad_venta = cod_unidad_venta;
    }

    public String getDes_unidad_venta() {
        return des_unidad_venta;
    }

    public void setDes_unidad_venta(String des_unidad_venta) {
        this.des_unidad_venta = des_unidad_venta;
    }

    public String getObservacion() {
        return observacion;
    }

    public void setObservacion(String observacion) {
        this.observacion = observacion;
    }

    public String getCodUnidadProducto() {
        return codUnidadProducto;
    }

    public void setCodUnidadProducto(String codUnidadProducto) {
        this.codUnidadProducto = codUnidadProducto;
    }

    public double getPeso() {
        return peso;
    }

    public void setPeso(double peso) {
        this.peso = peso;
    }

    public String getConflictos() {
        return conflictos;
    }

    public void setConflictos(String conflictos) {
        this.conflictos = conflictos;
    }

    public Integer getModificable() {
        return modificable;
    }

    /**
     * Takes a primitive, so once this is called the boxed field can never be null again.
     */
    public void setModificable(int modificable) {
        this.modificable = modificable;
    }

    public void setActivo(int activo) {
        this.activo = activo;
    }

    public String getUrl_img() {
        return url_img;
    }

    public void setUrl_img(String url_img) {
        this.url_img = url_img;
    }

    public void setFecha_img(String fecha_img) {
        this.fecha_img = fecha_img;
    }

    public String getCodEmpresa() {
        return codEmpresa;
    }
}
