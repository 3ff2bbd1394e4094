package com.talnono;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.talnono.adaptadores.AddProductosAdapter;
import com.talnono.provider.DatabaseHelper;
import com.talnono.utilidades.Formatos;
import com.talnono.utilidades.GuardaError;
import com.talnono.utilidades.ObtenerDatos;
import com.talnono.utilidades.Utilitarios;
import com.talnono.utils.ViewAnimation;
import com.gkemon.XMLtoPDF.PdfGenerator;
import com.gkemon.XMLtoPDF.PdfGeneratorListener;
import com.gkemon.XMLtoPDF.model.FailureResponse;
import com.gkemon.XMLtoPDF.model.SuccessResponse;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Screen that shows a generated order. It can close itself after a one-minute timer and export its
 * contents as an image or a shared PDF.
 */
public class PedidoGeneradoActivity extends AppCompatActivity implements View.OnClickListener{

    private static final String TAG;
    DatabaseHelper conn;
    TextView campoCodPed, campoItemsP;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private int temporizIniciado;
    TextView textViewNotaPiePagina;

    private boolean abrirPantallaSecundaria, registrarDataPedidoBD;

    LinearLayout linearLayoutPedido;
    LinearLayout linearLayoutNotaPiePagina;

    AddProductosAdapter adapter;

    Boolean cfgHabilitarOpcionCompartir;
    Boolean cfgOcultarPrecioProduct;
    Boolean cfgMostrarNotaAdicPDFPedidos;
    LinearLayout lyt_progress;
    private static String[] permissionstorage;

    private double SumaIVAProductos, Subtotal_con_IVA;
    String cfgTextNotaAdicPDFPedidos;

    private static PdfGenerator.XmlToPDFLifecycleObserver xmlToPDFLifecycleObserver;

