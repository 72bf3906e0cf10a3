/*
 * Robolectric tests of the home screen: its three controls start the animal list and saved-work
 * screens or open a camera/gallery dialog, the ad banner shows or hides by network state and a
 * stored remove-ads flag, and an EEA user is asked once for ad consent. home builds a fresh
 * SecondActivity and idles the main looper on every call, so each call sees the connectivity and
 * FastSave values the test set just before. FastSave values persist across home calls within a
 * test, which the consent test relies on.
 */
package jad.wildandimals.frames;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.appizona.yehiahd.fastsave.FastSave;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Before
    public void mount() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Each call builds a new activity, so later calls see any connectivity or stored-flag change
     * made since the last one.
     */
    private SecondActivity home() {
        SecondActivity a = Robolectric.buildActivity(SecondActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * If the click starts no activity, the intent is null and the test fails with a
     * NullPointerException.
     */
    private Class<?> startedBy(SecondActivity a, int id) throws Exception {
        a.findViewById(id).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        return Class.forName(i.getComponent().getClassName());
    }

    @Test
    public void homeControlsNavigateAndBackFinishes() throws Exception {
        SecondActivity a = home();
        for (int id : new int[]{R.id.animal_face, R.id.start, R.id.mywork}) {
            View v = a.findViewById(id);
            // Each control must be visible and laid out with a non-zero size, not merely present
            // in the layout.
            assertTrue(v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        }
        assertEquals(AnimalListActivity.class, startedBy(a, R.id.start));
        assertEquals(FolderActivity.class, startedBy(a, R.id.mywork));

        a.findViewById(R.id.animal_face).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertNotNull(d.findViewById(R.id.camera));
        assertNotNull(d.findViewById(R.id.gallery));
        d.dismiss();

        a.onBackPressed();
        // Back on the home screen finishes the activity.
        assertTrue(a.isFinishing());
    }

    @Test
    public void bannerHidesOfflineOrWhenAdsRemoved() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the connectivity Robolectric provides by default, the banner is shown.
        assertEquals(View.VISIBLE, home().findViewById(R.id.ad_layout).getVisibility());

        // Both a disconnected network and no active network at all hide the banner.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertEquals(View.GONE, home().findViewById(R.id.ad_layout).getVisibility());
        shadowOf(cm).setActiveNetworkInfo(null);
        SecondActivity offline = home();
        assertEquals(View.GONE, offline.findViewById(R.id.ad_layout).getVisibility());
        // offline, navigation still goes on at once
        offline.findViewById(R.id.start).performClick();
        assertNotNull(shadowOf(offline).getNextStartedActivity());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(View.VISIBLE, home().findViewById(R.id.ad_layout).getVisibility());
        // The stored REMOVE_ADS flag hides the banner even while the network is connected.
        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
        assertEquals(View.GONE, home().findViewById(R.id.ad_layout).getVisibility());
    }

    /**
     * Builds a home screen, expects the consent alert to be showing, presses the given button and
     * idles; the alert must close and ADS_CONSENT_SET must be stored. The alert is returned so the
     * caller can check that no newer one appears.
     */
    private AlertDialog answerConsent(int button) {
        home();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        d.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
        assertTrue(FastSave.getInstance().getBoolean("ADS_CONSENT_SET"));
        return d;
    }

    @Test
    public void eeaUserIsAskedOnceAndAnswerIsRecorded() {
        FastSave fs = FastSave.getInstance();
        // Marking the user as EEA makes the home screen ask for consent.
        fs.saveBoolean("EEA_USER", true);
        answerConsent(AlertDialog.BUTTON_POSITIVE);
        // The positive answer stores false for SHOW_NON_PERSONALIZE_ADS; the negative answer below
        // stores true.
        assertFalse(fs.getBoolean("SHOW_NON_PERSONALIZE_ADS"));

        // Clearing the consent flag makes the next home screen ask again.
        fs.saveBoolean("ADS_CONSENT_SET", false);
        AlertDialog d = answerConsent(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(fs.getBoolean("SHOW_NON_PERSONALIZE_ADS"));

        home(); // consent stored: no new question
        // The latest alert is still the one answered before, so no new alert was created.
        assertSame(d, ShadowAlertDialog.getLatestAlertDialog());
    }
}
