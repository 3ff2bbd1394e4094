/*
 * Shows the logged-in user's orders as a searchable list, or budgets when the budget preference is
 * on, filtered by the date range and status passed in the launching Intent. onCreate runs in a
 * fixed order: company data and the dollar parameter are read, the extras are copied into fields,
 * and only then does one of the two query methods fill listaPedidos, which the adapter then wraps.
 * Each row gets a sync flag from a separate count query. Tapping a row opens StatusActivity with
 * that row and the current filters and closes this screen, and going back returns to
 * FiltroDPedidosActivity.
 */
package com.talnono;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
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

import com.talnono.adaptadores.ListaPedidosAdapter;
import com.talnono.entidades.Pedidos;
import com.talnono.provider.ContractoFM;
import com.talnono.provider.DatabaseHelper;
import com.talnono.utilidades.Formatos;
import com.talnono.utilidades.GuardaError;
import com.talnono.utilidades.ObtenerDatos;

import java.util.ArrayList;

/**
 * The activity is its own SearchView listener, so text typed in the search box goes straight to
 * the adapter's filter.
 */
public class ConsultaActivity extends AppCompatActivity implements SearchView.OnQueryTextListener{

    TextView lblfechaDesde, lblfechaHasta, lblEstado, campoDescEmpresa;
    /**
     * Not assigned anywhere in this class, so the click handler forwards it under "val_status" as
     * it stands.
     */
    String validacion_status = null;
    DatabaseHelper conn;
    /**
     * Raw values from the extras, kept in SQL date format for the WHERE clause while the labels
     * show reformatted copies. A CodEstado of "0" means no status filter.
     */
    String fechaDesde = null, fechaHasta = null, CodEstado = null;
    String DescripcionEstado = "", IDLogin_user = "";
    /**
     * Backing list handed to the adapter. The query methods only append to it, and it is filled
     * before the adapter is created and not reloaded afterwards in this class.
     */
    ArrayList<Pedidos> listaPedidos;
    RecyclerView recyclerViewPedidos;
    android.content.ContentResolver resolver;

    ListaPedidosAdapter adapter;
    LinearLayoutManager mLayoutManager;

    /**
     * Holds the SQL text built by whichever list query ran last. Both query methods write it,
     * while the sync methods use their own local variable of the same name.
     */
    String rawQuery;

    /**
     * Set from parameter row 36 by cargarparametros and passed to the adapter constructor. It
     * stays false when no such row exists.
     */
    boolean cfgManejoPDolares = false;
    String cod_empresa = "", cod_sucursal = "", desc_empresa = "", desc_sucursal = "";
    private static final String TAG;

    static {
        TAG = "ConsultaActivity";
    }

    private SearchView editsearch;

