/*
 * A progress dialog with no title and a transparent background that outside touches do not
 * dismiss. Its style, layout, view ids and spinner drawable are all looked up by name through
 * ResourceUtil. The spinner's AnimationDrawable is started whenever window focus changes.
 * setMessage hides the message row when the text is empty.
 */
package com.myapp.sdkproxy.app;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.myapp.sdkproxy.net.ResourceUtil;

public class ProgressDialog extends Dialog {
	
	Context context;
	
	View contentView;
	TextView messageView;
	ImageView spinnerView;
	AnimationDrawable spinnerAnimation;
	
	public ProgressDialog(Context context) {
		super(context, ResourceUtil.getResourceIdByPath("R.style.DialogTheme"));
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A ColorDrawable of 0 is fully transparent, so only the inflated layout is visible.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		setCanceledOnTouchOutside(false);
		this.context = context;
		
		contentView = getLayoutInflater().inflate(ResourceUtil.getResourceIdByPath("R.layout._dialog_progress"), null);
		messageView = (TextView) contentView.findViewById(ResourceUtil.getResourceIdByPath("R.id._progress_dialog_message"));
		spinnerView = (ImageView) contentView.findViewById(ResourceUtil.getResourceIdByPath("R.id._progress_dialog_spinner"));
		spinnerView.setImageResource(ResourceUtil.getResourceIdByPath("R.drawable._round_spinner_fade"));
		// The cast assumes the drawable resource is an animation list; any other drawable makes
		// the constructor throw.
		spinnerAnimation = (AnimationDrawable) spinnerView.getDrawable();
		
		setContentView(contentView);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// This fires on both gaining and losing focus. Posting defers start until the view's
		// message queue runs.
		spinnerView.post(new Runnable() {
			@Override
			public void run() {
				spinnerAnimation.start();
			}
		});
	}
	
	public void setMessage(CharSequence message) {
		messageView.setText(message);
		// Both null and "" count as empty and collapse the view with GONE rather than leaving
		// blank space.
		messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
	}
}
