/*
 * Initial server setup screen. It checks that every address, port and app path field is filled,
 * then writes them into the configuracion row with id_config 1, updating that row if it exists and
 * inserting it if not. It then requests a sync and returns to the login screen.
 */
package com.talnono;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.talnono.provider.DatabaseHelper;
import com.talnono.sync.SyncAdapter;
import com.talnono.utilidades.ObtenerDatos;

// Configuración inicial del servidor (fila id_config 1 de configuracion), descarga de datos y vuelta al login.
public class RegistroActivity extends AppCompatActivity {

    private Spinner spinnerProtocolo;
    private EditText campoDirecIPExt, campoPortExt, campoDirecIPLoc, campoPortLoc, campoDirApp;
    private Switch switchExterno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registro);
        spinnerProtocolo = findViewById(R.id.spinner_protocolo);
        campoDirecIPExt = findViewById(R.id.editText_dir_serv_ext);
        campoPortExt = findViewById(R.id.editText_port_serv);
        campoDirecIPLoc = findViewById(R.id.editText_dir_serv_loc);
        campoPortLoc = findViewById(R.id.editText_port_serv_loc);
        campoDirApp = findViewById(R.id.editText_dir_server_app);
        switchExterno = findViewById(R.id.switch1);
        // The protocol choices come from ObtenerDatos, and the selected item is stored as text in
        // the protocolo column.
        spinnerProtocolo.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, ObtenerDatos.StringProtocolosConexion()));
        findViewById(R.id.button_registrar).setOnClickListener(v -> registrar());
    }

    private void registrar() {
        String direccionExt = campoDirecIPExt.getText().toString().trim();
        String puertoExt = campoPortExt.getText().toString().trim();
        String direccionLoc = campoDirecIPLoc.getText().toString().trim();
        String puertoLoc = campoPortLoc.getText().toString().trim();
        String dirApp = campoDirApp.getText().toString().trim();
        // Values are trimmed first, so a field holding only spaces counts as empty and blocks
        // saving without touching the database.
        if (direccionExt.isEmpty() || puertoExt.isEmpty() || direccionLoc.isEmpty() || puertoLoc.isEmpty() || dirApp.isEmpty()) {
            Toast.makeText(this, "Complete todos los campos.", Toast.LENGTH_SHORT).show();
            return;
        }
        boolean externo = switchExterno.isChecked();
        ContentValues valores = new ContentValues();
        valores.put("id_config", "1");
        valores.put("protocolo", spinnerProtocolo.getSelectedItem().toString());
        valores.put("direccionip_ext", direccionExt);
        valores.put("port_ext", puertoExt);
        valores.put("direccionip_loc", direccionLoc);
        valores.put("port_loc", puertoLoc);
        valores.put("dir_app", dirApp);
        // Un switch marcado elige la dirección externa (select_sync "0"), como en ConfigActivity.
        valores.put("select_sync", externo ? "0" : "1");
        valores.put("active_sync_a", "1");
        SQLiteDatabase db = DatabaseHelper.getInstance(this, "fuerzam.db", null, 27).getWritableDatabase();
        boolean existe;
        // Counting first makes the write an update when the row exists and an insert otherwise, so
        // this screen keeps a single id_config 1 row; try-with-resources closes the cursor.
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM configuracion WHERE id_config=?", new String[]{"1"})) {
            existe = c.moveToFirst() && c.getInt(0) > 0;
        }
        if (existe) {
            db.update("configuracion", valores, "id_config=?", new String[]{"1"});
        } else {
            db.insert("configuracion", null, valores);
        }
        // The sync request is made only after the configuration row has been written.
        SyncAdapter.sincronizarAhora(this, false, 0, false);
        Toast.makeText(this, "Se ha guardado exitosamente la configuración", Toast.LENGTH_SHORT).show();
        // The clear-top flags reuse an existing login screen in the task, and finish() removes
        // this screen so back cannot reopen it.
        startActivity(new Intent(this, LoginActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }
}
