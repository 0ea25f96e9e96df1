/*
 * Routes data-binding requests by layout. getDataBinder turns a layout resource id into that
 * layout's binding, getLayoutId turns a root view's layout tag back into the resource id, and
 * convertBrIdToString turns a BR variable id into its name. The tag strings, the R.layout cases
 * and the key table must stay in step with the binding classes and with BR. Each one is matched by
 * exact value or by position.
 */
package android.databinding;

import com.cymezo.fld.R;
import com.cymezo.fld.databinding.ActivityComposingInfoBinding;
import com.cymezo.fld.databinding.ActivityExtractPic1Binding;
import com.cymezo.fld.databinding.ActivityExtractPicBinding;
import com.cymezo.fld.databinding.ActivityLocalPicBinding;
import com.cymezo.fld.databinding.ActivityLocalPicComposingBinding;
import com.cymezo.fld.databinding.ActivityMainBinding;
import com.cymezo.fld.databinding.ActivityPayruleBinding;
import com.cymezo.fld.databinding.CustomViewContactBinding;
import com.cymezo.fld.databinding.FragmentPreviewBinding;
import com.cymezo.fld.databinding.FragmentPrintPreviewBinding;

class DataBinderMapper {
    final static int TARGET_MIN_SDK = 19;

    public DataBinderMapper() {
    }

    /**
     * Ten layouts are handled. Each case passes the view and component to that layout's binding
     * class, whose static bind builds the instance.
     */
    public android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
        switch (layoutId) {
            case R.layout.activity_composing_info:
                return ActivityComposingInfoBinding.bind(view, bindingComponent);
            case R.layout.activity_extract_pic:
                return ActivityExtractPicBinding.bind(view, bindingComponent);
            case R.layout.activity_extract_pic1:
                return ActivityExtractPic1Binding.bind(view, bindingComponent);
            case R.layout.activity_local_pic:
                return ActivityLocalPicBinding.bind(view, bindingComponent);
            case R.layout.activity_local_pic_composing:
                return ActivityLocalPicComposingBinding.bind(view, bindingComponent);
            case R.layout.activity_main:
                return ActivityMainBinding.bind(view, bindingComponent);
            case R.layout.activity_payrule:
                return ActivityPayruleBinding.bind(view, bindingComponent);
            case R.layout.custom_view_contact:
                return CustomViewContactBinding.bind(view, bindingComponent);
            case R.layout.fragment_preview:
                return FragmentPreviewBinding.bind(view, bindingComponent);
            case R.layout.fragment_print_preview:
                return FragmentPrintPreviewBinding.bind(view, bindingComponent);
        }
        // Any layout id not listed gives null rather than an exception.
        return null;
    }

    /**
     * Returns null for every layout id and view array.
     */
    android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View[] views, int layoutId) {
        return null;
    }

    /**
     * Tags take the form "layout/<name>_0", the same form ActivityLocalPicBinding.bind compares
     * for its layout. For example, "layout/activity_main_0" gives R.layout.activity_main. A null
     * or unknown tag gives 0, which is never a resource id.
     */
    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/activity_composing_info_0":
                return R.layout.activity_composing_info;
            case "layout/activity_extract_pic_0":
                return R.layout.activity_extract_pic;
            case "layout/activity_extract_pic1_0":
                return R.layout.activity_extract_pic1;
            case "layout/activity_local_pic_0":
                return R.layout.activity_local_pic;
            case "layout/activity_local_pic_composing_0":
                return R.layout.activity_local_pic_composing;
            case "layout/activity_main_0":
                return R.layout.activity_main;
            case "layout/activity_payrule_0":
                return R.layout.activity_payrule;
            case "layout/custom_view_contact_0":
                return R.layout.custom_view_contact;
            case "layout/fragment_preview_0":
                return R.layout.fragment_preview;
            case "layout/fragment_print_preview_0":
                return R.layout.fragment_print_preview;
        }
        return 0;
    }

    /**
     * The id is used directly as an index, so each BR value must equal its name's position in
     * sKeys. For example, BR.orderDetail is 4, which gives "orderDetail". Negative ids, or ids of
     * 6 and above, give null.
     */
    String convertBrIdToString(int id) {
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }

    private static class InnerBrLookup {
        /**
         * Kept in a nested class so the array is built only on first lookup. The order follows
         * BR's numbering, with "_all" at 0.
         */
        static String[] sKeys = new String[]{
                "_all",
                "clickEvent",
                "dialogPre",
                "number",
                "orderDetail",
                "title"};
    }
}
