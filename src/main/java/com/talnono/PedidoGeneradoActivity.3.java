package com.talnono;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import com.talnono.adaptadores.AddProductosAdapter;
import com.talnono.entidades.AddProducto;
import com.talnono.provider.DatabaseHelper;
import com.talnono.sync.SyncAdapter;
import com.talnono.utilidades.Formatos;
import com.talnono.utilidades.GenerarEvento;
import com.talnono.utilidades.GuardaError;
import com.talnono.utilidades.ObtenerDatos;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Screen shown after an order or budget is generated. It loads the selected products, shows the
 * totals and, when the stored flag says so, writes the header and related records to the local
 * database.
 */
public class PedidoGeneradoActivity extends AppCompatActivity implements View.OnClickListener {
    ArrayList<AddProducto> addProductos;
    AddProductosAdapter adapter;

    TextView campoCodPed, campoFechaPed, campoSubTotal;

    Integer StatusP;
    String IDLogin_user, ID_Client, Observacion, ID_TPago; String FechaStatus, HoraStatus;
    double total;

    double totalfull;

    double valor_tasa;

    String descuentoproduct="";
    Boolean Envio;
    String simbMoneda;

    String rif_cliente;
    DatabaseHelper conn;
    private static final String TAG = PedidoGeneradoActivity.class.getSimpleName();

    int NumItems;
    boolean cliente_nuevo_registrado;
    Boolean cfgManejoPDolares;
    boolean modo_presupuesto;
    boolean division_pedido;
    boolean cfgMostrarUnidadReal;

    private boolean registrarDataPedidoBD;

    // --------------------------------------------------------------------
    //	Obtener lista de productos de la BD
    // --------------------------------------------------------------------
    private void cargarproductos() {

        Cursor cursor = null;
        AddProducto producto_cargado;

        SQLiteDatabase db = conn.getReadableDatabase();

        try {

            // The INNER JOIN drops products whose article is not in `articulo`. The LEFT JOIN
            // keeps products with no sale unit, and their unit description comes back null.
            cursor = db.rawQuery("SELECT product_select._id, product_select.nombre_product_s, product_select.cod_articulo, " +
                                        "product_select.linea_product_s, product_select.sublinea_product_s, " +
                                        "product_select.precio_p, product_select.preciofull_p, " +
                                        "product_select.cantidad, " +
                                        "product_select.subtotal_product_s, product_select.totalfull_product_s, " +
                                        "product_select.cod_unidad_venta, " +
                                        "unidad_venta.des_unidad_venta, product_select.observacion, " +
                                        "articulo.cod_unidad, " +
                                        "articulo.peso " +
                                            "FROM product_select INNER JOIN articulo ON product_select.cod_articulo = articulo.idRemota " +
                                            "LEFT JOIN unidad_venta ON product_select.cod_unidad_venta = unidad_venta.idRemota " +
                                            "WHERE product_select.activo = 1", null);

            // Recorremos el cursor hasta que no haya más registros
            while (cursor.moveToNext()) {

                producto_cargado = new AddProducto();
                producto_cargado.setNombreProducto(cursor.getString(1));
                producto_cargado.setIdProducto(cursor.getString(2));
                producto_cargado.setLineaProducto(cursor.getString(3));
                producto_cargado.setSublineaProducto(cursor.getString(4));
                Double PU_progucto = cursor.getDouble(5);
                PU_progucto.getClass();
                producto_cargado.setPrecioProducto(PU_progucto);
                // `getDouble` returns 0 for a NULL column, so a missing quantity, subtotal or
                // weight reads as 0.
                producto_cargado.setCantidadProducto(cursor.getDouble(7));
                Double SubT = cursor.getDouble(8);
                SubT.getClass();
                producto_cargado.setSubTotal(SubT);
                producto_cargado.setCod_unidad_venta(cursor.getString(10));
                producto_cargado.setDes_unidad_venta(cursor.getString(11));
                producto_cargado.setObservacion(cursor.getString(12));

                // The real unit code is set only when this option is on. Otherwise it keeps the
                // entity's default.
                if (cfgMostrarUnidadReal) {
                    producto_cargado.setCodUnidadProducto(cursor.getString(13));
                }

                producto_cargado.setPeso(cursor.getDouble(14));

                addProductos.add(producto_cargado);
            }


        } catch (SQLiteException sqle) {
            sqle.printStackTrace();
        } catch (SQLException sqle) {
            Log.e(TAG, sqle.getMessage());
            GuardaError.SaveErrores(this, "Error al cargar lista de productos (" + TAG + "). " + sqle.toString(), sqle);
        } catch (Exception exception) {
            Log.e(TAG, exception.getMessage());
            GuardaError.SaveErrores(this, "Error al cargar lista de productos (" + TAG + "). " + exception.toString(), exception);
        } finally {

            if (cursor != null) {
                cursor.close();
            }

            // The order matters. `NumItems`, `total` and `totalfull` must be loaded before any
            // registration below stores them.
            disabledDialogoCargaLDisplayContent();
            cargaritemsp();
            cargartotal();
            calculosprecio();
            calculosCantTotalProd();
            DialogUtils.cerrarProgressDialog(this);
            cargarMontosSubtotal();
            compruebaTasa();
            cargarDatosExtra();

            if (!modo_presupuesto)
            {
                /*registra pedido en bd*/
                if (registrarDataPedidoBD) {
                    registrarDataPedido();
                }
            } else { /*modo_presupuesto*/

                if (registrarDataPedidoBD) {
                    registrarDataPresupuesto();

                    /*registra un nuevo cliente si aun no esta registrado*/
                    if (ID_Client.equals(ObtenerDatos.CodNuevoCliente)) {
                        if (!cliente_nuevo_registrado) {
                            if (!consultarListaNuevosClientes(rif_cliente)) {
                                RegistrarNuevoCliente();
                            }
                        }
                    }
                }

            }

            adapter = new AddProductosAdapter(this, addProductos, cfgManejoPDolares, false);

            // Without order division, the flag is cleared in memory and in preferences. Reopening
            // the screen then shows the order again without inserting it a second time.
            if (!division_pedido) {
                registrarDataPedidoBD = false;

                ObtenerDatos.saveValueRegistrarDataPedidoBDPreference(this, false);
            }

        }


    }


