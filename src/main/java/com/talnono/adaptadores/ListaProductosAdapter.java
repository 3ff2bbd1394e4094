/*
 * Binds Producto rows into a RecyclerView list that shows the code, the name and the price, a
 * discount tag while the discount dates include today, and a thumbnail loaded with Glide.
 * listaProductos is the list on display, and arraylist is a copy taken in the constructor. filter
 * rebuilds listaProductos from that copy by category and then by code or name, dropping a product
 * when its code repeats the code of the one added just before it. The constructor flags decide
 * whether prices are in dollars or bolívares, whether images load, whether the exchange-rate
 * equivalent is shown, and whether the discount tag and the discounted price appear. Binding and
 * filtering both catch their own exceptions and log them through GuardaError.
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
import android.widget.TextView;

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

public class ListaProductosAdapter extends RecyclerView.Adapter<ListaProductosAdapter.ProductosViewHolder> implements View.OnClickListener {

    /**
     * Holds the caller's own list object, so filter's clear and add change the caller's list too.
     */
    ArrayList<Producto> listaProductos;
    /**
     * A copy taken once in the constructor. Every filter call starts again from it.
     */
    private ArrayList<Producto> arraylist;
    private Context context;

    private View.OnClickListener listener;
    /**
     * When true, prices are in dollars and the equivalent is shown in bolívares. When false, it is
     * the other way round.
     */
    private boolean manejoPrecioDolares = false;
    private boolean activoImgProductos = false;
    /**
     * Controls whether tratamientoPonerMascarayMoneda adds the equivalent amount in brackets. It
     * is set again from the constructor argument.
     */
    private boolean cfgTasa = true;

    private boolean cfgMostrarDescuentoProduct = false;
    private boolean cfgAplicarDescuentoPrecioProduct = false;

    private static final String TAG = ListaProductosAdapter.class.getSimpleName();
    private RequestOptions option;
    SimpleDateFormat sdf;
    public ListaProductosAdapter(Context context, ArrayList<Producto> listaProductos, boolean manejoDolares, boolean activoImg, boolean cfgTasa, boolean cfgMostrarDescuentoProduct, boolean cfgAplicarDescuentoPrecioProduct) {

        this.listaProductos = listaProductos;
        arraylist = new ArrayList<Producto>();
        arraylist.addAll(listaProductos);
        this.manejoPrecioDolares = manejoDolares;
        this.context = context;
        this.activoImgProductos = activoImg;
        this.cfgTasa = cfgTasa;
        this.cfgMostrarDescuentoProduct = cfgMostrarDescuentoProduct;
        this.cfgAplicarDescuentoPrecioProduct= cfgAplicarDescuentoPrecioProduct;

        //Para Cargar las imagenes
        this.option = new RequestOptions()
                .fitCenter()
                .placeholder(R.drawable.loading_shape)
                .error(R.drawable.img_not_found)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .timeout(60000);

        option =  option.priority(Priority.HIGH);

        // Parses the current date and the discount dates. Each of those strings must follow
        // yyyy-MM-dd, or parse throws ParseException and the catch in onBindViewHolder handles it.
        sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    }

    public class ProductosViewHolder extends RecyclerView.ViewHolder{

        TextView idP, nombreP, linea, sublinea, precio;
        ImageView imageView;

        // Etiqueta de descuento
        FrameLayout etiquetaDescuentProduct;
        ImageView imageViewEtiquetaDescuent;
        TextView textViewValorDescuento;
        /**
         * The exchange rate used in the discount price text.
         */
        double valor_tasa = 0;

        public ProductosViewHolder(View itemView){
            super(itemView);

            idP = (TextView) itemView.findViewById(R.id.textIdProduct);
            nombreP = (TextView) itemView.findViewById(R.id.textNombreProduct);
            linea= (TextView) itemView.findViewById(R.id.textLinea);
            sublinea = (TextView) itemView.findViewById(R.id.textSublinea);
            precio = (TextView) itemView.findViewById(R.id.textPrecio);

            // Read once when the holder is built, so every later bind through this holder uses
            // that same rate.
            valor_tasa = ObtenerDatos.obtenerTasaSimple(itemView.getContext());

            //Imagen
            imageView = (ImageView) itemView.findViewById(R.id.imageViewP);

            // Al pulsar la imagen se abre la imagen del producto
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The holder has no adapter position while it is being removed or before
                    // layout, so the tap is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // The position indexes the filtered listaProductos, so after filter the tap
                    // opens the product the user sees.
                    Producto producto = listaProductos.get(getAdapterPosition());
                    String idProducto = producto.getCodProducto();
                    String nombreProducto = producto.getNombreProducto();
                    ConsultProductActivity.abrirActivityImg(context, idProducto, nombreProducto);
                }
            });

            // Etiqueta de Descuento
            etiquetaDescuentProduct = (FrameLayout) itemView.findViewById(R.id.etiquetaDescuentProduct);
            imageViewEtiquetaDescuent = (ImageView) itemView.findViewById(R.id.imageViewEtiquetaDescuent);
            textViewValorDescuento = (TextView) itemView.findViewById(R.id.textViewValorDescuento);


        }

    }

    @Override
    public ProductosViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The adapter handles each row click itself and passes it on to the listener in onClick.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_producto, null, false);

        view.setOnClickListener(this);
        return new ProductosViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductosViewHolder holder, int position) {

        // getCodProducto must return non-null, or toString throws.
        holder.idP.setText(listaProductos.get(position).getCodProducto().toString());
        holder.nombreP.setText(listaProductos.get(position).getNombreProducto());

        double precio = listaProductos.get(position).getPrecioProducto();
        // The plain price is set first on every bind. This resets a recycled holder, and the
        // discount branch below may overwrite it.
        holder.precio.setText(Formatos.FormatoMonedaVE(precio));


        // CODIGO QUE PERMITE MOSTRAR LA ETIQUETA DE DEScUENTOS
        try {
            /*
              Validar si el producto tiene una etiqueta de descuento, para mostrar la imagen minuatura de la etiqueta de descuento
              y que la fecha actual este dentro del periodo de vigencia del descuento
             */
            if (cfgMostrarDescuentoProduct) {
                // Si tiene descuento en el producto y tiene un porcentaje de descuento lo proceso
                int posicion = position;
                // The discount is stored as a percentage. A value of 0 or less goes to the else
                // branch, which hides the tag.
                double valorDescuento = listaProductos.get(posicion).getValorDescuent();
                if (valorDescuento > 0) {
                    // The tag is hidden and reset before the dates are parsed. If the dates are
                    // out of range or fail to parse, no stale tag from a recycled holder stays
                    // visible.
                    holder.etiquetaDescuentProduct.setVisibility(View.GONE);
                    holder.textViewValorDescuento.setText("0 %");
                    // Convertir la cadena a un objeto Date
                    Date today = sdf.parse(ObtenerDatos.obtenerFechaActual());
                    Date fechaInicioDescuento = sdf.parse(listaProductos.get(posicion).getFechaDescuent());
                    Date fechaExpDescuento = sdf.parse(listaProductos.get(posicion).getFechaExpDescuent());

                    // Verificar si el evento vigente mostrar la etiqueta de descuento del producto
                    if((today.after(fechaInicioDescuento) || today.equals(fechaInicioDescuento)) && (today.before(fechaExpDescuento) || today.equals(fechaExpDescuento))){

                        holder.etiquetaDescuentProduct.setVisibility(View.VISIBLE);

                        // Los descuentos de colocan directamente en porcentaje
                        String valorDescuentoFormat = Formatos.FormatoCantidadSimpleVE(valorDescuento) +" %";
                        holder.textViewValorDescuento.setText(valorDescuentoFormat);


                        // Discount applies: the original price is shown struck through, followed
                        // by the discounted price from getPrecioDto formatted with its currency.
                        // The rewrite happens only when ObtenerDatos.validarPrecioProducto returns
                        // true.
                        if(cfgAplicarDescuentoPrecioProduct){
                            // Obtener el precio con desceunto aplicado
                            double precioDescuento = listaProductos.get(posicion).getPrecioDto();
                            /*
                                Si el descuento es valido se pone el precio original tachado en rojo
                                seguido del precio con descuento y su equivalencia segun la tasa.
                             */
                            if (ObtenerDatos.validarPrecioProducto(context, valorDescuento)) {
                                // Agregar un espacio al final para separar con la siguiente parte
                                String stringBase = Formatos.FormatoMonedaVE(precio) + " "+ (manejoPrecioDolares? "$":"Bs") +" ";
                                SpannableStringBuilder builder = new SpannableStringBuilder();
                                builder.append(stringBase).append(" ");

                                // Aplicar el tratamiento de la tasa que retorna un sppanlestring con todo los datos
                                SpannableString fdd = new SpannableString(tratamientoPonerMascarayMoneda(holder.valor_tasa, precioDescuento, this.cfgTasa));
                                builder.append(fdd);

                                // Aplicar el strikethrough al precio con el color rojo
                                int desde = 0;
                                // The strike covers only stringBase. The extra space appended to
                                // the builder and the discounted part stay unstruck, so the range
                                // runs from 0 to the length of stringBase.
                                int hasta = stringBase.length();
                                int colorRojo = Color.RED;
                                // Formatos.obtenerSpannableStrikeString applies the strike and the
                                // red color over the range from desde to hasta.
                                SpannableString spannableStringFinal = Formatos.obtenerSpannableStrikeString(context, builder, colorRojo, desde, hasta);

                                // Obtener el nuevo precio con descuento para el producto
                                holder.precio.setText(spannableStringFinal);
                            }




                        }
                    }
                } else {
                    // Se oculta la etiqueta de descuento
                    holder.etiquetaDescuentProduct.setVisibility(View.GONE);
                    String valorDescuentoFormat = "0 %";
                    holder.textViewValorDescuento.setText(valorDescuentoFormat);
                }
            }



        } catch (Exception e) {
            // The discount tag may be left part-way set up, but the price and image below still
            // bind.
            e.printStackTrace();
            String msj = "Error al intentar establecer funcionalidad de descuentos de productos. "+ e.getMessage();
            GuardaError.SaveErrores(context, msj, e);
        }




        // Manejo de Carga de Imagenes
        if(activoImgProductos){
            String url_img = listaProductos.get(position).getUrl_img();
            holder.imageView.setVisibility(View.VISIBLE);
            try {
                // A null or empty URL shows the error image directly without starting a Glide
                // request.
                if (url_img == null || url_img.equals("")){
                    holder.imageView.setImageResource(R.drawable.img_not_found);
                }else{
                    // The signature keys the cache on getFecha_img. When that value changes, Glide
                    // loads the image again instead of reusing the cached copy for the same URL.
                    Glide.with(context)
                            .asBitmap()
                            .load(url_img)
                            .apply(option.signature(new ObjectKey(listaProductos.get(position).getFecha_img())))
                            .apply(option)
                            .listener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    // Returning false lets Glide show the error drawable from
                                    // option in the view.
                                    Log.v("Adapter Glide: ", "Fallo al carga de Imagenes.");
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    // Returning false lets Glide put the bitmap into the view
                                    // itself.
                                    Log.v("Adapter Glide: ", "Exito al carga de Imagenes.");
                                    return false;
                                }
                            })
                            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .into(holder.imageView);
                }

            } catch (Exception e) {
                e.printStackTrace();
                String msj = "Error al intentar cargar imagen minituara en lista de productos. "+ e.getMessage();
                GuardaError.SaveErrores(context, msj, e);
            }
        }else{
            // When images are switched off, the view is hidden so it takes no space in the row.
            holder.imageView.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so the RecyclerView shows only what filter kept.
        return listaProductos.size();
    }

    public void setOnClickListener(View.OnClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // A click is dropped when no listener is set.
        if (listener != null){
            listener.onClick(v);
        }
    }

    // Filtro
    /*
    Filtro por Codigo y Nombre del Producto
        int filtrarPor = 0
    Filtro por Codigo del Producto
        int filtrarPor = 1
    Filtro por Nombre del Producto
        int filtrarPor = 2
    */


    public void filter(String strSearch, int filtrarPor, String categoria) {
        // strSearch and categoria must be non-null, or a NullPointerException goes to the catch.
        // If any step throws, the error is logged through GuardaError and notifyDataSetChanged is
        // not reached.
        try {
            ArrayList<Producto> arrayListProductos = new ArrayList<Producto>();
            strSearch = strSearch.toLowerCase(Locale.getDefault());
            // The shown list is cleared first and then rebuilt from arraylist in two stages:
            // category, then text.
            listaProductos.clear();
            // Any category other than ObtenerDatos.DefaultStringTodasCategorias keeps the products
            // whose category text contains it. The default value keeps every product.
            if(!categoria.equals(ObtenerDatos.DefaultStringTodasCategorias)){
                for (Producto pwp : arraylist){
                    if(ObtenerDatos.getCheckValueString(pwp.getDescCategoriaProducto()).contains(categoria)) {
                        if(arrayListProductos.size() > 0){
                            // This compares only with the last product added, so only neighbouring
                            // repeats are removed. Codes A, A, B, A become A, B, A.
                            if(!arrayListProductos.get(arrayListProductos.size() - 1).getCodProducto().equals(pwp.getCodProducto())){
                                arrayListProductos.add(pwp);
                            }
                        }else{
                            arrayListProductos.add(pwp);
                        }


                    }
                }
            }else{
                arrayListProductos.addAll(arraylist);
            }
            // With an empty search the category result is shown unchanged.
            if (strSearch.length() == 0) {
                listaProductos.addAll(arrayListProductos);
            } else {
                for (Producto pwp : arrayListProductos){
                    // A value of 0 or less checks both code and name. 1 checks code only and 2
                    // checks name only. Any other positive value matches no case and leaves the
                    // list empty.
                    if (filtrarPor > 0) {
                        switch (filtrarPor) {
                            case 1:
                                // Filtrado por Codigo
                                if (pwp.getCodProducto().toLowerCase(Locale.getDefault()).contains(strSearch)) {
                                    if(listaProductos.size() > 0){
                                        if(!listaProductos.get(listaProductos.size() - 1).getCodProducto().equals(pwp.getCodProducto())){
                                            listaProductos.add(pwp);
                                        }
                                    }else{
                                        listaProductos.add(pwp);
                                    }


                                }
                                break;
                            case 2:
                                // Filtrado por Nombre
                                if (pwp.getNombreProducto().toLowerCase(Locale.getDefault()).contains(strSearch)) {


                                    if(listaProductos.size() > 0){
                                        if(!listaProductos.get(listaProductos.size() - 1).getCodProducto().equals(pwp.getCodProducto())){
                                            listaProductos.add(pwp);
                                        }
                                    }else{
                                        listaProductos.add(pwp);
                                    }
                                }
                                break;
                        }
                    } else {

                        // Filtra por el Codigo Producto y tambien el Nombre
                        /*
                        No permite duplicidad en lo productos: si el ultimo agregado tiene el mismo codigo
                        no se vuelve a agregar
                         */

                        if (pwp.getCodProducto().toLowerCase(Locale.getDefault()).contains(strSearch)) {


                            if(listaProductos.size() > 0){
                                if(!listaProductos.get(listaProductos.size() - 1).getCodProducto().equals(pwp.getCodProducto())){
                                    listaProductos.add(pwp);
                                }
                            }else{
                                listaProductos.add(pwp);

                            }


                        }
                        // If both the code and the name match, this second test finds that same
                        // product as the last one added and skips it. Each product is therefore
                        // added at most once.
                        if (pwp.getNombreProducto().toLowerCase(Locale.getDefault()).contains(strSearch)) {


                            if(listaProductos.size() > 0){
                                if(!listaProductos.get(listaProductos.size() - 1).getCodProducto().equals(pwp.getCodProducto())){
                                    listaProductos.add(pwp);
                                }
                            }else{
                                listaProductos.add(pwp);

                            }

                        }

                    }

                }
            }
            // The whole list is refreshed because rows can disappear or return at any position.
            notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
            String msj = "Error al intentar filtrar datos de Adaptador. ("+TAG+") "+ e.getMessage();
            GuardaError.SaveErrores(context, msj, e);
        }
    }

    /**
     * Makes the characters from posInicio up to posFin bold. If the range is invalid, setSpan
     * throws and the text comes back unstyled.
     */
    private SpannableString mytextBold(String textoPuro, int posInicio, int posFin){

        SpannableString TextoOriginal = new SpannableString(textoPuro);
        try {
            SpannableString spanString = new SpannableString(textoPuro);
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            // A flags value of 0 sets no span flags.
            spanString.setSpan(boldSpan, posInicio, posFin, 0);
            return spanString;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return TextoOriginal;
    }

    // Metodo para poner formato de moneda  y etiqueta de usd y bs
    private SpannableString tratamientoPonerMascarayMoneda(double tasa, double precioDivisaPrincipal, boolean cfgTasa){

        String dato = Formatos.FormatoMonedaVE(precioDivisaPrincipal);
        String tipoMoneda;
        String separadorMonedaOriginal = " ";
        String separadorMonedaEquivalente = " ";

        int posFin;
        int posFinReturn;

        String fullMoneda = dato;


        // Calculando Equivalencia
        double valorConvertido = 0.0;
        SpannableString mytext;

        try {

            // A rate of 0 or less returns only the formatted amount, with no label and no
            // conversion, so there is no division by zero.
            if(tasa > 0){

                if (manejoPrecioDolares){
                    tipoMoneda = "$";
                    // Trace: a price of 10 with a rate of 40 gives 400, which is shown as the
                    // equivalent in Bs.
                    valorConvertido = precioDivisaPrincipal * tasa;
                    if(cfgTasa) {
                        fullMoneda = dato + separadorMonedaOriginal + tipoMoneda + " (" + separadorMonedaEquivalente + Formatos.FormatoMonedaVE(valorConvertido) + " Bs )";
                    }else{
                        fullMoneda = dato + separadorMonedaOriginal + tipoMoneda ;
                    }

                }else{
                    tipoMoneda = "Bs";
                    // Trace: 400 divided by a rate of 40 gives 10, which is shown as the
                    // equivalent in $.
                    valorConvertido = precioDivisaPrincipal / tasa;
                    if(cfgTasa) {
                        fullMoneda = dato + separadorMonedaOriginal + tipoMoneda + " (" + separadorMonedaEquivalente + Formatos.FormatoMonedaVE(valorConvertido) + " $ )";
                    }else{
                        fullMoneda = dato + separadorMonedaOriginal + tipoMoneda;
                    }
                }

                // La negrita empieza tres caracteres despues del monto original
                posFin =  dato.length() + 3;
                posFinReturn = fullMoneda.length()-1;
                mytext = mytextBold(fullMoneda, posFin , posFinReturn);
            }else{
                mytext = new SpannableString(dato);
            }



        } catch (Exception e) {
            e.printStackTrace();
            String msj = "Error al intentar formatear y colocar equivalencias de moneda en productos. "+ e.getMessage();
            GuardaError.SaveErrores(context, msj, e);
            // After a failure the text built so far is returned without bold, and the error is
            // logged.
            return new SpannableString(fullMoneda);
        }


        return mytext;





    }


}
