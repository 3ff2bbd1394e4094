/*
 * Drives the whole app under Robolectric as a JUnit test that can also be launched from main:
 * splash, login, optional server registration with its sync, credentials, the sync-back screen and
 * the screen that follows it. Each step builds the next activity from the Intent the previous
 * click started, read with shadowOf(...).getNextStartedActivity(), so every step needs the prior
 * click to have started an activity. Screens are saved by guardar, which numbers files with the
 * shared pantalla counter in call order. All input comes from the system properties server.url,
 * login.user, login.pass and screenshot.dir.
 */
package com.talnono;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import com.talnono.provider.ContractoFM;
import com.talnono.sync.SyncAdapter;
import com.talnono.sync.SyncService;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Launcher: Robolectric is the app's host here. It starts SplashActivity, presses the enter button, optionally goes
 * through RegistroActivity with -Dserver.url (and runs the requested syncs, playing Android's sync manager), types
 * -Dlogin.user / -Dlogin.pass and follows the app to its menu, saving a PNG of every screen in -Dscreenshot.dir.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class AppRun {

    /**
     * Screenshot counter, pre-incremented in guardar, so the first file is 01-splash.png.
     */
    private int pantalla;

    /**
     * Runs the test class through JUnitCore, prints each failure's stack trace and exits with 0 on
     * success or 1 otherwise, so a calling script can test the exit code.
     */
    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(AppRun.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // setup() takes the activity through create, start, resume and visible before it is drawn.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        guardar(splash, "splash");
        splash.findViewById(R.id.button_splash).performClick();
        // The click only records the Intent; the login activity is then built by hand from it.
        Intent aLogin = shadowOf(splash).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, aLogin).setup().get();
        guardar(login, "login");

        String servidor = System.getProperty("server.url", "");
        // An empty value, or one beginning with "$", skips registration and goes straight to
        // typing the credentials.
        if (!servidor.isEmpty() && !servidor.startsWith("$")) {
            login.findViewById(R.id.txt_registrar).performClick();
            RegistroActivity registro = Robolectric.buildActivity(RegistroActivity.class,
                    shadowOf(login).getNextStartedActivity()).setup().get();
            Uri uri = Uri.parse(servidor);
            Spinner protocolo = registro.findViewById(R.id.spinner_protocolo);
            // Items are compared by their toString text; if none matches, the spinner keeps its
            // current selection.
            for (int i = 0; i < protocolo.getCount(); i++) {
                if (protocolo.getItemAtPosition(i).toString().equals(uri.getScheme())) protocolo.setSelection(i);
            }
            for (int id : new int[]{R.id.editText_dir_serv_ext, R.id.editText_dir_serv_loc}) {
                ((EditText) registro.findViewById(id)).setText(uri.getHost());
            }
            for (int id : new int[]{R.id.editText_port_serv, R.id.editText_port_serv_loc}) {
                ((EditText) registro.findViewById(id)).setText(String.valueOf(uri.getPort()));
            }
            ((EditText) registro.findViewById(R.id.editText_dir_server_app)).setText(uri.getPath().replace("/", ""));
            ((Switch) registro.findViewById(R.id.switch1)).setChecked(false);
            guardar(registro, "registro");
            registro.findViewById(R.id.button_registrar).performClick();
            // The syncs must run after the register click has requested them and before the login
            // screen it started is built.
            ejecutarSyncsPedidas(registro);
            login = Robolectric.buildActivity(LoginActivity.class, shadowOf(registro).getNextStartedActivity()).setup().get();
        }

        ((EditText) login.findViewById(R.id.editText_vendedor)).setText(System.getProperty("login.user", ""));
        ((EditText) login.findViewById(R.id.editText_password)).setText(System.getProperty("login.pass", ""));
        guardar(login, "login-datos");
        login.findViewById(R.id.button_ingresar).performClick();
        // Idling lets work posted by the login click finish before checking whether another
        // activity was started.
        ShadowLooper.idleMainLooper();
        Intent siguiente = shadowOf(login).getNextStartedActivity();
        // No started activity means the login was not accepted: the screen is saved and the run
        // ends without failing.
        if (siguiente == null) {
            guardar(login, "login-rechazado");
            System.out.println("Login refused.");
            return;
        }
        Activity actual = Robolectric.buildActivity(SyncBackActivity.class, siguiente).setup().get();
        guardar(actual, "syncback");
        // Polls about 4 s (200 × 20 ms), idling the main looper each time, until the sync-back
        // screen starts its successor.
        for (int i = 0; i < 200 && (siguiente = shadowOf(actual).getNextStartedActivity()) == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // The destination class is read from the Intent, so whatever screen the app chose is built
        // and saved as "menu".
        Class<? extends Activity> destino = Class.forName(siguiente.getComponent().getClassName()).asSubclass(Activity.class);
        guardar(Robolectric.buildActivity(destino, siguiente).setup().get(), "menu");
    }

    /** Runs, through the sync service's binder as Android's sync manager would, each sync the app requested. */
    private void ejecutarSyncsPedidas(Activity activity) throws Exception {
        Account cuenta = new Account(SyncAdapter.NOMBRE_CUENTA, SyncAdapter.TIPO_CUENTA);
        // ShadowContentResolver keeps the extras of the last sync requested for this account and
        // authority; null means the app requested none.
        Bundle extras = org.robolectric.shadows.ShadowContentResolver.getStatus(cuenta, ContractoFM.AUTORIDAD).syncExtras;
        if (extras == null) return;
        // Binding with the SyncAdapter action yields the binder the system's sync manager would
        // use.
        IBinder binder = Robolectric.setupService(SyncService.class).onBind(new Intent("android.content.SyncAdapter"));
        CountDownLatch fin = new CountDownLatch(1);
        // Heartbeats are ignored; onFinished prints the result and releases the latch the caller
        // waits on.
        ISyncContext contexto = new ISyncContext.Stub() {
            @Override
            public void sendHeartbeat() {
            }

            @Override
            public void onFinished(SyncResult result) {
                System.out.println("Sync finished: " + result);
                fin.countDown();
            }
        };
        // The call is made as the system uid so the adapter's binder accepts it as coming from the
        // system; the finally block restores the default uid even if startSync throws.
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        try {
            ISyncAdapter.Stub.asInterface(binder).startSync(contexto, ContractoFM.AUTORIDAD, cuenta, extras);
        } finally {
            ShadowBinder.reset();
        }
        // Waits up to 120 s for onFinished; the boolean from await is ignored, so a timeout simply
        // continues the run.
        fin.await(120, TimeUnit.SECONDS);
    }

    private void guardar(Activity activity, String nombre) throws Exception {
        // Idling first lets pending layout and posted work finish so the capture shows the settled
        // screen.
        ShadowLooper.idleMainLooper();
        View raiz = activity.getWindow().getDecorView();
        // Width and height are clamped to at least 1 because Bitmap.createBitmap rejects zero
        // sizes, as for a decor view not yet laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, raiz.getWidth()), Math.max(1, raiz.getHeight()), Bitmap.Config.ARGB_8888);
        raiz.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
        dir.mkdirs();
        // With "%02d-%s", the third capture named login-datos becomes 03-login-datos.png; numbers
        // stay in capture order.
        File png = new File(dir, String.format("%02d-%s.png", ++pantalla, nombre));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + activity.getClass().getSimpleName() + " -> " + png);
    }
}
