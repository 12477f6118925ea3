/*
 * Updates a character counter under the video name field as the user types; only the on-change
 * callback does anything.
 */
package gl.app.videocrop;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.rey.material.widget.TextView;

class NameCounterWatcher implements TextWatcher {
    final VideoCropActivity activity;
    final EditText text;
    final TextView counter;

    NameCounterWatcher(VideoCropActivity videoCropActivity, EditText editText, TextView textView) {
        this.activity = videoCropActivity;
        this.text = editText;
        this.counter = textView;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Reads the field itself rather than the callback's text; lengths under 10 get a leading
        // zero, so 7 characters show "07/30" and 12 show "12/30".
        if (this.text.getText().length() >= 10) {
            this.counter.setText(this.text.getText().length() + "/30");
        } else {
            this.counter.setText("0" + this.text.getText().length() + "/30");
        }
    }
}
