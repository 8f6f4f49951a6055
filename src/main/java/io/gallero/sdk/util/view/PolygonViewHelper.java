/*
 * Converts a quadrilateral kept in normalised 0..1 coordinates to view pixels and back. setLayout
 * or setImageSize fix width and height; setRotation rotates normalised points about the centre
 * (0.5, 0.5); polygonToPoints and polygonToLinePoints rotate, then scale and offset by left and
 * top into caller arrays. Line holds an implicit equation a*x + b*y + c = 0 used for distances and
 * intersections, and Edge pairs two points with such lines. checkPolygonSize rejects shapes with
 * any side of at most 35 px.
 */
package io.gallero.sdk.util.view;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;


import java.util.Collections;
import java.util.List;

public class PolygonViewHelper {
    /**
     * Compared with <=, so a side of exactly 35 px already fails the size check.
     */
    private static final int MIN_EDGE_LENGTH_PX = 35;
    protected int bottom;
    protected int height;
    protected int left;
    private Matrix matrix;
    private int rotation;
    protected int right;
    /**
     * Eight floats hold x,y of four points; a list of more than four points overruns it.
     */
    private float[] tmpPoints;
    protected int top;
    protected int width;

    public static class Line {
        private PointF intersectionPoint;
        private double a;
        private double b;
        private double c;

        public Line() {
            this.intersectionPoint = new PointF();
        }

        public void calculateLine(PointF point1, PointF point2) {
            // With these coefficients both input points satisfy a*x + b*y + c = 0; for (0,0) and
            // (2,0) this gives a=0, b=2, c=0, i.e. the line y=0.
            this.a = point1.y - point2.y;
            this.b = point2.x - point1.x;
            this.c = ((point2.y - point1.y) * point1.x) + ((point1.x - point2.x) * point1.y);
        }

        public double getDistanceToPoint(PointF point) {
            double dA = this.a;
            // Coincident input points give a zero normal; returning 0 avoids dividing by zero
            // below.
            if (dA == 0.0d && this.b == 0.0d) {
                return 0.0d;
            }
            // Point-to-line distance |a*x + b*y + c| / sqrt(a² + b²); for the line y=0 above and
            // point (1,3): |6| / 2 = 3.
            return Math.abs((this.b * point.y) + (dA * point.x) + this.c) / Math.sqrt((dA * dA) + (this.b * this.b));
        }

        public PointF getIntersectionPoint(Line line) {
            double d = this.b;
            double d2 = this.c;
            double d3 = line.b;
            double d4 = this.a;
            double d5 = line.c;
            double d6 = line.a;
            // Cramer's rule on the two equations; parallel lines make d7 zero, and double division
            // then yields infinity or NaN rather than throwing. The same PointF is returned each
            // call, so callers must copy it before the next call.
            double d7 = (d * d6) - (d3 * d4);
            this.intersectionPoint.x = (float) (((d2 * d3) - (d * d5)) / d7);
            this.intersectionPoint.y = (float) (((d4 * d5) - (d2 * d6)) / d7);
            return this.intersectionPoint;
        }
    }

    public static class Edge {
        public Line edgeLine;
        private PointF handle;
        public boolean isDetectedLine;
        public Line lineA;
        public Line lineB;
        public PointF pointA;
        public PointF pointB;
        public PointF pointFarA;
        public PointF pointFarB;
        public float prevX;
        public float prevY;

        public Edge() {
            this.edgeLine = new Line();
            this.lineA = new Line();
            this.lineB = new Line();
            this.handle = new PointF();
            this.isDetectedLine = false;
        }

        public float getAngleInDegrees() {
            // Direction of A→B plus 90 degrees; A(0,0), B(10,0) gives atan2(0,10)=0, so 90.
            return (float) (Math.toDegrees(Math.atan2(this.pointB.y - this.pointA.y, this.pointB.x - this.pointA.x)) + 90.0d);
        }

        public PointF getHandle() {
            // Midpoint of A and B, written into one reused PointF.
            PointF pointF = this.handle;
            PointF pointF2 = this.pointA;
            float f = pointF2.x;
            PointF pointF3 = this.pointB;
            pointF.x = (f + pointF3.x) / 2.0f;
            pointF.y = (pointF2.y + pointF3.y) / 2.0f;
            return pointF;
        }

        public boolean isHorizontal() {
            PointF pointF = this.pointB;
            float f = pointF.y;
            PointF pointF2 = this.pointA;
            // A 45-degree edge, with equal dx and dy, counts as not horizontal.
            return Math.abs(pointF.x - pointF2.x) > Math.abs(f - pointF2.y);
        }
    }

    public PolygonViewHelper() {
        this.tmpPoints = new float[8];
        this.matrix = new Matrix();
        this.width = 0;
        this.height = 0;
        this.rotation = 0;
    }

