package com.obvotec.agylia.agylia.util

import android.graphics.Color

object ColorParsing {

    private val rgba = Regex("""rgba?\(\s*(\d+)\s*,\s*(\d+)\s*,\s*(\d+)\s*(?:,\s*([\d.]+)\s*)?\)""")

    /** A theme colour, "rgba(r,g,b,a)" with alpha from 0 to 1, "rgb(r,g,b)" or "#rrggbb", as a colour int. */
    fun ParseRGBA(color: String): Int {
        val match = rgba.matchEntire(color.trim()) ?: return Color.parseColor(color.trim())
        val (r, g, b, a) = match.destructured
        val alpha = if (a.isEmpty()) 255 else (a.toFloat() * 255).toInt()
        return Color.argb(alpha, r.toInt(), g.toInt(), b.toInt())
    }
}
