/*
 * Static helpers for screens: capture a scrolling view as a JPEG or a one-page PDF and hand the
 * file to a share chooser, render a view to PDF through the XMLtoPDF library, open map searches
 * and directions through ACTION_VIEW, resize a LinearLayout, and read a number from an EditText.
 * takeScreenShot drives the capture path. It renders the view with getBitmapFromView and writes
 * the JPEG. It then either shares the JPEG with sharedImg or passes it to createPdf, which builds
 * the PDF, deletes the JPEG and shares the PDF through sharedPDF.
 */
package com.talnono.utilidades;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Environment;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;

import com.talnono.R;
import com.gkemon.XMLtoPDF.PdfGenerator;
import com.gkemon.XMLtoPDF.PdfGeneratorListener;
import com.gkemon.XMLtoPDF.model.FailureResponse;
import com.gkemon.XMLtoPDF.model.SuccessResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Objects;

public class Utilitarios {

	private static final String TAG = Utilitarios.class.getSimpleName();

	/**
	 * view must be a ScrollView with at least one child; the child's full height and width are
	 * used, so content scrolled out of sight is captured too. mkdir creates only the last folder
	 * level, and any type other than 1 or 2 just writes the JPEG.
	 */
	@SuppressWarnings("deprecation")
	public static void takeScreenShot(Context ctx, View view, String pathImageLocal, int type) {
		// type es 1 para Shared Img, type es 2 para CreatePdf con img
		File directory = new File(pathImageLocal);
        if (!directory.exists()) {
            directory.mkdir();
        }

		// The PDF name carries the current time in milliseconds, so each export gets a new file,
		// while the JPEG below always reuses Screenshot.jpg.
		String mPath = directory.getAbsolutePath() + "/Screenshot" + System.currentTimeMillis() + ".pdf";
		int iHeight = ((ScrollView) view).getChildAt(0).getHeight();
		int iWidth = ((ScrollView) view).getChildAt(0).getWidth();
		// Joined without a separator: pathImageLocal "/a/docs/" gives "/a/docs/Screenshot", but
		// "/a/docs" gives "/a/docsScreenshot".
		File imagePath = new File(pathImageLocal + "Screenshot");
		if (!imagePath.exists()) {
			imagePath.mkdir();
		}
		File imageFile = new File(imagePath, "Screenshot.jpg");
		String pathLocalImg = imageFile.getPath();

		Bitmap bitmap = getBitmapFromView(view,iHeight,iWidth);

		try {
			FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
			// JPEG at quality 50; a write failure is logged and saved, and the switch below still
			// runs.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fileOutputStream);
			fileOutputStream.flush();
			fileOutputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			GuardaError.SaveErrores(ctx, "Error al intentar generar imagen bitmap takeScreenShot. (" + ctx.getClass().getSimpleName() + ")" + e.getMessage(), e);
		}

		switch (type){
			case 1:
				sharedImg(ctx, pathLocalImg);
				break;
			case 2:
				createPdf(ctx, bitmap, imageFile, mPath);
				break;
		}
	}

