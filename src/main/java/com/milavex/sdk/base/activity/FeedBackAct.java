/*
 * Shows a feedback screen for the ad unit passed in the launching intent under "info". The user
 * picks one reason from a radio group and, for the "other" reason, may type up to 200 characters
 * in an animated text panel. The radio listener stores a numeric reason code in feedbackType,
 * which the submit listener reads to build a parameter map from the ad unit, user ids and SDK
 * config. It posts that map as JSON to the feedback URL. On success it shows a toast and closes;
 * on failure it reports an error with the same parameters and closes.
 */
package com.milavex.sdk.base.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.milavex.sdk.MilaVexSdk;
import com.milavex.sdk.R;
import com.milavex.sdk.AdReporter;
import com.milavex.sdk.api.AdError;
import com.milavex.sdk.base.models.MilavexAdUnit;
import com.milavex.sdk.AdResponse;
import com.milavex.sdk.CompatHelper;
import com.milavex.sdk.JsonCallbacks;
import com.milavex.sdk.RequestQueueProvider;
import com.milavex.sdk.RequestDispatcher;
import com.milavex.sdk.AdLogger;
import com.milavex.sdk.JsonPostRequest;
import com.milavex.sdk.SdkConfig2;
import com.milavex.sdk.DeviceInfo2;
import com.milavex.sdk.UserInfo;

import java.util.HashMap;

import org.json.JSONObject;

public class FeedBackAct extends Activity {

