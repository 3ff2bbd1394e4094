package com.talnono;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AppCompatActivity;

import com.adroitandroid.chipcloud.ChipCloud;
import com.adroitandroid.chipcloud.ChipListener;
import com.adroitandroid.chipcloud.FlowLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.talnono.currency.edittext.CurrencyEditText;
import com.talnono.entidades.Facturas;
import com.talnono.entidades.Moneda;
import com.talnono.provider.DatabaseHelper;
import com.talnono.utilidades.Formatos;
import com.talnono.utilidades.GuardaError;
import com.talnono.utilidades.ObtenerDatos;
import com.talnono.utilidades.Tools;
import com.gkemon.XMLtoPDF.PdfGenerator;
import com.gkemon.XMLtoPDF.PdfGeneratorListener;
import com.gkemon.XMLtoPDF.model.FailureResponse;
import com.gkemon.XMLtoPDF.model.SuccessResponse;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;

import es.dmoral.toasty.Toasty;

import ir.androidexception.datatable.DataTable;
import ir.androidexception.datatable.model.DataTableHeader;
import ir.androidexception.datatable.model.DataTableRow;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class CobranzaActivity extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener,
        ResultCallback<Status> {
    private static final String TAG = CobranzaActivity.class.getSimpleName();

    static ImageView BtnDel;
    static ImageView BtnDel2;
    ImageView BtnAdd2;
    ImageView BtnResetMonto;
    EditText campoObservacion;
    LinearLayout linearLayoutContenedorEncabezado;
    LinearLayout linearLayoutContenedorPiePagina;
    LinearLayout linearLayoutEditDocumentos;
    LinearLayout linearLayoutNotaPiePagina;
    TextView textViewDescEmpresa;
    TextView textViewNotaPiePagina;
    TextView textViewSaldoTotalDoc;
    double montoRestantePago;
    CurrencyEditText txtMontoTotal;
    private ArrayList<Facturas> employees;
    String nomb_sucursal;
    boolean cfgHabilitarOpcionCompartir;
    boolean mostrarButtonGenerar;
    boolean cfgHabilitarOpcionCompartirCxC;

    String CodCliente = null;
    Activity activity;

    DatabaseHelper conn;

    private Dialog confirmIrMenu() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.confirm_menu))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Menu();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // User cancelled the dialog
                    }
                });
        return builder.create();
    }

    ImageView BtnAdd;
    TextView textView_fecharecib;

    LinearLayout linearLayoutFechaDocumento;

    private void cargarFechaRecibo(String fechaRecibo) {
        linearLayoutFechaDocumento.setVisibility(View.VISIBLE);

        String necesitaFecha = null;

        try {
            necesitaFecha = Formatos.formatoFecha(CobranzaActivity.this, fechaRecibo, Formatos.FormatFechaSQL, Formatos.FormatFechaUser);

        } catch (ParseException e) {
            e.printStackTrace();
            GuardaError.SaveErrores(CobranzaActivity.this, "Error al intentar ParsearFecha en formatoFecha (" + TAG + "). " + e.toString(), e);
        }

        // If parsing failed, necesitaFecha is still null, and the TextView shows empty text.
        textView_fecharecib.setText(necesitaFecha);
    }

    DataTableRow row;
    ArrayList<DataTableRow> rows;


    ChipCloud chipCloud;

    private void cargarDataTables() {
        DataTable dt = findViewById(R.id.data_table);

        //Creacion del Header para agregar los datos
        DataTableHeader header = new DataTableHeader.Builder()
                .item("N\u00b0 Doc", 1)
                .item("Fecha", 1)
                .item("Monto", 1)
                .item("Deduccion", 1)
                .item("Pagos", 1)
                .build();

        rows = new ArrayList<>();

        //Se agrega el Header y los datos
        dt.setHeader(header);
        dt.setRows(rows);

        dt.inflate(this);
    }


    ChipCloud.Configure chipCloudConfig;
    String[] lista;

    private void cargarChipCloud() {

        chipCloud = findViewById(R.id.chip_cloud);

        // chipCloudConfig must already be assigned before this call. MULTI mode lets several chips
        // be selected, and the listener does nothing on select or deselect.
        chipCloudConfig.chipCloud(chipCloud)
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
                    public void chipSelected(int i) {
                    }

                    @Override
                    public void chipDeselected(int i) {
                    }
                })
                .build();
    }


    private void accionSalir() {
        // Temporary data is cleared before leaving, so it does not carry over into the next
        // collection.
        vaciarDataTMP();
        MenuCobranza();
    }

    String cfgTextNotaAdicPDFCxC;
    private boolean cfgMostrarNotaAdicPDFCxC;

    private void activarModoResumen() {
        linearLayoutContenedorEncabezado.setVisibility(View.VISIBLE);
        linearLayoutContenedorPiePagina.setVisibility(View.VISIBLE);

        // This only turns sharing on. A false CxC setting leaves the existing value as it is.
        if (cfgHabilitarOpcionCompartirCxC == true) {
            cfgHabilitarOpcionCompartir = true;
        }
        boolean RestringirCapture = ObtenerDatos.getValueRestringeCaptureCobranzaPreference(this);
        // Screen capture restriction follows the preference value read just above.
        Tools.setSystemFlagSecure(activity, RestringirCapture);

        mostrarButtonGenerar = false;

        textViewDescEmpresa.setText(nomb_sucursal);
        // Makes the options menu be rebuilt so it reflects the flags set above.
        invalidateOptionsMenu();

        campoObservacion.setEnabled(false);
        campoObservacion.setText(ObtenerDatos.getValueObservacionCobranzaTMPPreference(this));
        // In summary mode the observation and the amount are read-only, and all edit buttons are
        // hidden below.
        txtMontoTotal.setEnabled(false);

        BtnAdd.setVisibility(View.GONE);
        BtnAdd2.setVisibility(View.GONE);
        BtnDel.setVisibility(View.GONE);
        BtnDel2.setVisibility(View.GONE);
        BtnResetMonto.setVisibility(View.GONE);
        // INVISIBLE keeps the space this layout takes, so the summary layout does not shift.
        linearLayoutEditDocumentos.setVisibility(View.INVISIBLE);

        if (cfgMostrarNotaAdicPDFCxC) {
            linearLayoutNotaPiePagina.setVisibility(View.VISIBLE);
            SpannableString tituloLblNotaRecibo = Formatos.obtenerSpannableStringColor(this, getResources().getString(R.string.lbl_notareciboPDF), Color.BLACK, true);
            // The note is built as bold label, then one space, then the configured text.
            SpannableStringBuilder Nota_M = new SpannableStringBuilder("");
            Nota_M.append(tituloLblNotaRecibo);
            Nota_M.append(" ");
            Nota_M.append(cfgTextNotaAdicPDFCxC);

            textViewNotaPiePagina.setText(Nota_M);
        }

        Toasty.success(this, "Recibo generado exitosamente").show();
    }

    public void convertXmlToPdf(ComponentActivity componentActivity, View linearLayout) {
        File pdfFolder;

        pdfFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File DirectPdf = new File(pdfFolder, "FuerzaMovil.pdf");


        PdfGenerator.getBuilder()
                .setContext(componentActivity)
                .fromViewSource()
                .fromView(linearLayout)
                .setFileName("FuerzaMovil-" + ObtenerDatos.obtenerFechaActual() + ObtenerDatos.obtenerHoraActual())
                .actionAfterPDFGeneration(PdfGenerator.ActionAfterPDFGeneration.SHARE)
                .savePDFSharedStorage(xmlToPDFLifecycleObserver)
                .build(new PdfGeneratorListener() {


                    @Override
                    public void onFailure(FailureResponse failureResponse) {
                        super.onFailure(failureResponse);
                    }

                    @Override
                    public void showLog(String log) {
                        super.showLog(log);
                    }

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
                });
    }

    private static PdfGenerator.XmlToPDFLifecycleObserver xmlToPDFLifecycleObserver;

    private void iniciarDatosFacturas(int posicionArray, String num_factura) {
        Intent intent;
        try {
            intent = new Intent(CobranzaActivity.this, DatosFacturasActivity.class);

            Bundle bundle = new Bundle();

            bundle.putString("num_factura", num_factura);
            bundle.putInt("posicionArray", posicionArray);
            bundle.putString("cod_cliente", CodCliente);
            // The remaining amount is passed only when it is positive. With zero or a negative
            // value the key is left out of the bundle.
            if (montoRestantePago > 0) {
                bundle.putDouble("monto_restante", montoRestantePago);
            }
            intent.putExtras(bundle);

            // An ArrayList resolves to the Serializable overload of putExtra, so every Facturas
            // element must be serializable for the list to be passed.
            intent.putExtra("multi_num_factura", employees);

            startActivity(intent);
            // This screen is finished after launching the detail screen, so coming back means
            // starting it again.
            finish();

        } catch (NullPointerException e) {
            e.printStackTrace();
            GuardaError.SaveErrores(CobranzaActivity.this, "Error al intentar A\u00f1adir Datos de Facturas iniciarDatosFacturas (" + TAG + "). " + e.toString(), e);
        } catch (Exception e) {
            e.printStackTrace();
            GuardaError.SaveErrores(CobranzaActivity.this, "Error al intentar A\u00f1adir Datos de Facturas iniciarDatosFacturas (" + TAG + "). " + e.toString(), e);
        }
    }


    ArrayList<Moneda> tipomonedalist;

    private void cargarTotalSumatorias() {
        cargarTipoMonedas();
    }

    private void cargarTipoMonedas() {
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor = null;

        try {
            // The list is recreated on each call, so a failed query leaves it empty or partly
            // filled, never holding stale entries.
            tipomonedalist = new ArrayList<>();
            // Only currencies with est_moneda '1' are loaded. The name order set here is the order
            // in which the amounts appear in the totals line.
            String consulta = "SELECT idRemota, nom_moneda, s_moneda FROM moneda WHERE est_moneda = '1' ORDER BY nom_moneda";
            cursor = db.rawQuery(consulta, null);

            while (cursor.moveToNext()) {

                Moneda m = new Moneda();
                m.setCod_moneda(cursor.getString(0));
                m.setNom_moneda(cursor.getString(1));
                m.setSimbol_moneda(cursor.getString(2));

                tipomonedalist.add(m);
            }

        } catch (SQLiteException e) {
            e.printStackTrace();
            GuardaError.SaveErrores(CobranzaActivity.this, "Error al cargar data Tipo Monedas (" + TAG + "). " + e.toString(), e);

        } catch (SQLException e) {
            e.printStackTrace();
            GuardaError.SaveErrores(CobranzaActivity.this, "Error al cargar data Tipo Monedas (" + TAG + "). " + e.toString(), e);

        } catch (Exception e) {
            e.printStackTrace();
            GuardaError.SaveErrores(CobranzaActivity.this, "Error al cargar data Tipo Monedas (" + TAG + "). " + e.toString(), e);

        } finally {
            if (cursor != null) {
                cursor.close();
            }

            // These counters are reset here, in the finally block, so they restart from zero on
            // every load, even when the currency query fails. Without the reset they would keep
            // growing across calls and blank the totals for good.
            countMonedasSaldo = 0;
            countMonedasDeducciones = 0;
            countMonedasPagos = 0;
            //llama el metodo de obtener montos Tipo Moneda segun la lista de documentos
            consultarListaDocumentosCTACobranza();
        }

    }

    //Evita que se muestre el importe de TODAS Las monedas de la lista
    int countMonedasSaldo;
    int countMonedasDeducciones;
    int countMonedasPagos;

    private void consultarListaDocumentosCTACobranza() {
        double montoTipoMonedaSaldo, montoTipoMonedaDeducciones, montoTipoMonedaPagos;

        try {
            //montos, deducciones y pagos de la linea debajo de la tabla
            String montoArraySaldo = "";
            String montoArrayDeducciones = "";
            String montoArrayPagos = "";
            String montoSaldoTipoMoneda, montoDeduccionTipoMoneda, montoPagoTipoMoneda;


            for (int i = 0; i < tipomonedalist.size(); i++) {

                double[] retornoMontosTipoMoneda = consultarMontoSaldoMonedaDocumentos(tipomonedalist.get(i).getCod_moneda());
                montoTipoMonedaSaldo = retornoMontosTipoMoneda[0];
                montoTipoMonedaDeducciones = retornoMontosTipoMoneda[1];
                montoTipoMonedaPagos = retornoMontosTipoMoneda[2];

                montoSaldoTipoMoneda = concatenarStringMontosMoneda(montoTipoMonedaSaldo, tipomonedalist.get(i).getSimbol_moneda(), montoArraySaldo);
                montoArraySaldo += montoSaldoTipoMoneda;
                // A currency is counted only when it produced text, that is, when its amount is
                // above zero.
                if (!montoSaldoTipoMoneda.equals("")) countMonedasSaldo++; //cuenta la cantidad de monedas para posteriormente no mostrar el total si hay mas de 1


                montoDeduccionTipoMoneda = concatenarStringMontosMoneda(montoTipoMonedaDeducciones, tipomonedalist.get(i).getSimbol_moneda(), montoArrayDeducciones);
                montoArrayDeducciones += montoDeduccionTipoMoneda;
                if (!montoDeduccionTipoMoneda.equals("")) countMonedasDeducciones++; //cuenta la cantidad de monedas para posteriormente no mostrar el total si hay mas de 1

                montoPagoTipoMoneda = concatenarStringMontosMoneda(montoTipoMonedaPagos, tipomonedalist.get(i).getSimbol_moneda(), montoArrayPagos);
                montoArrayPagos += montoPagoTipoMoneda;
                if (!montoPagoTipoMoneda.equals("")) countMonedasPagos++; //cuenta la cantidad de monedas para posteriormente no mostrar el total si hay mas de 1

            }
            // The balance line shows every currency side by side, unlike deductions and payments,
            // which are blanked below when more than one currency is present.
            textViewSaldoTotalDoc.setText(montoArraySaldo);

            if (countMonedasDeducciones > 1) {
                montoArrayDeducciones = ""; //si hay más de una moneda no muestra ningún total
            }

            if (countMonedasPagos > 1) {
                montoArrayPagos = ""; //si hay más de una moneda no muestra ningún total
            }

            // The three empty values keep the two totals under the "Deduccion" and "Pagos" header
            // columns. The number of values must match the five header items.
            row = new DataTableRow.Builder()
                    .value("")
                    .value("")
                    .value("")
                    .value(montoArrayDeducciones)
                    .value(montoArrayPagos)
                    .build();

            // Requires rows to be created by cargarDataTables first. Otherwise this throws, and
            // the catch below logs the error and adds no total row.
            rows.add(row);


        } catch (Exception e) {
            e.printStackTrace();
            GuardaError.SaveErrores(CobranzaActivity.this, "Error al intentar consultarListaDocumentosCTACobranza (" + TAG + "). " + e.toString(), e);

        }
    }


    /**
     * Returns "" for zero or negative amounts, so those currencies are left out of the line and
     * not counted. Four spaces go in front only when earlier text exists, e.g. a second currency
     * gives "<first>    <formatted amount> <symbol>".
     */
    private String concatenarStringMontosMoneda(double montoTipoMoneda, String simbolTipoMoneda, String montoArray) {
        String montoMoneda = "";
        if (montoTipoMoneda > 0) {
            String cadenaGuion = "";
            if (!montoArray.equals("")) {
                cadenaGuion = "    ";
            }
            montoMoneda = cadenaGuion + Formatos.FormatoMonedaVE(montoTipoMoneda) + " " + simbolTipoMoneda;
        }
        return montoMoneda;
    }

    //Suma total, deducciones y pagos de los documentos en la moneda indicada
    private double[] consultarMontoSaldoMonedaDocumentos(String moneda) {
        double montoTotalMoneda = 0;
        double montoTotalDeduccion = 0;
        double montoTotalPagos = 0;
        double[] retornoDeduccionMontos = new double[3];
        try {

            for (int i = 0; i < employees.size(); i++) {
                if (employees.get(i).getCodMoneda().equals(moneda)) {
                    montoTotalMoneda = montoTotalMoneda + employees.get(i).gettotal();
                    montoTotalDeduccion = montoTotalDeduccion + employees.get(i).getDeduccionesDocumento();
                    montoTotalPagos = montoTotalPagos + employees.get(i).getPagosDocumento();
                }
            }
            retornoDeduccionMontos[0] = montoTotalMoneda;//0 posicion el total
            retornoDeduccionMontos[1] = montoTotalDeduccion;
            retornoDeduccionMontos[2] = montoTotalPagos;


        } catch (Exception e) {
            e.printStackTrace();
            GuardaError.SaveErrores(CobranzaActivity.this, "Error al intentar consultarMontosMonedaDocumentosCTA (" + TAG + "). " + e.toString(), e);
        }
        return retornoDeduccionMontos;
    }

    private TimerTask mTimerTask;
    private Timer mTimer;
    private int temporizIniciado;
    private boolean abrirPantallaSecundaria;


    public void iniciarTemporizadorCierrePantalla() {
        try {

            // temporizIniciado keeps at most one close task pending. A second call while it runs
            // is only logged.
            if (temporizIniciado == 0) {

                mTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on the timer's background thread, so returning to the
                        // menu has to be posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Menu();
                            }
                        });
                    }
                };

                // 60000 ms, so the screen goes back to the menu 60 seconds after the timer starts.
                mTimer.schedule(mTimerTask, 60000L);
                temporizIniciado++;
            } else {
                Log.d(TAG, "Se obvia iniciarTemporizadorCierrePantalla ya que esta en ejecucion");
            }

        } catch (Exception e) {
            e.printStackTrace();
            GuardaError.SaveErrores(CobranzaActivity.this, "Error al intentar iniciar Temporizador de cierre (" + TAG + "). " + e.getMessage(), e);
        }
    }


    public void detenerTemporizadorCierrePantalla(boolean cerrarMenuAuto) {
        try {

            if (temporizIniciado >= 1) {
                mTimer.cancel();
                mTimer.purge();
                temporizIniciado = 0;
            }

        } catch (Exception e) {
            e.printStackTrace();
            GuardaError.SaveErrores(CobranzaActivity.this, "Error al intentar detener Temporizador de cierre (" + TAG + "). " + e.getMessage(), e);

        } finally {
            // This runs even when no timer was active. The menu opens unless a secondary screen is
            // being opened or the caller passes cerrarMenuAuto = true.
            if (!abrirPantallaSecundaria && !cerrarMenuAuto) {
                Menu();
            }
        }
    }


    ImageView imgLogo1;

    private void cargarImgLogotipoEmpresa() {

        String nombreLogotipo = DatabaseHelper.consultarUrlImgEmpresa(this, "1");

        // An empty logo name skips the load and leaves imgLogo1 unchanged.
        if (!nombreLogotipo.isEmpty()) {
            RequestOptions options = new RequestOptions()
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .timeout(60000);

            Glide.with(this)
                    .asBitmap()
                    .load(nombreLogotipo)
                    .apply(options)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            Log.v("Adapter Glide: ", "Fallo al carga de Imagenes.");
                            // Returning false lets Glide go on with its normal handling of the
                            // failure or the result.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            Log.v("Adapter Glide: ", "Exito al carga de Imagenes.");
                            return false;
                        }
                    })
                    .into(imgLogo1);
        }
    }

}
