// Stand-in for the WeChat open SDK (billing through the WeChat app, which is not here): see IWXAPI.
package com.tencent.mm.opensdk.modelpay;

public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;

    @Override
    public String toString() {
        return "appId=" + appId + " partnerId=" + partnerId + " prepayId=" + prepayId + " nonceStr=" + nonceStr
                + " timeStamp=" + timeStamp + " sign=" + sign;
    }
}
