/*
 * Runs one shared one-second ticker on a Handler and writes the current count into TextViews in
 * one of five display modes. Each start method records the mode, the views, the starting count and
 * the listener, then posts the Runnable. The Runnable changes remainingSeconds by one, redraws,
 * and reposts itself until a countdown reaches zero. Because one instance is shared through
 * getInstance, a start made anywhere is ignored while another count is running. Front, back and
 * finish texts set beforehand stay on the instance and apply to later runs, and removeCallBack
 * stops ticking and drops the shared instance.
 */
package com.garsano.xmepark.general.util.timer;

import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

public class CountDownUtil {
    private static final String TAG = "CountDown";
    /**
     * Reset to null by removeCallBack, so the next getInstance builds a fresh object with a zero
     * count and empty texts.
     */
    private static CountDownUtil instance;
    private OnCountDownListener listener;

    /**
     * Handler() binds to the Looper of the thread that builds this object. getInstance must first
     * run on a Looper thread, and every tick then runs on that thread, which is why the views are
     * updated directly.
     */
    private Handler handler = new Handler();

    /**
     * Shared by all modes. It counts down in four modes and up in the use-time mode, and a value
     * of 0 means idle, which every start method checks.
     */
    private long remainingSeconds = 0;

    private TextView tv_count_down;
    private TextView tv_count_down_day;
    private TextView tv_count_down_hour;
    private TextView tv_count_down_min;
    /**
     * These codes select the branch that rTimerCountDown runs on each tick.
     */
    private static final int TYPE_NORMAL = 1000;
    private static final int TYPE_DHM = 1001;
    private static final int TYPE_NORMAL2 = 1002;
    private static final int TYPE_USETIME = 1003;
    private static final int TYPE_OTHER = 1004;
    /**
     * Sets how often onRun fires in use-time mode, in seconds. With the default, onRun fires
     * almost never. The value must be above 0, because a 0 makes the modulo in that branch throw
     * ArithmeticException.
     */
    private long timesSecond = 999999999;

    public void setTimesSecond(long timesSecond) {
        this.timesSecond = timesSecond;
    }

    private int type = TYPE_NORMAL;

    /**
     * 将秒数转换成天、小时、分钟和秒
     */
    private String secToTime(long time) {
        String timeStr;
        long hour;
        long minute;
        long second;
        // Chooses the widest unit needed. For example, 59 gives 59秒, 125 gives 02分05秒, 3725 gives
        // 01时02分05秒, and 90061 gives 1天01时01分01秒, with the day count left unpadded.
        if (time < 60L) {
            return unitFormat(time) + "秒";
        } else {
            minute = time / 60L;
            if (minute < 60L) {
                second = time % 60L;
                timeStr = unitFormat(minute) + "分" + unitFormat(second) + "秒";
            } else {
                hour = minute / 60L;
                if (hour < 24L) {
                    minute = minute % 60L;
                    second = time - hour * 3600L - minute * 60L;
                    timeStr = unitFormat(hour) + "时" + unitFormat(minute) + "分"
                            + unitFormat(second) + "秒";
                } else {
                    long day = hour / 24L;
                    hour = hour % 24L;
                    // At this point minute still holds the total minutes, so whole days and hours
                    // are taken off. For 90061 s, 1501 - 1440 - 60 = 1.
                    minute = (minute - day * 24L * 60L) - hour * 60L;
                    second = time - day * 24L * 3600L - hour * 3600L
                            - minute * 60L;
                    timeStr = day + "天" + unitFormat(hour) + "时"
                            + unitFormat(minute) + "分" + unitFormat(second)
                            + "秒";
                }
            }
        }
        return timeStr;
    }

    private String secToTime2(long time) {
        String timeStr;
        long hour;
        long minute;
        long second;
        // Uses the same ladder with colons. For example, 45 gives 00:45, 125 gives 02:05, 3725
        // gives 01:02:05, and over a day the result is prefixed with the day count and 天.
        if (time < 60L) {
            return "00:" + unitFormat(time);
        } else {
            minute = time / 60L;
            if (minute < 60L) {
                second = time % 60L;
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour = minute / 60L;
                if (hour < 24L) {
                    minute = minute % 60L;
                    second = time - hour * 3600L - minute * 60L;
                    timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
                } else {
                    long day = hour / 24L;
                    hour = hour % 24L;
                    minute = (minute - day * 24L * 60L) - hour * 60L;
                    second = time - day * 24L * 3600L - hour * 3600L
                            - minute * 60L;
                    timeStr = day + "天" + unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
                }
            }
        }
        return timeStr;
    }

