package com.talnono;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.talnono.entidades.Empresas;
import com.talnono.provider.DatabaseHelper;
import com.talnono.utilidades.Formatos;
import com.talnono.utilidades.GuardaError;
import com.talnono.utilidades.ObtenerDatos;
import java.util.ArrayList;

/**
 * Final screen of an order, once it has been generated. Loads the parameter flags, shows the
 * order's totals, notes and exchange-rate total, copies the selected articles into the order and
 * records the visit.
 */
public class PedidoGeneradoActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = PedidoGeneradoActivity.class.getSimpleName();

    TextView campoObservacion, campoCodPed, campoTotal, campoNumOrden, campoIVA;
    TextView campoTotalTasa, lblMonedaTasa; // Tasa de la moneda local
    LinearLayout linearLayoutObservacion, linearLayoutNumOrden;
    LinearLayout linearLayoutTotal;
    LinearLayout linearLayoutIVA, linearLayoutTasa, linearLayoutTotalTasa; // Tasa de la moneda local

    ArrayList<Empresas> tipodivisionlist;	// Lista de empresas a las que pertenece el vendedor

    DatabaseHelper conn;
    /**
     * Amount before IVA. compruebaTasa adds SumaIVAProductos to it before converting with the
     * rate.
     */
    double total;

    // Cordenadas del pedido
    String latitud;
    String longitud;
    private double Subtotal_con_IVA; 		// TOTAL + IVA
    private double SumaIVAProductos;	// Total de IVA obtenido por los productos

    String simbMoneda;

    String fecha_actualizacion_tasa,hora_actualizacion_tasa;
    /**
     * Set to 0 when the rate option is off. If the stored rate can't be parsed, it keeps its
     * earlier value.
     */
    double valor_tasa;
    String NumOrden;
    String ID_Client, IDLogin_user;

    boolean cfgMostrarUnidadReal;
    int num_items_pedido, num_items_pedido_def, cfgNumImgUpload, numMaxUploadImgDefault;
    Boolean cfgGPS, cfgMostrarIVA, cfgTasa,cfgManejoPDolares, cfgMostrarDescuento, cfgMostrarConteoUnidadArt, cfgManejaAlmacenClient, cfgMostrarTotalPesoPedido, cfgHabilitarOpcionCompartir,
            cfgOcultarPrecioProduct;    // Cfg = Configuraciones parametrizables

    Boolean cfgMostrarNotaAdicPDFPedidos;   // Mostrar una Nota Adicional en el PDF del Pedido
    String cfgTextNotaAdicPDFPedidos,rif_cliente;   // Contenido la Nota Adicional en el PDF del Pedido

    Boolean cfgRegistrarVisitaPedido;    // CFG: 94 - Generar Registro de Visitas al emitir el pedido.

    // Leer los parámetros configurados
    public boolean cargarparametros()
    {
        // Returns false on any exception. Flags read before the failing row keep their new values.
        // Flags whose id has no row keep whatever they held before the call.
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor = null;

        try
        {
            // Column order matters below: 1 = activosino, 2 = valor, 3 = idRemota. Any new id
            // needs both an entry here and a branch in the loop.
            cursor = db.rawQuery("SELECT des_parametro,activosino,valor,idRemota FROM parametro " +
                    "WHERE idRemota = '1' " +
                    " OR idRemota = '18' " +
                    " OR idRemota = '22' " +
                    " OR idRemota = '30' " +
                    " OR idRemota = '36' " +
                    " OR idRemota = '27' " +
                    " OR idRemota = '44' " +
                    " OR idRemota = '39' " +
                    " OR idRemota = '46' " +
                    " OR idRemota = '48' " +
                    " OR idRemota = '59' " +
                    " OR idRemota = '61' " +
                    " OR idRemota = '70' " +
                    " OR idRemota = '74' " +
                    " OR idRemota = '94' ",
                    null);

            while (cursor.moveToNext())
            {
                if(cursor.getInt(3) == 1)
                {
                    if(cursor.getInt(1) == 1)
                        cfgGPS = true;
                    else
                        cfgGPS = false;
                }

                if(cursor.getInt(3) == 18)
                {
                    if(cursor.getInt(1) == 1)
                        cfgMostrarIVA = true;
                    else
                        cfgMostrarIVA = false;
                }
                if(cursor.getInt(3) == 22)
                {
                    if(cursor.getInt(1) == 1)
                        cfgTasa = true;
                    else
                        cfgTasa = false;
                }

                if(cursor.getInt(3) == 30)
                {
                    if(cursor.getInt(1) == 1)
                        cfgMostrarUnidadReal = true;
                    else
                        cfgMostrarUnidadReal = false;
                }

                if(cursor.getInt(3) == 36)
                {
                    if(cursor.getInt(1) == 1)
                        cfgManejoPDolares = true;
                    else
                        cfgManejoPDolares = false;
                }

                // Maximum products per order. The configured value counts only when the parameter
                // is active and the value is above 0. Otherwise num_items_pedido_def applies, e.g.
                // active with valor 0 falls back to the default.
                if(cursor.getInt(3) == 27)
                {

                    if(cursor.getInt(1) == 1)
                    {
                        int cant_max_productxpedido = cursor.getInt(2);
                        if(cant_max_productxpedido > 0)
                            num_items_pedido = cant_max_productxpedido;
                        else
                            num_items_pedido = num_items_pedido_def;
                    }
                    else
                        num_items_pedido = num_items_pedido_def;


                }
                if(cursor.getInt(3) == 44)
                {
                    if(cursor.getInt(1) == 1)
                        cfgMostrarDescuento = true;
                    else
                        cfgMostrarDescuento = false;
                }

                // Unlike the other ids, activosino is not checked here. A valor above 0 sets the
                // image limit, and 0 or a negative value falls back to numMaxUploadImgDefault.
                if(cursor.getInt(3) == 39)
                {
                    if(cursor.getInt(2) > 0)
                        cfgNumImgUpload = cursor.getInt(2);
                    else
                        cfgNumImgUpload = numMaxUploadImgDefault;
                }

                if(cursor.getInt(3) == 46)
                {
                    if(cursor.getInt(1) == 1)
                        cfgMostrarConteoUnidadArt = true;
                    else
                        cfgMostrarConteoUnidadArt = false;
                }
                 if(cursor.getInt(3) == 48)
                 {
                     if(cursor.getInt(1) == 1)
                         cfgManejaAlmacenClient = true;
                     else
                         cfgManejaAlmacenClient = false;
                 }

                if(cursor.getInt(3) == 59)
                {
                    if(cursor.getInt(1) == 1)
                        cfgMostrarTotalPesoPedido = true;
                    else
                        cfgMostrarTotalPesoPedido = false;
                }

                if(cursor.getInt(3) == 61)
                {
                    if(cursor.getInt(1) == 1)
                        cfgHabilitarOpcionCompartir = true;
                    else
                        cfgHabilitarOpcionCompartir = false;
                }

                if(cursor.getInt(3) == 70)
                {
                    if(cursor.getInt(1) == 1)
                        cfgOcultarPrecioProduct = true;
                    else
                        cfgOcultarPrecioProduct = false;
                }

                if(cursor.getInt(3) == 74)
                {
                    // The note is shown only when active and its text is non-empty. The text is
                    // cleared otherwise, so a note from an earlier load never shows while the flag
                    // is false.
                    if((cursor.getInt(1) == 1) && (!cursor.getString(2).equals("")))
                    {
                        cfgMostrarNotaAdicPDFPedidos = true;
                        cfgTextNotaAdicPDFPedidos = cursor.getString(2);
                    }
                    else
                    {
                        cfgMostrarNotaAdicPDFPedidos = false;
                        cfgTextNotaAdicPDFPedidos = "";
                    }
                }

                if(cursor.getInt(3) == 94)
                {
                    if(cursor.getInt(1) == 1)
                        cfgRegistrarVisitaPedido = true;
                    else
                        cfgRegistrarVisitaPedido = false;
                }

            }

        } catch (SQLiteException ex) {
            ex.printStackTrace();
            return false;
        }catch(SQLException e) {
            Log.e(TAG , e.getMessage());
            GuardaError.SaveErrores(PedidoGeneradoActivity.this, "Error al cargar parámetros (" + TAG + "). " + e.toString(), e);
            return false;
        }
        catch (Exception e) {
            Log.e(TAG , e.getMessage());
            GuardaError.SaveErrores(PedidoGeneradoActivity.this, "Error al cargar parámetros (" + TAG + "). " + e.toString(), e);
            return false;
        }
        finally {
            // The cursor is closed on both the success and the error paths.
            if (cursor != null)
                cursor.close();
        }
        return true;
    }

    // Crea el registro de articulos la seleccionados por el usuario para el pedido
    private void creandoArtPedidos()
    {
        // Copies every row of product_select with a non-empty cod_articulo into articulo_pedido
        // under the code shown in campoCodPed. That field must already hold the order code. Its
        // text is placed into the SQL as is, not as a bound argument.
        SQLiteDatabase db = conn.getWritableDatabase();
        try {
            db.beginTransactionNonExclusive();
            db.yieldIfContendedSafely(); // Cede temporalmente la base de datos si otro hilo la requiere

            // Registrando los articulos para el pedido
            db.execSQL(" INSERT INTO articulo_pedido (cod_articulo, cantidad, precio_p, pendiente_insercion, cod_pedido, descuento, preciofull_p, cod_unidad_venta) " +
                            " SELECT cod_articulo, cantidad, precio_p, pendiente_insercion, "+
                            campoCodPed.getText().toString() + ", descuento, preciofull_p, cod_unidad_venta " +
                            "FROM product_select WHERE cod_articulo != ''");

            // If anything above throws, this line is skipped, so endTransaction rolls the insert
            // back. Errors are only logged and the caller is not told.
            db.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } catch (SQLException e) {
            Log.e(TAG , e.getMessage());
            GuardaError.SaveErrores(PedidoGeneradoActivity.this, "Error al intentar registrar los articulos para el pedido " + campoCodPed.toString() + " (" + TAG + "). " +  e.toString(), e);
        } catch (Exception e) {
            Log.e(TAG , e.getMessage());
            GuardaError.SaveErrores(PedidoGeneradoActivity.this, "Error al intentar registrar los articulos para el pedido " + campoCodPed.toString() + " (" + TAG + "). " +  e.toString(), e);
        }
        finally {
            db.endTransaction();
        }

    }

    /**
     * Shows the IVA and total rows only when parameter 18 is on. The amounts come from the
     * "monto_iva" and "subtotal_iva" extras. getDouble gives 0.0 for a missing key.
     */
    private void cargarMontosSubtotal()
    {
        if(cfgMostrarIVA)
        {
            linearLayoutIVA.setVisibility(LinearLayout.VISIBLE);
            linearLayoutTotal.setVisibility(LinearLayout.VISIBLE);
            Bundle extras = null;
            try {
                extras = getIntent().getExtras();
                if (extras != null)
                {
                    // With IVA hidden, this line never runs. SumaIVAProductos then keeps its
                    // earlier value, which compruebaTasa still adds. So this method must run
                    // before compruebaTasa.
                    SumaIVAProductos    = extras.getDouble("monto_iva");
                    Subtotal_con_IVA    = extras.getDouble("subtotal_iva");
                    campoIVA.setText(Formatos.FormatoMonedaVE(SumaIVAProductos) + simbMoneda);
                    campoTotal.setText(Formatos.FormatoMonedaVE(Subtotal_con_IVA) + simbMoneda);
                }
            }catch (NullPointerException e) {
                Log.e(TAG, e.getMessage());
                GuardaError.SaveErrores(PedidoGeneradoActivity.this, "Error al intentar cargar datos Iniciales enviados (" + TAG + "). " + e.toString(), e);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
                GuardaError.SaveErrores(PedidoGeneradoActivity.this, "Error al intentar cargar datos Iniciales enviados (" + TAG + "). " + e.toString(), e);
            }
        }
        else
        {
            linearLayoutIVA.setVisibility(LinearLayout.GONE);
            linearLayoutTotal.setVisibility(LinearLayout.GONE);
        }
    }

    // Cargar el texto de las Observaciones para el pedido
    private void cargarObservaciones(String pedObservacion)
    {

        try{
            if(pedObservacion != null && !pedObservacion.isEmpty()) {
                String observacion = getApplicationContext().getString(R.string.lbl_observaciones2);
                // Only the label part, from 0 to the label's length, is colored. The observation
                // text after the space keeps the default color.
                SpannableString ObservacionText = new SpannableString(observacion +" "+ pedObservacion);
                int color = getResources().getColor(R.color.black);
                ObservacionText.setSpan(new ForegroundColorSpan(color), 0, observacion.length(), 0);
                campoObservacion.setText(ObservacionText);
                linearLayoutObservacion.setVisibility(LinearLayout.VISIBLE);
            }else
            {
                // A null or empty observation hides the whole row.
                linearLayoutObservacion.setVisibility(LinearLayout.GONE);
            }
        }catch (NullPointerException e) {
            Log.e(TAG , e.getMessage());
            GuardaError.SaveErrores(PedidoGeneradoActivity.this, "Error al intentar cargar las observaciones en campo de texto (" + TAG + "). " + e.toString(), e);
        } catch (Exception e) {
            Log.e(TAG , e.getMessage());
            GuardaError.SaveErrores(PedidoGeneradoActivity.this, "Error al intentar cargar las observaciones en campo de texto (" + TAG + "). " + e.toString(), e);
        }

    }

    // Cargar el texto del Numero de Orden del Pedido
    private void cargarNumOrden()
    {

        try{
            // The order number is read from preferences, not from the intent. Null or empty hides
            // its row.
            NumOrden = ObtenerDatos.getValueNumOrdenPedidoPreference(this);
            if(NumOrden != null && !NumOrden.isEmpty()) {
                String observacion = getApplicationContext().getString(R.string.lbl_numorden2);
                SpannableString NumOrdenText = new SpannableString(observacion +" "+ NumOrden);
                int color = getResources().getColor(R.color.black);
                NumOrdenText.setSpan(new ForegroundColorSpan(color), 0, observacion.length(), 0);
                campoNumOrden.setText(NumOrdenText);
                linearLayoutNumOrden.setVisibility(LinearLayout.VISIBLE);
            }else
            {
                linearLayoutNumOrden.setVisibility(LinearLayout.GONE);
            }
        }catch (NullPointerException e) {
            Log.e(TAG , e.getMessage());
            GuardaError.SaveErrores(PedidoGeneradoActivity.this, "Error al intentar cargar el numero de orden en campo de texto (" + TAG + "). " + e.toString(), e);
        } catch (Exception e) {
            Log.e(TAG , e.getMessage());
            GuardaError.SaveErrores(PedidoGeneradoActivity.this, "Error al intentar cargar el numero de orden en campo de texto (" + TAG + "). " + e.toString(), e);
        }

    }

    private void compruebaTasa()
    {
        try
        {
            // Shows the converted total only when parameter 22 is on. If obtenerTasa fails, the
            // rows stay visible but the total text is left unchanged.
            if(cfgTasa)
            {
                linearLayoutTasa.setVisibility(LinearLayout.VISIBLE);
                linearLayoutTotalTasa.setVisibility(LinearLayout.VISIBLE);
                if (obtenerTasa()) {

                    double val_total;
                    String simbMoneda_tasa;
                    // With dollar prices (parameter 36), the total is converted to Bs by
                    // multiplying. Otherwise it is converted to dollars by dividing. Example:
                    // total 100 plus IVA 16 with rate 4 gives 464 Bs or 29 $. lblMonedaTasa is
                    // only relabeled in the Bs case.
                    if(cfgManejoPDolares)
                    {
                        val_total = ((total + SumaIVAProductos) * valor_tasa);
                        simbMoneda_tasa = " Bs";
                        lblMonedaTasa.setText(getResources().getText(R.string.lbl_totaltasaBs));
                    }
                    else {
                        val_total = ((total + SumaIVAProductos) / valor_tasa);
                        simbMoneda_tasa = " $";
                    }

                    campoTotalTasa.setText( Formatos.FormatoMonedaVE(val_total) + simbMoneda_tasa);

                }
            }
            else {
                linearLayoutTasa.setVisibility(LinearLayout.GONE);
                valor_tasa = 0;
                linearLayoutTotalTasa.setVisibility(LinearLayout.GONE);
            }
        }catch (NullPointerException npex){
            npex.printStackTrace();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this, "Error al intentar comprobarTasa (" + TAG + "). " + npex.toString(), npex);
        }catch (Exception ex){
            ex.printStackTrace();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this, "Error al intentar comprobarTasa (" + TAG + "). " + ex.toString(), ex);
        }
    }
    /* Obtener el valor de la Tasa */
    private boolean obtenerTasa()
    {
        // Reports true only if all three values were read.
        boolean pudoCargarDatos = false;
        try
        {
            SharedPreferences prefs = getSharedPreferences(ObtenerDatos.PREFS_KEY2, Context.MODE_PRIVATE);
            // Read first. Double.valueOf throws on an empty or non-numeric string, so a missing
            // rate returns false and leaves the two date fields untouched.
            valor_tasa = Double.valueOf(prefs.getString("valor_tasa",""));
            fecha_actualizacion_tasa = prefs.getString("fecha_act_tasa","");
            hora_actualizacion_tasa =  prefs.getString("hora_act_tasa","");
            pudoCargarDatos = true;
        }catch (NullPointerException npex){
            npex.printStackTrace();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this, "Error al intentar comprobarTasa (" + TAG + "). " + npex.toString(), npex);
            pudoCargarDatos = false;
        }catch (Exception ex){
            ex.printStackTrace();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this, "Error al intentar comprobarTasa (" + TAG + "). " + ex.toString(), ex);
            pudoCargarDatos = false;
        }
        return pudoCargarDatos;
    }

    /*==============================================================================================
     *  Registrar Visitas
     * =============================================================================================
     */
    private boolean RegistrarVisita() {
        // Starts true and is cleared by any exception. Rows not saved by the transaction are
        // rolled back by endTransaction in finally.
        boolean pudoRegistrar = true;
        SQLiteDatabase db = conn.getWritableDatabase();
        try {

            db.beginTransactionNonExclusive();
            db.yieldIfContendedSafely();

            ContentValues regVisita = new ContentValues();
            regVisita.put("cod_cliente", ID_Client);
            // Motive and visit type 0 mark the visit as an effective sale.
            regVisita.put("cod_tipo_motivo", 0);    // Venta
            regVisita.put("cod_tipo_visita_mot", 0);   // Venta Efectiva
            regVisita.put("fecha_reg_visita", ObtenerDatos.obtenerFechaActual());
            regVisita.put("hora", ObtenerDatos.obtenerHoraActual());
            regVisita.put("latitud", latitud);
            regVisita.put("longitud", longitud);
            regVisita.put("observacion_visitas", "Visita Realizada y Venta Efectiva");
            // The RIF is stored only for the new-client code. A null ID_Client throws here, lands
            // in the generic catch and makes the method return false.
            if(ID_Client.equals(ObtenerDatos.CodNuevoCliente)) { regVisita.put("rif", rif_cliente); }
            regVisita.put("cod_usuario", IDLogin_user);
            regVisita.put("pendiente_insercion", 1);    // 1 = TRUE
            db.insert("registro_visita", "_id", regVisita);

            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
            pudoRegistrar = false;
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            pudoRegistrar = false;
            GuardaError.SaveErrores(PedidoGeneradoActivity.this, "Error al registrar datos en " + TAG + ". " + e.toString(), e);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            pudoRegistrar = false;
            GuardaError.SaveErrores(PedidoGeneradoActivity.this, "Error al registrar datos en " + TAG + ". " + e.toString(), e);
        } finally {
            db.endTransaction();
        }

        return pudoRegistrar;
    }

    // Cargar las coordenadas del cliente (Latitud y Longitud)
    private boolean cargarCoordenadas()
    {
        try
        {

            // The array is read at indexes 0 to 3. If any of the four entries is non-empty,
            // latitude and longitude are taken from 0 and 1. If all four are empty, the
            // coordinates already held are kept.
            String[] datosDBTMP = ObtenerDatos.getValuedataGPSTMPPreference(this);
            if(!datosDBTMP[0].equals("") || !datosDBTMP[1].equals("") || !datosDBTMP[2].equals("") || !datosDBTMP[3].equals("")) {
                latitud = datosDBTMP[0];
                longitud = datosDBTMP[1];
            }

            // Empty coordinates are logged and reported as false without throwing. A null latitud
            // or longitud throws here and also returns false.
            if (latitud.equals("") || longitud.equals("")) {
                GuardaError.SaveErrores(PedidoGeneradoActivity.this, "Error al intentar cargarCoordenadas por estar vacias Latitud="+latitud+" Longitud="+longitud+" (" + TAG + "). ", new Exception(""));
                return false;
            }

        } catch (SQLiteException ex) {
            ex.printStackTrace();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this, "Error al intentar cargarCoordenadas (" + TAG + "). " + ex.toString(), ex);
            return false;
        } catch(SQLException e) {
            Log.e(TAG , e.getMessage());
            GuardaError.SaveErrores(PedidoGeneradoActivity.this, "Error al intentar cargarCoordenadas (" + TAG + "). " +  e.toString(), e);
            return false;
        } catch (Exception e) {
            Log.e(TAG , e.getMessage());
            GuardaError.SaveErrores(PedidoGeneradoActivity.this, "Error al interner cargarCoordenadas (" + TAG + "). " +  e.toString(), e);
            return false;
        }
        return true;
    }

    /**
     * Cargar las Empresas del Vendedor
     */
    private void cargarEmpresas() {
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor = null;
        try {

            // A new list is created on each call, so on a failed query the list is empty rather
            // than holding the earlier results.
            tipodivisionlist = new ArrayList<Empresas>();

            String consultaDatos = "";

            // Each row needs column 0 as the company code and column 1 as its description.
            cursor = db.rawQuery(consultaDatos, null);
            while (cursor.moveToNext()) {
                Empresas l_empresas = new Empresas();
                l_empresas.setCodEmpresa(cursor.getString(0));
                l_empresas.setDescEmpresa(cursor.getString(1));

                tipodivisionlist.add(l_empresas);
            }

        } catch(SQLException ex) {
            Log.e(TAG , ex.getMessage());
            GuardaError.SaveErrores(getApplicationContext(), "Error al cargar lista de empresas del vendedor (" + TAG + "). " + ex.getMessage(), ex);
        } catch(Exception e) {
            Log.e(TAG , e.getMessage());
            GuardaError.SaveErrores(getApplicationContext(), "Error al cargar lista de empresas del vendedor (" + TAG + "). " + e.getMessage(), e);
        }
        finally {
            // The two calls below run in finally, so they happen whether or not the query
            // succeeded, and after the cursor is closed.
            if (cursor != null)
                cursor.close();
            Log.d(TAG, "Finalizo consulta de lista de tipos de divisiones");
            totalizarNumItemsxCodigo();
            procesarlistaTipArticulo();
        }
    }

}
