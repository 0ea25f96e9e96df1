/*
 * Builds a two-line toast from a custom layout: the constructor inflates the view, fills both text
 * lines and attaches the view to a platform Toast centred on screen with the given duration.
 * makeText only forwards to the constructor, so nothing appears until show() is called on the
 * result.
 */
package us.cymezo.idphotoabroadken.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import us.cymezo.idphotoabroadken.R

class CustomToast @SuppressLint("ShowToast")
constructor(context: Context, firstLine: CharSequence, secondLine: CharSequence, duration: Int) {
    private var toast: Toast? = null

    init{
        // Inflated with no parent, so layout params on the layout's root element are not applied
        // to any container.
        @SuppressLint("InflateParams")
        val v = LayoutInflater.from(context).inflate(R.layout.custom_toast_layout, null)
        val firstTv = v.findViewById<View>(R.id.custom_toast_first_line_tv) as TextView
        val secondTv = v.findViewById<View>(R.id.custom_toast_second_line_tv) as TextView
        firstTv.text = firstLine
        secondTv.text = secondLine
        toast = Toast(context)
        toast!!.duration = duration
        toast!!.view = v
        toast!!.setGravity(
                Gravity.CENTER or Gravity.CENTER_HORIZONTAL, 0, 0)
    }

    fun show() {
        if (toast != null) {
            toast!!.show()
        }
    }

    companion object {
        fun makeText(context: Context, firstLine: CharSequence, secondLine: CharSequence, duration: Int): CustomToast {
            return CustomToast(context, firstLine, secondLine, duration)
        }
    }
}
