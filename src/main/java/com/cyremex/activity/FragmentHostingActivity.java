package com.cyremex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.cyremex.R;
import com.cyremex.fragment.FragmentRegister;
import com.cyremex.utils.ImageUtils;
import com.cyremex.view.MyAppTitle;

/**
 * Shows one fragment under a MyAppTitle bar. The fragment is named by class or by a
 * FragmentRegister id; the bundle given to startFragment is both the intent extras and the
 * fragment arguments.
 */
public class FragmentHostingActivity extends BaseActivity {

    public static final String FRAGMENT_CLASS = "fragment_class";

    /**
     * Dead-pig panel of the final-weighing screen now in front (set in their onResume); Back
     * closes it first while it is shown.
     */
    public static LinearLayout addDiePigItem;

    private MyAppTitle mAppTitle;

    public static void startFragment(Context context, Class<? extends Fragment> fragmentClass) {
        startFragment(context, fragmentClass, null);
    }

    public static void startFragment(Context context, Class<? extends Fragment> fragmentClass, Bundle bundle) {
        Intent intent = new Intent(context, FragmentHostingActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra(FRAGMENT_CLASS, fragmentClass.getName());
        start(context, intent);
    }

    public static void startFragment(Context context, int fragmentId) {
        Intent intent = new Intent(context, FragmentHostingActivity.class);
        intent.putExtra(FragmentRegister.FRAGMENT_ID, fragmentId);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // Subclasses (the proof report screens) set their own layout and name no fragment.
        if (extras == null || !(extras.containsKey(FRAGMENT_CLASS) || extras.containsKey(FragmentRegister.FRAGMENT_ID))) {
            return;
        }
        setContentView(R.layout.activity_fragment_hosting);
        mAppTitle = (MyAppTitle) findViewById(R.id.titleView);
        if (savedInstanceState == null) {
            Fragment fragment = extras.containsKey(FRAGMENT_CLASS)
                    ? Fragment.instantiate(this, extras.getString(FRAGMENT_CLASS), extras)
                    : FragmentRegister.getFragment(extras);
            if (fragment != null) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragmentContainer, fragment, FragmentRegister.getFragmentTag(extras))
                        .commit();
            }
        }
    }

    public MyAppTitle getAppTitle() {
        return mAppTitle;
    }

    public Fragment getFragment(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Override
    public void onBackPressed() {
        if (addDiePigItem != null && addDiePigItem.isShown()) {
            addDiePigItem.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Camera (102) and gallery (101) results go to ImageUtils; every result also reaches the
     * hosted fragment, since DialogUtil starts its activities from this activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ImageUtils.REQUEST_PICK_IMAGE) {
            ImageUtils.onPickImageResult(requestCode, resultCode, data);
        } else if (requestCode == ImageUtils.REQUEST_TAKE_PHOTO) {
            ImageUtils.onTakePhotoResult(requestCode, resultCode, data);
        }
        Fragment fragment = getFragment(FragmentRegister.COMMON);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
