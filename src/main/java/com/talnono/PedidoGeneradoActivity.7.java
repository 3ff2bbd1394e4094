package com.talnono;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.talnono.entidades.AddProducto;
import com.talnono.provider.DatabaseHelper;
import com.talnono.sync.SyncAdapter;
import com.talnono.utilidades.Formatos;
import com.talnono.utilidades.GenerarEvento;
import com.talnono.utilidades.GuardaError;
import com.talnono.utilidades.ObtenerDatos;
import java.util.ArrayList;

/**
 * Activity that turns the selected products into a stored order, with its totals, IVA, first
 * status and optional location, and registers new clients.
 */
public class PedidoGeneradoActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG;

    String Observacion, NumOrden, ID_Client, IDLogin_user, ID_TPago, cod_lista_precio;
    Integer StatusP;
    int NumItems;
    double total, totalfull, valor_tasa;
    String FechaStatus, HoraStatus;
    TextView campoSubTotal, campoIVA, campoDescuento, campoCodPed;
    LinearLayout linearLayoutIVA, linearLayoutTotal;
    Boolean cfgGPS, cfgMostrarIVA;
    ArrayList<AddProducto> addProductos, RegProductos;
    DatabaseHelper conn;
    double Descuento, tprecio, totalPedido, preciod;
    String descuentoproduct = "";
    boolean cliente_nuevo_registrado;
    String simbMoneda, rif_cliente;
    int consecutivo, num_items_pedido;
    private double Subtotal_con_IVA, SumaIVAProductos;
    ArrayList<String> listaItemsSelect;

    /**
     * Método que permite validar los datos de los items parta el pedido con la intención de garantizar de que se registran todos los items del pedido en base de datos
     *
     * @return true si el proceso termina sin errores, false en caso contrario
     */
    private boolean validaColeccionItems() {
        String item, mensaje;
        boolean retorno = false;
        try {
            // Every attempted id is added, retries included, so a failing item can appear more
            // than once.
            listaItemsSelect = new ArrayList<String>();
            int i=0;

            // At most num_items_pedido attempts are made. Each pass takes the head of
            // addProductos. A registered item is removed, so the next pass sees the next item. A
            // failed item stays at the head and is tried again, so repeated failures use up the
            // remaining attempts.
            while ((addProductos.size() > 0) && (i < num_items_pedido)) {
                item = addProductos.get(0).getIdProducto();
                listaItemsSelect.add(item);
                if(registrarItemPedido(item)) {
                    mensaje = "Registrado Item " + item + " correctamente";
                    Log.d(TAG, mensaje);
                    // The same object is added to RegProductos before it is removed from
                    // addProductos.
                    RegProductos.add(addProductos.get(0));
                    addProductos.remove(0);
                } else {
                    mensaje = "Fallo intento de registro Item "+ item;
                    Log.d(TAG, mensaje);
                }
                i++;
            }
            // True means the loop ended without an exception, not that every item was registered.
            // Items still in addProductos after the loop were not moved to RegProductos.
            retorno = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return retorno;
    }

    /**
     * Método que permite registrar en base de datos individualmente los items del pedido
     *
     * @return true si el item se registro correctamente, false en caso contrario
     */
    private boolean registrarItemPedido(String item) {
        boolean retorno = true;
        String str_test;
        SQLiteDatabase db = conn.getWritableDatabase();
        try {
            db.beginTransactionNonExclusive();
            // This lets another thread waiting on the database run before the insert.
            db.yieldIfContendedSafely();
            //INSERCION DEL ITEM SELECCIONADO EN TABLA pedido_product_select
            str_test = "INSERT INTO pedido_product_select (cod_articulo, cantidad, precio_p, pendiente_insercion, " +
                    "cod_pedido, descuento, preciofull_p, cod_unidad_venta, observacion) SELECT cod_articulo, cantidad, precio_p, pendiente_insercion, " +
                    campoCodPed.getText().toString() + ", descuento, preciofull_p, cod_unidad_venta, observacion FROM product_select" +
                    " WHERE cod_articulo = ?";
            db.execSQL(str_test, new Object[]{String.valueOf(item)});
            db.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
            retorno = false;
        } catch (SQLException ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(this,"Error al intentar registrarItemPedido "+ item+" (" + TAG + "). " + ex.toString(), ex);
            retorno = false;
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(this,"Error al intentar registrarItemPedido "+ item+" (" + TAG + "). " + ex.toString(), ex);
            retorno = false;
        } finally {
            // Without setTransactionSuccessful, ending the transaction rolls back the insert.
            db.endTransaction();
        }
        return retorno;
    }

    /**
     * Método que permite almacenar en base de datos la informacion del pedido en proceso
     *
     * @return true si el pedido se registro correctamente, false en caso contrario
     */
    private boolean registrarPedidoSelect() {
        String str_test;
        boolean resultado = true;
        ContentValues cv;
        String []cfgArray;
        Log.d(TAG, "Se inicia operacion de registros de datos del pedido");
        SQLiteDatabase db = conn.getWritableDatabase();
        String codigo_pedido = campoCodPed.getText().toString();
        try {
            db.beginTransactionNonExclusive();
            db.yieldIfContendedSafely();
            //INSERCION DE LOS ITEMS DEL PEDIDOS SELECCIONADO EN TABLA DE PEDIDOS YA REALIZADOS : articulo_pedido
            str_test = "INSERT INTO articulo_pedido (cod_articulo, cantidad, precio_p, pendiente_insercion, " +
                    "cod_pedido, descuento, preciofull_p, cod_unidad_venta, observacion) SELECT cod_articulo, cantidad, precio_p, pendiente_insercion, " +
                    campoCodPed.getText().toString() + ", descuento, preciofull_p, cod_unidad_venta, observacion FROM pedido_product_select" +
                    " WHERE cod_articulo != ''";
            // Every staged row with a non-empty cod_articulo is copied, whichever order it came
            // from. The staging table is only emptied by vaciardataItemsPedidoGen, so running this
            // twice without emptying it copies the lines twice.
            db.execSQL(str_test);

            //INSERCION DE LOS DATOS DEL PEDIDO SELECCIONADO EN TABLA DE PEDIDOS YA REALIZADOS: pedido
            cv = new ContentValues();
            cv.put("codigo", codigo_pedido);
            cv.put("cod_cliente", ID_Client);
            cv.put("cod_usuario", IDLogin_user);
            cv.put("cod_estatus", StatusP);
            cv.put("cod_tipo_pago", ID_TPago);
            cv.put("fecha", FechaStatus);
            cv.put("comentario", Observacion);
            cv.put("total_pedido", total);
            cv.put("totalfull_pedido", totalfull);
            cv.put("hora", HoraStatus.toString());
            cv.put("num_items", NumItems);
            cv.put("tasa_cambio", valor_tasa);
            cv.put("cod_lprecio", cod_lista_precio);

            //VERICACION PARA LOS NUEVOS CLIENTES PONGA SU RIF OTRO PARAMETRO IMPORTANTE
            if (ID_Client.equals(ObtenerDatos.CodNuevoCliente)) {
                cv.put("rif", rif_cliente);
            }
            cv.put("num_orden", NumOrden);
            // pendiente_insercion = 1 marks the row as still to be sent by the sync process.
            cv.put("pendiente_insercion", 1);
            db.insert("pedido", "_id", cv);

            //REGISTRO INICIAL DE ESTATUS DEL PEDIDO
            cv = new ContentValues();
            cv.put("cod_pedido", codigo_pedido);
            cv.put("cod_estatus", StatusP);
            cv.put("cod_usuario", IDLogin_user);
            cv.put("fecha", FechaStatus);
            cv.put("hora", HoraStatus);
            cv.put("pendiente_insercion", 1);
            db.insert("cambio_estatus", "_id", cv);

            //REGISTRO DE LA LATITUD Y LONGITUD DEL PEDIDO
            if (cfgGPS) {
                // Index 0 is read as latitude and index 1 as longitude.
                cfgArray = ObtenerDatos.getValuedataGPSTMPPreference(PedidoGeneradoActivity.this);

                cv = new ContentValues();
                cv.put("cod_pedido", campoCodPed.getText().toString());
                cv.put("latitud", cfgArray[0]);
                cv.put("longitud", cfgArray[1]);
                cv.put("fecha", FechaStatus);
                cv.put("hora", HoraStatus);
                cv.put("pendiente_insercion", 1);
                db.insert("ubicacion", "_id", cv);
            }
            db.setTransactionSuccessful();
            resultado = true;
            // The consecutive number is saved only when every step above completed without
            // throwing, so a failed order does not use it up.
            ObtenerDatos.guardarUltimoConsecutivoSharedPref(PedidoGeneradoActivity.this, 0, consecutivo);
        } catch (SQLiteException ex) {
            ex.printStackTrace();
            GuardaError.SaveErrores(this,"Error al intentar registrarPedidoSelect "+ codigo_pedido+" (" + TAG + "). " + ex.toString(), ex);
            resultado = false;
        } catch (SQLException ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(this,"Error al intentar registrarPedidoSelect "+ codigo_pedido+" (" + TAG + "). " + ex.toString(), ex);
            resultado = false;
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(this,"Error al intentar registrarPedidoSelect "+ codigo_pedido+" (" + TAG + "). " + ex.toString(), ex);
            resultado = false;
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached; otherwise the
            // order, its items, status and location are all rolled back together.
            db.endTransaction();
            //GENERANDO EVENTO - REGISTRO DE PEDIDO
            GenerarEvento.Evento(PedidoGeneradoActivity.this, codigo_pedido, ObtenerDatos.COD_MUDULO_PEDIDO[0], ObtenerDatos.COD_ESTATUS_PEDIDOGEN, "Se ha generado pedido desde APP", ObtenerDatos.COD_ESTADO_NO_MODIFICADO);
            // The sync starts after endTransaction so that it reads committed rows.
            SyncAdapter.sincronizarAhora(PedidoGeneradoActivity.this, true, 0, true);
            Reenviar();
            Reenviar2();
        }
        return resultado;
    }

    /**
     * Método que permite eliminar la informacion temporal de los items seleccionardos para el pedido
     * un vez movidos y asociados los datos al pedido se procede a la eliminacion pues este proceso es temporal
     *
     * @return void
     */
    public void vaciardataItemsPedidoGen() {
        String instruccion_sql;
        SQLiteDatabase db = conn.getWritableDatabase();
        try {
            db.beginTransactionNonExclusive();
            db.yieldIfContendedSafely();
            // This deletes every staged row, not only those for the current order.
            instruccion_sql = "DELETE FROM pedido_product_select";
            db.execSQL(instruccion_sql);
            db.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } catch (SQLException ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(this,"Error al intentar vaciar data de la tabla pedido_product_select (" + TAG + ". " + ex.toString(), ex);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(this,"Error al intentar vaciar data de la tabla pedido_product_select (" + TAG + ". " + ex.toString(), ex);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Método que permite realizar la suma de todos los items incluidos en el pedido para obtener el total
     *
     * @param addProductos Arreglo con los datos de los articulos añadidos para pedido.
     */
    private void calculospreciopedido(ArrayList<AddProducto> addProductos) {
        double tota = 0, totafull = 0;
        total = 0;
        totalfull = 0;
        Descuento = 0;
        tprecio = 0;
        totalPedido = 0;
        preciod = 0;
        Subtotal_con_IVA = 0;
        descuentoproduct = "";

        double val_descuento;
        double descuentoxp, descuentofrp;
        //OBTENIENDO VALOR DEL DESCUENTO
        val_descuento = ObtenerDatos.obtenerValorDescuentoAlmacenado(PedidoGeneradoActivity.this);
        // This condition holds for every value except NaN, so Descuento takes the stored
        // percentage unless that value is NaN, in which case it stays 0.
        if(val_descuento <= 0 || val_descuento > 0) {
            Descuento = val_descuento;
        }
        try {
            if (cfgMostrarIVA) {
                linearLayoutIVA.setVisibility(View.VISIBLE);
                for (AddProducto ap : addProductos) {
                    tota += ap.getSubTotal();
                    // SumaIVAProductos is not reset here and keeps adding across calls; vaciaData
                    // sets it back to 0.
                    calcularSubtotalIVA(ap.getIdProducto(), ap.getSubTotal());
                    totafull += ap.getTotalFull();
                }

            } else {
                // The IVA row is made visible in both branches; its final visibility is set after
                // the totals are computed.
                linearLayoutIVA.setVisibility(View.VISIBLE);
                for (AddProducto ap : addProductos) {
                    tota += ap.getSubTotal();
                    totafull += ap.getTotalFull();
                }
            }
            tprecio = tota;
            // The discount is a percentage of the summed line subtotals. For example, a subtotal
            // of 200 with Descuento 10 gives 20 off, so tota becomes 180.
            descuentoxp = tota * Descuento / 100; //CALCULO DE DESCUENTO AL SUBTOTAL
            descuentoproduct = Formatos.FormatoMonedaVE(descuentoxp);
            tota = tprecio - descuentoxp;
            // The same percentage is taken off the full-price total, so totalfull stays in
            // proportion to the discounted subtotal.
            descuentofrp = totafull * Descuento / 100; //CALCULO DE DESCUENTO AL TOTAL PRODUCTO
            totafull = totafull - descuentofrp;
            totalPedido = tota;
            preciod = tota;

            // This shows the stored val_descuento as read, not Descuento.
            campoDescuento.setText(val_descuento + " % - " + descuentoproduct + simbMoneda);
            campoSubTotal.setText(Formatos.FormatoMonedaVE(preciod) + simbMoneda);
            // IVA is summed from the undiscounted line subtotals and added to the discounted
            // total. For example, a 100 line at alicuota 16 gives 16 of IVA; with 10% off,
            // totalPedido is 90 and Subtotal_con_IVA is 106.
            Subtotal_con_IVA = totalPedido + SumaIVAProductos;
            // total holds the discounted amount without IVA, and registrarPedidoSelect stores it
            // as total_pedido.
            total = totalPedido;
            totalfull = totafull;
            campoIVA.setText(Formatos.FormatoMonedaVE(SumaIVAProductos) + simbMoneda);
            //MOSTRAR U OCULTAR DEPENDIENDO DE LA CONFIGURACION DEL IVA
            if (cfgMostrarIVA) {
                linearLayoutIVA.setVisibility(View.VISIBLE);
                linearLayoutTotal.setVisibility(View.VISIBLE);
            } else {
                linearLayoutIVA.setVisibility(View.GONE);
                linearLayoutTotal.setVisibility(View.GONE);
            }
            Log.d(TAG, "Se realizo proceso de calculos de precios para pedido");
        } catch (ArithmeticException ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,"Error al intentar calcular el precio de la lista de productos calculosprecio ("+TAG+"). "+ex.toString(),ex);
        } catch (NumberFormatException ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,"Error al intentar calcular el precio de la lista de productos calculosprecio ("+TAG+"). "+ex.toString(),ex);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,"Error al intentar calcular el precio de la lista de productos calculosprecio ("+TAG+"). "+ex.toString(),ex);
        }
    }

    /**
     * Método que permite cargar el iva de cada producto para calcular y con esto obtener el iva total del pedido
     *
     * @param idProducto Id del producto a cargar el iva.
     */
    public double cargarIVAProducto(String idProducto) {
        Cursor cursor;
        double IvaItem = 0;
        SQLiteDatabase db = conn.getReadableDatabase();
        cursor = null;
        try {
            String sql = "SELECT alicuota FROM articulo WHERE idRemota = ? ";
            cursor = db.rawQuery(sql, new String[]{String.valueOf(idProducto)});
            // If several rows match, the last alicuota read wins. If none match, 0 is returned,
            // which adds no IVA.
            while (cursor.moveToNext()) {
                IvaItem = cursor.getDouble(0);
            }
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } catch (SQLException ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(this,"Error al intentar cargar iva del producto ("+TAG+"). "+ex.toString(),ex);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(this,"Error al intentar cargar iva del producto ("+TAG+"). "+ex.toString(),ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return IvaItem;
    }

    /**
     * Método que permite calcular el valor del iva del subtotal del pedido
     *
     * @param idProducto Id del producto o articulo del pedido.
     * @param subtotal Subtotal del producto o articulo del pedido.
     */
    private void calcularSubtotalIVA(String idProducto, double subtotal) {
        double montosIVA, ivaproducto;
        try {
            ivaproducto = cargarIVAProducto(idProducto);
            // alicuota is a percentage. For example, a subtotal of 50 at 16 gives 8.
            montosIVA = subtotal * ivaproducto / 100; //MONTO DE TOTAL REAL DE IVA
            SumaIVAProductos += montosIVA;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
            GuardaError.SaveErrores(this,"Error al intentar calcularSubtotalIVA ("+TAG+"). "+ex.toString(),ex);
        } catch (Exception ex) {
            ex.printStackTrace();
            GuardaError.SaveErrores(this,"Error al intentar calcularSubtotalIVA ("+TAG+"). "+ex.toString(),ex);
        }
    }

    /**
     * Método que vacia la data asociada a los items para el pedido única y exclusivamente para la division del pedido
     *
     * @return void
     */
    private void vaciaData() {
        // This clears the registered items, the staged rows and the accumulated IVA so that a
        // division starts from zero.
        RegProductos.clear();
        vaciardataItemsPedidoGen();
        SumaIVAProductos = 0;
        Log.d(TAG, "Se realizo limpieza de datos iniciales para division de items");
    }

    /**
     * Método que permite consultar si un rif ya esta registrado en la lista de nuevos clientes
     *
     * @return true si el rif existe en la tabla ncliente, false en caso contrario.
     */
    private boolean consultarListaNuevosClientes(String rif) {
        boolean resultado = false;
        int tot;
        Cursor cursor = null;
        SQLiteDatabase db = conn.getReadableDatabase();
        try {
            String sql = "SELECT  COUNT (*) FROM ncliente WHERE rifcliente = ?";
            cursor = db.rawQuery(sql, new String[]{String.valueOf(rif)});
            tot = 0;
            // COUNT always returns exactly one row. Any error leaves the result false, so the rif
            // is treated as not registered.
            while (cursor.moveToNext()) {
                tot = cursor.getInt(0);
            }
            if (tot > 0) {
                resultado = true;
            } else {
                resultado = false;
            }
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } catch (SQLException ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(this,"Error al intentar consultarListaNuevosClientes ("+TAG+"). "+ex.toString(),ex);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(this,"Error al intentar consultarListaNuevosClientes ("+TAG+"). "+ex.toString(),ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return resultado;
    }

    /**
     * Método que permite registrar un nuevo cliente obteniendo los datos del SharedPreferences
     *
     * @return true si el cliente se registro correctamente, false en caso contrario
     */
    private boolean RegistrarNuevoCliente() {
        String nombre, rif, telefono, direccion, email;
        String[] cfgArray;
        boolean resultado = false;
        ContentValues cv;
        cfgArray = ObtenerDatos.getValuedataNewClientPreference(PedidoGeneradoActivity.this);
        //REGISTRO DE NUEVO CLIENTE
        SQLiteDatabase db = conn.getWritableDatabase();
        try {
            // At least five entries are expected, in the order name, rif, phone, address, email.
            // An empty array registers nothing and returns false.
            if (cfgArray.length > 0) {
                nombre = cfgArray[0];
                rif = cfgArray[1];
                telefono = cfgArray[2];
                direccion = cfgArray[3];
                email = cfgArray[4];

                db.beginTransactionNonExclusive();
                db.yieldIfContendedSafely();
                cv = new ContentValues();
                cv.put("rifcliente", rif);
                cv.put("nomcliente", nombre);
                cv.put("dircliente", direccion);
                cv.put("telcliente", telefono);
                cv.put("cod_usuario", IDLogin_user);
                cv.put("pendiente_insercion", 1);
                db.insert("ncliente", "_id", cv);
                db.setTransactionSuccessful();
                // The flag records that a new client was written in this session.
                cliente_nuevo_registrado = true;
                resultado = true;
            }
        } catch (SQLiteException ex) {
            ex.printStackTrace();
            resultado = false;
        } catch (SQLException ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,"Error al registrar datos de nuevos cliente en la tabla ncliente " + TAG + ". " + ex.toString(), ex);
            resultado = false;
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,"Error al registrar datos de nuevos cliente en la tabla ncliente " + TAG + ". " + ex.toString(), ex);
            resultado = false;
        } finally {
            db.endTransaction();
        }
        return resultado;
    }

}
