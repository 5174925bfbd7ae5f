/*
 * Keeps only the resultStatus entry of the raw pay result map, or null when the entry is absent.
 */
package com.quaberio.neckpets.alipay;

import java.util.Map;

/**
 * 支付宝支付结果，resultStatus为9000代表支付成功
 */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
