/*
 * Exposes the app's SQLite tables as an Android ContentProvider. query, insert, update, delete and
 * getType each run the request URI through the shared static uriMatcher and switch on the integer
 * code; in every handled pair, an odd code stands for a whole table and the next even code for one
 * row of it. Reads take the readable database and writes the writable one, both from the
 * DatabaseHelper that onCreate obtains before any other call arrives. Every insert, and every
 * delete or update that gets through its switch, ends in sendNotification, which either tells the
 * ContentResolver at once or, while applyBatch is looping, queues the URI in delayedNotifications
 * for one flush after the last operation. Failures inside query, insert, update and delete are
 * logged and turned into a null cursor, the unchanged request URI or a count of 0, whereas getType
 * and applyBatch throw to the caller.
 */
package com.talnono.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Table access is spread over five switches that must agree with each other and with the matcher.
 * A new table needs its collection and item codes plus a case in query, getType, insert, delete
 * and update; without them its URI falls to that method's default branch. The batch flag and the
 * queued-URI list are per-instance state that applyBatch and sendNotification both read and write.
 * The matcher is static and shared.
 */
public class ProviderDeGastos extends ContentProvider {
	private static final String TAG = ProviderDeGastos.class.getSimpleName();
	/**
	 * Schema version handed, together with DATABASE_NAME, to DatabaseHelper.getInstance in
	 * onCreate. No other line of this class reads either constant.
	 */
	public static final int DATABASE_VERSION = 27;
	public static final String DATABASE_NAME = "fuerzam.db";
	/**
	 * Message of the UnsupportedOperationException that insert throws when db.insert gives no
	 * positive row id or the code has no insert case. insert catches that exception itself, so
	 * this text only reaches the log through e.getMessage(), and the caller sees the unchanged
	 * request URI instead.
	 */
	public static final String URI_NO_SOPORTADA = "Uri no soportada";
	/**
	 * Set once in onCreate. Each data method asks it for a database on every call instead of
	 * keeping a database object in a field of this class.
	 */
	private DatabaseHelper databaseHelper;
	/**
	 * Static and public, so every instance of the provider and any other class see the same
	 * matcher. All five URI methods call match on it and switch on the result. Codes 3 to 6, 95
	 * and 96 have no case in any of them, so a URI the matcher maps to one of those codes is
	 * handled like an unknown one.
	 */
	public static UriMatcher uriMatcher;

	/**
	 * Taken from the context in onCreate and reused in three places: by sendNotification, by the
	 * flush at the end of applyBatch and by setNotificationUri in query. Cursor registrations and
	 * change notices therefore go through the same resolver.
	 */
	private ContentResolver resolver;
	/**
	 * True only while applyBatch is running its operations. sendNotification reads it to choose
	 * between queueing a URI and notifying at once. The finally block in applyBatch resets it, so
	 * a batch that throws does not leave later single writes queueing their notices instead of
	 * sending them.
	 */
	private boolean applyingBatch = false;
	/**
	 * Null until the first write inside a batch queues a URI, then kept and reused by later
	 * batches. sendNotification adds a URI only if it is not already present. Both
	 * sendNotification and applyBatch lock on this list object while touching it. applyBatch
	 * checks for null because a batch that queued nothing, with no earlier batch having created
	 * the list, still finds it unset.
	 */
	private List<Uri> delayedNotifications;


	/**
	 * Called by the platform before the other provider methods. No database is requested from the
	 * helper here; each data method asks for a readable or writable one when it runs. Returning
	 * true reports that the provider started.
	 */
	@Override
	public boolean onCreate() {
		// getInstance receives the context, DATABASE_NAME, a null third argument and
		// DATABASE_VERSION. What it returns is the only helper this instance uses afterwards.
		databaseHelper = DatabaseHelper.getInstance(getContext(),
				ProviderDeGastos.DATABASE_NAME,
				null,
				DATABASE_VERSION);
		// Cached so that notifications and cursor registrations use the provider's own context
		// resolver without looking it up again on each call.
		this.resolver = getContext().getContentResolver();
		return true;
	}

