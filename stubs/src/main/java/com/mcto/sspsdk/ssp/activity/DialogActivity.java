// Stand-in for the iQiyi ad SDK (com.mcto.sspsdk): the reminder dialog for an installed app; shows the app's name and opens it (its deeplink, else its launcher) on tap.
package com.mcto.sspsdk.ssp.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

public class DialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        TextView text = new TextView(this);
        text.setText(intent.getStringExtra("appName"));
        text.setOnClickListener(v -> {
            String deeplink = intent.getStringExtra("deeplink");
            Intent open = TextUtils.isEmpty(deeplink)
                    ? getPackageManager().getLaunchIntentForPackage(String.valueOf(intent.getStringExtra("apkName")))
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
            if (open != null) {
                startActivity(open);
            }
            finish();
        });
        setContentView(text);
    }
}
