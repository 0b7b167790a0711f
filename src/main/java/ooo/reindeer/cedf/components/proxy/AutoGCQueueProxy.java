/*
 * Wraps event queues whose config has temp=true so that activity is recorded in one mutable
 * Timestamp. That Timestamp is shared by the static cache, the queue wrapper and every handler
 * wrapper the queue registers. A static daemon thread periodically scans the cache and deregisters
 * the handlers of idle ids through Cedf.
 */
package ooo.reindeer.cedf.components.proxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import ooo.reindeer.cedf.Cedf;
import ooo.reindeer.cedf.Event;
import ooo.reindeer.cedf.components.IProxyFactory;
import ooo.reindeer.cedf.components.handler.IEventHandler;
import ooo.reindeer.cedf.components.queue.IEventQueue;
import ooo.reindeer.commons.Property;
import ooo.reindeer.commons.utils.SerialNumberUtil;
import ooo.reindeer.logging.ILogger;
import ooo.reindeer.logging.LogUtil;

/**
 * 用一个后台线程定时回收所有配置temp=true的队列：最后更新时间距今超过30的队列会从缓存移除并注销其事件处理器，
 * 若此期间有任何一个事件的offer、处理操作，会刷新最后更新时间，本次不会被自动回收
 */
public class AutoGCQueueProxy implements IProxyFactory{

    private static final ILogger logger = LogUtil.getLogger(AutoGCQueueProxy.class);

    @Override
    public <T> T proxy(T component, String id, Property config) {

        // Non-queue components, and queues without temp=true, are returned unwrapped and never
        // enter the cache.
        if(component instanceof IEventQueue && config.getValue("temp", false)){
             logger.info("proxy: id=[{}], config=[{}]", id, config);
            Timestamp lastUpdateTime = new Timestamp(SerialNumberUtil.getTimestamp());
            // Registering the same id again replaces the cached Timestamp, so only the newest
            // wrapper's activity keeps that id alive.
            cache.put(id, lastUpdateTime);
            return (T) new AutoGCQueue((IEventQueue)component, lastUpdateTime);
        }

        return component;
    }


    /**
     * Maps a queue id to the Timestamp object the wrappers mutate, so the GC thread sees updates
     * without any further put.
     */
    private static Map<String, Timestamp> cache = new ConcurrentHashMap<>();

    private class AutoGCQueue implements IEventQueue {

        IEventQueue queue;
        Timestamp lastUpdateTime;

        AutoGCQueue(IEventQueue component, Timestamp timestamp){
            this.queue = component;
            this.lastUpdateTime = timestamp;
        }
        @Override
        public boolean offer(Event event) {
            // The timestamp is refreshed before delegating, so even a rejected offer counts as
            // activity.
            lastUpdateTime.setValue(SerialNumberUtil.getTimestamp());
            return queue.offer(event);
        }

        @Override
        public boolean regEventHandler(IEventHandler event_handler) {
            // The caller's handler is wrapped so that every consumed event also refreshes the
            // shared timestamp.
            IEventHandler proxyhandler = new ProxyHandler(lastUpdateTime, event_handler);
            return queue.regEventHandler(proxyhandler);
        }

        @Override
        public boolean unRegEventHandler() {
            return queue.unRegEventHandler();
        }

        @Override
        public boolean init(String id, Property config) {
            return queue.init(id, config);
        }

        @Override
        public boolean start() {
            return queue.start();
        }

        @Override
        public boolean stop() {
            return queue.stop();
        }
    }


    private class ProxyHandler implements IEventHandler{

        IEventHandler handler;
        Timestamp lastUpdateTime;

        ProxyHandler(Timestamp lastUpdateTime, IEventHandler event_handler){
            this.handler = event_handler;
            this.lastUpdateTime = lastUpdateTime;
        }

        @Override
        public Object onEvent(Event event) {
            lastUpdateTime.setValue(SerialNumberUtil.getTimestamp());
            return handler.onEvent(event);
        }

        @Override
        public boolean init(String id, Property config) {
            return handler.init(id, config);
        }
    }
    /**
     * A mutable int holder, because the wrappers must update in place a value the cache also
     * references.
     */
    private class Timestamp {
        int value;

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        Timestamp(int timestamp){
            this.value = timestamp;
        }
    }
    static{
       Thread gcThread = new Thread(new Runnable() {
           @Override
           public void run() {
               // The loop never exits, and the daemon flag keeps it from blocking JVM shutdown.
               for(;;) {
                   try {
                       int currentTime = SerialNumberUtil.getTimestamp();
                       // ConcurrentHashMap iterators tolerate the remove below without throwing
                       // ConcurrentModificationException.
                       for (Map.Entry<String, Timestamp> stringTimestampEntry : cache.entrySet()) {
                           // The difference is in SerialNumberUtil.getTimestamp units. With a last
                           // update of 100, current 131 gives 31 and is collected, while 130 gives
                           // 30 and is kept.
                           if(currentTime - stringTimestampEntry.getValue().getValue() > 30){
                               cache.remove(stringTimestampEntry.getKey());
                               // The entry is removed from the cache first, so a handler that is
                               // deregistered is never visited again on a later pass.
                               Cedf.unRegEventHandler(stringTimestampEntry.getKey());
                               logger.info("unRegEventHandler: type=[{}]",stringTimestampEntry.getKey());
                           }
                       }
                   } catch (Throwable e) {
                   }

                   // Any Throwable from a pass is swallowed above, so one failure does not stop
                   // later scans.
                   try {
                       TimeUnit.SECONDS.sleep(30);
                   } catch (InterruptedException e) {
                   }
               }
           }
       });
        gcThread.setName("AutoGCQueueProxyThread");
        gcThread.setDaemon(true);
        gcThread.start();
    }
}
