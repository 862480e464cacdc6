/*
 * Fills fixed-width cards for at most the first ten live results in
 * AppData.overviewItem.mCurrentLiveResults. Each card has a state heading, a line with total seats
 * and majority mark, and one row per party. Party entries are "name:leads:won" strings, and their
 * rows are rebuilt on each bind.
 */
package com.veldevia.electionwatch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldevia.electionwatch.model.LiveResult;

class OverviewLiveResultsAdapter extends RecyclerView.Adapter<OverviewLiveResultsAdapter.CustomViewHolder> {
    private Context mContext;

    static class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView state;
        TextView title;
        LinearLayout seatsLayout;

        CustomViewHolder(View v) {
            super(v);
            state = v.findViewById(R.id.card_live_result_state);
            title = v.findViewById(R.id.card_live_result_heading);
            seatsLayout = v.findViewById(R.id.card_live_result_seats_layout);
        }
    }

    OverviewLiveResultsAdapter(Context c)
    {
        mContext = c;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_live_result_item, parent, false);
        // Layout width is in pixels, so each card is 120 pixels narrower than the preview width,
        // e.g. a width of 1000 gives 880-pixel cards.
        v.getLayoutParams().width = Constants.PREVIEW_ITEM_WIDTH - 120;
        return new CustomViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        LiveResult liveResult = AppData.overviewItem.mCurrentLiveResults.get(position);
        holder.state.setText(liveResult.mState);
        // Produces a line such as "Seats:243, Majority:122" from the result's totals.
        String majority = "Seats:" + liveResult.mTotalSeats + ", Majority:" + liveResult.mMajorityMark;
        holder.title.setText(majority);

        // Clearing first keeps party rows of a previously bound result out of a recycled card.
        holder.seatsLayout.removeAllViews();
        for (String party : liveResult.mPartyResults) {
            String[] partyVals = party.split(":");
            // Entries that do not split into exactly three parts are skipped, e.g. "ABC:12:30"
            // shows 12 leads and 30 won, while "ABC:12" is dropped.
            if (partyVals.length == 3) {
                View v = LayoutInflater.from(mContext)
                        .inflate(R.layout.result_list_item, null);
                TextView partyName = v.findViewById(R.id.result_party);
                TextView partyLeads = v.findViewById(R.id.result_leads);
                TextView partyWon = v.findViewById(R.id.result_won);
                partyName.setText(partyVals[0]);
                partyLeads.setText(partyVals[1]);
                partyWon.setText(partyVals[2]);
                holder.seatsLayout.addView(v);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Caps the strip at ten cards. A null overviewItem gives zero, but a non-null one must
        // have a non-null results list.
        return (AppData.overviewItem != null) ? Math.min(AppData.overviewItem.mCurrentLiveResults.size(), 10) : 0;
    }
}
