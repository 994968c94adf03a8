/*
 * Drives the SDK's own screens under Robolectric. Each test launches MainActivity, calls a
 * SdkProxy entry point and takes the activity it started through openStarted. It then types and
 * clicks by view name and checks panel visibility, toasts, intent extras, result codes and the
 * last entry of a Recorder listener. Screens that answer a listener are finished and passed to
 * returnResult before the listener is checked. SdkProxy calls change shared state such as the
 * channel, privacy acceptance and app info, and later steps of the same test rely on it. In the
 * last test the main looper is idled before toasts and dialogs are read.
 */
package com.miroria.kzfy.mi;

import static com.miroria.kzfy.mi.AppRun.click;
import static com.miroria.kzfy.mi.AppRun.launch;
import static com.miroria.kzfy.mi.AppRun.openStarted;
import static com.miroria.kzfy.mi.AppRun.returnResult;
import static com.miroria.kzfy.mi.AppRun.string;
import static com.miroria.kzfy.mi.AppRun.type;
import static com.miroria.kzfy.mi.AppRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.myapp.sdkproxy.SdkProxy;
import com.myapp.sdkproxy.app.AboutActivity;
import com.myapp.sdkproxy.app.ExcodeActivity;
import com.myapp.sdkproxy.app.HelpActivity;
import com.myapp.sdkproxy.app.InputActivity;
import com.myapp.sdkproxy.app.LoginActivity;
import com.myapp.sdkproxy.app.PrivacyActivity;
import com.myapp.sdkproxy.app.ProgressDialog;
import com.myapp.sdkproxy.app.ProtocolActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Compares only the latest toast with the string resource of that name, so each call must
     * directly follow the action expected to raise it; otherwise a toast left by an earlier step
     * would be the one compared.
     */
    private static void assertToast(Activity activity, String name) {
        assertEquals(string(activity, name), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Fires a clickable span of a text view directly, without touch events. The view's text must
     * be Spanned, or the cast throws ClassCastException. The index selects from the array getSpans
     * returns over the whole text, and an index at or past the span count throws
     * ArrayIndexOutOfBoundsException.
     */
    private static void clickSpan(Activity activity, String textId, int index) {
        TextView text = view(activity, textId);
        ClickableSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        spans[index].onClick(text);
    }

    @Test
    public void loginScreenChecksInputSwitchesPanelsAndCloses() throws Exception {
        MainActivity game = launch();
        Recorder listener = new Recorder();
        SdkProxy.login(game, listener);
        LoginActivity login = openStarted(game, LoginActivity.class);
        // The login panel is the one shown when the screen opens.
        assertEquals(View.VISIBLE, view(login, "_login_content").getVisibility());

        type(login, "login_username", "player1");
        type(login, "login_password", "secret1");
        // Both fields are filled but the privacy box is not yet ticked, so the confirm is expected
        // to stop at the login_check_privacy toast.
        click(login, "btn_login_confirm");
        assertToast(login, "login_check_privacy");
        click(login, "login_check");
        // Once the box is ticked, a 3-character password is expected to give the general
        // login_error toast, whereas signup below names each failed rule.
        type(login, "login_password", "123");
        click(login, "btn_login_confirm");
        assertToast(login, "login_error");

        // Span 1 of the login text is expected to open PrivacyActivity, with the privacy page
        // address and its pid, cid and lang query parameters in the url extra.
        clickSpan(login, "login_content", 1);
        PrivacyActivity privacy = openStarted(login, PrivacyActivity.class);
        assertEquals("https://portal.example/users/privacy?pid=1001&cid=mi&lang=zh_CN", privacy.getIntent().getStringExtra("url"));

        // The cancel button of the login panel does not close the screen; it swaps to the signup
        // panel.
        click(login, "btn_login_cancel");
        assertEquals(View.GONE, view(login, "_login_content").getVisibility());
        assertEquals(View.VISIBLE, view(login, "_signup_content").getVisibility());
        // Signup failures are seen one at a time. A 3-character username gives
        // login_username_tooshort. With a 7-character username, a 5-character password gives
        // login_password_tooshort. Then two 7-character passwords that differ give
        // login_password_notmatch.
        click(login, "signup_check");
        type(login, "signup_username", "abc");
        click(login, "btn_signup_confirm");
        assertToast(login, "login_username_tooshort");
        type(login, "signup_username", "player1");
        type(login, "signup_password", "12345");
        click(login, "btn_signup_confirm");
        assertToast(login, "login_password_tooshort");
        type(login, "signup_password", "secret1");
        type(login, "signup_password2", "secret2");
        click(login, "btn_signup_confirm");
        assertToast(login, "login_password_notmatch");
        // Span 0 of the signup text is expected to open PrivacyActivity on the protocol page
        // rather than the privacy page.
        clickSpan(login, "signup_content", 0);
        assertTrue(openStarted(login, PrivacyActivity.class).getIntent().getStringExtra("url").startsWith("https://portal.example/users/protocol?"));
        // Cancelling signup returns to the login panel instead of closing the screen.
        click(login, "btn_signup_cancel");
        assertEquals(View.VISIBLE, view(login, "_login_content").getVisibility());

        // Only the close button finishes the screen; once its result reaches the game, the
        // listener's last entry is expected to be exactly "onFailure " with nothing after the
        // space.
        click(login, "btn_login_close");
        assertTrue(login.isFinishing());
        returnResult(game, login);
        assertEquals("onFailure ", listener.last());
    }

    @Test
    public void inputExcodeAndPrivacyScreens() throws Exception {
        MainActivity game = launch();
        Recorder listener = new Recorder();
        // getInputString is expected to open InputActivity with the given text already in its
        // field.
        SdkProxy.getInputString(game, "Hero", listener);
        InputActivity input = openStarted(game, InputActivity.class);
        assertEquals("Hero", ((TextView) view(input, "_input_editText")).getText().toString());
        // The reported text is expected to be trimmed: "  Knight  " comes back as "onInput
        // Knight".
        type(input, "_input_editText", "  Knight  ");
        click(input, "btn_input_confirm");
        returnResult(game, input);
        assertEquals("onInput Knight", listener.last());

        SdkProxy.excode(game, listener);
        ExcodeActivity excode = openStarted(game, ExcodeActivity.class);
        // A 6-character code gives excode_length_error, and the screen stays open after the
        // rejection.
        type(excode, "_excode_editText", "ABC123");
        click(excode, "_excode_button_left");
        assertToast(excode, "excode_length_error");
        assertFalse(excode.isFinishing());
        // The right button cancels: after returnResult the listener's last entry is onCanceled.
        click(excode, "_excode_button_right");
        returnResult(game, excode);
        assertEquals("onCanceled", listener.last());

        // PrivacyActivity is built directly from an intent with a url extra, without SdkProxy, so
        // the check is only that its WebView loads that url unchanged.
        PrivacyActivity privacy = org.robolectric.Robolectric.buildActivity(PrivacyActivity.class,
                new android.content.Intent(game, PrivacyActivity.class).putExtra("url", "https://portal.example/users/privacy")).setup().get();
        assertEquals("https://portal.example/users/privacy", shadowOf((android.webkit.WebView) view(privacy, "_privacy_wv")).getLastLoadedUrl());
        click(privacy, "_privacy_back_btn");
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void protocolScreenStoresAgreement() throws Exception {
        MainActivity game = launch();
        SdkProxy.openProtocol(game, 7);
        ProtocolActivity protocol = openStarted(game, ProtocolActivity.class);
        // The protocol screen opens on panel 1; cancel there switches to panel 2 rather than
        // closing.
        click(protocol, "btn_protocol_cancel");
        assertEquals(View.GONE, view(protocol, "_protocol_content_1").getVisibility());
        assertEquals(View.VISIBLE, view(protocol, "_protocol_content_2").getVisibility());
        // Disagreeing on panel 2 ends with RESULT_CANCELED and leaves privacy not agreed.
        click(protocol, "btn_protocol_disagree");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(protocol).getResultCode());
        assertFalse(SdkProxy.isPrivacyAgreed(game));
        // Removes the handled intent from the game's queue of started activities, so the next
        // openStarted works on the screen opened next; the same step follows each screen below.
        shadowOf(game).getNextStartedActivity();

        SdkProxy.openProtocol(game);
        protocol = openStarted(game, ProtocolActivity.class);
        // Confirming ends with RESULT_OK and stores the agreement, which isPrivacyAgreed then
        // reads back for the game.
        click(protocol, "btn_protocol_confirm");
        assertEquals(Activity.RESULT_OK, shadowOf(protocol).getResultCode());
        assertTrue(SdkProxy.isPrivacyAgreed(game));
        shadowOf(game).getNextStartedActivity();

        // once accepted, the screen answers OK at once
        SdkProxy.openProtocol(game);
        protocol = openStarted(game, ProtocolActivity.class);
        assertTrue(protocol.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(protocol).getResultCode());
        shadowOf(game).getNextStartedActivity();

        // openPrivacy with protocol and lang set: the acceptance is reset and the agreement shown again
        SdkProxy.openPrivacy(game);
        assertFalse(SdkProxy.isPrivacyAgreed(game));
        openStarted(game, ProtocolActivity.class);
        shadowOf(game).getNextStartedActivity();
        // Marks the agreement by hand, as if the protocol screen opened just above had been
        // confirmed.
        SdkProxy.setPrivacyAgreed(game, true);
        assertTrue(SdkProxy.isPrivacyAgreed(game));

        // without the protocol, openPrivacy shows the privacy page instead
        SdkProxy.setAppInfo("protocol", "false");
        SdkProxy.openPrivacy(game);
        openStarted(game, PrivacyActivity.class);
    }

    @Test
    public void helpAndAboutListContacts() throws Exception {
        MainActivity game = launch();
        SdkProxy.openHelp(game);
        HelpActivity help = openStarted(game, HelpActivity.class);
        ListView list = view(help, "_help_listview");
        // Under the default channel the list has three contact rows; row 1 is checked for its
        // contact text and for an icon drawable.
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        // Row views are found by resource name through getIdentifier, the same by-name lookup the
        // other helpers use.
        assertEquals("010-00000000", ((TextView) row.findViewById(help.getResources().getIdentifier("_help_listitem_tl", "id", help.getPackageName()))).getText().toString());
        assertTrue(((ImageView) row.findViewById(help.getResources().getIdentifier("_help_listitem_tv", "id", help.getPackageName()))).getDrawable() != null);
        click(help, "_help_close_btn");
        assertTrue(help.isFinishing());

        // Changing the channel changes the help list: the same screen then lists two rows instead
        // of three.
        SdkProxy.setChannel("oppo");
        SdkProxy.openHelp(game);
        HelpActivity oppoHelp = openStarted(game, HelpActivity.class);
        assertEquals(2, ((ListView) view(oppoHelp, "_help_listview")).getAdapter().getCount());
        // The cancel button finishes the help screen just as the close button did.
        click(oppoHelp, "_help_cancel_btn");
        assertTrue(oppoHelp.isFinishing());

        SdkProxy.showAbout(game);
        AboutActivity about = openStarted(game, AboutActivity.class);
        // The about screen is expected to show its title, the app name, and a version line
        // combining the version name 3.1.18 with a number in parentheses.
        assertEquals("关于/帮助", ((TextView) view(about, "about_title")).getText().toString());
        assertEquals("应用名称：秘境探险", ((TextView) view(about, "about_content1")).getText().toString());
        assertEquals("应用版本：V3.1.18(3118)", ((TextView) view(about, "about_content2")).getText().toString());
        // Although the channel was just changed, the about screen's contact list still has three
        // rows.
        assertEquals(3, ((ListView) view(about, "_about_help_listview")).getAdapter().getCount());
        click(about, "btn_about_confirm");
        assertTrue(about.isFinishing());
    }

    @Test
    public void progressToastAndExitDialog() throws Exception {
        MainActivity game = launch();
        // The dialog is expected to be the SDK's ProgressDialog and already showing when
        // showProgressDialog returns.
        SdkProxy.showProgressDialog(game, "加载中");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog && dialog.isShowing());
        // The spinner's AnimationDrawable is checked only after the dialog gains window focus and
        // the main looper runs its queued tasks.
        dialog.onWindowFocusChanged(true);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ImageView spinner = dialog.findViewById(game.getResources().getIdentifier("_progress_dialog_spinner", "id", game.getPackageName()));
        assertTrue(((AnimationDrawable) spinner.getDrawable()).isRunning());
        // dismissProgressDialog is given no dialog, yet closes this one, so the SDK keeps hold of
        // the dialog it showed.
        SdkProxy.dismissProgressDialog();
        assertFalse(dialog.isShowing());

        // Toasts are read only after idling the main looper. The one-argument form below gets no
        // context and is still expected to show its text.
        SdkProxy.showToast(game, "hello", Toast.LENGTH_SHORT);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        SdkProxy.showToast("world");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("world", ShadowToast.getTextOfLatestToast());

        Recorder listener = new Recorder();
        // Each onExit shows a new AlertDialog. The negative button reports onExitCancel and the
        // positive one onExitConfirm, each read after the looper is idled.
        SdkProxy.onExit(game, listener);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("onExitCancel", listener.last());
        SdkProxy.onExit(game, listener);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("onExitConfirm", listener.last());
    }
}
