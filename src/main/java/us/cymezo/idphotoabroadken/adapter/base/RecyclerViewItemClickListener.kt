/*
 * Click callback receiving the clicked view and a value of caller-chosen type.
 */
package us.cymezo.idphotoabroadken.adapter.base

import android.view.View

interface RecyclerViewItemClickListener {
    fun <T> onRecyclerItemClick(view: View, value: T)
}
