/*
 * Shows photo-report records (RegistroRFoto) as RecyclerView rows. Each row has the code, client,
 * type, the observation behind a bold label, a reformatted date, the time, a sentence counting
 * images and a pending or sent icon. The adapter keeps two lists: the one passed in, which it
 * shows and rewrites in place, and a private copy taken at construction that filter() searches.
 * Every inflated row sends its clicks through the adapter's onClick to the listener last given to
 * setOnClickListener. onBindViewHolder uses ParsearFecha for the date text and mytextBold for the
 * label styling.
 */
package com.talnono.adaptadores;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnono.R;
import com.talnono.entidades.RegistroRFoto;
import com.talnono.utilidades.Formatos;
import com.talnono.utilidades.GuardaError;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;

public class ListaRegRFotoAdapter extends RecyclerView.Adapter<ListaRegRFotoAdapter.PedidosViewHolder> implements View.OnClickListener{

    // VARIABLES **

    private static final String TAG = "ListaRegRFotoAdapter";
    /**
     * Rows shown on screen. This is the caller's own list object, so when filter() clears and
     * refills it, the caller's list changes too.
     */
    ArrayList<RegistroRFoto> listaPedidos;
    /**
     * Full copy of the records as they were at construction. filter() always rebuilds from it, so
     * records the caller adds to its list later are never searched.
     */
    private ArrayList<RegistroRFoto> arraylist;
    /**
     * Kept for ParsearFecha, which passes it to the date formatter and the error log.
     */
    private Context context;
    private View.OnClickListener listener;


    // CONSTRUCTOR **

    public ListaRegRFotoAdapter(Context context, ArrayList<RegistroRFoto> listaPedidos){
        this.listaPedidos=listaPedidos;
        this.arraylist = new ArrayList<RegistroRFoto>();
        this.arraylist.addAll(listaPedidos);
        this.context = context;
    }


    /* METODOS **/

