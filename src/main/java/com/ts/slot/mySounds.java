/*
 * Keeps one static SoundPool and the IDs of the loaded game sounds in static fields. initSounds
 * must run before loadSounds. playSound takes one of the stored IDs and does nothing while no pool
 * exists.
 */
package com.ts.slot;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

public class mySounds {

	/**
	 * Each field holds the ID that SoundPool.load returned, not a resource ID. Only these values
	 * may be passed to playSound.
	 */
	public static int bonushole, coinso2, cashfalling, cashreg, vol, bounce, menuoption, bet, spin;
	public static SoundPool soundPool;
	private static mySounds instance;
	private static Context mContext;

	public static mySounds getInstance() {
		// Created lazily on the first call. All the sound state is static, so the instance carries
		// none of it.
		if (instance == null)
			instance = new mySounds();
		return instance;
	}

	public static void initSounds(Context context) {
		// Calling init again releases the old pool, and IDs loaded into it stop being valid until
		// loadSounds runs again.
		if (soundPool != null)
			soundPool.release();
		// The application context outlives any one activity, so the static field doesn't keep a
		// finished activity alive.
		mContext = context.getApplicationContext();
		// At most 4 sounds play at once. Extra play requests go through the pool's priority
		// handling.
		soundPool = new SoundPool.Builder().setMaxStreams(4)
				.setAudioAttributes(new AudioAttributes.Builder()
						.setUsage(AudioAttributes.USAGE_GAME)
						.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build())
				.build();
	}

	public static void loadSounds() {
		// Loading is asynchronous, so playing an ID before its load completes may produce no
		// sound.
		bonushole = soundPool.load(mContext, R.raw.bonushole, 1);
		coinso2 = soundPool.load(mContext, R.raw.coinso2, 1);
		cashfalling = soundPool.load(mContext, R.raw.cashfalling, 1);
		cashreg = soundPool.load(mContext, R.raw.cashreg, 1);
		vol = soundPool.load(mContext, R.raw.vol, 1);
		bounce = soundPool.load(mContext, R.raw.bounce, 1);
		menuoption = soundPool.load(mContext, R.raw.menuoption, 1);
		bet = soundPool.load(mContext, R.raw.bet, 1);
		spin = soundPool.load(mContext, R.raw.spin, 1);
	}

	public static void playSound(int id, float speed) {
		if (soundPool != null)
			soundPool.play(id, 1f, 1f, 1, 0, speed);
	}
}
