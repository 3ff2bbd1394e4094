/*
 * Builds JSON payloads from the current row of an Android database Cursor, with one static
 * converter per record layout, plus column-index constants for some of those layouts. Each
 * converter reads fixed column positions from the row the caller has already positioned the cursor
 * on. It never moves or closes the cursor, and returns a new JSONObject, except
 * deCursorArtPedido2JSONObject, which returns the object's String form. Apart from that same
 * method, every converter reports failures through GuardaError.SaveErrores with its own name in
 * the message and swallows them, so the caller still gets an object. Each converter reads every
 * column before its first put, so a failed read or number parse yields an empty object. Every
 * result is also written to the Android info log.
 */
package com.talnono.utils;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.talnono.utilidades.GuardaError;
import com.talnono.utilidades.ObtenerDatos;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members and no mutable state, so the converters don't depend on each other or
 * on call order; the only shared inputs are the Context and Cursor passed to each call.
 */
public class Utilidades {

    /**INDICES DE LAS COLUNMAS DE LAS TABLA**/
    public static final int COLUMNA_ID=0;
    /**
     * Column 1 is not read by any converter here; most start at column 2, and those that need the
     * local row id read column 0 directly.
     */
    public static final int COLUMNA_ID_REMOTA =1;
    public static final int COLUMNA_DESCRIPCION =2;
    /**
     * 14 fits the order layout, between COLUMNA_NUMITEMS_PEDIDO (13) and COLUMNA_TASA_CAMBIO (15);
     * deCursorPedidoJSONObject reads neither 8 nor 14.
     */
    public static final int COLUMNA_NUM_PEDIDO =14;

    /**
     * Positions 3 to 6 for a second layout; no converter in this class refers to these names.
     */
    public static final int COLUMNA_RIF =3;
    public static final int COLUMNA_DIRECCION =4;
    public static final int COLUMNA_TELEFONO =5;
    public static final int COLUMNA_HORA =6;

    /**
     * Order-row positions that agree with the literal indices deCursorPedidoJSONObject reads for
     * columns 2 to 7, 9 to 13 and 15. That method hard-codes its numbers, so editing a constant
     * here does not change what it reads.
     */
    public static final int COLUMNA_COD_PEDIDO=2;
    public static final int COLUMNA_COD_CLIENT_PEDIDO =3;
    public static final int COLUMNA_COD_USUARIO_PEDIDO =4;
    public static final int COLUMNA_COD_STATUS_PEDIDO =5;
    public static final int COLUMNA_COD_TIPOPAGO_PEDIDO=6;
    public static final int COLUMNA_FECHA_PEDIDO=7;
    /**
     * Column 8 of the order row is left out of deCursorPedidoJSONObject's output.
     */
    public static final int COLUMNA_NUMFACT_PEDIDO=8;
    public static final int COLUMNA_COMENTARIO_PEDIDO=9;
    public static final int COLUMNA_TOTAL_PEDIDO=10;
    public static final int COLUMNA_TOTALFULL_PEDIDO=11;
    public static final int COLUMNA_HORA_PEDIDO=12;
    public static final int COLUMNA_NUMITEMS_PEDIDO=13;
    /**
     * The exchange rate comes after COLUMNA_NUM_PEDIDO (14), so the order row runs 2..15 before
     * the extra columns 16..26 that deCursorPedidoJSONObject also reads.
     */
    public static final int COLUMNA_TASA_CAMBIO=15;

    /**
     * Status-change positions 2 to 6, which match what deCursorCambSJSONObject and
     * deCursorAJSONObject read; position 7 is not read by either.
     */
    public static final int COLUMNA_COD_PEDIDO_CAMB=2;
    public static final int COLUMNA_COD_STATUS_CAMB=3;
    public static final int COLUMNA_COD_USER_CAMB=4;
    public static final int COLUMNA_FECHA_CAMB=5;
    public static final int COLUMNA_HORA_CAMB=6;
    public static final int COLUMNA_IDREMOTA_CAMB=7;


    /**
     * Shares value 2 with COLUMNA_DESCRIPCION and both COD_PEDIDO constants; it indexes a
     * different table's row.
     */
    public static final int COLUMNA_DESCRIPCION_LINEA=2;

    /**
     * Returns the constant true without reading any state, so every caller that branches on it
     * takes the true branch.
     */
    public static boolean materialDesign(){
        return true;
    }

    /**FUNCION PARA OBTENER EL JSONObject DE UN CURSOR**/
    public static JSONObject deCursorAJSONObject(Context context,Cursor cursor){

        // A new object per call, returned even when reading fails, so callers get an empty object
        // rather than null.
        JSONObject jsonObject=new JSONObject();

        // All five reads come before any put, so if any getter throws (cursor not on a row, index
        // out of range) the returned object has no keys at all.
        try{
            // The order code, date and time are taken as text; status and user at 3 and 4 are read
            // as ints and boxed.
            String cod_pedido = cursor.getString(2);
            Integer cod_estatus =cursor.getInt(3);
            Integer cod_usuario =cursor.getInt(4);
            String fecha =cursor.getString(5);
            String hora =cursor.getString(6);



            // Keys mirror the status-change layout, and deCursorCambSJSONObject produces the same
            // five keys from the same positions.
            jsonObject.put("cod_pedido",cod_pedido);
            jsonObject.put("cod_estatus",cod_estatus);
            jsonObject.put("cod_usuario",cod_usuario);
            jsonObject.put("fecha", fecha);
            jsonObject.put("hora", hora);



        }catch (JSONException e){
            // JSONObject.put throws JSONException for a null key or a NaN or infinite double;
            // neither can arise from these string and int values, but the catch keeps the method's
            // error handling uniform.
            e.printStackTrace();
            GuardaError.SaveErrores(context,"Error al intentar armar JSONObject (deCursorAJSONObject). "+e.toString(),e);
        }catch (Exception e){
            // Catches everything else, mainly cursor errors, logs it with the method name and
            // falls through so the caller still receives the object.
            e.printStackTrace();
            GuardaError.SaveErrores(context,"Error al intentar armar JSONObject (deCursorAJSONObject). "+e.toString(),e);
        }
        // Logged on both the success and failure paths; String.valueOf turns the object into its
        // compact JSON text.
        Log.i("Cursor a JSONObject", String.valueOf(jsonObject));
        return jsonObject;
    }

