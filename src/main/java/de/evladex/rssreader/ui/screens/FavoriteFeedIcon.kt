package de.evladex.rssreader.ui.screens

import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp

private val FAVORITE_ICON_SIZE = 22.dp
private val FAVORITE_ICON_SHAPE = RoundedCornerShape(6.dp)

/**
 * Letter "F" in a five-pointed star on a rounded surface, used as the marker for the Favorites
 * feed. The star is drawn as a real five-pointed star polygon with a light-to-gray radial
 * gradient and a white outline; the "F" is drawn in near-black. Sized at 22.dp.
 */
@Composable
fun FavoriteFeedIcon(modifier: Modifier = Modifier, alpha: Float = 1f) {
    // The icon sits on a surfaceVariant-colored rounded Surface; the alpha is applied to the
    // whole Surface.
    Surface(
        modifier = modifier.size(FAVORITE_ICON_SIZE).alpha(alpha),
        shape = FAVORITE_ICON_SHAPE,
        color = MaterialTheme.colorScheme.surfaceVariant,
        tonalElevation = 0.dp,
        shadowElevation = 0.dp,
        border = null,
    ) {
    Canvas(modifier = Modifier.fillMaxSize()) {
        // Points are normalized to 0..1, so scaling both axes by the smaller side keeps the star's
        // proportions and fills an s-by-s square from the top-left.
        val s = size.minDimension

        val star = Path().apply {
            FavoriteStarGeometry.points.forEachIndexed { i, p ->
                val x = p.x.toFloat() * s
                val y = p.y.toFloat() * s
                // The first vertex starts the contour; close() joins the last inner vertex back to
                // the top point.
                if (i == 0) moveTo(x, y) else lineTo(x, y)
            }
            close()
        }
        drawPath(
            path = star,
            brush = Brush.radialGradient(
                colors = listOf(Color(0xFFFAFAFA), Color(0xFF787878)),
                center = Offset(s * 0.5f, s * 0.38f),
                radius = s
            )
        )
        // Thin white outline around the star, at least 0.8px wide.
        drawPath(
            path = star,
            color = Color(0xFFFFFFFF),
            style = Stroke(width = (s * 0.009f).coerceAtLeast(0.8f))
        )

        // Bold "F", near-black. Centered in the star via the polygon's area centroid, with the
        // baseline shifted so the glyph's ink itself is vertically centered (not just the
        // baseline).
        val centroid = FavoriteStarGeometry.centroid
        drawIntoCanvas { canvas ->
            val paint = Paint().apply {
                isAntiAlias = true
                typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
                // Font size in pixels: a 22.dp icon at density 2 is 44px wide, giving 44 * 0.44 ≈
                // 19.4px.
                textSize = s * FavoriteStarGeometry.LETTER_HEIGHT_RATIO.toFloat()
                color = Color(0xFF101010).toArgb()
                textAlign = Paint.Align.CENTER
            }
            val bounds = Rect()
            paint.getTextBounds("F", 0, 1, bounds)
            // Bounds are measured against a baseline at 0, so top is negative; top -14 and bottom
            // 0 put the baseline 7px below the centroid, centering the ink.
            val baseline = s * centroid.y.toFloat() - (bounds.top + bounds.bottom) / 2f
            canvas.nativeCanvas.drawText("F", s * centroid.x.toFloat(), baseline, paint)
        }
    }
    }
}
