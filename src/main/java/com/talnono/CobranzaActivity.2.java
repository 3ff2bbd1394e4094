package com.talnono;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.talnono.currency.edittext.CurrencyEditText;
import com.talnono.entidades.Facturas;
import com.talnono.entidades.RegistroPago;
import com.talnono.provider.DatabaseHelper;
import com.talnono.utilidades.Formatos;
import com.talnono.utilidades.GuardaError;
import com.talnono.utilidades.ObtenerDatos;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import ir.androidexception.datatable.model.DataTableRow;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Screen that records collections on one document or on a group of documents. It shows pending and
 * registered payments and implements location and Google API callbacks.
 */
public class CobranzaActivity extends AppCompatActivity implements View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        LocationListener, ResultCallback<Status> {

    private static final String TAG = CobranzaActivity.class.getSimpleName();

    String fechaDesde = null;
    String fechaHasta = null;
    String CodCliente = null;
    String DescripcionCliente = "";
    Facturas ped;
    TextView btn_imgselect, btn_consult_imgselect;
    TextView campoDescDoc, campoClientDoc, textViewNotaCabeceraPagina, textViewNotaPiePagina, textViewDescEmpresa,
            textView_fecharecib, textViewSaldoTotalDoc;
    EditText campoNumDocumento, campoObservacion;
    String tipo_doc, num_documento;
    CurrencyEditText txtMontoTotal;
    LinearLayout  linearLayoutRetenciones, linearLayoutTotalRecibo, linearLayoutContenedorEncabezado, linearLayoutContenedorPiePagina,
            linearLayoutNotaCabeceraPagina, linearLayoutNotaPiePagina, linearLayoutFechaDocumento, linearLayoutDocumentos,
            linearLayoutEditDocumentos, linearLayoutCampoNumReciboOLD;
    ImageView imgLogo1, BtnAdd, BtnAdd2, BtnResetMonto;
    static ImageView BtnDel, BtnDel2;
    double SUMTotalDoc, SUMDeducciones, SUMPagos;
    int doc_pend_retenciones;

    TextView txt_lbl_descripcion, textViewlblAgregar, textViewlbl_selectedimg;

    RecyclerView recyclerViewRegPagos, recyclerViewRegRetenciones;

    ProgressBar mProgressBar;

    ArrayList<RegistroPago> listaRegPagos;

    DatabaseHelper conn;

    private ArrayList<Facturas> employees;
    private boolean multi_facturas;

    DataTableRow row;
    ArrayList<DataTableRow> rows;
    double monto_total_fac;
    String cod_tipo_recibo_cobro;