    /**FUNCION PARA OBTENER EL JSONObject DE UN CURSOR DE PEDIDO**/
    public static JSONObject deCursorPedidoJSONObject(Context context,Cursor cursor){

        // Same contract as the other converters: new object per call, and it stays empty if any
        // read below fails.
        JSONObject jsonObject=new JSONObject();

        try{
            // Reads the order row by literal index; 2 to 7 match the COLUMNA_*_PEDIDO constants
            // above.
            String codigo = cursor.getString(2);
            String cod_cliente =cursor.getString(3);
            Integer cod_usuario =cursor.getInt(4);
            Integer cod_estatus =cursor.getInt(5);
            String cod_tipo_pago =cursor.getString(6);
            String fecha =cursor.getString(7);
            // Column 8 is skipped, so the jump from 7 to 9 is intentional to this mapping, not an
            // off-by-one to correct.
            String comentario =cursor.getString(9);
            // getDouble values are boxed into Double and sent as JSON numbers; a NaN or infinite
            // total would make the put throw JSONException.
            Double total=cursor.getDouble(10);
            Double totalfull=cursor.getDouble(11);
            String hora =cursor.getString(12);
            Integer num_items =cursor.getInt(13);
            // Column 14 is skipped as well, and the exchange rate is a primitive double, so it is
            // boxed only at the put.
            double tasa_cambio =cursor.getDouble(15);

            // Columns 16 to 26 extend past the named constants; positions here must match the
            // query that produced the cursor, or values land under the wrong keys.
            String cod_lprecio =cursor.getString(16);
            String num_orden =cursor.getString(17);
            String rif =cursor.getString(18);
            String cod_moneda =cursor.getString(19);
            String cod_almacen =cursor.getString(20);
            String preciosug=cursor.getString(21);
            String preciosug2=cursor.getString(22);
            // Coordinates stay text, so they reach the JSON exactly as stored rather than rounded
            // through a double.
            String latitud=cursor.getString(23);
            String longitud=cursor.getString(24);
            // The approximate distance is numeric while the coordinates are strings; the flag at
            // 26 is a plain int.
            Double dist_aprox=cursor.getDouble(25);
            int fuera_rango=cursor.getInt(26);


            // Local names and JSON keys differ in places: total becomes total_pedido and totalfull
            // becomes totalfull_pedido.
            jsonObject.put("codigo",codigo);
            jsonObject.put("cod_cliente",cod_cliente);
            jsonObject.put("cod_usuario",cod_usuario);
            jsonObject.put("cod_estatus",cod_estatus);
            jsonObject.put("cod_tipo_pago", cod_tipo_pago);
            jsonObject.put("fecha", fecha);
            // With Android's JSONObject, putting a null value removes the key, so a null text
            // column is absent from the payload instead of being sent as JSON null.
            jsonObject.put("comentario", comentario);
            jsonObject.put("total_pedido", total);
            jsonObject.put("totalfull_pedido", totalfull);
            jsonObject.put("hora", hora);
            jsonObject.put("num_items", num_items);
            jsonObject.put("tasa_cambio", tasa_cambio);

            jsonObject.put("cod_lprecio", cod_lprecio);
            jsonObject.put("num_orden", num_orden);
            jsonObject.put("rif", rif);
            jsonObject.put("cod_moneda", cod_moneda);
            jsonObject.put("cod_almacen", cod_almacen);
            jsonObject.put("preciosug", preciosug);
            jsonObject.put("preciosug2", preciosug2);
            jsonObject.put("latitud", latitud);

            jsonObject.put("longitud", longitud);
            jsonObject.put("dist_aprox", dist_aprox);
            jsonObject.put("fuera_rango", fuera_rango);



        }catch (JSONException e){
            e.printStackTrace();
            GuardaError.SaveErrores(context,"Error al intentar armar JSONObject (deCursorPedidoJSONObject). "+e.toString(),e);
        }catch (Exception e){
            e.printStackTrace();
            GuardaError.SaveErrores(context,"Error al intentar armar JSONObject (deCursorPedidoJSONObject). "+e.toString(),e);
        }
        Log.i("Cursor p JSONObject", String.valueOf(jsonObject));
        return jsonObject;
    }

    /**FUNCION PARA OBTENER EL JSONObject DE UN CURSOR**/
    public static JSONObject deCursorArtPedidoJSONObject(Context context,Cursor cursor){

        // Converts an order line. Quantity is sent as an int or a double, depending on how the
        // stored text is written.
        JSONObject jsonObject=new JSONObject();

        // These defaults are only placeholders; exactly one of the two quantities is overwritten
        // and sent.
        Boolean esDoble=false;
        Integer cantidadInt=0;
        Double cantidadDouble=0.0;

        try{

            String cod_articulo = cursor.getString(2);
            String cod_pedido =cursor.getString(3);

            // The quantity is first read as text only to choose its numeric type. A null text here
            // throws in contains and leaves the object empty.
            String cantidadString =cursor.getString(4);

            // Example: "2.5" contains a dot, so getDouble gives 2.5 and the key holds 2.5; "3" has
            // none, so getInt gives 3 and the key holds the integer 3; "3.0" takes the double path
            // and is sent as 3.0.
            if(cantidadString.contains(".")){
                cantidadDouble=cursor.getDouble(4);
                esDoble=true;
            }else{

                cantidadInt=cursor.getInt(4);
            }

            // The discount is read with getInt, so it is sent as a whole number whatever the
            // column holds.
            Double precio_p =cursor.getDouble(5);
            Integer  descuento=cursor.getInt(6);
            Double precio_full=cursor.getDouble(7);
            // Sale unit and observation at 8 and 9 are strings; the estimate-line converter reads
            // the same two fields from 9 and 10.
            String  cod_unidad_venta=cursor.getString(8);
            String  observacion=cursor.getString(9);

            jsonObject.put("cod_articulo",cod_articulo);
            jsonObject.put("cod_pedido",cod_pedido);

            // Uses the flag set during reading so the quantity key is written once, with the type
            // chosen above.
            if(esDoble){
                jsonObject.put("cantidad", cantidadDouble);
            }else{
                jsonObject.put("cantidad", cantidadInt);
            }

            jsonObject.put("precio_p", precio_p);
            jsonObject.put("descuento", descuento);
            // The full price goes out under preciofull_p, not the local name precio_full.
            jsonObject.put("preciofull_p", precio_full);
            jsonObject.put("cod_unidad_venta", cod_unidad_venta);
            jsonObject.put("observacion", observacion);

        }catch (JSONException e){
            e.printStackTrace();
            GuardaError.SaveErrores(context,"Error al intentar armar JSONObject (deCursorArtPedidoJSONObject). "+e.toString(),e);
        }catch (Exception e){
            e.printStackTrace();
            GuardaError.SaveErrores(context,"Error al intentar armar JSONObject (deCursorArtPedidoJSONObject). "+e.toString(),e);
        }
        Log.i("Cursor a JSONObject", String.valueOf(jsonObject));
        return jsonObject;
    }

