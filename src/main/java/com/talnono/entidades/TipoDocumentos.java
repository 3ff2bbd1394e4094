package com.talnono.entidades;

// A document type (tipo_documento row): code and description.
public class TipoDocumentos {

    private String codTipoDoc;
    private String descripcion;

    public TipoDocumentos() {
    }

    public void setCodTipoDoc(String codTipoDoc) {
        this.codTipoDoc = codTipoDoc;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }
}
