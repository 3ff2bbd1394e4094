// Stand-in for the DataTable library (ir.androidexception:datatable,
// JitPack only; not served by any reachable registry). Column titles with their width weights.
package ir.androidexception.datatable.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DataTableHeader {
    private final List<String> titles;
    private final List<Integer> weights;

    private DataTableHeader(List<String> titles, List<Integer> weights) {
        this.titles = Collections.unmodifiableList(titles);
        this.weights = Collections.unmodifiableList(weights);
    }

    public List<String> getTitles() {
        return titles;
    }

    public List<Integer> getWeights() {
        return weights;
    }

    public static class Builder {
        private final List<String> titles = new ArrayList<>();
        private final List<Integer> weights = new ArrayList<>();

        public Builder item(String title, int weight) {
            titles.add(title);
            weights.add(weight);
            return this;
        }

        public DataTableHeader build() {
            return new DataTableHeader(new ArrayList<>(titles), new ArrayList<>(weights));
        }
    }
}
