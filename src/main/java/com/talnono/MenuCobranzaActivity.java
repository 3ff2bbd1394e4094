/*
 * Shows the collections menu with five buttons and routes each tap to its screen, passing an extra
 * where the target screen serves several uses. The action bar offers a manual sync, a return to
 * MainActivity and a confirmed exit to LoginActivity. The back button and the up arrow also go to
 * MainActivity through Menu. Syncronizar sets the global flag with datos.setIniciarSync("all") and
 * then asks SyncAdapter twice, three seconds apart.
 */
package com.talnono;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.talnono.datostemp.datos;
import com.talnono.sync.SyncAdapter;
import com.talnono.utilidades.GenerarEvento;
import com.talnono.utilidades.ObtenerDatos;

// Menú de Cobranzas: documentos vencidos, estado de cuenta del cliente, pago sin documento, recibos y pagos.
// Es el destino de "volver" de las pantallas de cobranza.
public class MenuCobranzaActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "MenuCobranzaActivity";

    /**
     * onClick compares these fields by reference, so they must hold the found views. onCreate
     * assigns them before attaching this activity as their listener.
     */
    View btnFacturasVenc, btnCtaCliente, btnPagoSinDocumento, btnConsultaRecibos, btnConsultaPagos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_cobranza);
        iniActionBar();

        btnFacturasVenc = findViewById(R.id.btn_facturas_vencidas);
        btnCtaCliente = findViewById(R.id.btn_cta_cliente);
        btnPagoSinDocumento = findViewById(R.id.btn_pago_sin_documento);
        btnConsultaRecibos = findViewById(R.id.btn_consulta_recibos);
        btnConsultaPagos = findViewById(R.id.btn_consulta_pagos);
        btnFacturasVenc.setOnClickListener(this);
        btnCtaCliente.setOnClickListener(this);
        btnPagoSinDocumento.setOnClickListener(this);
        btnConsultaRecibos.setOnClickListener(this);
        btnConsultaPagos.setOnClickListener(this);

        // Back is intercepted for as long as the activity lives, and it goes to MainActivity
        // through Menu instead of to the previous screen.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Menu();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == btnFacturasVenc) {
            startActivity(new Intent(this, FiltroDFacturasVenc.class));
        } else if (v == btnCtaCliente) {
            // ConsultClientActivity en modo estado de cuenta abre ConsultaFacturas del cliente elegido.
            Intent i = new Intent(this, ConsultClientActivity.class);
            i.putExtra("parametro", ObtenerDatos.param_cta_client_cobranza);
            startActivity(i);
        } else if (v == btnPagoSinDocumento) {
            // Sin 'modo_consulta' registra un pago sin documento como recibo RAD.
            startActivity(new Intent(this, RegistrarPagoSimpleActivity.class));
        } else if (v == btnConsultaRecibos) {
            abrirFiltroRegPago("ConsultaRegPagoOtrosActivity");
        } else if (v == btnConsultaPagos) {
            abrirFiltroRegPago("Default");
        }
    }

    /**
     * Shared launcher for the two query buttons. The "Pantalla" extra tells FiltroDRegPagoActivity
     * which screen to open: "ConsultaRegPagoOtrosActivity" for receipts, "Default" for payments.
     */
    private void abrirFiltroRegPago(String pantalla) {
        Intent i = new Intent(this, FiltroDRegPagoActivity.class);
        i.putExtra("Pantalla", pantalla);
        startActivity(i);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the main_consulta menu for its sync, home and exit items.
        getMenuInflater().inflate(R.menu.main_consulta, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_sync_a:
                Syncronizar();
                return true;
            case R.id.action_inicio:
            // The home item and the up arrow fall through to the same Menu call.
            case android.R.id.home:
                Menu();
                return true;
            case R.id.action_exit:
                confirmExit().show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void Syncronizar() {
        // The global "all" flag is set before either sync request is made.
        datos.setIniciarSync("all");
        SyncAdapter.sincronizarAhora(this, true, 0, false);
        // new Handler() binds to the looper of the calling thread, here the UI thread. The second
        // call, with false as its second argument, runs 3000 ms after the first.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SyncAdapter.sincronizarAhora(MenuCobranzaActivity.this, false, 0, false);
            }
        }, 3000);
    }

    public void Menu() {
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward and removes the
        // screens stacked above it, instead of stacking a new menu.
        startActivity(new Intent(getBaseContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }

    private Dialog confirmExit() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(getString(R.string.confirm_exit))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Logs the session close with the same event codes as MainActivity.salir,
                        // then opens LoginActivity.
                        GenerarEvento.Evento(MenuCobranzaActivity.this, "00000", ObtenerDatos.COD_MUDULO_USUARIOS[0], ObtenerDatos.COD_ESTATUS_SALIRSESION, "El usuario ha cerrado sesión en el APP", ObtenerDatos.COD_ESTADO_NO_MODIFICADO);
                        startActivity(new Intent(getBaseContext(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                        finish();
                    }
                }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    // "No" does nothing here, and the dialog closes on its own.
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        return alertDialogBuilder.create();
    }

    private void iniActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            // getDrawable on a color resource yields a ColorDrawable for the bar background.
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.color.colorPrimary));
        }
    }
}
