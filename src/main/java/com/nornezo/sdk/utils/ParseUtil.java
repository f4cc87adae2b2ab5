package com.nornezo.sdk.utils;

import com.google.gson.Gson;

import org.simpleframework.xml.core.Persister;

/** XML answers are read with Simple XML (non-strict: unknown elements are skipped), JSON with Gson. */
public class ParseUtil {

    public static <T> T XmlToBean(String xml, Class<T> cls) throws Exception {
        return new Persister().read(cls, xml, false);
    }

    public static <T> T JsonToBean(String json, Class<T> cls) {
        return new Gson().fromJson(json, cls);
    }

    public static String BeanToJson(Object bean) {
        return new Gson().toJson(bean);
    }
}
