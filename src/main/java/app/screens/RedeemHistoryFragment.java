/*
 * Shows the user's redeem history as a list. onCreateView prepares an empty list and starts a
 * BackgroundWorker request tagged get_redeems with the stored uat and id preferences, and the
 * worker reports back through onResult. A 200 status with a non-empty redeems array fills
 * RedeemItem objects and installs a new adapter, and an empty array shows the no-history view
 * instead. Any other status shows the server's message in an error dialog, and a parse failure
 * shows a generic retry dialog.
 */
package app.screens;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.RedeemAdapter;
import app.dialogs.AlertDialogBuilder;
import app.dialogs.AlertDialogCallback;
import app.models.RedeemItem;
import app.support.PreferenceStore;

import com.minelio.buddynews.BackgroundWorker;
import com.minelio.buddynews.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedeemHistoryFragment extends Fragment implements BackgroundWorker.ResultCallback {

    public RecyclerView historyList;
    public List<RedeemItem> redeems;
    public PreferenceStore secureStorage;
    public LinearLayout emptyView;

    @Override
    public void onResult(String result, String who, int statusCode) {
        // An answer that arrives after the wallet was left is dropped: the fragment is detached.
        if(!isAdded()) return;
        // Only responses tagged with the get_redeems string are handled; the same tag is passed to
        // the worker in onCreateView.
        if(who.equals(getString(R.string.get_redeems))){
            try {
                // The body is parsed before the status is checked, so even an error reply must be
                // a JSON object; otherwise the catch shows the generic dialog.
                JSONObject object = new JSONObject(result);
                if(statusCode == 200){
                    JSONArray jsonArray = object.getJSONArray("redeems");
                    // An empty array leaves the redeems list and any earlier adapter as they were;
                    // only visibility changes.
                    if(jsonArray.length() == 0){
                        emptyView.setVisibility(View.VISIBLE);
                        historyList.setVisibility(View.GONE);
                    }else {
                        // Clearing first stops a repeated result from adding the same rows twice.
                        redeems.clear();
                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            RedeemItem redeemItem = new RedeemItem();
                            // getString throws for a missing key, so one incomplete entry abandons
                            // the whole list and lands in the catch. All values are kept as
                            // strings, e.g. an amount of 50 is stored as "50".
                            redeemItem.title = jsonObject.getString("title");
                            redeemItem.createdAt = jsonObject.getString("created_at");
                            redeemItem.amount = jsonObject.getString("amount");
                            redeemItem.status = jsonObject.getString("status");
                            redeemItem.redeemId = jsonObject.getString("redeem_id");
                            redeems.add(redeemItem);
                        }
                        // A new adapter is made on each successful result instead of notifying the
                        // old one.
                        RedeemAdapter adapter = new RedeemAdapter(getActivity(),redeems);
                        historyList.setAdapter(adapter);
                        emptyView.setVisibility(View.GONE);
                        historyList.setVisibility(View.VISIBLE);
                    }
                }else{
                    // Non-200 replies must carry a message field; without one, getString throws
                    // and the generic dialog appears instead.
                    String desc = object.getString("message");
                    AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(getActivity());
                    alertDialogBuilder.title = "Error";
                    alertDialogBuilder.description = desc;
                    alertDialogBuilder.descriptionTextColor = Color.parseColor("#000000");
                    alertDialogBuilder.positiveBtnText = "Ok";
                    alertDialogBuilder.cancellable = true;
                    alertDialogBuilder.animation = 3;
                    alertDialogBuilder.setIcon(R.drawable.ic_warning,20);
                    // The Ok callback is empty, so the dialog only informs and nothing is retried.
                    alertDialogBuilder.positiveListener = new AlertDialogCallback() {
                        @Override
                        public void onButtonClicked(String fromWhere) {

                        }
                    };
                    alertDialogBuilder.show();
                }
            } catch (JSONException e) {
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(getActivity());
                alertDialogBuilder.title = "Error";
                alertDialogBuilder.description = "Something Is Wrong Please Retry";
                alertDialogBuilder.descriptionTextColor = Color.parseColor("#000000");
                alertDialogBuilder.positiveBtnText = "Ok";
                alertDialogBuilder.cancellable = true;
                alertDialogBuilder.animation = 3;
                alertDialogBuilder.setIcon(R.drawable.ic_warning,20);
                alertDialogBuilder.positiveListener = new AlertDialogCallback() {
                    @Override
                    public void onButtonClicked(String fromWhere) {

                    }
                };
                alertDialogBuilder.show();
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_redeem_history,container,false);
        secureStorage = new PreferenceStore(getActivity());
        emptyView = view.findViewById(R.id.no_history);
        historyList = view.findViewById(R.id.transaction_history_list);
        // Tells the RecyclerView that item changes do not change its own size, so it can skip
        // relayouts.
        historyList.setHasFixedSize(true);
        historyList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Created before the request starts, so onResult always has a list to clear and fill.
        redeems = new ArrayList<>();
        // The tag given here is the one onResult compares against. The execute arguments are the
        // stored uat value, then the id, in that order.
        new BackgroundWorker(getActivity(),this,getString(R.string.get_redeems),true)
                .execute(
                        secureStorage.getPreference(getString(R.string.uat)),
                        secureStorage.getPreference(getString(R.string.id))
                );
        return view;
    }
}
