/*
 * Carries a saved card's token, creation time and last four digits, filled by Gson from the
 * ModelConstants keys and passed between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must handle the fields in the same order (string, long, string), or a rebuilt
 * object receives shifted values.
 */
package com.selvetor.android.fawryplugin.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import static com.selvetor.android.fawryplugin.models.ModelConstants.*;

public class FawryCardToken implements Parcelable {

    @SerializedName(SAVING_CARD_RESPONSE_TOKEN_KEY)
    String token;
    @SerializedName(SAVING_CARD_RESPONSE_CREATION_DATE_KEY)
    long creationDate;
    @SerializedName(SAVING_CARD_RESPONSE_LAST_FOUR_DIGITS_KEY)
    String lastFourDigits;

    /**
     * Reads in exactly the order writeToParcel writes, so a new field must be added at the same
     * position in both methods.
     */
    protected FawryCardToken(Parcel in) {
        token = in.readString();
        creationDate = in.readLong();
        lastFourDigits = in.readString();
    }

    /**
     * Android finds this public static field by the name CREATOR to rebuild the object from a
     * Parcel, so its name and type must stay as they are.
     */
    public static final Creator<FawryCardToken> CREATOR = new Creator<FawryCardToken>() {
        @Override
        public FawryCardToken createFromParcel(Parcel in) {
            return new FawryCardToken(in);
        }

        @Override
        public FawryCardToken[] newArray(int size) {
            return new FawryCardToken[size];
        }
    };

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(long creationDate) {
        this.creationDate = creationDate;
    }

    public String getLastFourDigits() {
        return lastFourDigits;
    }

    public void setLastFourDigits(String lastFourDigits) {
        this.lastFourDigits = lastFourDigits;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeLong(creationDate);
        dest.writeString(lastFourDigits);
    }
}
