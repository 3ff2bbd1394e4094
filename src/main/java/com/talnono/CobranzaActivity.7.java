package com.talnono;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.opengl.GLException;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.talnono.adaptadores.ListaRegPagoCobranzaAdapter;
import com.talnono.adaptadores.ListaRegRetencionesAdapter;
import com.talnono.entidades.Facturas;
import com.talnono.entidades.RegistroPago;
import com.talnono.entidades.RegistroRetenciones;
import com.talnono.provider.ContractoFM;
import com.talnono.provider.DatabaseHelper;
import com.talnono.sync.SyncAdapter;
import com.talnono.utilidades.Formatos;
import com.talnono.utilidades.GenerarEvento;
import com.talnono.utilidades.GuardaError;
import com.talnono.utilidades.ObtenerDatos;
import com.talnono.utilidades.Utilitarios;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

// Collection (cobranza) screen: photo records, payment and withholding lists,
// resending of pending records and sharing of the detail view.
public class CobranzaActivity extends AppCompatActivity implements View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener,
        ResultCallback<Status> {
    // Logtag
    private static final String TAG;

    DatabaseHelper conn;
    ContentResolver resolver;
    ArrayList<RegistroPago> listaRegPagos;
    ArrayList<RegistroRetenciones> listaRegRetenciones;
    RecyclerView recyclerViewRegPagos;
    RecyclerView recyclerViewRegRetenciones;
    ListaRegPagoCobranzaAdapter adapterPagos;
    ListaRegRetencionesAdapter adapterRetenciones;

    String CodCliente=null;
    private ArrayList<Facturas> employees;

    static RegistroPago prod;
    private static String CodPagoS;
    static RegistroRetenciones prod2;
    private static String CodRetencionS;
    static ArrayList<RegistroPago> listaProduct;
    static ArrayList<RegistroRetenciones> listaProduct2;

    String IDProfit_login_user;
    boolean cfgHabilitarOpcionCompartir;
    boolean mostrarButtonGenerar;

    /**
     * Builds the next photo-record key for this vendor: vendor id followed by a consecutive
     * number. For example, with vendor "V12" and last stored code "V1200007", the suffix after the
     * first 3 characters is "00007", so the new suffix is 7 + 1 = 8, formatted with
     * Formatos.stringFormatNumConsecutivo and appended to "V12". Returns false on any failure.
     */
    private boolean generarcodcfoto() {
        // reg_cfoto
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor=null;
        try {
            String CodMax="";
            // buscar el valor más alto que esté generado en: reg_cfoto.cod_regcfoto
            cursor = db.rawQuery("SELECT cod_regcfoto FROM reg_cfoto WHERE cod_vendedor = ? ORDER BY cod_regcfoto DESC LIMIT 1", new String[]{IDProfit_login_user});
            // LIMIT 1 yields at most one row; with no row, CodMax keeps its initial value and the
            // sequence starts at "00001".
            while (cursor.moveToNext()) {
                CodMax = cursor.getString(0);
            }
            // The vendor id length is the prefix length stripped from the stored code, so stored
            // codes must begin with this vendor id.
            int CodCon = IDProfit_login_user.length();
            // A null code or an empty vendor id only requests a background sync here; execution
            // continues to the code generation below.
            if(CodMax == null){
                Toast.makeText(CobranzaActivity.this, "Error al obtener algunos datos. Actualizando espere un momento por favor", Toast.LENGTH_SHORT).show();
                SyncAdapter.sincronizarAhora(CobranzaActivity.this, false, 0, false);
            }
            if(CodCon == 0){
                Toast.makeText(CobranzaActivity.this, "Error al obtener algunos datos. Actualizando espere un momento por favor", Toast.LENGTH_SHORT).show();
                SyncAdapter.sincronizarAhora(CobranzaActivity.this, false, 0, false);
            }
            if(CodMax == "") {
                CodRFoto = "00001";
            }else{
                int Sum = Integer.parseInt(CodMax.substring(CodCon))+1;
                CodRFoto = String.valueOf(String.valueOf(String.format(Formatos.stringFormatNumConsecutivo, Sum)));
            }
            // generar el nuevo valor "codigo" para ser utilizado como PK.
            cod_idreggenerado = IDProfit_login_user.concat(CodRFoto);
            ObtenerDatos.saveValueCodCFotoPreference(this, cod_idreggenerado);

        } catch (SQLiteException e1) {
            e1.printStackTrace();
            return false;
        }catch (android.database.SQLException e1) {
            Log.e(TAG, e1.getMessage());
            Intent nuevoform = new Intent(getBaseContext(), MainActivity.class);
            nuevoform.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(nuevoform);
            finish();
            GuardaError.SaveErrores(CobranzaActivity.this,
                    "Error al intentar generarcodcfoto (" + TAG + "). " + e1.toString(), e1);
            return false;
        }catch (GLException e1) {
            Log.e(TAG, e1.getMessage());
            Intent nuevoform = new Intent(getBaseContext(), MainActivity.class);
            nuevoform.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(nuevoform);
            finish();
            GuardaError.SaveErrores(CobranzaActivity.this,
                    "Error al intentar generarcodcfoto (" + TAG + "). " + e1.toString(), e1);
            return false;
        }catch (Exception e1) {
            Log.e(TAG, e1.getMessage());
            Intent nuevoform = new Intent(getBaseContext(), MainActivity.class);
            nuevoform.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(nuevoform);
            finish();
            GuardaError.SaveErrores(CobranzaActivity.this,
                    "Error al intentar generarcodcfoto (" + TAG + "). " + e1.toString(), e1);
            return false;
        } finally {
            // The cursor is closed on every path, including the early returns from the catch
            // blocks.
            if (cursor != null) {
                cursor.close();
            }
        }
        return true;
    }

    /**
     * Empties the temporary image table and notifies observers of that URI. The finally block
     * clears the stored photo-code preference even when the delete fails.
     */
    public void vaciardata() {
        try{
            resolver.delete(ContractoFM.CONTENT_URI_TMP_IMGUPLOAD, null, null);
            resolver.notifyChange(ContractoFM.CONTENT_URI_TMP_IMGUPLOAD, null);

        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (android.database.SQLException e1) {
            Log.e(TAG, e1.getMessage());
            GuardaError.SaveErrores(CobranzaActivity.this,
                    "Error al intentar vaciar data de la tablas TMP (" + TAG + "). " + e1.toString(), e1);
        } catch (Exception e1) {
            Log.e(TAG, e1.getMessage());
            GuardaError.SaveErrores(CobranzaActivity.this,
                    "Error al intentar vaciar data de la tablas TMP (" + TAG + "). " + e1.toString(), e1);
        } finally {
            ObtenerDatos.saveValueCodRFotoPreference(CobranzaActivity.this, "");
        }
    }

    /**
     * Java defaults these to 0.0, which is what gets stored if no position has been assigned.
     */
    double latitude ;
    double longitude ;
    String cod_idreggenerado;
    String CodRFoto;
    String timeStamp;
    /**
     * Gates both the image copy into imgupload and the attached-images event in RegistrarRFoto.
     */
    int num_imgcargadas;
    String ObservacionesRegCFoto;
    /**
     * Inserts the reg_cfoto row and copies the staged images under the same key, then always
     * requests a sync, whether the insert succeeds or fails. cod_idreggenerado must already be set
     * by generarcodcfoto.
     */
    private boolean RegistrarRFoto() {
        // tabla: reg_cfoto
        SQLiteDatabase db = conn.getWritableDatabase();
        boolean registrado = false;
        try{
            try{
                timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format( new Date() );

                // tabla: reg_cfoto
                String idRegCFoto = cod_idreggenerado;

                ContentValues values = new ContentValues();
                values.put("cod_regcfoto", idRegCFoto);
                values.put("cod_cliente", CodCliente);
                values.put("cod_vendedor", IDProfit_login_user);
                values.put("cod_tpcfoto", ObtenerDatos.COD_TIPO_CFOTO);
                values.put("fecha_regcfoto", ObtenerDatos.obtenerFechaActual());
                values.put("hora_regcfoto", ObtenerDatos.obtenerHoraActual());
                values.put("latitud", latitude);
                values.put("longitud", longitude);
                values.put("obs_regcfoto", ObservacionesRegCFoto);
                values.put("est_regcfoto", "0");
                // registro pendiente de enviar al servidor
                values.put("pendiente_insercion", 1);
                db.insert("reg_cfoto", "_id", values);

                // Copies every row in tmp_imgupload, not only those from this session. Each copy
                // is tagged 'img_cfoto' and marked pending.
                if(num_imgcargadas > 0) {
                    // transferir los registros de imágenes almacenadas en tabla: tmp_imgupload a la tabla imgupload
                    String sqInsertBackup = "INSERT INTO imgupload (" +
                            "tablaname, " +
                            "cod_regimg, " +
                            "nomb_img, " +
                            "data_img, " +
                            "cod_tpcfoto, " +
                            "pendiente_insercion) " +
                            " SELECT 'img_cfoto', ?, " +
                            "nomb_img, " +
                            "data_img, " +
                            "?, " +
                            "1" +
                            " FROM tmp_imgupload";

                    db.execSQL(sqInsertBackup, new Object[]{idRegCFoto, ObtenerDatos.COD_TIPO_CFOTO});
                }
                registrado = true;
            } catch (SQLiteException e1) {
                e1.printStackTrace();
                Toast.makeText(CobranzaActivity.this, "Error al registrar datos de reseña fotografica", Toast.LENGTH_SHORT).show();
            } catch (android.database.SQLException e1) {
                Log.e(TAG, e1.getMessage());
                Toast.makeText(CobranzaActivity.this, "Error al registrar datos de reseña fotografica", Toast.LENGTH_SHORT).show();
                GuardaError.SaveErrores(CobranzaActivity.this,
                        "Error al registrar datos de reseña fotografica en " + TAG + ". " + e1.toString(), e1);
            } catch (Exception e1) {
                Log.e(TAG, e1.getMessage());
                Toast.makeText(CobranzaActivity.this, "Error al registrar datos de reseña fotografica", Toast.LENGTH_SHORT).show();
                GuardaError.SaveErrores(CobranzaActivity.this,
                        "Error al registrar datos de reseña fotografica en " + TAG + ". " + e1.toString(), e1);
            }
        } catch (Throwable e) {
            SyncAdapter.sincronizarAhora(CobranzaActivity.this, true, 0, true);
            throw e;
        }

        // A failed insert still requests a sync so that earlier pending rows are sent.
        if(!registrado) {
            SyncAdapter.sincronizarAhora(CobranzaActivity.this, true, 0, true);
            return false;
        }

        // The event is logged only after a successful insert, and only when images were attached.
        if(num_imgcargadas > 0) {
            // registrar evento de imágenes adjuntas
            GenerarEvento.Evento(
                    CobranzaActivity.this
                    , cod_idreggenerado
                    , ObtenerDatos.COD_MUDULO_COBRANZA[0]// modulo COBRANZA
                    , ObtenerDatos.COD_ESTATUS_COBRANZAGEN
                    , "Se ha adjuntado " + num_imgcargadas + " imagen(es) al registro desde APP"
                    , ObtenerDatos.COD_ESTADO_MODIFICADO
            );
        }
        // enviar los registros al servidor
        SyncAdapter.sincronizarAhora(CobranzaActivity.this, true, 0, true);
        return true;
    }

    /**
     * Request code 3 identifies this launch when the result comes back to the activity.
     */
    private void abrirPantallaVisualizarImagenesReg(String idBD_REG, String codcFoto) {
        try {
            // lista de registro de imagenes adjuntas.
            Intent intent = new Intent(this, ImgViewSelectActivity.class);
            Bundle b = new Bundle();
            b.putString("Pantalla", TAG);
            b.putString("cod_registro", idBD_REG);
            b.putString("tipo_img", codcFoto);
            b.putBoolean("lista_send", true);
            intent.putExtras(b);
            startActivityForResult(intent, 3);
        } catch (NullPointerException e) {
            e.printStackTrace();
            GuardaError.SaveErrores(CobranzaActivity.this,
                    "Error al intentar desplegar lista multiselect (" + TAG + "). " + e.toString(), e);
        } catch (Exception e) {
            e.printStackTrace();
            GuardaError.SaveErrores(CobranzaActivity.this,
                    "Error al intentar desplegar lista multiselect (" + TAG + "). " + e.toString(), e);
        }
    }

    int countRegPagoTMP;
    int countRegRetencionTMP;
    int countListNumFactura;
    /**
     * Counts staged payments, staged withholdings and selected invoices. The counters are reset to
     * 0 first, so on failure they stay at zero and the method returns false.
     */
    private boolean cargarContadoresRegistros() {
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor=null;

        countRegPagoTMP = 0;
        countRegRetencionTMP = 0;
        countListNumFactura = 0;

        try {

            // The scalar subqueries always produce exactly one row, even when both tables are
            // empty.
            cursor = db.rawQuery("SELECT (SELECT COUNT(*) FROM reg_pago_tmp) AS count1,"
                    + " (SELECT COUNT(*) FROM reg_retenciones_tmp) AS count2"
                    , null);

            while (cursor.moveToNext()) {
                // lista de recurso de pago agregados
                countRegPagoTMP = cursor.getInt(0);
                // lista de retenciones agregadas
                countRegRetencionTMP = cursor.getInt(1);
                // facturas seleccionadas.
                countListNumFactura = employees.size();
            }

            return true;
        } catch (SQLiteException e1) {
            e1.printStackTrace();
        } catch (android.database.SQLException e1) {
            e1.printStackTrace();
            GuardaError.SaveErrores(CobranzaActivity.this,
                    "Error al intentar determinar el numero de items a registrar. (" + TAG + "). " + e1.toString(), e1);
        } catch (Exception e1) {
            e1.printStackTrace();
            GuardaError.SaveErrores(CobranzaActivity.this,
                    "Error al intentar determinar el numero de items a registrar. (" + TAG + "). " + e1.toString(), e1);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    private void cargarAdapterReciclerPagos(){
        recyclerViewRegPagos.setLayoutManager(new LinearLayoutManager(this));

        adapterPagos=new ListaRegPagoCobranzaAdapter(this, listaRegPagos,"CobranzaActivity");

        adapterPagos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position indexes listaProduct, which is set to the same list the adapter
                // displays, so a click maps to the row shown. The selection goes into static
                // fields shared by all instances.
                prod = listaProduct.get(recyclerViewRegPagos.getChildAdapterPosition(v));

                CodPagoS = prod.getId_Regpago();
                Toast.makeText(CobranzaActivity.this, "Has seleccionado "+prod.getId_Regpago(),Toast.LENGTH_SHORT).show();

            }
        });

        recyclerViewRegPagos.setAdapter(adapterPagos);
        // Assigned after setAdapter; clicks can only arrive once layout has run, so listaProduct
        // is set by then.
        listaProduct = listaRegPagos;
    }

    private void cargarAdapterReciclerRetenciones(){
        recyclerViewRegRetenciones.setLayoutManager(new LinearLayoutManager(this));

        adapterRetenciones=new ListaRegRetencionesAdapter(listaRegRetenciones);

        adapterRetenciones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pairing as the payments list: listaProduct2 is the adapter's own list.
                prod2 = listaProduct2.get(recyclerViewRegRetenciones.getChildAdapterPosition(v));

                CodRetencionS = prod2.getCodRetenciones();
                Toast.makeText(CobranzaActivity.this, "Has seleccionado "+prod2.getCodRetenciones(),Toast.LENGTH_SHORT).show();

            }
        });


        recyclerViewRegRetenciones.setAdapter(adapterRetenciones);
        listaProduct2 = listaRegRetenciones;
    }
    /**
     * After 15 s on the handler of the calling thread, sums the rows that have no idRemota in four
     * tables. Any pending row triggers a sync.
     */
    public void Reenviar(final Context context) {
        final Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db=conn.getReadableDatabase();
                try {
                    Integer count = 0;
                    int count2 = 0;
                    //recibos_facturas
                    Cursor cursor2 = db.rawQuery("SELECT COUNT(*) FROM recibos_facturas WHERE idRemota is NULL", null);
                    // COUNT(*) returns one row, so each loop adds that table's pending count once.
                    while (cursor2.moveToNext())
                    {
                        count = Integer.valueOf(cursor2.getString(0));
                        count2 += count;
                    }
                    if (cursor2 != null) {
                        cursor2.close();
                    }

                    //Registro De Pago Reg_pago
                    Cursor cursor3=db.rawQuery("SELECT COUNT(*) FROM registro_pago WHERE idRemota is NULL",null);
                    while (cursor3.moveToNext())
                    {
                        count = Integer.valueOf(cursor3.getString(0));
                        count2 += count;
                    }
                    if (cursor3 != null) {
                        cursor3.close();
                    }

                    //Retenciones Reg_retenciones
                    Cursor cursor4=db.rawQuery("SELECT COUNT(*) FROM reg_retenciones WHERE idRemota is NULL",null);
                    while (cursor4.moveToNext())
                    {
                        count = Integer.valueOf(cursor4.getString(0));
                        count2 += count;
                    }
                    if (cursor4 != null) {
                        cursor4.close();
                    }

                    //reg_recibos
                    Cursor cursor5 = db.rawQuery("SELECT COUNT(*) FROM reg_recibos WHERE idRemota is NULL", null);
                    while (cursor5.moveToNext())
                    {
                        count = Integer.valueOf(cursor5.getString(0));
                        count2 += count;
                    }
                    if (cursor5 != null) {
                        cursor5.close();
                    }

                    // A zero total means every row in the four tables already has a server id.
                    if(count2 >0){
                        Log.i(TAG, "Reenviando registros de base de datos local");
                        SyncAdapter.sincronizarAhora(context, true, 0, true);

                    }else{
                        Log.i(TAG, "Registros enviados correctamente");
                    }
                } catch (SQLiteException e) {
                    e.printStackTrace();
                } catch (android.database.SQLException e) {
                    Log.e(TAG, e.getMessage());
                    GuardaError.SaveErrores(context,
                            "Error an intentar Reenviar1 (" + TAG + "). " + e.toString(), e);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    GuardaError.SaveErrores(context,
                            "Error an intentar Reenviar1 (" + TAG + "). " + e.toString(), e);
                }
            }
        }, 15000L);
    }

    /**
     * The layouts are expanded before capture so that the image or PDF holds the whole detail, not
     * just the visible part.
     */
    private void configureScreenShotImage(int typeShared) {
        View view = findViewById(R.id.scrollViewDetalleRecibo);

        configurarVisualizacionFullDetalle();

        if(typeShared!=ObtenerDatos.tipoSharedPDF){
            Utilitarios.takeScreenShot(this, view, ObtenerDatos.rutaDirSavedPDF(this), typeShared);
        }else{
            convertXmlToPdf(this,view);
        }
    }

    /**
     * Enlarges the payment and withholding containers to full size so their content is not clipped
     * when rendered.
     */
    private void configurarVisualizacionFullDetalle(){
        LinearLayout layoutRegPago = (LinearLayout) findViewById(R.id.linearLayoutRegPago);
        LinearLayout layoutPagos = (LinearLayout) findViewById(R.id.linearLayoutPagos);

        LinearLayout layoutRetenciones = (LinearLayout) findViewById(R.id.linearLayoutRetenciones);
        LinearLayout layoutRegRetenciones = (LinearLayout) findViewById(R.id.linearLayoutRegRetenciones);


        Utilitarios.configureSizeFullLinearLayoutDetalle(layoutPagos);
        Utilitarios.configureSizeFullLinearLayoutDetalle(layoutRegPago);

        Utilitarios.configureSizeFullLinearLayoutDetalle(layoutRetenciones);
        Utilitarios.configureSizeFullLinearLayoutDetalle(layoutRegRetenciones);
    }

    /**
     * Changes to cfgHabilitarOpcionCompartir or mostrarButtonGenerar appear only after the menu is
     * prepared again, for example through invalidateOptionsMenu().
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem itemCompartir = menu.findItem(R.id.shared);
        MenuItem itemSiguiente = menu.findItem(R.id.action_next);
        itemCompartir.setVisible(cfgHabilitarOpcionCompartir);
        itemSiguiente.setVisible(mostrarButtonGenerar);
        return true;
    }

    /**
     * After 40 s, counts pending rows across receipts and their invoices, withholdings and
     * payments. If any are pending, it syncs and checks again 10 s later, warning the user if rows
     * are still pending.
     */
    public void Reenviar2(final Context context) {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db=conn.getReadableDatabase();
                try {
                    Integer count;
                    int count2=0;
                    // The INNER JOINs count only receipts that have at least one invoice, one
                    // withholding on those invoices and one payment. The count is of joined rows,
                    // so a single pending record can add more than one.
                    Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM reg_recibos " +
                            "INNER JOIN recibos_facturas ON recibos_facturas.num_recibo = reg_recibos.num_recibo " +
                            "INNER JOIN reg_retenciones ON reg_retenciones.num_factura = recibos_facturas.num_factura " +
                            "INNER JOIN registro_pago ON registro_pago.num_recibo = reg_recibos.num_recibo " +
                            "WHERE reg_recibos.idRemota is NULL " +
                            " OR recibos_facturas.idRemota is NULL " +
                            " OR reg_retenciones.idRemota is NULL " +
                            " OR registro_pago.idRemota is NULL ", null);
                    while (cursor.moveToNext())
                    {
                        count = Integer.valueOf(cursor.getString(0));
                        count2 += count;
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                    if(count2 >0){
                        Log.i(TAG, "Reenviando registros de base de datos local");
                        SyncAdapter.sincronizarAhora(context, true, 0, true);
                        // The second check runs 10 s after the sync request; the count may still
                        // be above zero if the sync has not finished yet.
                        final Handler handler2 = new Handler();
                        handler2.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SQLiteDatabase db=conn.getReadableDatabase();
                                Integer count;
                                int count2=0;
                                Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM reg_recibos " +
                                        "INNER JOIN recibos_facturas ON recibos_facturas.num_recibo = reg_recibos.num_recibo " +
                                        "INNER JOIN reg_retenciones ON reg_retenciones.num_factura = recibos_facturas.num_factura " +
                                        "INNER JOIN registro_pago ON registro_pago.num_recibo = reg_recibos.num_recibo " +
                                        "WHERE reg_recibos.idRemota is NULL " +
                                        " OR recibos_facturas.idRemota is NULL " +
                                        " OR reg_retenciones.idRemota is NULL " +
                                        " OR registro_pago.idRemota is NULL ", null);
                                while (cursor.moveToNext())
                                {
                                    count = Integer.valueOf(cursor.getString(0));
                                    count2 += count;
                                }
                                if (cursor != null) {
                                    cursor.close();
                                }

                                // Both toasts are queued and shown one after the other.
                                if(count2>0){
                                    Toast.makeText(context,"Se han encontrado algunos erorres al intentar actualizar",Toast.LENGTH_SHORT).show();
                                    Toast.makeText(context,"Por favor revise su conexión a internet",Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, 10000L);
                    }else{
                        Log.i(TAG, "Registros enviados correctamente");
                    }
                } catch (SQLiteException e) {
                    e.printStackTrace();
                } catch (android.database.SQLException e) {
                    Log.e(TAG, e.getMessage());
                    GuardaError.SaveErrores(context,
                            "Error an intentar Reenviar2 (" + TAG + "). " + e.toString(), e);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    GuardaError.SaveErrores(context,
                            "Error an intentar Reenviar2 (" + TAG + "). " + e.toString(), e);
                }
            }
        }, 40000L);
    }

}
