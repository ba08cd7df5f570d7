/*
 * Robolectric tests of ServiceEqualizer's start command and of SessionReceiver. A test registers
 * effects through Phone, creates the service, then calls start with an intent carrying a session
 * id; which effects exist afterwards, and which instances were replaced, are read from the
 * service's fields. A released effect shows itself by getEnabled throwing IllegalStateException.
 */
package com.music.equalizer.booster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceEqualizerTest {

	final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Needs Phone.createService first; each call is a further start command on the same service
	 * instance.
	 */
	ServiceEqualizer start(Intent intent) {
		return Phone.service.withIntent(intent).startCommand(0, 1).get();
	}

	Intent session(int id) {
		return new Intent(app, ServiceEqualizer.class).putExtra(SessionReceiver.SESSION_ID, id);
	}

	/**
	 * The service builds a LoudnessEnhancer only once this value is saved in the SESSION
	 * preferences, as the first test shows.
	 */
	void saveLoudnessSupported() {
		app.getSharedPreferences("SESSION", 0).edit().putString("LoudnessEnhancer", "supported").commit();
	}

	@Test
	public void startPostsTheNotificationAndCreatesEachEffect() {
		// An app that targets API 24 or later may only open its preferences privately.
		app.getApplicationInfo().targetSdkVersion = 24;
		Phone.registerEffects();
		Phone.createService();
		ServiceEqualizer service = start(session(0));
		// Each start puts the service in the foreground with notification id 60.
		assertEquals(60, shadowOf(service).getLastForegroundNotificationId());
		assertNotNull(shadowOf(service).getLastForegroundNotification());
		assertTrue(service.equalizer.getEnabled());
		assertTrue(service.bassBoost.getEnabled());
		assertTrue(service.presetReverb.getEnabled());
		// Not created on the first start, although its type is registered, because nothing has
		// been saved yet.
		assertNull(service.loudnessEnhancer);

		saveLoudnessSupported();
		start(session(0));
		LoudnessEnhancer loudness = service.loudnessEnhancer;
		assertTrue(loudness.getEnabled());
		// A replaced effect, and at the end every effect, is released.
		start(session(0));
		// The third start replaced the enhancer and released the one from the second.
		assertThrows(IllegalStateException.class, loudness::getEnabled);
		Phone.service.destroy();
		for (AudioEffect effect : new AudioEffect[] { service.equalizer, service.bassBoost, service.loudnessEnhancer, service.presetReverb })
			assertThrows(IllegalStateException.class, effect::getEnabled);
	}

	@Test
	public void onlyTheEffectsThePhoneHasAreCreated() {
		// Only the equalizer type is registered, so the other effects stay null even with loudness
		// saved as supported.
		Phone.addEffect(ServiceEqualizer.EQUALIZER_TYPE_UUID, "Equalizer");
		saveLoudnessSupported();
		Phone.createService();
		ServiceEqualizer service = start(session(0));
		assertNotNull(service.equalizer);
		assertNull(service.bassBoost);
		assertNull(service.presetReverb);
		assertNull(service.loudnessEnhancer);
	}

	@Test
	public void aNonzeroSessionReplacesOnlyTheEqualizer() {
		Phone.registerEffects();
		Phone.createService();
		ServiceEqualizer service = start(session(0));
		Equalizer first = service.equalizer;
		BassBoost bass = service.bassBoost;
		// The same session 0 keeps the same equalizer; session 7 builds a new one and releases the
		// old, while the bass boost is kept.
		start(session(0));
		assertSame(first, service.equalizer);
		start(session(7));
		assertNotSame(first, service.equalizer);
		assertThrows(IllegalStateException.class, first::getEnabled);
		assertSame(bass, service.bassBoost);
	}

	@Test
	public void aRestartWithoutIntentOnlyPostsTheNotification() {
		Phone.registerEffects();
		ServiceEqualizer service = Phone.createService().get();
		// A null intent, as on a restart of the service, still goes to the foreground but creates
		// no effect.
		service.onStartCommand(null, 0, 1);
		assertEquals(60, shadowOf(service).getLastForegroundNotificationId());
		assertNull(service.equalizer);
	}

	@Test
	public void aPlayersSessionReachesTheEffectsThroughSessionReceiver() {
		Phone.registerEffects();
		Phone.createService();
		Equalizer global = start(session(0)).equalizer;
		app.sendBroadcast(new Intent(SessionReceiver.ACTION_OPEN).putExtra(AudioEffect.EXTRA_AUDIO_SESSION, 42));
		// The broadcast is delivered on the main looper, so idling it is what runs
		// SessionReceiver.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(ServiceEqualizer.class.getName(), started.getComponent().getClassName());
		assertEquals(42, started.getIntExtra(SessionReceiver.SESSION_ID, 0));
		// Starting with the forwarded intent replaces the session-0 equalizer.
		assertNotSame(global, start(started).equalizer);
	}

	@Test
	public void sessionReceiverIgnoresCloseAndForwardsAMissingSessionAsZero() {
		app.sendBroadcast(new Intent(SessionReceiver.ACTION_CLOSE).putExtra(AudioEffect.EXTRA_AUDIO_SESSION, 5));
		shadowOf(Looper.getMainLooper()).idle();
		// A close starts nothing, even with a session in it.
		assertNull(shadowOf(app).getNextStartedService());
		app.sendBroadcast(new Intent(SessionReceiver.ACTION_OPEN));
		shadowOf(Looper.getMainLooper()).idle();
		// An open without EXTRA_AUDIO_SESSION is forwarded with session 0; the default of -1 in
		// the read shows the extra is present.
		assertEquals(0, shadowOf(app).getNextStartedService().getIntExtra(SessionReceiver.SESSION_ID, -1));
	}
}
