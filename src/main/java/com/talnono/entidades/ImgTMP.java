/*
 * Mutable holder filled through setters; the Base64 text and the decoded bytes are set separately,
 * and nothing here converts one into the other.
 */
package com.talnono.entidades;

// An image waiting for upload (tmp_imgupload row): id, name, Base64 data and decoded bytes.
public class ImgTMP {

    private String id_imgtmp;
    private String nomb_imgtmp;
    private String dataencode_imgtmp;
    private byte[] imgbytedecode_imgtmp;

    public ImgTMP() {
    }

    public void setId_imgtmp(String id_imgtmp) {
        this.id_imgtmp = id_imgtmp;
    }

    public void setNomb_imgtmp(String nomb_imgtmp) {
        this.nomb_imgtmp = nomb_imgtmp;
    }

    public void setDataencode_imgtmp(String dataencode_imgtmp) {
        this.dataencode_imgtmp = dataencode_imgtmp;
    }

    /**
     * The array is stored by reference and returned as-is by the getter, so later changes to it
     * show through this object.
     */
    public void setImgbytedecode_imgtmp(byte[] imgbytedecode_imgtmp) {
        this.imgbytedecode_imgtmp = imgbytedecode_imgtmp;
    }

    public String getNomb_imgtmp() {
        return nomb_imgtmp;
    }

    public byte[] getImgbytedecode_imgtmp() {
        return imgbytedecode_imgtmp;
    }
}
