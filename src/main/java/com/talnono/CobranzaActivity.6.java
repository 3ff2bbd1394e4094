package com.talnono;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import com.talnono.entidades.RegistroPago;
import com.talnono.provider.DatabaseHelper;
import com.talnono.sync.SyncAdapter;
import com.talnono.utilidades.Formatos;
import com.talnono.utilidades.GuardaError;
import com.talnono.utilidades.ObtenerDatos;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Collection screen. It builds a per-user receipt number from the database and preferences, and
 * when cfgGPS is on it waits for a location fix before the data is accepted.
 */
@SuppressWarnings("ALL")
public class CobranzaActivity extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, ResultCallback<Status> {
    //region variables
    String CodCliente=null, DescripcionCliente = "", rifCliente="";
    Boolean guardadaUbicacion, cfgGPS;
    String cod_idreggenerado, cod_empresa,cod_sucursal,nomb_empresa,nomb_sucursal;
    private static final String TAG;
    private LocationRequest mLocationRequest;
    private LocationSettingsRequest mLocationSettingsRequest;
    private Location mLastLocation;
    private GoogleApiClient mGoogleApiClient;
    double longitude, latitude, inicialgps;
    int consecutivo, num_imgcargadas;
    String IDLogin_user;
    EditText campoNumDocumento;
    TextView txt_lbl_descripcion;
    Dialog myDialog;
    boolean cfgpago_total_fact;
    DatabaseHelper conn;
    ArrayList<RegistroPago> listaRegPagos;
    //endregion
    //region onRequestPermissionsResult
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is the one used by manageDeniedPermission. An empty permissions array, as
        // when the request is cancelled, runs nothing.
        for (String permission : permissions) {
            switch (requestCode) {
                case 1:
                    // A rationale flag means the user refused but may still be asked again. No new
                    // request is made from here.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        //El usuario denegó el permiso
                        Log.e(TAG, "Permiso Denegado");
                        Toast.makeText(this, "Por favor intente de nuevo. Es necesario aprobar el permiso.", Toast.LENGTH_LONG).show();
                    } else if (ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                        //Granted
                        startLocationUpdates();
                    } else {
                        //El usuario denegó el permiso y de por seleccionado la configuración "never ask again"(No preguntar de nuevo)
                        Log.e("set to never ask again", permission);
                        // No rationale and not granted means the user chose not to be asked again.
                        Log.e(TAG, "Permisos configurados para no preguntar mas.");
                        // FusedLocationApi calls need a connected client, so updates are stopped
                        // only while connected.
                        if (mGoogleApiClient.isConnected()) {
                            stopLocationUpdates();//parar las actualizaciones
                            mGoogleApiClient.disconnect();//Desconectamos el cliente
                        }
                        //mostramos un mensaje para intentar de nuevo la autorizacion de los permisos
                        mostrarDialogoGPSDenegado();
                    }
                    break;
            }
        }
    }
    private void mostrarDialogoGPSDenegado() {
        // myDialog must already be created. The layout is reset each time this is shown.
        myDialog.setContentView(R.layout.custompopup);
        TextView txtclose, lbltitulo, lbldesc;
        Button textfuncion;
        String titulo = getString(R.string.titulo_gps_denegado), descripcion = getString(R.string.txt_gps_denegado);;
        txtclose =(TextView) myDialog.findViewById(R.id.txtclose);
        lbltitulo = (TextView) myDialog.findViewById(R.id.txttitulo);
        lbldesc = (TextView) myDialog.findViewById(R.id.txtdescripcion);
        textfuncion = (Button) myDialog.findViewById(R.id.btnfuncion);
        lbltitulo.setText(titulo);
        lbldesc.setText(descripcion);
        textfuncion.setText("Cerrar");
        txtclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        textfuncion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                // CLEAR_TOP with SINGLE_TOP returns to the existing MainActivity instead of
                // stacking a new one, and finish() closes this screen.
                startActivity(new Intent(getBaseContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                finish();
            }
        });
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.show();
    }
    private void configPermisoDenied() {
        //configuracion para volver al mainactivity
        Intent homeIntent= new Intent(getBaseContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP  | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(homeIntent);
        //abre la configuracion de la aplicacion
        Intent infoapp= new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        infoapp.setData(Uri.fromParts("package", getPackageName(), null));
        infoapp.addCategory(Intent.CATEGORY_DEFAULT);
        infoapp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        infoapp.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        infoapp.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivityForResult(infoapp,7);
        finish();
    }
    //endregion
    //region SECCION GPS
    //region createGoogleApi
    private synchronized void buildGoogleApiClient(){
        // enableAutoManage connects and disconnects the client with the activity lifecycle and
        // allows one such client per activity, so build it once per instance.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API) //add location api
                .addApi(ActivityRecognition.API) // add actividad de reconocimiento
                .enableAutoManage(this,this) //enableAutoManage( Enumera de GoogleApiClient y el actividad)
                .build();
    }
    //endregion

    //region permissionGPS
    private void createLocationRequest() {
        // Updates about every second, never faster than every half second, from the most accurate
        // source.
        mLocationRequest = new LocationRequest()
                .setInterval(1000L)
                .setFastestInterval(500L)
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }
    private void buildLocationSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        // setAlwaysShow(true) shows the enable-location dialog without a "never" choice.
        builder.addLocationRequest(mLocationRequest).setAlwaysShow(true);
        mLocationSettingsRequest = builder.build();
    }
    private void checkLocationSettings() {
        PendingResult<LocationSettingsResult> resultado = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, mLocationSettingsRequest);
        resultado.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final com.google.android.gms.common.api.Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        Log.d(TAG, "Los ajustes de ubicación satisfacen la configuración.");
                        startLocationUpdates();
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            Log.d(TAG, "Los ajustes de ubicación no satisfacen la configuración. Se mostrará un diálogo de ayuda.");
                            // Muestra el diálogo invocando startResolutionForResult(),
                            // lee la respuesta en onActivityResult().
                            status.startResolutionForResult(CobranzaActivity.this, 2);
                        } catch (IntentSender.SendIntentException e) {
                            Log.d(TAG, "El Intent del diálogo no funcionó.");
                            GuardaError.SaveErrores(getApplicationContext(),"El Intent del diálogo no funcionó. ("+TAG+"). "+e.toString(), e);
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        Log.d(TAG, "Los ajustes de ubicación no son apropiados.");
                        break;
                }
            }
        });
    }
    private void updateValuesFromBundle(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Actualiza la ubicación del valor de la instancia guardada en el Bundle
            if (savedInstanceState.keySet().contains("location-key")) {
                // The key must match the one used when the state was saved.
                mLastLocation = savedInstanceState.getParcelable("location-key");
                updateLocationUI();
            }
        }
    }
    /**
     * Requires mLastLocation to be non-null. Callers either check it or pass a fix delivered by
     * the location service.
     */
    private void updateLocationUI() {
            latitude = mLastLocation.getLatitude();
            longitude = mLastLocation.getLongitude();

        if (registraUbicacion()){
            guardadaUbicacion=true;
            Log.i(TAG, "Latitud: "+latitude+" , Longitud: "+longitude+" guardada.");
        }
    }
    private boolean registraUbicacion() {
        try {
            // A fix counts only when neither coordinate equals inicialgps. Both must differ.
            if (latitude != inicialgps && longitude != inicialgps) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            Log.e(TAG, "No se ha podido determinar las coordenadas (" + TAG + "). " + e.toString());
            return false;
        }
    }
    //endregion

    //region LocationPermission

    private void stopLocationUpdates() {
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
    }
    @SuppressWarnings("MissingPermission")
    private void getLastLocation() {
        if (isLocationPermissionGranted()) {
            // permisos OK, continuar
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        } else {
            manageDeniedPermission(); //El permiso fue denegado
        }
    }
    private void processLastLocation(){
        getLastLocation();
        if (mLastLocation !=null) {
            updateLocationUI();
        }
    }
    private void startLocationUpdates() {
        if (isLocationPermissionGranted()) {
            // permisos OK, continuar
            //noinspection MissingPermission
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        } else {
            //El permiso fue denegado
            manageDeniedPermission();
        }
    }
    private void manageDeniedPermission(){
        // Asks only when no rationale is due. After a plain refusal this does nothing.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},1);
        }
    }
    private boolean isLocationPermissionGranted() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
    //endregion
    //region implements GoogleApiClient
    @Override
    public void onConnected(Bundle bundle) {
        processLastLocation();
        startLocationUpdates();
    }
    @Override
    public void onConnectionSuspended(int i) {
        Log.d(TAG, "Conexión suspendida");
        // Reconnects right away; onConnected then restarts location updates.
        mGoogleApiClient.connect();
    }
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Toast.makeText(this, "Error de conexión con el código:" + connectionResult.getErrorCode(), Toast.LENGTH_LONG).show();
    }
    //endregion
    //region implements LocationListener
    @Override
    public void onLocationChanged(Location location) {
        Log.d(TAG, String.format("Nueva ubicación: (%s, %s)",
                location.getLatitude(), location.getLongitude()));
        mLastLocation = location;
        // Tarea realizada, actualiza la UI
        updateLocationUI();
    }
    //endregion

    //region implements ResultCallback<Status>
    @Override
    public void onResult(Status status) {
        if (status.isSuccess()) {
            Log.d(TAG, "Detección de actividad iniciada");
        } else {
            Log.e(TAG, "Error al iniciar/remover la detección de actividad: "+ status.getStatusMessage());
        }
    }
    //endregion
    //endregion
    //region ValidarDatos
    private boolean ValidarDatos() {
        // With cfgpago_total_fact, at least one payment must be listed. cfgGPS and
        // guardadaUbicacion are Boolean objects, so both must be set before this runs; a null
        // unboxes to a NullPointerException.
        if(cfgpago_total_fact){
            if (listaRegPagos.size() == 0) {
                return false;
            }
        }
        if(cfgGPS){
            if (guardadaUbicacion) {
                return true;
            }else{
                // Without a stored fix the check fails and asks for settings and permission again.
                // The user has to retry once a location arrives.
                Toast.makeText(this, "Espere un momento mientras se obtiene la información necesaria.", Toast.LENGTH_SHORT).show();
                try {
                    checkLocationSettings(); //revisa si el servicio GPS se encuentra activo
                    requestPermisionGPS();
                }catch (Exception e){
                    Log.e(TAG, "Error al intentar verificar servicio de GPS"+e.toString());
                    GuardaError.SaveErrores(CobranzaActivity.this,"Error al intentar verificar servicio de GPS ("+TAG+"). "+e.toString(), e);
                }
                return false;
            }
        }
    return true;
    }
    //endregion
    //region otros metodos
    private void cargarDataClienteNuevo(){
        try{
            // Expects at least three values: code, description and rif. On any failure the fields
            // keep their previous values.
            String[] strings = ObtenerDatos.getValueClienteSelectCobranzaTMPPreference(CobranzaActivity.this);
            CodCliente = strings[0];
            DescripcionCliente = strings[1];
            rifCliente = strings[2];
        }catch (Exception e){
            e.printStackTrace();
            GuardaError.SaveErrores(CobranzaActivity.this,"Error al intentar consultar cliente nuevo en cobranza cargarDataClienteNuevo ("+TAG+") "+e.toString(), e);
        }
    }
    private void cargardatosmultiempresa(Context context){
        // Expects four values and has no catch, so a shorter array throws to the caller.
        String[] cargardatos= ObtenerDatos.getValueDatosMultiEmpresaPreference(context);
        cod_empresa=cargardatos[0];
        cod_sucursal=cargardatos[1];
        nomb_empresa=cargardatos[2];
        nomb_sucursal=cargardatos[3];
    }
    private boolean cargarcodrecibo(){
        try {
            String grps;
            generarcodrecibo();//Generando codigo
            int intentostopcode=1;
            boolean valido;
            // Checks a code at most three times and generates a new one after each failed check,
            // so there are up to four generarcodrecibo calls in all. The loop ends after the third
            // check whether or not a free code was found.
            do {
                valido = comprobarConsecutivoValido("reg_recibos", "num_recibo", cod_idreggenerado);
                if (valido == false && intentostopcode <= 3) {
                    generarcodrecibo(); //generano el codigo
                }
                intentostopcode++;
            }
            while (valido == false&& intentostopcode <= 3);

            grps = ObtenerDatos.getValueCodReciboPreference(CobranzaActivity.this);
            // This second round runs only when the preference is still empty after the first, e.g.
            // when every generarcodrecibo call failed before saving.
            if (grps == null || grps.equals("")) {
                generarcodrecibo();
                intentostopcode=1;
                do {
                    valido = comprobarConsecutivoValido("reg_recibos", "num_recibo", cod_idreggenerado);
                    if (valido == false && intentostopcode <= 3) {
                        generarcodrecibo(); //generano el codigo
                    }
                    intentostopcode++;
                }
                while (valido == false&& intentostopcode <= 3);
                grps = ObtenerDatos.getValueCodReciboPreference(CobranzaActivity.this);
                campoNumDocumento.setText(grps);
                txt_lbl_descripcion.setText(grps);
            } else {
                campoNumDocumento.setText(grps);
                txt_lbl_descripcion.setText(grps);
            }
            return true;
        } catch (NullPointerException npe) {
            npe.printStackTrace();
            Log.e(TAG, "Error al intertar cargarcodrecibo ("+TAG+"). " + npe.toString(), npe);
            GuardaError.SaveErrores(CobranzaActivity.this,"Error al intentar cargarcodrecibo ("+TAG+"). "+npe.toString(), npe);
            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(TAG, "Error al intertar cargarcodrecibo ("+TAG+"). " + ex.toString(), ex);
            GuardaError.SaveErrores(CobranzaActivity.this,"Error al intentar cargarcodrecibo ("+TAG+"). "+ex.toString(), ex);
            return false;
        }

    }
    private boolean comprobarConsecutivoValido(String tabla, String campo, String opt){
        SQLiteDatabase db;
        db = conn.getReadableDatabase();
        Cursor c = null;
        try {
            // A code counts as taken if it appears in the given column or in idRemota. tabla and
            // campo are joined into the SQL text, so callers pass only table and column names. A
            // null opt is bound as the text "null".
            c = db.rawQuery("SELECT COUNT(*) FROM " + tabla + " WHERE " + campo + " = ? OR idRemota = ?", new String[]{String.valueOf(opt), String.valueOf(opt)});
            int tamanio = 0;
            // COUNT(*) always yields exactly one row.
            while (c.moveToNext()) {
                tamanio = c.getInt(0);
            }

            // Any query error below returns false, which callers treat as a taken code and retry.
            return tamanio == 0;

        } catch (SQLiteException se) {
            se.printStackTrace();
            return false;
        } catch (SQLException sqlex) {
            Log.e(TAG, sqlex.getMessage());
            sqlex.printStackTrace();
            GuardaError.SaveErrores(CobranzaActivity.this,"Error al intentar validar el codigo del consecutivo generado ("+TAG+"). "+sqlex.toString(), sqlex);
            return false;
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            ex.printStackTrace();
            GuardaError.SaveErrores(CobranzaActivity.this,"Error al intentar validar el codigo del consecutivo generado ("+TAG+"). "+ex.toString(), ex);
            return false;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
    //genera el numero de recibos de cobranza
    private boolean generarcodrecibo() {
        SQLiteDatabase db;
        String ultimoCodRecibo;
        int temp = 0;
        db = conn.getReadableDatabase();
        Cursor c = null;
        try {
            c = db.rawQuery("SELECT num_recibo FROM reg_recibos WHERE cod_usuario = ? ORDER BY num_recibo DESC LIMIT 1", new String[]{String.valueOf(IDLogin_user)});
            ultimoCodRecibo = "";
            while (c.moveToNext()) {
                ultimoCodRecibo = c.getString(0);
            }
            // A null IDLogin_user throws here and ends in the generic catch, which leaves for
            // MainActivity.
            int tamanio = IDLogin_user.length();
            // A null here means the newest row holds a null num_recibo; no row at all leaves the
            // empty string. Either way numbering then continues from the preference alone.
            if(ultimoCodRecibo == null){
                Toast.makeText(this, "Error al obtener algunos datos. Actualizando espere un momento por favor", Toast.LENGTH_SHORT).show();
                SyncAdapter.sincronizarAhora(this,false,0,false);
            }
            // An empty user id starts a sync but does not stop numbering. substring(0) then parses
            // the whole last code.
            if(tamanio == 0){
                Toast.makeText(this, "Error al obtener algunos datos. Actualizando espere un momento por favor", Toast.LENGTH_SHORT).show();
                SyncAdapter.sincronizarAhora(this,false,0,false);
            }
            if(ultimoCodRecibo == null){
                ultimoCodRecibo = "";
            }
            if (ultimoCodRecibo.equals("")) {
                temp = 0;
            } else {
                // The receipt code is the user id followed by the number, so the number is
                // whatever follows the first IDLogin_user.length() characters. With user "V12" and
                // last code "V120042", substring(3) is "0042" and temp is 42. A suffix that is not
                // an integer throws and ends in the generic catch, which leaves for MainActivity.
                temp = Integer.parseInt(ultimoCodRecibo.substring(tamanio));
            }
            int intUltimoConsecutivo = ObtenerDatos.getValueConsecutivoCobranzaPreference(CobranzaActivity.this);
            // The next number is one above the larger of the stored preference and the highest
            // code in the table. Preference 50 and table 42 give 51. Preference 10 and table 42
            // give 43.
            if(intUltimoConsecutivo > temp){
                int aux = intUltimoConsecutivo;
                consecutivo = aux + 1;
            }else{
                consecutivo = temp + 1;
            }
            // Locale.US keeps the digits ASCII whatever the device locale, so Integer.parseInt can
            // read the suffix back in a later call.
            String numeros = String.format(Locale.US, Formatos.stringFormatNumConsecutivo, consecutivo);
            // Same layout that the substring above splits apart: user id first, then the formatted
            // number.
            cod_idreggenerado= IDLogin_user+numeros;
            // cargarcodrecibo reads the code back from this preference, not from
            // cod_idreggenerado, so the save must happen before returning true. When this method
            // fails earlier, the preference keeps its previous value.
            ObtenerDatos.saveValueCodReciboPreference(CobranzaActivity.this,cod_idreggenerado);
            return true;

        } catch (SQLiteException se) {
            se.printStackTrace();
            return false;
        } catch (SQLException sqlex) {
            Log.e(TAG, sqlex.getMessage());
            startActivity(new Intent(getBaseContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            finish();
            GuardaError.SaveErrores(CobranzaActivity.this,"Error al intentar generarcodrecibo ("+TAG+"). "+sqlex.toString(), sqlex);
            return false;
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            startActivity(new Intent(getBaseContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            finish();
            GuardaError.SaveErrores(CobranzaActivity.this,"Error al intentar generarcodrecibo ("+TAG+"). "+ex.toString(), ex);
            return false;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
    /**
     * Stores consecutivo so the next generarcodrecibo starts above it, even before a matching row
     * exists in reg_recibos. Only consecutivo is saved.
     */
    private void guardarUltimoConsecutivoSharedPref(int temp, int consecutivo){
        ObtenerDatos.saveValueConsecutivoCobranzaPreference(CobranzaActivity.this, consecutivo);
    }
    private void abrirPantallaSelectionImagenes() {
        try {
            Intent i = new Intent(this, ImgViewSelectedUploadActivity.class);//Pasando Variables entre activities
            Bundle bundle = new Bundle();
            bundle.putString("Pantalla", TAG);
            bundle.putBoolean("lista_send", true);
            i.putExtras(bundle);
            startActivityForResult(i, 3);

        } catch (NullPointerException npe) {
            npe.printStackTrace();
            GuardaError.SaveErrores(CobranzaActivity.this,"Error al intentar desplegar lista multiselect ("+TAG+"). "+npe.toString(), npe);
        } catch (Exception e) {
            e.printStackTrace();
            GuardaError.SaveErrores(CobranzaActivity.this,"Error al intentar desplegar lista multiselect ("+TAG+"). "+e.toString(), e);
        }
    }
    private void consultarListaImgSelect() {
        SQLiteDatabase db;
        db = conn.getReadableDatabase();
        Cursor c = null;
        try {
            c = db.rawQuery("SELECT COUNT(*) FROM tmp_imgupload", null);
            while (c.moveToNext()) {
                // COUNT(*) returns one row. On error num_imgcargadas keeps its previous value.
                num_imgcargadas = c.getInt(0);
            }
        } catch (SQLiteException se) {
            se.printStackTrace();
        } catch (SQLException exs) {
            Log.e(TAG, exs.getMessage());
            Toast.makeText(this, "Ha ocurrido un error. Por favor intente de nuevo", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(CobranzaActivity.this,"Error al intentar consultar Lista de Imagenes de Productos. ("+TAG+"). "+exs.toString(), exs);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(CobranzaActivity.this,"Error al intentar consultar Lista de Imagenes de Productos. ("+TAG+"). "+e.toString(), e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
    private boolean cargarcodcfoto(){
        try {
            String grps = ObtenerDatos.getValueCodCFotoPreference(CobranzaActivity.this);
            // A saved photo code is reused. A new one is generated only when none is saved or it
            // is empty.
            if (grps == null || grps.equals("")) {
                generarcodcfoto();
            } else {
                cod_idreggenerado = grps;
            }
            return true;
        } catch (NullPointerException npe) {
            Log.e(TAG, "Error al intertar cargarcodcfoto (" + TAG + "). " + npe.toString(), npe);
            GuardaError.SaveErrores(CobranzaActivity.this,"Error al intertar cargarcodcfoto ("+TAG+"). "+npe.toString(), npe);
            return false;
        } catch (Exception ex) {
            Log.e(TAG, "Error al intertar cargarcodcfoto (" + TAG + "). " + ex.toString(), ex);
            GuardaError.SaveErrores(CobranzaActivity.this,"Error al intertar cargarcodcfoto ("+TAG+"). "+ex.toString(), ex);
            return false;
        }
    }
    //endregion
}
