/*
 * Recolours ClickableSpan text in a TextView while it is touched and fires its click on release.
 * Each touch position is mapped to a character offset. On press, the span under it is painted
 * touch_color and selected. Moving onto another link swaps which one is painted. Release or cancel
 * paints it back with coustom_color, and release also calls onClick. mLink and oldX/oldY carry
 * this state between the events of one gesture and are reset when it ends.
 */
package com.garvatia.tmcxing.utils;

import android.support.annotation.ColorInt;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class AlphaLinkMovementMethod extends LinkMovementMethod {

    /**
     * Link currently painted with touch_color, or null when none is pressed.
     */
    private ClickableSpan         mLink;
    /**
     * Layout coordinates at the press or at the last move onto a new link; reset to 0 after each
     * gesture.
     */
    private int oldX, oldY;

    private int coustom_color; //超链接的默认颜色
    private int touch_color;  //按下超链接时的颜色

    public AlphaLinkMovementMethod(@ColorInt int coustom_color, @ColorInt int touch_color) {
        this.coustom_color = coustom_color;
        this.touch_color = touch_color;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer,
                                MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN ||
                action == MotionEvent.ACTION_MOVE ||
                action == MotionEvent.ACTION_CANCEL) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates into layout coordinates. A touch at x = 120 with 20 px
            // total left padding and scrollX 30 gives 120 - 20 + 30 = 130.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // A zero-width range returns the spans covering that offset; when several overlap,
            // only the first is used.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    // The earlier link is repainted only when the release point differs from the
                    // recorded one.
                    if (oldX != x || oldY != y) { //up事件在其他区域,则清除外面的事件处理,只处理拖过来时时的事件处理
                        if (mLink != null) {
                            buffer.setSpan(new ForegroundColorSpan(coustom_color),
                                    buffer.getSpanStart(mLink),
                                    buffer.getSpanEnd(mLink),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    // The link under the finger is painted back and clicked even if the press
                    // began on another link.
                    buffer.setSpan(new ForegroundColorSpan(coustom_color),
                            buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Selection.removeSelection(buffer);
                    link[0].onClick(widget);
                    mLink = null;
                    oldX = 0;
                    oldY = 0;
                } else if (action == MotionEvent.ACTION_DOWN) {
                    // Press: paint the link with touch_color, select its range and remember it
                    // with the press point.
                    buffer.setSpan(new ForegroundColorSpan(touch_color),
                            buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]));
                    mLink = link[0];
                    oldX = x;
                    oldY = y;
                } else if (action == MotionEvent.ACTION_MOVE) { //滑动事件
                    // Moving within the same link changes nothing; only a change of link repaints.
                    if (mLink != link[0]) {//如果移到了另一个链接,则进入
                        if (mLink != null) {
                            buffer.setSpan(new ForegroundColorSpan(coustom_color),
                                    buffer.getSpanStart(mLink),
                                    buffer.getSpanEnd(mLink),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        mLink = link[0];
                        oldX = x;
                        oldY = y;
                        buffer.setSpan(new ForegroundColorSpan(touch_color),
                                buffer.getSpanStart(link[0]),
                                buffer.getSpanEnd(link[0]),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        Selection.removeSelection(buffer);

                    }
                } else if (action == MotionEvent.ACTION_CANCEL) {
                    // Cancel restores colours like release but never calls onClick.
                    if (oldX != x || oldY != y) { //cancel事件在其他区域,则清除外面的事件处理,只处理拖过来时时的事件处理
                        if (mLink != null) {
                            buffer.setSpan(new ForegroundColorSpan(coustom_color),
                                    buffer.getSpanStart(mLink),
                                    buffer.getSpanEnd(mLink),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }

                    buffer.setSpan(new ForegroundColorSpan(coustom_color),
                            buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Selection.removeSelection(buffer);
                    mLink = null;
                    oldX = 0;
                    oldY = 0;
                }
                // Returning true consumes every handled event that lands on a link.
                return true;
            } else {
                // The finger has left all links, so restore the pressed one and forget it. A
                // release off the link then clicks nothing.
                if (mLink != null) {
                    buffer.setSpan(new ForegroundColorSpan(coustom_color),
                            buffer.getSpanStart(mLink),
                            buffer.getSpanEnd(mLink),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mLink = null;
                    oldX = 0;
                    oldY = 0;
                }

                Selection.removeSelection(buffer);

            }
        }

        // Other actions and touches off any link return false, and the base LinkMovementMethod
        // handling is never called.
        return false;
    }

}
