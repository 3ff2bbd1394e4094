/*
 * Runs at launch as a short splash step: reads connection settings from the local configuracion
 * table into the shared datos holder, rewriting stored values that differ from forced defaults,
 * then reads two rows of the parametro table. If a configuration row exists and active sync is on,
 * it schedules a repeating alarm that starts BackgroundIntentService. The alarm manager and its
 * PendingIntent are kept in static fields so the static cancel and status methods can reach them
 * later. cargardatossync and cargarparametros must both run before the scheduling check, since it
 * reads dataExite, activeSync and tiempoSync, which those two methods set. A timer then opens
 * MainActivity or PieChartActivity.
 */
package com.talnono;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.talnono.datostemp.datos;
import com.talnono.provider.DatabaseHelper;
import com.talnono.sync.BackgroundIntentService;
import com.talnono.utilidades.GPSTracker;
import com.talnono.utilidades.GPSTracker2;
import com.talnono.utilidades.GuardaError;

import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("all")
public class SyncBackActivity extends AppCompatActivity {
    private final static String TAG = SyncBackActivity.class.getSimpleName();
    /**
     * Passed to Timer.schedule, which reads it as milliseconds, so the next screen opens after 2
     * ms.
     */
    private static final long SPLASH_SCREEN_DELAY = 2;

    /**
     * Holds the application context rather than the activity, so getAppContext stays usable after
     * this activity is destroyed.
     */
    private static Context context;

    /**
     * Set in onCreate and cleared in onDestroy, so other code sees null once the activity is gone.
     */
    public static Activity self;

    DatabaseHelper conn;
    GPSTracker2 gps;
    private Location mLocation;

    Integer countUbicacion = 0;
    LocationManager mlocManager;
    GPSTracker gpsTracker;
    GPSTracker2 gpsTracker2;
    double latitud, longitud;
    public static double latitude;
    public static double longitude;
    static AlarmManager manager;
    static PendingIntent pendingIntent;
    /**
     * Value of active_sync_a from the last configuracion row read; together with dataExite it
     * decides whether onCreate schedules the alarm.
     */
    int activeSync;
    /**
     * True only when parameter 13 is active; it selects PieChartActivity instead of MainActivity
     * after the splash delay.
     */
    private Boolean cfgIndicadores = false;
    /**
     * Minutes between sync runs, taken from parameter 43; 0 means the 5-minute default in
     * syncperiodicamente applies.
     */
    int tiempoSync = 0;

    private static Intent newIntent;

