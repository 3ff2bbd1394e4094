/*
 * Lists payment records with client, invoice number, raw payment date, reference, formatted
 * amount, bank, observation and a status icon. The shown list is the caller's list object, and a
 * copy taken at construction is what filter searches, matching client code, client name, invoice
 * number or payment date. Clicks on a row view are forwarded to the listener set with
 * setOnClickListener.
 */
package com.talnono.adaptadores;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnono.R;
import com.talnono.entidades.RegistroPago;
import com.talnono.utilidades.Formatos;

import java.util.ArrayList;
import java.util.Locale;

public class ListaRegPagosAdapter extends RecyclerView.Adapter<ListaRegPagosAdapter.PedidosViewHolder> implements View.OnClickListener {

    ArrayList<RegistroPago> listaPedidos;
    private ArrayList<RegistroPago> arraylist;

    private View.OnClickListener listener;


    /**
     * The copy is taken once, so records added to listaPedidos afterwards are dropped by the next
     * filter call, which clears the list and refills it from arraylist.
     */
    public ListaRegPagosAdapter(ArrayList<RegistroPago> listaPedidos) {
        this.listaPedidos = listaPedidos;
        this.arraylist = new ArrayList<RegistroPago>();
        this.arraylist.addAll(listaPedidos);

    }

    @Override
    public PedidosViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_regpagos,null,false);
        view.setOnClickListener(this);
        return new PedidosViewHolder(view);

    }

    @Override
    public void onBindViewHolder(PedidosViewHolder holder, int i) {

        String cliente = listaPedidos.get(i).getCliente();

        holder.cliente.setText(cliente);
        // Visibility is set in both branches because views are recycled: a row that hid the client
        // for one record must show it again for the next. Only an exact empty string hides it.
        if (cliente.equals("")){
            holder.cliente.setVisibility(View.GONE);
        } else {
            holder.cliente.setVisibility(View.VISIBLE);
        }

        holder.numFactura.setText(listaPedidos.get(i).getNum_Factura());
        // The date is shown exactly as stored, with no format conversion.
        holder.fecha.setText(listaPedidos.get(i).getFecha_Pago());
        holder.referencia.setText(listaPedidos.get(i).getNum_Referencia());
        holder.monto.setText(Formatos.FormatoMonedaVE(listaPedidos.get(i).getMonto_Pagado()));
        holder.banco.setText(listaPedidos.get(i).getBanco());


        // Status depends only on whether the record has an id: null gives 0 and the pending icon,
        // while any value, even an empty string, gives 1 and the sent icon.
        String idRegPago= listaPedidos.get(i).getId_Regpago();
        Integer status = 0 ;

        try {
            if (idRegPago == null ){
                status = 0;
            }else {
                status = 1;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        if (status == 0){

            holder.statusImg.setImageResource(R.drawable.ic_pendient);

        }else {

            holder.statusImg.setImageResource(R.drawable.ic_enviado);
        }

        holder.observacion.setText(listaPedidos.get(i).getObservacion());

    }

    @Override
    public int getItemCount() {

        return listaPedidos.size();
    }

    public void setOnClickListener(View.OnClickListener listener){
        this.listener = listener;

    }

    @Override
    public void onClick(View v) {

        if (listener != null){
            listener.onClick(v);
        }

    }

    /**
     * A case-insensitive substring test on four fields, tried in order; the first match adds the
     * record, so it appears once. For example "AB" becomes "ab" and matches a client code "AB12".
     * Empty text restores the whole snapshot.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        listaPedidos.clear();
        if (charText.length() == 0) {
            listaPedidos.addAll(arraylist);
        }
        else
        {
            for (RegistroPago wp : arraylist)
            {
                if (wp.getCodcliente().toLowerCase(Locale.getDefault()).contains(charText))
                {

                    listaPedidos.add(wp);
                }

                else if (wp.getCliente().toLowerCase(Locale.getDefault()).contains(charText))
                {

                    listaPedidos.add(wp);
                }

                else if (wp.getNum_Factura().toLowerCase(Locale.getDefault()).contains(charText))
                {

                    listaPedidos.add(wp);
                }

                else if (wp.getFecha_Pago().toLowerCase(Locale.getDefault()).contains(charText))
                {

                    listaPedidos.add(wp);
                }

            }
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the row's views, looked up once when the row is inflated, so binding only sets their
     * contents.
     */
    public class PedidosViewHolder extends RecyclerView.ViewHolder {

        TextView cliente,fecha,banco,numFactura,referencia,monto,observacion;
        ImageView statusImg;

        public PedidosViewHolder(View v) {
            super(v);

            cliente = (TextView) v.findViewById(R.id.textCliente);
            numFactura = (TextView) v.findViewById(R.id.textIdFactura);
            fecha = (TextView) v.findViewById(R.id.textFecha);
            referencia = (TextView) v.findViewById(R.id.textReferencia);
            monto = (TextView) v.findViewById(R.id.textMonto);
            banco = (TextView) v.findViewById(R.id.textBanco);
            statusImg = (ImageView) v.findViewById(R.id.imageFlecha);

            observacion = (TextView) v.findViewById(R.id.textObservacion);

        }
    }


}
