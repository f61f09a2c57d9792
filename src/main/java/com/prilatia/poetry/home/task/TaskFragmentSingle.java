package com.prilatia.poetry.home.task;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilatia.poetry.R;

/**
 * The task tab chosen while hideCgTaskFlag is 1: the task page with the 闯关 tasks hidden. It shows
 * the daily tasks, and the switch to the 闯关 list is not shown.
 */
public class TaskFragmentSingle extends TaskFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        rootView.findViewById(R.id.layout_cg).setVisibility(View.GONE);
        rootView.findViewById(R.id.layout_daily).performClick();
        return rootView;
    }
}
