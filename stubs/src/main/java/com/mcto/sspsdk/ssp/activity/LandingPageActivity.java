// Stand-in for the iQiyi ad SDK (com.mcto.sspsdk): its landing page screen. It makes the project's landing page view (app.webview.LandingPageView) by name for the page the intent carries, shows it and takes its events through the view's listener (logged; the stand-in has no tracking server).
package com.mcto.sspsdk.ssp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.mcto.sspsdk.component.webview.QyWebViewDataBean;
import com.telrolia.stubs.ProjectClass;

import java.lang.reflect.Proxy;
import java.util.Arrays;

public class LandingPageActivity extends Activity {
    private static final String EXTRA_DATA = "qy_web_view_data";

    private View page;

    public static void start(Context context, QyWebViewDataBean data) {
        Intent intent = new Intent(context, LandingPageActivity.class).putExtra(EXTRA_DATA, data);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QyWebViewDataBean data = (QyWebViewDataBean) getIntent().getSerializableExtra(EXTRA_DATA);
        page = (View) ProjectClass.create("app.webview.LandingPageView", new Class<?>[]{Context.class, QyWebViewDataBean.class}, this, data);
        Class<?> listenerType = ProjectClass.type("app.webview.LandingPageView$LandingPageListener");
        Object listener = Proxy.newProxyInstance(listenerType.getClassLoader(), new Class<?>[]{listenerType}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            Log.i("QyLandingPage", method.getName() + (args == null ? "" : " " + Arrays.toString(args)));
            return null;
        });
        ProjectClass.call(page, "setListener", listener);
        setContentView(page);
    }

    @Override
    public void onBackPressed() {
        if ((Boolean) ProjectClass.call(page, "canGoBack")) {
            ProjectClass.call(page, "goBack");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        ProjectClass.call(page, "release");
        super.onDestroy();
    }
}
