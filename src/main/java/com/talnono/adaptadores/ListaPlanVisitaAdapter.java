/*
 * Binds each PlanVisita of listaUsuario into a card row that shows its code, name, RIF, phone,
 * day, week label and frequency, and tints the card by day. listaUsuario is the list the
 * RecyclerView shows and counts. arraylist is a copy taken in the constructor, and filter rebuilds
 * listaUsuario from that copy before calling notifyDataSetChanged. Each inflated row sends its
 * clicks to the adapter, and the adapter passes them on to the listener set through
 * setOnClickListener.
 */
package com.talnono.adaptadores;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.talnono.R;
import com.talnono.entidades.PlanVisita;

import java.util.ArrayList;
import java.util.Locale;

public class ListaPlanVisitaAdapter extends RecyclerView.Adapter<ListaPlanVisitaAdapter.PersonasViewHolder> implements View.OnClickListener {


    private Cursor cursor;
    /**
     * Holds the caller's own list object, not a copy, so filter's clear and add change the
     * caller's list as well.
     */
    ArrayList<PlanVisita> listaUsuario;
    /**
     * Filled once in the constructor. filter rebuilds only from this copy, so later changes to the
     * caller's list do not survive a filter call.
     */
    private ArrayList<PlanVisita> arraylist;
    private Context context;

    /**
     * Receives the row clicks passed on by onClick. It stays null until setOnClickListener is
     * called.
     */
    private View.OnClickListener listener;

    public ListaPlanVisitaAdapter(Context context, ArrayList<PlanVisita> listaUsuario) {
        this.listaUsuario = listaUsuario;

        arraylist = new ArrayList<PlanVisita>();
        arraylist.addAll(listaUsuario);

        this.context = context;
    }

    /**
     * Each holder looks up its views and resolves its day colors once, so binding only sets text
     * and colors.
     */
    public class PersonasViewHolder extends RecyclerView.ViewHolder{

        TextView documento, nombre,rif, telefono, planvisita,  textSemanas;
        CardView cardView;
        int colorLunes, colorMartes,colorMiercoles,colorJueves,colorViernes,colorSabado,colorDomingo;
        Button buttonCardView;
        Drawable defaultCardBackground;

        public PersonasViewHolder(View itemView) {
            super(itemView);




            documento = (TextView) itemView.findViewById(R.id.textDocumento);
            nombre = (TextView) itemView.findViewById(R.id.textNombre);
            rif = (TextView) itemView.findViewById(R.id.textRIF);
            telefono = (TextView) itemView.findViewById(R.id.textTelefono);
            planvisita = (TextView) itemView.findViewById(R.id.textPlanVisita);
            textSemanas = (TextView) itemView.findViewById(R.id.textSemanas);
            cardView = (CardView) itemView.findViewById(R.id.cardViewItems);
            // Keeps the layout's own card background so that a recycled card can go back to it
            // when the day matches no case.
            defaultCardBackground = cardView.getBackground();
            buttonCardView = (Button) itemView.findViewById(R.id.buttonCardView);

            // The seven day colors come from resources once for each holder, not on every bind.
            colorLunes = itemView.getResources().getColor(R.color.yellow_100);
            colorMartes = itemView.getResources().getColor(R.color.blue_50);
            colorMiercoles = itemView.getResources().getColor(R.color.red_50);
            colorJueves = itemView.getResources().getColor(R.color.green_50);
            colorViernes = itemView.getResources().getColor(R.color.indigo_50);
            colorSabado = itemView.getResources().getColor(R.color.orange_50);
            colorDomingo = itemView.getResources().getColor(R.color.grey_10);


        }

    }

