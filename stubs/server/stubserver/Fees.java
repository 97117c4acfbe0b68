// Stand-in for the parking app's backend (stub server): parking fees from a lot's tariff and the time parked.
package stubserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Fees of one stay, computed minute by minute from the lot's tariff (the fields the app shows on
 * the lot's detail screen). Times are epoch ms; the lot's clock is China time (UTC+8).
 */
class Fees {

    private static final long UTC8 = 8 * 3600 * 1000L;
    private static final int MAX_MINUTES = 90 * 24 * 60;

    /** Fee of [start, end) with the time covered by the car's passes for this lot left out. */
    static double fee(Store.Lot lot, long start, long end, List<Store.MonthlyRecord> passes) {
        List<long[]> parts = new ArrayList<>();
        parts.add(new long[]{start, end});
        for (Store.MonthlyRecord p : passes) {
            List<long[]> next = new ArrayList<>();
            for (long[] part : parts) {
                if (p.endTime <= part[0] || p.beginTime >= part[1]) {
                    next.add(part);
                    continue;
                }
                if (p.beginTime > part[0]) next.add(new long[]{part[0], p.beginTime});
                if (p.endTime < part[1]) next.add(new long[]{p.endTime, part[1]});
            }
            parts = next;
        }
        double total = 0;
        for (long[] part : parts) total += fee(lot, part[0], part[1]);
        return Store.round2(total);
    }

    /** Fee of one uninterrupted stay. */
    static double fee(Store.Lot lot, long start, long end) {
        if (end <= start) return 0;
        int minutes = (int) Math.min((end - start + Store.MINUTE - 1) / Store.MINUTE, MAX_MINUTES);
        if (minutes <= lot.freeParkingTime) return 0;
        int block = lot.maxHour > 0 ? lot.maxHour * 60 : Integer.MAX_VALUE;
        double total = 0;
        double inBlock = 0;
        int period = -1; // 0 day, 1 night (type 1)
        int k = 0;       // minutes into the current period (type 1) or charging cycle (type 2)
        int cycle = lot.resetChargeTime > 0 ? lot.resetChargeTime * 60 : Integer.MAX_VALUE;
        for (int t = 0; t < minutes; t++) {
            if (t % block == 0) inBlock = 0;
            double c = 0;
            if (lot.type == 1) {
                int ofDay = (int) (((start + t * Store.MINUTE + UTC8) / Store.MINUTE) % 1440);
                if (within(ofDay, lot.freeParkingTimeStart, lot.freeParkingTimeEnd)) continue;
                int p = within(ofDay, lot.dayTime, lot.dayTimeEnd) ? 0 : 1;
                if (p != period) {
                    period = p;
                    k = 0;
                }
                if (p == 0) {
                    c = step(k, lot.chargeTime, lot.oneHourPrice, lot.chargeOverTime, lot.minutes, lot.minutesPrice);
                } else {
                    c = step(k, lot.nightChargeTime, lot.nightOneHourPrice, lot.nightChargeOverTime, lot.nightMinutes, lot.nightMinutesPrice);
                }
                k++;
            } else {
                k = t % cycle;
                if (k == 0) {
                    c = lot.oneHourPrice; // the first chargeTime hours of a cycle cost one price
                } else if (k >= lot.chargeOverTime * 60 && (k - lot.chargeOverTime * 60) % 60 == 0) {
                    c = lot.oneHourOverPrice;
                }
            }
            if (lot.maxPrice > 0) c = Math.max(0, Math.min(c, lot.maxPrice - inBlock));
            inBlock += c;
            total += c;
        }
        return Store.round2(total);
    }

    /** Charge due at minute k of a day or night period: per started hour, then per started block. */
    private static double step(int k, int chargeHours, double hourPrice, int overHours, int blockMinutes, double blockPrice) {
        if (k < chargeHours * 60) return k % 60 == 0 ? hourPrice : 0;
        if (blockMinutes > 0 && k >= overHours * 60 && (k - overHours * 60) % blockMinutes == 0) return blockPrice;
        return 0;
    }

    /** Whether a minute of the day lies in the window "HH:mm"-"HH:mm" (which may pass midnight). */
    private static boolean within(int ofDay, String from, String to) {
        if (from == null || to == null || from.isEmpty() || to.isEmpty()) return false;
        int a = ofDay(from);
        int b = ofDay(to);
        if (a == b) return false;
        return a < b ? ofDay >= a && ofDay < b : ofDay >= a || ofDay < b;
    }

    private static int ofDay(String hhmm) {
        String[] s = hhmm.trim().split(":");
        return Integer.parseInt(s[0]) * 60 + (s.length > 1 ? Integer.parseInt(s[1]) : 0);
    }
}
