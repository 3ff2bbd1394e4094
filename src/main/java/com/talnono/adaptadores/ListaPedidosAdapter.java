/*
 * Binds a list of orders to RecyclerView rows. Each row shows the code, client, tax id, formatted
 * date and time, a status icon, the total (in two currencies when an exchange rate is known), and
 * optional company and note lines. The constructor keeps a copy of the starting orders in
 * arraylist, while filter clears and refills listaPedidos, the same list object the caller passed
 * in, from that copy. Row clicks reach the adapter, which forwards them to the listener set
 * through setOnClickListener.
 */
package com.talnono.adaptadores;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnono.R;
import com.talnono.entidades.Pedidos;
import com.talnono.utilidades.Formatos;
import com.talnono.utilidades.GuardaError;
import com.talnono.utilidades.ObtenerDatos;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;

public class ListaPedidosAdapter extends RecyclerView.Adapter<ListaPedidosAdapter.PedidosViewHolder> implements View.OnClickListener
{
    /**
     * Receives row clicks; it stays null until setOnClickListener is called, and until then clicks
     * are dropped.
     */
    private View.OnClickListener listener;
    /**
     * This is the caller's own list object, so clearing and refilling it in filter changes it for
     * the caller too.
     */
    ArrayList<Pedidos> listaPedidos;
    private Context context;
    /**
     * Snapshot of every order taken at construction; filter always searches this copy, so widening
     * a query brings back orders an earlier query removed.
     */
    private ArrayList<Pedidos> arraylist;
    /**
     * When true the stored total is shown as dollars and multiplied by the rate for bolivars; when
     * false it is shown as bolivars and divided by the rate for dollars.
     */
    private boolean  manejoPrecioDolares  = false;

    public ListaPedidosAdapter(Context context, ArrayList<Pedidos> listaPedidos, boolean  manejoPrecioDolares )
    {
        this.listaPedidos = listaPedidos;
        arraylist = new ArrayList<Pedidos>();
        arraylist.addAll(listaPedidos);
        this.context = context;
        this.manejoPrecioDolares = manejoPrecioDolares;
    }

