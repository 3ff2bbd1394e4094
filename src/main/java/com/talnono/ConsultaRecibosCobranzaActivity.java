/*
 * Shows the logged-in user's collection receipts from the reg_recibos table as a searchable list,
 * filtered by a date range and a client taken from the launching intent's extras. onCreate reads
 * the multi-company preference and the extras into the fields fechaDesde, fechaHasta and
 * CodCliente, then runs the receipt query on a background thread and builds the adapter on the
 * main looper, while the SearchView passes typed text to the adapter's filter. Tapping an "RCO"
 * receipt loads its linked invoices into the employees list and opens DetalleReciboActivity with
 * them, and an "RAD" receipt opens RegistrarPagoSimpleActivity in consultation mode. Back returns
 * to FiltroDRegPagoActivity with the current dates, and the fab opens MenuCobranzaActivity.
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
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talnono.adaptadores.ListaRegPagos2Adapter;
import com.talnono.entidades.Facturas;
import com.talnono.entidades.RecibosCobranza;
import com.talnono.provider.ContractoFM;
import com.talnono.provider.DatabaseHelper;
import com.talnono.utilidades.Formatos;
import com.talnono.utilidades.GuardaError;
import com.talnono.utilidades.ObtenerDatos;
import com.talnono.utils.ViewAnimation;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The activity is its own SearchView listener, so the query callbacks below receive the search box
 * text directly.
 */
public class ConsultaRecibosCobranzaActivity  extends AppCompatActivity implements SearchView.OnQueryTextListener {

    TextView lblfechaDesde, lblfechaHasta, lblEstado; // Muestra los filtros por los que se filtrara la informacion (Inicialmente todos o vacio)
    FloatingActionButton fab;
    LinearLayout lyt_progress; // Efecto visual de carga de datos de tabla

    RecyclerView recyclerView;
    LinearLayoutManager mLayoutManager;

    ArrayList<RecibosCobranza> listaReciboCobranza;
    ListaRegPagos2Adapter adapter;

    DatabaseHelper conn;
    ContentResolver resolver;
    String validacion_status = null;

    /**
     * fechaDesde and fechaHasta keep the dates in the SQL format they arrive in, with empty
     * meaning no bound. A CodCliente that is null, "0" or empty means all clients.
     * DescripcionCliente and rifCliente are overwritten by cargarDataClienteNuevo when the generic
     * new client was chosen.
     */
    String fechaDesde = null, fechaHasta = null, CodCliente=null, DescripcionCliente ="", rifCliente="";
    private static final String TAG = ConsultaRecibosCobranzaActivity.class.getSimpleName();

    /**
     * Refreshed from preferences on every call to cargarFacturasRecibos and bound there as the
     * recibos_facturas.cod_vendedor filter.
     */
    String IDProfit_login_user  = "";

    /**
     * Invoices of the most recently tapped RCO receipt; cargarFacturasRecibos clears and refills
     * it, and the click handler sends it as the "multi_num_factura" extra.
     */
    private ArrayList<Facturas> employees = new ArrayList<>();

    /**
     * Filled from the first two entries of the multi-company preference array by
     * cargardatosmultiempresa during onCreate.
     */
    String cod_empresa= "";
    String cod_sucursal= "";

