/*
 * ViewModel that exposes one string, set once in the constructor to fixed placeholder text.
 * getText hands it out typed as LiveData, so observers can read it but cannot set it through that
 * reference.
 */
package com.solnezo.gurusekolahonline1.ui.absen;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class AbsenViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public AbsenViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is absen fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
