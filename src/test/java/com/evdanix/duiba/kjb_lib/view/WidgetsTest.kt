/*
 * Lays out, draws and measures custom views inside a Robolectric activity, and pastes into the
 * face-aware edit text. The views are attached to the host's content and the main looper is idled,
 * so layout and focus actually run. The border check passes in a Canvas subclass that records each
 * drawRect call, so the stroke's edges and paint can be read afterwards. The list test measures
 * the scroll-view list and a plain ListView with the same adapter and the same specs, then
 * compares their heights.
 */
package com.evdanix.duiba.kjb_lib.view

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.view.View.MeasureSpec
import android.widget.AbsListView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import com.evdanix.duiba.everyday_exercise.view.BorderText
import com.evdanix.duiba.everyday_exercise.view.ListViewForScrollView
import com.evdanix.duiba.everyday_exercise.view.MarQueeText
import com.evdanix.duiba.kjb_lib.view.FaceEdiText
import com.evdanix.duiba.kjb_lib.view.IconTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WidgetsTest {
    /**
     * One activity is created and resumed per test instance and serves as context and window for
     * every view.
     */
    private val host = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun widgetsInALayoutUseTheirFontFocusAndBorder() {
        val icon = IconTextView(host)
        val marquee = MarQueeText(host)
        val border = BorderText(host, null).apply { text = "12" }
        // The border view gets 40 by 20 pixels, which fixes the rectangle it must stroke.
        host.setContentView(LinearLayout(host).apply { addView(icon); addView(marquee); addView(border, 40, 20) })
        // Idling runs the pending layout and focus passes.
        shadowOf(host.mainLooper).idle()

        assertEquals("iconfont/iconfont.ttf", shadowOf(icon.typeface).fontDescription.familyName)
        // The marquee text takes focus on its own once it is laid out.
        assertTrue(marquee.isFocused)
        val rects = mutableListOf<Pair<List<Float>, Paint>>()
        border.draw(object : Canvas(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888)) {
            override fun drawRect(left: Float, top: Float, right: Float, bottom: Float, paint: Paint) {
                rects.add(listOf(left, top, right, bottom) to paint)
            }
        })
        val (edges, paint) = rects.last()
        // The edges end one pixel short of the size: 40 by 20 gives right 39 and bottom 19, so the
        // stroke stays inside the bitmap.
        assertEquals(listOf(0f, 0f, 39f, 19f), edges)
        assertEquals(Color.GRAY to Paint.Style.STROKE, paint.color to paint.style)
    }

    @Test
    fun pasteParsesFacesAtTheCursorAndEmptiesTheClipboard() {
        // The cursor sits between a and b, so the paste lands there.
        val edit = FaceEdiText(host).apply { setText("ab"); setSelection(1) }
        val clipboard = host.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.text = "hi lt_emoji_2 lt_emoji_999"

        assertTrue(edit.onTextContextMenuItem(android.R.id.paste))
        assertEquals("ahi lt_emoji_2 lt_emoji_999b", edit.text.toString())
        val spans = edit.text.getSpans(0, edit.length(), ImageSpan::class.java)
        assertEquals(1, spans.size)
        // In "ahi lt_emoji_2 lt_emoji_999b" the code lt_emoji_2 spans indices 4 to 14. Only that
        // code gets an image span; lt_emoji_999 stays plain text.
        assertEquals(4 to 14, edit.text.getSpanStart(spans[0]) to edit.text.getSpanEnd(spans[0]))
        assertEquals(Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, edit.text.getSpanFlags(spans[0]))
        // After pasting, the clipboard is left holding empty text.
        assertEquals("", clipboard.text.toString())
    }

    @Test
    fun listInScrollViewMeasuresEveryRow() {
        // Each row is a bare view 30 pixels high, so ten rows need 300 pixels.
        val adapter = object : ArrayAdapter<String>(host, 0, List(10) { "row $it" }) {
            override fun getView(position: Int, convertView: View?, parent: android.view.ViewGroup) =
                View(host).apply { layoutParams = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 30) }
        }
        val width = MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY)
        val height = MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY)
        val full = ListViewForScrollView(host).apply { dividerHeight = 0; setAdapter(adapter); measure(width, height) }
        val plain = ListView(host).apply { dividerHeight = 0; setAdapter(adapter); measure(width, height) }
        // The scroll-view list ignores the exact 100-pixel limit and reports 10 × 30 = 300, while
        // the plain ListView stays at 100.
        assertEquals(300, full.measuredHeight)
        assertEquals(100, plain.measuredHeight)
    }
}
