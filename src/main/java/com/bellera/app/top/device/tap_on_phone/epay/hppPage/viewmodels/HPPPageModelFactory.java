/*
 * Supplies HPPPageViewModel to ViewModelProvider with the Context given at construction, since the
 * view model has no no-argument constructor. Any requested class that HPPPageViewModel is
 * assignable to gets that view model, and other classes throw IllegalArgumentException.
 */
package com.bellera.app.top.device.tap_on_phone.epay.hppPage.viewmodels;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class HPPPageModelFactory implements ViewModelProvider.Factory {
    private Context context = null;

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
         // isAssignableFrom is true for HPPPageViewModel or any supertype of it, ViewModel
         // included.
         if (modelClass.isAssignableFrom(HPPPageViewModel.class)) {
             return (T) new HPPPageViewModel(context);
        }
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }

    public HPPPageModelFactory(Context context) {
        this.context = context;
    }
}
