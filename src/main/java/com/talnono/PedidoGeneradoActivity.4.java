package com.talnono;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.opengl.GLException;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import com.talnono.provider.ContractoFM;
import com.talnono.provider.DatabaseHelper;
import com.talnono.sync.SyncAdapter;
import com.talnono.utilidades.Formatos;
import com.talnono.utilidades.GenerarEvento;
import com.talnono.utilidades.GuardaError;
import com.talnono.utilidades.ObtenerDatos;

import java.io.File;
import java.util.Locale;

/**
 * Screen shown after an order is saved. It builds order codes, records the order's coordinates,
 * retries syncing unsent rows and clears the per-order preferences on exit.
 */
public class PedidoGeneradoActivity extends AppCompatActivity implements View.OnClickListener
{
    private final static String TAG = com.talnono.PedidoGeneradoActivity.class.getSimpleName();

    String CodPedido;
    TextView campoCodPed;

    DatabaseHelper conn;

    ContentResolver resolver;
    String IDLoginuser;

    int consecutivo;

    /**
     * Builds the logout confirmation. Only "yes" acts; "no" simply closes the dialog.
     */
    private Dialog confirmExit()
    {
        AlertDialog.Builder builder;

        builder = new AlertDialog.Builder(this);
        builder.setMessage(
                getString(R.string.confirm_exit))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        // Per-order data is cleared before the logout event is logged and the
                        // login screen opens, so the next session starts with no leftover
                        // selection.
                        vaciardata();
                        com.talnono.utilidades.GenerarEvento.Evento(PedidoGeneradoActivity.this, "00000", com.talnono.utilidades.ObtenerDatos.COD_MUDULO_USUARIOS[0], com.talnono.utilidades.ObtenerDatos.COD_ESTATUS_SALIRSESION, "El usuario ha cerrado sesión en el APP", com.talnono.utilidades.ObtenerDatos.COD_ESTADO_NO_MODIFICADO);
                        // CLEAR_TOP with SINGLE_TOP reuses a login screen already on the stack and
                        // drops the activities above it.
                        startActivity(new Intent(PedidoGeneradoActivity.this.getBaseContext(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                        finish();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        // User cancelled the dialog
                    }
                });
        return builder.create();
    }

    /**
     * Empties the product selection and resets every per-order preference. The GPS temp values are
     * cleared here, so registrarCoordenadas must run before this.
     */
    public void vaciardata()
    {
        try
        {
            com.talnono.utilidades.ObtenerDatos.saveValuedataGPSTMPPreference(this, "", "", "", "");

            // Passing null selection deletes every row of the selection table, not just this
            // order's.
            resolver.delete(ContractoFM.CONTENT_URI_PRODUCT_S, null, null);

            // notify a change
            resolver.notifyChange(ContractoFM.CONTENT_URI_PRODUCT_S, null);

        } catch (SQLiteException e)
        {
            e.printStackTrace();
        } catch (SQLException e)
        {
            Log.e(TAG, e.getMessage());

            com.talnono.utilidades.GuardaError.SaveErrores(this, "Error al intentar vaciar data de la tabla product_select (" + TAG + ". " + e.toString(), e);
        } catch (Exception e)
        {
            Log.e(TAG, e.getMessage());

            com.talnono.utilidades.GuardaError.SaveErrores(this, "Error al intentar vaciar data de la tabla product_select (" + TAG + ". " + e.toString(), e);
        } finally
        {
            //Reiniciamos las variables
            com.talnono.utilidades.ObtenerDatos.saveValueCodPedidoPreference(this, "");
            // These resets run in finally, so they happen even when the delete fails.
            com.talnono.utilidades.ObtenerDatos.saveValueIDClientPreference(this, "");
            com.talnono.utilidades.ObtenerDatos.saveValuedataSecClientPreference(this, "", "", "", "", "");
            com.talnono.utilidades.ObtenerDatos.saveValuedataDTipoPagoPreference(this, "", "", "0");
            com.talnono.utilidades.ObtenerDatos.saveValueObservacionPedidoPreference(this, "");
            com.talnono.utilidades.ObtenerDatos.saveValueNumOrdenPedidoPreference(this, "");
            com.talnono.utilidades.ObtenerDatos.saveValuedataMonedaFacturacionPreference(this,"","","");
            // The location default is "0" rather than empty, matching the "0" used for the payment
            // type above.
            com.talnono.utilidades.ObtenerDatos.saveValuedataUbicacionClienteGenPedidoPreference(this,"0","","");
        }
    }
    @Override
    public void onBackPressed()
    {

        Menu();
        super.onBackPressed();

    }

