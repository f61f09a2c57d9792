/*
 * Builds an empty list screen and then fills it from a network call. onCreate wires the close
 * button, sets an adapter over an empty list, registers with the default EventBus and requests the
 * box data. Each reply is parsed with Gson and handed to the adapter's updateList only when its
 * code is 1 and data is present; any other reply leaves the current rows. The registration made in
 * onCreate is undone in onDestroy, so event-driven reloads stop once the screen is gone.
 */
package com.prilatia.poetry.home.answer;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.google.gson.Gson;
import com.liquid.box.BaseApplication;
import com.liquid.box.message.MessageEvent;
import com.prilatia.poetry.R;
import com.prilatia.poetry.home.answer.adapter.LottieItemAdapter;
import com.prilatia.poetry.home.answer.entity.LottieEntry;

import app.config.Logger;
import app.config.ToastUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The lucky boxes of the day, one row per box of lucky_box_info. The list is loaded again when a
 * box expires or a box reward is taken (MessageEvent code 6).
 */
public class DailyLottieActivity extends AppCompatActivity {
    /**
     * Created once in onCreate and shared by the first load and every reload; all data reaches the
     * rows through its updateList.
     */
    private LottieItemAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_lottie);
        findViewById(R.id.img_close).setOnClickListener(v -> finish());
        RecyclerView recyclerView = findViewById(R.id.lottie_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LottieItemAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(adapter);
        // Registration happens before the first request, so a code 6 event posted while that
        // request is running still triggers a reload.
        EventBus.getDefault().register(this);
        loadLuckyBoxInfo();
    }

    private void loadLuckyBoxInfo() {
        RetrofitHttpManager.post("https://api.example/ent/reward/lucky_box_info").execute(new SimpleCallBack() {
            @Override
            public void onSuccess(Object result) {
                // The callback hands over an Object, and this cast expects the body to arrive as a
                // String.
                handleResponse((String) result);
            }

            @Override
            public void onError(ApiException e) {
                // A failed request only shows a toast, and the list keeps what it showed before.
                ToastUtil.show(BaseApplication.getContext(), "网络异常，请稍后再试", Toast.LENGTH_SHORT);
            }

            public void handleResponse(String result) {
                Logger.log("DailyLottieActivity", "lucky_box_info=" + result);
                try {
                    LottieEntry lottieEntry = new Gson().fromJson(result, LottieEntry.class);
                    // Code 1 is the only accepted result. A null parse, any other code or a
                    // missing data object is ignored without notice.
                    if (lottieEntry != null && lottieEntry.getCode() == 1 && lottieEntry.getData() != null) {
                        adapter.updateList(lottieEntry.getData().getLucky_list());
                    }
                } catch (Exception e) {
                    Logger.log("DailyLottieActivity", "lucky_box_info error:" + e.getMessage());
                }
            }
        });
    }

    /**
     * MAIN thread mode starts the reload on the UI thread, whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.code == 6) {
            loadLuckyBoxInfo();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Recycling the rows stops their countdowns.
        ((RecyclerView) findViewById(R.id.lottie_recycler)).setAdapter(null);
        super.onDestroy();
    }
}
