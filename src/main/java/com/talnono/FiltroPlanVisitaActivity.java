package com.talnono;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.talnono.datostemp.datos;
import com.talnono.entidades.Usuario;
import com.talnono.provider.DatabaseHelper;
import com.talnono.sync.SyncAdapter;
import com.talnono.utilidades.GenerarEvento;
import com.talnono.utilidades.GuardaError;
import com.talnono.utilidades.ObtenerDatos;

import java.util.ArrayList;

/**
 * Filtro del plan de visitas del vendedor: dia de la semana, cliente, frecuencia y semana. Abre
 * ConsultaPlanVisitaActivity con los extras que esta lee (dia, des_cliente, cod_cliente,
 * cod_frecuencia, desc_frecuencia, cod_numsemana, desc_numsemana).
 */
public class FiltroPlanVisitaActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = FiltroPlanVisitaActivity.class.getSimpleName();
    static final String[] DIAS = {"TODOS", "LUNES", "MARTES", "MIERCOLES", "JUEVES", "VIERNES", "SABADO", "DOMINGO"};
    static final String[] SEMANAS = {"Todas", "1era Semana", "2da Semana", "3era Semana", "4ta Semana", "5ta Semana", "6ta Semana"};
    int LAUNCH_SECOND_ACTIVITY = 0;

    DatabaseHelper conn;
    Spinner spinnerDia, spinnerFrecuencia, spinnerSemana;
    TextView btnSClient, campoNombre;
    FloatingActionButton fab;
    ArrayList<String> codFrecuencias = new ArrayList<>();
    ArrayList<String> listaFrecuencias = new ArrayList<>();
    String CodCliente = "0", DescripcionCliente = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filtro_plan_visita);
        conn = DatabaseHelper.getInstance(this, "fuerzam.db", null, 27);

        spinnerDia = findViewById(R.id.spinner_dia);
        spinnerFrecuencia = findViewById(R.id.spinner_frecuencia);
        spinnerSemana = findViewById(R.id.spinner_semana);
        btnSClient = findViewById(R.id.btn_client);
        campoNombre = findViewById(R.id.text_client);
        fab = findViewById(R.id.fab);
        btnSClient.setOnClickListener(this);
        fab.setOnClickListener(this);

        spinnerDia.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, DIAS));
        spinnerSemana.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, SEMANAS));
        cargarFrecuencias();
        spinnerFrecuencia.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, listaFrecuencias));

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.color.colorPrimary));
        }

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Menu();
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
                Menu();
                return true;
            case R.id.action_inicio:
                confirmIrMenu().show();
                return true;
            case R.id.action_sync_a:
                Syncronizar();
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
        } else if (view == fab) {
            Consultar();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == LAUNCH_SECOND_ACTIVITY && resultCode == RESULT_OK) {
            Usuario usuario = (intent == null || intent.getExtras() == null) ? null : (Usuario) intent.getExtras().getSerializable("usuario");
            if (usuario != null) {
                CodCliente = usuario.getId();
                DescripcionCliente = usuario.getNombre();
                campoNombre.setText(DescripcionCliente);
            } else {
                CodCliente = "0";
                DescripcionCliente = "";
                campoNombre.setText("Todos");
            }
        }
    }

    private void Consultar() {
        Intent i = new Intent(this, ConsultaPlanVisitaActivity.class);
        Bundle bundle = new Bundle();
        int posDia = spinnerDia.getSelectedItemPosition();
        bundle.putString("dia", posDia > 0 ? DIAS[posDia] : "");
        bundle.putString("des_cliente", DescripcionCliente);
        bundle.putString("cod_cliente", CodCliente);
        int posFrecuencia = spinnerFrecuencia.getSelectedItemPosition();
        if (posFrecuencia > 0) {
            bundle.putString("cod_frecuencia", codFrecuencias.get(posFrecuencia - 1));
            bundle.putString("desc_frecuencia", listaFrecuencias.get(posFrecuencia));
        }
        int posSemana = spinnerSemana.getSelectedItemPosition();
        if (posSemana > 0) {
            bundle.putString("cod_numsemana", String.valueOf(posSemana));
            bundle.putString("desc_numsemana", SEMANAS[posSemana]);
        }
        i.putExtras(bundle);
        startActivity(i);
        finish();
    }

    private void cargarFrecuencias() {
        listaFrecuencias.add("Todas");
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT idRemota, desc_tfrecuenciav FROM tipo_frecuenciav ORDER BY desc_tfrecuenciav", null);
            while (cursor.moveToNext()) {
                codFrecuencias.add(cursor.getString(0));
                listaFrecuencias.add(cursor.getString(1));
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(this, "Error al cargar tipos de frecuencia de visita (" + TAG + "). " + e.toString(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void Syncronizar() {
        datos.setErrorSync(0);
        datos.setIniciarSync("all");
        SyncAdapter.sincronizarAhora(this, true, 0, false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SyncAdapter.sincronizarAhora(FiltroPlanVisitaActivity.this, false, 0, false);
            }
        }, 3000);
    }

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
                        GenerarEvento.Evento(FiltroPlanVisitaActivity.this, "00000", ObtenerDatos.COD_MUDULO_USUARIOS[0], ObtenerDatos.COD_ESTATUS_SALIRSESION, "El usuario ha cerrado sesión en el APP", ObtenerDatos.COD_ESTADO_NO_MODIFICADO);
                        startActivity(new Intent(getBaseContext(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                        finish();
                    }
                }).setNegativeButton(R.string.no, null).create();
    }
}
