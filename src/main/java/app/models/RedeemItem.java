/*
 * Holds one redeem record's display strings for the redeem rows.
 */
package app.models;

public class RedeemItem {
    public String title, createdAt, amount, status, redeemId;
}
