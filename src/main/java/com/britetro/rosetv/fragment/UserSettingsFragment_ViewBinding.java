/*
 * Connects UserSettingsFragment to its inflated views the way ButterKnife does: the constructor
 * finds six required views by id, stores them in the fragment's fields and wires click handlers to
 * fragment methods, two of them on views kept in no field. unbind clears the fields and may run
 * only once.
 */
package com.britetro.rosetv.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.britetro.rosetv.zian4k.R;

public class UserSettingsFragment_ViewBinding implements Unbinder {
  private UserSettingsFragment target;

  @UiThread
  public UserSettingsFragment_ViewBinding(final UserSettingsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, naming the
    // field in the message; ids need not match field names, as checkbox1 feeds
    // mRunOnStartCheckBox.
    target.mOldPassword = Utils.findRequiredViewAsType(source, R.id.old_password, "field 'mOldPassword'", EditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'mPassword'", EditText.class);
    target.mConfirmPassword = Utils.findRequiredViewAsType(source, R.id.conform_password, "field 'mConfirmPassword'", EditText.class);
    target.mSaveButton = Utils.findRequiredViewAsType(source, R.id.save_button, "field 'mSaveButton'", Button.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", ProgressBar.class);
    target.mRunOnStartCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox1, "field 'mRunOnStartCheckBox'", CheckBox.class);

    // Each password field has its own click handler receiving the view; the save button calls
    // savePassword without it.
    target.mOldPassword.setOnClickListener(v -> target.onOldPasswordClicked(v));
    target.mPassword.setOnClickListener(v -> target.onNewPasswordClicked(v));
    target.mConfirmPassword.setOnClickListener(v -> target.onConfirmPasswordClicked(v));
    target.mSaveButton.setOnClickListener(v -> target.savePassword());
    // These two views are found only to attach listeners; unbind nulls fields and clears no
    // listener.
    Utils.findRequiredView(source, R.id.reset_app, "method 'onResetAppClicked'").setOnClickListener(v -> target.onResetAppClicked());
    Utils.findRequiredView(source, R.id.check_update, "method 'checkUpdate'").setOnClickListener(v -> target.checkUpdate());
  }

  @Override
  @CallSuper
  public void unbind() {
    UserSettingsFragment target = this.target;
    // A second unbind throws, since the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets a destroyed view tree be collected while the fragment
    // object lives on.
    target.mOldPassword = null;
    target.mPassword = null;
    target.mConfirmPassword = null;
    target.mSaveButton = null;
    target.mLoading = null;
    target.mRunOnStartCheckBox = null;
  }
}
