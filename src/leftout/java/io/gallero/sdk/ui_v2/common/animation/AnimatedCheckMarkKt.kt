/*
 * Draws a mark that fades in when it first enters composition, through two public composables that
 * take a modifier, offsets, three colors and a duration, plus one preview for each. Each
 * composable folds the changed and defaults masks into a dirty mask. It then either skips or fills
 * in defaulted arguments, remembers a boolean that a launched effect sets to true, and animates an
 * alpha toward it. The alpha, offsets, colors, density and a PathMeasureWrapper go into
 * MarkContent, which is drawn centered in an aligned box. Each function then registers itself to
 * be re-invoked with the same arguments on recomposition.
 */
@file:JvmName("AnimatedCheckMarkKt")

package io.gallero.sdk.ui_v2.common.animation

import unit.DisplayDensity

import lambda.ComposableLambdas

import ui.AlignmentCompanion
import ui.Modifier
import ui.ModifierCompanion
import ui.ModifierFactory

import graphics.Colors
import graphics.PathMeasureWrapper
import graphics.Shapes

import android.graphics.PathMeasure

import androidx.fragment.app.I0_2

import marks.MarkContent

import shape.BackgroundShape

import anim.AnimationSpecs
import anim.FloatAnimations

import measure.LayoutMeasurePolicy

import box.ImageComposable
import box.SpacerComposable

import node.ComposeNodeCompanion
import node.ComposeNodeHelper
import node.ComposeNodeUpdater

import platform.DensityLocals
import platform.InspectionLocals

import runtime.ComposeRuntime
import runtime.Composer
import runtime.ComposerCompanion
import runtime.ComposerImpl
import runtime.CompositionLocalsMap
import runtime.RestartScope
import runtime.StateHolder
import runtime.StateMarker
import runtime.ValueState

/**
 * The parameters after durationMillis follow the composer calling convention. changed carries the
 * caller's per-argument flags, and defaults has one bit per argument, from 1 for modifier up to
 * 0x40 for durationMillis, set when that argument should take its default. The checks below follow
 * the argument order, since each argument owns a fixed three-bit slot in the dirty mask.
 */
