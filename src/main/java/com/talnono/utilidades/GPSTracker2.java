// GPSTracker2: lee la ultima ubicacion conocida del dispositivo (GPS o red) y ofrece abrir los ajustes de ubicacion.
package com.talnono.utilidades;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.talnono.R;

public class GPSTracker2 {

    private static final String TAG = GPSTracker2.class.getSimpleName();

    private final Context context;
    private boolean canGetLocation = false;
    private double latitude = 0.0;
    private double longitude = 0.0;

    /** Consulta la ubicacion al crearse; ver canGetLocation(). */
    public GPSTracker2(Context context) {
        this.context = context;
        getLocation();
    }

    /**
     * Se puede obtener ubicacion si hay permiso de ubicacion y el GPS o la red estan activos.
     * De los dos proveedores se toma la ultima lectura mas reciente.
     */
    private void getLocation() {
        try {
            boolean permisoFino = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            boolean permisoAprox = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            if (!permisoFino && !permisoAprox) {
                canGetLocation = false;
                return;
            }
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null) {
                canGetLocation = false;
                return;
            }
            boolean gpsActivo = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean redActiva = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            canGetLocation = gpsActivo || redActiva;

            Location porGps = null;
            Location porRed = null;
            Location location;
            // El proveedor GPS exige permiso fino; la red sirve con cualquiera de los dos.
            if (gpsActivo && permisoFino) {
                porGps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (redActiva) {
                porRed = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (porGps != null && (porRed == null || porGps.getTime() >= porRed.getTime())) {
                location = porGps;
            } else {
                location = porRed;
            }
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        } catch (SecurityException e) {
            Log.e(TAG, "Sin permiso de ubicacion: " + e.getMessage());
            canGetLocation = false;
        } catch (Exception e) {
            e.printStackTrace();
            GuardaError.SaveErrores(context, "Error al intentar obtener ubicacion (" + TAG + "). " + e.toString(), e);
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    /** Latitud de la ultima ubicacion conocida, 0 si no hay ninguna. */
    public double getLatitude() {
        return latitude;
    }

    /** Longitud de la ultima ubicacion conocida, 0 si no hay ninguna. */
    public double getLongitude() {
        return longitude;
    }

    /** Pide al usuario activar la ubicacion y lo lleva a los ajustes del sistema si acepta. */
    public void showSettingsAlert() {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.titulo_gps_denegado)
                .setMessage(R.string.txt_gps_denegado)
                .setPositiveButton(R.string.txt_lbl_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.txt_lbl_btn_close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }
}
