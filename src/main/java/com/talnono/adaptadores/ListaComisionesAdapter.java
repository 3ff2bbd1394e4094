/*
 * Shows commission records in a RecyclerView and filters them by text. listaPedidos is the
 * caller's list, held by reference, and holds the rows on display. arraylist is a copy made at
 * construction, and filter rebuilds the displayed list from it. Row clicks go to this adapter and
 * on to the listener registered through setOnClickListener.
 */
package com.talnono.adaptadores;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnono.R;
import com.talnono.entidades.Comisiones;

import java.util.ArrayList;
import java.util.Locale;

public class ListaComisionesAdapter extends RecyclerView.Adapter<ListaComisionesAdapter.PedidosViewHolder>
        implements View.OnClickListener {

    ArrayList<Comisiones> listaPedidos;
    private View.OnClickListener listener;
    /**
     * Snapshot of the records given to the constructor. filter always reads from it, so the full
     * set survives while listaPedidos is cleared and refilled.
     */
    private ArrayList<Comisiones> arraylist;

    public ListaComisionesAdapter(ArrayList<Comisiones> listaPedidos) {
        this.listaPedidos = listaPedidos;

        this.arraylist = new ArrayList<Comisiones>();
        this.arraylist.addAll(listaPedidos);

    }

    @Override
    public PedidosViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_comisiones, null, false);
        view.setOnClickListener(this);
        return new PedidosViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ListaComisionesAdapter.PedidosViewHolder pedidosViewHolder, int i) {
        // Each bind writes all five fields, so a recycled row never keeps an earlier record's
        // text.
        pedidosViewHolder.idC.setText(listaPedidos.get(i).getCodSolicitud());
        pedidosViewHolder.fecha.setText(listaPedidos.get(i).getFecha());
        pedidosViewHolder.moneda.setText(listaPedidos.get(i).getMoneda());
        pedidosViewHolder.monto.setText(listaPedidos.get(i).getMonto());
        pedidosViewHolder.estadoC.setText(listaPedidos.get(i).getEstado());
    }

    @Override
    public int getItemCount() {
        return listaPedidos.size();
    }


    /**
     * Replaces any earlier listener; passing null stops forwarding, since onClick checks for it.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(v);
        }
    }

    public class PedidosViewHolder extends RecyclerView.ViewHolder {
        TextView idC, fecha, moneda, monto, estadoC;


        public PedidosViewHolder(View itemView) {
            super(itemView);

            idC = (TextView) itemView.findViewById(R.id.textIdSolicitud);
            fecha = (TextView) itemView.findViewById(R.id.textFecha);
            moneda = (TextView) itemView.findViewById(R.id.textMoneda);
            monto = (TextView) itemView.findViewById(R.id.textMonto);
            estadoC = (TextView) itemView.findViewById(R.id.textStatus);
        }
    }

    /**
     * The query must not be null. Matching is a case-insensitive substring test in the default
     * locale, and an empty query restores every record. A record is added once, even when
     * several of its fields match.
     */
    public void filter(String query) {
        // The query is lowercased once, and each field is lowercased per record; for example, the
        // query "PEN" becomes "pen" and matches a status "Pendiente".
        query = query.toLowerCase(Locale.getDefault());
        // The displayed list is emptied first, so each call replaces the previous result instead
        // of adding to it.
        listaPedidos.clear();
        if (query.length() == 0) {
            listaPedidos.addAll(arraylist);
        } else {
            for (Comisiones recipe : arraylist) {
                // Fields are tested in the order code, date, currency, amount, status, and the
                // else-if chain stops at the first one that matches.
                if (recipe.getCodSolicitud().toLowerCase(Locale.getDefault()).contains(query)) {
                    listaPedidos.add(recipe);
                } else if (recipe.getFecha().toLowerCase(Locale.getDefault()).contains(query)) {
                    listaPedidos.add(recipe);
                } else if (recipe.getMoneda().toLowerCase(Locale.getDefault()).contains(query)) {
                    listaPedidos.add(recipe);
                } else if (recipe.getMonto().toLowerCase(Locale.getDefault()).contains(query)) {
                    listaPedidos.add(recipe);
                } else if (recipe.getEstado().toLowerCase(Locale.getDefault()).contains(query)) {
                    listaPedidos.add(recipe);
                }
            }
        }
        // Every row is rebound because the filtered contents may differ at any position.
        notifyDataSetChanged();
    }
}
