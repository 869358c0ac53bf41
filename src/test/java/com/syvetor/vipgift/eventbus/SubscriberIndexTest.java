/*
 * Checks that the generated subscriber index has entries for MainActivity and SplashScreen but
 * none for MainView. It also checks that registering a SplashScreen on the default bus fails with
 * EventBus's missing-method error.
 */
package com.syvetor.vipgift.eventbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.syvetor.main.MainActivity;
import com.syvetor.main.view.MainView;
import com.syvetor.main.view.SplashScreen;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubscriberIndexTest {

    @Test
    public void defaultBusReadsTheIndexForTheSplashAndMainScreensOnly() {
        // The index is queried directly. getSubscriberInfo returns null for a class it has no
        // entry for, as the MainView line shows.
        SubscriberIndex index = new SubscriberIndex();
        assertEquals(MainActivity.class, index.getSubscriberInfo(MainActivity.class).getSubscriberClass());
        assertEquals(SplashScreen.class, index.getSubscriberInfo(SplashScreen.class).getSubscriberClass());
        assertNull(index.getSubscriberInfo(MainView.class));

        // the app's start built the default bus with the index, whose method names are hidden
        EventBusException e = assertThrows(EventBusException.class, () -> EventBus.getDefault().register(new SplashScreen()));
        // The full message is passed as the failure text, so an EventBusException with a different
        // message shows what it said.
        assertTrue(e.getMessage(), e.getMessage().startsWith("Could not find subscriber method"));
    }
}
