package com.talnono;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import com.talnono.entidades.Facturas;
import com.talnono.entidades.RegistroPago;
import com.talnono.entidades.RegistroRetenciones;
import com.talnono.provider.ContractoFM;
import com.talnono.provider.DatabaseHelper;
import com.talnono.sync.SyncAdapter;
import com.talnono.utilidades.GenerarEvento;
import com.talnono.utilidades.GuardaError;
import com.talnono.utilidades.ObtenerDatos;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import java.util.ArrayList;

/**
 * Screen for registering a collection receipt. Payments and retentions are staged in temporary
 * tables, then copied into the real tables under one receipt number.
 */
public class CobranzaActivity extends AppCompatActivity implements View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener,
        ResultCallback<Status> {

    private static final String TAG = CobranzaActivity.class.getSimpleName();

    String CodCliente=null,DescripcionCliente="",num_documento,num_recibo,tipo_doc,tipo_doc_excedente,IDProfit_login_user,IDLogin_user,Loginuser;
    DatabaseHelper conn;

    private ArrayList<Facturas> employees;
    /**
     * Static so the static selection methods below, called by the list items, can reach the lists
     * and delete buttons.
     */
    static ArrayList<RegistroPago> listaProduct;
    static ArrayList<RegistroRetenciones>listaProduct2;

    static RegistroPago prod;
    static RegistroRetenciones prod2;

    static Integer CodPagoActivity,CodRetencionActivity;
    private static String CodPagoS,CodRetencionS;

    EditText campoObservacion;
    static ImageView BtnDel,BtnDel2;

    Boolean cfgRegistrarVisita;

    ContentResolver resolver;

    private boolean  num_recibo_existe;
    boolean cfgpago_total_fact;
    double montoTotalDocSelect,monto_cifra_pagada,latitude,longitude;
    int countListNumFactura,countRegPagoTMP,countRegRetencionTMP,estatus_defaultreg,consecutivo;

    /**
     * Deletes the staged payment whose _id is in CodPagoS, so btnChangeColorPagos must have run
     * first. Returns false on any exception. The change notice in finally is sent whether or not
     * the delete worked.
     */
    private boolean eliminarRegPagos() {
        try {
            int rowDeleted = resolver.delete(ContractoFM.CONTENT_URI_REGISTRO_PAGO_TMP, "_id = ?", new String[] {CodPagoS});
            if (rowDeleted >= 0) Toast.makeText(this, "Se ha eliminado el registro de la lista", Toast.LENGTH_LONG).show();
        } catch(SQLiteException ex){
            ex.printStackTrace();
            return false;
        } catch(android.database.SQLException e){
            Log.e(TAG, e.getMessage() );
            Toast.makeText(this, "Error al eliminar registro de pago", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(this,"Error al intentar eliminar registro de pago eliminarProductS. (" + TAG + "). " + e.toString(),e);
            return false;
        } catch(Exception ex){
            Log.e(TAG, ex.getMessage() );
            Toast.makeText(this, "Error al eliminar registro de pago", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(this,"Error al intentar eliminar registro de pago eliminarProductS. (" + TAG + "). " + ex.toString(),ex);
            return false;
        }finally {
            resolver.notifyChange(ContractoFM.CONTENT_URI_REGISTRO_PAGO_TMP,null);
        }
        return true;
    }

    /**
     * Same as eliminarRegPagos, for the staged retention selected by btnChangeColorRetencion.
     */
    private boolean eliminarRegRetencion() {
        try {
            int rowDeleted = resolver.delete(ContractoFM.CONTENT_URI_REGISTRO_RETENCIONES_TMP, "_id = ?", new String[] {CodRetencionS});
            if (rowDeleted >= 0) Toast.makeText(this, "Se ha eliminado el registro de la lista", Toast.LENGTH_LONG).show();
        } catch(SQLiteException ex){
            ex.printStackTrace();
            return false;
        } catch(android.database.SQLException e){
            Log.e(TAG, e.getMessage() );
            Toast.makeText(this, "Error al eliminar registro de retencion", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(this,"Error al intentar eliminar registro de retencion eliminarRegRetencion. (" + TAG + "). " + e.toString(), e);
            return false;
        } catch(Exception ex){
            Log.e(TAG, ex.getMessage() );
            Toast.makeText(this, "Error al eliminar registro de retencion", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(this,"Error al intentar eliminar registro de retencion eliminarRegRetencion. (" + TAG + "). " + ex.toString(),ex);
            return false;
        }finally {
            resolver.notifyChange(ContractoFM.CONTENT_URI_REGISTRO_RETENCIONES_TMP,null);
        }
        return true;
    }

    //Función para la generación de color al botón
    public static void btnChangeColorPagos(int posicion) {
        try {
            CodPagoActivity = posicion;
            prod = listaProduct.get(posicion);
            CodPagoS = prod.getId_Regpago();
            BtnDel.setImageResource(R.drawable.ic_delete_red);
        } catch (Exception ex) {
            Log.e(TAG, "Error al obtener datos de seleccion de Registro de Pago. "+ex.toString());
        }
    }

    public static void btnChangeColorRetencion(int posicion) {
        try {
            CodRetencionActivity = posicion;
            prod2 = listaProduct2.get(posicion);
            CodRetencionS = prod2.getCodRetenciones();
            BtnDel2.setImageResource(R.drawable.ic_delete_red);
        } catch (Exception ex) {
            Log.e(TAG, "Error al obtener datos de seleccion de Registro de Retencion. "+ex.toString());
        }
    }

    //Función que se utilizará para reiniciar la pantalla de inicio de cobranza
    private void ReiniciarPantalla() {
        // Starts a new instance with the same document, client code and client name, then finishes
        // this one so Back does not return to the old screen.
        Intent intent = new Intent(CobranzaActivity.this, CobranzaActivity.class);

        Bundle extras = new Bundle();
        extras.putString("num_factura", num_documento);
        extras.putString("cod_cliente", CodCliente);
        extras.putString("cliente", DescripcionCliente);

        intent.putExtras(extras);
        startActivity(intent);

        finish();
    }

    //Función que almacena la data de cobranza
    private boolean registrarDataCobranza() {
        SQLiteDatabase db = conn.getWritableDatabase();
        String observacion = campoObservacion.getText().toString();
        ObtenerDatos.saveValueObservacionCobranzaTMP(this, observacion);
        String fecha_sistema = ObtenerDatos.obtenerFechaActual();
        double monto_recibo;
        try {
            db.beginTransactionNonExclusive();
            // Called before any write, so yielding here cannot split the receipt's inserts.
            db.yieldIfContendedSafely();


            // When the receipt number already exists, its header row is reused and no new header
            // is inserted.
            if (!num_recibo_existe) {
                ContentValues values = new ContentValues();

                values.put("num_recibo", num_recibo);
                values.put("cod_tipodoc", tipo_doc);
                values.put("cod_cliente", CodCliente);
                values.put("cod_usuario", ObtenerDatos.getValueCodUsuarioPreference(this));
                values.put("fecha", ObtenerDatos.obtenerFechaActual());
                values.put("hora", ObtenerDatos.obtenerHoraActual());
                values.put("observ_regrecibo", observacion);
                values.put("est_recibo", estatus_defaultreg);
                values.put("numitem_fact",countListNumFactura);
                values.put("numitem_pagos",countRegPagoTMP);
                values.put("numitem_reten",countRegRetencionTMP);
                values.put("pendiente_insercion", 1);

                db.insert("reg_recibos", "_id", values);
            }

            //Si el monto pagado supera el total de los documentos, el excedente se registra como otro recibo
            if(cfgpago_total_fact){

                // Only a strict surplus counts. If 150 is paid on documents totalling 100, a
                // second reg_recibos row is written with the same num_recibo, the surplus document
                // type and monto_recibo 50.
                if(monto_cifra_pagada>montoTotalDocSelect){

                    String tipo_nota_credito=ObtenerDatos.NoAplica;
                    ObtenerDatos.obtenerFechaActual();
                    String num_recibo_nota_credito=ObtenerDatos.NoAplica;
                    // For receipt R1 this gives the note "Excedente (R1)", stored as the
                    // observation of the surplus row.
                    String num_fact_nota_credito="Excedente ("+num_recibo+")";
                    monto_recibo=monto_cifra_pagada-montoTotalDocSelect;


                    ContentValues values2 = new ContentValues();

                    values2.put("num_recibo", num_recibo);
                    values2.put("cod_tipodoc", tipo_doc_excedente);
                    values2.put("cod_cliente", CodCliente);
                    values2.put("cod_usuario", ObtenerDatos.getValueCodUsuarioPreference(this));
                    values2.put("fecha", fecha_sistema);
                    values2.put("hora", ObtenerDatos.obtenerHoraActual());
                    values2.put("observ_regrecibo", num_fact_nota_credito);
                    values2.put("monto_recibo", monto_recibo);
                    values2.put("est_recibo", estatus_defaultreg);
                    values2.put("pendiente_insercion", 1);

                    db.insert("reg_recibos", "_id", values2);
                }
            }

            //PROCESO PARA GUARDAR LOS DATOS DE LOS DOCUMENTOS DE LA APP EN LA TABLA REAL RECIBOS_FACTURAS
            ContentValues valuesFactura;

            // One recibos_facturas row per selected document, all under the same receipt number.
            for (int i = 0; i < employees.size(); i++) {
                String num_factura=employees.get(i).getnum_factura();

                valuesFactura = new ContentValues();

                valuesFactura.put("num_recibo", num_recibo);
                valuesFactura.put("num_factura", num_factura);
                valuesFactura.put("fecha_vencimiento", employees.get(i).getfecha_vencimiento());
                valuesFactura.put("monto_siniva", employees.get(i).getmonto_siniva());
                valuesFactura.put("iva", employees.get(i).getiva());
                valuesFactura.put("total", employees.get(i).gettotal());
                valuesFactura.put("cod_tipodoc", employees.get(i).getCodTipo_doc());
                valuesFactura.put("cod_vendedor",IDProfit_login_user);
                valuesFactura.put("vendedor", Loginuser);
                valuesFactura.put("cod_moneda", employees.get(i).getCodMoneda());
                valuesFactura.put("pend_reten", employees.get(i).getPendienteRetencion());
                valuesFactura.put("fecha_doc", employees.get(i).getFechaDocumento());
                valuesFactura.put("total_doc", employees.get(i).getTotalDocumento());
                valuesFactura.put("tasa_doc", employees.get(i).getTasaDocumento());
                valuesFactura.put("deduccion", employees.get(i).getDeduccionesDocumento());
                valuesFactura.put("pago", employees.get(i).getPagosDocumento());
                valuesFactura.put("porcentaje_ded", employees.get(i).getPorcentajeDed());
                valuesFactura.put("pendiente_insercion", 1);


                db.insert("recibos_facturas", "_id", valuesFactura);
            }
            ///// FIN DEL PROCEDIMIENTO


            //PROCESO PARA GUARDAR LOS DATOS DE LOS REGISTROS DE LA PANTALLA DE REGISTRO DE PAGOS
            //SE INGRESA LA DATA DE LA TABLA REG_PAGO_TMP A LA TABLA REAL
            String sql2= "INSERT INTO registro_pago (" +
                    "num_recibo, " +
                    "monto_pago, " +
                    "fecha_pago, " +
                    "cod_regtipopago, " +
                    "cod_banco, " +
                    "num_referencia, " +
                    "observacion, " +
                    "fecha_registro, " +
                    "cod_moneda, " +
                    "est_regpago, " +
                    "tasa, " +
                    "pendiente_insercion)  " +
                    "SELECT ?, " +
                    "monto_pago, " +
                    "fecha_pago, " +
                    "cod_regtipopago, " +
                    "cod_banco, " +
                    "num_referencia, " +
                    "observacion, " +
                    "fecha_registro, " +
                    "cod_moneda, " +
                    estatus_defaultreg + ", " +
                    "tasa, 1 " +
                    "FROM reg_pago_tmp";

            db.execSQL(sql2, new Object[] {num_recibo});

            //Insertando en la tabla reg_retenciones con datos de la tabla reg_retenciones_tmp
            String sql3="INSERT INTO reg_retenciones ("+
                    "cod_retencion, "+
                    "num_factura, "+
                    "num_recibo, "+
                    "valor_regretencion, "+
                    "total_regretencion, "+
                    "num_comprobante, pendiente_insercion)"+
                    "  SELECT cod_retencion"+
                    ", num_factura"+
                    ", ?, "+
                    "valor_regretencion"+
                    ", total_regretencion"+
                    ", num_comprobante, 1"+
                    " FROM reg_retenciones_tmp"+
                    " WHERE num_factura != ''" ;

            db.execSQL(sql3, new Object[] {num_recibo});


            // The visit uses whatever latitude and longitude the fields hold at this moment.
            if (cfgRegistrarVisita){
                String observacion2 ="Recibo "+num_recibo;

                ContentValues valuesVisitas = new ContentValues();
                valuesVisitas.put("cod_cliente", CodCliente);
                valuesVisitas.put("cod_tipo_visita_mot", 0);
                valuesVisitas.put("cod_tipo_motivo", 1);
                valuesVisitas.put("fecha_reg_visita", ObtenerDatos.obtenerFechaActual());
                valuesVisitas.put("hora", ObtenerDatos.obtenerHoraActual());
                valuesVisitas.put("latitud", latitude);
                valuesVisitas.put("longitud", longitude);
                valuesVisitas.put("observacion_visitas", observacion2);
                valuesVisitas.put("cod_usuario", IDLogin_user);
                valuesVisitas.put("est_regvisita", "1");
                valuesVisitas.put("pendiente_insercion", 1);

                db.insert("registro_visita", "_id", valuesVisitas);
            }



            guardarUltimoConsecutivoSharedPref(0,consecutivo);

            // Must be the last step in the try. Anything that throws after this point would still
            // leave a committed transaction but return false.
            db.setTransactionSuccessful();
            return true;

        }catch (SQLiteException ex) {
            ex.printStackTrace();
        } catch (android.database.SQLException e) {
            Log.e(TAG, e.getMessage() );
            GuardaError.SaveErrores(this,"Error al intentar registrarDataCobranza ("+ TAG +"). "+e.toString(),e);
        }catch (Exception ex) {
            Log.e(TAG, ex.getMessage() );
            GuardaError.SaveErrores(this,"Error al intentar registrarDataCobranza ("+ TAG +"). "+ex.toString(),ex);
        }finally {
            //Cerramos la transacción
            db.endTransaction();
            // The event, sync, photo and resend calls run even when the transaction was rolled
            // back.
            GenerarEvento.Evento(this,num_recibo, ObtenerDatos.COD_MUDULO_COBRANZA[0], ObtenerDatos.COD_ESTATUS_COBRANZAGEN,"Se ha generado registro de recibo desde APP", ObtenerDatos.COD_ESTADO_NO_MODIFICADO);
            SyncAdapter.sincronizarAhora(CobranzaActivity.this, true,0,true);

            RegistrarRFoto();
            Reenviar(CobranzaActivity.this);
            Reenviar2(CobranzaActivity.this);

            // Receives the date taken before the transaction, the same one stored on any surplus
            // row.
            cargarFechaRecibo(fecha_sistema);
        }

        return false;
    }

    //Proceso que vacía las tablas TMP de Cobranza
    private boolean vaciarDataTMP(){
        try {

            //Eliminación de las tablas temporales
            resolver.delete(ContractoFM.CONTENT_URI_REGISTRO_PAGO_TMP,null,null);
            resolver.delete(ContractoFM.CONTENT_URI_REGISTRO_RETENCIONES_TMP,null,null);

            resolver.notifyChange(ContractoFM.CONTENT_URI_REGISTRO_PAGO_TMP,null);
            resolver.notifyChange(ContractoFM.CONTENT_URI_REGISTRO_RETENCIONES_TMP,null);


            //Eliminar la data de la tabla tmp_imgupload
            resolver.delete(ContractoFM.generarContentURI("tmp_imgupload"),null,null);
            resolver.notifyChange(ContractoFM.generarContentURI("tmp_imgupload"),null);

        }catch(SQLiteException ex){
            ex.printStackTrace();
            return  false;
        } catch(android.database.SQLException e){
            Log.e(TAG, e.getMessage() );
            GuardaError.SaveErrores(this,"Error al intentar vaciar data de las tablas TMP Cobranza ("+ TAG +"). "+e.toString(),e);
            return false;
        } catch(Exception ex){
            Log.e(TAG, ex.getMessage() );
            GuardaError.SaveErrores(this,"Error al intentar vaciar data de las tablas TMP Cobranza ("+ TAG +"). "+ex.toString(),ex);
            return false;
        }
        return true;
    }

}
