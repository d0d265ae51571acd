/*
 * Shows one row per vote-count entry. Each row holds the candidate name, the party abbreviation,
 * the vote total, two rounded images loaded by Glide and at most one of three status badges. The
 * list passed in is held as given, not copied. setVoteCounts swaps in another list and redraws
 * every row. ViewHolder looks up the row's views once when the row is created, so onBindViewHolder
 * only fills them.
 */
package com.galvania.news.election;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvania.news.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.example.GetCandidatesListQuery;

import java.util.List;

public class CandidateListAdapter extends RecyclerView.Adapter<CandidateListAdapter.ViewHolder> {

    /**
     * Backs getItemCount and every bind, so it must not be null: getItemCount calls size on it.
     */
    List<GetCandidatesListQuery.Vote_count> voteCounts;
    Context mContext;

    public CandidateListAdapter(Context context, List<GetCandidatesListQuery.Vote_count> voteCounts){
        this.mContext = context;
        this.voteCounts = voteCounts;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row its layout params from
        // the RecyclerView, and leaves attaching the row to the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_view_candidate_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.txtViewCandidateName.setText(voteCounts.get(position).candidate().name());
        holder.txtViewPartyName.setText(voteCounts.get(position).party().abbreviation());
        // The total is an int, so it is turned into text first. Passing the int straight to
        // setText would be read as a string resource id.
        holder.txtViewVoteCount.setText(Integer.toString(voteCounts.get(position).total()));

        // Center-crop, then corners of radius 100 px, give a round or rounded avatar. The same
        // blue user icon shows while loading and when the load fails.
        RequestOptions requestOptions = new RequestOptions()
                .transforms(new CenterCrop(), new RoundedCorners(100))
                .placeholder(mContext.getResources().getDrawable(R.drawable.user_icon_blue))
                .error(mContext.getResources().getDrawable(R.drawable.user_icon_blue));
        Glide.with(mContext)
                .load(voteCounts.get(position).candidate().avatar_url())
                .apply(requestOptions)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.imgViewCandidate);

        // The party symbol gets the same crop and corners but no placeholder or error image.
        // Nothing is drawn in its place while it loads or after a failed load.
        RequestOptions requestOptions2 = new RequestOptions()
                .transforms(new CenterCrop(), new RoundedCorners(100));
        Glide.with(mContext)
                .load(voteCounts.get(position).party().symbol_url())
                .apply(requestOptions2)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.imgViewParty);

        // The checks run in the order win, lead, los, and the first match wins. For example,
        // "winning" shows the win badge, "leading" the lead badge and "losing" the loss badge.
        // Each branch sets all three views because recycled rows keep the visibility left by the
        // last row bound to them.
        try {
            if(voteCounts.get(position).status().contains("win")){
                holder.layoutWin.setVisibility(View.VISIBLE);
                holder.layoutLoss.setVisibility(View.GONE);
                holder.layoutLeading.setVisibility(View.GONE);
            }
            else if(voteCounts.get(position).status().contains("lead")){
                holder.layoutWin.setVisibility(View.GONE);
                holder.layoutLoss.setVisibility(View.GONE);
                holder.layoutLeading.setVisibility(View.VISIBLE);
            }
            else if(voteCounts.get(position).status().contains("los")){
                holder.layoutWin.setVisibility(View.GONE);
                holder.layoutLoss.setVisibility(View.VISIBLE);
                holder.layoutLeading.setVisibility(View.GONE);
            }
            else{
                holder.layoutWin.setVisibility(View.GONE);
                holder.layoutLoss.setVisibility(View.GONE);
                holder.layoutLeading.setVisibility(View.GONE);
            }

        }catch(NullPointerException e){
            holder.layoutLoss.setVisibility(View.GONE);
            holder.layoutWin.setVisibility(View.GONE);
            holder.layoutLeading.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return voteCounts.size();
    }

    /**
     * Each field stays null if its id is missing from recycler_view_candidate_list.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{
        TextView txtViewCandidateName, txtViewPartyName, txtViewVoteCount;
        ImageView imgViewCandidate, imgViewParty;
        View layoutWin, layoutLoss, layoutLeading;

        ViewHolder(View v){
            super(v);
            txtViewCandidateName = itemView.findViewById(R.id.txt_view_candidate_name);
            txtViewPartyName = itemView.findViewById(R.id.txt_view_party_name);
            txtViewVoteCount = itemView.findViewById(R.id.txt_view_vote_count);
            imgViewCandidate = itemView.findViewById(R.id.img_view_candidate);
            imgViewParty = itemView.findViewById(R.id.img_view_party);
            layoutWin = itemView.findViewById(R.id.layout_winning);
            layoutLoss = itemView.findViewById(R.id.layout_losing);
            layoutLeading = itemView.findViewById(R.id.layout_leading);
        }
    }

    /**
     * notifyDataSetChanged redraws all rows without per-item change events, so rows are not
     * animated.
     */
    public void setVoteCounts(List<GetCandidatesListQuery.Vote_count> list){
        voteCounts = list;
        notifyDataSetChanged();
    }
}
