/*
 * Inflates the layout id the subclass gives and uses it as the fragment's view.
 */
package com.syvetor.basis.base.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment that shows the layout its subclass names.
 */
public abstract class LayoutBaseFragment extends Fragment {

    protected abstract int layoutResID();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to container itself;
        // container only supplies layout parameters.
        return inflater.inflate(layoutResID(), container, false);
    }
}
