// Stand-in for the ZXing scanner library (com.uuzuche.lib_zxing): there is no camera here, so the "scanned"
// text is the "result_string" extra this activity was started with. It answers RESULT_OK with that text in
// the "result_string" extra, or RESULT_CANCELED when it has none, and finishes.
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = getIntent().getStringExtra(CodeUtils.RESULT_STRING);
        if (text != null) {
            Intent result = new Intent();
            result.putExtra(CodeUtils.RESULT_STRING, text);
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