    /**FUNCION PARA OBTENER EL JSONObject DE UN CURSOR**/
    public static String deCursorArtPedido2JSONObject(Context context,Cursor cursor){

        // Unlike the other converters there is no try block, so any cursor exception propagates to
        // the caller, and the Context is not used for error logging.
        Map<String, Object> map = new HashMap<String, Object>();

        String cod_articulo = cursor.getString(2);
        String cod_pedido =cursor.getString(3);

        // All four numeric fields are kept as strings, so they appear as JSON strings ("3",
        // "10.50") rather than numbers.
        String f_cantidad =cursor.getString(4);
        String f_precio_p =cursor.getString(5);
        String f_descuento =cursor.getString(6);
        String f_preciofull_p =cursor.getString(7);


        map.put("cod_articulo", cod_articulo);
        map.put("cod_pedido", cod_pedido);
        map.put("cantidad", f_cantidad);
        map.put("precio_p", f_precio_p);
        map.put("descuento", f_descuento);
        map.put("preciofull_p", f_preciofull_p);
        // Built from a HashMap, so the key order in the output text follows the map's hashing, not
        // the order of the puts.
        JSONObject jsonObject = new JSONObject(map);


        Log.i("Cursor a JSONObject", String.valueOf(jsonObject));
        // Returns the serialized text, not the JSONObject, so callers that need an object must
        // parse it again.
        return String.valueOf(jsonObject);
    }

    /**FUNCION PARA OBTENER EL JSONObject DE UN CURSOR DE CambiosStatus**/
    public static JSONObject deCursorCambSJSONObject(Context context,Cursor cursor){

        // Same positions, types and keys as deCursorAJSONObject, following the COLUMNA_*_CAMB
        // layout.
        JSONObject jsonObject=new JSONObject();

        try{
            // The order code is text while status and user are ints; the date and time at 5 and 6
            // stay as stored text.
            String cod_pedido = cursor.getString(2);
            Integer cod_estatus =cursor.getInt(3);
            Integer cod_usuario =cursor.getInt(4);
            String fecha =cursor.getString(5);
            String hora =cursor.getString(6);



            // If a read above threw, none of these puts run and the object is returned empty.
            jsonObject.put("cod_pedido",cod_pedido);
            jsonObject.put("cod_estatus",cod_estatus);
            jsonObject.put("cod_usuario",cod_usuario);
            jsonObject.put("fecha", fecha);
            jsonObject.put("hora", hora);



        }catch (JSONException e){
            e.printStackTrace();
            GuardaError.SaveErrores(context,"Error al intentar armar JSONObject (deCursorCambSJSONObject). "+e.toString(),e);
        }catch (Exception e){
            e.printStackTrace();
            GuardaError.SaveErrores(context,"Error al intentar armar JSONObject (deCursorCambSJSONObject). "+e.toString(),e);
        }
        Log.i("Cursor c JSONObject", String.valueOf(jsonObject));
        return jsonObject;
    }

    /**FUNCION PARA OBTENER EL JSONObject DE UN CURSOR**/
    public static JSONObject deCursorSolAnulJSONObject(Context context,Cursor cursor){

        JSONObject jsonObject=new JSONObject();

        try{
            // Column 3 is a text type field; column 4 is read as an int.
            String cod_pedido = cursor.getString(2);
            String tipo =cursor.getString(3);
            Integer cod_estatus =cursor.getInt(4);
            String fecha =cursor.getString(5);
            String hora =cursor.getString(6);



            jsonObject.put("cod_pedido",cod_pedido);
            jsonObject.put("tipo",tipo);
            // The int read from column 4 is written under the key cod_usuario; whoever reads this
            // payload receives that column's value under that key.
            jsonObject.put("cod_usuario",cod_estatus);
            jsonObject.put("fecha", fecha);
            jsonObject.put("hora", hora);



        }catch (JSONException e){
            e.printStackTrace();
            GuardaError.SaveErrores(context,"Error al intentar armar JSONObject (deCursorSolAnulJSONObject). "+e.toString(),e);
        }catch (Exception e){
            e.printStackTrace();
            GuardaError.SaveErrores(context,"Error al intentar armar JSONObject (deCursorSolAnulJSONObject). "+e.toString(),e);
        }
        Log.i("Cursor a JSONObject", String.valueOf(jsonObject));
        return jsonObject;
    }

    /**FUNCION PARA OBTENER EL JSONObject DE UN CURSOR**/
    public static JSONObject deCursorUbicacionJSONObject(Context context,Cursor cursor){

        JSONObject jsonObject=new JSONObject();

        try{
            // Latitude and longitude are kept as text, so the JSON carries the exact stored
            // digits.
            String cod_pedido = cursor.getString(2);
            String latitud =cursor.getString(3);
            String longitud =cursor.getString(4);
            String fecha =cursor.getString(5);
            String hora =cursor.getString(6);



            // Five string keys; a null text column drops its key from the object.
            jsonObject.put("cod_pedido",cod_pedido);
            jsonObject.put("latitud",latitud);
            jsonObject.put("longitud",longitud);
            jsonObject.put("fecha", fecha);
            jsonObject.put("hora", hora);



        }catch (JSONException e){
            e.printStackTrace();
            GuardaError.SaveErrores(context,"Error al intentar armar JSONObject (deCursorUbicacionJSONObject). "+e.toString(),e);
        }catch (Exception e){
            e.printStackTrace();
            GuardaError.SaveErrores(context,"Error al intentar armar JSONObject (deCursorUbicacionJSONObject). "+e.toString(),e);
        }
        Log.i("Cursor c JSONObject", String.valueOf(jsonObject));
        return jsonObject;
    }

