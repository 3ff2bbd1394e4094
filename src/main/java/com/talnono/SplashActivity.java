/*
 * Shows a portrait, full-screen splash layout with its action bar hidden, then checks whether the
 * database schema version kept in preferences is behind 27. If it is, the code opens the database
 * at version 27 and logs whether the version stored in the file reached it. Only after that check
 * does it start a sync through SyncAdapter. The splash button opens the login screen.
 */
package com.talnono;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.talnono.provider.DatabaseHelper;
import com.talnono.sync.SyncAdapter;
import com.talnono.utilidades.GuardaError;
import com.talnono.utilidades.ObtenerDatos;

public class SplashActivity extends AppCompatActivity {
	  
    private static final long SPLASH_SCREEN_DELAY = 3000;
    private static final String TAG= SplashActivity.class.getSimpleName();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Locks the screen to portrait before the base class initialises the activity.
    	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	
        super.onCreate(savedInstanceState);
        
        // Window features must be requested before setContentView, because the platform throws
        // once content has been added, so these lines stay ahead of the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getSupportActionBar().hide();        
        
        setContentView(R.layout.activity_splash);        
        // The version check runs before the sync call that follows, so the database has been
        // opened at version 27 before any sync uses it.
        validacionCodVersionBD();
        
        // Inicio de Sync
        SyncAdapter.sincronizarAhora(this, false, 5, true);

        
        // Set up click listener for the enter button
        View enterButton = this.findViewById(R.id.button_splash);
        enterButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                abrirPantallaLogin();
            }
        });
      }	
                
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so no menu items are added.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
    
    private void abrirPantallaLogin(){    	
    	Intent i;
    	// The splash is not finished here, so it stays on the back stack under the login screen.
    	i=new Intent().setClass(this, LoginActivity.class);
    	startActivity(i);
    }
    
    
    // Valida cod version de Base de Datos con la que se desarrolla
    private void validacionCodVersionBD(){
    	int oldVersionBD= ObtenerDatos.getValueCodVersionBDPreference(this);
    	String versionBD= "";    	
    	int newVersionBD= 27;    	
    	// Example: a stored value of 0 or 26 enters this branch against the target 27, while a
    	// stored 27 skips it and nothing is opened here.
    	if(oldVersionBD==0 || oldVersionBD<newVersionBD){
    		versionBD= "Detectado cambio de version de BD invocando conexion a la BD para actualizacion automatica. " +
    				"Inicia actualizacion de BD de version "+oldVersionBD+" -> "+newVersionBD;
    		Log.d(TAG, versionBD);
    		// The progress message goes through the error log together with a freshly created
    		// exception, since no real exception exists at this point.
    		GuardaError.SaveErrores(this, versionBD, new Exception(""));
    		// Opens with the same file name and version 27 that SyncActivity uses, so both screens
    		// expect the same schema version.
    		DatabaseHelper conn= DatabaseHelper.getInstance(this, "fuerzam.db", null, newVersionBD);    		
    		SQLiteDatabase db = conn.getReadableDatabase();  // Conexion de base de datos
    		// getVersion reads the version recorded in the database file itself, so this checks
    		// the result of the open rather than the preference value.
    		if(db.getVersion()==newVersionBD){
    			versionBD= "Actualizacion automatica de Version de BD realizada. " +
    					"Finalizada actualizacion de BD de version "+oldVersionBD+" -> "+newVersionBD;
    			Log.d(TAG, versionBD);
    			GuardaError.SaveErrores(this, versionBD, new Exception(""));
    		}else{
    			versionBD= "Actualizacion automatica de Version de BD no realizada. " +
    					"Fallo la actualizacion de BD de version "+oldVersionBD+" -> "+newVersionBD;
    			Log.d(TAG, versionBD);
    			GuardaError.SaveErrores(this, versionBD, new Exception(""));
    		}
    	}
    }
    
}
