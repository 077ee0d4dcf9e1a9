/*
 * Exposes four independent LiveData lists of series, each refilled from the database by its own
 * method: all rows, all rows again for the filtered list, rows of one category, and rows whose
 * name contains a query. Each method replaces its list with setValue, so it must be called on the
 * main thread; every list is ordered by name.
 */
package viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.britetro.rosetv.database.AppDatabase;

import java.util.List;

import model.Series;

public class SeriesViewModel extends ViewModel {

    private final AppDatabase database;
    private final MutableLiveData<List<Series>> allSeries = new MutableLiveData<>();
    private final MutableLiveData<List<Series>> filteredSeries = new MutableLiveData<>();
    private final MutableLiveData<List<Series>> categorySeries = new MutableLiveData<>();
    private final MutableLiveData<List<Series>> searchResults = new MutableLiveData<>();

    public SeriesViewModel(AppDatabase database) {
        this.database = database;
    }

    public void resetSeries() {
        // A null selection with no args reads every row.
        allSeries.setValue(database.getSeries(null));
    }

    public void resetFilter() {
        // The same query as resetSeries, published to filteredSeries so its observers get the full
        // set.
        filteredSeries.setValue(database.getSeries(null));
    }

    public void selectCategory(String categoryId) {
        // Matches by exact text, so the id must equal the stored category_id string.
        categorySeries.setValue(database.getSeries("category_id = ?", categoryId));
    }

    public void search(String query) {
        // SQLite LIKE ignores case for ASCII letters, so "OFFICE" matches "Office Hours"; the
        // query is wrapped in % on both sides, an empty one matches every row, and % or _ typed in
        // it act as wildcards.
        searchResults.setValue(database.getSeries("name LIKE ?", "%" + query + "%"));
    }

    public LiveData<List<Series>> getAllSeries() {
        return allSeries;
    }

    public LiveData<List<Series>> getFilteredSeries() {
        return filteredSeries;
    }

    public LiveData<List<Series>> getCategorySeries() {
        return categorySeries;
    }

    public LiveData<List<Series>> getSearchResults() {
        return searchResults;
    }
}
