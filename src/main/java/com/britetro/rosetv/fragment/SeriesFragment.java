/*
 * Shows a grid of series that the user narrows by a category radio list or a submitted search, and
 * opens a details screen when an item is tapped. onCreate injects viewModelFactory, which
 * onViewCreated needs to build the two view models; onViewCreated then sets up the grid, the
 * search box, the full list and the categories, in that order. Every data path ends the same way:
 * a view-model LiveData is observed, and each emission replaces the adapter's items through
 * setItems. Categories arrive through an observer, and checking one of the radio buttons built
 * from them calls filterSeries, which switches to a different LiveData source.
 */
package com.britetro.rosetv.fragment;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.britetro.rosetv.activities.SeriesDetailsActivity;
import com.britetro.rosetv.adapter.SeriesAdapter;
import com.britetro.rosetv.utils.GridLayoutManager;
import com.britetro.rosetv.zian4k.R;

import java.util.List;

import javax.inject.Inject;

import base.BaseFragment;
import category.CategoryViewModel;
import factory.ViewModelFactory;
import helpers.AppUtils;
import helpers.ScreenUtils;
import injection.Injector;
import model.Category;
import model.Series;
import viewmodel.SeriesViewModel;

/**
 * Registers itself as the adapter's click listener, so onItemClick receives grid positions that
 * index into the adapter's current list.
 */
public class SeriesFragment extends BaseFragment implements SeriesAdapter.OnItemClickListener {

    /**
     * SeriesFragment_ViewBinding assigns these three views from the layout and sets them back to
     * null on unbind.
     */
    @BindView(R.id.rv_movies)
    RecyclerView mSeriesRV;

    @BindView(R.id.pac_content)
    RadioGroup radioGroup;

    @BindView(R.id.search_view)
    SearchView searchView;

    /**
     * Set by Injector.inject in onCreate and read in onViewCreated, so injection has to happen
     * first.
     */
    @Inject
    ViewModelFactory viewModelFactory;

    private SeriesAdapter seriesAdapter;
    private SeriesViewModel seriesViewModel;
    private CategoryViewModel categoryViewModel;


    @Override
    public int getLayoutId() {
        // The binding requires rv_movies, pac_content and search_view to exist in this layout, and
        // fails otherwise.
        return R.layout.fragmen_movies;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both view models are scoped to the fragment rather than its view, so their data outlives
        // view recreation.
        seriesViewModel = new ViewModelProvider(this, viewModelFactory).get(SeriesViewModel.class);
        categoryViewModel = new ViewModelProvider(this, viewModelFactory).get(CategoryViewModel.class);

        // The grid has to come before the loads, because every observer writes into seriesAdapter,
        // which setupGridLayout creates.
        setupGridLayout();
        setupSearchView();
        loadAllSeries();
        loadCategories();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Injector.inject(this);
    }

