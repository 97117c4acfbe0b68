// Stand-in for the parking app's backend (stub server): the state it keeps, seeded from stubs/data/seed.json.
package stubserver;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Members, sessions, plates, lots, parking orders, the balance ledger, coupons, monthly passes,
 * notices, feedback and uploads, all in memory. Times are epoch ms. Callers hold the lock
 * (the server handles one request at a time).
 */
class Store {

    static final long MINUTE = 60000L;
    static final long DAY = 24 * 60 * MINUTE;

    // ---- seed file ----

    static class Seed {
        Config config;
        Map<String, String> images;
        List<Lot> lots;
        List<Ad> ads;
        List<AppStart> appStart;
        List<LeadPage> leadPage;
        List<Poster> posters;
        List<RedeemCode> redeemCodes;
        List<RechargePreset> rechargeSettings;
        Update update;
        List<SeedMember> members;
        List<ParkedCar> parkedCars;
        Pages pages;
    }

    static class Config {
        double balanceDiscount;   // 折, 10 = none
        int planStayMinutes;      // roadside advance covers this stay
        double maxRecharge;
        String wxAppId, wxPartnerId, wxKey, alipayPartner, alipaySeller;
        List<String> carImages;
    }

    static class Lot {
        long id;
        String dotName, dotAddress, localAddress;
        double latitude, longitude;
        int type;                 // 1 roadside (dl orders), 2 garage (ck orders)
        int parkingCount;
        int freeParkingTime, chargeTime, chargeOverTime, minutes, maxHour, resetChargeTime;
        int nightChargeTime, nightChargeOverTime, nightMinutes;
        double oneHourPrice, minutesPrice, nightOneHourPrice, nightMinutesPrice, oneHourOverPrice, maxPrice;
        String dayTime, dayTimeEnd, nightTime, nightTimeEnd, freeParkingTimeStart, freeParkingTimeEnd;
        List<String> pictures;
        double monthMoney, quarterMoney, halfYearMoney, yearMoney;

        double price(int period) {
            return period == 0 ? monthMoney : period == 1 ? quarterMoney : period == 2 ? halfYearMoney : period == 3 ? yearMoney : 0;
        }
    }

    static class Ad {
        String adLogo, posterPicture, adUrl, title;
    }

    static class AppStart {
        String img, linkUrl;
        int type;
    }

    static class LeadPage {
        String img;
    }

    static class Poster {
        long activityId;
        String theme, content, coverPicture, posterPicture, activeLink;
        int startDays, endDays;   // relative to the server's start
        long startTime, endTime;
    }

    static class RedeemCode {
        String redeemCode, couponName;
        double denomination;
        int validDays;            // 0 = permanent
        long usedBy;
    }

    static class RechargePreset {
        int type, sort, topUpAmount;  // type 1 balance, 0 phone credit
    }

    static class Update {
        int versionCode, minVersionCode, isOpen;
        String url;
    }

    static class SeedMember {
        String mobile;
        double balance;
        List<String> plates;
        List<SeedCoupon> coupons;
        List<SeedNotice> notices;
    }

    static class SeedCoupon {
        String couponName;
        double denomination;
        int effectiveDaysAgo, validDays;
    }

    static class SeedNotice {
        int messageType, minutesAgo;
        String content;
    }

    static class ParkedCar {
        String plate, space;
        long lotId;
        int minutesAgo, leftMinutesAgo;  // leftMinutesAgo 0 = still parked
    }

    static class Pages {
        Page aboutUs, share;
        List<Page> operationGuide;
    }

    static class Page {
        String title, html;
    }

    // ---- state ----

    static class Member {
        long accountId;
        String mobile, headPortrait;
        long createdTime;
    }

    static class Sms {
        String token, code;
        long tokenTime, codeTime, sentTime;
    }

    static class Plate {
        long id, accountId;
        String licensePlateNumber;
    }

    static class Order {
        long orderId, parkId, startTime, endTime, settledAt;
        String orderNo, carNum, parkingSpaceNumber, img;
        int orderType;            // 1 roadside (dl), 2 garage (ck)
        int status;               // dl 1 advance payable, 2 advance paid, 3 owing, 5 closed; ck 2 payable, 3 paid, 4 done
        double advanceMoney, parkMoney, repairMoney, backMoney;
        double firstMoney, firstDeduction, forecastPayBalanceDiscount, forecastPayBalanceRealAmount;
        Integer firstPayType;
        double twoMoney, balanceAmount, balanceDiscount, balanceRealAmount;
        Integer twoPayType, payWay;
        double payAmountOnline, couponMoney;
        String couponName;
        Set<Long> payers = new LinkedHashSet<>();
    }

