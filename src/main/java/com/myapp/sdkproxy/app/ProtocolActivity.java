/*
 * Shows a two-panel consent screen, or finishes at once with RESULT_OK if ProtocolStore already
 * records acceptance. The first panel shows a notice whose two bracketed titles are blue clickable
 * links. Each link opens PrivacyActivity with a URL built from the app info's program id, the
 * channel and a language. Cancel swaps to the second panel. Agree or confirm records acceptance,
 * notifies SdkProxy and returns RESULT_OK. Disagree returns RESULT_CANCELED. The back key is
 * swallowed, so leaving requires a button.
 */
package com.myapp.sdkproxy.app;

import android.app.Activity;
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.myapp.sdkproxy.SdkProxy;
import com.myapp.sdkproxy.net.ProtocolStore;
import com.myapp.sdkproxy.net.ResourceUtil;

import java.util.Locale;

/**
 * Shows the user agreement and privacy policy and asks the user to accept them.
 */
public class ProtocolActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Cancel only switches panels; the other three buttons set a result and finish.
	 */
	private Button cancelButton;
	private Button confirmButton;
	private Button disagreeButton;
	private Button agreeButton;
	
	/**
	 * The first panel is visible on start, and the second appears only after cancel.
	 */
	private LinearLayout firstContent;
	private LinearLayout secondContent;
	
	/**
	 * This must run after setContentView, or every findViewById here returns null.
	 */
	private void initViews() {
		firstContent = (LinearLayout) findViewById(ResourceUtil.getResourceIdByPath("R.id._protocol_content_1"));
		secondContent = (LinearLayout) findViewById(ResourceUtil.getResourceIdByPath("R.id._protocol_content_2"));
		
		firstContent.setVisibility(View.VISIBLE);
		secondContent.setVisibility(View.GONE);
		
		cancelButton = (Button) findViewById(ResourceUtil.getResourceIdByPath("R.id.btn_protocol_cancel"));
		confirmButton = (Button) findViewById(ResourceUtil.getResourceIdByPath("R.id.btn_protocol_confirm"));
		
		disagreeButton = (Button) findViewById(ResourceUtil.getResourceIdByPath("R.id.btn_protocol_disagree"));
		agreeButton = (Button) findViewById(ResourceUtil.getResourceIdByPath("R.id.btn_protocol_agree"));
		
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		
		disagreeButton.setOnClickListener(this);
		agreeButton.setOnClickListener(this);
		
		TextView protocolContent = (TextView) findViewById(ResourceUtil.getResourceIdByPath("R.id.protocol_content"));
		SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
		// 我们非常重视您的个人信息和隐私保护，为了更好的保障您的个人权益，在您使用前，请务必阅读我们的《用户协议》和《隐私条款》。
		String fullStr = "我们非常重视您的个人信息和隐私保护，为了更好的保障您的个人权益，在您使用前，请务必阅读我们的《用户协议》和《隐私条款》。";
		spanBuilder.append(fullStr);
		
		// The URL is built at click time, so the language and program id are read fresh on each
		// tap.
		ClickableSpan protocolSpan = new ClickableSpan() {
			@Override
			public void onClick(View view) {
				String lang = SdkProxy.getAppInfo(".", "lang");
				if (TextUtils.isEmpty(lang)) {
					// The fallback uses the default locale, for example language "en" and country
					// "US" give "en_US".
					lang = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
				}
				
				// The three %s slots take program id, channel and language. Backticks are removed
				// only after formatting, so any backtick inside those values is dropped too.
				String format = "h`t`t`p`s`:`/`/`p`o`r`t`a`l`.`e`x`a`m`p`l`e`/`u`s`e`r`s`/`p`r`o`t`o`c`o`l`?`p`i`d=%s`&`c`i`d=%s`&`l`a`n`g=%s";
				String url = String.format(format, SdkProxy.getAppInfo(".", "program_id")
						, SdkProxy.getChannel(), lang);
				Intent i = new Intent(ProtocolActivity.this
						, PrivacyActivity.class);
				url = url.replace("`", "");
				i.putExtra("url", url);
				startActivity(i);
			}
		};
		
		ClickableSpan privacySpan = new ClickableSpan() {
			@Override
			public void onClick(View view) {
				String lang = SdkProxy.getAppInfo(".", "lang");
				if (TextUtils.isEmpty(lang)) {
					lang = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
				}
				
				String format = "h`t`t`p`s`:`/`/`p`o`r`t`a`l`.`e`x`a`m`p`l`e`/`u`s`e`r`s`/`p`r`i`v`a`c`y`?`p`i`d=%s`&`c`i`d=%s`&`l`a`n`g=%s";
				String url = String.format(format, SdkProxy.getAppInfo(".", "program_id")
						, SdkProxy.getChannel(), lang);
				Intent i = new Intent(ProtocolActivity.this
						, PrivacyActivity.class);
				url = url.replace("`", "");
				i.putExtra("url", url);
				startActivity(i);
			}
		};
		
		// Each range comes from indexOf on fullStr, and each title is 6 characters long. If the
		// text is edited so that a title is missing, indexOf returns -1 and setSpan throws.
		spanBuilder.setSpan(protocolSpan, fullStr.indexOf("《用户协议》")
				, fullStr.indexOf("《用户协议》") + "《用户协议》".length()
				, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanBuilder.setSpan(privacySpan
				, fullStr.indexOf("《隐私条款》"), fullStr.indexOf("《隐私条款》") + "《隐私条款》".length()
				, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		// Two separate instances are needed because attaching the same span object a second time
		// moves it instead of adding it.
		ForegroundColorSpan protocolColorSpan = new ForegroundColorSpan(Color.parseColor("#0091FF"));
		ForegroundColorSpan privacyColorSpan = new ForegroundColorSpan(Color.parseColor("#0091FF"));
		spanBuilder.setSpan(protocolColorSpan, fullStr.indexOf("《用户协议》")
				, fullStr.indexOf("《用户协议》") + "《用户协议》".length()
				, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanBuilder.setSpan(privacyColorSpan, fullStr.indexOf("《隐私条款》")
				, fullStr.indexOf("《隐私条款》") + "《隐私条款》".length()
				, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		// Without LinkMovementMethod, taps on the ClickableSpans are not delivered.
		protocolContent.setMovementMethod(LinkMovementMethod.getInstance());
		protocolContent.setText(spanBuilder);
		
	}
	
	@Override
	public void onClick(View view) {
		if (view == cancelButton) {
			firstContent.setVisibility(View.GONE);
			secondContent.setVisibility(View.VISIBLE);
			return;
		}
		
		// Acceptance is saved before finishing, so a later launch exits early in onCreate.
		if (view == agreeButton || view == confirmButton) {
			ProtocolStore.getInstance(this).setProtocolAccepted(true);
			SdkProxy.onAgreePrivacy(this);
			setResult(Activity.RESULT_OK);
		} else if (view == disagreeButton) {
			setResult(Activity.RESULT_CANCELED);
		} else {
			// Clicks from any other view are ignored, and the activity stays open.
			return;
		}
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (ProtocolStore.getInstance(this).isProtocolAccepted()) {
			setResult(Activity.RESULT_OK);
			finish();
			return;
		}
		// Orientation is checked once. Anything other than portrait, including undefined, gets the
		// landscape layout.
		boolean portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		setContentView(ResourceUtil.getResourceIdByPath(portrait ? "R.layout._protocol_activity" : "R.layout._protocol_activity_land"));
		// Touches outside the window do not close the activity, matching the dialog's no-dismiss
		// behavior.
		setFinishOnTouchOutside(false);
		initViews();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the back key, so the activity cannot be closed without
			// choosing.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Nothing here beyond BaseActivity; the consent state is checked only in onCreate.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}
}
