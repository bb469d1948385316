/*
 * A page with no state of its own: everything it shows comes from the starting intent, read once
 * in onCreate; SettingTest opens it on asset file URLs.
 */
package com.mirotro.zhuanpan;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * Shows the page at the "url" extra under the "title" extra.
 */
public class H5Activity extends GestureActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        ((WebView) findViewById(R.id.web_view)).loadUrl(getIntent().getStringExtra("url"));
    }
}
