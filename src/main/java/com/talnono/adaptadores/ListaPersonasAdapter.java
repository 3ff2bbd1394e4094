/*
 * Binds a list of users to RecyclerView rows. Each row shows the id, name, tax id, phone, an
 * address cut to 100 characters, and an icon marking users with draft orders. When parametro
 * equals ObtenerDatos.param_cta_client_cobranza, the row also shows a bold "Deuda: " line. The
 * constructor copies the starting users into arraylist, and filter rebuilds listaUsuario, the
 * caller's own list, from that copy. Row clicks are forwarded to the listener set through
 * setOnClickListener.
 */
package com.talnono.adaptadores;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnono.R;
import com.talnono.entidades.Usuario;
import com.talnono.utilidades.GuardaError;
import com.talnono.utilidades.ObtenerDatos;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

public class ListaPersonasAdapter extends RecyclerView.Adapter<ListaPersonasAdapter.PersonasViewHolder>
								  implements View.OnClickListener
{
    private static final String         TAG = "ListaPersonasAdapter";
    private View.OnClickListener        listener;
    private Cursor                      cursor;
    /**
     * This is the caller's own list object, so filter's clear and refill changes it for the caller
     * as well.
     */
    ArrayList<Usuario>                  listaUsuario;
    /**
     * Snapshot of every user taken at construction, which filter always searches.
     */
    private ArrayList<Usuario>          arraylist;
    /**
     * Compared in onBindViewHolder with ObtenerDatos.param_cta_client_cobranza to decide whether
     * the extra info block is filled.
     */
    private int                         parametro    = 0;
    private Context                     context;

    public class PersonasViewHolder extends RecyclerView.ViewHolder
    {
        TextView documento;
        TextView nombre;
        TextView rif;
        TextView telefono;
        TextView direccion;
        TextView infoExtra;
        LinearLayout linearLayoutInfoExtra;
        ImageView imageView;

        public PersonasViewHolder(View itemView)

        {
            super(itemView);

            documento = itemView.findViewById(R.id.textDocumento);
            nombre    = itemView.findViewById(R.id.textNombre);
            rif       = itemView.findViewById(R.id.textRIF);
            telefono  = itemView.findViewById(R.id.textTelefono);
            direccion = itemView.findViewById(R.id.textDireccion);
            infoExtra = itemView.findViewById(R.id.textViewInfoExtra);
            linearLayoutInfoExtra = itemView.findViewById(R.id.linearLayoutInfoExtra);
            imageView = itemView.findViewById(R.id.imageFlecha);
        }

    }

    public ListaPersonasAdapter(Context applicationContext, ArrayList<Usuario> listaUsuario, int parametro)
    {

        this.listaUsuario = listaUsuario;
        arraylist = new ArrayList<>();
        arraylist.addAll(listaUsuario);
        this.parametro = parametro;
        this.context = applicationContext;
    }

    @Override
    public PersonasViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_personas,null,false);

        // Every row shares this adapter as its click listener, so onClick forwards the tapped row
        // view.
        view.setOnClickListener(this);

        return new PersonasViewHolder(view);

    }

    @Override
    public void onBindViewHolder(PersonasViewHolder holder, int position)
    {
        Usuario usr=listaUsuario.get(position);
        holder.documento.setText(listaUsuario.get(position).getId().toString());
        holder.nombre.setText(listaUsuario.get(position).getNombre());
        holder.rif.setText(listaUsuario.get(position).getRif());
        holder.telefono.setText(listaUsuario.get(position).getTelefono());

        // The extra block is made visible and filled only in this mode; in other modes its
        // visibility is left as the layout or a recycled row set it.
        if (parametro == ObtenerDatos.param_cta_client_cobranza)
        {
            holder.linearLayoutInfoExtra.setVisibility(View.VISIBLE);

            int rojo    = context.getResources().getColor(R.color.colorRed) ;
            int negro   = context.getResources().getColor(R.color.black)    ;

            // "Deuda: " is 7 characters long, so the span from 0 to 7 bolds the whole label.
            SpannableString mystringAux0  = mytextBold   ("Deuda: ",0,7);
            SpannableString mystringAux   = listaUsuario.get(position).getInfoExtra();

            // Bold is set over the full length of the SpannableString returned by getInfoExtra
            // before it is appended after the label.
            mystringAux.setSpan(new StyleSpan(Typeface.BOLD),  0, listaUsuario.get(position).getInfoExtra().length(), 0);

            SpannableStringBuilder str = new SpannableStringBuilder();
            str.append(mystringAux0);
            str.append(mystringAux);
            // BufferType.SPANNABLE keeps the bold spans of the built text.
            holder.infoExtra.setText(str, TextView.BufferType.SPANNABLE);

        }

        String direccion=usr.getDireccion();
        if(Objects.nonNull(direccion) && !direccion.isEmpty()){
            holder.direccion.setVisibility(View.VISIBLE);
            // Example: a 150-character address shows its first 100 characters plus "...", 103 in
            // all; an address of exactly 100 characters is shown whole.
            if(direccion.length()>100){
                holder.direccion.setText(direccion.substring(0,100).concat("..."));
            }
            else {
                holder.direccion.setText(direccion);
            }
            holder.direccion.setAutoLinkMask(20);
        }
        else {
            holder.direccion.setVisibility(View.GONE);

        }

        // The null check comes first so unboxing in the comparison cannot throw; a count above
        // zero swaps the user icon for the edit-document icon.
        if(Objects.nonNull(usr.getNumBorradoresPedido()) && usr.getNumBorradoresPedido()>0 ){

            holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.baseline_edit_document_24));
        }
        else {
            holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_usuario));


        }
    }

    @Override
    public int getItemCount() {
        return listaUsuario.size();
    }

    /**
     * Stores the cursor and redraws, while rows are still bound from listaUsuario.
     */
    public void swapCursor(Cursor cursor)
    {
        this.cursor = cursor;
        notifyDataSetChanged();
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
     * Case-insensitive substring search over id, name, tax id and phone using the default locale.
     * An empty query restores every user, and notifyDataSetChanged redraws afterwards.
     */
    public void filter(String charText)
    {
        charText = charText.toLowerCase(Locale.getDefault());
        listaUsuario.clear();
        if (charText.length() == 0)
        {
            listaUsuario.addAll(arraylist);
        }
        else
            {
            for (Usuario usuario : arraylist)
            {
                // Each of the four fields is tested separately, so one user can match several
                // times. An add is skipped when the last entry already has this user's id, and
                // because all four tests run back to back, that keeps the user to one entry.
                if (usuario.getId().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    // The size check avoids reading the last element of an empty list.
                    if(listaUsuario.size()>0){
                        if( !(listaUsuario.get((listaUsuario.size()-1)).getId().equals(usuario.getId())) ) {
                            listaUsuario.add(usuario);
                        }
                    }
                    else {
                        listaUsuario.add(usuario);
                    }

                }

                if(usuario.getNombre().toLowerCase(Locale.getDefault()).contains(charText)){
                    if(listaUsuario.size()>0) {
                        if(!(listaUsuario.get((listaUsuario.size()-1)).getId().equals(usuario.getId() ))) {
                            listaUsuario.add(usuario);
                        }
                    }
                    else {
                        listaUsuario.add(usuario);
                    }
                }
                if(usuario.getRif().toLowerCase(Locale.getDefault()).contains(charText)){
                    if(listaUsuario.size()>0) {
                        if(!(listaUsuario.get((listaUsuario.size()-1)).getId().equals(usuario.getId() ))) {
                            listaUsuario.add(usuario);
                        }
                    }
                    else {
                        listaUsuario.add(usuario);
                    }
                }

                if(usuario.getTelefono().toLowerCase(Locale.getDefault()).contains(charText)){
                    if(listaUsuario.size()>0) {
                        if(!(listaUsuario.get((listaUsuario.size()-1)).getId().equals(usuario.getId() ))) {
                            listaUsuario.add(usuario);
                        }
                    }
                    else {
                        listaUsuario.add(usuario);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Returns str colored, and bold when asked, over its full length. If str is null, the
     * constructor throws and the empty string built first is returned after logging.
     */
    private SpannableString obtenerSpannableStringColor(String str, int color, boolean bold)
    {
        SpannableString mystring = new SpannableString("");
        try
        {
            mystring = new SpannableString(str);
            mystring.setSpan(new ForegroundColorSpan(color), 0, str.length(), 0);
            if (bold)
                mystring.setSpan(new StyleSpan(Typeface.BOLD), 0, str.length(), 0);

        } catch (Exception e)
        {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();

            GuardaError.SaveErrores(context,"Error al intentar obtenerSpannableString. (" + TAG + "). " + e.toString(), e);
        }
        return mystring;
    }

    /**
     * Returns a copy of text bold from ini inclusive to hasta exclusive; if setSpan throws on a
     * bad range, the unstyled copy is returned.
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

}