    public static boolean checkPolygonSize(List<Point> list) {
        // Needs four points with 0→1 and 3→2 as top and bottom (x spans checked) and 0→3, 1→2 as
        // sides (y spans checked); an empty list returns false, while one to three points throw
        // IndexOutOfBoundsException.
        return (list.isEmpty() || Math.abs(list.get(1).x - list.get(0).x) <= MIN_EDGE_LENGTH_PX || Math.abs(list.get(2).x - list.get(3).x) <= MIN_EDGE_LENGTH_PX || Math.abs(list.get(3).y - list.get(0).y) <= MIN_EDGE_LENGTH_PX || Math.abs(list.get(2).y - list.get(1).y) <= MIN_EDGE_LENGTH_PX) ? false : true;
    }

    public void getDrawingPolygon(List<PointF> list, List<PointF> list2) {
        // Loops over the output list's size, so the input must have at least as many points.
        for (int i = 0; i < list2.size(); i++) {
            PointF pointF = list.get(i);
            PointF pointF2 = list2.get(i);
            pointF2.x = pointF.x * this.width;
            pointF2.y = pointF.y * this.height;
        }
    }

    public void getPolygonFromDrawingPolygon(List<PointF> list, List<PointF> list2) {
        // With a zero or negative size the output is left unchanged rather than divided by zero.
        if (this.width > 0 && this.height > 0) {
            for (int i = 0; i < list.size(); i++) {
                PointF pointF = list2.get(i);
                PointF pointF2 = list.get(i);
                pointF.x = pointF2.x / this.width;
                pointF.y = pointF2.y / this.height;
            }
        }
    }

    public void polygonToLinePoints(List<PointF> list, float[] fArr) {
        for (int i = 0; i < list.size(); i++) {
            float[] fArr2 = this.tmpPoints;
            fArr2[i * 2] = list.get(i).x;
            fArr2[(i * 2) + 1] = list.get(i).y;
        }
        // Rotation is applied in normalised space, before scaling to pixels.
        this.matrix.mapPoints(this.tmpPoints);
        for (int i2 = 0; i2 < list.size(); i2++) {
            // Each point yields a 4-float segment from itself to the next point; the modulo 8
            // wraps point 3 to indices 0 and 1, closing the shape, so four points need 16 floats.
            int i3 = i2 * 4;
            float f = this.left;
            int i4 = this.width;
            float[] fArr3 = this.tmpPoints;
            fArr[i3] = f + (fArr3[i2 * 2] * i4);
            float f2 = this.top;
            int i5 = this.height;
            fArr[i3 + 1] = f2 + (fArr3[(i2 * 2) + 1] * i5);
            fArr[i3 + 2] = (fArr3[((i2 * 2) + 2) % 8] * i4) + f;
            fArr[i3 + 3] = (fArr3[((i2 * 2) + 3) % 8] * i5) + f2;
        }
    }

    public void polygonToPoints(List<PointF> list, float[] fArr) {
        for (int i = 0; i < list.size(); i++) {
            float[] fArr2 = this.tmpPoints;
            fArr2[i * 2] = list.get(i).x;
            fArr2[(i * 2) + 1] = list.get(i).y;
        }
        this.matrix.mapPoints(this.tmpPoints);
        for (int i2 = 0; i2 < list.size(); i2++) {
            // Two floats per point, so the array needs 2 × size entries.
            int i3 = i2 * 2;
            float f = this.left;
            int i4 = this.width;
            float[] fArr3 = this.tmpPoints;
            fArr[i3] = f + (fArr3[i3] * i4);
            fArr[i3 + 1] = this.top + (fArr3[i3 + 1] * this.height);
        }
    }

    public void setImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setLayout(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        // Overwrites any size from setImageSize; whichever of the two is called last wins.
        this.width = right - left;
        this.height = bottom - top;
    }

    public void setRotation(int rotation) {
        // setRotate replaces the matrix rather than composing, so repeating the same angle can be
        // skipped.
        if (this.rotation == rotation) {
            return;
        }
        this.rotation = rotation;
        this.matrix.setRotate(rotation, 0.5f, 0.5f);
    }

    public List<PointF> sortPointsClockwise(List<PointF> list) {
        float f = 0.0f;
        float f2 = 0.0f;
        for (PointF pointF : list) {
            f2 += pointF.x;
            f += pointF.y;
        }
        // Centroid of the points; an empty list yields NaN.
        final float size = f2 / list.size();
        final float size2 = f / list.size();
        // Order points by their angle around the centroid
        Collections.sort(list, (pointF2, pointF3) -> Double.compare(Math.atan2(pointF2.y - size2, pointF2.x - size), Math.atan2(pointF3.y - size2, pointF3.x - size)));
        return list;
    }
}
