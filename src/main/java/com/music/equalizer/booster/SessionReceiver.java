/*
 * Turns broadcasts that open an audio effect control session into start requests for
 * ServiceEqualizer, passing the broadcast's audio session id under SESSION_ID. ACTION_CLOSE is
 * declared but matches no branch, so close broadcasts do nothing here.
 */
package com.music.equalizer.booster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.audiofx.AudioEffect;

public class SessionReceiver extends BroadcastReceiver
{
	static final String	ACTION_OPEN = "android.media.action.OPEN_AUDIO_EFFECT_CONTROL_SESSION";
	static final String	ACTION_CLOSE = "android.media.action.CLOSE_AUDIO_EFFECT_CONTROL_SESSION";

	public static final String	SESSION_ID = "session_id";

	Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
    	// A broadcast without the session extra gives 0, for which ServiceEqualizer only creates
    	// an equalizer if none exists.
    	int sessionId = intent.getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION, 0);
    	
        if (intent.getAction().equals(ACTION_OPEN)) {
        	Intent intentService = new Intent(context, ServiceEqualizer.class);
        	intentService.putExtra(SESSION_ID, sessionId);
			// startService delivers each request to onStartCommand, starting the service first if
			// it is not running.
			context.startService(intentService);
        }
	}
}
