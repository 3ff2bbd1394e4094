package com.talnono;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeErrorDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.talnono.currency.edittext.CurrencyEditText;
import com.talnono.entidades.Facturas;
import com.talnono.provider.DatabaseHelper;
import com.talnono.utilidades.Formatos;
import com.talnono.utilidades.GuardaError;
import com.talnono.utilidades.ObtenerDatos;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import java.util.ArrayList;

public class CobranzaActivity extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener,ResultCallback<Status> {

    private static final String TAG = CobranzaActivity.class.getSimpleName();

    public void showAlertRegistroCobranzaAwesome() {
        new AwesomeInfoDialog(this)
                .setTitle(getString(R.string.txt_lbl_title_reg_cobranza))
                .setMessage("")
                .setColoredCircle(R.color.dialogInfoBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                .setCancelable(true)
                .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                .setPositiveButtonText(getString(R.string.txt_lbl_btn_positiva_mayus))
                .setPositiveButtonClick(new Closure() {
                    @Override
                    public void exec() {
                       // Summary mode is entered only when registration returns true. On failure
                       // the dialog closes and the screen stays editable.
                       if (registrarDataCobranza()) {
                           activarModoResumen();
                       }
                    }
                })
                .show();
    }

    String CodCliente=null;
    String DescripcionCliente = "";
    String num_documento;
    double monto_total_fac;
    double montoRestantePago;

    private ArrayList<Facturas> employees;

    //Views
    ProgressBar mProgressBar;
    TextView textViewlbl_selectedimg;
    TextView campoDescDoc, campoClientDoc;
    EditText campoObservacion;
    CurrencyEditText txtMontoTotal;

    private boolean multi_facturas;
    private boolean num_recibo_existe;
    private GoogleApiClient mGoogleApiClient;
    private Location mLastLocation;

    String cod_tipo_recibo_cobro;
    double latitude,longitude;
    DatabaseHelper conn;

    Boolean cfgGPS;
    Boolean cfgRegistrarVisita;

    private int mImageResource;
    private int countSolicitudesPermiso;
    boolean cfgpago_total_fact;

    //CFG PDF
    String cfgTextNotaAdicPDFCxC;
    private boolean cfgMostrarNotaAdicPDFCxC;

    int cfgNumImgUpload;
    int numMaxUploadImgDefault;
    int num_imgcargadas;

    //Variables de Configuración Compartir PDF
    boolean cfgHabilitarOpcionCompartirCxC;

    boolean cfgRestringuirCaptureCompartirCxC;

    boolean cfgActivoBloqueoRetencionesPorRegistrar;
    String cfgMsgFaltaRetencionesPorRegistrar;

    private void showDialogErrorDeleteRegistroSincronizado() {
        AwesomeErrorDialog awesomeErrorDialog = new AwesomeErrorDialog(this);
        awesomeErrorDialog.setTitle(R.string.txt_lbl_title_error_delete_registro_sync)
                .setMessage(R.string.txt_lbl_text_error_delete_registro_sync)
                .setColoredCircle(R.color.dialogErrorBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.white)
                .setCancelable(true)
                .setButtonBackgroundColor(R.color.dialogErrorBackgroundColor)
                .setButtonText(getString(R.string.txt_lbl_btn_close))
                .setErrorButtonClick(new Closure() {
                    @Override
                    public void exec() {
                        awesomeErrorDialog.hide();
                    }
                })
                .show();
    }

    public void MenuCobranza() {
        // CLEAR_TOP with SINGLE_TOP reuses an existing menu instance in the task and removes the
        // activities above it, instead of stacking a new menu.
        Intent intent = new Intent(getBaseContext(), MenuCobranzaActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    private void consultarDescTipoDocumento(String cod_tipodoc) {
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor = null;
        try{
            cursor = db.rawQuery("SELECT desc_tipodoc FROM tipo_documento WHERE idRemota = ?",
                    new String[]{String.valueOf(cod_tipodoc)});
            // If the type has several rows, the last one wins. If it has none, the label keeps its
            // previous text.
            while (cursor.moveToNext()) {
                campoDescDoc.setText(cursor.getString(0));
            }
        }catch (SQLiteException e){
            e.printStackTrace();
        }catch (SQLException e){
            String mensaje = e.getMessage();
            Log.e(TAG, mensaje);
        }catch (Exception e){
            String mensaje = e.getMessage();
            Log.e(TAG, mensaje);
        }finally {
            if (cursor !=null){
                cursor.close();
            }
        }
    }

    private void consultarDetalleExtra(){

        // With several invoices, the client label is filled and every invoice total is added into
        // monto_total_fac. With one, only num_documento is looked up. Totals are only ever added
        // here, so monto_total_fac has to hold zero before this runs or earlier sums carry over.
        if (multi_facturas ? true : false){
            campoClientDoc.setText(DescripcionCliente);
            for (int i = 0; i < employees.size(); i++) {
                consultarMontosDocumentos(employees.get(i).getnum_factura());
            }
        }else {
            consultarDetalleDoc(num_documento);
        }
    }

    private void consultarMontosDocumentos(String num_factura) {
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor = null;
        try{
            // The INNER JOIN drops invoices whose client has no matching cliente row, so they add
            // nothing to the total. The LEFT JOIN keeps invoices with no document type. GROUP BY
            // idRemota keeps one row per invoice record.
            cursor = db.rawQuery("SELECT facturas_clientes.num_factura, cliente.descripcion, facturas_clientes.total, tipo_documento.desc_tipodoc, " +
                    "facturas_clientes.cod_tipodoc, cliente.idRemota FROM facturas_clientes " +
                    "INNER JOIN cliente ON facturas_clientes.cod_cliente = cliente.idRemota " +
                    "LEFT JOIN tipo_documento ON facturas_clientes.cod_tipodoc = tipo_documento.idRemota " +
                    "WHERE facturas_clientes.num_factura = ? GROUP BY facturas_clientes.idRemota ORDER BY facturas_clientes.fecha_vencimiento",
                    new String[]{String.valueOf(num_factura)});
            while (cursor.moveToNext()) {
                double mTotal = cursor.getDouble(2);
                // Totals accumulate across calls, one call per invoice. For example, invoices of
                // 100.00 and 250.50 leave monto_total_fac at 350.50.
                monto_total_fac = monto_total_fac + mTotal;
            }

        }catch (SQLiteException e){
            e.printStackTrace();
        }catch (SQLException e){
            String mensaje = e.getMessage();
            Log.e(TAG, mensaje);

            Toast.makeText(this, "Ha ocurrido un error. Por favor intente de nuevo", Toast.LENGTH_SHORT).show();
            if(!GuardaError.SaveErrores(this, "Error al intentar cargar Lista de Facturas ("+TAG+"). "+e.getMessage(), e)) {
                Log.e(TAG, "Error al intentar guardar datos del error");
            }
        }catch (Exception e){
            String mensaje = e.getMessage();
            Log.e(TAG, mensaje);

            Toast.makeText(this, "Ha ocurrido un error. Por favor intente de nuevo", Toast.LENGTH_SHORT).show();
            if(!GuardaError.SaveErrores(this, "Error al intentar cargar Lista de Facturas ("+TAG+"). "+e.getMessage(), e)) {
                Log.e(TAG, "Error al intentar guardar datos del error");
            }
        }finally {
            if (cursor !=null){
                cursor.close();
            }
            // This runs in finally, so the field shows the running total even when this invoice's
            // query failed. In that case it shows the sum of the earlier invoices only.
            txtMontoTotal.setText(Formatos.FormatoMonedaVE(monto_total_fac));
        }
    }

    private void consultarDescCliente(String cod){
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor = null;
        try{
            cursor = db.rawQuery("SELECT descripcion FROM cliente WHERE idRemota = ?",
                    new String[]{String.valueOf(cod)});
            // With no matching client, DescripcionCliente keeps its previous value, which starts
            // as an empty string.
            while (cursor.moveToNext()) {
                DescripcionCliente = cursor.getString(0);
            }
        }catch (SQLiteException e){
            e.printStackTrace();
        }catch (SQLException e){
            String mensaje = e.getMessage();
            Log.e(TAG, mensaje);
        }catch (Exception e){
            String mensaje = e.getMessage();
            Log.e(TAG, mensaje);
        }finally {
            if (cursor !=null){
                cursor.close();
            }
        }
    }

    private void crearDialogSelect(final int opcion) {

        try {
            //Lista de elementos para mostrar
            final String[] listItems = new String[employees.size()];
            for (int i = 0; i < employees.size(); i++) {
                //Llenamos la lista
                listItems[i] = String.valueOf(employees.get(i).getnum_factura());
            }
            //Crear el objeto de tipo AlertDialog
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            //Añadir el titulo
            builder.setTitle("Seleccione Factura");
            // which indexes listItems, which is built in the same order as employees. Option 1
            // goes to retention registration; any other value goes to iniciarDatosFacturas.
            builder.setItems(listItems, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //On clicked
                    String num_factura = listItems[which];
                    if (opcion == 1) {
                        validaListaReciboCobroSelect(which, num_factura);
                    }else {
                        iniciarDatosFacturas(which, num_factura);
                    }
                }
            });
            // Crear y mostrar el dialogo
            builder.create().show();
        }catch (Exception e){
            e.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar cargar Dialogo de Selección de Recibos de Cobros. crearDialogSelect ("+TAG+"). "+e.toString(), e);
        }
    }

    private void validaListaReciboCobroSelect(int position, String nums) {
        try {
            Intent intent = new Intent(this, RegistroRetencionesActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("num_factura", nums);
            bundle.putString("cod_cliente", CodCliente);
            // monto_restante is added only when positive. For zero or a negative amount the
            // receiving screen gets no such key at all.
            if (montoRestantePago > 0) {
                bundle.putDouble("monto_restante", montoRestantePago);
            }
            intent.putExtras(bundle);
            startActivity(intent);
            // finish() removes this screen, so going back from retention registration does not
            // return here.
            finish();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar Añadir Retencion AddRetencion (" + TAG + "). " + ex.toString(), ex);
        } catch (Exception ex) {
            ex.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar Añadir Retencion AddRetencion (" + TAG + "). " + ex.toString(), ex);
        }
    }

    private void cargarRecibosExistente(String num_recibo, String cod_cliente) {
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor = null;
        // This is reset before the query, so an empty result or a caught error reports the receipt
        // as not existing.
        num_recibo_existe = false;
        try {
            cursor = db.rawQuery("SELECT reg_recibos.observ_regrecibo FROM reg_recibos WHERE reg_recibos.num_recibo = ?" +
                    " AND reg_recibos.cod_cliente = ?" +
                    " AND reg_recibos.cod_tipodoc = ?",
                    new String[]{String.valueOf(num_recibo), String.valueOf(cod_cliente), String.valueOf(cod_tipo_recibo_cobro)});
            // A receipt matches on number, client and cod_tipo_recibo_cobro together. If several
            // rows match, the last row's observation is the one left in the field.
            while (cursor.moveToNext()) {
                num_recibo_existe = true;
                String observacion = cursor.getString(0);
                campoObservacion.setText(observacion);
            }
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } catch (SQLException sqlex) {
            String mensaje = sqlex.getMessage();
            Log.e(TAG, mensaje);
            Toast.makeText(this, "Error al intentar validar si el numero de recibo esta registrado.", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(this, "Error al intentar validar si el numero de recibo esta registrado. (" + TAG + "). " + sqlex.toString(), sqlex);
        } catch (Exception ex) {
            String mensaje = ex.getMessage();
            Log.e(TAG, mensaje);
            Toast.makeText(this, "Error al intentar validar si el numero de recibo esta registrado.", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(this, "Error al intentar validar si el numero de recibo esta registrado. (" + TAG + "). " + ex.toString(), ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private boolean RegistrarVisita(String descTipo) {
        String observaciones = "Cobranza Realizada " + descTipo;
        // Gets the data repository in write mode
        SQLiteDatabase db = conn.getWritableDatabase();
        boolean val;
        try {
            // Create a new map of values, where column names are the keys
            db.beginTransactionNonExclusive();
            db.yieldIfContendedSafely();
            ContentValues values = new ContentValues();
            values.put("cod_cliente", CodCliente);
            values.put("cod_tipo_visita_mot", 5);
            values.put("cod_tipo_motivo", 11);
            values.put("fecha_reg_visita", ObtenerDatos.obtenerFechaActual());
            values.put("hora", ObtenerDatos.obtenerHoraActual());
            values.put("latitud", latitude);
            values.put("longitud", longitude);
            values.put("observacion_visitas", observaciones);
            values.put("pendiente_insercion", 1);

            // Insert the new row
            db.insert("registro_visita", "_id", values);
            // Si no ha habido error en la transaccion
            db.setTransactionSuccessful();

            val = true;

        }catch (SQLiteException ex){
            ex.printStackTrace();
            val = false;
        }catch (SQLException sqlex){
            String mensaje = sqlex.getMessage();
            Log.e(TAG, mensaje);
            GuardaError.SaveErrores(this, "Error al registrar datos en "+TAG+". "+sqlex.toString(), sqlex);
            val = false;
        }catch (Exception ex){
            String mensaje = ex.getMessage();
            Log.e(TAG, mensaje);
            GuardaError.SaveErrores(this, "Error al registrar datos en "+TAG+". "+ex.toString(), ex);
            val = false;
        }finally {
            // endTransaction commits only if setTransactionSuccessful was reached. After any
            // caught exception the insert is rolled back.
            db.endTransaction();
        }
        return val;
    }

    public boolean cargarparametros() {
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT des_parametro,activosino,valor,idRemota FROM parametro WHERE idRemota = '1' " +
                    " OR idRemota = '24' " +
                    " OR idRemota = '33' " +
                    " OR idRemota = '39' " +
                    " OR idRemota = '71' " +
                    " OR idRemota = '82' " +
                    " OR idRemota = '83' " +
                    " OR idRemota = '96' " +
                    " OR idRemota = '97' ", null);
            // Rows are matched by idRemota (column 3). Column 1 (activosino) equal to 1 means
            // enabled, and column 2 (valor) carries numbers or text. A parameter missing from the
            // table leaves its field untouched, and the Boolean fields cfgGPS and
            // cfgRegistrarVisita stay null.
            while (cursor.moveToNext()) {
                if(cursor.getInt(3) == 1) {
                    if (cursor.getInt(1) == 1) {
                        cfgGPS = true;
                    } else {
                        cfgGPS = false;
                    }
                }
                if(cursor.getInt(3) == 33) {
                    if (cursor.getInt(1) == 1) {
                        cfgRegistrarVisita = true;
                    } else {
                        cfgRegistrarVisita = false;
                    }
                }
                if (cursor.getInt(3) == 24) {
                    if (cursor.getInt(1) == 1) {
                        cfgpago_total_fact = true;
                    } else {
                        cfgpago_total_fact = false;
                    }
                }
                if (cursor.getInt(3) == 39) {
                    // A zero or negative limit falls back to numMaxUploadImgDefault. onResume uses
                    // this value as the progress bar maximum.
                    if (cursor.getInt(2) > 0) {
                        cfgNumImgUpload = cursor.getInt(2);
                    } else {
                        cfgNumImgUpload = numMaxUploadImgDefault;
                    }
                }
                if (cursor.getInt(3) == 71) {
                    // The note is shown only when the parameter is active and its text is
                    // non-empty. Otherwise both fields are cleared. A NULL valor makes equals
                    // throw, which lands in the catch and returns false.
                    if (cursor.getInt(1) == 1 && !cursor.getString(2).equals("")) {
                        cfgMostrarNotaAdicPDFCxC = true;
                        cfgTextNotaAdicPDFCxC = cursor.getString(2);
                    } else {
                        cfgMostrarNotaAdicPDFCxC = false;
                        cfgTextNotaAdicPDFCxC = "";
                    }
                }
                if (cursor.getInt(3) == 82) {
                    if (cursor.getInt(1) == 1) {
                        cfgHabilitarOpcionCompartirCxC = true;
                    } else {
                        cfgHabilitarOpcionCompartirCxC = false;
                    }
                }
                if (cursor.getInt(3) == 83) {
                    if (cursor.getInt(1) == 1) {
                        cfgRestringuirCaptureCompartirCxC = true;
                        // Parameter 83 is kept both in the field and in a stored preference, so
                        // the preference follows the latest load.
                        ObtenerDatos.saveValueRestringeCaptureCobranzaPreference(this, true);
                    } else {
                        cfgRestringuirCaptureCompartirCxC = false;
                        ObtenerDatos.saveValueRestringeCaptureCobranzaPreference(this, false);
                    }
                }
                if (cursor.getInt(3) == 96) {
                    if (cursor.getInt(1) == 1) {
                        cfgActivoBloqueoRetencionesPorRegistrar = true;
                    } else {
                        cfgActivoBloqueoRetencionesPorRegistrar = false;
                    }
                }
                if (cursor.getInt(3) == 97) {
                    // There is no else branch. When the parameter is inactive or empty,
                    // cfgMsgFaltaRetencionesPorRegistrar keeps its previous value.
                    if (cursor.getInt(1) == 1 && !cursor.getString(2).equals("")) {
                        cfgMsgFaltaRetencionesPorRegistrar = cursor.getString(2);
                    }
                }
            }
        } catch (SQLiteException ex) {
            ex.printStackTrace();
            GuardaError.SaveErrores(this, "Error al cargar parámetros (" + TAG + "). " + ex.toString(), ex);
            return false;
        } catch (SQLException sqlex) {
            String mensaje = sqlex.getMessage();
            Log.e(TAG, mensaje);
            GuardaError.SaveErrores(this, "Error al cargar parámetros (" + TAG + "). " + sqlex.toString(), sqlex);
            return false;
        } catch (Exception ex) {
            String mensaje = ex.getMessage();
            Log.e(TAG, mensaje);
            GuardaError.SaveErrores(this, "Error al cargar parámetros (" + TAG + "). " + ex.toString(), ex);
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // This runs in finally, after the loop and even after an error. When sharing is
            // enabled and capture is not restricted, the stored preference is forced to false,
            // overriding whatever parameter 83 wrote.
            if (cfgHabilitarOpcionCompartirCxC && !cfgRestringuirCaptureCompartirCxC) {
                ObtenerDatos.saveValueRestringeCaptureCobranzaPreference(this, false);
            }
        }

        return true;
    }

    private void requestPermisionGPS() {
        try {
            // The counter grows on every attempt, whether or not permission is already granted.
            // The request uses code 1.
            countSolicitudesPermiso++;
            //permisos de Ubicación
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            } else {
                startLocationUpdates();
            }
        } catch (Exception e) {
            Log.e(TAG, "Error al requerir nuevamente los permisos de GPS ("+TAG+"). " + e.toString());
            GuardaError.SaveErrores(this, "Error al requerir nuevamente los permisos de GPS ("+TAG+"). " + e.toString(), e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // cfgGPS is unboxed here, so it must have been set by cargarparametros before the activity
        // pauses.
        if (cfgGPS && mGoogleApiClient.isConnected()) {
            stopLocationUpdates();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Location updates restart only while the API client is connected. Updates stopped in
        // onPause resume here.
        if (cfgGPS && mGoogleApiClient.isConnected()) {
            if (cfgGPS) {
                startLocationUpdates();
            }
        }

        consultarListaImgSelect();
        // The label uses "imagen" for exactly one image and "imagenes" for more. Zero gives its
        // own message.
        if (num_imgcargadas > 0) {
            if (num_imgcargadas > 1) {
                textViewlbl_selectedimg.setText(num_imgcargadas+" imagenes por sincronizar");
            }else {
                textViewlbl_selectedimg.setText(num_imgcargadas+" imagen por sincronizar");
            }
        } else {
            textViewlbl_selectedimg.setText("Aun no se han cargado imagenes");
        }

        // The maximum is set before the progress so the bar scales to the configured upload limit.
        mProgressBar.setMax(cfgNumImgUpload);
        mProgressBar.setProgress(num_imgcargadas);
    }

    /**
     * Guarda el estado de lo elementos de la IU usando un Bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The location and image resource are saved under these keys, and restoring must read the
        // same keys.
        outState.putParcelable("location-key", mLastLocation);
        outState.putInt("activity-key", mImageResource);
        super.onSaveInstanceState(outState);
    }

    /**
     * Procesa la respuesta del usuario al cambio de ajustes de ubicación (request code 2).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 2 is handled. Results for any other code are ignored here.
        switch (requestCode) {

            case 2:
                switch (resultCode){
                    case RESULT_OK:
                        //Caso de que el usuario permita el cambio de ajustes para ubicacion
                        Log.d(TAG, "El usuario permitió el cambio de ajustes de ubicación.");
                        // The last known location is processed first so a position is available
                        // before the next periodic update.
                        processLastLocation();
                        startLocationUpdates();
                        break;
                    case RESULT_CANCELED:
                        //El usuario no permitió cambios en los ajustes de ubicacion
                        Log.d(TAG, "El usuario no permitió el cambio de ajustes de ubicación");
                        // A refusal triggers the settings check again, so the user is asked again
                        // rather than continuing without location.
                        checkLocationSettings();
                        break;
                }
                break;
        }
    }
    /* FIN - GPS */
}