    /** A payment handed to WeChat/Alipay; it stays unpaid (the billing stand-ins answer unpaid). */
    static class Payment {
        String outTradeNo, kind, ref;
        long accountId, createdTime;
        double amount;
        int channel;              // 1 WeChat, 2 Alipay
    }

    static class Ledger {
        long balanceId, memberId, dealFinishTime;
        int type;                 // 1 parking (-), 2 recharge (+), 3 other spending (-), 4 refund (+)
        int payWay;               // 1 WeChat, 2 Alipay, 3 balance, 4 card
        double rechargeMoney;
        String dealOrderNo, remark;
    }

    static class Coupon {
        long clId, accountId, effectiveTime, notEffectiveTime, usedAt, createdTime;
        String couponName;
        double denomination;

        int status(long now) {
            if (usedAt > 0) return 2;
            if (notEffectiveTime != 0 && now > notEffectiveTime) return 3;
            return 1;
        }

        boolean usable(long now) {
            return status(now) == 1 && effectiveTime <= now;
        }
    }

    static class MonthlyOrder {
        String orderId;
        long accountId, beginTime, endTime, createdTime;
        String carNumber;
        List<Long> lotIds = new ArrayList<>();
        int period, payWay;       // period 0 month 1 season 2 half-year 3 year; payWay 0 WeChat 1 Alipay 2 balance
        double totalMoney, payBalance, payMoney, count;
        boolean paid;
    }

    /** One lot of a paid monthly order: the pass itself. */
    static class MonthlyRecord {
        long accountId, lotId, beginTime, endTime;
        String carNumber;
        int period;
        double money;
    }

    static class Notice {
        long messageId, accountId, sendTime;
        int messageType;          // 1 entry, 2 exit, 3 settled, 4 refund, 5 advance refund
        String content;
        boolean read;
    }

    static class Feedback {
        long accountId;
        String content, img;
    }

    static class Upload {
        String contentType;
        byte[] bytes;
    }

    final Seed seed;
    final long startedAt = System.currentTimeMillis();
    final List<Member> members = new ArrayList<>();
    final Map<String, Long> sessions = new HashMap<>();
    final Map<String, Sms> sms = new HashMap<>();
    final List<Plate> plates = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final List<Payment> payments = new ArrayList<>();
    final List<Ledger> ledger = new ArrayList<>();
    final List<Coupon> coupons = new ArrayList<>();
    final List<MonthlyOrder> monthlyOrders = new ArrayList<>();
    final List<MonthlyRecord> records = new ArrayList<>();
    final List<Notice> notices = new ArrayList<>();
    final List<Feedback> feedback = new ArrayList<>();
    final Map<String, Upload> uploads = new HashMap<>();

    private long nextMember = 10001, nextPlate = 1, nextOrder = 1001, nextLedger = 1, nextCoupon = 1, nextNotice = 1, nextSerial = 1;
    private final SecureRandom random = new SecureRandom();

