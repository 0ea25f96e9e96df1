/*
 * Data Binding class for activity_payrule. It finds the root LinearLayout, a TextView bound to the
 * title variable, and a WebView and ProgressBar by id. setTitle stores the string and sets dirty
 * bit 0x1, while invalidateAll sets bit 0x2. executeBindings copies the title into the TextView
 * when either bit is set.
 */
package com.cymezo.fld.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cymezo.fld.R;

public class ActivityPayruleBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the WebView and ProgressBar are found by id. Slot 1, the title TextView, is found by
     * tag, and slot 0 is the root.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.pb_webView_progress, 2);
        sViewsWithIds.put(R.id.pay_rule_web_view, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    public final android.webkit.WebView payRuleWebView;
    @NonNull
    public final android.widget.ProgressBar pbWebViewProgress;
    // variables
    @Nullable
    private String mTitle;
    // dirty flags
    private long mDirtyFlags = -1L;

    public ActivityPayruleBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four slots: 0 is the root, 1 is the title TextView, 2 is the progress bar and 3 is the
        // web view.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        // The slot numbers follow sViewsWithIds, not field order: the web view is 3 and the
        // progress bar is 2.
        this.payRuleWebView = (android.webkit.WebView) bindings[3];
        this.pbWebViewProgress = (android.widget.ProgressBar) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the invalidate-all bit; executeBindings still refreshes the title
                // because it tests 0x3.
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
        // Only BR.title is accepted; any other id returns false. A non-String value makes the cast
        // throw.
        if (com.cymezo.fld.BR.title == variableId) {
            setTitle((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the title and sets 0x1. The TextView changes only when the scheduled executeBindings
     * runs, not here.
     */
    public void setTitle(@Nullable String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.cymezo.fld.BR.title);
        super.requestRebind();
    }
    @Nullable
    public String getTitle() {
        return mTitle;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read after the flags are taken, so if setTitle ran twice before this pass, the newer
        // title is shown.
        String title = mTitle;
        // 0x3 covers both bits. Flags of 0x1 after setTitle, or 0x2 after invalidateAll, both give
        // a nonzero result, so the text is set; flags of 0 skip it.
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, title);
        }
    }

    @NonNull
    public static ActivityPayruleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityPayruleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityPayruleBinding>inflate(inflater, R.layout.activity_payrule, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityPayruleBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityPayruleBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The view must be the root of activity_payrule carrying its binding tag; any other view
        // throws.
        if (!"layout/activity_payrule_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPayruleBinding(bindingComponent, view);
    }

    /* flag mapping
        flag 0 (0x1L): title
        flag 1 (0x2L): null
    flag mapping end*/
}
