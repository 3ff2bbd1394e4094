package com.talnono;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.talnono.entidades.AddProducto;
import com.talnono.entidades.NumArticulosxCod;
import com.talnono.utilidades.GuardaError;
import com.talnono.utilidades.ObtenerDatos;
import java.util.ArrayList;

/**
 * Screen for a generated order. It is its own click listener for the image select, image consult
 * and add-image views.
 */
public class PedidoGeneradoActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG;
    ArrayList<NumArticulosxCod> numProductxCod;
    ArrayList<AddProducto> addProductos, RegProductos;
    TextView campoCodPed, campoNumOrden, campoFechaPed, campoClientePed, campoRifPed, campoTipoPago, campoDescuento, campoItemsP, campoItemsTotalP
            , campoSubTotal, campoIVA, campoTotal , campoObservacion, textViewFacturaren, textViewAlmacen, textViewTotPesoPedido
            , btn_imgselect, btn_consult_imgselect, textViewlblAgregar, campoTotalTasa,
            lblMonedaTasa, textViewlblTitulo, textViewlblCodRegistro, textViewlblFechaRegistro, campoDescEmpresa, textViewNumPedidoGen
            ,textViewlbl_selectedimg, textViewDescEmpresa, textViewNotaCabeceraPagina, textViewNotaPiePagina;
    RecyclerView recyclerViewProductos;
    String CodPedido, FechaStatus, HoraStatus, rif_cliente, simbMoneda, descuentoproduct = "";
    LinearLayout linearLayoutObservacion, linearLayoutNumOrden, linearLayoutIVA, linearLayoutTotal, linearLayoutTasa, linearLayoutFacturaren, linearLayoutAlmacen, linearLayoutTotalPesoPedido, linearLayoutConteoUnidadArticulo, linearLayoutEmpresa, linearLayoutMDescuento, linearLayoutImgAdjunt,
            linearLayoutListaPedidosGenerados, lyt_progress, linearLayoutPedido, linearLayoutTotalTasa, linearLayoutContenedorEncabezado, linearLayoutContenedorPiePagina, linearLayoutNotaCabeceraPagina, linearLayoutNotaPiePagina;
    boolean division_pedido;
    ProgressBar mProgressBar;
    ImageView imgLogo1;


    /**
     * Must run before any loader, because it binds every view and creates the product lists that
     * later steps fill.
     */
    private void findViewsById() {
        campoCodPed = (TextView) findViewById(R.id.txt_cod_pedido);
        campoFechaPed = (TextView) findViewById(R.id.txt_date_fecha);
        campoClientePed = (TextView) findViewById(R.id.txt_client_rif);
        campoRifPed = (TextView) findViewById(R.id.txt_rif);
        campoTipoPago = (TextView) findViewById(R.id.txt_met_pago);
        campoDescuento = (TextView) findViewById(R.id.txt_descuento);
        campoItemsP = (TextView) findViewById(R.id.txt_num_items);
        campoItemsTotalP = (TextView) findViewById(R.id.txt_tot_cant_prod);
        campoSubTotal = (TextView) findViewById(R.id.txt_subtotal);
        campoIVA = (TextView) findViewById(R.id.txt_iva);
        campoTotal = (TextView) findViewById(R.id.txt_tot_pagar);

        linearLayoutObservacion = (LinearLayout) findViewById(R.id.linearLayoutObservacion);
        linearLayoutNumOrden = (LinearLayout) findViewById(R.id.linearLayoutNumOrden);
        campoObservacion = (TextView) findViewById(R.id.txt_observaciones);
        campoNumOrden = (TextView) findViewById(R.id.txt_numorden);
        linearLayoutIVA = (LinearLayout) findViewById(R.id.linearLayoutIVA);
        linearLayoutTotal = (LinearLayout) findViewById(R.id.linearLayoutTotal);
        // IVA, total, rate, header and footer blocks start hidden, and other code has to show them
        // explicitly.
        linearLayoutIVA.setVisibility(View.GONE);
        linearLayoutTotal.setVisibility(View.GONE);

        linearLayoutTasa = (LinearLayout) findViewById(R.id.linearLayoutTasa);
        linearLayoutTasa.setVisibility(View.GONE);
        campoTotalTasa = (TextView) findViewById(R.id.txt_total_tasa);
        lblMonedaTasa = (TextView) findViewById(R.id.txt_lbl_total_tasa);

        campoDescEmpresa = (TextView) findViewById(R.id.txt_desc_empresa);

        textViewlblTitulo = (TextView) findViewById(R.id.txt_lbl_pedidogen);
        textViewlblCodRegistro = (TextView) findViewById(R.id.txt_lbl_cod_ped);
        textViewlblFechaRegistro = (TextView) findViewById(R.id.txt_lbl_date_fecha);

        numProductxCod = new ArrayList<NumArticulosxCod>();
        RegProductos = new ArrayList<AddProducto>();
        addProductos = new ArrayList<AddProducto>();
        recyclerViewProductos = (RecyclerView) findViewById(R.id.id_list_product_gen);
        recyclerViewProductos.setLayoutManager(new LinearLayoutManager(this));
        linearLayoutMDescuento = (LinearLayout) findViewById(R.id.linearLayoutMontoDescuento);
        linearLayoutFacturaren = (LinearLayout) findViewById(R.id.linearLayoutFacturaren);
        linearLayoutAlmacen = (LinearLayout) findViewById(R.id.linearLayoutAlmacen);
        linearLayoutTotalPesoPedido = (LinearLayout) findViewById(R.id.linearLayoutTotalPesoPedido);
        linearLayoutConteoUnidadArticulo = (LinearLayout) findViewById(R.id.linearLayoutConteoUnidadArticulo);
        textViewFacturaren = (TextView) findViewById(R.id.txt_facturaren);
        textViewAlmacen = (TextView) findViewById(R.id.txt_almacen);
        textViewTotPesoPedido = (TextView) findViewById(R.id.txt_tot_peso_pedido);

        linearLayoutEmpresa = (LinearLayout) findViewById(R.id.linearLayoutEmpresa);
        linearLayoutImgAdjunt = (LinearLayout) findViewById(R.id.linearLayoutImgAdjunt);
        textViewlbl_selectedimg = (TextView) findViewById(R.id.textViewlbl_selectedimg);
        btn_imgselect = (TextView) findViewById(R.id.img_selectimg2);
        btn_imgselect.setOnClickListener(this);
        btn_consult_imgselect = (TextView) findViewById(R.id.img_consult_selectimg2);
        btn_consult_imgselect.setOnClickListener(this);
        textViewlblAgregar = (TextView) findViewById(R.id.textViewlbl_addimg);
        textViewlblAgregar.setOnClickListener(this);

        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Doubles the bar's height only. Its width is unchanged.
        mProgressBar.setScaleY(2f);
        // INVISIBLE rather than GONE keeps the consult button's space in the layout while it is
        // hidden.
        btn_consult_imgselect.setVisibility(View.INVISIBLE);

        linearLayoutTotalTasa = (LinearLayout) findViewById(R.id.linearLayoutTotalTasa);

        //Titulo con el numero de pedido
        textViewNumPedidoGen = (TextView) findViewById(R.id.txt_lbl_numpedidogen);
        // Tapping the order-number title opens the selection dialog.
        textViewNumPedidoGen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                crearDialogSelect();
            }
        });
        linearLayoutListaPedidosGenerados = (LinearLayout) findViewById(R.id.linearLayoutListaPedidosGenerados);
        lyt_progress = (LinearLayout) findViewById(R.id.lyt_progress);
        linearLayoutPedido = (LinearLayout) findViewById(R.id.linearlayout_pedido);

        linearLayoutContenedorEncabezado = (LinearLayout) findViewById(R.id.linearLayoutContenedorEncabezado);
        linearLayoutContenedorEncabezado.setVisibility(View.GONE);
        linearLayoutContenedorPiePagina = (LinearLayout) findViewById(R.id.linearLayoutContenedorPiePagina);
        linearLayoutContenedorPiePagina.setVisibility(View.GONE);
        textViewDescEmpresa = (TextView) findViewById(R.id.textViewDescEmpresa);
        linearLayoutNotaCabeceraPagina = (LinearLayout) findViewById(R.id.linearLayoutNotaCabeceraPagina);
        linearLayoutNotaPiePagina = (LinearLayout) findViewById(R.id.linearLayoutNotaPiePagina);
        textViewNotaPiePagina = (TextView) findViewById(R.id.textViewNotaPiePagina);
        textViewNotaCabeceraPagina = (TextView) findViewById(R.id.textViewNotaCabeceraPagina);
        imgLogo1 = (ImageView) findViewById(R.id.imgLogo1);
    }

    /**
     * Shows the client name and RIF read from preferences. It also keeps the RIF in rif_cliente
     * for later use.
     */
    private void cargarcliente() {

        String sp_razonsoc = ObtenerDatos.getValuedataNombreClientPreference(this);
        String sp_rifCli = ObtenerDatos.getValuedataRIFClientPreference(this);

        rif_cliente = sp_rifCli;
        campoClientePed.setText(sp_razonsoc);
        campoRifPed.setText(sp_rifCli);
    }

    /**
     * Picks the order code and shows it. Returns true when no exception escapes, even if every
     * generated code failed the check, and false only after an error has been logged and saved.
     * Either way the finally block still fills the code field and loads the products unless
     * division_pedido is set.
     */
    private boolean cargarcodpedido() {
        String pedido = "";
        try {
            generarcodpedido();
            int intentos = 1;
            // The check runs before each regeneration, so there are at most four generateions: the
            // first plus three retries. The loop can stop with a code that still did not pass
            // comprobarConsecutivoValido.
            while (!comprobarConsecutivoValido("pedido", "codigo", CodPedido) && intentos <= 3) {
                generarcodpedido();
                intentos++;
            }
            // The code shown comes from the stored preference, not from CodPedido, so it depends
            // on generarcodpedido having saved it there.
            pedido = ObtenerDatos.getValueCodPedidoPreference(this);
            // An empty or null stored code starts one more round of at most four generations, then
            // the preference is read again.
            if (pedido == null || pedido.equals("")) {
                generarcodpedido();
                intentos = 1;
                //volver a tratar si se cuela un valor no adminitido
                while (!comprobarConsecutivoValido("pedido", "codigo", CodPedido) && intentos <= 3) {
                    generarcodpedido();
                    intentos++;
                }

                pedido = ObtenerDatos.getValueCodPedidoPreference(this);
                return true;
            }
            return true;
        } catch (NullPointerException e) {
            Log.e(TAG, "Error al intertar cargarcodpedido (" + TAG + "). " + e.toString(), e);
            GuardaError.SaveErrores(this, "Error al intertar cargarcodpedido (" + TAG + "). " + e.toString(), e);
        } catch (Exception e) {
            Log.e(TAG, "Error al intertar cargarcodpedido (" + TAG + "). " + e.toString(), e);
            GuardaError.SaveErrores(this, "Error al intertar cargarcodpedido (" + TAG + "). " + e.toString(), e);
        } finally {
            // This runs on both the return and the exception paths. After an exception the field
            // shows an empty string when the preference had not been read yet.
            if (!division_pedido) {
                campoCodPed.setText(pedido);
                cargarproductos();
            }
        }

        return false;
    }


    /**
     * If either lookup throws, the field it had not reached yet keeps its earlier value. On the
     * first call that value is null, so the label can read "null null".
     */
    private void cargarfecha() {
        try {
            FechaStatus = ObtenerDatos.obtenerFechaActual();
            HoraStatus = ObtenerDatos.obtenerHoraActual();
        } catch (Exception e) {
            Log.e(TAG, "Error al obtener datos de fecha y hora");
            GuardaError.SaveErrores(this, "Error al obtener datos de fecha y hora (" + TAG + "). " + e.toString(), e);
        }
        campoFechaPed.setText(FechaStatus + " " + HoraStatus);
    }

    private void cargartipopago() {
        try {
            String sp_mostrarTP = ObtenerDatos.getValuedataNombreTPagoPreference(this);
            String sp_mostrarDsTotalTP = ObtenerDatos.getValuedataDescuentoTPagoPreference(this);
            // For example, a discount preference of "10", descuentoproduct "25.50" and simbMoneda
            // "$" produce "10 % - 25.50$". descuentoproduct starts as "", so before it is set the
            // amount part is just the symbol.
            String mostrarDsTotal = sp_mostrarDsTotalTP + " % - " + descuentoproduct + simbMoneda;
            campoTipoPago.setText(sp_mostrarTP);
            campoDescuento.setText(mostrarDsTotal);
        } catch (NumberFormatException e) {
            Log.e(TAG, "Error al intentar cargar el tipo de pago del pedido (" + TAG + "). " + e.toString());
            GuardaError.SaveErrores(this, "Error al intentar cargar el tipo de pago del pedido (" + TAG + "). " + e.toString(), e);
        } catch (Exception e) {
            Log.e(TAG, "Error al intentar cargar el tipo de pago del pedido (" + TAG + "). " + e.toString());
            GuardaError.SaveErrores(this, "Error al intentar cargar el tipo de pago del pedido (" + TAG + "). " + e.toString(), e);
        }
    }

}
