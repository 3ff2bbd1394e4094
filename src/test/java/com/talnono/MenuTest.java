/*
 * Tests the main menu and the screens it leads to for user 7 of type 2 with Robolectric. setUp
 * seeds usuario and tipo_user rows and stores the login preferences through ObtenerDatos, so every
 * screen resolves the current seller as 7. The tests then insert module, product, indicator or
 * notification rows, build the activity and check visible views, started Intents and the
 * notif_user rows the screen writes back. tearDown calls BaseDatos.reiniciar after each test.
 */
package com.talnono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.RecyclerView;

import com.talnono.provider.DatabaseHelper;
import com.talnono.utilidades.ObtenerDatos;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

// Menú principal, indicadores y notificaciones del vendedor 7 (tipo de usuario 2).
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * Handle on the same database file that the activities open, used for seeding and checking
     * rows.
     */
    private SQLiteDatabase db;

    @Before
    public void setUp() {
        db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication(), "fuerzam.db", null, 27).getWritableDatabase();
        // The user row and the login preference both use id 7, so queries filtered by the
        // logged-in seller match these rows.
        insertar("usuario", "idRemota", "7", "cod_t_user", "2", "nombre", "Ana", "apellido", "Rojas", "cod_profit", "V07");
        insertar("tipo_user", "idRemota", "2", "nombre", "Vendedor");
        // Stores the login preferences the screens read to identify the seller, who is id 7 with
        // profit code V07.
        ObtenerDatos.saveValuedataLoginPreference(RuntimeEnvironment.getApplication(), "Ana Rojas", "7", "7", "V07", "vendedor1", "clave1");
    }

    @After
    public void tearDown() throws Exception {
        BaseDatos.reiniciar();
    }

    /**
     * Forwards the table and its column/value pairs to BaseDatos.fila on this test's database.
     */
    private void insertar(String tabla, String... pares) {
        BaseDatos.fila(db, tabla, pares);
    }

    /**
     * Returns every column of the first result row as strings; the query must return at least one
     * row, because getString on a cursor with no current row throws.
     */
    private String[] fila(String sql, String... args) {
        try (Cursor c = db.rawQuery(sql, args)) {
            c.moveToFirst();
            String[] fila = new String[c.getColumnCount()];
            for (int i = 0; i < fila.length; i++) fila[i] = c.getString(i);
            return fila;
        }
    }

    @Test
    public void menuMuestraLosModulosPermitidosYAbreCadaUno() {
        // Modules 1 to 8 are granted to user type 2, all active except module 2, whose estatus is
        // 0.
        for (int modulo = 1; modulo <= 8; modulo++) {
            insertar("menuapp_user", "idRemota", "" + modulo, "id_menuapp", "" + modulo, "cod_t_user", "2", "estatus", modulo == 2 ? "0" : "1");
        }
        // Module 2 is active only for type 1; this row checks that another type's grant does not
        // make the button visible for type 2.
        insertar("menuapp_user", "idRemota", "9", "id_menuapp", "2", "cod_t_user", "1", "estatus", "1");
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Cobranzas está inactivo para el tipo 2 (solo el tipo 1 la tiene activa).
        assertEquals(View.GONE, menu.findViewById(R.id.btn_menu_cobranza).getVisibility());
        // Each pair is a menu button id and the activity class its click must start.
        Object[][] destinos = {
                {R.id.btn_menu_nuevo_pedido, ClienteActivity.class}, {R.id.btn_menu_consulta_pedidos, FiltroDPedidosActivity.class},
                {R.id.btn_menu_pedido_cliente_nuevo, FiltroDPedidosActivity.class}, {R.id.btn_menu_plan_visita, FiltroPlanVisitaActivity.class},
                {R.id.btn_menu_registro_visitas, FiltroDRegPagoActivity.class}, {R.id.btn_menu_resenas, FiltroDRegPagoActivity.class},
                {R.id.btn_menu_notificaciones, NotificacionesActivity.class}, {R.id.btn_menu_indicadores, PieChartActivity.class},
                {R.id.btn_menu_catalogo, FiltroDProductosActivity.class},
                {R.id.btn_menu_sync, SyncActivity.class}, {R.id.btn_menu_config, ConfigActivity.class}};
        for (Object[] destino : destinos) {
            View boton = menu.findViewById((Integer) destino[0]);
            assertEquals(View.VISIBLE, boton.getVisibility());
            boton.performClick();
            Intent siguiente = shadowOf(menu).getNextStartedActivity();
            assertEquals(((Class<?>) destino[1]).getName(), siguiente.getComponent().getClassName());
            // Both order buttons start an order flow, but only the new-customer button leaves the
            // presupuesto preference true.
            if (boton.getId() == R.id.btn_menu_pedido_cliente_nuevo || boton.getId() == R.id.btn_menu_nuevo_pedido) {
                assertEquals(boton.getId() == R.id.btn_menu_pedido_cliente_nuevo, ObtenerDatos.getValuePresupuestoSelectPreference(menu));
            }
            // Both buttons that lead to FiltroDRegPagoActivity also have it built with the
            // received Intent, checking that it opens from either entry.
            if (destino[1] == FiltroDRegPagoActivity.class) {
                Robolectric.buildActivity(FiltroDRegPagoActivity.class, siguiente).setup();
            }
        }
    }

    @Test
    public void catalogoMuestraCadaProductoATodoElAncho() {
        // Single product, so child 0 of the list is its row.
        insertar("articulo", "idRemota", "1003", "descripcion", "Aceite vegetal 1 L", "precio_v", "40", "stock_a", "96", "stock_p", "1", "cod_unidad_venta", "1");
        FiltroDProductosActivity filtro = Robolectric.buildActivity(FiltroDProductosActivity.class).setup().get();
        // The floating button on the filter screen starts the catalog with the filter's extras.
        filtro.findViewById(R.id.fab).performClick();
        ConsultProductActivity catalogo = Robolectric.buildActivity(ConsultProductActivity.class, shadowOf(filtro).getNextStartedActivity()).setup().get();
        // Idling the main looper lets the RecyclerView lay out its rows, so child 0 exists and has
        // a measured width.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // El adaptador infla cada fila sin padre (wrap_content); aun así la fila ocupa el ancho de la lista.
        RecyclerView lista = catalogo.findViewById(R.id.recyclerProductos);
        assertEquals(lista.getWidth(), lista.getChildAt(0).getWidth());
    }

    @Test
    public void indicadoresMuestranLosValoresDelVendedor() {
        // Vendors 7 and 8 both have values for the same indicator and datum; only vendor 7's value
        // of 1500 may reach the legend.
        insertar("indicadores", "idRemota", "1", "des_indicador", "Ventas");
        insertar("datos_indicador", "idRemota", "1", "des_dato", "Mes");
        insertar("valor_dato_indicador_vend", "idRemota", "1", "cod_vendedor", "7", "cod_indicador", "1", "cod_dato", "1", "valor", "1500");
        insertar("valor_dato_indicador_vend", "idRemota", "2", "cod_vendedor", "8", "cod_indicador", "1", "cod_dato", "1", "valor", "900");
        PieChartActivity indicadores = Robolectric.buildActivity(PieChartActivity.class).setup().get();
        LinearLayout leyenda = indicadores.findViewById(R.id.layout_leyenda);
        // A single legend line means vendor 8's value of 900 was filtered out.
        assertEquals(1, leyenda.getChildCount());
        // Only the prefix up to the first digit is checked, so the number's formatting after it is
        // not pinned.
        assertTrue(((TextView) leyenda.getChildAt(0)).getText().toString().startsWith("\u25A0 Ventas - Mes: 1"));
    }

    @Test
    public void leerYBorrarNotificacionesMarcanNotifUserPendiente() throws Exception {
        insertar("notif_tipo", "idRemota", "1", "desc_notiftipo", "Informativa");
        // Message ids 10 and 11 get notif_user ids 110 and 111, and each fecha ends in the id's
        // last digit, so message 11 is the newer one.
        for (String id : new String[]{"10", "11"}) {
            insertar("notif_msj", "idRemota", id, "tit_notifmsj", "Aviso " + id, "desc_notifmsj", "Texto", "cod_notiftipo", "1",
                    "cod_usuario_emisor", "7", "fecha", "2026-12-0" + id.charAt(1), "hora", "08:00");
            insertar("notif_user", "idRemota", "1" + id, "cod_notifmsj", id, "cod_usuario", "7");
        }
        NotificacionesActivity pantalla = Robolectric.buildActivity(NotificacionesActivity.class).setup().get();
        RecyclerView lista = pantalla.findViewById(R.id.recyclerView);
        // measure and layout give the RecyclerView real children; without them getChildAt returns
        // null.
        lista.measure(0, 0);
        lista.layout(0, 0, 1000, 2000);
        // La más reciente (111) va primero: al abrirla y cerrar su diálogo queda vista y pendiente de subir.
        lista.getChildAt(0).performClick();
        // Closing the detail dialog with its positive button triggers the update of the read
        // notification.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String[] leida = fila("SELECT est_notif, pendiente_insercion, fecha_visto, borrar_app FROM notif_user WHERE idRemota='111'");
        // Expects est_notif 2 and pendiente_insercion 1 on notification 111, with fecha_visto
        // filled in and borrar_app still 0.
        assertEquals("2", leida[0]);
        assertEquals("1", leida[1]);
        assertTrue(leida[2] != null && leida[3].equals("0"));

        // Pulsación larga selecciona la otra y la acción borrar la oculta.
        lista.measure(0, 0);
        lista.layout(0, 0, 1000, 2000);
        // A long click on the second row, notification 110, starts the selection action mode.
        lista.getChildAt(1).performLongClick();
        // The private actionMode and actionModeCallback fields are read by reflection so the
        // delete action can be invoked on the callback directly.
        Field modo = NotificacionesActivity.class.getDeclaredField("actionMode");
        modo.setAccessible(true);
        Field callback = NotificacionesActivity.class.getDeclaredField("actionModeCallback");
        callback.setAccessible(true);
        ((ActionMode.Callback) callback.get(pantalla)).onActionItemClicked((ActionMode) modo.get(pantalla), new RoboMenuItem(R.id.action_delete));
        String[] borrada = fila("SELECT borrar_app, pendiente_insercion FROM notif_user WHERE idRemota='110'");
        // Deleting only hides the row locally: borrar_app becomes 1 and the row is flagged
        // pendiente_insercion for upload.
        assertEquals("1", borrada[0]);
        assertEquals("1", borrada[1]);
        // After the delete the adapter holds one item, the read notification 111.
        assertEquals(1, lista.getAdapter().getItemCount());
    }
}
