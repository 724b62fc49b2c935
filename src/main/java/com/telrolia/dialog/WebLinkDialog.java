/*
 * Extends the tip dialog to show HTML content whose links report clicks to a listener. setContent
 * stores the raw HTML. After the parent builds its views, initViews parses the HTML and wraps
 * every URL span in a ClickableSpan through buildClickableText and replaceUrlSpan. It then sets a
 * movement method so those spans receive taps.
 */
package com.telrolia.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class WebLinkDialog extends MaterialDialog {

    public TextView contentView2;
    public LinkClickListener linkListener;
    /**
     * Read each time a link is drawn, so setLinkColor applies to any drawing after the call.
     */
    public int linkColor = Color.BLUE;
    public String html;

    @Override
    public MaterialDialog setContent(CharSequence content) {
        // Null or empty content is ignored and keeps any HTML set earlier.
        if (TextUtils.isEmpty(content)) {
            return this;
        }
        this.html = content.toString();
        return this;
    }

    public final CharSequence buildClickableText(Spanned htmlSpan) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(htmlSpan);

        // The spans are collected up front, because replaceUrlSpan adds new spans to the same
        // builder during the loop.
        URLSpan[] spans = spannableStringBuilder.getSpans(0, htmlSpan.length(), URLSpan.class);
        for (URLSpan span : spans) {
            replaceUrlSpan(spannableStringBuilder, span);
        }
        return spannableStringBuilder;
    }

    public WebLinkDialog setLinkListener(LinkClickListener linkListener) {
        this.linkListener = linkListener;
        return this;
    }

    public final void replaceUrlSpan(SpannableStringBuilder spannableStringBuilder, final URLSpan span) {
        int start = spannableStringBuilder.getSpanStart(span);
        int end = spannableStringBuilder.getSpanEnd(span);
        // The link text is copied now, so the callback receives the text of this range; for
        // example, a link over "home" passes "home" together with its URLSpan.
        final char[] chars = new char[end - start];
        spannableStringBuilder.getChars(start, end, chars, 0);
        int flags = spannableStringBuilder.getSpanFlags(span);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (linkListener != null) {
                    linkListener.onLinkClick(new String(chars), span);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(linkColor);
                ds.setUnderlineText(false);
            }
        };
        // Uses the original span's range and flags, so the clickable area matches the link
        // exactly; the URLSpan itself stays in the text.
        spannableStringBuilder.setSpan(clickableSpan, start, end, flags);
    }

    public WebLinkDialog setLinkColor(int linkColor) {
        this.linkColor = linkColor;
        return this;
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The parent inflates the layout and fills tvContent with plain content first; this
        // class's initViews then replaces that text with the parsed HTML.
        View view = super.createContentView(inflater, container, savedInstanceState);
        initViews(view);
        return view;
    }


    private void initViews(View view) {
        contentView2 = view.findViewById(R.id.tvContent);

        //支持超链接
        contentView2.setAutoLinkMask(Linkify.WEB_URLS);
        // Only setContent sets html. Without it the content is shown empty.
        Spanned spanned = Html.fromHtml(html == null ? "" : html);
        // The movement method set next is what routes taps to these clickable spans; without it,
        // onLinkClick would never run.
        contentView2.setText(buildClickableText(spanned));
        //支持超链接
        contentView2.setMovementMethod(LinkMovementMethod.getInstance());
    }


    public interface LinkClickListener {
        /**
         * 点击事件回调
         *
         * @param s   内容
         * @param url url
         */
        void onLinkClick(String s, URLSpan url);
    }

}
