package com.galvania.news.election;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.apollographql.apollo.ApolloCall;
import com.apollographql.apollo.ApolloClient;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;
import com.galvania.news.R;
import com.example.GetTrendingListQuery;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of trending candidates, two per page, refetched every 5 seconds while the fragment is in
 * front.
 */
public class TrendingFragment extends Fragment {
    ViewPager viewPager;
    DotsIndicator dotsIndicator;

    Handler mHandler;
    Runnable mStatusChecker;

    ApolloClient apolloClient;

    private int currentPage = 0;

    TrendingsViewpagerAdapter adapter = null;

    ArrayList<TrendingCandidateList> trendingCandidateLists;

    public TrendingFragment() {
        // Required empty public constructor
    }

    public static TrendingFragment newInstance(String param1, String param2) {
        return new TrendingFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_trending, container, false);

        viewPager = v.findViewById(R.id.view_pager);
        dotsIndicator = v.findViewById(R.id.dots_indicator);

        setApolloClient();

        setUpHandler();

        getTrendingList();

        return v;
    }

    /**
     * Same loop as the live results screen: built here, started by onResume and run at once by
     * setViewPager on the first response. It reschedules in finally so one throwing fetch does not
     * stop it, and drops a run already waiting so that there is one loop.
     */
    private void setUpHandler() {
        mHandler = new Handler();

        mStatusChecker = new Runnable() {
            @Override
            public void run() {
                try {
                    getTrendingList();
                } finally {
                    mHandler.removeCallbacks(this);
                    mHandler.postDelayed(this, 5000);
                }
            }
        };
    }

    private void setApolloClient() {
        apolloClient = ApolloClient
                .builder()
                .serverUrl(getString(R.string.graphql_url))
                .build();
    }

    /**
     * A failed fetch, or an answer with errors and no data, is ignored; the next poll tries again.
     */
    private void getTrendingList() {
        apolloClient.query(new GetTrendingListQuery())
                .enqueue(new ApolloCall.Callback<GetTrendingListQuery.Data>() {
                             @Override
                             public void onResponse(Response<GetTrendingListQuery.Data> response) {
                                 if (response.getData() == null) {
                                     return;
                                 }
                                 List<GetTrendingListQuery.Trending> trending_races = response.getData().trending();
                                 setViewPager(trending_races);
                             }

                             @Override
                             public void onFailure(ApolloException e) {

                             }
                         }
                );
    }

    /**
     * Rebuilds every page from each response and replaces the adapter's pages when an adapter
     * already exists.
     */
    private void setViewPager(List<GetTrendingListQuery.Trending> trending_races) {
        if (getActivity()!=null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    trendingCandidateLists = new ArrayList<>();
                    // Pages of two candidates; an odd last one gets a page of its own
                    for (int i=0; i<trending_races.size(); i+=2) {
                        try {
                            // With 5 entries this gives [0,1] and [2,3]. Then subList(4,6) throws
                            // IndexOutOfBoundsException, and the catch uses [4] alone.
                            List<GetTrendingListQuery.Trending> trendingList = trending_races.subList(i, i + 2);
                            trendingCandidateLists.add(new TrendingCandidateList(trendingList));
                        } catch (Exception e) {
                            List<GetTrendingListQuery.Trending> trendingList = trending_races.subList(i,i+1);
                            trendingCandidateLists.add(new TrendingCandidateList(trendingList));
                        }
                    }

                    // Only a new adapter runs the loop at once, and only while the fragment is in
                    // front: an answer that comes after onPause starts no polling.
                    if (adapter==null) {
                        adapter = new TrendingsViewpagerAdapter(getContext(),trendingCandidateLists);
                        viewPager.setAdapter(adapter);
                        if (isResumed()) {
                            mStatusChecker.run();
                        }
                    } else {
                        adapter.setTrendingCandidateLists(trendingCandidateLists);
                    }

                    // Runs after every update, not only the first. Any exception from the
                    // indicator is ignored so the pages still show.
                    try {
                        dotsIndicator.setViewPager(viewPager);
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    /**
     * Starts polling while the fragment is in front, also after onPause stopped it or when the first
     * fetch failed. Its first run is 5 seconds on, as onCreateView fetches at once.
     */
    @Override
    public void onResume() {
        super.onResume();
        mHandler.postDelayed(mStatusChecker, 5000);
    }

    /**
     * Stops polling and drops the adapter, so the next response rebuilds the pager. The catch
     * absorbs a still-null mHandler.
     */
    @Override
    public void onPause() {
        super.onPause();

        adapter = null;
        try {
            mHandler.removeCallbacks(mStatusChecker);
        } catch (Exception e) {
        }
    }
}
