/*
 * Sets the main layout and, on first creation only, adds the step fragment and the preview
 * fragment to their containers in a single transaction.
 */
package com.syvetor.main;

import android.os.Bundle;

import com.syvetor.basis.base.activity.BaseActivity;
import com.syvetor.step.main.StepMain1Fragment;
import com.syvetor.step.main.StepMainFragment;
import com.syvetor.vipgift.R;

/**
 * The launcher: today's steps above the live wallpaper's preview.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After a recreation the fragment manager restores both fragments itself; adding them
        // again would stack duplicates.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.step_container, StepMainFragment.newInstance())
                    .add(R.id.preview_container, new StepMain1Fragment())
                    .commit();
        }
    }
}
