/*
 * One entry of a user's coin or payment list; amount is text, such as "40" or "31.5 $".
 */
package com.zensatec.reward.model;

public class Payment_model {
    public String amount;
    public String type;
    public String name;
    public String date;

    public Payment_model(String amount, String type, String name, String date) {
        this.amount = amount;
        this.type = type;
        this.name = name;
        this.date = date;
    }
}
