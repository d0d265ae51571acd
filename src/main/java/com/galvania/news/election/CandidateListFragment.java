/*
 * Shows the candidates and vote counts for one constituency, refreshed every five seconds, with a
 * dialog for picking another constituency. onCreateView builds the GraphQL client and the dialog,
 * then asks for the constituency list and retries until it comes. setData then shows the first
 * constituency and starts a polling Runnable, which reads the shared constituencyId field on each
 * run. Picking a constituency in the dialog changes that field and fetches at once, so later polls
 * follow the new choice. onPause stops polling and drops the adapter, and onResume starts polling
 * again.
 */
package com.galvania.news.election;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apollographql.apollo.ApolloCall;
import com.apollographql.apollo.ApolloClient;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;
import com.galvania.news.R;
import com.example.GetCandidatesListQuery;
import com.example.GetConstituencyListQuery;

import java.util.List;

/**
 * Implementing the adapter's Callback is how taps in the dialog reach onConstituencyClicked.
 */
public class CandidateListFragment extends Fragment implements ConstituencyListAdapter.Callback {

    public CandidateListFragment() {
        // Required empty public constructor
    }

    /**
     * Set in onAttach, which runs before onCreateView, so the dialog and adapters built there get
     * a non-null context.
     */
    Context mContext;

    RecyclerView recyclerViewCandidateList;

    View layoutConstituency;
    TextView txtViewConstituency;
    ConstituencyListDialog constituencyListDialog;

    /**
     * Null until the first candidate answer arrives, and null again after each onPause.
     * setCandidateList builds a new adapter whenever it finds null.
     */
    CandidateListAdapter adapter;

    ApolloClient apolloClient;

    List<GetConstituencyListQuery.Constituency> constituencies;

    /**
     * Both stay null until the constituency list first arrives, which is how onResume knows
     * whether polling can start.
     */
    Handler mHandler;
    Runnable mStatusChecker;

    /**
     * The constituency each poll asks for. setData and onConstituencyClicked write it, and the
     * Runnable reads it.
     */
    String constituencyId;

    public static CandidateListFragment newInstance(String param1, String param2) {
        CandidateListFragment fragment = new CandidateListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View mView = inflater.inflate(R.layout.fragment_candidate_list, container, false);

        recyclerViewCandidateList = mView.findViewById(R.id.recycler_view_candidate_list);
        layoutConstituency = mView.findViewById(R.id.layout_constituency);
        txtViewConstituency = mView.findViewById(R.id.txt_view_constituency);

        layoutConstituency.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                constituencyListDialog.showDialog();
            }
        });

        // Order matters here. The client must exist before getConstituencyList queries with it.
        // The dialog must exist before an answer calls setData on it or the user taps the header.
        setApolloClient();
        setConstituencyListDialog();

        getConstituencyList();

        return mView;
    }

    private void setConstituencyListDialog(){
        constituencyListDialog = new ConstituencyListDialog(mContext, getActivity());
        constituencyListDialog.setUpDialog();
    }

    private void setApolloClient(){
        // getString reads graphql_url from the string resources, which needs the fragment to be
        // attached, as it is during onCreateView.
        apolloClient = ApolloClient.builder()
                .serverUrl(getString(R.string.graphql_url))
                .build();
    }

    private void getConstituencyList(){
        apolloClient.query(new GetConstituencyListQuery())
                .enqueue(new ApolloCall.Callback<GetConstituencyListQuery.Data>() {
                    @Override
                    public void onResponse(@NonNull Response<GetConstituencyListQuery.Data> response) {
                        // An answer with errors and no data, or with no constituency, is asked again,
                        // as a failure is.
                        if (response.getData() == null || response.getData().constituency().isEmpty()) {
                            // Routing through onFailure reuses its retry. The errors only end up
                            // in the exception message.
                            onFailure(new ApolloException("No data: " + response.getErrors()));
                            return;
                        }
                        constituencies = response.getData().constituency();
                        setData();
                    }
                    @Override
                    public void onFailure(@NonNull ApolloException e) {
                        // Asked again in 5 seconds, until the list comes or the fragment is closed.
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            if (isAdded()) {
                                getConstituencyList();
                            }
                        }, 5000);
                    }
                });
    }

    /**
     * The first query runs at once while the fragment is in front; else onResume starts polling.
     * The finally block reposts even if the query call throws, so polling continues until onPause
     * removes the callback. The Handler binds to the calling thread's looper, which here is the
     * main thread via setData.
     */
    private void setUpHandler(){
        mHandler = new Handler();
        mStatusChecker = new Runnable() {
            @Override
            public void run() {
                try {
                    getCandidatesList(constituencyId);
                } finally {
                    // The next run is queued 5000 ms after this one starts, not after its answer
                    // arrives, because the query here is only enqueued.
                    mHandler.postDelayed(this, 5000);
                }
            }
        };

        if (isResumed()) {
            mStatusChecker.run();
        }
    }

    private void getCandidatesList(String constituency_id){
        apolloClient.query(new GetCandidatesListQuery(constituency_id))
                .enqueue(new ApolloCall.Callback<GetCandidatesListQuery.Data>() {
                    @Override
                    public void onResponse(@NonNull Response<GetCandidatesListQuery.Data> response) {
                        // An answer with errors and no data is skipped; the next poll asks again.
                        if (response.getData() == null) {
                            return;
                        }
                        // Each answer replaces the whole list shown.
                        setCandidateList(response.getData().vote_count());
                    }
                    @Override
                    public void onFailure(@NonNull ApolloException e) {

                    }
                });

    }

    /**
     * The first constituency is the default, and showing it starts polling. getConstituencyList
     * passes no empty list.
     */
    private void setData(){
        if(getActivity() != null) {
            // Views are touched only through runOnUiThread here. If the fragment has no activity,
            // the answer is dropped.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    txtViewConstituency.setText(constituencies.get(0).name());
                    // id() is converted with toString, the same form onConstituencyClicked
                    // receives from the adapter.
                    constituencyId = constituencies.get(0).id().toString();
                    setUpHandler();
                    // The dialog's adapter shares this constituencies list and calls back into
                    // this fragment on a tap.
                    ConstituencyListAdapter constituencyListAdapter = new ConstituencyListAdapter(mContext, constituencies, CandidateListFragment.this);

                    constituencyListDialog.setData(constituencyListAdapter);
                }
            });
        }
    }

    private void setCandidateList(List<GetCandidatesListQuery.Vote_count> list){
        if(getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // After onPause has cleared the adapter, the first answer builds a new adapter
                    // and layout manager instead of updating the old one.
                    if (adapter == null) {
                        adapter = new CandidateListAdapter(mContext, list);
                        recyclerViewCandidateList.setAdapter(adapter);
                        recyclerViewCandidateList.setLayoutManager(new LinearLayoutManager(mContext));
                    } else
                        adapter.setVoteCounts(list);
                }
            });
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onConstituencyClicked(String constituency_id, String constituency_name) {
        txtViewConstituency.setText(constituency_name);
        constituencyId = constituency_id;
        // Fetching here shows the new constituency without waiting up to five seconds. The polling
        // Runnable also reads constituencyId, so it switches over on its next run.
        getCandidatesList(constituency_id);
        constituencyListDialog.hideDialog();
    }

    /**
     * Starts polling again after onPause stopped it, once the constituencies have come.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mStatusChecker != null) {
            mStatusChecker.run();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        adapter = null;
        // mHandler is still null if the constituencies never arrived; the empty catch absorbs that
        // case.
        try{
            mHandler.removeCallbacks(mStatusChecker);
        }catch(Exception e){
        }
    }
}
