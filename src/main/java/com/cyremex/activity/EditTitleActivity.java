/*
 * Lets the user edit a title passed in through the "title" extra and hands it back to the caller.
 * onCreate fills the field and makes the header's left button close the screen with no result.
 * onResume focuses the field and opens the soft keyboard after a short delay. onSetTitle is a View
 * click handler that returns a non-blank title with result code 101 and closes, or shows a toast
 * when the text is blank.
 */
package com.cyremex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.cyremex.R;
import com.cyremex.view.MyAppTitle;

import java.util.Timer;
import java.util.TimerTask;

public class EditTitleActivity extends AppCompatActivity {
    EditText titleEdit;
    MyAppTitle mMyAppTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_title);
        titleEdit = (EditText) findViewById(R.id.titleEdit);
        titleEdit.setText(getIntent().getStringExtra("title"));
        mMyAppTitle = (MyAppTitle) findViewById(R.id.titleView);
        mMyAppTitle.initViewsVisible(true, false, true, false, false, false, false);
        mMyAppTitle.setLeftButton(R.drawable.back, null);
        mMyAppTitle.setBackgroundColor(getResources().getColor(R.color.white));
        mMyAppTitle.setAppTitleColor(Color.RED);
        mMyAppTitle.setAppTitle("实证标题编辑");
        mMyAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        titleEdit.setFocusable(true);
        titleEdit.setFocusableInTouchMode(true);
        titleEdit.requestFocus();
        // The 500 ms delay gives the focused field time to attach before the keyboard is
        // requested. The task runs on the Timer's own thread, not the main thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) titleEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(titleEdit, 0);
            }
        }, 500);
    }

    public void onSetTitle(View view) {
        // Only the trimmed text decides. For example, "  " trims to "" and shows the toast, while
        // " a" passes and is returned untrimmed.
        if (titleEdit.getText() != null && !"".equals(titleEdit.getText().toString()) && !"".equals(titleEdit.getText().toString().trim())) {
            Intent intent = new Intent(this, ProveEndNewDetailActivioty.class);
            intent.putExtra("title", titleEdit.getText().toString());
            // The caller's onActivityResult receives result code 101 and the title extra. The
            // component class set on this intent plays no part in delivering the result.
            this.setResult(101, intent);
            this.finish();
        } else {
            Toast.makeText(getApplicationContext(), "请输入标题", Toast.LENGTH_SHORT).show();
        }
    }

}
