/*
 * The registered-images page inflates its layout and passes its RecyclerView to
 * ImgViewSelectActivity with true, the flag for already registered images. The activity fills the
 * list, and this fragment holds no data itself.
 */
package com.talnono.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talnono.ImgViewSelectActivity;
import com.talnono.R;

// Pagina "Registradas" de ImgViewSelectActivity: lista de imagenes ya registradas (img_rfoto) del registro.
public class ImgRegistradasFragment extends Fragment {

    public ImgRegistradasFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The container is passed only for layout parameters. With false, the fragment manager
        // attaches the view.
        return inflater.inflate(R.layout.fragment_one, container, false);
    }

    /**
     * By this point the view from onCreateView exists, so the RecyclerView lookup finds it. A host
     * that is not ImgViewSelectActivity causes a ClassCastException here.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // La pantalla que contiene la pagina carga la lista
        ((ImgViewSelectActivity) requireActivity()).cargarPagina((RecyclerView) view.findViewById(R.id.recyclerViewImg), true);
    }
}
