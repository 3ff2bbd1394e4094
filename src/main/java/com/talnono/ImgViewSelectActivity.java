/*
 * Shows the images attached to one record on two tabs. "Registradas" lists images whose paths are
 * stored in img_cfoto or img_rfoto and loads them from the server by URL. "Por Registrar" lists
 * images kept as Base64 text in tmp_imgupload. The launching screen passes Pantalla and
 * cod_registro as extras: Pantalla picks both the table to read and the result sent back on exit.
 * Each tab's fragment hands its RecyclerView to cargarPagina, which fills that tab; a tap on a
 * registered image opens it full size through Glide. Back, the toolbar Up arrow and the
 * empty-record dialog all leave through accionSalir.
 */
package com.talnono;

import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.talnono.adaptadores.ListaImgSelectAdapter;
import com.talnono.adaptadores.ListaImgSelectTMPAdapter;
import com.talnono.entidades.ImgSelect;
import com.talnono.entidades.ImgTMP;
import com.talnono.entidades.Producto;
import com.talnono.fragments.ImgRegistradasFragment;
import com.talnono.fragments.ImgPorRegistrarFragment;
import com.talnono.provider.DatabaseHelper;
import com.talnono.utilidades.GuardaError;
import com.talnono.utilidades.Mensajes;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * The fields are filled at different times: pantalla and cod_registro come from the launching
 * intent in onCreate, the connection fields from cargardataConfig, and the lists and RecyclerViews
 * when each tab calls cargarPagina.
 */
public class ImgViewSelectActivity extends AppCompatActivity{

    private static final String TAG = ImgViewSelectActivity.class.getSimpleName();
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Icon order matches the page order in setupViewPager: index 0 is Registradas and index 1 is
     * Por Registrar.
     */
    private int[] tabIcons = {
            R.drawable.ic_action_sync,
            R.drawable.ic_action_notsync
    };

    /**
     * Both are set by cargarPagina. The click listener also reads the first one to turn a tapped
     * row view back into a list position.
     */
    RecyclerView recyclerViewImg,recyclerViewImg2;
    ArrayList<ImgSelect> listaImg;
    ArrayList<ImgTMP> listaImgNotSync;

    DatabaseHelper conn;
    ListaImgSelectAdapter adapter;
    ListaImgSelectTMPAdapter adapter2;

    LinearLayoutManager mLayoutManager;

