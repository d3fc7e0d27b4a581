/*
 * Payment parameters handed to the pay plugin inside a PayInfoWrapper. HuoUnionPay.channelPay()
 * builds one per payment. It copies the product fields from the game's Order, while cp_order_id
 * and game_price come from the server's OrderInfo. PayInfo applies no defaults of its own, so
 * product_cnt and currency are whatever pay() left on the Order.
 */
package com.zenrotor.huounion.sdk.pay;

import com.zenrotor.huounion.sdk.domain.NotProguard;

/**
 * Same snake_case fields as Order, plus game_price. is_standard is read and written through
 * getIs_standard/setIs_standard, not the camel-case accessors Order uses.
 */
@NotProguard
public class PayInfo {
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
     * 道具个数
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

    /**
     * 游戏商品信息
     */
    private GamePrice game_price;

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * When built by channelPay(), this holds the server-issued order id, not the game's own
     * cp_order_id from Order.
     */
    public String getCpOrderId() {
        return cp_order_id;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cp_order_id = cpOrderId;
    }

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
     * At least 1 when built from an Order whose count pay() raised from 0; other values are copied
     * as given.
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

    public String getCurrency() {
        return currency;
    }

    /**
     * game_price is not part of this text.
     */
    @Override
    public String toString() {
        return "PayInfo{" +
                "is_standard=" + is_standard +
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

    public int getIs_standard() {
        return is_standard;
    }

    public void setIs_standard(int is_standard) {
        this.is_standard = is_standard;
    }

    /**
     * Filled by channelPay() from the server reply, never from anything the game put in the Order.
     */
    public GamePrice getGame_price() {
        return game_price;
    }

    public void setGame_price(GamePrice game_price) {
        this.game_price = game_price;
    }

    /**
     * Plain holder with no logic that pairs ch_product_id with a product_id and product_name.
     * Fields stay null until set.
     */
    @NotProguard
    public static class GamePrice {
        private String ch_product_id;
        private String product_id;
        private String product_name;


        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public String getCh_product_id() {
            return ch_product_id;
        }

        public void setCh_product_id(String ch_product_id) {
            this.ch_product_id = ch_product_id;
        }

        public String getProduct_name() {
            return product_name;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }
    }
}
