package com.ixnerex.whitelabel.home.newHome.view.component

import android.graphics.RectF
import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import com.caverock.androidsvg.SVG

/**
 * Draws the svg document over the whole area, keeping its aspect ratio; draws nothing when svg
 * doesn't parse.
 */
@Composable
fun HeaderPattern(svg: String, modifier: Modifier = Modifier) {
    // Parsed once per svg string and reused across recompositions; a parse error leaves null.
    val document = remember(svg) {
        try {
            SVG.getFromString(svg)
        } catch (e: Exception) {
            null
        }
    }
    Canvas(modifier) {
        // The target rect is the whole canvas in pixels.
        document?.let { drawIntoCanvas { canvas -> it.renderToCanvas(canvas.nativeCanvas, RectF(0f, 0f, size.width, size.height)) } }
    }
}