    /**FUNCION PARA OBTENER EL JSONObject DE LA TABLA ERRORES**/
    public static JSONObject deCursorErroresJSONObject(Context context, Cursor cursor){

        JSONObject jsonObject=new JSONObject();

        // Starts at 0 and keeps that value when both the column and the stored preference are
        // empty.
        Integer cod_usuario=0;

        try{

            // The user code is read as text first so that an empty value can be told apart before
            // any number parsing.
            String codUser=cursor.getString(2);
            // Traced cases: column "12" with preference "7" goes to the else branch and gives 12;
            // column "" with preference "7" gives 7; column "12" with an empty preference gives 12
            // through the first inner branch; both empty leaves 0. A null column value would make
            // equals throw, which the generic catch handles.
            if (codUser.equals("")||ObtenerDatos.getValueCodUsuarioPreference(context).equals("")) {
                if(ObtenerDatos.getValueCodUsuarioPreference(context).equals("") && !codUser.equals("")) {
                    cod_usuario = cursor.getInt(2);
                } else if(!ObtenerDatos.getValueCodUsuarioPreference(context).equals("")) {
                    // Integer.valueOf throws NumberFormatException on a non-numeric preference,
                    // which skips every later read and put.
                    cod_usuario = Integer.valueOf(ObtenerDatos.getValueCodUsuarioPreference(context));
                } else if(!codUser.equals("")) {
                    cod_usuario = cursor.getInt(2);
                }
            } else  {
                // Parses the same column 2 text already checked to be non-empty; a value like
                // "12a" throws and leaves the object empty.
                cod_usuario = Integer.valueOf(cursor.getString(2));
            }


            // Columns 3 to 10 are all text and copied through unchanged.
            String vers_app =cursor.getString(3);
            String nombre_telefono =cursor.getString(4);
            String vers_android =cursor.getString(5);
            String nivelapi_android =cursor.getString(6);
            String descripcion =cursor.getString(7);
            String info_extra =cursor.getString(8);
            String fecha =cursor.getString(9);
            String hora =cursor.getString(10);



            // The resolved user code is always written, unless a read failed first, because it is
            // a non-null boxed Integer.
            jsonObject.put("cod_usuario",cod_usuario);
            jsonObject.put("vers_app", vers_app);
            jsonObject.put("nombre_telefono",nombre_telefono);
            jsonObject.put("vers_android",vers_android);
            jsonObject.put("nivelapi_android", nivelapi_android);
            jsonObject.put("descripcion", descripcion);
            jsonObject.put("info_extra", info_extra);
            jsonObject.put("fecha", fecha);
            jsonObject.put("hora", hora);



        }catch (JSONException e){
            e.printStackTrace();
            GuardaError.SaveErrores(context,"Error al intentar armar JSONObject (deCursorErroresJSONObject). "+e.toString(),e);
        }catch (Exception e){
            e.printStackTrace();
            GuardaError.SaveErrores(context,"Error al intentar armar JSONObject (deCursorErroresJSONObject). "+e.toString(),e);
        }
        Log.i("Cursor c JSONObject", String.valueOf(jsonObject));
        return jsonObject;
    }

    /**FUNCION PARA OBTENER EL JSONObject DE UN CURSOR**/
    public static JSONObject deCursorRegPagoJSONObject(Context context,Cursor cursor){

        JSONObject jsonObject=new JSONObject();

        try{
            // Column 2 is text; column 3 is parsed below rather than read with getDouble.
            String num_recibo = cursor.getString(2);
            // Double.valueOf on the column text: "150.75" gives 150.75, while an empty or null
            // text throws and the object stays empty.
            Double monto_pago =Double.valueOf(cursor.getString(3));
            String fecha_pago =cursor.getString(4);
            String cod_regtipopago =cursor.getString(5);
            String cod_banco =cursor.getString(6);
            String num_referencia =cursor.getString(7);
            String observacion =cursor.getString(8);
            String fecha_registro =cursor.getString(9);
            String cod_moneda =cursor.getString(10);
            // The rate stays a string, unlike the amount, so it is sent exactly as stored.
            String tasa =cursor.getString(11);
            // The local row id from column 0 is sent as id_app, so the receiving side can refer
            // back to this row.
            int id_app =cursor.getInt(0);


            jsonObject.put("num_recibo",num_recibo);
            jsonObject.put("monto_pago",monto_pago);
            jsonObject.put("fecha_pago",fecha_pago);
            jsonObject.put("cod_regtipopago", cod_regtipopago);
            jsonObject.put("cod_banco", cod_banco);
            jsonObject.put("num_referencia", num_referencia);
            jsonObject.put("observacion", observacion);
            jsonObject.put("fecha_registro", fecha_registro);
            jsonObject.put("cod_moneda", cod_moneda);
            jsonObject.put("tasa", tasa);
            jsonObject.put("id_app", id_app);



        }catch (JSONException e){
            e.printStackTrace();
            GuardaError.SaveErrores(context,"Error al intentar armar JSONObject (deCursorRegPagoJSONObject). "+e.toString(),e);
        }catch (Exception e){
            e.printStackTrace();
            GuardaError.SaveErrores(context,"Error al intentar armar JSONObject (deCursorRegPagoJSONObject). "+e.toString(),e);
        }
        Log.i("Cursor c JSONObject", String.valueOf(jsonObject));
        return jsonObject;
    }

    /**FUNCION PARA OBTENER EL JSONObject DE UN CURSOR**/
    public static JSONObject deCursorRegVisitaJSONObject(Context context,Cursor cursor){

        JSONObject jsonObject=new JSONObject();

        try{
            String cod_cliente = cursor.getString(2);
            // Both reasons are parsed from text with Integer.valueOf and unboxed to int; "3" gives
            // 3, while "" throws NumberFormatException and aborts the row.
            int cod_tipo_motivo =Integer.valueOf(cursor.getString(3));
            int cod_tipo_visita_mot =Integer.valueOf(cursor.getString(4));
            String fecha_reg_visita =cursor.getString(5);
            String hora =cursor.getString(6);
            String latitud =cursor.getString(7);
            String longitud =cursor.getString(8);
            String observacion_visitas =cursor.getString(9);
            String rif_cliente =cursor.getString(10);
            // The user code at column 11 is parsed the same way, so it must also be a plain
            // integer string.
            int cod_usuario =Integer.valueOf(cursor.getString(11));
            // Column 0 is the local row id, sent under id_app_reg_visita.
            int id_app_reg_visita =cursor.getInt(0);


            // Eleven keys, with the two reasons and the user code as JSON numbers and everything
            // else as strings.
            jsonObject.put("cod_cliente",cod_cliente);
            jsonObject.put("cod_tipo_motivo", cod_tipo_motivo);
            jsonObject.put("cod_tipo_visita_mot", cod_tipo_visita_mot);
            jsonObject.put("fecha_reg_visita", fecha_reg_visita);
            jsonObject.put("hora", hora);
            jsonObject.put("latitud", latitud);
            jsonObject.put("longitud", longitud);
            jsonObject.put("observacion_visitas", observacion_visitas);
            jsonObject.put("rif_cliente", rif_cliente);
            jsonObject.put("cod_usuario", cod_usuario);
            jsonObject.put("id_app_reg_visita", id_app_reg_visita);



        }catch (JSONException e){
            e.printStackTrace();
            GuardaError.SaveErrores(context,"Error al intentar armar JSONObject (deCursorRegVisitaJSONObject). "+e.toString(),e);
        }catch (Exception e){
            e.printStackTrace();
            GuardaError.SaveErrores(context,"Error al intentar armar JSONObject (deCursorRegVisitaJSONObject). "+e.toString(),e);
        }
        Log.i("Cursor c JSONObject", String.valueOf(jsonObject));
        return jsonObject;
    }

