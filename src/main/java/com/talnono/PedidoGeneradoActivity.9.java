package com.talnono;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import com.talnono.entidades.AddProducto;
import com.talnono.entidades.Pedidos;
import com.talnono.entidades.PedidosGenerados;
import com.talnono.provider.ContractoFM;
import com.talnono.provider.DatabaseHelper;
import com.talnono.sync.SyncAdapter;
import com.talnono.utilidades.Formatos;
import com.talnono.utilidades.GuardaError;
import com.talnono.utilidades.ObtenerDatos;

import es.dmoral.toasty.Toasty;
import java.util.ArrayList;

public class PedidoGeneradoActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG;
    LinearLayout linearLayoutMDescuento, linearLayoutConteoUnidadArticulo;
    TextView campoCodPed, campoFechaPed, campoClientePed, campoRifPed, campoTipoPago;
    TextView campoDescEmpresa, campoSubTotal, textViewAlmacen, textViewFacturaren;
    TextView textViewNumPedidoGen;
    DatabaseHelper conn;
    ArrayList<AddProducto> RegProductos;
    ContentResolver resolver;
    ArrayList<PedidosGenerados> listaCodPedidoGenerados;
    int posListPedidoGenerado;
    Boolean cfgMostrarDescuento, cfgMostrarConteoUnidadArt, cfgManejoPDolares;
    String simbMoneda, cod_moneda_fact, cod_almacen_ped, IDLogin_user, ID_Client, rif_cliente;
    ArrayList<ContentProviderOperation> ops;
    private boolean registrarDataPedidoBD;
    boolean modo_presupuesto, cliente_nuevo_registrado;

    // Tras 15 s, si quedan presupuestos o articulos sin idRemota, se fuerza una sincronizacion
    public void ReenviarPPTO(){
        // Handler() binds to the calling thread's Looper. This method must be called from a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = conn.getReadableDatabase();
                try {
                    Integer numeroResultado=0;
                    Integer numRegistrosPendientes2=0;
                    // COUNT(*) yields exactly one row, so the loop adds a single value. Pending
                    // article lines and pending budgets are added together; for example, 2 lines
                    // and 1 budget give 3, which triggers the sync.
                    Cursor cursor2 = db.rawQuery("SELECT COUNT(*) FROM art_presupuesto WHERE idRemota is NULL", null);
                    while (cursor2.moveToNext()) {
                        Integer regde_reg = Integer.valueOf(cursor2.getString(0));
                        numRegistrosPendientes2 += regde_reg;
                    }
                    if (cursor2 != null) {
                        cursor2.close();
                    }
                    Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM presupuesto WHERE idRemota is NULL", null);
                    while (cursor.moveToNext()) {
                        Integer regde_reg = Integer.valueOf(cursor.getString(0));
                        numRegistrosPendientes2 += regde_reg;
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    // numeroResultado is always 0, so any pending row at all forces a sync.
                    if (numRegistrosPendientes2>numeroResultado){
                        Log.i(TAG, "Reenviando registros de base de datos local");
                        SyncAdapter.sincronizarAhora(PedidoGeneradoActivity.this, true, 0, true);
                    } else {
                        Log.i(TAG, "Registros enviados correctamente");
                    }
                } catch (SQLiteException e) {
                    e.printStackTrace();
                } catch(SQLException sql){
                    Log.e(TAG, sql.getMessage());
                    GuardaError.SaveErrores(PedidoGeneradoActivity.this,"Error an intentar ReenviarPPTO1 (" + TAG + "). " + sql.toString(),sql);
                } catch (Exception e) {
                    Log.e(TAG,e.getMessage());
                    GuardaError.SaveErrores(PedidoGeneradoActivity.this,"Error an intentar ReenviarPPTO1 (" + TAG + "). " + e.toString(),e);
                }
            }
        }, 15000);

    }

    // Tras 40 s se reintenta el envio; 10 s despues se avisa al usuario si aun quedan pendientes
    public void ReenviarPPTO2(){

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                SQLiteDatabase db = conn.getReadableDatabase();
                try {
                    Integer numeroResultado=0;
                    Integer numRegistrosPendientes2=0;
                    // The inner join counts only budgets that have at least one article line. A
                    // budget with no articles is not counted here, even with a null idRemota.
                    Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM presupuesto INNER JOIN art_presupuesto ON art_presupuesto.cod_ppto = presupuesto.cod_ppto WHERE presupuesto.idRemota is NULL OR art_presupuesto.idRemota is NULL ", null);
                    while (cursor.moveToNext()) {
                        Integer regde_reg = Integer.valueOf(cursor.getString(0));
                        numRegistrosPendientes2 += regde_reg;
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (numRegistrosPendientes2>numeroResultado){
                        Log.i(TAG, "Reenviando registros de base de datos local");
                        SyncAdapter.sincronizarAhora(PedidoGeneradoActivity.this, true, 0, true);
                        // This check runs 10 s after the sync request, on the same looper. An
                        // exception thrown inside it is not caught by the handlers below, because
                        // those only cover the outer run.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SQLiteDatabase db = conn.getReadableDatabase();
                                Integer numeroResultado=0;
                                Integer numRegistrosPendientes2=0;
                                Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM presupuesto INNER JOIN art_presupuesto ON art_presupuesto.cod_ppto = presupuesto.cod_ppto WHERE presupuesto.idRemota is NULL OR art_presupuesto.idRemota is NULL ", null);
                                while (cursor.moveToNext()) {
                                    Integer regde_reg = Integer.valueOf(cursor.getString(0));
                                    numRegistrosPendientes2 += regde_reg;
                                }
                                if (cursor != null) {
                                    cursor.close();
                                }
                                if (numRegistrosPendientes2>numeroResultado){
                                    // These toasts are shown only if rows still lack idRemota 50 s
                                    // after this method was called: 40 s before the first check
                                    // plus 10 s more.
                                    Toast.makeText(PedidoGeneradoActivity.this, "Se han encontrado algunos erorres al intentar actualizar", Toast.LENGTH_SHORT).show();
                                    Toast.makeText(PedidoGeneradoActivity.this, "Por favor revise su conexi\u00f3n a internet", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, 10000);
                    } else {
                        Log.i(TAG, "Registros enviados correctamente");
                    }
                } catch (SQLiteException e) {
                    e.printStackTrace();
                } catch(SQLException sql){
                    Log.e(TAG, sql.getMessage());
                    GuardaError.SaveErrores(PedidoGeneradoActivity.this,"Error an intentar ReenviarPPTO2 (" + TAG + "). " + sql.toString(),sql);
                } catch (Exception e) {
                    Log.e(TAG,e.getMessage());
                    GuardaError.SaveErrores(PedidoGeneradoActivity.this,"Error an intentar ReenviarPPTO2 (" + TAG + "). " + e.toString(),e);
                }
            }
        }, 40000);

    }

    private void comprobarSimbMoneda(){
        // cfgManejoPDolares is a Boolean and is unboxed here, so it must be set before this call.
        // A null value throws NullPointerException.
        if (cfgManejoPDolares){
            // The leading space lets the symbol be appended straight after a formatted amount.
            simbMoneda = " $";
        } else {
            simbMoneda = " Bs";
        }
    }

    private void visualizacionMontoDescuento(){
        // cfgMostrarDescuento is unboxed in the same way and must not be null.
        if (cfgMostrarDescuento){
            linearLayoutMDescuento.setVisibility(View.VISIBLE);
        } else {
            linearLayoutMDescuento.setVisibility(View.GONE);
        }
    }

    private void visualizacionConteoUnidadArticulo(){
        // cfgMostrarConteoUnidadArt is unboxed in the same way and must not be null.
        if (cfgMostrarConteoUnidadArt){
            linearLayoutConteoUnidadArticulo.setVisibility(View.VISIBLE);
        } else {
            linearLayoutConteoUnidadArticulo.setVisibility(View.GONE);
        }
    }

    private void cargarDatosExtra(){
        try {
            String [] datosMonedaFact, datosAlmacenPed;
            datosMonedaFact = ObtenerDatos.getValuedataMonedaFacturacionPreference(PedidoGeneradoActivity.this);
            datosAlmacenPed = ObtenerDatos.getValuedataAlmacenPedidoPreference(PedidoGeneradoActivity.this);
            // Each preference array holds the code at index 0 and the display label at index 1. A
            // shorter array throws, and the exception is logged. Fields assigned before the
            // failure keep their new values, and later ones keep their old values.
            cod_moneda_fact = datosMonedaFact[0];
            textViewFacturaren.setText(datosMonedaFact[1]);
            cod_almacen_ped = datosAlmacenPed[0];
            textViewAlmacen.setText(datosAlmacenPed[1]);
        } catch (Exception e){
            e.printStackTrace();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,"Error al intentar obtener datos extra de pedidos (" + TAG + "). " + e.getMessage(),e);
        }
    }

    private void RegistrarDataDivisionPedidoGenerado(){
        Log.d(TAG, "Se inicia proceso de generacion de pedidos");
        // Order matters: items are loaded, then prices, rate, quantities and subtotals are
        // computed, all before anything is written. The register calls use these values.
        cargaritemsp();
        calculospreciopedido(RegProductos);
        compruebaTasa();
        calculosCantTotalProdDivision();
        mostrarSoloMontosSubtotal_IVA();
        if (!modo_presupuesto){
            if (registrarDataPedidoBD){
                // A new client is registered only after the order is stored, and only if this
                // screen has not registered it yet and it is not already in the new-client list.
                // ID_Client must not be null here.
                if (registrarPedidoSelect()){
                    if (ID_Client.equals(ObtenerDatos.CodNuevoCliente)) {
                        if (!cliente_nuevo_registrado) {
                            boolean cliente_nuevo_existe = consultarListaNuevosClientes(rif_cliente);
                            if (!cliente_nuevo_existe) {
                                RegistrarNuevoCliente();
                            }
                        }
                    }
                    cargarAdaptadorProduct(RegProductos);
                }
            }
        } else {
            // Budget mode follows the same new-client rules as the order branch, but it stores a
            // budget instead of an order.
            if (registrarDataPedidoBD){
                if (registrarDataPresupuesto()){
                    if (ID_Client.equals(ObtenerDatos.CodNuevoCliente)) {
                        if (!cliente_nuevo_registrado) {
                            boolean cliente_nuevo_existe = consultarListaNuevosClientes(rif_cliente);
                            if (!cliente_nuevo_existe) {
                                RegistrarNuevoCliente();
                            }
                        }
                    }
                    cargarAdaptadorProduct(RegProductos);
                }
            }
        }
    }

    private void cargarCodConsecutivo(){
        // modo_presupuesto chooses which sequence supplies the next code: the order sequence or
        // the budget sequence.
        if (!modo_presupuesto){
            cargarcodpedido();
        } else {
            cargarcodpresupuesto();
        }
        Log.d(TAG, "Se realiza operacion de generacion de consecutivo nuevo para pedido a generar");
    }

    private Cursor obtenerProductosSeleccionadosTMP(String llaveTabla,String[] columnasATraer){
        Cursor cursor_tmp;
        Uri uri;
        String where;
        // The caller owns the returned cursor and must close it.
        String[] args = new String[] {"''"};
        uri = ContractoFM.generarContentURI(llaveTabla);
        where = llaveTabla + ".cod_articulo!=?";
        cursor_tmp = resolver.query(uri,columnasATraer,where,args,null);
        return cursor_tmp;
    }

    private boolean aplicarTrasaccionesOperaciones(){
        boolean operacion_exitosa = true;
        try {
            Log.d(TAG,"Aplicando las operaciones seleccionadas a la BD de limpieza y refrescamiento de BD");
            // All queued operations go to the provider in one applyBatch call under this
            // authority.
            resolver.applyBatch("com.talnono", ops);
            // Passing false for syncToNetwork means these notifications only refresh observers and
            // do not ask for a sync.
            resolver.notifyChange(ContractoFM.generarContentURI("articulo_pedido"), null, false);
            resolver.notifyChange(ContractoFM.generarContentURI("pedido"), null, false);
            resolver.notifyChange(ContractoFM.generarContentURI("cambio_estatus"), null, false);
            resolver.notifyChange(ContractoFM.generarContentURI("ubicacion"), null, false);
            Log.d(TAG,"Se han aplicado las operaciones enviadas a la BD");
        } catch (RemoteException | OperationApplicationException e) {
            e.printStackTrace();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,"Error al intentar aplicar operaciones de sincronizacion. " + e.toString(),e);
            Log.d(TAG,"Ha fallado aplicar las operaciones enviadas a la BD");
            operacion_exitosa = false;
        } catch (Exception e) {
            e.printStackTrace();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,"Error al intentar aplicar operaciones de sincronizacion. " + e.toString(),e);
            Log.d(TAG,"Ha fallado aplicar las operaciones enviadas a la BD");
            operacion_exitosa = false;
        } finally {
            // The list is cleared even when the batch fails. The next batch starts empty, and
            // failed operations are not retried from here.
            ops.clear();
            Log.d(TAG,"Se ha limpiado la variable de operaciones seleccionadas");
        }
        return operacion_exitosa;
    }

    private void cargarDetallesPedidos(int nropedido) {
        try {
            String codPedido = "";
            // nropedido is zero-based, while posListPedidoGenerado is shown one-based. Index 0 of
            // a 3-item list shows "1/3". An index out of range throws and is only printed, so the
            // counter is not updated.
            if (listaCodPedidoGenerados.size()>0) {
                codPedido = listaCodPedidoGenerados.get(nropedido).getCodPedido();
                if ((codPedido == null) || (codPedido.equals(""))) {
                    Toasty.info(PedidoGeneradoActivity.this, "Sin codigo de pedido que consultar").show();
                } else {
                    consultarPedido(codPedido);
                    posListPedidoGenerado = nropedido + 1;
                }
            }
            // With an empty list this shows the previous position over 0.
            textViewNumPedidoGen.setText(posListPedidoGenerado + "/" +listaCodPedidoGenerados.size());
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void consultarPedido(String codPedido) {
        Cursor cursor = null;
        // The login id is re-read on every call. The query returns only orders owned by that user.
        IDLogin_user = ObtenerDatos.getValueIDLoginUserPreference(PedidoGeneradoActivity.this);
        Pedidos pedidos = null;
        SQLiteDatabase db = conn.getReadableDatabase();
        try {
            String where;
            where = " pedido.codigo = ?";
            cursor = db.rawQuery("SELECT pedido.codigo, cliente.idRemota, cliente.descripcion, cliente.rif," +
                    " pedido.fecha, pedido.total_pedido, pedido.totalfull_pedido, estatus_pedido.idRemota, estatus_pedido.nombre, usuario.idRemota AS usuario, pedido.idRemota, pedido.hora," +
                    " pedido.comentario, tipo_pago.descripcion, tipo_pago.descuento FROM pedido INNER JOIN cliente ON pedido.cod_cliente = cliente.idRemota" +
                    " INNER JOIN estatus_pedido ON pedido.cod_estatus = estatus_pedido.idRemota" +
                    " INNER JOIN usuario ON pedido.cod_usuario = usuario.idRemota" +
                    " INNER JOIN tipo_pago ON pedido.cod_tipo_pago = tipo_pago.idRemota" +
                    " WHERE " + where+" AND usuario.idRemota = ?" +
                    " ORDER BY pedido.codigo DESC, pedido.fecha DESC, pedido.hora DESC",
                    new String[] {String.valueOf(codPedido), String.valueOf(IDLogin_user)});
            // If more than one row matches, the fields end up showing the last row.
            while (cursor.moveToNext()) {
                pedidos = new Pedidos();
                String codigopedido;

                codigopedido = cursor.getString(0);
                pedidos.setCodPedido(codigopedido);
                pedidos.setCodClientePedido(cursor.getString(1));
                pedidos.setClientePedido(cursor.getString(2));
                pedidos.setRifclientePedido(cursor.getString(3));
                pedidos.setFechaPedido(cursor.getString(4));
                pedidos.setHoraPedido(cursor.getString(11));
                double a = cursor.getDouble(5);
                double b = cursor.getDouble(6);
                pedidos.setTotalPedido(a);
                pedidos.setTotalfullPedido(b);
                pedidos.setStatusPedido(cursor.getInt(7));
                pedidos.setNamestatusPedido(cursor.getString(8));
                pedidos.setIdremota(cursor.getString(10));
                pedidos.setNameDescuento(cursor.getString(13));
                pedidos.setDescuento(cursor.getString(14));
                // The discount is full total minus total. For example, totalfull 120.00 and total
                // 100.00 give 20.00.
                pedidos.setPrecioDescuento(b-a);
                pedidos.setObservacion(cursor.getString(12));

                campoCodPed.setText(codigopedido);
                campoFechaPed.setText(pedidos.getFechaPedido() + " " + pedidos.getHoraPedido());
                campoClientePed.setText(pedidos.getClientePedido());
                campoRifPed.setText(pedidos.getRifclientePedido());
                campoSubTotal.setText(Formatos.FormatoMonedaVE(pedidos.getTotalPedido()));
                campoTipoPago.setText(pedidos.getNameDescuento());

                cargarObservaciones(pedidos.getObservacion());
                campoDescEmpresa.setText(pedidos.getDescEmpresa());
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch(SQLException sql){
            Log.e(TAG, sql.getMessage());
            Toast.makeText(PedidoGeneradoActivity.this,"Ha ocurrido un error. Por favor intente de nuevo",Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,"Error al intentar consultar Lista de Pedidos. (" + TAG + "). " + sql.toString(),sql);
        } catch (Exception e) {
            Log.e(TAG,e.getMessage());
            GuardaError.SaveErrores(PedidoGeneradoActivity.this,"Error al intentar consultar Lista de Pedidos. (" + TAG + "). " + e.toString(),e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Products for codPedido are loaded even when the header query failed or returned no
            // rows.
            cargarproductosBD(codPedido);
        }
    }

}
