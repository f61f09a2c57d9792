/*
 * Supplies a tab whose view is a bare FrameLayout built from the inflater's context, with no
 * layout inflated, nothing attached and no state kept.
 */
package com.prilatia.poetry.home.virus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.liquid.box.fragment.BaseFragment;

/**
 * The friends (virus) page tab (key_virus_page).
 */
public class VirusFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
