/*
 * On Linux, coordinates with other processes through lock files in the temp directory; on other
 * systems both methods return true at once. setMutex creates this process's lock file and waits
 * for a shared watch lock. removeMutex deletes the file that setMutex named.
 */
package org.belnolia.converter;

import java.io.File;
import java.io.IOException;

public class Mutex {
	private static String mutex;

	public Mutex() {

	}

	public static boolean setMutex() throws IOException {
		if (!Pathes.linux()) {
			return true;
		}
		mutex =  Pathes.getTmpDir() + Pathes.getPathSeparator() + "ooo-lock-" + Pathes.getRandomDisc();
		String otherMutex = Pathes.getTmpDir() + Pathes.getPathSeparator() + ".watch-lock";
		File mutexFile = new File(mutex);
		File otherMutexFile = new File(otherMutex);
		mutexFile.createNewFile();
		// The lock file is removed at normal exit even if removeMutex never runs.
		mutexFile.deleteOnExit();
		int nbTry = 0;
		// Wait up to 10 seconds for the other lock to be released, then remove it
		while (otherMutexFile.canRead() && (nbTry < 10)) {
			nbTry += 1;

			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// After ten one-second waits, the watch lock is deleted even if it is still held.
		if (otherMutexFile.canRead()) {
			otherMutexFile.delete();
		}
		return true;
	}
	public static boolean removeMutex() {
		if (!Pathes.linux()) {
			return true;
		}
		File mutexFile = new File(mutex);
		mutexFile.delete();
		return true;
	}
}
