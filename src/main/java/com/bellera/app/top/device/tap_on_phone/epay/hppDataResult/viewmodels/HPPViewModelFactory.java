package com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.viewmodels;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * The type Hpp view model factory.
 */
public class HPPViewModelFactory implements ViewModelProvider.Factory {

    /**
     * Every HPPDataViewModel this factory creates receives this same Context.
     */
    private Context context;

    /**
     * Instantiates a new Hpp view model factory.
     *
     * @param context the context
     */
    public HPPViewModelFactory(Context context) {
        this.context = context;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // isAssignableFrom also accepts supertypes such as ViewModel itself, and those requests
        // also get an HPPDataViewModel. Any other class throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(HPPDataViewModel.class)) {
            //noinspection unchecked
            return (T) new HPPDataViewModel(context);
        }
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}
