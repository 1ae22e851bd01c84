/*
 * Exercises JsonHelper's parsing from a stream and its colon-separated path queries, and passes
 * the parsed value into NetResult to check how it exposes objects and arrays. The object case
 * queries a nested key, removes it and queries it again. The second case covers an array reply,
 * unparseable text giving null, and a null body not counting as success.
 */
package com.ralrevio.common.io

import com.ralrevio.common.net.NetResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayInputStream

@RunWith(RobolectricTestRunner::class)
class JsonHelperTest {

    private fun stream(text: String) = ByteArrayInputStream(text.toByteArray())

    @Test
    fun replyReadFromStreamIsQueriedByPath() {
        val reply = JsonHelper.jsonFromStream(stream("""{"a":[{"b":7}],"s":""}"""), true)!!
        val result = NetResult(NetResult.NetResultType.SUCCESS, reply, 200, "OK")
        assertTrue(result.success())
        assertNull(result.getJsonArray())
        val json = result.getJSONObject()!!
        // In "a:0:b", the numeric segment indexes array a, so this reads b of its first element,
        // 7.
        assertEquals(7, JsonHelper.queryInt(json, "a:0:b", -1))
        // a bad index, a missing key and an empty string read as absent
        assertEquals(-1, JsonHelper.queryInt(json, "a:1:b", -1))
        assertNull(JsonHelper.queryString(json, "s"))
        assertEquals(7, JsonHelper.remove(json, "a:0:b"))
        assertNull(JsonHelper.queryInt(json, "a:0:b"))
    }

    @Test
    fun arrayReplyAndBadText() {
        val reply = JsonHelper.jsonFromStream(stream("[1,2]"), true)!!
        assertEquals(2, NetResult(NetResult.NetResultType.SUCCESS, reply, 200, null).getJSONArray()!!.length())
        assertNull(JsonHelper.jsonFromStream(stream("not json"), true))
        assertFalse(NetResult(NetResult.NetResultType.SUCCESS, null, 200, null).success())
    }
}
