/*
 * Handles the save tap on the crop screen. With a name entered, it builds the output path under
 * the Video Crop folder of external storage, pauses the video and starts a save task if the crop
 * session is valid. With no name, it turns the hint red.
 */
package gl.app.videocrop;

import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import gl.app.videocrop.util.VideoCropConfig;

class SaveClickListener implements View.OnClickListener {
    final VideoCropActivity activity;
    final EditText text;

    SaveClickListener(VideoCropActivity videoCropActivity, EditText editText) {
        this.activity = videoCropActivity;
        this.text = editText;
    }

    public void onClick(View view) {
        if (this.text.getText().length() > 0) {
            // These containers are written out as mp4, others keep their extension
            if (VideoCropConfig.inputFilePath.contains(".3gp") || VideoCropConfig.inputFilePath.contains(".3GP")) {
                // The typed name is the file's name, e.g. "trip" for clip.3gp is saved as Video
                // Crop/trip.mp4.
                VideoCropConfig.outputFilePath = Environment.getExternalStorageDirectory() + "/Video Crop/" + this.text.getText() + ".mp4";
            } else if (VideoCropConfig.inputFilePath.contains(".flv") || VideoCropConfig.inputFilePath.contains(".FLV")) {
                VideoCropConfig.outputFilePath = Environment.getExternalStorageDirectory() + "/Video Crop/" + this.text.getText() + ".mp4";
            } else if (VideoCropConfig.inputFilePath.contains(".mov") || VideoCropConfig.inputFilePath.contains(".MOV")) {
                VideoCropConfig.outputFilePath = Environment.getExternalStorageDirectory() + "/Video Crop/" + this.text.getText() + ".mp4";
            } else if (VideoCropConfig.inputFilePath.contains(".wmv") || VideoCropConfig.inputFilePath.contains(".WMV")) {
                VideoCropConfig.outputFilePath = Environment.getExternalStorageDirectory() + "/Video Crop/" + this.text.getText() + ".mp4";
            } else {
                // Other inputs keep the extension returned by getExtension; contains matches only
                // all-lower or all-upper spellings, so clip.Mov lands here too.
                VideoCropConfig.outputFilePath = Environment.getExternalStorageDirectory() + "/Video Crop/" + this.text.getText() + "." + this.activity.getExtension(VideoCropConfig.inputFilePath);
            }
            // The crop rectangle is computed and cropPending is set before the task exists;
            // cropPending stays set even when the session is invalid and nothing is saved.
            this.activity.computeCropRect();
            this.activity.cropPending = true;
            this.activity.videoView.pause();
            if (this.activity.cropSession.isValid()) {
                System.gc();
                new SaveVideoTask(this.activity).execute();
            }
        } else if (this.text.getHint().equals("Enter Video Name") || this.text.getHint().equals("Plase enter the project name")) {
            this.text.setHint("Plase enter the project name");
            this.text.setHintTextColor(Color.RED);
        }
    }
}
