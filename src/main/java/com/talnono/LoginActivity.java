/*
 * Runs the login screen. The user's credentials come either from the text fields or, after a
 * successful fingerprint prompt, from saved preferences, and are checked against the local SQLite
 * usuario table; for typed logins the password is first AES-encrypted when LoginEncriptacion is
 * set. On a match the user's remote id is stored in the configuracion table, a login event is
 * recorded, login data goes to preferences and SyncBackActivity opens. Connection fields read from
 * configuracion by cargardataConfig are then used to build the company logo URL that Glide loads,
 * so the config must be loaded before each logo load. Back presses stop the periodic sync and
 * close the task.
 */
package com.talnono;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.talnono.provider.DatabaseHelper;
import com.talnono.sync.SyncAdapter;
import com.talnono.utilidades.ActivitiesKiller;
import com.talnono.utilidades.GenerarEvento;
import com.talnono.utilidades.GuardaError;
import com.talnono.utilidades.Java_AES_Cipher;
import com.talnono.utilidades.ObtenerDatos;

import es.dmoral.toasty.Toasty;

import java.util.concurrent.Executor;

public class LoginActivity extends AppCompatActivity {

    private static final String TAG = "LoginActivity";
    EditText txt_usuario, txt_contraseña;
    ImageView imageLogotipo, fingerImage;
    TextView txt_registrar, txt_registrar2;
    private TextView textView_piepag2;

    /**
     * usuario and contraseña are filled just before each iniciarSession call, from the fields or
     * from preferences; for a typed login contraseña is replaced by its encrypted form, and that
     * form is what gets saved and later compared.
     */
    String usuario, contraseña,name_usuario,idRemoto;
    /**
     * Row count of configuracion, refreshed by cargardatossync and Save; zero selects insert
     * instead of update.
     */
    int dataExite;
    DatabaseHelper conn;

    String login_user;

    /**
     * Static flags reset by CompruebaDemo on every onCreate; iniciarSession reads
     * LoginEncriptacion to decide whether a typed password is encrypted before the lookup.
     */
    static Boolean Demo, LoginEncriptacion, Inicial;

    BiometricPrompt biometricPrompt;
    BiometricPrompt.PromptInfo promptInfo;
    Executor executor;
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    /**
     * Used as both the SharedPreferences file name and the key of the boolean stored in it.
     */
    final String mKEY = "BIO_INFO";
    final int mMODE = MODE_PRIVATE;
    /**
     * activoAccesoBiometrico is set only by checkSysReq and decides whether the fingerprint panel
     * shows and whether a tap opens the prompt; accesoBiometricExitoso holds the outcome of the
     * last prompt.
     */
    boolean accesoBiometricExitoso = false,activoAccesoBiometrico = false;
    LinearLayout LinearLayoutaccessBiometrics;


    /**
     * Filled by cargardataConfig from the configuracion table; until then they stay empty strings
     * and 0, which consultarUrlImgEmpresa would put straight into the URL.
     */
    String Protocolo = "", IP = "", cod_usuario = "", Dir_app = "";
    int Puerto = 0;

