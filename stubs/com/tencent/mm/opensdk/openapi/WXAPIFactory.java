// Stand-in for the WeChat open SDK (billing through the WeChat app, which is not here): sendReq
// answers that nothing was sent, as with no WeChat app installed, and keeps each request in
// sentRequests for a test to read.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WXAPIFactory {
    public static final List<PayReq> sentRequests = Collections.synchronizedList(new ArrayList<PayReq>());

    public static IWXAPI createWXAPI(Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                System.out.println("IWXAPI registerApp " + appId);
                return false;
            }

            @Override
            public boolean sendReq(PayReq req) {
                System.out.println("IWXAPI sendReq " + req);
                sentRequests.add(req);
                return false;
            }
        };
    }
}
