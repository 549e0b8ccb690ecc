/*
 * Holds the tag list as LiveData in a ViewModel, starting as an empty list rather than null.
 */
package app.notes;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

public class TagsViewModel extends ViewModel {
  public final MutableLiveData<List<String>> tags;

  public TagsViewModel() {
    tags = new MutableLiveData<>(new ArrayList<>());
  }
}
