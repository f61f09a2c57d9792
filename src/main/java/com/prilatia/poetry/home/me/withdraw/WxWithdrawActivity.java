/*
 * enterWithdrawActivity puts the amount and the notice into the Intent under the keys money and
 * notice. onCreate reads both back, shows them, and on the withdraw button passes the amount,
 * parsed as a double, to WithdrawHelper.withdraw together with two empty strings.
 */
package com.prilatia.poetry.home.me.withdraw;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.prilatia.poetry.R;

import app.config.WithdrawHelper;

/**
 * Confirms a WeChat withdrawal of the given amount, showing the notice the caller passes.
 */
public class WxWithdrawActivity extends AppCompatActivity {

    public static void enterWithdrawActivity(Activity activity, String money, String notice) {
        Intent intent = new Intent(activity, WxWithdrawActivity.class);
        intent.putExtra("money", money);
        intent.putExtra("notice", notice);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_withdraw);
        final String money = getIntent().getStringExtra("money");
        ((TextView) findViewById(R.id.tv_money)).setText(money + "元");
        ((TextView) findViewById(R.id.tv_notice)).setText(getIntent().getStringExtra("notice"));
        findViewById(R.id.img_close).setOnClickListener(v -> finish());
        // The money text is parsed on every tap, so it must be a decimal number such as 12.5. The
        // 元 suffix exists only in the label and is not part of what gets parsed.
        findViewById(R.id.btn_withdraw).setOnClickListener(v -> WithdrawHelper.withdraw(this, Double.parseDouble(money), "", ""));
    }
}
