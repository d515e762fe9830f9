/*
 * Drives the app under Robolectric from the outside. launchController finds the launcher activity
 * through the package manager's launch intent and builds it through setup, and next builds
 * whatever activity an earlier one started. list switches the main pager to a tab and returns that
 * fragment's RecyclerView. layoutAll gives a list an exact 1080 by 20000 pixel frame, so rowTexts
 * and tap can reach rows below the normal screen height. Each step that may post work ends by
 * idling the main looper, so callers see a settled screen; waitFor also advances the clock for
 * delayed work.
 */
package com.drarerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: start the app as the launcher does, read and tap the rows of a tab's list.
 */
public class Screens {

    public static MainActivity launch() {
        return launchController().get();
    }

    public static ActivityController<MainActivity> launchController() {
        // The intent comes from the manifest's launcher entry; with no launcher declared it is
        // null and the next call throws.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        try {
            Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            // setup runs create, start, postCreate, resume and visible, so the activity is fully
            // on screen before the looper idles.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, intent).setup();
            shadowOf(Looper.getMainLooper()).idle();
            // The cast is unchecked, so a launcher that is not a MainActivity fails only where
            // get() is used as one.
            return (ActivityController<MainActivity>) controller;
        } catch (ClassNotFoundException e) {
            // A manifest that names a class which cannot be loaded fails the test, so callers need
            // not catch a checked exception.
            throw new AssertionError(e);
        }
    }

    /** Builds the activity that from started last, checking its type. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes a started intent off the shadow's queue, so each intent is seen once; with none
        // queued it is null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built from the recorded intent, so getIntent and its extras match what the app sent.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Runs the main looper and its clock until the condition holds, for at most five seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each wait, so one that already holds costs nothing; 100
        // rounds of 50 ms make the five seconds.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            // The real sleep lets background threads progress, then idleFor runs the main-looper
            // tasks that fall due in the next 50 ms of the shadow clock.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Checked once more after the last round, so a condition that becomes true during round
        // 100 still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    public static RecyclerView list(MainActivity activity, int tab) {
        ViewPager viewPager = activity.findViewById(R.id.viewPager);
        // Passing false makes the switch immediate, and the idle lets the pager attach the tab's
        // fragment before its view is read.
        viewPager.setCurrentItem(tab, false);
        shadowOf(Looper.getMainLooper()).idle();
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) viewPager.getAdapter();
        // Relies on getItem handing back the fragment the pager attached; a new instance would
        // have no view yet.
        return adapter.getItem(tab).getView().findViewById(R.id.dummyfrag_scrollableview);
    }

    /** The resource id that the image view's drawable was made from. */
    public static int resourceOf(ImageView imageView) {
        // Robolectric's shadow of the drawable records the resource it was inflated from.
        return shadowOf(imageView.getDrawable()).getCreatedFromResId();
    }

    /** Lays the list out tall enough for every row. */
    public static void layoutAll(RecyclerView recyclerView) {
        // EXACTLY specs force the size whatever the layout params, so every row that fits in 20000
        // pixels gets bound; rows beyond that height still stay unbound.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 20000);
    }

    /** The text of view id in each row that has one, in order. */
    public static List<String> rowTexts(RecyclerView recyclerView, int id) {
        layoutAll(recyclerView);
        List<String> texts = new ArrayList<>();
        // Children come in layout order; rows without the view are skipped, so an index in the
        // result need not match the row's position.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            TextView textView = recyclerView.getChildAt(i).findViewById(id);
            if (textView != null) {
                texts.add(textView.getText().toString());
            }
        }
        return texts;
    }

    /** A single tap on row position of the list. */
    public static void tap(RecyclerView recyclerView, int position) {
        layoutAll(recyclerView);
        // A position that was not laid out gives null here, and the next line then throws.
        View row = recyclerView.getLayoutManager().findViewByPosition(position);
        // The point is the row's centre in the list's own frame: a row at y 300 that is 200 tall
        // is tapped at y 400.
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // UP comes 50 ms after DOWN at the same point, well under the long-press timeout, so it
        // reads as a click rather than a long press or a scroll.
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A view posts its click on ACTION_UP, so idling runs the handler before the caller checks
        // the result.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
