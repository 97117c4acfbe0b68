// Stand-in for the parking app's backend (stub server): WeChat/Alipay orders handed to the app (they stay unpaid).
package stubserver;

import java.util.Map;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;

/**
 * The backend's side of a third-party payment: it records the payment and gives the app what
 * it passes to the WeChat SDK (PayWxModel.content) or signs for Alipay (an order-info string).
 * No payment platform can call back here, so every such payment stays unpaid.
 */
class Pay {

    static Store.Payment create(Store store, long accountId, String kind, String ref, int channel, double amount) {
        Store.Payment p = new Store.Payment();
        p.outTradeNo = store.serial(channel == 1 ? "WX" : "ZFB");
        p.kind = kind;
        p.ref = ref;
        p.accountId = accountId;
        p.channel = channel;
        p.amount = Store.round2(amount);
        p.createdTime = System.currentTimeMillis();
        store.payments.add(p);
        return p;
    }

    /** PayWxModel.content: what the app puts into the WeChat PayReq. */
    static Map<String, Object> wxContent(Store store, Store.Payment p, String orderId) throws Exception {
        Store.Config c = store.seed.config;
        String nonce = store.randomHex(16);
        String timestamp = String.valueOf(p.createdTime / 1000);
        String prepayId = "wx" + Store.format("ddHHmmss", p.createdTime) + store.randomHex(8);
        String sign = AccountHandlers.md5("appid=" + c.wxAppId + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + c.wxPartnerId
                + "&prepayid=" + prepayId + "&timestamp=" + timestamp + "&key=" + c.wxKey).toUpperCase();
        return obj("appid", c.wxAppId, "partnerid", c.wxPartnerId, "prepayid", prepayId, "noncestr", nonce,
                "timestamp", timestamp, "sign", sign, "orderId", orderId);
    }

    /** The unsigned Alipay order info; the app signs it with Constant.RSA_PRIVATE. */
    static String alipayInfo(Store store, Store.Payment p, String subject) {
        Store.Config c = store.seed.config;
        return "partner=\"" + c.alipayPartner + "\"&seller_id=\"" + c.alipaySeller + "\"&out_trade_no=\"" + p.outTradeNo
                + "\"&subject=\"" + subject + "\"&body=\"" + subject + "\"&total_fee=\"" + String.format("%.2f", p.amount)
                + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
    }

    /**
     * Reply for parking and recharge payments: PayWxModel (channel 1) or FreightEntity with a
     * top-level orderId (channel 2).
     */
    static Object thirdParty(Store store, StubServer.Req r, int channel, String kind, String ref, double amount, String subject) throws Exception {
        Store.Payment p = create(store, r.member.accountId, kind, ref, channel, amount);
        String orderId = "parking".equals(kind) ? ref : p.outTradeNo;
        if (channel == 1) return ok("", wxContent(store, p, orderId));
        return obj("code", 1, "msg", "", "orderId", orderId, "content", alipayInfo(store, p, subject));
    }
}
