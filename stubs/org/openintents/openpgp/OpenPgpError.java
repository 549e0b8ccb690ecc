// Stand-in for openpgp-api (not served by Maven Central): the error parcel.
package org.openintents.openpgp;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for openpgp-api's error parcel: an id and a message. */
public class OpenPgpError implements Parcelable {
    public static final int CLIENT_SIDE_ERROR = -1;
    public static final int GENERIC_ERROR = 0;
    public static final int NO_OR_WRONG_PASSPHRASE = 2;

    private final int errorId;
    private final String message;

    public OpenPgpError(int errorId, String message) {
        this.errorId = errorId;
        this.message = message;
    }

    public int getErrorId() {
        return errorId;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the id and message are written here, while openpgp-api's parcel first writes a
        // version and a size header, so the two parcel formats do not match.
        dest.writeInt(errorId);
        dest.writeString(message);
    }

    public static final Creator<OpenPgpError> CREATOR = new Creator<OpenPgpError>() {
        @Override
        public OpenPgpError createFromParcel(Parcel source) {
            return new OpenPgpError(source.readInt(), source.readString());
        }

        @Override
        public OpenPgpError[] newArray(int size) {
            return new OpenPgpError[size];
        }
    };
}
