/*
 * Shows a searchable list of customers from the local SQLite database so the user can pick one,
 * then either hands the pick back to the calling screen or opens its invoices. onCreate reads
 * three configuration flags from the parametro table, reads the "parametro" intent extra to choose
 * a mode, and fills the shared listaUsuario with exactly one query routine for that mode. The
 * adapter shows that list and filters it as the search text changes. In the account-collection
 * mode, the active currencies are loaded first, then each customer is given a colored per-currency
 * balance caption.
 */
package com.talnono;

import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talnono.adaptadores.ListaPersonasAdapter;
import com.talnono.entidades.Moneda;
import com.talnono.entidades.TipoDocumentos;
import com.talnono.entidades.Usuario;
import com.talnono.provider.DatabaseHelper;
import com.talnono.sync.SyncAdapter;
import com.talnono.utilidades.Formatos;
import com.talnono.utilidades.GuardaError;
import com.talnono.utilidades.ObtenerDatos;

import java.util.ArrayList;

public class ConsultClientActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    /**
     * Created once in onCreate; every list query goes through this helper.
     */
    RecyclerView recyclerViewUsuarios;
    DatabaseHelper conn;
    /**
     * The one list shared by every query routine and the adapter; the query routines only append,
     * so onCreate must run exactly one of them.
     */
    ArrayList<Usuario> listaUsuario;
    /**
     * Filled by cargarTipoMonedas and read by consultarMontosConsolidadosMonedaCliente, which
     * assumes it is already loaded.
     */
    ArrayList<Moneda> tipomonedalist;
    ArrayList<TipoDocumentos> tipoDocumentosArrayList;
    ListaPersonasAdapter adapter;
    private SearchView editsearch;
    /**
     * The row last tapped; null until a tap, and sent back as the "usuario" result or extra.
     */
    Usuario user;
    private Boolean cfgGPS = false;
    /**
     * Field initializers run in order, so this copies the Boolean value false held by cfgGPS at
     * construction; later changes to one flag do not affect the others.
     */
    private Boolean cfgPlanVisita = cfgGPS;
    private Boolean cfgGenerarPedidoClienteSuspendido = cfgGPS;
    private Boolean cfgGenerarPedidoClienteNoPlanificadosPlanVisita = cfgGPS;
    String IDProfit_login_user = "";
    String IDLogin_user = "";
    /**
     * Screen mode taken from the intent extra; it selects the query in onCreate and is passed on
     * to the adapter and to ConsultaFacturas.
     */
    int parametro = 0;
    /**
     * Consolidado and Pagada are running totals added to by consultarMontosMonedaClientesCTA and
     * never reset in this class; the two Suma fields keep only the last invoice total seen in each
     * branch.
     */
    double SumaConsolidado = 0.00, Consolidado = 0.00, SumaPagada = 0.00, Pagada = 0.00;
    private static final String TAG = ConsultClientActivity.class.getSimpleName() ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_client);//se carga la interfaz de usuario asociada

        conn = DatabaseHelper.getInstance(this, "fuerzam.db", null, 27);

        listaUsuario = new ArrayList<>();
        recyclerViewUsuarios = (RecyclerView) findViewById(R.id.recyclerClient);

        recyclerViewUsuarios.setLayoutManager(new LinearLayoutManager(this));

        // Must run before any list query, because consultarListaClientes builds its SQL from the
        // flags this call sets.
        cargarparametros();

        // cargarData2 fills parametro; a value that matches none of the four modes loads nothing
        // and ends in the "no data" toast below.
        if (cargarData2()) {
            if (parametro == ObtenerDatos.parametro_default)
                consultarListaClientes();
            else if (parametro == ObtenerDatos.param_cobranza)
                consultarListaClientesCobranza();
            else if (parametro == ObtenerDatos.param_plan_visita_activo)
                consultarListaPersonasPlanVisita();
            else if (parametro == ObtenerDatos.param_cta_client_cobranza)
                cargarTipoMonedas();
        } else
            consultarListaClientes();

        // The adapter is built after the query, so it starts with the rows already loaded, and it
        // is given the mode so it can render rows for that mode.
        adapter = new ListaPersonasAdapter(this, listaUsuario, parametro);
        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String id_user, nombre, rif, telf;

                // The tapped view's adapter position is used as the index into listaUsuario to
                // read the tapped customer.
                id_user = listaUsuario.get(recyclerViewUsuarios.getChildAdapterPosition(v)).getId();
                nombre = listaUsuario.get(recyclerViewUsuarios.getChildAdapterPosition(v)).getNombre();
                rif = listaUsuario.get(recyclerViewUsuarios.getChildAdapterPosition(v)).getRif();
                telf = listaUsuario.get(recyclerViewUsuarios.getChildAdapterPosition(v)).getTelefono();
                user = listaUsuario.get(recyclerViewUsuarios.getChildAdapterPosition(v));

                if (user != null) {

                    // Only the account-collection mode opens that customer's invoices; every other
                    // mode returns the pick to the caller.
                    if (parametro == ObtenerDatos.param_cta_client_cobranza)
                        abrirCxCClienteMoroso(user.getId(), user.getNombre(), user.getRif());
                    else
                        accionSalir();
                } else {
                    Toast.makeText(ConsultClientActivity.this, "Error al devolver pantalla", Toast.LENGTH_SHORT).show();
                }
            }
        });
        recyclerViewUsuarios.setAdapter(adapter);

        editsearch = findViewById(R.id.search);
        editsearch.setOnQueryTextListener(this);

        SyncAdapter.inicializarSyncAdapter(this);
        // Query failures are caught and logged inside the loaders, so an empty list here can mean
        // either no matching rows or a failed query.
        if (adapter.getItemCount() == 0)
            Toast.makeText(this, "No hay datos disponibles", Toast.LENGTH_SHORT).show();//msg pantalla no posee datos disponibles
        //Acción del boton físico de atrás en el celular
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // The back gesture goes through the same exit as a tap, so a customer picked
                // earlier, or no customer at all, is returned with RESULT_OK.
                accionSalir();
            }
        });
    }

    @Override
    public boolean onQueryTextChange(String text) {
        // Filtering runs on every keystroke; returning false leaves the SearchView's default
        // handling in place.
        adapter.filter(text);
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting does nothing extra, because the list is already filtered by the text change
        // events.
        return false;
    }

    //Consulta todos los usuario existentes en la Base de datos local

    private void consultarListaClientes() {

        // Both ids are read from preferences on each call: the ERP seller code filters customers
        // and the login id finds the user row.
        IDProfit_login_user = ObtenerDatos.getValueIDProfitLoginUserPreference(this);

        IDLogin_user = ObtenerDatos.getValueIDLoginUserPreference(this);

        SQLiteDatabase db = conn.getReadableDatabase();

        // When orders for suspended customers are not allowed, only customers whose est_client is
        // '0' are listed; the fragment is fixed text appended to every query variant that uses
        // QRSql.
        String parest = "";
        if (!cfgGenerarPedidoClienteSuspendido) {
            parest = " AND cliente.est_client = '0'";
        }

        Cursor cursor = null, cursor2 = null;
        Usuario list_user;

        try {
            // Only column 1 of this user row is consulted, to decide between the unrestricted list
            // and the seller-filtered one.
            cursor = db.rawQuery("SELECT * FROM usuario WHERE usuario.idRemota = ?", new String[]{String.valueOf(IDLogin_user)});

            // Column 5 counts each customer's draft orders, so rows can show pending drafts; the
            // seller code is bound as a parameter.
            String QRSql = "SELECT cliente.descripcion, cliente.rif, cliente.tel, cliente.idRemota, cliente.direccion, " +
                    "(SELECT COUNT(*) FROM borrador_pedido WHERE borrador_pedido.cod_cliente = cliente.idRemota), " +
                    "cliente.latitud, cliente.longitud " +
                    "FROM cliente " +
                    "WHERE cod_profit_user = ?" + parest + " ORDER BY descripcion";
            String[] QRArgs = new String[]{String.valueOf(IDProfit_login_user)};
            // The visit-plan restriction applies only when the plan is enabled and unplanned
            // customers are not allowed; otherwise the plain seller query stands.
            if (cfgPlanVisita && !cfgGenerarPedidoClienteNoPlanificadosPlanVisita) {

                String dia_semana = ObtenerDatos.ConsultarDia(this);

                int n_semana = ObtenerDatos.obtenerNumerodeSemana();

                // A plan row with n_semana '0' matches in every week; otherwise it must equal the
                // current week number. For week 3 and the day string from ConsultarDia, rows with
                // n_semana 0 or 3 for that day are returned.
                QRSql = "SELECT cliente.descripcion, cliente.rif, cliente.tel, cliente.idRemota, " +
                        "cliente.direccion, " +
                        "(SELECT COUNT(*) FROM borrador_pedido WHERE borrador_pedido.cod_cliente = cliente.idRemota), " +
                        "cliente.latitud, cliente.longitud " +
                        "FROM cliente " +
                        "INNER JOIN plan_visita ON plan_visita.cod_cliente = cliente.idRemota " +
                        "WHERE cod_profit_user = ? AND " +
                        "(plan_visita.n_semana = '0' OR plan_visita.n_semana = ?) " +
                        "AND plan_visita.dia_semana = ?" + parest + " ORDER BY descripcion";
                QRArgs = new String[]{String.valueOf(IDProfit_login_user), String.valueOf(n_semana), String.valueOf(dia_semana)};
            }
            if (cursor.moveToFirst()) {
                // If the user row exists and its column 1 is "2", every customer is listed with no
                // seller, state or plan filter; a missing user row falls through to the filtered
                // query.
                if (cursor.getString(1).equals("2")) {
                    cursor2 = db.rawQuery( "SELECT cliente.descripcion, cliente.rif, cliente.tel, cliente.idRemota, "  +
                            "cliente.direccion, (SELECT COUNT(*) FROM borrador_pedido WHERE borrador_pedido.cod_cliente = cliente.idRemota), " +
                            "cliente.latitud, cliente.longitud " +
                            "FROM cliente ORDER BY descripcion",null);
                } else {
                    cursor2 = db.rawQuery(QRSql, QRArgs);
                }
            } else {
                cursor2 = db.rawQuery(QRSql, QRArgs);
            }

            // Column indices follow the SELECT order shared by both query variants: name, rif,
            // phone, remote id, address, draft count, latitude, longitude.
            while (cursor2.moveToNext()) {
                list_user = new Usuario();
                list_user.setNombre(cursor2.getString(0));
                list_user.setRif(cursor2.getString(1));
                list_user.setTelefono(cursor2.getString(2));
                list_user.setId(cursor2.getString(3));
                list_user.setDireccion(cursor2.getString(4));
                list_user.setNumBorradoresPedido(cursor2.getInt(5));
                list_user.setLatitud(cursor2.getString(6));
                list_user.setLongitud(cursor2.getString(7));

                listaUsuario.add(list_user);

            }

        } catch (SQLiteException err) {
            err.printStackTrace();
            GuardaError.SaveErrores(ConsultClientActivity.this,"Error al intentar consultarListaClientes (" + TAG + "). " + err.toString(), err);
        } catch (SQLException e) {
            e.printStackTrace();
            GuardaError.SaveErrores(ConsultClientActivity.this,"Error al intentar consultarListaClientes (" + TAG + "). " + e.toString(), e);
        } catch (Exception e) {
            e.printStackTrace();
            GuardaError.SaveErrores(ConsultClientActivity.this,"Error al intentar consultarListaClientes (" + TAG + "). " + e.toString(), e);
        } finally {
            // Either cursor may still be null if the failure came before it was opened, hence the
            // separate checks.
            if (cursor != null) {
                cursor.close();
            }
            if (cursor2 != null) {
                cursor2.close();
            }
        }


    }

    /**
     * Reads the parameter rows with remote ids 14, 58 and 66 and maps column 1 (activosino) onto
     * the plan-visit flag, the suspended-customer flag and the unplanned-customer flag. A value of
     * 1 sets a flag true and any other value sets it false; a missing row leaves its flag at the
     * default false.
     */
    public void cargarparametros() {

        SQLiteDatabase db = conn.getReadableDatabase();

        Cursor cursor_param = null;


        try {
            cursor_param = db.rawQuery("SELECT des_parametro,activosino,valor,idRemota FROM parametro WHERE idRemota = '14' OR idRemota = '58'  OR idRemota = '66' ", null);

            while (cursor_param.moveToNext()) {
                // Column 3 is the row's remote id read as an int, so a row matches whichever of
                // the three branches has its number.
                if (cursor_param.getInt(3) == 14) {
                    if (cursor_param.getInt(1) == 1) {
                        cfgPlanVisita = true;
                    } else {
                        cfgPlanVisita = false;
                    }
                }
                if (cursor_param.getInt(3) == 58) {
                    if (cursor_param.getInt(1) == 1) {
                        cfgGenerarPedidoClienteSuspendido = true;
                    } else {
                        cfgGenerarPedidoClienteSuspendido = false;
                    }
                }
                if (cursor_param.getInt(3) == 66) {
                    if (cursor_param.getInt(1) == 1) {
                        cfgGenerarPedidoClienteNoPlanificadosPlanVisita = true;
                    } else {
                        cfgGenerarPedidoClienteNoPlanificadosPlanVisita = false;
                    }
                }

            }


        } catch (SQLiteException err) {
            // SQLite errors are only printed here; other errors are also written to the Android
            // log and saved through GuardaError.
            err.printStackTrace();
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(ConsultClientActivity.this,"Error al cargar parámetros (" + TAG + "). " + e.toString(), e);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(ConsultClientActivity.this,"Error al cargar parámetros (" + TAG + "). " + e.toString(), e);
        } finally {
            if (cursor_param != null) {
                cursor_param.close();
            }
        }


    }

    @Override
    public void onBackPressed() {

        // Same exit as the dispatcher callback: return the current selection and close.
        accionSalir();

    }

    /**
     * Collection mode lists every customer of the seller with no state or visit-plan filter and no
     * draft count, so latitude and longitude sit at columns 5 and 6, not 6 and 7.
     */
    private void consultarListaClientesCobranza() {

        IDProfit_login_user = ObtenerDatos.getValueIDProfitLoginUserPreference(this);

        SQLiteDatabase db = conn.getReadableDatabase();

        Cursor cursor = null;
        Usuario list_user;

        try {

            String QRSql = "SELECT cliente.descripcion, cliente.rif, cliente.tel, cliente.idRemota, " +
                    "cliente.direccion, cliente.latitud, cliente.longitud " +
                    "FROM cliente WHERE cod_profit_user = ? ORDER BY cliente.descripcion";

            cursor = db.rawQuery(QRSql, new String[]{String.valueOf(IDProfit_login_user)});

            while (cursor.moveToNext()) {
                list_user = new Usuario();
                list_user.setNombre(cursor.getString(0));
                list_user.setRif(cursor.getString(1));
                list_user.setTelefono(cursor.getString(2));
                list_user.setId(cursor.getString(3));
                list_user.setDireccion(cursor.getString(4));
                list_user.setLatitud(cursor.getString(5));
                list_user.setLongitud(cursor.getString(6));
                listaUsuario.add(list_user);
            }

        } catch (SQLiteException err) {
            err.printStackTrace();
            GuardaError.SaveErrores(ConsultClientActivity.this,"Error al intentar consultarListaClientesCobranza (" + TAG + "). " + err.toString(), err);
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(ConsultClientActivity.this,"Error al intentar consultarListaClientesCobranza (" + TAG + "). " + e.toString(), e);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(ConsultClientActivity.this,"Error al intentar consultarListaClientesCobranza (" + TAG + "). " + e.toString(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }


    }

    /**
     * Sets parametro from the "parametro" extra, using 0 when the key is absent and the default
     * mode when there are no extras at all. Returns true unless an exception is thrown; on false,
     * onCreate falls back to the default customer listing.
     */
    private boolean cargarData2() {
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                parametro = extras.getInt("parametro", 0);
            } else
                parametro = ObtenerDatos.parametro_default;
            return true;
        } catch (NullPointerException err) {
            Log.e(TAG, err.getMessage());
            GuardaError.SaveErrores(ConsultClientActivity.this,"Error al intentar cargar datos Iniciales enviados (" + TAG + "). " + err.toString(), err);
            return false;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(ConsultClientActivity.this,"Error al intentar cargar datos Iniciales enviados (" + TAG + "). " + e.toString(), e);
            return false;
        }

    }

    /**
     * Lists the seller's customers planned for today's day of the week, with no week-number or
     * state filter, and reads only name, rif, phone, id and address.
     */
    private void consultarListaPersonasPlanVisita() {

        IDProfit_login_user = ObtenerDatos.getValueIDProfitLoginUserPreference(this);

        SQLiteDatabase db = conn.getReadableDatabase();

        Cursor cursor = null, cursor2 = null;
        Usuario list_user;

        try {
            IDLogin_user = ObtenerDatos.getValueIDLoginUserPreference(this);
            // The user row is looked up here by the login id.
            cursor = db.rawQuery("SELECT * FROM usuario WHERE usuario.idRemota = ?", new String[]{String.valueOf(IDLogin_user)});

            String QRSql = " SELECT cliente.descripcion, cliente.rif, cliente.tel, cliente.idRemota, cliente.direccion " +
                    "FROM cliente " +
                    "INNER JOIN plan_visita ON plan_visita.cod_cliente = cliente.idRemota " +
                    "WHERE cod_profit_user = ? AND plan_visita.dia_semana = ? " +
                    "ORDER BY descripcion";
            // The day is the same ConsultarDia string the default query binds to
            // plan_visita.dia_semana.
            String[] QRArgs = new String[]{String.valueOf(IDProfit_login_user), String.valueOf(ObtenerDatos.ConsultarDia(this))};

            if (cursor.moveToFirst()) {
                // A user whose column 1 is "2" gets every customer, as in consultarListaClientes.
                if (cursor.getString(1).equals("2")) {
                    cursor2 = db.rawQuery( "SELECT cliente.descripcion, cliente.rif, cliente.tel, cliente.idRemota, cliente.direccion " +
                            "FROM cliente ORDER BY descripcion", null);
                } else {
                    cursor2 = db.rawQuery(QRSql, QRArgs);
                }
            } else {
                cursor2 = db.rawQuery(QRSql, QRArgs);
            }

            while (cursor2.moveToNext()) {
                list_user = new Usuario();
                list_user.setNombre(cursor2.getString(0));
                list_user.setRif(cursor2.getString(1));
                list_user.setTelefono(cursor2.getString(2));
                list_user.setId(cursor2.getString(3));
                list_user.setDireccion(cursor2.getString(4));
                listaUsuario.add(list_user);
            }

        } catch (SQLiteException err) {
            err.printStackTrace();
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(ConsultClientActivity.this,"Error al intentar consultarListaPersonas (" + TAG + "). " + e.toString(), e);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(ConsultClientActivity.this,"Error al intentar consultarListaPersonas (" + TAG + "). " + e.toString(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (cursor2 != null) {
                cursor2.close();
            }
        }

    }

    private void llenarlistas() {
    }

    /**
     * Lists only customers that have at least one row in facturas_clientes; the inner join repeats
     * a customer once per invoice, and GROUP BY collapses that to one row. Each row's extra info
     * is the per-currency balance caption, so tipomonedalist must already be loaded.
     */
    private void consultarListaClientesCTACobranza() {

        IDProfit_login_user = ObtenerDatos.getValueIDProfitLoginUserPreference(this);

        SQLiteDatabase db = conn.getReadableDatabase();

        Cursor cursor = null;
        Usuario list_user;
        String cod_cliente;

        try {

            String QRSql = "SELECT cliente.descripcion, cliente.rif, cliente.tel, cliente.idRemota " +
                    "FROM cliente INNER JOIN facturas_clientes ON cliente.idRemota = facturas_clientes.cod_cliente " +
                    "WHERE cod_profit_user = ? GROUP BY cliente.idRemota ORDER BY cliente.descripcion";

            cursor = db.rawQuery(QRSql, new String[]{String.valueOf(IDProfit_login_user)});

            while (cursor.moveToNext()) {
                list_user = new Usuario();
                cod_cliente = cursor.getString(3);

                list_user.setNombre(cursor.getString(0));
                list_user.setRif(cursor.getString(1));
                list_user.setTelefono(cursor.getString(2));
                list_user.setId(cod_cliente);
                // Runs one amount query per active currency for this customer, so the cost grows
                // with customers times currencies.
                list_user.setInfoExtra(consultarMontosConsolidadosMonedaCliente(cod_cliente));

                listaUsuario.add(list_user);
            }

        } catch (SQLiteException err) {
            err.printStackTrace();
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(ConsultClientActivity.this,"Error al intentar consultarListaClientesCTACobranza (" + TAG + "). " + e.toString(), e);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(ConsultClientActivity.this,"Error al intentar consultarListaClientesCTACobranza (" + TAG + "). " + e.toString(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * Returns the sum of the total column over this customer's invoices in one currency, counting
     * paid and unpaid invoices alike. GROUP BY num_factura keeps each invoice to one row even when
     * several receipts join to it. Column 3 is '1' when a receipt references the invoice or
     * pago_tmp is '1', and that decides which running field total grows.
     */
    private double consultarMontosMonedaClientesCTA(String cod_cliente, String cod_moneda) {
        SQLiteDatabase db = conn.getReadableDatabase();

        double sumaconsolidado = 0.00;

        Cursor cursor = null;

        try {
            String QRSqlConsolidado = "SELECT facturas_clientes.monto_siniva, facturas_clientes.iva, facturas_clientes.total, " +
                    " CASE WHEN recibos_facturas.num_factura = facturas_clientes.num_factura THEN '1' WHEN facturas_clientes.pago_tmp = '1' THEN '1' ELSE '0' END AS pagada, " +
                    " CASE WHEN reg_recibos.monto_recibo > '0' THEN reg_recibos.monto_recibo ELSE '0' END AS monto_pagado " +
                    "FROM facturas_clientes " +
                    "LEFT JOIN recibos_facturas ON facturas_clientes.num_factura = recibos_facturas.num_factura " +
                    "LEFT JOIN reg_recibos ON recibos_facturas.num_recibo = reg_recibos.num_recibo " +
                    "WHERE facturas_clientes.cod_cliente = ? " +
                    "AND facturas_clientes.cod_moneda = ? " +
                    "GROUP BY facturas_clientes.num_factura";

            cursor = db.rawQuery(QRSqlConsolidado, new String[]{String.valueOf(cod_cliente), String.valueOf(cod_moneda)});

            while (cursor.moveToNext()) {
                double MontoTotal = cursor.getDouble(2);//Monto Neto

                // Example: invoices of 100 unpaid and 40 paid give a return of 140, while
                // Consolidado grows by 100 and Pagada by 40.
                if (cursor.getInt(3) == 0) {
                    SumaConsolidado = MontoTotal;
                    Consolidado = Consolidado + MontoTotal;
                } else {
                    SumaPagada = MontoTotal;
                    Pagada = Pagada + MontoTotal;
                }

                sumaconsolidado = sumaconsolidado + MontoTotal;
            }

        } catch (SQLiteException err) {
            err.printStackTrace();
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(ConsultClientActivity.this,"Error al intentar consultarMontosMonedaClientesCTA (" + TAG + "). " + e.toString(), e);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(ConsultClientActivity.this,"Error al intentar consultarMontosMonedaClientesCTA (" + TAG + "). " + e.toString(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }


        // Stays 0 when there are no invoices or the query fails, and a zero sum adds no caption
        // for that currency.
        return sumaconsolidado;
    }

    /**
     * Loads active currencies (est_moneda '1') in name order into a new list, then builds the
     * account-collection customer list.
     */
    private void cargarTipoMonedas() {

        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor = null;
        Moneda tipomoneda;
        String QRSql = "";
        try {
            tipomonedalist = new ArrayList<>();

            QRSql = "SELECT idRemota, nom_moneda, s_moneda FROM moneda WHERE est_moneda = '1' ORDER BY nom_moneda";
            cursor = db.rawQuery(QRSql, null);

            while (cursor.moveToNext()) {
                tipomoneda = new Moneda();

                tipomoneda.setCod_moneda(cursor.getString(0));
                tipomoneda.setNom_moneda(cursor.getString(1));
                tipomoneda.setSimbol_moneda(cursor.getString(2));

                tipomonedalist.add(tipomoneda);
            }

        } catch (SQLiteException err) {
            err.printStackTrace();
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(ConsultClientActivity.this,"Error al cargar data Tipo Monedas (" + TAG + "). " + e.toString(), e);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(ConsultClientActivity.this,"Error al cargar data Tipo Monedas (" + TAG + "). " + e.toString(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Called from finally, so the customer list is built even if the currency query fails;
            // with no currencies, every caption comes out empty.
            consultarListaClientesCTACobranza();
        }


    }

    /**
     * Builds one styled line from the customer's per-currency sums: positive amounts in red,
     * negative in the bluelight color, zero omitted. Any exception returns an empty caption, so
     * the customer row is still added.
     */
    private SpannableString consultarMontosConsolidadosMonedaCliente(String cod_cliente) {

        double sumacodmoneda = 0.00;
        String caption = "", concat = "";
        SpannableStringBuilder fcaption = new SpannableStringBuilder();
        SpannableString font_caption, data_caption;

        try {

            for (int i = 0; i < tipomonedalist.size(); i++) {

                data_caption = new SpannableString("");
                // The earlier span is replaced with an empty one so a zero sum appends nothing.
                sumacodmoneda = 0.00;

                sumacodmoneda = consultarMontosMonedaClientesCTA(cod_cliente, tipomonedalist.get(i).getCod_moneda());

                concat = "";
                // caption keeps the last non-empty text, so the four-space separator comes before
                // every amount except the first shown. Example: sums 150, 0 and -20 in currencies
                // A, B and C give the A amount in red, nothing for B, then four spaces and the C
                // amount in blue.
                if (!caption.equals(""))
                    concat = "    ";

                if (sumacodmoneda > 0) {
                    caption = concat + Formatos.FormatoVE(sumacodmoneda) + " " + tipomonedalist.get(i).getSimbol_moneda();
                    data_caption = Formatos.obtenerSpannableStringColor(ConsultClientActivity.this, caption, Color.RED, false);

                } else if (sumacodmoneda < 0) {
                    caption = concat + Formatos.FormatoVE(sumacodmoneda) + " " + tipomonedalist.get(i).getSimbol_moneda();

                    int colorid = getResources().getColor(R.color.bluelight);
                    data_caption = Formatos.obtenerSpannableStringColor(ConsultClientActivity.this, caption, colorid, false);
                }


                fcaption.append(data_caption);
            }

            font_caption = new SpannableString(fcaption);
            return font_caption;

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(ConsultClientActivity.this,"Error al intentar calcular monto consolidado deuda (" + TAG +"). " + e.toString(), e);
            return new SpannableString("");
        }

    }

    /**
     * Loads all document types into tipoDocumentosArrayList, then builds the account-collection
     * customer list from finally, whatever the outcome of the query.
     */
    private void consultarTiposDocumentos() {

        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor = null;
        TipoDocumentos tipoDocumento;

        try {
            tipoDocumentosArrayList = new ArrayList<>();

            String QRSql = "SELECT idRemota, desc_tipodoc FROM tipo_documento";
            cursor = db.rawQuery(QRSql, null);

            while (cursor.moveToNext()) {
                tipoDocumento = new TipoDocumentos();

                tipoDocumento.setCodTipoDoc(cursor.getString(0));
                tipoDocumento.setDescripcion(cursor.getString(1));

                tipoDocumentosArrayList.add(tipoDocumento);
            }

        } catch (SQLiteException err) {
            err.printStackTrace();
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            consultarListaClientesCTACobranza();
        }


    }

    /**
     * Clears the stored multi-company values with empty strings, then opens ConsultaFacturas for
     * the tapped customer with an empty date range, this screen's tag, the current mode and the
     * whole user object. This activity is finished right after, so it is no longer on the back
     * stack.
     */
    private void abrirCxCClienteMoroso(String cod_cliente, String cliente, String rif) {
        try {
            ObtenerDatos.saveValueDatosMultiEmpresaPreference(this, "", "", "", "");
            ObtenerDatos.saveValueNombMultiEmpresaPreference(this, "", "");

            Intent siguiente = new Intent(getApplicationContext(), ConsultaFacturas.class);
            Bundle b = new Bundle();
            b.putString("fechaDesde", "");
            b.putString("fechahasta", "");
            b.putString("cod_cliente", cod_cliente);
            b.putString("cliente", cliente);
            b.putString("pantalla", TAG);
            b.putInt("parametro", parametro);
            b.putSerializable("usuario", user);
            siguiente.putExtras(b);
            startActivity(siguiente);
            finish();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(ConsultClientActivity.this,"Error al intentar volver a la Pantalla ConsultaFacturas ("  + TAG +"). " + e.toString(), e);
        }
    }

    /**
     * Returns the selected customer as the serializable "usuario" extra; with no selection the
     * result is RESULT_OK with no extras. Only an exception while building the result gives
     * RESULT_CANCELED.
     */
    private void accionSalir() {
        try {
            Intent returnIntent = new Intent();

            if (user != null) {
                Bundle b = new Bundle();
                b.putSerializable("usuario", user);
                returnIntent.putExtras(b);
            }

            // Actividad finalizada con éxito. Devolvemos RESULT_OK.
            setResult(RESULT_OK, returnIntent);
            finish();

        } catch (Exception e) {
            e.printStackTrace();
            // The application context is used for saving the error because this activity is about
            // to be finished.
            GuardaError.SaveErrores(getApplicationContext(),"Error al intentar retornar de pantalla Consulta de Clientes" + " (" + TAG + "). " + e.toString(), e);
            // Actividad finalizada sin éxito. Devolvemos RESULT_CANCELED.
            setResult(RESULT_CANCELED, new Intent());
            finish();
        }


    }
}
