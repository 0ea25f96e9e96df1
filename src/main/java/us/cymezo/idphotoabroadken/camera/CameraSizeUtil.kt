/*
 * Chooses the preview size whose width-to-height ratio is closest to a target. Sizes are filtered
 * by width and sorted widest first, then paired with their ratio rounded to three decimals. They
 * are then re-paired with their distance from the target and sorted by that distance, and the
 * first is returned.
 */
package us.cymezo.idphotoabroadken.camera

import android.hardware.Camera

import java.math.BigDecimal
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator

import us.cymezo.idphotoabroadken.model.viewholder.SweetSize
import com.cymezo.fld.tool.LogUtil

object CameraSizeUtil {

    /**
     * Keeps widths of 800 and up (all sizes when none is that wide), widest first, then picks the
     * closest ratio. Collections.sort is
     * stable, so among equal ratio distances the widest wins.
     */
    internal fun getSuitablePreviewSize(sizes: List<Camera.Size>, ratio: Double): Camera.Size {
        val sizeList = filter1080P(sizes)
        Collections.sort(sizeList, CameraSizeComparator())
        val sweetSizes = ArrayList<SweetSize>()
        for (i in sizeList.indices) {
            sweetSizes.add(SweetSize(ratioSize(sizeList[i]), sizeList[i]))
        }
        LogUtil.d("filter2: " + sweetSizes.toString())
        return getSweetSize(sweetSizes, ratio)
    }

    /**
     * 保留宽度大于799的尺寸
     *
     * @param list
     * @return
     */
    private fun filter1080P(list: List<Camera.Size>): List<Camera.Size> {
        val sizeList = ArrayList<Camera.Size>()
        for (size in list) {
            LogUtil.d("filter1: " + size.width + " : " + size.height)
            if (size.width > 799) {
                sizeList.add(size)
            }
        }
        // When no size is wider than 799 the whole list is kept; an empty input stays empty, and
        // getSweetSize then has no first element.
        return if (sizeList.isEmpty()) ArrayList(list) else sizeList
    }

    /**
     * 获取最接近比例
     *
     * @param sweetSizes
     * @param ratio
     * @return
     */
    private fun getSweetSize(sweetSizes: List<SweetSize>, ratio: Double): Camera.Size {
        val newSweetSizes = ArrayList<SweetSize>()
        for (i in sweetSizes.indices) {
            // The ratio field is reused for the distance: with target 1.778, 1920x1080 gives 0 and
            // 1280x960 (1.333) gives 0.445.
            val abs = Math.abs(sweetSizes[i].ratio - ratio)
            newSweetSizes.add(SweetSize(abs, sweetSizes[i].size))
        }
        LogUtil.d("filter3: " + newSweetSizes.toString())
        Collections.sort(newSweetSizes, SweetSizeComparator())
        return newSweetSizes[0].size
    }

    private fun ratioSize(size: Camera.Size): Double {
        val width = size.width
        val height = size.height
        val ratio = width / height.toDouble()
        // Rounded half up to three places: 1920/1080 = 1.7777... gives 1.778.
        return BigDecimal(ratio).setScale(3, BigDecimal.ROUND_HALF_UP).toDouble()
    }

    /**
     * 数组中的元素按从大到小按规则排列
     */
    private class CameraSizeComparator : Comparator<Camera.Size> {
        override fun compare(lhs: Camera.Size, rhs: Camera.Size): Int {
            // Equal widths compare as 0, so they keep their input order.
            return if (lhs.width == rhs.width) 0 else if (lhs.width > rhs.width) -1 else 1
        }
    }

    private class SweetSizeComparator : Comparator<SweetSize> {
        override fun compare(o1: SweetSize, o2: SweetSize): Int {
            // Smallest distance first.
            return if (o1.ratio == o2.ratio) 0 else if (o1.ratio > o2.ratio) 1 else -1
        }
    }
}
