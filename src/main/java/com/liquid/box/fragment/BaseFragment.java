package com.liquid.box.fragment;

import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;

import app.config.TrackReporter;

import java.util.HashMap;

/**
 * A tab page. It is shown when it is resumed, its user-visible hint is set and it is not hidden;
 * then it reports entering and calls showWelcomeGuide and trackPageView, and reports leaving when
 * it stops being shown.
 */
public class BaseFragment extends Fragment {
    protected boolean isFragmentHidden;
    // True between trackPageView and leaving the page.
    protected boolean pageTracked;
    // True while the page's entry is reported and its leaving not yet.
    private boolean entryReported;

    /**
     * The page's name in the page reports.
     */
    public String getPageName() {
        return getClass().getSimpleName();
    }

    /**
     * Called each time the page is shown, after its entry is reported. Pages that override it do
     * their own work on showing.
     */
    public void trackPageView() {
        pageTracked = true;
    }

    /**
     * Sets the page's look on showing: the default status bar. Pages override it with their own.
     */
    public void showWelcomeGuide() {
        ImmersionBar.with(this).statusBarDarkFont(false).init();
    }

    private boolean isShown() {
        return isResumed() && getUserVisibleHint() && !isFragmentHidden;
    }

    private void onShown() {
        TrackReporter.reportEntryPage(getPageName(), new HashMap<>());
        entryReported = true;
        showWelcomeGuide();
        trackPageView();
    }

    private void onLeft() {
        pageTracked = false;
        if (entryReported) {
            entryReported = false;
            TrackReporter.reportLeavePage(getPageName(), new HashMap<>());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        boolean wasShown = isShown();
        super.setUserVisibleHint(isVisibleToUser);
        if (!wasShown && isShown()) {
            onShown();
        } else if (wasShown && !isShown()) {
            onLeft();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        boolean wasShown = isShown();
        isFragmentHidden = hidden;
        if (!wasShown && isShown()) {
            onShown();
        } else if (wasShown && !isShown()) {
            onLeft();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isShown()) {
            onShown();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onLeft();
    }
}
