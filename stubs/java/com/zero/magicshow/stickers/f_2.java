// Stand-in for MagicShow's text input dialog (obfuscated name f_2): a text field and an OK button;
// OK hands the dialog to the listener, which reads the text and dismisses it.
package com.zero.magicshow.stickers;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class f_2 extends Dialog {
    public interface c {
        /** OK was pressed. */
        void b(f_2 dialog);
    }

    private final EditText editText;
    private c listener;

    public f_2(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        editText = new EditText(context);
        editText.setHint("请输入文字");
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            if (listener != null) {
                listener.b(this);
            }
        });
        layout.addView(editText);
        layout.addView(ok);
        setContentView(layout);
    }

    public void g(c listener) {
        this.listener = listener;
    }

    /** The text typed so far. */
    public String b() {
        return editText.getText().toString();
    }
}