    Store(String path) throws Exception {
        try (Reader in = new InputStreamReader(Files.newInputStream(Paths.get(path)), StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(in, Seed.class);
        }
        for (Poster p : seed.posters) {
            p.startTime = startedAt + p.startDays * DAY;
            p.endTime = startedAt + p.endDays * DAY;
        }
        for (SeedMember sm : seed.members) {
            Member m = member(sm.mobile, startedAt - 30 * DAY);
            if (sm.balance > 0) addLedger(m.accountId, 2, 4, sm.balance, serial("CZ"), "柜台充值", startedAt - 30 * DAY);
            for (String p : sm.plates) addPlate(m.accountId, p);
            for (SeedCoupon sc : sm.coupons) {
                long from = startedAt - sc.effectiveDaysAgo * DAY;
                addCoupon(m.accountId, sc.couponName, sc.denomination, from, sc.validDays == 0 ? 0 : from + sc.validDays * DAY);
            }
            for (SeedNotice sn : sm.notices) addNotice(m.accountId, sn.messageType, sn.content, startedAt - sn.minutesAgo * MINUTE);
        }
        for (ParkedCar c : seed.parkedCars) {
            Order o = enter(c.plate, lot(c.lotId), startedAt - c.minutesAgo * MINUTE, c.space);
            if (c.leftMinutesAgo > 0) leave(o, startedAt - c.leftMinutesAgo * MINUTE);
        }
    }

    // ---- members, sessions ----

    /** The member with this mobile, created on first use. */
    Member member(String mobile, long now) {
        for (Member m : members) if (m.mobile.equals(mobile)) return m;
        Member m = new Member();
        m.accountId = nextMember++;
        m.mobile = mobile;
        m.createdTime = now;
        members.add(m);
        return m;
    }

    Member bySession(String sid) {
        Long id = sid == null ? null : sessions.get(sid);
        if (id == null) return null;
        for (Member m : members) if (m.accountId == id) return m;
        return null;
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    int randomInt(int bound) {
        return random.nextInt(bound);
    }

    /** A business number such as CZ202405011230001234. */
    String serial(String prefix) {
        return prefix + format("yyyyMMddHHmmss", System.currentTimeMillis()) + String.format("%04d", nextSerial++ % 10000);
    }

    static String format(String pattern, long time) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return f.format(new Date(time));
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    // ---- balance ----

    double balance(long accountId) {
        double sum = 0;
        for (Ledger l : ledger) {
            if (l.memberId != accountId) continue;
            sum += (l.type == 2 || l.type == 4) ? l.rechargeMoney : -l.rechargeMoney;
        }
        return round2(sum);
    }

    Ledger addLedger(long accountId, int type, int payWay, double money, String dealOrderNo, String remark, long time) {
        Ledger l = new Ledger();
        l.balanceId = nextLedger++;
        l.memberId = accountId;
        l.type = type;
        l.payWay = payWay;
        l.rechargeMoney = round2(money);
        l.dealOrderNo = dealOrderNo;
        l.remark = remark;
        l.dealFinishTime = time;
        ledger.add(l);
        return l;
    }

    /** Balance discount in 折 units (10 = none). */
    double discount() {
        return seed.config.balanceDiscount > 0 ? seed.config.balanceDiscount : 10;
    }

    // ---- plates, coupons, notices ----

    void addPlate(long accountId, String plate) {
        Plate p = new Plate();
        p.id = nextPlate++;
        p.accountId = accountId;
        p.licensePlateNumber = plate;
        plates.add(p);
    }

    List<Plate> platesOf(long accountId) {
        List<Plate> list = new ArrayList<>();
        for (Plate p : plates) if (p.accountId == accountId) list.add(p);
        return list;
    }

    /** Members that have this plate bound. */
    Set<Long> holders(String plate) {
        Set<Long> ids = new LinkedHashSet<>();
        for (Plate p : plates) if (p.licensePlateNumber.equals(plate)) ids.add(p.accountId);
        return ids;
    }

    Coupon addCoupon(long accountId, String name, double denomination, long from, long until) {
        Coupon c = new Coupon();
        c.clId = nextCoupon++;
        c.accountId = accountId;
        c.couponName = name;
        c.denomination = denomination;
        c.effectiveTime = from;
        c.notEffectiveTime = until;
        c.createdTime = from;
        coupons.add(c);
        return c;
    }

    List<Coupon> usableCoupons(long accountId, long now) {
        List<Coupon> list = new ArrayList<>();
        for (Coupon c : coupons) if (c.accountId == accountId && c.usable(now)) list.add(c);
        return list;
    }

    void addNotice(long accountId, int type, String content, long time) {
        Notice n = new Notice();
        n.messageId = nextNotice++;
        n.accountId = accountId;
        n.messageType = type;
        n.content = content;
        n.sendTime = time;
        notices.add(n);
    }

    /** A notice to every member who has the plate bound, plus the given payers. */
    void notifyPlate(String plate, Set<Long> also, int type, String content, long time) {
        Set<Long> ids = holders(plate);
        ids.addAll(also);
        for (Long id : ids) addNotice(id, type, content, time);
    }

    // ---- lots and orders ----

    Lot lot(long id) {
        for (Lot l : seed.lots) if (l.id == id) return l;
        return null;
    }

    /** Cars now inside the lot. */
    int inside(long lotId) {
        int n = 0;
        for (Order o : orders) if (o.parkId == lotId && o.endTime == 0) n++;
        return n;
    }

    int surplus(Lot lot) {
        return Math.max(0, lot.parkingCount - inside(lot.id));
    }

    Order order(long orderId) {
        for (Order o : orders) if (o.orderId == orderId) return o;
        return null;
    }

    Order orderByNo(String orderNo) {
        for (Order o : orders) if (o.orderNo.equals(orderNo)) return o;
        return null;
    }

    /** The open order of a car still inside a lot. */
    Order insideOrder(String plate) {
        for (Order o : orders) if (o.carNum.equals(plate) && o.endTime == 0) return o;
        return null;
    }

    List<MonthlyRecord> passes(String plate, long lotId) {
        List<MonthlyRecord> list = new ArrayList<>();
        for (MonthlyRecord r : records) if (r.carNumber.equals(plate) && r.lotId == lotId) list.add(r);
        return list;
    }

    /** End of the time that is charged: the settlement, the exit, or now. */
    long chargeEnd(Order o, long now) {
        return o.settledAt > 0 ? o.settledAt : o.endTime > 0 ? o.endTime : now;
    }

    /** Fee before passes. */
    double parkingAmount(Order o, long now) {
        return Fees.fee(lot(o.parkId), o.startTime, chargeEnd(o, now));
    }

    /** Fee after passes. */
    double totalAmount(Order o, long now) {
        return Fees.fee(lot(o.parkId), o.startTime, chargeEnd(o, now), passes(o.carNum, o.parkId));
    }

    /** Roadside orders of these plates that are owed (arrears). */
    List<Order> arrears(List<String> plates) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders) if (o.orderType == 1 && o.status == 3 && plates.contains(o.carNum)) list.add(o);
        return list;
    }

