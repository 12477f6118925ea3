/*
 * Closes dialog id 2 on the crop screen, clears the cropPending flag set by the save button, and
 * toggles the soft keyboard.
 */
package gl.app.videocrop;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardClickListener implements View.OnClickListener {
    final VideoCropActivity activity;

    ShowKeyboardClickListener(VideoCropActivity videoCropActivity) {
        this.activity = videoCropActivity;
    }

    public void onClick(View view) {
        this.activity.removeDialog(2);
        this.activity.cropPending = false;
        InputMethodManager inputMethodManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard service lookup can return null, in which case only the dialog and the flag
        // are handled.
        if (inputMethodManager != null) {
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }
}
