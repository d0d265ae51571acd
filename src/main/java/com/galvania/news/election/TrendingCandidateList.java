/*
 * Holds the trending entries for one pager page, which the trending screen fills with one or two.
 */
package com.galvania.news.election;

import com.example.GetTrendingListQuery;

import java.util.List;

public class TrendingCandidateList {
    List<GetTrendingListQuery.Trending> trendingCandidates;

    public TrendingCandidateList(List<GetTrendingListQuery.Trending> trendingCandidates) {
        this.trendingCandidates = trendingCandidates;
    }
}
