/*
 * Binds election "trending" pages into a ViewPager, where each page shows one
 * TrendingCandidateList with one or two candidates. instantiateItem inflates a fresh page layout,
 * fills it from the list entry at that position, adds it to the container and returns the view
 * itself as the page key. isViewFromObject and destroyItem rely on that key being the view.
 * setTrendingCandidateLists swaps the backing list, and because getItemPosition reports every page
 * as changed, the ViewPager rebuilds all pages from the new data.
 */
package com.galvania.news.election;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.galvania.news.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.example.GetTrendingListQuery;

import java.util.ArrayList;
import java.util.List;

public class TrendingsViewpagerAdapter extends PagerAdapter {
    Context mContext;
    /**
     * Holds the caller's list reference, not a copy, so changes made to that list outside the
     * adapter show only after notifyDataSetChanged.
     */
    ArrayList<TrendingCandidateList> trendingCandidateLists;

    public TrendingsViewpagerAdapter(Context context, ArrayList<TrendingCandidateList> listTrendings) {
        mContext = context;
        this.trendingCandidateLists = listTrendings;
    }

    @Override
    public int getCount() {
        return trendingCandidateLists.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the inflated page view as its key, so identity comparison is
        // enough to match a view to its page.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The layout is inflated with attachToRoot false so that all fields can be bound first; it
        // is added to the container only once, at the end of the method.
        View layout = LayoutInflater.from(mContext).inflate(R.layout.viewpager_trending_list, container, false);

        ImageView imgCandidate1 = layout.findViewById(R.id.img_view_candidate_1);
        TextView txtCandidateName1 = layout.findViewById(R.id.txt_view_candidate_name_1);
        TextView txtConstituency1 = layout.findViewById(R.id.txt_view_constituency_1);
        TextView txtVoteCount1 = layout.findViewById(R.id.txt_view_vote_count_1);
        ImageView imgParty1 = layout.findViewById(R.id.img_view_party_1);

        View imgViewWinning1 = layout.findViewById(R.id.layout_winning_1);
        View imgViewLosing1 = layout.findViewById(R.id.layout_losing_1);
        View imgViewLeading1 = layout.findViewById(R.id.layout_leading_1);

        ImageView imgCandidate2 = layout.findViewById(R.id.img_view_candidate_2);
        TextView txtCandidateName2 = layout.findViewById(R.id.txt_view_candidate_name_2);
        TextView txtConstituency2 = layout.findViewById(R.id.txt_view_constituency_2);
        TextView txtVoteCount2 = layout.findViewById(R.id.txt_view_vote_count_2);
        ImageView imgParty2 = layout.findViewById(R.id.img_view_party_2);

        View imgViewWinning2 = layout.findViewById(R.id.layout_winning_2);
        View imgViewLosing2 = layout.findViewById(R.id.layout_losing_2);
        View imgViewLeading2 = layout.findViewById(R.id.layout_leading_2);

        View layoutCandidate2 = layout.findViewById(R.id.layout_candidate_2);

        // The list at this position must hold at least one candidate, because the first slot is
        // always filled from get(0); an empty list throws here.
        final List<GetTrendingListQuery.Trending> trendingCandidates = trendingCandidateLists.get(position).trendingCandidates;

        txtCandidateName1.setText(trendingCandidates.get(0).vote_count().candidate().name());
        txtConstituency1.setText(trendingCandidates.get(0).vote_count().constituency().name());
        txtVoteCount1.setText(Integer.toString(trendingCandidates.get(0).vote_count().total()));
        if (trendingCandidates.get(0).vote_count().candidate().avatar_url() != null) {
            // The avatar is center-cropped and then rounded with a 100 px corner radius; without a
            // URL, the bundled user_avatar drawable is shown instead.
            RequestOptions requestOptions = new RequestOptions()
                    .transforms(new CenterCrop(), new RoundedCorners(100));
            Glide.with(mContext)
                    .load(trendingCandidates.get(0).vote_count().candidate().avatar_url())
                    .apply(requestOptions)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imgCandidate1);
        } else {
            imgCandidate1.setImageDrawable(mContext.getResources().getDrawable(R.drawable.user_avatar));
        }

