/*
 * Robolectric tests of MainActivity's payment, status-bar and reporting calls, each on a fresh
 * MainActivity launched with no intent. Results are read from the WXAPI, GH, GH:Native and TCAgent
 * log tags; the Alipay stub always answers status 6001.
 */
package com.pellelix.xh;

import static com.pellelix.xh.TestSupport.logged;
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    private MainActivity main;

    @Before
    public void setUp() {
        main = TestSupport.launch(null);
    }

    @Test
    public void statusBarColourIsSet() {
        main.updateStatusBarColor(0xFF112233);
        assertEquals(0xFF112233, main.getWindow().getStatusBarColor());
    }

    @Test
    public void wxpaySendsRequestToRegisteredApp() {
        WxpayRequest request = new WxpayRequest();
        request.appId = "wxA";
        request.partnerId = "p1";
        request.prepayId = "pp";
        request.nonceStr = "n";
        request.timeStamp = "100";
        request.packageValue = "Sign=WXPay";
        request.sign = "s";
        main.startWxpay(request);
        // Each request field must arrive unchanged, sent under Wxpay.APP_ID.
        assertEquals(1, logged("WXAPI", "sendReq app=" + Wxpay.APP_ID + " appId=wxA partnerId=p1 prepayId=pp"
                + " nonceStr=n timeStamp=100 packageValue=Sign=WXPay sign=s"));
        assertEquals(1, logged("TCAgent", "onEvent main_pay wxpay"));
    }

    @Test
    public void alipayHandsResultToNative() throws InterruptedException {
        main.startAlipay("order=1");
        // Alipay pays on its own thread, so this polls up to 100 times at 50 ms, about five
        // seconds, until the result has reached the native call.
        for(int i = 0; i < 100 && logged("GH:Native", "Native.alipayResult not registered") == 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(1, logged("GH", "result=resultStatus={6001}"));
        assertEquals(1, logged("GH:Native", "Native.alipayResult not registered"));
        assertEquals(1, logged("TCAgent", "onEvent main_pay alipay"));
    }

    @Test
    public void reportsReachTalkingData() {
        main.reportPageEnter("home");
        main.reportPageExit("home");
        main.reportEvent("tap", "buy");
        assertEquals(1, logged("TCAgent", "onPageStart home"));
        assertEquals(1, logged("TCAgent", "onPageEnd home"));
        // With no third value given, the event logs null for it.
        assertEquals(1, logged("TCAgent", "onEvent tap buy null"));
    }
}