    /**
     * Only day, hour and minute reach the views, and seconds are never shown. Below 60 s all three
     * stay 0, and below an hour the hour stays 0. For example, 90061 shows 1 / 01 /01.
     */
    private void setDHM(long time, TextView tv_day, TextView tv_hour, TextView tv_min) {
        String timeStr;
        long day = 0;
        long hour = 0;
        long minute = 0;
        long second = 0;
        if (time < 60L) {
            timeStr = unitFormat(time) + "秒";
        } else {
            minute = time / 60L;
            if (minute < 60L) {
                second = time % 60L;
                timeStr = unitFormat(minute) + "分" + unitFormat(second) + "秒";
            } else {
                hour = minute / 60L;
                if (hour < 24L) {
                    minute = minute % 60L;
                    second = time - hour * 3600L - minute * 60L;
                    timeStr = unitFormat(hour) + "时" + unitFormat(minute) + "分"
                            + unitFormat(second) + "秒";
                } else {
                    day = hour / 24L;
                    hour = hour % 24L;
                    minute = (minute - day * 24L * 60L) - hour * 60L;
                    second = time - day * 24L * 3600L - hour * 3600L
                            - minute * 60L;
                    timeStr = day + "天" + unitFormat(hour) + "时"
                            + unitFormat(minute) + "分" + unitFormat(second)
                            + "秒";
                }
            }
        }
        tv_day.setText(day + "");
        tv_hour.setText(hour < 10 ? "0" + hour : hour + "");
        tv_min.setText(minute < 10 ? "0" + minute : minute + "");
    }

