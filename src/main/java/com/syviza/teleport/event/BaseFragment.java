package com.syviza.teleport.event;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

    // Subclasses override this; the base version always fails.
    public void release() {
        throw null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every view teardown calls release, so subclasses must override it.
        release();
    }
}
