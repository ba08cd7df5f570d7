/*
 * Robolectric tests of MainActivity driven through its own views: preset grid clicks, slider
 * touches, knob turns made with Phone.turn, the power toggle, the settings, help and back buttons,
 * and the dialogs it shows. Each test starts the phone with Phone.launch, or uses Phone.open for a
 * further launch in the same test, then checks the views, the saved preferences and the effects on
 * the bound ServiceEqualizer. Throughout, an equalizer band level is its slider's progress minus
 * 1500, and grid position 10 is the custom preset.
 */
package com.music.equalizer.booster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.Visualizer;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Uses the child at the same index as the clicked view, which holds while the first item is
	 * the grid's first child.
	 */
	static void click(GridView grid, int position) {
		grid.performItemClick(grid.getChildAt(position), position, 0);
	}

	/**
	 * Reads the level from the service's Equalizer effect, so the asserts check what reached the
	 * effect and not only the slider.
	 */
	static int band(MainActivity activity, int band) {
		return activity.equalizerService.equalizer.getBandLevel((short) band);
	}

	@Test
	public void mainScreenOpensWithSavedStateAndBoundService() {
		// An app that targets API 24 or later may only open its preferences privately.
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 24;
		ActivityController<MainActivity> screen = Phone.launch();
		MainActivity activity = screen.get();
		// Eleven presets, with Normal at position 0 selected on a first start and its levels on
		// the five sliders.
		assertEquals(11, activity.presetGrid.getCount());
		assertEquals(0, activity.presetAdapter.selectedPosition);
		assertEquals("Normal", ((TextView) activity.presetGrid.getChildAt(0).findViewById(R.id.text)).getText());
		for (int i = 0; i < 5; i++)
			assertEquals(activity.presetLevels[0][i], activity.seekBars[i].getProgress());
		assertTrue(activity.powerToggle.isChecked());
		assertEquals(2, activity.visualContainer.getChildCount());
		// The activity holds the very service instance that createService registered for binding.
		assertSame(Phone.service.get(), activity.equalizerService);
		assertNotNull(activity.equalizerService.equalizer);
		assertTrue(activity.onCreateOptionsMenu(new PopupMenu(activity, activity.helpButton).getMenu()));
		// Closing the screen lets go of the service and the visualizer.
		screen.pause().stop().destroy();
		assertTrue(shadowOf(activity.getApplication()).getBoundServiceConnections().isEmpty());
		assertThrows(IllegalStateException.class, () -> activity.visualizer.getEnabled());
	}

	/**
	 * A fake app answering the audio effect control panel intent; its label is the text the dialog
	 * lists.
	 */
	static ResolveInfo panel(String packageName, String label) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = packageName + ".Panel";
		info.nonLocalizedLabel = label;
		return info;
	}

	@Test
	public void otherEqualizersDialogListsOthersAndEveryButtonClosesIt() {
		Intent intent = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent,
				Arrays.asList(panel("com.other.eq", "Other EQ"), panel("com.copy.eq", "music equalizer")));
		MainActivity activity = Phone.launch().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The list ends with Other EQ alone, so the entry labelled "music equalizer" is left out.
		String list = ((TextView) dialog.findViewById(R.id.list)).getText().toString();
		assertTrue(list, list.endsWith("Settings.\n\n--> Other EQ\n"));

		// Without MusicFX, OK only closes.
		dialog.findViewById(R.id.ok).performClick();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Once a com.android.musicfx package is installed, OK also opens the system sound
		// settings.
		PackageInfo musicFx = new PackageInfo();
		musicFx.packageName = "com.android.musicfx";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(musicFx);
		// A second launch shows the dialog again, so two dialogs are now counted as shown.
		activity = Phone.open().get();
		dialog = ShadowDialog.getLatestDialog();
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		dialog.findViewById(R.id.ok).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("android.settings.SOUND_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());

		Phone.open();
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.cancel).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void presetClickSetsSlidersAndBandLevels() {
		MainActivity activity = Phone.launch().get();
		// Position 1 is saved, selected and written to sliders and bands; for a slider value v the
		// band gets v - 1500.
		click(activity.presetGrid, 1);
		assertEquals(1, activity.prefs.getInt(MainActivity.presetKey, -1));
		assertEquals(1, activity.presetAdapter.selectedPosition);
		for (int i = 0; i < 5; i++) {
			assertEquals(activity.presetLevels[1][i], activity.seekBars[i].getProgress());
			assertEquals(activity.presetLevels[1][i] - 1500, band(activity, i));
		}
	}

	@Test
	public void customPresetRestoresSavedSliders() {
		MainActivity activity = Phone.launch().get();
		// Custom slider values live under seekKeyPrefix + 1 to 5 for sliders 0 to 4; choosing
		// position 10 reads them back, e.g. slider 2 gets 300 and band 2 gets 300 - 1500 = -1200.
		for (int i = 1; i <= 5; i++)
			activity.prefsEditor.putInt(MainActivity.seekKeyPrefix + i, 100 * i);
		// Committed before the click, since values left in the editor are not visible through
		// prefs.
		activity.prefsEditor.commit();
		click(activity.presetGrid, 10);
		for (int i = 0; i < 5; i++) {
			assertEquals(100 * (i + 1), activity.seekBars[i].getProgress());
			assertEquals(100 * (i + 1) - 1500, band(activity, i));
		}
	}

	@Test
	public void draggingASliderSetsItsBandSavesItAndSelectsCustom() {
		MainActivity activity = Phone.launch().get();
		View bar = activity.seekBar3;
		// Down at the middle, one move, then a lift a quarter of the way from the top; the asserts
		// fit the progress following the last touch's height on a 0 to 3000 scale: three quarters
		// of 3000 is 2250, so band 2 (seekBar3) gets 2250 - 1500 = 750.
		float x = bar.getWidth() / 2f;
		Phone.touch(bar, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f);
		Phone.touch(bar, MotionEvent.ACTION_MOVE, x, bar.getHeight() / 3f);
		Phone.touch(bar, MotionEvent.ACTION_UP, x, bar.getHeight() / 4f);
		assertEquals(2250, activity.seekBar3.getProgress());
		assertEquals(750, band(activity, 2));
		assertEquals(2250, activity.prefs.getInt(MainActivity.seekKeyPrefix + 3, -1));
		// Moving a slider by hand selects and saves the custom preset, position 10.
		assertEquals(10, activity.prefs.getInt(MainActivity.presetKey, -1));
		assertEquals(10, activity.presetAdapter.selectedPosition);

		// A lift at the top edge gives the maximum, 3000.
		Phone.touch(bar, MotionEvent.ACTION_UP, x, 0);
		assertEquals(3000, activity.seekBar3.getProgress());
	}

	@Test
	public void withoutAnEqualizerASliderStillMoves() {
		// No effects are registered and the service is never started, yet the slider must still
		// follow a touch.
		Phone.createService();
		MainActivity activity = Phone.open().get();
		Phone.touch(activity.seekBar3, MotionEvent.ACTION_DOWN, activity.seekBar3.getWidth() / 2f, 0);
		assertEquals(3000, activity.seekBar3.getProgress());
	}

	@Test
	public void surroundKnobSetsReverbPresetAndIsShownAgain() {
		MainActivity activity = Phone.launch().get();
		// Twenty one-degree finger moves turn the knob 60 degrees, three per move; the surround
		// value saved and the reverb preset applied are both 2, and a new launch shows the same
		// angle again.
		Phone.turn(activity.surroundKnob, 20);
		assertEquals(60f, activity.surroundKnob.getAngle(), 0);
		assertEquals(2, activity.prefs.getInt(MainActivity.surroundKey, -1));
		assertEquals(2, activity.equalizerService.presetReverb.getPreset());
		assertEquals(60f, Phone.open().get().surroundKnob.getAngle(), 0);
	}

	@Test
	public void bassKnobSetsStrengthAndIsShownAgain() {
		MainActivity activity = Phone.launch().get();
		// Thirty moves give 3 x 30 = 90 degrees, saved and applied as bass strength 500, and shown
		// again after a new launch.
		Phone.turn(activity.bassKnob, 30);
		assertEquals(500, activity.prefs.getInt(MainActivity.bassKey, -1));
		assertEquals(500, activity.equalizerService.bassBoost.getRoundedStrength());
		assertEquals(90f, Phone.open().get().bassKnob.getAngle(), 0.1);
	}

	@Test
	public void amplifyKnobSetsTargetGainAndIsShownAgain() {
		MainActivity activity = Phone.launch().get();
		Phone.turn(activity.amplifyKnob, 30);
		assertEquals(3999, activity.prefs.getInt(MainActivity.amplifyKey, -1));
		assertEquals(-1f, activity.equalizerService.loudnessEnhancer.getTargetGain(), 0);
		assertEquals(90f, Phone.open().get().amplifyKnob.getAngle(), 0.1);
	}

	@Test
	public void knobStaysWithin0To180AndNotifiesOnlyInRange() {
		MainActivity activity = Phone.launch().get();
		// An array so the anonymous listener can count into it.
		final int[] calls = { 0 };
		activity.bassKnob.setKnobListener(new CircularKnobView.KnobListener() {
			@Override
			public void onAngleChanged() {
				calls[0]++;
			}
		});
		// One anticlockwise move from 0 stays at 0 and is not counted.
		Phone.turn(activity.bassKnob, -1);
		assertEquals(0f, activity.bassKnob.getAngle(), 0);
		// Of 61 moves, the first 60 reach 3 x 60 = 180 and each notifies; the 61st would pass 180,
		// so it is clamped without a call, leaving 60 calls.
		Phone.turn(activity.bassKnob, 61);
		assertEquals(180f, activity.bassKnob.getAngle(), 0);
		assertEquals(60, calls[0]);
		// A new gesture's first move counts from where that gesture went down.
		Phone.turn(activity.bassKnob, -2);
		// Two anticlockwise moves: 180 - 2 x 3 = 174 and two more calls, making 62.
		assertEquals(174f, activity.bassKnob.getAngle(), 0);
		assertEquals(62, calls[0]);
	}

	@Test
	public void amplifyKnobOnlyToastsWithoutLoudnessEnhancer() {
		int sdk = Build.VERSION.SDK_INT;
		// LoudnessEnhancer exists only from API 19, so level 18 makes the app treat it as missing.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 18);
		try {
			MainActivity activity = Phone.launch().get();
			Phone.turn(activity.amplifyKnob, 10);
			assertEquals("Feature not supported!!!", ShadowToast.getTextOfLatestToast());
			assertEquals(0f, activity.amplifyKnob.getAngle(), 0);
			assertEquals("NOT_SUPPORTED", activity.prefs.getString("LoudnessEnhancer", null));
		} finally {
			// Restored in finally so a failing assert cannot leave the lowered level behind for
			// later code.
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
	}

	@Test
	public void powerOffDisablesControlsAndOnRestoresThem() {
		MainActivity activity = Phone.launch().get();
		activity.powerToggle.performClick();
		assertFalse(activity.prefs.getBoolean("power", true));
		assertFalse(activity.seekBar1.isEnabled());
		// Touching a switched-off slider changes nothing.
		Phone.touch(activity.seekBar1, MotionEvent.ACTION_UP, activity.seekBar1.getWidth() / 2f, 0);
		// The slider keeps 1800 instead of taking the 3000 that a top touch gives while it is
		// enabled.
		assertEquals(1800, activity.seekBar1.getProgress());
		// While off, a preset click and a knob turn only show a toast, and neither the saved
		// preset nor the knob angle changes.
		click(activity.presetGrid, 3);
		assertEquals("First ON equalizer", ShadowToast.getTextOfLatestToast());
		assertEquals(0, activity.prefs.getInt(MainActivity.presetKey, 0));
		// Cleared so the next assert sees the toast from the knob turn, not the one from the
		// click.
		ShadowToast.reset();
		Phone.turn(activity.bassKnob, 5);
		assertEquals("First ON equalizer", ShadowToast.getTextOfLatestToast());
		assertEquals(0f, activity.bassKnob.getAngle(), 0);

		activity.powerToggle.performClick();
		assertTrue(activity.prefs.getBoolean("power", false));
		assertTrue(activity.seekBar1.isEnabled());
		click(activity.presetGrid, 3);
		assertEquals(3, activity.prefs.getInt(MainActivity.presetKey, 0));
		// Back on, five moves give 3 x 5 = 15 degrees.
		Phone.turn(activity.bassKnob, 5);
		assertEquals(15f, activity.bassKnob.getAngle(), 0);
	}

	@Test
	public void settingsButtonHidesAndShowsTheSliderPanel() {
		MainActivity activity = Phone.launch().get();
		// One click hides the slider panel with a slide and spins the button; a second click
		// brings the panel back.
		activity.settingsButton.performClick();
		assertEquals(View.GONE, activity.seekContainer.getVisibility());
		assertTrue(activity.seekContainer.getAnimation() instanceof TranslateAnimation);
		assertTrue(activity.settingsButton.getAnimation() instanceof RotateAnimation);
		activity.settingsButton.performClick();
		assertEquals(View.VISIBLE, activity.seekContainer.getVisibility());
	}

	@Test
	public void helpShowsSixPagesUntilGotIt() {
		MainActivity activity = Phone.launch().get();
		activity.helpButton.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
		assertEquals(6, ((ViewPager) help.findViewById(R.id.viewPager)).getAdapter().getCount());
		assertNotNull(help.indicator);
		help.findViewById(R.id.gotit).performClick();
		assertTrue(help.isFinishing());
	}

	@Test
	public void backClosesPanelThenLeavesOnceThenAsksForARating() {
		MainActivity activity = Phone.launch().get();
		// The first back closes the open slider panel instead of leaving.
		activity.backButton.performClick();
		assertEquals(View.GONE, activity.seekContainer.getVisibility());
		assertFalse(activity.isFinishing());
		// With the panel closed, back on the first launch counts one exit in COUNT and finishes.
		activity.onBackPressed();
		assertEquals(1, activity.prefs.getInt("COUNT", 0));
		assertTrue(activity.isFinishing());

		// A second launch in the same test, where Phone.open resets neither launchCount nor COUNT;
		// the panel is hidden first so back is not used up closing it, and back now shows the rate
		// dialog instead of finishing.
		activity = Phone.open().get();
		activity.hideSettingsPanel();
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		// Rate closes the dialog and opens the app's market page.
		ShadowDialog.getLatestDialog().findViewById(R.id.rate).performClick();
		assertFalse(activity.rateDialog.isShowing());
		assertEquals("market://details?id=com.music.equalizer.booster",
				shadowOf(activity).getNextStartedActivity().getDataString());

		// Back shows the dialog again, and Close then finishes the activity.
		activity.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
		assertTrue(activity.isFinishing());
	}

	/** The phone's capture sizes and rate, which Robolectric's table lacks. */
	@Implements(Visualizer.class)
	public static class PhoneVisualizer extends ShadowVisualizer {
		@Implementation
		protected static int[] getCaptureSizeRange() {
			return new int[] { 128, 1024 };
		}

		@Implementation
		protected static int getMaxCaptureRate() {
			return 20000;
		}
	}

	@Test
	@Config(shadows = PhoneVisualizer.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void waveformIsDrawnAsALineAcrossTheView() {
		MainActivity activity = Phone.launch().get();
		// The shadow lets the test supply the waveform bytes and run a capture by hand.
		ShadowVisualizer visualizer = Shadow.extract(activity.visualizer);
		visualizer.setSource(new ShadowVisualizer.VisualizerSource() {
			@Override
			public int getWaveForm(byte[] waveform) {
				Arrays.fill(waveform, (byte) 128); // silence: the middle line
				return Visualizer.SUCCESS;
			}
		});
		visualizer.triggerDataCapture();
		VisualView view = activity.visualView;
		// NATIVE graphics mode makes draw put real pixels into the bitmap, so they can be read
		// back.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		int middle = view.getHeight() / 2;
		// A flat wave must colour the middle row at every eighth of the width, while the middle
		// pixel of the top row stays fully transparent, value 0.
		for (int x = 0; x < view.getWidth(); x += view.getWidth() / 8)
			assertTrue("x " + x, bitmap.getPixel(x, middle) != 0);
		assertEquals(0, bitmap.getPixel(view.getWidth() / 2, 0));
	}
}
