/*
 * Shows the processed photos from one upload for a given spec and sends the user on to pay,
 * retake, or view details. onCreate reads the Result and Spec from the arguments, and onCreateView
 * uses them to fill a RecyclerView and to show pass or fail text. Settling or tapping an item
 * updates currentSelectPosition, which every click handler uses to choose the image and its print
 * URL. Each onResume updates a per-spec preview count in SpTool; when the count reaches 6 it
 * resets the count and shows PreviewTipDialog after a short delay. The delayed subscription sits
 * in a CompositeDisposable that onPause clears.
 */
package com.cymezo.fld.fragment;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cymezo.fld.R;
import com.cymezo.fld.config.Config;
import com.cymezo.fld.activity.CameraActivity;
import com.cymezo.fld.activity.DetectionInfoActivity;
import com.cymezo.fld.activity.PaymentActivity;
import com.cymezo.fld.activity.PreviewActivity;
import com.cymezo.fld.activity.PreviewPictureActivity;
import com.cymezo.fld.adapter.PrintPreviewRecyclerViewAdapter;
import com.cymezo.fld.databinding.FragmentPreviewBinding;
import com.cymezo.fld.domain.Spec;
import com.cymezo.fld.domain.bean.UploadResultBean;
import com.cymezo.fld.recyclerview.CenterScrollListener;
import com.cymezo.fld.recyclerview.ScrollZoomLayoutManager;
import com.cymezo.fld.tool.DensityTool;
import com.cymezo.fld.tool.LogUtil;
import com.cymezo.fld.tool.SpTool;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import talneno.activity.URLActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PreviewFragment extends Fragment {

    /**
     * Created in setRecyclerView; refresh is called whenever the centred item changes so that it
     * redraws for the new selection.
     */
    PrintPreviewRecyclerViewAdapter adapter;
    /**
     * Replaced by result.getUrl() in setRecyclerView; each entry is a path that startIntent and
     * loadMore append to a fixed host, and the payment extras send it unchanged.
     */
    private List<String> list = new ArrayList<>();
    private SpTool spTool;
    private FragmentPreviewBinding binding;
    /**
     * Filled only from the arguments; setRecyclerView, setData and the click handlers dereference
     * it, so the fragment must be built with arguments from newInstance.
     */
    private UploadResultBean.Result result;
    /**
     * Set when a tapped item is not yet centred; the next scroll settle then opens that item's
     * preview and clears the flag.
     */
    private boolean canBeIntent;
    /**
     * An index into list, always reduced modulo list.size() before it is stored.
     */
    private int currentSelectPosition;
    private Spec spec;
    /**
     * Cleared rather than disposed in onPause, so the same container can take new subscriptions on
     * the next onResume.
     */
    private CompositeDisposable mDisposable;

    /**
     * Packs both objects as Serializable arguments under the keys that getIntent reads back.
     */
    public PreviewFragment newInstance(UploadResultBean.Result result, Spec spec) {
        PreviewFragment fragment = new PreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("result", result);
        bundle.putSerializable("spec", spec);
        fragment.setArguments(bundle);
        return fragment;
    }

    public int getCurrentSelectPosition() {
        return currentSelectPosition;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        spTool = new SpTool(getContext());
        mDisposable = new CompositeDisposable();
        // Reading the arguments here makes result and spec available before onCreateView runs.
        getIntent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_preview, container, false);

        binding.setClickEvent(new PreviewClickEvent());
        // Must come before setData and before any click, since it assigns list from result.
        setRecyclerView();

        setData();

        return binding.getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();

        // clear() disposes the pending delayed dialog so it cannot fire while paused, and unlike
        // dispose() it leaves the container usable.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((PreviewActivity) getActivity()).showCoverFromSp();

        String specId = spec.getSpec_id();
        // Calls changePreviewCache for this spec on every resume, then reads the spec's count back
        // with judgePreviewNumber.
        spTool.changePreviewCache(specId);

        LogUtil.d("specId: " + specId);
        Integer number = spTool.judgePreviewNumber(specId);
        LogUtil.d("number: " + number);
        // Example: when the count reads 6, the spec's cache entry is deleted so the count starts
        // over, and the tip dialog is scheduled.
        if (number >= 6) {
            spTool.deletePreviewCache(specId);
            // delay emits on RxJava's computation scheduler, so observeOn moves onNext back to the
            // main thread, where fragment transactions must run.
            Observable.just(PreviewTipDialog.newInstance())
                    .delay(100, TimeUnit.MILLISECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PreviewTipDialog>() {
                @Override
                public void onSubscribe(Disposable d) {
                    mDisposable.add(d);
                }

                @Override
                public void onNext(PreviewTipDialog s) {
                    LogUtil.d("onNext");
                    // The isAdded check keeps the same dialog from being added twice.
                    if (s == null || s.isAdded()) {
                        return;
                    }
                    FragmentManager fm = getChildFragmentManager();
                    if (fm != null) {
                        FragmentTransaction transaction = fm.beginTransaction();
                        transaction.add(s, "tip");

                        // Runs the transaction synchronously and does not throw if state has
                        // already been saved.
                        transaction.commitNowAllowingStateLoss();
                        transaction.show(s);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Any error in the chain is shown as a toast.
                    LogUtil.toast(e.getMessage());
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    private void setRecyclerView() {
        list = result.getUrl();

        DensityTool densityTool = new DensityTool(getActivity());
        // dip2px converts 46 dp to pixels for the current screen density before passing the value
        // to the layout manager.
        final ScrollZoomLayoutManager manager = new ScrollZoomLayoutManager(getActivity(), densityTool.dip2px(46), true);
        binding.rvPreview.setLayoutManager(manager);

        adapter = new PrintPreviewRecyclerViewAdapter(getActivity(), list, result.getSize(), binding.rvPreview);
        binding.rvPreview.setAdapter(adapter);

        binding.rvPreview.addOnScrollListener((new CenterScrollListener(new CenterScrollListener.ScrollStateListener() {
            @Override
            public void scrollStateListener(View centerView, int position) {

                // The modulo maps the layout position back into the list, so the list must not be
                // empty. Example: with 3 images, position 7 gives index 1.
                int index = position % list.size();
                currentSelectPosition = index;
                adapter.refresh();

                // A pending tap opens the preview; otherwise the first settle shows the
                // save-only-current-background tip, and the flag stored in SpTool keeps it from
                // showing again.
                if (canBeIntent) {
                    startIntent(index);
                } else if (!spTool.getPreviewBoolean()) {
                    spTool.putPreviewBoolean(true);
                    CustomDialog dialog = CustomDialog.newInstance("提示", "多个背景色的证件照，一次只可以保存当前选中的背景色", 8);
                    dialog.show(getChildFragmentManager(), "save_tip");
                }
            }
        })));

        adapter.setOnClickImage(new PrintPreviewRecyclerViewAdapter.OnClickImage() {
            @Override
            public void onClickImage(String currentUrl, int position, int index) {
                Log.d("onclick", "---" + position + "---" + manager.getCurrentPosition());
                // The tapped item is always scrolled to the centre. If it is already centred, the
                // preview opens at once; if not, canBeIntent defers opening until the scroll
                // listener reports the new centre.
                binding.rvPreview.smoothScrollToPosition(position);

                if (position == manager.getCurrentPosition()) {
                    startIntent(index);
                } else {
                    canBeIntent = true;
                }
            }
        });

        int position = manager.getCurrentPosition();
        int i = position % list.size();
        LogUtil.d("position: " + i);
    }

    private void startIntent(int index) {
        // Joins the selected path to the fixed host; the size list is cast to ArrayList, so
        // getSize must return one at runtime.
        PreviewPictureActivity.startAction(getActivity(), "http://knowledge.demo-service.example/" + list.get(index), (ArrayList) result.getSize());
        // Reset so that later scroll settles do not open the preview again.
        canBeIntent = false;
        // Passing 0 for both animations turns off the activity transition.
        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * If there are no arguments, result and spec stay null.
     */
    private void getIntent() {
        if (getArguments() != null) {
            result = (UploadResultBean.Result) getArguments().getSerializable("result");
            spec = (Spec) getArguments().getSerializable("spec");
        }
    }


    private void setData() {
        // A check value of 0 gives red fail text, shows the tip and ignore views and the
        // ignore-save button, and labels the main button for retaking. Any other value gives black
        // pass text and a save label.
        if (result.getCheck() == 0) {
            binding.previewTipTv.setText(getString(R.string.id_photo_check_fail));
            binding.previewTipTv.setTextColor(getResources().getColor(R.color.text_red));

            binding.previewTip.setVisibility(View.VISIBLE);
            binding.previewTipIgnore.setVisibility(View.VISIBLE);

            binding.saveButtonIgnore.setVisibility(View.VISIBLE);
            binding.btnPreivew.setText("重新拍照");
        } else {
            binding.previewTipTv.setText(getString(R.string.id_photo_check_pass));
            binding.previewTipTv.setTextColor(getResources().getColor(R.color.text_black));

            binding.btnPreivew.setText("保存电子照");
        }
    }

    public class PreviewClickEvent {

        /**
         * Branches on the same check flag that setData uses for the labels. On fail it reopens
         * CameraActivity with the spec and finishes this activity, so Back does not return here;
         * otherwise it opens PaymentActivity with the order data and the selected image.
         */
        public void payOrTakePic() {

            LogUtil.d("currentSelectPosition: " + currentSelectPosition);
            if (result.getCheck() == 0) {
                Intent intent = new Intent(getActivity(), CameraActivity.class);
                intent.putExtra("spec", spec);
                startActivity(intent);
                getActivity().finish();
            } else {
                Intent intent = new Intent(getActivity(), PaymentActivity.class);
                intent.putExtra("fee", result.getFee());
                intent.putExtra("order_id", result.getOrder_id());
                intent.putExtra("serial_number", result.getSerial_number());
                // back_number is the selected index, so it matches the "url" and "composingUrl"
                // chosen below.
                intent.putExtra("back_number", currentSelectPosition);
                intent.putExtra("spec_id", spec.getSpec_id());
                intent.putExtra("url", list.get(currentSelectPosition));
                intent.putExtra("is_print", result.getIs_print());
                intent.putExtra("spec_name", spec.getName());
                intent.putExtra("order_id_print", result.getOrder_id_print());

                // A null or empty url_print list sends an empty string; when it has entries,
                // currentSelectPosition must also be a valid index into it.
                if (result.getUrl_print() != null && result.getUrl_print().size() > 0) {
                    intent.putExtra("composingUrl", result.getUrl_print().get(currentSelectPosition));
                } else {
                    intent.putExtra("composingUrl", "");
                }

                startActivity(intent);
            }
        }

        public void payRule() {
            Intent intent = new Intent(getActivity(), URLActivity.class);
            intent.putExtra("url", Config.PAY_RULE_URL);
            startActivity(intent);
        }

        public void loadMore() {
            Intent intent = new Intent(getActivity(), DetectionInfoActivity.class);
            // Passes the check result, the spec, and a Uri for the selected image, built with the
            // same host that startIntent uses.
            intent.putExtra("result", result.getCheck_result());
            intent.putExtra("spec", spec);
            intent.putExtra("uri", Uri.parse("http://knowledge.demo-service.example/" + result.getUrl().get(currentSelectPosition)));
            startActivity(intent);
        }

        /**
         * Sends the same payment extras as payOrTakePic, adds isChecked from result.getCheck(),
         * and converts spec_id with String.valueOf.
         */
        public void SavePhotoWithoutVerify() {
            Intent intent = new Intent(getActivity(), PaymentActivity.class);
            intent.putExtra("fee", result.getFee());
            intent.putExtra("order_id", result.getOrder_id());
            intent.putExtra("serial_number", result.getSerial_number());

            intent.putExtra("spec_id", String.valueOf(spec.getSpec_id()));
            intent.putExtra("isChecked", result.getCheck());
            intent.putExtra("back_number", currentSelectPosition);
            intent.putExtra("url", list.get(currentSelectPosition));
            intent.putExtra("is_print", result.getIs_print());
            intent.putExtra("spec_name", spec.getName());
            intent.putExtra("order_id_print", result.getOrder_id_print());

            if (result.getUrl_print() != null && result.getUrl_print().size() > 0) {
                intent.putExtra("composingUrl", result.getUrl_print().get(currentSelectPosition));
            } else {
                intent.putExtra("composingUrl", "");
            }

            startActivity(intent);
        }
    }
}
