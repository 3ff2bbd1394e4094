package com.talnono;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.opengl.GLException;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.talnono.adaptadores.AddProductosAdapter;
import com.talnono.entidades.AddProducto;
import com.talnono.entidades.PedidosGenerados;
import com.talnono.provider.ContractoFM;
import com.talnono.provider.DatabaseHelper;
import com.talnono.sync.SyncAdapter;
import com.talnono.utilidades.Formatos;
import com.talnono.utilidades.GenerarEvento;
import com.talnono.utilidades.GuardaError;
import com.talnono.utilidades.ObtenerDatos;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Shows the items of generated pedidos and manages the photos attached to them, which are first
 * held in tmp_imgupload and then registered in reg_cfoto and imgupload.
 */
public class PedidoGeneradoActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = PedidoGeneradoActivity.class.getSimpleName();

    //RECYCLERVIEW
    RecyclerView recyclerViewProductos;
    AddProductosAdapter adapter;
    DatabaseHelper conn;
    ArrayList<AddProducto> addProductos;

    //Variables
    Boolean cfgManejoPDolares=false;
    int NumItems;
    private double SumaIVAProductos;

    //CONFIGURACION
    boolean cfgMostrarUnidadReal;

    String timeStamp;
    ArrayList<PedidosGenerados> listaCodPedidoGenerados;
    int posListPedidoGenerado;

    //IMAGENES
    TextView btn_imgselect,btn_consult_imgselect,textViewlbl_selectedimg;
    int cfgNumImgUpload,num_imgcargadas;
    ProgressBar mProgressBar;
    String cod_idreggenerado,CodRFoto,latitud,longitud,IDProfit_login_user;
    // Para tener acceso a los datos
    ContentResolver resolver;
    String ObservacionesRegCFoto;
    boolean modo_presupuesto;
    private boolean abrirPantallaSecundaria;


    TextView campoCodPed,campoItemsP,textViewlblAgregar;



    private void crearDialogSelect(){
        try {
            String[] listItems = listaCodPedidoGenerados.toArray(new String[listaCodPedidoGenerados.size()]);

            androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(this);
            alert.setTitle("Pedidos Generados");//titulo
            alert.setItems(listItems, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int posicion) {
                    String opciones = listItems[posicion];

                    // The clicked position indexes listaCodPedidoGenerados and is passed on to
                    // load that pedido's details.
                    cargarDetallesPedidos(posicion);

                }
            });
            alert.create().show();
        }
        catch (Exception e){
            e.printStackTrace();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,
                    "Error al intentar cargar Dialogo de Selección de Recibos de Cobros. crearDialogSelect ("+TAG+"). "+e.toString(),e);
        }
    }

    private void cargarproductosBD(String CodPedido){
        SQLiteDatabase db = conn.getReadableDatabase();

        Cursor cursor=null;

        try {
            // The list and the IVA sum are cleared first so that reloading a pedido does not add
            // to the previous totals.
            limpiarVariablesAcumulativas();

            // The LEFT JOIN keeps items that have no matching sales unit, and in that case columns
            // 5 and 6 are null. GROUP BY gives one row per article within the pedido.
            cursor =db.rawQuery(
                    "SELECT articulo.descripcion," +
                            "articulo_pedido.cod_articulo," +
                            "articulo_pedido.preciofull_p," +
                            "articulo_pedido.cantidad," +
                            "articulo_pedido.precio_p, " +
                            "articulo_pedido.cod_unidad_venta, " +
                            "unidad_venta.des_unidad_venta, " +
                            "articulo_pedido.observacion, " +
                            "articulo.cod_unidad " +
                            "FROM " +
                            "articulo_pedido,articulo " +
                            "LEFT JOIN unidad_venta ON articulo_pedido.cod_unidad_venta = unidad_venta.idRemota " +
                            "WHERE " +
                            "articulo_pedido.cod_articulo=articulo.idRemota " +
                            "AND articulo_pedido.cod_pedido=? " +
                            "GROUP BY articulo_pedido.cod_articulo" ,new String[]{String.valueOf(CodPedido)});

            AddProducto addProducto;

            while (cursor.moveToNext()){
                addProducto = new AddProducto();

                addProducto.setNombreProducto(cursor.getString(0));
                addProducto.setIdProducto(cursor.getString(1));
                addProducto.setLineaProducto("");
                addProducto.setSublineaProducto("");
                addProducto.setPrecioProducto(Double.valueOf(cursor.getString(4)));
                addProducto.setCantidadProducto(cursor.getDouble(3));
                // Subtotal is unit price times quantity, for example 2.5 * 4 = 10.0.
                addProducto.setSubTotal(cursor.getDouble(4)*cursor.getDouble(3));
                addProducto.setTotalFull(0.0);
                addProducto.setCod_unidad_venta(cursor.getString(5));
                addProducto.setDes_unidad_venta(cursor.getString(6));

                String observ_item=cursor.getString(7);
                // A null observation becomes an empty string, so the item never holds null.
                if(observ_item==null){
                    observ_item="";
                }
                addProducto.setObservacion(observ_item);

                // The article's own unit is loaded only when that setting is on, and it is left
                // unset otherwise.
                if(cfgMostrarUnidadReal){
                    addProducto.setCodUnidadProducto(cursor.getString(8));
                }

                addProductos.add(addProducto);
            }

        }catch (SQLiteException e){
            e.printStackTrace();

        }catch (SQLException ex) {
            Log.e(TAG, ex.getMessage());
            Toast.makeText(this, "Ha ocurrido un error al consultar los items.", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,
                    "Ha ocurrido un error al consultar los items ("+TAG+"). "+ex.toString(),ex);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            Toast.makeText(this, "Ha ocurrido un error al consultar los items.", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,
                    "Ha ocurrido un error al consultar los items ("+TAG+"). "+ex.toString(),ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            // This runs in finally, so counts, totals, the rate check and the adapter are
            // refreshed even when the query fails, using whatever rows were loaded. Count and
            // price totals come before the subtotal and IVA display.
            cargarNumItemsp(addProductos);
            calculosCantTotalProd();

            calculospreciopedido(addProductos);

            mostrarSoloMontosSubtotal_IVA();

            //Compruebo para saber si cargo la tasa o no
            compruebaTasa();
            cargarAdaptadorProduct(addProductos);
        }
    }


//funcion que monstrara el recyclerview en el pedido si es necesario
    private void cargarAdaptadorProduct(ArrayList<AddProducto> al_Lista) {
        try {
            // A new adapter is created on every load and carries the dollar-handling setting.
            adapter = new AddProductosAdapter(this, al_Lista, cfgManejoPDolares, false);
            adapter.notifyDataSetChanged();

            recyclerViewProductos.setAdapter(adapter);
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    private void cargarNumItemsp(ArrayList<AddProducto> al_Lista){
        try {
            // The item count is the number of rows in the list, which is one per article.
            NumItems = al_Lista.size();
            campoItemsP.setText(String.valueOf(NumItems));
        } catch (NumberFormatException nfe) {
            Log.e(TAG,"Error al intentar cargar el Num de Items de la lista ("+TAG+"). "+nfe.toString());
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,
                    "Error al intentar cargar el Num de Items de la lista ("+TAG+"). "+nfe.toString(),nfe);
        }
        catch (Exception e){
            Log.e(TAG,"Error al intentar cargar el Num de Items de la lista ("+TAG+"). "+e.toString());
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,
                    "Error al intentar cargar el Num de Items de la lista ("+TAG+"). "+e.toString(),e);
        }
    }




    private void limpiarVariablesAcumulativas(){
        addProductos.clear();

        SumaIVAProductos=0.0;
    }

    private void finalizaProcessDivisionPedido(){
        // Operations are applied before the detail reload so the reloaded pedido reflects them.
        aplicarTrasaccionesOperaciones();
        Log.d(TAG,"Codigos generados: "+listaCodPedidoGenerados.toString());

        cargarDetallesPedidos(posListPedidoGenerado);
    }


    @Override
    public void onResume(){
        try{
            super.onResume();
            // The close timer restarts on every resume, including the return from a secondary
            // screen, where onClick stopped it.
            iniciarTemporizadorCierrePantalla();

            consultarListaImgSelect();
            // The label uses the singular for exactly one image and the plural for more than one.
            // The progress bar shows loaded images against the configured maximum cfgNumImgUpload.
            if(num_imgcargadas>0){
                if(num_imgcargadas>1) {
                    textViewlbl_selectedimg.setText(num_imgcargadas +" imagenes por sincronizar");
                }else {
                    textViewlbl_selectedimg.setText(num_imgcargadas + " imagen por sincronizar");
                }
            }else{
                textViewlbl_selectedimg.setText("Aun no se han cargado imagenes");
            }
            mProgressBar.setMax(cfgNumImgUpload);
            mProgressBar.setProgress(num_imgcargadas);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 3 is the one used by abrirPantallaSelectionImagenes.
        if (requestCode == 3) {

            if(resultCode ==RESULT_OK){
                Log.d(TAG, "RESULT_OK al retornar de pantalla");
            }
            if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, "Error ", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The flag is set and the close timer is stopped before any secondary screen opens, so the
        // timer does not run while the user is in it.
        abrirPantallaSecundaria=true;
        detenerTemporizadorCierrePantalla(false);
        if(v== btn_imgselect){
            abrirPantallaSelectionImagenes();
        }
        else if(v== textViewlblAgregar){
            abrirPantallaSelectionImagenes();
        }else if(v==btn_consult_imgselect){
            String cod_pedido=campoCodPed.getText().toString();
            // The image type passed depends on whether the screen is in budget mode, which matches
            // the type RegistrarRFoto stores.
            if(!modo_presupuesto) {
                abrirPantallaVisualizarImagenesReg(cod_pedido, ObtenerDatos.COD_TIPO_PFOTO);
            }else{
                abrirPantallaVisualizarImagenesReg(cod_pedido, ObtenerDatos.COD_TIPO_PPFOTO);
            }
        }
    }
    private void abrirPantallaSelectionImagenes(){
        try {
            Intent intent = new Intent(PedidoGeneradoActivity.this,ImgViewSelectedUploadActivity.class);
            //Este objeto envia datos a la otra clase
            Bundle bundle = new Bundle();
            //el primer parametro es la "calve" clave y el segundo el valor a enviar
            bundle.putString("Pantalla",TAG);
            bundle.putBoolean("lista_send",true);
            intent.putExtras(bundle);
            //abre la pantalla de seleccion de imagenes y espera su resultado
            startActivityForResult(intent, 3);

        }
        catch (NullPointerException e){
            e.printStackTrace();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,"Error al intentar desplegar lista multiselect ("+TAG+"). "+e.toString(),e);
        }
        catch (Exception e) {
            e.printStackTrace();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,"Error al intentar desplegar lista multiselect ("+TAG+"). "+e.toString(),e);
        }
    }
    private void consultarListaImgSelect(){
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor=null;
        try {
            // COUNT(*) always returns one row. If the query fails, num_imgcargadas keeps its
            // previous value.
            cursor=db.rawQuery("SELECT COUNT(*) FROM tmp_imgupload",null);
            while (cursor.moveToNext()){
                num_imgcargadas=cursor.getInt(0);
            }
        }catch (SQLiteException e){
            e.printStackTrace();
        }catch (SQLException ex) {
            Log.e(TAG, ex.getMessage());
            Toast.makeText(this, "Ha ocurrido un error. Por favor intente de nuevo", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,
                    "Error al intentar consultar Lista de Imagenes de Productos. ("+TAG+"). "+ex.toString(),ex);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,
                    "Error al intentar consultar Lista de Imagenes de Productos. ("+TAG+"). "+ex.toString(),ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    //generamos el codcfoto
    private boolean cargarcodcfoto(){
        // A stored code is reused when one exists, and a new one is generated only otherwise. This
        // method returns true even when generation fails.
        try {
            String mCodregcofoto = ObtenerDatos.getValueCodPedidoPreference(PedidoGeneradoActivity.this);
            if(mCodregcofoto!=""&&mCodregcofoto!=null){
                cod_idreggenerado=mCodregcofoto;
            }else{
                generarcodcfoto();
            }

            return true;
        }
        catch (NullPointerException e){
            Log.e(TAG,"Error al intertar cargarcodcfoto ("+TAG+"). "+e.toString(),e);
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,
                    "Error al intertar cargarcodcfoto ("+TAG+"). "+e.toString(),e);
            return  false;
        }
        catch (Exception e) {
            Log.e(TAG, "Error al intertar cargarcodcfoto (" + TAG + "). " + e.toString(), e);
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,
                    "Error al intertar cargarcodcfoto (" + TAG + "). " + e.toString(), e );
            return false;
        }
    }
    /**
     * Builds the next photo-record id for the logged-in vendor. On any failure it logs the error,
     * returns to the menu and returns false.
     */
    private boolean generarcodcfoto() {
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor registro=null;
        try{
            // The latest code for the vendor is found by text ordering, so this relies on every
            // consecutive for that vendor having the same padded width.
            registro=db.rawQuery("SELECT cod_regcfoto FROM reg_cfoto WHERE cod_vendedor = ? ORDER BY cod_regcfoto DESC LIMIT 1",new String[]{IDProfit_login_user});
            String cod_fotoresult="";
            while(registro.moveToNext()){
                cod_fotoresult=registro.getString(0);
            }
            int longitud=IDProfit_login_user.length();
            // A sync is requested when the stored code is null or the vendor id is empty, but code
            // generation still goes on after the request.
            if(cod_fotoresult==null){
                //Actualizar
                Toast.makeText(PedidoGeneradoActivity.this,"Error al obtener algunos datos. Actualizando espere un momento por favor",Toast.LENGTH_SHORT).show();
                SyncAdapter.sincronizarAhora(PedidoGeneradoActivity.this,false, 0,false);
            }
            if(longitud==0) {
                //error
                //Actualizar
                Toast.makeText(PedidoGeneradoActivity.this,"Error al obtener algunos datos. Actualizando espere un momento por favor",Toast.LENGTH_SHORT).show();
                SyncAdapter.sincronizarAhora(PedidoGeneradoActivity.this,false, 0,false);
            }
            // An empty result, meaning the vendor has no reg_cfoto row yet, keeps the initial
            // empty string, so numbering starts at "00001".
            if(cod_fotoresult==""){ // si no hay registro para ese vendedor retorna vacio, se inicia en 00001
                CodRFoto= "00001";
            }else{

                // The stored code is the vendor id followed by the consecutive, so cutting off the
                // vendor id's length leaves only the number. With vendor "V12" and last code
                // "V1200041", the cut gives "00041", which is 41, and the next consecutive is 42.
                int cod_ultimoregistro= Integer.parseInt(cod_fotoresult.substring(longitud)); // se extrae desde la longitud del vendedor el numero faltante solo
                cod_ultimoregistro++;
                CodRFoto= String.valueOf(String.valueOf(String.format(Formatos.stringFormatNumConsecutivo, cod_ultimoregistro)));
            }

            // The final id is the vendor id plus the consecutive. It is saved in preferences so
            // later calls can read it back instead of querying again.
            cod_idreggenerado=IDProfit_login_user.concat(CodRFoto);
            ObtenerDatos.saveValueCodCFotoPreference(PedidoGeneradoActivity.this,cod_idreggenerado);
        }
        catch (SQLiteException e){
            e.printStackTrace();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,
                    "Error al intentar generarcodpedido ("+TAG+"). "+e.toString(),e);
            iramenu();
            return false;
        }
        catch (SQLException e){
            e.printStackTrace();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,
                    "Error al intentar generarcodpedido ("+TAG+"). "+e.toString(),e);
            iramenu();
            return false;
        }
        catch (GLException e){
            e.printStackTrace();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,
                    "Error al intentar generarcodpedido ("+TAG+"). "+e.toString(),e);
            iramenu();
            return false;
        }
        catch (Exception e){
            e.printStackTrace();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,
                    "Error al intentar generarcodpedido ("+TAG+"). "+e.toString(),e);
            iramenu();
            return false;
        }
        finally {
            if (registro != null) {
                registro.close();
            }
        }
        return true;
    }
    public void vaciardataImgTMP(){
        try {
            resolver.delete(ContractoFM.CONTENT_URI_TMP_IMGUPLOAD, null, null);
            // Observers of the temporary image URI are notified so they can refresh after the
            // delete.
            resolver.notifyChange(ContractoFM.CONTENT_URI_TMP_IMGUPLOAD, null);
        }
        catch (SQLiteException e) {
            e.printStackTrace();
        }
        catch (SQLException ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,
                    "Error al intentar vaciar data de la tablas TMP ("+TAG+"). "+ex.toString(),ex);
        }
        catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,
                    "Error al intentar vaciar data de la tablas TMP ("+TAG+"). "+ex.toString(),ex);
        }
        finally {
            // The stored code is cleared in finally, so it is reset even if deleting the temporary
            // images fails.
            ObtenerDatos.saveValueCodRFotoPreference(PedidoGeneradoActivity.this,"");
        }

    }
    //Funcion para registrar los datos el la tabla reg_cfoto
    private boolean RegistrarRFoto(String cod_registro) {
        // Coordinates are loaded first so latitud and longitud hold current values when the row is
        // built.
        cargarCoordenadas();

        SQLiteDatabase db = conn.getWritableDatabase();
        ContentValues values;
        String COD_TIPOCFOTO;
        if(!modo_presupuesto){
            COD_TIPOCFOTO=ObtenerDatos.COD_TIPO_PFOTO;
        }else{
            COD_TIPOCFOTO=ObtenerDatos.COD_TIPO_PPFOTO;
        }

        // solo se sincroniza aqui si el registro no se completo
        boolean registrado = false;
        try {
            timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());

            values = new ContentValues();
            values.put("cod_regcfoto", cod_registro);
            values.put("cod_cliente", ObtenerDatos.getValueIDClientPreference(PedidoGeneradoActivity.this));
            values.put("cod_vendedor", IDProfit_login_user);
            values.put("cod_tpcfoto", COD_TIPOCFOTO);
            values.put("fecha_regcfoto", ObtenerDatos.obtenerFechaActual());
            values.put("hora_regcfoto", ObtenerDatos.obtenerHoraActual());
            values.put("latitud", latitud);
            values.put("longitud", longitud);
            values.put("obs_regcfoto", ObservacionesRegCFoto);
            values.put("est_regcfoto", "0");
            // pendiente_insercion = 1 marks the row as waiting to be sent by the sync.
            values.put("pendiente_insercion",1);

            db.insert("reg_cfoto", "_id", values);

            if (num_imgcargadas > 0) {
                //INSERCION DE IMAGEN
                db.execSQL("INSERT INTO imgupload (tablaname, cod_regimg, nomb_img, data_img, cod_tpcfoto, pendiente_insercion) " +
                        " SELECT 'img_cfoto', ?, nomb_img, data_img, ?, 1 FROM tmp_imgupload", new Object[]{cod_registro, COD_TIPOCFOTO});
            }
            registrado = true;
        }
        catch (SQLiteException e) {
            e.printStackTrace();
            Toast.makeText(PedidoGeneradoActivity.this, "Error al registrar datos de reseña fotografica", Toast.LENGTH_SHORT).show();
            return false;
        }
        catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            Toast.makeText(PedidoGeneradoActivity.this, "Error al registrar datos de reseña fotografica", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,"Error al registrar datos de reseña fotografica en " + TAG + ". "+e.toString(),e);
            return false;
        }
        catch (Exception e) {
            Log.e(TAG, e.getMessage());
            Toast.makeText(PedidoGeneradoActivity.this, "Error al registrar datos de reseña fotografica", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,"Error al registrar datos de reseña fotografica en " + TAG + ". "+e.toString(),e);
            return false;
        }
        finally {
            // registrado stays false only when an exception was caught. In that case a sync is
            // requested before the method returns false.
            if (!registrado) {
                SyncAdapter.sincronizarAhora(this,true,0,true);
            }
        }

        // The event is created before the final sync request, so the same sync run can send it.
        // The module code depends on modo_presupuesto.
        if(num_imgcargadas>0) {
            //evento pedido con imagen
            if(!modo_presupuesto) {
                GenerarEvento.Evento(this, cod_registro, ObtenerDatos.COD_MUDULO_PEDIDO[0], ObtenerDatos.COD_ESTATUS_PEDIDOGEN, "Se ha adjuntado " + num_imgcargadas + " imagen(es) al registro desde APP", ObtenerDatos.COD_ESTADO_MODIFICADO);
            }else{
                GenerarEvento.Evento(this, cod_registro, ObtenerDatos.COD_MUDULO_PRESUPUESTO[0], ObtenerDatos.COD_ESTATUS_PEDIDOGEN, "Se ha adjuntado " + num_imgcargadas + " imagen(es) al registro desde APP", ObtenerDatos.COD_ESTADO_MODIFICADO);
            }
        }

        SyncAdapter.sincronizarAhora(this,true,0,true);
        return true;
    }






}
