/*
 * Concrete binding for the camera layout that records pending work as dirty-flag bits: bit 1 for a
 * change to the front-facing LiveData, bit 2 for a new view model and bit 4 for a full
 * invalidation. executeBindings takes and clears the flags under the lock. On a full invalidation
 * it attaches the five click listeners, and whenever any of the three bits is set it sets the
 * visibility of the flash button and its label. Each ClickListener carries a position, and
 * onItemClick routes that position to the matching view-model action.
 */
package com.syviza.teleport.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.syviza.teleport.R;
import com.syviza.teleport.click.ClickListener;
import com.syviza.teleport.presentation.ui.camera.CameraViewModel;

import io.fotoapparat.view.CameraView;

public class CameraBindingImpl extends CameraBindingBase implements ClickListener.OnItemClickListener{
    /**
     * The layout includes no other layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to binding slots for views that have no binding expressions; the static block
     * fills it.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * The ConstraintLayout at slot 0, which is the root of the inflated view.
     */
    private final ConstraintLayout rootLayout2;
    private final android.view.View.OnClickListener onClickFifth;
    private final android.view.View.OnClickListener onClickFourth;
    private final android.view.View.OnClickListener onClickSecond;
    private final android.view.View.OnClickListener onClickThird;
    private final android.view.View.OnClickListener onClickFirst;
    /**
     * Bit set of pending work, guarded by synchronized(this). The constructor starts it at -1, and
     * invalidateAll then replaces that with 4.
     */
    private long dirtyFlags;

    @Override
    public void setViewModel(CameraViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 2 falls inside the mask of 7 in executeBindings, so a new view model refreshes
            // flashButton's visibility.
            this.dirtyFlags |= 2L;
        }

