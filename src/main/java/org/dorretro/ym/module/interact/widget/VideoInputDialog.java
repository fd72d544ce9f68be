// Plain stand-in for the app's video recording dialog (it records with the device's camera and microphone, which
// are not here): it says that no video can be recorded and hands no file back; a local video is still chosen
// through the system's picker (InteractPostActivity.openLocalVideo).
package org.dorretro.ym.module.interact.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public class VideoInputDialog extends DialogFragment {

    /** The recording quality 720p. */
    public static final int Q720 = 720;

    /** Gets the path of a recorded video. */
    public interface VideoCall {
        void videoPathCall(String path);
    }

    /** Opens the recording dialog; a recorded video would go to call. */
    public static void show(FragmentManager manager, Context context, int quality, VideoCall call) {
        new VideoInputDialog().show(manager, "VideoInputDialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setMessage("无法录制视频").setPositiveButton("确定", null).create();
    }
}
