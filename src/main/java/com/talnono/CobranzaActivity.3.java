package com.talnono;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeWarningDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.talnono.currency.edittext.CurrencyEditText;
import com.talnono.entidades.Facturas;
import com.talnono.entidades.RegistroPago;
import com.talnono.entidades.RegistroRetenciones;
import com.talnono.provider.DatabaseHelper;
import com.talnono.utilidades.Formatos;
import com.talnono.utilidades.GuardaError;
import com.talnono.utilidades.ObtenerDatos;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import java.util.ArrayList;

/**
 * Collection screen for one client's documents. It lists payments and retentions, and the amount
 * shown is the gross amount minus the registered retentions.
 */
public class CobranzaActivity extends AppCompatActivity implements View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener,
        ResultCallback<Status> {
    private static final String TAG = CobranzaActivity.class.getSimpleName();
    String CodCliente = null;
    private ArrayList<Facturas> employees;
    EditText campoObservacion;
    DatabaseHelper conn;
    ArrayList<RegistroPago> listaRegPagos;
    ArrayList<RegistroRetenciones> listaRegRetenciones;
    /**
     * Static selections shared by every instance of this screen. Each one is set to null after it
     * has been used for an edit or delete.
     */
    static RegistroPago prod;
    static RegistroRetenciones prod2;
    private boolean multi_facturas;
    ImageView BtnAdd;
    ImageView BtnAdd2;
    static ImageView BtnDel;
    static ImageView BtnDel2;
    ImageView BtnResetMonto;
    TextView btn_consult_imgselect;
    TextView btn_imgselect;
    LinearLayout linearLayoutEditDocumentos;
    TextView textViewlblAgregar;
    TextView txt_lbl_descripcion;
    CurrencyEditText txtMontoTotal;
    String num_documento;
    double monto_total_fac;
    double montoTotalDocSelect;
    double montoTotalCalcRetenciones;
    double sum_retenciones;
    double montoRestantePago;
    boolean monto_select_pagado;
    double monto_cifra_pagada;

    boolean cfgpago_total_fact;
    boolean cfgActivoBloqueoRetencionesPorRegistrar;

    /**
     * Clears the list and loads the pending temporary retentions (estatus "0") for every invoice
     * in employees. The finally block then always appends the synced ones, even after a query
     * error.
     */
    private void cargarRegistroRetenciones(){
        listaRegRetenciones.clear();
        SQLiteDatabase db=conn.getReadableDatabase();
        Cursor c1=null;
        try {
            for (int i = 0; i<employees.size(); i++){
                c1 = db.rawQuery("SELECT " +
                        "reg_retenciones_tmp._id, " +
                        "retenciones.desc_retencion, " +
                        "reg_retenciones_tmp.valor_regretencion, " +
                        "reg_retenciones_tmp.total_regretencion, " +
                        "reg_retenciones_tmp.num_factura, " +
                        "moneda.s_moneda " +
                        "FROM " +
                        "reg_retenciones_tmp " +
                        "LEFT JOIN retenciones ON reg_retenciones_tmp.cod_retencion = retenciones.idRemota " +
                        "LEFT JOIN facturas_clientes ON reg_retenciones_tmp.num_factura = facturas_clientes.num_factura " +
                        "LEFT JOIN moneda ON facturas_clientes.cod_moneda = moneda.idRemota " +
                        "WHERE reg_retenciones_tmp.num_factura = ?",
                        new String[]{String.valueOf(employees.get(i).getnum_factura())});
                while(c1.moveToNext()){
                    RegistroRetenciones prod = new RegistroRetenciones();
                    prod.setCodRetenciones(c1.getString(0));
                    prod.setTipoRetencion(c1.getString(1));
                    prod.setValor(c1.getDouble(2));
                    prod.setTotal(c1.getDouble(3));
                    prod.setEstatus("0");
                    prod.setNumFactura(c1.getString(4));
                    prod.setSimbMoneda(c1.getString(5));
                    listaRegRetenciones.add(prod);
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (SQLException ex) {
            Log.e(TAG, ex.getMessage());
            Toast.makeText(this, "Ha ocurrido un error al consultar los items.", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(this, "Ha ocurrido un error al consultar los items (" + TAG + "). " + ex.toString(), ex);
        }catch (Exception ex){
            Log.e(TAG, ex.getMessage());
            Toast.makeText(this, "Ha ocurrido un error al consultar los items.", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(this, "Ha ocurrido un error al consultar los items (" + TAG + "). " + ex.toString(), ex);
        }finally {
            if(c1!=null)
                c1.close();
            cargarRetencionesRegistradas();
        }
    }

    /**
     * Adds the synced retentions (estatus "1") to the list without clearing it. It relies on
     * cargarRegistroRetenciones having cleared the list just before, so calling it alone would add
     * them a second time. The code here is idRemota, whereas pending rows use the local _id.
     */
    private void cargarRetencionesRegistradas(){
        SQLiteDatabase db=conn.getReadableDatabase();
        Cursor c1=null;
        try {
            for (int i = 0; i<employees.size(); i++){
                c1 = db.rawQuery("SELECT " +
                        "reg_retenciones.idRemota, " +
                        "retenciones.desc_retencion, " +
                        "reg_retenciones.valor_regretencion, " +
                        "reg_retenciones.total_regretencion, " +
                        "reg_retenciones.num_factura, " +
                        "moneda.s_moneda " +
                        "FROM " +
                        "reg_retenciones " +
                        "LEFT JOIN retenciones ON reg_retenciones.cod_retencion = retenciones.idRemota " +
                        "LEFT JOIN facturas_clientes ON reg_retenciones.num_factura = facturas_clientes.num_factura " +
                        "LEFT JOIN moneda ON facturas_clientes.cod_moneda = moneda.idRemota " +
                        "WHERE reg_retenciones.num_factura = ?",
                        new String[]{String.valueOf(employees.get(i).getnum_factura())});
                while(c1.moveToNext()){
                    RegistroRetenciones prod = new RegistroRetenciones();
                    prod.setCodRetenciones(c1.getString(0));
                    prod.setTipoRetencion(c1.getString(1));
                    prod.setValor(c1.getDouble(2));
                    prod.setTotal(c1.getDouble(3));
                    prod.setEstatus("1");
                    prod.setNumFactura(c1.getString(4));
                    prod.setSimbMoneda(c1.getString(5));
                    listaRegRetenciones.add(prod);
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (SQLException ex) {
            Log.e(TAG, ex.getMessage());
            Toast.makeText(this, "Ha ocurrido un error al consultar los items.", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(this, "Ha ocurrido un error al consultar los items (" + TAG + "). " + ex.toString(), ex);
        }catch (Exception ex){
            Log.e(TAG, ex.getMessage());
            Toast.makeText(this, "Ha ocurrido un error al consultar los items.", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(this, "Ha ocurrido un error al consultar los items (" + TAG + "). " + ex.toString(), ex);
        }finally {
            if(c1!=null)
                c1.close();
            // The list is complete at this point. Retentions are summed before they are subtracted
            // from the shown amount, and payments are checked only after that.
            cargarAdapterReciclerRetenciones();
            //Asignar monto restante de la retencion
            if(calcularSumaRetenciones())
                calcularMontoRetenciones();
            //Validar pagos registrados
            validarMontoPagos();
        }
    }

    @Override
    public void onClick(View v) {
        // Saved before any branch runs, so the observation text survives the screens that call
        // finish() right after starting another activity.
        ObtenerDatos.saveValueObservacionCobranzaTMP(this, campoObservacion.getText().toString());
        if(v == BtnAdd){
            AddPago();
        }else if(v == BtnAdd2){
            AddRetencion();
        }else if(v == BtnDel){
            delpagos();
        }else if(v == BtnDel2){
            delretenciones();
        }else if(v == BtnResetMonto) {
            reloadMontoDocumento();
        }else if(v == btn_imgselect) {
            abrirPantallaSelectionImagenes();
        } else if(v == textViewlblAgregar){
            abrirPantallaSelectionImagenes();
        } else if (v == btn_consult_imgselect){
            abrirPantallaVisualizarImagenesReg(txt_lbl_descripcion.getText().toString(), ObtenerDatos.COD_TIPO_CFOTO);
        }else if(v == linearLayoutEditDocumentos) {
            crearDialogSelect(2);
        }
    }

    /**
     * Opens payment registration for the whole receipt, with a fixed remaining amount of 0.00 and
     * recibo_full set. This screen is closed and gets rebuilt when it is reopened.
     */
    private void AddPago(){
        try {
            Intent i = new Intent(this, RegistrarPagoActivity.class);
            Bundle b = new Bundle();
            b.putString("num_factura", num_documento);
            b.putString("cod_cliente", CodCliente);
            b.putDouble("monto_restante", 0.00);
            b.putBoolean("recibo_full", true);
            i.putExtras(b);
            startActivity(i);
            finish();
        }catch (NullPointerException  ex) {
            ex.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar A\u00f1adir Pago AddPago (" + TAG + "). " + ex.toString(), ex);
        } catch (Exception ex) {
            ex.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar A\u00f1adir Pago AddPago (" + TAG + "). " + ex.toString(), ex);
        }
    }

    /**
     * When blocking is on, the button only closes the dialog. When it is off, the same button goes
     * on to validate and store the data.
     */
    public void showAlertPendienteRegRetencionAwesome(String mensaje){
        String textBtn = cfgActivoBloqueoRetencionesPorRegistrar ? "Cerrar" : "Aceptar";
        new AwesomeWarningDialog(this)
                .setTitle("Registrar Retencion")
                .setMessage(mensaje)
                .setColoredCircle(R.color.dialogWarningBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                .setCancelable(true)
                .setWarningButtonClick(new Closure() {
                    @Override
                    public void exec() {
                        if(!cfgActivoBloqueoRetencionesPorRegistrar){
                            validacionDatosAlmacenar();
                        }
                    }
                })
                .setButtonText(textBtn)
                .show();
    }

    /**
     * With several invoices the user first picks one in the selection dialog. Otherwise the
     * current document goes straight to retention registration.
     */
    private void AddRetencion(){
        if(multi_facturas) {
            crearDialogSelect(1);
        }else {
            try {
                Intent i2 = new Intent(this, RegistroRetencionesActivity.class);
                Bundle b = new Bundle();
                b.putString("num_factura", num_documento);
                b.putString("cod_cliente", CodCliente);
                // The key is only added when something is still owed, so the next screen can tell
                // apart "no remaining amount" and a positive one.
                if (montoRestantePago > 0) {
                    b.putDouble("monto_restante", montoRestantePago);
                }
                i2.putExtras(b);
                startActivity(i2);
                finish();
            }catch (NullPointerException  ex) {
                ex.printStackTrace();
                GuardaError.SaveErrores(this, "Error al intentar A\u00f1adir Retencion AddRetencion (" + TAG + "). " + ex.toString(), ex);
            } catch (Exception ex) {
                ex.printStackTrace();
                GuardaError.SaveErrores(this, "Error al intentar A\u00f1adir Retencion AddRetencion (" + TAG + "). " + ex.toString(), ex);
            }
        }
    }

    /**
     * Only num_factura is passed here, with no client code and no remaining amount, unlike
     * AddRetencion.
     */
    public void showAlertRegistroRAwesome(){
        new AwesomeInfoDialog(this)
                .setTitle(getString(R.string.txt_lbl_title_pagar_factura) + " " + num_documento)
                .setMessage(R.string.txt_lbl_text_pagar_factura)
                .setColoredCircle(R.color.dialogInfoBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                .setCancelable(true)
                .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                .setPositiveButtonText(getString(R.string.txt_lbl_btn_positiva_mayus))
                .setPositiveButtonClick(new Closure() {
                    @Override
                    public void exec() {
                        Intent i2 = new Intent(CobranzaActivity.this, RegistroRetencionesActivity.class);
                        Bundle b = new Bundle();
                        b.putString("num_factura", num_documento);
                        i2.putExtras(b);
                        startActivity(i2);
                        finish();
                    }
                })
                .show();

    }

    /**
     * Leaving goes through accionSalir, and any error there is saved instead of closing the app.
     */
    @Override
    public void onBackPressed(){
        try {
            accionSalir();
        }catch (NullPointerException  ex) {
            ex.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar volver atras onBackPressed (" + TAG + "). " + ex.toString(), ex);
        } catch (Exception ex) {
            ex.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar volver atras onBackPressed (" + TAG + "). " + ex.toString(), ex);
        }
    }

    /**
     * Works off the amount currently shown in txtMontoTotal, so it must run after any retention
     * subtraction. With an empty payment list the paid sum is 0 and the shown amount stays red.
     */
    private void validarMontoPagos(){
        double sum_cifra_pagada = 0;
        try {
            if (listaRegPagos.size() > 0) {
                for (int i = 0; i < listaRegPagos.size(); i++) {
                    sum_cifra_pagada += listaRegPagos.get(i).getMonto_Pagado();
                }
            }
            montoTotalDocSelect = txtMontoTotal.getCurrencyDouble();
            monto_cifra_pagada = Formatos.FormatoUSRedondeoUP(this, sum_cifra_pagada);
            if(monto_cifra_pagada >= montoTotalDocSelect){
                txtMontoTotal.setTextColor(getResources().getColor(R.color.md_light_blue_500));
                monto_select_pagado = true;
            }else{
                txtMontoTotal.setTextColor(getResources().getColor(R.color.md_red_A700));
                BtnAdd2.setVisibility(View.GONE);
                monto_select_pagado = false;
            }
            //Asignar monto restante para el pago
            montoRestantePago = montoTotalDocSelect - sum_cifra_pagada;
            // This check has the last word on BtnAdd2, even when the branch above just hid it.
            // With a gross of 100 and retentions of 12, the net is 88. If the shown amount is 88
            // or more the button stays visible; at 76 it is hidden.
            double monto_neto_doc = monto_total_fac - sum_retenciones;
            double montoNetoDocSelect = Formatos.FormatoUSRedondeoUP(this, monto_neto_doc);
            if(montoTotalDocSelect >= montoNetoDocSelect){
                BtnAdd2.setVisibility(View.VISIBLE);
            }else{
                BtnAdd2.setVisibility(View.GONE);
            }
        }catch (NullPointerException  ex) {
            ex.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar validarMontoPagos (" + TAG + "). " + ex.toString(), ex);
        } catch (Exception ex) {
            ex.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar validarMontoPagos (" + TAG + "). " + ex.toString(), ex);
        }
    }

    private void showMsgWarningMontoPagoIncompleto(){
        final AwesomeWarningDialog awesomeWarningDialog = new AwesomeWarningDialog(this);
        awesomeWarningDialog
                .setTitle(R.string.txt_lbl_title_pago_incompleto)
                .setMessage(R.string.txt_lbl_text_pago_incompleto)
                .setColoredCircle(R.color.dialogWarningBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_dialog_warning, R.color.white)
                .setCancelable(true)
                .setButtonBackgroundColor(R.color.dialogWarningBackgroundColor)
                .setButtonText(getString(R.string.txt_lbl_btn_si_pago_incompleto))
                .setWarningButtonClick(new Closure() {
                    @Override
                    public void exec() {
                        // Going on to the registration dialog only happens when the full-payment
                        // setting is off. Otherwise the user stays here after accepting the
                        // warning.
                        awesomeWarningDialog.hide();
                        if(!cfgpago_total_fact)
                            showAlertRegistroCobranzaAwesome();
                    }
                })
                .show();
    }

    /**
     * Order matters here. Reset to the gross first, then subtract the retentions once, then
     * recheck the payments against the new amount.
     */
    private void reloadMontoDocumento(){
        try {
            //Recargamos el monto bruto del documento
            txtMontoTotal.setText(Formatos.FormatoMonedaVE(monto_total_fac));
            //Descontamos nuevamente las retenciones registradas del monto
            calcularMontoRetenciones();
            //Validar pagos registrados
            validarMontoPagos();
        }catch (NullPointerException  ex) {
            ex.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar recargar Monto del Documento reloadMontoDocumento (" + TAG + "). " + ex.toString(), ex);
        } catch (Exception ex) {
            ex.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar recargar Monto del Documento reloadMontoDocumento (" + TAG + "). " + ex.toString(), ex);
        }
    }

    /**
     * Subtracts sum_retenciones from whatever is shown right now, not from the gross. Each call
     * takes it off again: 100 with 12 of retentions gives 88, and a second call gives 76. Callers
     * reset the shown amount first, as reloadMontoDocumento does.
     */
    private void calcularMontoRetenciones(){
        try {
            double m_total = txtMontoTotal.getCurrencyDouble();
            montoTotalCalcRetenciones = m_total - sum_retenciones;
            txtMontoTotal.setText(Formatos.FormatoMonedaVE(montoTotalCalcRetenciones));
        }catch (NullPointerException  ex) {
            ex.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar calcularMontoRetenciones (" + TAG + "). " + ex.toString(), ex);
        } catch (Exception ex) {
            ex.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar calcularMontoRetenciones (" + TAG + "). " + ex.toString(), ex);
        }
    }

    /**
     * Recomputes from zero every time, so repeated calls never pile up. An empty list gives 0.
     */
    private boolean calcularSumaRetenciones(){
        try {
            //Sumatoria de los montos registrados de retenciones
            sum_retenciones = 0;
            if(listaRegRetenciones.size() > 0){
                for(int i=0; i < listaRegRetenciones.size(); i++){
                    sum_retenciones += listaRegRetenciones.get(i).getTotal();
                }
            }
            return true;
        }catch (NullPointerException  ex) {
            ex.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar calcularSumaRetenciones (" + TAG + "). " + ex.toString(), ex);
            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
            GuardaError.SaveErrores(this, "Error al intentar calcularSumaRetenciones (" + TAG + "). " + ex.toString(), ex);
            return false;
        }
    }

    /**
     * Sends the selected record to the edit screen as a Serializable, clears the shared selection
     * and closes this screen.
     */
    private void modregpagos(){
        // SELECCIONANDO EL PRODUCTO A MODIFICAR
        if (prod == null) {
            Toast.makeText(this, "Seleccione el producto a modificar", Toast.LENGTH_SHORT).show();
        } else {
            /**** EJECUCION DE LA PANTALLA MODIFICAR ****/
            Intent i = new Intent(this, ModProductActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("product", prod); //PASANDO OBJETO A OTRO ACTIVITIES
            i.putExtras(bundle);
            startActivity(i);

            /**** FINALIZACION DE PANTALLA PRESENTE ****/
            try {
                prod=null ;
            }catch (Exception e){
                Log.e(TAG, ""+e.toString());
                GuardaError.SaveErrores(this, "Error al intentar seleccionar un producto a modificar (" + TAG + "). " + e.toString(), e);
            }
            finish();
        }
    }

    private void modregretenciones(){
        // SELECCIONANDO EL PRODUCTO A MODIFICAR
        if (prod == null) {
            Toast.makeText(this, "Seleccione el producto a modificar", Toast.LENGTH_SHORT).show();
        } else {
            /**** EJECUCION DE LA PANTALLA MODIFICAR ****/
            Intent i = new Intent(this, ModProductActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("product", prod); //PASANDO OBJETO A OTRO ACTIVITIES
            i.putExtras(bundle);
            startActivity(i);

            /**** FINALIZACION DE PANTALLA PRESENTE ****/
            try {
                prod=null ;
            }catch (Exception e){
                Log.e(TAG, ""+e.toString());
                GuardaError.SaveErrores(this, "Error al intentar seleccionar un producto a modificar (" + TAG + "). " + e.toString(), e);
            }
            finish();
        }
    }

    /**
     * Only pending payments (estatus other than "1") can be deleted here. Synced ones get an error
     * dialog instead. The screen is reloaded only after a successful delete.
     */
    private void delpagos(){
        if (prod == null) {
            Toast.makeText(this, "Seleccione el registro de pago a eliminar", Toast.LENGTH_SHORT).show();
        } else {
            if(prod.getEstatus().equals("1")){//Registro sincronizado
                showDialogErrorDeleteRegistroSincronizado();
            }else {
                if (eliminarRegPagos()) {
                    try {
                        prod = null;
                    } catch (Exception e) {
                        Log.e(TAG, "" + e.toString());
                    }
                    ReiniciarPantalla();
                } else {
                    Toast.makeText(this, "Error al eliminar registro de pago.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Works like delpagos but uses the prod2 selection. Retentions loaded from reg_retenciones
     * carry estatus "1" and are always refused.
     */
    private void delretenciones(){
        if (prod2 == null) {
            Toast.makeText(this, "Seleccione el registro de retenciones a eliminar", Toast.LENGTH_SHORT).show();
        } else {
            if(prod2.getEstatus().equals("1")){//Registro sincronizado
                showDialogErrorDeleteRegistroSincronizado();
            }else {
                if (eliminarRegRetencion()) {
                    try {
                        prod2 = null;
                    } catch (Exception e) {
                        Log.e(TAG, "" + e.toString());
                    }
                    ReiniciarPantalla();
                } else {
                    Toast.makeText(this, "Error al eliminar registro de retencion.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