    //variables
    String cod_registro = null;
    Producto prod = null;
    /**
     * Name of the launching screen. It chooses the image table in consultarListaImagenes and
     * whether accionSalir sends a result. It stays empty when the intent carries no extras.
     */
    String pantalla = "";
    /**
     * When true, ruta_img is used as a complete address; when false, it is appended to a URL built
     * from the connection fields below.
     */
    boolean rutaExt = false;
    /**
     * Connection settings copied from the configuracion table by cargardataConfig; they stay empty
     * or zero until that method has run.
     */
    String Protocolo = "";
    String IP = "";
    String cod_usuario = "";
    String Dir_app = "";
    int Puerto = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_view_select);
        // Every query in this screen goes through this helper for the local fuerzam.db database at
        // schema version 27.
        conn = DatabaseHelper.getInstance(this, "fuerzam.db", null, 27);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Get the ViewPager and set it's PagerAdapter so that it can display items
        viewPager = findViewById(R.id.viewpager);
        // Registers the two pages; setupWithViewPager then creates one tab per page, and
        // setupTabIcons needs those tabs to exist.
        setupViewPager(viewPager);

        // Give the TabLayout the ViewPager
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // Must follow setupWithViewPager, because tabs 0 and 1 exist only once the pager's adapter
        // has been attached.
        setupTabIcons();


        //Cargar Datos iniciales enviados de la pantalla request
        cargarData2();

        // Sends the system back event to accionSalir so the caller gets its result before this
        // screen closes; the enabled callback takes the event instead of the default finish.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Handle the back button event
                accionSalir();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            // The toolbar Up arrow leaves the same way as Back, and returning true marks the event
            // as handled.
            case android.R.id.home:
                accionSalir();
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    //cargar datos desde pantallas anteriores
    private void cargarData2(){
        try {
            // Both extras default to empty strings when absent; with no bundle at all, pantalla
            // stays empty and cod_registro stays null.
            Bundle datos = this.getIntent().getExtras();

            if (datos != null) {
                pantalla = datos.getString("Pantalla","");
                cod_registro = (datos.getString("cod_registro", ""));
            }
        }catch (NullPointerException e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar cargar datos Iniciales enviados. ("+TAG+"). "+e.toString(), e);
        }catch (Exception e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar cargar datos Iniciales enviados. ("+TAG+"). "+e.toString(), e);
        }
    }

    /**
     * Fills listaImg with the registered images of cod_registro, highest idRemota first, and turns
     * each stored path into a loadable address. listaImg must already exist and the connection
     * fields must be loaded, which cargarPagina does in that order.
     */
    private void consultarListaImagenes() {

        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor = null;

        // Receipts and orders keep their registered images in img_cfoto; photo reviews in img_rfoto.
        String tabla = pantalla.equals("CobranzaActivity") || pantalla.equals("DetalleReciboActivity")
                || pantalla.equals("PedidoGeneradoActivity") ? "img_cfoto" : "img_rfoto";

        try {
            // Only the table name is concatenated; cod_registro is bound as a parameter. For
            // example, pantalla "DetalleReciboActivity" reads img_cfoto, while "" or
            // "ConsultaRegRFotoActivity" read img_rfoto. A null cod_registro becomes the text
            // "null" through String.valueOf and matches only a row holding that text.
            cursor = db.rawQuery("SELECT " +
                            tabla + ".idRemota, "+
                            tabla + ".nomb_img, "+
                            tabla + ".ruta_img "+
                            "FROM " + tabla + " WHERE " + tabla + ".cod_regimg = ? " +
                            " ORDER BY " + tabla + ".idRemota DESC"
                    , new String[]{String.valueOf(cod_registro)});

            while (cursor.moveToNext()) {

                ImgSelect items = new ImgSelect();

                items.setIdRemoto(cursor.getString(0));
                items.setNombreImg(cursor.getString(1));

                String rutaDB = cursor.getString(2);

                if (rutaExt) {
                    items.setRutaImg(rutaDB);
                }else{
                    String stringurlIMG = Protocolo+"://"+IP+":"+Puerto+"/"+Dir_app+"/public/img/";

                    String url =stringurlIMG+rutaDB;
                    Log.d(TAG, "URL Imagen: "+stringurlIMG);
                    items.setRutaImg(url);

                }

                listaImg.add(items);

            }

        } catch (SQLiteException e) {
            // SQLiteException is a subclass of android.database.SQLException, so SQLite errors
            // stop here with only a stack trace; the next branch, with its toast and saved error,
            // catches other SQLExceptions.
            e.printStackTrace();
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            Toast.makeText(ImgViewSelectActivity.this, "Ha ocurrido un error. Por favor intente de nuevo", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(this, "Error al intentar consultar Lista de Imagenes de Productos. ("+TAG+"). "+e.toString(), e);

        } catch (Exception e) {
            // Any other failure ends the loop early, and the rows already added stay in listaImg.
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar consultar Lista de Imagenes de Productos. ("+TAG+"). "+e.toString(), e);

        }finally {
            // Closes the cursor on every path, failures included.
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Called by ImgRegistradasFragment ("Registradas") and ImgPorRegistrarFragment ("Por
     * Registrar") once their list exists; loads that page's images.
     */
    public void cargarPagina(RecyclerView recyclerView, boolean registradas) {
        // Each page gets a vertical list.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (registradas) {
            recyclerViewImg = recyclerView;
            // A new list on each call keeps a repeated call from showing rows twice.
            listaImg = new ArrayList<>();
            // Configuration must load first because consultarListaImagenes builds URLs from it;
            // the adapter is made only after the list is full.
            cargardataConfig();
            consultarListaImagenes();
            cargarDataAdaptador();
        } else {
            recyclerViewImg2 = recyclerView;
            // The second page needs no server settings, because its images are decoded from stored
            // Base64 text.
            cargarDataAdaptadorNotSync();
        }
    }

    @Override
    public void onBackPressed() {
        // Same exit path as the back callback and the Up arrow.
        accionSalir();
    }



    /**
     * Shown when the record has no images on either page. Its button also leaves the screen
     * through accionSalir, and setCancelable(false) means the button is the way to dismiss it.
     */
    private void showMsgInfo() {

        final AwesomeInfoDialog awesomeInfoDialog = new AwesomeInfoDialog(this);
        awesomeInfoDialog
                .setTitle(R.string.txt_lbl_title_imgview_select)
                .setMessage(R.string.txt_lbl_sin_imgview_select)
                .setColoredCircle(R.color.dialogInfoBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                .setCancelable(false)
                .setPositiveButtonText(getString(R.string.txt_lbl_btn_close))
                .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                .setPositiveButtonTextColor(R.color.white)
                .setPositiveButtonClick(new Closure() {
                    @Override
                    public void exec() {
                        awesomeInfoDialog.hide();
                        accionSalir();
                    }
                })
                .show();
    }


    //cargar configuracion
    public boolean cargardataConfig(){

        // Copies the connection settings from configuracion into the fields; when there are
        // several rows, the last one wins. Returns false on a database error, which can leave the
        // fields partly set, for example Protocolo updated but IP not.
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM configuracion", null);

            String IpInterno = "";
            String VarIpExterno = "";
            int Puerto_Interno = 0;
            int Puerto_Publico = 0;
            // If the table has no rows this stays false, so IP and Puerto take the empty external
            // values "" and 0.
            boolean usarIPInterna = false;


            while (cursor.moveToNext()) {

                Protocolo = cursor.getString(1);
                // select_sync (column 7) 0 picks columns 2 and 3, as the other screens read it.
                usarIPInterna = cursor.getInt(7) == 0;
                IpInterno = cursor.getString(2);
                Puerto_Interno = cursor.getInt(3);
                VarIpExterno = cursor.getString(4);
                Puerto_Publico = cursor.getInt(5);
                // Columns 9 and 15 hold the user code and the app directory; the directory becomes
                // part of each image URL.
                cod_usuario = cursor.getString(9);

                Dir_app = cursor.getString(15);


            }

            // Example: a select_sync of 0 takes the IP from column 2 and the port from column 3;
            // any other value takes columns 4 and 5.
            if (usarIPInterna) {
                IP = IpInterno;
                Puerto = Puerto_Interno;
            } else {
                IP = VarIpExterno;
                Puerto = Puerto_Publico;
            }

            return true;

        } catch (SQLiteException e) {
            e.printStackTrace();
            return false;
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(ImgViewSelectActivity.this, "Error al cargardatossync (" + TAG + "). " + e.toString(), e);
            return false;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(ImgViewSelectActivity.this, "Error al cargardatossync (" + TAG + "). " + e.toString(), e);
            return false;
        }finally {
            if (cursor != null)
                cursor.close();
        }
    }

    //Configuracion dell adaptador y llamado de adaptador
    private void cargarDataAdaptador() {

        // Binds listaImg to the first page, and on a tap opens that image full size in a zoomable
        // dialog. It needs recyclerViewImg and a filled listaImg, as cargarPagina provides.
        adapter = new ListaImgSelectAdapter(this, listaImg);

        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    // Maps the tapped row back to its index; if the view is no longer bound the
                    // position is -1, get throws, and the last catch shows the error message.
                    int nroSel = recyclerViewImg.getChildAdapterPosition(v);
                    ImgSelect imgS = (ImgSelect) listaImg.get(nroSel);

                    // The 60000 ms timeout gives a slow server 60 seconds, and RESOURCE keeps the
                    // decoded image in the disk cache.
                    RequestOptions options = new RequestOptions()
                            .fitCenter() // Scale type setting
                            .placeholder(R.drawable.loading_shape) // Drawable resource id, while image is loading
                            .error(R.drawable.img_not_found) // Drawable resource id, if image got error while loading
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE) // Caching strategy for disk
                            .timeout(60000); // Loading timeout

                    String imgUrl = imgS.getRutaImg();
                    // SIZE_ORIGINAL asks for the image at its full size instead of one scaled to a
                    // view.
                    FutureTarget<Bitmap> target = Glide.with(ImgViewSelectActivity.this)
                            .asBitmap()
                            .load(imgUrl)
                            .apply(options)
                            .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);

                    Bitmap myBitmap= null;
                    // get() is called only when the request already reports complete. Otherwise
                    // the img_not_found drawable is shown first and the full image is loaded into
                    // the view when its download ends.
                    boolean completa = target.getRequest().isComplete();
                    if (completa) {
                        myBitmap = target.get();
                    } else {
                        myBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_not_found);
                    }

                    // Clears this helper request once its result has been read, so Glide stops
                    // tracking it.
                    Glide.with(ImgViewSelectActivity.this).clear(target);

                    // When no bitmap is available, an error message replaces the dialog.
                    if (myBitmap != null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ImgViewSelectActivity.this);
                        View dialogLayout = getLayoutInflater().inflate(R.layout.dialog_custom_layout, null);
                        // PhotoView adds pinch zoom, and adjustViewBounds lets the view keep the
                        // image's aspect ratio.
                        PhotoView imageView = dialogLayout.findViewById(com.talnono.R.id.imageView);
                        imageView.setImageBitmap(myBitmap);
                        imageView.setAdjustViewBounds(true);
                        if (!completa) {
                            Glide.with(ImgViewSelectActivity.this)
                                    .asBitmap()
                                    .load(imgUrl)
                                    .apply(options.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL))
                                    .into(imageView);
                        }
                        builder.setView(dialogLayout);
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    } else {
                        Mensajes.MensajeError(ImgViewSelectActivity.this, "Error al intentar abrir imagen en pantalla completa");
                    }

                } catch (ExecutionException e) {

                    e.printStackTrace();
                    GuardaError.SaveErrores(ImgViewSelectActivity.this, "Error al intentar abrir imagen en pantalla completa (" + TAG + "). "+e.toString(), e);
                    Mensajes.MensajeError(ImgViewSelectActivity.this, "Error al intentar abrir imagen en pantalla completa");
                } catch (InterruptedException e) {
                    // InterruptedException comes from the blocking get(); every failure branch
                    // saves the error and shows the same message.
                    e.printStackTrace();
                    GuardaError.SaveErrores(ImgViewSelectActivity.this, "Error al intentar abrir imagen en pantalla completa (" + TAG + "). "+e.toString(), e);
                    Mensajes.MensajeError(ImgViewSelectActivity.this, "Error al intentar abrir imagen en pantalla completa");
                } catch (Exception e) {
                    e.printStackTrace();
                    GuardaError.SaveErrores(ImgViewSelectActivity.this, "Error al intentar abrir imagen en pantalla completa (" + TAG + "). "+e.toString(), e);
                    Mensajes.MensajeError(ImgViewSelectActivity.this, "Error al intentar abrir imagen en pantalla completa");
                }
            }
        });

        recyclerViewImg.setAdapter(adapter);

        // The record has no images only when none is registered and none waits on "Por Registrar".
        if(adapter.getItemCount() == 0 && DatabaseUtils.queryNumEntries(conn.getReadableDatabase(), "tmp_imgupload") == 0){
            // tmp_imgupload is counted as a whole, not by cod_registro, so a pending image from
            // any record suppresses this dialog.
            showMsgInfo();
        }
    }

    /**
     * Builds the second page from tmp_imgupload; recyclerViewImg2 must be set first, as
     * cargarPagina does.
     */
    private void cargarDataAdaptadorNotSync() {

        listaImgNotSync = new ArrayList<>();
        consultarListaImgSelect();
        adapter2 = new ListaImgSelectTMPAdapter(this, listaImgNotSync);
        recyclerViewImg2.setAdapter(adapter2);
        adapter2.getItemCount();

    }

    /**
     * Loads every pending upload, highest _id first, and keeps both the Base64 text and its
     * decoded bytes on each item.
     */
    private void consultarListaImgSelect() {

        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor = null;

        try {
            cursor = db.rawQuery("SELECT " +
                            "tmp_imgupload._id, "+
                            "tmp_imgupload.nomb_img, "+
                            "tmp_imgupload.data_img "+
                            "FROM tmp_imgupload"+
                            " ORDER BY tmp_imgupload._id DESC"
                    , null);

            while (cursor.moveToNext()) {

                ImgTMP items = new ImgTMP();

                items.setId_imgtmp(cursor.getString(0));
                items.setNomb_imgtmp(cursor.getString(1));

                String dataEncode64 = cursor.getString(2);
                // Base64.DEFAULT accepts line breaks in the stored text. Text that is not valid
                // Base64 throws IllegalArgumentException, which the last catch handles, ending the
                // loop with earlier rows kept.
                byte[] imgbyte = Base64.decode(dataEncode64, Base64.DEFAULT);

                items.setDataencode_imgtmp(dataEncode64);
                items.setImgbytedecode_imgtmp(imgbyte);

                listaImgNotSync.add(items);

            }

        } catch (SQLiteException e) {
            // As in consultarListaImagenes, SQLite errors end here with only a stack trace.
            e.printStackTrace();
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            Toast.makeText(ImgViewSelectActivity.this, "Ha ocurrido un error. Por favor intente de nuevo", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(this, "Error al intentar consultar Lista de Imagenes de Productos. ("+TAG+"). "+e.toString(), e);

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar consultar Lista de Imagenes de Productos. ("+TAG+"). "+e.toString(), e);

        }finally {
            if (cursor != null)
                cursor.close();
        }
    }

    private void setupTabIcons(){
        // getTabAt returns null for a tab that does not exist, so both lines depend on the pager
        // holding both pages.
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
    }

    private void setupViewPager(ViewPager viewPager) {
        // Page order fixes tab order: Registradas is position 0 and Por Registrar is position 1,
        // matching tabIcons.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new ImgRegistradasFragment(), "Registradas");
        adapter.addFragment(new ImgPorRegistrarFragment(), "Por Registrar");

        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments and titles in two parallel lists indexed by page position; addFragment is
     * the only place that adds to them, so both lists stay the same length.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * For each of the seven caller names handled here, sends back a RESULT_OK intent whose
     * Pantalla extra is this class's simple name, then closes. If building that result throws, the
     * branch sends RESULT_CANCELED instead.
     */
    private void accionSalir() {

        try {
            switch (pantalla){
                case "RegistrarPagoActivity":
                    try
                    {
                        Intent intent = new Intent();
                        Bundle extras = new Bundle();
                        extras.putString("Pantalla", TAG);
                        intent.putExtras(extras);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    catch (Exception e) {

                        Log.e(TAG, e.getMessage());
                        GuardaError.SaveErrores(ImgViewSelectActivity.this.getApplicationContext(), "Error al intentar abrir la pantalla 1 (" + TAG + "). "+e.toString(), e);
                        setResult(RESULT_CANCELED, new Intent());
                        finish();
                    }
                    break;
                case "DistNumericaActivity":
                    try
                    {
                        Intent intent = new Intent();
                        Bundle extras = new Bundle();
                        extras.putString("Pantalla", TAG);
                        intent.putExtras(extras);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    catch (Exception e) {

                        Log.e(TAG, e.getMessage());
                        GuardaError.SaveErrores(ImgViewSelectActivity.this.getApplicationContext(), "Error al intentar abrir la pantalla 2 (" + TAG + "). "+e.toString(), e);
                        setResult(RESULT_CANCELED, new Intent());
                        finish();
                    }
                    break;

                case "RegistrarPagoSimpleActivity":
                    try
                    {
                        Intent intent = new Intent();
                        Bundle extras = new Bundle();
                        extras.putString("Pantalla", TAG);
                        intent.putExtras(extras);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    catch (Exception e) {

                        Log.e(TAG, e.getMessage());
                        GuardaError.SaveErrores(ImgViewSelectActivity.this.getApplicationContext(), "Error al intentar abrir la pantalla 2 (" + TAG + "). "+e.toString(), e);
                        setResult(RESULT_CANCELED, new Intent());
                        finish();
                    }
                    break;

                case "RegistrarResenaFotoActivity":
                    try
                    {
                        Intent intent = new Intent();
                        Bundle extras = new Bundle();
                        extras.putString("Pantalla", TAG);
                        intent.putExtras(extras);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    catch (Exception e) {

                        Log.e(TAG, e.getMessage());
                        GuardaError.SaveErrores(ImgViewSelectActivity.this.getApplicationContext(), "Error al intentar abrir la pantalla 2 (" + TAG + "). "+e.toString(), e);
                        setResult(RESULT_CANCELED, new Intent());
                        finish();
                    }
                    break;

                case "ConsultaRegRFotoActivity":
                    try
                    {
                        Intent intent = new Intent();
                        Bundle extras = new Bundle();
                        extras.putString("Pantalla", TAG);
                        intent.putExtras(extras);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    catch (Exception e) {

                        Log.e(TAG, e.getMessage());
                        GuardaError.SaveErrores(ImgViewSelectActivity.this.getApplicationContext(), "Error al intentar abrir la pantalla 2 (" + TAG + "). "+e.toString(), e);
                        setResult(RESULT_CANCELED, new Intent());
                        finish();
                    }
                    break;

                case "CobranzaActivity":
                    try
                    {
                        Intent intent = new Intent();
                        Bundle extras = new Bundle();
                        extras.putString("Pantalla", TAG);
                        intent.putExtras(extras);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    catch (Exception e) {

                        Log.e(TAG, e.getMessage());
                        GuardaError.SaveErrores(ImgViewSelectActivity.this.getApplicationContext(), "Error al intentar abrir la pantalla 2 (" + TAG + "). "+e.toString(), e);
                        setResult(RESULT_CANCELED, new Intent());
                        finish();
                    }
                    break;

                case "DetalleReciboActivity":
                    try
                    {
                        Intent intent = new Intent();
                        Bundle extras = new Bundle();
                        extras.putString("Pantalla", TAG);
                        intent.putExtras(extras);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    catch (Exception e) {

                        Log.e(TAG, e.getMessage());
                        GuardaError.SaveErrores(ImgViewSelectActivity.this.getApplicationContext(), "Error al intentar abrir la pantalla 2 (" + TAG + "). "+e.toString(), e);
                        setResult(RESULT_CANCELED, new Intent());
                        finish();
                    }
                    break;
                default:
                    // Any other pantalla, including the empty default, closes without setting a
                    // result, so the caller sees RESULT_CANCELED; the thrown IllegalStateException
                    // is caught below and only logged.
                    finish();
                    throw new IllegalStateException("Unexpected value: " + pantalla);
            }

        } catch (Exception e) {
            Log.e(TAG, "Error "+e.toString());
        }
    }

}
