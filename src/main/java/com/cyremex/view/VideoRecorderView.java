/*
 * Provides a camera preview and video recording view: when the surface is created, switchCamera
 * opens the camera chosen by the static isFrontCamera, applies preview size, white balance, focus
 * and torch, starts the preview and unlocks the camera. startRecord then names an output file,
 * builds a MediaRecorder on that unlocked camera and starts it; endRecord and cancelRecord stop it
 * and release the recorder and the camera, and cancelRecord also deletes the file and reopens the
 * preview. Recording settings live in static fields shared by every instance, so a setter affects
 * the next recording of any view. The isRecording flag keeps start, end and cancel from acting
 * twice.
 */
package com.cyremex.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.LinearLayout;

import com.cyremex.R;
import com.cyremex.listener.PlayVideoListener;

import java.io.File;
import java.io.IOException;
import java.util.List;

@SuppressWarnings("deprecation")
public class VideoRecorderView extends LinearLayout implements MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener {

    /**
     * Passed to setMaxDuration in milliseconds, so the default 15 becomes 15000 ms.
     */
    public static int recordMaxTime = 15; // seconds
    /**
     * isFlashOn is read by surfaceCreated and cancelRecord when they reopen the camera;
     * isFrontCamera picks the camera in switchCamera.
     */
    public static boolean isFlashOn = false;
    public static boolean isFrontCamera = false;
    /**
     * createRecordDir places this folder under the external storage directory; with the defaults a
     * file is written to <external storage>/Sale/SaleVideo<millis>.mp4.
     */
    public static String saveVideoPath = "Sale/";
    public static String videoName = "SaleVideo";
    public static int videoEncodingBitRate = 1024 * 1024 * 2;
    public static int videoHeight = 720;
    public static int videoWidth = 1280;
    // 输出格式
    public static int mediaOutputFormat = MediaRecorder.OutputFormat.MPEG_4;
    // 音频格式
    public static int mediaAudioFormat = MediaRecorder.AudioEncoder.AAC;
    // 视频编码格式
    public static int mediaVideoEncoder = MediaRecorder.VideoEncoder.H264;
    // 定义视频存贮格式
    public static String videoFormat = ".mp4";
    /**
     * Filled by setCameraParameters each time a camera is opened and returned by
     * getSupportedVideoSizes; null until then, and also null when Camera.Parameters reports no
     * separate video sizes.
     */
    public static List<Camera.Size> cameraSize;
    public static final int ROTATION_ANGLE_90 = 90;
    public static final int ROTATION_ANGLE_270 = 270;
    private SurfaceHolder surfaceHolder;
    private MediaRecorder mediaRecorder;
    private SurfaceView surfaceView;
    private Camera camera;
    /**
     * True only between a successful prepareRecord and the next endRecord or cancelRecord.
     */
    private boolean isRecording = false;
    /**
     * Set by createRecordDir; used as the recorder output, as the path given to PlayVideoListener
     * and as the file cancelRecord deletes.
     */
    private File recordFile;
    private Context context;

    String fileName;
    String startTime;

    /**
     * Parameters of the open camera, built in switchCamera; getAutoFocus edits this object, and
     * its changes reach the camera only through setParameters in switchCamera.
     */
    Camera.Parameters cameraParameters = null;

    PlayVideoListener playVideoListener;


    public VideoRecorderView(Context context) {
        super(context, null);
        this.context = context;
        init();
    }

