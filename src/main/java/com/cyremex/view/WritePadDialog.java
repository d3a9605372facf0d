/*
 * Hosts a finger-drawing PaintView inside the dialog layout. Clear wipes the drawing, cancel
 * closes the dialog, and OK writes the bitmap to disk before calling the listener. PaintView keeps
 * finished strokes in an offscreen bitmap and the stroke in progress in a Path. getBitmap
 * therefore returns only strokes whose finger has lifted.
 */
package com.cyremex.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.cyremex.R;
import com.cyremex.utils.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Signature pad: the finger draws on a white pad; "确定" saves the drawing as a PNG at
 * AppUtils.getSignImagePath(key) and hands that path to the listener.
 */
public class WritePadDialog extends Dialog {

    private final DialogListener dialogListener;
    /**
     * Passed unchanged to AppUtils.getSignImagePath to choose the output file.
     */
    private final String key;
    private PaintView paintView;

    public WritePadDialog(Context context, DialogListener dialogListener, String key) {
        super(context);
        this.dialogListener = dialogListener;
        this.key = key;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_write_pad);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setTitle("请签名");

        // The pad is created in code and added to the tablet_view frame, so its size, and so the
        // bitmap's size, comes from that frame.
        paintView = new PaintView(getContext());
        ((FrameLayout) findViewById(R.id.tablet_view)).addView(paintView);

        findViewById(R.id.tablet_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paintView.clear();
            }
        });
        findViewById(R.id.tablet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        findViewById(R.id.tablet_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters here: the file is written first, the listener gets the path only
                // after a successful write, and only then does the dialog close. On an IOException
                // the dialog stays open with a toast, and the listener is not called.
                String path = AppUtils.getSignImagePath(key);
                try {
                    saveSign(paintView.getBitmap(), path);
                    dialogListener.refreshActivity(path);
                    dismiss();
                } catch (IOException e) {
                    Toast.makeText(getContext(), "签名保存失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void saveSign(Bitmap bitmap, String path) throws IOException {
        File file = new File(path);
        // Creates any missing parent folders first; a file at the root has no parent to create.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            // Closing in finally releases the stream even when compress throws.
            out.close();
        }
    }

    public interface DialogListener {
        /**
         * Receives the saved file's path, a String, as an Object.
         */
        void refreshActivity(Object object);
    }

    /**
     * Draws the finger's strokes into a bitmap the size of the pad.
     */
    private static class PaintView extends View {

        private final Paint paint = new Paint();
        private final Path path = new Path();
        /**
         * The bitmap holds the committed strokes, and the canvas draws into it. Both are created
         * in onSizeChanged, so they exist only after the view has been laid out.
         */
        private Bitmap bitmap;
        private Canvas canvas;

        PaintView(Context context) {
            super(context);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
            paint.setColor(Color.BLACK);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // A new white bitmap replaces the old one on every size change, so earlier strokes are
            // lost when the pad resizes.
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
        }

        @Override
        protected void onDraw(Canvas c) {
            // The committed strokes come first, with the live path over them, so the stroke being
            // drawn shows before the finger lifts.
            c.drawBitmap(bitmap, 0, 0, null);
            c.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A down starts a new subpath at the touch point. Moves extend it with
                    // straight segments.
                    path.moveTo(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    path.lineTo(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_UP:
                    path.lineTo(event.getX(), event.getY());
                    // On lift the stroke is burned into the bitmap and the path is emptied, so
                    // each stroke is drawn into the bitmap only once.
                    canvas.drawPath(path, paint);
                    path.reset();
                    break;
            }
            invalidate();
            // Returning true claims the gesture; without it the view would not receive the
            // following move and up events.
            return true;
        }

        Bitmap getBitmap() {
            return bitmap;
        }

        void clear() {
            path.reset();
            // Painting white over the bitmap erases the committed strokes, and the path reset
            // drops any unfinished one.
            canvas.drawColor(Color.WHITE);
            invalidate();
        }
    }
}
