/*
 * Floating debug panel for recording, shown in a PopupWindow with a row of three quality buttons
 * and a row with Start and Pause buttons. Button clicks call RecNow directly. The listeners
 * registered with SharePlus update the same recording and paused flags and button labels when
 * recorder events arrive, so both paths keep the buttons in step with the recorder. The
 * constructor builds the views before registering the listeners, and show and hide only place or
 * dismiss the ready window.
 */
package net.qualeren.sdk.shareplus;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.privetix.recnow.RecNow;

public class RecorderPanel {

    private static final String TAG = RecorderPanel.class.getName();


    /**
     * Created once in buildUi and reused across show and hide.
     */
    private PopupWindow popupWindow;
    private LinearLayout rootLayout;

    private LinearLayout qualityRow;
    private LinearLayout controlRow;

    private Button hvqButton;
    private Button svqButton;
    private Button uvqButton;

    private Button startButton;
    private Button pauseButton;
    private Button extraButton;

    /**
     * True from a successful start until a stop; the pause button does nothing while this is
     * false.
     */
    private boolean recording = false;
    /**
     * Only meaningful while recording; every stop path resets it to false along with the Pause
     * label.
     */
    private boolean paused = false;

    private Context context;

    public RecorderPanel(Context context) {
        this.context = context;
        // The click listeners passed in buildUi are field initializers, which run before this
        // constructor body, so they are already set.
        this.buildUi();
        // Runs after buildUi, so the buttons these callbacks relabel already exist when the first
        // event arrives.
        this.bindPlayerCallbacks();
    }

    private void bindPlayerCallbacks() {
        // These setters give SharePlus the panel's start, stop, pause and resume listeners; the
        // panel sets no error or screenshot listeners.
        SharePlus.getInstance().setOnStartListener(new RecNow.OnStartListener() {
            @Override
            public void onStart(int width, int height, String outputPath) {
                recording = true;
                startButton.setText("Stop");
                Log.d(TAG, "width = " + width + ", height = " + height + ", outpath = " + outputPath);
            }
        });

        SharePlus.getInstance().setOnStopListener(new RecNow.OnStopListener() {
            @Override
            public void onStop(int width, int height, String outputPath) {
                // Resets both flags and both labels, so a stop reported by the recorder also
                // clears a pending pause state.
                recording = false;
                startButton.setText("Start");
                paused = false;
                pauseButton.setText("Pause");
                Log.d(TAG, "width = " + width + ", height = " + height + ", outpath = " + outputPath);
            }
        });
        SharePlus.getInstance().setOnPauseListener(new RecNow.OnPauseListener() {
            @Override
            public void onPause() {
                paused = true;
                pauseButton.setText("Resume");
            }
        });
        SharePlus.getInstance().setOnResumeListener(new RecNow.OnResumeListener() {
            @Override
            public void onResume() {
                paused = false;
                pauseButton.setText("Pause");
            }
        });
    }

    public void show() {
        // The content view doubles as the anchor passed to showAtLocation, which places the window
        // against the right edge with 10 pixel offsets.
        popupWindow.showAtLocation(rootLayout, Gravity.RIGHT, 10, 10);
        // Then moves the window to offsets 0, 0 and sizes it to 300 by 160 pixels, replacing the
        // 10, 10 from the line above.
        popupWindow.update(0, 0, 300, 160);
    }

    public void hide() {
        popupWindow.dismiss();
    }

    private void buildUi() {
        popupWindow = new PopupWindow(context);
        rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setGravity(Gravity.CENTER);

        qualityRow = new LinearLayout(context);
        qualityRow.setOrientation(LinearLayout.HORIZONTAL);
        qualityRow.setGravity(Gravity.CENTER);

        controlRow = new LinearLayout(context);
        controlRow.setOrientation(LinearLayout.HORIZONTAL);
        controlRow.setGravity(Gravity.CENTER);

        // Both rows size their buttons to their content, while the rows themselves span the window
        // width.
        ViewGroup.LayoutParams qualityParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        svqButton = new Button(context);
        svqButton.setText("SVQ");
        svqButton.setGravity(Gravity.CENTER);
        svqButton.setOnClickListener(svqListener);
        qualityRow.addView(svqButton, qualityParams);

        hvqButton = new Button(context);
        hvqButton.setText("HVQ");
        hvqButton.setGravity(Gravity.CENTER);
        hvqButton.setOnClickListener(hvqListener);
        qualityRow.addView(hvqButton, qualityParams);

        uvqButton = new Button(context);
        uvqButton.setText("UVQ");
        uvqButton.setGravity(Gravity.CENTER);
        uvqButton.setOnClickListener(uvqListener);
        qualityRow.addView(uvqButton, qualityParams);

        ViewGroup.LayoutParams controlParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        startButton = new Button(context);
        startButton.setText("Start");
        startButton.setOnClickListener(startStopListener);
        startButton.setGravity(Gravity.CENTER);
        controlRow.addView(startButton, controlParams);

        pauseButton = new Button(context);
        pauseButton.setText("Pause");
        pauseButton.setOnClickListener(pauseResumeListener);
        pauseButton.setGravity(Gravity.CENTER);
        controlRow.addView(pauseButton, controlParams);

        ViewGroup.LayoutParams rowParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootLayout.addView(qualityRow, rowParams);
        rootLayout.addView(controlRow, rowParams);
        popupWindow.setContentView(rootLayout);
    }

    private View.OnClickListener startStopListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!recording) {
                // Only a zero return counts as started; any other value leaves the label and flag
                // unchanged. On success, the start callback later sets the same values.
                if (RecNow.startRecord() == 0) {
                    startButton.setText("Stop");
                    recording = true;
                }
            } else {
                // Logs the recorded duration as RecNow reports it just before the stop call.
                Log.d(TAG, "videoTimes: " + RecNow.getVideoTimesMs());
                RecNow.stopRecord();
                startButton.setText("Start");
                // The labels and flags change right away without waiting for the stop callback,
                // which later sets the same values.
                recording = false;
                paused = false;
                pauseButton.setText("Pause");
            }
        }
    };

    private View.OnClickListener pauseResumeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Pause and resume need a recording in progress; a tap at any other time is ignored.
            if (!recording) {
                return;
            }
            if (!paused) {
                // The label and flag flip without checking a result; the pause and resume
                // callbacks later set the same values.
                RecNow.pauseRecord();
                pauseButton.setText("Resume");
                paused = true;
            } else {
                RecNow.resumeRecord();
                pauseButton.setText("Pause");
                paused = false;
            }
        }
    };

    private View.OnClickListener noopListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };


    private View.OnClickListener svqListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The three quality buttons only log; they do not change the recording quality.
            Log.d(TAG, "set SP_STANDARD_VIDEO_QUALITY");
        }
    };

    private View.OnClickListener hvqListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Log.d(TAG, "set SP_HIGH_VIDEO_QUALITY");
        }
    };

    private View.OnClickListener uvqListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Log.d(TAG, "set SP_ULTRA_VIDEO_QUALITY");
        }
    };

}
