package com.telrolia.dwebview.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import model.CallRecord;

/**
 * A WebView that takes JavaScript objects by namespace. Pages call a bridge method through
 * {@code _dsbridge.call("namespace.method", argument)}; each such call and each console message
 * of the page is kept for the debug tools.
 */
public class DWebView extends WebView {

    private final Map<String, Object> javascriptObjects = new HashMap<>();
    private final ArrayList<CallRecord> callRecordWrapperList = new ArrayList<>();
    private final ArrayList<String> consoleLogList = new ArrayList<>();

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public DWebView(Context context) {
        super(context);
        addJavascriptInterface(new BridgeDispatcher(), "_dsbridge");
    }

    /** Adds [object] to the page under [namespace]; an object added again replaces the old one. */
    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void addJavascriptObject(Object object, String namespace) {
        addJavascriptInterface(object, namespace == null ? "" : namespace);
        javascriptObjects.put(namespace == null ? "" : namespace, object);
    }

    /** The page's bridge calls, oldest first. */
    public ArrayList<CallRecord> getCallRecordWrapperList() {
        return callRecordWrapperList;
    }

    /** The page's console messages as JSON texts (sourceId, lineNumber, level, message). */
    public ArrayList<String> getConsoleLogList() {
        return consoleLogList;
    }

    /**
     * Runs a bridge call ("namespace.method", a public {@code @JavascriptInterface} method taking
     * one String or nothing) and records it; the record is added on the main thread, as the lists
     * are read there.
     */
    String call(String methodName, String args) {
        int dot = methodName.lastIndexOf('.');
        Object target = javascriptObjects.get(dot < 0 ? "" : methodName.substring(0, dot));
        String name = methodName.substring(dot + 1);
        String result;
        try {
            if (target == null) throw new NoSuchMethodException(methodName);
            Method method = findMethod(target.getClass(), name);
            Object value = method.getParameterTypes().length == 0 ? method.invoke(target) : method.invoke(target, args);
            result = value == null ? null : String.valueOf(value);
        } catch (Exception e) {
            result = "error: " + (e.getCause() != null ? e.getCause() : e);
        }
        CallRecord record = new CallRecord(methodName, args, result, System.currentTimeMillis());
        post(() -> callRecordWrapperList.add(record));
        return result;
    }

    private static Method findMethod(Class<?> type, String name) throws NoSuchMethodException {
        for (Method method : type.getMethods()) {
            Class<?>[] parameters = method.getParameterTypes();
            if (method.getName().equals(name) && method.isAnnotationPresent(JavascriptInterface.class)
                    && (parameters.length == 0 || (parameters.length == 1 && parameters[0] == String.class))) {
                return method;
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + name);
    }

    private final class BridgeDispatcher {
        @JavascriptInterface
        public String call(String methodName, String args) {
            return DWebView.this.call(methodName, args);
        }
    }
}
