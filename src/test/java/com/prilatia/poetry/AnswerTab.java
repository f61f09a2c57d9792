package com.prilatia.poetry;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prilatia.poetry.home.answer.AnswerFragment;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import app.config.ClickUtil;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers for the answer tab as MainActivity hosts it. */
final class AnswerTab {

    private AnswerTab() {
    }

    /** Starts the app and waits until the answer page shows its question; clears the fast-click filter. */
    static MainActivity start() throws Exception {
        allowClick();
        MainActivity activity = Api.launch().get();
        View page = page(activity).getView();
        assertTrue(Api.await(() -> page.findViewById(R.id.layout_answer_head).getVisibility() == View.VISIBLE));
        Api.settle();
        idle(100);
        return activity;
    }

    static AnswerFragment page(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AnswerFragment) {
                return (AnswerFragment) fragment;
            }
        }
        throw new AssertionError("no answer page");
    }

    /** Taps the answer option at position, past the fast-click filter. */
    static void tapOption(MainActivity activity, int position) throws Exception {
        RecyclerView list = page(activity).getView().findViewById(R.id.recycler_question);
        allowClick();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ib_answer_btn).performClick();
    }

    static void allowClick() throws Exception {
        Field last = ClickUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.set(null, 0L);
    }

    /** Runs the main looper for ms of fake time. */
    static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits for a new dialog that holds the view id. */
    static Dialog awaitDialog(Dialog old, int id) {
        assertTrue(Api.await(() -> ShadowDialog.getLatestDialog() != old && ShadowDialog.getLatestDialog().findViewById(id) != null));
        return ShadowDialog.getLatestDialog();
    }

    /** The requests the stand-in saw after mark (a length of Api.requests()). */
    static String since(int mark) {
        return Api.requests().substring(mark);
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** All texts of the view tree. */
    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
