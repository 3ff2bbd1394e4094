/*
 * Shows a list of products in RecyclerView rows: code, name, default and secondary units, the
 * price with its other-currency equivalent, an optional dated discount badge, an optional
 * thumbnail and optional extra quantities. The constructor keeps the caller's list as the
 * displayed list and copies it into a full backup. filter rebuilds the displayed list from that
 * backup by category and search text, then asks the RecyclerView to rebind. onBindViewHolder reads
 * the displayed list and formats prices through tratamientoPonerMascarayMoneda, using the exchange
 * rate each holder read when it was created. Row taps go to the listener given to
 * setOnClickListener, and image taps open the product's image screen.
 */
package com.talnono.adaptadores;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.talnono.entidades.Producto;
import com.talnono.utilidades.Formatos;
import com.talnono.utilidades.GuardaError;
import com.talnono.utilidades.ObtenerDatos;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ListaProductosAdapter2 extends RecyclerView.Adapter<ListaProductosAdapter2.ProductosViewHolder> implements View.OnClickListener {

    /**
     * Included in the error text that filter saves, so logged errors name this adapter.
     */
    private static final String TAG = "ListaProductosAdapter2";
    /**
     * When true, prices are taken as dollars and the equivalent is in Bs. When false, prices are
     * taken as Bs and the equivalent is in dollars.
     */
    private boolean manejoPrecioDolares = false;
    private boolean activoImgProductos = false;
    /**
     * Controls whether the currency equivalent in parentheses is added after the price.
     */
    private boolean cfgTasa = true;
    /**
     * When true, the secondary unit label and amount are blanked on every row.
     */
    private boolean unidadventa_unica = false;
    private boolean activoCantidadMinima = false;
    private boolean activoCantidadMultiplo = false;
    private boolean activoNumUnidadesBulto = false;
    private boolean cfgMostrarDescuentoProduct = false;
    private boolean cfgAplicarDescuentoPrecioProduct = false;
    private View.OnClickListener listener;
    private Context context;
    /**
     * The displayed list. It is the same object the caller passed in, so filter's clear and add
     * calls also change the caller's list.
     */
    ArrayList<Producto> listaProductos;
    /**
     * The full, unfiltered copy that filter always starts from. Without it, a narrowed search
     * could never be widened again.
     */
    private ArrayList<Producto> arraylist;
    /**
     * The same Glide options object is reused for every row's image request.
     */
    private RequestOptions option;
    /**
     * Parses the current date and the discount start and end dates. A value in any other shape
     * throws inside onBindViewHolder's discount block.
     */
    SimpleDateFormat sdf;

    /**
     * The flags are fixed for the adapter's lifetime. Changing a setting means building a new
     * adapter.
     */
    public ListaProductosAdapter2(Context context, ArrayList<Producto> listaProductos, boolean unidadventa_unica,boolean manejoPrecioDolares, boolean activoImgProductos,boolean cfgTasa, boolean activoCantidadMinima,  boolean activoCantidadMultiplo, boolean activoNumUnidadesBulto,boolean cfgMostrarDescuentoProduct,boolean cfgAplicarDescuentoPrecioProduct) {
        this.listaProductos = listaProductos;
        this.arraylist = new ArrayList<Producto>();
        // Copies the element references, not the products, so edits to a Producto show in both
        // lists.
        this.arraylist.addAll(this.listaProductos);
        this.unidadventa_unica = unidadventa_unica;
        this.manejoPrecioDolares = manejoPrecioDolares;
        this.context = context;
        this.activoImgProductos = activoImgProductos;
        this.cfgTasa = cfgTasa;
        //Cantidades Adicionales.
        this.activoCantidadMinima = activoCantidadMinima;
        this.activoCantidadMultiplo = activoCantidadMultiplo;
        this.activoNumUnidadesBulto = activoNumUnidadesBulto;
        this.cfgMostrarDescuentoProduct = cfgMostrarDescuentoProduct;
        this.cfgAplicarDescuentoPrecioProduct=cfgAplicarDescuentoPrecioProduct;
        //Parametros para Glide //OBLIGATORIOS.
        option = new RequestOptions().fitCenter()
                .placeholder(R.drawable.loading_shape)
                .error(R.drawable.img_not_found)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .timeout(60000)
                .priority(Priority.HIGH);
        sdf=new SimpleDateFormat("yyyy-MM-dd", Locale.US );
    }

    @NonNull
    @Override
    public ProductosViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout's root layout parameters are not applied
        // against the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_producto2, null, false);
        // Each row root routes taps to this adapter's onClick, which passes them to the external
        // listener.
        view.setOnClickListener(this);
        return new ProductosViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductosViewHolder holder, int position) {
        // The item is looked up by the bound position, its index in listaProductos as filter
        // left it.
        int posizionAdapter = position;
        Producto producto = listaProductos.get(posizionAdapter);
        // The code is converted with toString, so a null code throws here and the row stops
        // binding.
        holder.idP.setText(producto.getCodProducto().toString());
        holder.nombreP.setText(producto.getNombreProducto());

        double precioproducto=producto.getPrecioProducto();

        holder.lbl_unidad_1.setText(producto.getUnidadDefaultDesc());
        holder.unidad_1.setText(Formatos.FormatoCantidadSimpleVE(producto.getUnidadDefaultDisp()));

        // The secondary unit is shown only when multiple sale units are allowed. Otherwise both
        // texts are cleared, so a recycled row keeps no old values.
        if (!unidadventa_unica) {
            holder.lbl_unidad_2.setText(producto.getUnidadSecundariaDesc());
            holder.unidad_2.setText(Formatos.FormatoSimpleNumericRedondeado(Double.valueOf(producto.getUnidadSecundariaDisp())));
        }
        else
        {
            holder.lbl_unidad_2.setText("");
            holder.unidad_2.setText("");
        }
        // The normal price text. It is replaced further down only when a valid discount applies.
        SpannableString ssb=tratamientoPonerMascarayMoneda(holder.valor_tasa, precioproducto, cfgTasa);
        holder.precio.setText(ssb);

        //--------PARTE DEL DESCUENTO DEL PRODUCTO.
        try
        {
            // When this setting is off, the badge views are not touched in this method.
            if(cfgMostrarDescuentoProduct) {
                //si el cfg esta activo para mostrar descuento, lleno el campo con el porcentaje.
                double valorDescuent = producto.getValorDescuent();
                if (valorDescuent > 0) {
                    // The badge is hidden and reset before the dates are parsed. If parsing
                    // throws, the row is left without a badge and the error is saved by the catch.
                    holder.etiquetaDescuentProduct.setVisibility(View.GONE);
                    holder.textViewValorDescuento.setText("0 %");
                    //validar si hay un monto y lo muestro.
                    //hay que corroborar las fechas.
                    Date fechaActual = sdf.parse(ObtenerDatos.obtenerFechaActual());
                    Date fechaDesc = sdf.parse(producto.getFechaDescuent());
                    Date fechaExp = sdf.parse(producto.getFechaExpDescuent());

                    // Both limits are inclusive, since after-or-equal and before-or-equal are
                    // checked. Example: with start 2020-01-01 and end 2020-01-31, both the 1st and
                    // the 31st show the badge, and the 1st of the next month does not.
                    if ((fechaActual.after(fechaDesc) || fechaActual.equals(fechaDesc)) && (fechaActual.before(fechaExp) || fechaActual.equals(fechaExp))) {
                        //habilitar el flas descuento del producto.

                        holder.etiquetaDescuentProduct.setVisibility(View.VISIBLE);
                        holder.textViewValorDescuento.setText(Formatos.FormatoCantidadSimpleVE(valorDescuent)+" %");
                        //cargando el precio con el monto desc descontando.
                        if(cfgAplicarDescuentoPrecioProduct){
                            double precioDto=producto.getPrecioDto();
                            if(ObtenerDatos.validarPrecioProducto(context,valorDescuent)){
                                //tachar la equivalencia anterior.
                                String texto =Formatos.FormatoMonedaVE(precioproducto) + " "+(manejoPrecioDolares?"$":"Bs") +" ";

                                SpannableStringBuilder builder = new SpannableStringBuilder();
                                builder.append(texto).append(" ");
                                builder.append(new SpannableString(tratamientoPonerMascarayMoneda(holder.valor_tasa, precioDto,  cfgTasa)));
                                // Passes red and the range from 0 to texto.length(), which covers
                                // only the original price part. The discounted price and its
                                // equivalent follow the extra space after it.
                                SpannableString ssb2 = Formatos.obtenerSpannableStrikeString(context,builder,Color.RED,0,texto.length());
                                holder.precio.setText(ssb2);
                            }
                        }
                    }

                } else {
                    //sin descuento se oculta la etiqueta.
                    holder.etiquetaDescuentProduct.setVisibility(View.GONE);
                    holder.textViewValorDescuento.setText("0 %");
                }
            }
        }
        catch(Exception ex)
        {
            // The failure is printed and saved, and binding goes on with the image and quantity
            // sections.
            ex.printStackTrace();
            GuardaError.SaveErrores(context,"Error al intentar establecer funcionalidad de descuentos de productos. "+ex.getMessage(),ex);
        }
        //--------FIN----------------.

        //Imagenes glide-----------------------
        if (activoImgProductos) {
            String url_img = producto.getUrl_img();
            holder.imageView.setVisibility(View.VISIBLE);

            try {
                // A null or empty URL gets the not-found image directly, with no Glide request.
                if (url_img != null && !url_img.equals("")) {
                    // The image's date is used as the Glide signature. When that date changes, a
                    // new cache key is used and a cached old image is not reused.
                    Glide.with(context)
                            .asBitmap()
                            .load(url_img)
                            .apply(option.signature(new ObjectKey(producto.getFecha_img())))
                            .apply(option)
                            .listener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    Log.v("Adapter Glide: ", "Fallo al carga de Imagenes.");
                                    // Returning false lets Glide go on with its normal handling,
                                    // showing the error drawable. Both callbacks only log.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    Log.v("Adapter Glide: ", "Exito al carga de Imagenes.");
                                    return false;
                                }
                            })
                            .override(Target.SIZE_ORIGINAL)
                            .into(holder.imageView);
                } else {
                    holder.imageView.setImageResource(R.drawable.img_not_found);
                }
            } catch (Exception r) {
                r.printStackTrace();
                GuardaError.SaveErrores(context,"Error al intentar cargar imagen minituara en lista de productos. "+r.getMessage(),r);
            }
        }
        else {
            holder.imageView.setVisibility(View.GONE);
        }
        //Fin del Glide----------------------------------------------

        //Cantidades adicionales----
        if(activoCantidadMinima || activoCantidadMultiplo || activoNumUnidadesBulto) {
            holder.linearLayoutCantidadesExtra.setVisibility(View.VISIBLE);
            // stock_p is shown as the minimum quantity and stock_unidad as the box count, per the
            // labels set below.
            double dCantidadMinima=producto.getStock_p(); //cantidad minima.
            double dCantidadCajas=producto.getStock_unidad(); //cantidad de cajas.
            holder.linearLayoutCantidad1.setVisibility(View.VISIBLE);
            holder.textViewlblCantidad1.setText(context.getResources().getString(R.string.txt_lbl_cantidad_minima_abrev));
            holder.cantidad1.setText(Formatos.FormatoSimpleMonedaVE(dCantidadMinima));
            holder.linearLayoutCantidad2.setVisibility(View.VISIBLE);
            holder.textViewlblCantidad2.setText(context.getResources().getString(R.string.txt_lbl_cantidad_unidad2_abrev));
            holder.cantidad2.setText(Formatos.FormatoSimpleMonedaVE(dCantidadCajas));
        }
        else
        {
            holder.linearLayoutCantidadesExtra.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so after filter it can be smaller than the full backup.
        return listaProductos.size();
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Taps on row roots land here and are ignored until setOnClickListener has been called with a
     * non-null listener.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(v);
        }
    }

    /**
     * An inner (non-static) class, so the image click handler can reach listaProductos and
     * context.
     */
    public class ProductosViewHolder extends RecyclerView.ViewHolder {
        TextView idP,nombreP,linea, sublinea,lbl_unidad_1,unidad_1,lbl_unidad_2,unidad_2,precio;
        /**
         * The exchange rate is read once when the holder is created. Rows bound later through a
         * recycled holder keep that value even if the stored rate changes.
         */
        double valor_tasa = 0.00;
        ImageView imageView;
        //cantidades adicionales
        LinearLayout linearLayoutCantidadesExtra;
        TextView textViewlblCantidad1,textViewlblCantidad2;
        LinearLayout linearLayoutCantidad1,linearLayoutCantidad2;
        TextView cantidad1,cantidad2;
        FrameLayout etiquetaDescuentProduct;
        ImageView imageViewEtiquetaDescuent;
        TextView textViewValorDescuento;

        public ProductosViewHolder(@NonNull View itemView) {
            super(itemView);
            //Se mapean los controles.
            idP = (TextView) itemView.findViewById(R.id.textIdProduct);
            nombreP = (TextView) itemView.findViewById(R.id.textNombreProduct);
            linea = (TextView) itemView.findViewById(R.id.textLinea);
            sublinea = (TextView) itemView.findViewById(R.id.textSublinea);
            lbl_unidad_1 = (TextView) itemView.findViewById(R.id.textViewlblUnidadDefault);
            unidad_1 = (TextView) itemView.findViewById(R.id.textViewUnidadDefault);
            lbl_unidad_2 = (TextView) itemView.findViewById(R.id.textViewlblUnidadSecundaria);
            unidad_2 = (TextView) itemView.findViewById(R.id.textViewUnidadSecundaria);
            precio = (TextView) itemView.findViewById(R.id.textPrecio);
            // The rate comes from the holder's view context, not the adapter's context.
            valor_tasa=ObtenerDatos.obtenerTasaSimple(itemView.getContext());
            imageView = itemView.findViewById(R.id.imageViewP);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Gives NO_POSITION while the row is being removed or the data is changing.
                    // The guard stops listaProductos.get from being called with -1.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Reads from the filtered list, matching the index the row was bound with.
                    Producto producto = listaProductos.get(pos);
                    String codProducto = producto.getCodProducto();
                    String nombre = producto.getNombreProducto();
                    ConsultProductActivity.abrirActivityImg(context,codProducto,nombre);
                }
            });
            linearLayoutCantidadesExtra = (LinearLayout) itemView.findViewById(R.id.linearLayoutCantidadesExtra);
            textViewlblCantidad1 = (TextView) itemView.findViewById(R.id.textViewlblCantidad1);
            textViewlblCantidad2 = (TextView) itemView.findViewById(R.id.textViewlblCantidad2);
            linearLayoutCantidad1 = (LinearLayout) itemView.findViewById(R.id.linearLayoutCantidad1);
            linearLayoutCantidad2 = (LinearLayout) itemView.findViewById(R.id.linearLayoutCantidad2);
            cantidad1 = (TextView) itemView.findViewById(R.id.textViewCantidad1);
            cantidad2 = (TextView) itemView.findViewById(R.id.textViewCantidad2);

            //controles de lostra de descuentos de productos.
            etiquetaDescuentProduct = (FrameLayout) itemView.findViewById(R.id.etiquetaDescuentProduct);
            imageViewEtiquetaDescuent = (ImageView) itemView.findViewById(R.id.imageViewEtiquetaDescuent);
            textViewValorDescuento = (TextView) itemView.findViewById(R.id.textViewValorDescuento);
        }
    }

    /**
     * A tipo of 1 matches the code only, 2 matches the name only, and 0 or less matches either. An
     * empty charText keeps every product that passes the category step. Exceptions are caught and
     * saved.
     */
    public void filter(String charText, int tipo, String categoria) {
        try {
            ArrayList<Producto> listaFiltradaCategoria = new ArrayList<Producto>();
            // Lowercasing here and on each field makes the match ignore case under the device's
            // locale.
            charText = charText.toLowerCase(Locale.getDefault());
            // Clearing first means that if an exception is thrown partway, the list stays partly
            // filled and notifyDataSetChanged is skipped.
            listaProductos.clear();
            // Any category other than the "all categories" constant filters by substring. Example:
            // choosing "Bebida" also matches "Bebidas Frías".
            if (!categoria.equals(ObtenerDatos.DefaultStringTodasCategorias)) {
                for (Producto rd : arraylist) {
                    //si hay una categorua seleccionada se filtra.
                    String auxiliarCategoria= ObtenerDatos.getCheckValueString(rd.getDescCategoriaProducto());
                    if (auxiliarCategoria.contains(categoria)) {
                        // Duplicates are removed only against the last product added, so only
                        // back-to-back entries with the same code are merged. The same code
                        // appearing again later in the backup is kept.
                        if(listaFiltradaCategoria.size()>0){
                            Producto auxiliarPr = listaFiltradaCategoria.get(listaFiltradaCategoria.size() - 1);
                            if (!auxiliarPr.getCodProducto().equals(rd.getCodProducto())) {
                                listaFiltradaCategoria.add(rd);
                            }
                        }
                        else
                        {
                            listaFiltradaCategoria.add(rd);
                        }
                    }
                }
            }
            else
            {
                //si no hay una categoria seleccionada se pasa toda la lista completa.
                listaFiltradaCategoria.addAll(this.arraylist);
            }

            if (charText.length() == 0) {
                listaProductos.addAll(listaFiltradaCategoria);
            } else {
                for (Producto rd : listaFiltradaCategoria) {
                    // Any tipo above 2 enters the switch but matches no case, so nothing is added
                    // and the list ends up empty.
                    if (tipo > 0) {
                        switch (tipo) {
                            case 1:
                                if (rd.getCodProducto().toLowerCase(Locale.getDefault()).contains(charText)) {
                                    //se va agregando.
                                    if(listaProductos.size()>0){
                                        Producto auxiliarPr = listaProductos.get(listaProductos.size() - 1);
                                        if (!auxiliarPr.getCodProducto().equals(rd.getCodProducto())) {
                                            listaProductos.add(rd);
                                        }
                                    }
                                    else
                                    {
                                        listaProductos.add(rd);
                                    }

                                }
                                break;
                            case 2:
                                if (rd.getNombreProducto().toLowerCase(Locale.getDefault()).contains(charText)) {
                                    //se va agregando.
                                    if(listaProductos.size()>0){
                                        Producto auxiliarPr = listaProductos.get(listaProductos.size() - 1);
                                        if (!auxiliarPr.getCodProducto().equals(rd.getCodProducto())) {
                                            listaProductos.add(rd);
                                        }
                                    }
                                    else
                                    {
                                        listaProductos.add(rd);
                                    }
                                }
                                break;
                        }
                    } else {
                        // With tipo 0 or less, both the code test and the name test are tried. If
                        // a product matches both, the second add is skipped by the last-item code
                        // check. Example: searching "ab" with code "AB1" and name "Abono" adds it
                        // once.
                        if(rd.getCodProducto().toLowerCase(Locale.getDefault()).contains(charText))
                        {
                            //se va agregando.
                            if(listaProductos.size()>0){
                                Producto auxiliarPr = listaProductos.get(listaProductos.size() - 1);
                                if (!auxiliarPr.getCodProducto().equals(rd.getCodProducto())) {
                                    listaProductos.add(rd);
                                }
                            }
                            else
                            {
                                listaProductos.add(rd);
                            }
                        }
                        if(rd.getNombreProducto().toLowerCase(Locale.getDefault()).contains(charText))
                        {
                            //se va agregando.
                            if(listaProductos.size()>0){
                                Producto auxiliarPr = listaProductos.get(listaProductos.size() - 1);
                                if (!auxiliarPr.getCodProducto().equals(rd.getCodProducto())) {
                                    listaProductos.add(rd);
                                }
                            }
                            else
                            {
                                listaProductos.add(rd);
                            }
                        }
                    }
                }
            }
            // Tells the adapter the whole data set changed, so every visible row is rebound.
            notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
            GuardaError.SaveErrores(context,"Error al intentar filtrar datos de Adaptador. ("+TAG+") "+ex.getMessage(),ex);
        }
    }

    /**
     * Bolds characters from inicio up to, but not including, final_. If the range is invalid,
     * setSpan throws and the unstyled text is returned instead.
     */
    private SpannableString mytextBold(String main, int inicio, int final_) {
        SpannableString ssb_default_ = new SpannableString(main);
        try {
            SpannableString ssb = new SpannableString(main);
            ssb.setSpan(new StyleSpan(Typeface.BOLD), inicio, final_, 0);
            return ssb;
        } catch (Exception ex) {
            ex.printStackTrace();
            return ssb_default_;
        }
    }

    /**
     * If the rate is zero or less, only the formatted price is returned, with no currency symbol.
     * This also stops the division in the Bs branch from running with a zero rate.
     */
    private SpannableString tratamientoPonerMascarayMoneda(double valor_tasa, double precioProducto, boolean cfgTasa) {
        String aux_;
        aux_ = Formatos.FormatoMonedaVE(precioProducto);
        // The length of the formatted price alone marks where the added currency text starts.
        int contador_posicion = aux_.length();
        try {
            if (valor_tasa > 0) {
                if (manejoPrecioDolares) {
                    //si manejo precio en dolares y cfgTasa es true, significa que sacare equivalencia en bs
                    aux_ = cfgTasa ? aux_ + " $ ( " + Formatos.FormatoMonedaVE(precioProducto * valor_tasa) + " Bs )" : aux_ + " $";
                } else {
                    //si el cfgTasa es true, entonces pongo la equivalencia en dolares.
                    aux_ = cfgTasa ? aux_ + " Bs ( " + Formatos.FormatoMonedaVE(precioProducto / valor_tasa) + " $ )" : aux_ + " Bs";
                }
                // The bold range starts three characters after the formatted price and ends before
                // the final character. Example: with a 5-character price and cfgTasa off, " $"
                // makes the text 7 long. Start 8 is past end 6, so mytextBold returns the text
                // unstyled.
                contador_posicion = contador_posicion + 3;
                return mytextBold(aux_, contador_posicion, aux_.length() - 1);
            } else {
                SpannableString ssb_default = new SpannableString(aux_);
                return ssb_default;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            GuardaError.SaveErrores(context,"Error al intentar formatear y colocar equivalencias de moneda en productos. "+ex.getMessage(),ex);
            // On failure, the returned text holds whatever aux_ held at that point, which is at
            // least the formatted price.
            SpannableString ssb_default_ = new SpannableString(aux_);
            return ssb_default_;
        }
    }
}
