package com.tencent.ams.fusion.widget.slide.config;

import android.graphics.Point;

/**
 * Whether a touch from start to end counts as a slide under a slide configuration: it must be at least the
 * configured distance long, and its direction (degrees counter-clockwise from the right, up being 90) must lie
 * within degreeN of degreeA, or, when degreeC and degreeD are set, between them. degreeB is not part of the check.
 */
public final class TouchGeometry {

    private TouchGeometry() {
    }

    public static boolean checkSlide(Point start, Point end, SlideConfig config) {
        if (start == null || end == null || config == null) {
            return false;
        }
        double dx = end.x - start.x;
        double dy = start.y - end.y;
        if (Math.hypot(dx, dy) < config.getDistance()) {
            return false;
        }
        double angle = Math.toDegrees(Math.atan2(dy, dx));
        if (angle < 0) {
            angle += 360;
        }
        if (angularDistance(angle, config.getDegreeA()) <= config.getDegreeN()) {
            return true;
        }
        Integer c = config.getDegreeC();
        Integer d = config.getDegreeD();
        if (c != null && d != null) {
            int low = Math.min(c, d);
            int high = Math.max(c, d);
            return angle >= low && angle <= high;
        }
        return false;
    }

    private static double angularDistance(double a, double b) {
        double diff = Math.abs(a - b) % 360;
        return diff > 180 ? 360 - diff : diff;
    }
}