    @Override
    public PedidosViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_pedidos,null,false);

        // Every row shares this adapter as its click listener, so onClick can hand the tapped row
        // view on unchanged.
        view.setOnClickListener(this);

        return new PedidosViewHolder(view);

    }

    @Override
    public void onBindViewHolder(PedidosViewHolder holder, int position)
    {
        holder.idP.setText(listaPedidos.get(position).getCodPedido());
        holder.clienteP.setText(listaPedidos.get(position).getClientePedido());
        holder.rifP.setText(listaPedidos.get(position).getRifclientePedido());

        String fecha = listaPedidos.get(position).getFechaPedido();
        String hora  = listaPedidos.get(position).getHoraPedido();
        // Converts from the SQL date format to the user format; if that fails, the stored string
        // is shown as it is.
        fecha        = ParsearFecha(fecha);
        holder.fechaP.setText(fecha + " " + hora);

        double totalPedido           = listaPedidos.get(position).getTotalPedido();
        holder.statusP.setText(String.valueOf(listaPedidos.get(position).getStatusPedido()));
        // status_ drives the icon and may be overridden below, while the status text view keeps
        // the stored number.
        Integer status_                         = listaPedidos.get(position).getStatusPedido();


        // Orders not yet on the server are shown as pending unless annulled
        if (listaPedidos.get(position).getIdremota()==null)
        {
            try
            {
                // This compares the text set on statusP just above, so the annulled status is
                // matched as the string "7".
                if (!"7".equals(holder.statusP.getText().toString()))
                    status_ = 0;
            }catch (Exception e)
            {
                e.printStackTrace();
            }

        }

        int estado_sync   = 0;
        try
        {
            // If reading the sync state throws, estado_sync stays 0, so a status-1 order shows the
            // pending icon.
            estado_sync   = listaPedidos.get(position).getEstado_sync();

        }catch (Exception e)
        {
            e.printStackTrace();
        }



        // Example: status 1 with estado_sync 2 shows the sent icon, and with estado_sync 0 the
        // pending icon; status 9 also shows the pending icon.
        switch (status_)
        {
            case 0:
                holder.iconStatus.setImageResource(R.drawable.ic_pendient);
                break;

            case 1:
                if (estado_sync > 0)
                    holder.iconStatus.setImageResource(R.drawable.ic_enviado);
                else
                    holder.iconStatus.setImageResource(R.drawable.ic_pendient);
                break;

            case 2:
                holder.iconStatus.setImageResource(R.drawable.ic_aprobado);
                break;

            case 3:
                holder.iconStatus.setImageResource(R.drawable.ic_preparado);
                break;

            case 4:
                holder.iconStatus.setImageResource(R.drawable.ic_facturado);
                break;

            case 5:
                holder.iconStatus.setImageResource(R.drawable.ic_despachado);
                break;

            case 6:
                holder.iconStatus.setImageResource(R.drawable.ic_entregado);
                break;
            case 7:
                holder.iconStatus.setImageResource(R.drawable.ic_anulado);
                break;
            case 8:
                holder.iconStatus.setImageResource(R.drawable.ic_exportado);
                break;
            case 9:
                holder.iconStatus.setImageResource(R.drawable.ic_pendient);
                break;

        }
        Double valorTotal = totalPedido;

        String totalTmp = Formatos.FormatoMonedaVE(valorTotal);
        // Length of the plain formatted total, later used as the start index for bolding the
        // converted amount.
        int longitud = totalTmp.length();

        SpannableString montoColor = null;



        try
		{		
            // The rate was fetched when the holder was built; a rate of zero or less skips
            // conversion and appends the app's currency mask instead.
            if (holder.valor_tasa > 0)
            {
                if (manejoPrecioDolares)
                {
                    // Example with rate 40: a total of 10 is shown in dollars followed by 10 × 40
                    // = 400 in bolivars.
                    totalTmp = totalTmp  +" $ ( " + Formatos.FormatoMonedaVE(valorTotal * holder.valor_tasa) + " Bs )";
                    longitud+=3;
                } else
                    {
                      // Example with rate 40: a total of 10 is shown in bolivars followed by 10 /
                      // 40 = 0.25 in dollars.
                      totalTmp = totalTmp  +" Bs ( " + Formatos.FormatoMonedaVE(valorTotal /  holder.valor_tasa) + " $ )";
                      longitud+=3;
                    }

                // Adding 3 to longitud skips the currency marker. If the formatted total has 8
                // characters, bold runs from index 11 up to, but not including, the last
                // character, so the closing ")" stays regular.
                montoColor = mytextBold(totalTmp,longitud, totalTmp.length()-1);

            }  else
               {
                   // The first entry of the mask array is appended as the currency label for the
                   // unconverted total.
                   String[] mascaras = ObtenerDatos.obtenerMascaraSimboloMonedasAPP(context, manejoPrecioDolares);
                   montoColor = new SpannableString(totalTmp+" " + mascaras[0]);
               }

		} catch (Exception e)
          {
			  e.printStackTrace();
              // Any failure in formatting, conversion or mask lookup falls back to the bare
              // formatted total.
              montoColor = new SpannableString(totalTmp);
		  }

        holder.totalP.setText(montoColor);

        String desc_empresa_de_pedido = listaPedidos.get(position).getDescEmpresa();
        // A null or empty description hides the line with GONE so it takes no space; setting
        // VISIBLE otherwise also restores rows recycled from a hidden state.
        if (desc_empresa_de_pedido!=null && !desc_empresa_de_pedido.equals(""))
        {
            holder.descEmpresa.setVisibility(View.VISIBLE);
            holder.descEmpresa.setText(desc_empresa_de_pedido);
        }else
             holder.descEmpresa.setVisibility(View.GONE);

        String observacion_de_pedido = listaPedidos.get(position).getObservacion();
        // Same visibility rule as the company line, applied to the order's note.
        if (observacion_de_pedido!=null && !observacion_de_pedido.equals(""))
        {
            holder.observacionP.setVisibility(View.VISIBLE);
            holder.observacionP.setText(observacion_de_pedido);
        }else
            holder.observacionP.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {

        return listaPedidos.size();
    }

    public void setOnClickListener(View.OnClickListener listener)
    {
        this.listener= listener;
    }

    @Override
    public void onClick(View view)
    {
        if (listener != null)
        {
            listener.onClick(view);
        }
    }

    /**
     * Caches the row's views and the exchange rate so binding does not look them up again.
     */
    public class PedidosViewHolder extends RecyclerView.ViewHolder
    {
        TextView idP;
        TextView clienteP;
        TextView rifP;
        TextView fechaP;
        TextView totalP;
        TextView statusP;
        ImageView iconStatus;
        TextView metPago;
        double  valor_tasa  = 0;
        TextView descEmpresa;
        TextView observacionP;

        public PedidosViewHolder(View itemView)
        {
            super(itemView);
            idP      = (TextView) itemView.findViewById(R.id.textIdPedido);
            clienteP = (TextView) itemView.findViewById(R.id.textClientPedido);
            rifP     = (TextView) itemView.findViewById(R.id.textRifPedido);
            fechaP   = (TextView) itemView.findViewById(R.id.textFechaPedido);
            totalP   = (TextView) itemView.findViewById(R.id.textTotalPed);
            statusP  = (TextView) itemView.findViewById(R.id.textStatusP);
            iconStatus  = (ImageView) itemView.findViewById(R.id.imageFlecha);
            // The rate is read here, once per holder, not on every bind.
            valor_tasa    = ObtenerDatos.obtenerTasaSimple(itemView.getContext());
            descEmpresa =  (TextView) itemView.findViewById(R.id.textDescEmpresa);
            observacionP = (TextView) itemView.findViewById(R.id.textObservacion);

        }

    }


    /**
     * Case-insensitive substring search over order code, client code, client name and tax id. An
     * empty query restores every order, results keep the snapshot's order, and
     * notifyDataSetChanged redraws the list.
     */
    public void filter(String charText)
    {
        // Both sides are lowercased with the same default locale, so "ABC" matches "abc".
        charText = charText.toLowerCase(Locale.getDefault());
        listaPedidos.clear();
        if (charText.length() == 0)
        {
            listaPedidos.addAll(arraylist);
        }
        else
            {
            // Fields are tested in turn and the first match adds the order, so an order that
            // matches in two fields is added once.
            for (Pedidos pedido : arraylist)
            {
                if (pedido.getCodPedido().toLowerCase(Locale.getDefault()).contains(charText))
                    listaPedidos.add(pedido);

                else if (pedido.getCodClientePedido().toLowerCase(Locale.getDefault()).contains(charText))
                    listaPedidos.add(pedido);

                else if (pedido.getClientePedido().toLowerCase(Locale.getDefault()).contains(charText))
                    listaPedidos.add(pedido);

                else if (pedido.getRifclientePedido().toLowerCase(Locale.getDefault()).contains(charText))
                    listaPedidos.add(pedido);

            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns a copy of text with bold from ini inclusive to hasta exclusive; if setSpan throws,
     * for example on an out-of-range index, the unstyled copy is returned.
     */
    private SpannableString mytextBold(String text, int ini, int hasta)
    {
        SpannableString spannablestring = new SpannableString(text);
		try
		{
			SpannableString ss = new SpannableString(text);
			StyleSpan sb       = new StyleSpan(Typeface.BOLD);
			ss.setSpan(sb, ini, hasta, 0); // start, end, flags
			return ss;
		} catch (Exception e)
		{
			e.printStackTrace();
		}

        return spannablestring;
    }

    /**
     * Returns the date reformatted for display. If formatting throws, it logs through GuardaError
     * and returns the input unchanged.
     */
    private String ParsearFecha(String fecha)
    {
        try
        {
            fecha = Formatos.formatoFecha(context, fecha, Formatos.FormatFechaSQL, Formatos.FormatFechaUser);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            GuardaError.SaveErrores(context,"Error al intentar parsear Adapter. " + e.toString(), e);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            GuardaError.SaveErrores(context,"Error al intentar parsear Adapter. " + e.toString(), e);
        }
        return fecha;
    }

}
