/*
 * Dagger members injector that stores a ViewModelProvider.Factory from its provider into
 * ViewModelInjector.factory. The provider is queried anew on each injectMembers call, and
 * injectFactory sets the field directly without one.
 */
package io.gallero.sdk.ui_v2.common.viewmodel;

import dagger.MembersInjector;

import javax.inject.Provider;

import androidx.lifecycle.ViewModelProvider;

public final class ViewModelInjector_MembersInjector implements MembersInjector {
    private final Provider factoryProvider;

    public ViewModelInjector_MembersInjector(Provider factoryProvider) {
        this.factoryProvider = factoryProvider;
    }

    public static MembersInjector create(Provider factoryProvider) {
        return new ViewModelInjector_MembersInjector(factoryProvider);
    }

    public static void injectFactory(ViewModelInjector viewModelInjector, ViewModelProvider.Factory factory) {
        viewModelInjector.factory = factory;
    }

    public void injectMembers(Object obj) {
        // Objects that are not a ViewModelInjector throw ClassCastException at this cast.
        injectMembers((ViewModelInjector) obj);
    }

    public void injectMembers(ViewModelInjector viewModelInjector) {
        injectFactory(viewModelInjector, (ViewModelProvider.Factory) this.factoryProvider.get());
    }
}