    private void dialogoSalir()
    {
        Toast.makeText(this, "Pedido generado exitosamente", Toast.LENGTH_SHORT).show();
    }

    private void iramenu()
    {
        // Returns to an existing MainActivity instead of stacking a new one, and finishes this
        // screen.
        startActivity(new Intent(this.getBaseContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }

    /**
     * Builds the next order code as the user id followed by the formatted consecutive number. It
     * returns false and goes to the menu on any failure, including a stored code whose suffix is
     * not numeric.
     */
    private boolean generarcodpedido()
    {
        boolean result = false;
        Cursor c = null;
        SQLiteDatabase db = conn.getReadableDatabase();

        try
        {
            // Codes are sorted as text, so the top row is the last code only while all of this
            // user's codes have equal length.
            c = db.rawQuery("SELECT codigo FROM pedido WHERE cod_usuario = ? ORDER BY codigo DESC LIMIT 1", new String[]{IDLoginuser});

            String ultimoregistro = "";
            while (c.moveToNext())
            {
                ultimoregistro = c.getString(0);
            }

            int cantregAnterior = 0;
            int longusustring = IDLoginuser.length();

            // A null code or an empty user id starts a sync but does not stop generation. With an
            // empty id the whole stored code is parsed as the number.
            if (ultimoregistro == null)
            {
                Toast.makeText(this, "Error al obtener algunos datos. Actualizando espere un momento por favor", Toast.LENGTH_SHORT).show();
                SyncAdapter.sincronizarAhora(this, false, 0, false);
            }

            if (longusustring == 0)
            {
                Toast.makeText(this, "Error al obtener algunos datos. Actualizando espere un momento por favor", Toast.LENGTH_SHORT).show();
                SyncAdapter.sincronizarAhora(this, false, 0, false);
            }

            if (ultimoregistro == null)
            {
                ultimoregistro = "";
            }

            // The order code is the user id followed by the consecutive number
            if (ultimoregistro.equals(""))
            {
                cantregAnterior = 0;
            }
            else
            {
                // Strips the user-id prefix. For user "15" and last code "15007", the suffix "007"
                // parses to 7.
                cantregAnterior = Integer.parseInt(ultimoregistro.substring(longusustring));
            }


            int ultimoConsecutivoGenerado = com.talnono.utilidades.ObtenerDatos.getValueConsecutivoPedidoPreference(this);

            // Takes the larger of the stored number and the last number in the table, so a number
            // already handed out is not reused even if its row is gone. With 7 in the table and 9
            // stored, the next number is 10.
            if (ultimoConsecutivoGenerado > cantregAnterior)
            {
                consecutivo = ultimoConsecutivoGenerado + 1;
            } else
            {
                consecutivo = cantregAnterior + 1;
            }

            String numeroordenstring = String.format(Locale.US,Formatos.stringFormatNumConsecutivo, consecutivo);
            String dtotal = IDLoginuser.concat(numeroordenstring);

            CodPedido = dtotal;

            // The new code is saved at once so other screens read the same code.
            com.talnono.utilidades.ObtenerDatos.saveValueCodPedidoPreference(this, CodPedido);

            result = true;
        } catch (SQLiteException e)
        {
            e.printStackTrace();
            com.talnono.utilidades.GuardaError.SaveErrores(this, "Error al intentar generarcodpedido (" + TAG + "). " + e.toString(), e);
            iramenu();
        } catch (SQLException e)
        {
            e.printStackTrace();
            com.talnono.utilidades.GuardaError.SaveErrores(this, "Error al intentar generarcodpedido (" + TAG + "). " + e.toString(), e);
            iramenu();
        } catch (GLException e)
        {
            e.printStackTrace();
            com.talnono.utilidades.GuardaError.SaveErrores(this, "Error al intentar generarcodpedido (" + TAG + "). " + e.toString(), e);
            iramenu();
        } catch (Exception e)
        {
            e.printStackTrace();
            com.talnono.utilidades.GuardaError.SaveErrores(this, "Error al intentar generarcodpedido (" + TAG + "). " + e.toString(), e);
            iramenu();
        } finally
        {
            if (c != null)
            {
                c.close();
            }
        }

        return result;
    }

    /**
     * Non-cancelable, so the user must choose. "No" keeps the screen open so the copy can still be
     * shared.
     */
    private void dialogoFailSalir(){
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("No ha enviado copia al cliente");
        builder.setMessage("¿Desea salir sin enviar esta copia?");


        builder.setCancelable(false);
        builder.setPositiveButton("SI", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                vaciardata();
                iramenu();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(PedidoGeneradoActivity.this, "Pulse el icono de compartir para continuar", Toast.LENGTH_SHORT).show();
            }
        });

        androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.show();

    }

