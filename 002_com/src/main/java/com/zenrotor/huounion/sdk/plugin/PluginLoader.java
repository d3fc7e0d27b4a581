/*
 * Reads the assets plugin config into a map from integer type to class name. A new instance is
 * then created by reflection on each loadPlugin call, so plugins are not shared between calls.
 * load must run before loadPlugin, or every lookup returns null. A missing config file leaves no
 * plugins, and a parse error keeps the entries read before it.
 */
package com.zenrotor.huounion.sdk.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.blankj.utilcode.util.CloseUtils;
import com.zenrotor.huounion.sdk.Constants;
import com.zenrotor.huounion.sdk.domain.NotProguard;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 插件加载：assets 中 huounion_plugin_config.xml 配置 插件类型 -> 插件类名，
 * 例如 &lt;plugin type="1" name="..."/&gt;；没有该文件时没有插件
 */
@NotProguard
public class PluginLoader {

    private final Map<Integer, String> plugins = new HashMap<>();

    public static PluginLoader getInstance() {
        return InstanceHolder.instance;
    }

    public static class InstanceHolder {
        private static PluginLoader instance = new PluginLoader();
    }

    private PluginLoader() {
    }

    public void load(Context context) {
        // Cleared first, so reloading replaces old entries and a missing file leaves none.
        plugins.clear();
        InputStream in;
        try {
            in = context.getAssets().open(Constants.HS_ASSERT_CONFIG_PLUGIN);
        } catch (IOException e) {
            return;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            // Attributes are read without a namespace. Only start tags named plugin count.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "plugin".equals(parser.getName())) {
                    // A repeated type keeps the later name. A non-numeric type throws and ends
                    // parsing, caught below. A missing name stores null, which loadPlugin treats
                    // as not configured.
                    plugins.put(Integer.parseInt(parser.getAttributeValue(null, "type")),
                            parser.getAttributeValue(null, "name"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CloseUtils.closeIO(in);
        }
    }

    /**
     * @return 该类型插件的新实例，未配置或无法创建时为 null
     */
    public Object loadPlugin(int type) {
        String name = plugins.get(type);
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        try {
            // Needs an accessible no-argument constructor. A missing class or a failed
            // construction returns null.
            return Class.forName(name).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