    /**
     * Pads only 0 to 9. For example, 7 gives 07, while 12 stays 12 and -5 stays -5.
     */
    private String unitFormat(long i) {
        String retStr;
        if (i >= 0 && i < 10) {
            retStr = "0" + Long.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }


    /**
     * Every caller that goes through here shares one countdown, so only one can run at a time.
     */
    public static CountDownUtil getInstance() {
        if (instance == null) {
            instance = new CountDownUtil();
        }
        return instance;
    }

    /**
     * 倒计时开始
     */
    public void startCountingDown(TextView tv_count_down, long seconds, OnCountDownListener listener) {
        // Starts only while idle. A call during a running countdown is ignored. A start with seconds
        // <= 0 finishes on the first tick and leaves the count below 0, so later starts on this
        // instance are rejected.
        if (remainingSeconds == 0) {// 创建时为0，跟结束相同
            this.tv_count_down = tv_count_down;
            type = TYPE_NORMAL;
            // The first tick runs at once, so 60 displays 59 first and finishes about 59 seconds
            // later.
            remainingSeconds = seconds;
            this.listener = listener;
            // Clearing any queued tick before posting keeps two copies of the Runnable from
            // running together and ticking twice per second.
            handler.removeCallbacks(rTimerCountDown);
            handler.post(rTimerCountDown);
            if (listener != null) {
                // post only queues the first tick, so onStart runs before the view is first
                // redrawn.
                listener.onStart();
            }
        }
    }

    /**
     * 正向计时开始
     */
    public void startCountingUseTime(TextView tv_count_down, long seconds, OnCountDownListener listener) {
        // Counts up from seconds and never returns to 0 on its own. After this start, later starts
        // are ignored until removeCallBack and a new getInstance. Starting from 0 shows 00:01
        // first.
        if (remainingSeconds == 0) {// 创建时为0，跟结束相同
            this.tv_count_down = tv_count_down;
            type = TYPE_USETIME;
            remainingSeconds = seconds;
            this.listener = listener;
            handler.removeCallbacks(rTimerCountDown);
            handler.post(rTimerCountDown);
            if (listener != null) {
                listener.onStart();
            }
        }
    }

    public void startCountingDown2(TextView tv_count_down, long seconds, OnCountDownListener listener) {
        if (remainingSeconds == 0) {// 创建时为0，跟结束相同
            this.tv_count_down = tv_count_down;
            // Works like the normal countdown but writes plain text in colon format. Front and
            // back text are added literally, with no HTML parsing.
            type = TYPE_NORMAL2;
            remainingSeconds = seconds;
            this.listener = listener;
            handler.removeCallbacks(rTimerCountDown);
            handler.post(rTimerCountDown);
            if (listener != null) {
                listener.onStart();
            }
        }
    }

    /**
     * 倒计时结束后会调用onFinish
     */
    public void startCountingDown3(TextView tv_count_down, long seconds, OnCountDownListener listener) {
        if (remainingSeconds == 0) {// 创建时为0，跟结束相同
            this.tv_count_down = tv_count_down;
            // In this mode the view shows the bare count followed by 跳过, and on finish it sets no
            // text, so the last value shown stays.
            type = TYPE_OTHER;
            remainingSeconds = seconds;
            this.listener = listener;
            handler.removeCallbacks(rTimerCountDown);
            handler.post(rTimerCountDown);
            if (listener != null) {
                listener.onStart();
            }
        }
    }

    public void startCountingDownDHM(TextView tv_count_down_day, TextView tv_count_down_hour, TextView tv_count_down_min, long ms, OnCountDownListener listener) {
        // All three views must be non-null, because the tick code uses them without checking. For
        // example, 90,061,500 ms starts at 90061 s.
        if (remainingSeconds == 0) {// 创建时为0，跟结束相同
            this.tv_count_down_day = tv_count_down_day;
            this.tv_count_down_hour = tv_count_down_hour;
            this.tv_count_down_min = tv_count_down_min;
            type = TYPE_DHM;
            // Only this mode takes milliseconds and converts them to seconds.
            remainingSeconds = ms / 1000;
            this.listener = listener;
            handler.removeCallbacks(rTimerCountDown);
            handler.post(rTimerCountDown);
            if (listener != null) {
                listener.onStart();
            }
        }
    }

    /**
     * These default to empty and keep their values across later starts on the shared instance
     * until they are set again.
     */
    private String frontText = "";
    private String backText = "";
    private String overText = "";


    /**
     * Wraps the time in the normal, normal2 and use-time modes. In normal mode the result goes
     * through Html.fromHtml, so any markup in these strings is parsed.
     */
    public void setCountDownText(String frontText, String backText) {
        this.frontText = frontText;
        this.backText = backText;
    }

    /**
     * Shown when a countdown ends, but only in the normal and normal2 modes.
     */
    public void setCountDownOverText(String overText) {
        this.overText = overText;
    }


    /**
     * 设置倒计时线程
     */
    private Runnable rTimerCountDown = new Runnable() {

        @Override
        public void run() {
            // Each branch changes the count before checking it. The next tick is posted only after
            // this one finishes, so the delay slowly adds drift over a long run.
            if (type == TYPE_NORMAL) {
                --remainingSeconds;
                // Starting from a positive count, this fires at exactly 0, which returns the
                // instance to idle so that a new start is accepted. Not reposting ends the loop.
                if (remainingSeconds <= 0) {
                    handler.removeCallbacks(this);
                    if (tv_count_down != null)
                        tv_count_down.setText(overText);
                    if (listener != null) {
                        listener.onFinish();
                    }
                } else {
                    if (tv_count_down != null)
                        tv_count_down.setText(Html.fromHtml(frontText +
                                "<font color='#9D9D9D'>" + secToTime(remainingSeconds) + "后重新发送</font>" + backText));
                    handler.postDelayed(this, TimeUnit.SECONDS.toMillis(1));
                }
            } else if (type == TYPE_DHM) {
                --remainingSeconds;
                if (remainingSeconds <= 0) {
                    handler.removeCallbacks(this);
                    // The finish branch resets the views to 0 / 00 / 00 before notifying the
                    // listener.
                    tv_count_down_day.setText("0");
                    tv_count_down_hour.setText("00");
                    tv_count_down_min.setText("00");
                    if (listener != null) {
                        listener.onFinish();
                    }
                } else {
                    tv_count_down_day.setText("0");
                    tv_count_down_hour.setText("00");
                    tv_count_down_min.setText("00");
                    setDHM(remainingSeconds, tv_count_down_day, tv_count_down_hour, tv_count_down_min);
                    handler.postDelayed(this, TimeUnit.SECONDS.toMillis(1));
                }
            } else if (type == TYPE_NORMAL2) {
                --remainingSeconds;
                if (remainingSeconds <= 0) {
                    handler.removeCallbacks(this);
                    if (tv_count_down != null)
                        tv_count_down.setText(overText);
                    if (listener != null) {
                        listener.onFinish();
                    }
                } else {
                    if (tv_count_down != null)
                        tv_count_down.setText(frontText +
                                secToTime2(remainingSeconds) + backText);
                    handler.postDelayed(this, TimeUnit.SECONDS.toMillis(1));
                }
            } else if (type == TYPE_OTHER) {
                --remainingSeconds;
                if (remainingSeconds <= 0) {
                    handler.removeCallbacks(this);
                    if (listener != null) {
                        listener.onFinish();
                    }
                } else {
                    if (tv_count_down != null) {
                        // Shows the raw second count rather than the formatted time, while the log
                        // line records the formatted time.
                        tv_count_down.setText(remainingSeconds + "跳过");
                        Log.e(TAG, "rTimerCountDown: " + secToTime(remainingSeconds));
                    } else {
                        Log.e(TAG, "TextView不能为null，显示不了了");
                    }
                    handler.postDelayed(this, TimeUnit.SECONDS.toMillis(1));
                }
            } else if (type == TYPE_USETIME) {
                // This branch has no end condition, so ticking goes on until removeCallBack.
                // onFinish is never called in this mode.
                ++remainingSeconds;//计时
                // For example, with timesSecond set to 60 and a start from 0, onRun receives 60,
                // 120 and so on. The listener must be non-null whenever a multiple is reached.
                if (remainingSeconds % timesSecond == 0)//设置调用频率
                    listener.onRun(remainingSeconds);//每timesSecond秒调用一次
                if (tv_count_down != null)
                    tv_count_down.setText(frontText +
                            secToTime2(remainingSeconds) + backText);
                handler.postDelayed(this, TimeUnit.SECONDS.toMillis(1));
            }

        }
    };


	/*
     * 移除倒计时线程
	 */

    public void removeCallBack() {
        if (rTimerCountDown != null) {
            handler.removeCallbacks(rTimerCountDown);
        }
        // Old references keep their own count and texts. Only callers that later use getInstance
        // get the new object.
        instance = null;
    }

    /**
     * onRun is called only in use-time mode. onStart and onFinish are called by the countdown
     * modes.
     */
    public static interface OnCountDownListener {
        void onStart();

        void onFinish();

        void onRun(long seconds);
    }
}
