/*
 * Test helpers that host a fragment in a bare FragmentActivity and reach its private fields and
 * methods by reflection. Other tests use host() to get a live page. They then read or replace
 * private state with get() and set(), and method() gives them a callable private step. Fields are
 * looked up only on the object's own runtime class.
 */
package com.tj.zhijian.ui.trade;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Test helpers for the detail screen's parts: host a page in a plain activity, reach private
 * state and steps.
 */
public class Pages {

    /**
     * commitNow attaches the fragment synchronously, so its views exist and its lifecycle has run
     * by the time it is returned.
     */
    public static <T extends Fragment> T host(T page) {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Object target, String name) throws Exception {
        return (T) field(target, name).get(target);
    }

    public static void set(Object target, String name, Object value) throws Exception {
        field(target, name).set(target, value);
    }

    /**
     * getDeclaredMethod searches only the given class, so inherited methods need their declaring
     * class to be passed.
     */
    public static Method method(Class<?> type, String name, Class<?>... parameterTypes) throws NoSuchMethodException {
        Method method = type.getDeclaredMethod(name, parameterTypes);
        method.setAccessible(true);
        return method;
    }

    /**
     * getDeclaredField looks only at the runtime class itself, so a field declared in a superclass
     * throws NoSuchFieldException.
     */
    private static Field field(Object target, String name) throws NoSuchFieldException {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
