/*
 * Displays selected images in a RecyclerView, one ImageView per row, loading each item's path with
 * Glide using one shared set of request options built in the constructor. No signature is applied,
 * so Glide's cache key depends only on the loaded path, and a changed file at the same path may
 * still be served from cache. Row taps go through the adapter's onClick to the listener set with
 * setOnClickListener.
 */
package com.talnono.adaptadores;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.talnono.R;
import com.talnono.entidades.ImgSelect;

import java.util.ArrayList;

// RecyclerView.Adapter Lista de adaptadores
public class ListaImgSelectAdapter extends RecyclerView.Adapter<ListaImgSelectAdapter.PedidosViewHolder> implements View.OnClickListener{

    /**
     * Passed to Glide.with, which ties each image request to this context's lifecycle.
     */
    private Context mContext;
    private View.OnClickListener listener;
    /**
     * Holds the caller's own list, not a copy, so the rows follow later changes made to that list.
     */
    ArrayList<ImgSelect> listaPedidos;
    /**
     * Shallow copy taken in the constructor, sharing the same ImgSelect objects.
     */
    private ArrayList<ImgSelect> arraylist;

    /**
     * Built once: fitCenter scaling, a loading placeholder, an error drawable, disk caching of the
     * decoded resource, a 60000 ms timeout, and high priority.
     */
    RequestOptions option;


    public ListaImgSelectAdapter(Context mContext, ArrayList<ImgSelect> listaPedidos) {

        this.mContext = mContext;
        this.listaPedidos = listaPedidos;

        this.arraylist = new ArrayList<ImgSelect>();
        this.arraylist.addAll(listaPedidos);

        //Request option for Glide
        option = new RequestOptions ().fitCenter()
                .placeholder (R.drawable.loading_shape)
                .error (R.drawable.img_not_found)
                .diskCacheStrategy (DiskCacheStrategy.RESOURCE)
                .timeout (60000)
                .priority(Priority.HIGH);
    }


    @Override
    public PedidosViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_img_productos,null,false);


        view.setOnClickListener(this); // Con esto controlamos el click del usuario

        return new PedidosViewHolder(view);
    }

    /**
     * Each path is loaded at its original size and then fitted into the view by fitCenter.
     */
    @Override
    public void onBindViewHolder(final PedidosViewHolder holder, int position) {

        //Glide
        Glide.with (mContext)
                .asBitmap ()
                .load ((listaPedidos.get (position).getRutaImg()))
                .apply(option)
                .listener (new RequestListener<Bitmap> () {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target <Bitmap> target, boolean isFirstResource) {
                        // Returning false lets Glide show the error drawable as usual.
                        Log.v ("Adapter Glide: ", "Fallo al carga de Imagenes.");
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target <Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide put the bitmap into the ImageView itself.
                        Log.v ("Adapter Glide: ", "Exito al carga de Imagenes.");
                        return false;
                    }
                })
                .override (Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .into (holder.imgProduct);

    }

    @Override
    public int getItemCount() {
        return listaPedidos.size();
    }

    /**
     * Only one listener is kept; a later call replaces it, and null stops forwarding.
     */
    public void setOnClickListener(View.OnClickListener listener){
        this.listener = listener; // Obteniendo el valor del listener al momento que se llama

    }

    @Override
    public void onClick(View v) {
        if(listener !=null){
            listener.onClick(v);
        }

    }

    public class PedidosViewHolder extends RecyclerView.ViewHolder  {

        //Items del Contenido en el RecyclerView
        ImageView imgProduct;

        public PedidosViewHolder(View itemView){
            super(itemView);

            imgProduct = (ImageView) itemView.findViewById(R.id.imageProduct);

        }

    }


}
