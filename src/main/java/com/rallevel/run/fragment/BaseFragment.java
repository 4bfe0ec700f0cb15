/*
 * Base for the app's fragments: each subclass supplies a layout id, and the view inflated from it
 * is handed to ButterKnife so annotated fields and click handlers are bound before the view is
 * returned.
 */
package com.rallevel.run.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

public abstract class BaseFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Package-private, so only subclasses in this package can implement it.
     */
    abstract int getLayoutId();
}
