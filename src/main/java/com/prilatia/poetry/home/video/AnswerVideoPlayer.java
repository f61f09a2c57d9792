package com.prilatia.poetry.home.video;

/**
 * The answer page's video player state: whether the answer page is the visible page.
 */
public class AnswerVideoPlayer {
    public static boolean isPageVisible;
}
