package com.prilatia.poetry.home.video;

import com.prilatia.poetry.home.joy.CardMainFragment;

/**
 * The h5 page tab while the app is in review.
 */
public class VideoTabFragment extends CardMainFragment {
}
