/*
 * Binds AddProducto items to RecyclerView rows for a product query. Each row shows a prefixed
 * code, the name, line, formatted price and subtotal with a dollar or bolivar suffix, and the
 * quantity with its optional sale unit. The list passed in is held by reference, so updateItem,
 * addItem and removeItem change the caller's list and then notify the view. Row clicks go to this
 * adapter and on to the listener set through setOnClickListener. The price-hiding flag from
 * construction or validacionOcultarDatos is applied on each bind, and each holder saves the name's
 * width and text colors so the normal layout can be restored.
 */
package com.talnono.adaptadores;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talnono.R;
import com.talnono.entidades.AddProducto;
import com.talnono.utilidades.Formatos;

import java.util.ArrayList;

public class ConsultProductosAdapter extends RecyclerView.Adapter<ConsultProductosAdapter.AddProductosViewHolder>
        implements View.OnClickListener {

    ArrayList<AddProducto> addProductos;
    private View.OnClickListener listener;
    private View view;
    private boolean manejoPrecioDolares, cfgOcultarPrecioProduct;

    public ConsultProductosAdapter(ArrayList<AddProducto> addProductos, boolean manejoPrecioDolares,
                                   boolean cfgOcultarPrecioProduct) {
        this.addProductos = addProductos;
        this.manejoPrecioDolares = manejoPrecioDolares;
        this.cfgOcultarPrecioProduct = cfgOcultarPrecioProduct;
    }

    @Override
    public AddProductosViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.consult_item_producto, null, false);
        // Every row sends its clicks here; only one listener can be registered, and it receives
        // the tapped row view.
        view.setOnClickListener(this);

        return new AddProductosViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull AddProductosViewHolder AddProductosViewHolder, int i) {
        String cod_moneda;
        if (manejoPrecioDolares){
            cod_moneda = " $";
        }else {
            cod_moneda = " Bs";
        }
        // The code follows a fixed prefix; for example, id 45 is shown as "Codigo: 45".
        String prefijo_id_refe = "Codigo: ";
        String id_referencia = prefijo_id_refe + addProductos.get(i).getIdProducto();

        AddProductosViewHolder.idP.setText(id_referencia);

        //Propagar campo de Nombre_Producto si la consulta no devuelve dato de este
        String nombre_producto = addProductos.get(i).getNombreProducto();
        // A null name shows a red placeholder. The else branch restores the saved original colors,
        // because a recycled holder may still be red from an earlier null row.
        if (nombre_producto == null){
            AddProductosViewHolder.nombreP.setText("No Disponible");
            AddProductosViewHolder.nombreP.setTextColor(Color.RED);
        }else {
            AddProductosViewHolder.nombreP.setText(nombre_producto);
            AddProductosViewHolder.nombreP.setTextColor(AddProductosViewHolder.colorNombreOriginal);
        }

        AddProductosViewHolder.linea.setText(addProductos.get(i).getLineaProducto());
        AddProductosViewHolder.precio.setText(Formatos.FormatoMonedaVE(addProductos.get(i).getPrecioProducto()) + cod_moneda);
        //Mostrar descripcion de la unidad de venta del producto
        if (addProductos.get(i).getDes_unidad_venta() != null){
            String cantidad = Formatos.FormatoSimpleMonedaVE(addProductos.get(i).getCantidadProducto()) + " " +
                    addProductos.get(i).getDes_unidad_venta();
            AddProductosViewHolder.cantidad.setText(cantidad);
        }else {
            String cantidad = Formatos.FormatoSimpleMonedaVE(addProductos.get(i).getCantidadProducto());
            AddProductosViewHolder.cantidad.setText(cantidad);
        }

        AddProductosViewHolder.subtotal.setText(Formatos.FormatoMonedaVE(addProductos.get(i).getSubTotal()) + cod_moneda);

        // Hiding widens the name to MATCH_PARENT, removes the price with GONE and keeps the
        // subtotal's space with INVISIBLE. Showing restores the width saved when the holder was
        // created.
        if(cfgOcultarPrecioProduct) {

            ViewGroup.LayoutParams textNormalProductParams =
                    AddProductosViewHolder.nombreP.getLayoutParams();
            textNormalProductParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            AddProductosViewHolder.precio.setVisibility(View.GONE);
            AddProductosViewHolder.subtotal.setVisibility(View.INVISIBLE);
            AddProductosViewHolder.nombreP.setLayoutParams(textNormalProductParams);
        } else {
            ViewGroup.LayoutParams textNormalProductParams =
                    AddProductosViewHolder.nombreP.getLayoutParams();
            textNormalProductParams.width = AddProductosViewHolder.anchoNombreOriginal;
            AddProductosViewHolder.precio.setVisibility(View.VISIBLE);
            AddProductosViewHolder.subtotal.setVisibility(View.VISIBLE);
            AddProductosViewHolder.nombreP.setLayoutParams(textNormalProductParams);
        }

    }

    @Override
    public int getItemCount() {
        return addProductos.size();
    }

    /**
     * Replaces the item at position, rebuilds the same list object from a copy of itself and
     * rebinds every row; position must be between 0 and size-1.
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
     * Accepts positions 0 to size, then rebinds from position onward, passing the new size as the
     * item count, so the rows after the insert show their shifted data.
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
     * Only the removed row is notified; an index outside the list makes ArrayList throw.
     */
    public void removeItem(int position) {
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
     * Returns true when the rebinding notify completes, and false after printing the exception
     * when it throws.
     */
    public boolean validacionOcultarDatos(boolean estado) {
        cfgOcultarPrecioProduct = estado;
        try {
            notifyDataSetChanged();
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Captures the name's text colors and layout width at creation, before any bind changes them,
     * so later binds can restore both.
     */
    public class AddProductosViewHolder extends RecyclerView.ViewHolder {
        TextView idP, nombreP, linea, precio, cantidad, subtotal;
        LinearLayout linearLayout, linearLayoutNombreProduct;
        RelativeLayout relativeLayout;
        ColorStateList colorNombreOriginal;
        int anchoNombreOriginal;

        public AddProductosViewHolder(View itemView) {
            super(itemView);
            idP = (TextView) itemView.findViewById(R.id.textIdProductS);
            nombreP = (TextView) itemView.findViewById(R.id.textNombreProductS);
            colorNombreOriginal = nombreP.getTextColors();
            anchoNombreOriginal = nombreP.getLayoutParams().width;
            linea = (TextView) itemView.findViewById(R.id.textLineaS);
            precio = (TextView) itemView.findViewById(R.id.textPrecioS);
            cantidad = (TextView) itemView.findViewById(R.id.textCantidadS);
            subtotal = (TextView) itemView.findViewById(R.id.textSubP);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.linearLayout);
            linearLayoutNombreProduct = (LinearLayout) itemView.findViewById(R.id.linearLayoutNombreProduct);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
        }
    }
}