        // requestRebind schedules a later executeBindings pass instead of running it here.
        this.notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 3 is the viewModel variable, as setViewModel notifies.
        if (variableId == 3) {
            setViewModel((CameraViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized(this) {
            // Copying and clearing under the lock means bits set while this pass runs are kept for
            // the next pass instead of being lost.
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        CameraViewModel viewModel = this.viewModel;
        // 0 is View.VISIBLE, which is the value when the front camera is not active.
        int flashVisibility = 0;
        long viewModelFlags = flags & (long)7;
        LiveData frontFacingData = null;
        boolean isFrontFacing;
        if (viewModelFlags != 0L) {
            if (viewModel != null) {
                frontFacingData = viewModel.getFrontFacing();
            }

            // Observes the LiveData in local field slot 0 and replaces any earlier registration,
            // so value changes reach onFieldChange and set bit 1. With null, nothing is observed.
            this.updateLiveDataRegistration(0, frontFacingData);
            // safeUnbox turns a null value into false, so with no view model or no value flashButton
            // stays visible.
            isFrontFacing = ViewDataBinding.safeUnbox(frontFacingData != null ? (Boolean)frontFacingData.getValue() : null);
            if (viewModelFlags != 0L) {
                flags |= !isFrontFacing ? 8L : 16L;
            }

            // Hide the first image while the front camera is active
            if (isFrontFacing) {
                // 8 is View.GONE, so the flash button and its label also give up their layout
                // space.
                flashVisibility = 8;
            }
        }

        // Bit 4 is set only by invalidateAll or the initial -1, so listeners are attached once;
        // holder gets none.
        if ((flags & (long)4) != 0L) {
            this.flashButton.setOnClickListener(this.onClickThird);
            this.gallery.setOnClickListener(this.onClickFourth);
            this.settings.setOnClickListener(this.onClickSecond);
            this.takePhoto.setOnClickListener(this.onClickFirst);
            this.switchLens.setOnClickListener(this.onClickFifth);

        }

        if ((flags & (long)7) != 0L) {
            this.flashButton.setVisibility(flashVisibility);
            // The label is not held as a field, so this block looks it up by id each time it runs.
            this.getRoot().findViewById(R.id.flash_label).setVisibility(flashVisibility);
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is waiting for executeBindings.
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, so pending bits are replaced by bit 4. Bit 4 also passes
            // the mask of 7, so a full invalidation refreshes visibility as well.
            this.dirtyFlags = 4L;
        }

        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean result;
        switch(localFieldId) {
            case 0:
                // Slot 0 is the only observed field: the front-facing LiveData registered in
                // executeBindings.
                result = this.onLiveDataChanged((MutableLiveData)object, fieldId);
                break;
            default:
                result = false;
        }

        return result;
    }

    private boolean onLiveDataChanged(MutableLiveData<Boolean> frontFacing, int fieldId) {
       switch(fieldId) {
            // The LiveData observer reports with fieldId 0. Marking bit 1 makes the next pass
            // reread the front-facing value.
            case 0:
                synchronized(this) {
                    this.dirtyFlags |= 1L;
                    // Returning true tells ViewDataBinding to schedule a rebind.
                    return true;
                }
            default:
                return false;
        }

    }

    public CameraBindingImpl( DataBindingComponent bindingComponent,  View root) {
        // mapBindings walks the view tree into a 9-slot array. Tagged views fill slots 0 to 5, and
        // sViewsWithIds supplies slots 6 to 8.
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent , root, 9, sIncludes, sViewsWithIds));

    }

    private CameraBindingImpl( DataBindingComponent bindingComponent,  View root,  Object[] bindings) {
        // localFieldCount 1 gives the single LiveData slot; flashButton is slot 3, settings slot 2,
        // takePhoto slot 1.
        super( bindingComponent, root, 1,
                (CameraView)bindings[6],
                (ConstraintLayout)bindings[8],
                (ImageView)bindings[3],
                (ImageView)bindings[4], (ImageView)bindings[7],
                (ImageView)bindings[2],
                (ImageView)bindings[1],
                (ImageView)bindings[5]);
        // -1 sets every bit until invalidateAll at the end narrows it to 4.
        this.dirtyFlags = (long)-1;
        // Clears the tags that mapBindings used to find these views.
        this.flashButton.setTag(null);
        this.gallery.setTag(null);
        this.rootLayout2 = (ConstraintLayout)bindings[0];
        this.rootLayout2.setTag(null);
        this.settings.setTag(null);
        this.takePhoto.setTag(null);
        this.switchLens.setTag(null);
        // Records this binding on the root view so it can be retrieved from that view later.
        setRootTag(root);
        // Routing: takePhoto 1 takePhoto, settings 2 openSettings, flashButton 3 cycleFlashMode,
        // gallery 4 openGallery, switchLens 5 toggleFrontFacing.
        this.onClickFifth = new ClickListener(this, 5);

        this.onClickFourth = new ClickListener(this, 4);
        this.onClickSecond = new ClickListener(this, 2);
        this.onClickThird = new ClickListener(this, 3);
        this.onClickFirst = new ClickListener(this, 1);

        // The listeners are created first, so the first pass attaches non-null listeners.
        this.invalidateAll();

    }

    @Override
    public final void onItemClick(int position,  View view) {
        CameraViewModel viewModel;
        // Each case reads viewModel into a local once, so the null check and the call use the same
        // object.
        switch(position) {
            case 1:
                viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.takePhoto();
                }
                return;
            case 2:
                viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.openSettings();
                }
                return;
            case 3:
                viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.cycleFlashMode();
                }
                return;
            case 4:
                viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.openGallery();
                }

                return;
            case 5:
                viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.toggleFrontFacing();
                }

                return;
            // Positions outside 1 to 5 are ignored.
            default:
        }

    }

    static {
        // Slots 6, 7 and 8 become cameraView, holder and rootLayout in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.camera_view, 6);
        sViewsWithIds.put(R.id.holder, 7);
        sViewsWithIds.put(R.id.camera_root, 8);


    }


}