    /**
     * Row count of configuracion; 0 means no settings are stored yet, so no alarm is scheduled.
     */
    int dataExite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // A window feature must be requested before setContentView, which is why this call comes
        // first.
        this.requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync_back);

        conn = DatabaseHelper.getInstance(this, "fuerzam.db", null, 27);

        self = this;
        context = getApplicationContext();

        cargardatossync();
        cargarparametros();

        if(dataExite > 0 && activeSync == 1){
            syncperiodicamente(SyncBackActivity.this);
        }

        // Runs on the Timer's background thread, not the UI thread; by then cfgIndicadores has
        // already been set by cargarparametros.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (!cfgIndicadores) {
                    Intent mainIntent = new Intent().setClass(SyncBackActivity.this, MainActivity.class);
                    startActivity(mainIntent);
                } else {
                    Intent mainIntent = new Intent().setClass(SyncBackActivity.this, PieChartActivity.class);
                    startActivity(mainIntent);
                }
            }
        };
        //Tiempo de ejecución
        Timer timer = new Timer();
        timer.schedule(task, SPLASH_SCREEN_DELAY);
    }

    /**
     * Counts configuration rows, then loads each row's protocol, server address, port, user code
     * and app path into datos; when several rows exist, the last one's values remain. Each value
     * that differs from its forced default is replaced and flags UpdateCfg, so the stored row is
     * rewritten once at the end.
     */
    public void cargardatossync(){
        SQLiteDatabase bd = conn.getReadableDatabase();
        Cursor cursor = null;
        Cursor cursor2 = null;
        boolean UpdateCfg = false;
        boolean syncLocal = false;
        String protocolo = "";
        String ServerIp = "";
        String ServerPort = "";
        String DireccionApp = "";
        try {
            cursor = bd.rawQuery
                    ("SELECT COUNT(*) FROM configuracion", null);

            while (cursor.moveToNext()) {
                dataExite = cursor.getInt(0);
            }

            cursor2 = bd.rawQuery
                    ("SELECT active_sync_a,protocolo,select_sync,direccionip_ext,port_ext,direccionip_loc,port_loc,cod_usuario,dir_app FROM configuracion", null);

            while (cursor2.moveToNext()) {
                activeSync  = cursor2.getInt(0);

                String varProtocolo = cursor2.getString(1);
                // Any protocol other than "http" is replaced; for example, a stored "https"
                // becomes "http" and marks the row for rewrite. A null value throws here and lands
                // in the generic catch.
                if(!varProtocolo.equals("http")){
                    varProtocolo = "http";
                    UpdateCfg = true;
                }
                protocolo = varProtocolo;
                datos.setProtocolo(varProtocolo);
                //select_sync
                if(cursor2.getInt(2) == 0){
                    ServerIp = cursor2.getString(3);
                    // The port is read as an integer and turned into text so it can be compared
                    // with "9595"; for example, a stored 8080 becomes "8080", which differs and is
                    // replaced.
                    ServerPort = ""+cursor2.getInt(4);
                    //Con sincronización externa se fuerzan los datos del servidor predeterminado.
                    if(!ServerIp.equals("sync-server.example")){
                        ServerIp = "sync-server.example";
                        UpdateCfg = true;
                    }
                    if(!ServerPort.equals("9595")){
                        ServerPort = "9595";
                        UpdateCfg = true;
                    }
                }else{
                    // Any nonzero select_sync means local sync: the local address and port are
                    // used as stored and never forced, and syncLocal narrows the later rewrite.
                    syncLocal = true;
                    ServerIp = cursor2.getString(5);
                    ServerPort = ""+cursor2.getInt(6);
                }
                datos.setIP(ServerIp);
                datos.setPuerto(ServerPort);
                datos.setCodUsuario(cursor2.getString(7));
                DireccionApp = cursor2.getString(8);
                if(!DireccionApp.equals("APPSERVIDOR")){
                    DireccionApp = "APPSERVIDOR";
                    UpdateCfg = true;
                }

                Log.i(TAG, "Protocolo: " + datos.getProtocolo() + " IP: " + datos.getIP() + " Puerto: " + datos.getPuerto() + " BD: " + datos.getBD());
            }

        }catch (SQLiteException ex){
            ex.printStackTrace();
        } catch (SQLException ex){
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(SyncBackActivity.this,
                    "Error al cargardatossync (" + TAG + "). " + ex.toString(), ex);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(SyncBackActivity.this,
                    "Error al cargardatossync (" + TAG + "). " + ex.toString(), ex);
        }finally {
            if (cursor != null){
                cursor.close();
            }
            if (cursor2 != null){
                cursor2.close();
            }

            // Runs in finally, so the rewrite still happens if a later step threw, using whatever
            // values were gathered before the failure.
            if (UpdateCfg)
                guardarCambiosDatosConexion(protocolo,ServerIp,ServerPort,DireccionApp,syncLocal);
        }
    }

    /**
     * Reads only the parameter rows with idRemota 13 and 43; errors are logged, and the fields
     * keep their earlier values.
     */
    public void cargarparametros(){
        SQLiteDatabase bd = conn.getReadableDatabase();
        Cursor cursor = null;
        try{
            cursor = bd.rawQuery
                    ("SELECT des_parametro,activosino,valor,idRemota FROM parametro WHERE idRemota = '13' " + " OR idRemota = '43' ", null);

            while (cursor.moveToNext())
            {
                // For row 13, activosino 1 turns the indicator screen on and any other value turns
                // it off.
                if(cursor.getInt(3) == 13){
                    if(cursor.getInt(1) == 1){
                        cfgIndicadores = true;
                    }else{
                        cfgIndicadores = false;
                    }
                }

                // Row 43 changes tiempoSync only when active: valor 10 sets 10 minutes, and valor
                // 0 or below resets it to 0 so the default applies. An inactive row leaves the
                // field at its initial 0.
                if(cursor.getInt(3) == 43){
                    if(cursor.getInt(1) == 1){
                        if(cursor.getInt(2) > 0){
                            tiempoSync = cursor.getInt(2);
                        }else{
                            tiempoSync = 0;
                        }
                    }
                }
            }
        }catch (SQLiteException ex){
            ex.printStackTrace();
        } catch (SQLException ex){
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(SyncBackActivity.this,
                    "Error al cargar par\u00e1metros (" + TAG + "). " + ex.toString(), ex);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(SyncBackActivity.this,
                    "Error al cargar par\u00e1metros (" + TAG + "). " + ex.toString(), ex);
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Schedules BackgroundIntentService every 60000 ms with alarm type 1, which is
     * AlarmManager.RTC and does not wake the device. FLAG_CANCEL_CURRENT replaces any earlier
     * PendingIntent with request code 1. The PendingIntent is held in a local, so
     * cancelsyncperiodicamente and statussyncperiodic cannot see it.
     */
    public void syncperiodicamente_old(Context context) {
        PendingIntent pendingIntent = PendingIntent.getService(context,1,
                new Intent(context, BackgroundIntentService.class), PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setInexactRepeating(1, System.currentTimeMillis(), 60000, pendingIntent);
    }

    /**
     * Converts minutes to milliseconds: with tiempoSync 0 the interval is 5 × 60000 = 300000 ms,
     * and with tiempoSync 10 it is 600000 ms. The results go into static fields shared with the
     * cancel and status methods.
     */
    public void syncperiodicamente(Context context) {
        int tiempo = 5;
        if(tiempoSync > 0){
            tiempo = tiempoSync;
        }

        int tiempoEjecucion = tiempo * 60000;

        // "Troceamos" el Intent con el servicio que ejecuta las comprobaciones
        newIntent = new Intent(context, BackgroundIntentService.class);

        // Creamos un PendingIntent que lanzará el servicio que contiene el Intent anterior
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            // From Android 12 a PendingIntent must declare its mutability, so FLAG_MUTABLE is
            // given; older versions use FLAG_CANCEL_CURRENT to drop any earlier intent with
            // request code 1.
            pendingIntent = PendingIntent.getService(context, 1, newIntent, PendingIntent.FLAG_MUTABLE);
        }else{
            pendingIntent = PendingIntent.getService(context, 1, newIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        }

        // Obtenemos una referencia al servicio de alarmas y creamos el calendario de comprobaciones
        manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The first run is due immediately. As an inexact alarm, later runs may be shifted and
        // batched by the system, and RTC_WAKEUP lets them wake the device.
        manager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), tiempoEjecucion, pendingIntent);
    }

    /**
     * If syncperiodicamente never ran, manager is null and the call throws; the catch logs it, and
     * pendingIntent stays as it was. The closing log line is written either way.
     */
    public static void cancelsyncperiodicamente() {
        try{
            manager.cancel(pendingIntent);
            // Clearing the field is what makes statussyncperiodic report false afterwards.
            pendingIntent = null;
        }catch (Exception ex){
            Log.i(TAG, "Error Cerrando Alarma: " + ex.getMessage());
        }
        Log.i(TAG, "SyncAdapter: Cerrando Alarma");
    }

    /**
     * Reads a fix from GPSTracker2 into the static latitude and longitude and shows it in a toast.
     * When canGetLocation is false, it calls showSettingsAlert instead, and any exception is only
     * logged.
     */
    public void obtenerCoordenadas(){

        try {
            gps = new GPSTracker2(SyncBackActivity.this);
            // Check if GPS enabled
            if(gps.canGetLocation()){

                latitude = gps.getLatitude();
                longitude = gps.getLongitude();

                Toast.makeText(SyncBackActivity.this, latitude
                        + " , " + longitude, Toast.LENGTH_SHORT).show();
            }else{
                // Can't get location.
                // GPS or network is not enabled.
                // Ask user to enable GPS/network in settings.
                gps.showSettingsAlert();
            }
        }catch(Exception ex){
            Log.e(TAG, "Error GPS2: " + ex.getMessage());
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the static reference so the destroyed activity is no longer reachable through
        // self.
        self = null;
    }

    public static Context getAppContext() {
        return SyncBackActivity.context;
    }

    /**
     * Reports true while a PendingIntent from syncperiodicamente is held, that is, after
     * scheduling and before cancelsyncperiodicamente; it does not query AlarmManager.
     */
    public static boolean statussyncperiodic(){
        boolean status = false;
        try{
            if(pendingIntent != null){
                status = true;
            }
        }catch (Exception ex){
            Log.i(TAG, "Error consultando estatus de Alarma Sincronizacion. " + ex.getMessage());
        }
        return status;
    }

    /**
     * Writes only to the configuracion row with id_config 1. Protocol and app path are always
     * written; without local sync, the external address and port are written too. In that case the
     * local address, port, sync selection and active flag are also reset, which turns active sync
     * on for later launches. Errors are logged and not rethrown.
     */
    public void guardarCambiosDatosConexion(String protocolo, String ip_ext, String puerto_ext, String dir_app, boolean syncLocal){
        SQLiteDatabase bd = conn.getWritableDatabase();
        String whereclause = "";
        Integer config = 1;
        try{
            ContentValues values = new ContentValues();
            whereclause = "id_config='" + config + "'";
            values.put("id_config",config);
            values.put("protocolo",protocolo );
            values.put("dir_app",dir_app );
            // Con sincronización local solo se fuerzan protocolo y dir_app; la dirección local se conserva.
            if (!syncLocal) {
                values.put("direccionip_ext",ip_ext );
                values.put("port_ext",puerto_ext );
                values.put("direccionip_loc","192.168.0.1" );
                values.put("port_loc","80" );
                values.put("select_sync","0" );
                values.put("active_sync_a","1" );
            }
            bd.update("configuracion", values, whereclause, null);
        }catch (SQLiteException ex){
            ex.printStackTrace();
        } catch (SQLException ex){
            Log.e(TAG, "Error al intentar actualizar datos de conexion Sync de APP (" + TAG + "). " + ex.toString());
            ex.printStackTrace();
            GuardaError.SaveErrores(SyncBackActivity.this, "Error al intentar actualizar datos de conexion Sync de APP (" +
                    TAG + "). " + ex.toString(), ex);
        } catch (Exception ex) {
            Log.e(TAG, "Error al intentar actualizar datos de conexion Sync de APP (" + TAG + "). " + ex.toString());
            ex.printStackTrace();
            GuardaError.SaveErrores(SyncBackActivity.this, "Error al intentar actualizar datos de conexion Sync de APP (" +
                    TAG + "). " + ex.toString(), ex);
        }
    }
}