    /**FUNCION PARA OBTENER EL JSONObject DE UN CURSOR**/
    public static JSONObject deCursorRegNotificacionJSONObject(Context context,Cursor cursor){

        JSONObject jsonObject=new JSONObject();

        try{
            // Unlike most converters this one reads column 1 and sends it as cod_notifuser.
            String cod_notifuser = cursor.getString(1);
            String  cod_notifmsj=cursor.getString(2);
            // User and state are parsed from text; a non-numeric value throws before any put, so
            // the object comes back empty.
            int cod_usuario =Integer.valueOf(cursor.getString(3));
            int est_notif =Integer.valueOf(cursor.getString(4));
            String  fecha_entrega=cursor.getString(5);
            String fecha_visto =cursor.getString(6);
            // The delete flag is read directly with getInt rather than parsed from text.
            int borrar_app =cursor.getInt(7);
            int id_app_reg_visita =cursor.getInt(0);


            jsonObject.put("cod_notifuser",cod_notifuser);
            jsonObject.put("cod_notifmsj", cod_notifmsj);
            jsonObject.put("cod_usuario", cod_usuario);
            jsonObject.put("est_notif", est_notif);
            jsonObject.put("fecha_entrega", fecha_entrega);
            jsonObject.put("fecha_visto", fecha_visto);
            jsonObject.put("borrar_app", borrar_app);
            // The local row id from column 0 is sent under the key id_app_reg_visita.
            jsonObject.put("id_app_reg_visita", id_app_reg_visita);



        }catch (JSONException e){
            e.printStackTrace();
            GuardaError.SaveErrores(context,"Error al intentar armar JSONObject (deCursorRegNotificacionJSONObject). "+e.toString(),e);
        }catch (Exception e){
            e.printStackTrace();
            GuardaError.SaveErrores(context,"Error al intentar armar JSONObject (deCursorRegNotificacionJSONObject). "+e.toString(),e);
        }
        Log.i("Cursor c JSONObject", String.valueOf(jsonObject));
        return jsonObject;
    }

    /**FUNCION PARA OBTENER EL JSONObject DE UN CURSOR**/
    public static JSONObject deCursorRegRetencionJSONObject(Context context,Cursor cursor){

        JSONObject jsonObject=new JSONObject();

        try{
            String cod_retencion= cursor.getString(2);
            String  num_factura=cursor.getString(3);
            String num_recibo=cursor.getString(4);
            // Both amounts are parsed from text into primitive doubles; "12.5" gives 12.5, and a
            // NaN parse result would make the put throw.
            double valor_regretencion=Double.valueOf(cursor.getString(5));
            double total_regretencion=Double.valueOf(cursor.getString(6));
            String  num_comprobante=cursor.getString(7);
            // The local row id is sent as id_app, as in the payment converter.
            int id_app =cursor.getInt(0);



            jsonObject.put("cod_retencion",cod_retencion);
            jsonObject.put("num_factura", num_factura);
            jsonObject.put("num_recibo", num_recibo);
            jsonObject.put("valor_regretencion", valor_regretencion);
            jsonObject.put("total_regretencion", total_regretencion);
            jsonObject.put("num_comprobante", num_comprobante);
            jsonObject.put("id_app", id_app);



        }catch (JSONException e){
            e.printStackTrace();
            GuardaError.SaveErrores(context,"Error al intentar armar JSONObject (deCursorRegRetencionJSONObject). "+e.toString(),e);
        }catch (Exception e){
            e.printStackTrace();
            GuardaError.SaveErrores(context,"Error al intentar armar JSONObject (deCursorRegRetencionJSONObject). "+e.toString(),e);
        }
        Log.i("Cursor c JSONObject", String.valueOf(jsonObject));
        return jsonObject;
    }

    /**FUNCION PARA OBTENER EL JSONObject DE UN CURSOR**/
    public static JSONObject deCursorRegRecibosJSONObject(Context context,Cursor cursor){

        JSONObject jsonObject=new JSONObject();

        try{
            // Column 0 is read first here, but like every other read it happens before any put.
            int id_app= cursor.getInt(0);
            String  num_recibo=cursor.getString(2);
            String cod_tipodoc=cursor.getString(3);
            String cod_cliente=cursor.getString(4);
            // The user, state and three counts at 5 and 8 to 11 are all parsed with
            // Integer.valueOf, so each must be a plain integer string or the whole row is lost.
            int cod_usuario=Integer.valueOf(cursor.getString(5));
            String  fecha=cursor.getString(6);
            String observ_regrecibo =cursor.getString(7);
            int est_recibo =Integer.valueOf(cursor.getString(8));
            int numitem_fact =Integer.valueOf(cursor.getString(9));
            int numitem_pagos =Integer.valueOf(cursor.getString(10));
            int numitem_reten =Integer.valueOf(cursor.getString(11));
            String  hora=cursor.getString(12);
            // The two auxiliary fields are copied as text without parsing.
            String num_documentos_aux=cursor.getString(13);
            String num_recibos_aux=cursor.getString(14);

            jsonObject.put("id_app", id_app);
            jsonObject.put("num_recibo",num_recibo);
            jsonObject.put("cod_tipodoc",cod_tipodoc);
            jsonObject.put("cod_cliente", cod_cliente);
            jsonObject.put("cod_usuario", cod_usuario);
            jsonObject.put("fecha", fecha);
            jsonObject.put("observ_regrecibo", observ_regrecibo);
            jsonObject.put("est_recibo", est_recibo);
            jsonObject.put("numitem_fact", numitem_fact);
            jsonObject.put("numitem_pagos", numitem_pagos);
            jsonObject.put("numitem_reten", numitem_reten);
            jsonObject.put("hora", hora);
            jsonObject.put("num_documentos_aux", num_documentos_aux);
            jsonObject.put("num_recibos_aux", num_recibos_aux);



        }catch (JSONException e){
            e.printStackTrace();
            GuardaError.SaveErrores(context,"Error al intentar armar JSONObject (deCursorRegRecibosJSONObject). "+e.toString(),e);
        }catch (Exception e){
            e.printStackTrace();
            GuardaError.SaveErrores(context,"Error al intentar armar JSONObject (deCursorRegRecibosJSONObject). "+e.toString(),e);
        }
        Log.i("Cursor c JSONObject", String.valueOf(jsonObject));
        return jsonObject;
    }

