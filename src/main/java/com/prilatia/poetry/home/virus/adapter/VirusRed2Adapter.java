package com.prilatia.poetry.home.virus.adapter;

import android.content.Context;

import com.prilatia.poetry.R;
import com.prilatia.poetry.home.virus.entry.VirusHomeEntry;

import java.util.List;

/**
 * The withdraw steps of the energy withdraw dialog, in its own row layout.
 */
public class VirusRed2Adapter extends VirusRedAdapter {

    public VirusRed2Adapter(Context context, List<VirusHomeEntry.DataBean.RuleInfoBean.InviteExtractListBean> steps) {
        super(context, steps, R.layout.virus_red2_item);
    }
}
