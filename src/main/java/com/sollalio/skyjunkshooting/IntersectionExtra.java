package com.sollalio.skyjunkshooting;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.FloatArray;

/**
 * A final class containing several methods to check if an intersection occurs. 
 */
public final class IntersectionExtra {
    /**
     * These static buffers are shared by every call, so calls must not run concurrently or
     * re-enter.
     */
    private static final Vector3 tmpVec3A = new Vector3();
    private static final Vector3 tmpVec3B = new Vector3();
    private static final Vector3 tmpVec3C = new Vector3();

    private static final FloatArray vertexList = new FloatArray();
    private static final FloatArray otherVertexList = new FloatArray();
    private static final FloatArray vertexCopy = new FloatArray();
    private static final FloatArray otherVertexCopy = new FloatArray();

    private static final Vector2 midpoint = new Vector2();
    private static final Vector2 scratchVector = new Vector2();
    private static final Vector2 scratchVector2 = new Vector2();
    private static final Vector2 separationAxis = new Vector2();

    /**
     * Check intersection based on Separating Axis Theorem (SAT).
     * When the intersection occurrs, the MTV points from polygon b to a.
     *
     * @param a The first polygon.
     * @param b The second polygon.
     * @return boolean indicator for intersection between the two polygons
     */
    public static boolean overlapConvexPolygonsExtra(Polygon a, Polygon b) {
        return overlapConvexPolygonsExtra(a, b, null);
    }

    /**
     * Similar to {@link #overlapConvexPolygonsExtra(Polygon, Polygon)}, but also reports
     * the MTV.
     *
     * @param a   The first polygon.
     * @param b   The second polygon.
     * @param mtv A {@link Intersector.MinimumTranslationVector} to be filled with information from the overlap; can be null.
     * @return boolean indicator for intersection between the two polygons
     */
    public static boolean overlapConvexPolygonsExtra(Polygon a, Polygon b, Intersector.MinimumTranslationVector mtv) {
        // Uses world-space vertices, so each Polygon's position, rotation, scale and origin apply
        // before the test.
        return overlapConvexPolygonsExtra(a.getTransformedVertices(), b.getTransformedVertices(), mtv);
    }

    /**
     * Version of {@link #overlapConvexPolygonsExtra(Polygon, Polygon, Intersector.MinimumTranslationVector)}
     * working on whole vertex arrays.
     *
     * @param verticesA 1st polygon as an array of vertices.
     * @param verticesB 2nd polygon as an array of vertices.
     * @param mtv       overlap result; if not needed, can be {@code null}
     * @return boolean indicator for intersection between the two polygons
     */
    public static boolean overlapConvexPolygonsExtra(float[] verticesA, float[] verticesB, Intersector.MinimumTranslationVector mtv) {
        return overlapConvexPolygonsExtra(verticesA, 0, verticesA.length, verticesB, 0, verticesB.length, mtv);
    }

