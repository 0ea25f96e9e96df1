/*
 * Search screen for specs that switches among three panels: hot words, error and results. All
 * loading, searching and adapter work goes to a SearchPresenter that the activity creates itself
 * in initEvent, and the presenter reaches the screen through the IView methods. The search button
 * on the field sends the current text to the presenter. The fork button resets the screen to the
 * hot-word panel. Cancel hides the keyboard and leaves with a fade.
 */
package us.cymezo.idphotoabroadken.ui

import android.content.Context
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Selection
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent

import us.cymezo.idphotoabroadken.R
import us.cymezo.idphotoabroadken.base.BaseActivity
import us.cymezo.idphotoabroadken.view.SearchEditText

class SearchActivity : BaseActivity(), SearchContract.IView, SearchEditText.OnForkClickListener {
    override fun showSearchText(text: String) {
        findViewById<SearchEditText>(R.id.search_edit_text).setText(text)
        // Moves the cursor to the end of the newly set text, so typing continues after it.
        Selection.setSelection(findViewById<SearchEditText>(R.id.search_edit_text).text, findViewById<SearchEditText>(R.id.search_edit_text).text.length)
    }

    /**
     * Clearing the field returns to the hot-word panel and hides both the error and the result
     * panels.
     */
    override fun onForkClick() {
        findViewById<LinearLayout>(R.id.hot_word_root).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.error_root).visibility = View.GONE
        findViewById<LinearLayout>(R.id.result_layout).visibility = View.GONE
    }

    private lateinit var mPresenter: SearchPresenter

    /**
     * The presenter is built in initEvent instead, so whatever is passed here is ignored.
     */
    override fun setPresenter(presenter: SearchPresenter) {
    }

    override fun showBaseProgress() {
        showProgress()
    }

    override fun dismissBaseProgress() {
        dismissProgress()
    }

    /**
     * The search field's window token picks the window whose keyboard is closed, and flag 0 asks
     * for no special hide behaviour.
     */
    override fun hideSoftKeyPad() {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                findViewById<SearchEditText>(R.id.search_edit_text).windowToken, 0)
    }

    override fun getViewId(): Int {
        return R.layout.en_activity_search
    }

    override fun initUI() {
        // Focus goes to the search field so typing can start at once.
        findViewById<SearchEditText>(R.id.search_edit_text).requestFocus()

        //初始化热词列表
        val layoutManager = FlexboxLayoutManager(this)
        // With ROW_REVERSE the main axis runs right to left, so FLEX_END packs each line of tags
        // against the left edge in reverse order.
        layoutManager.flexDirection = FlexDirection.ROW_REVERSE
        layoutManager.justifyContent = JustifyContent.FLEX_END // 主轴为水平方向
        findViewById<RecyclerView>(R.id.rv_hot_word_layout).layoutManager = layoutManager

        //初始化检索结果列表
        val linearManager = LinearLayoutManager(this)
        linearManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.spec_list_view).layoutManager = linearManager
        //设置分割线
        findViewById<RecyclerView>(R.id.spec_list_view).addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
    }

    override fun initEvent() {
        // This has to come first, because the listeners, the adapter calls and the load call below
        // all use mPresenter, a lateinit field.
        mPresenter = SearchPresenter(this)

        findViewById<SearchEditText>(R.id.search_edit_text).setOnSearchClickListener(object : SearchEditText.OnSearchClickListener{

            override fun onSearchClick(v : View) {
                // The field's current text is passed as it is, including when it is empty.
                mPresenter.searchSpec(findViewById<SearchEditText>(R.id.search_edit_text).text.toString())
            }
        })

        findViewById<SearchEditText>(R.id.search_edit_text).setOnForkClickListener(this)

        //取消按钮
        findViewById<TextView>(R.id.tv_search_cancel).setOnClickListener {
            // The keyboard is closed before going back, so it does not stay open over the previous
            // screen.
            hideSoftKeyPad()
            //返回上一个页面
            onBackPressed()
        }

        //热词列表
        //点击监听、适配器
        mPresenter.initTagAdapter(findViewById<RecyclerView>(R.id.rv_hot_word_layout))

        //检索结果列表
        //点击监听、适配器
        mPresenter.initListAdapter(findViewById<RecyclerView>(R.id.spec_list_view))

        mPresenter.loadSpecs()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The super call runs first, then focus is cleared and the fade pair replaces the default
        // exit transition.
        findViewById<SearchEditText>(R.id.search_edit_text).clearFocus()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun showErrorFlow() {
        // The error state keeps the hot words visible alongside the error and hides only the
        // result panel.
        findViewById<RelativeLayout>(R.id.error_root).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.hot_word_root).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.result_layout).visibility = View.GONE
    }

    override fun showResultList() {
        // The result state is the only one that hides the hot words.
        findViewById<RelativeLayout>(R.id.error_root).visibility = View.GONE
        findViewById<LinearLayout>(R.id.hot_word_root).visibility = View.GONE
        findViewById<LinearLayout>(R.id.result_layout).visibility = View.VISIBLE
    }
}
