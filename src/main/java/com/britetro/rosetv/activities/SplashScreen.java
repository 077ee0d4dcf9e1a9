/*
 * Signs in to the server and caches the catalogue before opening MainActivity. A stored username
 * plus a nonzero DEFAULT_UPDATE_KEY timestamp skips straight to main; a stored username without
 * that timestamp retries sign-in with the saved password; otherwise the form waits for the button.
 * Sign-in fetches the account and then the catalogue with the same credentials, and only when both
 * succeed are they written to the database and preferences and main is opened.
 */
package com.britetro.rosetv.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.britetro.rosetv.database.AppDatabase;
import com.britetro.rosetv.zian4k.R;

import org.json.JSONArray;
import org.json.JSONObject;

import helpers.AppUtils;

public class SplashScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String username = AppUtils.getString("username");
        // AppUtils returns "" and 0 for absent keys, so a first run always reaches the form.
        if (!username.isEmpty() && AppUtils.getLong("DEFAULT_UPDATE_KEY") != 0) {
            openMain();
            return;
        }
        setContentView(R.layout.activity_splash);
        EditText user = findViewById(R.id.et_username);
        EditText password = findViewById(R.id.et_password);
        findViewById(R.id.btn_sign_in).setOnClickListener(v -> signIn(user.getText().toString(), password.getText().toString()));
        // The layout is already set here, so a failed automatic sign-in shows its toast over the
        // form.
        if (!username.isEmpty()) {
            signIn(username, AppUtils.getString("password"));
        }
    }

    private void signIn(String username, String password) {
        String server = getString(R.string.server_url);
        // Credentials travel in the query string, percent-encoded so spaces or & in them survive;
        // both requests reuse it.
        String query = "?username=" + Uri.encode(username) + "&password=" + Uri.encode(password);
        // A new Volley queue per attempt; Volley delivers the responses on the main thread.
        RequestQueue queue = Volley.newRequestQueue(this);
        // No networkResponse means no HTTP reply arrived (no connection, timeout), shown as
        // server_unreachable; any HTTP error status, such as 401, shows login_refused.
        Response.ErrorListener onError = error -> Toast.makeText(this, error.networkResponse == null
                ? R.string.server_unreachable : R.string.login_refused, Toast.LENGTH_LONG).show();
        // The catalogue request is queued only from the account success callback, so nothing is
        // stored unless both succeed; a failure in either shows the same toast.
        queue.add(new JsonObjectRequest(server + "account" + query, null, account ->
                queue.add(new JsonObjectRequest(server + "catalogue" + query, null, catalogue -> {
                    store(account, password, catalogue);
                    openMain();
                }, onError)), onError));
    }

    private void store(JSONObject account, String password, JSONObject catalogue) {
        AppDatabase database = AppDatabase.getInstance(this);
        // Existing rows are deleted first so entries dropped on the server do not linger locally.
        database.clearAll();
        JSONArray categories = catalogue.optJSONArray("categories");
        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = categories.optJSONObject(i);
            // optString gives "" for a missing field instead of throwing.
            database.insertCategory(category.optString("id"), category.optString("name"));
        }
        JSONArray series = catalogue.optJSONArray("series");
        for (int i = 0; i < series.length(); i++) {
            JSONObject item = series.optJSONObject(i);
            // The series id is read as an int (0 when absent) and the category link as a string,
            // matching the column types.
            database.insertSeries(item.optInt("id"), item.optString("name"), item.optString("category_id"));
        }
        // Copies these four account fields into preferences; a missing one is stored as "".
        for (String key : new String[]{"username", "exp_date", "created_at", "is_trial"}) {
            AppUtils.putString(key, account.optString(key));
        }
        // The typed password is kept, not a value from the server, so a later launch can sign in
        // again without the form.
        AppUtils.putString("password", password);
        // Written last: a nonzero timestamp is what lets the next launch skip sign-in, so it marks
        // a completed store.
        AppUtils.putLong("DEFAULT_UPDATE_KEY", System.currentTimeMillis());
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        // finish removes the splash, so Back from main does not return to it.
        finish();
    }
}
