/*
 * Drives a countdown on a TextView for resending a verification code, using Android's
 * CountDownTimer. start makes the view unclickable, each tick writes the seconds left, and finish
 * or cancel make the view clickable again and restore its login label.
 */
package com.garsano.xmepark.general.util.timer;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.garsano.xmepark.R;

/**
 * 获取验证码倒计时
 * 
 */
@SuppressLint("ResourceAsColor")
public class TimeUtil {
	private CountDownTimer countDownTimer;
	private OnFinishListener listener;
	private TextView tv;

	public void cancel() {
		countDownTimer.cancel();
		tv.setClickable(true);
		tv.setText(R.string.login_get_code);
	}

	public TimeUtil(final TextView tvSend, int max, int interval) {
		tv = tvSend;
		// The tick interval is 10 ms shorter than interval seconds.
		countDownTimer = new CountDownTimer(max * 1000, interval * 1000 - 10) {

			@SuppressLint("ResourceAsColor")
			@Override
			public void onFinish() {
				tv.setClickable(true);
				tv.setText(R.string.login_get_code);
				if (listener != null) {
					listener.finish();
				}
			}

			@Override
			public void onTick(long time) {
				// Adding 15 ms before dividing lifts ticks that land just under a whole second.
				// For example, 59,995 ms shows 60.
				tv.setText((time + 15) / 1000 + "秒后可重发");
			}
		};
	}

	/*
	 * 监听回调
	 */
	public interface OnFinishListener {
		public void finish();
	}

	/**
	 * The listener is called only when the timer finishes on its own, not when cancel is called.
	 */
	public void setOnFinishListener(OnFinishListener listener) {
		this.listener = listener;
	}

	/**
	 * 开始计时
	 */
	public void start() {
		tv.setClickable(false);
		countDownTimer.start();
	}
}
