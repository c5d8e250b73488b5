/*
 * Lists the threads in the JVM as "thread" rows. It climbs from the current thread's group to the
 * root group. visit then walks that tree depth first, adding each group's own threads before
 * descending into its subgroups. Threads whose uid the FilterManager holds are left out.
 */
package com.neusoft.unieap.service.monitor.res;

import com.neusoft.unieap.service.monitor.watch.FilterManager;
import com.neusoft.unieap.service.monitor.watch.GetterMonitor;
import com.neusoft.unieap.service.monitor.watch.MonitorField;

import java.rmi.server.UID;
import java.util.ArrayList;
import java.util.List;

/**
 * 监视线程
 */
public class EAPThreadMonitor implements GetterMonitor {

  public List getMonitorData() {
    List data = new ArrayList();

    // The climb stops at the group whose parent is null, so the walk covers every group under the
    // root.
    ThreadGroup root = Thread.currentThread().getThreadGroup().getParent();
    while (root.getParent() != null) {
      root = root.getParent();
    }

    visit(data, root, 0);

    return data;
  }

  private void visit(List data, ThreadGroup group, int level) {
    int numThreads = group.activeCount();
    // activeCount is only an estimate, so the buffer is twice its size to leave room for threads
    // started in between. The loop uses the count that enumerate returns, not the estimate.
    Thread[] threads = new Thread[numThreads * 2];
    // With false, enumerate takes only this group's direct threads; the recursion below covers
    // subgroups, so each thread is listed once.
    numThreads = group.enumerate(threads, false);

    for (int i = 0; i < numThreads; i++) {
      Thread thread = threads[i];

      // The uid comes from the thread id, so a thread keeps the same uid on each refresh.
      String uid = "thread-" + thread.getId();
      MonitorField field = new MonitorField("thread", uid, uid);

      field.put("name", thread.getName());
      field.put("priority", new Integer(thread.getPriority()));
      field.put("interrupted", new Boolean(thread.isInterrupted()));
      field.put("alive", new Boolean(thread.isAlive()));
      field.put("daemon", new Boolean(thread.isDaemon()));
      field.put("group", thread.getThreadGroup().toString());

      field.setOutside(true);

      if (!FilterManager.getInstance().contains(field.getUid())) {
        data.add(field);
      }
    }

    int numGroups = group.activeGroupCount();
    // Subgroups get the same doubled buffer and non-recursive enumerate, and the real count again
    // bounds the loop.
    ThreadGroup[] groups = new ThreadGroup[numGroups * 2];
    numGroups = group.enumerate(groups, false);

    for (int i = 0; i < numGroups; i++) {
      visit(data, groups[i], level + 1);
    }

  }

}
