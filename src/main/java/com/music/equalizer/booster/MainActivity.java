/*
 * Runs the main equalizer screen: it starts and binds ServiceEqualizer, then turns moves of five
 * band sliders, a preset grid and three rotary knobs into calls on that service's equalizer,
 * reverb, bass boost and loudness effects. Every change is saved to the "SESSION" preferences, and
 * updateUi reads them back to redraw the controls, so the stored values drive both start-up and
 * preset switching. A global-output Visualizer feeds waveform bytes to a VisualView. On back, the
 * activity either closes the sliding settings panel, exits on the first run, or shows a rate
 * dialog.
 */
package com.music.equalizer.booster;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.plus.PlusOneButton;

import java.util.List;

public class MainActivity extends Wrapper {

	/**
	 * Preference keys; the band values are stored under seekKeyPrefix plus 1 to 5, giving "seek1"
	 * to "seek5".
	 */
	static String presetKey = "current_preset";
	static String seekKeyPrefix = "seek";
	static String surroundKey = "surround";
	static String bassKey = "bass";
	static String amplifyKey = "amplify";

	SharedPreferences prefs;
	/**
	 * One editor is shared by every handler, so a commit anywhere also writes any puts still
	 * pending from other handlers.
	 */
	SharedPreferences.Editor prefsEditor;

	ImageView backButton;
	ImageView settingsButton;
	ImageView helpButton;
	ToggleButton powerToggle;

	PlusOneButton plusOneButton;
	private static final int PLUS_ONE_REQUEST_CODE = 0;

	RelativeLayout seekContainer;
	RelativeLayout visualContainer;
	RelativeLayout mainLayout;

	Animation rotateAnimation;

	VisualView visualView;
	Visualizer visualizer;
	private static final float VISUALIZER_HEIGHT_DIP = 100f;

	ServiceEqualizer equalizerService;

	GridView presetGrid;
	EqualizerPresetAdapter presetAdapter;
	int currentPreset = 0;

	SeekBar seekBar1, seekBar2, seekBar3, seekBar4, seekBar5;
	/**
	 * Built while the five SeekBar fields are still null, so each slot stays null until onCreate
	 * assigns it after findViewById.
	 */
	SeekBar[] seekBars = { seekBar1, seekBar2, seekBar3, seekBar4, seekBar5 };
	/**
	 * Slider positions for each preset index; updateUi sets these as progress, and the slider
	 * listener subtracts 1500 for the band level, so 1800 gives +300 and the flat row of 1500
	 * gives 0.
	 */
	int[][] presetLevels = { { 1800, 1500, 1500, 1500, 1800 },
			{ 2000, 1800, 1300, 1900, 1900 }, { 2100, 1500, 1700, 1900, 1600 },
			{ 1500, 1500, 1500, 1500, 1500 }, { 1800, 1500, 1500, 1700, 1400 },
			{ 1900, 1600, 2400, 1800, 1500 }, { 2000, 1800, 1500, 1600, 1800 },
			{ 1900, 1700, 1300, 1700, 2000 }, { 1400, 1700, 2000, 1600, 1300 },
			{ 2000, 1800, 1400, 1800, 2000 }, new int[5] };
	/**
	 * Only half of this is used, as the offset subtracted from the stored amplify value before it
	 * becomes the loudness target gain.
	 */
	int gainRange = 8000;

	CircularKnobView surroundKnob;
	CircularKnobView amplifyKnob;
	CircularKnobView bassKnob;

	String storeUrl;
	Dialog rateDialog;
	/**
	 * Static, and replaced in onCreate by the stored "COUNT", which is 0 until the first plain
	 * exit writes 1.
	 */
	private static int launchCount = 0;
	boolean initialFlag = false;
	/**
	 * Set in onCreate before any listener runs, and auto-unboxed in each check.
	 */
	Boolean loudnessSupported;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		loadBannerAd();
		loadInterstitialAd();

		admobInterstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
			}

		});

		storeUrl = "https://play.google.com/store/apps/details?id="
				+ getPackageName();

		prefs = getSharedPreferences("SESSION", MODE_PRIVATE);
		prefsEditor = prefs.edit();

		// LoudnessEnhancer exists from API 19, so older devices are marked unsupported and the
		// amplify knob is left out.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			prefsEditor.putString("LoudnessEnhancer", "SUPPORTED");
			loudnessSupported = true;
		} else {
			prefsEditor.putString("LoudnessEnhancer", "NOT_SUPPORTED");
			loudnessSupported = false;
		}

		prefsEditor.commit();

		// The service is started before binding because bindService with flag 0 does not create a
		// service; the explicit start keeps it running on its own.
		Intent serviceIntent = new Intent(this, ServiceEqualizer.class);
		startService(serviceIntent);
		bindService(serviceIntent, serviceConnection, 0);

		// The current static value is only the fallback used when no count has been stored yet.
		launchCount = prefs.getInt("COUNT", launchCount);
		showOtherEqualizersDialog();
		settingsButton = (ImageView) findViewById(R.id.settings);
		plusOneButton = (PlusOneButton) findViewById(R.id.plus_one_button);
		backButton = (ImageView) findViewById(R.id.back);
		settingsButton.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
		visualContainer = (RelativeLayout) findViewById(R.id.rel_visual);
		seekContainer = (RelativeLayout) findViewById(R.id.seek_rel);
		mainLayout = (RelativeLayout) findViewById(R.id.mainRel);
		powerToggle = (ToggleButton) findViewById(R.id.onoff);
		helpButton = (ImageView) findViewById(R.id.help);
		powerToggle.setOnClickListener(clickListener);
		helpButton.setOnClickListener(clickListener);

		ScrollView scroll = (ScrollView) findViewById(R.id.scrollView);
		scroll.requestDisallowInterceptTouchEvent(true);

		// First waveform view, 60 dp high; onServiceConnected adds a second, 100 dp view and
		// points the field at it.
		visualView = new VisualView(this);
		visualView.setFocusable(false);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (60f * getResources().getDisplayMetrics().density));

		visualView.setLayoutParams(lp);

		visualContainer.addView(visualView);

		try {
			// Session 0 captures the global output mix; any failure here is swallowed, so
			// visualizer may stay null and onDestroy checks that.
			visualizer = new Visualizer(0);
			visualizer.setEnabled(false);
			// Uses the largest capture size the platform allows, which is index 1 of the returned
			// range.
			visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
			// Asks for waveform data only, at half the maximum capture rate; the listener reads
			// the visualView field on each capture, so it always draws into the latest view.
			visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {

				@Override
				public void onWaveFormDataCapture(Visualizer visualizer,
						byte[] bytes, int samplingRate) {
					visualView.setWaveform(bytes);
				}

				@Override
				public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {

				}

			},
					Visualizer.getMaxCaptureRate() / 2, true, false);

			if (visualizer != null)
				visualizer.setEnabled(true);
		} catch (Exception e) {

		}

		presetGrid = (GridView) findViewById(R.id.gridview);
		presetAdapter = new EqualizerPresetAdapter(this);
		presetGrid.setAdapter(presetAdapter);
		presetGrid.setOnItemClickListener(presetClickListener);

		// Each slider is also stored into its array slot so updateUi can loop over the bands by
		// index.
		seekBar1 = (SeekBar) findViewById(R.id.seek1);
		seekBars[0] = seekBar1;
		seekBar2 = (SeekBar) findViewById(R.id.seek2);
		seekBars[1] = seekBar2;
		seekBar3 = (SeekBar) findViewById(R.id.seek3);
		seekBars[2] = seekBar3;
		seekBar4 = (SeekBar) findViewById(R.id.seek4);
		seekBars[3] = seekBar4;
		seekBar5 = (SeekBar) findViewById(R.id.seek5);
		seekBars[4] = seekBar5;

		seekBar1.setOnSeekBarChangeListener(seekBarListener);
		seekBar2.setOnSeekBarChangeListener(seekBarListener);
		seekBar3.setOnSeekBarChangeListener(seekBarListener);
		seekBar4.setOnSeekBarChangeListener(seekBarListener);
		seekBar5.setOnSeekBarChangeListener(seekBarListener);

		surroundKnob = (CircularKnobView) findViewById(R.id.knob1);
		amplifyKnob = (CircularKnobView) findViewById(R.id.knob3);
		if (!loudnessSupported) {
			// Returning false lets the touch still reach the knob, while its angle listener
			// ignores it because loudness is unsupported.
			amplifyKnob.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View view, MotionEvent event) {
					Toast.makeText(MainActivity.this,
							"Feature not supported!!!", Toast.LENGTH_LONG)
							.show();
					return false;
				}
			});
		}
		bassKnob = (CircularKnobView) findViewById(R.id.knob2);

		Log.d("MainActivity",
				"default surround " + prefs.getInt(surroundKey, 0) * 1f);
		surroundKnob.setKnobListener(new CircularKnobView.KnobListener() {

			@SuppressLint("NewApi")
			@Override
			public void onAngleChanged() {
				// Every 30 degrees moves to the next reverb preset; for example, 95 degrees gives
				// 95 / 30 = 3, and updateUi draws it back at 3 * 30 = 90 degrees.
				int surround = (int) (surroundKnob.getAngle() / 30);
				prefsEditor.putInt(surroundKey, surround).commit();
				if (equalizerService != null) {
					try {
						equalizerService.presetReverb
								.setPreset((short) surround);
					} catch (UnsupportedOperationException e) {

					} catch (Exception e) {

					}
				}
				Log.d("MainActivity", "surround " + surround);
			}
		});

		bassKnob.setKnobListener(new CircularKnobView.KnobListener() {

			@SuppressLint("NewApi")
			@Override
			public void onAngleChanged() {
				// Knob angle to BassBoost strength, e.g. 90° gives 500. updateUi maps back by
				// dividing by 5.56.
				int bass = (int) (bassKnob.getAngle() * 5.56f);

				prefsEditor.putInt(bassKey, bass).commit();
				if (equalizerService != null)
					try {
						equalizerService.bassBoost.setStrength((short) bass);
					} catch (UnsupportedOperationException e) {

					} catch (Exception e) {

					}
			}
		});

		/* amplify */
		amplifyKnob.setKnobListener(new CircularKnobView.KnobListener() {

			@SuppressLint("NewApi")
			@Override
			public void onAngleChanged() {
				if (loudnessSupported) {
					// The angle is scaled to a stored value; for example, 180 degrees gives 7999,
					// and updateUi divides by 44.44 to get the angle back.
					int amp = (int) (amplifyKnob.getAngle() * 44.44f);
					prefsEditor.putInt(amplifyKey, amp).commit();
					if (equalizerService != null) {
						// The stored value is shifted down by 4000, so 7999 becomes a target gain
						// of 3999 and an angle of 0 becomes -4000.
						amp = amp - gainRange / 2;
						try {
							equalizerService.loudnessEnhancer
									.setTargetGain(amp);
						} catch (UnsupportedOperationException e) {

						} catch (Exception e) {

						}
					}
				}
			}
		});
		// Restores power, knob angles, the selected preset and the slider positions from the saved
		// preferences.
		updateUi();
	}

	/**
	 * SeekBar seekBar listener
	 */
	SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Only shows a message; the slider still moves, but onProgressChanged applies nothing
			// while the service or equalizer is missing.
			if (equalizerService == null) {
				Log.i("tag", "service null");
				Toast.makeText(MainActivity.this, "service found null",
						Toast.LENGTH_SHORT).show();
			} else if (equalizerService.equalizer == null) {
				Log.i("tag", "service.equalizer null");
				Toast.makeText(MainActivity.this, "equalizer found null",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			Log.i("tag", "fromuser " + fromUser);
			// Nothing is applied or saved unless the bound equalizer exists and is enabled, so
			// slider moves made while it is off are neither heard nor stored.
			if (equalizerService != null && equalizerService.equalizer != null
					&& equalizerService.equalizer.getEnabled()) {
				switch (seekBar.getId()) {
				case R.id.seek1:
					// Slider progress maps to a band level by subtracting 1500; for example, 2100
					// gives 600.
					equalizerService.equalizer.setBandLevel((short) 0,
							(short) (progress - 1500));
					// Written to disk by the commit after the switch.
					prefsEditor.putInt(seekKeyPrefix + 1, progress);
					Log.d("SEEK", "seek1 " + progress);
					break;
				case R.id.seek2:
					equalizerService.equalizer.setBandLevel((short) 1,
							(short) (progress - 1500));
					prefsEditor.putInt(seekKeyPrefix + 2,
							seekBars[1].getProgress());
					Log.d("SEEK", "seek2 " + progress);
					break;
				case R.id.seek3:
					equalizerService.equalizer.setBandLevel((short) 2,
							(short) (progress - 1500));
					prefsEditor.putInt(seekKeyPrefix + 3, progress);
					Log.d("SEEK", "seek3 " + progress + "    " + fromUser);
					break;
				case R.id.seek4:
					equalizerService.equalizer.setBandLevel((short) 3,
							(short) (progress - 1500));
					prefsEditor.putInt(seekKeyPrefix + 4, progress);
					Log.d("SEEK", "seek4 " + progress);
					break;
				case R.id.seek5:
					equalizerService.equalizer.setBandLevel((short) 4,
							(short) (progress - 1500));
					prefsEditor.putInt(seekKeyPrefix + 5, progress);
					Log.d("SEEK", "seek5 " + progress);
					break;
				default:
					break;
				}
				if (fromUser) {
					// a manual change switches to the last (custom) preset
					prefsEditor.putInt(presetKey, presetAdapter.getCount() - 1);
					presetAdapter.setSelectedPosition(presetAdapter.getCount() - 1);
					Log.d("SEEK", "progress commited ");
				}
				// VerticalSeekBar sets the touched value with fromUser false, after SeekBar's own
				// fromUser pass, so the band values put above are committed on every change.
				prefsEditor.commit();
			}
		}
	};

	/**
	 * On preset click initialize according
	 */
	AdapterView.OnItemClickListener presetClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long l) {
			if (equalizerService != null && equalizerService.equalizer != null) {
				Log.d("click", ""
						+ equalizerService.equalizer.getNumberOfPresets());
			}
			// The chosen preset is saved first, and updateUi runs only if the commit succeeds; its
			// setProgress calls reach the slider listener with fromUser false, which applies and
			// commits the band values.
			currentPreset = position;
			if (prefsEditor.putInt(presetKey, currentPreset).commit()) {
				updateUi();
			}
			// Skips the last (custom) cell and any position past the platform's own preset count;
			// otherwise the platform preset's levels are applied after the table values set by
			// updateUi.
			if (position != presetAdapter.getCount() - 1
					&& equalizerService != null
					&& equalizerService.equalizer != null
					&& equalizerService.equalizer.getNumberOfPresets() - 1 >= position) {
				equalizerService.equalizer.usePreset((short) position);
			}
		}
	};

	/**
	 * Shows a hint while the equalizer is off
	 */
	AdapterView.OnItemClickListener disabledClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long l) {
			Toast.makeText(MainActivity.this, "First ON equalizer",
					Toast.LENGTH_LONG).show();
		}
	};

	/**
	 * Put on the knobs by updateUi while power is off; returning false still passes the touch on.
	 */
	View.OnTouchListener disabledTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			Toast.makeText(MainActivity.this, "First ON equalizer",
					Toast.LENGTH_LONG).show();
			return false;
		}
	};

	/**
	 * ClickListener for ui
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.help:
				startActivity(new Intent(MainActivity.this, HelpActivity.class));
				break;
			case R.id.settings: {

				// The panel's visibility decides the direction; both helpers build a new
				// rotateAnimation, which must happen before settingsButton starts it.
				if (seekContainer.getVisibility() == View.VISIBLE) {
					hideSettingsPanel();
				} else {
					showSettingsPanel();
				}
				settingsButton.startAnimation(rotateAnimation);
			}
				break;
			case R.id.onoff: {
				// Saves the toggle's new checked state, and updateUi then enables or disables the
				// controls to match.
				if (powerToggle.isChecked()) {
					prefsEditor.putBoolean("power", true);
				} else {
					prefsEditor.putBoolean("power", false);
				}
				prefsEditor.commit();
				updateUi();
			}
				break;

			case R.id.back:
				onBackPressed();
				break;
			case R.id.rate:
				// Opens the store page through the market scheme; if no app handles it, the error
				// is logged and the dialog still closes.
				Uri uri = Uri.parse("market://details?id=" + getPackageName());
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(goToMarket);
				} catch (ActivityNotFoundException e) {
					Log.d("Equalizer", e.getMessage());
				}
				rateDialog.dismiss();
				break;
			// Comes from the rate dialog built in onBackPressed; closing it also ends the
			// activity.
			case R.id.close:
				rateDialog.dismiss();
				finish();
				break;
			}
		}
	};

	/**
	 * update ui accourding to current state
	 */
	void updateUi() {
		// Power defaults to on when nothing has been saved.
		if (prefs.getBoolean("power", true)) {
			powerToggle.setChecked(true);
			powerToggle.setBackgroundResource(R.drawable.on);
			for (int i = 0; i < seekBars.length; i++) {
				seekBars[i].setEnabled(true);
			}
			// Puts back the real preset handler and lets each knob set itself up again, undoing
			// the listeners set in the off branch.
			presetGrid.setOnItemClickListener(presetClickListener);
			surroundKnob.initView();
			bassKnob.initView();
			if (loudnessSupported)
				amplifyKnob.initView();
		} else {
			powerToggle.setChecked(false);
			powerToggle.setBackgroundResource(R.drawable.off);
			for (int i = 0; i < seekBars.length; i++) {
				seekBars[i].setEnabled(false);
			}
			// Grid clicks and knob touches now only show a hint.
			presetGrid.setOnItemClickListener(disabledClickListener);
			surroundKnob.setOnTouchListener(disabledTouchListener);
			bassKnob.setOnTouchListener(disabledTouchListener);
			if (loudnessSupported)
				amplifyKnob.setOnTouchListener(disabledTouchListener);
		}
		// Turns each stored value back into an angle, the reverse of the knob listeners; for
		// example, a stored bass of 500 gives about 90 degrees.
		surroundKnob.setAngle(prefs.getInt(surroundKey, 0) * 30f);
		surroundKnob.invalidate();
		bassKnob.setAngle(prefs.getInt(bassKey, 0) / 5.56f);
		bassKnob.invalidate();
		if (loudnessSupported) {
			amplifyKnob.setAngle(prefs.getInt(amplifyKey, 0) / 44.44f);
			amplifyKnob.invalidate();
		}
		// The saved preset wins over the field, which is only the fallback.
		currentPreset = prefs.getInt(presetKey, currentPreset);
		presetAdapter.setSelectedPosition(currentPreset);
		// Any cell other than the last uses the built-in table; the last (custom) cell reloads the
		// sliders' saved positions.
		if (currentPreset != presetAdapter.getCount() - 1) {
			int[] presets = presetLevels[currentPreset];
			for (int i = 0; i < presets.length; i++) {
				seekBars[i].setProgress(presets[i]);
			}
		} else {
			for (int i = 0; i < seekBars.length; i++) {
				// A band with no saved value keeps the slider's current position.
				seekBars[i].setProgress(prefs.getInt(seekKeyPrefix + (i + 1),
						seekBars[i].getProgress()));
				seekBars[i].invalidate();
				Log.d("SEEK", "seek" + (i + 1) + ":   "
						+ prefs.getInt(seekKeyPrefix + (i + 1),
								seekBars[i].getProgress()));
			}
		}

	}

	public static void openSoundSettings(Context ctx) {
		// Opens the system sound settings; when no activity handles it, the error is only logged.
		Intent i = new Intent();
		i.setAction(Settings.ACTION_SOUND_SETTINGS);
		try {
			ctx.startActivity(i);
		} catch (ActivityNotFoundException e) {
			Log.d("Equalizer", e.getMessage());
		}
	}

	/**
	 * Check if MusicFX is installed on device
	 */
	public static int isMusicFxInstalled(Context context) {
		PackageManager pm = context.getPackageManager();
		int available;
		try {
			// Returns 1 when the package is found and 0 when the lookup fails, as an int rather
			// than a boolean.
			available = pm.getPackageInfo("com.android.musicfx", 0) != null ? 1
					: 0;

		} catch (PackageManager.NameNotFoundException e) {
			Log.d("Equalizer", e.getLocalizedMessage());
			available = 0;
		}
		return available;
	}

	/**
	 * Builds and shows, on each onCreate, a dialog listing other apps that offer an audio-effect
	 * control panel; the message is shown even if the list is empty.
	 */
	private void showOtherEqualizersDialog() {
		StringBuilder builder = new StringBuilder();
		Intent intent = new Intent(
				AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
		builder.append("\n");
		// Asks for every activity that answers the audio-effect control panel intent, disabled
		// ones included.
		List<ResolveInfo> rInfos = getPackageManager().queryIntentActivities(
				intent, PackageManager.GET_DISABLED_COMPONENTS);
		for (ResolveInfo rInfo : rInfos) {
			// Leaves out this app, by package name and by its label ignoring case, and adds each
			// other app as an "--> label" line.
			if (!rInfo.activityInfo.packageName.equals(getPackageName())
					&& !rInfo
							.loadLabel(getPackageManager())
							.toString()
							.equalsIgnoreCase("Music Equalizer"))
				builder.append("--> "
						+ rInfo.loadLabel(getPackageManager()).toString()
						+ "\n");
		}
		String packages = builder.toString();
		final Dialog dialog = new Dialog(this);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));

		dialog.setContentView(R.layout.dialog_control_panel);

		TextView tvPackages = ((TextView) dialog.findViewById(R.id.list));
		String message = "Disable / Uninstall the following equalizers from device Music Settings.\n";
		tvPackages.setText(message + packages);
		dialog.findViewById(R.id.ok).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens sound settings only when the package checked by isMusicFxInstalled
						// is installed; both buttons close the dialog.
						if (isMusicFxInstalled(MainActivity.this) != 0) {
							openSoundSettings(MainActivity.this);
						}
						dialog.cancel();
					}
				});
		dialog.findViewById(R.id.cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

		dialog.show();
	}

	/**
	 * bind with ServiceEqualizer
	 */
	ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Clears both waveform views; no new one is added until the service connects again.
			visualContainer.removeAllViews();
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The service must return ServiceEqualizer.ServiceBinder, or this cast fails.
			ServiceEqualizer.ServiceBinder binder = (ServiceEqualizer.ServiceBinder) service;
			equalizerService = binder.getService();
			// Adds a 100 dp waveform view next to the one made in onCreate and points the field at
			// it, so later captures draw here.
			visualView = new VisualView(MainActivity.this);

			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					(int) (VISUALIZER_HEIGHT_DIP * getResources()
							.getDisplayMetrics().density));

			visualView.setLayoutParams(lp);
			visualContainer.addView(visualView);
		}
	};

	/**
	 * Show settings panel with animation
	 */
	void showSettingsPanel() {
		// Two full turns clockwise over 800 ms; fillAfter keeps the button at its end angle after
		// the animation.
		rotateAnimation = new RotateAnimation(0, 720,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(800);
		rotateAnimation.setFillAfter(true);
		rotateAnimation
				.setInterpolator(new AccelerateDecelerateInterpolator());

		// Slides the panel up from one parent height below its place to its place in 700 ms.
		TranslateAnimation translateAnimation = new TranslateAnimation(
				TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE,
				0f, TranslateAnimation.RELATIVE_TO_PARENT, 1f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0f);
		translateAnimation.setDuration(700);
		translateAnimation.setRepeatCount(0);
		translateAnimation.setInterpolator(new LinearInterpolator());

		// The panel is made visible first so that it is drawn while it slides in.
		seekContainer.setVisibility(View.VISIBLE);
		seekContainer.startAnimation(translateAnimation);
	}

	/**
	 * Hide settings panel with animation
	 */
	void hideSettingsPanel() {

		// Same as showSettingsPanel in reverse: two turns counter-clockwise and a slide down by
		// one parent height.
		rotateAnimation = new RotateAnimation(0, -720,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(800);
		rotateAnimation.setFillAfter(true);
		rotateAnimation
				.setInterpolator(new AccelerateDecelerateInterpolator());

		TranslateAnimation translateAnimation = new TranslateAnimation(
				TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE,
				0f, TranslateAnimation.RELATIVE_TO_PARENT, 0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 1f);

		translateAnimation.setDuration(700);
		translateAnimation.setRepeatCount(0);
		translateAnimation.setInterpolator(new LinearInterpolator());
		seekContainer.startAnimation(translateAnimation);
		// Set right after the slide starts, so the panel leaves layout at once.
		seekContainer.setVisibility(View.GONE);

	}

	/**
	 * Inflate the options menu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}


	/**
	 * hide panel on backpress or exit app
	 */
	@Override
	public void onBackPressed() {
		// While the settings panel is open, back only closes it and spins the button.
		if (seekContainer.getVisibility() != View.VISIBLE) {
			// After the first exit has stored COUNT = 1, a later launch shows the rate dialog
			// instead of leaving, and its buttons go through clickListener.
			if (launchCount != 0) {
				rateDialog = new Dialog(this);
				rateDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
				rateDialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(android.graphics.Color.TRANSPARENT));

				rateDialog.setContentView(R.layout.dialog_rate);
				rateDialog.show();

				TextView rateButton = (TextView) rateDialog
						.findViewById(R.id.rate);
				TextView closeButton = (TextView) rateDialog
						.findViewById(R.id.close);
				rateButton.setOnClickListener(clickListener);
				closeButton.setOnClickListener(clickListener);
			} else {
				// The first plain exit records the count and leaves without a dialog.
				prefsEditor.putInt("COUNT", 1).commit();
				super.onBackPressed();
			}
		} else {
			hideSettingsPanel();
			settingsButton.startAnimation(rotateAnimation);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs again on each resume with the store page link built in onCreate.
		plusOneButton.initialize(storeUrl, PLUS_ONE_REQUEST_CODE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the binding made in onCreate and frees the visualizer if it was created.
		unbindService(serviceConnection);
		if (visualizer != null)
			visualizer.release();
	}
}
