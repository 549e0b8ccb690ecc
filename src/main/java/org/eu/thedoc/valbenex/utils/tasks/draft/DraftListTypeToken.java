package org.eu.thedoc.valbenex.utils.tasks.draft;

import java.util.List;

import org.eu.thedoc.valbenex.databases.models.NoteDraftModel;
import com.google.gson.reflect.TypeToken;

/**
 * Subclass that fixes the List<NoteDraftModel> type argument for ImportDraftTask's JSON read.
 */
class DraftListTypeToken extends TypeToken<List<NoteDraftModel>>{
}
