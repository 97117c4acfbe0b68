// Stand-in for the parking app's backend (stub server): lots, parking orders and their payment, monthly passes, the lot cameras.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import static stubserver.StubServer.GSON;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;
import static stubserver.StubServer.reply;

class ParkingHandlers {

    /** Which pay request: roadside advance, roadside arrears, garage, balance only. */
    static final int ADVANCE = 1, REPAIR = 2, GARAGE = 3, BALANCE_ONLY = 4;

    private final Store store;

    private static final double NEAR = 20000;

    ParkingHandlers(Store store) {
        this.store = store;
    }

    // ---- lots ----

    Object lotList(StubServer.Req r) {
        final double lng = r.num("longlitude", 0);
        final double lat = r.num("latitude", 0);
        List<Store.Lot> lots = new ArrayList<>(store.seed.lots);
        if (lng != 0 || lat != 0) {
            // Lots near the point (within NEAR metres), nearest first.
            lots.removeIf(l -> distance(lat, lng, l) > NEAR);
            if (lots.isEmpty()) return fail("附近暂无停车场");
            lots.sort((a, b) -> Double.compare(distance(lat, lng, a), distance(lat, lng, b)));
        }
        List<Object> list = new ArrayList<>();
        for (Store.Lot l : lots) {
            list.add(obj("id", l.id, "dotName", l.dotName, "dotAddress", l.dotAddress, "latitude", l.latitude,
                    "longitude", l.longitude, "surplusCount", store.surplus(l), "parkingCount", l.parkingCount, "type", l.type));
        }
        return ok("", obj("parkingLotList", list));
    }

