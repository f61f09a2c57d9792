package com.prilatia.poetry.home.answer;

/**
 * The answer tab chosen while uiFlag is not 0: the answer page itself.
 */
public class AnswerNewFragment extends AnswerFragment {
}
