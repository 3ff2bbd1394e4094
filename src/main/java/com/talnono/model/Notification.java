package com.talnono.model;

import android.graphics.drawable.Drawable;

// Un mensaje del vendedor (notif_user con su notif_msj y notif_tipo), como lo lista NotificacionesActivity.
public class Notification {
    public String id;
    public String cod_categoria;
    public String desc_categoria;
    public String email;
    public String message;
    public String from;
    public String fecha;
    public String hora;
    public int cod_status;
    public Integer image;
    public Drawable imageDrw;
    public int color;
}
