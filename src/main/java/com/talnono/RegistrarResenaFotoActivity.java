/*
 * Registers a photo review of a client together with images the user staged beforehand. On
 * creation it reads two parameters, whether GPS is required and the image limit, fills the type
 * spinner behind a placeholder, and fixes the record code, reusing the one saved in preferences so
 * that images staged under it stay tied to it. The image screens receive that code, and onResume
 * recounts the staged rows in tmp_imgupload for the label and progress bar. The save button
 * validates the form, writes reg_rfoto and copies the staged images into imgupload in one
 * transaction, then empties the staging table, clears the saved code and starts an upload sync.
 */
package com.talnono;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.talnono.entidades.Coordenadas;
import com.talnono.entidades.Usuario;
import com.talnono.provider.ContractoFM;
import com.talnono.provider.DatabaseHelper;
import com.talnono.sync.SyncAdapter;
import com.talnono.utilidades.Formatos;
import com.talnono.utilidades.GenerarEvento;
import com.talnono.utilidades.GuardaError;
import com.talnono.utilidades.ObtenerDatos;

import java.util.ArrayList;

/**
 * Registro de una reseña fotografica: cliente, tipo de reseña, observacion, posicion (obligatoria
 * con el parametro 1, GPS) y las imagenes preparadas en tmp_imgupload por
 * ImgViewSelectedUploadActivity. Se guarda en reg_rfoto y las imagenes en imgupload (tablaname
 * img_rfoto), pendientes de envio, como CobranzaActivity.RegistrarRFoto hace con reg_cfoto.
 */
