/*
 * Pages full screen through topic images. start copies the URL list and start index into the
 * intent; onCreate reads them back and hands the list to a state-keeping pager adapter that makes
 * one TopicImageViewerFragment per URL. The pager then moves to the given index. startFragment
 * meets FragmentHost by starting the intent as an activity.
 */
package com.elnoren.mobile.group.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Topic images full screen, one page each (extras "urls", "index").
 */
public class TopicImageViewerActivity extends FragmentActivity implements FragmentHost {

    public static void start(Activity activity, List<String> urls, int index) {
        Intent intent = new Intent(activity, TopicImageViewerActivity.class);
        // Copied into an ArrayList, because putStringArrayListExtra takes an ArrayList and the
        // caller may pass any List.
        intent.putStringArrayListExtra("urls", new ArrayList<>(urls));
        intent.putExtra("index", index);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_image_viewer);
        ViewPager pager = (ViewPager) findViewById(R.id.vp_images);
        pager.setAdapter(new ImagePagerAdapter(getIntent().getStringArrayListExtra("urls")));
        // A missing index opens the first image.
        pager.setCurrentItem(getIntent().getIntExtra("index", 0));
    }

    /** Starts the fragment screen the intent names. */
    @Override
    public void startFragment(Intent intent) {
        startActivity(intent);
    }

    private class ImagePagerAdapter extends FragmentStatePagerAdapter {
        private final List<String> urls;

        ImagePagerAdapter(List<String> urls) {
            super(getSupportFragmentManager());
            this.urls = urls;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets its URL, its place and the total, and may show the original image.
            // For example, the third of five images gets offset 2 and totalCount 5.
            Bundle args = new Bundle();
            args.putString("url", urls.get(position));
            args.putBoolean("canCheckOriImg", true);
            args.putInt("offset", position);
            args.putInt("totalCount", urls.size());
            return TopicImageViewerFragment.newInstance(args);
        }

        @Override
        public int getCount() {
            return urls.size();
        }
    }
}
