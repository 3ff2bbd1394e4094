/*
 * Lets the signed-in user run data syncs for clients, products and orders, one per button, plus a
 * general sync from the menu. On creation it reads the configuracion table for two things: whether
 * syncing is allowed (dataExite), and the server protocol, address, port, database and user code,
 * which it copies into the shared datos holder. It then shows the newest sincronizacion row as the
 * last-sync time. Each sync handler records a sync name in datos and calls
 * SyncAdapter.sincronizarAhora, some of them again on delayed Handler posts. The menu and back
 * button return to MainActivity or, after confirmation, sign out to LoginActivity.
 */
package com.talnono;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.talnono.datostemp.datos;
import com.talnono.provider.DatabaseHelper;
import com.talnono.sync.BackgroundIntentService;
import com.talnono.sync.SyncAdapter;
import com.talnono.utilidades.Formatos;
import com.talnono.utilidades.GenerarEvento;
import com.talnono.utilidades.GuardaError;
import com.talnono.utilidades.ObtenerDatos;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SyncActivity extends AppCompatActivity implements View.OnClickListener{

	private static final String TAG = SyncActivity.class.getSimpleName();
	
    /**
     * txt_sync shows the last sync time, which is read back from preferences rather than straight
     * from the database.
     */
    TextView txt_user,txt_sync;
	String fechaActual;
	int activeSync;
	private ProgressDialog progress;
    DatabaseHelper conn;
    /**
     * Starts at 1 so syncing is allowed until cargardatossync overwrites it with the row count of
     * configuracion. A count of 0 blocks every sync with a toast, and if the count query throws,
     * the value stays 1.
     */
    int dataExite=1;
    
    Button SyncClientes, SyncProductos,SyncPedidos;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    	        
        setContentView(R.layout.activity_sync);
        
        // Uses the same database name and version 27 as SplashActivity's version check, so both
        // open the same file at the same schema version.
        conn= DatabaseHelper.getInstance(this, "fuerzam.db", null, 27);       
         
        txt_user = (TextView) findViewById(R.id.textView_usuario);
        txt_sync = (TextView) findViewById(R.id.textView_fecha_act);
        
        //Botones para los tres Syncrinizadores
        SyncClientes = (Button) findViewById(R.id.btn_sync_client);
        SyncProductos = (Button) findViewById(R.id.btn_sync_product);
        SyncPedidos = (Button) findViewById(R.id.btn_sync_pedidos);
			
		String login_user = ObtenerDatos.getValueLoginUserNombPreference(this);
		// When no user name is stored, the label keeps the text from the layout.
		if(login_user!=null){
			txt_user.setText(login_user);
		}
		
		//barra superior
		iniActionBar();
		
		/*Carga la configuracion de sync (servidor, puerto y si existe configuracion)*/
		cargardatossync();
		
		/*Metodo para cargar las ultimas fecha de sync*/
		cargarFechaSync();
                
        //SYNC de clientes
        SyncClientes.setOnClickListener(this);
        
        //SYNC de productos
        SyncProductos.setOnClickListener(this);
        
        //SYNC de pedidos
        SyncPedidos.setOnClickListener(this);
  	}
    
    /**
     * Each of the three buttons runs its sync only when dataExite is above 0, meaning
     * configuracion has at least one row. Example: an empty table gives dataExite 0, so every
     * button just shows the configuration toast.
     */
    public void onClick(View v) {
    	switch (v.getId()) {
		case R.id.btn_sync_client:
			if(dataExite > 0){
				sync_clientes();
				}else{
					Toast.makeText(this, "Configure para sincronizar", Toast.LENGTH_SHORT).show();
					}
			break;
		case R.id.btn_sync_pedidos:
			
			if(dataExite > 0) {
				
				sync_pedidos();
				
				}else{
					Toast.makeText(this, "Configure para sincronizar", Toast.LENGTH_SHORT).show();
					}	
				break;
		case R.id.btn_sync_product:
			if(dataExite > 0){
				sync_productos();
				}else{
					Toast.makeText(this, "Configure para sincronizar", Toast.LENGTH_SHORT).show();
					}
		   	
			break;

		default:
			break;
		}
	}
    
    private void progressbar(){
    	
    	
    	
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //con este metodo generamos el menu
    	getMenuInflater().inflate(R.menu.main_sync, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //aqui generamos las acciones de cada objeto del menu
        switch (item.getItemId()) {
	        case android.R.id.home:
	        	DialogUtils.cerrarProgressDialog(this);
	        	// onBackPressed is overridden below to go to MainActivity, so the up arrow behaves
	        	// the same as the back key.
	        	onBackPressed();
	            return true;
            case R.id.action_inicio:
            	DialogUtils.cerrarProgressDialog(this);
            	// Navigation happens only if the user answers yes in the confirmation dialog.
            	confirmIrMenu().show();
                return true;
            case R.id.action_sync_a:
            	// The same guard as the buttons, written as the opposite test: 0 or fewer
            	// configuration rows blocks the general sync.
            	if(dataExite <= 0){
					Toast.makeText(this, "Configure para sincronizar", Toast.LENGTH_SHORT).show();
					}else{
						Syncronizar();
					}
                return true;
            case R.id.action_exit:
                // Logout only shows the confirmation dialog; the actual sign-out happens in its
                // positive button.
                Logout();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    private void iniActionBar(){   
        ActionBar miActionBar = getSupportActionBar();
        if (miActionBar != null) {
        	// setDisplayOptions replaces every display flag at once with only home-as-up, which
        	// clears the title flag, so the next line turns the title back on.
        	miActionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP);
        	miActionBar.setDisplayShowTitleEnabled(true);
        	miActionBar.setBackgroundDrawable(this.getResources().getDrawable(R.color.colorPrimary));
        }
   	}
    
    //este metodo lo usamos para cargar la fecha con la hora de ultima validacion con el servidor
    private void cargarFechaSync(){
        
        SQLiteDatabase db = conn.getReadableDatabase();
        Integer resultSQL = 0;
        
        Cursor cursor = null;
        
        try {
			// Takes only the row with the highest _id, so the loop body runs at most once. Columns
			// are read by position, so this depends on the table's column order: column 2 is the
			// date and column 3 is stored alongside it.
			cursor = db.rawQuery("SELECT * FROM sincronizacion ORDER BY _id DESC LIMIT 1", null);
			while (cursor.moveToNext()) {					            
	            // Converts the stored date text from the FormatFechaSQL layout to the
	            // FormatFechaUser layout before it is saved for display.
	            String params= Formatos.formatoFecha(this,cursor.getString(2), Formatos.FormatFechaSQL, Formatos.FormatFechaUser);
	            ObtenerDatos.saveValueFechaSync(this,params,cursor.getString(3));
	        }
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			Log.e(TAG,"Error al intentar cargar datos de hora Sync. "+ e.getMessage());
			String mensaje= "Error al intentar cargar datos de hora Sync ("+ TAG +"). "+ e.toString();
			GuardaError.SaveErrores(this, mensaje, e);
		} catch (Exception e) {
			Log.e(TAG,"Error al intentar cargar datos de hora Sync. "+ e.getMessage());
			String mensaje= "Error al intentar cargar datos de hora Sync ("+ TAG +"). "+ e.toString();
			GuardaError.SaveErrores(this, mensaje, e);
		}finally{			
						
			if(cursor!=null){
				cursor.close();
			}			
			db.close();
			
			// The label is filled from preferences rather than from the cursor, so it shows
			// whatever was saved earlier when the table is empty or the query fails. Elements 0
			// and 1 are both printed, so a non-empty array must hold at least two entries.
			String[] params_hora_sync= ObtenerDatos.getValueFechaSyncPreference(this);
			if(params_hora_sync.length>0){
				txt_sync.setText(params_hora_sync[0]+" "+params_hora_sync[1]);
        	}
		}
    }
    
    public void syncperiodicamente(Context context){
    	// 15 * 60 = 900 seconds, multiplied by 1000 below to give an interval of 900000
    	// milliseconds.
    	int SYNV_EVERY_SC = 15 * 60;
    	
	    Intent mIntent = new Intent(context, BackgroundIntentService.class);
	    // Request code 1 with FLAG_CANCEL_CURRENT cancels any earlier pending intent for the same
	    // service intent and code before creating a new one.
	    PendingIntent pendingIntent = PendingIntent.getService(context, 1, mIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        // RTC does not wake a sleeping device, and the inexact repeat lets the system batch
        // deliveries, so runs come roughly every 15 minutes, starting from the current time.
        alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis(), (SYNV_EVERY_SC * 1000), pendingIntent);// 1000 milliseconds = 1 second
    }
    
    //cargamos los datos de sync
    public void cargardatossync(){
    	SQLiteDatabase db = conn.getReadableDatabase();
    	Cursor cursor = null;
    	Cursor cursor2 = null;
    	Cursor cursor3 = null;
    	try {
    		// COUNT(*) always returns exactly one row, so dataExite ends as the number of rows in
    		// configuracion.
    		cursor = db.rawQuery("SELECT COUNT(*) FROM configuracion", null);
    		while (cursor.moveToNext()) {
    			dataExite= cursor.getInt(0);
    		}
    		// With several rows each pass overwrites the value, so the last row returned wins. The
    		// same holds for every datos field set in the next loop.
    		cursor2 = db.rawQuery("SELECT active_sync_a FROM configuracion", null);
    		while (cursor2.moveToNext()) {
    			activeSync= cursor2.getInt(0);
    		}
    		cursor3 = db.rawQuery("SELECT * FROM configuracion", null);
    		while (cursor3.moveToNext()) {
    			// Fields are read by column index. When column 7 is 0, the address and port come
    			// from columns 2 and 3, otherwise from columns 4 and 5. The protocol, database and
    			// user code come from columns 1, 6 and 9 in either case.
    			datos.setProtocolo(cursor3.getString(1));
    			int url_ext=  cursor3.getInt(7); // url interna = 0 y externa=1
    			if(url_ext==0){
    				datos.setIP(cursor3.getString(2));
        			datos.setPuerto(String.valueOf(cursor3.getInt(3)));
    			}else{
    				datos.setIP(cursor3.getString(4));
        			datos.setPuerto(String.valueOf(cursor3.getInt(5)));
    			}
    			datos.setBD(cursor3.getString(6));
    			datos.setCodUsuario(cursor3.getString(9));   			
    			
    			Log.i(TAG, "Protocolo: "+datos.getProtocolo()+" IP: "+datos.getIP()+" Puerto: "+datos.getPuerto()+" BD: "+datos.getBD());
    		}
    	} catch (SQLiteException e) {
    		Log.e(TAG, "Error al cargardatossync. "+ e.getMessage());
    		String mensaje= "Error al cargardatossync ("+ TAG +"). "+ e.toString();
    		GuardaError.SaveErrores(this, mensaje, e);
    	} catch (SQLException e) {
    		Log.e(TAG, e.getMessage());
    		String mensaje= "Error al cargardatossync ("+ TAG +"). "+ e.toString();
    		GuardaError.SaveErrores(this, mensaje, e);
    	} catch (Exception e) {
    		Log.e(TAG, e.getMessage());
    		String mensaje= "Error al cargardatossync ("+ TAG +"). "+ e.toString();
    		GuardaError.SaveErrores(this, mensaje, e);
    	}finally{
    		// Each cursor is closed on its own, because a query may have thrown before the later
    		// cursors were opened, leaving them null.
    		if(cursor!=null){
    			cursor.close();
    		}
    		if(cursor2!=null){
    			cursor2.close();
    		}
    		if(cursor3!=null){
    			cursor3.close();
    		}
    	}
    }
    
    //metodo para realizar la sincronizacion
    public void Syncronizar(){
    	
    	// Resets the error value in datos to 0 before launching. It then starts a sync with the
    	// second argument true and, 3 seconds later, calls again with false. The delayed call runs
    	// on the main thread through a Handler bound to that thread's Looper.
    	Integer err_sync =0;
    	datos.setErrorSync(err_sync);
    	SyncAdapter.sincronizarAhora(this,true, err_sync, false);
    	 new Handler().postDelayed(new Runnable() {
         public void run() {
        	 SyncAdapter.sincronizarAhora(SyncActivity.this, false, 0, false);
         }
     }, 3000);
    	}
    
    private void progressdialog(){
      	
       	
    	progress = new ProgressDialog(this);
  		progress.setMessage(datos.getMensajesync());
  		progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
  		progress.setIndeterminate(true);
  		progress.setProgress(0);
  		progress.show();
  		DialogUtils.registrarProgressDialog(this, progress);
  		
      	final int totalProgressTime = 200;
      	final Thread t = new Thread() {
             @Override
              public void run() {
                  int jumpTime = 0;
                  while(jumpTime < totalProgressTime) {
                      try {
                          sleep(200);
                          progress.setProgress(jumpTime);
                      }
                      catch (InterruptedException e) {
							e.printStackTrace();
					}
                      jumpTime++;
              }
          }
      };
      t.start();
    	
    }
    
    //este metodo lo usamos para guardar la fecha con la hora de ultima validacion con el servidor
    public void guardarfecha(){
    	Date myDate = new Date();
    	// Day-month-year with a 12-hour clock and an AM/PM marker; the marker text follows the
    	// default locale.
    	SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
    	fechaActual = String.valueOf(dateFormat.format(myDate));
    	
        SQLiteDatabase db = conn.getWritableDatabase();
        try {
        	// Begins a non-exclusive transaction. yieldIfContendedSafely lets another thread
        	// waiting on the database take a turn before the insert runs.
        	db.beginTransactionNonExclusive();
			db.yieldIfContendedSafely();
			// Inserts only cod_dato_sync 1 and the formatted date; every other column takes its
			// default.
			db.execSQL("INSERT INTO sincronizacion ( cod_dato_sync,fecha) VALUES (1, '"+fechaActual+"')");
			db.setTransactionSuccessful();
			// The success toast appears before endTransaction in the finally block commits the
			// insert.
			Toast.makeText(this, "Se ha sincronizado correctamente", Toast.LENGTH_SHORT).show();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			Toast.makeText(this, "Error al insertar registro", Toast.LENGTH_SHORT).show();
			String mensaje= "Error al insertar registro de hora "+ e.toString();
			GuardaError.SaveErrores(this, mensaje, e);
		} catch (Exception e) {
			String mensaje= "Error al insertar registro de hora "+ e.toString();
			GuardaError.SaveErrores(this, mensaje, e);
		}finally{
			// endTransaction always runs, and it commits only if setTransactionSuccessful was
			// reached, so any exception thrown before that point rolls the insert back.
			db.endTransaction();
		}
    }
    
    private void actualizaract() {
    	Intent i = new Intent(this,SyncActivity.class);
		startActivity(i);
		finish();
	}
    
    //Logica para dirigirnos al menu principal
    public void Menu() {
    	// CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward and removes the
    	// activities above it instead of creating another instance. finish() then removes this
    	// screen.
    	Intent i = new Intent(getBaseContext(),MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
        finish();
    }
    
    public void Logout() {
        confirmExit().show();
    }
    
    private Dialog confirmExit() {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setMessage(getString(R.string.confirm_exit))
    	.setPositiveButton(R.string.yes,new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog,int id) {
    			DialogUtils.cerrarProgressDialog(SyncActivity.this);
    			
    			// Evento de salir sesion del APP
				GenerarEvento.Evento(SyncActivity.this, "00000", ObtenerDatos.COD_MUDULO_USUARIOS[0], ObtenerDatos.COD_ESTATUS_SALIRSESION, "El usuario ha cerrado sesi\u00f3n en el APP", ObtenerDatos.COD_ESTADO_NO_MODIFICADO);
				
    			// A sign-out event is recorded through GenerarEvento first. The login screen is
    			// then brought forward with the activities above it cleared, and this screen is
    			// finished.
    			Intent intent =new Intent(getBaseContext(),LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    			startActivity(intent);
    			finish();
    		}
    	})
    	.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog,int id) {}
    	});
    	return builder.create();
    }
    
    //se usa para realizar el Sync de clientes
    private void sync_clientes(){
    	// A sync name and a number are set together for each sync: "clientes" with 1 here,
    	// "productos" with 2 and "pedidos" with 3.
    	datos.setIniciarSync("clientes");
    	SyncAdapter.sincronizarAhora(this,false, 1, false);
    	
    }
    
    //se usa para realizar el Sync de productos
    private void sync_productos(){
    	datos.setIniciarSync("productos");
    	SyncAdapter.sincronizarAhora(this,false, 2, false);
    }
    
    private void cargarMetodoPago(){
    }
    
    //se usa para realizar el Sync de pedidos
    private void sync_pedidos(){
    	String dialogo="pedidos";
    	datos.setIniciarSync(dialogo);

    	// The orders sync is called with the second argument true right away. Three Handler posts
    	// then all fire at the same 3-second mark, so three more identical calls run together at
    	// that point. Every call keeps the number 3.
    	SyncAdapter.sincronizarAhora(this,true, 3, false);
    	
    	//Este es un por si no se logra sincronizar a la primera lo vuelve a intentar
    	Handler handler = new Handler(); 
    	handler.postDelayed(new Runnable() { 
    	     public void run() { 
    	    	 SyncAdapter.sincronizarAhora(SyncActivity.this,true, 3, false);
    	     } 
    	}, 3000);   // 3000 = 3 segundos    
    	
    	//Este es un por si no se logra sincronizar a la primera lo vuelve a intentar
    	Handler handler2 = new Handler(); 
    	handler2.postDelayed(new Runnable() { 
    	     public void run() { 
    	    	 SyncAdapter.sincronizarAhora(SyncActivity.this,true, 3, false);
    	     } 
    	}, 3000);   // 3000 = 3 segundos   
    	
    	//Este es un por si no se logra sincronizar a la primera lo vuelve a intentar
    	Handler handler3 = new Handler(); 
    	handler3.postDelayed(new Runnable() { 
    	     public void run() { 
    	    	 SyncAdapter.sincronizarAhora(SyncActivity.this,true, 3, false);
    	     } 
    	}, 3000);   // 3000 = 3 segundos   

    	// This last call, 10 seconds after the first, is the only one here with the second
    	// argument false. It follows the same pattern as Syncronizar, where a true call is
    	// followed later by a false one.
    	new Handler().postDelayed(new Runnable() {
            public void run() {
           	 SyncAdapter.sincronizarAhora(SyncActivity.this, false, 3, false);
            }
        }, 10000);
    }
     
    
    @Override
    public void onResume(){
    	super.onResume();
    }
    @Override
	public void onBackPressed(){
    	// Back goes to MainActivity the same way Menu() does, instead of returning to whichever
    	// screen came before.
    	Intent i = new Intent(getBaseContext(),MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
        finish();
	}
    
    private Dialog confirmIrMenu() {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setMessage(getString(R.string.confirm_menu))
    	.setPositiveButton(R.string.yes,new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog,int id) {
    			// Only the yes answer leaves this screen; no just closes the dialog.
    			Menu();
    		}
    	})
    	.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog,int id) {}
    	});
    	return builder.create();
    }
}