    /**
     * Binds the views, wires the click listeners and sets the initial visibility. It must run
     * before any method that reads these fields.
     */
    private void findViewsById() {
        linearLayoutRetenciones = (LinearLayout) findViewById(R.id.linearLayoutRetenciones);
        linearLayoutTotalRecibo = (LinearLayout) findViewById(R.id.linearLayoutTotalRecibo);

        txt_lbl_descripcion = (TextView) findViewById(R.id.txt_lbl_descripcion);
        campoDescDoc = (TextView) findViewById(R.id.txt_lbl_cobranza);
        campoNumDocumento = (EditText) findViewById(R.id.txt_num_doc);

        campoClientDoc = (TextView) findViewById(R.id.txt_cliente);
        txtMontoTotal = (CurrencyEditText) findViewById(R.id.edt_currency);
        // Amounts in this field are parsed and shown with Venezuelan Spanish separators, matching
        // Formatos.FormatoMonedaVE.
        txtMontoTotal.setLocale(new Locale("es", "VE"));

        campoObservacion = (EditText) findViewById(R.id.txt_observacion);

        BtnAdd = (ImageView) findViewById(R.id.imageViewBtnAdd);
        BtnAdd2 = (ImageView) findViewById(R.id.imageViewBtnAdd2);
        BtnDel = (ImageView) findViewById(R.id.imageViewBtnDel);
        BtnDel2 = (ImageView) findViewById(R.id.imageViewBtnDel2);
        BtnResetMonto = (ImageView) findViewById(R.id.imageViewButtonReset);

        BtnAdd.setOnClickListener(this);
        BtnAdd2.setOnClickListener(this);
        BtnDel.setOnClickListener(this);
        BtnDel2.setOnClickListener(this);
        BtnResetMonto.setOnClickListener(this);

        cargarDataTables();

        textViewlbl_selectedimg = (TextView) findViewById(R.id.textViewlbl_selectedimg);
        btn_imgselect = (TextView) findViewById(R.id.img_selectimg2);
        btn_imgselect.setOnClickListener(this);
        btn_consult_imgselect = (TextView) findViewById(R.id.img_consult_selectimg2);
        btn_consult_imgselect.setOnClickListener(this);
        textViewlblAgregar = (TextView) findViewById(R.id.textViewlbl_addimg);
        textViewlblAgregar.setOnClickListener(this);

        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Doubling the vertical scale makes the progress bar thicker without changing its width.
        mProgressBar.setScaleY(2f);

        recyclerViewRegPagos = (RecyclerView) findViewById(R.id.RecyclerPagos);
        recyclerViewRegRetenciones = (RecyclerView) findViewById(R.id.RecyclerRetenciones);

        // The consult option stays hidden until there is an image to consult.
        btn_consult_imgselect.setVisibility(View.INVISIBLE);

        linearLayoutContenedorEncabezado = (LinearLayout) findViewById(R.id.linearLayoutContenedorEncabezado);
        // The receipt header and footer containers start hidden.
        linearLayoutContenedorEncabezado.setVisibility(View.GONE);

        linearLayoutContenedorPiePagina = (LinearLayout) findViewById(R.id.linearLayoutContenedorPiePagina);
        linearLayoutContenedorPiePagina.setVisibility(View.GONE);

        textViewDescEmpresa = (TextView) findViewById(R.id.textViewDescEmpresa);

        linearLayoutFechaDocumento = (LinearLayout) findViewById(R.id.linearLayoutFechaDocumento);
        textView_fecharecib = (TextView) findViewById(R.id.textView_fecharecib);

        linearLayoutDocumentos = (LinearLayout) findViewById(R.id.linearLayoutDocumentos);
        linearLayoutEditDocumentos = (LinearLayout) findViewById(R.id.linearLayoutEditDocumentos);
        linearLayoutEditDocumentos.setOnClickListener(this);

        textViewSaldoTotalDoc = (TextView) findViewById(R.id.textViewSaldoTotalDoc);

        linearLayoutCampoNumReciboOLD = (LinearLayout) findViewById(R.id.linearLayoutCampoNumReciboOLD);
        // The old receipt-number field is always hidden on this screen.
        linearLayoutCampoNumReciboOLD.setVisibility(View.GONE);

        linearLayoutNotaCabeceraPagina = (LinearLayout) findViewById(R.id.linearLayoutNotaCabeceraPagina);
        linearLayoutNotaPiePagina = (LinearLayout) findViewById(R.id.linearLayoutNotaPiePagina);

        textViewNotaPiePagina = (TextView) findViewById(R.id.textViewNotaPiePagina);
        textViewNotaCabeceraPagina = (TextView) findViewById(R.id.textViewNotaCabeceraPagina);

        imgLogo1 = (ImageView) findViewById(R.id.imgLogo1);
    }

