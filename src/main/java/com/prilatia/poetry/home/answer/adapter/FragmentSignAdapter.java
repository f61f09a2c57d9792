/*
 * Shows sign-in entries, each with a label, a title, an image and colours chosen by status. Each
 * position is its own view type, which lets createHolder pick alternate layouts for positions 4
 * and 6. setSigns swaps the list and rebinds every row.
 */
package com.prilatia.poetry.home.answer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilatia.poetry.R;
import com.prilatia.poetry.home.answer.entity.FragmentPhoneEntry;

import app.config.ImageLoader;

import java.util.List;

public class FragmentSignAdapter extends RecyclerView.Adapter {
    private List<FragmentPhoneEntry.DataBean.SignListBean> signs;
    private Context context;


    public FragmentSignAdapter(Context context, List<FragmentPhoneEntry.DataBean.SignListBean> signs) {
        this.context = context;
        this.signs = signs;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = createHolder(parent, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @NonNull
    public ViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // The default layout is always inflated first and then replaced for types 4 and 6.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_sign_item, parent, false);
        // The view type equals the position, so type 4 is the fifth item and type 6 the seventh.
        if (viewType == 4) {
            view = LayoutInflater.from(context).inflate(R.layout.fragment_sign_item_left, parent, false);
        } else if (viewType == 6) {
            view = LayoutInflater.from(context).inflate(R.layout.fragment_sign_item_right, parent, false);
        }
        return new ViewHolder(view);
    }

    public void bindItem(@NonNull ViewHolder holder, int position) {
        FragmentPhoneEntry.DataBean.SignListBean sign = signs.get(position);
        // A null entry is skipped, leaving the recycled holder's previous content.
        if (null == sign) return;

        // The label goes into titleView and the entry's title into timeView.
        holder.titleView.setText(sign.getLabel());
        holder.timeView.setText(sign.getTitle());

        // Status 2 uses one colour pair and every other status the other. Both views are
        // recoloured on each bind, so a recycled holder never keeps stale colours.
        if (sign.getStatus() == 2) {
            holder.titleView.setTextColor(Color.parseColor("#A9511A"));
            holder.timeView.setTextColor(Color.parseColor("#FFF6D6"));
        } else {
            holder.titleView.setTextColor(Color.parseColor("#C8B0FC"));
            holder.timeView.setTextColor(Color.parseColor("#CBA7FF"));
        }

        // The default sign image is shown until the remote image loads.
        ImageLoader.loadWithPlaceholder(holder.iconView, sign.getImage(), R.drawable.fragment_sign_normal);
    }

    @Override
    public int getItemCount() {
        return null == signs ? 0 : signs.size();
    }

    /**
     * Caches the icon and the two text views of one sign-in cell.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView titleView, timeView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.img_icon);
            titleView = itemView.findViewById(R.id.tv_title);
            timeView = itemView.findViewById(R.id.tv_time);
        }
    }

    public void setSigns(List<FragmentPhoneEntry.DataBean.SignListBean> signs) {
        this.signs = signs;
        notifyDataSetChanged();
    }

    // Each position is its own view type so specific positions can use a different layout.
    @Override
    public int getItemViewType(int position) {
        // Because types are unique per position, holders are never reused between different
        // positions.
        return position;
    }
}
