/*
 * Runs a modal login screen with two panels, login and signup, only one of them visible at a time.
 * Each confirm button checks its privacy box and minimum field lengths, then calls SdkProxy.login
 * or SdkProxy.signup with this activity as the OnLoginListener. busy blocks further clicks until a
 * callback arrives, and pendingAction records which request is in flight so that onFailure can
 * pick the right message. Success returns RESULT_OK with the JSON under "_result_", while the
 * close buttons return RESULT_CANCELED. Both panels carry an agreement line whose two bracketed
 * titles open PrivacyActivity with a URL built from app info, channel and language.
 */
package com.myapp.sdkproxy.app;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.myapp.sdkproxy.OnLoginListener;
import com.myapp.sdkproxy.SdkProxy;
import com.myapp.sdkproxy.net.ResourceUtil;

import java.util.Locale;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements OnClickListener, OnLoginListener {

    /**
     * Request code exposed for callers that start this screen for a result.
     */
    public static int loginRequestCode = 60003;

    private Button loginCancelButton, loginConfirmButton;
    private Button signupCancelButton, signupConfirmButton;
    private LinearLayout loginContent, signupContent;
    private View loginCloseButton, signupCloseButton;
    private EditText loginUsername, loginPassword;
    private EditText signupUsername, signupPassword, signupPasswordConfirm;
    private CheckBox loginPrivacyCheck, signupPrivacyCheck;
    /**
     * Set just before a login or signup request and cleared in onSuccess or onFailure; while it is
     * true, onClick ignores every button.
     */
    private boolean busy = false;
    /**
     * 1 means the last request was a login and 2 means a signup; only onFailure reads it.
     */
    private int pendingAction = 1;

    private void initViews(){
        // LinearLayout children
        loginContent = (LinearLayout) findViewById(ResourceUtil.getResourceIdByPath("R.id._login_content"));
        signupContent = (LinearLayout) findViewById(ResourceUtil.getResourceIdByPath("R.id._signup_content"));
        // The screen starts on the login panel, and the two cancel buttons switch between panels.
        loginContent.setVisibility(View.VISIBLE);
        signupContent.setVisibility(View.GONE);

        // 初始化
        loginCloseButton = findViewById(ResourceUtil.getResourceIdByPath("R.id.btn_login_close"));
        loginCancelButton = (Button) findViewById(ResourceUtil.getResourceIdByPath("R.id.btn_login_cancel"));
        loginConfirmButton = (Button) findViewById(ResourceUtil.getResourceIdByPath("R.id.btn_login_confirm"));
        signupCloseButton = findViewById(ResourceUtil.getResourceIdByPath("R.id.btn_signup_close"));
        signupCancelButton = (Button) findViewById(ResourceUtil.getResourceIdByPath("R.id.btn_signup_cancel"));
        signupConfirmButton = (Button) findViewById(ResourceUtil.getResourceIdByPath("R.id.btn_signup_confirm"));

        loginCloseButton.setOnClickListener(this);
        loginCancelButton.setOnClickListener(this);
        loginConfirmButton.setOnClickListener(this);
        signupCloseButton.setOnClickListener(this);
        signupCancelButton.setOnClickListener(this);
        signupConfirmButton.setOnClickListener(this);

        //用户信息
        loginUsername = (EditText) findViewById(ResourceUtil.getResourceIdByPath("R.id.login_username"));
        loginPassword = (EditText) findViewById(ResourceUtil.getResourceIdByPath("R.id.login_password"));
        loginPrivacyCheck = (CheckBox) findViewById(ResourceUtil.getResourceIdByPath("R.id.login_check"));
        signupUsername = (EditText) findViewById(ResourceUtil.getResourceIdByPath("R.id.signup_username"));
        signupPassword = (EditText) findViewById(ResourceUtil.getResourceIdByPath("R.id.signup_password"));
        signupPasswordConfirm = (EditText) findViewById(ResourceUtil.getResourceIdByPath("R.id.signup_password2"));
        signupPrivacyCheck = (CheckBox) findViewById(ResourceUtil.getResourceIdByPath("R.id.signup_check"));

        //隐私
        TextView loginContent = (TextView) findViewById(ResourceUtil.getResourceIdByPath("R.id.login_content"));

        // The TextView local named loginContent just above shadows the LinearLayout field for the
        // rest of this method; this builder holds the login panel's agreement line.
        SpannableStringBuilder builder = new SpannableStringBuilder();

        String protocol = "已同意我们的";
        protocol = protocol + "《用户协议》";
        String privacy = "和";
        privacy = privacy + "《隐私条款》";
        protocol += privacy;
        protocol += "。";
        // The text is 已同意我们的 (6 chars) + 《用户协议》 (6) + 和 (1) + 《隐私条款》 (6) + 。 (1), 20 chars in all;
        // the span offsets below depend on these exact lengths.
        builder.append(protocol);

        ClickableSpan protocolSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The language comes from app info when it is set, otherwise from the device
                // locale as language_country, e.g. "zh_CN".
                String language = SdkProxy.getAppInfo(".", "lang");
                if (TextUtils.isEmpty(language)) {
                    language = Locale.getDefault().getLanguage() +  "_" + Locale.getDefault().getCountry();
                }
                // The backticks in the literal are removed by replace before the URL is passed to
                // PrivacyActivity in the "url" extra; pid, cid and lang are appended from app
                // info, channel and language.
                String url = "h`t`t`p`s`:`/`/`p`o`r`t`a`l`.`e`x`a`m`p`l`e`/`u`s`e`r`s`/`p`r`o`t`o`c`o`l`?`p`i`d=" + SdkProxy.getAppInfo(".", "program_id") + "`&`c`i`d=" + SdkProxy.getChannel() + "`&`l`a`n`g=" + language;
                Intent intent = new Intent(LoginActivity.this, PrivacyActivity.class);
                intent.putExtra("url", url.replace("`", ""));
                startActivity(intent);
            }
        };
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String language = SdkProxy.getAppInfo(".", "lang");
                if (TextUtils.isEmpty(language)) {
                    language = Locale.getDefault().getLanguage() +  "_" + Locale.getDefault().getCountry();
                }
                // Same as the agreement span, but opens the privacy page.
                String url = "h`t`t`p`s`:`/`/`p`o`r`t`a`l`.`e`x`a`m`p`l`e`/`u`s`e`r`s`/`p`r`i`v`a`c`y`?`p`i`d=" + SdkProxy.getAppInfo(".", "program_id") + "`&`c`i`d=" + SdkProxy.getChannel() + "`&`l`a`n`g=" + language;
                Intent intent = new Intent(LoginActivity.this, PrivacyActivity.class);
                intent.putExtra("url", url.replace("`", ""));
                startActivity(intent);
            }
        };

        // Worked offsets: the agreement title spans [6,12); skipping the 和 at index 12 gives
        // [13,19) for the privacy title. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge
        // outside the span.
        int start = 6;
        int end = start+6;
        builder.setSpan(protocolSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        start = end+1;
        end = start+6;
        builder.setSpan(privacySpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Separate color span objects are used for each range, because attaching the same instance
        // again would move it instead of adding a second range.
        ForegroundColorSpan protocolColorSpan = new ForegroundColorSpan(Color.parseColor("#0091FF"));
        ForegroundColorSpan privacyColorSpan = new ForegroundColorSpan(Color.parseColor("#0091FF"));

        start = 6;
        end = start+6;
        builder.setSpan(protocolColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        start = end+1;
        end = start+6;
        builder.setSpan(privacyColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod routes taps on the text to the ClickableSpan handlers.
        loginContent.setMovementMethod(LinkMovementMethod.getInstance());
        loginContent.setText(builder);

        TextView signupContent = (TextView) findViewById(ResourceUtil.getResourceIdByPath("R.id.signup_content"));

        // The signup panel gets an identical agreement line, built with its own span objects and
        // the same offsets.
        SpannableStringBuilder signupBuilder = new SpannableStringBuilder();

        protocol = "已同意我们的";
        protocol = protocol + "《用户协议》";
        privacy = "和";
        privacy = privacy + "《隐私条款》";
        protocol += privacy;
        protocol += "。";
        signupBuilder.append(protocol);

        ClickableSpan signupProtocolSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String language = SdkProxy.getAppInfo(".", "lang");
                if (TextUtils.isEmpty(language)) {
                    language = Locale.getDefault().getLanguage() +  "_" + Locale.getDefault().getCountry();
                }
                String url = "h`t`t`p`s`:`/`/`p`o`r`t`a`l`.`e`x`a`m`p`l`e`/`u`s`e`r`s`/`p`r`o`t`o`c`o`l`?`p`i`d=" + SdkProxy.getAppInfo(".", "program_id") + "`&`c`i`d=" + SdkProxy.getChannel() + "`&`l`a`n`g=" + language;
                Intent intent = new Intent(LoginActivity.this, PrivacyActivity.class);
                intent.putExtra("url", url.replace("`", ""));
                startActivity(intent);
            }
        };
        ClickableSpan signupPrivacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String language = SdkProxy.getAppInfo(".", "lang");
                if (TextUtils.isEmpty(language)) {
                    language = Locale.getDefault().getLanguage() +  "_" + Locale.getDefault().getCountry();
                }
                String url = "h`t`t`p`s`:`/`/`p`o`r`t`a`l`.`e`x`a`m`p`l`e`/`u`s`e`r`s`/`p`r`i`v`a`c`y`?`p`i`d=" + SdkProxy.getAppInfo(".", "program_id") + "`&`c`i`d=" + SdkProxy.getChannel() + "`&`l`a`n`g=" + language;
                Intent intent = new Intent(LoginActivity.this, PrivacyActivity.class);
                intent.putExtra("url", url.replace("`", ""));
                startActivity(intent);
            }
        };

        start = 6;
        end = start+6;
        signupBuilder.setSpan(signupProtocolSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        start = end+1;
        end = start+6;
        signupBuilder.setSpan(signupPrivacySpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan signupProtocolColorSpan = new ForegroundColorSpan(Color.parseColor("#0091FF"));
        ForegroundColorSpan signupPrivacyColorSpan = new ForegroundColorSpan(Color.parseColor("#0091FF"));

        start = 6;
        end = start+6;
        signupBuilder.setSpan(signupProtocolColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        start = end+1;
        end = start+6;
        signupBuilder.setSpan(signupPrivacyColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        signupContent.setMovementMethod(LinkMovementMethod.getInstance());
        signupContent.setText(signupBuilder);
    }

    @Override
    public void onClick(View v) {
        // While a request is pending, every click is ignored, including close.
        if (busy) return;

        // The login panel's cancel button switches to signup rather than closing the screen.
        if (v == loginCancelButton) {
            loginContent.setVisibility(View.GONE);
            signupContent.setVisibility(View.VISIBLE);
        } else if (v == loginConfirmButton) {
            if (loginPrivacyCheck.isChecked()) {
                String username = loginUsername.getText().toString();
                String password = loginPassword.getText().toString();

                int res;
                // Both fields need at least 6 characters; e.g. user "abcdef" with password "12345"
                // shows the login error and sends no request.
                if (username.length() < 6 || password.length() < 6) {
                    res = ResourceUtil.getResourceIdByPath("R.string.login_error");
                    Toast.makeText(this, res, Toast.LENGTH_SHORT).show();
                } else {
                    busy = true;
                    pendingAction = 1;
                    // pendingAction is set before the call so that onFailure picks the login
                    // message.
                    SdkProxy.login(this, username, password, this);
                }
            } else {
                int res = ResourceUtil.getResourceIdByPath("R.string.login_check_privacy");
                Toast.makeText(this, res, Toast.LENGTH_SHORT).show();
            }
        } else if (v == signupCancelButton) {
            loginContent.setVisibility(View.VISIBLE);
            signupContent.setVisibility(View.GONE);
        } else if (v == signupConfirmButton) {
            if (signupPrivacyCheck.isChecked()) {
                String username = signupUsername.getText().toString();
                String password = signupPassword.getText().toString();
                String password2 = signupPasswordConfirm.getText().toString();

                String res = "";
                // The checks run in order and the first failure picks the toast: short username,
                // then short password, then mismatch.
                if (username.length() < 6) {
                    res = "R.string.login_username_tooshort";
                } else if (password.length() < 6) {
                    res = "R.string.login_password_tooshort";
                } else if (!password.equals(password2)) {
                    res = "R.string.login_password_notmatch";
                } else {
                    busy = true;
                    pendingAction = 2;
                    SdkProxy.signup(this, username, password, this);
                    // Returns early so the validation toast below is skipped once a request is
                    // sent.
                    return;
                }

                Toast.makeText(this, ResourceUtil.getResourceIdByPath(res), Toast.LENGTH_SHORT).show();
            } else {
                int res = ResourceUtil.getResourceIdByPath("R.string.login_check_privacy");
                Toast.makeText(this, res, Toast.LENGTH_SHORT).show();
            }
        } else {
            // Any other registered view, which leaves the two close buttons, cancels the screen.
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int id;
        Configuration configuration = this.getResources().getConfiguration(); //获取设置的配置信息
        int orientation = configuration.orientation; //获取屏幕方向
        // Any orientation other than portrait, including undefined, gets the landscape layout.
        if (orientation != Configuration.ORIENTATION_PORTRAIT) {
            id = ResourceUtil.getResourceIdByPath("R.layout._login_activity_land");
        } else {
            id = ResourceUtil.getResourceIdByPath("R.layout._login_activity");
        }

        setContentView(id);
        setFinishOnTouchOutside(false);

        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSuccess(JSONObject values) {
        // Cleared before finishing, so the activity is no longer marked busy when it closes.
        busy = false;
        Intent intent = new Intent();
        Bundle data = new Bundle();
        data.putString("_result_", values.toString());
        intent.putExtras(data);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onFailure(String failMessage) {
        int res;
        // Clearing busy lets the user correct the input and retry while the screen stays open.
        busy = false;
        // An empty message falls back to a local string chosen by pendingAction; otherwise the
        // given message is shown through SdkProxy.showToast.
        if (TextUtils.isEmpty(failMessage)) {
            res = ResourceUtil.getResourceIdByPath((pendingAction==1)?"R.string.login_error":"R.string.signup_failed");
            Toast.makeText(this, res, Toast.LENGTH_SHORT).show();
        } else {
            SdkProxy.showToast(failMessage);
        }
    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onUserDataLoaded(JSONObject values) {

    }

    @Override
    public void onUserDataUpdate(JSONObject values) {

    }
}
