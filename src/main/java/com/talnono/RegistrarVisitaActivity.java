/*
 * Records a client visit. The client comes back as a Usuario from ConsultClientActivity, and each
 * change of visit type reloads the motive spinner from tipo_motivo. The floating button validates
 * the form and inserts one row into registro_visita. After a successful insert the activity starts
 * an upload sync and leaves for FiltroDRegPagoActivity. The GPS flag is read once in onCreate and
 * decides both whether the location permission is requested and whether a missing position blocks
 * saving. Codes and labels live in parallel lists, where labels carry an extra "Seleccione" entry
 * at index 0.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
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
import com.talnono.provider.DatabaseHelper;
import com.talnono.sync.SyncAdapter;
import com.talnono.utilidades.GenerarEvento;
import com.talnono.utilidades.GuardaError;
import com.talnono.utilidades.ObtenerDatos;

import java.util.ArrayList;

/**
 * Registro de una visita a un cliente: cliente, tipo y motivo de visita, observacion y posicion
 * (obligatoria cuando el parametro 1, GPS, esta activo). Se guarda en registro_visita pendiente de
 * envio y se pide la sincronizacion de subida.
 */
public class RegistrarVisitaActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = RegistrarVisitaActivity.class.getSimpleName();
    /**
     * Request code for the client picker; onActivityResult accepts a result only when its request
     * code matches this value.
     */
    int LAUNCH_SECOND_ACTIVITY = 0;

    DatabaseHelper conn;
    TextView btnSClient, campoNombre;
    Spinner spinnerTipoVisita, spinnerMotivo;
    EditText campoObservacion;
    FloatingActionButton fab;

    /**
     * The code lists have no placeholder, so label index i pairs with code index i-1. For example,
     * spinner position 2 maps to codTipos.get(1), and the same offset applies to the motive lists.
     */
    ArrayList<String> codTipos = new ArrayList<>(), listaTipos = new ArrayList<>();
    ArrayList<String> codMotivos = new ArrayList<>(), listaMotivos = new ArrayList<>();
    ArrayAdapter<String> adapterMotivos;
    /**
     * CodCliente stays null until a client is returned, and RegistrarVisita refuses to save while
     * it is null; the other two start empty so the insert never writes null for them.
     */
    String CodCliente = null, DescripcionCliente = "", rifCliente = "";
    /**
     * Stays false if parametro has no row with idRemota 1 or the query fails, so by default a
     * visit can be saved without a position.
     */
    boolean cfgGPS = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registrar_visita);
        conn = DatabaseHelper.getInstance(this, "fuerzam.db", null, 27);

        btnSClient = findViewById(R.id.btn_client);
        campoNombre = findViewById(R.id.text_client);
        spinnerTipoVisita = findViewById(R.id.spinner_tipo_visita);
        spinnerMotivo = findViewById(R.id.spinner_motivo);
        campoObservacion = findViewById(R.id.editText_observacion);
        fab = findViewById(R.id.fab);
        btnSClient.setOnClickListener(this);
        fab.setOnClickListener(this);

        // Must run before the permission check, because it sets cfgGPS, which that check reads.
        cargarparametros();
        // con GPS requerido se pide el permiso de ubicacion que GPSTracker2 necesita
        if (cfgGPS && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
        // Fills listaTipos before the adapter wraps it, so the type spinner shows the placeholder
        // plus every type without needing a notify call.
        cargarTipos();
        spinnerTipoVisita.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, listaTipos));
        // Kept in a field because cargarMotivos rewrites listaMotivos in place and must notify
        // this same adapter.
        adapterMotivos = new ArrayAdapter<String>(this, R.layout.spinner_item, listaMotivos);
        spinnerMotivo.setAdapter(adapterMotivos);
        spinnerTipoVisita.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 is the placeholder, so null is passed and only "Seleccione" is left
                // in the motive list; position n loads the motives of codTipos.get(n-1).
                cargarMotivos(position > 0 ? codTipos.get(position - 1) : null);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.color.colorPrimary));
        }

        // Routes the system back action through accionSalir, so back always returns to the filter
        // screen.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                accionSalir();
            }
        });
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
        // A single listener serves both views, so the clicked view is matched by identity against
        // the fields.
        if (view == btnSClient) {
            Intent clientes = new Intent(this, ConsultClientActivity.class);
            clientes.putExtra("Pantalla", TAG);
            // The "Pantalla" extra carries this class's simple name; the chosen client arrives in
            // onActivityResult.
            startActivityForResult(clientes, LAUNCH_SECOND_ACTIVITY);
        } else if (view == fab) {
            // Leaves only when the row was stored; on a validation or insert failure the form
            // stays filled for another attempt.
            if (RegistrarVisita()) {
                accionSalir();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled results or results with no extras are ignored, so any client picked earlier is
        // kept.
        if (requestCode == LAUNCH_SECOND_ACTIVITY && resultCode == RESULT_OK && intent != null && intent.getExtras() != null) {
            Usuario usuario = (Usuario) intent.getExtras().getSerializable("usuario");
            if (usuario != null) {
                CodCliente = usuario.getId();
                DescripcionCliente = usuario.getNombre();
                rifCliente = usuario.getRif();
                // Only the name is shown; the code and RIF are kept in fields for the insert.
                campoNombre.setText(DescripcionCliente);
            }
        }
    }

    /** Valida los datos y guarda la visita; devuelve true si quedo registrada. */
    private boolean RegistrarVisita() {
        // A value of 0 or less covers both the placeholder (0) and an empty spinner, which returns
        // -1.
        int posTipo = spinnerTipoVisita.getSelectedItemPosition();
        int posMotivo = spinnerMotivo.getSelectedItemPosition();
        if (CodCliente == null) {
            Toast.makeText(this, "Seleccione un cliente", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (posTipo <= 0 || posMotivo <= 0) {
            Toast.makeText(this, "Seleccione el tipo y el motivo de la visita", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Coordinates are fetched even when GPS is not required; in that case whatever latitude
        // and longitude Coordenadas holds is stored, whether or not isResult is true.
        Coordenadas coordenadas = ObtenerDatos.cargarCoordenadas(this);
        if (cfgGPS && !coordenadas.isResult()) {
            Toast.makeText(this, "No se ha podido obtener la ubicación. Active el GPS e intente de nuevo", Toast.LENGTH_SHORT).show();
            return false;
        }

        SQLiteDatabase db = conn.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("cod_cliente", CodCliente);
            // Subtracting one undoes the placeholder offset; the earlier check guarantees posTipo
            // and posMotivo are at least 1.
            values.put("cod_tipo_visita_mot", codTipos.get(posTipo - 1));
            values.put("cod_tipo_motivo", codMotivos.get(posMotivo - 1));
            values.put("fecha_reg_visita", ObtenerDatos.obtenerFechaActual());
            values.put("hora", ObtenerDatos.obtenerHoraActual());
            values.put("latitud", coordenadas.getLatitud());
            values.put("longitud", coordenadas.getLongitud());
            values.put("observacion_visitas", campoObservacion.getText().toString().trim());
            values.put("rif_cliente", rifCliente);
            values.put("cod_usuario", ObtenerDatos.getValueIDLoginUserPreference(this));
            values.put("est_regvisita", "1");
            // registro pendiente de enviar al servidor
            values.put("pendiente_insercion", 1);
            // insertOrThrow raises SQLException on failure instead of returning -1, which is what
            // sends a failed insert to the catch block; "_id" is only the null-column hack for an
            // empty row.
            db.insertOrThrow("registro_visita", "_id", values);
        } catch (SQLException e) {
            Log.e(TAG, "" + e.getMessage());
            Toast.makeText(this, "Error al registrar la visita", Toast.LENGTH_SHORT).show();
            // The failure is logged, shown to the user and saved through GuardaError, and false
            // keeps the user on the form.
            GuardaError.SaveErrores(this, "Error al registrar datos de visita en " + TAG + ". " + e.toString(), e);
            return false;
        }
        // The sync request runs only after a successful insert, so it is never started for a row
        // that was not stored.
        SyncAdapter.sincronizarAhora(this, true, 0, true);
        Toast.makeText(this, "Visita registrada", Toast.LENGTH_SHORT).show();
        return true;
    }

    /** Parametro 1: GPS activo, la visita requiere la posicion. */
    private void cargarparametros() {
        // Column 1 is activosino, and GPS counts as on only when it equals 1. If several rows
        // share idRemota 1, the last row read wins.
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT des_parametro, activosino, valor, idRemota FROM parametro WHERE idRemota = ?", new String[]{"1"});
            while (cursor.moveToNext()) {
                cfgGPS = cursor.getInt(1) == 1;
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Appends without clearing, so it must run only once; a second call would duplicate the
     * placeholder and every type. If the query fails, only the placeholder remains and both lists
     * stay aligned.
     */
    private void cargarTipos() {
        listaTipos.add("Seleccione");
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT idRemota, des_tipo_visita FROM tipo_visita ORDER BY des_tipo_visita", null);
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

    /** Motivos del tipo de visita elegido (tipo_motivo.cod_tipo_visita_mot). */
    private void cargarMotivos(String codTipo) {
        // Both lists are cleared together so that codes and labels keep their one-step offset
        // after each type change.
        codMotivos.clear();
        listaMotivos.clear();
        listaMotivos.add("Seleccione");
        if (codTipo != null) {
            SQLiteDatabase db = conn.getReadableDatabase();
            Cursor cursor = null;
            try {
                cursor = db.rawQuery("SELECT idRemota, des_tipo_motivo FROM tipo_motivo WHERE cod_tipo_visita_mot = ? ORDER BY des_tipo_motivo", new String[]{codTipo});
                while (cursor.moveToNext()) {
                    codMotivos.add(cursor.getString(0));
                    listaMotivos.add(cursor.getString(1));
                }
            } catch (SQLiteException e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // notifyDataSetChanged is needed because the adapter wraps this same list. Resetting to 0
        // stops a motive index chosen for the previous type from pointing into the new list.
        adapterMotivos.notifyDataSetChanged();
        spinnerMotivo.setSelection(0);
    }

    /** Vuelve al filtro de registros de visitas. */
    private void accionSalir() {
        // CLEAR_TOP with SINGLE_TOP reuses an existing filter screen in the task and drops the
        // activities above it instead of stacking a new copy.
        Intent intent = new Intent(this, FiltroDRegPagoActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("Pantalla", TAG);
        startActivity(intent);
        finish();
    }

    /**
     * Public and called from the confirmIrMenu dialog; it returns to MainActivity using the same
     * clear-top flags and closes this screen.
     */
    public void Menu() {
        startActivity(new Intent(getBaseContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }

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
                        // Logs a logout event before showing the login screen; the constants come
                        // from ObtenerDatos and are passed through unchanged.
                        GenerarEvento.Evento(RegistrarVisitaActivity.this, "00000", ObtenerDatos.COD_MUDULO_USUARIOS[0], ObtenerDatos.COD_ESTATUS_SALIRSESION, "El usuario ha cerrado sesión en el APP", ObtenerDatos.COD_ESTADO_NO_MODIFICADO);
                        startActivity(new Intent(getBaseContext(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                        finish();
                    }
                }).setNegativeButton(R.string.no, null).create();
    }
}
