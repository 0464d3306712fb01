/*
 * Lists apps by icon and name with no stored state of its own. A tap on a row passes that app's
 * package name to the OnRcvAppListAdapter given to the constructor, and the caller decides what
 * happens next. Rows are recycled through the view holder, which looks up the two views once per
 * inflated row.
 */
package com.priradex.boosterforpubg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.priradex.boosterforpubg.R;
import com.priradex.boosterforpubg.model.RamBoosterPInfo;

import java.util.ArrayList;

public class RamBoosterRcvAppListAdapter extends RecyclerView.Adapter<RamBoosterRcvAppListAdapter.viewHolder> {

    Context context;
    OnRcvAppListAdapter onRcvAppListAdapter;
    /**
     * The constructor replaces this with the caller's list by reference; the adapter reads it only
     * through get and size.
     */
    ArrayList<RamBoosterPInfo> pInfoArrayList = new ArrayList<>();

    public RamBoosterRcvAppListAdapter(Context context, ArrayList<RamBoosterPInfo> pInfoArrayList, OnRcvAppListAdapter onRcvAppListAdapter) {
        this.context = context;
        this.pInfoArrayList = pInfoArrayList;
        this.onRcvAppListAdapter = onRcvAppListAdapter;
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new viewHolder(LayoutInflater.from(context).inflate(R.layout.ramboosterrcv_applist_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, int position) {
        final RamBoosterPInfo pInfo = pInfoArrayList.get(position);

        holder.ivAppIcon.setImageDrawable(pInfo.getIcon());
        holder.tvAppName.setText(pInfo.getAppname());

        // pInfo is captured for each bind, so a recycled row reports the package it was most
        // recently bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRcvAppListAdapter.onItemClick(pInfo.getPkgName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return pInfoArrayList.size();
    }


    class viewHolder extends RecyclerView.ViewHolder {
        TextView tvAppName;
        ImageView ivAppIcon;

        public viewHolder(@NonNull View itemView) {
            super(itemView);
            tvAppName = itemView.findViewById(R.id.tvAppName);
            ivAppIcon = itemView.findViewById(R.id.ivAppIcon);
        }
    }

    /**
     * The list's owner implements this; it is called from the row's click listener on the UI
     * thread with the tapped package name.
     */
    public interface OnRcvAppListAdapter {
        void onItemClick(String pkgName);
    }
}
