/*
 * Holds one payment request, filled by Gson from the signature-verified JSON that
 * RKCommonJsForLlq.huoPay receives. Gson fills each field from the JSON key of the same name. The
 * channel picks which IHuoPay implementation is loaded by reflection, and the whole object goes to
 * that implementation's startPay.
 */
package com.zenrotor.huounion.sdk.pay;

public class PayInfo2 {
    private String channel;
    private String orderId;
    private float amount;
    private String productName;
    private String extraData;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }
}
