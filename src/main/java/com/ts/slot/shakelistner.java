/*
 * Turns accelerometer readings into shake events. A reading counts when its total acceleration
 * exceeds 2.5 g, and at most one event fires per 500 ms. resume and pause register and unregister
 * it with the sensor service. The callback set with setOnShakeListener receives the events.
 */
package com.ts.slot;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

public class shakelistner implements SensorEventListener {

	public interface OnShakeListener {
		void onShake();
	}

	private static final float SHAKE_G_FORCE = 2.5f;
	private static final long SHAKE_GAP_MS = 500;

	private final SensorManager mSensorManager;
	private OnShakeListener mListener;
	/**
	 * Starting at minus the gap lets the very first qualifying reading fire, since elapsedRealtime
	 * is never negative.
	 */
	private long mLastShake = -SHAKE_GAP_MS;

	public shakelistner(Context context) {
		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public void setOnShakeListener(OnShakeListener listener) {
		mListener = listener;
	}

	public void resume() {
		// Each resume should be balanced by pause, or the manager keeps delivering readings to
		// this object.
		mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_GAME);
	}

	public void pause() {
		mSensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0], y = event.values[1], z = event.values[2];
		// The total acceleration is divided by standard gravity, so a device at rest reads about
		// 1. For example, readings of 20, 15 and 10 give sqrt(725) = 26.93 / 9.81 = 2.75 g, which
		// counts as a shake.
		double gForce = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
		long now = SystemClock.elapsedRealtime();
		// Readings within 500 ms of the last shake are ignored, so one vigorous motion fires once
		// instead of on every sample.
		if (gForce > SHAKE_G_FORCE && now - mLastShake >= SHAKE_GAP_MS) {
			mLastShake = now;
			if (mListener != null)
				mListener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
