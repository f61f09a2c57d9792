/*
 * Binds withdraw-step rows into a RecyclerView, showing each step's money with 元 and its energy
 * need as 需…能量. The public constructor fixes the row layout to virus_red_item, and the protected
 * one lets VirusRed2Adapter use virus_red2_item instead. The list is set only at construction and
 * has no setter, so showing other steps takes a new adapter.
 */
package com.prilatia.poetry.home.virus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilatia.poetry.R;
import com.prilatia.poetry.home.virus.entry.VirusHomeEntry;

import java.util.List;

/**
 * Lists the withdraw steps that energy unlocks: the amount and the energy it needs.
 */
public class VirusRedAdapter extends RecyclerView.Adapter<VirusRedAdapter.ViewHolder> {
    private Context context;
    private List<VirusHomeEntry.DataBean.RuleInfoBean.InviteExtractListBean> steps;
    /**
     * Any layout passed in must contain tv_money and tv_desc, or the setText calls in
     * onBindViewHolder fail.
     */
    private int layout;

    public VirusRedAdapter(Context context, List<VirusHomeEntry.DataBean.RuleInfoBean.InviteExtractListBean> steps) {
        this(context, steps, R.layout.virus_red_item);
    }

    protected VirusRedAdapter(Context context, List<VirusHomeEntry.DataBean.RuleInfoBean.InviteExtractListBean> steps, int layout) {
        this.context = context;
        this.steps = steps;
        this.layout = layout;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        VirusHomeEntry.DataBean.RuleInfoBean.InviteExtractListBean step = steps.get(position);
        // For example, money "5" and energy "100" give 5元 and 需100能量; both strings are shown
        // unparsed.
        holder.moneyView.setText(step.getMoney() + "元");
        holder.descView.setText("需" + step.getEnergy() + "能量");
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder never indexes into it.
        return steps == null ? 0 : steps.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView moneyView;
        private TextView descView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            moneyView = itemView.findViewById(R.id.tv_money);
            descView = itemView.findViewById(R.id.tv_desc);
        }
    }
}
