package com.prilatia.poetry.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilatia.poetry.R;

import app.config.UserInfo;

/**
 * Title bar showing the user's coin balance. While coin updates are off, refreshCoin keeps the
 * shown value, so a reward animation can end before the new balance appears.
 */
public class TitleView extends LinearLayout {
    private TextView coinView;
    private boolean canUpdateCoin = true;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.title_view_layout, this);
        coinView = findViewById(R.id.cash_tv_et);
    }

    public void setCanUpdateCoin(boolean canUpdateCoin) {
        this.canUpdateCoin = canUpdateCoin;
    }

    public void refreshCoin() {
        if (canUpdateCoin) {
            coinView.setText("" + UserInfo.getInstance().getBalance());
        }
    }

    /**
     * Shows the current balance and lets the coin text pulse once.
     */
    public void start() {
        canUpdateCoin = true;
        refreshCoin();
        coinView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.scale_coin));
    }
}
