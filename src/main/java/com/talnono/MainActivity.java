/*
 * Builds the main menu for the logged-in seller. The seller's name goes into the header, and each
 * module button is shown or hidden by the rows of menuapp_user read for that seller's user type.
 * onCreate calls modulosPermitidos once, then walks ENTRADAS to match each button's module id
 * against that set. onClick maps the pressed button to the screen it opens, and for the order
 * screens it sets the presupuesto preference first. Exit goes through a confirmation dialog whose
 * yes button runs salir.
 */
package com.talnono;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talnono.provider.ContractoFM;
import com.talnono.provider.DatabaseHelper;
import com.talnono.utilidades.GenerarEvento;
import com.talnono.utilidades.ObtenerDatos;

import java.util.HashSet;
import java.util.Set;

// Menú principal tras el inicio de sesión: muestra al vendedor y abre cada módulo que menuapp_user
// permite a su tipo de usuario; sincronizar, configuración y salir están siempre.
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    // Cada entrada con el módulo (menuapp.idRemota) que la habilita.
    private static final int[][] ENTRADAS = {
            {R.id.btn_menu_nuevo_pedido, ContractoFM.accesoModuloPedido},
            {R.id.btn_menu_consulta_pedidos, ContractoFM.accesoModuloPedido},
            {R.id.btn_menu_pedido_cliente_nuevo, ContractoFM.accesoModuloPedidoClienteNuevo},
            {R.id.btn_menu_cobranza, ContractoFM.accesoModuloCobranzas},
            {R.id.btn_menu_plan_visita, ContractoFM.accesoModuloRegistroVisitas},
            {R.id.btn_menu_registro_visitas, ContractoFM.accesoModuloRegistroVisitas},
            {R.id.btn_menu_resenas, ContractoFM.accesoModuloReseñaFotograficas},
            {R.id.btn_menu_notificaciones, ContractoFM.accesoModuloNotificaciones},
            {R.id.btn_menu_indicadores, ContractoFM.accesoModuloIndicadores},
            {R.id.btn_menu_catalogo, ContractoFM.accesoModuloCatalogoProductos}};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ((TextView) findViewById(R.id.textView_usuario)).setText(ObtenerDatos.getValueLoginUserNombPreference(this));
        // The set is read only in onCreate, so permission changes in the database show up only
        // when the activity is created again.
        Set<String> permitidos = modulosPermitidos();
        for (int[] entrada : ENTRADAS) {
            // Module ids are ints here but the cursor yields strings, so each id is compared
            // through String.valueOf. A module with no active row leaves its button GONE, and an
            // empty set hides every module button.
            findViewById(entrada[0]).setVisibility(permitidos.contains(String.valueOf(entrada[1])) ? View.VISIBLE : View.GONE);
            // The listener is attached whether or not the button is visible, and a GONE view
            // receives no taps.
            findViewById(entrada[0]).setOnClickListener(this);
        }
        // These three buttons are not in ENTRADAS, so their visibility is never changed here.
        for (int id : new int[]{R.id.btn_menu_sync, R.id.btn_menu_config, R.id.btn_menu_salir}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    // Módulos (menuapp_user.id_menuapp) activos para el tipo de usuario del vendedor.
    private Set<String> modulosPermitidos() {
        Set<String> permitidos = new HashSet<>();
        // The join on cod_t_user takes permissions from the user's type rather than from the user
        // alone, and only rows with estatus '1' count. Duplicate ids from several rows collapse in
        // the Set.
        String sql = "SELECT menuapp_user.id_menuapp FROM menuapp_user INNER JOIN usuario ON usuario.cod_t_user = menuapp_user.cod_t_user " +
                "WHERE usuario.idRemota = ? AND menuapp_user.estatus = '1'";
        // try-with-resources closes the cursor even if reading throws.
        try (Cursor c = DatabaseHelper.getInstance(this, "fuerzam.db", null, 27).getReadableDatabase()
                .rawQuery(sql, new String[]{ObtenerDatos.getValueIDLoginUserPreference(this)})) {
            while (c.moveToNext()) permitidos.add(c.getString(0));
        }
        return permitidos;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_menu_nuevo_pedido) {
            // Normal orders and order queries clear the presupuesto flag, while the new-client
            // entry sets it. FiltroDPedidosActivity serves both cases by reading this preference.
            ObtenerDatos.saveValuePresupuestoSelectPreference(this, false);
            startActivity(new Intent(this, ClienteActivity.class));
        } else if (id == R.id.btn_menu_consulta_pedidos) {
            ObtenerDatos.saveValuePresupuestoSelectPreference(this, false);
            startActivity(new Intent(this, FiltroDPedidosActivity.class));
        } else if (id == R.id.btn_menu_pedido_cliente_nuevo) {
            // Los pedidos a clientes nuevos son presupuestos: su consulta ofrece agregar uno (ClienteActivity).
            ObtenerDatos.saveValuePresupuestoSelectPreference(this, true);
            startActivity(new Intent(this, FiltroDPedidosActivity.class));
        } else if (id == R.id.btn_menu_cobranza) {
            startActivity(new Intent(this, MenuCobranzaActivity.class));
        } else if (id == R.id.btn_menu_plan_visita) {
            startActivity(new Intent(this, FiltroPlanVisitaActivity.class));
        } else if (id == R.id.btn_menu_registro_visitas) {
            // Visit registration and photo reviews share FiltroDRegPagoActivity, and the
            // "Pantalla" extra names the screen it should lead to.
            startActivity(new Intent(this, FiltroDRegPagoActivity.class).putExtra("Pantalla", "RegistrarVisitaActivity"));
        } else if (id == R.id.btn_menu_resenas) {
            startActivity(new Intent(this, FiltroDRegPagoActivity.class).putExtra("Pantalla", "RegistrarResenaFotoActivity"));
        } else if (id == R.id.btn_menu_notificaciones) {
            startActivity(new Intent(this, NotificacionesActivity.class));
        } else if (id == R.id.btn_menu_indicadores) {
            startActivity(new Intent(this, PieChartActivity.class));
        } else if (id == R.id.btn_menu_catalogo) {
            startActivity(new Intent(this, FiltroDProductosActivity.class));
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
        // Logs the session-closing event first, then returns to LoginActivity.
        GenerarEvento.Evento(this, "00000", ObtenerDatos.COD_MUDULO_USUARIOS[0], ObtenerDatos.COD_ESTATUS_SALIRSESION,
                "El usuario ha cerrado sesi\u00f3n en el APP", ObtenerDatos.COD_ESTADO_NO_MODIFICADO);
        // CLEAR_TOP with SINGLE_TOP brings an existing LoginActivity forward and removes the
        // activities above it. finish() also closes this menu.
        startActivity(new Intent(getBaseContext(), LoginActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }
}
