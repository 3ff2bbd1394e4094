/*
 * Shows collection receipts as list rows: document type, receipt number, client description,
 * reformatted date, observation, formatted amount and a status icon, with the total-amount block
 * hidden on every row. The shown list is the caller's list object; filter clears it and refills it
 * from a snapshot copied at construction, matching across four text fields. Each row is animated
 * through ItemAnimation only when its position is higher than any animated before. Clicks on a row
 * view are forwarded to the listener set with setOnClickListener.
 */
package com.talnono.adaptadores;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnono.R;
import com.talnono.entidades.RecibosCobranza;
import com.talnono.utilidades.Formatos;
import com.talnono.utilidades.GuardaError;
import com.talnono.utils.ItemAnimation;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;

public class ListaRegPagos2Adapter extends RecyclerView.Adapter<ListaRegPagos2Adapter.PedidosViewHolder> implements View.OnClickListener {

    ArrayList<RecibosCobranza> listaRegistros;
    private ArrayList<RecibosCobranza> arraylist;
    private Context context;
    private View.OnClickListener listener;

    /**
     * animation_type is handed straight to ItemAnimation. lastPosition is the highest position
     * animated so far; starting at -1 lets position 0 animate. on_attach is never changed here, so
     * the real position is always passed.
     */
    private int animation_type = 0 ;
    private int lastPosition = -1 ;
    private boolean on_attach = true;


    private static final String TAG = "ListaRegPagos2Adapter";


    /**
     * The copy is taken once, so receipts added to listaRegistros later are dropped by the next
     * filter call.
     */
    public ListaRegPagos2Adapter(Context context, int animation_type, ArrayList<RecibosCobranza> listaRegistros) {
        this.listaRegistros = listaRegistros;
        this.arraylist = new ArrayList<RecibosCobranza>();
        this.arraylist.addAll(listaRegistros);
        this.context = context;
        this.animation_type = animation_type ;
    }

    @Override
    public PedidosViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_regpagos2 ,null,false);
        view.setOnClickListener(this);
        return new PedidosViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final PedidosViewHolder holder, final int position_view_h) {

        // The position is read from the holder rather than the parameter, and both the bound
        // receipt and the animation check use it.
        int position = holder.getAdapterPosition();

        RecibosCobranza model = listaRegistros.get(position);


        holder.des_tipo_doc.setText(model.getDescTipoDoc());
        holder.numRecibo.setText(model.getNumRecibo());

        String cliente = model.getDesCliente();
        holder.cliente.setText(cliente);

        String fecha = ParsearFecha(model.getFecha());
        holder.fecha.setText(fecha);

        holder.observacion.setText(model.getObservacion());

        // A receipt with no code shows the pending icon; any non-null code, even an empty one,
        // shows the sent icon.
        if (model.getCodRecibo() == null){

            holder.statusImg.setImageResource(R.drawable.ic_pendient);

        }else {

            holder.statusImg.setImageResource(R.drawable.ic_enviado);

        }

        double monto = model.getMonto();
        holder.monto.setText(Formatos.FormatoMonedaVE(monto));

        //Escondiendo los totales
        holder.linearLayoutMontoTotal.setVisibility(View.GONE);



        // With lastPosition at 4, binding position 5 animates and raises it to 5, while rebinding
        // position 3 on scrolling back does nothing. filter does not reset lastPosition, so after
        // filtering, positions already reached do not animate again.
        setAnimation(holder.itemView, position);

    }

    @Override
    public int getItemCount() {

        return listaRegistros.size();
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

    public void filter(String charText) {
        // A null value from one of the compared getters counts as no match for that field.
        // Any other exception stops the loop; the list then keeps only the matches found so far,
        // and notifyDataSetChanged is not reached.
        try{
            charText = charText.toLowerCase(Locale.getDefault());
            listaRegistros.clear();
            if (charText.length() == 0) {
                listaRegistros.addAll(arraylist);
            }
            else
            {
                // Fields are tried in order and the first match adds the receipt, so a receipt
                // matching several fields appears once, and results keep the snapshot's order.
                for (RecibosCobranza wp : arraylist)
                {
                    if (contiene(wp.getCliente(), charText))
                    {

                        listaRegistros.add(wp);
                    }

                    else if (contiene(wp.getDesCliente(), charText))
                    {

                        listaRegistros.add(wp);
                    }

                    else if (contiene(wp.getNumRecibo(), charText))
                    {
                        listaRegistros.add(wp);
                    }

                    else if (contiene(wp.getObservacion(), charText))
                    {
                        listaRegistros.add(wp);
                    }

                }
            }


            notifyDataSetChanged();

        }catch (Exception e){
            e.printStackTrace();
            GuardaError.SaveErrores(context,"Error al intentar filtrar datos de Adaptador. "+"(" +TAG+") "+e.getMessage(),e);

        }

    }

    /**
     * Only the value is lower-cased, so the caller must pass search text already lower-cased, as
     * filter does.
     */
    private boolean contiene(String valor, String texto) {
        return valor != null && valor.toLowerCase(Locale.getDefault()).contains(texto);
    }

    /**
     * Converts from the SQL date format to the user format; if Formatos throws, the error is
     * logged through GuardaError and the original string is returned so the row still shows it.
     */
    private String ParsearFecha(String fecha){



        try {

            fecha = Formatos.formatoFecha(context,fecha, Formatos.FormatFechaSQL, Formatos.FormatFechaUser);

        } catch (ParseException e) {
            e.printStackTrace();
            GuardaError.SaveErrores(context,"Error al intentar parsear Adapter. "+e.toString(),e);
        }catch (Exception e){
            e.printStackTrace();
            GuardaError.SaveErrores(context,"Error al intentar parsear Adapter. "+e.toString(),e);
        }

        return  fecha;
    }

    private void setAnimation(View viewToAnimate, int position) {

        if (position > lastPosition) {

            ItemAnimation.animate(viewToAnimate, on_attach ? position : -1, animation_type);
            lastPosition = position ;
        }
    }

    public class PedidosViewHolder extends RecyclerView.ViewHolder {

        TextView  cliente, fecha, monto, des_tipo_doc, numRecibo, observacion;
        ImageView statusImg;

        LinearLayout linearLayoutMontoTotal;

        String StringNoAplica;

        public PedidosViewHolder(View v) {
            super(v);

            des_tipo_doc = (TextView) v.findViewById(R.id.textTipoDoc);
            numRecibo = (TextView) v.findViewById(R.id.textNumRecibo);
            cliente = (TextView) v.findViewById(R.id.textCliente);
            fecha = (TextView) v.findViewById(R.id.textFecha);
            monto = (TextView) v.findViewById(R.id.textMonto);
            observacion = (TextView) v.findViewById(R.id.textObservacion);
            StringNoAplica = v.getResources().getString(R.string.txt_no_aplica);

            linearLayoutMontoTotal = (LinearLayout) v.findViewById(R.id.linearLayoutMonto);

            statusImg = (ImageView) v.findViewById(R.id.imageFlecha);

        }
    }

}
