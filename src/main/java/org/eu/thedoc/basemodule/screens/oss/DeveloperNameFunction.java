package org.eu.thedoc.basemodule.screens.oss;

import java.util.function.Function;

public final class DeveloperNameFunction implements Function<LibraryInfo.Developer, String> {
    @Override
    public String apply(LibraryInfo.Developer developer) {
        return developer.getName();
    }
}
