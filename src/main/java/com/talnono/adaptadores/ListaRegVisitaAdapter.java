/*
 * Shows visit records (RegistroVisita) as RecyclerView rows. Each row has the client, visit type,
 * visit reason, the observation behind a bold coloured label, the date reformatted for the user,
 * the time and a pending or sent icon. The list passed in is shown and rewritten in place by
 * filter(), which searches a copy taken at construction. Row clicks go through the adapter's
 * onClick to the listener given by setOnClickListener. Dates go through ParsearFecha, which falls
 * back to the stored text on error.
 */
package com.talnono.adaptadores;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnono.R;
import com.talnono.entidades.RegistroVisita;
import com.talnono.utilidades.Formatos;
import com.talnono.utilidades.GuardaError;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;

public class ListaRegVisitaAdapter extends RecyclerView.Adapter<ListaRegVisitaAdapter.PedidosViewHolder> implements View.OnClickListener{

    // VARIABLES **

    ArrayList<RegistroVisita> listaPedidos;
    /**
     * Full copy made at construction. filter() always rebuilds the shown list from it, so records
     * added to the caller's list later are never searched.
     */
    private ArrayList<RegistroVisita> arraylist;
    /**
     * Kept for ParsearFecha, which passes it to the date formatter and the error log.
     */
    private Context context;
    private View.OnClickListener listener;

    // CONSTRUCTOR **

    public ListaRegVisitaAdapter(Context context, ArrayList<RegistroVisita> listaPedidos){
        this.listaPedidos=listaPedidos;
        this.arraylist = new ArrayList<RegistroVisita>();
        this.arraylist.addAll(listaPedidos);
        this.context = context;
    }

    /* METODOS **/

