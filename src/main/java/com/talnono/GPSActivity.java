package com.talnono;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talnono.utilidades.GPSTracker2;

// Muestra la posición que lee GPSTracker2.
public class GPSActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView texto = new TextView(this);
        texto.setPadding(32, 32, 32, 32);
        GPSTracker2 gps = new GPSTracker2(this);
        if (gps.canGetLocation()) {
            texto.setText("Latitud: " + gps.getLatitude() + "\nLongitud: " + gps.getLongitude());
        } else {
            texto.setText("Ubicación no disponible.");
            gps.showSettingsAlert();
        }
        setContentView(texto);
    }
}