    // --------------------------------------------------------------------
    //	Obtener totales de los precios de productos (usado para el resumen de pedido)
    // --------------------------------------------------------------------
    private void cargartotal(){

        try {
            Intent intent = getIntent();
            // Missing extras default to 0. A missing "descuento" leaves `descuentoproduct` null.
            double totpago=intent.getDoubleExtra("totalpagar", 0);
            double totful =intent.getDoubleExtra("totalfull", 0);
            descuentoproduct=intent.getStringExtra("descuento");

            total = totpago;
            totalfull = totful;

        } catch (ArithmeticException ae) {
            Log.e(TAG, ae.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar cargar monto total (" + TAG + "). " + ae.toString(), ae);
        } catch (NumberFormatException nfe) {
            Log.e(TAG, nfe.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar cargar monto total (" + TAG + "). " + nfe.toString(), nfe);
        } catch (Exception exception) {
            Log.e(TAG, exception.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar cargar monto total (" + TAG + "). " + exception.toString(), exception);
        }

    }



    // --------------------------------------------------------------------
    //	Calcular y visualizar totales de los precios de productos (usado para el resumen de pedido)
    // --------------------------------------------------------------------
    private void calculosprecio() {
        try {

            Double IVA= 0.0;
            Double total_final= 0.0;

            Double b = 0.0;

            Double bful = 0.0;

            b=total;
            bful=totalfull;

            // The rate is fixed here and does not come from settings.
            double tasa=16.0;
            Double tasavalor = 0.0;
            double c=0.0;
            tasavalor=tasa;
            c=tasavalor*b/100;
            IVA = c;

            NumberFormat formatoNumero;
            formatoNumero = NumberFormat.getInstance(new Locale("es", "VE"));
            formatoNumero.setMaximumFractionDigits(2);
            formatoNumero.setMinimumFractionDigits(2);

            formatoNumero.format(IVA);

            b.getClass();
            IVA.getClass();
            double sum_total = b + c;
            total_final = sum_total;

            b.getClass();
            total_final.getClass();


            Formatos.FormatoMonedaVE(b);
            Formatos.FormatoMonedaVE(total_final);

            campoSubTotal.setText(Formatos.FormatoMonedaVE(b) + simbMoneda);

            // _____***** FIN **** IVA *******____________


        } catch (ArithmeticException ae) {
            Log.e(TAG, ae.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar calcular precios (IVA, SUBTOTAL, TOTAL) (" + TAG + "). " + ae.toString(), ae);
        } catch (NumberFormatException nfe) {
            Log.e(TAG, nfe.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar calcular precios (IVA, SUBTOTAL, TOTAL) (" + TAG + "). " + nfe.toString(), nfe);
        } catch (Exception exception) {
            Log.e(TAG, exception.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar calcular precios (IVA, SUBTOTAL, TOTAL) (" + TAG + "). " + exception.toString(), exception);
        }


    }

    // --------------------------------------------------------------------
    //	Cargar valor del número total de items del pedido
    // --------------------------------------------------------------------
    private void cargaritemsp() {
        try {

            /*Se determina el numero de item con la que se hara el registro del pedido*/

            if (division_pedido) {
                NumItems = cargarNumItemsBD("pedido_product_select");
            } else {
                NumItems = cargarNumItemsBD("product_select");
            }


            Log.d(TAG, "Se ha determinado el numero de items con la que se generara el pedido");

        } catch (NumberFormatException nfe) {
            Log.e(TAG, "Error al intentar cargar el Num de Items de la lista (" + TAG + "). " + nfe.toString());
            GuardaError.SaveErrores(this, "Error al intentar cargar el Num de Items de la lista (" + TAG + "). " + nfe.toString(), nfe);
        } catch (Exception exception) {
            Log.e(TAG, "Error al intentar cargar el Num de Items de la lista (" + TAG + "). " + exception.toString());
            GuardaError.SaveErrores(this, "Error al intentar cargar el Num de Items de la lista (" + TAG + "). " + exception.toString(), exception);
        }
    }

    /**
     * The photo record is written before `Envio` is checked. `Envio` must be set before this call,
     * because unboxing a null `Boolean` throws.
     */
    public void Menu(){

        RegistrarRFoto(campoCodPed.getText().toString());

        if(Envio){
            vaciardata();
            /*cancelar contador*/
            detenerTemporizadorCierrePantalla(true);

            iramenu();
        }else{

            dialogoFailSalir();
        }

    }

    // --------------------------------------------------------------------
    //	Cuenta regresiva para el cierre de la pantalla, se induce su cierre y regreso al menu principal
    // --------------------------------------------------------------------
    private void cerrarPantalla() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                vaciardata();
                iramenu();
            }
        }, 30000);
    }

    // --------------------------------------------------------------------
    //	Registrar datos del pedido en la tabla "pedido" de la BD
    // --------------------------------------------------------------------
    private void registrarpedido(){

        SQLiteDatabase db = conn.getWritableDatabase();


        try {
            db.beginTransactionNonExclusive();
            // This runs before any write in the transaction, so it can yield the lock to another
            // waiting thread without losing work.
            db.yieldIfContendedSafely();

            ContentValues values = new ContentValues();
            values.put("codigo", campoCodPed.getText().toString());
            values.put("cod_cliente", ID_Client);
            values.put("cod_usuario", IDLogin_user);
            values.put("cod_estatus", StatusP);
            values.put("cod_tipo_pago",ID_TPago);
            values.put("fecha",campoFechaPed.getText().toString());

            values.put("comentario", Observacion);

            values.put("total_pedido",total);
            values.put("totalfull_pedido",totalfull);

            // `HoraStatus` must be non-null, or `toString` throws and the header is not inserted.
            values.put("hora",HoraStatus.toString());
            values.put("num_items",NumItems);

            values.put("tasa_cambio",valor_tasa);

            values.put("pendiente_insercion", 1);

            // `insert` reports failure by returning -1, not by throwing. That result is not
            // checked, so the commit below still runs.
            db.insert("pedido","_id",values);

            db.setTransactionSuccessful();
        } catch (SQLiteException sqle) {
            sqle.printStackTrace();
        } catch (SQLException sqle) {
            Log.e(TAG, sqle.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar registrar datos de la cabecera del pedido " + campoCodPed.toString() + " (" + TAG + "). " + sqle.toString(), sqle);
        } catch (Exception exception) {
            Log.e(TAG, exception.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar registrar datos de la cabecera del pedido " + campoCodPed.toString() + " (" + TAG + "). " + exception.toString(), exception);
        } finally {
            // This rolls back unless `setTransactionSuccessful` was reached. The event, the sync,
            // the resends, the cleared preferences and the success toast all follow whether or not
            // the insert was committed.
            db.endTransaction();

            GenerarEvento.Evento(this, campoCodPed.getText().toString(), ObtenerDatos.COD_MUDULO_PEDIDO[0], ObtenerDatos.COD_ESTATUS_PEDIDOGEN, "Se ha generado pedido desde APP", ObtenerDatos.COD_ESTADO_NO_MODIFICADO);

            // Sync starts only after the transaction has ended, so it sees the committed header.
            SyncAdapter.sincronizarAhora(this, true, 0,true);

            Reenviar();

            Reenviar2();

            ObtenerDatos.saveValueObservacionPedidoPreference(this, "");
            ObtenerDatos.saveValueNumOrdenPedidoPreference(this, "");

            Toast.makeText(this, "Se ha guardado el pedido exitosamente", Toast.LENGTH_SHORT).show();

        }



    }


    // --------------------------------------------------------------------
    //	Registrar Cambio de estatus a pendiente
    // --------------------------------------------------------------------

    private void registrar_camb_status(){

        SQLiteDatabase db = conn.getWritableDatabase();

        try {
            db.beginTransactionNonExclusive();
            db.yieldIfContendedSafely();

            ContentValues values = new ContentValues();
            values.put("cod_pedido", campoCodPed.getText().toString());
            values.put("cod_estatus", StatusP);
            values.put("cod_usuario", IDLogin_user);
            values.put("fecha", FechaStatus);
            values.put("hora", HoraStatus);
            values.put("pendiente_insercion", 1);

            db.insert("cambio_estatus","_id",values);

            db.setTransactionSuccessful();
        } catch (SQLiteException sqle) {
            sqle.printStackTrace();
        } catch (SQLException sqle) {
            Log.e(TAG, sqle.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar registrar el cambio de estatus para el pedido " + campoCodPed.toString() + " (" + TAG + "). " + sqle.toString(), sqle);
        } catch (Exception exception) {
            Log.e(TAG, exception.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar registrar el cambio de estatus para el pedido " + campoCodPed.toString() + " (" + TAG + "). " + exception.toString(), exception);
        } finally {
            // Rolls back on any exception, yet the "pending" toast is always shown.
            db.endTransaction();

            Toast.makeText(this, "Se ha guardado el pedido en pendiente", Toast.LENGTH_SHORT).show();

        }

    }

    public void Logout(){
        confirmExit().show();
    }
}
