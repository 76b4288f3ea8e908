/*
 * A clickable text span that draws in a given colour. When tapped, it opens the web screen with
 * its url passed as the jumpUrl extra, starting from the context of the view that was clicked.
 */
package com.garvatia.tmcxing.utils;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.garvatia.tmcxing.activity.MyWebViewActivity;

/**
 * 指定颜色的链接，点击后在 MyWebViewActivity 中打开
 */
public class UrlSpan extends ClickableSpan {
    private String mUrl;
    private int mColor;

    public UrlSpan(String url, int color) {
        mUrl = url;
        mColor = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The superclass is not called, so the default link colour and underline are not applied,
        // and only this colour is set.
        ds.setColor(mColor);
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(widget.getContext(), MyWebViewActivity.class);
        intent.putExtra("jumpUrl", mUrl);
        widget.getContext().startActivity(intent);
    }
}
