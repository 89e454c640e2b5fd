/*
 * Holds one transaction's title, date and amount strings for display.
 */
package app.models;

public class TransactionItem {
    public String title, createdAt, amount;
}
