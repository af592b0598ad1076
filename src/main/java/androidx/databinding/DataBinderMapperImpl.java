/*
 * Tells the data-binding runtime which layout has a generated binding. getDataBinder builds
 * ActivityVideoEditBindingImpl only when both the layout id and the root's tag match; in every
 * other case it returns null.
 */
package androidx.databinding;

import android.view.View;

import com.seldano.audioedit.R;
import com.seldano.audioedit.databinding.ActivityVideoEditBindingImpl;

/**
 * The mapper a data-binding build generates for this app: its one binding layout,
 * activity_video_edit, whose root is tagged "layout/activity_video_edit_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final String TAG_ACTIVITY_VIDEO_EDIT = "layout/activity_video_edit_0";

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.activity_video_edit && TAG_ACTIVITY_VIDEO_EDIT.equals(view.getTag())) {
            return new ActivityVideoEditBindingImpl(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Maps the root tag back to the layout id, or 0 for any other tag.
        return TAG_ACTIVITY_VIDEO_EDIT.equals(tag) ? R.layout.activity_video_edit : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // BR id 0 is the "_all" property; any other id has no name here.
        return localId == 0 ? "_all" : null;
    }
}
