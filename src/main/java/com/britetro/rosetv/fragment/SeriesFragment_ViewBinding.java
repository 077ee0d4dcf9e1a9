/*
 * Copies a SeriesFragment's three view references out of its inflated view, and clears them again
 * on unbind. The constructor looks up each id with the type it requires. The field name is passed
 * so a failure can name the field. unbind works once: it drops its target, so a second call throws
 * IllegalStateException.
 */
package com.britetro.rosetv.fragment;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.britetro.rosetv.zian4k.R;

public class SeriesFragment_ViewBinding implements Unbinder {
  private SeriesFragment target;

  @UiThread
  public SeriesFragment_ViewBinding(SeriesFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type, and its
    // message names the field.
    target.mSeriesRV = Utils.findRequiredViewAsType(source, R.id.rv_movies, "field 'mSeriesRV'", RecyclerView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.pac_content, "field 'radioGroup'", RadioGroup.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeriesFragment target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSeriesRV = null;
    target.radioGroup = null;
    target.searchView = null;
  }
}
