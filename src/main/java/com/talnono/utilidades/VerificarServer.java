/*
 * Checks on a background thread whether the host in Constantes.SERVER answers ping, then calls
 * cuandoHayServer or cuandoNOHayServer on the main thread.
 */
package com.talnono.utilidades;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.talnono.utils.Constantes;

import java.io.IOException;

public class VerificarServer extends AsyncTask<Void,Void,Boolean>{

    private static final String TAG = VerificarServer.class.getSimpleName();
    private ProgressDialog dialog;
    private Context context;
    private EntoncesHacer accion;

    public interface EntoncesHacer {
        public void cuandoHayServer();
        public void cuandoNOHayServer();
    }

    String SyncUnique;

    public VerificarServer(Context context, EntoncesHacer accion) {
        this.context = context;
        this.accion = accion;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        String ip;
        Runtime runtime = Runtime.getRuntime();
        try {

            ip = Constantes.SERVER;
            // Sends two echo requests through the system ping command; exit status 0 means at
            // least one reply came back, and any other status counts as unreachable.
            Process ipProcess = runtime.exec("ping -c 2 " + ip);
            try {
                int     exitValue = ipProcess.waitFor();
                return(exitValue==0);
            } finally {
                ipProcess.destroy();
                ipProcess.getInputStream().close();
                ipProcess.getErrorStream().close();
                ipProcess.getOutputStream().close();
            }

        }
        catch (IOException e)          { e.printStackTrace(); }
        catch (InterruptedException e) { e.printStackTrace(); }

        // An IOException from exec or an interrupted wait ends up here as false.
        return(false);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (result) {
            accion.cuandoHayServer();
        }else{
            accion.cuandoNOHayServer();
        }
    }
}
