/*
 * Collects an exchange code in a modal screen and submits it through SdkProxy.excode, with this
 * activity as the listener. The callbacks turn the outcome into an activity result: RESULT_OK with
 * the JSON result on success, or result code -2 with the failure message on failure, both under
 * the "_result_" extra. Cancel returns RESULT_CANCELED, and back and outside touches are ignored.
 */
package com.myapp.sdkproxy.app;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.myapp.sdkproxy.OnExcodeListener;
import com.myapp.sdkproxy.SdkProxy;
import com.myapp.sdkproxy.net.ResourceUtil;

import org.json.JSONObject;

public class ExcodeActivity extends BaseActivity implements OnClickListener, OnExcodeListener {

    /**
     * Request code exposed for callers that start this screen for a result.
     */
    public static int excodeRequestCode = 60002;

    private Button cancelButton, confirmButton;
    private EditText codeInput;

    private void initViews(){
        // 初始化
        codeInput = (EditText) findViewById(ResourceUtil.getResourceIdByPath("R.id._excode_editText"));
        cancelButton = (Button) findViewById(ResourceUtil.getResourceIdByPath("R.id._excode_button_right"));
        // The ids are mapped so that the right-hand button cancels and the left-hand button
        // confirms.
        confirmButton = (Button) findViewById(ResourceUtil.getResourceIdByPath("R.id._excode_button_left"));

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (v == confirmButton) {
            String code = codeInput.getText().toString();
            // Only the length is checked here. For example, "ABCD1234" is submitted, while
            // "ABC123" shows the length-error toast and sends no request.
            if (code.length() != 8) {
                Toast.makeText(this, ResourceUtil.getResourceIdByPath("R.string.excode_length_error"), Toast.LENGTH_SHORT).show();
            } else {
                SdkProxy.excode(this, code, this);
            }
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
        if (orientation != Configuration.ORIENTATION_PORTRAIT) {
            id = ResourceUtil.getResourceIdByPath("R.layout._excode_activity_land");
        } else {
            id = ResourceUtil.getResourceIdByPath("R.layout._excode_activity");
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
        Intent intent = new Intent();
        Bundle data = new Bundle();
        data.putString("_result_", values.toString());
        intent.putExtras(data);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onFailure(String failMessage) {
        Intent intent = new Intent();
        Bundle data = new Bundle();
        data.putString("_result_", failMessage);
        intent.putExtras(data);
        // -2 differs from RESULT_OK (-1) and RESULT_CANCELED (0), so the caller can tell a failed
        // exchange apart from a cancel.
        setResult(-2, intent);
        finish();
    }

    @Override
    public void onCanceled() {

    }
}
