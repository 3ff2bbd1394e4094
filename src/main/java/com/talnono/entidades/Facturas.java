/*
 * Mutable, serializable holder for one collectible document, filled through setters and read
 * through getters. Its amounts are plain doubles that nothing in the class derives from each
 * other: base, IVA, total, paid amount, document total, rate, deductions, payments and deduction
 * percentage are each stored as the caller passes them, so whoever fills the object keeps them
 * consistent. Currency code, name and symbol are held per document, so each document carries its
 * own currency.
 */
package com.talnono.entidades;

import java.io.Serializable;

// A client document to collect (facturas_clientes / recibos_facturas row) with amounts, currency, deductions and UI selection flag.
public class Facturas implements Serializable {

    /**
     * Java serialization checks this value on read; keeping it fixed lets instances written before
     * a compatible field change still load, with any new field left at its default.
     */
    private static final long serialVersionUID = 1L;

    private String id_factcliente;
    private String cod_cliente;
    private String desc_cliente;
    private String num_factura;
    private String fecha_vencimiento;
    /**
     * monto_siniva, iva and total are independent doubles that read 0.0 until set; settotal does
     * not check that total equals monto_siniva plus iva.
     */
    private double monto_siniva;
    private double iva;
    private double total;
    private double monto_pagado;
    /**
     * pagada is an int stored as given and reads 0 until setPagada runs; no range is enforced.
     */
    private int pagada;
    /**
     * The document type is held twice, as a code and as a text label, through separate setters;
     * nothing keeps the two in step.
     */
    private String codTipo_doc;
    private String tipo_doc;
    private String codMoneda;
    private String nombMoneda;
    private String simbMoneda;
    /**
     * pendienteRetencion is held as text, not as a boolean, and reads null until set.
     */
    private String pendienteRetencion;
    /**
     * The document date is a string separate from fecha_vencimiento; neither is parsed or compared
     * here.
     */
    private String fechaDocumento;
    private double totalDocumento;
    private double tasaDocumento;
    private double deduccionesDocumento;
    private double pagosDocumento;
    /**
     * porcentajeDed and deduccionesDocumento are set separately and no method here computes one
     * from the other, e.g. a percentage of 2 on a total of 500 does not set the deductions to 10.
     */
    private double porcentajeDed;
    /**
     * checked is a primitive that starts false for each new instance, and it is not transient, so
     * a serialized document keeps its selection state.
     */
    private boolean checked;

    public Facturas() {
    }

    public void setid_factcliente(String id_factcliente) {
        this.id_factcliente = id_factcliente;
    }

    public String getcod_cliente() {
        return cod_cliente;
    }

    public void setcod_cliente(String cod_cliente) {
        this.cod_cliente = cod_cliente;
    }

    public String getDesc_cliente() {
        return desc_cliente;
    }

    public void setDesc_cliente(String desc_cliente) {
        this.desc_cliente = desc_cliente;
    }

    public String getnum_factura() {
        return num_factura;
    }

    public void setnum_factura(String num_factura) {
        this.num_factura = num_factura;
    }

    public String getfecha_vencimiento() {
        return fecha_vencimiento;
    }

    public void setfecha_vencimiento(String fecha_vencimiento) {
        this.fecha_vencimiento = fecha_vencimiento;
    }

    public double getmonto_siniva() {
        return monto_siniva;
    }

    public void setmonto_siniva(double monto_siniva) {
        this.monto_siniva = monto_siniva;
    }

    public double getiva() {
        return iva;
    }

    public void setiva(double iva) {
        this.iva = iva;
    }

    public double gettotal() {
        return total;
    }

    public void settotal(double total) {
        this.total = total;
    }

    public void setMonto_pagado(double monto_pagado) {
        this.monto_pagado = monto_pagado;
    }

    public int getPagada() {
        return pagada;
    }

    public void setPagada(int pagada) {
        this.pagada = pagada;
    }

    public String getCodTipo_doc() {
        return codTipo_doc;
    }

    public void setCodTipo_doc(String codTipo_doc) {
        this.codTipo_doc = codTipo_doc;
    }

    public String getTipo_doc() {
        return tipo_doc;
    }

    public void setTipo_doc(String tipo_doc) {
        this.tipo_doc = tipo_doc;
    }

    public String getCodMoneda() {
        return codMoneda;
    }

    public void setCodMoneda(String codMoneda) {
        this.codMoneda = codMoneda;
    }

    public String getNombMoneda() {
        return nombMoneda;
    }

    public void setNombMoneda(String nombMoneda) {
        this.nombMoneda = nombMoneda;
    }

    public String getSimbMoneda() {
        return simbMoneda;
    }

    public void setSimbMoneda(String simbMoneda) {
        this.simbMoneda = simbMoneda;
    }

    public String getPendienteRetencion() {
        return pendienteRetencion;
    }

    public void setPendienteRetencion(String pendienteRetencion) {
        this.pendienteRetencion = pendienteRetencion;
    }

    public String getFechaDocumento() {
        return fechaDocumento;
    }

    public void setFechaDocumento(String fechaDocumento) {
        this.fechaDocumento = fechaDocumento;
    }

    public double getTotalDocumento() {
        return totalDocumento;
    }

    public void setTotalDocumento(double totalDocumento) {
        this.totalDocumento = totalDocumento;
    }

    public double getTasaDocumento() {
        return tasaDocumento;
    }

    public void setTasaDocumento(double tasaDocumento) {
        this.tasaDocumento = tasaDocumento;
    }

    public double getDeduccionesDocumento() {
        return deduccionesDocumento;
    }

    public void setDeduccionesDocumento(double deduccionesDocumento) {
        this.deduccionesDocumento = deduccionesDocumento;
    }

    public double getPagosDocumento() {
        return pagosDocumento;
    }

    public void setPagosDocumento(double pagosDocumento) {
        this.pagosDocumento = pagosDocumento;
    }

    public double getPorcentajeDed() {
        return porcentajeDed;
    }

    public void setPorcentajeDed(double porcentajeDed) {
        this.porcentajeDed = porcentajeDed;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
