/*
 * Handles the settings screen. It changes a local password stored under "user_password" and resets
 * stored login data and the database, asking for that password first when one is set. It also
 * keeps a run-on-startup flag and checks for updates. The update check POSTs a name and a version
 * to update_url with Volley; on a "success" status it offers to download the URL in the reply's
 * "message" field, using Updater. ButterKnife binds the views and every @OnClick handler in
 * onCreateView, so all handlers depend on that bind.
 */
package com.britetro.rosetv.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.britetro.rosetv.activities.SplashScreen;
import com.britetro.rosetv.database.AppDatabase;
import com.britetro.rosetv.zian4k.R;

import helpers.AppUtils;
import helpers.Updater;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSettingsFragment extends Fragment {

    @BindView(R.id.old_password)
    EditText mOldPassword;

    @BindView(R.id.new_password)
    EditText mPassword;

    @BindView(R.id.conform_password)
    EditText mConfirmPassword;

    @BindView(R.id.save_button)
    Button mSaveButton;

    @BindView(R.id.loading)
    ProgressBar mLoading;

    @BindView(R.id.checkbox1)
    CheckBox mRunOnStartCheckBox;
    /**
     * Uses the looper of the thread that creates the fragment; its only job is hiding the progress
     * bar after a delay.
     */
    private Handler handler = new Handler();


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_user_settings, container, false);
        ButterKnife.bind(this, v);

        // Runs after bind because it reads mRunOnStartCheckBox and mSaveButton.
        setupRunOnStartCheckBox();
        return v;
    }

    /**
     * Clicking any of the three password fields opens the soft keyboard explicitly.
     */
    @OnClick(R.id.new_password)
    public void onNewPasswordClicked(View view) {
        showKeyboard(view);
    }

    @OnClick(R.id.old_password)
    public void onOldPasswordClicked(View view) {
        showKeyboard(view);
    }

    @OnClick(R.id.conform_password)
    public void onConfirmPasswordClicked(View view) {
        showKeyboard(view);
    }

    @OnClick(R.id.reset_app)
    public void onResetAppClicked() {
        // An empty stored password means no lock, so the reset goes straight to the confirmation
        // dialog.
        String password = AppUtils.getString("user_password");

        if (password.isEmpty()) {
            showResetDialog();
        } else {
            showPasswordDialog();
        }
    }

    private void showPasswordDialog() {
        AlertDialog.Builder aBuilder = new AlertDialog.Builder(getActivity());
        View root = getLayoutInflater().inflate(R.layout.dialog_enter_password, null);

        final EditText password = root.findViewById(R.id.password);
        final Button enterButton = root.findViewById(R.id.enter_password);

        aBuilder.setView(root);
        final AlertDialog passwordDialog = aBuilder.create();
        // A transparent window background lets the custom layout's own background show instead of
        // the default dialog frame.
        passwordDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        passwordDialog.show();
        enterButton.setOnClickListener(v -> {
            String passwordText = password.getText().toString();
            String userPassword = AppUtils.getString("user_password");
            // Empty input never passes, so this only succeeds against a non-empty stored password.
            if (!passwordText.isEmpty() && passwordText.equals(userPassword)) {
                showResetDialog();
            } else {
                showToast("Wrong Password");
            }
            // Closes after either outcome, so a wrong guess means pressing reset again to retry.
            passwordDialog.dismiss();
        });
    }

    private void showKeyboard(View view) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(view, 0);
        }
    }

    @OnClick(R.id.save_button)
    public void savePassword() {
        String newPassword = mPassword.getText().toString();
        String confirmPassword = mConfirmPassword.getText().toString();
        String oldPassword = mOldPassword.getText().toString();
        String userPassword = AppUtils.getString("user_password");


        // The old-password field must match the stored value exactly; with no stored password, it
        // must be left empty.
        if (!userPassword.equals(oldPassword)) {
            showToast(getString(R.string.wrong_old_password));
            return;
        }


        // Checks run in order: both fields filled, both at least 5 characters, then equal. For
        // example, "abcd" fails the length check, and "abcde" with "abcdf" fails the match. Only
        // when all three pass is the password saved.
        if (newPassword.isEmpty() || confirmPassword.isEmpty()) {
            showToast(getString(R.string.pass_not_empty));
        } else {
            if (newPassword.length() < 5 || confirmPassword.length() < 5) {
                showToast(getString(R.string.pass_only_5_digits));
            } else if (!newPassword.equals(confirmPassword)) {
                showToast(getString(R.string.pass_must_be_same));
            } else {
                showToast(getString(R.string.password_saved));
                mOldPassword.setText("");
                mPassword.setText("");
                mConfirmPassword.setText("");
                // Overwrites the stored password that onResetAppClicked and savePassword compare
                // against.
                AppUtils.putString("user_password", newPassword);
            }

        }

    }

    @OnClick(R.id.check_update)
    public void checkUpdate() {

        String updateUrl = getString(R.string.update_url);
        // The fixed name and version sent in the request body identify which build is being
        // checked.
        String appName = "rosetv";

        StringRequest updateRequest = new StringRequest(Request.Method.POST, updateUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if (response != null) {
                    try {
                        final JSONObject jsonObject = new JSONObject(response);
                        // Only a "success" status opens the update dialog; any other status toasts
                        // the server's "message".
                        if (jsonObject.optString("status").equals("success")) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            View root = getLayoutInflater().inflate(R.layout.dialog_message, null);
                            Button yes = root.findViewById(R.id.yes_button);
                            Button no = root.findViewById(R.id.cancel_button);
                            TextView title = root.findViewById(R.id.dialog_title);
                            TextView message = root.findViewById(R.id.dialog_text);
                            yes.setText(getResources().getString(R.string.update));
                            message.setText(getResources().getString(R.string.update_message));
                            title.setText(getResources().getString(R.string.update_message_title));
                            builder.setView(root);
                            final AlertDialog dialog = builder.create();
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            dialog.show();

                            yes.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    // On success, "message" holds the download URL passed to
                                    // downloadUpdate.
                                    downloadUpdate(jsonObject.optString("message"));

                                }
                            });

                            no.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        } else {
                            Toast.makeText(getContext(), jsonObject.optString("message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        // A reply that is not valid JSON shows the parser's message.
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error, network or HTTP, shows the same server_unreachable toast.
                Toast.makeText(getContext(), R.string.server_unreachable, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("name", appName);
                params.put("version", "1.1");
                return params;
            }
        };
        // A new request queue is created for each check.
        Volley.newRequestQueue(getActivity()).add(updateRequest);

    }

    private void setupRunOnStartCheckBox() {
        // Reads straight from AppUtils.preferences, defaulting to false, and writes back through
        // AppUtils.putBoolean under the same key.
        boolean isChecked = AppUtils.preferences.getBoolean("runOnStartUp", false);
        if (isChecked) {
            mRunOnStartCheckBox.setChecked(true);
        } else {
            mRunOnStartCheckBox.setChecked(false);
        }
        mRunOnStartCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs, the checkbox has already toggled, so isChecked is the
                // new value.
                AppUtils.putBoolean("runOnStartUp", mRunOnStartCheckBox.isChecked());
            }
        });

        // Puts initial focus on the save button rather than a password field.
        mSaveButton.requestFocus();
    }

    private void downloadUpdate(String url) {

        showLoading();
        Updater updater = new Updater(getActivity());
        updater.download(url);

        // Hides the progress bar after a fixed 10 seconds (10000 ms), however long the download
        // actually takes.
        handler.postDelayed(() -> hideLoading(), 10000);
    }

    private void showLoading() {
        mLoading.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        mLoading.setVisibility(View.GONE);
    }


    /**
     * Confirming clears the stored login values and the password, sets DEFAULT_UPDATE_KEY to 0 and
     * empties the database. It then restarts at SplashScreen.
     */
    public void showResetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View root = getLayoutInflater().inflate(R.layout.dialog_message, null);
        Button yes = root.findViewById(R.id.yes_button);
        Button no = root.findViewById(R.id.cancel_button);
        TextView title = root.findViewById(R.id.dialog_title);
        TextView message = root.findViewById(R.id.dialog_text);
        yes.setText(getResources().getString(R.string.reset));
        message.setText(getResources().getString(R.string.reset_text));
        title.setText(getResources().getString(R.string.reset_app));
        builder.setView(root);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.show();

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clear stored credentials and the database
                AppUtils.putString("username", null);
                AppUtils.putString("password", null);
                AppUtils.putString("Active code", null);
                AppUtils.putString("user_password", null);
                // Zero is stored as a long, matching the putLong used for this key.
                AppUtils.putLong("DEFAULT_UPDATE_KEY", 0L);
                AppDatabase.getInstance(getContext()).clearAll();
                dialog.dismiss();

                Intent i = new Intent(getActivity(), SplashScreen.class);
                startActivity(i);
                // Finishing the current activity keeps the cleared session off the back stack.
                getActivity().finish();

            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Shows the message as a long toast.
     */
    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }


}
