package org.eu.thedoc.fonts.screens;

/**
 * Typefaces from assets open a zip file system; the JDK then loads every installed file system
 * provider once. The test class path's SFTP provider only loads outside Robolectric's class
 * loader, so the list is loaded first on a thread of the system class loader.
 */
public final class FileSystemProviders {

    public static void load() throws InterruptedException {
        Thread thread = new Thread(java.nio.file.spi.FileSystemProvider::installedProviders);
        thread.setContextClassLoader(ClassLoader.getSystemClassLoader());
        thread.start();
        thread.join();
    }
}
