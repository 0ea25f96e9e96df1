/*
 * Gives typed access to the views of the extract-picture screen layout. The layout has no
 * variables or expressions, so no data is bound. The constructor maps eight views into fields, and
 * the bind pass only clears the dirty flags. The inflate and bind factories check the root's
 * layout tag before constructing. The screen's own code then sets content and click handling
 * through the public fields.
 */
package com.cymezo.fld.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cymezo.fld.R;

public class ActivityExtractPic1Binding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slots 1–7 of the bindings array come from these ids, and slot 0 is the tagged root. The
        // constructor's casts use the same indices.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.hongbaoceng, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.spec_info_title, 3);
        sViewsWithIds.put(R.id.extract_image, 4);
        sViewsWithIds.put(R.id.extract_gallery, 5);
        sViewsWithIds.put(R.id.extract_email, 6);
        sViewsWithIds.put(R.id.tv_extract_contact_us, 7);
    }

    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final CardView extractEmail;
    @NonNull
    public final CardView extractGallery;
    @NonNull
    public final SimpleDraweeView extractImage;
    /**
     * The only field marked nullable, unlike the other view fields.
     */
    @Nullable
    public final View hongbaoceng;
    @NonNull
    public final TextView specInfoTitle;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView tvExtractContactUs;

    /**
     * Starts at -1 (all bits set), but the constructor's invalidateAll replaces it with 0x1.
     */
    private long mDirtyFlags = -1;

    public ActivityExtractPic1Binding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fills eight slots, indices 0–7. A layout whose views do not match these types fails at
        // the casts below.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.extractEmail = (CardView) bindings[6];
        this.extractGallery = (CardView) bindings[5];
        this.extractImage = (SimpleDraweeView) bindings[4];
        this.hongbaoceng = (View) bindings[1];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Only the root had a binding tag to clear. The other views were found by id.
        this.mboundView0.setTag(null);
        this.specInfoTitle = (TextView) bindings[3];
        this.toolbar = (Toolbar) bindings[2];
        this.tvExtractContactUs = (TextView) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Marks the single invalidate bit, so hasPendingBindings reports true until the next
            // bind pass.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id without storing anything, because the layout declares no
        // variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }

    @NonNull
    public static ActivityExtractPic1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityExtractPic1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityExtractPic1Binding)DataBindingUtil.<ActivityExtractPic1Binding>inflate(inflater, R.layout.activity_extract_pic1, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityExtractPic1Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityExtractPic1Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, then validates the root tag in bind.
        return bind(inflater.inflate(R.layout.activity_extract_pic1, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityExtractPic1Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityExtractPic1Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only a root inflated from the activity_extract_pic1 layout, and throws
        // RuntimeException for any other tag, including null.
        if (!"layout/activity_extract_pic1_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityExtractPic1Binding(bindingComponent, view);
    }
}