	/**
	 * Captures only what the view currently shows through its drawing cache. Saves it as
	 * <millis>.jpeg under the app's external Pictures folder, shows the path in a Toast and
	 * returns the file, or returns null after an IOException.
	 */
	protected File takeScreenshot(Context ctx, View view) {
		Date now = new Date();

		try {
			String mPath = ctx.getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString();
			File directory = new File(mPath);
			if (!directory.exists()) {
				directory.mkdir();
			}
			String imgName = "";
			imgName =   now.getTime() + ".jpeg";
			mPath = mPath + "/" + imgName;

			view.setDrawingCacheEnabled(true);
			Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
			view.setDrawingCacheEnabled(false);

			File imageFile = new File(mPath);

			FileOutputStream outputStream = new FileOutputStream(imageFile);
			int quality = 50;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
			outputStream.flush();
			outputStream.close();

			Log.d(TAG, "takeScreenshot Path: " + imageFile);
			Toast.makeText(ctx, "" + imageFile, Toast.LENGTH_LONG).show();

			return imageFile;
		} catch (FileNotFoundException io) {
			io.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Draws into a new bitmap of the given size instead of copying the drawing cache. The
	 * background, or white when there is none, is painted first because JPEG has no alpha and
	 * transparent pixels would turn black.
	 */
	private static Bitmap getBitmapFromView(View view, int totalHeight, int totalWidth) {
		view.setDrawingCacheEnabled(true);
		Bitmap bitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888);
		view.setDrawingCacheEnabled(false);

		Canvas canvas = new Canvas(bitmap);
		Drawable drawable = view.getBackground();
		if (drawable != null) {
			drawable.draw(canvas);
		} else {
			canvas.drawColor(Color.WHITE);
		}
		view.draw(canvas);
		return bitmap;
	}

	/**
	 * The page is 50 wider and 80 taller than the capture, so a 1000x2000 bitmap gives a 1050x2080
	 * page. The logo is scaled to 300x80 at y 10, and the capture is drawn at (20, 100) below it.
	 */
	private static void createPdf(Context ctx, Bitmap bitmap, File imageFile, String mPath){
		PdfDocument document = new PdfDocument();
		int pageNumber = 1;
		int copyWidth = bitmap.getWidth();
		int copyHeight = bitmap.getHeight();
		PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(copyWidth + 50, copyHeight + 80, pageNumber).create();
		PdfDocument.Page page = document.startPage(pageInfo);

		Canvas canvas = page.getCanvas();
		Paint paint = new Paint();
		Bitmap bitmapLogo = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.logo_empresa);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		Bitmap bitmapIMG = Bitmap.createScaledBitmap(bitmapLogo, 300, 80, false);
		canvas.drawBitmap(bitmapIMG, 0, 10, paint);
		Bitmap bitmapScaledIMG = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
		canvas.drawBitmap(bitmapScaledIMG, 20, 100, null);
		// The page has to be finished before writeTo, and close after writing releases the
		// document.
		document.finishPage(page);
		File file = new File(mPath);
		try (FileOutputStream outputStream = new FileOutputStream(file)) {
			document.writeTo(outputStream);
		} catch (IOException e) {
			e.printStackTrace();
			GuardaError.SaveErrores(ctx, "Error al intentar generar archivo PDF. createPdf (" + ctx.getClass().getSimpleName() + ")", e);
		}
		document.close();
		// The temporary JPEG is removed once the PDF has been written from the bitmap.
		if(imageFile.exists()){
			imageFile.delete();
		}
		sharedPDF(ctx, mPath);
	}

	/**
	 * Wraps the file in a content URI from ObtenerDatos.generarContentURIFile and opens a chooser
	 * for ACTION_SEND with type application/pdf. When no app can handle it, a Toast is shown and
	 * the error is saved.
	 */
	public static void sharedPDF(Context ctx, String mPath) {
		// Create the new Intent using the 'Send' action.
		File copyFile = new File(mPath);
		Intent share = new Intent(Intent.ACTION_SEND);

		Uri uri = ObtenerDatos.generarContentURIFile(ctx, copyFile);

		share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		share.setDataAndType(uri, "application/pdf");

		// Add the URI to the Intent.
		share.putExtra(Intent.EXTRA_STREAM, uri);
		share.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
				| Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// Broadcast the Intent.
		Intent waiting = Intent.createChooser(share, "Open File");

		try {
			ctx.startActivity(waiting);

		} catch (ActivityNotFoundException e1) {
			e1.printStackTrace();

			Toast.makeText(ctx,"No app to read PDF File",Toast.LENGTH_LONG).show();
			GuardaError.SaveErrores(ctx, "Error al intentar leer archivo PDF. sharedPDF (" + ctx.getClass().getSimpleName() + ")", e1);

		} catch (Exception e) {
			e.printStackTrace();
			GuardaError.SaveErrores(ctx, "Error al intentar leer archivo PDF. sharedPDF (" + ctx.getClass().getSimpleName() + ")", e);
		}
	}