    /**
     * Fills client, amount and document type for a single document. In multi-document mode it only
     * shows the client description received.
     */
    private void consultarDetalleDoc(String num_doc){
        if(multi_facturas) {
            campoClientDoc.setText(DescripcionCliente);
        }else{
            SQLiteDatabase db = conn.getReadableDatabase();
            Cursor cursor = null;
            try{
                int columna_nombre = 1;
                Integer pos_num_fact = 0;
                Integer pos_total_fact = 1;
                String sql = "SELECT facturas_clientes.num_factura, cliente.descripcion, facturas_clientes.total, " +
                        "tipo_documento.desc_tipodoc, facturas_clientes.cod_tipodoc, cliente.idRemota" +
                        " FROM facturas_clientes" +
                        " INNER JOIN cliente ON facturas_clientes.cod_cliente = cliente.idRemota" +
                        " LEFT JOIN tipo_documento ON facturas_clientes.cod_tipodoc = tipo_documento.cod_tipodoc" +
                        " WHERE facturas_clientes.num_factura = ?" +
                        " GROUP BY facturas_clientes.idRemota" +
                        " ORDER BY facturas_clientes.fecha_vencimiento";

                cursor = db.rawQuery(sql, new String[]{String.valueOf(num_doc)});
                // If several rows match, each field keeps the last row's value. With ORDER BY
                // fecha_vencimiento, that is the latest due date.
                while (cursor.moveToNext()) {

                    // A new client keeps the name and code it arrived with. Any other client takes
                    // the name and code from the database (columns 1 and 5).
                    if (!CodCliente.equals(ObtenerDatos.CodNuevoCliente))
                        campoClientDoc.setText(cursor.getString(columna_nombre)); //Cargo nombre/razón social del cliente

                    monto_total_fac = cursor.getDouble(2);
                    txtMontoTotal.setText(Formatos.FormatoMonedaVE(monto_total_fac)); //Cargo monto total del documento

                    campoDescDoc.setText(cursor.getString(3)); //Cargo el tipo de documento

                    if (!CodCliente.equals(ObtenerDatos.CodNuevoCliente))
                        CodCliente = cursor.getString(5);
                }
            } catch (SQLiteException e) {
                // SQLiteException is a subclass of SQLException, so it has to be caught first.
                // This branch only prints the trace: no toast and no saved error.
                e.printStackTrace();
            } catch (SQLException e){
                Log.e(TAG, e.getMessage());
                Toast.makeText(this, "Ha ocurrido un error. Por favor intente de nuevo", Toast.LENGTH_SHORT).show();
                boolean resultado = GuardaError.SaveErrores(CobranzaActivity.this, "Error al intentar cargar Lista de Facturas ("+TAG+"). " + e.getMessage(), e);
                if(!resultado)
                    Log.e(TAG, "Error al intentar guardar datos del error");
            } catch (Exception e){
                Log.e(TAG, e.getMessage());
                Toast.makeText(this, "Ha ocurrido un error. Por favor intente de nuevo", Toast.LENGTH_SHORT).show();
                boolean resultado = GuardaError.SaveErrores(CobranzaActivity.this, "Error al intentar cargar Lista de Facturas ("+TAG+"). " + e.getMessage(), e);
                if(!resultado)
                    Log.e(TAG, "Error al intentar guardar datos del error");
            } finally {
                // The cursor is closed on every path, including after an exception inside the
                // loop.
                if(cursor != null)
                    cursor.close();
            }
        }
    }

    /**
     * Reads the launch extras into fields. With no "num_factura" it builds the multi-document
     * table and the totals. Returns false only when an exception was caught and saved.
     */
    private boolean cargarDataEnviada(){
        try {
            Bundle datos = this.getIntent().getExtras();
            // The counter is reset even when the intent carries no extras.
            doc_pend_retenciones = 0;
            if(datos != null){
                ped = new Facturas();
                ped = (Facturas) datos.getSerializable("pedido");
                fechaDesde = datos.getString("fechaDesde");
                fechaHasta = datos.getString("fechahasta");
                // With extras present, the "" default means CodCliente is non-null for the
                // comparisons below.
                CodCliente = datos.getString("cod_cliente", "");
                DescripcionCliente = datos.getString("cliente");
                if (!CodCliente.equals("")){
                    if (CodCliente.equals(ObtenerDatos.CodNuevoCliente))
                        cargarDataClienteNuevo();
                }

                num_documento = datos.getString("num_factura");
                // An empty or missing document number switches to multi-document mode.
                if (num_documento == null || num_documento == "" || num_documento.isEmpty()) {
                    employees = new ArrayList<>();

                    // The stored list takes priority. The intent's "multi_num_factura" is saved
                    // only when nothing is stored yet, and the list is read back so both paths
                    // fill employees from the same source.
                    employees = ObtenerDatos.getDocumentosCobranzaGen(CobranzaActivity.this);

                    if(employees.size() <= 0) {
                        ArrayList<Facturas> docs_Cobranza = (ArrayList<Facturas>) datos.getSerializable("multi_num_factura");
                        ObtenerDatos.saveDocumentosCobranzaGen(CobranzaActivity.this, docs_Cobranza);
                    }

                    employees = ObtenerDatos.getDocumentosCobranzaGen(CobranzaActivity.this);

                    for (int i = 0; i < employees.size(); i++) {

                        String fecha_doc = "";

                        if (employees.get(i).getFechaDocumento() != null)
                            fecha_doc = Formatos.formatoFecha(this, employees.get(i).getFechaDocumento(), Formatos.FormatFechaSQL, Formatos.FormatFechaUser);

                        double monto_total_doc = employees.get(i).gettotal();
                        double monto_deducciones_doc = employees.get(i).getDeduccionesDocumento();
                        double monto_pagos_doc = employees.get(i).getPagosDocumento();

                        // Totals add onto the fields and are not reset here. For example,
                        // documents of 100 and 50 from a zero start give SUMTotalDoc 150.
                        SUMTotalDoc = SUMTotalDoc + monto_total_doc;
                        SUMDeducciones = SUMDeducciones + monto_deducciones_doc;
                        SUMPagos = SUMPagos + monto_pagos_doc;

                        row = new DataTableRow.Builder()
                                .value(employees.get(i).getnum_factura())
                                .value(fecha_doc)
                                .value(Formatos.FormatoMonedaVE(monto_total_doc) + " " + employees.get(i).getSimbMoneda())
                                .value(Formatos.FormatoMonedaVE(monto_deducciones_doc) + " " + employees.get(i).getSimbMoneda())
                                .value(Formatos.FormatoMonedaVE(monto_pagos_doc) + " " + employees.get(i).getSimbMoneda())
                                .build();

                        // Each row holds number, date, total, deductions and payments, with the
                        // currency symbol after every amount.
                        rows.add(row);

                        String pend_retenciones = employees.get(i).getPendienteRetencion();
                        if (pend_retenciones != null && !pend_retenciones.equals("")) {
                            // Only documents whose flag is exactly "0" are counted. A null or
                            // empty flag is skipped.
                            if (pend_retenciones.equals("0")) {
                                doc_pend_retenciones++;
                            }
                        }

                    }

                    // This is set only when no "num_factura" extra came in. consultarDetalleDoc
                    // then shows DescripcionCliente and skips the database.
                    multi_facturas = true;
                }
                // A stored document type overrides the intent. The intent value in turn falls back
                // to cod_tipo_recibo_cobro.
                tipo_doc = ObtenerDatos.getValueTipoDocCobranzaGenPreference(this);
                if (tipo_doc.equals(""))
                    tipo_doc = datos.getString("tipo_doc", cod_tipo_recibo_cobro);
            }
            // Missing extras still return true. Only an exception yields false.
            return true;
        }catch(NumberFormatException e){
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(CobranzaActivity.this, "Error al cargar data Inicial ("+TAG+"). " + e.toString(), e);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(CobranzaActivity.this, "Error al cargar data Inicial ("+TAG+"). " + e.toString(), e);
        }
        return false;
    }

