/*
 * Stand-in for the EasyPopup library, which is served only from a repository these machines don't
 * reach: only the members that MyWebViewActivity calls, built on android.widget.PopupWindow.
 */
package com.zyyoona7.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class EasyPopup {
    private final PopupWindow popupWindow = new PopupWindow();
    private Context context;
    private int layoutId;
    private ViewGroup dimView;
    private boolean backgroundDimEnable;
    private float dimValue;

    public static EasyPopup create() {
        return new EasyPopup();
    }

    public EasyPopup setContentView(Context context, int layoutId, int width, int height) {
        this.context = context;
        this.layoutId = layoutId;
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        return this;
    }

    public EasyPopup setDimView(ViewGroup dimView) {
        this.dimView = dimView;
        return this;
    }

    public EasyPopup setBackgroundDimEnable(boolean backgroundDimEnable) {
        this.backgroundDimEnable = backgroundDimEnable;
        return this;
    }

    /** 0.0f leaves the dim view as it is, 1.0f covers it in black. */
    public EasyPopup setDimValue(float dimValue) {
        this.dimValue = dimValue;
        return this;
    }

    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        popupWindow.setFocusable(enable);
        popupWindow.setOutsideTouchable(enable);
        return this;
    }

    public EasyPopup apply() {
        popupWindow.setContentView(LayoutInflater.from(context).inflate(layoutId, null));
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (backgroundDimEnable && dimView != null) {
                    dimView.getOverlay().clear();
                }
            }
        });
        return this;
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (backgroundDimEnable && dimView != null) {
            ColorDrawable dim = new ColorDrawable(Color.BLACK);
            dim.setBounds(0, 0, dimView.getWidth(), dimView.getHeight());
            dim.setAlpha((int) (255 * dimValue));
            dimView.getOverlay().add(dim);
        }
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public View findViewById(int id) {
        return popupWindow.getContentView().findViewById(id);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