@Suppress("NAME_SHADOWING", "UNCHECKED_CAST")
@JvmName("AnimatedCheckMark_NW4ahlY")
fun AnimatedCheckMark(
    modifier: Modifier,
    offsetX: Float,
    offsetY: Float,
    colorMain: Long,
    colorStroke: Long,
    colorFill: Long,
    durationMillis: Int,
    composer: Composer,
    changed: Int,
    defaults: Int,
) {
    // These are local copies so defaulted values can be written back and then captured by the
    // restart block with their resolved values.
    var offsetX = offsetX
    var offsetY = offsetY
    var colorMain = colorMain
    var colorStroke = colorStroke
    var colorFill = colorFill
    var durationMillis = durationMillis
    val composerImpl = composer as ComposerImpl
    composerImpl.startRestartGroup(1571393225)
    // Collects per argument whether it is defaulted, unchanged or changed since the last call.
    val modifierDefault = defaults and 1
    // In each slot the lower bit means unchanged and the upper bit means changed, and a defaulted
    // argument gets both. If the caller already set either bit, composer.changed is not called.
    // For example, if modifier is not defaulted, bits 1-2 of changed are 0 and the modifier
    // differs from the remembered one, dirty becomes changed or 4.
    var dirty: Int
    if (modifierDefault != 0) {
        dirty = changed or 6
    } else if ((changed and 6) == 0) {
        dirty = (if (composerImpl.changed(modifier)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    // The same scheme repeats three bits higher for each argument: offsetX uses 0x30, so an
    // unchanged value adds 16 and a changed one adds 32.
    val offsetXDefault = defaults and 2
    if (offsetXDefault != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composerImpl.changed(offsetX)) 32 else 16)
    }
    val offsetYDefault = defaults and 4
    if (offsetYDefault != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composerImpl.changed(offsetY)) 256 else 128)
    }
    val colorMainDefault = defaults and 8
    if (colorMainDefault != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composerImpl.changed(colorMain)) 2048 else 1024)
    }
    val colorStrokeDefault = defaults and 0x10
    if (colorStrokeDefault != 0) {
        dirty = dirty or 0x6000
    } else if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composerImpl.changed(colorStroke)) 16384 else 8192)
    }
    val colorFillDefault = defaults and 0x20
    if (colorFillDefault != 0) {
        dirty = dirty or 0x30000
    } else if ((changed and 0x30000) == 0) {
        dirty = dirty or (if (composerImpl.changed(colorFill)) 131072 else 65536)
    }
    val durationDefault = defaults and 0x40
    if (durationDefault != 0) {
        dirty = dirty or 0x180000
    } else if ((changed and 0x180000) == 0) {
        dirty = dirty or (if (composerImpl.changed(durationMillis)) 1048576 else 524288)
    }
    val resolvedModifier: Modifier
    // 599186 is 0x92492, so the test needs bit 0 clear and the lower bit of every slot (bits 1, 4,
    // 7 and so on up to 19) set, meaning every argument was unchanged or defaulted. For example, a
    // changed offsetX adds only 32 (bit 5), so bit 4 stays clear, the test fails, and the body
    // runs even when the composer could skip.
    if ((0x92493 and dirty) == 599186 && composerImpl.isSkipping()) {
        composerImpl.skipToGroupEnd()
        // When skipping, the arguments stay unresolved; the restart block still passes defaults,
        // so a later run resolves them again.
        resolvedModifier = modifier
    } else {
        resolvedModifier = if (modifierDefault != 0) {
            ModifierCompanion.INSTANCE
        } else {
            modifier
        }
        // Defaults are applied only in this branch. With defaults 126, as both previews pass, the
        // zero offsets, colors and duration become 7, 7, the two color constants and 250.
        if (offsetXDefault != 0) {
            offsetX = 7f
        }
        if (offsetYDefault != 0) {
            offsetY = 7f
        }
        if (colorMainDefault != 0) {
            colorMain = Colors.MARK_DEFAULT
        }
        if (colorStrokeDefault != 0) {
            colorStroke = Colors.LINE_DEFAULT
        }
        if (colorFillDefault != 0) {
            colorFill = Colors.LINE_DEFAULT
        }
        if (durationDefault != 0) {
            durationMillis = 250
        }
        // In inspection mode the alpha target below is 1 from the start, so the mark is fully
        // shown without waiting for the effect.
        val isInspectionMode = composerImpl.consume(InspectionLocals.INSPECTION_MODE) as Boolean
        composerImpl.startReplaceGroup(1849434622)
        // The flag is remembered so it survives recomposition; if it were recreated on each pass,
        // the mark would be hidden again and the fade would restart.
        var rememberedState = composerImpl.rememberedValue()
        val empty: StateMarker = ComposerCompanion.EMPTY
        if (rememberedState === empty) {
            rememberedState = ComposeRuntime.mutableStateOf(false, StateMarker.STRUCTURAL_POLICY)
            composerImpl.updateRememberedValue(rememberedState)
        }
        val showMark = rememberedState as StateHolder
        composerImpl.end(false)
        val density = composerImpl.consume(DensityLocals.DENSITY) as DisplayDensity
        // The target is 0 until the effect sets the flag, then 1, reached by a tween of
        // durationMillis. With the default 250, the mark goes from invisible to opaque over 250 ms
        // after the effect runs. The resulting state is read inside MarkContent.
        val alpha: ValueState = FloatAnimations.animateAsState(
            if (!(showMark.value as Boolean) && !isInspectionMode) 0.0f else 1.0f,
            AnimationSpecs.tween(durationMillis, 6, null), "Checkmark", composerImpl, 3072, 20,
        )
        val pathMeasure = PathMeasureWrapper(PathMeasure())
        composerImpl.startReplaceGroup(5004770)
        // The effect lambda is remembered so the same instance is handed to launchedEffect on
        // every recomposition.
        var rememberedEffect = composerImpl.rememberedValue()
        if (rememberedEffect === empty) {
            // Shows the mark once, which starts the fade-in.
            val effect: suspend (Any?) -> Unit = { showMark.value = true }
            rememberedEffect = effect
            composerImpl.updateRememberedValue(rememberedEffect)
        }
        val function = rememberedEffect as Function2<Any?, Any?, Any?>
        composerImpl.end(false)
        // The key is a constant empty string, so it never differs between recompositions. The
        // effect only sets the flag to true, so a repeated run would not change what is shown.
        ComposeRuntime.launchedEffect("", function, composerImpl)
        // The content lambda is remembered under a fixed key and wraps a MarkContent built from
        // the current values, centered within resolvedModifier. The flags passed keep only bits
        // 1-3 of dirty (mask 0xe), which are the modifier's slot.
        SpacerComposable.alignedBox(
            resolvedModifier,
            AlignmentCompanion.CENTER,
            ComposableLambdas.rememberLambda(
                -1347661153,
                MarkContent(offsetX, alpha, colorStroke, density, offsetY, colorFill, pathMeasure, colorMain),
                composerImpl,
            ),
            composerImpl,
            dirty and 0xe or 0xc30,
            4,
        )
    }
    // When a scope is returned, its block re-invokes this function with the captured, resolved
    // arguments, the same defaults mask, and bit 0 forced on in changed.
    val scope: RestartScope? = composerImpl.endRestartGroup()
    if (scope != null) {
        scope.updateBlock = { nextComposer: Composer, _: Int ->
            AnimatedCheckMark(
                resolvedModifier, offsetX, offsetY, colorMain, colorStroke, colorFill, durationMillis,
                nextComposer, ComposeRuntime.updateChangedFlags(changed or 1), defaults,
            )
        }
    }
}

