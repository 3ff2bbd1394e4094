package com.talnono;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.talnono.datostemp.datos;
import com.talnono.entidades.Usuario;
import com.talnono.sync.SyncAdapter;
import com.talnono.utilidades.Formatos;
import com.talnono.utilidades.GenerarEvento;
import com.talnono.utilidades.GuardaError;
import com.talnono.utilidades.ObtenerDatos;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

// Filtro de documentos vencidos (CxC): rango de vencimiento y cliente → ConsultaFacturas.
// "Vencimiento hasta" empieza en la fecha actual, así solo se listan los documentos vencidos.
public class FiltroDFacturasVenc extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "FiltroDFacturasVenc";
    private EditText txtFechaDesde, txtFechaHasta;
    FloatingActionButton fab;
    TextView btnSClient, campoNombre;
    private DatePickerDialog desdeDatePickerDialog, hastaDatePickerDialog;
    private SimpleDateFormat FormatFecha;
    // "0" = todos los clientes
    String CodCliente = "0", DescripcionCliente = "Todos", rifCliente = "";
    int LAUNCH_SECOND_ACTIVITY = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filtro_dfacturas_venc);
        iniActionBar();
        FormatFecha = new SimpleDateFormat(Formatos.FormatFechaUser, Locale.US);

        txtFechaDesde = findViewById(R.id.txtFechaDesde);
        txtFechaDesde.setInputType(InputType.TYPE_NULL);
        txtFechaHasta = findViewById(R.id.txtFechaHasta);
        txtFechaHasta.setInputType(InputType.TYPE_NULL);
        txtFechaHasta.setText(FormatFecha.format(Calendar.getInstance().getTime()));
        fab = findViewById(R.id.fab);
        btnSClient = findViewById(R.id.btn_client);
        campoNombre = findViewById(R.id.text_client);
        txtFechaDesde.setOnClickListener(this);
        txtFechaHasta.setOnClickListener(this);
        fab.setOnClickListener(this);
        btnSClient.setOnClickListener(this);
        findViewById(R.id.clearFecha1).setOnClickListener(view -> txtFechaDesde.setText(""));
        findViewById(R.id.clearFecha2).setOnClickListener(view -> txtFechaHasta.setText(""));
        setDateTimeField();

        // ConsultaFacturas vuelve aquí con el cliente que tenía
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getString("cod_cliente") != null) {
            CodCliente = extras.getString("cod_cliente");
            DescripcionCliente = extras.getString("cliente", DescripcionCliente);
            rifCliente = extras.getString("rif_cliente", "");
            campoNombre.setText(DescripcionCliente);
        }

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                accionSalir();
            }
        });
    }

    private void setDateTimeField() {
        Calendar newCalendar = Calendar.getInstance();
        desdeDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                txtFechaDesde.setText(FormatFecha.format(newDate.getTime()));
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        hastaDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                txtFechaHasta.setText(FormatFecha.format(newDate.getTime()));
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onClick(View view) {
        if (view == txtFechaDesde) {
            desdeDatePickerDialog.show();
        } else if (view == txtFechaHasta) {
            hastaDatePickerDialog.show();
        } else if (view == fab) {
            Consultar();
        } else if (view == btnSClient) {
            Intent clientes = new Intent(this, ConsultClientActivity.class);
            clientes.putExtra("parametro", ObtenerDatos.param_cobranza);
            startActivityForResult(clientes, LAUNCH_SECOND_ACTIVITY);
        }
    }

    private void Consultar() {
        try {
            String fechaDesde = txtFechaDesde.getText().toString();
            String fechaHasta = txtFechaHasta.getText().toString();
            //Convertimos las fechas ingresadas al formato SQL
            if (!fechaDesde.equals(""))
                fechaDesde = Formatos.formatoFecha(this, fechaDesde, Formatos.FormatFechaUser, Formatos.FormatFechaSQL);
            if (!fechaHasta.equals(""))
                fechaHasta = Formatos.formatoFecha(this, fechaHasta, Formatos.FormatFechaUser, Formatos.FormatFechaSQL);

            Intent i = new Intent(this, ConsultaFacturas.class);
            Bundle bundle = new Bundle();
            bundle.putString("fechaDesde", fechaDesde);
            bundle.putString("fechahasta", fechaHasta);
            bundle.putString("cod_cliente", CodCliente);
            bundle.putString("cliente", DescripcionCliente);
            bundle.putString("rif_cliente", rifCliente);
            bundle.putString("pantalla", TAG);
            bundle.putInt("parametro", ObtenerDatos.param_abrir_detalle_documento_cobranza);
            if (CodCliente.equals("0"))
                bundle.putInt("orderBySql", ObtenerDatos.paramOrderBySqlClienteDescripcion);
            bundle.putString("tipo_doc", "RCO");
            i.putExtras(bundle);
            startActivity(i);
            finish();
        } catch (Exception ex) {
            Log.e(TAG, String.valueOf(ex.getMessage()));
            GuardaError.SaveErrores(this, "Error al intentar Consultar (" + TAG + "). " + ex.toString(), ex);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode != LAUNCH_SECOND_ACTIVITY) return;
        if (resultCode == RESULT_OK) {
            Usuario usuario = intent == null || intent.getExtras() == null ? null : (Usuario) intent.getExtras().getSerializable("usuario");
            if (usuario != null) {
                CodCliente = usuario.getId();
                DescripcionCliente = usuario.getNombre();
                rifCliente = usuario.getRif();
            } else {
                CodCliente = "0";
                DescripcionCliente = "Todos";
                rifCliente = "";
            }
            campoNombre.setText(DescripcionCliente);
        } else if (resultCode == RESULT_CANCELED) {
            Toast.makeText(this, "Error ", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_consulta, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_inicio:
                confirmIrMenu().show();
                return true;
            case R.id.action_exit:
                confirmExit().show();
                return true;
            case R.id.action_sync_a:
                datos.setIniciarSync("all");
                SyncAdapter.sincronizarAhora(this, true, 0, false);
                new Handler().postDelayed(() -> SyncAdapter.sincronizarAhora(FiltroDFacturasVenc.this, false, 0, false), 3000);
                return true;
            case android.R.id.home:
                accionSalir();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void accionSalir() {
        startActivity(new Intent(getBaseContext(), MenuCobranzaActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }

    private Dialog confirmIrMenu() {
        return new AlertDialog.Builder(this).setMessage(getString(R.string.confirm_menu))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        startActivity(new Intent(getBaseContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                        finish();
                    }
                }).setNegativeButton(R.string.no, null).create();
    }

    private Dialog confirmExit() {
        return new AlertDialog.Builder(this).setMessage(getString(R.string.confirm_exit))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        GenerarEvento.Evento(FiltroDFacturasVenc.this, "00000", ObtenerDatos.COD_MUDULO_USUARIOS[0], ObtenerDatos.COD_ESTATUS_SALIRSESION, "El usuario ha cerrado sesión en el APP", ObtenerDatos.COD_ESTADO_NO_MODIFICADO);
                        startActivity(new Intent(getBaseContext(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                        finish();
                    }
                }).setNegativeButton(R.string.no, null).create();
    }

    private void iniActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.color.colorPrimary));
        }
    }
}
