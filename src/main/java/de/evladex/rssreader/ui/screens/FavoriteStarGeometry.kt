package de.evladex.rssreader.ui.screens

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/**
 * Geometry for [FavoriteFeedIcon]'s five-pointed star, kept as plain Kotlin arithmetic with no
 * Canvas/Android dependency.
 */
internal object FavoriteStarGeometry {

    /** Inner-radius/outer-radius ratio of the star. */
    const val INNER_RADIUS_RATIO = 0.47

    /** Fraction of the star's dimension used as the "F" glyph's nominal font size. */
    const val LETTER_HEIGHT_RATIO = 0.44

    data class Point(val x: Double, val y: Double)

    /**
     * Normalized (0..1) vertices of a five-pointed star, rotated so one point is straight up
     * (in y-down coordinates).
     */
    val points: List<Point> by lazy { normalize(rawPoints()) }

    /**
     * The star's area centroid, in the coordinates of [points]. Computed from the vertices
     * rather than assumed.
     */
    val centroid: Point by lazy { polygonCentroid(points) }

    /**
     * Unnormalized outer/inner vertices of a five-pointed star inscribed in the unit circle,
     * alternating outer vertex first, stepping every 36°, starting straight up.
     */
    private fun rawPoints(): List<Point> {
        val points = ArrayList<Point>(10)
        repeat(10) { i ->
            val angle = -PI / 2 + i * PI / 5
            val isOuter = i % 2 == 0
            val radius = if (isOuter) 1.0 else INNER_RADIUS_RATIO
            points += Point(cos(angle) * radius, sin(angle) * radius)
        }
        return points
    }

    /**
     * Maps [points] onto the unit square by its bounding box; width and height are scaled
     * independently.
     */
    private fun normalize(points: List<Point>): List<Point> {
        val minX = points.minOf { it.x }
        val maxX = points.maxOf { it.x }
        val minY = points.minOf { it.y }
        val maxY = points.maxOf { it.y }
        // The raw star is about 1.902 wide and 1.809 tall, so the two scales differ slightly; the
        // top point maps to (0.5, 0).
        return points.map { Point((it.x - minX) / (maxX - minX), (it.y - minY) / (maxY - minY)) }
    }

    /** Area centroid of a simple polygon; works for either winding direction. */
    internal fun polygonCentroid(points: List<Point>): Point {
        var signedArea = 0.0
        var cx = 0.0
        var cy = 0.0
        for (i in points.indices) {
            val a = points[i]
            // Wraps to the first vertex so the closing edge is included.
            val b = points[(i + 1) % points.size]
            val cross = a.x * b.y - b.x * a.y
            signedArea += cross
            cx += (a.x + b.x) * cross
            cy += (a.y + b.y) * cross
        }
        // signedArea is twice the area, so this is 6A; its sign cancels in the division, and an
        // empty or zero-area list gives non-finite coordinates.
        val divisor = signedArea / 2.0 * 6.0
        return Point(cx / divisor, cy / divisor)
    }
}
