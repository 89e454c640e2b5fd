/*
 * Lists TransactionItem records in a RecyclerView with item_transaction rows, showing title,
 * creation date and amount. The list is held by reference, so its size drives getItemCount, and
 * edits to it show only after the adapter is notified.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.models.TransactionItem;

import com.minelio.buddynews.R;

import java.util.List;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.ViewHolder> {

    public final Context context;
    public final List<TransactionItem> transactions;

    public TransactionAdapter(Context context, List<TransactionItem> transactions) {
        this.context = context;
        this.transactions = transactions;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_transaction, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position runs from 0 to getItemCount() - 1, matching the list's current size.
        TransactionItem item = transactions.get(position);
        holder.titleText.setText(item.title);
        holder.dateText.setText(item.createdAt);
        // Date and amount are shown as the stored strings, unformatted.
        holder.amountText.setText(item.amount);
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleText, dateText, amountText;

        public ViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.title);
            dateText = view.findViewById(R.id.created_at);
            amountText = view.findViewById(R.id.amount);
        }
    }
}
