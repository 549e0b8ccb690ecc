/*
 * Holds one static PasswordStore named LINK_ESCAPE_CHARS; the class implements three callback
 * interfaces but declares no methods of its own.
 */
package app.text;

import render.RenderCallbacks;

import tasks.CloneTask;

import storage.PasswordStore;

import database.InsertAllCallable;

public final class LinkConstants implements CloneTask.Callback, RenderCallbacks.Callback, InsertAllCallable {
    public static final PasswordStore<String> LINK_ESCAPE_CHARS = new PasswordStore<>("LINK_ESCAPE_CHARS", "");
}
