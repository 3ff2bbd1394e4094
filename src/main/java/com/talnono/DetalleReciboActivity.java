/*
 * Shows a collection receipt recorded in the local SQLite database, for one document or several,
 * in a read-only layout that can be shared as an image or PDF or sent an annulment request.
 * onCreate binds views and reads parameters, then cargarDataEnviada reads the extras and the saved
 * document list, fills the document table and loads payments; the description, total, withholding
 * and per-currency total loads that follow read the state it set. Static selection fields link row
 * clicks to the delete methods. Staged images are copied under the receipt when the screen is left
 * through accionSalir or Menu.
 */
package com.talnono;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adroitandroid.chipcloud.ChipCloud;
import com.adroitandroid.chipcloud.ChipListener;
import com.adroitandroid.chipcloud.FlowLayout;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeErrorDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeWarningDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.talnono.adaptadores.ListaRegPagoCobranzaAdapter;
import com.talnono.adaptadores.ListaRegRetencionesAdapter;
import com.talnono.currency.edittext.CurrencyEditText;
import com.talnono.datostemp.datos;
import com.talnono.entidades.Facturas;
import com.talnono.entidades.Moneda;
import com.talnono.entidades.RegistroPago;
import com.talnono.entidades.RegistroRetenciones;
import com.talnono.provider.DatabaseHelper;
import com.talnono.sync.SyncAdapter;
import com.talnono.utilidades.Formatos;
import com.talnono.utilidades.GenerarEvento;
import com.talnono.utilidades.GuardaError;
import com.talnono.utilidades.ObtenerDatos;
import com.talnono.utilidades.Tools;
import com.talnono.utilidades.Utilitarios;
import com.gkemon.XMLtoPDF.PdfGenerator;
import com.gkemon.XMLtoPDF.PdfGeneratorListener;
import com.gkemon.XMLtoPDF.model.FailureResponse;
import com.gkemon.XMLtoPDF.model.SuccessResponse;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import es.dmoral.toasty.Toasty;

