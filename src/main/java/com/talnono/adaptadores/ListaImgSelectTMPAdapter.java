/*
 * Fills each row with an ImgTMP's name and an image decoded from its stored bytes. The adapter
 * keeps the caller's list, so later changes to it show only after the caller notifies the adapter.
 */
package com.talnono.adaptadores;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talnono.R;
import com.talnono.entidades.ImgTMP;

import java.util.ArrayList;

// RecyclerView.Adapter de las imagenes por registrar (tmp_imgupload), mostradas desde sus bytes decodificados
public class ListaImgSelectTMPAdapter extends RecyclerView.Adapter<ListaImgSelectTMPAdapter.ImgViewHolder> {

    private Context mContext;
    ArrayList<ImgTMP> listaImg;

    public ListaImgSelectTMPAdapter(Context mContext, ArrayList<ImgTMP> listaImg) {
        this.mContext = mContext;
        this.listaImg = listaImg;
    }

    @NonNull
    @Override
    public ImgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_imgtmp, null, false);
        return new ImgViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImgViewHolder holder, int position) {
        ImgTMP img = listaImg.get(position);
        holder.nombreImg.setText(img.getNomb_imgtmp());

        byte[] bytes = img.getImgbytedecode_imgtmp();
        // Decoding runs on every bind, at full size. decodeByteArray returns null for bytes that
        // are not a readable image, so both a missing array and bad data end on the fallback
        // below.
        Bitmap bitmap = (bytes == null) ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap != null) {
            holder.imagen.setImageBitmap(bitmap);
        } else {
            // Setting the fallback explicitly also replaces a bitmap left in a recycled holder by
            // an earlier row.
            holder.imagen.setImageResource(R.drawable.img_not_found);
        }
    }

    @Override
    public int getItemCount() {
        return listaImg.size();
    }

    /**
     * Looks up the two views once per inflated row so binds reuse them.
     */
    public class ImgViewHolder extends RecyclerView.ViewHolder {

        ImageView imagen;
        TextView nombreImg;

        public ImgViewHolder(View itemView) {
            super(itemView);
            imagen = (ImageView) itemView.findViewById(R.id.imageProduct);
            nombreImg = (TextView) itemView.findViewById(R.id.textNombreImg);
        }
    }
}
