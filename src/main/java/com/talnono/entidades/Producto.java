/*
 * Mutable, serializable article record filled through setters. Stored prices, stock figures and
 * subtotals are independent doubles that the caller sets; the only values computed here are the
 * price getters, which combine precioProducto with alicuota and valorDescuent on every call
 * instead of caching a result. One private helper yields three price views: price plus IVA, price
 * minus discount, and discounted price plus IVA, with the discount taken before IVA.
 */
package com.talnono.entidades;

import java.io.Serializable;

// A catalogue article (articulo with price, stock, units, discount, category and image) and, in the selection list, the requested unit, quantity and subtotals.
public class Producto implements Serializable {

    /**
     * Java serialization checks this value on read; keeping it fixed lets stored instances load
     * after a compatible field change, with new fields at their defaults.
     */
    private static final long serialVersionUID = 1L;

    private String codProducto;
    private String nombreProducto;
    private String lineaProducto;
    private String sublineaProducto;
    private String descCategoriaProducto;
    /**
     * precioProducto is the base for every computed price below; precioFullProducto is stored
     * separately, and no getter here derives it from the base.
     */
    private double precioProducto;
    private double precioFullProducto;
    /**
     * alicuota reads 0.0 until setAlicuota runs, so until then the IVA getters return prices
     * unchanged.
     */
    private double alicuota;
    /**
     * Quantity is a double, so fractional amounts are allowed, and the subtotals are never
     * recomputed from it: setting a quantity of 3 at a price of 10 leaves subTotal at whatever was
     * last stored, not 30.
     */
    private double cantidadProducto;
    private double subTotal;
    private double subTotalSolic;
    private double totalFullSolic;
    /**
     * Several unit codes coexist, for the sale unit, the article's unit, the requested sale unit
     * and a secondary unit; each is set on its own, and nothing here checks that the requested one
     * matches any of the others.
     */
    private String cod_unidad_venta;
    private String des_unidad_venta;
    private String codUnidadProducto;
    private String codUnidVentSolic;
    /**
     * The default and secondary units each pair a text description with a double availability
     * figure that reads 0.0 until set.
     */
    private String unidadDefaultDesc;
    private double unidadDefaultDisp;
    private String codUnidadSecundaria;
    private String unidadSecundariaDesc;
    private double unidadSecundariaDisp;
    /**
     * stock_a, stock_p and stock_unidad are independent doubles; none is computed from the others
     * or from the unit availabilities.
     */
    private double stock_a;
    private double stock_p;
    private double stock_unidad;
    /**
     * Its start and expiry dates are text and are not compared with the current date here, so the
     * price getters apply valorDescuent whatever dates are stored.
     */
    private double valorDescuent;
    private String fechaDescuent;
    private String fechaExpDescuent;
    private String observacion;
    private String conflictos;
    /**
     * modificable and activo are ints that read 0 by default, and conflictos is text; no values
     * are checked.
     */
    private int modificable;
    private int activo;
    private String codEmpresa;
    private String url_img;
    private String fecha_img;
    /**
     * checked is not transient, so it is serialized with the article, and it starts false for each
     * new instance.
     */
    private boolean checked;

    public Producto() {
    }

    public String getCodProducto() {
        return codProducto;
    }

