/*
 * A Callable whose kind, fixed at construction, selects one action on target, which is cast to the
 * type that kind expects. Kinds 3 and 4, and any kind not listed, parse the payload of a
 * ModuleEntry, WorkItem or LogEntry through PayloadParser.INSTANCE. Kind 2 runs a Runnable and
 * returns null, and kind 0 wraps a ConfigProvider's dataSource in a new Y4_2. Kind 1 checks that
 * the service has started and that it is on the worker thread, then always throws
 * IllegalStateException.
 */
package app.tasks;

import com.google.android.gms.internal.measurement.Y4_2;

import java.util.concurrent.Callable;

import logging.LogEntry;
import modules.ModuleEntry;
import util.PayloadParser;
import work.WorkItem;

public final class ResultCallable implements Callable{
   public final int kind;

   public final Object target;

   public ResultCallable(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   /**
    * Fixes kind 1 and keeps only the service as target.
    */
   public ResultCallable(ServiceEndpoint service, ServiceResult result, String id) {
      kind = 1;
      this.target = service;
   }

   @Override
   public final Object call() {
      switch (kind) {
         case 4:
         {
            WorkItem item = (WorkItem)target;
            // getClass() throws NullPointerException on a null target before its payload is read.
            item.getClass();
            return PayloadParser.INSTANCE.parse(item.payload);
         }
         case 3:
         {
            ModuleEntry entry = (ModuleEntry)target;
            entry.getClass();
            return PayloadParser.INSTANCE.parse(entry.payload);
         }
         case 2:
            ((Runnable)target).run();
            return null;
         case 1:
         {
            ServiceEndpoint service = (ServiceEndpoint)target;
            service.context.checkStarted();
            DataController store = service.context.dataController;
            AnalyticsContext.checkComponent(store);
            store.checkOnWorkerThread();
            throw new IllegalStateException("Unexpected call on client side");
         }
         case 0:
         {
            ConfigProvider provider = (ConfigProvider)target;
            return new Y4_2(provider.dataSource);
         }
         default:
         {
            LogEntry entry = (LogEntry)target;
            entry.getClass();
            return PayloadParser.INSTANCE.parse(entry.payload);
         }
   }
}

}
