// Stand-in for the XMLtoPDF library (com.github.Gkemon:Android-XML-to-PDF-Generator, JitPack only;
// not served by any reachable registry). Written from the app's calls: draws the given views onto
// A4 pages of an android.graphics.pdf.PdfDocument, writes <folder>/<fileName>.pdf, optionally
// copies it to the shared Downloads collection and opens the share chooser.
package com.gkemon.XMLtoPDF;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.gkemon.XMLtoPDF.model.FailureResponse;
import com.gkemon.XMLtoPDF.model.SuccessResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PdfGenerator {
    /**
     * This stub always uses A4 pages. The library lets the page size be chosen.
     */
    private static final int PAGE_WIDTH = 595;   // A4 in PostScript points
    private static final int PAGE_HEIGHT = 842;

    private PdfGenerator() {}

    /**
     * Only SHARE exists in this stub. The library also has an action that opens the generated PDF.
     */
    public enum ActionAfterPDFGeneration { SHARE }

    /** Lets the generator reach the activity; registered with the activity's lifecycle. */
    public static class XmlToPDFLifecycleObserver implements LifecycleEventObserver {
        private AppCompatActivity activity;

        public XmlToPDFLifecycleObserver(AppCompatActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) activity = null;
        }
    }

    public static Builder getBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private Context context;
        private final List<View> views = new ArrayList<>();
        private String fileName = "document";
        private String folder;
        private ActionAfterPDFGeneration action;
        private XmlToPDFLifecycleObserver sharedStorage;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder fromViewSource() {
            return this;
        }

        public Builder fromView(View... views) {
            for (View v : views) if (v != null) this.views.add(v);
            return this;
        }

        public Builder fromViewIDSource() {
            return this;
        }

        public Builder fromViewID(Activity activity, int... ids) {
            for (int id : ids) fromView(activity.findViewById(id));
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setFolderNameOrPath(String folder) {
            this.folder = folder;
            return this;
        }

        public Builder actionAfterPDFGeneration(ActionAfterPDFGeneration action) {
            this.action = action;
            return this;
        }

        public Builder savePDFSharedStorage(XmlToPDFLifecycleObserver observer) {
            this.sharedStorage = observer;
            return this;
        }

        public void build(PdfGeneratorListener listener) {
            listener.onStartPDFGeneration();
            try {
                if (context == null && sharedStorage != null) context = sharedStorage.activity;
                if (context == null) throw new IllegalStateException("No context set");
                if (views.isEmpty()) throw new IllegalStateException("No view to print");
                File file = new File(outputFolder(), fileName.endsWith(".pdf") ? fileName : fileName + ".pdf");
                write(file);
                listener.showLog("PDF written to " + file.getAbsolutePath());
                Uri shared = null;
                if (sharedStorage != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    shared = copyToDownloads(file);
                    listener.showLog("PDF copied to " + shared);
                }
                listener.onSuccess(new SuccessResponse(file));
                if (action == ActionAfterPDFGeneration.SHARE) share(file, shared);
            } catch (Exception e) {
                listener.onFailure(new FailureResponse(e));
            }
            listener.onFinishPDFGeneration();
        }

        private File outputFolder() {
            File dir;
            if (folder != null && folder.startsWith("/")) {
                dir = new File(folder);
            } else {
                File base = sharedStorage != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                        ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                        : context.getExternalFilesDir(null);
                if (base == null) base = context.getFilesDir();
                dir = folder == null || folder.isEmpty() ? base : new File(base, folder);
            }
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IllegalStateException("Cannot create " + dir);
            return dir;
        }

        /** Each view is scaled to the page width and cut into as many A4 pages as it needs. */
        private void write(File file) throws IOException {
            PdfDocument document = new PdfDocument();
            try {
                int pageNumber = 1;
                for (View view : views) {
                    View content = view instanceof ScrollView && ((ScrollView) view).getChildCount() > 0
                            ? ((ScrollView) view).getChildAt(0) : view;
                    ensureLaidOut(content);
                    float scale = (float) PAGE_WIDTH / content.getWidth();
                    int pages = Math.max(1, (int) Math.ceil(content.getHeight() * scale / PAGE_HEIGHT));
                    for (int i = 0; i < pages; i++) {
                        PdfDocument.Page page = document.startPage(
                                new PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, pageNumber++).create());
                        Canvas canvas = page.getCanvas();
                        canvas.scale(scale, scale);
                        canvas.translate(0, -i * PAGE_HEIGHT / scale);
                        content.draw(canvas);
                        document.finishPage(page);
                    }
                }
                try (OutputStream out = new FileOutputStream(file)) {
                    document.writeTo(out);
                }
            } finally {
                document.close();
            }
        }

        private void ensureLaidOut(View view) {
            if (view.getWidth() > 0 && view.getHeight() > 0) return;
            int width = context.getResources().getDisplayMetrics().widthPixels;
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            if (view.getWidth() <= 0 || view.getHeight() <= 0) throw new IllegalStateException("View has no size");
        }

        private Uri copyToDownloads(File file) throws IOException {
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf");
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
            Uri uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
            if (uri == null) throw new IOException("Cannot create download entry");
            try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
                if (out == null) throw new IOException("Cannot open " + uri);
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            }
            return uri;
        }

        /** Shares a content uri; without one the media scanner is asked for it first. */
        private void share(File file, Uri uri) {
            if (uri != null) {
                startChooser(uri);
                return;
            }
            Handler main = new Handler(Looper.getMainLooper());
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()},
                    new String[]{"application/pdf"}, (path, scanned) -> {
                        Uri target = scanned != null || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                                ? scanned : Uri.fromFile(file);
                        if (target != null) main.post(() -> startChooser(target));
                    });
        }

        private void startChooser(Uri uri) {
            Intent send = new Intent(Intent.ACTION_SEND)
                    .setType("application/pdf")
                    .putExtra(Intent.EXTRA_STREAM, uri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent chooser = Intent.createChooser(send, null);
            if (!(context instanceof Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
        }
    }
}
