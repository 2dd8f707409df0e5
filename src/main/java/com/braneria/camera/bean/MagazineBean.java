package com.braneria.camera.bean;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * A collage template: its package name, its width : height ratio, and one cell per photo as
 * {left, top, right, bottom} fractions of the collage.
 */
public class MagazineBean {
    private String pkg;
    private float ratio;
    private float[][] cells;

    public String getPackageName() {
        return pkg;
    }

    public float getRatio() {
        return ratio;
    }

    /** The cells in a collage of that width and height. */
    public List<RectF> getCells(float width, float height) {
        List<RectF> rects = new ArrayList<>();
        for (float[] cell : cells) {
            rects.add(new RectF(cell[0] * width, cell[1] * height, cell[2] * width, cell[3] * height));
        }
        return rects;
    }
}
