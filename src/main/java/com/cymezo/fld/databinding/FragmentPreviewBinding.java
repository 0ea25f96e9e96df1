/*
 * Binds the fragment_preview layout to one PreviewFragment.PreviewClickEvent variable and routes
 * clicks on four views to its methods. The constructor fills ten view slots: slots 0–4 come from
 * tagged views and slots 5–9 from the id map built in the static block. executeBindings acts only
 * on bit 0x2, which invalidateAll sets, and uses it to attach the four click listeners.
 * setClickEvent sets bit 0x1, which no view update reads. Each click arrives in
 * _internalCallbackOnClick, where the source id picks which method of the current mClickEvent to
 * call; nothing is called when it is null.
 */
package com.cymezo.fld.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymezo.fld.R;
import com.cymezo.fld.fragment.PreviewFragment;

public class FragmentPreviewBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.rv_preview, 5);
        sViewsWithIds.put(R.id.preview_tip_tv, 6);
        sViewsWithIds.put(R.id.preview_tip, 7);
        sViewsWithIds.put(R.id.preview_tip_ignore, 8);
        sViewsWithIds.put(R.id.tip_text, 9);
    }
    // views
    @NonNull
    public final android.widget.Button btnPreivew;
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @NonNull
    public final TextView previewTip;
    @NonNull
    public final TextView previewTipIgnore;
    @NonNull
    public final android.widget.ImageView previewTipImage;
    @NonNull
    public final TextView previewTipTv;
    @NonNull
    public final android.support.v7.widget.RecyclerView rvPreview;
    @NonNull
    public final android.widget.RelativeLayout saveButtonIgnore;
    @NonNull
    public final TextView tipText;
    // variables
    @Nullable
    private PreviewFragment.PreviewClickEvent mClickEvent;
    // dirty flags
    private long mDirtyFlags = -1L;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback13;
    @Nullable
    private final android.view.View.OnClickListener mCallback14;
    @Nullable
    private final android.view.View.OnClickListener mCallback11;
    @Nullable
    private final android.view.View.OnClickListener mCallback12;

    public FragmentPreviewBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Ten slots: only the tagged views in slots 0–4 have their tags cleared, while the
        // id-found views in slots 5–9 keep theirs.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.btnPreivew = (android.widget.Button) bindings[3];
        this.btnPreivew.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.previewTip = (TextView) bindings[7];
        this.previewTipIgnore = (TextView) bindings[8];
        this.previewTipImage = (android.widget.ImageView) bindings[1];
        this.previewTipImage.setTag(null);
        this.previewTipTv = (TextView) bindings[6];
        this.rvPreview = (android.support.v7.widget.RecyclerView) bindings[5];
        this.saveButtonIgnore = (android.widget.RelativeLayout) bindings[4];
        this.saveButtonIgnore.setTag(null);
        this.tipText = (TextView) bindings[9];
        setRootTag(root);
        // listeners
        mCallback13 = new android.databinding.generated.callback.OnClickListener(this, 3);
        mCallback14 = new android.databinding.generated.callback.OnClickListener(this, 4);
        mCallback11 = new android.databinding.generated.callback.OnClickListener(this, 1);
        mCallback12 = new android.databinding.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the listener-setup bit; after the -1L start it is the only bit
                // executeBindings checks.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 1 is accepted; any other id returns false and leaves mClickEvent as it was.
        if (1 == variableId) {
            setClickEvent((PreviewFragment.PreviewClickEvent) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setClickEvent(@Nullable PreviewFragment.PreviewClickEvent ClickEvent) {
        this.mClickEvent = ClickEvent;
        synchronized(this) {
            // Bit 0x1 only makes hasPendingBindings report true until the next pass; clicks read
            // mClickEvent directly, so no view needs updating for the new value to be used.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public PreviewFragment.PreviewClickEvent getClickEvent() {
        return mClickEvent;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are swapped under the lock so bits set during binding survive to the next
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // clickEvent
        PreviewFragment.PreviewClickEvent clickEvent = mClickEvent;
        // For example, after setClickEvent alone the flags are 0x1, and 0x1 & 0x2 = 0, so the
        // listeners are not reattached; they are set on the first pass and after any
        // invalidateAll.
        if ((dirtyFlags & 0x2L) != 0) {

            this.btnPreivew.setOnClickListener(mCallback13);
            this.mboundView2.setOnClickListener(mCallback12);
            this.previewTipImage.setOnClickListener(mCallback11);
            this.saveButtonIgnore.setOnClickListener(mCallback14);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each case reads mClickEvent at click time and skips the call when it is null; an id
        // outside 1–4 does nothing.
        switch(sourceId) {
            case 3: {
                // localize variables for thread safety
                // clickEvent
                PreviewFragment.PreviewClickEvent clickEvent = mClickEvent;
                // clickEvent != null
                boolean clickEventJavaLangObjectNull = false;



                clickEventJavaLangObjectNull = (clickEvent) != (null);
                if (clickEventJavaLangObjectNull) {

                    // A click on btnPreivew (id 3) lands here.
                    clickEvent.payOrTakePic();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // clickEvent
                PreviewFragment.PreviewClickEvent clickEvent = mClickEvent;
                // clickEvent != null
                boolean clickEventJavaLangObjectNull = false;



                clickEventJavaLangObjectNull = (clickEvent) != (null);
                if (clickEventJavaLangObjectNull) {


                    // A click on saveButtonIgnore (id 4) lands here.
                    clickEvent.SavePhotoWithoutVerify();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // clickEvent
                PreviewFragment.PreviewClickEvent clickEvent = mClickEvent;
                // clickEvent != null
                boolean clickEventJavaLangObjectNull = false;



                clickEventJavaLangObjectNull = (clickEvent) != (null);
                if (clickEventJavaLangObjectNull) {



                    // A click on previewTipImage (id 1) lands here.
                    clickEvent.payRule();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // clickEvent
                PreviewFragment.PreviewClickEvent clickEvent = mClickEvent;
                // clickEvent != null
                boolean clickEventJavaLangObjectNull = false;



                clickEventJavaLangObjectNull = (clickEvent) != (null);
                if (clickEventJavaLangObjectNull) {



                    // A click on the LinearLayout mboundView2 (id 2) lands here.
                    clickEvent.loadMore();
                }
                break;
            }
        }
    }
    @NonNull
    public static FragmentPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates fragment_preview through DataBindingUtil, attaching to root only when
        // attachToRoot is true.
        return (FragmentPreviewBinding)android.databinding.DataBindingUtil.<FragmentPreviewBinding>inflate(inflater, R.layout.fragment_preview, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and builds the binding directly through bind, so the tag check
        // below applies.
        return bind(inflater.inflate(R.layout.fragment_preview, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentPreviewBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentPreviewBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A root whose tag differs from "layout/fragment_preview_0", including a null tag, throws
        // a RuntimeException with that tag in the message.
        if (!"layout/fragment_preview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentPreviewBinding(bindingComponent, view);
    }

    /* flag mapping
        flag 0 (0x1L): clickEvent
        flag 1 (0x2L): null
    flag mapping end*/
}
