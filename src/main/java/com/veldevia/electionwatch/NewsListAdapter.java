/*
 * Binds each entry of the shared AppData.newsArticlesList to a row showing title, description,
 * source, date and a thumbnail loaded with Picasso. The adapter keeps no list of its own, so the
 * owning activity must call notifyDataSetChanged after it replaces the shared list. Tapping a row
 * opens the article link through an ACTION_VIEW intent started from the stored context.
 */
package com.veldevia.electionwatch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.veldevia.electionwatch.model.NewsArticle;

class NewsListAdapter extends RecyclerView.Adapter<NewsListAdapter.CustomViewHolder> {
    private Context mContext;

    static class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView newsTitle;
        TextView newsDescription;
        ImageView newsThumbnail;
        TextView newsDate;
        TextView newsSource;

        CustomViewHolder(View v) {
            super(v);
            newsTitle = v.findViewById(R.id.news_heading);
            newsDescription = v.findViewById(R.id.news_description);
            newsThumbnail = v.findViewById(R.id.news_thumbnail);
            newsDate = v.findViewById(R.id.news_date);
            newsSource = v.findViewById(R.id.news_source);
        }
    }

    NewsListAdapter(Context c)
    {
        mContext = c;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.news_list_item, parent, false);
        return new CustomViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        // Reads the shared list at bind time. getItemCount returns zero while the list is null, so
        // binding happens only once the list exists.
        final NewsArticle article = AppData.newsArticlesList.get(position);
        holder.newsTitle.setText(article.mTitle);
        holder.newsDescription.setText(article.mDescription);
        // Source and date get fixed English prefixes, e.g. a source value of X is shown as
        // "Source: X".
        holder.newsSource.setText(String.format("Source: %s", article.mSource));
        holder.newsDate.setText(String.format("Date: %s", article.mDate));
        // An empty image URL skips the load, cancels an earlier load into this recycled row and
        // shows the default thumbnail, which is also the placeholder and the error image.
        if (!article.mImageUrl.isEmpty()) {
            Picasso.get()
                    .load(article.mImageUrl)
                    .error(R.drawable.default_thumbnail)
                    .placeholder(R.drawable.default_thumbnail)
                    .into(holder.newsThumbnail);
        } else {
            Picasso.get().cancelRequest(holder.newsThumbnail);
            holder.newsThumbnail.setImageResource(R.drawable.default_thumbnail);
        }

        // A new listener replaces the one set by the row's previous binding, so a recycled row
        // opens the article it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(article.mUrl));
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list means nothing has been downloaded yet, so the list shows no rows.
        return (AppData.newsArticlesList != null) ? AppData.newsArticlesList.size() : 0;
    }
}
