/*
 * Base class for the category tabs: each subclass passes a category name. onCreateView starts with
 * an empty list and runs a BackgroundWorker for get_news, with that name as its only argument. The
 * worker calls onResult with the body, the action and the HTTP code. On a 200 reply the news array
 * is parsed into NewsItem objects and a new NewsAdapter is set. Otherwise an error dialog shows
 * the server's message or a generic retry text.
 */
package app.news;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.AlertDialogBuilder;
import app.dialogs.AlertDialogCallback;
import app.models.NewsItem;

import com.minelio.buddynews.BackgroundWorker;
import com.minelio.buddynews.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One news category tab: fetches get_news for its category and lists it. The tabs are its
 * subclasses, one per category.
 */
public abstract class NewsListFragment extends Fragment implements BackgroundWorker.ResultCallback {

    /**
     * Sent as the only request argument; each subclass fixes it in its constructor.
     */
    public final String category;
    public RecyclerView newsList;
    public List<NewsItem> news;

    public NewsListFragment(String category) {
        this.category = category;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_list, container, false);
        newsList = view.findViewById(R.id.news_list);
        newsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A new empty list on every view creation means each new view fetches again rather than
        // reusing old items.
        news = new ArrayList<>();
        // The fragment is its own callback, and the get_news action string is how onResult
        // recognises this reply.
        new BackgroundWorker(getActivity(), this, getString(R.string.get_news), false).execute(category);
        return view;
    }

    @Override
    public void onResult(String data, String action, int responseCode) {
        // An answer that arrives after its tab was left is dropped: the fragment is detached.
        if (!isAdded()) return;
        // Only the get_news reply is handled; any other action is ignored.
        if (action.equals(getString(R.string.get_news))) {
            String desc;
            try {
                // The body is parsed before the code is checked because both the news and the
                // error message come from JSON; a non-JSON body goes to the catch and the generic
                // text.
                JSONObject object = new JSONObject(data);
                if (responseCode == 200) {
                    JSONArray jsonArray = object.getJSONArray("news");
                    // Clearing first keeps a repeated result from doubling the list.
                    news.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        NewsItem newsItem = new NewsItem();
                        // getString throws when any key is missing, so one incomplete entry sends
                        // the whole reply to the error dialog and no adapter is set.
                        newsItem.img = jsonObject.getString("img");
                        newsItem.title = jsonObject.getString("title");
                        newsItem.desc = jsonObject.getString("desc");
                        newsItem.content = jsonObject.getString("content");
                        newsItem.publisher = jsonObject.getString("publisher");
                        newsItem.time = jsonObject.getString("time");
                        news.add(newsItem);
                    }
                    // A fresh adapter is set instead of notifying an old one, so the list redraws
                    // from its first row.
                    newsList.setAdapter(new NewsAdapter(getActivity(), news));
                    return;
                }
                // Reached for any code other than 200; if the reply has no message, the catch
                // supplies the generic text.
                desc = object.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
                desc = "Something Is Wrong Please Retry";
            }
            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(getActivity());
            alertDialogBuilder.title = "Error";
            alertDialogBuilder.description = desc;
            alertDialogBuilder.descriptionTextColor = Color.parseColor("#000000");
            alertDialogBuilder.positiveBtnText = "Ok";
            alertDialogBuilder.cancellable = true;
            alertDialogBuilder.animation = 3;
            // A 20 dp warning icon, converted to pixels by setIcon.
            alertDialogBuilder.setIcon(R.drawable.ic_warning, 20);
            alertDialogBuilder.positiveListener = new AlertDialogCallback() {
                @Override
                public void onButtonClicked(String fromWhere) {

                }
            };
            alertDialogBuilder.show();
        }
    }
}
