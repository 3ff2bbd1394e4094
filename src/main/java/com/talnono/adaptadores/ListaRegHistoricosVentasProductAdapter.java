/*
 * Shows a product's sales history as rows that pair a reformatted date with a quantity, under the
 * fixed labels Fecha and Cantidad. Rows come from the HistoricoVentaArticulo list given to the
 * constructor, and row taps pass through the adapter to a listener set with setOnClickListener.
 */
package com.talnono.adaptadores;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talnono.R;
import com.talnono.entidades.HistoricoVentaArticulo;
import com.talnono.utilidades.Formatos;

import java.text.ParseException;
import java.util.ArrayList;

public class ListaRegHistoricosVentasProductAdapter extends RecyclerView.Adapter<ListaRegHistoricosVentasProductAdapter.RegistrosViewHolder> implements View.OnClickListener {
    private Cursor cursor;
    ArrayList<HistoricoVentaArticulo> listaItems;
    private Context context;
    private View.OnClickListener listener;

    private static final String TAG = ListaRegHistoricosVentasProductAdapter.class.getSimpleName();

    /**
     * Copy of the list taken at construction; later changes to the caller's list do not reach it.
     */
    private ArrayList<HistoricoVentaArticulo> arraylist;

    public ListaRegHistoricosVentasProductAdapter(Context context, ArrayList<HistoricoVentaArticulo> listaItems) {
        this.context = context;
        this.listaItems = listaItems;
        arraylist = new ArrayList<>();
        arraylist.addAll(listaItems);
    }

    @NonNull
    @Override
    public ListaRegHistoricosVentasProductAdapter.RegistrosViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A null root means the item root's layout_ attributes are not applied; RecyclerView
        // supplies default layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_history_vent_producto, null, false);
        view.setOnClickListener(this);
        return new ListaRegHistoricosVentasProductAdapter.RegistrosViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RegistrosViewHolder holder, int position) {
        // The two labels are constants set on every bind; only the two value fields depend on the
        // item.
        holder.textViewPrincipal.setText("Fecha");
        holder.textViewPrincipal2.setText("Cantidad");

        String fecha = listaItems.get(position).getFecha();
        try {
            // Converts the stored SQL-format date to the user format; a date that cannot be parsed
            // is rethrown unchecked and propagates out of the bind.
            fecha = Formatos.formatoFecha(context, fecha, Formatos.FormatFechaSQL, Formatos.FormatFechaUser);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }

        holder.textViewSecundario.setText(fecha);
        holder.textViewSecundario2.setText(Formatos.FormatoSimpleNumeric(Double.valueOf(listaItems.get(position).getCant())));
    }

    @Override
    public int getItemCount() {
        // Counts the list object the caller passed in, not the copy.
        return listaItems.size();
    }

    public void swapCursor(Cursor cursor){
        this.cursor = cursor;
        notifyDataSetChanged();
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // With no listener set, row taps are ignored.
        if(listener != null){
            listener.onClick(view);
        }
    }

    public class RegistrosViewHolder extends RecyclerView.ViewHolder {
        TextView textViewPrincipal;
        TextView textViewSecundario;
        TextView textViewPrincipal2;
        TextView textViewSecundario2;

        public RegistrosViewHolder(@NonNull View itemView) {
            super(itemView);

            textViewPrincipal = (TextView) itemView.findViewById(R.id.textViewPrincipal1);
            textViewPrincipal2 = (TextView) itemView.findViewById(R.id.textViewPrincipal2);
            textViewSecundario = (TextView) itemView.findViewById(R.id.textViewSecundario1);
            textViewSecundario2 = (TextView) itemView.findViewById(R.id.textViewSecundario2);
        }

    }

}