    /**
     * Reloads listaRegPagos from the temporary payments, then chains to the registered payments of
     * numrecibo.
     */
    private void cargarPagos(String numrecibo){
        SQLiteDatabase db = conn.getReadableDatabase();

        Cursor cursor = null;
        // The list is cleared only here. cargarPagosRegistrados then appends to it, so the result
        // is all temporary rows (status "0") followed by the registered rows of the receipt
        // (status "1").
        listaRegPagos.clear();
        String sql;

        try {
            // There is no WHERE clause, so every row in reg_pago_tmp is listed whatever numrecibo
            // is. The INNER JOINs drop payments with no matching client, method or bank. Moneda is
            // a LEFT JOIN, so the currency symbol may be null.
            sql = "SELECT reg_pago_tmp._id, cliente.descripcion, reg_pago_tmp.num_recibo, reg_pago_tmp.monto_pago, " +
                    "reg_pago_tmp.fecha_pago, registro_metodo_pago.des_regtipopago, banco.des_banco, " +
                    "reg_pago_tmp.num_referencia, moneda.s_moneda, reg_pago_tmp.observacion, reg_pago_tmp.tasa" +
                    " FROM reg_pago_tmp" +
                    " INNER JOIN cliente ON reg_pago_tmp.cod_cliente = cliente.idRemota" +
                    " INNER JOIN registro_metodo_pago ON reg_pago_tmp.cod_regtipopago = registro_metodo_pago.idRemota" +
                    " INNER JOIN banco ON reg_pago_tmp.cod_banco = banco.idRemota" +
                    " LEFT JOIN moneda ON reg_pago_tmp.cod_moneda = moneda.idRemota" +
                    " ORDER BY reg_pago_tmp.fecha_registro DESC, reg_pago_tmp._id DESC";

            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                RegistroPago registroPago = new RegistroPago();
                registroPago.setId_Regpago(cursor.getString(0));
                registroPago.setCliente(cursor.getString(1));
                registroPago.setNum_Factura(cursor.getString(2));
                registroPago.setMonto_Pagado(cursor.getDouble(3));
                registroPago.setFecha_Pago(cursor.getString(4));
                registroPago.setMetodo_Pago(cursor.getString(5));
                registroPago.setBanco(cursor.getString(6));
                registroPago.setNum_Referencia(cursor.getString(7));
                // Rows from the temporary table are marked as not yet sent.
                registroPago.setEstatus("0"); //Registro No Enviado
                registroPago.setSimbMoneda(cursor.getString(8));
                registroPago.setObservacion(cursor.getString(9));
                registroPago.setTasaCambio(cursor.getDouble(10));

                listaRegPagos.add(registroPago);
            }
        } catch(SQLiteException e) {
            e.printStackTrace();
        } catch(SQLException e){
            Log.e(TAG, e.getMessage());
            Toast.makeText(this, "Ha ocurrido un error al consultar los items.", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(CobranzaActivity.this, "Ha ocurrido un error al consultar los items ("+TAG+"). " + e.toString(), e);
        } catch (Exception e){
            Log.e(TAG, e.getMessage());
            Toast.makeText(this, "Ha ocurrido un error al consultar los items.", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(CobranzaActivity.this, "Ha ocurrido un error al consultar los items ("+TAG+"). " + e.toString(), e);
        } finally {
            if(cursor != null)
                cursor.close();
            // This runs in finally, so registered payments are loaded and the adapter is refreshed
            // even when the temporary-payment query fails.
            cargarPagosRegistrados(numrecibo);
        }
    }

    /**
     * Appends the registered payments of one receipt to listaRegPagos and refreshes the list view.
     */
    private void cargarPagosRegistrados(String numrecibo){
        SQLiteDatabase db = conn.getReadableDatabase();

        Cursor cursor = null;

        String sql;

        try {
            sql = "SELECT registro_pago.idRemota, cliente.descripcion, registro_pago.num_recibo, registro_pago.monto_pago, " +
                    "registro_pago.fecha_pago, registro_metodo_pago.des_regtipopago, banco.des_banco, " +
                    "registro_pago.num_referencia, moneda.s_moneda, registro_pago.observacion, registro_pago.tasa" +
                    " FROM registro_pago" +
                    " INNER JOIN reg_recibos ON registro_pago.num_recibo = reg_recibos.num_recibo" +
                    " INNER JOIN cliente ON reg_recibos.cod_cliente = cliente.idRemota" +
                    " INNER JOIN registro_metodo_pago ON registro_pago.cod_regtipopago = registro_metodo_pago.idRemota" +
                    " INNER JOIN banco ON registro_pago.cod_banco = banco.idRemota" +
                    " LEFT JOIN moneda ON registro_pago.cod_moneda = moneda.idRemota" +
                    " WHERE registro_pago.num_recibo = ?" +
                    " ORDER BY registro_pago.fecha_registro DESC, registro_pago._id DESC";

            // String.valueOf turns a null receipt number into the text "null", which binds without
            // throwing and matches no real receipt.
            cursor = db.rawQuery(sql, new String[]{String.valueOf(numrecibo)});
            while (cursor.moveToNext()) {

                RegistroPago registroPago = new RegistroPago();
                registroPago.setId_Regpago(cursor.getString(0));
                registroPago.setCliente(cursor.getString(1));
                registroPago.setNum_Factura(cursor.getString(2));
                registroPago.setMonto_Pagado(cursor.getDouble(3));
                registroPago.setFecha_Pago(cursor.getString(4));
                registroPago.setMetodo_Pago(cursor.getString(5));
                registroPago.setBanco(cursor.getString(6));
                registroPago.setNum_Referencia(cursor.getString(7));
                // Rows from registro_pago are marked as registered, so the adapter can tell them
                // apart from the temporary ones.
                registroPago.setEstatus("1"); //Pago Registrado
                registroPago.setSimbMoneda(cursor.getString(8));
                registroPago.setObservacion(cursor.getString(9));
                registroPago.setTasaCambio(cursor.getDouble(10));

                listaRegPagos.add(registroPago);
            }

        } catch(SQLiteException e) {
            e.printStackTrace();
        } catch(SQLException e){
            Log.e(TAG, e.getMessage());
            Toast.makeText(this, "Ha ocurrido un error al consultar los items.", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(CobranzaActivity.this, "Ha ocurrido un error al consultar los items ("+TAG+"). " + e.toString(), e);
        } catch (Exception e){
            Log.e(TAG, e.getMessage());
            Toast.makeText(this, "Ha ocurrido un error al consultar los items.", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(CobranzaActivity.this, "Ha ocurrido un error al consultar los items ("+TAG+"). " + e.toString(), e);
        } finally {
            if(cursor != null)
                cursor.close();
            // The adapter is refreshed in finally, so the list shown always matches listaRegPagos
            // after both loads.
            cargarAdapterReciclerPagos();
        }
    }
}
