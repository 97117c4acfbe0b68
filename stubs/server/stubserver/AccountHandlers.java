// Stand-in for the parking app's backend (stub server): login, member, plates, balance, recharge, coupons, feedback, uploads.
package stubserver;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;

/**
 * Account handlers of the parking backend, each taking a parsed request and answering with ok or
 * fail. Unlike a real SMS login service, sendCode never sends the login code to the phone. It only
 * prints the code to the server's standard output, so whoever runs the server reads the code there
 * to log in.
 */
class AccountHandlers {

    /** Private half of the key pair whose public half is the app's Constant.ali_public_key (PKCS8, Base64). */
    private static final String LOGIN_PRIVATE_KEY = "MIICdAIBADANBgkqhkiG9w0BAQEFAASCAl4wggJaAgHHQsNEDER8MUH/rt3Sviwb1p1v5CUp+2I65LE6LUGNM9MLyL/PyruARhhSR8ZNOHGbGOPaiqtQBFuNzby+KAZ3UG6NkvF7iknzbhCPTz0vshSLxM8oEKFZBtm8JQQaqVNTFWZDz0K4hzpABAyH2z2fy69fFx6lNk4vjFd4JNlUjn0B2VBVYlGHNHLYp44CtB5GJtpNKJh8gsmo8P0xizrAGwbUVviG6i5IS3Xsvwml2Q6osd7ee48Sskrg6XvipZAhEvvvzPINQxp5ub4ijYbk22kpdJyq3D/vgLRbIAfGUoLz4DRIAsL/I9qpxSVjMKryTiYZdXhUeftnIuQCEZStYGNzo4hgO/fiAiJXKWK8aii6zOZsNBdQhG2f0mb7tBfcsvuVIu+S3H6LfVcTuI17c50IWtYeFLa0A9aHElG+xvO5QHi5XwMC/ZbCI2EQFcRKpaSYh9Xfiys7R+rztgZpW+YttvQOIR+DwBjEBTnpCgChzUk8XhX43MlxGBTg6Q8bUlni5yKkY+B0tfRJDe/NNMEFB0TEhr14jmZfMXJ0i1b/JFYn4bXjd6BsrVARFVqMTG3dTbtXxrWYbnsZMYPUElShtcyuSPht5xA+9RzYHPhvkELRIz3iHda9y1EnSkO2j/A/4yTMMhfFwY/f6avOYbA69ohiQ+oncDatJt3w8eQJc/OkoMRUFccuGuk4CdXZjoInBMEZDKpHDV2Ylb4cRCfcxmyGrRxhpRAS80ruwcvRURwu3JWfkDkRsKPghi9Fzs1Ankf3mvXIEhC42NuvsAwdtoJD2zn=";
    /** The app's Constant.local_key. */
    private static final String LOCAL_KEY = "2LFdpTuectsv3Vdkt7cmsXEm";

    private static final long TOKEN_TTL = 5 * Store.MINUTE;
    private static final long CODE_TTL = 5 * Store.MINUTE;
    private static final long RESEND = Store.MINUTE;
    private static final long SESSION_SECONDS = 30L * 24 * 3600;
    static final String PLATE = "^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼][A-Z][A-Z0-9]{4}[A-Z0-9挂学警港澳]$";
    static final String PHONE = "^1\\d{10}$";

    private final Store store;

    AccountHandlers(Store store) {
        this.store = store;
    }

    // ---- login ----

    Object getToken(StubServer.Req r) {
        String mobile = r.str("mobile");
        if (!mobile.matches(PHONE)) return fail("手机号码格式不正确");
        Store.Sms s = store.sms.computeIfAbsent(mobile, k -> new Store.Sms());
        s.token = store.randomHex(16);
        s.tokenTime = System.currentTimeMillis();
        return ok("", s.token);
    }

    Object sendCode(StubServer.Req r) throws Exception {
        String mobile = r.str("mobile");
        long now = System.currentTimeMillis();
        if (!mobile.matches(PHONE)) return fail("手机号码格式不正确");
        Store.Sms s = store.sms.get(mobile);
        if (s == null || s.token == null || now - s.tokenTime > TOKEN_TTL) return fail("校验已失效，请重新获取验证码");
        if (!(md5(s.token) + LOCAL_KEY).equalsIgnoreCase(decrypt(r.str("verify")))) return fail("校验失败");
        if (now - s.sentTime < RESEND) return fail("验证码发送过于频繁，请稍后再试");
        s.token = null;
        s.code = String.format("%06d", store.randomInt(1000000));
        s.codeTime = now;
        s.sentTime = now;
        System.out.println("[stub] SMS code for " + mobile + ": " + s.code);
        return ok("验证码已发送", null);
    }

