/*
 * Order the game fills in before calling HuoUnionPay.pay(). That call serializes it to JSON for
 * the pay event and sends it to obtain a server order id. Before either step, pay() fills the
 * product_cnt and currency defaults in place.
 */
package com.zenrotor.huounion.sdk.pay;

import com.zenrotor.huounion.sdk.domain.NotProguard;

/**
 * Plain value holder with no validation: setters store null, zero and negative values unchanged.
 */
@NotProguard
public class Order {
    /**
     * 标识接入角色/游戏类型
     */
    private int is_standard;
    /**
     * 货币类型 货币符号参照ISO4217国际货币代码，如：
     * 1.人民币：CNY
     * 2.美元：USD
     */
    private String currency;
    /**
     * 应用内部定单号
     */
    private String cp_order_id;
    /**
     * 商品价格
     */
    private float product_price;
    /**
     * 道具ID
     */
    private String product_id;
    /**
     * 道具个数 默认为1。
     */
    private int product_cnt;
    /**
     * 道具名称
     */
    private String product_name;
    /**
     * 道具描述
     */
    private String product_desc;
    /**
     * 扩展参数
     */
    private String ext;

    public int getIsStandard() {
        return is_standard;
    }

    public void setIsStandard(int isStandard) {
        this.is_standard = isStandard;
    }

    /**
     * May return null or empty until pay() replaces either with CNY.
     */
    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * channelPay() does not read this value; the plugin's cp order id comes from the server's
     * OrderInfo instead.
     */
    public String getCpOrderId() {
        return cp_order_id;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cp_order_id = cpOrderId;
    }

    /**
     * A float, so amounts such as 0.1 are held only approximately.
     */
    public float getProductPrice() {
        return product_price;
    }

    public void setProductPrice(float productPrice) {
        this.product_price = productPrice;
    }

    public String getProductId() {
        return product_id;
    }

    public void setProductId(String productId) {
        this.product_id = productId;
    }

    /**
     * Reads 0 for an Order never given a count. pay() turns that 0 into 1 before sending, so the
     * documented default of 1 holds only after pay() runs.
     */
    public int getProductCnt() {
        return product_cnt;
    }

    public void setProductCnt(int productCnt) {
        this.product_cnt = productCnt;
    }

    public String getProductName() {
        return product_name;
    }

    public void setProductName(String productName) {
        this.product_name = productName;
    }

    public String getProductDesc() {
        return product_desc;
    }

    public void setProductDesc(String productDesc) {
        this.product_desc = productDesc;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    @Override
    public String toString() {
        return "Order{" +
                ", is_standard=" + is_standard +
                ", currency='" + currency + '\'' +
                ", cp_order_id='" + cp_order_id + '\'' +
                ", product_price=" + product_price +
                ", product_id='" + product_id + '\'' +
                ", product_cnt=" + product_cnt +
                ", product_name='" + product_name + '\'' +
                ", product_desc='" + product_desc + '\'' +
                ", ext='" + ext + '\'' +
                '}';
    }
}