    /**FUNCION PARA OBTENER EL JSONObject DE UN CURSOR**/
    public static JSONObject deCursorRegReciboFacturaJSONObject(Context context,Cursor cursor){

        JSONObject jsonObject=new JSONObject();

        try{

            // Every field from 2 to 18 is read as text, so nothing here can fail to parse.
            String num_recibo= cursor.getString(2);
            String  num_factura=cursor.getString(3);
            String fecha_vencimiento=cursor.getString(4);
            // Amounts such as monto_siniva, iva, total and tasa_doc stay strings, so the JSON
            // carries "100.00" as a string and not as a number.
            String monto_siniva=cursor.getString(5);
            String iva=cursor.getString(6);

            String  total=cursor.getString(7);
            String cod_tipodoc=cursor.getString(8);
            String cod_vendedor=cursor.getString(9);
            String vendedor=cursor.getString(10);
            String cod_moneda=cursor.getString(11);

            String pend_reten=cursor.getString(12);
            String  fecha_doc=cursor.getString(13);
            String total_doc=cursor.getString(14);
            String tasa_doc=cursor.getString(15);
            String deduccion=cursor.getString(16);

            String pago=cursor.getString(17);
            String  porcentaje_ded=cursor.getString(18);

            // Seventeen string keys; any null column drops its key from the object.
            jsonObject.put("num_recibo",num_recibo);
            jsonObject.put("num_factura",num_factura);
            jsonObject.put("fecha_vencimiento", fecha_vencimiento);
            jsonObject.put("monto_siniva", monto_siniva);
            jsonObject.put("iva", iva);

            jsonObject.put("total", total);
            jsonObject.put("cod_tipodoc", cod_tipodoc);
            jsonObject.put("cod_vendedor", cod_vendedor);
            jsonObject.put("vendedor", vendedor);
            jsonObject.put("cod_moneda", cod_moneda);

            jsonObject.put("pend_reten", pend_reten);
            jsonObject.put("fecha_doc", fecha_doc);
            jsonObject.put("total_doc", total_doc);
            jsonObject.put("tasa_doc", tasa_doc);
            jsonObject.put("deduccion", deduccion);

            jsonObject.put("pago", pago);
            jsonObject.put("porcentaje_ded", porcentaje_ded);



        }catch (JSONException e){
            e.printStackTrace();
            GuardaError.SaveErrores(context,"Error al intentar armar JSONObject (deCursorRegReciboFacturaJSONObject). "+e.toString(),e);
        }catch (Exception e){
            e.printStackTrace();
            GuardaError.SaveErrores(context,"Error al intentar armar JSONObject (deCursorRegReciboFacturaJSONObject). "+e.toString(),e);
        }
        Log.i("Cursor c JSONObject", String.valueOf(jsonObject));
        return jsonObject;
    }

    /**FUNCION PARA OBTENER EL JSONObject DE UN CURSOR**/
    public static JSONObject deCursorRegRFotoJSONObject(Context context, Cursor cursor){

        JSONObject jsonObject=new JSONObject();

        try{
            // Columns 2 to 10 are text; the state at 11 is parsed, and the row id comes from
            // column 0.
            String cod_regrfoto= cursor.getString(2);
            String  cod_cliente=cursor.getString(3);
            String cod_vendedor=cursor.getString(4);
            String cod_tprfoto=cursor.getString(5);
            String fecha_regrfoto=cursor.getString(6);
            String hora_regrfoto=cursor.getString(7);

            String latitud=cursor.getString(8);

            String  longitud=cursor.getString(9);
            String obs_regrfoto=cursor.getString(10);

            // The state is parsed from text; "" or a non-numeric value throws and no key is
            // written.
            int est_regrfoto=Integer.valueOf(cursor.getString(11));

            int idApp= cursor.getInt(0);



            // The keys follow the regrfoto naming, and deCursorRegCFotoJSONObject builds the same
            // shape with regcfoto names.
            jsonObject.put("cod_regrfoto",cod_regrfoto);
            jsonObject.put("cod_cliente",cod_cliente);
            jsonObject.put("cod_vendedor", cod_vendedor);
            jsonObject.put("cod_tprfoto", cod_tprfoto);
            jsonObject.put("fecha_regrfoto", fecha_regrfoto);

            jsonObject.put("hora_regrfoto", hora_regrfoto);
            jsonObject.put("latitud", latitud);
            jsonObject.put("longitud", longitud);
            jsonObject.put("obs_regrfoto", obs_regrfoto);
            jsonObject.put("est_regrfoto", est_regrfoto);

            // The local row id goes out as id_app.
            jsonObject.put("id_app", idApp);
           



        }catch (JSONException e){
            e.printStackTrace();
            GuardaError.SaveErrores(context,"Error al intentar armar JSONObject (deCursorRegRFotoJSONObject). "+e.toString(),e);
        }catch (Exception e){
            e.printStackTrace();
            GuardaError.SaveErrores(context,"Error al intentar armar JSONObject (deCursorRegRFotoJSONObject). "+e.toString(),e);
        }
        Log.i("Cursor c JSONObject", String.valueOf(jsonObject));
        return jsonObject;
    }

    /**FUNCION PARA OBTENER EL JSONObject DE UN CURSOR**/
    public static JSONObject deCursorDataUploadImgJSONObject(Context context, Cursor cursor){

        JSONObject jsonObject=new JSONObject();

        try{
            // Table name, record code, type code and image name are text read from 2 to 5.
            String tablaname= cursor.getString(2);
            String  cod_regimg=cursor.getString(3);
            String cod_tpcfoto=cursor.getString(4);
            String nomb_img=cursor.getString(5);
            // The image data is copied as one string into the object, so the log line below writes
            // the whole payload at info level.
            String data_img=cursor.getString(6);

            int idApp= cursor.getInt(0);



            jsonObject.put("tablaname",tablaname);
            jsonObject.put("cod_regimg",cod_regimg);
            jsonObject.put("cod_tpcfoto", cod_tpcfoto);
            jsonObject.put("nomb_img", nomb_img);
            jsonObject.put("data_img", data_img);
            // The local row id from column 0 is sent as id_app.
            jsonObject.put("id_app", idApp);




        }catch (JSONException e){
            e.printStackTrace();
            GuardaError.SaveErrores(context,"Error al intentar armar JSONObject (deCursorDataUploadImgJSONObject). "+e.toString(),e);
        }catch (Exception e){
            e.printStackTrace();
            GuardaError.SaveErrores(context,"Error al intentar armar JSONObject (deCursorDataUploadImgJSONObject). "+e.toString(),e);
        }
        Log.i("Cursor c JSONObject", String.valueOf(jsonObject));
        return jsonObject;
    }

