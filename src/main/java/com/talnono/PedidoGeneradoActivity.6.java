package com.talnono;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import com.talnono.entidades.AddProducto;
import com.talnono.entidades.Empresas;
import com.talnono.entidades.NumArticulosxCod;
import com.talnono.provider.DatabaseHelper;
import com.talnono.sync.SyncAdapter;
import com.talnono.utilidades.Formatos;
import com.talnono.utilidades.GenerarEvento;
import com.talnono.utilidades.GuardaError;
import com.talnono.utilidades.ObtenerDatos;
import java.util.ArrayList;
import java.util.Objects;

public class PedidoGeneradoActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG;
    DatabaseHelper conn;
    ArrayList<AddProducto> addProductos;
    TextView campoItemsTotalP;
    TextView campoCodPed;
    private double SumaIVAProductos;
    String NumOrden, Observacion;
    double total, totalfull;
    ArrayList<NumArticulosxCod> numProductxCod;
    ArrayList<Empresas> tipodivisionlist;
    boolean division_pedido;
    int num_pedidos_a_generar;
    double TotalPesoPedido;
    String cod_almacen_ped;
    boolean cfgMostrarUnidadReal;
    boolean processGenerarDivPedidoSinPausa;
    ArrayList<AddProducto> RegProductos;
    String codDivision;
    String cod_moneda_fact;
    double valor_tasa;
    Boolean cfgGPS;
    Boolean cfgRegistrarVisitaPedido;
    String FechaStatus;
    String HoraStatus;
    Integer StatusP;
    String ID_Client;
    String IDLogin_user;
    String ID_TPago;
    String cod_lista_precio;
    String rif_cliente;
    int num_items_pedido;
    int consecutivo;

    /**
     * Exits the loop only through a break. Progress depends on the called methods changing the
     * sizes of tipodivisionlist, addProductos and RegProductos. Loaded items are validated first.
     * Once RegProductos holds items, one order is registered. With processGenerarDivPedidoSinPausa
     * set, the data is reset and a new consecutive code is loaded for the next order; otherwise it
     * stops after that order. Returns false only when an exception is caught.
     */
    private boolean procesarlistaTipArticulo() {
        Log.d(TAG, "Inicia proceso de division de articulos para la generacion de pedidos");
        try {
            vaciaData();
            if (tipodivisionlist.size() > 0) {
                cargarCodConsecutivo();
                while (true) {
                    if (tipodivisionlist.size() < 0) {
                        break;
                    } else if (tipodivisionlist.size() != 0) {
                        if (addProductos.size() > 0 && RegProductos.size() == 0) {
                            if (validaColeccionItems()) {
                                Log.d(TAG, "Validando colección de Items a insertar");
                            }
                        } else if (RegProductos.size() > 0) {
                            RegistrarDataDivisionPedidoGenerado();
                            if (processGenerarDivPedidoSinPausa) {
                                vaciaData();
                                if (tipodivisionlist.size() > 0) {
                                    cargarCodConsecutivo();
                                }
                            } else {
                                Log.d(TAG, "Finalizo la diviion y generacion de un pedido");
                                break;
                            }
                        }
                    } else {
                        if (addProductos.size() > 0 && RegProductos.size() == 0) {
                            if (validaColeccionItems()) {
                                Log.d(TAG, "Validando colección de Items a insertar");
                            }
                            if (RegProductos.size() > 0) {
                                RegistrarDataDivisionPedidoGenerado();
                                if (processGenerarDivPedidoSinPausa) {
                                    vaciaData();
                                    if (tipodivisionlist.size() > 0) {
                                        cargarCodConsecutivo();
                                    }
                                } else {
                                    break;
                                }
                            }
                        } else if (tipodivisionlist.size() == 0) {
                            finalizaProcessDivisionPedido();
                            break;
                        }
                    }
                }
                return true;
            } else {
                // With no division types left, the process finishes without generating any order.
                finalizaProcessDivisionPedido();
                return true;
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
            return false;
        } catch (SQLException e) {
            e.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar cargarTiposArticulos (" + TAG + "). " + e.toString(), e);
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            GuardaError.SaveErrores(this, "Error al interner cargarTiposArticulos (" + TAG + "). " + e.toString(), e);
            return false;
        }
    }

    // REGISTRAR DATA PEDIDO ------------------------------------------------------------------------------------------------------
    String latitud, longitud;
    /**
     * Saves the current order, its items, its status change, and optionally its location and a
     * visit, all in one transaction.
     */
    private void registrarDataPedido() {
        SQLiteDatabase db = conn.getWritableDatabase();
        String codigo = campoCodPed.getText().toString();
        String contenido;
        codDivision = "0";
        // Error capturado durante el registro; se procesa despues de cerrar la transaccion
        Exception e1 = null;
        String mjs_debeguardar = "Se ha generado pedido desde APP";
        contenido = "Pedido " + codigo;
        try {
            db.beginTransactionNonExclusive();
            db.yieldIfContendedSafely();
            ContentValues values = new ContentValues();
            values.put("codigo", codigo);
            values.put("cod_cliente", ID_Client);
            values.put("cod_usuario", IDLogin_user);
            values.put("cod_estatus", StatusP);
            values.put("cod_tipo_pago", ID_TPago);
            values.put("fecha", FechaStatus);
            values.put("comentario", Observacion);
            values.put("num_orden", NumOrden);
            values.put("total_pedido", total);
            values.put("totalfull_pedido", totalfull);

            values.put("hora", HoraStatus.toString());
            values.put("num_items", NumItems);
            values.put("tasa_cambio", valor_tasa);
            values.put("cod_lprecio", cod_lista_precio);
            values.put("num_orden", NumOrden);
            // A null or empty billing currency falls back to the first element of the stored
            // billing-currency preference.
            if (cod_moneda_fact == null || cod_moneda_fact.equals("")) {
                values.put("cod_moneda", ObtenerDatos.getValuedataMonedaFacturacionPreference(this)[0]);
            } else {
                values.put("cod_moneda", cod_moneda_fact);
            }
            values.put("cod_almacen", cod_almacen_ped);

            String[] valores = ObtenerDatos.getValuedataPrecioPromedioTMPPreference(this);
            // Both stored prices are parsed with Double.valueOf. A non-numeric value throws, is
            // caught by the generic handler and rolls the order back.
            values.put("preciosug", Formatos.FormatoMonedaUS(Double.valueOf(valores[0])));
            values.put("preciosug2", Formatos.FormatoMonedaUS(Double.valueOf(valores[1])));

            //registrar latitud, longitud distancia y si esta fuera de rango
            if (DatabaseHelper.existeColumna(this, "pedido", "latitud") && (DatabaseHelper.existeColumna(this, "pedido", "longitud"))) {
                if (cargarCoordenadas()) {
                    if (cfgGPS) {
                        String[] gps = ObtenerDatos.getValuedataGPSTMPPreference(this);
                        values.put("latitud", gps[0]);
                        values.put("longitud", gps[1]);
                        String[] datos = ObtenerDatos.getValuedataUbicacionClienteGenPedidoPreference(this);
                        // Distance and out-of-range flag are stored only when the first element of
                        // the client location data is "1".
                        if (datos[0].equals("1")) {
                            values.put("dist_aprox", datos[1]);
                            values.put("fuera_rango", datos[2]);
                        }
                    }
                }
            }
            values.put("pendiente_insercion", 1);
            // insertOrThrow raises SQLiteConstraintException on a constraint violation, for
            // example a repeated codigo, which aborts the whole order.
            db.insertOrThrow("pedido", "_id", values);
            // Copies only the active product_select rows into articulo_pedido. The order code is
            // written into the SQL text as a literal rather than bound as an argument.
            String query = "INSERT INTO articulo_pedido (cod_articulo, cantidad, precio_p, pendiente_insercion, cod_pedido, descuento, preciofull_p, cod_unidad_venta, observacion)" +
                    " SELECT cod_articulo, cantidad, precio_p, pendiente_insercion, " + campoCodPed.getText().toString() + ", descuento, preciofull_p, cod_unidad_venta, observacion FROM product_select WHERE product_select.activo = 1";

            db.execSQL(query);

            ContentValues values2 = new ContentValues();
            values2.put("cod_pedido", codigo);
            values2.put("cod_estatus", StatusP);
            values2.put("cod_usuario", IDLogin_user);
            values2.put("fecha", FechaStatus);
            values2.put("hora", HoraStatus);

            values2.put("pendiente_insercion", 1);
            // insert returns -1 on failure instead of throwing, so a rejected cambio_estatus row
            // does not stop the commit.
            db.insert("cambio_estatus", "_id", values2);


            // cargarCoordenadas is called again here. ubicacion and registro_visita rows are
            // written only when it returns true.
            if (cargarCoordenadas()) {
                if (cfgGPS) {
                    String[] gps = ObtenerDatos.getValuedataGPSTMPPreference(this);
                    ContentValues valuesUbicacion = new ContentValues();
                    valuesUbicacion.put("cod_pedido", codigo);
                    valuesUbicacion.put("latitud", gps[0]);
                    valuesUbicacion.put("longitud", gps[1]);
                    valuesUbicacion.put("fecha", gps[2]);
                    valuesUbicacion.put("hora", gps[3]);
                    valuesUbicacion.put("pendiente_insercion", 1);
                    db.insertOrThrow("ubicacion", "_id", valuesUbicacion);
                }

                if (cfgRegistrarVisitaPedido) {
                    //AGREGA INFO PARA REGISTROS DE VISITA
                    ContentValues valuesVisita = new ContentValues();
                    valuesVisita.put("cod_cliente", ID_Client);
                    valuesVisita.put("cod_tipo_motivo", 0);
                    valuesVisita.put("cod_tipo_visita_mot", 0);
                    valuesVisita.put("fecha_reg_visita", ObtenerDatos.obtenerFechaActual());
                    valuesVisita.put("hora", ObtenerDatos.obtenerHoraActual());
                    // The visit uses the latitud/longitud fields, not the GPS preference values
                    // used for pedido and ubicacion.
                    valuesVisita.put("latitud", latitud);
                    valuesVisita.put("longitud", longitud);
                    valuesVisita.put("observacion_visitas", contenido);
                    // rif is stored only for the new-client code.
                    if (ID_Client.equals(ObtenerDatos.CodNuevoCliente)) {
                        valuesVisita.put("rif", rif_cliente);
                    }
                    valuesVisita.put("cod_usuario", IDLogin_user);
                    valuesVisita.put("pendiente_insercion", 1);
                    db.insertOrThrow("registro_visita", "_id", valuesVisita);
                }
            }
            db.setTransactionSuccessful();
            // From here on the transaction is already marked successful, so an exception in the
            // steps below still commits the order when endTransaction runs. The error is passed to
            // accionesErrorGeneracionPedido all the same.
            ObtenerDatos.guardarUltimoConsecutivoSharedPref(this, 0, consecutivo);
            GenerarEvento.Evento(this, codigo, ObtenerDatos.COD_MUDULO_PEDIDO[0], ObtenerDatos.COD_ESTATUS_PEDIDOGEN, mjs_debeguardar, ObtenerDatos.COD_ESTADO_NO_MODIFICADO);

            Toast.makeText(this, "Se ha guardado el pedido exitosamente", Toast.LENGTH_SHORT).show();

            // The selected draft is deleted and its preference cleared only when a draft code is
            // non-empty.
            String codBorrador = ObtenerDatos.getValueCodBorradorSelectPreference(this);
            if (!Objects.equals(codBorrador, "")) {
                DatabaseHelper.eliminarBorradorPedido(this, codBorrador);
                ObtenerDatos.saveValueCodBorradorSelectPreference(this, "");
            }
        } catch (SQLiteConstraintException es) {
            es.printStackTrace();
            e1 = es;
        } catch (SQLiteException e) {
            e.printStackTrace();
            e1 = e;
        } catch (SQLException es) {
            es.printStackTrace();
            e1 = es;
        } catch (Exception es) {
            es.printStackTrace();
            e1 = es;
        } finally {
            // Ends the transaction opened above. The pedido, articulo_pedido, cambio_estatus,
            // ubicacion and registro_visita rows are kept only if setTransactionSuccessful was
            // reached; otherwise all of them are rolled back together.
            db.endTransaction();
            if (e1 != null) {
                accionesErrorGeneracionPedido(e1);
            }
            // Sync and both resend calls run on success and on failure alike, after the
            // transaction is closed.
            SyncAdapter.sincronizarAhora(this, true, 0, true);
            Reenviar();
            Reenviar2();
        }
    }

    // SUMATOTAL PRODUCT_SELECT ----------------------------------------------------------------------------------------------------
    int NumItems;
    /**
     * Sums quantities for the items label and weight times quantity for TotalPesoPedido. For
     * example, quantity 3 with weight 1.5 plus quantity 2 with weight 0.5 gives 5 items and weight
     * 5.5.
     */
    private void calculosCantTotalProd() {
        try {
            double cantidadItems = 0.0;
            double sumatotalpeso = 0.0;
            for (AddProducto addProducto : addProductos) {
                Double c;
                c = addProducto.getCantidadProducto();
                cantidadItems += c;
                sumatotalpeso += (addProducto.getPeso() * (double) c);
            }
            campoItemsTotalP.setText(Formatos.FormatoSimpleMonedaVE(cantidadItems));
            // TotalPesoPedido is assigned only when the whole loop succeeds; on an exception it
            // keeps its previous value.
            TotalPesoPedido = sumatotalpeso;
        } catch (ArithmeticException ae) {
            Log.e(TAG, ae.getMessage());
            ae.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar calcular el total de productos en la lista calculosCantTotalProd (" + TAG + "). " + ae.toString(), ae);
        } catch (NumberFormatException ae) {
            Log.e(TAG, ae.getMessage());
            ae.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar calcular el total de productos en la lista calculosCantTotalProd (" + TAG + "). " + ae.toString(), ae);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar calcular el total de productos en la lista calculosCantTotalProd (" + TAG + "). " + e.toString(), e);
        }
    }

    // DIVISION DE PRODUCTOS ---------------------------------------------------------------------------------------------------

    private boolean totalizarNumItemsxCodigo() {
        try {
            numProductxCod.clear();
            for (int i = 0; i < tipodivisionlist.size(); i++) {
                int NumID = numProductxCod.get(i).getTotalItems();
                if (NumID > 0) {
                    // A type whose item count fits within num_items_pedido needs exactly one
                    // order.
                    if (NumID <= num_items_pedido) {
                        num_pedidos_a_generar++;
                    } else {
                        // More items than the limit need the count divided by the limit, rounded
                        // up. For example, 25 items with a limit of 10 gives 2.5, so 3 orders.
                        double resto = (double) NumID / (double) num_items_pedido;
                        double resto2 = resto % 1;
                        String tmp = String.valueOf(resto);
                        if (tmp.contains(".")) {
                            resto = resto - resto2;
                            resto++;
                            num_pedidos_a_generar += resto;
                        } else {
                            resto = Integer.parseInt(tmp);
                            num_pedidos_a_generar += resto;
                        }
                    }
                }
            }
            // num_pedidos_a_generar is accumulated onto its existing value and is not reset in
            // this method.
            Log.d(TAG, "Numero de Pedidos a Generar = " + num_pedidos_a_generar);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * COUNT(*) always returns one row, so each successful call appends exactly one entry to
     * numProductxCod. Without division_pedido it counts every product_select row under the given
     * code.
     */
    private void cargarnumproductosxtipo(String campoTipArticulo, String codigoTipProd) {
        SQLiteDatabase db = conn.getReadableDatabase();
        String where = "";
        String[] args = null;
        if (division_pedido) {
            where = " WHERE " + campoTipArticulo + " = ?";
            args = new String[]{String.valueOf(codigoTipProd)};
        }
        Cursor cursor = null;
        try {
            String query = "SELECT COUNT(*) FROM product_select" + where;
            cursor = db.rawQuery(query, args);
            while (cursor.moveToNext()) {
                NumArticulosxCod listnumproductosxtipo = new NumArticulosxCod();
                listnumproductosxtipo.setCodProduct(codigoTipProd);
                listnumproductosxtipo.setTotalItems(cursor.getInt(0));
                numProductxCod.add(listnumproductosxtipo);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (SQLException es) {
            Log.e(TAG, es.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar determinar numero de items por codigo cargarnumproductosxtipo (" + TAG + "). " + es.toString(), es);
        } catch (Exception es) {
            Log.e(TAG, es.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar determinar numero de items por codigo cargarnumproductosxtipo (" + TAG + "). " + es.toString(), es);
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Appends the matching rows to addProductos without clearing it first, and resets
     * SumaIVAProductos.
     */
    private void cargarproductosxtipo(String campoTipArticulo, String codigoTipProd, int posisicionTipArticulo) {
        SQLiteDatabase db = conn.getReadableDatabase();
        String where = "";
        String[] args = null;
        if (division_pedido) {
            where = " WHERE product_select." + campoTipArticulo + " = ?";
            args = new String[]{String.valueOf(codigoTipProd)};
        }
        SumaIVAProductos = 0.0;
        Cursor cursor = null;
        try {
            // The INNER JOIN drops product_select rows with no matching articulo. The LEFT JOIN
            // keeps rows without a sales unit, leaving des_unidad_venta null.
            String query = "SELECT product_select._id, product_select.nombre_product_s, product_select.cod_articulo" +
                    ", product_select.linea_product_s, product_select.sublinea_product_s, product_select.precio_p, " +
                    "product_select.preciofull_p, product_select.cantidad, " +
                    "product_select.subtotal_product_s, product_select.totalfull_product_s, " +
                    "product_select.cod_unidad_venta, unidad_venta.des_unidad_venta, " +
                    "product_select.observacion, articulo.cod_unidad" +
                    " FROM product_select INNER JOIN articulo ON product_select." +
                    "cod_articulo = articulo.idRemota" +
                    " LEFT JOIN unidad_venta" +
                    " ON product_select.cod_unidad_venta = unidad_venta.idRemota" +
                    where;

            cursor = db.rawQuery(query, args);
            while (cursor.moveToNext()) {
                AddProducto listProducto = new AddProducto();
                listProducto.setNombreProducto(cursor.getString(1));
                listProducto.setIdProducto(cursor.getString(2));
                listProducto.setLineaProducto(cursor.getString(3));
                listProducto.setSublineaProducto(cursor.getString(4));
                Double PrecioTotal = cursor.getDouble(5);
                listProducto.setPrecioProducto(PrecioTotal);
                listProducto.setCantidadProducto(cursor.getDouble(7));
                double subtotal = cursor.getDouble(8);
                double totalfull = cursor.getDouble(9);
                listProducto.setSubTotal(subtotal);
                listProducto.setTotalFull(totalfull);
                listProducto.setCod_unidad_venta(cursor.getString(10));
                listProducto.setDes_unidad_venta(cursor.getString(11));
                listProducto.setObservacion(cursor.getString(12));
                // The real unit code is set only when cfgMostrarUnidadReal is on.
                if (cfgMostrarUnidadReal)
                    listProducto.setCodUnidadProducto(cursor.getString(13));
                addProductos.add(listProducto);
            }
            // The type is removed only after its rows load. On an exception it stays in
            // tipodivisionlist, which the division loop uses as its progress.
            tipodivisionlist.remove(posisicionTipArticulo);
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (SQLException es) {
            Log.e(TAG, es.getMessage());
            GuardaError.SaveErrores(this, "Error al cargar lista de productos (" + TAG + "). " + es.toString(), es);
        } catch (Exception es) {
            Log.e(TAG, es.getMessage());
            GuardaError.SaveErrores(this, "Error al cargar lista de productos (" + TAG + "). " + es.toString(), es);
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }
    // DIVISION DE PRODUCTOS ---------------------------------------------------------------------------------------------------

}
