/*
 * A Parcelable that reports no special contents and writes nothing into the parcel.
 */
package com.fenvirix.Kraftrecipes;

import android.os.Parcel;
import android.os.Parcelable;

public class AudioItem implements Parcelable {

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
