/*
 * Search box built on EditText that adds a clear icon, a small hint and three callbacks. init
 * keeps the layout's left compound drawable and registers the view as its own key listener and
 * text watcher. Every text change rebuilds the compound drawables, showing the delete icon only
 * while there is text, and then notifies the text-change listener. A touch released over the icon
 * clears the text and calls the fork listener. Enter on key up hides the keyboard and calls the
 * search listener.
 */
package us.cymezo.idphotoabroadken.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.support.v7.widget.AppCompatEditText
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager

import us.cymezo.idphotoabroadken.R

class SearchEditText : AppCompatEditText, View.OnKeyListener, TextWatcher {

    private var listener: OnSearchClickListener? = null
    private var mListener: OnTextChangeListener? = null
    private var onForkClickListener: OnForkClickListener? = null
    /**
     * Compound drawables as read at construction, in left, top, right, bottom order.
     */
    private var drawables: Array<Drawable>? = null
    private var drawableLeft: Drawable? = null
    /**
     * Non-null exactly while the field has text; onTouchEvent uses it to tell whether the clear
     * icon is showing.
     */
    private var drawableDel: Drawable? = null

    /**
     * Reused across touches so that no Rect is allocated per event.
     */
    private var rect: Rect?=null


    interface OnSearchClickListener {
        fun onSearchClick(view: View)
    }
    interface OnForkClickListener{
        fun onForkClick()
    }

    fun setOnSearchClickListener(listener: OnSearchClickListener) {
        this.listener = listener
    }

    fun setOnForkClickListener(listener: OnForkClickListener){
        onForkClickListener = listener
    }

    /**
     * The constructors chain to the last one, which calls init once.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, android.R.attr.editTextStyle)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        if (drawables == null) {
            drawables = compoundDrawables
        }
        if (drawableLeft == null) {
            // Saved so that afterTextChanged can restore the original left icon each time it
            // replaces the compound drawables.
            drawableLeft = drawables!![0]
        }
        val hintText = SpannableString(context.getString(R.string.sousuo_li_wenzi))
        // The hint size is 12 in dip units, applied over the whole hint string.
        val sizeSpan = AbsoluteSizeSpan(12, true)
        hintText.setSpan(sizeSpan, 0, hintText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        hint = SpannedString(hintText)
        setOnKeyListener(this)
        addTextChangedListener(this)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    interface OnTextChangeListener {
        fun onTextChange(arg0: Editable)
    }

    fun setOnTextChangeListener(listener: OnTextChangeListener) {
        mListener = listener
    }

    /**
     * onKey fires for both key down and key up; the search runs on key up only. Returning false
     * leaves Enter to default handling.
     */
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP && listener != null) {
            // The soft keyboard is hidden before the search listener runs.
            val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (imm.isActive) {
                imm.hideSoftInputFromWindow(v.applicationWindowToken, 0)
            }
            listener!!.onSearchClick(v)
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if(drawableDel!=null&&event.action == MotionEvent.ACTION_UP){
            // Raw coordinates are screen-based, so they are tested against the global visible rect
            // rather than local bounds.
            val eventX = event.rawX.toInt()
            val eventY = event.rawY.toInt()
            if(rect == null){
                rect = Rect()
            }
            getGlobalVisibleRect(rect!!)
            // The hit area is the view's right end widened by margins: with a global right of 1000
            // and a 40 px icon, x runs from 910 to 1020, and y reaches 20 px above and below the
            // view.
            rect!!.left = rect!!.right - drawableDel!!.intrinsicWidth-50
            rect!!.right = rect!!.right+20
            rect!!.top=rect!!.top-20
            rect!!.bottom=rect!!.bottom+20

            if(rect!!.contains(eventX,eventY)){
                if (onForkClickListener!=null) {
                    // Clearing the text triggers afterTextChanged, which removes the icon and
                    // passes the empty text to the text-change listener.
                    setText("")
                    onForkClickListener!!.onForkClick()
                }
            }
        }
        // The event always goes on to the default EditText handling, even after a clear.
        return super.onTouchEvent(event)
    }

    override fun afterTextChanged(arg0: Editable) {
        drawableDel = if (length() < 1) null else resources.getDrawable(R.mipmap.delete_icon)
        // 设置输入框里面内容发生改变的时候 清空按钮的在与不在
        setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, drawableDel, null)
        // The gap between the text and the icons is set to 30 px on every change.
        compoundDrawablePadding = 30
        if (mListener != null) {
            mListener!!.onTextChange(arg0)
        }
    }

    override fun beforeTextChanged(arg0: CharSequence, arg1: Int, arg2: Int, arg3: Int) {

    }

    override fun onTextChanged(arg0: CharSequence, arg1: Int, arg2: Int, arg3: Int) {

    }
}
