/*
 * Lists a user's customer invoices from the local SQLite database and lets the user open one or
 * collect payment on one or several. The intent extras set the due-date range and the customer
 * ("0" means every customer), and configuration rows decide how amounts are shown. onCreate loads
 * parameters, company data and extras, picks an ORDER BY prefix, then queries invoices on a
 * background thread and binds them to a RecyclerView adapter on the main thread. Paid and unpaid
 * running totals are kept in fields shared by both queries and feed the summary labels; a
 * per-currency debt line is built only for a single customer. Each way out starts another activity
 * and finishes this one.
 */
package com.talnono;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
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

import com.talnono.adaptadores.ListaFacturasAdapter;
import com.talnono.entidades.Facturas;
import com.talnono.entidades.Moneda;
import com.talnono.entidades.Usuario;
import com.talnono.provider.DatabaseHelper;
import com.talnono.utilidades.Formatos;
import com.talnono.utilidades.GuardaError;
import com.talnono.utilidades.ObtenerDatos;
import com.talnono.utils.ViewAnimation;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Listens to the SearchView to filter the adapter as text changes, and to clicks so the floating
 * button can start a multi-invoice collection.
 */
public class ConsultaFacturas extends AppCompatActivity implements SearchView.OnQueryTextListener,View.OnClickListener {
    
    /**
     * Used in log tags and saved error texts, and sent as the "pantalla" extra when returning to
     * the collection menu.
     */
    private static final String TAG = ConsultaFacturas.class.getSimpleName();
    ListaFacturasAdapter adapter;
    DatabaseHelper conn;
    /**
     * Filled on the background thread by consultarListaFacturas and then handed to the adapter on
     * the main thread; a tapped row's adapter position is used as an index into it.
     */
    ArrayList<Facturas> listaFacturas;
    RecyclerView recyclerView;
    TextView lblfechaDesde, lblfechaHasta, lblEstado, lblConsolidado, lblPagadas;
    
    /**
     * Sent as "val_status" to the detail screen; nothing in this class assigns it, so it goes as
     * null.
     */
    String validacion_status = null;
    String fechaDesde = null;
    String fechaHasta = null;
    String CodCliente = null, DescripcionCliente = "";
    String rifCliente="";
    String pantalla = "";
    /**
     * Holds only the last amount added, while Consolidado below is the running sum of unpaid
     * totals.
     */
    Double SumaConsolidado = .00;
    /**
     * Never reset: the invoice query and consultarMontosMonedaClientesCTA both add into it, so the
     * label shows the sum of both when a single customer is chosen.
     */
    Double Consolidado = .00;
    Double SumaPagada = .00;
    /**
     * Running sum of amounts counted as paid, shared in the same way as Consolidado.
     */
    Double Pagada = .00;  
    Double SumaConsolidadoRetenciones = .00;
    Double ConsolidadoRetenciones = .00;
    Double SumaRetencionPagada = .00;
    Double RetencionPagada = .00;
    /**
     * Spanish (Venezuela) grouping, fixed to two decimals in onCreate, so 1234.5 prints as
     * "1.234,50".
     */
    NumberFormat Formatprecio = NumberFormat.getInstance(new Locale("es", "VE"));
    String IDProfit_login_user = "";
    /**
     * Set on each tap to the paid status of the invoice listed just before the tapped one.
     */
    int pagada_doc_anterior = 1;
    LinearLayout linearLayout_pagadas;
    LinearLayout linearLayout_consolidado;
    ArrayList<Moneda> tipomonedalist;
    LinearLayout lyt_progress,linearlayout_TotalDeuda;
    TextView textView_totaldeuda;
    private SearchView editsearch;
    String rawQuery;
    /**
     * Static so checkVisibilityFab, which is static, can reach it; it points at the button of the
     * most recently created screen.
     */
    static FloatingActionButton fab;
    /**
     * Invoices passed to CobranzaActivity as "multi_num_factura"; it is also the list saved,
     * emptied, when collection data is cleared.
     */
    private ArrayList<Facturas> employees = new ArrayList<>();
    
    String cod_empresa = "";
    String cod_sucursal = "";
    
    /* Aplicar Filtrado */
    String sqlOrderBySQL = "";
    /**
     * Read from the "orderBySql" extra; validarParametrosSQL turns it into sqlOrderBySQL.
     */
    int paramOrderBySql = 0;
    LinearLayoutManager mLayoutManager;
    /**
     * Chooses what a tapped row does: the two detail parameters open the invoice detail, any other
     * value opens collection.
     */
    int parametro = 0;
    
    /* Parametros de Configuracion Activa/Desactiva Campo  */
    boolean activeseleccionMultiple = true;
    /**
     * Both flags default to true and are overwritten by cargarparametros from parameter rows 72
     * and 73 before the adapter is created.
     */
    boolean cfgMostrarValorReferencialDocCxC = Boolean.TRUE;
    boolean cfgManejoPrecioDolaresDocCxC = Boolean.TRUE;
    /**
     * Left false, which makes onCreate hide the paid and consolidated rows.
     */
    boolean desactivarLblSumatorias = false;
    
