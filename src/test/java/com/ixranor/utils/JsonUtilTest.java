package com.ixranor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixranor.bean.LandingStateBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {

    /** Answers are read into beans by key; anything that is not JSON of the bean's shape gives null, never an exception. */
    @Test
    public void parsesBeanOrGivesNull() {
        LandingStateBean bean = JsonUtil.parseJsonToBean(
                "{\"state\":{\"status\":1,\"token\":\"abc\"},\"data\":{\"nick_name\":\"小明\"},\"extra\":[1]}", LandingStateBean.class);
        assertEquals("1", bean.state.status);
        assertEquals("abc", bean.state.token);
        assertEquals("小明", bean.data.nick_name);

        for (String bad : new String[]{null, "", "<html>502 Bad Gateway</html>", "{\"state\":{\"status\":\"1\"",
                "{\"state\":\"ok\"}", "[{\"state\":{}}]", "{\"state\":{}} trailing"}) {
            assertNull(bad, JsonUtil.parseJsonToBean(bad, LandingStateBean.class));
        }
    }
}
