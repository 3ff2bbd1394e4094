package com.talnono.entidades;

// Current GPS position for an order: whether one was obtained, and its latitude and longitude as text.
public class Coordenadas {

    private boolean result;
    private String latitud;
    private String longitud;

    public Coordenadas() {
    }

    public Coordenadas(boolean result, String latitud, String longitud) {
        this.result = result;
        this.latitud = latitud;
        this.longitud = longitud;
    }

    public boolean isResult() {
        return result;
    }

    public String getLatitud() {
        return latitud;
    }

    public String getLongitud() {
        return longitud;
    }
}
