/*
 * Holds the category list for observers: loadCategories reads every stored category and adds one
 * synthetic entry in front, then publishes the list through LiveData.
 */
package category;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.britetro.rosetv.database.AppDatabase;

import java.util.List;

import model.Category;

public class CategoryViewModel extends ViewModel {

    private final AppDatabase database;
    private final MutableLiveData<List<Category>> categories = new MutableLiveData<>();

    public CategoryViewModel(AppDatabase database) {
        this.database = database;
    }

    public void loadCategories() {
        List<Category> list = database.getCategories();
        // The entry with id "-1" and name "All" goes in at index 0, ahead of the stored rows,
        // which arrive ordered by id, so an empty table still yields one entry.
        list.add(0, new Category("-1", "All"));
        // setValue delivers at once and must run on the main thread, so loadCategories must too.
        categories.setValue(list);
    }

    public LiveData<List<Category>> getCategories() {
        return categories;
    }
}
