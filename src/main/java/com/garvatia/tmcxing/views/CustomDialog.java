/*
 * Builds a dialog without a title bar from the dialog_custom layout. It fills the title, the
 * content and both button labels, then shows itself before the constructor returns, so subclasses
 * act only through confirm and cancel.
 */
package com.garvatia.tmcxing.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.garvatia.tmcxing.R;

/**
 * 带标题、内容和确定/取消按钮的对话框，创建后即显示，只能通过按钮关闭
 */
public abstract class CustomDialog extends Dialog {

	/**
	 * Public so callers can change the message after the dialog is already showing.
	 */
	public TextView tv_content;

	public CustomDialog(Context context, String title, String content, String confirmText, String cancelText) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_custom);
		// Back presses and outside touches do not close it.
		setCancelable(false);
		((TextView) findViewById(R.id.tv_title)).setText(title);
		tv_content = findViewById(R.id.tv_content);
		tv_content.setText(content);
		Button btn_confirm = findViewById(R.id.btn_confirm);
		btn_confirm.setText(confirmText);
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Dismissed before confirm() runs, so the subclass's confirm code sees it already
				// closed.
				dismiss();
				confirm();
			}
		});
		Button btn_cancel = findViewById(R.id.btn_cancel);
		btn_cancel.setText(cancelText);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The abstract cancel() overrides Dialog.cancel(), so this runs only the subclass
				// code. The dialog stays shown unless that code dismisses it.
				cancel();
			}
		});
		show();
	}

	public abstract void confirm();

	public abstract void cancel();
}
