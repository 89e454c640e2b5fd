/*
 * Binds NewsItem records to item_news rows. Each row loads its image with Glide and shows the
 * title and publisher. The list is held by reference from the fragment that fills it. Every bind
 * replaces the row's click listener, so a recycled row always opens the item currently bound to
 * it.
 */
package app.news;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.models.NewsItem;

import com.bumptech.glide.Glide;
import com.minelio.buddynews.NewsDetails;
import com.minelio.buddynews.R;

import java.util.List;

/**
 * One row per news item; a tap opens NewsDetails with the item in its extras.
 */
public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {

    public final Context context;
    public final List<NewsItem> news;

    public NewsAdapter(Context context, List<NewsItem> news) {
        this.context = context;
        this.news = news;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_news, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NewsItem item = news.get(position);
        // fallback covers a null img and placeholder shows while the image loads, both using
        // ic_newspaper; into() clears any earlier Glide load on the same recycled view.
        Glide.with(context).load(item.img).fallback(R.drawable.ic_newspaper).placeholder(R.drawable.ic_newspaper).into(holder.newsImage);
        holder.titleText.setText(item.title);
        holder.publisherText.setText(item.publisher);
        // The lambda captures this bind's item, which is why the listener is set again on every
        // bind.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, NewsDetails.class);
            // NewsDetails gets the article only through these six extras, including desc, content
            // and time, which the row itself does not show.
            intent.putExtra("img", item.img);
            intent.putExtra("title", item.title);
            intent.putExtra("desc", item.desc);
            intent.putExtra("content", item.content);
            intent.putExtra("publisher", item.publisher);
            intent.putExtra("time", item.time);
            // context is the hosting fragment's activity, which NewsListFragment passes in.
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return news.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView newsImage;
        public final TextView titleText, publisherText;

        public ViewHolder(View view) {
            super(view);
            newsImage = view.findViewById(R.id.news_img);
            titleText = view.findViewById(R.id.news_title);
            publisherText = view.findViewById(R.id.publisher);
        }
    }
}
