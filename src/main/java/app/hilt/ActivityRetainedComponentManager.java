package app.hilt;

import Rg.e_2;
import app.di.AppComponent;
import di.AppComponentSupplier;

/**
 * Lazily creates the {@link AppComponent} from the application's component supplier.
 */
public final class ActivityRetainedComponentManager implements Ug.b_2<Object> {
    public final Object lock = new Object();

    public final e_2 builder;
    public volatile AppComponent component;

    public ActivityRetainedComponentManager(AppComponentSupplier builder) {
        this.builder = builder;
    }

    @Override
    public final Object K() {
        // Double-checked on the volatile field, so concurrent K() calls build only one
        // AppComponent per manager.
        if (component == null) {
            synchronized (lock) {
                if (component == null) {
                    // builder is always the AppComponentSupplier given to the constructor, so this
                    // cast holds.
                    AppComponentSupplier supplier = (AppComponentSupplier) this.builder;
                    component = new AppComponent(new Sg.a_2(supplier.this$0));
                }
            }
        }
        return component;
    }
}