import ir.androidexception.datatable.DataTable;
import ir.androidexception.datatable.model.DataTableHeader;
import ir.androidexception.datatable.model.DataTableRow;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class DetalleReciboActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Request code given to startActivityForResult by both image screens: the picker and the
     * viewer of registered images.
     */
    static final int LAUNCH_TERCERA_ACTIVITY = 3;
    /**
     * Shared database helper obtained in onCreate; the queries and writes below open their
     * database from it.
     */
    DatabaseHelper conn;
    TextView btn_registraP, campoClientDoc, campoDescDoc, campoFechaP, campoMontoTotal, textView_fecharecib,
            txt_lbl_descripcion, btn_cerrar, txt_lbl_cobranza, textViewDescEmpresa,
            textViewNotaCabeceraPagina, textViewNotaPiePagina, textViewSaldoTotalDoc;
    CurrencyEditText txtMontoTotal;
    EditText campoNumDocumento, campoObservacion;
    ProgressBar mProgressBar;
    TextView btn_imgselect, btn_consult_imgselect,textViewlblAgregar, textViewlbl_selectedimg;
    FloatingActionButton fab;
    Activity activity;
    LinearLayout linearLayoutFechaDocumento, linearLayoutRetenciones,
                linearLayoutTotalRecibo, linearLayoutEditDocumentos, linearLayoutDocumentos,
                linearLayoutContenedorEncabezado, linearLayoutCampoNumReciboOLD, linearLayoutTotalDoc,
                linearLayoutNotaCabeceraPagina, linearLayoutFab, linearLayoutNotaPiePagina,
                linearLayoutContenedorPiePagina;
    /**
     * Values taken from the intent extras in cargarDataEnviada. CodCliente is later overwritten by
     * consultarDetalleDoc with the client id of the single document, and DescripcionCliente by
     * consultarDescCliente when the client row exists.
     */
    String Pantalla="", fechaDesde=null, fechaHasta=null, CodCliente=null, DescripcionCliente = "";
    Facturas ped = null;
    String CodSAnulacion, fechaActual, horaActual;
    /**
     * Document total that the payments are measured against. In single-document mode
     * consultarDetalleDoc sets it from the query; in multi-document mode consultarMontosDocumentos
     * adds each document's total onto it, starting from 0.
     */
    double monto_total_fac = 0;
    Integer FactPagada = 0, activeSync;
    /**
     * Number of the single document, from the num_factura extra. When it is null or empty the
     * screen switches to multi-document mode and this stays empty, which is also what AddPago and
     * ReiniciarPantalla then pass on.
     */
    String num_documento="";

    ImageView imgLogo1;

    ArrayList<Facturas> listaFacturas;
    /**
     * Pending and then synced payments of the receipt; the payments adapter shows this list and
     * validarMontoPagos sums it.
     */
    ArrayList<RegistroPago> listaRegPagos;
    /**
     * Withholdings shown by the retentions adapter, pending rows first, then the synced rows
     * appended after them.
     */
    ArrayList<RegistroRetenciones> listaRegRetenciones;

    RecyclerView recyclerViewRegPagos;
    ListaRegPagoCobranzaAdapter adapterPagos;
    /**
     * Static so that the static btnChangeColorPagos can read the list and store the selection.
     * onCreate points it at listaRegPagos, so a position in the recycler view indexes the same row
     * here. prod holds the selected payment and CodPagoS its id, which eliminarRegPagos deletes
     * by.
     */
    static ArrayList<RegistroPago> listaProduct;
    static RegistroPago prod;
    static Integer CodPagoActivity;
    private static String CodPagoS;

    RecyclerView recyclerViewRegRetenciones;
    ListaRegRetencionesAdapter adapterRetenciones;
    /**
     * Withholding counterpart of the payment selection fields: listaProduct2 is pointed at
     * listaRegRetenciones, prod2 holds the selected row and CodRetencionS the id that
     * eliminarRegRetencion deletes by.
     */
    static ArrayList<RegistroRetenciones> listaProduct2;
    static RegistroRetenciones prod2;
    static Integer CodRetencionActivity;
    private static String CodRetencionS;

    ArrayList<Moneda> tipomonedalist;

    /**
     * Static so the static selection methods can turn the icon red; each onCreate rebinds them to
     * the views of the newest instance.
     */
    static ImageView BtnDel, BtnDel2;

    ImageView BtnAdd, BtnAdd2, BtnResetMonto;

    /**
     * Rows of the document table. The list is created and handed to the DataTable in
     * cargarDataTables; cargarDataEnviada adds one row per document and
     * consultarListaDocumentosCTACobranza a closing totals row.
     */
    ArrayList<DataTableRow> rows;
    DataTableRow row;

    /**
     * Chip cloud set up by cargarChipCloud; lista supplies its labels and starts as an empty
     * array.
     */
    ChipCloud chipCloud;
    ChipCloud.Configure chipCloudConfig = new ChipCloud.Configure();
    String[] lista = new String[0];

    /**
     * Set true once cargarDataEnviada finds no single document number. It chooses between the
     * per-document loop and the single-document query in consultarDetalleExtra, and between the
     * picker dialog and the direct launch in AddRetencion.
     */
    private boolean multi_facturas = false;
    /**
     * Documents of the receipt in multi-document mode, read from preferences. In single-document
     * mode it stays this empty list, so the withholding and per-currency loops over it run no
     * iterations.
     */
    private ArrayList<Facturas> employees = new ArrayList<>();
    /**
     * Set true by cargarRecibosExistente when a reg_recibos header matches the receipt number,
     * client and type code.
     */
    private boolean num_recibo_existe = false;

    private Integer StatusFechaFact;

    /**
     * Request code and the pair of storage permissions asked for by checkpermissions when write
     * access is not granted.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    private static String[] permissionstorage = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    String num_recibo = "";
    /**
     * Set by validarMontoPagos: true when the rounded payment sum reaches the amount shown in the
     * field.
     */
    boolean monto_select_pagado = false;

    /**
     * Amounts kept by validarMontoPagos and calcularMontoRetenciones: the field value, the field
     * after withholdings, the accumulated withholding total, the rounded payment sum and the part
     * still unpaid, which AddPago and the withholding launches pass on when it is positive.
     */
    double montoTotalDocSelect = 0;
    double montoTotalCalcRetenciones = 0;
    double sum_retenciones = 0;
    double monto_cifra_pagada = 0;
    double montoRestantePago = 0;
    private static final String TAG = DetalleReciboActivity.class.getSimpleName();
    String tipo_doc_excedente = "RAD";
    /**
     * Document-type code that the receipt header query matches against reg_recibos.cod_tipodoc.
     */
    String cod_tipo_recibo_cobro = "RCO";

    /**
     * Maximum of the image progress bar. cargarparametros replaces it with the value of parameter
     * row 39 when that value is above 0, otherwise with numMaxUploadImgDefault. num_imgcargadas
     * holds the latest count of images already registered for the receipt.
     */
    int cfgNumImgUpload=10;
    int numMaxUploadImgDefault=10;
    int num_imgcargadas=0;
    String timeStamp="";
    /**
     * Receipt number from the num_recibo extra; solicitudAnulacion stores it as cod_pedido of the
     * annulment request.
     */
    String cod_registro="";
    String IDLogin_user = "";
    String fechaRecibo = "";
    String descTipoDoc = "";
    /**
     * Note text from parameter row 71, placed after the label in the header note of shared
     * captures.
     */
    String cfgTextNotaAdicPDFCxC = "";

    /**
     * Receipt state from the est_recibo extra, 0 when absent; anularRecibo refuses a new request
     * when it is 2.
     */
    int est_recibo = 0;
    int countRegPagoTMP=0;
    int countRegRetencionTMP=0;
    int countListNumFactura=0;

    /**
     * Number of currencies with a nonzero saldo, deduction or payment sum, counted in
     * consultarListaDocumentosCTACobranza; more than one blanks that column's cell in the totals
     * row.
     */
    int countMonedasSaldo=0;
    int countMonedasDeducciones=0;
    int countMonedasPagos=0;

    /**
     * Flags read from parameter rows 82, 71 and 83 by cargarparametros; these defaults apply when
     * a row is missing.
     */
    boolean cfgHabilitarOpcionCompartir = true;
    boolean cfgMostrarNotaAdicPDFCxC = false;
    boolean cfgRestringuirCaptureCompartirCxC = false;

    /**
     * Totals of all documents added up in cargarDataEnviada, summed regardless of currency.
     */
    double SUMTotalDoc=0;
    double SUMDeducciones=0;
    double SUMPagos=0;

    /**
     * Observer that savePDFSharedStorage receives; created and added to the lifecycle in each
     * onCreate.
     */
    private static PdfGenerator.XmlToPDFLifecycleObserver xmlToPDFLifecycleObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cobranza);

        // The helper is fetched as a shared instance with a fixed database name and schema
        // version; all later reads and writes use conn.
        conn = DatabaseHelper.getInstance(this, "fuerzam.db", null, 27);
        activity = this;
        // Binds the views that the loaders below write into, so it has to run before
        // cargarparametros and cargarDataEnviada.
        findViewsById();
        iniActionBar();
        // Asks for storage access when write access is missing; the share actions save files to
        // external storage.
        checkpermissions(this);

        listaFacturas= new ArrayList<>();
        // Fresh static lists for this instance; further down they are replaced by the lists the
        // adapters show, so click positions line up with them.
        listaProduct= new ArrayList<RegistroPago>();
        listaProduct2= new ArrayList<RegistroRetenciones>();
        listaRegPagos = new ArrayList<RegistroPago>();
        listaRegRetenciones = new ArrayList<RegistroRetenciones>();

        fab = findViewById(R.id.fab);
        fab.setOnClickListener(this);

        BtnAdd = findViewById(R.id.imageViewBtnAdd);
        BtnAdd2 = findViewById(R.id.imageViewBtnAdd2);
        BtnDel = findViewById(R.id.imageViewBtnDel);
        BtnDel2 = findViewById(R.id.imageViewBtnDel2);
        BtnResetMonto = findViewById(R.id.imageViewButtonReset);

        BtnAdd.setOnClickListener(this);
        BtnAdd2.setOnClickListener(this);
        BtnDel.setOnClickListener(this);
        BtnDel2.setOnClickListener(this);
        BtnResetMonto.setOnClickListener(this);

        // Creates rows before cargarDataEnviada adds to it. In the reverse order rows.add would
        // throw, the catch would return false and the whole load block would be skipped.
        cargarDataTables();

        textViewlbl_selectedimg = (TextView) findViewById(R.id.textViewlbl_selectedimg);

        btn_imgselect = (TextView) findViewById(R.id.img_selectimg2);
        btn_imgselect.setOnClickListener(this);

        btn_consult_imgselect = (TextView) findViewById(R.id.img_consult_selectimg2);
        btn_consult_imgselect.setOnClickListener(this);

        textViewlblAgregar = (TextView)findViewById(R.id.textViewlbl_addimg);
        textViewlblAgregar.setOnClickListener(this);

        mProgressBar=(ProgressBar)findViewById(R.id.progressBar);
        mProgressBar.setScaleY(2f);

        textViewDescEmpresa = findViewById(R.id.textViewDescEmpresa);

        linearLayoutFechaDocumento = findViewById(R.id.linearLayoutFechaDocumento);
        textView_fecharecib = findViewById(R.id.textView_fecharecib);

        linearLayoutEditDocumentos = findViewById(R.id.linearLayoutEditDocumentos);
        linearLayoutTotalDoc = findViewById(R.id.linearLayoutTotalDoc);

        //Cargar y/o registrar parametros para la app
        cargarparametros();

        // cargarDataEnviada sets CodCliente, employees, multi_facturas, the receipt label and
        // fechaRecibo, and loads payments. Each call in this block reads some of that state, and
        // cargarRegistroRetenciones ends in validarMontoPagos, which needs both the payments and
        // the total written by consultarDetalleExtra.
        if (cargarDataEnviada()) {
            cargarFechaRecibo();
            consultarDescCliente(CodCliente);
            // Loads the description of the type stored in preferences; in single-document mode
            // consultarDetalleExtra then overwrites the same label with the document's own type
            // when it finds one.
            consultarDescTipoDocumento(ObtenerDatos.getValueTipoDocCobranzaGenPreference(this));
            consultarDetalleExtra();
            cargarRegistroRetenciones();
            recyclerViewRegPagos = findViewById(R.id.RecyclerPagos);
            recyclerViewRegPagos.setLayoutManager(new LinearLayoutManager(this));

            // The adapter receives listaRegPagos itself, already filled by cargarDataEnviada when
            // a receipt number was passed.
            adapterPagos = new ListaRegPagoCobranzaAdapter(this, listaRegPagos, "DetalleReciboActivity");
            adapterPagos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The clicked view's adapter position indexes listaProduct, which the
                    // assignment after setAdapter makes the same list the adapter shows.
                    prod = listaProduct.get(recyclerViewRegPagos.getChildAdapterPosition(view));
                    CodPagoS = prod.getId_Regpago();
                    Toast.makeText(DetalleReciboActivity.this, "Has seleccionado " + prod.getId_Regpago(), Toast.LENGTH_SHORT).show();
                }
            });
            recyclerViewRegPagos.setAdapter(adapterPagos);
            listaProduct = listaRegPagos;

            recyclerViewRegRetenciones = findViewById(R.id.RecyclerRetenciones);
            recyclerViewRegRetenciones.setLayoutManager(new LinearLayoutManager(this));

            adapterRetenciones = new ListaRegRetencionesAdapter(listaRegRetenciones);
            adapterRetenciones.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    prod2 = listaProduct2.get(recyclerViewRegRetenciones.getChildAdapterPosition(view));
                    CodRetencionS = prod2.getCodRetenciones();
                    Toast.makeText(DetalleReciboActivity.this, "Has seleccionado " + prod2.getCodRetenciones(), Toast.LENGTH_SHORT).show();
                }
            });
            recyclerViewRegRetenciones.setAdapter(adapterRetenciones);
            listaProduct2 = listaRegRetenciones;

            configurarVisualizacionFullDetalle();
        } else {
            Toast.makeText(this, "Error al intentar cargar datos iniciales.", Toast.LENGTH_SHORT).show();
        }

        // Attached after the initial loads, so their setText calls do not trigger it. From then on
        // each change of the amount, including the setText calls in reloadMontoDocumento and
        // calcularMontoRetenciones, reruns validarMontoPagos.
        txtMontoTotal.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                validarMontoPagos();
            }
        });

        // The screen is read-only: inputs are disabled and edit buttons hidden. These run after
        // the loads, so they also hide BtnAdd2 when validarMontoPagos showed it during loading.
        campoNumDocumento.setEnabled(false);
        campoObservacion.setEnabled(false);

        txtMontoTotal.setEnabled(false);

        BtnAdd.setVisibility(View.GONE);
        BtnAdd2.setVisibility(View.GONE);
        BtnDel.setVisibility(View.GONE);
        BtnDel2.setVisibility(View.GONE);
        BtnResetMonto.setVisibility(View.GONE);

        linearLayoutTotalRecibo.setVisibility(View.GONE);

        // Rebuilds the menu so onPrepareOptionsMenu applies the share flag read by
        // cargarparametros.
        invalidateOptionsMenu();

        // Back presses go through accionSalir, which registers staged images before finishing.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                accionSalir(); // Ejecuta tu acción personalizada
            }
        });

        if (cfgHabilitarOpcionCompartir) {
            textViewDescEmpresa.setText(getResources().getText(R.string.nomb_sucursal));
        }

        // Created and added to the lifecycle here; convertXmlToPdf later hands this observer to
        // savePDFSharedStorage.
        xmlToPDFLifecycleObserver = new PdfGenerator.XmlToPDFLifecycleObserver(this);
        getLifecycle().addObserver(xmlToPDFLifecycleObserver);

        // Runs after cargarDataEnviada because the per-currency totals loop over employees and
        // append to rows.
        cargarTotalSumatorias();

        cargarImgLogotipoEmpresa();

        linearLayoutTotalDoc.setVisibility(View.GONE);
        linearLayoutEditDocumentos.setVisibility(View.GONE);

        // Reads the capture restriction preference that cargarparametros has just written and
        // passes it to Tools.setSystemFlagSecure.
        boolean ValueRestringeCaptureCobranzaPreference = ObtenerDatos.getValueRestringeCaptureCobranzaPreference(this);
        Tools.setSystemFlagSecure(activity, ValueRestringeCaptureCobranzaPreference);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_detalle_recibo, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // shared_img and shared_pdf both go through configureScreenShotImage, which picks capture
        // or PDF by the type constant; home leaves through accionSalir like the back press.
        switch (item.getItemId()) {
            case R.id.action_exit:
                Logout();
                return true;
            case R.id.action_inicio:
                DialogUtils.cerrarProgressDialog(this);
                confirmIrMenu().show();
                return true;
            case R.id.action_sync_a:
                Syncronizar();
                return true;
            case R.id.shared_img:
                configureScreenShotImage(ObtenerDatos.tipoSharedImg);
                return true;
            case R.id.shared_pdf:
                configureScreenShotImage(ObtenerDatos.tipoSharedPDF);
                return true;
            case android.R.id.home:
                DialogUtils.cerrarProgressDialog(this);
                accionSalir();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // Only the share group's visibility depends on a flag; the other items keep the state from
        // the menu resource.
        menu.findItem(R.id.shared).setVisible(cfgHabilitarOpcionCompartir);
        return true;
    }

    public void Syncronizar()
    {
        // Marks every module for sync, requests one sync at once with the first flag true, and a
        // second one 3000 ms later with it false.
        datos.setIniciarSync("all");
        SyncAdapter.sincronizarAhora(this, true, 0, false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SyncAdapter.sincronizarAhora(DetalleReciboActivity.this, false, 0, false);
            }
        }, 3000);
    }

    public void Menu()
    {
        // Staged images are registered first; CLEAR_TOP with SINGLE_TOP brings back an existing
        // MainActivity and closes the activities above it.
        processRegImgUpload();
        Intent intent = new Intent(getBaseContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    public void Logout()
    {
        confirmExit().show();
    }

    private Dialog confirmExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.confirm_exit))
                .setPositiveButton(R.string.yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                DialogUtils.cerrarProgressDialog(DetalleReciboActivity.this);
                                // Logs the logout event before going to LoginActivity with the
                                // same stack-clearing flags.
                                GenerarEvento.Evento(DetalleReciboActivity.this, "00000", ObtenerDatos.COD_MUDULO_USUARIOS[0],
                                        ObtenerDatos.COD_ESTATUS_SALIRSESION, "El usuario ha cerrado sesión en el APP", ObtenerDatos.COD_ESTADO_NO_MODIFICADO);
                                Intent intent = new Intent(getBaseContext(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                                finish();
                            }
                        }
                )
                .setNegativeButton(R.string.no,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }
                );
        return builder.create();
    }

    private void iniActionBar() {
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayShowTitleEnabled(true);
            ab.setBackgroundDrawable(getResources().getDrawable(R.color.colorPrimary));
        }
    }

    private void findViewsById(){

        linearLayoutRetenciones = findViewById(R.id.linearLayoutRetenciones);
        linearLayoutTotalRecibo = findViewById(R.id.linearLayoutTotalRecibo);
        linearLayoutFab = findViewById(R.id.linearLayoutFab);
        linearLayoutFab.setVisibility(View.VISIBLE);

        txt_lbl_descripcion = findViewById(R.id.txt_lbl_descripcion);

        campoDescDoc  = findViewById(R.id.txt_lbl_cobranza);
        campoNumDocumento  = findViewById(R.id.txt_num_doc);
        campoClientDoc  = findViewById(R.id.txt_cliente);

        // Locale set before any amount is written into the field, so every later setText and
        // getCurrencyDouble uses it.
        txtMontoTotal = findViewById(R.id.edt_currency);
        //Definir el tipo de Moneda
        txtMontoTotal.setLocale(new Locale("es", "VE"));

        campoObservacion = findViewById(R.id.txt_observacion);

        textViewSaldoTotalDoc = (TextView)findViewById(R.id.textViewSaldoTotalDoc);

        linearLayoutCampoNumReciboOLD = findViewById(R.id.linearLayoutCampoNumReciboOLD);
        // The old receipt-number field is hidden on this screen.
        linearLayoutCampoNumReciboOLD.setVisibility(View.GONE);

        linearLayoutNotaCabeceraPagina = findViewById(R.id.linearLayoutNotaCabeceraPagina);
        linearLayoutNotaPiePagina = findViewById(R.id.linearLayoutNotaPiePagina);

        textViewNotaPiePagina = findViewById(R.id.textViewNotaPiePagina);
        textViewNotaCabeceraPagina = findViewById(R.id.textViewNotaCabeceraPagina);

        imgLogo1 = findViewById(R.id.imgLogo1);
    }

    /**
     * Fills client name, total, type description and client id for one document. In multi-document
     * mode only the name already held in DescripcionCliente is shown. If several rows match, each
     * overwrites the previous one, so the row with the latest fecha_vencimiento wins; no match
     * leaves the fields and monto_total_fac as they were.
     */
    private void consultarDetalleDoc(String num_factura){

        if(multi_facturas){
            campoClientDoc.setText(DescripcionCliente);
        }else{

            SQLiteDatabase db = conn.getReadableDatabase();
            Cursor cursor=null;

            Integer status_fecha = 0;
            Integer cod_tipo_movimliqui = 1;

            try {

                // tipo_documento is joined here on cod_tipodoc; the LEFT JOIN keeps the document
                // when its type is missing, and the description then reads null.
                cursor = db.rawQuery("SELECT " +
                        "facturas_clientes.num_factura, " +
                        "cliente.descripcion, " +
                        "facturas_clientes.total, " +
                        "tipo_documento.desc_tipodoc, " +
                        "facturas_clientes.cod_tipodoc, " +
                        "cliente.idRemota " +
                        "FROM facturas_clientes " +
                        "INNER JOIN cliente ON facturas_clientes.cod_cliente = cliente.idRemota " +
                        "LEFT JOIN tipo_documento ON facturas_clientes.cod_tipodoc = tipo_documento.cod_tipodoc " +
                        "WHERE facturas_clientes.num_factura = ? " +
                        "GROUP BY facturas_clientes.idRemota " +
                        "ORDER BY facturas_clientes.fecha_vencimiento", new String[]{num_factura});

                while(cursor.moveToNext()){

                    campoClientDoc.setText(cursor.getString(1));

                    monto_total_fac = cursor.getDouble(2);

                    txtMontoTotal.setText(Formatos.FormatoMonedaVE(monto_total_fac));

                    campoDescDoc.setText(cursor.getString(3));

                    // CodCliente is replaced with the document's client id, which AddPago and the
                    // withholding launches pass on afterwards.
                    CodCliente = cursor.getString(5);
                }

            }catch (SQLiteException e){
                // SQLiteException extends android.database.SQLException, so SQLite errors stop in
                // this first handler with only a stack trace; the next handler sees other
                // SQLException types.
                e.printStackTrace();
            } catch (SQLException e) {
                Log.e(TAG, e.getMessage());
                Toast.makeText(this, "Ha ocurrido un error. Por favor intente de nuevo", Toast.LENGTH_SHORT).show();
                if(!GuardaError.SaveErrores(this, "Error al intentar cargar Lista de Facturas" + " ("+TAG+"). "+e.getMessage(), e)){
                    Log.e(TAG, "Error al intentar guardar datos del error");
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
                Toast.makeText(this, "Ha ocurrido un error. Por favor intente de nuevo", Toast.LENGTH_SHORT).show();
                if(!GuardaError.SaveErrores(this, "Error al intentar cargar Lista de Facturas" + " ("+TAG+"). "+e.getMessage(), e)){
                    Log.e(TAG, "Error al intentar guardar datos del error");
                }
            }  finally {
                if(cursor!=null) {
                    cursor.close();
                }
            }

        }
    }

    /**
     * Reads the extras into fields and returns false only when an exception escapes; with no
     * extras it does nothing and still returns true. Errors inside the loaders it calls are
     * handled there and do not change the result.
     */
    private boolean cargarDataEnviada()
    {

        try {
            Bundle bundle= getIntent().getExtras();

            if(bundle!=null){

                ped  = new Facturas();

                ped = (Facturas) bundle.getSerializable("pedido");

                fechaDesde = bundle.getString("fechaDesde");

                fechaHasta = bundle.getString("fechahasta");

                CodCliente = bundle.getString("cod_cliente");

                DescripcionCliente = bundle.getString("cliente");

                num_documento = bundle.getString("num_factura");

                // No document number means a receipt that covers several documents.
                if(num_documento==null || num_documento == "" || num_documento.isEmpty()){

                    employees = new ArrayList<>();

                    // Prefers the list saved in preferences; only when it is empty is the
                    // multi_num_factura extra used and saved. The list is then read back, so
                    // employees holds the saved copy in both cases.
                    employees = (ArrayList<Facturas>) ObtenerDatos.getDocumentosCobranzaGen(this);

                    if(employees.size() <= 0){

                        employees = (ArrayList<Facturas>) bundle.getSerializable("multi_num_factura");

                        ObtenerDatos.saveDocumentosCobranzaGen(this, employees);
                    }

                    employees = (ArrayList<Facturas>) ObtenerDatos.getDocumentosCobranzaGen(this);

                    String fechaDocumento = "";
                    double montoDocumento = 0;
                    double montoDeducciones = 0;
                    double montoPagos = 0;
                    String simbDoc = "";

                    // One table row per document: number, user-format date or empty when absent,
                    // then total, deductions and payments, each followed by a space and the
                    // currency symbol, or by a lone space when the symbol is null.
                    for (int x=0; x<employees.size(); x++){

                        if (employees.get(x).getFechaDocumento() != null){
                            fechaDocumento =  Formatos.formatoFecha(this, employees.get(x).getFechaDocumento(), Formatos.FormatFechaSQL, Formatos.FormatFechaUser);
                        }else{
                            fechaDocumento = "";
                        }

                        montoDocumento = employees.get(x).gettotal();
                        montoDeducciones = employees.get(x).getDeduccionesDocumento();
                        montoPagos = employees.get(x).getPagosDocumento();

                        // Running totals over all documents, regardless of currency.
                        SUMTotalDoc += montoDocumento;
                        SUMDeducciones += montoDeducciones;
                        SUMPagos += montoPagos;

                        if (Objects.nonNull(employees.get(x).getSimbMoneda())){
                            simbDoc = employees.get(x).getSimbMoneda();
                        }else{
                            simbDoc = "";
                        }

                        row = new DataTableRow.Builder()
                                .value(employees.get(x).getnum_factura())
                                .value(fechaDocumento)
                                .value(Formatos.FormatoMonedaVE(montoDocumento)+" "+simbDoc)
                                .value(Formatos.FormatoMonedaVE(montoDeducciones)+" "+simbDoc)
                                .value(Formatos.FormatoMonedaVE(montoPagos)+" "+simbDoc)
                                .build();
                        rows.add(row);
                    }
                    multi_facturas = true;
                }

                // An empty or missing num_recibo leaves the label and header untouched and skips
                // the payment load, so listaRegPagos stays empty.
                String num_reciboSt = bundle.getString("num_recibo", "");

                if(num_reciboSt != null && !num_reciboSt.equals("")){
                    cod_registro = num_reciboSt;
                    // The label doubles as the receipt number read by
                    // cargarRetencionesRegistradas, onResume, processRegImgUpload and the image
                    // viewer.
                    txt_lbl_descripcion.setText(num_reciboSt);
                    // Header first, then payments; both use the number read here, and the header
                    // also uses CodCliente from the extras.
                    cargarRecibosExistente(num_reciboSt, CodCliente);
                    cargarPagos(num_reciboSt);
                }

                est_recibo = bundle.getInt("est_recibo", 0);
            }

        }catch (NumberFormatException e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(this, "Error al cargar data Inicial"+" ("+TAG+"). "+e.toString(), e);
            return false;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(this, "Error al cargar data Inicial"+" ("+TAG+"). "+e.toString(), e);
            return false;
        }

        return true;
    }

    /**
     * Reads every row of reg_pago_tmp with no receipt filter. The num_recibo argument is only
     * passed on to the synced query. Pending rows get estatus "0" and are listed first. The INNER
     * JOINs drop rows without a matching client or payment method. A payment with no bank, or a
     * missing currency, leaves that name null.
     */
    private void cargarPagos(String num_recibo)
    {
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor=null;
        // Cleared so a reload does not append duplicates; cargarPagosRegistrados then appends the
        // synced rows after these.
        listaRegPagos.clear();

        try {
            cursor = db.rawQuery(" SELECT " +
                    "reg_pago_tmp._id, " +
                    "cliente.descripcion, " +
                    "reg_pago_tmp.num_recibo, " +
                    "reg_pago_tmp.monto_pago, " +
                    "reg_pago_tmp.fecha_pago, " +
                    "registro_metodo_pago.des_regtipopago, " +
                    "banco.des_banco, " +
                    "reg_pago_tmp.num_referencia, " +
                    "moneda.s_moneda, " +
                    "reg_pago_tmp.observacion, " +
                    "reg_pago_tmp.tasa " +
                    "FROM reg_pago_tmp " +
                    "INNER JOIN cliente ON reg_pago_tmp.cod_cliente = cliente.idRemota " +
                    "INNER JOIN registro_metodo_pago ON reg_pago_tmp.cod_regtipopago = registro_metodo_pago.idRemota " +
                    "LEFT JOIN banco ON reg_pago_tmp.cod_banco = banco.idRemota " +
                    "LEFT JOIN moneda ON reg_pago_tmp.cod_moneda = moneda.idRemota " +
                    "ORDER BY reg_pago_tmp.fecha_registro DESC, reg_pago_tmp._id DESC", null);

            while(cursor.moveToNext()){

                RegistroPago lista = new RegistroPago();

                // For pending rows the id is the local _id, which eliminarRegPagos deletes by.
                lista.setId_Regpago(cursor.getString(0));
                lista.setCliente(cursor.getString(1));
                lista.setNum_Factura(cursor.getString(2));
                lista.setMonto_Pagado(cursor.getDouble(3));
                lista.setFecha_Pago(cursor.getString(4));
                lista.setMetodo_Pago(cursor.getString(5));
                lista.setBanco(cursor.getString(6));
                lista.setNum_Referencia(cursor.getString(7));
                lista.setEstatus("0");
                lista.setSimbMoneda(cursor.getString(8));
                lista.setObservacion(cursor.getString(9));
                lista.setTasaCambio(cursor.getDouble(10));

                listaRegPagos.add(lista);
            }
        }catch (SQLiteException e){
            e.printStackTrace();
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            Toast.makeText(this, "Ha ocurrido un error al consultar los items.", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(this, "Ha ocurrido un error al consultar los items"+" ("+TAG+"). "+e.toString(), e);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            Toast.makeText(this, "Ha ocurrido un error al consultar los items.", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(this, "Ha ocurrido un error al consultar los items"+" ("+TAG+"). "+e.toString(), e);
        } finally {
            if(cursor!=null) {
                cursor.close();
            }
            // Called from finally, so synced payments are still appended when the pending query
            // fails.
            cargarPagosRegistrados(num_recibo);
        }
    }

    /**
     * Appends the payments already synced for this receipt, marked estatus "1" so delpagos refuses
     * to delete them. The INNER JOIN on reg_recibos drops payments whose receipt header is missing
     * locally; newest registrations come first.
     */
    private void cargarPagosRegistrados(String num_recibo)
    {
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor=null;

        try {
            cursor = db.rawQuery("SELECT " +
                    "registro_pago.idRemota, " +
                    "cliente.descripcion, " +
                    "registro_pago.num_recibo, " +
                    "registro_pago.monto_pago, " +
                    "registro_pago.fecha_pago, " +
                    "registro_metodo_pago.des_regtipopago, " +
                    "banco.des_banco, " +
                    "registro_pago.num_referencia, " +
                    "moneda.s_moneda, " +
                    "registro_pago.observacion, " +
                    "registro_pago.tasa " +
                    "FROM registro_pago " +
                    "INNER JOIN reg_recibos ON registro_pago.num_recibo = reg_recibos.num_recibo " +
                    "INNER JOIN cliente ON reg_recibos.cod_cliente = cliente.idRemota " +
                    "INNER JOIN registro_metodo_pago ON registro_pago.cod_regtipopago = registro_metodo_pago.idRemota " +
                    "LEFT JOIN banco ON registro_pago.cod_banco = banco.idRemota " +
                    "LEFT JOIN moneda ON registro_pago.cod_moneda = moneda.idRemota " +
                    "WHERE registro_pago.num_recibo = ? " +
                    "ORDER BY registro_pago.fecha_registro DESC, registro_pago._id DESC", new String[]{num_recibo});

            while(cursor.moveToNext()){

                RegistroPago lista = new RegistroPago();

                // Synced rows carry the remote id instead of the local _id.
                lista.setId_Regpago(cursor.getString(0));
                lista.setCliente(cursor.getString(1));
                lista.setNum_Factura(cursor.getString(2));
                lista.setMonto_Pagado(cursor.getDouble(3));
                lista.setFecha_Pago(cursor.getString(4));
                lista.setMetodo_Pago(cursor.getString(5));
                lista.setBanco(cursor.getString(6));
                lista.setNum_Referencia(cursor.getString(7));
                lista.setEstatus("1");
                lista.setSimbMoneda(cursor.getString(8));
                lista.setObservacion(cursor.getString(9));
                lista.setTasaCambio(cursor.getDouble(10));

                listaRegPagos.add(lista);
            }
        }catch (SQLiteException e){
            e.printStackTrace();
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            Toast.makeText(this, "Ha ocurrido un error al consultar los items.", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(this, "Ha ocurrido un error al consultar los items"+" ("+TAG+"). "+e.toString(), e);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            Toast.makeText(this, "Ha ocurrido un error al consultar los items.", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(this, "Ha ocurrido un error al consultar los items"+" ("+TAG+"). "+e.toString(), e);
        } finally {
            if(cursor!=null) {
                cursor.close();
            }
        }
    }

    /**
     * Loads pending withholdings with one query per document in employees, closing the previous
     * cursor before the next query replaces it. In single-document mode employees is empty and no
     * query runs. The LEFT JOINs keep rows whose retention type, document or currency is missing,
     * with null names.
     */
    private void cargarRegistroRetenciones()
    {
        listaRegRetenciones.clear();
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor=null;
        try {
            for (int i=0;i<employees.size();i++){
                if(cursor!=null) {
                    cursor.close();
                }

                cursor = db.rawQuery("SELECT " +
                        "reg_retenciones_tmp._id, " +
                        "retenciones.desc_retencion, " +
                        "reg_retenciones_tmp.valor_regretencion, " +
                        "reg_retenciones_tmp.total_regretencion, " +
                        "reg_retenciones_tmp.num_factura, " +
                        "moneda.s_moneda " +
                        "FROM reg_retenciones_tmp " +
                        "LEFT JOIN retenciones ON reg_retenciones_tmp.cod_retencion = retenciones.idRemota " +
                        "LEFT JOIN facturas_clientes ON reg_retenciones_tmp.num_factura = facturas_clientes.num_factura " +
                        "LEFT JOIN moneda ON facturas_clientes.cod_moneda = moneda.idRemota " +
                        "WHERE reg_retenciones_tmp.num_factura = ?",
                        new String[]{String.valueOf(employees.get(i).getnum_factura())});

                while(cursor.moveToNext()){
                    RegistroRetenciones lista = new RegistroRetenciones();
                    lista.setCodRetenciones(cursor.getString(0));
                    lista.setTipoRetencion(cursor.getString(1));
                    lista.setValor(cursor.getDouble(2));
                    lista.setTotal(cursor.getDouble(3));
                    // Pending rows are marked "0" so delretenciones may delete them.
                    lista.setEstatus("0");
                    lista.setNumFactura(cursor.getString(4));
                    lista.setSimbMoneda(cursor.getString(5));

                    listaRegRetenciones.add(lista);
                }
            }
        }catch (SQLiteException e){
            e.printStackTrace();
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            Toast.makeText(this, "Ha ocurrido un error al consultar los items.", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(this, "Ha ocurrido un error al consultar los items"+" ("+TAG+"). "+e.toString(), e);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            Toast.makeText(this, "Ha ocurrido un error al consultar los items.", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(this, "Ha ocurrido un error al consultar los items"+" ("+TAG+"). "+e.toString(), e);
        } finally {
            if(cursor!=null) {
                cursor.close();
            }
            // Runs from finally, so synced withholdings and the totals that follow still load
            // after a failed query.
            cargarRetencionesRegistradas();
        }
    }

    private void cargarRetencionesRegistradas()
    {
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor=null;
        try {
            for (int i=0;i<employees.size();i++){
                if(cursor!=null) {
                    cursor.close();
                }

                // Filtered by document and by the receipt number on the label. GROUP BY leaves one
                // row per retention, document and receipt; SQLite fills the other selected columns
                // from one row of each group.
                cursor = db.rawQuery("SELECT " +
                        "reg_retenciones.idRemota, " +
                        "retenciones.desc_retencion, " +
                        "reg_retenciones.valor_regretencion, " +
                        "reg_retenciones.total_regretencion, " +
                        "reg_retenciones.num_factura, " +
                        "moneda.s_moneda " +
                        "FROM reg_retenciones " +
                        "LEFT JOIN retenciones ON reg_retenciones.cod_retencion = retenciones.idRemota " +
                        "LEFT JOIN facturas_clientes ON reg_retenciones.num_factura = facturas_clientes.num_factura " +
                        "LEFT JOIN moneda ON facturas_clientes.cod_moneda = moneda.idRemota " +
                        "WHERE reg_retenciones.num_factura = ? " +
                        "AND reg_retenciones.num_recibo = ? " +
                        "GROUP BY reg_retenciones.cod_retencion, reg_retenciones.num_factura , reg_retenciones.num_recibo",
                        new String[]{String.valueOf(employees.get(i).getnum_factura()), txt_lbl_descripcion.getText().toString()});

                while(cursor.moveToNext()){
                    RegistroRetenciones lista = new RegistroRetenciones();
                    lista.setCodRetenciones(cursor.getString(0));
                    lista.setTipoRetencion(cursor.getString(1));
                    lista.setValor(cursor.getDouble(2));
                    lista.setTotal(cursor.getDouble(3));
                    lista.setEstatus("1");
                    lista.setNumFactura(cursor.getString(4));
                    lista.setSimbMoneda(cursor.getString(5));

                    listaRegRetenciones.add(lista);
                }
            }
        }catch (SQLiteException e){
            e.printStackTrace();
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            Toast.makeText(this, "Ha ocurrido un error al consultar los items.", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(this, "Ha ocurrido un error al consultar los items"+" ("+TAG+"). "+e.toString(), e);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            Toast.makeText(this, "Ha ocurrido un error al consultar los items.", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(this, "Ha ocurrido un error al consultar los items"+" ("+TAG+"). "+e.toString(), e);
        } finally {
            if(cursor!=null) {
                cursor.close();
            }
            // Adds the withholdings to sum_retenciones and, when that succeeds, subtracts them
            // from the amount field; validarMontoPagos then compares the result with the payments.
            if(calcularSumaRetenciones()){
                calcularMontoRetenciones();
            }
            validarMontoPagos();
        }

    }

    @Override
    public void onClick(View v) {

        // Stores the observation text in preferences on every click, before dispatching.
        ObtenerDatos.saveValueObservacionCobranzaTMP(this, campoObservacion.getText().toString());

        // Compares the clicked view with the bound fields by identity; the image picker opens from
        // both its button and its label.
        if (v == BtnAdd){
            AddPago();
        } else if(v == BtnAdd2){
            AddRetencion();
        }else if(v == BtnDel){
            delpagos();
        }else if(v == BtnDel2){
            delretenciones();
        }else if(v == BtnResetMonto){
            reloadMontoDocumento();
        }else if(v == btn_imgselect) {
            abrirPantallaSelectionImagenes();
        }else if(v == textViewlblAgregar) {
            abrirPantallaSelectionImagenes();
        }else if(v == btn_consult_imgselect) {
            abrirPantallaVisualizarImagenesReg(txt_lbl_descripcion.getText().toString());
        }else if(v == fab) {
            anularRecibo();
        }
    }

    /**
     * Opens payment registration for the single document and closes this screen. The remaining
     * amount goes into the bundle only when positive, so a fully paid or overpaid receipt sends no
     * monto_restante. Any exception is logged and the screen stays open.
     */
    private void AddPago(){
        try {
            Intent intent=new Intent(this, RegistrarPagoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("num_factura", num_documento);
            bundle.putString("cod_cliente", CodCliente);
            if(montoRestantePago > 0){
                bundle.putDouble("monto_restante", montoRestantePago);
            }
            intent.putExtras(bundle);

            startActivity(intent);
            finish();

        }catch (NullPointerException e){
            e.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar Añadir Pago AddPago" + " (" + TAG + "). " + e.toString(), e);
        } catch (Exception e) {
            e.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar Añadir Pago AddPago" + " (" + TAG + "). " + e.toString(), e);
        }
    }

    /**
     * Three-button prompt: accept opens payment registration with only the document number,
     * decline shows a toast and stays, cancel shows a toast and leaves through accionSalir.
     */
    public void showAlertRegistroPAwesome(){

        new AwesomeInfoDialog(this)
                .setTitle(getString(R.string.txt_lbl_title_pagar_factura)+" "+num_documento)
                .setMessage(R.string.txt_lbl_text_pagar_factura)
                .setColoredCircle(R.color.dialogInfoBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                .setCancelable(true)
                .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                .setPositiveButtonText(getString(R.string.txt_lbl_btn_positiva_mayus))
                .setPositiveButtonClick(new Closure() {
                    @Override
                    public void exec() {
                        Intent intent = new Intent(DetalleReciboActivity.this, RegistrarPagoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("num_factura", num_documento);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    }
                })
                .setNegativeButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                .setNegativeButtonTextColor(R.color.white)
                .setNegativeButtonText(getString(R.string.txt_lbl_btn_negativa_mayus))
                .setNegativeButtonClick(new Closure() {
                    @Override
                    public void exec() {
                        Toast.makeText(DetalleReciboActivity.this, "Se ha cancelado el pago de este documento", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNeutralButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                .setNeutralButtonText(getString(R.string.txt_lbl_btn_cancelar_mayus))
                .setNeutralButtonClick(new Closure() {
                    @Override
                    public void exec() {
                        Toast.makeText(DetalleReciboActivity.this, "Registro de Pago cancelada", Toast.LENGTH_SHORT).show();
                        accionSalir();
                    }
                })
                .show();
    }

    /**
     * With several documents the user first picks one in crearDialogSelect; otherwise registration
     * opens directly for the single document with the client and any positive remaining amount.
     */
    private void AddRetencion(){
        if (multi_facturas){
            crearDialogSelect(1);
        }else{
            try {
                Intent intent=new Intent(this, RegistroRetencionesActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("num_factura", num_documento);
                bundle.putString("cod_cliente", CodCliente);

                if(montoRestantePago > 0){
                    bundle.putDouble("monto_restante", montoRestantePago);
                }

                intent.putExtras(bundle);

                startActivity(intent);
                finish();

            }catch (NullPointerException e){
                e.printStackTrace();
                GuardaError.SaveErrores(this, "Error al intentar Añadir Retencion AddRetencion" + " (" + TAG + "). " + e.toString(), e);
            } catch (Exception e) {
                e.printStackTrace();
                GuardaError.SaveErrores(this, "Error al intentar Añadir Retencion AddRetencion" + " (" + TAG + "). " + e.toString(), e);
            }
        }
    }

    /**
     * Single-button prompt that opens withholding registration for the single document, passing
     * only its number, and closes this screen.
     */
    public void showAlertRegistroRAwesome(){

        new AwesomeInfoDialog(this)
                .setTitle(getString(R.string.txt_lbl_title_pagar_factura)+" "+num_documento)
                .setMessage(R.string.txt_lbl_text_pagar_factura)
                .setColoredCircle(R.color.dialogInfoBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                .setCancelable(true)
                .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                .setPositiveButtonText(getString(R.string.txt_lbl_btn_positiva_mayus))
                .setPositiveButtonClick(new Closure() {
                    @Override
                    public void exec() {
                        Intent intent = new Intent(DetalleReciboActivity.this, RegistroRetencionesActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("num_factura", num_documento);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    }
                })
                .show();
    }

    /**
     * Direct calls to onBackPressed also end in accionSalir, matching the dispatcher callback.
     */
    @Override
    public void onBackPressed() {
        accionSalir();
    }

    /**
     * Sums every payment in listaRegPagos, pending and synced alike, rounds the sum with
     * FormatoUSRedondeoUP and compares it with the field. For a field of 100 with payments of 60
     * and 40 the sum reaches 100: the text turns blue and monto_select_pagado is true. With only
     * 60 it turns red, the flag is false and 40 remains.
     */
    private void validarMontoPagos(){
        try {

            Double montoAcomplado = 0.00;

            if(listaRegPagos.size() > 0){
                for (int i=0; i<listaRegPagos.size();i++){

                    Double montoPago = listaRegPagos.get(i).getMonto_Pagado();
                    montoAcomplado = montoAcomplado + montoPago;
                }
            }

            montoTotalDocSelect = txtMontoTotal.getCurrencyDouble();
            monto_cifra_pagada = Formatos.FormatoUSRedondeoUP(this, montoAcomplado);

            if(monto_cifra_pagada >= montoTotalDocSelect){
                txtMontoTotal.setTextColor(getResources().getColor(R.color.md_light_blue_500));
                monto_select_pagado = true;
            }else{
                txtMontoTotal.setTextColor(getResources().getColor(R.color.md_red_A700));
                BtnAdd2.setVisibility(View.GONE);
                monto_select_pagado = false;
            }

            // Uses the unrounded sum; it is zero or negative when payments cover or exceed the
            // field, and the launch methods then omit monto_restante.
            montoRestantePago = montoTotalDocSelect - montoAcomplado;

            // This check has the last word on BtnAdd2: with a total of 500 and withholdings of 50,
            // a field value of 450 or more shows it, even after the red branch hid it.
            if(montoTotalDocSelect >= (monto_total_fac - sum_retenciones)){
                BtnAdd2.setVisibility(View.VISIBLE);
            }else{
                BtnAdd2.setVisibility(View.GONE);
            }

        }catch (NullPointerException e){
            e.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar validarMontoPagos"+" ("+TAG+"). "+e.toString(), e);
        } catch (Exception e) {
            e.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar validarMontoPagos"+" ("+TAG+"). "+e.toString(), e);
        }
    }


    /**
     * Warning dialog whose only button hides it.
     */
    private void showMsgWarningMontoPagoIncompleto() {

        final AwesomeWarningDialog awesomeWarningDialog = new AwesomeWarningDialog(this);
        awesomeWarningDialog.setTitle(R.string.txt_lbl_title_pago_incompleto)
                .setMessage(R.string.txt_lbl_text_pago_incompleto)
                .setColoredCircle(R.color.dialogWarningBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_dialog_warning, R.color.white)
                .setCancelable(true)
                .setButtonBackgroundColor(R.color.dialogWarningBackgroundColor)
                .setButtonText(getString(R.string.txt_lbl_btn_si_pago_incompleto))
                .setWarningButtonClick(new Closure() {
                    @Override
                    public void exec() {
                        awesomeWarningDialog.hide();
                    }
                })
                .show();
    }

    /**
     * Resets the field to monto_total_fac before reapplying the withholdings; without the reset
     * each call would subtract sum_retenciones from an already reduced amount.
     */
    private void reloadMontoDocumento(){
        try {

                txtMontoTotal.setText(Formatos.FormatoMonedaVE(monto_total_fac));

                calcularMontoRetenciones();
                validarMontoPagos();

        }catch (NullPointerException e){
            e.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar recargar Monto del Documento reloadMontoDocumento"+" ("+TAG+"). "+e.toString(), e);
        } catch (Exception e) {
            e.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar recargar Monto del Documento reloadMontoDocumento"+" ("+TAG+"). "+e.toString(), e);
        }
    }

    /**
     * Subtracts sum_retenciones from the field's current value: 1000 with 120 withheld shows 880.
     */
    private void calcularMontoRetenciones(){
        try {

            montoTotalCalcRetenciones = txtMontoTotal.getCurrencyDouble() - sum_retenciones;

            txtMontoTotal.setText(Formatos.FormatoMonedaVE(montoTotalCalcRetenciones));

            // With no payments loaded the field is forced to 0 in red; validarMontoPagos then
            // compares a payment sum of 0 with 0 and takes its paid branch.
            if(listaRegPagos.size() == 0){
                txtMontoTotal.setText("0");
                txtMontoTotal.setTextColor(getResources().getColor(R.color.md_red_A700));
            }

        }catch (NullPointerException e){
            e.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar calcularMontoRetenciones"+" ("+TAG+"). "+e.toString(), e);
        } catch (Exception e) {
            e.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar calcularMontoRetenciones"+" ("+TAG+"). "+e.toString(), e);
        }
    }

    /**
     * Adds each row's total onto sum_retenciones; the field is not zeroed here, so a value left
     * from an earlier call carries over. Rows of 30 and 20 add 50. Returns false only when an
     * exception is caught.
     */
    private boolean calcularSumaRetenciones(){
        try {
            if(listaRegRetenciones.size() > 0){
                for (int i=0; i<listaRegRetenciones.size();i++){

                    sum_retenciones = sum_retenciones + listaRegRetenciones.get(i).getTotal();
                }
            }

            return true;
        }catch (NullPointerException e){
            e.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar calcularSumaRetenciones"+" ("+TAG+"). "+e.toString(), e);
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar calcularSumaRetenciones"+" ("+TAG+"). "+e.toString(), e);
            return false;
        }
    }

    /**
     * Sends the selected payment to ModProductActivity, clears the selection and closes this
     * screen; without a selection it only shows a toast.
     */
    private void modregpagos(){
        if(prod==null) {
            Toast.makeText(this, "Seleccione el producto a modificar", Toast.LENGTH_SHORT).show();
        }else{
            //anadir al intent
            Intent intent=new Intent(this, ModProductActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("product", prod);
            intent.putExtras(bundle);
            startActivity(intent);
            //Reiniciar variable a null
            try {
                prod=null;
            }catch (Exception e){
                Log.e(TAG, ""+e.toString());
                GuardaError.SaveErrores(this, "Error al intentar seleccionar un producto a modificar"+" ("+TAG+"). "+e.toString(), e);
            }
            finish();
        }
    }

    /**
     * Same flow as modregpagos, checking and sending the same prod field.
     */
    private void modregretenciones(){
        if(prod==null) {
            Toast.makeText(this, "Seleccione el producto a modificar", Toast.LENGTH_SHORT).show();
        }else{
            //anadir al intent
            Intent intent=new Intent(this, ModProductActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("product", prod);
            intent.putExtras(bundle);
            startActivity(intent);
            //Reiniciar variable a null
            try {
                prod=null;
            }catch (Exception e){
                Log.e(TAG, ""+e.toString());
                GuardaError.SaveErrores(this, "Error al intentar seleccionar un producto a modificar"+" ("+TAG+"). "+e.toString(), e);
            }
            finish();
        }
    }

    /**
     * Needs a payment chosen through the row click or btnChangeColorPagos. Synced rows, estatus
     * "1", are refused with an error dialog; pending rows are deleted and the screen hands over to
     * CobranzaActivity.
     */
    private void delpagos(){

        if (prod==null){
            Toast.makeText(this, "Seleccione el registro de pago a eliminar", Toast.LENGTH_SHORT).show();

        }else if(prod.getEstatus().equals("1")) {
            showDialogErrorDeleteRegistroSincronizado();
        } else {

            if(eliminarRegPagos()){
                try {
                    prod=null;
                }catch (Exception e){
                    Log.e(TAG, ""+e.toString());
                }
                ReiniciarPantalla();
            } else{
                Toast.makeText(this, "Error al eliminar registro de pago.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same rules as delpagos for the selected withholding held in prod2.
     */
    private void delretenciones(){

        if (prod2==null){
            Toast.makeText(this, "Seleccione el registro de retenciones a eliminar", Toast.LENGTH_SHORT).show();

        }else if(prod2.getEstatus().equals("1")) {
            showDialogErrorDeleteRegistroSincronizado();
        } else{
            if(eliminarRegRetencion()){
                try {
                    prod2=null;
                }catch (Exception e){
                    Log.e(TAG, ""+e.toString());
                }
                ReiniciarPantalla();
            } else{
                Toast.makeText(this, "Error al eliminar registro de retencion.", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Deletes the pending row whose _id equals CodPagoS inside a non-exclusive transaction;
     * endTransaction in finally commits only when setTransactionSuccessful was reached. A delete
     * that matches no row still returns true, since the count is not checked.
     */
    private boolean eliminarRegPagos() {

        SQLiteDatabase db = conn.getWritableDatabase();

        try {
            db.beginTransactionNonExclusive();

            // Yields to other threads waiting on the database, if any; at this point the
            // transaction holds no changes.
            db.yieldIfContendedSafely();

            db.delete("reg_pago_tmp", "_id=?", new String[]{String.valueOf(CodPagoS)});

            db.setTransactionSuccessful();
            Toast.makeText(this, "Se ha eliminado el registro de la lista", Toast.LENGTH_LONG).show();

        }catch (SQLException e){
            Log.e(TAG, e.getMessage());
            Toast.makeText(this, "Error al eliminar registro de pago", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(this, "Error al intentar eliminar registro de pago eliminarProductS" +". (" + TAG + "). "+e.toString(), e);
            return false;
        }catch (Exception e){
            Log.e(TAG, e.getMessage());
            Toast.makeText(this, "Error al eliminar registro de pago", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(this, "Error al intentar eliminar registro de pago eliminarProductS" +". (" + TAG + "). "+e.toString(), e);
            return false;
        }finally{
            db.endTransaction();
        }

        return true;
    }

    /**
     * Same transaction pattern as eliminarRegPagos, deleting from reg_retenciones_tmp by
     * CodRetencionS.
     */
    private boolean eliminarRegRetencion() {

        SQLiteDatabase db = conn.getWritableDatabase();

        try {
            db.beginTransactionNonExclusive();

            db.yieldIfContendedSafely();

            db.delete("reg_retenciones_tmp", "_id=?", new String[]{String.valueOf(CodRetencionS)});

            db.setTransactionSuccessful();
            Toast.makeText(this, "Se ha eliminado el registro de la lista", Toast.LENGTH_LONG).show();

        }catch (SQLException e){
            Log.e(TAG, e.getMessage());
            Toast.makeText(this, "Error al eliminar registro de retencion", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(this, "Error al intentar eliminar registro de retencion eliminarRegRetencion" +". (" + TAG + "). "+e.toString(), e);
            return false;
        }catch (Exception e){
            Log.e(TAG, e.getMessage());
            Toast.makeText(this, "Error al eliminar registro de retencion", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(this, "Error al intentar eliminar registro de retencion eliminarRegRetencion" +". (" + TAG + "). "+e.toString(), e);
            return false;
        }finally{
            db.endTransaction();
        }

        return true;
    }
    /**
     * Static entry that records position i of listaProduct as the selected payment and turns the
     * delete icon red. It works on the lists and views bound by the latest onCreate; an index
     * outside the list is caught and only logged, leaving prod and CodPagoS unchanged.
     */
    public static void btnChangeColorPagos(int i) {
        try {
            CodPagoActivity = i;
            prod = listaProduct.get(CodPagoActivity);
            CodPagoS = prod.getId_Regpago();
            BtnDel.setImageResource(R.drawable.ic_delete_red);
        } catch (Exception e) {
            Log.e(TAG, "Error al obtener datos de seleccion de Registro de Pago. "+e.toString());
        }
    }

    /**
     * Withholding counterpart of btnChangeColorPagos, working on listaProduct2, prod2,
     * CodRetencionS and BtnDel2.
     */
    public static void btnChangeColorRetencion(int i) {
        try {
            CodRetencionActivity = i;
            prod2 = listaProduct2.get(CodRetencionActivity);
            CodRetencionS = prod2.getCodRetenciones();
            BtnDel2.setImageResource(R.drawable.ic_delete_red);
        } catch (Exception e) {
            Log.e(TAG, "Error al obtener datos de seleccion de Registro de Retencion. "+e.toString());
        }
    }
    /**
     * After a delete, opens CobranzaActivity with the single document number and closes this
     * screen instead of reloading it in place.
     */
    private void ReiniciarPantalla() {
        Intent intent= new Intent(this, CobranzaActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("num_factura", num_documento);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * Info dialog whose accept button goes to MenuCobranza.
     */
    public void showAlertRegistroCobranzaAwesome(){

        new AwesomeInfoDialog(this)
                .setTitle(getString(R.string.txt_lbl_title_reg_cobranza))
                .setMessage(R.string.txt_lbl_text_reg_cobranza)
                .setColoredCircle(R.color.dialogInfoBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                .setCancelable(true)
                .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                .setPositiveButtonText(getString(R.string.txt_lbl_btn_positiva_mayus))
                .setPositiveButtonClick(new Closure() {
                    @Override
                    public void exec() {
                        MenuCobranza();
                    }
                })
                .show();
    }

    private void showDialogErrorDeleteRegistroSincronizado() {

        final AwesomeErrorDialog awesomeErrorDialog = new AwesomeErrorDialog(this);
        awesomeErrorDialog.setTitle(R.string.txt_lbl_title_error_delete_registro_sync)
                .setMessage(R.string.txt_lbl_text_error_delete_registro_sync)
                .setColoredCircle(R.color.dialogErrorBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.white)
                .setCancelable(true)
                .setButtonBackgroundColor(R.color.dialogErrorBackgroundColor)
                .setButtonText(getString(R.string.txt_lbl_btn_close))
                .setErrorButtonClick(new Closure() {
                    @Override
                    public void exec() {
                        awesomeErrorDialog.hide();
                    }
                })
                .show();

    }
    /**
     * Returns to MenuCobranzaActivity, clearing activities stacked above an existing instance.
     */
    public void MenuCobranza()
    {
        Intent intent = new Intent (getBaseContext(), MenuCobranzaActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Looks up the type description by idRemota; the last matching row sets both descTipoDoc and
     * the label, and no match leaves them unchanged. Errors are only logged.
     */
    private void consultarDescTipoDocumento(String productoId){
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor=null;

        try {

            cursor = db.rawQuery("SELECT " +
                    "desc_tipodoc " +
                    "FROM tipo_documento " +
                    "WHERE idRemota = ?", new String[]{String.valueOf(productoId)});

            while (cursor.moveToNext()) {
                descTipoDoc = cursor.getString(0);
                String desctipo =cursor.getString(0);
                campoDescDoc.setText(desctipo);
            }

        } catch (SQLiteException e) {
            e.printStackTrace();
        }catch (SQLException e){
            Log.e(TAG, e.getMessage());
        } catch (Exception e){
            Log.e(TAG, e.getMessage());
        } finally {
            if(cursor != null)
                cursor.close();
        }

    }

    /**
     * In multi-document mode shows the client name and adds up each document's total through
     * consultarMontosDocumentos; otherwise delegates to consultarDetalleDoc.
     */
    private void consultarDetalleExtra() {

        if (multi_facturas) {
            campoClientDoc.setText(DescripcionCliente);
            for (int i=0;i<employees.size();i++){
                consultarMontosDocumentos(employees.get(i).getnum_factura());
            }
        } else {
            consultarDetalleDoc(num_documento);
        }
    }

    //consultar los valores de monto del total de los documentos
    private void consultarMontosDocumentos(String num_factura){
        // Adds the totals of rows matching this document onto monto_total_fac and, in finally,
        // writes the running total into the field, so documents of 200 and 300 show 200 and then
        // 500. Here tipo_documento joins on idRemota, and only the total column is read.
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor=null;

        try {

            cursor = db.rawQuery("SELECT " +
                    "facturas_clientes.num_factura, " +
                    "cliente.descripcion, " +
                    "facturas_clientes.total, " +
                    "tipo_documento.desc_tipodoc, " +
                    "facturas_clientes.cod_tipodoc, " +
                    "cliente.idRemota " +
                    "FROM facturas_clientes " +
                    "INNER JOIN cliente ON facturas_clientes.cod_cliente = cliente.idRemota " +
                    "LEFT JOIN tipo_documento ON facturas_clientes.cod_tipodoc = tipo_documento.idRemota " +
                    "WHERE facturas_clientes.num_factura = ? " +
                    "GROUP BY facturas_clientes.idRemota " +
                    "ORDER BY facturas_clientes.fecha_vencimiento", new String[]{String.valueOf(num_factura)});

            while(cursor.moveToNext()){

                monto_total_fac = monto_total_fac + cursor.getDouble(2);

            }

        }catch (SQLiteException e){
            e.printStackTrace();
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            Toast.makeText(this, "Ha ocurrido un error. Por favor intente de nuevo", Toast.LENGTH_SHORT).show();
            if(!GuardaError.SaveErrores(this, "Error al intentar cargar Lista de Facturas" + " ("+TAG+"). "+e.getMessage(), e)){
                Log.e(TAG, "Error al intentar guardar datos del error");
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            Toast.makeText(this, "Ha ocurrido un error. Por favor intente de nuevo", Toast.LENGTH_SHORT).show();
            if(!GuardaError.SaveErrores(this, "Error al intentar cargar Lista de Facturas" + " ("+TAG+"). "+e.getMessage(), e)){
                Log.e(TAG, "Error al intentar guardar datos del error");
            }
        }  finally {
            if(cursor!=null) {
                cursor.close();
            }
            txtMontoTotal.setText(Formatos.FormatoMonedaVE(monto_total_fac));
        }
    }

    //Consultar el nombre del cliente por su codigo
    private void consultarDescCliente(String productoId){
        // Replaces DescripcionCliente with the client table's name when a row matches; otherwise
        // the value from the extras stays. Errors are only logged.
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor=null;

        try {

            cursor = db.rawQuery("SELECT descripcion FROM cliente WHERE idRemota = ?", new String[]{String.valueOf(productoId)});

            while (cursor.moveToNext()) {
                DescripcionCliente = cursor.getString(0);
            }

        } catch (SQLiteException e) {
            e.printStackTrace();
        }catch (SQLException e){
            Log.e(TAG, e.getMessage());
        } catch (Exception e){
            Log.e(TAG, e.getMessage());
        } finally {
            if(cursor != null)
                cursor.close();
        }

    }

    //Dialogo para Cargar multiples documentos
    private void crearDialogSelect(final int contador){
        // Lists the document numbers in employees order; the chosen index maps back to the same
        // number, which then opens withholding registration for that document.
        try {
            final String[] listItems = new String[employees.size()];
            for (int x = 0; x < employees.size(); x++) {
                listItems[x] = employees.get(x).getnum_factura();
            }
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setTitle("Seleccione Factura");
            builder.setItems(listItems, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String num_factura = listItems[which];
                    validaListaReciboCobroSelect(which, num_factura);
                }
            });
            // Create and show the alert dialog
            androidx.appcompat.app.AlertDialog dialog1 = builder.create();
            dialog1.show();

        }catch (Exception e){
            e.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar cargar Dialogo de Selección de Recibos de Cobros. crearDialogSelect" + " (" + TAG + "). " + e.toString(), e);
        }
    }

    /**
     * Like the single-document branch of AddRetencion, but for the document chosen in the dialog.
     */
    private void validaListaReciboCobroSelect(int i, String num_factura){

        try {
            Intent intent=new Intent(this, RegistroRetencionesActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("num_factura", num_factura);
            bundle.putString("cod_cliente", CodCliente);

            if(montoRestantePago > 0){
                bundle.putDouble("monto_restante", montoRestantePago);
            }

            intent.putExtras(bundle);

            startActivity(intent);
            finish();

        }catch (NullPointerException e){
            e.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar Añadir Retencion AddRetencion" + " (" + TAG + "). " + e.toString(), e);
        } catch (Exception e) {
            e.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar Añadir Retencion AddRetencion" + " (" + TAG + "). " + e.toString(), e);
        }
    }

    /**
     * Reads the header for this receipt number, client and cod_tipo_recibo_cobro. A match sets
     * num_recibo_existe, fechaRecibo and the observation; with several matches the last wins. With
     * none, fechaRecibo keeps its empty start value, which cargarFechaRecibo then hands to the
     * date formatter.
     */
    private void cargarRecibosExistente(String num_recibo, String cod_cliente){

        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor=null;
        // Reset first so a failed or empty query reports the receipt as absent.
        num_recibo_existe = false;

        try {

            cursor = db.rawQuery("SELECT" +
                    " reg_recibos.observ_regrecibo," +
                    " reg_recibos.fecha" +
                    " FROM reg_recibos" +
                    " WHERE reg_recibos.num_recibo = ?" +
                    " AND reg_recibos.cod_cliente = ?" +
                    " AND reg_recibos.cod_tipodoc = ?",
                    new String[]{num_recibo, String.valueOf(cod_cliente), String.valueOf(cod_tipo_recibo_cobro)});

            while (cursor.moveToNext()) {

                num_recibo_existe = true;
                String observacion = cursor.getString(0);
                fechaRecibo = cursor.getString(1);

                campoObservacion.setText(observacion);
            }

        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            Toast.makeText(this, "Error al intentar validar si el numero de recibo esta registrado.", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(this, "Error al intentar validar si el numero de recibo esta registrado." + " ("+TAG+"). "+e.toString(), e);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            Toast.makeText(this, "Error al intentar validar si el numero de recibo esta registrado.", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(this, "Error al intentar validar si el numero de recibo esta registrado." + " ("+TAG+"). "+e.toString(), e);
        } finally {
            if(cursor!=null) {
                cursor.close();
            }
        }
    }

    /**
     * Opens the image picker with this screen's tag and the lista_send flag, under the shared
     * request code.
     */
    private void abrirPantallaSelectionImagenes(){
        try {

            Intent intent=new Intent(this, ImgViewSelectedUploadActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("Pantalla", TAG);
            bundle.putBoolean("lista_send", true);
            intent.putExtras(bundle);

            startActivityForResult(intent, LAUNCH_TERCERA_ACTIVITY);

        }catch (NullPointerException e){
            e.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar desplegar lista multiselect" + " (" + TAG + "). " + e.toString(), e);
        } catch (Exception e) {
            e.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar desplegar lista multiselect" + " (" + TAG + "). " + e.toString(), e);
        }
    }

    /**
     * Counts rows of the given table where the given column equals codigoFilter and the photo type
     * matches, storing the count in num_imgcargadas. Table and column names are concatenated
     * because SQL binding covers only values; the values stay bound. On error the count is not
     * updated and false is returned, a result onResume does not read.
     */
    private boolean consultarListaImgSelect(String tbl_imageupload, String coluwhere, String codigoFilter, String codigo_tipofoto){

        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor=null;

        try {
            cursor = db.rawQuery("SELECT COUNT(*) FROM " +
                    tbl_imageupload +
                    " WHERE "+tbl_imageupload+"."+coluwhere+" = ?" +
                    " AND "+tbl_imageupload+".cod_tpcfoto = ?",
                    new String[]{String.valueOf(codigoFilter), String.valueOf(codigo_tipofoto)});

            while (cursor.moveToNext()) {
                num_imgcargadas=cursor.getInt(0);
            }

        } catch (SQLiteException e) {
            e.printStackTrace();
            return false;
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            Toast.makeText(this, "Ha ocurrido un error. Por favor intente de nuevo", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(this, "Error al intentar consultar Lista de Imagenes de Productos." + " ("+TAG+"). "+e.toString(), e);
            return false;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar consultar Lista de Imagenes de Productos." + " ("+TAG+"). "+e.toString(), e);
            return false;
        } finally {
            if(cursor!=null) {
                cursor.close();
            }
        }

        return true;
    }

    /**
     * Opens the viewer for images already registered under the given receipt number.
     */
    private void abrirPantallaVisualizarImagenesReg(String cod_reg_selected){

        try {
            //anadir al intent
            Intent intent=new Intent(this, ImgViewSelectActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("Pantalla", TAG);
            bundle.putString("cod_registro", cod_reg_selected);
            bundle.putBoolean("lista_send", true);
            intent.putExtras(bundle);

            startActivityForResult(intent, LAUNCH_TERCERA_ACTIVITY);

        }catch (NullPointerException e){
            e.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar desplegar lista multiselect" + " (" + TAG + "). " + e.toString(), e);
        } catch (Exception e) {
            e.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar desplegar lista multiselect" + " (" + TAG + "). " + e.toString(), e);
        }
    }

    /**
     * Copies every row of tmp_imgupload into imgupload under cod_reg, with pendiente_insercion 1
     * so the sync picks them up, then empties tmp_imgupload. The event is logged only on
     * success, while the sync request always runs.
     */
    private boolean RegistrarRFoto(String cod_reg, String codcliente, int num_imgTMP){

        SQLiteDatabase db = conn.getWritableDatabase();
        boolean registrado = true;
        try {
            // Stores the current time in timeStamp as a 14-digit yyyyMMddHHmmss string.
            SimpleDateFormat date = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
            timeStamp = date.format(new Date());

            if(num_imgTMP > 0){

                // One INSERT ... SELECT copies all staged rows; the receipt number is bound, while
                // the photo-type constant is written into the SQL text in quotes. tablaname is set
                // to img_cfoto, the value consultarNumItemsImgNotSync filters on.
                db.execSQL("INSERT INTO imgupload (tablaname, cod_regimg, nomb_img, data_img, cod_tpcfoto, pendiente_insercion) " +
                        " SELECT 'img_cfoto', " +
                        "?, " +
                        "nomb_img, " +
                        "data_img, " +
                        "'"+ObtenerDatos.COD_TIPO_CFOTO+"', " +
                        "1" +
                        " FROM tmp_imgupload", new Object[]{cod_reg});
                // Staged images are now under this receipt; emptied so another receipt opened
                // afterwards does not count or copy them again.
                db.delete("tmp_imgupload", null, null);

            }

        }catch(SQLiteException e){
            e.printStackTrace();
            Toast.makeText(this, "Error al registrar datos de reseña fotografica", Toast.LENGTH_SHORT).show();
            registrado = false;
        }catch(SQLException e){
            Log.e(TAG, e.getMessage());
            Toast.makeText(this, "Error al registrar datos de reseña fotografica", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(this, "Error al registrar datos de reseña fotografica en " + TAG + ". " + e.toString(), e);
            registrado = false;
        }catch(Exception e){
            Log.e(TAG, e.getMessage());
            Toast.makeText(this, "Error al registrar datos de reseña fotografica", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(this, "Error al registrar datos de reseña fotografica en " + TAG + ". " + e.toString(), e);
            registrado = false;
        }

        // The event text carries the staged count, so 3 images give "Se ha adjuntado 3
        // imagen(es)".
        if(registrado && num_imgTMP > 0) {
            GenerarEvento.Evento(this, cod_reg, ObtenerDatos.COD_MUDULO_COBRANZA[0],
                    ObtenerDatos.COD_ESTATUS_COBRANZAGEN, "Se ha adjuntado " + (num_imgTMP) + " imagen(es) al registro desde APP", ObtenerDatos.COD_ESTADO_MODIFICADO);
        }
        SyncAdapter.sincronizarAhora(this, true, 0, true);
        return registrado;
    }

    /**
     * Only finishes, returning to whichever activity is below this one.
     */
    private void abrirPantallaMenuCobranza() {
        finish();
    }

    /**
     * Refreshes the image status each time the screen shows: images registered for the receipt,
     * imgupload rows for it, and all staged rows. Staged images count as pending although they are
     * not yet tied to a receipt.
     */
    @Override
    public void onResume() {
        super.onResume();
        String cod_registro = txt_lbl_descripcion.getText().toString();
        consultarListaImgSelect("img_cfoto", "cod_regimg", cod_registro, ObtenerDatos.COD_TIPO_CFOTO);

        int num_imgNotSync = consultarNumItemsImgNotSync("img_cfoto", cod_registro, ObtenerDatos.COD_TIPO_CFOTO);
        int num_imgUploadPrep = consultarListaImgTMPSelect();
        // Example: 2 staged plus 1 in imgupload and 3 registered give "3 imagenes por sincronizar
        // y 3 imagenes enviadas"; a count of exactly 1 uses the singular wording.
        int num_imgUploadDiasp= num_imgUploadPrep + num_imgNotSync;

        String msg_imgSend = "";
        String msg_imgUploadPrep = "";

        if(num_imgUploadDiasp>0){
            if(num_imgUploadDiasp>1){
                msg_imgUploadPrep = num_imgUploadDiasp+" imagenes por sincronizar";
            }else
                msg_imgUploadPrep = num_imgUploadDiasp+" imagen por sincronizar";
        }

        if(num_imgcargadas>0){
            if(num_imgcargadas>1){
                msg_imgSend = num_imgcargadas+" imagenes enviadas";
            }else
                msg_imgSend = num_imgcargadas+" imagen enviada";

        }

        if(num_imgcargadas>0 && num_imgUploadDiasp>0){
            textViewlbl_selectedimg.setText(msg_imgUploadPrep+" y "+msg_imgSend);
        }else if(num_imgcargadas>0){
            textViewlbl_selectedimg.setText(msg_imgSend);
        }else if(num_imgUploadDiasp>0){
            textViewlbl_selectedimg.setText(msg_imgUploadPrep);
        }else{
            textViewlbl_selectedimg.setText("Aun no se han cargado imagenes");
        }

        // The bar runs from 0 to the configured limit and shows registered images only, for
        // example 3 of 10.
        mProgressBar.setMax(cfgNumImgUpload);
        mProgressBar.setProgress(num_imgcargadas);
    }

    /**
     * Counts imgupload rows for this table name, receipt and photo type, the rows RegistrarRFoto
     * inserts with pendiente_insercion 1; on error it returns 0.
     */
    private int consultarNumItemsImgNotSync(String tablename, String cod_regimg, String cod_tpcfoto) {
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor = null;
        int num_items = 0;

        try{
            cursor = db.rawQuery("SELECT COUNT(*) FROM imgupload" +
                    " WHERE imgupload.tablaname = ?" +
                    "  AND imgupload.cod_regimg = ?" +
                    "  AND imgupload.cod_tpcfoto = ?",
                    new String[]{String.valueOf(tablename), String.valueOf(cod_regimg), String.valueOf(cod_tpcfoto)});

            while (cursor.moveToNext()) {
                num_items=cursor.getInt(0);
            }

        } catch (SQLiteException e) {
            e.printStackTrace();
            return num_items;
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            Toast.makeText(this, "Ha ocurrido un error. Por favor intente de nuevo", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(this, "Error al intentar consultar Lista de Imagenes de Productos." + " ("+TAG+"). "+e.toString(), e);
            return num_items;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar consultar Lista de Imagenes de Productos." + " ("+TAG+"). "+e.toString(), e);
            return num_items;
        } finally {
            if(cursor!=null) {
                cursor.close();
            }
        }

        return num_items;
    }

    /**
     * Counts every staged row in tmp_imgupload, with no receipt filter; 0 on error.
     */
    private int consultarListaImgTMPSelect(){

        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor=null;
        int num_items = 0;

        try {
            cursor = db.rawQuery("SELECT COUNT(*) FROM tmp_imgupload", null);
            while (cursor.moveToNext()) {
                num_items = cursor.getInt(0);
            }

        } catch (SQLiteException e) {
            e.printStackTrace();
            return num_items;
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            Toast.makeText(this, "Ha ocurrido un error. Por favor intente de nuevo", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(this, "Error al intentar consultar Lista de Imagenes de Productos." + " ("+TAG+"). "+e.toString(), e);
            return num_items;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar consultar Lista de Imagenes de Productos." + " ("+TAG+"). "+e.toString(), e);
            return num_items;
        } finally {
            if(cursor!=null) {
                cursor.close();
            }
        }

        return num_items;
    }

    /**
     * State 2 only shows a toast; any other state asks for confirmation before solicitudAnulacion
     * runs.
     */
    public void anularRecibo(){

        int opc_estado = est_recibo;

        try {

            if (opc_estado == 2){
                Toast.makeText(this, "Este recibo ya ha sido anulado", Toast.LENGTH_SHORT).show();
            } else{
                showMsgSolicitudAnulacion();
            }

        } catch (Exception e) {
            e.printStackTrace();
            GuardaError.SaveErrores(this, "Ha ocurrido un error al intentar generar solicitud de recibo. " + e.getMessage(), e);
            Toasty.error(this, "Ha ocurrido un error. Intente nuevamente").show();
        }
    }

    /**
     * Confirming hides the dialog and writes the request; dismissing it writes nothing.
     */
    private void showMsgSolicitudAnulacion() {

        final AwesomeWarningDialog awesomeWarningDialog = new AwesomeWarningDialog(this);
        awesomeWarningDialog.setTitle(R.string.txt_lbl_title_sol_anulacion2)
                .setMessage(R.string.txt_lbl_text_sol_anulacion2)
                .setColoredCircle(R.color.dialogWarningBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_dialog_warning, R.color.white)
                .setCancelable(true)
                .setButtonBackgroundColor(R.color.dialogWarningBackgroundColor)
                .setButtonText(getString(R.string.txt_lbl_btn_si))
                .setWarningButtonClick(new Closure() {
                    @Override
                    public void exec() {
                        awesomeWarningDialog.hide();

                        solicitudAnulacion();
                    }
                })
                .show();
    }

    /**
     * Inserts one s_anulacion row: receipt number as cod_pedido, tipo 2, the logged-in user id,
     * current date and time, and pendiente_insercion 1 for the sync. insertOrThrow raises
     * SQLException on failure, so solicitudRegistrada stays false.
     */
    public void solicitudAnulacion(){

        fechaActual = ObtenerDatos.obtenerFechaActual();
        horaActual = ObtenerDatos.obtenerHoraActual();
        IDLogin_user = ObtenerDatos.getValueIDLoginUserPreference(this);
        boolean solicitudRegistrada = false;

        SQLiteDatabase db = conn.getWritableDatabase();

        try {
            db.beginTransactionNonExclusive();
            db.yieldIfContendedSafely();
            String cod_pedido = cod_registro;
            String tipo = "2";
            String codUser = IDLogin_user;
            String fecha = fechaActual;
            String hora = horaActual;
            String observacion = "Solicitud de anulación desde App";

            ContentValues values = new ContentValues();
            values.put("cod_pedido", cod_pedido);
            values.put("tipo", tipo);
            values.put("cod_usuario", codUser);
            values.put("fecha", fecha);
            values.put("hora", hora);
            values.put("observacion", observacion);
            values.put("pendiente_insercion", 1);

            db.insertOrThrow("s_anulacion", "_id", values);

            Toast.makeText(this, "Procesando solicitud de anulación", Toast.LENGTH_SHORT).show();
            db.setTransactionSuccessful();
            solicitudRegistrada = true;

        } catch (SQLException ex) {
            Log.e(TAG, ex.getMessage());
            Toast.makeText(this, "Error al generar la solicitud de anulación", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(this, "Error al generar la solicitud de anulación"+" ("+TAG+"). "+ex.toString(), ex);
        }catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            Toast.makeText(this, "Error al generar la solicitud de anulación", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(this, "Error al generar la solicitud de anulación"+" ("+TAG+"). "+ex.toString(), ex);
        }finally{
            // endTransaction commits only after setTransactionSuccessful. The event, sync request
            // and exit follow only when the row was written; on failure the user stays on the
            // screen.
            db.endTransaction();
            if (solicitudRegistrada) {
                GenerarEvento.Evento(this, cod_registro, ObtenerDatos.COD_MUDULO_COBRANZA[0], ObtenerDatos.COD_ESTATUS_PEDIDOANULADOAPP, "Se envio anulacion del recibo desde APP", ObtenerDatos.COD_ESTADO_NO_MODIFICADO);
                SyncAdapter.sincronizarAhora(this, true, 0, true);
                Toast.makeText(this, "Se ha generado la solicitud de anulación correctamente", Toast.LENGTH_SHORT).show();
                accionSalir();
            }
        }
    }

    /**
     * Checks only write access; if it is missing, both storage permissions are requested with code
     * 1.
     */
    public static void checkpermissions(Activity activity){
        // Verificar los permisos de tipo de almacenamiento
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED){
            //Si el permiso es denegado sirve para solicitar permisos
            ActivityCompat.requestPermissions(activity, permissionstorage, REQUEST_EXTERNAL_STORAGE);
        }
    }

    /**
     * Prepares the scroll view before capture: the containers are resized again, and when the note
     * is enabled a header line shows the black label, a space and the configured text. Any type
     * other than tipoSharedPDF is captured by Utilitarios.takeScreenShot into the PDF directory
     * path; tipoSharedPDF goes to convertXmlToPdf.
     */
    private void configureScreenShotImage(int tipo_share){

        View rootView = findViewById(R.id.scrollViewDetalleRecibo);

        configurarVisualizacionFullDetalle();

        if(cfgMostrarNotaAdicPDFCxC){
            linearLayoutNotaCabeceraPagina.setVisibility(View.VISIBLE);

            SpannableString notapdf = Formatos.obtenerSpannableStringColor(this, getResources().getString(R.string.lbl_notareciboPDF), Color.BLACK, true);

            SpannableStringBuilder stp = new SpannableStringBuilder("");
            stp.append(notapdf);
            stp.append(" ");
            stp.append(cfgTextNotaAdicPDFCxC);

            textViewNotaCabeceraPagina.setText(stp);
        }

        if(tipo_share!=ObtenerDatos.tipoSharedPDF){
            Utilitarios.takeScreenShot(this, rootView, ObtenerDatos.rutaDirSavedPDF(this), tipo_share);
        }else {
            convertXmlToPdf(this, rootView);
        }

    }

    /**
     * Hands the payment and withholding containers to
     * Utilitarios.configureSizeFullLinearLayoutDetalle; called on create and again before each
     * capture so it applies to the current contents.
     */
    private void configurarVisualizacionFullDetalle(){
        LinearLayout linearLayoutRegPago = (LinearLayout)findViewById(R.id.linearLayoutRegPago);
        LinearLayout linearLayoutPagos = (LinearLayout)findViewById(R.id.linearLayoutPagos);
        LinearLayout linearLayoutRetenciones = (LinearLayout)findViewById(R.id.linearLayoutRetenciones);
        LinearLayout linearLayoutRegRetenciones = (LinearLayout)findViewById(R.id.linearLayoutRegRetenciones);

        Utilitarios.configureSizeFullLinearLayoutDetalle(linearLayoutPagos);
        Utilitarios.configureSizeFullLinearLayoutDetalle(linearLayoutRegPago);
        Utilitarios.configureSizeFullLinearLayoutDetalle(linearLayoutRetenciones);
        Utilitarios.configureSizeFullLinearLayoutDetalle(linearLayoutRegRetenciones);
    }

    /**
     * Reads parameter rows 39, 82, 71 and 83 and maps each onto a setting; a missing row leaves
     * its default. Returns false on any error, a result onCreate does not read.
     */
    public boolean cargarparametros() {

        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor=null;

        try {

            cursor = db.rawQuery( "SELECT " +
                    "des_parametro,activosino,valor,idRemota" +
                    " FROM parametro" +
                    " WHERE idRemota = '39' " +
                    " OR idRemota = '82' " +
                    " OR idRemota = '71' " +
                    " OR idRemota = '83' ", null);

            while (cursor.moveToNext()) {

                if(cursor.getInt(3) == 39){

                    // A valor above 0 becomes the image limit; 0 or less falls back to
                    // numMaxUploadImgDefault.
                    if(cursor.getInt(2)>0){
                        cfgNumImgUpload=cursor.getInt(2);
                    }else{
                        cfgNumImgUpload=numMaxUploadImgDefault;
                    }
                }

                if(cursor.getInt(3) == 82){

                    if(cursor.getInt(1) == 1){
                        cfgHabilitarOpcionCompartir=true;
                    }else{
                        cfgHabilitarOpcionCompartir=false;
                    }
                }

                if(cursor.getInt(3) == 71){

                    // The note is enabled only when the row is active and its valor is non-empty;
                    // that valor then becomes the note text.
                    if(cursor.getInt(1) == 1 && !cursor.getString(2).equals("")){
                        cfgMostrarNotaAdicPDFCxC=true;
                        cfgTextNotaAdicPDFCxC=cursor.getString(2);
                    }else{
                        cfgMostrarNotaAdicPDFCxC=false;
                        cfgTextNotaAdicPDFCxC="";
                    }
                }

                // Row 83 sets the capture restriction flag and also writes it to preferences,
                // where onCreate reads it for the secure flag.
                if(cursor.getInt(3) == 83){

                    if(cursor.getInt(1) == 1){//Habilitar Restringir captura y/o muestra de imagen de la pantalla
                        cfgRestringuirCaptureCompartirCxC=true;

                        ObtenerDatos.saveValueRestringeCaptureCobranzaPreference(this, true);
                    }else{
                        cfgRestringuirCaptureCompartirCxC=false;

                        ObtenerDatos.saveValueRestringeCaptureCobranzaPreference(this, false);
                    }
                }
            }
        }catch (SQLiteException e){
            e.printStackTrace();
            return false;
        }catch (SQLException e){
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(this, "Error al cargar parámetros" + " ("+TAG+"). "+e.toString(), e);
            return false;
        }catch (Exception e){
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(this, "Error al cargar parámetros" + " ("+TAG+"). "+e.toString(), e);
            return false;
        } finally {
            if(cursor != null)
                cursor.close();

            // Runs even after an error: with sharing on and no restriction the preference is
            // cleared. If the query fails, the defaults (sharing on, restriction off) clear it; if
            // sharing is off and row 83 is absent, the value stored by an earlier run stays.
            if(cfgHabilitarOpcionCompartir && !cfgRestringuirCaptureCompartirCxC){
                ObtenerDatos.saveValueRestringeCaptureCobranzaPreference(this, false);
            }
        }

        return true;
    }

    /**
     * Common exit: registers staged images under the receipt, then finishes.
     */
    private void accionSalir() {
        try {
            processRegImgUpload();
            abrirPantallaMenuCobranza();
        }catch (NullPointerException e){
            e.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar volver atras onBackPressed" + " (" + TAG + "). " + e.toString(), e);
        } catch (Exception e) {
            e.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar volver atras onBackPressed" + " (" + TAG + "). " + e.toString(), e);
        }
    }

    /**
     * Yes runs Menu; No only closes the dialog.
     */
    private Dialog confirmIrMenu() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.confirm_menu))
                .setPositiveButton(R.string.yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Menu();
                            }
                        }
                )
                .setNegativeButton(R.string.no,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }
                );
        return builder.create();
    }

    /**
     * Shows the date row and converts fechaRecibo from the SQL format to the user format; on
     * ParseException the label gets null, which a TextView shows as empty.
     */
    private void cargarFechaRecibo() {

        linearLayoutFechaDocumento.setVisibility(View.VISIBLE);

        String fechaDocumento = null;
        try {
            fechaDocumento = Formatos.formatoFecha(this, fechaRecibo, Formatos.FormatFechaSQL, Formatos.FormatFechaUser);
        } catch (ParseException e) {
            e.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar ParsearFecha en formatoFecha" + " (" + TAG + "). " + e.toString(), e);
        }

        textView_fecharecib.setText(fechaDocumento);
    }

    /**
     * Builds the five-column header with equal weights, creates rows and passes it to the table;
     * cargarDataEnviada and the totals method add to that same list afterwards.
     */
    private void cargarDataTables() {
        final DataTable dt = (DataTable) findViewById(R.id.data_table);
        DataTableHeader header = new DataTableHeader.Builder()
                .item("N° Doc", 1)
                .item("Fecha", 1)
                .item("Monto", 1)
                .item("Deduccion", 1)
                .item("Pagos", 1)
                .build();
        rows=new ArrayList<>();

        dt.setHeader(header);
        dt.setRows(rows);
        dt.inflate(this);
    }

    /**
     * Configures a multi-select chip cloud over lista, with fixed colours, transition times and
     * dimension resources; the select and deselect callbacks have empty bodies.
     */
    private void cargarChipCloud() {
        chipCloud = (ChipCloud) findViewById(R.id.chip_cloud);

        chipCloudConfig
                .chipCloud(chipCloud)
                .selectedColor(Color.parseColor("#ff00cc"))
                .selectedFontColor(Color.parseColor("#ffffff"))
                .deselectedColor(Color.parseColor("#e1e1e1"))
                .deselectedFontColor(Color.parseColor("#333333"))
                .selectTransitionMS(500)
                .deselectTransitionMS(250)
                .labels(lista)
                .mode(ChipCloud.Mode.MULTI)
                .allCaps(false)
                .gravity(FlowLayout.Gravity.LEFT)
                .textSize(getResources().getDimensionPixelSize(R.dimen.default_textsize))
                .verticalSpacing(getResources().getDimensionPixelSize(R.dimen.vertical_spacing))
                .minHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.min_horizontal_spacing))
                .chipListener(new ChipListener() {
                    @Override
                    public void chipSelected(int index) {

                    }

                    @Override
                    public void chipDeselected(int index) {

                    }
                })
                .build();
    }

    /**
     * Builds a PDF from the given view, named with the current date and time, saves it to shared
     * storage through the lifecycle observer and then opens the share action. The listener only
     * forwards to the base implementations.
     */
    public void convertXmlToPdf(ComponentActivity componentActivity, View view) {
        // Obtener el directorio de descargas
        File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

        File pdfFile = new File(directory, "FuerzaMovil.pdf");

        PdfGenerator.getBuilder()
                .setContext(componentActivity)
                .fromViewSource()
                .fromView(view)
                .setFileName("FuerzaMovil-"+ObtenerDatos.obtenerFechaActual()+ObtenerDatos.obtenerHoraActual())
                .actionAfterPDFGeneration(PdfGenerator.ActionAfterPDFGeneration.SHARE)
                .savePDFSharedStorage(xmlToPDFLifecycleObserver)
                .build(new PdfGeneratorListener() {
                    @Override
                    public void onStartPDFGeneration() {

                    }

                    @Override
                    public void onFinishPDFGeneration() {

                    }

                    @Override
                    public void onSuccess(SuccessResponse response) {
                        super.onSuccess(response);
                    }

                    @Override
                    public void onFailure(FailureResponse failureResponse) {
                        super.onFailure(failureResponse);
                    }

                    @Override
                    public void showLog(String logMessage) {
                        super.showLog(logMessage);
                    }
                });
    }

    /**
     * Entry point for the per-currency totals.
     */
    private void cargarTotalSumatorias() {
        cargarTipoMonedas();
    }

    /**
     * Loads active currencies ordered by name. finally resets the counters and builds the totals
     * row even if the query failed; the list is then empty and the row has only blank cells.
     */
    private void cargarTipoMonedas() {
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor=null;

        try {
            tipomonedalist = new ArrayList<>();

            cursor = db.rawQuery("SELECT " +
                    "idRemota, " +
                    "nom_moneda, " +
                    "s_moneda  " +
                    "FROM moneda " +
                    "WHERE est_moneda = '1' " +
                    "ORDER BY nom_moneda", null);

            while (cursor.moveToNext()) {

                Moneda moneda = new Moneda();

                moneda.setCod_moneda(cursor.getString(0));
                moneda.setNom_moneda(cursor.getString(1));
                moneda.setSimbol_moneda(cursor.getString(2));

                tipomonedalist.add(moneda);
            }

        } catch (SQLiteException e) {
            e.printStackTrace();
            GuardaError.SaveErrores(this, "Error al cargar data Tipo Monedas" + " (" + TAG + "). " + e.toString(), e);
        } catch (SQLException e) {
            e.printStackTrace();
            GuardaError.SaveErrores(this, "Error al cargar data Tipo Monedas" + " (" + TAG + "). " + e.toString(), e);
        } catch (Exception e) {
            e.printStackTrace();
            GuardaError.SaveErrores(this, "Error al cargar data Tipo Monedas" + " (" + TAG + "). " + e.toString(), e);
        } finally {
            if(cursor!=null) {
                cursor.close();
            }

            countMonedasSaldo = 0;
            countMonedasDeducciones = 0;
            countMonedasPagos = 0;
            consultarListaDocumentosCTACobranza();
        }

    }

    /**
     * For each currency, gets the saldo, deduction and payment sums of its documents and appends
     * the nonzero ones to one string per column, four spaces apart: 100 in one currency and 50 in
     * another give the first formatted amount with its symbol, four spaces, then the second.
     */
    private void consultarListaDocumentosCTACobranza(){

        try {
            String montoSaldoMonedaBS = "";
            String montoDeducMonedaBS = "";
            String montoPagosMonedaBS = "";

            for (int i=0; i<tipomonedalist.size(); i++){

                double[] montosSaldoMonedaArray = consultarMontoSaldoMonedaDocumentos(tipomonedalist.get(i).getCod_moneda());

                double monto_SaldoMoneda = montosSaldoMonedaArray[0];
                double monto_DeduccMoneda = montosSaldoMonedaArray[1];
                double monto_PagosMoneda = montosSaldoMonedaArray[2];

                // El separador se reinicia para cada columna de la misma moneda
                String concatString = "";

                //Saldo
                if(monto_SaldoMoneda > 0){

                    if(!montoSaldoMonedaBS.equals("")){
                        concatString = "    ";
                    }

                    montoSaldoMonedaBS = montoSaldoMonedaBS + concatString + Formatos.FormatoMonedaVE(monto_SaldoMoneda)+" "+tipomonedalist.get(i).getSimbol_moneda();
                    countMonedasSaldo ++;
                }

                if(monto_DeduccMoneda > 0){

                    concatString = "";
                    if(!montoDeducMonedaBS.equals("")){
                        concatString = "    ";
                    }

                    montoDeducMonedaBS = montoDeducMonedaBS + concatString + Formatos.FormatoMonedaVE(monto_DeduccMoneda)+" "+tipomonedalist.get(i).getSimbol_moneda();
                    countMonedasDeducciones ++;
                }

                if(monto_PagosMoneda > 0){

                    concatString = "";
                    if(!montoPagosMonedaBS.equals("")){
                        concatString = "    ";
                    }

                    montoPagosMonedaBS = montoPagosMonedaBS + concatString + Formatos.FormatoMonedaVE(monto_PagosMoneda)+" "+tipomonedalist.get(i).getSimbol_moneda();
                    countMonedasPagos ++;
                }
            }

            // The saldo string is shown whatever the number of currencies, while the deduction and
            // payment cells below are blanked when more than one currency contributed to them.
            textViewSaldoTotalDoc.setText(montoSaldoMonedaBS);

            if(countMonedasDeducciones > 1){
                montoDeducMonedaBS = "";
            }

            if(countMonedasPagos > 1){
                montoPagosMonedaBS = "";
            }

            // Totals row appended under the document rows, leaving number, date and amount cells
            // blank.
            row = new DataTableRow.Builder()
                    .value("")
                    .value("")
                    .value("")
                    .value(montoDeducMonedaBS)
                    .value(montoPagosMonedaBS)
                    .build();
            rows.add(row);

        }catch (Exception ex) {
            ex.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar consultarListaDocumentosCTACobranza" + " (" + TAG + "). " + ex.toString(), ex);
        }

    }

    /**
     * Returns the separator and the formatted amount for one currency, or an empty string when the
     * amount is 0 or less; the four-space separator is added only when montoSaldoMonedaBS already
     * has text. It does not append to that string itself.
     */
    private String concatenarStringMontosMoneda(double monto_kpi, String simbolmoneda, String montoSaldoMonedaBS){

        String concatString = "";
        String montoStringFormat = "";

        if(monto_kpi > 0){

            if(!montoSaldoMonedaBS.equals("")){
                concatString = "    ";
            }

            montoStringFormat = concatString + Formatos.FormatoMonedaVE(monto_kpi) + " " + simbolmoneda;
        }

        return montoStringFormat;
    }

    /**
     * Sums total, deductions and payments of the documents whose currency code equals cod_moneda
     * into slots 0, 1 and 2. The slots are filled only after the loop, so an exception leaves all
     * three at 0.
     */
    private double[] consultarMontoSaldoMonedaDocumentos(String cod_moneda){
        double[] montosSaldoMonedaArray = new double[3];
        double sum_monto_doc = 0;
        double sum_deduc_doc = 0;
        double sum_pagos_doc = 0;

        try {

            for (int i=0; i < employees.size(); i++){

                if(employees.get(i).getCodMoneda().equals(cod_moneda)){

                    sum_monto_doc = sum_monto_doc + employees.get(i).gettotal();
                    sum_deduc_doc = sum_deduc_doc + employees.get(i).getDeduccionesDocumento();
                    sum_pagos_doc = sum_pagos_doc + employees.get(i).getPagosDocumento();

                }
            }

            montosSaldoMonedaArray[0] = sum_monto_doc;
            montosSaldoMonedaArray[1] = sum_deduc_doc;
            montosSaldoMonedaArray[2] = sum_pagos_doc;

        }catch (Exception e) {
            e.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar consultarMontosMonedaDocumentosCTA" + " (" + TAG + "). " + e.toString(), e);
        }

        return montosSaldoMonedaArray;
    }

    /**
     * Copies staged images under the receipt on the label only when some are staged, so leaving
     * without new images writes nothing and requests no sync.
     */
    private void processRegImgUpload(){
        String cod_registro = txt_lbl_descripcion.getText().toString();

        int num_imgUploadPrep = consultarListaImgTMPSelect();

        if(num_imgUploadPrep>0){
            RegistrarRFoto(cod_registro, CodCliente, num_imgUploadPrep);
        }
    }

    /**
     * Loads the logo for branch code 1 when a URL is stored, with fit-centre scaling, disk caching
     * of the decoded resource and a 60000 ms timeout. Both listener callbacks only log and return
     * false, so Glide still delivers the image or the failure to imgLogo1 itself.
     */
    private void cargarImgLogotipoEmpresa(){
        String cod_sucursal = "1";

        Context context = this;

        String rutaImgLogoE = DatabaseHelper.consultarUrlImgEmpresa(context, cod_sucursal);

        if (!rutaImgLogoE.isEmpty()){
            RequestOptions defaultOptions = new RequestOptions()
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .timeout(60000);

            Glide.with(this).asBitmap()
                    .load(rutaImgLogoE)
                    .apply(defaultOptions)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            Log.v("Adapter Glide: ", "Fallo al carga de Imagenes.");

                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            Log.v("Adapter Glide: ", "Exito al carga de Imagenes.");

                            return false;
                        }
                    }).into(imgLogo1);
        }
    }

}
