/*
 * Shows a column of text lines, adding bottomPadding below every line except the last. An optional
 * highlights map from position to word turns a row red, showing the word followed by the line's
 * last character, and fades it in. setTitles, setHighlights and setBottomPadding each rebind every
 * row.
 */
package com.prilatia.poetry.home.answer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilatia.poetry.R;

import app.config.DensityUtil;

import java.util.HashMap;
import java.util.List;

public class HomeTitleListAdapter extends RecyclerView.Adapter {
    private List<String> titles;
    /**
     * Maps a row position to the word that replaces that row's text; positions without a key show
     * normally.
     */
    private HashMap<Integer, String> highlights;
    private Context context;
    private int bottomPadding;

    public HomeTitleListAdapter(Context context, List<String> titles, int bottomPadding) {
        this.context = context;
        this.titles = titles;
        this.bottomPadding = bottomPadding;
    }

    public void setBottomPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
        notifyDataSetChanged();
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
        View view = LayoutInflater.from(context).inflate(R.layout.home_poetry_item, parent, false);
        return new ViewHolder(view);
    }

    public void bindItem(@NonNull ViewHolder holder, int position) {
        final String title = titles.get(position);
        // A null or empty line is skipped, so the holder keeps its earlier text and padding.
        if (TextUtils.isEmpty(title)) return;
        holder.textView.setText(title);
        // The colour is reset on each bind so a recycled highlighted row returns to normal.
        holder.textView.setTextColor(Color.parseColor("#845345"));

        // For example, with 5 lines, positions 0 to 3 get bottomPadding and position 4 gets 0;
        // every row gets a 2 dp top padding.
        if (position != titles.size() - 1) {
            holder.textView.setPadding(0, DensityUtil.dp2px(context, 2.0F), 0, bottomPadding);
        } else {
            holder.textView.setPadding(0, DensityUtil.dp2px(context, 2.0F), 0, 0);
        }

        if (null == highlights) return;

        // Only the final character is kept from the line; for example, the line "abcde" with the
        // word "xy" displays "xye".
        String lastChar = title.substring(title.length() - 1);
        final String word = highlights.get(position);
        if (!TextUtils.isEmpty(word)) {
            holder.textView.setTextColor(Color.parseColor("#A40A19"));
            holder.textView.setText(String.format("%s%s", word, lastChar));

            // Fades the highlighted row from transparent to opaque over 1.6 seconds. The fade is
            // started on every bind of that row, so a rebind replays it.
            AlphaAnimation alpha = new AlphaAnimation(0.0F, 1.0F);
            alpha.setDuration(1600L);

            holder.textView.setAnimation(alpha);
            alpha.start();
        }
    }

    @Override
    public int getItemCount() {
        return null == titles ? 0 : titles.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_poetry);
        }
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
        notifyDataSetChanged();
    }

    public void setHighlights(HashMap<Integer, String> highlights) {
        this.highlights = highlights;
        notifyDataSetChanged();
    }
}
