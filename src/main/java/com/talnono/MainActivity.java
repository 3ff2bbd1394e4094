package com.talnono;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talnono.utilidades.GenerarEvento;
import com.talnono.utilidades.ObtenerDatos;

// Menú principal tras el inicio de sesión: muestra al vendedor y abre cada módulo.
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ((TextView) findViewById(R.id.textView_usuario)).setText(ObtenerDatos.getValueLoginUserNombPreference(this));
        for (int id : new int[]{R.id.btn_menu_notificaciones, R.id.btn_menu_sync, R.id.btn_menu_config, R.id.btn_menu_salir}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_menu_notificaciones) {
            startActivity(new Intent(this, NotificacionesActivity.class));
        } else if (id == R.id.btn_menu_sync) {
            startActivity(new Intent(this, SyncActivity.class));
        } else if (id == R.id.btn_menu_config) {
            startActivity(new Intent(this, ConfigActivity.class));
        } else if (id == R.id.btn_menu_salir) {
            new AlertDialog.Builder(this).setMessage(getString(R.string.confirm_exit))
                    .setPositiveButton(R.string.yes, (dialog, which) -> salir())
                    .setNegativeButton(R.string.no, null).show();
        }
    }

    private void salir() {
        GenerarEvento.Evento(this, "00000", ObtenerDatos.COD_MUDULO_USUARIOS[0], ObtenerDatos.COD_ESTATUS_SALIRSESION,
                "El usuario ha cerrado sesi\u00f3n en el APP", ObtenerDatos.COD_ESTADO_NO_MODIFICADO);
        startActivity(new Intent(getBaseContext(), LoginActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }
}