	public static void sharedImg(Context ctx, String mPath) {
		// Create the new Intent using the 'Send' action.
		File srcfile = new File(mPath);
		Intent share = new Intent(Intent.ACTION_SEND);

		Uri uri = ObtenerDatos.generarContentURIFile(ctx, srcfile);
		share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// The MIME type comes from the URI's content provider rather than being fixed, so the
		// chooser sees the image's actual type.
		share.setDataAndType(uri, ctx.getContentResolver().getType(uri));

		// Add the URI to the Intent.
		share.putExtra(Intent.EXTRA_STREAM, uri);

		// Broadcast the Intent.
		Intent waiting = Intent.createChooser(share, "Open File");

		try {
			ctx.startActivity(waiting);

		} catch (ActivityNotFoundException e1) {
			Toast.makeText(ctx,"No app to read IMG File",Toast.LENGTH_LONG).show();
			GuardaError.SaveErrores(ctx, "Error al intentar leer archivo de imagen. sharedImg (" + ctx.getClass().getSimpleName() + ")", e1);
		} catch (Exception e) {
			e.printStackTrace();
			GuardaError.SaveErrores(ctx, "Error al intentar leer archivo de imagen. sharedImg (" + ctx.getClass().getSimpleName() + ")", e);
		}
	}

	/**
	 * The layout must already have LayoutParams, from a parent or set earlier; it then fills the
	 * parent's height and wraps its width.
	 */
	public static void configureSizeFullLinearLayoutDetalle(LinearLayout detalleLayoutSize) {
		ViewGroup.LayoutParams params = detalleLayoutSize.getLayoutParams();
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		detalleLayoutSize.setLayoutParams(params);
	}

	/**
	 * The library reports through this listener, and only onSuccess acts, sharing the created
	 * file. The target path sits in the public Downloads directory.
	 */
	public static void convertXmlToPdf(ComponentActivity ctx, View body){
		File mPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		File mDirChildPath = new File(mPath, "FuerzaMovil.pdf");
		PdfGenerator.getBuilder()
				.setContext(ctx)
				.fromViewSource()
				.fromView(body) //Pass your layout
				.setFileName("FuerzaMovil") //File Name
				.setFolderNameOrPath(mDirChildPath.toString())
				.build(new PdfGeneratorListener() {
					@Override
					public void onFailure(FailureResponse failureResponse) {
						super.onFailure(failureResponse);
					}
					@Override
					public void showLog(String log) {
						super.showLog(log);
					}
					//Call when start the pdf generation
					@Override
					public void onStartPDFGeneration() {
					}

					@Override
					public void onSuccess(SuccessResponse response) {
						super.onSuccess(response);
						File mCreatedPdfFile = response.getFile();
						sharedPDF(ctx, mCreatedPdfFile.getPath());
					}
					@Override
					public void onFinishPDFGeneration() {
					}

				});
	}

	/**
	 * Opens a Google Maps search at lat,log with ACTION_VIEW; there is no catch, so an
	 * ActivityNotFoundException reaches the caller when nothing handles the URL.
	 */
	public static void pinLocationMap(Context ctx, String lat, String log, String locationNombre){
		Uri gmmIntentUri = Uri.parse("https://maps.google.com/maps/search/" + lat + "," + log);
		Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
		ctx.startActivity(mapIntent);
	}

	/**
	 * daddr alone asks for directions from the device's current position.
	 */
	public static void directionFromCurrentMap(Context ctx, String locationLat, String locationLong){
		Uri gmmIntentUri = Uri.parse("https://maps.google.com/maps?daddr=" + locationLat + "," + locationLong);
		Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
		ctx.startActivity(mapIntent);
	}

	/**
	 * saddr and daddr set both the start and the end of the route.
	 */
	public static void directionBetweenTwoMap(Context ctx, String latSource, String longSource, String latDestination, String longDestination){
		Uri gmmIntentUri = Uri.parse("https://maps.google.com/maps?saddr=" + latSource + "," + longSource + "&daddr=" + latDestination + "," + longDestination);
		Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
		ctx.startActivity(mapIntent);
	}

	/**
	 * Returns 0.0 when the text is null or empty, or when Formatos.procesarMontoCampo throws; the
	 * exception is logged and saved, not rethrown.
	 */
	public static double procesarValorCampoEditext(Context ctx, EditText ctrlEditext){
		double valor_Retorno = 0.0;
		String exception = "";
		try{
			Editable valorEditextModificar = ctrlEditext.getText();
			if (Objects.nonNull(valorEditextModificar) && !valorEditextModificar.toString().isEmpty()) {
				valor_Retorno = Formatos.procesarMontoCampo(valorEditextModificar.toString());
			}
		}catch (Exception e){
			exception = "Error al intentar procesar valor de campo Editext (" + TAG + "). " + e.getMessage();
			Log.e(TAG, exception);
			GuardaError.SaveErrores(ctx, exception, e);
		}
		return valor_Retorno;
	}


}
