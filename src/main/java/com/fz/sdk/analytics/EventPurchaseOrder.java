/*
 * Plain data holder for one purchase order event. Fields are public and set directly by callers,
 * and toString joins every field into one line for logging.
 */
package com.fz.sdk.analytics;

public class EventPurchaseOrder {
    /**
     * 道具类型
     */
    public String productType;
    /**
     * 	道具名称
     */
    public String productName;
    /**
     * 道具ID
     */
    public String productId;
    /**
     * 支付渠道
     */
    public String payChannel;
    /**
     * 金额
     */
    public Integer amount;
    /**
     * 游戏订单号
     */
    public String gameOrderNo;

    public String  roleId;
    /**
     * 游戏Id
     */
    public String gameId;
    /**
     * 用户oaid
     */
    public String oaid;

    /**
     * 玩次Id
     */
    public String playId;
    public EventPurchaseOrder() {
    }

    @Override
    public String toString() {
        // String fields are printed inside single quotes, so an unset one shows as 'null'. amount
        // is an Integer and is printed bare, so an unset amount shows as null without quotes.
        return "EventPurchaseOrder{" +
                "productType='" + productType + '\'' +
                ", productName='" + productName + '\'' +
                ", productId='" + productId + '\'' +
                ", payChannel='" + payChannel + '\'' +
                ", amount=" + amount +
                ", gameOrderNo='" + gameOrderNo + '\'' +
                ", roleId='" + roleId + '\'' +
                ", gameId='" + gameId + '\'' +
                ", oaid='" + oaid + '\'' +
                ", playId='" + playId + '\'' +
                '}';
    }
}