public class RegistrarResenaFotoActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = RegistrarResenaFotoActivity.class.getSimpleName();
    /**
     * Request code of the client picker; LAUNCH_TERCERA_ACTIVITY is the request code shared by
     * both image screens.
     */
    int LAUNCH_SECOND_ACTIVITY = 0;
    int LAUNCH_TERCERA_ACTIVITY = 3;

    DatabaseHelper conn;
    TextView btnSClient, campoNombre, btn_imgselect, btn_consult_imgselect, textViewlbl_selectedimg;
    Spinner spinnerTipo;
    EditText campoObservacion;
    ProgressBar mProgressBar;
    FloatingActionButton fab;

    /**
     * Parallel lists: listaTipos has a placeholder at index 0, so spinner position p maps to
     * codTipos index p - 1.
     */
    ArrayList<String> codTipos = new ArrayList<>(), listaTipos = new ArrayList<>();
    /**
     * cod_idreggenerado is the record code shared with the image screens; it stays "" only when
     * generation failed.
     */
    String CodCliente = null, DescripcionCliente = "", IDProfit_login_user = "", cod_idreggenerado = "";
    /**
     * Defaults used when the parametro rows are missing: no GPS requirement and an image limit of
     * 10.
     */
    boolean cfgGPS = false;
    /**
     * Row count of tmp_imgupload, refreshed by consultarListaImgSelect.
     */
    int num_imgcargadas = 0;
    int cfgNumImgUpload = 10;
    int numMaxUploadImgDefault = 10;  //Parametro Configurable

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registrar_resena_foto);
        conn = DatabaseHelper.getInstance(this, "fuerzam.db", null, 27);
        IDProfit_login_user = ObtenerDatos.getValueIDProfitLoginUserPreference(this);

        btnSClient = findViewById(R.id.btn_client);
        campoNombre = findViewById(R.id.text_client);
        spinnerTipo = findViewById(R.id.spinner_tipo_rfoto);
        campoObservacion = findViewById(R.id.editText_observacion);
        btn_imgselect = findViewById(R.id.img_selectimg2);
        btn_consult_imgselect = findViewById(R.id.img_consult_selectimg2);
        textViewlbl_selectedimg = findViewById(R.id.textViewlbl_selectedimg);
        mProgressBar = findViewById(R.id.progressBar);
        fab = findViewById(R.id.fab);
        btnSClient.setOnClickListener(this);
        btn_imgselect.setOnClickListener(this);
        btn_consult_imgselect.setOnClickListener(this);
        fab.setOnClickListener(this);

        // Parameters are loaded first because cfgGPS decides whether the location permission is
        // requested.
        cargarparametros();
        // con GPS requerido se pide el permiso de ubicacion que GPSTracker2 necesita
        if (cfgGPS && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
        cargarTipos();
        // The type lists are filled before the adapter is built from them.
        spinnerTipo.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, listaTipos));
        // The code is fixed before any image screen can be opened with it.
        cargarcodrfoto();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.color.colorPrimary));
        }

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                accionSalir();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, including from the image screens, so the label
        // always shows the current staged count.
        consultarListaImgSelect();
        if (num_imgcargadas > 0) {
            // With 1 staged row the label reads "1 imagen por sincronizar", with 3 it reads "3
            // imagenes por sincronizar", and with 0 it shows the empty message.
            if (num_imgcargadas > 1) {
                textViewlbl_selectedimg.setText(num_imgcargadas + " imagenes por sincronizar");
            } else {
                textViewlbl_selectedimg.setText(num_imgcargadas + " imagen por sincronizar");
            }
        } else {
            textViewlbl_selectedimg.setText("Aun no se han cargado imagenes");
        }
        // The bar's maximum is the configured limit, so its fill shows how much of the allowed
        // image count is already staged.
        mProgressBar.setMax(cfgNumImgUpload);
        mProgressBar.setProgress(num_imgcargadas);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_consulta, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                accionSalir();
                return true;
            case R.id.action_inicio:
                confirmIrMenu().show();
                return true;
            case R.id.action_sync_a:
                SyncAdapter.sincronizarAhora(this, true, 0, false);
                return true;
            case R.id.action_exit:
                confirmExit().show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == btnSClient) {
            Intent clientes = new Intent(this, ConsultClientActivity.class);
            clientes.putExtra("Pantalla", TAG);
            startActivityForResult(clientes, LAUNCH_SECOND_ACTIVITY);
        } else if (view == btn_imgselect) {
            abrirPantalla(ImgViewSelectedUploadActivity.class);
        } else if (view == btn_consult_imgselect) {
            abrirPantalla(ImgViewSelectActivity.class);
        } else if (view == fab) {
            // The screen is left only when the save succeeded; on failure the form stays as it is.
            if (RegistrarRFoto()) {
                accionSalir();
            }
        }
    }

    /** Abre la seleccion de imagenes o su visor para resultado (request 3). */
    private void abrirPantalla(Class<?> pantalla) {
        // Both image screens receive the Pantalla tag, the record code and lista_send true, and
        // they answer under request code 3.
        Intent intent = new Intent(this, pantalla);
        Bundle b = new Bundle();
        b.putString("Pantalla", TAG);
        b.putString("cod_registro", cod_idreggenerado);
        b.putBoolean("lista_send", true);
        intent.putExtras(b);
        startActivityForResult(intent, LAUNCH_TERCERA_ACTIVITY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // For the client pick, only an OK result that carries a Usuario replaces the client;
        // anything else leaves it unchanged.
        if (requestCode == LAUNCH_SECOND_ACTIVITY && resultCode == RESULT_OK && intent != null && intent.getExtras() != null) {
            Usuario usuario = (Usuario) intent.getExtras().getSerializable("usuario");
            if (usuario != null) {
                CodCliente = usuario.getId();
                DescripcionCliente = usuario.getNombre();
                campoNombre.setText(DescripcionCliente);
            }
        }
        // A cancelled image screen only shows a short toast.
        if (requestCode == LAUNCH_TERCERA_ACTIVITY && resultCode == RESULT_CANCELED) {
            Toast.makeText(this, "Error ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Guarda reg_rfoto y copia las imagenes de tmp_imgupload a imgupload bajo el mismo codigo, en
     * una transaccion; luego vacia tmp_imgupload y pide la sincronizacion de subida.
     */
    private boolean RegistrarRFoto() {
        // Validation runs in order: client, then type, then location when GPS is required. Each
        // failure shows a toast and returns false.
        int posTipo = spinnerTipo.getSelectedItemPosition();
        if (CodCliente == null) {
            Toast.makeText(this, "Seleccione un cliente", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (posTipo <= 0) {
            Toast.makeText(this, "Seleccione el tipo de reseña fotográfica", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Coordinates are read even without the GPS requirement and stored as obtained.
        Coordenadas coordenadas = ObtenerDatos.cargarCoordenadas(this);
        if (cfgGPS && !coordenadas.isResult()) {
            Toast.makeText(this, "No se ha podido obtener la ubicación. Active el GPS e intente de nuevo", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Recounts right before saving, so the copy below depends on the current staging table
        // rather than the onResume value.
        consultarListaImgSelect();

        SQLiteDatabase db = conn.getWritableDatabase();
        try {
            // reg_rfoto and the image copy are committed together; if either fails, neither is
            // kept.
            db.beginTransactionNonExclusive();
            ContentValues values = new ContentValues();
            values.put("cod_regrfoto", cod_idreggenerado);
            values.put("cod_cliente", CodCliente);
            values.put("cod_vendedor", IDProfit_login_user);
            // The type position was checked to be above 0, so posTipo - 1 is a valid codTipos
            // index.
            values.put("cod_tprfoto", codTipos.get(posTipo - 1));
            values.put("fecha_regrfoto", ObtenerDatos.obtenerFechaActual());
            values.put("hora_regrfoto", ObtenerDatos.obtenerHoraActual());
            values.put("latitud", coordenadas.getLatitud());
            values.put("longitud", coordenadas.getLongitud());
            values.put("obs_regrfoto", campoObservacion.getText().toString().trim());
            values.put("est_regrfoto", "0");
            // registro pendiente de enviar al servidor
            values.put("pendiente_insercion", 1);
            // insertOrThrow turns a failed insert into an SQLException, which is handled below.
            db.insertOrThrow("reg_rfoto", "_id", values);

            // Skipped when nothing is staged, so a review can be saved without images. Otherwise
            // INSERT ... SELECT copies every staged row under the record code, with table name
            // img_rfoto and COD_TIPO_CFOTO, each marked pending.
            if (num_imgcargadas > 0) {
                // transferir los registros de imágenes almacenadas en tabla: tmp_imgupload a la tabla imgupload
                db.execSQL("INSERT INTO imgupload (tablaname, cod_regimg, nomb_img, data_img, cod_tpcfoto, pendiente_insercion) " +
                        " SELECT 'img_rfoto', ?, nomb_img, data_img, ?, 1 FROM tmp_imgupload", new Object[]{cod_idreggenerado, ObtenerDatos.COD_TIPO_CFOTO});
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e(TAG, "" + e.getMessage());
            Toast.makeText(this, "Error al registrar datos de reseña fotografica", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(this, "Error al registrar datos de reseña fotografica en " + TAG + ". " + e.toString(), e);
            return false;
        } finally {
            // Ends the transaction on both paths: it commits after setTransactionSuccessful and
            // rolls back after a caught error.
            db.endTransaction();
        }

        // Staging is emptied and the code cleared only after the commit, so a failed save keeps
        // both for another try; the next launch then generates a fresh code.
        getContentResolver().delete(ContractoFM.CONTENT_URI_TMP_IMGUPLOAD, null, null);
        ObtenerDatos.saveValueCodCFotoPreference(this, "");
        SyncAdapter.sincronizarAhora(this, true, 0, true);
        Toast.makeText(this, "Reseña fotográfica registrada", Toast.LENGTH_SHORT).show();
        return true;
    }

    /** Reusa el codigo en curso (preferencia CodCFoto) o genera uno nuevo. */
    private void cargarcodrfoto() {
        // A saved code means an earlier session started a review; reusing it keeps that session's
        // staged images under the same code.
        String grps = ObtenerDatos.getValueCodCFotoPreference(this);
        if (grps == null || grps.equals("")) {
            generarcodrfoto();
        } else {
            cod_idreggenerado = grps;
        }
    }

    /**
     * Codigo del registro: codigo del vendedor seguido del consecutivo siguiente al ultimo
     * reg_rfoto.cod_regrfoto del vendedor (como CobranzaActivity.generarcodcfoto con reg_cfoto).
     */
    private void generarcodrfoto() {
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor = null;
        try {
            String CodMax = "";
            // Takes the vendor's highest code in text order; the loop reads at most that one row.
            cursor = db.rawQuery("SELECT cod_regrfoto FROM reg_rfoto WHERE cod_vendedor = ? ORDER BY cod_regrfoto DESC LIMIT 1", new String[]{IDProfit_login_user});
            while (cursor.moveToNext()) {
                CodMax = cursor.getString(0);
            }
            String CodRFoto;
            // With no previous record the tail starts at "00001". Otherwise the part after the
            // vendor prefix is parsed and increased by one: vendor "V3" with a last tail that
            // parses to 41 yields "V3" followed by 42 formatted with stringFormatNumConsecutivo.
            if (CodMax == null || CodMax.equals("")) {
                CodRFoto = "00001";
            } else {
                int Sum = Integer.parseInt(CodMax.substring(IDProfit_login_user.length())) + 1;
                CodRFoto = String.format(Formatos.stringFormatNumConsecutivo, Sum);
            }
            // The code is saved to the preference at once, so later launches reuse it until a
            // successful save clears it.
            cod_idreggenerado = IDProfit_login_user.concat(CodRFoto);
            ObtenerDatos.saveValueCodCFotoPreference(this, cod_idreggenerado);
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar generarcodrfoto (" + TAG + "). " + e.toString(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void consultarListaImgSelect() {
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor c = null;
        try {
            // COUNT(*) returns one row, so the loop assigns once; on a query error the previous
            // count stays.
            c = db.rawQuery("SELECT COUNT(*) FROM tmp_imgupload", null);
            while (c.moveToNext()) {
                num_imgcargadas = c.getInt(0);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /** Parametro 1: GPS activo; parametro 39: maximo de imagenes (0 o menos usa el defecto). */
    private void cargarparametros() {
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor = null;
        try {
            // Both parameters are read in one query and told apart by idRemota, read as an
            // integer.
            cursor = db.rawQuery("SELECT des_parametro, activosino, valor, idRemota FROM parametro WHERE idRemota = ? OR idRemota = ?", new String[]{"1", "39"});
            while (cursor.moveToNext()) {
                if (cursor.getInt(3) == 1) {
                    // GPS is required only when activosino is 1.
                    cfgGPS = cursor.getInt(1) == 1;
                }
                if (cursor.getInt(3) == 39) {
                    // A valor of 0 or less falls back to numMaxUploadImgDefault, which is 10.
                    cfgNumImgUpload = cursor.getInt(2) > 0 ? cursor.getInt(2) : numMaxUploadImgDefault;
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void cargarTipos() {
        // The placeholder is added first, so position 0 never maps to a type.
        listaTipos.add("Seleccione");
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT idRemota, desc_tprfoto FROM tipo_rfoto ORDER BY desc_tprfoto", null);
            while (cursor.moveToNext()) {
                codTipos.add(cursor.getString(0));
                listaTipos.add(cursor.getString(1));
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** Vuelve al filtro de reseñas fotograficas. */
    private void accionSalir() {
        // Returns to FiltroDRegPagoActivity, clearing the screens above it, and uses the Pantalla
        // extra to tell it which screen is returning.
        Intent intent = new Intent(this, FiltroDRegPagoActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("Pantalla", TAG);
        startActivity(intent);
        finish();
    }

    /**
     * Returns to the main screen, clearing the screens above it.
     */
    public void Menu() {
        startActivity(new Intent(getBaseContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }

    /**
     * Only builds the dialog; the caller shows it, and confirming goes through Menu().
     */
    private Dialog confirmIrMenu() {
        return new AlertDialog.Builder(this).setMessage(getString(R.string.confirm_menu))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Menu();
                    }
                }).setNegativeButton(R.string.no, null).create();
    }

    private Dialog confirmExit() {
        return new AlertDialog.Builder(this).setMessage(getString(R.string.confirm_exit))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Confirming records a session-exit event before opening the login screen.
                        GenerarEvento.Evento(RegistrarResenaFotoActivity.this, "00000", ObtenerDatos.COD_MUDULO_USUARIOS[0], ObtenerDatos.COD_ESTATUS_SALIRSESION, "El usuario ha cerrado sesión en el APP", ObtenerDatos.COD_ESTADO_NO_MODIFICADO);
                        startActivity(new Intent(getBaseContext(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                        finish();
                    }
                }).setNegativeButton(R.string.no, null).create();
    }
}
