/*
 * Binds a list of AddProducto lines to RecyclerView rows. Each row shows the id, name, line,
 * formatted price and subtotal with a dollar or bolivar suffix, the quantity with an optional sale
 * unit, a styled observation and an optional conflicts warning. The list passed in is held by
 * reference, so updateItem, addItem and removeItem change the caller's list before notifying the
 * view. Tapping a row's inner layout stores its index in row_index, rebinds every row so only the
 * matching one gets the highlight color, and passes the index to ProductActivity.btnChangeColor.
 * On every bind, the price-hiding flag decides whether price and subtotal are shown; it is set at
 * construction or by validacionOcultarDatos.
 */
package com.talnono.adaptadores;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talnono.ProductActivity;
import com.talnono.R;
import com.talnono.entidades.AddProducto;
import com.talnono.utilidades.Formatos;

import java.util.ArrayList;
import java.util.Objects;

public class AddProductosAdapter extends RecyclerView.Adapter<AddProductosAdapter.AddProductosViewHolder> implements View.OnClickListener {

    /**
     * Index of the highlighted row. Its start value of -1 equals no position, so no row is
     * highlighted until one is tapped, and each bind compares it with the row's position.
     */
    int row_index = -1;

    private View.OnClickListener listener;
    View view;
    ArrayList<Integer> listaSelect = new ArrayList<>();
    ArrayList<AddProducto> addProductos;
    private Cursor cursor;
    Context context;
    private boolean manejoPrecioDolares;
    private boolean cfgOcultarPrecioProduct;


    public AddProductosAdapter(Context context, ArrayList<AddProducto> addProductos, boolean manejoPrecioDolares,
                               boolean cfgOcultarPrecioProduct) {
        this.context = context;
        this.addProductos = addProductos;
        this.manejoPrecioDolares = manejoPrecioDolares;
        this.cfgOcultarPrecioProduct = cfgOcultarPrecioProduct;
    }

