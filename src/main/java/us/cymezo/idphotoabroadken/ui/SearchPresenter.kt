/*
 * Drives a search screen for photo specifications: it fetches popular specs as tags and runs
 * keyword searches, choosing the Japanese or the default endpoint by the current language.
 * HttpFactory callbacks refill the presenter's two lists in place and then tell the matching
 * adapter to redraw. Progress, keypad and result views are switched through the view contract.
 * Every request's disposable goes into one CompositeDisposable that unSubscribe clears.
 * initTagAdapter and initListAdapter must run before any response arrives, because the callbacks
 * dereference both adapters with !!.
 */
package us.cymezo.idphotoabroadken.ui

import android.app.Activity
import android.content.Intent
import android.support.v4.app.ActivityCompat
import android.support.v4.app.ActivityOptionsCompat
import android.support.v4.app.FragmentActivity
import android.support.v4.util.Pair
import android.support.v7.widget.RecyclerView
import android.view.View

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

import java.io.Serializable

import talneno.common.Utility

import us.cymezo.idphotoabroadken.R
import us.cymezo.idphotoabroadken.adapter.SearchTagAdapter
import us.cymezo.idphotoabroadken.adapter.SpecsRecyclerAdapter
import us.cymezo.idphotoabroadken.adapter.base.RecyclerViewItemClickListener
import us.cymezo.idphotoabroadken.http.HttpFactory
import us.cymezo.idphotoabroadken.model.viewholder.Guige
import com.cymezo.fld.tool.LogUtil
import com.cymezo.fld.tool.UtilityTool

class SearchPresenter(val mView: SearchContract.IView) : SearchContract.Presenter {

    private var mCompositeDisposable = CompositeDisposable()
    /**
     * Casting mView requires the view to be a FragmentActivity; any other implementation throws
     * ClassCastException when the presenter is built.
     */
    private var mContext: FragmentActivity = mView as FragmentActivity
    /**
     * These are the backing lists for the two adapters; callbacks clear and refill them in place
     * and then notify, rather than assigning new lists.
     */
    private var tagData: MutableList<Guige> = mutableListOf()
    private var listData: MutableList<Guige> = mutableListOf()
    private var tagAdapter: SearchTagAdapter? = null
    private var listAdapter: SpecsRecyclerAdapter? = null

    /**
     * Only a language string equal to "ja" picks the Japanese endpoint; every other value uses the
     * default one.
     */
    override fun loadSpecs() {
        val language = Utility.getCurrentLanguage()

        if ("ja" == language) {
            hotGuigeJP()
        } else {
            hotGuige()
        }
    }

    /**
     * Requests the popular specs and rebuilds tagData from them; hotGuigeJP does the same against
     * the Japanese endpoint.
     */
    fun hotGuige() {
        mCompositeDisposable.add(
            HttpFactory.getHotGuige(Consumer {
                Utility.showLogTest("ken====" + it.toString())
                // A null response or a null result shows a toast and leaves the current tags
                // untouched.
                if (it?.result == null) {
                    LogUtil.toast("无法连接到服务器，请重试")
                } else {
                    // Any other code is silently ignored, so the existing tags stay on screen.
                    if (it.code == "200") {
                        val tags = mutableListOf<Guige>()
                        tagData.clear()
                        // Each item becomes a Guige whose eighth argument is an empty string and
                        // whose country field is a one-element list holding spec_country, so a
                        // response of 5 items yields 5 tags.
                        it.result!!.forEach {gt->
                            tags.add(Guige(gt.background_color,gt.is_passport,gt.is_special,gt.is_visa,gt.photo_format,gt.size_mm,gt.size_px,"", listOf(gt.spec_country),gt.spec_id,gt.spec_name))
                        }
                        tagData.addAll(tags)
                        // Requires initTagAdapter to have run first; the !! throws otherwise.
                        tagAdapter!!.notifyDataSetChanged()
                    }
                }
            }, Consumer {
               // Network errors are only logged; the user sees no message.
               LogUtil.d("ken=error===" + it.message)

            }))
    }

    /**
     * Japanese-language twin of hotGuige, identical apart from calling getHotGuigeJP.
     */
    fun hotGuigeJP() {
        mCompositeDisposable.add(
            HttpFactory.getHotGuigeJP(Consumer {
                Utility.showLogTest("ken====" + it.toString())
                if (it?.result == null) {
                    LogUtil.toast("无法连接到服务器，请重试")
                } else {
                    if (it.code == "200") {
                        val tags = mutableListOf<Guige>()
                        tagData.clear()
                        it.result!!.forEach {gt->
                            tags.add(Guige(gt.background_color,gt.is_passport,gt.is_special,gt.is_visa,gt.photo_format,gt.size_mm,gt.size_px,"", listOf(gt.spec_country),gt.spec_id,gt.spec_name))
                        }
                        tagData.addAll(tags)
                        tagAdapter!!.notifyDataSetChanged()
                    }
                }
            }, Consumer {
                LogUtil.d("ken=error===" + it.message)

            }))
    }


    /**
     * Only the empty string is rejected here; a whitespace-only query such as "  " passes and is
     * caught later by the trimmed check in searchSpecs or searchSpecsJP.
     */
    override fun searchSpec(keyWords: String) {
        if (keyWords.isEmpty()) {
            LogUtil.toast("请先输入关键词")
            return
        }


        val language = Utility.getCurrentLanguage()

        if ("ja" == language) {
            searchSpecsJP(keyWords)
        } else {
            searchSpecs(keyWords)
        }
    }

