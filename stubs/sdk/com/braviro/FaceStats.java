/*
 * Plain image statistics that stand in for the vendor's face detector (its native library is not
 * here): faces are the large connected patches of skin-coloured pixels, and the 7 environment
 * scores (0..100, lower is better) are measured from where the largest patch sits and how it is
 * lit. Works on ARGB pixels, so the FaceModule stand-in and the server stand-in share it.
 */
package com.braviro;

import java.util.ArrayDeque;

public final class FaceStats {
    private static final int GRID = 96;

    private final int width;
    private final int height;
    private final int[] pixels;
    private final boolean[] skin;
    private final int[] label;
    private int faces;
    private int biggest;
    private int biggestArea;

    /** Samples the picture on a GRID x GRID raster and finds its skin patches. */
    public FaceStats(int[] argb, int imageWidth, int imageHeight) {
        width = Math.min(GRID, imageWidth);
        height = Math.min(GRID, imageHeight);
        pixels = new int[width * height];
        skin = new boolean[width * height];
        label = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int p = argb[(y * imageHeight / height) * imageWidth + x * imageWidth / width];
                pixels[y * width + x] = p;
                skin[y * width + x] = isSkin(red(p), green(p), blue(p));
            }
        }
        findPatches();
    }

    static boolean isSkin(int r, int g, int b) {
        int max = Math.max(r, Math.max(g, b));
        int min = Math.min(r, Math.min(g, b));
        return r > 95 && g > 40 && b > 20 && r > g && r > b && max - min > 15 && Math.abs(r - g) > 15;
    }

    private void findPatches() {
        int minArea = width * height / 50;
        int next = 0;
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        for (int start = 0; start < skin.length; start++) {
            if (!skin[start] || label[start] != 0) {
                continue;
            }
            next++;
            int area = 0;
            label[start] = next;
            queue.add(start);
            while (!queue.isEmpty()) {
                int i = queue.poll();
                area++;
                int x = i % width;
                int y = i / width;
                int[] around = {x > 0 ? i - 1 : -1, x < width - 1 ? i + 1 : -1, y > 0 ? i - width : -1, y < height - 1 ? i + width : -1};
                for (int j : around) {
                    if (j >= 0 && skin[j] && label[j] == 0) {
                        label[j] = next;
                        queue.add(j);
                    }
                }
            }
            if (area >= minArea) {
                faces++;
                if (area > biggestArea) {
                    biggestArea = area;
                    biggest = next;
                }
            }
        }
    }

    public int faceNumber() {
        return faces;
    }

    /** The centre of the largest face, as a fraction of the width (0..1); 0.5 with no face. */
    public float faceCentreX() {
        return faces == 0 ? 0.5f : (centre()[0] + 0.5f) / width;
    }

    /** The centre of the largest face, as a fraction of the height (0..1); 0.5 with no face. */
    public float faceCentreY() {
        return faces == 0 ? 0.5f : (centre()[1] + 0.5f) / height;
    }

    private float[] centre() {
        long sx = 0;
        long sy = 0;
        for (int i = 0; i < label.length; i++) {
            if (label[i] == biggest) {
                sx += i % width;
                sy += i / width;
            }
        }
        return new float[]{(float) sx / biggestArea, (float) sy / biggestArea};
    }

    /**
     * The 7 scores: 0 face off the vertical centre line, 1 face away from the eye line (40% down),
     * 2 face lopsided left/right, 3 shoulders unlike each other, 4 face too dark, 5 face lit
     * unevenly, 6 clothes too like the background. With no face every score is 100.
     */
    public int[] environment() {
        int[] scores = {100, 100, 100, 100, 100, 100, 100};
        if (faces == 0) {
            return scores;
        }
        float[] c = centre();
        float cx = c[0];
        float cy = c[1];
        int leftMass = 0;
        double leftLight = 0;
        double rightLight = 0;
        double light = 0;
        for (int i = 0; i < label.length; i++) {
            if (label[i] == biggest) {
                double l = luminance(pixels[i]);
                light += l;
                if (i % width < cx) {
                    leftMass++;
                    leftLight += l;
                } else {
                    rightLight += l;
                }
            }
        }
        int rightMass = biggestArea - leftMass;
        scores[0] = clamp(Math.abs(cx - width / 2f) / (width / 2f) * 100);
        scores[1] = clamp(Math.abs(cy - height * 0.4f) / (height * 0.4f) * 100);
        scores[2] = clamp(Math.abs(leftMass - rightMass) * 100.0 / biggestArea);
        int shoulderTop = height * 3 / 4;
        scores[3] = clamp(Math.abs(meanLuminance(0, shoulderTop, width / 2, height)
                - meanLuminance(width / 2, shoulderTop, width, height)) * 100 / 255);
        scores[4] = clamp(100 - light / biggestArea * 100 / 255);
        scores[5] = clamp(Math.abs(leftLight / Math.max(1, leftMass) - rightLight / Math.max(1, rightMass)) * 200 / 255);
        int background = pixels[0];
        int clothes = pixels[(height - 1) * width + width / 2];
        double distance = Math.sqrt(square(red(background) - red(clothes)) + square(green(background) - green(clothes))
                + square(blue(background) - blue(clothes)));
        scores[6] = clamp(100 - distance * 100 / 441.7);
        return scores;
    }

    private double meanLuminance(int x0, int y0, int x1, int y1) {
        double sum = 0;
        int n = 0;
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                sum += luminance(pixels[y * width + x]);
                n++;
            }
        }
        return n == 0 ? 0 : sum / n;
    }

    private static double luminance(int p) {
        return 0.299 * red(p) + 0.587 * green(p) + 0.114 * blue(p);
    }

    private static int red(int p) {
        return (p >> 16) & 0xff;
    }

    private static int green(int p) {
        return (p >> 8) & 0xff;
    }

    private static int blue(int p) {
        return p & 0xff;
    }

    private static double square(int v) {
        return (double) v * v;
    }

    private static int clamp(double score) {
        return (int) Math.max(0, Math.min(100, Math.round(score)));
    }
}