    Object login(StubServer.Req r) {
        String mobile = r.str("mobile");
        String code = r.str("code");
        long now = System.currentTimeMillis();
        Store.Sms s = store.sms.get(mobile);
        if (s == null || s.code == null || !s.code.equals(code)) return fail("验证码错误");
        if (now - s.codeTime > CODE_TTL) return fail("验证码已过期，请重新获取");
        s.code = null;
        Store.Member m = store.member(mobile, now);
        String sid = store.randomHex(16);
        store.sessions.put(sid, m.accountId);
        r.setCookie = "SID=" + sid + "; Path=/; Max-Age=" + SESSION_SECONDS;
        return ok("登录成功", obj("accountId", m.accountId, "mobile", m.mobile, "random", sid));
    }

    Object outLogin(StubServer.Req r) {
        store.sessions.remove(r.sid);
        r.setCookie = "SID=; Path=/; Max-Age=0";
        return ok("退出成功", null);
    }

    private static String decrypt(String verify) {
        try {
            byte[] key = Base64.getDecoder().decode(LOGIN_PRIVATE_KEY);
            PrivateKey pk = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, pk);
            return new String(cipher.doFinal(Base64.getDecoder().decode(verify.replace(' ', '+'))), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    static String md5(String s) throws Exception {
        return Store.hex(MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")));
    }

    // ---- member ----

    Object myBalance(StubServer.Req r) {
        return ok("", obj("member", obj("surplusMoney", store.balance(r.member.accountId))));
    }

    Object memberCenter(StubServer.Req r) {
        Store.Member m = r.member;
        return ok("", obj("member", obj("headPortrait", m.headPortrait, "phoneNo", m.mobile, "surplusMoney", store.balance(m.accountId)),
                "couponNumber", store.usableCoupons(m.accountId, System.currentTimeMillis()).size()));
    }

    Object updateHeadImg(StubServer.Req r) {
        String img = r.str("headPortrait");
        if (!store.uploads.containsKey(img)) return fail("头像图片不存在，请重新上传");
        r.member.headPortrait = img;
        return ok("头像修改成功", null);
    }

    Object imageUpload(StubServer.Req r) {
        if (r.files.isEmpty()) return fail("请选择图片");
        StubServer.FilePart f = r.files.get(0);
        if (f.bytes.length == 0) return fail("图片为空");
        String name = f.fileName == null ? "" : f.fileName;
        String ext = name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')).toLowerCase() : ".jpg";
        long now = System.currentTimeMillis();
        String address = "upload/" + Store.format("yyyy/MM", now) + "/" + now + store.randomInt(1000) + ext;
        Store.Upload u = new Store.Upload();
        u.bytes = f.bytes;
        u.contentType = f.contentType != null ? f.contentType : ext.equals(".png") ? "image/png" : "image/jpeg";
        store.uploads.put(address, u);
        return ok("上传成功", obj("address", address));
    }

    Object feedbackSave(StubServer.Req r) {
        String content = r.str("content");
        String img = r.str("img");
        if (content.isEmpty()) return fail("请输入反馈内容");
        if (!img.isEmpty()) {
            String[] imgs = img.split(",");
            if (imgs.length > 3) return fail("最多上传3张图片");
            for (String i : imgs) if (!store.uploads.containsKey(i.trim())) return fail("图片不存在，请重新上传");
        }
        Store.Feedback f = new Store.Feedback();
        f.accountId = r.member.accountId;
        f.content = content;
        f.img = img;
        store.feedback.add(f);
        return ok("提交成功，感谢您的反馈", null);
    }

    // ---- plates ----

    Object licenseList(StubServer.Req r) {
        List<Object> list = new ArrayList<>();
        for (Store.Plate p : page(store.platesOf(r.member.accountId), r)) {
            list.add(obj("id", p.id, "licensePlateNumber", p.licensePlateNumber));
        }
        return ok("", obj("list", list));
    }

    Object bind(StubServer.Req r) {
        String plate = r.str("carNum").toUpperCase();
        if (!plate.matches(PLATE)) return fail("车牌号格式不正确");
        for (Store.Plate p : store.platesOf(r.member.accountId)) {
            if (p.licensePlateNumber.equals(plate)) return fail("该车牌已绑定");
        }
        store.addPlate(r.member.accountId, plate);
        return ok("绑定成功", null);
    }

    Object unbind(StubServer.Req r) {
        long id = r.lng("carId", 0);
        for (Store.Plate p : store.platesOf(r.member.accountId)) {
            if (p.id == id) {
                store.plates.remove(p);
                return ok("解绑成功", null);
            }
        }
        return fail("车牌不存在");
    }

    // ---- balance ledger ----

    Object rechargeList(StubServer.Req r) {
        List<Store.Ledger> mine = new ArrayList<>();
        for (Store.Ledger l : store.ledger) if (l.memberId == r.member.accountId) mine.add(l);
        Collections.reverse(mine);
        List<Object> list = new ArrayList<>();
        for (Store.Ledger l : page(mine, r)) list.add(ledger(l));
        return ok("", obj("rechargeList", list));
    }

    Object rechargeDetail(StubServer.Req r) {
        long id = r.lng("balanceId", 0);
        for (Store.Ledger l : store.ledger) {
            if (l.balanceId == id && l.memberId == r.member.accountId) return ok("", obj("balance", ledger(l)));
        }
        return fail("记录不存在");
    }

    private static Map<String, Object> ledger(Store.Ledger l) {
        return obj("balanceId", l.balanceId, "type", l.type, "payWay", l.payWay,
                "rechargeMoney", l.rechargeMoney, "dealOrderNo", l.dealOrderNo, "dealFinishTime", l.dealFinishTime,
                "remark", l.remark);
    }

    // ---- recharge ----

    Object rechargeSetting(StubServer.Req r) {
        int type = r.integer("type", 1);
        List<Store.RechargePreset> presets = presets(type);
        List<Object> list = new ArrayList<>();
        for (Store.RechargePreset p : presets) list.add(obj("topUpAmount", p.topUpAmount));
        return ok("", obj("rechargeSettingsList", list, "surplusMoney", store.balance(r.member.accountId)));
    }

    private List<Store.RechargePreset> presets(int type) {
        List<Store.RechargePreset> list = new ArrayList<>();
        for (Store.RechargePreset p : store.seed.rechargeSettings) if (p.type == type) list.add(p);
        list.sort((a, b) -> a.sort - b.sort);
        return list;
    }

    private boolean isPreset(int type, double money) {
        for (Store.RechargePreset p : presets(type)) if (Math.abs(p.topUpAmount - money) < 0.001) return true;
        return false;
    }

    /**
     * balance-wx-recharge (channel 1) / balance-zfb-recharge (channel 2): type 1 tops up the
     * balance by money; type 0 tops up a phone by rechargeMoney, payBalance of it from the balance.
     * Either way a pending third-party payment is made; it stays unpaid.
     */
    Object recharge(StubServer.Req r, int channel) throws Exception {
        long id = r.member.accountId;
        if (r.integer("type", 1) == 0) {
            double money = r.num("rechargeMoney", 0);
            double fromBalance = Store.round2(r.num("payBalance", 0));
            String mobile = r.str("mobile");
            if (!mobile.matches(PHONE)) return fail("手机号码格式不正确");
            if (!isPreset(0, money)) return fail("请选择充值金额");
            if (fromBalance < 0 || fromBalance > Math.min(money, store.balance(id))) return fail("余额不足");
            double third = Store.round2(money - fromBalance);
            if (third <= 0) return fail("请选择余额支付");
            return Pay.thirdParty(store, r, channel, "phone", mobile, third, "话费充值" + mobile);
        }
        double money = r.num("money", -1);
        if (money <= 0 || money > store.seed.config.maxRecharge || Store.round2(money) != money) return fail("请输入正确的充值金额");
        return Pay.thirdParty(store, r, channel, "recharge", null, money, "余额充值");
    }

    /** A phone top-up paid from the balance. */
    Object payForPhone(StubServer.Req r) {
        long id = r.member.accountId;
        double money = r.num("rechargeMoney", 0);
        String mobile = r.str("mobile");
        if (!mobile.matches(PHONE)) return fail("手机号码格式不正确");
        if (!isPreset(0, money)) return fail("请选择充值金额");
        if (store.balance(id) < money) return fail("余额不足");
        store.addLedger(id, 3, 3, money, store.serial("HF"), "话费充值" + mobile, System.currentTimeMillis());
        return ok("充值成功", null);
    }

    // ---- coupons ----

    Object couponList(StubServer.Req r) {
        long now = System.currentTimeMillis();
        String status = r.str("status");
        boolean picker = "2".equals(r.str("pageType"));
        List<Store.Coupon> mine = new ArrayList<>();
        for (Store.Coupon c : store.coupons) {
            if (c.accountId != r.member.accountId) continue;
            if (picker && !c.usable(now)) continue;
            if (!status.isEmpty() && !status.equals(String.valueOf(c.status(now)))) continue;
            mine.add(c);
        }
        mine.sort((a, b) -> Long.compare(b.createdTime, a.createdTime));
        List<Object> list = new ArrayList<>();
        for (Store.Coupon c : page(mine, r)) {
            list.add(obj("clId", c.clId, "couponName", c.couponName, "couponType", 1, "denomination", c.denomination,
                    "status", c.status(now), "effectiveTime", c.effectiveTime, "notEffectiveTime", c.notEffectiveTime));
        }
        return ok("", obj("couponList", list));
    }

    Object exchangeCoupon(StubServer.Req r) {
        String code = r.str("redeemCode");
        if (code.isEmpty()) return fail("请输入兑换码");
        for (Store.RedeemCode rc : store.seed.redeemCodes) {
            if (!rc.redeemCode.equalsIgnoreCase(code)) continue;
            if (rc.usedBy != 0) return fail("该兑换码已被使用");
            long now = System.currentTimeMillis();
            rc.usedBy = r.member.accountId;
            store.addCoupon(r.member.accountId, rc.couponName, rc.denomination, now, rc.validDays == 0 ? 0 : now + rc.validDays * Store.DAY);
            return ok("兑换成功", null);
        }
        return fail("兑换码不存在");
    }
}
