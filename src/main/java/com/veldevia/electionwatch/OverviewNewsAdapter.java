/*
 * Fills fixed-width news cards from AppData.overviewItem.mNewsArticlesList, each showing title,
 * description, source, date and an optional thumbnail loaded with Picasso. Tapping a card's inner
 * layout opens the article link through an ACTION_VIEW intent. Every article is shown, and cards
 * without an image hide the thumbnail entirely.
 */
package com.veldevia.electionwatch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.veldevia.electionwatch.model.NewsArticle;

class OverviewNewsAdapter extends RecyclerView.Adapter<OverviewNewsAdapter.CustomViewHolder> {
    private Context mContext;

    static class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView newsTitle;
        TextView newsDescription;
        ImageView newsThumbnail;
        TextView newsDate;
        TextView newsSource;
        LinearLayout newsLayout;

        CustomViewHolder(View v) {
            super(v);
            newsLayout = v.findViewById(R.id.card_view_news_layout);
            newsTitle = v.findViewById(R.id.card_news_heading);
            newsDescription = v.findViewById(R.id.card_news_description);
            newsThumbnail = v.findViewById(R.id.card_news_thumbnail);
            newsDate = v.findViewById(R.id.card_news_date);
            newsSource = v.findViewById(R.id.card_news_source);
        }
    }

    OverviewNewsAdapter(Context c)
    {
        mContext = c;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_news_item, parent, false);
        // The width is the preview width minus 120 pixels, the same as the live-result cards.
        v.getLayoutParams().width = Constants.PREVIEW_ITEM_WIDTH - 120;
        return new CustomViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        final NewsArticle article = AppData.overviewItem.mNewsArticlesList.get(position);
        holder.newsTitle.setText(article.mTitle);
        holder.newsDescription.setText(article.mDescription);
        holder.newsSource.setText(String.format("Source: %s", article.mSource));
        // The date is shown bare here, while NewsListAdapter adds a "Date:" prefix.
        holder.newsDate.setText(article.mDate);
        // mImageUrl must be non-null. Visibility is set in both branches because holders are
        // recycled: a thumbnail hidden for an article without an image must be shown again for one
        // with an image.
        if (!article.mImageUrl.isEmpty()) {
            holder.newsThumbnail.setVisibility(View.VISIBLE);
            Picasso.get()
                    .load(article.mImageUrl)
                    .error(R.drawable.default_thumbnail)
                    .placeholder(R.drawable.default_thumbnail)
                    .into(holder.newsThumbnail);
        } else {
            // A hidden thumbnail takes no space, so the text fills the card.
            holder.newsThumbnail.setVisibility(View.GONE);
        }

        // The click target is the inner news layout, not itemView. The listener is replaced on
        // each bind, so it opens the article now shown.
        holder.newsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(article.mUrl));
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Shows every article with no cap, unlike the ten-card limit on live results. A null
        // overviewItem gives zero.
        return (AppData.overviewItem != null) ? AppData.overviewItem.mNewsArticlesList.size() : 0;
    }
}
