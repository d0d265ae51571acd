/*
 * Runs each generated GraphQL query against the server at graphql_url and checks the shape of its
 * answers. These are parties with their seats per status, election groups, constituencies, the
 * vote counts of one constituency, and trending entries. run turns Apollo's callback into a
 * blocking result, so each test reads plain data in order.
 */
package com.galvania.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.apollographql.apollo.ApolloCall;
import com.apollographql.apollo.ApolloClient;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;
import com.example.GetCandidatesListQuery;
import com.example.GetConstituencyListQuery;
import com.example.GetElectionDataQuery;
import com.example.GetPartiesQuery;
import com.example.GetTrendingListQuery;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/** The election queries, sent as the fragments send them to the server that the setting names. */
public class ElectionQueriesTest extends Harness {
    private ApolloClient client;

    @Before
    public void start() throws Exception {
        startServer();
        client = ApolloClient.builder()
                .serverUrl(RuntimeEnvironment.getApplication().getString(R.string.graphql_url)).build();
    }

    /**
     * Completes the future from whichever Apollo callback fires. A failure rethrows from get
     * wrapped in ExecutionException, and no answer within ten seconds throws TimeoutException.
     */
    private <D extends Operation.Data, V extends Operation.Variables> D run(Query<D, D, V> query) throws Exception {
        CompletableFuture<D> data = new CompletableFuture<>();
        client.query(query).enqueue(new ApolloCall.Callback<D>() {
            @Override
            public void onResponse(Response<D> response) {
                data.complete(response.getData());
            }

            @Override
            public void onFailure(ApolloException e) {
                data.completeExceptionally(e);
            }
        });
        return data.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void partiesAndGroupsHoldOnlyTheSeatsOfTheElection() throws Exception {
        List<GetPartiesQuery.Party> parties = run(new GetPartiesQuery()).party();
        // Parties come in the server's order, including WP, which holds no seat here.
        assertEquals("NPP DU GA WP", parties.stream().map(GetPartiesQuery.Party::abbreviation).collect(Collectors.joining(" ")));
        List<GetPartiesQuery.Seats_attained> seats = parties.get(0).seats_attained();
        assertEquals("30 win, 4 leading", seats.get(0).seats() + " " + seats.get(0).status() + ", "
                + seats.get(1).seats() + " " + seats.get(1).status());
        // The first party has exactly two seat entries, one per status.
        assertEquals(2, seats.size());
        // A party without seats gets an empty list rather than null, while a missing symbol comes
        // as null.
        assertTrue(parties.get(3).seats_attained().isEmpty());
        assertNull(parties.get(2).symbol_url());

        List<GetElectionDataQuery.Election> elections = run(new GetElectionDataQuery()).election();
        // The server holds one election; its first group carries its name, color and seat counts
        // per status.
        assertEquals(1, elections.size());
        GetElectionDataQuery.Group group = elections.get(0).groups().get(0);
        assertEquals("Progress Alliance #1E88E5 40 win", group.name() + " " + group.color() + " "
                + group.seats().get(0).seats() + " " + group.seats().get(0).status());
    }

    @Test
    public void candidatesAreThoseOfTheGivenConstituency() throws Exception {
        List<GetConstituencyListQuery.Constituency> constituencies = run(new GetConstituencyListQuery()).constituency();
        assertEquals("Northfield Riverside Hillcrest",
                constituencies.stream().map(GetConstituencyListQuery.Constituency::name).collect(Collectors.joining(" ")));

        List<GetCandidatesListQuery.Vote_count> votes =
                run(new GetCandidatesListQuery(constituencies.get(1).id().toString())).vote_count();
        // A candidate still being counted has a null status, which concatenation prints as "null".
        assertEquals("Jon Ekholm DU 8410 leading, Sara Vik NPP 7990 lost, Per Dahl GA 650 null",
                votes.stream().map(v -> v.candidate().name() + " " + v.party().abbreviation() + " " + v.total() + " " + v.status())
                        .collect(Collectors.joining(", ")));
    }

    @Test
    public void trendingEntriesCarryTheirVoteCounts() throws Exception {
        List<GetTrendingListQuery.Trending> trending = run(new GetTrendingListQuery()).trending();
        // There are five entries. The first carries its candidate, constituency, vote total,
        // status and the party's symbol link.
        assertEquals(5, trending.size());
        GetTrendingListQuery.Vote_count first = trending.get(0).vote_count();
        assertEquals("Anna Berg Northfield 12840 win http://127.0.0.1:8089/img/symbol.png",
                first.candidate().name() + " " + first.constituency().name() + " " + first.total() + " "
                        + first.status() + " " + first.party().symbol_url());
        // The fifth candidate has no avatar, and its avatar_url comes back as null.
        assertNull(trending.get(4).vote_count().candidate().avatar_url());
    }
}
