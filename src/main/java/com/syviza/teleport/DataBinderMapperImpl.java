/*
 * Maps data-binding layout resources to their generated binding classes. A static table turns each
 * of six layout resource ids into a small local code. getDataBinder looks up the id, requires the
 * root view's tag to equal the expected "layout/<name>_0" string, and builds the matching binding.
 * getLayoutId and convertBrIdToString answer the reverse lookups, from tag to layout id and from
 * variable id to name. collectDependencies adds the mapper from the baseAdapters library so its
 * bindings can be looked up too.
 */
package com.syviza.teleport;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syviza.teleport.databinding.CameraBindingImpl;
import com.syviza.teleport.databinding.FilterBinding;
import com.syviza.teleport.databinding.FilterBindingImpl;
import com.syviza.teleport.databinding.ImageTextBinding;
import com.syviza.teleport.databinding.LayoutBinding;
import com.syviza.teleport.databinding.RootOnlyBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local codes start at 1 because SparseIntArray.get returns 0 for absent keys, which
     * getDataBinder treats as a layout this mapper does not handle.
     */
    private static final int LAYOUT_ACTIVITYCAMERA = 1;

    private static final int LAYOUT_ACTIVITYCAMERA2 = 2;

    private static final int LAYOUT_ACTIVITYFILTER = 3;

    private static final int LAYOUT_FRAGMENTCAMERA = 4;

    private static final int LAYOUT_ITEMVIEWFILTER = 5;

    private static final int LAYOUT_VIEWIMAGEBUTTON = 6;

    /**
     * Capacity 6 matches the six entries added in the static block below.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_camera, LAYOUT_ACTIVITYCAMERA);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_camera2, LAYOUT_ACTIVITYCAMERA2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_filter, LAYOUT_ACTIVITYFILTER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_camera, LAYOUT_FRAGMENTCAMERA);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.itemview_filter, LAYOUT_ITEMVIEWFILTER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_imagebutton, LAYOUT_VIEWIMAGEBUTTON);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A layout id not in the table yields 0 and falls through to return null, which lets the
        // caller try another mapper.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // Every supported layout root must carry a tag; an untagged view throws instead of
            // returning null.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYCAMERA: {
                    // The tag must match exactly. A known layout id with a different tag, for
                    // example "layout/activity_camera_1", throws rather than picking a binding.
                    if("layout/activity_camera_0".equals(tag)) {
                        return new LayoutBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_camera is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYCAMERA2: {
                    if("layout/activity_camera2_0".equals(tag)) {
                        return new RootOnlyBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_camera2 is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYFILTER: {
                    if("layout/activity_filter_0".equals(tag)) {
                        return new FilterBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_filter is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTCAMERA: {
                    if("layout/fragment_camera_0".equals(tag)) {
                        return new CameraBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_camera is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMVIEWFILTER: {
                    if("layout/itemview_filter_0".equals(tag)) {
                        // FilterBinding takes an array of root views, so the single view is
                        // wrapped in a one-element array.
                        return new FilterBinding(component, new View[]{view});
                    }
                    throw new IllegalArgumentException("The tag for itemview_filter is invalid. Received: " + tag);
                }
                case  LAYOUT_VIEWIMAGEBUTTON: {
                    if("layout/view_imagebutton_0".equals(tag)) {
                        return new ImageTextBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for view_imagebutton is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
        // A null or empty array returns null before the lookup, so view[0] below always exists.
        if(view == null || view.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first root's tag is checked; the remaining roots are passed to the binding
            // as they are.
            final Object tag = view[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Only itemview_filter has a multi-root binding here; the other five layouts fall out
            // of the switch and return null.
            switch(localizedLayoutId) {
                case  LAYOUT_ITEMVIEWFILTER: {
                    if("layout/itemview_filter_0".equals(tag)) {
                        return new FilterBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for itemview_filter is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    /**
     * The layout id for a root tag such as "layout/fragment_camera_0", or 0 when the layout is not
     * one of these six.
     */
    @Override
    public int getLayoutId(String tag) {
        // Switching on a null String would throw NullPointerException, so null is mapped to "",
        // which matches no case and yields 0.
        switch (tag == null ? "" : tag) {
            case "layout/activity_camera_0": return R.layout.activity_camera;
            case "layout/activity_camera2_0": return R.layout.activity_camera2;
            case "layout/activity_filter_0": return R.layout.activity_filter;
            case "layout/fragment_camera_0": return R.layout.fragment_camera;
            case "layout/itemview_filter_0": return R.layout.itemview_filter;
            case "layout/view_imagebutton_0": return R.layout.view_imagebutton;
            default: return 0;
        }
    }

    /**
     * The names of the variable ids the bindings notify: item 1 (FilterBinding), filter 2
     * (FilterBindingImpl), viewModel 3 (CameraBindingImpl).
     */
    @Override
    public String convertBrIdToString(int localId) {
        switch (localId) {
            // Id 0 maps to "_all", the name data binding uses when every property is notified at
            // once; ids other than 0 to 3 yield null.
            case 0: return "_all";
            case 1: return "item";
            case 2: return "filter";
            case 3: return "viewModel";
            default: return null;
        }
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Holds exactly one dependency, so the list is sized 1.
        List<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