    @Override
    public PersonasViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_planvisita, null, false);

    // The adapter handles the row click itself and passes it on in onClick.
    view.setOnClickListener(this);
    return new PersonasViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PersonasViewHolder holder, int position) {

        // position indexes the filtered listaUsuario, not the arraylist copy.
        PlanVisita pers = listaUsuario.get(position);

        // getId must return non-null, or toString throws here.
        holder.documento.setText("Codigo: "+ pers.getId().toString());
        holder.nombre.setText(pers.getNombre());
        holder.rif.setText("RIF: "+pers.getRif());
        holder.telefono.setText("TLF: "+pers.getTelefono());
        String planvista = pers.getPlanvista();
        holder.planvisita.setText(planvista);
        holder.planvisita.setTextColor(Color.parseColor("#136EBD"));


        // Asigna el color según el día de la semana
        int backgroundColor = 0;
        // Matching is exact and case-sensitive, so "Lunes" or "LUNES " hits no case and
        // backgroundColor stays 0. A null day makes the String switch throw NullPointerException.
        switch (planvista) {
            case "LUNES":
                backgroundColor = holder.colorLunes;
                break;
            case "MARTES":
                backgroundColor = holder.colorMartes;
                break;
            case "MIERCOLES":
                backgroundColor = holder.colorMiercoles;
                break;
            case "JUEVES":
                backgroundColor = holder.colorJueves;
                break;
            case "VIERNES":
                backgroundColor = holder.colorViernes;
                break;
            case "SABADO":
                backgroundColor = holder.colorSabado;
                break;
            case "DOMINGO":
                backgroundColor = holder.colorDomingo;
                break;
        }
        // Verifica si se encontró un color válido antes de establecerlo
        if (backgroundColor != 0) {
            holder.cardView.setBackgroundColor(backgroundColor);
        } else {
            holder.cardView.setBackground(holder.defaultCardBackground);
        }


        String numeroSemana = pers.getNumSemana();
        String textoSemanas = "";
        // "1" to "6" get an ordinal label. Any other text, such as "0", "7" or "", falls to "Todas
        // las semanas". A null week number throws here as well.
        switch (numeroSemana) {
            case "1":
                textoSemanas = "1era Semana";
                break;
            case "2":
                textoSemanas = "2da Semana";
                break;
            case "3":
                textoSemanas = "3era Semana";
                break;
            case "4":
                textoSemanas = "4ta Semana";
                break;
            case "5":
                textoSemanas = "5ta Semana";
                break;
            case "6":
                textoSemanas = "6ta Semana";
                break;
            default:
                textoSemanas = "Todas las semanas";
                break;
        }
        holder.textSemanas.setText(textoSemanas);
        holder.textSemanas.setTextColor(Color.parseColor("#136EBD"));

        Button buttonCardView = holder.buttonCardView;
        buttonCardView.setText(pers.getDescTipoFrecuencia());
        buttonCardView.setTextColor(Color.parseColor("#136EBD"));




    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so after filter the RecyclerView shows only the rows that
        // matched.
        return listaUsuario.size();
    }

    public void swapCursor(Cursor newCursor){
        cursor = newCursor;
        notifyDataSetChanged();
    }

    public void setOnClickListener(View.OnClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // A click that arrives before setOnClickListener is called, or after a null listener was
        // set, is dropped.
        if (listener != null){
            listener.onClick(v);
        }
    }

    /**
     * strSearch must not be null. Lowercasing both sides with the default locale makes the match
     * case-insensitive. An empty search restores every row from arraylist. Every getter checked
     * below must return non-null, or toLowerCase throws. The else-if chain adds each row at most
     * once.
     */
    public void filter(String strSearch) {
        strSearch = strSearch.toLowerCase(Locale.getDefault());
        listaUsuario.clear();
        if (strSearch.length() == 0) {
            // An empty search puts back every row from the copy, in the order the constructor
            // received them.
            listaUsuario.addAll(arraylist);
        } else {
            // Trace: for the search "ana", a row whose nombre is "Ana Pérez" fails the id and
            // codcliente tests and is added by the nombre test. The remaining tests are then
            // skipped.
            for (PlanVisita wp : arraylist) {
                if (wp.getId().toLowerCase(Locale.getDefault()).contains(strSearch)) {
                    listaUsuario.add(wp);
                }
                else if (wp.getCodcliente().toLowerCase(Locale.getDefault()).contains(strSearch)) {
                    listaUsuario.add(wp);
                }
                else if (wp.getNombre().toLowerCase(Locale.getDefault()).contains(strSearch)) {
                    listaUsuario.add(wp);
                }
                else if (wp.getRif().toLowerCase(Locale.getDefault()).contains(strSearch)) {
                    listaUsuario.add(wp);
                }
                else if (wp.getTelefono().toLowerCase(Locale.getDefault()).contains(strSearch)) {
                    listaUsuario.add(wp);
                }
                else if (wp.getPlanvista().toLowerCase(Locale.getDefault()).contains(strSearch)) {
                    listaUsuario.add(wp);
                }
                else if (wp.getDescTipoFrecuencia().toLowerCase(Locale.getDefault()).contains(strSearch)) {
                    listaUsuario.add(wp);
                }




            }
        }
        // Rows can be removed or restored at any position, so the whole list is refreshed.
        notifyDataSetChanged();
    }


}