    private void openScreenshot(File imageFile)
    {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(imageFile);
        intent.setDataAndType(uri, "image/*");

        startActivity(intent);
    }


    /**
     * After 15 s on the main thread, counts rows with no remote id in items, status changes and
     * orders. Any nonzero total starts a sync.
     */
    public void Reenviar()
    {
        Handler handler = new Handler();

        handler.postDelayed(new Runnable()
        {
            public void run()
            {
                SQLiteDatabase db = conn.getReadableDatabase();
                Integer val1 = 0;
                Integer val2 = 0;
                Integer val3 = 0;
                try
                {

                    // COUNT(*) returns exactly one row, so each loop adds one value to the total.
                    Cursor c1 = db.rawQuery("SELECT COUNT(*) FROM articulo_pedido WHERE idRemota is NULL", null);
                    while(c1.moveToNext())
                    {
                        val1 = Integer.valueOf(c1.getString(0));
                        val3 = val3 + val1;
                    }

                    if (c1 != null)
                    {
                        c1.close();
                    }

                    Cursor c2  = db.rawQuery("SELECT COUNT(*) FROM cambio_estatus WHERE idRemota is NULL", null);
                    while(c2.moveToNext())
                    {
                        val2 = Integer.valueOf(c2.getString(0));
                        val3 = val3 + val2;
                    }

                    if (c2 != null)
                    {
                        c2.close();
                    }

                    Cursor c3 = db.rawQuery("SELECT COUNT(*) FROM pedido WHERE idRemota is NULL", null);
                    while(c3.moveToNext())
                    {
                        val1 = Integer.valueOf(c3.getString(0));
                        val3 = val3 + val1;
                    }

                    if (c3 != null)
                    {
                        c3.close();
                    }

                    if(val3 > 0 )
                    {
                        Log.i(TAG,"Reenviando registros de base de datos local");
                        SyncAdapter.sincronizarAhora(PedidoGeneradoActivity.this, true, 0, true);
                    }
                    else
                    {
                        Log.i(TAG,"Registros enviados correctamente");
                    }

                }
                catch (SQLiteException e)
                {
                    e.printStackTrace();
                }
                catch (SQLException e)
                {
                    Log.e(TAG, e.getMessage());

                    com.talnono.utilidades.GuardaError.SaveErrores(PedidoGeneradoActivity.this, "Error an intentar Reenviar1 (" + TAG + "). " + e.toString(), e);
                }
                catch (Exception e)
                {
                    Log.e(TAG, e.getMessage());

                    com.talnono.utilidades.GuardaError.SaveErrores(PedidoGeneradoActivity.this, "Error an intentar Reenviar1 (" + TAG + "). " + e.toString(), e);
                }
            }
        }, 15000);//Tiempo en milisegundos
    }

