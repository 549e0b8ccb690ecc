/*
 * Gson type token for List of FileItem, used when parsing imported JSON.
 */
package org.eu.thedoc.basemodule.tasks.files;

import java.util.List;

import storage.FileItem;

class FileEntryListToken extends com.google.gson.reflect.TypeToken<List<FileItem>> {
    public FileEntryListToken() {
    }
}
