/*
 * Launches the app as on a fresh install under Robolectric, agrees to the privacy dialog, starts
 * the game, and prints lines tagged [dialog], [user taps], [stage], [toast], [banner] and [game]
 * for a person to read; it asserts nothing.
 */
package com.brimetra.g7.mi;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ui.GameBase;

/**
 * README command 2: starts the app as on a fresh install, under Robolectric as its host, and
 * prints what a user would see. Run by name: mvn test -Dtest=AndroidStart
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidStart {

    @Test
    public void start() throws Exception {
        AndroidLauncher activity = AndroidHost.launch().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("[dialog] " + ((TextView) dialog.findViewById(R.id.dialog_privacy)).getText());
        // AndroidHost.AGREE is a view id inside the dialog, so its text is the label of the button
        // being pressed.
        System.out.println("[user taps] " + ((TextView) dialog.findViewById(AndroidHost.AGREE)).getText());
        AndroidHost.privacy(AndroidHost.AGREE);
        GameBase game = AndroidHost.startGame(activity);
        System.out.println("[stage] " + AndroidHost.stage().getName());
        // A toast line is printed only when one was shown.
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        ViewGroup banner = AndroidHost.field(activity, "bannerContainer");
        // When a banner is present, its first child is read as a TextView; otherwise "none" is
        // printed.
        System.out.println("[banner] " + (banner.getChildCount() > 0 ? ((TextView) banner.getChildAt(0)).getText() : "none"));
        System.out.println("[game] music " + game.isMusic() + ", sound " + game.isSound());
    }
}
