/*
 * Shows the logged-in user's notifications from the local SQLite database as a selectable list and
 * writes the user's actions on them back to the database for sync. onCreate loads rows into
 * items_bd through consultarListaNotificaciones, and cargarAdapter wraps that list in a new
 * adapter. A plain click on a row opens a detail dialog styled by its category; a long click, or
 * any click while a selection exists, drives a contextual action mode. Closing a detail dialog
 * marks the row as seen, requests a sync and reloads the list. Deleting selected rows flags them
 * hidden, requests a sync and removes them from the adapter.
 */
package com.talnono;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeErrorDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeNoticeDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeWarningDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.talnono.adaptadores.ListaNotificacionesAdapter;
import com.talnono.datostemp.datos;
import com.talnono.model.Notification;
import com.talnono.provider.DatabaseHelper;
import com.talnono.sync.SyncAdapter;
import com.talnono.utilidades.GenerarEvento;
import com.talnono.utilidades.GuardaError;
import com.talnono.utilidades.ObtenerDatos;
import com.talnono.utilidades.Tools;
import com.talnono.widget.LineItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class NotificacionesActivity extends AppCompatActivity {
    private static final String TAG = NotificacionesActivity.class.getSimpleName();
    private RecyclerView recyclerView;
    private ListaNotificacionesAdapter mAdapter;

    /**
     * Replaced by a fresh list on every load, so a failed load leaves whatever rows were read
     * before the failure; cargarAdapter passes the current list to the adapter it builds.
     */
    List<Notification> items_bd = new ArrayList<>();
    /**
     * Read from preferences at the start of each load and bound as the query's only parameter.
     */
    String IDLogin_user = "";

    /**
     * Helper from DatabaseHelper.getInstance; every read and write in this activity goes through
     * it.
     */
    DatabaseHelper conn;

    private View parent_view;
    private ActionModeCallback actionModeCallback;
    /**
     * Non-null only while the contextual bar is showing; onDestroyActionMode sets it back to null,
     * which is what lets enableActionMode start a new one.
     */
    private ActionMode actionMode;
    private Toolbar toolbar;

    /**
     * Row count of the configuracion table, refreshed each time sync is requested from the menu;
     * sync only starts when it is above zero.
     */
    int dataExite = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notificaciones);
        parent_view = findViewById(R.id.lyt_parent);

        //Storing Database
        conn = DatabaseHelper.getInstance(this, "fuerzam.db", null, 27);

        // The query must run before initComponent, because cargarAdapter builds the adapter from
        // items_bd as it stands at that moment.
        consultarListaNotificaciones();

        iniActionBar();

        initComponent();

        // The dispatcher callback and the onBackPressed override both call accionSalir, so back
        // always returns to the main screen whichever path delivers the event.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Llammar a nuestro metodo accionSalir()
                accionSalir();
            }
        });
    }

    /**
     * Configurar la barra de herramientas
     */
    private void initToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Inbox");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Tools.setSystemBarColor(this, R.color.md_red_600);
    }

    /**
     * setDisplayOptions replaces every display flag with home-as-up alone, so the title has to be
     * switched back on afterwards; without the second call the bar would show no title. The null
     * check covers themes that supply no support action bar.
     */
    private void iniActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(
                    ActionBar.DISPLAY_HOME_AS_UP);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setBackgroundDrawable(
                    getResources().getDrawable(R.color.colorPrimary));
        }
    }

    /**
     * The adapter can only be attached once the layout manager is set, and the callback object
     * must exist before any long click can reach enableActionMode.
     */
    private void initComponent() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new LineItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setHasFixedSize(true);

        //set data and list adapter
        cargarAdapter();
        actionModeCallback = new ActionModeCallback();
    }

    /**
     * Starts the contextual bar only if none is active, then toggles the row, so the first long
     * click both opens the bar and selects that row.
     */
    private void enableActionMode(int position) {
        if (actionMode == null) {
            actionMode = startSupportActionMode(actionModeCallback);
        }
        toggleSelection(position);
    }

    /**
     * When the last selected row is cleared, finishing the mode runs onDestroyActionMode, which
     * clears selections and nulls actionMode. Otherwise the bar title shows the selection count,
     * for example "3" after three rows are picked.
     */
    private void toggleSelection(int position) {
        mAdapter.toggleSelection(position);
        int count = mAdapter.getSelectedItemCount();

        if (count == 0) {
            actionMode.finish();
        } else {
            actionMode.setTitle(String.valueOf(count));
            actionMode.invalidate();
        }
    }

    /**
     * For each selected row, flags it hidden in notif_user and removes it from the adapter; the
     * list is not requeried, so the adapter's data and the database stay in step only through
     * these paired steps.
     */
    private void deleteInboxes() {
        List<Integer> selectedItemPositions = mAdapter.getSelectedItems();
        // Walks the selected positions from last to first so each removal happens before any
        // earlier-listed position is touched; with positions in ascending order, say 1, 4 and 7,
        // removing 7 and then 4 leaves position 1 still pointing at the same row.
        for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {
            Notification item = mAdapter.getItem(selectedItemPositions.get(i));
            String idRemota = item.id;

            // The item is read by position before removeData, since after removal that position
            // may hold a different row.
            actualizaNotificacionNoVisible(idRemota);

            mAdapter.removeData(selectedItemPositions.get(i));
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Recolors the status bar while the contextual bar is open and restores the primary dark color
     * when it closes, so the two colors always follow the mode's lifetime.
     */
    private class ActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            Tools.setSystemBarColor(NotificacionesActivity.this, R.color.md_blue_grey_700);
            mode.getMenuInflater().inflate(R.menu.menu_delete, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false reports no menu change, so the invalidate in toggleSelection
            // refreshes nothing beyond the title set before it.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_delete:
                    // Deletion runs before finish, because onDestroyActionMode clears the
                    // selections that deleteInboxes reads.
                    deleteInboxes();
                    mode.finish();
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            mAdapter.clearSelections();
            actionMode = null;
            Tools.setSystemBarColor(NotificacionesActivity.this, R.color.colorPrimaryDark);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_simple, menu);
        return true;
    }

    /**
     * Home and the start-menu item close any progress dialog before navigating; start-menu and
     * exit both ask for confirmation first, while sync proceeds without asking when configuration
     * rows exist.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                DialogUtils.cerrarProgressDialog(this);
                accionSalir();
                return true;
            case R.id.action_sync_a:
                // queryNumEntries returns a long count of rows; it is narrowed to int for the
                // check against zero.
                dataExite = (int) DatabaseUtils.queryNumEntries(conn.getReadableDatabase(), "configuracion");
                if (dataExite > 0) {
                    Syncronizar();
                } else {
                    Toast.makeText(this, "Configure para sincronizar", Toast.LENGTH_SHORT).show();
                }
                return true;
            case R.id.action_inicio:
                DialogUtils.cerrarProgressDialog(this);
                confirmIrMenu().show();
                return true;
            case R.id.action_exit:
                Logout();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Métodos comunes a las actividades en cuanto a menu
     */
    public void Menu() {
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward and drops the
        // activities above it instead of stacking a new copy, and finish removes this screen as
        // well.
        Intent i = new Intent(getBaseContext(), MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
        finish();
    }

    public void Logout() {
        confirmExit().show();
    }


    /**
     * Builds but does not show the logout confirmation; the caller calls show. The negative button
     * does nothing beyond the default dismissal.
     */
    private Dialog confirmExit() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(getString(R.string.confirm_exit))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    // A logout event is recorded through GenerarEvento before leaving, then the
                    // login screen is opened with the same clear-top flags so the screens in
                    // between are dropped.
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        //Evento::::::::::::::::::::::::::::::::::::::::
                        GenerarEvento.Evento(
                                NotificacionesActivity.this,
                                "00000",
                                ObtenerDatos.COD_MUDULO_USUARIOS[0],
                                ObtenerDatos.COD_ESTATUS_SALIRSESION,
                                "El usuario ha cerrado sesión en el APP",
                                ObtenerDatos.COD_ESTADO_NO_MODIFICADO);
                        //..........................................................

                        Intent i = new Intent(getBaseContext(), LoginActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(i);
                        finish();
                    }
                }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // cancel the dialog box
                    }
                });
        return alertDialog.create();
    }


    /**
     * Resets the shared sync error counter to zero and sets the sync scope to "all" in datos
     * before the first sincronizarAhora call, then makes a second call with different arguments.
     */
    public void Syncronizar() {

        int ErrorSync = 0;
        datos.setErrorSync(ErrorSync);
        datos.setIniciarSync("all");
        SyncAdapter.sincronizarAhora(this, true, ErrorSync, false);

        // The Handler binds to the main thread's looper, so the second sync call runs on the UI
        // thread 3000 ms after the first.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SyncAdapter.sincronizarAhora(NotificacionesActivity.this, false, 0, false);
            }
        }, 3000);
    }

    @Override
    public void onBackPressed() {
        accionSalir();
    }

    /**
     * Same navigation as Menu but with no confirmation; used for back and for the home arrow.
     */
    private void accionSalir() {
        Intent i = new Intent(getBaseContext(), MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
        finish();
    }

    /**
     * Builds the confirmation that leads to Menu; the caller shows it, and "no" only dismisses it.
     */
    private Dialog confirmIrMenu() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(getString(R.string.confirm_menu))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        Menu();
                    }
                }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // cancel the dialog box
                    }
                });
        return alertDialog.create();
    }

    /**
     * Reads every notification addressed to the current user that is not flagged borrar_app, turns
     * each row into a Notification with category-based icon and color, and returns true only when
     * the whole read finished without an exception.
     */
    private boolean consultarListaNotificaciones() {
        IDLogin_user = ObtenerDatos.getValueIDLoginUserPreference(this);

        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor = null;

        try {
            // Reset before querying so a reload never appends to the rows from a previous load.
            items_bd = new ArrayList<>();
            // Rows come newest date first; within a date, later hour first, then higher
            // est_notif first. Inner joins drop any message whose type, sender or sender's user
            // type has no matching row.
            String sql = "SELECT notif_tipo.idRemota, notif_tipo.desc_notiftipo, notif_user.idRemota, notif_msj.tit_notifmsj, " +
                    "notif_msj.desc_notifmsj, usuario.idRemota, usuario.nombre, usuario.apellido, tipo_user.nombre, " +
                    "notif_msj.fecha, notif_msj.hora, notif_user.est_notif FROM notif_msj " +
                    "INNER JOIN notif_tipo ON notif_msj.cod_notiftipo = notif_tipo.idRemota " +
                    "INNER JOIN notif_user ON notif_msj.idRemota = notif_user.cod_notifmsj " +
                    "INNER JOIN usuario ON notif_msj.cod_usuario_emisor = usuario.idRemota " +
                    "INNER JOIN tipo_user ON usuario.cod_t_user = tipo_user.idRemota " +
                    "WHERE notif_user.cod_usuario = ? AND notif_user.borrar_app = 0 " +
                    "ORDER BY notif_msj.fecha DESC, notif_msj.hora DESC, notif_user.est_notif DESC";
            // Columns are then read by index, so their order here must match the SELECT list: 0
            // category id, 1 category text, 2 notif_user id, 3 title, 4 body, 6 to 8 sender name,
            // last name and user type, 9 date, 10 hour, 11 status.
            cursor = db.rawQuery(sql, new String[]{String.valueOf(IDLogin_user)});

            while (cursor.moveToNext()) {
                Notification items = new Notification();

                String cod_categoria = cursor.getString(0);
                String desc_categoria = cursor.getString(1);

                String idRemota = cursor.getString(2);
                String tittle = cursor.getString(3);
                String message = cursor.getString(4);
                String email = cursor.getString(5);
                String from = cursor.getString(6);
                String last_name = cursor.getString(7);
                String t_usuario = cursor.getString(8);

                String fecha = cursor.getString(9);
                String hora = cursor.getString(10);
                int cod_status = cursor.getInt(11);

                // The id stored is the notif_user row's idRemota, which is the key both update
                // methods use.
                items.id = idRemota;
                items.cod_categoria = cod_categoria;
                // The email field carries the message title; the detail dialogs bold it at the top
                // of the body.
                items.email = tittle;
                items.message = message;
                // The sender's name, last name and user type name are joined with spaces, for
                // example "Ana Ruiz Supervisor", and become the dialog title.
                items.from = from+" "+last_name+" "+t_usuario;
                items.fecha = fecha;
                items.hora = hora;

                // A null category code makes this string switch throw, which lands in the general
                // catch and ends the load with false.
                switch (cod_categoria) {
                    case "1":
                        getResources().getIdentifier("ic_dialog_info", "drawable", getPackageName());
                        items.image = null;
                        items.imageDrw = getResources().getDrawable(R.drawable.ic_dialog_info);
                        items.color = getResources().getColor(R.color.dialogInfoBackgroundColor);
                        break;

                    case "2":
                        getResources().getIdentifier("ic_dialog_warning", "drawable", getPackageName());
                        items.image = null;
                        items.imageDrw = getResources().getDrawable(R.drawable.ic_dialog_warning);
                        items.color = getResources().getColor(R.color.dialogWarningBackgroundColor);
                        break;

                    case "3":
                        getResources().getIdentifier("ic_dialog_error", "drawable", getPackageName());
                        items.image = null;
                        items.imageDrw = getResources().getDrawable(R.drawable.ic_dialog_error);
                        items.color = getResources().getColor(R.color.dialogErrorBackgroundColor);
                        break;

                    case "4":
                        getResources().getIdentifier("ic_notice", "drawable", getPackageName());
                        items.image = null;
                        items.imageDrw = getResources().getDrawable(R.drawable.ic_notice);
                        items.color = getResources().getColor(R.color.dialogNoticeBackgroundColor);
                        break;

                    default:
                        getResources().getIdentifier("ic_notice", "drawable", getPackageName());
                        items.image = null;
                        items.imageDrw = getResources().getDrawable(R.drawable.ic_notice);
                        items.color = getResources().getColor(R.color.dialogNoticeBackgroundColor);
                        break;
                }
                items.desc_categoria = desc_categoria;
                // cod_status holds est_notif, which actualizaEstatusNotificacion sets to 2 when a
                // detail dialog is closed.
                items.cod_status = cod_status;
                items_bd.add(items);
            }

            return true;
        } catch (SQLiteException e) {
            e.printStackTrace();
            return false;
        } catch (SQLException ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar consultarListaNotificaciones (" + TAG + "). " + ex.toString(), ex);
            return false;
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar consultarListaNotificaciones (" + TAG + "). " + ex.toString(), ex);
            return false;
        } finally {
            // The cursor is closed on success and on every failure path.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Builds a new adapter on each call, so any previous selection state is discarded and the
     * click listener has to be attached again.
     */
    private void cargarAdapter() {
        //set data and list adapter
        mAdapter = new ListaNotificacionesAdapter(this, items_bd, true);
        recyclerView.setAdapter(mAdapter);

        // on item list clicked
        mAdapter.setOnClickListener(new ListaNotificacionesAdapter.OnClickListener() {
            @Override
            public void onItemClick(View view, Notification obj, int position) {
                // While any row is selected, a plain click extends or shrinks the selection
                // instead of opening the detail.
                if (mAdapter.getSelectedItemCount() > 0) {
                    enableActionMode(position);
                } else {
                    Notification item = mAdapter.getItem(position);
                    String codCategoria = item.cod_categoria;
                    // Open Dialog Notif
                    abrirDetalleNotif(codCategoria, item);
                }
            }

            @Override
            public void onItemLongClick(View view, Notification obj, int pos) {
                enableActionMode(pos);
            }
        });
    }

    /**
     * Opens the dialog matching the row's category and passes the notif_user id so closing it can
     * mark that row seen; any exception while building a dialog is printed and saved rather than
     * propagated.
     */
    private void abrirDetalleNotif(String codCategoria, Notification item) {
        try {
            String idNotif = item.id;
            // A category outside "1" to "4" opens the notice dialog, matching the notice icon
            // shown for it in the list.
            switch (codCategoria) {
                case "1":
                    showMsgInfo(idNotif, item.from, item.email, item.message);
                    break;
                case "2":
                    showMsgWarning(idNotif, item.from, item.email, item.message);
                    break;
                case "3":
                    showMsgAlert(idNotif, item.from, item.email, item.message);
                    break;
                case "4":
                    showMsgNormal(idNotif, item.from, item.email, item.message);
                    break;
                default:
                    showMsgNormal(idNotif, item.from, item.email, item.message);
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar aperturar detalle de notificacion (" + TAG + "). " + ex.getMessage(), ex);
        }
    }

    /**
     * The dialog cannot be dismissed by touching outside or by back, so closing always goes
     * through the button that records the notification as seen.
     */
    private void showMsgInfo(String idRemotaActualizar, String from, String email, String message) {
        String sb = email +
                " \n\n" + message;

        final AwesomeInfoDialog dialog = new AwesomeInfoDialog(this);
        dialog.setTitle(from)
                .setMessage(mytextBold(sb,0, email.length()))
                .setColoredCircle(R.color.dialogInfoBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                .setCancelable(false)
                .setPositiveButtonText(getString(R.string.txt_lbl_btn_close))
                .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                .setPositiveButtonTextColor(R.color.white)
                .setPositiveButtonClick(new Closure() {
                    @Override
                    public void exec() {
                        // Hides the dialog first, then sets status 2, which writes the database,
                        // triggers a sync and rebuilds the list.
                        dialog.hide();

                        // Actualizar estatus
                        actualizaEstatusNotificacion(idRemotaActualizar, 2);
                    }
                })
                .show();
    }

    /**
     * Same flow as showMsgInfo with warning colors and icon: the close button is the only way out
     * and it marks the row seen.
     */
    private void showMsgWarning(String idRemotaActualizar, String from, String email, String message) {
        String sb = email +
                " \n\n" + message;

        final AwesomeWarningDialog dialog = new AwesomeWarningDialog(this);
        dialog.setTitle(from)
                .setMessage(mytextBold(sb,0, email.length()))
                .setColoredCircle(R.color.dialogWarningBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_dialog_warning, R.color.white)
                .setCancelable(false)
                .setButtonBackgroundColor(R.color.dialogWarningBackgroundColor)
                .setButtonText(getString(R.string.txt_lbl_btn_close))
                .setWarningButtonClick(new Closure() {
                    @Override
                    public void exec() {
                        dialog.hide();

                        // Actualizar estatus
                        actualizaEstatusNotificacion(idRemotaActualizar, 2);
                    }
                })
                .show();
    }

    /**
     * Same flow as showMsgInfo with error colors and icon; closing marks the row seen and reloads
     * the list.
     */
    private void showMsgAlert(String idRemotaActualizar, String from, String email, String message) {
        String sb = email +
                " \n\n" + message;

        final AwesomeErrorDialog dialog = new AwesomeErrorDialog(this);
        dialog.setTitle(from)
                .setMessage(mytextBold(sb,0, email.length()))
                .setColoredCircle(R.color.dialogErrorBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.white)
                .setCancelable(false)
                .setButtonText(getString(R.string.txt_lbl_btn_close))
                .setButtonBackgroundColor(R.color.dialogErrorBackgroundColor)
                .setButtonText(getString(R.string.txt_lbl_btn_close))
                .setErrorButtonClick(new Closure() {
                    @Override
                    public void exec() {
                        dialog.hide();

                        // Actualizar estatus
                        actualizaEstatusNotificacion(idRemotaActualizar, 2);
                    }
                })
                .show();
    }

    /**
     * Notice-styled version of the same flow, also used for any category outside "1" to "3".
     */
    public void showMsgNormal(String idRemotaActualizar, String from, String email, String message) {
        String sb = email +
                " \n\n" + message;

        final AwesomeNoticeDialog dialog = new AwesomeNoticeDialog(this);
        dialog.setTitle(from)
                .setMessage(mytextBold(sb,0, email.length()))
                .setColoredCircle(R.color.dialogNoticeBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_notice, R.color.white)
                .setCancelable(false)
                .setButtonBackgroundColor(R.color.dialogNoticeBackgroundColor)
                .setButtonText(getString(R.string.txt_lbl_btn_close))
                .setNoticeButtonClick(new Closure() {
                    @Override
                    public void exec() {
                        dialog.hide();

                        // Actualizar estatus
                        actualizaEstatusNotificacion(idRemotaActualizar, 2);
                    }
                })
                .show();
    }

    /**
     * Bolds characters from inicio up to fin. With title "Aviso" (5 chars) and body "Hola", the
     * text "Aviso \n\nHola" gets bold on indexes 0 to 5, exactly the title. If setSpan throws, the
     * text is returned with no bold.
     */
    private SpannableString mytextBold(String txt, int inicio, int fin){
        SpannableString spannable =  new SpannableString(txt);
        try{
            spannable = new SpannableString(txt);
            spannable.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), inicio, fin, 0);
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return spannable;
    }

    /**
     * Sets est_notif, the seen time and the pending-upload flag on one notif_user row, then always
     * ends the transaction, requests a sync and reloads the list, even after a failed write.
     */
    private void actualizaEstatusNotificacion(String idRemota, int nuevoEstatus) {
        SQLiteDatabase db = conn.getWritableDatabase();
        try {
            // A non-exclusive transaction lets readers keep using the database while this write is
            // open.
            db.beginTransactionNonExclusive();
            db.yieldIfContendedSafely();

            ContentValues recValues = new ContentValues();
            recValues.put("est_notif", nuevoEstatus);
            recValues.put("fecha_visto", ObtenerDatos.obtenerFechayHoraActualSystem());
            recValues.put("pendiente_insercion", 1);
            db.update("notif_user", recValues, "idRemota=?", new String[]{String.valueOf(idRemota)});
            // Without this mark, endTransaction rolls the update back, so any exception before it
            // discards the change.
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar actualizar estatus de notificacion actualizaEstatusNotificacion (" + TAG + "). " + e.toString(), e);
        } catch (SQLException e) {
            e.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar actualizar estatus de notificacion actualizaEstatusNotificacion (" + TAG + "). " + e.toString(), e);
        } catch (Exception e) {
            e.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar actualizar estatus de notificacion actualizaEstatusNotificacion (" + TAG + "). " + e.toString(), e);
        } finally {
            // After the transaction ends, a sync is requested whether or not the write committed;
            // the list is then requeried and a new adapter attached only when that query succeeds.
            db.endTransaction();
            SyncAdapter.sincronizarAhora(this, true, 0, true);

            //Actualizar adaptadoradas reportadas
            if (consultarListaNotificaciones()) cargarAdapter();
        }
    }

    /**
     * Hides one notification from this screen by setting borrar_app to 1, which the list query
     * filters out, and flags it for upload; unlike the status update it does not reload the list,
     * since deleteInboxes removes the row from the adapter itself.
     */
    private final void actualizaNotificacionNoVisible(String idRemota) {
        SQLiteDatabase db = conn.getWritableDatabase();
        try {
            db.beginTransactionNonExclusive();
            db.yieldIfContendedSafely();

            ContentValues recValues = new ContentValues();
            recValues.put("borrar_app", 1);
            recValues.put("pendiente_insercion", 1);
            db.update("notif_user", recValues, "idRemota=?", new String[]{String.valueOf(idRemota)});
            // If the update throws, this is skipped and endTransaction rolls the hiding back, yet
            // deleteInboxes still removes the row from the adapter.
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar actualizar estatus de visibilidad de notificacion actualizaNotificacionNoVisible (" + TAG + "). " + e.toString(), e);
        } catch (SQLException e) {
            e.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar actualizar estatus de visibilidad de notificacion actualizaNotificacionNoVisible (" + TAG + "). " + e.toString(), e);
        } catch (Exception e) {
            e.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar actualizar estatus de visibilidad de notificacion actualizaNotificacionNoVisible (" + TAG + "). " + e.toString(), e);
        } finally {
            db.endTransaction();
            // A sync is requested for every row hidden, so deleting three selected rows makes
            // three calls.
            SyncAdapter.sincronizarAhora(this, true, 0, true);
        }
    }
}
