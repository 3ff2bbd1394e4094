/*
 * Shows a searchable list of photo-review records from the local SQLite database, filtered by the
 * date range and client passed in the launching intent's extras. onCreate copies those extras into
 * fields, builds a WHERE clause from them, and runs one joined query. For each row it runs two
 * COUNT queries for image totals, then hands the filled list to the adapter. Tapping a row opens
 * the image viewer for that record, the floating button opens the registration screen, and back
 * goes to the filter screen; the last two both finish this activity.
 */
package com.talnono;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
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

import com.talnono.adaptadores.ListaRegRFotoAdapter;
import com.talnono.entidades.RegistroRFoto;
import com.talnono.provider.DatabaseHelper;
import com.talnono.utilidades.Formatos;
import com.talnono.utilidades.GuardaError;
import com.talnono.utilidades.ObtenerDatos;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class ConsultaRegRFotoActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    /**
     * conn is shared by the list query and both per-record count queries, each of which opens a
     * readable database from it.
     */
    DatabaseHelper conn;
    final static int LAUNCH_SECOND_ACTIVITY = 0;
    /**
     * Request code for the image viewer; onActivityResult reacts only to this value.
     */
    final static int LAUNCH_TERCERA_ACTIVITY = 3;

    LinearLayoutManager mLayoutManager;
    RecyclerView recyclerViewRegistroPago;
    ArrayList<RegistroRFoto> listaRegistroPago;
    ListaRegRFotoAdapter adapter;
    TextView lblfechaDesde, lblfechaHasta, lblEstado;
    /**
     * Filter values copied from the intent extras by cargarData2 and read by
     * consultarListaRegistroPago, so they must be set before the query runs. A null or empty date
     * means no bound on that side, and a client code of "0" means every client.
     */
    String validacion_status = null, fechaDesde = null, fechaHasta=null, CodCliente=null, DescripcionCliente="";

    FloatingActionButton fab;
    String IDProfit_login_user = "", cod_empresa = "", cod_sucursal = "";
    private static final String TAG = ConsultaRegRFotoActivity.class.getSimpleName();
    private SearchView editsearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consulta_reg_rfoto);

        lblfechaDesde = (TextView) findViewById(R.id.txt_fechaDesde);
        lblfechaHasta = (TextView) findViewById(R.id.txt_fechaHasta);
        lblEstado = (TextView) findViewById(R.id.txt_estado);

        fab = findViewById(R.id.fab);

        // The RecyclerView's own size does not depend on adapter contents, so adapter changes need
        // not trigger a relayout of the list container.
        recyclerViewRegistroPago = (RecyclerView) findViewById(R.id.recyclerFacturas);
        recyclerViewRegistroPago.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerViewRegistroPago.setLayoutManager(mLayoutManager);
        listaRegistroPago = new ArrayList<>();

        conn = DatabaseHelper.getInstance(this,"fuerzam.db",null,27);

        // cargar data multiempresa
        cargardatosmultiempresa(ConsultaRegRFotoActivity.this);

        // Order matters: cargarData2 fills the filter fields, consultarListaRegistroPago uses them
        // to fill listaRegistroPago, and only then is the adapter built over that list, so the
        // empty check below sees the loaded rows.
        cargarData2();

        consultarListaRegistroPago();

        adapter = new ListaRegRFotoAdapter(ConsultaRegRFotoActivity.this, listaRegistroPago);
        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


               // The clicked view's adapter position is used as the index into listaRegistroPago
               // to find the record whose code is passed to the viewer.
               RegistroRFoto item = listaRegistroPago.get(recyclerViewRegistroPago.getChildAdapterPosition(view)); //obtenemos el registro a traves de la posicion del recycler
               if(item!=null)
               {
                   abrirPantallaVisualizarImagenesReg(item.getCod_regrfoto());
               }

            }
        });

        recyclerViewRegistroPago.setAdapter(adapter);

        editsearch = (SearchView) findViewById(R.id.search);
        editsearch.setOnQueryTextListener(this);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cargarPantallaRegistroRFoto();
            }
        });

        // Checked once after the first load; the toast does not reappear when a search empties the
        // list.
        if (adapter.getItemCount()==0) {
            Toast.makeText(this, "No hay datos disponibles", Toast.LENGTH_SHORT).show();
        }

        // Back presses reach accionSalir through this callback, which returns to the filter screen
        // instead of only popping this activity.
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {

                accionSalir();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    private void cargardatosmultiempresa(Context context) {}

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        // The adapter filters on every keystroke, while submit adds nothing; returning false
        // leaves the SearchView's default handling in place.
        adapter.filter(newText);

        return false;
    }

    private void cargarPantallaRegistroRFoto() {

        // Opens the registration screen and finishes this one, so this list is no longer on the
        // back stack when registration ends.
        Intent intent = new Intent(getApplicationContext(), RegistrarResenaFotoActivity.class);
        startActivity(intent);
        finish();
    }

    private void cargarData2() {

        try {
            // When extras are absent, the fields stay null and the labels keep their layout text,
            // so the query returns every record.
            Bundle data = getIntent().getExtras();
            if (data != null) {

                fechaDesde = data.getString("fechaDesde");

                // A non-empty fechaDesde is kept unchanged for the SQL filter and only reformatted
                // for display; null or empty shows TODAS.
                if (fechaDesde!=null && !fechaDesde.isEmpty() && fechaDesde!="" && fechaDesde != null) {
                    String fechaDesde_f = Formatos.formatoFecha(this, fechaDesde, Formatos.FormatFechaSQL, Formatos.FormatFechaUser);
                    lblfechaDesde.setText(fechaDesde_f);
                }else {
                    lblfechaDesde.setText("TODAS");
                }


                // The extra key is lowercase "fechahasta", unlike "fechaDesde"; the sending screen
                // must use the same spelling.
                fechaHasta = data.getString("fechahasta");

                if (fechaHasta!=null && !fechaHasta.isEmpty() && fechaHasta != "" && fechaHasta!=null) {
                    String fechaHasta_f = Formatos.formatoFecha(this, fechaHasta, Formatos.FormatFechaSQL, Formatos.FormatFechaUser);
                    lblfechaHasta.setText(fechaHasta_f);
                }else {
                    lblfechaHasta.setText("TODAS");
                }

                CodCliente = data.getString("cod_cliente");
                DescripcionCliente = data.getString("cliente");

                if("0".equals(CodCliente))
                {
                    lblEstado.setText("TODOS");
                }else{
                    lblEstado.setText(DescripcionCliente);
                }



            }
        } catch (NullPointerException e) {
            // Failures while reading extras are logged and saved through GuardaError, and loading
            // then continues with whatever fields were already set.
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(ConsultaRegRFotoActivity.this, "Error al intentar cargar datos Iniciales enviados (" + TAG + "). " + e.toString(), e);

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(ConsultaRegRFotoActivity.this, "Error al intentar cargar datos Iniciales enviados (" + TAG + "). " + e.toString(), e);
        }
    }

    private void consultarListaRegistroPago() {

        IDProfit_login_user = ObtenerDatos.getValueIDProfitLoginUserPreference(ConsultaRegRFotoActivity.this);

        SQLiteDatabase db = conn.getReadableDatabase();
        RegistroRFoto registropago;
        Cursor cursor = null;
        String WherefechaDesdehasta="", WhereCliente="";


        try {

            // Date clause by case: with both bounds set it uses BETWEEN, inclusive at both ends;
            // with only fechaHasta set it uses <= that value; with neither set the clause stays
            // empty. Values are quoted through sqlEscapeString and compared as the stored text of
            // fecha_regrfoto.
            if (fechaDesde!=null && !fechaDesde.equals("") && !fechaDesde.isEmpty() && fechaHasta!=null && !fechaHasta.equals("") && !fechaHasta.isEmpty()) {
                WherefechaDesdehasta = " reg_rfoto.fecha_regrfoto between " + DatabaseUtils.sqlEscapeString(fechaDesde) + " AND " + DatabaseUtils.sqlEscapeString(fechaHasta) + " ";
            } else if (fechaDesde==null || fechaDesde.equals("") || fechaDesde.isEmpty()) {
                if (fechaHasta != null && !fechaHasta.equals("")) {
                    WherefechaDesdehasta = " reg_rfoto.fecha_regrfoto <= " + DatabaseUtils.sqlEscapeString(fechaHasta) + " ";
                }
            }

            // Handles the case where only fechaDesde is set, giving >= fechaDesde. When both are
            // set this block is skipped because fechaHasta is non-empty, so the BETWEEN clause
            // stands.
            if(fechaHasta==null || fechaHasta.equals("") || fechaHasta.isEmpty())
            {
                if (fechaDesde != null && !fechaDesde.equals("")) {
                    WherefechaDesdehasta = " reg_rfoto.fecha_regrfoto >= " + DatabaseUtils.sqlEscapeString(fechaDesde) + " ";
                }
            }


            // A client clause is added only for a real code, never for "0", and AND is prepended
            // only when a date clause exists. With no dates and code 15 it yields WHERE
            // reg_rfoto.cod_cliente = '15'; with both dates it yields the BETWEEN clause followed
            // by AND reg_rfoto.cod_cliente = '15'.
            if (CodCliente!=null && CodCliente!="" && !CodCliente.isEmpty() && !CodCliente.equals("0") )
            {
                if(!WherefechaDesdehasta.equals("")){
                    WhereCliente=" AND ";
                }
                WhereCliente=WhereCliente+" reg_rfoto.cod_cliente = "+ DatabaseUtils.sqlEscapeString(CodCliente);
            }



            String wheresales = WherefechaDesdehasta+WhereCliente;

            // Inner joins drop any record whose client or photo type has no matching idRemota row,
            // and WHERE is appended only when a clause was built. The highest codes come first,
            // with date, time and local _id as tie-breakers. The column indexes read below follow
            // this SELECT order, so the two must change together.
            cursor = db.rawQuery("SELECT reg_rfoto.idRemota, reg_rfoto.cod_regrfoto, cliente.idRemota, cliente.descripcion, tipo_rfoto.desc_tprfoto, reg_rfoto.fecha_regrfoto, reg_rfoto.hora_regrfoto, reg_rfoto.latitud, reg_rfoto.longitud, reg_rfoto.obs_regrfoto FROM reg_rfoto INNER JOIN cliente ON reg_rfoto.cod_cliente = cliente.idRemota INNER JOIN tipo_rfoto ON reg_rfoto.cod_tprfoto = tipo_rfoto.idRemota"+ (wheresales.isEmpty() ? "" : " WHERE "+ wheresales) + " ORDER BY reg_rfoto.cod_regrfoto DESC, reg_rfoto.fecha_regrfoto DESC, reg_rfoto.hora_regrfoto DESC, reg_rfoto._id DESC",null);
            while(cursor.moveToNext()) {
                registropago = new RegistroRFoto();

                registropago.setIdRemoto(cursor.getString(0));
                String Cod_reg=cursor.getString(1);
                registropago.setCod_regrfoto(Cod_reg);
                registropago.setCodcliente(cursor.getString(2));
                registropago.setCliente(cursor.getString(3));
                registropago.setTipo_rfoto(cursor.getString(4));
                registropago.setFecha_registro(cursor.getString(5));
                registropago.setHora_registro(cursor.getString(6));
                registropago.setLatitud(cursor.getString(7));
                registropago.setLongitud(cursor.getString(8));
                registropago.setObservacion(cursor.getString(9));

                // consultar imagenes por registro
                int num_img=consultarListaImgSelect("img_rfoto", "cod_regimg", Cod_reg, ObtenerDatos.COD_TIPO_CFOTO);
                registropago.setNum_img(num_img);

                int num_imgNoSync=consultarNumItemsImgNotSync("img_rfoto",Cod_reg);
                registropago.setNum_imgnotsync(num_imgNoSync);

                listaRegistroPago.add(registropago);
            }

        } catch (SQLiteException e) {
            // On a query failure the code shows a toast, then logs and saves the error. Rows added
            // before the failure stay in the list, so the screen can show a partial result.
            Log.e(TAG, "Error al intentar consultarListaRegistroVisita", e);
            Toast.makeText(this, "Ha ocurrido un error. Por favor intente de nuevo", Toast.LENGTH_SHORT).show();
            if (!GuardaError.SaveErrores(getApplicationContext(), "Error al intentar consultarListaRegistroVisita. "+e.toString(), e)) {
                Log.e(TAG, "Error al intentar guardar datos del error");
            }
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            Toast.makeText(this, "Ha ocurrido un error. Por favor intente de nuevo", Toast.LENGTH_SHORT).show();
            if (!GuardaError.SaveErrores(getApplicationContext(), "Error al intentar consultarListaRegistroVisita. "+e.toString(), e)) {
                Log.e(TAG, "Error al intentar guardar datos del error");
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            Toast.makeText(this, "Ha ocurrido un error. Por favor intente de nuevo", Toast.LENGTH_SHORT).show();
            if (!GuardaError.SaveErrores(getApplicationContext(), "Error al intentar consultarListaRegistroVisita. "+e.toString(), e)) {
                Log.e(TAG, "Error al intentar guardar datos del error");
            }
        } finally {
            // The cursor is closed on every path, including after an exception partway through the
            // loop.
            if (cursor != null) {
                cursor.close();
            }
        }


    }


    /**
     * Both this override and the dispatcher callback lead to accionSalir.
     */
    @Override
    public void onBackPressed() {

        accionSalir();
    }

    private void abrirPantallaVisualizarImagenesReg(String cod_reg) {
        try {

            Intent intent = new Intent(ConsultaRegRFotoActivity.this, ImgViewSelectActivity.class);
            Bundle data = new Bundle();
            // The viewer receives this class name as Pantalla, the record code, and lista_send set
            // to true, and it is started for a result under LAUNCH_TERCERA_ACTIVITY.
            data.putString("Pantalla",TAG);
            data.putString("cod_registro", cod_reg);
            data.putBoolean("lista_send", true);


            intent.putExtras(data);
            startActivityForResult(intent, LAUNCH_TERCERA_ACTIVITY);

        } catch (NullPointerException e) {
            e.printStackTrace();
            GuardaError.SaveErrores(ConsultaRegRFotoActivity.this, "Error al intentar desplegar lista multiselect (" + TAG + "). " + e.toString(), e);

        } catch (Exception e) {
            e.printStackTrace();
            GuardaError.SaveErrores(ConsultaRegRFotoActivity.this, "Error al intentar desplegar lista multiselect (" + TAG + "). " + e.toString(), e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LAUNCH_TERCERA_ACTIVITY) {

            // RESULT_OK is only logged and the list is not reloaded. RESULT_CANCELED, which an
            // activity returns when it sets no result, shows a short Error toast.
            if (resultCode == RESULT_OK) {
                Log.d(TAG, "RESULT_OK al retornar de pantalla");
            }

            if (resultCode == RESULT_CANCELED) {
                Toast.makeText(ConsultaRegRFotoActivity.this, "Error ", Toast.LENGTH_SHORT).show();
            }

        }
    }

    private int consultarNumItemsImgNotSync(String tablaimagenes, String NumRegistro) {

        SQLiteDatabase db = conn.getReadableDatabase();
        int contador=0;

        Cursor cursor = null;

        try {
            // Counts imgupload rows that match this table name and record code. COUNT(*) yields
            // exactly one row, so the loop runs once and contador takes that value, while any
            // exception leaves it at 0.
            cursor = db.rawQuery("SELECT COUNT(*) FROM imgupload WHERE imgupload.tablaname = " + DatabaseUtils.sqlEscapeString(String.valueOf(tablaimagenes)) + "  AND imgupload.cod_regimg = " + DatabaseUtils.sqlEscapeString(String.valueOf(NumRegistro)) + " ",null);
            while (cursor.moveToNext()) {
                contador=cursor.getInt(0);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            Toast.makeText(this, "Ha ocurrido un error. Por favor intente de nuevo", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(this, "Error al intentar consultar Lista de Imagenes de Productos. (" + TAG + "). " + e.toString(), e);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar consultar Lista de Imagenes de Productos. (" + TAG + "). " + e.toString(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return contador;
    }

    private int consultarListaImgSelect(String tabla, String camporel, String CodRegistro, String Tipo_img) {

        SQLiteDatabase db = conn.getReadableDatabase();
        int contador=0;

        Cursor cursor = null;

        try {
            // Table and column names come from the caller and are concatenated directly, and only
            // the record code and image type are quoted. For example, img_rfoto and cod_regimg
            // produce SELECT COUNT(*) FROM img_rfoto WHERE img_rfoto.cod_regimg = '<code>' AND
            // img_rfoto.cod_tpcfoto = '<type>'.
            cursor = db.rawQuery("SELECT COUNT(*) FROM "+ tabla + " WHERE "+ tabla+"."+camporel+" = "+ DatabaseUtils.sqlEscapeString(String.valueOf(CodRegistro))+" AND "+ tabla+".cod_tpcfoto = "+ DatabaseUtils.sqlEscapeString(String.valueOf(Tipo_img)),null);
            while (cursor.moveToNext()) {
                contador=cursor.getInt(0);
            }
        } catch (SQLiteException e) {
            // A SQLiteException is only printed, with no toast or saved error, while other
            // failures are logged and saved; either way the method returns 0.
            e.printStackTrace();
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            Toast.makeText(this, "Ha ocurrido un error. Por favor intente de nuevo", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(this, "Error al intentar consultar Lista de Imagenes de Productos. (" + TAG + "). " + e.toString(), e);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar consultar Lista de Imagenes de Productos. (" + TAG + "). " + e.toString(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return contador;
    }

    private void accionSalir(){
        // CLEAR_TOP with SINGLE_TOP returns to an existing filter screen on the back stack,
        // removing the activities above it and handing this intent to that instance; a new
        // instance is created if none exists. Pantalla carries the fixed name
        // RegistrarResenaFotoActivity.
        Intent intent = new Intent(ConsultaRegRFotoActivity.this, FiltroDRegPagoActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        Bundle data = new Bundle();
        data.putString("Pantalla","RegistrarResenaFotoActivity");
        intent.putExtras(data);

        startActivity(intent);
        // finish removes this list so that it is not left under the filter screen.
        finish();

    }



}
