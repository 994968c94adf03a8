/*
 * Shows a text field pre-filled from the "_text_" intent extra, focuses it and raises the soft
 * keyboard. The confirm button hides the keyboard and returns RESULT_OK with the trimmed text in
 * the "_input_" extra. Back and outside touches do not close the screen, so confirm is its only
 * exit.
 */
package com.myapp.sdkproxy.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.myapp.sdkproxy.net.ResourceUtil;

public class InputActivity extends BaseActivity implements OnClickListener {

    /**
     * Request code exposed for callers that start this screen for a result.
     */
    public static int inputRequestCode = 60001;

    private String initialText;
    private EditText inputField;
    Button confirmButton;

    /**
     * showSoftInput targets the field view itself, while hiding needs the field's window token.
     */
    private void setKeyboardVisible(boolean show) {
        InputMethodManager inputMgr =
                (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (show) {
            inputMgr.showSoftInput(inputField, InputMethodManager.SHOW_IMPLICIT);
        }
        else {
            inputMgr.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            // Hides the keyboard while the field is still attached to its window, before the
            // activity finishes.
            setKeyboardVisible(false);
            Intent intent = new Intent();
            Bundle data = new Bundle();
            // Leading and trailing whitespace is dropped, e.g. "  abc " is returned as "abc".
            data.putString("_input_", inputField.getText().toString().trim());
            intent.putExtras(data);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int id = ResourceUtil.getResourceIdByPath("R.layout._input_activity");
        setContentView(id);

        Intent intent = getIntent();
        // With no intent the field starts as an empty string; with an intent that lacks the extra,
        // getStringExtra yields null.
        initialText = (intent != null)?intent.getStringExtra("_text_"):"";
        setFinishOnTouchOutside(false);

        // 初始化
        inputField = (EditText) findViewById(ResourceUtil.getResourceIdByPath("R.id._input_editText"));
        inputField.setText(initialText);
        // Focus is made possible and requested first, because showSoftInput acts on the focused
        // view.
        inputField.setFocusable(true);
        inputField.setFocusableInTouchMode(true);
        inputField.requestFocus();
        setKeyboardVisible(true);

        confirmButton = (Button) findViewById(ResourceUtil.getResourceIdByPath("R.id.btn_input_confirm"));
        confirmButton.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
