/*
 * Static contacts page with no state or logic: it only inflates fragment_contatti.
 */
package com.cytevik.hydrostation.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.cytevik.hydrostation.R;

/**
 * Contacts page, opened by the help buttons.
 */
public class ContattiFragment extends Fragment {

    /**
     * Public no-argument constructor, which the fragment manager needs to recreate the fragment.
     */
    public ContattiFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contatti, container, false);
    }
}