    @Override
    public PedidosViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_regvisitas,null,false);
        // Each new row reports its clicks to this adapter, which passes them on in onClick.
        view.setOnClickListener(this);
        return new PedidosViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PedidosViewHolder holder, int position) {

        holder.cliente.setText(listaPedidos.get(position).getCliente());
        holder.tipoVisita.setText(listaPedidos.get(position).getTipo_visita());
        holder.motivoVisita.setText(listaPedidos.get(position).getTipo_motivo_visita());

        // Personalizamos la observacion en Negritia para diferenciar del resto del texto
        SpannableString spannable = new SpannableString(
                holder.Stringobservacion+" "+listaPedidos.get(position).getObservacion());

        // Establecemos tamaño del texto a color y del texto en negritas
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(holder.color);
        // The colour span and the bold span both cover only the label at the start of the text,
        // from index 0 to its length. The observation after it keeps the view's own style; for
        // example, with a 5-character label only characters 0 to 4 change. A null observation
        // shows as "null", following Java string concatenation.
        StyleSpan spanBold = new StyleSpan(android.graphics.Typeface.BOLD);

        // Indicamos desde donde quermos que inicie el color
        int start = 0;
        // Indicamos hasta donde termine a color
        int end = holder.Stringobservacion.length();

        spannable.setSpan(colorSpan, start, end, 0);

        // Indicamos hasta donde termine la negrita
        spannable.setSpan(spanBold, 0, holder.Stringobservacion.length(), 0);

        // Cargamos el Mensaje con el observacion
        holder.observacion.setText(spannable);

        // The stored date is converted from the SQL pattern to the user pattern. On failure the
        // stored text is shown as is.
        String fecha = ParsearFecha(listaPedidos.get(position).getFecha_reg_visita());
        holder.fecha.setText(fecha);
        // The time shown comes from getHora_reg_pago.
        holder.hora.setText(listaPedidos.get(position).getHora_reg_pago());

        // A null id leaves estatus at 0, which shows the pending icon. Any non-null id sets it to
        // 1, which shows the sent icon.
        String idremoto = listaPedidos.get(position).getId_regvisita();
        Integer estatus = 0;
        if (idremoto!=null) {
            try {
                estatus = 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (estatus == 0) {
            holder.statusImg.setImageResource(R.drawable.ic_pendient);
        } else {
            holder.statusImg.setImageResource(R.drawable.ic_enviado);
        }
    }

    @Override
    public int getItemCount() {
        return listaPedidos.size();
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before a listener is set are dropped.
        if(listener != null){
            listener.onClick(v);
        }
    }

    /**
     * Matching ignores case, using the device locale, and looks for the text anywhere inside each
     * field. The else-if chain adds each visit at most once, on its first matching field: client
     * code, client name, visit type, visit reason, then observation. Empty text restores every
     * record. The caller's list is cleared first, and notifyDataSetChanged redraws afterwards.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        listaPedidos.clear();

        if (charText.length() == 0) {
            listaPedidos.addAll(arraylist);
        } else {

            for (RegistroVisita visita : arraylist){
                if (visita.getCodcliente().toLowerCase(Locale.getDefault()).contains(charText)) {
                    listaPedidos.add(visita);
                }
                else if (visita.getCliente().toLowerCase(Locale.getDefault()).contains(charText)) {
                    listaPedidos.add(visita);
                }
                else if (visita.getTipo_visita().toLowerCase(Locale.getDefault()).contains(charText)) {
                    listaPedidos.add(visita);
                }
                else if (visita.getTipo_motivo_visita().toLowerCase(Locale.getDefault()).contains(charText)) {
                    listaPedidos.add(visita);
                }
                else if (visita.getObservacion().toLowerCase(Locale.getDefault()).contains(charText)) {
                    listaPedidos.add(visita);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the date converted by Formatos from the SQL pattern to the user pattern. On any
     * exception it prints the stack trace, saves the error through GuardaError and returns the
     * input string unchanged.
     */
    private String ParsearFecha(String fecha){
        try {
            String formatoDelTexto = Formatos.FormatFechaSQL;
            String nuevoFormato = Formatos.FormatFechaUser;
            return Formatos.formatoFecha(context, fecha, formatoDelTexto, nuevoFormato);
        } catch (ParseException e) {
            e.printStackTrace();
            GuardaError.SaveErrores(context, "Error al intentar parsear Adapter. " + e.toString(), e);
        } catch (Exception e) {
            e.printStackTrace();
            GuardaError.SaveErrores(context, "Error al intentar parsear Adapter. " + e.toString(), e);
        }
        return fecha;
    }


    /*************************************************************************************************************************/
    /**************************************         Creamos la CLASE VIEW HOLDER        **************************************/

    public class PedidosViewHolder extends RecyclerView.ViewHolder{

        //Referenciamos las VIEW de cada item del recyclerview
        TextView cliente, tipoVisita, motivoVisita, observacion, fecha, hora;
        ImageView statusImg;

        //Indicamos el color del observacion cuando este negrittas
        int color;

        //Cargamos el text
        String Stringobservacion;

        /**
         * Resolves the row views, the label colour and the label text once per view, so every bind
         * reuses them instead of looking them up again.
         */
        public PedidosViewHolder(View itemView) {
            super(itemView);

            //Asociamos las VIEW a las variaables
            cliente = (TextView) itemView.findViewById(R.id.textCliente);
            tipoVisita = (TextView) itemView.findViewById(R.id.textTipoVisita);
            motivoVisita = (TextView) itemView.findViewById(R.id.textMotivo);
            observacion = (TextView) itemView.findViewById(R.id.textObservacion);
            fecha = (TextView) itemView.findViewById(R.id.textFecha);
            hora = (TextView) itemView.findViewById(R.id.textHora);
            statusImg = (ImageView) itemView.findViewById(R.id.imageFlecha);

            //Indicamos el color del observacion cuando este negrittas
            color = itemView.getResources().getColor(R.color.md_black_1000_50);

            //Cargamos el text
            Stringobservacion = itemView.getContext().getString(R.string.lbl_observacion);

        }
    }
}
