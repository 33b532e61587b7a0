/*
 * An Android view built in code that stays hidden until onActive. A setData call binds the screen
 * and an optional edit source, then sets the length limit, the input type and the starting text.
 * onOk hides the box, clears the screen's inputOpen flag and routes the typed text to the edit
 * source if one is set, otherwise to the screen. Each emoticon button appends its symbol to the
 * text.
 */
package big.game.group;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The text input box over the game view: a caption, the text, an emoticon bar and an OK button.
 * OK hands the text to its edit source, or else to the screen's messageBoxInputExecute.
 */
public class TextInputField extends LinearLayout {
	private final TextView label;
	private final EditText edit;
	private final LinearLayout emotionBar;
	private BaseLayer screen;
	private TextEditable editSource;
	private int maxLength = 100;

	public TextInputField(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setBackgroundColor(0xE0202020);
		label = new TextView(context);
		label.setTextColor(Color.WHITE);
		addView(label);
		LinearLayout row = new LinearLayout(context);
		edit = new EditText(context);
		edit.setTextColor(Color.WHITE);
		// Width 0 with weight 1 gives the text field all of the row's spare width, leaving OK at
		// its natural size.
		row.addView(edit, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		Button ok = new Button(context);
		ok.setText("OK");
		ok.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onOk();
			}
		});
		row.addView(ok);
		addView(row);
		emotionBar = new LinearLayout(context);
		// One button per entry of GameController.emoticons; each listener captures its own final
		// emoticon, so it appends that symbol and no other.
		for (final String emoticon : GameController.emoticons) {
			Button b = new Button(context);
			b.setText(emoticon);
			b.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					edit.append(emoticon);
				}
			});
			emotionBar.addView(b);
		}
		addView(emotionBar);
		// Hidden from the start; only onActive makes it visible.
		setVisibility(GONE);
	}

	public void setData(BaseLayer screen, int maxLength, TextEditable editSource) {
		setData(screen, editSource, maxLength);
		// Runs after the three-argument setData, so it throws away any text that call loaded from
		// the edit source.
		setText("");
	}

	public void setData(BaseLayer screen, int maxLength, String text, TextEditable editSource) {
		setData(screen, editSource, maxLength);
		// The text passed here replaces whatever the edit source supplied.
		setText(text);
	}

	public void setData(BaseLayer screen, TextEditable editSource, int maxLength) {
		this.screen = screen;
		this.editSource = editSource;
		// -1: the edit source's own limit
		setMaxLength(maxLength < 0 && editSource != null ? editSource.getLimit() : maxLength);
		if (editSource != null) {
			setTextType(editSource.getTextType());
			setText(editSource.getText());
		}
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
		// All filters are replaced by this single length filter, so only the latest limit applies.
		edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
	}

	public int getMaxLength() {
		return maxLength;
	}

	/**
	 * 2 takes digits, 3 a phone number, 0x10000 a hidden password; anything else plain text.
	 */
	public void setTextType(int textType) {
		// The exact values 2 and 3 are tested before the flag bit, so 0x10002 fails both and falls
		// through to the password branch.
		if (textType == 2) {
			edit.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else if (textType == 3) {
			edit.setInputType(InputType.TYPE_CLASS_PHONE);
		} else if ((textType & 0x10000) != 0) {
			edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		} else {
			edit.setInputType(InputType.TYPE_CLASS_TEXT);
		}
	}

	public void setIsMutiline(boolean multiline) {
		edit.setSingleLine(!multiline);
	}

	public TextView getTVLabel() {
		return label;
	}

	public void showEmotionBar(boolean show) {
		emotionBar.setVisibility(show ? VISIBLE : GONE);
	}

	public void setText(String text) {
		// Null becomes an empty field.
		edit.setText(text == null ? "" : text);
	}

	public String getText() {
		return edit.getText().toString();
	}

	public void onActive() {
		setVisibility(VISIBLE);
		edit.requestFocus();
	}

	public void onOk() {
		String text = getText();
		// The text is read before the box hides. inputOpen is cleared before the text is handed
		// on, so a handler that reopens input can set the flag again without it being overwritten.
		setVisibility(GONE);
		if (screen != null) {
			screen.inputOpen = false;
		}
		// An edit source takes priority; messageBoxInputExecute runs only when there is none.
		if (editSource != null) {
			editSource.setText(text);
		} else if (screen != null) {
			screen.messageBoxInputExecute(text);
		}
	}
}
