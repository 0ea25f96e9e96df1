/*
 * Picks the camera preview size whose width-to-height ratio is nearest a wanted display ratio.
 * getSuitablePreviewSize sorts the given sizes widest first and pairs each with its ratio rounded
 * to three decimals. getSweetSize then replaces each ratio with its distance from the target and
 * returns the size with the smallest distance.
 */
package com.cymezo.fld.tool;

import android.hardware.Camera;

import com.cymezo.fld.tool.data.SweetSize;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraSizeUtil {

    public static Camera.Size getSuitablePreviewSize(List<Camera.Size> cameraSizes, double showRate) {
        // Sorts the caller's list in place, widest first. Collections.sort is stable, so this
        // order decides ties later: among equally close ratios, the widest size wins.
        Collections.sort(cameraSizes, new CameraSizeComparator());

        List<SweetSize> sweetSizes = new ArrayList<>();
        for (int i = 0; i < cameraSizes.size(); i++) {
            double mRatio = ratioSize(cameraSizes.get(i));
            sweetSizes.add(new SweetSize(mRatio, cameraSizes.get(i)));
        }

        return getSweetSize(sweetSizes, showRate);
    }

    private static Camera.Size getSweetSize(List<SweetSize> sweetSizes, double showRatio) {
        List<SweetSize> newSweetSizes = new ArrayList<>();
        for (int i = 0; i < sweetSizes.size(); i++) {
            double ratioGap = Math.abs(sweetSizes.get(i).getRatio() - showRatio);
            newSweetSizes.add(new SweetSize(ratioGap, sweetSizes.get(i).getSize()));
        }
        Collections.sort(newSweetSizes, new SweetSizeComparator());
        // Example: with a target of 1.333, 1920x1080 (1.778) has a gap of 0.445 and 1280x960
        // (1.333) has a gap of 0.0, so 1280x960 is returned. An empty list throws
        // IndexOutOfBoundsException here.
        return newSweetSizes.get(0).getSize();
    }


    private static double ratioSize(Camera.Size size) {
        int width = size.width;
        int height = size.height;
        double r = (double) width / height;
        BigDecimal b = new BigDecimal(r);
        r = b.setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
        return r;
    }

    private static class SweetSizeComparator implements Comparator<SweetSize> {
        @Override
        public int compare(SweetSize lhs, SweetSize rhs) {
            return (lhs.getRatio() == rhs.getRatio()) ? 0 : ((lhs.getRatio() > rhs.getRatio()) ? 1 : -1);
        }
    }

    private static class CameraSizeComparator implements Comparator<Camera.Size> {
        @Override
        public int compare(Camera.Size lhs, Camera.Size rhs) {
            if (lhs.width == rhs.width) {
                return 0;
            } else if (lhs.width > rhs.width) {
                return -1;
            } else {
                return 1;
            }
        }
    }

}
