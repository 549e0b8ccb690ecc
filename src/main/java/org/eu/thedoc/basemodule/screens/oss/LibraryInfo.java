/*
 * Holds one library record as Gson parses it from the libraries array of the license JSON asset,
 * with field names matched to JSON keys by the serialized-name annotations. The adapter reads
 * name, id, website, developers and licenses. The other fields only take part in equality and
 * hashing, which the diff callback uses to decide whether a row's content changed. The nested
 * developer, organization and scm types are filled the same way.
 */
package org.eu.thedoc.basemodule.screens.oss;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

class LibraryInfo {

    @SerializedName("uniqueId")
    private String uniqueId;

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    @SerializedName("artifactVersion")
    private String artifactVersion;

    @SerializedName("developers")
    private List<Developer> developers;

    @SerializedName("website")
    private String website;

    /**
     * License keys that index into the license-text map; when null or empty the row shows no
     * license details.
     */
    @SerializedName("licenses")
    private List<String> licenses;

    @SerializedName("organization")
    private Organization organization;

    @SerializedName("scm")
    private Scm scm;

    /**
     * Static accessor the diff callback uses to compare identity by id alone.
     */
    public static String uniqueIdOf(LibraryInfo libraryInfo) {
        return libraryInfo.uniqueId;
    }

    public List<Developer> getDevelopers() {
        return developers;
    }

    public List<String> getLicenses() {
        return licenses;
    }

    public String getName() {
        return name;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LibraryInfo that = (LibraryInfo) o;
        return Objects.equals(uniqueId, that.uniqueId)
                && Objects.equals(name, that.name)
                && Objects.equals(description, that.description)
                && Objects.equals(artifactVersion, that.artifactVersion)
                && Objects.equals(developers, that.developers)
                && Objects.equals(website, that.website)
                && Objects.equals(licenses, that.licenses)
                && Objects.equals(organization, that.organization)
                && Objects.equals(scm, that.scm);
    }

    public String getWebsite() {
        return website;
    }

    @Override
    public int hashCode() {
        return Objects.hash(uniqueId, name, description, artifactVersion, developers, website, licenses, organization, scm);
    }

    public static class Developer {
        @SerializedName("name")
        private String name;
        public Developer() {
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Declares no equals, so in the outer equality two separately parsed instances match only when
     * they are the same object or both null.
     */
    public static class Organization {
        @SerializedName("name")
        private String name;
        public Organization() {
        }
    }
    public static class Scm {
        @SerializedName("url")
        private String url;
        @SerializedName("connection")
        private String connection;
        public Scm() {
        }
    }
}