    /** Metres between a point and a lot. */
    private static double distance(double lat, double lng, Store.Lot l) {
        double dLat = Math.toRadians(l.latitude - lat);
        double dLng = Math.toRadians(l.longitude - lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(l.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    Object lotDetail(StubServer.Req r) {
        Store.Lot lot = store.lot(r.lng("parkId", 0));
        if (lot == null) return fail("停车场不存在");
        JsonObject o = GSON.toJsonTree(lot).getAsJsonObject();
        for (String k : new String[]{"pictures", "monthMoney", "quarterMoney", "halfYearMoney", "yearMoney"}) o.remove(k);
        o.addProperty("surplusCount", store.surplus(lot));
        List<Object> pictures = new ArrayList<>();
        for (String p : lot.pictures) pictures.add(obj("img", p));
        o.addProperty("dotPicture", GSON.toJson(pictures));
        return ok("", o);
    }

    // ---- the lot cameras' stand-in ----

    Object carEnter(StubServer.Req r) {
        String plate = r.str("plate").toUpperCase();
        Store.Lot lot = store.lot(r.lng("lotId", 0));
        if (!plate.matches(AccountHandlers.PLATE)) return fail("车牌号格式不正确");
        if (lot == null) return fail("停车场不存在");
        if (store.insideOrder(plate) != null) return fail("该车辆已在场内");
        if (store.surplus(lot) == 0) return fail("车位已满");
        Store.Order o = store.enter(plate, lot, System.currentTimeMillis(), null);
        return ok("入场成功", obj("orderId", o.orderId, "orderNo", o.orderNo, "orderType", o.orderType, "status", o.status,
                "advanceMoney", o.advanceMoney));
    }

    Object carLeave(StubServer.Req r) {
        String plate = r.str("plate").toUpperCase();
        Store.Order o = store.insideOrder(plate);
        if (o == null) return fail("该车辆不在场内");
        long now = System.currentTimeMillis();
        if (o.orderType == 2 && o.status == 2) {
            double due = store.totalAmount(o, now);
            if (due > 0) return fail("请先缴纳停车费" + String.format("%.2f", due) + "元");
        }
        store.leave(o, now);
        return ok("出场成功", obj("orderId", o.orderId, "status", o.status, "totalAmount", store.totalAmount(o, now),
                "repairMoney", o.repairMoney, "backMoney", o.backMoney));
    }

    // ---- orders ----

    Object newestOrder(StubServer.Req r) {
        String plate = r.str("carNum").toUpperCase();
        if (!plate.matches(AccountHandlers.PLATE)) return fail("车牌号格式不正确");
        Store.Order newest = null;
        for (Store.Order o : store.orders) {
            if (!o.carNum.equals(plate) || !open(o)) continue;
            if (newest == null || o.startTime >= newest.startTime) newest = o;
        }
        if (newest == null) return fail("暂无待缴费订单");
        return ok("", obj("orderId", newest.orderId, "orderType", newest.orderType));
    }

    /** Not yet closed: roadside 1-3 (5 closed), garage 2-3 (4 done). */
    private static boolean open(Store.Order o) {
        return o.status <= 3;
    }

    Object orderDetail(StubServer.Req r, int orderType) {
        Store.Order o = store.order(r.lng("orderId", 0));
        if (o == null || o.orderType != orderType) return fail("订单不存在");
        long now = System.currentTimeMillis();
        double total = store.totalAmount(o, now);
        double arrears = 0;
        int arrearsNum = 0;
        for (Store.Order x : store.arrears(Collections.singletonList(o.carNum))) {
            if (x != o) {
                arrears += x.repairMoney;
                arrearsNum++;
            }
        }
        Map<String, Object> c = obj(
                "orderId", o.orderId, "orderNo", o.orderNo, "carNum", o.carNum, "parkId", o.parkId,
                "parkName", store.lot(o.parkId).dotName, "parkingSpaceNumber", o.parkingSpaceNumber,
                "startTime", o.startTime, "endTime", o.endTime, "status", o.status,
                "img", o.img,
                "advanceMoney", o.advanceMoney, "parkingAmount", store.parkingAmount(o, now), "totalAmount", total,
                "parkMoney", o.orderType == 1 && o.endTime > 0 ? o.parkMoney : total, "repairMoney", o.repairMoney, "backMoney", o.backMoney,
                "firstMoney", o.firstMoney, "firstDeduction", o.firstDeduction, "firstPayType", o.firstPayType,
                "forecastPayBalanceDiscount", o.forecastPayBalanceDiscount, "forecastPayBalanceRealAmount", o.forecastPayBalanceRealAmount,
                "twoMoney", o.twoMoney, "twoPayType", o.twoPayType,
                "balanceAmount", o.balanceAmount, "balanceDiscount", o.balanceDiscount, "balanceRealAmount", o.balanceRealAmount,
                "couponName", o.couponName, "couponMoney", o.couponMoney, "couponAmount", o.couponMoney,
                "payWay", o.payWay, "payAmountOnline", o.payAmountOnline, "packageType", store.packageType(o, now),
                "arrerarsMoney", Store.round2(arrears), "arrerarsNum", arrearsNum);
        return ok("", c);
    }

    Object orderList(StubServer.Req r) {
        int orderType = r.integer("type", 1) == 0 ? 2 : 1;
        String carNo = r.str("carNo").toUpperCase();
        long me = r.member.accountId;
        List<String> mine = new ArrayList<>();
        for (Store.Plate p : store.platesOf(me)) mine.add(p.licensePlateNumber);
        List<Store.Order> found = new ArrayList<>();
        for (Store.Order o : store.orders) {
            if (o.orderType != orderType || !o.carNum.contains(carNo)) continue;
            if (mine.contains(o.carNum) || o.payers.contains(me)) found.add(o);
        }
        found.sort((a, b) -> Long.compare(b.startTime, a.startTime));
        long now = System.currentTimeMillis();
        List<Object> list = new ArrayList<>();
        for (Store.Order o : page(found, r)) {
            double amount = o.orderType == 2 ? store.totalAmount(o, now)
                    : o.status == 3 ? o.repairMoney : o.status == 5 ? o.parkMoney : o.advanceMoney;
            list.add(obj("orderId", o.orderId, "carNum", o.carNum, "parkingSpaceNumber", o.parkingSpaceNumber,
                    "parkName", store.lot(o.parkId).dotName, "createdTime", o.startTime, "status", o.status,
                    "money", o.advanceMoney, "totalAmount", amount, "packageType", store.packageType(o, now)));
        }
        return ok("", obj("parkingList", list));
    }

    Object arrearsList(StubServer.Req r) {
        String carNo = r.str("carNo").toUpperCase();
        List<String> plates = new ArrayList<>();
        if (!carNo.isEmpty()) {
            plates.add(carNo);
        } else {
            for (Store.Plate p : store.platesOf(r.member.accountId)) plates.add(p.licensePlateNumber);
        }
        List<Store.Order> found = store.arrears(plates);
        found.sort((a, b) -> Long.compare(b.startTime, a.startTime));
        List<Object> list = new ArrayList<>();
        for (Store.Order o : page(found, r)) {
            list.add(obj("orderId", o.orderId, "carNum", o.carNum, "parkName", store.lot(o.parkId).dotName,
                    "createdTime", o.startTime, "totalAmount", o.repairMoney));
        }
        return ok("", list);
    }

    // ---- payment ----

    Object memberInfo(StubServer.Req r) {
        Store.Order o = store.order(r.lng("orderId", 0));
        if (o == null) return fail("订单不存在");
        long now = System.currentTimeMillis();
        long me = r.member.accountId;
        // the smallest coupon that covers the amount due, else the largest; none for a roadside advance
        double due = due(o, now);
        Store.Coupon best = null;
        if (!(o.orderType == 1 && o.status == 1)) {
            for (Store.Coupon c : store.usableCoupons(me, now)) {
                if (best == null || (best.denomination >= due ? c.denomination >= due && c.denomination < best.denomination
                        : c.denomination > best.denomination)) {
                    best = c;
                }
            }
        }
        return ok("", obj("balance", store.balance(me), "discount", store.discount(),
                "clId", best == null ? 0L : best.clId, "denomination", best == null ? 0.0 : best.denomination,
                "couponName", best == null ? "" : best.couponName));
    }

    /**
     * Pays a parking order: the coupon first, then the balance (at the balance discount) when
     * balanceDeduction is 1, the rest by WeChat/Alipay. Nothing left for a third party: applied
     * at once, code 2. Otherwise a pending WeChat/Alipay payment (code 1) that stays unpaid.
     */
    Object pay(StubServer.Req r, int kind) throws Exception {
        Store.Order o = store.orderByNo(r.str("orderNo"));
        if (o == null) return fail("订单不存在");
        boolean fits = kind == ADVANCE ? o.orderType == 1 && o.status == 1
                : kind == REPAIR ? o.orderType == 1 && o.status == 3
                : kind == GARAGE ? o.orderType == 2 && o.status == 2
                : (o.orderType == 1 && (o.status == 1 || o.status == 3)) || (o.orderType == 2 && o.status == 2);
        if (!fits) return fail("订单状态已变更，请刷新后重试");
        long now = System.currentTimeMillis();
        long me = r.member.accountId;
        double due = due(o, now);

        Store.Coupon coupon = null;
        long couponId = r.lng("couponId", 0);
        if (couponId != 0) {
            for (Store.Coupon c : store.usableCoupons(me, now)) if (c.clId == couponId) coupon = c;
            if (coupon == null) return fail("优惠券不可用");
        }
        double couponDeduct = coupon == null ? 0 : Math.min(coupon.denomination, due);
        double rest = Store.round2(due - couponDeduct);

        double discount = store.discount();
        double face = 0;
        double charged = 0;
        if ((kind == BALANCE_ONLY || r.integer("balanceDeduction", 2) == 1) && rest > 0) {
            double balance = store.balance(me);
            face = Math.min(rest, Math.floor(balance / (discount / 10) * 100) / 100);
            charged = Math.min(Store.round2(face * discount / 10), balance);
        }
        double third = Store.round2(rest - face);
        if (third <= 0) {
            settle(o, me, due, coupon, couponDeduct, face, charged, now);
            return reply(2, "支付成功", null);
        }
        int payType = kind == BALANCE_ONLY ? 0 : r.integer("payType", 0);
        if (payType != 1 && payType != 2) return fail("余额不足，请选择支付方式");
        return Pay.thirdParty(store, r, payType, "parking", o.orderNo, third, "停车费" + o.carNum);
    }

    /** Amount to pay now: garage fee so far, roadside advance, or roadside arrears. */
    private double due(Store.Order o, long now) {
        return o.orderType == 2 ? store.totalAmount(o, now) : o.status == 1 ? o.advanceMoney : o.repairMoney;
    }

    /** Applies a payment that needs no third party: balance, coupon, the order's fields and status. */
    private void settle(Store.Order o, long me, double due, Store.Coupon coupon, double couponDeduct, double face, double charged, long now) {
        if (charged > 0) store.addLedger(me, 1, 3, charged, o.orderNo, "停车费" + o.carNum, now);
        if (coupon != null) {
            coupon.usedAt = now;
            o.couponName = coupon.couponName;
            o.couponMoney = couponDeduct;
        }
        double discount = face > 0 ? store.discount() : 0;
        o.payers.add(me);
        if (o.orderType == 1 && o.status == 1) {
            o.status = 2;
            o.firstDeduction = face;
            o.forecastPayBalanceDiscount = discount;
            o.forecastPayBalanceRealAmount = charged;
            o.firstMoney = charged;
        } else {
            if (o.orderType == 1) {
                o.status = 5;
                o.twoMoney = charged;
            } else {
                o.status = 3;
                o.settledAt = now;
            }
            o.balanceAmount = face;
            o.balanceDiscount = discount;
            o.balanceRealAmount = charged;
        }
        store.notifyPlate(o.carNum, o.payers, 3, "您的车辆" + o.carNum + "在" + store.lot(o.parkId).dotName + "的停车费已支付"
                + String.format("%.2f", due) + "元", now);
    }

    // ---- monthly passes ----

    Object monthlyList(StubServer.Req r) {
        int period = r.integer("type", 0);
        String word = r.str("word");
        List<Store.Lot> lots = new ArrayList<>();
        for (Store.Lot l : store.seed.lots) {
            if (l.price(period) <= 0) continue;
            if (!word.isEmpty() && !l.dotName.contains(word) && !l.localAddress.contains(word) && !l.dotAddress.contains(word)) continue;
            lots.add(l);
        }
        List<Object> list = new ArrayList<>();
        for (Store.Lot l : page(lots, r)) {
            list.add(obj("monthlyId", l.id, "dotName", l.dotName, "localAddress", l.localAddress, "money", l.price(period)));
        }
        double d = store.discount();
        return ok("", obj("surplusMoney", store.balance(r.member.accountId),
                "acount", d < 10 ? d / 10 : 0.0, "monthlyList", list));
    }

    Object monthlyPay(StubServer.Req r) throws Exception {
        String plate = r.str("carNum").toUpperCase();
        int period = r.integer("picker", -1);
        if (!plate.matches(AccountHandlers.PLATE)) return fail("请输入正确的车牌号");
        if (period < 0 || period > 3) return fail("请选择包月类型");
        List<Store.Lot> lots = new ArrayList<>();
        double total = 0;
        for (String id : r.str("monthlyIds").split(",")) {
            if (id.trim().isEmpty()) continue;
            Store.Lot l;
            try {
                l = store.lot(Long.parseLong(id.trim()));
            } catch (NumberFormatException e) {
                l = null;
            }
            if (l == null || l.price(period) <= 0) return fail("所选停车场不支持该包月类型");
            lots.add(l);
            total += l.price(period);
        }
        total = Store.round2(total);
        if (lots.isEmpty()) return fail("请选择停车场");
        if (Math.abs(total - r.num("totalMoney", -1)) > 0.01) return fail("金额已变更，请重新选择");
        long me = r.member.accountId;
        double d = store.discount() / 10;
        double balance = store.balance(me);
        double payBalance = Store.round2(r.num("payBalance", 0));
        double payMoney = Store.round2(r.num("payMoney", 0));
        if (payBalance < 0 || payBalance > total || payBalance > balance / d + 0.01) return fail("余额不足");
        if (payMoney < 0 || Math.abs(payBalance + payMoney - total) > 0.01) return fail("支付金额有误");

        Store.MonthlyOrder mo = new Store.MonthlyOrder();
        mo.orderId = store.serial("YK");
        mo.accountId = me;
        mo.carNumber = plate;
        for (Store.Lot l : lots) mo.lotIds.add(l.id);
        mo.period = period;
        mo.totalMoney = total;
        mo.payBalance = payBalance;
        mo.payMoney = payMoney;
        mo.count = d;
        mo.createdTime = System.currentTimeMillis();
        int payWay = r.integer("payWay", -1);
        mo.payWay = payWay;
        if (payWay == 2) {
            if (payMoney > 0) return fail("余额不足，请选择其他支付方式");
            double charged = Math.min(Store.round2(payBalance * d), balance);
            store.addLedger(me, 3, 3, charged, mo.orderId, "月卡" + plate, mo.createdTime);
            activate(mo);
            return ok("支付成功", obj("orderId", mo.orderId));
        }
        if (payWay != 0 && payWay != 1) return fail("请选择支付方式");
        if (payMoney <= 0) return fail("请选择余额支付");
        store.monthlyOrders.add(mo);
        Store.Payment p = Pay.create(store, me, "monthly", mo.orderId, payWay == 0 ? 1 : 2, payMoney);
        if (payWay == 0) return ok("", Pay.wxContent(store, p, mo.orderId));
        return ok("", obj("orderId", mo.orderId, "sParaTemp", Pay.alipayInfo(store, p, "月卡" + plate)));
    }

    /** A paid monthly order: one pass per lot, starting when the car's current pass there ends. */
    private void activate(Store.MonthlyOrder mo) {
        int months = mo.period == 0 ? 1 : mo.period == 1 ? 3 : mo.period == 2 ? 6 : 12;
        for (long lotId : mo.lotIds) {
            long begin = mo.createdTime;
            for (Store.MonthlyRecord p : store.passes(mo.carNumber, lotId)) begin = Math.max(begin, p.endTime);
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
            cal.setTimeInMillis(begin);
            cal.add(Calendar.MONTH, months);
            Store.MonthlyRecord rec = new Store.MonthlyRecord();
            rec.accountId = mo.accountId;
            rec.lotId = lotId;
            rec.carNumber = mo.carNumber;
            rec.period = mo.period;
            rec.money = store.lot(lotId).price(mo.period);
            rec.beginTime = begin;
            rec.endTime = cal.getTimeInMillis();
            store.records.add(rec);
            mo.beginTime = mo.beginTime == 0 ? rec.beginTime : Math.min(mo.beginTime, rec.beginTime);
            mo.endTime = Math.max(mo.endTime, rec.endTime);
        }
        mo.paid = true;
        store.monthlyOrders.add(mo);
    }

    Object monthlySuccess(StubServer.Req r) {
        String orderId = r.str("orderId");
        for (Store.MonthlyOrder mo : store.monthlyOrders) {
            if (!mo.orderId.equals(orderId) || mo.accountId != r.member.accountId) continue;
            if (!mo.paid) return fail("订单尚未支付");
            List<String> names = new ArrayList<>();
            for (long id : mo.lotIds) names.add(store.lot(id).dotName);
            return ok("", obj("monthlyOrder", obj("orderId", mo.orderId, "carNumber", mo.carNumber, "beginTime", mo.beginTime,
                    "endTime", mo.endTime, "payBalance", mo.payBalance, "totalMoney", mo.totalMoney, "payMoney", mo.payMoney,
                    "payWay", mo.payWay, "payType", mo.period), "count", mo.count, "dotNameList", names));
        }
        return fail("订单不存在");
    }

    Object monthlyRecords(StubServer.Req r) {
        int period = r.integer("type", 0);
        List<Store.MonthlyRecord> mine = new ArrayList<>();
        for (Store.MonthlyRecord rec : store.records) {
            if (rec.accountId == r.member.accountId && rec.period == period) mine.add(0, rec);
        }
        List<Object> list = new ArrayList<>();
        for (Store.MonthlyRecord rec : page(mine, r)) {
            Store.Lot l = store.lot(rec.lotId);
            list.add(obj("dotName", l.dotName, "dotAddress", l.dotAddress,
                    "beginTime", rec.beginTime, "endTime", rec.endTime, "carNumber", rec.carNumber, "money", rec.money));
        }
        return ok("", obj("monthlyOrderRecordList", list));
    }
}
