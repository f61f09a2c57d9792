package com.prilatia.poetry.home.task;

/**
 * The task tab chosen while hideCgTaskFlag is 1: the task page itself.
 */
public class TaskFragmentSingle extends TaskFragment {
}
