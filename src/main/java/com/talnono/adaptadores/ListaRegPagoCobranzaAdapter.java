/*
 * Binds payment records to list rows, showing a reformatted payment date, reference, amount with
 * currency symbol, bank, payment method and a status icon. The shown list is the caller's own list
 * object, and filter rebuilds it from a snapshot copied at construction. Tapping a row's inner
 * layout stores its position in row_index, rebinds all rows so only that one is highlighted, and
 * passes the index to a static method of the screen named by nameActivity. Clicks on a whole row
 * view go to the listener set through setOnClickListener.
 */
package com.talnono.adaptadores;

import android.content.Context;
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
import com.talnono.RegistrarPagoSimpleActivity;
import com.talnono.entidades.RegistroPago;
import com.talnono.utilidades.Formatos;
import com.talnono.utilidades.GuardaError;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;

public class ListaRegPagoCobranzaAdapter extends RecyclerView.Adapter<ListaRegPagoCobranzaAdapter.PedidosViewHolder> implements View.OnClickListener {

    ArrayList<RegistroPago> listaPedidos;
    private ArrayList<RegistroPago> arraylist;
    private Context context;
    private View.OnClickListener listener;

    /**
     * row_index starts at -1, which matches no position, so no row is highlighted until one is
     * tapped; view holds only the most recently inflated row.
     */
    View view; int row_index=-1;
    private String nameActivity="";


    /**
     * The snapshot is copied once, so records added to listaPedidos afterwards are dropped by the
     * next filter call, which clears the list and refills it from arraylist.
     */
    public ListaRegPagoCobranzaAdapter(Context context, ArrayList<RegistroPago> listaPedidos, String nameActivity) {
        this.listaPedidos = listaPedidos;
        this.arraylist = new ArrayList<RegistroPago>();
        this.arraylist.addAll(listaPedidos);
        this.context = context;
        this.nameActivity = nameActivity;

    }

    @Override
    public PedidosViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_cobranza_regpagos,null,false);
        view.setOnClickListener(this);
        return new PedidosViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final PedidosViewHolder holder, final int position) {

        String fecha = ParsearFecha(listaPedidos.get(position).getFecha_Pago());
        holder.fecha.setText(fecha);
        holder.referencia.setText(listaPedidos.get(position).getNum_Referencia());

        String moneda = Formatos.FormatoMonedaVE(listaPedidos.get(position).getMonto_Pagado()) + " " + listaPedidos.get(position).getSimbMoneda();
        holder.monto.setText(moneda);
        holder.banco.setText(listaPedidos.get(position).getBanco());

        String status = listaPedidos.get(position).getEstatus();

        // Null, empty or "0" shows the pending icon and any other number, such as "2", the sent
        // icon; non-numeric text such as "A" makes Integer.valueOf throw, and the catch also shows
        // pending.
        try {
            if (status ==null || status.isEmpty() || Integer.valueOf(status) == 0 ){

                holder.statusImg.setImageResource(R.drawable.ic_pendient);

            }else {

                holder.statusImg.setImageResource(R.drawable.ic_enviado);

            }
        }catch (Exception e){
            e.printStackTrace();
            holder.statusImg.setImageResource(R.drawable.ic_pendient);
        }



        Log.i(VolleyLog.TAG, "Item Selected: "+holder.linearlayout.isSelected());

        // position is the value at bind time; notifyDataSetChanged rebinds every visible row so
        // the colour test below moves the highlight to this row. Any nameActivity other than the
        // two known names falls back to CobranzaActivity.
        holder.linearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                row_index=position;
                notifyDataSetChanged();

                String idRegpago = String.valueOf(listaPedidos.get(position).getId_Regpago());

                //Seleccionando color para el Item de Recibo de Cobranza
                if (nameActivity.equals("CobranzaActivity")){

                    CobranzaActivity.btnChangeColorPagos(row_index);

                }else if (nameActivity.equals("RegistrarPagoSimpleActivity")){

                    RegistrarPagoSimpleActivity.btnChangeColorPagos(row_index);

                } else {

                    CobranzaActivity.btnChangeColorPagos(row_index);

                }


            }
        });


        // Both branches set a colour because a recycled row could still carry the highlight from
        // the item it showed before.
        if(row_index==position){
            holder.linearlayout.setBackgroundColor(Color.parseColor("#9FD9F3"));

        }
        else
        {
            holder.linearlayout.setBackgroundColor(Color.parseColor("#ffffff"));

        }

        holder.formapago.setText(listaPedidos.get(position).getMetodo_Pago());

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
     * Matching is a case-insensitive substring test on the stored date string, not the reformatted
     * text the row shows. row_index is not reset, so the highlight stays on the same position even
     * when it now holds another record.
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
                if (wp.getFecha_Pago().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    listaPedidos.add(wp);
                }

            }
        }
        notifyDataSetChanged();
    }

    /**
     * If Formatos throws, the error is logged through GuardaError and the input string is returned
     * unchanged, so the row still shows the stored date.
     */
    private String ParsearFecha(String fecha){
        try {

            fecha = Formatos.formatoFecha(context,fecha,Formatos.FormatFechaSQL, Formatos.FormatFechaUser);

        } catch (ParseException e) {
            e.printStackTrace();
            GuardaError.SaveErrores(context,"Error al intentar parsear Adapter. "+e.toString(),e);
        }catch (Exception e){
            e.printStackTrace();
            GuardaError.SaveErrores(context,"Error al intentar parsear Adapter. "+e.toString(),e);
        }

        return  fecha;
    }

    public class PedidosViewHolder extends RecyclerView.ViewHolder {

        TextView cliente,fecha,banco,numFactura,referencia,monto,formapago;
        ImageView statusImg;
        LinearLayout linearlayout;

        public PedidosViewHolder(View v) {
            super(v);

            fecha = (TextView) v.findViewById(R.id.textFecha);
            referencia = (TextView) v.findViewById(R.id.textReferencia);
            monto = (TextView) v.findViewById(R.id.textMonto);
            banco = (TextView) v.findViewById(R.id.textBanco);
            statusImg = (ImageView) v.findViewById(R.id.imageFlecha);
            linearlayout = (LinearLayout) v.findViewById(R.id.linearLayout);
            formapago = (TextView) v.findViewById(R.id.textfpago);


        }
    }


}
