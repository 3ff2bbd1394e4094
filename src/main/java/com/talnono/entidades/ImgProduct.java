/*
 * Mutable holder filled through setters; the article code, image URL and update date are all text,
 * and each getter returns the value as set, or null before its setter runs. The update date is not
 * parsed here.
 */
package com.talnono.entidades;

// An article image (img_product row): article code, image URL and update date.
public class ImgProduct {

    private String codProducto;
    private String img;
    private String fecha_act;

    public ImgProduct() {
    }

    public String getCodProducto() {
        return codProducto;
    }

    public void setCodProducto(String codProducto) {
        this.codProducto = codProducto;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getFecha_act() {
        return fecha_act;
    }

    public void setFecha_act(String fecha_act) {
        this.fecha_act = fecha_act;
    }
}
