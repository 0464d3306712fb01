/*
 * Shows installed apps, each with its icon and name, in a list where tapping a row toggles that
 * app's package in the list stored by RamBoosterPrefStorage. A check icon marks the packages that
 * are stored. Each view holder looks up its three views once per inflated row. onBindViewHolder
 * reads the stored state on every bind, so the icon matches storage once notifyItemChanged
 * triggers a rebind.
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
import com.priradex.boosterforpubg.util.RamBoosterPrefStorage;

import java.util.ArrayList;

public class RamBoosterDialogRcvAppListAdapter extends RecyclerView.Adapter<RamBoosterDialogRcvAppListAdapter.viewHolder> {

    Context context;
    /**
     * The constructor replaces this with the caller's list by reference, so changes the caller
     * makes to that list only appear after a notify call.
     */
    ArrayList<RamBoosterPInfo> pInfoArrayList = new ArrayList<>();
    RamBoosterPrefStorage prefStorage;

    public RamBoosterDialogRcvAppListAdapter(Context context, ArrayList<RamBoosterPInfo> pInfoArrayList) {
        this.context = context;
        this.pInfoArrayList = pInfoArrayList;
        prefStorage = RamBoosterPrefStorage.getInstance(context);
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new viewHolder(LayoutInflater.from(context).inflate(R.layout.ramboosterdialog_rcv_applist_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, final int position) {
        final RamBoosterPInfo pInfo = pInfoArrayList.get(position);

        holder.ivAppIcon.setImageDrawable(pInfo.getIcon());
        holder.tvAppName.setText(pInfo.getAppname());
        // Visibility is set in both branches because a recycled holder keeps whatever state its
        // previous row had.
        if (prefStorage.checkPackage(pInfo.getPkgName())) {
            holder.ivIsAdded.setVisibility(View.VISIBLE);
        } else {
            holder.ivIsAdded.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package is added when absent and removed when present. The row is redrawn
                // only when the storage call returns true, so a change that reports false leaves
                // the check icon as it was. The position used is the one captured at bind time.
                if (!prefStorage.checkPackage(pInfo.getPkgName())) {
                    if (prefStorage.addPkg(pInfo.getPkgName()))
                        notifyItemChanged(position);
                } else {
                    if (prefStorage.removePkg(pInfo.getPkgName()))
                        notifyItemChanged(position);
                }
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
        ImageView ivIsAdded;

        public viewHolder(@NonNull View itemView) {
            super(itemView);
            tvAppName = itemView.findViewById(R.id.tvAppName);
            ivAppIcon = itemView.findViewById(R.id.ivAppIcon);
            ivIsAdded = itemView.findViewById(R.id.ivIsAdded);
        }
    }
}
