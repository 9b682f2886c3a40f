// Stand-in for ViewPagerIndicator's ColorGradient: colors stepping evenly from one to another.
package com.shizhefei.view.utils;

public class ColorGradient {
    private final int startColor;
    private final int endColor;
    private final int steps;

    public ColorGradient(int startColor, int endColor, int steps) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.steps = steps;
    }

    /** The color at step, from startColor at 0 to endColor at steps, each ARGB channel in line. */
    public int getColor(int step) {
        int color = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int from = (startColor >>> shift) & 0xff;
            int to = (endColor >>> shift) & 0xff;
            color |= (from + (to - from) * step / steps) << shift;
        }
        return color;
    }
}
