/*
 * Shows the user's wallet transactions as a list, in the same way as the redeem history tab.
 * onCreateView starts a BackgroundWorker request tagged get_transactions with the stored uat and
 * id, and onResult reads the reply. A 200 reply with entries becomes TransactionItem objects in a
 * fresh adapter. An empty array shows the no-history view. Any other status shows the server's
 * message in a dialog, and malformed JSON shows a generic retry dialog.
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

import app.adapters.TransactionAdapter;
import app.dialogs.AlertDialogBuilder;
import app.dialogs.AlertDialogCallback;
import app.models.TransactionItem;
import app.support.PreferenceStore;

import com.minelio.buddynews.BackgroundWorker;
import com.minelio.buddynews.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionHistoryFragment extends Fragment implements BackgroundWorker.ResultCallback {

    public RecyclerView historyList;
    public List<TransactionItem> transactions;
    public PreferenceStore secureStorage;
    public LinearLayout emptyView;

    @Override
    public void onResult(String result, String who, int statusCode) {
        // An answer that arrives after the wallet was left is dropped: the fragment is detached.
        if(!isAdded()) return;
        // Responses with any other tag are ignored. The tag matches the one given to the worker in
        // onCreateView.
        if(who.equals(getString(R.string.get_transactions))){
            try {
                // Parsing comes first, so a non-JSON body of any status ends in the generic dialog
                // from the catch.
                JSONObject object = new JSONObject(result);
                if(statusCode == 200){
                    JSONArray jsonArray = object.getJSONArray("transactions");
                    // With no entries, the previous list and adapter stay as they were; only the
                    // empty view is swapped in.
                    if(jsonArray.length() == 0){
                        emptyView.setVisibility(View.VISIBLE);
                        historyList.setVisibility(View.GONE);
                    }else {
                        // Emptied before refilling so a second result replaces the rows rather
                        // than appending to them.
                        transactions.clear();
                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            TransactionItem transactionItem = new TransactionItem();
                            // Only title, created_at and amount are read, all as strings. A
                            // missing key throws and abandons every entry parsed so far.
                            transactionItem.title = jsonObject.getString("title");
                            transactionItem.createdAt = jsonObject.getString("created_at");
                            transactionItem.amount = jsonObject.getString("amount");
                            transactions.add(transactionItem);
                        }
                        // A fresh adapter replaces the old one on each successful reply.
                        TransactionAdapter adapter = new TransactionAdapter(getActivity(),transactions);
                        historyList.setAdapter(adapter);
                        emptyView.setVisibility(View.GONE);
                        historyList.setVisibility(View.VISIBLE);
                    }
                }else{
                    // A non-200 body needs a message field; if it is absent, the catch shows the
                    // generic dialog instead.
                    String desc = object.getString("message");
                    AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(getActivity());
                    alertDialogBuilder.title = "Error";
                    alertDialogBuilder.description = desc;
                    alertDialogBuilder.descriptionTextColor = Color.parseColor("#000000");
                    alertDialogBuilder.positiveBtnText = "Ok";
                    alertDialogBuilder.cancellable = true;
                    alertDialogBuilder.animation = 3;
                    alertDialogBuilder.setIcon(R.drawable.ic_warning,20);
                    // The empty callback means pressing Ok only closes the notice; no request is
                    // repeated.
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
        View view = inflater.inflate(R.layout.fragment_transaction_history,container,false);
        secureStorage = new PreferenceStore(getActivity());
        emptyView = view.findViewById(R.id.no_history);
        historyList = view.findViewById(R.id.transaction_history_list);
        // Item changes will not resize the RecyclerView itself, which lets it skip relayouts.
        historyList.setHasFixedSize(true);
        historyList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The list exists before the request is sent, so onResult can always clear and fill it.
        transactions = new ArrayList<>();
        // onResult filters on this same tag. The stored uat value goes first and the id second.
        new BackgroundWorker(getActivity(),this,getString(R.string.get_transactions),true)
                .execute(
                        secureStorage.getPreference(getString(R.string.uat)),
                        secureStorage.getPreference(getString(R.string.id))
                );
        return view;
    }
}
