package app.notes;

import androidx.lifecycle.f1_2;
import androidx.lifecycle.i0_2;

import java.util.ArrayList;
import java.util.List;

public class TagsViewModel extends f1_2 {
  public final i0_2<List<String>> tags;

  public TagsViewModel() {
    tags = new i0_2<>(new ArrayList<>());
  }
}