    /**
     * Each constructor calls init, which inflates the layout and registers the surface callback.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public VideoRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
        init();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public VideoRecorderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }


    /**
     * These static setters change configuration shared by every instance; they take effect the
     * next time initRecord or createRecordDir runs.
     */
    public static void setVideoWidthAndHeight(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    public static void setvideoEncodingBitRate(int videoBitRate) {
        videoEncodingBitRate = videoBitRate;
    }


    public static void setsaveVideoPath(String videoPath) {
        saveVideoPath = videoPath;
    }

    public static void setvideoName(String name) {
        videoName = name;
    }


    public static void setrecordMaxTime(int recordTime) {
        recordMaxTime = recordTime;
    }

    public static void setMediaOutputFormat(int videoout) {
        mediaOutputFormat = videoout;
    }

    public static void setMediaAudioFormat(int audioOut) {
        mediaAudioFormat = audioOut;
    }

    public static void setMediaVideoEncoder(int videoEncoderout) {
        mediaVideoEncoder = videoEncoderout;
    }

    public static void setVideoFormat(String format) {
        videoFormat = format;
    }

    /**
     * 初始化摄像头
     * SurfaceView 的 Callback 接口，得到 SurfaceHolder 的可用，进行预览
     */
    private class CustomCallBack implements SurfaceHolder.Callback {
        /**
         * Opens the camera once the surface exists, because switchCamera hands surfaceHolder to
         * setPreviewDisplay.
         */
        public void surfaceCreated(SurfaceHolder holder) {
            //初始化并预览
            switchCamera(isFlashOn, Camera.Parameters.WHITE_BALANCE_AUTO);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        /**
         * Releases the camera when the surface goes away; preview resumes only after switchCamera
         * runs again, as surfaceCreated does.
         */
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            freeCameraResource();
        }
    }

    /**
     * 自对焦，录像不需要
     */
    public void getAutoFocus() {
        // SDK_INT above FROYO means API level 9 or later. cameraParameters must already be set, as
        // switchCamera does before calling here.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            List<String> focusModes = cameraParameters.getSupportedFocusModes();
            if (focusModes != null) {
                // A device whose model matches one of these strings and supports
                // continuous-picture focus gets that mode; otherwise continuous-video focus is
                // used when supported, and if neither applies the focus mode is left as the camera
                // reported it.
                if (((Build.MODEL.startsWith("GT-I950"))
                        || (Build.MODEL.endsWith("SCH-I959"))
                        || (Build.MODEL.endsWith("MEIZU MX3")))
                        && (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))) {
                    cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                }
            }
        }
    }

    /**
     * surfaceHolder
     */
    private void init() {

        // Inflates ui_recorder into this layout; it must contain the surfaceView id looked up
        // next.
        LayoutInflater.from(context).inflate(R.layout.ui_recorder, this);

        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);

        surfaceHolder = surfaceView.getHolder();// 绑定SurfaceView，取得SurfaceHolder对象
        surfaceHolder.addCallback(new CustomCallBack());// 为SurfaceView的句柄添加一个回调函数

        // Push-buffer surfaces are required for camera preview before API 11 and ignored by later
        // versions.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        surfaceView.setFocusable(true);
        surfaceHolder.setKeepScreenOn(true);
    }

    /**
     * 初始化MediaRecorder的各种操作参数
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void initRecord(boolean isFront) {

        // The calls below follow the order MediaRecorder requires: camera, then audio and video
        // sources, then format and encoders through the profile or the fallback, then size, bit
        // rate, duration and output file; prepare in prepareRecord must come after all of them.
        mediaRecorder = new MediaRecorder();// 创建MediaRecorder
        mediaRecorder.reset();

        // The recorder can take over this camera only because switchCamera unlocked it.
        if (camera != null)
            mediaRecorder.setCamera(camera);
        // Errors go to onError, which resets the recorder; info events such as reaching the
        // maximum duration go to onInfo.
        mediaRecorder.setOnInfoListener(this);
        mediaRecorder.setOnErrorListener(this);

        // 设置录音或视频源
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

        try {

            // QUALITY_HIGH sets output format, encoders, size and bit rate in one call; a
            // RuntimeException switches to the static format and encoder settings instead.
            mediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH));// 设置视频输出格式和编码

        } catch (RuntimeException e) {
            // Fallback when no profile can be applied: the configured container, audio and video
            // encoders (MPEG-4, AAC and H.264 by default).
            mediaRecorder.setOutputFormat(mediaOutputFormat);
            mediaRecorder.setAudioEncoder(mediaAudioFormat);
            mediaRecorder.setVideoEncoder(mediaVideoEncoder);

        }

        try {
            // Runs after the profile, so a size the recorder accepts replaces the profile's size;
            // any exception here is ignored and the earlier size stays.
            mediaRecorder.setVideoSize(videoWidth, videoHeight);
        } catch (Exception e) {
        }

        // 2 * 1024 * 1024 bit/s by default.
        mediaRecorder.setVideoEncodingBitRate(videoEncodingBitRate);// 设置比特率

        mediaRecorder.setMaxDuration(recordMaxTime * 1000);// 设置最大录像时间,毫秒为单位

        // recordFile comes from createRecordDir, which startRecord calls first.
        mediaRecorder.setOutputFile(recordFile.getAbsolutePath());
        mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());// 指定使用SurfaceView来预览视频
    }

    /**
     * Reads the camera's parameters, stores its supported video sizes in the static cameraSize and
     * writes the current preview size back unchanged.
     */
    public Camera.Parameters setCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        cameraSize = parameters.getSupportedVideoSizes();

        int width = parameters.getPreviewSize().width;
        int height = parameters.getPreviewSize().height;

        parameters.setPreviewSize(width, height);

        return parameters;
    }

    public void setSupportedVideoSizes() {
    }

    /**
     * 获取相机视频分辨率
     */
    public static List<Camera.Size> getSupportedVideoSizes() {
        // Returns what the most recently opened camera reported; null before any camera has been
        // opened.
        return cameraSize;
    }


    /**
     * 打开并初始化Camera
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void switchCamera(boolean isFlashOn, String whiteBalance) {
        // Releasing any open camera first lets Camera.open succeed, since a camera can be held by
        // only one client.
        freeCameraResource();
        try {
            // Passes the CAMERA_FACING constant picked by isFrontCamera as the camera id. A
            // failure leaves camera null, because freeCameraResource cleared it, so the block
            // below is skipped.
            camera = Camera.open(isFrontCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (camera != null) {
            try {
                cameraParameters = setCameraParameters(camera);
                // Replaces the preview size read back in setCameraParameters where the camera
                // offers 1280×720; setParameters throws on a size it does not support.
                if (cameraParameters.getSupportedPreviewSizes().contains(camera.new Size(1280, 720)))
                    cameraParameters.setPreviewSize(1280, 720);

                // An IOException here skips the remaining parameter calls and the preview start
                // and goes straight to cancelAutoFocus and unlock.
                camera.setPreviewDisplay(surfaceHolder);

                cameraParameters.getSupportedSceneModes();
                // whiteBalance comes from the caller: WHITE_BALANCE_AUTO from surfaceCreated, or
                // the value passed to cancelRecord.
                cameraParameters.setWhiteBalance(whiteBalance);
                cameraParameters.getSupportedAntibanding();
                getAutoFocus();
                // The torch lights the whole recording; it is set only where the camera has one.
                List<String> flashModes = cameraParameters.getSupportedFlashModes();
                if (isFlashOn && flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH))
                    cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                // Everything set on cameraParameters above, including the focus mode chosen in
                // getAutoFocus, is applied to the camera only by this call.
                camera.setParameters(cameraParameters);

                camera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            }
            camera.cancelAutoFocus();
            // Unlocking lets MediaRecorder.setCamera in initRecord take the camera;
            // freeCameraResource locks it again before release.
            camera.unlock();
        }
    }

    /**
     * 录制视频
     */
    private boolean prepareRecord() {
        // A failure releases the recorder and returns false, so startRecord leaves isRecording
        // false.
        try {
            mediaRecorder.prepare(); // 准备好了之后调用此函数
            mediaRecorder.start();//开始录制
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
        }
        releaseRecord();
        return false;
    }

    /**
     * 开始录制
     */
    public void startRecord() {
        // A call while already recording does nothing, so only one recorder and one output file
        // exist at a time.
        if (!isRecording) {
            createRecordDir();
            initRecord(isFrontCamera);
            isRecording = prepareRecord();
        }
    }

    /**
     * 录制完成
     */
    public void endRecord(PlayVideoListener playVideoListener) {
        // stopRecord stops and reports the file path; releaseRecord calls stop again, only logs
        // the resulting exception, and releases the recorder. The preview is not reopened here.
        if (isRecording) {
            isRecording = false;
            stopRecord(false, playVideoListener);
            releaseRecord();
            freeCameraResource();
        }
    }

    /**
     * 取消录制
     * 删除已录制的视频，再重新初始化摄像头
     */
    public void cancelRecord(String whiteBalance) {
        // The surface is shown even when not recording; everything below runs only while
        // recording.
        surfaceView.setVisibility(VISIBLE);
        if (isRecording) {
            isRecording = false;
            // isCancel true skips stop inside stopRecord and passes no listener; releaseRecord
            // then calls stop and releases the recorder before the camera is freed.
            stopRecord(true, null);
            releaseRecord();
            freeCameraResource();
            isRecording = false;
            // The file is deleted only after releaseRecord, so the recorder no longer writes to
            // it.
            if (recordFile.exists()) {
                recordFile.delete();// 取消则删除刚才录制的视频
            }

            // 首先初始化摄像机，再进行录制
            switchCamera(isFlashOn, whiteBalance);
        }
    }

    /**
     * 停止录制
     */
    private void stopRecord(boolean isCancel, PlayVideoListener playVideoListener) {
        if (mediaRecorder != null) {
            // Clearing the error listener first keeps onError from resetting the recorder while it
            // is being stopped.
            mediaRecorder.setOnErrorListener(null);
            mediaRecorder.setPreviewDisplay(null);

            try {
                if (!isCancel) {
                    mediaRecorder.stop();
                }
                // Follows stop inside the same try, so the listener gets the absolute path of
                // recordFile only when stop did not throw.
                if (playVideoListener != null)
                    playVideoListener.callBackToPlayVideo(recordFile.getAbsolutePath());

            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 创建视频的存储目录文件夹
     */
    private void createRecordDir() {
        // Builds <external storage>/<saveVideoPath>; the directories are created only when
        // missing.
        File sampleDir = new File(Environment.getExternalStorageDirectory() + File.separator + saveVideoPath);
        if (!sampleDir.exists()) {
            sampleDir.mkdirs();
        }

        try {
            // 创建文件
            startTime = String.valueOf(System.currentTimeMillis());
            fileName = videoName + startTime + videoFormat;
            recordFile = new File(sampleDir.toString(), fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放录制资源
     */
    public void releaseRecord() {
        if (mediaRecorder != null) {
            mediaRecorder.setOnErrorListener(null);
            mediaRecorder.setPreviewDisplay(null);

            try {
                // stop is called whatever state the recorder is in, also after stopRecord already
                // stopped it or after a failed start; its exception is only logged so release
                // still runs.
                mediaRecorder.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaRecorder.release();
            // Nulling the field makes later calls to releaseRecord and stopRecord do nothing.
            mediaRecorder = null;
        }
    }

    /**
     * 释放摄像头资源
     */
    public void freeCameraResource() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            // lock takes the camera back from MediaRecorder after the unlock in switchCamera,
            // before it is released.
            camera.lock();
            camera.release();
            // Nulling makes repeat calls, such as surfaceDestroyed after endRecord, do nothing.
            camera = null;
        }
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {

    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        // Resets the recorder that raised the error and swallows any exception; isRecording and
        // mediaRecorder are left as they are, so endRecord or cancelRecord still release it.
        try {
            if (mr != null)
                mr.reset();
        } catch (Exception e) {

        }
    }
}
