// Stand-in for the DataTable library (ir.androidexception:datatable, JitPack only; not served by
// any reachable registry). A vertical LinearLayout: a bold header line, then one line per row,
// cells sized by the header weights. The row list is kept by reference, as the app fills it after
// inflate(); rows added later are drawn before the next frame.
package ir.androidexception.datatable;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.androidexception.datatable.model.DataTableHeader;
import ir.androidexception.datatable.model.DataTableRow;

import java.util.ArrayList;
import java.util.List;

public class DataTable extends LinearLayout {
    private DataTableHeader header;
    private List<DataTableRow> rows = new ArrayList<>();
    private LinearLayout body;
    private int shownRows = -1;
    private final ViewTreeObserver.OnPreDrawListener syncRows = () -> {
        if (body == null || rows.size() == shownRows) return true;
        fillBody();
        return false; // skip this frame, draw again with the new rows
    };

    public DataTable(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /**
     * The library's own XML attributes on DataTable (header and row gravity, padding, colours,
     * corner radius, shadow and the like) are not read in this stub; only standard LinearLayout
     * attributes take effect.
     */
    public DataTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setHeader(DataTableHeader header) {
        this.header = header;
    }

    public void setRows(ArrayList<DataTableRow> rows) {
        this.rows = rows != null ? rows : new ArrayList<>();
    }

    public void inflate(Context context) {
        removeAllViews();
        if (header != null) {
            LinearLayout line = line(context, header.getTitles(), true);
            // The header colour is fixed here, whereas the library takes it from an XML attribute.
            line.setBackgroundColor(0xFFE0E0E0);
            addView(line);
        }
        body = new LinearLayout(context);
        body.setOrientation(VERTICAL);
        addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        fillBody();
        getViewTreeObserver().removeOnPreDrawListener(syncRows);
        getViewTreeObserver().addOnPreDrawListener(syncRows);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().removeOnPreDrawListener(syncRows);
        if (body != null) getViewTreeObserver().addOnPreDrawListener(syncRows);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(syncRows);
        super.onDetachedFromWindow();
    }

    private void fillBody() {
        body.removeAllViews();
        for (DataTableRow row : new ArrayList<>(rows)) body.addView(line(getContext(), row.getValues(), false));
        shownRows = rows.size();
    }

    private LinearLayout line(Context context, List<String> cells, boolean bold) {
        float dp = getResources().getDisplayMetrics().density;
        LinearLayout line = new LinearLayout(context);
        line.setOrientation(HORIZONTAL);
        for (int i = 0; i < cells.size(); i++) {
            TextView cell = new TextView(context);
            cell.setText(cells.get(i));
            cell.setGravity(Gravity.CENTER);
            cell.setPadding((int) (4 * dp), (int) (6 * dp), (int) (4 * dp), (int) (6 * dp));
            if (bold) cell.setTypeface(Typeface.DEFAULT_BOLD);
            float weight = header != null && i < header.getWeights().size() ? header.getWeights().get(i) : 1;
            line.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
        }
        return line;
    }
}