    @Override
    public PedidosViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_regrfoto,null,false);
        // Each new row reports its clicks to this adapter, which passes them on in onClick.
        view.setOnClickListener(this);
        return new PedidosViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PedidosViewHolder holder, int position) {

        holder.codRFoto.setText(listaPedidos.get(position).getCod_regrfoto());
        holder.cliente.setText(listaPedidos.get(position).getCliente());
        holder.tipoRFoto.setText(listaPedidos.get(position).getTipo_rfoto());

        // Personalizamos la observacion_rfoto en Negritia para diferenciar del resto del texto
        String textCompleto = holder.Stringobservacion+" "+listaPedidos.get(position).getObservacion();

        // Establecemos el texto en negritas

        // Indicamos desde donde quermos que inicie la negrita
        int start = 0;
        // Indicamos hasta donde termine la negrita
        int end = holder.Stringobservacion.length();
        // The label comes first in the text, so the bold span runs from index 0 up to the label's
        // length. With a 5-character label and the observation "ok", the text is the label, a
        // space and "ok", and only the first 5 characters are bold. A null observation shows as
        // "null" after the label, because that is how Java string concatenation handles null.
        SpannableString spanableText = mytextBold(textCompleto, start, end);

        holder.observacion.setText(spanableText);

        // The stored date is converted from the SQL pattern to the user pattern. If the conversion
        // fails, the raw stored value is shown instead.
        String fecha = ParsearFecha(listaPedidos.get(position).getFecha_registro());

        holder.fecha.setText(fecha);
        holder.hora.setText(listaPedidos.get(position).getHora_registro());

        int num_img = 0;
        int num_img_nosinc = 0;
        // If a getter throws, any count read before it keeps its value, the rest stay 0, and only
        // a debug line is logged.
        try {
            num_img = listaPedidos.get(position).getNum_img();
            num_img_nosinc = listaPedidos.get(position).getNum_imgnotsync();
        } catch (Exception e)
        {
            Log.d(TAG,"Error al intentar obtener el numero de imagenes del registro");
        }

        // With 3 registered and 2 unsynced, the text is "3 imagenes registradas y 2 imagenes aun
        // sin registrar". With 0 and 0 it is "Sin imagenes registradas". A negative registered
        // count matches no branch and leaves the text empty.
        String imgText = "";
        if (num_img == 0) {
            if (num_img_nosinc > 0) {
                imgText=num_img_nosinc + " imagenes aun sin registrar";
            } else {
                imgText= "Sin imagenes registradas";
            }
        } else if (num_img > 0) {
            if (num_img_nosinc > 0) {
                imgText=num_img + " imagenes registradas";
                imgText=imgText+" y " + num_img_nosinc + " imagenes aun sin registrar";
            } else {
                imgText=num_img + " imagenes registradas";
            }
        }
        holder.textImg.setText(imgText);

        // A record with no remote id gets the pending icon; any id gives the sent icon.
        if (listaPedidos.get(position).getIdRemoto() == null) {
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
     * field. The else-if chain adds each record at most once, on its first matching field: client
     * code, client name, type, then observation. Empty text restores the whole copy, and
     * notifyDataSetChanged then redraws every row.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        listaPedidos.clear();

        if (charText.length() == 0) {
            listaPedidos.addAll(arraylist);
        } else {

            for (RegistroRFoto rfoto : arraylist){
                if (rfoto.getCodcliente().toLowerCase(Locale.getDefault()).contains(charText)) {
                    listaPedidos.add(rfoto);
                }
                else if (rfoto.getCliente().toLowerCase(Locale.getDefault()).contains(charText)) {
                    listaPedidos.add(rfoto);
                }
                else if (rfoto.getTipo_rfoto().toLowerCase(Locale.getDefault()).contains(charText)) {
                    listaPedidos.add(rfoto);
                }
                else if (rfoto.getTipo_rfoto().toLowerCase(Locale.getDefault()).contains(charText)) {
                    listaPedidos.add(rfoto);
                }
                else if (rfoto.getObservacion().toLowerCase(Locale.getDefault()).contains(charText)) {
                    listaPedidos.add(rfoto);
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

    /**
     * Returns completetext with a bold span from start up to, but not including, end. If setSpan
     * throws, for example when end is past the text length, the stack trace is printed and the
     * same text comes back without styling.
     */
    private SpannableString mytextBold(String completetext, int start, int end) {
        // Texto sin estilo que se devuelve si falla el span
        SpannableString spannable = new SpannableString(completetext);

        try {

            // Usamos un SpannableString para agregarle el spanable de estilo en negrita
            SpannableString spanableText = new SpannableString(completetext);

            // Establecemos el estilo de NEGRITA al texto
            spanableText.setSpan(new StyleSpan(Typeface.BOLD), start, end, 0);

            return spanableText;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return spannable;
    }


    /*************************************************************************************************************************/
    /**************************************         Creamos la CLASE VIEW HOLDER        **************************************/

    public class PedidosViewHolder extends RecyclerView.ViewHolder{

        //Referenciamos las VIEW de cada item del recyclerview
        TextView codRFoto, tipoRFoto, cliente, observacion, fecha, hora, textImg;
        ImageView statusImg;

        //Indicamos el color del observacion cuando este negrittas
        int color;

        //Cargamos el text
        String Stringobservacion;

        /**
         * Looks up each row view once, so binding does not search the layout again, and loads the
         * observation label from string resources.
         */
        public PedidosViewHolder(View itemView) {
            super(itemView);

            //Asociamos las VIEW a las variaables
            codRFoto = (TextView) itemView.findViewById(R.id.textCodRFoto);
            cliente = (TextView) itemView.findViewById(R.id.textCliente);
            tipoRFoto = (TextView) itemView.findViewById(R.id.textTipoVisita);
            observacion = (TextView) itemView.findViewById(R.id.textObservacion);
            fecha = (TextView) itemView.findViewById(R.id.textFecha);
            hora = (TextView) itemView.findViewById(R.id.textHora);
            statusImg = (ImageView) itemView.findViewById(R.id.imageFlecha);

            //Indicamos el color del observacion cuando este negrittas
            color = itemView.getResources().getColor(R.color.md_black_1000_50);

            //Cargamos el text
            Stringobservacion = itemView.getContext().getString(R.string.lbl_observacion);

            textImg = (TextView) itemView.findViewById(R.id.textImgR);

        }
    }
}
