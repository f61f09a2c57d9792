/*
 * Binds lucky-box rows in a RecyclerView. Each LuckyListBean supplies the icon, the title and
 * description HTML, a button whose background follows button_status, and a help icon that shows
 * when button_mark is 1. Rows with a positive expire_time get a one-second CountDownTimer; each
 * tick lowers expire_time in the bean and redraws the countdown, and at zero the timer posts
 * MessageEvent(6, "1"). Taps go by button_status and button_action to toasts, EventBus messages,
 * dialogs or requestReward, whose server reply opens the reward dialog. Timers are cancelled on
 * rebind, on recycling and in updateList, so a reused row stops counting for its old item.
 */
package com.prilatia.poetry.home.answer.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.exception.ApiException;
import com.google.gson.Gson;
import com.liquid.box.message.BoxGuideMessage;
import com.liquid.box.message.MessageEvent;
import com.prilatia.poetry.R;
import com.prilatia.poetry.home.answer.entity.LottieEntry;
import com.prilatia.poetry.home.answer.entity.LottieRewardEntry;

import app.config.UserInfo;
import app.config.ConfigCallBack;
import app.config.TrackReporter;
import app.config.DialogHelper;
import app.config.DensityUtil;
import app.config.ToastUtil;
import app.config.CountdownFormatter;
import org.greenrobot.eventbus.EventBus;
import com.liquid.box.BaseApplication;
import app.config.ImageLoader;
import app.config.Logger;

import java.util.HashMap;
import java.util.List;

/**
 * The list passed in is used by reference and its beans are changed in place, because the timers
 * write the remaining expire_time back into them.
 */
public class LottieItemAdapter extends RecyclerView.Adapter<LottieItemAdapter.ViewHolder> {
    private Context context;
    private List<LottieEntry.DataBean.LuckyListBean> luckyList;
    /**
     * Holds the timer started by the most recent bind with an expire time. Each holder keeps its
     * own timer too, cancelled when it is bound again or recycled.
     */
    private CountDownTimer countDownTimer;
    /**
     * Each tick checks this flag: when it is true, the ticking timer cancels itself and resets the
     * flag to false.
     */
    private boolean stopped = false;

