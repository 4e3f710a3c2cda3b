/*
 * Records a voice note with MediaRecorder as AMR narrowband while a touch is held: ACTION_DOWN
 * starts recording, ACTION_UP stops and either delivers or discards the file, and ACTION_CANCEL
 * always discards it. recorder doubles as the recording flag, so a second down is ignored and a
 * stray up after stopping does nothing. A successful start reports start, and the stop then
 * reports one of cancel, tooshort, fail or succeed.
 */
package com.bratetix.commonapp.widget.view.chat;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.bratetix.commonapp.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Hold-to-talk recording. The voice button hands its touches to onTouchEvent: down starts
 * recording to a new file in cacheDir/voice (this view shows the hint meanwhile), up sends it,
 * up after sliding the finger above the button cancels. Under a second is too short; recordings
 * stop at 60 seconds.
 */
public class VoiceRecordView extends AppCompatTextView {
    private static final String TAG = "VoiceRecordView";
    /**
     * Recordings shorter than this are deleted and reported as too short.
     */
    private static final long MIN_MS = 1000;
    /**
     * Passed to setMaxDuration, and also caps the reported duration.
     */
    private static final int MAX_MS = 60000;

    private Listener listener;
    private MediaRecorder recorder;
    private FileOutputStream output;
    private File file;
    private long startTime;

    public interface Listener {
        void start();

        void fail();

        void tooshort();

        void cancel();

        void succeed(String path, int duration);
    }

    public VoiceRecordView(Context context) {
        super(context);
    }

    public VoiceRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startRecord();
                break;
            case MotionEvent.ACTION_MOVE:
                if (recorder != null) {
                    // Only while recording, the text switches between the release-to-cancel and
                    // slide-to-cancel hints as the finger crosses the cancel line.
                    setText(isCancelPosition(event) ? R.string.voice_record_release_cancel : R.string.voice_record_slide_cancel);
                }
                break;
            case MotionEvent.ACTION_UP:
                finishRecord(isCancelPosition(event));
                break;
            case MotionEvent.ACTION_CANCEL:
                finishRecord(true);
                break;
        }
        // Consuming every event keeps the following MOVE and UP events coming to this view.
        return true;
    }

    private boolean isCancelPosition(MotionEvent event) {
        // The cancel line is 50 dp above the view's top edge; at density 3 the finger must be
        // above y = -150 px.
        return event.getY() < -getResources().getDisplayMetrics().density * 50;
    }

    private void startRecord() {
        if (recorder != null) {
            return;
        }
        File dir = new File(getContext().getCacheDir(), "voice");
        dir.mkdirs();
        // The millisecond timestamp gives each recording a new file name.
        file = new File(dir, "voice_" + System.currentTimeMillis() + ".amr");
        try {
            output = new FileOutputStream(file);
            recorder = new MediaRecorder();
            // MediaRecorder needs the source, then the format, then the encoder and output before
            // prepare and start; any other order throws IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setMaxDuration(MAX_MS);
            recorder.setOutputFile(output.getFD());
            recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        // At 60 s the recorder stops on its own, so the note is finished and sent
                        // here; the later finger-up finds recorder null and returns.
                        finishRecord(false);
                    }
                }
            });
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            Log.e(TAG, "record", e);
            // Releases a half-built recorder and closes the stream before the partial file is
            // deleted.
            stopRecorder();
            file.delete();
            if (listener != null) {
                listener.fail();
            }
            return;
        }
        // The clock starts only once recording has really begun.
        startTime = SystemClock.uptimeMillis();
        setText(R.string.voice_record_slide_cancel);
        setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.start();
        }
    }

    private void finishRecord(boolean cancel) {
        if (recorder == null) {
            return;
        }
        // Measured before stopping, so the time stop takes is not counted.
        long duration = SystemClock.uptimeMillis() - startTime;
        boolean stopped = stopRecorder();
        setVisibility(View.GONE);
        if (listener == null) {
            return;
        }
        // Cancel is checked first, then the length, then whether stop worked; a 700 ms cancel is
        // reported as cancel, not too short.
        if (cancel) {
            file.delete();
            listener.cancel();
        } else if (duration < MIN_MS) {
            file.delete();
            listener.tooshort();
        } else if (!stopped) {
            file.delete();
            listener.fail();
        } else {
            // Whole seconds capped at 60, so 2500 ms reports 2.
            listener.succeed(file.getAbsolutePath(), (int) Math.min(duration, MAX_MS) / 1000);
        }
    }

    private boolean stopRecorder() {
        boolean stopped = true;
        if (recorder != null) {
            try {
                // stop throws when no usable audio was captured; the recorder is still released,
                // and the result says it did not stop.
                recorder.stop();
            } catch (RuntimeException e) {
                stopped = false;
            }
            recorder.release();
            recorder = null;
        }
        if (output != null) {
            try {
                output.close();
            } catch (Exception e) {
            }
            output = null;
        }
        return stopped;
    }
}
