/*
 * Robolectric tests that drive the app through its screens: most sign in through SplashScreen,
 * build MainActivity from the intent the splash started, switch to a tab and check what is shown
 * or stored. StubServer is started once on port 8089 for the whole class. The helpers idle the
 * main looper so posted work, network callbacks and dialogs settle before each assertion, and
 * await polls for conditions that depend on network threads.
 */
package com.britetro.rosetv.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.britetro.rosetv.activities.MainActivity;
import com.britetro.rosetv.activities.SeriesDetailsActivity;
import com.britetro.rosetv.activities.SplashScreen;
import com.britetro.rosetv.adapter.SeriesAdapter;
import com.britetro.rosetv.database.AppDatabase;
import com.britetro.rosetv.zian4k.R;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import helpers.AppUtils;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * The five expected series names joined in name order, as the full list should read.
     */
    private static final String ALL = "Family Matters, Northern Lights, Ocean Worlds, Office Hours, Silent Shore";
    private MainActivity main;

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(8089);
    }

    /**
     * Polls up to 200 times at 25 ms, about 5 seconds, idling the main looper between checks so
     * callbacks posted to it run; fails if the condition is still false.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Waits for Robolectric to record an activity start, then consumes it, so successive calls
     * return successive intents.
     */
    private static Intent nextActivity() throws InterruptedException {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        await(() -> app.peekNextStartedActivity() != null);
        return app.getNextStartedActivity();
    }

    /**
     * Returns the decor view of the latest dialog, or null when none was ever shown; the latest
     * dialog may be one opened by an earlier click.
     */
    private static View click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * Types user "demo" and the given password; the reply arrives later, so callers wait for its
     * effect.
     */
    private static SplashScreen signIn(String password) {
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        ((EditText) splash.findViewById(R.id.et_username)).setText("demo");
        ((EditText) splash.findViewById(R.id.et_password)).setText(password);
        click(splash.findViewById(R.id.btn_sign_in));
        return splash;
    }

    /**
     * Signs in with the accepted password, waits for the started intent, builds MainActivity from
     * it into main, clicks a navigation tab and returns the fragment in the container, cast to
     * what the caller expects.
     */
    @SuppressWarnings("unchecked")
    private <T> T open(int tab) throws InterruptedException {
        signIn("demo123");
        main = Robolectric.buildActivity(MainActivity.class, nextActivity()).setup().get();
        click(main.findViewById(tab));
        return (T) main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Idles the looper so pending LiveData updates reach the adapter, then joins the adapter's
     * names with ", ".
     */
    private static String shown(SeriesFragment fragment) {
        shadowOf(Looper.getMainLooper()).idle();
        SeriesAdapter adapter = (SeriesAdapter) fragment.mSeriesRV.getAdapter();
        String[] names = new String[adapter.getItemCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = adapter.getItem(i).getName();
        }
        return String.join(", ", names);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Expects two series in the initial view and four category buttons; button 0 must list every
     * series, with Family Matters in the first rendered row.
     */
    @Test
    public void startSignsInAndBrowsesTheCatalogue() throws Exception {
        SeriesFragment fragment = open(R.id.nav_series);
        String shown = shown(fragment);
        System.out.println("Main screen, Series, first category: " + shown);
        assertEquals("Northern Lights, Silent Shore", shown);
        assertEquals(4, fragment.radioGroup.getChildCount());
        click(fragment.radioGroup.getChildAt(0));
        assertEquals(ALL, shown(fragment));
        assertEquals("Family Matters", text(fragment.mSeriesRV.getChildAt(0), R.id.tv_name));

        // A zero timestamp and an empty database make a new splash sign in again with the saved
        // credentials; it must open main and refill all five series.
        AppUtils.putLong("DEFAULT_UPDATE_KEY", 0);
        AppDatabase.getInstance(main).clearAll();
        Robolectric.setupActivity(SplashScreen.class);
        assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertEquals(5, AppDatabase.getInstance(main).getSeries(null).size());
    }

    /**
     * A wrong password must give the login_refused toast and store no username, since nothing is
     * stored unless both requests succeed.
     */
    @Test
    public void startRefusesAWrongPassword() throws Exception {
        SplashScreen splash = signIn("wrong");
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(splash.getString(R.string.login_refused), ShadowToast.getTextOfLatestToast());
        assertEquals("", AppUtils.getString("username"));
    }

    /**
     * Button 2 must narrow the list to its two series and button 0 restore all five; a
     * MainActivity created over an emptied database must toast update_app.
     */
    @Test
    public void seriesCategoriesFilter() throws Exception {
        SeriesFragment fragment = open(R.id.nav_series);
        click(fragment.radioGroup.getChildAt(2));
        assertEquals("Family Matters, Office Hours", shown(fragment));
        click(fragment.radioGroup.getChildAt(0));
        assertEquals(ALL, shown(fragment));

        AppDatabase.getInstance(main).clearAll();
        Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.update_app), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Searching "OFFICE" must find Office Hours despite the case difference; the listener is read
     * by reflection because SearchView does not submit an empty query itself, and an empty submit
     * must restore the full list.
     */
    @Test
    public void seriesSearchIgnoresCase() throws Exception {
        SeriesFragment fragment = open(R.id.nav_series);
        fragment.searchView.setQuery("OFFICE", true);
        assertEquals("Office Hours", shown(fragment));
        Field listener = SearchView.class.getDeclaredField("mOnQueryChangeListener");
        listener.setAccessible(true);
        ((SearchView.OnQueryTextListener) listener.get(fragment.searchView)).onQueryTextSubmit("");
        assertEquals(ALL, shown(fragment));
    }

    @Test
    public void seriesClickOpensDetails() throws Exception {
        SeriesFragment fragment = open(R.id.nav_series);
        // Row 1 of the initial view holds Silent Shore, whose id must reach the details screen as
        // the string "1".
        click(fragment.mSeriesRV.getChildAt(1));
        Intent details = nextActivity();
        assertEquals("1", details.getStringExtra("id"));
        assertEquals("Silent Shore", text(Robolectric.buildActivity(SeriesDetailsActivity.class, details).setup().get()
                .getWindow().getDecorView(), R.id.tv_name));
    }

    /**
     * Joins the five account fields with spaces and compares them with the values expected after
     * sign-in.
     */
    @Test
    public void accountShowsTheStoredDetails() throws Exception {
        View info = ((UserInfoFragment) open(R.id.nav_account)).getView();
        String shown = text(info, R.id.tv_userCode) + " " + text(info, R.id.tv_expireDate) + " " + text(info, R.id.tv_createDate)
                + " " + text(info, R.id.tv_isTrial) + " " + text(info, R.id.tv_version);
        assertEquals("demo 2027-12-31 2026-01-15 0 1.1", shown);
    }

    @Test
    public void settingsAppPasswordRules() throws Exception {
        UserSettingsFragment settings = open(R.id.nav_settings);
        // Each row is old password, new, confirm and expected toast, tried in order on one
        // fragment: a wrong old password, an empty confirm, four characters, a mismatch, then a
        // valid save, which must store "abcde" under user_password and empty the new password
        // field.
        Object[][] tries = {{"guess", "", "", R.string.wrong_old_password}, {"", "abcde", "", R.string.pass_not_empty},
                {"", "abcd", "abcd", R.string.pass_only_5_digits}, {"", "abcde", "abcdf", R.string.pass_must_be_same},
                {"", "abcde", "abcde", R.string.password_saved}};
        for (Object[] t : tries) {
            settings.mOldPassword.setText((String) t[0]);
            settings.mPassword.setText((String) t[1]);
            settings.mConfirmPassword.setText((String) t[2]);
            click(settings.mSaveButton);
            assertEquals(main.getString((int) t[3]), ShadowToast.getTextOfLatestToast());
        }
        assertEquals("abcde", AppUtils.getString("user_password"));
        assertEquals("", settings.mPassword.getText().toString());
    }

    /**
     * Ticking the box must make a boot broadcast start SplashScreen; unticking it must make the
     * next one start nothing.
     */
    @Test
    public void settingsRunOnStartUp() throws Exception {
        UserSettingsFragment settings = open(R.id.nav_settings);
        click(settings.mRunOnStartCheckBox);
        main.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(SplashScreen.class.getName(), nextActivity().getComponent().getClassName());
        click(settings.mRunOnStartCheckBox);
        main.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main.getApplication()).getNextStartedActivity());
    }

    @Test
    public void settingsResetAsksForThePasswordThenClearsEverything() throws Exception {
        open(R.id.nav_settings);
        View reset = main.findViewById(R.id.reset_app);
        // Opens the reset dialog and cancels it first, so later clicks begin from a fresh dialog.
        click(click(reset).findViewById(R.id.cancel_button));

        // The loop below enters a wrong password and then this one, so the latest toast is from
        // the wrong try and the username must still be set.
        AppUtils.putString("user_password", "secret");
        for (String password : new String[]{"wrong", "secret"}) {
            View dialog = click(reset);
            ((EditText) dialog.findViewById(R.id.password)).setText(password);
            click(dialog.findViewById(R.id.enter_password));
        }
        assertEquals("Wrong Password", ShadowToast.getTextOfLatestToast());
        assertEquals("demo", AppUtils.getString("username"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.yes_button));

        // Concatenating both reads checks that each one is empty.
        assertEquals("", AppUtils.getString("username") + AppUtils.getString("user_password"));
        assertEquals(0, AppUtils.getLong("DEFAULT_UPDATE_KEY"));
        assertTrue(AppDatabase.getInstance(main).getCategories().isEmpty());
        // With the timestamp at 0 the restarted splash must show its form instead of skipping to
        // main.
        assertTrue(Robolectric.buildActivity(SplashScreen.class, nextActivity()).setup().get().findViewById(R.id.et_username).isShown());
    }

    /**
     * The first check must offer an update whose accepted download starts an installer intent for
     * content mentioning version 1.2; after the update entry is lowered to 1.1, a second check
     * must toast that nothing newer exists.
     */
    @Test
    public void settingsCheckForUpdate() throws Exception {
        open(R.id.nav_settings);
        View check = main.findViewById(R.id.check_update);
        // performClick without idling, since the dialog appears only after a network reply, which
        // await waits for.
        check.performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.yes_button));
        Intent install = nextActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new String(main.getContentResolver().openInputStream(install.getData()).readAllBytes()).contains("version 1.2"));

        // StubServer reads this shared Properties object on every request, so the change applies
        // to the next check at once.
        StubServer.data.setProperty("update.rosetv", "1.1,update.apk");
        click(check);
        await(() -> "No newer version of rosetv is available".equals(ShadowToast.getTextOfLatestToast()));
    }
}