    /**
     * Read from the intent extra "info"; supplies the load id, code id, ad id, ad type and the ad
     * request used when the post fails.
     */
    private MilavexAdUnit adUnit;
    /**
     * Reason code from the radio group, 1 to 10; 0 means no reason has been chosen yet, and submit
     * then only shows a toast.
     */
    private int feedbackType = 0;
    private EditText feedbackInput;
    private TextView hintView;
    private TextView submitButton;
    /**
     * Set true once a request is being built and never reset in this class, so any later tap on
     * submit returns at once.
     */
    private boolean submitting;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Every setup step sits inside one try that catches Throwable; a failure is only logged at
        // debug level and leaves the screen partly built.
        try {
            CompatHelper.applyOrientationFix(this);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.milavex_layout_feedback);
            adUnit= (MilavexAdUnit) getIntent().getSerializableExtra("info");
            RadioGroup radioGroup = (RadioGroup) findViewById(R.id.fb_rg);
            feedbackInput = (EditText) findViewById(R.id.feedback_content);
            InputFilter[] filters = { new InputFilter.LengthFilter(200) };
            feedbackInput.setFilters(filters);//最多输入200个文字
            // The watcher uses hintView, which is assigned only further down; this works because
            // the listener fires on later edits, not at registration.
            feedbackInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                @Override
                public void afterTextChanged(Editable s) {//监听输入框文字变化
                    int length = s.length();
                    hintView.setText(length + "/200");
                }
            });
            hintView = (TextView) findViewById(R.id.inputHint);
            submitButton = (TextView) findViewById(R.id.feedback_submit);
            // Submit starts with dimmed text and a stroke background; the first checked reason
            // switches it to white text on the call-to-action background.
            submitButton.setTextColor(0x33333333);
            submitButton.setBackground(getResources().getDrawable(R.drawable.milavex_whitebg_stroke33));
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Moving from "other" to another reason collapses the panel, but only while it
                    // is visible, so other changes do not animate.
                    if(feedbackInput.getVisibility()==View.VISIBLE&&checkedId!=R.id.fb_rb_other){
                        animateInputPanel(false);
                    }
                    submitButton.setTextColor(0xffffffff);
                    submitButton.setBackground(getResources().getDrawable(R.drawable.milavex_shape_cta_bt));
                    // Used only for the debug log line at the end of this listener.
                    RadioButton radioButton = (RadioButton) findViewById(checkedId);
                    // Example: checking fb_rb_jump sets feedbackType to 4; an id missing from this
                    // chain leaves the previous code unchanged.
                    if(checkedId==R.id.fb_rb_close){
                        feedbackType = 1;
                    }else if(checkedId==R.id.fb_rb_show_exception){
                        feedbackType = 2;
                    }else if(checkedId==R.id.fb_rb_uninterested){
                        feedbackType = 3;
                    }else if(checkedId==R.id.fb_rb_jump){
                        feedbackType = 4;
                    }else if(checkedId==R.id.fb_rb_illegal){
                        feedbackType = 5;
                    }else if(checkedId==R.id.fb_rb_vulgar){
                        feedbackType = 6;
                    }else if(checkedId==R.id.fb_rb_click){
                        feedbackType = 7;
                    }else if(checkedId==R.id.fb_rb_sham){
                        feedbackType = 8;
                    }else if(checkedId==R.id.fb_rb_copy){
                        feedbackType = 9;
                    }else if(checkedId==R.id.fb_rb_other){
                        feedbackType = 10;
                        animateInputPanel(true);
                    }
                    AdLogger.debug("---FeedBackAct onCheckedChanged "+FeedBackAct.this.feedbackType+" "+radioButton.getText().toString());
                }
            });
            findViewById(R.id.feddback_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // Blocks a second submission while or after the first request is made.
                        if(submitting){
                            return;
                        }
                        if(feedbackType==0){
                            Toast.makeText(FeedBackAct.this,"请先选择反馈原因",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        submitting = true;
                        final HashMap<String,Object> params = new HashMap<>();

                        params.put("lid",adUnit.getLoad_id());
                        String uid = UserInfo.getInstance().getUserId();
                        // Prefers the id from DeviceInfo2 when it is non-empty and otherwise falls
                        // back to the UserInfo id.
                        params.put("uid", !TextUtils.isEmpty(DeviceInfo2.getUserId())?DeviceInfo2.getUserId():uid);
                        params.put("sid",adUnit.getCodeId());
                        params.put("apid",MilaVexSdk.getInstance().getAppId());
                        params.put("crid",adUnit.getAdId());
                        params.put("ft",FeedBackAct.this.feedbackType);
                        // The det key is added only when the user typed something.
                        if(!TextUtils.isEmpty(feedbackInput.getText().toString())){
                            params.put("det",feedbackInput.getText().toString());
                        }
                        params.put("adType", adUnit.getAd_type());
                        params.put("isNew", SdkConfig2.getInstance().getIsNew());

                        try {
                            // Sent as latitude and longitude joined by an underscore; for example,
                            // 31.2 and 121.5 give "31.2_121.5". Any exception here, such as a
                            // missing controller or location, silently leaves loc out.
                            params.put("loc",MilaVexSdk.getInstance().getSdkConfig().customController.getLocation().getLatitude()+"_"+
                            MilaVexSdk.getInstance().getSdkConfig().customController.getLocation().getLongitude());
                        }catch (Exception ignore){}

                        JsonPostRequest feedReportRequest = new JsonPostRequest(SdkConfig2.getInstance().getFeedbackUrl(), params, new JsonCallbacks.ConvertListener() {
                            @Override
                            public void onConverted(JSONObject response) {
                                try {
                                    // The toast uses the SDK context rather than this activity,
                                    // which is finished right after.
                                    Toast.makeText(MilaVexSdk.getInstance().getContext(),"感谢您的反馈",Toast.LENGTH_SHORT).show();
                                    finish();
                                }catch (Exception e){
                                    AdLogger.error("------FeedbackRequest--onSuccess e"+e.getMessage());
                                }
                            }
                            @Override
                            public void deliverError(AdResponse error) {
                                try {
                                    //上报失败
                                    adUnit.getAdRequest().getExtraParams().putAll(params);
                                    AdReporter.reportError("Feedback", AdError.ERROR_FEEDBACK,adUnit.getAdRequest(),adUnit);
                                    finish();
                                }catch (Exception e){
                                }
                            }
                        });
                        RequestDispatcher queue = RequestQueueProvider.getRequestQueue();
                        // When no queue is available nothing is sent, and because submitting is
                        // already true, further taps do nothing.
                        if(queue!=null) {
                            queue.add(feedReportRequest);
                        }
                    }catch (Exception ignore){
                    }
                }
            });
        }catch (Throwable t){
            AdLogger.debug("---FeedBackAct onCreate Throwable "+t.getMessage());
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        try {
            // Android 8.0 (API 26) throws when a translucent or floating activity asks for a fixed
            // orientation, so such requests are dropped on that version. Any other Throwable from
            // super is logged instead of crashing.
            if (Build.VERSION.SDK_INT == 26) {
                if (CompatHelper.isTranslucentOrFloating(this)) {
                    return;
                }
            }
            super.setRequestedOrientation(requestedOrientation);
        }catch (Throwable t){
            AdLogger.error("setRequestedOrientation error: ",t);
        }
    }

    /**
     * Scales the input's height from 0 to 1 when showing and from 1 to 0 when hiding, over 300 ms
     * with ease-in-out. The view is made visible first so a collapse can be seen. The character
     * counter is shown or hidden at once, without animation.
     */
    private void animateInputPanel(final boolean isShow) {
        feedbackInput.setPivotY(isShow ? 0:1f);
        feedbackInput.setScaleY(isShow ? 0 : 1f);
        feedbackInput.setVisibility(View.VISIBLE);
        hintView.setVisibility(isShow ? View.VISIBLE:View.GONE);
        feedbackInput.animate().scaleY(isShow ? 1f : 0).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator())
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // The view is set to GONE only after the collapse ends, because doing it
                        // earlier would cut the animation short.
                        if(!isShow) feedbackInput.setVisibility(View.GONE);
                    }
                }).start();
    }


}
