/*
 * Builds the editor's bottom bar from the bottom_tool_view layout and keeps a map from each
 * EditorTab to the TextView of its tool. Each tool's click goes straight to the matching
 * BottomToolListener method, and the click does nothing while no listener is set. Setting
 * currentTool recolours every tool, so the chosen one takes the accent colour and the rest turn
 * white. NONE leaves all of them white.
 */
package com.calsaren.businesscardmaker.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.calsaren.businesscardmaker.EditorTab
import com.calsaren.businesscardmaker.R

/**
 * The editor's tool bar: background, sticker (art), text, effect and save. A tap on a tool tells
 * the listener; the editor then sets currentTool, which the bar shows highlighted.
 */
class BottomToolView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /** What the editor does for each tool of the bar. */
    interface BottomToolListener {
        fun onAddText()

        fun onSave()

        fun onBackground()

        fun onArt()

        fun onEffectSelected()
    }

    private var listener: BottomToolListener? = null
    private val tools: Map<EditorTab, TextView>

    var currentTool: EditorTab = EditorTab.NONE
        set(value) {
            field = value
            for ((tab, view) in tools) {
                val colour = if (tab == value) R.color.colorAccent else R.color.white
                view.setTextColor(ContextCompat.getColor(context, colour))
                // compoundDrawables[1] is the top drawable. mutate() keeps the tint from reaching
                // other views that share the same drawable state, and the null checks skip a tool
                // that has no top icon.
                view.compoundDrawables[1]?.mutate()?.setTint(ContextCompat.getColor(context, colour))
            }
        }

    init {
        orientation = HORIZONTAL
        View.inflate(context, R.layout.bottom_tool_view, this)
        // A linked map keeps insertion order, so the recolouring loop visits the tools in the
        // order listed here.
        tools = linkedMapOf(
            EditorTab.BACKGROUND to findViewById(R.id.tool_background),
            EditorTab.ART to findViewById(R.id.tool_art),
            EditorTab.TEXT to findViewById(R.id.tool_text),
            EditorTab.EFFECT to findViewById(R.id.tool_effect),
            EditorTab.SAVE to findViewById(R.id.tool_save),
        )
        tools.getValue(EditorTab.BACKGROUND).setOnClickListener { listener?.onBackground() }
        tools.getValue(EditorTab.ART).setOnClickListener { listener?.onArt() }
        tools.getValue(EditorTab.TEXT).setOnClickListener { listener?.onAddText() }
        tools.getValue(EditorTab.EFFECT).setOnClickListener { listener?.onEffectSelected() }
        tools.getValue(EditorTab.SAVE).setOnClickListener { listener?.onSave() }
        // The setter is called here, after tools is filled, to paint the first state; the
        // property's initial value alone would not recolour anything.
        currentTool = EditorTab.NONE
    }

    fun setBottomToolListener(listener: BottomToolListener) {
        this.listener = listener
    }

    /** No tool is active any more. */
    fun resetTool() {
        currentTool = EditorTab.NONE
    }
}