    /**
     * Without network it only shows a toast. Otherwise it shows progress, hides the keypad and
     * echoes the query before validating it, so the shown query is set even when it is blank.
     */
    private fun searchSpecs(keyWord: String) {
        if (UtilityTool.isNetworkAvailable(mContext)) {
            mView.showBaseProgress()
            mView.hideSoftKeyPad()
            mView.showSearchText(keyWord)
            // Trims every character up to and including space, so tabs and newlines also count as
            // blank; the progress shown above is dismissed here because no request follows.
            if (keyWord.trim { it <= ' ' }.isEmpty()) {
                mView.dismissBaseProgress()
                LogUtil.toast(mContext.getString(R.string.search_wenzi1))
                return
            }
            // Every callback path dismisses the progress first, so it ends on success, on an empty
            // or null result and on error alike.
            mCompositeDisposable.add(HttpFactory.listSpecs(keyWord, Consumer {
                mView.dismissBaseProgress()
                if (it?.result == null) {
                    LogUtil.toast(mContext.getString(R.string.search_wenzi2))
                } else {
                    // Each search replaces listData wholesale; the previous results remain only
                    // when the response or its result is null or the request fails.
                    listData.clear()
                    listData.addAll(it.result!!)
                    // An empty result switches to the error view without notifying the adapter.
                    if (listData.size == 0) {
                        mView.showErrorFlow()
                    } else {
                        mView.showResultList()
                        // The keyword is handed to the adapter before notifying, so the redraw
                        // uses it.
                        listAdapter!!.setSearchKey(keyWord)
                        listAdapter!!.notifyDataSetChanged()
                    }
                }
            }, Consumer {
                mView.dismissBaseProgress()
                LogUtil.toast(mContext.getString(R.string.search_wenzi3))
            }))
        } else {
            LogUtil.toast(mContext.getString(R.string.search_wenzi))
        }

    }

    /**
     * Japanese-language twin of searchSpecs that calls listSpecsJP; its failure callback shows
     * search_wenzi2 instead of search_wenzi3.
     */
    private fun searchSpecsJP(keyWord: String) {
        if (UtilityTool.isNetworkAvailable(mContext)) {
            mView.showBaseProgress()
            mView.hideSoftKeyPad()
            mView.showSearchText(keyWord)
            if (keyWord.trim { it <= ' ' }.isEmpty()) {
                mView.dismissBaseProgress()
                LogUtil.toast(mContext.getString(R.string.search_wenzi1))
                return
            }
            mCompositeDisposable.add(HttpFactory.listSpecsJP(keyWord, Consumer {
                mView.dismissBaseProgress()
                if (it?.result == null) {
                    LogUtil.toast(mContext.getString(R.string.search_wenzi2))
                } else {
                    listData.clear()
                    listData.addAll(it.result!!)
                    if (listData.size == 0) {
                        mView.showErrorFlow()
                    } else {
                        mView.showResultList()
                        listAdapter!!.setSearchKey(keyWord)
                        listAdapter!!.notifyDataSetChanged()
                    }
                }
            }, Consumer {
                mView.dismissBaseProgress()
                LogUtil.toast(mContext.getString(R.string.search_wenzi2))
            }))
        } else {
            LogUtil.toast(mContext.getString(R.string.search_wenzi))
        }

    }

    /**
     * Binds tagData to a SearchTagAdapter; tapping a Guige opens SpecInfoActivity with it under
     * "main_value", with no transition animation.
     */
    override fun initTagAdapter(recyclerView: RecyclerView) {
        tagAdapter = SearchTagAdapter(mContext, tagData)
        tagAdapter!!.setOnItemClickListener(object : RecyclerViewItemClickListener {
            override fun <T : Any?> onRecyclerItemClick(view: View, value: T) {
                // The listener is generic, so the value is type-checked, and a tap carrying
                // anything else does nothing.
                if (value is Guige) {
                    val intent = Intent(mContext, SpecInfoActivity::class.java)
                    // The cast selects the Serializable overload of putExtra and throws
                    // ClassCastException if the value is not Serializable.
                    intent.putExtra("main_value", value as Serializable)
                    mContext.startActivity(intent)
                }
            }

        })
        recyclerView.adapter = tagAdapter
    }

    /**
     * Binds listData to a SpecsRecyclerAdapter; unlike the tag list, taps here launch
     * SpecInfoActivity with a shared-element scene transition.
     */
    override fun initListAdapter(recyclerView: RecyclerView) {
        listAdapter = SpecsRecyclerAdapter(mContext, listData)
        listAdapter!!.setOnItemClickListener(object : RecyclerViewItemClickListener {
            override fun <T : Any?> onRecyclerItemClick(view: View, value: T) {
                if (value is Guige) {
                    // Each pair links the inch, passport or visa label inside the tapped row to a
                    // transition name taken from string resources.
                    val inchTextViewPair = Pair.create(view.findViewById<View>(R.id.tv_detail_inch), mContext.resources.getString(R.string.transition_inch))
                    val passportTextViewPair = Pair.create(view.findViewById<View>(R.id.tv_passport), mContext.resources.getString(R.string.transition_passport))
                    val visaTextViewPair = Pair.create(view.findViewById<View>(R.id.tv_visa), mContext.resources.getString(R.string.transition_visa))
                    // The FragmentActivity context is the Activity that hosts the transition.
                    val transitionActivityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(mContext as Activity,
                        inchTextViewPair, passportTextViewPair, visaTextViewPair)
                    val intent = Intent(mContext, SpecInfoActivity::class.java)
                    intent.putExtra("main_value", value as Serializable)
                    ActivityCompat.startActivity(mContext, intent, transitionActivityOptions.toBundle())
                }
            }
        })
        recyclerView.adapter = listAdapter

    }

    override fun subscribe() {}

    /**
     * clear disposes every pending request but keeps the container usable, so later loads and
     * searches can add to it again; subscribe does nothing.
     */
    override fun unSubscribe() {
        mCompositeDisposable.clear()
    }
}
