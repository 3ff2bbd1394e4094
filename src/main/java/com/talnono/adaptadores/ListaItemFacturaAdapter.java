/*
 * Binds each AddProducto to one invoice row. Prices and subtotals go through FormatoMonedaVE with
 * " $" or " Bs" appended, and the quantity goes through FormatoSimpleMonedaVE. The unit code, the
 * sale-unit description and the observation appear only when present.
 */
package com.talnono.adaptadores;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talnono.R;
import com.talnono.entidades.AddProducto;
import com.talnono.utilidades.Formatos;

import java.util.ArrayList;

/**
 * Líneas de una factura (DetalleFacturaActivity): código, nombre, precio, cantidad con su unidad,
 * subtotal y observación. El sufijo de moneda sigue el manejo de precios en dólares.
 */
public class ListaItemFacturaAdapter extends RecyclerView.Adapter<ListaItemFacturaAdapter.ItemFacturaViewHolder> {

    /**
     * The caller's list, read on every bind; size and order come from it.
     */
    ArrayList<AddProducto> items;
    /**
     * Fixed when the adapter is built; switching currency needs a new adapter.
     */
    private final boolean cfgManejoPDolares;

    public ListaItemFacturaAdapter(ArrayList<AddProducto> items, boolean cfgManejoPDolares) {
        this.items = items;
        this.cfgManejoPDolares = cfgManejoPDolares;
    }

    @NonNull
    @Override
    public ItemFacturaViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_item_factura, null, false);
        return new ItemFacturaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemFacturaViewHolder holder, int i) {
        AddProducto p = items.get(i);
        String moneda = cfgManejoPDolares ? " $" : " Bs";
        String codigo = "Codigo: " + p.getIdProducto();
        // Unidad real del producto, solo cuando la pantalla la cargó (parámetro 30)
        if (p.getCodUnidadProducto() != null && !p.getCodUnidadProducto().isEmpty())
            codigo = codigo + " - " + p.getCodUnidadProducto();
        // For example, code A12 with unit CJ shows "Codigo: A12 - CJ", and with an empty unit just
        // "Codigo: A12".
        holder.codigo.setText(codigo);
        holder.nombre.setText(p.getNombreProducto());
        holder.precio.setText(Formatos.FormatoMonedaVE(p.getPrecioProducto()) + moneda);
        String cantidad = Formatos.FormatoSimpleMonedaVE(p.getCantidadProducto());
        // Only null is checked, so an empty description leaves a trailing space after the
        // quantity.
        if (p.getDes_unidad_venta() != null)
            cantidad = cantidad + " " + p.getDes_unidad_venta();
        holder.cantidad.setText(cantidad);
        // The stored subtotal is shown as is; it is not recomputed from price and quantity here.
        holder.subtotal.setText(Formatos.FormatoMonedaVE(p.getSubTotal()) + moneda);
        boolean conObservacion = p.getObservacion() != null && !p.getObservacion().isEmpty();
        holder.observacion.setVisibility(conObservacion ? View.VISIBLE : View.GONE);
        // The text is cleared when hidden, so a recycled row does not keep an earlier observation.
        holder.observacion.setText(conObservacion ? p.getObservacion() : "");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Static, so it holds no reference to the adapter; it caches the six text views of a row.
     */
    public static class ItemFacturaViewHolder extends RecyclerView.ViewHolder {
        TextView codigo, nombre, precio, cantidad, subtotal, observacion;

        public ItemFacturaViewHolder(@NonNull View itemView) {
            super(itemView);
            codigo = itemView.findViewById(R.id.textCodigo);
            nombre = itemView.findViewById(R.id.textNombre);
            precio = itemView.findViewById(R.id.textPrecio);
            cantidad = itemView.findViewById(R.id.textCantidad);
            subtotal = itemView.findViewById(R.id.textSubtotal);
            observacion = itemView.findViewById(R.id.textObservacion);
        }
    }
}
