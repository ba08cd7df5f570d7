/*
 * Runs as a foreground service that owns audio effects for an audio session. onCreate queries the
 * device's effect list once and records which of four effect types exist. Each start request, such
 * as those SessionReceiver sends with a session id, posts an ongoing notification and then creates
 * or replaces the effects for that session. The effects are kept in fields so that a client bound
 * through ServiceBinder.getService can adjust them, and onDestroy releases whichever ones were
 * created. The loudness enhancer is made only when the SESSION preferences hold "SUPPORTED" under
 * the LoudnessEnhancer key.
 */
package com.music.equalizer.booster;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.PresetReverb;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import java.util.UUID;

public class ServiceEqualizer extends Service {

	/**
	 * These type UUIDs are matched against AudioEffect.Descriptor.type; onCreate checks only the
	 * equalizer, bass boost, loudness and preset reverb types.
	 */
	public final static UUID	ENVIRONMENTAL_REVERB_TYPE_UUID	= UUID.fromString("c2e5d5f0-94bd-4763-9cac-4e234d06839e");
	public final static UUID	PRESET_REVERB_TYPE_UUID	= UUID.fromString("47382d60-ddd8-11db-bf3a-0002a5d5c51b");
	public final static UUID	EQUALIZER_TYPE_UUID = UUID.fromString("0bed4300-ddd6-11db-8f34-0002a5d5c51b");
	public final static UUID	BASS_BOOST_TYPE_UUID = UUID.fromString("0634f220-ddd4-11db-a0fc-0002a5d5c51b");
	public final static UUID	VIRTUALIZER_TYPE_UUID = UUID.fromString("37cc2c00-dddd-11db-8577-0002a5d5c51b");
	public final static UUID	VISUALIZER_TYPE_UUID = UUID.fromString("ec7178ec-e5e1-4432-a3f4-4657e6795210");
	public final static UUID	LOUDNESS_TYPE_UUID = UUID.fromString("fe3199be-aed0-413f-87bb-11260eb63cf1");

	/**
	 * These flags are set once in onCreate; an effect whose flag is false is never built.
	 */
	boolean	equalizerSupported;
	boolean	bassBoostSupported;
	boolean	loudnessSupported;
	boolean	presetReverbSupported;

	Equalizer	equalizer;
	LoudnessEnhancer	loudnessEnhancer;
	PresetReverb presetReverb;
	BassBoost bassBoost;

	RemoteViews					notificationView;
	SharedPreferences sessionPreferences;

	public  NotificationManager	notificationManager;
	NotificationCompat.Builder	notificationBuilder;
	private AudioEffect.Descriptor[] effectDescriptors;
	/**
	 * The same id is passed to startForeground on every start, so repeated starts replace one
	 * notification rather than adding more.
	 */
	int						notificationId = 60;

	@Override
	public IBinder onBind(Intent intent) {
		// Each bind gets a new binder, but every binder returns this same service instance.
		return new ServiceBinder();
	}

	@Override
	public void onCreate() {
		super.onCreate();
        // Must run before the isEffectSupported calls, which read this array; a null result makes
        // every flag false.
        effectDescriptors = AudioEffect.queryEffects();
        if (isEffectSupported(EQUALIZER_TYPE_UUID)) {
            equalizerSupported = true;
        }
        else {
            equalizerSupported = false;
        }

        if (isEffectSupported(BASS_BOOST_TYPE_UUID)) {
            bassBoostSupported = true;
        }
        else {
            bassBoostSupported = false;
        }

        if (isEffectSupported(LOUDNESS_TYPE_UUID)) {
            loudnessSupported = true;
        }
        else {
            loudnessSupported = false;
        }

        if (isEffectSupported(PRESET_REVERB_TYPE_UUID)) {
            presetReverbSupported = true;
        }
        else {
            presetReverbSupported = false;
        }
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

    @SuppressLint("NewApi")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
        // The manager, builder, preferences and notification view are all rebuilt on every start
        // command.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(this);
        
        sessionPreferences = getSharedPreferences("SESSION", MODE_PRIVATE);
        notificationView = new RemoteViews(getPackageName(),R.layout.customnotification);

		String strTitle = getResources().getString(R.string.app_name);
        notificationBuilder.setSmallIcon(R.drawable.ic_launcher).setTicker(strTitle).setAutoCancel(false).setContent(notificationView).setOngoing(true);
        startForeground(notificationId, notificationBuilder.build());

        // A restarted sticky service can receive a null intent; then only the notification is
        // posted, and the effects stay as they were.
        if (intent != null) {
			// A missing extra gives session 0.
			int sessionId = intent.getIntExtra(SessionReceiver.SESSION_ID, 0);
            if (equalizerSupported) {
				// A nonzero session always replaces the equalizer, releasing the old one, while
				// session 0 only creates one if none exists yet.
				if (sessionId != 0 || equalizer == null) {
					if (equalizer != null)
						equalizer.release();
				// Integer.MAX_VALUE is passed as the priority, the highest possible request for
				// control of this effect.
				equalizer = new Equalizer(Integer.MAX_VALUE, sessionId);
					equalizer.setEnabled(true);
				}
			}

            if (loudnessSupported && sessionPreferences.getString("LoudnessEnhancer", "NOT_SUPPORTED").equalsIgnoreCase("SUPPORTED")) {
                // The enhancer is replaced on every start with the loudness key set; a failing
                // constructor is only printed and does not stop the remaining effects.
                try {
                    if (loudnessEnhancer != null)
                        loudnessEnhancer.release();
                    loudnessEnhancer = new LoudnessEnhancer(sessionId);
                    loudnessEnhancer.setEnabled(true);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (bassBoostSupported) {
				// The bass boost is created only once, so later starts with other session ids keep
				// the first session's boost.
				if (bassBoost == null) {
					bassBoost = new BassBoost(Integer.MAX_VALUE, sessionId);
					bassBoost.setEnabled(true);
				}
            }
            if (presetReverbSupported) {
				if (presetReverb == null) {
					// The reverb always uses priority 0 and session 0, whatever the session id,
					// and like the bass boost it is created only once.
					presetReverb = new PresetReverb(0, 0);
					presetReverb.setEnabled(true);
				}
            }
        }
        // Service's default return for current targets is START_STICKY, which is why a later
        // restart can bring the null intent handled above.
        return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy()	{
		super.onDestroy();
		if (equalizer != null)
			equalizer.release();
		if (loudnessEnhancer != null)
			loudnessEnhancer.release();
		if (bassBoost != null)
			bassBoost.release();
		if (presetReverb != null)
			presetReverb.release();
	}

	/**
	 * A linear scan that stops at the first descriptor of the given type and logs its name; a null
	 * array means not supported.
	 */
	private boolean isEffectSupported(UUID uuid)	{
        boolean supported = false;
		if (effectDescriptors != null) {
			for (int i = 0; i < effectDescriptors.length; i++) {
				AudioEffect.Descriptor d = effectDescriptors[i];
				if (d.type.equals(uuid)) {
					Log.d("ServiceEqualizer", "support  " + d.name);
					supported = true;
					break;
				}
			}
		}
		return supported;
	}

	final class ServiceBinder extends Binder {
		final ServiceEqualizer getService() {
			return ServiceEqualizer.this;
		}
	}
}
