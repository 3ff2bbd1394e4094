/*
 * Binds invoice records (Facturas) to RecyclerView rows, showing the invoice number, the client,
 * amounts with their currency symbol, a status icon, a retention notice, optional document date,
 * total and rate rows, and a days-overdue suffix on the due date. The constructor keeps the
 * caller's list as the displayed list and copies it into a snapshot, and filter rebuilds the
 * displayed list from that snapshot. When multiple selection is on, a long press toggles an item's
 * checked flag, swaps the status icon for a check image, and reports the selected count to
 * ConsultaFacturas. Row clicks go through the adapter's onClick to the listener set with
 * setOnClickListener.
 */
package com.talnono.adaptadores;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talnono.ConsultaFacturas;
import com.talnono.R;
import com.talnono.entidades.Facturas;
import com.talnono.utilidades.Formatos;
import com.talnono.utilidades.GuardaError;
import com.talnono.utilidades.ObtenerDatos;
import com.talnono.utils.ItemAnimation;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

// RecyclerView.Adapter Lista de adaptadores
public class ListaFacturasAdapter extends RecyclerView.Adapter<ListaFacturasAdapter.PedidosViewHolder> implements View.OnClickListener {

    /**
     * Used as the log tag and inside error messages in filter and obtenerSpannableStringColor.
     */
    private static final String TAG = ListaFacturasAdapter.class.getSimpleName();
    private Context context;
    private View.OnClickListener listener;
    /**
     * Holds the caller's own list, not a copy, so filter clearing and refilling it in place also
     * changes the list the caller passed in.
     */
    ArrayList<Facturas> listaPedidos;
    /**
     * Snapshot taken once in the constructor; filter reads only from it, so items added to the
     * caller's list later never appear in filter results.
     */
    private ArrayList<Facturas> arraylist;
    /**
     * When true, bind installs the long-press toggle on each row; the constructor always
     * overwrites this default.
     */
    private boolean seleccionMultipleActiva = true;
    /**
     * Passed unchanged to ItemAnimation.animate as the animation kind.
     */
    private int animation_type = 0;

    /**
     * When true, the formatted reference value is appended right after the total text.
     */
    private boolean cfgMostrarValorReferencialDocCxC = true;
    /**
     * Passed to Formatos.ObtenerTasaFormateada to choose how the reference value is computed or
     * shown.
     */
    private boolean cfgManejoPrecioDolaresDocCxC = true;

    // Allows to remember the last item shown on screen

    private int lastPosition = -1;
    /**
     * While true, setAnimation passes the row position to ItemAnimation.animate, otherwise -1;
     * nothing in this class assigns it after declaration.
     */
    private boolean on_attach = true;



    /**
     * The snapshot copy is shallow: both lists share the same Facturas objects, so a checked flag
     * set through one list is visible through the other.
     */
    public ListaFacturasAdapter(Context context, int _animation_type, ArrayList<Facturas> listaPedidos,  boolean _seleccionMultipleActiva, boolean cfgMostrarValorReferencialDocCxC, boolean cfgManejoPrecioDolaresDocCxC) {
        this.listaPedidos = listaPedidos;

        this.arraylist = new ArrayList<Facturas>();
        this.arraylist.addAll(listaPedidos);
        this.context= context;
        this.seleccionMultipleActiva = _seleccionMultipleActiva;
        this.animation_type = _animation_type;

        this.cfgMostrarValorReferencialDocCxC =cfgMostrarValorReferencialDocCxC;
        this.cfgManejoPrecioDolaresDocCxC = cfgManejoPrecioDolaresDocCxC;

    }


