/*
 * Declares the repository queries layered on BaseDao<RepositoryModel>. The plain methods return
 * results directly, the observe methods return LiveData, and the find methods take a boolean
 * option and return query, paging or flow objects.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.List;

import org.eu.thedoc.basemodule.common.BaseDao;

public interface NotebookDao extends BaseDao<RepositoryModel> {
	int delete(String title);
	
	boolean exists(String name);
	
	RepositoryModel getByTitle(String title);
	
	List<String> getTitles();
	
	NotebookLiveQuery findSecondaryByHidden(boolean option);
	
	List<RepositoryModel> getVisible();
	
	List<RepositoryModel> getAll();
	
	androidx.lifecycle.LiveData observeAll();
	
	androidx.lifecycle.LiveData observeVisible();
	
	androidx.lifecycle.LiveData observeTitles();
	
	androidx.lifecycle.LiveData observeCount();
	
	NoteDraftPagedSource findSummariesByHidden(boolean option);
	
	NotebookListLiveQuery findSummaryByHidden(boolean option);
	
	RepoModelFlow findNamesByHidden(boolean option);
}
