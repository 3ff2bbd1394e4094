/*
 * Lists recorded visits in a searchable view, limited by an optional date range and client read
 * from the launching Intent. onCreate loads the extras into fields and fills the header labels. It
 * then queries registro_visita, joined with the client, visit type and reason names, into
 * listaVisitas, and hands that list to the adapter whose filter the SearchView drives. The
 * floating button opens RegistrarVisitaActivity and back returns to FiltroDRegPagoActivity, and
 * each finishes this screen.
 */
package com.talnono;

import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.talnono.adaptadores.ListaRegVisitaAdapter;
import com.talnono.entidades.RegistroVisita;
import com.talnono.provider.DatabaseHelper;
import com.talnono.utilidades.Formatos;
import com.talnono.utilidades.GuardaError;

import java.util.ArrayList;

/**
 * Lista de visitas registradas (registro_visita) entre las fechas y para el cliente recibidos de
 * FiltroDRegPagoActivity: fechaDesde, fechahasta (formato SQL, "" = sin limite), cod_cliente
 * ("0" = todos) y cliente.
 */
public class ConsultaRegVisitaActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    private static final String TAG = ConsultaRegVisitaActivity.class.getSimpleName();
    DatabaseHelper conn;
    RecyclerView recyclerViewVisitas;
    ArrayList<RegistroVisita> listaVisitas;
    ListaRegVisitaAdapter adapter;
    TextView lblfechaDesde, lblfechaHasta, lblCliente;
    FloatingActionButton fab;
    /**
     * Defaults stand when no extras arrive: empty dates mean no bound and "0" means every client.
     */
    String fechaDesde = "", fechaHasta = "", CodCliente = "0", DescripcionCliente = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consulta_reg_visita);
        conn = DatabaseHelper.getInstance(this, "fuerzam.db", null, 27);

        lblfechaDesde = findViewById(R.id.txt_fechaDesde);
        lblfechaHasta = findViewById(R.id.txt_fechaHasta);
        lblCliente = findViewById(R.id.txt_estado);
        fab = findViewById(R.id.fab);
        recyclerViewVisitas = findViewById(R.id.recyclerVisitas);
        recyclerViewVisitas.setLayoutManager(new LinearLayoutManager(this));
        // The list must exist before the query, because consultarListaRegistroVisita appends rows
        // to it.
        listaVisitas = new ArrayList<>();

        // The fields must be filled before the query reads them as filters.
        cargarData2();
        consultarListaRegistroVisita();

        adapter = new ListaRegVisitaAdapter(this, listaVisitas);
        recyclerViewVisitas.setAdapter(adapter);
        ((SearchView) findViewById(R.id.search)).setOnQueryTextListener(this);

        // This screen finishes after opening the registration screen, so it is not left on the
        // back stack.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), RegistrarVisitaActivity.class));
                finish();
            }
        });

        // A toast appears when the adapter reports no items after loading.
        if (adapter.getItemCount() == 0) {
            Toast.makeText(this, "No hay datos disponibles", Toast.LENGTH_SHORT).show();
        }

        // System back goes through accionSalir instead of simply closing this screen.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                accionSalir();
            }
        });
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // No null check is needed, because the adapter is assigned before this listener is
        // registered.
        adapter.filter(newText);
        return false;
    }

    /**
     * Here formatting errors are caught inside mostrarFecha instead of around the whole method.
     * The end date is read under the key "fechahasta".
     */
    private void cargarData2() {
        Bundle data = getIntent().getExtras();
        if (data != null) {
            fechaDesde = data.getString("fechaDesde", "");
            fechaHasta = data.getString("fechahasta", "");
            CodCliente = data.getString("cod_cliente", "0");
            DescripcionCliente = data.getString("cliente", "");
        }
        lblfechaDesde.setText(mostrarFecha(fechaDesde));
        lblfechaHasta.setText(mostrarFecha(fechaHasta));
        lblCliente.setText("0".equals(CodCliente) ? "TODOS" : DescripcionCliente);
    }

    /**
     * Returns the date in user format, or "TODAS" for null, empty, or a date Formatos fails to
     * convert; that error is only logged.
     */
    private String mostrarFecha(String fecha) {
        try {
            if (fecha != null && !fecha.isEmpty()) {
                return Formatos.formatoFecha(this, fecha, Formatos.FormatFechaSQL, Formatos.FormatFechaUser);
            }
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
        }
        return "TODAS";
    }

    private void consultarListaRegistroVisita() {
        SQLiteDatabase db = conn.getReadableDatabase();
        // "WHERE 1 = 1" lets every optional filter be appended as " AND ..." with no special case
        // for the first one, and with no filters every visit row is returned. Example: both dates
        // set and client "0" give two conditions with args [fechaDesde, fechaHasta].
        StringBuilder where = new StringBuilder(" WHERE 1 = 1");
        ArrayList<String> args = new ArrayList<>();
        if (fechaDesde != null && !fechaDesde.isEmpty()) {
            where.append(" AND registro_visita.fecha_reg_visita >= ?");
            args.add(fechaDesde);
        }
        if (fechaHasta != null && !fechaHasta.isEmpty()) {
            where.append(" AND registro_visita.fecha_reg_visita <= ?");
            args.add(fechaHasta);
        }
        if (CodCliente != null && !CodCliente.isEmpty() && !CodCliente.equals("0")) {
            where.append(" AND registro_visita.cod_cliente = ?");
            args.add(CodCliente);
        }
        Cursor cursor = null;
        try {
            // The LEFT JOINs keep visits whose client, type or reason is missing, and those names
            // come back null until texto replaces them with "". Sorting is newest date first, then
            // latest hora, then highest _id.
            cursor = db.rawQuery("SELECT registro_visita.idRemota, registro_visita.cod_cliente, cliente.descripcion, " +
                    "tipo_visita.des_tipo_visita, tipo_motivo.des_tipo_motivo, registro_visita.observacion_visitas, " +
                    "registro_visita.fecha_reg_visita, registro_visita.hora " +
                    "FROM registro_visita LEFT JOIN cliente ON registro_visita.cod_cliente = cliente.idRemota " +
                    "LEFT JOIN tipo_visita ON registro_visita.cod_tipo_visita_mot = tipo_visita.idRemota " +
                    "LEFT JOIN tipo_motivo ON registro_visita.cod_tipo_motivo = tipo_motivo.idRemota" + where +
                    " ORDER BY registro_visita.fecha_reg_visita DESC, registro_visita.hora DESC, registro_visita._id DESC",
                    args.toArray(new String[0]));
            // Columns 0, 6 and 7 skip texto, so the id, date and time can stay null.
            while (cursor.moveToNext()) {
                RegistroVisita visita = new RegistroVisita();
                visita.setId_regvisita(cursor.getString(0));
                visita.setCodcliente(texto(cursor.getString(1)));
                visita.setCliente(texto(cursor.getString(2)));
                visita.setTipo_visita(texto(cursor.getString(3)));
                visita.setTipo_motivo_visita(texto(cursor.getString(4)));
                visita.setObservacion(texto(cursor.getString(5)));
                visita.setFecha_reg_visita(cursor.getString(6));
                visita.setHora_reg_pago(cursor.getString(7));
                listaVisitas.add(visita);
            }
        } catch (SQLException e) {
            Log.e(TAG, "" + e.getMessage());
            Toast.makeText(this, "Ha ocurrido un error. Por favor intente de nuevo", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(this, "Error al intentar consultarListaRegistroVisita. " + e.toString(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // El filtro del adaptador no admite campos nulos
    private String texto(String valor) {
        return valor == null ? "" : valor;
    }

    @Override
    public void onBackPressed() {
        accionSalir();
    }

    private void accionSalir() {
        // CLEAR_TOP plus SINGLE_TOP reuses an existing FiltroDRegPagoActivity in the task. Only
        // the Pantalla tag is sent, with no dates or client.
        Intent intent = new Intent(this, FiltroDRegPagoActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("Pantalla", "RegistrarVisitaActivity");
        startActivity(intent);
        finish();
    }
}
