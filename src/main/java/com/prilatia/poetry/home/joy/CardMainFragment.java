/*
 * onCreateView returns a fresh, empty FrameLayout built from the inflater's context. It inflates
 * no layout and ignores both container and saved state.
 */
package com.prilatia.poetry.home.joy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.liquid.box.fragment.BaseFragment;

/**
 * The h5 page tab (key_h5_page).
 */
public class CardMainFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
