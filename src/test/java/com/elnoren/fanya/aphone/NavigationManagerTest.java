/*
 * Checks that the NavigationManager singleton forwards calls to its PageNavigator and does nothing
 * without one. A JDK dynamic proxy stands in for the navigator and records each method name with
 * its arguments. The test also shows openClazz replacing the course's clazzList with a new empty
 * list, and this happens only when a navigator is set.
 */
package com.elnoren.fanya.aphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;

import org.junit.After;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NavigationManagerTest {

    /**
     * The singleton keeps its navigator between tests, so it is cleared after each one.
     */
    @After
    public void clear() {
        NavigationManager.getInstance().setNavigator(null);
    }

    @Test
    public void forwardsToNavigatorAndIsNoOpWithoutOne() {
        NavigationManager manager = NavigationManager.getInstance();
        Clazz clazz = new Clazz();
        clazz.course = new Course();
        List<Clazz> original = new ArrayList<>(Arrays.asList(clazz));
        clazz.course.clazzList = original;

        manager.openClazz(null, clazz);
        assertSame(original, clazz.course.clazzList);
        assertNull(manager.getHomeFragment());
        assertNull(manager.getDefaultTitle(null));

        final List<Object[]> calls = new ArrayList<>();
        // The proxy returns "title" only for getDefaultTitle and null for all others.
        manager.setNavigator((PageNavigator) Proxy.newProxyInstance(PageNavigator.class.getClassLoader(),
                new Class<?>[]{PageNavigator.class}, (proxy, method, args) -> {
                    calls.add(new Object[]{method.getName(), args});
                    return method.getName().equals("getDefaultTitle") ? "title" : null;
                }));
        manager.openClazz(null, clazz);
        manager.openUrl(null, "http://127.0.0.1/page");
        assertEquals("title", manager.getDefaultTitle(null));

        assertEquals("openClazz", calls.get(0)[0]);
        // Argument 1 of openClazz is the Clazz, after the null argument 0.
        assertSame(clazz, ((Object[]) calls.get(0)[1])[1]);
        // The list was replaced, not cleared: the original still holds one element.
        assertTrue(clazz.course.clazzList.isEmpty());
        assertEquals(1, original.size());
        assertEquals("openUrl", calls.get(1)[0]);
        assertEquals("http://127.0.0.1/page", ((Object[]) calls.get(1)[1])[1]);
    }
}