    Usuario user = null;
    Facturas ped = null;
    
    /**
     * Written into the query's paid CASE and saved as the collection document type before
     * CobranzaActivity starts.
     */
    String cod_tipo_recibo_cobro = "RCO";
    /**
     * Forwarded as "tipo_doc" to CobranzaActivity; defaults to cod_tipo_recibo_cobro when the
     * extra is missing.
     */
    String tipo_doc = "";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consulta_facturas);
        
        // Both limits at 2 so every amount shows exactly two decimals, e.g. 5 prints as "5,00".
        Formatprecio.setMaximumFractionDigits(2);
        Formatprecio.setMinimumFractionDigits(2);
        
        lblfechaDesde = findViewById(R.id.txt_fechaDesde);     // Definie Objeto de TextView vinculado al TextView del Layout.
        lblfechaHasta = findViewById(R.id.txt_fechaHasta);     // Definie Objeto de TextView vinculado al TextView del Layout.
        lblEstado = findViewById(R.id.txt_cliente);            // Definie Objeto de TextView vinculado al TextView del Layout.
        lblConsolidado = findViewById(R.id.txt_consolidado);   // Definie Objeto de TextView vinculado al TextView del Layout.
        lblPagadas = findViewById(R.id.txt_pagadas);           // Definie Objeto de TextView vinculado al TextView del Layout.
        
        
        fab = findViewById(R.id.fab);
        // The activity itself handles the click; onClick reacts only when the view is this button.
        fab.setOnClickListener(this);
        
        linearLayout_pagadas = findViewById(R.id.linearlayout_pagadas);
        linearLayout_consolidado = findViewById(R.id.linearlayout_consolidado);
        linearlayout_TotalDeuda = findViewById(R.id.linearlayout_TotalDeuda);
        textView_totaldeuda = findViewById(R.id.textView_totaldeuda);
        lyt_progress = (LinearLayout) findViewById(R.id.lyt_progress);
        recyclerView = findViewById(R.id.recyclerFacturas);
        recyclerView.setHasFixedSize(true);
        // use a linear layout manager since the ConsultaFacturas is a list
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        
        listaFacturas = new ArrayList<>();
        
        // Shared database helper for this file name and schema version; all queries here read
        // through it.
        conn = DatabaseHelper.getInstance(this, "fuerzam.db", null, 27);
        
        // Order matters: parameters must be read before the adapter is built, extras before
        // validarParametrosSQL reads orderBySql, and cargarData2 may already add per-currency sums
        // to the totals before the invoice query adds its own.
        cargarparametros();
        cargardatosmultiempresa(ConsultaFacturas.this);
        cargarData2();
        validarParametrosSQL();
        // Returns at once; the list, totals and search reset are applied later by a main-thread
        // callback.
        cargarDataBD_UIFacturas();
    
        // Inicializar edit SearchView
        editsearch = findViewById(R.id.search);
        // Assigned after the load starts, yet in time, since the main-thread callback that uses it
        // cannot run until onCreate returns.
        editsearch.setOnQueryTextListener(this);
        
        /*  Configuracion para Desactivar Labels de Sumatorias */
        if (desactivarLblSumatorias == false){
            linearLayout_pagadas.setVisibility(View.GONE);
            linearLayout_consolidado.setVisibility(View.GONE);
        }
        
        // Routes the system back gesture through accionSalir, the same exit as the onBackPressed
        // override.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                accionSalir();
            }
        });
    }
    
    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves the submit to the SearchView's default handling; filtering
        // already happens as the text changes.
        return false;
    }
    
    @Override
    public boolean onQueryTextChange(String query) {
        // Each keystroke filters the adapter; before the adapter exists the call does nothing.
        configAdapterData(query);
        return false;
    }
    
    private void cargarData2() {
        try {
            // Without extras no filters are set: dates stay null, the customer stays null, and the
            // user and parameter keep their defaults.
            Bundle extras = getIntent().getExtras();  //cogemos el bundle
            
            if (extras != null) {
                
                fechaDesde = extras.getString("fechaDesde");
                // An empty or missing start date shows "TODAS" in the label; the query then builds
                // its date condition from the same field.
                if (!fechaDesde.isEmpty() && fechaDesde != "" && fechaDesde != null) {
                    lblfechaDesde.setText(fechaDesde);
                } else {
                    lblfechaDesde.setText("TODAS");
                }
                
                // The key is lowercase "fechahasta", the same key iniciarPantallaDetalleFactura
                // uses when sending it on.
                fechaHasta = extras.getString("fechahasta");
                if (!fechaHasta.isEmpty() && fechaHasta != "" && fechaHasta != null) {
                    lblfechaHasta.setText(fechaHasta);
                } else {
                    lblfechaHasta.setText("TODAS");
                }
                
                // "0" is the default and means every customer; any other code also triggers the
                // per-currency debt line.
                CodCliente = extras.getString("cod_cliente", "0");
                DescripcionCliente = extras.getString("cliente");
                if (CodCliente.equals("0")) {
                    lblEstado.setText("TODOS");
                } else {
                    lblEstado.setText(DescripcionCliente);
                    // Runs before the invoice query and adds this customer's totals into
                    // Consolidado and Pagada.
                    cargarTipoMonedas();
                }
                
                rifCliente = extras.getString("rif_cliente", "");
                pantalla = extras.getString("pantalla", "");
                paramOrderBySql = extras.getInt("orderBySql", 0);
                
                // Multi-selection comes from preferences, not from the extras.
                activeseleccionMultiple   = ObtenerDatos.getValueactivarSelectorMultipleCxCPreference(this);
                
                user = (Usuario) extras.getSerializable("usuario");
                parametro = extras.getInt("parametro", 0);
                tipo_doc = extras.getString("tipo_doc", cod_tipo_recibo_cobro);
            }
            
        } catch (NullPointerException npe) {
            Log.e(TAG, npe.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar cargar datos Iniciales enviados (" + TAG + "). " + npe.toString(), npe);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar cargar datos Iniciales enviados (" + TAG + "). " + e.toString(), e);
        }
    }
    
    /**
     * Runs on the executor thread, so it must not touch views; errors reach the user through
     * runOnUiThread.
     */
    private void consultarListaFacturas() {
        
        // The login user id is bound as the last query parameter, limiting results to that user's
        // customers.
        IDProfit_login_user = ObtenerDatos.getValueIDProfitLoginUserPreference(ConsultaFacturas.this);
        
        SQLiteDatabase db = conn.getReadableDatabase();
        Facturas ped = null;
        Cursor cursor = null;
        
        String condicion = "";
        // Valores enlazados a los parametros "?" de la consulta, en orden de aparicion
        ArrayList<String> argumentos = new ArrayList<>();
        try {
            
            if (fechaDesde != null && fechaDesde != "" && !fechaDesde.isEmpty() && fechaHasta != null && fechaHasta != "" && !fechaHasta.isEmpty()){
                // Both bounds given: BETWEEN keeps due dates equal to either end as well.
                condicion = " facturas_clientes.fecha_vencimiento between ? AND ? AND ";
                argumentos.add(fechaDesde);
                argumentos.add(fechaHasta);
            } else {
                // Sin fecha desde: se filtra hasta la fecha final
                if (fechaDesde == null || fechaDesde == "" || fechaDesde.isEmpty()) {
                    if (fechaHasta != null || fechaHasta != "") {
                        condicion = " facturas_clientes.fecha_vencimiento <= ? AND ";
                        argumentos.clear();
                        argumentos.add(String.valueOf(fechaHasta));
                    } else {
                        condicion = "";
                    }
                }
                
                // Sin fecha hasta: se filtra desde la fecha inicial
                if (fechaHasta == null || fechaHasta == "" || fechaHasta.isEmpty()) {
                    if (fechaDesde != null || fechaDesde != "") {
                        condicion = " facturas_clientes.fecha_vencimiento >= ? AND ";
                        argumentos.clear();
                        argumentos.add(String.valueOf(fechaDesde));
                    }
                }
            }
            
            // A customer of "0" adds no customer condition, so every customer of the user is
            // listed.
            if (CodCliente != null && CodCliente != "" && !CodCliente.isEmpty() ) {
            
                if (CodCliente.equals("0")) {

                } else {
                    condicion += " facturas_clientes.cod_cliente = ? AND ";
                    argumentos.add(CodCliente);
                }
            
            }
            
            // Each condition ends in AND so the fixed user filter can follow; the LEFT JOINs keep
            // invoices with no receipt, and GROUP BY gives one row per invoice with SUM adding its
            // receipts. The ORDER BY becomes, for example, "cliente.descripcion
            // ,facturas_clientes.fecha_vencimiento" when ordering by customer, or only the due
            // date otherwise.
            rawQuery = "SELECT facturas_clientes.idRemota, " +
                "cliente.idRemota, " +
                "cliente.descripcion, " +
                "facturas_clientes.num_factura, " +
                "facturas_clientes.fecha_vencimiento, " +
                "facturas_clientes.monto_siniva, " +
                "facturas_clientes.iva, " +
                "facturas_clientes.total, " +
                
                " CASE WHEN recibos_facturas.num_factura = " +
                "facturas_clientes.num_factura AND reg_recibos.cod_tipodoc = '"+cod_tipo_recibo_cobro+"' THEN '1' ELSE '0' END AS pagada,  " +
                
                "SUM(reg_recibos.monto_recibo), " +
                "facturas_clientes.cod_tipodoc, " +
                "tipo_documento.desc_tipodoc, " +
                "facturas_clientes.cod_moneda, " +
                "moneda.nom_moneda, " +
                "moneda.s_moneda, "+
                "facturas_clientes.pend_reten, " +
                "facturas_clientes.fecha_doc," +
                "facturas_clientes.total_doc, " +
                "facturas_clientes.tasa_doc " +
                " FROM " +
                "facturas_clientes INNER JOIN " +
                "cliente ON facturas_clientes.cod_cliente = cliente.idRemota " +
                "LEFT JOIN tipo_documento " +
                "ON facturas_clientes.cod_tipodoc = " +
                "tipo_documento.idRemota " +
                "LEFT JOIN recibos_facturas " +
                "ON facturas_clientes.num_factura = " +
                "recibos_facturas.num_factura " +
                "LEFT JOIN reg_recibos ON recibos_facturas.num_recibo = " +
                "reg_recibos.num_recibo " +
                "LEFT JOIN moneda ON facturas_clientes.cod_moneda = " +
                "moneda.idRemota " +
                "WHERE " + condicion + " cliente.cod_profit_user = ? " +
                "GROUP BY facturas_clientes.idRemota ORDER BY " + sqlOrderBySQL +"facturas_clientes.fecha_vencimiento";
            // Added last because the user "?" comes after every optional condition.
            argumentos.add(String.valueOf(IDProfit_login_user));
            
            cursor = db.rawQuery(rawQuery, argumentos.toArray(new String[0]));
            
            while (cursor.moveToNext()) {
                ped = new Facturas();
                ped.setid_factcliente(cursor.getString(0));
                ped.setcod_cliente(cursor.getString(1));
                ped.setDesc_cliente(cursor.getString(2));
                ped.setnum_factura(cursor.getString(3));
                ped.setfecha_vencimiento(cursor.getString(4));
                ped.setmonto_siniva(cursor.getDouble(5));
                ped.setiva(cursor.getDouble(6));
                ped.settotal(cursor.getDouble(7));
                
                // Column 8 is the CASE result: 1 when the invoice is linked to a collection
                // receipt of the code in cod_tipo_recibo_cobro, else 0.
                int status = cursor.getInt(8);
                double monto_pagado = cursor.getDouble(9);
                
                ped.setMonto_pagado(monto_pagado);
                
                // A receipt sum that covers the total raises the status to 2: total 100 with
                // receipts of 100 gives 2, with 60 it stays 1.
                if (status == 1 && monto_pagado >= cursor.getDouble(7)) {
                    status = 2;
                }
    
                ped.setPagada(status);
                
                // Totals use the raw column, not the raised status, so every linked invoice adds
                // its receipt sum to Pagada and every unlinked one its full total to Consolidado.
                // Rows of 100 unlinked and 80 linked with 50 paid add 100 and 50.
                if(cursor.getInt(8) == 0){
                    SumaConsolidado =  cursor.getDouble(7);
                    Consolidado = Consolidado + SumaConsolidado;
                } else {
                    SumaPagada =  cursor.getDouble(9);
                    Pagada = Pagada + SumaPagada;
                }
                
                // Columns 10 to 18 follow the SELECT order, from document type code through the
                // document rate.
                ped.setCodTipo_doc(cursor.getString(10));
                ped.setTipo_doc(cursor.getString(11));
                ped.setCodMoneda(cursor.getString(12));
                ped.setNombMoneda(cursor.getString(13));
                ped.setSimbMoneda(cursor.getString(14));
                ped.setPendienteRetencion(cursor.getString(15));
                ped.setFechaDocumento(cursor.getString(16));
                ped.setTotalDocumento(cursor.getDouble(17));
                ped.setTasaDocumento(cursor.getDouble(18));
    
                listaFacturas.add(ped);
            }
        
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            // Posted to the main thread because this method runs on the executor.
            runOnUiThread(() -> Toast.makeText(this, "Ha ocurrido un error. Por favor intente de nuevo", Toast.LENGTH_SHORT).show());
            if (!GuardaError.SaveErrores(this, "Error al intentar cargar Lista de Facturas (" + TAG + "). " + e.getMessage(), e)) {
                Log.e(TAG, "Error al intentar guardar datos del error");
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            runOnUiThread(() -> Toast.makeText(this, "Ha ocurrido un error. Por favor intente de nuevo", Toast.LENGTH_SHORT).show());
            if (!GuardaError.SaveErrores(this, "Error al intentar cargar Lista de Facturas (" + TAG + "). " + e.getMessage(), e)) {
                Log.e(TAG, "Error al intentar guardar datos del error");
            }
        } finally {
            // Closed on every path, including after an error, before the main-thread callback
            // binds the list.
            if (cursor != null)
                cursor.close();
        }
        
    }
    
    private void cargarConsolidado() {
        try {
            // Positive sums show in red; zero shows with default color; a negative sum is only
            // logged and leaves the label text unchanged.
            if (Consolidado > 0) {
                lblConsolidado.setText(Formatprecio.format(Consolidado));
                lblConsolidado.setTextColor(Color.RED);
            } else if (Consolidado == 0) {
                lblConsolidado.setText(Formatprecio.format(Consolidado));
            } else {
                Log.i(TAG, Consolidado.toString());
            }
        } catch (NumberFormatException nfe) {
            Log.e(TAG, "Error al intentar cargarConsolidado. " + nfe.toString());
            GuardaError.SaveErrores(this, "Error al intentar cargarConsolidado. " + nfe.toString(), nfe);
        } catch (Exception e) {
            Log.e(TAG, "Error al intentar cargarConsolidado. " + e.toString());
            GuardaError.SaveErrores(this, "Error al intentar cargarConsolidado. " + e.toString(), e);
        }
    }
    
    private void cargarPagadas() {
        try {
            // Positive shows in green; a zero sum also hides the paid row, and a negative one is
            // only logged.
            if (Pagada > 0) {
                lblPagadas.setText(Formatprecio.format(Pagada));
                lblPagadas.setTextColor(getResources().getColor(R.color.md_green_500));
            } else if (Pagada == 0) {
                linearLayout_pagadas.setVisibility(View.GONE);
                lblPagadas.setText(Formatprecio.format(Pagada));
            } else {
                Log.i(TAG, Pagada.toString());
            }
        } catch (NumberFormatException nfe) {
            Log.e(TAG, "Error al intentar cargarConsolidado. " + nfe.toString());
            GuardaError.SaveErrores(this, "Error al intentar cargarConsolidado. " + nfe.toString(), nfe);
        } catch (Exception e) {
            Log.e(TAG, "Error al intentar cargarConsolidado. " + e.toString());
            GuardaError.SaveErrores(this, "Error al intentar cargarConsolidado. " + e.toString(), e);
        }
    }
    
    @Override
    public void onBackPressed() {
        accionSalir();
    }
    
    /**
     * Finds the first invoice with this number and returns the paid status of the one listed
     * before it. For [A status 0, B status 1], asking for B gives 0; the first invoice, or a
     * number not found, gives the default 2.
     */
    private int NumeroDocumentoAnterior(String num_factura_actual) {
        int status = 2;
        try {
            for (int i = 0; i < listaFacturas.size(); i++) {
                if (listaFacturas.get(i).getnum_factura().equals(num_factura_actual)) {
                    if (i > 0) {
                        status = listaFacturas.get(i - 1).getPagada();
                    }
                    break;
                }
            }
            
        } catch (Exception ex) {
            ex.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar consultar monto de retenciones en arreglo de retenciones pagadas (" + TAG + "). " + ex.toString(), ex);
        }
        return status;
    }
    
    /**
     * Only the floating button starts a collection; other views passed here do nothing.
     */
    public void onClick(View view) {
        if (view == fab) {
            AbrirCobranza();
        }
    }
    
    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * A positive count shows the button; zero or less hides it.
     */
    public static void checkVisibilityFab(int dataAdapter) {
        if (dataAdapter > 0) {
            fab.setVisibility(View.VISIBLE);
        } else {
            fab.setVisibility(View.GONE);
        }
    }
    
    /**
     * Opens collection for all invoices ticked in the adapter; with none ticked it only shows a
     * toast.
     */
    private void AbrirCobranza() {
        try {
            employees = new ArrayList<>();
            // The adapter is set only once loading finishes; a tap before that throws inside the
            // try and ends in the error toast.
            if (adapter.getSelected().size()>0) {
                employees = adapter.getSelected();

                Intent intent = new Intent(ConsultaFacturas.this , CobranzaActivity.class);
    
                Bundle bundle = new Bundle();
                bundle.putString("tipo_doc",tipo_doc);
                // "0" lists every client; the receipt then takes the client of the selected invoices.
                bundle.putString("cod_cliente", "0".equals(CodCliente) ? employees.get(0).getcod_cliente() : CodCliente);
                intent.putExtras(bundle);
    
                intent.putExtra("multi_num_factura", employees);
                // As with a tapped invoice, a collection receipt: a receipt type stored by an earlier screen does not carry over.
                ObtenerDatos.saveValueTipoDocCobranzaGen(ConsultaFacturas.this, cod_tipo_recibo_cobro);
                startActivity(intent);
                // Finishes so that back from collection does not return to a stale list.
                finish();  
            }
            else {
                showToast("No Selection");
            }
        } catch (Exception ex) {
            Toast.makeText(this, "Ha ocurrido un error. Por favor intente de nuevo.", Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Runs each time the list is bound, so data left from a collection screen does not carry into
     * the next one.
     */
    private void limpiarDocumentosCobranza() {
        // limpiar lista de documentos en cobranza generado en la pantalla de cobranza
        employees.clear();
        // The emptied list is stored, replacing any saved collection document list.
        ObtenerDatos.saveDocumentosCobranzaGen(this, employees);
        
        /* Limpiar datos generados en la pantalla de cobranza */
        ObtenerDatos.saveValueNumReciboTMP(this, "");
        ObtenerDatos.saveValueObservacionCobranzaTMP(this, "");
        ObtenerDatos.saveValueNumDocNumRecibosAuxCobranzaTMP(this, "", "");
    }

    /**
     * Expects at least two entries: company code first, branch code second.
     */
    private void cargardatosmultiempresa(Context context) {
        String[] data = ObtenerDatos.getValueDatosMultiEmpresaPreference(context);
        cod_empresa = data[0];
        cod_sucursal = data[1];
    }
    
    /**
     * The trailing comma is required because the query appends the due date after this prefix;
     * with any other value the prefix stays empty.
     */
    private void validarParametrosSQL() {
        
        if (paramOrderBySql == ObtenerDatos.paramOrderBySqlClienteDescripcion) {
            sqlOrderBySQL = "cliente.descripcion ,";
        }
        
    }
    
    /**
     * A single-row path into collection; employees was emptied when the list was bound, so it
     * carries only the tapped invoice.
     */
    private void iniciarPantallaCobranza(String num_factura , String cod_cliente, Facturas pedido){
    
        try {
            Intent intent = new Intent(this, CobranzaActivity.class);
        
            Bundle bundle = new Bundle();
        
            bundle.putString("tipo_doc", tipo_doc);
            bundle.putString("cod_cliente", cod_cliente);
            // Unlike the multi-select path, this one also sends the customer's tax id from the
            // extras.
            bundle.putString("rif_cliente", rifCliente);
            intent.putExtras(bundle);
        
            employees.add(pedido);
            intent.putExtra("multi_num_factura", employees);
        
            startActivity(intent);
            finish();
        
        } catch (Exception ex) {
            ex.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar abrir pantalla de " + "Cobranza" + " (" + TAG + "). " + ex.getMessage(), ex);
        }
    }
    
    /**
     * Uses the field ped set by the row tap; the date range is sent on so the detail screen can
     * rebuild this list.
     */
    private void iniciarPantallaDetalleFactura(){
        
        Intent intent = new Intent(getApplicationContext(), DetalleFacturaActivity.class);
        Bundle mbundle = new Bundle();
        
        mbundle.putSerializable("pedido", ped);
        mbundle.putSerializable("val_status", validacion_status);
        mbundle.putString("num_factura", ped.getnum_factura());
        mbundle.putString("fechaDesde", fechaDesde);
        mbundle.putString("fechahasta", fechaHasta);
        
        // With every customer listed, the tapped invoice's customer code and name are sent instead
        // of the filter's.
        if(!CodCliente.equals("0"))
        {
            mbundle.putString("cod_cliente", CodCliente);
            mbundle.putString("cliente", DescripcionCliente);
        }
        else
        {
            mbundle.putString("cod_cliente", ped.getcod_cliente());
            mbundle.putString("cliente", ped.getDesc_cliente());
        }
        
        mbundle.putInt("parametro",parametro);
        
        intent.putExtras(mbundle);
        startActivity(intent);
        finish();
    }
    
    /**
     * Chooses the screen to return to from the "pantalla" extra; the first branch starts the menu
     * with no extras.
     */
    private void accionSalir(){
        
        if (pantalla.equals("MenuCobranzaActivity") || pantalla.equals("DetalleFacturaActivity")) {
            Intent intent = new Intent(this, MenuCobranzaActivity.class);
            Bundle bundle = new Bundle();
            startActivity(intent);
            finish();
        } else if (pantalla.equals("ClienteActivity")) {
            Intent intent = new Intent(this, MenuCobranzaActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("cod_cliente", CodCliente);
            bundle.putString("pantalla", TAG);
            bundle.putSerializable("usuario", user);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        } else if (pantalla.equals("ConsultClientActivity")) {
            Intent intent = new Intent(this, MenuCobranzaActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("cod_cliente", CodCliente);
            bundle.putString("pantalla", TAG);
            bundle.putSerializable("usuario", user);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        } else {
            // Any other origin, including an empty one, returns to the due-invoice filter with the
            // customer data.
            Intent intent = new Intent(this, FiltroDFacturasVenc.class);
            Bundle bundle = new Bundle();
            bundle.putString("cod_cliente", CodCliente);
            bundle.putString("cliente", DescripcionCliente);
            bundle.putString("rif_cliente", rifCliente);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }
    }
    
    private void configAdapterData(String newText){
        
        // Skips calls made before the adapter exists or with null text.
        if (Objects.nonNull(adapter) && Objects.nonNull(newText)){
            adapter.filter(newText);
        }
        
    }
    
    /**
     * Runs on the main thread after the query, so the list and totals are complete before binding.
     */
    private void cargarUIDatafacturas() {
        
        // Passes the multi-selection and the two display flags read from the parameter table.
        adapter = new ListaFacturasAdapter(this, 0, listaFacturas, activeseleccionMultiple, cfgMostrarValorReferencialDocCxC, cfgManejoPrecioDolaresDocCxC);
        adapter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                
                // The tapped view's adapter position picks the invoice, and pagada_doc_anterior is
                // computed before moving on.
                ped = listaFacturas.get(recyclerView.getChildAdapterPosition(v));
                pagada_doc_anterior = NumeroDocumentoAnterior(ped.getnum_factura());
                
                if(parametro == ObtenerDatos.param_cta_client_cobranza || parametro == ObtenerDatos.param_abrir_detalle_documento_cobranza){
                    iniciarPantallaDetalleFactura();
                } else {
                    // Saves the collection receipt type before opening collection for the tapped
                    // invoice.
                    ObtenerDatos.saveValueTipoDocCobranzaGen(ConsultaFacturas.this, cod_tipo_recibo_cobro);
                    iniciarPantallaCobranza(ped.getnum_factura(), ped.getcod_cliente(), ped);
                }
            }
        });
        
        recyclerView.setAdapter(adapter);
        // Called after the query so the labels show the final running sums.
        cargarConsolidado();
        cargarPagadas();
    
        if (adapter.getItemCount() == 0) {
            Toast.makeText(this, "No hay datos disponibles", Toast.LENGTH_SHORT).show();
        }
        // Clears collection data after binding, which also empties employees before any tap adds
        // to it.
        limpiarDocumentosCobranza();
    
        // Clears any leftover search text and resets the adapter filter to show every row.
        editsearch.setQuery("", true);
        editsearch.clearFocus();
        configAdapterData("");
    }
    
    private void cargarDataBD_UIFacturas () {
    
        // A single worker runs the query; the handler on the main looper brings the result back to
        // the UI.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        // The progress view is shown here on the main thread; views are not touched off it.
        loadingAndDisplayContent();
        executor.execute(() -> {
            //Background work here
            consultarListaFacturas();
            
            handler.post(() -> {
                //UI Thread work here
                disabledDialogoCargaLDisplayContent();
                // Hides the progress view first, then binds the list and totals.
                cargarUIDatafacturas();
            });
        });
    }
    
    private void loadingAndDisplayContent() {
        // Shows the progress view at full opacity and hides the list until the data arrives.
        lyt_progress.setVisibility(View.VISIBLE);
        lyt_progress.setAlpha(1.0f);

        recyclerView.setVisibility(View.GONE);
    }
    
    private void disabledDialogoCargaLDisplayContent() {
        // Shows the list again and fades out the progress view.
        recyclerView.setVisibility(View.VISIBLE);
        ViewAnimation.fadeOut(lyt_progress);
    } 
    
    private void cargarDatosyParametrosBusqueda(){
        // Agregar filtro de busqueda
        String queryString = String.valueOf(editsearch.getQuery());
        if(!queryString.equals("")){
            editsearch.setQuery(queryString, false);
            editsearch.clearFocus();
        }
        // Visibilidad el edit SearchView
        editsearch.setVisibility(View.VISIBLE);
    }
    
    /**
     * Reads only parameter rows 72 and 73; activosino 1 sets a flag true, any other value false,
     * and a missing row leaves its default of true.
     */
    public void cargarparametros(){
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor_param = null;
        String rawQueryTP = "SELECT des_parametro,activosino,valor,idRemota FROM parametro WHERE idRemota = '72'  OR idRemota = '73' ";
        
        try{
            cursor_param = db.rawQuery(rawQueryTP,null);
            while (cursor_param.moveToNext())
            {
                // Row 72 sets the reference-value flag and row 73 the dollar-price flag, both
                // passed to the adapter.
                if(cursor_param.getInt(3) == 72 ) {
                    if(cursor_param.getInt(1) == 1) {
                        cfgMostrarValorReferencialDocCxC = Boolean.TRUE;
                    }else{
                        cfgMostrarValorReferencialDocCxC = Boolean.FALSE;
                    }
                }
                
                if(cursor_param.getInt(3) == 73 ) {
                    if(cursor_param.getInt(1) == 1) {
                        cfgManejoPrecioDolaresDocCxC = Boolean.TRUE;
                    }else{
                        cfgManejoPrecioDolaresDocCxC = Boolean.FALSE;
                    }
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(this, "Error al cargar parámetros" + " (" + TAG + "). " + e.toString() ,e);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(this, "Error al cargar parámetros" + " (" + TAG + "). " + e.toString() ,e);
        } finally {
            // Closed whether or not the query succeeded.
            if (cursor_param != null) cursor_param.close();
        }
    }
    
    /**
     * Builds one colored line with each active currency's summed totals for the customer; positive
     * in red, negative in the bluelight color, zero left out.
     */
    private SpannableStringBuilder consultarMontosConsolidadosMonedaCliente(String codigo_cliente){
        
        SpannableString s = new SpannableString("");
        SpannableStringBuilder totalDeudas = new SpannableStringBuilder();
        
        try {
            
            // Runs one query per currency; if tipomonedalist was never built the loop throws, the
            // catch logs it, and an empty builder is returned.
            for (int i = 0; i < tipomonedalist.size(); i++){
    
                String monto_montoMoneda     = "";
                double Monto_Moneda = consultarMontosMonedaClientesCTA(codigo_cliente, tipomonedalist.get(i).getCod_moneda());
                
                String separador = "";
                if (!monto_montoMoneda.equals("")) {
                    separador = "    ";
                }
                
                // Sums 150 in one currency and 0 in another give only the first currency's amount
                // and symbol.
                if(Monto_Moneda > 0){
                    monto_montoMoneda = separador + Formatos.FormatoVE(Monto_Moneda) + " " + tipomonedalist.get(i).getSimbol_moneda();
                    
                    s = Formatos.obtenerSpannableStringColor(this, monto_montoMoneda, Color.RED, false);
                } else if(Monto_Moneda < 0){
                    monto_montoMoneda = separador + Formatos.FormatoVE(Monto_Moneda) + " " + tipomonedalist.get(i).getSimbol_moneda();
                    s = Formatos.obtenerSpannableStringColor(this, monto_montoMoneda, getResources().getColor(R.color.bluelight), false);
                } else {
                    s = new SpannableString("");
                    monto_montoMoneda = "";
                }
                
                // Only non-empty amounts are appended, so a customer whose currencies all sum to
                // zero gets an empty builder.
                if (!monto_montoMoneda.isEmpty())
                    totalDeudas.append(s);
    
                //reinicia valor spannable
                s = new SpannableString("");
                
            }
            
        } catch (Exception r){
            Log.e(TAG, r.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar calcular monto consolidado deuda (" + TAG + "). " + r.toString(), r);
        }
        
        return totalDeudas;
    }
    
    /**
     * Sums the totals of this customer's invoices in one currency, one row per invoice number.
     */
    private double consultarMontosMonedaClientesCTA (String cod_cliente, String cod_moneda) {
    
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor             = null;
        double Monto_Moneda       = 0;
    
        String rawQuery           = "";
    
        try {
        
            // An invoice counts as paid when it has a linked receipt or its pago_tmp is '1'.
            rawQuery = "SELECT facturas_clientes.monto_siniva, " +
            "facturas_clientes.iva, " +
            "facturas_clientes.total, " +
            " CASE WHEN recibos_facturas.num_factura = " +
            "facturas_clientes.num_factura THEN '1' WHEN facturas_clientes.pago_tmp = '1' THEN '1' ELSE '0' END AS pagada, " +" CASE WHEN reg_recibos.monto_recibo > '0' THEN reg_recibos.monto_recibo ELSE '0' END AS monto_pagado FROM facturas_clientes " +
            "LEFT JOIN recibos_facturas ON facturas_clientes.num_factura = recibos_facturas.num_factura " +
            "LEFT JOIN reg_recibos ON recibos_facturas.num_recibo = reg_recibos.num_recibo " +
            "WHERE facturas_clientes.cod_cliente = ? " +
            "AND facturas_clientes.cod_moneda = ? " +
            "GROUP BY facturas_clientes.num_factura";
        
            // Binds customer then currency in the order of the two "?" marks.
            cursor   = db.rawQuery(rawQuery, new String[]{String.valueOf(cod_cliente), String.valueOf(cod_moneda)});
        
            while (cursor.moveToNext()){
                double monto_siniva = cursor.getDouble(0);
                double iva          = cursor.getDouble(1);
                double total        = cursor.getDouble(2);
            
                // Also adds into the shared Consolidado and Pagada: 100 unpaid and 40 paid add 100
                // and 40 there.
                if(cursor.getInt(3) == 0){
                    SumaConsolidado =  total;
                    Consolidado = Consolidado + SumaConsolidado;
                } else {
                    SumaPagada =  total;
                    Pagada = Pagada + SumaPagada;
                }
            
                // Every total counts toward the returned sum whatever its paid state, so the
                // example above returns 140.
                Monto_Moneda = Monto_Moneda + total;
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar consultarMontosMonedaClientesCTA (" + TAG + "). " + e.toString() ,e);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar consultarMontosMonedaClientesCTA (" + TAG + "). " + e.toString() ,e);
        } finally {
            if (cursor != null) cursor.close();
        }
        return Monto_Moneda;
    }
    
    /**
     * Loads the active currencies ordered by name, then fills the total-debt label for the chosen
     * customer.
     */
    private void cargarTipoMonedas(){
    
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor_moneda = null;
        String rawQueryTP = "";
        
        try {
        
            tipomonedalist = new ArrayList<>();
            // est_moneda '1' keeps only active currencies.
            rawQueryTP = "SELECT idRemota, nom_moneda, s_moneda FROM moneda WHERE est_moneda = '1' ORDER BY nom_moneda";
            cursor_moneda = db.rawQuery(rawQueryTP,null);
        
            while (cursor_moneda.moveToNext()){

                Moneda pm = new Moneda();
                pm.setCod_moneda(cursor_moneda.getString(0));
                pm.setNom_moneda(cursor_moneda.getString(1));
                pm.setSimbol_moneda(cursor_moneda.getString(2));

                tipomonedalist.add(pm);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(this, "Error al cargar data Tipo Monedas" + " (" + TAG + "). " + e.toString() ,e);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(this, "Error al cargar data Tipo Monedas" + " (" + TAG + "). " + e.toString() ,e);
        } finally {
            // The debt line is built in finally, so it runs even when the currency query fails.
            if (cursor_moneda != null) cursor_moneda.close();
            
            // llamado de funcion que consultara los montos de los documentos por moneda del cliente
            SpannableStringBuilder totalDeudas = consultarMontosConsolidadosMonedaCliente(CodCliente);
            
            // The label is only set when there is text, so with nothing owed it keeps its layout
            // text.
            if (Objects.nonNull(totalDeudas) && !totalDeudas.toString().equals("")){
                textView_totaldeuda.setText(totalDeudas);
            }
        }
        
    }
    
}
