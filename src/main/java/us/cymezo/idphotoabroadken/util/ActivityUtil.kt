/*
 * Adds fragments to a FragmentManager, either into a container view or, for dialogs, by tag with
 * no container.
 */
package us.cymezo.idphotoabroadken.util

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

object ActivityUtil {

    /**
     * 在[FragmentManager]中添加一个[Fragment]
     */
    fun addFragment(fm: FragmentManager, fragment: Fragment, frameId: Int) {
        val transaction = fm.beginTransaction()
        transaction.add(frameId, fragment)
        // Commits even after the activity has saved its state. In that case the change can be lost
        // if the activity is later restored.
        transaction.commitAllowingStateLoss()
    }

    fun addDialogFragment(fm: FragmentManager, fragment: Fragment, tag: String) {
        val transaction = fm.beginTransaction()
        transaction.add(fragment, tag)
        transaction.commitAllowingStateLoss()
    }
}
