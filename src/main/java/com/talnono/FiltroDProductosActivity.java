/*
 * Shows a filter screen for the product query and opens ConsultProductActivity with the chosen
 * filters. onCreate reads rows from the local SQLite `parametro` table into cfg flags. Those flags
 * decide whether the price-list, warehouse and discount sections are shown, and they narrow the
 * price-list query. Spinner listeners either rebuild the DispProduct text or save the chosen
 * price-list code and warehouse through ObtenerDatos straight away. The floating button sends
 * DispProduct and the raw spinner positions in a Bundle, then finishes. The menu can return to
 * MainActivity, log out to LoginActivity, or start a sync, which first loads connection settings
 * from the `configuracion` table into datos.
 */
package com.talnono;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.talnono.datostemp.datos;
import com.talnono.entidades.Almacen;
import com.talnono.entidades.ListaPrecios;
import com.talnono.entidades.Usuario;
import com.talnono.provider.DatabaseHelper;
import com.talnono.sync.SyncAdapter;
import com.talnono.utilidades.GenerarEvento;
import com.talnono.utilidades.GuardaError;
import com.talnono.utilidades.ObtenerDatos;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Filter state lives in fields shared by the listeners. DispProduct is only carried to the next
 * screen, while the price-list code and the warehouse are saved to preferences at the moment they
 * are picked.
 */
