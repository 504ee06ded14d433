/*
 * Holds one split plan in memory: the total, the chosen number of splits, the current split
 * number, the per-split amount, the balance and a screen status, exposed as public fields with
 * matching getters and setters.
 */
package com.bellera.app.top.uilayer.splitpayment;

public class SplitTxn {

    public int id;
    /**
     * Counts and amounts are kept as strings, and callers parse them with Integer.parseInt and
     * Double.parseDouble, so they must hold plain numbers.
     */
    public String total_no_splits;
    public String current_split_no;
    public String split_amount;
    public String split_balance;
    public String split_screen_status;
    public String total_amount;

    public  SplitTxn(){
    }
    public String getCurrent_split_no() {
        return current_split_no;
    }

    public int getId() {
        return id;
    }

    public String getSplit_amount() {
        return split_amount;
    }

    public String getSplit_balance() {
        return split_balance;
    }

    public String getSplit_screen_status() {
        return split_screen_status;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getTotal_no_splits() {
        return total_no_splits;
    }

    public void setCurrent_split_no(String current_split_no) {
        this.current_split_no = current_split_no;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSplit_amount(String split_amount) {
        this.split_amount = split_amount;
    }

    public void setSplit_balance(String split_balance) {
        this.split_balance = split_balance;
    }

    public void setSplit_screen_status(String split_screen_status) {
        this.split_screen_status = split_screen_status;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public void setTotal_no_splits(String total_no_splits) {
        this.total_no_splits = total_no_splits;
    }

}