    /**
     * Low-level {@link #overlapConvexPolygonsExtra(float[], float[], Intersector.MinimumTranslationVector)} for working directly with arrays.
     * Note the vertices must be provided in an ordered list, either clockwise or counter-clockwise.
     *
     * @param verticesA 1st polygon as an array of vertices
     * @param offsetA   start index of first vertex in array A
     * @param countA    number of floats used in array A
     * @param verticesB 2nd polygon as a flat array of vertices.
     * @param offsetB   start index of first vertex in array B
     * @param countB    number of floats used in array B
     * @param mtv       overlap result; if not needed, can be {@code null}
     * @return boolean indicator for intersection between the two polygons
     */
    public static boolean overlapConvexPolygonsExtra(float[] verticesA, int offsetA, int countA, float[] verticesB, int offsetB, int countB, Intersector.MinimumTranslationVector mtv) {
        // Projects both polygons onto each edge normal of A, then each edge normal of B. If any
        // axis has disjoint projections, the polygons are separated and the method returns false
        // at once. Otherwise the smallest overlap whose normal points from B toward A becomes the
        // MTV.
        int endA = offsetA + countA;
        int endB = offsetB + countB;
        float normalX;
        float normalY;
        float minA, maxA;
        float minB, maxB;
        float distance;
        float minDistance = Float.MAX_VALUE;
        float mtvNormalX = 0f;
        float mtvNormalY = 0f;

        // Vertices should be specified in CCW or CW order
        float p1x, p2x;
        float p1y, p2y;
        float edgeX, edgeY;
        float edgeLength;

        // Clearing is required because the buffers are static; without it the previous call's
        // vertices would be averaged in.
        vertexCopy.clear();
        otherVertexCopy.clear();
        vertexCopy.addAll(verticesA, offsetA, countA);
        otherVertexCopy.addAll(verticesB, offsetB, countB);
        // This is a vertex average, not an area centroid: the square (0,0),(2,0),(2,2),(0,2) gives
        // (1,1). It only sets the MTV direction.
        float xaa = 0f;
        float yaa = 0f;
        int numPointsA = 0;
        for (int i = 0; i < vertexCopy.size; i+=2) {
            xaa += vertexCopy.get(i);
            yaa += vertexCopy.get(i + 1);
            numPointsA++;
        }
        xaa = xaa / numPointsA;
        yaa = yaa / numPointsA;

        float xbb = 0f;
        float ybb = 0f;
        int numPointsB = 0;
        for (int i = 0; i < otherVertexCopy.size; i+=2) {
            xbb += otherVertexCopy.get(i);
            ybb += otherVertexCopy.get(i + 1);
            numPointsB++;
        }
        xbb = xbb / numPointsB;
        ybb =  ybb / numPointsB;
        // Direction from the centroid of B to the centroid of A
        separationAxis.set(xaa-xbb, yaa-ybb);
        // If the two averages coincide, nor() leaves a zero vector. Then no axis passes the
        // positive-dot test below, and the MTV stays (0,0) with depth Float.MAX_VALUE.
        separationAxis.set(separationAxis.nor());

        for (int i = offsetA; i < endA; ) {
            p1x = verticesA[i];
            p1y = verticesA[i + 1];
            p2x = verticesA[offsetA + (i - offsetA + 2) % countA];
            p2y = verticesA[offsetA + (i - offsetA + 3) % countA];

            // Find the line perpendicular to this edge
            edgeX = p1y - p2y;
            edgeY = p2x - p1x;

            // (edgeX, edgeY) is the edge p1→p2 turned 90° counter-clockwise. For p1=(0,0) and
            // p2=(2,0) it is (0,2), length 2, giving unit normal (0,1).
            edgeLength = (float) Math.sqrt(edgeX * edgeX + edgeY * edgeY);
            normalX = edgeX / edgeLength;
            normalY = edgeY / edgeLength;

            minA = maxA = verticesA[offsetA] * normalX + verticesA[offsetA + 1] * normalY;
            for (int j = offsetA; j < endA; ) {
                distance = verticesA[j] * normalX + verticesA[j+1] * normalY;
                if (distance < minA)
                    minA = distance;
                else if (distance > maxA) maxA = distance;
                j+=2;
            }

            minB = maxB = verticesB[offsetB] * normalX + verticesB[offsetB + 1] * normalY;
            for (int j = offsetB; j < endB; ) {
                distance = verticesB[j] * normalX + verticesB[j+1] * normalY;
                Intersector.pointLineSide(p1x, p1y, p2x, p2y, verticesB[j], verticesB[j + 1]);
                if (distance < minB)
                    minB = distance;
                else if (distance > maxB)
                    maxB = distance;
                j+=2;
            }

            // Touching ranges (maxA == minB) count as overlapping with depth 0, so polygons that
            // only touch return true.
            if ((minA <= minB && maxA >= minB) || (minB <= minA && maxB >= minA)) {
                // The 2 ranges overlap
                distance = Math.min(maxA, maxB) - Math.max(minA, minB);
            } else {
                return false; // Exit early - no overlap
            }

            // Example: A=[0,10], B=[2,5]. The overlap is 3 and the ends differ by 2 and 5, so
            // depth becomes 3+2=5. That is the push that clears B past A's lower end.
            if ((minA < minB && maxA > maxB) || (minB < minA && maxB > maxA)) {
                // One range contains the other: add the smaller gap between their ends
                float mind1 = Math.abs(minA - minB);
                float mind2 = Math.abs(maxA - maxB);
                if (mind1 < mind2) {
                    distance += mind1;
                } else {
                    distance += mind2;
                }
            }

            if (distance < minDistance) {
                // Orient the normal so its dot with the B-to-A direction is positive; the MTV then
                // moves A away from B. A normal perpendicular to that direction keeps dot 0 and is
                // never accepted.
                if (!(separationAxis.x * normalX + separationAxis.y * normalY > 0)) {
                    // Flipping the axis
                    normalX = -normalX;
                    normalY = -normalY;
                }
                // Only accept an axis pointing along the separation axis
                if (separationAxis.x * normalX + separationAxis.y * normalY > 0) {
                    mtvNormalX = normalX;
                    mtvNormalY = normalY;
                    minDistance = distance;
                }
            }

            i+=2;
        }

        // Same test on B's edge normals. The accept logic below matches the flip-then-check done
        // for A.
        for (int i = offsetB; i < endB; ) {
            p1x = verticesB[i];
            p1y = verticesB[i + 1];
            p2x = verticesB[offsetB + (i - offsetB + 2) % countB];
            p2y = verticesB[offsetB + (i - offsetB + 3) % countB];

            // Find the line perpendicular to this edge
            edgeX = p1y - p2y;
            edgeY = p2x - p1x;

            edgeLength = (float) Math.sqrt(edgeX * edgeX + edgeY * edgeY);
            normalX = edgeX / edgeLength;
            normalY = edgeY / edgeLength;

            minA = maxA = verticesA[offsetA] * normalX + verticesA[offsetA + 1] * normalY;
            for (int j = offsetA; j < endA; ) {
                distance = verticesA[j] * normalX + verticesA[j+1] * normalY;
                Intersector.pointLineSide(p1x, p1y, p2x, p2y, verticesA[j], verticesA[j + 1]);
                if (distance < minA)
                    minA = distance;
                else if (distance > maxA) maxA = distance;
                j+=2;
            }

            minB = maxB = verticesB[offsetB] * normalX + verticesB[offsetB + 1] * normalY;
            for (int j = offsetB; j < endB; ) {
                distance = verticesB[j] * normalX + verticesB[j+1] * normalY;
                if (distance < minB)
                    minB = distance;
                else if (distance > maxB)
                    maxB = distance;
                j+=2;
            }

            if ((minA <= minB && maxA >= minB) || (minB <= minA && maxB >= minA)) {
                // The 2 ranges overlap
                distance = Math.min(maxA, maxB) - Math.max(minA, minB);
            } else {
                return false; // Exit early - no overlap
            }

            if ((minA < minB && maxA > maxB) || (minB < minA && maxB > maxA)) {
                // One range contains the other: add the smaller gap between their ends
                float mind1 = Math.abs(minA - minB);
                float mind2 = Math.abs(maxA - maxB);
                if (mind1 < mind2) {
                    distance += mind1;
                } else {
                    distance += mind2;
                }
            }

            if (distance < minDistance) {
                    if(separationAxis.x * normalX + separationAxis.y * normalY > 0) {
                        mtvNormalX = normalX;
                        mtvNormalY = normalY;
                        minDistance = distance;
                    } else {
                        normalX = -normalX;
                        normalY = -normalY;
                        if(separationAxis.x * normalX + separationAxis.y * normalY > 0) {
                            mtvNormalX = normalX;
                            mtvNormalY = normalY;
                            minDistance = distance;
                        }
                    }
            }

            i+=2;
        }

        // mtv is written only when every axis overlaps; on a false return it is left untouched.
        if (mtv != null) {
            mtv.normal.set(mtvNormalX, mtvNormalY);
            mtv.depth = minDistance;
        }
        return true;
    }

}