    public LottieItemAdapter(Context ctx, List<LottieEntry.DataBean.LuckyListBean> list) {
        context = ctx;
        luckyList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.lottie_box_item,
                parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final LottieEntry.DataBean.LuckyListBean item = luckyList.get(position);
        // A recycled holder may still carry the timer of the item it showed before. That timer is
        // cancelled first so it stops writing its old item's time into these views.
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
            holder.countDownTimer = null;
        }
        // A null entry leaves the views as the previous item set them; only the old timer is
        // cancelled.
        if (item != null) {
            ImageLoader.load(holder.levelIcon, item.getBox_icon());
            holder.buttonView.setText(item.getButton_desc());
            holder.descView.setText(Html.fromHtml(item.getBottom_desc()));
            holder.titleView.setText(Html.fromHtml(item.getTop_desc()));
            // Statuses 0, 1 and 2 each choose a background. Any other value keeps whatever
            // background the reused view last had.
            switch (item.getButton_status()) {
                case 0:
                    holder.buttonView.setBackgroundResource(R.drawable.box_status_gray);
                    break;
                case 1:
                    holder.buttonView.setBackgroundResource(R.drawable.box_status_blue);
                    break;
                case 2:
                    holder.buttonView.setBackgroundResource(R.drawable.box_status_red);
                    break;
            }
            if (item.getButton_mark() == 1) {
                holder.helpIcon.setVisibility(View.VISIBLE);
            } else {
                holder.helpIcon.setVisibility(View.GONE);
            }
            // Both listeners capture this bind's item and position, so the tracked index is the
            // position the row had when it was bound.
            holder.helpIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("index", "" + position);
                    TrackReporter.reportEvent("u_click_box_help_dialog", params);
                    String btnDesc = item.getBottom_desc();
                    // Action 2 replaces the bottom description in the dialog text with a fixed
                    // prompt.
                    if (item.getButton_action() == 2) {
                        btnDesc = "立即开宝箱吧～";
                    }
                    DialogHelper.showLottieBoxDialog(context, item.getLucky_box_icon(),
                            btnDesc, position, position);
                }
            });
            LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only a positive expire_time shows a countdown. For action 0, the countdown goes into
            // descView in place of the bottom description and timeView is hidden. For every other
            // action, it goes into the visible timeView.
            if (item.getExpire_time() > 0) {
                if (item.getButton_action() == 0) {
                    holder.timeView.setVisibility(View.GONE);
                    timeParams.topMargin = DensityUtil.dp2px(context,11);
                    // This is the same HTML that the timer rebuilds on every tick, so the first
                    // frame matches the later ones.
                    String timeText = "<font>本次抽奖: <font color = '#DA3F3F'> " +
                            CountdownFormatter.format(item.getExpire_time()) +
                            " </font>后<font color = '#DA3F3F'>失效</font></font>";
                    holder.descView.setText(Html.fromHtml(timeText));
                } else {
                    holder.timeView.setVisibility(View.VISIBLE);
                    timeParams.topMargin = DensityUtil.dp2px(context,8);
                    String timeText = "</font><font color = '#DA3F3F'> " +
                            CountdownFormatter.format(item.getExpire_time()) +
                            " </font>后失效</font>";
                    holder.timeView.setText(Html.fromHtml(timeText));
                }
                // The remaining time is counted down by one on every tick and kept in the item, so a
                // row bound again goes on from it; the timer itself runs practically forever.
                final long[] endTime = {item.getExpire_time()};
                // The timer is stored both in the holder, so a rebind or recycle can cancel it,
                // and in the adapter field, which updateList cancels. Example: with expire_time 65
                // and a tick every 1000 ms, the stored value reaches 60 after five ticks and 0
                // after 65, when the timer cancels itself.
                countDownTimer = holder.countDownTimer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // When stopped is set, this timer cancels itself and clears the flag; the
                        // rest of this tick still runs.
                        if (stopped) {
                            cancel();
                            stopped = false;
                        }
                        endTime[0] = endTime[0] - 1;
                        item.setExpire_time(endTime[0]);
                        // At zero the timer stops and MessageEvent(6, "1") goes out on the default
                        // EventBus. The row text is not redrawn, so it keeps the last nonzero
                        // countdown.
                        if (endTime[0] <= 0) {
                          cancel();
                          EventBus.getDefault().post(new MessageEvent(6, "1"));
                        } else {
                            // button_action is read again on each tick, so the countdown goes to
                            // whichever view matches the item's current action.
                            if (item.getButton_action() == 0) {
                                String timeText = "<font>本次抽奖: <font color = '#DA3F3F'> " +
                                        CountdownFormatter.format(endTime[0]) +
                                        " </font>后<font color = '#DA3F3F'>失效</font></font>";
                                holder.descView.setText(Html.fromHtml(timeText));
                            } else {
                                String timeText = "</font><font color = '#DA3F3F'> " +
                                        CountdownFormatter.format(endTime[0]) +
                                        " </font>后失效</font>";
                                holder.timeView.setText(Html.fromHtml(timeText));
                            }
                        }
                    }
                    @Override
                    public void onFinish() {
                    }
                };
                countDownTimer.start();
            } else {
                holder.timeView.setVisibility(View.GONE);
                timeParams.topMargin = DensityUtil.dp2px(context,11);
            }
            // Status 0 shows one of two fixed toasts, chosen by whether bottom_desc contains the
            // given marker. Status 1 shows the item's tips. Any other status acts on
            // button_action: 0 claims the reward for box_level, 1 posts MessageEvent(2,
            // "key_my_page"), 2 opens the no-withdraw dialog, and other values do nothing.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("index", "" + position);
                    params.put("button_status", "" + item.getButton_status());
                    params.put("button_action", "" + item.getButton_action());
                    TrackReporter.reportEvent("u_click_box_list_item_activity", params);
                    if (item.getButton_status() == 0) {
                        if (item.getBottom_desc().contains("过期")) {
                            ToastUtil.show(BaseApplication.getContext(),
                                    "很遗憾，抽奖已过期", Toast.LENGTH_LONG);
                        } else {
                            ToastUtil.show(BaseApplication.getContext(),
                                    "宝箱已打开了哦", Toast.LENGTH_LONG);
                        }
                    } else if (item.getButton_status() == 1) {
                        ToastUtil.show(BaseApplication.getContext(), item.getTips(), Toast.LENGTH_LONG);
                    } else {
                        switch (item.getButton_action()) {
                            case 0:
                                requestReward(item.getBox_level(), position);
                                break;
                            case 1:
                                EventBus.getDefault().post(new MessageEvent(2, "key_my_page"));
                                break;
                            case 2:
                                DialogHelper.showNoWithdrawDialog(context);
                                break;
                        }
                    }
                }
            });
        }
    }

    /**
     * Posts the box level to the lucky-box reward endpoint through RetrofitHttpManager. index is
     * the row position captured at bind time; it is used for tracking and passed to the reward
     * dialog.
     */
    private void requestReward(String level, final int index) {
        RetrofitHttpManager
                .post("https://api.example/ent/reward/lucky_box")
                .params("level", level)
                .execute(new ConfigCallBack() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        // Parsing and handling share one try block, so a malformed reply or any
                        // exception on the success path ends in the same network-error toast as
                        // onError.
                        try {
                            Logger.debug("LottieItemAdapter onSuccess", s);
                            LottieRewardEntry rewardEntry =
                                    new Gson().fromJson(s, LottieRewardEntry.class);
                            // Only code 1 counts as success. The user info is refreshed,
                            // BoxGuideMessage(2) is posted, the open is reported with reward_type
                            // when data is present, and the reward dialog opens with the returned
                            // data.
                            if (rewardEntry != null && rewardEntry.getCode() == 1) {
                                UserInfo.getInstance().refresh();
                                EventBus.getDefault().post(new BoxGuideMessage(2));
                                HashMap<String, String> params = new HashMap<>();
                                params.put("index", "" + index);
                                if (rewardEntry != null && rewardEntry.getData() != null) {
                                    params.put("reward_type", rewardEntry.getData().getReward_type());
                                }
                                TrackReporter.reportEvent("u_open_box_list_item", params);
                                DialogHelper.showLottieRewardDialog(context,
                                        rewardEntry.getData(), index);
                            } else {
                                ToastUtil.show(BaseApplication.getContext(),
                                        "网络异常，请稍后再试", Toast.LENGTH_LONG);
                            }
                        } catch (Exception e) {
                            Logger.debug("LottieItemAdapter onError", e.getMessage());
                            ToastUtil.show(BaseApplication.getContext(),
                                    "网络异常，请稍后再试", Toast.LENGTH_LONG);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        Logger.debug("LottieItemAdapter onError", e.getMessage());
                        ToastUtil.show(BaseApplication.getContext(),
                                "网络异常，请稍后再试", Toast.LENGTH_LONG);
                    }
                });
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        // Cancelling here stops the timer of a row leaving the screen, so its bean's expire_time
        // stays frozen until the row is bound again.
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
            holder.countDownTimer = null;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return luckyList ==null? 0 :luckyList.size();
    }

    /**
     * Replaces the list, cancels the last-started timer, then rebinds every row, which cancels each
     * row's timer. Rows with expire_time > 0 start new timers on that rebind.
     */
    public void updateList(List<LottieEntry.DataBean.LuckyListBean> list) {
        luckyList = list;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once per inflated layout. countDownTimer holds the timer started by
     * this holder's latest bind, and is cleared on rebind and on recycling.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView levelIcon;
        private TextView titleView;
        private TextView descView;
        private TextView timeView;
        private TextView buttonView;
        private ImageView helpIcon;
        private CountDownTimer countDownTimer;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            levelIcon = itemView.findViewById(R.id.img_level);
            titleView = itemView.findViewById(R.id.tv_title);
            descView = itemView.findViewById(R.id.tv_desc);
            timeView = itemView.findViewById(R.id.tv_time);
            buttonView = itemView.findViewById(R.id.tv_btn);
            helpIcon = itemView.findViewById(R.id.img_help);
        }
    }
}
