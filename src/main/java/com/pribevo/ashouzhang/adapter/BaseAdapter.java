package com.pribevo.ashouzhang.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.pribevo.ashouzhang.model.RijiListData;

import java.util.List;

/**
 * RecyclerView adapter for a SwipeRecyclerView list of entries. Subclasses take a new list through
 * notifyDataSetChanged(List) and rebind every row.
 */
public abstract class BaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public BaseAdapter(Context context) {
    }

    public abstract void notifyDataSetChanged(List<RijiListData> dataList);
}
