package com.prilatia.poetry.home.answer.entity;

/**
 * Response of a fragment lottery: the won item's type and count (dialog_info) for the lottery
 * dialog, in the shape of a fragment sign-in response.
 */
public class FragmentLotteryEntry extends FragmentSignEntry {
}
