/*
 * Lists day entries. Each row shows day_level out of reach_level and the middle description, and
 * btn_status chooses the withdraw button background, text colour, countdown and divider. Rows with
 * status 2 run a CountDownTimer from the bean's expire_time in milliseconds, show the remaining
 * seconds through CountdownFormatter, and post PersonRefreshMessageEvent(8) when the time runs
 * out. Timers live in the holder and are cancelled on every rebind and on recycling. Taps on the
 * button only act for statuses 0 and 3, and both show the bean's toast_desc.
 */
package com.prilatia.poetry.home.answer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.liquid.box.message.PersonRefreshMessageEvent;
import com.prilatia.poetry.R;
import com.prilatia.poetry.home.answer.entity.LuckListEntry;

import app.config.ClickUtil;
import app.config.ToastUtil;
import app.config.CountdownFormatter;
import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class LuckListAdapter extends RecyclerView.Adapter<LuckListAdapter.ViewHolder> {
    private Context context;
    private List<LuckListEntry.DataBean.DayListBean> dayList;

    public LuckListAdapter(Context context, List<LuckListEntry.DataBean.DayListBean> dayList) {
        this.context = context;
        this.dayList = dayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.luck_list_item,
                parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final LuckListEntry.DataBean.DayListBean bean = dayList.get(position);
        // The old timer is cancelled before anything else, so a reused holder stops writing its
        // previous item's time into timeView.
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
            holder.countDownTimer = null;
        }
        if (bean != null) {
            holder.progressView.setText(bean.getDay_level());
            holder.totalProgressView.setText("/" + bean.getReach_level());
            holder.descView.setText(bean.getMiddle_desc());
            // Statuses 1 and 2 share the withdraw background, 0 and 1 share one text colour, and 2
            // and 3 share the other; only 3 shows lineView. Any other value leaves all four views
            // as the previous bind set them, including timeView's visibility, which decides
            // whether a timer starts below.
            switch (bean.getBtn_status()) {
                case 0:
                    holder.withdrawView.setBackgroundResource(R.drawable.luck_no_cash);
                    holder.timeView.setVisibility(View.GONE);
                    holder.descView.setTextColor(Color.parseColor("#D0D2D9"));
                    holder.lineView.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.withdrawView.setBackgroundResource(R.drawable.luck_withdraw);
                    holder.timeView.setVisibility(View.GONE);
                    holder.descView.setTextColor(Color.parseColor("#D0D2D9"));
                    holder.lineView.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.withdrawView.setBackgroundResource(R.drawable.luck_withdraw);
                    holder.timeView.setVisibility(View.VISIBLE);
                    holder.descView.setTextColor(Color.parseColor("#FA6400"));
                    holder.lineView.setVisibility(View.GONE);
                    break;
                case 3:
                    holder.withdrawView.setBackgroundResource(R.drawable.luck_out);
                    holder.timeView.setVisibility(View.GONE);
                    holder.descView.setTextColor(Color.parseColor("#FA6400"));
                    holder.lineView.setVisibility(View.VISIBLE);
                    break;
            }
            // Only status 2 makes timeView visible, so only those rows start a timer. The holder
            // keeps it, and the bean the time left, so a row bound again goes on from there.
            if (holder.timeView.getVisibility() == View.VISIBLE) {
                // expire_time is in milliseconds. A value of 90000 runs the timer for 90 s, and a
                // tick with 45000 ms left stores 45000 in the bean and shows
                // CountdownFormatter.format(45).
                holder.countDownTimer = new CountDownTimer(bean.getExpire_time(), 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (millisUntilFinished <= 0) {
                            EventBus.getDefault().post(new PersonRefreshMessageEvent(8));
                        } else {
                            bean.setExpire_time(millisUntilFinished);
                            String time = CountdownFormatter.format(millisUntilFinished / 1000);
                            holder.timeView.setText(time);
                        }
                    }
                    @Override
                    public void onFinish() {
                        // onFinish posts PersonRefreshMessageEvent(8) once per timer that runs
                        // out; a cancelled timer never reaches it.
                        EventBus.getDefault().post(new PersonRefreshMessageEvent(8));
                    }
                }.start();
            }
            holder.withdrawView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Repeated taps are filtered through ClickUtil, keyed by the view id.
                    if (ClickUtil.isFastClick(v.getId())) {
                        return;
                    }
                    // Statuses 1 and 2 do nothing on tap.
                    switch (bean.getBtn_status()) {
                        case 0:
                            ToastUtil.show(context, bean.getToast_desc(), Toast.LENGTH_LONG);
                            break;
                        case 3:
                            ToastUtil.show(context, bean.getToast_desc(), Toast.LENGTH_LONG);
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        // Stops the timer of a row leaving the screen; the bean already holds the time left from
        // its last tick.
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
            holder.countDownTimer = null;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return dayList ==null? 0 :dayList.size();
    }

    /**
     * countDownTimer is set only by status-2 binds and is cleared on rebind and on recycling.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView progressView;
        private TextView totalProgressView;
        private TextView descView;
        private TextView withdrawView;
        private TextView timeView;
        private View lineView;
        private CountDownTimer countDownTimer;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            progressView = itemView.findViewById(R.id.progress);
            totalProgressView = itemView.findViewById(R.id.total_progress);
            descView = itemView.findViewById(R.id.tv_desc);
            withdrawView = itemView.findViewById(R.id.tv_withdraw);
            timeView = itemView.findViewById(R.id.tv_time);
            lineView = itemView.findViewById(R.id.view_line);
        }
    }
}