    /**
     * Read from a preference in cargarData2. It chooses between the order query and the budget
     * query in onCreate.
     */
    boolean modo_presupuesto = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_consulta);

        lblfechaDesde = (TextView) findViewById(R.id.txt_fechaDesde);
        lblfechaHasta = (TextView) findViewById(R.id.txt_fechaHasta);
        lblEstado = (TextView) findViewById(R.id.txt_estado);

        campoDescEmpresa = (TextView) findViewById(R.id.txt_desc_empresa);

        recyclerViewPedidos = (RecyclerView)findViewById(R.id.recyclerPedidos);
        // A fixed size lets RecyclerView skip re-measuring itself when its items change.
        recyclerViewPedidos.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(this);
        recyclerViewPedidos.setLayoutManager(mLayoutManager);

        listaPedidos = new ArrayList<>();

        // Helper whose readable database serves every query in this class.
        conn = DatabaseHelper.getInstance(this,"fuerzam.db",null,27);
        resolver = getContentResolver();

        // Company code and name must be loaded before the header check below reads them.
        cargardatosmultiempresa(ConsultaActivity.this);
        cargarnombremultiempresa(ConsultaActivity.this);

        // Must run before the adapter is built, because the constructor takes cfgManejoPDolares as
        // it is at that moment.
        cargarparametros();

        // Copies the filters and the budget flag into fields. The query chosen below depends on
        // both.
        cargarData2();


        // The company name is shown only when both the code and the name are non-empty; otherwise
        // the header reads "Todas".
        if(!cod_empresa.equals("") && !desc_empresa.equals("")) {
            campoDescEmpresa.setText(desc_empresa);
        } else {
            campoDescEmpresa.setText("Todas");
        }

        // Budget mode also changes the title, while order mode keeps the layout's title.
        if(modo_presupuesto == false) {
            consultarListaPedidos();
        } else {
            consultarListaPresupuesto();
            setTitle("Consulta de Presupuestos");
        }

        adapter = new ListaPedidosAdapter(ConsultaActivity.this, listaPedidos, cfgManejoPDolares);
        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tapped view's adapter position is used directly as an index into
                // listaPedidos.
                int position = recyclerViewPedidos.getChildAdapterPosition(v);
                Pedidos ped = listaPedidos.get(position);
                Intent intent = new Intent(getApplicationContext(), StatusActivity.class);
                Bundle bundle = new Bundle();
                // The current filters travel with the selected row, so the status screen receives
                // the same keys this screen was started with, including the lowercase
                // "fechahasta".
                bundle.putSerializable("pedido", ped);
                bundle.putSerializable("val_status", validacion_status);
                bundle.putString("fechaDesde", fechaDesde);
                bundle.putString("fechahasta", fechaHasta);
                bundle.putString("cod_estado", CodEstado);
                bundle.putString("estado", DescripcionEstado);

                intent.putExtras(bundle);
                startActivity(intent);
                // Closes this screen after the status screen is launched, so it is not left
                // underneath.
                finish();
            }
        });
        recyclerViewPedidos.setAdapter(adapter);

        editsearch = (SearchView) findViewById(R.id.search);
        editsearch.setOnQueryTextListener(this);

        // Checked once after the initial load. Filtering later does not show this message again.
        if(adapter.getItemCount() == 0) {
            Toast.makeText(ConsultaActivity.this, "No hay datos disponibles", Toast.LENGTH_SHORT).show();
        }

        // Clears the temporary image-upload table each time this screen is created.
        vaciarDataTMP();

        // Back gestures go through this callback and legacy calls through onBackPressed. Either
        // way the user is sent to the filter screen.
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
    public boolean onQueryTextChange(String query) {
        adapter.filter(query);
        return false;
    }

    /**
     * Reads parameter 36 from the local parametro table and sets cfgManejoPDolares from its
     * activosino column (index 1): a value of 1 gives true, any other value false. Column 3 holds
     * idRemota and is checked again in Java even though the WHERE clause already limits the rows
     * to that id.
     */
    public void cargarparametros(){
        SQLiteDatabase db = conn.getReadableDatabase();

        Cursor cursor = null;

        try {
            cursor = db.rawQuery("SELECT des_parametro," +
                    "activosino," +
                    "valor," +
                    "idRemota " +
                    "FROM parametro " +
                    "WHERE idRemota = '36' ", null);

            while (cursor.moveToNext()) {

                // Parámetro 36: manejo de pedidos en dólares
                if(cursor.getInt(3) == 36) {
                    if(cursor.getInt(1) == 1){
                        cfgManejoPDolares = true;
                    } else {
                        cfgManejoPDolares = false;
                    }
                }

            }

        }catch (SQLiteException ex){
            // SQLiteException extends SQLException, so it must be caught first. Here it is only
            // printed and not recorded through GuardaError.
            ex.printStackTrace();
        } catch(SQLException ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(ConsultaActivity.this, "Error al cargar parámetros (" + TAG + "). " + ex.toString(), ex);
        } catch(Exception ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(ConsultaActivity.this, "Error al cargar parámetros (" + TAG + "). " + ex.toString(), ex);
        }finally {

            // The cursor is closed on every path, including after an exception.
            if(cursor!=null)
                cursor.close();
        }

    }

    /**
     * Copies the launching Intent's extras into fields and labels. Dates stay raw for SQL and are
     * shown converted from FormatFechaSQL to FormatFechaUser, and a missing or empty date shows
     * "TODAS". The budget flag is read from preferences even when there are no extras.
     */
    private void cargarData2(){

        try {

            Bundle bundle = this.getIntent().getExtras();

            if (bundle != null) {

                fechaDesde = bundle.getString("fechaDesde");

                if (fechaDesde != null && !fechaDesde.isEmpty()) {
                    String fechaDesdeCast = Formatos.formatoFecha(ConsultaActivity.this, fechaDesde, Formatos.FormatFechaSQL, Formatos.FormatFechaUser);
                    lblfechaDesde.setText(fechaDesdeCast);
                }else{
                    lblfechaDesde.setText("TODAS");
                }

                // The key is lowercase "fechahasta", unlike "fechaDesde". The click handler writes
                // it back with the same spelling.
                fechaHasta = bundle.getString("fechahasta");

                if (fechaHasta != null && !fechaHasta.isEmpty()) {
                    String fechaHastaCast = Formatos.formatoFecha(ConsultaActivity.this, fechaHasta, Formatos.FormatFechaSQL, Formatos.FormatFechaUser);
                    lblfechaHasta.setText(fechaHastaCast);
                }else{
                    lblfechaHasta.setText("TODAS");
                }


                CodEstado = bundle.getString("cod_estado");

                DescripcionEstado = bundle.getString("estado");

                if ("0".equals(CodEstado)){
                    lblEstado.setText("TODOS");
                }else{
                    lblEstado.setText(DescripcionEstado);
                }

            }

            modo_presupuesto = ObtenerDatos.getValuePresupuestoSelectPreference(ConsultaActivity.this);

        } catch(NullPointerException ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(ConsultaActivity.this, "Error al intentar cargar datos Iniciales enviados. (" + TAG + "). " + ex.toString(), ex);
        }catch(Exception ex){
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(ConsultaActivity.this, "Error al intentar cargar datos Iniciales enviados. (" + TAG + "). " + ex.toString(), ex);
        }


    }

    /**
     * Loads orders into listaPedidos. It builds an optional filter fragment that ends in "AND",
     * together with its arguments, appends the user condition, and runs one joined query. Inner
     * joins drop any order without a matching client, status, user or payment type. Each row also
     * runs determinaEstadoSync, which is one extra query per order.
     */
    private void consultarListaPedidos(){
        IDLogin_user = ObtenerDatos.getValueIDLoginUserPreference(ConsultaActivity.this);


        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor = null, cursor2 = null;

        String filtrodia = "";

        try {

            // Arguments must stay in the same order as the ? marks in filtrodia, with the user id
            // appended last.
            ArrayList<String> filtroArgs = new ArrayList<>();

            // With both dates the fragment is an inclusive BETWEEN. With only fechaHasta it
            // becomes " pedido.fecha <= ? AND " and the arguments end as [fechaHasta, user]. With
            // only fechaDesde it uses >=, and with neither the fragment stays empty so only the
            // user is bound.
            if (fechaDesde != null && fechaDesde != "" && !fechaDesde.isEmpty() && fechaHasta != null && fechaHasta != "" && !fechaHasta.isEmpty()) {
                filtrodia = " pedido.fecha between ? AND ? AND ";
                filtroArgs.clear();
                filtroArgs.add(String.valueOf(fechaDesde));
                filtroArgs.add(String.valueOf(fechaHasta));

            } else {
                if (fechaDesde == null || fechaDesde == "" || fechaDesde.isEmpty()){
                    if (fechaHasta != null && !fechaHasta.isEmpty()){
                        filtrodia = " pedido.fecha <= ? AND ";
                        filtroArgs.clear();
                        filtroArgs.add(String.valueOf(fechaHasta));
                    }
                }
                if (fechaHasta == null || fechaHasta == "" || fechaHasta.isEmpty()){
                    if (fechaDesde != null && !fechaDesde.isEmpty()){
                        filtrodia = " pedido.fecha >= ? AND ";
                        filtroArgs.clear();
                        filtroArgs.add(String.valueOf(fechaDesde));
                    }
                }
            }

            // El filtro por estatus sustituye al filtro por fechas
            if (CodEstado != null && CodEstado != "" && !CodEstado.isEmpty()) {
                if (CodEstado.equals("0")){
                    //No hace nada
                }else {
                    // For example, CodEstado "3" discards any date arguments and leaves ["3",
                    // user] as the final arguments.
                    filtrodia = " pedido.cod_estatus = ? AND ";
                    filtroArgs.clear();
                    filtroArgs.add(CodEstado);
                }
            }

            String[] queryArgs = null;

            // Looks up the logged-in user. Column 1 of that row decides whether the list is
            // restricted.
            cursor2 = db.rawQuery("SELECT * FROM usuario WHERE usuario.idRemota = ?", new String[]{String.valueOf(IDLogin_user)});

            if(cursor2.moveToFirst()){
                // When column 1 is "2" the query has no WHERE clause: every user's orders are
                // listed, the date and status filters are not applied, and queryArgs stays null.
                if(cursor2.getString(1).equals("2")) {

                    rawQuery = "SELECT pedido.codigo, cliente.idRemota, cliente.descripcion, " +
                            "cliente.rif, pedido.fecha, pedido.total_pedido, " +
                            "pedido.totalfull_pedido, estatus_pedido.idRemota, " +
                            "estatus_pedido.nombre, usuario.idRemota AS usuario, " +
                            "pedido.idRemota, pedido.hora, pedido.comentario, tipo_pago.descripcion, " +
                            "tipo_pago.descuento " +
                            "FROM pedido " +
                            "INNER JOIN cliente ON pedido.cod_cliente = cliente.idRemota " +
                            "INNER JOIN estatus_pedido ON pedido.cod_estatus = estatus_pedido.idRemota " +
                            "INNER JOIN usuario ON pedido.cod_usuario = usuario.idRemota " +
                            "INNER JOIN tipo_pago ON pedido.cod_tipo_pago = tipo_pago.idRemota " +
                            "ORDER BY pedido.codigo DESC, pedido.fecha DESC, pedido.hora DESC";

                } else {

                    rawQuery = "SELECT pedido.codigo, cliente.idRemota, cliente.descripcion, " +
                            "cliente.rif, pedido.fecha, pedido.total_pedido, " +
                            "pedido.totalfull_pedido, estatus_pedido.idRemota, " +
                            "estatus_pedido.nombre, usuario.idRemota AS usuario, " +
                            "pedido.idRemota, pedido.hora, pedido.comentario, tipo_pago.descripcion, " +
                            "tipo_pago.descuento " +
                            "FROM pedido " +
                            "INNER JOIN cliente ON pedido.cod_cliente = cliente.idRemota " +
                            "INNER JOIN estatus_pedido ON pedido.cod_estatus = estatus_pedido.idRemota " +
                            "INNER JOIN usuario ON pedido.cod_usuario = usuario.idRemota " +
                            "INNER JOIN tipo_pago ON pedido.cod_tipo_pago = tipo_pago.idRemota " +
                            "WHERE " + filtrodia + "usuario.idRemota = ? " +
                            "ORDER BY pedido.codigo DESC, pedido.fecha DESC, pedido.hora DESC";

                    filtroArgs.add(String.valueOf(IDLogin_user));
                    // toArray keeps insertion order, so a date range gives [fechaDesde,
                    // fechaHasta, user].
                    queryArgs = filtroArgs.toArray(new String[0]);

                }
            }else{
                // When no user row is found, the same restricted query as the branch above is
                // used.
                rawQuery = "SELECT pedido.codigo, cliente.idRemota, cliente.descripcion, " +
                        "cliente.rif, pedido.fecha, pedido.total_pedido, " +
                        "pedido.totalfull_pedido, estatus_pedido.idRemota, " +
                        "estatus_pedido.nombre, usuario.idRemota AS usuario, " +
                        "pedido.idRemota, pedido.hora, pedido.comentario, tipo_pago.descripcion, " +
                        "tipo_pago.descuento " +
                        "FROM pedido " +
                        "INNER JOIN cliente ON pedido.cod_cliente = cliente.idRemota " +
                        "INNER JOIN estatus_pedido ON pedido.cod_estatus = estatus_pedido.idRemota " +
                        "INNER JOIN usuario ON pedido.cod_usuario = usuario.idRemota " +
                        "INNER JOIN tipo_pago ON pedido.cod_tipo_pago = tipo_pago.idRemota " +
                        "WHERE " + filtrodia + "usuario.idRemota = ? " +
                        "ORDER BY pedido.codigo DESC, pedido.fecha DESC, pedido.hora DESC";

                filtroArgs.add(String.valueOf(IDLogin_user));
                queryArgs = filtroArgs.toArray(new String[0]);
            }

            // queryArgs is null only in the unrestricted branch, whose SQL has no placeholders.
            cursor = db.rawQuery(rawQuery, queryArgs);

            while (cursor.moveToNext()) {

                // Column indexes follow the SELECT list: hora is index 11 and comentario 12, while
                // index 9 (usuario) is not read.
                Pedidos pedidosListado = new Pedidos();

                String codPedido = cursor.getString(0);

                pedidosListado.setCodPedido(codPedido);

                // The sync flag comes from a separate query that is given this row's pedido.codigo
                // value.
                pedidosListado.setEstado_sync(determinaEstadoSync(codPedido));

                pedidosListado.setCodClientePedido(cursor.getString(1));

                pedidosListado.setClientePedido(cursor.getString(2));

                pedidosListado.setRifclientePedido(cursor.getString(3));

                pedidosListado.setFechaPedido(cursor.getString(4));

                pedidosListado.setHoraPedido(cursor.getString(11));

                double totalpedido = cursor.getDouble(5);

                double totalfullpedido = cursor.getDouble(6);

                pedidosListado.setTotalPedido(totalpedido);

                pedidosListado.setTotalfullPedido(totalfullpedido);

                pedidosListado.setStatusPedido(cursor.getInt(7));

                pedidosListado.setNamestatusPedido(cursor.getString(8));

                pedidosListado.setIdremota(cursor.getString(10));

                // TIPO PAGO
                pedidosListado.setNameDescuento(cursor.getString(13));

                pedidosListado.setDescuento(cursor.getString(14));

                // The discount amount is the full total minus the charged total, so 120.0 - 100.0
                // gives 20.0.
                pedidosListado.setPrecioDescuento(totalfullpedido - totalpedido);

                // COMENTARIO
                pedidosListado.setObservacion(cursor.getString(12));

                listaPedidos.add(pedidosListado);

            }

        }catch (SQLiteException ex){
            // Only the SQLException branch shows a Toast. Rows added before a failure stay in the
            // list.
            ex.printStackTrace();
            GuardaError.SaveErrores(ConsultaActivity.this, "Error al intentar consultar Lista de Pedidos. (" + TAG + "). " + ex.toString(), ex);
        }catch (SQLException ex){
            ex.printStackTrace();
            Toast.makeText(ConsultaActivity.this,"Ha ocurrido un error. Por favor intente de nuevo", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(ConsultaActivity.this, "Error al intentar consultar Lista de Pedidos. (" + TAG + "). " + ex.toString(), ex);
        }catch (Exception ex) {
            ex.printStackTrace();
            GuardaError.SaveErrores(ConsultaActivity.this, "Error al intentar consultar Lista de Pedidos. (" + TAG + "). " + ex.toString(), ex);
        }finally {

            if(cursor!=null)
                cursor.close();

            // cursor2 can be open even when the main query never ran, so it is closed separately.
            if(cursor2!=null)
                cursor2.close();
        }
    }

    /**
     * Uses the same filter and mapping scheme as consultarListaPedidos on the presupuesto table,
     * but is always restricted to the logged-in user. Clients come from ncliente joined by rif,
     * and the status filter uses cod_estppto while the status names still come from
     * estatus_pedido.
     */
    private void consultarListaPresupuesto() {

        IDLogin_user = ObtenerDatos.getValueIDLoginUserPreference(ConsultaActivity.this);


        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor = null;

        String filtrodia = "";

        try {

            ArrayList<String> filtroArgs = new ArrayList<>();

            if (fechaDesde != null && fechaDesde != "" && !fechaDesde.isEmpty() && fechaHasta != null && fechaHasta != "" && !fechaHasta.isEmpty()) {
                filtrodia = " presupuesto.fecha between ? AND ? AND ";
                filtroArgs.clear();
                filtroArgs.add(String.valueOf(fechaDesde));
                filtroArgs.add(String.valueOf(fechaHasta));

            } else {
                if (fechaDesde == null || fechaDesde == "" || fechaDesde.isEmpty()){
                    if (fechaHasta != null && !fechaHasta.isEmpty()){
                        filtrodia = " presupuesto.fecha <= ? AND ";
                        filtroArgs.clear();
                        filtroArgs.add(String.valueOf(fechaHasta));
                    }
                }
                if (fechaHasta == null || fechaHasta == "" || fechaHasta.isEmpty()){
                    if (fechaDesde != null && !fechaDesde.isEmpty()){
                        filtrodia = " presupuesto.fecha >= ? AND ";
                        filtroArgs.clear();
                        filtroArgs.add(String.valueOf(fechaDesde));
                    }
                }
            }

            // El filtro por estatus sustituye al filtro por fechas
            if (CodEstado != null && CodEstado != "" && !CodEstado.isEmpty()) {
                if (CodEstado.equals("0")){
                    //No hace nada
                }else {
                    filtrodia = " presupuesto.cod_estppto = ? AND ";
                    filtroArgs.clear();
                    // For example, CodEstado "2" leaves the arguments as ["2", user].
                    filtroArgs.add(CodEstado);
                }
            }

            rawQuery = "SELECT presupuesto.cod_ppto, ncliente.idRemota, ncliente.nomcliente, " +
                    "ncliente.rifcliente, presupuesto.fecha, presupuesto.total_pedido, " +
                    "presupuesto.totalfull_pedido, estatus_pedido.idRemota, " +
                    "estatus_pedido.nombre, usuario.idRemota AS usuario, " +
                    "presupuesto.idRemota, presupuesto.hora, presupuesto.observ_ppto, tipo_pago.descripcion, tipo_pago.descuento " +
                    "FROM presupuesto " +
                    "INNER JOIN ncliente ON presupuesto.rif = ncliente.rifcliente " +
                    "INNER JOIN estatus_pedido ON presupuesto.cod_estppto = estatus_pedido.idRemota " +
                    "INNER JOIN usuario ON presupuesto.cod_usuario = usuario.idRemota " +
                    "INNER JOIN tipo_pago ON presupuesto.cod_tipo_pago = tipo_pago.idRemota " +
                    "WHERE " + filtrodia + "usuario.idRemota = ? " +
                    "ORDER BY presupuesto.cod_ppto DESC, presupuesto.fecha DESC, presupuesto.hora DESC";

            // The user id is bound last, matching the final ? in the WHERE clause.
            filtroArgs.add(String.valueOf(IDLogin_user));

            cursor = db.rawQuery(rawQuery, filtroArgs.toArray(new String[0]));

            while (cursor.moveToNext()) {

                Pedidos pedidosListado = new Pedidos();

                String codPresupuesto = cursor.getString(0);

                pedidosListado.setCodPedido(codPresupuesto);

                // Budget rows get their flag from determinaEstadoSyncPresupuesto, which matches on
                // cod_ppto.
                pedidosListado.setEstado_sync(determinaEstadoSyncPresupuesto(codPresupuesto));

                pedidosListado.setCodClientePedido(cursor.getString(1));

                pedidosListado.setClientePedido(cursor.getString(2));

                pedidosListado.setRifclientePedido(cursor.getString(3));

                pedidosListado.setFechaPedido(cursor.getString(4));

                pedidosListado.setHoraPedido(cursor.getString(11));

                double totalpedido = cursor.getDouble(5);

                double totalfullpedido = cursor.getDouble(6);

                pedidosListado.setTotalPedido(totalpedido);

                pedidosListado.setTotalfullPedido(totalfullpedido);

                pedidosListado.setStatusPedido(cursor.getInt(7));

                pedidosListado.setNamestatusPedido(cursor.getString(8));

                pedidosListado.setIdremota(cursor.getString(10));

                // TIPO PAGO
                pedidosListado.setNameDescuento(cursor.getString(13));

                pedidosListado.setDescuento(cursor.getString(14));

                pedidosListado.setPrecioDescuento(totalfullpedido - totalpedido);

                // COMENTARIO
                pedidosListado.setObservacion(cursor.getString(12));

                listaPedidos.add(pedidosListado);

            }

        }catch (SQLiteException ex){
            ex.printStackTrace();
            GuardaError.SaveErrores(ConsultaActivity.this, "Error al intentar consultar Lista de Presupuestos. (" + TAG + "). " + ex.toString(), ex);
        }  catch (SQLException ex){
            // Here the SQLException branch logs and shows a Toast. SQLiteException, caught first,
            // is printed and recorded without a Toast.
            Log.e(TAG, ex.getMessage());
            Toast.makeText(ConsultaActivity.this, "Ha ocurrido un error. Por favor intente de nuevo", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(ConsultaActivity.this, "Error al intentar consultar Lista de Presupuestos. (" + TAG + "). " + ex.toString(), ex);
        }catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(ConsultaActivity.this, "Error al intentar consultar Lista de Presupuestos. (" + TAG + "). " + ex.toString(), ex);
        }finally {

            if(cursor!=null)
                cursor.close();
        }

    }


    @Override
    public void onBackPressed() {

        accionSalir();

    }

    /**
     * Counts orders whose idRemota equals the given value, whose status is '1', and whose
     * num_items equals the number of articulo_pedido rows with a non-null idRemota. The value
     * passed in is pedido.codigo from the list query. For one matching order with num_items 3 and
     * three such article rows the result is 1, and with two rows it is 0. Any error also leaves 0.
     */
    private int determinaEstadoSync (String idPedido){

        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor = null;

        int sync_estado = 0;

        String rawQuery = "";

        try {

            rawQuery = "SELECT COUNT(*) AS sync  " +
                    "FROM pedido " +
                    "WHERE pedido.idRemota = ? " +
                    "AND pedido.cod_estatus = '1' " +
                    "AND pedido.num_items = (SELECT COUNT(*) " +
                    "FROM articulo_pedido " +
                    "WHERE articulo_pedido.cod_pedido = pedido.codigo " +
                    "AND articulo_pedido.idRemota IS NOT NULL)";

            cursor = db.rawQuery(rawQuery, new String[]{String.valueOf(idPedido)});

            // COUNT(*) returns exactly one row, so the loop assigns once.
            while (cursor.moveToNext()) {

                sync_estado = cursor.getInt(0);

            }

        }catch (SQLiteException ex){
            ex.printStackTrace();
        } catch(SQLException ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(ConsultaActivity.this, "Error al intentar consultar Estado Sync Pedido (" + idPedido+ ")(" + TAG + "). " + ex.toString(), ex);
        } catch(Exception ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(ConsultaActivity.this, "Error al intentar consultar Estado Sync Pedido (" + idPedido+ ")(" + TAG + "). " + ex.toString(), ex);
        }finally {

            if(cursor != null){
                cursor.close();
            }
        }

        return sync_estado;
    }

    /**
     * Works like determinaEstadoSync but is keyed by cod_ppto, and every art_presupuesto row
     * counts with no idRemota condition. A budget in status '1' with num_items 4 and four item
     * rows gives 1, and with three item rows gives 0.
     */
    private int determinaEstadoSyncPresupuesto (String idPpto){

        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor = null;

        int sync_estado = 0;

        String rawQuery = "";

        try {

            rawQuery = "SELECT COUNT(*) AS sync  " +
                    "FROM presupuesto " +
                    "WHERE presupuesto.cod_ppto = ? " +
                    "AND presupuesto.cod_estppto = '1' " +
                    "AND presupuesto.num_items = (SELECT COUNT(*) " +
                    "FROM art_presupuesto " +
                    "WHERE art_presupuesto.cod_ppto = presupuesto.cod_ppto)";

            cursor = db.rawQuery(rawQuery, new String[]{String.valueOf(idPpto)});

            while (cursor.moveToNext()) {

                sync_estado = cursor.getInt(0);

            }

        }catch (SQLiteException ex){
            ex.printStackTrace();
        } catch(SQLException ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(ConsultaActivity.this, "Error al intentar consultar Estado Sync Presupuesto (" + idPpto+ ")(" + TAG + "). " + ex.toString(), ex);
        } catch(Exception ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(ConsultaActivity.this, "Error al intentar consultar Estado Sync Presupuesto (" + idPpto+ ")(" + TAG + "). " + ex.toString(), ex);
        }finally {

            if(cursor != null){
                cursor.close();
            }
        }

        return sync_estado;
    }


    /**
     * Takes index 0 of the stored preference array as the company code and index 1 as the branch
     * code, so the array needs at least two elements.
     */
    private void cargardatosmultiempresa(Context context) {

        String [] datosEmpresa = ObtenerDatos.getValueDatosMultiEmpresaPreference(context);
        cod_empresa = datosEmpresa[0];
        cod_sucursal = datosEmpresa[1];

    }


    /**
     * Same layout for the names: index 0 is the company and index 1 the branch.
     */
    private void cargarnombremultiempresa(Context context) {

        String [] nombreEmpresa = ObtenerDatos.getValueNombMultiEmpresaPreference(context);
        desc_empresa = nombreEmpresa[0];
        desc_sucursal = nombreEmpresa[1];

    }

    /**
     * Deletes every row behind the tmp_imgupload content URI (null selection) and notifies that
     * URI's observers. Returns true only when both calls finish without an exception.
     */
    private boolean vaciarDataTMP(){

        boolean respuesta = false;

        try {
            resolver.delete(ContractoFM.generarContentURI("tmp_imgupload"), null, null);
            resolver.notifyChange(ContractoFM.generarContentURI("tmp_imgupload"), null);

            respuesta = true;

        }catch (SQLiteException ex){
            ex.printStackTrace();
            respuesta = false;
        } catch(SQLException ex) {
            Log.e(TAG, ex.getMessage());
            respuesta = false;
            GuardaError.SaveErrores(ConsultaActivity.this, "Error al intentar vaciar data de las tablas TMP Imagenes (" + TAG + "). " + ex.toString(), ex);
        } catch(Exception ex) {
            Log.e(TAG, ex.getMessage());
            respuesta = false;
            GuardaError.SaveErrores(ConsultaActivity.this, "Error al intentar vaciar data de las tablas TMP Imagenes (" + TAG + "). " + ex.toString(), ex);

        }

        return respuesta;

    }


    /**
     * CLEAR_TOP together with SINGLE_TOP reuses an existing FiltroDPedidosActivity in the task:
     * activities above it are removed and the intent is delivered to it instead of a new instance.
     * This screen then finishes.
     */
    private void accionSalir(){

        Intent intent = new Intent(getBaseContext(), FiltroDPedidosActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();

    }

}
