/*
 * Shows live election results as a half-circle pie of seats per group and a list of parties with
 * won and leading seats, both fetched over GraphQL and refreshed every 5 seconds. onCreateView
 * fetches both once. Each answer arrives on an Apollo callback and goes to setData or
 * setRecyclerViewParties, which do their view work through runOnUiThread. Tapping a slice stores
 * its index and fills the details panel from the stored groups, and each new election answer
 * refreshes that panel. onResume, or the first party list while resumed, starts the loop; onPause
 * stops it and clears the adapter.
 */
package com.galvania.news.election;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apollographql.apollo.ApolloCall;
import com.apollographql.apollo.ApolloClient;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;
import com.galvania.news.R;
import com.example.GetElectionDataQuery;
import com.example.GetPartiesQuery;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LiveResultFragment extends Fragment {


    PieChart pieChart;
    RecyclerView recyclerViewParties;
    /**
     * Made visible by showPartyDetails and never hidden here; while it is visible, each new
     * election answer refreshes it.
     */
    View layoutPartyDetails;
    TextView txtViewWinCount, txtViewLeadCount, txtViewPartyName;

    Handler mHandler;
    Runnable mStatusChecker;

    /**
     * Sum of every group's seats from the latest election answer, shown in the pie centre.
     */
    int totalSeats = 0;
    /**
     * Index into groups of the slice last tapped; slices are added in groups order, so the pie
     * entry index and the group index match.
     */
    int partyIndex;

    /**
     * Groups from the latest election answer, assigned on the callback thread before the chart
     * update is posted; showPartyDetails reads it.
     */
    List<GetElectionDataQuery.Group> groups;

    /**
     * One client per fragment, built in onCreateView before any fetch.
     */
    ApolloClient apolloClient;

    public LiveResultFragment() {
        // Required empty public constructor
    }

    /**
     * Set in onAttach; used to build the adapter, the layout manager and the divider.
     */
    Context mContext;

    /**
     * Null until the first party list is shown, and null again after onPause;
     * setRecyclerViewParties uses null to choose between building the list and only swapping rows.
     */
    PartyTableListAdapter adapter = null;

    public static LiveResultFragment newInstance(String param1, String param2) {
        return new LiveResultFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_live_result, container, false);

        pieChart = v.findViewById(R.id.pie_chart);
        recyclerViewParties = v.findViewById(R.id.recycler_view_parties);
        layoutPartyDetails = v.findViewById(R.id.layout_party_details);
        txtViewWinCount = v.findViewById(R.id.txt_view_win_count);
        txtViewLeadCount = v.findViewById(R.id.txt_view_lead_count);
        txtViewPartyName = v.findViewById(R.id.txt_view_party_name);

        // The client must exist before the two fetches. The chart is configured and the handler
        // built before either answer can arrive, since setData draws on the chart and
        // setRecyclerViewParties may run mStatusChecker.
        setApolloClient();

        initialisePieChart();

        setUpHandler();

        getElectionData();

        getPartiesList();

        return v;
    }

    /**
     * Builds the polling loop but does not start it; onResume starts it, and setRecyclerViewParties
     * runs it at once when the first party list arrives. The Handler is created in onCreateView, so
     * the runnable runs on the main thread.
     */
    private void setUpHandler() {
        mHandler = new Handler();

        mStatusChecker = new Runnable() {
            @Override
            public void run() {
                try {
                    getElectionData();
                    getPartiesList();
                } finally {
                    // Rescheduled in finally so one fetch throwing synchronously does not end the
                    // loop. A run already waiting is dropped, so starting the loop again never
                    // makes two loops.
                    mHandler.removeCallbacks(this);
                    mHandler.postDelayed(this, 5000);
                }
            }
        };
    }

    /**
     * Reads the server URL from a string resource, which needs the fragment attached; onCreateView
     * is only called after that.
     */
    private void setApolloClient() {
        apolloClient = ApolloClient
                .builder()
                .serverUrl(getString(R.string.graphql_url))
                .build();
    }

    /**
     * Sets up a half circle: a 180-degree sweep starting at 180 degrees, no touch rotation, no
     * description, and a centred horizontal legend drawn outside the chart area.
     */
    private void initialisePieChart() {
        pieChart.getDescription().setEnabled(false);
        pieChart.setDrawCenterText(true);
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(true);
        pieChart.setMaxAngle(180f);
        pieChart.setRotationAngle(180f);
        pieChart.setCenterTextOffset(0, -20);
        // The Y animation is started once here, before any data exists; later setData calls only
        // invalidate.
        pieChart.animateY(1400, Easing.EaseInOutQuad);

        Legend l = pieChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.CENTER);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setYEntrySpace(10f);
        l.setYOffset(10f);

        pieChart.setEntryLabelColor(Color.WHITE);
        pieChart.setEntryLabelTextSize(12f);

        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // For a pie chart the highlight's x is the entry index, so rounding it gives the
                // position in groups; tapping the third slice, for example, gives 2.
                partyIndex = Math.round(h.getX());
                showPartyDetails();
            }

            // A deselection leaves the details panel showing the last party.
            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * Fetches the groups for the pie. A failure is dropped, and the next poll, if the loop is
     * running, fetches again.
     */
    private void getElectionData() {
        apolloClient
                .query(new GetElectionDataQuery())
                .enqueue(new ApolloCall.Callback<GetElectionDataQuery.Data>() {
                    @Override
                    public void onResponse(Response<GetElectionDataQuery.Data> response) {

                        // Only the first election in the response is used. An answer with errors and
                        // no data, or with no election, is skipped.
                        if (response.getData() == null || response.getData().election().isEmpty()) {
                            return;
                        }
                        List<GetElectionDataQuery.Group> groups = response.getData().election().get(0).groups();
                        setData(groups);

                    }

                    @Override
                    public void onFailure(ApolloException e) {

                    }
                });
    }

    /**
     * Builds the table rows. For each party it takes the seat count of the status entry containing
     * "win" and of the one containing "lead", and a later matching entry overwrites an earlier
     * one. Parties with no won and no leading seats are left out: 0 and 0 drops the party, while 0
     * and 2 keeps it.
     */
    private void getPartiesList() {
        apolloClient
                .query(new GetPartiesQuery())
                .enqueue(new ApolloCall.Callback<GetPartiesQuery.Data>() {
                    @Override
                    public void onResponse(Response<GetPartiesQuery.Data> response) {
                        // An answer with errors and no data is skipped.
                        if (response.getData() == null) {
                            return;
                        }
                        List<GetPartiesQuery.Party> parties_query = response.getData().party();
                        ArrayList<Party> parties = new ArrayList<>();

                        for (int i = 0; i < parties_query.size(); i++) {
                            List<GetPartiesQuery.Seats_attained> seatsAttained = parties_query.get(i).seats_attained();
                            int winSeatCount = 0;
                            int leadSeatCount = 0;
                            for (int j = 0; j < seatsAttained.size(); j++) {
                                if (seatsAttained.get(j).status().contains("win")) {
                                    // parseInt throws NumberFormatException if the seat value's
                                    // text is not a whole number.
                                    winSeatCount = Integer.parseInt(seatsAttained.get(j).seats().toString());
                                } else if (seatsAttained.get(j).status().contains("lead")) {
                                    leadSeatCount = Integer.parseInt(seatsAttained.get(j).seats().toString());
                                }
                            }
                            if (winSeatCount + leadSeatCount > 0) {
                                parties.add(new Party(parties_query.get(i).id().toString(), parties_query.get(i).abbreviation(), winSeatCount, leadSeatCount, parties_query.get(i).color(), parties_query.get(i).symbol_url()));
                            }
                        }

                        // Sorts by won plus leading seats, largest first. With party A at 3+2 and
                        // B at 4+4, compare(A, B) = 8 − 5 = 3, so A goes after B. Collections.sort
                        // is stable, so equal totals keep the server's order.
                        Collections.sort(parties, new Comparator<Party>() {
                            @Override
                            public int compare(Party party, Party t1) {
                                return (t1.winSeatCount + t1.leadSeatCount) - (party.winSeatCount + party.leadSeatCount);
                            }
                        });

                        setRecyclerViewParties(parties);
                    }

                    // A failed fetch is dropped, and the table keeps its last rows.
                    @Override
                    public void onFailure(ApolloException e) {

                    }
                });
    }

    /**
     * Stores the groups, then rebuilds the whole pie from them on the main thread. Each group gets
     * one slice, sized by the sum of its seat entries and coloured from the group's color string.
     * A group with seat entries 5 and 3, for example, gets a slice of 8 and adds 8 to totalSeats.
     * Without an activity the groups are still stored, but the chart is not redrawn.
     */
    private void setData(List<GetElectionDataQuery.Group> groups) {
        this.groups = groups;
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ArrayList<PieEntry> entries = new ArrayList<>();
                    List<Integer> colors = new ArrayList<>();
                    // Zeroed here, where the seats are added, so answers to overlapping requests
                    // are not summed.
                    totalSeats = 0;
                    for (int i = 0; i < groups.size(); i++) {
                        int seatCount = 0;
                        List<GetElectionDataQuery.Seat> seats = groups.get(i).seats();
                        for (int j = 0; j < seats.size(); j++) {
                            seatCount += Integer.parseInt(seats.get(j).seats().toString());
                        }
                        totalSeats += seatCount;
                        entries.add(new PieEntry(seatCount, groups.get(i).name()));
                        // Color.parseColor throws IllegalArgumentException for a colour string it
                        // cannot parse.
                        colors.add(Color.parseColor(groups.get(i).color()));
                    }
                    // The centre text is the summed seats over the fixed 126, for example 98/126.
                    pieChart.setCenterText(totalSeats + "/126");
                    pieChart.setCenterTextSize(20f);
                    Typeface tfBold = Typeface.defaultFromStyle(Typeface.BOLD);
                    pieChart.setCenterTextTypeface(tfBold);

                    PieDataSet pieDataSet = new PieDataSet(entries, "");
                    pieDataSet.setSliceSpace(3);
                    pieDataSet.setSelectionShift(5f);
                    pieDataSet.setColors(colors);
                    pieDataSet.setDrawValues(false);

                    PieData pieData = new PieData(pieDataSet);
                    pieData.setValueFormatter(new PercentFormatter());

                    pieChart.setData(pieData);
                    pieChart.setDrawEntryLabels(false);
                    pieChart.invalidate();

                    // Keeps an open details panel in step with the new counts, reusing partyIndex
                    // from the earlier tap.
                    if (layoutPartyDetails.getVisibility()==View.VISIBLE) {
                        showPartyDetails();
                    }
                }
            });
        }
    }

    /**
     * The first call, or the first after onPause cleared the adapter, sets up the list and, while
     * the fragment is in front, runs the loop. Later calls only replace the rows.
     */
    private void setRecyclerViewParties(ArrayList<Party> parties) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter == null) {
                        // The adapter keeps the list it is given and reads from it when rows bind.
                        adapter = new PartyTableListAdapter(mContext, parties);
                        recyclerViewParties.setLayoutManager(new LinearLayoutManager(mContext));
                        recyclerViewParties.setAdapter(adapter);
                        // The RecyclerView outlives the adapter reset in onPause, so the divider
                        // is added once rather than once per rebuild.
                        if (recyclerViewParties.getItemDecorationCount() == 0) {
                            recyclerViewParties.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
                        }
                        // Runs the loop once now, which fetches again and posts the next run 5
                        // seconds later. An answer that comes after onPause starts no polling.
                        if (isResumed()) {
                            mStatusChecker.run();
                        }
                    } else {
                        adapter.setParties(parties);
                    }
                }
            });
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Saved for the adapter, which needs a Context to inflate rows and load images.
        mContext = context;
    }

    @Override
    public void onStop() {
        super.onStop();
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
     * Stops polling and drops the adapter, so the next party response rebuilds the list. mHandler
     * is only set in onCreateView; the catch absorbs the case where it is still null.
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

    /**
     * Fills the details panel for groups[partyIndex] with the name and the counts from the seat
     * entries whose status contains "win" or "lead". A later match overwrites an earlier one, and
     * a count with no match shows 0. It runs on the main thread, called from the tap listener and
     * from setData. partyIndex must be below groups.size(), or get throws
     * IndexOutOfBoundsException.
     */
    private void showPartyDetails() {
        layoutPartyDetails.setVisibility(View.VISIBLE);
        txtViewPartyName.setText(groups.get(partyIndex).name());
        List<GetElectionDataQuery.Seat> seats = groups.get(partyIndex).seats();

        int winCount = 0;
        int leadCount = 0;
        for (int i = 0; i < seats.size(); i++) {
            if (seats.get(i).status().contains("win")) {
                winCount = Integer.parseInt(seats.get(i).seats().toString());
            } else if (seats.get(i).status().contains("lead")) {
                leadCount = Integer.parseInt(seats.get(i).seats().toString());
            }
        }
        txtViewWinCount.setText(Integer.toString(winCount));
        txtViewLeadCount.setText(Integer.toString(leadCount));
    }
}