    private void abrirPantallaVisualizarImagenesReg(String codRegistro, String tipoImg) {
        try {
            Intent intent = new Intent(this,ImgViewSelectActivity.class);
            Bundle parametros = new Bundle();
            parametros.putString("Pantalla",TAG);
            parametros.putString("cod_registro",codRegistro);
            parametros.putString("tipo_img",tipoImg);
            parametros.putBoolean("lista_send",true);
            intent.putExtras(parametros);
            // Request code 3 identifies this screen's result when it returns to onActivityResult.
            startActivityForResult(intent,3);
        } catch (NullPointerException e){
            e.printStackTrace();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,"Error al intentar"
                    + " desplegar lista multiselect" + " (" + TAG + "). " + e.toString(), e);
        } catch (Exception e){
            e.printStackTrace();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,"Error al intentar"
                    + " desplegar lista multiselect" + " (" + TAG + "). " + e.toString(), e);
        }
    }

    private int cargarNumItemsBD(String nombreTabla) {
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor = null;
        int numeroItems = 0;
        try {
            //colocando en where la columna activo = 1 . . . debido a que se agrego una manera eliminar productos,clientes o motivos
            cursor = db.rawQuery("SELECT COUNT (*) FROM " + nombreTabla + " WHERE " + nombreTabla + ".activo = 1", null);
            // COUNT(*) yields a single row, so the loop reads one value.
            while (cursor.moveToNext()){
                numeroItems = cursor.getInt(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,"Error al intentar"
                    + " cargar el Num de Items de la lista" + " (" + TAG + "). " + e.toString(), e);
        } catch (NumberFormatException e){
            Log.e(TAG, "Error al intentar cargar el Num de Items de la lista" + " (" + TAG + "). " + e.toString());
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,"Error al intentar"
                    + " cargar el Num de Items de la lista" + " (" + TAG + "). " + e.toString(), e);
        } catch (Exception e){
            Log.e(TAG, "Error al intentar cargar el Num de Items de la lista" + " (" + TAG + "). " + e.toString());
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,"Error al intentar"
                    + " cargar el Num de Items de la lista" + " (" + TAG + "). " + e.toString(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // The count is written to campoItemsP even after an error, which shows 0 when the
            // query failed.
            campoItemsP.setText(numeroItems+"");
        }
        return numeroItems;
    }

    public void iniciarTemporizadorCierrePantalla() {
        try {
            // temporizIniciado is 0 when no task is pending, so repeated calls schedule only one
            // close task until the timer is stopped.
            if (temporizIniciado == 0) {
                mTimerTask = new TimerTask(){
                    public void run() {
                        runOnUiThread(new Runnable(){
                            public void run(){
                                Menu();
                            }
                        });
                    }

                };

                // The task fires once, 1*60*1000 = 60000 ms after scheduling. It runs on the Timer
                // thread, so Menu() is posted back to the UI thread.
                mTimer.schedule(mTimerTask, (1*60*1000)); // Aqui se coloca el tiempo en milisegundos para cerrar la pantalla (1 * 60 * 1000 milisegundos = 1 minuto)
                temporizIniciado++;
            } else {
                Log.d(TAG,"Se obvia iniciarTemporizadorCierrePantalla ya que esta en ejecucion");
            }
        } catch (Exception e){
            e.printStackTrace();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,"Error al intentar"
                    + " iniciar Temporizador de cierre" + " (" + TAG + "). " + e.getMessage(), e);
        }
    }

    public void detenerTemporizadorCierrePantalla(boolean mostrarDialogoResultado) {
        try {
            // A cancelled java.util.Timer rejects any later schedule call with
            // IllegalStateException, so mTimer must hold a new Timer before
            // iniciarTemporizadorCierrePantalla can schedule again.
            if (temporizIniciado >= 1) {
                mTimer.cancel();
                mTimer.purge();
                temporizIniciado = 0;
            }
        } catch (Exception e){
            e.printStackTrace();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,"Error al intentar"
                    + " detener Temporizador de cierre" + " (" + TAG + "). " + e.getMessage(), e);
        } finally {
            // Runs even when cancelling fails. Menu() is called only when no result dialog is due
            // and no secondary screen is being opened.
            if (!mostrarDialogoResultado) {
                if (!abrirPantallaSecundaria) {
                    Menu();
                }
            }
        }
    }

    private void abrirPantallaPreviaPedido() {
        Intent i = new Intent(getApplicationContext(), PreviaPActivity.class);
        Bundle bundle = new Bundle();
        // The preview receives the IVA amount and the subtotal with IVA computed on this screen.
        bundle.putDouble("monto_iva", SumaIVAProductos);
        bundle.putDouble("subtotal_iva", Subtotal_con_IVA);
        i.putExtras(bundle);
        startActivity(i);
        // finish() removes this screen, so going back from the preview does not return here.
        finish();
    }

    /**
     * Metodo privado que realiza los mensajes de error ante una falla al generar el pedido
     * @param error excepcion producida al generar el pedido
     */
    private void accionesErrorGeneracionPedido(Exception error) {
        /**Se emiten mensajes de error y se almacena el error**/
        GuardaError.SaveErrores(PedidoGeneradoActivity.this,"Error al intentar registrar"
                + " los datos para el pedido " + campoCodPed.getText().toString()+ " (" + TAG +"). " + error.toString(), error);
        // After the error is stored and shown, the user is returned to the order preview screen.
        Toasty.error(PedidoGeneradoActivity.this, "Error al intentar generar el pedido" +
                " intente nuevamente por favor."
                ).show();
        /*** Se vuelve a la pantalla previa del pedido **/
        abrirPantallaPreviaPedido();
    }

    private void cargarData2() {
        try {
            Bundle myBundle = getIntent().getExtras();
            if (myBundle != null) {
                // getBoolean returns false when the extra is missing. The next call may then
                // replace it with the preference value.
                registrarDataPedidoBD = myBundle.getBoolean("registrarDataPedidoBD");
                validacionStatusModoRegistroGenPedido();
            }
        } catch (NullPointerException e){
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,"Error al intentar"
                    + " cargar datos Iniciales enviados" + " (" + TAG +"). " + e.toString(), e);
        } catch (Exception e){
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,"Error al intentar"
                    + " cargar datos Iniciales enviados" + " (" + TAG +"). " + e.toString(), e);
        }
    }

    private void loadingAndDisplayContent()
    {
        lyt_progress.setVisibility(View.VISIBLE);
        lyt_progress.setAlpha(1.f);

        //se oculta el contenedor principal, si no se vera el LoadingDialog encima de un LayOut Blanco
        linearLayoutPedido.setVisibility(View.GONE);
    }

    private void disabledDialogoCargaLDisplayContent() {
        linearLayoutPedido.setVisibility(View.VISIBLE);
        // Fades out the loading view after the order content is made visible.
        ViewAnimation.fadeOut(lyt_progress);
    }

    public static void checkpermissions(Activity activity) {
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // Request code 1. The permission is requested only when WRITE_EXTERNAL_STORAGE is not
            // yet granted, and the answer arrives asynchronously.
            ActivityCompat.requestPermissions(activity, permissionstorage,1);
        }
    }

    private void configureScreenShotImage(int tipoExport) {
        View view = null;
        try {
            // The finally block calls exportarDatosPantalla even if preparation throws. The view
            // is then null, so nothing is exported and the exception still propagates.
            view = prepararDatosPantallaExport();
        } finally {
            exportarDatosPantalla(view, tipoExport);
        }
    }

    private View prepararDatosPantallaExport() {
        View v1 = findViewById(R.id.scrollViewPedidoGenerado);
        LinearLayout linearLayoutPedido = (LinearLayout) findViewById(R.id.linearlayout_pedido);
        validarConfigOcultarPreciosCompartir(v1);
        // cfgMostrarNotaAdicPDFPedidos is unboxed, so it must be non-null before the export is
        // prepared.
        if (cfgMostrarNotaAdicPDFPedidos) {
            linearLayoutNotaPiePagina.setVisibility(View.VISIBLE);
            SpannableString ss1 = Formatos.obtenerSpannableStringColor(PedidoGeneradoActivity.this, getResources().getString(R.string.lbl_notareciboPDF), Color.BLACK,
                    true);
            SpannableStringBuilder spaNota = new SpannableStringBuilder("");
            spaNota.append(ss1);
            spaNota.append(" ");
            spaNota.append(cfgTextNotaAdicPDFPedidos);
            textViewNotaPiePagina.setText(spaNota);
        }
        return v1;
    }

    private void exportarDatosPantalla(View v, int tipoExport) {
        if (v != null) {
            // Every export type except tipoSharedPDF is saved as a screenshot in the PDF
            // directory. The shared PDF type goes through convertXmlToPdf.
            if (tipoExport != ObtenerDatos.tipoSharedPDF) {
                Utilitarios.takeScreenShot(PedidoGeneradoActivity.this, v,
                        ObtenerDatos.rutaDirSavedPDF(PedidoGeneradoActivity.this), tipoExport);
            } else {
                convertXmlToPdf(PedidoGeneradoActivity.this, v);
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The Boolean is unboxed here, so cfgHabilitarOpcionCompartir must be set before the menu
        // is prepared.
        menu.findItem(R.id.shared).setVisible(cfgHabilitarOpcionCompartir);
        return true;
    }

    public void convertXmlToPdf(ComponentActivity myActivity, View v) {
        File dirPubDownload = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        final File file = new File(dirPubDownload, "FuerzaMovil.pdf");
        // The PDF is rendered from the scrollViewPedidoGenerado view, named with the current date
        // and time, and shared once generation finishes.
        PdfGenerator.getBuilder()
                .setContext(myActivity)
                .fromViewIDSource()
                .fromViewID(
                        this,
                        R.id.scrollViewPedidoGenerado)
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
                    public void onSuccess(SuccessResponse response) {
                        super.onSuccess(response);

                    }

                    public void onStartPDFGeneration() {
                        /**
                         * When PDF generation begins to start
                         * */
                    }

                    @Override
                    public void onFinishPDFGeneration() {
                        /**
                         * When PDF generation finished
                         * */
                    }

                });
    }

    //Validacion Ultimo Status
    private void validacionStatusModoRegistroGenPedido() {
        //OBTENIENDO STATUS ACTUAL DE REGISTRAR DATA DEL PEDIDO EN BD
        boolean registroDatTablasActivo = ObtenerDatos.getValueRegistrarDataPedidoBDPreference(PedidoGeneradoActivity.this);
        //VALIDANDO SI SE CAMBIO
        if (registroDatTablasActivo != registrarDataPedidoBD) {
            // The stored preference always wins over the value passed in the intent extra.
            registrarDataPedidoBD = registroDatTablasActivo;
        }
    }

    private void validarConfigOcultarPreciosCompartir(View view) {
        LinearLayout linearLayoutSubtotal = (LinearLayout) view.findViewById(R.id.linearLayoutSubtotal);
        LinearLayout linearLayoutIVA = (LinearLayout) view.findViewById(R.id.linearLayoutIVA);
        LinearLayout linearLayoutTotal = (LinearLayout) view.findViewById(R.id.linearLayoutTotal);
        LinearLayout linearLayoutTasa = (LinearLayout) view.findViewById(R.id.linearLayoutTasa);
        // The four total rows are only hidden, never shown again here. The adapter is always given
        // the flag, so item prices follow the same setting.
        if (cfgOcultarPrecioProduct) {
            linearLayoutSubtotal.setVisibility(View.GONE);
            linearLayoutIVA.setVisibility(View.GONE);
            linearLayoutTotal.setVisibility(View.GONE);
            linearLayoutTasa.setVisibility(View.GONE);
        }
        adapter.validacionOcultarDatos(cfgOcultarPrecioProduct);
    }

    ImageView imgLogo1;

    /**
     * Metodo privado que protege la funcinaliadad dependiendo de la existencia de una url de logo de empresa
     */
    private void cargarImgLogotipoEmpresa() {
        String urlLogo = DatabaseHelper.consultarUrlImgEmpresa(PedidoGeneradoActivity.this, "1");
        // With no logo URL stored, no image load is started and imgLogo1 keeps its current
        // content.
        if (!urlLogo.isEmpty()) {
            RequestOptions opciones = new RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.RESOURCE).
                    timeout(60000);

            Glide.with(this).asBitmap().load(urlLogo)
                    .apply(opciones).listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            Log.v("Adapter Glide: ", "Fallo al carga de Imagenes.");
                            // Returning false lets Glide carry on with its default failure
                            // handling.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            Log.v("Adapter Glide: ", "Exito al carga de Imagenes.");
                            // Returning false lets Glide set the bitmap into imgLogo1 as usual.
                            return false;
                        }
                    }).into(imgLogo1);
        }
    }

    public void generatePDF() {

    }
}
