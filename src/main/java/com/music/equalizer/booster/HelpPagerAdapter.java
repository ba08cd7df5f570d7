/*
 * Supplies the pages of a support-library pager, one help image per page in array order.
 * instantiateItem inflates help_item, sets the image for its position, adds the view to the
 * container and returns the view itself as the page key. isViewFromObject then compares views with
 * that key by identity, and destroyItem removes it. Both casts assume help_item's root view is a
 * RelativeLayout.
 */
package com.music.equalizer.booster;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public final class HelpPagerAdapter extends PagerAdapter {

    LayoutInflater inflater;
    Context context;

    /**
     * The page count comes from this array, so adding a drawable here adds a page.
     */
    int[] helpImages = {R.drawable.help1, R.drawable.help2, R.drawable.help3,
                        R.drawable.help4, R.drawable.help5, R.drawable.help6};

    public HelpPagerAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount() {
        return helpImages.length;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == ((RelativeLayout) object);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {

        // Inflated without attaching, so the view is added to the container just once, by the
        // addView below.
        View  itemView = inflater.inflate(R.layout.help_item, container, false);

        ((ImageView) itemView.findViewById(R.id.imageView))
                        .setImageResource(helpImages[position]);

        container.addView(itemView);

        return itemView;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((RelativeLayout) object);
    }
}