    private SearchView editsearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consulta_recibos_cobranza);

        // Datos a mostrar heredados de la pantalla de filtros
        lblfechaDesde = findViewById(R.id.txt_fechaDesde);
        lblfechaHasta = findViewById(R.id.txt_fechaHasta);
        lblEstado = findViewById(R.id.txt_estado);

        // Inicialización de componentes del layout
        fab = findViewById(R.id.fab);
        lyt_progress = findViewById(R.id.lyt_progress);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerFacturas);
        recyclerView.setHasFixedSize(true); // Si se tiene la certeza que los items no cambian de tamano

        // LayoutManager con la manera como se mostrara la lista
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        //Creando e inicializando listas
        listaReciboCobranza = new ArrayList<>();

        // One helper, obtained with this file name and version, serves both the receipt query and
        // the invoice query.
        conn = DatabaseHelper.getInstance(this,
                "fuerzam.db", null, 27);
        resolver = this.getContentResolver();

        // Order matters: cargarData2 must set the filter fields before
        // cargarDataBD_UIRecibosCobranza starts the query, because the background thread reads
        // fechaDesde, fechaHasta and CodCliente when it builds the WHERE clause.
        cargardatosmultiempresa(this);
        cargarData2();

        cargarDataBD_UIRecibosCobranza();

        // Funcionalidad del searchView
        editsearch = (SearchView) findViewById(R.id.search);
        // Until the background load creates the adapter, typed text is ignored by
        // configAdapterData's null check.
        editsearch.setOnQueryTextListener(this);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cargarPantallaRegistro();
            }
        });
        // Empties the temporary image upload table each time the screen is created; the boolean
        // result is not used here.
        vaciarDataTMP();

        // The callback is created enabled, so every back gesture goes through accionSalir and
        // lands on the filter screen instead of simply closing this one.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                accionSalir();
            }
        });
    }

    // Configuraciones de Adaptador y Data BD UI
    @Override
    public boolean onQueryTextChange(String newText) {
        // Filters on every keystroke. Returning false leaves the SearchView's default handling in
        // place.
        configAdapterData(newText);
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Nothing happens on submit, because filtering already follows each text change.
        return false;
    }

    private void cargarPantallaRegistro() {
        // finish() removes this screen from the back stack, so leaving the menu does not come back
        // here.
        startActivity(new Intent(getApplicationContext(), MenuCobranzaActivity.class));
        finish();
    }

    //Vacia datos enviados a la tablas TMP Imagenes
    private boolean vaciarDataTMP() {
        try {
            // Passing null as the selection deletes every row of tmp_imgupload through the content
            // provider. The notifyChange that follows lets observers of that URI reload.
            resolver.delete(ContractoFM.generarContentURI(
                    "tmp_imgupload"), null, null);
            resolver.notifyChange(ContractoFM.generarContentURI(
                    "tmp_imgupload"), null);
            return true;
        } catch (SQLiteException e) {
            e.printStackTrace();
            String msg = "Error al intentar vaciar data de las tablas TMP Imagenes (" + TAG + "). " + e.toString();
            GuardaError.SaveErrores(this, msg, e);
            return false;
        } catch (SQLException e) {
            String msg = "Error al intentar vaciar data de las tablas TMP Imagenes (" + TAG + "). " + e.toString();
            Log.e(TAG, e.getMessage() );
            GuardaError.SaveErrores(this, msg, e);
            return false;
        } catch (Exception e) {
            String msg = "Error al intentar vaciar data de las tablas TMP Imagenes (" + TAG + "). " + e.toString();
            Log.e(TAG, e.getMessage() );
            GuardaError.SaveErrores(this, msg, e);
            return false;
        }
    }

    private void cargarData2() {
            try {
            // No extras means no filters are set: the labels keep their layout text, and the dates
            // and CodCliente stay null.
            Bundle extras = getIntent().getExtras();

            if (extras != null) {
                // obtenemos los datos indicados

                fechaDesde = extras.getString("fechaDesde", "");
                if (!fechaDesde.isEmpty() && fechaDesde != "" && fechaDesde != null) {
                    // Only the label gets the user-facing format. The field keeps the
                    // FormatFechaSQL value that the query binds.
                    String dateFormatted_Desde = Formatos.formatoFecha(this, fechaDesde, Formatos.FormatFechaSQL, Formatos.FormatFechaUser);
                    lblfechaDesde.setText(dateFormatted_Desde);
                } else {
                    lblfechaDesde.setText( "TODAS" );
                }

                fechaHasta = extras.getString("fechahasta", "");
                if (!fechaHasta.isEmpty() && fechaHasta != "" && fechaHasta != null) {
                    String dateFormatted_Hasta = Formatos.formatoFecha(this, fechaHasta, Formatos.FormatFechaSQL, Formatos.FormatFechaUser);
                    lblfechaHasta.setText(dateFormatted_Hasta);
                } else {
                    lblfechaHasta.setText( "TODAS" );
                }

                // Read without a default, so CodCliente can be null when the key is absent.
                CodCliente = extras.getString("cod_cliente");
                DescripcionCliente = extras.getString("cliente");
                if( (CodCliente == null) || (CodCliente.equals("0")) || (CodCliente.equals("")) ) {
                    lblEstado.setText("TODOS");
                } else {
                    lblEstado.setText(DescripcionCliente);
                }

                // Validando que el cliente seleccionado sea el cliente nuevo generico
                if ( ( !CodCliente.equals("") ) && ( CodCliente.equals(ObtenerDatos.CodNuevoCliente) ) ) {
                    cargarDataClienteNuevo();
                }
            }
        } catch (NullPointerException e) {
            Log.e(TAG, e.getMessage() );
            String msg = "Error al intentar cargar datos Iniciales enviados (" + TAG + "). " + e.toString();
            GuardaError.SaveErrores(this, msg, e);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage() );
            String msg = "Error al intentar cargar datos Iniciales enviados (" + TAG + "). " + e.toString();
            GuardaError.SaveErrores(this, msg, e);
        }
    }

    /**
     * Runs on the executor thread and appends rows to listaReciboCobranza without clearing it
     * first. The WHERE clause is built from fragments that each end in " AND ", so the required
     * cod_usuario condition closes the chain. The values in argumentos must follow the same order
     * as the placeholders, with CodUsuario last.
     */
    private void consultarListaRegistroPago() {
        SQLiteDatabase db = conn.getReadableDatabase();
        RecibosCobranza recibo = null;
        Cursor cursor = null;

        try {

            String CodUsuario = ObtenerDatos.getValueCodUsuarioPreference( this );
            StringBuilder condiciones_consulta = new StringBuilder();
            ArrayList<String> argumentos = new ArrayList<>();
            String filtro_fecha = "";

            // With both bounds set, BETWEEN includes both ends. For a start D, an end H and user
            // U, the clause becomes "fecha between ? AND ? AND reg_recibos.cod_usuario = ?" bound
            // to [D, H, U].
            if ( (fechaDesde!= null && fechaDesde != "" && !fechaDesde.isEmpty()) && (fechaHasta!= null && fechaHasta != "" && !fechaHasta.isEmpty()) ) {
                condiciones_consulta.append(
                        " reg_recibos.fecha between ? AND ? AND "
                );
                argumentos.add(String.valueOf(fechaDesde));
                argumentos.add(String.valueOf(fechaHasta));
            }
            else {
                // Without a start date only the upper bound applies, as "fecha <= ?" bound to
                // fechaHasta.
                if(fechaDesde== null || fechaDesde == "" || fechaDesde.isEmpty()){
                    if(fechaHasta!= null || fechaHasta != ""){
                        condiciones_consulta.append(
                                " reg_recibos.fecha <= ? AND "
                        );
                        argumentos.add(String.valueOf(fechaHasta));
                    }
                }
                // Without an end date, setLength(0) and clear() throw away anything appended
                // above, including the "<=" fragment. When both dates are empty this block runs
                // last, so the query ends with "fecha >= ?" bound to the empty start value.
                if((fechaHasta== null || fechaHasta == "" || fechaHasta.isEmpty())) {
                    if ((fechaDesde != null || fechaDesde != "")) {
                        // El filtro por fecha desde reemplaza al filtro anterior
                        condiciones_consulta.setLength(0);
                        argumentos.clear();
                        condiciones_consulta.append(
                                " reg_recibos.fecha >= ? AND "
                        );
                        argumentos.add(String.valueOf(fechaDesde));
                    }
                }
            }

            //Condicion por verificar si el cliente seleccionado es el cliente nuevo
            if( ( CodCliente != null && (CodCliente != "") && !CodCliente.isEmpty() ) &&
                    !(CodCliente.equals("0") ) && !(CodCliente.equals(ObtenerDatos.CodNuevoCliente) ) ) {

                condiciones_consulta.append(
                        " reg_recibos.cod_cliente = ? AND "
                );
                argumentos.add(CodCliente);
            }

            //Concadenando al filtro de la fecha
            filtro_fecha = condiciones_consulta.toString();
            // Added last to match the final placeholder, reg_recibos.cod_usuario = ?.
            argumentos.add(String.valueOf(CodUsuario));

            // The LEFT JOINs keep receipts that have no matching client or document-type row, and
            // those description columns come back null. Rows are sorted newest date first, and for
            // the same date by descending _id.
            cursor = db.rawQuery("SELECT " +
                    "reg_recibos.idRemota, " +
                    "reg_recibos.num_recibo, " +
                    "reg_recibos.cod_tipodoc, " +
                    "tipo_documento.desc_tipodoc, " +
                    "cliente.idRemota, " +
                    "cliente.descripcion, " +
                    "reg_recibos.fecha, " +
                    "reg_recibos.observ_regrecibo, " +
                    "reg_recibos.monto_recibo, " +
                    "reg_recibos.est_recibo " +
                    "FROM reg_recibos" +
                    " LEFT JOIN cliente" +
                    " ON reg_recibos.cod_cliente = " +
                    "cliente.idRemota" +
                    " LEFT JOIN tipo_documento" +
                    " ON reg_recibos.cod_tipodoc = " +
                    "tipo_documento.idRemota" +
                    " WHERE " +
                    filtro_fecha + // Filtro por fechas y por cliente (Cuando haya sido seleccionado uno especifico)
                    "reg_recibos.cod_usuario = ?" +// Filtro por Usuario actual
                    " ORDER BY reg_recibos.fecha DESC, " +
                    "reg_recibos._id DESC", argumentos.toArray(new String[0]));

            // Column indexes follow the SELECT order: 0 is the receipt idRemota and 9 is
            // est_recibo.
            while (cursor.moveToNext()) {
                recibo = new RecibosCobranza();
                recibo.setCodRecibo(cursor.getString(0));

                recibo.setNumRecibo(cursor.getString(1));

                recibo.setTipoDoc(cursor.getString(2));
                recibo.setDescTipoDoc(cursor.getString(3));

                recibo.setCliente(cursor.getString(4));
                recibo.setDesCliente(cursor.getString(5));

                recibo.setFecha(cursor.getString(6));
                recibo.setObservacion(cursor.getString(7));
                recibo.setMonto(cursor.getDouble(8));

                recibo.setEstatus(cursor.getInt(9));

                listaReciboCobranza.add(recibo);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            String msg = "Error al intentar consultarListaRegistroPago. " + e.toString();
            Log.e(TAG, e.getMessage() );
            // This method runs off the main thread, so the Toast is posted with runOnUiThread.
            runOnUiThread(() -> Toast.makeText(this, "Ha ocurrido un error. Por favor intente de nuevo", Toast.LENGTH_SHORT).show());
            boolean guardado_error = GuardaError.SaveErrores(getApplicationContext(), msg, e);
            if (!guardado_error) {
                Log.e(TAG,"Error al intentar guardar datos del error");
            }
        } catch (Exception e) {
            String msg = "Error al intentar consultarListaRegistroPago. " + e.toString();
            Log.e(TAG, e.getMessage() );
            runOnUiThread(() -> Toast.makeText(this, "Ha ocurrido un error. Por favor intente de nuevo", Toast.LENGTH_SHORT).show());
            boolean guardado_error = GuardaError.SaveErrores(getApplicationContext(), msg, e);
            if (!guardado_error) {
                Log.e(TAG,"Error al intentar guardar datos del error");
            }
        } finally {
            // The cursor is closed on every path. The database handle stays open, because it comes
            // from the shared helper.
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    // Evento del boton atras
    @Override
    public void onBackPressed() {
        accionSalir();
    }

    /**
     * Runs on the main thread from the row click handler. It fills employees with the invoices of
     * one receipt, matched by receipt number, client and logged-in seller. It returns false after
     * a toast and a saved error, and true otherwise, even when no rows match.
     */
    private boolean cargarFacturasRecibos(String numRecibo, String codCliente) {
        Facturas factura = null;
        Cursor cursor = null;
        IDProfit_login_user = ObtenerDatos.getValueIDProfitLoginUserPreference( this );

        //Creando y Abriendo DB Readable (Solo lectura)
        SQLiteDatabase db = conn.getReadableDatabase();

        try{

            //Limpiando lista ObtenerDatos
            ObtenerDatos.saveDocumentosCobranzaGen(this, new ArrayList<Facturas>());
            employees.clear(); //Arreglo de Facturas local

            // The INNER JOINs require a matching reg_recibos row and client row. Column 8 is '1'
            // only when the invoice exists in facturas_clientes and the receipt type is 'RCO'.
            // Grouping by invoice, receipt and facturas_clientes.idRemota gives one row per
            // invoice of the receipt, and column 9 sums monto_recibo over the joined receipt rows
            // in each group. The document type is joined through facturas_clientes, so column 11
            // is null when no such invoice exists.
            cursor = db.rawQuery("SELECT " +
                    "recibos_facturas.idRemota, " + //0
                    "cliente.idRemota, " + //1
                    "cliente.descripcion, " +//2
                    "recibos_facturas.num_factura, " + //3
                    "recibos_facturas.fecha_vencimiento, " + //4
                    "recibos_facturas.monto_siniva, " +//5
                    "recibos_facturas.iva, " +//6
                    "recibos_facturas.total, " + //7

                    // Validando que el recibo ya esten cargado y relacionado con reg_recibos
                    " CASE WHEN " +
                    "recibos_facturas.num_factura = " +
                    "facturas_clientes.num_factura" +
                    " AND reg_recibos.cod_tipodoc = 'RCO' "+
                    "THEN '1'" +
                    " ELSE '0' END AS pagada, " + //8

                    "SUM(reg_recibos.monto_recibo), " + // 9

                    "recibos_facturas.cod_tipodoc, " + //10
                    "tipo_documento.desc_tipodoc, " +//11
                    "recibos_facturas.cod_moneda, " +//12
                    "moneda.nom_moneda, " +//13
                    "moneda.s_moneda, " +//14

                    "recibos_facturas.pend_reten, " +//15
                    "recibos_facturas.fecha_doc, " +//16
                    "recibos_facturas.total_doc, " +//17
                    "recibos_facturas.tasa_doc, " +//18
                    "recibos_facturas.deduccion, " +//19
                    "recibos_facturas.pago, " + //20
                    "recibos_facturas.porcentaje_ded " + //21
                    "FROM recibos_facturas" +
                    " INNER JOIN reg_recibos" +
                    " ON recibos_facturas.num_recibo" +
                    " = reg_recibos.num_recibo" +
                    " LEFT JOIN facturas_clientes" +
                    " ON facturas_clientes.num_factura" +
                    " = recibos_facturas.num_factura" +
                    " INNER JOIN cliente" +
                    " ON reg_recibos.cod_cliente" +
                    " = cliente.idRemota" +
                    " LEFT JOIN tipo_documento" +
                    " ON facturas_clientes.cod_tipodoc" +
                    " = tipo_documento.idRemota" +
                    " LEFT JOIN moneda" +
                    " ON recibos_facturas.cod_moneda" +
                    " = moneda.idRemota" +
                    " WHERE recibos_facturas.num_recibo = ?" +
                    " AND reg_recibos.cod_cliente = ?" +
                    " AND recibos_facturas.cod_vendedor = ?" +
                    " GROUP BY recibos_facturas.num_factura" +
                    ", recibos_facturas.num_recibo" +
                    ", facturas_clientes.idRemota" +
                    " ORDER BY recibos_facturas.fecha_vencimiento"
                    , new String[]{String.valueOf(numRecibo), String.valueOf(codCliente), String.valueOf(IDProfit_login_user)});
            while (cursor.moveToNext()) {
                factura = new Facturas();
                factura.setid_factcliente(cursor.getString(0));
                factura.setcod_cliente(cursor.getString(1));
                factura.setDesc_cliente(cursor.getString(2));
                factura.setnum_factura(cursor.getString(3));
                factura.setfecha_vencimiento(cursor.getString(4));
                double monto_siniva = cursor.getDouble(5);
                double iva = cursor.getDouble(6);
                double total = cursor.getDouble(7);
                factura.setmonto_siniva( monto_siniva);
                factura.setiva(iva);
                factura.settotal(total);

                // Paid state: 0 means not linked, 1 means linked, and 2 means linked with a summed
                // amount that reaches the total. For example, total 100 with a sum of 120 gives 2,
                // while a sum of 80 stays 1.
                double monto_pagado = cursor.getDouble(9);
                factura.setMonto_pagado(monto_pagado);
                int pagada = cursor.getInt(8);
                if (pagada == 1 && (monto_pagado >= total) ) {
                    pagada = 2;
                }
                factura.setPagada(pagada);

                factura.setCodTipo_doc(cursor.getString(10));
                factura.setTipo_doc((cursor.getString(11)));
                factura.setCodMoneda((cursor.getString(12)));
                factura.setNombMoneda((cursor.getString(13)));
                factura.setSimbMoneda((cursor.getString(14)));

                factura.setPendienteRetencion((cursor.getString(15)));
                factura.setFechaDocumento((cursor.getString(16)));

                factura.setTotalDocumento(cursor.getDouble(17));
                factura.setTasaDocumento(cursor.getDouble(18));
                factura.setDeduccionesDocumento(cursor.getDouble(19));
                factura.setPagosDocumento(cursor.getDouble(20));
                factura.setPorcentajeDed(cursor.getDouble(21));

                employees.add(factura);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
            String msg = "Ha ocurrido un error al consultar lista de facturas asociadas. (" + TAG + "). " + e.toString();
            Toast.makeText(this, "Ha ocurrido un error al consultar lista de facturas asociadas.", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(this, msg, e);
            return false;
        } catch (SQLException e) {
            e.printStackTrace();
            String msg = "Ha ocurrido un error al consultar lista de facturas asociadas. (" + TAG + "). "  + e.toString();
            Toast.makeText(this, "Ha ocurrido un error al consultar lista de facturas asociadas.", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(this, msg, e);
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            String msg = "Ha ocurrido un error al consultar lista de facturas asociadas. (" + TAG + "). " + e.toString();
            Toast.makeText(this, "Ha ocurrido un error al consultar lista de facturas asociadas.", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(this, msg, e);
            return false;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        // Also reached when no rows match, so the detail screen can open with an empty invoice
        // list.
        return true;
    }

    /**
     * Expects the temporary client preference to hold the code, description and rif at indexes 0,
     * 1 and 2. If reading fails, the error is saved and the previous values stay.
     */
    private void cargarDataClienteNuevo() {
        String[] datosCliente;

        try {
            //Obteniendo datos del cliente desde Preferencias
            datosCliente = ObtenerDatos.getValueClienteSelectCobranzaTMPPreference( this );
            CodCliente = datosCliente[0];
            DescripcionCliente = datosCliente[1];
            rifCliente = datosCliente[2];
        } catch (Exception e) {
            e.printStackTrace();
            String msg = "Error al intentar consultar cliente nuevo en Consulta Registro de Pagos cargarDataClienteNuevo (" + TAG + ") " + e.toString();
            GuardaError.SaveErrores(this, msg, e);
        }
    }

    /**
     * Expects at least two entries. This method has no catch, so any exception here reaches
     * onCreate.
     */
    private void cargardatosmultiempresa(Context context) {
        String[] datosMultiEmpresa = ObtenerDatos.getValueDatosMultiEmpresaPreference( context );
        cod_empresa = datosMultiEmpresa[0];
        cod_sucursal = datosMultiEmpresa[1];
    }

    /**
     * Sends the current dates back under "fechaDesde" and "fechaHasta", with "Pantalla" marking
     * the source screen. finish() closes this screen, so the filter screen replaces it.
     */
    private void accionSalir() {
        Intent intent = new Intent(this, FiltroDRegPagoActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("Pantalla", "ConsultaRegPagoOtrosActivity");
        bundle.putString("fechaDesde", fechaDesde);
        bundle.putString("fechaHasta", fechaHasta);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * The adapter is null until the background load completes, and null text is ignored as well.
     */
    private void configAdapterData( String newText ) {
        if( Objects.nonNull( adapter ) && Objects.nonNull( newText ) ) {
            adapter.filter(newText);
        }
    }

    /**
     * Called on the main looper after listaReciboCobranza is filled. The click handler uses the
     * position reported by the RecyclerView directly as an index into listaReciboCobranza.
     */
    private void cargarUIDataRecibosCobranza() {
        adapter = new ListaRegPagos2Adapter(this,
                0, listaReciboCobranza);
        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    RecibosCobranza recibo = listaReciboCobranza.get(recyclerView.getChildAdapterPosition(view));

                    // The document type is saved to preferences for every tapped receipt, before
                    // the type decides what happens next.
                    ObtenerDatos.saveValueTipoDocCobranzaGen( ConsultaRecibosCobranzaActivity.this, recibo.getTipoDoc() );

                    if (recibo.getTipoDoc().equals("RCO")) {

                        String numRecibo_ = recibo.getNumRecibo();
                        int est_recibo = recibo.getEstatus();
                        // Si no hay cliente seleccionado se toma el del recibo
                        if (CodCliente == null || CodCliente.equals("")) {
                            CodCliente = recibo.getCliente();
                        }
                        String cliente = recibo.getCliente();

                        if (numRecibo_ == null) {
                            Toast.makeText(ConsultaRecibosCobranzaActivity.this, "Error al intentar consultar num de recibo seleccionado.", Toast.LENGTH_SHORT).show();
                        } else {

                            // The detail screen opens only if the invoices loaded. On failure,
                            // cargarFacturasRecibos has already shown its toast.
                            if (cargarFacturasRecibos(numRecibo_, cliente) == true) {
                                //Pasándole el cliente y el numero de recibo como parametro para buscar al cliente
                                Intent detRecPago = new Intent(ConsultaRecibosCobranzaActivity.this, DetalleReciboActivity.class);

                                Bundle bundle = new Bundle();
                                bundle.putString("cod_cliente", cliente);
                                bundle.putString("num_recibo", numRecibo_);
                                bundle.putInt("est_recibo", est_recibo);
                                detRecPago.putExtras(bundle);

                                // Carries the invoice list built for this receipt, next to the
                                // receipt number, client and status in the bundle.
                                detRecPago.putExtra("multi_num_factura", employees);
                                //Start DetalleReciboActivity
                                startActivity(detRecPago);
                            }
                        }

                    } else if(recibo.getTipoDoc().equals("RAD")) {

                        String NumReciboSelect = recibo.getNumRecibo();

                        if (CodCliente == null || CodCliente.equals("")) {
                            CodCliente = recibo.getCliente();
                        }
                        String cliente = recibo.getCliente();

                        if (NumReciboSelect == null) {
                            Toast.makeText(ConsultaRecibosCobranzaActivity.this, "Error al intentar consultar num de recibo seleccionado.", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent regPagoOtros = new Intent(ConsultaRecibosCobranzaActivity.this, RegistrarPagoSimpleActivity.class);

                            Bundle bundle = new Bundle();
                            bundle.putString("cod_cliente", cliente);
                            bundle.putString("num_recibo", NumReciboSelect);
                            bundle.putBoolean("modo_consulta", true);
                            regPagoOtros.putExtras(bundle);

                            startActivity(regPagoOtros);
                        }
                    }

                } catch (NullPointerException e) {
                    e.printStackTrace();
                    String msg = "Error al intentar cargar datos de recibo seleccionado. (" + TAG + "). " + e.toString();
                    GuardaError.SaveErrores(ConsultaRecibosCobranzaActivity.this, msg, e);
                } catch (Exception e) {
                    e.printStackTrace();
                    String msg = "Error al intentar cargar datos de recibo seleccionado. (" + TAG + "). " + e.toString();
                    GuardaError.SaveErrores(ConsultaRecibosCobranzaActivity.this, msg, e);
                }
            }
        });

        recyclerView.setAdapter(adapter);
        // Counted right after attaching the adapter, so an empty result shows "No hay datos
        // disponibles" once per load.
        if (adapter.getItemCount() == 0) {
            Toast.makeText(this, "No hay datos disponibles", Toast.LENGTH_SHORT).show();
        }

        // Clears any text typed during loading, and configAdapterData("") resets the filter so the
        // full list shows.
        editsearch.setQuery("", true);
        editsearch.clearFocus();
        configAdapterData("");
    }

    // Carga toda la data tanto de la tabla como para el adaptador y recycler
    private void cargarDataBD_UIRecibosCobranza() {
        // The query runs on a single background thread. The adapter is built on the main looper
        // only after listaReciboCobranza is fully filled, so the list is never read while it is
        // still being written. The progress view is shown before, on the main thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        loadingAndDisplayContent();
        executor.execute( () -> {
            consultarListaRegistroPago();
            handler.post( () -> {
                // The list is made visible and the progress view fades out before the adapter is
                // built and attached.
                disabledDialogoCargaLDisplayContent();
                cargarUIDataRecibosCobranza();
            });
        });
    }

    // Efecto de visual de la carga
    private void loadingAndDisplayContent() {
        // Alpha is forced to full each time loading starts, since the finish step hands
        // lyt_progress to ViewAnimation.fadeOut.
        lyt_progress.setVisibility(View.VISIBLE);
        lyt_progress.setAlpha(1.0f);

        // GONE frees the list's space while the progress view is shown.
        recyclerView.setVisibility(View.GONE);
    }

    // Efecto de visual de termino carga
    private void disabledDialogoCargaLDisplayContent() {
        // Shows the list and hands the progress view to ViewAnimation.fadeOut rather than hiding
        // it at once.
        recyclerView.setVisibility(View.VISIBLE);

        ViewAnimation.fadeOut(lyt_progress);
    }
}