    @SuppressLint({"MissingInflatedId", "ClickableViewAccessibility"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android refuses the feature
        // once the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);

        //Finalizamos si hay servicio
        matarProcessSync();

        //asignamos el metodo para la conexion a la Base de Datos
        conn = DatabaseHelper.getInstance(this, "fuerzam.db", null, 27);

        // Must precede any login so LoginEncriptacion is set when iniciarSession reads it.
        CompruebaDemo();
        // Loads protocol, host, port and app directory so cargarImgLogotipoEmpresa at the end of
        // onCreate can build the logo URL.
        cargardataConfig();

        //identificamos vista del logotipo
        imageLogotipo = findViewById(R.id.imageLogotipo);
        textView_piepag2 = findViewById(R.id.textView_piepag2);

        //Mapeamos elementos del diseño del formulario
        txt_usuario = findViewById(R.id.editText_vendedor);
        txt_contraseña = findViewById(R.id.editText_password);

        //asignamos al elemento de registro la funcion que habilita la vista del registro de usuario
        txt_registrar = findViewById(R.id.txt_registrar);
        // Both registration links open the same RegistroActivity, leaving this screen on the back
        // stack.
        txt_registrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), RegistroActivity.class);
                startActivity(intent);
            }
        });
        txt_registrar2 = findViewById(R.id.txt_registrar2);
        txt_registrar2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), RegistroActivity.class);
                startActivity(intent);
            }
        });

        //asignamos al boton de ingreso la accion de log
        TextView txt_ingresar;
        txt_ingresar = findViewById(R.id.button_ingresar);
        txt_ingresar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Field values are read at click time, so edits made up to the tap are what gets
                // checked.
                usuario = txt_usuario.getText().toString();
                contraseña = txt_contraseña.getText().toString();

                // false marks a typed login, so the password is encrypted before the database
                // lookup when LoginEncriptacion is true.
                iniciarSession(false);
            }
        });

        cargarVersionAPP();

        /**
         * Asignamos validacion del boton atras
         */
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back goes through this dispatcher callback; the onBackPressed override below
                // does the same exit.
                accionSalir();
            }
        });

        //Validar si el equipo tieme sensores de biometria
        executor = ContextCompat.getMainExecutor(this);
        // The prompt info is built once and reused for every tap; with strong biometrics and no
        // device-credential fallback, the library requires a negative button text or build()
        // throws.
        promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle("FuerzaMovil APP")
                .setSubtitle("Iniciar sesión por huella")
                .setNegativeButtonText("Cancelar")
                .build();

        // Has to run before the panel visibility check below and before any tap, because both read
        // activoAccesoBiometrico.
        checkSysReq();
        LinearLayoutaccessBiometrics = findViewById(R.id.LinearLayoutaccessBiometrics);

        fingerImage = findViewById(R.id.fingerImageId);
        fingerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activoAccesoBiometrico) {
                    // A new BiometricPrompt with fresh callbacks is created on every tap, then
                    // shown.
                    getFingerPrint();
                    biometricPrompt.authenticate(promptInfo);
                }else {
                    // When biometrics are unavailable, the tap only stores false under BIO_INFO
                    // and shows nothing.
                    accesoBiometricExitoso = false;
                    saveData(mKEY,accesoBiometricExitoso);
                }

            }
        });

        //si esta seteado el usurio logueado anteriormente se puede hacer el login con la biometria
        //lo tenemos siempre visible si tenemos data con el usuario y pass
        //asi puede loguarse con biometria si quiere o con usario y pass
        if(!activoAccesoBiometrico || ObtenerDatos.getValueUsuarioLoginPreference(this).equals("") ||
                ObtenerDatos.getValuePassUserPreference(this).equals("")) {
            // The panel stays hidden unless the device supports strong biometrics and a previous
            // successful login left both a username and a password in preferences.
            LinearLayoutaccessBiometrics.setVisibility(View.GONE);
        }else {
            LinearLayoutaccessBiometrics.setVisibility(View.VISIBLE);
        }

        cargarImgLogotipoEmpresa();

    }


    /**
     * Funcion para cargar datos de sincronizacion
     **/
    public void cargardatossync() {
        // COUNT(*) yields a single row, so the loop assigns dataExite exactly once; on an
        // exception dataExite keeps its previous value.
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor = null;

        try {
            cursor = db.rawQuery("SELECT COUNT(*) FROM configuracion", null);
            while (cursor.moveToNext()) {
                dataExite = cursor.getInt(0);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(LoginActivity.this, "Error al intentar cargar"
                    + " Config Inicial CompruebaDEMO (" + TAG + "). Error: " + e.toString(), e);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(LoginActivity.this, "Error al intentar cargar"
                    + " Config Inicial CompruebaDEMO (" + TAG + "). Error: " + e.toString(), e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }


    /**
     * With the values set here, Demo is true and Inicial is false on every call, so only the demo
     * log line runs and the default-configuration block is skipped.
     */
    public void CompruebaDemo() {
        Demo = true;
        LoginEncriptacion = true;
        //si es true enciptara la contraseña si es false se compara la contraseña en texto
        Inicial = false;
        //si es true cargara la configuracion inicial
        if (Demo == true) {
            Log.d(TAG, "Activado modo DEMO");
        }
        if (Inicial == true) {
            // This block reads dataExite as it stands and does not refresh it first.
            if (dataExite != 0) {
                Log.d(TAG, "No se cargara la Configuracion Inicial");
            } else {
                Log.d(TAG, "Cargando Configuracion Inicial");

                SQLiteDatabase db = conn.getWritableDatabase();

                try {
                    // Opening a transaction means the default row is committed only if
                    // setTransactionSuccessful is reached; any exception leads straight to
                    // endTransaction, which rolls back.
                    db.beginTransactionNonExclusive();
                    db.yieldIfContendedSafely();
                    Integer id = 1;
                    ContentValues valor = new ContentValues();
                    valor.put("id_config", id);
                    valor.put("protocolo", "http");
                    valor.put("direccionip_ext", "fuerzamovil.example");
                    valor.put("port_ext", "9595");
                    valor.put("direccionip_loc", "192.168.0.1");
                    valor.put("port_loc", "80");
                    valor.put("select_sync", "0");
                    valor.put("active_sync_a", "1");
                    valor.put("select_gps", "1");
                    valor.put("select_comisiones", "0");
                    if (dataExite != 0) {
                        db.update("configuracion", valor, "id_config='" + id + "'", null);
                        Log.i(TAG, "Se ha actualizado datos de sincronización");
                    } else {
                        // insert returns the new row id, or -1 on failure; the success message is
                        // logged only when that id is exactly 1.
                        if (db.insert("configuracion", "id_config", valor) == Long.valueOf(1)) {
                            Log.i(TAG, "Se ha guardado exitosamente la configuración");
                        } else {
                            Log.i(TAG, "Ha ocurrido un error al guardar datos de configuración");
                        }
                    }
                    db.setTransactionSuccessful();
                } catch (SQLiteException e) {
                    e.printStackTrace();
                } catch (SQLException e) {
                    Log.e(TAG, e.getMessage());
                    GuardaError.SaveErrores(LoginActivity.this, "Error al intentar cargar"
                            + " Configuracion Inicial CompruebaDEMO (" + TAG + "). Error: " + e.toString(), e);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    GuardaError.SaveErrores(LoginActivity.this, "Error al intentar cargar"
                            + " Configuracion Inicial CompruebaDEMO (" + TAG + "). Error: " + e.toString(), e);
                } finally {
                    db.endTransaction();
                }
            }
        }
    }


    /**
     * Stores the logged-in user's remote id in the configuracion row with id_config 1. The row
     * count is read first: with 1 the row is updated, with 0 it is inserted, so repeated logins
     * keep a single row.
     */
    public void Save() {
        SQLiteDatabase db = conn.getWritableDatabase();
        Cursor cursor = null;

        try {
            cursor = db.rawQuery("SELECT COUNT(*) FROM configuracion", null);
            // If the count query throws, dataExite keeps its last value and still decides update
            // versus insert below.
            while (cursor.moveToNext()) { dataExite = cursor.getInt(0); }
        } catch (SQLiteException e) { e.printStackTrace();
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
        } finally { if (cursor != null) cursor.close(); }

        Integer id = 1;
        ContentValues valor = new ContentValues();
        valor.put("id_config", id);
        valor.put("cod_usuario", idRemoto);

        if (dataExite != 0) {
            try {
                db.beginTransactionNonExclusive();
                db.yieldIfContendedSafely();
                // The where clause compares id_config with the quoted text '1'.
                db.update("configuracion", valor, "id_config='" + id + "'", null);
                db.setTransactionSuccessful();

                Log.i(TAG, "Se ha actualizado exitosamente el ID de usuario para Syncronización");
            } catch (SQLiteException e) {
                e.printStackTrace();

            } catch (SQLException e) {
                Log.e(TAG, "Error al actualizar ID de usuario para Syncronización. Error: " + e.getMessage());
                GuardaError.SaveErrores(LoginActivity.this, "Error al guardar el ID de usuario"
                        + " para Syncronización (" + TAG + "). Error: " + e.toString(), e);
            } catch (Exception e) {
                Log.e(TAG, "Error al guardar el ID de usuario para Syncronización. Error: " + e.getMessage());
                GuardaError.SaveErrores(LoginActivity.this, "Error al guardar el ID de usuario"
                        + " para Syncronización (" + TAG + "). Error: " + e.toString(), e);
            } finally {
                db.endTransaction();
            }
        } else {
            try {
                db.beginTransactionNonExclusive();
                db.yieldIfContendedSafely();
                db.insert("configuracion", "id_config", valor);
                db.setTransactionSuccessful();

                // The success message is logged at error level even though the insert path
                // finished.
                Log.e(TAG, "Se ha guardado exitosamente el ID de usuario para Syncronización");
            } catch (SQLiteException e) {
                e.printStackTrace();

            } catch (SQLException e) {
                Log.e(TAG, "Error al guardar el ID de usuario para Syncronización. Error: " + e.getMessage());
                GuardaError.SaveErrores(LoginActivity.this, "Error al guardar el ID de usuario"
                        + " para Syncronización (" + TAG + "). Error: " + e.toString(), e);
            } catch (Exception e) {
                Log.e(TAG, "Error al guardar el ID de usuario para Syncronización. Error: " + e.getMessage());
                GuardaError.SaveErrores(LoginActivity.this, "Error al guardar el ID de usuario"
                        + " para Syncronización (" + TAG + "). Error: " + e.toString(), e);
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Reached when the user types admin/admin; only an error toast is shown and no database lookup
     * is made.
     */
    private void cargarloginadmin(){
        Toast.makeText(getApplicationContext(), "Los datos ingresados son incorrectos", Toast.LENGTH_SHORT).show();
    }

    /**
     * Wi-Fi is checked first, so with both networks connected only "Conectado WIFI" is shown; each
     * state is compared by its enum name "CONNECTED".
     */
    private void DeterminaConexion() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo datosm = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if (String.valueOf(wifi.getState()).equals("CONNECTED")) {
            Toast.makeText(this, "Conectado WIFI", Toast.LENGTH_SHORT).show();
        } else {
            if (String.valueOf(datosm.getState()).equals("CONNECTED")) {
                Toast.makeText(this, "Conectado DATOS MOBILES", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "No tiene conexion a Internet", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Funcion para cerrar app con boton atras
     **/
    @Override
    public void onBackPressed() {
        // Same exit as the dispatcher callback: stops sync and closes the task.
        accionSalir();
    }

    /**
     * Finalizar servicios
     **/
    private void matarProcessSync() {
        try {
            // Called from onCreate so that returning to login stops the periodic sync; a failure
            // is logged and saved, and the screen still loads.
            SyncBackActivity.cancelsyncperiodicamente();
        } catch (Exception e) {
            Log.e(TAG, TAG+e.toString());
            GuardaError.SaveErrores(LoginActivity.this, "Error al intentar cerrar Pantalla"
                    + " SyncBackActivity desde (" + TAG + ") y detener alarma. " + e.toString(), e);
        }
    }

    /**
     * Finalizar servicios
     **/
    private void matarProcessSyncFinish() {
        try {
            // Order matters: the sync screen is closed, the periodic sync cancelled, then
            // finishAffinity closes every activity in this task. An exception in the first call
            // skips the other two.
            ActivitiesKiller.activityKiller(SyncBackActivity.self);
            SyncBackActivity.cancelsyncperiodicamente();
            finishAffinity();
        } catch (Exception e) {
            Log.e(TAG, TAG+e.toString());
            GuardaError.SaveErrores(LoginActivity.this, "Error al intentar cerrar Pantalla"
                    + " SyncBackActivity desde (" + TAG + ") y detener alarma. " + e.toString(), e);
        }
    }

    private void cargarVersionAPP(){

        String nombreDelApp = "";
        String versionApp = "";
        nombreDelApp = getString(R.string.textnom_app);
        // The footer reads as the app name string, one space, then the version name.
        versionApp = " " + ObtenerDatos.getVersionName(this);
        String txtPieVersionv = nombreDelApp.concat(versionApp);
        textView_piepag2.setText(txtPieVersionv);
    }

    /**
     * Funcion para cerrar la app y detener la sincronizacion
     **/
    private void accionSalir() {
        matarProcessSyncFinish();
    }

    /**
     * Validar biometria
     **/
    private void checkSysReq(){
        BiometricManager biometricManager = BiometricManager.from(this);
        // Only strong (class 3) biometrics count; weaker sensors return an error code here.
        int biometricAuthenticators = BiometricManager.Authenticators.BIOMETRIC_STRONG;

        // Only BIOMETRIC_SUCCESS turns access on. Any result not listed, such as a required
        // security update, leaves both flags as they were, and they start false.
        switch (biometricManager.canAuthenticate(biometricAuthenticators)) {
            case BiometricManager.BIOMETRIC_SUCCESS:
                activoAccesoBiometrico = true;
                Log.d("MY_APP_TAG", "App can authenticate using biometrics.");
                break;
            case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                accesoBiometricExitoso = false;
                activoAccesoBiometrico = false;
                Log.e("MY_APP_TAG", "No biometric features available on this device.");
                break;
            case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                accesoBiometricExitoso = false;
                activoAccesoBiometrico = false;
                Log.e("MY_APP_TAG", "Biometric features are currently unavailable.");
                break;
            case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                accesoBiometricExitoso = false;
                activoAccesoBiometrico = false;
                break;

        }
    }

    private void saveData(String key, boolean value) {
        // The key names both the preferences file and the entry; apply writes asynchronously, so
        // the value is not yet on disk when this returns.
        sp = this.getSharedPreferences(key, MODE_PRIVATE);
        editor = sp.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    private boolean updatePref() {
        sp = this.getSharedPreferences(mKEY, MODE_PRIVATE);
        // Falls back to the current in-memory flag when nothing has been stored under BIO_INFO.
        return sp.getBoolean(mKEY, accesoBiometricExitoso);
    }

    private void getFingerPrint()
    {
        // The callbacks run on the main-thread executor from onCreate, so iniciarSession can show
        // toasts and start activities directly from them.
        biometricPrompt = new BiometricPrompt(LoginActivity.this, executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                // Cancelling with the negative button also arrives here as an error code, leaving
                // access marked unsuccessful.
                super.onAuthenticationError(errorCode, errString);
                Log.e("InBio","Error");
                accesoBiometricExitoso = false;
            }

            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                accesoBiometricExitoso = true;
                saveData(mKEY,accesoBiometricExitoso);

                if(accesoBiometricExitoso){

                    // The stored password is the value saved at login, already encrypted for typed
                    // logins; that is why iniciarSession(true) skips encryption and compares it as
                    // it is.
                    usuario = ObtenerDatos.getValueUsuarioLoginPreference(LoginActivity.this);
                    contraseña = ObtenerDatos.getValuePassUserPreference(LoginActivity.this);
                    iniciarSession(true);
                }
            }

            @Override
            public void onAuthenticationFailed() {
                // Called for a finger that does not match; the prompt stays open for another try.
                super.onAuthenticationFailed();
                Log.e("InBio","Failed");
                accesoBiometricExitoso = false;

            }
        });

    }

    /**
     * Checks the credentials and either opens the main flow or shows why not. The path is: admin
     * shortcut, optional encryption, parameterized lookup, state checks, then saving and
     * navigation. Any exception is logged and saved through GuardaError and the user stays on this
     * screen.
     */
    private void iniciarSession(boolean usarBiomtrico) {
        Cursor cursor = null;

        try {

            if(usuario.equals("admin") && contraseña.equals("admin"))
            {
                cargarloginadmin();
            }else {

                // Fixed key and IV handed to Java_AES_Cipher for password encryption.
                String encode = "AES_KEY_PLACEHOLDER", iv = "AES_IV_PLACEHOLDER";

                // Only typed passwords are encrypted; if encryption throws, contraseña keeps the
                // plain text and the lookup still runs with it.
                if (LoginEncriptacion == true && usarBiomtrico == false) {
                    try {
                        contraseña = Java_AES_Cipher.encrypt(encode, iv, contraseña.trim());

                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                        e.printStackTrace();
                        GuardaError.SaveErrores(LoginActivity.this, "Error al intentar loguear validar cifrado de contraseña " +
                                usuario + " (" + TAG +")", e);
                    }
                }

                SQLiteDatabase db = conn.getReadableDatabase();
                // Bound as ? parameters, so the typed values are passed as values and never become
                // part of the SQL text.
                String[] parametrosConsulta = {usuario, contraseña};
                cursor = db.rawQuery("SELECT login, pass, nombre, idRemota, cod_profit, estado, cod_t_user, apellido FROM usuario " +
                        "WHERE login=? AND pass=?", parametrosConsulta);
                // Only the first matching row is used; no match falls to the else branch.
                if (cursor.moveToFirst()) {
                    String login, contraseñadb, nombre, cod_profit, estado, codTUser;

                    login = cursor.getString(0);
                    contraseñadb = cursor.getString(1);
                    // Name and surname joined by a space; a null surname is turned into the text
                    // "null" by string concatenation, as in "Ana null".
                    name_usuario = cursor.getString(2)+" "+cursor.getString(7);
                    idRemoto = cursor.getString(3);
                    // A missing remote id starts an immediate sync, but the login goes on, and
                    // Save then writes that empty or null id.
                    if(idRemoto == null || idRemoto.isEmpty()) {
                        Toast.makeText(LoginActivity.this,"No se han encontrados algunos datos necesarios... Espere un momento mientras se actualiza",Toast.LENGTH_SHORT).show();
                        SyncAdapter.sincronizarAhora(LoginActivity.this, false,0, false);
                    }
                    cod_profit = cursor.getString(4);
                    estado = cursor.getString(5);
                    codTUser = cursor.getString(6);

                    // Repeats in Java the match the query already made on login and pass.
                    if (usuario.equals(login) && contraseña.equals(contraseñadb)) {
                        // estado "2" and user type "1" both block the login with the same inactive
                        // message, one as an error and one as a warning. A null estado or type
                        // throws NullPointerException, which the catch below logs.
                        if(estado.equals("2")){
                            Toasty.error(this, "Este usuario se encuentra inactivo").show();
                        }else {
                            if(codTUser.equals("1")) {
                                Toasty.warning(this, "Este usuario se encuentra inactivo").show();
                            }else {
                                // Save runs before the event and the preferences so the
                                // configuracion row holds the new user id before SyncBackActivity
                                // starts.
                                Save();

                                GenerarEvento.Evento(LoginActivity.this,"00000", ObtenerDatos.COD_MUDULO_USUARIOS[0],
                                        ObtenerDatos.COD_ESTATUS_INICIOSESION,"El usuario ha iniciado sesión en el APP",
                                        ObtenerDatos.COD_ESTADO_NO_MODIFICADO);

                                Intent intent = new Intent(LoginActivity.this, SyncBackActivity.class);
                                // Saves the name, idRemoto (passed twice), cod_profit, login and
                                // the possibly encrypted password; these are the values the
                                // fingerprint login reads back later.
                                ObtenerDatos.saveValuedataLoginPreference(LoginActivity.this, name_usuario, idRemoto,idRemoto,cod_profit,usuario,contraseña);
                                // The welcome text reads the name back from preferences instead of
                                // using name_usuario directly.
                                login_user = ObtenerDatos.getValueLoginUserNombPreference(LoginActivity.this);
                                Toast.makeText(getApplicationContext(), "Bienvenido usuario "+login_user, Toast.LENGTH_SHORT).show();
                                startActivity(intent);
                                txt_usuario.setText("");
                                txt_contraseña.setText("");
                                // finish() removes login from the back stack, so back from the
                                // next screen does not return here.
                                finish();
                            }
                        }
                    }
                } else {
                    // With a fingerprint login, no matching row means the saved password no longer
                    // matches the table, so the panel is hidden for this session.
                    if(usarBiomtrico){
                        Toasty.error(this, "Su contraseña ha cambiado por favor ingrese sus credenciales", Toast.LENGTH_LONG).show();
                        LinearLayoutaccessBiometrics.setVisibility(View.GONE);
                    }else {
                        Toasty.error(this, "Los datos ingresados son incorrectos").show();
                    }
                }
            }

        } catch (NullPointerException e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            GuardaError.SaveErrores(LoginActivity.this, "Error al intentar loguear"
                    + " el vendedor " + usuario +
                    " (" + TAG + ")", e);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            GuardaError.SaveErrores(LoginActivity.this, "Error al intentar loguear"
                    + " el vendedor " + usuario +
                    " (" + TAG + ")", e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }



    /**
     * Reads every configuracion row; the last row read wins. When the value at index 7 is 0, host
     * and port come from indexes 2 and 3, otherwise from 4 and 5. It returns true whenever no
     * exception occurs, including an empty table, in which case the fields keep their earlier
     * values.
     */
    public boolean cargardataConfig() {
        boolean operacion_ok = false;
        //** creamos una instancia de la clase
        DatabaseHelper conn;
        //**Instanciamos a la base de Datos o conexion
        conn = DatabaseHelper.getInstance(this, "fuerzam.db", null, 27);
        //**Instanciamos a la base de Datos Modo lectura
        SQLiteDatabase db = conn.getReadableDatabase();
        //Instanciamos a Cursor
        Cursor cursor = null;

        try {
            //Leemos los datos de la tabla de CONFIGURACIÓN
            cursor = db.rawQuery("SELECT * FROM configuracion", null);

            while (cursor.moveToNext()) {

                Protocolo = cursor.getString(1);

                if (cursor.getInt(7) == 0) {
                    IP = cursor.getString(2);
                    Puerto = cursor.getInt(3);
                } else {
                    IP = cursor.getString(4);
                    Puerto = cursor.getInt(5);
                }
                cod_usuario = cursor.getString(9);
                Dir_app = cursor.getString(15);
            }
            operacion_ok = true;

        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(LoginActivity.this, "Error al cargardatossync ("
                    + TAG + "). " + e.toString(), e);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(LoginActivity.this, "Error al cargardatossync ("
                    + TAG + "). " + e.toString(), e);
        } finally {
            if (cursor != null) { cursor.close(); }
        }

        return operacion_ok;
    }

    /**
     * Builds the image URL from the fields loaded by cargardataConfig: protocol, "://", IP, ":",
     * port, "/", Dir_app, the fixed path "/public/dist/img/", then the stored file name. Returns
     * "" when no row matches or a query error occurs; with several rows the last one wins.
     */
    private String consultarUrlImgEmpresa(String idRemota) {
        //**Intanciamos a la base de Datos Modo lectura
        SQLiteDatabase db = conn.getReadableDatabase();
        // URL de la imagen, vacia si no se encuentra
        String url = "";
        // Instanciamos a Cursor
        Cursor cursor = null;

        try {
            // Buscamos la imagen de la empresa
            cursor = db.rawQuery("SELECT imagen FROM imagenempresa WHERE idRemota = '" + idRemota + "' ", null);
            while (cursor.moveToNext()) {

                //verificamos que url tenemos que usar acorde al cargar una imagen en la estructura
                String urlImg = cursor.getString(0);
                url = Protocolo + "://"+IP+":"+Puerto+"/"+Dir_app+"/public/dist/img/" +urlImg;

            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            Toast.makeText(this, "Ha ocurrido un error. Por favor intente de nuevo", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(LoginActivity.this, "Error al intentar consultar URL de"
                    + " imagen de producto. (" + TAG + "). " + e.toString(), e);

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(LoginActivity.this, "Error al intentar consultar URL de"
                    + " imagen de producto. (" + TAG + "). " + e.toString(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return url;
    }

    private void cargarImgLogotipoEmpresa() {
        // The logo always comes from the imagenempresa row with idRemota "1"; when the URL is
        // empty no request is made and the view keeps what the layout gives it.
        String urlLogotipo = consultarUrlImgEmpresa("1");
        if (!urlLogotipo.isEmpty()) {
            // RESOURCE caches the decoded bitmap on disk, so a later launch can show the logo
            // without the network; the timeout is given in milliseconds.
            RequestOptions options = new RequestOptions()
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .timeout(60000); // 60 segundos

            // Cargar el logotipo como Bitmap
            Glide.with(this)
                    .asBitmap()
                    .load(urlLogotipo)
                    .apply(options)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @NonNull Target<Bitmap> target, boolean isFirstResource) {
                            Log.v("Adapter Glide: ", "Fallo al carga de Imagenes.");
                            // Both listener methods return false, so they only log and Glide still
                            // carries out its normal handling of the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(@NonNull Bitmap resource, @NonNull Object model, Target<Bitmap> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                            Log.v("Adapter Glide: ", "Exito al carga de Imagenes.");
                            return false;
                        }
                    })
                    .into(imageLogotipo);
        }
    }

    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, so at launch the config is read and the logo
        // requested twice; on later returns it picks up configuration changes made elsewhere.
        super.onResume();
        cargardataConfig();
        cargarImgLogotipoEmpresa();
    }
}
