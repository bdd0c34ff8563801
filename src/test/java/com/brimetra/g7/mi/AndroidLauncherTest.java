/*
 * Drives the launcher activity under Robolectric through the AndroidHost helpers and checks what a
 * user meets: the privacy dialog and its stored consent, the links in its text, the exit dialog, a
 * gold purchase paid for by a rewarded video, the interstitial shown on leaving a paused level,
 * and the bottom banner. Each test launches, may agree to the privacy dialog, then taps scene2d
 * actors or clicks dialog views. It then reads back toasts, preferences, stage fields and log
 * lines. Ad outcomes are steered with MMRewardVideoAd.setNextVideoWatched and the view model's ad
 * error, and shown() tells from AndroidLauncher-tagged log lines which ad callbacks ran.
 */
package com.brimetra.g7.mi;

import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.brimetra.privacy.PrivacyPolicyActivity;
import com.brimetra.privacy.UserAgreementActivity;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import base.common.util.SpUtils;
import var3d.net.candy.GroupStop;

import static com.brimetra.g7.mi.AndroidHost.field;
import static com.brimetra.g7.mi.AndroidHost.find;
import static com.brimetra.g7.mi.AndroidHost.frames;
import static com.brimetra.g7.mi.AndroidHost.stage;
import static com.brimetra.g7.mi.AndroidHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher's jobs through the real AndroidLauncher: privacy, exit, purchases and ads. */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    @Test
    public void refusingPrivacyEndsTheAppAndTheNextLaunchAsksAgain() throws Exception {
        // On a fresh launch the privacy dialog is the latest dialog, so it is taken as the one to
        // answer.
        AndroidLauncher activity = AndroidHost.launch().get();
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        // Refusing must finish the activity and store no consent, so the second launch builds a
        // new dialog; assertNotSame tells it apart from the first.
        AndroidHost.privacy(AndroidHost.REFUSE);
        assertTrue(activity.isFinishing());
        AndroidHost.launch();
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void agreeingStoresConsentAndTheNextLaunchDoesNotAsk() throws Exception {
        AndroidLauncher activity = AndroidHost.launch().get();
        AndroidHost.privacy(AndroidHost.AGREE);
        // Consent is read back through SpUtils under "sp_privacy"; with the default false, a
        // missing key reads as not agreed.
        assertTrue((Boolean) SpUtils.get(activity, "sp_privacy", false));
        Dialog first = ShadowDialog.getLatestDialog();
        AndroidHost.launch();
        // assertSame proves the second launch created no dialog, since the latest one is still the
        // first.
        assertSame(first, ShadowDialog.getLatestDialog());
    }

    @Test
    public void eachLinkOpensItsScreen() throws Exception {
        AndroidLauncher activity = AndroidHost.launch().get();
        TextView privacy = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_privacy);
        // Clicks the span over the user agreement string, which must start UserAgreementActivity.
        link(privacy, activity.getString(R.string.pri_user_agreement)).onClick(privacy);
        assertEquals(UserAgreementActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity takes the intent it returns off the queue, so this second check
        // sees only the start caused by the privacy policy link.
        link(privacy, activity.getString(R.string.pri_privacy_agreement)).onClick(privacy);
        assertEquals(PrivacyPolicyActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Finds the first occurrence of the text in the view's Spanned text and returns the first
     * ClickableSpan over that range; the text must be Spanned, and with no span in range the [0]
     * throws.
     */
    private static ClickableSpan link(TextView view, String text) {
        Spanned message = (Spanned) view.getText();
        int start = message.toString().indexOf(text);
        return message.getSpans(start, start + text.length(), ClickableSpan.class)[0];
    }

    @Test
    public void backOnTheTitleOpensTheExitDialogAndCancelKeepsTheApp() throws Exception {
        AndroidLauncher activity = AndroidHost.launch().get();
        AndroidHost.privacy(AndroidHost.AGREE);
        // Agreeing first and then starting the game puts the title stage up, where BACK is
        // handled.
        AndroidHost.startGame(activity);
        AndroidHost.key(Input.Keys.BACK);
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals(activity.getString(R.string.core_exit_message),
                ((TextView) exit.findViewById(R.id.dialog_sure)).getText().toString());
        // btn_left is the cancel side: the dialog must close while the activity keeps running.
        exit.findViewById(R.id.btn_left).performClick();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());
    }

    /** Opens the pay dialog for 5000 gold from the level select's shop. */
    private static Dialog payForGold() throws Exception {
        // "coins" opens the shop; the two frames let it appear before "buy3" is looked up in the
        // stage.
        tap(find(stage().getRoot(), "coins"));
        frames(2);
        tap(find(stage().getRoot(), "buy3"));
        // The buy tap opens the pay dialog, recognised by its pay_dialog_message text.
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals(pay.getContext().getString(R.string.pay_dialog_message),
                ((TextView) pay.findViewById(R.id.dialog_sure)).getText().toString());
        return pay;
    }

    @Test
    public void aWatchedVideoGrantsTheGoldAndTellsTheStage() throws Exception {
        AndroidHost.start();
        AndroidHost.toScene1();
        Dialog pay = payForGold();
        // Set before the click, so the video started by this purchase reports as watched.
        MMRewardVideoAd.setNextVideoWatched(true);
        pay.findViewById(R.id.btn_right).performClick();
        // Runs the posted callbacks so the toast, the stored gold and the stage label are updated
        // before they are read.
        AndroidHost.idle();
        assertEquals("Purchase 5000 Gold Success.", ShadowToast.getTextOfLatestToast());
        // Gold starts at 0 in this save, so one purchase leaves exactly 5000, and the stage's
        // labelgold must show the same number.
        assertEquals(5000, Gdx.app.getPreferences("var3d.net.candy").getInteger("gold"));
        assertEquals("5000", AndroidHost.<Label>field(stage(), "labelgold").getText().toString());
    }

    @Test
    public void aSkippedVideoGrantsNothing() throws Exception {
        AndroidHost.start();
        AndroidHost.toScene1();
        // The next video is not marked as watched, so the purchase must fail with the billing
        // toast and leave gold and its label at 0.
        payForGold().findViewById(R.id.btn_right).performClick();
        AndroidHost.idle();
        assertEquals("Problem setting up In-app Billing.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Gdx.app.getPreferences("var3d.net.candy").getInteger("gold"));
        assertEquals("0", AndroidHost.<Label>field(stage(), "labelgold").getText().toString());
    }

    @Test
    public void aVideoThatFailsToLoadFailsThePurchaseWithoutAskingAgain() throws Exception {
        AndroidHost.start();
        AndroidHost.toScene1();
        payForGold();
        // Clears the captured log so shown() sees only callbacks that come after the load error.
        ShadowLog.clear();
        // the ad SDK reports a failed load (no network or no fill), as its loader does
        AndroidHost.<RewardVideoAdViewModel>field(Gdx.app, "rewardVideoViewModel").getAdError().setValue(new MMAdError());
        // Delivers the error to the launcher; no "onAdShown" may follow, and the purchase fails
        // without granting gold.
        AndroidHost.idle();
        assertFalse("no video is asked for again", shown("onAdShown"));
        assertEquals("Problem setting up In-app Billing.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Gdx.app.getPreferences("var3d.net.candy").getInteger("gold"));
    }

    @Test
    public void beforeTheAdSdkIsReadyAPurchaseAsksToTryLater() throws Exception {
        // The privacy dialog is never agreed here, so the purchase comes before the ad SDK is
        // ready and must end in the try-later toast.
        AndroidLauncher activity = AndroidHost.launch().get();
        AndroidHost.startGame(activity);
        // "shopguang" opens the shop from the title, as "coins" does from the level select.
        tap(find(stage().getRoot(), "shopguang"));
        frames(2);
        tap(find(stage().getRoot(), "buy3"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        assertEquals("请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void returningToTheMenuFromAPausedLevelShowsAnInterstitial() throws Exception {
        AndroidHost.start("highStar1_9", 0); // a save where level 9 (no tutorial over it) is open
        AndroidHost.toScene1();
        // boxs index 2 is level 9, since boxes are stored column by column: i = 8 gives 0 + 0 * 4
        // + 8 / 4 = 2.
        tap(AndroidHost.<Array<Actor>>field(stage(), "boxs").get(2));
        frames(40);
        // After the level loads, tapping groupMission closes the mission card, and "stop" then
        // opens the pause panel.
        tap(AndroidHost.<Actor>field(stage(), "groupMission"));
        frames(40);
        tap(AndroidHost.<Actor>field(stage(), "stop"));
        frames(30);
        // Clears the log so only the ad callbacks caused by leaving the level are counted.
        ShadowLog.clear();
        // Both callbacks must be logged by the time this tap returns, so the interstitial is shown
        // and dismissed within it.
        tap(AndroidHost.<GroupStop>field(stage(), "groupStop").menu);
        assertTrue(shown("onAdShown"));
        assertTrue(shown("onAdDismissed"));
    }

    /**
     * Scans Robolectric's captured log for the AndroidLauncher tag and matches the message
     * exactly.
     */
    private static boolean shown(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AndroidLauncher")) {
            if (item.msg.equals(message)) return true;
        }
        return false;
    }

    @Test
    public void theBannerLoadsAtTheBottomAndReloadsEveryMinute() throws Exception {
        AndroidLauncher activity = AndroidHost.launch().get();
        AndroidHost.privacy(AndroidHost.AGREE);
        ViewGroup container = field(activity, "bannerContainer");
        // The container's layout rule must pin it to the bottom of its RelativeLayout parent.
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) container.getLayoutParams())
                .getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(1, container.getChildCount());
        View first = container.getChildAt(0);
        // Advancing the main looper by 60 seconds runs the reload: one child is still there, but
        // it must be a new view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(1, container.getChildCount());
        assertNotSame(first, container.getChildAt(0));
    }
}