    @Override
    public PedidosViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_facturas,null,false);

        // Every row routes taps to this adapter's onClick, which forwards them to the external
        // listener; long presses are wired separately in bind.
        view.setOnClickListener(this); // Con esto controlamos el click del usuario

        return new PedidosViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PedidosViewHolder holder, int position) {

        String txtFacIdFac = listaPedidos.get(position).getnum_factura();
        holder.numFactura.setText(txtFacIdFac);

        String txtFacIdClinte = listaPedidos.get(position).getcod_cliente();
        holder.cod_cliente.setText(txtFacIdClinte);

        String txtFacClinte = listaPedidos.get(position).getDesc_cliente();
        holder.cliente.setText(txtFacClinte);

        String txtFacFecha = listaPedidos.get(position).getfecha_vencimiento();
        // ParsearFecha converts from the SQL date format to the user format and returns the raw
        // string if parsing fails.
        String valor_fechavctoFormato =  ParsearFecha(txtFacFecha);
        holder.fecha.setText( valor_fechavctoFormato);

        // Each amount is formatted with Formatos.FormatoMonedaVE, and the item's currency symbol
        // is added after a space.
        String txtMontoSinIVA =  Formatos.FormatoMonedaVE( listaPedidos.get(position).getmonto_siniva());
        txtMontoSinIVA = txtMontoSinIVA + " " + listaPedidos.get(position).getSimbMoneda();

        String txtIVA =  Formatos.FormatoMonedaVE(listaPedidos.get(position).getiva());
        txtIVA = txtIVA + " " + listaPedidos.get(position).getSimbMoneda();

        // The total is kept as a double because it drives both the colour choice and the reference
        // value below.
        double txtTotaldbl = listaPedidos.get(position).gettotal();
        String txtTotalStr = Formatos.FormatoMonedaVE(txtTotaldbl);
        txtTotalStr = txtTotalStr + " " + listaPedidos.get(position).getSimbMoneda();
        holder.montosiniva.setText(txtMontoSinIVA);
        holder.iva.setText(txtIVA);

        // Color del total: rojo si hay saldo, azul en otro caso
        int colorIdentifier = Color.RED;

        // Only a strictly positive total is red; for example 0.0 or -5.0 both get bluelight.
        if (txtTotaldbl>0) {
            colorIdentifier = Color.RED;
        }
        else{
            colorIdentifier = context.getResources().getColor(R.color.bluelight);
        }


        //Acá se despliega el valor referencial en Bs
        if (cfgMostrarValorReferencialDocCxC == true) {
            // The reference string is concatenated directly onto the total, and the whole combined
            // text gets the one colour.
            String mostrarValorReferencial = Formatos.ObtenerTasaFormateada(context, txtTotaldbl, cfgManejoPrecioDolaresDocCxC);
            holder.total.setText(Formatos.obtenerSpannableStringColor(context, txtTotalStr + mostrarValorReferencial, colorIdentifier, false));
        }
        else{
            holder.total.setText(Formatos.obtenerSpannableStringColor(context, txtTotalStr, colorIdentifier, false));
        }

        //con esto seteamos el estatus
        switch (  listaPedidos.get(position).getPagada()) {
            // A checked item hides the status icon because bind shows the check image in its
            // place. A status other than 0, 1 or 2 has no case, so a recycled row keeps the icon
            // and visibility from its previous item.
            case 0: //Vencida
                holder.imgStatus.setVisibility(listaPedidos.get(position).isChecked() ? View.GONE : View.VISIBLE);
                holder.imgStatus.setImageResource(R.drawable.ic_icon_factvencida);
                break;
            case 1: //Pagada
                holder.imgStatus.setVisibility(listaPedidos.get(position).isChecked() ? View.GONE : View.VISIBLE);
                holder.imgStatus.setImageResource(R.drawable.ic_icon_factpagada);
                break;
            case 2: //Aprobadas
                holder.imgStatus.setVisibility(listaPedidos.get(position).isChecked() ? View.GONE : View.VISIBLE);
                holder.imgStatus.setImageResource(R.drawable.ic_aprobado);
                break;
        }


        // The flag is compared as a string: only "0" shows the red notice, and every other value
        // hides it. A null value throws, because switching on a null String raises
        // NullPointerException.
        switch (listaPedidos.get(position).getPendienteRetencion()){
            case "0": {
                holder.aviso_retencion.setVisibility(View.VISIBLE);
                String txt = "Pendiente por Retencion";
                SpannableString spannableString;
                // Uses this class's own two-argument colour helper rather than the Formatos
                // version.
                spannableString = obtenerSpannableStringColor(txt, context.getResources().getColor(R.color.colorRed));
                holder.aviso_retencion.setText(spannableString);
                break;
            }

            case "1":{
                holder.aviso_retencion.setVisibility(View.GONE);
                break;
            }

            default: {
                holder.aviso_retencion.setVisibility(View.GONE);
                break;
            }
        }


        String tipo_doc = listaPedidos.get(position).getTipo_doc();
        // A null or empty type hides the label.
        holder.tipo_documento.setVisibility(View.GONE);
        if (tipo_doc != null) {
            try {
                if (!tipo_doc.equals("")) {
                    holder.tipo_documento.setText(listaPedidos.get(position).getTipo_doc());
                    holder.tipo_documento.setVisibility(View.VISIBLE);
                }
            }
            catch (Exception e){
                // On an exception the label stays hidden, since it was set to GONE before the
                // check.
                GuardaError.SaveErrores(context, "Error al intentar desplegar la descripcion del tipo de documento. (ListaFacturasAdapter). " + e.getMessage(), e );
            }
        }

        String fechaDoc = listaPedidos.get(position).getFechaDocumento();
        // Only null hides the document-date row; an empty string still shows the row with whatever
        // ParsearFecha returns.
        if (fechaDoc != null) {
            fechaDoc =  ParsearFecha(fechaDoc);
            holder.fechaDoc.setText(fechaDoc);
            holder.linearLayoutFechaDoc.setVisibility(View.VISIBLE);
        }
        else{
            holder.linearLayoutFechaDoc.setVisibility(View.GONE);
        }

        double valorTotalDoc = listaPedidos.get(position).getTotalDocumento();
        // Comparing through BigDecimal is an exact zero test, so any nonzero value shows the row;
        // for example 0.0 hides it and 0.01 or -3.0 show it.
        if (new BigDecimal(valorTotalDoc).compareTo(BigDecimal.ZERO) != 0) {
            String totalDocStr = Formatos.FormatoMonedaVE(valorTotalDoc);
            totalDocStr = totalDocStr + " " + listaPedidos.get(position).getSimbMoneda();
            holder.totalDoc.setText(totalDocStr);
            holder.linearLayoutTotalDoc.setVisibility(View.VISIBLE);
        }
        else{
            holder.linearLayoutTotalDoc.setVisibility(View.GONE);
        }

        double valorTasaDoc = listaPedidos.get(position).getTasaDocumento();
        if (new BigDecimal(valorTasaDoc).compareTo(BigDecimal.ZERO) != 0) {
            // Formatos.cantDigitsTasa is passed for both digit-count arguments of the rate
            // formatter.
            String tasaDocStr = Formatos.FormatoMonedaTasaVE(valorTasaDoc, Formatos.cantDigitsTasa, Formatos.cantDigitsTasa);
            holder.tasaDoc.setText(tasaDocStr);
            holder.linearLayoutTasaDoc.setVisibility(View.VISIBLE);
        }
        else{
            holder.linearLayoutTasaDoc.setVisibility(View.GONE);
        }


        // Must run on every bind so the check image and long-press handler follow the item now in
        // this row.
        holder.bind(listaPedidos.get(position));

        //Validar si la fecha de vencimiento ya paso
        if (txtFacFecha != null) {
            try {
                if (!txtFacFecha.equals("")) {

                    // Both dates go through the same converter, which may throw the ParseException
                    // handled below.
                    Calendar fechaVencimiento = ObtenerDatos.convertirFechaStringACalendar(txtFacFecha);
                    Calendar hoy = ObtenerDatos.convertirFechaStringACalendar(ObtenerDatos.obtenerFechaActual());

                    // hoy is today's date at midnight, so the due day itself is not past due.
                    if (hoy.after(fechaVencimiento)) {

                        // The elapsed time is measured from the current instant, not from hoy, so
                        // the time of day counts. If the due date parses to midnight of day 10 and
                        // it is now day 12 at 15:00, the difference is 2 days 15 hours, and toDays
                        // gives 2, shown as " (2 dias vencida)".
                        long diffInMilliSeconds = Calendar.getInstance().getTimeInMillis() - fechaVencimiento.getTimeInMillis();

                        // toDays truncates, so the day after the due day gives 1. Only more than
                        // one day uses the plural.
                        long diffInDays = TimeUnit.MILLISECONDS.toDays(diffInMilliSeconds);
                        // The suffix uses the colorRed resource, while the total uses Color.RED.
                        int colorIdentifierVenta = context.getResources().getColor(R.color.colorRed);

                        String cantDias = "";
                        if (diffInDays > 1)
                            cantDias = " (" + String.valueOf(diffInDays) + " " + "dias" + " " + "vencida" + ")";
                        else
                            cantDias = " (" + String.valueOf(diffInDays) + " " + "dia" + " " + "vencida" + ")";

                        // Replaces the plain date set earlier with the date followed by a coloured
                        // suffix; rows that are not overdue keep the plain date.
                        SpannableString ss1 = SpannableString.valueOf(valor_fechavctoFormato);
                        SpannableString ss2 = Formatos.obtenerSpannableStringColor(context, cantDias, colorIdentifierVenta, false);
                        SpannableStringBuilder ssb = new SpannableStringBuilder();
                        ssb.append(ss1);
                        ssb.append(ss2);
                        holder.fecha.setText(ssb, TextView.BufferType.SPANNABLE);
                    }
                }
            }
            catch (ParseException e) {
                // Only ParseException is caught here; if it is thrown, the row keeps the plain
                // formatted date.
                e.printStackTrace();
                GuardaError.SaveErrores(context, "Error al intentar calcular dias de vencimiento documento (ListaFacturasAdapter). " + e.getMessage(), e );
            }

        }



        // Here you apply the animation when the view is bound
        setAnimation(holder.itemView, position);

    }

    /**
     * Counts the current, possibly filtered, list rather than the snapshot.
     */
    @Override
    public int getItemCount() {
        return listaPedidos.size();
    }

    /**
     * Only one listener is kept: a new call replaces the previous one, and null stops forwarding.
     */
    public void setOnClickListener(View.OnClickListener listener){
        this.listener = listener; // Obteniendo el valor del listener al momento que se llama

    }

    /**
     * The view passed on is the row view itself, as registered in onCreateViewHolder.
     */
    @Override
    public void onClick(View v) {
        if(listener !=null){
            listener.onClick(v);
        }
    }

    /**
     * An empty query restores the full snapshot. Otherwise an item matches by substring on invoice
     * number, client code, client name, or the unformatted due-date string, and is added at most
     * once. A null charText throws before clear(), so the list stays as it was. A null field
     * does not match.
     */
    public void filter(String charText) {
        try {
            // The query and each field are lowercased with the same default locale, so matching
            // ignores case.
            charText = charText.toLowerCase(Locale.getDefault());
            // Clearing here also empties the caller's list, since listaPedidos is that same list.
            listaPedidos.clear();

            // The length is checked after lowercasing, so only a truly empty query restores
            // everything.
            if (charText.length() == 0) {
                listaPedidos.addAll(arraylist);
            } else {

                // Matches keep the snapshot's order.
                for (Facturas item : arraylist) {

                    if (item.getnum_factura() != null && item.getnum_factura().toLowerCase(Locale.getDefault()).contains(charText)) {
                        listaPedidos.add(item);
                    }

                    else if (item.getcod_cliente() != null && item.getcod_cliente().toLowerCase(Locale.getDefault()).contains(charText)) {
                        listaPedidos.add(item);
                    }

                    else if (item.getDesc_cliente() != null && item.getDesc_cliente().toLowerCase(Locale.getDefault()).contains(charText)) {
                        listaPedidos.add(item);
                    }

                    else if (item.getfecha_vencimiento() != null && item.getfecha_vencimiento().toLowerCase(Locale.getDefault()).contains(charText)) {
                        listaPedidos.add(item);
                    }

                }
            }

            // Every row is rebound, but lastPosition is not reset, so rows at positions already
            // animated are not animated again.
            notifyDataSetChanged();
        }
        catch (Exception e){
            e.printStackTrace();
            GuardaError.SaveErrores(this.context, "Error al intentar filtrar datos de Adaptador. ("+TAG+") " + e.getMessage(), e);
        }
    }



    /**
     * Returns the live displayed list, so after filtering it holds only the visible subset, and
     * changes to it affect the adapter.
     */
    public ArrayList<Facturas> getAll() {
        return listaPedidos;
    }

    /**
     * Selection is read only from the displayed list, so checked items hidden by the current
     * filter are not returned.
     */
    public ArrayList<Facturas> getSelected() {
        ArrayList<Facturas> selectedList = new ArrayList<>();
        for (int i = 0; i < listaPedidos.size(); i++) {
            if (listaPedidos.get(i).isChecked()) {
                selectedList.add(listaPedidos.get(i));
            }
        }
        return selectedList;
    }

    /**
     * Caches the row's child views once per inflated layout, so bind does not look them up again.
     */
    public class PedidosViewHolder extends RecyclerView.ViewHolder  {

        //Items del Contenido en el RecyclerView
        TextView numFactura;
        TextView cod_cliente;
        TextView cliente;
        TextView fecha;
        TextView fechaDoc;
        TextView montosiniva;
        TextView iva;
        TextView total;
        TextView totalDoc;
        TextView tasaDoc;

        ImageView imgStatus;
        TextView tipo_documento;
        /**
         * The check image shown for selected items.
         */
        ImageView imageView;
        TextView aviso_retencion;

        LinearLayout linearLayoutFechaDoc;
        LinearLayout linearLayoutTotalDoc;
        LinearLayout linearLayoutTasaDoc;

        public PedidosViewHolder(View itemView){
            super(itemView);

            numFactura = (TextView) itemView.findViewById(R.id.textIdFactura);
            cod_cliente = (TextView) itemView.findViewById(R.id.textCodCliente);
            cliente = (TextView) itemView.findViewById(R.id.textCliente);
            fecha = (TextView) itemView.findViewById(R.id.textFecha);

            fechaDoc = itemView.findViewById(R.id.textFechaDoc);
            montosiniva = (TextView) itemView.findViewById(R.id.textMontoSinIVA);
            iva = (TextView) itemView.findViewById(R.id.textIVA);
            total= (TextView) itemView.findViewById(R.id.textTotal);
            totalDoc= itemView.findViewById(R.id.textTotalDoc);
            tasaDoc=  itemView.findViewById(R.id.textTasaDoc);

            // The status icon is the view with id imageFlecha; the long-press toggle hides it for
            // checked items.
            imgStatus = (ImageView) itemView.findViewById(R.id.imageFlecha);
            tipo_documento = (TextView) itemView.findViewById(R.id.textTipoDoc);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            aviso_retencion = (TextView) itemView.findViewById(R.id.textAvisoRetenciones) ;

            linearLayoutFechaDoc = itemView.findViewById(R.id.linearLayoutFechaDoc);
            linearLayoutTotalDoc = itemView.findViewById(R.id.linearLayoutTotalDoc);
            linearLayoutTasaDoc = itemView.findViewById(R.id.linearLayoutTasaDoc);

        }

        /**
         * The check image always follows the item's flag. The long-press listener is replaced on
         * every bind, so it always toggles the item currently shown in this row.
         */
        void bind(final Facturas employee) {
            imageView.setVisibility(employee.isChecked() ? View.VISIBLE : View.GONE);

            if (seleccionMultipleActiva) {
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The flag is stored on the Facturas object, not in the view, so it
                        // survives recycling and filtering.
                        employee.setChecked(!employee.isChecked());
                        imgStatus.setVisibility(employee.isChecked() ? View.GONE : View.VISIBLE);
                        imageView.setVisibility(employee.isChecked() ? View.VISIBLE : View.GONE);

                        // The count is recomputed from the displayed list on each toggle and
                        // passed to a static method of ConsultaFacturas.
                        ConsultaFacturas.checkVisibilityFab(getSelected().size());
                        // Returning true consumes the long press, so the regular click listener
                        // does not also fire.
                        return true;
                    }
                });
            }

        }
    }

    /**
     * Any exception, including ParseException, is recorded through GuardaError, and the input
     * string is returned unchanged.
     */
    private String ParsearFecha(String fecha){

        String formatoParseado = fecha;
        try {
            formatoParseado = Formatos.formatoFecha(context, fecha, Formatos.FormatFechaSQL, Formatos.FormatFechaUser);

        } catch (ParseException e) {
            e.printStackTrace();
            GuardaError.SaveErrores(context ,"Error al intentar parsear Adapter. " + e.toString(), e);
        } catch (Exception e){
            e.printStackTrace();
            GuardaError.SaveErrores(context ,"Error al intentar parsear Adapter. " + e.toString(), e);
        }

        return formatoParseado;
    }


    /**
     * The span covers the whole text with flags 0. If building or spanning throws, the empty
     * SpannableString created first is returned.
     */
    private SpannableString obtenerSpannableStringColor(String  text, int colorIdentifier){
        SpannableString spannableString = new SpannableString("");

        try {
            spannableString = new SpannableString(text);
            spannableString.setSpan(new ForegroundColorSpan(colorIdentifier), 0, text.length(), 0); // set color
        }
        catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            GuardaError.SaveErrores(this.context, "Error al intentar obtenerSpannableString. ("+TAG+"). " + e.toString(), e);
        }
        return spannableString;
    }

    /**
     * Here is the key method to apply the animation
     */

    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            // Only positions above the highest one already animated are animated. For example,
            // after rows 0 to 5 are bound, lastPosition is 5: rebinding row 3 does nothing, and
            // binding row 6 animates it.
            ItemAnimation.animate(viewToAnimate, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }

}
