/*
 * Fills a RecyclerView with product rows showing the code, the name, the price with and without
 * tax, an optional discount badge, an optional thumbnail and optional stock figures. The boolean
 * flags passed to the constructor fix what each row shows, while the exchange rate is read once
 * per view holder when that holder is created. filter() rebuilds the displayed list from a
 * snapshot taken at construction, first by category and then by a text query, and then asks the
 * RecyclerView to rebind every row. Row taps are forwarded to a listener set through
 * setOnClickListener, while taps on the thumbnail open the product image screen directly.
 */
package com.talnono.adaptadores;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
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

public class ListaProductosAdapter3 extends RecyclerView.Adapter<ListaProductosAdapter3.ProductosViewHolder> implements View.OnClickListener{
    /**
     * The list being displayed, which is the caller's own ArrayList object, so filter() clearing
     * and refilling it changes the caller's list as well.
     */
    ArrayList<Producto> listaProductos;
    /**
     * Picks the base currency: true treats prices as dollars and appends a Bs equivalent, false
     * treats them as Bs and appends a dollar equivalent.
     */
    private boolean manejoPrecioDolares = false;
    private boolean activoImgProductos = false;
    /**
     * When true and the holder's rate is positive, each price also shows its converted amount in
     * brackets.
     */
    private boolean cfgTasa = true;
    private boolean activoCantidadMinima = false;
    private boolean activoCantidadMultiplo = false;
    private boolean activoNumUnidadesBulto = false;
    private boolean cfgMostrarDescuentoProduct = false;
    private boolean cfgAplicarDescuentoPrecioProduct = false;

    private Context context;
    private RequestOptions option;
    private View.OnClickListener listener;
    private static final String TAG = ListaProductosAdapter3.class.getSimpleName();
    /**
     * Unfiltered snapshot of the constructor's list, holding the same Producto objects in a
     * separate container; filter() always starts from it, so products dropped by one filter come
     * back with the next.
     */
    private ArrayList<Producto> arraylist;

    /**
     * Parses the discount dates with the pattern yyyy-MM-dd; Locale.US keeps the parsing of this
     * numeric pattern independent of the device locale.
     */
    SimpleDateFormat sdf;

    public ListaProductosAdapter3(Context context, ArrayList<Producto> listaProductos, boolean manejoPrecioDolares, boolean activoImgProductos, boolean cfgTasa, boolean activoCantidadMinima, boolean activoCantidadMultiplo, boolean activoNumUnidadesBulto, boolean cfgMostrarDescuentoProduct, boolean cfgAplicarDescuentoPrecioProduct){
        this.listaProductos = listaProductos;
        arraylist = new ArrayList<>();
        arraylist.addAll(listaProductos);
        this.manejoPrecioDolares = manejoPrecioDolares;
        this.context = context;
        this.activoImgProductos = activoImgProductos;
        this.cfgTasa = cfgTasa;
        this.activoCantidadMinima = activoCantidadMinima;
        this.activoCantidadMultiplo = activoCantidadMultiplo;
        this.activoNumUnidadesBulto = activoNumUnidadesBulto;
        this.cfgMostrarDescuentoProduct = cfgMostrarDescuentoProduct;
        this.cfgAplicarDescuentoPrecioProduct = cfgAplicarDescuentoPrecioProduct;

        // Shared Glide options for every thumbnail: fit inside the view, a loading placeholder,
        // the not-found image on error, disk caching of the final decoded resource, a 60 second
        // timeout and high priority.
        option = new RequestOptions()
                .fitCenter()
                .placeholder(R.drawable.loading_shape)
                .error(R.drawable.img_not_found)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .timeout(60000)
                .priority(Priority.HIGH);

        sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }

