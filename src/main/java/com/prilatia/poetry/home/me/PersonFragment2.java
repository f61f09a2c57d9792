package com.prilatia.poetry.home.me;

/**
 * The my page tab while the app is in review.
 */
public class PersonFragment2 extends PersonFragment {
}
