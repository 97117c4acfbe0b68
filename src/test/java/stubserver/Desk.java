package stubserver;

/**
 * Test helper for the payment tests: what the lot cameras and the service counter do to the
 * stub server's state, at a time the test chooses, and what the server then holds.
 */
public class Desk {

    /** A car that entered lotId minutesAgo minutes ago; returns the orderId of its order. */
    public static long parked(StubServer server, String plate, long lotId, int minutesAgo) {
        synchronized (server.store) {
            Store s = server.store;
            return s.enter(plate, s.lot(lotId), System.currentTimeMillis() - minutesAgo * 60000L, null).orderId;
        }
    }

    /** Tops up a member's balance at the counter (柜台充值), as the seed does. */
    public static void recharge(StubServer server, String mobile, double money) {
        synchronized (server.store) {
            Store s = server.store;
            long now = System.currentTimeMillis();
            s.addLedger(s.member(mobile, now).accountId, 2, 4, money, s.serial("CZ"), "柜台充值", now);
        }
    }

    /** Gives a member a coupon without end date, as the seed does (redeem codes are single-use). */
    public static void coupon(StubServer server, String mobile, String name, double denomination) {
        synchronized (server.store) {
            Store s = server.store;
            long now = System.currentTimeMillis();
            s.addCoupon(s.member(mobile, now).accountId, name, denomination, now - 60000L, 0);
        }
    }

    /** count passes of the period (0 month to 3 year) bought by a member, the newest last. */
    public static void passes(StubServer server, String mobile, int period, int count) {
        synchronized (server.store) {
            Store s = server.store;
            long now = System.currentTimeMillis();
            for (int i = 0; i < count; i++) {
                Store.MonthlyRecord rec = new Store.MonthlyRecord();
                rec.accountId = s.member(mobile, now).accountId;
                rec.lotId = 1;
                rec.carNumber = "闽D70013";
                rec.period = period;
                rec.money = 100 + i;
                rec.beginTime = now;
                rec.endTime = now + 86400000L;
                s.records.add(rec);
            }
        }
    }

    public static double balance(StubServer server, String mobile) {
        synchronized (server.store) {
            return server.store.balance(server.store.member(mobile, 0).accountId);
        }
    }

    public static int status(StubServer server, long orderId) {
        synchronized (server.store) {
            return server.store.order(orderId).status;
        }
    }

    /** WeChat/Alipay payments created for an order (they stay unpaid). */
    public static int payments(StubServer server, long orderId) {
        synchronized (server.store) {
            int n = 0;
            for (Store.Payment p : server.store.payments) {
                if (p.ref.equals(server.store.order(orderId).orderNo)) n++;
            }
            return n;
        }
    }

    /** Sets the update record that update-soft compares the app's version with. */
    public static void update(StubServer server, int versionCode, int minVersionCode, int isOpen) {
        server.store.seed.update.versionCode = versionCode;
        server.store.seed.update.minVersionCode = minVersionCode;
        server.store.seed.update.isOpen = isOpen;
    }
}