/**
 * Shows AnimatedCheckMark inside a box whose modifier is built by a_2.b from PREVIEW_BACKGROUND
 * and RECTANGLE. With no arguments of its own, it skips only when changed is 0 and the composer
 * allows skipping.
 */
private fun AnimatedCheckMarkPreview(composer: Composer, changed: Int) {
    val composerImpl = composer as ComposerImpl
    composerImpl.startRestartGroup(-587749144)
    if (changed == 0 && composerImpl.isSkipping()) {
        composerImpl.skipToGroupEnd()
    } else {
        val background = Colors.PREVIEW_BACKGROUND
        val shape: BackgroundShape = Shapes.RECTANGLE
        val companion = ModifierCompanion.INSTANCE
        val boxModifier: Modifier = androidx.compose.foundation.a_2.b(companion, background, shape)
        // Emits the surrounding box node by hand.
        val measurePolicy: LayoutMeasurePolicy = ImageComposable.boxMeasurePolicy(AlignmentCompanion.TOP_START, false)
        // The key hash, locals and materialized modifier are read before the node starts, then
        // applied once createNode or useNode has made it current.
        val keyHash = composerImpl.compoundKeyHash
        val locals: CompositionLocalsMap = composerImpl.currentLocalsMap()
        val materializedModifier: Modifier = ModifierFactory.materialize(boxModifier, composerImpl)
        val factory: ComposeNodeHelper = ComposeNodeCompanion.CONSTRUCTOR
        composerImpl.startReusableNode()
        // A new node is created only while inserting; otherwise the node from the previous
        // composition is reused, and the setters below update it.
        if (composerImpl.inserting) {
            composerImpl.createNode(factory)
        } else {
            composerImpl.useNode()
        }
        ComposeRuntime.setNodeValue(measurePolicy, ComposeNodeCompanion.SET_MEASURE_POLICY, composerImpl)
        ComposeRuntime.setNodeValue(locals, ComposeNodeCompanion.SET_LOCALS, composerImpl)
        val setKeyHash: ComposeNodeUpdater = ComposeNodeCompanion.SET_KEY_HASH
        // The key hash is written only on insert or when it differs from the remembered value, so
        // an unchanged hash is not rewritten on every recomposition.
        if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
            I0_2.o(keyHash, composerImpl, keyHash, setKeyHash)
        }
        ComposeRuntime.setNodeValue(materializedModifier, ComposeNodeCompanion.SET_MODIFIER, composerImpl)
        // defaults 126 sets bits 2 through 64, so every argument after the modifier takes its
        // default and these zeros are never used. changed 6 fills the modifier's slot, so its
        // equality check is skipped.
        AnimatedCheckMark(
            androidx.compose.foundation.layout.c_2.g(companion, 100f), 0.0f, 0.0f, 0L, 0L, 0L, 0,
            composerImpl, 6, 126,
        )
        // end(true) closes the node started above, leaving the mark as its only child.
        composerImpl.end(true)
    }
    val scope: RestartScope? = composerImpl.endRestartGroup()
    if (scope != null) {
        scope.updateBlock = { nextComposer: Composer, _: Int ->
            AnimatedCheckMarkPreview(nextComposer, ComposeRuntime.updateChangedFlags(changed or 1))
        }
    }
}

