/*
 * Builds a new component from the fragment's application context on each call and injects the
 * fragment, which must be attached since requireContext throws otherwise.
 */
package injection;

import com.britetro.rosetv.fragment.SeriesFragment;

public class Injector {

    public static void inject(SeriesFragment fragment) {
        DaggerAppComponent.factory().create(fragment.requireContext().getApplicationContext()).inject(fragment);
    }
}
