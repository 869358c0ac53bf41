/*
 * Supplies EventBus with prebuilt subscriber metadata, so handler methods are found through this
 * index instead of by scanning classes with reflection. A static block fills one map, keyed by
 * subscriber class, with a SimpleSubscriberInfo for each of two classes, and getSubscriberInfo
 * only reads that map. Each SubscriberMethodInfo pairs a method name from ByteStringDecoder with
 * the event type that method accepts and a main-thread delivery mode. Some entries also set
 * priority 0 and sticky delivery.
 */
package com.syvetor.vipgift.eventbus;

import com.syvetor.basis.event.BasisSubscriberFive;
import com.syvetor.basis.event.BasisSubscriberFour;
import com.syvetor.basis.event.BasisSubscriberOne;
import com.syvetor.basis.event.BasisSubscriberThree;
import com.syvetor.basis.event.BasisSubscriberTwo;
import com.syvetor.main.event.MainSubscriberFour;
import com.syvetor.main.event.MainSubscriberFive;
import com.syvetor.main.MainActivity;
import com.syvetor.main.view.LiveSceneController;
import com.syvetor.main.view.MainView;
import com.syvetor.main.view.SplashScreen;
import com.syvetor.vipgift.ByteStringDecoder;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * EventBus subscriber index for the splash screen and the main activity.
 */
public class SubscriberIndex implements SubscriberInfoIndex {
    /**
     * Filled once during class initialization and only read afterwards; a class that was never put
     * here gets null from getSubscriberInfo.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<>();

        // The true argument makes EventBus also consult subscriber info for superclasses; the
        // five-argument entry sets priority 0 and sticky true, so the last sticky event of that
        // type is delivered as soon as the screen registers.
        putIndex(new SimpleSubscriberInfo(SplashScreen.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo(ByteStringDecoder.decode(new byte[]{},new byte[]{}), BasisSubscriberOne.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo(ByteStringDecoder.decode(new byte[]{},new byte[]{}), LiveSceneController.class, ThreadMode.MAIN),
            new SubscriberMethodInfo(ByteStringDecoder.decode(new byte[]{},new byte[]{}), BasisSubscriberTwo.class, ThreadMode.MAIN),
            new SubscriberMethodInfo(ByteStringDecoder.decode(new byte[]{},new byte[]{}), MainView.class, ThreadMode.MAIN),
        }));

        // Ten handlers, all delivered on the Android main thread; six are sticky with priority 0,
        // and the four three-argument entries get EventBus defaults of priority 0 and non-sticky.
        putIndex(new SimpleSubscriberInfo(MainActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo(ByteStringDecoder.decode(new byte[]{},new byte[]{}), com.syvetor.main.event.MainSubscriberOne.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo(ByteStringDecoder.decode(new byte[]{},new byte[]{}), BasisSubscriberThree.class, ThreadMode.MAIN),
            new SubscriberMethodInfo(ByteStringDecoder.decode(new byte[]{},new byte[]{}), com.syvetor.main.event.MainSubscriberTwo.class, ThreadMode.MAIN),
            new SubscriberMethodInfo(ByteStringDecoder.decode(new byte[]{},new byte[]{}), com.syvetor.main.event.MainSubscriberThree.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo(ByteStringDecoder.decode(new byte[]{},new byte[]{}), MainSubscriberFour.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo(ByteStringDecoder.decode(new byte[]{},new byte[]{}), MainSubscriberFive.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo(ByteStringDecoder.decode(new byte[]{},new byte[]{}), com.syvetor.main.event.MainSubscriberSix.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo(ByteStringDecoder.decode(new byte[]{},new byte[]{}), com.syvetor.main.event.MainSubscriberSeven.class, ThreadMode.MAIN),
            new SubscriberMethodInfo(ByteStringDecoder.decode(new byte[]{},new byte[]{}), BasisSubscriberFour.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo(ByteStringDecoder.decode(new byte[]{},new byte[]{}), BasisSubscriberFive.class, ThreadMode.MAIN),
        }));

    }

    /**
     * Keyed by the info's own subscriber class, so a second info for the same class would replace
     * the first.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Exact-class lookup: a subclass of either indexed class is not found here and gets null.
        return SUBSCRIBER_INDEX.get(subscriberClass);
    }
}
