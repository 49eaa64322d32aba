/*
 * Backs a RecyclerView-based pager whose pages are RecordModel entries. The adapter only inflates
 * an empty page layout and hands each page's container to an IViewPage callback, which fills it by
 * position and is told about taps on it. Callers grow or shrink the pager with addPages and
 * removePages, which edit the list and then rebind every page.
 */
package com.pribevo.ashouzhang.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pribevo.ashouzhang.R;
import com.pribevo.ashouzhang.adapter.i.IViewPage;
import com.pribevo.ashouzhang.model.RecordModel;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends RecyclerView.Adapter<ViewPagerAdapter.ViewPagerViewHolder> {

    private Context context;
    private List<RecordModel> recordModelList = new ArrayList<>();
    private IViewPage iViewPage;

    public ViewPagerAdapter(Context context,IViewPage iViewPage, List<RecordModel> recordModelList) {
        this.context = context;
        // recordModelList must not be null. An empty list is replaced by the adapter's own list
        // holding one blank page, so the pager starts with at least one page; a non-empty list is
        // kept by reference, so later adds and removes also change the caller's list.
        if(recordModelList.size()==0){
            this.recordModelList.add(new RecordModel());
        }else{
            this.recordModelList =recordModelList;
        }

        this.iViewPage=iViewPage;

    }




    @NonNull
    @Override
    public ViewPagerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pager, parent, false);
        return new ViewPagerViewHolder(itemView);
    }

    /**
     * Appends a blank page at the end; notifyDataSetChanged rebinds every page, so IViewPage is
     * asked again for each position.
     */
    public void addPages() {
        recordModelList.add(new RecordModel());
        notifyDataSetChanged();
    }

    /**
     * i must be from 0 to size minus 1, or List.remove throws IndexOutOfBoundsException; removing
     * the only page leaves the pager empty.
     */
    public void removePages(int i){
        recordModelList.remove(i);
        notifyDataSetChanged();

    }

    @Override
    public void onBindViewHolder(@NonNull ViewPagerViewHolder holder, int position) {
        Log.e("","");
        // The callback decides the page content; with no callback the page stays as inflated.
        if(iViewPage!=null){
            iViewPage.getViewPageView(holder.relativeLayout,position);
        }
        // Each bind sets a new listener that replaces the old one; the tap does not report a
        // position.
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(iViewPage!=null){
                    iViewPage.viewPageClick();
                }
            }
        });


    }


    @Override
    public int getItemCount() {
        // Never below 1 right after construction, but it can reach 0 through removePages.
        return recordModelList.size();
    }

    class ViewPagerViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout relativeLayout;
        TextView tV;

        public ViewPagerViewHolder(@NonNull View itemView) {
            super(itemView);
            // The page container is the wpage view from item_pager, the view handed to IViewPage.
            relativeLayout = itemView.findViewById(R.id.wpage);

        }


    }




}
