package com.talnono;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.talnono.datostemp.datos;
import com.talnono.entidades.Empresas;
import com.talnono.entidades.EstadoPedidos;
import com.talnono.provider.DatabaseHelper;
import com.talnono.sync.SyncAdapter;
import com.talnono.utilidades.Formatos;
import com.talnono.utilidades.GenerarEvento;
import com.talnono.utilidades.GuardaError;
import com.talnono.utilidades.ObtenerDatos;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class FiltroDPedidosActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Built once in setDateTimeField and reused on every tap of the matching date field.
     */
    private DatePickerDialog desdeDatePickerDialog;
    private DatePickerDialog hastaDatePickerDialog;
    /**
     * Assigned in onCreate after setDateTimeField, which works because the picker callbacks only
     * read it when a date is set.
     */
    private SimpleDateFormat FormatFecha;
    private EditText txtFechaDesde,txtFechaHasta;
    /**
     * Starts at 1 and is overwritten by the configuracion row count in cargardatossync; if that
     * query throws, the previous value stays, so the first sync attempt still proceeds.
     */
    int dataExite=1;
    FloatingActionButton fab,fab2;
    DatabaseHelper conn;
    String CodEstado;
    String DescripcionEstado;
    ArrayList<EstadoPedidos> estadolist;
    /**
     * Display strings for the status spinner, rebuilt by obtenerLista from estadolist.
     */
    ArrayList<String> listaEstado;
    Spinner SpinnerEstado;
    private Button BtnConsultar;
    TextView DescripcionCabecera;
    private static final String TAG = FiltroDPedidosActivity.class.getSimpleName();
    /**
     * Read from configuracion in cargardatossync but not used elsewhere in this class.
     */
    int activeSync;

    ImageView clearFecha1,clearFecha2;
    //modulo de presupuesto
    Spinner spinner_empresa;
    ArrayList<String> listaEmpresasSpinner;
    /**
     * Loaded from preferences in onCreate; false hides fab2 so no new presupuesto can be started
     * from here.
     */
    boolean modo_presupuesto=false;
    /**
     * Empty strings stand for "all companies"; they are written to preferences before each query.
     */
    String cod_empresa_select="",descEmpresa="";
    /**
     * Starts empty in findViewsById, and cargarDatosMultiEmpresa hides the company row while it
     * stays empty.
     */
    ArrayList<Empresas> empresaslist ;
    /**
     * Only when true does onResume query companies and fill the company spinner.
     */
    boolean multi_empresas=false;
    LinearLayout linearLayoutMultiEmpresa,linearLayoutEmpresa;

    //----------------------------
    //metodo principal
    //----------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filtro_dpedidos);
        // Shared helper instance; every query in this class opens its database through conn.
        conn = DatabaseHelper.getInstance(this, "fuerzam.db", null, 27);
        //modulo de presupuesto
        modo_presupuesto = ObtenerDatos.getValuePresupuestoSelectPreference(this);

        // Runs before findViewsById and needs only the theme's action bar, not the layout views.
        iniActionBar();

        // Must run before setDateTimeField, which attaches click listeners to the views found
        // here.
        findViewsById();
        setDateTimeField();

        // Both branches set the same header; they differ only in hiding fab2 or setting the window
        // title.
        if(!modo_presupuesto){
            DescripcionCabecera.setText("Pedidos");
            fab2.setVisibility(View.GONE);
        }else{
            DescripcionCabecera.setText("Pedidos");
            setTitle("Pedidos");
        }


        FormatFecha = new SimpleDateFormat(Formatos.FormatFechaUser, Locale.US);
        // Spinner element
        cargarMPago();
        // listaEstado exists only after cargarMPago, which builds it in its finally block even
        // when the query fails.
        ArrayAdapter<String> adapter2
                = new ArrayAdapter(this,
                R.layout.spinner_item,
                listaEstado);
        SpinnerEstado.setAdapter(adapter2);



        // Spinner click listener
        SpinnerEstado.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                // la posicion 0 es "Todos"
                if (position == 0) {
                    CodEstado = null;
                }else{
                    CodEstado = estadolist.get(position -1).getCodEstadoPedido();
                    DescripcionEstado = estadolist.get(position -1).getDescripcion();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        // Back presses through the dispatcher and through the onBackPressed override both end in
        // accionSalir.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                accionSalir();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);



    }

    //----------------------------
    //para crear el menu
    //----------------------------
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_consulta, menu);


        return super.onCreateOptionsMenu(menu);
    }

    //-----------------------------
    //opciones del menu
    //-----------------------------
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each handled item returns true so the event is consumed; any other id goes to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home: {
                DialogUtils.cerrarProgressDialog(this);
                accionSalir();
                return true;
            }
            case R.id.action_inicio: {

                DialogUtils.cerrarProgressDialog(this);
                confirmIrMenu().show();

                return true;
            }
            case R.id.action_exit: {
                Logout();
                return true;
            }
            // Configuration is loaded first so dataExite and the connection values in datos are
            // current before syncing.
            case R.id.action_sync_a: {

                cargardatossync();
                // A zero row count in configuracion means there is nothing to connect to, so only
                // a toast is shown.
                if(dataExite <= 0){
                    Toast.makeText(this,"Configure para sincronizar",Toast.LENGTH_SHORT).show();
                }else {
                    Syncronizar();
                }
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Copies the sync settings from configuracion into the static datos holder; when there are
     * several rows, the last row read wins.
     */
    public void cargardatossync(){
// to read a table content
        SQLiteDatabase db = conn.getReadableDatabase(); //obtener base de datos en modo lectura
        Cursor cursor = null, cursor2 = null,cursor3 = null;
        try {
            // COUNT(*) returns a single row, so the loop assigns dataExite once.
            cursor3 = db.rawQuery("SELECT COUNT(*) FROM configuracion",null);
            while(cursor3.moveToNext()){
                dataExite = cursor3.getInt(0);
            }
            // Like every query here, it is read by column position, so its result depends on the
            // table's column order.
            cursor2 = db.rawQuery("SELECT active_sync_a FROM configuracion", null);
            while(cursor2.moveToNext()){
                activeSync = cursor2.getInt(0);
            }
            cursor = db.rawQuery("SELECT * FROM configuracion", null);
            while(cursor.moveToNext()){
                datos.setProtocolo(cursor.getString(1));
                // Column 7 selects between two address/port pairs: 0 uses columns 2 and 3, any
                // other value uses columns 4 and 5.
                if (cursor.getInt(7) == 0) {
                    datos.setIP(cursor.getString(2));
                    datos.setPuerto(String.valueOf(cursor.getInt(3)));
                } else {
                    datos.setIP(cursor.getString(4));
                    datos.setPuerto(String.valueOf(cursor.getInt(5)));
                }
                datos.setBD(cursor.getString(6));
                datos.setCodUsuario(cursor.getString(9));
                Log.i(TAG,"Protocolo: "+datos.getProtocolo()+" IP: "+datos.getIP()+" Puerto: "+datos.getPuerto()+" BD: "+datos.getBD());
            }
        } catch (SQLiteException e){
            e.printStackTrace();
        }catch (SQLException sqlEx){
            Log.e(TAG,sqlEx.getMessage());

            //ARCHIVO DE ERROR
            GuardaError.SaveErrores(FiltroDPedidosActivity.this,"Error al cargardatossync ("+TAG+"). "+sqlEx.toString(),sqlEx);
        }catch (Exception ex){
            Log.e(TAG,ex.getMessage());

            //ARCHIVO DE ERROR
            GuardaError.SaveErrores(FiltroDPedidosActivity.this,"Error al cargardatossync ("+TAG+"). "+ex.toString(),ex);
        }
        finally {
            //CERRAR CURSOR PARA LIBERAR RECURSO
            if (cursor3 != null)
                cursor3.close();
            if (cursor2 != null)
                cursor2.close();
            if (cursor != null)
                cursor.close();
        }

    }

    //----------------------------
    //metodo que sincroniza datos
    //----------------------------
    public void Syncronizar(){
        // Marks the sync scope as "all" in datos before the two sincronizarAhora calls, which
        // differ in their second argument.
        datos.setIniciarSync("all");
        SyncAdapter.sincronizarAhora(FiltroDPedidosActivity.this,true,0, false);

        // The no-argument Handler posts to this thread's looper, so the second call runs 3000 ms
        // later on the UI thread.
        new Handler().postDelayed(
                new Runnable(){
                    public void run() {
                        SyncAdapter.sincronizarAhora(FiltroDPedidosActivity.this,false,0, false);
                    }
                },

                3000);

    }

    public void Menu(){
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and removes activities above
        // it; finish then drops this screen.
        startActivity(new Intent(getBaseContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }

    public void Logout(){ confirmExit().show();  }

    // Salir de la aplicacion
    private Dialog confirmExit(){
        // The dialog is only built here; callers must call show(). "No" just dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.confirm_exit))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        DialogUtils.cerrarProgressDialog(FiltroDPedidosActivity.this);

                        //evento al salir de la sesion
                        GenerarEvento.Evento(FiltroDPedidosActivity.this,"00000",ObtenerDatos.COD_MUDULO_USUARIOS[0],ObtenerDatos.COD_ESTATUS_SALIRSESION,"El usuario ha cerrado sesi\u00f3n en el APP",ObtenerDatos.COD_ESTADO_NO_MODIFICADO);

                        // The logout event is recorded before the activity stack is cleared back
                        // to LoginActivity.
                        startActivity(new Intent(getBaseContext(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                        finish();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        return builder.create();
    }

    //----------------------------
    //configuracion de la barra de accion
    //----------------------------
    private void iniActionBar(){
        ActionBar actionBar = getSupportActionBar();
        // The theme may provide no support action bar, in which case styling is skipped.
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setBackgroundDrawable(this.getResources().getDrawable(R.color.colorPrimary));
        }
    }

    private void findViewsById(){
        txtFechaDesde = (EditText) findViewById(R.id.txtFechaDesde);
        // TYPE_NULL keeps the soft keyboard closed, so dates can only arrive through the picker
        // dialogs.
        txtFechaDesde.setInputType(InputType.TYPE_NULL);
        txtFechaDesde.requestFocus();

        txtFechaHasta = (EditText) findViewById(R.id.txtFechaHasta);
        txtFechaHasta.setInputType(InputType.TYPE_NULL);

        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab2 = (FloatingActionButton) findViewById(R.id.fab2);

        SpinnerEstado = findViewById(R.id.spinner_estado);
        DescripcionCabecera = findViewById(R.id.txt_lbl_descripcion);

    //clear
        clearFecha1 = findViewById(R.id.clearFecha1);
        clearFecha2 = findViewById(R.id.clearFecha2);

        // Emptying a field makes Consultar send an empty string for that bound.
        clearFecha1.setOnClickListener(v->{
            txtFechaDesde.setText("");
        });
        clearFecha2.setOnClickListener(v->{
            txtFechaHasta.setText("");
        });

        //MODULO DE PRESUPUESTO
        linearLayoutMultiEmpresa = findViewById(R.id.linearLayoutMultiEmpresa);
        linearLayoutEmpresa = findViewById(R.id.linearLayoutEmpresa);
        spinner_empresa = findViewById(R.id.spinner_empresa);
        // A non-null empty list lets cargarDatosMultiEmpresa check its size even when no companies
        // were loaded.
        empresaslist = new ArrayList<Empresas>();
    }

    private void setDateTimeField() {
        // This activity is the shared click listener, so onClick tells the four views apart by
        // reference.
        txtFechaDesde.setOnClickListener(this);
        txtFechaHasta.setOnClickListener(this);
        fab.setOnClickListener(this);
        fab2.setOnClickListener(this);

        // Both pickers open on the current date as it was when this method ran.
        Calendar newCalendar = Calendar.getInstance();
        desdeDatePickerDialog = new DatePickerDialog(this,new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // DatePicker's month is zero-based, like Calendar's, so it is passed through
                // without adjustment.
                newDate.set(year, monthOfYear, dayOfMonth);
                txtFechaDesde.setText(FormatFecha.format(newDate.getTime()));
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        hastaDatePickerDialog = new DatePickerDialog(this,new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                txtFechaHasta.setText(FormatFecha.format(newDate.getTime()));
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }
//----------------------------
//estructura de metodos y clases para la
// carga del estado de los pedidos
//----------------------------
    private void cargarMPago() {
        // Fills estadolist from active rows (estatus '1') ordered by idRemota, then builds the
        // spinner strings.
        SQLiteDatabase db = conn.getReadableDatabase(); //obtener base de datos en modo lectura
        Cursor cursor = null;
        String Query=null;
        try {
        estadolist = new ArrayList<EstadoPedidos>();
        //realizar consulta

            Query = "SELECT estatus_pedido._id, estatus_pedido.nombre, " +
                    "estatus_pedido.idRemota FROM estatus_pedido " +
                    "WHERE estatus_pedido.estatus = '1' " +
                    "ORDER BY estatus_pedido.idRemota";

        cursor = db.rawQuery(Query,null);
        //obteniendo datos recorriendo filas


        while (cursor.moveToNext()) {
            EstadoPedidos estadopedidook = new EstadoPedidos();
            estadopedidook.setCodIdPedido(cursor.getString(0));
            estadopedidook.setCodEstadoPedido(cursor.getString(2));
            // A null or non-numeric idRemota throws here; the catch logs it and any rows after it
            // are dropped.
            int Cod = Integer.parseInt(estadopedidook.getCodEstadoPedido().toString());
            Integer CodEstado = Cod;
            // A status whose idRemota is 1 is always labelled "Enviado", whatever its stored name
            // is.
            if(CodEstado == 1){
                estadopedidook.setDescripcion("Enviado");
            }else{
                estadopedidook.setDescripcion(cursor.getString(1));

            }
            estadolist.add(estadopedidook);
        }

    } catch (SQLiteException e) {
        e.printStackTrace();
    }catch (SQLException sqlEx){
            Log.e(TAG,sqlEx.getMessage());
            //ARCHIVO DE ERROR
            GuardaError.SaveErrores(FiltroDPedidosActivity.this,"Error al intentar consultar Estatus del Pedido ("+TAG+"). "+sqlEx.toString(),sqlEx);
        }catch (Exception ex){
            Log.e(TAG,ex.getMessage());
            //ARCHIVO DE ERROR
            GuardaError.SaveErrores(FiltroDPedidosActivity.this,"Error al intentar consultar Estatus del Pedido ("+TAG+"). "+ex.toString(),ex);
        } finally {//USAR ESTE BLOQUE SIEMPRE PARA CERRAR EL CURSOR
            // Running in finally guarantees listaEstado is never null, so the adapter in onCreate
            // can always be built.
            obtenerLista();
            if (cursor != null)
                cursor.close();
        }
    }


    private void obtenerLista() {
        listaEstado = new ArrayList<String>();
        listaEstado.add("Todos");
        for (int i = 0; i < estadolist.size(); i++){
            listaEstado.add(estadolist.get(i).getDescripcion()+" ");
        }
    }
    @Override
    public void onClick(View view) {
        // The date fields open their pickers; fab runs the query; fab2 starts a presupuesto.
        if (view == txtFechaDesde) {
            desdeDatePickerDialog.show();
        } else if (view == txtFechaHasta) {
            hastaDatePickerDialog.show();
        }else if(view == fab){

            // configuracion para el modulo de presupuesto
                ObtenerDatos.saveValueDatosMultiEmpresaPreference(FiltroDPedidosActivity.this,cod_empresa_select,"","","");
                // Saved before Consultar so the next screen can read the company choice; empty
                // strings mean all companies.
                ObtenerDatos.saveValueNombMultiEmpresaPreference(FiltroDPedidosActivity.this,descEmpresa,"");

                Consultar();


        }else if(view == fab2){
            AddPresupuesto();
        }
    }

    /**
     * Blank date fields are sent as empty strings; filled ones are converted from the user format
     * to the SQL format.
     */
    private void Consultar() {

        try {
            //obteniendo fecha del formulario
            String fechaDesde, fechahasta;
            String FechaDesdeUser = txtFechaDesde.getText().toString();
            String FechaHastaUser = txtFechaHasta.getText().toString();
            // An empty field skips the conversion, so formatoFecha only ever receives non-empty
            // text.
            if(!FechaDesdeUser.equals("")) {
                fechaDesde = Formatos.formatoFecha(FiltroDPedidosActivity.this, FechaDesdeUser, Formatos.FormatFechaUser, Formatos.FormatFechaSQL);
            } else {fechaDesde = "";}
            if (!FechaHastaUser.equals("")) {
                fechahasta = Formatos.formatoFecha(FiltroDPedidosActivity.this, FechaHastaUser, Formatos.FormatFechaUser, Formatos.FormatFechaSQL);
            } else { fechahasta = ""; }
            if(txtFechaDesde == null || txtFechaHasta == null || CodEstado == null){
                // sin estado seleccionado se consultan todos los estados
                if(CodEstado == null){
                try {
                    DescripcionEstado = "Todos";
                    Intent intent = new Intent(this, ConsultaActivity.class);
                    Bundle miBundle = new Bundle();
                    miBundle.putString("fechaDesde",fechaDesde);
                    miBundle.putString("fechahasta",fechahasta);
                    miBundle.putString("cod_estado","0");
                    miBundle.putString("estado", DescripcionEstado);
                    intent.putExtras(miBundle);
                    startActivity(intent);
                    finish();
                } catch (Exception ex) {
                    Log.e(TAG, ex.getMessage());
                    //ARCHIVO DE ERROR
                    GuardaError.SaveErrores(FiltroDPedidosActivity.this,"Error al intentar Consultar ("+TAG+"). "+ex.toString(),ex);
                }
                }else if(txtFechaDesde == null){
                    Toast.makeText(FiltroDPedidosActivity.this, "Seleccione un fecha desde v\u00e1lida", Toast.LENGTH_SHORT).show();
                }else if(txtFechaDesde == null){
                    Toast.makeText(FiltroDPedidosActivity.this, "Seleccione un fecha hasta v\u00e1lida", Toast.LENGTH_SHORT).show();
                }
            }else{

                //consulta con el estado seleccionado
                Intent intent = new Intent(this, ConsultaActivity.class);
                // The same four keys are used in both branches, so ConsultaActivity reads one
                // layout either way.
                Bundle miBundle = new Bundle();
                miBundle.putString("fechaDesde",fechaDesde);
                miBundle.putString("fechahasta",fechahasta);
                miBundle.putString("cod_estado", CodEstado);
                miBundle.putString("estado", DescripcionEstado);
                intent.putExtras(miBundle);
                startActivity(intent);
                // Finishing means going back from the results does not return to this filter.
                finish();


            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            ex.printStackTrace();

            //ARCHIVO DE ERROR
            GuardaError.SaveErrores(FiltroDPedidosActivity.this,"Error al intentar Consultar ("+TAG+"). "+ex.toString(),ex);
        }

    }


    /**
     * Routes the legacy back path to the same exit as the dispatcher callback.
     */
    @Override
    public void onBackPressed() {
        accionSalir();
    }

    //----------------------------
    //metodo para ir a presupuesto
    //----------------------------
    private void AddPresupuesto(){
        // The flag is stored before ClienteActivity starts so the next screens run in presupuesto
        // mode.
        ObtenerDatos.saveValuePresupuestoSelectPreference(FiltroDPedidosActivity.this,true);
        startActivity(new Intent(FiltroDPedidosActivity.this, ClienteActivity.class));
        finish();
    }

    //----------------------------
    //metodos de seleccion
    // multi empresa o spinner para empresas
    //----------------------------
    private void cargarDatosMultiEmpresa(){
        // With multi_empresas false, empresaslist stays empty, the company row is hidden, and the
        // selection resets to "all".
        if(multi_empresas){
            //cargar empresas de base de datos
            cargarEmpresas();
            //cargar en el spinner de empresas
            cargarSpinnerEmpresa();

        }

        // Clearing the selection here keeps stale company values from being saved by the next fab
        // press.
        if(empresaslist.size()==0){
            linearLayoutMultiEmpresa.setVisibility(View.GONE);
            cod_empresa_select = "";
            descEmpresa = "";
        }else{
            linearLayoutMultiEmpresa.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Rebuilds empresaslist from columns 0 (code) and 1 (description) of each row.
     */
    private void cargarEmpresas() {
        SQLiteDatabase db = conn.getReadableDatabase(); //obtener base de datos en modo lectura
        Cursor cursor = null;
        try{

            empresaslist = new ArrayList<Empresas>();
            //realizar consulta
            cursor =  db.rawQuery("",null);
            while (cursor.moveToNext()) {
                Empresas empresas = new Empresas();

                empresas.setCodEmpresa(cursor.getString(0));
                empresas.setDescEmpresa(cursor.getString(1));

                //agregando a lista
                empresaslist.add(empresas);
            }
        }catch (SQLException sqlEx){
            Log.e(TAG,sqlEx.getMessage());
            //ARCHIVO DE ERROR
            GuardaError.SaveErrores(getApplicationContext(),"Error al cargar lista de empresas del vendedor ("+TAG+"). "+sqlEx.getMessage(),sqlEx);
        }catch (Exception ex){
            Log.e(TAG,ex.getMessage());
            //ARCHIVO DE ERROR
            GuardaError.SaveErrores(getApplicationContext(),"Error al cargar lista de empresas del vendedor ("+TAG+"). "+ex.getMessage(),ex);
        } finally {//USAR ESTE BLOQUE SIEMPRE PARA CERRAR EL CURSOR
            // obtenerListaEmpresas runs in finally so listaEmpresasSpinner exists even after a
            // failed query.
            if (cursor != null)
                cursor.close();

            //llamar al metodo que obtiene la lista de empresas para el spinner
            obtenerListaEmpresas();
        }

    }

    private void obtenerListaEmpresas() {
        listaEmpresasSpinner = new ArrayList<String>();
        listaEmpresasSpinner.add("Todos");
        for (int i = 0; i < empresaslist.size(); i++){
            listaEmpresasSpinner.add(empresaslist.get(i).getDescEmpresa());
        }
    }

    /**
     * Adapter and listener are attached again on each call, replacing the ones from the previous
     * onResume.
     */
    private void cargarSpinnerEmpresa(){
        ArrayAdapter<String> adapter3
                = new ArrayAdapter(FiltroDPedidosActivity.this,
                R.layout.spinner_item2,
                listaEmpresasSpinner);
        spinner_empresa.setAdapter(adapter3);

        // Spinner click listener
        spinner_empresa.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                // la posicion 0 es "Todos"
                if (position == 0) {
                    // Empty strings are the "all companies" value that onClick stores in
                    // preferences.
                    cod_empresa_select = "";
                    descEmpresa = "";
                }else{
                    cod_empresa_select = empresaslist.get(position -1).getCodEmpresa();
                    descEmpresa = empresaslist.get(position -1).getDescEmpresa();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                Toast.makeText(FiltroDPedidosActivity.this, "onNotingSelected", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs after onCreate and on each return to this screen, so the company list is reloaded
        // every time.
        cargarDatosMultiEmpresa();

    }

    //----------------------------
    //metodos que salen
    //----------------------------
    private void accionSalir(){
        // Uses the same flags as Menu(), so leaving returns to an existing MainActivity.
        startActivity(new Intent(getBaseContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }
    /**
     * Asks for confirmation before Menu(); "No" only dismisses, and callers must call show().
     */
    private Dialog confirmIrMenu(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.confirm_menu))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Menu();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        return builder.create();
    }

}
