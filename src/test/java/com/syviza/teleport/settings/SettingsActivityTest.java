/*
 * Robolectric tests that drive SettingsActivity's rate and privacy controls. Each test builds the
 * activity through setup and clicks a control by view id. It then idles the main looper so the
 * queued dialog work runs, and checks the intent the activity tried to start, the
 * "com.syviza.prefs" preferences, the newest recorded Flurry event or the dialog on screen.
 * openRateDialog is the shared first step for the rate tests. tearDown clears Koin's global
 * context after every test, so no Koin state carries into the next one.
 */
package com.syviza.teleport.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.koin.core.context.GlobalContextKt.stopKoin;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.flurry.android.FlurryAgent;
import com.syviza.teleport.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @After
    public void tearDown() {
        stopKoin();
    }

    private SettingsActivity openRateDialog() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.rate).performClick();
        // Runs the work posted to the main thread, so the rate dialog and its buttons exist before
        // the caller looks them up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static SharedPreferences prefs(Context context) {
        // Mode 0 is Context.MODE_PRIVATE. The name must match the file the activity writes, or
        // every read below returns its default.
        return context.getSharedPreferences("com.syviza.prefs", 0);
    }

    @Test
    public void rateControlShowsDialogAndStoresRateShown() {
        SettingsActivity activity = openRateDialog();
        assertTrue(activity.findViewById(R.id.not_now).isShown());
        assertTrue(prefs(activity).getBoolean("rateShown", false));
        // FlurryAgent.events is a static list that only grows within the process, so the event
        // this click logged is the last entry, not the first.
        assertEquals("rate_shown", FlurryAgent.events.get(FlurryAgent.events.size() - 1).first);
    }

    @Test
    public void likeOpensStorePage() {
        SettingsActivity activity = openRateDialog();
        activity.findViewById(R.id.like).performClick();
        // Robolectric does not launch the intent by default. It only records it, so the test reads
        // back what the click asked for.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.syviza.teleport", intent.getDataString());
    }

    @Test
    public void likeWithoutAnAppStoreClosesTheDialog() {
        SettingsActivity activity = openRateDialog();
        // With this set, Robolectric throws ActivityNotFoundException for intents that no
        // installed activity handles, as on a device without an app store. The activity must then
        // dismiss the dialog, so the like view is gone.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.like).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.findViewById(R.id.like));
    }

    @Test
    public void dislikeOpensMailChooserWithRecipient() {
        SettingsActivity activity = openRateDialog();
        activity.findViewById(R.id.dislike).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser carries the mail intent in EXTRA_INTENT, so the scheme and type checks apply
        // to the inner intent.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("message/rfc822", mail.getType());
    }

    @Test
    public void notNowResetsCounts() {
        SettingsActivity activity = openRateDialog();
        // commit writes synchronously, after the dialog is open, so only the not-now click can
        // zero these values. Reading with the default -1 tells a stored 0 apart from a missing
        // key.
        prefs(activity).edit().putInt("processedCount", 5).putInt("shareCount", 3).commit();
        activity.findViewById(R.id.not_now).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, prefs(activity).getInt("processedCount", -1));
        assertEquals(0, prefs(activity).getInt("shareCount", -1));
        // The default is true, so this passes only if false was actually stored. A missing key
        // would fail it.
        assertFalse(prefs(activity).getBoolean("rateShown", true));
        assertNull(activity.findViewById(R.id.not_now));
    }

    @Test
    public void privacyControlShowsPolicy() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.privacy).performClick();
        // getLatestDialog returns the most recently shown dialog. The cast assumes the privacy
        // control shows an androidx AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // android.R.id.message is the TextView in which AlertDialog shows its message.
        assertEquals(activity.getString(R.string.privacyPolicyText),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
