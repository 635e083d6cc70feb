/*
 * Hands a task to FAWE's TaskManager to run asynchronously.
 */
package es.zalmetro.skywars.utils;

import com.boydti.fawe.util.TaskManager;

public class FAWEAsync {

    public static void run(Runnable runnable) {
        TaskManager.IMP.async(runnable);
    }

}
