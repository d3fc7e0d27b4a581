/*
 * Holds an order reply: order id, an int check, a pay URL, an ext string and a PayInfo.GamePrice.
 * Fields are private and read through getters. toString prints all of them, and game_price goes
 * through its own toString.
 */
package com.zenrotor.huounion.sdk.domain.pojo;

import com.zenrotor.huounion.sdk.pay.PayInfo;

public class OrderInfo {
    private String order_id;
    private int check;
    private String pay_url;
    private String ext;
    private PayInfo.GamePrice game_price;

    public String getOrderId() {
        return order_id;
    }

    public void setOrderId(String orderId) {
        this.order_id = orderId;
    }

    public int getCheck() {
        return check;
    }

    public void setCheck(int check) {
        this.check = check;
    }

    public String getPayUrl() {
        return pay_url;
    }

    public void setPayUrl(String payUrl) {
        this.pay_url = payUrl;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    @Override
    public String toString() {
        return "OrderInfo{" +
                "order_id='" + order_id + '\'' +
                ", check=" + check +
                ", pay_url='" + pay_url + '\'' +
                ", ext='" + ext + '\'' +
                ", game_price=" + game_price +
                '}';
    }

    /**
     * A second pair of accessors for order_id and pay_url under snake_case names. Both pairs read
     * and write the same fields, so a change through either name is seen by the other.
     */
    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getPay_url() {
        return pay_url;
    }

    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }

    /**
     * game_price has only these snake_case accessors, and it stays null until setGame_price is
     * called.
     */
    public PayInfo.GamePrice getGame_price() {
        return game_price;
    }

    public void setGame_price(PayInfo.GamePrice game_price) {
        this.game_price = game_price;
    }
}
