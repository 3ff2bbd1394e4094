package com.talnono;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.opengl.GLException;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import com.talnono.entidades.AddProducto;
import com.talnono.entidades.Empresas;
import com.talnono.entidades.PedidosGenerados;
import com.talnono.provider.DatabaseHelper;
import com.talnono.sync.SyncAdapter;
import com.talnono.utilidades.Formatos;
import com.talnono.utilidades.GenerarEvento;
import com.talnono.utilidades.GuardaError;
import com.talnono.utilidades.ObtenerDatos;
import java.util.ArrayList;
import java.util.Locale;

public class PedidoGeneradoActivity extends AppCompatActivity implements View.OnClickListener {
    final static private String TAG = PedidoGeneradoActivity.class.getSimpleName();

    TextView campoCodPed, campoTotal, campoIVA, campoItemsTotalP, campoDescEmpresa;
    LinearLayout linearLayoutIVA, linearLayoutTotal;

    ArrayList<PedidosGenerados> listaCodPedidoGenerados;

    private double SumaIVAProductos, Subtotal_con_IVA;

    ArrayList<AddProducto> RegProductos;
    DatabaseHelper conn;

    ArrayList<Empresas> tipodivisionlist;

    String IDLoginuser, IDLogin_user, ID_TPago, Observacion, FechaStatus, HoraStatus,
            ID_Client, rif_cliente, cod_almacen_ped, CodPresupuesto, cod_lista_precio, simbMoneda;
    Integer StatusP;
    double total, totalfull;
    int NumItems;