    @NonNull
    @Override
    public ListaProductosAdapter3.ProductosViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A null root means the item root's layout_ attributes are not applied at inflation;
        // RecyclerView gives the view default layout params when it adds it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_producto3, null, false);
        // The adapter itself handles row taps and reads listener only at click time, so a listener
        // set after rows exist still takes effect.
        view.setOnClickListener(this);
        return new ListaProductosAdapter3.ProductosViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ListaProductosAdapter3.ProductosViewHolder holder, int position) {
        // Code, name and both prices are rewritten on every bind because holders are recycled
        // between products.
        holder.idP.setText(listaProductos.get(position).getCodProducto().toString());
        holder.nombreP.setText(listaProductos.get(position).getNombreProducto());

        double precioProducto = listaProductos.get(position).getPrecioProducto();
        double precioProductoIVA = listaProductos.get(position).getPrecioProductoIVA();
        // Both prices use the rate this holder read when it was created, not a rate read at bind
        // time.
        SpannableString preciostring1 = tratamientoPonerMascarayMoneda(holder.valor_tasa, precioProducto, cfgTasa);
        holder.precio.setText(preciostring1);
        SpannableString preciostring2 = tratamientoPonerMascarayMoneda(holder.valor_tasa, precioProductoIVA, cfgTasa);
        holder.precioconIVA.setText(preciostring2);

        //APLICAR EL MANEJO DE LOS DESCUENTOS O DE APLICAR PRECIOS EN LISTADO DE PRODUCTOS
        try{
            // With this flag off, the badge is never touched here, so it stays as the layout
            // inflates it.
            if(cfgMostrarDescuentoProduct) {
                // The discount block reads the item at the bound position.
                int posicionActual = position;

                double valorDescuento = listaProductos.get(posicionActual).getValorDescuent();

                if (valorDescuento > 0){
                    // Reset first so a recycled row never keeps the badge or percentage of the
                    // product it showed before; the badge comes back only when the date check
                    // below passes.
                    holder.etiquetaDescuentProduct.setVisibility(View.GONE);
                    holder.textViewValorDescuento.setText("0 %");
                    // A null or badly formatted date throws here. The catch below logs it, and the
                    // row keeps the prices set above with the label hidden.
                    Date fechaActual = sdf.parse(ObtenerDatos.obtenerFechaActual());
                    Date fechaIni = sdf.parse(listaProductos.get(posicionActual).getFechaDescuent());
                    Date fechaEnd = sdf.parse(listaProductos.get(posicionActual).getFechaExpDescuent());

                    // Inclusive range check: the badge shows when the current date is on or after
                    // the start and on or before the expiry, so a discount that starts or ends
                    // today still counts.
                    if((fechaActual.after(fechaIni) || fechaActual.equals(fechaIni)) && (fechaActual.before(fechaEnd) || fechaActual.equals(fechaEnd))){
                        holder.etiquetaDescuentProduct.setVisibility(View.VISIBLE);
                        holder.textViewValorDescuento.setText(Formatos.FormatoCantidadSimpleVE(valorDescuento) +" %");

                        //PARA APLICAR DESCUENTO SOBRE PRECIO
                        if(cfgAplicarDescuentoPrecioProduct){
                            double precioAntesDescuento = listaProductos.get(posicionActual).getPrecioDto();
                            double precioAntesDescuentoConIVA = listaProductos.get(posicionActual).getPrecioDtoIVA();

                            if (ObtenerDatos.validarPrecioProducto(context, valorDescuento)){
                                // Only the first entry of the returned array is passed on to the
                                // price formatter.
                                String[] msimbolos = ObtenerDatos.obtenerMascaraSimboloMonedasAPP(context,manejoPrecioDolares);
                                holder.precio.setText(Formatos.obtenerSpannableStringPrecioDescuento(context, precioProducto, msimbolos[0], holder.valor_tasa, precioAntesDescuento, cfgTasa, manejoPrecioDolares, false));
                                holder.precioconIVA.setText(Formatos.obtenerSpannableStringPrecioDescuento(context, precioProductoIVA, msimbolos[0], holder.valor_tasa, precioAntesDescuentoConIVA, cfgTasa, manejoPrecioDolares, false));
                            }
                        }
                    }

                }else{
                    holder.etiquetaDescuentProduct.setVisibility(View.GONE);
                    holder.textViewValorDescuento.setText("0 %");
                }

            }
        }catch (Exception e){
            e.printStackTrace();
            GuardaError.SaveErrores(context,"Error al intentar establecer funcionalidad de descuentos de productos. " +e.getMessage(), e);
        }
        //FIN DE APLICAR DESCUENTOS

        //SI EL CONTROL DE IMAGENES DE PRODUCTOS SE ENCUENTRA ACTIVO, SE APLICA LA FUNCIONALIDAD DE MOSTRAR LA IMAGEN CORRESPONDIENTE A CADA ARTICULO
        if (activoImgProductos){
            String urlImg = listaProductos.get(position).getUrl_img();
            holder.imageView.setVisibility(View.VISIBLE);
            try{
                // A null or empty URL shows the not-found image directly, without starting a Glide
                // request.
                if(urlImg == null || urlImg.equals("")){
                    holder.imageView.setImageResource(R.drawable.img_not_found);
                }else{
                    // The request signature is the product's fecha_img value, so when that value
                    // changes the cached bitmap for the same URL is not reused and the image is
                    // fetched again; SIZE_ORIGINAL asks for the bitmap at its source size rather
                    // than the view's size.
                    Glide.with(context)
                            .asBitmap()
                            .load(urlImg)
                            .apply(option.signature(new ObjectKey(listaProductos.get(position).getFecha_img())))
                            .apply(option)
                            .listener(new RequestListener<Bitmap>() {
                                // Both callbacks only log and return false, which lets Glide go on
                                // to put the error drawable or the loaded bitmap into the view
                                // itself.
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    Log.v("Adapter Glide: ", "Fallo al carga de Imagenes.");
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    Log.v("Adapter Glide: ", "Exito al carga de Imagenes.");
                                    return false;
                                }
                            })
                            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .into(holder.imageView);
                }

            }catch (Exception e){
                // Only errors thrown while building the request land here; failures during the
                // load itself arrive in onLoadFailed instead.
                e.printStackTrace();
                GuardaError.SaveErrores(context,"Error al intentar cargar imagen minituara en lista de productos. " +e.getMessage(), e);
            }
        }else{
            holder.imageView.setVisibility(View.GONE);
        }

        //APLICAR LA FUNCIONALIDAD PARA MOSTRAR LAS CANTIDADES EXTRA DEL LISTADO DE PRODUCTOS
        if (activoCantidadMinima || activoCantidadMultiplo || activoNumUnidadesBulto) {
            // Any one of the three flags shows both quantity rows; the flags do not pick which row
            // appears.
            holder.linearLayoutCantidadesExtra.setVisibility(View.VISIBLE);

            double cantidad_1 = listaProductos.get(position).getStock_p();
            double cantidad_2 = listaProductos.get(position).getStock_unidad();

            // Row 1 shows stock_p under the txt_lbl_cantidad_minima_abrev label and row 2 shows
            // stock_unidad under txt_lbl_cantidad_unidad2_abrev, both passed through the money
            // formatter.
            holder.linearLayoutCantidad1.setVisibility(View.VISIBLE);
            holder.textViewlblCantidad1.setText(context.getResources().getString(R.string.txt_lbl_cantidad_minima_abrev));
            holder.cantidad1.setText(Formatos.FormatoSimpleMonedaVE(cantidad_1));

            holder.linearLayoutCantidad2.setVisibility(View.VISIBLE);
            holder.textViewlblCantidad2.setText(context.getResources().getString(R.string.txt_lbl_cantidad_unidad2_abrev));
            holder.cantidad2.setText(Formatos.FormatoSimpleMonedaVE(cantidad_2));

        } else {
            holder.linearLayoutCantidadesExtra.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, not the snapshot.
        return listaProductos.size();
    }

    /**
     * Stores the row tap handler; passing null makes row taps do nothing.
     */
    public void setOnClickListener(View.OnClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if(listener != null){
            listener.onClick(view);
        }
    }

    /**
     * Rebuilds listaProductos from the snapshot in two passes: first it keeps the products whose
     * category check value contains categoriaFiltro, unless the filter is the all-categories
     * value, and then it keeps those that match the query. modoBusqueda 1 matches on the code, 2
     * matches on the name, and zero or a negative value matches on either.
     */
    public void filter(final String text, final int modoBusqueda, final String categoriaFiltro){
        try{
            ArrayList<Producto> listTemp = new ArrayList<Producto>();

            // Creo la cadena a buscar en minusculas
            String query = text.toLowerCase(Locale.getDefault());
            // Limpio el ArrayList
            listaProductos.clear();

            //primero limpiar por la categoriaFiltro de productos
            if ( ! categoriaFiltro.equals(ObtenerDatos.DefaultStringTodasCategorias)) {
                for (Producto myProduct : arraylist) {
                    //aplicar filtro categoriaFiltro aqui
                    String checkValue = ObtenerDatos.getCheckValueString(myProduct.getDescCategoriaProducto());
                    if (checkValue.contains(categoriaFiltro)) {
                        // Duplicates are dropped only when they match the last product added, so
                        // repeats must be adjacent to be removed: codes A, A, B, A give A, B, A.
                        if (listTemp.size() > 0) {
                            //obtengo el ultimo objeto para evitar en lo mejor posible datos repetidos
                            Producto productoR = listTemp.get(listTemp.size() - 1);
                            if (!productoR.getCodProducto().equals(myProduct.getCodProducto())) {
                                listTemp.add(myProduct);
                            }
                        }else{
                            listTemp.add(myProduct);
                        }
                    }
                }

            }else{
                listTemp.addAll(arraylist);
            }

            // An empty query keeps every category match; the search modes apply only to non-empty
            // text.
            if (query.length() == 0){
                // Si la cadena de busqueda es vacia agrego todos los
                // elementos filtrados por categoria a la lista
                listaProductos.addAll(listTemp);
            }
            else{
                // Recorro todos los elementos
                for (Producto myProduct : listTemp) {

                    //MODO DE BUSQUEDA POR CODIGOS Y NOMBRE
                if(modoBusqueda>0) {
                    switch (modoBusqueda) {
                        case 1:
                            // Si coincide entra en el IF
                            if (myProduct.getCodProducto().toLowerCase(Locale.getDefault()).contains(query)) {
                                if (listaProductos.size() > 0) {
                                    //obtengo el ultimo objeto para evitar en lo mejor posible datos repetidos
                                    Producto productoR = listaProductos.get(listaProductos.size() - 1);
                                    if (!productoR.getCodProducto().equals(myProduct.getCodProducto())) {
                                        listaProductos.add(myProduct);
                                    }
                                } else {
                                    listaProductos.add(myProduct);
                                }
                            }
                            break;
                        case 2:
                            // Si coincide entra en el IF
                            if (myProduct.getNombreProducto().toLowerCase(Locale.getDefault()).contains(query)) {
                                if (listaProductos.size() > 0) {
                                    //obtengo el ultimo objeto para evitar en lo mejor posible datos repetidos
                                    Producto productoR = listaProductos.get(listaProductos.size() - 1);
                                    if (!productoR.getCodProducto().equals(myProduct.getCodProducto())) {
                                        listaProductos.add(myProduct);
                                    }
                                } else {
                                    listaProductos.add(myProduct);
                                }
                            }
                            break;
                        // Any other positive mode adds nothing, so the resulting list is empty.
                        default:
                    }
                } else {
                    // Si coincide entra en el IF
                    if (myProduct.getCodProducto().toLowerCase(Locale.getDefault()).contains(query)){
                        if(listaProductos.size() > 0 ){
                            //obtengo el ultimo objeto para evitar en lo mejor posible datos repetidos
                            Producto productoR = listaProductos.get(listaProductos.size() - 1);
                         if (! productoR.getCodProducto().equals(myProduct.getCodProducto())) {
                             listaProductos.add(myProduct);
                         }
                        }else {
                            listaProductos.add(myProduct);
                        }
                    }else{
                        // Si coincide entra en el IF
                        if (myProduct.getNombreProducto().toLowerCase(Locale.getDefault()).contains(query)){
                            if(listaProductos.size() > 0 ){
                                //obtengo el ultimo objeto para evitar en lo mejor posible datos repetidos
                                Producto productoR = listaProductos.get(listaProductos.size() - 1);
                                if (! productoR.getCodProducto().equals(myProduct.getCodProducto())) {
                                    listaProductos.add(myProduct);
                                }
                            }else {
                                listaProductos.add(myProduct);
                            }
                        }
                    }
                }

                }//FIN DEL RECORRIDO DE PRODUCTOS
            }
            // One full refresh after the rebuild, since any position may have changed; when an
            // exception is caught below, this call is skipped and the error is saved through
            // GuardaError.
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            GuardaError.SaveErrores(context,"Error al intentar filtrar datos de Adaptador. ("+TAG+") "+e.getMessage(), e);
        }
    }

    /**
     * Returns texto with bold from posInicio up to posFin (end exclusive); if that range is
     * invalid, setSpan throws and the copy without styling is returned instead.
     */
    private SpannableString mytextBold(String texto, int posInicio, int posFin){
        SpannableString spanString = new SpannableString(texto);

        try{
            SpannableString spanString2 = new SpannableString(texto);
            spanString2.setSpan( new StyleSpan(android.graphics.Typeface.BOLD), posInicio, posFin, 0);
            return spanString2;

        }catch (Exception e){
            e.printStackTrace();
            return spanString;
        }

    }

    /**
     * Formats myprecio and, when valorTasa is positive, appends the currency marker and optionally
     * the converted amount, bolding the bracketed part. Example in dollar mode with verTasa: a
     * price of 10 at a rate of 36.5 gives the formatted 10, then " $ ( ", the formatted 365, then
     * " Bs )".
     */
    private SpannableString tratamientoPonerMascarayMoneda(double valorTasa, double myprecio, boolean verTasa){
        double valor_tasa = valorTasa;
        String precio = Formatos.FormatoMonedaVE(myprecio);

        int posIni = precio.length();
        int posFin = precio.length();

        try{
            // A zero or negative rate returns just the formatted number with no currency marker,
            // since no conversion can be shown.
            if(valor_tasa > 0.0){
                if (manejoPrecioDolares) {

                    if(verTasa) {
                        precio = precio + " $" + " ( " + Formatos.FormatoMonedaVE(myprecio * valor_tasa) + " Bs )";
                    }else{
                        precio = precio + " $";
                    }

                    // Adding 3 skips " $ " and lands on "(", and posFin is the last index, so the
                    // bold covers "( 365 Bs " and leaves ")" plain. When verTasa is false the text
                    // ends right after the marker, posIni then lies past posFin, and mytextBold
                    // returns the text without bold.
                    posIni = posIni + 3;
                    posFin = precio.length() - 1;

                } else {

                    if(verTasa) {
                        // Bs mode divides by the rate instead: a price of 365 at a rate of 36.5
                        // shows 10 in the bracket.
                        precio = precio + " Bs" + " ( " + Formatos.FormatoMonedaVE(myprecio / valor_tasa) + " $ )";
                    }else{
                        precio = precio + " Bs";
                    }

                    posIni = posIni + 3;
                    posFin = precio.length() - 1;
                }
                return mytextBold(precio, posIni, posFin);
            }else{
                return new SpannableString(precio);
            }

        } catch (Exception e) {
            e.printStackTrace();
            GuardaError.SaveErrores(context,"Error al intentar formatear y colocar equivalencias de moneda en productos. "+e.getMessage(), e);
            return new SpannableString(precio);
        }

    }

    /**
     * Holds the row's views, each looked up once per holder, together with the rate used to format
     * that row's prices.
     */
    public class ProductosViewHolder extends RecyclerView.ViewHolder {
        TextView idP;
        TextView nombreP;
        TextView linea;
        TextView sublinea;
        TextView precio;
        TextView precioconIVA;
        ImageView imageView;
        LinearLayout linearLayoutCantidadesExtra;
        TextView textViewlblCantidad1, textViewlblCantidad2;
        LinearLayout linearLayoutCantidad1, linearLayoutCantidad2;
        TextView cantidad1, cantidad2;
        //para definir la sección de etiqueta para mostrar los descuentos en el recycler view
        FrameLayout etiquetaDescuentProduct;
        ImageView imageViewEtiquetaDescuent;
        TextView textViewValorDescuento;

        /**
         * Read once in the constructor, so a holder keeps this rate for its whole life even if the
         * stored rate changes later; 0.0 turns off the currency markers in its prices.
         */
        double valor_tasa = 0.0;

        public ProductosViewHolder(@NonNull View itemView) {
            super(itemView);
            idP = itemView.findViewById(R.id.textIdProduct);
            nombreP = itemView.findViewById(R.id.textNombreProduct);
            linea = itemView.findViewById(R.id.textLinea);
            sublinea = itemView.findViewById(R.id.textSublinea);
            precio = itemView.findViewById(R.id.textPrecio);
            precioconIVA = itemView.findViewById(R.id.textPrecioconIVA);

            valor_tasa = ObtenerDatos.obtenerTasaSimple(itemView.getContext());

            imageView = itemView.findViewById(R.id.imageViewP);
            linearLayoutCantidadesExtra = itemView.findViewById(R.id.linearLayoutCantidadesExtra);
            //configuracion de las cantidades
            textViewlblCantidad1 = itemView.findViewById(R.id.textViewlblCantidad1);
            textViewlblCantidad2 = itemView.findViewById(R.id.textViewlblCantidad2);
            linearLayoutCantidad1 = itemView.findViewById(R.id.linearLayoutCantidad1);
            linearLayoutCantidad2 = itemView.findViewById(R.id.linearLayoutCantidad2);
            cantidad1 = itemView.findViewById(R.id.textViewCantidad1);
            cantidad2 = itemView.findViewById(R.id.textViewCantidad2);

            etiquetaDescuentProduct = itemView.findViewById(R.id.etiquetaDescuentProduct);
            imageViewEtiquetaDescuent = itemView.findViewById(R.id.imageViewEtiquetaDescuent);
            textViewValorDescuento = itemView.findViewById(R.id.textViewValorDescuento);

            // A thumbnail tap opens the image screen for that row's product by code and name,
            // separately from the row listener.
            this.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION is returned when the holder has no current adapter position,
                    // such as right after notifyDataSetChanged; returning early avoids indexing
                    // the list with -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    Producto producto = listaProductos.get(getAdapterPosition());
                    String codigo = producto.getCodProducto();
                    String nombre = producto.getNombreProducto();
                    ConsultProductActivity.abrirActivityImg(context,codigo, nombre);
                }
            });

        }
    }

}