public class FiltroDProductosActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Serves as the log tag and is also sent as the "Pantalla" extra, so renaming the class
     * changes the value the next screen receives.
     */
    private final static String TAG = FiltroDProductosActivity.class.getSimpleName();

    private Button BtnConsultar;
    Spinner SpinnerConsultProduct, SpinnerEstado, SpinnerConsultProductDTO;
    TextView DescripcionCabecera;
    String DispProduct = "";
    FloatingActionButton fab;
    /**
     * After cargardatossync, dataExite holds the row count of `configuracion` and activeSync holds
     * active_sync_a from the last row read. The starting value of 1 is always overwritten before
     * the sync menu checks it.
     */
    int dataExite = 1, activeSync;
    LinearLayout linearLayoutDisponibilidad, linearLayoutListaPrecio, linearLayoutAlmacen, linearLayoutDTOProductos;

    //Datos para mostrar Lista de precio
    Spinner SpinnerListaPrecios;
    ArrayList<ListaPrecios> listPrecioArt;
    ArrayList<String> listaTipoPrecios;

    /**
     * Set from parameter row 31 with the sense inverted: activosino 1 makes this false and hides
     * the price-list section.
     */
    boolean cfgActivoLPrecio = false;

    //Informacion para mostrar campo de stock de articulos en la tabla de consulta de productos
    boolean cfgMostrarNumStockArticulos = false;

    //Informacion sobre manejo de cliente por almacen
    boolean cfgManejaAlmacenClient = true;

    //Informacion para mostrar campo de descuento de productos
    boolean cfgMostrarDescuentoProduct = false;

    //configuracion de disponiblidad de productos
    String[] obtenerDispProductos;
    String[] obtenerDispProductosDTO;

    //datos de almacen
    Spinner SpinnerAlmacenes;
    ArrayList<String> listaAlmacenes;
    ArrayList<Almacen> almaceneslist;
    String codAlmacen = "", descAlmacen = "";

    ArrayList<String> listaDispProductos, listaDispProductosDTO, listaCliente;
    ArrayList<Usuario> listaUsuario;
    /**
     * The single helper through which every load method in this screen queries the database.
     */
    DatabaseHelper conn;
    //info cfg condicional para lista de precios asociados a un vendedor
    String cfgValueCondicionalLPrecioVend = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filtro_dproductos);

        // The helper is obtained first because cargarparametros, cargarListasdePrecios and
        // cargarAlmacenes all read through conn.
        conn = DatabaseHelper.getInstance(FiltroDProductosActivity.this, "fuerzam.db", null, 27);
        iniActionBar();

        //Se almacena la lista de precio por default
        ObtenerDatos.saveValueCodTListaPrecioTMP(FiltroDProductosActivity.this, ObtenerDatos.cod_lista_precio_default);

        // The order matters. Views are bound before anything touches them. cargarparametros sets
        // the cfg flags and cfgValueCondicionalLPrecioVend before cargarListasdePrecios uses that
        // value in its query. Both list builders fill their lists before cargarSpinner wraps them
        // in adapters.
        findViewsById();
        cargarparametros();
        obtenerListaDisponibilidad();
        cargarListasdePrecios();
        cargarSpinner();
        // Runs only after the flags are loaded. When the section is hidden, it saves the default
        // price-list code again.
        validarListaPrecio();

        // With warehouse handling off, COD_ALMACEN_PREDET is saved as both code and description so
        // that a warehouse value still exists in preferences.
        if (!cfgManejaAlmacenClient) {
            linearLayoutAlmacen.setVisibility(View.GONE);
            ObtenerDatos.saveValuedataAlmacenPedidoPreference(this, ObtenerDatos.COD_ALMACEN_PREDET, ObtenerDatos.COD_ALMACEN_PREDET);
        } else {
            // Loads active warehouses and builds their spinner. It runs only when parameter 48
            // left cfgManejaAlmacenClient true, which is also the default when no row is found.
            cargarAlmacenes();
        }

        //valido permiso para mostrar descuento articulo
        if (!cfgMostrarDescuentoProduct) {
            // Parameter 64 controls this. The discount spinner stays bound even when hidden, so
            // its listener still runs.
            linearLayoutDTOProductos.setVisibility(View.GONE);
        }

        // Back presses go through the dispatcher to accionSalir, the same exit used by the home
        // button.
        getOnBackPressedDispatcher().addCallback(
                this,
                new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {

                        accionSalir();
                    }
                }
        );
    }

    /**
     * METODO QUE AGREGA EL MENU PERSONALIZADO EN LA BARRA DE ACCIONES.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_consulta, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * METODO QUE CONTIENE LAS OPCIONES DEL MENU PERSONALIZADO.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        //evento click para cada item del menu personalizado
        switch (item.getItemId()) {
            case R.id.action_inicio:
                // Closes any open progress dialog before asking whether to go to the menu.
                DialogUtils.cerrarProgressDialog(this);
                confirmIrMenu().show();
                return true;
            case R.id.action_exit:
                Logout();
                return true;
            case R.id.action_sync_a:
                // Refreshes dataExite from the database on every tap. With zero configuration
                // rows, a toast is shown and no sync starts.
                cargardatossync();
                if (dataExite <= 0) {
                    Toast.makeText(FiltroDProductosActivity.this, "Configure para sincronizar", Toast.LENGTH_SHORT).show();

                } else {
                    //metodo para realizar la sincronizacion de datos con el servidor central

                    Syncronizar();
                }
                return true;
            // The action-bar up arrow leaves the same way as the back button.
            case android.R.id.home:
                DialogUtils.cerrarProgressDialog(this);
                accionSalir();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    //CARGA LOS DATOS DE PRESENTES EN LA BDD EN
    //LOS DATOS ESTATICOS PARA REALIZAR LA SINCRONIZACIÓN
    public void cargardatossync() {
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor = null;
        Cursor cursorSync = null;
        Cursor c = null;
        //Dataexite devuelve 1 si existe una configuracion, de lo contrario 0
        try {
            // COUNT(*) returns a single row, so the loop assigns dataExite exactly once.
            cursor = db.rawQuery("SELECT COUNT(*) FROM configuracion", null);
            while (cursor.moveToNext()) {
                dataExite = cursor.getInt(0);
            }

            //Activesync devuelve 1 si está activa la sincronizacion, de lo contrario 0
            cursorSync = db.rawQuery("SELECT active_sync_a FROM configuracion", null);
            // If `configuracion` has several rows, the last row's value wins.
            while (cursorSync.moveToNext()) {
                activeSync = cursorSync.getInt(0);

            }


            // Columns are read by position: 1 is the protocol, 6 is the database and 9 is the user
            // code. Column 7 picks the address pair. For example, 0 takes the IP from column 2 and
            // the port from column 3, and any other value takes columns 4 and 5. The port int
            // becomes a String through String.valueOf.
            c = db.rawQuery("SELECT * FROM configuracion", null);
            //recorro el cursor accediendo a los datos por medio de sus indices
            while (c.moveToNext()) {
                datos.setProtocolo(c.getString(1));
                if (c.getInt(7) == 0) {
                    datos.setIP(c.getString(2));
                    datos.setPuerto(String.valueOf(c.getInt(3)));
                } else {
                    datos.setIP(c.getString(4));
                    datos.setPuerto(String.valueOf(c.getInt(5)));
                }
                datos.setBD(c.getString(6));
                datos.setCodUsuario(c.getString(9));

                Log.i(TAG, "Protocolo: " + datos.getProtocolo() + " IP: " + datos.getIP() + " Puerto: " + datos.getPuerto() + " BD: " + datos.getBD());
            }
        } catch (SQLiteException e) {
            // This catch must stay above the SQLException one, because SQLiteException is its
            // subclass and Java rejects a subclass catch placed after its superclass. This path is
            // only printed, not sent to GuardaError.
            e.printStackTrace();

        } catch (SQLException sqlex) {
            Log.e(TAG, sqlex.getMessage());
            GuardaError.SaveErrores(FiltroDProductosActivity.this, "Error al cargardatossync (" + TAG + "). " + sqlex.toString(), sqlex);


        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(FiltroDProductosActivity.this, "Error al cargardatossync (" + TAG + "). " + ex.toString(), ex);

        } finally {
            // Each cursor is closed separately because a failure on a later query leaves the later
            // cursors null.
            if (cursor != null) {
                cursor.close();
            }
            if (cursorSync != null) {
                cursorSync.close();
            }
            if (c != null) {
                c.close();
            }
        }


    }

    public void Syncronizar() {

        //Se determina que el usuario ha iniciado una sincronizacion
        datos.setErrorSync(0);
        // datos is flagged with "all" and a zero error count before SyncAdapter is called.
        datos.setIniciarSync("all");

        //METODO PARA SINCRONIZAR
        SyncAdapter.sincronizarAhora(FiltroDProductosActivity.this, true, 0, false);

        // A Handler created on the UI thread makes a second sincronizarAhora call 3000 ms later.
        // It differs from the first call only in the first argument.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SyncAdapter.sincronizarAhora(FiltroDProductosActivity.this, false, 0, false);

            }
        }, 3000);

    }

    /**
     * METODO QUE REGRESA AL MENU PRINCIPAL.
     */
    public void Menu() {
        // CLEAR_TOP with SINGLE_TOP removes the activities above an existing MainActivity and
        // hands it the intent rather than creating a new instance. finish() also drops this
        // screen.
        startActivity(new Intent(getBaseContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }

    /**
     * INICIA EL PROCESO PARA SALIR DE LA APLICACION.
     */
    public void Logout() {
        // Logging out only happens after the user confirms in the dialog.
        Dialog dialog = confirmExit();
        dialog.show();
    }

    /**
     * METODO QUE MUESTRA EL MENSAJE PARA SALIR DE LA APLICACION.
     */
    private Dialog confirmExit() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.confirm_exit))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        DialogUtils.cerrarProgressDialog(FiltroDProductosActivity.this);
                        // The logout event is recorded before leaving, so it is stored even though
                        // this activity finishes right after.
                        GenerarEvento.Evento(FiltroDProductosActivity.this,
                                "00000",
                                ObtenerDatos.COD_MUDULO_USUARIOS[0],
                                ObtenerDatos.COD_ESTATUS_SALIRSESION,
                                "El usuario ha cerrado sesión en el APP",
                                ObtenerDatos.COD_ESTADO_NO_MODIFICADO);

                        // Opens LoginActivity with the same clear-top flags as the menu
                        // navigation, then finishes this screen.
                        startActivity(new Intent(getBaseContext(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                        finish();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    // The dialog dismisses itself when "No" is tapped, so nothing else is needed.
                    public void onClick(DialogInterface dialog, int id) {
                        //cuando presiona "No", se queda en la misma pantalla
                    }
                });

        return builder.create();
    }

    /*DEVUELVE AL USUARIO AL MENU*/
    private Dialog confirmIrMenu() {

        // Same shape as confirmExit, but "Yes" goes to MainActivity through Menu() and records no
        // event.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.confirm_menu))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //IR AL MENU
                        Menu();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //cuando presiona "No", se queda en la misma pantalla
                    }
                });

        return builder.create();
    }

    /**
     * Inicializa los componentes del titulo (ActionBar)
     */
    private void iniActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, so styling is skipped
        // in that case.
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setBackgroundDrawable(getResources()
                    .getDrawable(R.color.colorPrimary));
        }

    }

    private void findViewsById() {
        SpinnerConsultProduct = findViewById(R.id.spinner_diasemana);
        SpinnerEstado = findViewById(R.id.spinner_estado);
        SpinnerConsultProductDTO = findViewById(R.id.spinner_dto);

        DescripcionCabecera = findViewById(R.id.txt_lbl_descripcion);
        // The header text is fixed for this screen, whatever the layout declares.
        DescripcionCabecera.setText("Productos");

        fab = findViewById(R.id.fab);
        // The activity itself listens to the fab, and onClick checks which view was tapped.
        fab.setOnClickListener(this);

        linearLayoutDisponibilidad = findViewById(R.id.linearLayoutDisponibilidad);
        // The availability section is always shown. The other sections are shown or hidden later
        // from the cfg flags.
        linearLayoutDisponibilidad.setVisibility(View.VISIBLE);
        linearLayoutListaPrecio = findViewById(R.id.linearLayoutListaPrecio);
        linearLayoutAlmacen = findViewById(R.id.linearLayoutAlmacen);

        SpinnerListaPrecios = findViewById(R.id.spinner_lprecio);
        SpinnerAlmacenes = findViewById(R.id.spinner_almacen);
        linearLayoutDTOProductos = findViewById(R.id.linearLayoutDTOProductos);
    }

    private void obtenerListaDisponibilidad() {
        listaDispProductos = new ArrayList<>();
        listaDispProductosDTO = new ArrayList<>();
        listaDispProductos.add("Todos");
        listaDispProductosDTO.add("Todos");


        // The arrays are kept in fields because the listeners and the discount handler index into
        // them later.
        obtenerDispProductos = ObtenerDatos.StringDispProductos();
        obtenerDispProductosDTO = ObtenerDatos.StringDispDTOProductos();

        listaDispProductos.addAll(Arrays.asList(obtenerDispProductos));
        listaDispProductosDTO.addAll(Arrays.asList(obtenerDispProductosDTO));


    }


    /**
     * cargar spinner
     */
    private void cargarSpinner() {

        //Seccion Disponibilidad
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter(this, R.layout.spinner_item, listaDispProductos);
        SpinnerConsultProduct.setAdapter(adapter);

        SpinnerConsultProduct.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View vista,
                                       int posicion, long id) {

                // Position 0 clears the filter. Any other position replaces DispProduct outright,
                // so a discount suffix added earlier is absent until the discount spinner fires
                // again.
                if (posicion != 0) {
                    DispProduct = obtenerDispProductos[posicion - 1];
                    Toast.makeText(FiltroDProductosActivity.this, "Has seleccionado " + obtenerDispProductos[posicion - 1], Toast.LENGTH_SHORT).show();
                } else {
                    DispProduct = "";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                //Qué hacer cuando no hieren nada
            }
        });

        //Seccion de listas de precios
        ArrayAdapter<CharSequence> adapterPrecios = new ArrayAdapter(this, R.layout.spinner_item, listaTipoPrecios);
        SpinnerListaPrecios.setAdapter(adapterPrecios);

        SpinnerListaPrecios.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View vista, int posicion, long id) {

                // Both branches pass the raw position, which indexes listPrecioArt directly.
                if (posicion != 0) {
                    guardarCodListaPrecio(posicion);

                } else {
                    guardarCodListaPrecio(posicion);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                //Qué hacer cuando no hieren nada
            }
        });

        //Seccion de descuento
        ArrayAdapter<CharSequence> adapterDTO = new ArrayAdapter(this, R.layout.spinner_item, listaDispProductosDTO);
        SpinnerConsultProductDTO.setAdapter(adapterDTO);

        SpinnerConsultProductDTO.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View vista,
                                       int posicion, long id) {

                // The availability text is read from the other spinner's current position, so the
                // discount choice can be combined with it no matter which spinner changed last.
                int posDisp = SpinnerConsultProduct.getSelectedItemPosition();
                String baseDisp = posDisp > 0 ? obtenerDispProductos[posDisp - 1] : "";
                if (posicion != 0) {
                    // This rebuilds DispProduct from the current availability text and the
                    // selected discount. Example: availability position 2 gives
                    // obtenerDispProductos[1], then DTO position 1 gives that text plus " " plus
                    // obtenerDispProductosDTO[0].
                    DispProduct = baseDisp + " " + obtenerDispProductosDTO[posicion - 1];
                    Toast.makeText(FiltroDProductosActivity.this, "Has seleccionado " + obtenerDispProductosDTO[posicion - 1], Toast.LENGTH_SHORT).show();
                } else {
                    DispProduct = baseDisp;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                //Qué hacer cuando no hieren nada
            }
        });


    }

    /**
     * evento click en los objetos asiganados.
     */
    @Override
    public void onClick(View view) {
        // The fab is the only view registered with this listener.
        if (view == fab) {
            Consultar();
        }

    }

    private void Consultar() {
        // DispProduct is copied here, so later spinner events cannot change the value being sent.
        String DispProd = DispProduct;
        int idDispProduct, idDispProdDTO;
        String screenName = TAG;

        idDispProduct = SpinnerConsultProduct.getSelectedItemPosition();  //Para seleccionar el ID
        idDispProdDTO = SpinnerConsultProductDTO.getSelectedItemPosition();  //Para seleccionar el ID

        if ((DispProduct == null && !DispProduct.equals("")) || (screenName == null && !screenName.equals(""))) {
            try {
                // Each branch below builds the same four extras and finishes this screen after
                // launching the results, so the filter screen is not left on the stack.
                Intent data = new Intent(this, ConsultProductActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("Pantalla", screenName);
                bundle.putString("disp_product", DispProd);
                bundle.putInt("cod_parametro", idDispProduct);
                bundle.putInt("cod_paramfiltro_dto", idDispProdDTO);
                data.putExtras(bundle);
                startActivity(data);
                finish();
            } catch (Exception e) {
                // A failure to start the activity is logged and saved, and the screen stays open
                // because finish() was not reached.
                Log.e(TAG, e.getMessage());
                GuardaError.SaveErrores(this, "Error al intentar abrir pantalla de Consulta de Productos (" + TAG + "). " + e.toString(), e);
            }
        } else if (DispProduct != null && DispProduct.equals("")) {
            try {
                Intent data = new Intent(this, ConsultProductActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("Pantalla", screenName);
                bundle.putString("disp_product", DispProd);
                bundle.putInt("cod_parametro", idDispProduct);
                bundle.putInt("cod_paramfiltro_dto", idDispProdDTO);
                data.putExtras(bundle);
                startActivity(data);
                finish();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
                GuardaError.SaveErrores(this, "Error al intentar abrir pantalla de Consulta de Productos (" + TAG + "). " + e.toString(), e);
            }
        } else {
            try {
                Intent data = new Intent(this, ConsultProductActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("Pantalla", screenName);
                bundle.putString("disp_product", DispProd);
                bundle.putInt("cod_parametro", idDispProduct);
                bundle.putInt("cod_paramfiltro_dto", idDispProdDTO);
                data.putExtras(bundle);
                startActivity(data);
                finish();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
                GuardaError.SaveErrores(this, "Error al intentar abrir pantalla de Consulta de Productos (" + TAG + "). " + e.toString(), e);
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Same exit as the dispatcher callback registered in onCreate.
        accionSalir();
    }


    /**
     * consultar los parametros para mostrar el campo de stock en consulta de articulos
     *
     * @return true si se cargaron los parametros, false si ocurrio un error
     */
    public boolean cargarparametros() {
        // Returns true whenever the query and loop finish without throwing, even if no rows match.
        // In that case the flags keep their field defaults: false, false, true, false and an empty
        // string.
        boolean existe_cfg = false;

        //instancia para hacer las operaciones en la (BD)
        SQLiteDatabase db = conn.getReadableDatabase();
        //instancia para el puntero a la (BD)
        Cursor cursor = null;

        try {
            // The rows are filtered as text on idRemota, while the loop compares column 3 as an
            // int. Each row updates only the field that matches its id.
            cursor = db.rawQuery("SELECT des_parametro,activosino,valor,idRemota FROM parametro WHERE idRemota = '31' " +
                    " OR idRemota = '48' " +
                    " OR idRemota = '47' " +
                    " OR idRemota = '64' " +
                    " OR idRemota = '91' ", null);
            while (cursor.moveToNext()) {

                // This is the inverted mapping for cfgActivoLPrecio described at its field.
                if (cursor.getInt(3) == 31) {
                    if (cursor.getInt(1) == 1) {
                        cfgActivoLPrecio = false;

                    } else {
                        cfgActivoLPrecio = true;
                    }

                }

                if (cursor.getInt(3) == 47) {
                    if (cursor.getInt(1) == 1) {
                        cfgMostrarNumStockArticulos = true;
                    } else {
                        cfgMostrarNumStockArticulos = false;
                    }

                }

                if (cursor.getInt(3) == 48) {
                    if (cursor.getInt(1) == 1) {
                        cfgManejaAlmacenClient = true;
                    } else {
                        cfgManejaAlmacenClient = false;
                    }

                }

                if (cursor.getInt(3) == 64) {
                    if (cursor.getInt(1) == 1) {
                        cfgMostrarDescuentoProduct = true;
                    } else {
                        cfgMostrarDescuentoProduct = false;
                    }

                }
                // Only an active row with a non-empty value is used. The value is later placed
                // verbatim inside an SQL IN (...) list, so it must already be a comma-separated
                // list such as 2,3.
                if (cursor.getInt(3) == 91) {
                    if (cursor.getInt(1) == 1) {
                        if (!cursor.getString(2).equals("")) {
                            cfgValueCondicionalLPrecioVend = cursor.getString(2);
                        }
                    }
                }

            }

            // Reached only if the loop completed. An exception partway through leaves the flags
            // from earlier rows in place.
            existe_cfg = true;

        } catch (SQLiteException e) {
            e.printStackTrace();
            existe_cfg = false;
        } catch (SQLException sqlex) {
            Log.e(TAG, sqlex.getMessage());
            GuardaError.SaveErrores(FiltroDProductosActivity.this, "Error al cargar parámetros (" + TAG + "). " + sqlex.toString(), sqlex);

            existe_cfg = false;
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(FiltroDProductosActivity.this, "Error al cargar parámetros (" + TAG + "). " + ex.toString(), ex);

            existe_cfg = false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return existe_cfg;
    }

    /**
     * Método que obtiene los tipos de lista de precio de la BD.
     */
    private void cargarListasdePrecios() {

        //CONSULTA LISTAS DE PRECIOS
        listPrecioArt = new ArrayList<>();

        //instancia para hacer las operaciones en la (BD)
        SQLiteDatabase db = conn.getReadableDatabase();
        //instancia para el puntero a la (BD)
        Cursor cursorListPrecioArt = null;
        try {
            // Code '0' is always excluded. With cfgValueCondicionalLPrecioVend set to 2,3, the
            // query gains "AND tipo_lista_precio.cod_lprecio IN (2,3)". Rows are ordered by code,
            // which fixes the spinner order.
            cursorListPrecioArt = db.rawQuery("SELECT tipo_lista_precio.idRemota, tipo_lista_precio.cod_lprecio, tipo_lista_precio.desc_lprecio" +
                    " FROM tipo_lista_precio" +
                    " WHERE tipo_lista_precio.cod_lprecio != '0'" +
                    (!cfgValueCondicionalLPrecioVend.isEmpty() ? " AND tipo_lista_precio.cod_lprecio IN (" + cfgValueCondicionalLPrecioVend + ")" : "") +
                    " ORDER BY tipo_lista_precio.cod_lprecio", null);

            while (cursorListPrecioArt.moveToNext()) {
                ListaPrecios listaPrecioTmp = new ListaPrecios();
                /*Todos los metodo set reciben el indice de la columna*/
                listaPrecioTmp.setIdTipoPrecio(cursorListPrecioArt.getInt(0));
                listaPrecioTmp.setCodTipoPrecio(cursorListPrecioArt.getString(1));
                listaPrecioTmp.setDescTipoPrecio(cursorListPrecioArt.getString(2));

                // Insertion order sets spinner positions, so the indexes in listPrecioArt and
                // listaTipoPrecios line up.
                listPrecioArt.add(listaPrecioTmp);
            }

        } catch (SQLException sqlex) {
            Log.e(TAG, sqlex.getMessage());
            GuardaError.SaveErrores(getApplicationContext(), "Error al cargar lista de precios (" + TAG + "). " + sqlex.getMessage(), sqlex);

        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(getApplicationContext(), "Error al cargar lista de precios (" + TAG + "). " + ex.getMessage(), ex);

        } finally {
            if (cursorListPrecioArt != null) {
                cursorListPrecioArt.close();
            }
            // This runs in finally so that listaTipoPrecios exists, even if empty, before
            // cargarSpinner builds its adapter.
            obtenerListasPrecio();
        }
    }

    private void obtenerListasPrecio() {
        listaTipoPrecios = new ArrayList<>();

        // Copies only the descriptions, one for each entry, in the same order as listPrecioArt.
        for (int i = 0; i < listPrecioArt.size(); i++) {
            listaTipoPrecios.add(listPrecioArt.get(i).getDescTipoPrecio());
        }

    }

    private void validarListaPrecio() {

        // The inverted parameter 31 decides this branch.
        if (cfgActivoLPrecio) {
            linearLayoutListaPrecio.setVisibility(View.VISIBLE);
        } else {
            // When hidden, the default code is saved again so no stale code from an earlier choice
            // is used.
            linearLayoutListaPrecio.setVisibility(View.GONE);
            //Se almacena la lista de precio por default
            ObtenerDatos.saveValueCodTListaPrecioTMP(FiltroDProductosActivity.this, ObtenerDatos.cod_lista_precio_default);
        }

    }


    private void cargarAlmacenes() {

        //CONSULTA ALMACENES ACTIVOS
        almaceneslist = new ArrayList<>();

        //instancia para hacer las operaciones en la (BD)
        SQLiteDatabase db = conn.getReadableDatabase();
        //instancia para el puntero a la (BD)
        Cursor cursor = null;
        try {
            // Only warehouses with est_almacen '1' are listed. They are ordered by idRemota, with
            // the description order only breaking ties.
            cursor = db.rawQuery("SELECT almacen.idRemota, almacen.desc_almacen" +
                    " FROM almacen" +
                    " WHERE almacen.est_almacen = '1'" +
                    " ORDER BY almacen.idRemota ASC , almacen.desc_almacen DESC", null);

            while (cursor.moveToNext()) {
                Almacen almacenTmp = new Almacen();
                /*Todos los metodo set reciben el indice de la columna*/
                almacenTmp.setCodAlmacen(cursor.getString(0));
                almacenTmp.setDescAlmacen(cursor.getString(1));

                almaceneslist.add(almacenTmp);
            }

        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (SQLException sqlex) {
            Log.e(TAG, sqlex.getMessage());
            GuardaError.SaveErrores(this, "Error al cargar data Almacenes (" + TAG + "). " + sqlex.toString(), sqlex);

        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(this, "Error al cargar data Almacenes (" + TAG + "). " + ex.toString(), ex);

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // The spinner is built in finally, so a failed query gives an empty warehouse spinner
            // rather than an unbound one.
            obtenerListaAlmacenes();
            cargarSpinnerAlmacenes();
        }


    }

    private void obtenerListaAlmacenes() {
        int i;
        listaAlmacenes = new ArrayList<>();

        for (i = 0; i < almaceneslist.size(); i++) {
            // The label reads "code - description", for example "01 - Central".
            listaAlmacenes.add(almaceneslist.get(i).getCodAlmacen() + " - " + almaceneslist.get(i).getDescAlmacen());
        }

    }

    private void cargarSpinnerAlmacenes() {

        //Seccion de almacenes
        ArrayAdapter<CharSequence> adapterDTO = new ArrayAdapter(this, R.layout.spinner_item, listaAlmacenes);
        SpinnerAlmacenes.setAdapter(adapterDTO);

        SpinnerAlmacenes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View vista, int posicion, long id) {

                // Both branches pass the raw position, which indexes almaceneslist directly.
                if (posicion != 0) {
                    guardarDataAlmacen(posicion);

                } else {
                    guardarDataAlmacen(posicion);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                //Qué hacer cuando no hieren nada
            }
        });
    }


    public void guardarCodListaPrecio(int posicion) {
        String codListaPrecioTmp = "";

        try {
            //Se guarda el codigo de la lista de precio para luego obtener los precio de la tabla articulo
            codListaPrecioTmp = listPrecioArt.get(posicion).getCodTipoPrecio();
            ObtenerDatos.saveValueCodTListaPrecioTMP(FiltroDProductosActivity.this, codListaPrecioTmp);

        } catch (Exception e) {
            e.printStackTrace();
            GuardaError.SaveErrores(FiltroDProductosActivity.this, "Error al intentar guardar el codigo de lista de precio " + e.getMessage(), e);
        }
    }

    public void guardarDataAlmacen(int posicion) {
        try {
            //Se guardan el codigo y la descripcion del almacen seleccionado
            codAlmacen = almaceneslist.get(posicion).getCodAlmacen();
            descAlmacen = almaceneslist.get(posicion).getDescAlmacen();
            // The code and description are saved together on every warehouse selection.
            ObtenerDatos.saveValuedataAlmacenPedidoPreference(FiltroDProductosActivity.this, codAlmacen, descAlmacen);
        } catch (Exception e) {
            e.printStackTrace();
            GuardaError.SaveErrores(FiltroDProductosActivity.this, "Error al intentar guardar datos del almacen " + e.getMessage(), e);
        }
    }

    /* EJECUTA LA ACCION SALIR */
    private void accionSalir() {

        //redirige a la Página principal
        startActivity(new Intent(getBaseContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        //finaliza los processos de esta activity
        finish();
    }
}