	/** {@inheritDoc} */
	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		// Runs the operations in list order. No transaction is begun here, so each operation's
		// write stands on its own, and a failure leaves the earlier ones in place.
		ContentProviderResult[] results;
		// The try covers both the loop and the flush, so any failure in either one leaves the
		// method as an OperationApplicationException, the checked exception this method declares.
		try {

			// Set before the first apply so that the insert, update and delete calls made by the
			// operations see it. Those calls then queue their URIs through sendNotification
			// instead of notifying one by one. Example: a batch of 50 inserts into the cliente
			// collection URI produces one notice for that URI at the end, not 50.
			applyingBatch = true;
			// An empty list gives a zero-length result array. The loop is skipped and control goes
			// straight to the flush, which sends whatever earlier batches left queued, or only
			// logs if the list was never created.
			final int numOperations = operations.size();
			// The array is filled in order and passed to every apply together with the index i, so
			// operation i can refer back only to results 0 through i-1. Example: with four
			// operations, the third (i = 2) may read results[0] and results[1], such as the row id
			// of a pedido inserted first, for an articulo_pedido row inserted after it.
			results = new ContentProviderResult[numOperations];
			// ContentProviderOperation.apply calls back into insert, update or delete on this
			// provider. Those methods catch their own failures, so a failed write usually comes
			// back as the request URI or a count of 0 instead of an exception, and the loop moves
			// on. Only an operation built with an expected count turns such a 0 into an exception,
			// which ends the loop.
			for (int i = 0; i < numOperations; i++) {
				// calls batch in the list

				results[i] = operations.get(i).apply(this, results, i);
			}
			// Cleared as soon as the loop ends, so that writes made after this point notify
			// directly instead of adding to the list the flush below is emptying.
			applyingBatch = false;
			// The list is still null only when no write has queued a URI in this batch or in any
			// earlier one, for example in a batch made only of assert-query operations. In that
			// case there is nothing to send, and only a debug line is logged.
			if (delayedNotifications == null) {
				Log.d(TAG, "Se obvia synchronized " +
						"delayedNotificatios = " + delayedNotifications);
			} else {
				// Same lock that sendNotification takes when it adds a URI, so the flush and an
				// add made under the lock do not interleave on the list.
				synchronized (delayedNotifications) {
					for (Uri uri : delayedNotifications) {
						// false as the third argument asks for no network sync along with the
						// change notice. Each queued URI is sent once, in the order it was first
						// queued.
						resolver.notifyChange(uri, null, false);
					}
					// Announced once: the next batch queues only its own URIs.
					delayedNotifications.clear();
				}
			}
			return results;
		} catch (SQLiteException e) {
			// An exception ends the loop early and the flush above is skipped. The caller gets
			// the failure; the operations before it stay written.
			e.printStackTrace();
			throw new OperationApplicationException(e);
		} catch (Exception e) {
			e.printStackTrace();
			// Any other failure is wrapped again as the cause of a new
			// OperationApplicationException; this includes an OperationApplicationException raised
			// by an operation whose expected count was not met. In both catch paths the flush is
			// skipped. URIs queued before the failure stay in delayedNotifications and are sent by
			// the flush of the next batch that completes.
			throw new OperationApplicationException(e);
		} finally {
			// Runs after either the return or a throw. On the success path the flag is already
			// false, so this matters only when an exception left the loop early.
			applyingBatch = false;
		}
	}

	/**
	 * Returns a cursor over one table, or null in every failure case: an unknown URI, an id
	 * segment that is not a number, a database that cannot be opened, or a query that fails. Each
	 * of these is logged and swallowed, not thrown. Collection codes pass the caller's selection,
	 * arguments and sort order through unchanged, while item codes replace the selection with an
	 * _id test built from the URI.
	 */
	@Override
	public Cursor query(Uri uri, String[] proyection, String selecction,
						String[] selectionArgs, String sortOrder) {

		// Matched before the try, so only the code lookup sits outside the error handling; the id
		// parsing and all database work below are inside it.
		int match = uriMatcher.match(uri);
		// Stays null on every failure path, and that null is what the method returns, so callers
		// have to check the cursor before using it.
		Cursor c = null;
		try {
			// Opening the database can throw, for example when the file is locked or unreadable.
			// The SQLiteException handler below turns that case into a null result as well.
			SQLiteDatabase db = databaseHelper.getReadableDatabase();
			// Chequeo que la Uri entre por uno de mis filtros,
			// sino manejo el error.
			switch (match) {
				// Collection case: the caller's arguments go through unchanged, with no GROUP BY
				// or HAVING. Example: selection "codigo = ?" with arguments {"A1"} reads the
				// cliente rows whose codigo is A1, and a null selection returns every row of the
				// table.
				case 1:
					c = db.query("cliente", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				// Item case: ContentUris.parseId reads the last path segment as a long, so
				// .../cliente/42 gives the selection "_id = 42". The caller's selection is left
				// out, but selectionArgs is still passed. A segment that is not a number throws
				// NumberFormatException, which the general handler turns into a null result.
				case 2:
					c = db.query("cliente", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				// Codes 3 to 6 are skipped. No method of this class has a case for them, so a URI
				// matched to one of them ends in the default branch.
				case 7:
					c = db.query("estado_user", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 8:
					c = db.query("estado_user", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 9:
					c = db.query("tipo_user", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 10:
					c = db.query("tipo_user", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 11:
					c = db.query("usuario", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 12:
					c = db.query("usuario", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 13:
					c = db.query("articulo", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 14:
					c = db.query("articulo", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 15:
					c = db.query("tipo_pago", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 16:
					c = db.query("tipo_pago", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 17:
					c = db.query("estatus_pedido", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 18:
					c = db.query("estatus_pedido", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 19:
					c = db.query("pedido", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 20:
					// Item lookups here compare the segment with _id, as delete and update do.
					// Only update of a single pedido compares it with codigo.
					c = db.query("pedido", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 21:
					c = db.query("articulo_pedido", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 22:
					c = db.query("articulo_pedido", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 23:
					c = db.query("s_anulacion", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 24:
					c = db.query("s_anulacion", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 25:
					c = db.query("cambio_estatus", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 26:
					c = db.query("cambio_estatus", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 27:
					c = db.query("ubicacion", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 28:
					c = db.query("ubicacion", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 29:
					c = db.query("estado_comision", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 30:
					c = db.query("estado_comision", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 31:
					c = db.query("comisiones", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 32:
					c = db.query("comisiones", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 33:
					c = db.query("estados_g", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 34:
					c = db.query("estados_g", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 35:
					c = db.query("moneda", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 36:
					c = db.query("moneda", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 37:
					c = db.query("tipo_comision", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 38:
					c = db.query("tipo_comision", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 39:
					c = db.query("errores", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 40:
					c = db.query("errores", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 41:
					c = db.query("parametro", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 42:
					c = db.query("parametro", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 43:
					c = db.query("banco", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 44:
					c = db.query("banco", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 45:
					c = db.query("registro_metodo_pago", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 46:
					c = db.query("registro_metodo_pago", proyection, "_id = " + ContentUris.parseId(uri),
							selectionArgs, null, null, sortOrder);
					break;
				case 47:
					c = db.query("facturas_clientes", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 48:
					c = db.query("facturas_clientes", proyection, "_id = " + ContentUris.parseId(uri),
							selectionArgs, null, null, sortOrder);
					break;
				case 49:
					c = db.query("registro_pago", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 50:
					c = db.query("registro_pago", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 51:
					c = db.query("limite_credito", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 52:
					c = db.query("limite_credito", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 53:
					c = db.query("tpclient", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 54:
					c = db.query("tpclient", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 55:
					c = db.query("indicadores", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 56:
					c = db.query("indicadores", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 57:
					c = db.query("datos_indicador", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 58:
					c = db.query("datos_indicador", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 59:
					c = db.query("valor_dato_indicador_vend", proyection, selecction, selectionArgs, null, null,
							sortOrder);
					break;
				case 60:
					c = db.query("valor_dato_indicador_vend", proyection, "_id = " + ContentUris.parseId(uri),
							selectionArgs, null, null, sortOrder);
					break;
				case 61:
					c = db.query("plan_visita", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 62:
					c = db.query("plan_visita", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 63:
					c = db.query("unidad_venta", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 64:
					c = db.query("unidad_venta", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 65:
					c = db.query("articulos_unidad", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 66:
					c = db.query("articulos_unidad", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 67:
					c = db.query("tipo_visita", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 68:
					c = db.query("tipo_visita", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 69:
					c = db.query("tipo_motivo", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 70:
					c = db.query("tipo_motivo", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 71:
					c = db.query("registro_visita", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 72:
					c = db.query("registro_visita", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 73:
					c = db.query("img_product", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 74:
					c = db.query("img_product", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 75:
					c = db.query("tasa_hd", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 76:
					c = db.query("tasa_hd", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 77:
					c = db.query("f_tecnica", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 78:
					c = db.query("f_tecnica", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 79:
					c = db.query("retenciones", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 80:
					c = db.query("retenciones", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 81:
					c = db.query("retencion_empresa", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 82:
					c = db.query("retencion_empresa", proyection, "_id = " + ContentUris.parseId(uri),
							selectionArgs, null, null, sortOrder);
					break;
				case 83:
					c = db.query("reg_retenciones", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 84:
					c = db.query("reg_retenciones", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 85:
					c = db.query("reg_pago_tmp", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 86:
					c = db.query("reg_pago_tmp", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 87:
					c = db.query("reg_retenciones_tmp", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 88:
					c = db.query("reg_retenciones_tmp", proyection, "_id = " + ContentUris.parseId(uri),
							selectionArgs, null, null, sortOrder);
					break;
				case 89:
					c = db.query("sincronizacion", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 90:
					c = db.query("sincronizacion", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 91:
					c = db.query("configuracion", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 92:
					c = db.query("configuracion", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 93:
					c = db.query("tipo_documento", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 94:
					c = db.query("tipo_documento", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				// Codes 95 and 96 are skipped here as in every other method, so the pairs jump
				// from tipo_documento straight to reg_recibos.
				case 97:
					c = db.query("reg_recibos", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 98:
					c = db.query("reg_recibos", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 99:
					c = db.query("recibos_facturas", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 100:
					c = db.query("recibos_facturas", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 101:
					c = db.query("tipo_lista_precio", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 102:
					c = db.query("tipo_lista_precio", proyection, "_id = " + ContentUris.parseId(uri),
							selectionArgs, null, null, sortOrder);
					break;
				case 103:
					c = db.query("precio_articulo", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 104:
					c = db.query("precio_articulo", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 105:
					c = db.query("product_select", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 106:
					c = db.query("product_select", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 107:
					c = db.query("notif_tipo", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 108:
					c = db.query("notif_tipo", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 109:
					c = db.query("notif_msj", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 110:
					c = db.query("notif_msj", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 111:
					c = db.query("notif_user", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 112:
					c = db.query("notif_user", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 113:
					c = db.query("tipo_rfoto", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 114:
					c = db.query("tipo_rfoto", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 115:
					c = db.query("reg_rfoto", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 116:
					c = db.query("reg_rfoto", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 117:
					c = db.query("img_rfoto", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 118:
					c = db.query("img_rfoto", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 119:
					c = db.query("tmp_imgupload", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 120:
					c = db.query("tmp_imgupload", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 121:
					c = db.query("imgupload", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 122:
					c = db.query("imgupload", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 123:
					c = db.query("ncliente", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 124:
					c = db.query("ncliente", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 125:
					c = db.query("presupuesto", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 126:
					c = db.query("presupuesto", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 127:
					c = db.query("art_presupuesto", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 128:
					c = db.query("art_presupuesto", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 129:
					c = db.query("tipo_cfoto", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 130:
					c = db.query("tipo_cfoto", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 131:
					c = db.query("reg_cfoto", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 132:
					c = db.query("reg_cfoto", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 133:
					c = db.query("img_cfoto", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 134:
					c = db.query("img_cfoto", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 135:
					c = db.query("almacen", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 136:
					c = db.query("almacen", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 137:
					c = db.query("almacen_cliente", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 138:
					c = db.query("almacen_cliente", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 139:
					c = db.query("almacen_stock", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 140:
					c = db.query("almacen_stock", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 141:
					c = db.query("item_factura", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 142:
					c = db.query("item_factura", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 143:
					c = db.query("reg_evento", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 144:
					c = db.query("reg_evento", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 145:
					c = db.query("menuapp", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 146:
					c = db.query("menuapp", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 147:
					c = db.query("menuapp_user", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 148:
					c = db.query("menuapp_user", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 149:
					c = db.query("history_vent_art", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 150:
					c = db.query("history_vent_art", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 151:
					c = db.query("art_descuento", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 152:
					c = db.query("art_descuento", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 153:
					c = db.query("tipo_frecuenciav", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 154:
					c = db.query("tipo_frecuenciav", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 155:
					c = db.query("categoria", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 156:
					c = db.query("categoria", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 157:
					c = db.query("articulo_categ", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 158:
					c = db.query("articulo_categ", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				case 159:
					c = db.query("imagenempresa", proyection, selecction, selectionArgs, null, null, sortOrder);
					break;
				case 160:
					c = db.query("imagenempresa", proyection, "_id = " + ContentUris.parseId(uri), selectionArgs,
							null, null, sortOrder);
					break;
				// The handler for Exception at the end of this method catches this throw, so an
				// unknown URI reaches the caller as a null cursor plus a log line, not as an
				// IllegalArgumentException.
				default:
					// Si no es una Uri de la esquema es un error.
					throw new IllegalArgumentException("URI no soportada: " + uri);
			}

			// Si se modifica algún registro asociado con alguna
			// URI del authority se notifica al ContentResolver
			c.setNotificationUri(resolver, uri);
		} catch (SQLiteException e) {
			// Controlar excepción
			e.printStackTrace();
			// SQLiteException extends android.database.SQLException, so it has to be caught before
			// the SQLException handler. With the two swapped, the second catch would be
			// unreachable and the code would not compile. The three handlers differ only in the
			// text they log.
			Log.i(TAG, "Error al consultar registros. "
					+ "ExceptionLockedBD:" + e.getMessage());
		} catch (SQLException e) {
			e.printStackTrace();
			// Reached by SQLException types other than SQLiteException. Like the other handlers,
			// it leaves c as it was, normally null, and the method returns that value.
			Log.i(TAG, "Error al consultar registros. "
					+ "ErrorSQL: " + e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			// Catches everything else, including the IllegalArgumentException from the default
			// branch and a NumberFormatException from parseId.
			Log.i(TAG, "Error al consultar registros. "
					+ "ErrorException:" + e.getMessage());
		}

		// Retornar el cursor que contiene los datos.
		return c;
	}

	/**
	 * Maps each code to a MIME type: the dir form describes a whole table and the item form
	 * describes one row. Unlike the data methods, it has no try, so the IllegalArgumentException
	 * from the default branch reaches the caller.
	 */
	@Override
	public String getType(Uri uri) {
		switch (uriMatcher.match(uri)) {
			// The hand-written types share one shape: the vnd.android.cursor.dir or
			// vnd.android.cursor.item prefix, then a fixed vendor part with the table name
			// appended directly. Code 1 gives the dir type ending in cliente, and code 2 gives the
			// item type ending in cliente.
			case 1:
				return "vnd.android.cursor.dir/vnd.com.fuerzamovil_fpacificocliente";
			case 2:
				return "vnd.android.cursor.item/vnd.com.fuerzamovil_fpacificocliente";
			case 7:
				return "vnd.android.cursor.dir/vnd.com.fuerzamovil_fpacificoestado_user";
			case 8:
				return "vnd.android.cursor.item/vnd.com.fuerzamovil_fpacificoestado_user";
			case 9:
				return "vnd.android.cursor.dir/vnd.com.fuerzamovil_fpacificotipo_user";
			case 10:
				return "vnd.android.cursor.item/vnd.com.fuerzamovil_fpacificotipo_user";
			case 11:
				return "vnd.android.cursor.dir/vnd.com.fuerzamovil_fpacificousuario";
			case 12:
				return "vnd.android.cursor.item/vnd.com.fuerzamovil_fpacificousuario";
			case 13:
				return "vnd.android.cursor.dir/vnd.com.fuerzamovil_fpacificoarticulo";
			case 14:
				return "vnd.android.cursor.item/vnd.com.fuerzamovil_fpacificoarticulo";
			case 15:
				return "vnd.android.cursor.dir/vnd.com.fuerzamovil_fpacificotipo_pago";
			case 16:
				return "vnd.android.cursor.item/vnd.com.fuerzamovil_fpacificotipo_pago";
			case 17:
				return "vnd.android.cursor.dir/vnd.com.fuerzamovil_fpacificoestatus_pedido";
			case 18:
				return "vnd.android.cursor.item/vnd.com.fuerzamovil_fpacificoestatus_pedido";
			case 19:
				return "vnd.android.cursor.dir/vnd.com.fuerzamovil_fpacificopedido";
			case 20:
				return "vnd.android.cursor.item/vnd.com.fuerzamovil_fpacificopedido";
			case 21:
				return "vnd.android.cursor.dir/vnd.com.fuerzamovil_fpacificoarticulo_pedido";
			case 22:
				return "vnd.android.cursor.item/vnd.com.fuerzamovil_fpacificoarticulo_pedido";
			case 23:
				return "vnd.android.cursor.dir/vnd.com.fuerzamovil_fpacificos_anulacion";
			case 24:
				return "vnd.android.cursor.item/vnd.com.fuerzamovil_fpacificos_anulacion";
			case 25:
				return "vnd.android.cursor.dir/vnd.com.fuerzamovil_fpacificocambio_estatus";
			case 26:
				return "vnd.android.cursor.item/vnd.com.fuerzamovil_fpacificocambio_estatus";
			case 27:
				return "vnd.android.cursor.dir/vnd.com.fuerzamovil_fpacificoubicacion";
			case 28:
				return "vnd.android.cursor.item/vnd.com.fuerzamovil_fpacificoubicacion";
			case 29:
				return "vnd.android.cursor.dir/vnd.com.fuerzamovil_fpacificoestado_comision";
			case 30:
				return "vnd.android.cursor.item/vnd.com.fuerzamovil_fpacificoestado_comision";
			case 31:
				return "vnd.android.cursor.dir/vnd.com.fuerzamovil_fpacificocomisiones";
			case 32:
				return "vnd.android.cursor.item/vnd.com.fuerzamovil_fpacificocomisiones";
			case 33:
				return "vnd.android.cursor.dir/vnd.com.fuerzamovil_fpacificoestados_g";
			case 34:
				return "vnd.android.cursor.item/vnd.com.fuerzamovil_fpacificoestados_g";
			case 35:
				return "vnd.android.cursor.dir/vnd.com.fuerzamovil_fpacificomoneda";
			case 36:
				return "vnd.android.cursor.item/vnd.com.fuerzamovil_fpacificomoneda";
			case 37:
				return "vnd.android.cursor.dir/vnd.com.fuerzamovil_fpacificotipo_comision";
			case 38:
				return "vnd.android.cursor.item/vnd.com.fuerzamovil_fpacificotipo_comision";
			case 39:
				return "vnd.android.cursor.dir/vnd.com.fuerzamovil_fpacificoerrores";
			case 40:
				return "vnd.android.cursor.item/vnd.com.fuerzamovil_fpacificoerrores";
			case 41:
				return "vnd.android.cursor.dir/vnd.com.fuerzamovil_fpacificoparametro";
			case 42:
				return "vnd.android.cursor.item/vnd.com.fuerzamovil_fpacificoparametro";
			// Between 43 and 78 only the even item codes have a case. The odd collection codes of
			// that range, such as 43 for banco, reach the default branch and throw.
			case 44:
				return "vnd.android.cursor.item/vnd.com.fuerzamovil_fpacificobanco";
			case 46:
				return "vnd.android.cursor.item/vnd.com.fuerzamovil_fpacificoregistro_metodo_pago";
			case 48:
				return "vnd.android.cursor.item/vnd.com.fuerzamovil_fpacificofacturas_clientes";
			case 50:
				return "vnd.android.cursor.item/vnd.com.fuerzamovil_fpacificoregistro_pago";
			case 52:
				return "vnd.android.cursor.item/vnd.com.fuerzamovil_fpacificolimite_credito";
			case 54:
				return "vnd.android.cursor.item/vnd.com.fuerzamovil_fpacificotpclient";
			case 56:
				return "vnd.android.cursor.item/vnd.com.fuerzamovil_fpacificoindicadores";
			case 58:
				return "vnd.android.cursor.item/vnd.com.fuerzamovil_fpacificodatos_indicador";
			case 60:
				return "vnd.android.cursor.item/vnd.com.fuerzamovil_fpacificovalor_dato_indicador_vend";
			case 62:
				return "vnd.android.cursor.item/vnd.com.fuerzamovil_fpacificoplan_visita";
			case 64:
				return "vnd.android.cursor.item/vnd.com.fuerzamovil_fpacificounidad_venta";
			case 66:
				return "vnd.android.cursor.item/vnd.com.fuerzamovil_fpacificoarticulos_unidad";
			case 68:
				return "vnd.android.cursor.item/vnd.com.fuerzamovil_fpacificotipo_visita";
			case 70:
				return "vnd.android.cursor.item/vnd.com.fuerzamovil_fpacificotipo_motivo";
			case 72:
				return "vnd.android.cursor.item/vnd.com.fuerzamovil_fpacificoregistro_visita";
			case 74:
				return "vnd.android.cursor.item/vnd.com.fuerzamovil_fpacificoimg_product";
			case 76:
				return "vnd.android.cursor.item/vnd.com.fuerzamovil_fpacificotasa_hd";
			case 78:
				return "vnd.android.cursor.item/vnd.com.fuerzamovil_fpacificof_tecnica";
			// For this code and the pairs up to configuracion, and again for reg_recibos and
			// recibos_facturas, the collection code falls through to the item case. Both codes of
			// each of those pairs therefore return the item type.
			case 79:
			case 80:
				return "vnd.android.cursor.item/vnd.com.fuerzamovil_fpacificoretenciones";
			case 81:
			case 82:
				return "vnd.android.cursor.item/vnd.com.fuerzamovil_fpacificoretencion_empresa";
			case 83:
			case 84:
				return "vnd.android.cursor.item/vnd.com.fuerzamovil_fpacificoreg_retenciones";
			case 85:
			case 86:
				return "vnd.android.cursor.item/vnd.com.fuerzamovil_fpacificoreg_pago_tmp";
			case 87:
			case 88:
				return "vnd.android.cursor.item/vnd.com.fuerzamovil_fpacificoreg_retenciones_tmp";
			case 89:
			case 90:
				return "vnd.android.cursor.item/vnd.com.fuerzamovil_fpacificosincronizacion";
			case 91:
			case 92:
				return "vnd.android.cursor.item/vnd.com.fuerzamovil_fpacificoconfiguracion";
			// tipo_documento returns a distinct dir and item pair again, as do the codes from 101
			// to 112.
			case 93:
				return "vnd.android.cursor.dir/vnd.com.fuerzamovil_fpacificotipo_documento";
			case 94:
				return "vnd.android.cursor.item/vnd.com.fuerzamovil_fpacificotipo_documento";
			case 97:
			case 98:
				return "vnd.android.cursor.item/vnd.com.fuerzamovil_fpacificoreg_recibos";
			case 99:
			case 100:
				return "vnd.android.cursor.item/vnd.com.fuerzamovil_fpacificorecibos_facturas";
			case 101:
				return "vnd.android.cursor.dir/vnd.com.fuerzamovil_fpacificotipo_lista_precio";
			case 102:
				return "vnd.android.cursor.item/vnd.com.fuerzamovil_fpacificotipo_lista_precio";
			case 103:
				return "vnd.android.cursor.dir/vnd.com.fuerzamovil_fpacificoprecio_articulo";
			case 104:
				return "vnd.android.cursor.item/vnd.com.fuerzamovil_fpacificoprecio_articulo";
			case 105:
				return "vnd.android.cursor.dir/vnd.com.fuerzamovil_fpacificoproduct_select";
			case 106:
				return "vnd.android.cursor.item/vnd.com.fuerzamovil_fpacificoproduct_select";
			case 107:
				return "vnd.android.cursor.dir/vnd.com.fuerzamovil_fpacificonotif_tipo";
			case 108:
				return "vnd.android.cursor.item/vnd.com.fuerzamovil_fpacificonotif_tipo";
			case 109:
				return "vnd.android.cursor.dir/vnd.com.fuerzamovil_fpacificonotif_msj";
			case 110:
				return "vnd.android.cursor.item/vnd.com.fuerzamovil_fpacificonotif_msj";
			case 111:
				return "vnd.android.cursor.dir/vnd.com.fuerzamovil_fpacificonotif_user";
			case 112:
				return "vnd.android.cursor.item/vnd.com.fuerzamovil_fpacificonotif_user";
			case 113:
				// From 113 on, the types come from ContractoFM, which is given the table name:
				// generarMimeMultiple for the collection code and generarMimeItem for the row
				// code.
				return ContractoFM.generarMimeMultiple("tipo_rfoto");
			case 114:
				return ContractoFM.generarMimeItem("tipo_rfoto");
			case 115:
				return ContractoFM.generarMimeMultiple("reg_rfoto");
			case 116:
				return ContractoFM.generarMimeItem("reg_rfoto");
			case 117:
				return ContractoFM.generarMimeMultiple("img_rfoto");
			case 118:
				return ContractoFM.generarMimeItem("img_rfoto");
			case 119:
				return ContractoFM.generarMimeMultiple("tmp_imgupload");
			case 120:
				return ContractoFM.generarMimeItem("tmp_imgupload");
			case 121:
				return ContractoFM.generarMimeMultiple("imgupload");
			case 122:
				return ContractoFM.generarMimeItem("imgupload");
			case 123:
				return ContractoFM.generarMimeMultiple("ncliente");
			case 124:
				return ContractoFM.generarMimeItem("ncliente");
			case 125:
				return ContractoFM.generarMimeMultiple("presupuesto");
			case 126:
				return ContractoFM.generarMimeItem("presupuesto");
			case 127:
				return ContractoFM.generarMimeMultiple("art_presupuesto");
			case 128:
				return ContractoFM.generarMimeItem("art_presupuesto");
			case 129:
				return ContractoFM.generarMimeMultiple("tipo_cfoto");
			case 130:
				return ContractoFM.generarMimeItem("tipo_cfoto");
			case 131:
				return ContractoFM.generarMimeMultiple("reg_cfoto");
			case 132:
				return ContractoFM.generarMimeItem("reg_cfoto");
			case 133:
				return ContractoFM.generarMimeMultiple("img_cfoto");
			case 134:
				return ContractoFM.generarMimeItem("img_cfoto");
			case 135:
				return ContractoFM.generarMimeMultiple("almacen");
			case 136:
				return ContractoFM.generarMimeItem("almacen");
			case 137:
				return ContractoFM.generarMimeMultiple("almacen_cliente");
			case 138:
				return ContractoFM.generarMimeItem("almacen_cliente");
			case 139:
				return ContractoFM.generarMimeMultiple("almacen_stock");
			case 140:
				return ContractoFM.generarMimeItem("almacen_stock");
			case 141:
				return ContractoFM.generarMimeMultiple("item_factura");
			case 142:
				return ContractoFM.generarMimeItem("item_factura");
			case 143:
				return ContractoFM.generarMimeMultiple("reg_evento");
			case 144:
				return ContractoFM.generarMimeItem("reg_evento");
			case 145:
				return ContractoFM.generarMimeMultiple("menuapp");
			case 146:
				return ContractoFM.generarMimeItem("menuapp");
			case 147:
				return ContractoFM.generarMimeMultiple("menuapp_user");
			case 148:
				return ContractoFM.generarMimeItem("menuapp_user");
			case 149:
				return ContractoFM.generarMimeMultiple("history_vent_art");
			case 150:
				return ContractoFM.generarMimeItem("history_vent_art");
			case 151:
				return ContractoFM.generarMimeMultiple("art_descuento");
			case 152:
				return ContractoFM.generarMimeItem("art_descuento");
			case 153:
				return ContractoFM.generarMimeMultiple("tipo_frecuenciav");
			case 154:
				return ContractoFM.generarMimeItem("tipo_frecuenciav");
			case 155:
				return ContractoFM.generarMimeMultiple("categoria");
			case 156:
				return ContractoFM.generarMimeItem("categoria");
			case 157:
				return ContractoFM.generarMimeMultiple("articulo_categ");
			case 158:
				return ContractoFM.generarMimeItem("articulo_categ");
			case 159:
				return ContractoFM.generarMimeMultiple("imagenempresa");
			case 160:
				return ContractoFM.generarMimeItem("imagenempresa");
			// Codes with no case end here: the odd codes from 43 to 77, codes 3 to 6, 95 and 96,
			// and any URI the matcher does not recognise.
			default:
				throw new IllegalArgumentException("Tipo de registro desconocido: " + uri);
		}
	}

	/**
	 * The debug line prints the URI and every value passed in, before any check is made.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues valores) {
		Log.d(TAG, "Inserción en " + uri + "( " + valores + " )\n");
		ContentValues values;
		long id;
		// The ContentValues copy constructor duplicates the caller's map, so the object handed to
		// the database is not the caller's own.
		if (valores != null) {
			values = new ContentValues(valores);
		} else {
			// En caso de que se envie el parametro null,
			// se crea uno vacío
			values = new ContentValues();
		}

		try {
			// Se crea una conexion a la BD
			SQLiteDatabase db = databaseHelper.getWritableDatabase();

			// Only collection codes have an insert case. Inserting through an item URI such as
			// .../cliente/42 reaches the default branch and then the UnsupportedOperationException
			// after the switch, and the request URI comes back unchanged.
			switch (uriMatcher.match(uri)) {

				case 7:
					// SQLiteDatabase.insert catches its own SQLException and returns either the
					// new row id or -1. Example: a constraint failure gives -1, the test fails,
					// the break leads to the throw after the switch, and the method returns the
					// request URI. A successful insert with row id 15 returns the estado_user
					// content URI with 15 appended.
					id = db.insert("estado_user", null, values);
					// Verifica si se insertó el registro satisfactoriamente
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.CONTENT_URI_ESTADOUSER, id);
					break;
				case 1:
					// Empty values, such as the ones built when null was passed, with a null
					// nullColumnHack make SQLite reject the statement. insert then gives -1, and
					// the call ends like any failed insert.
					id = db.insert("cliente", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(ContractoFM.CONTENT_URI_CLIENTE, id);
					break;
				case 9:
					id = db.insert("tipo_user", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(ContractoFM.CONTENT_URI_TIPOUSER, id);
					break;
				case 11:
					id = db.insert("usuario", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.CONTENT_URI_USUARIO, id);
					break;
				case 13:
					id = db.insert("articulo", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.CONTENT_URI_ARTICULO, id);
					break;
				case 15:
					id = db.insert("tipo_pago", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.CONTENT_URI_TIPOPAGO, id);
					break;
				case 17:
					id = db.insert("estatus_pedido", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.CONTENT_URI_STATUS, id);
					// The returned URI is built from a ContractoFM constant, not from the request
					// URI, so the caller receives that constant's base with the row id appended.
					// For estatus_pedido the constant is CONTENT_URI_STATUS.
					break;
				case 19:
					id = db.insert("pedido", null, values);
					// A new pedido is identified by SQLite's row id in the returned URI. The
					// codigo column, which single-pedido updates match on, holds only what the
					// caller put in values.
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.CONTENT_URI_PEDIDOS, id);
					break;
				case 21:
					id = db.insert("articulo_pedido", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.CONTENT_URI_ARTPEDIDO, id);
					break;
				case 23:
					id = db.insert("s_anulacion", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.CONTENT_URI_SOLICITUDANUL, id);
					break;
				case 25:
					id = db.insert("cambio_estatus", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.CONTENT_URI_CAMBIOSTATUS, id);
					break;
				case 27:
					id = db.insert("ubicacion", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.CONTENT_URI_UBICACION, id);
					break;
				case 29:
					id = db.insert("estado_comision", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.CONTENT_URI_ESTADO_COMISION, id);
					break;
				case 31:
					id = db.insert("comisiones", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.CONTENT_URI_COMISIONES, id);
					break;
				case 33:
					id = db.insert("estados_g", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.CONTENT_URI_ESTADO_GRAL, id);
					break;
				case 35:
					id = db.insert("moneda", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.CONTENT_URI_MONEDAS, id);
					break;
				case 37:
					id = db.insert("tipo_comision", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.CONTENT_URI_TIPO_COMISIONES, id);
					break;
				case 39:
					id = db.insert("errores", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.CONTENT_URI_ERRORES, id);
					break;
				case 41:
					id = db.insert("parametro", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.CONTENT_URI_PARAMETRO, id);
					break;
				case 43:
					id = db.insert("banco", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.CONTENT_URI_BANCO, id);
					break;
				case 45:
					id = db.insert("registro_metodo_pago", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.CONTENT_URI_FORMAPAGO, id);
					break;
				case 47:
					id = db.insert("facturas_clientes", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.CONTENT_URI_FACTURACLIENTE, id);
					break;
				case 49:
					id = db.insert("registro_pago", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.CONTENT_URI_REGISTROPAGO, id);
					break;
				case 51:
					id = db.insert("limite_credito", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.CONTENT_URI_LIMITECREDITO, id);
					break;
				case 53:
					id = db.insert("tpclient", null, values);
					// tpclient rows come back under CONTENT_URI_TIPOPAGO_CLIENT. The constant
					// names do not follow the table names, so each case has to be read on its own
					// when changing one.
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.CONTENT_URI_TIPOPAGO_CLIENT, id);
					break;
				case 55:
					id = db.insert("indicadores", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.CONTENT_URI_INDICADORES, id);
					break;
				case 57:
					id = db.insert("datos_indicador", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.CONTENT_URI_DATOS_INDICADORES, id);
					break;
				case 59:
					id = db.insert("valor_dato_indicador_vend", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.CONTENT_URI_VALOR_INDICADORES, id);
					break;
				case 61:
					id = db.insert("plan_visita", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.CONTENT_URI_PLAN_VISITA, id);
					break;
				case 63:
					id = db.insert("unidad_venta", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.CONTENT_URI_UNIDAD_VENTA, id);
					break;
				case 65:
					id = db.insert("articulos_unidad", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.CONTENT_URI_ARTICULO_UNIDAD, id);
					break;
				case 67:
					id = db.insert("tipo_visita", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.CONTENT_URI_TIPO_VISITA, id);
					break;
				case 69:
					id = db.insert("tipo_motivo", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.CONTENT_URI_TIPO_MOTIVO_VISITA, id);
					break;
				case 71:
					id = db.insert("registro_visita", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.CONTENT_URI_REGISTRO_VISITA, id);
					break;
				case 73:
					id = db.insert("img_product", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.CONTENT_URI_IMG_PRODUCT, id);
					break;

				case 75:
					id = db.insert("tasa_hd", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.CONTENT_URI_TASA_HD, id);
					break;

				case 77:
					id = db.insert("f_tecnica", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.CONTENT_URI_FICHA_TECNICA, id);
					break;

				case 79:
					id = db.insert("retenciones", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.CONTENT_URI_RETENCIONES, id);
					break;

				case 81:
					id = db.insert("retencion_empresa", null,
							values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.CONTENT_URI_RETENCIONES_EMPRESA, id);
					break;

				case 83:
					id = db.insert("reg_retenciones", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.CONTENT_URI_REGISTRO_RETENCIONES, id);
					break;

				case 85:
					id = db.insert("reg_pago_tmp", null,
							values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.CONTENT_URI_REGISTRO_PAGO_TMP, id);
					break;

				case 87:
					id = db.insert("reg_retenciones_tmp", null,
							values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.CONTENT_URI_REGISTRO_RETENCIONES_TMP, id);
					break;

				case 89:
					id = db.insert("sincronizacion", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.CONTENT_URI_TABLA_SYNC, id);
					break;

				case 91:
					id = db.insert("configuracion", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.CONTENT_URI_TABLA_CONFIG, id);
					break;

				case 93:
					id = db.insert("tipo_documento", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.CONTENT_URI_TIPO_DOCUMENTO, id);
					break;

				case 97:
					id = db.insert("reg_recibos", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.CONTENT_URI_RECIBO_COBRANZA, id);
					break;

				case 99:
					id = db.insert("recibos_facturas", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.CONTENT_URI_RECIBOS_FACTURAS, id);
					break;

				case 101:
					id = db.insert("tipo_lista_precio", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.CONTENT_URI_TIPO_LISTA_PRECIO, id);
					break;

				case 103:
					id = db.insert("precio_articulo", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.CONTENT_URI_PRECIOS_ARTICULO, id);
					break;

				case 105:
					id = db.insert("product_select", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.CONTENT_URI_PRODUCT_S, id);
					break;

				case 107:
					id = db.insert("notif_tipo", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.CONTENT_URI_TIPO_NOTIFICACION, id);
					break;

				case 109:
					id = db.insert("notif_msj", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.CONTENT_URI_MSJ_NOTIFICACION, id);
					break;

				case 111:
					id = db.insert("notif_user", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.CONTENT_URI_USER_NOTIFICACION, id);
					break;

				// From here on, apart from reg_evento (code 143), ContractoFM.generarContentURI
				// builds the returned base from the same table name given to db.insert. The name
				// therefore appears twice in each case, and both copies must change together.
				case 113:
					id = db.insert("tipo_rfoto", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.generarContentURI("tipo_rfoto"), id);
					break;

				case 115:
					id = db.insert("reg_rfoto", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.generarContentURI("reg_rfoto"), id);
					break;

				case 117:
					id = db.insert("img_rfoto", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.generarContentURI("img_rfoto"), id);
					break;

				case 119:
					id = db.insert("tmp_imgupload", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.generarContentURI("tmp_imgupload"), id);
					break;

				case 121:
					id = db.insert("imgupload", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.generarContentURI("imgupload"), id);
					break;

				case 123:
					id = db.insert("ncliente", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.generarContentURI("ncliente"), id);
					break;

				case 125:
					id = db.insert("presupuesto", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.generarContentURI("presupuesto"), id);
					break;

				case 127:
					id = db.insert("art_presupuesto", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.generarContentURI("art_presupuesto"), id);
					break;

				case 129:
					id = db.insert("tipo_cfoto", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.generarContentURI("tipo_cfoto"), id);
					break;

				case 131:
					id = db.insert("reg_cfoto", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.generarContentURI("reg_cfoto"), id);
					break;

				case 133:
					id = db.insert("img_cfoto", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.generarContentURI("img_cfoto"), id);
					break;

				case 135:
					id = db.insert("almacen", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.generarContentURI("almacen"), id);
					break;

				case 137:
					id = db.insert("almacen_cliente", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.generarContentURI("almacen_cliente"), id);
					break;

				case 139:
					id = db.insert("almacen_stock", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.generarContentURI("almacen_stock"), id);
					break;

				case 141:
					id = db.insert("item_factura", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.generarContentURI("item_factura"), id);
					break;

				// reg_evento is the one table in this range whose returned URI comes from a named
				// ContractoFM constant instead of generarContentURI.
				case 143:
					id = db.insert("reg_evento", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.CONTENT_URI_REGISTRO_EVENTOS, id);
					break;

				case 145:
					id = db.insert("menuapp", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.generarContentURI("menuapp"), id);
					break;

				case 147:
					id = db.insert("menuapp_user", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.generarContentURI("menuapp_user"), id);
					break;

				case 149:
					id = db.insert("history_vent_art", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.generarContentURI("history_vent_art"), id);
					break;

				case 151:
					id = db.insert("art_descuento", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.generarContentURI("art_descuento"), id);
					break;

				case 153:
					id = db.insert("tipo_frecuenciav", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.generarContentURI("tipo_frecuenciav"), id);
					break;

				case 155:
					id = db.insert("categoria", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.generarContentURI("categoria"), id);
					break;

				case 157:
					id = db.insert("articulo_categ", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.generarContentURI("articulo_categ"), id);
					break;

				case 159:
					id = db.insert("imagenempresa", null, values);
					if (id > 0)
						return ContentUris.withAppendedId(
								ContractoFM.generarContentURI("imagenempresa"), id);
					break;

				// Item codes and codes without an insert case break out here and meet the same
				// throw as a failed insert.
				default:
					break;

			}
			// Inserción fallida o Uri no reconocida
			throw new UnsupportedOperationException(URI_NO_SOPORTADA);

		} catch (SQLiteException e) {
			// Controlar excepción
			e.printStackTrace();
			// As in query, SQLiteException has to come before SQLException because it is a
			// subclass. A failure from getWritableDatabase lands here, since db.insert itself
			// reports write errors through -1 rather than throwing.
			Log.i(TAG, "Error al insertar registros. "
					+ "ExceptionLockedBD:" + e.getMessage());
		} catch (SQLException e) {
			e.printStackTrace();
			Log.i(TAG, "Error al insertar registros. "
					+ "ErrorSQL: " + e.getMessage());
		} catch (Exception e) {
			// The usual route for a failed insert, through the UnsupportedOperationException
			// thrown after the switch. Its message is URI_NO_SOPORTADA whether the URI had no case
			// or the database refused the row, so the log line does not tell those two cases
			// apart.
			e.printStackTrace();
			Log.i(TAG, "Error al insertar registros. "
					+ "ErrorException:" + e.getMessage());
		} finally {
			// Se notifica al ContentResolver. A successful insert returns from inside the switch,
			// so this runs after it as well as after a catch.
			this.sendNotification(uri);
		}
		// Returning the request URI unchanged is how a failed call shows: a successful one returns
		// a URI with an id appended.
		return uri;
	}

	/**
	 * Returns the number of rows deleted, or 0 when the URI is unknown or anything fails. Item
	 * URIs are matched on _id, using the id ContractoFM.obtenerId takes from the URI. The
	 * notification is sent only when the switch finishes without an exception, even when 0 rows
	 * went.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Matched before the try, the same layout as query, so only the code lookup sits outside
		// the error handling.
		int match = uriMatcher.match(uri);
		// Se establece el contador en 0
		int contador = 0;

		// Everything that can fail sits inside this try, so contador stays 0 when the database
		// cannot be opened, the URI is unknown or the delete throws.
		try {
			// Se obtiene una conexion a la BD
			SQLiteDatabase db = databaseHelper.getWritableDatabase();

			switch (match) {

				// Verifica si una URI refiere a múltiples registros
				case 1:
					// SQLiteDatabase.delete with a null selection removes every row of the table
					// and returns how many rows went. Otherwise the caller's selection and
					// arguments are passed through unchanged.
					contador = db.delete("cliente", selection, selectionArgs);
					break;

				// Verifica si una URI refiere a un solo registro
				case 2:
					String id = ContractoFM.obtenerId(uri);
					// The id is quoted as an SQL string literal, with inner apostrophes doubled by
					// sqlEscapeString. An id of 42 with selection "estado=1" gives "_id='42'
					// AND (estado=1)". The caller's selection is wrapped in parentheses so an OR
					// inside it cannot widen the match. If obtenerId returns null, String.valueOf
					// turns it into the text null and the filter becomes _id='null'.
					contador = db.delete("cliente",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 7:
					// Collection deletes pass selectionArgs straight to SQLite to bind to the ?
					// markers in the selection. Example: selection "_id > ?" with {"100"} removes
					// the estado_user rows whose _id is above 100.
					contador = db.delete("estado_user", selection, selectionArgs);
					break;

				case 8:
					// id is declared under case 2 but is in scope for the whole switch block. Its
					// declaration runs only for case 2, so every later item case assigns it before
					// using it.
					id = ContractoFM.obtenerId(uri);
					// For an item URI, the arguments bind into the caller's selection, which now
					// follows the quoted id. Example: .../estado_user/3 with selection "nombre =
					// ?" and arguments {"x"} gives "_id='3' AND (nombre = ?)", with x bound to
					// that one marker.
					contador = db.delete("estado_user",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 9:
					contador = db.delete("tipo_user", selection, selectionArgs);
					break;

				case 10:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("tipo_user",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 11:
					contador = db.delete("usuario", selection, selectionArgs);
					break;

				case 12:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("usuario",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 13:
					contador = db.delete("articulo", selection, selectionArgs);
					break;

				case 14:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("articulo",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 15:
					contador = db.delete("tipo_pago", selection, selectionArgs);
					break;

				case 16:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("tipo_pago",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 17:
					contador = db.delete("estatus_pedido", selection, selectionArgs);
					break;

				case 18:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("estatus_pedido",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 19:
					contador = db.delete("pedido", selection, selectionArgs);
					break;

				case 20:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("pedido",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 21:
					contador = db.delete("articulo_pedido", selection, selectionArgs);
					break;

				case 22:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("articulo_pedido",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 23:
					contador = db.delete("s_anulacion", selection, selectionArgs);
					break;

				case 24:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("s_anulacion",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 25:
					contador = db.delete("cambio_estatus", selection, selectionArgs);
					break;

				case 26:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("cambio_estatus",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 27:
					contador = db.delete("ubicacion", selection, selectionArgs);
					break;

				case 28:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("ubicacion",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 29:
					contador = db.delete("estado_comision", selection, selectionArgs);
					break;

				case 30:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("estado_comision",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 31:
					contador = db.delete("comisiones", selection, selectionArgs);
					break;

				case 32:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("comisiones",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 33:
					contador = db.delete("estados_g", selection, selectionArgs);
					break;

				case 34:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("estados_g",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 35:
					contador = db.delete("moneda", selection, selectionArgs);
					break;

				case 36:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("moneda",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 37:
					contador = db.delete("tipo_comision", selection, selectionArgs);
					break;

				case 38:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("tipo_comision",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 39:
					contador = db.delete("errores", selection, selectionArgs);
					break;

				case 40:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("errores",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 41:
					contador = db.delete("parametro", selection, selectionArgs);
					break;

				case 42:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("parametro",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 43:
					contador = db.delete("banco", selection, selectionArgs);
					break;

				case 44:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("banco",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 45:
					contador = db.delete("registro_metodo_pago", selection, selectionArgs);
					break;

				case 46:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("registro_metodo_pago",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 47:
					contador = db.delete("facturas_clientes", selection, selectionArgs);
					break;

				case 48:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("facturas_clientes",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 49:
					contador = db.delete("registro_pago", selection, selectionArgs);
					break;

				case 50:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("registro_pago",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 51:
					contador = db.delete("limite_credito", selection, selectionArgs);
					break;

				case 52:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("limite_credito",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 53:
					contador = db.delete("tpclient", selection, selectionArgs);
					break;

				case 54:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("tpclient",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 55:
					contador = db.delete("indicadores", selection, selectionArgs);
					break;

				case 56:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("indicadores",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 57:
					contador = db.delete("datos_indicador", selection, selectionArgs);
					break;

				case 58:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("datos_indicador",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 59:
					contador = db.delete("valor_dato_indicador_vend", selection, selectionArgs);
					break;

				case 60:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("valor_dato_indicador_vend",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 61:
					contador = db.delete("plan_visita", selection, selectionArgs);
					break;

				case 62:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("plan_visita",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 63:
					contador = db.delete("unidad_venta", selection, selectionArgs);
					break;

				case 64:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("unidad_venta",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 65:
					contador = db.delete("articulos_unidad", selection, selectionArgs);
					break;

				case 66:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("articulos_unidad",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 67:
					contador = db.delete("tipo_visita", selection, selectionArgs);
					break;

				case 68:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("tipo_visita",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 69:
					contador = db.delete("tipo_motivo", selection, selectionArgs);
					break;

				case 70:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("tipo_motivo",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 71:
					contador = db.delete("registro_visita", selection, selectionArgs);
					break;

				case 72:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("registro_visita",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				// The item code 74 is written before its collection code 73. The switch selects by
				// value, so the order has no effect.
				case 74:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("img_product",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 73:
					contador = db.delete("img_product", selection, selectionArgs);
					break;

				case 75:
					contador = db.delete("tasa_hd", selection, selectionArgs);
					break;

				case 76:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("tasa_hd",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 77:
					contador = db.delete("f_tecnica", selection, selectionArgs);
					break;

				case 78:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("f_tecnica",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 79:
					contador = db.delete("retenciones", selection, selectionArgs);
					break;

				case 80:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("retenciones",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 81:
					contador = db.delete("retencion_empresa", selection, selectionArgs);
					break;

				case 82:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("retencion_empresa",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 83:
					contador = db.delete("reg_retenciones", selection, selectionArgs);
					break;

				case 84:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("reg_retenciones",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 85:
					contador = db.delete("reg_pago_tmp", selection, selectionArgs);
					break;

				case 86:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("reg_pago_tmp",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 87:
					contador = db.delete("reg_retenciones_tmp", selection, selectionArgs);
					break;

				case 88:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("reg_retenciones_tmp",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 89:
					contador = db.delete("sincronizacion", selection, selectionArgs);
					break;

				case 90:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("sincronizacion",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 91:
					contador = db.delete("configuracion", selection, selectionArgs);
					break;

				case 92:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("configuracion",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 93:
					contador = db.delete("tipo_documento", selection, selectionArgs);
					break;

				case 94:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("tipo_documento",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 97:
					contador = db.delete("reg_recibos", selection, selectionArgs);
					break;

				case 98:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("reg_recibos",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 99:
					contador = db.delete("recibos_facturas", selection, selectionArgs);
					break;

				case 100:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("recibos_facturas",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 101:
					contador = db.delete("tipo_lista_precio", selection, selectionArgs);
					break;

				case 102:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("tipo_lista_precio",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 103:
					contador = db.delete("precio_articulo", selection, selectionArgs);
					break;

				case 104:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("precio_articulo",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 105:
					contador = db.delete("product_select", selection, selectionArgs);
					break;

				case 106:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("product_select",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 107:
					contador = db.delete("notif_tipo", selection, selectionArgs);
					break;

				case 108:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("notif_tipo",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 109:
					contador = db.delete("notif_msj", selection, selectionArgs);
					break;

				case 110:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("notif_msj",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 111:
					contador = db.delete("notif_user", selection, selectionArgs);
					break;

				case 112:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("notif_user",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 113:
					contador = db.delete("tipo_rfoto", selection, selectionArgs);
					break;

				case 114:
					// The tables from tipo_rfoto on are deleted with the same two shapes as the
					// older ones. Only getType and insert treat them differently, by asking
					// ContractoFM for the type and the base URI.
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("tipo_rfoto",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 115:
					contador = db.delete("reg_rfoto", selection, selectionArgs);
					break;

				case 116:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("reg_rfoto",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 117:
					contador = db.delete("img_rfoto", selection, selectionArgs);
					break;

				case 118:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("img_rfoto",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 119:
					contador = db.delete("tmp_imgupload", selection, selectionArgs);
					break;

				case 120:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("tmp_imgupload",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 121:
					contador = db.delete("imgupload", selection, selectionArgs);
					break;

				case 122:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("imgupload",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 123:
					contador = db.delete("ncliente", selection, selectionArgs);
					break;

				case 124:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("ncliente",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 125:
					contador = db.delete("presupuesto", selection, selectionArgs);
					break;

				case 126:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("presupuesto",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 127:
					contador = db.delete("art_presupuesto", selection, selectionArgs);
					break;

				case 128:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("art_presupuesto",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 129:
					contador = db.delete("tipo_cfoto", selection, selectionArgs);
					break;

				case 130:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("tipo_cfoto",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 131:
					contador = db.delete("reg_cfoto", selection, selectionArgs);
					break;

				case 132:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("reg_cfoto",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 133:
					contador = db.delete("img_cfoto", selection, selectionArgs);
					break;

				case 134:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("img_cfoto",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 135:
					contador = db.delete("almacen", selection, selectionArgs);
					break;

				case 136:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("almacen",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 137:
					contador = db.delete("almacen_cliente", selection, selectionArgs);
					break;

				case 138:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("almacen_cliente",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 139:
					contador = db.delete("almacen_stock", selection, selectionArgs);
					break;

				case 140:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("almacen_stock",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 141:
					contador = db.delete("item_factura", selection, selectionArgs);
					break;

				case 142:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("item_factura",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 143:
					contador = db.delete("reg_evento", selection, selectionArgs);
					break;

				case 144:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("reg_evento",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 145:
					contador = db.delete("menuapp", selection, selectionArgs);
					break;

				case 146:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("menuapp",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 147:
					contador = db.delete("menuapp_user", selection, selectionArgs);
					break;

				case 148:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("menuapp_user",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 149:
					contador = db.delete("history_vent_art", selection, selectionArgs);
					break;

				case 150:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("history_vent_art",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 151:
					contador = db.delete("art_descuento", selection, selectionArgs);
					break;

				case 152:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("art_descuento",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 153:
					contador = db.delete("tipo_frecuenciav", selection, selectionArgs);
					break;

				case 154:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("tipo_frecuenciav",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 155:
					contador = db.delete("categoria", selection, selectionArgs);
					break;

				case 156:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("categoria",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 157:
					contador = db.delete("articulo_categ", selection, selectionArgs);
					break;

				case 158:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("articulo_categ",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 159:
					contador = db.delete("imagenempresa", selection, selectionArgs);
					break;

				case 160:
					id = ContractoFM.obtenerId(uri);
					contador = db.delete("imagenempresa",
							"_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id))
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;


				default:
					throw new IllegalArgumentException(
							"Elemento URI desconocido: " + uri);
			}

			// Se notifica al ContentResolver
			this.sendNotification(uri);

		} catch (SQLiteException e) {
			e.printStackTrace();
			Log.i(TAG, "Error al insertar registros. "
					+ "ErrorException:" + e.getMessage());
		} catch (SQLException e) {
			// Controlar excepción
			e.printStackTrace();
			Log.i(TAG, "Error al eliminar registros. " + "ErrorSQL: "
					+ e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, "Error al eliminar registros. " + "ErrorException:"
					+ e.getMessage());
		}

		// Retornar la cantidad de registros afectados
		return contador;
	}

	/**
	 * Returns the number of rows changed, or 0 when the URI is unknown or anything fails. The
	 * single-row key comes from the second path segment instead of ContractoFM.obtenerId as in
	 * delete. It is compared with _id, except for pedido.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection,
					  String[] selectionArgs) {

		// Stays 0 unless a db.update call returns, and it is what the method returns on every
		// path.
		int count = 0;
		// Filled only by the item cases. The empty starting value is never read on a collection
		// path.
		String id = "";

		// The try wraps the database open, the switch and the notification. An exception from any
		// of them ends in a log line and the current count being returned.
		try {

			/*
			 * Obtengo una conexion con la base de datos en modo escritura para
			 * actualizar los datos.
			 */
			SQLiteDatabase db = databaseHelper.getWritableDatabase();

			switch (uriMatcher.match(uri)) {

				// Verifica si una URI refiere a múltiples registros
				case 1:
					// values must hold at least one column: SQLiteDatabase.update throws
					// IllegalArgumentException for null or empty values, and the general handler
					// turns that into 0. A null selection updates every row of cliente.
					count = db.update("cliente", values,
							selection, selectionArgs);
					break;

				// Verifica si una URI refiere a un solo registro
				case 2:
					id = uri.getPathSegments().get(1);
					// The segment is quoted as a string literal, and the caller's selection is
					// ANDed in parentheses. Segment 42 with selection "activo=1" gives
					// "_id='42' AND (activo=1)".
					count = db.update(
							"cliente",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 7:
					count = db.update("estado_user", values,
							selection, selectionArgs);
					break;

				case 8:
					// getPathSegments().get(1) is the second segment whatever follows it, so
					// .../estado_user/7 and .../estado_user/7/x both give "7". Because
					// sqlEscapeString quotes the segment, a non-numeric one is compared as text
					// instead of throwing the way parseId does in query.
					id = uri.getPathSegments().get(1);
					count = db.update(
							"estado_user",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 9:
					count = db.update("tipo_user", values,
							selection, selectionArgs);
					break;

				case 10:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"tipo_user",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 11:
					count = db.update("usuario", values,
							selection, selectionArgs);
					break;

				case 12:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"usuario",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 13:
					count = db.update("articulo", values,
							selection, selectionArgs);
					break;

				case 14:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"articulo",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 15:
					count = db.update("tipo_pago", values,
							selection, selectionArgs);
					break;

				case 16:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"tipo_pago",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 17:
					count = db.update("estatus_pedido",
							values, selection, selectionArgs);
					break;

				case 18:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"estatus_pedido",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 19:
					count = db.update("pedido", values,
							selection, selectionArgs);
					break;

				// Un pedido individual se identifica por su código
				case 20:
					// Here the segment is compared with codigo, not _id: .../pedido/ABC
					// updates the rows where codigo='ABC'. Delete and query of the same URI
					// match _id.
					id = uri.getPathSegments().get(1);
					count = db.update(
							"pedido",
							values,
							"codigo=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 21:
					count = db.update("articulo_pedido",
							values, selection, selectionArgs);
					break;

				// articulo_pedido and every later item case go back to matching _id. Only the
				// pedido item case compares the segment with codigo.
				case 22:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"articulo_pedido",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 23:
					count = db.update("s_anulacion", values,
							selection, selectionArgs);
					break;

				case 24:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"s_anulacion",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 25:
					count = db.update("cambio_estatus",
							values, selection, selectionArgs);
					break;

				case 26:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"cambio_estatus",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 27:
					count = db.update("ubicacion", values,
							selection, selectionArgs);
					break;

				case 28:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"ubicacion",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 29:
					count = db.update("estado_comision",
							values, selection, selectionArgs);
					break;

				case 30:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"estado_comision",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 31:
					count = db.update("comisiones", values,
							selection, selectionArgs);
					break;

				case 32:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"comisiones",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 33:
					count = db.update("estados_g", values,
							selection, selectionArgs);
					break;

				case 34:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"estados_g",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 35:
					count = db.update("moneda", values,
							selection, selectionArgs);
					break;

				case 36:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"moneda",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 37:
					count = db.update("tipo_comision",
							values, selection, selectionArgs);
					break;

				case 38:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"tipo_comision",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 39:
					count = db.update("errores", values,
							selection, selectionArgs);
					break;

				case 40:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"errores",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 41:
					count = db.update("parametro", values,
							selection, selectionArgs);
					break;

				case 42:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"parametro",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 43:
					count = db.update("banco", values,
							selection, selectionArgs);
					break;

				case 44:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"banco",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 45:
					count = db.update("registro_metodo_pago", values,
							selection, selectionArgs);
					break;

				case 46:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"registro_metodo_pago",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 47:
					count = db.update("facturas_clientes",
							values, selection, selectionArgs);
					break;

				case 48:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"facturas_clientes",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 49:
					count = db.update("registro_pago",
							values, selection, selectionArgs);
					break;

				case 50:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"registro_pago",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 51:
					count = db.update("limite_credito",
							values, selection, selectionArgs);
					break;

				case 52:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"limite_credito",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 53:
					count = db.update("tpclient", values,
							selection, selectionArgs);
					break;

				case 54:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"tpclient",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 55:
					count = db.update("indicadores",
							values, selection, selectionArgs);
					break;

				case 56:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"indicadores",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 57:
					count = db.update("datos_indicador",
							values, selection, selectionArgs);
					break;

				case 58:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"datos_indicador",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 59:
					count = db.update("valor_dato_indicador_vend",
							values, selection, selectionArgs);
					break;

				case 60:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"valor_dato_indicador_vend",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 61:
					count = db.update("plan_visita",
							values, selection, selectionArgs);
					break;

				case 62:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"plan_visita",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 63:
					count = db.update("unidad_venta",
							values, selection, selectionArgs);
					break;

				case 64:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"unidad_venta",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 65:
					count = db.update("articulos_unidad",
							values, selection, selectionArgs);
					break;

				case 66:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"articulos_unidad",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 67:
					count = db.update("tipo_visita",
							values, selection, selectionArgs);
					break;

				case 68:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"tipo_visita",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 69:
					count = db.update("tipo_motivo",
							values, selection, selectionArgs);
					break;

				case 70:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"tipo_motivo",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 71:
					count = db.update("registro_visita",
							values, selection, selectionArgs);
					break;

				case 72:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"registro_visita",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 73:
					count = db.update("img_product",
							values, selection, selectionArgs);
					break;

				case 74:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"img_product",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 75:
					count = db.update("tasa_hd",
							values, selection, selectionArgs);
					break;

				case 76:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"tasa_hd",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 77:
					count = db.update("f_tecnica",
							values, selection, selectionArgs);
					break;

				case 78:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"f_tecnica",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 79:
					count = db.update("retenciones",
							values, selection, selectionArgs);
					break;

				case 80:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"retenciones",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 81:
					count = db.update(
							"retencion_empresa", values,
							selection, selectionArgs);
					break;

				case 82:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"retencion_empresa",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 83:
					count = db.update("reg_retenciones",
							values, selection, selectionArgs);
					break;

				case 84:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"reg_retenciones",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 85:
					count = db.update("reg_pago_tmp",
							values, selection, selectionArgs);
					break;

				case 86:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"reg_pago_tmp",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 87:
					count = db.update("reg_retenciones_tmp",
							values, selection, selectionArgs);
					break;

				case 88:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"reg_retenciones_tmp",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 89:
					count = db.update("sincronizacion",
							values, selection, selectionArgs);
					break;

				case 90:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"sincronizacion",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 91:
					count = db.update("configuracion",
							values, selection, selectionArgs);
					break;

				case 92:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"configuracion",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 93:
					count = db.update("tipo_documento",
							values, selection, selectionArgs);
					break;

				case 94:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"tipo_documento",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 97:
					count = db.update("reg_recibos",
							values, selection, selectionArgs);
					break;

				case 98:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"reg_recibos",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 99:
					count = db.update("recibos_facturas",
							values, selection, selectionArgs);
					break;

				case 100:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"recibos_facturas",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 101:
					count = db.update("tipo_lista_precio",
							values, selection, selectionArgs);
					break;

				case 102:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"tipo_lista_precio",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 103:
					count = db.update("precio_articulo",
							values, selection, selectionArgs);
					break;

				case 104:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"precio_articulo",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 105:
					count = db.update("product_select",
							values, selection, selectionArgs);
					break;

				case 106:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"product_select",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 107:
					count = db.update("notif_tipo", values,
							selection, selectionArgs);
					break;

				case 108:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"notif_tipo",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 109:
					count = db.update("notif_msj", values,
							selection, selectionArgs);
					break;

				case 110:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"notif_msj",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 111:
					count = db.update("notif_user", values,
							selection, selectionArgs);
					break;

				case 112:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"notif_user",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 113:
					count = db.update("tipo_rfoto", values,
							selection, selectionArgs);
					break;

				case 114:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"tipo_rfoto",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 115:
					count = db.update("reg_rfoto", values,
							selection, selectionArgs);
					break;

				case 116:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"reg_rfoto",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 117:
					count = db
							.update("img_rfoto", values,
									selection, selectionArgs);
					break;

				case 118:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"img_rfoto",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 119:
					count = db.update("tmp_imgupload",
							values, selection, selectionArgs);
					break;

				case 120:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"tmp_imgupload",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 121:
					count = db.update("imgupload", values,
							selection, selectionArgs);
					break;

				case 122:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"imgupload",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 123:
					count = db
							.update("ncliente", values,
									selection, selectionArgs);
					break;

				case 124:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"ncliente",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 125:
					count = db.update("presupuesto", values,
							selection, selectionArgs);
					break;

				case 126:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"presupuesto",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 127:
					count = db.update("art_presupuesto",
							values, selection, selectionArgs);
					break;

				case 128:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"art_presupuesto",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 129:
					count = db.update("tipo_cfoto", values,
							selection, selectionArgs);
					break;

				case 130:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"tipo_cfoto",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 131:
					count = db.update("reg_cfoto", values,
							selection, selectionArgs);
					break;

				case 132:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"reg_cfoto",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 133:
					count = db.update("img_cfoto", values,
							selection, selectionArgs);
					break;

				case 134:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"img_cfoto",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 135:
					count = db.update("almacen", values,
							selection, selectionArgs);
					break;

				case 136:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"almacen",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 137:
					count = db.update("almacen_cliente",
							values, selection, selectionArgs);
					break;

				case 138:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"almacen_cliente",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 139:
					count = db.update("almacen_stock",
							values, selection, selectionArgs);
					break;

				case 140:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"almacen_stock",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 141:
					count = db.update("item_factura",
							values, selection, selectionArgs);
					break;

				case 142:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"item_factura",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 143:
					count = db.update("reg_evento",
							values, selection, selectionArgs);
					break;

				case 144:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"reg_evento",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 145:
					count = db.update("menuapp", values,
							selection, selectionArgs);
					break;

				case 146:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"menuapp",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 147:
					count = db.update("menuapp_user",
							values, selection, selectionArgs);
					break;

				case 148:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"menuapp_user",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 149:
					count = db.update("history_vent_art",
							values, selection, selectionArgs);
					break;

				case 150:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"history_vent_art",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 151:
					count = db.update("art_descuento",
							values, selection, selectionArgs);
					break;

				case 152:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"art_descuento",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 153:
					count = db.update("tipo_frecuenciav",
							values, selection, selectionArgs);
					break;

				case 154:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"tipo_frecuenciav",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 155:
					count = db.update("categoria",
							values, selection, selectionArgs);
					break;

				case 156:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"categoria",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 157:
					count = db.update(
							"articulo_categ", values,
							selection, selectionArgs);
					break;

				case 158:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"articulo_categ",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				case 159:
					count = db.update(
							"imagenempresa", values,
							selection, selectionArgs);
					break;

				case 160:
					id = uri.getPathSegments().get(1);
					count = db.update(
							"imagenempresa",
							values,
							"_id=" + DatabaseUtils.sqlEscapeString(id)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
					break;

				// The throw is caught by the general handler below. count stays 0, and
				// sendNotification is skipped because the throw comes before it.
				default:
					throw new IllegalArgumentException(
							"URI desconocida: " + uri);
			}

			// Se notifica al ContentResolver
			this.sendNotification(uri);

		} catch (SQLiteException e) {
			// The handlers run in subclass-first order. Each one logs and leaves count at its last
			// value, which is 0 unless the exception came from sendNotification after db.update
			// had already returned.
			e.printStackTrace();
			Log.i(TAG, "Error al actualizar registros. "
					+ "ErrorException:" + e.getMessage());
		} catch (SQLException e) {
			// Controlar excepción
			e.printStackTrace();
			Log.i(TAG, "Error al actualizar registros. " + "ErrorSQL: "
					+ e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, "Error al actualizar registros. " + "ErrorException:"
					+ e.getMessage());
		}

		// Retornar la cantidad de registros afectados
		return count;
	}

	/**
	 * Notify the system that the provider has been updated. If the call is part
	 * of a batch, it will be scheduled to be sent after all the other batch
	 * calls; these delayed calls are managed here as well.
	 *
	 * @param changeUri the changed URI.
	 */
	protected void sendNotification(Uri changeUri) {
		// During a batch the URI is queued, and applyBatch sends the queued URIs after the last
		// operation. Otherwise the resolver is told at once.
		if (this.applyingBatch) {
			// Created when the first URI is queued during a batch, and kept afterwards. This null
			// test and the creation happen before any lock is taken, because the lock is the list
			// itself.
			if (this.delayedNotifications == null) {
				delayedNotifications = new ArrayList<Uri>();
			}
			synchronized (delayedNotifications) {
				// contains makes the queue hold each URI only once, compared with Uri.equals.
				// Example: three inserts and an update, all on the cliente collection URI, leave
				// one entry, while an update on .../cliente/42 adds a second, distinct entry.
				if (!delayedNotifications.contains(changeUri)) {
					delayedNotifications.add(changeUri);
					Log.d(TAG, "ProcessExeCheck  added "
							+ changeUri);
				}
			}
		} else {
			// Outside a batch, the write notifies immediately. null means no observer is excluded
			// from the notice, and false means no network sync is requested along with it.
			this.resolver.notifyChange(changeUri, null, false);
		}
	}

}
