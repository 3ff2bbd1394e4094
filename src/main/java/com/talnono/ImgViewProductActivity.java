/*
 * Shows one product's stored images and its technical sheet, read from the local SQLite database.
 * onCreate runs the steps in a fixed order: cargardataConfig fills the server fields, cargarData2
 * reads the product code from the intent, and then the image query and the sheet query use that
 * code. Image paths are turned into full URLs from the server fields, so the configuration must be
 * loaded before the image list. Tapping an image loads it through Glide into a zoomable dialog. If
 * there are no images, an info dialog closes the screen, and every exit returns a result to the
 * calling screen.
 */
package com.talnono;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeErrorDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.talnono.adaptadores.ListaImgProductAdapter;
import com.talnono.entidades.AddProducto;
import com.talnono.entidades.FichaTecnica;
import com.talnono.entidades.ImgProduct;
import com.talnono.entidades.Producto;
import com.talnono.provider.DatabaseHelper;
import com.talnono.utilidades.GuardaError;
import com.talnono.utilidades.Mensajes;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class ImgViewProductActivity extends AppCompatActivity {

    private static final String TAG = "ImgViewProductActivity";

    /**
     * cod_producto is the parameter for both queries; desc_product is shown as the description, or
     * "TODAS" when it is absent or empty.
     */
    String cod_producto = null, desc_product = null;
    /**
     * Only one of prod and prod2 is set, chosen by the "pantalla" extra in cargarData2.
     */
    Producto prod = null;
    AddProducto prod2 = null;
    /**
     * Name of the calling screen, taken from the "pantalla" extra.
     */
    String pantalla = "";

    RecyclerView recyclerViewImg;
    /**
     * Filled by consultarListaImgProducto before the adapter is built, so the adapter starts with
     * the full list.
     */
    ArrayList<ImgProduct> listaImgProductos;
    ArrayList<FichaTecnica> listadetalleFichaTec;
    LinearLayoutManager mLayoutManager;

    //conexion a SQLite
    DatabaseHelper conn;
    /**
     * Holds the SQL of the last query run; each query method overwrites it.
     */
    String rawQuery;

    /**
     * The eleven txtfichatec rows map in order to the sheet columns Marca through Aplicaciones;
     * each stays GONE until a sheet row fills it.
     */
    TextView  txtCodProduct, txtDescProduct,
            txtfichatec1, txtfichatec2, txtfichatec3, txtfichatec4, txtfichatec5, txtfichatec6, txtfichatec7,
            txtfichatec8, txtfichatec9, txtfichatec10, txtfichatec11;

    //Declaración de variables para cargar datosImgs
    boolean rutaExt = false;
    /**
     * Filled by cargardataConfig from the configuracion table and used to build image URLs.
     */
    String Protocolo = "", IP = "",cod_usuario = "", Dir_app = "";
    int Puerto = 0;

    ListaImgProductAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_view_product);

        //INICIALIZAR VARIABLES GLOBALES
        txtCodProduct = findViewById(R.id.txt_cod_product);
        txtDescProduct = findViewById(R.id.txt_desc_product);
        txtfichatec1 = findViewById(R.id.txt_ficha_tec1);
        txtfichatec2 = findViewById(R.id.txt_ficha_tec2);
        txtfichatec3 = findViewById(R.id.txt_ficha_tec3);
        txtfichatec4 = findViewById(R.id.txt_ficha_tec4);
        txtfichatec5 = findViewById(R.id.txt_ficha_tec5);
        txtfichatec6 = findViewById(R.id.txt_ficha_tec6);
        txtfichatec7 = findViewById(R.id.txt_ficha_tec7);
        txtfichatec8 = findViewById(R.id.txt_ficha_tec8);
        txtfichatec9 = findViewById(R.id.txt_ficha_tec9);
        txtfichatec10 = findViewById(R.id.txt_ficha_tec10);
        txtfichatec11 = findViewById(R.id.txt_ficha_tec11);

        // All sheet rows start hidden, so a product without a sheet row shows none of them.
        txtfichatec1.setVisibility(View.GONE);
        txtfichatec2.setVisibility(View.GONE);
        txtfichatec3.setVisibility(View.GONE);
        txtfichatec4.setVisibility(View.GONE);
        txtfichatec5.setVisibility(View.GONE);
        txtfichatec6.setVisibility(View.GONE);
        txtfichatec7.setVisibility(View.GONE);
        txtfichatec8.setVisibility(View.GONE);
        txtfichatec9.setVisibility(View.GONE);
        txtfichatec10.setVisibility(View.GONE);
        txtfichatec11.setVisibility(View.GONE);

        //RECYCLER VIEW
        recyclerViewImg = (RecyclerView) findViewById(R.id.recyclerPedidos);
        // The list's own size does not depend on its contents, which lets RecyclerView skip
        // relayout on item changes.
        recyclerViewImg.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerViewImg.setLayoutManager(mLayoutManager);
        listaImgProductos = new ArrayList<>();
        listadetalleFichaTec = new ArrayList<>();

        // The four queries below all read through this helper's readable database.
        conn = DatabaseHelper.getInstance(this, "fuerzam.db", null, 27);
        // Must run before consultarListaImgProducto, because the image URLs are built from the
        // protocol, host, port and directory it loads.
        cargardataConfig();
        // Must run before both queries, because it sets cod_producto, their only parameter.
        cargarData2();
        consultarListaImgProducto();
        consultarFichaTecnicaProducto();

        adapter = new ListaImgProductAdapter(this, listaImgProductos);
        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // getChildAdapterPosition returns -1 for a view no longer bound; get(-1) then
                    // throws, and the generic catch below shows the error message.
                    ImgProduct product = listaImgProductos.get(recyclerViewImg.getChildAdapterPosition(view));
                    Bitmap myBitmap = null;
                    // SIZE_ORIGINAL asks Glide for the image at full resolution, without
                    // downscaling.
                    int height = Target.SIZE_ORIGINAL;
                    int width = Target.SIZE_ORIGINAL;
                    // The 60000 ms timeout allows slow downloads, and RESOURCE caching keeps the
                    // decoded image on disk for later taps.
                    RequestOptions options = new RequestOptions()
                            .fitCenter()
                            .placeholder(R.drawable.loading_shape)
                            .error(R.drawable.img_not_found)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .timeout(60000);

                    String urlImagen = product.getImg();
                    // The signature keyed on the update date ties Glide's cache entry to that
                    // date, so a new date forces a fresh download instead of the cached copy.
                    FutureTarget<Bitmap> target = Glide.with(ImgViewProductActivity.this)
                            .asBitmap()
                            .load(urlImagen)
                            .apply(options.signature(new ObjectKey(product.getFecha_act())))
                            .into(width, height);
                    // target.get() is called only when the request has already finished. Otherwise
                    // the bundled img_not_found picture is shown first and the full image is loaded
                    // into the view when its download ends.
                    boolean completa = target.getRequest().isComplete();
                    if (completa) {
                        // get() blocks until the bitmap is ready; a failed load surfaces as
                        // ExecutionException.
                        myBitmap = target.get();
                    } else { //se carga imagen no encontrada
                        myBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_not_found);
                    }
                    // Releases the FutureTarget's request and resources once the bitmap, or the
                    // fallback, has been taken.
                    Glide.with(ImgViewProductActivity.this)
                            .clear(target);
                    if (myBitmap != null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ImgViewProductActivity.this);
                        // Obtiene el LayoutInflater
                        LayoutInflater inflater = getLayoutInflater();

                        // Inflar y establecer el diseño para el cuadro de diálogo
                        View dialogView = inflater.inflate(R.layout.dialog_custom_layout, null);

                        // PhotoView allows pinch zoom and panning of the full image inside the
                        // dialog.
                        PhotoView photoView = dialogView.findViewById(R.id.imageView);

                        photoView.setImageBitmap(myBitmap);
                        photoView.setAdjustViewBounds(true); // Habilitar el ajuste de los límites de la imagen
                        if (!completa) { // se carga la imagen completa en la vista al terminar la descarga
                            // This second load replaces the placeholder bitmap in photoView when
                            // the download finishes, even while the dialog is already open.
                            Glide.with(ImgViewProductActivity.this)
                                    .asBitmap()
                                    .load(urlImagen)
                                    .apply(options.override(width, height))
                                    .into(photoView);
                        }

                        // Agregar la vista con la imagen al cuadro de diálogo
                        builder.setView(dialogView);

                        // Mostrar el cuadro de diálogo
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    } else {
                        Mensajes.MensajeError(ImgViewProductActivity.this, "Error al intentar abrir imagen en pantalla completa");
                    }
                } catch (InterruptedException | ExecutionException e) {
                    e.printStackTrace();
                    GuardaError.SaveErrores(ImgViewProductActivity.this, "Error al intentar abrir imagen " +
                            "en pantalla completa (" + TAG + "). " + e.toString(),e);
                    Mensajes.MensajeError(ImgViewProductActivity.this, "Error al intentar abrir imagen en pantalla completa");
                }catch (Exception e){
                    e.printStackTrace();
                    GuardaError.SaveErrores(ImgViewProductActivity.this, "Error al intentar abrir imagen " +
                            "en pantalla completa (" + TAG + "). " + e.toString(),e);
                    Mensajes.MensajeError(ImgViewProductActivity.this, "Error al intentar abrir imagen en pantalla completa");
                }
            }
        });
        recyclerViewImg.setAdapter(adapter);

        // With no images, the info dialog is shown, and its only button closes the screen.
        if(adapter.getItemCount() == 0){
            showMsgInfo();
        }


        // Routes back navigation through accionSalir, so the caller always receives a result. The
        // onBackPressed override below does the same for the older path.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                accionSalir();
            }
        });
    }

    //Metodo para Carga desde el recibo de Datos
    private void cargarData2() {
        try {
            // If there are no extras, nothing is set here: the code label keeps its layout text
            // and cod_producto stays null.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                cod_producto = extras.getString("cod_producto");
                desc_product = extras.getString("desc_producto");
                pantalla = extras.getString("pantalla");// corresponde al nombre de la pantalla de la cual recibe datos
                // A missing "pantalla" extra throws NullPointerException here, which is caught
                // below, so neither product object nor the code label is set.
                if(pantalla.equals("ProductCantActivity")){ //Valido para saber si Objeto es de tipo Producto o AddProducto
                    // A serialized object of the other type would throw ClassCastException, which
                    // is caught by the generic catch.
                    prod = (Producto) extras.getSerializable("product");
                }else{
                    prod2 = (AddProducto) extras.getSerializable("product");
                }

                if(cod_producto != null && !cod_producto.isEmpty()){
                    String descripcionlabeltxtCodArticulo = getApplicationContext().getString(R.string.txt_lbl_codigo_product);//OBTENGO PRIMERA PALABRA CODIGO
                    // For example, a 7-character label and code "100" give the label, a space and
                    // "100", with the black span covering positions 0 to 7.
                    SpannableString spannableString = new SpannableString(descripcionlabeltxtCodArticulo + " " + cod_producto);
                    int color = getResources().getColor(R.color.black);
                    //Estoy cambiando el color de fuente desde el principio de la descripción Spannable hasta la variable
                    // descripcionlabeltxtCodArticulo.length(), y dejando el color predeterminado para el resto de la cadena.
                    spannableString.setSpan(new ForegroundColorSpan(color), 0, descripcionlabeltxtCodArticulo.length() , 0);
                    txtCodProduct.setText(spannableString);
                }else{
                    // An empty or missing code is shown as "TODAS".
                    txtCodProduct.setText("TODAS");
                }
            }
        }catch (NullPointerException ex){
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(ImgViewProductActivity.this, "Error al intentar cargar datos Iniciales enviados. " +
                    "(" + TAG + "). " + ex.toString(),ex);
        }catch (Exception e){
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(ImgViewProductActivity.this, "Error al intentar cargar datos Iniciales enviados. " +
                    "(" + TAG + "). " + e.toString(),e);
        }
    }

    private void consultarListaImgProducto() {
        SQLiteDatabase db = conn.getReadableDatabase();
        ImgProduct pedido = null;
        Cursor cursor = null;
        try {
            // Joins each image to its article by code and lists the highest remote ids first,
            // which is the order shown in the list.
            rawQuery = "SELECT articulo.descripcion, img_product.cod_producto, img_product.img, img_product.fecha_actualizacion " +
                    "FROM img_product " +
                    "INNER JOIN articulo ON articulo.idRemota = img_product.cod_producto " +
                    "WHERE cod_producto = ? " +
                    " ORDER BY img_product.idRemota DESC";
            // String.valueOf turns a null code into the text "null", which is then used as the
            // filter value.
            cursor = db.rawQuery(rawQuery, new String[]{String.valueOf(cod_producto)});
            while (cursor.moveToNext()) {
                pedido = new ImgProduct();
                pedido.setCodProducto(cursor.getString(1));
                String img = cursor.getString(2);
                if(rutaExt){ // Si utiliza los servicios en RUTA EXTERNA
                    pedido.setImg(img);//Recibe ruta de Img Completa
                }else{
                    // The URL is built as protocol, "://", host, ":", port, "/", directory,
                    // "/public/img/", followed by the stored file name from the img column.
                    String urlbase = Protocolo +"://"+IP +":"+Puerto+"/"+Dir_app+"/public/img/";
                    Log.d(TAG,"URL Imagen: " + urlbase);
                    pedido.setImg(urlbase+img);
                }

                // The update date becomes the Glide cache signature when the image is opened.
                pedido.setFecha_act(cursor.getString(3));

                listaImgProductos.add(pedido);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (SQLException ex) {
            Log.e(TAG, ex.getMessage());
            Toast.makeText(ImgViewProductActivity.this, "Ha ocurrido un error. Por favor intente de nuevo", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(ImgViewProductActivity.this, "Error al intentar consultar Lista de " +
                    "Imagenes de Productos. (" + TAG + "). " + ex.toString(),ex);
        }catch (Exception e){
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(ImgViewProductActivity.this, "Error al intentar consultar Lista de " +
                    "Imagenes de Productos. (" + TAG + "). " + e.toString(),e);
        } finally {
            if (cursor != null)
                cursor.close();
            // Runs in finally, so the description is shown even when the image query fails.
            cargarDescProduct();
        }
    }

    /**
     * Shows desc_product entirely in black, or "TODAS" when it is null or empty.
     */
    private void cargarDescProduct() {
        if(desc_product != null && !desc_product.isEmpty()){
            SpannableString spannableString = new SpannableString(desc_product);
            int color = getResources().getColor(R.color.black);
            //Se aplica el color de fuente a toda la descripción
            spannableString.setSpan(new ForegroundColorSpan(color), 0, desc_product.length() , 0);
            txtDescProduct.setText(spannableString);
        }else{
            txtDescProduct.setText("TODAS");
        }
    }

    @Override
    public void onBackPressed() {
        accionSalir();
    }

    /**
     * Builds an error dialog whose title and message both use the app_name string; its OK button
     * only hides it.
     */
    private void showMsgError(){
        //Dialog error
        final AwesomeErrorDialog awesomeErrorDialog = new AwesomeErrorDialog(this);
        awesomeErrorDialog
                .setTitle(R.string.app_name)
                .setMessage(R.string.app_name)
                .setColoredCircle(R.color.dialogErrorBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.white)
                .setCancelable(true);
        awesomeErrorDialog
                .setButtonText(getString(R.string.dialog_ok_button))
                .setButtonBackgroundColor(R.color.dialogErrorBackgroundColor)
                .setButtonText(getString(R.string.dialog_ok_button))
                .setErrorButtonClick(new Closure() {
                    @Override
                    public void exec() {
                        awesomeErrorDialog.hide();
                    }
                })
                .show();
    }

    /**
     * Shown when the image list is empty. It cannot be dismissed by tapping outside, so the user
     * has to press the close button.
     */
    private void showMsgInfo(){
        //Dialog info
        final AwesomeInfoDialog awesomeInfoDialog = new AwesomeInfoDialog(this);
        awesomeInfoDialog
                .setTitle(R.string.txt_lbl_title_img_product)
                .setMessage(R.string.txt_lbl_sin_img_product)
                .setColoredCircle(R.color.dialogInfoBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                .setCancelable(false);
        awesomeInfoDialog
                .setPositiveButtonText(getString(R.string.txt_lbl_btn_close))
                .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                .setPositiveButtonTextColor(R.color.white)
                .setPositiveButtonClick(new Closure() {
                    @Override
                    public void exec() {
                        // The dialog is hidden first, and then accionSalir ends the screen with
                        // RESULT_OK.
                        awesomeInfoDialog.hide();
                        accionSalir();
                    }
                })
                .show();
    }


    private void consultarFichaTecnicaProducto() {
        SQLiteDatabase db = conn.getReadableDatabase();
        FichaTecnica f_tecnica = null;
        Cursor cursor = null;
        try {
            // Reads the twelve sheet columns for one article; columns 1 to 11 feed txtfichatec1 to
            // txtfichatec11 in order.
            rawQuery = "SELECT f_tecnica.cod_articulo, f_tecnica.marca, f_tecnica.referencia, f_tecnica.color, " +
                    "f_tecnica.presentacion, f_tecnica.modelo, f_tecnica.material, " +
                    "f_tecnica.empaque, f_tecnica.peso, f_tecnica.accesorios, " +
                    "f_tecnica.especificaciones, f_tecnica.aplicaciones FROM f_tecnica " +
                    "WHERE cod_articulo = ? ";
            cursor = db.rawQuery(rawQuery, new String[]{String.valueOf(cod_producto)});
            // Each row overwrites the same eleven views, so if several rows match, the last one is
            // what stays shown, while every row is kept in listadetalleFichaTec.
            while (cursor.moveToNext()) {
                f_tecnica = new FichaTecnica();
                // Stores the column name joined to the value; for example, "cod_articulo" and "77"
                // give "cod_articulo77".
                f_tecnica.setCodArticulo(cursor.getColumnName(0)+ cursor.getString(0));
                f_tecnica.setMarca(cursor.getString(1));
                // A null column comes back from obtenerSpannableString as the label with an empty
                // value.
                SpannableString spannableString = obtenerSpannableString("Marca", cursor.getString(1));
                txtfichatec1.setVisibility(View.VISIBLE);
                txtfichatec1.setText(spannableString);
                f_tecnica.setReferencia(cursor.getString(2));
                SpannableString spannableString2  = obtenerSpannableString("Referencia", cursor.getString(2));
                txtfichatec2.setVisibility(View.VISIBLE);
                txtfichatec2.setText(spannableString2);

                f_tecnica.setColor(cursor.getString(3));
                SpannableString spannableString3  = obtenerSpannableString("Color", cursor.getString(3));
                txtfichatec3.setVisibility(View.VISIBLE);
                txtfichatec3.setText(spannableString3);
                f_tecnica.setPresentacion(cursor.getString(4));
                SpannableString spannableString4  = obtenerSpannableString("Presentacion", cursor.getString(4));
                txtfichatec4.setVisibility(View.VISIBLE);
                txtfichatec4.setText(spannableString4);

                f_tecnica.setModelo(cursor.getString(5));
                SpannableString spannableString5  = obtenerSpannableString("Modelo", cursor.getString(5));
                txtfichatec5.setVisibility(View.VISIBLE);
                txtfichatec5.setText(spannableString5);

                f_tecnica.setMaterial(cursor.getString(6));
                SpannableString spannableString6  = obtenerSpannableString("Material", cursor.getString(6));
                txtfichatec6.setVisibility(View.VISIBLE);
                txtfichatec6.setText(spannableString6);

                f_tecnica.setEmpaque(cursor.getString(7));
                SpannableString spannableString7  = obtenerSpannableString("Empaque", cursor.getString(7));
                txtfichatec7.setVisibility(View.VISIBLE);
                txtfichatec7.setText(spannableString7);
                f_tecnica.setPeso(cursor.getString(8));
                SpannableString spannableString8  = obtenerSpannableString("Peso", cursor.getString(8));
                txtfichatec8.setVisibility(View.VISIBLE);
                txtfichatec8.setText(spannableString8);

                f_tecnica.setAccesorios(cursor.getString(9));
                SpannableString spannableString9  = obtenerSpannableString("Accesorios", cursor.getString(9));
                txtfichatec9.setVisibility(View.VISIBLE);
                txtfichatec9.setText(spannableString9);

                f_tecnica.setEspecificaciones(cursor.getString(10));
                SpannableString spannableString10  = obtenerSpannableString("Especificaciones", cursor.getString(10));
                txtfichatec10.setVisibility(View.VISIBLE);
                txtfichatec10.setText(spannableString10);

                f_tecnica.setAplicaciones(cursor.getString(11));
                SpannableString spannableString11  = obtenerSpannableString("Aplicaciones", cursor.getString(11));
                txtfichatec11.setVisibility(View.VISIBLE);
                txtfichatec11.setText(spannableString11);

                listadetalleFichaTec.add(f_tecnica);
            }
        }catch (SQLiteException e) {
            e.printStackTrace();
        }catch (SQLException ex){
            Log.e(TAG, ex.getMessage());
            Toast.makeText(ImgViewProductActivity.this, "Ha ocurrido un error. Por favor intente de nuevo", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(ImgViewProductActivity.this, "Error al intentar consultar Lista de " +
                    "Imagenes de Productos. (" + TAG + "). " + ex.toString(),ex);
        }catch (Exception e){
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(ImgViewProductActivity.this, "Error al intentar consultar Lista de " +
                    "Imagenes de Productos. (" + TAG + "). " + e.toString(),e);
        } finally {
            if (cursor != null)
                cursor.close();

            if(listadetalleFichaTec != null){
                listadetalleFichaTec.size();
            }
        }
    }

    /**
     * Copies the first sheet entry into rows 2 to 11 as plain text. It leaves row 1 and all
     * visibility unchanged, and throws IndexOutOfBoundsException when the list is empty.
     */
    private void cargarTextViewFichaTec() {
        txtfichatec2.setText(listadetalleFichaTec.get(0).getReferencia());
        txtfichatec3.setText(listadetalleFichaTec.get(0).getColor());
        txtfichatec4.setText(listadetalleFichaTec.get(0).getPresentacion());
        txtfichatec5.setText(listadetalleFichaTec.get(0).getModelo());
        txtfichatec6.setText(listadetalleFichaTec.get(0).getMaterial());
        txtfichatec7.setText(listadetalleFichaTec.get(0).getEmpaque());
        txtfichatec8.setText(listadetalleFichaTec.get(0).getPeso());
        txtfichatec9.setText(listadetalleFichaTec.get(0).getAccesorios());
        txtfichatec10.setText(listadetalleFichaTec.get(0).getEspecificaciones());
        txtfichatec11.setText(listadetalleFichaTec.get(0).getAplicaciones());
    }

    /**
     * Builds "label: value" with only "label:" in black. For "Marca" and "X" the text is "Marca:
     * X" and the span covers 0..6. A null value is shown as an empty value.
     */
    private SpannableString obtenerSpannableString(String lbl_Descripcion, String valor_dato) {
        // Starts empty, so a failure below returns an empty string instead of null.
        SpannableString spannableString = new SpannableString("");
        try {
            String labelfichatec = lbl_Descripcion + ":";
            spannableString = new SpannableString(labelfichatec + " " + (valor_dato != null ? valor_dato : ""));
            int color = getResources().getColor(R.color.black);
            //Estoy cambiando el color de fuente desde el principio de la cadena hasta la variable
            // labelfichatec.length(), y dejando el color predeterminado para el resto de la cadena.
            spannableString.setSpan(new ForegroundColorSpan(color), 0, labelfichatec.length(), 0);
        } catch (NullPointerException ex) {
            Log.e(TAG, ex.getMessage());
            ex.printStackTrace();
            GuardaError.SaveErrores(ImgViewProductActivity.this, "Error al intentar obtenerSpannableString. (" + TAG + "). " + ex.toString(), ex);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            GuardaError.SaveErrores(ImgViewProductActivity.this, "Error al intentar obtenerSpannableString. (" + TAG + "). " + e.toString(), e);
        }
        return spannableString;
    }

    //Metodo trae datos de config de base de datos
    public boolean cargardataConfig() {
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor = null;
        try {
            // Every row is read, so when the table holds several rows, the last one decides each
            // field.
            cursor = db.rawQuery("SELECT * FROM configuracion", null);
            while (cursor.moveToNext()) {//Cargo todas las configuraciones en las variables de la pantalla
                //Se cargan Datos de Sincronizacion
                Protocolo = cursor.getString(1);
                // Column 7 picks the address pair: 0 uses host and port from columns 2 and 3, and
                // any other value uses columns 4 and 5.
                int swdns = cursor.getInt(7);
                if(swdns == 0){
                    IP = cursor.getString(2);
                    Puerto = cursor.getInt(3);
                }else{
                    IP = cursor.getString(4);
                    Puerto = cursor.getInt(5);
                }
                cod_usuario = cursor.getString(9);
                // Column 15 is the directory placed before "/public/img/" in image URLs.
                Dir_app = cursor.getString(15);
            }
        }catch (SQLiteException er){
            er.printStackTrace();
            // Each catch returns false, and finally still closes the cursor. The fields keep
            // whatever values were set before the failure.
            return false;
        }catch (SQLException ex){
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(ImgViewProductActivity.this, "Error al cargardatossync (" + TAG + "). " + ex.toString(),ex);
            return false;
        }catch (Exception e){
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(ImgViewProductActivity.this, "Error al cargardatossync (" + TAG + "). " + e.toString(),e);
            return false;
        }
        finally {
            if(cursor != null)
                cursor.close();
        }
        return true;
    }

    private void accionSalir() {
        try{
            Intent intent = new Intent();
            // Reports RESULT_OK with an empty intent; the catch below reports RESULT_CANCELED if
            // this step throws.
            setResult(Activity.RESULT_OK,intent);
            finish();//finishing activity
        }catch (Exception e){
            e.printStackTrace();
            GuardaError.SaveErrores(getApplicationContext(), "Error al intentar retornar de pantalla " +
                            "Consulta de Clientes (" + TAG+ "). " + e.toString(),e);
            Intent intent = new Intent();
            setResult(Activity.RESULT_CANCELED, intent);
            finish();//finishing activity
        }
    }
}
