package org.eu.thedoc.valbenex.utils.tasks.draft;

import java.util.List;

import org.eu.thedoc.valbenex.databases.models.FileTimestampModel;
import v9.a_2;

/**
 * Subclass that fixes the List<FileTimestampModel> type argument for ImportDraftTask's JSON read.
 */
class DraftListTypeToken extends a_2<List<FileTimestampModel>>{
}
