/*
 * Waits for the start-up requests, then builds every tab page at once: all pages are added and
 * hidden in one transaction, and select switches by hiding the current page, showing the chosen
 * one and flipping user-visible hints so pages know when they are on screen. The fragments, the
 * bar's TextViews and tabItems share indices, so a tab tap and a code-2 MessageEvent both go
 * through select with a position.
 */
package com.prilatia.poetry;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.liquid.box.message.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import app.config.AppConfig;
import app.config.ConfigListener;
import app.config.TabFragmentResolver;
import app.config.TabIndexManager;
import app.config.UserInfo;

/**
 * The launcher: one page per tab item of TabIndexManager, each the fragment that
 * TabFragmentResolver names, and a bottom bar of the tab names to switch between them. The pages
 * are made once the start's config and user requests have ended.
 */
public class MainActivity extends AppCompatActivity implements ConfigListener {

    private FrameLayout content;
    private LinearLayout bar;
    /**
     * Kept because onConfigEnd may run later than onCreate and passes it to the resolver.
     */
    private Bundle savedInstanceState;
    private List<TabIndexManager.TabItem> tabItems;
    private Fragment[] fragments;
    private TextView[] tabs;
    /**
     * -1 means nothing is selected yet, so the first select hides nothing.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        content = new FrameLayout(this);
        content.setId(View.generateViewId());
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        bar = new LinearLayout(this);
        root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        this.savedInstanceState = savedInstanceState;
        AppConfig.addListener(this);
        // Called directly in case every request ended before the activity existed; otherwise it
        // returns and runs again on a later AppConfig notification.
        onConfigEnd();
    }

    /**
     * The pages read the config and the user when they are made, so they are made once both config
     * requests and the user request of the start have ended. With every tab forbidden, the
     * resolver's fallback page shows alone.
     */
    @Override
    public void onConfigEnd() {
        // The fragments check makes the build happen once even if AppConfig notifies again.
        if (fragments != null || !AppConfig.configEnded || !AppConfig.behaviorConfigEnded
                || !UserInfo.getInstance().refreshEnded) {
            return;
        }
        AppConfig.removeListener(this);
        tabItems = new ArrayList<>(TabIndexManager.getTabItems());
        // At least one page: with no tab items count is 1, the resolver is asked for position 0
        // and its tab label is empty.
        int count = Math.max(1, tabItems.size());
        fragments = new Fragment[count];
        tabs = new TextView[count];
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < count; i++) {
            String name = TabFragmentResolver.getTabFragmentName(tabItems, i, savedInstanceState);
            fragments[i] = Fragment.instantiate(this, name);
            fragments[i].setUserVisibleHint(false); // the pages load and play while their tab shows
            transaction.add(content.getId(), fragments[i]).hide(fragments[i]);
            final int position = i;
            tabs[i] = new TextView(this);
            tabs[i].setText(i < tabItems.size() ? tabItems.get(i).name : "");
            tabs[i].setGravity(Gravity.CENTER);
            tabs[i].setPadding(0, 24, 0, 24);
            tabs[i].setOnClickListener(v -> select(position));
            bar.addView(tabs[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        // commitNow attaches every page before select(0) shows the first, since select commits its
        // own transaction.
        transaction.commitNow();
        select(0);
        // Registered only after the build, so onMessageEvent always finds tabItems and fragments
        // set.
        EventBus.getDefault().register(this);
    }

    public void select(int position) {
        // A tap on the current tab, or a position outside the pages, does nothing.
        if (position == current || position < 0 || position >= fragments.length) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
            // The outgoing page gets both hide and a false hint, so its shown state ends whichever
            // it checks.
            fragments[current].setUserVisibleHint(false);
            tabs[current].setTextColor(Color.GRAY);
        }
        transaction.show(fragments[position]).commitNow();
        // The hint is set after commitNow, so the page is already shown when told it is visible.
        fragments[position].setUserVisibleHint(true);
        tabs[position].setTextColor(Color.parseColor("#FA6400"));
        current = position;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.code != 2) {
            return;
        }
        // The loop does not stop at a match; if keys repeat, the last matching tab ends selected,
        // and no match selects nothing.
        for (int i = 0; i < tabItems.size(); i++) {
            if (tabItems.get(i).key.equals(event.message)) {
                select(i);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Needed when the activity is destroyed before the pages were built, since onConfigEnd
        // removes the listener only once it builds.
        AppConfig.removeListener(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
