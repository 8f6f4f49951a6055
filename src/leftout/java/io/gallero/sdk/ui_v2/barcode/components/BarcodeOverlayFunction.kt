/*
 * Turns a shared mutable state into a one-argument callback whose behaviour is fixed by kind at
 * construction. The focus kind hands the state and the argument to updateItemCountDialog and
 * returns its result, and the take-picture kind does the same with setTakePictureListener. The
 * drawing kind reads the state as a map from polygon paths to barcode elements and paints each one
 * into the DrawScope it receives. The argument must match the kind, or its cast throws
 * ClassCastException.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.BarcodeElement
import io.gallero.sdk.ui_v2.common.camera.TakePictureActionListener
import io.gallero.sdk.ui_v2.common.camera.setTakePictureListener

// kind selects the handler: 0 = focus change, 1 = drawing of the barcode polygons, else = take-picture listener
class BarcodeOverlayFunction(private val source: MutableState<*>, private val kind: Int) :
    Function1<Any?, Any?> {
    public override operator fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> return updateItemCountDialog(source, arg as FocusState)
            1 -> {
                val drawScope = arg as DrawScope
                @Suppress("UNCHECKED_CAST")
                val map = source.value as Map<Path, BarcodeElement>
                val iterator = map.iterator()
                while (iterator.hasNext()) {
                    val entry = iterator.next()
                    val polygon= entry.key
                    val barcodeElement = entry.value
                    // The style switch and the element's own flag must both be true; if either is
                    // false, the element gets neither fill nor stroke.
                    if (barcodeElement.polygonStyle.drawPolygon && barcodeElement.shouldDrawPolygon) {
                        if (barcodeElement.shouldHighlight) {
                            // The highlighted radius, colours and width are used together, and one
                            // corner effect is shared by fill and stroke so their corners line up.
                            val pathEffect = androidx.compose.ui.graphics.PathEffect.cornerPathEffect(barcodeElement.polygonStyle.cornerHighlightedRadius)
                            if (barcodeElement.polygonStyle.useFillHighlighted) {
                                // The fill goes through the canvas with an explicit Paint so it
                                // can carry the corner path effect, which DrawScope's Fill style
                                // has no slot for.
                                val canvas = drawScope.drawContext.canvas
                                val paint = androidx.compose.ui.graphics.Paint()
                                paint.style = PaintingStyle.Fill
                                paint.color = barcodeElement.polygonStyle.fillHighlightedColor
                                paint.pathEffect = pathEffect
                                canvas.drawPath(polygon, paint)
                            }
                            // The stroke is drawn after the fill so the outline stays on top of
                            // it.
                            drawScope.drawPath(
                                polygon,
                                color = barcodeElement.polygonStyle.strokeHighlightedColor,
                                style = androidx.compose.ui.graphics.drawscope.Stroke(
                                    width = barcodeElement.polygonStyle.strokeHighlightedWidth,
                                    pathEffect = pathEffect,
                                ),
                            )
                        } else {
                            // The plain branch is the same two steps, using the non-highlighted
                            // radius, fill colour, stroke colour and width.
                            val pathEffect2 = androidx.compose.ui.graphics.PathEffect.cornerPathEffect(barcodeElement.polygonStyle.cornerRadius)
                            if (barcodeElement.polygonStyle.useFill) {
                                val canvas2 = drawScope.drawContext.canvas
                                val paint2 = androidx.compose.ui.graphics.Paint()
                                paint2.style = PaintingStyle.Fill
                                paint2.color = barcodeElement.polygonStyle.fillColor
                                paint2.pathEffect = pathEffect2
                                canvas2.drawPath(polygon, paint2)
                            }
                            drawScope.drawPath(
                                polygon,
                                color = barcodeElement.polygonStyle.strokeColor,
                                style = androidx.compose.ui.graphics.drawscope.Stroke(
                                    width = barcodeElement.polygonStyle.strokeWidth,
                                    pathEffect = pathEffect2,
                                ),
                            )
                        }
                    }
                }
                // An empty map draws nothing and still returns Unit.
                return Unit
            }
            else -> return setTakePictureListener(source, arg as TakePictureActionListener)
        }
    }
}
