/*
 * Shows a list of RedeemItem records in a RecyclerView, one item_redeem row each. The adapter
 * keeps the caller's list itself rather than a copy, so the row count and contents follow that
 * list, and the adapter must be notified after it changes. onCreateViewHolder inflates a row and
 * caches its five text views in a ViewHolder. onBindViewHolder then copies the item's strings into
 * them.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.models.RedeemItem;

import com.minelio.buddynews.R;

import java.util.List;

public class RedeemAdapter extends RecyclerView.Adapter<RedeemAdapter.ViewHolder> {

    public final Context context;
    public final List<RedeemItem> redeems;

    public RedeemAdapter(Context context, List<RedeemItem> redeems) {
        this.context = context;
        this.redeems = redeems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params resolve against it.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_redeem, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RedeemItem item = redeems.get(position);
        // Each field is set exactly as stored, with no formatting; a null string shows as empty
        // text in a TextView.
        holder.titleText.setText(item.title);
        holder.dateText.setText(item.createdAt);
        holder.amountText.setText(item.amount);
        holder.statusText.setText(item.status);
        holder.redeemIdText.setText(item.redeemId);
    }

    @Override
    public int getItemCount() {
        return redeems.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The views are looked up once per row here, so binding a recycled row costs no
         * findViewById calls.
         */
        public final TextView titleText, dateText, amountText, statusText, redeemIdText;

        public ViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.title);
            dateText = view.findViewById(R.id.created_at);
            amountText = view.findViewById(R.id.amount);
            statusText = view.findViewById(R.id.status);
            redeemIdText = view.findViewById(R.id.redeem_id);
        }
    }
}
