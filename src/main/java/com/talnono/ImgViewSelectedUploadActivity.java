package com.talnono;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.talnono.adaptadores.ListaImgSelectTMPAdapter;
import com.talnono.entidades.ImgTMP;
import com.talnono.provider.ContractoFM;
import com.talnono.provider.DatabaseHelper;
import com.talnono.utilidades.GuardaError;
import com.talnono.utilidades.ObtenerDatos;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Seleccion de imagenes para adjuntar (abierta para resultado, request 3): el usuario toma fotos
 * con la camara o las elige de la galeria, y cada una queda en tmp_imgupload como texto Base64,
 * hasta el maximo de imagenes del parametro 39. La pantalla que la abrio copia esas filas a
 * imgupload al guardar su registro.
 */
public class ImgViewSelectedUploadActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = ImgViewSelectedUploadActivity.class.getSimpleName();
    static final int REQUEST_GALERIA = 1;
    static final int REQUEST_CAMARA = 2;
    static final int TAMANO_MAX_IMG = 1280;

    DatabaseHelper conn;
    ContentResolver resolver;
    RecyclerView recyclerViewImg;
    ArrayList<ImgTMP> listaImg;
    TextView textViewlbl_selectedimg, btnGaleria, btnCamara;
    ProgressBar mProgressBar;
    FloatingActionButton fab;

    int num_imgcargadas = 0;
    int cfgNumImgUpload = 10;
    int numMaxUploadImgDefault = 10;  //Parametro Configurable

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_view_selected_upload);

        conn = DatabaseHelper.getInstance(this, "fuerzam.db", null, 27);
        resolver = getContentResolver();

        textViewlbl_selectedimg = findViewById(R.id.textViewlbl_selectedimg);
        mProgressBar = findViewById(R.id.progressBar);
        btnGaleria = findViewById(R.id.btn_galeria);
        btnCamara = findViewById(R.id.btn_camara);
        fab = findViewById(R.id.fab);
        btnGaleria.setOnClickListener(this);
        btnCamara.setOnClickListener(this);
        fab.setOnClickListener(this);

        recyclerViewImg = findViewById(R.id.recyclerViewImg);
        recyclerViewImg.setLayoutManager(new LinearLayoutManager(this));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        cargarparametros();
        cargarLista();

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                accionSalir();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            accionSalir();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        try {
            seleccionar(v);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No hay una aplicación para obtener imágenes", Toast.LENGTH_SHORT).show();
        }
    }

    private void seleccionar(View v) {
        if (v == btnGaleria) {
            if (validarLimite()) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                startActivityForResult(Intent.createChooser(intent, "Seleccionar imágenes"), REQUEST_GALERIA);
            }
        } else if (v == btnCamara) {
            if (validarLimite()) {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMARA);
            }
        } else if (v == fab) {
            accionSalir();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        try {
            if (requestCode == REQUEST_GALERIA) {
                ArrayList<Uri> uris = new ArrayList<>();
                ClipData clip = data.getClipData();
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount(); i++) {
                        uris.add(clip.getItemAt(i).getUri());
                    }
                } else if (data.getData() != null) {
                    uris.add(data.getData());
                }
                for (Uri uri : uris) {
                    if (!validarLimite()) {
                        break;
                    }
                    try (InputStream in = resolver.openInputStream(uri)) {
                        guardarImagen(leerBytes(in));
                    }
                }
            } else if (requestCode == REQUEST_CAMARA) {
                Bundle extras = data.getExtras();
                Bitmap foto = (extras == null) ? null : (Bitmap) extras.get("data");
                if (foto != null && validarLimite()) {
                    ByteArrayOutputStream salida = new ByteArrayOutputStream();
                    foto.compress(Bitmap.CompressFormat.JPEG, 80, salida);
                    guardarImagen(salida.toByteArray());
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Error al cargar imagen", e);
            Toast.makeText(this, "Error al intentar cargar la imagen", Toast.LENGTH_SHORT).show();
            GuardaError.SaveErrores(this, "Error al intentar cargar imagen seleccionada (" + TAG + "). " + e.toString(), e);
        }
        cargarLista();
    }

    /** true si aun cabe otra imagen; si no, avisa del maximo del parametro 39. */
    private boolean validarLimite() {
        if (num_imgcargadas < cfgNumImgUpload) {
            return true;
        }
        Toast.makeText(this, "Ha alcanzado el número máximo de imágenes (" + cfgNumImgUpload + ")", Toast.LENGTH_SHORT).show();
        return false;
    }

    private byte[] leerBytes(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream salida = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int leidos;
        while ((leidos = in.read(buffer)) != -1) {
            salida.write(buffer, 0, leidos);
        }
        return salida.toByteArray();
    }

    /**
     * Reduce la imagen a TAMANO_MAX_IMG pixeles de lado como JPEG (si se puede decodificar) y la
     * deja en tmp_imgupload como Base64.
     */
    private void guardarImagen(byte[] bytes) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap != null && Math.max(bitmap.getWidth(), bitmap.getHeight()) > TAMANO_MAX_IMG) {
            float escala = (float) TAMANO_MAX_IMG / Math.max(bitmap.getWidth(), bitmap.getHeight());
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * escala), Math.round(bitmap.getHeight() * escala), true);
            ByteArrayOutputStream salida = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, salida);
            bytes = salida.toByteArray();
        }
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        ContentValues values = new ContentValues();
        values.put("nomb_img", "IMG_" + timeStamp + "_" + (num_imgcargadas + 1) + ".jpg");
        values.put("cod_tpcfoto", ObtenerDatos.COD_TIPO_CFOTO);
        values.put("data_img", Base64.encodeToString(bytes, Base64.DEFAULT));
        resolver.insert(ContractoFM.CONTENT_URI_TMP_IMGUPLOAD, values);
        num_imgcargadas++;
    }

    private void cargarLista() {
        listaImg = new ArrayList<>();
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT _id, nomb_img, data_img FROM tmp_imgupload ORDER BY _id DESC", null);
            while (cursor.moveToNext()) {
                ImgTMP item = new ImgTMP();
                item.setId_imgtmp(cursor.getString(0));
                item.setNomb_imgtmp(cursor.getString(1));
                item.setDataencode_imgtmp(cursor.getString(2));
                item.setImgbytedecode_imgtmp(Base64.decode(cursor.getString(2), Base64.DEFAULT));
                listaImg.add(item);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar consultar Lista de Imagenes por registrar. (" + TAG + "). " + e.toString(), e);
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar consultar Lista de Imagenes por registrar. (" + TAG + "). " + e.toString(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        num_imgcargadas = listaImg.size();
        recyclerViewImg.setAdapter(new ListaImgSelectTMPAdapter(this, listaImg));
        textViewlbl_selectedimg.setText(num_imgcargadas + " de " + cfgNumImgUpload + " imagenes");
        mProgressBar.setMax(cfgNumImgUpload);
        mProgressBar.setProgress(num_imgcargadas);
    }

    /** Parametro 39: numero maximo de imagenes por registro; 0 o menos usa numMaxUploadImgDefault. */
    private void cargarparametros() {
        SQLiteDatabase db = conn.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT des_parametro, activosino, valor, idRemota FROM parametro WHERE idRemota = ?", new String[]{"39"});
            while (cursor.moveToNext()) {
                if (cursor.getInt(2) > 0) {
                    cfgNumImgUpload = cursor.getInt(2);
                } else {
                    cfgNumImgUpload = numMaxUploadImgDefault;
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
            GuardaError.SaveErrores(this, "Error al intentar cargar parametros (" + TAG + "). " + e.toString(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** Devuelve RESULT_OK con "Pantalla" a la pantalla que la abrio. */
    private void accionSalir() {
        Intent intent = new Intent();
        intent.putExtra("Pantalla", TAG);
        setResult(RESULT_OK, intent);
        finish();
    }
}