/**
 * Follows AnimatedCheckMark step for step with its own restart group key and content lambda key.
 * It draws through the same MarkContent with the same defaults and animation label.
 */
@Suppress("NAME_SHADOWING", "UNCHECKED_CAST")
@JvmName("AnimatedWarningMark_NW4ahlY")
fun AnimatedWarningMark(
    modifier: Modifier,
    offsetX: Float,
    offsetY: Float,
    colorMain: Long,
    colorStroke: Long,
    colorFill: Long,
    durationMillis: Int,
    composer: Composer,
    changed: Int,
    defaults: Int,
) {
    var offsetX = offsetX
    var offsetY = offsetY
    var colorMain = colorMain
    var colorStroke = colorStroke
    var colorFill = colorFill
    var durationMillis = durationMillis
    val composerImpl = composer as ComposerImpl
    composerImpl.startRestartGroup(-749761379)
    // Collects per argument whether it is defaulted, unchanged or changed since the last call.
    val modifierDefault = defaults and 1
    var dirty: Int
    if (modifierDefault != 0) {
        dirty = changed or 6
    } else if ((changed and 6) == 0) {
        dirty = (if (composerImpl.changed(modifier)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    val offsetXDefault = defaults and 2
    if (offsetXDefault != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composerImpl.changed(offsetX)) 32 else 16)
    }
    val offsetYDefault = defaults and 4
    if (offsetYDefault != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composerImpl.changed(offsetY)) 256 else 128)
    }
    val colorMainDefault = defaults and 8
    if (colorMainDefault != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composerImpl.changed(colorMain)) 2048 else 1024)
    }
    val colorStrokeDefault = defaults and 0x10
    if (colorStrokeDefault != 0) {
        dirty = dirty or 0x6000
    } else if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composerImpl.changed(colorStroke)) 16384 else 8192)
    }
    val colorFillDefault = defaults and 0x20
    if (colorFillDefault != 0) {
        dirty = dirty or 0x30000
    } else if ((changed and 0x30000) == 0) {
        dirty = dirty or (if (composerImpl.changed(colorFill)) 131072 else 65536)
    }
    val durationDefault = defaults and 0x40
    if (durationDefault != 0) {
        dirty = dirty or 0x180000
    } else if ((changed and 0x180000) == 0) {
        dirty = dirty or (if (composerImpl.changed(durationMillis)) 1048576 else 524288)
    }
    val resolvedModifier: Modifier
    if ((0x92493 and dirty) == 599186 && composerImpl.isSkipping()) {
        composerImpl.skipToGroupEnd()
        resolvedModifier = modifier
    } else {
        resolvedModifier = if (modifierDefault != 0) {
            ModifierCompanion.INSTANCE
        } else {
            modifier
        }
        if (offsetXDefault != 0) {
            offsetX = 7f
        }
        if (offsetYDefault != 0) {
            offsetY = 7f
        }
        if (colorMainDefault != 0) {
            colorMain = Colors.MARK_DEFAULT
        }
        if (colorStrokeDefault != 0) {
            colorStroke = Colors.LINE_DEFAULT
        }
        if (colorFillDefault != 0) {
            colorFill = Colors.LINE_DEFAULT
        }
        if (durationDefault != 0) {
            durationMillis = 250
        }
        val isInspectionMode = composerImpl.consume(InspectionLocals.INSPECTION_MODE) as Boolean
        composerImpl.startReplaceGroup(1849434622)
        var rememberedState = composerImpl.rememberedValue()
        val empty: StateMarker = ComposerCompanion.EMPTY
        if (rememberedState === empty) {
            rememberedState = ComposeRuntime.mutableStateOf(false, StateMarker.STRUCTURAL_POLICY)
            composerImpl.updateRememberedValue(rememberedState)
        }
        val showMark = rememberedState as StateHolder
        composerImpl.end(false)
        val density = composerImpl.consume(DensityLocals.DENSITY) as DisplayDensity
        val alpha: ValueState = FloatAnimations.animateAsState(
            if (!(showMark.value as Boolean) && !isInspectionMode) 0.0f else 1.0f,
            AnimationSpecs.tween(durationMillis, 6, null), "Checkmark", composerImpl, 3072, 20,
        )
        val pathMeasure = PathMeasureWrapper(PathMeasure())
        composerImpl.startReplaceGroup(5004770)
        var rememberedEffect = composerImpl.rememberedValue()
        if (rememberedEffect === empty) {
            // Shows the mark once, which starts the fade-in.
            val effect: suspend (Any?) -> Unit = { showMark.value = true }
            rememberedEffect = effect
            composerImpl.updateRememberedValue(rememberedEffect)
        }
        val function = rememberedEffect as Function2<Any?, Any?, Any?>
        composerImpl.end(false)
        ComposeRuntime.launchedEffect("", function, composerImpl)
        SpacerComposable.alignedBox(
            resolvedModifier,
            AlignmentCompanion.CENTER,
            ComposableLambdas.rememberLambda(
                -1347374349,
                MarkContent(offsetX, alpha, colorStroke, density, offsetY, colorFill, pathMeasure, colorMain),
                composerImpl,
            ),
            composerImpl,
            dirty and 0xe or 0xc30,
            4,
        )
    }
    val scope: RestartScope? = composerImpl.endRestartGroup()
    if (scope != null) {
        scope.updateBlock = { nextComposer: Composer, _: Int ->
            AnimatedWarningMark(
                resolvedModifier, offsetX, offsetY, colorMain, colorStroke, colorFill, durationMillis,
                nextComposer, ComposeRuntime.updateChangedFlags(changed or 1), defaults,
            )
        }
    }
}

