/*
 * Binds each poll in the shared AppData.pollsList to a card with state, name, description,
 * parenthesised date and a table built at bind time. Each table has a header row and one row per
 * "party:seats" entry in the expected-seats list. A vote-share column is added only when vote
 * shares pair up one-to-one with the seat entries. Header and data rows are inflated from the same
 * table-row layout.
 */
package com.veldevia.electionwatch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldevia.electionwatch.model.OpinionPoll;

import java.util.List;

class OpinionPollsListAdapter extends RecyclerView.Adapter<OpinionPollsListAdapter.CustomViewHolder> {
    private Context mContext;

    static class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView state;
        TextView title;
        TextView description;
        TextView date;
        TableLayout pollsTable;

        CustomViewHolder(View v) {
            super(v);
            state = v.findViewById(R.id.poll_state);
            title = v.findViewById(R.id.poll_heading);
            description = v.findViewById(R.id.poll_description);
            date = v.findViewById(R.id.poll_date);
            pollsTable = v.findViewById(R.id.poll_table);
        }
    }

    OpinionPollsListAdapter(Context c)
    {
        mContext = c;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.polls_list_item, parent, false);
        return new CustomViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {
        OpinionPoll poll = AppData.pollsList.get(position);
        holder.state.setText(poll.mState);
        holder.title.setText(poll.mName);
        holder.description.setText(poll.mDescription);
        holder.date.setText("(" + poll.mDate + ")");

        // The table is rebuilt on every bind, so its rows always match the poll bound now.
        initPollsTable(holder, poll.mExpectedSeats, poll.mVoteShares);
    }

    @Override
    public int getItemCount() {
        return (AppData.pollsList != null) ? AppData.pollsList.size() : 0;
    }

    /**
     * expectedSeats must be non-null, and each of its entries must contain a colon. For an entry
     * with no colon, indexOf returns -1 and substring(0, -1) throws.
     */
    private void initPollsTable(CustomViewHolder holder, List<String> expectedSeats, List<String> voteShares) {
        // Drops the rows left by whichever poll this recycled holder showed before.
        holder.pollsTable.removeAllViews();
        // Vote shares are shown only when present and exactly as many as the seat entries, e.g. 3
        // seat entries with 2 vote shares give a table without the vote column.
        boolean showVoteShare = (voteShares != null && voteShares.size() == expectedSeats.size());
        TableRow titleRow = (TableRow)LayoutInflater.from(mContext)
                .inflate(R.layout.polls_table_row_item, null);
        TextView tvParty = titleRow.findViewById(R.id.poll_table_row_party);
        TextView tvSeats = titleRow.findViewById(R.id.poll_table_row_seats);
        tvParty.setText(R.string.party);
        tvSeats.setText(R.string.seats);
        tvParty.setTextColor(mContext.getResources().getColor(R.color.colorPrimaryDark));
        tvSeats.setTextColor(mContext.getResources().getColor(R.color.colorPrimaryDark));
        // Rows are freshly inflated, so the vote column needs no reset when this branch is
        // skipped.
        if (showVoteShare) {
            TextView tvVotes = titleRow.findViewById(R.id.poll_table_row_votes);
            tvVotes.setText(R.string.vote_share);
            tvVotes.setTextColor(mContext.getResources().getColor(R.color.colorPrimaryDark));
            tvVotes.setVisibility(View.VISIBLE);
        }
        holder.pollsTable.addView(titleRow);

        // Vote shares are matched to seat entries by position, not by party name. The party part
        // of each vote-share entry is ignored.
        int voteShareIndex = 0;
        for (String expectedSeat : expectedSeats) {
            // Splits at the first colon, e.g. "ABC:112" gives party "ABC" and seats "112". Any
            // later colons stay in the seats text.
            int index = expectedSeat.indexOf(":");
            String party = expectedSeat.substring(0, index);
            String seats = expectedSeat.substring(index + 1);
            TableRow partyRow = (TableRow)LayoutInflater.from(mContext)
                    .inflate(R.layout.polls_table_row_item, null);
            TextView tvPartyVal = partyRow.findViewById(R.id.poll_table_row_party);
            TextView tvSeatsVal = partyRow.findViewById(R.id.poll_table_row_seats);
            tvPartyVal.setText(party);
            tvSeatsVal.setText(seats);
            if (showVoteShare) {
                String expectedVoteShare = voteShares.get(voteShareIndex);
                index = expectedVoteShare.indexOf(":");
                // Takes the text after the first colon. A vote-share entry with no colon gives
                // index -1, so substring(0) shows the whole entry.
                String votes = expectedVoteShare.substring(index + 1);
                TextView tvVotesVal = partyRow.findViewById(R.id.poll_table_row_votes);
                // The doubled percent sign prints a literal %, so a votes value of 41.5 is shown
                // as 41.5%.
                tvVotesVal.setText(String.format("%s%%", votes));
                tvVotesVal.setVisibility(View.VISIBLE);
            }

            // Advances for every seat row, even when vote shares are hidden, so it always matches
            // the row's position in expectedSeats.
            voteShareIndex++;
            holder.pollsTable.addView(partyRow);
        }
    }
}
