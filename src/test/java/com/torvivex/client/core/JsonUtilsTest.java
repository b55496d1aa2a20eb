/*
 * Checks JsonUtils' readers and its word extraction against small inline JSON strings. fromJson3
 * and fromJson2 turn text into a CoverDataBean or a typed list, and fromJson reads back the text a
 * bean's toString gives. Malformed or non-JSON input must come back as null instead of throwing.
 * Each test builds its own input, so the tests share no state.
 */
package com.torvivex.client.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.reflect.TypeToken;
import com.torvivex.client.bean.CoverBean;
import com.torvivex.client.bean.CoverDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import unnamed.JsonUtils;

/** Reading the server's JSON into beans; bad JSON gives null instead of an exception. */
@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {

    @Test
    public void jsonIsReadIntoTheBeanAndBackFromItsText() {
        CoverDataBean cover = JsonUtils.fromJson3(
                "{\"status\":\"0\",\"data\":[{\"coverTv\":\"Hi\",\"imgUrl\":\"u\",\"imgLength\":12}]}", CoverDataBean.class);
        assertEquals("0", cover.getStatus());
        // imgLength arrives as the JSON number 12 but is read back as the string "12", so the
        // reader fills string fields from numbers.
        assertEquals("12", cover.getData().get(0).getImgLength());
        // The caches store a bean's text and read it back the same way.
        assertEquals("u", JsonUtils.fromJson(cover.toString(), CoverDataBean.class).getData().get(0).getImgUrl());
        // fromJson2 takes a reflective Type and returns an untyped result, hence the cast; the
        // anonymous TypeToken subclass is what keeps the List<CoverBean> element type at run time.
        @SuppressWarnings("unchecked")
        List<CoverBean> list = (List<CoverBean>) JsonUtils.fromJson2("[{\"coverTv\":\"A\"},{\"coverTv\":\"B\"}]",
                new TypeToken<List<CoverBean>>() { }.getType());
        assertEquals("B", list.get(1).getCoverTv());
    }

    @Test
    public void badJsonGivesNull() {
        assertNull(JsonUtils.fromJson3("{\"status\":", CoverDataBean.class));
        assertNull(JsonUtils.fromJson3("<html>error</html>", CoverDataBean.class));
        assertNull(JsonUtils.fromJson2("[{", new TypeToken<List<CoverBean>>() { }.getType()));
    }

    @Test
    public void recognisedWordsAreJoined() {
        // Only the first "w" of each "cw" group is used ("hullo" is a second candidate and is
        // dropped), and the pieces are joined with no separator, so the second group's leading
        // space gives "hello" + " world".
        String result = "{\"ws\":[{\"cw\":[{\"w\":\"hello\"},{\"w\":\"hullo\"}]},{\"cw\":[{\"w\":\" world\"}]}]}";
        assertEquals("hello world", JsonUtils.extractWords(result));
        assertEquals("", JsonUtils.extractWords(""));
    }
}
