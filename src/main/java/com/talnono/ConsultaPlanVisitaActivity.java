/*
 * Shows the logged-in user's visit plan as a list, joined from the local SQLite tables cliente,
 * plan_visita and tipo_frecuenciav. onCreate first reads the day, client, frequency and week
 * filters from the intent extras into fields, then builds a parameterized query from those fields
 * and fills listaUsuario, which the RecyclerView adapter displays and the SearchView filters as
 * the user types. The options menu starts a sync after loading connection settings from the
 * configuracion table into the shared datos holder, opens the device calendar, returns to the main
 * menu or logs out. Back, the home button and the exit path all lead to FiltroPlanVisitaActivity.
 */
package com.talnono;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CalendarContract;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talnono.adaptadores.ListaPlanVisitaAdapter;
import com.talnono.datostemp.datos;
import com.talnono.entidades.PlanVisita;
import com.talnono.provider.DatabaseHelper;
import com.talnono.sync.SyncAdapter;
import com.talnono.utilidades.GenerarEvento;
import com.talnono.utilidades.GuardaError;
import com.talnono.utilidades.ObtenerDatos;

import java.util.ArrayList;

public class ConsultaPlanVisitaActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    /**
     * Receives the filled listaUsuario, so it must be created only after consultarListaPersonas
     * has run.
     */
    ListaPlanVisitaAdapter adapter;
    DatabaseHelper conn;
    /**
     * Rows from the last query, in SQL order; the click handler indexes into it by adapter
     * position.
     */
    ArrayList<PlanVisita> listaUsuario;
    RecyclerView recyclerViewUsuarios;
    private SearchView editsearch;

    private static final String TAG = ConsultaPlanVisitaActivity.class.getSimpleName();
    /**
     * Together these pick one of the four query forms in consultarListaPersonas; both false means
     * no day or client condition.
     */
    private Boolean por_cliente = false, por_dia=false;
    /**
     * Number of configuracion rows, set by cargardatossync; it starts at 1, so if the count query
     * fails before assigning it, the sync still goes ahead.
     */
    private int dataExite = 1;
    /**
     * Holds active_sync_a from the last configuracion row read.
     */
    private int activeSync;

    /**
     * Filter values copied from the intent extras by cargarData2; the empty-string defaults stay
     * when no extras arrive.
     */
    String dia = "", cod_cliente = "", DescripcionCliente = "", cod_tipo_frecuencia= "", desc_tipo_frecuencia="", cod_numsemana= "", desc_numsemana="", IDProfit_login_user="";
    TextView lbldiasemana,lblCliente, lblTipoFrecuencia;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consulta_plan_visita);

        // Shared helper for the local database, obtained through its getInstance factory.
        conn=DatabaseHelper.getInstance(ConsultaPlanVisitaActivity.this,"fuerzam.db",null,27);
        lbldiasemana = (TextView) findViewById(R.id.txt_diasemana);
        lblCliente = (TextView) findViewById(R.id.txt_cliente);
        lblTipoFrecuencia = (TextView) findViewById(R.id.txt_tpfrecuencia);

        listaUsuario=new ArrayList<>();
        recyclerViewUsuarios=(RecyclerView) findViewById(R.id.recyclerClient);
        recyclerViewUsuarios.setLayoutManager(new LinearLayoutManager(this));
        // Order matters: the label views must exist before cargarData2 writes to them, and
        // cargarData2 must fill the filter fields before consultarListaPersonas reads them.
        cargarData2();
        iniActionBar();
        consultarListaPersonas();

        adapter=new ListaPlanVisitaAdapter(this, listaUsuario);

        adapter.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each lookup uses the clicked row's adapter position as the index into
                // listaUsuario, which only holds while the adapter shows rows in list order.
                String id= listaUsuario.get(recyclerViewUsuarios.getChildAdapterPosition(v)).getId();
                String nombre =listaUsuario.get(recyclerViewUsuarios.getChildAdapterPosition(v)).getNombre();
                String rif=listaUsuario.get(recyclerViewUsuarios.getChildAdapterPosition(v)).getRif();
                String telefono =listaUsuario.get(recyclerViewUsuarios.getChildAdapterPosition(v)).getTelefono();
                PlanVisita objClientes =listaUsuario.get(recyclerViewUsuarios.getChildAdapterPosition(v));
            }
        });

        recyclerViewUsuarios.setAdapter(adapter);

        editsearch = (SearchView) findViewById(R.id.search);
        editsearch.setOnQueryTextListener(this);

        // Sets up the sync adapter each time this screen is created.
        SyncAdapter.inicializarSyncAdapter(this);

        // The query has already run at this point, so a zero count means no plan rows matched the
        // filters.
        if(adapter.getItemCount()==0) {
            Toast.makeText(this,
                    "No hay datos disponibles", Toast.LENGTH_SHORT).show();
        }

        // Registered with the back dispatcher so system back goes to the filter screen instead of
        // the previous stack entry.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                accionSalir();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        getMenuInflater().inflate(R.menu.main_consulta_planvisita, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Any open progress dialog is closed before leaving the screen.
                DialogUtils.cerrarProgressDialog(this);
                accionSalir();
                return true;
            case R.id.action_inicio:
                DialogUtils.cerrarProgressDialog(this);
                Dialog confirm=confirmIrMenu();
                confirm.show();
                return true;


            // Sync is started only when cargardatossync finds at least one configuration row.
            case R.id.action_sync_a:
                cargardatossync();
                // A count of zero means no configuration rows exist, so sync is refused and the
                // user is asked to configure it.
                if (dataExite <= 0) {
                    Toast.makeText(this, "Configure para sincronizar", Toast.LENGTH_SHORT).show();
                } else {
                    Syncronizar();
                }
                return true;

            case R.id.action_calendar:
                iniciarCalendario();
                return true;
            case R.id.action_exit:
                Logout();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * Resets the shared error counter to 0, marks the sync scope as "all", requests an immediate
     * sync, then issues a second request with different arguments 3000 ms later.
     */
    public void Syncronizar(){
        Integer errorSync=0;
        datos.setErrorSync(errorSync);
        datos.setIniciarSync("all");
        SyncAdapter.sincronizarAhora(this,true,errorSync,false);
        // A Handler built without a Looper uses the current thread's looper, here the main thread,
        // so the delayed request runs on the UI thread.
        new Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        SyncAdapter.sincronizarAhora(ConsultaPlanVisitaActivity.this,false,0,false);
                    }
                }, 3000);
    }
    /**
     * Called only from the confirmation dialog's yes button; it returns to MainActivity and
     * finishes this screen.
     */
    public void Menu(){
        Intent intent=new Intent(getBaseContext(), MainActivity.class);
        //las 2 lineas siguientes son para cerrar todas las actividades previas
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }


    /**
     * Only shows the confirmation; the logout itself happens in the dialog's yes handler.
     */
    public void Logout() {


        Dialog confirm=confirmExit();
        confirm.show();

    }
    private Dialog confirmExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.confirm_exit))
                .setPositiveButton(R.string.yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DialogUtils.cerrarProgressDialog(ConsultaPlanVisitaActivity.this);
                                // Records a sign-out event for the users module before leaving, so
                                // it is logged even though the screen is finished right after.
                                GenerarEvento.Evento(
                                        ConsultaPlanVisitaActivity.this,
                                        "00000",
                                        ObtenerDatos.COD_MUDULO_USUARIOS[0],
                                        ObtenerDatos.COD_ESTATUS_SALIRSESION,
                                        "El usuario ha cerrado sesión en el APP",
                                        ObtenerDatos.COD_ESTADO_NO_MODIFICADO);

                                // Goes to the login screen and finishes this one, ending the
                                // session flow.
                                Intent i=new Intent(getBaseContext(), LoginActivity.class);
                                //las 2 lineas siguientes son para cerrar todas las actividades previas
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(i);
                                finish();
                            }
                        }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancela el dialog
                    }
                });
        return builder.create();
    }

    /**
     * getSupportActionBar returns null when the theme has no action bar, hence the null check.
     */
    private void iniActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setBackgroundDrawable(
                    getResources().getDrawable(R.color.colorPrimary));
        }
    }

    /**
     * Reads the filter extras; with no bundle the fields keep their defaults and the labels keep
     * their layout text. Example: dia "LUNES", des_cliente "", cod_cliente "123" gives por_dia
     * true and por_cliente first false, then true, because the client code check below has the
     * final say.
     */
    private void cargarData2() {

        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {


                dia = bundle.getString("dia", "");
                if (dia != null && !dia.equals("") && !dia.isEmpty()) {
                    por_dia = true;
                    lbldiasemana.setText(dia);
                } else {
                    por_dia = false;
                    lbldiasemana.setText("TODOS");
                }
                // The client description only drives the label here; por_cliente is decided again
                // from cod_cliente below.
                DescripcionCliente = bundle.getString("des_cliente", "");
                if (DescripcionCliente != null && !DescripcionCliente.equals("") && !DescripcionCliente.isEmpty()) {
                    por_cliente = true;
                    lblCliente.setText(DescripcionCliente);
                } else {
                    por_cliente = false;
                    lblCliente.setText("TODOS");
                }
                // Defaults to "0"; both "0" and "" mean no client filter, overriding whatever the
                // description check decided.
                cod_cliente = bundle.getString("cod_cliente", "0");
                if (cod_cliente.equals("0") || cod_cliente.equals("")) {
                    por_cliente = false;
                } else {
                    por_cliente = true;
                }
                // DATOS DE TIPO FRECUENCIA
                cod_tipo_frecuencia = bundle.getString("cod_frecuencia", null);
                // Frequency and week default to null; consultarListaPersonas treats null and empty
                // the same, as no filter.
                desc_tipo_frecuencia = bundle.getString("desc_frecuencia", null);
                if (desc_tipo_frecuencia != null && !desc_tipo_frecuencia.equals("") && !desc_tipo_frecuencia.isEmpty()) {
                    lblTipoFrecuencia.setText(desc_tipo_frecuencia);
                } else {
                    lblTipoFrecuencia.setText("TODOS");
                }

                // The week code is used by the query; its description is not shown on any label.
                cod_numsemana = bundle.getString("cod_numsemana", null);
                desc_numsemana = bundle.getString("desc_numsemana", null);
                if (desc_numsemana != null && !desc_numsemana.equals("")) {
                    desc_numsemana.isEmpty();
                }
            }

        } catch (NullPointerException e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(ConsultaPlanVisitaActivity.this,
                    "Error al intentar cargar datos Iniciales enviados (" + TAG + "). " + e.toString(), e);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(ConsultaPlanVisitaActivity.this,
                    "Error al intentar cargar datos Iniciales enviados (" + TAG + "). " + e.toString(), e);
        }
    }



    @Override
    public boolean onQueryTextChange(String newText) {
            // Every keystroke is passed to the adapter's own filter; returning false leaves the
            // SearchView's default handling in place.
            adapter.filter(newText);
            return false;
        }

    /**
     * Picks one of four SQL forms from por_dia and por_cliente, then appends optional frequency
     * and week conditions. Placeholders are bound in this order: user id, day, client, frequency,
     * week, with each included only when its condition is present. Example: day "LUNES", frequency
     * "2", no client or week gives args [userId, "LUNES", "2"] for the por_dia form.
     */
    private void consultarListaPersonas() {
        // The user id comes from stored preferences, and every query form restricts rows to this
        // value through cod_profit_user.
        IDProfit_login_user=ObtenerDatos.getValueIDProfitLoginUserPreference(this);

        SQLiteDatabase db=conn.getReadableDatabase();

        PlanVisita usuario=null;

        Cursor cursor=null;
        try {
            String filtroCodTipoFRecuencia = "";
            String filtroCodNumSemana = "";
            // Kept apart from args because the frequency and week placeholders come after the day
            // and client ones in every query form.
            ArrayList<String> filtroArgs = new ArrayList<>();
            if (cod_tipo_frecuencia != null && !cod_tipo_frecuencia.equals("")) {
                // rawQuery binds all arguments as text; the CAST makes the comparison numeric
                // against t_frecuencia.
                filtroCodTipoFRecuencia = " AND plan_visita.t_frecuencia = CAST(? AS NUMERIC)";
                filtroArgs.add(cod_tipo_frecuencia);
            }
            if (cod_numsemana != null && !cod_numsemana.equals("")) {
                filtroCodNumSemana = " AND plan_visita.n_semana = CAST(? AS NUMERIC)";
                filtroArgs.add(cod_numsemana);
            }
            // Valores de los parametros en el orden en que aparecen en la consulta
            ArrayList<String> args = new ArrayList<>();
            // String.valueOf turns a null id into the text "null" rather than failing.
            args.add(String.valueOf(IDProfit_login_user));
            if(por_dia && por_cliente) {
                args.add(dia);
                args.add(cod_cliente);
                args.addAll(filtroArgs);
                // The ORDER BY sorts by client name, then by a chain of dia_semana <> 'DAY' keys,
                // each 0 when matching and 1 otherwise. A LUNES row scores 0 on the first key,
                // while a MARTES row scores 1 there and 0 on the next, so days fall in week order
                // and unlisted values go last.
                cursor = db.rawQuery("SELECT cliente.idRemota, cliente.descripcion, cliente.rif, cliente.tel, cliente.idRemota" +
                                ", plan_visita.dia_semana, plan_visita.n_semana, tipo_frecuenciav.desc_tfrecuenciav " +
                                "FROM cliente INNER JOIN plan_visita ON plan_visita.cod_cliente = cliente.idRemota " +
                                "INNER JOIN tipo_frecuenciav ON plan_visita.t_frecuencia = tipo_frecuenciav.idRemota WHERE cod_profit_user = ? " +
                                "AND plan_visita.dia_semana = ? " +
                                "AND cliente.idRemota = ?" + filtroCodTipoFRecuencia + filtroCodNumSemana +
                                " ORDER BY descripcion, plan_visita.dia_semana <> 'LUNES', plan_visita.dia_semana <> 'MARTES', " +
                                "plan_visita.dia_semana <> 'MIERCOLES', plan_visita.dia_semana <> 'JUEVES', plan_visita.dia_semana <> 'VIERNES', " +
                                "plan_visita.dia_semana <> 'SABADO', plan_visita.dia_semana <> 'DOMINGO'"
                        , args.toArray(new String[0]));
            }else if(por_dia){
                args.add(dia);
                args.addAll(filtroArgs);
                cursor = db.rawQuery("SELECT cliente.idRemota, cliente.descripcion, cliente.rif, cliente.tel, cliente.idRemota" +
                                ", plan_visita.dia_semana, plan_visita.n_semana, tipo_frecuenciav.desc_tfrecuenciav " +
                                "FROM cliente INNER JOIN plan_visita ON plan_visita.cod_cliente = cliente.idRemota " +
                                "INNER JOIN tipo_frecuenciav ON plan_visita.t_frecuencia = tipo_frecuenciav.idRemota WHERE cod_profit_user = ? " +
                                "AND plan_visita.dia_semana = ?" + filtroCodTipoFRecuencia + filtroCodNumSemana +
                                " ORDER BY descripcion, plan_visita.dia_semana <> 'LUNES', plan_visita.dia_semana <> 'MARTES', " +
                                "plan_visita.dia_semana <> 'MIERCOLES', plan_visita.dia_semana <> 'JUEVES', plan_visita.dia_semana <> 'VIERNES', " +
                                "plan_visita.dia_semana <> 'SABADO', plan_visita.dia_semana <> 'DOMINGO'"
                        , args.toArray(new String[0]));
            }else if(por_cliente){
                args.add(cod_cliente);
                args.addAll(filtroArgs);
                cursor = db.rawQuery("SELECT cliente.idRemota, cliente.descripcion, cliente.rif, cliente.tel, cliente.idRemota" +
                                ", plan_visita.dia_semana, plan_visita.n_semana, tipo_frecuenciav.desc_tfrecuenciav " +
                                "FROM cliente INNER JOIN plan_visita ON plan_visita.cod_cliente = cliente.idRemota " +
                                "INNER JOIN tipo_frecuenciav ON plan_visita.t_frecuencia = tipo_frecuenciav.idRemota WHERE cod_profit_user = ? " +
                                "AND cliente.idRemota = ?" + filtroCodTipoFRecuencia + filtroCodNumSemana +
                                " ORDER BY descripcion, plan_visita.dia_semana <> 'LUNES', plan_visita.dia_semana <> 'MARTES', " +
                                "plan_visita.dia_semana <> 'MIERCOLES', plan_visita.dia_semana <> 'JUEVES', plan_visita.dia_semana <> 'VIERNES', " +
                                "plan_visita.dia_semana <> 'SABADO', plan_visita.dia_semana <> 'DOMINGO'"
                        , args.toArray(new String[0]));
            }else{
                args.addAll(filtroArgs);
                cursor = db.rawQuery("SELECT cliente.idRemota, cliente.descripcion, cliente.rif, cliente.tel, cliente.idRemota" +
                                ", plan_visita.dia_semana, plan_visita.n_semana, tipo_frecuenciav.desc_tfrecuenciav " +
                                "FROM cliente INNER JOIN plan_visita ON plan_visita.cod_cliente = cliente.idRemota " +
                                "INNER JOIN tipo_frecuenciav ON plan_visita.t_frecuencia = tipo_frecuenciav.idRemota WHERE cod_profit_user = ?" + filtroCodTipoFRecuencia + filtroCodNumSemana +
                                " ORDER BY descripcion, plan_visita.dia_semana <> 'LUNES', plan_visita.dia_semana <> 'MARTES', " +
                                "plan_visita.dia_semana <> 'MIERCOLES', plan_visita.dia_semana <> 'JUEVES', plan_visita.dia_semana <> 'VIERNES', " +
                                "plan_visita.dia_semana <> 'SABADO', plan_visita.dia_semana <> 'DOMINGO'"
                        , args.toArray(new String[0]));
            }
            // Rows are appended without clearing listaUsuario, so a second call would add
            // duplicates.
            while (cursor.moveToNext()){
                usuario=new PlanVisita();
                // The query selects cliente.idRemota twice, as columns 0 and 4; one copy goes to
                // the client code and the other to the id.
                usuario.setCodcliente(cursor.getString(0));
                usuario.setNombre(cursor.getString(1));
                usuario.setRif(cursor.getString(2));
                usuario.setTelefono(cursor.getString(3));
                usuario.setId(cursor.getString(4));
                usuario.setPlanvista(cursor.getString(5));
                usuario.setNumSemana(cursor.getString(6));
                usuario.setDescTipoFrecuencia(cursor.getString(7));
                listaUsuario.add(usuario);
            }

        }  catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(ConsultaPlanVisitaActivity.this,
                    "Error al cargar datos del Plan de Visitas de Vendedor. " + e.toString(), e);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(ConsultaPlanVisitaActivity.this,
                    "Error al cargar datos del Plan de Visitas de Vendedor. " + e.toString(), e);
        }finally {
            // The cursor is closed on every path, including after an exception; the database stays
            // open for the shared helper.
            if (cursor!=null) {
                cursor.close();
            }
        }
    }

    /**
     * Runs three reads over configuracion: the row count into dataExite, active_sync_a into
     * activeSync, and each row's connection settings into the static datos holder. With several
     * rows, the last one read wins for both activeSync and datos.
     */
    public void cargardatossync(){
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor = null;
        Cursor cursor1 = null;
        Cursor cursor2 = null;

        try{
            cursor = db.rawQuery("SELECT COUNT(*) FROM configuracion", null);
            while (cursor.moveToNext()){
                dataExite=cursor.getInt(0);
            }

            cursor1 = db.rawQuery("SELECT active_sync_a FROM configuracion", null);
            while (cursor1.moveToNext()){
                activeSync=cursor1.getInt(0);
            }

            // SELECT * is read by column position, so these indexes depend on the table's column
            // order.
            cursor2 = db.rawQuery("SELECT * FROM configuracion", null);
            while (cursor2.moveToNext()){
                datos.setProtocolo(cursor2.getString(1));
                // Column 7 chooses the address pair: 0 takes IP and port from columns 2 and 3, any
                // other value takes columns 4 and 5. The port is read as an int and stored as
                // text.
                if (cursor2.getInt(7)==0){
                    datos.setIP(cursor2.getString(2));
                    datos.setPuerto(String.valueOf(cursor2.getInt(3)));
                }else{
                    datos.setIP(cursor2.getString(4));
                    datos.setPuerto(String.valueOf(cursor2.getInt(5)));
                }
                datos.setBD(cursor2.getString(6));
                // The user code for sync comes from column 9 of the same row.
                datos.setCodUsuario(cursor2.getString(9));

                Log.i(TAG,"Protocolo: "+datos.getProtocolo()+" IP: "+ datos.getIP()+
                        " Puerto: "+datos.getPuerto()+" BD: "+datos.getBD());

            }
        }catch (SQLiteException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(ConsultaPlanVisitaActivity.this,
                    "Error al cargar datos de sync. " + e.toString(), e);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(ConsultaPlanVisitaActivity.this,
                    "Error al cargar datos de sync. " + e.toString(), e);
        }finally {
            if (cursor!=null) {
                cursor.close();
            }
            if (cursor1!=null) {
                cursor1.close();
            }
            if (cursor2!=null) {
                cursor2.close();
            }
        }
    }
    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submit handling to the SearchView; filtering already happens on
        // each text change.
        return false;
    }

    /**
     * Builds one result from four lists, matching the query case-insensitively against name, rif,
     * phone and plan day respectively. A model that is in several lists and matches several fields
     * is added once per match. Any exception, for example a null field, stops the scan and the
     * partial list is returned.
     */
    private ArrayList<PlanVisita> filter(ArrayList<PlanVisita> models, ArrayList<PlanVisita> models1, ArrayList<PlanVisita> models2,ArrayList<PlanVisita> models3, String query) {
        final ArrayList<PlanVisita> filteredModelList = new ArrayList<>();

        try {
            final String lowerCaseQuery = query.toLowerCase();
            for (PlanVisita model : models) {
                if (model.getNombre().toLowerCase().contains(lowerCaseQuery)) {
                    filteredModelList.add(model);
                }
            }
            for (PlanVisita model : models1) {
                if (model.getRif().toLowerCase().contains(lowerCaseQuery)) {
                    filteredModelList.add(model);
                }
            }
            for (PlanVisita model : models2) {
                if (model.getTelefono().toLowerCase().contains(lowerCaseQuery)) {
                    filteredModelList.add(model);
                }
            }
            for (PlanVisita model : models3) {
                if (model.getPlanvista().toLowerCase().contains(lowerCaseQuery)) {
                    filteredModelList.add(model);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filteredModelList;
    }

    /**
     * Also overridden so devices using the older back path end up in accionSalir too.
     */
    @Override
    public void onBackPressed() {
        accionSalir();
    }
    /**
     * The yes button leaves for the main menu through Menu; no just dismisses the dialog.
     */
    private Dialog confirmIrMenu() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.confirm_menu))
                .setPositiveButton(R.string.yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Menu();
                            }
                        }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancela el dialog
                    }
                });
        return builder.create();
    }

    /**
     * Builds the calendar provider's time URI with the current epoch milliseconds appended, so the
     * calendar app opens at the present moment. If no app handles the intent, startActivity throws
     * ActivityNotFoundException.
     */
    private void iniciarCalendario(){

        long nowInMillisSinceEpoch = System.currentTimeMillis();
        Uri.Builder b = CalendarContract.CONTENT_URI.buildUpon();
        b.appendPath("time");
        ContentUris.appendId(b, nowInMillisSinceEpoch );
        Intent intent = new Intent( Intent.ACTION_VIEW ).setData( b.build() );

        startActivity(intent);
    }
    /**
     * Starts the filter screen and finishes this one, so changing filters always creates a fresh
     * list screen with a new query.
     */
    private void accionSalir(){
        Intent intent;

        intent = new Intent(ConsultaPlanVisitaActivity.this,
                FiltroPlanVisitaActivity.class);

        startActivity(intent);
        finish();
    }

}
