/*
 * Each onCreateView call returns a new, empty FrameLayout from the inflater's context, ignoring
 * container and saved state. PersonFragment2 inherits this unchanged.
 */
package com.prilatia.poetry.home.me;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.liquid.box.fragment.BaseFragment;

/**
 * The my page tab (key_my_page).
 */
public class PersonFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
