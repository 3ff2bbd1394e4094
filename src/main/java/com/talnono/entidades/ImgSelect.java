package com.talnono.entidades;

// An image of a photo report (img_rfoto row): remote id, file name and URL.
public class ImgSelect {

    private String idRemoto;
    private String nombreImg;
    private String rutaImg;

    public ImgSelect() {
    }

    public void setIdRemoto(String idRemoto) {
        this.idRemoto = idRemoto;
    }

    public void setNombreImg(String nombreImg) {
        this.nombreImg = nombreImg;
    }

    public String getRutaImg() {
        return rutaImg;
    }

    public void setRutaImg(String rutaImg) {
        this.rutaImg = rutaImg;
    }
}
