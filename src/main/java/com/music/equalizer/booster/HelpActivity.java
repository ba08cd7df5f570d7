/*
 * Shows help pages in a swipeable pager filled by HelpPagerAdapter, with circle indicator dots
 * tied to the pager and a button that closes the screen.
 */
package com.music.equalizer.booster;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.viewpagerindicator.CirclePageIndicator;

public class HelpActivity extends Activity {

    CirclePageIndicator indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_activity);

        ViewPager pager = (ViewPager) findViewById(R.id.viewPager);
        this.indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        pager.setAdapter(new HelpPagerAdapter(this));

        // The adapter is attached first so the indicator can read the pager's pages when it is
        // bound.
        indicator.setViewPager(pager);
        Button gotIt = (Button) findViewById(R.id.gotit);
        gotIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
