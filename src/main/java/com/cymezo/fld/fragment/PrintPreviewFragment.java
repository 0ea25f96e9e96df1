/*
 * Shows the result of a photo upload for one spec: a zooming horizontal carousel of the result
 * images, the print-layout image for whichever item is centered, and either a failed or a passed
 * compliance layout. onCreate reads the result and spec from the arguments, and onCreateView then
 * reads them to fill the views and build the carousel. So the arguments must be in place before
 * the view is created. The carousel's scroll listener keeps CurrentSelectPosition up to date, and
 * every button handler in PrintPreviewClickEvent reads it at click time to choose which image,
 * print image and back number to pass on. onResume counts previews per spec through SpTool and, at
 * six or more, shows a delayed tip dialog whose subscription is held until onPause.
 */
package com.cymezo.fld.fragment;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cymezo.fld.R;
import com.cymezo.fld.config.Config;
import com.cymezo.fld.activity.CameraActivity;
import com.cymezo.fld.activity.ComposingActivity;
import com.cymezo.fld.activity.DetectionInfoActivity;
import com.cymezo.fld.activity.PaymentActivity;
import com.cymezo.fld.activity.PreviewActivity;
import com.cymezo.fld.activity.PreviewPictureActivity;
import com.cymezo.fld.adapter.PrintPreviewRecyclerViewAdapter;
import com.cymezo.fld.databinding.FragmentPrintPreviewBinding;
import com.cymezo.fld.domain.Spec;
import com.cymezo.fld.domain.bean.UploadResultBean;
import com.cymezo.fld.recyclerview.CenterScrollListener;
import com.cymezo.fld.recyclerview.ScrollZoomLayoutManager;
import com.cymezo.fld.tool.DensityTool;
import com.cymezo.fld.tool.LogUtil;
import com.cymezo.fld.tool.SpTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import talneno.activity.URLActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PrintPreviewFragment extends Fragment {
    private FragmentPrintPreviewBinding binding;
    PrintPreviewRecyclerViewAdapter adapter;
    //列表url图片
    private List<String> list = new ArrayList<>();
    //列表printurl图片
    private List<String> printList = new ArrayList<>();
    /**
     * Deserialized from the arguments in getIntent and never null-checked afterwards, so it must
     * be set before onCreateView. It supplies the image URLs, sizes, print URLs, check flag, fees
     * and order ids.
     */
    private UploadResultBean.Result result;
    /**
     * Set when a tap lands on a non-centered image, so that the next scroll-settle callback opens
     * the picture preview. startIntent clears it again.
     */
    private boolean canBeIntent;
    private SpTool spTool;
    /**
     * Holds the delayed tip-dialog subscription. onPause clears it rather than disposing it, so
     * the same container still accepts the new subscription added on the next onResume.
     */
    private CompositeDisposable mDisposable;
    private Spec spec;
    /**
     * Index of the centered image, already reduced modulo list.size(), so it indexes both list and
     * printList. It stays 0 until the first scroll settles.
     */
    private int CurrentSelectPosition;

    /**
     * Packs result and spec as Serializable under the "result" and "spec" keys that getIntent
     * reads back.
     */
    public PrintPreviewFragment newInstance(UploadResultBean.Result result, Spec spec) {
        PrintPreviewFragment printPreviewFragment = new PrintPreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("result", result);
        bundle.putSerializable("spec", spec);
        printPreviewFragment.setArguments(bundle);
        return printPreviewFragment;
    }

    public int getCurrentSelectPosition() {
        return CurrentSelectPosition;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spTool = new SpTool(getContext());
        mDisposable = new CompositeDisposable();
        // Must run here rather than later, because setData and setRecyclerView in onCreateView
        // dereference result directly.
        getIntent();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_print_preview, container, false);
        setData();
        setRecyclerView();
        binding.setClickEvent(new PrintPreviewClickEvent());
        return binding.getRoot();
    }


    @Override
    public void onPause() {
        super.onPause();
        if (mDisposable != null && !mDisposable.isDisposed()) {
            // Cancels a tip dialog that is still waiting on its 100 ms delay, so it cannot be
            // added while the fragment is paused.
            mDisposable.clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //从sp取cover进行显示
        ((PreviewActivity) getActivity()).showCoverFromSp();
        String specId = spec.getSpec_id();
        // The spec id keys the preview counter in SpTool. changePreviewCache runs before
        // judgePreviewNumber reads the count for this spec.
        spTool.changePreviewCache(specId);
        LogUtil.d("specId: " + specId);
        Integer number = spTool.judgePreviewNumber(specId);
        LogUtil.d("number: " + number);
        // From 6 upwards the counter entry for this spec is deleted first, then the tip dialog is
        // scheduled.
        if (number >= 6) {
            spTool.deletePreviewCache(specId);
            // The delay emits on a background scheduler, so observeOn brings onNext back to the
            // main thread, where fragment transactions must run.
            Observable.just(PreviewTipDialog.newInstance())
                    .delay(100, TimeUnit.MILLISECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<PreviewTipDialog>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Registering the disposable is what lets onPause cancel the pending
                            // emission.
                            mDisposable.add(d);
                        }

                        @Override
                        public void onNext(PreviewTipDialog dialog) {
                            LogUtil.d("onNext");
                            // Skips a dialog that is already attached, because adding the same
                            // fragment twice would fail.
                            if (dialog != null && !dialog.isAdded()) {
                                FragmentManager manager = getChildFragmentManager();
                                if (manager != null) {
                                    FragmentTransaction transaction = manager.beginTransaction();
                                    transaction.add(dialog, "tip");
                                    // Runs the add synchronously and tolerates the state already
                                    // being saved, which can happen when the delay ends during a
                                    // lifecycle change.
                                    transaction.commitNowAllowingStateLoss();
                                    transaction.show(dialog);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.toast(e.getMessage());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    private void setRecyclerView() {
        // list, sizes and printList must line up index by index. Carousel positions are reduced
        // modulo list.size(), so printList needs at least as many entries as list.
        list = result.getUrl();
        List<Integer> sizes = result.getSize();
        printList = result.getUrl_print();
        DensityTool densityTool = new DensityTool(getActivity());
        // The 46dp value is converted to pixels before it reaches the layout manager.
        final ScrollZoomLayoutManager manager = new ScrollZoomLayoutManager(getActivity(), densityTool.dip2px(46), true);
        binding.rvPreviewPrint.setLayoutManager(manager);
        adapter = new PrintPreviewRecyclerViewAdapter(getActivity(), list, sizes, binding.rvPreviewPrint);
        binding.rvPreviewPrint.setAdapter(adapter);
        adapter.setOnClickImage(new PrintPreviewRecyclerViewAdapter.OnClickImage() {
            @Override
            public void onClickImage(String imageUrl, int position, int screenPosition) {
                LogUtil.d("onclick---" + position + "---" + manager.getCurrentPosition());
                binding.rvPreviewPrint.smoothScrollToPosition(position);
                //点中居中的图片时直接进入照片预览，否则滚动结束后再跳转
                if (position == manager.getCurrentPosition()) {
                    startIntent(screenPosition);
                } else {
                    // The tapped image is scrolled to the center first; the scroll-settle callback
                    // then sees this flag and opens the preview.
                    canBeIntent = true;
                }
            }
        });
        binding.rvPreviewPrint.addOnScrollListener(new CenterScrollListener(new CenterScrollListener.ScrollStateListener() {
            @Override
            public void scrollStateListener(View centerView, int position) {
                // Positions from the listener can exceed the list size, so they are wrapped. With
                // 3 images, position 7 maps to index 1. list must not be empty.
                final int screenPosition = position % list.size();
                adapter.refresh();
                CurrentSelectPosition = screenPosition;
                setPrintImage("http://static.demo-host.example/" + printList.get(screenPosition));
                if (canBeIntent) {
                    startIntent(screenPosition);
                }
                else if (!spTool.getPreviewBoolean()) {
                    spTool.putPreviewBoolean(true);
                    CustomDialog dialog = CustomDialog.newInstance("提示", "多个背景色的证件照，一次只可以保存当前选中的背景色", 8);
                    dialog.show(getChildFragmentManager(), "save_tip");
                }

            }
        }));

        // Sets the print image for the starting position, because the scroll listener only fires
        // after a scroll settles.
        int position = manager.getCurrentPosition() % list.size();
        LogUtil.d("position: " + position);
        setPrintImage("http://static.demo-host.example/" + printList.get(position));
    }

    private void startIntent(int screenPosition) {
        // result.getSize() is cast to ArrayList, so the result must hold an ArrayList there.
        PreviewPictureActivity.startAction(getActivity(), "http://static.demo-host.example/" + list.get(screenPosition), (ArrayList<Integer>) result.getSize());
        // Reset so that a later, unrelated scroll settle does not open the preview again.
        canBeIntent = false;
        // Passing 0 and 0 turns off the enter and exit animation for the preview activity.
        getActivity().overridePendingTransition(0, 0);
    }

    private void setPrintImage(String url) {
        ImageLoader.getInstance().displayImage(url, binding.printPreviewEightFaceImage);
    }

    private void getIntent() {
        // If there are no arguments, result and spec stay null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            result = (UploadResultBean.Result) bundle.getSerializable("result");
            spec = (Spec) bundle.getSerializable("spec");
        }
    }

    private void setData() {
        // A check value of 0 shows the red failure text, the retake button and the failed layout,
        // and hides the print image and its tip. Any other value shows the passed text, the print
        // image and the qualified layout.
        if (result.getCheck() == 0) {
            binding.printPreviewTipTv.setText("未通过合规性检测");
            binding.printPreviewTipTv.setTextColor(Color.parseColor("#ff4e72"));
            binding.printPreviewButton.setVisibility(View.VISIBLE);
            binding.printPreviewEightFaceImage.setVisibility(View.GONE);
            binding.printPreviewEightTip.setVisibility(View.GONE);
            binding.previewFailedLayout.setVisibility(View.VISIBLE);

        } else {

            binding.printPreviewTipTv.setText("已通过合规性检测，不合格全额退款");
            binding.printPreviewTipTv.setTextColor(Color.parseColor("#222222"));
            binding.printPreviewEightFaceImage.setVisibility(View.VISIBLE);
            binding.printPreviewEightTip.setVisibility(View.VISIBLE);
            binding.printPreviewQualifiedLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Bound to the layout through setClickEvent. Each handler reads CurrentSelectPosition when
     * clicked, so it acts on whichever background is centered at that moment.
     */
    public class PrintPreviewClickEvent {
        public void reMakePic() {
            // Returns to the camera with the same spec to retake the photo.
            Intent intent = new Intent(getActivity(), CameraActivity.class);
            intent.putExtra("spec", spec);
            startActivity(intent);
        }

        /**
         * Opens payment for the centered image: order ids, fee, the selected index as back_number,
         * its display path as url and its print path as composingUrl.
         */
        public void savePic() {
            Intent intent = new Intent(getActivity(), PaymentActivity.class);
            intent.putExtra("fee", result.getFee());
            intent.putExtra("order_id", result.getOrder_id());
            intent.putExtra("serial_number", result.getSerial_number());
            intent.putExtra("back_number", CurrentSelectPosition);
            intent.putExtra("spec_id", String.valueOf(spec.getSpec_id()));
            intent.putExtra("url", list.get(CurrentSelectPosition));
            intent.putExtra("is_print", result.getIs_print());
            intent.putExtra("spec_name", spec.getName());
            intent.putExtra("order_id_print", result.getOrder_id_print());
            intent.putExtra("composingUrl", result.getUrl_print().get(CurrentSelectPosition));
            startActivity(intent);
        }

        /**
         * Sends the print path and order data of the centered image to the composing screen.
         */
        public void composingPic() {
            Intent intent = new Intent(getActivity(), ComposingActivity.class);
            intent.putExtra("order_id_print", result.getOrder_id_print());
            intent.putExtra("serial_number", result.getSerial_number());
            intent.putExtra("composingUrl", result.getUrl_print().get(CurrentSelectPosition));
            intent.putExtra("order_id", result.getOrder_id());
            intent.putExtra("back_number", CurrentSelectPosition);
            intent.putExtra("spec_name", spec.getName());
            startActivity(intent);
        }

        public void payRule() {
            Intent i = new Intent(getActivity(), URLActivity.class);
            i.putExtra("url", Config.PAY_RULE_URL);
            startActivity(i);
        }

        public void loadMore() {
            Intent i = new Intent(getActivity(), DetectionInfoActivity.class);
            i.putExtra("result", result.getCheck_result());
            i.putExtra("spec", spec);
            // The selected image is passed as an absolute Uri built from the same host prefix used
            // for display.
            i.putExtra("uri", Uri.parse("http://static.demo-host.example/" + result.getUrl().get(CurrentSelectPosition)));
            startActivity(i);
        }

        /**
         * Same extras as savePic plus isChecked, which carries the raw check value used to reach
         * payment from the failed layout.
         */
        public void SavePhotoWithoutVerify() {
            Intent intent = new Intent(getActivity(), PaymentActivity.class);
            intent.putExtra("fee", result.getFee());
            intent.putExtra("order_id", result.getOrder_id());
            intent.putExtra("serial_number", result.getSerial_number());
            intent.putExtra("spec_id", String.valueOf(spec.getSpec_id()));
            intent.putExtra("isChecked", result.getCheck());
            intent.putExtra("back_number", CurrentSelectPosition);
            intent.putExtra("url", list.get(CurrentSelectPosition));
            intent.putExtra("is_print", result.getIs_print());
            intent.putExtra("spec_name", spec.getName());
            intent.putExtra("order_id_print", result.getOrder_id_print());
            intent.putExtra("composingUrl", result.getUrl_print().get(CurrentSelectPosition));
            startActivity(intent);
        }

    }
}
