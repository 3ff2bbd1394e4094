/*
 * Pre-downloads every product image listed in the local img_product table into Glide's disk cache,
 * working on a background thread. onPreExecute first reads the server protocol, host, port and app
 * folder from the configuracion table into fields. doInBackground joins them into one URL per
 * image, downloads each image synchronously with Glide and counts successes and failures.
 * onPostExecute then reports on the main thread through the RespuestaImgProduct callback, choosing
 * the success method whenever the image query itself completed.
 */
package com.talnono.utilidades;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.talnono.R;
import com.talnono.entidades.ImgProduct;
import com.talnono.provider.DatabaseHelper;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class PrecargarImgProduct extends AsyncTask <Void,Void,Boolean> {

    private static final String TAG = PrecargarImgProduct.class.getSimpleName();
    /**
     * Running totals: Intentos holds the list size, and Exito and Fallo copy the local success and
     * failure counts after each image.
     */
    int Intentos = 0, Exito = 0, Fallo = 0;
    private Context context;
    private RespuestaImgProduct accion;

    /**
     * Filled by cargardataConfig; with no configuracion rows they keep these defaults, and the
     * built folder becomes "://:0//public/img/".
     */
    String Protocolo = "", IP = "", cod_usuario = "", Dir_app = "";
    int Puerto = 0;

    /**
     * Exactly one of these methods runs per execution, on the main thread from onPostExecute.
     */
    public interface RespuestaImgProduct {
        public void cargadasImgProduct();
        public void errorCargarImgProduct();
    }

    String SyncUnique;

    public PrecargarImgProduct(Context context, RespuestaImgProduct accion) {
        this.context = context;
        this.accion = accion;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the main thread before doInBackground, so the server fields are set before any
        // URL is built.
        this.cargardataConfig();
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {

        DatabaseHelper db = DatabaseHelper.getInstance(context, "fuerzam.db", null, 27);
        ArrayList<ImgProduct> lista = new ArrayList<>();
        Cursor ImagenLista = null;
        SQLiteDatabase bd_lectura = db.getReadableDatabase();

        try {
            // LEFT JOIN keeps images whose cod_producto matches no articulo; SQLite sorts their
            // NULL descripcion first, so those come before the alphabetical list.
            String selectQuery =
                    //Ordenado Alfabeticamente
                    "SELECT img_product.img, img_product.fecha_actualizacion, img_product.cod_producto " +
                            "FROM img_product " +
                            "LEFT JOIN articulo " +
                            "ON img_product.cod_producto = articulo.idRemota " +
                            "ORDER BY articulo.descripcion";

            ImagenLista = bd_lectura.rawQuery(selectQuery, null);

            while (ImagenLista.moveToNext()) {
                ImgProduct datosImg = new ImgProduct();
                String nameIMG = ImagenLista.getString(0);
                String DirImg = Protocolo + "://" + IP + ":" + Puerto + "/" + Dir_app + "/public/img/";
                datosImg.setImg(DirImg + nameIMG);
                datosImg.setFecha_act(ImagenLista.getString(1));
                datosImg.setCodProducto(ImagenLista.getString(2));
                lista.add(datosImg);
            }

            String Link = null, imgpath = null;
            int inT = 0, inE = 0, inF = 0;

            for (int i = 0; i < lista.size(); i++) {

                inT = Intentos = lista.size();

                    // RESOURCE disk caching stores the decoded, fitCenter-transformed image; the
                    // LOW priority and the 60-second timeout apply to each request.
                    RequestOptions options = new RequestOptions()
                                .fitCenter()
                                .placeholder(R.drawable.loading_shape)
                                .error(R.drawable.img_not_found)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .timeout(60000) //<<<< 60 segundos
                                .priority(Priority.LOW);
                        GlideUrl Buscarlink = new GlideUrl(lista.get(i).getImg());

                    // The ObjectKey signature built from fecha_act becomes part of the cache key,
                    // so a changed update date makes Glide fetch the image again instead of
                    // reusing the old copy. submit() at SIZE_ORIGINAL returns a future rather than
                    // loading into a view.
                    FutureTarget<Bitmap> img = Glide.with(context)
                                                        .asBitmap()
                                                        .load(Buscarlink)
                                                        .apply(options.signature(new ObjectKey(lista.get(i).getFecha_act())))
                                                        .listener(
                                                                new RequestListener<Bitmap>() {
                                                                    // Both listener methods return false, so Glide still
                                                                    // completes the future itself: a failure makes get()
                                                                    // throw and a success hands back the bitmap.
                                                                    @Override
                                                                    public boolean onLoadFailed(GlideException e, Object model,
                                                                                                Target<Bitmap> target, boolean isFirstResource) {
                                                                        Log.v(TAG, "Fallo al carga de Imagenes.");
                                                                        GuardaError.SaveErrores(context, "Fallo al carga de Imagenes. (" + TAG + "). " + e.toString(), e);
                                                                        return false;
                                                                    }
                                                                    @Override
                                                                    public boolean onResourceReady(Bitmap resource, Object model,
                                                                                                   Target<Bitmap> target, DataSource dataSource,
                                                                                                   boolean isFirstResource) {
                                                                        Log.v(TAG, "Exito al carga de Imagenes.");
                                                                        return false;
                                                                    }
                                                                }
                                                        ).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);


                Bitmap myBitmap = null;
                    // This runs on the background thread, so get() waits for the download. A
                    // failed download leaves myBitmap null and the image counts as a failure.
                    try {
                       myBitmap = img.get();
                    } catch (ExecutionException e) {
                        // onLoadFailed has already saved the error.
                    }

                    // Once the result is counted, clearing the target releases the bitmap to
                    // Glide; the disk-cached copy is kept.
                    Glide.with(context)
                            .clear(img);

                    if (myBitmap != null) {
                        inE = inE + 1;
                        Exito = inE;
                        // imgpath only feeds the debug log below and keeps its previous value when
                        // a later download fails.
                        imgpath =  myBitmap.toString();

                        // The product code is stored only after its image downloaded successfully.
                        ObtenerDatos.saveValueCodImagenDownloadPreference(context, lista.get(i).getCodProducto());
                    } else {
                        inF = inF + 1;
                        Fallo = inF;
                    }

                    Link = Buscarlink.toString();
                    Log.d(TAG, "Link Imagen: " + Link + " Path: " + imgpath);
                    Log.d(TAG, "Intentos: " + inT + " Intentos Fallidos: " + inF + " Intentos Exitosos: " + inE);


            }

        // Failed downloads are only counted, so this returns true even when every image failed;
        // false comes only from the catches below.
        return true;
        } catch (SQLiteException e){
            e.printStackTrace();
            return false;
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            // doInBackground runs off the main thread, so the Toast is posted to the main looper.
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, "Ha ocurrido un error. Por favor intente de nuevo", Toast.LENGTH_SHORT).show());
            GuardaError.SaveErrores(context, "Error al intentar consultar Lista de Imagenes de Productos. (" + TAG + "). " + e.toString(), e);
            return false;
        } catch (Exception e) {
            // Also receives an InterruptedException from img.get(), which ends the whole run with
            // false.
            Log.e(TAG, e.getMessage());
            e.getStackTrace();
            GuardaError.SaveErrores(context, "Error al intentar consultar Lista de Imagenes de Productos. (" + TAG + "). " + e.toString(), e);
            return false;
        }  finally {
            // Closed in finally so the cursor is released on every path, including each early
            // return.
            if(ImagenLista != null){
                ImagenLista.close();
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (result){
            accion.cargadasImgProduct();
        } else {
        accion.errorCargarImgProduct();
        }
    }


    /**
     * Reads every configuracion row by column position, so with several rows the last one wins.
     * Column 7 picks the host: 0 selects columns 2 and 3, any other value selects columns 4 and 5.
     * Returns true even when there are no rows, leaving the defaults.
     */
    public boolean cargardataConfig(){
        DatabaseHelper db = DatabaseHelper.getInstance(context, "fuerzam.db", null, 27);
        SQLiteDatabase bd_lectura = db.getReadableDatabase();
        Cursor datosServidor = null;
        try {
            String selectQuery = "SELECT * FROM configuracion";
            datosServidor = bd_lectura.rawQuery(selectQuery, null);
            while (datosServidor.moveToNext()) {
                Protocolo = datosServidor.getString(1);
                if (datosServidor.getInt(7) == 0) {
                    IP = datosServidor.getString(2);
                    Puerto = datosServidor.getInt(3);
                } else {
                    IP = datosServidor.getString(4);
                    Puerto = datosServidor.getInt(5);
                }
                cod_usuario = datosServidor.getString(9);
                Dir_app = datosServidor.getString(15);
            }
            return true;
        } catch (SQLiteException e) {
            e.printStackTrace();
            return false;
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(context, "Error al " +
                    "cargardatossync" + " (" + TAG + "). " + e.toString(), e);
            return false;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(context, "Error al " +
                    "cargardatossync" + " (" + TAG + "). " + e.toString(), e);
            return false;
        } finally {
            if (datosServidor != null){ datosServidor.close(); }

        }
    }

}
