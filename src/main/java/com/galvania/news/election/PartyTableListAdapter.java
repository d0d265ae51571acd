/*
 * Shows the parties as table rows, each with a name, a colour swatch, won and leading counts, and
 * a logo loaded through Glide. The fragment creates the adapter with the first list and passes
 * each later list to setParties. The list is held by reference, and rows read from it by position
 * when bound.
 */
package com.galvania.news.election;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvania.news.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * Binds one Party per row. The whole list is replaced through setParties.
 */
public class PartyTableListAdapter extends
        RecyclerView.Adapter<PartyTableListAdapter.ViewHolder>{

    Context mContext;

    List<Party> parties;

    public PartyTableListAdapter(Context mContext, List<Party> parties) {
        this.mContext = mContext;
        this.parties = parties;
    }

    @Override
    public PartyTableListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(mContext)
                .inflate(R.layout.recycler_view_party_table, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PartyTableListAdapter.ViewHolder holder, int position) {
        holder.txtViewPartyName.setText(parties.get(position).name);
        try {
            // A null or unparsable colour string makes parseColor throw, so the swatch falls back
            // to black.
            holder.viewPartyColor.setBackgroundColor(Color.parseColor(parties.get(position).color));
        } catch (Exception e) {
            holder.viewPartyColor.setBackgroundColor(Color.BLACK);
        }
        holder.txtViewWinCount.setText(Integer.toString(parties.get(position).winSeatCount));
        holder.txtViewLeadCount.setText(Integer.toString(parties.get(position).leadSeatCount));

        // Crops the logo to fill the view, then rounds its corners with a 100-pixel radius; the
        // cross-fade animates the image in once it has loaded.
        RequestOptions requestOptions = new RequestOptions()
                .transforms(new CenterCrop(), new RoundedCorners(100));

        // Glide ties the request to mContext's lifecycle, and loading into a recycled holder's
        // image view replaces any earlier load for that view.
        Glide
                .with(mContext)
                .load(parties.get(position).imageUrl)
                .apply(requestOptions)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.imgViewParty);

    }

    @Override
    public int getItemCount() {
        return parties.size();
    }

    /**
     * Looks up the row's views once per inflated row, so binding does no lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtViewPartyName, txtViewWinCount, txtViewLeadCount;
        View viewPartyColor;
        ImageView imgViewParty;

        ViewHolder(View itemView) {
            super(itemView);
            txtViewPartyName = itemView.findViewById(R.id.txt_view_party_name);
            txtViewWinCount = itemView.findViewById(R.id.txt_view_win_count);
            txtViewLeadCount = itemView.findViewById(R.id.txt_view_lead_count);
            viewPartyColor = itemView.findViewById(R.id.view_party_color);
            imgViewParty = itemView.findViewById(R.id.img_view_party);
        }
    }

    /**
     * notifyDataSetChanged redraws every row, whatever changed.
     */
    public void setParties(List<Party> parties) {
        this.parties = parties;
        notifyDataSetChanged();
    }
}