    /** Period of a pass that covers part of the stay, or null. */
    Integer packageType(Order o, long now) {
        long end = chargeEnd(o, now);
        for (MonthlyRecord r : passes(o.carNum, o.parkId)) {
            if (r.beginTime < end && r.endTime > o.startTime) return r.period;
        }
        return null;
    }

    /** Notice text of a car entering (驶入) or leaving (驶离) a lot. */
    private static String passing(String plate, long time, String verb, Lot lot) {
        return "您的车辆" + plate + "于" + format("MM-dd HH:mm", time) + verb + lot.dotName;
    }

    /** A car enters a lot (the lot's camera): a roadside lot opens a dl order, a garage a ck order. */
    Order enter(String plate, Lot lot, long time, String space) {
        Order o = new Order();
        o.orderId = nextOrder++;
        o.orderType = lot.type == 1 ? 1 : 2;
        o.orderNo = (o.orderType == 1 ? "DL" : "CK") + format("yyyyMMddHHmmss", time) + o.orderId;
        o.carNum = plate;
        o.parkId = lot.id;
        o.startTime = time;
        o.parkingSpaceNumber = space != null ? space : (o.orderType == 1 ? String.format("%03d", 1 + inside(lot.id)) : "");
        List<String> imgs = seed.config.carImages;
        o.img = imgs.get((int) (o.orderId % imgs.size()));
        if (o.orderType == 1) {
            o.status = 1;
            o.advanceMoney = Fees.fee(lot, time, time + seed.config.planStayMinutes * MINUTE, passes(plate, lot.id));
        } else {
            o.status = 2;
        }
        orders.add(o);
        notifyPlate(plate, o.payers, 1, passing(plate, time, "驶入", lot), time);
        return o;
    }

    /**
     * A car leaves. Roadside: the fee is settled against the advance (refund to the balance, or
     * the rest is owed). Garage: the car was let out after paying (or within the free time).
     */
    void leave(Order o, long time) {
        Lot lot = lot(o.parkId);
        o.endTime = time;
        if (o.orderType == 1) {
            o.settledAt = time;
            double due = totalAmount(o, time);
            o.parkMoney = due;
            if (o.status == 2 && o.advanceMoney >= due) {
                o.status = 5;
                double paid = o.firstMoney;
                o.backMoney = o.advanceMoney > 0 ? round2((o.advanceMoney - due) * paid / o.advanceMoney) : 0;
                if (o.backMoney > 0) {
                    long payer = o.payers.iterator().next();
                    addLedger(payer, 4, 3, o.backMoney, o.orderNo, "预付退款", time);
                }
            } else {
                double advance = o.status == 2 ? o.advanceMoney : 0;
                o.repairMoney = round2(due - advance);
                o.status = o.repairMoney > 0 ? 3 : 5;
            }
            notifyPlate(o.carNum, o.payers, 2, passing(o.carNum, time, "驶离", lot)
                    + "，停车费" + String.format("%.2f", due) + "元" + (o.status == 3 ? "，待补缴" + String.format("%.2f", o.repairMoney) + "元" : ""), time);
            if (o.backMoney > 0) {
                notifyPlate(o.carNum, o.payers, 5, "您的车辆" + o.carNum + "在" + lot.dotName + "的预付款已退回"
                        + String.format("%.2f", o.backMoney) + "元至余额", time);
            }
        } else {
            if (o.status == 2) o.settledAt = time;
            o.status = 4;
            notifyPlate(o.carNum, o.payers, 2, passing(o.carNum, time, "驶离", lot), time);
        }
    }
}
