package com.elnoren.mobile.audioplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The player's public helpers: the local music scan and the list tap helper. */
@RunWith(RobolectricTestRunner.class)
public class AudioHelpersTest {

    /** The device's media store, as far as the scan reads it. */
    public static class MediaStoreProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE audio (_data TEXT, title TEXT, album TEXT, artist TEXT, is_music INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return db.query("audio", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            db.insert("audio", null, values);
            return uri;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static ContentValues audio(String path, String title, int music) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DATA, path);
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.IS_MUSIC, music);
        return values;
    }

    @Test
    public void scanFindsTheMusicOfTheExternalStorageByTitle() throws Exception {
        MediaStoreProvider store = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        store.insert(null, audio("/sdcard/b.mp3", "Beta", 1));
        store.insert(null, audio("/sdcard/ring.mp3", "Ring", 0));
        store.insert(null, audio("/sdcard/a.mp3", "Alpha", 1));
        final List<Audio> found = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        Activity activity = Robolectric.setupActivity(Activity.class);
        AudioUtils.ScanCallback callback = new AudioUtils.ScanCallback() {
            @Override
            public void onScanStarted() {
            }

            @Override
            public void onScanFinished(List<Audio> audios) {
                found.addAll(audios);
                done.countDown();
            }
        };
        AudioUtils.scanAudioFiles(activity, callback);
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(root));
        assertTrue(ShadowMediaScannerConnection.getSavedMimeTypes().contains("audio/mpeg"));

        // The scanner tells the end of its scan (the shadow scanner records the request only).
        new MediaScanListener(activity.getApplicationContext(), callback).onScanCompleted(root, null);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(2, found.size());
        assertEquals("Alpha", found.get(0).getTitle());
        assertEquals("/sdcard/a.mp3", found.get(0).getData());
        assertEquals("Beta", found.get(1).getTitle());
    }

    @Test
    public void aTapOnAListRowReportsItsPosition() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 600);
        final List<Integer> taps = new ArrayList<>();
        list.addOnItemTouchListener(new RecyclerTouchListener(list, new ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View child, int position) {
                taps.add(position);
            }

            @Override
            public void onItemLongClick(RecyclerView recyclerView, View child, int position) {
                taps.add(-position);
            }
        }));
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 150, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 150, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_DOWN, 50, 550, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 550, MotionEvent.ACTION_UP, 50, 550, 0));
        assertEquals("[1]", taps.toString());
    }
}
