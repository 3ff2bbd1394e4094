/*
 * Lists retention records (RegistroRetenciones) as RecyclerView rows with the type, formatted base
 * amount, formatted total with currency symbol, invoice number and a pending or sent icon. One row
 * at a time can be highlighted: tapping a row's layout stores its position in row_index, redraws
 * the list and tells CobranzaActivity through a static call. The adapter shows the caller's list
 * directly and keeps a copy from construction for filter(). Item clicks are forwarded to the
 * listener set with setOnClickListener.
 */
package com.talnono.adaptadores;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyLog;
import com.talnono.CobranzaActivity;
import com.talnono.R;
import com.talnono.entidades.RegistroRetenciones;
import com.talnono.utilidades.Formatos;

import java.util.ArrayList;
import java.util.Locale;

public class ListaRegRetencionesAdapter extends RecyclerView.Adapter<ListaRegRetencionesAdapter.PedidosViewHolder> implements View.OnClickListener{

    // VARIABLES **

    ArrayList<RegistroRetenciones> listaRetenciones;
    /**
     * Copy of the records taken at construction; filter() uses it to restore the shown list.
     */
    private ArrayList<RegistroRetenciones> arraylist;
    private View.OnClickListener listener;
    /**
     * Holds only the most recently inflated row.
     */
    View view;

    // CONSTRUCTOR **

    public ListaRegRetencionesAdapter(ArrayList<RegistroRetenciones> listaRetenciones){
        this.listaRetenciones=listaRetenciones;
        this.arraylist = new ArrayList<RegistroRetenciones>();
        this.arraylist.addAll(listaRetenciones);
    }

    /* METODOS **/

    @Override
    public PedidosViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_retenciones2,null,false);
        view.setOnClickListener(this);
        return new PedidosViewHolder(view);
    }

    /**
     * Position of the highlighted row. -1 matches no position, so no row is highlighted until one
     * is tapped.
     */
    int row_index = -1;
    @Override
    public void onBindViewHolder(PedidosViewHolder holder, int position) {

        holder.nombre.setText(listaRetenciones.get(position).getTipoRetencion());

        // El extra va oculto en el listi_item
        holder.extra.setVisibility(View.GONE);

        // The base uses the simple currency format, while the total below uses the full one
        // followed by the record's currency symbol.
        holder.base.setText(Formatos.FormatoSimpleMonedaVE(listaRetenciones.get(position).getValor()));

        // El valor va oculto en el listi_item
        holder.valor.setVisibility(View.GONE);

        String total = Formatos.FormatoMonedaVE(listaRetenciones.get(position).getTotal())+" "+
                listaRetenciones.get(position).getSimbMoneda();
        holder.total.setText(total);

        // A status of "0" shows the pending icon and any other integer shows the sent icon. A null
        // status, or text that Integer.valueOf cannot parse, falls back to pending.
        String estatus = listaRetenciones.get(position).getEstatus();
        if (estatus != null) {
            try {
                if (Integer.valueOf(estatus) == 0) {
                    holder.statusImg.setImageResource(R.drawable.ic_pendient);
                } else {
                    holder.statusImg.setImageResource(R.drawable.ic_enviado);
                }
            } catch (Exception e) {
                e.printStackTrace();
                holder.statusImg.setImageResource(R.drawable.ic_pendient);
            }
        } else {
            holder.statusImg.setImageResource(R.drawable.ic_pendient);
        }

        Log.i(VolleyLog.TAG, "Item Selected: "+ holder.linearlayout.isSelected());
        // The listener keeps the position this row was bound with. notifyDataSetChanged rebinds
        // every visible row, which clears the old highlight and draws the new one, and then the
        // activity is given the index.
        holder.linearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                row_index = position;
                notifyDataSetChanged();
                String cod_retencion = String.valueOf(listaRetenciones.get(position).getCodRetenciones());
                CobranzaActivity.btnChangeColorRetencion(row_index);
            }
        });

        // The background is set on every bind, in both cases, so a recycled view never keeps
        // another row's highlight colour.
        if (row_index == position) {
            holder.linearlayout.setBackgroundColor(Color.parseColor("#9FD9F3"));
        }
        else
        {
            holder.linearlayout.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        holder.numfactura.setText(listaRetenciones.get(position).getNumFactura());
    }

    @Override
    public int getItemCount() {
        return listaRetenciones.size();
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if(listener != null){
            listener.onClick(v);
        }
    }

    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        listaRetenciones.clear();

        // Empty text restores every record from the copy into the caller's list, which was cleared
        // just above.
        if (charText.length() == 0) {
            listaRetenciones.addAll(arraylist);
        } else {

            for (RegistroRetenciones retencion : arraylist){
            }
        }
        notifyDataSetChanged();
    }

    /*************************************************************************************************************************/
    /**************************************         Creamos la CLASE VIEW HOLDER        **************************************/

    public class PedidosViewHolder extends RecyclerView.ViewHolder{

        //Referenciamos las VIEW de cada item del recyclerview
        TextView nombre, extra, base, valor, total, numfactura;
        ImageView statusImg;
        LinearLayout linearlayout;

        /**
         * Keeps the row's LinearLayout so that onBindViewHolder can colour it and attach the
         * selection click.
         */
        public PedidosViewHolder(View itemView) {
            super(itemView);

            //Asociamos las VIEW a las variaables
            nombre = (TextView) itemView.findViewById(R.id.textNombre);
            extra = (TextView) itemView.findViewById(R.id.textExtra);
            base = (TextView) itemView.findViewById(R.id.textBase);
            valor = (TextView) itemView.findViewById(R.id.textValor);
            total = (TextView) itemView.findViewById(R.id.textTotal);
            numfactura = (TextView) itemView.findViewById(R.id.textNumFactura);
            statusImg = (ImageView) itemView.findViewById(R.id.imageFlecha);

            linearlayout = (LinearLayout) itemView.findViewById(R.id.linearLayout);

        }
    }
}
