/*
 * Checks OtherUtil's trimmed text reading and its picture URL helper on plain views.
 */
package com.telrivia.buy

import android.widget.EditText
import android.widget.TextView
import com.telrivia.buy.util.OtherUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OtherUtilTest {
    @Test
    fun trimAndSuffix() { // rules: OtherUtil's trimming and picture suffix
        val ctx = RuntimeEnvironment.getApplication()
        val et = EditText(ctx).apply { setText(" \t李宁 nike\n ") }
        // Tabs, newlines and spaces at both ends are removed; the inner space stays.
        assertEquals("李宁 nike", OtherUtil.getContent(et))
        assertEquals("a b", OtherUtil.getContent(TextView(ctx).apply { text = "a b  " }))
        // Counts the trimmed text: two characters, a space and four letters make 7.
        assertEquals(7, OtherUtil.getContentLength(et))
        assertEquals(0, OtherUtil.getContentLength(EditText(ctx).apply { setText(" \n ") }))
        // By default a fixed compression query is appended. Passing false returns the URL
        // unchanged, and an empty URL stays empty.
        assertEquals("http://h/a.png?imageMogr2/format/jpg|imageslim", OtherUtil.getCompressPics("http://h/a.png"))
        assertEquals("http://h/a.png", OtherUtil.getCompressPics("http://h/a.png", false))
        assertEquals("", OtherUtil.getCompressPics("", false))
    }
}