    /**FUNCION PARA OBTENER EL JSONObject DE UN CURSOR**/
    public static JSONObject deCursorRegnclientesJSONObject(Context context, Cursor cursor){

        JSONObject jsonObject=new JSONObject();

        try{
            // The row id is read from column 0 first; the client fields follow from column 2.
            int idApp= cursor.getInt(0);
            String  rifcliente=cursor.getString(2);
            String nomcliente=cursor.getString(3);
            String dircliente=cursor.getString(4);
            String telcliente=cursor.getString(5);

            // The user code is parsed from text, so an empty value throws and no key is written at
            // all.
            int codUsuario=Integer.valueOf(cursor.getString(6));




            // Six keys, with the row id and user code as numbers and the client fields as strings.
            jsonObject.put("id_app",idApp);
            jsonObject.put("rifcliente",rifcliente);
            jsonObject.put("nomcliente", nomcliente);
            jsonObject.put("dircliente", dircliente);
            jsonObject.put("telcliente", telcliente);

            jsonObject.put("cod_usuario", codUsuario);





        }catch (JSONException e){
            e.printStackTrace();
            GuardaError.SaveErrores(context,"Error al intentar armar JSONObject (deCursorRegnclientesJSONObject). "+e.toString(),e);
        }catch (Exception e){
            e.printStackTrace();
            GuardaError.SaveErrores(context,"Error al intentar armar JSONObject (deCursorRegnclientesJSONObject). "+e.toString(),e);
        }
        Log.i("Cursor c JSONObject", String.valueOf(jsonObject));
        return jsonObject;
    }

    /**FUNCION PARA OBTENER EL JSONObject DE UN CURSOR DE PRESUPUESTO**/
    public static JSONObject deCursorPresupuestoJSONObject(Context context, Cursor cursor){

        // Estimate rows use their own positions, different from the order row, so the
        // COLUMNA_*_PEDIDO constants do not describe this layout.
        JSONObject jsonObject=new JSONObject();

        try{
            // Map: 2 code, 3 user, 4 status, 5 payment type, 6 date, 7 time, 8 observation, 9 and
            // 10 totals, 11 item count, 12 cancel reason, 13 rate, 14 to 21 price list, currency,
            // tax id, warehouse, suggested prices and coordinates.
            String codigo = cursor.getString(2);
            Integer cod_usuario =cursor.getInt(3);
            Integer cod_estatus =cursor.getInt(4);
            String cod_tipo_pago =cursor.getString(5);
            String fecha =cursor.getString(6);
            String hora =cursor.getString(7);
            // Read out of column order, before 8; the order of reads does not matter because none
            // has side effects on the cursor.
            String motivo_anul =cursor.getString(12);
            String observ_ppto =cursor.getString(8);
            Double total=cursor.getDouble(9);
            Double totalfull=cursor.getDouble(10);
            Integer num_items =cursor.getInt(11);

            // The rate is a primitive double; a NaN or infinite value makes its put throw and
            // leaves the remaining keys unwritten.
            double tasa_cambio =cursor.getDouble(13);

            String cod_lprecio =cursor.getString(14);
            String cod_moneda =cursor.getString(15);
            String rif =cursor.getString(16);
            String cod_almacen =cursor.getString(17);
            String preciosug=cursor.getString(18);
            String preciosug2=cursor.getString(19);
            String latitud=cursor.getString(20);
            String longitud=cursor.getString(21);

            // The code and status go out as cod_ppto and cod_estppto, not under the local variable
            // names.
            jsonObject.put("cod_ppto",codigo);
            jsonObject.put("cod_usuario",cod_usuario);
            jsonObject.put("cod_estppto",cod_estatus);
            jsonObject.put("cod_tipo_pago", cod_tipo_pago);
            jsonObject.put("fecha", fecha);
            jsonObject.put("hora", hora);
            jsonObject.put("observ_ppto", observ_ppto);
            // The totals reuse the order payload's key names total_pedido and totalfull_pedido.
            jsonObject.put("total_pedido", total);
            jsonObject.put("totalfull_pedido", totalfull);
            jsonObject.put("num_items", num_items);
            jsonObject.put("motivo_anul", motivo_anul);

            jsonObject.put("tasa_cambio", tasa_cambio);
            jsonObject.put("cod_lprecio", cod_lprecio);
            jsonObject.put("cod_moneda", cod_moneda);
            jsonObject.put("rif", rif);
            jsonObject.put("cod_almacen", cod_almacen);
            jsonObject.put("preciosug", preciosug);
            jsonObject.put("preciosug2", preciosug2);
            jsonObject.put("latitud", latitud);
            jsonObject.put("longitud", longitud);

        }catch (JSONException e){
            e.printStackTrace();
            GuardaError.SaveErrores(context,"Error al intentar armar JSONObject (deCursorPresupuestoJSONObject). "+e.toString(),e);
        }catch (Exception e){
            e.printStackTrace();
            GuardaError.SaveErrores(context,"Error al intentar armar JSONObject (deCursorPresupuestoJSONObject). "+e.toString(),e);
        }
        Log.i("Cursor p JSONObject", String.valueOf(jsonObject));
        return jsonObject;
    }

