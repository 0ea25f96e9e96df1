/*
 * Gives typed access to the views of the extract-picture layout. This version adds a second image
 * view and a download card beside the gallery and email cards. The constructor looks up ten views,
 * namely the tagged root plus nine id'd views, and stores them in public fields. With no
 * variables, the bind pass has nothing to push, so all content and clicks are handled by the
 * screen's own code. Each factory ends in bind, which checks the root's layout tag before
 * constructing.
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

public class ActivityExtractPicBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Assigns slots 1–9 of the bindings array. The constructor's casts read the same slots, so
        // a change to either side must be mirrored in the other.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.hongbaoceng, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.spec_info_title, 3);
        sViewsWithIds.put(R.id.extract_image, 4);
        sViewsWithIds.put(R.id.extract_composing_image, 5);
        sViewsWithIds.put(R.id.extract_download, 6);
        sViewsWithIds.put(R.id.extract_gallery, 7);
        sViewsWithIds.put(R.id.extract_email, 8);
        sViewsWithIds.put(R.id.tv_extract_contact_us, 9);
    }

    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * Sits at slot 5, next to extractImage at slot 4. Both are image views from the drawee
     * library.
     */
    @NonNull
    public final SimpleDraweeView extractComposingImage;
    @NonNull
    public final CardView extractDownload;
    @NonNull
    public final CardView extractEmail;
    @NonNull
    public final CardView extractGallery;
    @NonNull
    public final SimpleDraweeView extractImage;
    /**
     * The only field declared nullable, unlike the other view fields.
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
     * The constructor overwrites this with 0x1 through invalidateAll.
     */
    private long mDirtyFlags = -1;

    public ActivityExtractPicBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Ten slots, indices 0–9. Slot 0 is the root, and the rest follow sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.extractComposingImage = (SimpleDraweeView) bindings[5];
        this.extractDownload = (CardView) bindings[6];
        this.extractEmail = (CardView) bindings[8];
        this.extractGallery = (CardView) bindings[7];
        this.extractImage = (SimpleDraweeView) bindings[4];
        this.hongbaoceng = (View) bindings[1];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Only the root's binding tag is cleared, because the other views were located by id, not
        // by tag.
        this.mboundView0.setTag(null);
        this.specInfoTitle = (TextView) bindings[3];
        this.toolbar = (Toolbar) bindings[2];
        this.tvExtractContactUs = (TextView) bindings[9];
        setRootTag(root);
        // Schedules one bind pass, which does nothing but clear the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        boolean variableSet = true;
        // Accepts any id and ignores the value, since this layout binds no variables.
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
    public static ActivityExtractPicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityExtractPicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityExtractPicBinding)DataBindingUtil.<ActivityExtractPicBinding>inflate(inflater, R.layout.activity_extract_pic, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityExtractPicBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityExtractPicBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and never attaches, then returns through the tag check in bind.
        return bind(inflater.inflate(R.layout.activity_extract_pic, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityExtractPicBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityExtractPicBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for activity_extract_pic passes. A root from the pic1 layout carries
        // a different tag and is rejected with RuntimeException.
        if (!"layout/activity_extract_pic_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityExtractPicBinding(bindingComponent, view);
    }
}
