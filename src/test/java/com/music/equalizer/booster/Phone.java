/*
 * In launch the order matters: the service must exist before MainActivity is set up so that its
 * bindService finds the binder, and the start command can only run afterwards because it uses the
 * intent the activity passed to startService. The static service field carries the created service
 * between these helpers and the tests.
 */
package com.music.equalizer.booster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.util.ReflectionHelpers;

import java.util.UUID;

/**
 * The phone's part, for README's start and the tests: the audio effects a phone has, the effect
 * service created and bound as the system does, and MainActivity launched as the launcher does.
 */
final class Phone {

	static ServiceController<ServiceEqualizer> service;

	/** One effect the phone has, of the given type. */
	static void addEffect(UUID type, String name) {
		// A fresh random implementation UUID each time; only the type UUID says which effect this
		// is.
		ShadowAudioEffect.addEffect(new AudioEffect.Descriptor(type.toString(), UUID.randomUUID().toString(),
				AudioEffect.EFFECT_INSERT, name, "phone"));
	}

	static void registerEffects() {
		addEffect(ServiceEqualizer.EQUALIZER_TYPE_UUID, "Equalizer");
		addEffect(ServiceEqualizer.BASS_BOOST_TYPE_UUID, "Bass Boost");
		addEffect(ServiceEqualizer.LOUDNESS_TYPE_UUID, "Loudness Enhancer");
		addEffect(ServiceEqualizer.PRESET_REVERB_TYPE_UUID, "Preset Reverb");
	}

	/** Creates the service and lets bindService hand on its binder. */
	static ServiceController<ServiceEqualizer> createService() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, ServiceEqualizer.class);
		service = Robolectric.buildService(ServiceEqualizer.class, intent).create();
		// Registering onBind's result makes a later bindService to ServiceEqualizer connect to
		// this instance.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ServiceEqualizer.class),
				service.get().onBind(intent));
		return service;
	}

	/** Registers the effects, creates the service, launches MainActivity and starts the service. */
	static ActivityController<MainActivity> launch() {
		// A new process: nothing has been counted yet.
		ReflectionHelpers.setStaticField(MainActivity.class, "launchCount", 0);
		registerEffects();
		createService();
		ActivityController<MainActivity> activity = open();
		// Runs onStartCommand with the intent the activity started, with start id 1.
		service.withIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).startCommand(0, 1);
		return activity;
	}

	/** MainActivity as the launcher starts it. */
	static ActivityController<MainActivity> open() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
		return Robolectric.buildActivity(MainActivity.class, launcher).setup();
	}

	static void touch(View view, int action, double x, double y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, (float) x, (float) y, 0);
		view.dispatchTouchEvent(event);
		// Returned to MotionEvent's pool once it has been dispatched.
		event.recycle();
	}

	/** A finger going round the knob's centre a degree a move: clockwise for steps > 0. */
	static void turn(View knob, int steps) {
		// The points lie on a circle whose radius is half the smaller half-size, a quarter of the
		// smaller side.
		double cx = knob.getWidth() / 2.0, cy = knob.getHeight() / 2.0, r = Math.min(cx, cy) / 2;
		// Starting at 10 degrees going clockwise, or at 350 going anticlockwise, keeps any turn of
		// under 350 steps off the 0/360 line; with y growing downwards a rising angle runs
		// clockwise. E.g. steps 3 gives a down at 10 degrees, moves at 11, 12 and 13, then a lift
		// at the centre.
		int start = steps > 0 ? 10 : 350;
		for (int i = 0; i <= Math.abs(steps); i++) {
			double a = Math.toRadians(start + Integer.signum(steps) * i);
			touch(knob, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, cx + r * Math.cos(a), cy + r * Math.sin(a));
		}
		touch(knob, MotionEvent.ACTION_UP, cx, cy);
	}
}
