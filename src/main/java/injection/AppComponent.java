/*
 * Dagger component created with a Context bound as an instance; it injects SeriesFragment,
 * building types whose constructors take @Inject, such as ViewModelFactory.
 */
package injection;

import android.content.Context;

import com.britetro.rosetv.fragment.SeriesFragment;

import dagger.BindsInstance;
import dagger.Component;

@Component
public interface AppComponent {

    void inject(SeriesFragment fragment);

    @Component.Factory
    interface Factory {
        AppComponent create(@BindsInstance Context context);
    }
}