/**
 * Preview for AnimatedWarningMark, built the same way as AnimatedCheckMarkPreview.
 */
private fun AnimatedWarningMarkPreview(composer: Composer, changed: Int) {
    val composerImpl = composer as ComposerImpl
    composerImpl.startRestartGroup(1336318612)
    if (changed == 0 && composerImpl.isSkipping()) {
        composerImpl.skipToGroupEnd()
    } else {
        val background = Colors.PREVIEW_BACKGROUND
        val shape: BackgroundShape = Shapes.RECTANGLE
        val companion = ModifierCompanion.INSTANCE
        val boxModifier: Modifier = androidx.compose.foundation.a_2.b(companion, background, shape)
        // Emits the surrounding box node by hand.
        val measurePolicy: LayoutMeasurePolicy = ImageComposable.boxMeasurePolicy(AlignmentCompanion.TOP_START, false)
        val keyHash = composerImpl.compoundKeyHash
        val locals: CompositionLocalsMap = composerImpl.currentLocalsMap()
        val materializedModifier: Modifier = ModifierFactory.materialize(boxModifier, composerImpl)
        val factory: ComposeNodeHelper = ComposeNodeCompanion.CONSTRUCTOR
        composerImpl.startReusableNode()
        if (composerImpl.inserting) {
            composerImpl.createNode(factory)
        } else {
            composerImpl.useNode()
        }
        ComposeRuntime.setNodeValue(measurePolicy, ComposeNodeCompanion.SET_MEASURE_POLICY, composerImpl)
        ComposeRuntime.setNodeValue(locals, ComposeNodeCompanion.SET_LOCALS, composerImpl)
        val setKeyHash: ComposeNodeUpdater = ComposeNodeCompanion.SET_KEY_HASH
        if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
            I0_2.o(keyHash, composerImpl, keyHash, setKeyHash)
        }
        ComposeRuntime.setNodeValue(materializedModifier, ComposeNodeCompanion.SET_MODIFIER, composerImpl)
        AnimatedWarningMark(
            androidx.compose.foundation.layout.c_2.g(companion, 100f), 0.0f, 0.0f, 0L, 0L, 0L, 0,
            composerImpl, 6, 126,
        )
        composerImpl.end(true)
    }
    val scope: RestartScope? = composerImpl.endRestartGroup()
    if (scope != null) {
        scope.updateBlock = { nextComposer: Composer, _: Int ->
            AnimatedWarningMarkPreview(nextComposer, ComposeRuntime.updateChangedFlags(changed or 1))
        }
    }
}