    /**
     * After 40 s, counts orders joined to their items where either side lacks a remote id. Orders
     * with no item rows are not counted.
     */
    public void Reenviar2()
    {
        Handler handler = new Handler();

        handler.postDelayed(new Runnable()
        {
            public void run()
            {
                SQLiteDatabase db = conn.getReadableDatabase();
                Integer val1 = 0;
                Integer val2 = 0;
                Integer val3 = 0;
                try
                {
                    Cursor c3  = db.rawQuery("SELECT COUNT(*) FROM pedido INNER JOIN articulo_pedido ON articulo_pedido.cod_pedido = pedido.codigo WHERE pedido.idRemota is NULL OR articulo_pedido.idRemota is NULL ", null);
                    while (c3.moveToNext())
                    {
                        val1 = Integer.valueOf(c3.getString(0));
                        val3 = val3 + val1;
                    }

                    if (c3 != null)
                    {
                        c3.close();
                    }

                    if (val3 > 0)
                    {
                        Log.i(TAG, "Reenviando registros de base de datos local");
                        // After starting the sync, checks again 10 s later. If rows are still
                        // unsent, it warns the user to check the connection.
                        SyncAdapter.sincronizarAhora(PedidoGeneradoActivity.this, true, 0, true);
                        // Check again later whether the records were sent
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SQLiteDatabase db = conn.getReadableDatabase();
                                Integer val1 = 0;
                                Integer val2 = 0;
                                Integer val3 = 0;
                                Cursor c3  = db.rawQuery("SELECT COUNT(*) FROM pedido INNER JOIN articulo_pedido ON articulo_pedido.cod_pedido = pedido.codigo WHERE pedido.idRemota is NULL OR articulo_pedido.idRemota is NULL ", null);
                                while (c3.moveToNext())
                                {
                                    val1 = Integer.valueOf(c3.getString(0));
                                    val3 = val3 + val1;
                                }
                                if (c3 != null)
                                {
                                    c3.close();
                                }
                                if (val3 > 0)
                                {
                                    Toast.makeText(PedidoGeneradoActivity.this, "Se han encontrado algunos erorres al intentar actualizar", Toast.LENGTH_SHORT).show();
                                    Toast.makeText(PedidoGeneradoActivity.this,"Por favor revise su conexión a internet", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, 10000);
                    } else
                    {
                        Log.i(TAG, "Registros enviados correctamente");
                    }

                }
                catch (SQLiteException e)
                {
                    e.printStackTrace();
                }
                catch (SQLException e)
                {
                    Log.e(TAG, e.getMessage());

                    com.talnono.utilidades.GuardaError.SaveErrores(PedidoGeneradoActivity.this, "Error an intentar Reenviar2 (" + TAG + "). " + e.toString(), e);
                }
                catch (Exception e)
                {
                    Log.e(TAG, e.getMessage());

                    com.talnono.utilidades.GuardaError.SaveErrores(PedidoGeneradoActivity.this, "Error an intentar Reenviar2 (" + TAG + "). " + e.toString(), e);
                }
            }
        }, 40000);//Tiempo en milisegundos
    }

    /**
     * Inserts one location row for the order shown on screen, using the four GPS temp values as
     * latitude, longitude, date and time.
     */
    private void registrarCoordenadas()
    {
        SQLiteDatabase db = conn.getWritableDatabase();
        try
        {
            String[] DataGPSTMP = com.talnono.utilidades.ObtenerDatos.getValuedataGPSTMPPreference(this);

            db.beginTransactionNonExclusive();
            // Lets other threads waiting on the database run before this insert.
            db.yieldIfContendedSafely();
            ContentValues values = new ContentValues();
            values.put("cod_pedido", campoCodPed.getText().toString());
            values.put("latitud", DataGPSTMP[0]);
            values.put("longitud", DataGPSTMP[1]);
            values.put("fecha", DataGPSTMP[2]);
            values.put("hora", DataGPSTMP[3]);
            // The row is flagged as pending insertion.
            values.put("pendiente_insercion", 1);

            db.insert("ubicacion", "_id", values);

            // Without this call, endTransaction in finally rolls the insert back, so any exception
            // before here leaves no row.
            db.setTransactionSuccessful();

        } catch (SQLiteException e)
        {
            e.printStackTrace();
        } catch (SQLException e)
        {
            Log.e(TAG, e.getMessage());

            com.talnono.utilidades.GuardaError.SaveErrores(this, "Error al intentar registrar las coordenadas para el pedido " + this.campoCodPed.getText().toString() + " (" + TAG + "). " + e.toString(), e);
        } catch (Exception e)
        {
            Log.e(TAG, e.getMessage());

            com.talnono.utilidades.GuardaError.SaveErrores(this, "Error al intentar registrar las coordenadas para el pedido " + this.campoCodPed.getText().toString() + " (" + TAG + "). " + e.toString(), e);
        } finally
        {
            db.endTransaction();
        }
    }
}