    Boolean cfgGPS, cfgMostrarIVA, cfgRegistrarVisitaPedido;
    double valor_tasa;
    String cod_moneda_fact;
    private void cargarDescripcionEmpresa(int position) {
        String valorEmpresaNombre = null;
        try {
            // An index outside tipodivisionlist throws before either field is assigned, so the
            // previous division stays in place.
            codDivision = tipodivisionlist.get(position).getCodEmpresa();
            descDivision = tipodivisionlist.get(position).getDescEmpresa();
            valorEmpresaNombre = descDivision;
            campoDescEmpresa.setText(valorEmpresaNombre);
        } catch (Exception ex) {
            ex.printStackTrace();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this
                    , "Error al intentar cargar la descripcion de la Empresa. " + ex.getMessage(), ex);
        }
    }

    private void calculosCantTotalProdDivision() {
        try {
            double itemsTotalProductos = 0;
            // Quantities of all products are summed; an empty list shows 0.
            for (AddProducto prod : RegProductos) {
                itemsTotalProductos += prod.getCantidadProducto();
            }
            campoItemsTotalP.setText(Formatos.FormatoSimpleMonedaVE(itemsTotalProductos));
        }catch (ArithmeticException ex){
            Log.e(TAG, ex.getMessage()); ex.printStackTrace();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this
                    , "Error al intentar calcular el total de productos en la lista calculosCantTotalProd (" + TAG + "). " + ex.toString(), ex);
        }catch (NumberFormatException ex){
            Log.e(TAG, ex.getMessage()); ex.printStackTrace();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this
                    , "Error al intentar calcular el total de productos en la lista calculosCantTotalProd (" + TAG + "). " + ex.toString(), ex);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage()); ex.printStackTrace();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this
                    , "Error al intentar calcular el total de productos en la lista calculosCantTotalProd (" + TAG + "). " + ex.toString(), ex);
        }
    }

    private void mostrarSoloMontosSubtotal_IVA() {
        // cfgMostrarIVA is a Boolean, so it must be set before this runs; null would fail on
        // unboxing.
        if (cfgMostrarIVA) {
            linearLayoutIVA.setVisibility(View.VISIBLE);
            linearLayoutTotal.setVisibility(View.VISIBLE);

            try {
                campoIVA.setText(Formatos.FormatoMonedaVE(SumaIVAProductos) + simbMoneda);
                campoTotal.setText(Formatos.FormatoMonedaVE(Subtotal_con_IVA) + simbMoneda);
            } catch (NullPointerException ex) {
                Log.e(TAG, ex.getMessage());
                GuardaError.SaveErrores(PedidoGeneradoActivity.this
                        , "Error al intentar mostrar los montos de Subtotal e IVA en Division (" + TAG + "). " + ex.toString(), ex);
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage());
                GuardaError.SaveErrores(PedidoGeneradoActivity.this
                        , "Error al intentar mostrar los montos de Subtotal e IVA en Division (" + TAG + "). " + ex.toString(), ex);
            }
        } else {
            linearLayoutIVA.setVisibility(View.GONE);
            linearLayoutTotal.setVisibility(View.GONE);
        }
    }

    private boolean comprobarConsecutivoValido(String tablaName, String campoCodPedido, String nuevoCodigo) {
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor = null;

        // Table and column names are concatenated into the SQL, so callers must pass fixed
        // identifiers. A code is free only if it matches neither that column nor idRemota.
        String query = "SELECT COUNT(*) FROM " + tablaName
                + " WHERE " + campoCodPedido + " = ? OR idRemota = ?";
        String codigoParam = String.valueOf(nuevoCodigo);
        int count = 0;
        try {
            cursor = db.rawQuery(query, new String[]{codigoParam, codigoParam});
            // COUNT(*) always returns exactly one row; the loop keeps its value.
            while (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
            // Si count es 0, entonces el código no está duplicado.
            return count == 0;
        } catch (SQLiteException e) {
            e.printStackTrace();
            return false;
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this
                    , "Error al intentar validar el codigo del consecutivo generado (" + TAG + "). " + e.toString(), e);
            return false;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this
                    , "Error al intentar validar el codigo del consecutivo generado (" + TAG + "). " + e.toString(), e);
            return false;
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    private boolean cargarcodpresupuesto() {
        try {
            generarcodpresupuesto();

            int intentCont = 1;
            // Any error inside the check also counts as "not valid", so it causes another attempt.
            // There are at most three regenerations after the first try. After that the last
            // generated code is kept even if it is still a duplicate.
            while (!comprobarConsecutivoValido("presupuesto", "cod_ppto", CodPresupuesto)) {
                if (intentCont > 3) break;
                generarcodpresupuesto();
                intentCont++;
            }

            // The code shown on screen is read back from the preference that generarcodpresupuesto
            // saves, not from CodPresupuesto. If that preference is empty (for example, generation
            // failed before saving), the whole generate-and-check cycle runs once more.
            String ValorcodPedido2 = ObtenerDatos.getValueCodPresupuestoPreference(this);

            if (ValorcodPedido2 != null && !ValorcodPedido2.equals("")) {
                campoCodPed.setText(ValorcodPedido2);
            } else {
                generarcodpresupuesto();

                int intentCont2 = 1;
                while (!comprobarConsecutivoValido("presupuesto", "cod_ppto", CodPresupuesto)) {
                    if (intentCont2 > 3) break;
                    generarcodpresupuesto();
                    intentCont2++;
                }

                String ValorcodPedido3 = ObtenerDatos.getValueCodPresupuestoPreference(this);
                campoCodPed.setText(ValorcodPedido3);


            }
        } catch (NullPointerException ex) {
            Log.e(TAG, "Error al intertar cargarcodpresupuesto (" + TAG + "). " + ex.toString(), ex);
            GuardaError.SaveErrores(PedidoGeneradoActivity.this, "Error al intertar cargarcodpresupuesto (" + TAG + "). " + ex.toString(), ex);
            return false;
        } catch (Exception ex) {
            Log.e(TAG, "Error al intertar cargarcodpresupuesto (" + TAG + "). " + ex.toString(), ex);
            GuardaError.SaveErrores(PedidoGeneradoActivity.this, "Error al intertar cargarcodpresupuesto (" + TAG + "). " + ex.toString(), ex);
            return false;
        } finally {
            // Products are loaded on every exit, including the paths that return false.
            cargarproductos();
        }
        return true;
    }

    private boolean generarcodpresupuesto() {
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor c = null;
        String cPedido = "";

        try {
            // Only the single highest cod_ppto of this user is read. If the column holds text,
            // "highest" follows string order, which matches numeric order only while all of the
            // user's codes have the same length.
            c = db.rawQuery("SELECT cod_ppto FROM presupuesto WHERE cod_usuario = ? ORDER BY cod_ppto DESC LIMIT 1"
                    , new String[]{String.valueOf(IDLoginuser)});

            //Recorremos el cursor hasta que no haya más registros
            while (c.moveToNext()) {
                cPedido = c.getString(0);
            }
            var tamanoCodUser = IDLoginuser.length();

            if (cPedido == null) {
                Toast.makeText(PedidoGeneradoActivity.this, "Error al obtener algunos datos. Actualizando espere un momento por favor", Toast.LENGTH_SHORT).show();
                SyncAdapter.sincronizarAhora(PedidoGeneradoActivity.this, false, 0, false);
            }
            if (tamanoCodUser == 0) {
                Toast.makeText(PedidoGeneradoActivity.this, "Error al obtener algunos datos. Actualizando espere un momento por favor", Toast.LENGTH_SHORT).show();
                SyncAdapter.sincronizarAhora(PedidoGeneradoActivity.this, false, 0, false);
            }
            // A row whose cod_ppto is NULL yields null here. No row at all leaves the initial "".
            // Both cases count as consecutive 0, even though a sync has been requested.
            if (cPedido == null) {
                cPedido = "";
            }
            // The previous consecutive is the part of the last code after the user's code prefix,
            // parsed as an integer. With user "12" and last code "12000045", the suffix "000045"
            // gives 45. A code that does not start with this prefix or has a non-numeric suffix
            // throws, which lands in the catch and returns to the menu.
            int conseAnterior = cPedido.equals("") ? 0 : Integer.parseInt(cPedido.substring(tamanoCodUser));
            int consecutivoTMP = ObtenerDatos.getValueConsecutivoPresupuestoPreference(this);

            // The next number is one past the larger of the stored preference and the database
            // value. With preference 50 and database 45 the result is 51. With preference 40 and
            // database 45 it is 46. This keeps the new code above both sources.
            consecutivo = consecutivoTMP > conseAnterior ? consecutivoTMP + 1 : conseAnterior + 1;

            var consecutivoPedido = String.format(Locale.US, Formatos.stringFormatNumConsecutivo, consecutivo);
            CodPresupuesto = IDLoginuser.concat(consecutivoPedido);

            ObtenerDatos.saveValueCodPresupuestoPreference(this, CodPresupuesto);

        } catch (SQLiteException ex) {
            ex.printStackTrace();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this
                    , "Error al intentar generarcodpedido (" + TAG + "). " + ex.toString(), ex);
            iramenu();
            return false;
        } catch (SQLException ex) {
            ex.printStackTrace();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this
                    , "Error al intentar generarcodpedido (" + TAG + "). " + ex.toString(), ex);
            iramenu();
            return false;
        } catch (GLException ex) {
            ex.printStackTrace();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this
                    , "Error al intentar generarcodpedido (" + TAG + "). " + ex.toString(), ex);
            iramenu();
            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this
                    , "Error al intentar generarcodpedido (" + TAG + "). " + ex.toString(), ex);
            iramenu();
            return false;

        }  finally {
            if (c != null) c.close();
        }
        return true;
    }

    String codDivision, descDivision;
    boolean division_pedido;
    int consecutivo;
    private boolean registrarDataPresupuesto() {
        SQLiteDatabase db = conn.getWritableDatabase();

        // Item and header rows are written with the code displayed in campoCodPed, so that field
        // must already hold the generated code.
        String cod = campoCodPed.getText().toString();

        // Item lines are copied from the division selection table or the general selection table,
        // depending on division_pedido. Rows with an empty cod_articulo are left out, and each
        // copied row is flagged pendiente_insercion = 1 for sync.
        String sql = "INSERT INTO art_presupuesto (cod_articulo, cantidad, precio_p, pendiente_insercion, cod_ppto, descuento, preciofull_p, cod_unidad_venta, observ_artppto) "
                + " SELECT cod_articulo, cantidad, precio_p, 1, " + cod + ", descuento, preciofull_p, cod_unidad_venta, observacion"
                + (division_pedido ? " FROM pedido_product_select" : " FROM product_select")
                + " WHERE cod_articulo != ''";

        try {
            // Items, header and visit share one transaction. endTransaction in finally commits
            // them only if setTransactionSuccessful was reached; otherwise all of them roll back
            // together.
            db.beginTransactionNonExclusive();
            db.yieldIfContendedSafely();
            db.execSQL(sql);

            ContentValues registronuevo_pedido = new ContentValues();
            registronuevo_pedido.put("cod_ppto", cod);
            registronuevo_pedido.put("cod_usuario", IDLogin_user);
            registronuevo_pedido.put("cod_estppto", StatusP);
            registronuevo_pedido.put("cod_tipo_pago", ID_TPago);
            registronuevo_pedido.put("fecha", FechaStatus);
            registronuevo_pedido.put("observ_ppto", Observacion);
            registronuevo_pedido.put("total_pedido", total);
            registronuevo_pedido.put("totalfull_pedido", totalfull);
            registronuevo_pedido.put("hora", HoraStatus.toString());
            registronuevo_pedido.put("num_items", NumItems);
            registronuevo_pedido.put("tasa_cambio", valor_tasa);
            registronuevo_pedido.put("cod_lprecio", cod_lista_precio);

            if (cod_moneda_fact != null && !cod_moneda_fact.equals("")) {
                registronuevo_pedido.put("cod_moneda", cod_moneda_fact);
            } else {
                // When no billing currency was chosen, the first entry of the stored
                // billing-currency preference is used.
                registronuevo_pedido.put("cod_moneda", ObtenerDatos.getValuedataMonedaFacturacionPreference(this)[0]);
            }
            registronuevo_pedido.put("cod_almacen", cod_almacen_ped);
            // The RIF is stored only for orders placed under the new-client placeholder code.
            if (ID_Client.equals(ObtenerDatos.CodNuevoCliente)) {
                registronuevo_pedido.put("rif", rif_cliente);
            }

            String[] datoprecioping = ObtenerDatos.getValuedataPrecioPromedioTMPPreference(PedidoGeneradoActivity.this);
            // Both suggested prices are parsed from preferences. A non-numeric value throws
            // NumberFormatException and rolls back the whole order.
            registronuevo_pedido.put("preciosug", Formatos.FormatoMonedaUS(Double.valueOf(datoprecioping[0])));
            registronuevo_pedido.put("preciosug2", Formatos.FormatoMonedaUS(Double.valueOf(datoprecioping[1])));

            // Coordinates are written only when both columns exist in presupuesto, coordinates
            // could be loaded, and GPS is enabled in the configuration.
            if (DatabaseHelper.existeColumna(this, "presupuesto", "latitud")
                    && DatabaseHelper.existeColumna(this, "presupuesto", "longitud")) {
                if (cargarCoordenadas() && cfgGPS) {
                    String[] getgpsTMP = ObtenerDatos.getValuedataGPSTMPPreference(this);
                    registronuevo_pedido.put("latitud", getgpsTMP[0]);
                    registronuevo_pedido.put("longitud", getgpsTMP[1]);
                }
            }
            registronuevo_pedido.put("pendiente_insercion", 1);
            db.insert("presupuesto", "_id", registronuevo_pedido);
            if (cargarCoordenadas() && cfgRegistrarVisitaPedido) {
                // Registrar visita al cliente
                ContentValues data = new ContentValues();
                data.put("cod_cliente", ID_Client);
                data.put("cod_tipo_motivo", 0);
                data.put("cod_tipo_visita_mot", 0);
                data.put("fecha_reg_visita", ObtenerDatos.obtenerFechaActual());
                data.put("hora", ObtenerDatos.obtenerHoraActual());

                if (cfgGPS) {
                    String[] getgpsTMP = ObtenerDatos.getValuedataGPSTMPPreference(this);
                    data.put("latitud", getgpsTMP[0]);
                    data.put("longitud", getgpsTMP[1]);
                }
                var infoObservNewClient = "Nuevo Cliente: ";
                String[] infoNewClient = ObtenerDatos.getValuedataNewClientPreference(PedidoGeneradoActivity.this);
                try {

                    // Five entries are read. Any non-empty array with fewer entries throws; the
                    // catch logs it and keeps the observation with just the prefix.
                    if (infoNewClient.length > 0) {
                        String rif = infoNewClient[0];
                        String nClient = infoNewClient[1];
                        String address = infoNewClient[2];
                        String phone = infoNewClient[3];
                        String email = infoNewClient[4];
                        infoObservNewClient += rif + ", ";
                        infoObservNewClient += address + ", ";
                        infoObservNewClient += phone + ", ";
                        infoObservNewClient += email + ", ";
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    GuardaError.SaveErrores(PedidoGeneradoActivity.this, "No se pudo obtener informacion de nuevo cliente", ex);
                }
                data.put("observacion_visitas", infoObservNewClient);
                if (ID_Client.equals(ObtenerDatos.CodNuevoCliente)) {
                    data.put("rif_cliente", rif_cliente);
                }
                data.put("cod_usuario", IDLogin_user);

                data.put("pendiente_insercion", 1);
                // Unlike the header insert, insertOrThrow throws on failure, which skips
                // setTransactionSuccessful and rolls back the items and header as well.
                db.insertOrThrow("registro_visita", "_id", data);


            }
            db.setTransactionSuccessful();
            // The consecutive preference advances only after the transaction is marked successful.
            ObtenerDatos.guardarUltimoConsecutivoSharedPref(PedidoGeneradoActivity.this, 1, consecutivo);
            listaCodPedidoGenerados.add(new PedidosGenerados(cod, codDivision, descDivision));
            // This is the only path that returns true; every exception path falls through to
            // return false.
            return true;
        } catch (SQLiteException ex) {

            ex.printStackTrace();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this
                    , "Error al intentar registrar los articulos para el pedido " + cod + " " +
                            "(" + TAG + "). " + ex.toString(), ex);
        } catch (SQLException ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(PedidoGeneradoActivity.this
                    , "Error al intentar registrar los articulos para el pedido " + cod + " " +
                            "(" + TAG + "). " + ex.toString(), ex);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(PedidoGeneradoActivity.this
                    , "Error al intentar registrar los articulos para el pedido " + cod + " " +
                            "(" + TAG + "). " + ex.toString(), ex);
        } finally {
            // The steps below run on every exit, after the commit or rollback: event, sync,
            // resend, clearing the observation preference and the toast.
            db.endTransaction();

            GenerarEvento.Evento(PedidoGeneradoActivity.this
                    , cod, ObtenerDatos.COD_MUDULO_PRESUPUESTO[0]
                    , ObtenerDatos.COD_ESTATUS_PEDIDOGEN, "Se ha generado pedido desde APP", ObtenerDatos.COD_ESTADO_NO_MODIFICADO);

            SyncAdapter.sincronizarAhora(PedidoGeneradoActivity.this, true, 0, true);
            ReenviarPPTO();
            ReenviarPPTO2();
            ObtenerDatos.saveValueObservacionPedidoPreference(PedidoGeneradoActivity.this, "");
            Toast.makeText(this, "Se ha guardado el pedido exitosamente", Toast.LENGTH_SHORT).show();
        }
        return false;
    }
}
