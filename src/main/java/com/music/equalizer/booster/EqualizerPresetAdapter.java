/*
 * Supplies a fixed list of eleven equalizer preset rows to a list widget, each row an icon and a
 * label, and draws one of them as selected. setSelectedPosition stores the chosen index and makes
 * the widget rebind its rows, and getView then gives that index the clicked background and the "c"
 * icon while the other rows get the plain set. Rows are inflated through the MainActivity held as
 * context, so the adapter must be built with that activity. getItem returns null and every id is
 * 0, so the only per-row data attached is the position, set as the row's tag.
 */
package com.music.equalizer.booster;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public final class EqualizerPresetAdapter extends BaseAdapter {

	/**
	 * Index drawn as selected; it starts at 0, so Normal is highlighted before any call. Nothing
	 * checks the range, and a value outside 0 to 10 leaves every row plain.
	 */
	int selectedPosition = 0;
	private Context context;

	public EqualizerPresetAdapter(Context context) {
		this.context = context;
	}


	/**
	 * notifyDataSetChanged makes the widget call getView again, so the old and the new selected
	 * rows are both redrawn.
	 */
	final void setSelectedPosition(int position)
	{
		selectedPosition = position;
		notifyDataSetChanged();
	}


	@Override
	public final int getCount() {
		// The fixed count of 11 matches cases 0 to 10 in getView; a larger count would give rows
		// with the new background but whatever text and icon the view already had.
		return 11;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		View rootView = convertView;

		// A view is inflated only when no recycled row is passed in; the cast throws
		// ClassCastException if the context is not a MainActivity.
		if (rootView == null)
			rootView = ((MainActivity) context).getLayoutInflater().inflate(R.layout.item_layout, parent, false);


		ImageView source = (ImageView) rootView.findViewById(R.id.source);
		TextView text = (TextView) rootView.findViewById(R.id.text);

		// The position is stored on the row itself, since getItem and getItemId give nothing per
		// row.
		rootView.setTag(position);

		// The selected entry uses the clicked background and the "c" drawables, and every other
		// entry uses the plain set. A reused row gets item_layout's text size back first.
		text.setTextSize(12);
		if (selectedPosition == position) {

			source.setBackgroundResource(R.drawable.button_bg_click);

			switch (position) {

				case 0:
					text.setText("Normal");
					source.setImageResource(R.drawable.normalc);
					break;
				case 1:
					text.setText("Classical");
					source.setImageResource(R.drawable.classicalc);
					break;
				case 2:
					text.setText("Dance");
					source.setImageResource(R.drawable.dancec);
					break;
				case 3:
					text.setText("Flat");
					source.setImageResource(R.drawable.flatc);
					break;
				case 4:
					text.setText("Folk");
					source.setImageResource(R.drawable.folkc);
					break;
				case 5:
					text.setText("HeavyMetal");
					// Only the selected HeavyMetal entry is enlarged.
					text.setTextSize(16);
					source.setImageResource(R.drawable.heavymetalc);
					break;
				case 6:
					text.setText("HipHop");
					source.setImageResource(R.drawable.hiphopc);
					break;
				case 7:
					text.setText("Jazz");
					source.setImageResource(R.drawable.jazzc);
					break;
				case 8:
					text.setText("Pop");
					source.setImageResource(R.drawable.popc);
					break;
				case 9:
					text.setText("Rock");
					source.setImageResource(R.drawable.rockc);
					break;
				case 10:
					text.setText("Custom");
					source.setImageResource(R.drawable.customc);
					break;
			}


		} else
			{

			// Every row that is not selected falls here, including a recycled row that was
			// selected before, so both the background and the icon must be reset.
			source.setBackgroundResource(R.drawable.button_bg);

			switch (position) {

				case 0:
					text.setText("Normal");
					source.setImageResource(R.drawable.normal);
					break;
				case 1:
					text.setText("Classical");
					source.setImageResource(R.drawable.classical);
					break;
				case 2:
					text.setText("Dance");
					source.setImageResource(R.drawable.dance);
					break;
				case 3:
					text.setText("Flat");
					source.setImageResource(R.drawable.flat);
					break;
				case 4:
					text.setText("Folk");
					source.setImageResource(R.drawable.folk);
					break;
				case 5:
					text.setText("HeavyMetal");
					source.setImageResource(R.drawable.heavy);
					break;
				case 6:
					text.setText("HipHop");
					source.setImageResource(R.drawable.hiphop);
					break;
				case 7:
					text.setText("Jazz");
					source.setImageResource(R.drawable.jazz);
					break;
				case 8:
					text.setText("Pop");
					source.setImageResource(R.drawable.pop);
					break;
				case 9:
					text.setText("Rock");
					source.setImageResource(R.drawable.rock);
					break;
				case 10:
					text.setText("Custom");
					source.setImageResource(R.drawable.custom);
					break;
			}
		}
		return rootView;
	}
}
