/*
 * Builds the view models with one shared AppDatabase: CategoryViewModel when that exact class is
 * asked for, and SeriesViewModel for any other class.
 */
package factory;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.britetro.rosetv.database.AppDatabase;

import javax.inject.Inject;

import category.CategoryViewModel;
import viewmodel.SeriesViewModel;

public class ViewModelFactory implements ViewModelProvider.Factory {

    private final AppDatabase database;

    /**
     * Marked for injection; AppDatabase.getInstance reduces the given context to its application
     * context.
     */
    @Inject
    public ViewModelFactory(Context context) {
        database = AppDatabase.getInstance(context);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Compared by identity, so even a subclass of CategoryViewModel gets the SeriesViewModel
        // branch.
        if (modelClass == CategoryViewModel.class) {
            return (T) new CategoryViewModel(database);
        }
        return (T) new SeriesViewModel(database);
    }
}
