package com.meltalin.common.fragment;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

public class BaseFragment extends Fragment {

    private HashMap cache;

    /**
     * Clears the cache map, if one has been created.
     */
    public void clearCache() {
        if (this.cache != null) {
            this.cache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }
}