    @Override
    public AddProductosViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.add_item_producto, null, false);
        // Every row view sends plain clicks to this adapter's onClick, which forwards them to the
        // listener registered through setOnClickListener.
        view.setOnClickListener(this);
        return new AddProductosViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AddProductosViewHolder holder, final int i) {
        final int position = i;
        String cod_moneda;
        // The formatted price and subtotal get " $" appended when manejoPrecioDolares is true, and
        // " Bs" otherwise.
        if (manejoPrecioDolares){
            cod_moneda = " $";
        }else {
            cod_moneda = " Bs";
        }

        holder.idP.setText(String.valueOf(addProductos.get(position).getIdProducto()));
        holder.nombreP.setText(addProductos.get(position).getNombreProducto());
        holder.linea.setText(addProductos.get(position).getLineaProducto());

        holder.precio.setText(Formatos.FormatoMonedaVE(addProductos.get(position).getPrecioProducto()) + cod_moneda);
        //Mostrar descripcion de la unidad de venta del producto
        if (addProductos.get(position).getDes_unidad_venta() != null){
            String cantidad = Formatos.FormatoSimpleMonedaVE(addProductos.get(position).getCantidadProducto()) + " " +
                                addProductos.get(position).getDes_unidad_venta();
            holder.cantidad.setText(cantidad);
        }else {
            String cantidad = Formatos.FormatoSimpleMonedaVE(addProductos.get(position).getCantidadProducto());
            holder.cantidad.setText(cantidad);
        }

        holder.subtotal.setText(Formatos.FormatoMonedaVE(addProductos.get(position).getSubTotal()) + cod_moneda);

        String str1 = holder.Stringobservacion;
        String str2 = addProductos.get(position).getObservacion();

        //Preparar texto con Spannable - Modificar color y estilo del str1 (Campo Observación/Comentario)
        SpannableString spannable = new SpannableString(str1 + " " + str2);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(holder.color);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);

        // Both spans cover indexes 0 up to the label's length, so only the label is bold and
        // colored while the space and the observation stay plain; with a 12-character label,
        // indexes 0 to 11 are styled.
        spannable.setSpan(foregroundColorSpan, 0,str1.length(),0);
        spannable.setSpan(styleSpan, 0,str1.length(),0);
        holder.observacion.setText(spannable);

        holder.linearlayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // The index is read from the holder at tap time, and notifyDataSetChanged then
                // rebinds every row so the old highlight is cleared and the new one drawn.
                row_index = holder.getAbsoluteAdapterPosition();
                notifyDataSetChanged();
                String idProducto = String.valueOf(addProductos.get(position).getIdProducto());
                ProductActivity.btnChangeColor(row_index);
            }
        });

        // Both branches set a color because holders are recycled; without the else branch, a
        // reused row would keep an earlier highlight.
        if (row_index == position) {
            holder.linearlayout.setBackgroundColor(Color.parseColor("#9FD9F3"));
        } else {
            holder.linearlayout.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        // Hiding widens the name to MATCH_PARENT, removes the price with GONE and keeps the
        // subtotal's space with INVISIBLE. The else branch restores the width saved in the holder,
        // so a recycled row undoes an earlier hide.
        if(cfgOcultarPrecioProduct) {
            ViewGroup.LayoutParams textNormalProductParams =
                    holder.nombreP.getLayoutParams();
            textNormalProductParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.precio.setVisibility(View.GONE);
            holder.subtotal.setVisibility(View.INVISIBLE);
            holder.nombreP.setLayoutParams(textNormalProductParams);
        } else {
            ViewGroup.LayoutParams textNormalProductParams =
                    holder.nombreP.getLayoutParams();
            textNormalProductParams.width = holder.anchoNombre;
            holder.precio.setVisibility(View.VISIBLE);
            holder.subtotal.setVisibility(View.VISIBLE);
            holder.nombreP.setLayoutParams(textNormalProductParams);
        }

        String strConflictos = addProductos.get(position).getConflictos();

        // The conflicts section shows only for non-null, non-empty text, and the else branch also
        // clears the text so a recycled row does not keep an earlier warning.
        if (Objects.nonNull(strConflictos) && !strConflictos.equals("")){
            holder.linearLayoutConflictos.setVisibility(View.VISIBLE);
            holder.textConflictos.setText(strConflictos);

        }else {
            holder.linearLayoutConflictos.setVisibility(View.GONE);
            holder.textConflictos.setText("");
        }

    }

    @Override
    public int getItemCount() {
        return addProductos.size();
    }

    /**
     * Replaces the item at position, rebuilds the same list object from a copy of itself and
     * rebinds every row; position must be between 0 and size-1 or ArrayList throws.
     */
    public void updateItem(int position,AddProducto producto) {
        addProductos.remove(position);
        addProductos.add(position, producto);
        ArrayList<AddProducto> lista = new ArrayList<>(addProductos);
        addProductos.clear();
        addProductos.addAll(lista);

        notifyDataSetChanged();
    }
    /**
     * Accepts positions 0 to size, then rebinds from position onward, passing the new list size as
     * the item count, so rows after the insert show their shifted data.
     */
    public void addItem(int position,AddProducto producto) {

        addProductos.add(position, producto);
        ArrayList<AddProducto> lista = new ArrayList<>(addProductos);
        addProductos.clear();
        addProductos.addAll(lista);
        notifyItemInserted(position);
        notifyItemRangeChanged(position, addProductos.size());

    }

    /**
     * Only the removed row is notified; position must be a valid index or ArrayList throws.
     */
    public void removeItem(final int position) {
        addProductos.remove(position);
        notifyItemRemoved(position);

    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(v);
        }
    }

    /**
     * Stores the hide-prices flag and rebinds every row. An exception from the notify call, such
     * as RecyclerView rejecting notifications while it computes layout, is printed instead of
     * being thrown.
     */
    public void validacionOcultarDatos(boolean estado) {
        cfgOcultarPrecioProduct = estado;
        try {
            notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Looks up the row's views once per holder and keeps the values that every bind reuses: the
     * observation label, its color and the name's original width.
     */
    public class AddProductosViewHolder extends RecyclerView.ViewHolder {
        TextView idP, nombreP, linea, precio, cantidad, subtotal, observacion;
        LinearLayout linearlayout;
        int color;
        String Stringobservacion;
        LinearLayout linearLayoutConflictos;
        ImageView imageViewConflictos;
        TextView textConflictos;
        Animation animation;
        int anchoNombre;

        public AddProductosViewHolder(View itemView) {

            super(itemView);
            idP = (TextView) itemView.findViewById(R.id.textIdProductS);
            nombreP = (TextView) itemView.findViewById(R.id.textNombreProductS);
            // Read before any bind changes the width, so it keeps the layout's own value for
            // restoring when prices are shown again.
            anchoNombre = nombreP.getLayoutParams().width;
            linea = (TextView) itemView.findViewById(R.id.textLineaS);
            precio = (TextView) itemView.findViewById(R.id.textPrecioS);
            cantidad = (TextView) itemView.findViewById(R.id.textCantidadS);
            subtotal = (TextView) itemView.findViewById(R.id.textSubP);
            linearlayout = (LinearLayout)itemView.findViewById(R.id.linearLayout);
            observacion = (TextView) itemView.findViewById(R.id.textObservacion);
            color = itemView.getResources().getColor(R.color.md_black_1000_50);
            Stringobservacion = itemView.getContext().getString(R.string.lbl_observacion);

            linearLayoutConflictos = (LinearLayout) itemView.findViewById(R.id.linearLayoutConflictos);
            imageViewConflictos = (ImageView) itemView.findViewById(R.id.imageViewConflictos);
            textConflictos = (TextView) itemView.findViewById(R.id.textConflictos);


            // Attaches the blink animation, loaded through the adapter's context, to the conflicts
            // icon of every holder.
            animation = AnimationUtils.loadAnimation(context,R.anim.blink);
            imageViewConflictos.setAnimation(animation);
        }
    }
}