    /**FUNCION PARA OBTENER EL JSONObject DE UN CURSOR**/
    public static JSONObject deCursorArtPresupuestoJSONObject(Context context, Cursor cursor){

        // Same quantity handling as deCursorArtPedidoJSONObject, with a shifted tail and estimate
        // key names.
        JSONObject jsonObject=new JSONObject();

        Boolean esDoble=false;
        Integer cantidadInt=0;
        Double cantidadDouble=0.0;

        try{

            String cod_articulo = cursor.getString(2);
            String cod_pedido =cursor.getString(3);

            // The text form picks the type: "1.5" is sent as the double 1.5, "4" as the int 4; a
            // null text throws and leaves the object empty.
            String cantidadString =cursor.getString(4);

            if(cantidadString.contains(".")){
                cantidadDouble=cursor.getDouble(4);
                esDoble=true;
            }else{

                cantidadInt=cursor.getInt(4);
            }

            Double precio_p =cursor.getDouble(5);
            Integer  descuento=cursor.getInt(6);
            Double precio_full=cursor.getDouble(7);
            // Unit and observation come from 9 and 10, one position later than in the order-line
            // converter, and column 8 is skipped.
            String  cod_unidad_venta=cursor.getString(9);
            String  observacion=cursor.getString(10);

            jsonObject.put("cod_articulo",cod_articulo);
            // The parent code is sent as cod_ppto, where the order-line converter sends
            // cod_pedido.
            jsonObject.put("cod_ppto",cod_pedido);

            if(esDoble){
                jsonObject.put("cantidad", cantidadDouble);
            }else{
                jsonObject.put("cantidad", cantidadInt);
            }

            jsonObject.put("precio_p", precio_p);
            jsonObject.put("descuento", descuento);
            jsonObject.put("preciofull_p", precio_full);
            jsonObject.put("cod_unidad_venta", cod_unidad_venta);
            // The observation key is observ_artppto, not observacion.
            jsonObject.put("observ_artppto", observacion);

        }catch (JSONException e){
            e.printStackTrace();
            GuardaError.SaveErrores(context,"Error al intentar armar JSONObject (deCursorArtPresupuestoJSONObject). "+e.toString(),e);
        }catch (Exception e){
            e.printStackTrace();
            GuardaError.SaveErrores(context,"Error al intentar armar JSONObject (deCursorArtPresupuestoJSONObject). "+e.toString(),e);
        }
        Log.i("Cursor a JSONObject", String.valueOf(jsonObject));
        return jsonObject;
    }

    /**FUNCION PARA OBTENER EL JSONObject DE UN CURSOR**/
    public static JSONObject deCursorRegCFotoJSONObject(Context context, Cursor cursor){

        JSONObject jsonObject=new JSONObject();

        try{
            // Mirrors deCursorRegRFotoJSONObject's positions 2 to 11 and column 0.
            String cod_regcfoto= cursor.getString(2);
            String  cod_cliente=cursor.getString(3);
            String cod_vendedor=cursor.getString(4);
            String cod_tprfoto=cursor.getString(5);
            String fecha_regcfoto=cursor.getString(6);
            String hora_regcfoto=cursor.getString(7);

            String latitud=cursor.getString(8);

            String  longitud=cursor.getString(9);
            String obs_regcfoto=cursor.getString(10);

            // The state must be a plain integer string; otherwise nothing is written.
            int est_regcfoto=Integer.valueOf(cursor.getString(11));

            int idApp= cursor.getInt(0);


            jsonObject.put("cod_regcfoto",cod_regcfoto);
            jsonObject.put("cod_cliente",cod_cliente);
            jsonObject.put("cod_vendedor", cod_vendedor);
            // The type read from column 5 is sent under cod_tpcfoto.
            jsonObject.put("cod_tpcfoto", cod_tprfoto);
            jsonObject.put("fecha_regcfoto", fecha_regcfoto);

            jsonObject.put("hora_regcfoto", hora_regcfoto);
            jsonObject.put("latitud", latitud);
            jsonObject.put("longitud", longitud);
            jsonObject.put("obs_regcfoto", obs_regcfoto);
            jsonObject.put("est_regcfoto", est_regcfoto);

            jsonObject.put("id_app", idApp);




        }catch (JSONException e){
            e.printStackTrace();
            GuardaError.SaveErrores(context,"Error al intentar armar JSONObject (deCursorRegCFotoJSONObject). "+e.toString(),e);
        }catch (Exception e){
            e.printStackTrace();
            GuardaError.SaveErrores(context,"Error al intentar armar JSONObject (deCursorRegCFotoJSONObject). "+e.toString(),e);
        }
        Log.i("Cursor c JSONObject", String.valueOf(jsonObject));
        return jsonObject;
    }

    /**FUNCION PARA OBTENER EL JSONObject DE UN CURSOR**/
    public static JSONObject deCursorRegEventoJSONObject(Context context, Cursor cursor){

        JSONObject jsonObject=new JSONObject();

        try{
            
            // Mixed read order: 2 to 6, then 12 and 13, then 7 to 11; each index is read only
            // once, so the order has no effect on the values.
            String cod_registro = cursor.getString(2);
            String cod_modulo = cursor.getString(3);
            // Status and modified flag are parsed with Integer.valueOf; a non-numeric text aborts
            // the whole row.
            int cod_estatus = Integer.valueOf(cursor.getString(4));
            // The user code stays text here, unlike most converters, so it is sent as a JSON
            // string.
            String cod_usuario = cursor.getString(5);
            String fecha = cursor.getString(6);

            // The sync date and time at 12 and 13 are added last, after the version field.
            String fecha_sync_app = cursor.getString(12);
            String hora_sync_app = cursor.getString(13);

            String hora = cursor.getString(7);
            String observ = cursor.getString(8);


            String dispositivo = cursor.getString(9);

            int modif = Integer.valueOf(cursor.getString(10));

            String vers_app = cursor.getString(11);

            int id_app = cursor.getInt(0);


            // Twelve keys, of which only cod_estatus and modif are numeric.
            jsonObject.put("cod_registro",cod_registro);
            jsonObject.put("cod_modulo",cod_modulo);
            jsonObject.put("cod_estatus",cod_estatus);
            jsonObject.put("cod_usuario", cod_usuario);
            jsonObject.put("fecha", fecha);
            jsonObject.put("hora", hora);
            jsonObject.put("observ", observ);
            jsonObject.put("dispositivo", dispositivo);
            jsonObject.put("modif", modif);
            jsonObject.put("vers_app", vers_app);
            jsonObject.put("fecha_sync_app", fecha_sync_app);

            jsonObject.put("hora_sync_app", hora_sync_app);

        }catch (JSONException e){
            e.printStackTrace();
            GuardaError.SaveErrores(context,"Error al intentar armar JSONObject (deCursorRegEventoJSONObject). "+e.toString(),e);
        }catch (Exception e){
            e.printStackTrace();
            GuardaError.SaveErrores(context,"Error al intentar armar JSONObject (deCursorRegEventoJSONObject). "+e.toString(),e);
        }
        Log.i("Cursor c JSONObject", String.valueOf(jsonObject));
        return jsonObject;
    }

}
