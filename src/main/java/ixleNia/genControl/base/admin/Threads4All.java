package ixleNia.genControl.base.admin;

import ixleNia.genControl.modules.Use;
import ixleNia.genControl.unit.admin.Threads;

import java.util.Arrays;

/**
 * Lists the live threads of the given group and all its subgroups.
 */
public class Threads4All implements Threads {
    private final Use use;
    private final ThreadGroup threadGroup;

    public Threads4All(Use use, ThreadGroup threadGroup) {
        this.use = use;
        this.threadGroup = threadGroup;
    }

    public Thread[] getThreads() {
        use.raise();
        try {
            Thread[] threads;
            int count;
            // enumerate() drops what does not fit, so the array grows until it is not full.
            do {
                threads = new Thread[threadGroup.activeCount() * 2 + 1];
                count = threadGroup.enumerate(threads, true);
            } while (count == threads.length);
            return Arrays.copyOf(threads, count);
        } finally {
            use.lower();
        }
    }
}
