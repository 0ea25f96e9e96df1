/*
 * Binds a layout holding a clickable LinearLayout and a telephone TextView to two variables: a
 * ContactLinearLayout.DialogPre and a String number. Each setter stores its value, sets a bit in
 * mDirtyFlags under the object lock and requests a rebind. executeBindings later takes the flags,
 * clears them and applies only the updates those bits select. A click on the layout goes through
 * mCallback15 into _internalCallbackOnClick, which calls showDialDialog on the current mDialogPre
 * when it is not null. Instances come from the static inflate and bind methods, which check the
 * root view's tag before constructing.
 */
package com.cymezo.fld.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cymezo.fld.R;
import com.cymezo.fld.view.ContactLinearLayout;

public class CustomViewContactBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final android.widget.LinearLayout localPicBottomTipLayout;
    @NonNull
    public final android.widget.TextView txtTelephone;
    // variables
    @Nullable
    private ContactLinearLayout.DialogPre mDialogPre;
    @Nullable
    private String mNumber;
    // dirty flags
    private long mDirtyFlags = -1L;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback15;

    public CustomViewContactBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Two slots are filled from tagged views, with nothing included and no id map: slot 0 is
        // the LinearLayout and slot 1 is the TextView; each tag is cleared once the view is
        // captured.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.localPicBottomTipLayout = (android.widget.LinearLayout) bindings[0];
        this.localPicBottomTipLayout.setTag(null);
        this.txtTelephone = (android.widget.TextView) bindings[1];
        this.txtTelephone.setTag(null);
        setRootTag(root);
        // listeners
        mCallback15 = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 selects the one-time listener setup and the text update; the field
                // starts at -1L, so every bit is already set before the first pass.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a change has not yet been applied by executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Id 2 maps to dialogPre and id 3 to number; any other id returns false and changes nothing,
     * and a value of the wrong type fails the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setDialogPre((ContactLinearLayout.DialogPre) variable);
        }
        else if (3 == variableId) {
            setNumber((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDialogPre(@Nullable ContactLinearLayout.DialogPre DialogPre) {
        this.mDialogPre = DialogPre;
        synchronized(this) {
            // executeBindings tests no mask that holds bit 0x1, so this changes no view; the click
            // handler reads mDialogPre directly, so the new value takes effect anyway.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Nullable
    public ContactLinearLayout.DialogPre getDialogPre() {
        return mDialogPre;
    }
    public void setNumber(@Nullable String Number) {
        this.mNumber = Number;
        synchronized(this) {
            // Bit 0x2 falls inside the 0x6 mask that executeBindings uses for the text.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Nullable
    public String getNumber() {
        return mNumber;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setter that runs during binding sets bits
        // for the next pass rather than losing them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // dialogPre
        ContactLinearLayout.DialogPre dialogPre = mDialogPre;
        // number
        String number = mNumber;
        if ((dirtyFlags & 0x4L) != 0) {

            this.localPicBottomTipLayout.setOnClickListener(mCallback15);
        }
        // Mask 0x6 is the number bit 0x2 plus the full-rebind bit 0x4: after setNumber alone the
        // flags are 0x2, and 0x2 & 0x6 = 2, so the text is set; after setDialogPre alone the flags
        // are 0x1, and 0x1 & 0x6 = 0, so it is skipped.
        if ((dirtyFlags & 0x6L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.txtTelephone, number);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // dialogPre
        ContactLinearLayout.DialogPre dialogPre = mDialogPre;
        // dialogPre != null
        boolean dialogPreJavaLangObjectNull = false;



        // The field is read at click time, so a null DialogPre makes the click a no-op; sourceId
        // is not checked because only one callback exists.
        dialogPreJavaLangObjectNull = (dialogPre) != (null);
        if (dialogPreJavaLangObjectNull) {



            dialogPre.showDialDialog();
        }
    }
    @NonNull
    public static CustomViewContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CustomViewContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates custom_view_contact through DataBindingUtil, attaching to root only when
        // attachToRoot is true.
        return (CustomViewContactBinding)android.databinding.DataBindingUtil.<CustomViewContactBinding>inflate(inflater, R.layout.custom_view_contact, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static CustomViewContactBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CustomViewContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and builds the binding directly through bind.
        return bind(inflater.inflate(R.layout.custom_view_contact, null, false), bindingComponent);
    }
    @NonNull
    public static CustomViewContactBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CustomViewContactBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Calling equals on the literal means a null tag also reaches the exception rather than
        // failing on the call; the message includes whatever tag was found.
        if (!"layout/custom_view_contact_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CustomViewContactBinding(bindingComponent, view);
    }

    /* flag mapping
        flag 0 (0x1L): dialogPre
        flag 1 (0x2L): number
        flag 2 (0x4L): null
    flag mapping end*/
}
