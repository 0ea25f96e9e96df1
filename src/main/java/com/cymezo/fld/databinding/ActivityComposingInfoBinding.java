/*
 * Binds an order-detail model to the composing-info screen layout. It keeps its own view
 * references and a dirty-flag word, and it reads OrderDetail getters. The inflate and bind
 * factories lead to the constructor. The constructor maps the layout's views and calls
 * invalidateAll. After that, setOrderDetail or invalidateAll marks flags and requests a rebind,
 * and the library later runs executeBindings. executeBindings snapshots the flags, reads the model
 * once, and pushes its text and visibility into the views. Views without expressions are only
 * exposed as public fields for the screen's own code.
 */
package com.cymezo.fld.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cymezo.fld.R;
import com.cymezo.fld.domain.OrderDetail;
import com.cymezo.fld.view.ContactLinearLayout;

public class ActivityComposingInfoBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps view ids that carry no binding expression to slots 13–22 of the bindings array.
        // Slots 0–12 hold the views the layout tagged for expressions. The constructor's casts
        // depend on these indices, so the two must change together.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 13);
        sViewsWithIds.put(R.id.spec_info_title, 14);
        sViewsWithIds.put(R.id.payment_prefix, 15);
        sViewsWithIds.put(R.id.payment_root_word, 16);
        sViewsWithIds.put(R.id.payment_suffix, 17);
        sViewsWithIds.put(R.id.tv_address, 18);
        sViewsWithIds.put(R.id.tv_deliver_status_tip, 19);
        sViewsWithIds.put(R.id.deliver_composing_company, 20);
        sViewsWithIds.put(R.id.delivery_send_tip, 21);
        sViewsWithIds.put(R.id.ll_bottom_contact, 22);
    }

    /**
     * Private views written only by executeBindings. The suffix is the view's slot in the bindings
     * array.
     */
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final LinearLayout mboundView10;
    @NonNull
    private final View mboundView12;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final TextView mboundView6;
    @NonNull
    private final RelativeLayout mboundView7;
    @NonNull
    private final TextView mboundView8;
    @NonNull
    private final View mboundView9;
    /**
     * The bound model. It may be null, and then every text view gets null text and every toggled
     * view stays visible.
     */
    @Nullable
    private OrderDetail mOrderDetail;
    @NonNull
    public final TextView deliverComposingCompany;
    @NonNull
    public final TextView deliverySendTip;
    @NonNull
    public final ContactLinearLayout llBottomContact;
    @NonNull
    public final TextView paymentPrefix;
    @NonNull
    public final TextView paymentRootWord;
    @NonNull
    public final TextView paymentSuffix;
    @NonNull
    public final TextView specInfoTitle;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView tvAddress;
    @NonNull
    public final TextView tvDeliverStatusTip;
    @NonNull
    public final TextView tvDeliveryNumber;
    @NonNull
    public final TextView tvPageNumber;

    /**
     * Bit 0x1 means the order detail changed, and bit 0x2 means a full invalidate. The initial -1
     * is replaced by 0x2 as soon as the constructor calls invalidateAll. Reads and writes are
     * guarded by synchronized(this) because setters may run on a different thread from the bind
     * pass.
     */
    private long mDirtyFlags = -1;

    public ActivityComposingInfoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The third argument is zero because no observable fields are tracked, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0);
        // Walks the inflated tree and fills 23 slots (indices 0–22), using the layout tags and
        // sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds);
        this.deliverComposingCompany = (TextView) bindings[20];
        this.deliverySendTip = (TextView) bindings[21];
        this.llBottomContact = (ContactLinearLayout) bindings[22];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the binding tag that located this view, leaving the tag free for the app's own
        // use.
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (LinearLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView12 = (View) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (RelativeLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (View) bindings[9];
        this.mboundView9.setTag(null);
        this.paymentPrefix = (TextView) bindings[15];
        this.paymentRootWord = (TextView) bindings[16];
        this.paymentSuffix = (TextView) bindings[17];
        this.specInfoTitle = (TextView) bindings[14];
        this.toolbar = (Toolbar) bindings[13];
        this.tvAddress = (TextView) bindings[18];
        this.tvDeliverStatusTip = (TextView) bindings[19];
        this.tvDeliveryNumber = (TextView) bindings[11];
        this.tvDeliveryNumber.setTag(null);
        this.tvPageNumber = (TextView) bindings[2];
        this.tvPageNumber.setTag(null);
        // Tags the root with this binding so DataBindingUtil can find it again from the view.
        setRootTag(root);
        // Forces the first bind pass, so the views are populated even if no order detail is ever
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flag word outright rather than OR-ing into it, because a full rebind
            // covers every pending change.
            mDirtyFlags = 0x2L;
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
        // 4 is the generated id of the orderDetail variable
        if (4 == variableId) {
            setOrderDetail((OrderDetail) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setOrderDetail(@Nullable OrderDetail OrderDetail) {
        this.mOrderDetail = OrderDetail;
        synchronized (this) {
            // Sets only the model bit. Because executeBindings tests the mask 0x3, this still
            // triggers a full refresh of every bound view.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding, as well as scheduling the rebind below.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Nullable
    public OrderDetail getOrderDetail() {
        return mOrderDetail;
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
        java.lang.String orderDetailSerialNumber = null;
        int orderDetailIsDeliveryNumberEmptyViewGONEViewVISIBLE = 0;
        java.lang.String orderDetailConsigneePhone = null;
        int orderDetailIsDeliveryCompanyEmptyViewGONEViewVISIBLE = 0;
        java.lang.String orderDetailConsigneeAddr = null;
        java.lang.String orderDetailConsigneeName1 = null;
        java.lang.String orderDetailDeliveryState = null;
        boolean orderDetailIsDeliveryCompanyEmpty = false;
        boolean orderDetailIsDeliveryNumberEmpty = false;
        java.lang.String orderDetailDeliveryNumber = null;
        java.lang.String orderDetailPrintNumber1 = null;
        java.lang.String orderDetailDeliveryCompany = null;

        // Reads the field once into a local, so a concurrent setOrderDetail cannot swap the model
        // halfway through the pass.
        OrderDetail orderDetail = mOrderDetail;

        // Runs if either the model bit or the invalidate bit is set. When both are clear, nothing
        // is read or written.
        if ((dirtyFlags & 0x3L) != 0) {



                if (orderDetail != null) {
                    // read orderDetail.consignee_name
                    orderDetailConsigneeName1 = orderDetail.getConsignee_name();
                    // read orderDetail.consignee_phone
                    orderDetailConsigneePhone = orderDetail.getConsignee_phone();
                    // read orderDetail.serial_number
                    orderDetailSerialNumber = orderDetail.getSerial_number();
                    // read orderDetail.consignee_addr
                    orderDetailConsigneeAddr = orderDetail.getConsignee_addr();
                    // read orderDetail.isDelivery_companyEmpty()
                    orderDetailIsDeliveryCompanyEmpty = orderDetail.isDelivery_companyEmpty();
                    // read orderDetail.delivery_number
                    orderDetailDeliveryNumber = orderDetail.getDelivery_number();
                    // read orderDetail.isDelivery_numberEmpty()
                    orderDetailIsDeliveryNumberEmpty = orderDetail.isDelivery_numberEmpty();
                    // read orderDetail.delivery_state
                    orderDetailDeliveryState = orderDetail.getDelivery_state();
                    // read orderDetail.delivery_company
                    orderDetailDeliveryCompany = orderDetail.getDelivery_company();
                    // read orderDetail.print_number
                    orderDetailPrintNumber1 = orderDetail.getPrint_number();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(orderDetailIsDeliveryCompanyEmpty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

            if((dirtyFlags & 0x3L) != 0) {
                if(orderDetailIsDeliveryNumberEmpty) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

            // A true "empty" check hides the view. For example, an order with no delivery company
            // makes mboundView7 and mboundView9 GONE, while a non-empty delivery number leaves
            // mboundView10 and mboundView12 VISIBLE.
            orderDetailIsDeliveryCompanyEmptyViewGONEViewVISIBLE = ((orderDetailIsDeliveryCompanyEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            orderDetailIsDeliveryNumberEmptyViewGONEViewVISIBLE = ((orderDetailIsDeliveryNumberEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, orderDetailSerialNumber);
            // The delivery-number row (mboundView10) and mboundView12 share one visibility value,
            // so they appear and disappear together.
            this.mboundView10.setVisibility(orderDetailIsDeliveryNumberEmptyViewGONEViewVISIBLE);
            this.mboundView12.setVisibility(orderDetailIsDeliveryNumberEmptyViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.mboundView3, orderDetailConsigneeName1);
            TextViewBindingAdapter.setText(this.mboundView4, orderDetailConsigneePhone);
            TextViewBindingAdapter.setText(this.mboundView5, orderDetailConsigneeAddr);
            TextViewBindingAdapter.setText(this.mboundView6, orderDetailDeliveryState);
            this.mboundView7.setVisibility(orderDetailIsDeliveryCompanyEmptyViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.mboundView8, orderDetailDeliveryCompany);
            this.mboundView9.setVisibility(orderDetailIsDeliveryCompanyEmptyViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.tvDeliveryNumber, orderDetailDeliveryNumber);
            TextViewBindingAdapter.setText(this.tvPageNumber, orderDetailPrintNumber1);
        }
    }

    @NonNull
    public static ActivityComposingInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityComposingInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Goes through DataBindingUtil, which builds this binding from the view it inflates.
        return (ActivityComposingInfoBinding)DataBindingUtil.<ActivityComposingInfoBinding>inflate(inflater, R.layout.activity_composing_info, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityComposingInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityComposingInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and never attaches, then validates the result through bind.
        return bind(inflater.inflate(R.layout.activity_composing_info, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityComposingInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityComposingInfoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root tag names the layout and its variant. A view inflated from any other layout
        // fails here instead of failing later at the constructor's casts.
        if (!"layout/activity_composing_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityComposingInfoBinding(bindingComponent, view);
    }
}
