/*
 * Binds the print preview fragment layout: it finds the layout's views once, keeps them in fields,
 * and routes clicks on six of them to whichever PrintPreviewFragment.PrintPreviewClickEvent is
 * currently set. The constructor maps the views, creates six callbacks numbered 1 to 6 and calls
 * invalidateAll, so the first executeBindings attaches those callbacks as click listeners. A click
 * comes back into _internalCallbackOnClick with its callback number, and that calls the matching
 * handler on the current click event, or does nothing while none is set. Setters and
 * executeBindings share the mDirtyFlags bits under a lock on this object.
 */
package com.cymezo.fld.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cymezo.fld.R;
import com.cymezo.fld.fragment.PrintPreviewFragment;

/**
 * Implements OnClickListener.Listener so each generated OnClickListener can hand its click back
 * here together with the numeric source id it was built with.
 */
public class FragmentPrintPreviewBinding extends ViewDataBinding implements OnClickListener.Listener{

    /**
     * The layout has no included layouts, so mapBindings is given null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views that have an id but no binding expression are looked up by id and get slots 7 to
        // 15 in the bindings array; slots 0 to 6 hold the views that carry binding tags in the
        // layout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rv_preview_print, 7);
        sViewsWithIds.put(R.id.print_preview_tip_tv, 8);
        sViewsWithIds.put(R.id.print_preview_eight_face_image, 9);
        sViewsWithIds.put(R.id.print_preview_eight_tip, 10);
        sViewsWithIds.put(R.id.print_preview_qualified_layout, 11);
        sViewsWithIds.put(R.id.preview_failed_layout, 12);
        sViewsWithIds.put(R.id.print_preview_tip, 13);
        sViewsWithIds.put(R.id.print_preview_tip_ignore, 14);
        sViewsWithIds.put(R.id.print_tip_text, 15);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * Kept private because it is used only here, as the view whose click runs loadMore.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @NonNull
    public final android.widget.LinearLayout previewFailedLayout;
    @NonNull
    public final android.widget.Button printComposingButton;
    @NonNull
    public final android.widget.Button printPreviewButton;
    @NonNull
    public final android.widget.ImageView printPreviewEightFaceImage;
    @NonNull
    public final android.widget.TextView printPreviewEightTip;
    @NonNull
    public final android.widget.LinearLayout printPreviewQualifiedLayout;
    @NonNull
    public final android.widget.TextView printPreviewTip;
    @NonNull
    public final android.widget.TextView printPreviewTipIgnore;
    /**
     * Clicking this image runs payRule through callback 1.
     */
    @NonNull
    public final android.widget.ImageView printPreviewTipImage;
    @NonNull
    public final android.widget.TextView printPreviewTipTv;
    @NonNull
    public final android.widget.Button printSaveButton;
    /**
     * Clicking this layout runs SavePhotoWithoutVerify through callback 6.
     */
    @NonNull
    public final android.widget.RelativeLayout printSaveButtonIgnore;
    @NonNull
    public final android.widget.TextView printTipText;
    @NonNull
    public final android.support.v7.widget.RecyclerView rvPreviewPrint;
    // variables
    @Nullable
    private PrintPreviewFragment.PrintPreviewClickEvent mClickEvent;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    /**
     * Each callback field gets its source id in the constructor: mCallback5 to mCallback10 carry
     * ids 1 to 6, in that order.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback10;

    public FragmentPrintPreviewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Passes zero observable fields, so onFieldChange never has anything to watch.
        super(bindingComponent, root, 0);
        // Fills a 16-slot array, one slot per mapped view, from the root's tagged views and the id
        // table above.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the layout's binding tag on each view found by tag; the views found by id keep
        // their tags.
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.previewFailedLayout = (android.widget.LinearLayout) bindings[12];
        this.printComposingButton = (android.widget.Button) bindings[4];
        this.printComposingButton.setTag(null);
        this.printPreviewButton = (android.widget.Button) bindings[5];
        this.printPreviewButton.setTag(null);
        this.printPreviewEightFaceImage = (android.widget.ImageView) bindings[9];
        this.printPreviewEightTip = (android.widget.TextView) bindings[10];
        this.printPreviewQualifiedLayout = (android.widget.LinearLayout) bindings[11];
        this.printPreviewTip = (android.widget.TextView) bindings[13];
        this.printPreviewTipIgnore = (android.widget.TextView) bindings[14];
        this.printPreviewTipImage = (android.widget.ImageView) bindings[1];
        this.printPreviewTipImage.setTag(null);
        this.printPreviewTipTv = (android.widget.TextView) bindings[8];
        this.printSaveButton = (android.widget.Button) bindings[3];
        this.printSaveButton.setTag(null);
        this.printSaveButtonIgnore = (android.widget.RelativeLayout) bindings[6];
        this.printSaveButtonIgnore.setTag(null);
        this.printTipText = (android.widget.TextView) bindings[15];
        this.rvPreviewPrint = (android.support.v7.widget.RecyclerView) bindings[7];
        // Stores this binding on the root view so DataBindingUtil can find it from that view
        // later.
        setRootTag(root);
        // listeners
        mCallback9 = new OnClickListener(this, 5);
        // These ids must match the case numbers in _internalCallbackOnClick, or a click would run
        // the wrong handler or none.
        mCallback8 = new OnClickListener(this, 4);
        mCallback7 = new OnClickListener(this, 3);
        mCallback6 = new OnClickListener(this, 2);
        mCallback5 = new OnClickListener(this, 1);
        mCallback10 = new OnClickListener(this, 6);
        // Without this, flag 0x2 would never be set and executeBindings would never attach the
        // click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs: the all-ones starting value of mDirtyFlags is replaced by 0x2,
        // the only bit executeBindings acts on.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock the writers use; any set bit counts as pending, whether it is
        // 0x1 from setClickEvent or 0x2 from invalidateAll.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the clickEvent variable, the same id given to notifyPropertyChanged; any other
        // id returns false and changes nothing, while an object of the wrong type throws
        // ClassCastException from the cast.
        if (1 == variableId) {
            setClickEvent((PrintPreviewFragment.PrintPreviewClickEvent) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets only bit 0x1, which executeBindings ignores, so no listener is attached again; the
     * click handlers read mClickEvent when a click happens, so a new value applies from the next
     * click, and null turns every click into a no-op.
     */
    public void setClickEvent(@Nullable PrintPreviewFragment.PrintPreviewClickEvent clickEvent) {
        this.mClickEvent = clickEvent;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public PrintPreviewFragment.PrintPreviewClickEvent getClickEvent() {
        return mClickEvent;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags in one locked step, so a change made while binding runs sets
        // fresh flags for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // clickEvent
        PrintPreviewFragment.PrintPreviewClickEvent clickEvent = mClickEvent;
        // Listeners are attached only after invalidateAll; with flags equal to 0x1 alone this pass
        // does nothing.
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView2.setOnClickListener(mCallback6);
            this.printComposingButton.setOnClickListener(mCallback8);
            this.printPreviewButton.setOnClickListener(mCallback9);
            this.printPreviewTipImage.setOnClickListener(mCallback5);
            this.printSaveButton.setOnClickListener(mCallback7);
            this.printSaveButtonIgnore.setOnClickListener(mCallback10);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg) {
        // Dispatches by source id: 1 payRule from the tip image, 2 loadMore from mboundView2, 3
        // savePic from the save button, 4 composingPic from the composing button, 5 reMakePic from
        // the preview button, 6 SavePhotoWithoutVerify from the save-ignore layout.
        switch(sourceId) {
            case 1: {
                // clickEvent != null
                boolean clickEventJavaLangObjectNull = false;
                // clickEvent
                PrintPreviewFragment.PrintPreviewClickEvent clickEvent = mClickEvent;
                // clickEvent != null
                clickEventJavaLangObjectNull = (clickEvent) != (null);
                // The field is copied into a local before the check, so a setClickEvent(null) on
                // another thread cannot null it between the check and the call.
                if (clickEventJavaLangObjectNull) {


                    clickEvent.payRule();
                }
                break;
            }
            case 2: {
                // clickEvent != null
                boolean clickEventJavaLangObjectNull = false;
                // clickEvent
                PrintPreviewFragment.PrintPreviewClickEvent clickEvent = mClickEvent;
                // clickEvent != null
                clickEventJavaLangObjectNull = (clickEvent) != (null);
                if (clickEventJavaLangObjectNull) {


                    clickEvent.loadMore();
                }
                break;
            }
            case 3: {
                // clickEvent != null
                boolean clickEventJavaLangObjectNull = false;
                // clickEvent
                PrintPreviewFragment.PrintPreviewClickEvent clickEvent = mClickEvent;
                // clickEvent != null
                clickEventJavaLangObjectNull = (clickEvent) != (null);
                if (clickEventJavaLangObjectNull) {


                    clickEvent.savePic();
                }
                break;
            }
            case 4: {
                // clickEvent != null
                boolean clickEventJavaLangObjectNull = false;
                // clickEvent
                PrintPreviewFragment.PrintPreviewClickEvent clickEvent = mClickEvent;
                // clickEvent != null
                clickEventJavaLangObjectNull = (clickEvent) != (null);
                if (clickEventJavaLangObjectNull) {


                    clickEvent.composingPic();
                }
                break;
            }
            case 5: {
                // clickEvent != null
                boolean clickEventJavaLangObjectNull = false;
                // clickEvent
                PrintPreviewFragment.PrintPreviewClickEvent clickEvent = mClickEvent;
                // clickEvent != null
                clickEventJavaLangObjectNull = (clickEvent) != (null);
                if (clickEventJavaLangObjectNull) {


                    clickEvent.reMakePic();
                }
                break;
            }
            // Id 6 is the last case; any id outside 1 to 6 falls through the switch with no
            // action.
            case 6: {
                // clickEvent != null
                boolean clickEventJavaLangObjectNull = false;
                // clickEvent
                PrintPreviewFragment.PrintPreviewClickEvent clickEvent = mClickEvent;
                // clickEvent != null
                clickEventJavaLangObjectNull = (clickEvent) != (null);
                if (clickEventJavaLangObjectNull) {


                    clickEvent.SavePhotoWithoutVerify();
                }
                break;
            }
        }
    }

    @NonNull
    public static FragmentPrintPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component held by DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentPrintPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds this binding for it, attaching the result
        // to root only when attachToRoot is true.
        return DataBindingUtil.<FragmentPrintPreviewBinding>inflate(inflater, R.layout.fragment_print_preview, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentPrintPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentPrintPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so no parent layout params are applied,
        // then bind checks the root tag.
        return bind(inflater.inflate(R.layout.fragment_print_preview, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentPrintPreviewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentPrintPreviewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the root view of this layout carries this tag; any other view, or one with no tag,
        // is refused with a RuntimeException that names the tag it had.
        if (!"layout/fragment_print_preview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentPrintPreviewBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickEvent
        flag 1 (0x2L): null
    flag mapping end*/
}