    public void setupGridLayout() {
        // The column count depends on the screen, as reported by ScreenUtils, so the grid width
        // adapts to the device.
        int columnsCount = ScreenUtils.getColumns(getActivity());
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), columnsCount, RecyclerView.VERTICAL, false);
        mSeriesRV.setLayoutManager(layoutManager);
        // Tells the RecyclerView that adapter changes never resize it, which skips relayout of the
        // list itself.
        mSeriesRV.setHasFixedSize(true);
        seriesAdapter = new SeriesAdapter(getActivity(), this);
        mSeriesRV.setAdapter(seriesAdapter);
    }

    private void setupSearchView() {
        // search_src_text is the EditText inside the appcompat SearchView; it is looked up to
        // recolor its text and hint.
        EditText textView = searchView.findViewById(R.id.search_src_text);
        textView.setTextColor(getResources().getColor(R.color.colorPrimary));
        textView.setHintTextColor(getResources().getColor(R.color.grey_light));

        // Tapping the field opens the soft keyboard explicitly.
        textView.setOnClickListener(view -> showKeyboard(view));

        ImageView closeButton = searchView.findViewById(R.id.search_close_btn);
        closeButton.setImageResource(R.drawable.ic_close_white_24dp);

        ImageView searchButton = searchView.findViewById(R.id.search_button);
        searchButton.setImageResource(R.drawable.ic_search_white_24dp);

        // Expands the search box, then clears focus so it does not grab input or open the keyboard
        // when the screen appears.
        searchView.setIconified(false);
        searchView.clearFocus();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // An empty submitted query brings back the full series list.
                if (!query.isEmpty()) {
                    // Removes the previous search's observers first, so repeated searches do not
                    // stack observers on the same LiveData.
                    seriesViewModel.getSearchResults().removeObservers(getViewLifecycleOwner());
                    seriesViewModel.search(query);
                    seriesViewModel.getSearchResults().observe(getViewLifecycleOwner(), new Observer<List<Series>>() {
                        @Override
                        public void onChanged(List<Series> series) {
                            seriesAdapter.setItems(series);
                        }
                    });
                } else {
                    loadAllSeries();
                }
                // Returning false leaves the SearchView to apply its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing does not filter; results change only on submit.
                return false;
            }
        });
    }

    private void loadAllSeries() {
        seriesViewModel.resetSeries();
        seriesViewModel.getAllSeries().observe(getViewLifecycleOwner(), new Observer<List<Series>>() {
            @Override
            public void onChanged(List<Series> series) {
                seriesAdapter.setItems(series);
            }
        });
    }

    /**
     * The id "-1" means no category filter; any other id selects that category. These observers
     * use the fragment as lifecycle owner, so they stay attached until the fragment itself is
     * destroyed.
     */
    private void filterSeries(String category) {
        if (category.equals("-1")) {
            try {
                seriesViewModel.resetFilter();
                seriesViewModel.getFilteredSeries().observe(this, new Observer<List<Series>>() {
                    @Override
                    public void onChanged(List<Series> series) {
                        seriesAdapter.setItems(series);
                        // Jumps back to the first item so the new list is shown from the top.
                        mSeriesRV.smoothScrollToPosition(0);
                    }
                });

            } catch (Exception ex) {
            }
        } else {
            seriesViewModel.selectCategory(category);
            seriesViewModel.getCategorySeries().observe(this, new Observer<List<Series>>() {
                @Override
                public void onChanged(List<Series> series) {
                    seriesAdapter.setItems(series);
                    mSeriesRV.smoothScrollToPosition(0);
                }
            });
        }
    }

    private void loadCategories() {
        // Starts the load before observing; a null list is ignored and does not build any buttons.
        categoryViewModel.loadCategories();
        categoryViewModel.getCategories().observe(getViewLifecycleOwner(), new Observer<List<Category>>() {
            @Override
            public void onChanged(List<Category> categories) {
                if (categories != null)
                    showCategories(categories);
            }
        });
    }


    /**
     * Adds one radio button per category, using the category's index as the button id. The check
     * listener relies on this to map checkedId straight back with categories.get(checkedId); for
     * example, three categories produce ids 0, 1 and 2.
     */
    private void showCategories(final List<Category> categories) {

        for (int i = 0; i < categories.size(); i++) {
            RadioButton rb = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.package_item, radioGroup, false);
            rb.setText(categories.get(i).getName());
            rb.setId(i);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Gives a 3 dp margin on the left, top and right, and none at the bottom.
            params.setMargins(AppUtils.dpToPx(getActivity(), 3), AppUtils.dpToPx(getActivity(), 3), AppUtils.dpToPx(getActivity(), 3), 0);
            radioGroup.addView(rb, params);
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // With one category or none, checking a button shows the update_app toast instead
                // of filtering.
                if (categories.size() > 1) {
                    Category category = categories.get(checkedId);
                    filterSeries(category.getId());
                } else {
                    Toast.makeText(getActivity(), getString(R.string.update_app), Toast.LENGTH_LONG).show();
                }

            }
        });

        if (categories.size() > 0) {
            // Checks the button with id 1, the second category. This fires the listener above, so
            // the list opens filtered: categories [A, B, C] start on B.
            radioGroup.check(1);
            radioGroup.requestFocus();
        }
    }

    private void showKeyboard(View view) {
        // Flag 0 asks for the keyboard with no extra show options.
        InputMethodManager inputMethodManager =
                (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(view, 0);
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        // Looks up the series at the tapped position in the adapter's current list, which may be a
        // search or a category result.
        Series series = seriesAdapter.getItem(position);
        Intent intent = new Intent(getActivity(), SeriesDetailsActivity.class);
        // The details activity receives the series id as a string under the "id" extra.
        intent.putExtra("id", series.getId().toString());
        // Animates the poster as a shared element under the transition_poster name, which the
        // details screen has to share for the transition to match.
        startActivity(intent,
                ActivityOptions.makeSceneTransitionAnimation(getActivity(), v.findViewById(R.id.iv_poster),
                        getString(R.string.transition_poster)).toBundle());
    }
}