        // A missing party symbol hides the image with GONE, so it takes no space, rather than
        // leaving an empty slot.
        if (trendingCandidates.get(0).vote_count().party().symbol_url() != null) {
            Glide.with(mContext)
                    .load(trendingCandidates.get(0).vote_count().party().symbol_url())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imgParty1);
            imgParty1.setVisibility(View.VISIBLE);
        } else {
            imgParty1.setVisibility(View.GONE);
        }

        // At most one of the three badges shows. "leading" is tested before "win" and is
        // case-sensitive, so "winning" shows the winning badge, "leading" shows leading, any other
        // non-null text such as "lost" shows losing, and null hides all three.
        if (trendingCandidates.get(0).vote_count().status() != null) {
            if (trendingCandidates.get(0).vote_count().status().contains("leading")) {
                imgViewLeading1.setVisibility(View.VISIBLE);
                imgViewWinning1.setVisibility(View.GONE);
                imgViewLosing1.setVisibility(View.GONE);
            } else {
                if (trendingCandidates.get(0).vote_count().status().contains("win")) {
                    imgViewLeading1.setVisibility(View.GONE);
                    imgViewWinning1.setVisibility(View.VISIBLE);
                    imgViewLosing1.setVisibility(View.GONE);
                } else {
                    imgViewLeading1.setVisibility(View.GONE);
                    imgViewWinning1.setVisibility(View.GONE);
                    imgViewLosing1.setVisibility(View.VISIBLE);
                }
            }
        } else {
            imgViewLeading1.setVisibility(View.GONE);
            imgViewWinning1.setVisibility(View.GONE);
            imgViewLosing1.setVisibility(View.GONE);
        }

        // The second slot is shown only when the list has exactly two entries; with one entry, or
        // with three or more, the whole candidate-2 layout is GONE and any extra entries are not
        // shown.
        if (trendingCandidates.size() == 2) {
            layoutCandidate2.setVisibility(View.VISIBLE);

            txtCandidateName2.setText(trendingCandidates.get(1).vote_count().candidate().name());
            txtConstituency2.setText(trendingCandidates.get(1).vote_count().constituency().name());
            txtVoteCount2.setText(Integer.toString(trendingCandidates.get(1).vote_count().total()));
            if (trendingCandidates.get(1).vote_count().candidate().avatar_url() != null) {
                RequestOptions requestOptions = new RequestOptions()
                        .transforms(new CenterCrop(), new RoundedCorners(100));
                Glide.with(mContext)
                        .load(trendingCandidates.get(1).vote_count().candidate().avatar_url())
                        .apply(requestOptions)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(imgCandidate2);
            } else {
                imgCandidate2.setImageDrawable(mContext.getResources().getDrawable(R.drawable.user_avatar));
            }

            if (trendingCandidates.get(1).vote_count().party().symbol_url() != null) {
                Glide.with(mContext)
                        .load(trendingCandidates.get(1).vote_count().party().symbol_url())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(imgParty2);
                imgParty2.setVisibility(View.VISIBLE);
            } else {
                imgParty2.setVisibility(View.GONE);
            }

            if (trendingCandidates.get(1).vote_count().status() != null) {
                if (trendingCandidates.get(1).vote_count().status().contains("leading")) {
                    imgViewLeading2.setVisibility(View.VISIBLE);
                    imgViewWinning2.setVisibility(View.GONE);
                    imgViewLosing2.setVisibility(View.GONE);
                } else {
                    if (trendingCandidates.get(1).vote_count().status().contains("win")) {
                        imgViewLeading2.setVisibility(View.GONE);
                        imgViewWinning2.setVisibility(View.VISIBLE);
                        imgViewLosing2.setVisibility(View.GONE);
                    } else {
                        imgViewLeading2.setVisibility(View.GONE);
                        imgViewWinning2.setVisibility(View.GONE);
                        imgViewLosing2.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                imgViewLeading2.setVisibility(View.GONE);
                imgViewWinning2.setVisibility(View.GONE);
                imgViewLosing2.setVisibility(View.GONE);
            }
        } else {
            layoutCandidate2.setVisibility(View.GONE);
        }

        // Adding the view here is what makes it appear; the returned view then becomes the key
        // that isViewFromObject and destroyItem receive.
        container.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the same view that instantiateItem added, which works because the key object is
        // that view.
        container.removeView((View) object);
    }

    /**
     * Replacing the list and notifying together is the supported way to refresh; the ViewPager
     * then calls getCount and getItemPosition again.
     */
    public void setTrendingCandidateLists(ArrayList<TrendingCandidateList> trendingCandidateLists) {
        this.trendingCandidateLists = trendingCandidateLists;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the ViewPager destroy and re-instantiate every page on
        // notifyDataSetChanged. With the default POSITION_UNCHANGED, pages already built would
        // keep showing the old candidates after setTrendingCandidateLists.
        return POSITION_NONE;
    }

}
