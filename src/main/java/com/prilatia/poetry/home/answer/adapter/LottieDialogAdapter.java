/*
 * Displays the icon entries of a lucky box, each as an image loaded through ImageLoader with a
 * description below. The list is fixed at construction, and a null list yields no rows.
 */
package com.prilatia.poetry.home.answer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilatia.poetry.R;
import com.prilatia.poetry.home.answer.entity.LottieEntry;

import app.config.ImageLoader;

import java.util.List;

public class LottieDialogAdapter extends RecyclerView.Adapter {
    private List<LottieEntry.DataBean.LuckyListBean.LuckyBoxIconBean> items;
    private Context context;

    public LottieDialogAdapter(Context context, List<LottieEntry.DataBean.LuckyListBean.LuckyBoxIconBean> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = createHolder(parent, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only place holders are made.
        bindItem((ViewHolder) holder, position);
    }

    @NonNull
    public ViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.lottie_item, parent, false);
        return new ViewHolder(view);
    }

    public void bindItem(@NonNull ViewHolder holder, int position) {
        LottieEntry.DataBean.LuckyListBean.LuckyBoxIconBean item = items.get(position);
        // A null entry is skipped, so a recycled holder keeps its previous image and text.
        if (null == item) return;

        ImageLoader.load(holder.iconView, item.getIcon());
        holder.descView.setText(item.getDesc());
    }

    @Override
    public int getItemCount() {
        return null == items ? 0 : items.size();
    }

    /**
     * Caches the image and description views of one icon entry.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView descView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.lottie_img);
            descView = itemView.findViewById(R.id.lottie_title);
        }
    }
}