    public void setCodProducto(String codProducto) {
        this.codProducto = codProducto;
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

    public String getSublineaProducto() {
        return sublineaProducto;
    }

    public void setSublineaProducto(String sublineaProducto) {
        this.sublineaProducto = sublineaProducto;
    }

    public String getDescCategoriaProducto() {
        return descCategoriaProducto;
    }

    public double getPrecioProducto() {
        return precioProducto;
    }

    public void setPrecioProducto(double precioProducto) {
        this.precioProducto = precioProducto;
    }

    public double getPrecioFullProducto() {
        return precioFullProducto;
    }

    public void setPrecioFullProducto(double precioFullProducto) {
        this.precioFullProducto = precioFullProducto;
    }

    public double getCantidadProducto() {
        return cantidadProducto;
    }

    public void setCantidadProducto(double cantidadProducto) {
        this.cantidadProducto = cantidadProducto;
    }

    public void setSubTotal(double subTotal) {
        this.subTotal = subTotal;
    }

    public void setSubTotalSolic(double subTotalSolic) {
        this.subTotalSolic = subTotalSolic;
    }

    public void setTotalFullSolic(double totalFullSolic) {
        this.totalFullSolic = totalFullSolic;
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

    public String getCodUnidadProducto() {
        return codUnidadProducto;
    }

    public void setCodUnidadProducto(String codUnidadProducto) {
        this.codUnidadProducto = codUnidadProducto;
    }

    public String getCodUnidVentSolic() {
        return codUnidVentSolic;
    }

    public void setCodUnidVentSolic(String codUnidVentSolic) {
        this.codUnidVentSolic = codUnidVentSolic;
    }

    public String getUnidadDefaultDesc() {
        return unidadDefaultDesc;
    }

    public double getUnidadDefaultDisp() {
        return unidadDefaultDisp;
    }

    public String getCodUnidadSecundaria() {
        return codUnidadSecundaria;
    }

    public String getUnidadSecundariaDesc() {
        return unidadSecundariaDesc;
    }

    public double getUnidadSecundariaDisp() {
        return unidadSecundariaDisp;
    }

    public double getStock_a() {
        return stock_a;
    }

    public double getStock_p() {
        return stock_p;
    }

    public void setStock_p(double stock_p) {
        this.stock_p = stock_p;
    }

    public double getStock_unidad() {
        return stock_unidad;
    }

    public void setStock_unidad(double stock_unidad) {
        this.stock_unidad = stock_unidad;
    }

    public double getValorDescuent() {
        return valorDescuent;
    }

    public String getFechaDescuent() {
        return fechaDescuent;
    }

    public String getFechaExpDescuent() {
        return fechaExpDescuent;
    }

    public String getObservacion() {
        return observacion;
    }

    public void setObservacion(String observacion) {
        this.observacion = observacion;
    }

    public void setConflictos(String conflictos) {
        this.conflictos = conflictos;
    }

    public void setModificable(int modificable) {
        this.modificable = modificable;
    }

    public void setActivo(int activo) {
        this.activo = activo;
    }

    public String getCodEmpresa() {
        return codEmpresa;
    }

    public String getUrl_img() {
        return url_img;
    }

    public void setUrl_img(String url_img) {
        this.url_img = url_img;
    }

    public String getFecha_img() {
        return fecha_img;
    }

    public void setFecha_img(String fecha_img) {
        this.fecha_img = fecha_img;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    // Price plus IVA: alicuota (articulo.alicuota) is a percentage, e.g. 100 at 16 gives 116.
    public double getPrecioProductoIVA() {
        return aplicarIVA(precioProducto);
    }

    // Price with the discount valorDescuent (a percentage) taken off, e.g. 100 at 10 gives 90.
    public double getPrecioDto() {
        // With valorDescuent at 0 this returns precioProducto; at 25, a price of 80 gives 80 - 20
        // = 60. The result follows the current fields, so it changes as soon as either setter
        // runs.
        return precioProducto - (precioProducto * valorDescuent / 100);
    }

    // Discounted price plus IVA.
    public double getPrecioDtoIVA() {
        // The discount comes first, then IVA: 100 at 10 percent off with 16 percent IVA gives 90,
        // then 90 + 14.4 = 104.4.
        return aplicarIVA(getPrecioDto());
    }

    /**
     * Both IVA getters share this helper, so the rate is applied the same way to the plain price
     * and to the discounted price.
     */
    private double aplicarIVA(double precio) {
        // Only a positive alicuota adds tax; at 0 or any negative value the price passes through
        // unchanged, e.g. 100 stays 100.
        if (alicuota > 0) {
            return precio + (precio * alicuota / 100);
        }
        return precio;
    }

    // Filled by ConsultProductActivity from articulo, categoria, articulos_unidad and art_descuento.
    public void setDescCategoriaProducto(String descCategoriaProducto) {
        this.descCategoriaProducto = descCategoriaProducto;
    }

    public void setAlicuota(double alicuota) {
        this.alicuota = alicuota;
    }

    public void setStock_a(double stock_a) {
        this.stock_a = stock_a;
    }

    public void setUnidadDefaultDesc(String unidadDefaultDesc) {
        this.unidadDefaultDesc = unidadDefaultDesc;
    }

    public void setUnidadDefaultDisp(double unidadDefaultDisp) {
        this.unidadDefaultDisp = unidadDefaultDisp;
    }

    public void setCodUnidadSecundaria(String codUnidadSecundaria) {
        this.codUnidadSecundaria = codUnidadSecundaria;
    }

    public void setUnidadSecundariaDesc(String unidadSecundariaDesc) {
        this.unidadSecundariaDesc = unidadSecundariaDesc;
    }

    public void setUnidadSecundariaDisp(double unidadSecundariaDisp) {
        this.unidadSecundariaDisp = unidadSecundariaDisp;
    }

    /**
     * Changing valorDescuent at once changes what getPrecioDto and getPrecioDtoIVA return, since
     * neither caches its result.
     */
    public void setValorDescuent(double valorDescuent) {
        this.valorDescuent = valorDescuent;
    }

    public void setFechaDescuent(String fechaDescuent) {
        this.fechaDescuent = fechaDescuent;
    }

    public void setFechaExpDescuent(String fechaExpDescuent) {
        this.fechaExpDescuent = fechaExpDescuent;
    }

    public double getSubTotalSolic() {
        return subTotalSolic;
    }

    public double getTotalFullSolic() {
        return totalFullSolic;
    }
}
