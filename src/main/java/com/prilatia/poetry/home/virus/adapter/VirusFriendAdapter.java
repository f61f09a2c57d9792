/*
 * Binds friend rows into a RecyclerView: an avatar loaded with default_bg as its placeholder, the
 * nickname, and a line naming the relation and the energy contributed. One type value applies to
 * the whole list. It is chosen at construction or by setData, which swaps the list and the type
 * together and refreshes every row.
 */
package com.prilatia.poetry.home.virus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilatia.poetry.R;
import com.prilatia.poetry.home.virus.entry.VirusAllEntry;

import app.config.ImageLoader;

import java.util.List;

/**
 * Lists friends with the energy each contributed. type 1 lists apprentices (徒弟), 2 their
 * apprentices (徒孙).
 */
public class VirusFriendAdapter extends RecyclerView.Adapter<VirusFriendAdapter.ViewHolder> {
    private Context context;
    private List<VirusAllEntry.DataBean.FriendsBean> friends;
    /**
     * Only 1 gives the 徒弟 label; any other value, not just 2, labels rows as 徒孙.
     */
    private int type;

    public VirusFriendAdapter(Context context, List<VirusAllEntry.DataBean.FriendsBean> friends, int type) {
        this.context = context;
        this.friends = friends;
        this.type = type;
    }

    /**
     * Both fields are set before notifying, so no row is bound with the old type against the new
     * list.
     */
    public void setData(List<VirusAllEntry.DataBean.FriendsBean> friends, int type) {
        this.friends = friends;
        this.type = type;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.virus_friend_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        VirusAllEntry.DataBean.FriendsBean friend = friends.get(position);
        ImageLoader.loadWithPlaceholder(holder.headView, friend.getHead(), R.drawable.default_bg);
        holder.nameView.setText(friend.getNickname());
        // For example, type 1 with contribute "30" gives 徒弟贡献30能量; the contribute text is shown as
        // stored, without parsing.
        holder.descView.setText((type == 1 ? "徒弟" : "徒孙") + "贡献" + friend.getContribute() + "能量");
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder never indexes into it.
        return friends == null ? 0 : friends.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView headView;
        private TextView nameView;
        private TextView descView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            headView = itemView.findViewById(R.id.img_head);
            nameView = itemView.findViewById(R.id.tv_name);
            descView = itemView.findViewById(R.id.tv_desc);
        }
    }
}
