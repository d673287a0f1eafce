/*
 * An EditText that takes over the context-menu paste. It reads the clipboard's text, turns it into
 * a spannable through FaceParser.parseFace, empties the clipboard and inserts the result at the
 * cursor. Every other menu action goes to the normal EditText handling.
 */
package com.evdanix.duiba.kjb_lib.view;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import com.evdanix.duiba.kjb_lib.utils.FaceParser;

public class FaceEdiText extends EditText {
	/**
	 * Kept so the paste branch can hand the constructing Context to FaceParser.
	 */
	private Context context;

	public FaceEdiText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public FaceEdiText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public FaceEdiText(Context context) {
		super(context);
		this.context = context;
	} 
	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		super.setText(text, type);
	}
	
	@TargetApi(11)
	@Override
	public boolean onTextContextMenuItem(int id) {
		Log.i("onTextContextMenuItem", "onTextContextMenuItem");
		boolean consumed;
		switch (id) {
		case android.R.id.paste:
			Log.i("onTextContextMenuItem", "paste");
			ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
			CharSequence text = clipboard.getText();
			SpannableString emotionContent = FaceParser.parseFace(context,text.toString());
			clipboard.setText("");
			// Inserts at the selection start; any selected text is left in place rather than
			// replaced.
			int point = getSelectionStart();
			getText().insert(point, emotionContent);
			// Returning true reports the paste as handled, so EditText's own paste does not also
			// insert the raw clipboard text.
			consumed = true; 
			break;
		default:
			consumed = super.onTextContextMenuItem(id);
		}
		return consumed;
	}
}
