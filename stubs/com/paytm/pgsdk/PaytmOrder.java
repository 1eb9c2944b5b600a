// Plain stand-in for the Paytm payment SDK's PaytmOrder, not the real one: it keeps the order's
// parameters (ORDER_ID, MID, TXN_AMOUNT, ...).
package com.paytm.pgsdk;

import java.util.Map;

public class PaytmOrder {

    private final Map<String, String> requestParamMap;

    public PaytmOrder(Map<String, String> requestParamMap) {
        this.requestParamMap = requestParamMap;
    }

    public Map<String, String> getRequestParamMap() {
        return requestParamMap;
    }
}
