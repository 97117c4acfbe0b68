package stubserver;

/**
 * Test helper for the coupon tests: coupons a member already used or let run out, which no
 * redeem code gives, put straight into the stub server's state.
 */
public class Coupons {

    /**
     * A coupon that became valid daysAgo days ago for validDays days (0: no end); used on that
     * first day when used is true.
     */
    public static void add(StubServer server, String mobile, double denomination, int daysAgo, int validDays, boolean used) {
        synchronized (server.store) {
            Store s = server.store;
            long from = System.currentTimeMillis() - daysAgo * Store.DAY;
            Store.Coupon c = s.addCoupon(s.member(mobile, from).accountId, "停车抵用券" + (int) denomination + "元",
                    denomination, from, validDays == 0 ? 0 : from + validDays * Store.DAY);
            if (used) {
                c.usedAt = from;
            }
        }
    }
}
