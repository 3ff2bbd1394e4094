/*
 * Binds Notification items to rows, with the title in bold for entries not yet seen when
 * highlighting is on. It keeps a set of selected positions that paints those rows light blue. Taps
 * and long presses go to the one registered OnClickListener, together with the item and its
 * position at click time. The caller changes the selection through toggleSelection and
 * clearSelections, reads it with getSelectedItemCount and getSelectedItems, and deletes rows with
 * removeData.
 */
package com.talnono.adaptadores;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnono.R;
import com.talnono.model.Notification;

import java.util.ArrayList;
import java.util.List;

// Lista de notificaciones con selección múltiple (pulsación larga) para borrarlas.
public class ListaNotificacionesAdapter extends RecyclerView.Adapter<ListaNotificacionesAdapter.ViewHolder> {

    private final Context context;
    private final List<Notification> items;
    private final boolean resaltarNoLeidas;
    /**
     * Keyed by adapter position, not by item; only selected positions are stored, each with true.
     */
    private final SparseBooleanArray seleccionados = new SparseBooleanArray();
    /**
     * Null until setOnClickListener is called; clicks before then are ignored.
     */
    private OnClickListener onClickListener;

    public interface OnClickListener {
        void onItemClick(View view, Notification obj, int pos);

        void onItemLongClick(View view, Notification obj, int pos);
    }

    public ListaNotificacionesAdapter(Context context, List<Notification> items, boolean resaltarNoLeidas) {
        this.context = context;
        this.items = items;
        this.resaltarNoLeidas = resaltarNoLeidas;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imagen;
        final TextView de, titulo, mensaje, fecha;

        ViewHolder(View v) {
            super(v);
            imagen = v.findViewById(R.id.image);
            de = v.findViewById(R.id.from);
            titulo = v.findViewById(R.id.email);
            mensaje = v.findViewById(R.id.message);
            fecha = v.findViewById(R.id.date);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row's layout params come from the
        // list.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_notificacion, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Notification n = items.get(position);
        holder.imagen.setImageDrawable(n.imageDrw);
        holder.de.setText(n.from);
        holder.titulo.setText(n.email);
        holder.mensaje.setText(n.message);
        holder.fecha.setText(n.fecha + " " + n.hora);
        // est_notif 2 es visto; los demás se muestran en negrita.
        holder.titulo.setTypeface(null, resaltarNoLeidas && n.cod_status != 2 ? Typeface.BOLD : Typeface.NORMAL);
        // Set on every bind, so a recycled row drops an old highlight: 0xFFBBDEFB if selected,
        // otherwise opaque white.
        holder.itemView.setBackgroundColor(seleccionados.get(position) ? 0xFFBBDEFB : 0xFFFFFFFF);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time instead of capturing the bind-time position,
            // which can be stale after inserts or removals.
            if (onClickListener != null) onClickListener.onItemClick(v, n, holder.getAdapterPosition());
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (onClickListener != null) onClickListener.onItemLongClick(v, n, holder.getAdapterPosition());
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public Notification getItem(int position) {
        return items.get(position);
    }

    public void toggleSelection(int pos) {
        // Deselecting deletes the key instead of storing false, so getSelectedItemCount counts
        // only selected rows.
        if (seleccionados.get(pos, false)) {
            seleccionados.delete(pos);
        } else {
            seleccionados.put(pos, true);
        }
        notifyItemChanged(pos);
    }

    public void clearSelections() {
        seleccionados.clear();
        // Every row is rebound, because any of them may have been highlighted.
        notifyDataSetChanged();
    }

    public int getSelectedItemCount() {
        return seleccionados.size();
    }

    /** Posiciones seleccionadas en orden ascendente. */
    public List<Integer> getSelectedItems() {
        List<Integer> posiciones = new ArrayList<>(seleccionados.size());
        for (int i = 0; i < seleccionados.size(); i++) {
            posiciones.add(seleccionados.keyAt(i));
        }
        return posiciones;
    }

    public void removeData(int position) {
        // The caller's list itself is changed, since the adapter holds that same reference.
        items.remove(position);
        seleccionados.delete(position);
        notifyItemRemoved(position);
    }
}
