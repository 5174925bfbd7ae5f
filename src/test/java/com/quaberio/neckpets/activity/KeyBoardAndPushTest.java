/*
 * Checks three things. First, the keyboard screen end to end, from the SHOW_COCOS_TEXT_VIEW
 * command to the RECEIVE_COCOS_TEXT notice. Second, that the push receiver is declared for both
 * push actions and drops a repeat of the same action. Third, the soft input and font helpers on
 * their own. Each test starts from AppTestBase's freshly created MainActivity with the recorded
 * engine calls cleared.
 */
package com.quaberio.neckpets.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.baiyi.game.R;
import com.quaberio.neckpets.AppTestBase;
import com.quaberio.neckpets.util.FontHelper;
import com.quaberio.neckpets.util.SoftInputHelper;
import com.quaberio.zzwwj.JPushReceiver;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInputMethodManager;

public class KeyBoardAndPushTest extends AppTestBase {

    /**
     * The keyboard check reads the visibility that the last show or hide call left on the app's
     * input method manager.
     */
    private static ShadowInputMethodManager keyboard() {
        return shadowOf((InputMethodManager) RuntimeEnvironment.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE));
    }

    @Test
    public void keyboardScreenSendsItsTextToTheEngineAndNothingWhenEmpty() throws Exception {
        command("SHOW_COCOS_TEXT_VIEW", new JSONObject().put("hint", "say something"));
        // The command is expected to have started KeyBoardActivity. The hint check below relies on
        // that intent carrying the JsonStr extra that onCreate reads.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(KeyBoardActivity.class.getName(), intent.getComponent().getClassName());

        KeyBoardActivity screen = Robolectric.buildActivity(KeyBoardActivity.class, intent).setup().get();
        EditText input = screen.findViewById(R.id.et_input);
        assertEquals("say something", input.getHint().toString());
        // The font file name passed to setCustomFonts is expected to resolve under res/Fonts/.
        assertEquals("res/Fonts/DejaVuSans.ttf", shadowOf(input.getTypeface()).getFontDescription().getFamilyName());
        assertTrue(keyboard().isSoftInputVisible());

        // First send with an empty field: no notice is posted and the screen stays open.
        screen.findViewById(R.id.btn_send).performClick();
        assertTrue(notices("RECEIVE_COCOS_TEXT").isEmpty());
        assertFalse(screen.isFinishing());

        // With text, the notice carries it as chatText, the keyboard is hidden and the screen
        // finishes.
        input.setText("hello");
        screen.findViewById(R.id.btn_send).performClick();
        assertEquals("hello", lastNotice("RECEIVE_COCOS_TEXT").getString("chatText"));
        assertFalse(keyboard().isSoftInputVisible());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pushBroadcastIsTakenAndTheSameActionAgainIsDropped() {
        Application app = RuntimeEnvironment.getApplication();
        String received = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(received)));
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")));

        JPushReceiver receiver = new JPushReceiver();
        // This first broadcast has an EXTRA of "{}", so it is handled normally and starts the
        // window in which the same action is dropped.
        receiver.onReceive(app, new Intent(received).putExtra("cn.jpush.android.EXTRA", "{}"));
        // Taken again, this broadcast without extras would fail on its missing bundle.
        receiver.onReceive(app, new Intent(received));
    }

    @Test
    public void softInputAndFontHelpers() {
        EditText view = new EditText(activity);
        SoftInputHelper.showSoftInput(activity, view, 0);
        assertTrue(keyboard().isSoftInputVisible());
        // With a null activity, hideSoftInput does nothing and the keyboard stays shown.
        SoftInputHelper.hideSoftInput(null, view, 0);
        assertTrue(keyboard().isSoftInputVisible());
        SoftInputHelper.hideSoftInput(activity, view, 0);
        assertFalse(keyboard().isSoftInputVisible());

        // For "hint" the span must be the only one, 14 in dip, and end at 4, the text's length.
        SpannableString hint = FontHelper.customHintAttrs("hint", 14);
        AbsoluteSizeSpan[] spans = hint.getSpans(0, hint.length(), AbsoluteSizeSpan.class);
        assertEquals(1, spans.length);
        assertEquals(14, spans[0].getSize());
        assertTrue(spans[0].getDip());
        assertEquals(4, hint.getSpanEnd(spans[0]));
        // A missing font file and a null view must pass without throwing; there is nothing else to
        // assert.
        FontHelper.setCustomFonts(activity, "missing.ttf", null);
    }
}
