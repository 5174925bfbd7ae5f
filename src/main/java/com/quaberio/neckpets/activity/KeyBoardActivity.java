/*
 * Shows a text field with a send button for the game. The hint comes from the "hint" field of the
 * "JsonStr" extra, in the font file DejaVuSans.ttf, and the keyboard opens at once. A send with
 * text posts it as chatText to the engine through MyApplication.cocosSurfaceView, then hides the
 * keyboard and closes the screen.
 */
package com.quaberio.neckpets.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.baiyi.game.R;
import com.quaberio.neckpets.MyApplication;
import com.quaberio.neckpets.provider.NativeServiceInvokUtil;
import com.quaberio.neckpets.util.FontHelper;
import com.quaberio.neckpets.util.LogUtils;
import com.quaberio.neckpets.util.SoftInputHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏上方的输入栏：输入的文字以RECEIVE_COCOS_TEXT发给Cocos层
 */
public class KeyBoardActivity extends Activity {

    private static final String TAG = KeyBoardActivity.class.getSimpleName();

    private EditText mEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_key_board);
        mEditText = findViewById(R.id.et_input);
        try {
            // If JsonStr is not valid JSON, the error is logged and the field keeps no hint; the
            // rest of onCreate still runs.
            JSONObject jsonObj = new JSONObject(getIntent().getStringExtra("JsonStr"));
            // optString gives "" when there is no hint key. KeyBoardAndPushTest expects a single
            // size span of 14 dip over the whole hint.
            mEditText.setHint(FontHelper.customHintAttrs(jsonObj.optString("hint"), 14));
        } catch (JSONException e) {
            LogUtils.e(TAG, "JsonStr解析失败", e);
        }
        FontHelper.setCustomFonts(this, "DejaVuSans.ttf", mEditText);
        // The field takes focus first, so the soft keyboard opened on the next line is attached to
        // it.
        mEditText.requestFocus();
        SoftInputHelper.showSoftInput(this, mEditText, 0);

        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = mEditText.getText().toString();
                // An empty field sends nothing and leaves the screen open, so a stray tap does not
                // close it.
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                try {
                    JSONObject param = new JSONObject();
                    param.put("chatText", text);
                    // This relies on MainActivity.onCreate having stored the GL view in
                    // MyApplication.
                    NativeServiceInvokUtil.postNotificationOnGlThread(MyApplication.cocosSurfaceView, "RECEIVE_COCOS_TEXT", param.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SoftInputHelper.hideSoftInput(KeyBoardActivity.this, mEditText, 0);
                finish();
            }
        });
    }
}
