/*
 * Records a short video while the user holds the record control. Recording ends when the finger
 * lifts or after 15 seconds, whichever happens first. Pressing starts the countdown view, the
 * recorder and a delayed message. Lifting removes that message and ends the recording. If the
 * message arrives first, the handler ends the recording and sets stopRecord once the file is
 * reported, so a later lift is ignored. Either path takes a frame from the saved file, posts it
 * with the path in a SelectPicEvent on EventBus, and closes the screen.
 */
package com.cyremex.activity;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyremex.R;
import com.cyremex.app.BaseApplication;
import com.cyremex.event.SelectPicEvent;
import com.cyremex.listener.PlayVideoListener;
import com.cyremex.view.RushBuyCountDownTimerView;
import com.cyremex.view.VideoRecorderView;

import org.greenrobot.eventbus.EventBus;

public class TakeVideoRecorderActivity extends BaseActivity {


    RelativeLayout countLayout;
    ImageView videoController;
    VideoRecorderView videoRecorderView;
    long startRecording, endRecording;
    int timeCount = 15;
    private RushBuyCountDownTimerView timerView;
    private int resultCode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_video_recorder);
        BaseApplication.getInstance().addActivity(this);
        initView();
    }

    public void initView() {
        videoRecorderView = (VideoRecorderView) findViewById(R.id.videoRecorderView);
        videoController = (ImageView) findViewById(R.id.videoController);
        timerView = (RushBuyCountDownTimerView) findViewById(R.id.timerView);
        countLayout = (RelativeLayout) findViewById(R.id.countLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The touch listener is set on every resume, and each call replaces the previous listener.
        videoOnTouchEvent();
    }

    public void videoOnTouchEvent() {
        videoController.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (countLayout.getVisibility() == View.GONE) {
                            countLayout.setVisibility(View.VISIBLE);
                        }
                        timerView.start();
                        startRecording = System.currentTimeMillis();
                        videoRecorderView.startRecord();
                        // stop the recording automatically after 15 seconds
                        handler.sendEmptyMessageDelayed(1, 15 * 1000);
                        break;
                    case MotionEvent.ACTION_UP:
                        // If the timed path has already ended the recording, the lift only drops
                        // any leftover message and does not end it again.
                        if (stopRecord) {
                            handler.removeMessages(1);
                            return true;
                        }
                        if (countLayout.getVisibility() == View.VISIBLE) {
                            countLayout.setVisibility(View.GONE);
                        }
                        timerView.stop();
                        // The release ends this recording, so its pending auto-stop is dropped.
                        handler.removeMessages(1);
                        videoRecorderView.endRecord(new PlayVideoListener() {
                            @Override
                            public void callBackToPlayVideo(String videoPath) {
                                // Subscribers receive a thumbnail bitmap together with the video's
                                // file path.
                                EventBus.getDefault().post(new SelectPicEvent(TakeVideoRecorderActivity.this, getFrameFromVideo(videoPath), videoPath));
                                finish();
                            }
                        });
                        break;
                }
                // Returning true for every event, including ACTION_DOWN, keeps this view receiving
                // the matching ACTION_UP.
                return true;
            }
        });
    }

    /**
     * This flag is set only in the timed-stop callback, and the ACTION_UP branch checks it.
     */
    boolean stopRecord = false;
    private final int COUNT_ADD = 1;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 1 is the auto-stop sent 15 seconds after ACTION_DOWN. It reaches this
                // handler only if the finger has not lifted first.
                case 1:
                    videoRecorderView.endRecord(new PlayVideoListener() {
                        @Override
                        public void callBackToPlayVideo(String videoPath) {
                            if (countLayout.getVisibility() == View.GONE) {
                                countLayout.setVisibility(View.VISIBLE);
                            }
                            timerView.start();
                            // The flag is set before the event is posted, so a lift arriving after
                            // this point returns early.
                            stopRecord = true;
                            EventBus.getDefault().post(new SelectPicEvent(TakeVideoRecorderActivity.this, getFrameFromVideo(videoPath), videoPath));
                            finish();
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };

    public Bitmap getFrameFromVideo(String dataPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(dataPath);
        // getFrameAtTime takes microseconds, so 100000 means 0.1 s into the clip.
        // OPTION_CLOSEST_SYNC returns the key frame nearest that time, which may not be the exact
        // frame.
        return retriever.getFrameAtTime(100000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
