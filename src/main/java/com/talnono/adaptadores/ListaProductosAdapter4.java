/*
 * Shows a product list in a RecyclerView and lets the user mark products and enter a requested
 * quantity for one of two sale units. The constructor keeps the caller's list as the shown list
 * and takes a private copy for filter to rebuild from. It also reads stored parameters into
 * display and validation flags and loads the saved selection into listaItemsSelects.
 * onBindViewHolder fills each row and wires the taps and the unit switch; toggleCheckedIcon flips
 * a product's check, and the holder's TextWatcher turns typed text into a quantity checked against
 * stock. guardarDatosSCampCant builds a new selection entry, which guardarCambiosListaItemsSelect
 * stores by product code and requested unit before calling the listener's refreshCarrito without a
 * null check, so setOnClickListener must come before any quantity is saved.
 */
package com.talnono.adaptadores;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.talnono.ConsultProductActivity;
import com.talnono.R;
import com.talnono.entidades.Parametros;
import com.talnono.entidades.Producto;
import com.talnono.provider.DatabaseHelper;
import com.talnono.utilidades.Formatos;
import com.talnono.utilidades.GuardaError;
import com.talnono.utilidades.Mensajes;
import com.talnono.utilidades.ObtenerDatos;

import org.jetbrains.annotations.NotNull;

import es.dmoral.toasty.Toasty;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class ListaProductosAdapter4 extends RecyclerView.Adapter<ListaProductosAdapter4.ProductosViewHolder> {

    private static final String TAG = "ListaProductosAdapter4";
    /**
     * The caller's own list object, not a copy: filter clears and refills it and removeData
     * removes from it, so the caller sees those changes. Every row position refers to this list.
     */
    ArrayList<Producto> listaProductos;
    /**
     * Snapshot of the caller's list taken in the constructor. filter always rebuilds the shown
     * list from it and getSelected scans it. It holds the same Producto objects as the shown list,
     * so check state set on a row is visible here too.
     */
    private ArrayList<Producto> arraylist;
    private Context context;
    /**
     * Selection entries keyed by product code plus requested sale unit (codUnidVentSolic), so one
     * product can have one entry per unit. The empty list made in the constructor is replaced by
     * the database load in cargarListaProductosS.
     */
    ArrayList<Producto> listaItemsSelects;
    /**
     * Stays null until setOnClickListener. The row tap handlers return early on null, but
     * guardarCambiosListaItemsSelect and the uncheck branch of toggleCheckedIcon call it directly.
     */
    private OnClickListener onClickListener = null;
    private boolean unidadventa_unica = false;
    private boolean manejoPrecioDolares = false;
    private boolean activoImgProductos = false;
    private boolean mostrarNumStockArticulos = false;
    /**
     * Passed as mostrarTasa to tratamientoPonerMascarayMoneda; when false the converted amount in
     * parentheses is left out.
     */
    private boolean cfgTasa = true;
    private boolean activoCantidadMinima = false;
    private boolean activoCantidadMultiplo = false;
    private boolean activoNumUnidadesBulto = false;
    private boolean cfgMostrarDescuentoProduct = false;
    private boolean cfgAplicarDescuentoPrecioProduct = false;
    /**
     * This flag and the cfg flags down to cfg_permitir_solicitar_producto_precio0 are overwritten
     * in obtenerParametros from parameters 80, 26, 49, 19, 18, 56, 57 and 54. A parameter missing
     * from the database leaves the default written here.
     */
    private boolean cfgMostrarPorcentajePromocionesProduct = true;
    private boolean cfg_permitir_cant_excede_stock = false;
    private boolean cfg_mostrar_msg_cant_excede_stock = true;
    private boolean cfgMostrarUnidadesDisp = false;
    private boolean cfgMostrarIVA = false;
    private boolean cfgCantidadMinimaVenta = false;
    private boolean cfgCantidadMultiplo = false;
    private boolean cfg_permitir_solicitar_producto_precio0 = false;
    /**
     * Built once in the constructor and applied to every image request in onBindViewHolder, where
     * a per-product signature is also set on it.
     */
    private RequestOptions option;
    ArrayList<Parametros> parametros;
    /**
     * Taken from parameter 55: its value when the parameter is active and positive, otherwise 0.
     * toggleCheckedIcon hands it to ObtenerDatos.comprobarNumItemsPermitido when a row is being
     * checked.
     */
    int numItemsMaxXPedido = 0;
    /**
     * Read once from preferences in the constructor; a later change to that preference is not seen
     * by this adapter instance.
     */
    private boolean seleccionMultipleActiva = false;
    /**
     * Re-read from preferences on every tap and long press, so catalog mode takes effect without
     * rebuilding the adapter.
     */
    private boolean modo_catalogo = false;
    /**
     * Parses day-only dates, so discount windows are compared by whole days.
     */
    SimpleDateFormat sdf;
    /**
     * Set to -1 by resetCurrentIndex when a row is removed.
     */
    private int current_selected_idx = -1;

    /**
     * The order matters: the backup copy is taken before any filtering, parameters are read before
     * any row is bound, and the saved selection is loaded last.
     */
    public ListaProductosAdapter4(Context context, ArrayList<Producto> listaProductos, boolean unidadventa_unica, boolean manejoPrecioDolares, boolean activoImgProductos, boolean mostrarNumStockArticulos, boolean cfgTasa, boolean activoCantidadMinima, boolean activoCantidadMultiplo, boolean activoNumUnidadesBulto, boolean cfgMostrarDescuentoProduct, boolean cfgAplicarDescuentoPrecioProduct) {
        this.listaProductos = listaProductos;
        // A separate list holding the same elements, so clearing listaProductos in filter does not
        // lose products.
        this.arraylist = new ArrayList<Producto>();
        this.arraylist.addAll(listaProductos);
        this.listaItemsSelects = new ArrayList<Producto>();
        this.unidadventa_unica = unidadventa_unica;
        this.manejoPrecioDolares = manejoPrecioDolares;
        this.context = context;
        this.activoImgProductos = activoImgProductos;
        this.mostrarNumStockArticulos = mostrarNumStockArticulos;
        this.cfgTasa = cfgTasa;
        this.activoCantidadMinima = activoCantidadMinima;
        this.activoCantidadMultiplo = activoCantidadMultiplo;
        this.activoNumUnidadesBulto = activoNumUnidadesBulto;
        this.cfgMostrarDescuentoProduct = cfgMostrarDescuentoProduct;
        this.cfgAplicarDescuentoPrecioProduct = cfgAplicarDescuentoPrecioProduct;
        // 60000 ms timeout per request; RESOURCE disk caching stores the decoded, transformed
        // image rather than the downloaded source.
        this.option = new RequestOptions()
                .fitCenter()
                .placeholder(R.drawable.loading_shape)
                .error(R.drawable.img_not_found)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .timeout(60000)
                .priority(Priority.HIGH);

        // Locale.US keeps the parse of yyyy-MM-dd independent of the device locale.
        this.sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Fills the cfg flags and numItemsMaxXPedido, which later binding and validation read.
        obtenerParametros(context);

        // When true, a short tap on a row behaves like a long press and toggles the row's check.
        seleccionMultipleActiva = ObtenerDatos.getValueActivoCargaMasivaPPreference(context);

        // Replaces the empty selection list created above with the entries already saved in the
        // database.
        cargarListaProductosS();
    }

    /**
     * onItemClick is used for plain taps when multiple selection is off, onItemLongClick for taps
     * and long presses that toggle a check, and refreshCarrito after a selection entry is stored
     * or a product is unchecked.
     */
    public interface OnClickListener {
        void onItemClick(View view, Producto obj, int position);

        void onItemLongClick(View view, Producto obj, int position);

        void refreshCarrito();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @NonNull
    @NotNull
    @Override
    public ProductosViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View vLista = null;

        if (unidadventa_unica) {
            vLista = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_producto4_unidadunica, null, false);
        } else {
            vLista = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_producto4, null, false);
        }
        ProductosViewHolder vh = new ProductosViewHolder(vLista);
        return vh;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull @NotNull ProductosViewHolder holder, int position) {

        Producto item = listaProductos.get(position);
        String codProducto = listaProductos.get(position).getCodProducto().toString();
        holder.idP.setText(codProducto);
        holder.nombreP.setText(listaProductos.get(position).getNombreProducto());
        double precioProducto = listaProductos.get(position).getPrecioProducto();

        // The label starts as the default unit description and is replaced by getCodUnidadProducto
        // when that is non-null and non-empty.
        holder.lbl_unidad_1.setText(listaProductos.get(position).getUnidadDefaultDesc());
        String descUnidadpOR = listaProductos.get(position).getCodUnidadProducto();
        if (Objects.nonNull(descUnidadpOR) && !descUnidadpOR.equals("")) {
            holder.lbl_unidad_1.setText(descUnidadpOR);
        }
        holder.unidad_1.setText(Formatos.FormatoCantidadSimpleVE(listaProductos.get(position).getUnidadDefaultDisp()));
        // Available stock is shown only when both mostrarNumStockArticulos and parameter 19 are
        // on.
        if (!mostrarNumStockArticulos || !cfgMostrarUnidadesDisp) {
            holder.unidad_1.setVisibility(View.GONE);
        }

        double precioProductoIVA = listaProductos.get(position).getPrecioProductoIVA();

        // Price with and without IVA go through the same currency formatting, using the rate
        // stored on the holder when it was created.
        SpannableString sPrecio = tratamientoPonerMascarayMoneda(holder.valor_tasa, precioProducto, cfgTasa);
        holder.precio.setText(sPrecio);

        SpannableString sPrecioconIVA = tratamientoPonerMascarayMoneda(holder.valor_tasa, precioProductoIVA, cfgTasa);
        holder.precioconIVA.setText(sPrecioconIVA);

        // These keep 0 unless the secondary unit branch below runs; the discount block reuses them
        // for the per-unit discounted prices.
        double stock_unidad = 0;
        double precioUnidad = 0;
        double precioUnidadconIVA = 0;
        if (!unidadventa_unica) {
            String unidadSecResult = listaProductos.get(position).getUnidadSecundariaDesc();

            // The secondary unit views are shown only for products with a non-empty secondary unit
            // description, and hidden otherwise so a reused holder does not keep the previous
            // product's values.
            if (Objects.nonNull(unidadSecResult) && !unidadSecResult.equals("")) {
                holder.lbl_unidad_2.setVisibility(View.VISIBLE);
                holder.unidad_2.setVisibility(View.VISIBLE);
                holder.precioUnidad.setVisibility(View.VISIBLE);
                holder.precioUnidadconIVA.setVisibility(View.VISIBLE);

                holder.lbl_unidad_2.setText(unidadSecResult);
                holder.unidad_2.setText(Formatos.FormatoSimpleNumericRedondeado(listaProductos.get(position).getUnidadSecundariaDisp()));

                if (!mostrarNumStockArticulos || !cfgMostrarUnidadesDisp) {
                    holder.unidad_2.setVisibility(View.GONE);
                }

                stock_unidad = listaProductos.get(position).getStock_unidad();
                // The secondary unit price is the listed price divided by stock_unidad: a price of
                // 120 with stock_unidad 12 shows 10.
                precioUnidad = (precioProducto / stock_unidad);
                precioUnidadconIVA = (precioProductoIVA / stock_unidad);

                SpannableString sPrecioUnidad = tratamientoPonerMascarayMoneda(holder.valor_tasa, precioUnidad, cfgTasa);
                holder.precioUnidad.setText(sPrecioUnidad);
                SpannableString sprecioUnidadconIVA = tratamientoPonerMascarayMoneda(holder.valor_tasa, precioUnidadconIVA, cfgTasa);
                holder.precioUnidadconIVA.setText(sprecioUnidadconIVA);
            } else {
                holder.lbl_unidad_2.setVisibility(View.GONE);
                holder.unidad_2.setVisibility(View.GONE);
                holder.precioUnidad.setVisibility(View.GONE);
                holder.precioUnidadconIVA.setVisibility(View.GONE);
            }
        } else {
            // In single-unit mode only the texts are blanked; the single-unit layout is inflated
            // for this mode.
            holder.lbl_unidad_2.setText("");
            holder.unidad_2.setText("");
        }

        /***
         * Validar si el producto tiene descuento aplicado.
         */
        try {
            // With the discount option off, the label keeps whatever visibility the layout or an
            // earlier binding gave it.
            if (cfgMostrarDescuentoProduct) {
                int posicionPD = position;
                double valorDescuent = listaProductos.get(posicionPD).getValorDescuent();
                if (valorDescuent > 0) {
                    // Hidden first so that a discount outside its date window shows no label; it
                    // becomes visible only inside the window.
                    holder.etiquetaDescuentProduct.setVisibility(View.GONE);
                    // A missing or unparsable date throws and lands in the catch below. The rest
                    // of the binding still runs and the label stays hidden.
                    Date fechaActual = sdf.parse(ObtenerDatos.obtenerFechaActual());
                    Date fechaInicioDesc = sdf.parse(listaProductos.get(posicionPD).getFechaDescuent());
                    Date fechaExpDesc = sdf.parse(listaProductos.get(posicionPD).getFechaExpDescuent());
                    // The window is inclusive on both ends: a current date equal to the start day
                    // or the expiry day still shows the discount.
                    if (((fechaActual.after(fechaInicioDesc) || fechaActual.equals(fechaInicioDesc)) && (fechaActual.before(fechaExpDesc) || fechaActual.equals(fechaExpDesc)))) {
                        holder.etiquetaDescuentProduct.setVisibility(View.VISIBLE);
                        if (cfgMostrarPorcentajePromocionesProduct) {
                            holder.textViewValorDescuento.setText(Formatos.FormatoCantidadSimpleVE(valorDescuent) + " %");
                        } else {
                            // Parameter 80 off hides the percentage text but keeps the label.
                            holder.textViewValorDescuento.setVisibility(View.GONE);
                        }

                        // Only with this option are the normal prices replaced by the discounted
                        // ones; otherwise just the label is shown.
                        if (cfgAplicarDescuentoPrecioProduct) {
                            double precioDto = listaProductos.get(posicionPD).getPrecioDto();
                            double precioDtoIVA = listaProductos.get(posicionPD).getPrecioDtoIVA();

                            // The discounted prices replace the plain ones only when
                            // ObtenerDatos.validarPrecioProducto accepts valorDescuent.
                            boolean mostrarDescuento = ObtenerDatos.validarPrecioProducto(context, valorDescuent);
                            if (mostrarDescuento) {
                                // The first element of the app's currency mask array is used as
                                // the symbol.
                                String simbolo1 = ObtenerDatos.obtenerMascaraSimboloMonedasAPP(context, manejoPrecioDolares)[0];

                                holder.precio.setText(Formatos.obtenerSpannableStringPrecioDescuento(context, precioProducto, simbolo1, holder.valor_tasa, precioDto, cfgTasa, manejoPrecioDolares, true));
                                holder.precioconIVA.setText(Formatos.obtenerSpannableStringPrecioDescuento(context, precioProductoIVA, simbolo1, holder.valor_tasa, precioDtoIVA, cfgTasa, manejoPrecioDolares, true));

                                if (!unidadventa_unica) {
                                    // Discounted per-unit prices use the same stock_unidad
                                    // division as the plain per-unit prices: precioDto 100 with
                                    // stock_unidad 10 gives 10.
                                    holder.precioUnidad.setText(Formatos.obtenerSpannableStringPrecioDescuento(context, precioUnidad, simbolo1, holder.valor_tasa, (precioDto / stock_unidad), cfgTasa, manejoPrecioDolares, true));
                                    holder.precioUnidadconIVA.setText(Formatos.obtenerSpannableStringPrecioDescuento(context, precioUnidadconIVA, simbolo1, holder.valor_tasa, (precioDtoIVA / stock_unidad), cfgTasa, manejoPrecioDolares, true));
                                }
                            }
                        }
                    }
                } else {
                    // No positive discount: the label is hidden and its text reset so a reused
                    // holder does not carry the previous product's percentage.
                    holder.etiquetaDescuentProduct.setVisibility(View.GONE);
                    holder.textViewValorDescuento.setText("0 %");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            GuardaError.SaveErrores(context, "Error al intentar establecer funcionalidad de descuentos de productos. " + e.getMessage(), e);
        }
        if (activoImgProductos) {
            // The lookup yields two strings: the image URL first, the signature second.
            String[] url_firma = DatabaseHelper.consultarUrlImgPredProducto(context, codProducto);
            String url = url_firma[0];
            String firma = url_firma[1];

            holder.imageViewP.setVisibility(View.VISIBLE);
            try {
                if (Objects.nonNull(url) && !url.isEmpty()) {
                    // ObjectKey(firma) becomes part of Glide's cache key, so a new signature for
                    // the same URL loads the image again instead of using the cached copy.
                    Glide.with(context)
                            .asBitmap()
                            .load(url)
                            .apply(option.signature(new ObjectKey(firma)))
                            .apply(option)
                            .listener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(@Nullable @org.jetbrains.annotations.Nullable GlideException e, @Nullable @org.jetbrains.annotations.Nullable Object model, @NonNull @NotNull Target<Bitmap> target, boolean isFirstResource) {
                                    Log.v("Adapter Glide: ", "Fallo al carga de Imagenes.");
                                    // Returning false lets Glide go on and show the error drawable
                                    // set in option; the listener only logs.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(@NonNull @NotNull Bitmap resource, @NonNull @NotNull Object model, @Nullable @org.jetbrains.annotations.Nullable Target<Bitmap> target, @NonNull @NotNull DataSource dataSource, boolean isFirstResource) {
                                    Log.v("Adapter Glide: ", "Exito al carga de Imagenes.");
                                    // Returning false lets Glide put the bitmap into the target
                                    // itself.
                                    return false;
                                }
                            })
                            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .into(holder.imageViewP);
                } else {
                    // No URL stored for the product: the not-found drawable is set directly
                    // without a request.
                    holder.imageViewP.setImageResource(R.drawable.img_not_found);
                }
            } catch (Exception e) {
                e.printStackTrace();
                GuardaError.SaveErrores(context, "Error al intentar cargar imagen minituara en lista de productos. " + e.getMessage(), e);
            }
        } else {
            // Image option off hides the thumbnail, so its click handler cannot be reached either.
            holder.imageViewP.setVisibility(View.GONE);
        }
        /*
         * Se muestran la cantidad mínima de venta y la cantidad de la unidad secundaria
         * cuando alguna de las cantidades extra está activa.
         * */
        if (activoCantidadMinima || activoCantidadMultiplo || activoNumUnidadesBulto) {
            // Both boxes are shown whenever any of the three options is on: the first shows
            // getStock_p as the minimum sale amount and the second shows getStock_unidad, both
            // through the money formatter.
            holder.linearLayoutCantidadesExtra.setVisibility(View.VISIBLE);
            double cantidadMinVenta = listaProductos.get(position).getStock_p();
            double cantidadMultiVenta = listaProductos.get(position).getStock_unidad();
            holder.linearLayoutCantidad1.setVisibility(View.VISIBLE);
            holder.textViewlblCantidad1.setText(context.getResources().getString(R.string.txt_lbl_cantidad_minima_abrev));
            holder.cantidad1.setText(Formatos.FormatoSimpleMonedaVE(cantidadMinVenta));
            holder.linearLayoutCantidad2.setVisibility(View.VISIBLE);
            holder.textViewlblCantidad2.setText(context.getResources().getString(R.string.txt_lbl_cantidad_unidad2_abrev));
            holder.cantidad2.setText(Formatos.FormatoSimpleMonedaVE(cantidadMultiVenta));
        } else {
            holder.linearLayoutCantidadesExtra.setVisibility(View.GONE);
        }

        /*Asigno a la posición del arreglo principal de productos la unidad de Venta.*/
        String codUnidadVentaPorDefecto = listaProductos.get(position).getCod_unidad_venta().toString();
        // Each bind resets the product's requested unit to its default sale unit, so
        // toggleCheckedIcon and the quantity lookups start from the default unit.
        listaProductos.get(position).setCodUnidVentSolic(codUnidadVentaPorDefecto);

        // Captured at bind time; the tap handlers pass these along as they were when the row was
        // bound.
        Producto finalItem = item;
        int finalPosition = position;
        /***
         * Se implementa un click listener, en caso de seleccionar un item.
         */
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a listener a tap does nothing, not even toggling the check.
                if (onClickListener == null) return;
                modo_catalogo = ObtenerDatos.getValueModoCatalogoPreference(context);
                // In catalog mode taps are ignored entirely.
                if (!modo_catalogo) {
                    if (seleccionMultipleActiva) {
                        onClickListener.onItemLongClick(v, finalItem, finalPosition);
                        // guardarDatos true makes toggleCheckedIcon flip the check, subject to the
                        // per-order item limit, and lets later typing in this holder be stored.
                        holder.guardarDatos = true;
                        holder.toggleCheckedIcon(holder, finalItem, finalPosition, holder.guardarDatos);
                    } else {
                        onClickListener.onItemClick(v, finalItem, finalPosition);
                    }
                }
            }
        });

        /***
         * Implementamos la funcionalidad long Click del Adaptador
         */
        holder.linearLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                // Returning false leaves the long press unconsumed when there is no listener;
                // otherwise it is always consumed, even when catalog mode or single selection
                // means nothing happens.
                if (onClickListener == null) return false;
                modo_catalogo = ObtenerDatos.getValueModoCatalogoPreference(context);
                if (seleccionMultipleActiva && !modo_catalogo) {
                    onClickListener.onItemLongClick(view, finalItem, finalPosition);
                    holder.guardarDatos = true;
                    holder.toggleCheckedIcon(holder, finalItem, finalPosition, holder.guardarDatos);
                }
                return true;
            }
        });

        /*
         * Cuando la funcionalidad selección multiple esta activa,
         * está funcionalidad me permite gestionar el comportamiento del switchCompat
         * que gestiona el envio de productos por Unidad de Venta o Unidad Secundaria.
         * */
        holder.imageView.setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);
        holder.linearLayoutCantSolProduc.setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);
        holder.relativeLayoutSelectorUnd.setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);
        // Set before the toggleCheckedIcon call below on purpose: the setChecked calls there fire
        // this listener, which loads the quantity for the chosen unit. Setting it on every bind
        // replaces the listener a reused holder had for its previous product.
        holder.switchCompatUnidadSol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            /***
             *
             * @param buttonView
             * @param isChecked
             * Cuando el switchCompat se encuentra seleccionado, se cargan los datos correspondientes
             * al producto por unidad secundaria; de lo contrario, por la unidad de venta principal.
             */
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means the secondary unit; the highlight color moves to whichever label
                // names the chosen unit.
                if (isChecked) {
                    holder.tvSwitchYes.setTextColor(Color.parseColor("#4282DC"));
                    holder.tvSwitchNo.setTextColor(ContextCompat.getColor(context, R.color.white));
                    // Uses the product captured at bind time, not the current binding position.
                    String unidad_venta = item.getCodUnidadSecundaria();
                    Log.d(TAG, "Se ha seleccionado cod unidad de venta -> " + unidad_venta);
                    cargarDatosUnidadVentaProductoSelect(item.getCodProducto(), unidad_venta);
                } else {
                    holder.tvSwitchYes.setTextColor(ContextCompat.getColor(context, R.color.white));
                    holder.tvSwitchNo.setTextColor(Color.parseColor("#4282DC"));
                    String unidad_venta = item.getCod_unidad_venta();
                    Log.d(TAG, "Se ha seleccionado cod unidad de venta -> " + unidad_venta);
                    cargarDatosUnidadVentaProductoSelect(item.getCodProducto(), unidad_venta);
                }
            }

            /***
             * Si en la lista de seleccionados existe un item con el mismo producto y unidad de venta,
             * se carga la cantidad de ese item, de no ser así se limpia el campo de cantidad.
             * La finalidad de este método es poder colocar o cargar la cantidad que se ha
             * solicitado en una unidad de venta distinta a la principal.
             */
            private void cargarDatosUnidadVentaProductoSelect(String codProductoSel, String unidad_venta) {
                /*Se evalua si hay datos existentes en el producto de esa unidad, de ser asi, se procede a cargar la cantidad solicitada*/
                Producto resultItem = buscarProductoSelect(codProductoSel, unidad_venta);
                // loadDatos is true only while the saved quantity is written, so the TextWatcher
                // does not store the value it is merely displaying.
                if (Objects.nonNull(resultItem)) {
                    holder.loadDatos = true;
                    holder.editTextSolCantProd.setText(Formatos.mostrarNumero(resultItem.getCantidadProducto()));
                    // Puts the cursor after the loaded number so typing continues at its end.
                    int namechar = holder.editTextSolCantProd.getText().length();
                    holder.editTextSolCantProd.setSelection(namechar);
                    holder.loadDatos = false;
                } else {
                    /*Sin datos para esa unidad, se limpia el campo de cantidad*/
                    holder.editTextSolCantProd.getText().clear();
                    // No saved entry for this unit: the cleared field gets focus so the user can
                    // type a quantity right away.
                    holder.editTextSolCantProd.requestFocus();
                }
            }
        });

        /*
         * Si el producto que se está cargando desde el adaptador, ya se encuentra seleccionado
         * se procede a cargar las vistas con los valores iniciales de object item.
         * */
        if (item.isChecked()) {
            // Redraw only: passing false keeps toggleCheckedIcon from flipping the check, while
            // holder.guardarDatos true lets later typing be stored.
            holder.guardarDatos = true;
            holder.toggleCheckedIcon(holder, finalItem, position, false);
            // Safety pass on visibility for a checked product; in single-unit mode the unit
            // selector stays hidden.
            if (holder.linearLayoutCantSolProduc.getVisibility() == View.GONE) {
                holder.linearLayoutCantSolProduc.setVisibility(View.VISIBLE);
            }
            if (!unidadventa_unica) {
                if (holder.relativeLayoutSelectorUnd.getVisibility() == View.GONE) {
                    holder.relativeLayoutSelectorUnd.setVisibility(View.VISIBLE);
                }
            } else {
                holder.relativeLayoutSelectorUnd.setVisibility(View.GONE);
            }
        } else {
            holder.relativeLayoutSelectorUnd.setVisibility(View.GONE);
        }
        // Cleared on every bind; guardarDatosSCampCant copies this field into new selection
        // entries, so entries built from a listed product carry an empty observation.
        listaProductos.get(position).setObservacion("");

        /*
        Se carga el marco de los datos de IVA dependiendo de la Configuración actual
        de parámetro Activo Mostrar IVA
         */
        if (cfgMostrarIVA) {
            // Parameter 18 controls whether the prices with IVA are visible.
            holder.linearLayoutDatosIVA.setVisibility(View.VISIBLE);
        } else {
            holder.linearLayoutDatosIVA.setVisibility(View.GONE);
        }
    }

    /**
     * El objeto holder -> ProductosViewHolder extends RecyclerView.ViewHolder
     * lo componen los campos que se podrán visualizar en el RecyclerView,
     * pertenecientes al XML -> list_item_producto4 o list_item_producto4_unidadunica.
     */
    public class ProductosViewHolder extends RecyclerView.ViewHolder {

        /**
         * Read once when the holder is created; a rate change reaches only holders created
         * afterwards.
         */
        double valor_tasa = 0;
        TextView idP, nombreP, linea, sublinea, unidad_1, lbl_unidad_1, unidad_2, lbl_unidad_2, precio, precioconIVA, precioUnidad, precioUnidadconIVA, textViewSolCantProd, textViewlblCantidad1, textViewlblCantidad2, cantidad1, cantidad2, textViewValorDescuento;
        EditText editTextSolCantProd;
        FrameLayout etiquetaDescuentProduct;
        ImageView imageViewP, imageViewEtiquetaDescuent, imageView;
        LinearLayout linearLayout, linearLayoutDatosIVA, linearLayoutCantSolProduc, linearLayoutCantidadesExtra, linearLayoutCantidad1, linearLayoutCantidad2;
        RelativeLayout relativeLayoutSelectorUnd;
        SwitchCompat switchCompatUnidadSol;
        TextView tvSwitchYes;
        TextView tvSwitchNo;
        /**
         * False until a row tap or the binding of a checked product sets it. The TextWatcher
         * passes it as forGuardar, so quantities typed before then are validated but not stored.
         */
        boolean guardarDatos = false;
        /**
         * True only while code writes into the quantity field, so the TextWatcher skips those
         * writes.
         */
        boolean loadDatos = false;

        public ProductosViewHolder(View itemView) {
            super(itemView);

            idP = (TextView) itemView.findViewById(R.id.textIdProduct);
            nombreP = (TextView) itemView.findViewById(R.id.textNombreProduct);
            linea = (TextView) itemView.findViewById(R.id.textLinea);
            sublinea = (TextView) itemView.findViewById(R.id.textSublinea);
            lbl_unidad_1 = (TextView) itemView.findViewById(R.id.textViewlblUnidadDefault);
            unidad_1 = (TextView) itemView.findViewById(R.id.textViewUnidadDefault);
            lbl_unidad_2 = (TextView) itemView.findViewById(R.id.textViewlblUnidadSecundaria);
            unidad_2 = (TextView) itemView.findViewById(R.id.textViewUnidadSecundaria);
            precio = (TextView) itemView.findViewById(R.id.textPrecio);
            linearLayoutDatosIVA = (LinearLayout) itemView.findViewById(R.id.linearLayoutDatosIVA);
            precioconIVA = (TextView) itemView.findViewById(R.id.textPrecioconIVA);
            precioUnidad = (TextView) itemView.findViewById(R.id.textPrecioUnidad);
            precioUnidadconIVA = (TextView) itemView.findViewById(R.id.textPrecioUnidadconIVA);
            // The rate used for currency conversion on every row this holder shows.
            valor_tasa = ObtenerDatos.obtenerTasaSimple(itemView.getContext());

            linearLayoutCantSolProduc = (LinearLayout) itemView.findViewById(R.id.linearLayoutCantSolProduc);
            editTextSolCantProd = (EditText) itemView.findViewById(R.id.editTextSolCantProd);

            // Attached once per holder and kept across rebinding, so it reads the current product
            // through the binding position at the moment of each edit.
            editTextSolCantProd.addTextChangedListener(new TextWatcher() {
                // Set in onTextChanged and cleared in afterTextChanged, so afterTextChanged acts
                // only after a change was reported.
                boolean isOnTextChanged = false;

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    isOnTextChanged = true;
                }

                @Override
                public void afterTextChanged(Editable editable) {

                    if (isOnTextChanged) {
                        isOnTextChanged = false;

                        if (!loadDatos) {
                            double cantidadSol = 0;
                            // Empty text and "0" count as a zero quantity. Any other text has its
                            // comma turned into a dot before Double.parseDouble; a dot stays the
                            // decimal point, as Formatos.mostrarNumero writes it into this field.
                            // Text that still does not parse, such as a lone separator, counts as 0.
                            if (!editable.toString().equals("") && !editable.toString().equals("0")) {
                                String cant_sol_format = editable.toString().replace(",", ".");
                                try {
                                    cantidadSol = Double.parseDouble(cant_sol_format);
                                } catch (NumberFormatException e) {
                                    cantidadSol = 0;
                                }
                            }

                            // The product is looked up at edit time because the holder may have
                            // been rebound to another position since it was created.
                            int posicion = getBindingAdapterPosition();
                            Producto item = listaProductos.get(posicion);

                            // The stock checked is the one for the unit on the switch; in
                            // single-unit mode it is always the default unit's stock.
                            double stock = 0.0;
                            String codUnidadVenta = "";
                            if (!unidadventa_unica) {
                                if (switchCompatUnidadSol.isChecked()) {
                                    codUnidadVenta = item.getCodUnidadSecundaria();
                                    stock = item.getUnidadSecundariaDisp();
                                } else {
                                    codUnidadVenta = item.getCod_unidad_venta();
                                    stock = item.getUnidadDefaultDisp();
                                }
                            } else {
                                codUnidadVenta = item.getCod_unidad_venta();
                                stock = item.getUnidadDefaultDisp();
                            }

                            // With stock 5 and 7 typed: if parameter 26 allows it, 7 is stored,
                            // with a warning when parameter 49 is on; otherwise an error toast
                            // shows and 0 is stored while the field still reads 7.
                            if (cantidadSol > stock) {
                                if (cfg_permitir_cant_excede_stock) {
                                    if (cfg_mostrar_msg_cant_excede_stock) {
                                        Mensajes.showMsgWarningCantExcedeStock(context);
                                        procesarCantArticuloSelect(item, codUnidadVenta, cantidadSol);
                                    } else {
                                        procesarCantArticuloSelect(item, codUnidadVenta, cantidadSol);
                                    }
                                } else {
                                    Toasty.error(context, "Introduzca una cantidad válida. Excede la cantidad disponible " + Formatos.FormatoSimpleMonedaVE(stock), Toast.LENGTH_SHORT).show();
                                    procesarCantArticuloSelect(item, codUnidadVenta, 0);
                                }
                            } else {
                                procesarCantArticuloSelect(item, codUnidadVenta, cantidadSol);
                            }
                        }
                    }
                }

                /**
                 * Se le asigna al item, el objeto seleccionado, la cantidad solicitada (cantidadSol)
                 * @param obtenerCantSolicitarArticulo
                 * @param sol
                 */
                private void procesarCantArticuloSelect(Producto obtenerCantSolicitarArticulo, String unidad_venta, double sol) {
                    // If the selection list already has an entry for this product and unit, that
                    // entry is reused with its prices and check state refreshed from the listed
                    // product. Otherwise the listed product is used as the source.
                    Producto producto = new Producto();
                    // Looks up the entry for the unit being edited, not the row's default unit.
                    Producto resultItem = buscarProductoSelect(obtenerCantSolicitarArticulo.getCodProducto(), unidad_venta);
                    if (Objects.isNull(resultItem)) {
                        producto = obtenerCantSolicitarArticulo;
                    } else {
                        producto = resultItem;
                        // The entry's prices are reset from the listed product before
                        // guardarDatosSCampCant divides them for the secondary unit again. Without
                        // this, a price already divided once (120 / 12 = 10) would be divided a
                        // second time.
                        producto.setPrecioProducto(obtenerCantSolicitarArticulo.getPrecioProducto());
                        producto.setPrecioFullProducto(obtenerCantSolicitarArticulo.getPrecioFullProducto());
                        producto.setChecked(obtenerCantSolicitarArticulo.isChecked());
                    }
                    // The holder's guardarDatos decides whether the result is written to the
                    // selection list.
                    guardarDatosSCampCant(producto, unidad_venta, sol, guardarDatos);
                }
            });

            textViewSolCantProd = (TextView) itemView.findViewById(R.id.textViewSolCantProd);

            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.linearLayout);
            imageViewP = (ImageView) itemView.findViewById(R.id.imageViewP);

            /***
             * Se implementa un click para ver imagen del producto en resolucion original, en caso de seleccionar un item.
             */
            imageViewP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A click during a layout change can arrive when the holder has no position;
                    // it is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    Producto item = listaProductos.get(getAdapterPosition());
                    String codProducto = item.getCodProducto();
                    String nombreProducto = item.getNombreProducto();
                    // Opens the full-size image screen with the product's code and name.
                    ConsultProductActivity.abrirActivityImg(context, codProducto, nombreProducto);
                }
            });

            linearLayoutCantidadesExtra = (LinearLayout) itemView.findViewById(R.id.linearLayoutCantidadesExtra);
            textViewlblCantidad1 = (TextView) itemView.findViewById(R.id.textViewlblCantidad1);
            textViewlblCantidad2 = (TextView) itemView.findViewById(R.id.textViewlblCantidad2);
            linearLayoutCantidad1 = (LinearLayout) itemView.findViewById(R.id.linearLayoutCantidad1);
            linearLayoutCantidad2 = (LinearLayout) itemView.findViewById(R.id.linearLayoutCantidad2);
            cantidad1 = (TextView) itemView.findViewById(R.id.textViewCantidad1);
            cantidad2 = (TextView) itemView.findViewById(R.id.textViewCantidad2);

            /***
             * Inicialización de los objetos de la etiqueta, para mostrar el descuento del artículo.
             */
            etiquetaDescuentProduct = (FrameLayout) itemView.findViewById(R.id.etiquetaDescuentProduct);
            imageViewEtiquetaDescuent = (ImageView) itemView.findViewById(R.id.imageViewEtiquetaDescuent);
            textViewValorDescuento = (TextView) itemView.findViewById(R.id.textViewValorDescuento);

            relativeLayoutSelectorUnd = (RelativeLayout) itemView.findViewById(R.id.relativeLayoutSelectorUnd);
            // The switch chooses the unit for the requested quantity: off is the default sale
            // unit, on is the secondary unit.
            switchCompatUnidadSol = (SwitchCompat) itemView.findViewById(R.id.switchOnOff);
            tvSwitchYes = (TextView) itemView.findViewById(R.id.tvSwitchYes);
            tvSwitchNo = (TextView) itemView.findViewById(R.id.tvSwitchNo);

        }

        /**
         * Se gestiona la selección multiple de items, personalizando el botón CheckButton.
         * @param item
         * @param position
         */

        private void toggleCheckedIcon(ProductosViewHolder holder, Producto item, int position, boolean guardarDatos) {
            //toggle checked for CheckBox
            int contador = 0;
            // Only selection entries that are checked and have a quantity above 0 count toward the
            // per-order limit. numItemsMaxXPedido is 0 unless parameter 55 is active with a
            // positive value. The limit is consulted only when a row is being checked; when
            // comprobarNumItemsPermitido refuses, nothing changes: no check flip and no view update.
            if (Objects.nonNull(listaItemsSelects)) {
                for (int i = 0; i < listaItemsSelects.size(); i++) {
                    if (listaItemsSelects.get(i).isChecked() && listaItemsSelects.get(i).getCantidadProducto() > 0) contador++;
                }
            }
            // True when only redrawing (guardarDatos false) or when unchecking (item already
            // checked); otherwise ObtenerDatos.comprobarNumItemsPermitido decides from the count
            // and the limit.
            boolean validar = !guardarDatos || item.isChecked() || ObtenerDatos.comprobarNumItemsPermitido(context, contador, numItemsMaxXPedido);
            if (validar) {
                if (guardarDatos) {
                    // When the check is turned on, clearing a non-empty field goes through the
                    // TextWatcher with loadDatos false, as a quantity of 0.
                    item.setChecked(!item.isChecked());
                    if (item.isChecked()) {
                        holder.editTextSolCantProd.setEnabled(true);
                        holder.editTextSolCantProd.getText().clear();
                    }
                }

                holder.imageView.setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);
                if (item.isChecked()) {
                    linearLayoutCantSolProduc.setVisibility(View.VISIBLE);
                    // codUnidVentSolic was reset to the default unit at bind time, so this finds
                    // the quantity saved for the default unit.
                    Producto resultItem = buscarProductoSelect(item.getCodProducto(), item.getCodUnidVentSolic());
                    double cantidadSol = 0;
                    /*
                     * Se carga información según unidad de venta solicitada, siempre y cuando en la lista
                     * exista un producto con la unidad de venta solicitada.
                     * En caso de no existe producto con la unidad de venta se carga por defecto la unidad
                     * de venta principal.
                     * */
                    if (Objects.nonNull(resultItem) && Objects.nonNull(resultItem.getCantidadProducto())) {
                        cantidadSol = resultItem.getCantidadProducto();
                    }
                    // loadDatos wraps both writes so the TextWatcher ignores them and the saved
                    // quantity is not written back.
                    if (cantidadSol != 0) {
                        holder.loadDatos = true;
                        holder.editTextSolCantProd.setText(Formatos.mostrarNumero(cantidadSol));
                        holder.loadDatos = false;
                    } else {
                        holder.loadDatos = true;
                        holder.editTextSolCantProd.setEnabled(true);
                        holder.editTextSolCantProd.getText().clear();
                        holder.loadDatos = false;
                    }
                    if (!unidadventa_unica) {
                        //Se valida si existe la unidad que está seleccionada, para posicionarla en el programa.
                        boolean band = false;
                        // The switch goes to the default unit if it has a saved entry, else to the
                        // secondary unit if that has one. Setting false and then true makes sure
                        // onCheckedChanged runs with true even when the switch was already on, so
                        // the secondary quantity is loaded.
                        int indice = obtenerPosicionListProductosSelect(item.getCodProducto(), item.getCod_unidad_venta());
                        if (indice != -1) {
                            holder.switchCompatUnidadSol.setChecked(false);
                            band = true;
                        } else {
                            indice = obtenerPosicionListProductosSelect(item.getCodProducto(), item.getCodUnidadSecundaria());
                            if (indice != -1) {
                                holder.switchCompatUnidadSol.setChecked(false);
                                holder.switchCompatUnidadSol.setChecked(true);
                                band = true;
                            }
                        }
                        // With no saved entry for either unit, the switch shows the default unit.
                        if (!band) holder.switchCompatUnidadSol.setChecked(false);

                        String textoUnidadPrincipal = item.getUnidadDefaultDesc();
                        holder.tvSwitchYes.setText(textoUnidadPrincipal);
                        // Read from the shown list at the given position rather than from item;
                        // the two are the same product when called from the bind or a tap on this
                        // row.
                        String textoUnidadSecundaria = listaProductos.get(position).getUnidadSecundariaDesc();
                        if (Objects.nonNull(textoUnidadSecundaria) && !textoUnidadSecundaria.equals("")) {
                            holder.tvSwitchNo.setText(textoUnidadSecundaria);
                            // The switch accepts user taps only when the product has a secondary
                            // unit.
                            holder.switchCompatUnidadSol.setClickable(true);
                        } else {
                            holder.tvSwitchNo.setText("");
                            holder.switchCompatUnidadSol.setClickable(false);
                        }
                    }
                } else {
                    linearLayoutCantSolProduc.setVisibility(View.GONE);
                    // loadDatos is false here, so the TextWatcher handles the "0" as a quantity of
                    // 0 for the current unit before the cleanup below.
                    holder.editTextSolCantProd.setText("0");
                    item.setCantidadProducto(0);
                    // Unchecks and zeroes every selection entry of this product, for both units;
                    // the entries stay in the list.
                    int RegAfecados = updateSetCheckedListP(item.getCodProducto());
                    Log.d(TAG, "Registros Afectados por desmarcado: " + RegAfecados);
                    // Reached only from the tap handlers, which return early when onClickListener
                    // is null.
                    onClickListener.refreshCarrito();
                }
                if (!unidadventa_unica) {
                    holder.relativeLayoutSelectorUnd.setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);
                }
            }

        }

        /**
         * Se guarda la información del producto seleccionado, en el origen de los datos (Array),
         * más concretamente el campo cantidad de ese producto seleccionado.
         *
         * @param obtenerCantSolicitarArticulo
         * @param sol
         */
        private void guardarDatosSCampCant(Producto obtenerCantSolicitarArticulo, String unidad_venta, double sol, boolean forGuardar) {
            // A new object each time, so the stored entry is never the listed product itself and
            // later edits to the row do not change it until it is saved again.
            Producto producto = new Producto();
            producto.setCodProducto(obtenerCantSolicitarArticulo.getCodProducto());
            producto.setNombreProducto(obtenerCantSolicitarArticulo.getNombreProducto());
            producto.setLineaProducto(obtenerCantSolicitarArticulo.getLineaProducto());
            producto.setSublineaProducto(obtenerCantSolicitarArticulo.getSublineaProducto());

            // cod_unidad_venta keeps the product's default unit, while the unit the quantity
            // refers to goes into codUnidVentSolic below.
            String cod_unidad_venta = obtenerCantSolicitarArticulo.getCod_unidad_venta();
            producto.setCod_unidad_venta(cod_unidad_venta);
            producto.setDes_unidad_venta(obtenerCantSolicitarArticulo.getDes_unidad_venta());
            producto.setObservacion(obtenerCantSolicitarArticulo.getObservacion());
            producto.setCodUnidadProducto(obtenerCantSolicitarArticulo.getCodUnidadProducto());
            producto.setStock_unidad(obtenerCantSolicitarArticulo.getStock_unidad());
            producto.setChecked(obtenerCantSolicitarArticulo.isChecked());

            /*Asignación de cantidad por unidad de venta, no Necesariamente la cantidad es por la unidad de venta principal.*/
            if (ObtenerDatos.validarValorDoubleMayorCero(context, sol)) {
                producto.setCantidadProducto(sol);
                double precioProducto = obtenerCantSolicitarArticulo.getPrecioProducto();
                double precioFullProducto = obtenerCantSolicitarArticulo.getPrecioFullProducto();
                // A quantity in a unit other than the default uses a price divided by
                // stock_unidad: price 120, stock_unidad 12 and 3 requested give price 10 and
                // subtotal 30.
                if (!cod_unidad_venta.equals(unidad_venta)) {
                    precioProducto = precioProducto / obtenerCantSolicitarArticulo.getStock_unidad();
                    precioFullProducto = precioFullProducto / obtenerCantSolicitarArticulo.getStock_unidad();
                }
                producto.setPrecioProducto(precioProducto);
                producto.setPrecioFullProducto(precioFullProducto);
                producto.setSubTotalSolic(precioProducto * sol);
                producto.setTotalFullSolic(precioFullProducto * sol);
            } else {
                producto.setCantidadProducto(0);
            }
            producto.setCodUnidVentSolic(unidad_venta);
            producto.setStock_p(obtenerCantSolicitarArticulo.getStock_p());
            // The stored entry is written only when ObtenerDatos.validarParametrosCantidad accepts
            // the quantity under parameters 56, 57 and 54 and forGuardar is true; otherwise the
            // previous entry stays as it was.
            boolean validar = ObtenerDatos.validarParametrosCantidad(context, cfgCantidadMinimaVenta, cfgCantidadMultiplo, cfg_permitir_solicitar_producto_precio0, producto.getCantidadProducto(), producto.getStock_p(), producto.getPrecioProducto());
            if (validar && forGuardar) {
                guardarCambiosListaItemsSelect(producto, producto.isChecked());
            }
        }
    }

    // Return the size arraylist
    @Override
    public int getItemCount() {
        // Counts the shown list, which filter and removeData change.
        return listaProductos.size();
    }

    /**
     * Este método se implementa en el caso de búsquedas con
     * barcode, o para casos que implemente búsqueda por
     * categoria.
     *
     * @param item      es el campo que se envia a buscar en el ArrayList
     * @param tipoBusca especifica hacia que campo se buscará el param item:
     *                  1 código, 2 nombre, 0 o menor código y nombre.
     */
    public void filter(String item, int tipoBusca, String descCategoria) {
        // Any exception is logged; depending on where it is thrown, the shown list may already be
        // cleared and the RecyclerView is not notified.
        try {
            ArrayList<Producto> productosFCategoria = new ArrayList<Producto>();

            // A null search text throws here, before the clear, so the shown list is left
            // unchanged.
            item = item.toLowerCase(Locale.getDefault());
            listaProductos.clear();

            // Category matching is a substring test on the category description; the default "all
            // categories" value skips it.
            if (!descCategoria.equals(ObtenerDatos.DefaultStringTodasCategorias)) {
                for (Producto p : arraylist) {
                    String categproducto = ObtenerDatos.getCheckValueString(p.getDescCategoriaProducto());
                    if (categproducto.contains(descCategoria)) {
                        // The duplicate check compares only with the last product added, so it
                        // removes consecutive repeats of a code: codes A, A, B, A give A, B, A.
                        if (productosFCategoria.size() > 0) {
                            if (!productosFCategoria.get(productosFCategoria.size() - 1).getCodProducto().equals(p.getCodProducto())) {
                                productosFCategoria.add(p);
                            }
                        } else {
                            productosFCategoria.add(p);
                        }
                    }
                }
            } else {
                productosFCategoria.addAll(arraylist);
            }

            // An empty search text shows the whole category result without searching.
            if (item.length() == 0) {
                listaProductos.addAll(productosFCategoria);
            } else {
                for (Producto p : productosFCategoria) {
                    switch (tipoBusca) {
                        // Switch dispatch goes to case 1 or 2 first despite the order; any other
                        // value lands here, where a positive one such as 3 adds nothing and 0 or
                        // negative searches code and name.
                        default:
                            if (tipoBusca > 0) break;
                            if (p.getCodProducto().toLowerCase(Locale.getDefault()).contains(item)) {
                                if (listaProductos.size() > 0) {
                                    if (!listaProductos.get(listaProductos.size() - 1).getCodProducto().equals(p.getCodProducto())) {
                                        listaProductos.add(p);
                                    }
                                } else {
                                    listaProductos.add(p);
                                }
                            }
                            // A product matching both code and name was just added by the code
                            // test, so the last-entry check keeps it from being added twice.
                            if (p.getNombreProducto().toLowerCase(Locale.getDefault()).contains(item)) {
                                if (listaProductos.size() > 0) {
                                    if (!listaProductos.get(listaProductos.size() - 1).getCodProducto().equals(p.getCodProducto())) {
                                        listaProductos.add(p);
                                    }
                                } else {
                                    listaProductos.add(p);
                                }
                            }
                            break;
                        case 1:
                            if (p.getCodProducto().toLowerCase(Locale.getDefault()).contains(item)) {
                                if (listaProductos.size() > 0) {
                                    if (!listaProductos.get(listaProductos.size() - 1).getCodProducto().equals(p.getCodProducto())) {
                                        listaProductos.add(p);
                                    }
                                } else {
                                    listaProductos.add(p);
                                }
                            }
                            break;
                        case 2:
                            if (p.getNombreProducto().toLowerCase(Locale.getDefault()).contains(item)) {
                                if (listaProductos.size() > 0) {
                                    if (!listaProductos.get(listaProductos.size() - 1).getCodProducto().equals(p.getCodProducto())) {
                                        listaProductos.add(p);
                                    }
                                } else {
                                    listaProductos.add(p);
                                }
                            }
                            break;
                    }
                }
            }
            // The whole list is redrawn, since rows can be removed and added anywhere.
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            GuardaError.SaveErrores(context, "Error al intentar filtrar datos de Adaptador. (" + TAG + ") " + e.getMessage(), e);
        }
    }

    /**
     * * Tratamiento de los precios, pasando la mascara entre el punto y la coma,
     * para poder visualizar los bolivares, según su tasa.
     *
     * @param tasa
     * @param precio
     * @return precio
     */
    private SpannableString tratamientoPonerMascarayMoneda(double tasa, double precio, boolean mostrarTasa) {
        // initPoint records where the plain price text ends, before the symbol and conversion are
        // appended.
        String sPrecio = Formatos.FormatoMonedaVE(precio);
        int initPoint = sPrecio.length();
        String nombreMoneda = "";
        String MonedaPTasa = "";
        try {
            SpannableString sShow = null;
            // A rate of 0 or less skips conversion and shows only the app's symbol.
            if (tasa > 0) {

                if (manejoPrecioDolares) {
                    nombreMoneda = "$";
                    MonedaPTasa = "Bs )";
                    // Dollar prices are multiplied by the rate to show bolivars: 2 with rate 40
                    // shows the formatted 2, then " $ ( ", the formatted 80 and " Bs )".
                    double pConTasas = precio * tasa;
                    String valorCStasa = Formatos.FormatoMonedaVE(pConTasas);

                    if (mostrarTasa) {
                        sPrecio = sPrecio + " " + nombreMoneda + " ( " + valorCStasa + " " + MonedaPTasa;
                    } else {
                        sPrecio = sPrecio + " " + nombreMoneda;
                    }

                } else {
                    nombreMoneda = "Bs";
                    MonedaPTasa = "$ )";
                    // Bolivar prices are divided by the rate to show dollars: 80 with rate 40
                    // shows the formatted 80, " Bs ( ", the formatted 2 and " $ )".
                    double pConTasas = precio / tasa;
                    String valorCStasa = Formatos.FormatoMonedaVE(pConTasas);

                    if (mostrarTasa) {
                        sPrecio = sPrecio + " " + nombreMoneda + " ( " + valorCStasa + " " + MonedaPTasa;
                    } else {
                        sPrecio = sPrecio + " " + nombreMoneda;
                    }
                }
                // Bold starts three characters after the plain price; with the "$" suffix that is
                // the opening parenthesis of the converted amount, and the end index sits one
                // before the string's end.
                initPoint = initPoint + 3;
                sShow = Formatos.mytextBold(sPrecio, initPoint, (sPrecio.length() - 1));
            } else {
                String[] simbolos = ObtenerDatos.obtenerMascaraSimboloMonedasAPP(context, manejoPrecioDolares);
                sPrecio = sPrecio + " " + simbolos[0];
                sShow = new SpannableString(sPrecio);
            }
            return sShow;
        } catch (Exception e) {
            e.printStackTrace();
            GuardaError.SaveErrores(context, "Error al intentar formatear y colocar equivalencias de moneda en productos. " + e.getMessage(), e);
        }

        // Reached only after an exception; returns whatever text was built so far, without
        // styling.
        return new SpannableString(sPrecio);
    }

    /**
     * Gestión de la funcionalidad según Parámetros almacenados.
     */
    private void obtenerParametros(Context context) {
        parametros = new ArrayList<>();
        try {
            // Codes are written as a quoted, comma-separated list for
            // DatabaseHelper.cargarparametros to select with.
            String codigos = "'18', '19', '20'";
            codigos = codigos + ", '25'";
            codigos = codigos + ", '30'";
            codigos = codigos + ", '31'";
            codigos = codigos + ", '36'";
            codigos = codigos + ", '45'";
            codigos = codigos + ", '47'";
            codigos = codigos + ", '22'";

            codigos = codigos + ", '56'";
            codigos = codigos + ", '57'";
            codigos = codigos + ", '62'";
            codigos = codigos + ", '64'";
            codigos = codigos + ", '65'";
            codigos = codigos + ", '78'";

            codigos = codigos + ", '80'";

            codigos = codigos + ", '26'";
            codigos = codigos + ", '49'";

            codigos = codigos + ", '54'";
            codigos = codigos + ", '55'"; //Numero de productos máximos por pedidos.

            parametros = DatabaseHelper.cargarparametros(context, codigos);

            // Each recognized code sets its flag from activosino == 1; codes in the request list
            // that are not tested here change nothing.
            for (int i = 0; i < parametros.size(); i++) {
                Parametros p = parametros.get(i);
                if (p.getCodParametro() == 80) cfgMostrarPorcentajePromocionesProduct = (p.getActivosino() == 1);
                if (p.getCodParametro() == 26) cfg_permitir_cant_excede_stock = (p.getActivosino() == 1);
                if (p.getCodParametro() == 49) cfg_mostrar_msg_cant_excede_stock = (p.getActivosino() == 1);
                if (p.getCodParametro() == 19) cfgMostrarUnidadesDisp = (p.getActivosino() == 1);
                if (p.getCodParametro() == 18) cfgMostrarIVA = (p.getActivosino() == 1);
                if (p.getCodParametro() == 56) cfgCantidadMinimaVenta = (p.getActivosino() == 1);
                if (p.getCodParametro() == 57) cfgCantidadMultiplo = (p.getActivosino() == 1);
                if (p.getCodParametro() == 54) cfg_permitir_solicitar_producto_precio0 = (p.getActivosino() == 1);
                if (p.getCodParametro() == 55) {
                    // A non-numeric value throws NumberFormatException into the catch, which stops
                    // the loop, so parameters later in the list keep their previous values.
                    int numMaxProductoPedidos = Integer.parseInt(p.getValor());
                    if (p.getActivosino() == 1 && numMaxProductoPedidos > 0) {
                        numItemsMaxXPedido = numMaxProductoPedidos;
                    } else {
                        numItemsMaxXPedido = 0;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            GuardaError.SaveErrores(context, "Error al intentar obtenerParametros (" + TAG + "). " + e.toString(), e);
        }
    }

    public ArrayList<Producto> getAll() {
        // The live shown list, not a copy; after filter it holds only the matching products.
        return listaProductos;
    }

    // Return the Selected Items in ArrayList
    public ArrayList<Producto> getSelected() {
        // Gathers checked products from the unfiltered copy, so products hidden by a filter are
        // included; it reads the listed products, not listaItemsSelects.
        ArrayList<Producto> selected = new ArrayList<Producto>();
        for (int i = 0; i < arraylist.size(); i++) {
            if (arraylist.get(i).isChecked()) {
                selected.add(arraylist.get(i));
            }
        }

        Log.d(TAG, "Productos Select: " + listaItemsSelects.toString());
        return selected;
    }

    public void removeData(int position) {
        // Only the shown list changes: the backup copy still holds the product, so the next filter
        // brings it back. The RecyclerView is not notified here.
        listaProductos.remove(position);
        resetCurrentIndex();
    }

    private void resetCurrentIndex() {
        current_selected_idx = -1;
    }

    /*Se actualiza el objeto Array principal con los datos que se modificaron*/
    private void actualizarDatosArrayPrincipal(Producto item, boolean guardarDatos) {
        try {

            guardarCambiosListaItemsSelect(item, guardarDatos);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Actualiza la lista de Items seleccionados.
     * */
    private void guardarCambiosListaItemsSelect(Producto item, boolean guardarDatos) {

        /*Se actualiza o se guarda la información relacionada al producto seleccionado, de manera
         * que la cantidad solicitada componen a otro producto, por ejemplo: Aguila 500 y Aguila 500 Retonabla*/
        int indice = obtenerPosicionListProductosSelect(item.getCodProducto(), item.getCodUnidVentSolic());

        // Same product and requested unit replace the earlier entry; a new unit appends, so a
        // product may have one entry for each of its units.
        if (indice != -1) {
            listaItemsSelects.set(indice, item);
        } else {
            listaItemsSelects.add(item);
        }

        // Called without a null check.
        onClickListener.refreshCarrito();
    }

    /**
     * Se carga en un Array todos los datos que se han seleccionado previamente.
     */
    private void cargarListaProductosS() {

        // The entries saved earlier become the starting selection, so quantities from a previous
        // session show on checked rows.
        listaItemsSelects = DatabaseHelper.cargarproductos(context, true);
    }

    /**
     * Busca en la lista de items seleccionados un producto a partir del codigo de producto
     * y el código de la unidad de venta.
     *
     * @param codProducto
     * @param unidadVenta
     * @return el producto encontrado o null
     */
    private Producto buscarProductoSelect(String codProducto, String unidadVenta) {
        // A linear scan that returns the first entry with the same code and requested unit; an
        // exception during the scan ends it and null is returned.
        Producto producto = null;
        try {
            int position = 0;
            while (position < listaItemsSelects.size()) {
                producto = listaItemsSelects.get(position);
                if (producto.getCodProducto().equals(codProducto)) {
                    if (producto.getCodUnidVentSolic().equals(unidadVenta)) {
                        return producto;
                    }
                }
                position++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Evalua si el producto generado cuyos pertenecen a su unidad de venta y su codigo es único
     *
     * @param codProducto
     * @param unidadVenta
     * @return la posición en la lista de seleccionados o -1
     */
    private int obtenerPosicionListProductosSelect(String codProducto, String unidadVenta) {
        // Same match rule as buscarProductoSelect but gives the index for replacing in place; -1
        // means no entry or an exception during the scan.
        try {
            for (int i = 0; i < listaItemsSelects.size(); i++) {
                Producto item = listaItemsSelects.get(i);
                if (item.getCodProducto().equals(codProducto)) {
                    if (item.getCodUnidVentSolic().equals(unidadVenta)) {
                        return i;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Desmarca y deja en cantidad cero todos los items seleccionados del producto indicado.
     *
     * @param codProducto
     * @return número de registros afectados
     */
    private int updateSetCheckedListP(String codProducto) {
        // Matches by product code only, so entries for both units are unchecked and zeroed; the
        // count returned is the number of such entries.
        int numRegAfectados = 0;
        try {
            int Registro = 0;
            while (Registro < listaItemsSelects.size()) {

                Producto item = listaItemsSelects.get(Registro);
                if (item.getCodProducto().equals(codProducto)) {
                    item.setChecked(false);
                    item.setCantidadProducto(0);
                    listaItemsSelects.set(Registro, item);
                    numRegAfectados++;
                }
                Registro++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return numRegAfectados;
    }

    // Return the Selected Items in ArrayList
    public ArrayList<Producto> getSelected2() {
        Log.d(TAG, "Productos Select: " + listaItemsSelects.toString());
        // The live selection list itself, so changes made by the caller affect this adapter.
        return listaItemsSelects;
    }

    /**
     * Devuelve los items de la lista de seleccionados que no están marcados.
     */
    public ArrayList<Producto> getDesSelected() {
        // Entries unchecked through updateSetCheckedListP show up here until they are saved again
        // with a check.
        ArrayList<Producto> desselect = new ArrayList<Producto>();
        for (int i = 0; i < listaItemsSelects.size(); i++) {
            if (!listaItemsSelects.get(i).isChecked()) {
                desselect.add(listaItemsSelects.get(i));
            }
        }
        Log.d(TAG, "Productos Select: " + desselect.toString());
        return desselect;
    }
}
